/*
 * Loads the friend list of the tracker named by imei on a background AsyncTask, parses the JSON
 * reply, and publishes it as two LiveData lists: a baseline and a working list. A reply that
 * parses successfully is cached raw in the default shared preferences under imei + "_friends".
 * When there is no connection, or the reply is an error, the task parses that cached copy instead.
 * setImei starts the first load and reload repeats it. The result code is set before the lists are
 * posted, and observers read it when the lists arrive.
 */
package com.app.rtt.deivcefragments;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerFriendViewModel extends AndroidViewModel {

    private final String Tag = "TrackerFriendViewModel";

    private String imei;

    private MutableLiveData<Commons.DeviceInfo> tracker;
    private MutableLiveData<Commons.DeviceInfo> defTracker;

    private MutableLiveData<ArrayList<TrackerFriendFragment.Friend>> friendRequestData;

    private MutableLiveData<ArrayList<TrackerFriendFragment.Friend>> friendLoadedData;

    public final static int RESULT_OK = 0;
    public final static int RESULT_ERROR = 1;
    public final static int RESULT_EMPTY = 2;
    public final static int RESULT_NO_CONNECTION = 3;
    public final static int RESULT_BUFFER_READ = 4;

    /**
     * Written by the background task before it posts, and read on the main thread by the
     * fragment's observer.
     */
    private int result = RESULT_OK;

    public TrackerFriendViewModel(@NonNull Application application) {
        super(application);

        friendRequestData = new MutableLiveData<>();
        friendLoadedData = new MutableLiveData<>();
        tracker = new MutableLiveData<>();
        defTracker = new MutableLiveData<>();
    }

    /**
     * Starts a load immediately, so any reload after this call uses this imei.
     */
    public void setImei(String imei) {
        this.imei = imei;

        loadData();
    }

    /**
     * Each call starts a new task, and every task posts its own pair of lists.
     */
    private void loadData() {
        new GetFriendTask().execute();
    }

    public MutableLiveData<ArrayList<TrackerFriendFragment.Friend>> getFriendsData() {
        return friendRequestData;
    }

    public MutableLiveData<ArrayList<TrackerFriendFragment.Friend>> getFriendLoadedData() {
        return friendLoadedData;
    }

    public int getResult() { return result; }

    public void reload() {
        loadData();
    }

    public MutableLiveData<Commons.DeviceInfo> getTracker() { return tracker; }

    public MutableLiveData<Commons.DeviceInfo> getDefTracker() { return defTracker; }

    /**
     * Appends rather than replaces: parsed entries go into both friendLoadedData and data. It
     * returns 0 on success, 1 for a result code other than 1000 or a JSON error, and 2 for null or
     * empty input. For example, [{"result":1000,"data":{"Ann":1,"Bob":0}}] gives Ann visible and
     * Bob hidden in both lists and returns 0.
     */
    public static int parseFriends(String placeData, ArrayList<TrackerFriendFragment.Friend> friendLoadedData, ArrayList<TrackerFriendFragment.Friend> data, String tag) {
        int result = 1;

        ArrayList<TrackerFriendFragment.Friend> friend = new ArrayList<>();

        if (placeData != null && !placeData.isEmpty()) {
            try {
                JSONObject contr = new JSONArray(placeData).getJSONObject(0);

                int resultCode;

                resultCode = contr.getInt("result");

                if (resultCode == 1000) {
                    JSONArray data1 = null;

                    // A "data" value printed as "[]" means no friends: nothing is added, but the
                    // result is still 0.
                    if (!contr.get("data").toString().equals("[]")) {
                        data1 = contr.getJSONObject("data").names();
                    }

                    if (data1 != null) {
                        for (int i = 0; i < data1.length(); i++) {
                            // Each value is read twice, so the two lists get separate Friend
                            // objects with equal fields.
                            friend.add(new TrackerFriendFragment.Friend(data1.getString(i), (contr.getJSONObject("data").getInt(data1.getString(i)) == 1)));
                            friendLoadedData.add(new TrackerFriendFragment.Friend(data1.getString(i), (contr.getJSONObject("data").getInt(data1.getString(i)) == 1)));
                        }
                    }

                    result = 0;
                } else {
                    Logger.i(tag, "Get friends task error loading. request code: " + resultCode, true);

                    result = 1;
                }
            } catch (JSONException e) {
                Logger.e(tag, "Json error: " + e.getMessage(), true);

                e.printStackTrace();

                result = 1;
            }
        } else {
            result = 2;
        }

        // The collected entries are appended after the try block, so entries parsed before a JSON
        // error still reach data.
        data.addAll(friend);

        return result;
    }

    @SuppressLint("StaticFieldLeak")
    private class GetFriendTask extends AsyncTask<Void, Void, Void> {
        private SharedPreferences preferences;

        public GetFriendTask() {
            preferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Reset at the start of every run, so a code from an earlier run cannot carry over.
            result = RESULT_OK;

            ArrayList<TrackerFriendFragment.Friend> data = new ArrayList<>();
            ArrayList<TrackerFriendFragment.Friend> friendLoadedData = new ArrayList<>();

            Logger.i(Tag, "Get friends task started", true);

            String placeData = "";

            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                placeData = Commons.getFriendByTrack(getApplication().getApplicationContext(), imei, Commons.getCurrentLocale(getApplication().getApplicationContext()));

                Logger.i(Tag, "Get friends task complete. Result: " + placeData, true);

                result = parseFriends(placeData, friendLoadedData, data, Tag);
            } else {
                result = RESULT_NO_CONNECTION;
            }

             // Any result other than 0 falls back to the cache, and an empty cache leaves the
             // error code as it is. The cache is written only after a successful parse, so it
             // keeps the last good reply.
             if (result != 0) {
                placeData = preferences.getString(imei + "_friends", "");

                if (placeData.length() != 0) {
                    result = parseFriends(placeData, friendLoadedData, data, Tag);
                    // Data parsed from the cached copy is reported as a buffer read
                    if (result == RESULT_OK) {
                        result = RESULT_BUFFER_READ;
                    }
                }
            } else {
                 preferences.edit().putString(imei + "_friends", placeData).commit();
            }

            // The baseline is posted before the working list, so the observer of the working list
            // finds the matching baseline.
            TrackerFriendViewModel.this.friendLoadedData.postValue(friendLoadedData);
            TrackerFriendViewModel.this.friendRequestData.postValue(data);

            return null;
        }
    }
}
