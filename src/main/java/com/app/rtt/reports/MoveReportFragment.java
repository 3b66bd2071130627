/*
 * Shows the movement report settings, which are a minimum speed and an ignore-LBS checkbox. Both
 * are restored from the map that the shared ReportViewModel returns for index 0, and each change
 * is written back under the same keys. The check-flag observer validates nothing and only resets
 * the flag.
 */
package com.app.rtt.reports;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.databinding.MoveReportFragmentLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class MoveReportFragment extends Fragment {
    private MoveReportFragmentLayoutBinding binding;
    private ReportViewModel reportViewModel;
    private View mView;
    private TextInputEditText speedEdit;
    private AppCompatCheckBox lbsIgnoreCheck;
    private TextInputLayout speedLayout;

    /**
     * No field here is required, so a true check request is answered by resetting the flag at
     * once. This keeps the flag from staying true while this form is shown.
     */
    Observer<Boolean> observer = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean checkFields) {
            if (checkFields!=null && checkFields){
                reportViewModel.getCheckParams().setValue(false);
            }
        }
    };
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = MoveReportFragmentLayoutBinding.inflate(inflater,container,false);
        mView = binding.getRoot();
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        speedEdit = binding.speedEdit;
        lbsIgnoreCheck = binding.lbsIgnoreCheckbox;
        speedLayout = binding.speedLayout;

        // This local map is captured by the text watcher and the checkbox listener, and both skip
        // writing when it is null.
        HashMap<String,Object> fields = reportViewModel.getFields(0);
        if (fields != null) {
            if (fields.containsKey("move_min_speed"))
                speedEdit.setText(String.valueOf(fields.get("move_min_speed")));
            if (fields.containsKey("move_ignore_lbs")){
                // The checkbox listener below stores a Boolean under this key, so the cast matches
                // what this fragment writes.
                lbsIgnoreCheck.setChecked((Boolean) fields.get("move_ignore_lbs"));
            }
        }

        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing clears any error shown on the speed layout.
                speedLayout.setError("");
                speedLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (fields!=null)
                fields.put("move_min_speed", speedEdit.getText().toString());

            }
        });
        // Fires for user clicks only, because it is attached after the restored state is set.
        lbsIgnoreCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (fields!=null)
            fields.put("move_ignore_lbs",lbsIgnoreCheck.isChecked());
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observed with the activity as owner, so the matching removal in onPause is what stops
        // this fragment from answering checks.
        reportViewModel.getCheckParams().observe(requireActivity(),observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
