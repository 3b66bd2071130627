/*
 * Loads the telemetry values known for one tracker, identified by the imei passed in, and
 * publishes them as LiveData. The constructor starts loadData. Its background task first looks for
 * the device in the shared multi-device JSON kept in default shared preferences. If it is not
 * there, the task falls back to an HTTPS POST or to a per-device cached copy, then turns the
 * matched DeviceModel into an ordered list of name/value Parameter pairs. onPostExecute pushes
 * that list to listLiveData, while the result field records whether a device was found. The nested
 * factory lets ViewModelProvider build the model with the imei, and reload repeats the whole
 * lookup.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.deivcefragments.AvailableParamsFragment.Parameter;
import com.app.rtt.viewer.DeviceModel;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * As an AndroidViewModel it keeps the Application, which the background task uses through
 * getApplication() for every context it needs, so no Activity is referenced from the task.
 */
public class AvailableParamsViewModel extends AndroidViewModel {

    /**
     * Status codes exposed through getResult; since result starts at RESULT_OK and reload resets
     * it to RESULT_OK, only RESULT_ERROR carries information until a load has finished.
     */
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_OK = 0;
    private final String Tag = "AvailableParamsViewModel";
    /**
     * Written only in onPostExecute, once per load; an empty list is posted even when no device
     * was found, so observers need getResult to tell a failed lookup from a device with no
     * parameters.
     */
    private MutableLiveData<ArrayList<Parameter>> listLiveData = new MutableLiveData<>();
    /**
     * Holds three kinds of keys used here: the shared multi-device JSON, the stored login and
     * password, and the per-tracker cache stored under the imei followed by "_device_params".
     */
    private SharedPreferences preferences;
    private String imei;
    /**
     * Set by the background task just before it returns its list, so reading it from the LiveData
     * observer gives the status of the load that produced that list.
     */
    private int result = RESULT_OK;

    /**
     * Loading starts here, so creating the model through the factory is enough to trigger the
     * lookup; callers only need to observe getData().
     */
    public AvailableParamsViewModel(@NonNull Application application, String imei) {
        super(application);
        Logger.v("AvailableParamsViewModel", "Create model and load data", false);
        preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        this.imei = imei;
        loadData();
    }

    /**
     * Always returns the same LiveData instance, so an observer added after a load finishes still
     * receives the last posted list.
     */
    public LiveData<ArrayList<Parameter>> getData() {
        Logger.v("AvailableParamsViewModel", "Get model data", false);
        return listLiveData;
    }

