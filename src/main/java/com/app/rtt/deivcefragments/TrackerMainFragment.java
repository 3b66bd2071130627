/*
 * Edits one tracker's settings inside TrackerEditActivity: name, phone, model, group, icon, SMS
 * command set and friend list, plus deletion. onCreateView reads the device list from shared
 * preferences and finds the tracker by IMEI, or reuses the one already held by the activity-scoped
 * TrackerFriendViewModel. It then fills the fields and wires listeners that write each edit into
 * the activity's working tracker. After each edit, setEnable compares that working copy with the
 * activity's loaded copy, colours the changed fields and enables save and cancel. Save calls
 * activity.saveData; on success it copies the working values into the loaded copy and stores the
 * SMS collection assignment in preferences. The model and icon pickers are child fragments shown
 * in a frame, which onBack closes before letting the activity handle back, and deletion runs
 * DeleteTask after a checkbox-guarded confirmation dialog.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.adapters.FriendsAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.json.JSONException;

/**
 * Must be hosted by TrackerEditActivity, because onCreateView casts getActivity() to that type and
 * every edit goes through its getTracker() and getLoadedTracker() objects.
 */
public class TrackerMainFragment extends Fragment {

    /**
     * Log tag, passed to the network checks and used by DeleteTask when it logs the delete result.
     */
    private static final String Tag = "TrackerEdit";
    private View mView;
    private ImageView iconImage;
    private TextInputEditText nameEdit;
    private TextInputEditText modelEdit;
    private TextInputEditText imeiEdit;
    private TextInputEditText statusEdit;
    private TextInputEditText phoneEdit;
    private AppCompatSpinner groupSpinner;
    private AppCompatSpinner smsSpinner;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    private Button saveButton;
    private Button cancelButton;
    private MarkerFactory markerFactory;
    /**
     * Owning activity: getTracker() is the working copy the listeners edit, and getLoadedTracker()
     * is the last saved state that setEnable and cancel compare against.
     */
    private TrackerEditActivity activity;
    private TextInputLayout imeiLayout;
    /**
     * Devices parsed from the pref_devices_list preference; stays null if that JSON fails to
     * parse.
     */
    private ArrayList<Commons.DeviceInfo> devices;
    /**
     * Tracker being edited; it is the same object stored in the view model's tracker LiveData, so
     * a recreated view picks up its in-memory changes.
     */
    private Commons.DeviceInfo tracker;
    private Timer mTimer;
    protected SharedPreferences preferences;
    /**
     * Model id last chosen in the picker or restored by cancel; the working copy's model id is
     * what setEnable compares.
     */
    private int modelId = 0;
    private boolean isUploadName = true;
    /**
     * Group spinner items; index 0 is always the default group with id 0, built by getDeviceGroup.
     */
    private ArrayList<Group> groupList;
    private Button deleteButton;
    private String imei = "";
    private ImageView friendButton;
    private RecyclerView friendRecycle;
    private LinearLayout friendLayout;
    /**
     * Shared with other fragments of the same activity; holds the edited tracker, a deep-copied
     * baseline (defTracker) and the friends data.
     */
    private TrackerFriendViewModel mViewModel;

    private TarifParams tarifParams;

