/*
 * Creates or edits an operator record and picks which of the user's trackers that operator may
 * see. An Operator is read from a JSON intent extra, or created empty, and every form listener
 * writes straight into that one shared object. On save, the start and stop strings are built and
 * the object is handed to OperatorViewModel; the activity finishes when the observed result equals
 * 1000. A slide-up panel lists devices from the cached device list in preferences, optionally
 * sorted by model with group header rows. Checking rows or headers adds or removes OperatorTracker
 * entries in operator.getList(), and a snapshot of that list decides whether the tracker save
 * button is shown.
 */
package com.app.rtt.deivcefragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.retrofits.Operator;
import com.lib.customtools.retrofits.OperatorTracker;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;

public class EditOperatorActivity extends AppCompatActivity {
    private final String Tag = this.getClass().getName();
    private TextInputEditText nameEdit;
    private TextInputEditText passwordEdit;
    private TextInputEditText dateStartEdit;
    private TextInputEditText timeStartEdit;
    private TextInputEditText dateEndEdit;
    private TextInputEditText timeEndEdit;
    private Button saveButton;
    private Button saveTrackerButton;
    private Button cancelButton;
    private RecyclerView freeRV;
    private TextView nofreeText;
    private AppCompatCheckBox denyTrackCheck;
    private AppCompatCheckBox chatCheck;
    private AppCompatCheckBox chatGuestCheck;
    private ImageView clearStartButton;
    private ImageView clearEndButton;
    private ProgressBar progressBar;
    private TextInputLayout nameLayout;
    private TextInputLayout passwordLayout;
    private AppCompatCheckBox resetPasswordCheck;
    private RelativeLayout trackerButton;
    private RelativeLayout freeTrackerLayout;
    private TextView trackerCountText;
    /**
     * The single object being edited; it is never null after onCreate, and all listeners mutate it
     * directly, so the object sent on save is the live form state rather than something rebuilt
     * from the views.
     */
    private Operator operator;
    private OperatorViewModel operatorViewModel;
    private PopupMenu popup;
    private ImageView sortButton;
    private TextView passHintText;
    /**
     * True only when a non-empty "operator" extra was parsed; selects the toolbar title and
     * whether save uses OPERATOR_ACTION_EDIT or OPERATOR_ACTION_ADD.
     */
    private boolean editMode = false;
    private SharedPreferences preferences;
    private MarkerFactory markerFactory;
    /**
     * This exact list instance is handed to TrackerAdapter, so the sort menu refills it in place
     * with clear/addAll instead of assigning a new list, which keeps the adapter pointing at the
     * current data.
     */
    private ArrayList<Commons.DeviceInfo> deviceInfo;
    private TrackerAdapter trackerAdapter;
    /**
     * Shallow copy of operator.getList() taken at startup and whenever the tracker save button is
     * pressed; compareList against it decides whether that button stays visible.
     */
    private List<OperatorTracker> oldAssignedTrackers;

