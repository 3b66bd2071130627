package com.app.rtt.viewer;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class Activity_Main extends AppCompatActivity
		implements 
		AsyncTaskComplete,
		IRegisterReceiver,
		CheckLoginTaskComplete
{

	private boolean center_on_device;
	private boolean path_activated; // Нажатый кнопки построения пути
	private boolean stat_objects_mode; // Режим показа станционных объектов
	private boolean isMyLocation; // флаг собственно геолокации
	private boolean track_mode;
	private boolean zone_mode; // Если мы находимся в "режиме геозоны" , флаг нужен, чтобы определить - рисовать геозоны или нет

	private GeoPoint current_device; // Позиция текущего устройства
	private GeoPoint current_statobj; // Запомним последний объект, до которого хотим построить путь

	private ProgressDialog pd;

	private MapController mMapController;

	private Overlay_MyLocation myLocationoverlay;
	
	private MapView mMapView;

	private TextView text_distanse;
	/* Таймер для получения данных о последней позиции */
	private Timer update_position_timer;
	private Timer return_tracker_timer;

	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;
	private Polyline mPathOverlay;
	private Polygon geoZone1;
	private Polygon geoZone2;
	private Polygon geoZone3;
	private Polygon geoZone4;

	private ProgressBar progress;
	
	/* Массив устройств */
	private ArrayList<DeviceModel> deviceModels;
	private TaskGetMultipleDevicesPosition devicesPosition;

	/* информация об устройствах */
	private ArrayList<Commons.DeviceInfo> devices;

	private TrackerPathViewModel trackerPathViewModel;

	/* верхняя панель */
	private LinearLayout infoDialog;
	private CardView errorCard;

	/* нижняя панель с запросами */
	private TransparentPanelBtns bottom_panel;
	private TransparentPanelBtns bottom_track_panel;
	private TransparentPanelBtns bottom_objects_panel;
	private TransparentPanelBtns bottom_zone_panel;
	private LinearLayout zoom_layout;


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

	//Запускаем периодически по таймеру
	private class UpdatePosition extends TimerTask
	{
		@Override
		public void run()
		{
			// Если предыдущий запрос еще не завершен, отменяем его
			if(devicesPosition != null && devicesPosition.getStatus() != AsyncTask.Status.FINISHED)
			{
				Logger.v("RTTViewer_Activity_Main", "Get device position task not completed. Stop force", true);
				devicesPosition.cancel(true);
			}

			startDevicePositionTask();
			runOnUiThread(new Runnable() {
				public void run() {
					try{
						Logger.v("RTTViewer_Activity_Main", "Timer Update Position", true);
					} catch (NullPointerException e) {
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}
				}
			});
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
	
}
