/*
 * Loads a device's RTT configuration from the server in the background and publishes it through
 * LiveData; it also uploads an edited configuration and asks the device to return its own. Each
 * operation runs in an AsyncTask that checks the network connection and calls a Commons helper
 * with the stored imei. It then reads the "result" code from the first object of the JSON array
 * reply and writes a RESULT_* constant into the shared result field. The constructor starts the
 * first load and reload() repeats it; observers read rttConfig, a separate copy in
 * rttConfigMutableLiveData, sendState and getState.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RttConfViewModel extends AndroidViewModel {

    /**
     * Set by every constructor call, so it points to the most recently created model until
     * setInstance replaces it.
     */
    private static RttConfViewModel instance;

    private static final String Tag = "RttConfViewModel";

    /**
     * Receives its own copy of each loaded config, made by serializing and re-parsing it with
     * Gson, so changes to one object do not show in the other.
     */
    private MutableLiveData<RttConfig> rttConfigMutableLiveData;

    /**
     * Holds one of the RESULT_* values for the latest operation. Each task resets it to RESULT_OK
     * when it starts and sets it from a worker thread, so getResult can return a value from a task
     * that is still running.
     */
    private int result = 0;
    private String imei;

    /**
     * Posted after each send attempt: index 0 holds the server's result code for the upload and
     * index 1 the last command status. Either stays 0 when that step is not reached.
     */
    private MutableLiveData<int[]> sendState;

    private MutableLiveData<RttConfig> rttConfig;

    /**
     * Replaced with an empty SparseBooleanArray on construction and again after each load
     * completes.
     */
    private MutableLiveData<SparseBooleanArray> stateConfig;

    /**
     * Posted by getConfigFromDevice as text of the form "first,second"; -1 marks a code that was
     * never read.
     */
    private MutableLiveData<String> getState;

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_NO_CONNECTION = 3;
    public static final int RESULT_JSON_FORMAT_ERROR = 4;

    /**
     * Passes the Application and imei to the constructor; it ignores modelClass and always builds
     * a RttConfViewModel, so the cast only holds when that class is requested.
     */
    public static class RttConfViewModelFactory implements ViewModelProvider.Factory {

        private Application mApplication;
        private String imei;

        public RttConfViewModelFactory(Application application, String imei) {
            mApplication = application;
            this.imei = imei;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) (new RttConfViewModel(mApplication, imei));
        }

    }

    /**
     * The LiveData fields are created before loadData is called because its onPostExecute writes
     * to them.
     */
    public RttConfViewModel(Application application, String imei) {
        super(application);
        rttConfigMutableLiveData = new MutableLiveData<>();
        rttConfig = new MutableLiveData<>();
        stateConfig = new MutableLiveData<>();
        sendState = new MutableLiveData<>();
        getState = new MutableLiveData<>();
        Logger.v(Tag, "Create model", false);
        this.imei = imei;
        // Starts the asynchronous load; its results reach observers later through rttConfig and
        // rttConfigMutableLiveData.
        loadData();
        instance = this;
        stateConfig.setValue(new SparseBooleanArray());
    }

    public static RttConfViewModel getInstance() {
        return instance;
    }

    public static void setInstance(RttConfViewModel inst) {
        instance = inst;
    }

    public MutableLiveData<String> getState() {
        return getState;
    }

    /**
     * Fetches the config on a worker thread, removes malformed schedule fields and deserializes it
     * with Gson. onPostExecute then publishes the result on the main thread. On no connection or
     * an empty reply, an empty RttConfig is still published and result tells the cases apart.
     */
    private void loadData() {
        AsyncTask<Void, Void, RttConfig> task = new AsyncTask<Void, Void, RttConfig>() {
            @Override
            protected RttConfig doInBackground(Void... allVoids) {
                result = RESULT_OK;
                Logger.v(Tag, "Get rtt config file for imei " + imei, false);
                RttConfig rttConfig = new RttConfig();
                try {
                    // Waits half a second before the request; an interruption is only logged and
                    // the load continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    String res = Commons.getRttConfig(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + res, false);
                    // A null reply becomes empty, so the JSONObject parses below throw and change
                    // nothing, and the later length check sets RESULT_ERROR.
                    if (res == null)
                        res = "";
                    JSONObject jsonObject = null;
                    JSONObject deviceModulesJson = null;
                    // Drop the wifi schedule if it is not a valid JSON array
                    try {
                        // If the reply is not a JSON object, for example an array, this throws
                        // while jsonObject is still null, so res is left unchanged.
                        jsonObject = new JSONObject(res);
                        String scheduledInter = null;
                        if (!jsonObject.isNull("wifi_schedule")) {
                            scheduledInter = jsonObject.getString("wifi_schedule");
                            // The schedule is read as a string and parsed only as a check; the
                            // parsed array is discarded.
                            new JSONArray(scheduledInter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (jsonObject != null && !jsonObject.isNull("wifi_schedule")) {
                            jsonObject.remove("wifi_schedule");
                            // res is rebuilt without the invalid field, so Gson never sees it.
                            res = jsonObject.toString();
                        }
                    }
                    // Drop the adaptive track if it is not a valid JSON array
                    try {
                        jsonObject = new JSONObject(res);
                        String fullTimeModeInter = null;
                        if (!jsonObject.isNull("full_time_mode")) {
                            deviceModulesJson = jsonObject.getJSONObject("full_time_mode");
                            if (!deviceModulesJson.isNull("adaptive_track")) {
                                fullTimeModeInter = deviceModulesJson.getString("adaptive_track");
                                new JSONArray(fullTimeModeInter);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (deviceModulesJson != null && !deviceModulesJson.isNull("adaptive_track")) {
                            deviceModulesJson.remove("adaptive_track");
                            try {
                                // Stores the trimmed full_time_mode object under its key before
                                // res is rebuilt from jsonObject.
                                jsonObject.put("full_time_mode", deviceModulesJson);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            res = jsonObject.toString();
                        }
                    }
                    if (res != null && res.length() != 0) {
                        // Starts at 1000, so a reply that is not a JSON array keeps 1000 and goes
                        // on to Gson parsing. Only an array whose first object has another code
                        // skips parsing: [{"result":1002}] gives res_cod 1002, which is stored in
                        // the empty RttConfig.
                        int res_cod = 1000;
                        try {
                            JSONArray jsonArray = new JSONArray(res);
                            JSONObject jo = jsonArray.getJSONObject(0);
                            if (!jo.isNull("result"))
                                res_cod = jo.getInt("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (res_cod == 1000) {
                            try {
                                // If Gson throws, rttConfig stays the empty instance. If a later
                                // step throws, such as a null pointer from missing screens, the
                                // partly processed parsed object is returned with RESULT_ERROR.
                                rttConfig = new Gson().fromJson(res, RttConfig.class);
                                if (rttConfig.getFullTimeMode() != null)
                                    rttConfig.getFullTimeMode().parseAdaptiveModes();
                                rttConfig.setResult(res_cod);
                                // Move the third screen to the front and insert the parameters and map screens
                                if ((rttConfig.getScreens().getScreens().size() >= 3) &&
                                        (rttConfig.getScreens().getScreens().size() < 6)) {
                                    RttConfig.Screens.Screen sm = rttConfig.getScreens().getScreens().get(2);
                                    RttConfig.Screens.Screen e;
                                    rttConfig.getScreens().getScreens().add(0, sm);
                                    rttConfig.getScreens().getScreens().remove(3);
                                    // Both inserted screens have available and first set to 0.
                                    e = new RttConfig.Screens.Screen();
                                    e.setAvailable(0);
                                    e.setFirst(0);
                                    e.setName("parameters");
                                    rttConfig.getScreens().getScreens().add(1, e);
                                    e = new RttConfig.Screens.Screen();
                                    e.setAvailable(0);
                                    e.setFirst(0);
                                    e.setName("map");
                                    rttConfig.getScreens().getScreens().add(2, e);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                result = RESULT_JSON_FORMAT_ERROR;
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = RESULT_ERROR;
                            }
                        } else {
                            rttConfig.setResult(res_cod);
                        }
                    } else {
                        result = RESULT_ERROR;
                    }
                } else {
                    result = RESULT_NO_CONNECTION;
                }
                return rttConfig;
            }
            // Runs on the main thread, so setValue is allowed here. rttConfigMutableLiveData gets
            // a Gson round-trip copy, so its observers never hold the same object as rttConfig's.
            protected void onPostExecute(RttConfig ret) {
                Logger.v(Tag,"Data load complete", false);
                rttConfig.setValue(ret);
                stateConfig.setValue(new SparseBooleanArray());
                rttConfigMutableLiveData.setValue(new Gson().fromJson(new Gson().toJson(ret), RttConfig.class));
            }
        };
        task.execute();
    }

    /**
     * Uploads data to the server. If the server answers 1000 and send is true, it tells the device
     * to fetch the config and polls the command status. The outcome is posted to sendState from
     * the worker thread with postValue.
     */
    public void sendConfigToServer(final String data, final boolean send) {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                result = RESULT_OK;
                int[] state = {0, 0};
                Logger.v(Tag, "Send rtt config file. Data: " + data, false);
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    String res = Commons.setRttConfig(getApplication().getApplicationContext(), imei, data);
                    Logger.v(Tag, "Load result: " + res, false);
                    if (res != null && res.length() != 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(res);
                            JSONObject jo = jsonArray.getJSONObject(0);
                            if (!jo.isNull("result"))
                                state[0] = jo.getInt("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the upload code is not 1000 or send is false, state[1] stays 0.
                        if (state[0] == 1000 && send) {
                            Logger.v(Tag, "Send command to download config to device.", false);
                            Logger.v(Tag, "Send result: " + Commons.sendConfigToDevice(getApplication().getApplicationContext(), imei), false);
                            int t = 0;
                            String com_res;
                            // Poll the command status until it is executed or the attempts run out
                            do {
                                com_res = Commons.getCommandStatus(getApplication().getApplicationContext(), imei);
                                Logger.v(Tag, "Command status: " + com_res, false);
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                t++;
                            } while (!com_res.contains("1009") && t < 5);
                            // If the last status reply is not a JSON array, the JSONException
                            // skips the cleanup below and state[1] stays 0.
                            try {
                                JSONArray jsonArray = new JSONArray(com_res);
                                JSONObject jo = jsonArray.getJSONObject(0);
                                if (!jo.isNull("result"))
                                    state[1] = jo.getInt("result");
                                // Any final status other than 1009, including 0 when the reply had
                                // no result, leads to sendCommand with 100, which the log calls
                                // deleting the command.
                                if (state[1] != 1009) {
                                    Logger.v(Tag, "Config not sended to device. Status: " + state[1] + " Deleting command from stack.", false);
                                    Logger.v(Tag, "Command delete answer: " + Commons.sendCommand(getApplication().getApplicationContext(), imei, 100), false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                        result = RESULT_ERROR;
                } else {
                    result = RESULT_NO_CONNECTION;
                }
                sendState.postValue(state);
                return null;
            }
        }.execute();
    }

    /**
     * Asks the server to request the config from the device; on code 1000 it polls the command
     * status the same way as the send. Here a JSON parse failure sets RESULT_ERROR, while in
     * sendConfigToServer it only logs.
     */
    public void getConfigFromDevice() {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                result = RESULT_OK;
                // Starts at -1 so unread codes can be told apart. No connection posts "-1,-1"; a
                // server reply with result 1002 posts "1002,-1".
                int[] state = {-1, -1};
                Logger.v(Tag, "Get rtt config file from device.", false);
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    String res = Commons.getConfigFromDevice(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + res, false);
                    if (res != null && res.length() != 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(res);
                            JSONObject jo = jsonArray.getJSONObject(0);
                            if (!jo.isNull("result"))
                                state[0] = jo.getInt("result");
                            if (state[0] == 1000) {
                                int t = 0;
                                String com_res;
                                // Poll the command status until it is executed or the attempts run out
                                do {
                                    // Sleeps before each status check, so the first query comes 3
                                    // s after the request.
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    com_res = Commons.getCommandStatus(getApplication().getApplicationContext(), imei);
                                    Logger.v(Tag, "Command status: " + com_res, false);
                                    t++;
                                } while (!com_res.contains("1009") && t < 5);
                                jsonArray = new JSONArray(com_res);
                                jo = jsonArray.getJSONObject(0);
                                if (!jo.isNull("result"))
                                    state[1] = jo.getInt("result");
                                if (state[1] != 1009) {
                                    Logger.v(Tag, "Config not loaded from device. Status: " + state[1] + " Deleting command from stack.", false);
                                    Logger.v(Tag, "Command delete answer: " + Commons.sendCommand(getApplication().getApplicationContext(), imei, 100), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            result = RESULT_ERROR;
                        }
                    } else {
                        result = RESULT_ERROR;
                    }
                }
                else
                    result = RESULT_NO_CONNECTION;
                // Posted on every path, including no connection and parse errors.
                getState.postValue(state[0] + "," + state[1]);
                return null;
            }
        }.execute();
    }

    public MutableLiveData<int[]> getSendState() {
        return sendState;
    }

    public MutableLiveData<SparseBooleanArray> getStateConfig() {
        return stateConfig;
    }

    public MutableLiveData<RttConfig> getRttConfig() {
        return rttConfig;
    }

    /**
     * Written by background tasks, so a read from the UI thread may reflect an operation still in
     * progress.
     */
    public int getResult() {
        return result;
    }

    /**
     * Sets result to 0 and starts a new load; a load still in progress is not stopped, and each
     * publishes when it finishes.
     */
    public void reload() {
        result = 0;
        loadData();
    }

    /**
     * Returns the LiveData holding the Gson copy, as opposed to getRttConfig.
     */
    public MutableLiveData<RttConfig> getRttConfigData() {
        return rttConfigMutableLiveData;
    }
}
