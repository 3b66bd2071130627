package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete,IRegisterReceiver, CheckLoginTaskComplete {

    private TextView selected_text;
    private GeoPoint current_device;
    private Dialog checked_dlg;

    private DeviceRecyclerAdapter adapter;
    private ArrayList<Commons.DeviceInfo> devices;

    private MapView mMapView = null;
    private MapController mMapController;
    private Overlay_MyLocation myLocationoverlay;

    private boolean path_activated;
    private ImageButton del_find_me;
    private TextView text_distanse;
    private boolean center_on_device;
    private boolean is_location_enable;

    private MarkerFactory markerInfo;
    private boolean zone_mode;
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private Polygon geoZone1;
    private Polygon geoZone2;
    private Polygon geoZone3;
    private Polygon geoZone4;
    private ProgressBar progress;

    private ArrayList<DeviceModel> deviceModels;
    private boolean isMyLocation;
    private Polyline mPathOverlay;
    private Timer return_tracker_timer;

    private String oldUsername;

    private TrackerPathViewModel trackerPathViewModel;
    private LinearLayout btnChangeMap;

    private TarifParams tarifParams;

    private ImageButton btn_hide_top;

    private int topPanelState;

    private int size;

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
}
