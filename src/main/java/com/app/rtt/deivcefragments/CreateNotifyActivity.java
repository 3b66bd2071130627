/*
 * Edits one threshold notification: a parameter id, a bounds mode (range, lower bound or upper
 * bound), optional percent and flapping counts, and a delivery type from a six-entry spinner.
 * onCreate fills the form from the intent extras (a JSON Notify when editing, a preset id when
 * opened from a parameter, or nothing), then gets a NotifyViewModel and observes both its loaded
 * list and its send result. Save stays disabled until the list arrives. save() validates the
 * fields, builds a Notify and passes it with the previous id to sendNotifyToServer. The isSending
 * flag makes only the reply to that request close the screen with RESULT_OK or show an error.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.CreateNotifyLayoutBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

// Creates or edits one threshold notification of a tracker parameter (NotifyFragment, or "add notification"
// on a sensor value in AvailableParamsFragment). The rule list is sent whole with param.php
// act=tracker_setalert through NotifyViewModel.sendNotifyToServer.
public class CreateNotifyActivity extends AppCompatActivity {

    private final String Tag = "CreateNotifyActivity";
    // typenotify values of the spinner positions (see Commons.notifyToString)
    private static final int FIRST_NOTIFY_TYPE = 2;
    /**
     * The spinner position is typenotify minus FIRST_NOTIFY_TYPE, so this default of 4 selects
     * position 2, the log entry.
     */
    private static final int DEFAULT_NOTIFY_TYPE = 4;

    private CreateNotifyLayoutBinding binding;
    private Toolbar toolbar;
    private NotifyViewModel mViewModel;
    /**
     * Stays empty when the extras carry no imei; it goes to the view model factory and to
     * sendNotifyToServer.
     */
    private String imei = "";
    /**
     * Decoded from the "notify" extra when editing; save() replaces it with the newly built
     * notification.
     */
    private NotifyViewModel.Notify notify;
    /**
     * Id of the notification being edited, empty when creating one; it is sent with the new
     * notification to sendNotifyToServer.
     */
    private String oldId = "";
    /**
     * True from save() until a nonempty send result arrives. While it is set, the list observer
     * leaves the progress and button alone, and send results that arrive while it is false are
     * ignored.
     */
    private boolean isSending = false;

    /**
     * Opens a blank form for a new notification.
     */
    public static Intent newInstance(Activity activity, String imei) {
        Intent intent = new Intent(activity, CreateNotifyActivity.class);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * Prefills the id. The param_id extra also makes onCreate build a view model scoped to this
     * activity.
     */
    public static Intent newInstance(Activity activity, String paramName, String imei) {
        Intent intent = new Intent(activity, CreateNotifyActivity.class);
        intent.putExtra("param_id", paramName);
        intent.putExtra("imei", imei);
        return intent;
    }

    /**
     * The notification travels as a Gson JSON string, and onCreate decodes it back into a Notify.
     */
    public static Intent newInstance(Activity activity, NotifyViewModel.Notify notify, String imei) {
        Intent intent = new Intent(activity, CreateNotifyActivity.class);
        intent.putExtra("notify", new Gson().toJson(notify));
        intent.putExtra("imei", imei);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app locale to the base context, and SplitCompat lets this activity use code
        // and resources of installed split modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = CreateNotifyLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Leaving by back, the toolbar arrow or Cancel reports canceled; only a send answered with
        // "1000" replaces this with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        // The layout may lack a toolbar, so the null check also decides in onResume where the
        // title goes.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        Bundle bundle = getIntent().getExtras();
        boolean fromParamList = false;
        if (bundle != null) {
            if (bundle.getString("imei") != null)
                imei = bundle.getString("imei");
            if (bundle.containsKey("notify"))
                notify = new Gson().fromJson(bundle.getString("notify"), NotifyViewModel.Notify.class);
            // If both "notify" and "param_id" are present, the notify id set further down
            // overwrites this preset id.
            if (bundle.containsKey("param_id")) {
                binding.idEdit.setText(bundle.getString("param_id"));
                fromParamList = true;
            }
        }

        // The order of these six entries is the type mapping: position + FIRST_NOTIFY_TYPE, so
        // email is 2 and VK is 7. Inserting or reordering entries changes the type that is stored.
        ArrayList<String> types = new ArrayList<>();
        types.add(getString(R.string.zone_email));
        types.add(getString(R.string.zone_sms));
        types.add(getString(R.string.zone_log));
        types.add(getString(R.string.zone_telegram));
        types.add(getString(R.string.zone_viber));
        types.add(getString(R.string.zone_vk));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, types);
        binding.typeSpinner.setAdapter(adapter);

        if (notify != null) {
            oldId = notify.getId();
            binding.idEdit.setText(notify.getId());
            binding.intervalCheck.setChecked(notify.isInterval());
            binding.minCheck.setChecked(notify.isUseMin());
            binding.maxCheck.setChecked(notify.isUseMax());
            // A bound is shown only when range or that bound is on, so the 0 kept for an unused
            // bound never appears as a value.
            if (notify.isInterval() || notify.isUseMin())
                binding.minEdit.setText(String.valueOf(notify.getMin()));
            if (notify.isInterval() || notify.isUseMax())
                binding.maxEdit.setText(String.valueOf(notify.getMax()));
            // A percent of 0 leaves the field empty, and save() reads an empty field back as 0.
            if (notify.getPercent() != 0)
                binding.percentEdit.setText(String.valueOf(notify.getPercent()));
            binding.flappingEdit.setText(String.valueOf(notify.getFlapping()));
            int position = notify.getNotifyType() - FIRST_NOTIFY_TYPE;
            // A stored type of 3 selects position 1 (SMS); a type of 9 gives position 7, outside
            // 0..5, so the default position 2 is used.
            binding.typeSpinner.setSelection(position >= 0 && position < types.size() ? position : DEFAULT_NOTIFY_TYPE - FIRST_NOTIFY_TYPE);
        } else {
            binding.flappingEdit.setText("0");
            binding.typeSpinner.setSelection(DEFAULT_NOTIFY_TYPE - FIRST_NOTIFY_TYPE);
        }
        // The setChecked calls above run before any listener is attached, so the enabled state of
        // the min and max edits must be synced here.
        setEditsState();
        // Progress stays visible and Save disabled until the list observer reports the loaded
        // list.
        binding.progress.setVisibility(View.VISIBLE);
        binding.saveButton.setEnabled(false);

        // Reuses the shared instance from getInstance when one exists and the screen was not
        // opened from the parameter list; otherwise a model for this imei is created through the
        // factory.
        if (!fromParamList && NotifyViewModel.getInstance() != null) {
            mViewModel = NotifyViewModel.getInstance();
        } else {
            NotifyViewModel.NotifyViewModelFactory factory = new NotifyViewModel.NotifyViewModelFactory(getApplication(), imei);
            mViewModel = ViewModelProviders.of(this, factory).get(NotifyViewModel.class);
        }

        mViewModel.getData().observe(this, new Observer<ArrayList<NotifyViewModel.Notify>>() {
            @Override
            public void onChanged(ArrayList<NotifyViewModel.Notify> list) {
                // A null list keeps Save disabled. During a send the progress stays up until the
                // send result arrives.
                if (!isSending) {
                    binding.progress.setVisibility(View.GONE);
                    binding.saveButton.setEnabled(list != null);
                }
            }
        });

        mViewModel.getSendData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The empty string is the consumed state, so a result that was already handled is
                // skipped.
                if (!isSending || s == null || s.length() == 0)
                    return;
                isSending = false;
                // Resetting to "" consumes the result. LiveData replays its last value to new
                // observers, so this stops a screen that shares the model from acting on it again.
                mViewModel.getSendData().setValue("");
                binding.progress.setVisibility(View.GONE);
                binding.saveButton.setEnabled(true);
                if (s.equals("1000")) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (s.equals("-1") || s.equals("0")) {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error, getString(R.string.device_load_timeout_error)));
                } else {
                    // Any other string is read as an error code for getTparamError; a non-numeric
                    // one falls back to code 0.
                    int code = 0;
                    try {
                        code = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error, Commons.getTparamError(getApplicationContext(), code)));
                }
            }
        });

        // One listener for all three boxes keeps range exclusive of the single bounds, while lower
        // and upper may both be on. The setChecked(false) calls re-enter this listener with
        // isChecked false, which only refreshes the edits.
        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // a range (interval) excludes the single "less than" / "more than" bounds
                if (isChecked && buttonView == binding.intervalCheck) {
                    binding.minCheck.setChecked(false);
                    binding.maxCheck.setChecked(false);
                } else if (isChecked) {
                    binding.intervalCheck.setChecked(false);
                }
                setEditsState();
            }
        };
        binding.intervalCheck.setOnCheckedChangeListener(checkListener);
        binding.minCheck.setOnCheckedChangeListener(checkListener);
        binding.maxCheck.setOnCheckedChangeListener(checkListener);

        // An edit in any of these five fields clears the errors of all five.
        clearErrorOnEdit(binding.idEdit);
        clearErrorOnEdit(binding.minEdit);
        clearErrorOnEdit(binding.maxEdit);
        clearErrorOnEdit(binding.percentEdit);
        clearErrorOnEdit(binding.flappingEdit);

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toolbar != null)
            toolbar.setTitle(getString(R.string.add_notify_label_title));
        else
            setTitle(getString(R.string.add_notify_label_title));
    }

    /**
     * Each bound edit is enabled when range is on or when its own box is checked.
     */
    private void setEditsState() {
        boolean interval = binding.intervalCheck.isChecked();
        binding.minEdit.setEnabled(interval || binding.minCheck.isChecked());
        binding.maxEdit.setEnabled(interval || binding.maxCheck.isChecked());
    }

    private void clearErrorOnEdit(final TextInputEditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.idLayout.setErrorEnabled(false);
                binding.minLayout.setErrorEnabled(false);
                binding.maxLayout.setErrorEnabled(false);
                binding.percentLayout.setErrorEnabled(false);
                binding.flappingLayout.setErrorEnabled(false);
            }
        });
    }

    private String getText(TextInputEditText edit) {
        // Turns a comma into a dot, so "12,5" typed with a comma decimal separator parses as 12.5.
        return edit.getText() != null ? edit.getText().toString().trim().replace(",", ".") : "";
    }

    /**
     * Returns null and shows a format error on the layout when parsing fails. Empty text also
     * fails, so an enabled bound must be filled in.
     */
    private Float parseFloat(TextInputEditText edit, TextInputLayout layout) {
        try {
            return Float.parseFloat(getText(edit));
        } catch (NumberFormatException e) {
            layout.setErrorEnabled(true);
            layout.setError(getString(R.string.incorrect_format_error));
            return null;
        }
    }

    private Integer parseInt(TextInputEditText edit, TextInputLayout layout) {
        try {
            return Integer.parseInt(getText(edit));
        } catch (NumberFormatException e) {
            layout.setErrorEnabled(true);
            layout.setError(getString(R.string.incorrect_format_error));
            return null;
        }
    }

    private void save() {
        String id = getText(binding.idEdit);
        if (id.length() == 0) {
            binding.idLayout.setErrorEnabled(true);
            binding.idLayout.setError(getString(R.string.add_param_id_error));
            return;
        }
        boolean interval = binding.intervalCheck.isChecked();
        // Range overrides the single bounds, so their checked state is ignored while range is on.
        boolean useMin = !interval && binding.minCheck.isChecked();
        boolean useMax = !interval && binding.maxCheck.isChecked();

        // Values that are not used keep 0 and are sent that way.
        Float min = 0f;
        Float max = 0f;
        Integer percent = 0;
        Integer flapping = 0;
        if (interval || useMin)
            min = parseFloat(binding.minEdit, binding.minLayout);
        if (interval || useMax)
            max = parseFloat(binding.maxEdit, binding.maxLayout);
        // An empty percent or flapping field means 0 and raises no error.
        if (getText(binding.percentEdit).length() != 0)
            percent = parseInt(binding.percentEdit, binding.percentLayout);
        if (getText(binding.flappingEdit).length() != 0)
            flapping = parseInt(binding.flappingEdit, binding.flappingLayout);
        // All fields are parsed before this check, so every malformed field shows its error in one
        // pass.
        if (min == null || max == null || percent == null || flapping == null)
            return;
        if (percent < 0 || flapping < 0) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.incorrect_format_error));
            return;
        }
        // A notification needs at least one condition: a range, a bound, or a nonzero percent.
        if (!interval && !useMin && !useMax && percent == 0) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error1));
            return;
        }
        // With min 10 and max 5 the max field gets the error. Equal bounds are accepted.
        if (interval && min > max) {
            binding.maxLayout.setErrorEnabled(true);
            binding.maxLayout.setError(getString(R.string.incorrect_format_error));
            return;
        }
        // The list has not loaded yet. Save is disabled then, so this return is silent.
        if (mViewModel.getData().getValue() == null) {
            return;
        }
        // without the tracker's current list the save would replace the rules on the server
        if (mViewModel.getResult() == NotifyViewModel.RESULT_ERROR || mViewModel.getResult() == NotifyViewModel.RESULT_NO_CONNECTION) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.notify_load_error));
            return;
        }
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
            return;
        }

        // The type is the spinner position + FIRST_NOTIFY_TYPE, so email at position 0 is stored
        // as 2.
        notify = new NotifyViewModel.Notify(id, min, max, useMin, useMax, interval, percent, flapping,
                binding.typeSpinner.getSelectedItemPosition() + FIRST_NOTIFY_TYPE);
        // The flag is set before the request so the send observer accepts its reply.
        isSending = true;
        binding.progress.setVisibility(View.VISIBLE);
        binding.saveButton.setEnabled(false);
        mViewModel.sendNotifyToServer(imei, notify, oldId);
    }
}
