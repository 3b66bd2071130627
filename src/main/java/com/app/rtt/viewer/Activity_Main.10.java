package com.app.rtt.viewer;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.settings.MainSettingsFragment;
import com.app.rtt.settings.TarifParams;
import com.google.android.material.navigation.NavigationView;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver,
        CheckLoginTaskComplete {

    private Overlay_MyLocation myLocationoverlay;
    private ArrayList<Commons.DeviceInfo> devices;

    private MapController mMapController;
    private MapView mMapView;

    private int noTrack = 0;
    private int chat = 0;
    private String startDate = "";
    private String stopDate = "";

    private GeoPoint current_device;
    private boolean center_on_device;

    private TrackerPathViewModel trackerPathViewModel;
    private boolean path_activated;

    private NavigationView navigationView;
    private Toolbar toolbar;
    private CardView errorCard;
    private boolean isMyLocation;
    private int tarifType;
    private int size;

    private SharedPreferences.Editor settings_editor;
    private SharedPreferences settings;
    private TextView update_data_text;

    private TarifParams tarifParams;

    /**
     * Установить папку приложения
     *
     * @param uri путь
     */
    private boolean setAppFolder(Uri uri) {

        if (uri != null) {
            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);
            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "app_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_app_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            // установка папки логов
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Logger.setLogFolder(uri);

            //- если вновь выбранный путь и путь на карты/тайлы совпадают и путь к картам не выбран
            // как папка, то считываем его также и как к папке для карт тоже
            if (( settings.getString("pref_map_folder", "")).equals(path)
               && settings.getString("map_folder_tree", "").isEmpty()){
               settings_editor.putString("map_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь к mapsforge совпадают и путь к mapsforge
            // не выбран как папка, то считываем его также и как к папке mapsforge
            if ((settings.getString("pref_mapsforge_folder", "")).equals(path)
                    && settings.getString("mapsforge_folder_tree", "").isEmpty()) {
                settings_editor.putString("mapsforge_folder_tree", uri.toString()).commit();
            }
            return true;
        }

        return false;
    }

    /**
     * Установить папку карт
     *
     * @param uri путь
     */
    private boolean setMapFolder(Uri uri) {

        if (uri != null) {
            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);

            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "map_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_map_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            //- если вновь выбранный путь и путь к папке приложения совпадают и папка приложения не выбрана
            // как папка, то считываем его также и как к папке приложения
            if (settings.getString("pref_app_folder", "").equals(path)
                    && settings.getString("app_folder_tree", "").isEmpty()){
                settings_editor.putString("app_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь к mapsforge совпадают и путь к mapsforge
            // не выбран как папка, то считываем его также и как к папке mapsforge
            if ((settings.getString("pref_mapsforge_folder", "")).equals(path)
                    && settings.getString("mapsforge_folder_tree", "").isEmpty()) {
                settings_editor.putString("mapsforge_folder_tree", uri.toString()).commit();
            }

            return true;
        }
        return false;
    }

    /**
     * Установить папку mapsforge
     *
     * @param uri путь
     */
    private boolean setMapsforgeFolder(Uri uri) {
        if (uri != null) {

            String path = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);

            // Записываем выбранную папку в файл с настройками
            if (!FileUtils.writeStorageFolder(this, uri, "mapsforge_folder_tree")) {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
                return false;
            } else {
                // сохраняем папку
                settings_editor.putString("pref_mapsforge_folder", path).commit(); // commit - чтобы сразу же сохранить параметры
            }

            //- если вновь выбранный путь и путь к папке приложения совпадают и папка приложения не выбрана
            // как папка, то считываем его также и как к папке приложения
            if (settings.getString("pref_app_folder", "").equals(path)
                    && settings.getString("app_folder_tree", "").isEmpty()) {
                settings_editor.putString("app_folder_tree", uri.toString()).commit();
            }

            //- если вновь выбранный путь и путь на карты/тайлы совпадают и путь к картам
            // не выбран как папка, то считываем его также и как к папке для карт
            if (settings.getString("pref_map_folder", "").equals(path)
                    && settings.getString("map_folder_tree", "").isEmpty()) {
                settings_editor.putString("map_folder_tree", uri.toString()).commit();
            }

            return true;
        }
        return false;
    }

    private void reloadMapData()
    {
        double zoom = 0;
        IGeoPoint map_center = null;
        if(mMapView != null)
            zoom = mMapView.getZoomLevelDouble();

        if(mMapView != null)
           map_center = mMapView.getMapCenter();

        FrameLayout map = (FrameLayout)findViewById(R.id.viewer_mapview);
        if(mMapView != null) {
            map.removeView(mMapView);
            mMapView = null;
        }

        if(errorCard != null)
            errorCard.setVisibility(View.GONE);

        CardView noDeviceCard = (CardView)findViewById(R.id.nodevice_card);
        noDeviceCard.setVisibility(View.GONE);

        setStartParams();
        init_map();
        createActivity();

        if(path_activated) {
            // если координаты есть, то инициализация пути
            if(trackerPathViewModel.getStopLocation() != null &&
                    trackerPathViewModel.getPointType() != -1)
                DrawPathToDevice(trackerPathViewModel.getStopLocation(),
                        trackerPathViewModel.getPointType(),
                            trackerPathViewModel.getPathMode());
        }

        if(mMapView != null && mMapController != null) {
            if (zoom != 0 && map_center != null) {
                mMapController.setZoom(zoom);
                mMapController.setCenter(map_center);
                StartTimer();
            }
            else
            {
                if(current_device != null)
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapController.setCenter(current_device);
                        }
                    });
            }
        }
    }

    private void getBalance() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int reg_state = settings.getInt("reg_state", -1);
        final String login = settings.getString("pref_lgt_login", "");
        final String passwd = settings.getString("pref_lgt_passwd", "");

        if (((login.equals("") || passwd.equals("")) || reg_state > 0))
            return;

        Connection.TaskAccountInfo info = new Connection.TaskAccountInfo(this.getApplicationContext());

        info.delegate = new CheckLoginTaskComplete() {
            @Override
            public void checkLoginProcessFinish(String result) {
                if (result != null && !result.equals("")) {
                    try {
                        Logger.d("RTTViewer_Activity_Main", "Load account finished", false);
                        JSONObject jObj = new JSONObject(result);
                        if (jObj.getString("result").equals("1000")) {

                            if(tarifParams == null) {
                                tarifParams = new TarifParams(getApplicationContext());
                            }

                            boolean denyEnglishLanguage  = tarifParams.isDenyEnglishLanguage();
                            boolean denyRussianLanguage  = tarifParams.isDenyRussianLanguage();

                            tarifParams.setParamsFromJson(result);

                            if(tarifParams.isDenyEnglishLanguage()) {

                                // записываем язык в настройки
                                String current_language = getResources().getConfiguration().locale.getLanguage();
                                settings.edit().putString("pref_language", "2").commit();

                                if(!denyEnglishLanguage) {
                                    // запоминаем позицию интервала автообновления, чтобы восстановить её после смены языка
                                    final String[] pref_val = getResources().getStringArray(R.array.update_time);
                                    int update_id = 0;
                                    for(int i=0; i < pref_val.length; i++)
                                        if(pref_val[i].equals(settings.getString("pref_auto_update_position", ""))) update_id = i;

                                    Commons.setLocale(Activity_Main.this, 2);

                                    MainSettingsFragment.set_web_param_table(Activity_Main.this);

                                    settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[update_id])
                                            .commit();

                                    setRewriteWebParams();
                                    recreate();
                                }
                            }

                            if(tarifParams.isDenyRussianLanguage()) {
                                // записываем язык в настройки
                                String current_language = getResources().getConfiguration().locale.getLanguage();
                                settings.edit().putString("pref_language", "1").commit();

                                if(!denyRussianLanguage) {
                                    // запоминаем позицию интервала автообновления, чтобы восстановить её после смены языка
                                    final String[] pref_val = getResources().getStringArray(R.array.update_time);
                                    int update_id = 0;
                                    for (int i = 0; i < pref_val.length; i++)
                                        if (pref_val[i].equals(settings.getString("pref_auto_update_position", ""))) update_id = i;

                                    Commons.setLocale(Activity_Main.this, 1);

                                    MainSettingsFragment.set_web_param_table(Activity_Main.this);

                                    settings.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[update_id])
                                            .commit();

                                    setRewriteWebParams();
                                    recreate();
                                }
                            }

                            checkEnabledLanguage();

                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*")) {
                                // проверяем - нужно ли скрыть данные об аккаунте
                                if (tarifParams.isHideFinance() || tarifParams.isHideAccount()) {

                                     String str_title = " ";
                                    if(!tarifParams.isHideAccount()) {
                                        // "Аккаунт *************"
                                        str_title = getString(R.string.nav_account_name) + " " +  login ;
                                    }
                                    else if(!tarifParams.isHideFinance() && tarifParams.isBalanceVisible()) {
                                        // " Баланс 0.8 "
                                        str_title =  " " +  getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ";
                                    }
                                    else
                                        str_title = "";

                                    toolbar.setTitle(str_title.length() > 0 ? str_title :
                                            getString(R.string.app_name));

                                } else {
                                    // Показываем обычный баланс
                                    if(tarifParams.isBalanceVisible())
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login + " " + getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ");
                                    else
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login);
                                }
                            }
                            else {

                                if (!tarifParams.isHideFinance() && !tarifParams.isHideAccount()) {
                                    if (tarifParams.isBalanceVisible()) {
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login + " " +
                                                getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " " + jObj.getString("vlt"));
                                    }
                                    else
                                        toolbar.setTitle(getString(R.string.nav_account_name) + " " + login);

                                }
                                else {
                                    String str_title = " ";
                                    if(!tarifParams.isHideAccount()) {
                                        str_title = getString(R.string.nav_account_name) + " " + login;
                                    }
                                    else if(!tarifParams.isHideFinance() && tarifParams.isBalanceVisible())
                                    {
                                        // " Баланс 0.8 USD"
                                        str_title =  " " +  getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " "  + jObj.getString("vlt");
                                    }
                                    else
                                        str_title = "";

                                    toolbar.setTitle(str_title.length() > 0 ? str_title :
                                                getString(R.string.app_name));
                                }
                            }

                            Menu nav_Menu = navigationView.getMenu();

                            MenuItem account_name = nav_Menu.findItem(R.id.nav_name);
                            account_name.setTitle(getString(R.string.nav_account_name) + " " + login);

                            MenuItem tarif_name = nav_Menu.findItem(R.id.nav_tarif);

                            MenuItem item_device = nav_Menu.findItem(R.id.nav_device);

                            if(tarifParams.isHideSettings()){
                                item_device.setVisible(false);
                            }

                            String webPlatform = WebApi.getMonitoringPlatform(Activity_Main.this, "");
                            if(!webPlatform.equals("") && !WebApi.equalMainDomain(webPlatform))
                                tarif_name.setEnabled(false);
                            else
                                tarif_name.setEnabled(true);

                            Button tracker_button = (Button)findViewById(R.id.tracker_button);

                            if(tarifParams.isHideSettings())
                                tracker_button.setVisibility(View.GONE);
                            else
                                tracker_button.setVisibility(View.VISIBLE);

                            if(tarifParams.isHideAccount())
                                 account_name.setTitle(getString(R.string.quit_account));

                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*")) {
                                tarif_name.setTitle(getString(R.string.nav_account_tarif) + " -");
                            } else {
                                tarif_name.setTitle(getString(R.string.nav_account_tarif) + " " + jObj.getString("tarname"));
                            }

                            tarif_name.setVisible(true);

                            tarifType = tarifParams.getTarifType();

                            if (!jObj.isNull("notrack"))
                                noTrack = jObj.getInt("notrack");
                            else
                                noTrack = 0;

                            if (!jObj.isNull("chat")) chat = jObj.getInt("chat");

                            if (!jObj.isNull("start")) startDate = jObj.getString("start");

                            if (!jObj.isNull("stop")) stopDate = jObj.getString("stop");

                            MenuItem balance = (MenuItem) nav_Menu.findItem(R.id.nav_balance);
                            if (!settings.getString("pref_lgt_login", "").equals("") &&
                                    settings.getString("pref_lgt_login", "").contains("*"))
                            {
                                if(!tarifParams.isHideFinance()) {
                                    if(tarifParams.isBalanceVisible()) {
                                        // "Баланс 0.8 "
                                        balance.setTitle(getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " ");
                                        balance.setVisible(true);
                                    } else
                                        balance.setVisible(false);
                                }
                                else {
                                    balance.setVisible(false);
                                }
                            }
                            else {
                                if(!tarifParams.isHideFinance()) {
                                    if(tarifParams.isBalanceVisible()) {
                                        // "Баланс 0.8 USD"
                                        balance.setTitle(getString(R.string.nav_account_balance) + " " + tarifParams.getBalance() + " " + jObj.getString("vlt"));
                                        balance.setVisible(true);
                                    } else
                                        balance.setVisible(false);
                                }
                                else {
                                        balance.setVisible(false);
                                }
                            }

                            // при закрытом аккаунте запрещаем нажимать на кнопку "Баланс"
                            if(tarifParams.isDenyPay()) {
                                balance.setEnabled(false);
                            }

                        } else if(jObj.getString("result").equals("1002")) {
                        } else if(jObj.getString("result").equals("1003")) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        info.execute(login, passwd, Commons.getCurrentLocale(this.getApplicationContext()));
    }

    private boolean isBalanceVisible()
    {
        String acctype = settings.getString("rst", "0000");
        return Integer.parseInt(String.valueOf(acctype.charAt(0))) == 0;
    }

    private void SetBntSelect() {
        if (devices == null)
            devices = new ArrayList<>();
        else
            devices.clear();
        try {
            devices = Commons.ParseDevices(this,
                    settings.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            Logger.e("RTTViewer_Activity_Main", "", e, false);
        }

        createLinkDevices();
        CreateDevicesList();
    }

    private void SetBntUpdateData() {
        update_data_text = findViewById(R.id.update_data_text);
        LinearLayout bntUpdate = (LinearLayout) findViewById(R.id.update_data);
        bntUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                boolean isChecked = false;
                for (Commons.DeviceInfo d: devices) {
                    if (d.isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
                if(!isChecked) {
                    if(devices.size() != 0)
                       CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_noactive_toast1));
                    else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_noactive_toast));
                } else if(settings.getString("pref_lgt_login", "").equals("") &&
                        settings.getString("pref_lgt_passwd", "").equals("")) {
                    showDemoAlert();
                } else if(!settings.getString("pref_lgt_login", "").equals("") &&
                        settings.getString("pref_lgt_login", "").contains("*"))
                {
                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available));
                } else if (settings.getInt("apppass", 0) != 0) {
                    Commons.showAlertDialog(Activity_Main.this, getString(R.string.option_not_available1));
                } else {
                    createZoneDialog();
                }
            }
        });
    }

    private void SetBtnCentred() {
        ImageButton rewind = (ImageButton) findViewById(R.id.btn_go_to_device);

        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationoverlay != null)
                    myLocationoverlay.disableFollowLocation();

                if (current_device != null)
                {
                    center_on_device = true;
                    isMyLocation = false;
                    mMapController.animateTo(current_device);
                    mMapController.setCenter(current_device);
                    // задаем положение с севера вверх
                    mMapView.setMapOrientation(0);
                    ShowTrackersPosition(true);
                    DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                }
            }
        });
    }

    private void SetBtnNext() {
        ImageButton next = (ImageButton) findViewById(R.id.btn_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 - следующее устройство
                IterateDevices(0);
            }
        });
    }

    private void SetBtnPreviouse() {
        ImageButton previouse = (ImageButton) findViewById(R.id.btn_previouse);

        previouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 - предыдущее устройство
                IterateDevices(1);
            }
        });
    }

}
