package com.app.rtt.deivcefragments;

import static android.app.Activity.RESULT_OK;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.AsyncTaskComplete;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment state lives in fields that the listeners, both adapters and the AsyncTask inner classes
 * read and change directly, so every callback below works on the same lists and views.
 */
public class MyTrackersFragment extends Fragment {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the group-header
     * layout for GROUP_HOLDER and the tracker-row layout for ITEM_HOLDER or any other value.
     */
    public static final int GROUP_HOLDER = 1;
    public static final int ITEM_HOLDER = 2;
    /**
     * Log tag, also passed to CustomTools.haveNetworkConnection on every network check in this
     * class.
     */
    private final String Tag = "TrackerMode";
    private ImageButton addButton;
    private ImageButton updateButton;
    private Button groupButton;
    private ImageButton sortButton;
    private RecyclerView recyclerView;
    private RecyclerView smsRecyclerView;
    private LinearLayout noitemLayout;
    private RadioGroup radioGroup;
    private RadioButton createRadio;
    private RadioButton nameRadio;
    private RadioButton modelRadio;
    private RadioButton imeiRadio;
    private RadioButton iconRadio;
    private RadioButton activeRadio;
    private CheckBox upCheck;
    private CheckBox downCheck;
    private ImageButton saveButton;
    /**
     * True while the sort panel is open; the sort button uses it to choose between shrinking and
     * restoring the list, and the save button resets it to false.
     */
    private boolean isFilterShown = false;
    /**
     * Height of the list just before the sort panel shrank it, so slideView can animate it back to
     * the same size when the panel closes.
     */
    private int recycleHeight = 0;
    /**
     * Device list taken from DeviceActivity.getDeviceInfo; refreshes clear and refill it in place,
     * and dialogs and tasks edit its entries before the rows are rebuilt from it.
     */
    private ArrayList<Commons.DeviceInfo> deviceInfo;
    private SharedPreferences preferences;
    private String userName;
    /**
     * Read from the "tarid" preference with 4 as default; the values 4 and 5 change grouping in
     * createTrakersList and addGroupItems and, together with the monitoring platform, block the
     * group settings menu.
     */
    private int userTariff = 4;
    private View mView;
    /**
     * 0 for the user's own devices, any other value for the rest; set from the "position" argument
     * and branched on throughout binding, grouping, sorting and click handling.
     */
    private int fragmentType = 0;
    private EnableTrackerTask enableTrackerTask;
    private TrackerVisibilityTask visibilityTask;
    private PayTrackerTask payTrackerTask;
    private ProgressBar progressBar;
    /**
     * Request codes that onActivityResult uses to tell the group editor, the tracker editor and
     * the add-tracker screen apart.
     */
    private int GROUP_EDIT_REQUEST = 100;
    private int TRACKER_ATIVITY_REQUEST = 101;
    private int ADD_TRACKER_REQUEST = 102;
    /**
     * Default only until onCreateView replaces it with Commons.getCurrentLocale; the value is sent
     * with the enable and pay requests.
     */
    private String lang = "ru";
    private TarifParams tarifParams;
    private MarkerFactory markerFactory;
    private TrackerListAdapter trackerListAdapter;
    private GroupClearTask groupUpdateTask;
    private Commons.TaskUpdateDevicesList taskUpdateDevicesList;
    /**
     * Codes of the trackers currently shown; addSelected keeps it free of duplicates,
     * removeSelected drops a code, and getSelected serialises it into the checked_items preference
     * after each change.
     */
    private ArrayList<String> selectedTrackers;
    private RelativeLayout buttonLayout;
    private CardView smsCard;
    /**
     * Stored SMS command collections for the current login, with a placeholder entry at index 0
     * that stands for "no collection"; loadSmsCommands rebuilds it and SmsAdapter edits and saves
     * it.
     */
    private ArrayList<SmsCollection> smsCollections;
    /**
     * Rows the adapter displays, built header by header with each header followed by its items;
     * items of a collapsed group are removed from this list and kept only in loadedTrackers.
     */
    private ArrayList<Tracker> trackers;
    /**
     * Every header and item row built by createTrakersList; it holds the same Tracker objects as
     * trackers, so a flag set through one list is seen through the other, and expansion re-inserts
     * items from here.
     */
    private ArrayList<Tracker> loadedTrackers;

    /**
     * Builds the fragment with its mode in the "position" argument, which onCreateView reads into
     * fragmentType; a fragment created without arguments stays in mode 0.
     */
    public static MyTrackersFragment newInstance(int position) {
        MyTrackersFragment myFragment = new MyTrackersFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Binds views, restores the saved sort choice, attaches the toolbar listeners, builds the rows
     * and the adapter, then starts a server refresh when a network is available. createTrakersList
     * has to run before the adapter is attached and before startEditActivity, which searches
     * trackers for the code handed over by the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mytrackers_fragment_layout, container, false);
        addButton = mView.findViewById(R.id.add_button);
        updateButton = mView.findViewById(com.lgt.updater.R.id.update_button);
        groupButton = mView.findViewById(R.id.group_button);
        sortButton = mView.findViewById(R.id.sort_button);
        recyclerView = mView.findViewById(R.id.device_recycleview);
        noitemLayout = mView.findViewById(R.id.no_item_layout);
        radioGroup = mView.findViewById(R.id.radio_group);
        createRadio = mView.findViewById(R.id.create_radio);
        nameRadio = mView.findViewById(R.id.name_radio);
        modelRadio = mView.findViewById(R.id.model_radio);
        imeiRadio = mView.findViewById(R.id.imei_radio);
        iconRadio = mView.findViewById(R.id.icon_radio);
        activeRadio = mView.findViewById(R.id.active_radio);
        saveButton = mView.findViewById(R.id.save_button);
        upCheck = mView.findViewById(R.id.sort_up_check);
        downCheck = mView.findViewById(R.id.sort_down_check);
        progressBar = mView.findViewById(R.id.progressBar2);
        buttonLayout = mView.findViewById(R.id.buttons_layout);
        smsCard = mView.findViewById(R.id.assign_card);

        smsRecyclerView = mView.findViewById(R.id.sms_recycle);
        // The SMS card's list gets its layout manager once here; its adapter is replaced each time
        // the assign button of a row is tapped.
        smsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        tarifParams = new TarifParams(getContext());

        userName = preferences.getString("pref_lgt_login", "");
        userTariff = preferences.getInt("tarid", 4);