    /**
     * Passes the IMEI through fragment arguments so it survives recreation; onCreateView reads it
     * back under the same "imei" key.
     */
    public static TrackerMainFragment newInstance(String imei) {
        Bundle args = new Bundle();
        args.putString("imei", imei);
        TrackerMainFragment fragment = new TrackerMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Everything is set up here in one pass; the tracker must be resolved before any field is
        // filled, because all later steps read from it.
        mView = inflater.inflate(R.layout.tracker_main_fragment_layout, container, false);
        tarifParams = new TarifParams(getContext());
        iconImage = mView.findViewById(R.id.icon_image);
        nameEdit = mView.findViewById(R.id.name_edit);
        modelEdit = mView.findViewById(R.id.model_edit);
        imeiEdit = mView.findViewById(R.id.imei_edit);
        statusEdit = mView.findViewById(R.id.status_edit);
        phoneEdit = mView.findViewById(R.id.phone_edit);
        groupSpinner = mView.findViewById(R.id.group_spinner);
        smsSpinner = mView.findViewById(R.id.sms_spinner);
        imeiLayout = mView.findViewById(R.id.imei_layout);
        frameLayout = mView.findViewById(R.id.search);
        progressBar = mView.findViewById(com.lgt.updater.R.id.progress);
        saveButton = mView.findViewById(R.id.save_button);
        cancelButton = mView.findViewById(com.lgt.updater.R.id.cancel_button);
        friendButton = mView.findViewById(R.id.friend_button);
        friendRecycle = mView.findViewById(R.id.friend_recycle);
        friendLayout = mView.findViewById(R.id.friend_layout);
        deleteButton = mView.findViewById(R.id.delete_button);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        markerFactory = new MarkerFactory(getContext());
        activity = (TrackerEditActivity) getActivity();
        // Scoped to the activity, not the fragment, so the tracker and friend state persist when
        // this view is rebuilt.
        mViewModel = new ViewModelProvider(requireActivity()).get(TrackerFriendViewModel.class);
        Bundle arg = getArguments();
        if (arg != null) {
            imei = arg.getString("imei");
        }
        try {
            devices = Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A tracker already in the view model means this view is being recreated, so it is reused
        // to keep unsaved edits; otherwise the parsed devices are searched and the last IMEI match
        // wins.
        if (mViewModel.getTracker().getValue() != null) {
            tracker = mViewModel.getTracker().getValue();
        } else {
            if (devices != null && devices.size() != 0)
                for (Commons.DeviceInfo device : devices)
                    if (device.getImei().equals(imei))
                        tracker = device;
            if (tracker != null) {
                // The Gson serialise-and-parse round trip makes a deep copy, so later in-place
                // changes to the tracker's friends list do not alter the baseline that setEnable
                // compares against.
                mViewModel.getDefTracker().setValue(new Gson().fromJson(new Gson().toJson(tracker), Commons.DeviceInfo.class));
                mViewModel.getTracker().setValue(tracker);
            }
        }
        // No matching device: the activity is closed and the inflated view is returned without any
        // listeners wired.
        if (tracker == null) {
            getActivity().finish();
            return mView;
        }
        iconImage.setImageResource(markerFactory.getIcon(tracker.GetHideCode(), MarkerFactory.TYPE_ICON_GREEN));
        nameEdit.setText(tracker.GetDeviceName());
        modelEdit.setText(tracker.GetModel());
        imeiEdit.setText(tracker.getImei());
        phoneEdit.setText(tracker.getPhone());
        statusEdit.setText(getString(tracker.isEnable() ? R.string.device_enable : R.string.device_disable));
        // Tapping the read-only IMEI field copies its text to the clipboard; the toast is shown
        // before the activity null check.
        imeiEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTools.ShowToast(getActivity(), getString(R.string.imei_copy_text));
                if (getActivity() != null) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("IMEI: ", imeiEdit.getText().toString());
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
        friendRecycle.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Opens the friend panel only while it is hidden and a phone number is entered; the
        // adapter gets a shallow clone of the friends data list, and an empty list leaves the
        // panel closed.
        friendButton.setOnClickListener(v -> {
            if (friendLayout.getVisibility() != View.VISIBLE)
                if (phoneEdit.getText().toString().trim().length() != 0) {
                    if (mViewModel != null) {
                        ArrayList list = mViewModel.getFriendsData().getValue() != null ?
                                (ArrayList) ((ArrayList) mViewModel.getFriendsData().getValue()).clone() :
                                new ArrayList<>();
                        if (list != null && list.size() != 0) {
                            Commons.animationSlideUp(friendLayout);
                            FriendsAdapter adapter = new FriendsAdapter(requireContext(), list, mViewModel, 2, tracker);
                            // Every friend checkbox toggle re-runs setEnable, so the friend-list
                            // comparison against the baseline updates the save button.
                            adapter.setOnItemCheckListener((index, isChecked) -> {
                                setEnable();
                            });
                            friendRecycle.setAdapter(adapter);
                        }
                    }
                } else
                    CustomTools.ShowToast(requireContext(), getString(R.string.sms_enter_phone));
        });
        // The friend button is hidden when a monitoring platform is configured that is not the
        // main domain; an empty platform string keeps the button visible.
        if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
            friendButton.setVisibility(View.GONE);
        }
        // On every keystroke the name goes into the working copy and setEnable re-colours the
        // field; this also fires when cancel sets the text programmatically.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (activity != null)
                    activity.getTracker().setTrackName(editable.toString());
                setEnable();
            }
        });
        // The phone number is mirrored into the working copy in the same way; an empty phone later
        // makes save clear the friends list.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (activity != null) {
                    activity.getTracker().setPhone(editable.toString());
                }
                setEnable();
            }
        });
        // Group choices come from the parsed devices; see getDeviceGroup for how duplicates and
        // empty names are handled.
        groupList = new ArrayList<>();
        groupList.addAll(getDeviceGroup());
        CustomAdapter adapter = new CustomAdapter(getContext(), com.lgt.updater.R.layout.support_simple_spinner_dropdown_item, groupList);
        groupSpinner.setAdapter(adapter);
        // Shows the tracker's group; an id that is 0 or not found in groupList falls back to the
        // default group at position 0.
        groupSpinner.setSelection(getGroupPosition(tracker.getGroupId()));
        // The model picker needs a connection and opens SearchModelFragment in the R.id.search
        // frame under the tag "search", which onBack uses to find and remove it.
        modelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commons.hideKeyboard(getActivity());
                nameEdit.clearFocus();
                if (CustomTools.haveNetworkConnection(getActivity(), Tag)) {
                    frameLayout.setVisibility(View.VISIBLE);
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    SearchModelFragment searchModelFragment = new SearchModelFragment();
                    searchModelFragment.addOnSelectItemListener(new SearchModelFragment.OnSelectItem() {
                        @Override
                        public void onSelect(SearchModelFragment.TrackerModel trackerModel) {
                            // The picker always removes itself and hides the frame; a null model
                            // means it closed without a choice, so the working copy stays as it
                            // was while setEnable still runs.
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.remove(searchModelFragment);
                            transaction.commit();
                            frameLayout.setVisibility(View.INVISIBLE);
                            if (trackerModel != null && activity != null) {
                                modelEdit.setText(trackerModel.getName());
                                modelId = trackerModel.getId();
                                activity.getTracker().setModelId(trackerModel.getId());
                                activity.getTracker().setModel(trackerModel.getName());
                            }
                            setEnable();
                        }
                    });
                    transaction.replace(R.id.search, searchModelFragment, "search");
                    transaction.commit();
                } else
                    CustomTools.ShowToast(getActivity(), getString(R.string.no_internet));
            }
        });
        // Spinners also report the initial selection after layout, which writes the already-loaded
        // parent id back and leaves the diff unchanged; later picks store the chosen Group's id as
        // the parent id.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (activity != null) {
                    activity.getTracker().setParentId(((Group) groupSpinner.getSelectedItem()).getId());
                }
                isSpinnerInit = false;
                setEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Unlike the model picker, the icon picker needs no connection; it goes in the same frame
        // under the tag "icon".
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.VISIBLE);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                IconSelectFragment sFragment = new IconSelectFragment();
                sFragment.addOnSelectItemListener(new IconSelectFragment.OnSelectItem() {
                    @Override
                    public void onSelect(int resourse, int id) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.remove(sFragment);
                        transaction.commit();
                        frameLayout.setVisibility(View.INVISIBLE);
                        // A resource of 0 means no icon was chosen, so nothing changes and
                        // setEnable is not called.
                        if (activity != null && resourse != 0) {
                            iconImage.setImageResource(resourse);
                            // The id is set on both the tracker and the working copy; setEnable
                            // detects the change only through the working copy and shows no colour
                            // for it.
                            tracker.setIcon(id);
                            activity.getTracker().setIconId(id);
                            setEnable();
                        }
                    }
                });
                transaction.replace(R.id.search, sFragment, "icon");
                transaction.commit();
            }
        });
        // Cancel restores name, model, phone, group and icon from the loaded copy; setting the
        // name and phone text fires their watchers, which rewrite the working copy and call
        // setEnable again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null && activity.getLoadedTracker() != null) {
                    nameEdit.setText(String.valueOf(activity.getLoadedTracker().getTrackName()));
                    modelEdit.setText(String.valueOf(activity.getLoadedTracker().getModel()));
                    phoneEdit.setText(String.valueOf(activity.getLoadedTracker().getPhone()));
                    modelId = activity.getLoadedTracker().getModelId();
                    groupSpinner.setSelection(getGroupPosition(activity.getLoadedTracker().getParentId()));
                    activity.getTracker().setTrackName(activity.getLoadedTracker().getTrackName());
                    activity.getTracker().setModel(activity.getLoadedTracker().getModel());
                    activity.getTracker().setModelId(activity.getLoadedTracker().getModelId());
                    activity.getTracker().setParentId(activity.getLoadedTracker().getParentId());
                    activity.getTracker().setIconId(activity.getLoadedTracker().getIconId());
                    // The icon image is recomputed from the tracker's hide code through
                    // MarkerFactory, not from the restored icon id.
                    iconImage.setImageResource(markerFactory.getIcon(tracker.GetHideCode(), MarkerFactory.TYPE_ICON_GREEN));
                    markerFactory.updateDevices();
                    setEnable();
                    CustomTools.ShowToast(getContext(), getString(R.string.clear_hint));
                }
            }
        });
        // Save sends the working copy through activity.saveData with request type 1; the callback
        // treats result 0 as success and ignores any other result.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    // Without a phone number the friend list is emptied before saving, matching
                    // the friend button's refusal to open without a phone.
                    if (phoneEdit.getText().toString().trim().length() == 0)
                        tracker.getFriends().clear();
                    activity.getTracker().setFriends(tracker.getFriends());
                    activity.saveData(1, new TrackerEditActivity.OnDataSaveListener() {
                        @Override
                        public void onDataSaved(int result) {
                            if (result == 0) {
                                Commons.hideKeyboard(requireActivity());
                                // Copying every working value into the loaded copy makes the next
                                // setEnable find no differences, so save and cancel turn off.
                                activity.getLoadedTracker().setTrackName(activity.getTracker().getTrackName());
                                activity.getLoadedTracker().setModelId(activity.getTracker().getModelId());
                                activity.getLoadedTracker().setModel(activity.getTracker().getModel());
                                activity.getLoadedTracker().setIconId(activity.getTracker().getIconId());
                                activity.getLoadedTracker().setParentId(activity.getTracker().getParentId());
                                activity.getLoadedTracker().setPhone(activity.getTracker().getPhone());
                                // The friends baseline is refreshed with a new deep copy so that
                                // friend toggles are measured from the saved state.
                                mViewModel.getDefTracker().setValue(new Gson().fromJson(new Gson().toJson(tracker), Commons.DeviceInfo.class));
                                activity.getLoadedTracker().setFriends(activity.getTracker().getFriends());
                                Commons.animationSlideDown(friendLayout);
                                // The SMS assignment is written only if it changed. Example:
                                // stored [A,B] is shown as [placeholder,A,B], and a tracker in A
                                // has curSmsPosition 1; picking B (2) removes its hide code from
                                // A, adds it to B, and saves [A,B] with the placeholder dropped.
                                if (curSmsPosition != smsSpinner.getSelectedItemPosition()) {
                                    smsCollections.get(curSmsPosition).removeTracker(tracker.GetHideCode());
                                    if (smsSpinner.getSelectedItemPosition() != 0)
                                        smsCollections.get(smsSpinner.getSelectedItemPosition())
                                                .addTracker(tracker.GetHideCode());
                                    ArrayList<SmsCollection> list = new ArrayList<>();
                                    list.addAll(smsCollections);
                                    list.remove(0);
                                    // SMS collections are stored per account under
                                    // "sms_collection_" plus the login preference, written
                                    // synchronously with commit().
                                    preferences.edit().putString("sms_collection_" + preferences.getString("pref_lgt_login", ""),
                                            new Gson().toJson(list)).commit();
                                    curSmsPosition = smsSpinner.getSelectedItemPosition();
                                }
                                setEnable();
                                markerFactory.updateDevices();
                                CustomTools.ShowToast(getContext(), getString(R.string.save_data_ok));
                            }
                        }
                    });
                }
            }
        });
        // Deletion needs a connection; a non-zero pin code in the tariff parameters blocks it with
        // an alert instead of the confirmation dialog.
        deleteButton.setOnClickListener(view -> {
            if (CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                if (tarifParams != null && tarifParams.getPinCode() != 0) {
                    Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
                } else {
                    deleteTrackerDialog();
                }
            } else {
                showNoInternetDialog();
            }
        });
        // Reads the SMS collections stored for the current login; a missing or empty string leaves
        // the list null, and it is then replaced by an empty list.
        String smsCollectionStr = preferences.getString("sms_collection_" + preferences.getString("pref_lgt_login", ""), "");
        if (smsCollectionStr != null && smsCollectionStr.length() != 0) {
            smsCollections = new Gson().fromJson(smsCollectionStr, new TypeToken<ArrayList<SmsCollection>>() {
            }.getType());
        }
        if (smsCollections == null)
            smsCollections = new ArrayList<>();
        // A placeholder collection is always put at index 0, labelled "no commands" when nothing
        // is stored and "unselect" otherwise; save strips it before persisting.
        SmsCollection smsCollection = new SmsCollection();
        if (smsCollections.size() == 0)
            smsCollection.setName(getString(R.string.sms_no_commands));
        else
            smsCollection.setName(getString(R.string.sms_unselect_commands));
        smsCollections.add(0, smsCollection);
        // The first collection whose assigned trackers contain this hide code sets curSmsPosition;
        // if none match, it stays 0, which is the placeholder.
        if (smsCollections != null && smsCollections.size() != 0)
            for (int i = 0; i < smsCollections.size(); i++)
                if (smsCollections.get(i).getAssignedTrackers().contains(tracker.GetHideCode())) {
                    curSmsPosition = i;
                    break;
                }
        // The spinner shows the list with the placeholder, so spinner positions and smsCollections
        // indices match one to one.
        SmsAdapter smsAdapter = new SmsAdapter(getContext(), com.lgt.updater.R.layout.support_simple_spinner_dropdown_item, smsCollections);
        smsSpinner.setAdapter(smsAdapter);
        smsSpinner.setSelection(curSmsPosition);
        smsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return mView;
    }

    /**
     * Decides whether anything differs from the saved state and shows it: each changed field turns
     * colorChanged and the others colorPrimary, save and cancel follow the result, and the
     * activity is told through setUpdated(0, enable).
     */
    private void setEnable() {
        if (activity != null) {
            boolean enable = false;
            // The friend list starts the decision: enable is true when the tracker's friends no
            // longer equal those of the view model's baseline copy.
            if (tracker == null || mViewModel.getDefTracker() == null ||
                    tracker.getFriends().equals(mViewModel.getDefTracker().getValue().getFriends()))
                enable = false;
            else
                enable = true;
            if (!activity.getTracker().getPhone().equals(activity.getLoadedTracker().getPhone())) {
                phoneEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else {
                phoneEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (!activity.getTracker().getTrackName().equals(activity.getLoadedTracker().getTrackName())) {
                nameEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else {
                nameEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (activity.getTracker().getModelId() != activity.getLoadedTracker().getModelId()) {
                modelEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else {
                modelEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            // The spinners' selected views can be null before layout, so they are re-coloured only
            // when present, while the enable flag is still set.
            if (activity.getTracker().getParentId() != activity.getLoadedTracker().getParentId()) {
                if (groupSpinner.getSelectedView() != null)
                    ((TextView) groupSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else {
                if (groupSpinner.getSelectedView() != null)
                    ((TextView) groupSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            if (curSmsPosition != smsSpinner.getSelectedItemPosition()) {
                if (smsSpinner.getSelectedView() != null)
                    ((TextView) smsSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else {
                if (smsSpinner.getSelectedView() != null)
                    ((TextView) smsSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            // An icon change enables saving without any colour cue, because the icon has no text
            // to tint.
            if (activity.getTracker().getIconId() != activity.getLoadedTracker().getIconId())
                enable = true;
            if (enable) {
                saveButton.setEnabled(true);
                cancelButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
                cancelButton.setEnabled(false);
            }
            activity.setUpdated(0, enable);
        }
    }

    /**
     * Sends the name field to the server as "param_set_name" with the current locale; the progress
     * bar is shown on the UI thread and hidden when the request completes.
     */
    private void uploadName() {
        if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            new TrackerEditActivity.SetDeviceParamTask(getContext(), imei, "param_set_name",
                    nameEdit.getText().toString(), Commons.getCurrentLocale(requireContext()),
                    new TrackerEditActivity.OnRequestComplete() {
                        @Override
                        public void onComplete(String response) {
                            isUploadName = true;
                            if (progressBar != null)
                                progressBar.setVisibility(View.INVISIBLE);
                        }
                    }).execute();

        } else
            CustomTools.ShowToast(getContext(), getString(R.string.model_param_load_error));
    }

    /**
     * Returns false when it consumed the back press (closing the friend panel or an open picker)
     * and true to let the activity go back; the friend panel is checked first.
     */
    public boolean onBack() {
        if (friendLayout.getVisibility() == View.VISIBLE) {
            Commons.animationSlideDown(friendLayout);
            return false;
        }
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
            // Both pickers are looked up by the tags they were added under ("search" and "icon"),
            // and whichever exists is removed before the frame is hidden.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            SearchModelFragment fragment1 = (SearchModelFragment) fm.findFragmentByTag("search");
            if (fragment1 != null) {
                transaction.remove(fragment1);
                transaction.commit();
            }
            IconSelectFragment fragment2 = (IconSelectFragment) fm.findFragmentByTag("icon");
            if (fragment2 != null) {
                transaction.remove(fragment2);
                transaction.commit();
            }
            frameLayout.setVisibility(View.INVISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Builds the group list: the default group (id 0) first, then each non-zero group id of
     * devices whose username equals the mydevice string. The LinkedHashMap keeps first-seen order,
     * and a repeated id keeps its place while taking the later name; an empty name shows the id.
     * Example: groups 5 "Cars", 3 "", 5 "Cars" give [default, Cars, 3].
     */
    private ArrayList<Group> getDeviceGroup() {
        LinkedHashMap<Integer, String> groups = new LinkedHashMap<>();
        ArrayList<Group> groupArrayList = new ArrayList<>();
        groupArrayList.add(new Group(0, getString(R.string.device_default_group)));
        for (Commons.DeviceInfo device : devices)
            if (device.GetUsername().equals(getString(R.string.mydevice)) && device.getGroupId() != 0)
                groups.put(device.getGroupId(), device.getGroupName().length() != 0 ? device.getGroupName() : String.valueOf(device.getGroupId()));
        for (int id : groups.keySet())
            groupArrayList.add(new Group(id, groups.get(id)));
        return groupArrayList;
    }


    /**
     * Cleared by the group spinner listener on its first selection.
     */
    private boolean isSpinnerInit = true;

    /**
     * Linear search of groupList by id; id 0 and any id not in the list both give position 0, the
     * default group.
     */
    private int getGroupPosition(int id) {
        if (id == 0) {
            return 0;
        }
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Warns that deletion needs a connection; its only button just closes the dialog.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.warning_title);
        builder.setMessage(getString(R.string.del_tacker_no_internet));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // user clicked ok
            }
        });
        builder.show();
    }

    /**
     * The confirmation message shows the current name field and the IMEI; the positive button runs
     * DeleteTask, and a result containing "1000" counts as success, which sets RESULT_OK and
     * finishes the activity. Any other result only shows an error toast.
     */
    private void deleteTrackerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(getString(R.string.del_tacker_message, nameEdit.getText().toString() + " (" + imei + ")"));
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DeleteTask(requireContext(), progressBar, imei, s -> {
                    if (s.contains("1000")) {
                        CustomTools.ShowToast(getContext(), getString(R.string.del_tacker_success));
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    } else {
                        CustomTools.ShowToast(getContext(), getString(R.string.del_tacker_error));
                    }
                }).execute();
            }
        });
        builder.setNegativeButton(getString(com.lgt.updater.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The checkbox first gets the HTML form of the text; it is then replaced by
        // expandTemplate, which puts the clickable link text into the template's placeholder.
        CheckBox localChk = new CheckBox(requireActivity());
        localChk.setText(Html.fromHtml(getString(R.string.del_tacker_check)));
        RelativeLayout alertRelLayout = new RelativeLayout(requireActivity());
        LinearLayout.LayoutParams relParamsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertRelLayout.setLayoutParams(relParamsFill);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) { // open the forum topic about tracker deletion
                // Opens a forum topic on the HTTPS domain from WebApi in a viewer app; if starting
                // the activity fails, the exception is swallowed and nothing happens.
                String url = WebApi.getHttpsDomainPath(requireContext()) + "/forum/viewtopic.php?f=30&t=601";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
            }
        };
        SpannableString spannableString = new SpannableString(getString(R.string.del_tacker_link));
        // The span covers the whole link string, so the entire inserted phrase is tappable.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        localChk.setText(TextUtils.expandTemplate(getString(R.string.del_tacker_check), spannableString));
        // Without LinkMovementMethod the ClickableSpan would not receive taps inside the checkbox
        // text.
        localChk.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixel values, so they are not scaled for screen density.
        checkBoxLayoutParams.setMargins(50, 30, 4, 4);
        localChk.setLayoutParams(checkBoxLayoutParams);  //add the checkbox to alert dialog relative layout
        alertRelLayout.addView(localChk);
        builder.setView(alertRelLayout);
        Dialog alert = builder.create();
        // the delete button stays disabled until the confirmation checkbox is checked
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Dialog buttons exist only after the dialog is shown, so the positive button is
                // disabled here and re-enabled only while the checkbox is checked.
                final Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(false);
                localChk.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (isChecked) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                });
            }
        });
        alert.show();
    }

    /**
     * Calls Commons.deleteTracker off the UI thread and passes the raw response string to the
     * listener on the UI thread; the progress bar is shown before the request starts.
     */
    public static class DeleteTask extends AsyncTask<Void, Void, Void> {

        private ProgressBar progressBar;
        private Context context;
        private String imei;
        /**
         * Starts empty, so the listener receives "" if the background step never sets it.
         */
        private String result = "";

        private OnDeleteTrackerListener listener;

        public DeleteTask(Context context, ProgressBar progressBar, String imei, OnDeleteTrackerListener listener) {
            this.progressBar = progressBar;
            this.context = context;
            this.imei = imei;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            result = Commons.deleteTracker(context, imei);
            Logger.v(Tag, "Delete tracker result: " + result, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (listener != null)
                listener.onComlete(result);
        }
    }

    /**
     * Group spinner item; toString returns the name, so the adapter's default dropdown rows show
     * it too.
     */
    public static class Group {
        private int id;
        private String name;

        public Group(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * getView assumes the inflated layout's root is a TextView and sets the group name on it;
     * dropdown rows fall back to ArrayAdapter's default rendering.
     */
    public static class CustomAdapter extends ArrayAdapter {
        private Context context;
        private int textViewResourceId;
        private ArrayList<Group> objects;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<Group> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, textViewResourceId, null);
            }
            ((TextView) convertView).setText(objects.get(position).name);
            return convertView;
        }
    }

    /**
     * Same pattern for SMS collections; the closed spinner shows each collection's getName().
     */
    public static class SmsAdapter extends ArrayAdapter<SmsCollection> {
        private Context context;
        private int textViewResourceId;
        private ArrayList<SmsCollection> objects;

        public SmsAdapter(Context context, int textViewResourceId, ArrayList<SmsCollection> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.textViewResourceId = textViewResourceId;
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, textViewResourceId, null);
            }
            ((TextView) convertView).setText(getItem(position).getName());
            return convertView;
        }
    }

    /**
     * Index into smsCollections (placeholder at 0) of the collection the tracker was assigned to
     * when loaded or last saved; setEnable and save compare the spinner position against it.
     */
    private int curSmsPosition = 0;
    /**
     * Index 0 is the display-only placeholder added in onCreateView; the other entries mirror the
     * persisted per-login list.
     */
    private ArrayList<SmsCollection> smsCollections;

    /**
     * Receives DeleteTask's raw response string on the UI thread.
     */
    public interface OnDeleteTrackerListener {
        void onComlete(String result);
    }

}
