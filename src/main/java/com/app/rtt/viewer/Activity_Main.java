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

@SuppressWarnings("ALL")
public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

	public static final String NEED_RELOAD_TRACKS = "need_reload_tracks";
	
	protected static final String Tag = "RTTViewer_Activity_Main";
	public static final String DEMO_DATA = "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}";
	public final Handler mHandler;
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
	private  SharedPreferences settings;
	private  SharedPreferences.Editor settings_editor;
	private String deviceInfoCode;
	private TrackPath.TrackParams trackParams;
	private ArrayList<Commons.DeviceInfo> devices;
	private DeviceRecyclerAdapter adapter;
	private TextView track_date;
	private Dialog track_params_dlg;
	private int noTrack=0;
	private boolean zone_mode;
	private int chat=0;
	private String startDate = "";
	private String stopDate = "";
	
	private final int DEVICE_ACTIVITY_REQUEST;
	private Dialog devices_alert;
	private ArrayAdapter_MultiSelect multi_adapter;
	
	private ArrayList<SelectedParamsInfo> params_set;
	
	private Timer update_position_timer;
	private TextView show_text;
	
	private TextView text_distanse;
	private ProgressBar progress;
	private int lang_pref;
	private boolean is_location_enable;
	private boolean is_apply_to_all;
	private boolean stat_objects_mode;
	private ArrayList<DeviceModel> deviceModels;
	private ArrayList<TrackPath.TrackInfo> trackInfoList;
	private int tarifType;
	private int selected_count;
	private boolean track_mode;
	private CardView speedCard;
	private Dialog device_info_dlg;
	private Dialog menu_dlg;

	private int selectedTrack;
	private TrackerPathViewModel trackerPathViewModel;
	private String screenBlockType;

	private final int PERMISSION_LOCATION_ACTIVITY;
	private final int PERMISSION_LOCATION_ACTIVITY_PATH;
	private final int WRITE_REQUEST;
	private final int ACCESS_FINE_REQUEST;
	private final int ACCESS_FINE_REQUEST_PATH;
	private final static int ACTIVITY_REQUSET_PERMISSION = 3001;
	// Переменные для управления картой для зума
	private Timer zoom_timer;
	final Runnable close_zoom;
	
	// Переменные для работы с геозоной
	private boolean center_on_device;
	private Dialog editZoneDlg;
	private GeoZone zone;
	private boolean path_activated;
	private RelativeLayout langLayout;
	
	// Переменные для работы с треком
	private TrackPath.OnDeviceChanged listener;
	private Polyline mPathOverlay;
	private Overlay_MyLocation myLocationoverlay;
	private Overlay_DevicePoint my_overlay;

	private final static int MAPSFORGE_FOLDER_REQUEST = 20008;

	private TrackPath.TrackParams oldParams;
	private long interval;
	private String oldUsername;
	private boolean isStart;
	private TextView zoom_to_all_text;
	private boolean one_track_clicked;
	private ArrayList<Double> trackDistances;
	private int lastColor;
	private long move_counter;
	private boolean geozoneLoaded;
	private String tempShowDeviceCode;
	private int oldMapLayer;
	private int login_approved;
	private boolean isResizeZone;
	private boolean needClearCache;
	private LinearLayout btnChangeMap;
	private ZoomControls zoomControls;
	private Marker playTrackMarker;
	private int oldMapType;
	private CardView errorCard;
	private boolean oncreate;
	private boolean isMyLocation;
	private Button detailButton;
	private Button trackButton;

	private LinearLayout zoom_layout;
	private TransparentPanelBtns bottom_panel;
	private TransparentPanelBtns bottom_zone_panel;
	private TransparentPanelBtns bottom_track_panel;
	private TransparentPanelBtns bottom_objects_panel;
	private ImageButton btn_hide_top;
	private ImageButton del_find_me;
	private ImageView layerButton;

	private Dialog createDlg;
	private boolean statObjectsLoaded;
	private GeoPoint current_statobj;
	private CustomPaintingSurface paint;
	private int topPanelState;
	private TextView update_data_text;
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

	private long exitTime;
	private TextView permissionText;

	private TaskGetMultipleDevicesPosition devicesPosition;

	private TextView bottom_menu_text;
	private Dialog checked_dlg;
	private GeoPoint current_device;
	private BroadcastReceiver downloadReceiver;
	private DrawerLayout drawer;
	private Polygon geoZone1;
	private Polygon geoZone2;
	private Polygon geoZone3;
	private Polygon geoZone4;
	private LinearLayout infoDialog;
	private IntentFilter intent_filter;
	private ImageView langNavButton;
	private MapController mMapController;
	private MapView mMapView;
	private Dialog mapFolderDialog;
	private MarkerFactory markerInfo;
	private NavigationView navigationView;
	private ProgressDialog pd;
	private TarifParams tarifParams;
	private Dialog tileDialog;
	private MapTileProviderBasic tile_provider_traffic;
	private YandexTilesOverlay tiles_overlay_traffic;
	private Toolbar toolbar;
	private CardView trackOptionsCV;
	private ArrayList<JSONObject> track_info;
	private int track_color;
	private int track_width;
	private int tracker_color;
	private int tracker_size;
	float xPos;
	float yPos;
	float dx;
	float dy;
	Handler looper_handler;
	private ActivityResultLauncher<Intent> journalLauncher;
	BroadcastReceiver bcreceiver;
	private View.OnClickListener view_dev_info;
	Handler onDevTap;
	private ActivityResultLauncher<Intent> showTrackModeLauncher;
	private ActivityResultLauncher<Intent> tarifResultLauncher;
	private int size;
	private AsyncTaskComplete taskListener;
	ActivityResultLauncher<Intent> showAppFolderTrackLauncher;
	ActivityResultLauncher<Intent> showTrackLauncher;
	ActivityResultLauncher<Intent> showAppFolderTrackDialogLauncher;
	ActivityResultLauncher<Intent> showTrackDialogLauncher;
	private final int ROUTE_PATH;
	private final int LINE_PATH;
	View.OnClickListener calendar_listener;
	ActivityResultLauncher<Intent> showAppFolderTrackDeviceLauncher;
	ActivityResultLauncher<Intent> showTrackDeviceLauncher;
}
