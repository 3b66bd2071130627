package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.calendar.CalendarView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.journal.JournalFilter;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete,
        IRegisterReceiver, CheckLoginTaskComplete {
    private final int DEVICE_ACTIVITY_REQUEST = 500;
    private int lang_pref = 0;
    private final int PERMISSION_LOCATION_ACTIVITY = 5;
    private final int PERMISSION_LOCATION_ACTIVITY_PATH = 4;
    private final int WRITE_REQUEST = 1;
    private final int ACCESS_FINE_REQUEST = 2;
    private final int ACCESS_FINE_REQUEST_PATH = 3;
    public  final Handler mHandler = new Handler();
    private MapController       mMapController;
    private ArrayList<Commons.DeviceInfo> devices;
    
    private ArrayList<TrackPath.TrackInfo> trackInfoList = new ArrayList<>();
    private int selectedTrack = 0;

    private MapView             mMapView;
    private boolean             track_mode = false;
    private boolean             zone_mode  = false;
    private boolean             is_apply_to_all = false;
    private boolean             stat_objects_mode  = false;
    private boolean             center_on_device;
    private int                 lastColor = Color.RED;
    private int                 tarifType = 0;
    private int                 login_approved = 3;
    private Timer               zoom_timer;
    private Timer               update_position_timer = new Timer();
    private long                move_counter = 0L;

    Handler                     looper_handler = new Handler(Looper.getMainLooper());
    private SharedPreferences   settings;
    private SharedPreferences.Editor settings_editor;
    private int                 selected_count = 0;
    private int                 track_color = Color.BLUE;
    private int                 track_width = 2;
    private int                 tracker_color = Color.BLACK;
    private int                 tracker_size = 28;
    private boolean             isMyLocation = false;		
    private TrackerPathViewModel trackerPathViewModel;

    private boolean             is_location_enable = false;
    private boolean oncreate;

    float xPos = 0.0F;
    float yPos = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;

    private ArrayList<SelectedParamsInfo> params_set = new ArrayList<>();

    private LinearLayout        zoom_layout;
    private TransparentPanelBtns bottom_panel;
    private TextView            show_text;
    private Polygon             geoZone1;
    private Polygon             geoZone2;
    private Polygon             geoZone3;
    private Polygon             geoZone4;

    private GeoPoint            current_device;
    private GeoPoint            current_statobj;

    private MarkerFactory       markerInfo;

    private TarifParams         tarifParams;

    private Dialog              device_info_dlg = null;

    private ImageButton         btn_hide_top;

    // Hides the zoom controls and, if configured, the bottom panel
    final Runnable close_zoom = new Runnable() {
        @Override
        public void run() {
            zoom_timer = null;
            zoom_layout.setVisibility(View.GONE);
            if (settings.getBoolean("pref_hide_bottom_panel", true)) {
                bottom_panel.setVisibility(View.GONE);
                btn_hide_top.setVisibility(View.GONE);
            }
        }
    };

    Handler onDevTap = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int type = -1;
            try {
                type = msg.getData().getInt("item_type");
            } catch(NullPointerException n) {
                Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", n, true);
            }
            String obj_id = "";
            if (type == 1) {
                Bundle data;
                data = msg.getData();
                data.getString("jstring");
                try {
                    if ((data == null) || (!data.containsKey("dev"))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);
                        builder.setTitle(getString(R.string.block_device_title))
                                .setMessage(getString(R.string.error_no_load_data))
                                .setIcon(R.drawable.ic_warning_dialog)
                                .setCancelable(false)
                                .setNegativeButton("ОК",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                        alert.show();

                        return;
                    }

                    String spref = data.getString("dev");
                    new JSONObject(spref);
                } catch (JSONException e ) {
                }
                String device_code = data.getString("code");

                settings_editor.putString("pref_current_multiple_device", device_code);
                settings_editor.commit();

                current_device = GetCurrentDevicePosition();
                center_on_device = true;

                if (!settings.getBoolean("pref_hide_gezone", true) || zone_mode) {
                    geoZone1.getPoints().clear();
                    geoZone2.getPoints().clear();
                    geoZone3.getPoints().clear();
                    geoZone4.getPoints().clear();
                    mMapView.invalidate();
                    loadGeozone();
                }

                settings.getString("pref_devices_list", "");

                update_top_params(device_code);
                DeviceModel deviceModel = new DeviceModel();
                for (DeviceModel devmodel : deviceModels) {
                    if (devmodel.getCode().equals(device_code)) {
                        deviceModel = devmodel;
                    }
                }

                hideTopPanel();
                Commons.DeviceInfo devInfo = null;

                tempShowDeviceCode = device_code;
                ShowTrackersPosition(true);
                center_on_device = true;
                mMapController.animateTo(current_device);

                for (Commons.DeviceInfo info : devices) {
                    if (info.GetHideCode().equals(device_code)) {
                        devInfo = info;
                    }
                }

                showDeviceInfo(devInfo, device_code, deviceModel, markerInfo.getIcon(device_code, MarkerFactory.TYPE_ICON_RED), false);
                if (device_info_dlg != null) {
                    device_info_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            tempShowDeviceCode = "";
                            ShowTrackersPosition(true);
                            showTopPanel();
                        }
                    });
                } else {
                    tempShowDeviceCode = "";
                    ShowTrackersPosition(true);
                }
            }

            if (type == 2) {
                String obj_name = "";
                String obj_lat = "";
                String obj_lon = "";
                String obj_type = "";
                String sq = "";
                Cursor cursor = null;
                obj_id = "";
                try {
                    obj_id = msg.getData().getString("obj_id");
                } catch(NullPointerException n) {
                    Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", n, true);
                }
                // Теперь ищем данные об объекте
                sq = "select * from table_stat_objects where stat_id=" + obj_id;

                // Открываем
                SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
                cursor = SQL_DataBaseWrapper.GetRawValues(db, sq);

                if (cursor != null) {
                    try {
                        startManagingCursor(cursor);
                        if (cursor.moveToFirst()) {
                            obj_name = cursor.getString(cursor.getColumnIndex("stat_name"));
                            obj_lon = cursor.getString(cursor.getColumnIndex("stat_lon"));
                            obj_lat = cursor.getString(cursor.getColumnIndex("stat_lat"));
                            int ival = cursor.getInt(cursor.getColumnIndex("stat_type"));
                            if (ival == 1) {
                                obj_type = getString(R.string.objs_alldev_type);
                            } else if (ival == 2) {
                                // выборка текущего устройства
                                String device_code = cursor.getString(cursor.getColumnIndex("stat_code"));
                                String spref = settings.getString("pref_devices_list", "");
                                try {
                                    String[] dmodel = Commons.FindDeviceObject(spref, device_code);
                                    obj_type = getString(R.string.objs_type_tracker) + " "  + dmodel[2]+ ", " + dmodel[1] + "; " + dmodel[0];
                                } catch (JSONException je) {
                                    Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", je, true);
                                } catch (ArrayIndexOutOfBoundsException je) {
                                    Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", je, true);
                                }
                            }
                            Logger.i("RTTViewer_" + Activity_Main.class.getSimpleName(),
                                    obj_name + "\r\n" + obj_lat + " " + obj_lon + "\r\n" + obj_type, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (cursor != null) {
                    cursor.close();
                    stopManagingCursor(cursor);
                }
                SQL_DataBaseManager.getInstance().closeDatabase();

                ShowStatObjInfoDlg(obj_name, obj_lat, obj_lon, obj_type);
            }

            if (mMapView != null) {
                InfoWindow.closeAllInfoWindowsOn(mMapView);
            }

        }
    };

    private ArrayList<JSONObject> track_info = null;
    private ArrayList<DeviceModel> deviceModels = new ArrayList<>();


    private ActivityResultLauncher<Intent> journalLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        JournalFilter filter = new JournalFilter(this);
                        filter.clearAll();
                    });


    BroadcastReceiver bcreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("RTTViewer_"+Activity_Main.class.getSimpleName(), "bcreceiver", false);
            if (intent.getAction().equals("update_location")) {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle.getInt("type") == 1) {
                        DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                    } else if (bundle.getInt("type") == 2) {
                        DrawPathToDevice(current_statobj, 2, trackerPathViewModel.getPathMode());
                    }

                    if (settings.getBoolean("rotate_map", false)) {
                        try {
                            float angle = 360f - bundle.getFloat("bearing");
                            mMapView.setMapOrientation(angle);
                        } catch (NullPointerException ne) {
                            Logger.e("RTTViewer_" + Activity_Main.class.getSimpleName(), "", ne, true);
                        } catch (NumberFormatException ne) {
                            Logger.e("RTTViewer_" + Activity_Main.class.getSimpleName(), "", ne, true);
                        }
                    }
                } catch (NullPointerException ne) {
                    Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", ne, true);
                }
            }
            if (intent.getAction().equals("com.app.rtt.viewer.CompletedDownload")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(Activity_Main.this, android.R.style.Theme_Panel));
                builder.setTitle(getString(R.string.map_loaded_title));
                builder.setMessage(getString(R.string.map_loaded));

                // добавляем кнопки
                builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        reloadMapData();
                    }
                });
                builder.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // снимаем диалоговое окно
                    }
                });
                builder.show();
            }
            if (intent.getAction().equals("need_reload_tracks")) {
                if(isTrackPermissionsEnabled()){
                    if (track_info != null) {
                        JSONArray jTrack = new JSONArray();
                        for (int k = 0; k < track_info.size(); k++) {
                            JSONObject jo = null;
                            try {
                                jo = track_info.get(k);
                                JSONObject jNew = new JSONObject();
                                try {
                                    jNew.put("code", jo.getString("code"));
                                    jNew.put("dev_name", jo.getString("dev_name"));
                                    jNew.put("dev_model", jo.getString("dev_model"));
                                    jNew.put("dev_user", jo.getString("dev_user"));
                                    jNew.put("no_cache", false);
                                } catch (JSONException je) {
                                    Logger.e("RTTViewer_" + Activity_Main.class.getSimpleName(), "", je, true);
                                }
                                jTrack.put(jNew);
                            } catch (IndexOutOfBoundsException i) {
                                Logger.e("RTTViewer_" + Activity_Main.class.getSimpleName(), "", i, true);
                            }
                        }

                        track_info.clear();
                        trackDistances.clear();
                        trackInfoList.clear();
                        TrackPath.clearPaths(mMapView);

                        if (jTrack.length() > 1) {
                            JSONObject jo = CreateJObject("1", "true", "true", jTrack, "0");
                            try {
                                jo.put("no_resize", true);
                                jo.put("load_from_inet", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            TaskGetTrack task = new TaskGetTrack();
                            task.execute(jo);
                        } else if (jTrack.length() == 1) {
                            JSONObject jo = CreateJObject("1", "false", "false", jTrack, "0");
                            try {
                                jo.put("no_resize", true);
                                jo.put("load_from_inet", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            TaskGetTrack task = new TaskGetTrack();
                            task.execute(jo);
                        }
                    }
                }
            }


        }
    };


    private View.OnClickListener view_dev_info = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            String device_code = settings.getString("pref_current_multiple_device", "");
            if (device_code.equals(""))
                return;
            settings.getString("pref_devices_list", "");
            Commons.GetDeviceData(Activity_Main.this, 1, device_code);

            DeviceModel deviceModel = null;
            for (DeviceModel devmodel : deviceModels) {
                if (devmodel.getCode().equals(device_code)) {
                    deviceModel = devmodel;
                }
            }
            if (deviceModel == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);
                builder.setTitle(getString(R.string.block_device_title))
                        .setMessage(getString(R.string.error_no_load_data))
                        .setIcon(R.drawable.ic_warning_dialog)
                        .setCancelable(false)
                        .setNegativeButton("ОК",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                alert.show();

                return;
            }


            hideTopPanel();

            Commons.DeviceInfo devInfo = null;

            tempShowDeviceCode = device_code;
            ShowTrackersPosition(true);
            mMapController.setCenter(current_device);
            center_on_device = true;
            mMapController.animateTo(current_device);

            for (Commons.DeviceInfo info : devices) {
                if (info.GetHideCode().equals(device_code)) {
                    devInfo = info;
                }
            }

            showDeviceInfo(devInfo, device_code, deviceModel, markerInfo.getIcon(device_code, MarkerFactory.TYPE_ICON_RED), false);
            if (device_info_dlg != null) {
                device_info_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        tempShowDeviceCode = "";
                        ShowTrackersPosition(true);
                        showTopPanel();
                    }
                });
            } else {
                tempShowDeviceCode = "";
                ShowTrackersPosition(true);
            }

        }
    };

    private boolean one_track_clicked = false;
    private ArrayList<Double> trackDistances    = new ArrayList<>();

    private String tempShowDeviceCode = "";
    private boolean geozoneLoaded;
    private boolean isResizeZone;
    private String oldUsername = "";
    private boolean isStart;
    private boolean needClearCache;
    private int oldMapType = -1;
    private int oldMapLayer = -1;


    private ActivityResultLauncher<Intent> showTrackModeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if(CustomTools.check_permission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if(!showAppFolderDialog("app_folder_tree",
                            getString(R.string.api31_app_folder_message),
                            20009,
                            new CustomTools.OnFolderSelectListener() {
                                @Override
                                public void onNegativeButtonClick() {
                                    showAppFolderError();
                                }

                                @Override
                                public void onCancelDialog() {
                                    showAppFolderError();
                                }

                                @Override
                                public void onPositivButtonClick() {
                                }
                            })){
                        setTrackMode();}
                } else {
                    showMemoryDialogError();
                }
            });


    private boolean statObjectsLoaded;
    private ActivityResultLauncher<Intent> tarifResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                // Do nothing
            });
    private int size = 0;

    private AsyncTaskComplete taskListener = new AsyncTaskComplete() {
        @Override
        public void processFinish(String response) {
            if (response != null) {
                Logger.i("TaskUpdateDevicesList", response, false);

                JSONObject jdevs = null;
                String result = "";
                try {
                    jdevs = new JSONObject(new String(response));
                } catch (JSONException j) {
                     Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", j, false);
                }
                if (jdevs != null) {
                    try {
                        result = jdevs.getString("result");
                        if (jdevs.isNull("apppass")) {
                            settings_editor.putInt("apppass", 0).commit();
                        } else {
                            settings_editor.putInt("apppass", (jdevs.getInt("apppass"))).commit();
                        }
                    } catch(JSONException je) {
                        Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", je, false);
                    }
                }

                if(result.equalsIgnoreCase("ok")) {
                    settings_editor.putString("pref_devices_list", response);
                    settings_editor.commit();
                    if (markerInfo != null) {
                        markerInfo.updateDevices();
                    }
                    if (devices != null) {
                        devices.clear();
                    }
                    try {
                        devices = Commons.ParseDevices(Activity_Main.this, settings.getString("pref_devices_list", ""), false);
                        createLinkDevices();
                        if ((devices.size() == 1 &&
                                devices.get(0).GetHideCode().equals("86456123453142658763587"))
                                || (devices.size() == 0 && oncreate)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this);
                            builder.setTitle(getString(R.string.block_device_title));
                            builder.setMessage(getString(R.string.demo_warning));
                            if (!tarifParams.isHideSettings()) {
                                builder.setPositiveButton(R.string.nav_signal_device, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                                        boolean sdevice_nocheck = settings.getBoolean("device_nocheck", false);
                                        intent.putExtra("nocheck", sdevice_nocheck);
                                        startActivityForResult(intent, DEVICE_ACTIVITY_REQUEST);
                                    }
                                });
                            }
                            builder.setNegativeButton(R.string.button_later, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // снимаем диалоговое окно
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // Если не найден отмеченный трекер, то активировать выбор устройств
                        boolean bcheck = false;
                        boolean blocked_current = false;
                        Commons.DeviceInfo blocked_device = null;
                        for (Commons.DeviceInfo dat : devices) {
                            if (dat.isChecked()) {
                                if (dat.GetHideCode().equals(getCurrentDevice()))
                                    blocked_current = true;
                                if (blocked_device == null)
                                    blocked_device = dat;
                                bcheck = true;
                            }
                        }
                        if (!bcheck) {
                            showDeviceAlert(true);
                        }
                        if (!blocked_current) {
                            if (blocked_device != null) {
                                SetCurrentDevice(blocked_device);
                                current_device = GetCurrentDevicePosition();
                                if (current_device != null) {
                                    try {
                                        mMapController.setCenter(current_device);
                                        mMapController.animateTo(current_device);
                                    } catch (NullPointerException n) {
                                        Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", n, false);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e("RTTViewer_"+Activity_Main.class.getSimpleName(), "", e, true);
                    }
                } else if (response.contains("result\":\"001")) {
                    // Очищаем устройства
                    String webPlatformDevices = WebApi.getMonitoringPlatform(Activity_Main.this, "");
                    if (!webPlatformDevices.equals("") && !WebApi.equalMainDomain(webPlatformDevices)) {
                        settings_editor.putString("pref_devices_list", "").commit();
                    } else {
                        String lgt_login = settings.getString("pref_lgt_login", "");
                        if (!lgt_login.contains("*")){
                            settings_editor.putString (
                                    "pref_devices_list",
                                    "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}"
                            ).commit();

                        } else {
                            settings_editor.putString("pref_devices_list", "").commit();
                        }
                    }
                    devices.clear();
                    try {
                        devices.addAll(Commons.ParseDevices(Activity_Main.this.getApplicationContext(), settings.getString("pref_devices_list", ""), true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    createLinkDevices();
                    // Если не найден отмеченный трекер, то активировать выбор устройств
                    boolean bcheck = false;
                    for (Commons.DeviceInfo dat : devices) {
                        if (dat.isChecked())
                            bcheck = true;
                    }
                    if (!bcheck) {
                        showDeviceAlert(true);
                    }
                }
            }

        }
    };

    private int topPanelState = 0;

    ActivityResultLauncher<Intent> showAppFolderTrackLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    Uri uriTree = data.getData();
                    if (uriTree!=null) {
                        if(!FileUtils.writeStorageFolder(this, uriTree, "app_folder_tree")){
                            CustomTools.ShowToast(this, getString(R.string.param_save_error));
                        } else {
                            clickShowTrackButton();
                        }
                    }
                } else {
                    showAppFolderError();
                }
            });


    ActivityResultLauncher<Intent> showTrackLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if(CustomTools.check_permission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if(checkAppFolder(showAppFolderTrackLauncher))
                        clickShowTrackButton();
                } else {
                    showMemoryDialogError();
                }
            });


    ActivityResultLauncher<Intent> showAppFolderTrackDialogLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    Uri uriTree = data.getData();
                    if (uriTree != null) {
                        if (!FileUtils.writeStorageFolder(this, uriTree, "app_folder_tree")) {
                            CustomTools.ShowToast(this, getString(R.string.param_save_error));
                        } else {
                            CreateMultiList();
                        }
                    }
                } else {
                    show_text.setTextColor(Color.WHITE);
                    showAppFolderError();
                }
            });


    ActivityResultLauncher<Intent> showTrackDialogLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if(CustomTools.check_permission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if(checkAppFolder(showAppFolderTrackLauncher))
                        CreateMultiList();
                } else {
                    show_text.setTextColor(Color.WHITE);
                    showMemoryDialogError();
                }
            });

    private final int ROUTE_PATH = 0;
    private final int LINE_PATH = 1;

    View.OnClickListener calendar_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Activity_Main.this, CalendarView.class);
            intent.putExtra("date_type", 0);
            intent.putExtra("back_code", 10005);
            intent.putExtra("date_format", "dd.MM.yyyy");
            intent.putExtra("date_separator", "\\.");
            intent.putExtra("selected_date", settings.getString("track_date", CustomTools.get_current_date(".", 1)));
            startActivityForResult(intent, 10005);
        }
    };

    private long exitTime = 0L;

    ActivityResultLauncher<Intent> showAppFolderTrackDeviceLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    Uri uriTree = data.getData();
                    if (uriTree!=null) {
                        if (!FileUtils.writeStorageFolder(this, uriTree, "app_folder_tree")) {
                            CustomTools.ShowToast(this, getString(R.string.param_save_error));
                        } else {
                            clickShowTrackDeviceInfo();
                        }
                    }
                } else {
                    showAppFolderError();
                }
            });


    ActivityResultLauncher<Intent> showTrackDeviceLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                if(CustomTools.check_permission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if(checkAppFolder(showAppFolderTrackDeviceLauncher))
                        clickShowTrackDeviceInfo();
                } else {
                    showMemoryDialogError();
                }
            });

}