        // Without arguments fragmentType keeps its initial 0, the own-devices mode.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = arguments.getInt("position");
        }

        markerFactory = new MarkerFactory(getContext());
        // The host is cast to DeviceActivity here and in many handlers below, so this fragment
        // only works inside that activity.
        selectedTrackers = ((DeviceActivity) getActivity()).getSelectedTrackers();
        progressBar.setVisibility(View.GONE);
        lang = Commons.getCurrentLocale(getContext());

        if (getActivity() != null) {
            deviceInfo = ((DeviceActivity) getActivity()).getDeviceInfo();
        }

        // In the other mode the device list is ordered by IMEI first; getDeviceGroup numbers
        // owners in the order it meets them, so this order fixes group numbers and header order.
        // The add, refresh and sort bar is hidden in this mode.
        if (fragmentType == 1) {
            Collections.sort(deviceInfo, new UserUpComp());
            buttonLayout.setVisibility(View.GONE);
        }

        trackers = new ArrayList<>();
        loadedTrackers = new ArrayList<>();
        // The stored sort choice (0 date, 1 name, 2 model, 3 IMEI, 4 icon, 5 active state) both
        // checks the matching radio button and is passed to createTrakersList; the save button
        // writes the same numbers.
        int radioSelected = preferences.getInt("device_sort", 0);

        switch (radioSelected) {
            case 0:
                createRadio.setChecked(true);
                break;
            case 1:
                nameRadio.setChecked(true);
                break;
            case 2:
                modelRadio.setChecked(true);
                break;
            case 3:
                imeiRadio.setChecked(true);
                break;
            case 4:
                iconRadio.setChecked(true);
                break;
            case 5:
                activeRadio.setChecked(true);
                break;
        }

        // device_sort_up holds 0 for ascending, with upCheck ticked, and 1, the default, for
        // descending; sortTracker reads only upCheck, so the two boxes must never be ticked
        // together.
        int up = preferences.getInt("device_sort_up", 1);
        if (up == 0) {
            upCheck.setChecked(true);
            downCheck.setChecked(false);
        } else {
            upCheck.setChecked(false);
            downCheck.setChecked(true);
        }

        // The two check boxes act as a radio pair: each tap forces its own box on and the other
        // off, so tapping a box that is already ticked cannot untick it.
        upCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upCheck.setChecked(true);
                downCheck.setChecked(false);
            }
        });

        // Mirror of the upCheck handler for the descending box.
        downCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upCheck.setChecked(false);
                downCheck.setChecked(true);
            }
        });

        // Saves the chosen sort field and direction, re-sorts and redraws the list, then animates
        // the list back to recycleHeight and marks the panel closed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0, the date sort, when no radio button is checked.
                int sortType = 0;
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.create_radio:
                        sortType = 0;
                        break;
                    case R.id.name_radio:
                        sortType = 1;
                        break;
                    case R.id.model_radio:
                        sortType = 2;
                        break;
                    case R.id.imei_radio:
                        sortType = 3;
                        break;
                    case R.id.icon_radio:
                        sortType = 4;
                        break;
                    case R.id.active_radio:
                        sortType = 5;
                        break;
                }

                // commit writes synchronously, so device_sort and device_sort_up are in place
                // before any later rebuild reads device_sort.
                preferences.edit().putInt("device_sort", sortType).commit();

                boolean isDown = downCheck.isChecked();

                int value = isDown ? 1 : 0;
                preferences.edit().putInt("device_sort_up", value).commit();

                // sortTracker only reorders in the own-devices mode; in the other mode this call
                // leaves the rows as they are.
                sortTracker(sortType);
                trackerListAdapter.notifyDataSetChanged();
                slideView(recyclerView, recyclerView.getHeight(), recycleHeight);

                // The 400 ms delay equals the slideView duration, so the list is anchored below
                // the button bar again only after it has grown back; the empty-state view returns
                // when at most one row, the default header, is left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                        params.addRule(RelativeLayout.BELOW, R.id.buttons_layout);
                        recyclerView.setLayoutParams(params);
                        if (trackers.size() <= 1) {
                            noitemLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 400);

                isFilterShown = false;
            }
        });

        // Built before the adapter is attached so the first layout pass already sees the rows.
        createTrakersList(radioSelected);

        trackerListAdapter = new TrackerListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(trackerListAdapter);

        // In the own-devices mode the empty-state view is hidden only when more than the default
        // header exists; the other mode always hides it.
        if (fragmentType == 0 && trackers.size() > 1) {
            noitemLayout.setVisibility(View.GONE);
        } else if (fragmentType != 0) {
            noitemLayout.setVisibility(View.GONE);
        }

        // Toggles the sort panel by shrinking or restoring the list height
        sortButton.setOnClickListener(new View.OnClickListener() {
            // Opening stores the current height and shrinks the list to a 2.5th of it, for example
            // 1000 px to 400 px; closing animates back and, 400 ms later when the animation has
            // ended, re-adds the BELOW rule and may show the empty-state view.
            @Override
            public void onClick(View view) {
                if (!isFilterShown) {

                    recycleHeight = recyclerView.getHeight();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    // RelativeLayout.LayoutParams.removeRule exists only from API 17, so older
                    // versions go through addRule with the verb alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.removeRule(RelativeLayout.BELOW);
                    } else params.addRule(RelativeLayout.BELOW);
                    recyclerView.setLayoutParams(params);
                    // The int cast truncates, so a 999 px list shrinks to 399 px.
                    slideView(recyclerView, recyclerView.getHeight(), (int) (recyclerView.getHeight() / 2.5));
                    isFilterShown = true;
                    noitemLayout.setVisibility(View.GONE);
                } else {

                    slideView(recyclerView, recyclerView.getHeight(), recycleHeight);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                            params.addRule(RelativeLayout.BELOW, R.id.buttons_layout);
                            recyclerView.setLayoutParams(params);
                        }
                    }, 400);
                    isFilterShown = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (trackers.size() <= 1) {
                                noitemLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 400);
                }
            }
        });

        // Refreshes the device list from the server; nothing happens without a stored login and
        // password, and a toast appears when offline. onCreateView also fires this listener
        // through callOnClick.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!preferences.getString("pref_lgt_login", "").equals("") && !preferences.getString("pref_lgt_passwd", "").equals("")) {
                    if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                        progressBar.setVisibility(View.VISIBLE);
                        taskUpdateDevicesList = new Commons.TaskUpdateDevicesList(getContext());
                        taskUpdateDevicesList.delegate = new AsyncTaskComplete() {
                            @Override
                            public void processFinish(String result) {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // A response that is not valid JSON leaves jobj null and rresult
                                // empty, which fails the "ok" test below and leaves the stored
                                // list and the rows untouched.
                                JSONObject jobj = null;
                                if (result != null) {
                                    Logger.i("TaskUpdateDevicesList", "Load devices", true);
                                    try {
                                        jobj = new JSONObject(new String(result));
                                    } catch (JSONException e) {
                                        Logger.e(Tag, "", e, false);
                                    }

                                    String rresult = "";
                                    try {
                                        if (jobj != null) {
                                            rresult = jobj.getString("result");
                                        }
                                    } catch (JSONException e) {
                                        Logger.e(Tag, "", e, false);
                                    }

                                    if (rresult.equalsIgnoreCase("ok")) {
                                        // The raw response is saved first and then parsed back
                                        // from preferences, so pref_devices_list and deviceInfo
                                        // hold the same data after this step.
                                        preferences.edit().putString("pref_devices_list", result).commit();
                                        deviceInfo.clear();
                                        try {
                                            deviceInfo.addAll(Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (deviceInfo == null) {
                                            deviceInfo = new ArrayList<>();
                                        }

                                        // Both row lists are cleared first because
                                        // createTrakersList only appends; the sort choice is
                                        // re-read so a saved change is applied.
                                        int radioSelected = preferences.getInt("device_sort", 0);
                                        trackers.clear();
                                        loadedTrackers.clear();

                                        createTrakersList(radioSelected);
                                        trackerListAdapter.notifyDataSetChanged();

                                        // The friend and link fragments of DeviceActivity are told
                                        // to reload so they use the refreshed data as well.
                                        if (getActivity() != null) {
                                            ((DeviceActivity) getActivity()).updateFriendFragment();
                                            ((DeviceActivity) getActivity()).updateLinkFragment();
                                        }
                                    }
                                }
                            }
                        };
                        taskUpdateDevicesList.execute();
                    } else {
                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                    }
                }
            }
        });

        // Adding is refused without a login and password, for logins containing "*", and while the
        // apppass preference is non-zero; otherwise it needs a network and opens
        // AddTrackerActivity, whose result arrives under ADD_TRACKER_REQUEST.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getString("pref_lgt_login", "").equals("")
                        || preferences.getString("pref_lgt_passwd", "").equals("")) {
                    Commons.showAlertDialog(getActivity(), getString(R.string.adddevice_answ_1003));
                } else {
                    if (!preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_login", "").contains("*")) {
                        Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
                    } else {
                        // apppass is stored by updateDeviceList from the server reply; any
                        // non-zero value blocks adding here, group editing and some row taps.
                        if (preferences.getInt("apppass", 0) != 0) {
                            Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
                            return;
                        }
                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), AddTrackerActivity.class);
                            startActivityForResult(intent, ADD_TRACKER_REQUEST);
                        } else {
                            CustomTools.ShowToast(getContext(), getString(R.string.no_internet) + " " + getString(R.string.add_tracker_notadded));
                        }
                    }
                }
            }
        });

        // The first refresh runs through the same listener, so the same login and password checks
        // apply to it.
        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
            updateButton.callOnClick();
        }

        // When the activity carries a tracker code, the editor for that tracker opens at once;
        // this needs trackers to be filled, which createTrakersList did above.
        DeviceActivity activity = (DeviceActivity) requireActivity();
        if (activity != null && activity.getCode().length() != 0) {
            startEditActivity(activity.getCode());
        }

        return mView;
    }

    /**
     * The SMS collections are reloaded on every resume so the collection names in rows match what
     * is stored; trackerListAdapter already exists because onCreateView runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSmsCommands();
    }

    /**
     * Reads the collections stored as JSON under "sms_collection_" plus the login, or empties the
     * list when nothing is stored, then inserts a new placeholder named by sms_unselect_commands
     * at index 0. Since the list is either freshly parsed or cleared first, one placeholder sits
     * at the front after each call; SmsAdapter treats position 0 as "no collection" and removes
     * index 0 before saving.
     */
    private void loadSmsCommands() {
        String json = preferences.getString("sms_collection_" + preferences.getString("pref_lgt_login", ""), "");
        if (json != null && json.length() != 0) {
            Gson gson = new Gson();

            smsCollections = gson.fromJson(json, new TypeToken<ArrayList<SmsCollection>>() {
            }.getType());
        } else {
            if (smsCollections != null) {
                smsCollections.clear();
            }
        }
        if (smsCollections == null) {
            smsCollections = new ArrayList<>();
        }

        // The placeholder has only a name, so it is the entry picked to unassign a tracker.
        SmsCollection unassign = new SmsCollection();
        unassign.setName(getString(R.string.sms_unselect_commands));
        smsCollections.add(0, unassign);
        trackerListAdapter.notifyDataSetChanged();
    }

    /**
     * Reparses the last stored server response into deviceInfo and rebuilds both row lists with
     * the saved sort choice, so local edits to deviceInfo that were not stored are replaced. It is
     * public; updateAllData calls it when its server refresh completes.
     */
    public void updateFragmentData() {

        deviceInfo.clear();
        try {
            deviceInfo.addAll(Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceInfo == null) {
            deviceInfo = new ArrayList<>();
        }

        int radioSelected = preferences.getInt("device_sort", 0);
        trackers.clear();
        loadedTrackers.clear();

        createTrakersList(radioSelected);
        trackerListAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a code once; a code already present is ignored.
     */
    private void addSelected(String code) {
        if (!selectedTrackers.contains(code)) {
            selectedTrackers.add(code);
        }
    }

    /**
     * Removes every occurrence of the code, walking backwards so each removal does not shift the
     * indices still to be visited.
     */
    private void removeSelected(String code) {
        for (int i = selectedTrackers.size() - 1; i >= 0; i--) {
            if (selectedTrackers.get(i).equals(code)) {
                selectedTrackers.remove(i);
            }
        }
    }

    /**
     * Joins the selected codes with ";" for the checked_items preference, so codes A, B and C give
     * "A;B;C" and an empty selection gives an empty string.
     */
    private String getSelected() {
        String selectedItems = "";
        for (String code : selectedTrackers) {
            if (selectedItems.length() != 0) {
                selectedItems += ";";
            }
            selectedItems += code;
        }
        return selectedItems;
    }


    /**
     * Only the group clear task is cancelled here, with interruption; the other three tasks are
     * cancelled in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (groupUpdateTask != null && groupUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
            groupUpdateTask.cancel(true);
        }
    }

    /**
     * cancel(false) lets a running request finish but, as AsyncTask does for any cancelled task,
     * runs onCancelled instead of onPostExecute, so these tasks' result handlers do not run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (enableTrackerTask != null) enableTrackerTask.cancel(false);
        if (visibilityTask != null) visibilityTask.cancel(false);
        if (payTrackerTask != null) payTrackerTask.cancel(false);
    }

    /**
     * Appends rows to trackers, so callers clear trackers and loadedTrackers first. It adds the
     * default header with id 0 and its items, then in the own mode (unless the tariff is 4 or 5)
     * or always in the other mode one header per group from getDeviceGroup with its items, copies
     * all rows into loadedTrackers and sorts. A header's shown flag is set when at least one of
     * its items is checked; an empty or null deviceInfo builds nothing.
     */
    private void createTrakersList(int sortType) {
        if (deviceInfo != null && deviceInfo.size() != 0) {
            List<Tracker> groupList = getDeviceGroup();

            Tracker defaultGroup = new Tracker();
            defaultGroup.setItemType(Tracker.ItemType.GROUP);
            // The default header's label depends on the mode.
            defaultGroup.setTrackName(getString((fragmentType == 0) ? R.string.device_default_group : R.string.device_default_group1));
            defaultGroup.setId(0);
            trackers.add(defaultGroup);
            boolean visibleItem = addGroupItems(0);
            defaultGroup.setShown(visibleItem);
            if (fragmentType == 0) {
                // With tariff 4 or 5 the own mode builds only the default header, and
                // addGroupItems puts every own device under it.
                if (userTariff != 4 && userTariff != 5) {
                    for (Tracker info : groupList) {
                        trackers.add(info);
                        visibleItem = addGroupItems(info.getId());
                        info.setShown(visibleItem);
                    }
                }
            } else {
                for (Tracker info : groupList) {
                    trackers.add(info);
                    visibleItem = addGroupItems(info.getId());
                    info.setShown(visibleItem);
                }
            }
            // addAll copies references, so from here on both lists share the same Tracker objects.
            loadedTrackers.addAll(trackers);
            sortTracker(sortType);
            if (loadedTrackers != null && loadedTrackers.size() != 0) {

                if (noitemLayout != null && getActivity() != null && !getActivity().isFinishing()) {
                    noitemLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sorts both lists with the same comparator, so items re-inserted from loadedTrackers on
     * expansion appear in the order the user chose; the direction comes from upCheck, not from
     * preferences. Only the own-devices mode is sorted, and a sort value outside 0 to 5 leaves the
     * order unchanged.
     */
    private void sortTracker(int sortType) {
        if (fragmentType == 0) {
            switch (sortType) {
                case 0:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new DateUpComp());
                        Collections.sort(loadedTrackers, new DateUpComp());
                    } else {
                        Collections.sort(trackers, new DateDownComp());
                        Collections.sort(loadedTrackers, new DateDownComp());
                    }
                    break;
                case 1:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new NameUpComp());
                        Collections.sort(loadedTrackers, new NameUpComp());
                    } else {
                        Collections.sort(trackers, new NameDownComp());
                        Collections.sort(loadedTrackers, new NameDownComp());
                    }
                    break;
                case 2:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new ModelUpComp());
                        Collections.sort(loadedTrackers, new ModelUpComp());
                    } else {
                        Collections.sort(trackers, new ModelDownComp());
                        Collections.sort(loadedTrackers, new ModelDownComp());
                    }
                    break;
                case 3:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new ImeiUpComp());
                        Collections.sort(loadedTrackers, new ImeiUpComp());
                    } else {
                        Collections.sort(trackers, new ImeiDownComp());
                        Collections.sort(loadedTrackers, new ImeiDownComp());
                    }
                    break;
                case 4:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new IconUpComp());
                        Collections.sort(loadedTrackers, new IconUpComp());
                    } else {
                        Collections.sort(trackers, new IconDownComp());
                        Collections.sort(loadedTrackers, new IconDownComp());
                    }
                    break;
                case 5:
                    if (upCheck.isChecked()) {
                        Collections.sort(trackers, new ActiveUpComp());
                        Collections.sort(loadedTrackers, new ActiveUpComp());
                    } else {
                        Collections.sort(trackers, new ActiveDownComp());
                        Collections.sort(loadedTrackers, new ActiveDownComp());
                    }
                    break;
            }
        }
    }

    /**
     * Turns one DeviceInfo into an item row under parentId and appends it to trackers. Every item
     * gets id 0, the same id as the default header, and its shown flag copies the device's checked
     * state.
     */
    private void setItem(int parentId, Commons.DeviceInfo info) {
        Tracker tracker = new Tracker();
        tracker.setId(0);
        tracker.setTrackName(info.GetDeviceName());
        tracker.setModel(info.GetModel());
        tracker.setImei(info.getImei());
        tracker.setCode(info.GetHideCode());
        tracker.setItemType(Tracker.ItemType.ITEM);
        tracker.setParentId(parentId);
        tracker.setIconId(info.getIcon());
        tracker.setShown(info.isChecked());
        tracker.setEnable(info.isEnable());
        tracker.setDate(info.getDate());
        tracker.setTestDrive(info.getTestDevice());
        tracker.setVisible(info.isVisible());
        tracker.setPhone(info.getPhone());
        tracker.setFriends(info.getFriends());
        trackers.add(tracker);
    }

    /**
     * Adds the item rows belonging to header parentId and returns whether any of them is checked,
     * which the caller stores as the header's shown flag. The own mode takes devices whose
     * username equals the mydevice string and the other mode the rest; only the own mode with
     * tariff 4 or 5 ignores the group id, so there every own device lands under the default
     * header.
     */
    private boolean addGroupItems(int parentId) {
        boolean visible = false;
        for (Commons.DeviceInfo info : deviceInfo) {
            if (userTariff == 4 || userTariff == 5) {
                if (fragmentType == 0) {
                    if (info.GetUsername().equals(getString(R.string.mydevice))) {
                        setItem(parentId, info);
                        if (info.isChecked()) visible = true;
                    }
                } else {
                    if (parentId == info.getGroupId()
                            && !info.GetUsername().equals(getString(R.string.mydevice))) {
                        setItem(parentId, info);
                        if (info.isChecked()) visible = true;
                    }
                }
            } else {
                if (fragmentType == 0) {
                    if (parentId == info.getGroupId() && info.GetUsername().equals(getString(R.string.mydevice))) {
                        setItem(parentId, info);
                        if (info.isChecked()) visible = true;
                    }
                } else {
                    if (parentId == info.getGroupId() && !info.GetUsername().equals(getString(R.string.mydevice))) {
                        setItem(parentId, info);
                        if (info.isChecked()) visible = true;
                    }
                }
            }
        }
        return visible;
    }

    /**
     * Returns the name of the first collection that has this tracker code assigned, or "-" when
     * none does or the list is null or empty; rows show it in their SMS status text.
     */
    private String getCollection(String code) {
        if (smsCollections != null && smsCollections.size() != 0) {
            for (SmsCollection collection : smsCollections) {
                if (collection.isTrackerAssigned(code)) {
                    return collection.getName();
                }
            }
            return "-";
        }
        return "-";
    }

    /**
     * Builds group headers from deviceInfo without adding any items. In the own mode each non-zero
     * group id of an own device becomes a header; in the other mode each owner gets a header and
     * its devices are renumbered with setGroupId, so addGroupItems can match them by parent id.
     * The LinkedHashMap keeps headers in the order their first device appears.
     */
    private List<Tracker> getDeviceGroup() {
        Map<Integer, String> groupId = new LinkedHashMap<>();
        List<Tracker> groupList = new ArrayList<>();
        int index = 1;

        for (Commons.DeviceInfo info : deviceInfo) {
            if (fragmentType == 0) {
                if (info.GetUsername().equals(getString(R.string.mydevice))) {
                    if (info.getGroupId() != 0) {
                        // A blank group name falls back to the id, so group 7 without a name is
                        // labelled "7"; a later device of the same group overwrites the label with
                        // its own name.
                        String gname = (info.getGroupName().length() != 0) ? info.getGroupName() : String.valueOf(info.getGroupId());
                        groupId.put(info.getGroupId(), gname);
                    }
                }
            } else {
                if (!info.GetUsername().equals(getString(R.string.mydevice))) {
                    boolean flag = false;
                    // Matching is by header label, so a device joins the group already made for
                    // its owner; owners u1, u2, u1 get groups 1, 2 and 1.
                    for (int key : groupId.keySet()) {
                        if (groupId.get(key).equals(info.GetUsername())) {
                            info.setGroupId(key);
                            flag = true;
                        }
                    }
                    // Devices of the "robot" user get no header and keep their server group id. An
                    // empty username is labelled with its index, which no later empty username can
                    // equal, so each such device gets a header of its own.
                    if (!flag && !info.GetUsername().equals("robot")) {
                        groupId.put(index, info.GetUsername().length() != 0 ? info.GetUsername() : String.valueOf(index));
                        info.setGroupId(index);
                        index++;
                    }
                }
            }
        }
        // Group rows carry the map key as id, which their items' parent ids refer to.
        for (int key : groupId.keySet()) {
            Tracker group = new Tracker();
            group.setId(key);
            group.setTrackName(groupId.get(key));
            group.setItemType(Tracker.ItemType.GROUP);
            groupList.add(group);
        }
        return groupList;
    }

    /**
     * Animates a view's layout height from currentHeight to newHeight over 400 ms with
     * ease-in-out; callers that change the view's layout rules afterwards wait the same 400 ms.
     */
    public static void slideView(View view, int currentHeight, int newHeight) {

        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(currentHeight, newHeight)
                .setDuration(400);

        // Each frame writes the height into the existing layout params, and requestLayout is
        // needed for the new height to take effect.
        slideAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            view.getLayoutParams().height = value;
            view.requestLayout();
        });

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.play(slideAnimator);
        animationSet.start();
    }

    /**
     * Returns true after starting to slide the SMS card away, telling the caller the back press
     * was handled; returns false when the card is not visible. The card becomes INVISIBLE only
     * when the slide animation ends.
     */
    public boolean onBackPressed() {
        if (smsCard.getVisibility() == View.VISIBLE) {
            Commons.animationSlideTop(smsCard, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    smsCard.clearAnimation();
                    smsCard.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return true;
        }
        return false;
    }

    // Days left of the seven-day test period, counted from the tracker's date
    public static int getDayCount(Tracker tracker) {
        // The elapsed time is divided by one day in milliseconds as a float and truncated, so a
        // date 2.5 days ago gives 7 - 2 = 5 and a date 8.5 days ago gives -1; an unparsable date
        // yields 7. The date is read as yyyy-MM-dd HH:mm:ss in the device's default time zone.
        Date now = new Date();

        String strDate = tracker.getDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int day = 7;
        try {
            Date mDate = formatter.parse(strDate);
            long timeInMilliseconds = mDate.getTime();

            day = 7 - (int) ((System.currentTimeMillis() - timeInMilliseconds) / (1000f * 60 * 60 * 24));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Handles three request codes; each block checks RESULT_OK first, so a cancelled screen
     * changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GROUP_EDIT_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        // The group editor returns the old and new group ids, the group name and
                        // the member IMEIs as a comma-separated list.
                        int oldGroupId = data.getExtras().getInt("oldid");
                        int newGroupId = data.getExtras().getInt("newid");
                        String imeiList = data.getExtras().getString("imei");
                        String groupName = data.getExtras().getString("name");

                        String[] items = imeiList.split(",");

                        for (Commons.DeviceInfo info : deviceInfo) {
                            // Equal ids mean the group's membership is replaced: devices in that
                            // group or ungrouped are moved into it when listed and to group 0
                            // otherwise. With ids 3 and list "A,B", an ungrouped device A joins
                            // group 3 and an unlisted device C in group 3 drops to group 0.
                            if (oldGroupId == newGroupId) {
                                if (info.getGroupId() == oldGroupId || info.getGroupId() == 0) {
                                    boolean flag = false;
                                    for (String imei : items) {
                                        if (info.getImei().equals(imei)) {
                                            flag = true;
                                        }
                                    }
                                    if (flag) {
                                        info.setGroupName(groupName);
                                        info.setGroupId(newGroupId);
                                    } else {
                                        info.setGroupId(0);
                                        info.setGroupName("");
                                    }
                                }
                            } else {
                                // Different ids: only listed devices of the old group move to the
                                // new id and name; unlisted ones keep the old id.
                                if (info.getGroupId() == oldGroupId) {
                                    for (String imei : items) {
                                        if (info.getImei().equals(imei)) {
                                            info.setGroupName(groupName);
                                            info.setGroupId(newGroupId);
                                        }
                                    }
                                }
                            }
                        }
                        // The local edits appear at once and are then replaced by a fresh server
                        // copy, as described at updateAllData.
                        updateAllData();
                    }
                }
            }
        }

        if (requestCode == TRACKER_ATIVITY_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The tracker editor sends the edited Tracker back as JSON in the "data"
                    // extra.
                    String json = data.getExtras().getString("data");
                    Gson gson = new Gson();
                    Tracker tracker = gson.fromJson(json, Tracker.class);

                    if (tracker != null) {
                        for (Commons.DeviceInfo info : deviceInfo) {
                            // Fields are copied onto the DeviceInfo with the same IMEI; the row's
                            // parent id becomes the group id, and the group name comes from the
                            // header with that id, left unchanged when no header matches.
                            if (info.getImei().equals(tracker.getImei())) {
                                info.SetDeviceName(tracker.getTrackName());
                                info.SetModel(tracker.getModel());
                                info.setGroupId(tracker.getParentId());
                                info.setIcon(tracker.getIconId());
                                for (Tracker group : getDeviceGroup()) {
                                    if (group.getId() == tracker.getParentId()) {
                                        info.setGroupName(group.getTrackName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs on every RESULT_OK, even when the editor sent no data.
                updateAllData();
            }
        }

        // After a tracker was added the list is fetched again; when the result carries the new
        // tracker's IMEI, that tracker is shown and selected if the selection is still below the
        // activity's limit.
        if (requestCode == ADD_TRACKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                taskUpdateDevicesList = new Commons.TaskUpdateDevicesList(getContext());
                taskUpdateDevicesList.delegate = new AsyncTaskComplete() {
                    @Override
                    public void processFinish(String result) {
                        JSONObject jobj = null;
                        if (result != null) {
                            Logger.i("TaskUpdateDevicesList", "Load devices", true);
                            try {
                                jobj = new JSONObject(new String(result));
                            } catch (JSONException e) {
                                Logger.e(Tag, "", e, false);
                            }

                            String rresult = "";
                            try {
                                if (jobj != null) {
                                    rresult = jobj.getString("result");
                                }
                            } catch (JSONException e) {
                                Logger.e(Tag, "", e, false);
                            }

                            if (rresult.equalsIgnoreCase("ok")) {
                                preferences.edit().putString("pref_devices_list", result).commit();
                                deviceInfo.clear();
                                try {
                                    deviceInfo.addAll(Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (deviceInfo == null) {
                                    deviceInfo = new ArrayList<>();
                                }
                                int radioSelected = preferences.getInt("device_sort", 0);
                                trackers.clear();
                                loadedTrackers.clear();
                                createTrakersList(radioSelected);
                                // The IMEI is compared against the rows rebuilt just above, so a
                                // newly added tracker in a built group is found.
                                if (data != null && data.getExtras() != null && data.getExtras().containsKey("imei")) {
                                    String imei = data.getExtras().getString("imei");
                                    for (Tracker info : trackers) {
                                        if (info.getImei().equals(imei)) {
                                            int limit = ((DeviceActivity) getActivity()).getTrackerLimit();
                                            if (selectedTrackers.size() < limit) {
                                                info.setShown(true);
                                                selectedTrackers.add(info.getCode());
                                                preferences.edit().putString("checked_items", getSelected()).commit();
                                            }
                                        }
                                    }
                                }
                                trackerListAdapter.notifyDataSetChanged();
                            }
                            // The marker cache is refreshed for any non-null response, including
                            // one whose result is not "ok".
                            if (markerFactory != null) {
                                markerFactory.updateDevices();
                            }
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        // More than one row means something beyond the default header exists, so
                        // the empty-state view is hidden.
                        if (trackers.size() > 1) {
                            noitemLayout.setVisibility(View.GONE);
                        }
                    }
                };
                taskUpdateDevicesList.execute();
            }
        }
    }

    /**
     * Rebuilds the rows from the locally edited deviceInfo at once, tells the activity to refresh
     * its SMS fragment, and fetches the device list. When the reply arrives, an "ok" list is
     * stored, updateFragmentData reparses the stored list and the rows are rebuilt again with the
     * sort choice read at the start. If the request fails, the reparse uses the previously stored
     * list, so local edits made before the call no longer show.
     */
    private void updateAllData() {
        progressBar.setVisibility(View.VISIBLE);
        int radioSelected = preferences.getInt("device_sort", 0);
        trackers.clear();
        loadedTrackers.clear();
        createTrakersList(radioSelected);
        trackerListAdapter.notifyDataSetChanged();

        // The callback hides the progress bar shown above whether or not the request succeeded.
        taskUpdateDevicesList = new Commons.TaskUpdateDevicesList(getContext());
        taskUpdateDevicesList.delegate = new AsyncTaskComplete() {
            @Override
            public void processFinish(String result) {
                JSONObject jobj = null;
                if (result != null) {
                    Logger.i("TaskUpdateDevicesList", "Load devices", true);
                    try {
                        jobj = new JSONObject(new String(result));
                    } catch (JSONException e) {
                        Logger.e(Tag, "", e, false);
                    }

                    String rresult = "";
                    try {
                        if (jobj != null) {
                            rresult = jobj.getString("result");
                        }
                    } catch (JSONException e) {
                        Logger.e(Tag, "", e, false);
                    }

                    if (rresult.equalsIgnoreCase("ok")) {
                        preferences.edit().putString("pref_devices_list", result).commit();
                    }
                    if (markerFactory != null) {
                        markerFactory.updateDevices();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // updateFragmentData already clears and rebuilds the rows; the following lines
                // rebuild them once more with radioSelected captured before the request.
                updateFragmentData();
                trackers.clear();
                loadedTrackers.clear();
                createTrakersList(radioSelected);
                trackerListAdapter.notifyDataSetChanged();
            }
        };
        DeviceActivity activity = (DeviceActivity) requireActivity();
        if (activity != null) {
            activity.updateSmsFragment();
        }
        taskUpdateDevicesList.execute();
    }

    /**
     * Fetches the device list after a visibility change without rebuilding rows, which
     * TrackerVisibilityTask has already updated. It stores an "ok" list, records apppass,
     * refreshes the marker cache for any non-null reply and hides the progress bar.
     */
    private void updateDeviceList() {
        taskUpdateDevicesList = new Commons.TaskUpdateDevicesList(getContext());
        taskUpdateDevicesList.delegate = new AsyncTaskComplete() {
            @Override
            public void processFinish(String result) {
                JSONObject jobj = null;
                if (result != null) {
                    Logger.i("TaskUpdateDevicesList", "Load devices", true);
                    try {
                        jobj = new JSONObject(new String(result));
                    } catch (JSONException e) {
                        Logger.e(Tag, "", e, false);
                    }

                    String rresult = "";
                    try {
                        if (jobj != null) {
                            rresult = jobj.getString("result");

                            // isNull is true for a missing key as well as for a JSON null, so both
                            // store 0.
                            if (jobj.isNull("apppass")) {
                                preferences.edit().putInt("apppass", 0).commit();
                            } else {
                                int apppass = jobj.getInt("apppass");
                                preferences.edit().putInt("apppass", apppass).commit();
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e(Tag, "", e, false);
                    }

                    if (rresult.equalsIgnoreCase("ok")) {
                        preferences.edit().putString("pref_devices_list", result).commit();
                    }
                    if (markerFactory != null) {
                        markerFactory.updateDevices();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        };
        taskUpdateDevicesList.execute();
    }

    /**
     * Opens TrackerEditActivity for the row with this code, passing its IMEI, and returns whether
     * a row was found; when several rows match, the last one wins. Items of collapsed groups are
     * not in trackers and are not found.
     */
    public boolean startEditActivity(String code) {
        Intent intent = new Intent(getContext(), TrackerEditActivity.class);
        Tracker tracker = null;
        for (Tracker item : trackers) {
            if (item.getCode().equals(code)) {
                tracker = item;
            }
        }
        if (tracker != null) {
            intent.putExtra("tracker", tracker.getImei());
            startActivityForResult(intent, TRACKER_ATIVITY_REQUEST);
            return true;
        }
        return false;
    }

    /**
     * Renders trackers with two row layouts and holds every row click handler; adapter positions
     * index trackers directly.
     */
    private class TrackerListAdapter extends RecyclerView.Adapter<TrackerListAdapter.TrackerListViewHolder> {

        /**
         * Both layouts share one holder class; views missing from a layout come back null from
         * findViewById, which is why the holder null-checks each view before attaching a listener.
         */
        @Override
        public TrackerListAdapter.TrackerListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            TrackerListViewHolder viewHolder;
            switch (viewType) {
                case GROUP_HOLDER:
                    View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_group_item, viewGroup, false);
                    viewHolder = new TrackerListViewHolder(v1);
                    break;
                case ITEM_HOLDER:
                    View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_tracker_item, viewGroup, false);
                    viewHolder = new TrackerListViewHolder(v2);
                    break;
                default:
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_tracker_item, viewGroup, false);
                    viewHolder = new TrackerListViewHolder(v);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(TrackerListViewHolder trackerListViewHolder, int position) {
            // Header rows show the name and a checkbox mirroring whether any of their items is
            // shown. In the other mode the settings button is hidden and the checkbox is placed
            // left of the dropdown arrow; fragmentType is the same for every row, so recycled
            // holders need no reset.
            if (getItemViewType(position) == GROUP_HOLDER) {
                trackerListViewHolder.groupCaption.setText(trackers.get(position).getTrackName());
                trackerListViewHolder.groupShowCheck.setChecked(trackers.get(position).isShown());
                if (fragmentType != 0) {
                    trackerListViewHolder.settingsButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trackerListViewHolder.groupShowCheck.getLayoutParams();
                    params.addRule(RelativeLayout.LEFT_OF, R.id.dropdown_button);
                    trackerListViewHolder.groupShowCheck.setLayoutParams(params);
                }
            } else {
                trackerListViewHolder.nameText.setText(trackers.get(position).getTrackName());
                trackerListViewHolder.modelText.setText(trackers.get(position).getModel());
                trackerListViewHolder.imeiText.setText(trackers.get(position).getImei());
                trackerListViewHolder.statusText.setText(trackers.get(position).getTrackName());

                // Own mode: enabled trackers get the green icon and an active checkbox, disabled
                // ones the grey icon and a locked checkbox.
                if (fragmentType == 0) {
                    if (trackers.get(position).isEnable()) {
                        trackerListViewHolder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(), MarkerFactory.TYPE_ICON_GREEN));
                        trackerListViewHolder.showCheck.setEnabled(true);
                    } else {
                        trackerListViewHolder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(), MarkerFactory.TYPE_ICON_GREY));
                        trackerListViewHolder.showCheck.setEnabled(false);
                    }
                }
                trackerListViewHolder.showCheck.setChecked(trackers.get(position).isShown());
                trackerListViewHolder.statusText.setText((trackers.get(position).isEnable()) ? getString(R.string.device_enable) : getString(R.string.device_disable));
                // Other mode: a tracker must be both enabled and visible for the green icon and an
                // active checkbox. The IMEI is hidden, and the status line appears only for a
                // problem, with "deactivated" taking precedence over "hidden".
                if (fragmentType != 0) {
                    if (trackers.get(position).isVisible() && trackers.get(position).isEnable()) {
                        trackerListViewHolder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(), MarkerFactory.TYPE_ICON_GREEN));
                        trackerListViewHolder.showCheck.setEnabled(true);
                    } else {
                        trackerListViewHolder.icon.setImageResource(markerFactory.getIconById(trackers.get(position).getIconId(), MarkerFactory.TYPE_ICON_GREY));
                        trackerListViewHolder.showCheck.setEnabled(false);
                    }

                    trackerListViewHolder.imeiText.setVisibility(View.GONE);
                    if (trackers.get(position).isEnable() && trackers.get(position).isVisible()) {
                        trackerListViewHolder.statusText.setVisibility(View.GONE);
                    } else if (!trackers.get(position).isEnable()) {
                        trackerListViewHolder.statusText.setVisibility(View.VISIBLE);
                        trackerListViewHolder.statusText.setText(getString(R.string.device_deactivate));
                    } else if (!trackers.get(position).isVisible()) {
                        trackerListViewHolder.statusText.setVisibility(View.VISIBLE);
                        trackerListViewHolder.statusText.setText(getString(R.string.device_disable));
                    }

                    // Trackers with a non-blank phone number show the SMS row with the assigned
                    // collection name, or "-" from getCollection, rendered from HTML.
                    if (trackers.get(position).getPhone().trim().length() != 0) {
                        trackerListViewHolder.smsLayoyt.setVisibility(View.VISIBLE);
                        trackerListViewHolder.smsStatusText.setText(Html.fromHtml(getString(R.string.sms_tracker_friends_status_text, getCollection(trackers.get(position).getCode()))));
                    } else {
                        trackerListViewHolder.smsLayoyt.setVisibility(View.GONE);
                    }
                }
                // Test-drive trackers show the days left from getDayCount; others hide the info
                // line.
                if (trackers.get(position).getTestDrive() == 1) {
                    trackerListViewHolder.infoText.setVisibility(View.VISIBLE);
                    trackerListViewHolder.infoText.setText(getString(R.string.test_tracker_info, String.valueOf(getDayCount(trackers.get(position)))));
                } else {
                    trackerListViewHolder.infoText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return trackers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything not marked ITEM is drawn as a header.
            return (trackers.get(position).getItemType() == Tracker.ItemType.ITEM) ? ITEM_HOLDER : GROUP_HOLDER;
        }

        /**
         * Holds views of either row layout; fields for views the inflated layout lacks stay null.
         */
        private class TrackerListViewHolder extends RecyclerView.ViewHolder {
            private CardView itemCard;
            private RelativeLayout groupLayout;
            private ImageView dropImage;
            private ImageView settingsButton;
            private TextView groupCaption;
            private CheckBox showCheck;
            private CheckBox groupShowCheck;
            private TextView nameText;
            private TextView modelText;
            private TextView imeiText;
            private TextView statusText;
            private TextView infoText;
            private ImageView icon;
            private RelativeLayout smsLayoyt;
            private ImageView smsAssignButton;
            private TextView smsStatusText;

            public TrackerListViewHolder(View v) {
                super(v);
                itemCard = v.findViewById(R.id.tracker_recycle);
                groupLayout = v.findViewById(R.id.group_layout);
                dropImage = v.findViewById(R.id.dropdown_button);
                settingsButton = v.findViewById(R.id.settings_button);
                groupCaption = v.findViewById(R.id.group_name_text);
                nameText = v.findViewById(R.id.name_text);
                infoText = v.findViewById(R.id.info_text);
                modelText = v.findViewById(R.id.model_text);
                imeiText = v.findViewById(R.id.imei_text);
                statusText = v.findViewById(R.id.status_text);
                icon = v.findViewById(R.id.icon_image);
                showCheck = v.findViewById(R.id.show_item_checkbox);
                groupShowCheck = v.findViewById(R.id.show_group_checkbox);
                smsLayoyt = v.findViewById(R.id.sms_status_layout);
                smsAssignButton = v.findViewById(R.id.assign_button);
                smsStatusText = v.findViewById(R.id.status_sms_text);

                if (smsAssignButton != null) {
                    smsAssignButton.setOnClickListener(view -> {
                        // getAdapterPosition is NO_POSITION while a row is being removed or not
                        // yet laid out, and such taps are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            if (smsCard.getVisibility() != View.VISIBLE) {
                                // Collections are reloaded first so position 0 of the list handed
                                // to SmsAdapter is a fresh placeholder.
                                loadSmsCommands();

                                if (smsCollections != null && smsCollections.size() != 0) {
                                    Commons.animationSlideBottom(smsCard, null);
                                    SmsAdapter adapter = new SmsAdapter(smsCollections, trackers.get(position).getCode());
                                    smsRecyclerView.setAdapter(adapter);
                                } else {
                                    CustomTools.ShowToast(requireContext(), getString(R.string.sms_no_commands));
                                }

                            }
                        }
                    });
                }

                // Toggles the group. Collapsing removes its item rows from trackers, walking
                // backwards so indices stay valid and notifying each removal. Expanding inserts
                // the group's items from loadedTrackers right after the header, in loadedTrackers
                // order, and scrolls to the end when the header was the last row so the new rows
                // come into view.
                if (groupLayout != null) {
                    groupLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int count = 0;
                            if (trackers.get(getAdapterPosition()).isExpanded()) {
                                for (int i = trackers.size() - 1; i >= 0; --i) {
                                    if (trackers.get(i).getItemType() == Tracker.ItemType.ITEM && trackers.get(i).getParentId() == trackers.get(getAdapterPosition()).getId()) {
                                        trackers.remove(i);
                                        notifyItemRemoved(i);
                                    }
                                }
                                trackers.get(getAdapterPosition()).setExpanded(false);
                                dropImage.setImageResource(R.drawable.ic_arrow_drop_down);
                            } else {
                                trackers.get(getAdapterPosition()).setExpanded(true);
                                dropImage.setImageResource(R.drawable.ic_arrow_drop_up);
                                if (getAdapterPosition() == getItemCount() - 1) {
                                    count = 1;
                                }
                                int index = getAdapterPosition();
                                for (Tracker item : loadedTrackers) {
                                    if (item.getParentId() == trackers.get(getAdapterPosition()).getId() && item.getItemType() == Tracker.ItemType.ITEM) {
                                        trackers.add(++index, item);
                                        notifyItemInserted(index);
                                    }
                                }
                                if (count != 0)
                                    recyclerView.scrollToPosition(getItemCount() - 1);
                            }
                        }
                    });
                }

                // Toggles one tracker's shown flag. With neither login nor password, turning a
                // tracker on asks to switch to it alone. Otherwise the activity's limit applies:
                // no selection past the limit, and the last selected tracker cannot be unselected;
                // a refusal puts the checkbox back.
                if (showCheck != null) {
                    showCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int wrongCount = 0;
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                // status is the requested new state, the inverse of the row's
                                // current flag.
                                final boolean status = !trackers.get(pos).isShown();

                                if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals("") && status) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle(getString(R.string.block_device_title));
                                    builder.setMessage(getString(R.string.demo_warning_message));
                                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // On confirmation the whole selection is replaced by
                                            // this tracker.
                                            selectedTrackers.clear();
                                            addSelected(trackers.get(pos).getCode());
                                            trackers.get(pos).setShown(status);

                                            // Every stored external link is marked not shown and
                                            // saved back, so no external link stays displayed
                                            // alongside this tracker.
                                            String linkJson = preferences.getString("ext_links", "");
                                            if (linkJson.length() != 0) {
                                                Gson gson = new Gson();
                                                ArrayList<TrackerLinkFragment.Link> links = gson.fromJson(linkJson, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
                                                }.getType());
                                                if (links != null) {
                                                    for (TrackerLinkFragment.Link link : links) {
                                                        link.setShown(false);
                                                    }
                                                    preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();
                                                }
                                            }
                                            preferences.edit().putString("checked_items", getSelected()).commit();
                                            ((DeviceActivity) getActivity()).updateLinkFragment();
                                            trackerListAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            showCheck.setChecked(false);
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    if (getActivity() != null) {
                                        int limit = ((DeviceActivity) getActivity()).getTrackerLimit();
                                        int selectedCount = ((DeviceActivity) getActivity()).getSelectedTracker();
                                        // Both checks use the count DeviceActivity reports; only
                                        // reaching exactly the limit blocks a new selection.
                                        if (status && selectedCount == limit) {
                                            CustomTools.ShowToast(getContext(), getString(R.string.viewer_no_more_devices));
                                            showCheck.setChecked(false);
                                            return;
                                        }
                                        if (!status && selectedCount == 1) {
                                            CustomTools.ShowToast(getContext(), getString(R.string.no_tracker_selected1));
                                            showCheck.setChecked(true);
                                            return;
                                        }
                                    }
                                    trackers.get(pos).setShown(status);

                                    if (status) {
                                        addSelected(trackers.get(pos).getCode());
                                    } else {
                                        removeSelected(trackers.get(pos).getCode());
                                    }
                                    preferences.edit().putString("checked_items", getSelected()).commit();

                                    // The choice is mirrored into deviceInfo by code, so a rebuild
                                    // from deviceInfo keeps it.
                                    for (Commons.DeviceInfo info : deviceInfo) {
                                        if (info.GetHideCode().equals(trackers.get(pos).getCode())) {
                                            info.SetChecked(status);
                                        }
                                    }
                                    // The header stays shown if the new state is on or any sibling
                                    // item is shown: unchecking A while sibling B is shown leaves
                                    // the header checked, and with no shown sibling it is
                                    // unchecked. Both lists are scanned because items of a
                                    // collapsed group exist only in loadedTrackers.
                                    int pId = trackers.get(pos).getParentId();
                                    boolean show = status;
                                    for (Tracker item : loadedTrackers) {
                                        if (item.getParentId() == pId && item.getItemType() == Tracker.ItemType.ITEM) {
                                            if (item.isShown()) {
                                                show = true;
                                            }
                                        }
                                        if (item.getCode().equals(trackers.get(pos).getCode())) {
                                            item.setShown(status);
                                        }
                                    }
                                    for (Tracker item : trackers) {
                                        if (item.getParentId() == pId && item.getItemType() == Tracker.ItemType.ITEM) {
                                            if (item.isShown()) {
                                                show = true;
                                            }
                                        }
                                        if (item.getCode().equals(trackers.get(pos).getCode())) {
                                            item.setShown(status);
                                        }
                                    }
                                    // wrongCount counts the rows before the header, so
                                    // notifyItemChanged redraws just that header's position.
                                    for (Tracker item : trackers) {
                                        if (item.getId() == pId) {
                                            if (item.isShown() != show) {
                                                item.setShown(show);
                                                notifyItemChanged(wrongCount);
                                            }
                                            break;
                                        }
                                        wrongCount++;
                                    }
                                    for (Tracker item : loadedTrackers) {
                                        if (item.getId() == pId) {
                                            item.setShown(show);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // Toggles all enabled items of a group, taken from loadedTrackers so collapsed
                // items count too. Unchecking removes shown items while the activity reports more
                // than one selected, and otherwise restores the header and stops. Checking adds
                // items while the running count is below the limit: with limit 4, three selected
                // and three items in the group, one item is added and the second hits the limit,
                // shows a toast and ends the loop.
                if (groupShowCheck != null) {

                    groupShowCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = getAdapterPosition();
                            if (index == RecyclerView.NO_POSITION) return;
                            int id = trackers.get(index).getId();
                            boolean status = !trackers.get(index).isShown();
                            trackers.get(index).setShown(status);
                            // Both values come from DeviceActivity; direction then counts locally
                            // as items are added or removed.
                            int limit = ((DeviceActivity) getActivity()).getTrackerLimit();
                            int direction = ((DeviceActivity) getActivity()).getSelectedTracker();
                            boolean selected = false;
                            for (Tracker tracker : loadedTrackers) {
                                if (tracker.getParentId() == id && tracker.getItemType() == Tracker.ItemType.ITEM && tracker.isEnable()) {
                                    if (!status) {
                                        if (tracker.isShown()) {
                                            int selectorSize = ((DeviceActivity) getActivity()).getSelectedTracker();
                                            if (selectorSize > 1) {
                                                removeSelected(tracker.getCode());
                                                tracker.setShown(status);
                                                --direction;
                                            } else {
                                                trackers.get(index).setShown(true);
                                                CustomTools.ShowToast(getContext(), getString(R.string.tracker_group_select_error2));
                                                break;
                                            }
                                        }
                                    } else {
                                        if (direction < limit) {
                                            addSelected(tracker.getCode());
                                            tracker.setShown(status);
                                            selected = true;
                                            ++direction;
                                        } else {
                                            CustomTools.ShowToast(getContext(), getString(R.string.tracker_group_select_error));
                                            break;
                                        }
                                    }
                                }
                            }
                            preferences.edit().putString("checked_items", getSelected()).commit();

                            // Puts the loadedTrackers objects into trackers wherever the code
                            // matches, so both lists hold the same objects for this group's items.
                            for (int i = 0; i < loadedTrackers.size(); i++) {
                                Tracker tracker = loadedTrackers.get(i);
                                if (tracker.getParentId() == id && tracker.getItemType() == Tracker.ItemType.ITEM) {
                                    for (int j = 0; j < trackers.size(); j++) {
                                        if (trackers.get(j).getCode().equals(tracker.getCode())) {
                                            trackers.set(j, tracker);
                                        }
                                    }
                                }
                            }

                            // If checking selected nothing, the header is unchecked again, with a
                            // toast chosen by whether the limit had been reached.
                            if (status && !selected) {
                                trackers.get(index).setShown(false);
                                if (direction < limit) {
                                    CustomTools.ShowToast(getContext(), getString(R.string.not_select_items));
                                } else {
                                    CustomTools.ShowToast(getContext(), getString(R.string.tracker_group_select_error1));
                                }
                            }
                            trackerListAdapter.notifyDataSetChanged();
                        }
                    });
                }

                // Group menu. It is refused without a login and password, and with tariff 4 or 5
                // while the monitoring platform is unset or is the main domain. The default header
                // (id 0) offers only create (menu id 0); other headers offer edit (0) and clear
                // (1).
                if (settingsButton != null) {
                    settingsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals("")) {
                                Commons.showAlertDialog(getActivity(), getString(R.string.adddevice_answ_1003));
                            } else if ((userTariff == 4 || userTariff == 5) && (WebApi.getMonitoringPlatform(requireContext(), "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.block_device_title));
                                builder.setMessage(getString(R.string.delete_tarif_error));
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                builder.create().show();
                            } else {
                                PopupMenu popupMenu = new PopupMenu(getActivity(), settingsButton);
                                int position = getAdapterPosition();

                                if (position != RecyclerView.NO_POSITION) {
                                    if (trackers.get(position).getId() == 0) {
                                        popupMenu.getMenu().add(0, 0, 0, getString(R.string.device_popup_create));
                                        popupMenu.show();
                                    } else {
                                        popupMenu.getMenu().add(0, 0, 0, getString(R.string.device_popup_edit));
                                        popupMenu.getMenu().add(0, 1, 0, getString(R.string.device_popup_clear));
                                        popupMenu.show();
                                    }

                                    // Menu id 0 opens GroupEditActivity in mode 0 for create, or
                                    // mode 1 with the current name for edit, and its result
                                    // returns under GROUP_EDIT_REQUEST. Creating is blocked for
                                    // logins containing "*", and both are blocked while apppass is
                                    // non-zero or without login and password.
                                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            if (menuItem.getItemId() == 0) {
                                                Intent intent = new Intent(getActivity(), GroupEditActivity.class);
                                                if (trackers.get(position).getId() == 0) {
                                                    intent.putExtra("mode", 0);
                                                } else {
                                                    intent.putExtra("mode", 1);
                                                    intent.putExtra("name", trackers.get(position).getTrackName());
                                                }
                                                if (trackers.get(position).getId() == 0
                                                        && !preferences.getString("pref_lgt_login", "").equals("")
                                                        && preferences.getString("pref_lgt_login", "").contains("*")) {
                                                    Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
                                                } else if (preferences.getInt("apppass", 0) != 0) {
                                                    Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
                                                } else if (preferences.getString("pref_lgt_login", "").equals("")
                                                        && preferences.getString("pref_lgt_passwd", "").equals("")) {
                                                    Commons.showAlertDialog(getActivity(), getString(R.string.adddevice_answ_1003));
                                                } else {
                                                    intent.putExtra("id", trackers.get(position).getId());
                                                    startActivityForResult(intent, GROUP_EDIT_REQUEST);
                                                }
                                            }
                                            // Menu id 1 clears the group after confirmation:
                                            // GroupClearTask sends this group's id and name with
                                            // an empty IMEI list and, on success, moves its
                                            // devices to group 0.
                                            if (menuItem.getItemId() == 1) {
                                                if (preferences.getInt("apppass", 0) != 0) {
                                                    Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
                                                    return true;
                                                }
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setTitle(getString(R.string.block_device_title));
                                                builder.setMessage(getString(R.string.device_group_no_trackers2));
                                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                            groupUpdateTask = new GroupClearTask(trackers.get(position).getId(), trackers.get(position).getTrackName(), "");
                                                            groupUpdateTask.execute();
                                                        } else {
                                                            CustomTools.ShowToast(getContext(), getString(R.string.device_group_no_internet));
                                                        }
                                                    }
                                                });
                                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                builder.create().show();
                                            }
                                            return true;
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                // Tap on a tracker row. Logins containing "*" are refused for every row.
                if (itemCard != null) {
                    itemCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                if (!preferences.getString("pref_lgt_login", "").equals("")
                                        && preferences.getString("pref_lgt_login", "").contains("*")) {
                                    Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
                                } else {
                                    // Item rows get id 0 from setItem, so for them this blocks the
                                    // tap whenever apppass is non-zero.
                                    if (trackers.get(pos).getId() == 0 && preferences.getInt("apppass", 0) != 0) {
                                        Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
                                        return;
                                    }
                                    // Own mode: a disabled tracker offers paid activation, a
                                    // test-drive tracker offers the tariff, deletion or closing,
                                    // and any other tracker opens the editor.
                                    if (fragmentType == 0) {
                                        if (!trackers.get(pos).isEnable()) {
                                            // Cost of the remaining days of the current month
                                            Calendar calendar = Calendar.getInstance();
                                            // Today is excluded: on day 10 of a 30-day month days
                                            // is 20, and a tariff cost of 3000 gives 3000 / 30 *
                                            // 20 / 100 = 20; on the last day of the month the cost
                                            // is 0.
                                            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                            days = days - calendar.get(Calendar.DAY_OF_MONTH);
                                            double cost = tarifParams.getTarifCost() / calendar.getActualMaximum(Calendar.DAY_OF_MONTH) * days / 100;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.enable_tracker_title));
                                            builder.setMessage(getString(R.string.enable_tracker));
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Activation needs a balance of at least that cost.
                                                    // Otherwise a dialog offers the payment screen,
                                                    // which finishes this activity first, and, for a
                                                    // shown tracker, a button that hides it locally.
                                                    if (tarifParams.getBalance() >= cost) {
                                                        if (selectedTrackers.size() == 1 && trackers.get(pos).isEnable()) {
                                                            Commons.showAlertDialog(getActivity(), getString(R.string.no_tracker_selected1));
                                                            return;
                                                        }
                                                        if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals("")) {
                                                            Commons.showAlertDialog(getActivity(), getString(R.string.adddevice_answ_1003));
                                                        } else {
                                                            if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                                // The progress bar shown here is hidden by the
                                                                // refresh that updateAllData starts after a
                                                                // successful activation.
                                                                enableTrackerTask = new EnableTrackerTask(getContext(), trackers.get(pos).getImei(), lang);
                                                                if (progressBar != null) {
                                                                    progressBar.setVisibility(View.VISIBLE);
                                                                }
                                                                enableTrackerTask.execute();
                                                            } else {
                                                                CustomTools.ShowToast(getContext(), getString(R.string.device_group_no_internet));
                                                            }
                                                        }
                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                        builder.setTitle(getString(R.string.block_device_title));
                                                        builder.setMessage(getString(R.string.balance_no_activate));
                                                        builder.setPositiveButton(R.string.calc_apply_button, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                if (getActivity() != null) {
                                                                    getActivity().finish();
                                                                }

                                                                Intent intent = new Intent(getContext(), PaymentActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                        if (trackers.get(pos).isShown()) {
                                                            builder.setNegativeButton(R.string.hide_button, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    trackers.get(pos).setShown(false);
                                                                    if (selectedTrackers != null && preferences != null) {
                                                                        removeSelected(trackers.get(pos).getCode());
                                                                        preferences.edit().putString("checked_items", getSelected()).commit();
                                                                        trackerListAdapter.notifyDataSetChanged();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        builder.create().show();
                                                    }
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            // Test-drive trackers get a dialog with the days left
                                            // and the stored tariff name in quotes, or nothing in
                                            // its place when no name is stored; its buttons apply
                                            // the tariff, close, or delete the tracker.
                                            if (trackers.get(pos).getTestDrive() == 1) {
                                                String tarifName = preferences.getString("tarname", "");
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setTitle(getString(R.string.block_device_title));
                                                builder.setMessage(getString(R.string.test_tracker_message, String.valueOf(getDayCount(trackers.get(pos))), (tarifName.length() != 0) ? "\"" + tarifName + "\"" : ""));
                                                builder.setPositiveButton(R.string.apply_tariff, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                            AlertDialog.Builder innerBuilder = new AlertDialog.Builder(getActivity());
                                                            innerBuilder.setTitle(getString(R.string.block_device_title));
                                                            // tarcost is divided by 100 and shown with two
                                                            // decimals plus the stored currency, so "1250" shows
                                                            // as 12.50 in the default locale's format; an empty
                                                            // or malformed value shows 0.00.
                                                            String costStr = preferences.getString("tarcost", "");
                                                            double cost = 0;
                                                            if (costStr.length() != 0) {
                                                                try {
                                                                    cost = Double.parseDouble(costStr) / 100;
                                                                } catch (NumberFormatException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            String balaceStr = preferences.getString("balance", "");
                                                            double balance = 0;
                                                            if (balaceStr.length() != 0) {
                                                                try {
                                                                    balance = Double.parseDouble(balaceStr);
                                                                } catch (NumberFormatException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            String currency = preferences.getString("currency", "");

                                                            innerBuilder.setMessage(getString(R.string.pay_tracker_info, String.format("%.2f", cost) + " " + currency));
                                                            innerBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                                        payTrackerTask = new PayTrackerTask(getContext(), trackers.get(pos).getImei(), lang);
                                                                        payTrackerTask.execute();
                                                                    } else {
                                                                        CustomTools.ShowToast(getContext(), getString(R.string.device_group_no_internet));
                                                                    }
                                                                }
                                                            });
                                                            innerBuilder.setNegativeButton(com.lgt.updater.R.string.cancel, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            });

                                                            // The checkbox is only added to the dialog on the
                                                            // main platform, where paying requires ticking it.
                                                            CheckBox checkBox = new CheckBox(getActivity());

                                                            // Off the main platform the payment confirmation is
                                                            // a plain dialog; on it, a terms checkbox and text
                                                            // sit below the message.
                                                            if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                                                                innerBuilder.create().show();
                                                            } else {
                                                                // The pay button stays disabled until the terms checkbox is ticked
                                                                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                                                                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                                                // setMargins takes raw pixels, so these offsets do
                                                                // not scale with screen density.
                                                                params.setMargins(50, 30, 4, 4);
                                                                checkBox.setLayoutParams(params);
                                                                checkBox.setId(R.id.check_item);
                                                                relativeLayout.addView(checkBox);

                                                                TextView textView = new TextView(getActivity());
                                                                textView.setText(getString(R.string.add_tracker_law_apply));
                                                                textView.setTextColor(getResources().getColor(R.color.color_45));

                                                                // Tapping the terms text opens the terms page under
                                                                // the HTTPS domain path in a browser, or shows the
                                                                // terms message in a dialog when a separate
                                                                // monitoring platform is set.
                                                                textView.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                                                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                                            builder.setTitle(getString(R.string.block_device_title));
                                                                            builder.setMessage(getString(R.string.add_tracker_law_message));
                                                                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                }
                                                                            });
                                                                            builder.create().show();
                                                                        } else {
                                                                            String url = WebApi.getHttpsDomainPath(requireContext()) + "/forum/viewtopic.php?f=30&t=601";
                                                                            Intent policy = new Intent(Intent.ACTION_VIEW);
                                                                            policy.setData(Uri.parse(url));
                                                                            startActivity(policy);
                                                                        }
                                                                    }
                                                                });

                                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.check_item);
                                                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                                                layoutParams.setMargins(0, 30, 0, 0);
                                                                textView.setLayoutParams(layoutParams);
                                                                relativeLayout.addView(textView);

                                                                innerBuilder.setView(relativeLayout);

                                                                // AlertDialog creates its buttons only on show(), so
                                                                // the positive button is disabled after showing; the
                                                                // checkbox listener then ties it to the tick.
                                                                final AlertDialog payDialog = innerBuilder.create();
                                                                payDialog.show();

                                                                payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                    @Override
                                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                                        if (isChecked) {
                                                                            payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                                                        } else {
                                                                            payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            CustomTools.ShowToast(getContext(), getString(R.string.device_group_no_internet));
                                                        }
                                                    }
                                                });
                                                builder.setNeutralButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                // Delete asks for confirmation and runs
                                                // TrackerMainFragment.DeleteTask for this IMEI; its
                                                // callback acts only while the fragment is still
                                                // added and not detached.
                                                builder.setNegativeButton(R.string.delete, (dialog, id) -> {
                                                    new AlertDialog.Builder(requireActivity())
                                                            .setTitle(R.string.warning_title)
                                                            .setMessage(R.string.delete_test_message)
                                                            .setPositiveButton(R.string.yes, (di, i) -> {
                                                                if (CustomTools.haveNetworkConnection(requireActivity(), Tag)) {
                                                                    new TrackerMainFragment.DeleteTask(requireContext(), progressBar, trackers.get(pos).getImei(), result -> {
                                                                        if (isAdded() && !isDetached()) {
                                                                            if (progressBar != null) {
                                                                                progressBar.setVisibility(View.GONE);
                                                                            }

                                                                            // pos was captured at the tap; the row is removed
                                                                            // before the reply is checked, and the toast reports
                                                                            // success when the reply contains "1000".
                                                                            if (trackers != null) {
                                                                                trackers.remove(pos);
                                                                                trackerListAdapter.notifyDataSetChanged();
                                                                            }
                                                                            if (result != null && result.contains("1000")) {
                                                                                CustomTools.ShowToast(getContext(), getString(R.string.del_tacker_success));
                                                                            } else {
                                                                                CustomTools.ShowToast(getContext(), getString(R.string.del_tacker_error));
                                                                            }
                                                                        }
                                                                    }).execute();
                                                                } else {
                                                                    CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                                                                }
                                                            }).setNegativeButton(R.string.no, null).show();
                                                });
                                                builder.create().show();
                                            } else {
                                                // Ordinary own trackers open the editor; its result
                                                // comes back under TRACKER_ATIVITY_REQUEST.
                                                Intent intent = new Intent(getContext(), TrackerEditActivity.class);
                                                intent.putExtra("tracker", trackers.get(pos).getImei());
                                                startActivityForResult(intent, TRACKER_ATIVITY_REQUEST);
                                            }
                                        }
                                    } else {
                                        // Other mode: an enabled tracker can be hidden or shown on
                                        // the server, chosen by its current visibility; a disabled
                                        // one only gets a warning plus, if shown, a button that
                                        // hides it locally.
                                        if (trackers.get(pos).isEnable()) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            if (trackers.get(pos).isVisible()) {
                                                builder.setTitle(getString(R.string.hide_tracker_title));
                                                builder.setMessage(getString(R.string.hide_tracker_message));
                                            } else {
                                                builder.setTitle(getString(R.string.show_tracker_title));
                                                builder.setMessage(getString(R.string.show_tracker_message));
                                            }
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Hiding the only selected tracker is refused,
                                                    // keeping at least one tracker selected.
                                                    if (selectedTrackers.size() == 1 && trackers.get(pos).isVisible()) {
                                                        Commons.showAlertDialog(getActivity(), getString(R.string.no_tracker_selected1));
                                                        return;
                                                    }
                                                    if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals("")) {
                                                        Commons.showAlertDialog(getActivity(), getString(R.string.adddevice_answ_1003));
                                                    } else {
                                                        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                                                            // The task receives 0 to hide a visible tracker and
                                                            // 1 to show a hidden one.
                                                            int status = trackers.get(pos).isVisible() ? 0 : 1;
                                                            visibilityTask = new TrackerVisibilityTask(getContext(), trackers.get(pos).getCode(), status);
                                                            if (progressBar != null) {
                                                                progressBar.setVisibility(View.VISIBLE);
                                                            }
                                                            visibilityTask.execute();
                                                        } else {
                                                            CustomTools.ShowToast(getContext(), getString(R.string.device_group_no_internet));
                                                        }
                                                    }
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.device_deactivate_warning));
                                            builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                            if (trackers.get(pos).isShown()) {
                                                builder.setNegativeButton(R.string.hide_button, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Hiding locally clears the shown flag and the
                                                        // selection entry and saves checked_items; nothing
                                                        // is sent to the server.
                                                        trackers.get(pos).setShown(false);
                                                        if (selectedTrackers != null && preferences != null) {
                                                            removeSelected(trackers.get(pos).getCode());
                                                            preferences.edit().putString("checked_items", getSelected()).commit();
                                                            trackerListAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                            builder.create().show();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a visibility change for one tracker code and, on an "ok" reply, applies it to both row
     * lists and the selection, then calls updateDeviceList, whose callback hides the progress bar.
     * The selected count and limit are read when the task is created, with 0 and 4 kept when there
     * is no activity.
     */
    private class TrackerVisibilityTask extends AsyncTask<Void, Void, String> {

        private final Context context;
        private final String deviceCode;
        private final int visibility;
        private int selected = 0;
        private int limit = 4;

        public TrackerVisibilityTask(Context context, String deviceCode, int visibility) {
            this.context = context;
            this.deviceCode = deviceCode;
            this.visibility = visibility;
            if (getActivity() != null) {
                selected = ((DeviceActivity) getActivity()).getSelectedTracker();
                limit = ((DeviceActivity) getActivity()).getTrackerLimit();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Commons.updateTrackerVisibilty(context, deviceCode, visibility);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null, empty or non-"ok" reply shows a load error toast and hides the progress bar
            // without touching the rows.
            if (result != null && result.length() != 0) {
                if (result.equalsIgnoreCase("ok")) {
                    // In trackers, hiding unshows and unselects the tracker; showing shows and
                    // selects it only when the count read at creation was below the limit.
                    if (trackers != null) {
                        for (Tracker tracker : trackers) {
                            if (tracker.getCode().equals(deviceCode)) {
                                tracker.setVisible(visibility == 1);
                                if (visibility == 0) {
                                    tracker.setShown(false);
                                }
                                if (selected < limit && visibility == 1) {
                                    tracker.setShown(true);
                                    if (selectedTrackers != null && preferences != null) {
                                        addSelected(deviceCode);
                                        preferences.edit().putString("checked_items", getSelected()).commit();
                                    }
                                }
                                if (visibility == 0) {
                                    tracker.setShown(false);
                                    if (selectedTrackers != null && preferences != null) {
                                        removeSelected(deviceCode);
                                        preferences.edit().putString("checked_items", getSelected()).commit();
                                    }
                                }
                            }
                        }
                    }
                    // loadedTrackers also holds rows of collapsed groups, which are absent from
                    // trackers; here a shown tracker is marked shown only when nothing was
                    // selected at creation.
                    if (loadedTrackers != null) {
                        for (Tracker tracker : loadedTrackers) {
                            if (tracker.getCode().equals(deviceCode)) {
                                tracker.setVisible(visibility == 1);
                                if (visibility == 0) {
                                    tracker.setShown(false);
                                }
                                if (selected == 0) {
                                    if (selected < limit && visibility == 1) {
                                        tracker.setShown(true);
                                    }
                                }
                            }
                        }
                    }
                    if (trackerListAdapter != null) {
                        trackerListAdapter.notifyDataSetChanged();
                    }
                    updateDeviceList();
                } else {
                    CustomTools.ShowToast(getContext(), getString(R.string.model_param_load_error));
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.model_param_load_error));
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Asks the server to activate a tracker by IMEI. The reply is a JSON array whose first object
     * carries an integer result: 1000 counts as success, any other value is shown with its text
     * from Commons.getTparamError, and a null or empty reply is reported as a timeout.
     */
    private class EnableTrackerTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String imei;
        private String lang;

        public EnableTrackerTask(Context context, String imei, String lang) {
            this.context = context;
            this.imei = imei;
            this.lang = lang;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Commons.enableTracker(context, imei, lang);
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            if (value != null && value.length() != 0) {
                try {
                    JSONObject jobj = new JSONArray(value).getJSONObject(0);
                    int rresult = jobj.getInt("result");
                    if (rresult == 1000) {
                        // On success the device is enabled locally and, if the selection has room
                        // below the limit, checked and selected before updateAllData rebuilds the
                        // rows and refreshes.
                        for (Commons.DeviceInfo info : deviceInfo) {
                            if (info.getImei().equals(imei)) {
                                info.setEnable(true);
                                if (getActivity() != null) {
                                    int limit = ((DeviceActivity) getActivity()).getTrackerLimit();
                                    if (selectedTrackers.size() < limit) {
                                        info.SetChecked(true);
                                        selectedTrackers.add(info.GetHideCode());
                                        preferences.edit().putString("checked_items", getSelected()).commit();
                                    }
                                }
                            }
                        }
                        updateAllData();
                    } else {
                        if (getActivity() != null) {
                            Commons.showAlertDialog(getActivity(), getString(R.string.enable_tracker_error) + " " + Commons.getTparamError(getContext(), rresult));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.device_load_timeout_error));
            }
        }
    }

    /**
     * Pays for a test-drive tracker by IMEI. On result 1000 the device stops being a test device
     * locally, updateAllData runs, and a dialog reports the amount read as "pay" and "currency"
     * from the first object of the array at index 1 of the reply; when that part is missing or
     * null the amount is left blank.
     */
    private class PayTrackerTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String imei;
        private String lang;

        public PayTrackerTask(Context context, String imei, String lang) {
            this.context = context;
            this.imei = imei;
            this.lang = lang;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Commons.setPayTracker(context, imei, lang);
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            if (value != null && value.length() != 0) {
                try {
                    JSONObject jobj = new JSONArray(value).getJSONObject(0);
                    int rresult = jobj.getInt("result");
                    if (rresult == 1000) {
                        for (Commons.DeviceInfo info : deviceInfo) {
                            if (info.getImei().equals(imei)) {
                                info.setTestDevice(0);
                            }
                        }
                        updateAllData();

                        if (getActivity() != null) {
                            AlertDialog.Builder businessBuilder = new AlertDialog.Builder(getActivity());
                            businessBuilder.setTitle(getString(R.string.block_device_title));
                            String message = "";
                            try {
                                jobj = new JSONArray(value).getJSONArray(1).getJSONObject(0);
                                if (!jobj.isNull("pay") && !jobj.isNull("currency")) {
                                    message = jobj.getString("pay") + " " + jobj.getString("currency");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            businessBuilder.setMessage(getString(R.string.pay_tracker_complete, message));
                            businessBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            businessBuilder.create().show();
                        }
                    } else {
                        CustomTools.ShowToast(getContext(), Commons.getTparamError(getContext(), rresult));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.device_load_timeout_error));
            }
        }
    }

    /**
     * Sends a group id and name with an IMEI list to the server; the settings menu passes an empty
     * list to clear the group. On result 1000 every device of the group moves to group 0 and
     * updateAllData refreshes; any other reply shows a server-error toast.
     */
    private class GroupClearTask extends AsyncTask<Void, Void, String> {
        private int groupId;
        private String groupName;
        private String imeiList;

        public GroupClearTask(int groupId, String groupName, String imeiList) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.imeiList = imeiList;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Commons.updateGroupDevices(getContext(), groupId, groupName, imeiList);
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // The progress bar is hidden before the reply is checked, so error paths clear it too.
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (value != null && value.length() != 0) {
                try {
                    JSONObject jobj = new JSONArray(value).getJSONObject(0);
                    int rresult = jobj.getInt("result");
                    if (rresult == 1000) {
                        for (Commons.DeviceInfo info : deviceInfo) {
                            if (info.getGroupId() == groupId) {
                                info.setGroupId(0);
                                info.setGroupName("");
                            }
                        }
                        updateAllData();
                    } else {
                        CustomTools.ShowToast(getContext(), getString(R.string.device_group_server_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.device_group_server_error));
            }
        }
    }

    /**
     * Orders DeviceInfo by IMEI ignoring case, except that any pair involving the "robot" user
     * compares equal; onCreateView uses it once in the other mode.
     */
    public static class UserUpComp implements Comparator<Commons.DeviceInfo> {
        @Override
        public int compare(Commons.DeviceInfo o1, Commons.DeviceInfo o2) {
            if (!(o1.GetUsername().equals("robot") || o2.GetUsername().equals("robot"))) {
                return o1.getImei().compareToIgnoreCase(o2.getImei());
            }
            return 0;
        }
    }

    /**
     * Every Tracker comparator below follows one pattern: a pair involving a header, or items
     * under different parents, compares equal, so only items of the same group are ordered. Within
     * a group, test-drive items (testDrive 1) come first in either direction; the rest follow the
     * key, here IMEI descending, ignoring case.
     */
    public static class ImeiDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o2.getImei().compareToIgnoreCase(o1.getImei());
                }
            }
            return 0;
        }
    }

    /**
     * Same pattern as ImeiDownComp with IMEI ascending, ignoring case.
     */
    public static class ImeiUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o1.getImei().compareToIgnoreCase(o2.getImei());
                }
            }
            return 0;
        }
    }

    /**
     * Enabled trackers before disabled ones: Boolean.compare ranks false below true and the
     * operands are swapped.
     */
    public static class ActiveDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return Boolean.compare(o2.isEnable(), o1.isEnable());
                }
            }
            return 0;
        }
    }

    /**
     * Disabled trackers before enabled ones, since Boolean.compare ranks false first.
     */
    public static class ActiveUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return Boolean.compare(o1.isEnable(), o2.isEnable());
                }
            }
            return 0;
        }
    }

    /**
     * Higher icon ids first, by subtracting the ids in reverse order.
     */
    public static class IconDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o2.getIconId() - o1.getIconId();
                }
            }
            return 0;
        }
    }

    /**
     * Lower icon ids first, by subtracting the ids.
     */
    public static class IconUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o1.getIconId() - o2.getIconId();
                }
            }
            return 0;
        }
    }

    /**
     * Model names in reverse alphabetical order, ignoring case.
     */
    public static class ModelDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o2.getModel().compareToIgnoreCase(o1.getModel());
                }
            }
            return 0;
        }
    }

    /**
     * Model names in alphabetical order, ignoring case.
     */
    public static class ModelUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o1.getModel().compareToIgnoreCase(o2.getModel());
                }
            }
            return 0;
        }
    }

    /**
     * Compares the date strings as text; in the yyyy-MM-dd HH:mm:ss form read by getDayCount text
     * order equals time order, so the newest tracker comes first.
     */
    public static class DateDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o2.getDate().compareToIgnoreCase(o1.getDate());
                }
            }
            return 0;
        }
    }

    /**
     * Oldest first, by the same text comparison of date strings.
     */
    public static class DateUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o1.getDate().compareToIgnoreCase(o2.getDate());
                }
            }
            return 0;
        }
    }

    /**
     * Names in reverse alphabetical order, ignoring case.
     */
    public static class NameDownComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o2.getTrackName().compareToIgnoreCase(o1.getTrackName());
                }
            }
            return 0;
        }
    }

    /**
     * Names in alphabetical order, ignoring case.
     */
    public static class NameUpComp implements Comparator<Tracker> {
        @Override
        public int compare(Tracker o1, Tracker o2) {
            if (o1.getItemType() != Tracker.ItemType.GROUP && o2.getItemType() != Tracker.ItemType.GROUP) {
                if (o1.getParentId() == o2.getParentId()) {
                    if (o1.getTestDrive() == 1 && o2.getTestDrive() != 1) {
                        return -1;
                    }

                    if (o2.getTestDrive() == 1 && o1.getTestDrive() != 1) {
                        return 1;
                    }
                    return o1.getTrackName().compareToIgnoreCase(o2.getTrackName());
                }
            }
            return 0;
        }
    }

    /**
     * Lists the SMS collections for one tracker code on the SMS card; the row tap handler passes
     * smsCollections itself, so position 0 is the placeholder from loadSmsCommands and edits here
     * change that list.
     */
    private class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> {

        private ArrayList<SmsCollection> list;
        private String code;

        public SmsAdapter(ArrayList<SmsCollection> list, String code) {
            this.list = list;
            this.code = code;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sms_commannds_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            viewHolder.nameText.setText(list.get(position).getName());
            viewHolder.descText.setText(list.get(position).getDescription());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<SmsCollection> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView descText;
            private TextView nameText;
            private ImageView menuButton;
            private CardView cv;
            private ImageView icon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                descText = itemView.findViewById(R.id.desc_text);
                nameText = itemView.findViewById(R.id.name_text);
                menuButton = itemView.findViewById(R.id.more_button);
                cv = itemView.findViewById(R.id.sms_card);
                icon = itemView.findViewById(androidx.media.R.id.icon);

                // Choosing a collection closes the card, removes the tracker from the first
                // collection that has it, adds it to the chosen one, drops the placeholder, saves
                // the rest as JSON under the login's key and redraws the tracker rows.
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            Commons.animationSlideTop(smsCard, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    smsCard.clearAnimation();
                                    smsCard.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            if (smsCollections != null) {
                                for (SmsCollection item : smsCollections) {
                                    if (item.isTrackerAssigned(code)) {
                                        item.removeTracker(code);
                                        break;
                                    }
                                }
                                // Position 0 is the placeholder, so picking it only leaves the
                                // tracker unassigned.
                                if (pos != 0) {
                                    list.get(pos).addTracker(code);
                                }
                                // Removing index 0 keeps the placeholder out of storage;
                                // loadSmsCommands adds a new one on the next resume or assign tap.
                                smsCollections.remove(0);
                                preferences.edit().putString("sms_collection_" + preferences.getString("pref_lgt_login", ""), new Gson().toJson(smsCollections)).commit();
                                trackerListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                // The per-collection menu button is hidden in this picker.
                menuButton.setVisibility(View.GONE);
            }
        }
    }
}