    /**
     * Wraps the base context with the app locale before anything else reads resources, then lets
     * SplitCompat expose resources and code from installed split modules to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    /**
     * Views are bound and the operator is loaded before any listener or adapter is set up, because
     * the listeners, the addGroups callback and TrackerAdapter all read operator assignments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.edit_operator_activity_layout);

        operatorViewModel = new ViewModelProvider(this).get(OperatorViewModel.class);
        markerFactory = new MarkerFactory(this.getApplicationContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        nameEdit = (TextInputEditText) findViewById(R.id.name_edit);
        passwordEdit = (TextInputEditText) findViewById(R.id.password_edit);
        nameLayout = (TextInputLayout) findViewById(R.id.name_layout);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);

        saveButton = (Button) findViewById(R.id.save_oper_button);
        saveTrackerButton = (Button) findViewById(R.id.save_button);
        cancelButton = (Button) findViewById(R.id.cancel_oper_button);
        dateStartEdit = (TextInputEditText) findViewById(R.id.date_start_edit);
        dateEndEdit = (TextInputEditText) findViewById(R.id.date_end_edit);
        timeStartEdit = (TextInputEditText) findViewById(R.id.time_start_edit);
        timeEndEdit = (TextInputEditText) findViewById(R.id.time_end_edit);
        clearEndButton = (ImageView) findViewById(R.id.clear_end_button);
        clearStartButton = (ImageView) findViewById(R.id.clear_start_button);
        denyTrackCheck = (AppCompatCheckBox) findViewById(R.id.deny_track_check);
        chatCheck = (AppCompatCheckBox) findViewById(R.id.allow_chat_check);
        chatGuestCheck = (AppCompatCheckBox) findViewById(R.id.allow_chat_guest_check);
        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);
        trackerButton = (RelativeLayout) findViewById(R.id.tracker_layout);
        trackerCountText = (TextView) findViewById(R.id.tracker_count);
        freeTrackerLayout = (RelativeLayout) findViewById(R.id.free_tracker_layout);
        freeRV = (RecyclerView) findViewById(R.id.free_tracker_recycler);
        nofreeText = (TextView) findViewById(R.id.no_free_text);
        sortButton = (ImageView) findViewById(R.id.sort_button);
        resetPasswordCheck = (AppCompatCheckBox) findViewById(R.id.reset_password_check);
        passHintText = (TextView) findViewById(R.id.pass_hint);

        // The extra is the Gson JSON written by start(); a missing or empty string leaves editMode
        // false and falls through to a blank Operator.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("operator")) {
            String js = getIntent().getExtras().getString("operator");
            if (js != null && !js.isEmpty()) {
                operator = new Gson().fromJson(js, Operator.class);
                editMode = true;
            }
        }
        if (operator == null) operator = new Operator();

        Toolbar toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        if (editMode) {
            toolbar.setTitle(getString(R.string.edit_operator));
        } else {
            toolbar.setTitle(getString(R.string.create_operator));
        }
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The name is set before the watcher is attached, so filling the field does not run the
        // watcher; later edits clear the required-field error shown by the save button.
        nameEdit.setText(operator.getName());
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameLayout.setError("");
                nameLayout.setErrorEnabled(false);
                operator.setName(nameEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password field is never pre-filled, so the operator keeps the password value
                // from its JSON until the user types; typed values are stored trimmed.
                operator.setPassword(passwordEdit.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These initial setChecked calls run before the change listeners are attached, so loading
        // does not write back into operator. Chat value 1 checks only the chat box, 2 checks both
        // boxes, and any other value clears both and disables the guest box.
        if (operator.getNotrack() == 1) denyTrackCheck.setChecked(true);
        if (operator.getChat() == 1) {
            chatCheck.setChecked(true);
        } else if (operator.getChat() == 2) {
            chatCheck.setChecked(true);
            chatGuestCheck.setChecked(true);
        } else {
            chatCheck.setChecked(false);
            chatGuestCheck.setChecked(false);
            chatGuestCheck.setEnabled(false);
        }

        denyTrackCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                operator.setNotrack(1);
            } else {
                operator.setNotrack(0);
            }
        });
        // Both boxes encode the single chat field. On uncheck the order matters: clearing the
        // guest box first fires its listener, which sets chat to 1, and only then is chat set to
        // 0. Reversing these two lines would leave chat at 1.
        chatCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                operator.setChat(1);
                chatGuestCheck.setEnabled(true);
            } else {
                chatGuestCheck.setChecked(false);
                operator.setChat(0);
                chatGuestCheck.setEnabled(false);
            }
        });
        // The guest box is only enabled while chat is checked, so unchecking it falls back to 1
        // (chat on, guests off) and checking it gives 2.
        chatGuestCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                operator.setChat(2);

            } else {
                operator.setChat(1);
            }
        });


        // Start and stop are stored as a date and a time separated by one space. A "0000-00-00"
        // date means unset and leaves both fields empty; otherwise the time keeps its first five
        // characters, so "08:30:00" shows as "08:30".
        String[] start = operator.getStart().split(" ");
        if (start != null && start.length == 2 && !start[0].equals("0000-00-00")) {
            dateStartEdit.setText(start[0]);
            timeStartEdit.setText(start[1].substring(0, 5));
        }
        String[] stop = operator.getStop().split(" ");
        if (stop != null && stop.length == 2 && !stop[0].equals("0000-00-00")) {
            dateEndEdit.setText(stop[0]);
            timeEndEdit.setText(stop[1].substring(0, 5));
        }

        saveButton.setOnClickListener(view -> {
            boolean valid = true;
            // The name is the only required field; an all-space name counts as empty and blocks
            // the request, though the start and stop values below are still written into operator.
            if (nameEdit.getText().toString().trim().isEmpty()) {
                valid = false;
                nameLayout.setError(getString(R.string.field_required));
                nameLayout.setErrorEnabled(true);
            }
            // A date without a time defaults to 00:01 for start and 23:59 for stop, matching the
            // defaults selectDate fills in. An empty date always stores the "0000-00-00 00:00"
            // placeholder, ignoring any time that was entered on its own.
            if (!dateStartEdit.getText().toString().isEmpty()) {
                if (!timeStartEdit.getText().toString().isEmpty()) {
                    operator.setStart(dateStartEdit.getText().toString() + " " + timeStartEdit.getText().toString());
                } else {
                    operator.setStart(dateStartEdit.getText().toString() + " " + "00:01");
                }
            } else {
                operator.setStart("0000-00-00 00:00");
            }
            if (!dateEndEdit.getText().toString().isEmpty()) {
                if (!timeEndEdit.getText().toString().isEmpty()) {
                    operator.setStop(dateEndEdit.getText().toString() + " " + timeEndEdit.getText().toString());
                } else {
                    operator.setStop(dateEndEdit.getText().toString() + " " + "23:59");
                }
            } else {
                operator.setStop("0000-00-00 00:00");
            }
            if (valid) {
                // The OK result is set as soon as validation passes, before the connectivity
                // check, so it is already in place when the observer later calls finish().
                EditOperatorActivity.this.setResult(RESULT_OK);

                // Without a connection only a toast is shown; the progress bar is not shown and no
                // request is made.
                if (CustomTools.haveNetworkConnection(this, Tag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (editMode) {
                        operatorViewModel.saveOperator(operator, Commons.OPERATOR_ACTION_EDIT);
                    } else {
                        operatorViewModel.saveOperator(operator, Commons.OPERATOR_ACTION_ADD);
                    }
                } else {
                    CustomTools.ShowToast(this, getString(R.string.no_internet));
                }
            }
        });
        // The progress bar is hidden on every emission, including null. Only 1000 closes the
        // screen; any other value is turned into text by Commons.getOperatorAnswer and shown in a
        // dialog, leaving the form open so the user can retry.
        operatorViewModel.getSaveOperatorResult().observe(this, result -> {
            if (result != null) {
                if (result == 1000) {
                    finish();
                } else {
                    String error = Commons.getOperatorAnswer(this, result);
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(getString(R.string.operator_save_error_dialog) + "\n\n" + error)
                            .setPositiveButton(com.lgt.updater.R.string.close, null)
                            .show();
                }
            }
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        });
        cancelButton.setOnClickListener(view -> {
            EditOperatorActivity.this.setResult(RESULT_CANCELED);
            finish();
        });
        // Clearing empties both date and time, so the next save writes the "0000-00-00 00:00"
        // placeholder for that bound.
        clearStartButton.setOnClickListener(view -> {
            dateStartEdit.setText("");
            timeStartEdit.setText("");
        });
        clearEndButton.setOnClickListener(view -> {
            dateEndEdit.setText("");
            timeEndEdit.setText("");
        });
        dateStartEdit.setOnClickListener(view -> selectDate((TextInputEditText) view, getString(R.string.start_date)));
        dateEndEdit.setOnClickListener(view -> selectDate((TextInputEditText) view, getString(R.string.date_end)));
        timeStartEdit.setOnClickListener(view -> selectTime((TextInputEditText) view));
        timeEndEdit.setOnClickListener(view -> selectTime((TextInputEditText) view));
        // Opens the tracker panel; it is closed again by the tracker save button or by the back
        // key.
        trackerButton.setOnClickListener(view -> {
            Commons.animationSlideUp(freeTrackerLayout);
        });
        // Menu item ids 0 (sort by model) and 1 (unsorted) double as the indices passed to getItem
        // and as the value stored under "popup_oper".
        popup = new PopupMenu(this, sortButton);
        popup.getMenu().add(0, 0, 0, getString(R.string.model_sort));
        popup.getMenu().getItem(0).setCheckable(true);
        popup.getMenu().add(0, 1, 0, getString(R.string.unssort));
        popup.getMenu().getItem(1).setCheckable(true);
        // Restored state wins over the stored preference; a missing "popup" key reads as 0 and
        // selects sorting by model.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("popup") == 0) {
                popup.getMenu().getItem(0).setChecked(true);
                popup.getMenu().getItem(1).setChecked(false);
            } else {
                popup.getMenu().getItem(0).setChecked(false);
                popup.getMenu().getItem(1).setChecked(true);
            }
        } else {
            popup.getMenu().getItem(preferences.getInt("popup_oper", 0)).setChecked(true);
        }
        try {
            // A JSON parse failure is only logged and leaves deviceInfo null, which is replaced by
            // an empty list, so the panel simply has no rows.
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (deviceInfo == null) deviceInfo = new ArrayList<>();

        // The snapshot is taken before any tracker is toggled, so an untouched list keeps the
        // tracker save button hidden.
        saveOldTrackersList();
        if (deviceInfo.size() != 0) {
            // Walking backwards lets remove(j) run without skipping the next element. Resetting
            // groupId to 0 marks each kept item as a plain tracker before any header rows are
            // added, and only devices whose username equals the mydevice string are kept.
            for (int j = deviceInfo.size() - 1; j >= 0; j--) {
                deviceInfo.get(j).setGroupId(0);
                if (!deviceInfo.get(j).GetUsername().equals(this.getString(R.string.mydevice))) {
                    deviceInfo.remove(j);
                }
            }
            nofreeText.setVisibility(View.GONE);
            // Grouping happens only when sort-by-model is checked. The rows are sorted, and
            // Commons.addGroups inserts header rows; its callback enables info2 when the operator
            // already holds info1's IMEI, and a returned count of zero shows the no-free text.
            if (popup.getMenu().getItem(0).isChecked()) {
                Collections.sort(deviceInfo, new SmsCommandActivity.ModelUpComp());
                int cnt = Commons.addGroups(deviceInfo, (info1, info2) -> {
                    if (operator.isTrackerAssigned(info1.getImei())) {
                        info2.setEnable(true);
                    }
                });
                if (cnt == 0) nofreeText.setVisibility(View.VISIBLE);
            }
        }
        // Shows the assigned and total counts as "assigned/total"; for example, 3 assigned out of
        // 7 own trackers reads "3/7". The same text is refreshed after every toggle in the
        // adapter.
        trackerCountText.setText(operator.getTrackersCount() + "/" + Commons.getMyTrackersCount(this.getApplicationContext(), deviceInfo));
        trackerAdapter = new TrackerAdapter(deviceInfo);
        freeRV.setLayoutManager(new LinearLayoutManager(this));
        freeRV.setAdapter(trackerAdapter);
        // Assignments are already live in operator, so this button only takes a new snapshot and
        // closes the panel; nothing reaches the server until the main save button is pressed.
        saveTrackerButton.setOnClickListener(view -> {
            saveOldTrackersList();
            Commons.animationSlideDown(freeTrackerLayout);
            saveTrackerButton.setVisibility(View.GONE);
        });
        // Clearing the text runs the password watcher, which sets the operator password to an
        // empty string before the reset flag is stored. Unchecking re-enables the field but does
        // not restore the old text.
        resetPasswordCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                passwordEdit.setText("");
                passwordLayout.setHelperText(getString(R.string.reset_password_helper));
                passwordLayout.setHelperTextEnabled(true);
                passwordEdit.setEnabled(false);
            } else {
                passwordLayout.setHelperText("");
                passwordLayout.setHelperTextEnabled(false);
                passwordEdit.setEnabled(true);
            }
            operator.setResetPassword(b);
        });
        // A new menu listener is installed each time the sort button is pressed, replacing the
        // previous one.
        sortButton.setOnClickListener(view -> {
            popup.show();
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == 0) {
                    popup.getMenu().getItem(0).setChecked(true);
                    popup.getMenu().getItem(1).setChecked(false);
                    // commit() writes the preference synchronously, so the choice persists before
                    // the list is rebuilt.
                    preferences.edit().putInt("popup_oper", 0).commit();
                    try {
                        // The list is re-parsed from preferences to drop the old header rows and
                        // order. It is then filtered, sorted and regrouped in place, and the
                        // adapter is notified; a null parse result leaves the current rows
                        // untouched.
                        ArrayList<Commons.DeviceInfo> deviceInfoTemp = null;
                        deviceInfoTemp = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
                        if (deviceInfoTemp != null) {
                            deviceInfo.clear();
                            deviceInfo.addAll(deviceInfoTemp);
                            if (deviceInfo.size() != 0) {
                                for (int j = deviceInfo.size() - 1; j >= 0; j--) {
                                    deviceInfo.get(j).setGroupId(0);
                                    if (!deviceInfo.get(j).GetUsername().equals(this.getString(R.string.mydevice))) {
                                        deviceInfo.remove(j);
                                    }
                                }
                                Collections.sort(deviceInfo, new SmsCommandActivity.ModelUpComp());
                                int cnt = Commons.addGroups(deviceInfo, (info1, info2) -> {
                                    if (operator.isTrackerAssigned(info1.getImei())) {
                                        info2.setEnable(true);
                                    }
                                });
                                if (cnt == 0) nofreeText.setVisibility(View.VISIBLE);
                            }
                            trackerAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The unsorted choice rebuilds the same filtered list but skips sorting and
                // addGroups, so no header rows appear and setGroupChecked finds no header to
                // update.
                if (item.getItemId() == 1) {
                    preferences.edit().putInt("popup_oper", 1).commit();
                    popup.getMenu().getItem(0).setChecked(false);
                    popup.getMenu().getItem(1).setChecked(true);
                    try {
                        ArrayList<Commons.DeviceInfo> deviceInfoTemp = null;
                        deviceInfoTemp = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
                        if (deviceInfoTemp != null) {
                            deviceInfo.clear();
                            deviceInfo.addAll(deviceInfoTemp);
                            if (deviceInfo.size() != 0) {
                                for (int j = deviceInfo.size() - 1; j >= 0; j--) {
                                    deviceInfo.get(j).setGroupId(0);
                                    if (!deviceInfo.get(j).GetUsername().equals(this.getString(R.string.mydevice))) {
                                        deviceInfo.remove(j);
                                    }
                                }
                            }
                            trackerAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return true;
            });
        });
        // The hint text depends on whether the operator already has a password set.
        if (operator.isPasswordInstalled()) {
            passHintText.setText(getString(R.string.password_operator_hint));
        } else {
            passHintText.setText(getString(R.string.password_operator_hint1));
        }
    }

    /**
     * The cast requires operator.getList() to be an ArrayList. clone() is shallow, so the snapshot
     * shares the OperatorTracker objects and freezes only which entries are in the list.
     */
    private void saveOldTrackersList() {
        oldAssignedTrackers = (List<OperatorTracker>) ((ArrayList<OperatorTracker>) operator.getList()).clone();
    }

