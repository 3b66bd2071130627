package com.app.rtt.viewer;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.settings.Activity_Color;
import com.lib.customtools.CustomTools;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
	private MapView mMapView = null; //наша карта

	private Marker playTrackMarker; // Маркер во время просмотра трека

	private SharedPreferences settings; // Хранилиже настроек

	private boolean track_mode = false; // Режим просмотра трека

	private TransparentPanelBtns bottom_track_panel; // Кнопки управления во время просмотра пройденного пути
	private LinearLayout zoom_layout; // Кнопки зумирования
	private TransparentPanelBtns bottom_panel; // Кнопки управления устройством

	private TrackPath.OnDeviceChanged listener; // Событие смены просматриваемого устройства

	private Button detailButton; // Кнопка показать/скрыть подробности о просматриваемом треке

	private String startDate = "", stopDate = ""; // Даты просматриваемого трека

	private TrackPath.TrackParams trackParams, oldParams; // Параметры просматриваемого трека

	private ArrayList<Commons.DeviceInfo> devices;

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
					String[] id = marker.getId().split("_");
					String dev_id = id[2];
					if (!dev_id.equals(""))
					{
						int dev_id_int = Integer.valueOf(dev_id);
					}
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
	
}
