/*
 * Shows and edits the settings of one tracker, chosen by the IMEI passed in the fragment
 * arguments, inside a TrackerEditActivity host. onCreateView finds the tracker in the device list
 * stored in shared preferences and fills the form from it. Every edit writes into the activity's
 * working tracker (getTracker), and setEnable compares that copy with the saved baseline
 * (getLoadedTracker). Differing fields are coloured and Save and Cancel are switched on. Save
 * hands the working copy to activity.saveData and copies it into the baseline on success, while
 * Cancel writes the baseline back into the form. The forwarding block is shown only for an
 * external monitoring platform or a tariff id above 5, and that is checked again after the tariff
 * screen returns.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;

import java.util.ArrayList;

import org.json.JSONException;

public class TrackerSettingsFragment extends Fragment {

    /**
     * Class name passed as the log tag to the network check in the disconnect dialog.
     */
    private final String Tag = getClass().getName();

    private View mView;
    protected SharedPreferences preferences;
    private TrackerEditActivity activity;

    private LinearLayout retransLayout, noretransLayout;
    private Button changeTarifButton;
    /**
     * Request code for the tariff screen, so onActivityResult can tell that result apart and
     * refresh the forwarding block.
     */
    private static final int TARIF_REQUEST = 5000;

    private TextInputLayout portLayout;
    private AppCompatSpinner speedSpinner, sortSpinner, viewtimeSpinner, rProtocolSpinner;
    private TextInputEditText timeEdit, distEdit, rServerEdit, rPortEdit, rImeiEdit;

    private Button saveButton, cancelButton, disconnectButton;

    /**
     * Parsed from preferences in onCreateView and used only to find the tracker whose IMEI
     * matches; stays null if parsing fails.
     */
    private ArrayList<Commons.DeviceInfo> devices;
    private Commons.DeviceInfo tracker;
    private ArrayList<String> speedList;

    private String imei = "";

    /**
     * Stores the IMEI under the "imei" key, which onCreateView reads back to choose the tracker to
     * show.
     */
    public static TrackerSettingsFragment newInstance(String imei) {
        Bundle bundle = new Bundle();
        bundle.putString("imei", imei);
        TrackerSettingsFragment fragment = new TrackerSettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tracker_settings_fragment_layout, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The cast requires the host to be a TrackerEditActivity, or it throws ClassCastException;
        // every listener below reads and writes through this reference.
        activity = (TrackerEditActivity) getActivity();

        Bundle bundle = getArguments();
        if(bundle != null)
            imei = bundle.getString("imei");

        // If the stored JSON cannot be parsed, devices stays null, tracker stays null and the form
        // is left with its empty defaults.
        try {
            devices = Commons.ParseDevices(getContext(),
                    preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loop has no break, so if two entries share the IMEI the last one wins; with no match
        // tracker stays null and nothing is prefilled.
        if(devices != null && devices.size() != 0)
            for(Commons.DeviceInfo deviceInfo : devices)
                if(deviceInfo.getImei().equals(imei))
                    tracker = deviceInfo;

        // Index 0 is a localized label standing for a speed factor of exactly 1, and the other
        // entries are parsed as floats when chosen. The order matters because spinner positions
        // map straight to these indexes.
        speedList = new ArrayList<>();
        speedList.add(getString(R.string.not_corr_text));
        speedList.add("0.278");
        speedList.add("0.539");
        speedList.add("0.622");
        speedList.add("0.869");
        speedList.add("1.151");
        speedList.add("1.609");
        speedList.add("1.852");
        speedList.add("3.6");

        speedSpinner = mView.findViewById(R.id.speed_spinner);
        sortSpinner = mView.findViewById(R.id.sort_spinner);
        viewtimeSpinner = mView.findViewById(R.id.timedata_spinner);
        timeEdit = mView.findViewById(R.id.time_edit);
        distEdit = mView.findViewById(R.id.odometr_edit);
        saveButton = mView.findViewById(R.id.save_button);
        cancelButton = mView.findViewById(com.lgt.updater.R.id.cancel_button);
        disconnectButton = mView.findViewById(R.id.disconnect_button);

        portLayout = mView.findViewById(R.id.rport_layout);
        rProtocolSpinner = mView.findViewById(R.id.rprotocol_spinner);
        rServerEdit = mView.findViewById(R.id.rserver_edit);
        rPortEdit = mView.findViewById(R.id.rport_edit);
        rImeiEdit = mView.findViewById(R.id.rimei_edit);

        retransLayout = mView.findViewById(R.id.retrans_layout);
        noretransLayout = mView.findViewById(R.id.no_retrans_layout);

        changeTarifButton = mView.findViewById(R.id.change_tarif_button);

        setTariffVisibility();
        // Checks run in order and only the first that matches acts. Empty login and password gives
        // a toast. A login containing "*" or a nonzero "apppass" shows an alert. The tariff screen
        // opens only when no monitoring platform is set or it is the main domain. Any other
        // platform does nothing, and for those setTariffVisibility already shows the forwarding
        // block.
        changeTarifButton.setOnClickListener(v -> {
            if((preferences.getString("pref_lgt_login", "").equals("") &&
                    (preferences.getString("pref_lgt_passwd", "").equals("")))) {
                CustomTools.ShowToast(requireContext(), getString(R.string.adddevice_answ_1003));
            } else if(!preferences.getString("pref_lgt_login", "").equals("") &&
                    (preferences.getString("pref_lgt_login", "").contains("*"))) {
                Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available));
            } else if(preferences.getInt("apppass", 0) != 0) {
                Commons.showAlertDialog(requireActivity(), getString(R.string.option_not_available1));
            } else if(WebApi.getMonitoringPlatform(requireContext(), "").equals("") ||
                    WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                startActivityForResult(new Intent(requireContext(), TariffChangeActivity.class), TARIF_REQUEST);
            }
        });

        String[] sortType = getResources().getStringArray(R.array.sorttrack_type);
        String[] timeType = getResources().getStringArray(R.array.viewtime_type);
        String[] rProtocol = getResources().getStringArray(R.array.retrans_protocols);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, speedList);
        speedSpinner.setAdapter(adapter);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, sortType);
        sortSpinner.setAdapter(adapter1);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, timeType);
        viewtimeSpinner.setAdapter(adapter2);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, rProtocol);
        rProtocolSpinner.setAdapter(adapter3);

        if(tracker != null && tracker.isRetransEnable()) {
            rServerEdit.setText(tracker.getrHost());
            rPortEdit.setText(tracker.getrPort());
            rImeiEdit.setText(tracker.getrImei());
        }

        // These setText calls run before the text watchers are attached below, so filling the form
        // does not write back into the activity's working tracker.
        if(tracker != null) {
            timeEdit.setText(String.valueOf(tracker.getkTime()));
            distEdit.setText(String.valueOf(tracker.getkDist()));
            rServerEdit.setText(tracker.getrHost());
            rPortEdit.setText(tracker.getrPort());
            rImeiEdit.setText(tracker.getrImei());

            // The disconnect button only makes sense when forwarding is set up, so it appears only
            // when both host and port are non-empty.
            if(tracker.getrHost().equals("") || tracker.getrPort().equals(""))
                disconnectButton.setVisibility(View.GONE);
            else
                disconnectButton.setVisibility(View.VISIBLE);

            float kSpeed = tracker.getkSpeed();
            // The stored factor is matched against the list by its string form, for example 3.6f
            // gives "3.6", which is index 8. If no entry matches, the loop ends without a
            // setSelection call and the spinner keeps its current position.
            if(kSpeed != 1) {
                int positionSpeed = 0;
                for (String speed : speedList)
                    if(speed.equals(String.valueOf(kSpeed))) {
                        speedSpinner.setSelection(positionSpeed);
                        break;
                    } else positionSpeed++;
            } else
                speedSpinner.setSelection(0);

            int viewTime = tracker.getViewTime();
            // Maps stored view time values 1, 2 and 4 to spinner positions 0, 1 and 2. Any other
            // value leaves the spinner where it is; selectTime does the reverse mapping.
            switch (viewTime) {
                case 1:
                    viewtimeSpinner.setSelection(0);
                    break;
                case 2:
                    viewtimeSpinner.setSelection(1);
                    break;
                case 4:
                    viewtimeSpinner.setSelection(2);
                    break;
            }

            // Sort type is stored 1-based and the spinner is 0-based, so sort type 1 selects
            // position 0.
            sortSpinner.setSelection(tracker.getSortTrack() - 1);
        }

        // After confirmation and with a network connection, clearing the three fields fires their
        // watchers, which blank host, port and IMEI in the working tracker. callOnClick then runs
        // the normal save path, where the empty port skips the range check.
        disconnectButton.setOnClickListener(v -> new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.warning_title)
                .setMessage(R.string.disconnect_warning)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if(CustomTools.haveNetworkConnection(requireContext(), Tag)) {
                        rServerEdit.setText("");
                        rPortEdit.setText("");
                        rImeiEdit.setText("");
                        saveButton.callOnClick();
                    } else
                        CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
                })
                .setNegativeButton(R.string.no, null)
                .show());

        // Each watcher parses the whole field into the working tracker and then calls setEnable.
        // An empty or non-numeric entry throws NumberFormatException, which is caught, so the
        // tracker keeps its previous value while colours and buttons are still recomputed.
        timeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (activity != null)
                        activity.getTracker().setkTime(Float.parseFloat(timeEdit.getText().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setEnable();
            }
        });

        distEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (activity != null)
                        activity.getTracker().setkDist(Integer.parseInt(distEdit.getText().toString()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setEnable();
            }
        });

        rServerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if(activity != null)
                        activity.getTracker().setrHost(rServerEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setEnable();
            }
        });

        rPortEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the port field removes the range error that Save may have set.
                portLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if(activity != null)
                        activity.getTracker().setrPort(rPortEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setEnable();
            }
        });

        rImeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if(activity != null)
                        activity.getTracker().setrImei(rImeiEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                setEnable();
            }
        });

        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 stores a factor of 1, and any other position parses its list entry,
                // for example position 8 stores 3.6f.
                if(activity != null) activity.getTracker().setkSpeed(position == 0 ? 1 :
                        Float.parseFloat(speedList.get(position)));
                setEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        viewtimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts the position back to the stored code through selectTime, for example
                // position 2 stores 4.
                int selectedPosition = selectTime(position);
                if(activity != null) activity.getTracker().setViewTime(selectedPosition);
                setEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Inverse of the 1-based mapping used when the form was filled: position 0 stores
                // sort type 1.
                if(activity != null) activity.getTracker().setSortTrack(position + 1);
                setEnable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restores every field from the saved baseline. The text watchers are attached by now, so
        // each setText also rewrites the working tracker and setEnable runs. Once all fields
        // match, Save and Cancel turn off again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null && activity.getLoadedTracker() != null) {
                    timeEdit.setText(String.valueOf(activity.getLoadedTracker().getkTime()));
                    distEdit.setText(String.valueOf(activity.getLoadedTracker().getkDist()));
                    rServerEdit.setText(activity.getLoadedTracker().getrHost());
                    rPortEdit.setText(activity.getLoadedTracker().getrPort());
                    rImeiEdit.setText(activity.getLoadedTracker().getrImei());

                    float kSpeed = activity.getLoadedTracker().getkSpeed();
                    if(kSpeed != 1) {
                        int positionSpeed = 0;
                        for (String speed : speedList)
                            if(speed.equals(String.valueOf(kSpeed))) {
                                speedSpinner.setSelection(positionSpeed);
                                break;
                            } else positionSpeed++;
                    } else
                        speedSpinner.setSelection(0);

                    int viewTime = activity.getLoadedTracker().getViewTime();
                    switch (viewTime) {
                        case 1:
                            viewtimeSpinner.setSelection(0);
                            break;
                        case 2:
                            viewtimeSpinner.setSelection(1);
                            break;
                        case 4:
                            viewtimeSpinner.setSelection(2);
                            break;
                    }

                    sortSpinner.setSelection(activity.getLoadedTracker().getSortTrack() - 1);

                    // Focus is cleared so no field is left active on the restored values.
                    if(activity.getWindow().getCurrentFocus() != null) activity.getWindow().getCurrentFocus().clearFocus();
                    CustomTools.ShowToast(getContext(), getString(R.string.clear_hint));
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity != null) {
                    // Retranslation port must lie in the allowed range
                    if (rPortEdit.getText().toString().trim().length() != 0) {
                        try {
                            // For example 999 and 49152 are rejected while 1000 and 49151 pass. On
                            // rejection the error is shown on the port layout and the method
                            // returns before saveData, so nothing is sent.
                            int portNumber = Integer.parseInt(rPortEdit.getText().toString());
                            if (portNumber < 1000 || portNumber > 49151) {
                                portLayout.setError(getString(R.string.port_value_error));
                                portLayout.setErrorEnabled(true);
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only result code 0 is treated as success. Any other code leaves the baseline
                    // untouched, so the edited fields stay coloured and Save stays enabled.
                    activity.saveData(2, new TrackerEditActivity.OnDataSaveListener() {
                        @Override
                        public void onDataSaved(int code) {
                            if(code == 0) {
                                // Copying each working value into the baseline makes the two
                                // trackers equal, so the setEnable call that follows clears all
                                // colours and disables Save and Cancel.
                                activity.getLoadedTracker().setkTime(activity.getTracker().getkTime());
                                activity.getLoadedTracker().setkDist(activity.getTracker().getkDist());
                                activity.getLoadedTracker().setkSpeed(activity.getTracker().getkSpeed());
                                activity.getLoadedTracker().setSortTrack(activity.getTracker().getSortTrack());
                                activity.getLoadedTracker().setViewTime(activity.getTracker().getViewTime());
                                activity.getLoadedTracker().setrHost(activity.getTracker().getrHost());
                                activity.getLoadedTracker().setrPort(activity.getTracker().getrPort());
                                activity.getLoadedTracker().setrImei(activity.getTracker().getrImei());
                                setEnable();
                                if(activity.getTracker().getrHost().equals("") || activity.getTracker().getrPort().equals(""))
                                    disconnectButton.setVisibility(View.GONE);
                                else {
                                    disconnectButton.setVisibility(View.VISIBLE);
                                    // When forwarding is set up with an empty IMEI, this tracker's
                                    // own IMEI is filled in. The baseline is updated before
                                    // setText, so when the watcher copies the text into the
                                    // working tracker the field still matches and is not marked as
                                    // changed.
                                    if (activity.getTracker().getrImei().equals("")) {
                                        activity.getTracker().setrImei(imei);
                                        activity.getLoadedTracker().setrImei(imei);
                                        rImeiEdit.setText(imei);
                                    }
                                }
                                CustomTools.ShowToast(getContext(), getString(R.string.save_data_ok));
                                // requireActivity throws instead of returning null if the fragment
                                // is detached, so the null check only covers the window and its
                                // focus.
                                Activity rActivity = requireActivity();
                                if (rActivity != null && rActivity.getWindow() != null && rActivity.getWindow().getCurrentFocus() != null)
                                    rActivity.getWindow().getCurrentFocus().clearFocus();
                            }
                        }
                    });
                }
            }
        });
        return mView;
    }

    private void setTariffVisibility() {
        // viaStock is true when a monitoring platform is set and it is not the main domain. The
        // forwarding block is shown for that or for a tariff id above 5, for example id 6 shows it
        // and id 5 hides it and shows the other layout.
        TarifParams tarifParams = new TarifParams(requireContext());
        boolean viaStock = !WebApi.getMonitoringPlatform(requireContext(), "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""));
        boolean show = viaStock || (tarifParams.getTarifId() > 5);
        if(show) {
            retransLayout.setVisibility(View.VISIBLE);
            noretransLayout.setVisibility(View.GONE);
        } else {
            retransLayout.setVisibility(View.GONE);
            noretransLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: any return from the tariff screen triggers a fresh check,
        // since the tariff may have changed.
        if(requestCode == TARIF_REQUEST) setTariffVisibility();
    }

    private void setEnable() {
        // Compares the working tracker with the baseline one field at a time, colouring each
        // differing field with colorChanged and each matching one with colorPrimary. If any field
        // differs, both Save and Cancel are enabled, and the flag is also reported to the host
        // through setUpdated. Nothing happens while the host reference is null.
        if(activity != null) {
            boolean enable = false;

            // Host, port and IMEI are compared as strings, so any text difference, even only in
            // whitespace, counts as a change.
            if(!activity.getTracker().getrHost().equals(activity.getLoadedTracker().getrHost())) {
                rServerEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                rServerEdit.setTextColor(getResources().getColor(R.color.colorPrimary));

            if(!activity.getTracker().getrPort().equals(activity.getLoadedTracker().getrPort())) {
                rPortEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                rPortEdit.setTextColor(getResources().getColor(R.color.colorPrimary));

            if(!activity.getTracker().getrImei().equals(activity.getLoadedTracker().getrImei())) {
                rImeiEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                rImeiEdit.setTextColor(getResources().getColor(R.color.colorPrimary));

            if(activity.getTracker().getkTime() != activity.getLoadedTracker().getkTime()) {
                timeEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                timeEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
            if(activity.getTracker().getkDist() != activity.getLoadedTracker().getkDist()) {
                distEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                distEdit.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Spinners have no text colour of their own, so the shown item view is cast to
            // TextView and coloured. The check skips this while no item view exists yet, but the
            // change still counts toward enable.
            if(activity.getTracker().getkSpeed() != activity.getLoadedTracker().getkSpeed()) {
                if(speedSpinner.getSelectedView() != null) ((TextView) speedSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                if(speedSpinner.getSelectedView() != null) ((TextView) speedSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorPrimary));

            if(activity.getTracker().getSortTrack() != activity.getLoadedTracker().getSortTrack()) {
                if(sortSpinner.getSelectedView() != null) ((TextView) sortSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                if(sortSpinner.getSelectedView() != null) ((TextView) sortSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorPrimary));

            if(activity.getTracker().getViewTime() != activity.getLoadedTracker().getViewTime()) {
                if(viewtimeSpinner.getSelectedView() != null) ((TextView) viewtimeSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorChanged));
                enable = true;
            } else
                if(viewtimeSpinner.getSelectedView() != null) ((TextView) viewtimeSpinner.getSelectedView()).
                        setTextColor(getResources().getColor(R.color.colorPrimary));

            if(enable) {
                saveButton.setEnabled(true);
                cancelButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
                cancelButton.setEnabled(false);
            }

            activity.setUpdated(1, enable);
        }
    }

    // Maps the view time spinner position to the tracker's view time mode
    private int selectTime(int viewTime) {
        // Position 0 gives 1, 1 gives 2 and 2 gives 4, and any other position falls back to 1, so
        // a value is always returned that the form-filling switch can map back.
        int timeType = 1;
        switch (viewTime) {
            case 0:
                timeType = 1;
                break;
            case 1:
                timeType = 2;
                break;
            case 2:
                timeType = 4;
                break;
            default:
                timeType = 1;

        }
        return timeType;
    }
}
