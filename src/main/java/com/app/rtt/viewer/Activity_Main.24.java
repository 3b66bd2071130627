package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.downloadfile.DownloadParam;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements
		AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{	
	private SharedPreferences        settings;
	private SharedPreferences.Editor settings_editor;
	
	private MapView     mMapView;
	private MapController mMapController;
	private GeoPoint    current_device;
	
	private MarkerFactory markerInfo;

	private Dialog track_params_dlg;
	private Dialog devices_alert;
	
	private ArrayList<Commons.DeviceInfo> devices;

	private ProgressBar progress;

	private TarifParams tarifParams;

	private boolean isStart;
	private String oldUsername;

	private TaskGetMultipleDevicesPosition devicesPosition;

	private int login_approved;
	private int size;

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
	private void startDevicePositionTask() {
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

}