    /**
     * While the panel is open, back only slides it down without taking a new snapshot, so toggles
     * made there stay in operator; otherwise the screen closes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (freeTrackerLayout.getVisibility() == View.VISIBLE) {
            Commons.animationSlideDown(freeTrackerLayout);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Serializes the operator to JSON under "operator", the key onCreate reads; a null operator
     * opens the screen in create mode.
     */
    public static void start(Context context, Operator operator, List<Operator> operatorList, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, EditOperatorActivity.class);
        if (operator != null) intent.putExtra("operator", new Gson().toJson(operator));
        launcher.launch(intent);
    }

    /**
     * Never adds the extra, so the screen always opens in create mode.
     */
    public static void start(Context context, List<Operator> operatorList, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, EditOperatorActivity.class);
        launcher.launch(intent);
    }

    /**
     * The picker preselects the current moment and returns the chosen day as UTC-midnight
     * milliseconds, so it is formatted in UTC with Locale.US to get that calendar day as
     * yyyy-MM-dd whatever the device time zone. An empty matching time field is filled with the
     * same 00:01 or 23:59 default that save uses.
     */
    private void selectDate(TextInputEditText edit, String title) {
        MaterialDatePicker picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(title)
                .setSelection(System.currentTimeMillis())
                .build();
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object o) {
                if (edit != null && o != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    edit.setText(sdf.format((Long) o));
                    if ((edit.getId() == R.id.date_start_edit) && (timeStartEdit.getText().toString().isEmpty())) timeStartEdit.setText("00:01");
                    if ((edit.getId() == R.id.date_end_edit) && (timeEndEdit.getText().toString().isEmpty())) timeEndEdit.setText("23:59");
                }
            }
        });
        picker.show(getSupportFragmentManager(), Tag);
    }

    /**
     * Uses a 24-hour clock and zero-pads both parts, so hour 7 and minute 5 become "07:05", the
     * HH:mm form that save concatenates after the date.
     */
    private void selectTime(TextInputEditText edit) {
        MaterialTimePicker timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setTitleText(getString(R.string.param_last_update_time))
                .build();
        timePicker.addOnPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = (timePicker.getHour() < 10 ? "0" : "") + timePicker.getHour() + ":" + (timePicker.getMinute() < 10 ? "0" : "") + timePicker.getMinute();
                edit.setText(text);
            }
        });
        timePicker.show(getSupportFragmentManager(), "TIME_PICKER");
    }

    /**
     * After a single tracker is toggled, this recomputes the check on its model's header row. The
     * header is the item with groupId above 0 whose device name equals the model, and result
     * becomes true once any plain row of that model is assigned. Because the loop stops at the
     * first assigned row, the header must precede that row to be found. The adapter is notified
     * only when the enable flag actually changes, and curIndex is valid because deviceInfo is the
     * adapter's list.
     */
    private void setGroupChecked(Commons.DeviceInfo currentTracker) {
        boolean result = false;
        int curIndex = 0;
        int index = 0;
        Commons.DeviceInfo groupItem = null;
        if (currentTracker != null && deviceInfo != null) {
            for (Commons.DeviceInfo item : deviceInfo) {
                if ((item.getGroupId() > 0) && item.GetDeviceName().equals(currentTracker.GetModel())) {
                    groupItem = item;
                    curIndex = index;
                }
                if ((item.getGroupId() == 0) && (item.GetModel().equals(currentTracker.GetModel()))) {
                    if (operator.isTrackerAssigned(item.getImei())) {
                        result = true;
                        break;
                    }
                }
                index++;
            }
        }
        if ((groupItem != null) && (groupItem.isEnable() != result)) {
            groupItem.setEnable(result);
            trackerAdapter.notifyItemChanged(curIndex);
        }
    }

    /**
     * Binds deviceInfo rows, which are either model header rows (groupId above 0) or plain tracker
     * rows, and translates checkbox clicks into changes on operator's tracker list.
     */
    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {
        private ArrayList<Commons.DeviceInfo> list;
        /**
         * IMEIs already assigned when the adapter was built. Header toggles skip these rows, so
         * checking or unchecking a header never adds or removes them; the set is built once and is
         * not rebuilt when the sort menu refills the list.
         */
        private Set<String> assigned = new HashSet<>();

        public TrackerAdapter(ArrayList<Commons.DeviceInfo> list) {
            this.list = list;
            for (Commons.DeviceInfo item : list) {
                for (OperatorTracker tr : operator.getList()) {
                    if (tr.getImei().equals(item.getImei())) {
                        assigned.add(item.getImei());
                        break;
                    }
                }
            }
        }

        @Override
        public TrackerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.device_tracker_item, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Header rows show only the name and a checkbox driven by the row's enable flag. Tracker
         * rows read operator.isTrackerAssigned on every bind, so a re-bind always reflects the
         * live assignment. Visibility and colors are set in each branch because row views are
         * recycled between the two kinds.
         */
        @Override
        public void onBindViewHolder(TrackerAdapter.ViewHolder holder, int position) {
            holder.nameText.setText(list.get(position).GetDeviceName());
            if (list.get(position).getGroupId() > 0) {
                holder.modelText.setVisibility(View.GONE);
                holder.imeiText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.popupColor));
                if (list.get(position).isEnable()) {
                    holder.showCheck.setChecked(true);
                } else {
                    holder.showCheck.setChecked(false);
                }
            } else {
                holder.modelText.setVisibility(View.VISIBLE);
                holder.imeiText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.showCheck.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(markerFactory.getIcon(list.get(position).GetHideCode(), MarkerFactory.TYPE_ICON_GREEN));
                holder.nameText.setTextColor(getResources().getColor(R.color.colorNavHeader));
                holder.modelText.setTextColor(getResources().getColor(R.color.colorNavHeader));
                holder.imeiText.setTextColor(getResources().getColor(R.color.colorNavHeader));
                holder.statusText.setTextColor(getResources().getColor(R.color.colorNavHeader));
                holder.cardView.setCardBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                holder.modelText.setText(list.get(position).GetModel());
                holder.imeiText.setText(list.get(position).getImei());
                holder.statusText.setText(list.get(position).GetDeviceName());
                if (operator.isTrackerAssigned(list.get(position).getImei())) {
                    holder.showCheck.setChecked(true);
                } else {
                    holder.showCheck.setChecked(false);
                }
                holder.statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<Commons.DeviceInfo> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView modelText;
            private TextView imeiText;
            private TextView statusText;
            private ImageView icon;
            private CheckBox showCheck;
            private CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.name_text);
                modelText = (TextView) itemView.findViewById(R.id.model_text);
                imeiText = (TextView) itemView.findViewById(R.id.imei_text);
                statusText = (TextView) itemView.findViewById(R.id.status_text);
                icon = (ImageView) itemView.findViewById(R.id.icon_image);
                showCheck = (CheckBox) itemView.findViewById(R.id.show_item_checkbox);
                cardView = (CardView) itemView.findViewById(R.id.tracker_recycle);
                // setChecked alone does not fire an OnClickListener, so tapping the card toggles
                // the box and then calls callOnClick to reuse the single click handler below.
                cardView.setOnClickListener(view -> {
                    showCheck.setChecked(!showCheck.isChecked());
                    showCheck.callOnClick();
                });
                showCheck.setOnClickListener(view -> {
                    // getAdapterPosition returns NO_POSITION while an update is pending; the click
                    // is then ignored.
                    int position = getAdapterPosition();
                    boolean checked = showCheck.isChecked();
                    if (position != RecyclerView.NO_POSITION) {
                        // A header click applies to every row of that model not in assigned:
                        // checking adds missing trackers and unchecking removes them, with each
                        // affected index notified. For example, a model with three rows, one
                        // already in assigned, adds two and gives count 2. If no row matched, the
                        // header box is unchecked again.
                        if (list.get(position).getGroupId() > 0) {
                            String model = list.get(position).GetDeviceName();
                            list.get(position).setEnable(checked);
                            int index = 0;
                            int count = 0;
                            for (Commons.DeviceInfo item : deviceInfo) {
                                if (assigned.contains(item.getImei())) { // уже в назначенных, ничего не делаем
                                } else if ((item.GetModel() != null) && (item.GetModel().equals(model))) {
                                    if (checked) {
                                        if (!operator.isTrackerAssigned(item.getImei())) operator.getList().add(new OperatorTracker(item.GetDeviceName(), item.getImei(), item.GetModel()));
                                    } else {
                                        operator.removeTracker(item.getImei());
                                    }
                                    notifyItemChanged(index);
                                    count++;
                                }
                                index++;
                            }
                            if (count == 0) showCheck.setChecked(false);
                            trackerCountText.setText(operator.getTrackersCount() + "/" + Commons.getMyTrackersCount(getApplicationContext(), deviceInfo));
                        } else {
                            // A plain row adds or removes just its own tracker, then
                            // setGroupChecked brings the model's header row into line.
                            if (checked) {
                                operator.getList().add(new OperatorTracker(list.get(position).GetDeviceName(),
                                        list.get(position).getImei(), list.get(position).GetModel()));
                            } else {
                                operator.removeTracker(list.get(position).getImei());
                            }
                            setGroupChecked(list.get(position));
                            trackerCountText.setText(operator.getTrackersCount() + "/" + Commons.getMyTrackersCount(getApplicationContext(), deviceInfo));
                        }
                        // The tracker save button is shown only while the live list differs from
                        // the snapshot taken in saveOldTrackersList.
                        if (operator.compareList(oldAssignedTrackers)) {
                            saveTrackerButton.setVisibility(View.GONE);
                        } else {
                            saveTrackerButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                showCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }

        }
    }


}
