/*
 * Shows a form for creating or editing an event tied to one of three odometers, then submits it
 * through OdometrViewModel. Callers build the launch Intent with one of the two newInstance
 * factories: one passes an existing EventOdm as Gson JSON for editing, the other passes an imei
 * and a current odometer reading for a new event. onCreate reads those extras, chooses the view
 * model, fills the spinners and fields, and wires validation, the date picker and the save button.
 * Saving copies the form into the EventOdm and calls setEvent, and the activity then waits on the
 * view model's event LiveData, whose status string decides the result and ends the activity.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateOdmEventActivity extends AppCompatActivity {
    private final String Tag = "CreateOdmEventActivity";
    private OdometrViewModel mViewModel;
    private Toolbar toolbar;
    private ArrayList<String> odmList;
    private ArrayList<String> eventList;
    private ArrayList<String> notifyList;
    private AppCompatSpinner odmSpinner;
    private AppCompatSpinner eventSpinner;
    private AppCompatSpinner notifySpinner;
    private Button saveButton;
    private Button cancelButton;
    private TextInputEditText kmEdit;
    private TextInputEditText dateEdit;
    private TextInputEditText descEdit;
    private TextInputEditText repeatEdit;
    private CheckBox repeatCheck;
    private TextInputLayout kmLayout;
    private TextInputLayout repeatLayout;
    private TextInputLayout descLayout;
    private ProgressBar progressBar;
    /**
     * Event being edited or created; it is prefilled into the form in onCreate and overwritten
     * from the form on save before being passed to setEvent.
     */
    private OdometrViewModel.EventOdm parameter;
    /**
     * Read only to build the view model through the factory when no shared instance exists.
     */
    private String imei;

    /**
     * Edit mode: the event travels as JSON under "param", and its presence in onCreate disables
     * the odometer spinner and prefills every field from it.
     */
    public static Intent newInstance(Activity activity, OdometrViewModel.EventOdm parameter, String imei) {
        Intent intent = new Intent(activity, CreateOdmEventActivity.class);
        intent.putExtra("param", new Gson().toJson(parameter));
        intent.putExtra("imei", imei);
        return intent;
    }


    /**
     * Create mode: with no "param" extra, onCreate builds a fresh EventOdm, and odm is rounded
     * into the km field, so 1234.6 is shown as "1235".
     */
    public static Intent newInstance(Activity activity, String imei, float odm) {
        Intent intent = new Intent(activity, CreateOdmEventActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("odm", odm);
        return intent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied to the base context before it is attached, and SplitCompat is
        // installed so this activity can load resources from dynamically delivered modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.create_odm_event_layout);
        // Starts as canceled, so the back arrow, the cancel button and failed saves all report
        // RESULT_CANCELED; only the "1000" status below switches it to RESULT_OK.
        setResult(RESULT_CANCELED);
        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of these lists fixes the positions that are converted to ids on save: odometer
        // and event type use position + 1, and notification uses position + 2.
        odmList = new ArrayList<>();
        eventList = new ArrayList<>();
        notifyList = new ArrayList<>();
        notifyList.add(getString(R.string.zone_email));
        notifyList.add(getString(R.string.zone_sms));
        notifyList.add(getString(R.string.zone_log));
        notifyList.add(getString(R.string.zone_telegram));
        notifyList.add(getString(R.string.zone_viber));
        notifyList.add(getString(R.string.zone_vk));
        eventList.add(getString(R.string.odo_type_1));
        eventList.add(getString(R.string.odo_type_2));
        odmList.add(getString(R.string.odo_1));
        odmList.add(getString(R.string.odo_2));
        odmList.add(getString(R.string.odo_3));
        odmSpinner = findViewById(R.id.odm_spinner);
        eventSpinner = findViewById(R.id.type_spinner);
        notifySpinner = findViewById(R.id.log_spinner);
        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(com.lgt.updater.R.id.cancel_button);
        kmEdit = findViewById(R.id.km_edit);
        dateEdit = findViewById(R.id.date_edit);
        descEdit = findViewById(R.id.desc_edit);
        repeatEdit = findViewById(R.id.repeat_edit);
        repeatCheck = findViewById(R.id.repeat_check);
        kmLayout = findViewById(R.id.km_layout);
        repeatLayout = findViewById(R.id.repeat_layout);
        descLayout = findViewById(R.id.desc_layout);
        progressBar = findViewById(com.lgt.updater.R.id.progress);
        ArrayAdapter<String> odmAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, odmList);
        odmSpinner.setAdapter(odmAdapter);
        ArrayAdapter<String> eventAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, eventList);
        eventSpinner.setAdapter(eventAdapter);
        ArrayAdapter<String> notifyAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, notifyList);
        notifySpinner.setAdapter(notifyAdapter);
        // Extras are read before the view model is chosen because creating a new view model needs
        // the imei.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("param")) {
                String data = extras.getString("param");
                parameter = new Gson().fromJson(data, OdometrViewModel.EventOdm.class);
            }
        }

        if (extras != null)
            if (extras.containsKey("imei"))
                imei = extras.getString("imei");

        if (extras != null)
            if (extras.containsKey("odm")) {
                float odm = extras.getFloat("odm");
                kmEdit.setText(String.valueOf(Math.round(odm)));
            }

        // A view model already returned by getInstance() is reused; only when it is null is one
        // created through the factory with this activity's imei.
        if (OdometrViewModel.getInstance() != null) {
            mViewModel = OdometrViewModel.getInstance();
        } else {
            mViewModel = ViewModelProviders.of(this,
                    new OdometrViewModel.OdometrViewModelFactory(this.getApplication(), imei)).get(OdometrViewModel.class);
        }

        // A missing parameter means create mode: the new event gets id -1 and today's date from
        // get_current_date, which also becomes the date field's default.
        if (parameter == null) {
            parameter = new OdometrViewModel.EventOdm();
            parameter.setId(-1);
            parameter.setDate(CustomTools.get_current_date("-", 0));
            dateEdit.setText(parameter.getDate());
        } else {
            // fill Activity
            odmSpinner.setEnabled(false);
            // Stored ids are turned back into positions with the inverse of the save mapping, so
            // log type 4 selects position 2. The spinner is disabled first, which also makes its
            // selection listener ignore this change and keeps the stored km value.
            odmSpinner.setSelection(parameter.getOdometerId() - 1);
            kmEdit.setText(String.valueOf(parameter.getEventValue()));
            dateEdit.setText(parameter.getDate());
            descEdit.setText(parameter.getDescrition());
            eventSpinner.setSelection(parameter.getEventType() - 1);
            notifySpinner.setSelection(parameter.getLogType() - 2);
            repeatCheck.setChecked(parameter.isRepeat());
            if (repeatCheck.isChecked()) {
                repeatEdit.setEnabled(true);
            } else {
                repeatEdit.setEnabled(false);
            }
            // The repeat value is shown even when repeat is off; the field is just disabled.
            repeatEdit.setText(String.valueOf(parameter.getRepeatValue()));
        }
        odmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen odometer's reading, rounded, into the km field, using the
                // spinner position directly as the index into the view model's list. Nothing
                // happens while the list is null or the spinner is disabled in edit mode.
                ArrayList<OdometrViewModel.Odometer> mOdoData = mViewModel.getData().getValue();
                if (mOdoData == null || !odmSpinner.isEnabled())
                    return;
                int value = Math.round(mOdoData.get(position).getValue());
                String km = String.valueOf(value);
                kmEdit.setText(km);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { // first event type - notify by log only
                    notifySpinner.setEnabled(false);
                    // Index 2 is the third notifyList entry, the log option, which saving turns
                    // into log type 4.
                    notifySpinner.setSelection(2);
                } else {
                    notifySpinner.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing in the description clears the empty-field error the save button may have
                // set.
                descLayout.setError("");
                descLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker from the field's year-month-day text and writes the chosen date
                // back in the same form.
                int y = 0, m = 0, d = 0;
                DatePickerDialog dpd;
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so a picked month index of 2 is written
                        // as "03"; days below 10 are zero-padded the same way.
                        int m = month + 1;
                        dateEdit.setText(year + "-" + ((m < 10) ? "0" + m : m) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                };
                // Text that does not split into three parts, or fails to parse, leaves y, m and d
                // at 0 so the fallback below is used.
                String mDateString[] = dateEdit.getText().toString().split("-");
                if (mDateString.length == 3) {
                    try {
                        y = Integer.parseInt(mDateString[0]);
                        m = Integer.parseInt(mDateString[1]);
                        d = Integer.parseInt(mDateString[2]);
                        m--; // month offset = 0...11
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Logger.e(Tag, "Error of parsing date", false);
                    }
                }
                // Any zero part selects the fallback; because m is already 0-based here, a January
                // date (m == 0) also takes the fallback path.
                if (y != 0 && m != 0 && d != 0) {
                    dpd = new DatePickerDialog(CreateOdmEventActivity.this, dateSetListener, y, m, d);
                } else {
                    // Before API 24 the dialog needs an explicit date, taken from the current
                    // Calendar; from API 24 the context-only constructor is used and the listener
                    // is attached below.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                        Calendar c = Calendar.getInstance();
                        dpd = new DatePickerDialog(CreateOdmEventActivity.this, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                    } else {
                        dpd = new DatePickerDialog(CreateOdmEventActivity.this);
                    }
                }
                // Only the context-only constructor lacks a listener, so it is attached just on
                // API 24 and later.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    dpd.setOnDateSetListener(dateSetListener);
                }
                dpd.show();
            }
        });

        repeatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Repeat value can only be edited while the checkbox is checked.
                repeatEdit.setEnabled(isChecked);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        kmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the km field clears the empty-field error set on save.
                kmLayout.setError("");
                kmLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        repeatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the repeat field clears its empty-field error.
                repeatLayout.setError("");
                repeatLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if parameters not ok return
                if (kmEdit.getText().length() == 0) {
                    // Validation stops at the first empty required field (km, then description,
                    // then repeat value only when repeat is checked) and marks only that field.
                    kmLayout.setError(getString(R.string.add_param_id_error));
                    kmLayout.setErrorEnabled(true);
                    return;
                }
                if (descEdit.getText().length() == 0) {
                    descLayout.setError(getString(R.string.add_param_id_error));
                    descLayout.setErrorEnabled(true);
                    return;
                }
                if (repeatCheck.isChecked()) {
                    if (repeatEdit.getText().length() == 0) {
                        repeatLayout.setError(getString(R.string.add_param_id_error));
                        repeatLayout.setErrorEnabled(true);
                        return;
                    }
                }

                // send event
                if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                    try {
                        // Spinner positions become ids here, for example event position 1 gives
                        // type 2 and notification position 0 gives log type 2.
                        parameter.setOdometerId(odmSpinner.getSelectedItemPosition() + 1);
                        // A non-integer km or repeat value throws NumberFormatException and shows
                        // a toast; setters that ran before the failing parse keep their new values
                        // in parameter.
                        parameter.setEventValue(Integer.parseInt(kmEdit.getText().toString()));
                        parameter.setEventType(eventSpinner.getSelectedItemPosition() + 1);

                        parameter.setDate(dateEdit.getText().toString());
                        parameter.setDescrition(descEdit.getText().toString());
                        parameter.setLogType(notifySpinner.getSelectedItemPosition() + 2);
                        parameter.setRepeat(repeatCheck.isChecked());
                        // A blank repeat field stores 0 even when repeat is unchecked; the number
                        // is parsed from the untrimmed text.
                        if (repeatEdit.getText().toString().trim().length() != 0)
                            parameter.setRepeatValue(Integer.parseInt(repeatEdit.getText().toString()));
                        else
                            parameter.setRepeatValue(0);
                        // The progress bar stays visible until the observer below receives a
                        // non-empty status.
                        progressBar.setVisibility(View.VISIBLE);
                        mViewModel.setEvent(parameter);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error2));
                    }
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                }
            }
        });

        // Status strings from the view model: empty means no result yet, "1000" sets RESULT_OK,
        // "-1" shows a fixed error toast, and any other value is shown inside an error message.
        mViewModel.getEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String selfParameters) {
                if (selfParameters.length() != 0) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (selfParameters.equals("-1")) {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error1));
                    } else if (selfParameters.equals("1000")) {
                        // OK
                        setResult(RESULT_OK);
                    } else {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_notify_error, selfParameters));
                    }
                    // Every non-empty status is reset to "" before finishing, so an observer
                    // attached later does not get the old status again and close at once.
                    mViewModel.getEvent().setValue("");
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar title is reapplied on every resume.
        toolbar.setTitle(getString(R.string.add_notify_label_title));
    }
}
