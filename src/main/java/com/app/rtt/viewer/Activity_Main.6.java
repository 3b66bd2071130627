package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import org.json.JSONException;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

	private AsyncTaskComplete taskListener;
	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;

	private ImageView layerButton;
	private ProgressBar progress;
	
	//dialogs
	private Dialog menu_dlg;
	private Dialog devices_alert;
	private Dialog checked_dlg;
	private Dialog tileDialog;
	private Dialog track_params_dlg;
	private Dialog createDlg;
	
	private Toolbar toolbar;
	private NavigationView navigationView;
	
	//trackers
	private GeoPoint current_device;
	
	private ArrayList<Commons.DeviceInfo> devices;
	private int lang_pref;
	private int size;
	
	private LinearLayout zoom_layout;
	private TransparentPanelBtns bottom_panel;
	private TransparentPanelBtns bottom_track_panel;
	private TransparentPanelBtns bottom_zone_panel;
	private TransparentPanelBtns bottom_objects_panel;
	private TextView bottom_menu_text;
	private CardView speedCard;
	private CardView trackOptionsCV;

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
}
