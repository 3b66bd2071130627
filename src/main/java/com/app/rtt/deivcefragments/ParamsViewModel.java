/*
 * Loads one tracker's self-defined parameters from the server on a background task, falls back to
 * a copy cached in default shared preferences when that fetch fails, and publishes the list
 * through LiveData. Adding, replacing or deleting a parameter copies the published list, applies
 * the change, sends the whole list back, and republishes it only when the server answers 1000; the
 * raw server code of every send goes out separately through sendData. The shared result field
 * records how the last load or accepted send ended and is read through getResult. Construction
 * starts the first load, and the nested factory supplies the device identifier.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamsViewModel extends AndroidViewModel {

    /**
     * Local status codes returned by getResult; they are distinct from the server's codes (1000,
     * 1006), which appear only through sendData.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_NO_CONNECTION = 3;
    public static final int RESULT_BUFFER_READ = 4;

    private final String Tag = "ParamsViewModel";
    /**
     * Written from background tasks and read by callers through getResult; starts at RESULT_OK,
     * which the load logic relies on to mean that no failure has happened yet.
     */
    private int result = 0;
    private MutableLiveData<ArrayList<SelfParameter>> listLiveData = new MutableLiveData<>();

    /**
     * Holds the most recently constructed model, assigned at the end of the constructor; it is
     * null until one has been created.
     */
    private static ParamsViewModel instance;
    /**
     * Carries the server result code of the last send as a string, "-1" when the response was null
     * or empty, or "0" when the response could not be parsed before the code was read.
     */
    private MutableLiveData<String> sendData = new MutableLiveData<>();

    private String imei;

    public ParamsViewModel(Application application, String imei) {
        super(application);
        Logger.v(Tag, "Create model", false);
        this.imei = imei;
        loadData();
        instance = this;
    }

    public static ParamsViewModel getInstance() {
        return instance;
    }

    /**
     * Returns the same LiveData on every call; its value stays null until the first load finishes.
     */
    public LiveData<ArrayList<SelfParameter>> getData() {
        ArrayList<SelfParameter> data = new ArrayList<>();
        return listLiveData;
    }

    public MutableLiveData<String> getSendData() {
        return sendData;
    }

    private void loadData() {
        new AsyncTask<Void, Void, ArrayList<SelfParameter>>() {
            @Override
            protected ArrayList<SelfParameter> doInBackground(Void... voids) {
                Logger.v(Tag, "Start data loading", false);

                ArrayList<SelfParameter> parameters = new ArrayList<>();

                String readResult = "";
                // The server is queried only when a connection is available; otherwise the status
                // becomes RESULT_NO_CONNECTION and readResult stays empty.
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    readResult = Commons.loadTrackerParams(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + readResult, false);
                    parameters = parseParams(readResult);
                } else {
                    result = RESULT_NO_CONNECTION;
                }

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());

                // RESULT_OK here means the fetch returned code 1000, because parseParams leaves
                // the status unchanged in that case; that response, or a 1006 response, is cached
                // under "<imei>_self_params". Any other outcome reads the cache instead and
                // reports RESULT_BUFFER_READ when the cache is non-empty, regardless of what
                // parsing the cached text set.
                if (result != RESULT_OK && result != RESULT_EMPTY) {
                    String str = preferences.getString(imei + "_self_params", "");
                    if (str.length() != 0) {
                        parameters = parseParams(str);
                        result = RESULT_BUFFER_READ;
                    }
                } else {
                    preferences.edit().putString(imei + "_self_params", readResult).commit();
                }

                return parameters;
            }

            // Expects a JSON array whose first object has "result" and, for 1000, a "data" object
            // keyed by parameter id. For example,
            // [{"result":1000,"data":{"p1":{"name":"Temp","unit":"C"}}}] yields one parameter with
            // id "p1", name "Temp" and unit "C". 1006 sets RESULT_EMPTY; other codes, empty input
            // or malformed JSON set RESULT_ERROR and return an empty list.
            private ArrayList<SelfParameter> parseParams(String readResult) {
                ArrayList<SelfParameter> parameters = new ArrayList<>();
                try {
                    if (readResult != null && readResult.length() != 0) {
                        JSONArray jsonArray = new JSONArray(readResult);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int resultCode = 0;
                        // A missing or null "result" leaves the code at 0, which falls through to
                        // RESULT_ERROR.
                        if (!jsonObject.isNull("result")) {
                            resultCode = jsonObject.getInt("result");
                        }

                        if (resultCode== 1000) {
                            JSONObject paramsObject = jsonObject.getJSONObject("data");
                            JSONArray index = paramsObject.names();
                            for (int i = 0; i < index.length(); i++) {
                                String temp = paramsObject.getJSONObject(index.get(i).toString()).toString();
                                SelfParameter param = new Gson().fromJson(temp, SelfParameter.class);

                                if (param!=null) {
                                    // The id comes from the object key, not from the parameter's
                                    // own fields, so it overrides any "id" inside the value.
                                    param.setId(index.get(i).toString());
                                    parameters.add(param);
                                }
                            }
                        }else if (resultCode==1006){
                            result = RESULT_EMPTY;
                        }else {
                            result = RESULT_ERROR;
                        }
                    }else {
                        result = RESULT_ERROR;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = RESULT_ERROR;
                }
                return parameters;
            }

            @Override
            protected void onPostExecute(ArrayList<SelfParameter> parameters) {
                Logger.v(Tag, "Data load complete", false);
                // onPostExecute runs on the main thread, so setValue is used here, whereas the
                // send and delete tasks publish from the background with postValue.
                listLiveData.setValue(parameters);
            }
        }.execute();
    }

    public int getResult() {
        return result;
    }

    /**
     * The status must be reset first: loadData never sets RESULT_OK itself, so a status left at
     * RESULT_ERROR would make a successful fetch be discarded in favour of the cache.
     */
    public void reload() {
        result = RESULT_OK;
        loadData();
    }

    /**
     * An empty edit means add-or-replace by the parameter's own id; otherwise edit is the id of
     * the entry to overwrite, which lets the id change. If no entry matches edit, the list is sent
     * unchanged. The imei argument, not the field, is used for the request.
     */
    public void sendParameterToServer(String imei, SelfParameter parameter, final String edit) {
        Logger.v(Tag, "Send parameter to server", false);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Works on a copy so the published list changes only after the server accepts the
                // new list.
                ArrayList<SelfParameter> params = new ArrayList<>(getData().getValue());

                if (edit.length()==0) {
                    int index = 0;
                    boolean exist = false;
                    for (int i = 0; i < params.size(); i++) {
                        if (params.get(i).getId().equals(parameter.getId())) {
                            exist = true;
                            index = i;
                            break;
                        }
                    }
                    if (exist) {
                        params.set(index, parameter);
                    }else {
                        params.add(parameter);
                    }
                }else {
                    for (int i = 0; i < params.size(); i++) {
                        if (params.get(i).getId().equals(edit)) {
                            params.set(i, parameter);
                            break;
                        }
                    }
                }

                // The complete list is sent, not only the changed entry.
                String readResult = Commons.sendTrackerParams(getApplication().getApplicationContext(), imei, params);
                Logger.v(Tag, "Send result: " + readResult, false);

                // This local variable shadows the status field, hence the qualified
                // ParamsViewModel.this.result below.
                int result = 0;
                if (readResult != null && readResult.length() != 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(readResult);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        result = jsonObject.getInt("result");
                        // Only code 1000 commits the list and sets RESULT_OK; other codes leave
                        // both the list and the status as they were, but are still reported
                        // through sendData.
                        if (result == 1000) {
                            ParamsViewModel.this.result = RESULT_OK;
                            listLiveData.postValue(params);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    result = -1;
                }
                sendData.postValue(String.valueOf(result));
                return null;
            }
        }.execute();
    }

    /**
     * Removes only the first entry whose id matches; when none matches, the unchanged list is
     * still sent.
     */
    public void deleteParameter(String imei, SelfParameter parameter) {
        Logger.v(Tag, "Send parameter to server", false);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<SelfParameter> params = new ArrayList<>(getData().getValue());

                for (int i = 0; i < params.size(); i++) {
                    if (params.get(i).getId().equals(parameter.getId())) {
                        params.remove(i);
                        break;
                    }
                }

                String readResult = Commons.sendTrackerParams(getApplication().getApplicationContext(), imei, params);
                Logger.v(Tag, "Send result: " + readResult, false);

                int result = 0;
                if (readResult != null && readResult.length() != 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(readResult);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        result = jsonObject.getInt("result");
                        if (result == 1000) {
                            // An accepted deletion that leaves no entries reports RESULT_EMPTY,
                            // matching the status a 1006 load produces.
                            if (params.size()!=0) {
                                ParamsViewModel.this.result = RESULT_OK;
                            }else {
                                ParamsViewModel.this.result = RESULT_EMPTY;
                            }
                            listLiveData.postValue(params);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    result = -1;
                }
                sendData.postValue(String.valueOf(result));
                return null;
            }
        }.execute();
    }

    /**
     * Passes the device identifier into the model's constructor, which the default provider
     * factory cannot do.
     */
    public static class ParamsViewModelFactory implements ViewModelProvider.Factory {
        private Application mApplication;
        private String imei;

        public ParamsViewModelFactory(Application application, String imei) {
            mApplication = application;
            this.imei = imei;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds a ParamsViewModel, so it is valid only when
            // that class is requested.
            return (T) new ParamsViewModel(mApplication, imei);
        }
    }

    /**
     * Gson deserialization target for one "data" entry. Gson uses the no-argument constructor, so
     * fields absent from the JSON keep its empty-string and false defaults.
     */
    public static class SelfParameter {
        private String id;
        private String name;
        private String unit;
        private boolean avg;
        private String avgwin;
        private boolean calibration;
        private String denominator;

        public SelfParameter(String id, String name, String unit, boolean avg, String avgwin, boolean calibration, String denominator) {
            this.id = id;
            this.name = name;
            this.unit = unit;
            this.avg = avg;
            this.avgwin = avgwin;
            this.calibration = calibration;
            this.denominator = denominator;
        }

        public SelfParameter() {
            this.id = "";
            this.name = "";
            this.unit = "";
            this.avg = false;
            this.avgwin = "";
            this.calibration = false;
            this.denominator = "";
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setAvg(boolean avg) {
            this.avg = avg;
        }

        public void setAvgwin(String avgwin) {
            this.avgwin = avgwin;
        }

        public void setCalibration(boolean calibration) {
            this.calibration = calibration;
        }

        public void setDenominator(String denominator) {
            this.denominator = denominator;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isAvg() {
            return avg;
        }

        public String getAvgwin() {
            return avgwin;
        }

        public boolean isCalibration() {
            return calibration;
        }

        public String getDenominator() {
            return denominator;
        }
    }
}
