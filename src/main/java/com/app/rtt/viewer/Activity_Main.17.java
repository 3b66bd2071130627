package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements
		AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete{

	private CardView speedCard;
	private MapView mMapView;
	
	private Dialog checked_dlg;

	ActivityResultLauncher<Intent> showAppFolderTrackDialogLauncher;
	ActivityResultLauncher<Intent> showTrackDialogLauncher;
	private SharedPreferences settings;

	private ArrayList<Commons.DeviceInfo> devices;


	private DeviceRecyclerAdapter adapter;

	private TarifParams tarifParams;

	private MarkerFactory markerInfo;
	private TextView selected_text;
	private TextView show_text;
	private TrackPath.TrackParams trackParams;
	private ArrayList<DeviceModel> deviceModels;
	private ArrayList<TrackPath.TrackInfo> trackInfoList;
	private ArrayList<JSONObject> track_info;
	private ArrayList<Double> trackDistances;
	private int size;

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

}
