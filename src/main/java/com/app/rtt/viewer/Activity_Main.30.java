package com.app.rtt.viewer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.deivcefragments.RttComFragment;
import com.app.rtt.deivcefragments.RttConfFragment;
import com.app.rtt.deivcefragments.SmsCollection;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.InfoDialogSettingsActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.adapters.SmsCommandAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {
    private int tarifType;
    private TarifParams tarifParams;
    private int size;

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private DrawerLayout drawer;
    private int noTrack = 0;
    private DeviceRecyclerAdapter adapter;
    private LinearLayout infoDialog;

    private TrackPath.TrackParams trackParams;
    private GeoZone zone;
    private String deviceInfoCode;

    //
    // Running Devices data
    //
    private GeoPoint current_device;

    private TrackPath.OnDeviceChanged listener;

    private String startDate = "";
    private String stopDate = "";

    private void showDeviceInfo(final Commons.DeviceInfo device, final String code, DeviceModel model, final int object_type, boolean isMyTaxi) {
        deviceInfoCode = code;
        final Context context = getApplicationContext();

        if (!model.isEnabled()) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getString(R.string.block_device_title))
                    .setMessage(getString(R.string.block_device_text))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
            return;
        }

        if (model.getGpslbs().equalsIgnoreCase("s") && model.getLatitude() == 1.1 && model.getLongitude() == 1.1) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getString(R.string.block_device_title))
                    .setMessage(getString(R.string.block_device_nodata))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
            return;
        }

        String device_name = device.GetDeviceName();
        if (device_name.equals("")) device_name = device.GetModel();
        String model_name = device.GetModel();
        String added_by = device.GetUsername();
        if (device.getLink() != null) {
            //установка по ссылке
            added_by = "-";
        }
        settings_editor.putString("rtt_imei", device.getImei()).commit();

        if (device != null) {
            try {
                SharedPreferences inputPref = PreferenceManager.getDefaultSharedPreferences(context);
                //проверка устройства которое пользователь добавил сам для показа кнопок
                if (isMyTaxi && added_by.equals(inputPref.getString("pref_lgt_login", ""))) {
                    ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll);
                    LinearLayout mButtonLayout = (LinearLayout) findViewById(R.id.delete_layout);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                    p.addRule(RelativeLayout.ABOVE, R.id.delete_layout);
                    mButtonLayout.setVisibility(View.VISIBLE);
                }

                TextView tvi = (TextView) findViewById(R.id.device_name_text);
                //если в справочнике устройств нет названия то выведем модель устройства
                if (device_name != null) {
                    tvi.setText(device_name);
                }
                tvi = (TextView) findViewById(R.id.device_model_text);
                tvi.setText(model_name);
                tvi = (TextView) findViewById(R.id.user_text);
                tvi.setText(added_by);
                tvi = (TextView) findViewById(R.id.text_lat);
                BigDecimal bigDecimal = new BigDecimal(model.getLatitude()).setScale(4, RoundingMode.UP);
                double d = bigDecimal.doubleValue();
                tvi.setText(String.valueOf(d));
                tvi = (TextView) findViewById(R.id.text_lon);
                bigDecimal = new BigDecimal(model.getLongitude()).setScale(4, RoundingMode.UP);
                d = bigDecimal.doubleValue();
                tvi.setText(String.valueOf(d));
                TextView tvi_date = (TextView) findViewById(R.id.text_date);
                TextView tvi_date1 = (TextView) findViewById(R.id.text_date1);
                {
                    int sec = model.getDiff_time();
                    String date = "";
                    if (sec < 60)
                        date = String.valueOf(sec) + " " + context.getString(R.string.device_app_sec) + " " + context.getString(R.string.device_app_later);
                    else {
                        int min = sec / 60;
                        if (min < 60) date = context.getString(R.string.device_app_more) + " " + String.valueOf(min) + " " + context.getString(R.string.device_app_min) + " " + context.getString(R.string.device_app_later);
                        else {
                            int hour = min / 60;
                            if (hour < 24) date = context.getString(R.string.device_app_more) + " " + String.valueOf(hour) + " " + context.getString(R.string.device_app_hour) + " " + context.getString(R.string.device_app_later);
                            else {
                                int day = hour / 24;
                                date = context.getString(R.string.device_app_more) + " " + String.valueOf(day) + " " + context.getString(R.string.device_app_day) + " " + context.getString(R.string.device_app_later);
                            }
                        }
                    }
                    tvi_date.setText(date);
                    date = model.getDate();
                    tvi_date1.setText(date + " " + model.getTime());
                    //если отчеты, то дату проверки и статут трекера не показываем
                    if (isMyTaxi) {
                        tvi_date.setVisibility(View.GONE);
                        tvi = (TextView) findViewById(R.id.text_date_title);
                        tvi.setVisibility(View.GONE);
                    }
                }

                tvi = (TextView) findViewById(R.id.text_tracker);
                String curActot = String.valueOf(model.getAct());
                String status;
                if (curActot.equals("1")) {
                    status = context.getResources().getString(R.string.device_info_turnon);
                } else {
                    status = context.getResources().getString(R.string.device_info_turnoff);
                }
                tvi.setText(status);
                //если отчеты, то дату проверки и статут трекера не показываем
                if (isMyTaxi) {
                    tvi.setVisibility(View.GONE);
                } else tvi.setVisibility(View.VISIBLE);

                tvi = (TextView) findViewById(R.id.text_speed);
                String spd = model.getSpeed()
                        + " " + context.getResources().getString(R.string.device_info_spd);
                tvi.setText(spd);
                tvi = (TextView) findViewById(R.id.text_azimuth);
                tvi.setText(String.valueOf(model.getAzimuth()));
                tvi = (TextView) findViewById(R.id.text_altitude);
                tvi.setText(String.valueOf(model.getAltitude()));

                TextView tvi_vErr = (TextView) findViewById(R.id.valid_title);
                LinearLayout gps_layout = (LinearLayout) findViewById(R.id.gps_layout);
                CardView buttonToGo = (CardView) findViewById(R.id.send_button_card);
                TextView buttonToGoText = (TextView) findViewById(R.id.distance_text);

                if ((model.getLatitude() != 0) && (model.getLongitude() != 0)) {
                    buttonToGo.setOnClickListener(v -> PathOnOff(1, current_device, buttonToGoText, R.string.viewer_distance, R.string.viewer_distance_stop, true));
                } else {
                    buttonToGo.setVisibility(View.GONE);
                }

                if (model.getGPSData(context).equals("")) {
                    gps_layout.setVisibility(View.GONE);
                } else {
                    gps_layout.setVisibility(View.VISIBLE);
                    tvi_vErr.setText(Html.fromHtml(model.getGPSData(context)));
                }

                tvi = (TextView) findViewById(R.id.glonass_text);
                //при отчетах данных по GLONASS нет, нужно убрать слой
                LinearLayout glonass_layout = (LinearLayout) findViewById(R.id.glonass_layout);
                if (model.getGlonassData(context).equals("")) {
                    glonass_layout.setVisibility(View.GONE);
                } else {
                    glonass_layout.setVisibility(View.VISIBLE);
                    tvi.setText(Html.fromHtml(model.getGlonassData(context)));
                }

                TextView tvi_gsmErr = (TextView) findViewById(R.id.gsm_text);
                LinearLayout gsm_layout = (LinearLayout) findViewById(R.id.gsm_layout);
                if (model.getGsmData(context).equals("")) {
                    gsm_layout.setVisibility(View.GONE);
                } else {
                    gsm_layout.setVisibility(View.VISIBLE);
                    tvi_gsmErr.setText(Html.fromHtml(model.getGsmData(context)));
                }
                TextView tvi_apps = (TextView) findViewById(R.id.app_text);
                LinearLayout app_layout = (LinearLayout) findViewById(R.id.app_layout);
                if (model.getAppData(context).equals("")) {
                    app_layout.setVisibility(View.GONE);
                } else {
                    app_layout.setVisibility(View.VISIBLE);
                    tvi_apps.setText(Html.fromHtml(model.getAppData(context)));
                }

                TextView tvi_temp = (TextView) findViewById(R.id.temp_text);
                LinearLayout temp_layout = (LinearLayout) findViewById(R.id.temp_layout);
                if (model.getTemperature(context).equals("")) {
                    temp_layout.setVisibility(View.GONE);
                } else {
                    temp_layout.setVisibility(View.VISIBLE);
                    tvi_temp.setText(Html.fromHtml(model.getTemperature(context)));
                }
                tvi = (TextView) findViewById(R.id.bat_text);
                LinearLayout bat_layout = (LinearLayout) findViewById(R.id.bat_layout);
                if (model.getBatteryData(context).equals("")) {
                    bat_layout.setVisibility(View.GONE);
                } else {
                    bat_layout.setVisibility(View.VISIBLE);
                    tvi.setText(Html.fromHtml(model.getBatteryData(context)));
                }

                TextView tvi_motion = (TextView) findViewById(R.id.motion_text);
                LinearLayout motion_layout = (LinearLayout) findViewById(R.id.motion_layout);
                if (model.getMotionData(context).equals("")) {
                    motion_layout.setVisibility(View.GONE);
                } else {
                    motion_layout.setVisibility(View.VISIBLE);
                    tvi_motion.setText(Html.fromHtml(model.getMotionData(context)));
                }

                TextView tvi_odometr = (TextView) findViewById(R.id.odo_text);
                LinearLayout odometr_layout = (LinearLayout) findViewById(R.id.odo_layout);
                if (model.getOdometrData(context).equals("")) {
                    odometr_layout.setVisibility(View.GONE);
                } else {
                    odometr_layout.setVisibility(View.VISIBLE);
                    tvi_odometr.setText(Html.fromHtml(model.getOdometrData(context)));
                }

                TextView tvi_accel = (TextView) findViewById(R.id.accel_text);
                LinearLayout accel_layout = (LinearLayout) findViewById(R.id.accel_layout);
                if (model.getAccelData(context).equals("")) {
                    accel_layout.setVisibility(View.GONE);
                } else {
                    accel_layout.setVisibility(View.VISIBLE);
                    tvi_accel.setText(Html.fromHtml(model.getAccelData(context)));
                }
                TextView tvi_signal = (TextView) findViewById(R.id.signal_text);
                LinearLayout signal_layout = (LinearLayout) findViewById(R.id.signal_layout);
                if (model.getSignalData(context).equals("")) {
                    signal_layout.setVisibility(View.GONE);
                } else {
                    signal_layout.setVisibility(View.VISIBLE);
                    tvi_signal.setText(Html.fromHtml(model.getSignalData(context)));
                }

                TextView tvi_sos = (TextView) findViewById(R.id.sos_text);
                LinearLayout sos_layout = (LinearLayout) findViewById(R.id.sos_layout);
                if (model.getSosData(context).equals("")) {
                    sos_layout.setVisibility(View.GONE);
                } else {
                    sos_layout.setVisibility(View.VISIBLE);
                    tvi_sos.setText(Html.fromHtml(model.getSosData(context)));
                }

                TextView tvi_event = (TextView) findViewById(R.id.event_text);
                ImageView tvi_event_icon = (ImageView) findViewById(R.id.event_image);
                LinearLayout event_layout = (LinearLayout) findViewById(R.id.event_layout);
                if (model.getEventsData(context).equals("")) {
                    event_layout.setVisibility(View.GONE);
                } else {
                    event_layout.setVisibility(View.VISIBLE);
                    if (model.getEventcode().equals("customtext")) {
                        tvi_event_icon.setImageResource(R.drawable.eventgreen);
                    } else {
                        if (model.getWieventcode() == 1) {
                            tvi_event_icon.setVisibility(View.GONE);
                        } else {
                            tvi_event_icon.setImageResource(R.drawable.sh_first);
                        }
                    }
                    tvi_event.setText(Html.fromHtml(model.getEventsData(context)));
                }

                TextView tvi_big = (TextView) findViewById(R.id.big_text);
                LinearLayout big_layout = (LinearLayout) findViewById(R.id.big_layout);
                if (model.getBigData(context).equals("")) {
                    big_layout.setVisibility(View.GONE);
                } else {
                    big_layout.setVisibility(View.VISIBLE);
                    tvi_big.setText(Html.fromHtml(model.getBigData(context)));
                }

                TextView tvi_in = (TextView) findViewById(R.id.in_text);
                LinearLayout in_layout = (LinearLayout) findViewById(R.id.in_layout);
                if (model.getInputData(context).equals("")) {
                    in_layout.setVisibility(View.GONE);
                } else {
                    in_layout.setVisibility(View.VISIBLE);
                    tvi_in.setText(Html.fromHtml(model.getInputData(context)));
                }

                TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

                ScrollView scrollInfo = (ScrollView) findViewById(R.id.scroll_main);
                ScrollView scrollZone = (ScrollView) findViewById(R.id.scroll_zone);
                RelativeLayout scrollTrackLayout = (RelativeLayout) findViewById(R.id.track_layout);
                ScrollView scrollTrack = (ScrollView) findViewById(R.id.scroll_track);
                ScrollView scrollTrackFilter = (ScrollView) findViewById(R.id.scroll_filter);
                ImageView buttonTrackSort = (ImageView) findViewById(R.id.track_sort_button);
                TextView titleTrackSort = (TextView) findViewById(R.id.track_title);
                TextView textDenyZone = (TextView) findViewById(R.id.zone_deny);

                RelativeLayout scrollState = (RelativeLayout) findViewById(R.id.scroll_state);
                FrameLayout scrollRttCom = (FrameLayout) findViewById(R.id.fragment_layout);
                FrameLayout scrollRttConf = (FrameLayout) findViewById(R.id.fragment1_layout);
                ImageView circleBtn = (ImageView) findViewById(R.id.set_button);
                RecyclerView smsComRec = (RecyclerView) findViewById(R.id.sms_recycle);
                RelativeLayout scrollComSms = (RelativeLayout) findViewById(R.id.sms_layout);

                TextView smsNoDataText = (TextView) findViewById(R.id.sms_no_data);
                LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.sms_btn_layout);
                Button buttonSmsCreate = (Button) findViewById(R.id.sms_create_button);
                Button buttonSmsAssign = (Button) findViewById(R.id.sms_assign_button);

                buttonTrackSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scrollTrack.getVisibility() == View.VISIBLE) {
                            buttonTrackSort.setImageResource(R.drawable.ic_date_track);
                            scrollTrackFilter.setVisibility(View.VISIBLE);
                            scrollTrack.setVisibility(View.INVISIBLE);
                            titleTrackSort.setText(context.getString(R.string.info_tab_track_filter));
                        } else {
                            buttonTrackSort.setImageResource(R.drawable.ic_sort);
                            scrollTrackFilter.setVisibility(View.INVISIBLE);
                            scrollTrack.setVisibility(View.VISIBLE);
                            titleTrackSort.setText(context.getString(R.string.info_tab_track_main));
                        }
                    }
                });

                Button deleteOne = (Button) findViewById(R.id.delete_button);
                Button deleteAll = (Button) findViewById(R.id.deleteall_button);

                tabLayout.getTabAt(0).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(1).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(2).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(3).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(4).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(5).view.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(6).view.setVisibility(View.VISIBLE);
                circleBtn.setVisibility(View.VISIBLE);

                ArrayList<Boolean> isTabShow;

                if (inputPref.contains("info_dlg_tabs")) {
                    String show = inputPref.getString("info_dlg_tabs", "");
                    if (show.contains("{}") || show.length() == 0) {
                        //старый формат
                        isTabShow = new ArrayList<>();
                        isTabShow.add(0, true);
                        isTabShow.add(1, true);
                        isTabShow.add(2, true);
                        isTabShow.add(3, true);
                        isTabShow.add(4, true);
                        isTabShow.add(5, true);
                        //перекодируем в новый формат
                        inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                    } else {
                        try {
                            isTabShow = new Gson().fromJson(show, new TypeToken<ArrayList<Boolean>>() {
                            }.getType());
                        } catch (Exception ignored) {
                            isTabShow = new ArrayList<>();
                            isTabShow.add(0, true);
                            isTabShow.add(1, true);
                            isTabShow.add(2, true);
                            isTabShow.add(3, true);
                            isTabShow.add(4, true);
                            isTabShow.add(5, true);
                            //перекодируем в новый формат
                            inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                        }
                    }
                } else {
                    isTabShow = new ArrayList<>();
                    isTabShow.add(0, true);
                    isTabShow.add(1, true);
                    isTabShow.add(2, true);
                    isTabShow.add(3, true);
                    isTabShow.add(4, true);
                    isTabShow.add(5, true);
                    //перекодируем в новый формат
                    inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                }

                if (isTabShow.size() == 5) {
                    // установка обновления, которое еще не конфигурировали
                    isTabShow.add(5, true);
                    inputPref.edit().putString("info_dlg_tabs", new Gson().toJson(isTabShow)).commit();
                }

                if (!isTabShow.get(0)) {
                    //трек
                    tabLayout.getTabAt(1).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(1)) {
                    //зоны
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(2)) {
                    //изменения состояния
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(3)) {
                    //конфигурация
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(4)) {
                    //команды
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }
                if (!isTabShow.get(5)) {
                    //смс
                    tabLayout.getTabAt(6).view.setVisibility(View.GONE);
                }

                //смс команды

                boolean isLimit;
                isLimit = (device == null || device.GetUsername().equals(getString(R.string.mydevice)) || !device.getPhone().isEmpty());
                if ((tarifParams != null && (tarifParams.getPinCode() != 0 || inputPref.getString("pref_lgt_login", "").contains("*"))) || !isLimit) {
                    //скрываем
                    tabLayout.getTabAt(6).view.setVisibility(View.GONE);
                } else {
                    String smsList = inputPref.getString("sms_collection_" + inputPref.getString("pref_lgt_login", ""), "");
                    ArrayList<SmsCollection> itemsCollection;

                    if (smsList == null || smsList.length() == 0) {
                        itemsCollection = null;
                    } else {
                        itemsCollection = new Gson().fromJson(smsList, new TypeToken<ArrayList<SmsCollection>>() {
                        }.getType());
                    }
                    if (itemsCollection == null) itemsCollection = new ArrayList<SmsCollection>();

                    if (itemsCollection != null) {
                        ArrayList commands = null;
                        //поиск данных по трекеру у которого переход
                        for (SmsCollection temp : itemsCollection) {
                            if (temp.getAssignedTrackers().contains(code)) {
                                commands = temp.getSmsList();
                            }
                        }
                        if (commands == null) {
                            //показываем пустой список
                            commands = new ArrayList<>();
                            smsNoDataText.setVisibility(View.VISIBLE);
                            buttonsLayout.setVisibility(View.VISIBLE);
                            smsNoDataText.setText(R.string.sms_nodata_dialog);
                        } else {
                            if (commands != null && commands.size() == 0) {
                                // есть коллекция, но нет смс команд
                                smsNoDataText.setVisibility(View.VISIBLE);
                                buttonsLayout.setVisibility(View.GONE);
                                smsNoDataText.setText(R.string.sms_command_nodata_dialog);
                            } else {
                                //фоновый текст и кнопки нужно убрать
                                smsNoDataText.setVisibility(View.GONE);
                                buttonsLayout.setVisibility(View.GONE);
                            }
                        }

                        //создание кнопок
                        buttonSmsCreate.setOnClickListener(v -> {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                            Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                            intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                            intent.setAction("createcommand");
                            startActivityForResult(intent, 500);
                        });

                        if (itemsCollection != null && itemsCollection.size() == 0) {
                            //кнопку "назначит комманду" нужно заблокировать
                            buttonSmsAssign.setEnabled(false);
                            buttonSmsAssign.setTextColor(getResources().getColor(R.color.colorNavHeader));
                        }


                        //создание кнопок
                        buttonSmsAssign.setOnClickListener(v -> {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                            Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                            intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                            intent.setAction("assigncommand");
                            intent.putExtra("code", code);
                            startActivityForResult(intent, 500);
                        });

                        class ClickListener implements android.content.DialogInterface.OnClickListener {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                infoDialog.setVisibility(View.GONE);
                                dismissInfoDialog();

                                Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                                intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                                intent.setAction("assigncommand");
                                intent.putExtra("code", code);
                                startActivityForResult(intent, 500);
                            }
                        }
                        SmsCommandAdapter smsAdapter = new SmsCommandAdapter(Activity_Main.this, commands, device, () -> new AlertDialog.Builder(Activity_Main.this)
                                .setTitle(R.string.warning_title)
                                .setMessage(R.string.no_phone_set)
                                .setPositiveButton(R.string.enter_phone, new ClickListener())
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                })
                                .show()
                        );

                        smsComRec.setLayoutManager(new LinearLayoutManager(Activity_Main.this));
                        smsComRec.setAdapter(smsAdapter);
                    }
                }

                if (device.GetModel().toLowerCase().contains("realtimetracker") && device.GetModel().toLowerCase().contains("android") && device.GetUsername().equals(getString(R.string.mydevice)) && device.getTestDevice() != 1) {
                    //активируем вкладки конфигурирования и команд
                    if (isTabShow.get(3)) {
                        tabLayout.getTabAt(4).view.setVisibility(View.VISIBLE);
                    }
                    if (isTabShow.get(4)) {
                        tabLayout.getTabAt(5).view.setVisibility(View.VISIBLE);
                    }
                } else {
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("rttconf");
                    if (fragment != null) {
                        Logger.v("RTTViewer_Activity_Main", "RttConf not null", false);
                    } else Logger.v("RTTViewer_Activity_Main", "RttConf is null", false);
                }

                if (device.GetHideCode().equals("86456123453142658763587") || device.getTestDevice() == 1){
                    tabLayout.getTabAt(1).view.setVisibility(View.GONE); //скрываем трек
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE); //скрываем геозоны
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE); //скрываем состояние
                    circleBtn.setVisibility(View.GONE); //скрываем шестерню
                }

                boolean isTracker = (!inputPref.getString("pref_lgt_login", "").equals("") && !inputPref.getString("pref_lgt_passwd", "").equals(""))
                        && (inputPref.getString("pref_lgt_login", "").equals("") || !inputPref.getString("pref_lgt_login", "").contains("*"))
                        && (inputPref.getInt("apppass", 0) == 0);
                if (!isTracker) {
                    isTracker = true;
                } else isTracker = false;

                if (tarifType == 4) {
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }
                //кнопки для смарттрек
                if (isTracker) {
                    circleBtn.setVisibility(View.GONE);
                    if (noTrack != 0) { tabLayout.getTabAt(1).view.setVisibility(View.GONE); }
                    tabLayout.getTabAt(2).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(3).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(4).view.setVisibility(View.GONE);
                    tabLayout.getTabAt(5).view.setVisibility(View.GONE);
                }


                FragmentManager fm = getSupportFragmentManager();

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        textDenyZone.setVisibility(View.GONE);
                        switch (tab.getPosition()) {
                            case 0: //информация
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.VISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 1: //трек
                                String trackSortFull = settings.getString("track_params", "");
                                List<Calendar> calendarList = new ArrayList<>();
                                if (startDate.contains("0000-00-00") && stopDate.contains("0000-00-00")) {
                                    calendarList.add(Calendar.getInstance());
                                } else {
                                    long startDateLong = parseStringDate(startDate);
                                    long stopDateLong = parseStringDate(stopDate);
                                    if (startDateLong != 0 || stopDateLong != 0) {
                                        if (startDateLong != 0 && stopDateLong != 0) {
                                            Calendar startDateTmp = Calendar.getInstance();
                                            if (startDateTmp.getTimeInMillis() < startDateLong) {
                                                startDateTmp.setTime(new Date(startDateLong));
                                            } else {
                                                //если текущая дата больше - берем дату окончания
                                                if (startDateTmp.getTimeInMillis() > stopDateLong) {
                                                    startDateTmp.setTime(new Date(stopDateLong));
                                                }
                                            }
                                            calendarList.add(startDateTmp);
                                        } else {
                                            if (startDateLong != 0 && stopDateLong == 0) {
                                                Calendar startDateTmp = Calendar.getInstance();
                                                if (startDateTmp.getTimeInMillis() < startDateLong) {
                                                    startDateTmp.setTime(new Date(startDateLong));
                                                }
                                                calendarList.add(startDateTmp);
                                            } else {
                                                if (stopDateLong != 0 && startDateLong == 0) {
                                                    Calendar startDateTmp = Calendar.getInstance();
                                                    if (startDateTmp.getTimeInMillis() > stopDateLong) {
                                                        startDateTmp.setTime(new Date(stopDateLong));
                                                    }
                                                    calendarList.add(startDateTmp);
                                                }
                                            }
                                        }
                                    } else calendarList.add(Calendar.getInstance());
                                }
                                if (!trackSortFull.equals("")) {
                                    trackParams = new Gson().fromJson(trackSortFull, new TypeToken<TrackPath.TrackParams>() {}.getType());
                                    trackParams.getDate().clear();
                                    trackParams.setDate(calendarList);
                                } else {
                                    trackParams = new TrackPath.TrackParams();
                                    trackParams.setDate(calendarList);
                                }

                                setTrackParams();

                                initParamsDialogLayout(getWindow().getDecorView().getRootView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        clickShowTrackDeviceInfo();
                                    }
                                });
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.VISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 2: //геозоны
                                scrollZone.setVisibility(View.VISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                if (zone != null && zone.getResultCode() == 1) {
                                    initZoneDialogLayout(getWindow().getDecorView().getRootView(), null);
                                } else if (zone != null && zone.getResultCode() == 3) {
                                    textDenyZone.setVisibility(View.VISIBLE);
                                    scrollZone.setVisibility(View.GONE);
                                } else {
                                    loadGeozone();
                                }
                                break;
                            case 3: //состояние датчиков
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.VISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                initDeviceStateDialogLayout(getWindow().getDecorView().getRootView(), null);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 4: //конфигурация
                                scrollRttConf.setVisibility(View.VISIBLE);
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 5: //команды
                                scrollRttCom.setVisibility(View.VISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.INVISIBLE);
                                break;
                            case 6: //смс
                                scrollRttCom.setVisibility(View.INVISIBLE);
                                scrollRttConf.setVisibility(View.INVISIBLE);
                                scrollZone.setVisibility(View.INVISIBLE);
                                scrollTrackLayout.setVisibility(View.INVISIBLE);
                                scrollInfo.setVisibility(View.INVISIBLE);
                                scrollState.setVisibility(View.INVISIBLE);
                                scrollComSms.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                };
                tabLayout.addOnTabSelectedListener(tabListener);

                //для конфигурации
                if (tabLayout.getTabAt(4).view.getVisibility() == View.VISIBLE && fm.findFragmentByTag("rtt_conf") == null) {
                    settings_editor.putString("rtt_imei", device.getImei()).commit();
                    RttConfFragment rttConfFragment = new RttConfFragment();
                    fm.beginTransaction().replace(R.id.fragment1_layout, rttConfFragment, "rtt_conf").commit();
                }
                //для комманд
                if (tabLayout.getTabAt(5).view.getVisibility() == View.VISIBLE && fm.findFragmentByTag("rtt_com") == null) {
                    settings_editor.putString("rtt_imei", device.getImei()).commit();
                    RttComFragment rttComFragment = new RttComFragment();
                    fm.beginTransaction().replace(R.id.fragment_layout, rttComFragment, "rtt_com").commit();
                }

                circleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                        Intent intent = new Intent(Activity_Main.this, InfoDialogSettingsActivity.class);
                        startActivity(intent);
                    }
                });

                final TrackPath.OnDateRequestCompete listener = new TrackPath.OnDateRequestCompete() {
                    @Override
                    public void OnRequestComplete(String errorCode) {
                        if (errorCode != null && errorCode.length() != 0) {
                            if (errorCode.contains("1000")) {
                                //сообщаем о необходимости перезагрузки треков
                                CustomTools.ShowToast(context, context.getString(R.string.del_ok_hint));
                                Intent intents = new Intent("need_reload_tracks");
                                context.sendBroadcast(intents);
                            }
                            if (errorCode.contains("1001")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1001_hint));
                            }
                            if (errorCode.contains("1002")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1002_hint));
                            }
                            if (errorCode.contains("1003")) {
                                CustomTools.ShowToast(context, context.getString(R.string.del_1003_hint));
                            }
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                        }
                    }
                };

                View.OnClickListener deleteListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences setingTarif = PreferenceManager.getDefaultSharedPreferences(context);
                        int typeTarif = setingTarif.getInt("tarif_type", 4);
                        if (typeTarif == 3) {
                            infoDialog.setVisibility(View.GONE);
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
                            builder.setTitle(context.getString(R.string.block_device_title))
                                    .setMessage(context.getString(R.string.del_point_warning))
                                    .setIcon(R.drawable.ic_warning_dialog)
                                    .setCancelable(false)
                                    .setPositiveButton(context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    if (v.getId() == R.id.delete_button) {
                                                        TrackPath.deletePoints(context, deviceInfoCode, model.getDate(), model.getId(), TrackPath.DeletePointType.SINGLE, listener);
                                                    } else {
                                                        TrackPath.deletePoints(context, deviceInfoCode, model.getDate(), model.getId(), TrackPath.DeletePointType.ALL, listener);
                                                    }
                                                    infoDialog.setVisibility(View.GONE);
                                                    dismissInfoDialog();
                                                    dialog.cancel();
                                                }
                                            })
                                    .setNegativeButton(context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    infoDialog.setVisibility(View.VISIBLE);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
                            alert.show();
                        } else {
                            infoDialog.setVisibility(View.GONE);
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
                            builder.setTitle(context.getString(R.string.block_device_title))
                                    .setMessage(context.getString(R.string.delete_tarif_error))
                                    .setIcon(R.drawable.ic_warning_dialog)
                                    .setCancelable(false)
                                    .setNegativeButton(context.getString(R.string.close),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    infoDialog.setVisibility(View.VISIBLE);
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
                            alert.show();
                        }
                    }
                };
                deleteOne.setOnClickListener(deleteListener);
                deleteAll.setOnClickListener(deleteListener);
            } catch (NullPointerException e) {
                Logger.e("show device info", "", e, false);
            }
        }

        infoDialog.setVisibility(View.VISIBLE);
    }
}
