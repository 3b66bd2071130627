package com.app.rtt.viewer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.TarifParams;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {
    private int login_approved;

    private ArrayList<Double> trackDistances;
    private ArrayList<JSONObject> track_info;
    private ArrayList<TrackPath.TrackInfo> trackInfoList;

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    private NavigationView navigationView;

    private MapController mMapController;

    private MapView mMapView;
    private ArrayList<Commons.DeviceInfo> devices;
    private GeoPoint current_device;
    private boolean center_on_device;
    private TextView track_date;
    private boolean zone_mode;
    private boolean track_mode;
    private boolean stat_objects_mode;
    private Timer update_position_timer;

    private ProgressBar progress;
    private CardView errorCard;
    private boolean geozoneLoaded;
    private int lang_pref;
    private TransparentPanelBtns bottom_track_panel;
    private TransparentPanelBtns bottom_panel;
    private TransparentPanelBtns bottom_objects_panel;
    private TransparentPanelBtns bottom_zone_panel;
    private TarifParams tarifParams;
    private Overlay_DevicePoint my_overlay;

    private String oldUsername;
    private int oldMapLayer, oldMapType, size;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        Logger.i("RTTViewer_Activity_Main", "onActivityResult", false);

        if (requestCode == 20006) {
            if (FileUtils.isNewApiRequired() && resultCode == RESULT_OK) {
                setAppFolder(data.getData());
            }

            new UpdateStatObjects().execute();
        }

        if(requestCode == 20003){
            if(oldMapLayer != -1 && oldMapType != -1){
                if(!CustomTools.check_permission(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                    Logger.v("MapFragment", "Permission WRITE_EXTERNAL_STORAGE not granted", false);

                    settings.edit().putInt("map_param", oldMapLayer).commit();
                    settings_editor.putInt("map_type", oldMapType).commit();

                    reloadMapData();
                }else{
                    Logger.v("MapFragment", "Permission WRITE_EXTERNAL_STORAGE granted", false);

                    reloadMapData();
                }
            }
        }

        if(requestCode == 20004){
            if(settings.getBoolean("select_country_dialog", true)) {
                finish();
                return;
            }
            else {
                if (lang_pref != Integer.valueOf(settings.getString("pref_language", "1")))
                {
                    setRewriteWebParams();

                    CustomTools.recreateActivityCompat(this);

                    showFirstRunAlert();
                }
                else showFirstRunAlert();
            }
        }

        if(resultCode == 10004){
            boolean repeat_login = false;

            try {
                repeat_login = data.getBooleanExtra("exit", false);
            } catch (NullPointerException e) {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }

            if(((TextView)findViewById(R.id.error_message)).getText().toString().equals(getString(R.string.error_code_1002))) errorCard.setVisibility(View.GONE);

            if(repeat_login) {
                CustomTools.ShowToast(this, getText(R.string.login_form_autorization_required).toString());

                finish();
            }

            try{
                if(!oldUsername.equals(settings.getString("pref_lgt_login", ""))) {
                    tarifParams.remove();

                    this.current_device = null;

                    ArrayList<TrackerLinkFragment.Link> links = new ArrayList<>();

                    String links_string = settings.getString("ext_links", "");

                    if (links_string.length() != 0) {
                        Gson gson = new Gson();
                        links.addAll(gson.fromJson(links_string, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {}.getType()));
                    }

                    String check_string_codes = "";

                    if(!settings.getString("pref_lgt_login", "").equals("") && !settings.getString("pref_lgt_passwd", "").equals("")) {
                        for (TrackerLinkFragment.Link link : links) {
                            if (link.isShown()) {
                                if(check_string_codes.length() > 0) check_string_codes += ";";

                                check_string_codes += Commons.getLinkCode(link.getCode());
                            }
                        }
                    }else{
                        for (TrackerLinkFragment.Link link : links) if (link.isShown()) link.setShown(false);

                        if(links.size() != 0) settings_editor.putString("ext_links", new Gson().toJson(links));
                    }

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putString("pref_current_devices", "");
                    editor.putString("pref_current_multiple_device", "");
                    editor.putString("pref_devices_list", "");
                    editor.putString("pref_device_position", "");
                    editor.putString("multiple_device_position", "");

                    editor.putString("checked_items", check_string_codes);
                    editor.putInt("select_limit", 4);
                    editor.putBoolean("device_nocheck", false);
                    editor.commit();

                    SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                    SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects( _id integer primary key autoincrement, stat_id text not null, stat_type tinyint not null, stat_code text not null, stat_name text not null, stat_pic text not null, stat_lat text not null, stat_lon text not null);");

                    editor.putBoolean("statobjs_show_hide", false);
                    editor.commit();

                    if(settings.getString("pref_lgt_login", "").equals("") && settings.getString("pref_lgt_passwd", "").equals("")){
                        editor.putBoolean("pref_offline_map_mapsforge", false);
                        editor.putBoolean("pref_online_maps", true);
                        editor.putBoolean("pref_offline_map", false);
                        editor.putString("pref_map_folder", Commons.getMapPath(getApplicationContext()));
                        editor.putInt("map_type", 1);
                        editor.commit();

                        // Without an account, show the demo tracker
                        if(settings.getString("checked_items", "").equals("") && !settings.getString("pref_lgt_login", "").contains("*")){
                            initDevices("{" +
                                    "\"result\":\"ok\"," +
                                    "\"cdev\":\"1\"," +
                                    "\"Data\": " +
                                    "[{" +
                                        "\"username\"=\"robot\"," +
                                        "\"code\"=\"86456123453142658763587\"," +
                                        "\"device\"=\"GPS Robot\"," +
                                        "\"devname\"=\"Demo tracker\"," +
                                        "\"icon\"=\"2\"" +
                                    "}]" +
                                    "}");
                        }
                    }

                    if(!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this))){
                        if(navigationView != null && navigationView.getMenu() != null) {
                            MenuItem menu_item = navigationView.getMenu().findItem(R.id.nav_send);

                            if (menu_item != null) menu_item.setVisible(false);
                        }
                    }

                    showLinkDialog();
                }
            }catch (NullPointerException e){
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }

            if(WebApi.getMonitoringPlatform(this, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) navigationView.getMenu().findItem(R.id.nav_policy).setVisible(true);
            else navigationView.getMenu().findItem(R.id.nav_policy).setVisible(false);
        }

        switch (requestCode) {
            case 1:
                if(!CustomTools.check_permission(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                    init_map();
                    createActivity();
                }else reloadMapData();
                break;
            case 2:
                if(CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    startLocation();
                } else {
                    CustomTools.ShowToast(this, getString(R.string.request_location_permission_error));
                }
                break;

            case 3: {
                if(CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    TextView distances_card = this.findViewById(R.id.distance_text);

                    PathOnOff(1, current_device, distances_card, R.string.viewer_distance, R.string.viewer_distance_stop, true);
                } else {
                    CustomTools.ShowToast(this, getString(R.string.request_location_permission_error));
                }
            }
                break;

            case 4: {
                if(CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    TextView distances_card = this.findViewById(R.id.distance_text);

                    PathOnOff(1, current_device, distances_card, R.string.viewer_distance, R.string.viewer_distance_stop, true);
                }
            }
                break;
            case 5:
                if(CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")){
                    startLocation();
                }
                break;
            case 500: {
                StringBuffer checked_devices = new StringBuffer();
                String checked_devices_string = this.settings.getString("pref_current_multiple_device", "");

                try {
                    this.devices.clear();
                    this.devices.addAll(Commons.ParseDevices(getApplicationContext(), this.settings.getString("pref_devices_list", ""), true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(this.devices == null) this.devices = new ArrayList<>();

                createLinkDevices();

                int set_position = -1;
                boolean device_exists_in_multiple = false;

                for (int i = 0; i < this.devices.size(); ++i) {
                    if (this.devices.get(i).isChecked()) {
                        if(checked_devices_string.equals(this.devices.get(i).GetHideCode())) device_exists_in_multiple = true;

                        if(checked_devices.length() == 0) set_position = i;

                        if(checked_devices.length() == 0 && checked_devices_string.equals("")) {
                            SetCurrentDevice(this.devices.get(i));

                            this.current_device = GetCurrentDevicePosition();

                            try {
                                this.mMapController.setCenter(current_device);
                                this.mMapController.animateTo(current_device);
                            } catch (NullPointerException e){
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }

                            String hide_code = this.devices.get(i).GetHideCode();

                            if(!hide_code.equals("")) {
                                if (settings.getInt("hide_top_state", 1) == 0)
                                    create_params_table(hide_code, true);
                                else if (settings.getInt("hide_top_state", 1) == 1)
                                    create_params_table(hide_code, false);
                            }
                        }

                        checked_devices.append(this.devices.get(i).GetHideCode() + ";");
                    }
                }

                if(!device_exists_in_multiple){
                    Commons.DeviceInfo device_info = null;

                    try {
                        device_info = this.devices.get(set_position);
                    } catch(IndexOutOfBoundsException e){
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }

                    if(device_info != null) {
                        SetCurrentDevice(device_info);

                        this.current_device = GetCurrentDevicePosition();

                        try {
                            this.mMapController.setCenter(current_device);
                            this.mMapController.animateTo(current_device);
                        } catch (NullPointerException e) {
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }
                    }
                }

                my_overlay.Clear();

                if(settings.getBoolean("statobjs_show_hide", false)) ShowStatObjects();

                this.mMapView.invalidate();

                if(checked_devices.length() > 0) {
                    this.progress.setVisibility(View.VISIBLE);

                    startDevicePositionTask();

                    StartTimer();
                }else {
                    settings_editor.putString("checked_items", "");
                    settings_editor.commit();

                    Commons.DeviceInfo current_device = new Commons.DeviceInfo();
                    current_device.SetHideCode("");
                    current_device.SetDeviceName("");
                    current_device.SetModel("");
                    current_device.SetUsername("");
                    SetCurrentDevice(current_device);

                    this.current_device = null;

                    if(this.update_position_timer != null) this.update_position_timer.cancel();
                }

                reloadMapData();
            }
                break;
            case 3001:
                CustomTools.check_permission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                reloadMapData();
                break;
            case 20001:{
                settings_editor.putBoolean("first_alert", false);
                settings_editor.commit();
                }
                break;
            case 20002:
                if(CustomTools.check_permission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (FileUtils.isNewApiRequired()) {
                        if (resultCode == RESULT_OK) {
                            if (data != null) {
                                setAppFolder(data.getData());
                                ShowStatObjects();
                            }
                        } else if (!showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20002, null)) {
                            ShowStatObjects();
                        }
                    } else ShowStatObjects();
                }
                break;
            case 20005: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (FileUtils.isNewApiRequired() && resultCode == RESULT_OK) {
                        Uri treeUri = data.getData();
                        if (!FileUtils.writeStorageFolder(this, treeUri, "app_folder_tree")) CustomTools.ShowToast(this, getString(R.string.param_save_error));
                        else {
                            String path = FileUtils.getFullPathFromTreeUri(this, treeUri);
                            if (path.length() != 0) {
                                settings.edit().putString("app_folder_tree", treeUri.toString()).commit();
                                settings.edit().putString("pref_app_folder", FileUtils.getFullPathFromTreeUri(getApplicationContext(), treeUri)).commit();
                            }
                        }
                    }

                    if(!CustomTools.check_permission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
                        PermissionActivity.startForResult(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    }
                }
            }
            break;
            case 20007:
                ((LinearLayout) findViewById(R.id.objs_show)).callOnClick();
                break;
            case 20008:
                if (FileUtils.isNewApiRequired()) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) setMapsforgeFolder(data.getData());

                        reloadMapData();
                    } else mapLayerUndo();
                } else reloadMapData();
                break;
            case 20009:
                if (FileUtils.isNewApiRequired()) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) setAppFolder(data.getData());

                        setTrackMode();
                    } else showAppFolderError();
                } else setTrackMode();
                break;
            case 10005:
                String date_from_calendar = data.getStringExtra("date");

                if(date_from_calendar == null || date_from_calendar.equals("")){
                    date_from_calendar = settings.getString("track_date", "");
                    if(date_from_calendar.equals("")) date_from_calendar = CustomTools.get_current_date(".", 1);
                }

                track_date.setText(Html.fromHtml("<big>" + getString(R.string.track_date_hint) + "</big>   <big><big>" + date_from_calendar + "</big></big>"));

                settings_editor.putString("track_date", date_from_calendar);
                settings_editor.commit();

                break;

            case 10001: {
                setBasicOptions();

                if(settings.getBoolean("pref_hide_bottom_panel", true)){
                    SetZoomTime();
                } else {
                    if(this.track_mode) this.bottom_track_panel.setVisibility(View.VISIBLE);
                    else if(this.stat_objects_mode) this.bottom_objects_panel.setVisibility(View.VISIBLE);
                    else if(this.zone_mode) this.bottom_zone_panel.setVisibility(View.VISIBLE);
                    else this.bottom_panel.setVisibility(View.VISIBLE);

                }

                IGeoPoint current_center_position = this.mMapView.getMapCenter();
                int current_zoom_level = this.mMapView.getZoomLevel();

                if(settings.getBoolean("pref_hide_gezone", true)) geozoneLoaded = false;

                FrameLayout map_fragment = this.findViewById(R.id.viewer_mapview);

                if (this.mMapView != null) {
                    map_fragment.removeView(this.mMapView);

                    this.mMapView = null;
                }

                init_map();

                if(current_center_position != null) {
                    try {
                        this.mMapController.setCenter(current_center_position);
                        this.mMapController.animateTo(current_center_position);
                    } catch (NullPointerException e){
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }else{
                    if(this.current_device != null) {
                        this.center_on_device = true;

                        try {
                            this.mMapController.setCenter(current_device);
                        } catch (NullPointerException e){
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }
                    }
                }

                try {
                    mMapController.setZoom(current_zoom_level);
                } catch (NullPointerException e){
                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                }

                SetButtonChangeMap();

                ShowTrackersPosition(true);

                this.login_approved = 3;

                if(!settings.getString("pref_lgt_login", "").equals("") && !settings.getString("pref_lgt_passwd", "").equals("")) {
                    Connection.TaskLoginConfirm taskLoginConfirm = new Connection.TaskLoginConfirm(this);
                    taskLoginConfirm.delegate = this;
                    taskLoginConfirm.execute(settings.getString("pref_lgt_login", ""), settings.getString("pref_lgt_passwd", ""));
                }else {
                    if(this.progress != null) this.progress.setVisibility(View.VISIBLE);

                    startDevicePositionTask();
                }

                this.mMapView.invalidate();

                String checked_devices_string = this.settings.getString("pref_current_multiple_device", "");

                if(!checked_devices_string.equals("")){
                    if (settings.getInt("hide_top_state", 1) == 0) create_params_table(checked_devices_string, true);
                    else if (settings.getInt("hide_top_state", 1) == 1) create_params_table(checked_devices_string, false);
                }

                try {
                    if (!oldUsername.equals(settings.getString("pref_lgt_login", ""))) {
                        ArrayList<TrackerLinkFragment.Link> links = new ArrayList<>();

                        String links_string = settings.getString("ext_links", "");

                        if (links_string.length() != 0) {
                            Gson gson = new Gson();
                            links.addAll(gson.fromJson(links_string, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {}.getType()));
                        }

                        String check_string_codes = "";

                        if (!settings.getString("pref_lgt_login", "").equals("") && !settings.getString("pref_lgt_passwd", "").equals("")) {
                            for (TrackerLinkFragment.Link link : links) {
                                if (link.isShown()) {
                                    if (check_string_codes.length() > 0) check_string_codes += ";";

                                    check_string_codes += Commons.getLinkCode(link.getCode());
                                }
                            }
                        } else {
                            for (TrackerLinkFragment.Link link : links) if (link.isShown()) link.setShown(false);

                            if (links.size() != 0)
                                settings_editor.putString("ext_links", new Gson().toJson(links));
                        }

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putString("pref_current_devices", "");
                        editor.putString("pref_current_multiple_device", "");
                        editor.putString("pref_devices_list", "");
                        editor.putString("pref_device_position", "");
                        editor.putString("multiple_device_position", "");

                        editor.putString("checked_items", check_string_codes);
                        editor.putInt("select_limit", 4);
                        editor.commit();

                        SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects( _id integer primary key autoincrement, stat_id text not null, stat_type tinyint not null, stat_code text not null, stat_name text not null, stat_pic text not null, stat_lat text not null, stat_lon text not null);");

                        editor.putBoolean("statobjs_show_hide", false);
                        editor.commit();

                        showLinkDialog();
                    }

                    if (track_info != null) {
                        JSONArray devices_json = new JSONArray();

                        for (int t = 0; t < track_info.size(); ++t) {
                            try {
                                JSONObject jsonObject = track_info.get(t);
                                JSONObject device_track = new JSONObject();
                                try {
                                    device_track.put("code", jsonObject.getString("code"));
                                    device_track.put("dev_name", jsonObject.getString("dev_name"));
                                    device_track.put("dev_model", jsonObject.getString("dev_model"));
                                    device_track.put("dev_user", jsonObject.getString("dev_user"));
                                    device_track.put("no_cache", true);
                                } catch (JSONException e) {
                                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                                }

                                devices_json.put(device_track);
                            } catch (IndexOutOfBoundsException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }
                        }

                        track_info.clear();
                        trackDistances.clear();
                        trackInfoList.clear();

                        TrackPath.clearPaths(mMapView);

                        if (devices_json.length() > 1) {
                            JSONObject jObject = CreateJObject("1", "true", "true", devices_json, "0");

                            try {
                                jObject.put("no_resize", true);
                                jObject.put("load_from_inet", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(isTrackPermissionsEnabled()) new TaskGetTrack().execute(jObject);
                        } else if (devices_json.length() == 1) {
                            JSONObject jObject = CreateJObject("1", "false", "false", devices_json, "0");

                            try {
                                jObject.put("no_resize", true);
                                jObject.put("load_from_inet", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(isTrackPermissionsEnabled())new TaskGetTrack().execute(jObject);
                        }
                    }
                } catch (NullPointerException e) {
                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                }
            }
                break;
        }
    }
}
