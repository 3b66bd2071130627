package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.journal.JournalActivity;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.profile.ProfileActivity;
import com.app.rtt.reports.MainReportActivity;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.trackstat.TrackStatFragment;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private ArrayList<JSONObject> track_info;
    private ArrayList<Double> trackDistances;

    private DrawerLayout drawer;
    private NavigationView navigationView;

    BroadcastReceiver bcreceiver;
    private IntentFilter intent_filter;
    private ProgressDialog pd;
    private ArrayList<Commons.DeviceInfo> devices;

    private boolean isStart, needClearCache;
    private String oldUsername;

    private MapView mMapView;
    private Polyline mPathOverlay;

    private Button trackButton, detailButton;

    private boolean center_on_device;

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    private boolean path_activated;

    private Toolbar toolbar;

    private TextView text_distanse;

    private ProgressBar progress;

    //widget field
    private CardView speedCard;
    private CardView trackOptionsCV;
    private CardView errorCard;

    //popup menu
    private int selectedTrack;

    private ImageView langNavButton;
    private RelativeLayout langLayout;
    private int lang_pref;
    private LinearLayout infoDialog;
    private boolean stat_objects_mode;
    private boolean track_mode;
    private boolean zone_mode;

    private TrackPath.OnDeviceChanged listener;

    private TextView permissionText;
    private TarifParams tarifParams;

    private TrackerPathViewModel trackerPathViewModel;

    private TransparentPanelBtns bottom_panel;
    private TransparentPanelBtns bottom_track_panel;
    private GeoZone zone;
    private LinearLayout zoom_layout;
    private ArrayList<DeviceModel> deviceModels;
    private ActivityResultLauncher<Intent> journalLauncher;
    private ActivityResultLauncher<Intent> showTrackModeLauncher;
    private ActivityResultLauncher<Intent> tarifResultLauncher;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        lang_pref = Commons.initLocale(this);
        setContentView(R.layout.main_port);

        Logger.i("RTTViewer_Activity_Main", "onCreate", true);

        Logger.i("RTTViewer_Activity_Main", "Task Activity onCreate start", true);

        setTitle(getString(R.string.app_name));

        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        tarifParams = new TarifParams(getApplicationContext());

        trackerPathViewModel = new ViewModelProvider(this).get(TrackerPathViewModel.class);

        if (savedInstanceState != null){
            needClearCache = savedInstanceState.getBoolean("clear_cache");
            oldUsername = savedInstanceState.getString("user");
        }
        isStart = true;

        recreateWebParams();

        String devicePosition = settings.getString("multiple_device_position", "");
        if(!devicePosition.equals("")) {
            deviceModels = DeviceModel.fromJson(getApplicationContext(), devicePosition);
        }

        Logger.i("RTTViewer_Activity_Main", "Task device model", true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        speedCard = findViewById(R.id.speed_card);
        errorCard = findViewById(R.id.error_card);
        trackOptionsCV = findViewById(R.id.track_card);
        trackButton = findViewById(R.id.track_info_button);
        detailButton = findViewById(R.id.track_detail_button);
        infoDialog = findViewById(R.id.info_dialog_layout);
        infoDialog.setVisibility(View.GONE);

        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                TrackStatFragment f = (TrackStatFragment) fm.findFragmentByTag("trackfragment");
                if (trackDistances.size() == 1) {
                    if (f == null) {
                        TrackStatFragment newFragment = new TrackStatFragment();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.replace(R.id.chart_layout, newFragment, "trackfragment");
                        ft.commit();
                        ((RelativeLayout.LayoutParams) zoom_layout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.chart_layout);
                        if (track_mode) {
                            bottom_track_panel.setVisibility(View.GONE);
                        } else {
                            bottom_panel.setVisibility(View.GONE);
                        }
                        setTrackLayoutParams(true);
                    }
                } else {
                    final Context wrapper = new ContextThemeWrapper(Activity_Main.this, R.style.PopupMenu);
                    PopupMenu temp = new PopupMenu(wrapper, trackButton);
                    if (trackDistances.size() != 0) {
                        {
                            int i = 0;
                            for (int j = 0; j < trackDistances.size(); j++) {
                                Menu temp_menu = temp.getMenu();
                                MenuItem trackItem = temp_menu.add(Menu.NONE, i, Menu.NONE, String.format("%.2f", trackDistances.get(j)) + " km");
                                int color = Color.RED;
                                try {
                                    color = track_info.get(j).getInt("color");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Drawable trackdrawable = getResources().getDrawable(R.drawable.ic_track);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    trackdrawable.setTint(color);
                                } else {
                                    trackdrawable.setColorFilter(new LightingColorFilter(color, color));
                                }
                                trackItem.setIcon(trackdrawable);
                                trackItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                                i++;
                            }
                        }

                        // Forces the popup menu to show item icons
                        try {
                            Field[] fields = temp.getClass().getDeclaredFields();
                            for (Field field : fields) {
                                if ("mPopup".equals(field.getName())) {
                                    field.setAccessible(true);
                                    Object menuPopupHelper = field.get(temp);
                                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                    setForceIcons.invoke(menuPopupHelper, true);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        temp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                int index = item.getItemId();
                                JSONObject path_meta = new JSONObject();
                                try {
                                    path_meta = track_info.get(index);
                                } catch (ArrayIndexOutOfBoundsException ae) {
                                    Logger.e("RTTViewer_Activity_Main", "", ae, false);
                                    path_meta = null;
                                }
                                if (path_meta != null) {
                                    JSONArray bbox = new JSONArray();
                                    try {
                                        bbox = path_meta.getJSONArray("bbox");
                                        SpanToBoundingBox(bbox);
                                    } catch (JSONException e) {
                                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                                    }
                                    if (trackButton != null) {
                                        selectedTrack = index;
                                        try {
                                            trackButton.setText(String.format("%.2f", trackDistances.get(index)) + "Km");
                                        } catch (IndexOutOfBoundsException ae) {
                                            trackButton.setText(String.format("%.2f", 0f) + "Km");
                                        }
                                        int color = Color.RED;
                                        try {
                                            color = path_meta.getInt("color");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Drawable arrowdrawable = getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down);
                                        arrowdrawable.setBounds(0, 0, 60, 60);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            arrowdrawable.setTint(Color.BLACK);
                                        } else {
                                            arrowdrawable.setColorFilter(new LightingColorFilter(Color.BLACK, Color.BLACK));
                                        }

                                        Drawable trackdrawable = getApplicationContext().getResources().getDrawable(R.drawable.ic_track);
                                        trackdrawable.setBounds(0, 0, 60, 60);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            trackdrawable.setTint(color);
                                        } else {
                                            trackdrawable.setColorFilter(new LightingColorFilter(color, color));
                                        }
                                        trackButton.setCompoundDrawables(arrowdrawable, null, trackdrawable, null);
                                        clearPointMarkers();
                                        if(listener != null){
                                            listener.onChange();
                                        }

                                        Fragment f = fm.findFragmentByTag("trackfragment");
                                        if (f == null) {
                                            TrackStatFragment newFragment = new TrackStatFragment();
                                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                            ft.replace(R.id.chart_layout, newFragment, "trackfragment");
                                            ft.commit();
                                            ((RelativeLayout.LayoutParams) zoom_layout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.chart_layout);
                                            if (track_mode) {
                                                bottom_track_panel.setVisibility(View.GONE);
                                            } else {
                                                bottom_panel.setVisibility(View.GONE);
                                            }
                                            setTrackLayoutParams(true);
                                        }
                                    }
                                }
                                return true;
                            }
                        });

                        temp.show();
                    }
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailButton.getText().toString().equals(getString(R.string.track_button_show))){
                    detailButton.setText(getString(R.string.track_button_clear));
                    TrackPath.showPoints(mMapView, true);
                }else{
                    detailButton.setText(getString(R.string.track_button_show));
                    TrackPath.showPoints(mMapView, false);
                }
            }
        });

        zone = new GeoZone(getApplicationContext());

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent intent;

                if (item.getItemId() == R.id.nav_name){
                    if(!tarifParams.isHideAccount()) {
                        oldUsername = settings.getString("pref_lgt_login", "");
                        if(!settings.getString("pref_lgt_login", "").equals("") &&
                                (settings.getString("pref_lgt_login", "").equals("") ||
                                        !settings.getString("pref_lgt_login", "").contains("*"))&&
                                settings.getInt("apppass", 0) == 0 &&
                                settings.getInt("reg_state", -1) != 2) {
                            intent = new Intent(Activity_Main.this, ProfileActivity.class);
                            startActivityForResult(intent, 10004);
                        } else {
                            int reg_state = settings.getInt("reg_state", -1);
                            intent = Commons.get_login_form_params(getApplicationContext());
                            if (reg_state == 2) {
                                intent.putExtra("reg_not_confirm", true);
                            } else {
                                intent.putExtra("reg_not_confirm", false);
                            }
                            intent.putExtra("start_from_settings", true);

                            boolean is_hosting = false;
                            String logintext = getString(R.string.login_form_caption_lgt);
                            if(!WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("")){
                                if(!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, ""))) {
                                    logintext = getString(R.string.login_form_caption_host);
                                    is_hosting = true;
                                }
                            }

                            intent.putExtra("reg_hosting", is_hosting);
                            intent.putExtra("login_caption", logintext);
                            startActivityForResult(intent, 10004);
                        }
                    } else {
                        // удаляем данные пользователя
                        settings_editor.putString("pref_lgt_login", "");
                        settings_editor.putString("pref_lgt_passwd", "");
                        settings_editor.putString("pref_current_devices", "");
                        settings_editor.putString("pref_current_multiple_device", "");
                        settings_editor.putString("pref_devices_list", "");
                        settings_editor.putString("pref_device_position", "");
                        settings_editor.putString("multiple_device_position", "");
                        settings_editor.putString("checked_items", "");
                        settings_editor.putInt("select_limit", 4);
                        settings_editor.putBoolean("device_nocheck", false);
                        settings_editor.putString("m_platform", "");
                        settings_editor.commit();
                        tarifParams.remove();

                        // пересоздадим базу статических объектов при разлогине
                        SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects( _id integer primary key autoincrement, stat_id text not null, stat_type tinyint not null, stat_code text not null, stat_name text not null, stat_pic text not null, stat_lat text not null, stat_lon text not null);");
                        settings_editor.putBoolean("statobjs_show_hide", false);

                        //сбрасываем все параметры при разлогине
                        settings_editor.putBoolean("pref_offline_map_mapsforge", false);
                        // по умолчанию включаем онлайн карты
                        settings_editor.putBoolean("pref_online_maps", true);
                        // оффлайн карты выключаем в настройках
                        settings_editor.putBoolean("pref_offline_map", false);
                        //Каталог с оффлайн картами при логауте
                        String map_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/osmdroid";
                        settings_editor.putString("pref_map_folder", map_folder);
                        //сбрасываем тип оффлайн карт при разлогине
                        settings_editor.putInt("map_type", 1);
                        settings_editor.commit();
                        if (settings.getString("checked_items", "").equals("") &&
                                !settings.getString("pref_lgt_login", "").contains("*")) { //добавим демо трекер
                            String json;
                            json = "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}";
                            initDevices(json);
                        }
                        recreate();
                    }
                }

                if (item.getItemId() == R.id.nav_balance){
                    if (settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_passwd", "").equals("")){
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.adddevice_answ_1003));
                    } else if (!settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_login", "").contains("*")){
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                    } else if (settings.getInt("apppass", 0) != 0) {
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                    } else if (settings.getInt("reg_state", -1) == 2) {
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available) + "\n\n" + getString(R.string.registration_not_finished));
                    } else {
                        intent = new Intent(Activity_Main.this, PaymentActivity.class);
                        startActivity(intent);
                    }
                }

                if (item.getItemId() == R.id.nav_tarif){
                    if (settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_passwd", "").equals("")){
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.adddevice_answ_1003));
                    } else if (!settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_login", "").contains("*")){
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                    } else if (settings.getInt("apppass", 0) != 0) {
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                    } else if(WebApi.getMonitoringPlatform(Activity_Main.this,"").equals("") ||
                            WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this,""))){
                        if (settings.getInt("reg_state", -1) == 2) {
                            Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available) + "\n\n" + getString(R.string.registration_not_finished));
                        } else {
                            intent = new Intent(Activity_Main.this, TariffChangeActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                if (item.getItemId() == R.id.nav_site){
                    if(CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main")) {
                        if(progress != null){
                            progress.setVisibility(View.VISIBLE);
                        }
                        new PaymentTask().execute();
                    } else {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                    }
                }

                if (item.getItemId() == R.id.nav_signal){
                    boolean is_active = false;
                    for(Commons.DeviceInfo info : devices){
                        if(info.isChecked()){
                            is_active = true;
                        }
                    }
                    if(!is_active){
                        if(devices.size() != 0) {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
                        } else {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
                        }
                    } else if (settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_passwd", "").equals("")){
                        showDemoAlert();
                    } else if (!settings.getString("pref_lgt_login", "").equals("") &&
                            settings.getString("pref_lgt_login", "").contains("*")){
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                    } else if (settings.getInt("apppass", 0) != 0) {
                        Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                    } else {
                        if (!zone_mode) {
                            TrackZoneOn();
                            loadGeozone();
                            SetButtonZonesMenu();
                            setTrackerBtn();
                            setZoneButton();
                            setDeviceButton();
                        }
                        if(settings.getString("pref_signalling_alert_type","").equals("")){
                            settings_editor.putString("pref_signalling_alert_type", "Email");
                            settings_editor.commit();
                        }
                    }
                }

                if (item.getItemId() == R.id.nav_device){
                    SetBntSelect();
                }

                if (item.getItemId() == R.id.nav_showall){
                    boolean is_active = false;
                    for(Commons.DeviceInfo info : devices){
                        if(info.isChecked()){
                            is_active = true;
                        }
                    }
                    if(!is_active){
                        if(devices.size() != 0) {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
                        } else {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
                        }
                    } else {
                        SpanToOverlay();
                    }
                }

                if (item.getItemId() == R.id.nav_tracks){
                    if(!CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Intent dialogIntent = PermissionActivity.getIntent(getApplicationContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        if (dialogIntent != null) {
                            showTrackModeLauncher.launch(dialogIntent);
                        }
                    } else {
                        //При включении режима просмотра треков, если нужно спрашиваем дополнительную папку приложения
                        if (!showAppFolderDialog("app_folder_tree",
                                getString(R.string.api31_app_folder_message),
                                20009,
                                new CustomTools.OnFolderSelectListener() {
                                    @Override
                                    public void onNegativeButtonClick() {
                                        showAppFolderError();
                                    }

                                    @Override
                                    public void onPositivButtonClick() {

                                    }

                                    @Override
                                    public void onCancelDialog() {
                                        showAppFolderError();
                                    }
                                })) {
                            setTrackMode();
                        }
                    }
                }

                if (item.getItemId() == R.id.nav_statobj){
                    boolean is_active = false;
                    for(Commons.DeviceInfo info : devices){
                        if(info.isChecked()){
                            is_active = true;
                        }
                    }
                    if(!is_active){
                        if(devices.size() != 0) {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
                        } else {
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
                        }
                    } else {
                        if (settings.getString("pref_lgt_login", "").equals("") &&
                                settings.getString("pref_lgt_passwd", "").equals("")) {
                            showDemoAlert();
                        } else {
                            if (!stat_objects_mode) {
                                StatObjectsModeOn();
                                SetButtonObjsShow();
                                SetButtonObjsList();
                                SetButtonObjsUpdate();
                                SetButtonObjsMenu();
                            } else {
                                StatObjectsModeOff();
                                SetButtonObjsShow();
                                SetButtonObjsList();
                                SetButtonObjsUpdate();
                                SetButtonObjsMenu();
                            }
                        }
                    }
                }
                if (item.getItemId() == R.id.nav_report){
                    if (settings.getString("pref_lgt_login", "").isEmpty() &&
                            settings.getString("pref_lgt_passwd", "").isEmpty()){
                        showDemoAlert();
                    } else {
                        boolean is_active_report = !WebApi.getMonitoringPlatform(Activity_Main.this,"").equals("")
                                && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this,""));
                        if(tarifParams != null && tarifParams.getTarifId() >= 6){
                            is_active_report = true;
                        }
                        if(is_active_report){
                            MainReportActivity.start(Activity_Main.this);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.MaterialDialog);
                            builder.setTitle(R.string.warning_title);
                            builder.setIcon(R.drawable.ic_warning_dialog);
                            builder.setMessage(R.string.report_tarif_limit);
                            builder.setPositiveButton(R.string.device_deny_button, (dialog, id) -> {

                                if (settings.getString("pref_lgt_login", "").isEmpty() &&
                                        settings.getString("pref_lgt_passwd", "").isEmpty()){
                                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.adddevice_answ_1003));
                                } else if (!settings.getString("pref_lgt_login", "").isEmpty() &&
                                        settings.getString("pref_lgt_login", "").contains("*")){
                                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                                } else if (settings.getInt("apppass", 0) != 0) {
                                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                                } else if(WebApi.getMonitoringPlatform(getApplicationContext(),"").equals("") ||
                                        WebApi.equalMainDomain(WebApi.getMonitoringPlatform(getApplicationContext(),""))){
                                    Intent i = new Intent(getApplicationContext(), TariffChangeActivity.class);
                                    i.setPackage(getPackageName());
                                    tarifResultLauncher.launch(i);
                                }
                            });
                            builder.setNegativeButton(R.string.close, (dialog, id) -> {});
                            Dialog temp = builder.create();
                            Window window = temp.getWindow();
                            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                            temp.show();
                        }
                    }
                }

                if (item.getItemId() == R.id.nav_journal){
                    if (settings.getString("pref_lgt_login", "").isEmpty() &&
                            settings.getString("pref_lgt_passwd", "").isEmpty()){
                        showDemoAlert();
                    } else {
                        boolean is_active_report = !WebApi.getMonitoringPlatform(Activity_Main.this,"").equals("")
                                && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this,""));
                        if(tarifParams != null && tarifParams.getTarifId() >= 6){
                            is_active_report = true;
                        }
                        if(is_active_report){
                            intent = new Intent(Activity_Main.this, JournalActivity.class);
                            journalLauncher.launch(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.MaterialDialog);
                            builder.setTitle(R.string.warning_title);
                            builder.setIcon(R.drawable.ic_warning_dialog);
                            builder.setMessage(R.string.report_tarif_limit);
                            builder.setPositiveButton(R.string.device_deny_button, (dialog, id) -> {

                                if (settings.getString("pref_lgt_login", "").isEmpty() &&
                                        settings.getString("pref_lgt_passwd", "").isEmpty()){
                                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.adddevice_answ_1003));
                                } else if (!settings.getString("pref_lgt_login", "").isEmpty() &&
                                        settings.getString("pref_lgt_login", "").contains("*")){
                                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                                } else if (settings.getInt("apppass", 0) != 0) {
                                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                                } else if(WebApi.getMonitoringPlatform(getApplicationContext(),"").equals("") ||
                                        WebApi.equalMainDomain(WebApi.getMonitoringPlatform(getApplicationContext(),""))){
                                    Intent i = new Intent(getApplicationContext(), TariffChangeActivity.class);
                                    i.setPackage(getPackageName());
                                    tarifResultLauncher.launch(i);
                                }
                            });
                            builder.setNegativeButton(R.string.close, (dialog, id) -> {});
                            Dialog temp = builder.create();
                            Window window = temp.getWindow();
                            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                            temp.show();
                        }
                    }
                    if (!settings.getString("pref_lgt_login", "").isEmpty()) {
                        settings.getString("pref_lgt_passwd", "").isEmpty();
                    }
                }

                if (item.getItemId() == R.id.nav_sttings){
                    intent = new Intent(Activity_Main.this, Activity_Settings.class);
                    oldUsername = settings.getString("pref_lgt_login","");
                    startActivityForResult(intent, 10001);
                }

                if (item.getItemId() == R.id.nav_help){
                    intent = new Intent(Activity_Main.this, Activity_Instruction.class);
                    startActivity(intent);
                }

                if (item.getItemId() == R.id.nav_about){
                    create_about_dlg(R.layout.about_help, getString(R.string.about));
                }

                if (item.getItemId() == R.id.nav_update){
                    intent = new Intent(Activity_Main.this, Activity_Settings_UpdatePO.class);
                    startActivity(intent);
                }

                if (item.getItemId() == R.id.nav_policy){
                    oldUsername = settings.getString("pref_lgt_login","");
                    FirstRunActivity.startForResult(Activity_Main.this, 3, 10004);
                }

                if (item.getItemId() == R.id.nav_send){
                    String version = "";
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, true);
                    }
                    String username = settings.getString("pref_lgt_login","");
                    Intent send = new Intent(Intent.ACTION_SENDTO);
                    String uriText = "mailto:";
                    Uri uri = Uri.parse(uriText);
                    send.setType("plain/text");
                    send.setData(uri);
                    send.putExtra(Intent.EXTRA_EMAIL, new String[] { WebApi.getSupportMail(Activity_Main.this)});
                    send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + "ver. " + version);
                    send.putExtra(Intent.EXTRA_TEXT,"login"  + " - " +
                            username + "\r\n\r\n" + getString(R.string.about_message_title) + "\r\n");   // сам текст письма

                    if (send.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(send, getString(R.string.about_write_to_support)));
                    }
                }

                drawer.closeDrawer(GravityCompat.START);

                return true;
            }
        });

        if(!WebApi.equalMainDomain(WebApi.getHttpMonitoringPlatform(this))){
            if(navigationView != null && navigationView.getMenu() != null) {
                MenuItem item = navigationView.getMenu().findItem(R.id.nav_send);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }

        View headerView = navigationView.getHeaderView(0);
        TextView version = headerView.findViewById(R.id.textView1);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(getString(R.string.version_cap) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        langNavButton = navigationView.getHeaderView(0).findViewById(R.id.floatingActionButton);
        checkEnabledLanguage();
        langNavButton.setOnClickListener(view -> {
            if(langLayout.getVisibility() != View.VISIBLE) {
                enterReveal();
            }
        });
        String currentValue = settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0]);
        setLanguageButtonImage(Integer.valueOf(currentValue));
        langLayout = findViewById(R.id.lang_layout);

        setStartParams();

        permissionText = findViewById(R.id.permission_text);
        permissionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CustomTools.check_permission(Activity_Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionActivity.startForResult(Activity_Main.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        intent_filter = new IntentFilter();
        intent_filter.addAction("update_location");
        intent_filter.addAction("need_reload_tracks");
        intent_filter.addAction("com.app.rtt.viewer.CompletedDownload");
        try {
            Logger.v("RTTViewer_Activity_Main", "register receiver", false);
            registerReceiver(bcreceiver, intent_filter);
        } catch (RuntimeException e) {
            Logger.v("RTTViewer_Activity_Main", "register receiver exception", false);
        }
        text_distanse = findViewById(R.id.text_distance);
        path_activated = false;
        center_on_device = true;

        settings_editor.putBoolean("rotate_map", false);
        settings_editor.commit();

        init_map();
        createActivity();

        if(!WebApi.getMonitoringPlatform(Activity_Main.this,"").equals("")) {
            if (!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, ""))) {
                navigationView.getMenu().findItem(R.id.nav_policy).setVisible(false);
            } else {
                navigationView.getMenu().findItem(R.id.nav_policy).setVisible(true);
            }
        } else {
            navigationView.getMenu().findItem(R.id.nav_policy).setVisible(true);
        }

        if (settings.getBoolean("change_map", false)) {
            if(settings.getInt("map_type", 1) == 2) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning_title)
                        .setMessage(getString(R.string.map_folder_changed_message, settings.getString("pref_mapsforge_folder", "")))
                        .setPositiveButton(R.string.i_agree_button, null)
                        .show();
            }
            settings_editor.remove("change_map").commit();
        }

        trackerPathViewModel.getRoadData().observe(this, road ->{

            for (Overlay overlay : mMapView.getOverlays()) {
                if (overlay != null && overlay instanceof Polyline) {
                    Polyline polyline = (Polyline) overlay;
                    if (polyline.getId() != null && polyline.getId().equals("road_path")) {
                        mMapView.getOverlays().remove(overlay);
                    }
                }
            }

            if (pd != null && pd.isShowing()) {
                try {
                    pd.dismiss();
                    pd = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (road != null) {

                if (road.mStatus == Road.STATUS_OK) {
                    double duration = road.mDuration;
                    double distance = road.mLength;
                    try {
                        BigDecimal bd = new BigDecimal(distance);
                        bd = bd.setScale(1, RoundingMode.UP);
                        float result = bd.floatValue();
                        text_distanse.setVisibility(View.VISIBLE);
                        text_distanse.setText(getString(R.string.viewer_distance_title) + " " +
                                String.valueOf(result) + " " + getString(R.string.viewer_km));
                    } catch (NullPointerException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                    Polyline roadOverlay = RoadManager.buildRoadOverlay(road);
                    roadOverlay.setWidth(settings.getInt("path_width", Math.round(mPathOverlay.getWidth())));
                    roadOverlay.setColor(settings.getInt("path_color", mPathOverlay.getColor()));
                    roadOverlay.setId("road_path");
                    mMapView.getOverlays().add(0, roadOverlay);
                    mMapView.invalidate();

                    if(road.mBoundingBox != null && trackerPathViewModel.isFirstPath()) {
                        trackerPathViewModel.setFirstPath(false);
                        mMapView.post(() -> mMapView.zoomToBoundingBox(road.mBoundingBox, true));
                    }
                } else {
                    if(trackerPathViewModel.isFirstPath()) {
                        Snackbar snackbar = Snackbar.make(drawer, getString(R.string.path_load_error), Snackbar.LENGTH_LONG);
                        snackbar.setBackgroundTint(getResources().getColor(R.color.color_110));
                        snackbar.show();
                    }
                    if(trackerPathViewModel.getStartLocation() != null && trackerPathViewModel.getStopLocation()!= null && trackerPathViewModel.getPointType() != -1){
                        getLinePath(trackerPathViewModel.getStopLocation(), trackerPathViewModel.getPointType(), trackerPathViewModel.getStartLocation());
                    }
                }
            }
        });
    }
}
