/*
 * Shows checkboxes for choosing which events go into a report, and keeps each choice as a boolean
 * in a map of report fields taken from an activity-scoped ReportViewModel with getFields(5).
 * onCreateView first loads saved values into the boxes and only then attaches listeners, so later
 * toggles write back to the map. Twelve sub-event boxes sit in a group that is visible only while
 * the rtt box is checked, and a select button checks or clears all twelve at once. Two view model
 * flags drive the rest: the tracker flag hides the rtt box and clears its sub-events, and the
 * check-params flag, observed between onResume and onPause, shows an error dialog.
 */
package com.app.rtt.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.databinding.EventsReportFragmentLayoutBinding;
import com.lgt.updater.R;

import java.util.HashMap;

public class EventsReportFragment extends Fragment {

    private EventsReportFragmentLayoutBinding binding;
    private ReportViewModel reportViewModel;
    /**
     * Field values keyed by strings such as event_rtt_start, holding the object that getFields(5)
     * returned. Every checkbox listener writes into it, so it must be non-null once the user can
     * toggle a box.
     */
    private HashMap<String, Object> map;

    private AppCompatCheckBox enableCheck;
    private AppCompatCheckBox disableCheck;
    private AppCompatCheckBox rttCheck;
    private AppCompatCheckBox startCheck;
    private AppCompatCheckBox stopCheck;
    private AppCompatCheckBox workCheck;
    private AppCompatCheckBox chargeCheck;
    private AppCompatCheckBox accelCheck;
    private AppCompatCheckBox sosCheck;
    private AppCompatCheckBox settingsCheck;
    private AppCompatCheckBox screenCheck;
    private AppCompatCheckBox inetCheck;
    private AppCompatCheckBox gpsTurnCheck;
    private AppCompatCheckBox gpsLostCheck;
    private AppCompatCheckBox customEvent;

    private CardView rttEventsLayout;

    private ImageView selectButton;

