package com.app.rtt.viewer;
import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.trackstat.TrackStatFragment;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lgt.updater.ChangesDlg;
import com.lgt.updater.CheckVersionTask;
import com.lgt.updater.Updater;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import org.json.JSONException;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    //map
    private MapView mMapView;
    private MarkerFactory markerInfo;
    private ImageView langNavButton;
    private LinearLayout zoom_layout;
    private ProgressBar progress;



    //parametrs
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private int size;



    //tracks
    private int noTrack = 0;
    private int track_color, track_width, tracker_color, tracker_size;
    private boolean track_mode;


    //first run
    private boolean oncreate;

    private String oldUsername;

    //devices
    private ArrayList<Commons.DeviceInfo> devices;

    private TarifParams tarifParams;
    private String screenBlockType;


    private void setLanguageButtonImage(int currentLanguageNumber) {
        if (currentLanguageNumber == 1) langNavButton.setImageResource(R.drawable.ic_en_flag);
        else if (currentLanguageNumber == 2) langNavButton.setImageResource(R.drawable.ic_ru_flag);
        else if (currentLanguageNumber == 3) langNavButton.setImageResource(R.drawable.ic_es_flag);
        else if (currentLanguageNumber == 4) langNavButton.setImageResource(R.drawable.ic_et_flag);

    }

    private void setTrackMode(){
        boolean isDevice = false;
        for(Commons.DeviceInfo device: devices){
            if(device.isChecked()){
                isDevice = true;
            }
        }
        if(!isDevice){
            if(this.devices.size() != 0){
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
            } else {
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
            }
        } else {
            if(track_mode){
                TrackModeOff();
            } else{
                if(noTrack == 0){
                    TrackModeOn();
                } else{
                    Commons.showAlertDialog(this, getString(R.string.option_not_available));
                }
            }
        }
        SetBtnShowTracks();
        SetBtnTrackLoad();
        setButtonTrackCalendar();
        SetBtnTracksMenu();
    }

    private boolean showAppFolderDialog(String dialogTitle, String textMessage, int start_for_result, CustomTools.OnFolderSelectListener action) {
        return CustomTools.setAppFoldersDialog(this, dialogTitle, textMessage, R.style.Theme_AppCompat_Dialog,
                R.drawable.dlg_background, R.drawable.ic_warning_dialog, start_for_result, action);
    }
    private boolean showAppFolderDialog(String dialogTitle, String textMessage, ActivityResultLauncher<Intent> activityLauncher, CustomTools.OnFolderSelectListener action) {
        return CustomTools.setAppFoldersDialog(this, dialogTitle, textMessage, R.style.Theme_AppCompat_Dialog,
                R.drawable.dlg_background, R.drawable.ic_warning_dialog, activityLauncher, action);
    }

    private void setRewriteWebParams(){
        settings_editor.putBoolean("rewrite_web_params", true).commit();
    }

    private void recreateWebParams() {
        if (settings.getBoolean("rewrite_web_params", false)) {
            settings_editor.remove("rewrite_web_params").commit();
            Logger.v("RTTViewer_Activity_Main", "Write new web params names to db", true);
            SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM table_params_web;");
            App_Application.set_web_param_table(this);
        }
    }

    private void checkEnabledLanguage(){
        if(tarifParams != null){
            if(tarifParams.isHideLanguage()){
                langNavButton.setVisibility(View.GONE);
            } else {
                if(tarifParams.isDenyEnglishLanguage()){
                    getResources().getStringArray(R.array.language_values);
                    settings.edit().putString("pref_language" , "2").commit();
                    if (!getResources().getConfiguration().locale.getLanguage().equals(Commons.getCurrentLocale(this))) {
                        setRewriteWebParams();
                        this.recreate();
                    }
                    langNavButton.setEnabled(false);
                }
                if(tarifParams.isDenyRussianLanguage()){
                    getResources().getStringArray(R.array.language_values);
                    settings.edit().putString("pref_language" , "1").commit();
                    if (!getResources().getConfiguration().locale.getLanguage().equals(Commons.getCurrentLocale(this))) {
                        setRewriteWebParams();
                        this.recreate();
                    }
                    langNavButton.setEnabled(false);
                }
            }
        }
    }

    private void setStartParams(){

        if(settings.getString("pref_lgt_login" , "").equals("")) {
            settings.getString("pref_lgt_passwd" , "").equals("");
        }
        if(settings.getString("pref_lgt_login" , "").equals("") && settings.getString("pref_lgt_passwd" , "").equals("")
                && !WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))){
            Intent start_lgt_activity = Commons.get_login_form_params(this);
            start_lgt_activity.putExtra("login_required", true);
            oldUsername = settings.getString("pref_lgt_login", "");
            startActivityForResult(start_lgt_activity, 10004);
        } else if(settings.getBoolean("first_request", true) && settings.getString("pref_lgt_login" , "").equals("")
                && settings.getString("pref_lgt_passwd" , "").equals("")) {
            if(settings.getBoolean("select_country_dialog", true)) {
                settings.edit().putBoolean("select_country_dialog", false).commit();
                FirstRunActivity.startForResult(this, 0, 20004);
            }

            if(settings.getString("checked_items" , "").equals("")
                && !(settings.getString("pref_lgt_login" , "").contains("*"))){

                initDevices("{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}");
            }
        }
        if(settings.getInt("reg_state", -1) == 2){
            Intent start_lgt_activity = Commons.get_login_form_params(this);
            String caption = getString(R.string.login_form_caption_lgt);
            boolean reg_hosting = false;
            if(!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))){
                reg_hosting = true;
                caption = getString(R.string.login_form_caption_host);
            }
            start_lgt_activity.putExtra("reg_hosting", reg_hosting);
            start_lgt_activity.putExtra("login_caption", caption);
            start_lgt_activity.putExtra("reg_not_confirm", true);
            oldUsername = settings.getString("pref_lgt_login", "");
            startActivityForResult(start_lgt_activity, 10004);
        }
        if(settings.getBoolean("update_available", false)){
            Logger.i("RTTViewer_Activity_Main", "update available", true);
            Long update_timestamp = settings.getLong("update_timestamp", 0);
            if(update_timestamp != 0 && update_timestamp > System.currentTimeMillis()){
                Logger.i("RTTViewer_Activity_Main", "Hide update message since  " + new SimpleDateFormat("dd.MM.yyyy").format(update_timestamp), true);
            } else {
                Logger.i("RTTViewer_Activity_Main", "Show update message", true);   
                String update_params = settings.getString("update_params", "");
                if(update_params != null && !update_params.equals("")){
                    try {
                        String[] parts = update_params.split("\\|");
                        Updater.create_ask_dlg(this, 3, getString(R.string.new_version)  + " " + parts[0], getPackageName(), settings.getString("pref_app_folder", ""), parts[1], Long.valueOf(parts[2]), true, 1);
                    }catch (ArrayIndexOutOfBoundsException exc){
                        Logger.e("RTTViewer_Activity_Main", "", exc, true);
                    }

                } else {
                    Logger.i("RTTViewer_Activity_Main", "update params are empty", true);
                }
            }
        }
        if(settings.getBoolean("show_update_changes", false)){
            String app_version = CustomTools.get_version_name(this);
            ChangesDlg.create_changes_dlg(this, this, R.layout.changes_dlg_white, 1, app_version, CustomTools.get_string(this, "ver_" + app_version.replace(".", "_")));
            settings_editor.putBoolean("show_update_changes", false);
            settings_editor.commit();
        }
        if(settings.getBoolean("pref_check_update", true)){
            Logger.i("RTTViewer_Activity_Main", "check for updates true", true);
            long second_update_timestamp = settings.getLong("update_timestamp", 0);
            if(second_update_timestamp != 0 && second_update_timestamp > System.currentTimeMillis()){
                Logger.i("RTTViewer_Activity_Main", "next update check: " + new SimpleDateFormat("dd.MM.yyyy").format(second_update_timestamp), true);
            } else {
                Logger.i("RTTViewer_Activity_Main", "start update check", true);
                String platform = "md";
                boolean isHosted = false;
                if(!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))){
                    platform = "hmd";
                    isHosted = true;
                }
                int version_code = CustomTools.get_version_code(this);

                String app_folder = settings.getString("pref_app_folder", "");
                boolean show_update_notify = settings.getBoolean("pref_update_notification", false);

                boolean hosted = isHosted;
                String appName = platform;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new CheckVersionTask(Activity_Main.this, version_code, 1, hosted, app_folder, show_update_notify, 1).execute(appName);
                    }
                }, 5000);

            }
        } else {
            Logger.i("RTTViewer_Activity_Main", "check for updates false", true);
        }


        Intent loaded_intent = getIntent();
        if(loaded_intent != null){
            long[] downloadId = loaded_intent.getLongArrayExtra("dm_ids");
            if(downloadId != null){
                AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Panel));
                alert.setTitle(getString(R.string.map_loaded_title));
                alert.setMessage(getString(R.string.map_cancel_load));
                alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        for (long id : downloadId) {
                            dm.remove(id);
                        }
                    }
                });
                alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alert.show();
            }
        }

        if(!settings.getString("download_ids", "").equals("")){
            String[] download_ids = settings.getString("download_ids", "").split(",");
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            boolean error_exists = false;
            String file_names = "";
            for(int i = 0; i < download_ids.length; i++){
                try {
                    query.setFilterById(Long.valueOf(download_ids[i]));
                    Cursor cursor = dm.query(query);
                    if(cursor != null){
                        if(cursor.moveToFirst()){
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if(status == DownloadManager.STATUS_FAILED){
                                error_exists = true;
                                String local_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                if(local_uri != null){
                                    String[] parts = local_uri.split("/");
                                    if(file_names.equals("")){
                                        file_names = parts[parts.length - 1];
                                    } else {
                                        file_names += "\n" + parts[parts.length - 1];
                                    }
                                }
                                error_exists = true;
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e){

                }
            }
            if(error_exists){
                AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Panel));
                alert.setTitle(getString(R.string.map_loaded_title));
                alert.setMessage(file_names + getString(R.string.map_loaded_faild));
                alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settings_editor.putString("download_ids", "").commit();
                    }
                });
                alert.show();
            }
        }

        oncreate = true;
        markerInfo = new MarkerFactory(this);
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        setBasicOptions();
    }

    public void setTrackLayoutParams(boolean from_attach){

        TrackStatFragment track_fragment = (TrackStatFragment)getSupportFragmentManager().findFragmentByTag("trackfragment");

        FrameLayout chart_layout = (FrameLayout)findViewById(R.id.chart_layout);
        RelativeLayout.LayoutParams chart_params = (RelativeLayout.LayoutParams) chart_layout.getLayoutParams();

        int orientation = getResources().getConfiguration().orientation;

        chart_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
        FrameLayout mapview = (FrameLayout)findViewById(R.id.viewer_mapview);
        ImageButton btn_next = (ImageButton) findViewById(R.id.btn_next);
        ImageButton btn_go_to_device = (ImageButton) findViewById(R.id.btn_go_to_device);

        if( orientation == Configuration.ORIENTATION_LANDSCAPE){

            chart_params.addRule(RelativeLayout.BELOW, R.id.track_card);
            chart_params.width =  Math.round(getWindowManager().getDefaultDisplay().getWidth()/2);

            if(track_fragment != null || from_attach){

                RelativeLayout.LayoutParams zoom_layout_lp = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    zoom_layout_lp.removeRule(RelativeLayout.ABOVE);
                } else {
                    zoom_layout_lp.addRule(RelativeLayout.ABOVE, 0);
                }
                zoom_layout_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.drawer_layout);
                zoom_layout_lp.addRule(RelativeLayout.LEFT_OF, R.id.chart_layout);

                RelativeLayout.LayoutParams mapview_lp = (RelativeLayout.LayoutParams)mapview.getLayoutParams();
                mapview_lp.addRule(RelativeLayout.LEFT_OF, R.id.chart_layout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mapview_lp.removeRule(RelativeLayout.ABOVE);
                } else {
                    mapview_lp.addRule(RelativeLayout.ABOVE, 0);
                }
                mapview.setLayoutParams(mapview_lp);

                RelativeLayout.LayoutParams btn_next_params = (RelativeLayout.LayoutParams) btn_next.getLayoutParams();
                btn_next_params.addRule(RelativeLayout.LEFT_OF, R.id.chart_layout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    btn_next_params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    btn_next_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }
                btn_next.setLayoutParams(btn_next_params);

                RelativeLayout.LayoutParams btn_go_to_device_params = (RelativeLayout.LayoutParams) btn_go_to_device.getLayoutParams();
                btn_go_to_device_params.addRule(RelativeLayout.LEFT_OF, R.id.chart_layout);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    btn_go_to_device_params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    btn_go_to_device_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                }
                btn_go_to_device.setLayoutParams(btn_go_to_device_params);

            }

        } else {

            chart_params.addRule(RelativeLayout.BELOW, R.id.btn_go_to_device);
            chart_params.width =  ViewGroup.LayoutParams.MATCH_PARENT;

            if(zoom_layout == null){
                zoom_layout = (LinearLayout) findViewById(R.id.zoom_layout);
            }
            RelativeLayout.LayoutParams zoom_layout_lp = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();

            if(track_fragment != null || from_attach){

                zoom_layout_lp.addRule(RelativeLayout.ABOVE, R.id.chart_layout);

            } else {
                if (track_mode){
                    zoom_layout_lp.addRule(RelativeLayout.ABOVE, R.id.bottom_track_panel);
                } else {
                    zoom_layout_lp.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);
                }

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                zoom_layout_lp.removeRule(RelativeLayout.LEFT_OF);
                zoom_layout_lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                zoom_layout_lp.addRule(RelativeLayout.LEFT_OF, 0);
                zoom_layout_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            }
            if(track_fragment != null || from_attach){
                RelativeLayout.LayoutParams mapview_lp = (RelativeLayout.LayoutParams)mapview.getLayoutParams();
                mapview_lp.addRule(RelativeLayout.ABOVE, R.id.chart_layout);
                mapview.setLayoutParams(mapview_lp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mapview_lp.removeRule(RelativeLayout.LEFT_OF);
                } else {
                    mapview_lp.addRule(RelativeLayout.LEFT_OF, 0);
                }
            }

            RelativeLayout.LayoutParams btn_next_params = (RelativeLayout.LayoutParams) btn_next.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                btn_next_params.removeRule(RelativeLayout.LEFT_OF);
            } else {
                btn_next_params.addRule(RelativeLayout.LEFT_OF, 0);
            }

            btn_next_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
            btn_next.setLayoutParams(btn_next_params);

            RelativeLayout.LayoutParams btn_go_to_device_params = (RelativeLayout.LayoutParams) btn_go_to_device.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                btn_go_to_device_params.removeRule(RelativeLayout.LEFT_OF);
            } else {
                btn_go_to_device_params.addRule(RelativeLayout.LEFT_OF, 0);
            }
            btn_go_to_device_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
            btn_go_to_device.setLayoutParams(btn_go_to_device_params);

        }
        chart_layout.setLayoutParams(chart_params);
    }


    public void hideInfoFragment(){

        FragmentManager fragmanager = getSupportFragmentManager();
        FragmentTransaction fragtransaction = fragmanager.beginTransaction();

        TrackStatFragment track_fragment = (TrackStatFragment)fragmanager.findFragmentByTag("trackfragment");

        if(track_fragment != null){
            fragtransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragtransaction.remove(track_fragment);
            fragtransaction.commit();

        }
    }

    private void set_permissions(float dp){
        if(settings.getBoolean("first_request", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settings_editor.putBoolean("first_request", false);
                settings_editor.commit();
                PermissionActivity.startForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3001);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionActivity.startForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

    }

    private void setTrackerBtn(){
        LinearLayout btn_tracker = (LinearLayout) findViewById(R.id.zone_tracker);
        btn_tracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    devices = Commons.ParseDevices(Activity_Main.this, settings.getString("pref_devices_list", ""), true);
                } catch(JSONException e){
                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                }

                if(devices == null)
                {
                    devices = new ArrayList<Commons.DeviceInfo>();
                }

                createLinkDevices();

                if (devices.size() <= 0) {
                    progress.setVisibility(View.VISIBLE);
                    // первый раз
                    Commons.TaskUpdateDevicesList task = new Commons.TaskUpdateDevicesList(Activity_Main.this);
                    task.delegate = Activity_Main.this;
                    task.execute();

                } else {
                    CreateDevicesList1();
                }
                InfoWindow.closeAllInfoWindowsOn(mMapView);
            }
        });
    }

    private void showFirstRunAlert(){
        if(settings.getBoolean("first_alert", true)){
            FirstRunActivity.startForResult(this, 1, 20001);
        }
    }

    private void setBasicOptions(){
        screenBlockType = settings.getString("pref_block_screen", "");
        if(screenBlockType.equals("0")){
            Activity_Main.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if(screenBlockType.equals("1")) {
            Activity_Main.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if(screenBlockType.equals("2")) {
            Activity_Main.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        track_color = settings.getInt("track_color", Color.BLUE);
        track_width = settings.getInt("track_width", 10);

        tracker_size = settings.getInt("tracker_text_size", 28);
        tracker_color = settings.getInt("tracker_text_color", Color.BLACK);
    }


}
