/*
 * Loads the notification rules for one device identifier on a background task and publishes them
 * through LiveData. The rules are parsed from a JSON array whose first object carries a server
 * result code. A status field records whether the last load succeeded, came back empty, failed,
 * had no network, or fell back to a copy cached in default shared preferences under the identifier
 * plus "_notify". Save and delete change a copy of the current list, send the whole list to the
 * server, and publish the copy and update the status only on code 1000. Both always post the raw
 * server code through a separate LiveData. The factory passes the identifier to the constructor,
 * which starts the first load.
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
import com.google.gson.annotations.SerializedName;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyViewModel extends AndroidViewModel {

    /**
     * Status values held in result and read through getResult; loading can set any of the five,
     * while save and delete set only OK or EMPTY.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_NO_CONNECTION = 3;
    public static final int RESULT_BUFFER_READ = 4;

    private final String Tag = "NotifyViewModel";
    /**
     * Assigned at the end of each constructor, so getInstance returns null before any model exists
     * and the newest model afterwards.
     */
    private static NotifyViewModel instance;
    private MutableLiveData<ArrayList<Notify>> listLiveData = new MutableLiveData<>();
    private MutableLiveData<String> sendData = new MutableLiveData<>();

    private String imei;
    /**
     * Written from background tasks and read through getResult; it starts as RESULT_OK (0).
     */
    private int result = 0;

    /**
     * One notification rule; Gson maps the JSON keys named in SerializedName, and flapping uses
     * its own field name. The three flags are stored as 0 or 1 integers and exposed as booleans.
     */
    public static class Notify{

        @SerializedName("param")
        private String id;
        @SerializedName("pmin")
        private float min;
        @SerializedName("pmax")
        private float max;
        @SerializedName("pminen")
        private int useMin;
        @SerializedName("pmaxen")
        private int useMax;
        @SerializedName("pminmaxen")
        private int interval;
        @SerializedName("perc")
        private int percent;
        private int flapping;
        @SerializedName("typenotify")
        private int notifyType;

        /**
         * The boolean flags become stored integers, e.g. useMin true is stored as 1 and interval
         * false as 0.
         */
        public Notify(String id, float min, float max, boolean useMin, boolean useMax, boolean interval, int percent, int flapping, int notifyType) {
            this.id = id;
            this.min = min;
            this.max = max;
            this.useMin = useMin ? 1 : 0;
            this.useMax = useMax ? 1 : 0;
            this.interval = interval ? 1 : 0;
            this.percent = percent;
            this.flapping = flapping;
            this.notifyType = notifyType;
        }

        /**
         * Gson uses a no-argument constructor when one exists, so any key missing from the JSON
         * keeps the empty id or zero set here.
         */
        public Notify() {
            id = "";
            min = 0;
            max = 0;
            useMin = 0;
            useMax = 0;
            interval = 0;
            percent = 0;
            flapping = 0;
            notifyType = 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getFlapping() {
            return flapping;
        }

        public void setFlapping(int flapping) {
            this.flapping = flapping;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        /**
         * Only a stored 1 counts as enabled; any other number the server sends, such as 2, reads
         * as false.
         */
        public boolean isUseMin() {
            return this.useMin == 1;
        }

        public boolean isUseMax() {
            return this.useMax == 1;
        }

        public boolean isInterval() {
            return this.interval == 1;
        }

        public void setInterval(boolean interval){
            this.interval = interval ? 1 : 0;
        }

        public void setUseMin(boolean useMin){
            this.useMin = useMin ? 1 : 0;
        }

        public void setUseMax(boolean useMax){
            this.useMax = useMax ? 1 : 0;
        }
    }

    public static NotifyViewModel getInstance(){
        return instance;
    }

    /**
     * Returns the same LiveData on every call; its value stays null until the first load finishes.
     */
    public LiveData<ArrayList<Notify>> getData() {
        ArrayList<Notify> dataList = new ArrayList<>();
        return listLiveData;
    }

    public MutableLiveData<String> getSendData() {
        return sendData;
    }

    private void loadData(){
        new AsyncTask<Void, Void, ArrayList<Notify>>(){

            @Override
            protected ArrayList<Notify> doInBackground(Void... voids) {
                // Reset to OK first, so later assignments in this method and in parseNotify decide
                // the final status.
                result = RESULT_OK;
                Logger.v(Tag, "Start data loading", false);
                String answer = "";
                ArrayList<Notify> out = new ArrayList<>();
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    answer = Commons.loadTrackerNotify(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + answer, false);
                    out = parseNotify(answer);
                } else {
                    result = RESULT_NO_CONNECTION;
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
                // A fresh answer is cached only on OK or EMPTY; otherwise the cached copy is
                // parsed if one exists. Example: with no network and a stored answer, result is
                // NO_CONNECTION, the cache is parsed and result becomes BUFFER_READ, even if that
                // parse had set ERROR.
                if(result == RESULT_OK || result == RESULT_EMPTY) {
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the background thread.
                    sharedPreferences.edit().putString(imei + "_notify", answer).commit();
                }else {
                    String answerPrefs = sharedPreferences.getString(imei + "_notify", "");
                    if(answerPrefs.length() != 0) {
                        out = parseNotify(answerPrefs);
                        result = RESULT_BUFFER_READ;
                    }
                }
                return out;
            }

            // A null or empty answer gives ERROR and an empty list. Code 1000 parses every element
            // of "data", 10061 gives EMPTY, and any other code gives ERROR. A JSONException also
            // gives ERROR but returns any items already added.
            private ArrayList<Notify> parseNotify(String answer){
                ArrayList<Notify> out = new ArrayList<>();
                try {
                    if (answer == null || answer.length() == 0) {
                        result = RESULT_ERROR;
                    }else {
                        JSONArray jsonArray = new JSONArray(answer);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int res = 0;
                        // A missing or null result key leaves res at 0, which falls through to the
                        // error branch.
                        if (!jsonObject.isNull("result")) {
                            res = jsonObject.getInt("result");
                        }
                        // 1000 - server success, 10061 - no notifications stored
                        if (res == 1000) {
                            jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into JSON text for Gson; a JSON null
                                // element yields a null item, which the check below skips.
                                String itemJson = jsonArray.get(i).toString();
                                Notify item = new Gson().fromJson(itemJson, Notify.class);
                                if (item != null) {
                                    out.add(item);
                                }
                            }
                        } else if (res == 10061) {
                            result = RESULT_EMPTY;
                        } else {
                            result = RESULT_ERROR;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = RESULT_ERROR;
                }
                return out;
            }

            @Override
            protected void onPostExecute(ArrayList<Notify> data) {
                Logger.v(Tag, "Data load complete", false);
                // onPostExecute runs on the main thread, so setValue can be used directly here.
                listLiveData.setValue(data);
            }
        }.execute();
    }

    /**
     * Returns the status of the most recent load, save or delete, whichever finished last.
     */
    public int getResult(){
        int r = result;
        return r;
    }

    /**
     * Sets the status back to OK (0) before loading; observers keep the old list until the new one
     * is set.
     */
    public void reload(){
        this.result = 0;
        loadData();
    }

    /**
     * Starts the load before registering as the static instance, so the first list arrives later
     * through onPostExecute.
     */
    public NotifyViewModel(Application application, String imei) {
        super(application);
        Logger.v(Tag, "Create model", false);
        this.imei = imei;
        loadData();
        instance = this;
    }

    /**
     * With an empty edit, the rule with the same id is replaced, or the rule is appended if none
     * matches. Otherwise the rule whose id equals edit is replaced, which lets the id change;
     * nothing changes if no id matches. Example: for [a, b], rule b with edit "" gives [a, b'],
     * and with edit "a" gives [b', b].
     */
    public void sendNotifyToServer(final String imei, final Notify notify, final String edit){
        Logger.v(Tag, "Send parameter to server", false);
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                // Works on a copy so the published list changes only after the server accepts it;
                // this expects a loaded list, because copying a null value throws.
                ArrayList<Notify> value = new ArrayList<>(getData().getValue());
                if(edit.length() == 0){
                    boolean find = false;
                    int itemId = 0;
                    for(int i = 0; i < value.size(); i++){
                        if(value.get(i).getId().equals(notify.getId())){
                            find = true;
                            itemId = i;
                            break;
                        }
                    }
                    if(find){
                        value.set(itemId, notify);
                    }else{
                        value.add(notify);
                    }
                }else{
                    for(int i = 0; i < value.size(); i++){
                        if(value.get(i).getId().equals(edit)){
                            value.set(i, notify);
                            break;
                        }
                    }
                }
                // This local shadows the status field. It becomes -1 for an empty answer and holds
                // the server code otherwise, staying 0 if the answer cannot be parsed.
                int result = 0;
                String answer = Commons.sendTrackerNotify(getApplication().getApplicationContext(), imei, value);
                Logger.v(Tag, "Send result: " + answer, false);
                if (answer == null || answer.length() == 0) {
                    result = -1;
                }else {
                    try {
                        JSONArray jsonArray = new JSONArray(answer);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        result = jsonObject.getInt("result");
                        // postValue is used because this runs off the main thread; any code other
                        // than 1000 leaves both the list and the status unchanged.
                        if(result == 1000){
                            NotifyViewModel.this.result = RESULT_OK;
                            listLiveData.postValue(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The code is posted as text in every case, e.g. "1000" on success, "-1" for no
                // answer or "0" after a parse failure.
                sendData.postValue(String.valueOf(result));
                return null;
            }
        }.execute();
    }

    /**
     * Removes the first rule whose id matches from a copy; if none matches, the unchanged list is
     * still sent to the server.
     */
    public void deleteNotify(final String imei, final Notify notify){
        Logger.v(Tag, "Deleting notify. Send parameter to server", false);
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                ArrayList<Notify> value = new ArrayList<>(getData().getValue());
                for(int i = 0; i < value.size(); i++){
                    if(value.get(i).getId().equals(notify.getId())){
                        value.remove(i);
                        break;
                    }
                }
                int result = 0;
                String answer = Commons.sendTrackerNotify(getApplication().getApplicationContext(), imei, value);
                Logger.v(Tag, "Send result: " + answer, false);
                if (answer == null || answer.length() == 0) {
                    result = -1;
                }else {
                    try {
                        JSONArray jsonArray = new JSONArray(answer);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        result = jsonObject.getInt("result");
                        // After a successful delete, the status becomes EMPTY when no rules
                        // remain, matching the EMPTY result that loading gives for 10061.
                        if(result == 1000){
                            if(value.size() != 0) {
                                NotifyViewModel.this.result = RESULT_OK;
                            }else {
                                NotifyViewModel.this.result = RESULT_EMPTY;
                            }
                            listLiveData.postValue(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendData.postValue(String.valueOf(result));
                return null;
            }
        }.execute();
    }

    /**
     * create ignores modelClass and always builds a NotifyViewModel from the stored application
     * and identifier. Each call starts a new load and replaces the static instance.
     */
    public static class NotifyViewModelFactory implements ViewModelProvider.Factory {

        private Application mApplication;
        private String imei;

        public NotifyViewModelFactory(Application application, String imei) {
            mApplication = application;
            this.imei = imei;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new NotifyViewModel(mApplication, imei);
        }
    }
}
