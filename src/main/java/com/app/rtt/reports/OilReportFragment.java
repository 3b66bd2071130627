/*
 * Shows the oil report settings, whose inputs depend on a type chosen in a spinner filled from the
 * oil_report_types array. onCreateView restores the type, an ignore-LBS checkbox, minimum and
 * maximum rate, minimum speed, an input number and an input change value. These come from the map
 * that the shared ReportViewModel returns for index 1. Listeners then write every change back
 * under the same keys. Selecting a type swaps which of two containers is visible. While the
 * fragment is resumed, an observer validates the fields for the selected type when the shared
 * check flag becomes true, then resets the flag.
 */
package com.app.rtt.reports;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.OilReportFragmentLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

public class OilReportFragment extends Fragment {

    private OilReportFragmentLayoutBinding binding;
    private ReportViewModel reportViewModel;
    private View mView;

    private LinearLayoutCompat oilLayout, distanceLayout;
    private AppCompatSpinner oilTypeSpinner;
    private TextInputEditText minOilEdit, maxOilEdit, minSpeedEdit, inputEdit, inputChangeEdit;

    private AppCompatCheckBox lbsIgnoreCheck;
    /**
     * Settings for index 1. Text fields are stored as strings, the report type as the decimal
     * string of its spinner position, and the checkbox as a Boolean.
     */
    private HashMap<String, Object> map;

    /**
     * At most one field is flagged per check. At position 0 both rate fields are required; at any
     * other position both input fields are; each pair is checked in order.
     */
    Observer<Boolean> observer = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checkFields) {
            if (checkFields!=null && checkFields){
                // Example: position 0 with min rate "10" and max rate empty skips the first branch
                // and flags the max rate.
                if (oilTypeSpinner.getSelectedItemPosition() == 0){
                    if (minOilEdit.getText().toString().isEmpty()) {
                        minOilEdit.requestFocus();
                        Commons.showKeyboard(requireActivity());
                        binding.minRateLayout.setError(getString(R.string.field_required));
                        binding.minRateLayout.setErrorEnabled(true);
                    } else if (maxOilEdit.getText().toString().isEmpty()) {
                        maxOilEdit.requestFocus();
                        Commons.showKeyboard(requireActivity());
                        binding.maxRateLayout.setError(getString(R.string.field_required));
                        binding.maxRateLayout.setErrorEnabled(true);
                    }
                }else {
                    if (inputEdit.getText().toString().isEmpty()) {
                        inputEdit.requestFocus();
                        Commons.showKeyboard(requireActivity());
                        binding.inputLayout.setError(getString(R.string.field_required));
                        binding.inputLayout.setErrorEnabled(true);
                    } else if (inputChangeEdit.getText().toString().isEmpty()) {
                        inputChangeEdit.requestFocus();
                        Commons.showKeyboard(requireActivity());
                        binding.inputChangeLayout.setError(getString(R.string.field_required));
                        binding.inputChangeLayout.setErrorEnabled(true);
                    }
                }
                // Resetting the flag makes each check one-shot, and the false notification that
                // follows fails the first test.
                reportViewModel.getCheckParams().setValue(false);
            }
        }
    };
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = OilReportFragmentLayoutBinding.inflate(inflater,container,false);
        mView = binding.getRoot();

        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        oilTypeSpinner = binding.typeOilSpinner;
        distanceLayout = binding.distanceLayout;
        oilLayout = binding.oilLayout;
        minOilEdit = binding.minOilEdit;
        maxOilEdit = binding.maxOilEdit;
        minSpeedEdit = binding.speedEdit;
        lbsIgnoreCheck = binding.lbsIgnoreCheckbox;
        inputEdit = binding.inputEdit;
        inputChangeEdit = binding.changeEdit;


        map = (HashMap<String, Object>) reportViewModel.getFields(1);

        // The same dropdown item layout serves both the closed spinner and its drop-down list.
        ArrayAdapter<CharSequence> adapter =ArrayAdapter.createFromResource(requireContext(),
                R.array.oil_report_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        oilTypeSpinner.setAdapter(adapter);

        if (map != null) {
            if (map.containsKey("oil_report_type")){
                // The selection listener stores the position as a string, so it is parsed back
                // here; for example, "1" selects the second entry. A value of any other type under
                // this key would fail the cast.
                oilTypeSpinner.setSelection(Integer.parseInt((String) map.get("oil_report_type")));
            }
            // Restoring runs before the listeners are attached, so these calls do not write back
            // into the map or clear errors.
            if (map.containsKey("oil_ignore_lbs")) {
                lbsIgnoreCheck.setChecked((Boolean) map.get("oil_ignore_lbs"));
            }
            if (map.containsKey("oil_min_rate")) {
                minOilEdit.setText(String.valueOf(map.get("oil_min_rate")));
            }
            if (map.containsKey("oil_max_rate")) {
                maxOilEdit.setText(String.valueOf(map.get("oil_max_rate")));
            }
            if (map.containsKey("oil_min_speed")) {
                minSpeedEdit.setText(String.valueOf(map.get("oil_min_speed")));
            }
            if (map.containsKey("oil_input_num")) {
                inputEdit.setText(String.valueOf(map.get("oil_input_num")));
            }
            if (map.containsKey("oil_input_change_value")) {
                inputChangeEdit.setText(String.valueOf(map.get("oil_input_change_value")));
            }
        }

        inputChangeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.inputChangeLayout.setError("");
                binding.inputChangeLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String val = inputChangeEdit.getText().toString();
                if (!val.isEmpty()) {
                    // A leading dot gets a zero prefix before storing, so ".5" is saved as "0.5"
                    // while the field keeps the text as typed. An empty value is stored as an
                    // empty string.
                    if (val.toCharArray()[0] == '.') val = "0" + val;
                }
                map.put("oil_input_change_value", val);
            }
        });
        // Attached after setSelection, so this runs for the restored position when the spinner
        // reports its selection after layout. That applies the matching visibility and rewrites
        // the type key.
        oilTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // Position 1 shows the oil container and hides the distance container, and every
                // other position does the opposite.
                if (i==1) {
                    distanceLayout.setVisibility(View.GONE);
                    oilLayout.setVisibility(View.VISIBLE);
                } else {
                    distanceLayout.setVisibility(View.VISIBLE);
                    oilLayout.setVisibility(View.GONE);
                }
                // Saved as a string, matching the parse done on restore.
                map.put("oil_report_type",String.valueOf(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Stores the new checked state b directly, as a Boolean.
        lbsIgnoreCheck.setOnCheckedChangeListener((compoundButton, b) ->
                map.put("oil_ignore_lbs",b));

        minOilEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.minRateLayout.setError("");
                binding.minRateLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each rate is stored as raw text, with no number parsing here.
                map.put("oil_min_rate",minOilEdit.getText().toString());
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.inputLayout.setError("");
                binding.inputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("oil_input_num",inputEdit.getText().toString());
            }
        });
        maxOilEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.maxRateLayout.setError("");
                binding.maxRateLayout.setErrorEnabled(false);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                map.put("oil_max_rate",maxOilEdit.getText().toString());
            }
        });
        // Minimum speed is never validated, so its watcher has no error to clear and only stores
        // the text.
        minSpeedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("oil_min_speed", minSpeedEdit.getText().toString());
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity owns this observation, so onPause must remove it to stop validation while
        // this fragment is hidden.
        reportViewModel.getCheckParams().observe(requireActivity(),observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
