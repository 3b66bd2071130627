package com.app.rtt.viewer;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.traffic.YandexTilesOverlay;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import app.calendar.CalendarView;
import com.app.rtt.journal.JournalFilter;
import com.app.rtt.settings.DeviceActivity;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.rtt.deivcefragments.RttConfViewModel;
import com.app.rtt.deivcefragments.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import java.util.Iterator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import com.app.rtt.journal.JournalActivity;
import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.profile.ProfileActivity;
import com.app.rtt.reports.MainReportActivity;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.trackstat.TrackStatFragment;
import com.google.android.material.snackbar.Snackbar;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.views.overlay.Overlay;
import android.app.DownloadManager;
import android.content.pm.ActivityInfo;
import com.lgt.updater.ChangesDlg;
import com.lgt.updater.CheckVersionTask;
import com.lgt.updater.Updater;
import java.text.SimpleDateFormat;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.WindowManager;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.constants.Connection;
import androidx.documentfile.provider.DocumentFile;
import com.app.rtt.settings.Activity_Settings_Map;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Set;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.reader.MapFile;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.mapsforge.MapsForgeTileProvider;
import org.osmdroid.mapsforge.MapsForgeTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.traffic.TileUpdater;
import java.util.TimerTask;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import android.text.Html;
import org.osmdroid.api.IGeoPoint;
import com.app.rtt.settings.MainSettingsFragment;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import android.widget.AdapterView;
import android.widget.ListView;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import com.app.rtt.settings.Activity_Color;
import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import android.app.Activity;
import android.widget.TabHost;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.SimpleAdapter;
import java.util.HashMap;
import org.osmdroid.views.overlay.FolderOverlay;
import com.app.rtt.deivcefragments.TileRecycleAdapter;
import java.lang.reflect.Type;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.util.BoundingBox;
import android.location.Location;
import android.database.sqlite.SQLiteCursor;
import android.util.SparseBooleanArray;
import com.lib.customtools.HttpTools;
import com.lib.customtools.retrofits.DevicePositionPost;
import java.io.IOException;
import java.util.Map;
import org.osmdroid.views.overlay.OverlayItem;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
import android.view.ViewAnimationUtils;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.lib.downloadfile.DownloadParam;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashSet;
import android.widget.Switch;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import android.widget.EditText;
import org.osmdroid.views.Projection;
import java.util.LinkedHashMap;
import android.view.animation.Animation;
import com.google.android.material.textfield.TextInputEditText;
import java.util.Arrays;
import com.app.rtt.deivcefragments.RttComFragment;
import com.app.rtt.deivcefragments.RttConfFragment;
import com.app.rtt.deivcefragments.SmsCollection;
import com.app.rtt.settings.InfoDialogSettingsActivity;
import com.app.rtt.viewer.adapters.SmsCommandAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.ActivityCompat;
import com.app.rtt.traffic.Algorithms;
import com.lib.downloadfile.DownloadFileTask;
import com.lib.downloadfile.DownloadTaskComplete;
import android.graphics.drawable.BitmapDrawable;
import com.google.gson.JsonArray;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import org.osmdroid.bonuspack.kml.KmlDocument;

/**
 *
 * GUI View function of App
 *
 */
@SuppressWarnings("ALL")
public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

	public static final String NEED_RELOAD_TRACKS = "need_reload_tracks";
	
	protected static final String Tag = "RTTViewer_Activity_Main";
	public static final String DEMO_DATA = "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}";
    public  final Handler mHandler = new Handler();
	private static final String LASTTIMESTAMP = "last_timestamp";
	private static final String TIMESTAMP = "traffic_timestamp";
	public class SelectedParamsInfo{
		private String param_code;
		private int column_id;
		
		public void set_param_code(String new_code){
			param_code = new_code;
		}
		public void set_column_id(int new_column_id){
			column_id = new_column_id;
		}
		public String get_param_code(){
			return param_code;
		}
		public int get_column_id(){
			return column_id;
		}
	}
	private SharedPreferences settings = null;
	private SharedPreferences.Editor settings_editor = null;
	private String deviceInfoCode;
	private TrackPath.TrackParams trackParams;
	private ArrayList<Commons.DeviceInfo> devices;
	private DeviceRecyclerAdapter adapter;
	private TextView track_date;
	private Dialog track_params_dlg;
	private int noTrack=0;
    private boolean             zone_mode  = false;
	private int chat=0;
	private String startDate = "";
	private String stopDate = "";
	
    private final int DEVICE_ACTIVITY_REQUEST = 500;
	private Dialog devices_alert;
	private ArrayAdapter_MultiSelect multi_adapter;
	
    private ArrayList<SelectedParamsInfo> params_set = new ArrayList<>();
	
    private Timer               update_position_timer = new Timer();
	private TextView show_text;
	
	private TextView text_distanse;
    private ProgressBar progress;                     // контрол дающий возможность видеть длительность выполнения операции
    private int lang_pref = 0;
    private boolean             is_location_enable = false;
    private boolean             is_apply_to_all = false;
    private boolean             stat_objects_mode  = false;
    private ArrayList<DeviceModel> deviceModels = new ArrayList<>();
    private ArrayList<TrackPath.TrackInfo> trackInfoList = new ArrayList<>();
    private int                 tarifType = 0;
    private int                 selected_count = 0;
	private boolean track_mode = false; // Режим просмотра трека
	private CardView speedCard;
    private Dialog              device_info_dlg = null;
	private Dialog menu_dlg;

    private int selectedTrack = 0;
	private TrackerPathViewModel trackerPathViewModel;
	private String screenBlockType;

    private final int PERMISSION_LOCATION_ACTIVITY = 5;
    private final int PERMISSION_LOCATION_ACTIVITY_PATH = 4;
    private final int WRITE_REQUEST = 1;
    private final int ACCESS_FINE_REQUEST = 2;
    private final int ACCESS_FINE_REQUEST_PATH = 3;
	private final static int ACTIVITY_REQUSET_PERMISSION = 3001;
	// Переменные для управления картой для зума
	private Timer zoom_timer;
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
	
	// Переменные для работы с геозоной
	private boolean center_on_device=false;
	private Dialog editZoneDlg;
	private GeoZone zone=null;
	private boolean path_activated; // Нажатый кнопки построения пути
	private RelativeLayout langLayout;
	
	// Переменные для работы с треком
	private TrackPath.OnDeviceChanged listener; // Событие смены просматриваемого устройства
	private Polyline mPathOverlay;
	private Overlay_MyLocation myLocationoverlay;
	private Overlay_DevicePoint my_overlay;

	private final static int MAPSFORGE_FOLDER_REQUEST = 20008;

	private TrackPath.TrackParams oldParams;
	private long interval;
    private String oldUsername = "";
    private boolean isStart;                          // флаг запущен или нет основной поток выполнения программы
	private TextView zoom_to_all_text;
    private boolean one_track_clicked = false;
    private ArrayList<Double> trackDistances    = new ArrayList<>();
    private int                 lastColor = Color.RED;
    private long                move_counter = 0L;
	private boolean geozoneLoaded;
    private String tempShowDeviceCode = "";
    private int oldMapLayer = -1;
    private int                 login_approved = 3;
    private boolean isResizeZone = false;
	private boolean needClearCache;
	private LinearLayout btnChangeMap;
	private ZoomControls zoomControls;
	private Marker playTrackMarker; // Маркер во время просмотра трека
    private int oldMapType = -1;
	private CardView errorCard;
	private boolean oncreate;
    private boolean             isMyLocation = false;		
	private Button detailButton; // Кнопка показать/скрыть подробности о просматриваемом треке
	private Button trackButton;

	private LinearLayout zoom_layout; // Кнопки зумирования
	private TransparentPanelBtns bottom_panel; // Кнопки управления устройством
	private TransparentPanelBtns bottom_zone_panel;
	private TransparentPanelBtns bottom_track_panel; // Кнопки управления во время просмотра пройденного пути
	private TransparentPanelBtns bottom_objects_panel;
	private ImageButton btn_hide_top;
	private ImageButton del_find_me;
	private ImageView layerButton;

	private Dialog createDlg=null;
	private boolean statObjectsLoaded;
	private GeoPoint current_statobj; // Запомним последний объект, до которого хотим построить путь
	private CustomPaintingSurface paint;
    private int topPanelState = 0;
    private TextView update_data_text; // текст интервала обновления
	private TextView selected_text;
	private final static int APP_FOLDER_DIALOG_REQUEST = 20005;
	private final static int COUNTRY_REQUEST = 20004;
	private final static int FIRST_RUN_REQUEST = 20001;
	private final static int UPDATE_STAT_REQUEST = 20002;
	private final static int SETTINGS_MAP = 20003;
	private final static int UPDATE_STAT_OBJECTS_REQUEST = 20006;
	private final static int SHOW_STAT_OBJECTS_DIALOG_REQUEST = 20007;
	private final static int TRACK_MODE_REQUEST = 20009;
	private Timer return_tracker_timer;

    private long exitTime = 0L;
	private TextView permissionText;

	private TaskGetMultipleDevicesPosition devicesPosition;

	private TextView bottom_menu_text;
	private Dialog checked_dlg;
	private GeoPoint current_device; // Позиция текущего устройства
	private BroadcastReceiver downloadReceiver;
    private DrawerLayout drawer; // основная навигация
	//geopoligons for zones
	private Polygon geoZone1=null;
	private Polygon geoZone2=null;
	private Polygon geoZone3=null;
	private Polygon geoZone4=null;
	private LinearLayout infoDialog;
	private IntentFilter intent_filter;
	private ImageView langNavButton;
    private MapController mMapController; // контроллер карты
	private MapView mMapView = null; //наша карта
	private Dialog mapFolderDialog;
	private MarkerFactory markerInfo;
	private NavigationView navigationView;
	private ProgressDialog pd;
	private TarifParams tarifParams;
	private Dialog tileDialog;
    private MapTileProviderBasic tile_provider_traffic;   // объект провайдер тайлов с данными о трафике
    private YandexTilesOverlay tiles_overlay_traffic;        // тайлы с данными о заторах Яндекса
	private Toolbar toolbar;
	private CardView trackOptionsCV;
    private ArrayList<JSONObject> track_info = null;
    private int                 track_color = Color.BLUE;
    private int                 track_width = 2;
    private int                 tracker_color = Color.BLACK;
    private int                 tracker_size = 28;
    float xPos = 0.0F;
    float yPos = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    Handler                     looper_handler = new Handler(Looper.getMainLooper());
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

    // Track recording needs write access to storage and, on newer APIs, a chosen app folder
    private boolean isTrackPermissionsEnabled(){
        if(!CustomTools.check_permission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
            showMemoryDialogError();
            return false;
        }
        if(FileUtils.isNewApiRequired() && settings.getString("app_folder_tree", "").isEmpty()){
            showAppFolderError();
            return false;
        }
        return true;
    }

    private void showMemoryDialogError(){
        Dialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog).setTitle(R.string.warning_title)
                .setMessage(R.string.track_write_error_message)
                .setPositiveButton(R.string.i_agree_button, (dlg, which) -> {}).create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(zoom_timer != null){
            zoom_timer.cancel();
            zoom_timer = null;
        }
        SetZoomTime();
        return super.dispatchTouchEvent(ev);
    }
    private void CreateDevicesList1(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list_view = inflater.inflate(R.layout.new_devices_list,null,false);
        getLayoutInflater().inflate(R.layout.devices_list_title,null);
        getLayoutInflater().inflate(R.layout.devices_row,null);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        devices_alert  = new Dialog(this, android.R.style.Theme_Panel);
        devices_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        devices_alert.setContentView(list_view);

        final int orientation = getResources().getConfiguration().orientation;
        Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation),false);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.i("RTTViewer_Activity_Main","landscape",false);
            devices_alert.getWindow().setLayout((int) (displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.8f));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            devices_alert.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.7f));
            Logger.i("RTTViewer_Activity_Main","portrait",false);
        }
        devices_alert.setCancelable(true);
        devices_alert.setCanceledOnTouchOutside(true);
        devices_alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showTopPanel();
                adapter = null;
            }
        });
        hideTopPanel();
        ArrayList<Tracker> trackers = createTrakersList();

        TextView no_devices = list_view.findViewById(R.id.no_devices);
        if(trackers.size() ==0){
            no_devices.setVisibility(View.VISIBLE);
            if(!tarifParams.isHideSettings()) {
                no_devices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checked_dlg != null) checked_dlg.dismiss();
                        selected_text.setTextColor(Color.WHITE);
                        Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                        intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                        startActivityForResult(intent, 500);
                    }
                });
            }else{
                no_devices.setText(getString(R.string.no_device_title1));
            }
        }
        Button set_button = list_view.findViewById(R.id.set_button);
        if(!tarifParams.isHideSettings()) {
            set_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devices_alert.dismiss();
                    Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                    startActivityForResult(intent, 500);
                }
            });
        } else {
            set_button.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = devices_alert.findViewById(R.id.list_devices);
        adapter = new DeviceRecyclerAdapter(list_view.getContext(),trackers,markerInfo,recyclerView,deviceModels);

        adapter.setOnItemClickListener(new DeviceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnClick(Tracker tracker, int position) {
                Logger.i("RTTViewer_Activity_Main","Select device click",false);
                Commons.DeviceInfo selDevice = null;
                for(Commons.DeviceInfo device: devices){
                    if(tracker.getLink() != null){
                        if(device.GetHideCode().equals(Commons.getLinkCode(tracker.getLink().getCode()))){
                            selDevice = device;
                        }
                    }else{
                        if(device.GetHideCode().equals(tracker.getCode())){
                            selDevice = device;
                        }
                    }
                }
                if(selDevice != null){
                    SetCurrentDevice(selDevice);
                    if(selDevice.isEnable() == false)
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_deactivate_message));
                }
                geoZone1.getPoints().clear();
                geoZone2.getPoints().clear();
                geoZone3.getPoints().clear();
                geoZone4.getPoints().clear();
                mMapView.invalidate();
                loadGeozone();
                current_device = GetCurrentDevicePosition();
                try{
                    mMapController.setCenter(current_device);
                    mMapController.animateTo(current_device);
                }catch (NullPointerException ex){
                    Logger.e("RTTViewer_Activity_Main","",ex,false);
                }
                devices_alert.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        devices_alert.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(infoDialog.getVisibility() == View.VISIBLE){
            infoDialog.setVisibility(View.GONE);
            tempShowDeviceCode = "";
            ShowTrackersPosition(true);
            showTopPanel();
            dismissInfoDialog();
        }else if(isResizeZone){
            TransparentPanelBtns paint_panel = findViewById(R.id.bottom_create_panel);
            CustomPaintingSurface paintingSurface = findViewById(R.id.paintingSurface);
            FloatingActionButton fab = findViewById(R.id.fab);
            FrameLayout helpLayout = findViewById(R.id.help_fragment);
            if(helpLayout.getVisibility() == View.VISIBLE){
                FragmentManager Fmanager = getSupportFragmentManager();
                FragmentTransaction transaction = Fmanager.beginTransaction();
                PaintHelpFragment helpFragment = (PaintHelpFragment) Fmanager.findFragmentByTag("helpfragment");
                if (helpFragment != null) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.remove(helpFragment);
                    transaction.commit();
                    helpLayout.setVisibility(View.GONE);
                    paint_panel.setVisibility(View.VISIBLE);
                    paintingSurface.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                }
            }else {
                TransparentPanelBtns edit_panel = findViewById(R.id.bottom_edit_panel);
                if (edit_panel.getVisibility() == View.VISIBLE) {
                    edit_panel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down));
                    edit_panel.setVisibility(View.GONE);
                } else {
                    paint_panel.setVisibility(View.GONE);
                    paintingSurface.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                    ImageView settings_zone_btn = findViewById(R.id.settings_zone_button);
                    settings_zone_btn.setVisibility(View.GONE);
                    if(createDlg != null) {
                        createDlg.show();
                        StartTimer();
                    }
                    isResizeZone = false;
                }
            }
        } else if(drawer.isDrawerOpen(Gravity.START)){
            if(langLayout.getVisibility() == View.VISIBLE){
                exitReveal(false);
            }else {
                drawer.closeDrawer(Gravity.START);
            }
        }else if(zone_mode || stat_objects_mode || track_mode){
            if(track_mode){
                TrackModeOff();
            }else if(stat_objects_mode){
                bottom_objects_panel.setVisibility(View.GONE);
                stat_objects_mode = false;
            }else if(zone_mode){
                bottom_zone_panel.setVisibility(View.GONE);
                zone_mode = false;
                if(settings.getBoolean("pref_hide_gezone",true)) {
                    if(geoZone1 != null)
                        geoZone1.getPoints().clear();
                    if(geoZone2 != null)
                        geoZone2.getPoints().clear();
                    if(geoZone3 != null)
                        geoZone3.getPoints().clear();
                    if(geoZone4 != null)
                        geoZone4.getPoints().clear();
                    InfoWindow.closeAllInfoWindowsOn(mMapView);
                    mMapView.invalidate();
                }
            }
            bottom_panel.setVisibility(View.VISIBLE);
            if(settings.getBoolean("pref_hide_bottom_panel",true)) SetZoomTime();
            ((RelativeLayout.LayoutParams)zoom_layout.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.bottom_panel);
            ((RelativeLayout.LayoutParams)errorCard.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.bottom_panel);

        }else{
            if(!twoClickExit())  super.onBackPressed();
        }
    }

    private void dismissInfoDialog() {
        RttConfViewModel.setInstance(null);
        if (getSupportFragmentManager().findFragmentByTag("rtt_com") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rtt_com")).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("rtt_conf") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rtt_conf")).commit();
        }
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.getTabAt(0).select();

        ScrollView scrollView = findViewById(R.id.scroll_main);
        ScrollView scrollView1 = findViewById(R.id.scroll_zone);
        RelativeLayout rLayoutTrack = findViewById(R.id.track_layout);
        ScrollView scrollView3 = findViewById(R.id.scroll_track);
        ScrollView scrollView4 = findViewById(R.id.scroll_filter);
        scrollView.scrollTo(0, 0);
        scrollView1.scrollTo(0, 0);
        rLayoutTrack.scrollTo(0, 0);
        scrollView3.scrollTo(0, 0);
        scrollView4.scrollTo(0, 0);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


    }

    private void showTrackOptions(boolean show){
        FrameLayout mapView = findViewById(R.id.viewer_mapview);
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        if(show) {
            trackOptionsCV.setVisibility(View.VISIBLE);
            if(btn_hide_top != null) {
                btn_hide_top.setVisibility(View.INVISIBLE);
                hideTopPanel();
            }
            toolbar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW,R.id.track_card);
            mapView.setLayoutParams(params);

        }else{
            trackOptionsCV.setVisibility(View.GONE);
            detailButton.setText(getString(R.string.track_button_show));
            if(btn_hide_top != null) {
                btn_hide_top.setVisibility(View.VISIBLE);
                showTopPanel();
            }
            toolbar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW,R.id.devider);
            mapView.setLayoutParams(params);
        }
    }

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

	private void createActivity() {
		bottom_panel = (TransparentPanelBtns) findViewById(R.id.bottom_panel);
		if(settings.getBoolean("pref_hide_bottom_panel", true)){
			SetZoomTime();
		}
		
		bottom_track_panel = (TransparentPanelBtns) findViewById(R.id.bottom_track_panel);
		bottom_track_panel.setVisibility(View.GONE);

		bottom_zone_panel = (TransparentPanelBtns) findViewById(R.id.bottom_zone_panel);
		bottom_zone_panel.setVisibility(View.GONE);
		
		bottom_objects_panel = (TransparentPanelBtns) findViewById(R.id.bottom_statobj_panel);
		bottom_objects_panel.setVisibility(View.GONE);
		
		zoom_layout = (LinearLayout) findViewById(R.id.zoom_layout);
		zoom_layout.setVisibility(View.GONE);
		
		progress = (ProgressBar) findViewById(R.id.progress);
		
		if(!CustomTools.haveNetworkConnection(this, "RTTViewer_Activity_Main")){
			progress.setVisibility(View.GONE);
		} else {
			progress.setVisibility(View.VISIBLE);
		}

		devices = new ArrayList<>();

		try {
			devices = Commons.ParseDevices(this, settings.getString("pref_devices_list", ""), true);
		} catch (JSONException e) {
			Logger.e("RTTViewer_Activity_Main", "", e, false);
		}
		
		layerButton = (ImageView) findViewById(R.id.layer_button);
		layerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CreateTileDialog();
			}
		});

		//загрузка устройств из контроллера	
		if(devices.size() <= 0){
			createLinkDevices();
			progress.setVisibility(View.VISIBLE);
			Commons.TaskUpdateDevicesList updateDeviceTask = new Commons.TaskUpdateDevicesList(Activity_Main.this);
			updateDeviceTask.delegate = Activity_Main.this;
			updateDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if(devices.size() != 0){
			createLinkDevices();
			Commons.TaskUpdateDevicesList updateDeviceTask = new Commons.TaskUpdateDevicesList(Activity_Main.this);
			updateDeviceTask.delegate = taskListener;
			updateDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
		
		//извлекаем из настроек запоминание последнего кликнутого трекера
		String pref_current = settings.getString("pref_current_multiple_device", "");
		if(pref_current.equals("")){
			String checked_items = settings.getString("checked_items", "");
			if(!checked_items.equals("")){
				String[] items = checked_items.split(";");
				pref_current = items[0];
				settings_editor.putString("pref_current_multiple_device", pref_current);
				settings_editor.commit();
				current_device = GetCurrentDevicePosition();
			}
		}

		if(!pref_current.equals("")){
			if(settings.getInt("hide_top_state", 1) == 0){ //если таблица свернута из настроек
				create_params_table(pref_current, true);
			} else if(settings.getInt("hide_top_state", 1) == 1){ //если таблица развернута из настроек
				create_params_table(pref_current, false);
			}
		
			//извлекаем актуальные координаты
			Activity_Main.this.ShowTrackersPosition(false);
			if(settings.getString("pref_lgt_login", "").equals("") || settings.getString("pref_lgt_passwd", "").equals("")){
				if(progress != null) {
					progress.setVisibility(View.VISIBLE);
				}
				startDevicePositionTask();
			} else {		
				// проверка подтверждения аккаунта
				Connection.TaskLoginConfirm auth = new Connection.TaskLoginConfirm(Activity_Main.this);
				auth.delegate = Activity_Main.this;
				auth.execute(settings.getString("pref_lgt_login", ""), settings.getString("pref_lgt_passwd", ""));
			}
		}

		settings_editor.putString("track_date", CustomTools.get_current_date(".", 1));
		settings_editor.commit();
		
		SetBtnCentred();
		SetBntUpdateData();
		SetBtnNext();
		SetBtnPreviouse();
		SetButtonSelectedList();
		SetButtonFindMyLocation();
		SetButtonDelFindMe();
		SetButtonPath();
		SetButtonChangeMap();
		SetButtonHideTop();
		SetButtonBottomMenu();
		SetDeviceLayoutClicable();
		SetButtonRotateMap();
		StartTimer();
		
		if(settings.getBoolean("pref_screen_on", false)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		initLayoutParams();
	}
	
	
	private void createLinkDevices() {
		
		String links_json = settings.getString("ext_links", "");
		
		if(links_json.length() == 0){
			return;
		}
		
		ArrayList<TrackerLinkFragment.Link> links = new Gson().fromJson(links_json, new TypeToken<ArrayList<TrackerLinkFragment.Link>>(){
		}.getType());
		
		if(links == null || links.size() == 0){
			return;
		}
		
		for(TrackerLinkFragment.Link link: links){
			
			Commons.DeviceInfo info = new Commons.DeviceInfo();
			
			info.SetDeviceName(link.getDeviceName());
			info.SetHideCode(Commons.getLinkCode(link.getCode()));
						
			if(link.getDeviceModel()!=null){
				info.SetModel(link.getDeviceModel());
			} else {
				info.SetModel("");
			}

			info.setIcon(link.getIcon());
			
			info.SetChecked(link.isShown());
			info.setLink(link);
			info.SetUsername("");
			info.setGroupName(getString(R.string.device_link));

			devices.add(info);
		}
	}


	//фиксированный размер боковой панели
	private void initLayoutParams(){

		RelativeLayout.LayoutParams mapParams;

		int orientation = getResources().getConfiguration().orientation;

		FrameLayout map_layout = findViewById(R.id.viewer_mapview);

		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			RelativeLayout.LayoutParams trackParams = (RelativeLayout.LayoutParams) trackOptionsCV.getLayoutParams();
			trackParams.width = Math.round(getWindowManager().getDefaultDisplay().getWidth() / 2);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				trackParams.width += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) Math.abs(getResources().getDimension(R.dimen.card_view_margin)), getResources().getDisplayMetrics());
			}
			trackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
			trackOptionsCV.setLayoutParams(trackParams);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speedCard.getLayoutParams();
			params.addRule(RelativeLayout.LEFT_OF, R.id.track_card);
			params.addRule(RelativeLayout.BELOW, R.id.layout_table_params);
			speedCard.setLayoutParams(params);
			if(speedCard.getVisibility() != View.VISIBLE){
				mapParams = (RelativeLayout.LayoutParams) map_layout.getLayoutParams();
				mapParams.addRule(RelativeLayout.BELOW, R.id.layout_table_params);
				map_layout.setLayoutParams(mapParams);
			}
		} else {
			RelativeLayout.LayoutParams trackParams = (RelativeLayout.LayoutParams) trackOptionsCV.getLayoutParams();
			trackParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
					trackParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
					trackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			}
			trackOptionsCV.setLayoutParams(trackParams);

			RelativeLayout.LayoutParams speedParams = (RelativeLayout.LayoutParams) speedCard.getLayoutParams();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				speedParams.removeRule(RelativeLayout.LEFT_OF);
			} else {
				speedParams.addRule(RelativeLayout.LEFT_OF, 0);
			}
			speedParams.addRule(RelativeLayout.BELOW, R.id.track_card);
			speedCard.setLayoutParams(speedParams);
			if(speedCard.getVisibility() != View.VISIBLE){
				mapParams = (RelativeLayout.LayoutParams) map_layout.getLayoutParams();
				mapParams.addRule(RelativeLayout.BELOW, R.id.track_card);
				map_layout.setLayoutParams(mapParams);
			}
		}

		if((track_params_dlg != null) && track_params_dlg.isShowing())
		{
			track_params_dlg.dismiss();
			showParamDialog();
		}

		setTrackLayoutParams(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		lang_pref = Commons.initLocale(Activity_Main.this);
	
		initLayoutParams();
		
		String login = settings.getString("pref_lgt_login", "");
		toolbar.setTitle(getString(R.string.nav_account_name) + " " + (login.equals("") ? " " + getString(R.string.demo_mode_message) : login) + " " + getString(R.string.nav_account_balance) + " -");

		if(!login.equals("")){
			getBalance();
		} else {
			Menu nav_menu = navigationView.getMenu();
			nav_menu.findItem(R.id.nav_name).setTitle(getString(R.string.nav_account_log));

			nav_menu.findItem(R.id.nav_tarif).setTitle(getString(R.string.nav_account_tarif) + " -");
			nav_menu.findItem(R.id.nav_tarif).setVisible(false);

			nav_menu.findItem(R.id.nav_balance).setTitle(getString(R.string.nav_account_balance) + " -");
			nav_menu.findItem(R.id.nav_balance).setVisible(false);

		}
		if(menu_dlg != null && menu_dlg.isShowing()){
			menu_dlg.dismiss();
			bottom_menu_text.setTextColor(Color.WHITE);
		}
		
		Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		
		int orientation = getResources().getConfiguration().orientation;
		Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);

		if(checked_dlg != null && checked_dlg.isShowing()){
        	if(orientation == Configuration.ORIENTATION_LANDSCAPE){
        		Logger.i("RTTViewer_Activity_Main", "landscape", false);
        		checked_dlg.getWindow().setLayout((int) (displayRectangle.width() *0.7f), (int) (displayRectangle.height() * 0.8f));
        	} else if(orientation == Configuration.ORIENTATION_PORTRAIT){
        		checked_dlg.getWindow().setLayout((int) (displayRectangle.width() *0.9f), (int) (displayRectangle.height() * 0.7f));
        		Logger.i("RTTViewer_Activity_Main", "portrait", false);
        	}
		}
		
		if(tileDialog != null && tileDialog.isShowing()){
			 if(orientation == Configuration.ORIENTATION_LANDSCAPE){
		        	Logger.i("RTTViewer_Activity_Main", "landscape", false);
		        	tileDialog.getWindow().setLayout((int) (displayRectangle.width() *0.7f), (int) (displayRectangle.height() * 0.8f));
		     } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
		    	 tileDialog.getWindow().setLayout((int) (displayRectangle.width() *0.9f), (int) (displayRectangle.height() * 0.7f));
		          Logger.i("RTTViewer_Activity_Main", "portrait", false);
		     }
		}
		
		if(devices_alert != null && devices_alert.isShowing()){
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
	        	Logger.i("RTTViewer_Activity_Main", "landscape", false);
	        	devices_alert.getWindow().setLayout((int) (displayRectangle.width() *0.7f), (int) (displayRectangle.height() * 0.8f));
	        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
	        	  devices_alert.getWindow().setLayout((int) (displayRectangle.width() *0.9f), (int) (displayRectangle.height() * 0.7f));
	          Logger.i("RTTViewer_Activity_Main", "portrait", false);
	        }
		}
		
		if(createDlg != null && createDlg.isShowing()){
			if(orientation == Configuration.ORIENTATION_LANDSCAPE){
	        	createDlg.getWindow().setLayout((int) (displayRectangle.width() *0.7f), (int) (displayRectangle.height() * 0.8f));
	        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
	        	   createDlg.getWindow().setLayout((int) (displayRectangle.width() *0.9f), (int) (displayRectangle.height() * 0.5f));
	        }
		}
	}

    private void init_map (){

        int map_type = settings.getInt("map_type", 1);
        FrameLayout map_layout = findViewById(R.id.viewer_mapview);

        boolean isApp30 = !CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean hdpi_map = settings.getBoolean("pref_hdpi_map", false);

        if (map_type == 1){

            mMapView = new MapView(this);

            String osm_folder = settings.getString("pref_map_folder", Commons.getMapPath(getApplicationContext()));

            if (!CustomTools.is_write_access(osm_folder)){
                osm_folder = getExternalFilesDir(null).getAbsolutePath() + "/osmdroid";
            }
            if (CustomTools.is_write_access(osm_folder)) {

                org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(new File(osm_folder));
                org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(new File(osm_folder + "/tiles"));
                org.osmdroid.config.Configuration.getInstance().setUserAgentValue("lgtmd");
            }else{
                if(!isApp30){
                    Commons.show_alert(this, getWindow(), getString(R.string.map_folder_error));
                }
            }

            mMapView.setTileProvider(new MapTileProviderBasic(getApplicationContext()));

            int tile = settings.getInt("map_param", 1);
            if (tile != 11) {
                mMapView.setMaxZoomLevel(19.9);
                setTile(tile);
            }


            if (tile == 11) {
                Commons.SetBingTile(this, mMapView);
            }

            if (tile == 11 ){
                mMapView.setTilesScaledToDpi(false);
            } else {
                mMapView.setTilesScaledToDpi(hdpi_map);
            }

            //==============================  Берем из настроек наличие интернета ========================
            boolean isOflineMap = settings.getBoolean("pref_offline_map", false);
            mMapView.setUseDataConnection(!isOflineMap);

        } else if (map_type == 2){

        String map_path = settings.getString("pref_mapsforge_folder",Commons.getAppPath(getApplicationContext()));
        AssetsRenderTheme renderTheme = null;
        AndroidGraphicFactory.createInstance(getApplication());

			//=============== создаем экземпляр класса AssetsRenderTheme
			try {
				renderTheme = new AssetsRenderTheme(getAssets(), "mapsforge/", "osmarender.xml");

			} catch (Exception e) {

				Logger.e("RTTViewer_Activity_Main", e.getMessage(), false);
			}

			mMapView = new MapView(this);
            if (FileUtils.isNewApiRequired()){
                String scop = FileUtils.getMapsForgeStorage(this);
                if (scop.length()==0){
                    showAppFolderDialog("mapsforge_folder_tree", getString(R.string.api31_mapsforge_folder_message), 20008, new CustomTools.OnFolderSelectListener() {
                        @Override
                        public void onPositivButtonClick() {

                        }

                        @Override
                        public void onNegativeButtonClick() {
                            mapLayerUndo();
                        }

                        @Override
                        public void onCancelDialog() {

                            mapLayerUndo();
                        }
                    });
                } else {
                    final Uri uri = Uri.parse(scop);
                    DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                    String path = FileUtils.getFullPathFromTreeUri(this, uri);

                    Logger.v("RTTViewer_Activity_Main", "Found file " + uri.getPath() + " path: " + path, true);
                    MapFile map = null;

                    if (documentFile!=null && documentFile.exists() && documentFile.canRead()) {

                        Logger.v("RTTViewer_Activity_Main", "Mapsforge folder access granted", true);
                        DocumentFile[] documentList = documentFile.listFiles();
                        Logger.v("RTTViewer_Activity_Main", "Mapsforge folder access granted.", true);
                        int search_index = 0;
                        if (documentList != null) {
                            List<MapFile> mapFilesList = new ArrayList<>();
                            for (DocumentFile currentDocument : documentList) {
                                if (currentDocument.canRead() && currentDocument.getName().toLowerCase().endsWith(".map")) {
                                    try {
                                        map = new MapFile((FileInputStream) getContentResolver().openInputStream(currentDocument.getUri()));
                                        mapFilesList.add(map);
                                        search_index++;
                                        Logger.v("RTTViewer_Activity_Main", "Found file " + currentDocument.getName() + " with size " + currentDocument.length() + " URI " + currentDocument.getUri().getLastPathSegment() + ". File loaded", true);
                                    } catch (Exception e) {
                                        //ошибка обработки файла
                                        e.printStackTrace();
                                        Logger.v("RTTViewer_Activity_Main", "Found file " + currentDocument.getName() + " with size " + currentDocument.length() + " URI " + currentDocument.getUri().getLastPathSegment() + ". File corrupted", true);

                                    }
                                }
                            }
                            Logger.v("RTTViewer_Activity_Main", "Loaded " + search_index + " map files.", true);
                            if (search_index!=0){
                                MapsForgeTileSource tileSource = MapsForgeTileSource.createFromFiles(findMapFiles(path).toArray(new File[0]), renderTheme, "osmarender.xml");
                                MapsForgeTileProvider tileProvider = new MapsForgeTileProvider(new SimpleRegisterReceiver(this), tileSource, null);
                                tileProvider.clearTileCache();
                                mMapView.setTileProvider(tileProvider);
                            } else {
                                downloadMapDialog(R.string.map_nofiles_message);

                            }
                        }
                        if (search_index==0)downloadMapDialog(R.string.map_nofiles_message);
                    } else {
                        downloadMapDialog(R.string.mapsforge_scoped_empty_message);
                    }
                }


            }else {
                Set<File> mapFilesList = findMapFiles(map_path);
                if (mapFilesList.size()==0)downloadMapDialog(R.string.map_nofiles_message);
                File[] mapFiles = mapFilesList.toArray(new File[mapFilesList.size()]);

                try {
                    if (!FileUtils.isNewApiRequired()){
                        MapsForgeTileSource tileSource = MapsForgeTileSource.createFromFiles(mapFiles, renderTheme, "osmarender.xml");
                        MapsForgeTileProvider tileProvider = new MapsForgeTileProvider(new SimpleRegisterReceiver(this), tileSource, null);
                        tileProvider.clearTileCache();
                        mMapView.setTileProvider(tileProvider);
                    }

                    checkMapsForgeFile(mapFiles);

                } catch (RuntimeException e) {
                    e.printStackTrace();
                    checkMapsForgeFile(mapFiles);
                }
            }
		}

		MapView.LayoutParams p = new MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT, null, 0, 0, 0);
        mMapView.setBuiltInZoomControls(false);
		mMapView.setMultiTouchControls(true);
		mMapView.setMapOrientation(0);

		mMapController = (MapController) mMapView.getController();
		mMapController.setZoom(16);

        //============ создаем элементы управления масштабированием карты; при нажатии кнопки
		// zoomIN/zoomOUT масштаб карты увеличивается/уменьшается на один пункт
		// =================================================================

		zoomControls = (ZoomControls) findViewById(R.id.zoomcontrols);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMapController.zoomIn();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMapController.zoomOut();
			}
		});

        //===================================  Определяем что карта сдвинулась по часам =========================
        //====================================================================================================
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Get the MotionEvent object and store the x y coordinates.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the x y coordinates when the finger is placed on the screen.

                        Logger.i("RTTViewer_Activity_Main", "ACTION_DOWN", false);
                        move_counter = 0;
                        interval = System.currentTimeMillis();

                        xPos = event.getRawX();
                        yPos = event.getRawY();
                        if (zoom_timer!=null){
                            zoom_timer.cancel();
                            zoom_timer = null;
                        }

                        if (!isResizeZone) {

                            ((ImageView) findViewById(R.id.rotate_map_img)).setVisibility(View.VISIBLE);
                            zoom_layout.setVisibility(View.VISIBLE);
                            if (layerButton != null) layerButton.setVisibility(View.VISIBLE);
                            if (settings.getBoolean("pref_hide_bottom_panel", true)) {
                                if (getSupportFragmentManager().findFragmentByTag("trackfragment") == null) {
                                    if (track_mode) {
                                        bottom_track_panel.setVisibility(View.VISIBLE);

                                    } else if (stat_objects_mode) {
                                        bottom_objects_panel.setVisibility(View.VISIBLE);
                                    } else if (zone_mode) {
                                        bottom_zone_panel.setVisibility(View.VISIBLE);
                                    } else {
                                        bottom_panel.setVisibility(View.VISIBLE);
                                    }
                                    if (trackOptionsCV.getVisibility() != View.VISIBLE)
                                        btn_hide_top.setVisibility(View.VISIBLE);
                                }
                            }

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorCard.getLayoutParams();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            } else {
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                        } else {
                            bottom_zone_panel.setVisibility(View.INVISIBLE);
                            zoom_layout.setVisibility(View.VISIBLE);
                            if (layerButton != null) layerButton.setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.rotate_map_img)).setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        Logger.i("RTTViewer_Activity_Main", "ACTION_UP", false);
                        SetZoomTime();

                        dx = mMapView.getMapScrollX();
                        dy = mMapView.getMapScrollY();

                        if (Math.abs(dx) > 30 || Math.abs(dy) > 30) {

                            if (myLocationoverlay != null) {
                                myLocationoverlay.disableFollowLocation();
                                myLocationoverlay.setRotation(false);
                            }
                            center_on_device = false;
                        }
                        if (!center_on_device || isMyLocation) {
                            //Возврат к трекеру по таймеру
                            if (return_tracker_timer!=null) {
                                return_tracker_timer.cancel();
                                return_tracker_timer = null;
                            }
                            if (settings.getBoolean("pref_return_track", false) && !zone_mode) {

                                int st;
                                try{
                                    st = Integer.valueOf(settings.getString("pref_return_time", "20"));
                                }catch (NumberFormatException ne){
                                    st = 20;
                                }
                                if (return_tracker_timer==null) {
                                    return_tracker_timer = new Timer();
                                    if (st<=0) st = 20;
                                    return_tracker_timer.schedule(new ReturnToObject(), st * 1000);
                                }
                            }
                        }
                        move_counter = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Logger.i("RTTViewer_Activity_Main", "ACTION_MOVE", false);

                        move_counter++;
                        // Calculate the distance moved

                        dx = event.getRawX()- xPos;
                        dy = event.getRawY() - yPos;
                }
                return false;

            }
        });

        initGeozone();
        init_traffic();
        init_path();
        init_mylocation();
        init_point();

        mMapView.addMapListener(new DelayedMapListener(new MapListener() {

            @Override
            public boolean onZoom(final ZoomEvent zoomEvent) {

                 //Убираем маркеры при изменении зума
                boolean trackview_clear_flag = bottom_menu_text != null && bottom_menu_text.getText().equals(getString(R.string.viewer_trackview_clear));

                if (track_mode || trackview_clear_flag) {
                     TrackPath.clearMarkers(mMapView, trackParams.getZoomTrack());

                }

                return true;
            }

            @Override
            public boolean onScroll(final ScrollEvent event) {
                return false;
            }
        }));

		map_layout.addView(mMapView, p);

        paint = findViewById(R.id.paintingSurface);
        paint.init(mMapView);
        paint.setMode(CustomPaintingSurface.Mode.Polygon);
    }

    private void mapLayerUndo() {
        if (oldMapLayer!=-1 && oldMapType!=-1){
            settings.edit().putInt("map_param", oldMapLayer).commit();
            settings_editor.putInt("map_type", oldMapType).commit();
        }else{
            settings_editor.putInt("map_param", 1).commit();
            settings_editor.putInt("map_type", 1).commit();
            settings_editor.putBoolean("pref_offline_map",false).commit();
        }
        reloadMapData();
    }


    private void downloadMapDialog(int text_id){
        if (mapFolderDialog!=null){
            if (mapFolderDialog.isShowing())return;
        }
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  inflater.inflate(R.layout.dlg_two_buttons, null, false);
        mapFolderDialog = new Dialog(this, android.R.style.Theme_Panel);
        Rect displayRectangle = new Rect();
        Window window = mapFolderDialog.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        mapFolderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mapFolderDialog.setContentView(view);
        mapFolderDialog.setCancelable(true);

        mapFolderDialog.setCanceledOnTouchOutside(false);
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation){

            case Configuration.ORIENTATION_PORTRAIT:
                mapFolderDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.5f));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mapFolderDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.8f));
                break;
        }

        Button cancel_btn = mapFolderDialog.findViewById(R.id.cancel_btn_dlg);
        cancel_btn.setVisibility(View.GONE);
        Button ok_btn = mapFolderDialog.findViewById(R.id.apply_btn_dlg);
        ok_btn.setText(getString(R.string.map_settings_go_text));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Main.this, Activity_Settings_Map.class);

                startActivityForResult(intent, 20003);
                mapFolderDialog.dismiss();
            }
        });

        mapFolderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                settings.edit().putInt("map_param", oldMapLayer).commit();
                settings_editor.putInt("map_type", oldMapType).commit();
                Logger.d("RTTViewer_Activity_Main", "Map layer = "+oldMapLayer + ". Map type = "+oldMapType,false);
                reloadMapData();
            }
        });

        TextView textView = mapFolderDialog.findViewById(R.id.caption_text);
        textView.setText(getString(text_id));

        mapFolderDialog.show();
    }

    private void checkMapsForgeFile(File[] mapFiles){
        if (mapFiles.length == 0){
            if (errorCard!=null) {showErrorMessage(getString(R.string.mapsforge_no_data));}
            return;
        }

        if(((TextView) findViewById(R.id.error_message)).getText().equals(getString(R.string.mapsforge_no_data))){
            errorCard.setVisibility(View.GONE);
        }

        RuntimeException ex = null;
        int i = 0;
        try{
            for (i=0;i<mapFiles.length;i++) {
                MapFile mp = new MapFile(mapFiles[i]);
            }
        }catch (RuntimeException e){
            ex = e;
        }

        if (ex!=null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Panel));
            ad.setTitle(getString(R.string.error));  // заголовок

            String[] mp = ex.getMessage().split(":");
            long size = 0;
            try{
                size = Long.valueOf(mp[1].trim())/1048576;
            }catch (RuntimeException runtimeException){

            }
            String question;
            if (size!=0){
                question = mapFiles[i].getName()+"\n"+getString(R.string.map_load_error)+" "+String.valueOf(size)+" Mb\n"+getString(R.string.map_question_error);
            }else{
                question  = mapFiles[i].getName()+"\n"+getString(R.string.map_load1_error)+" "+getString(R.string.map_question_error);
            }
            ad.setMessage(question);  // сообщение

            final File finalMaps = mapFiles[i];
            ad.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finalMaps.delete();
                    finish();
                }
            });
            ad.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                }
            });
            ad.show();  // показываем Alert


        }


    }

	private void setTile(int param) {
		switch (param) {
		case 1:// Mapnik
			mMapView.setTileSource(TileSourceFactory.MAPNIK);
			break;
		case 2:// OpenStreetMapDE
			XYTileSource OpenStreetMapDE = new XYTileSource("OpenStreetMap.DE",
					1, 20, 256, ".png",
					new String[] {
							"https://a.tile.openstreetmap.de/tiles/osmde/",
							"https://b.tile.openstreetmap.de/tiles/osmde/",
							"https://c.tile.openstreetmap.de/tiles/osmde/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapDE);
			break;
		case 3: // OpenStreetMapHOT
			XYTileSource OpenStreetMapHOT = new XYTileSource("OpenStreetMap.HOT",
					1, 20, 256, ".png",
					new String[] {
							"https://a.tile.openstreetmap.fr/hot/",
							"https://b.tile.openstreetmap.fr/hot/",
							"https://c.tile.openstreetmap.fr/hot/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapHOT);
			break;			
		case 4:// OpenStreetMapFR
			XYTileSource OpenStreetMapFR = new XYTileSource(
					"OpenStreetMap.France", 1, 20, 256, ".png", new String[] {
							"https://a.tile.openstreetmap.fr/osmfr/",
							"https://b.tile.openstreetmap.fr/osmfr/",
							"https://c.tile.openstreetmap.fr/osmfr/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapFR);
			break;
		case 5: // Topo
			XYTileSource OpenTopoMap = new XYTileSource("OpenTopoMap",
					1, 20, 256, ".png",
					new String[] { "https://a.tile.opentopomap.org/",
							"https://b.tile.opentopomap.org/",
							"https://c.tile.opentopomap.org/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenTopoMap);
			break;
		case 6:// CyclOSM
			XYTileSource OpenCycleMap = new XYTileSource("CyclOSM",
					1, 20, 256, ".png",
					new String[] {
							"https://dev.a.tile.openstreetmap.fr/cyclosm/",
							"https://dev.b.tile.openstreetmap.fr/cyclosm/",
							"https://dev.c.tile.openstreetmap.fr/cyclosm/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenCycleMap);
			break;
		case 7: // Hydda
			XYTileSource Hydda = new XYTileSource("Hydda.Full",
					1, 20, 256, ".png",
					new String[] {  "https://a.tile.openstreetmap.se/hydda/full/",
							"https://b.tile.openstreetmap.se/hydda/full/",
							"https://c.tile.openstreetmap.se/hydda/full/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(Hydda);
			break;
		case 8: // Stamen Terrain
			XYTileSource StamenTerrain = new XYTileSource("Stamen.Terrain",
					1, 20, 256, ".png",
					new String[] { "https://stamen-tiles-a.a.ssl.fastly.net/terrain/",
							"https://stamen-tiles-b.a.ssl.fastly.net/terrain/",
							"https://stamen-tiles-c.a.ssl.fastly.net/terrain/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(StamenTerrain);
			break;
		case 9: // CartoDB Voyager
			XYTileSource CartoVoyager = new XYTileSource("CartoDB.Voyager",
					1, 20, 256, ".png",
					new String[] { "https://a.basemaps.cartocdn.com/rastertiles/voyager/",
							"https://b.basemaps.cartocdn.com/rastertiles/voyager/",
							"https://c.basemaps.cartocdn.com/rastertiles/voyager/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(CartoVoyager);
			break;			
		case 11: // Bing
			Commons.SetBingTile(this ,mMapView);
			break;
		default:
			break;
		}
		// user-defined tile sources are stored with ids starting from 14
		if (param>=14) {

			Tile tile = null;
			String deviceTiles = settings.getString("user_tiles","");
			if (deviceTiles.length()!=0) {
				ArrayList<Tile> userTiles = (new Gson()).fromJson(deviceTiles,new TypeToken<ArrayList<Tile>>(){}.getType());
				if (userTiles!=null && userTiles.size()!=0)
					for (Tile t : userTiles) {
						 if (t.getId()==param) tile = t;
					}
			}
			if (tile!=null) {
				XYTileSource UserTile = new XYTileSource(tile.getName(),
					1, 20, 256, ".png", tile.getServers().toArray(new String[tile.getServers().size()]),
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
					mMapView.setTileSource(UserTile);
			}
			else {
				mMapView.setTileSource(TileSourceFactory.MAPNIK);
				settings_editor.putInt("map_param", 1).commit();
				settings_editor.putInt("map_type", 1).commit();
				settings_editor.putBoolean("pref_offline_map", false).commit();
			}
		}

		if (needClearCache) {
			needClearCache = false;
		}
		
	}		
	
	private void initGeozone() {
		geoZone1 = new Polygon(mMapView);
		geoZone2 = new Polygon(mMapView);
		geoZone3 = new Polygon(mMapView);
		geoZone4 = new Polygon(mMapView);
		geoZone1.setFillColor(Color.argb(70, 0, 255, 0));
		geoZone1.setStrokeColor(Color.GREEN);
		geoZone1.setStrokeWidth(2);
		geoZone2.setFillColor(Color.argb(70, 255, 0, 0));
		geoZone2.setStrokeColor(Color.RED);
		geoZone2.setStrokeWidth(2);
		geoZone3.setFillColor(Color.argb(70, 0, 0, 255));
		geoZone3.setStrokeColor(Color.BLUE);
		geoZone3.setStrokeWidth(2);
		geoZone4.setFillColor(Color.argb(70, 255, 255, 0));
		geoZone4.setStrokeColor(Color.YELLOW);
		geoZone4.setStrokeWidth(2);
		mMapView.getOverlays().add(geoZone1);
		mMapView.getOverlays().add(geoZone2);
		mMapView.getOverlays().add(geoZone3);
		mMapView.getOverlays().add(geoZone4);
	}

	private void init_traffic() {
		int res = 256;
		if (settings.getBoolean("pref_hdpi_map", false)) {
    		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	res = (int)(256 * metrics.density);			
		}
		tile_provider_traffic = new MapTileProviderBasic(getApplicationContext());
        tile_provider_traffic.setTileRequestCompleteHandler(mMapView.getTileRequestCompleteHandler());
		tiles_overlay_traffic = new YandexTilesOverlay(tile_provider_traffic, getBaseContext(), res);
		tiles_overlay_traffic.setEnabled(false);
		tiles_overlay_traffic.setUseDataConnection(false);
		String timestamp_prev = settings.getString("traffic_timestamp","");
		if (timestamp_prev!=null && !timestamp_prev.equals("")) {
			tile_provider_traffic.setTileSource(
					TileUpdater.get_new_tile_source(timestamp_prev, res));
		}
		mMapView.getOverlayManager().add(tiles_overlay_traffic);
	}	

	private void init_path() {
		mPathOverlay = new Polyline(mMapView);
		Paint mPaint;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(10, 153, 255));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(GetStrokeWidth());
		mPathOverlay.getPaint().set(mPaint);
		mPathOverlay.setOnClickListener((Polyline polyline, MapView mapView, GeoPoint eventPos) -> {
		    if (mMapView != null)
		    	InfoWindow.closeAllInfoWindowsOn(mMapView);
		    return true;
		});
		mMapView.getOverlays().add(mPathOverlay);
	}	

	private void init_mylocation(){
		GpsMyLocationProvider prov = new GpsMyLocationProvider(getBaseContext());
		myLocationoverlay = new Overlay_MyLocation(
				Activity_Main.this, mMapView, prov);
		myLocationoverlay.setDrawAccuracyEnabled(true);
		myLocationoverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (myLocationoverlay.getMyLocation() != null) {
							mMapController.animateTo(myLocationoverlay.getMyLocation());
							mMapController.setCenter(myLocationoverlay.getMyLocation());
						}							
					}
				});
			}
		});
		mMapView.getOverlays().add(myLocationoverlay);
	}
	
	private void init_point() {
		Drawable newMarker = this.getResources().getDrawable(R.drawable.sh_red);
		int markerWidth = newMarker.getIntrinsicWidth();
		int markerHeight = newMarker.getIntrinsicHeight();
		newMarker.setBounds(0, markerHeight, markerWidth, 0);
		my_overlay = new Overlay_DevicePoint(newMarker, this, onDevTap);
		my_overlay.SetTag(1);
		mMapView.getOverlays().add(my_overlay);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("clear_cache",needClearCache);
		outState.putString("user",oldUsername);
	}	

	@Override
	public void onResume() {
		Commons.initLocale(this);
		Logger.i("RTTViewer_Activity_Main", "onResume", false);
		isStart = true;
		String login_name = settings.getString("pref_lgt_login", "");
		toolbar.setTitle(getString(R.string.nav_account_name) + " "
				+ (login_name.equals("") ? " " + getString(R.string.demo_mode_message)
						: tarifParams.isHideAccount() ? " -" : login_name)
				+" "
				+ getString(R.string.nav_account_balance)
				+ " -"
				);

		if (!login_name.equals("")) {
			getBalance();
		}
		else {
			Menu menu = navigationView.getMenu();
			MenuItem mi = menu.findItem(R.id.nav_name);
			mi.setTitle(getString(R.string.nav_account_log));
			mi = menu.findItem(R.id.nav_tarif);
			mi.setTitle(getString(R.string.nav_account_tarif) + " -");
			mi.setVisible(false);
			mi = menu.findItem(R.id.nav_balance);
			mi.setTitle(getString(R.string.nav_account_balance) + " -");
			mi.setVisible(false);
		}

		downloadReceiver = Commons.registerDownloadReceivr(this);

		if (!settings.getString("pref_language", "1").equals(
				String.valueOf(lang_pref))) {
			recreate();
		}
		
		if (!oncreate) {
			Logger.i("RTTViewer_Activity_Main", "onResume", false);

			try {
				Logger.v("RTTViewer_Activity_Main","register receiver", true);
				registerReceiver(bcreceiver,intent_filter);
			}
			catch (RuntimeException e) {
				Logger.v("RTTViewer_Activity_Main","register receiver exception", false);
			}
				if (IsAutoUpdate() && !settings.getString("checked_items", "").equals("")) {
					if (update_position_timer == null)
						update_position_timer = new Timer();
					else {
						update_position_timer.cancel();
						update_position_timer = new Timer();
					}
					int time = GetUpdateTime(settings.getString(
							"pref_auto_update_position", ""));
					if (time <= 0)
						time = 10 * 1000;
					try {
						update_position_timer.schedule(new UpdatePosition(), 0, time);
					} catch (NullPointerException e) {
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}
				}			

			if (settings.getBoolean("pref_screen_on", false))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			boolean offline_map = settings.getBoolean("pref_offline_map", false);
			if (mMapView != null) {
				mMapView.setUseDataConnection(!offline_map);
			}

			if (is_location_enable) {
				if (myLocationoverlay != null) {
					myLocationoverlay.enableMyLocation();
					myLocationoverlay.enableFollowLocation();
					is_location_enable = false;
				}
			}
			
			CardView cardView = (CardView) findViewById(R.id.nodevice_card);

			if (cardView.getVisibility() == View.VISIBLE) {
				cardView.setVisibility(View.INVISIBLE);
				progress.setVisibility(ProgressBar.VISIBLE);
				Commons.TaskUpdateDevicesList updateDevicesList = 
								new Commons.TaskUpdateDevicesList(this);
				updateDevicesList.delegate = this.taskListener;
				updateDevicesList.execute();				
			} 
		}
		
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.i("RTTViewer_Activity_Main", "onPause", true);
		super.onPause();

		if (zone != null)
			zone.stopLoad();


		if (myLocationoverlay != null)
			if (myLocationoverlay.isMyLocationEnabled()) {
				is_location_enable = true;
				myLocationoverlay.disableMyLocation();
				myLocationoverlay.disableFollowLocation();
			}

		if (update_position_timer != null) {
			update_position_timer.cancel();
			update_position_timer = null;
		}

	    if (return_tracker_timer != null)
	    	if (settings.getBoolean("pref_return_track", false)) {
	    		return_tracker_timer.cancel();
	    		return_tracker_timer = null;
	    	}
	    
		if (devicesPosition != null && !devicesPosition.isCancelled())
			devicesPosition.cancel(false);
		
	    try {
	    	Logger.v("RTTViewer_Activity_Main", "unregister receiver", false);			
	    	unregisterReceiver(bcreceiver);
		}
		catch (RuntimeException e) {
			Logger.v("RTTViewer_Activity_Main", "register receiver exception", false);
		}
	    
	    if (settings.getBoolean("pref_screen_on", false))
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   
	    oncreate = false;
	    
	    Commons.unregisterDownloadReceiver(this ,downloadReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStart = false;
	}

	@Override
	protected void onDestroy() {
		AndroidGraphicFactory.clearResourceMemoryCache();
		super.onDestroy();
	}
	
	private class UpdatePosition extends TimerTask {

		@Override
		public void run() {
			if (devicesPosition != null) {
				if (devicesPosition.getStatus() != AsyncTask.Status.FINISHED) {
					Logger.v("RTTViewer_Activity_Main", "Get device position task not completed. Stop force", true);
					devicesPosition.cancel(true);
				}
			}
			
			Activity_Main.this.startDevicePositionTask();
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Logger.v("RTTViewer_Activity_Main", "Timer Update Position", true);
						
					} catch (NullPointerException e) {
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}
				}
			});
		}
	}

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

    /**
     * Установить папку приложения
     *
     * @param uri путь
     */
    private boolean setAppFolder(Uri uri) {

        if (uri != null) {
            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);
            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "app_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_app_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            // установка папки логов
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Logger.setLogFolder(uri);

            //- если вновь выбранный путь и путь на карты/тайлы совпадают и путь к картам не выбран
            // как папка, то считываем его также и как к папке для карт тоже
            if (( settings.getString("pref_map_folder", "")).equals(path)
               && settings.getString("map_folder_tree", "").isEmpty()){
               settings_editor.putString("map_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь к mapsforge совпадают и путь к mapsforge
            // не выбран как папка, то считываем его также и как к папке mapsforge
            if ((settings.getString("pref_mapsforge_folder", "")).equals(path)
                    && settings.getString("mapsforge_folder_tree", "").isEmpty()) {
                settings_editor.putString("mapsforge_folder_tree", uri.toString()).commit();
            }
            return true;
        }

        return false;
    }

    /**
     * Установить папку карт
     *
     * @param uri путь
     */
    private boolean setMapFolder(Uri uri) {

        if (uri != null) {
            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);

            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "map_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_map_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            //- если вновь выбранный путь и путь к папке приложения совпадают и папка приложения не выбрана
            // как папка, то считываем его также и как к папке приложения
            if (settings.getString("pref_app_folder", "").equals(path)
                    && settings.getString("app_folder_tree", "").isEmpty()){
                settings_editor.putString("app_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь к mapsforge совпадают и путь к mapsforge
            // не выбран как папка, то считываем его также и как к папке mapsforge
            if ((settings.getString("pref_mapsforge_folder", "")).equals(path)
                    && settings.getString("mapsforge_folder_tree", "").isEmpty()) {
                settings_editor.putString("mapsforge_folder_tree", uri.toString()).commit();
            }

            return true;
        }
        return false;
    }

    /**
     * Установить папку mapsforge
     *
     * @param uri путь
     */
    private boolean setMapsforgeFolder(Uri uri) {
        if (uri != null) {

            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);

            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "mapsforge_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_mapsforge_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            //- если вновь выбранный путь и путь к папке приложения совпадают и папка приложения не выбрана
            // как папка, то считываем его также и как к папке приложения
            if (settings.getString("pref_app_folder", "").equals(path)
                    && settings.getString("app_folder_tree", "").isEmpty()) {
                settings_editor.putString("app_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь на карты/тайлы совпадают и путь к картам
            // не выбран как папка, то считываем его также и как к папке для карт
            if (settings.getString("pref_map_folder", "").equals(path)
                    && settings.getString("map_folder_tree", "").isEmpty()) {
                settings_editor.putString("map_folder_tree", uri.toString()).commit();
            }

            return true;
        }
        return false;
    }

    private void reloadMapData()
    {
        double zoom = 0;
        IGeoPoint map_center = null;
        if(mMapView != null)
            zoom = mMapView.getZoomLevelDouble();

        if(mMapView != null)
           map_center = mMapView.getMapCenter();

        FrameLayout map = (FrameLayout)findViewById(R.id.viewer_mapview);
        if(mMapView != null) {
            map.removeView(mMapView);
            mMapView = null;
        }

        if(errorCard != null)
            errorCard.setVisibility(View.GONE);

        CardView noDeviceCard = (CardView)findViewById(R.id.nodevice_card);
        noDeviceCard.setVisibility(View.GONE);

        setStartParams();
        init_map();
        createActivity();

        if(path_activated) {
            // если координаты есть, то инициализация пути
            if(trackerPathViewModel.getStopLocation() != null &&
                    trackerPathViewModel.getPointType() != -1)
                DrawPathToDevice(trackerPathViewModel.getStopLocation(),
                        trackerPathViewModel.getPointType(),
                            trackerPathViewModel.getPathMode());
        }

        if(mMapView != null && mMapController != null) {
            if (zoom != 0 && map_center != null) {
                mMapController.setZoom(zoom);
                mMapController.setCenter(map_center);
                StartTimer();
            }
            else
            {
                if(current_device != null)
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapController.setCenter(current_device);
                        }
                    });
            }
        }
    }

    private void getBalance() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int reg_state = settings.getInt("reg_state", -1);
        final String login = settings.getString("pref_lgt_login", "");
        final String passwd = settings.getString("pref_lgt_passwd", "");

        if (((login.equals("") || passwd.equals("")) || reg_state > 0))
            return;

        Connection.TaskAccountInfo info = new Connection.TaskAccountInfo(this.getApplicationContext());

        info.delegate = new CheckLoginTaskComplete() {
            @Override
            public void checkLoginProcessFinish(String result) {
                if (result != null && !result.equals("")) {
                    try {
                        Logger.d("RTTViewer_Activity_Main", "Load account finished", false);
                        JSONObject jObj = new JSONObject(result);
                        if (jObj.getString("result").equals("1000")) {

                            if(tarifParams == null) {
                                tarifParams = new TarifParams(getApplicationContext());
                            }

                            boolean denyEnglishLanguage  = tarifParams.isDenyEnglishLanguage();
                            boolean denyRussianLanguage  = tarifParams.isDenyRussianLanguage();

                            tarifParams.setParamsFromJson(result);

                            if(tarifParams.isDenyEnglishLanguage()) {

                                // записываем язык в настройки
                                String current_language = getResources().getConfiguration().locale.getLanguage();
                                settings.edit().putString("pref_language", "2").commit();

                                if(!denyEnglishLanguage) {
                                    // запоминаем позицию интервала автообновления, чтобы восстановить её после смены языка
                                    final String[] pref_val = getResources().getStringArray(R.array.update_time);
                                    int update_id = 0;
                                    for(int i=0; i < pref_val.length; i++)
                                        if(pref_val[i].equals(settings.getString("pref_auto_update_position", ""))) update_id = i;

                                    Commons.setLocale(Activity_Main.this, 2);

                                    MainSettingsFragment.set_web_param_table(Activity_Main.this);

                                    settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[update_id])
                                            .commit();

                                    setRewriteWebParams();
                                    recreate();
                                }
                            }

                            if(tarifParams.isDenyRussianLanguage()) {
                                // записываем язык в настройки
                                String current_language = getResources().getConfiguration().locale.getLanguage();
                                settings.edit().putString("pref_language", "1").commit();

                                if(!denyRussianLanguage) {
                                    // запоминаем позицию интервала автообновления, чтобы восстановить её после смены языка
                                    final String[] pref_val = getResources().getStringArray(R.array.update_time);
                                    int update_id = 0;
                                    for (int i = 0; i < pref_val.length; i++)
                                        if (pref_val[i].equals(settings.getString("pref_auto_update_position", ""))) update_id = i;

                                    Commons.setLocale(Activity_Main.this, 1);

                                    MainSettingsFragment.set_web_param_table(Activity_Main.this);

                                    settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[update_id])
                                            .commit();

                                    setRewriteWebParams();
                                    recreate();
                                }
                            }

                            checkEnabledLanguage();

                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*")) {
                                // проверяем - нужно ли скрыть данные об аккаунте
                                if (tarifParams.isHideFinance() || tarifParams.isHideAccount()) {

                                     String str_title = " ";
                                    if(!tarifParams.isHideAccount()) {
                                        // "Аккаунт *************"
                                        str_title = getString(R.string.nav_account_name) + " " +  login ;
                                    }
                                    else if(!tarifParams.isHideFinance() && tarifParams.isBalanceVisible()) {
                                        // " Баланс 0.8 "
                                        str_title =  " " +  getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ";
                                    }
                                    else
                                        str_title = "";

                                    toolbar.setTitle(str_title.length() > 0 ? str_title :
                                            getString(R.string.app_name));

                                } else {
                                    // Показываем обычный баланс
                                    if(tarifParams.isBalanceVisible())
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login + " " + getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ");
                                    else
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login);
                                }
                            }
                            else {

                                if (!tarifParams.isHideFinance() && !tarifParams.isHideAccount()) {
                                    if (tarifParams.isBalanceVisible()) {
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login + " " +
                                                getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " " + jObj.getString("vlt"));
                                    }
                                    else
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login);

                                }
                                else {
                                    String str_title = " ";
                                    if(!tarifParams.isHideAccount()) {
                                        str_title = getString(R.string.nav_account_name) + " " + login;
                                    }
                                    else if(!tarifParams.isHideFinance() && tarifParams.isBalanceVisible())
                                    {
                                        // " Баланс 0.8 USD"
                                        str_title =  " " +  getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " "  + jObj.getString("vlt");
                                    }
                                    else
                                        str_title = "";

                                    toolbar.setTitle(str_title.length() > 0 ? str_title :
                                                getString(R.string.app_name));
                                }
                            }

                            Menu nav_Menu = navigationView.getMenu();

                            MenuItem account_name = nav_Menu.findItem(R.id.nav_name);
                            account_name.setTitle(getString(R.string.nav_account_name) + " " + login);

                            MenuItem tarif_name = nav_Menu.findItem(R.id.nav_tarif);

                            MenuItem item_device = nav_Menu.findItem(R.id.nav_device);

                            if(tarifParams.isHideSettings()){
                                item_device.setVisible(false);
                            }

                            String webPlatform = WebApi.getMonitoringPlatform(Activity_Main.this, "");
                            if(!webPlatform.equals("") && !WebApi.equalMainDomain(webPlatform))
                                tarif_name.setEnabled(false);
                            else
                                tarif_name.setEnabled(true);

                            Button tracker_button = (Button)findViewById(R.id.tracker_button);

                            if(tarifParams.isHideSettings())
                                tracker_button.setVisibility(View.GONE);
                            else
                                tracker_button.setVisibility(View.VISIBLE);

                            if(tarifParams.isHideAccount())
                                 account_name.setTitle(getString(R.string.quit_account));

                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*")) {
                                tarif_name.setTitle(getString(R.string.nav_account_tarif) + " -");
                            } else {
                                tarif_name.setTitle(getString(R.string.nav_account_tarif) + " " + jObj.getString("tarname"));
                            }

                            tarif_name.setVisible(true);

                            tarifType = tarifParams.getTarifType();

                            if (!jObj.isNull("notrack"))
                                noTrack = jObj.getInt("notrack");
                            else
                                noTrack = 0;

                            if (!jObj.isNull("chat")) chat = jObj.getInt("chat");

                            if (!jObj.isNull("start")) startDate = jObj.getString("start");

                            if (!jObj.isNull("stop")) stopDate = jObj.getString("stop");

                            MenuItem balance = (MenuItem) nav_Menu.findItem(R.id.nav_balance);
                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*"))
                            {
                                if(!tarifParams.isHideFinance()) {
                                    if(tarifParams.isBalanceVisible()) {
                                        // "Баланс 0.8 "
                                        balance.setTitle(getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ");
                                        balance.setVisible(true);
                                    } else
                                        balance.setVisible(false);
                                }
                                else {
                                    balance.setVisible(false);
                                }
                            }
                            else {
                                if(!tarifParams.isHideFinance()) {
                                    if(tarifParams.isBalanceVisible()) {
                                        // "Баланс 0.8 USD"
                                        balance.setTitle(getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " " + jObj.getString("vlt"));
                                        balance.setVisible(true);
                                    } else
                                        balance.setVisible(false);
                                }
                                else {
                                        balance.setVisible(false);
                                }
                            }

                            // при закрытом аккаунте запрещаем нажимать на кнопку "Баланс"
                            if(tarifParams.isDenyPay()) {
                                balance.setEnabled(false);
                            }

                        } else if(jObj.getString("result").equals("1002")) {
                        } else if(jObj.getString("result").equals("1003")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        info.execute(login, passwd, Commons.getCurrentLocale(this.getApplicationContext()));
    }

    private boolean isBalanceVisible()
    {
        String acctype = settings.getString("rst", "0000");
        return Integer.parseInt(String.valueOf(acctype.charAt(0))) == 0;
    }

    private void SetBntSelect() {
        if (devices == null)
            devices = new ArrayList<>();
        else
            devices.clear();
        try {
            devices = Commons.ParseDevices(this,
                    settings.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            Logger.e("RTTViewer_Activity_Main", "", e, false);
        }

        createLinkDevices();
        CreateDevicesList();
    }

    private void SetBntUpdateData() {
        update_data_text = findViewById(R.id.update_data_text);
        LinearLayout bntUpdate = (LinearLayout) findViewById(R.id.update_data);
        bntUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                boolean isChecked = false;
                for (Commons.DeviceInfo d: devices) {
                    if (d.isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
                if(!isChecked) {
                    if(devices.size() != 0)
                       CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_noactive_toast1));
                    else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_noactive_toast));
                } else if(settings.getString("pref_lgt_login", "").equals("") &&
                        settings.getString("pref_lgt_passwd", "").equals("")) {
                    showDemoAlert();
                } else if(!settings.getString("pref_lgt_login", "").equals("") &&
                        settings.getString("pref_lgt_login", "").contains("*"))
                {
                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                } else if (settings.getInt("apppass", 0) != 0) {
                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                } else {
                    createZoneDialog();
                }
            }
        });
    }

    private void SetBtnCentred() {
        ImageButton rewind = (ImageButton) findViewById(R.id.btn_go_to_device);

        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationoverlay != null)
                    myLocationoverlay.disableFollowLocation();

                if (current_device != null)
                {
                    center_on_device = true;
                    isMyLocation = false;
                    mMapController.animateTo(current_device);
                    mMapController.setCenter(current_device);
                    // задаем положение с севера вверх
                    mMapView.setMapOrientation(0);
                    ShowTrackersPosition(true);
                    DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                }
            }
        });
    }

    private void SetBtnNext() {
        ImageButton next = (ImageButton) findViewById(R.id.btn_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 - следующее устройство
                IterateDevices(0);
            }
        });
    }

    private void SetBtnPreviouse() {
        ImageButton previouse = (ImageButton) findViewById(R.id.btn_previouse);

        previouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 - предыдущее устройство
                IterateDevices(1);
            }
        });
    }

    /** Нажатие на выбор трекеров (для multiple) */
    private void SetButtonSelectedList() {
        selected_text = findViewById(R.id.select_devices_text);
        LinearLayout select_devices = findViewById(R.id.select_devices);

        select_devices.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                selected_text.setTextColor(Color.GRAY);  // выставляем цвет текста
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = layoutInflater.inflate(R.layout.new_devices_list, null, false);

                LayoutInflater layoutInf = getLayoutInflater();
                View layout = layoutInf.inflate(R.layout.simple_list_title, null);
                TextView title = layout.findViewById(R.id.simple_title_text);
                title.setText(getString(R.string.signalling_set_tracker));

                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                /** формируем диалог */
                checked_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                checked_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                checked_dlg.setContentView(view);
                checked_dlg.setCancelable(true);
                checked_dlg.setCanceledOnTouchOutside(false);
                checked_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        selected_text.setTextColor(Color.WHITE);  // выставляем цвет текста
                        showTopPanel();

                        adapter = null;  //обнуляем адаптер обновлений
                    }
                });

                // Проверяем ориентацию экрана
                int orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                    checked_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.7f),(int) (displayRectangle.height() * 0.8f));
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait
                    checked_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.9f),(int) (displayRectangle.height() * 0.7f));
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }

                /** переходим по нажатию в окно настройки устройства */
                TextView no_devices;
                hideTopPanel();

                ArrayList<Tracker> trackerList = createTrakersList();

                no_devices = view.findViewById(R.id.no_devices);
                if (trackerList.size() == 0) {
                    no_devices.setVisibility(View.VISIBLE);

                    if (!tarifParams.isHideSettings()) {
                        no_devices.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checked_dlg != null) checked_dlg.dismiss();
                                selected_text.setTextColor(Color.WHITE);
                                Intent intent_settings = new Intent(Activity_Main.this, DeviceActivity.class);
                                intent_settings.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                                startActivityForResult(intent_settings, 500);
                            }
                        });
                    } else {
                        no_devices.setText(getString(R.string.no_device_title1));
                    }
                }

                TextView demo_text = view.findViewById(R.id.demo_text);
                demo_text.setVisibility(View.GONE);

                Button next_btn = view.findViewById(R.id.apply_button);

                if (settings.getString("pref_lgt_login", "").equals("") &&
                    settings.getString("pref_lgt_passwd", "").equals("")) {
                    next_btn.setText(R.string.sign_button);
                    next_btn.setVisibility(View.VISIBLE);
                    next_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checked_dlg != null) checked_dlg.dismiss();
                            selected_text.setTextColor(Color.WHITE);

                            int reg_state = settings.getInt("reg_state", -1);
                            Intent intent = Commons.get_login_form_params(getApplicationContext());
                            if (reg_state == 2) {
                                intent.putExtra("reg_not_confirm", true);
                            } else {
                                intent.putExtra("reg_not_confirm", false);
                            }

                            intent.putExtra("start_from_settings", true);

                            String monitor_domain = WebApi.getMonitoringPlatform(Activity_Main.this, "");
                            boolean is_hosting;

                            String login_caption = getString(R.string.login_form_caption_lgt);
                            if (monitor_domain.equals("") || WebApi.equalMainDomain(monitor_domain)) {
                                is_hosting = false;
                            } else {
                                login_caption = getString(R.string.login_form_caption_host);
                                is_hosting = true;
                            }
                            intent.putExtra("reg_hosting", is_hosting);
                            intent.putExtra("login_caption", login_caption);
                            oldUsername = settings.getString("pref_lgt_login", ""); //последний сохраненный пользователь
                            startActivityForResult(intent, 10004);
                        }
                    });
                }

                Button set_btn = view.findViewById(R.id.set_button);
                //если не скрывать настройки
                if (!tarifParams.isHideSettings()) {
                    set_btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            checked_dlg.dismiss();
                            Intent intent_settings = new Intent(Activity_Main.this, DeviceActivity.class);
                            startActivityForResult(intent_settings, 500);
                        }
                    });
                } else {
                    set_btn.setVisibility(View.GONE);
                }

                RecyclerView recyclerView = checked_dlg.findViewById(R.id.list_devices);

                adapter = new DeviceRecyclerAdapter(view.getContext(), trackerList, markerInfo, recyclerView, deviceModels);

                adapter.setOnItemClickListener(new DeviceRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void OnClick(Tracker tracker, int position) {
                        Logger.i("RTTViewer_Activity_Main", "Item.click", false);

                        if (tracker != null) {
                            update_top_params(tracker.getCode());

                            settings_editor.putString("pref_current_multiple_device", tracker.getCode());
                            settings_editor.commit();

                            current_device = GetCurrentDevicePosition();

                            //если устройство неактивно
                            if (!tracker.isEnable()) {
                                CustomTools.ShowToast(getApplicationContext(),
                                        getString(R.string.device_deactivate_message));
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mMapController.setCenter(current_device);
                                        mMapController.animateTo(current_device); // centering
                                        //центрируем только по устройству
                                        if (!is_followed_object_changed(1, current_device)) {
                                            //меняем траекторию если двигается (чтобы не конфликтовобли)
                                            DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                                        }
                                    } catch(NullPointerException ex) {
                                        Logger.e("RTTViewer_Activity_Main", "", ex, false);
                                    }
                                }
                            }, 10);

                            if (myLocationoverlay != null) {
                                myLocationoverlay.disableFollowLocation();
                            }

                            if (zone_mode || !settings.getBoolean("pref_hide_gezone", true)) {
                                //убираем предыдущие зоны
                                geoZone1.getPoints().clear();
                                geoZone2.getPoints().clear();
                                geoZone3.getPoints().clear();
                                geoZone4.getPoints().clear();
                                mMapView.invalidate();
                                loadGeozone(); //выводим новые зоны
                            }
                            selected_text.setTextColor(Color.WHITE);
                            checked_dlg.dismiss();
                        }
                    }
                });

                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(adapter);

                checked_dlg.show();
            }
        });
    }

    private void startLocation() {
        if (myLocationoverlay != null) {
            if (!myLocationoverlay.isMyLocationEnabled()) {
                myLocationoverlay.enableMyLocation();
                myLocationoverlay.enableFollowLocation();
                myLocationoverlay.setDrawAccuracyEnabled(true);

                boolean is_rotate = settings.getBoolean("rotate_map", false);
                myLocationoverlay.setRotation(is_rotate);

                mMapView.getOverlays().add(myLocationoverlay);  //включение стрелки-------------------
            } else {
                try {
                    mMapController.animateTo(myLocationoverlay.getMyLocation());
                    mMapController.setCenter(myLocationoverlay.getMyLocation());
                } catch(NullPointerException ex) {
                    Logger.e("RTTViewer_Activity_Main", "", ex, false);
                }

                myLocationoverlay.enableFollowLocation();

                boolean is_rotate = settings.getBoolean("rotate_map", false);
                myLocationoverlay.setRotation(is_rotate);

                del_find_me.setVisibility(View.VISIBLE);

                Timer t = new Timer();
                t.schedule(new HideDelFindMeBtn(), 3000);
            }

            center_on_device = false;
            isMyLocation = true;
        }
    }

    private class HideDelFindMeBtn extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    del_find_me.setVisibility(View.GONE);
                }
            });
        }
    }

    /** нажатие на кнопку найти мое местоположение */
    private void SetButtonFindMyLocation() {
        ImageButton btn_find_me = findViewById(R.id.btn_find_me);
        btn_find_me.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CustomTools.check_permission(Activity_Main.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocation();
                } else {
                    PermissionActivity.startForResult(Activity_Main.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                }
            }
        });
    }

    /** Нажатие на кнопку удалить местоположение мое */
    private void SetButtonDelFindMe() {
        del_find_me = findViewById(R.id.btn_del_find_me);
        del_find_me.setVisibility(View.GONE);
        del_find_me.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (myLocationoverlay != null) {
                    myLocationoverlay.disableMyLocation();
                    myLocationoverlay.disableFollowLocation();

                    myLocationoverlay.setDrawAccuracyEnabled(false);
                    myLocationoverlay.setRotation(false);

                    if (path_activated && mPathOverlay != null) {
                        mPathOverlay.setEnabled(false); // убираем собственно линию(если есть)
                        TextView distance_text = findViewById(R.id.distance_text);
                        distance_text.setTextColor(Color.GRAY);
                        distance_text.setText(getString(R.string.viewer_distance));  //переименовываем кнопку
                        ReturnClickColor(distance_text); // убираем окантовку кнопки, если нажата
                        path_activated = false;
                        myLocationoverlay.SetPath(path_activated);
                        text_distanse.setVisibility(View.GONE);

                        //stoping repeater to draw new path
                        if (return_tracker_timer != null) {
                            return_tracker_timer.cancel();
                            return_tracker_timer = null;
                        }
                    }

                    mMapView.setMapOrientation(0);      //устанавливаем север сверху

                    Commons.DeleteOverlay(Overlay_MyLocation.class, mMapView);

                    mMapView.invalidate();              //прорисовываем карту

                    del_find_me.setVisibility(View.GONE);
                    is_location_enable = false;
                    ImageButton btn_go_to_device = findViewById(R.id.btn_go_to_device);
                    btn_go_to_device.setEnabled(true);
                    btn_go_to_device.setAlpha(255);
                    isMyLocation = false;

                    clearOsmRoute();
                }
            }
        });
    }

    private void clearOsmRoute() {
        for (Overlay overlay: mMapView.getOverlays()) {
            if (overlay != null && overlay instanceof Polyline) {
                Polyline polyline = (Polyline) overlay;
                if (polyline.getId() != null && polyline.getId().equals("road_path"))
                    mMapView.getOverlays().remove(overlay);
            }
        }
        trackerPathViewModel.setFirstPath(true);
        trackerPathViewModel.setStartLocation(null);
        trackerPathViewModel.setStopLocation(null);
    }

    /** Установить кнопку вывода траектории перемещения */
    private void SetButtonPath() {
        final TextView distance_btn_text =  findViewById(R.id.distance_text);
        LinearLayout path = findViewById(R.id.path);

        path.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean selected = false;

                for (Commons.DeviceInfo device : devices) {
                    if (device.isChecked()) {
                        selected = true;
                    }
                }

                if (!selected) {
                    if (devices.size() != 0) {
                        //текст - необходимо отметить устройство
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
                    } else {
                        //текст - объекты не обнаружены
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
                    }
                } else {
                    distance_btn_text.setTextColor(Color.GRAY); // выбираем сначала цвет кнопки
                    //если есть разрешение читать местоположение
                    if (CustomTools.check_permission(Activity_Main.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PathOnOff(1, current_device, distance_btn_text, R.string.viewer_distance, R.string.viewer_distance_stop, true);
                    } else {
                        PermissionActivity.startForResult(Activity_Main.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                    }

                    ImageButton btn_go_to_device = findViewById(R.id.btn_go_to_device);
                    btn_go_to_device.setEnabled(true);
                    btn_go_to_device.setAlpha(255);

                    ReturnClickColor(distance_btn_text);
                }
            }
        });
    }

    /** Кнопка смена карты */
    private void SetButtonChangeMap() {
        btnChangeMap = findViewById(R.id.btn_change_map);

        btnChangeMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean selected = false;

                for (Commons.DeviceInfo device : devices) {
                    if (device.isChecked()) {
                        selected = true;
                    }
                }

                if (!selected) {
                    if (devices.size() != 0) {
                        //текст - необходимо отметить устройство
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast1));
                    } else {
                        //текст - объекты не обнаружены
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_noactive_toast));
                    }
                } else {
                    progress.setVisibility(View.VISIBLE);
                    startDevicePositionTask();
                }
            }
        });
    }
    /**
     * @param is_bing  true - использовать карты от Bing (Microsoft)
     */
    private void set_map_tile(int new_map_code, ITileSource new_tile, boolean is_bing) {
        settings_editor.putInt("map_param", new_map_code);
        settings_editor.commit();

        IGeoPoint cur_map_center = mMapView.getMapCenter();
        if (is_bing) {
            Commons.SetBingTile(this, mMapView);
            mMapView.setTilesScaledToDpi(false);
        } else {
            mMapView.setTileSource(new_tile);
            //сохраняем доп. параметр для Hi Dpi - все разрешения для карты
            if (settings.getBoolean("pref_hdpi_map", false)) {
                mMapView.setTilesScaledToDpi(true);
            }
        }

        if (cur_map_center != null) {
            mMapController.setCenter(cur_map_center);
            mMapController.animateTo(cur_map_center);
        } else if (current_device != null) {
            center_on_device = true;
            mMapController.setCenter(current_device);
        }

        mMapView.invalidate();  //прорисовываем карту
    }

    private void hideTopPanel() {
        String code = settings.getString("pref_current_multiple_device", "");

        topPanelState = settings.getInt("hide_top_state", 1);

        //если действительно открыто то скрываем
        if (settings.getInt("hide_top_state", 1) == 1) {
            create_params_table(code, true);

            settings_editor.putInt("hide_top_state", 0);
            settings_editor.commit();
        }
    }

    private void showTopPanel() {
        String code = settings.getString("pref_current_multiple_device", "");

        //если есть скрыто, то показываем
        if (topPanelState == 1) {
            create_params_table(code, false);

            settings_editor.putInt("hide_top_state", 1);
            settings_editor.commit();
        }
    }
    /**
     * закрытие (открытие) верхней панели параметров
     */
    private void SetButtonHideTop() {
        btn_hide_top = findViewById(R.id.viewer_btn_hide_top);
        LinearLayout top_layout = findViewById(R.id.layout_table_params);

        settings.getString("pref_current_multiple_device", "");

        if (settings.getInt("hide_top_state", 1) != 0) {  // если открыто
            settings.getInt("hide_top_state", 1);
        }

        btn_hide_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code = settings.getString("pref_current_multiple_device", "");

                if (settings.getInt("hide_top_state", 1) == 1) { //если открыто то скрываем
                    create_params_table(code, true);

                    settings_editor.putInt("hide_top_state", 0);
                    settings_editor.commit();

                } else {
                    if (settings.getInt("hide_top_state", 1) == 0) { // если скрыто то открываем
                        create_params_table(code, false);

                        settings_editor.putInt("hide_top_state", 1);
                        settings_editor.commit();
                    }
                }
            }
        });
    }

	private void showAppFolderError()
	{
		Dialog app_folder_dlg=new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog).setTitle(R.string.warning_title)
				.setMessage(R.string.track_app_error_message)
				.setPositiveButton(R.string.i_agree_button, (dialog, whichButton) -> {
				}).create();

		app_folder_dlg.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable. dlg_background));
		app_folder_dlg.show();
	}

	private boolean checkAppFolder(ActivityResultLauncher<Intent> showAppFolderTrackLauncher)
	{
		return !showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message),
				showAppFolderTrackLauncher, new CustomTools.OnFolderSelectListener() {
					@Override
					public void onPositivButtonClick() {

					}

					@Override
					public void onNegativeButtonClick() {
						showAppFolderError();
					}

					@Override
					public void onCancelDialog() {
						showAppFolderError();
					}
				});
	}
	private void SetButtonBottomMenu() { 
		bottom_menu_text=findViewById(R.id.bottom_menu_text);

		LinearLayout btn_layout=(LinearLayout) findViewById(R.id.bottom_menu);
		btn_layout.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
				clickShowTrackButton();
			}
		});
	}

	private void clickShowTrackButton()
	{
		boolean is_test = false;
		boolean is_block = false;
		String current_hide_code = getCurrentDevice();
		for (Commons.DeviceInfo device : devices) {
			if (device.GetHideCode().equals(current_hide_code)) {
				is_test = device.getTestDevice() == 1;
				is_block = !device.isEnable();
			}
		}

		if (is_test) {
			CustomTools.ShowToast(getApplicationContext(),
					getString(R.string.test_tracker_deny));
			return;
		}
		if (is_block) {
			CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
			return;
		}

		if (noTrack != 0) {
			Commons.showAlertDialog(this, getString(R.string.option_not_available));
			return;
		}

		if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent permission_list = PermissionActivity.getIntent(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
			if (permission_list != null) {
				showTrackLauncher.launch(permission_list);
				return;
			}
		}
		else {if (!checkAppFolder(showAppFolderTrackLauncher))
		{ return; }
		}

		Commons.DeviceInfo selectDevice = null;

		for (Commons.DeviceInfo device : devices) {
			if (device.GetHideCode().equals(getCurrentDevice()))
				selectDevice = device;
		}

		if(selectDevice != null && selectDevice.getLink() != null) {
			long startDate = parseStringDate(selectDevice.getLink().getStart());
			long stopDate = parseStringDate(selectDevice.getLink().getStop());
			long currentDate = System.currentTimeMillis();
			boolean flag = true;

			if ((startDate != 0) && (currentDate < startDate)) {
				flag = false;

			}
			if ((stopDate != 0) && (currentDate > stopDate)) {
				flag = false;
			}

			if (!selectDevice.getLink().isValid()){
				CustomTools.ShowToast(this, getString(R.string.track_free_tracker_error_valid));
				return;
			}

			if (selectDevice.getLink().getNotrack() == 1) {
				CustomTools.ShowToast(this, getString(R.string.track_free_tracker_error_notrack));
				return;
			}

			if (!flag) {
				CustomTools.ShowToast(this, getString(R.string.track_free_tracker_error_date));
				return;
			}
		}

		bottom_menu_text.setTextColor(Color.GRAY);
		
		if(bottom_menu_text.getText().toString().equals(getString(R.string.viewer_trackview_clear)))
		{
			TrackPath.clearPaths(mMapView);
			speedCard.setVisibility(View.GONE);

			hideInfoFragment();
			showTrackOptions(false);
			if (this.track_info !=null)
				this.track_info.clear();

			trackDistances.clear();
			trackInfoList.clear();
			bottom_menu_text.setText(getString(R.string.viewer_trackview_caption));
			ReturnClickColor(bottom_menu_text);
		} 
		else
		{
			showTrack(null);
		}
	}

	private void TrackModeOff() {
		
		track_mode = false;
		bottom_panel.setVisibility(View.VISIBLE);
		bottom_track_panel.setVisibility(View.GONE);
				
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);

		RelativeLayout.LayoutParams errorLayoutParams  = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		errorLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);

		if (trackParams != null) {
			trackParams.getDate().clear();

			settings_editor.putString("track_params", new Gson().toJson(trackParams));
			settings_editor.commit();
		}
		TrackPath.clearPaths(mMapView);
		if (track_info !=null)
			track_info.clear();
		trackDistances.clear();
		trackInfoList.clear();
		speedCard.setVisibility(View.GONE);
		hideInfoFragment();
		showTrackOptions(false);

		InfoWindow.closeAllInfoWindowsOn(mMapView);
		setTrackLayoutParams(false);
		
	}
	public static long parseStringDate(String stringDate)
	{   	
		Date date = null;		
		long longDate=0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		if(stringDate.contains("0000-00-00"))
		{			
			return 0;
		}
			
			try 
			{
				date = format.parse(stringDate);
		      
			} catch (ParseException pe) 
			{						
				Logger.e("RTTViewer_Activity_Main", "Error of parsing operator date", true);
				date =null;
			}
		if(date != null)
		{
			longDate=date.getTime();
		}		 

		return longDate;
	}
	private void TrackModeOn() {

		track_mode=true;
		bottom_panel.setVisibility(View.GONE);
		//  check if track fragment is showed 
		if (getSupportFragmentManager().findFragmentByTag("trackfragment") == null)
			bottom_track_panel.setVisibility(View.VISIBLE);
		
		stat_objects_mode=false;
		bottom_objects_panel.setVisibility(View.GONE);
		zone_mode=false;
		bottom_zone_panel.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_track_panel);

		RelativeLayout.LayoutParams errorLayoutParams  = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		errorLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_track_panel);

		if (settings.getBoolean("pref_hide_bottom_panel", true))
			SetZoomTime();

		if ((bottom_menu_text!=null)&&(bottom_menu_text.getText().equals(getString(R.string.viewer_trackview_clear)))) {
			bottom_menu_text.setText(getString(R.string.viewer_trackview_caption));
			ReturnClickColor(bottom_menu_text);
		}


		String param_trackStr = settings.getString("track_params", "");
		List<Calendar> cal = new ArrayList<>();
		//if saved date is invalid
		if( startDate.contains("0000-00-00") &&   stopDate.contains("0000-00-00")) {
			Calendar current_cal = Calendar.getInstance();
			cal.add(current_cal);
		}
		else
		{
			long startTime = parseStringDate(startDate);
			long stopTime = parseStringDate(stopDate);

			if((startTime != 0) && (stopTime != 0)) {
				Calendar calmax = Calendar.getInstance();
				if (calmax.getTimeInMillis() < startTime) {
					calmax.setTime(new Date(startTime));
				} else if (calmax.getTimeInMillis() > stopTime) {
					calmax.setTime(new Date(stopTime));
				}
				cal.add(calmax);
			}
			else if ((startTime != 0) && (stopTime == 0)) {
				Calendar calmax = Calendar.getInstance();
				if (calmax.getTimeInMillis() < startTime) {
					calmax.setTime(new Date(startTime));
				}
				cal.add(calmax);
			}
			else if ((startTime == 0) &&(stopTime != 0)) {
				Calendar calmax = Calendar.getInstance();
				if (calmax.getTimeInMillis() > stopTime) {
					calmax.setTime(new Date(stopTime));
				}
				cal.add(calmax);
			}
			else //dates zeros now
			{
				Calendar current_cal = Calendar.getInstance();
				cal.add(current_cal);
			}
		}

		if (!param_trackStr.equals("")) {
			trackParams = new Gson().fromJson(param_trackStr, new TypeToken<TrackPath.TrackParams>() {}.getType());
			trackParams.getDate().clear();
			trackParams.setDate(cal);
		}
		else {
			trackParams = new TrackPath.TrackParams();
			trackParams.setDate(cal);
		}
		setTrackLayoutParams(false);
	}
	private void TrackZoneOff() {
		
		zone_mode=false;
		bottom_panel.setVisibility(View.VISIBLE);
		bottom_zone_panel.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);

		RelativeLayout.LayoutParams errorLayoutParams  = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		errorLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);
	}
	
	private void TrackZoneOn() {
		
		zone_mode=true;
		bottom_panel.setVisibility(View.GONE);		
		stat_objects_mode=false;
		bottom_objects_panel.setVisibility(View.GONE);
		
		track_mode=false;
		bottom_track_panel.setVisibility(View.GONE);
		
		bottom_zone_panel.setVisibility(View.VISIBLE);
	
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_zone_panel);

		RelativeLayout.LayoutParams errorLayoutParams  = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		errorLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_zone_panel);

		if (settings.getBoolean("pref_hide_bottom_panel", true))
			SetZoomTime();
	}

	private void SetBtnShowTracks() {
		
		LinearLayout track_show = (LinearLayout) findViewById(R.id.track_show);
		show_text = (TextView) findViewById(R.id.track_text_show);
				
		track_show.setOnClickListener(new View.OnClickListener() {
									
			@Override
			public void onClick(View view) {				
								
				show_text.setTextColor(Color.GRAY);

				CreateMultiList();
			}
		});	
		
	}

	private void showTrack(String dev_code)
	{
		TrackPath.clearPaths(mMapView);

		if (track_info !=null)
			track_info.clear();

		trackDistances.clear();
		trackInfoList.clear();
		speedCard.setVisibility(View.GONE);
		hideInfoFragment();
		showTrackOptions(false);

		if(dev_code == null) {
			String param_trackStr = settings.getString("track_params", "");
			List<Calendar> cal = new ArrayList<>();
			Calendar current_cal = Calendar.getInstance();
			cal.add(current_cal);

			if (!param_trackStr.equals("")) {
				trackParams = new Gson().fromJson(param_trackStr, new TypeToken<TrackPath.TrackParams>() {
				}.getType());
				trackParams.getDate().clear();
				trackParams.setDate(cal);
			} else {
				trackParams = new TrackPath.TrackParams();
				trackParams.setDate(cal);
			}
		}
		else
		{
			if(trackParams == null) {
				List<Calendar> cal = new ArrayList<>();
				Calendar current_cal = Calendar.getInstance();
				cal.add(current_cal);
				trackParams = new TrackPath.TrackParams();
				trackParams.setDate(cal);
			}
		}
	
			if(!isDateInvalid(true))
			{
				ArrayList<Integer> device_list=new ArrayList<>();
				JSONObject jobject=new JSONObject();
				JSONArray codes_array=new JSONArray();
				String is_multiple = "";
				String is_apply_to_all;
				
				Commons.DeviceInfo device=null;
				
				if (dev_code == null)
					dev_code=getCurrentDevice(); // only for selected device
				Logger.v("RTTViewer_Activity_Main", "Device code for show track: "+dev_code, false);
				for (Commons.DeviceInfo device1 : devices) {
					if(device1.hide_code.equals(dev_code)) {
						device = device1;
					}
				}
					jobject=new JSONObject();

					if (device != null) {
						try {
							jobject.put("code", device.GetHideCode());
							String device_name = device.GetDeviceName();
							jobject.put("dev_name", device_name.equals("")
									? device.GetModel() : device_name);
							jobject.put("dev_model", device.GetModel());
							jobject.put("dev_user", device.GetUsername());
							jobject.put("no_cache", false);


						} catch (JSONException e) {
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						}
					} else {
						CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_tracker_selected));
						ReturnClickColor(bottom_menu_text);
						return;
					}
				
				codes_array.put(jobject);
				
				one_track_clicked=true;
				
				if (codes_array.length()>1)
				{
					is_apply_to_all="true";
					is_multiple="true";
					SetLoadType(CreateJObject(
							"1",
							is_multiple, is_apply_to_all, codes_array,
							"0"));
				}
				else
				{
					if (codes_array.length()==1) {
						is_apply_to_all = "false";
						is_multiple = "false";
						SetLoadType(CreateJObject(
								"1",
								is_multiple, is_apply_to_all, codes_array,
								"0"));
					}
					else
						CustomTools.ShowToast(this,
							      getString(R.string.track_list_empty_error));										
				}
			}

			ReturnClickColor(bottom_menu_text);
	}

	private void SetBtnTrackLoad() {
		
		LinearLayout track_load = (LinearLayout) findViewById(R.id.track_load);
		final TextView load_text = (TextView) findViewById(R.id.track_text_load);
		
		track_load.setOnClickListener(new View.OnClickListener() {
											
			@Override
			public void onClick(View view) {
								
				load_text.setTextColor(Color.GRAY);
					
				LayoutInflater mainInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View currentView = mainInflater.inflate(R.layout.devices_list, null, false);
			    
			    LayoutInflater headerInflater=getLayoutInflater();	    
			    View headerView=headerInflater.inflate(R.layout.simple_list_title, null);
				
				TextView tv1=(TextView) headerView.findViewById(R.id.simple_title_text);
				tv1.setText(getString(R.string.track_dlg_header));
				
				 Rect r = new Rect();
				    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
					
					final Dialog tracks_dlg=new Dialog(
							Activity_Main.this,
						    android.R.style.Theme_Panel);
					
					tracks_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					tracks_dlg.setContentView(currentView);
					tracks_dlg.setCancelable(true);
					tracks_dlg.setCanceledOnTouchOutside( false );
					
					tracks_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {						
						
						@Override
						public void onCancel(DialogInterface arg0) {										
							ReturnClickColor(load_text);			
					}});
					
					
										
					int orientation = getResources().getConfiguration().orientation;
					Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
					if(orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
						Logger.i("RTTViewer_Activity_Main", "landscape", false);
						tracks_dlg.getWindow().setLayout((int) (r.width() * .7f), (int) (r.width() * .5f));
					}
					else{
						if(orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							tracks_dlg.getWindow().setLayout((int) (r.width() * .9f), (int) (r.width() * .9f));
							Logger.i("RTTViewer_Activity_Main", "portrait", false);
						}
					}

					if (track_info != null && track_info.size() > 0) {
						Context list_context = currentView.getContext();

						ArrayAdapter_ListTracks ListTracks_arrayAdapter =
								new ArrayAdapter_ListTracks(
										list_context, R.layout.devices_row, track_info);
						
						View view_divider=currentView.findViewById(R.id.view_devider);
						Button apply_select=(Button) currentView.findViewById(R.id.apply_select);
						
						view_divider.setVisibility(View.GONE);
						apply_select.setVisibility(View.GONE);
						
						final ListView track_list=(ListView) currentView.findViewById(R.id.list_devices);
						((LinearLayout.LayoutParams)track_list.getLayoutParams()).weight=1.3f;
						track_list.refreshDrawableState();
						track_list.addHeaderView(headerView);
						track_list.setChoiceMode(ListView.CHOICE_MODE_NONE);
						track_list.setAdapter(ListTracks_arrayAdapter);
						
						track_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> list, View itemData, int position, long arg3) {
								
								Logger.i("RTTViewer_Activity_Main", "Item.click", false);
								
								JSONObject selectedItem=new JSONObject();
								try
								{							
									selectedItem=(JSONObject) list.getItemAtPosition(position);
								}
								catch (ArrayIndexOutOfBoundsException aex)
								{
									Logger.e("RTTViewer_Activity_Main", "", aex, false);
									selectedItem=null;
								}			
								
								if (selectedItem!=null)
								{		
									JSONArray bbox=new JSONArray();
									try {
										bbox=selectedItem.getJSONArray("bbox");
										SpanToBoundingBox(bbox);
									} catch (JSONException e) {
										Logger.e("RTTViewer_Activity_Main", "", e, false);
									}
									
									if (trackButton!=null)
									{
										// list position 0 is the header view
										selectedTrack=position-1;
										try {
									       trackButton.setText(String.format("%.2f", trackDistances.get(selectedTrack))+"Km");
										}catch (IndexOutOfBoundsException ex){
											 trackButton.setText(String.format("%.2f",0.0f)+"Km");
										}

										int current_color = Color.RED;

										try {
											current_color=selectedItem.getInt("color");
										} catch (JSONException e) {
											e.printStackTrace();
										}

										Drawable spinner_drawable=getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down);
										spinner_drawable .setBounds(0, 0, 60, 60);
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
											spinner_drawable.setTint(Color.BLACK);
										} else {
											spinner_drawable.setColorFilter(new LightingColorFilter(Color.BLACK, Color.BLACK));
										}

										Drawable current_color_drawable=getApplicationContext().getResources().getDrawable(R.drawable.ic_track);
										current_color_drawable.setBounds(0, 0, 60, 60);
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
											current_color_drawable.setTint(current_color);
										} else {
											current_color_drawable.setColorFilter(new LightingColorFilter(current_color, current_color));
										}
										trackButton.setCompoundDrawables(spinner_drawable,null,current_color_drawable,null);
									    clearPointMarkers();
									    if(listener != null)
									    	listener.onChange();									    
									}
									
									ReturnClickColor(load_text);	
									
									tracks_dlg.dismiss();
									
								}								
							}
						});
						
						tracks_dlg.show();																	
					}
					else
					{
						ReturnClickColor(load_text);	
						
						CustomTools.ShowToast(Activity_Main.this,
											  getString(R.string.track_not_loaded_error));
					}
			}
		});
	}

	public void clearPointMarkers()
	{
		List<Overlay> overlays = mMapView.getOverlays();
		for(Overlay ovl : overlays)
		{
			if(ovl instanceof Marker)
			{
				Marker marker = (Marker)ovl;
				if(marker.getId() != null && marker.getId().equals("track_info_point"))
					mMapView.getOverlayManager().remove(ovl);
			}
		}
	}

	public void restoreParams()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		if(track_mode)
		{
			bottom_track_panel.setVisibility(View.VISIBLE);
			params.addRule(RelativeLayout.ABOVE, R.id.bottom_track_panel);
		}
		else
		{
			bottom_panel.setVisibility(View.VISIBLE);
			params.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);
		}
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			params.removeRule(RelativeLayout.LEFT_OF);
			params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		else
		{
			params.addRule(RelativeLayout.LEFT_OF, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		}
		// Обрабатываем карту
		FrameLayout mapview = (FrameLayout) findViewById(R.id.viewer_mapview);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mapview.getLayoutParams();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			params1.removeRule(RelativeLayout.LEFT_OF);
			params1.removeRule(RelativeLayout.ABOVE);

		}
		else
		{
			params1.addRule(RelativeLayout.LEFT_OF, 0);
			params1.addRule(RelativeLayout.ABOVE, 0);
		}
		mapview.setLayoutParams(params1);

		// Обрабатываем кнопку перехода на следующее устройство
		ImageButton next = (ImageButton) findViewById(R.id.btn_next);
		ImageButton device = (ImageButton) findViewById(R.id.btn_go_to_device);
		RelativeLayout.LayoutParams param_drawer = (RelativeLayout.LayoutParams)next.getLayoutParams();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			param_drawer.removeRule(RelativeLayout.LEFT_OF);
		else
			param_drawer.addRule(RelativeLayout.LEFT_OF, 0);
		param_drawer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
		next.setLayoutParams(param_drawer);

		RelativeLayout.LayoutParams param_drawer1 = (RelativeLayout.LayoutParams)device.getLayoutParams();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			param_drawer1.removeRule(RelativeLayout.LEFT_OF);
		else
			param_drawer1.addRule(RelativeLayout.LEFT_OF, 0);
		param_drawer1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.drawer_layout);
		device.setLayoutParams(param_drawer1);
	}

	@SuppressWarnings("deprecation")
	public void moveToMapPosition(org.osmdroid.util.GeoPoint start_pos, final DeviceModel info)
	{
		// Устанавливаем цвет точки трека в режиме просмотра
		int point_color = Color.RED;
		if (settings != null)
			point_color = Activity_Color.getPointColor(
					settings.getInt("point_color", 1028));

		// Удаляет предыдущие маркеры тревоги или рассположения
		final Marker marker = new Marker(mMapView);

		clearPointMarkers();
		// Наносим новый маркер
		marker.setId("track_info_point");
		marker.setPosition(start_pos);
		Drawable icon = getResources().getDrawable(R.drawable.ic_navigation);
		LightingColorFilter cf = new LightingColorFilter(point_color, point_color);
		icon.setColorFilter(cf);
		marker.setIcon(icon);
		marker.setAnchor(0.5f, 1);
		marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker, MapView mapView)
			{
				try
				{
					if(info != null)
					{
						Commons.DeviceInfo dev = null;
						// Получаем список всех устройств
						String json_devices = settings.getString("pref_devices_list", "");
						Commons.GetDeviceData(Activity_Main.this, 1, info.getCode());
						for (Commons.DeviceInfo device : devices)
							if (device.GetHideCode().equals(info.getCode()))
								dev = device;
						Commons.ShowUpdateDeviceInfo(Activity_Main.this, null,
								dev, info.getCode(), info, R.drawable.sh_red, true);
						return true;
					}
				}
				catch(Exception ex) {ex.printStackTrace();}
				return true;
			}
		});

		mMapView.getOverlayManager().add(marker);

		if(mMapView.getZoomLevelDouble() < 18)
			mMapView.getController().zoomTo(18.0);

		mMapView.getController().animateTo(start_pos);
		mMapView.getController().setCenter(start_pos);
	}

	public void showTrackDetail(boolean rule)
	{
		if(rule)
		{
			if(detailButton.getText().toString().equals(getString(R.string.track_button_clear)))
				TrackPath.showPoints(mMapView, true);
		}
		else
		{
			TrackPath.showPoints(mMapView, false);
		}
	}

	public void clearPlayTrack()
	{
		mMapView.getOverlayManager().remove(playTrackMarker);
		playTrackMarker = null;
		mMapView.invalidate();
	}

	@SuppressWarnings("deprecation")
	public void playTrack(org.osmdroid.util.GeoPoint start_pos, final DeviceModel info, boolean animate)
	{
		if(playTrackMarker == null)
		{
			playTrackMarker = new Marker(mMapView);
			playTrackMarker.setId("play_point");
			Drawable icon = getResources().getDrawable(R.drawable.ic_play_point);
			playTrackMarker.setIcon(icon);
			playTrackMarker.setAnchor(.5f, .5f);
			playTrackMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener()
			{
				@Override
				public boolean onMarkerClick(Marker marker, MapView mapView)
				{
					return true;
				}
			});
			playTrackMarker.setPosition(start_pos);
			playTrackMarker.setRotation(360-(float)info.getAzimuth());
			mMapView.getOverlayManager().add(playTrackMarker);
		}
		else
		{
			playTrackMarker.setPosition(start_pos);
			playTrackMarker.setRotation(360-(float)info.getAzimuth());
		}
		if(animate)
			mMapView.getController().setCenter(start_pos);
	}

	public void setOnDeviceChangeListener(TrackPath.OnDeviceChanged value)
	{
		this.listener = value;
	}

	private boolean isDateInvalid(boolean isCurrentDay)
	{
		long start = parseStringDate(startDate);
		long stop = parseStringDate(stopDate);

		int size = trackParams.getDate().size();

		boolean isInvalid = false;
		if(startDate.length() != 0 && stopDate.length() != 0)
		{
			if(startDate.contains("0000-00-00") && stopDate.contains("0000-00-00"))
				isInvalid = false;
			else
				for (Calendar date : trackParams.getDate())
				{
					if (size > 1)
					{
						Calendar startCalendar = Calendar.getInstance();
						startCalendar.setTime(new Date(start));
						startCalendar.set(Calendar.HOUR_OF_DAY, 0);
						startCalendar.set(Calendar.MINUTE, 1);
						start = startCalendar.getTimeInMillis();

						startCalendar.setTime(new Date(stop));
						startCalendar.set(Calendar.HOUR_OF_DAY, 23);
						startCalendar.set(Calendar.MINUTE, 59);
						stop = startCalendar.getTimeInMillis();

						date.set(Calendar.HOUR_OF_DAY, 0);
						date.set(Calendar.MINUTE, 1);

						if (start != 0 && stop != 0)
						{
							if (date.getTimeInMillis() < start || date.getTimeInMillis() > stop)
								isInvalid = true;
						}
						else if (start != 0 && stop == 0)
						{
							if (date.getTimeInMillis() < start)
								isInvalid = true;
						}
						else if (start == 0 && stop != 0)
						{
							if (date.getTimeInMillis() > stop)
								isInvalid = true;
						}
					}
					else
					{
						String[] timeFromStr = trackParams.getTimeFrom().split(":");
						String[] timeToStr = trackParams.getTimeTo().split(":");

						date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeFromStr[0]));
						date.set(Calendar.MINUTE, Integer.parseInt(timeFromStr[1]));

						if (start != 0 && stop != 0)
						{
							if (date.getTimeInMillis() < start || date.getTimeInMillis() > stop)
								isInvalid = true;
						}
						else if (start != 0 && stop == 0)
						{
							if (date.getTimeInMillis() < start)
								isInvalid = true;
						}
						else if (start == 0 && stop != 0)
						{
							if (date.getTimeInMillis() > stop)
								isInvalid = true;
						}

						date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeToStr[0]));
						date.set(Calendar.MINUTE, Integer.parseInt(timeToStr[1]));

						if (start != 0 && stop != 0)
						{
							if (date.getTimeInMillis() < start || date.getTimeInMillis() > stop)
								isInvalid = true;
						}
						else if (start != 0 && stop == 0)
						{
							if (date.getTimeInMillis() < start)
								isInvalid = true;
						}
						else if (start == 0 && stop != 0)
						{
							if (date.getTimeInMillis() > stop)
								isInvalid = true;
						}
					}
				}
		}
		if(isInvalid)
		{
			if(isCurrentDay)
				CustomTools.ShowToast(getApplicationContext(), getString(R.string.invalid_date_period1, startDate, stopDate));
			else
				CustomTools.ShowToast(getApplicationContext(), getString(R.string.invalid_date_period, startDate, stopDate));
		}
		return isInvalid;
	}

	// Устанавливаем первичные параметры для запроса на сервер RTT
	private void setTrackParams()
	{
		if(trackParams == null)
		{
			trackParams = new TrackPath.TrackParams();
			List<Calendar> dates = new ArrayList<>();
			if(startDate.contains("0000-00-00") && stopDate.contains("0000-00-00"))
			{
				dates.add(Calendar.getInstance());
				trackParams.setDate(dates);
			}
			else
			{
				long start = parseStringDate(startDate);
				long stop = parseStringDate(stopDate);
				if (start != 0 && stop != 0)
				{
					Calendar d_start = Calendar.getInstance();
					if (d_start.getTimeInMillis() < start)
						d_start.setTime(new Date(start));
					else if (d_start.getTimeInMillis() > stop)
						d_start.setTime(new Date(stop));

					dates.add(d_start);
					trackParams.setDate(dates);
				}
				else if (start != 0 && stop == 0)
				{
					Calendar d_start = Calendar.getInstance();
					if (d_start.getTimeInMillis() < start)
						d_start.setTime(new Date(start));
					dates.add(d_start);
					trackParams.setDate(dates);
				}
				else if (stop != 0 && start == 0)
				{
					Calendar d_stop = Calendar.getInstance();
					if (d_stop.getTimeInMillis() > stop)
						d_stop.setTime(new Date(stop));
					dates.add(d_stop);
					trackParams.setDate(dates);
				}
			}
		}

		// Клонируем параметры
		oldParams = (TrackPath.TrackParams)trackParams.clone();

		// Получаем с сервера список дат, на которые есть треки и устанаваливаем их после обработки в параметры
		TrackPath.getDates(getApplicationContext(), getCurrentDevice(), new TrackPath.OnDateRequestCompete()
		{
			@Override
			public void OnRequestComplete(String data_str)
			{
				if(data_str == null || data_str.equals("[]")) return;

				String[] data_arr = data_str.replace("[","").replace("]","").replace("\"", "").split(",");

				List<Calendar> dates = new ArrayList<>();
				for (String apData_arr : data_arr)
				{
					String[] temp = apData_arr.split("\\.");
					try
					{
						Calendar dt = Calendar.getInstance();
						dt.set(Calendar.DAY_OF_MONTH, Integer.valueOf(temp[0]));
						dt.set(Calendar.MONTH, Integer.valueOf(temp[1]) -1);
						dt.set(Calendar.YEAR, Integer.valueOf(temp[2]));
						dates.add(dt);
					}
					catch(NumberFormatException ignored) { }
				}
				trackParams.setDataDate(dates);
			}
		});
	}

    private void initParamsDialogLayout(View modal, final View.OnClickListener listener) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        final RadioGroup periodGroup = (RadioGroup) modal.findViewById(R.id.period_group);
        final RadioButton periodBtn = (RadioButton) modal.findViewById(R.id.period_btn);
        final RadioButton multiBtn = (RadioButton) modal.findViewById(R.id.multipe_btn);
        if (trackParams.getPeriod() == 1)
            periodBtn.setChecked(true);
        else
            multiBtn.setChecked(true);
        final TextView dateText = (TextView) modal.findViewById(R.id.date_text);
        String str;
        if (trackParams.getPeriod() == 1) {
            str = trackParams.getDateToInterval();
        } else {
            str = trackParams.getDateToString();
        }
        dateText.setText(str);
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == R.id.period_btn) {
                    trackParams.setPeriod(1);
                    String str = dateText.getText().toString();
                    str = str.replace("...", "-");
                    dateText.setText(str);
                } else {
                    trackParams.setPeriod(2);
                    String str = dateText.getText().toString();
                    str = str.replace("-", "...");
                    dateText.setText(str);
                }
            }
        });
        final Button btnAccept = (Button) modal.findViewById(R.id.save_track_button);
        btnAccept.setOnClickListener(listener);
        final TextView fromTime = (TextView) modal.findViewById(R.id.track_time_from);
        final TextView toTime = (TextView) modal.findViewById(R.id.track_time_to);
        fromTime.setText(getString(R.string.track_time_from_hint) + " " + trackParams.getTimeFrom());
        toTime.setText(getString(R.string.track_time_to_hint) + " " + trackParams.getTimeTo());
        View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int hour;
                int minut;
                hour = 0;
                minut = 0;
                Calendar mcurrentTime = Calendar.getInstance();

                if (trackParams.getDate().size() > 1)
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.time_picker_warning));
                else {
                    TimePickerDialog.OnTimeSetListener listener1 = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (v.getId() == R.id.track_time_from) {
                                fromTime.setText(getString(R.string.track_time_from_hint) + " " + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                                trackParams.setTimeFrom(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            }
                            if (v.getId() == R.id.track_time_to) {
                                toTime.setText(getString(R.string.track_time_to_hint) + " " + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                                trackParams.setTimeTo(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            }
                            if (isDateInvalid(false)) {
                                btnAccept.setEnabled(false);
                                btnAccept.setTextColor(Color.parseColor("#858585"));
                            } else {
                                btnAccept.setEnabled(true);
                                btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    };

                    if (v.getId() == R.id.track_time_from) {
                        String timeSet = fromTime.getText().toString();
                        if (!timeSet.equals("")) {
                            String timeAll = timeSet.split(" ")[1];
                            String[] arrayTime = timeAll.split(":");
                            try {
                                hour = Integer.valueOf(arrayTime[0]);
                                minut = Integer.valueOf(arrayTime[1]);

                            } catch (NumberFormatException e) {
                                hour = 0;
                                minut = 0;
                            }
                        }
                    }
                    if (v.getId() == R.id.track_time_to) {
                        String timeSet1 = toTime.getText().toString();
                        if (!timeSet1.equals("")) {
                            String timeAll1 = timeSet1.split(" ")[1];
                            String[] arrayTime1 = timeAll1.split(":");
                            try {
                                hour = Integer.valueOf(arrayTime1[0]);
                                minut = Integer.valueOf(arrayTime1[1]);

                            } catch (NumberFormatException e) {
                                hour = 23;
                                minut = 59;
                            }
                        }
                    }

                    TimePickerDialog mTimePicker = new TimePickerDialog(Activity_Main.this, R.style.TimePickerTheme, listener1, hour, minut, true);
                    mTimePicker.show();
                }
            }
        };
        fromTime.setOnClickListener(timeListener);
        toTime.setOnClickListener(timeListener);
        final SeekBar zoomTrackSeek = (SeekBar) modal.findViewById(R.id.zoom_seekbar);
        zoomTrackSeek.setProgress(trackParams.getZoomTrack());
        final TextView zoomText = (TextView) modal.findViewById(R.id.zoom_text);
        final TextView zoomLabel = (TextView) modal.findViewById(R.id.zoom_label);
        zoomText.setText(String.valueOf(zoomTrackSeek.getProgress()));
        zoomTrackSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                zoomText.setText(String.valueOf(progress));
                trackParams.setZoomTrack(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        final CheckBox paintTrack = (CheckBox) modal.findViewById(R.id.color_checkbox);
        final CheckBox moveTrack = (CheckBox) modal.findViewById(R.id.move_checkbox);

        paintTrack.setChecked(trackParams.isColorTrack());
        if (trackParams.getDate().size() > 1) {
            paintTrack.setEnabled(false);
            paintTrack.setTextColor(Color.parseColor("#868686"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
            }
        }
        paintTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setColorTrack(isChecked);
            }
        });
        moveTrack.setChecked(trackParams.isMoveTrack());
        if (moveTrack.isChecked()) {
            zoomTrackSeek.setEnabled(true);
            zoomText.setTextColor(Color.parseColor("#FFFFFF"));
            zoomLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            zoomTrackSeek.setEnabled(false);
            zoomText.setTextColor(Color.parseColor("#868686"));
            zoomLabel.setTextColor(Color.parseColor("#868686"));
        }
        OnSelectDateListener dateListener = new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendars) {
                trackParams.setDate(calendars);
                if (isDateInvalid(false)) {
                    btnAccept.setEnabled(false);
                    btnAccept.setTextColor(Color.parseColor("#858585"));
                } else {
                    btnAccept.setEnabled(true);
                    btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                }
                String str;
                if (trackParams.getPeriod() == 1)
                    str = trackParams.getDateToInterval();
                else
                    str = trackParams.getDateToString();
                dateText.setText(str);
                if (calendars.size() == 1) {
                    paintTrack.setEnabled(true);
                    paintTrack.setTextColor(Color.parseColor("#FFFFFF"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    }

                } else {
                    paintTrack.setEnabled(false);
                    paintTrack.setTextColor(Color.parseColor("#868686"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                    }
                }
            }
        };
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tarifType == 3) {
                    if (periodBtn.isChecked()) {
                        setCalendar(3, dateText, dateListener);
                    }
                    if (multiBtn.isChecked()) {
                        setCalendar(2, dateText, dateListener);
                    }
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.material_calendar_tarif));
                }
            }
        });
        moveTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoomTrackSeek.setEnabled(true);
                    zoomText.setTextColor(Color.parseColor("#FFFFFF"));
                    zoomLabel.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    zoomTrackSeek.setEnabled(false);
                    zoomText.setTextColor(Color.parseColor("#868686"));
                    zoomLabel.setTextColor(Color.parseColor("#868686"));
                }
                trackParams.setMoveTrack(isChecked);
            }
        });
        final CheckBox stopTrack = (CheckBox) modal.findViewById(R.id.parking_checkbox);
        final TextView parkingText = (TextView) modal.findViewById(R.id.park_time_text);
        final SeekBar parkingSeek = (SeekBar) modal.findViewById(R.id.park_seekbar);
        final TextView timeShutdown = (TextView) modal.findViewById(R.id.park_timeoff_text);
        final SeekBar shutdown = (SeekBar) modal.findViewById(R.id.turnoff_seekbar);
        final RadioGroup typeMoveGroup = (RadioGroup) modal.findViewById(R.id.type_group);
        final RadioButton manBtn = (RadioButton) modal.findViewById(R.id.man_btn);
        final RadioButton carBtn = (RadioButton) modal.findViewById(R.id.car_btn);
        final TextView typeLabel = (TextView) modal.findViewById(R.id.type_label);

        parkingSeek.setProgress(trackParams.getTimePark());
        shutdown.setProgress(trackParams.getTimeShutdown());

        parkingText.setText(getString(R.string.track_params_stop_time, String.valueOf(parkingSeek.getProgress())));
        timeShutdown.setText(getString(R.string.track_params_turn_time, String.valueOf(shutdown.getProgress())));

        parkingSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1)
                    parkingSeek.setProgress(1);
                parkingText.setText(getString(R.string.track_params_stop_time, String.valueOf(parkingSeek.getProgress())));
                trackParams.setTimePark(parkingSeek.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shutdown.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 5)
                    shutdown.setProgress(5);
                timeShutdown.setText(getString(R.string.track_params_turn_time, String.valueOf(shutdown.getProgress())));
                trackParams.setTimeShutdown(shutdown.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stopTrack.setChecked(trackParams.isParkTrack());
        if (stopTrack.isChecked()) {
            timeShutdown.setTextColor(Color.parseColor("#FFFFFF"));
            parkingText.setTextColor(Color.parseColor("#FFFFFF"));
            shutdown.setEnabled(true);
            parkingSeek.setEnabled(true);
            manBtn.setEnabled(true);
            carBtn.setEnabled(true);
            typeLabel.setTextColor(Color.parseColor("#FFFFFF"));
            carBtn.setTextColor(Color.parseColor("#FFFFFF"));
            manBtn.setTextColor(Color.parseColor("#FFFFFF"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        } else {
            timeShutdown.setTextColor(Color.parseColor("#868686"));
            parkingText.setTextColor(Color.parseColor("#868686"));
            shutdown.setEnabled(false);
            parkingSeek.setEnabled(false);
            manBtn.setEnabled(false);
            carBtn.setEnabled(false);
            typeLabel.setTextColor(Color.parseColor("#868686"));
            carBtn.setTextColor(Color.parseColor("#868686"));
            manBtn.setTextColor(Color.parseColor("#868686"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
            }
        }
        CompoundButton.OnCheckedChangeListener listener1 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    timeShutdown.setTextColor(Color.parseColor("#FFFFFF"));
                    parkingText.setTextColor(Color.parseColor("#FFFFFF"));
                    shutdown.setEnabled(true);
                    parkingSeek.setEnabled(true);
                    manBtn.setEnabled(true);
                    carBtn.setEnabled(true);
                    typeLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    carBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    manBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                        carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    }

                } else {
                    timeShutdown.setTextColor(Color.parseColor("#868686"));
                    parkingText.setTextColor(Color.parseColor("#868686"));
                    shutdown.setEnabled(false);
                    parkingSeek.setEnabled(false);
                    manBtn.setEnabled(false);
                    carBtn.setEnabled(false);
                    typeLabel.setTextColor(Color.parseColor("#868686"));
                    carBtn.setTextColor(Color.parseColor("#868686"));
                    manBtn.setTextColor(Color.parseColor("#868686"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                        carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                    }
                }
                trackParams.setParkTrack(isChecked);
            }
        };
        stopTrack.setOnCheckedChangeListener(listener1);
        if (trackParams.getTypeMove() == 1)
            manBtn.setChecked(true);
        else
            carBtn.setChecked(true);
        typeMoveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == R.id.man_btn) {
                    trackParams.setTypeMove(1);
                }
                if (selectedId == R.id.car_btn) {
                    trackParams.setTypeMove(2);
                }
            }
        });
        CheckBox ignoreCoordinates = (CheckBox) modal.findViewById(R.id.ignore_checkbox);
        CheckBox filterTrack = (CheckBox) modal.findViewById(R.id.filter_checkbox);
        final CheckBox smoothTrack = (CheckBox) modal.findViewById(R.id.scale_checkbox);
        final SeekBar scaleSeekBar = (SeekBar) modal.findViewById(R.id.scale_seekbar);

        ignoreCoordinates.setChecked(trackParams.isIgnoreCoords());
        ignoreCoordinates.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setIgnoreCoords(isChecked);
            }
        });

        filterTrack.setChecked(trackParams.isFilterTrack());
        filterTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setFilterTrack(isChecked);
            }
        });
        smoothTrack.setChecked(trackParams.isSmoothTrack());
        if (smoothTrack.isChecked())
            scaleSeekBar.setEnabled(true);
        else scaleSeekBar.setEnabled(false);
        smoothTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    scaleSeekBar.setEnabled(true);
                else
                    scaleSeekBar.setEnabled(false);
                trackParams.setSmoothTrack(isChecked);
            }
        });
        scaleSeekBar.setProgress(trackParams.getSmoothValue());
        smoothTrack.setText(getString(R.string.track_params_type_scale, String.valueOf(scaleSeekBar.getProgress())));
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                smoothTrack.setText(getString(R.string.track_params_type_scale, String.valueOf(progress)));
                trackParams.setSmoothValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private class Picker_Listener implements View.OnClickListener {

		private TextView text_view;
		private String hint;
		private String setting;

		public Picker_Listener(TextView text_view, String hint, String setting) {
			this.text_view = text_view;
			this.hint = hint;
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
            if (track_params_dlg != null && track_params_dlg.isShowing()) {
                track_params_dlg.hide();
            }
            text_view.setTextColor(Color.GRAY);
            CreateTimePickerDlg(text_view, hint, setting);
		}
	}

    private void setCalendar(int pickerType, final TextView text_calendar, OnSelectDateListener calendar_listener) {
        DatePickerBuilder builder = new DatePickerBuilder(this, calendar_listener)
            .setPickerType(pickerType)
            .setDate(Calendar.getInstance())
            .setHeaderColor(R.color.colorNavHeader)
            .setDialogButtonsColor(R.color.colorNavHeader)
            .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        if (trackParams.getDataDate().size() != 0)
            builder.highlightedDays(trackParams.getDataDate());
        builder.build().show();
    }

    private void setButtonTrackCalendar() {
        LinearLayout calendar = (LinearLayout)findViewById(R.id.track_calendar);
        final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);
        calendar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showParamDialog();
            }
        });
    }

	private void SetBtnTrackCalendar() {
        LinearLayout track_calendar = (LinearLayout)findViewById(R.id.track_calendar);
		final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);

		// задание слушателя нажатий на кнопку
		track_calendar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                text_calendar.setTextColor(Color.GRAY);
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate the layout
                final View layout = inflater.inflate(R.layout.track_params, null, false);

                // Get visible display frame
                Rect displayRectangle = new Rect();
                Activity a = Activity_Main.this;
                Window window = a.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                // Create the parameters dialog
                track_params_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                track_params_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                track_params_dlg.setContentView(layout);
                ////////////
                final String old_date = settings.getString("track_date",                     	// date
                        CustomTools.get_current_date(".", 1));
                final String old_time_from = settings.getString("track_time_from", "00:00"); 	// time from
                final String old_time_to = settings.getString("track_time_to", "23:59"); 		// time to
                final boolean old_hide_lbs = settings.getBoolean("track_lbs", false); 			    // hide lbs
                final boolean old_filtr = settings.getBoolean("track_filtr", false);			// filtr
                ////////////
                // On cancel restore old parameters
                track_params_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ReturnClickColor(text_calendar);
                        settings_editor.putString("track_date", old_date);
                        settings_editor.putString("track_time_from", old_time_from);
                        settings_editor.putString("track_time_to", old_time_to);
                        settings_editor.putBoolean("track_lbs", old_hide_lbs);
                        settings_editor.putBoolean("track_filtr", old_filtr);
                        settings_editor.commit();
                    }
                });
                // Get current display orientation
                int display_orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(display_orientation), false);
                if (display_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                    // If landscape window is 7/10 of screen width and 9/10 of screen height
                    track_params_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.9f));
                } else if (display_orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // If portrait window width is 9/10 of screen
                    track_params_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.width() * 0.9f));
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }

                // Date button listener
                track_date = (TextView) layout.findViewById(R.id.track_date);
                track_date.setText(Html.fromHtml("<big>" + getString(R.string.track_date_hint) + "</big>" + "   " +
                        "<big>" + "<big>" + settings.getString("track_date", CustomTools.get_current_date(".", 1)) + "</big>" + "</big>"));
                track_date.setOnClickListener(calendar_listener);
                ////////////
                // Time from button listener
                TextView track_time_from = (TextView) layout.findViewById(R.id.track_time_from);
                track_time_from.setText(Html.fromHtml("<small>" + getString(R.string.track_time_from_hint) + "</small>" + "   " +
                        "<big>" + settings.getString("track_time_from", "00:00") + "</big>"));
                track_time_from.setOnClickListener(new Picker_Listener(track_time_from, getString(R.string.track_time_from_hint), "track_time_from"));
                ////////////
                // Time to button listener
                TextView track_time_to = (TextView) layout.findViewById(R.id.track_time_to);
                track_time_to.setText(Html.fromHtml("<small>" + getString(R.string.track_time_to_hint) + "</small>" + "   " +
                        "<big>" + settings.getString("track_time_to", "23:59") + "</big>"));
                track_time_to.setOnClickListener(new Picker_Listener(track_time_to, getString(R.string.track_time_to_hint), "track_time_to"));
                ///////////
				// Hide lbs button listener
				LinearLayout layout_lbs = (LinearLayout) layout.findViewById(R.id.layout_lbs);
				final CheckBox hide_lbs_check = (CheckBox) layout.findViewById(R.id.chekbox_lbs);
				hide_lbs_check.setChecked(settings.getBoolean("track_lbs", false)); // set selected
				layout_lbs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (settings.getBoolean("track_lbs", false)) {
							settings_editor.putBoolean("track_lbs", false);
							settings_editor.commit();
							hide_lbs_check.setChecked(false);
						} else {
							settings_editor.putBoolean("track_lbs", true);
							settings_editor.commit();
							hide_lbs_check.setChecked(true);
						}
					}
				});
                ///////////
                // Filtr button listener
                LinearLayout layout_filtr = (LinearLayout) layout.findViewById(R.id.layout_filtr);
                final CheckBox filtr_check = (CheckBox) layout.findViewById(R.id.chekbox_filtr);
                filtr_check.setChecked(settings.getBoolean("track_filtr", false)); // set selected
                layout_filtr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.getBoolean("track_filtr", false)) {
                            settings_editor.putBoolean("track_filtr", false);
                            settings_editor.commit();
                            filtr_check.setChecked(false);
                        } else {
                            settings_editor.putBoolean("track_filtr", true);
                            settings_editor.commit();
                            filtr_check.setChecked(true);
                        }
                    }
                });
                ////////////
                // Save button listener
                final TextView track_save_params = (TextView)layout.findViewById(R.id.track_save_params);
                track_save_params.setOnClickListener(new View.OnClickListener(){
					@Override
                    public void onClick(View v){
						track_save_params.setTextColor(Color.GRAY);
						try {
							int t_f = (Integer.valueOf(settings.getString("track_time_from", "00:00")
									.replace(":", "")));
							int t_t = (Integer.valueOf(settings.getString("track_time_to", "23:59")
									.replace(":", "")));
							if (t_f > t_t) {
								settings_editor.putString("track_time_to", "23:59");
								settings_editor.commit();
								CustomTools.ShowToast(Activity_Main.this,
										getString(R.string.tracks_time_error));
							}
						} catch (NumberFormatException e) {
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						} catch (NullPointerException e) {
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						}
                        ReturnClickColor(text_calendar);
                        track_params_dlg.dismiss();

                    }
                });
                track_params_dlg.show();
            }
        });
	}

    private void showParamDialog() {
        LinearLayout track_calendar = (LinearLayout)findViewById(R.id.track_calendar);
        final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);
        text_calendar.setTextColor(Color.GRAY);
        setTrackParams();
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the layout
        final View layout = inflater.inflate(R.layout.show_track_dlg_layout, null, false);
        // Get visible display frame
        Rect displayRectangle = new Rect();
        Activity a = Activity_Main.this;
        Window window = a.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Create the parameters dialog
        track_params_dlg = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        track_params_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        track_params_dlg.setContentView(layout);
        // Margins
        TransparentPanelDlgs dialog = (TransparentPanelDlgs) layout.findViewById(R.id.dialog_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.getLayoutParams();
        float portr_top = 0.f;
        float portr_left = 20.f;
        float portr_right = 30.f;
        float portr_bottom = 0.f;
        float land_top = 0.f;
        float land_left = 0.f;
        float land_right = 0.f;
        float land_bottom = 0.f;
        // Get current display orientation
        int display_orientation = getResources().getConfiguration().orientation;
        if (display_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            land_top = 15.f;
            land_left = 30.f;
            land_right = 30.f;
            land_bottom = 5.f;
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_left,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_top,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_right,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_bottom,
                                    getApplicationContext().getResources().getDisplayMetrics()));
        } else if (display_orientation == Configuration.ORIENTATION_PORTRAIT) {
            portr_top = 112.f;
            portr_bottom = 60.f;
            portr_right = 20.f;
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_left,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_top,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_right,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_bottom,
                                    getApplicationContext().getResources().getDisplayMetrics()));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        dialog.setLayoutParams(params);
        // Tabs
        final ScrollView scroll_show = (ScrollView)layout.findViewById(R.id.scroll);
        final ScrollView scroll_filter = (ScrollView)layout.findViewById(R.id.scroll_fiter);
        final TabHost tab_host = (TabHost) layout.findViewById(R.id.tab_host);
        tab_host.setup();
        // Tab Show
        TabHost.TabSpec tab_spec = tab_host.newTabSpec("tag1");
        tab_spec.setContent(R.id.tab_show);
        tab_spec.setIndicator(getString(R.string.tab_page_show));
        tab_host.addTab(tab_spec);
        // Tab Filter
        tab_spec = tab_host.newTabSpec("tag2");
        tab_spec.setContent(R.id.tab_filter);
        tab_spec.setIndicator(getString(R.string.tab_page_filter));
        tab_host.addTab(tab_spec);
        // Tab listener
        tab_host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (tab_host.getCurrentTab() == 0) {
                    scroll_show.setVisibility(View.VISIBLE);
                    scroll_filter.setVisibility(View.GONE);
                }
                else {
                    scroll_show.setVisibility(View.GONE);
                    scroll_filter.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set tab text color to white
        for (int i = 0; i < tab_host.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tab_host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        initParamsDialogLayout(layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDateInvalid(false)) {
                    Button add_point_button = (Button) view;
                    add_point_button.setEnabled(false);
                    add_point_button.setTextColor(Color.parseColor("#858585"));
                }
                else {
                    ReturnClickColor(text_calendar);
                    track_params_dlg.dismiss();
                }
            }
        });
        track_params_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ReturnClickColor(text_calendar);
                trackParams = oldParams;
            }
        });
        track_params_dlg.show();
   }

    private void SetBtnTracksMenu()
    {
        final LinearLayout layout = findViewById(R.id.track_menu);
        final TextView track_menu_text = findViewById(R.id.track_text_menu);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                track_menu_text.setTextColor(Color.GRAY);

                if(settings.getBoolean("pref_hide_bottom_panel", true) && zoom_timer != null) {
                    zoom_timer.cancel();
                    zoom_timer = null;
                }
                final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View alert_layout = alert_inflater.inflate(R.layout.bottom_menu, null, false);
                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                menu_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                menu_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                menu_dlg.setContentView(alert_layout);
                menu_dlg.setCancelable(true);
                menu_dlg.setCanceledOnTouchOutside(true);

                menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface arg0)
                    {
                        ReturnClickColor(track_menu_text);
                        if(settings.getBoolean("pref_hide_bottom_panel", true))
                            SetZoomTime();
                    }
                });
                WindowManager.LayoutParams wmlp = menu_dlg.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                wmlp.y = bottom_panel.getHeight();
                final int orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                String[] _list = getResources().getStringArray(R.array.viewer_track_menu);
                for (int i = 0; i < _list.length; i++)
                {
                    HashMap<String, String> _hash1 = new HashMap<String, String>();
                    _hash1.put("item", _list[i]);
                    list.add(_hash1);
                }
                SimpleAdapter listAdapter = new SimpleAdapter(alert_layout.getContext(),
                        list, R.layout.simple_list_text_row, new String[]{"item"}, new int[]{android.R.id.text1});
                ListView list_bottom = menu_dlg.findViewById(R.id.list_bottom_menu);
                list_bottom.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list_bottom.setAdapter(listAdapter);
                list_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
                    {
                        String alert_msg = "";
                        if (position == 0) {
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache");

                            try {
                                // whole kilobytes
                                double cache_size = CustomTools.getFolderSize(folder) / 1024L;
                                if (cache_size > (1024)) {
                                    cache_size = cache_size / 1024;
                                    BigDecimal bd = new BigDecimal(cache_size);

                                    cache_size = bd.setScale(2, RoundingMode.UP).doubleValue();
                                    alert_msg = getString(R.string.track_cache_size) + " " +
                                            String.valueOf(cache_size) + " " + getString(R.string.track_cache_size_mb);
                                } else {
                                    alert_msg = getString(R.string.track_cache_size) + " " +
                                            String.valueOf(cache_size) + " " + getString(R.string.track_cache_size_kb);
                                }

                            } catch (NumberFormatException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }
                            final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(
                                    LAYOUT_INFLATER_SERVICE);
                            final View alert_layout = alert_inflater.inflate(R.layout.custom_alert, null, false);
                            Rect displayRectangle = new Rect();
                            Window window = getWindow();
                            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                            final Dialog custom_alert = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                            custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            custom_alert.setContentView(alert_layout);
                            custom_alert.getWindow().setLayout((int) (displayRectangle.width() * .8f),
                                    LayoutParams.WRAP_CONTENT);
                            custom_alert.setCancelable(false);
                            custom_alert.setCanceledOnTouchOutside(false);

                            TextView message = (TextView) alert_layout.findViewById(R.id.Alert_Message);
                            message.setText(alert_msg);

                            final TextView yes_btn = (TextView) alert_layout.findViewById(R.id.Alert_Yes);
                            yes_btn.setText(getString(R.string.ok));
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            param.weight = 2.2f;
                            param.gravity = Gravity.CENTER;

                            yes_btn.setLayoutParams(param);
                            yes_btn.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    custom_alert.dismiss();
                                }
                            });
                            TextView no_btn = (TextView) alert_layout.findViewById(R.id.Alert_No);
                            no_btn.setVisibility(View.GONE);
                            custom_alert.show();
                            if(settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if(position == 1) {
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache");
                            DeleteCacheFolder(getString(R.string.tracks_cache_all_delete), folder);
                            if(settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if(position == 2)
                        {
                            final String current_multiple_device = settings.getString("pref_current_multiple_device", "");
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache/" + current_multiple_device);
                            DeleteCacheFolder(getString(R.string.tracks_cache_tracker_delete), folder);
                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if (position == 3)
                        {
                            TrackPath.clearPaths(mMapView);
                            if (track_info != null)
                                track_info.clear();
                            trackDistances.clear();
                            trackInfoList.clear();
                            speedCard.setVisibility(View.GONE);
                            hideInfoFragment();
                            showTrackOptions(false);

                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if (position == 4)
                        {
                            TrackModeOff();
                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        menu_dlg.dismiss();
                        ReturnClickColor(track_menu_text);
                    }
                });
                menu_dlg.show();
            }
        });
    }
    private void ClearMapFromTrack()
    {
        Commons.DeleteOverlay(FolderOverlay.class, mMapView);
        if(track_info != null && track_info.size() > 0) {
            if(track_info != null)
                track_info.clear();
            trackDistances.clear();
            trackInfoList.clear();
            track_info = null;
        }
    }
    private void ReturnClickColor(final TextView view)
    {
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(view != null)
                        {
                            view.setTextColor(Color.WHITE);
                        }
                    }
                });
            }
        }, 500);
    }
    private String GetTrackQuery(String code, String date, String from_time, String to_time,
        String remove_from_track, String bs_filter) {
            String query = "";
            if(code == null || code.equals(""))
                return query;
            if(date == null || date.equals(""))
                date = CustomTools.get_current_date(".", 1);
            if(from_time == null || from_time.equals(""))
                from_time = "00:00";
            if(to_time == null || to_time.equals(""))
                to_time = "23:59";
            if(remove_from_track == null || remove_from_track.equals(""))
                remove_from_track = "0";
            if(bs_filter == null || bs_filter.equals(""))
                bs_filter = "0";
            query = (WebApi.getHttpsDomainPath(this) +
            "/devsave_" + code + "_ppnt_q1414604116_ms" + from_time + "-" + to_time + "_dopbs:" + remove_from_track +
            "%7Cfilter:" + bs_filter + "_t" + date + ".kml");
            return query;
        }

        private void SetLoadType(final JSONObject j_object)
        {
            JSONArray codes = new JSONArray();
            try {
                codes = j_object.getJSONArray("codes");
            } catch (JSONException e) {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
            boolean can_show_menu = true;
            for (int j = 0; j < codes.length(); j++) {
                try {
                    JSONObject code = codes.getJSONObject(j);
                    if (code != null) {
                        String _code = code.getString("code");
                        boolean cache_exist = TrackPath.cacheExist(getApplicationContext(), trackParams, _code);
                        if (!cache_exist) {
                            code.put("no_cache", true);
                            can_show_menu = false;
                        }
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            if(can_show_menu == false) {
                if (CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")) {
                    try {
                        j_object.put("type", "0");
                        j_object.put("apply_to_all", is_apply_to_all);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    } catch (JSONException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                } else
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                return;
            }
            final String[] track_load_type = getResources().getStringArray(R.array.track_load_type);
            final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View alert_layout = alert_inflater.inflate(R.layout.devices_list, null, false);
            View header = this.getLayoutInflater().inflate(R.layout.alerttype_list_title, null);
            ((TextView) header.findViewById(R.id.simple_title_text)).setText(getString(R.string.track_load_dlg_title));
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            final View view_devider = alert_layout.findViewById(R.id.view_devider);
            Button apply_select = alert_layout.findViewById(R.id.apply_select);
            LinearLayout apply_to_all = alert_layout.findViewById(R.id.apply_to_all);
            view_devider.setVisibility(View.GONE);
            apply_select.setVisibility(View.GONE);
            final ListView list_devices = (ListView) alert_layout.findViewById(R.id.list_devices);
            list_devices.addHeaderView(header);
            list_devices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.3f));
            final Dialog alert_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
            alert_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alert_dlg.setCancelable(true);
            alert_dlg.setCanceledOnTouchOutside(false);
            alert_dlg.setContentView(alert_layout);
            boolean multiple_device = false;
            try {
                multiple_device = j_object.getBoolean("multiple");
            } catch (JSONException e) {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
            if (multiple_device == true) {
                is_apply_to_all = true;
                list_devices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                view_devider.setVisibility(View.VISIBLE);
                apply_to_all.setVisibility(View.VISIBLE);


                final CheckBox apply_to_all_check = (CheckBox) alert_layout.findViewById(R.id.apply_to_all_check);
                apply_to_all_check.setChecked(is_apply_to_all);
                apply_to_all.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apply_to_all_check.setChecked(!apply_to_all_check.isChecked());
                        is_apply_to_all = apply_to_all_check.isChecked();
                    }
                });
                int orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                    alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .7f), LayoutParams.WRAP_CONTENT);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .9f), LayoutParams.WRAP_CONTENT);
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }
            } else {
                is_apply_to_all = false;
                alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .9f), LayoutParams.WRAP_CONTENT);
            }
            list_devices.setAdapter(new ArrayAdapter<String>(alert_layout.getContext(), R.layout.simple_list_row, track_load_type));

            list_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                    if (position == 1) {
                        if (CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")) {
                            alert_dlg.dismiss();
                            try {
                                j_object.put("type", "0");
                                j_object.put("apply_to_all", is_apply_to_all);
                                j_object.put("load_from_inet", true);
                                if(isTrackPermissionsEnabled())
                                    new TaskGetTrack().execute(j_object);
                            } catch (JSONException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }
                        } else
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                    } else if (position == 2) {
                        JSONArray codes = new JSONArray();

                        try {
                            codes = j_object.getJSONArray("codes");
                        } catch (JSONException e) {
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }

                        boolean has_no_cache = false;
                        for (int j = 0; j < codes.length(); j++) {
                            JSONObject code = new JSONObject();
                            String _code = "";
                            try {
                                if (codes != null)
                                    code = codes.getJSONObject(j);
                                else
                                    code = null;
                                if (code != null)
                                    _code = code.getString("code");
                            } catch (JSONException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                                _code = "";
                            }
                            boolean cache_exist = TrackPath.cacheExist(getApplicationContext(), trackParams, _code);
                            if (!cache_exist) {
                                try {
                                    code.put("no_cache", true);
                                } catch (JSONException e) {
                                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                                }
                                has_no_cache = true;
                            }
                            if (is_apply_to_all == false)
                                break;
                        }
                        try {
                            j_object.put("type", "1");
                            j_object.put("apply_to_all", is_apply_to_all);
                            j_object.put("load_from_inet", false);
                        } catch (JSONException e) {
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }
                        if (has_no_cache == true) {
                            CreateApplyDlg(j_object);
                        } else {
                            if(isTrackPermissionsEnabled())
                                new TaskGetTrack().execute(j_object);
                        }
                        alert_dlg.dismiss();
                    }
                }
            });
            alert_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ReturnClickColor(show_text);
                }
            });
            alert_dlg.show();
        }

	private void CreateMultiList() {
		if(!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent check_ps = PermissionActivity.getIntent(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
			if(check_ps !=null){
				showTrackDialogLauncher.launch(check_ps);
				return;
			}
		} else {
			if(!checkAppFolder(showAppFolderTrackDialogLauncher)) return;

		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final ArrayList<Tracker> checked;
		TextView headerText, noDevView;
		
		View v = inflater.inflate(R.layout.new_devices_list, null, false);
		
		LayoutInflater inf =getLayoutInflater();
		headerText = (TextView) inf.inflate(R.layout.simple_list_title, null).findViewById(R.id.simple_title_text);
		headerText.setText(getString(R.string.signalling_set_tracker));


		Rect displayRectangle = new Rect();
		Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		
		checked_dlg = new Dialog(this, android.R.style.Theme_Panel);

		checked_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		checked_dlg.setContentView(v);
		
		checked_dlg.setCancelable(true);
		checked_dlg.setCanceledOnTouchOutside(false);
		checked_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {	
				ReturnClickColor(show_text);	
				showTopPanel();
				adapter = null;
			}
		});
		int orientation = getResources().getConfiguration().orientation; 
		Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
		if(orientation == Configuration.ORIENTATION_LANDSCAPE ){
			Logger.i("RTTViewer_Activity_Main", "landscape", false);
			checked_dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)((displayRectangle.height() * 0.8f)));
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT){
			checked_dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)((displayRectangle.height() * 0.7f)));
			Logger.i("RTTViewer_Activity_Main", "portrait", false);

		}

		hideTopPanel();

			
		checked = createTrakersList();
			
		for (Tracker tracker : checked) {
			boolean ll = (tracker.getLink() == null && tracker.getCode().equals(getCurrentDevice())) ||
					(tracker.getLink() != null && Commons.getLinkCode(tracker.getLink().getCode()).equals(getCurrentDevice()));
			DeviceModel deviceModel = null;
			if(ll){
				for(DeviceModel dMdl : deviceModels){
					if(tracker.getLink() == null) { 
						if( dMdl.getCode().equals(tracker.getCode())){
							deviceModel = dMdl;
						}
					} else { 
						if( dMdl.getCode().equals(Commons.getLinkCode(tracker.getLink().getCode()))){
							deviceModel = dMdl;
						}
					}
				}
				if(deviceModel != null){
					int wialon_code = Commons.checkDeviceStatus(deviceModel);
					String current_date = trackParams.getDateFullString();
					if(tracker.getLink() != null){
						wialon_code = 1;
					}

					if(!tracker.isEnable()){
						tracker.setShown(false);
						continue;
					}

					if(tracker.getTestDrive() == 1){
						tracker.setShown(false);
						continue;
					}

					if((wialon_code == 1 ||
							(wialon_code == 0 && current_date.equals(CustomTools.get_current_date(".", 1)))	)){
					    tracker.setShown(true);
					 } else {
						 CustomTools.ShowToast(this, getString(R.string.track_free_tracker_error));
						 tracker.setShown(false);
					}
						
					if(tracker.getLink() != null){
						long start = Activity_Main.parseStringDate(tracker.getLink().getStart());
						long stop =  Activity_Main.parseStringDate(tracker.getLink().getStop());
						long dt;
						// every track date has to lie within the link's start/stop period
						boolean dat = true;
						for(Calendar cal : trackParams.getDate()){
							dt = cal.getTimeInMillis();
							if(start != 0  && dt < start){
								dat = false;
							}
							if(stop != 0  && dt > stop){
								dat = false;
							}
						}
						if(!tracker.getLink().isValid()){
							tracker.setShown(false);
							continue;
						}
						
						if(tracker.getLink().getNotrack() == 1){
							tracker.setShown(false);
							continue;
						}

						if(!dat){
							tracker.setShown(false);
						}
					}
				}
			} else {
				tracker.setShown(false);
			}
		}
		
		noDevView = (TextView) v.findViewById(R.id.no_devices);
		if(checked.size() == 0){
			noDevView.setVisibility(View.VISIBLE);
			if(tarifParams.isHideSettings()){
				noDevView.setText(getString(R.string.no_device_title1));
			} else {
				noDevView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(checked_dlg != null){
							checked_dlg.dismiss();
						}
						selected_text.setTextColor(Color.WHITE);
						Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
						boolean nocheck = settings.getBoolean("device_nocheck", false);
						intent.putExtra("nocheck", nocheck);
						startActivityForResult(intent, 500);
						
					}
				});
			}
		}

		final Button cansel_b = (Button) v.findViewById(R.id.set_button);

		if (tarifParams.isHideSettings()) {
			cansel_b.setVisibility(View.GONE);
		} else {
			cansel_b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checked_dlg.dismiss();
					Intent intent = new Intent(Activity_Main.this,
							DeviceActivity.class);
					startActivityForResult(intent, 500);
				}
			});
		}
		
		RecyclerView lst;
		lst = (RecyclerView) checked_dlg.findViewById(R.id.list_devices);

		adapter = new DeviceRecyclerAdapter(v.getContext(), checked, markerInfo, lst, deviceModels);
		adapter.setMaySelect(true);

		adapter.setOnItemClickListener(new DeviceRecyclerAdapter.OnItemClickListener() {

			@Override
			public void OnClick(Tracker tracker, int position) {
			    Logger.i("RTTViewer_Activity_Main", "Item.click", false);

				int wialon_code = 0;
				String track_date = "";
				Commons.DeviceInfo deviceInfo = null;
				for (Commons.DeviceInfo d_inf : devices) {
					if (d_inf.GetHideCode().equals(tracker.getCode())) {
						deviceInfo = d_inf;
					}
				}

				if(deviceInfo != null) {
				    wialon_code = Commons.CheckDeviceStatus(Commons.GetDeviceData(Activity_Main.this, 1, deviceInfo.GetHideCode()),
				    		deviceInfo.GetHideCode());
				    track_date = settings.getString("track_date", CustomTools.get_current_date(".", 1));

                   	if(!deviceInfo.isEnable()) {
					   CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
					   tracker.setShown(false);
					   adapter.notifyDataSetChanged();
				    } else if(deviceInfo.getTestDevice() == 1) {
				    	CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_track_deny));
					    tracker.setShown(false);
					    adapter.notifyDataSetChanged();
				    } else if(!(wialon_code == 1 ||
					        (wialon_code == 0 && track_date.equals(CustomTools.get_current_date(".", 1)))	)){
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.track_free_tracker_error));
                        tracker.setShown(false);
                        adapter.notifyDataSetChanged();
                    } else if (trackParams != null && trackParams.getDate().size() > 1) {
                    	// with several track dates only one tracker may be shown
                		boolean multiCheck = false;
                		int checkItem = 0;
                		for(int i = 0; i < checked.size(); i++) {
                			if(i != position){
                				if(checked.get(i).isShown()){
                					multiCheck = true;
                					checkItem = i;
                					break;
                				}
                			}
                		}
                		if(multiCheck && checkItem != position) {
                			CustomTools.ShowToast(getApplicationContext(), getString(R.string.one_tracker_error));
                            tracker.setShown(false);
                            adapter.notifyDataSetChanged();
						}
					}

					if(tracker.getLink() != null){
						long start = Activity_Main.parseStringDate(tracker.getLink().getStart());
						long stop =  Activity_Main.parseStringDate(tracker.getLink().getStop());
						long dt;
						boolean dat = true;
						for(Calendar cal : trackParams.getDate()){
							dt = cal.getTimeInMillis();
							if(start != 0  && dt < start){
								dat = false;
							}
							if(stop != 0  && dt > stop){
								dat = false;
							}
						}
						if(!tracker.getLink().isValid()){
							CustomTools.ShowToast(Activity_Main.this, getString(R.string.track_free_tracker_error_valid));
							tracker.setShown(false);
							adapter.notifyDataSetChanged();
						} else if(tracker.getLink().getNotrack() == 1){
							CustomTools.ShowToast(Activity_Main.this, getString(R.string.track_free_tracker_error_notrack));
							tracker.setShown(false);
							adapter.notifyDataSetChanged();
						} else if(!dat){
							CustomTools.ShowToast(Activity_Main.this, getString(R.string.track_free_tracker_error_date));
							tracker.setShown(false);
							adapter.notifyDataSetChanged();
						}

					}
				}
			}
		});
		lst.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		lst.setAdapter(adapter);


		final Button ok_b = (Button) v.findViewById(R.id.apply_button);
		ok_b.setVisibility(View.VISIBLE);
		ok_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean b = false;
				ok_b.setTextColor(Color.GRAY);

				TrackPath.clearPaths(mMapView);
				if(track_info != null){
					track_info.clear();
				}
				trackDistances.clear();
				trackInfoList.clear();
				speedCard.setVisibility(View.GONE);
				hideInfoFragment();
				showTrackOptions(b);
				ArrayList<String[]> arrT = new ArrayList<String[]>();
				int size = checked.size();
				Tracker t_s;
				JSONObject jobj = new JSONObject();
				JSONArray jArray = new JSONArray();
				for(int i = 0; i < size; i++){	
					try {
						if(checked.get(i).isShown()){
							t_s = checked.get(i);
							jobj = new JSONObject();
							
							try {
								jobj.put("code", t_s.getCode());
								String name = t_s.getTrackName();
								if(name.equals("")) {
									name = t_s.getModel();
								}
								jobj.put("dev_name", name);
								jobj.put("dev_model", t_s.getModel());
								jobj.put("dev_user", t_s.getUsername());
								jobj.put("no_cache", false);
							} catch (JSONException e) {
								Logger.e("RTTViewer_Activity_Main", "", e, false);
							}
							jArray.put(jobj);
						}
					} catch(IndexOutOfBoundsException ex){
						Logger.e("RTTViewer_Activity_Main", "", ex, false);
					}
				}
				JSONObject j_object;
				if(jArray.length() > 1) {
					j_object = CreateJObject("1", true + "", true + "", jArray, 0 + "");
					SetLoadType(j_object);
					checked_dlg.dismiss();
				} else if (jArray.length() == 1) {
					j_object = CreateJObject("1", false + "", false + "", jArray, 0 + "");
					SetLoadType(j_object);
					checked_dlg.dismiss();
				} else {
					CustomTools.ShowToast(Activity_Main.this, getString(R.string.track_list_empty_error));
					ok_b.setTextColor(Color.WHITE);
				}
			}
		});
		checked_dlg.show();

	}

    private void CreateTileDialog()
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.tile_list, null, false);
        View v = getLayoutInflater().inflate(R.layout.simple_list_title, null);
        TextView tv = (TextView)v.findViewById(R.id.simple_title_text);

        tv.setText(getString(R.string.signalling_set_tracker));

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        tileDialog = new Dialog(this, android.R.style.Theme_Panel);
        tileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tileDialog.setContentView(view);
        tileDialog.setCancelable(true);
        tileDialog.setCanceledOnTouchOutside(true);
        tileDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                showTopPanel();
            }
        });

        final int orientation = getResources().getConfiguration().orientation;

        Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger.i("RTTViewer_Activity_Main", "landscape", false);
            tileDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.height() * 0.8f));
        }
        else
            if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                tileDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.7f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }

        hideTopPanel();

        ArrayList<Tile> tiles = new ArrayList<>();
        String[] values = getResources().getStringArray(R.array.map_type);
        int id = 1;
        Tile tile = new Tile(100, getString(R.string.tile_online_group), "");
        tile.setType(Tile.ItemType.GROUP);
        tiles.add(tile);
        for(String m : values)
        {
            tile = new Tile(id, m, getString(R.string.tile_hint) + " " + m);
            tile.setParentId(100);
            tiles.add(tile);
            id ++;
        }
        tile = new Tile(11, getString(R.string.tile_bing), getString(R.string.tile_hint) + " BING");
        tile.setParentId(100);
        tiles.add(tile);

        tile = new Tile(101, getString(R.string.tile_offline_group), "");
        tile.setType(Tile.ItemType.GROUP);
        tiles.add(tile);
        tile = new Tile(12, getString(R.string.pref_offline_map_mapsforge_title), getString(R.string.tile_hint1) + " MapsForge");
        tile.setParentId(101);
        tiles.add(tile);
        tile = new Tile(13, getString(R.string.pref_offline_map), getString(R.string.tile_hint2));
        tile.setParentId(101);
        tiles.add(tile);

        String SContent = settings.getString("user_tiles", "");
        if(SContent.length() != 0)
        {
            ArrayList<Tile> user_tiles;
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Tile>>(){}.getType();
            user_tiles = gson.fromJson(SContent, listType);
            if(user_tiles != null && user_tiles.size() != 0)
            {
                tile = new Tile(102, getString(R.string.tile_user_group), "");
                tile.setType(Tile.ItemType.GROUP);
                tiles.add(tile);

                for (Tile ut : user_tiles)
                {
                    ut.setParentId(102);
                    tiles.add(ut);
                }

            }
        }

        Button btn = (Button) view.findViewById(R.id.set_button);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tileDialog.dismiss();

                oldUsername = settings.getString("pref_lgt_login", "");

                Intent SetMapIntent = new Intent(Activity_Main.this, Activity_Settings_Map.class);
                startActivityForResult(SetMapIntent, 10001);
            }
        });

        RecyclerView mRecyclerView = tileDialog.findViewById(R.id.list_devices);

        TileRecycleAdapter adapter = new TileRecycleAdapter(view.getContext(), tiles, mRecyclerView , true);
        oldMapLayer = settings.getInt("map_param", 1);
        oldMapType = settings.getInt("map_type", 1);

        Logger.d("RTTViewer_Activity_Main", "Map layer = " + oldMapLayer + ". Map type = " + oldMapType, false);

        adapter.setOnItemClickListener(new TileRecycleAdapter.OnItemClickListener()
        {
            @Override
            public void OnClick(Tile tile, int pos)
            {
                tileDialog.dismiss();

                int olayer = settings.getInt("map_param", 1);

                if(tile.getId() != 12 && tile.getId() != 13 && olayer != tile.getId())
                    needClearCache = true;

                if(olayer == tile.getId())
                    return;

                if(tile.getId() < 12)
                {
                    settings_editor.putInt("map_param", tile.getId()).commit();
                    settings_editor.putInt("map_type", 1).commit();
                    settings_editor.putBoolean("pref_offline_map", false).commit();
                }
                else
                    if(tile.getId() == 13)
                    {
                        settings_editor.putInt("map_param", tile.getId()).commit();
                        settings_editor.putInt("map_type", 1).commit();
                        settings_editor.putBoolean("pref_offline_map", true).commit();
                    }
                    else
                        if(tile.getId() == 12)
                        {
                            settings_editor.putInt("map_param", tile.getId()).commit();
                            settings_editor.putInt("map_type", 2).commit();
                            settings_editor.putBoolean("pref_offline_map", false).commit();
                        }
                        else
                            if(tile.getId() >= 14)
                            {
                                settings_editor.putInt("map_param", tile.getId()).commit();
                                settings_editor.putInt("map_type", 1).commit();
                                settings_editor.putBoolean("pref_offline_map", false).commit();
                            }

                reloadMapData();
            }
        });

        adapter.setOnClearClickListener(new TileRecycleAdapter.OnClearClickListener()
        {
            @Override
            public void OnClick(Tile tile, int pos)
            {
                tileDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);

                builder.setTitle(getString(R.string.block_device_title))
                        .setMessage(getString(R.string.map_clear_cache))
                        .setIcon(R.drawable.ic_warning_dialog)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.no),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {}
                                })
                        .setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        if(progress != null)
                                            progress.setVisibility(View.VISIBLE);

                                        new AsyncTask<Void, Void, Void>()
                                        {
                                            @Override
                                            protected Void doInBackground(Void... voids)
                                            {
                                                mMapView.getTileProvider().clearTileCache();
                                                SqlTileWriter sqlTileWriter = new SqlTileWriter();
                                                sqlTileWriter.purgeCache(mMapView.getTileProvider().getTileSource().name());
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid)
                                            {
                                                super.onPostExecute(aVoid);
                                                if(isFinishing())
                                                    return;
                                                if(progress != null)
                                                    progress.setVisibility(View.GONE);
                                            }

                                        }.execute();
                                    }
                                }
                        );
                AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                alert.show();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);

        tileDialog.show();
    }

    private void CreateApplyDlg(final JSONObject j_object)
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.custom_alert, null, false);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog custom_alert = new Dialog(this, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_alert.setContentView(view);
        custom_alert.getWindow().setLayout((int)(displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);

        TextView alert_msg = (TextView)view.findViewById(R.id.Alert_Message);
        alert_msg.setText(R.string.track_no_cache_error);
        TextView yes = (TextView)view.findViewById(R.id.Alert_Yes);
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    custom_alert.dismiss();
                    try
                    {
                        j_object.put("load_from_inet", true);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }
                else
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
            }
        });
        TextView no = (TextView)view.findViewById(R.id.Alert_No);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    custom_alert.dismiss();
                    try
                    {
                        j_object.put("load_from_inet", false);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
            }
        });

        custom_alert.show();
    }

    private void DeleteCacheFolder(String message, final File folder)
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.custom_alert, null, false);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog custom_alert = new Dialog(this, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_alert.setContentView(view);
        custom_alert.getWindow().setLayout((int)(displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);

        TextView alert_msg = (TextView)view.findViewById(R.id.Alert_Message);
        alert_msg.setText(message);
        TextView yes = (TextView)view.findViewById(R.id.Alert_Yes);
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(CustomTools.deleteDir(folder))
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.tracks_cache_delete_ok));
                    else
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.tracks_cache_delete_fail));
                }catch (NullPointerException e)
                {
                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                }

                custom_alert.dismiss();
            }
        });
        TextView no = (TextView)view.findViewById(R.id.Alert_No);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                custom_alert.dismiss();
            }
        });

        custom_alert.show();
    }

    private JSONObject CreateJObject(String type, String is_multiple, String is_apply_to_all, JSONArray codes_array, String color_index)
    {
        JSONObject j_object = null;
        try
        {
            j_object = new JSONObject();
            j_object.put("type", type);
            j_object.put("multiple", is_multiple);
            j_object.put("apply_to_all", is_apply_to_all);
            j_object.put("color_index", color_index);
            j_object.put("load_from_inet", false);
            j_object.put("codes", codes_array);
        }
        catch (JSONException e)
        {
            Logger.e("RTTViewer_Activity_Main", "", e, false);
        }
        return j_object;
    }

    private void SetDeviceLayoutClicable()
    {
        LinearLayout btn_panel = (LinearLayout)findViewById(R.id.layout_table_params);
        btn_panel.setOnClickListener(view_dev_info);
    }

    private void SetButtonRotateMap()
    {
        LinearLayout btn_rotate_map = (LinearLayout)findViewById(R.id.btn_rotate_map);
        btn_rotate_map.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImageView icon_rotate_map = (ImageView)findViewById(R.id.rotate_map_img);
                if(settings.getBoolean("rotate_map", false))
                {
                    icon_rotate_map.setImageResource(R.drawable.kompas);
                    settings_editor.putBoolean("rotate_map", false);
                    settings_editor.commit();
                    mMapView.setMapOrientation(0);
                    if(myLocationoverlay != null)
                    {
                        if (myLocationoverlay.isMyLocationEnabled())
                        {
                            Logger.i("RTTViewer_Activity_Main", "my location enabled", false);
                            myLocationoverlay.setRotation(settings.getBoolean("rotate_map", false));
                        }
                    }
                }
                else
                {
                    icon_rotate_map.setImageResource(R.drawable.kompas2);
                    settings_editor.putBoolean("rotate_map", true);
                    settings_editor.commit();

                    if(center_on_device)
                    {
                        Logger.i("RTTViewer_Activity_Main", "center on device enabled", false);

                        JSONObject device_data = Commons.GetDeviceData(Activity_Main.this, 1, settings.getString("pref_current_multiple_device", ""));
                        if(device_data != null)
                        {
                            float azimuth = 0;
                            try
                            {
                                azimuth = 360 - Float.valueOf(device_data.getString("azimuth"));
                                mMapView.setMapOrientation(azimuth);
                            }
                            catch (NumberFormatException | JSONException ignore)
                            {}
                        }
                    }
                    else
                        if(myLocationoverlay != null)
                        {
                            if (myLocationoverlay.isMyLocationEnabled())
                            {
                                Logger.i("RTTViewer_Activity_Main", "my location enabled", false);
                                myLocationoverlay.setRotation(settings.getBoolean("rotate_map", false));
                            }
                        }
                }
                ShowTrackersPosition(true);
            }
        });
    }

    private void CreateDevicesList()
    {
        Intent intent = new Intent(this, DeviceActivity.class);
        intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
        startActivityForResult(intent, 500);
    }

    private void SpanToOverlay()
    {
        if(deviceModels != null && deviceModels.size() != 0)
        {
            double max_lat, max_lon, min_lat, min_lon;
            max_lat = max_lon = Integer.MIN_VALUE;
            min_lat = min_lon = Integer.MAX_VALUE;

            for(DeviceModel m : deviceModels)
            {
                Double tLat = m.getLatitude();
                Double tLon = m.getLongitude();

                max_lat = Math.max(tLat, max_lat);
                min_lat = Math.min(tLat, min_lat);

                max_lon = Math.max(tLon, max_lon);
                min_lon = Math.min(tLon, min_lon);
            }

            double dLat = Math.abs(max_lat - min_lat);
            double dLon = Math.abs(max_lon - min_lon);
            mMapController.zoomToSpan(dLat, dLon);
            mMapController.animateTo(new GeoPoint((max_lat + min_lat) / 2 , (max_lon + min_lon) / 2));
        }
        else
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_tracker_selected));
    }

    private void SpanToBoundingBox(JSONArray b_box)
    {
        float latMax, latMin, lonMax, lonMin;
        latMax = -Float.MAX_VALUE;
        latMin = Float.MAX_VALUE;
        lonMax = -Float.MAX_VALUE;
        lonMin = Float.MAX_VALUE;

        for(int i = 0; i < b_box.length(); i++)
        {
            float lat = 0, lon = 0;
            try
            {
                JSONObject coord = b_box.getJSONObject(i);
                lat = (float)coord.getDouble("lat");
                lon = (float)coord.getDouble("lon");

                latMax = Math.max(lat, latMax);
                latMin = Math.min(lat, latMin);

                lonMax = Math.max(lon, lonMax);
                lonMin = Math.min(lon, lonMin);
            }catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
        }
        ArrayList<GeoPoint> geo_array = new ArrayList<>();

        GeoPoint pn1, pn2, pn3, pn4;
        pn1 = new GeoPoint(latMax, lonMax);
        pn2 = new GeoPoint(latMax, lonMin);
        pn3 = new GeoPoint(latMin, lonMax);
        pn4 = new GeoPoint(latMin, lonMin);

        geo_array.add(pn1);
        geo_array.add(pn2);
        geo_array.add(pn3);
        geo_array.add(pn4);

        BoundingBox bb = BoundingBox.fromGeoPoints(geo_array);
        mMapView.zoomToBoundingBox(bb, true);
        mMapView.invalidate();
    }

    private String getCurrentDevice()
    {
        return settings.getString("pref_current_multiple_device", "");
    }

    private void SetCurrentDevice(Commons.DeviceInfo device)
    {
        if(settings_editor != null && device != null)
        {
            settings_editor.putString("pref_current_multiple_device", device.GetHideCode());
            settings_editor.commit();

            update_top_params(device.GetHideCode());
        }
    }

    private String FindDeviceByCode(String current, int nextorprevius)
    {
        String new_kname = "";
        String[] devices_keys = settings.getString("checked_items", "").split(";");

        for (int i = 0; i < devices_keys.length; i++)
        {
            if(devices_keys[i].equals(current))
            {
                if(nextorprevius == 0)
                {
                    if ((i + 1) > (devices_keys.length - 1))
                        new_kname = devices_keys[0];
                    else
                        new_kname = devices_keys[(i + 1)];
                }
                else
                    if(nextorprevius == 1)
                    {
                        if((i - 1) < 0)
                            new_kname = devices_keys[(devices_keys.length - 1)];
                        else
                            new_kname = devices_keys[(i - 1)];
                    }
            }
        }
        if(new_kname.equals("") && devices_keys != null && devices_keys.length > 0)
            new_kname = devices_keys[0];

        return new_kname;
    }


	private void IterateDevices(int iter_type)
	{
		String model = settings.getString("multiple_device_position", "");
		JSONArray json;
		String code;
		try
		{

			code = Activity_Main.this.FindDeviceByCode(settings.getString("pref_current_multiple_device", ""), iter_type);
			if (!code.equals(""))
			{
				settings_editor.putString("pref_current_multiple_device", code);
				settings_editor.commit();
				json = new JSONArray(model);
				GeoPoint dev_pnt = null;
				for (DeviceModel deviceModel : deviceModels)
				{
					if (deviceModel.getCode().equals(code))
					{
						double latitude = deviceModel.getLatitude();
						double longitude = deviceModel.getLongitude();
						dev_pnt = new GeoPoint(latitude, longitude);
						break;
					}
				}

				if (dev_pnt == null) dev_pnt = new GeoPoint(0, 0);
				
				try
				{
					final GeoPoint finalDev_pnt = dev_pnt;
					new android.os.Handler().postDelayed(
							new Runnable() {
								@Override
								public void run() {
									mMapController.setCenter(finalDev_pnt);
									mMapController.animateTo(finalDev_pnt);
								}
							}, 10);

					current_device = dev_pnt;
				}
				catch (NullPointerException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				String devices_list = settings.getString("pref_devices_list","");
				try
				{
					Commons.FindDeviceObject(devices_list, code);
					update_top_params(code);
				}
				catch (JSONException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				
				try
				{
					if (!is_followed_object_changed(1, current_device))
						DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
				}
				catch (NullPointerException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				
				if (myLocationoverlay != null)
				{
					myLocationoverlay.disableFollowLocation();
					isMyLocation = false;
				}
			}
		}
		catch (JSONException e1)
		{
			Logger.e("RTTViewer_Activity_Main", "", e1, false);
		}
		
		/*
		 * Проверяем, если режим геозоны включен - перерисовываем геозоны
		 * если нет флага hide геозоны. 
		 */
		if(zone_mode || !settings.getBoolean("pref_hide_gezone", true))
		{
			geoZone1.getPoints().clear();
			geoZone2.getPoints().clear();
			geoZone3.getPoints().clear();
			geoZone4.getPoints().clear();
			mMapView.invalidate();
			loadGeozone();
		}
	}

	private GeoPoint GetCurrentDevicePosition()
	{
		GeoPoint dev_pnt = null;
		
		String model = settings.getString("multiple_device_position", "");
		String code = settings.getString("pref_current_multiple_device", "");
		if(deviceModels == null || deviceModels.size() == 0)
			return dev_pnt;
		else
			for (DeviceModel deviceModel : deviceModels)
			{
				if (deviceModel.getCode().equals(code))
					dev_pnt = new GeoPoint(deviceModel.getLatitude(), deviceModel.getLongitude());
			}
		return dev_pnt;
	}
	
	private void CalculateDistance(GeoPoint endPnt)
	{
		if(myLocationoverlay == null) return;
		float distance;
		float[] results = new float[1];
		try
		{
			myLocationoverlay.getLastFix();
			Location.distanceBetween(myLocationoverlay.getLastFix().getLatitude(), myLocationoverlay.getLastFix().getLongitude(), endPnt.getLatitude(), endPnt.getLongitude(), results);
			BigDecimal bd = new BigDecimal(results[0] / 1000);
			distance = bd.setScale(1, RoundingMode.UP).floatValue();
			text_distanse.setVisibility(View.VISIBLE);
			text_distanse.setText(getString(R.string.viewer_distance_title) + " " + String.valueOf(distance) + " " + getString(R.string.viewer_km));
		}
		catch (NullPointerException e)
		{
			Logger.e("RTTViewer_Activity_Main", "", e, false);
		}
	}
	
	private void DrawPathToDevice(GeoPoint endPnt, int type, int mode)
	{

		if(!path_activated) return;
		
		if(mPathOverlay == null) return;
		if(myLocationoverlay == null) return;
		if(endPnt == null) return;

		int current_mode = mode;
		Logger.i("RTTViewer_Activity_Main", "DrawPathToDevice. Current mode = " + current_mode, true);
		
		GeoPoint myLocation = myLocationoverlay.getMyLocation();

		myLocationoverlay.SetPath(true);
		myLocationoverlay.SetType(type);
		trackerPathViewModel.setPointType(type);
		if(current_mode == 0)
		{				
			if(CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
				// Мы онлайн, загружаем данные из сети
				trackerPathViewModel.getOsmPath(myLocation, endPnt);
			else
			{
				if(trackerPathViewModel.getRoadData().getValue() != null)
					// Мы офлайн, но уже подгружали данные раньше, используем пред. маршрут
					trackerPathViewModel.getOsmPath(myLocation, endPnt);
				else { // Мы офлайн, данные не подгружались, строим прямую
					getLinePath(endPnt, type, myLocation);
				}
			}
		}
		else {
			getLinePath(endPnt, type, myLocation);
		}
	}

	private void getLinePath(GeoPoint endPnt, int type, GeoPoint myLocation) {

		try {
			ArrayList<GeoPoint> setOfGeoPoints = new ArrayList<>();
			if (myLocation != null) {
				//добавляем две точки: откуда и куда
				setOfGeoPoints.add(myLocation);
				mPathOverlay.setPoints(setOfGeoPoints);
			}
			setOfGeoPoints.add(endPnt);
			mPathOverlay.setPoints(setOfGeoPoints);
			mPathOverlay.setColor(settings.getInt("path_color", mPathOverlay.getColor()));
			mPathOverlay.setWidth(settings.getInt("path_width", Math
					.round(mPathOverlay.getWidth())));
			CalculateDistance(endPnt);
			myLocationoverlay.SetPath(true);
			myLocationoverlay.SetType(type);
			mPathOverlay.setVisible(true);
			mMapView.invalidate();
			if (trackerPathViewModel.isFirstPath()) {
				trackerPathViewModel.setFirstPath(false);
				BoundingBox box = new BoundingBox();

					//определяем максимальные и минимальные координаты для нашего маршрута
				double north = Math.max(myLocation.getLatitude(), endPnt.getLatitude());
				double south = Math.min(myLocation.getLatitude(), endPnt.getLatitude());
				double east = Math.max(myLocation.getLongitude(), endPnt.getLongitude());
				double west = Math.min(myLocation.getLongitude(), endPnt.getLongitude());

				box.set(north, east, south, west);
				//запускаем отрисовку.
				mMapView.post(() -> mMapView.zoomToBoundingBox(box, true));
			}
		} catch (NullPointerException e) {
			Logger.i("RTTViewer_Activity_Main", "DrawPathToDevice:" + e.getMessage(), true);
		}
	}

	private void PathOnOff(int object_type, final GeoPoint endPnt, final TextView btn_caption, final int str_res_on, final int str_res_off, boolean is_create_path)
	{
		// Если у нас уже построен путь и мы хотим вернуться к моему положению
		if(path_activated && !is_followed_object_changed(object_type, endPnt))
			setInternalPath(object_type, endPnt, btn_caption, str_res_on, str_res_off);
		else
		{
			// Если нужно показать диалог выбора способа построения пути
			if(is_create_path)
			{
				String[] items = {
						getString(R.string.app_route_message),
						getString(R.string.app_line_message),
						getString(R.string.ext_app_message) };

				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);
				builder.setTitle(R.string.create_route_title);
				builder.setItems(items, (di, whatresult) -> {
					if(path_activated)
					{
						path_activated = false;
						if(mPathOverlay != null && myLocationoverlay != null)
						{
							myLocationoverlay.SetPath(false);
							mPathOverlay.setVisible(false);
							myLocationoverlay.SetType(0);
							myLocationoverlay.disableFollowLocation();
							clearOsmRoute();
							mMapView.invalidate();
						}
					}

					/* Скрываем информационный диалог, если он показан */
					if(infoDialog != null && infoDialog.getVisibility() == View.VISIBLE)
						infoDialog.setVisibility(View.GONE);

					if(object_type == 2)
					{
						TextView distance_text = (TextView)findViewById(R.id.distance_text);
						distance_text.setText(R.string.viewer_distance);
						current_statobj = endPnt;
					}

					switch(whatresult)
					{
						case 0:// по маршруту
						case 1:// проложить по прямой
							trackerPathViewModel.setFirstPath(true);
							if(whatresult == 0)
							{
								if(CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
									showLoadRouteProgressDialog();

								trackerPathViewModel.setPathMode(0);
							}
							else
								trackerPathViewModel.setPathMode(1);

							setInternalPath(object_type, endPnt, btn_caption, str_res_on, str_res_off);
							break;
						case 2:// через внешнее приложение

							// Получаем отображаемое имя текущего девайса
							String current_device_for_trans = getCurrentDevice();
							String device_name_for_trans = "";

							if(devices != null)
								for (Commons.DeviceInfo devinfo: devices) {
									if(devinfo.GetHideCode().equals(current_device_for_trans))
										device_name_for_trans = devinfo.GetDeviceName();
								}
							Commons.sendCoordsToMap(Activity_Main.this, device_name_for_trans.isEmpty() ? getString(R.string.signalling_without_name) : device_name_for_trans, endPnt.getLatitude(), endPnt.getLongitude());
							break;
						default:
							break;
					}
				});
				builder.show();

				
			}				
			else // Без диалога, используем текущий режим построения пути
			{
				if(CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
					showLoadRouteProgressDialog();
				setInternalPath(object_type, endPnt, btn_caption, str_res_on, str_res_off);				
			}
		}
		
	}

	private void showLoadRouteProgressDialog() {
		if(pd == null) {
			pd = new ProgressDialog(Activity_Main.this);
			pd.setCancelable(false);
			pd.setMessage(getString(R.string.load_tracker_path));
			pd.setButton(
					DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel),
					(dialog, which) -> {
						TextView btn_caption = (TextView) findViewById(R.id.distance_text);
						PathOnOff(1, current_device, btn_caption, R.string.viewer_distance, R.string.viewer_distance_stop, false);
						dialog.dismiss();
					});
			pd.show();
		}
	}

	// Включение и отключение вывода и пересчета путей
	private void setInternalPath(int object_type, GeoPoint endPnt, TextView btn_caption, int str_res_on, int str_res_off)
	{
		if(myLocationoverlay == null) return;

		// Если путь уже горит - убираем его
		if(path_activated && !is_followed_object_changed(object_type, endPnt))
		{
			Logger.i("RTTViewer_Activity_Main", "path_activated", false);
			path_activated = false;
			text_distanse.setText("");
			text_distanse.setVisibility(View.GONE);
			btn_caption.setText(str_res_on);
			
			if(myLocationoverlay != null){
				myLocationoverlay.SetPath(false);
				mPathOverlay.setVisible(false);
				myLocationoverlay.SetType(0);
				myLocationoverlay.disableFollowLocation();				
				isMyLocation = false;
				myLocationoverlay.disableMyLocation();
				
				if(return_tracker_timer != null)
				{
					return_tracker_timer.cancel();
					return_tracker_timer = null;
				}
				if(settings.getBoolean("pref_return_track", false))
				{
					int return_time = 20;
					try
					{
						String get_return_time = settings.getString("pref_return_time", "20");
						return_time = Integer.valueOf(get_return_time);
					}
					catch (NumberFormatException e)
					{
						
					}
					if(return_tracker_timer == null)
					{
						return_tracker_timer = new Timer();
						return_tracker_timer.schedule(new ReturnToObject(), ((return_time > 0) ? return_time : 20) * 1000);
					}
				}
			}
			clearOsmRoute();
			mMapView.invalidate();

			if(object_type == 2)
			{
				ImageButton btn_go_to_device = (ImageButton)findViewById(R.id.btn_go_to_device);
				btn_go_to_device.setEnabled(true);
				btn_go_to_device.setAlpha(255);
			}

		}
		else
		{
			Logger.i("RTTViewer_Activity_Main", "!path_activated", false);
			try
			{
				try
				{
					if(!myLocationoverlay.isMyLocationEnabled())
					{
						if(!myLocationoverlay.enableMyLocation()){
							CustomTools.ShowToast(Activity_Main.this, getString(R.string.viewer_not_location));
							return;
						}
						else
						{
							myLocationoverlay.enableFollowLocation();
							isMyLocation = true;
							mMapView.getOverlays().add(myLocationoverlay);
						}
					}
					myLocationoverlay.SetType(object_type);
					if(return_tracker_timer != null)
					{
						return_tracker_timer.cancel();
						return_tracker_timer = null;
					}
				}
				catch (NullPointerException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				path_activated = true;
				center_on_device = false;
				btn_caption.setText(str_res_off);
				DrawPathToDevice(endPnt, object_type, trackerPathViewModel.getPathMode());
			}
			catch (NullPointerException e)
			{
				CustomTools.ShowToast(Activity_Main.this, getString(R.string.viewer_not_location));
				Logger.e("RTTViewer_Activity_Main", "", e, true);
			}
		}

	}
	
	private boolean is_followed_object_changed(int btn_type, GeoPoint point)
	{
		return (myLocationoverlay.GetType() != btn_type && path_activated) ||
					(myLocationoverlay.GetType() == 2 && path_activated && !current_statobj.equals(point));
	}
			
	// Задаем частоту обновления позиции
	private void StartTimer()
	{
		if(IsAutoUpdate())
		{
			String checked_items = settings.getString("checked_items", "");
			if(devicesPosition != null && devicesPosition.getStatus() != AsyncTask.Status.FINISHED)
				devicesPosition.cancel(true);

			if(!checked_items.equals(""))
			{
				if(update_position_timer == null)
					//Если таймер не создан, создаем его
					update_position_timer = new Timer();
				else
				//Если таймер уже создан, то уничтожаем и создаем заново
				{
					update_position_timer.cancel();
					update_position_timer = new Timer();
				}
				
				int time = 0;
				time = GetUpdateTime(settings.getString("pref_auto_update_position", ""));
				if(time <= 0) time = 10 * 1000;
				try
				{
					update_position_timer.schedule(new UpdatePosition(), 0, time);
				}
				catch (NullPointerException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
			}
			else /* запускаем получение позиций устройств */
			{
				progress.setVisibility(View.VISIBLE);
				startDevicePositionTask();
			}
		}

	}

	private int GetUpdateTime(String val)
	{
		int result = 0;
		String[] update_time_values_array = getResources().getStringArray(R.array.update_time);
		if (val.equals(update_time_values_array[1]))
			result = 10 * 1000;
		else if (val.equals(update_time_values_array[2]))
			result = 20 * 1000;
		else if (val.equals(update_time_values_array[3]))
			result = 30 * 1000;
		else if (val.equals(update_time_values_array[4]))
			result = 40 * 1000;
		else if (val.equals(update_time_values_array[5]))
			result = 60 * 1000;
		else if (val.equals(update_time_values_array[6]))
			result = 180 * 1000;
		else if (val.equals(update_time_values_array[7]))
			result = 300 * 1000;

		return result;
	}
	
	private boolean IsAutoUpdate()
	{
		boolean result;
		String [] update_time_values_array = getResources().getStringArray(R.array.update_time);
		String val = settings.getString("pref_auto_update_position", "");
		result = !val.equals("") && !val.equals(update_time_values_array[0]);
		if(val.equals(""))
		{
			try
			{
				settings_editor.putString("pref_auto_update_position", update_time_values_array[1]);
				settings_editor.commit();
			}
			catch(IndexOutOfBoundsException e)
			{
				Logger.e("RTTViewer_Activity_Main", "", e, false);
			}
		}
		return result;
	}
	
	// Задаем ширину пути
	private int GetStrokeWidth()
	{
		int result = 4;
		// Смотрим какая диагональ экрана
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			result = 4;
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			result = 6;
		}
		else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			result = 8;
		}
		else
		{
			result = 3;
		}
		
		return result;
	}

	private void StatObjectsModeOff()
	{
		stat_objects_mode = false;
		bottom_panel.setVisibility(View.VISIBLE);
		bottom_objects_panel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutparams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);
		layoutparams = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		layoutparams.addRule(RelativeLayout.ABOVE, R.id.bottom_panel);
	}
	
	private void StatObjectsModeOn()
	{
		stat_objects_mode = true;
		bottom_panel.setVisibility(View.GONE);
		bottom_objects_panel.setVisibility(View.VISIBLE);
		
		zone_mode = false;
		bottom_zone_panel.setVisibility(View.GONE);

		track_mode = false;
		bottom_track_panel.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)zoom_layout.getLayoutParams();
		layoutparams.addRule(RelativeLayout.ABOVE, R.id.bottom_statobj_panel);
		layoutparams = (RelativeLayout.LayoutParams)errorCard.getLayoutParams();
		layoutparams.addRule(RelativeLayout.ABOVE, R.id.bottom_statobj_panel);
		
		if(settings.getBoolean("pref_hide_bottom_panel", true))
			SetZoomTime();
		
		String[] from = {
			"_id",
			"stat_id",
			"stat_type",
			"stat_code",
			"stat_name",
			"stat_pic",
			"stat_lat",
			"stat_lon"
		};
		Cursor statObjectsCursor = SQL_DataBaseWrapper.GetValues(SQL_DataBaseManager.getInstance().openDatabase(), from, "", "table_stat_objects");
		
		try
		{
			startManagingCursor(statObjectsCursor);
			LinearLayout objs_show = (LinearLayout) Activity_Main.this.findViewById(R.id.objs_show);
			TextView statobjs_state = (TextView) Activity_Main.this.findViewById(R.id.textview_objs_show);
			if(!statObjectsCursor.moveToFirst())
				objs_show.setEnabled(false);
			else
			{
				// Смотрим не скрыты ли станции
				final boolean shown =  settings.getBoolean("statobjs_show_hide", false);
							
				if(shown)
					statobjs_state.setText(getString(R.string.objs_hide_text));
				else
					statobjs_state.setText(getString(R.string.objs_show_text));
			}
			statObjectsCursor.close();
			stopManagingCursor(statObjectsCursor);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		SQL_DataBaseManager.getInstance().closeDatabase();
	}
	//======================================================
	//statistic objects
	//======================================================
	private void SetButtonObjsShow()
	{
		  LinearLayout objs_show_btn = (LinearLayout)findViewById(R.id.objs_show);
		  final LinearLayout objs_list_btn = (LinearLayout)findViewById(R.id.objs_list);
		  final TextView objs_show_text = (TextView)findViewById(R.id.textview_objs_show);		
		  final TextView obj_list_caption = (TextView)findViewById(R.id.textview_objs_list);		
		  boolean hideshow = settings.getBoolean("statobjs_show_hide", false);
		  if(hideshow)
		  {
			  objs_show_text.setText(getString(R.string.objs_hide_text));	
			  objs_list_btn.setEnabled(true);
			  obj_list_caption.setTextColor(Color.WHITE);
		  }
		  else
		  {
			  objs_show_text.setText(getString(R.string.objs_show_text));	
			  objs_list_btn.setEnabled(false);
			  obj_list_caption.setTextColor(Color.GRAY);
		  }
	        objs_show_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View arg0) 
	            {	
	       		   objs_show_text.setTextColor(Color.GRAY);
	       		   boolean hideshow = settings.getBoolean("statobjs_show_hide", false);
	       		   if(hideshow)
	       		   {
	       			   objs_show_text.setText(getString(R.string.objs_show_text));
	       			   objs_list_btn.setEnabled(false);
	       			   obj_list_caption.setTextColor(Color.GRAY);
	       			   settings_editor.putBoolean("statobjs_show_hide", false);
	       			   settings_editor.commit();
	       			   clear_object_overlay();
	       			   mMapView.invalidate();
	       		   }
	       		   else
	       		   {
	       			   if(!showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20007, null))
	       			   {
	       			   objs_show_text.setText(getString(R.string.objs_hide_text));
	       			   settings_editor.putBoolean("statobjs_show_hide", true);
	       			   objs_list_btn.setEnabled(true);
	       			   obj_list_caption.setTextColor(Color.WHITE);
	       			   settings_editor.commit();
	       			   ShowStatObjects();
	       			   mMapView.invalidate();
	       			   }
	       		   }
	       		   ReturnClickColor(objs_show_text);
	            }
	        });        
	}
	//===================================================
	private void SetButtonObjsList()
	{
		  LinearLayout objs_list_btn = (LinearLayout)findViewById(R.id.objs_list);
		  final TextView obj_list_caption = (TextView)findViewById(R.id.textview_objs_list);		
		  boolean hideshow = settings.getBoolean("statobjs_show_hide", false); 
		  if(!hideshow)
		  {
			  objs_list_btn.setEnabled(false);
			  obj_list_caption.setTextColor(Color.GRAY);
		  }
		  
	        objs_list_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View v) 
	            {
	       		   obj_list_caption.setTextColor(Color.GRAY);
	       		   
	       		   SQLiteDatabase db=SQL_DataBaseManager.getInstance().openDatabase();
	       		   String Coloumns[]=new String[]{"_id","stat_id","stat_type","stat_code","stat_name","stat_pic","stat_lat","stat_lon"};
	       		   String Where="";
	       		   String Table="table_stat_objects";
	       		   Cursor stat_cursor= SQL_DataBaseWrapper.GetValues(db,Coloumns, Where, Table);			
	                int[] intArray = new int[ 0 ];
	       		   try 
	       		   {
	       			   startManagingCursor(stat_cursor);
	       			   if(stat_cursor.getCount() > 0)
	       			   {
	       				   LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       				   View multi_choice_list = li.inflate(R.layout.devices_list, null, false);
	       				   View list_header = getLayoutInflater().inflate(R.layout.simple_list_title, null);
	       				   TextView header_title = (TextView)list_header.findViewById(R.id.simple_title_text);
	       				   header_title.setText(getString(R.string.objs_set_item));
	       					 
	       				   Rect gr = new Rect();
	       				   Window window = getWindow();
	       				   window.getDecorView().getWindowVisibleDisplayFrame(gr);
	       					
	       				   final Dialog checked_dlg = new Dialog(Activity_Main.this,android.R.style.Theme_Panel);
	       				   checked_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	       				   checked_dlg.setContentView(multi_choice_list);
	       				   checked_dlg.setCancelable(true);
	       				   checked_dlg.setCanceledOnTouchOutside(false);
	       				   checked_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
	       				   {
	       					@Override
	       					public void onCancel(DialogInterface arg0) 
	       					{
	       						obj_list_caption.setTextColor(Color.WHITE);
	       					}	       					   
	       				   });	       				   
	       				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
	       				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
	       			    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
	       			    {
	       			    	Logger.i("RTTViewer_Activity_Main","landscape", false);
	       					checked_dlg.getWindow().setLayout((int)(0.7f*gr.width()), (int)(0.5f*gr.width()));
	       			    }
	       			    else if (orientation == Configuration.ORIENTATION_PORTRAIT)
	       			    {
	       			    	checked_dlg.getWindow().setLayout((int)(0.9f*gr.width()), (int)(0.9f*gr.width()));
	       			    	Logger.i("RTTViewer_Activity_Main","portrait", false);
	       			    }
	       				SparseBooleanArray selDev = new SparseBooleanArray();
	       				    
	       				ArrayAdapter_CursorObj obj_adapter = new ArrayAdapter_CursorObj(
	       				Activity_Main.this,R.layout.devices_row,
	       				stat_cursor, Coloumns, intArray,0);
	       				
		       			View devider = checked_dlg.findViewById(R.id.view_devider);
		            	devider.setVisibility(View.GONE);
		       			Button bsel = (Button) checked_dlg.findViewById(R.id.apply_select);
		       			bsel.setVisibility(View.GONE);
		    			
	       				ListView deviceList = (ListView) checked_dlg.findViewById(R.id.list_devices);	    			
	    			    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)deviceList.getLayoutParams();
	    			    lp.weight = 1.3f;
	       			    deviceList.refreshDrawableState();
	       			    deviceList.addHeaderView(list_header);
	       			    deviceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE );
	       			    deviceList.setAdapter(obj_adapter);
	       				deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	       			    {  	            	
		            	   @Override
					    public void onItemClick(AdapterView<?> adapter, View v, int position,long id)	
	       			       {	
	       		            Logger.i("RTTViewer_Activity_Main","Item.click", false);
	       		            GeoPoint	center=null;
	       		            SQLiteCursor csv_cur = (SQLiteCursor)adapter.getItemAtPosition(position);
	       					if(csv_cur!=null)
	       					{
	       						try
	       						{
	       							double	stat_lat = csv_cur.getDouble(csv_cur.getColumnIndex("stat_lat"));
	       							double	stat_lon = csv_cur.getDouble(csv_cur.getColumnIndex("stat_lon"));
		       			            center = new GeoPoint(stat_lat, stat_lon);	
	       						}
	            	            catch(Exception e) 
	            	            {
	            	                e.printStackTrace();
	            	            }       						
	       					}	
		       			    if(center!=null)
		       			    {
		       			    	mMapController.setCenter(center);
		       			    	center_on_device = false;
		       			    }
		       			    obj_list_caption.setTextColor(Color.WHITE);
	       			    	 checked_dlg.dismiss();
	       			       }
	       			    });	                
	       				checked_dlg.show();	
	       			   }	
	       			   else
	       			   {
	       				CustomTools.ShowToast(
	       				Activity_Main.this, getString(R.string.objs_no_item));	  
	       				obj_list_caption.setTextColor(Color.WHITE);
	       			   }
	       		   }
	       		   catch (Exception e) 
	       		   {
	       			e.printStackTrace();
	       		   }
	            }
	        });        
	}
	//==================================================
	private void SetButtonObjsUpdate()
	{
		  LinearLayout objs_update_btn = (LinearLayout)findViewById(R.id.objs_update);
		  final TextView btn_update = (TextView)findViewById(R.id.textview_objs_update);		

	        objs_update_btn.setOnClickListener(new View.OnClickListener() 
	        {
	            @Override
				public void onClick(View v) 
	            {
	        			if(CustomTools.check_permission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							if(FileUtils.isNewApiRequired())
							if(showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20002, null))
								return;
							btn_update.setTextColor(Color.GRAY);
							new UpdateStatObjects().execute();
						}
						else
						{
							PermissionActivity.startForResult(Activity_Main.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20002);
						}				
	            }
	        });        
	}
	//==================================================
	private void SetButtonObjsMenu()
	{
		LinearLayout objs_menu_btn = (LinearLayout)findViewById(R.id.objs_menu);
		final TextView btn_menu_text = (TextView)findViewById(R.id.textview_objs_menu);

		objs_menu_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_menu_text.setTextColor(Color.GRAY);

				boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
				if(autohide && zoom_timer != null)
				{
					zoom_timer.cancel();
					zoom_timer =null;
				}
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View bottom_menu = li.inflate(R.layout.bottom_menu, null, false);

				Rect gr = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(gr);

				Activity_Main dlg_act = Activity_Main.this;
				final Dialog obj_menu_dlg = new Dialog(dlg_act,android.R.style.Theme_Panel);
				obj_menu_dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				obj_menu_dlg.setContentView(bottom_menu);
				obj_menu_dlg.setCancelable(true);
				obj_menu_dlg.setCanceledOnTouchOutside(true);
				obj_menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						btn_menu_text.setTextColor(Color.WHITE);
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
					}
				});
				//dialog view position
				TransparentPanelBtns anchor_view = (TransparentPanelBtns)findViewById(R.id.bottom_statobj_panel);
				WindowManager.LayoutParams wmlp = obj_menu_dlg.getWindow().getAttributes();
				wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				wmlp.y =(int) (anchor_view.getHeight());

				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					Logger.i("RTTViewer_Activity_Main","landscape", false);
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
				// create adapter
				ArrayList<HashMap<String, String>> viewlist = new ArrayList<HashMap<String, String>>();
				//======init bottom menu==========================
				String[] menuItems = getResources().getStringArray(R.array.viewer_statobj_menu);
				for (int i = 0; i < menuItems.length; i++)
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("item", menuItems[i]);
					viewlist.add(hm);
				}
				String[] from = new String[] { "item" };
				int[] to = new int[] { android.R.id.text1 };
				SimpleAdapter bottom_menu_list = new SimpleAdapter(bottom_menu.getContext(),
						viewlist, R.layout.simple_list_text_row, from, to);
				ListView menuList = (ListView) obj_menu_dlg.findViewById(R.id.list_bottom_menu);
				menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				menuList.setAdapter(bottom_menu_list);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int pos,
											long id)
					{
						if(pos == 0)
						{
							StatObjectsModeOff();
						}
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
						btn_menu_text.setTextColor(Color.WHITE);
						obj_menu_dlg.dismiss();
					}
				});
				obj_menu_dlg.show();
			}
		});
	}
	//==================================================
	private void SetButtonZonesMenu()
	{
		LinearLayout zone_menu_btn = (LinearLayout)findViewById(R.id.zone_menu);
		final TextView btn_zone_menu = (TextView)findViewById(R.id.zone_text_menu);

		zone_menu_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btn_zone_menu.setTextColor(Color.GRAY);

				boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
				if(autohide && zoom_timer != null)
				{
					zoom_timer.cancel();
					zoom_timer =null;
				}
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View bottom_menu = li.inflate(R.layout.bottom_menu, null, false);

				Rect gr = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(gr);

				Activity_Main dlg_act = Activity_Main.this;
				final Dialog obj_menu_dlg = new Dialog(dlg_act,android.R.style.Theme_Panel);
				obj_menu_dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				obj_menu_dlg.setContentView(bottom_menu);
				obj_menu_dlg.setCancelable(true);
				obj_menu_dlg.setCanceledOnTouchOutside(true);
				obj_menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						btn_zone_menu.setTextColor(Color.WHITE);
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
					}
				});
				//dialog view position
				TransparentPanelBtns anchor_view = (TransparentPanelBtns)findViewById(R.id.bottom_zone_panel);
				WindowManager.LayoutParams wmlp = obj_menu_dlg.getWindow().getAttributes();
				wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				wmlp.y =(int) (anchor_view.getHeight());

				int orientation = Activity_Main.this.getResources().getConfiguration().orientation;
				Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
				if(orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					Logger.i("RTTViewer_Activity_Main","landscape", false);
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
				// create adapter
				ArrayList<HashMap<String, String>> viewlist = new ArrayList<HashMap<String, String>>();
				String[] menuItems= getResources().getStringArray(R.array.viewer_zone_menu);
				for (int i = 0; i < menuItems.length; i++)
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("item", menuItems[i]);
					viewlist.add(hm);
				}
				String[] from = new String[] { "item" };
				int[] to = new int[] { android.R.id.text1 };
				SimpleAdapter bottom_menu_list = new SimpleAdapter(bottom_menu.getContext(),
						viewlist, R.layout.simple_list_text_row, from, to);
				ListView menuList = (ListView) obj_menu_dlg.findViewById(R.id.list_bottom_menu);
				menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				menuList.setAdapter(bottom_menu_list);
				menuList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapter, View v, int pos,
											long id)
					{
						if(pos == 0)
						{
							TrackZoneOff();
							boolean view_hide_geo = settings.getBoolean("pref_hide_gezone", true);
							if (view_hide_geo)
							{
								geoZone1.getPoints().clear();
								geoZone2.getPoints().clear();
								geoZone3.getPoints().clear();
								geoZone4.getPoints().clear();
								mMapView.invalidate();
								geozoneLoaded = false;
							}
						}
						boolean autohide = settings.getBoolean("pref_hide_bottom_panel", true);
						if(autohide)
							SetZoomTime();
						btn_zone_menu.setTextColor(Color.WHITE);
						obj_menu_dlg.dismiss();
					}
				});
				obj_menu_dlg.show();
			}
		});
	}

	//====================================================
	//==================================================
	//fill the objects img cache 
	//==================================================
	private void ShowStatObjects() 
	{
		Logger.d("RTTViewer_Activity_Main","Task show stat objects.", false);
		new AsyncTask<Void, Void, Void>(){
			boolean isStatImagesLoaded =false;

			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				statObjectsLoaded = true;
			}

			@Override
			protected Void doInBackground(Void... arg) 
			{
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				clear_object_overlay();
				
				String Columns[]=new String[]{"_id","stat_id","stat_type","stat_code","stat_name","stat_pic","stat_lat","stat_lon"};
				// open database and get curosr with the selected fields
				SQLiteDatabase db= SQL_DataBaseManager.getInstance().openDatabase();
				try 
				{
					String Where="";//using all 
						String Table="table_stat_objects";
				Cursor cursor= SQL_DataBaseWrapper.GetValues(db,Columns, Where, Table);
				startManagingCursor(cursor);
				//retrieve the value	
				 if (cursor.moveToFirst()) 
			         if(fill_object_overlay(cursor))
			        	 isStatImagesLoaded = true;
			        //do while we have more elements
			    while (cursor.moveToNext()) 
			          //fill the overlay items with a new object.
					  if(fill_object_overlay(cursor))
						  isStatImagesLoaded = true;

				cursor.close();
				stopManagingCursor(cursor);	 
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}                	
					//close the db
				SQL_DataBaseManager.getInstance().closeDatabase();
				Logger.d("RTTViewer_Activity_Main","Task show stat objects loaded.", false);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				if(isStart)
				{
					if (mMapView != null)
						mMapView.invalidate();
					if(!isStatImagesLoaded)
					{
						if(CustomTools.check_permission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							if(FileUtils.isNewApiRequired())
							{
								String dir = settings.getString("app_folder_tree", "");
								if(dir.length() == 0)
									showAppFolderDialog("app_folder_tree", getString(R.string.api31_app_folder_message), 20006, null);
								else
									new UpdateStatObjects().execute();
							}
							else
								new UpdateStatObjects().execute();
						}
					}
				}
				Logger.d("RTTViewer_Activity_Main","Task show stat objects finish.", false);
			}
		}.execute();								
	}
	//================================= 

	private boolean fill_object_overlay(Cursor st_cur) throws IOException
	{
		Drawable marker;
		if (st_cur != null)
		{
			if (FileUtils.isNewApiRequired())
			{
				boolean icon_loaded = false;
				marker = getResources().getDrawable(R.drawable.stat_obj_default);

				String tree_uri = settings.getString("app_folder_tree","");
				if (!tree_uri.isEmpty())
				{
					DocumentFile pickedDir = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(tree_uri));
					if (pickedDir != null && pickedDir.canRead())
					{
						String [] surfix = st_cur.getString(5).split("/");
						if (surfix != null && surfix.length != 0)
						{
							DocumentFile file = DocumentFile.fromSingleUri(getApplicationContext(), Uri.parse(pickedDir.getUri() + "%2F" + st_cur.getString(5).replace("/", "%2F")));
							if (file != null && file.canRead())
							{
								Drawable tmp_drab = CustomTools.get_drawable_from_path(this, file.getUri());
								if (tmp_drab == null) marker = getResources().getDrawable(R.drawable.stat_obj_default);
								else marker = tmp_drab;

								icon_loaded = true;
							}
						}
					}
				}

				Double dLatitude = Double.parseDouble(st_cur.getString(6));
				Double dLongitude = Double.parseDouble(st_cur.getString(7));
				GeoPoint obj_loc = new GeoPoint((int)(dLatitude * 1E6),((int)(dLongitude * 1E6)));
				String info = st_cur.getString(4);
				String imei_code = st_cur.getString(1);

				OverlayItem_Marker overlayitem = new OverlayItem_Marker(info, "", obj_loc, 2,imei_code);

				overlayitem.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
				if (marker != null) overlayitem.setMarker(marker);

				my_overlay.addOverlayItem(overlayitem);
				return icon_loaded;
			}
			else
			{
				String app_base_path = settings.getString("pref_app_folder", "") + "/" + st_cur.getString(5);
				File icon_file = new File(app_base_path);
				boolean icon_loaded = false;
				marker = getResources().getDrawable(R.drawable.stat_obj_default);

				if (icon_file.exists() && icon_file.canRead())
				{
					marker = CustomTools.get_drawable_from_path(this, app_base_path);

					icon_loaded = true;
				}

				Double dLatitude = Double.parseDouble(st_cur.getString(6));
				Double dLongitude = Double.parseDouble(st_cur.getString(7));
				GeoPoint obj_loc = new GeoPoint((int)(dLatitude * 1E6),((int)(dLongitude * 1E6)));
				String info = st_cur.getString(4);
				String imei_code = st_cur.getString(1);

				OverlayItem_Marker overlayitem = new OverlayItem_Marker(info, "", obj_loc, 2,imei_code);

				overlayitem.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
				if (marker != null) overlayitem.setMarker(marker);

				my_overlay.addOverlayItem(overlayitem);
				return icon_loaded;
			}
		}
		return false;
	}

	private void clear_object_overlay()
	{
		for (int i = 0; i < my_overlay.size(); )
		{
			if (my_overlay.getItem(i).GetItemType() == 2) my_overlay.remove_item(i);
			else i++;
		}
	}

	private void loadGeozone()
	{
		boolean create_dlg_visible = (createDlg != null && createDlg.isShowing());
		ArrayList<Commons.DeviceInfo> local_devs;
		synchronized (devices)
		{
			local_devs = (ArrayList<Commons.DeviceInfo>) devices.clone();
		}

		boolean is_availabe = true;

		for (Commons.DeviceInfo d_info : local_devs)
		{
			if (d_info.GetHideCode().equals(getCurrentDevice()))
			{
				is_availabe = d_info.isEnable();
			}
		}

		if (!create_dlg_visible && !isResizeZone  && is_availabe && zone != null)
		{
			zone.getZoneFromServer(getCurrentDevice(), new GeoZone.OnAlarmRequestCompete()
			{
				@Override
				public void OnRequestComplete(int status)
				{
					if (isStart)
					{
						if (status == 1)
						{
							InfoWindow.closeAllInfoWindowsOn(mMapView);
							ArrayList<GeoPoint> zone1Points = new ArrayList<GeoPoint>();
							ArrayList<GeoPoint> zone2Points = new ArrayList<GeoPoint>();
							ArrayList<GeoPoint> zone3Points = new ArrayList<GeoPoint>();
							ArrayList<GeoPoint> zone4Points = new ArrayList<GeoPoint>();

							if (geoZone1 != null) geoZone1.getPoints().clear();
							else geoZone1 = new Polygon();

							if (geoZone2 != null) geoZone2.getPoints().clear();
							else geoZone2 = new Polygon();

							if (geoZone3 != null) geoZone3.getPoints().clear();
							else geoZone3 = new Polygon();

							if (geoZone4 != null) geoZone4.getPoints().clear();
							else geoZone4 = new Polygon();

							if (tarifType == 3)
							{
								if (zone.getZone1() != null && zone.getZone1().isAvailabe() && zone.getAlarmZoneOn1() == 1)
								{
									zone1Points.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getTop()));
									zone1Points.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getTop()));
									zone1Points.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getBottom()));
									zone1Points.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getBottom()));
									geoZone1.setPoints(zone1Points);
									geoZone1.setTitle(zone.getZoneName1());
								}


								if (zone.getZone2() != null && zone.getZone2().isAvailabe() && zone.getAlarmZoneOn2() == 1)
								{
									zone2Points.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getTop()));
									zone2Points.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getTop()));
									zone2Points.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getBottom()));
									zone2Points.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getBottom()));
									geoZone2.setPoints(zone2Points);
									geoZone2.setTitle(zone.getZoneName2());
								}

								if (zone.getZone3() != null && zone.getZone3().isAvailabe() && zone.getAlarmZoneOn3() == 1)
								{
									zone3Points.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getTop()));
									zone3Points.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getTop()));
									zone3Points.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getBottom()));
									zone3Points.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getBottom()));
									geoZone3.setPoints(zone3Points);
									geoZone3.setTitle(zone.getZoneName3());
								}
							}

							if (zone.getZone4() != null && zone.getZone4().isAvailabe() && zone.getAlarmZoneOn4() == 1)
							{
								zone4Points.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getTop()));
								zone4Points.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getTop()));
								zone4Points.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getBottom()));
								zone4Points.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getBottom()));
								geoZone4.setPoints(zone4Points);
								geoZone4.setTitle(zone.getZoneName4());
							}
							mMapView.invalidate();

							geozoneLoaded = true;

						}
					}
				}
			});
		}
	}

	private void loadZoneWithoutDraw()
	{
		boolean create_dlg_visible = (createDlg != null && createDlg.isShowing());
		if (!create_dlg_visible && !isResizeZone)
		{
			zone.getZoneFromServer(getCurrentDevice(), new GeoZone.OnAlarmRequestCompete()
			{
				@Override
				public void OnRequestComplete(int status)
				{
					if (isStart)
					{
						if (status == 1)
						{
							geozoneLoaded = true;
						}
					}
				}
			});
		}
	}


	private String GetMultipleDevicesPosition()
	{
		String ret = null;

		String link_codes = settings.getString("checked_items","");

		String links_ext = settings.getString("ext_links","");

		if (links_ext.length() != 0)
		{
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<TrackerLinkFragment.Link>>(){}.getType();
			ArrayList<TrackerLinkFragment.Link> links = gson.fromJson(links_ext, listType);
			String [] codes = link_codes.split(";");
			ArrayList<String> codes_list = new ArrayList<String>();

			if (links != null)
			{
				for (int i = 0; i < codes.length; i++)
					codes_list.add(codes[i]);

				for (TrackerLinkFragment.Link l : links)
				{
					long start_millis = parseStringDate(l.getStart());
					long stop_millis = parseStringDate(l.getStop());

					long current_millis = System.currentTimeMillis();

					boolean ext_status = true;
					if (start_millis != 0)
					{
						if (current_millis < start_millis) ext_status = false; // NOT_START_YET
					}

					if (stop_millis != 0)
					{
						if (current_millis > stop_millis) ext_status = false; // EXPIRED
					}

					if (!l.isValid() || !ext_status) // NOT_VALID
					{
						if (codes_list.contains(Commons.getLinkCode(l.getCode()))) codes_list.remove(Commons.getLinkCode(l.getCode()));
					}
				}
			}

			link_codes = "";

			for (int i = 0; i < codes_list.size(); i++)
			{
				if (i > 0) link_codes += ";";

				link_codes += codes_list.get(i);
			}

		}



		if (!link_codes.equals("") && CustomTools.haveNetworkConnection(this, "RTTViewer_Activity_Main"))
		{
			int version_code = 0;
			try
			{
				version_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			} catch (PackageManager.NameNotFoundException e)
			{
				Logger.e("get app version", "", e, false);
			}

			if (!settings.getBoolean("pref_hide_gezone", true))
				loadGeozone();
			else
			{
				if (zone_mode && !geozoneLoaded)
				{
					loadGeozone();
				}
				else if (!zone_mode && !geozoneLoaded) loadZoneWithoutDraw();
			}

			String user_name = settings.getString("pref_lgt_login", "");

			String user_passwd = settings.getString("pref_lgt_passwd", "");

			if (user_name.equals("")) user_name = "guest";

			Map<String, String> jsonPv = new HashMap<String, String>();
			jsonPv.put("username", user_name);

			jsonPv.put("code", link_codes);

			jsonPv.put("tgst", "mda");
			jsonPv.put("tgsv", "14");

			String user_passwd_str = CustomTools.getMD5String(user_passwd);

			if (!user_name.equals("guest")) jsonPv.put("pass", user_passwd_str);

			new DevicePositionPost(user_name,link_codes,"mda","14",!user_name.equals("guest")?user_passwd_str:null);

			String response = HttpTools.get_https_post_response(this,WebApi.getViewDevicePositionPhpPath(this),jsonPv);

			ret = response;
		}
		else
		{
			if (login_approved == 3)
			{
				Connection.TaskLoginConfirm task = new Connection.TaskLoginConfirm(this);
				task.delegate = this;
				task.execute(settings.getString("pref_lgt_login",""), settings.getString("pref_lgt_passwd",""));
			}
		}

		return ret;
	}
	private void ShowStatObjInfoDlg(String obj_name, String lat, String lon, String dev_type)
	{
		LayoutInflater li = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View view = (View) li.inflate(R.layout.statobj_info, null, false);

		final Dialog dlg = new Dialog(
				this,
				android.R.style.Theme_Panel
		);

		TextView name = (TextView) view.findViewById(R.id.statobj_name_text);
		TextView lat_textView = (TextView) view.findViewById(R.id.statobj_text_lat);
		TextView lon_textView = (TextView) view.findViewById(R.id.statobj_text_lon);
		TextView ved_type = (TextView) view.findViewById(R.id.statobj_type_text);

		name.setText(obj_name);
		lat_textView.setText(lat);
		lon_textView.setText(lon);
		ved_type.setText(dev_type);

		GeoPoint send_pos = null;
		double dLatitude = 0;
		double dLongitude = 0;
		try
		{
			dLatitude = Double.valueOf(lat);
			dLongitude = Double.valueOf(lon);

			send_pos = new GeoPoint(dLatitude, dLongitude);
		}
		catch (NumberFormatException e)
		{
			Logger.e("RTTViewer_Activity_Main", "", e, 		false);
		}
		CardView go_button = (CardView) view.findViewById(R.id.send_button_card);

		final TextView tv = (TextView) view.findViewById(R.id.send_button);

		if (myLocationoverlay != null)
		{
			if (myLocationoverlay.GetType() == 2 && path_activated && current_statobj.equals(send_pos))
			{
				Logger.i("RTTViewer_Activity_Main", "window is the same", false);
				tv.setText(getString(R.string.objs_follow_text_stop));
			}
			else Logger.i("RTTViewer_Activity_Main", "window is not the same", false);
		}

		if (dLatitude != 0 && dLongitude != 0)
		{
			final GeoPoint follow_pos = send_pos;
			go_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dlg.dismiss();
					PathOnOff(2, follow_pos, tv, R.string.sned_coords_button1,R.string.objs_follow_text_stop, true);
				}
			});
		}
		else go_button.setVisibility(View.GONE);

		SetButtonFollowToObject(view, dlg, send_pos);

		Rect displayRectangle = new Rect();

		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.show();
	}
	private void SetButtonFollowToObject(View v, final Dialog dlg, final GeoPoint obj_pnt)
	{
		final TextView statobj_follow = (TextView) v.findViewById(R.id.statobj_follow);


		if (myLocationoverlay != null)
		{
			if (myLocationoverlay.GetType() == 2 && path_activated && current_statobj.equals(obj_pnt))
			{
				Logger.i("RTTViewer_Activity_Main", "window is the same", false);
				statobj_follow.setText(getString(R.string.objs_follow_text_stop));
			}
			else Logger.i("RTTViewer_Activity_Main", "window is not the same", false);
		}

		statobj_follow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((ImageButton) findViewById(R.id.btn_go_to_device)).setEnabled(false);
				((ImageButton) findViewById(R.id.btn_go_to_device)).setAlpha(100);
				((TextView) findViewById(R.id.distance_text)).setText(getString(R.string.viewer_distance));

				trackerPathViewModel.setFirstPath(true);

				PathOnOff(2, obj_pnt, statobj_follow, R.string.objs_follow_text, R.string.objs_follow_text_stop,false);
				current_statobj = obj_pnt;
				dlg.dismiss();
			}
		});
	}

	private void SetZoomTime()
	{
		if (zoom_timer == null)
		{
			if (settings.getString("pref_hide_time","").equals(""))
				settings.edit().putString("pref_hide_time", "5").commit();

			int zoom_time = -1;
			try
			{
				zoom_time = Integer.valueOf(settings.getString("pref_hide_time", "5"))*1000;
			}
			catch(NumberFormatException e)
			{
				Logger.e("RTTViewer_Activity_Main", "", e, 		false);
			}
			if (zoom_time <= 0) zoom_time = 5000; // default = 5 sec
			zoom_timer = new Timer();
			zoom_timer.schedule(new SndTask(this), zoom_time);
		}
	}

    /* Places the tracker markers on the map and centres or rotates the map on the current device. */
    private void ShowTrackersPosition(boolean move_pos) {
        if(deviceModels != null) {
            if (deviceModels.size() != 0) {
                if(mMapView != null) {
                    int slCount = deviceModels.get(0).getCdev();
                    settings_editor.putInt("select_limit", slCount);
                    settings_editor.commit();
                    try {
                        if (settings.getBoolean("statobjs_show_hide", false) == false) {
                            if (my_overlay != null) {
                                my_overlay.Clear();
                            }
                        } else {
                            clear_old_devices_position();
                        }
                        settings.getString("pref_devices_list", "");
                        for(int i = 0; i < deviceModels.size(); i++){
                            if (isResizeZone && !deviceModels.get(i).getCode().equals(getCurrentDevice()))
                                continue;

                            if ((!tempShowDeviceCode.equals("") && !tempShowDeviceCode.equals(deviceModels.get(i).getCode())))
                                continue;

                            Double latitude = deviceModels.get(i).getLatitude();
                            Double longitude = deviceModels.get(i).getLongitude();
                            String devid = deviceModels.get(i).getCode();
                            float devAzimuth =  deviceModels.get(i).getAzimuth();
                            String GpsLbs = null;
                            int DeviceColor = MarkerFactory.TYPE_ICON_RED;
                            if (settings.getBoolean("rotate_map", false)) {
                                if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                    if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                        if (center_on_device) {
                                            markerInfo.getDrawable(devid, DeviceColor);
                                        } else {
                                            float mapOrientation = mMapView.getRotation();
                                            markerInfo.getDrawable(devid, DeviceColor, devAzimuth - mapOrientation);
                                        }
                                    } else {
                                        JSONObject deviceData = Commons.GetDeviceData(Activity_Main.this, 1, settings.getString("pref_current_multiple_device", ""));
                                        float azimuth = Float.valueOf(deviceData.getString("azimuth"));
                                        if (!center_on_device) {
                                            float mapOrientation = mMapView.getRotation();
                                            azimuth = mapOrientation;
                                        }
                                        markerInfo.getDrawable(devid, DeviceColor, devAzimuth - azimuth);
                                    }
                                } else {
                                    markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                                }
                            } else {
                                markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                            }

                            if (move_pos && deviceModels.get(i).isEnabled()) {
                                int act = 3;
                                try {
                                    act = deviceModels.get(i).getAct();
                                    devid = deviceModels.get(i).getCode();
                                }catch (NumberFormatException nfe) {
                                    Logger.e("RTTViewer_Activity_Main", "", nfe, true);
                                }
                                GpsLbs = deviceModels.get(i).getGpslbs();
                                switch (act) {
                                    case 1:
                                        if (GpsLbs.equalsIgnoreCase("a"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_GREEN;
                                        else if (GpsLbs.equalsIgnoreCase("V"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_BLUE;
                                        else if (GpsLbs.equalsIgnoreCase("p"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_PING;
                                        else if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_GREEN;
                                        }
                                        break;

                                    case 2:
                                        if (GpsLbs.equalsIgnoreCase("a")) {
                                            DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        } else if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        } else {
                                            DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        }
                                        break;

                                    case 3:
                                        if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_RED;
                                        } else {
                                            DeviceColor = MarkerFactory.TYPE_ICON_RED;
                                        }
                                        break;
                                }
                            } else
                                DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                            String hideCode;
                            for (Commons.DeviceInfo device : devices) {
                                hideCode = device.GetHideCode();
                                if (devid.equals(hideCode)) {
                                    /* Grey out disabled devices */
                                    if (device.isEnable() == false) {
                                        DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                                    }

                                    if (device.getLink() != null) {

                                        boolean isInDate = true;

                                        long start_l = parseStringDate(device.getLink().getStart());
                                        long stop_l = parseStringDate(device.getLink().getStop());

                                        long current = System.currentTimeMillis();

                                        if (start_l != 0 && current < start_l) {
                                            isInDate = false;
                                        }

                                        if (stop_l != 0 && current > stop_l) {
                                            isInDate = false;
                                        }

                                        /* Grey out devices whose link is invalid or outside its time range */
                                        if (!device.getLink().isValid() || !isInDate) {
                                            DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!deviceModels.get(i).getEventsData(getApplicationContext()).equals("")) {
                                if (deviceModels.get(i).getWieventcode() != 1) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                }
                            }

                            if (!deviceModels.get(i).getEventsData(getApplicationContext()).equals("")) {

                                if (deviceModels.get(i).getEventcode().equals("customtext")) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_TEXT;
                                }
                            }


                            if (deviceModels.get(i).hasSos()) {
                                if (deviceModels.get(i).getSos() == 1) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_SOS;
                                }
                            }

                            if (adapter != null) {
                                adapter.setDeviceModel(this.deviceModels);
                                adapter.notifyDataSetChanged();
                            }

                            Drawable dr = null;

                            if (settings.getBoolean("rotate_map", false)) {
                                if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                    if (center_on_device) {
                                        dr = markerInfo.getDrawable(devid, DeviceColor);
                                    } else {
                                        float mapOrientation = mMapView.getMapOrientation();
                                        dr = markerInfo.getDrawable(devid, DeviceColor, mapOrientation + devAzimuth);
                                    }
                                } else {
                                    DeviceModel deviceModel = new DeviceModel();
                                    for (int a = 0; a < deviceModels.size(); a++) {
                                        if (deviceModels.get(a).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                            deviceModel = deviceModels.get(a);
                                        }
                                    }
                                    float azimuth = Float.valueOf(deviceModel.getAzimuth());
                                    azimuth = 360 - azimuth;
                                    if (!center_on_device) {
                                        float mapOrientation = mMapView.getMapOrientation();
                                        azimuth = mapOrientation;
                                    }
                                    dr = markerInfo.getDrawable(devid, DeviceColor, devAzimuth + azimuth);
                                }
                            } else {
                                dr = markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                            }

                            GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
                            String devname = "";

                            for (Commons.DeviceInfo device : devices) {
                                hideCode = device.GetHideCode();
                                if (hideCode.equals(deviceModels.get(i).getCode())) {
                                    if (device.GetDeviceName().length() != 0)
                                        devname = device.GetDeviceName();
                                    else
                                        devname = device.GetModel();
                                }
                            }

                            /* Create the item */
                            OverlayItem_Marker loc1 = new OverlayItem_Marker(devname, "", point, 1, deviceModels.get(i).getCode());
                            loc1.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
                            loc1.setMarker(dr);

                            /* Add the overlay */
                            if (my_overlay != null) {
                                my_overlay.addOverlayItem(loc1);
                                my_overlay.setTextSize(tracker_size);
                                my_overlay.setTextColor(tracker_color);
                            }
                        }

                        /* Show last position of the current device */
                        GeoPoint temp = GetCurrentDevicePosition();

                        if (temp != null) {
                            current_device = temp;
                            if (myLocationoverlay != null) {
                                if (!myLocationoverlay.isFollowLocationEnabled() && center_on_device) {
                                    try {
                                        if (zone_mode == false && stat_objects_mode == false) {
                                            mMapController.setCenter(temp);
                                            mMapController.animateTo(temp);
                                        }
                                        if (settings.getBoolean("rotate_map", false)) {
                                            DeviceModel deviceModel = new DeviceModel();
                                            for (int i = 0; i < deviceModels.size(); i++) {
                                                if (deviceModels.get(i).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                                    deviceModel = deviceModels.get(i);
                                                }
                                            }
                                            float azimuth = 0;
                                            try {
                                                azimuth = Float.valueOf(deviceModel.getAzimuth());
                                            } catch (NumberFormatException nfe) {
                                                Logger.e("RTTViewer_Activity_Main", "", nfe, false);
                                            }
                                            mMapView.setMapOrientation(360 - azimuth);
                                        }
                                    } catch (NullPointerException nullpe) {
                                        Logger.e("RTTViewer_Activity_Main", "", nullpe, false);
                                    }
                                } else if ((myLocationoverlay.isFollowLocationEnabled() || (trackerPathViewModel.getStartLocation() != null
                                        && trackerPathViewModel.getStopLocation() != null))
                                        && myLocationoverlay.GetType() == 1) {
                                    try {
                                        DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                                    } catch (NullPointerException e) {
                                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                                    }
                                }
                            } else if (center_on_device){
                                try {
                                    if (zone_mode == false && stat_objects_mode == false) {
                                        mMapController.setCenter(temp);
                                        mMapController.animateTo(temp);
                                    }
                                    if (settings.getBoolean("rotate_map", false)) {
                                        DeviceModel deviceModel = new DeviceModel();
                                        for (int i = 0; i < deviceModels.size(); i++) {
                                            if (deviceModels.get(i).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                                deviceModel = deviceModels.get(i);
                                            }
                                        }
                                        float azimuth = 360 - Float.valueOf(deviceModel.getAzimuth());
                                        mMapView.setMapOrientation(azimuth);
                                    }
                                } catch (NullPointerException nullpe) {
                                    Logger.e("RTTViewer_Activity_Main", "", nullpe, false);
                                }
                            }

                            if (mMapView != null) {
                                mMapView.invalidate();
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }
            }
        }
    }

	/* Clear old devices positions. */

    private void clear_old_devices_position() {
        for (int i = 0; i < my_overlay.size(); i++) {
            if (my_overlay.getItem(i).GetItemType() == 1) {
                my_overlay.remove_item(i);
                i--;
            }
        }
    }

    /* Remove device markers except the one of the current device */
    private void hideDevices() {
        for (int i = 0; i < my_overlay.size(); i++) {
            OverlayItem_Marker item = my_overlay.getItem(i);
             if (item.GetItemType() == 1 && !item.GetHideCode().equals(getCurrentDevice())) {
                my_overlay.remove_item(i);
                i--;
            }
        }
    }

    //================================= TABLE FUNCTIONS ===============================
    //create top table with intistialize parameters
    private void create_params_table(String device_code, boolean hide_view)
    {
        TableLayout layout_table_params = (TableLayout) findViewById(R.id.layout_table_params);
        layout_table_params.removeAllViews();
        params_set.clear();

        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        Cursor cursor;
        if(hide_view)
        {
            cursor = SQL_DataBaseWrapper.GetRawValues(db, "SELECT * FROM table_header_params WHERE header_row_enable=1 AND header_row_show_in_hide=1 ORDER BY header_row");
        }
        else {
            cursor = SQL_DataBaseWrapper.GetRawValues(db, "SELECT * FROM table_header_params WHERE header_row_enable=1 ORDER BY header_row");
        }

        if(cursor != null)
        {
            try {
                if(cursor.getCount() > 0)
                {
                    boolean nextRec;
                    cursor.moveToFirst();
                    int row_idx = 0;
                    TableRow table_row;
                    int column_id = 110;

                    TableRow.LayoutParams lp = new TableRow.LayoutParams();
                    lp.weight = 1;
                    lp.width = 0;
                    lp.height = TableRow.LayoutParams.WRAP_CONTENT;
                    lp.setMargins(1, 0, 1, 1);

                    do {
                        int to_show_flag = cursor.getInt(cursor.getColumnIndex("header_row_enable"));
                        int show_header = cursor.getInt(cursor.getColumnIndex("header_table_header"));
                        String header_values = cursor.getString(cursor.getColumnIndex("header_table_values"));

                        if (to_show_flag == 1)
                        {
                            JSONArray ja = null;
                            try {
                                JSONObject jo_table = new JSONObject(header_values);
                                ja = jo_table.getJSONArray("data");
                            } catch (JSONException e) {
                                Logger.e("", "", e, false);
                            }

                            if (ja != null) {
                                JSONObject jo_item = null;
                                table_row = new TableRow(this);
                                table_row.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                table_row.setWeightSum(ja.length());
                                table_row.setGravity(Gravity.CENTER);

                                TableRow table_row_head = null;
                                if (show_header == 1) {
                                    table_row_head = new TableRow(this);
                                    table_row_head.setLayoutParams(new ViewGroup.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                                    table_row_head.setWeightSum(ja.length());
                                    table_row_head.setGravity(Gravity.CENTER);
                                }

                                for (int idx = 0; idx < ja.length(); idx++) {
                                    String column_param_code = "";

                                    try {
                                        jo_item = ja.getJSONObject(idx);
                                    } catch (JSONException e) {
                                        Logger.e("", "", e, false);
                                        jo_item = null;
                                    }

                                    TextView txt_value = new TextView(this);
                                    txt_value.setBackgroundResource(R.drawable.custom_layout_border3);
                                    txt_value.setGravity(Gravity.CENTER);
                                    txt_value.setTag(idx);
                                    txt_value.setLayoutParams(lp);
                                    txt_value.setMaxLines(1);

                                    TextView txt_header = null;
                                    if (show_header == 1) {
                                        txt_header = new TextView(this);
                                        txt_header.setBackgroundResource(R.drawable.custom_layout_border3);
                                        txt_header.setGravity(Gravity.CENTER);
                                        txt_header.setTag(idx);
                                        txt_header.setLayoutParams(lp);
                                        txt_header.setMaxLines(1);
                                    }

                                    try {
                                        column_param_code = jo_item.getString("col");
                                    }
                                    catch (JSONException e) {
                                        Logger.e("", "", e, false);
                                    }
                                    catch (NullPointerException e)
                                    {
                                        Logger.e("", "", e, false);
                                    }

                                    if (column_param_code.equals("")) {
                                        txt_value.setText("");
                                        if (show_header == 1) {
                                            txt_header.setText("");
                                        }
                                    } else {
                                        Cursor cur = SQL_DataBaseWrapper.GetRawValues(db, "SELECT web_param_name FROM table_params_web WHERE web_param_code=" + DatabaseUtils.sqlEscapeString(column_param_code));
                                        try {
                                            cur.moveToFirst();
                                            if (show_header == 1) {
                                                String column_param_caption = cur.getString(cur.getColumnIndex("web_param_name"));

                                                if(column_param_caption.equals(getString(R.string.device_info_extbattery1)))
                                                    column_param_caption = getString(R.string.device_info_extbattery2);

                                                if(column_param_caption.equals(getString(R.string.device_info_intbattery)))
                                                    column_param_caption = getString(R.string.device_info_intbattery1);

                                                if(column_param_caption.equals(getString(R.string.device_info_difftime)))
                                                    column_param_caption = getString(R.string.device_info_difftime1);

                                                txt_header.setText(column_param_caption);
                                            }
                                            cur.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        txt_value.setText("-");

                                        SelectedParamsInfo item_pref = new SelectedParamsInfo();
                                        item_pref.set_param_code(column_param_code);
                                        item_pref.set_column_id(column_id);
                                        params_set.add(item_pref);
                                        txt_value.setId(column_id);
                                        column_id++;
                                    }

                                    if (show_header == 1) {
                                        table_row_head.addView(txt_header, idx);
                                    }

                                    table_row.addView(txt_value, idx);

                                    layout_table_params.setColumnShrinkable(idx, true);
                                    layout_table_params.setColumnStretchable(idx, true);
                                }

                                if (show_header == 1) {
                                    layout_table_params.addView(table_row_head, row_idx);
                                    row_idx++;
                                }

                                layout_table_params.addView(table_row, row_idx);
                            }
                        }

                        row_idx++;
                        nextRec = cursor.moveToNext();

                    } while (nextRec);

                    update_top_params(device_code);
                }
            }
            catch (Exception e)
            {
                 e.printStackTrace();
            }
        }

        if(cursor != null)
        {
            cursor.close();
        }
        SQL_DataBaseManager.getInstance().closeDatabase();
    }

    public DeviceModel getDeviceByCode(String code) {
        for (DeviceModel device : deviceModels) {
            if (device.getCode().equals(code)) {
                return device;
            }
        }
        return null;
    }

    //update device parameters from device_name values
    private void update_top_params(String device_name)
    {
        settings.getString("pref_devices_list", "");
        DeviceModel dm = getDeviceByCode(device_name);

        if(params_set != null)
        {
            for(int idx=0; idx< params_set.size(); idx++)
            {
                SelectedParamsInfo param_item = params_set.get(idx);
                String column_param_code = "";

                if(param_item != null) {
                    column_param_code = param_item.get_param_code();
                }

                String value = "-";
                if(column_param_code != null)
                {
                    if(column_param_code.equalsIgnoreCase("username") ||
                       column_param_code.equalsIgnoreCase("device") ||
                       column_param_code.equalsIgnoreCase("devname")
                    )
                    {
                        Commons.DeviceInfo dv = null;
                        for(Commons.DeviceInfo item : devices)
                        {
                            if(item.GetHideCode().equals(device_name))  dv = item;
                        }

                        if(dv != null)
                        {
                            if(column_param_code.equalsIgnoreCase("username")){
                                if(dv.getLink() == null)
                                {
                                    value = dv.GetUsername();
                                }
                            }
                            else if (column_param_code.equalsIgnoreCase("device")) {
                                if (dv.GetModel() != null)
                                {
                                    value = dv.GetModel();
                                }
                            }
                            else if(column_param_code.equalsIgnoreCase("devname")) {
                                value = dv.GetDeviceName();
                            }
                        }
                        else
                        {
                            value = "";
                        }
                    }
                    else if(column_param_code.equalsIgnoreCase("diff_time"))
                    {
                        DeviceModel dModel = null;
                        for (DeviceModel item : deviceModels) {
                            if (item.getCode().equals(device_name)) {
                                dModel = item;
                            }
                        }

                        int seconds = 0;
                        if (dModel != null)
                        {
                            seconds = dModel.getDiff_time();
                        }

                        String diff_time = "";

                        if (seconds < 60) {
                            diff_time = String.valueOf(seconds) + " " + getString(R.string.device_app_sec);
                        } else
                        {
                            int minutes = seconds / 60;
                            if (minutes < 60)
                            {
                                diff_time = ">" + String.valueOf(minutes) + " " + getString(R.string.device_app_min);
                            } else
                            {
                                int hours = minutes / 60;
                                if (hours < 24)
                                {
                                    diff_time = ">" + String.valueOf(hours) + " " + getString(R.string.device_app_hour);
                                } else
                                {
                                    int days = hours / 24;
                                    diff_time = ">" + String.valueOf(days) + " " + getString(R.string.device_app_day);
                                }
                            }
                        }

                        if(dModel != null)
                        {
                            if (dModel.getGpslbs().equalsIgnoreCase("s") && dModel.getLatitude() == 1.1 && dModel.getLongitude() == 1.1){
                                value = "-";
                            } else {
                                value = diff_time;
                            }
                        } else {
                            value = "-";
                        }
                    }
                    else if(dm != null && dm.isEnabled())
                    {
                        value = "";
                        JSONObject device_prefs = Commons.GetDeviceData(this, 1, device_name);

                        String tag = "RTTViewer_Activity_Main";
                        if (device_prefs != null) {
                            try {
                                DeviceModel dModel = null;
                                for (DeviceModel item : deviceModels) {
                                    if (item.getCode().equals(device_name)) {
                                        dModel = item;
                                    }
                                }
                                if (dModel != null)
                                {
                                    if(dModel.getGpslbs().equalsIgnoreCase("s") && dModel.getLatitude() == 1.1 && dModel.getLongitude() == 1.1)
                                    {
                                        value = "-";
                                    }
                                    else
                                    {
                                        if(column_param_code.equalsIgnoreCase("battery"))
                                        {
                                            value = dModel.getBattery(getApplicationContext());
                                        }
                                        else
                                        {
                                            value = device_prefs.getString(column_param_code);
                                        }
                                    }
                                }
                                else
                                {
                                    value = "-";
                                }
                            } catch (JSONException e) {
                                value = "";
                                Logger.e(tag, "", e, false);
                            } catch (NullPointerException e) {
                                value = "";
                            }
                        }
                    }
                    else
                    {
                        value = "";
                    }
                }
                else
                {
                    value = "";
                }

                TextView txt_value = (TextView) findViewById(param_item.get_column_id());
                if (txt_value != null && value != null) txt_value.setText(value);
            }
        }
    }
    //====================== END =================

    public TrackPath.TrackInfo getTrackParams()
    {
        if (selectedTrack < 0 || trackInfoList.size() == 0) {
            return new TrackPath.TrackInfo();
        }

        return trackInfoList.get(selectedTrack);
    }

    @SuppressLint("WrongViewCast")
    private void showErrorMessage(String message) {
        try {
            TextView error_message = (TextView) findViewById(R.id.error_message);
            error_message.setText(message);
            createCircularReveal(errorCard);

            ImageView btnClose = (ImageView) findViewById(R.id.image_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorCard.setVisibility(View.GONE);
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void createCircularReveal(final View v) {
        if (v != null) {
            int currentX = (int) v.getX() + v.getWidth() / 2; // center X
            int currentY = (int) v.getY();                    // top Y

            float finalRadius = (float) Math.hypot(v.getWidth(), v.getHeight());

            // Android 5+
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (v.isAttachedToWindow()) {
                        Animator anim = ViewAnimationUtils.createCircularReveal(v, currentX, currentY, 0f, finalRadius);
                        v.setVisibility(View.VISIBLE);
                        anim.start();
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                } catch (IllegalStateException ex) {
                    v.setVisibility(View.VISIBLE);
                    String tag = "RTTViewer_Activity_Main";
                    Logger.e(tag, ex.getMessage(), false);
                }
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

	// функция обновления списка устройств
	private void initDevices(String result) {
		if (result != null && result.length() != 0) {
			Logger.i("TaskUpdateDevicesList", "Load devices. Request: " + result, true);

			Commons.DeviceInfo deviceSave = null;
			boolean isCurrentDevicePresent = false;
			boolean isEnableDevice = false;

			// parsing json string
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(new String(result));
			} catch (JSONException e) {
				Logger.e("RTTViewer_Activity_Main", "", e, false);
			}

			String request_result = "";
			if (jsonObj != null) {
			try {
				request_result = jsonObj.getString("result");
				if(jsonObj.isNull("apppass"))
				{
					settings_editor.putInt("apppass", 0).commit();
				}
				else
				{
					settings_editor.putInt("apppass", jsonObj.getInt("apppass")).commit();
				}
			} catch (JSONException e) {
				Logger.e("RTTViewer_Activity_Main", "", e, false);
			}
			}
			
			if (request_result.equalsIgnoreCase("ok")) {
				//сохранение полученной строки json в настройки
				settings_editor.putString("pref_devices_list", result);
				settings_editor.commit();

				if (markerInfo != null) 
				{
					markerInfo.updateDevices();
				}

				if (devices != null)
				{
					devices.clear();
				}
				else
				{
					devices = new ArrayList<Commons.DeviceInfo>();
				}

				try
				{
					ArrayList<Commons.DeviceInfo> _devices = Commons.ParseDevices(
							this, settings.getString("pref_devices_list", ""), false);

					if (_devices != null && _devices.size() != 0) 
					{
						devices.addAll(_devices);
					}
				} catch (JSONException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				
				if(devices==null) devices = new ArrayList<Commons.DeviceInfo>();

				//скрытие алерт диалога со списком устройств
				try
				{
					if(devices_alert!=null) if(devices_alert.isShowing()) devices_alert.dismiss();
					
				}
				catch(NullPointerException enull)
				{
					Logger.e("RTTViewer_Activity_Main", "", enull, false);
				}

				//показ статических объектов, если он включен в настройках
				if(settings.getBoolean("statobjs_show_hide", false))
				{
					ShowStatObjects();
				}

				createLinkDevices();
				
				if (settings.getString("pref_lgt_login", "").equals("")
						|| settings.getString("pref_lgt_passwd", "").equals("")) 
				{
					String login = WebApi.getMonitoringPlatform(this, "");

					if (login.equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, "")))
					{
						settings_editor.putString("checked_items", "86456123453142658763587" + ";");
						settings_editor.commit();

						for (int i = 0; i < devices.size(); i++)
						{
							if (devices.get(i).GetHideCode().equals("86456123453142658763587"))
							{
								devices.get(i).SetChecked(true);
							}
						}

						StartTimer();
					}
					else
					{
						settings_editor.putString("checked_items", "");
						settings_editor.commit();
					}
					Logger.i("TaskUpdateDevicesList", "Demo data loaded", true);
					boolean deviceSelect = false;

					for (Commons.DeviceInfo device : devices)
					{
						if (device.isChecked())
						{
							deviceSelect = true;
						}
					}

					if (!deviceSelect)
					{
						showDeviceAlert(true);
					}
					
					if(progress!=null)
					progress.setVisibility(View.VISIBLE);
					
					StartTimer();
					
					return;
				}

				ArrayList<String> items = new ArrayList<String>();
				String savedDevice = settings.getString("checked_items", "");

				if (!savedDevice.equals("")) 
				{
					String[] _checked = savedDevice.split(";");

					for(String checkedDevice : _checked)
					{
						if (!items.contains(checkedDevice)) 
						{
							items.add(checkedDevice);
						}
					}
				}

				DeviceActivity.setDeviceEnable(this, settings, items, devices, settings.getBoolean("device_nocheck", false), settings.getInt("select_limit", 4));

				String currentDeviceId = getCurrentDevice();

				for(Commons.DeviceInfo device: devices)
				{
					if(device.isChecked())
					{
						if (device.GetHideCode().equals(currentDeviceId)) 
						{
							isCurrentDevicePresent = true;
						}

						if (deviceSave==null)
						{
							deviceSave = device;
						}

						isEnableDevice = true;
					}
				}

				if(!isEnableDevice)
				{
					showDeviceAlert(true);
				}

				if(!isCurrentDevicePresent && deviceSave!=null)
				{
					SetCurrentDevice(deviceSave);
					current_device = GetCurrentDevicePosition();

					if (current_device!=null)
					{
						try
						{
							mMapController.setCenter(current_device);
							mMapController.animateTo(current_device);
						}
						catch (NullPointerException e)
						{
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						}
					}
				}

				if (items.size()!=0)
				{
					if(progress!=null)
					progress.setVisibility(View.VISIBLE);
					StartTimer();
				}
				// предупреждение, если в списке только демо-устройство или список пуст
				if ((devices.size() == 1 && devices.get(0).GetHideCode().equals("86456123453142658763587")) || devices.size() == 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.block_device_title));
					builder.setMessage(getString(R.string.demo_warning));

					if (!tarifParams.isHideSettings())
					{
						builder.setPositiveButton(R.string.nav_signal_device,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										Intent devices = new Intent (Activity_Main.this, DeviceActivity.class);
										devices.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
										startActivityForResult(devices, 500);
									}
								});
					}
					builder.setNegativeButton(R.string.button_later,
							new DialogInterface.OnClickListener()
				    		{
								public void onClick(DialogInterface dialog, int id)
								{
								}
				            }
							);
					AlertDialog alert = builder.create();
			    	alert.show();
				}
				
				Logger.i("TaskUpdateDevicesList", "Data loaded", true);
			}
			else if(result.contains("result\":\"001"))
			{
				String login = WebApi.getMonitoringPlatform(this, "");

				if (login.equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, "")))
				{
					if (!settings.getString("pref_lgt_login", "").contains("*"))
					{
						settings_editor.putString("pref_devices_list", "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}").commit();
					}
					else
					{
						settings_editor.putString("pref_devices_list", "").commit();
					}
				}
				else
				{
					settings_editor.putString("pref_devices_list", "").commit();
				}
				
				if(devices!=null)
				{
					devices.clear();
				}
				else
				{
					devices = new ArrayList<Commons.DeviceInfo>();
				}
				
				try
				{
					ArrayList<Commons.DeviceInfo> _devices = Commons.ParseDevices(this, settings.getString("pref_devices_list", ""), false);
					if(_devices!=null && _devices.size()!=0) devices.addAll(_devices);
				}
				catch(JSONException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				
				createLinkDevices();
				
				boolean deviceSelect = false;
				
				for(Commons.DeviceInfo device : devices)
				{
					if(device.isChecked())
						{
						deviceSelect = true;
					}
				}
				
				if(!deviceSelect)
				{
					showDeviceAlert(true);
				}
				
				StartTimer();
			}
			else 
			{
				CustomTools.ShowToast(this, getText(R.string.signalling_error_update_devices).toString());
				Logger.i("TaskUpdateDevicesList", "Loading failed", true);
			}
		} else 
		{
			CustomTools.ShowToast(this, getText(R.string.signalling_error_update_devices).toString());
			Logger.i("TaskUpdateDevicesList", "Loading failed", true);
		}
	}

	// обработчик события загрузки списка устройств
	public void processFinish(String output) {
		progress.setVisibility(View.GONE);
		if (isStart)
		{
			initDevices(output);
		}
	}
	
	private void CreateTimePickerDlg(final TextView text_view, final String hint, final String setting)
	{
		View dialogView = View.inflate(this, R.layout.timepickerdlg, null);
		final Dialog time_dlg = new Dialog(this, android.R.style.Theme_Panel);
		final Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		time_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		time_dlg.setContentView(dialogView);
		time_dlg.setCanceledOnTouchOutside(false);
		
		final int device_currentOrientation = getResources().getConfiguration().orientation;

		Logger.i("RTTViewer_Activity_Main", String.valueOf(device_currentOrientation), false);
		
		if(device_currentOrientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			Logger.i("RTTViewer_Activity_Main", "landscape", false);
			float width_size = (float)rect.width() * 0.7f;
			float height_size = (float)rect.height() * 0.7f;

			time_dlg.getWindow().setLayout((int) width_size, (int) height_size);
		}
		else if(device_currentOrientation==Configuration.ORIENTATION_PORTRAIT)
		{
			float width_size = (float)rect.width() * 0.9f;
			float height_size = (float)rect.width() * 0.7f;

			time_dlg.getWindow().setLayout((int) width_size, (int) height_size);
			Logger.i("RTTViewer_Activity_Main", "portrait", false);
		}

		final TextView set_time = (TextView)dialogView.findViewById(R.id.timepicker_save);
		set_time.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				set_time.setTextColor(Color.GRAY);
				
				ReturnClickColor(text_view);
				
				app.pickers.TimePicker timePicker = (app.pickers.TimePicker)dialogView.findViewById(R.id.timePicker);

				String time = timePicker.getHour()+":"+timePicker.getMin();
				
				text_view.setText(Html.fromHtml(
						"<small>"+hint+"</small>   <big>"+time+"</big>"));

				settings_editor.putString(setting, time);
				settings_editor.commit();

				if(track_params_dlg!=null)
				{
					track_params_dlg.show();
				}

				time_dlg.dismiss();
			}
		});
		
		final TextView cancel = (TextView)dialogView.findViewById(R.id.timepicker_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				cancel.setTextColor(Color.GRAY);
				
				ReturnClickColor(text_view);
	
				if(track_params_dlg!=null)
				{
					track_params_dlg.show();
				}

				time_dlg.dismiss();
			}
		});
		
		time_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				ReturnClickColor(text_view);

				if(track_params_dlg!=null)
				{
					track_params_dlg.show();
				}

			}
		});

		String time = settings.getString(setting, "");
		
		String[] parsed = time.split(":");			
		
		app.pickers.TimePicker timePicker = (app.pickers.TimePicker)dialogView.findViewById(R.id.timePicker);

		try
		{
			timePicker.setHour(parsed[0]);
			timePicker.setMin(parsed[1]);
		}
		catch(IndexOutOfBoundsException e)
		{
			Logger.e("RTTViewer_Activity_Main", "", e, false);
		}
		catch(NullPointerException e2)
		{
			Logger.e("RTTViewer_Activity_Main", "", e2, false);
		}

		//отображение нужного диалога
		time_dlg.show();
	}

	private void addLinkToLoadImage(String fileFolder, JSONObject object,
			ArrayList<DownloadParam> urls) throws JSONException {
		Logger.i("RTTViewer_Activity_Main", "file not exist", false);

		String link, folder;

		try 
		{
			folder = fileFolder.substring(0, fileFolder.lastIndexOf("/"));
			Logger.i("RTTViewer_Activity_Main", folder, false);
		} 
		catch (IndexOutOfBoundsException e) 
		{
			Logger.e("RTTViewer_Activity_Main", "", e, true);
			folder = "";
		}
		DownloadParam downloadHelper = new DownloadParam();
		downloadHelper.set_folder(folder);
		link = WebApi.getHttpsApiDomainPath(this) + "/" + object.getString("image");
		downloadHelper.set_url(link);
		urls.add(downloadHelper);
	}
	
	private String get_stat_objects_list()
	{
		String username = settings.getString("pref_lgt_login", "");
		String password = settings.getString("pref_lgt_passwd", "");
		
		password = CustomTools.getMD5String(password);
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("username", username);
		parameters.put("passmd", password);
		parameters.put("action", "get");
		parameters.put("app", "mda");
		
		String response = HttpTools.get_https_post_response(this, WebApi.getStatObjectsPhpPath(this), parameters);
		
		return response;
	}
	
	private String TranslateStatObjAnswer(String answer)
	{
		String result = "";

			if (answer.equalsIgnoreCase("1001")) 
			{
			result = getString(R.string.error_code_1001);
		}
			else if (answer.equalsIgnoreCase("1002")) 
			{
			result = getString(R.string.error_code_1002);
		}
			else if (answer.equalsIgnoreCase("1003")) 
			{
			result = getString(R.string.error_code_1003);
		}
			else if (answer.equalsIgnoreCase("1004")) 
			{
			result = getString(R.string.error_code_1004);
		}

		
		return result;
	}

	@Override
	public void checkLoginProcessFinish(String output)
	{
		if (output != null && !output.equals("")) 
		{
			String error = "";

			try {
				error = output.substring(0, 4);
			} catch (StringIndexOutOfBoundsException e) {
				Logger.e("RTTViewer_Activity_Main", "", e, true);
			}

			if (error.equals("1000")) 
			{
				Logger.i("RTTViewer_Activity_Main", "approved", false);
				login_approved = 1;

				if(progress!=null)
				{
					progress.setVisibility(View.VISIBLE);
				}

				//запуск разового получения координат устройств
				startDevicePositionTask();
				
			} 
			else {
				Logger.i("RTTViewer_Activity_Main", "not approved", false);
				login_approved = 2;
				
				if (settings.getString("pref_lgt_login", "").equals("") || settings.getString("pref_lgt_passwd", "").equals("")) 
				{

					if(progress!=null)
					{
						progress.setVisibility(View.VISIBLE);
					}
					
					//запуск разового получения координат устройств
					startDevicePositionTask();

					return;
				}

				//регистрация не подтверждена - диалог не показываем
				if(settings.getInt("reg_state", -1)==2)
				{
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this);

				builder.setTitle(getString(R.string.block_device_title));
				builder.setMessage(getString(R.string.viewer_login_not_approved));
				builder.setPositiveButton(R.string.change_pass_button,
						new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int id) {
								
								try
								{
							final int state = settings.getInt("reg_state", -1);

									Intent login_form_intent = Commons.get_login_form_params(getApplicationContext());

							if(state==2)
							{
								login_form_intent.putExtra("reg_not_confirm", true);
							}
							else
							{
								login_form_intent.putExtra("reg_not_confirm", false);
							}

									// передаем правила вывода окна смены пароля 
									login_form_intent.putExtra("start_from_settings", true);

									String caption = getString(R.string.login_form_caption_lgt);

									boolean reg_hosting = false;

									// задана сторонняя платформа мониторинга
									if (!(WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, ""))))
				{
										caption = getString(R.string.login_form_caption_host);
										reg_hosting = true;
									}
									
									login_form_intent.putExtra("reg_hosting", reg_hosting);
									login_form_intent.putExtra("login_caption", caption);

									// запоминаем логин до смены
									oldUsername = settings.getString("pref_lgt_login", "");

									startActivityForResult(login_form_intent, 10004);
								}
								catch(WindowManager.BadTokenException e)
								{
									e.printStackTrace();
								}

							}
						});
				builder.setNegativeButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) 
							{
								
								showErrorMessage(getString(R.string.error_code_1002));
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else {
			Logger.i("RTTViewer_Activity_Main", "can't be approved. answer null or empty", false);
			login_approved = 3;
			
			return;
		}
	}
	

	// процедура запуска разового получения позиции пользователя
	private synchronized void startDevicePositionTask() {
		if (devicesPosition == null || devicesPosition.getStatus() != AsyncTask.Status.RUNNING)
		{
			//Запуск процедуры получения широты и долготы устройств
			devicesPosition = new TaskGetMultipleDevicesPosition();
			devicesPosition.execute();
		}
	}

	/**
	 * Searches the given folder for *.map files.
	 *
	 * @param mapsFolder
	 *            the folder that will be scanned for map files.
	 * @return a set of the map files found directly in mapsFolder, empty if
	 *         the folder does not exist.
	 */
	protected static Set<File> findMapFiles(String mapsFolder) {
		Set<File> mapFiles = new HashSet<File>();

		File map = new File(mapsFolder);

		if (map.exists()) {
			mapFiles.addAll(scan(map));
		}
		return mapFiles;
	}
	/**
	 * Lists the files of a folder whose names end with ".map".
	 *
	 * @param f
	 *            the folder to list.
	 * @return a list of all files in the folder that end with "*.map".
	 */
	private static Collection<? extends File> scan(File f) {
		List<File> mapfiles = new ArrayList<File>();

		File[] list;
		list = f.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.getName().toLowerCase().endsWith(".map")) {
					return true;
				}
				return false;
			}
		});

		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				mapfiles.add(list[i]);
			}
		}

		return mapfiles;
	}

	// кнопка зоны
	private void setZoneButton()
	{
		LinearLayout zone_button = (LinearLayout) this.findViewById(R.id.zone_obects);
		zone_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InfoWindow.closeAllInfoWindowsOn(mMapView);
				String deviceId = getCurrentDevice();
				boolean enable = true;
				boolean link = true;
				boolean testDevice=false;

				for(Commons.DeviceInfo device: devices)
				{
					if(device.GetHideCode().equals(deviceId))
					{
						if(device.getLink()!=null)
						{
							link = false;
						}

						if(device.getTestDevice() == 1)
						{
							testDevice = true;
						}
						else
						{
							testDevice = false;
						}

						enable = device.isEnable();
					}
				}

				if(!enable)
				{
					CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));

					return;
				}

				if(link && !testDevice)
				{
					editZoneDialog();
				}
				else if(testDevice)
				{
					CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_deny));
				}
				else
				{
					CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create_link));
				}
			}
		});
	}

	private String getAlarmType(int params)
	{
		String result="";

		if(params==2)
		{
			result = getString(R.string.zone_email);
		}
		if(params==3)
		{
			result = getString(R.string.zone_sms);
		}
		if(params==4)
		{
			result = getString(R.string.zone_log);
		}
		if(params==5)
		{
			result = getString(R.string.zone_telegram);
		}
		if(params==6)
		{
			result= getString(R.string.zone_viber);
		}
		if(params==7)
		{
			result = getString(R.string.zone_vk);
		}

		return result;
	}

	private void createZoneDialog(final int zoneNum)
	{
		if(!CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main"))
		{
			CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
			return;
		}

		if(zone!=null && zone.getResultCode()==1)
		{
			InfoWindow.closeAllInfoWindowsOn(mMapView);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=inflater.inflate(R.layout.create_zone_dlg,null,false);

			final AppCompatEditText nameZone=v.findViewById(R.id.create_zone_text);
			final AppCompatSpinner typeSpinner=v.findViewById(R.id.alarm_type_spinner);
			final Button applyBtn=v.findViewById(R.id.apply_btn_dlg);
			final Switch enableSwtich=v.findViewById(R.id.state_check_switch);
			final Button sizeBtn=v.findViewById(R.id.zone_size_btn);

			if(zoneNum==1)
			{
				if(zone.getZoneName1().equals(""))
					nameZone.setText(getString(R.string.zone_green));
				else
					nameZone.setText(zone.getZoneName1());

				if(zone.getZone1().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn1()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==2)
			{
				if(zone.getZoneName2().equals(""))
					nameZone.setText(getString(R.string.zone_red));
				else
					nameZone.setText(zone.getZoneName2());

				if(zone.getZone2().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn2()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==3)
			{
				if(zone.getZoneName3().equals(""))
					nameZone.setText(getString(R.string.zone_blue));
				else
					nameZone.setText(zone.getZoneName3());

				if(zone.getZone3().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn3()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}
			if(zoneNum==4)
			{
				if(zone.getZoneName4().equals(""))
					nameZone.setText(getString(R.string.zone_yellow));
				else
					nameZone.setText(zone.getZoneName4());

				if(zone.getZone4().isAvailabe())
					enableSwtich.setChecked(zone.getAlarmZoneOn4()==1?true:false);
				else
					enableSwtich.setChecked(true);
			}

			enableSwtich.setOnCheckedChangeListener(new CompoundButton
					.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked)
				{
					if(isChecked)
					{
						if(zoneNum==1)
						{
							zone.setAlarmZoneOn1(1);
							if(zone.getZone1()!=null && zone.getZone1().isAvailabe())
							{
								ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
								list.add(new GeoPoint(zone.getZone1().getLeft(),zone.getZone1().getTop()));
								list.add(new GeoPoint(zone.getZone1().getRight(),zone.getZone1().getTop()));
								list.add(new GeoPoint(zone.getZone1().getRight(),zone.getZone1().getBottom()));
								list.add(new GeoPoint(zone.getZone1().getLeft(),zone.getZone1().getBottom()));
								geoZone1.setPoints(list);
								geoZone1.setTitle(zone.getZoneName1());
							}
						}
						if(zoneNum==2)
						{
							zone.setAlarmZoneOn2(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone2().getLeft(),zone.getZone2().getTop()));
							list.add(new GeoPoint(zone.getZone2().getRight(),zone.getZone2().getTop()));
							list.add(new GeoPoint(zone.getZone2().getRight(),zone.getZone2().getBottom()));
							list.add(new GeoPoint(zone.getZone2().getLeft(),zone.getZone2().getBottom()));
							geoZone2.setPoints(list);
							geoZone2.setTitle(zone.getZoneName2());

						}
						if(zoneNum==3)
						{
							zone.setAlarmZoneOn3(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone3().getLeft(),zone.getZone3().getTop()));
							list.add(new GeoPoint(zone.getZone3().getRight(),zone.getZone3().getTop()));
							list.add(new GeoPoint(zone.getZone3().getRight(),zone.getZone3().getBottom()));
							list.add(new GeoPoint(zone.getZone3().getLeft(),zone.getZone3().getBottom()));
							geoZone3.setPoints(list);
							geoZone3.setTitle(zone.getZoneName3());

						}
						if(zoneNum==4)
						{
							zone.setAlarmZoneOn4(1);
							ArrayList<GeoPoint> list= new ArrayList<GeoPoint>();
							list.add(new GeoPoint(zone.getZone4().getLeft(),zone.getZone4().getTop()));
							list.add(new GeoPoint(zone.getZone4().getRight(),zone.getZone4().getTop()));
							list.add(new GeoPoint(zone.getZone4().getRight(),zone.getZone4().getBottom()));
							list.add(new GeoPoint(zone.getZone4().getLeft(),zone.getZone4().getBottom()));
							geoZone4.setPoints(list);
							geoZone4.setTitle(zone.getZoneName4());

						}
						
					}
					else
					{
						if(zoneNum==1)
							geoZone1.getPoints().clear();

						if(zoneNum==2)
							geoZone2.getPoints().clear();

						if(zoneNum==3)
							geoZone3.getPoints().clear();

						if(zoneNum==4)
							geoZone4.getPoints().clear();
					}
					mMapView.invalidate();
				}
			});		
			
			applyBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {								
					int state=1;
					if(nameZone.getText().toString().equals(""))
					{
						CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_name_empty));
					}
					else
					{
						if(zoneNum==1 && geoZone1.getPoints().size() == 0 && !zone.getZone1().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}
						
						if(zoneNum==2 && geoZone2.getPoints().size() == 0 && !zone.getZone2().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						if(zoneNum==3 && geoZone3.getPoints().size() == 0 && !zone.getZone3().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						if(zoneNum==4 && geoZone4.getPoints().size() == 0 && !zone.getZone4().isAvailabe())
						{
							CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_size_empty));
							return;
						}

						GeoZone.ZoneD zoneItem=null;
						if(zoneNum==1)
						{
							if(geoZone1.getPoints().size()!=0)
								zone.setZone1(zone.getZoneFromPolygon(geoZone1));
							
							geoZone1.setTitle(nameZone.getText().toString());
							zone.setZoneName1(nameZone.getText().toString());
							zone.setAlarmZoneOn1(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType1(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone1();
						}
						if(zoneNum==2)
						{
							if(geoZone2.getPoints().size()!=0)
								zone.setZone2(zone.getZoneFromPolygon(geoZone2));
							
							geoZone2.setTitle(nameZone.getText().toString());
							zone.setZoneName2(nameZone.getText().toString());
							zone.setAlarmZoneOn2(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType2(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone2();
						}
						if(zoneNum==3)
						{
							if(geoZone3.getPoints().size()!=0)
								zone.setZone3(zone.getZoneFromPolygon(geoZone3));

							geoZone3.setTitle(nameZone.getText().toString());
							zone.setZoneName3(nameZone.getText().toString());
							zone.setAlarmZoneOn3(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType3(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone3();

						}
						if(zoneNum==4)
						{
							if(geoZone4.getPoints().size()!=0)
								zone.setZone4(zone.getZoneFromPolygon(geoZone4));

							geoZone4.setTitle(nameZone.getText().toString());
							zone.setZoneName4(nameZone.getText().toString());
							zone.setAlarmZoneOn4(enableSwtich.isChecked()?1:2);
							zone.setAlarmZoneType4(typeSpinner.getSelectedItemPosition()+2);
							zoneItem=zone.getZone4();
						}
						
						if(zoneItem!=null)
						{
							for(DeviceModel d:deviceModels)
							{
								if(d.getCode().equals(getCurrentDevice()))
								{
									if(d.getLatitude()>zoneItem.getRight() && d.getLatitude()<zoneItem.getLeft() && d.getLongitude()<zoneItem.getBottom() && d.getLongitude()>zoneItem.getTop())
									{										
										state=2;
									}
								}
							}
						}
						else
						{
							state=1;
						}
						zone.saveZone(getCurrentDevice(),zoneNum,state,zoneItem,nameZone.getText().toString());
						zone.saveAllSettings(getCurrentDevice());
						createDlg.dismiss();
					}

				}
			});

			sizeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createDlg.hide();
					if (bottom_zone_panel != null) {
						bottom_zone_panel.setVisibility(View.INVISIBLE);
						hideTopPanel();
					}
					isResizeZone = true;
					ImageView rotate_map_img = (ImageView) findViewById(R.id.rotate_map_img);
					rotate_map_img.setVisibility(View.INVISIBLE);
					ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
					ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
					ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
					ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
					btn_next.setVisibility(View.INVISIBLE);
					btn_previouse.setVisibility(View.INVISIBLE);
					btn_find_me.setVisibility(View.INVISIBLE);
					btn_go_to_device.setVisibility(View.INVISIBLE);
					zoom_layout.setVisibility(View.GONE);

					hideDevices();
				
					final TransparentPanelBtns create_panel=(TransparentPanelBtns)findViewById(R.id.bottom_create_panel);
					final CustomPaintingSurface paint=(CustomPaintingSurface)findViewById(R.id.paintingSurface);
					final FloatingActionButton fab=(FloatingActionButton)findViewById(R.id.fab);
					final FrameLayout help_fragment_layout=(FrameLayout)findViewById(R.id.help_fragment);		
					paint.setDevice(null);

					//------------проверим запускался ли тутор
					if(!settings.getBoolean("first_zone_run", true))
					{
						create_panel.setVisibility(View.VISIBLE);
						paint.setVisibility(View.VISIBLE);
						fab.setVisibility(View.VISIBLE);
						center_on_device=false;
						fab.setImageResource(R.drawable.ic_map);
					}
					else
					{
						help_fragment_layout.setVisibility(View.VISIBLE);
						final FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						final PaintHelpFragment phFragment = new PaintHelpFragment();//create instance
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.replace(R.id.help_fragment, phFragment, "helpfragment");
						ft.commit();
						phFragment.setOnCloseListener(new PaintHelpFragment.OnCloseListener() {
							@Override
							public void OnClose() {
								FragmentTransaction ft1 = fm.beginTransaction();
								ft1.remove(phFragment);
								ft1.commit();
								help_fragment_layout.setVisibility(View.GONE);
								create_panel.setVisibility(View.VISIBLE);
								paint.setVisibility(View.VISIBLE);
								fab.setVisibility(View.VISIBLE);
							}
						});
						settings_editor.putBoolean("first_zone_run", false).commit();
					}
					
					fab.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                        if(paint.getVisibility()==View.VISIBLE)
		                        {
		                                paint.setVisibility(View.GONE);
		                                fab.setImageResource(R.drawable.ic_zone_area);
		                                CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_map_mode));		                               
		                        }
		                        else
		                        {
		                                paint.setVisibility(View.VISIBLE);
		                                fab.setImageResource(R.drawable.ic_map);
		                                CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_paint_mode));
		                 			    zoom_layout.setVisibility(View.GONE);		                                
		                        }                       
		                }
		            });                 
					
					final Button cancel=(Button)findViewById(R.id.cancel);
					final Button save=(Button)findViewById(R.id.save);
					if(zoneNum==1)
					{
						paint.setGeoZone(geoZone1);
					}
					if(zoneNum==2)
					{
						paint.setGeoZone(geoZone2);
					}
					if(zoneNum==3)
					{
						paint.setGeoZone(geoZone3);
					}
					if(zoneNum==4)
					{
						paint.setGeoZone(geoZone4);
					}
					cancel.setOnClickListener(
							new View.OnClickListener() {
							public void onClick(View v) {
								create_panel.setVisibility(View.GONE);
								paint.setVisibility(View.GONE);
								fab.setVisibility(View.GONE);
								if(createDlg!=null)
									createDlg.show();
								 isResizeZone = false;
								if(!settings.getBoolean("pref_hide_bottom_panel", false))
									bottom_zone_panel.setVisibility(View.VISIBLE);
								ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
								ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
								ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
								ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
								btn_next.setVisibility(View.VISIBLE);
								btn_previouse.setVisibility(View.VISIBLE);
								btn_find_me.setVisibility(View.VISIBLE);
								btn_go_to_device.setVisibility(View.VISIBLE);
								ShowTrackersPosition(true);//на место

							}
						});	
					
					save.setOnClickListener(
						new View.OnClickListener() {
						public void onClick(View v) {
							paint.setNewZone();
							
							if(zoneNum==1)
							{
								if(geoZone1.getPoints().size()!=0)
									zone.setZone1(zone.getZoneFromPolygon(geoZone1));
							}
							if(zoneNum==2)
							{
								if(geoZone2.getPoints().size()!=0)
									zone.setZone2(zone.getZoneFromPolygon(geoZone2));		

							}
							if(zoneNum==3)
							{
								if(geoZone3.getPoints().size()!=0)
									zone.setZone3(zone.getZoneFromPolygon(geoZone3));

							}
							if(zoneNum==4)
							{
								if(geoZone4.getPoints().size()!=0)
									zone.setZone4(zone.getZoneFromPolygon(geoZone4));

							}
							
							create_panel.setVisibility(View.GONE);
							paint.setVisibility(View.GONE);
							fab.setVisibility(View.GONE);
							if(createDlg!=null)
								createDlg.show();
							 isResizeZone = false;
							if(!settings.getBoolean("pref_hide_bottom_panel", false))
								bottom_zone_panel.setVisibility(View.VISIBLE);
							ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
							ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
							ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
							ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
							btn_next.setVisibility(View.VISIBLE);
							btn_previouse.setVisibility(View.VISIBLE);
							btn_find_me.setVisibility(View.VISIBLE);
							btn_go_to_device.setVisibility(View.VISIBLE);
							ShowTrackersPosition(true);							
						}
					});

				}
			});

			String[] data = {getString(R.string.zone_email), getString(R.string.zone_sms), getString(R.string.zone_log), getString(R.string.zone_telegram), getString(R.string.zone_viber), getString(R.string.zone_vk)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_row, data);
			// Определяем разметку для использования при выборе элемента
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			typeSpinner.setAdapter(adapter);
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(
					rectangle);

			createDlg=new Dialog(this,android.R.style.Theme_Panel);
			createDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			createDlg.setContentView(v);		
			createDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadGeozone();
                    ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                    ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                    ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                    ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_previouse.setVisibility(View.VISIBLE);
                    btn_find_me.setVisibility(View.VISIBLE);
                    btn_go_to_device.setVisibility(View.VISIBLE);
                }
            });


			int select=0;
			if(zoneNum==1)
				select=zone.getAlarmZoneType1()-2;
			if(zoneNum==2)
				select=zone.getAlarmZoneType2()-2;
			if(zoneNum==3)
				select=zone.getAlarmZoneType3()-2;
			if(zoneNum==4)
				select=zone.getAlarmZoneType4()-2;
			typeSpinner.setSelection(select);
			int orientation = getResources().getConfiguration().orientation;
			Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation), false);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Logger.i("RTTViewer_Activity_Main","landscape", false);
				createDlg.getWindow().setLayout((int) (rectangle.width()*0.7f),(int)( rectangle.width()*0.5f));
			}
			else
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					createDlg.getWindow().setLayout((int) (rectangle.width()*0.9f),(int)( rectangle.width()*0.9f));
					Logger.i("RTTViewer_Activity_Main","portrait", false);
				}
			createDlg.setCancelable(true);
			createDlg.setCanceledOnTouchOutside(true);
			getCurrentDevice();
			createDlg.show();
		}
		else
		{
			if(zone!=null && zone.getResultCode()==3)
			{
				CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_deny_create));
			}
			else
			{
				loadGeozone();
			}
		}
	}

    private void setDeviceButton(){
        LinearLayout deviceModesButton = (LinearLayout) findViewById(R.id.zone_modes);
        deviceModesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoWindow.closeAllInfoWindowsOn(mMapView);
                String deviceName = getCurrentDevice();
                boolean isEnabled = true;
                boolean isTestDevice = false;
                for (Commons.DeviceInfo d:devices
                ) {
                    if (d.GetHideCode().equals(deviceName)){
                        isTestDevice = d.getTestDevice() == 1;
                        isEnabled = d.isEnable();
                    }
                }
                if (!isEnabled){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
                }else {
                    if (isTestDevice)
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_deny));
                    else
                    editDeviceDialog();
                }
            }
        });
    }

    private void initDeviceStateDialogLayout(View dialogLayout, final Dialog dialog){
        final Switch sw1 = (Switch) dialogLayout.findViewById(R.id.on_switch);
        final Switch sw2 = (Switch) dialogLayout.findViewById(R.id.off_switch);
        final AppCompatSpinner on_spinner = (AppCompatSpinner) dialogLayout.findViewById(R.id.on_spinner);
        final AppCompatSpinner off_spinner = (AppCompatSpinner) dialogLayout.findViewById(R.id.off_spinner);
        final EditText time_text = (EditText) dialogLayout.findViewById(R.id.time_text);
        Button apply_btn = (Button) dialogLayout.findViewById(R.id.apply_btn_dlg);
        String[] socket = { getString(R.string.zone_email), getString(R.string.zone_sms),  getString(R.string.zone_log),  getString(R.string.zone_telegram), getString(R.string.zone_viber), getString(R.string.zone_vk)};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_row, socket);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        on_spinner.setAdapter(spinnerArrayAdapter);
        // notification types are stored starting from 2
        on_spinner.setSelection(zone.getTrackerTypeOn() - 2);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_row, socket);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        off_spinner.setAdapter(spinnerArrayAdapter2);
        off_spinner.setSelection(zone.getTrackerTypeOff() - 2);

        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                on_spinner.setEnabled(isChecked);
            }
        });
        sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                off_spinner.setEnabled(isChecked);
                time_text.setEnabled(isChecked);
            }
        });
        sw1.setChecked(zone.getTrackerTurnOn() == 1);
        sw2.setChecked(zone.getTrackerTurnOff() == 1);

        if (!sw1.isChecked())
            on_spinner.setEnabled(false);
        if (!sw2.isChecked()){
            off_spinner.setEnabled(false);
            time_text.setEnabled(false);
        }

        time_text.setText(String.valueOf(zone.getTrackerTimeOff()));
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }
                // 1 - on, 2 - off
                int on_state = (sw1.isChecked()) ? 1 : 2;
                int off_state = (!sw2.isChecked()) ? 2 : 1;
                zone.setTrackerTurnOn(on_state);
                zone.setTrackerTurnOff(off_state);

                int onTypeSelected = on_spinner.getSelectedItemPosition();
                int offTypeSelected = off_spinner.getSelectedItemPosition();
                zone.setTrackerTypeOn(onTypeSelected + 2);
                zone.setTrackerTypeOff(offTypeSelected + 2);
                try {
                    zone.setTrackerTimeOff(Integer.valueOf(time_text.getText().toString()));
                }catch (NumberFormatException e){

                }
                zone.saveAllSettings(getCurrentDevice());
                if (dialog != null)
                    dialog.dismiss();
                else {
                    if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }
            }
        });
    }
    private void editDeviceDialog(){
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }
        if (zone != null && zone.getResultCode() == 1){
            LayoutInflater apartmentInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = apartmentInflater.inflate(R.layout.device_state_dlg, null, false);

            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            editZoneDlg = new Dialog(this, android.R.style.Theme_Panel);
            editZoneDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            editZoneDlg.setContentView(dialogLayout);

            int orientation = getResources().getConfiguration().orientation;
            Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Logger.i("RTTViewer_Activity_Main", "landscape", false);
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.7f), (int) (rect.width() * 0.5f));
            }
            else if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.9f), (int) (rect.width() * 0.9f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }
            editZoneDlg.setCancelable(true);
            editZoneDlg.setCanceledOnTouchOutside(true);
            getCurrentDevice();

            initDeviceStateDialogLayout(dialogLayout, editZoneDlg);
            editZoneDlg.show();
        }else if (zone != null && zone.getResultCode() == 3){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
        }else loadGeozone();
    }
    private void initZoneDialogLayout(View dialogLayout, final Dialog dialog){
        RelativeLayout zone1 = (RelativeLayout) dialogLayout.findViewById(R.id.zone1_layout);
        RelativeLayout zone2 = (RelativeLayout) dialogLayout.findViewById(R.id.zone2_layout);
        RelativeLayout zone3 = (RelativeLayout) dialogLayout.findViewById(R.id.zone3_layout);
        RelativeLayout zone4 = (RelativeLayout) dialogLayout.findViewById(R.id.zone4_layout);
        zone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn1() == 1) {


                    if (zone.getZone1() == null)
                        return;
                    // shrink the zone bounds by 10% on each side before zooming
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone1().getLeft() - zone.getZone1().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone1().getTop() - zone.getZone1().getBottom())*lat_cf;

                    final BoundingBox box = new BoundingBox(zone.getZone1().getLeft() + long_dist, zone.getZone1().getBottom() + lat_dist, zone.getZone1().getRight() - long_dist, zone.getZone1().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn2() == 1) {

                    if (zone.getZone2() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone2().getLeft() - zone.getZone2().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone2().getTop() - zone.getZone2().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone2().getLeft() + long_dist, zone.getZone2().getBottom() + lat_dist, zone.getZone2().getRight() - long_dist, zone.getZone2().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn3() == 1) {

                    if (zone.getZone3() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone3().getLeft() - zone.getZone3().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone3().getTop() - zone.getZone3().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone3().getLeft() + long_dist, zone.getZone3().getBottom() + lat_dist, zone.getZone3().getRight() - long_dist, zone.getZone3().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn4() == 1) {

                    if (zone.getZone4() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone4().getLeft() - zone.getZone4().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone4().getTop() - zone.getZone4().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone4().getLeft() + long_dist, zone.getZone4().getBottom() + lat_dist, zone.getZone4().getRight() - long_dist, zone.getZone4().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });

        if (tarifType == 4){
            zone1.setVisibility(View.GONE);
            zone2.setVisibility(View.GONE);
            zone3.setVisibility(View.GONE);
        }

        TextView zone1Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text);
        TextView zone2Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text2);
        TextView zone3Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text3);
        TextView zone4Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text4);

        TextView enable_text = (TextView) dialogLayout.findViewById(R.id.zone_enable_text);
        TextView enable_text2 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text2);
        TextView enable_text3 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text3);
        TextView enable_text4 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text4);

        TextView alert_text = (TextView) dialogLayout.findViewById(R.id.zone_alert_text);
        TextView alert_text2 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text2);
        TextView alert_text3 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text3);
        TextView alert_text4 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text4);

        ImageView more_info = (ImageView) dialogLayout.findViewById(R.id.more_button);
        ImageView more_info2 = (ImageView) dialogLayout.findViewById(R.id.more_button2);
        ImageView more_info3 = (ImageView) dialogLayout.findViewById(R.id.more_button3);
        ImageView more_info4 = (ImageView) dialogLayout.findViewById(R.id.more_button4);
        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(1, dialog);
            }
        });
        more_info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(2, dialog);
            }
        });
        more_info3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(3, dialog);
            }
        });
        more_info4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(4, dialog);
            }
        });
        if (zone != null) {
            if (zone.getZone1() != null && zone.getZone1().isAvailabe()) {
                zone1Text.setText(zone.getZoneName1());
                enable_text.setText(zone.getAlarmZoneOn1() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text.setText(getAlarmType(zone.getAlarmZoneType1()));
            } else {
                zone1Text.setText(getString(R.string.zone_not_create));
                enable_text.setText("-");
                alert_text.setText("-");
            }


            if (zone.getZone2() != null && zone.getZone2().isAvailabe()) {
                zone2Text.setText(zone.getZoneName2());
                enable_text2.setText(zone.getAlarmZoneOn2() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text2.setText(getAlarmType(zone.getAlarmZoneType2()));
            } else {
                zone2Text.setText(getString(R.string.zone_not_create));
                enable_text2.setText("-");
                alert_text2.setText("-");
            }

            if (zone.getZone3() != null && zone.getZone3().isAvailabe()) {
                zone3Text.setText(zone.getZoneName3());
                enable_text3.setText(zone.getAlarmZoneOn3() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text3.setText(getAlarmType(zone.getAlarmZoneType3()));
            } else {
                zone3Text.setText(getString(R.string.zone_not_create));
                enable_text3.setText("-");
                alert_text3.setText("-");
            }

            if (zone.getZone4() != null && zone.getZone4().isAvailabe()) {
                zone4Text.setText(zone.getZoneName4());
                enable_text4.setText(zone.getAlarmZoneOn4() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text4.setText(getAlarmType(zone.getAlarmZoneType4()));
            } else {
                zone4Text.setText(getString(R.string.zone_not_create));
                enable_text4.setText("-");
                alert_text4.setText("-");
            }
        }



    }
    private void editZoneDialog(){
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }
        if (zone != null && zone.getResultCode() == 1){
            LayoutInflater apartmentInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = apartmentInflater.inflate(R.layout.geozone_dlg_layout, null, false);

            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);


            editZoneDlg = new Dialog(this, android.R.style.Theme_Panel);
            editZoneDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            editZoneDlg.setContentView(dialogLayout);
            initZoneDialogLayout(dialogLayout, editZoneDlg);


            int orientation = getResources().getConfiguration().orientation;
            Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Logger.i("RTTViewer_Activity_Main", "landscape", false);
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.7f), (int) (rect.width() * 0.5f));
            }
            else if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.9f), (int) (rect.width() * 0.9f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }
            editZoneDlg.setCancelable(true);
            editZoneDlg.setCanceledOnTouchOutside(true);
            getCurrentDevice();


            editZoneDlg.show();
        }else if (zone != null && zone.getResultCode() == 3){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
        }else loadGeozone();
    }
    private void showItemMenu(final int position, Dialog editZoneDlg) {
        //Opcje menu kontekstowego
        final ArrayList<String> list_items = new ArrayList<>();

        GeoZone.ZoneD zoneSel = null;
        int zoneTurn = 0;

        //Który obszar został wybrany?
        if( position==1 ) {
            zoneSel = zone.getZone1();
            zoneTurn = zone.getAlarmZoneOn1();
            zone.getZoneName1();
        }
        if( position==2 ) {
            zoneSel = zone.getZone2();
            zoneTurn = zone.getAlarmZoneOn2();
            zone.getZoneName2();
        }
        if( position==3 ) {
            zoneSel = zone.getZone3();
            zoneTurn = zone.getAlarmZoneOn3();
            zone.getZoneName3();
        }
        if( position==4 ) {
            zoneSel = zone.getZone4();
            zoneTurn = zone.getAlarmZoneOn4();
            zone.getZoneName4();
        }
        final GeoZone.ZoneD selZone = zoneSel;
        final int turn = zoneTurn;

        if (selZone!=null && selZone.isAvailabe()) {
            list_items.add(getString(R.string.zone_view));
            list_items.add(getString(R.string.zone_edit));
            list_items.add(getString(R.string.zone_delete));
            if( turn==1 )
                list_items.add(getString(R.string.zone_turnoff));
            else
                list_items.add(getString(R.string.zone_turnon));
        } else {
            list_items.add(getString(R.string.zone_create));
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate dialog with custom view
        View editLocalDialog = inflater.inflate(R.layout.dlg_list_with_apply,null,false);

        final Dialog dlg = new Dialog(this, android.R.style.Theme_Panel);
        Rect displayRectangle = new Rect();
        dlg.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dlg.setContentView(editLocalDialog);

        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        int orient = getResources().getConfiguration().orientation;
        if( orient == Configuration.ORIENTATION_LANDSCAPE )
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.width() * 0.5f));
        else if( orient == Configuration.ORIENTATION_PORTRAIT )
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.width() * 0.9f));

        DialogListAdapter mArrayAdapter = new DialogListAdapter(getApplicationContext(), R.layout.list_row, list_items, position);

        //Polacz liste z adapterem
        ListView listView = dlg.findViewById(R.id.list_dlg);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mArrayAdapter);

        //Obsluz listę elementów
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int rPos, long id) {
                if( rPos == 0 ) {
                    if( list_items.get(0).equals(getString(R.string.zone_view)) ) {
                        if( turn==1 ) {
                            //Zoom to zone
                            double v1 = Math.abs(selZone.getLeft() - selZone.getRight()) * 0.1;
                            double v2 = Math.abs(selZone.getTop() - selZone.getBottom()) * 0.1;
                            final BoundingBox box = new BoundingBox(selZone.getLeft() + v1, selZone.getBottom() + v2, selZone.getRight() - v1, selZone.getTop() - v2);
                            mMapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMapView.zoomToBoundingBox(box, true);
                                }
                            });
                            //Close all dialogs
                            if( editZoneDlg!=null && editZoneDlg.isShowing() )
                                editZoneDlg.dismiss();
                            else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                infoDialog.setVisibility(View.GONE);
                                dismissInfoDialog();
                            }
                        } else //If area is disarmed then you cannot see
                            CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_disable_warning));
                    } else if( list_items.get(0).equals(getString(R.string.zone_create)) ) {
                        //Close all dialogs
                        if( editZoneDlg!=null && editZoneDlg.isShowing() )
                            editZoneDlg.dismiss();
                        else if( infoDialog.getVisibility()==View.VISIBLE ) {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                        }
                        createZoneDialog(position);
                    }
                }
                //MODIFY AREA
                if( rPos == 1 ) {
                    //Close all dialogs
                    if( editZoneDlg!=null && editZoneDlg.isShowing() )
                        editZoneDlg.dismiss();
                    else if( infoDialog.getVisibility()==View.VISIBLE ) {
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                    //Zoom to range of area
                    double v1 = Math.abs(selZone.getLeft()-selZone.getRight())*0.1;
                    double v2 = Math.abs(selZone.getTop()-selZone.getBottom())*0.1;
                    final BoundingBox box = new BoundingBox(selZone.getLeft()+v1, selZone.getBottom()+v2, selZone.getRight()-v1, selZone.getTop()-v2);
                    Projection mapProj = mMapView.getProjection();
                    Rect screenRect = mapProj.getScreenRect();
                    IGeoPoint topRight = mapProj.fromPixels(screenRect.left, screenRect.top);
                    IGeoPoint topLeft = mapProj.fromPixels(screenRect.right, screenRect.bottom);
                    if( !(selZone.getLeft()<topRight.getLatitude() && selZone.getRight()>topLeft.getLatitude() && selZone.getBottom()<topLeft.getLongitude() && selZone.getTop()>topRight.getLongitude()) ) {
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                mMapView.zoomToBoundingBox(box, true);
                            }
                        });
                    }
                    //Modify area
                    createZoneDialog(position);
                }
                //DELETE AREA
                if( rPos == 2 ) {
                    //Is internet ok
                    if( CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main") ) {

                        //Is destination device in selected area?
                        boolean found = false;
                        for( DeviceModel model : deviceModels )
                            if( model.getCode().equals(getCurrentDevice()) && (model.getLatitude() > selZone.getRight() && model.getLatitude() < selZone.getLeft()) && (model.getLongitude() < selZone.getBottom() && model.getLongitude() > selZone.getTop()) )
                                found = true;
                        selZone.set(0,0,0,0);
                        String opt_str = "";
                        if( position==1 ) {
                            opt_str = getString(R.string.zone_green);
                            zone.setZoneName1(opt_str);
                            zone.setAlarmZoneOn1(2);
                        }
                        if( position==2 ) {
                            opt_str = getString(R.string.zone_red);
                            zone.setZoneName2(opt_str);
                            zone.setAlarmZoneOn2(2);
                        }
                        if( position==3 ) {
                            opt_str = getString(R.string.zone_blue);
                            zone.setZoneName3(opt_str);
                            zone.setAlarmZoneOn3(2);
                        }
                        if( position==4 ) {
                            opt_str = getString(R.string.zone_yellow);
                            zone.setZoneName4(opt_str);
                            zone.setAlarmZoneOn4(2);
                        }
                        zone.saveZone(getCurrentDevice(), position, (found ? 2 : 1), selZone, opt_str);
                        zone.saveAllSettings(getCurrentDevice());

                        //Usun z mapy
                        if( position==1 ) {
                            geoZone1.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text)).setText("-");
                            }
                        }
                        if( position==2 ){
                            geoZone2.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text2)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text2)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text2)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text2)).setText("-");
                            }
                        }
                        if( position==3 ) {
                            geoZone3.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text3)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text3)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text3)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text3)).setText("-");
                            }
                        }
                        if( position==4 ) {
                            geoZone4.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text4)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text4)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text4)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text4)).setText("-");
                            }
                        }

                        mMapView.invalidate();
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deleted));
                    } else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
                }
                //ON/OFF
                if( rPos == 3 ) {
                    //Is internet ok
                    if( CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main") ) {
                        if( list_items.get(3).equals(getString(R.string.zone_turnoff)) ) {
                            if (position == 1) {
                                zone.setAlarmZoneOn1(2);
                                geoZone1.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 2) {
                                zone.setAlarmZoneOn2(2);
                                geoZone2.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 3) {
                                zone.setAlarmZoneOn3(2);
                                geoZone3.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 4) {
                                zone.setAlarmZoneOn4(2);
                                geoZone4.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_disabled));
                            }
                        } else {
                            if (position == 1) {
                                zone.setAlarmZoneOn1(1);
                                if (zone.getZone1() != null && zone.getZone1().isAvailabe()) {

                                    ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                    geoPoints.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getTop()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getTop()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getBottom()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getBottom()));

                                    geoZone1.setPoints(geoPoints);
                                    geoZone1.setTitle(zone.getZoneName1());
                                }
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 2) {
                                zone.setAlarmZoneOn2(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getBottom()));

                                geoZone2.setPoints(geoPoints);
                                geoZone2.setTitle(zone.getZoneName2());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 3) {
                                zone.setAlarmZoneOn3(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getBottom()));

                                geoZone3.setPoints(geoPoints);
                                geoZone3.setTitle(zone.getZoneName3());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 4) {
                                zone.setAlarmZoneOn4(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getBottom()));

                                geoZone4.setPoints(geoPoints);
                                geoZone4.setTitle(zone.getZoneName4());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_enabled));
                            }
                        }
                        zone.saveAllSettings(getCurrentDevice());
                        mMapView.invalidate();
                    } else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
                }
                dlg.dismiss();
            }
        });
        //Bottom button closes the menu
        Button apply_btn = (Button) dlg.findViewById(R.id.apply_btn_dlg);
        apply_btn.setText(getString(R.string.cancel));
        apply_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    dlg.dismiss();
            }
        });
        dlg.show();
    }

    public TrackPath.TrackParams getLoadTraksParams() {
        return trackParams;
    }
    private void showDemoAlert() {
        int theme_id = R.style.MaterialDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, theme_id);
        builder.setTitle(getString(R.string.block_device_title))
                .setMessage(getString(R.string.demo_alert_message))
                .setIcon(R.drawable.ic_warning_dialog)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.sign_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int reg_state = settings.getInt("reg_state", -1);
                                Intent lIntent = Commons.get_login_form_params(getApplicationContext());
                                if (reg_state == 2) {
                                    lIntent.putExtra("reg_not_confirm", true);
                                } else {
                                    lIntent.putExtra("reg_not_confirm", false);
                                }
                                lIntent.putExtra("start_from_settings", true);
                                String login_caption = getString(R.string.login_form_caption_lgt);
                                boolean reg_host = false;
                                if (!WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("")
                                        && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, ""))) {
                                    login_caption = getString(R.string.login_form_caption_host);
                                    reg_host = true;
                                }
                                lIntent.putExtra("reg_hosting", reg_host);
                                lIntent.putExtra("login_caption", login_caption);
                                oldUsername = settings.getString("pref_lgt_login", "");
                                startActivityForResult(lIntent, 10004);
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
        alert.show();
    }

    private ArrayList<Tracker> createTrakersList() {
        ArrayList<Tracker> items = new ArrayList<Tracker>();
        settings.getInt("tarid", 4);
            if (devices != null && devices.size() != 0) {
                List<Tracker> groups = getDeviceGroup();
                for( Tracker group : groups) {
                    items.add(group);
                    if(!group.getTrackName().equals(getString(R.string.device_link))) {
                        if (addGroupItems(group.getId(), items) == 0) {
                            items.remove(group);
                        }
                    } else {//Получаем devicelinks
                        addGroupLinks(group.getId(), items);
                    }
                }
            }
            return items;
    }
    private List<Tracker> getDeviceGroup() {
        LinkedHashMap<Integer, String> group = new LinkedHashMap<Integer, String>();
        List<Tracker> groups = new ArrayList<Tracker>();
        int tarId = settings.getInt("tarid", 4);
        Tracker groupItem = new Tracker();
        if( settings.getString("checked_items", "").length() != 0){
            groupItem.setItemType(Tracker.ItemType.GROUP);
            groupItem.setTrackName(getString(R.string.device_default_group));
            groupItem.setId(0);
            groups.add(groupItem);
        }
        int groupId;
        // if tarid 4 5 то сохраняем как простая группа независимо от привязки
        if( tarId == 4 || tarId == 5){
            groupId = 1;
        } else {
            //Cоздаем список привязки
            for (Commons.DeviceInfo work : devices) {
                if (work.GetUsername().equals(getString(R.string.mydevice))
                        && work.getGroupId() != 0) {
                    if (work.isChecked()
                            && work.getLink() == null) {
                        group.put(work.getGroupId(), work.getGroupName()
                                .length() != 0 ? work.getGroupName() : String
                                .valueOf(work.getGroupId()));
                    }
                }
            }
            //Получение следующего свободного номера
            groupId = 1;
            for( int key : group.keySet()){
                if(key > groupId){
                    groupId = key;
                }
            }
            ++groupId;
        }

        //Прикрепляем все устройства к группам
        for (Commons.DeviceInfo work : devices) {
            if (!work.GetUsername().equals(
                    getString(R.string.mydevice))) {
                if (work.isChecked()
                        && work.getLink() == null) {//Если устройство привязано проверяем группы

                    boolean flag = false;
                    for (int key : group.keySet()) {
                        if (group.get(key).equals(work.GetUsername())) {
                            flag = true;
                            work.setGroupId(key);
                        }
                    }
                    if (!flag && !work.GetUsername().equals(
                            "robot")) {
                        group.put(
                                groupId,
                                (work.GetUsername()
                                        .length() != 0) ? work
                                        .GetUsername()
                                        : String.valueOf(groupId));
                        work.setGroupId(groupId);
                        groupId++;
                    }
                }

            }
        }
        //Записываем все группы
        for (int key : group.keySet()) {
            Tracker groupDevice = new Tracker();
            groupDevice.setId(key);
            groupDevice.setTrackName(group.get(key));
            groupDevice.setItemType(Tracker.ItemType.GROUP);
            groups.add(groupDevice);
        }
        String ext_links = settings.getString("ext_links", "");
        if (ext_links.length() != 0) {
            ArrayList<TrackerLinkFragment.Link> extLinks = new Gson().fromJson(ext_links,
                    new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
                    }.getType());
            if(extLinks != null && extLinks.size() != 0 ){
                boolean isEmpty = true;
                for( TrackerLinkFragment.Link link : extLinks){
                    if(link.isShown()){
                        isEmpty = false;
                    }
                }
                if(!isEmpty){
                    groupItem = new Tracker();
                    //Добавляем меню со ссылками
                    groupItem.setId(groupId + 1);
                    groupItem.setTrackName(getString(R.string.device_link));
                    groupItem.setItemType(Tracker.ItemType.GROUP);
                    groups.add(groupItem);
                }
            }
        }
        for(Tracker groupTracker : groups){
            groupTracker.getParentId();
        }
        return groups;
    }
    private int addGroupItems(int groupId, ArrayList<Tracker> items) {
        settings.getInt("tarid", 4);
        int size = 0;
        for (Commons.DeviceInfo work : devices) {
            //Записываем устройство если в группе и не привязано
            if (work.getGroupId() == groupId && work.isChecked()
                    && work.getLink() == null) {
                items.add(setItem(groupId, work));
                size++;
            }
        }
        return size;
    }
    private boolean addGroupLinks(int groupId, ArrayList<Tracker> items) {
        settings.getInt("tarid", 4);
        boolean noLinks = false;
        for (Commons.DeviceInfo work : devices) {
            if (work.getGroupName().equals(getString(R.string.device_link))
                    && work.isChecked()
                    && work.getLink() != null) {
                items.add(setItem(groupId, work));
                if( work.isChecked()){
                    noLinks = true;
                }
            }
        }
        return noLinks;
    }
    private Tracker setItem(int groupId, Commons.DeviceInfo work){
        Tracker list_layout = new Tracker();
        list_layout.setId(0);
        list_layout.setTrackName(work
                .GetDeviceName());
        list_layout.setModel(work.GetModel());
        list_layout.setImei(work.getImei());
        list_layout.setCode(work.GetHideCode());
        list_layout.setItemType(Tracker.ItemType.ITEM);
        list_layout.setParentId(groupId);
        list_layout.setIconId(work.getIcon());
        list_layout.setShown(work.isChecked());
        list_layout.setEnable(work.isEnable());
        list_layout.setDate(work.getDate());
        list_layout.setTestDrive(work
                .getTestDevice());
        list_layout.setUsername(work
                .GetUsername());
        list_layout.setVisible(work
                .isVisible());
        list_layout.setPhone(work
                .getPhone());
        list_layout.setFriends(work.getFriends());
        if( work.getLink() != null) {
            list_layout.setLink(work.getLink());
        }
        return list_layout;
    }

    private void showLinkDialog(){
        if( settings.getString("ext_links","").length() != 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.block_device_title));
            builder.setMessage(getString(R.string.delete_link_login_message));
            //Back button
            builder.setPositiveButton(R.string.stay_button, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    reloadMapData();
                }
            });
            //Delete links
            builder.setNegativeButton(R.string.delete,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            settings_editor.putString("ext_links", "").commit();
                            reloadMapData();
                        }
                    });

            builder.create().show();
        } else {
            reloadMapData();
        }
    }

    private void showDeviceAlert(boolean isChanged) {

        if (isChanged){
            CardView card = (CardView) findViewById(R.id.nodevice_card);
            Button button = (Button) findViewById(R.id.tracker_button);
            TextView title = (TextView) findViewById(R.id.title_text);
            TextView warning = (TextView) findViewById(R.id.warning_text);
            boolean available = true;
            if( devices.size() != 0 ){
                available = false;
            }
            Logger.i("RTTViewer_Activity_Main", "No devices added or activated: Device count: " + devices.size(), false);
            if( !available ){
                    title.setText(getString(R.string.device_noactive_title1));
                    warning.setText(getString(R.string.device_noactive_warning1));
            }

            if( !tarifParams.isHideSettings()) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_Main.this,
                                DeviceActivity.class);
                        settings_editor.putBoolean("device_nocheck", false).commit();
                        startActivityForResult(intent, 500);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
            int height = getWindowManager().getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();

            params.height = (int) (height * 3.0f / 4.0f);
            card.setLayoutParams(params);
            card.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up));
            card.setVisibility(View.VISIBLE);
        }
    }

    private void createZoneDialog()
    {
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }

        String currentDevice =  getCurrentDevice();
        boolean enable = true;
        boolean noLink = true;
        boolean testDevice = false;

        for (int n = 0;n < devices.size(); n++)
        {
            Commons.DeviceInfo deviceInfo = devices.get(n);

            if (deviceInfo.GetHideCode().equals(currentDevice))
            {
                if (deviceInfo.getLink() != null) noLink = false;
                testDevice = deviceInfo.getTestDevice() == 1;
                enable = deviceInfo.isEnable();
            }
        }

        if (!enable)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
            return;
        }

        if (!noLink)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create_link));
            return;
        }

        if (currentDevice.equals("86456123453142658763587"))
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
            return;
        }

        if (testDevice)
        {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_deny));
            return;
        }

        update_data_text.setTextColor(Color.GRAY);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.zone_standart_dialog_layout, null, false);

        View content = getLayoutInflater().inflate(R.layout.simple_list_title, null);
        TextView mTitle = (TextView) content.findViewById(R.id.simple_title_text);
        mTitle.setText(getString(R.string.signalling_set_tracker));

        Rect visDf = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visDf);

        createDlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
        createDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        createDlg.setContentView(view);
        createDlg.setCancelable(true);
        createDlg.setCanceledOnTouchOutside(true);

        createDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                showTopPanel();

                ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                btn_next.setVisibility(View.VISIBLE);
                btn_previouse.setVisibility(View.VISIBLE);
                btn_find_me.setVisibility(View.VISIBLE);
                btn_go_to_device.setVisibility(View.VISIBLE);

                update_data_text.setTextColor(Color.WHITE);
            }
        });

        int ori = getResources().getConfiguration().orientation;
        Logger.i("RTTViewer_Activity_Main", String.valueOf(ori), false);

        // Dialog size depends on orientation
        if (ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger.i("RTTViewer_Activity_Main", "landscape", false);
            createDlg.getWindow().setLayout(((int) (visDf.width() * 0.7f)), ((int) (visDf.height() * 0.8f)));
        }
        else if (ori == Configuration.ORIENTATION_PORTRAIT)
        {
            createDlg.getWindow().setLayout(((int) (visDf.width() * 0.9f)), ((int) (visDf.height() * 0.5f)));
            Logger.i("RTTViewer_Activity_Main", "portrait", false);
        }

        hideTopPanel();

        // настройка спинеров
        final AppCompatSpinner zone_type_spinner = (AppCompatSpinner) view.findViewById(R.id.zone_type_spinner);
        final AppCompatSpinner zone_alert_spinner = (AppCompatSpinner) view.findViewById(R.id.zone_alert_spinner);
        final TextView zone_size_text = (TextView) view.findViewById(R.id.zone_size_text);
        ImageButton zone_size_button = (ImageButton) view.findViewById(R.id.zone_size_button);

        String[] zones = getResources().getStringArray(R.array.zones);
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, zones);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zone_type_spinner.setAdapter(typeAdapter);
        zone_type_spinner.setSelection(settings.getInt("zone_type_position", 0));

        switch (zone_type_spinner.getSelectedItemPosition())
        {
            case 0:
                float w50 = settings.getFloat("w_50", 25f);
                float h50 = settings.getFloat("h_50", 25f);

                if (w50 == 25f && h50 == 25f)
                {
                    zone_size_text.setText(getString(R.string.zone_type1));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(w50*2) + "x" + Math.round(h50*2) + "m");
                }
                break;

            case 1:
                float w100 = settings.getFloat("w_100", 50f);
                float h100 = settings.getFloat("h_100", 50f);

                if (w100 == 50f && h100 == 50f)
                {
                    zone_size_text.setText(getString(R.string.zone_type2));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(w100*2) + "x" + Math.round(h100*2) + "m");
                }

                break;
            case 2:
                float w500 = settings.getFloat("w_500", 250f);
                float h500 = settings.getFloat("h_500", 250f);

                if (w500 == 250f && h500 == 250f)
                {
                    zone_size_text.setText(getString(R.string.zone_type3));
                }
                else
                {
                    zone_size_text.setText(getString(R.string.zone_type3).split("-")[0]  + "- " + Math.round(w500*2) + "x" + Math.round(h500*2) + "m");
                }

                break;

        }

        zone_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                switch (position)
                {
                    case 0:
                        float w50 = settings.getFloat("w_50", 25f);
                        float h50 = settings.getFloat("h_50", 25f);

                        if (w50 == 25f && h50 == 25f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type1));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(w50*2) + "x" + Math.round(h50*2) + "m");
                        }
                        break;

                    case 1:
                        float w100 = settings.getFloat("w_100", 50f);
                        float h100 = settings.getFloat("h_100", 50f);

                        if (w100 == 50f && h100 == 50f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type2));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(w100*2) + "x" + Math.round(h100*2) + "m");
                        }

                        break;
                    case 2:
                        float w500 = settings.getFloat("w_500", 250f);
                        float h500 = settings.getFloat("h_500", 250f);

                        if (w500 == 250f && h500 == 250f)
                        {
                            zone_size_text.setText(getString(R.string.zone_type3));
                        }
                        else
                        {
                            zone_size_text.setText(getString(R.string.zone_type3).split("-")[0] + "- " + Math.round(w500*2) + "x" + Math.round(h500*2) + "m");
                        }

                        break;

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        String alerts[] = {getString(R.string.zone_email),
                getString(R.string.zone_sms),
                getString(R.string.zone_log),
                getString(R.string.zone_telegram),
                getString(R.string.zone_viber),
                getString(R.string.zone_vk)};

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, Arrays.copyOf(alerts, alerts.length - 1));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zone_alert_spinner.setAdapter(arrayAdapter);
        zone_alert_spinner.setSelection(settings.getInt("zone_alert_position", 0));

        Button create_button = (Button) view.findViewById(R.id.create_button);
        create_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }

                createDlg.dismiss();
                update_data_text.setTextColor(Color.WHITE);

                settings_editor.putInt("zone_alert_position", zone_alert_spinner.getSelectedItemPosition()).commit();
                settings_editor.putInt("zone_type_position", zone_type_spinner.getSelectedItemPosition()).commit();

                String phoneStr = getCurrentDevice();

                DeviceModel deviceModel = null;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(phoneStr))
                    {
                        deviceModel = model;
                        break;
                    }
                }

                if (deviceModel != null)
                {
                    GeoPoint geoPoint = new GeoPoint(deviceModel.getLatitude(), deviceModel.getLongitude());

                    float dist_w = 0f;
                    float dist_h = 0f;

                    if (zone_type_spinner.getSelectedItemPosition() == 0)
                    {
                        dist_w = settings.getFloat("w_50", 25f);
                        dist_h = settings.getFloat("h_50", 25f);
                    }
                    else if (zone_type_spinner.getSelectedItemPosition() == 1)
                    {
                        dist_w = settings.getFloat("w_100", 50f);
                        dist_h = settings.getFloat("h_100", 50f);
                    }
                    else if (zone_type_spinner.getSelectedItemPosition() == 2)
                    {
                        dist_w = settings.getFloat("w_500", 250f);
                        dist_h = settings.getFloat("h_500", 250f);
                    }

                    // top
                    GeoPoint top = geoPoint.destinationPoint(dist_w, 0);
                    // bottom
                    GeoPoint bottom = geoPoint.destinationPoint(dist_w, 180);
                    // right
                    GeoPoint right = geoPoint.destinationPoint(dist_h, 90);
                    // left
                    GeoPoint left = geoPoint.destinationPoint(dist_h, 270);

                    geoZone4.getPoints().clear();

                    ArrayList<GeoPoint> pts = new ArrayList<>();
                    pts.add(new GeoPoint(top.getLatitude(), right.getLongitude()));
                    pts.add(new GeoPoint(bottom.getLatitude(), right.getLongitude()));
                    pts.add(new GeoPoint(bottom.getLatitude(), left.getLongitude()));
                    pts.add(new GeoPoint(top.getLatitude(), left.getLongitude()));
                    geoZone4.setPoints(pts);

                    if (geoZone4.getPoints().size() != 0)
                    {
                        GeoZone.ZoneD zoneD = zone.getZoneFromPolygon(geoZone4);
                        zone.setZone4(zoneD);
                    }

                    geoZone4.setTitle(getString(R.string.zone_yellow));

                    zone.setZoneName4(getString(R.string.zone_yellow)); // зона
                    zone.setAlarmZoneOn4(1); // включить зону
                    zone.setAlarmZoneType4(zone_alert_spinner.getSelectedItemPosition() + 2); // тип рспределения оповещения зоны

                    GeoZone.ZoneD z4 = zone.getZone4();
                    zone.saveZone(getCurrentDevice(), 4, 2, z4 ,getString(R.string.zone_yellow));
                    zone.saveAllSettings(getCurrentDevice());

                    double width = Math.abs(z4.getLeft() - z4.getRight());
                    double height = Math.abs(z4.getTop() - z4.getBottom());

                    final BoundingBox boundingBox = new BoundingBox(
                            z4.getLeft() + width*0.1,
                            z4.getBottom() + height*0.1,
                            z4.getRight() - width*0.1,
                            z4.getTop() - height*0.1);

                    mMapView.post(new Runnable()
                    {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(boundingBox, true);
                        }
                    });
                }
            }
        });

        final Button del_btn = (Button)view.findViewById(R.id.delete_button);
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }

                createDlg.dismiss();
                update_data_text.setTextColor(Color.WHITE);

                GeoZone.ZoneD z4 = zone.getZone4();

                int zoneOP = 1;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(getCurrentDevice()))
                    {
                        if (model.getLatitude() > z4.getRight() && model.getLatitude() < z4.getLeft() &&
                                model.getLongitude() < z4.getBottom() && model.getLongitude() > z4.getTop())
                        {
                            zoneOP = 2;
                        }
                    }
                }

                z4.set(0,0,0,0); // нет зоны
                String nameZone = getString(R.string.zone_yellow);
                zone.setZoneName4(nameZone); // зона
                zone.setAlarmZoneOn4(2); // нет зоны
                zone.saveZone(getCurrentDevice(), 4, zoneOP, z4 ,nameZone);
                zone.saveAllSettings(getCurrentDevice());

                geoZone4.getPoints().clear();
                mMapView.invalidate();
                CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deleted));
            }
        });

        if (zone.getZone4() != null && zone.getZone4().isAvailabe())
        {
            del_btn.setEnabled(true);
            del_btn.setTextColor(Color.WHITE);
        }
        else
        {
            del_btn.setEnabled(false);
            del_btn.setTextColor(Color.parseColor("#858585"));
        }

        final String finalPhoneStr = currentDevice;

        zone_size_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                createDlg.hide();
                if (update_position_timer != null) update_position_timer.cancel();

                for (DeviceModel dm : deviceModels)
                {
                    final DeviceModel item = dm;
                    if (item.getCode().equals(finalPhoneStr))
                    {
                        mMapView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GeoPoint device = new GeoPoint(item.getLatitude(), item.getLongitude());
                                mMapController.animateTo(device);
                                mMapController.setCenter(device);
                            }
                        });
                    }
                }

                if (bottom_zone_panel != null)
                {
                    bottom_zone_panel.setVisibility(View.INVISIBLE);
                    hideTopPanel();
                }

                isResizeZone = true;
                final ImageView rotate_map_img =  (ImageView) findViewById(R.id.rotate_map_img);
                rotate_map_img.setVisibility(View.INVISIBLE);

                ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                btn_next.setVisibility(View.INVISIBLE);
                btn_previouse.setVisibility(View.INVISIBLE);
                btn_find_me.setVisibility(View.INVISIBLE);
                btn_go_to_device.setVisibility(View.INVISIBLE);

                zoom_layout.setVisibility(View.GONE);
                hideDevices();

                String phoneStr = getCurrentDevice();

                DeviceModel deviceModel = null;

                for (DeviceModel model : deviceModels)
                {
                    if (model.getCode().equals(phoneStr))
                    {
                        deviceModel = model;
                        break;
                    }
                }

                GeoPoint geoPoint = new GeoPoint(deviceModel.getLatitude(), deviceModel.getLongitude());

                float dist_w = 0f;
                float dist_h = 0f;

                if (zone_type_spinner.getSelectedItemPosition() == 0)
                {
                    dist_w = settings.getFloat("w_50", 25f);
                    dist_h = settings.getFloat("h_50", 25f);
                }
                else if (zone_type_spinner.getSelectedItemPosition() == 1)
                {
                    dist_w = settings.getFloat("w_100", 50f);
                    dist_h = settings.getFloat("h_100", 50f);
                }
                else if (zone_type_spinner.getSelectedItemPosition() == 2)
                {
                    dist_w = settings.getFloat("w_500", 250f);
                    dist_h = settings.getFloat("h_500", 250f);
                }

                // top
                GeoPoint top = geoPoint.destinationPoint(dist_w, 0);
                // bottom
                GeoPoint bottom = geoPoint.destinationPoint(dist_w, 180);
                // right
                GeoPoint right = geoPoint.destinationPoint(dist_h, 90);
                // left
                GeoPoint left = geoPoint.destinationPoint(dist_h, 270);

                final int pos = zone_type_spinner.getSelectedItemPosition();

                final TransparentPanelBtns createPanel = (TransparentPanelBtns) findViewById(R.id.bottom_create_panel);
                final TransparentPanelBtns editPanel = (TransparentPanelBtns) findViewById(R.id.bottom_edit_panel);
                final CustomPaintingSurface paintingSurface = (CustomPaintingSurface) findViewById(R.id.paintingSurface);
                final FloatingActionButton fab1_shown = (FloatingActionButton) findViewById(R.id.fab);
                final FrameLayout helpFragmentLayout = (FrameLayout) findViewById(R.id.help_fragment);
                final ImageView setZoneButton = (ImageView) findViewById(R.id.settings_zone_button);

                final TextInputEditText widthText = (TextInputEditText)findViewById(R.id.width_edit);
                final TextInputEditText heightText = (TextInputEditText)findViewById(R.id.height_edit);

                Button defaultBtn = (Button) findViewById(R.id.default_button);
                Button applyBtn = (Button) findViewById(R.id.app_button);
                Button cancelBtn = (Button) findViewById(R.id.cancel);
                final Button saveBtn = (Button) findViewById(R.id.save);

                widthText.setText(String.valueOf(Math.round(dist_w * 2)));
                heightText.setText(String.valueOf(Math.round(dist_h * 2)));

                paintingSurface.setDevice(deviceModel);

                defaultBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        float w = 0f;
                        float h = 0f;

                        switch (pos)
                        {
                            case 0:
                                w = 25f;
                                h = 25f;
                                break;
                            case 1:
                                w = 50f;
                                h = 50f;
                                break;
                            case 2:
                                w = 250f;
                                h = 250f;
                                break;
                        }

                        widthText.setText(String.valueOf(Math.round(w * 2)));
                        heightText.setText(String.valueOf(Math.round(h * 2)));
                    }
                });

                applyBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Commons.hideKeyboard(Activity_Main.this);

                        float w = Float.parseFloat(widthText.getText().toString())/2;
                        float h = Float.parseFloat(heightText.getText().toString())/2;

                        // top
                        final GeoPoint top = geoPoint.destinationPoint(w, 0);
                        // bottom
                        final GeoPoint bottom = geoPoint.destinationPoint(w, 180);
                        // right
                        final GeoPoint right = geoPoint.destinationPoint(h, 90);
                        // left
                        final GeoPoint left = geoPoint.destinationPoint(h, 270);

                        double width = Math.abs(top.getLatitude() - right.getLatitude());
                        final double height = Math.abs(top.getLongitude() - right.getLongitude());

                        final BoundingBox boundingBox = new BoundingBox(
                                top.getLatitude() + width*0.1,
                                right.getLongitude() + height*0.1,
                                bottom.getLatitude() - width*0.1,
                                left.getLongitude() - height*0.1);

                        paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                (float)bottom.getLatitude(), (float)left.getLongitude());
                        paintingSurface.updateDistance();

                        mMapView.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                mMapView.setMapListener(new MapListener() {
                                    @Override
                                    public boolean onScroll(ScrollEvent event) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onZoom(ZoomEvent event) {
                                        paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                                (float)bottom.getLatitude(), (float)left.getLongitude());
                                        return true;
                                    }
                                });

                                mMapView.zoomToBoundingBox(boundingBox, true);
                            }
                        });

                        setZoneButton.callOnClick();
                        saveBtn.setEnabled(true);
                        saveBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                });

                paintingSurface.setOnResizeListener(new CustomPaintingSurface.OnResizeListener() {
                    @Override
                    public void OnResize(float x1, float y1, float x2, float y2, boolean valideZone)
                    {
                        Projection projection = mMapView.getProjection();

                        final ArrayList<GeoPoint> surf_pts = new ArrayList<>();

                        final GeoPoint topLeft = new GeoPoint(projection.fromPixels(Math.round(x1), Math.round(y1)));
                        final GeoPoint bottomLeft = new GeoPoint(projection.fromPixels(Math.round(x1), Math.round(y2)));
                        final GeoPoint bottomRight = new GeoPoint(projection.fromPixels(Math.round(x2), Math.round(y1)));

                        final int w = (int)Math.round(topLeft.distanceToAsDouble(bottomLeft));
                        final int h = (int)Math.round(topLeft.distanceToAsDouble(bottomRight));

                            widthText.setText(String.valueOf(Math.round(w)));
                            heightText.setText(String.valueOf(Math.round(h)));

                        if (!valideZone)
                        {
                            saveBtn.setEnabled(false);
                            saveBtn.setTextColor(Color.parseColor("#858585"));
                        }
                        else
                        {
                            saveBtn.setEnabled(true);
                            saveBtn.setTextColor(Color.parseColor("#FFFFFF"));
                        }

                    }
                });

                if (settings.getBoolean("first_zone_run", true))
                {
                    helpFragmentLayout.setVisibility(View.VISIBLE);
                    final FragmentManager fm = getSupportFragmentManager();
                    final FragmentTransaction transaction = fm.beginTransaction();

                    final PaintHelpFragment phFragment = new PaintHelpFragment();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.help_fragment, phFragment, "helpfragment");
                    transaction.commit();

                    phFragment.setOnCloseListener(new PaintHelpFragment.OnCloseListener()
                    {
                        @Override
                        public void OnClose()
                        {
                            FragmentTransaction transactionNew = fm.beginTransaction();
                            transactionNew.remove(phFragment);
                            transactionNew.commit();

                            helpFragmentLayout.setVisibility(View.GONE);
                            createPanel.setVisibility(View.VISIBLE);
                            paintingSurface.setVisibility(View.VISIBLE);
                            fab1_shown.setVisibility(View.VISIBLE);
                        }
                    });

                    settings_editor.putBoolean("first_zone_run", false).commit();
                }
                else
                {
                    createPanel.setVisibility(View.VISIBLE);
                    setZoneButton.setVisibility(View.VISIBLE);

                    setZoneButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (editPanel.getVisibility() != View.VISIBLE)
                            {
                                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                                editPanel.startAnimation(bottomUp);
                                editPanel.setVisibility(View.VISIBLE);

                                fab1_shown.setVisibility(View.GONE);

                            }
                            else
                            {
                                Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                                editPanel.startAnimation(bottomUp);
                                editPanel.setVisibility(View.GONE);

                                fab1_shown.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                            (float)bottom.getLatitude(), (float)left.getLongitude());

                    paintingSurface.setVisibility(View.VISIBLE);

                    double width = Math.abs(top.getLatitude() - right.getLatitude());
                    double height = Math.abs(top.getLongitude() - right.getLongitude());

                    final BoundingBox boundingBox = new BoundingBox(
                            top.getLatitude() + width*0.1,
                            right.getLongitude() + height*0.1,
                            bottom.getLatitude() - width*0.1,
                            left.getLongitude() - height*0.1);

                    mMapView.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            mMapView.setMapListener(new MapListener() {
                                @Override
                                public boolean onScroll(ScrollEvent event) {
                                    return false;
                                }

                                @Override
                                public boolean onZoom(ZoomEvent event) {
                                    paintingSurface.setSize((float)top.getLatitude(), (float)right.getLongitude(),
                                            (float)bottom.getLatitude(), (float)left.getLongitude());
                                    return true;
                                }
                            });

                            paintingSurface.updateDistance();
                            mMapView.zoomToBoundingBox(boundingBox, true);
                        }
                    });

                    fab1_shown.setVisibility(View.VISIBLE);
                    center_on_device = false;
                    fab1_shown.setImageResource(R.drawable.ic_map);
                }

                fab1_shown.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (paintingSurface.getVisibility() == View.VISIBLE)
                        {
                            paintingSurface.setVisibility(View.GONE);
                            fab1_shown.setImageResource(R.drawable.ic_zone_area);
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_map_mode));
                        }
                        else
                        {
                            paintingSurface.setVisibility(View.VISIBLE);
                            fab1_shown.setImageResource(R.drawable.ic_map);
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_paint_mode));
                            zoom_layout.setVisibility(View.GONE);
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        createPanel.setVisibility(View.GONE);
                        paintingSurface.setVisibility(View.GONE);
                        editPanel.setVisibility(View.GONE);
                        fab1_shown.setVisibility(View.GONE);
                        setZoneButton.setVisibility(View.GONE);

                        if (createDlg != null) createDlg.show();

                        isResizeZone = false;
                        if (!settings.getBoolean("pref_hide_bottom_panel", false)) bottom_zone_panel.setVisibility(View.VISIBLE);

                        ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                        ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                        ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                        ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                        btn_next.setVisibility(View.VISIBLE);
                        btn_previouse.setVisibility(View.VISIBLE);
                        btn_find_me.setVisibility(View.VISIBLE);
                        btn_go_to_device.setVisibility(View.VISIBLE);

                        StartTimer();
                        ShowTrackersPosition(true);
                    }
                });

                saveBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (pos == 0)
                        {
                            settings_editor.putFloat("w_50", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_50", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("50") && heightText.getText().toString().equals("50"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type1));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type1).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }
                        else if (pos == 1)
                        {
                            settings_editor.putFloat("w_100", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_100", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("100") && heightText.getText().toString().equals("100"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type2));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type2).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }
                        else if (pos == 2)
                        {
                            settings_editor.putFloat("w_500", paintingSurface.getDistW()/2);
                            settings_editor.putFloat("h_500", paintingSurface.getDistH()/2);

                            settings_editor.commit();

                            if (widthText.getText().toString().equals("500") && heightText.getText().toString().equals("500"))
                            {
                                zone_size_text.setText(getString(R.string.zone_type3));
                            }
                            else
                            {
                                zone_size_text.setText(getString(R.string.zone_type3).split("-")[0]  + "- " + Math.round(paintingSurface.getDistW()) + "x" + Math.round(paintingSurface.getDistH()) + "m");
                            }
                        }

                        createPanel.setVisibility(View.GONE);
                        paintingSurface.setVisibility(View.GONE);
                        editPanel.setVisibility(View.GONE);
                        fab1_shown.setVisibility(View.GONE);
                        setZoneButton.setVisibility(View.GONE);

                        if (createDlg != null) createDlg.show();

                        isResizeZone = false;
                        if (!settings.getBoolean("pref_hide_bottom_panel", false)) bottom_zone_panel.setVisibility(View.VISIBLE);

                        ImageView btn_next = (ImageView) findViewById(R.id.btn_next);
                        ImageView btn_previouse = (ImageView) findViewById(R.id.btn_previouse);
                        ImageView btn_find_me = (ImageView) findViewById(R.id.btn_find_me);
                        ImageView btn_go_to_device = (ImageView) findViewById(R.id.btn_go_to_device);

                        btn_next.setVisibility(View.VISIBLE);
                        btn_previouse.setVisibility(View.VISIBLE);
                        btn_find_me.setVisibility(View.VISIBLE);
                        btn_go_to_device.setVisibility(View.VISIBLE);

                        StartTimer();
                        ShowTrackersPosition(true);
                    }
                });
            }
        });

        createDlg.show();
    }

    private boolean twoClickExit()
    {
        if (settings.getBoolean("pref_2click_exit", false))
        {
            if (System.currentTimeMillis() - exitTime > 3000)
            {
                final Snackbar snackbar = Snackbar.make(drawer, getString(R.string.click_to_exit_message), 3000);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextSize(17);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                else
                {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.setMargins(params.leftMargin + 10, params.topMargin, params.rightMargin + 10, params.bottomMargin + 5);

                sbView.setLayoutParams(params);
                sbView.setBackgroundColor(getResources().getColor(R.color.colorNavHeader));

                snackbar.show();

                exitTime = System.currentTimeMillis();

                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    private void showDeviceInfo(final Commons.DeviceInfo device, final String code, DeviceModel model, final int object_type, boolean isMyTaxi) {
        deviceInfoCode = code;
        final Context context = getApplicationContext();

        if (!model.isEnabled()) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getString(R.string.block_device_title))
                    .setMessage(getString(R.string.block_device_text))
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

        if (model.getGpslbs().equalsIgnoreCase("s") && model.getLatitude() == 1.1 && model.getLongitude() == 1.1) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getString(R.string.block_device_title))
                    .setMessage(getString(R.string.block_device_nodata))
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

        if (device != null) {
        String device_name = device.GetDeviceName();
        if (device_name.equals("")) device_name = device.GetModel();
        String model_name = device.GetModel();
        String added_by = device.GetUsername();
        if (device.getLink() != null) {
            //установка по ссылке
            added_by = "-";
        }
        settings_editor.putString("rtt_imei", device.getImei()).commit();

            try {
                SharedPreferences inputPref = PreferenceManager.getDefaultSharedPreferences(context);
                //проверка устройства которое пользователь добавил сам для показа кнопок
                if (isMyTaxi && added_by.equals(inputPref.getString("pref_lgt_login", ""))) {
                    ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll);
                    LinearLayout mButtonLayout = (LinearLayout) findViewById(R.id.delete_layout);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                    p.addRule(RelativeLayout.ABOVE, R.id.delete_layout);
                    mButtonLayout.setVisibility(View.VISIBLE);
                }

                TextView tvi = (TextView) findViewById(R.id.device_name_text);
                //если в справочнике устройств нет названия то выведем модель устройства
                if (device_name != null) {
                    tvi.setText(device_name);
                }
                tvi = (TextView) findViewById(R.id.device_model_text);
                tvi.setText(model_name);
                tvi = (TextView) findViewById(R.id.user_text);
                tvi.setText(added_by);
                tvi = (TextView) findViewById(R.id.text_lat);
                BigDecimal bigDecimal = new BigDecimal(model.getLatitude()).setScale(4, RoundingMode.UP);
                double d = bigDecimal.doubleValue();
                tvi.setText(String.valueOf(d));
                tvi = (TextView) findViewById(R.id.text_lon);
                bigDecimal = new BigDecimal(model.getLongitude()).setScale(4, RoundingMode.UP);
                d = bigDecimal.doubleValue();
                tvi.setText(String.valueOf(d));
                TextView tvi_date = (TextView) findViewById(R.id.text_date);
                TextView tvi_date1 = (TextView) findViewById(R.id.text_date1);
                {
                    int sec = model.getDiff_time();
                    String date = "";
                    if (sec < 60)
                        date = String.valueOf(sec) + " " + context.getString(R.string.device_app_sec) + " " + context.getString(R.string.device_app_later);
                    else {
                        int min = sec / 60;
                        if (min < 60) date = context.getString(R.string.device_app_more) + " " + String.valueOf(min) + " " + context.getString(R.string.device_app_min) + " " + context.getString(R.string.device_app_later);
                        else {
                            int hour = min / 60;
                            if (hour < 24) date = context.getString(R.string.device_app_more) + " " + String.valueOf(hour) + " " + context.getString(R.string.device_app_hour) + " " + context.getString(R.string.device_app_later);
                            else {
                                int day = hour / 24;
                                date = context.getString(R.string.device_app_more) + " " + String.valueOf(day) + " " + context.getString(R.string.device_app_day) + " " + context.getString(R.string.device_app_later);
                            }
                        }
                    }
                    tvi_date.setText(date);
                    date = model.getDate();
                    tvi_date1.setText(date + " " + model.getTime());
                    //если отчеты, то дату проверки и статут трекера не показываем
                    if (isMyTaxi) {
                        tvi_date.setVisibility(View.GONE);
                        tvi = (TextView) findViewById(R.id.text_date_title);
                        tvi.setVisibility(View.GONE);
                    }
                }

                tvi = (TextView) findViewById(R.id.text_tracker);
                String curActot = String.valueOf(model.getAct());
                String status;
                if (curActot.equals("1")) {
                    status = context.getResources().getString(R.string.device_info_turnon);
                } else {
                    status = context.getResources().getString(R.string.device_info_turnoff);
                }
                tvi.setText(status);
                //если отчеты, то дату проверки и статут трекера не показываем
                if (isMyTaxi) {
                    tvi.setVisibility(View.GONE);
                } else tvi.setVisibility(View.VISIBLE);

                tvi = (TextView) findViewById(R.id.text_speed);
                String spd = model.getSpeed()
                        + " " + context.getResources().getString(R.string.device_info_spd);
                tvi.setText(spd);
                tvi = (TextView) findViewById(R.id.text_azimuth);
                tvi.setText(String.valueOf(model.getAzimuth()));
                tvi = (TextView) findViewById(R.id.text_altitude);
                tvi.setText(String.valueOf(model.getAltitude()));

                TextView tvi_vErr = (TextView) findViewById(R.id.valid_title);
                LinearLayout gps_layout = (LinearLayout) findViewById(R.id.gps_layout);
                CardView buttonToGo = (CardView) findViewById(R.id.send_button_card);
                TextView buttonToGoText = (TextView) findViewById(R.id.distance_text);

                if ((model.getLatitude() != 0) && (model.getLongitude() != 0)) {
                    buttonToGo.setOnClickListener(v -> PathOnOff(1, current_device, buttonToGoText, R.string.viewer_distance, R.string.viewer_distance_stop, true));
                } else {
                    buttonToGo.setVisibility(View.GONE);
                }

                if (model.getGPSData(context).equals("")) {
                    gps_layout.setVisibility(View.GONE);
                } else {
                    gps_layout.setVisibility(View.VISIBLE);
                    tvi_vErr.setText(Html.fromHtml(model.getGPSData(context)));
                }

                tvi = (TextView) findViewById(R.id.glonass_text);
                //при отчетах данных по GLONASS нет, нужно убрать слой
                LinearLayout glonass_layout = (LinearLayout) findViewById(R.id.glonass_layout);
                if (model.getGlonassData(context).equals("")) {
                    glonass_layout.setVisibility(View.GONE);
                } else {
                    glonass_layout.setVisibility(View.VISIBLE);
                    tvi.setText(Html.fromHtml(model.getGlonassData(context)));
                }

                TextView tvi_gsmErr = (TextView) findViewById(R.id.gsm_text);
                LinearLayout gsm_layout = (LinearLayout) findViewById(R.id.gsm_layout);
                if (model.getGsmData(context).equals("")) {
                    gsm_layout.setVisibility(View.GONE);
                } else {
                    gsm_layout.setVisibility(View.VISIBLE);
                    tvi_gsmErr.setText(Html.fromHtml(model.getGsmData(context)));
                }
                TextView tvi_apps = (TextView) findViewById(R.id.app_text);
                LinearLayout app_layout = (LinearLayout) findViewById(R.id.app_layout);
                if (model.getAppData(context).equals("")) {
                    app_layout.setVisibility(View.GONE);
                } else {
                    app_layout.setVisibility(View.VISIBLE);
                    tvi_apps.setText(Html.fromHtml(model.getAppData(context)));
                }

                TextView tvi_temp = (TextView) findViewById(R.id.temp_text);
                LinearLayout temp_layout = (LinearLayout) findViewById(R.id.temp_layout);
                if (model.getTemperature(context).equals("")) {
                    temp_layout.setVisibility(View.GONE);
                } else {
                    temp_layout.setVisibility(View.VISIBLE);
                    tvi_temp.setText(Html.fromHtml(model.getTemperature(context)));
                }
                tvi = (TextView) findViewById(R.id.bat_text);
                LinearLayout bat_layout = (LinearLayout) findViewById(R.id.bat_layout);
                if (model.getBatteryData(context).equals("")) {
                    bat_layout.setVisibility(View.GONE);
                } else {
                    bat_layout.setVisibility(View.VISIBLE);
                    tvi.setText(Html.fromHtml(model.getBatteryData(context)));
                }

                TextView tvi_motion = (TextView) findViewById(R.id.motion_text);
                LinearLayout motion_layout = (LinearLayout) findViewById(R.id.motion_layout);
                if (model.getMotionData(context).equals("")) {
                    motion_layout.setVisibility(View.GONE);
                } else {
                    motion_layout.setVisibility(View.VISIBLE);
                    tvi_motion.setText(Html.fromHtml(model.getMotionData(context)));
                }

                TextView tvi_odometr = (TextView) findViewById(R.id.odo_text);
                LinearLayout odometr_layout = (LinearLayout) findViewById(R.id.odo_layout);
                if (model.getOdometrData(context).equals("")) {
                    odometr_layout.setVisibility(View.GONE);
                } else {
                    odometr_layout.setVisibility(View.VISIBLE);
                    tvi_odometr.setText(Html.fromHtml(model.getOdometrData(context)));
                }

                TextView tvi_accel = (TextView) findViewById(R.id.accel_text);
                LinearLayout accel_layout = (LinearLayout) findViewById(R.id.accel_layout);
                if (model.getAccelData(context).equals("")) {
                    accel_layout.setVisibility(View.GONE);
                } else {
                    accel_layout.setVisibility(View.VISIBLE);
                    tvi_accel.setText(Html.fromHtml(model.getAccelData(context)));
                }
                TextView tvi_signal = (TextView) findViewById(R.id.signal_text);
                LinearLayout signal_layout = (LinearLayout) findViewById(R.id.signal_layout);
                if (model.getSignalData(context).equals("")) {
                    signal_layout.setVisibility(View.GONE);
                } else {
                    signal_layout.setVisibility(View.VISIBLE);
                    tvi_signal.setText(Html.fromHtml(model.getSignalData(context)));
                }

                TextView tvi_sos = (TextView) findViewById(R.id.sos_text);
                LinearLayout sos_layout = (LinearLayout) findViewById(R.id.sos_layout);
                if (model.getSosData(context).equals("")) {
                    sos_layout.setVisibility(View.GONE);
                } else {
                    sos_layout.setVisibility(View.VISIBLE);
                    tvi_sos.setText(Html.fromHtml(model.getSosData(context)));
                }

                TextView tvi_event = (TextView) findViewById(R.id.event_text);
                ImageView tvi_event_icon = (ImageView) findViewById(R.id.event_image);
                LinearLayout event_layout = (LinearLayout) findViewById(R.id.event_layout);
                if (model.getEventsData(context).equals("")) {
                    event_layout.setVisibility(View.GONE);
                } else {
                    event_layout.setVisibility(View.VISIBLE);
                    if (model.getEventcode().equals("customtext")) {
                        tvi_event_icon.setImageResource(R.drawable.eventgreen);
                    } else {
                        if (model.getWieventcode() == 1) {
                            tvi_event_icon.setVisibility(View.GONE);
                        } else {
                            tvi_event_icon.setImageResource(R.drawable.sh_first);
                        }
                    }
                    tvi_event.setText(Html.fromHtml(model.getEventsData(context)));
                }

                TextView tvi_big = (TextView) findViewById(R.id.big_text);
                LinearLayout big_layout = (LinearLayout) findViewById(R.id.big_layout);
                if (model.getBigData(context).equals("")) {
                    big_layout.setVisibility(View.GONE);
                } else {
                    big_layout.setVisibility(View.VISIBLE);
                    tvi_big.setText(Html.fromHtml(model.getBigData(context)));
                }

                TextView tvi_in = (TextView) findViewById(R.id.in_text);
                LinearLayout in_layout = (LinearLayout) findViewById(R.id.in_layout);
                if (model.getInputData(context).equals("")) {
                    in_layout.setVisibility(View.GONE);
                } else {
                    in_layout.setVisibility(View.VISIBLE);
                    tvi_in.setText(Html.fromHtml(model.getInputData(context)));
                }

                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

                ScrollView scrollInfo = (ScrollView) findViewById(R.id.scroll_main);
                ScrollView scrollZone = (ScrollView) findViewById(R.id.scroll_zone);
                RelativeLayout scrollTrackLayout = (RelativeLayout) findViewById(R.id.track_layout);
                ScrollView scrollTrack = (ScrollView) findViewById(R.id.scroll_track);
                ScrollView scrollTrackFilter = (ScrollView) findViewById(R.id.scroll_filter);
                ImageView buttonTrackSort = (ImageView) findViewById(R.id.track_sort_button);
                TextView titleTrackSort = (TextView) findViewById(R.id.track_title);
                TextView textDenyZone = (TextView) findViewById(R.id.zone_deny);

                RelativeLayout scrollState = (RelativeLayout) findViewById(R.id.scroll_state);
                FrameLayout scrollRttCom = (FrameLayout) findViewById(R.id.fragment_layout);
                FrameLayout scrollRttConf = (FrameLayout) findViewById(R.id.fragment1_layout);
                ImageView circleBtn = (ImageView) findViewById(R.id.set_button);
                RecyclerView smsComRec = (RecyclerView) findViewById(R.id.sms_recycle);
                RelativeLayout scrollComSms = (RelativeLayout) findViewById(R.id.sms_layout);

                TextView smsNoDataText = (TextView) findViewById(R.id.sms_no_data);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.sms_btn_layout);
                Button buttonSmsCreate = (Button) findViewById(R.id.sms_create_button);
                Button buttonSmsAssign = (Button) findViewById(R.id.sms_assign_button);

                buttonTrackSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scrollTrack.getVisibility() == View.VISIBLE) {
                            buttonTrackSort.setImageResource(R.drawable.ic_date_track);
                            scrollTrackFilter.setVisibility(View.VISIBLE);
                            scrollTrack.setVisibility(View.INVISIBLE);
                            titleTrackSort.setText(context.getString(R.string.info_tab_track_filter));
                        } else {
                            buttonTrackSort.setImageResource(R.drawable.ic_sort);
                            scrollTrackFilter.setVisibility(View.INVISIBLE);
                            scrollTrack.setVisibility(View.VISIBLE);
                            titleTrackSort.setText(context.getString(R.string.info_tab_track_main));
                        }
                    }
                });

                Button deleteOne = (Button) findViewById(R.id.delete_button);
                Button deleteAll = (Button) findViewById(R.id.deleteall_button);

                tabLayout.getTabAt(0).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(1).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(2).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(3).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(4).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(5).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(6).view.setVisibility(View.VISIBLE);
                circleBtn.setVisibility(View.VISIBLE);

                ArrayList<Boolean> isTabShow;

                if (inputPref.contains("info_dlg_tabs")) {
                    String show = inputPref.getString("info_dlg_tabs", "");
                    if (show.contains("{}") || show.length() == 0) {
                        //старый формат
                        isTabShow = new ArrayList<>();
                        isTabShow.add(0, true);
                        isTabShow.add(1, true);
                        isTabShow.add(2, true);
                        isTabShow.add(3, true);
                        isTabShow.add(4, true);
                        isTabShow.add(5, true);
                        //перекодируем в новый формат
                        inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                    } else {
                        try {
                            isTabShow = new Gson().fromJson(show, new TypeToken<ArrayList<Boolean>>() {
                            }.getType());
                        } catch (Exception ignored) {
                            isTabShow = new ArrayList<>();
                            isTabShow.add(0, true);
                            isTabShow.add(1, true);
                            isTabShow.add(2, true);
                            isTabShow.add(3, true);
                            isTabShow.add(4, true);
                            isTabShow.add(5, true);
                            //перекодируем в новый формат
                            inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                        }
                    }
                } else {
                    isTabShow = new ArrayList<>();
                    isTabShow.add(0, true);
                    isTabShow.add(1, true);
                    isTabShow.add(2, true);
                    isTabShow.add(3, true);
                    isTabShow.add(4, true);
                    isTabShow.add(5, true);
                    //перекодируем в новый формат
                    inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                }

                if (isTabShow.size() == 5) {
                    // установка обновления, которое еще не конфигурировали
                    isTabShow.add(5, true);
                    inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                }

                if (!isTabShow.get(0)) {
                    //трек
                    tabLayout.getTabAt(1).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(1)) {
                    //зоны
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(2)) {
                    //изменения состояния
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(3)) {
                    //конфигурация
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(4)) {
                    //команды
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(5)) {
                    //смс
                    tabLayout.getTabAt(6).view.setVisibility(View.GONE);
                }

                //смс команды

                boolean isLimit;
                isLimit = (device == null || device.GetUsername().equals(getString(R.string.mydevice)) || !device.getPhone().isEmpty());
                if ((tarifParams != null && (tarifParams.getPinCode() != 0 || inputPref.getString("pref_lgt_login", "").contains("*"))) || !isLimit) {
                    //скрываем
                    tabLayout.getTabAt(6).view.setVisibility(View.GONE);
                } else {
                    String smsList = inputPref.getString("sms_collection_" + inputPref.getString("pref_lgt_login", ""), "");
                    ArrayList<SmsCollection> itemsCollection;

                    if (smsList == null || smsList.length() == 0) {
                        itemsCollection = null;
                    } else {
                        itemsCollection = new Gson().fromJson(smsList, new TypeToken<ArrayList<SmsCollection>>() {
                        }.getType());
                    }
                    if (itemsCollection == null) itemsCollection = new ArrayList<SmsCollection>();

                    if (itemsCollection != null) {
                        ArrayList commands = null;
                        //поиск данных по трекеру у которого переход
                        for (SmsCollection temp : itemsCollection) {
                            if (temp.getAssignedTrackers().contains(code)) {
                                commands = temp.getSmsList();
                            }
                        }
                        if (commands == null) {
                            //показываем пустой список
                            commands = new ArrayList<>();
                            smsNoDataText.setVisibility(View.VISIBLE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            smsNoDataText.setText(R.string.sms_nodata_dialog);
                        } else {
                            if (commands != null && commands.size() == 0) {
                                // есть коллекция, но нет смс команд
                                smsNoDataText.setVisibility(View.VISIBLE);
                                buttonsLayout.setVisibility(View.GONE);
                                smsNoDataText.setText(R.string.sms_command_nodata_dialog);
                            } else {
                                //фоновый текст и кнопки нужно убрать
                                smsNoDataText.setVisibility(View.GONE);
                                buttonsLayout.setVisibility(View.GONE);
                            }
                        }

                        //создание кнопок
                        buttonSmsCreate.setOnClickListener(v -> {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                            Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                            intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                            intent.setAction("createcommand");
                            startActivityForResult(intent, 500);
                        });

                        if (itemsCollection != null && itemsCollection.size() == 0) {
                            //кнопку "назначит комманду" нужно заблокировать
                            buttonSmsAssign.setEnabled(false);
                            buttonSmsAssign.setTextColor(getResources().getColor(R.color.colorNavHeader));
                        }


                        //создание кнопок
                        buttonSmsAssign.setOnClickListener(v -> {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                            Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                            intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                            intent.setAction("assigncommand");
                            intent.putExtra("code", code);
                            startActivityForResult(intent, 500);
                        });

                        class ClickListener implements android.content.DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                infoDialog.setVisibility(View.GONE);
                                dismissInfoDialog();

                                Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                                intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                                intent.setAction("assigncommand");
                                intent.putExtra("code", code);
                                startActivityForResult(intent, 500);
                            }
                        }
                        SmsCommandAdapter smsAdapter = new SmsCommandAdapter(Activity_Main.this, commands, device, () -> new AlertDialog.Builder(Activity_Main.this)
                                .setTitle(R.string.warning_title)
                                .setMessage(R.string.no_phone_set)
                                .setPositiveButton(R.string.enter_phone, new ClickListener())
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                })
                                .show()
                        );

                        smsComRec.setLayoutManager(new LinearLayoutManager(Activity_Main.this));
                        smsComRec.setAdapter(smsAdapter);
                    }
                }

                if (device.GetModel().toLowerCase().contains("realtimetracker") && device.GetModel().toLowerCase().contains("android") && device.GetUsername().equals(getString(R.string.mydevice)) && device.getTestDevice() != 1) {
                    //активируем вкладки конфигурирования и команд
                    if (isTabShow.get(3)) {
                        tabLayout.getTabAt(4).view.setVisibility(View.VISIBLE);
                    }
                    if (isTabShow.get(4)) {
                        tabLayout.getTabAt(5).view.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("rttconf");
                    if (fragment != null) {
                        Logger.v("RTTViewer_Activity_Main", "RttConf not null", false);
                    } else Logger.v("RTTViewer_Activity_Main", "RttConf is null", false);
                }

                if (device.GetHideCode().equals("86456123453142658763587") || device.getTestDevice() == 1){
                    tabLayout.getTabAt(1).view.setVisibility(View.GONE); //скрываем трек
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE); //скрываем геозоны
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE); //скрываем состояние
                    circleBtn.setVisibility(View.GONE); //скрываем шестерню
                }

                boolean isTracker = (!inputPref.getString("pref_lgt_login", "").equals("") && !inputPref.getString("pref_lgt_passwd", "").equals(""))
                        && (inputPref.getString("pref_lgt_login", "").equals("") || !inputPref.getString("pref_lgt_login", "").contains("*"))
                        && (inputPref.getInt("apppass", 0) == 0);
                if (!isTracker) {
                    isTracker = true;
                } else isTracker = false;

                if (tarifType == 4) {
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }
                //кнопки для смарттрек
                if (isTracker) {
                    circleBtn.setVisibility(View.GONE);
                    if (noTrack != 0) { tabLayout.getTabAt(1).view.setVisibility(View.GONE); }
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }


                FragmentManager fm = getSupportFragmentManager();

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        textDenyZone.setVisibility(View.GONE);
                        switch (tab.getPosition()) {
                            case 0: //информация
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.VISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 1: //трек
                                String trackSortFull = settings.getString("track_params", "");
                                List<Calendar> calendarList = new ArrayList<>();
                                if (startDate.contains("0000-00-00") && stopDate.contains("0000-00-00")) {
                                    calendarList.add(Calendar.getInstance());
                                } else {
                                    long startDateLong = parseStringDate(startDate);
                                    long stopDateLong = parseStringDate(stopDate);
                                    if (startDateLong != 0 || stopDateLong != 0) {
                                        if (startDateLong != 0 && stopDateLong != 0) {
                                            Calendar startDateTmp = Calendar.getInstance();
                                            if (startDateTmp.getTimeInMillis() < startDateLong) {
                                                startDateTmp.setTime(new Date(startDateLong));
                                            } else {
                                                //если текущая дата больше - берем дату окончания
                                                if (startDateTmp.getTimeInMillis() > stopDateLong) {
                                                    startDateTmp.setTime(new Date(stopDateLong));
                                                }
                                            }
                                            calendarList.add(startDateTmp);
                                        } else {
                                            if (startDateLong != 0 && stopDateLong == 0) {
                                                Calendar startDateTmp = Calendar.getInstance();
                                                if (startDateTmp.getTimeInMillis() < startDateLong) {
                                                    startDateTmp.setTime(new Date(startDateLong));
                                                }
                                                calendarList.add(startDateTmp);
                                            } else {
                                                if (stopDateLong != 0 && startDateLong == 0) {
                                                    Calendar startDateTmp = Calendar.getInstance();
                                                    if (startDateTmp.getTimeInMillis() > stopDateLong) {
                                                        startDateTmp.setTime(new Date(stopDateLong));
                                                    }
                                                    calendarList.add(startDateTmp);
                                                }
                                            }
                                        }
                                    } else calendarList.add(Calendar.getInstance());
                                }
                                if (!trackSortFull.equals("")) {
                                    trackParams = new Gson().fromJson(trackSortFull, new TypeToken<TrackPath.TrackParams>() {}.getType());
                                    trackParams.getDate().clear();
                                    trackParams.setDate(calendarList);
                                } else {
                                    trackParams = new TrackPath.TrackParams();
                                    trackParams.setDate(calendarList);
                                }

                                setTrackParams();

                                initParamsDialogLayout(getWindow().getDecorView().getRootView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        clickShowTrackDeviceInfo();
                                    }
                                });
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.VISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 2: //геозоны
                                scrollZone.setVisibility(View.VISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                if (zone != null && zone.getResultCode() == 1) {
                                    initZoneDialogLayout(getWindow().getDecorView().getRootView(), null);
                                } else if (zone != null && zone.getResultCode() == 3) {
                                    textDenyZone.setVisibility(View.VISIBLE);
                                    scrollZone.setVisibility(View.GONE);
                                } else {
                                    loadGeozone();
                                }
                                break;
                            case 3: //состояние датчиков
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.VISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                initDeviceStateDialogLayout(getWindow().getDecorView().getRootView(), null);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 4: //конфигурация
                                scrollRttConf.setVisibility(View.VISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 5: //команды
                                scrollRttCom.setVisibility(View.VISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 6: //смс
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                };
                tabLayout.addOnTabSelectedListener(tabListener);

                //для конфигурации
                if (tabLayout.getTabAt(4).view.getVisibility() == View.VISIBLE && fm.findFragmentByTag("rtt_conf") == null) {
                    settings_editor.putString("rtt_imei", device.getImei()).commit();
                    RttConfFragment rttConfFragment = new RttConfFragment();
                    fm.beginTransaction().replace(R.id.fragment1_layout, rttConfFragment, "rtt_conf").commit();
                }
                //для комманд
                if (tabLayout.getTabAt(5).view.getVisibility() == View.VISIBLE && fm.findFragmentByTag("rtt_com") == null) {
                    settings_editor.putString("rtt_imei", device.getImei()).commit();
                    RttComFragment rttComFragment = new RttComFragment();
                    fm.beginTransaction().replace(R.id.fragment_layout, rttComFragment, "rtt_com").commit();
                }

                circleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                        Intent intent = new Intent(Activity_Main.this, InfoDialogSettingsActivity.class);
                        startActivity(intent);
                    }
                });

                final TrackPath.OnDateRequestCompete listener = new TrackPath.OnDateRequestCompete() {
                    @Override
                    public void OnRequestComplete(String errorCode) {
                        if (errorCode != null && errorCode.length() != 0) {
                            if (errorCode.contains("1000")) {
                                //сообщаем о необходимости перезагрузки треков
                                CustomTools.ShowToast(context, context.getString(R.string.del_ok_hint));
                                Intent intents = new Intent("need_reload_tracks");
                                context.sendBroadcast(intents);
                            }
                            if (errorCode.contains("1001")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1001_hint));
                            }
                            if (errorCode.contains("1002")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1002_hint));
                            }
                            if (errorCode.contains("1003")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1003_hint));
                            }
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                        }
                    }
                };

                View.OnClickListener deleteListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences setingTarif = PreferenceManager.getDefaultSharedPreferences(context);
                        int typeTarif = setingTarif.getInt("tarif_type", 4);
                        if (typeTarif == 3) {
                            infoDialog.setVisibility(View.GONE);
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);
                            builder.setTitle(context.getString(R.string.block_device_title))
                                    .setMessage(context.getString(R.string.del_point_warning))
                                    .setIcon(R.drawable.ic_warning_dialog)
                                    .setCancelable(false)
                                    .setPositiveButton(context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (v.getId() == R.id.delete_button) {
                                                        TrackPath.deletePoints(context, deviceInfoCode, model.getDate(), model.getId(), TrackPath.DeletePointType.SINGLE, listener);
                                                    } else {
                                                        TrackPath.deletePoints(context, deviceInfoCode, model.getDate(), model.getId(), TrackPath.DeletePointType.ALL, listener);
                                                    }
                                                    infoDialog.setVisibility(View.GONE);
                                                    dismissInfoDialog();
                                                    dialog.cancel();
                                                }
                                            })
                                    .setNegativeButton(context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    infoDialog.setVisibility(View.VISIBLE);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
                            alert.show();
                        } else {
                            infoDialog.setVisibility(View.GONE);
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);
                            builder.setTitle(context.getString(R.string.block_device_title))
                                    .setMessage(context.getString(R.string.delete_tarif_error))
                                    .setIcon(R.drawable.ic_warning_dialog)
                                    .setCancelable(false)
                                    .setNegativeButton(context.getString(R.string.close),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    infoDialog.setVisibility(View.VISIBLE);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
                            alert.show();
                        }
                    }
                };
                deleteOne.setOnClickListener(deleteListener);
                deleteAll.setOnClickListener(deleteListener);
            } catch (NullPointerException e) {
                Logger.e("show device info", "", e, false);
            }
        }

        infoDialog.setVisibility(View.VISIBLE);
    }
	
	public interface OnPincodeInputListener {
		public void onClick(String input);
		public void onCancel();
	}

	private void clickShowTrackDeviceInfo() {
		if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent intent = PermissionActivity.getIntent(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE});
			if (intent != null) {
				showTrackDeviceLauncher.launch(intent);
				return;
			}
		} else if (!checkAppFolder(showAppFolderTrackDeviceLauncher)) {
			return;
		}
		showTrack(deviceInfoCode);
		if (trackParams != null) {
			Gson gson = new Gson();
			TrackPath.TrackParams savedParams = gson.fromJson(gson.toJson(trackParams), TrackPath.TrackParams.class);
			savedParams.getDate().clear();
			settings_editor.putString("track_params", gson.toJson(savedParams));
			settings_editor.commit();
		}
		infoDialog.setVisibility(View.GONE);
		dismissInfoDialog();
	}
	private void enterReveal() {
		int[] location = new int[2];
		langNavButton.getLocationOnScreen(location);
		int x = location[0] + langNavButton.getWidth()/2;
		int y = location[1];
		String[] languages_en = getResources().getStringArray(R.array.language_values);
		RelativeLayout en_layout = findViewById(R.id.en);
		RelativeLayout ru_layout = findViewById(R.id.ru);
		CheckBox ch_en = findViewById(R.id.en_check);
		CheckBox ch_ru = findViewById(R.id.ru_check);
		TextView en_text = findViewById(R.id.en_text);
		TextView ru_text = findViewById(R.id.ru_text);

		RelativeLayout es_layout = findViewById(R.id.es);
		RelativeLayout et_layout = findViewById(R.id.et);
		CheckBox ch_es = findViewById(R.id.es_check);
		CheckBox ch_et = findViewById(R.id.et_check);
		TextView es_text = findViewById(R.id.es_text);
		TextView et_text = findViewById(R.id.et_text);

		en_text.setText(languages_en[0]);
		ru_text.setText(languages_en[1]);
		es_text.setText(languages_en[2]);
		et_text.setText(languages_en[3]);

		final String lang = settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0]);
		if (Integer.valueOf(lang) == 1) {
			ch_en.setChecked(true);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 2) {
			ch_en.setChecked(false);
			ch_ru.setChecked(true);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 3) {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(true);
			ch_et.setChecked(false);
		} else if (Integer.valueOf(lang) == 4) {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(true);
		}

		en_layout.setOnClickListener((v) -> {
			ch_en.setChecked(true);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 1;
			settings.edit().putString("pref_language", "1").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(1);
			}
			exitReveal(update);
		});

		ru_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(true);
			ch_es.setChecked(false);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 2;
			settings.edit().putString("pref_language", "2").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(2);
			}
			exitReveal(update);
		});

		es_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(true);
			ch_et.setChecked(false);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 3;
			settings.edit().putString("pref_language", "3").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(3);
			}
			exitReveal(update);
		});

		et_layout.setOnClickListener((v) -> {
			ch_en.setChecked(false);
			ch_ru.setChecked(false);
			ch_es.setChecked(false);
			ch_et.setChecked(true);
			boolean update = Integer.valueOf(
					settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])
			) != 4;
			settings.edit().putString("pref_language", "4").commit();
			if (update) {
				setRewriteWebParams();
				setLanguageButtonImage(4);
			}
			exitReveal(update);
		});

		langNavButton.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ScaleAnimation anim = new ScaleAnimation(
					0f, 1f,
					0f, 1f,
					Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
			anim.setDuration(150);
			anim.setInterpolator(new DecelerateInterpolator());
			langLayout.startAnimation(anim);
			langLayout.setVisibility(View.VISIBLE);
		} else {
			langLayout.setVisibility(View.VISIBLE);
		}
	}

	private void updateLocale() {
		int pref_pos = 0;
		String[] refreshItemsPref = getResources().getStringArray(R.array.update_time);
		for (int i = 0; i < refreshItemsPref.length; i++) {
			if (refreshItemsPref[i].equals(settings.getString("pref_auto_update_position", ""))) {
				pref_pos = i;
			}
		}
		Commons.initLocale(Activity_Main.this);
		MainSettingsFragment.set_web_param_table(Activity_Main.this);
		settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[pref_pos]).commit();
		recreate();
	}

	private void exitReveal(boolean update) {
		int[] location = new int[2];
		langNavButton.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - langNavButton.getHeight()/2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ScaleAnimation anim = new ScaleAnimation(
					1f, 0f,
					1f, 0f,
					Animation.ABSOLUTE, x, Animation.ABSOLUTE, y);
			anim.setDuration(150);
			anim.setInterpolator(new DecelerateInterpolator());
			langLayout.startAnimation(anim);
			langLayout.setVisibility(View.INVISIBLE);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationEnd(Animation animation) {
					langLayout.setVisibility(View.INVISIBLE);
					if (update) {
						updateLocale();
					}
				}
				@Override public void onAnimationRepeat(Animation animation) {}
				@Override public void onAnimationStart(Animation animation) {}
			});
			langNavButton.setVisibility(View.VISIBLE);
		} else {
			langLayout.setVisibility(View.INVISIBLE);
			langNavButton.setVisibility(View.VISIBLE);
			if (update) {
				updateLocale();
			}
		}
	}

	
	public static void enterPincodeDialog(final Activity activity, final OnPincodeInputListener listener) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (WebApi.getDomainPreference(activity).equals(".com")) {
			builder.setTitle(activity.getString(R.string.ru_domain_pincode_message));
		} else {
			builder.setTitle(activity.getString(R.string.com_domain_pincode_message));
		}
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		builder.setView(inflater.inflate(R.layout.pincode_alert, null));
		
		final Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		
		final EditText editname = dialog.findViewById(R.id.edit_password);
		Button btn_apply = dialog.findViewById(R.id.passwd_sett_button);
		btn_apply.setEnabled(false);
		btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = editname.getText().toString();
				listener.onClick(s);
				dialog.dismiss();
			} });
		dialog.setOnDismissListener((di) -> {
				try {
					InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		editname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length()!=0) {
					btn_apply.setEnabled(true);
				} else {
					btn_apply.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable ss) { }
		});
		Button btn_cancel = dialog.findViewById(R.id.passwd_cancel_button);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			} });

		editname.requestFocus();
		try {
			InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void create_about_dlg(int layout_id, String title) {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View textEntryView = mInflater.inflate(layout_id, null, false);
		TextView about_copyright = textEntryView.findViewById(R.id.about_copyright);
		ImageView vk = textEntryView.findViewById(R.id.vk);
		ImageView facebook = textEntryView.findViewById(R.id.facebook);
		ImageView twitter = textEntryView.findViewById(R.id.twitter);
		ImageView instagram = textEntryView.findViewById(R.id.instagram);
		ImageView telegram = textEntryView.findViewById(R.id.telegram);
		ImageView youtube = textEntryView.findViewById(R.id.youtube);
		ImageView ok = textEntryView.findViewById(R.id.ok);
		RelativeLayout change = textEntryView.findViewById(R.id.change_layout);
		RelativeLayout oferta = textEntryView.findViewById(R.id.oferta_layout);
		RelativeLayout policy = textEntryView.findViewById(R.id.policy_layout);
		final String monitoringPlatform = WebApi.getMonitoringPlatform(this);
		ImageView iconView = textEntryView.findViewById(R.id.icon);
		final int[] count = {0};
		final long[] click_time = {0};
		// Ten quick taps on the icon open the hidden domain switch dialog
		iconView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if (count[0] == 0) {
					Logger.d("RTTViewer_Activity_Main", "Click task: first click", false);
					click_time[0] = System.currentTimeMillis();
				}
				if (System.currentTimeMillis() - click_time[0] > 3000) {
					Logger.d("RTTViewer_Activity_Main", "Click task: time elapsed. first click", false);
					click_time[0] = System.currentTimeMillis();
					count[0] = 1;
				} else {
					count[0]++;
					Logger.d("RTTViewer_Activity_Main", "Click task: count = " + count[0], false);
				}
				if (count[0] == 10) {
					Logger.d("RTTViewer_Activity_Main", "Click task: Ready!", false);
					count[0] = 0;
					enterPincodeDialog(Activity_Main.this, new OnPincodeInputListener() {
						@Override
						public void onClick(String input) {
							if (WebApi.getDomainPreference(getApplicationContext()).equals(".com")) {
								if (input.equals("8430")) {
									CustomTools.ShowToast(getApplicationContext(), getString(R.string.ru_enable_message));
									settings_editor.putString("pref_domain", ".ru").commit();
								}
							} else if (WebApi.getDomainPreference(getApplicationContext()).equals(".ru")) {
								if (input.equals("3864")) {
									CustomTools.ShowToast(getApplicationContext(), getString(R.string.en_enable_message));
									settings_editor.putString("pref_domain", ".com").commit();
								}
							}
							try {
								InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ActivityCompat.recreate(Activity_Main.this);
						}
						@Override
						public void onCancel() {
							try {
								InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		
		String version = "";
		if (layout_id == R.layout.about_help) {
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("RTTViewer_Activity_Main", "", e, true);
			}		
			TextView about_options = textEntryView.findViewById(R.id.about_center);
			about_options.setText(getString(R.string.about_help_text, version));
			
			boolean use_hosting;
			use_hosting = !WebApi.getMonitoringPlatform(this, "").equals("");
			use_hosting = use_hosting && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""));
			use_hosting = use_hosting || settings.getString("pref_lgt_login", "").contains("*");
			if (use_hosting) {
				about_copyright.setText(getString(R.string.about_help_hosting,
				"http://" + monitoringPlatform));
				policy.setVisibility(View.INVISIBLE);
				oferta.setVisibility(View.INVISIBLE);
				vk.setVisibility(View.GONE);
				facebook.setVisibility(View.GONE);
				twitter.setVisibility(View.GONE);
				instagram.setVisibility(View.GONE);
				telegram.setVisibility(View.GONE);
				youtube.setVisibility(View.GONE);
				ok.setVisibility(View.GONE);
				textEntryView.findViewById(R.id.about_social).setVisibility(View.GONE);
			}
		}

		if (Commons.getCurrentLocale(this).equalsIgnoreCase("en") ||
            Commons.getCurrentLocale(this).equalsIgnoreCase("es") ||
			Commons.getCurrentLocale(this).equalsIgnoreCase("et")) {
			vk.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
		}

		change.setOnClickListener((v) -> {
			String ver_text = CustomTools.get_string(this, "ver_" +
			Constants.versions[0].replace(".", "_"));
			ChangesDlg.create_changes_dlg(this, this, R.layout.changes_dlg_white,
			    1, Constants.versions[0], ver_text);
		});
		
		oferta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(WebApi.getTermsPath(Activity_Main.this));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} });
		
		policy.setOnClickListener(v -> {
				oldUsername = settings.getString("pref_lgt_login", "");
				FirstRunActivity.startForResult(Activity_Main.this, 3, 10004);
		} );
		
		vk.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 0)));
		facebook.setOnClickListener(v -> {
			String url = WebApi.getSocialUrl(this, 1);
			if (url.length() != 0) {
				Uri ur = Uri.parse(getFacebookUrl(url)); //get fb's native uri
				Intent intent = new Intent(Intent.ACTION_VIEW, ur);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					Uri uri = Uri.parse(WebApi.getSocialUrl(this, 1));
					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent1);
					} catch (Exception ex) {
						CustomTools.ShowToast(this, getString(R.string.app_open_error));
					}
				}
			}
		});

		instagram.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 2)));
		twitter.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 3)));
		telegram.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 4)));
		youtube.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 5)));
		ok.setOnClickListener(v -> startSocial(WebApi.getSocialUrl(this, 6)));
		
		final Dialog text_dialog = new Dialog(this, R.style.AppTheme);
		
		text_dialog.setTitle(title);
		text_dialog.setContentView(textEntryView);
		text_dialog.setCancelable(true);
		text_dialog.setCanceledOnTouchOutside(false);
		text_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				text_dialog.dismiss();
			} });
		text_dialog.show();
	}

	private void startSocial(String url) {
		if (url.length() != 0) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception ex) {
				CustomTools.ShowToast(this, getString(R.string.app_open_error));
			}
		}
	}
	public String getFacebookUrl(String facebook_url) {

		PackageManager packageManager = getPackageManager();
		try {
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				return "fb://facewebmodal/f?href=" + facebook_url;
			} else {
				return "fb://page/" + splitUrl(this, facebook_url);
			}
		} catch (PackageManager.NameNotFoundException e) {
			return facebook_url; //normal web url
		}
	}

	public static String splitUrl(Context context, String url) {
		String newUrl = null;
		if (null == context) {
			return null;
		}
		try {
			String[] parts = url.split(".com/");
			if (parts.length == 2) {
				newUrl = parts[1];
			} else {
				newUrl = url;
			}
		} catch (Exception e) {
			newUrl = url;
		}
		return newUrl;
	}

	private void initInfoDialog() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    public class UpdateTraffic extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(final Void... args)
		{
			if(isStart)
			{
				return TileUpdater.update_time_stamp();			
			}
            else
                return null;
		}

		@Override
		protected void onPostExecute(final String result)
		{
			super.onPostExecute(result);
            if(isStart)
			{
				if(mMapView != null && result != null && !result.equals(""))
				{
                    String value = settings.getString("pref_map_folder", Commons.getMapPath(getApplicationContext()));
                    Algorithms.removeAllFiles(new File(value + "/tiles/TrafficMD"));

                    int trafficTileSize=256;

                    boolean tileSize_HDPI = settings.getBoolean("pref_hdpi_map", false);

                    if(tileSize_HDPI)
                        trafficTileSize = (int)(256.0f * getResources().getDisplayMetrics().density);

                    tile_provider_traffic.setTileSource(TileUpdater.get_new_tile_source(result,trafficTileSize));

                    settings_editor.putString("traffic_timestamp", result);
                    settings_editor.putLong("last_timestamp",System.currentTimeMillis());
                    settings_editor.commit();

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
                            if(!tiles_overlay_traffic.isEnabled())
                                tiles_overlay_traffic.setEnabled(true);

							mMapView.invalidate();
						}
					});
				}
			}	
		}		
	}

    private class PaymentTask extends AsyncTask<Void, Void, Void> {

        String result = "";

        long time = 0;

        int apptoken = 0;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String username = preferences.getString("pref_lgt_login","");

        public PaymentTask() {}

        @Override
        protected Void doInBackground(Void... params)
        {
            Logger.i("RTTViewer_Activity_Main", "Get token for payment", false);
            apptoken = Commons.randInt(1000000, 999999999);

            if (!username.equals(""))
                result = Commons.getToken(getApplicationContext(), apptoken);
            else
                result = "1000";

            if (result != null && result.length() != 0)
                time = System.currentTimeMillis();

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);

            Logger.i("RTTViewer_Activity_Main", "Token " + apptoken + " created. Result: " + result, false);


            if (progress != null)
                progress.setVisibility(View.GONE);

            if (result != null && result.length() != 0 && result.contains("1000") && System.currentTimeMillis() - time < 60000) {
                String path;
                if (!WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, "")))

                    if (!username.equals(""))
                        path = "https://" + WebApi.getMonitoringPlatform(Activity_Main.this, "") + "/index.php?&username=" + username + "&apptoken=" + apptoken;
                    else
                        path = "https://" + WebApi.getMonitoringPlatform(Activity_Main.this, "") + "/";
                else
                if (!username.equals(""))
                    path = WebApi.getHttpsDomainPath(Activity_Main.this) + "/index.php?&username=" + username + "&apptoken=" + apptoken;
                else
                    path = WebApi.getHttpsDomainPath(Activity_Main.this);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
            }
        }
    }

    public class UpdateStatObjects extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(final Void... args)
        {
            Logger.d("UpdateStatObjects", "Task start.", false);

            if(isStart)
              return get_stat_objects_list();
            else
              return null;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);
            Logger.i("RTTViewer_Activity_Main", "Update stat objects", true);

            if (isStart)
            {
                if(result != null && !result.equals(""))
                {
                    Logger.i("RTTViewer_Activity_Main", result, false);
                    try
                    {
                        JSONArray arr = new JSONArray(result);
                        String my_result = arr.getJSONObject(0).getString("result");
                        if(my_result.equalsIgnoreCase("1000"))
                        {
                            JSONArray arr_answer = arr.getJSONArray(2);

                            String insert_string = "";
                            ArrayList<DownloadParam> links = new ArrayList<DownloadParam>();
                            for (int i=0; i<arr_answer.length(); i++)
                            {
                                JSONObject arr2 = arr_answer.getJSONObject(i);

                                // single quotes are doubled so that values stay valid SQL string literals
                                if(insert_string.equals(""))
                                {
                                    insert_string = "INSERT INTO table_stat_objects " +
                                            "SELECT null AS _id," +
                                            "'"+ arr2.getString("id").replace("'", "''") + "' AS stat_id," +
                                            "'"+ arr2.getInt("type") + "' AS stat_type," +
                                            "'"+ arr2.getString("code").replace("'", "''") + "' AS stat_code," +
                                            "'"+ arr2.getString("name").replace("'", "''") + "' AS stat_name," +
                                            "'"+ arr2.getString("image").replace("'", "''") + "' AS stat_pic," +
                                            "'"+ arr2.getString("lat").replace("'", "''") + "' AS stat_lat," +
                                            "'"+ arr2.getString("lon").replace("'", "''") + "' AS stat_lon";


                                }
                                else
                                {
                                    insert_string += " UNION SELECT null," +
                                            "'"+ arr2.getString("id").replace("'", "''") + "'," +
                                            "'"+ arr2.getInt("type") + "'," +
                                            "'"+ arr2.getString("code").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("name").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("image").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("lat").replace("'", "''") + "'," +
                                            "'"+ arr2.getString("lon").replace("'", "''") + "'";

                                }

                                String path = "";

                                if (FileUtils.isNewApiRequired())
                                {
                                    DocumentFile file = null;
                                    String root_folder = settings.getString("app_folder_tree", "");
                                    if(!root_folder.isEmpty())
                                    {
                                        DocumentFile appDir = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(root_folder));
                                        if(appDir != null && appDir.exists())
                                            file = DocumentFile.fromSingleUri(getApplicationContext(), Uri.parse(appDir.getUri() + "%2F"  + arr2.getString("image").replace("/","%2F")));
                                    }

                                    if(file == null || (!file.exists() && file.length() == 0))
                                    {
                                        String base_folder = FileUtils.getFullPathFromTreeUri(getApplicationContext(), Uri.parse(root_folder));
                                        if(isInsideFolder(base_folder + "/", arr2.getString("image")))
                                        {
                                            path = base_folder + "/" + arr2.getString("image");
                                            addLinkToLoadImage(path,arr2,links);
                                        }
                                    }

                                }
                                else
                                {
                                    String base_folder = settings.getString("pref_app_folder", "");
                                    path = base_folder + "/" + arr2.getString("image");
                                    Logger.i("RTTViewer_Activity_Main", path, true);
                                    File file = new File(path);

                                    if((!file.exists() || file.length() == 0) && isInsideFolder(base_folder + "/", arr2.getString("image")))
                                        addLinkToLoadImage(path,arr2,links);
                                }
                            }

                            SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                            SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects( _id integer primary key autoincrement, " +
                                    "stat_id text not null, " +
                                    "stat_type tinyint not null, " +
                                    "stat_code text not null, " +
                                    "stat_name text not null, " +
                                    "stat_pic text not null, " +
                                    "stat_lat text not null, " + "" +
                                    "stat_lon text not null);");

                            SQL_DataBaseWrapper.ExecuteQuery(insert_string);

                            DownloadFileTask download_task = new DownloadFileTask(Activity_Main.this, links, getString(R.string.update_stat_objects), Activity_Main.this, true,1);
                            // установка слушателя завершения
                            download_task.delegate = new DownloadTaskComplete()
                            {
                                @Override
                                public void download_process_finish(int output)
                                {
                                    settings_editor.putBoolean("statobjs_show_hide", true);
                                    settings_editor.commit();

                                    if(isStart)
                                    {
                                        ((TextView)findViewById(R.id.textview_objs_show)).setText(getString(R.string.objs_hide_text));

                                        ((LinearLayout)findViewById(R.id.objs_show)).setEnabled(true);

                                        ((LinearLayout)findViewById(R.id.objs_list)).setEnabled(true);
                                        ((TextView)findViewById(R.id.textview_objs_list)).setTextColor(Color.WHITE);

                                        ShowStatObjects();
                                    }
                                }
                            };

                            download_task.execute();
                        }

                        else
                        {
                            String code_text = TranslateStatObjAnswer(my_result);
                            CustomTools.ShowToast(Activity_Main.this, code_text);
                        }
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }

                // ui
                ((TextView)findViewById(R.id.textview_objs_update)).setTextColor(Color.WHITE);
            }

            Logger.d("UpdateStatObjects", "Task finish.", false);
        }
    }

    private static boolean isInsideFolder(String folder, String name)
    {
        try
        {
            File base = new File(folder).getCanonicalFile();
            File target = new File(folder + name).getCanonicalFile();
            String base_path = base.getPath();
            if(!base_path.endsWith(File.separator))
                base_path += File.separator;
            return target.getPath().startsWith(base_path);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private class DialogListAdapter extends ArrayAdapter<String>
    {
        private ArrayList<String> items;
        private int pos;
        private int selectedIndex = -1;

        public DialogListAdapter(Context context, int resource, ArrayList<String> objects, int position)
        {
            super(context, resource, objects);

            items = objects;
            pos = position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent)
        {
            View row = convertView;

            if(row == null)
            {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.list_row, parent, false);
            }

            ViewGroup.LayoutParams param = row.getLayoutParams();

            int cellHeight = parent.getHeight() / items.size();

            if(items.size() > 1)
            {
                if(120 < cellHeight)
                    param.height = cellHeight;  // set the height.

                row.setLayoutParams(param);
            }

            TextView caption = (TextView) row.findViewById(R.id.textview_caption);

            caption.setText(items.get(position));

            return row;
        }

        public void setSelectedIndex(int ind)
        {
            selectedIndex = ind;
        }
    }

	class TaskGetMultipleDevicesPosition extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... values)
		{
			Logger.d("TaskGetMultipleDevicesPosition", "Task start.", false);
			String list = null;
			if(isStart)
			{
				Logger.i("TaskGetMultipleDevicesPosition", "Load position", true);
				list = GetMultipleDevicesPosition();
			}
			return list;
		}

		protected void onProgressUpdate(Void... progress)
		{
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(String list)
		{
			super.onPostExecute(list);

			if(isStart && mMapView != null)
			{
				if(progress != null)
				{
					progress.setVisibility(View.GONE);
				}
				if(update_data_text != null)
				{
					update_data_text.setTextColor(Color.WHITE);
				}

				if(HttpTools.getRequestResult() == 1)
				{
					showErrorMessage(getString(R.string.device_load_timeout_error));
					Logger.e("RTTViewer_Activity_Main", "Load position failed: timeout exception", true);
				}
				else
				{
					if(errorCard != null)
					{
						TextView error_message = findViewById(R.id.error_message);
						if(error_message.getText().equals(getString(R.string.device_load_timeout_error)))
						{
							errorCard.setVisibility(View.GONE);
						}
					}
				}

				boolean errors = false;

				if (list == null || list.equals(""))
				{
					if(settings.getString("checked_items", "").equals(""))
					{
						deviceModels.clear();
						settings_editor.putString("multiple_device_position", list);
						settings_editor.commit();
						my_overlay.Clear();
						mMapView.invalidate();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								mMapController.setCenter(new GeoPoint(0, 0));
							}
						}, 10);

						ShowTrackersPosition(true);
					}
				}
				else
				{
					DeviceModel    device   = new DeviceModel();
					deviceModels = device.fromJson(getApplicationContext(), list);

					for (Commons.DeviceInfo di: devices)
					{
						if(di.getLink() != null && di.getLink().isShown())
						{
							int i = 0; boolean is_exists = false;
							while(i < deviceModels.size() && !is_exists)
							{
								if(di.GetHideCode().equals(deviceModels.get(i).getCode())) is_exists = true;
								i++;
							}
							if(!is_exists)
							{
								DeviceModel dm = new DeviceModel();
								dm.setCode(di.GetHideCode());
								deviceModels.add(dm);
							}
						}
					}

					for(int i = deviceModels.size() - 1; i >= 0; i--)
					{
						int result_code = deviceModels.get(i).getResultCode();
						if(result_code == 1)
						{
							deviceModels.remove(i);
							errors = true;
						}
					}
					if(errors)
					{
						showErrorMessage(getString(R.string.error_code_1002));
						Logger.i("RTTViewer_Activity_Main", "Load position failed. Login or password failed", true);
					}

					if (deviceModels != null && deviceModels.size() != 0)
					{
						settings_editor.putString("multiple_device_position", list);
						settings_editor.commit();

						runOnUiThread(new Runnable()
						{
							public void run()
							{
								ShowTrackersPosition(true);
								String current_code = settings.getString("pref_current_multiple_device", "");
								if((device_info_dlg != null && device_info_dlg.isShowing() || infoDialog.getVisibility() == View.VISIBLE) && !current_code.equals(""))
								{
									settings.getString("pref_devices_list", "");
									Commons.GetDeviceData(Activity_Main.this, 1, current_code);
									// The last matching model and device are taken
									DeviceModel dm = new DeviceModel();
									for (DeviceModel d: deviceModels)
									{
										if (d.getCode().equals(current_code)) dm = d;
									}
									hideTopPanel();
									Commons.DeviceInfo dev_info = null;
									for (Commons.DeviceInfo di : devices)
									{
										if (di.GetHideCode().equals(current_code)) dev_info = di;
									}

									showDeviceInfo(dev_info, current_code, dm, markerInfo.getIcon(current_code, MarkerFactory.TYPE_ICON_RED), false);
								}

								update_top_params(current_code);
							}
						});
					}

					if(tiles_overlay_traffic != null && tiles_overlay_traffic.isEnabled())
					{
						Logger.i("RTTViewer_Activity_Main", "traffic on", true);
						if (TileUpdater.is_time_for_update(settings.getString("traffic_timestamp", ""), settings.getLong("last_timestamp", System.currentTimeMillis())))
						{
							Logger.i("RTTViewer_Activity_Main", "update tiles", true);
							new UpdateTraffic().execute();
						}
						else
						{
							Logger.i("RTTViewer_Activity_Main", "not a time for update tiles", true);
						}
					}
					Logger.i("RTTViewer_Activity_Main", "Load position completed", true);
				}
				if(!statObjectsLoaded && settings.getBoolean("statobjs_show_hide", false))
				{
					ShowStatObjects();
				}
			}
			Logger.d("TaskGetMultipleDevicesPosition", "Task finish.", false);
		}
	}

	class TaskGetTrack extends AsyncTask<JSONObject, String, ArrayList<ArrayList<TrackPath.TrackPoint>>>
	{
		private static final int   NOT_INET  = 1;
		private static final int   NOT_TRACK = 2;
		private              JSONObject j_object          = new JSONObject();
		private              int        load_fail_reason  = -1;
		private              ArrayList<ArrayList<TrackPath.ParkPoint>> parkPoints = new ArrayList<>();
		private JsonArray codes;
		private JSONArray  bbox;
		private boolean    is_cancel_task;
		private int        first_tracks_index;

		private TextView         custom_message;
		private ProgressBar      custom_progress;
		private ProgressDialog progressDialog;

		private HashMap<String, String> trackCacheList;

		@Override
		protected void onPreExecute()
		{
			trackCacheList = new HashMap<>();
			is_cancel_task = false;
			first_tracks_index = -1;
			Logger.i("TaskGetTrack", "Task prepare", true);
			LayoutInflater  inflater    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view          = inflater.inflate(R.layout.custom_progress, null, false);
			Rect dialog_bounds = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(dialog_bounds);

			custom_message    = view.findViewById(R.id.custom_message);
			TextView custom_caption = view.findViewById(R.id.custom_caption);
			custom_caption.setText(getString(R.string.track_progress_caption));
			custom_progress = view.findViewById(R.id.custom_progress);
			custom_progress.setIndeterminate(false);
			custom_progress.setMax(100);
			custom_progress.setProgress(0);
			TextView interrupt = view.findViewById(R.id.progress_cancel);
			interrupt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					interrupt.setTextColor(Color.GRAY);
					is_cancel_task = true;
					TaskGetTrack.this.cancel(true);
					progressDialog.dismiss();
				}
			});
			progressDialog = new ProgressDialog(Activity_Main.this, android.R.style.Theme_Panel);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setContentView(view);

			progressDialog.getWindow().setLayout((int) (dialog_bounds.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
			Logger.i("TaskGetTrack", "Task prepare completed", true);
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			Logger.i("F", "Task was canceled", true);
		}

		@Override
		protected ArrayList<ArrayList<TrackPath.TrackPoint>> doInBackground(JSONObject... j_object_in)
		{
			Logger.i("TaskGetTrack", "Task execute", true);

			ArrayList<ArrayList<TrackPath.TrackPoint>> trackPoints = new ArrayList<>();

			int color = 0; int color_code;

			if(isStart)
			{
				try
				{
					if(j_object_in.length > 0) j_object = j_object_in[0];
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}
				JSONArray codes = new JSONArray();
				try
				{
					codes = j_object.getJSONArray("codes");
				}
				catch (JSONException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
				}

				BitmapDrawable icon     =  (BitmapDrawable) getResources().getDrawable(R.drawable.empty_marker);
				icon.getBitmap();

				String[] color_list = getResources().getStringArray(R.array.colors);

				try
				{
					color_code = j_object.getInt("color_index");
				}
				catch (JSONException e)
				{
					Logger.e("RTTViewer_Activity_Main", "", e, false);
					color_code = 0;
				}

				int size = codes.length();

				String val = getString(R.string.track_progress_begin) + "\r\n\r\n" +
						getString(R.string.track_progress_count) + " " + String.valueOf(size) + "\r\n" +
						getString(R.string.track_progress_loadok) + " " + String.valueOf(color) + "\r\n" +
						getString(R.string.track_progress_loadfail) + " " + String.valueOf(color);
				int progress = size > 0 ? color * 100 / size : 0;
				publishProgress(String.valueOf(progress), val);

				if(track_info == null || track_info.size() <= 0) track_info = new ArrayList<>();

				bbox = new JSONArray();

				int calc_array = 0; int ok = 0; int fail = 0;
				while(calc_array < size && !is_cancel_task)
				{
					JSONObject        j_item = new JSONObject();
					String custom_code = "";
					String dev_name    = "";
					String dev_model   = "";
					String dev_user    = "";
					boolean   no_cache     = false;
					boolean   load_from_inet = false;
					TrackPath.TrackInfo track_info_item = new TrackPath.TrackInfo();

					try
					{
						j_item = codes.getJSONObject(calc_array);
						custom_code = j_item.getString("code");
						dev_name       = j_item.getString("dev_name");
						dev_model      = j_item.getString("dev_model");
						dev_user       = j_item.getString("dev_user");
						no_cache       = j_item.getBoolean("no_cache");
						load_from_inet = j_object.getBoolean("load_from_inet");
					}
					catch (JSONException e)
					{
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}

					if (!custom_code.equals(""))
					{
						ArrayList<TrackPath.TrackPoint> track = null;
						if (!no_cache && !load_from_inet)
						{
							if(!no_cache) track = TrackPath.getTrack(getApplicationContext(),custom_code, trackParams, track_info_item, true, is_ok ->
							{
								if(!is_ok)
								{
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											CustomTools.ShowToast(getApplicationContext(), getString(R.string.load_track_data_not_ended));
										}
									});
								}

							});
						}
						else
						{
							track = TrackPath.getTrack(getApplicationContext(),custom_code, trackParams, track_info_item, false, is_ok ->
							{
								if(!is_ok)
								{
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											CustomTools.ShowToast(getApplicationContext(), getString(R.string.load_track_data_not_ended));
										}
									});
								}

							});
						}
						trackInfoList.add(track_info_item);

						selectedTrack = trackInfoList.size() - 1;

						ArrayList<TrackPath.ParkPoint> park = new ArrayList<>();

						if(trackParams.isParkTrack())
						{
							park = TrackPath.getPark(getApplicationContext(), custom_code, trackParams);
							if(park.size() != 0)
							{
								parkPoints.add(park);
							}
						}

						if (track != null && track.size() != 0)
						{
							JSONObject northEast = new JSONObject();
							JSONObject northWest = new JSONObject();
							JSONObject southEast = new JSONObject();
							JSONObject southWest = new JSONObject();

							int color_val = 0;
							if(color_code > color_list.length) color_code = 0;
							if(color_code == 0 || (track_info != null && track_info.size() != 0))
							{
								if(track_info != null && track_info.size() != 0) color_code = track_info.size();
								color_val  = color_code == 0 ? track_color : Color.parseColor(color_list[color_code]);
							}
							else
							{
								color_val  = Color.parseColor(color_list[color_code]);
							}
							ok++;
							val = 	getString(R.string.track_progress_load_ok) + " \"" + dev_name + "\"" + "\r\n\r\n" +
									getString(R.string.track_progress_count) + " " + String.valueOf(size) + "\r\n" +
									getString(R.string.track_progress_loadok) + " " + String.valueOf(ok) + "\r\n" +
									getString(R.string.track_progress_loadfail) + " " + String.valueOf(fail);

							if(first_tracks_index < 0) first_tracks_index = calc_array;
							trackPoints.add(track);

							BoundingBox boundingBox;
							JSONArray j_array_area = new JSONArray();

							try
							{
								boundingBox = TrackPath.computeArea(track);
								northEast.put("lat", boundingBox.getLatNorth());
								northEast.put("lon", boundingBox.getLonEast());
								northWest.put("lat", boundingBox.getLatNorth());
								northWest.put("lon", boundingBox.getLonWest());
								southEast.put("lat", boundingBox.getLatSouth());
								southEast.put("lon", boundingBox.getLonEast());
								southWest.put("lat", boundingBox.getLatSouth());
								southWest.put("lon", boundingBox.getLonWest());

								bbox.put(northEast);
								bbox.put(northWest);
								bbox.put(southEast);
								bbox.put(southWest);

								j_array_area.put(northEast);
								j_array_area.put(northWest);
								j_array_area.put(southEast);
								j_array_area.put(southWest);

								JSONObject j_object_item = new JSONObject();
								j_object_item.put("code", custom_code);
								j_object_item.put("color", color_val);
								j_object_item.put("dev_name", dev_name);
								j_object_item.put("dev_model", dev_model);
								j_object_item.put("dev_user", dev_user);
								j_object_item.put("bbox", j_array_area);
								track_info.add(j_object_item);

								lastColor = color_val;
							}
							catch (JSONException e)
							{
								Logger.e("RTTViewer_Activity_Main", "", e, false);
							}

							color_code++;
						}
						else
						{
							fail++;
							if(track == null)
							{
								load_fail_reason = NOT_INET;

								val = getString(R.string.track_not_inet) + "\r\n\r\n" +
										getString(R.string.track_progress_count) + " " + String.valueOf(size) + "\r\n" +
										getString(R.string.track_progress_loadok) + " " + String.valueOf(ok) + "\r\n" +
										getString(R.string.track_progress_loadfail) + " " + String.valueOf(fail);
							}
							else
							{
								if (track.size() == 0)
								{
									load_fail_reason = NOT_TRACK;

									val = 	getString(R.string.track_progress_load_fail) + " \"" + dev_name + "\"" + "\r\n\r\n" +
											getString(R.string.track_progress_count) + " " + String.valueOf(size) + "\r\n" +
											getString(R.string.track_progress_loadok) + " " + String.valueOf(ok) + "\r\n" +
											getString(R.string.track_progress_loadfail) + " " + String.valueOf(fail);
								}
							}
						}
					}

					if(is_apply())
					{
						calc_array++;
						progress = calc_array * 100 / size;
						publishProgress(String.valueOf(progress), val);
					}
					else
					{
						break;
					}
				}
				for(ArrayList<TrackPath.TrackPoint> track:trackPoints)
				{
					if(!trackCacheList.containsKey(track.get(0).getDevice()))
					{
						String device_url = TrackPath.readCache(getApplicationContext(), trackParams, track.get(0).getDevice());
						trackCacheList.put(track.get(0).getDevice(), device_url);
					}
				}
			}
			return trackPoints;
		}

        @Override
        protected void onProgressUpdate(String... values)
        {

            if (isStart)
            {
                Logger.i("TaskGetTrack", "Task progress update", false);
                custom_progress.setProgress(Integer.valueOf(values[0]));
                custom_message.setText(values[1]);
                Logger.i("TaskGetTrack", "Task progress update completed", false);
            }
        }

        private String getDeviceCache(String device)
        {
            String cache = "";
            if (trackCacheList != null)
            {
                cache = trackCacheList.get(device);
            }
            return cache != null ? cache : "";
        }

        @Override
        protected void onPostExecute(final ArrayList<ArrayList<TrackPath.TrackPoint>> cache)
        {
            super.onPostExecute(cache);
            if (isStart)
            {
                Logger.i("TaskGetTrack", "Task finished",true);
                try
                {

                    int colorIndex = settings != null ? Activity_Color.getPointColor(settings
                            .getInt("point_color",
                                    1028)) : Color.RED;
                    JSONArray codes;
                    try
                    {
                        codes = j_object.getJSONArray("codes");
                    }
                    catch (JSONException e1)
                    {
                        codes = new JSONArray();
                        Logger.e("RTTViewer_Activity_Main", "", e1,
                                false);
                    }

                    int color_index;
                    try
                    {
                        color_index = j_object.getInt("color_index");
                    }
                    catch (JSONException e1)
                    {
                        color_index = 0;
                        Logger.e("RTTViewer_Activity_Main", "", e1,
                                false);
                    }

                    if (cache.size() > 0)
                    {
                        final String[] colors = getResources().getStringArray(
                                R.array.colors);

                        for (ArrayList<TrackPath.TrackPoint> tp : cache)
                        {
                            double total_dist = 0;
                            if (trackParams != null
                                    && trackParams.isColorTrack()
                                    && trackParams.getDate().size() == 1)
                            {

                                if (!trackParams.isMoveTrack())
                                {
                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp,
                                            settings.getInt("track_width", 10),
                                            mMapView, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }
                                else
                                {

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            Color.RED,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp,
                                            settings.getInt("track_width", 10),
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp1 = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp1, getDeviceCache(tp.get(0).getDevice()));
                                }

                            }
                            else
                            {
                                if (color_index >= colors.length) color_index = 0;

                                int color = color_index == 0 ? track_color
                                        : Color.parseColor(colors[color_index]);

                                color_index++;

                                if (!trackParams.isMoveTrack())
                                {
                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp, color,
                                            settings.getInt("track_width", 10),
                                            mMapView, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }
                                else
                                {


                                    TrackPath.MarkerDrawable d = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            color,
                                            10,
                                            TrackPath.MarkerDrawable.Type.MOVE);

                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp, color,
                                            settings.getInt("track_width", 10),
                                            mMapView, d, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }

                            }

                            total_dist = total_dist / 1000;

                            trackDistances.add(total_dist);

                        }


                        if (trackButton != null)
                        {
                            trackButton.setText(String.format("%.2f", trackDistances.get(trackDistances.size() - 1)) + " km");

                            Drawable arrow = getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down);
                            arrow.setBounds(0, 0, 60, 60);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                arrow.setTint(Color.BLACK);
                            }
                            else
                            {
                                arrow.setColorFilter(
                                        new LightingColorFilter(Color.BLACK, Color.BLACK));
                            }

                            Drawable d;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            {
                                d = VectorDrawableCompat.create(
                                        getResources(), R.drawable.ic_track,
                                        getTheme());
                            }
                            else
                            {
                                 d = getApplicationContext().getResources().getDrawable(R.drawable.ic_track);
                            }
                            if (d != null)
                            {
                                d.setBounds(0, 0, 60, 60);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                {
                                    d.setTint(lastColor);
                                }
                                else
                                {
                                    d.setColorFilter(
                                            new LightingColorFilter(lastColor, lastColor));
                                }

                                trackButton.setCompoundDrawables(arrow, null,
                                        d, null);
                            }
                        }
                        center_on_device = false;

                        mMapView.invalidate();
                        if (j_object.isNull("no_resize"))
                        {
                            mMapView.post(new Runnable()
                            {
                                @Override public void run()
                                {
                                    ArrayList<TrackPath.TrackPoint> points = new ArrayList<>();

                                    for (ArrayList<TrackPath.TrackPoint> i : cache)
                                    {
                                        for (TrackPath.TrackPoint j : i)
                                        {
                                            points.add(j);
                                        }
                                    }

                                    mMapView.zoomToBoundingBox(
                                            TrackPath.computeArea(points), true);

                                    if (trackParams.isMoveTrack())
                                    {
                                        TrackPath.clearMarkers(mMapView, trackParams.getZoomTrack());
                                    }
                                }
                            });
                        }
                        else
                        {
                            if (detailButton != null && detailButton.getText().toString().equals(getString(R.string.track_button_clear)))
                            {
                                TrackPath.showPoints(mMapView, true);
                            }
                        }

                        if (trackParams.getDate().size() == 1 && trackParams.isColorTrack())
                        {
                            speedCard.setVisibility(View.VISIBLE);
                        }
                        showTrackOptions(true);
                        initLayoutParams();

                        try
                        {

                            if (first_tracks_index >= 0)
                            {

                                JSONObject fcode = codes
                                        .getJSONObject(first_tracks_index);
                                settings_editor.putString(
                                        "pref_current_multiple_device",
                                        fcode.getString("code"));
                                settings_editor.commit();

                                Commons.FindDeviceObject(
                                        settings.getString(
                                                "pref_devices_list", ""),
                                        fcode.getString("code"));
                            }

                        }
                        catch (JSONException e)
                        {
                            Logger.e("RTTViewer_Activity_Main",
                                    "", e, false);
                        }

                        if (one_track_clicked)
                        {
                            one_track_clicked = false;
                            bottom_menu_text
                                    .setText(getString(R.string.viewer_trackview_clear));
                        }
                    }

                    else
                    {
                        if (load_fail_reason == 1)
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_not_inet));
                        }
                        else if (load_fail_reason == 2)
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_not_exist));
                        }
                        else
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_load_fail_error));
                        }
                        ReturnClickColor(show_text);
                    }

                    if (!is_apply())
                    {
                        JSONArray n_codes = new JSONArray();
                        n_codes = remove_JSONArray(codes, 0);
                        try
                        {
                            j_object.put("color_index",
                                    String.valueOf(color_index));
                        }
                        catch (JSONException e)
                        {
                            Logger.e("RTTViewer_Activity_Main",
                                    "", e, false);
                        }
                        if (n_codes.length() > 0)
                        {
                            try
                            {
                                j_object.put("codes", n_codes);
                                SetLoadType(j_object);

                            }
                            catch (JSONException e)
                            {
                                Logger.e("RTTViewer_Activity_Main",
                                        "", e, false);
                            }

                        }
                        else
                        {
                            ReturnClickColor(show_text);
                        }

                    }
                    else
                    {
                        ReturnClickColor(show_text);
                    }

                }
                catch (NullPointerException npe)
                {
                    Logger.e("RTTViewer_Activity_Main",
                            "", npe,
                            false);
                }
                if(trackParams.isParkTrack())
                {
                    for(ArrayList<TrackPath.ParkPoint> part : parkPoints)
                    {
                        Drawable p = getResources().getDrawable(R.drawable.parking);
                        Drawable e = getResources().getDrawable(R.drawable.engine_off);
                        TrackPath.drawPark(getApplicationContext(), part, mMapView, p,
                                e);
                    }
                }

                progressDialog.dismiss();

            }
        }

        private boolean is_apply()
        {
            try
            {
                return j_object.getBoolean("apply_to_all");
            }
            catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            return false;
        }

        private int get_type()
        {
            try
            {
                return j_object.getInt("type");
            }
            catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            catch (NumberFormatException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            return 1;
        }

        // An empty document keeps its initial (inverted) bounding box
        private boolean is_track_empty(KmlDocument kmlDocument)
        {
            boolean result = true;
            try
            {
                if (!(kmlDocument.mKmlRoot.getBoundingBox().getLatNorth() == Integer.MIN_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLonEast() == Integer.MIN_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLatSouth() == Integer.MAX_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLonWest() == Integer.MAX_VALUE))
                {
                    result = false;
                }
            }
            catch (NullPointerException npe)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        npe, false);
            }
            catch (IllegalArgumentException npe)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        npe, false);
            }

            return result;
        }

        private File save_kml(KmlDocument kmlDocument, String date, String code)
        {

            String path = settings.getString("pref_app_folder", "") + "/cache/"
                    + code;
            File dir = new File(path);
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            String key = CustomTools.getMD5String(date);
            File f = new File(path + "/" + key);

            kmlDocument.saveAsKML(f);

            return f;
        }

        private KmlDocument parse_kml(String code, String date)
        {
            KmlDocument kml = new KmlDocument();
            String path = settings.getString("pref_app_folder", "") + "/cache/"
                    + code;

            String key = CustomTools.getMD5String(date);
            File f = new File(path + "/" + key);

            if (f.exists())
            {
                kml.parseKMLFile(f);
            }

            return kml;
        }

        private JSONArray remove_JSONArray(JSONArray array, int index)
        {
            JSONArray new_array = new JSONArray();

            try
            {
                for (int i = 0; i < array.length(); i++)
                {
                    if (i != index)
                    {
                        new_array.put(array.get(i));
                    }
                }
            }
            catch (Exception err)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        err, false);
            }

            return new_array;

        }
	}




    private class ReturnToObject extends TimerTask
    {

        public void run()
        {

            runOnUiThread(new Runnable()
            {
                public void run()
                {

                    if (isMyLocation)
                    {
                        if (myLocationoverlay != null)
                        {

                            if (!myLocationoverlay.isMyLocationEnabled())
                            {
                                try
                                {
                                    myLocationoverlay.enableMyLocation();
                                    myLocationoverlay.enableFollowLocation();
                                    myLocationoverlay.setDrawAccuracyEnabled(true);
                                    myLocationoverlay.setRotation(settings
                                            .getBoolean("rotate_map", false));
                                    mMapView.getOverlays()
                                            .add(myLocationoverlay);
                                }
                                catch (RuntimeException e)
                                {
                                    Logger.i("RTTViewer_Activity_Main",
                                            "Return object: " + e.getMessage(),
                                            false);
                                }

                            }
                            else
                            {
                                try
                                {
                                    mMapController.animateTo(myLocationoverlay.getMyLocation());
                                    mMapController.setCenter(myLocationoverlay.getMyLocation());
                                }
                                catch (NullPointerException e)
                                {
                                    Logger.e("RTTViewer_Activity_Main",
                                            "",
                                            e,
                                            false);

                                }
                                myLocationoverlay.enableFollowLocation();
                                myLocationoverlay.setRotation(settings
                                        .getBoolean("rotate_map", false));
                            }

                            center_on_device = false;
                        }
                    }
                    else
                    {
                        if (current_device != null && !zone_mode
                                && !stat_objects_mode)
                        {

                            center_on_device = true;

                            mMapController.animateTo(current_device);
                            mMapController.setCenter(current_device);
                            mMapView.setMapOrientation(0.0f);

                            ShowTrackersPosition(true);

                            DrawPathToDevice(current_device, 1,
                                    trackerPathViewModel
                                            .getPathMode());

                        }
                    }
                }
            });
        }
    }

    private class SndTask extends TimerTask {
        private final Activity_Main serv;

        public SndTask(Activity_Main serv) {
            super();
            this.serv = serv;
        }

        @Override
        public void run() {
            Logger.v("RTTViewer_Activity_Main", "Timer Task enabled", true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    zoom_timer = null;

                    if (zoom_layout != null)
                        zoom_layout.setVisibility(View.GONE);

                    if (layerButton != null)
                        layerButton.setVisibility(View.GONE);

                    if (settings.getBoolean("pref_hide_bottom_panel", true)) {
                        if (track_mode) {
                            if (bottom_track_panel != null)
                                bottom_track_panel.setVisibility(View.GONE);
                        } else {
                            if (stat_objects_mode) {
                                if (bottom_objects_panel != null)
                                    bottom_objects_panel.setVisibility(View.GONE);
                            } else {
                                if (zone_mode) {
                                    if (bottom_zone_panel != null)
                                        bottom_zone_panel.setVisibility(View.GONE);
                                } else {
                                    if (bottom_panel != null)
                                        bottom_panel.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (btn_hide_top != null)
                            btn_hide_top.setVisibility(View.GONE);
                    }

                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) errorCard.getLayoutParams();
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            });
        }
    }
}
