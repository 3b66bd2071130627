package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.location.TrackerPathViewModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.customtools.retrofits.DevicePositionPost;
import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
	private MapView mMapView;
	private Overlay_MyLocation myLocationoverlay;
	private Overlay_DevicePoint my_overlay;
	private SharedPreferences settings;
	private boolean path_activated;
	private Polygon geoZone1,geoZone2,geoZone3,geoZone4;
	private Timer zoom_timer;
	private int tarifType;
	private boolean zone_mode;
	private boolean geozoneLoaded;

	private GeoZone zone;

	private boolean isResizeZone;

	private ArrayList<Commons.DeviceInfo> devices;
	private Dialog createDlg;
	private boolean isStart;

	private TrackerPathViewModel trackerPathViewModel;

	private int login_approved;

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

	private GeoPoint current_statobj;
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
			zoom_timer.schedule(new SndTask(), zoom_time);
		}
	}
}