    /**
     * Runs whenever the check-params value changes. A null or false value does nothing, and true
     * shows an error dialog.
     */
    Observer<Boolean> observer = fields -> {
        if (fields != null) {
            if (fields){
                new AlertDialog.Builder(requireActivity())
                        .setTitle(com.app.rtt.viewer.R.string.error)
                        .setMessage(com.app.rtt.viewer.R.string.select_one_param_eror)
                        .setPositiveButton(com.lgt.updater.R.string.close, null)
                        .show();

                // LiveData hands its latest value to an observer when it registers again in
                // onResume. Putting false back here stops the same error from showing again on
                // each resume.
                reportViewModel.getCheckParams().setValue(false);
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = EventsReportFragmentLayoutBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Using the activity as the ViewModelProvider owner gives this fragment the same
        // ReportViewModel instance as the activity and any other fragment scoped to it.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        // An unchecked cast: the stored object must be a HashMap whose event values are Booleans,
        // or the casts below fail at runtime.
        map = (HashMap<String, Object>) reportViewModel.getFields(5);

        enableCheck = binding.enableCheck;
        disableCheck = binding.disableCheck;
        rttCheck = binding.rttCheck;
        rttEventsLayout = binding.rttEventsLayout;
        selectButton = binding.selectButton;
        startCheck = binding.startCheck;
        stopCheck = binding.stopCheck;
        workCheck = binding.changeCheck;
        chargeCheck = binding.chargeCheck;
        accelCheck = binding.accelCheck;
        sosCheck = binding.sosCheck;
        settingsCheck = binding.settingsCheck;
        screenCheck = binding.screenCheck;
        inetCheck = binding.inetCheck;
        gpsTurnCheck = binding.gpsCheck;
        gpsLostCheck = binding.gpslostCheck;
        customEvent = binding.customCheck;

        // The saved state is restored before any listener is attached further down. These
        // setChecked calls therefore do not write back into the map or change the select icon.
        if (map != null) {
            // Both a missing key and a stored null leave the box at its layout default. Only a
            // present, non-null Boolean is applied.
            if (map.containsKey("event_enable_tracker")){
                if (map.get("event_enable_tracker") != null) {
                    enableCheck.setChecked((boolean) map.get("event_enable_tracker"));
                }
            }

            if (map.containsKey("event_disable_tracker")){
                if (map.get("event_disable_tracker") != null) {
                    disableCheck.setChecked((boolean) map.get("event_disable_tracker"));
                }
            }

            if (map.containsKey("event_rtt_check")){
                if (map.get("event_rtt_check") != null) {
                    rttCheck.setChecked((boolean) map.get("event_rtt_check"));
                }
            }
            // Runs right after the rtt box is restored, so the sub-event group matches it. When
            // map is null this is skipped, and the group keeps the visibility set in the layout.
            setRttEventsVisibility();

            if (map.containsKey("event_rtt_start")){
                if (map.get("event_rtt_start") != null) {
                    startCheck.setChecked((boolean) map.get("event_rtt_start"));
                }
            }

            if (map.containsKey("event_rtt_stop")){
                if (map.get("event_rtt_stop") != null) {
                    stopCheck.setChecked((boolean) map.get("event_rtt_stop"));
                }
            }

            if (map.containsKey("event_rtt_work_change")){
                if (map.get("event_rtt_work_change") != null) {
                    workCheck.setChecked((boolean) map.get("event_rtt_work_change"));
                }
            }

            if (map.containsKey("event_rtt_charge")){
                if (map.get("event_rtt_charge") != null) {
                    chargeCheck.setChecked((boolean) map.get("event_rtt_charge"));
                }
            }

            if (map.containsKey("event_rtt_accel")){
                if (map.get("event_rtt_accel") != null) {
                    accelCheck.setChecked((boolean) map.get("event_rtt_accel"));
                }
            }

            if (map.containsKey("event_rtt_sos")){
                if (map.get("event_rtt_sos") != null) {
                    sosCheck.setChecked((boolean) map.get("event_rtt_sos"));
                }
            }

            if (map.containsKey("event_rtt_settings")){
                if (map.get("event_rtt_settings") != null) {
                    settingsCheck.setChecked((boolean) map.get("event_rtt_settings"));
                }
            }

            if (map.containsKey("event_rtt_screen")){
                if (map.get("event_rtt_screen") != null) {
                    screenCheck.setChecked((boolean) map.get("event_rtt_screen"));
                }
            }

            if (map.containsKey("event_rtt_inet")){
                if (map.get("event_rtt_inet") != null) {
                    inetCheck.setChecked((boolean) map.get("event_rtt_inet"));
                }
            }

            if (map.containsKey("event_rtt_gps_turn")){
                if (map.get("event_rtt_gps_turn") != null) {
                    gpsTurnCheck.setChecked((boolean) map.get("event_rtt_gps_turn"));
                }
            }

            if (map.containsKey("event_rtt_gps_lost")){
                if (map.get("event_rtt_gps_lost") != null) {
                    gpsLostCheck.setChecked((boolean) map.get("event_rtt_gps_lost"));
                }
            }

            if (map.containsKey("event_rtt_custom")){
                if (map.get("event_rtt_custom") != null) {
                    customEvent.setChecked((boolean) map.get("event_rtt_custom"));
                }
            }
        }

        enableCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            map.put("event_enable_tracker", b);
        });

        disableCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            map.put("event_disable_tracker", b);
        });

        // Any change to the rtt box, on or off, clears all twelve sub-events. For example, if
        // start was saved as true and the user checks rtt, start becomes false through its own
        // listener, which writes false into the map.
        rttCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            map.put("event_rtt_check", isChecked);
            setRttEventsVisibility();
            selectAllChecks(false);
            setSelectButtonIcon(false);
        });

        // The sub-event boxes go through setValue, which also refreshes the select icon. The
        // enable and disable boxes above only write to the map, because they are not part of the
        // select-all set.
        startCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_start", b);
        });

        stopCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_stop", b);
        });

        workCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_work_change", b);
        });

        chargeCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_charge", b);
        });

        accelCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_accel", b);
        });

        sosCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_sos", b);
        });

        settingsCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_settings", b);
        });

        screenCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_screen", b);
        });

        inetCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_inet", b);
        });

        gpsTurnCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_gps_turn", b);
        });

        gpsLostCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_gps_lost", b);
        });

        customEvent.setOnCheckedChangeListener((compoundButton, b) -> {
            setValue("event_rtt_custom", b);
        });

        // Works as a toggle over the twelve sub-events. If 11 of 12 are checked, isAllSelected is
        // false, so all are checked and the icon becomes select-all. If all 12 are checked, all
        // are cleared. Each box that changes also passes through setValue, and the final icon set
        // here agrees with that result.
        selectButton.setOnClickListener(view1 -> {
            if (isAllSelected()) {
                selectAllChecks(false);
                selectButton.setImageResource(com.app.rtt.viewer.R.drawable.ic_unselect_all);
            } else {
                selectAllChecks(true);
                selectButton.setImageResource(com.app.rtt.viewer.R.drawable.ic_select_all);
            }
        });

        // Sets the starting icon from the restored state, because restoring happened before the
        // listeners could update it.
        setSelectButtonIcon(isAllSelected());

        // The activity is the lifecycle owner here, so this observer follows the activity's
        // lifecycle rather than the fragment's view. When the flag is false, unchecking rtt fires
        // its listener, which hides the group and clears the sub-events, and then the box itself
        // is hidden. A null value is ignored.
        reportViewModel.getIsRttTracker().observe(requireActivity(), aBoolean -> {
            if (aBoolean != null) {
                if (!aBoolean) {
                    rttCheck.setChecked(false);
                    selectAllChecks(false);
                    setSelectButtonIcon(false);
                    rttCheck.setVisibility(View.GONE);
                } else {
                    rttCheck.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Stores one sub-event choice and recomputes the icon. Unchecking any one box drops the icon
     * back to unselect-all.
     */
    private void setValue(String key, boolean value) {
        map.put(key, value);
        setSelectButtonIcon(isAllSelected());
    }

    /**
     * Only swaps the drawable and never touches the boxes, so callers must pass a value that
     * matches the current checks.
     */
    private void setSelectButtonIcon(boolean check) {
        if (check) {
            selectButton.setImageResource(com.app.rtt.viewer.R.drawable.ic_select_all);
        } else {
            selectButton.setImageResource(com.app.rtt.viewer.R.drawable.ic_unselect_all);
        }
    }

    /**
     * Reads the box's current checked state rather than the map, so it is correct even before the
     * map has an event_rtt_check entry.
     */
    private void setRttEventsVisibility() {
        if (rttCheck.isChecked()) {
            rttEventsLayout.setVisibility(View.VISIBLE);
        } else {
            rttEventsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True only when all twelve sub-event boxes are checked. The enable, disable and rtt boxes are
     * not part of this test.
     */
    private boolean isAllSelected() {
        return startCheck.isChecked()
                && stopCheck.isChecked() && workCheck.isChecked()
                && chargeCheck.isChecked() && accelCheck.isChecked()
                && sosCheck.isChecked() && settingsCheck.isChecked()
                && screenCheck.isChecked() && inetCheck.isChecked()
                && gpsTurnCheck.isChecked() && gpsLostCheck.isChecked()
                && customEvent.isChecked();
    }

    /**
     * CompoundButton calls its change listener only when the state really changes. So the map gets
     * a write, through setValue, only for boxes that flip, and boxes already in the target state
     * are left alone.
     */
    private void selectAllChecks(boolean check) {
        startCheck.setChecked(check);
        stopCheck.setChecked(check);
        workCheck.setChecked(check);
        chargeCheck.setChecked(check);
        accelCheck.setChecked(check);
        sosCheck.setChecked(check);
        settingsCheck.setChecked(check);
        screenCheck.setChecked(check);
        inetCheck.setChecked(check);
        gpsTurnCheck.setChecked(check);
        gpsLostCheck.setChecked(check);
        customEvent.setChecked(check);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing with the activity as owner would keep the observer registered after this
        // fragment leaves the screen. Removing it in onPause limits the error dialog to the time
        // this fragment is resumed.
        reportViewModel.getCheckParams().observe(requireActivity(), observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
