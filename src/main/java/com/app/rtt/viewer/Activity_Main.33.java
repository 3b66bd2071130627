package com.app.rtt.viewer;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.traffic.TileUpdater;
import com.app.rtt.traffic.YandexTilesOverlay;
import com.google.gson.JsonArray;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements   AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
	private ArrayList<Commons.DeviceInfo> devices;
	private ProgressBar   progress;
	private ArrayList<DeviceModel> deviceModels;
	private LinearLayout infoDialog;

	private MapController mMapController;
	private MapView       mMapView;

	private Overlay_DevicePoint         my_overlay;

	private SharedPreferences        settings;
	private SharedPreferences.Editor settings_editor;

	private TextView update_data_text;

	private boolean isStart;
	private boolean statObjectsLoaded;

	private YandexTilesOverlay tiles_overlay_traffic;

	private  MarkerFactory markerInfo;

	private Dialog device_info_dlg;

	private CardView errorCard;

	private TrackPath.TrackParams trackParams;
	private ArrayList<TrackPath.TrackInfo> trackInfoList;
	private int selectedTrack;
	private ArrayList<JSONObject> track_info;
	private int lastColor;
	private int track_color;
	private int size;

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
	}
}
