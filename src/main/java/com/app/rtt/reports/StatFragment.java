/*
 * Builds the settings panel for the statistics report: a report-type spinner, a calculation-type
 * spinner whose choices depend on the report type, a radius field, and a tappable row showing how
 * many stat objects are selected out of those loaded. Each user change is written as a string into
 * the field map held by the activity-scoped ReportViewModel, and that map is pushed into the
 * report with setFields. Saved fields are read back when the view is created to restore the
 * controls. While resumed, it watches the view model's check flag to validate the radius and the
 * object selection, then resets the flag to false.
 */
package com.app.rtt.reports;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.StatFragmentLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StatFragment extends Fragment {

    private AppCompatSpinner typeSpinner;

    private AppCompatSpinner calcSpinner;

    private RelativeLayout statObjectLayout;
    private TextInputEditText radiusEdit;

    private TextView statCountText;

    private TextView hintText;

    /**
     * Field map shared with the view model, keyed by "stat_report_type", "stat_calc_type",
     * "stat_radius" and "stat_obj_assinged", with every value stored as a string; it is assigned
     * only after the listeners below are attached.
     */
    private HashMap<String, Object> map;

    private ReportViewModel reportViewModel;

    private StatFragmentLayoutBinding binding;

    /**
     * Objects received from getStatObjectsData; its size is the number after the slash in the
     * count text.
     */
    private List<StatObject> statObjectList;

    /**
     * Selected stat object IDs, decoded by Gson as a raw Set, so the element types are whatever
     * Gson picks for the JSON values.
     */
    private Set<String> assigned;

    /**
     * Null until a calc list is first built; the type listener uses this to decide whether there
     * is a previous calc position to carry over.
     */
    private ArrayAdapter<?> calcAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = StatFragmentLayoutBinding.inflate(inflater, container, false);

        typeSpinner = binding.typeSpinner;
        calcSpinner = binding.calcSpinner;
        statObjectLayout = binding.statObjectLayout;
        radiusEdit = binding.radiusEdit;
        statCountText = binding.statCount;
        hintText = binding.hintText;

        // Scoped to the activity, so the report, its fields and the object selection are shared
        // with CreateReportActivity.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.stat_report_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);

        adapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        calcSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The meaning of the calc position depends on the report type. For type 0, the
                // trackers button stays shown and only calc position 0 shows the object row. For
                // any other type the object row is always shown and calc position 1 hides the
                // trackers button; for example, type 1 with calc 1 gives a visible row and a
                // hidden button.
                int reportTypePos = typeSpinner.getSelectedItemPosition();

                if (reportTypePos == 0) {

                    reportViewModel.getHideTrackersButton().setValue(false);

                    if(position == 0) {
                        statObjectLayout.setVisibility(View.VISIBLE);
                    } else {
                        statObjectLayout.setVisibility(View.GONE);
                    }
                } else {

                    statObjectLayout.setVisibility(View.VISIBLE);

                    if (position == 1) {
                        reportViewModel.getHideTrackersButton().setValue(true);
                    } else {
                        reportViewModel.getHideTrackersButton().setValue(false);
                    }
                }

                // This listener does not call setFields, so the value reaches the report the next
                // time setFields(map) runs in the type listener or the selection observer.
                map.put("stat_calc_type", String.valueOf(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                map.put("stat_report_type", String.valueOf(position));
                reportViewModel.getReport().setFields(map);

                // The activity checks the tracker count against the report type that was just
                // stored.
                CreateReportActivity activity = (CreateReportActivity) requireActivity();
                if(activity != null) {
                    activity.checkTrackerCount(reportViewModel.getReport().getReportType());
                }

                // The current calc index is kept so it can be reselected after the adapter is
                // swapped; for example, calc 2 stays at index 2 in the new list. On the first call
                // calcAdapter is null and 0 is used.
                int tPos = 0;
                if(calcAdapter != null) {
                    tPos = calcSpinner.getSelectedItemPosition();
                }

                // Type 0 offers stat_report_calc_types; every other type offers
                // stat_report_calc_tracker_types.
                if(position == 0) {
                    calcAdapter = ArrayAdapter.createFromResource(requireContext(),
                                                                  R.array.stat_report_calc_types,
                                                                  com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                    calcAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                } else {
                    calcAdapter = ArrayAdapter.createFromResource(requireContext(),
                                                                  R.array.stat_report_calc_tracker_types,
                                                                  com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                    calcAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                }

                calcSpinner.setAdapter(calcAdapter); // set the adapter to provide layout of rows and content
                calcSpinner.setSelection(tPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clears any required-field error as soon as the user types.
                binding.radiusLayout.setError("");
                binding.radiusLayout.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

                String val = radiusEdit.getText().toString();

                // A leading dot gets a zero in the stored value only, so ".5" is saved as "0.5"
                // while the field still shows ".5"; an empty string is saved as it is.
                if(!val.isEmpty() && val.toCharArray()[0] == '.') {
                    val = "0" + val;
                }

                map.put("stat_radius", val);
            }
        });

        // Stored indexes are parsed with Integer.parseInt, so they must be integer strings.
        map = reportViewModel.getFields(Report.getReportIntValue(Report.ReportType.STATS));

        if(map != null) {

            if (map.containsKey("stat_report_type")) {
                typeSpinner.setSelection(Integer.parseInt((String) map.get("stat_report_type")));
            }

            if (map.containsKey("stat_calc_type")) {

                // The calc adapter is rebuilt here so that the restored calc index points into the
                // list that matches the restored report type.
                if(typeSpinner.getSelectedItemPosition() == 0) {
                    calcAdapter = ArrayAdapter.createFromResource(requireContext(),
                            R.array.stat_report_calc_types,
                            com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                    calcAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                } else {
                    calcAdapter = ArrayAdapter.createFromResource(requireContext(),
                            R.array.stat_report_calc_tracker_types,
                            com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                    calcAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
                }

                calcSpinner.setAdapter(calcAdapter); // set the adapter to provide layout of rows and content
                calcSpinner.setSelection(Integer.parseInt((String) map.get("stat_calc_type")));
            }

            if (map.containsKey("stat_radius")) {
                radiusEdit.setText((String) map.get("stat_radius"));
            }

            if (map.containsKey("stat_obj_assinged")) {

                String value = (String) map.get("stat_obj_assinged");

                if(value != null && !value.isEmpty()) {
                    // The restored selection is passed to the view model, which holds it as the
                    // current object selection.
                    assigned = new Gson().fromJson(value, Set.class);
                    if(assigned != null) {
                        reportViewModel.setSelectedStatObjects(assigned);
                    }
                }
            }

            radiusEdit.setText((String) map.get("stat_radius"));

        }

        if(statObjectList == null) {
           statObjectList = new ArrayList<>();
        }

        // Each RESULT_OK emission that has a list appends to statObjectList, and the count shows
        // the selected size over the size of that emission's list.
        reportViewModel.getStatObjectsData().observe(getViewLifecycleOwner(), objects -> {
            if(objects != null && objects.getResult() == StatObjects.RESULT_OK) {

                if (objects.getList() != null) {

                    statCountText.setText((assigned != null ? assigned.size() : 0) + "/" +
                                                  (objects.getList() != null ? objects.getList().size() : 0));

                    statObjectList.addAll(objects.getList());
                }

            }
        });

        // Each selection change updates assigned, saves it as JSON, refreshes the count against
        // statObjectList and pushes the map. A null emission still refreshes the text and pushes
        // the map.
        reportViewModel.getAssingedStatObjectsData().observe(getViewLifecycleOwner(), strings -> {
            if(strings != null) {
                assigned = strings;
                map.put("stat_obj_assinged", new Gson().toJson(assigned));
            }

            statCountText.setText((assigned != null ? assigned.size() : "0") + "/" +
                                          (statObjectList != null ? statObjectList.size() : "0"));

            reportViewModel.getReport().setFields(map);

        });

        // Tapping the object row asks the activity to open the object selection list.
        statObjectLayout.setOnClickListener(v -> {
            CreateReportActivity activity = (CreateReportActivity) requireActivity();
            if(activity != null) {
                activity.showStatObjectsList();
            }
        });

        // The selection is read from the report's own fields, not from map, so the initial count
        // reflects what the report currently stores.
        String value = (String) reportViewModel.getReport().getFields().get("stat_obj_assinged");

        if(value != null && !value.isEmpty()) {
            assigned = new Gson().fromJson(value, Set.class);
        }

        // The initial count shows, for example, "3/0" when three objects are selected and no
        // objects have been loaded yet.
        statCountText.setText((assigned != null ? assigned.size() : "0") + "/" +
                                      (statObjectList != null ? statObjectList.size() : "0"));

        reportViewModel.getShowCalcSpinnerHintData().observe(getViewLifecycleOwner(), show -> {
             if(show != null) {
                 if(show) {
                     hintText.setVisibility(View.VISIBLE);
                 } else {
                     hintText.setVisibility(View.GONE);
                 }
             }
        });

        // The current flag value is applied at once, and a null value is treated as hidden.
        if(reportViewModel.getShowCalcSpinnerHintData().getValue() != null) {
            boolean sh = reportViewModel.getShowCalcSpinnerHintData().getValue();
            if(sh) {
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
        } else {
            hintText.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is the lifecycle owner here, so removing the observer in onPause is what
        // stops the checks while the fragment is not resumed.
        reportViewModel.getCheckParams().observe(requireActivity(), observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewModel.getCheckParams().removeObserver(observer);
    }

    /**
     * Acts only on true. An empty radius moves the focus to the field, opens the keyboard and
     * shows an error. Otherwise, calc position 0 with no selected objects shows an error dialog.
     */
    Observer<Boolean> observer = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {

            if (aBoolean != null && aBoolean) {

                String radiusValue = radiusEdit.getText().toString();

                if (radiusValue.isEmpty()) {

                    radiusEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.radiusLayout.setError(getString(R.string.field_required));
                    binding.radiusLayout.setErrorEnabled(true);

                } else {

                    int ctPos = calcSpinner.getSelectedItemPosition();

                    // Only calc position 0 requires at least one selected object.
                    if(ctPos == 0) {

                        if (assigned == null || assigned.size() == 0) {

                            new AlertDialog.Builder(requireActivity())
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.select_one_object)
                                    .setPositiveButton(com.lgt.updater.R.string.close, null)
                                    .show();
                        }
                    }

                }

                // The flag is reset after any check, so one request is handled once; the false
                // emission this causes is ignored by the check above.
                reportViewModel.getCheckParams().setValue(false);
            }

        }
    };
}