    //Загрузка данных
    private void loadData() {
        // doInBackground runs on a worker thread, which keeps the HTTP request and the commit()
        // writes off the main thread; onPostExecute runs on the main thread, where setValue must
        // be called.
        new AsyncTask<Void, Void, ArrayList<Parameter>>() {
            @Override
            protected ArrayList<Parameter> doInBackground(Void... voids) {
                Logger.v(Tag, "Start data loading for tracker " + imei, false);
                ArrayList<Parameter> parameterArrayList = new ArrayList<>();

                // First source: an empty string from the default value skips parsing entirely and
                // leaves deviceModel null.
                String json = preferences.getString("multiple_device_position", "");
                ArrayList<DeviceModel> deviceModels = new ArrayList<>();
                DeviceModel deviceModel = null;
                if (json.length() != 0) {
                    deviceModels.addAll(DeviceModel.fromJson(getApplication().getApplicationContext(), json));
                    if (deviceModels.size() != 0) {
                        // The first device whose code equals the imei wins, and the loop stops
                        // there; later duplicates are ignored.
                        for (DeviceModel device : deviceModels) {
                            if (!device.getCode().equals(imei)) continue;
                            deviceModel = device;
                            break;
                        }
                    }
                }

                // Reached only when the shared list had no matching device, so the network or the
                // per-tracker cache is tried next.
                if (deviceModel == null) {
                    if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                        String username = preferences.getString("pref_lgt_login", "");
                        String pass = preferences.getString("pref_lgt_passwd", "");
                        // An empty stored login is sent as guest. The password hash is added only
                        // for a non-guest name, so a stored login of exactly "guest" also sends no
                        // password.
                        username = username.equals("") ? "guest" : username;
                        Map<String, String> params = new HashMap<>();
                        params.put("username", username);
                        params.put("code", imei);
                        params.put("tgst", "mda");
                        params.put("tgsv", "12");
                        // The request carries the MD5 hash of the stored password rather than the
                        // stored string itself.
                        String md5Pass = CustomTools.getMD5String(pass);
                        if (!username.equals("guest")) params.put("pass", md5Pass);
                        json = HttpTools.get_https_post_response(getApplication().getApplicationContext(), WebApi.getViewDevicePositionPhpPath(getApplication().getApplicationContext()), params);
                        // A null or empty response falls back to the cached copy, so a failed
                        // request can still produce a result if an earlier one was saved.
                        if (json == null || json.length() == 0)
                            json = preferences.getString(imei + "_device_params", "");
                        if (json != null && json.length() != 0) {
                            // Whichever JSON was used, fresh or cached, is written back under the
                            // per-tracker key, which lets the offline branch below find it on a
                            // later load.
                            preferences.edit().putString(imei + "_device_params", json).commit();
                            // deviceModels may already hold entries from the shared list, but none
                            // of them matched the imei, so the scan below still stops at the first
                            // match from this JSON.
                            deviceModels.addAll(DeviceModel.fromJson(getApplication().getApplicationContext(), json));
                            if (deviceModels.size() != 0) {
                                for (DeviceModel device : deviceModels) {
                                    if (!device.getCode().equals(imei)) continue;
                                    deviceModel = device;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without a network only the per-tracker cache is consulted; if it is
                        // empty, result is marked as an error here and deviceModel stays null.
                        json = preferences.getString(imei + "_device_params", "");
                        if (json != null && json.length() != 0) {
                            preferences.edit().putString(imei + "_device_params", json).commit();
                            deviceModels.addAll(DeviceModel.fromJson(getApplication().getApplicationContext(), json));
                            if (deviceModels.size() != 0) {
                                for (DeviceModel device : deviceModels) {
                                    if (!device.getCode().equals(imei)) continue;
                                    deviceModel = device;
                                    break;
                                }
                            }
                        } else {
                            result = RESULT_ERROR;
                        }
                    }
                } else {
                    // When the shared list already had the device, the per-tracker copy is
                    // deleted. A later offline load then succeeds only if the shared list still
                    // contains this imei.
                    preferences.edit().remove(imei + "_device_params").commit();
                }

                Logger.v("AvailableParamsViewModel", "Request result: " + json, false);

                // Fixed fields are added first, each only when its has-check passes, and always in
                // this order, so the displayed order does not depend on the JSON.
                if(deviceModel != null) {

                    ArrayList<DeviceModel.BigData> bigDataArrayList = deviceModel.getBigData();
                    String param;
                    if (deviceModel.hasSpeed()) {
                        // Speed is rounded to a whole number before formatting, e.g. 12.6 becomes
                        // "13"; altitude below is rounded the same way.
                        param = String.valueOf(Math.round(deviceModel.getSpeed()));
                        parameterArrayList.add(new Parameter("speed", param));
                    }
                    if (deviceModel.hasAzimuth()) {
                        param = String.valueOf(deviceModel.getAzimuth());
                        parameterArrayList.add(new Parameter("azimuth", param));
                    }
                    if (deviceModel.hasAltitude()) {
                        param = String.valueOf(Math.round(deviceModel.getAltitude()));
                        parameterArrayList.add(new Parameter("altitude", param));
                    }
                    if (deviceModel.hasBattery()) {
                        // The battery-related getters used here return text that is added
                        // unchanged, without rounding or String.valueOf.
                        param = deviceModel.getBattery();
                        parameterArrayList.add(new Parameter("battery", param));
                    }
                    if (deviceModel.hasPerBattery()) {
                        param = deviceModel.getPerbattery();
                        parameterArrayList.add(new Parameter("perbattery", param));
                    }
                    if (deviceModel.hasIntBattery()) {
                        param = deviceModel.getIntbattery();
                        parameterArrayList.add(new Parameter("intbattery", param));
                    }
                    if (deviceModel.hasExtBattery()) {
                        param = deviceModel.getExtbattery();
                        parameterArrayList.add(new Parameter("extbattery", param));
                    }
                    if (deviceModel.hasExtsBattery()) {
                        param = String.valueOf(deviceModel.getExtsbattery());
                        parameterArrayList.add(new Parameter("extsbattery", param));
                    }
                    if (deviceModel.hasGpsQuantity()) {
                        param = String.valueOf(deviceModel.getGpsquantity());
                        parameterArrayList.add(new Parameter("gpsquantity", param));
                    }
                    if (deviceModel.hasGpsAccuracy()) {
                        param = deviceModel.getGpsaccuracy() != 0 ? String.valueOf(deviceModel.getGpsaccuracy()) :
                                String.valueOf(Math.round(deviceModel.getGpsaccuracy()));
                        parameterArrayList.add(new Parameter("gpsaccuracy", param));
                    }
                    if (deviceModel.hasGpsHdop()) {
                        param = String.valueOf(deviceModel.getGpshdop());
                        parameterArrayList.add(new Parameter("gpshdop", param));
                    }
                    if (deviceModel.hasGpsNoant()) {
                        param = String.valueOf(deviceModel.getGpsnoant());
                        parameterArrayList.add(new Parameter("gpsnoant", param));
                    }
                    if (deviceModel.hasGlonassQuantity()) {
                        param = String.valueOf(deviceModel.getGlonassquantity());
                        parameterArrayList.add(new Parameter("glonassquantity", param));
                    }
                    if (deviceModel.hasGlonassAccuracy()) {
                        param = String.valueOf(deviceModel.getGlonassaccuracy());
                        parameterArrayList.add(new Parameter("glonassaccuracy", param));
                    }
                    if (deviceModel.hasGsmLevel()) {
                        param = String.valueOf(deviceModel.getGsmlevel());
                        parameterArrayList.add(new Parameter("gsmlevel", param));
                    }
                    if (deviceModel.hasGsmAccuracy()) {
                        param = String.valueOf(deviceModel.getGsmaccuracy());
                        parameterArrayList.add(new Parameter("gsmaccuracy", param));
                    }
                    if (deviceModel.hasGsmSim()) {
                        param = String.valueOf(deviceModel.getGsmnosim());
                        parameterArrayList.add(new Parameter("gsmnosim", param));
                    }
                    if (deviceModel.hasGsmNoant()) {
                        param = String.valueOf(deviceModel.getGsmnoant());
                        parameterArrayList.add(new Parameter("gsmnoant", param));
                    }
                    if (deviceModel.hasTemper()) {
                        param = String.valueOf(deviceModel.getTemper());
                        parameterArrayList.add(new Parameter("temper", param));
                    }
                    if (deviceModel.hasIntTemper()) {
                        param = String.valueOf(deviceModel.getInttemper());
                        parameterArrayList.add(new Parameter("inttemper", param));
                    }
                    if (deviceModel.hasExtTemper()) {
                        param = String.valueOf(deviceModel.getExttemper());
                        parameterArrayList.add(new Parameter("exttemper", param));
                    }
                    if (deviceModel.hasOilTemper()) {
                        param = String.valueOf(deviceModel.getOiltemper());
                        parameterArrayList.add(new Parameter("oiltemper", param));
                    }
                    if (deviceModel.hasCoolAntTemper()) {
                        param = String.valueOf(deviceModel.getCoolanttemper());
                        parameterArrayList.add(new Parameter("coolanttemper", param));
                    }
                    if (deviceModel.hasMotion()) {
                        param = String.valueOf(deviceModel.getMotion());
                        parameterArrayList.add(new Parameter("motion", param));
                    }
                    if (deviceModel.hasEngine()) {
                        param = String.valueOf(deviceModel.getEngine());
                        parameterArrayList.add(new Parameter("engine", param));
                    }
                    if (deviceModel.hasAcceleromter()) {
                        param = String.valueOf(deviceModel.getAccelerometer());
                        parameterArrayList.add(new Parameter("accelerometer", param));
                    }
                    if (deviceModel.hasAccelerometerX()) {
                        param = String.valueOf(deviceModel.getAccelerometerx());
                        parameterArrayList.add(new Parameter("accelerometerx", param));
                    }
                    if (deviceModel.hasAccelerometerY()) {
                        param = String.valueOf(deviceModel.getAccelerometery());
                        parameterArrayList.add(new Parameter("accelerometery", param));
                    }
                    if (deviceModel.hasAccelerometerZ()) {
                        param = String.valueOf(deviceModel.getAccelerometerz());
                        parameterArrayList.add(new Parameter("accelerometerz", param));
                    }
                    if (deviceModel.hasCarAlarm()) {
                        param = String.valueOf(deviceModel.getCaralarm());
                        parameterArrayList.add(new Parameter("caralarm", param));
                    }
                    if (deviceModel.hasCarShock()) {
                        param = String.valueOf(deviceModel.getCarshock());
                        parameterArrayList.add(new Parameter("carshock", param));
                    }
                    if (deviceModel.hasCarInclination()) {
                        param = String.valueOf(deviceModel.getCarinclination());
                        parameterArrayList.add(new Parameter("carinclination", param));
                    }
                    if (deviceModel.hasIn1()) {
                        param = String.valueOf(deviceModel.getIn1());
                        parameterArrayList.add(new Parameter("in1", param));
                    }
                    if (deviceModel.hasIn2()) {
                        param = String.valueOf(deviceModel.getIn2());
                        parameterArrayList.add(new Parameter("in2", param));
                    }
                    if (deviceModel.hasIn3()) {
                        param = String.valueOf(deviceModel.getIn3());
                        parameterArrayList.add(new Parameter("in3", param));
                    }
                    if (deviceModel.hasIn4()) {
                        param = String.valueOf(deviceModel.getIn4());
                        parameterArrayList.add(new Parameter("in4", param));
                    }
                    if (deviceModel.hasIn5()) {
                        param = String.valueOf(deviceModel.getIn5());
                        parameterArrayList.add(new Parameter("in5", param));
                    }
                    if (deviceModel.hasIn6()) {
                        param = String.valueOf(deviceModel.getIn6());
                        parameterArrayList.add(new Parameter("in6", param));
                    }
                    if (deviceModel.hasIn7()) {
                        param = String.valueOf(deviceModel.getIn7());
                        parameterArrayList.add(new Parameter("in7", param));
                    }
                    if (deviceModel.hasIn8()) {
                        param = String.valueOf(deviceModel.getIn8());
                        parameterArrayList.add(new Parameter("in8", param));
                    }
                    if (deviceModel.hasIn9()) {
                        param = String.valueOf(deviceModel.getIn9());
                        parameterArrayList.add(new Parameter("in9", param));
                    }

                    // Extra values from the big-data list are appended after all fixed fields and
                    // only when that list is non-null.
                    if(bigDataArrayList != null) {
                        deviceModel.getParams();
                        for (DeviceModel.BigData b : bigDataArrayList) {
                            // Entries whose data type is "3" are never listed.
                            if (!b.getDataType().equals("3")) {
                                boolean contain = false;
                                // Linear scan of the names already collected, including extras
                                // added earlier in this loop. For example, a big-data id "speed"
                                // is dropped when speed was already added, and a second entry
                                // repeating an earlier extra's id is dropped too.
                                for (Parameter param1 : parameterArrayList) {
                                    if (param1.getName().equals(b.getId())) {
                                        contain = true;
                                        break;
                                    }
                                }
                                if (!contain) {
                                    // The value is taken as the entry's string without any
                                    // formatting, unlike the rounded fixed fields.
                                    String p_val = b.getValue();
                                    parameterArrayList.add(new Parameter(b.getId(), p_val));
                                }
                            }
                        }
                    }

                    Logger.v(Tag, "Data loaded successfully", false);
                    // Overrides any error set in the offline branch, because finding the device is
                    // what counts as success.
                    result = RESULT_OK;
                } else {
                    Logger.v(Tag, "Data loaded failed", false);
                    // An empty list is still returned and posted, so observers always receive a
                    // value for each load.
                    result = RESULT_ERROR;
                }
                return parameterArrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<Parameter> parameterArrayList) {
                Logger.v(Tag, "Data load complete", false);
                // Replaces the whole list instead of merging, so the observer always sees exactly
                // the parameters from this load.
                listLiveData.setValue(parameterArrayList);
            }
        }.execute();
    }

    /**
     * Reflects the most recent load; while a load is running it still holds RESULT_OK, or the
     * value from the previous load if that load failed and no reload reset it.
     */
    public int getResult() {
        return result;
    }

    /**
     * Resets the status and starts a fresh task each time it is called. Every task that finishes
     * posts its own list, so with overlapping calls the task that finishes last decides the
     * visible data.
     */
    public void reload() {
        result = RESULT_OK;
        loadData();
    }

    //Фабрика для создания модели с передачей внешних данных
    public static class AvailableParamsViewModelFactory implements ViewModelProvider.Factory {

        private Application mApplication;
        private String imei;

        /**
         * Stores the arguments only; the model and its load are not created until
         * ViewModelProvider calls create.
         */
        public AvailableParamsViewModelFactory(Application application, String imei) {
            this.mApplication = application;
            this.imei = imei;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds an AvailableParamsViewModel, so this factory
            // must only be used to request that class. ViewModelProvider calls create only when no
            // instance is stored for the owner, so the constructor's load runs once per owner
            // rather than on every configuration change.
            return (T) new AvailableParamsViewModel(mApplication, imei);
        }
    }
}
