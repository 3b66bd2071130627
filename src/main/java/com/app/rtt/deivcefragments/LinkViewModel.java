/*
 * Loads the link list for one tracker identifier on a background task and publishes it through
 * LiveData, along with a status code that observers read through getResult after each post.
 * Construction starts the first load, and reload repeats it. Each run asks the server through
 * Commons when the network is up, then parses the JSON answer into Link items, each marked valid
 * or not by its start and stop times. A usable answer is cached in the default shared preferences
 * under the identifier plus "_link"; when the fetch or parse fails, the cached answer is parsed
 * instead and the status becomes RESULT_BUFFER_READ.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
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

public class LinkViewModel extends AndroidViewModel {
    private final String Tag = "LinkViewModel";
    private String imei;
    private MutableLiveData<ArrayList<TrackerLinkFragment.Link>> linksData;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_NO_CONNECTION = 3;
    public static final int RESULT_BUFFER_READ = 4;
    /**
     * Status of the latest load. The task sets it before postValue, so observers should read it
     * when linksData changes; both doInBackground and parseLink write it.
     */
    private int result = RESULT_OK;

    /**
     * Loading begins here, so the first value may be posted before any observer attaches; LiveData
     * delivers the latest value to observers that attach later.
     */
    public LinkViewModel(@NonNull Application application, String imei) {
        super(application);
        linksData = new MutableLiveData<>();
        this.imei = imei;
        loadData();
    }

    private void loadData() {
        new LinkViewModel.LinkTask(getApplication().getApplicationContext(), imei).execute();
    }

    public MutableLiveData<ArrayList<TrackerLinkFragment.Link>> getLinksData() {
        return linksData;
    }

    public int getResult() {
        return result;
    }

    public void reload() {
        loadData();
    }

    private class LinkTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private String imei;

        SharedPreferences preferences;

        public LinkTask(Context context, String imei) {
            Logger.i(Tag, "Link task started", true);
            this.context = context;
            this.imei = imei;

            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Logger.i(Tag, "Get links from server", true);
            // Reset first so a status left by an earlier load does not carry into this one;
            // parseLink may then overwrite it with RESULT_EMPTY or RESULT_ERROR.
            result = RESULT_OK;
            ArrayList<TrackerLinkFragment.Link> links = new ArrayList<>();
            String answer = "";
            if (CustomTools.haveNetworkConnection(context, Tag)) {
                answer = Commons.getTrackerLinks(context, imei);
                Logger.i(Tag, "Get links result: " + answer, true);
                links = parseLink(answer);
            } else {
                result = RESULT_NO_CONNECTION;
            }
            // On failure fall back to the last successful answer cached in preferences
            if (result != RESULT_OK && result != RESULT_EMPTY) {
                // With no network the answer stays empty and the status is RESULT_NO_CONNECTION,
                // so this branch reads the cache too. If the cache is empty, the failing status
                // and an empty list are posted.
                String buffer_data = preferences.getString(imei + "_link", "");
                if (buffer_data.length() != 0) {
                    result = RESULT_BUFFER_READ;
                    links = parseLink(buffer_data);
                }
            } else {
                // Reached on RESULT_OK and RESULT_EMPTY, so an answer reporting zero links also
                // replaces the cached answer.
                preferences.edit().putString(imei + "_link", answer).commit();
            }
            // postValue is used because this runs off the main thread; a list, possibly empty, is
            // posted in every outcome.
            linksData.postValue(links);
            return null;
        }
    }

    /**
     * Expects a top-level JSON array: element 0 is an object whose "result" must equal 1000,
     * element 1 is an object whose "n" is the count, and element 2 is an array of link objects,
     * each decoded with Gson from its string form. A different result, a parse exception, or a
     * null or empty string sets RESULT_ERROR, while a count of 0 sets RESULT_EMPTY; each of these
     * returns an empty list.
     */
    private ArrayList<TrackerLinkFragment.Link> parseLink(String answer) {
        ArrayList<TrackerLinkFragment.Link> links = new ArrayList<>();
        if (answer != null && answer.length() != 0) {
            try {
                int res = new JSONArray(answer).getJSONObject(0).getInt("result");
                if (res == 1000) {
                    int size = new JSONArray(answer).getJSONObject(1).getInt("n");
                    if (size != 0) {
                        JSONArray regarray = new JSONArray(answer).getJSONArray(2);
                        links.clear();
                        for (int i = 0; i < regarray.length(); i++) {
                            Gson gson = new Gson();
                            TrackerLinkFragment.Link linkItem = gson.fromJson(regarray.getString(i), TrackerLinkFragment.Link.class);
                            if (linkItem != null) {
                                long cur_time = System.currentTimeMillis();
                                long start_time = 0;
                                long end_time = 0;
                                // A start date that is empty or holds "0000-00-00" leaves
                                // start_time at 0, and since the current time is never below 0,
                                // such a link counts as started.
                                if (!linkItem.getStart().isEmpty() && !linkItem.getStart().contains("0000-00-00"))
                                    start_time = Commons.dateTimeToLong(linkItem.getStart());
                                if (!linkItem.getStop().isEmpty() && !linkItem.getStop().contains("0000-00-00"))
                                    end_time = Commons.dateTimeToLong(linkItem.getStop());
                                // A start_time of -1 is treated like no start bound. Example:
                                // start 0 and stop 0 give valid true; a stop time earlier than now
                                // turns it false even when the start has passed.
                                boolean valid = start_time == -1 || cur_time >= start_time;
                                // An end time of 0 means the link has no stop date
                                if (end_time != -1 && end_time != 0 && cur_time > end_time)
                                    valid = false;
                                linkItem.setValid(valid);
                                links.add(linkItem);
                            }
                        }
                    } else {
                        result = RESULT_EMPTY;
                    }
                } else {
                    result = RESULT_ERROR;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = RESULT_ERROR;
            }
        } else {
            result = RESULT_ERROR;
        }
        return links;
    }

    public static class LinkViewModelFactory implements ViewModelProvider.Factory {
        private Application mApplication;
        private String imei;

        public LinkViewModelFactory(Application application, String imei) {
            mApplication = application;
            this.imei = imei;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not checked, so every request gets a new LinkViewModel for the stored
            // application and identifier.
            return (T) new LinkViewModel(mApplication, imei);
        }
    }
}
