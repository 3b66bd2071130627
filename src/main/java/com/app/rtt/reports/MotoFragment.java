/*
 * Shows the settings form for the report type stored at index 2 of the shared ReportViewModel. The
 * form has four inputs: a parameter name, an engine-off value, an engine-on value and an extra
 * value. onCreateView fills the inputs from the map that getFields(2) returns. It then attaches
 * watchers that copy every edit back into that map and clear the matching error hints. While the
 * fragment is resumed, an observer on the view model's check flag validates the inputs each time
 * the flag turns true, then resets it.
 */
package com.app.rtt.reports;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.MotoFragmentLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

public class MotoFragment extends Fragment {

    private MotoFragmentLayoutBinding binding;
    private ReportViewModel reportViewModel;
    private View mView;
    private TextInputEditText paramEdit, engineRunEdit, engineStopEdit, moreEdit;

    /**
     * Settings map from getFields(2). The watchers below write each edit into it under the same
     * keys that restoring reads.
     */
    private HashMap<String, Object> map;

    /**
     * Runs when another component sets the shared check flag, and only a true value triggers
     * validation. At most one field is flagged per check, chosen by the first branch that matches.
     */
    Observer<Boolean> observer =new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checkFields) {
            if (checkFields!=null && checkFields){
                // The parameter name is required whatever else is filled.
                if (paramEdit.getText().toString().isEmpty()){
                    paramEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.paramLayout.setError(getString(R.string.field_required));
                    binding.paramLayout.setErrorEnabled(true);
                } else if (engineStopEdit.getText().toString().isEmpty()
                        && moreEdit.getText().toString().isEmpty()) {
                    // Reached when the name is set but the engine-off and extra values are both
                    // empty, because the extra value can stand in for either engine value.
                    // Example: name "a", engine-on "5", others empty flags engine-off here.
                    engineStopEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.engineStopLayout.setError(getString(R.string.field_required));
                    binding.engineStopLayout.setErrorEnabled(true);
                } else if (engineRunEdit.getText().toString().isEmpty()
                        && moreEdit.getText().toString().isEmpty()) {
                    // Reached when engine-off is filled but engine-on and the extra value are both
                    // empty, so engine-on gets the error.
                    engineRunEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.engineStartLayout.setError(getString(R.string.field_required));
                    binding.engineStartLayout.setErrorEnabled(true);
                } else if (moreEdit.getText().toString().isEmpty()
                && engineRunEdit.getText().toString().isEmpty()
                        && engineStopEdit.getText().toString().isEmpty()) {
                    moreEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.moreLayout.setError(getString(R.string.field_required));
                    binding.moreLayout.setErrorEnabled(true);
                }
                // Resetting the flag after every check makes the request one-shot. The false value
                // that observers then receive fails the first test and is ignored.
                reportViewModel.getCheckParams().setValue(false);
            }
        }
    };
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = MotoFragmentLayoutBinding.inflate(inflater,container,false);
        mView = binding.getRoot();

        // Scoped to the activity, so all report fragments share the same view model instance and
        // check flag.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        paramEdit = binding.paramNameEdit;
        engineStopEdit = binding.enginStopEdit;
        engineRunEdit = binding.engineRunEdit;
        moreEdit = binding.moreEdit;

        map = reportViewModel.getFields(2);
        if (map!=null){
            // Restoring runs before the watchers are attached, so these setText calls neither
            // write back into the map nor clear errors.
            if (map.containsKey("moto_param_name")) paramEdit.setText(String.valueOf(map.get("moto_param_name")));
            if (map.containsKey("moto_engine_off"))engineStopEdit.setText(String.valueOf(map.get("moto_engine_off")));
            if (map.containsKey("moto_engine_on")) engineRunEdit.setText(String.valueOf(map.get("moto_engine_on")));
            if (map.containsKey("moto_more_value")) moreEdit.setText(String.valueOf(map.get("moto_more_value")));
        }

        paramEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any typing in the name clears its required-field error.
                binding.paramLayout.setErrorEnabled(false);
                binding.paramLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("moto_param_name",paramEdit.getText().toString());
            }
        });
        engineStopEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.engineStopLayout.setErrorEnabled(false);
                binding.engineStopLayout.setError("");
                // A filled engine-off value can satisfy the rule behind an extra-value error, so
                // that error is cleared as well.
                binding.moreLayout.setErrorEnabled(false);
                binding.moreLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("moto_engine_off",engineStopEdit.getText().toString());
            }
        });
        engineRunEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                binding.engineStartLayout.setErrorEnabled(false);
                binding.engineStartLayout.setError("");
                binding.moreLayout.setErrorEnabled(false);
                binding.moreLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("moto_engine_on",engineRunEdit.getText().toString());
            }
        });
        moreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The extra value satisfies both engine rules, so editing it clears all three
                // related errors.
                binding.moreLayout.setErrorEnabled(false);
                binding.moreLayout.setError("");
                binding.engineStartLayout.setErrorEnabled(false);
                binding.engineStartLayout.setError("");
                binding.engineStopLayout.setErrorEnabled(false);
                binding.engineStopLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                map.put("moto_more_value",moreEdit.getText().toString());
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is the lifecycle owner, so the removal in onPause is what detaches the
        // observer. Pairing the two calls keeps validation to the fragment that is on screen.
        reportViewModel.getCheckParams().observe(requireActivity(),observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
