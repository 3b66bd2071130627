/*
 * Hosts a tabbed editor for one tracker, picked by the "tracker" IMEI extra from the device list
 * cached in shared preferences, and uploads edited settings back to the server. onCreate builds
 * two separate Tracker instances from the matching device entry: tracker is the copy that pages
 * edit through getTracker(), and loadedTracker stays as it was loaded. Pages call setUpdated to
 * star their tab and record unsaved changes. They call saveData to start UploadTrackerParamsTask,
 * which compares the edited copy with the cached device entry, sends only changed values for the
 * requested page group and reports status 0 or 1 to the page's listener. The page set depends on
 * whether a non-main monitoring platform is configured, and that check is repeated in onCreate,
 * the pager adapter and saveData, so all of them must stay in agreement.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackerEditActivity extends AppCompatActivity {
    /**
     * Log tag passed to Logger by the upload task.
     */
    private final String Tag = "Edit tracker";

    private String imei;
    /**
     * Edited copy shared with the pages through getTracker(); after a save with no errors it is
     * serialized to JSON as the activity result.
     */
    private Tracker tracker;
    /**
     * Separate instance built from the same device entry, kept apart from the edited copy so pages
     * can compare against it.
     */
    private Tracker loadedTracker;
    /**
     * Cached device entry matching imei; the upload task compares the edited tracker against it to
     * decide which values to send.
     */
    private Commons.DeviceInfo device;
    private ArrayList<Commons.DeviceInfo> devices;
    private ArrayList<TrackerFriendFragment.Friend> friendsList;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TrackerPagerAdapter pagerAdapter;
    private TrackerFriendViewModel friendViewModel;
    /**
     * Number of pager pages. It starts at 11 and drops to 10 without the friends page on a
     * non-main platform, then drops by 2 more unless the device is the user's own Android tracker,
     * giving 11, 9, 10 or 8.
     */
    private int COUNT_PAGER_FRAGMENT = 11;

    private Toolbar toolbar;
    protected SharedPreferences preferences;

    private UploadTrackerParamsTask uploadTrackerParamsTask;

    /**
     * Locale code passed with server requests; onCreate replaces it with the current locale.
     */
    private String lang = "ru";
    private Button saveButton;
    /**
     * Unsaved-change flags keyed by the page index given to setUpdated; checkUpdateData reads them
     * on back press.
     */
    private SparseBooleanArray updated = new SparseBooleanArray();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale before the activity attaches it, then
        // installs Play split support so code and resources from installed feature modules are
        // reachable in this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.tracker_edit_layout);

        lang = Commons.getCurrentLocale(getApplicationContext());

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        saveButton = findViewById(R.id.save_button);

        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);
        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        // The toolbar arrow finishes directly, without the unsaved-change prompt that
        // onBackPressed runs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A configured platform that is not the main domain gets no friends page, so there is one
        // page fewer.
        if(!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, "")))
            COUNT_PAGER_FRAGMENT = 10;

        // The IMEI of the tracker to edit arrives in the "tracker" extra; without it imei stays
        // null.
        if(getIntent() != null && getIntent().getExtras() != null)
            imei = getIntent().getExtras().getString("tracker");

        // A device list that fails to parse closes the activity before any view state depends on
        // it.
        try {
            devices = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Each entry with a matching IMEI overwrites tracker, loadedTracker and device, so the
        // last match wins. getTracker is called twice so that the two fields hold separate
        // instances.
        if(devices != null && devices.size() != 0)
            for (Commons.DeviceInfo item: devices)
                if(item.getImei().equals(imei)) {
                    tracker = getTracker(item);
                    loadedTracker = getTracker(item);
                    device = item;
                }

        // The view model is scoped to this activity, so pages that obtain it from the activity
        // share one instance keyed to this tracker's IMEI.
        friendViewModel = new ViewModelProvider(this).get(TrackerFriendViewModel.class);
        friendViewModel.setImei(imei);

        // The model name is matched case-insensitively against both the Latin and the Cyrillic
        // spelling of Android, and the username must equal the localized mydevice string.
        boolean removeLastPage = false;
        if (tracker.getModel().toLowerCase().contains("realtimetracker"))
        {
            if (tracker.getModel().toLowerCase().contains("android") || tracker.getModel().toLowerCase().contains("андроид")) {
                if (tracker.getUsername().equals(getString(R.string.mydevice)))
                    removeLastPage = true;
            }
        }

        // The last two pages are only shown for the user's own Android tracker
        if(!removeLastPage)
            COUNT_PAGER_FRAGMENT -= 2;

        // The adapter sizes its fragment array from COUNT_PAGER_FRAGMENT when it is constructed,
        // so it has to be created after the count is final.
        pagerAdapter = new TrackerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The save button stays hidden until a page calls showApplyButton(true).
        saveButton.setVisibility(View.GONE);
        // The result defaults to cancelled; only an upload with no errors replaces it with
        // RESULT_OK and the tracker JSON.
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Marks or unmarks a tab title with a "* " prefix and records the flag for checkUpdateData.
     * Any existing prefix is stripped before one is added, so repeated calls never stack stars.
     * Indices 0 to 2 map to the tab with the same index, while index 3 maps to tab
     * COUNT_PAGER_FRAGMENT - 2, e.g. tab 9 with 11 pages or tab 7 with 9 pages. Any other index
     * only updates the flag.
     */
    public void setUpdated(int fragment, boolean b) {
        switch (fragment){
            case 0:
                if(b)
                    tabLayout.getTabAt(0).setText("* " + tabLayout.getTabAt(0).getText().toString().replace("* ", ""));
                else
                    tabLayout.getTabAt(0).setText(tabLayout.getTabAt(0).getText().toString().replace("* ", ""));
                break;
            case 1:
                if(b)
                    tabLayout.getTabAt(1).setText("* " + tabLayout.getTabAt(1).getText().toString().replace("* ", ""));
                else
                    tabLayout.getTabAt(1).setText(tabLayout.getTabAt(1).getText().toString().replace("* ", ""));
                break;

            case 2:
                if(b)
                    tabLayout.getTabAt(2).setText("* " + tabLayout.getTabAt(2).getText().toString().replace("* ", ""));
                else
                    tabLayout.getTabAt(2).setText(tabLayout.getTabAt(2).getText().toString().replace("* ", ""));
                break;

            case 3:
                if(b)
                    tabLayout.getTabAt(COUNT_PAGER_FRAGMENT - 2).setText("* " + tabLayout.getTabAt(COUNT_PAGER_FRAGMENT - 2).getText().toString().replace("* ", ""));
                else
                    tabLayout.getTabAt(COUNT_PAGER_FRAGMENT - 2).setText( tabLayout.getTabAt(COUNT_PAGER_FRAGMENT - 2).getText().toString().replace("* ", ""));
                break;
        }

        updated.put(fragment, b);
    }

    /**
     * Returns the copy built from the cached device entry in onCreate, which is a separate
     * instance from the edited tracker.
     */
    public Tracker getLoadedTracker() {
        return loadedTracker;
    }

    /**
     * Callback from the upload task: index is 1 when the error dialog was shown and 0 otherwise.
     */
    interface OnDataSaveListener {
        void onDataSaved(int index);
    }

    /**
     * Sends one named device parameter through Commons.updateDeviceParam off the main thread and
     * hands the raw server reply to the listener on the main thread. Because the class is static
     * it holds only the context passed in, not the activity, and a null listener is allowed.
     */
    public static class SetDeviceParamTask extends AsyncTask<Void, Void, String> {
        private String imei;
        private String param;
        private String value;
        private String lang;
        private Context context;
        private OnRequestComplete listener;

        public SetDeviceParamTask(Context context, String imei, String param, String value, String lang, OnRequestComplete listener) {
            this.listener = listener;
            this.imei = imei;
            this.param = param;
            this.value = value;
            this.lang = lang;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i("SetDeviceParamTask", "Set device param for imei: " + imei + " param: " + param + " value = " + value, true);
            return Commons.updateDeviceParam(context, imei, param, value, lang);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.i("SetDeviceParamTask", "Task completed. Result: " + s, true);
            if(listener != null)
                listener.onComplete(s);
        }
    }

    private class UploadTrackerParamsTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private Tracker curTracker;
        private Commons.DeviceInfo prevTracker;
        private String lang;
        private OnDataSaveListener listener;
        /**
         * One slot per server call, read in onPostExecute. "0" means the value was not sent, a
         * reply containing "1000" counts as success, and anything else counts as a failure. Slots:
         * 0 name, 1 model, 2 time, 3 distance and 4 speed corrections, 5 view time, 6 sort, 7
         * icon, 8 group, 9 friends, 10 phone, 11 retranslator.
         */
        private String[] results = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};

        private ArrayList<Commons.DeviceInfo> list;
        private ArrayList<TrackerFriendFragment.Friend> friendArrayList;

        /**
         * Page group to upload: 1 sends the main-page fields, 2 the settings fields and 3 the
         * friend list; any other value sends nothing.
         */
        private int fragment;

        public UploadTrackerParamsTask (Context context, Tracker curTracker, Commons.DeviceInfo prevTracker, ArrayList<Commons.DeviceInfo> list, ArrayList<TrackerFriendFragment.Friend> friendArrayList, String lang, int fragment, OnDataSaveListener listener) {
            this.context = context;
            this.curTracker = curTracker;
            this.prevTracker = prevTracker;
            this.lang = lang;
            this.list = list;
            this.friendArrayList = friendArrayList;
            this.fragment = fragment;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Update tracker params task started", true);
            if (curTracker != null && prevTracker != null) {
                if(fragment == 1)
                {
                    // Each main-page field uses its own param_set_* name; an unchanged field sets
                    // its slot to "0".
                    if (!curTracker.getTrackName().equals(prevTracker.GetDeviceName())){
                        Logger.i(Tag, "Changing tracker name", true);
                        results[0] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_name", curTracker.getTrackName(), lang);
                        Logger.i(Tag, "result: " + results[0], true);
                    } else
                        results[0] = "0";

                    // A model change is sent only when a model id is set; with id 0 slot 1 stays
                    // "0".
                    if (!curTracker.getModel().equals(prevTracker.GetModel()) && curTracker.getModelId() != 0) {
                        Logger.i(Tag, "Changing tracker model", true);
                        results[1] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_model", String.valueOf(curTracker.getModelId()), lang);
                        Logger.i(Tag, "result: " + results[1], true);
                    } else
                        results[1] = "0";

                    if(curTracker.getIconId() != prevTracker.getIcon()) {
                        Logger.i(Tag, "Changing tracker icon", true);
                        results[7] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_icon", String.valueOf(curTracker.getIconId()), lang);
                        Logger.i(Tag, "result: " + results[7], true);
                    } else
                        results[7] = "0";

                    // Phone and the tracker's friends list go out together as one value: the phone
                    // with "+" removed, then each friend prefixed by a comma, so phone "+7123"
                    // with friends a and b gives "7123,a,b". With a blank phone the friends are
                    // left out.
                    if(!curTracker.getPhone().equals(prevTracker.getPhone()) || !curTracker.getFriends().equals(prevTracker.getFriends())) {
                        Logger.i(Tag, "Changing tracker phone", true);
                        String friends = "";
                        if(curTracker.getPhone().trim().length() != 0)
                            for(String friend: curTracker.getFriends())
                                friends += "," + friend;

                        Logger.v("PHONE", friends, false);
                        results[10] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_phone", curTracker.getPhone().replace("+", "") + friends, lang);
                        Logger.i(Tag, "result: " + results[10], true);
                    } else
                        results[10] = "0";

                    // A group move first rewrites the old group without this device. Only if that
                    // reply's first object has result 1000 and the new group id is not 0 does it
                    // then rewrite the new group with this device added. Moving out of group 0
                    // skips the removal step, and moving to group 0 stops after it.
                    if (curTracker.getParentId() != prevTracker.getGroupId()) {
                        Logger.i(Tag, "Changing tracker group", true);
                        int oldId = prevTracker.getGroupId();
                        int newId = curTracker.getParentId();
                        String oldName = prevTracker.getGroupName();
                        String newName = "";

                        // The new group's name is looked up among the groups of the user's own
                        // devices; if no id matches, the name stays empty.
                        for (Tracker item : getGroupName())
                            if (item.getId() == newId)
                                newName = item.getTrackName();

                        if (oldId == 0) {
                            if(newId != 0)
                                results[8] = Commons.updateGroupDevices(context, newId, newName, getNewImeiList(newId));
                            else
                                results[8] = "";

                        } else {
                            results[8] = Commons.updateGroupDevices(context, oldId, oldName, getOldImeiList(oldId));
                            if (newId != 0 && results[8] != null && results[8].length() != 0){
                                try {
                                    // A reply that is not a JSON array leaves the removal reply in
                                    // slot 8, and the new group is not updated.
                                    JSONArray array = new JSONArray(results[8]);
                                    if(array.getJSONObject(0).getInt("result") == 1000)
                                        results[8] = Commons.updateGroupDevices(context, newId, newName, getNewImeiList(newId));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Logger.i(Tag, "result: " + results[8], true);
                    } else
                        results[8] = "0";
                }

                // Correction factors, view time and sort order are compared with != on the getter
                // results, and each change is sent as its own updateDeviceParam call.
                if(fragment == 2)
                {
                    if (curTracker.getkTime() != prevTracker.getkTime()) {
                        Logger.i(Tag, "Changing tracker time correction", true);
                        results[2] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_ktime", String.valueOf(curTracker.getkTime()), lang);
                        Logger.i(Tag, "result: " + results[2], true);
                    } else
                        results[2] = "0";

                    if (curTracker.getkDist() != prevTracker.getkDist()) {
                        Logger.i(Tag, "Changing tracker distance correction", true);
                        results[3] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_kdist", String.valueOf(curTracker.getkDist()), lang);
                        Logger.i(Tag, "result: " + results[3], true);
                    } else
                        results[3] = "0";

                    if (curTracker.getkSpeed() != prevTracker.getkSpeed()) {
                        Logger.i(Tag, "Changing tracker speed correction", true);
                        results[4] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_kspeed", String.valueOf(curTracker.getkSpeed()), lang);
                        Logger.i(Tag, "result: " + results[4], true);
                    } else
                        results[4] = "0";

                    if (curTracker.getViewTime() != prevTracker.getViewTime()) {
                        Logger.i(Tag, "Changing tracker time", true);
                        results[5] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_viewtime", String.valueOf(curTracker.getViewTime()), lang);
                        Logger.i(Tag, "result: " + results[5], true);
                    } else
                        results[5] = "0";

                    if (curTracker.getSortTrack() != prevTracker.getSortTrack()) {
                        Logger.i(Tag, "Changing tracker sort", true);
                        results[6] = Commons.updateDeviceParam(context, curTracker.getImei(), "param_set_sorttrack", String.valueOf(curTracker.getSortTrack()), lang);
                        Logger.i(Tag, "result: " + results[6], true);
                    } else
                        results[6] = "0";

                    // Host, port and retranslator IMEI are sent together in one call when any of
                    // them differs, with the activity's imei identifying the device.
                    if (!curTracker.getrHost().equals(prevTracker.getrHost()) || !curTracker.getrPort().equals(prevTracker.getrPort()) || !curTracker.getrImei().equals(prevTracker.getrImei())) {
                        Logger.v(Tag, "Set new retranslator params", true);
                        results[11] = Commons.setRetranslator(context, curTracker.getrHost(), curTracker.getrPort(), imei, curTracker.getrImei());
                        Logger.i(Tag, "result: " + results[11], true);
                    } else
                        results[11] = "0";
                }
                if(fragment == 3)
                {
                    // The visible friend names from the friend page are sent whenever the list is
                    // non-empty, without comparing them to earlier state; a null or empty list
                    // sends nothing and leaves slot 9 at "0".
                    if (friendArrayList != null && friendArrayList.size() != 0) {
                        String friends = "";
                        Logger.i(Tag, "Changing tracker friends", true);
                        for (TrackerFriendFragment.Friend friend : friendArrayList) {
                            if (friends.length() > 0)
                                friends += ",";
                            if (friend.isVisible())
                                friends += friend.getName();
                        }
                        results[9] = Commons.setFriendByTrack(context, imei, friends, lang);
                        Logger.i(Tag, "result: " + results[9], true);
                    } else {
                        results[9] = "0";
                    }
                }
                return null;
            } else
                return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.i(Tag, "Changing tracker task completed", true);
            if(progressBar != null)
                progressBar.setVisibility(View.GONE);
            String error = "";
            if(!results[0].contains("1000") && !results[0].equalsIgnoreCase("0"))
                error += getString(R.string.error_0) + "\n";

            if(!results[1].contains("1000") && !results[1].equalsIgnoreCase("0"))
                error += getString(R.string.error_1) + "\n";

            if(!results[2].contains("1000") && !results[2].equalsIgnoreCase("0"))
                error += getString(R.string.error_2) + "\n";

            if(!results[3].contains("1000") && !results[3].equalsIgnoreCase("0"))
                error += getString(R.string.error_3) + "\n";

            if(!results[4].contains("1000") && !results[4].equalsIgnoreCase("0"))
                error += getString(R.string.error_4) + "\n";

            if(!results[5].contains("1000") && !results[5].equalsIgnoreCase("0"))
                error += getString(R.string.error_5) + "\n";

            if(!results[6].contains("1000") && !results[6].equalsIgnoreCase("0"))
                error += getString(R.string.error_6) + "\n";

            if(!results[7].contains("1000") && !results[7].equalsIgnoreCase("0"))
                error += getString(R.string.error_7) + "\n";

            if(!results[8].contains("1000") && !results[8].equalsIgnoreCase("0"))
                error += getString(R.string.error_8) + "\n";

            if(!results[9].contains("1000") && !results[9].equalsIgnoreCase("0"))
                error += getString(R.string.error_9) + "\n";

            if(!results[10].contains("1000") && !results[10].equalsIgnoreCase("0"))
                error += getString(R.string.error_10) + "\n";

            if(!results[11].contains("1000") && !results[11].equalsIgnoreCase("0")) {

                error += getString(R.string.error_11);
                try {
                    // The retranslator reply is parsed for its numeric result code so a readable
                    // reason can be appended; a reply that is not a JSON array keeps only the
                    // generic line.
                    int errCode = new JSONArray(results[11]).getJSONObject(0).getInt("result");
                    error += " - " + Commons.getTparamError(context, errCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                error += "\n";
            }

            int status = 1;

            // When errors were collected and the activity is still alive, a dialog is shown and
            // status stays 1. In every other case status becomes 0, and RESULT_OK with the edited
            // tracker as JSON is set only while the activity is not finishing.
            if(error.length() > 0 && !isFinishing()){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(TrackerEditActivity.this);
                    builder.setTitle(getString(R.string.block_device_title));
                    builder.setMessage(getString(R.string.error_title) + "\n" + error + "\n" + getString(R.string.error_footer));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {}
                    });
                    builder.create().show();
                    
            } else {
                if(!isFinishing()) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("data", new Gson().toJson(tracker));
                    setResult(Activity.RESULT_OK, returnIntent);
                }

                status = 0;
            }

            if(listener != null)
                listener.onDataSaved(status);
        }
        
        /**
         * Collects, with commas between them, the IMEIs of cached devices in the given group
         * except the edited one, as the new member list for the group being left.
         */
        private String getOldImeiList(int groupIndex)
        {
            String imeiList = "";
            if(list != null && list.size() != 0)
                for(Commons.DeviceInfo item: list){
                    if (imeiList.length() > 0)
                        imeiList += ",";
                    if(item.getGroupId() == groupIndex && !item.getImei().equals(imei))
                        imeiList += item.getImei();
                }

            return imeiList;
        }

        /**
         * Collects the IMEIs of cached devices in the given group and appends the edited tracker's
         * imei last, as the member list for the group being joined. For example, a cached list of
         * A and B, both in the group, gives "A,B," followed by imei.
         */
        private String getNewImeiList(int groupIndex)
        {
            String imeiList = "";
            if(list != null && list.size() != 0)
                for(Commons.DeviceInfo item: list) {
                    if (imeiList.length() > 0)
                        imeiList += ",";
                    if(item.getGroupId() == groupIndex)
                        imeiList += item.getImei();
                }

            if(imeiList.length() != 0)
                imeiList += ",";

            imeiList += imei;

            return imeiList;
        }

        /**
         * Lists the groups of the user's own devices as GROUP-type Tracker items carrying an id
         * and a name. The LinkedHashMap keeps one entry per group id in first-seen order, group 0
         * is skipped, and an empty group name falls back to the id as text.
         */
        private ArrayList<Tracker> getGroupName() {
            LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
            ArrayList<Tracker> trackers = new ArrayList<>();

            for (Commons.DeviceInfo info: list)
                if (info.GetUsername().equals( getString(R.string.mydevice)))
                    if(info.getGroupId() != 0)
                        map.put(info.getGroupId(), info.getGroupName().length() != 0 ? info.getGroupName() : String.valueOf(info.getGroupId()));

            for(Integer index: map.keySet()) {
                Tracker group = new Tracker();
                group.setId(index);
                group.setTrackName(map.get(index));
                group.setItemType(Tracker.ItemType.GROUP);
                trackers.add(group);
            }

            return trackers;
        }
    }

    /**
     * Copies the fields of a cached device entry into a new ITEM-type Tracker with id 0 and the
     * device's group id as parent; each call returns a new instance.
     */
    public static Tracker getTracker(Commons.DeviceInfo item) {
        Tracker tracker = new Tracker();
        tracker.setId(0);
        tracker.setTrackName(item.GetDeviceName());
        tracker.setModel(item.GetModel());
        tracker.setImei(item.getImei());
        tracker.setCode(item.GetHideCode());
        tracker.setItemType(Tracker.ItemType.ITEM);
        tracker.setParentId(item.getGroupId());
        tracker.setIconId(item.getIcon());
        tracker.setShown(item.isChecked());
        tracker.setEnable(item.isEnable());
        tracker.setDate(item.getDate());
        tracker.setkTime(item.getkTime());
        tracker.setkDist(item.getkDist());
        tracker.setkSpeed(item.getkSpeed());
        tracker.setViewTime(item.getViewTime());
        tracker.setSortTrack(item.getSortTrack());
        tracker.setUsername(item.GetUsername());
        tracker.setTestDrive(item.getTestDevice());

        tracker.setPhone(item.getPhone());
        tracker.setFriends(item.getFriends());

        tracker.setrHost(item.getrHost());
        tracker.setrPort(item.getrPort());
        tracker.setrImei(item.getrImei());

        return tracker;
    }


    /**
     * The edited copy that pages modify before calling saveData.
     */
    public Tracker getTracker() {
        return tracker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume rather than once, so the toolbar shows it each time the
        // activity returns to the foreground.
        toolbar.setTitle(getString(R.string.tracker_title));
    }

    /**
     * Pages toggle the shared save button, which starts out hidden.
     */
    public void showApplyButton(boolean _show)
    {
        saveButton.setVisibility(_show ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback for SetDeviceParamTask that carries the raw server reply.
     */
    public interface OnRequestComplete {
        void onComplete(String _res);
    }

    /**
     * Pager adapter whose page list depends on the platform check; it keeps each page it creates
     * in fragments so the activity can reach pages by position.
     */
    private class TrackerPagerAdapter extends FragmentPagerAdapter {
        /**
         * Sized once from COUNT_PAGER_FRAGMENT; getCount returns the same value, so positions
         * beyond the array are never requested.
         */
        private Fragment fragments[] = new Fragment[COUNT_PAGER_FRAGMENT];

        public TrackerPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            if(!WebApi.getMonitoringPlatform(TrackerEditActivity.this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(TrackerEditActivity.this, ""))) {
                switch (position) {
                    case 0:
                        fragments[0] = TrackerMainFragment.newInstance(imei);
                        break;
                    case 1:
                        fragments[1] = TrackerSettingsFragment.newInstance(imei);
                        break;
                    case 2:
                        fragments[2] = TrackerLinkFragment.newInstance(imei, 0);
                        break;
                    case 3:
                        fragments[3] = AvailableParamsFragment.newInstance(imei);
                        break;
                    case 4:
                        fragments[4] = ParamsFragment.newInstance(imei);
                        break;
                    case 5:
                        fragments[5] = NotifyFragment.newInstance(imei);
                        break;
                    case 6:
                        fragments[6] = TarrFragment.newInstance(imei);
                        break;
                    case 7:
                        fragments[7] = OdometrFragment.newInstance(imei);
                        break;
                    case 8:
                        fragments[8] = RttConfFragment.newInstance(imei);
                        break;
                    case 9:
                        fragments[9] = RttComFragment.newInstance(imei);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        fragments[0] = TrackerMainFragment.newInstance(imei);
                        break;
                    case 1:
                        fragments[1] = TrackerSettingsFragment.newInstance(imei);
                        break;
                    case 2:
                        fragments[2] = TrackerFriendFragment.newInstance(imei);
                        break;
                    case 3:
                        fragments[3] = TrackerLinkFragment.newInstance(imei, 0);
                        break;
                    case 4:
                        fragments[4] = AvailableParamsFragment.newInstance(imei);
                        break;
                    case 5:
                        fragments[5] = ParamsFragment.newInstance(imei);
                        break;
                    case 6:
                        fragments[6] = NotifyFragment.newInstance(imei);
                        break;
                    case 7:
                        fragments[7] = TarrFragment.newInstance(imei);
                        break;
                    case 8:
                        fragments[8] = OdometrFragment.newInstance(imei);
                        break;
                    case 9:
                        fragments[9] = RttConfFragment.newInstance(imei);
                        break;
                    case 10:
                        fragments[10] = RttComFragment.newInstance(imei);
                        break;
                }
            }

            return fragments[position];
        }

        /**
         * Returns the stored page, or null if getItem has not filled that slot. Callers cast the
         * result by position, so their casts rely on the page layout used in getItem.
         */
        public Fragment getFragment(int pos)
        {
            return fragments[pos];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";

            if(!WebApi.getMonitoringPlatform(TrackerEditActivity.this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(TrackerEditActivity.this, ""))) {
                switch (position) {
                    case 0:
                        title = getResources().getString(R.string.tracker_main);
                        break;
                    case 1:
                        title = getResources().getString(R.string.tracker_settings);
                        break;
                    case 2:
                        title = getResources().getString(R.string.device_link);
                        break;
                    case 3:
                        title = getResources().getString(R.string.device_avail);
                        break;
                    case 4:
                        title = getResources().getString(R.string.device_settings);
                        break;
                    case 5:
                        title = getResources().getString(R.string.device_notification);
                        break;
                    case 6:
                        title = getResources().getString(R.string.device_tarr);
                        break;
                    case 7:
                        title = getResources().getString(R.string.device_odometr);
                        break;
                    case 8:
                        title = getResources().getString(R.string.device_rtt_conf);
                        break;
                    case 9:
                        title = getResources().getString(R.string.device_rtt_com);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        title = getResources().getString(R.string.tracker_main);
                        break;
                    case 1:
                        title = getResources().getString(R.string.tracker_settings);
                        break;
                    case 2:
                        title = getResources().getString(R.string.tracker_friends);
                        break;
                    case 3:
                        title = getResources().getString(R.string.device_link);
                        break;
                    case 4:
                        title = getResources().getString(R.string.device_avail);
                        break;
                    case 5:
                        title = getResources().getString(R.string.device_settings);
                        break;
                    case 6:
                        title = getResources().getString(R.string.device_notification);
                        break;
                    case 7:
                        title = getResources().getString(R.string.device_tarr);
                        break;
                    case 8:
                        title = getResources().getString(R.string.device_odometr);
                        break;
                    case 9:
                        title = getResources().getString(R.string.device_rtt_conf);
                        break;
                    case 10:
                        title = getResources().getString(R.string.device_rtt_com);
                        break;
                }
            }

            return title;
        }

        @Override
        public int getCount() {
            return COUNT_PAGER_FRAGMENT;
        }
    }

    /**
     * Uploads the changes of one page group. Without a network connection it only shows a toast,
     * and the listener is never called. On the main platform the friend list is read from page 2
     * when that page exists; otherwise friendsList keeps any value from an earlier call. The task
     * receives the application context and uses the cached device entry as its baseline.
     */
    public void saveData(int _fragment, OnDataSaveListener listener) {
        if(CustomTools.haveNetworkConnection(getApplicationContext(), "EditTracker")) {

            TrackerFriendFragment fragment;
            if(!WebApi.getMonitoringPlatform(this, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, "")))
                fragment = null;
            else
                fragment = (TrackerFriendFragment) pagerAdapter.getFragment(2);

            if(fragment != null)
                friendsList = fragment.getFriends();

            uploadTrackerParamsTask = new UploadTrackerParamsTask(getApplicationContext(), tracker, device, devices, friendsList, lang, _fragment, listener);

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            uploadTrackerParamsTask.execute();
        } else
            CustomTools.ShowToast(getApplicationContext(),
                    getString(R.string.model_param_load_error));
    }

        /**
         * Returns true when any page has unsaved changes, after showing a dialog whose Quit button
         * clears the flags and finishes, while Cancel changes nothing. Returning false lets the
         * caller perform the default back action.
         */
        private boolean checkUpdateData()
    {
        boolean isUpdates = false;
        for(int i = 0; i < updated.size(); i++)
            if(updated.get(updated.keyAt(i)))
                isUpdates = true;

        if (isUpdates) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(TrackerEditActivity.this);
            builder.setTitle(getString(R.string.block_device_title));
            builder.setMessage(getString(R.string.save_data_warning));
            builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    updated.clear();
                    finish();
                }
            });
            builder.setNegativeButton(com.lgt.updater.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.create().show();
        }

        return isUpdates;
    }

    @Override
    public void onBackPressed() {
        // On the first page the main page may consume back itself, and the unsaved-change check
        // follows only when its onBack returns true. On other pages, or before page 0 has been
        // created, the check runs directly.
        TrackerMainFragment mainFragment = (TrackerMainFragment) pagerAdapter.getFragment(0);
        if(viewPager.getCurrentItem() == 0 && mainFragment != null)
        {
            if(mainFragment.onBack())
            {
                if(!checkUpdateData())
                    super.onBackPressed();
            }
        } else {
            if(!checkUpdateData())
                super.onBackPressed();
        }
    }

    /**
     * The checks run in order. No login and no password shows a toast; a login containing "*" or a
     * nonzero apppass value shows an unavailable notice. Otherwise the tariff screen opens only on
     * the main platform, and on other platforms the click does nothing.
     */
    private View.OnClickListener tarrifButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals(""))
                CustomTools.ShowToast(TrackerEditActivity.this, getString(R.string.adddevice_answ_1003));
            else if (!preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_login", "").contains("*"))
                Commons.showAlertDialog(TrackerEditActivity.this, getString(R.string.option_not_available));
            else
            if (preferences.getInt("apppass", 0) != 0)
                Commons.showAlertDialog(TrackerEditActivity.this, getString(R.string.option_not_available1));
            else if(WebApi.getMonitoringPlatform(TrackerEditActivity.this, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(TrackerEditActivity.this, ""))) {
                TrackerEditActivity.this.startActivity(new Intent(TrackerEditActivity.this, TariffChangeActivity.class));
            }
        }
    };

    /**
     * Exposes the tariff listener so views outside this class can attach it to their buttons.
     */
    public View.OnClickListener getTarrifButtonClickListener() {
        return tarrifButtonClickListener;
    }
}
