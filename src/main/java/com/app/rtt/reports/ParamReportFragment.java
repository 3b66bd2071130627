/*
 * Builds the input form for a parameter report and keeps a shared ReportViewModel in step with it.
 * onCreateView inflates the layout and reads a field map from the view model. It fills the inputs
 * from that map, then attaches listeners that write each later change back into the same map under
 * string keys. Extra parameter names live in the view model's param field list, one slot per
 * visible input p1..p10: the add button reveals them one at a time, setParams reveals them in bulk
 * from a saved JSON list, and setListeners ties each revealed input to its list index. While the
 * fragment is resumed it observes the view model's check flag and validates the form whenever that
 * flag turns true.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.databinding.ParamReportFragmentLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lgt.updater.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ParamReportFragment extends Fragment {

    /**
     * View binding for the inflated layout; every view field below is taken from it, and the add
     * button and setParams read more inputs from it later.
     */
    private ParamReportFragmentLayoutBinding binding;
    private TextInputEditText paramNameEdit;
    private TextInputEditText minEdit;
    private TextInputEditText maxEdit;
    private TextInputEditText deviationEdit;
    private TextInputEditText flappingEdit;
    private AppCompatSpinner typeSpinner;
    private AppCompatSpinner groupSpinner;
    private AppCompatCheckBox avgCheck;
    private AppCompatCheckBox minmaxCheck;
    private LinearLayoutCompat valueParamLayout;
    /**
     * Shown or hidden by the type spinner: the first layout serves report type 0, and the group
     * and many-params layouts serve every other type.
     */
    private RelativeLayout manyParamsLayout, groupLayout;
    /**
     * Wrappers for the parameter name inputs. p1 is assigned in onCreateView, but p2..p10 stay
     * null until revealed, so null marks an input not shown yet and the add button picks the first
     * null one.
     */
    private TextInputLayout p1, p2, p3, p4, p5, p6, p7, p8, p9, p10;
    /**
     * Text fields inside those wrappers; a non-null field here is what makes setListeners attach a
     * watcher that mirrors its text into the view model's list.
     */
    private TextInputEditText p1Edit, p2Edit, p3Edit, p4Edit, p5Edit, p6Edit, p7Edit, p8Edit, p9Edit, p10Edit;
    private ImageButton addParamButton;
    /**
     * The map returned by the view model, held by reference, so each put below changes the view
     * model's data directly. Text values are stored as strings and the two check boxes as
     * Booleans; the restore code casts with those same types.
     */
    private HashMap<String, Object> map;
    private ReportViewModel reportViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Commons.initLocale(requireContext());
        binding = ParamReportFragmentLayoutBinding.inflate(inflater, container, false);
        LinearLayoutCompat root = binding.getRoot();
        // Scoped to the activity, so every fragment of the same activity that asks for
        // ReportViewModel gets this same instance and sees the same fields and check flag.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        // Unchecked cast of the view model's field map; a null result only skips the restore block
        // below.
        map = (HashMap<String, Object>) reportViewModel.getFields(6);

        paramNameEdit = binding.paramNameEdit;
        minEdit = binding.minEdit;
        maxEdit = binding.maxEdit;
        minmaxCheck = binding.minmaxCheck;
        deviationEdit = binding.mdeviationEdit;
        flappingEdit = binding.flappingEdit;
        typeSpinner = binding.typeReportSpinner;
        valueParamLayout = binding.valueParamLayout;
        manyParamsLayout = binding.manyParamsLayout;
        p1 = binding.p1;
        p1Edit = binding.p1Edit;
        groupLayout = binding.groupLayout;
        groupSpinner = binding.groupSpinner;
        avgCheck = binding.averageCheck;
        addParamButton = binding.addParamButton;
        // The flapping input is hidden, yet it is still restored from the map and tracked by its
        // own watcher further down.
        flappingEdit.setVisibility(View.GONE);

        // Both adapters are set before the restore block because setSelection there needs the
        // spinners to already hold their items.
        ArrayAdapter<CharSequence> aa1 = ArrayAdapter.createFromResource(requireActivity(), com.app.rtt.viewer.R.array.param_report_types, R.layout.support_simple_spinner_dropdown_item);
        aa1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        typeSpinner.setAdapter(aa1);
        ArrayAdapter<CharSequence> aa2 = ArrayAdapter.createFromResource(requireActivity(), com.app.rtt.viewer.R.array.param_group_types, R.layout.support_simple_spinner_dropdown_item);
        aa2.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        groupSpinner.setAdapter(aa2);

        if (map != null) {
            paramNameEdit.setText((String) map.get("param_field_name"));
            minEdit.setText((String) map.get("param_min_value"));
            maxEdit.setText((String) map.get("param_max_value"));
            deviationEdit.setText((String) map.get("param_deviation"));
            flappingEdit.setText((String) map.get("param_flapping"));
            // Spinner positions are kept as decimal strings. For example "2" selects the third
            // item. A string that fails to parse leaves position 0 and selects the first item, and
            // an empty string skips setSelection entirely.
            if (map.get("param_report_type") != null) {
                int position = 0;
                String type = (String) map.get("param_report_type");
                if (type != null && !type.isEmpty()) {
                    try {
                        position = Integer.parseInt(type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    typeSpinner.setSelection(position);
                }
            }
            // Same parse-and-select steps as the type spinner, applied to the group spinner's
            // stored position.
            if (map.get("param_report_group_type") != null) {
                int position = 0;
                String type = (String) map.get("param_report_group_type");
                if (type != null && !type.isEmpty()) {
                    try {
                        position = Integer.parseInt(type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    groupSpinner.setSelection(position);
                }
            }
            // The extra parameter names are stored as one JSON array string, for example
            // ["speed","temp"], which Gson reads back into a two-item list.
            if (map.get("param_report_name_list") != null) {
                String value = (String) map.get("param_report_name_list");
                if (value != null && !value.isEmpty()) {
                    ArrayList<String> list = new Gson().fromJson(value, ArrayList.class);
                    if (list != null && list.size() != 0) {
                        // The list is handed to the view model before the inputs are filled so the
                        // watchers attached later in setListeners write into slots that already
                        // exist. The setText calls in setParams run before any watcher is
                        // attached, so the restored text is not copied back a second time.
                        reportViewModel.setParamFields(list);
                        setParams(list);
                    }
                }
            }
            if (map.get("param_report_avg_check") != null) {
                // The map holds a Boolean here, and the value is unboxed straight into the check
                // box.
                avgCheck.setChecked((Boolean) map.get("param_report_avg_check"));
            }
            if (map.get("param_include_range") != null) {
                minmaxCheck.setChecked((Boolean) map.get("param_include_range"));
            }
        }

        // Registered after the restore step, so only changes made by the user are written to the
        // map.
        avgCheck.setOnCheckedChangeListener((buttonView, isChecked) -> map.put("param_report_avg_check", isChecked));

        // Appends an empty slot first, so the new input's watcher has an index to write to; the
        // list size then grows by one per click. Each branch reveals the first input still null,
        // takes its edit field and sets the button's BELOW rule to the input just before it. The
        // tenth click reveals p10 and hides the button, so no further clicks reach this code.
        addParamButton.setOnClickListener(v -> {
            reportViewModel.getParamFields().add("");
            if (p2 == null) {
                p2 = binding.p2;
                p2Edit = binding.p2Edit;
                p2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p1);
                addParamButton.setLayoutParams(lp);
            } else if (p3 == null) {
                p3 = binding.p3;
                p3Edit = binding.p3Edit;
                p3.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p2);
                addParamButton.setLayoutParams(lp);
            } else if (p4 == null) {
                p4 = binding.p4;
                p4Edit = binding.p4Edit;
                p4.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p3);
                addParamButton.setLayoutParams(lp);
            } else if (p5 == null) {
                p5 = binding.p5;
                p5Edit = binding.p5Edit;
                p5.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p4);
                addParamButton.setLayoutParams(lp);
            } else if (p6 == null) {
                p6 = binding.p6;
                p6Edit = binding.p6Edit;
                p6.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p5);
                addParamButton.setLayoutParams(lp);
            } else if (p7 == null) {
                p7 = binding.p7;
                p7Edit = binding.p7Edit;
                p7.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p6);
                addParamButton.setLayoutParams(lp);
            } else if (p8 == null) {
                p8 = binding.p8;
                p8Edit = binding.p8Edit;
                p8.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p7);
                addParamButton.setLayoutParams(lp);
            } else if (p9 == null) {
                p9 = binding.p9;
                p9Edit = binding.p9Edit;
                p9.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p8);
                addParamButton.setLayoutParams(lp);
            } else if (p10 == null) {
                p10 = binding.p10;
                p10Edit = binding.p10Edit;
                p10.setVisibility(View.VISIBLE);
                addParamButton.setVisibility(View.GONE);
            }
            // Attaches watchers to every input revealed so far, which now includes the one just
            // shown.
            setListeners();
        });

        // Position 0 shows the single-value inputs and hides the group spinner, the average check
        // and the list of names. Any other position shows those and hides the single-value inputs.
        // The position is stored as a string so the restore parse above can read it back.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    valueParamLayout.setVisibility(View.VISIBLE);
                    manyParamsLayout.setVisibility(View.GONE);
                    groupLayout.setVisibility(View.GONE);
                    avgCheck.setVisibility(View.GONE);
                } else {
                    valueParamLayout.setVisibility(View.GONE);
                    manyParamsLayout.setVisibility(View.VISIBLE);
                    groupLayout.setVisibility(View.VISIBLE);
                    avgCheck.setVisibility(View.VISIBLE);
                }
                map.put("param_report_type", String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen group position as a string, the same format the restore step
                // parses.
                map.put("param_report_group_type", String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paramNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the "field required" error that the validation observer puts on this
                // field, as soon as the user types.
                binding.paramNameLayout.setError("");
                binding.paramNameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is stored after each edit, so the map always holds the
                // field's latest value, including an empty string.
                map.put("param_field_name", paramNameEdit.getText().toString());
            }
        });

        minEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the minimum value into the map; the range check and the validation
                // observer both read this field's text directly.
                map.put("param_min_value", minEdit.getText().toString());
            }
        });

        maxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the maximum value into the map after every edit.
                map.put("param_max_value", maxEdit.getText().toString());
            }
        });

        deviationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the deviation text into the map; validation only rejects the form when
                // this, min and max are all empty.
                map.put("param_deviation", deviationEdit.getText().toString());
            }
        });

        flappingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracked even though the field is hidden at creation.
                map.put("param_flapping", flappingEdit.getText().toString());
            }
        });

        // Turning the range on needs both min and max filled. If either is empty, a dialog appears
        // and nothing is stored until its button unchecks the box and stores false. That uncheck
        // fires this listener again with false, which stores false once more. Turning the box off
        // always stores false.
        minmaxCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if (minEdit.getText().toString().isEmpty() || maxEdit.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(requireActivity()).
                            setTitle(com.app.rtt.viewer.R.string.error).
                            setMessage(com.app.rtt.viewer.R.string.two_field_required).
                            setPositiveButton(R.string.i_agree_button, (dialogInterface, i) -> {
                                minmaxCheck.setChecked(false);
                                map.put("param_include_range", false);
                            }).
                            show();
                } else map.put("param_include_range", true);
            } else map.put("param_include_range", false);
        });

        setListeners();

        return root;
    }

    /**
     * Each watcher copies its input's text into a fixed index of the view model's list: p1 to 0,
     * p2 to 1, and so on up to p10 at 9. The copy runs in onTextChanged on every keystroke.
     * ArrayList.set needs the list to already hold index+1 entries, which the add button and the
     * restore step provide for the inputs they reveal.
     */
    private void setListeners() {
        if (p1Edit != null) {
            p1Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(0, p1Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p2Edit != null) {
            p2Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(1, p2Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p3Edit != null) {
            p3Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(2, p3Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p4Edit != null) {
            p4Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(3, p4Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p5Edit != null) {
            p5Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(4, p5Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p6Edit != null) {
            p6Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(5, p6Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p7Edit != null) {
            p7Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(6, p7Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p8Edit != null) {
            p8Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(7, p8Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p9Edit != null) {
            p9Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(8, p9Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (p10Edit != null) {
            p10Edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    reportViewModel.getParamFields().set(9, p10Edit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Reveals and fills one input for each list entry at indices 0 to 9, and ignores any entries
     * past index 9. All BELOW rules go into a single LayoutParams object, so each later rule
     * replaces the earlier one and the last one wins. For example, three names reveal p1 to p3 and
     * leave the button anchored below p2. The p1 branch adds no rule, so a single name leaves the
     * button's layout rule unchanged.
     */
    private void setParams(ArrayList<String> list) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addParamButton.getLayoutParams();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                if (p1 == null) {
                    p1 = binding.p1;
                    p1Edit = binding.p1Edit;
                    p1.setVisibility(View.VISIBLE);
                }
                p1Edit.setText(list.get(i));
            }
            if (i == 1) {
                if (p2 == null) {
                    p2 = binding.p2;
                    p2Edit = binding.p2Edit;
                    p2.setVisibility(View.VISIBLE);
                }
                p2Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p1);
            }
            if (i == 2) {
                if (p3 == null) {
                    p3 = binding.p3;
                    p3Edit = binding.p3Edit;
                    p3.setVisibility(View.VISIBLE);
                }
                p3Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p2);
            }
            if (i == 3) {
                if (p4 == null) {
                    p4 = binding.p4;
                    p4Edit = binding.p4Edit;
                    p4.setVisibility(View.VISIBLE);
                }
                p4Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p3);
            }
            if (i == 4) {
                if (p5 == null) {
                    p5 = binding.p5;
                    p5Edit = binding.p5Edit;
                    p5.setVisibility(View.VISIBLE);
                }
                p5Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p4);
            }
            if (i == 5) {
                if (p6 == null) {
                    p6 = binding.p6;
                    p6Edit = binding.p6Edit;
                    p6.setVisibility(View.VISIBLE);
                }
                p6Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p5);
            }
            if (i == 6) {
                if (p7 == null) {
                    p7 = binding.p7;
                    p7Edit = binding.p7Edit;
                    p7.setVisibility(View.VISIBLE);
                }
                p7Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p6);
            }
            if (i == 7) {
                if (p8 == null) {
                    p8 = binding.p8;
                    p8Edit = binding.p8Edit;
                    p8.setVisibility(View.VISIBLE);
                }
                p8Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p7);
            }
            if (i == 8) {
                if (p9 == null) {
                    p9 = binding.p9;
                    p9Edit = binding.p9Edit;
                    p9.setVisibility(View.VISIBLE);
                }
                p9Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p8);
            }
            if (i == 9) {
                if (p10 == null) {
                    p10 = binding.p10;
                    p10Edit = binding.p10Edit;
                    p10.setVisibility(View.VISIBLE);
                }
                p10Edit.setText(list.get(i));
                lp.addRule(RelativeLayout.BELOW, com.app.rtt.viewer.R.id.p9);
            }
        }
        // The mutated params are applied once after the loop rather than once per entry.
        addParamButton.setLayoutParams(lp);
        // A full list of ten leaves no hidden input to reveal, so the add button is hidden,
        // matching what the tenth click does.
        if (list.size() == 10) {
            addParamButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the view model's check flag changes. A true flag triggers checks in priority
     * order, and only the first failure is shown. A type at position 1 gets an error dialog.
     * Otherwise an empty name gets focus, the keyboard and a field error. Otherwise, if min, max
     * and deviation are all empty, an error dialog appears.
     */
    Observer<Boolean> observer = checkFields -> {
        if (checkFields != null) {
            if (checkFields) {
                if (typeSpinner.getSelectedItemPosition() == 1) {
                    new AlertDialog.Builder(requireActivity()).
                            setTitle(com.app.rtt.viewer.R.string.error).
                            setMessage(com.app.rtt.viewer.R.string.select_param_name_eror).
                            setPositiveButton(R.string.close, null).
                            show();
                } else if (paramNameEdit.getText().toString().isEmpty()) {
                    paramNameEdit.requestFocus();
                    Commons.showKeyboard(requireActivity());
                    binding.paramNameLayout.setError(getString(com.app.rtt.viewer.R.string.field_required));
                    binding.paramNameLayout.setErrorEnabled(true);
                } else if (minEdit.getText().toString().isEmpty() && maxEdit.getText().toString().isEmpty() && deviationEdit.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(requireActivity()).
                            setTitle(com.app.rtt.viewer.R.string.error).
                            setMessage(com.app.rtt.viewer.R.string.select_param_values_eror).
                            setPositiveButton(R.string.close, null).
                            show();
                }
                // Resets the flag after every true request, whether or not a check failed, so each
                // request validates once. The resulting false value reaches this observer and does
                // nothing.
                reportViewModel.getCheckParams().setValue(false);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The activity is the lifecycle owner, so this observer would outlive the fragment's view.
        // The matching removal in onPause limits responses to the fragment while it is resumed.
        reportViewModel.getCheckParams().observe(requireActivity(), observer);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the same observer instance added in onResume; removal works by reference, so
        // the observer must stay this single field.
        reportViewModel.getCheckParams().removeObserver(observer);
    }
}
