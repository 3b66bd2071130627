package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.permissions.PermissionActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity 
							implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete{

	private MapView mMapView;
	
	private LinearLayout zoom_layout;
	
	private TrackPath.TrackParams trackParams; 
	
	private DeviceRecyclerAdapter adapter;
	private boolean one_track_clicked=false;

	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;
	
	private boolean track_mode;
	private boolean zone_mode;
	private boolean stat_objects_mode;
	// Bottom panels
	

	private TransparentPanelBtns bottom_objects_panel;
	private	TransparentPanelBtns bottom_panel;
	private	TransparentPanelBtns bottom_track_panel;
	private	TransparentPanelBtns bottom_zone_panel;
		
	private CardView speedCard;
	private ArrayList<Commons.DeviceInfo> devices;
	private Button trackButton;
	private ArrayList<Double> trackDistances;
	
	private TrackPath.OnDeviceChanged listener;
	private int selectedTrack;
	private TextView show_text;
	private TextView bottom_menu_text;
	private ArrayList<TrackPath.TrackInfo> trackInfoList;
	private ArrayList<JSONObject> track_info=null;
	private int noTrack = 0;

	private String startDate = "";
	private String stopDate = "";
	private int size;
	private CardView errorCard;

	ActivityResultLauncher<Intent> showTrackLauncher;
	ActivityResultLauncher<Intent> showAppFolderTrackLauncher;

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
}
