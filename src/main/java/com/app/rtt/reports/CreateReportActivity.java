/*
 * Lets the user edit the general settings of a report: name, type, file format, save mode,
 * trackers and, in form mode, the date range. A per-type fragment placed in fragmentLayout edits
 * the type-specific fields, and both share one ReportViewModel. The view model keeps the Report, a
 * separate field map per type, the dates and the LiveData flags across configuration changes. On
 * the save button, buildReport copies the views into the Report and checkReport validates it. The
 * report is then either saved through the view model, and the observed save result closes the
 * screen, or started as a worker whose observed result onWorkerResult shows. updateTrackerState
 * runs after any change of type, trackers or stat settings to keep the tracker label and the view
 * model flags in step.
 */
package com.app.rtt.reports;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.CreateReportSettingsLayoutBinding;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Editor of a report template (7 types), or, with extra form_report_mode, the form of a one-off
// report run at once through ReportWorker. The parameters of each type are edited by its fragment
// (MoveReportFragment ... ParamReportFragment) in the shared ReportViewModel.
public class CreateReportActivity extends AppCompatActivity {

    private static final String Tag = "CreateReportActivity";

    /**
     * Gson JSON of a Report. onCreate reads it only while the view model holds no report yet, so a
     * recreated activity keeps the user's edits instead of reloading the intent.
     */
    public static final String EXTRA_REPORT = "report";
    /**
     * Boolean extra read once into formMode. When true, the date fields are shown, the report id
     * is set to 0, the name becomes optional and the save button runs the report.
     */
    public static final String EXTRA_FORM_MODE = "form_report_mode";
    /**
     * Boolean placed in the result intent by finishWithResult; it is true only when the user
     * picked the archive button after a successful run.
     */
    public static final String EXTRA_SET_ARCHIVE = "set_archive";

    // Report.REPORT_FORMAT_PDF / CSV / XLS, in that order
    private static final String[] FORMATS = {"PDF", "CSV", "XLSX"};

    private CreateReportSettingsLayoutBinding binding;
    private ReportViewModel reportViewModel;
    private SharedPreferences preferences;
    /**
     * Chooses between saving a template and running a one-off report; it is read from the intent
     * on each onCreate and is not kept in the view model.
     */
    private boolean formMode;
    /**
     * Set in startReport and cleared by the stop confirmation and by onWorkerResult. While it is
     * false, onWorkerResult drops any data, so a result the LiveData delivers again on a new
     * observer is never shown twice.
     */
    private boolean reportStarted = false;
    /**
     * Starts at -1 so the first showTypeFragment call always runs. Later calls for the position
     * already shown, such as the spinner reporting its initial selection, return at once and do
     * not rebuild the fragment.
     */
    private int currentType = -1;
    /**
     * Only the devices kept by loadDevices. Adapter positions index straight into this list, so it
     * must not change while the tracker panel is bound.
     */
    private final ArrayList<Commons.DeviceInfo> devices = new ArrayList<>();
    private TrackerAdapter trackerAdapter;
    /**
     * Exists only after a one-off run has started. onDestroy uses its showing state to tell that a
     * report is still running.
     */
    private ProgressDialog progressDialog;
    private AlertDialog stopAlert;

    /**
     * Builds an explicit intent that is also limited to this app's package.
     */
    public static Intent getActivivtyIntent(Context context) {
        Intent intent = new Intent(context, CreateReportActivity.class);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * With a null report the intent carries no extra, and onCreate then starts from a new Report
     * with default values.
     */
    public static Intent getActivivtyIntent(Context context, Report report) {
        Intent intent = getActivivtyIntent(context);
        if (report != null) {
            intent.putExtra(EXTRA_REPORT, new Gson().toJson(report));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated, so the inflated views use the
        // chosen language.
        Commons.initLocale(this);
        binding = CreateReportSettingsLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        reportViewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        formMode = getIntent() != null && getIntent().getBooleanExtra(EXTRA_FORM_MODE, false);

        // After a configuration change the view model still holds the edited report, so the intent
        // JSON is applied only the first time.
        if (!reportViewModel.hasReport()) {
            Report report = null;
            String json = getIntent() != null ? getIntent().getStringExtra(EXTRA_REPORT) : null;
            if (json != null && !json.isEmpty()) {
                // Bad JSON is only logged; the code below then falls back to an empty Report, so
                // the screen still opens.
                try {
                    report = new Gson().fromJson(json, Report.class);
                } catch (Exception e) {
                    Logger.e(Tag, "Error of reading the report template: " + e.getMessage(), true);
                }
            }
            if (report == null) {
                report = new Report();
            }
            // Fills every null member with a default so later code can call trim,
            // isTrackerAssigned or get on them without null checks. For example, a template with
            // no fields gets an empty map.
            if (report.getReportName() == null) {
                report.setReportName("");
            }
            if (report.getReportType() == null) {
                report.setReportType(Report.ReportType.MOVEMENT);
            }
            if (report.getAssignedTrackers() == null) {
                report.setAssignedTrackers(new HashSet<>());
            }
            if (report.getFields() == null) {
                report.setFields(new HashMap<String, Object>());
            }
            // Clears the id so the one-off run does not carry the id of the template it was opened
            // from.
            if (formMode) {
                report.setId(0);
            }
            reportViewModel.setReport(report);
        }
        Report report = reportViewModel.getReport();

        binding.include.toolbar.setTitle(getString(formMode ? R.string.report_form : R.string.nav_template));
        binding.include.toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        binding.include.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        binding.include.toolbarProgress.setVisibility(View.GONE);
        binding.progress.setVisibility(View.GONE);
        binding.chart.setVisibility(View.GONE);
        binding.hintText.setVisibility(View.GONE);
        binding.statObjects.getRoot().setVisibility(View.GONE);

        // name
        binding.nameReportEdit.setText(report.getReportName());
        // onTextChanged removes the error that checkReport sets for an empty name.
        // afterTextChanged keeps the trimmed name in the view model report, so it survives
        // rotation before any save.
        binding.nameReportEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.nameReportLayout.setError("");
                binding.nameReportLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                reportViewModel.getReport().setReportName(s.toString().trim());
            }
        });

        // type, file format, one file or one per tracker
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(this,
                R.array.report_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        typeAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        binding.typeReportSpinner.setAdapter(typeAdapter);
        // The spinner position is used as the report type's int value, so the order of
        // report_types must match that mapping. The selection is set before the listener is
        // attached and without animation.
        binding.typeReportSpinner.setSelection(report.getReportTypeIntValue(), false);
        binding.typeReportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showTypeFragment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The spinner position is stored directly as the file format. A stored value outside 0..2
        // leaves the spinner on position 0.
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(this,
                com.lgt.updater.R.layout.support_simple_spinner_dropdown_item, FORMATS);
        formatAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        binding.formatReportSpinner.setAdapter(formatAdapter);
        if (report.getFileFormat() >= 0 && report.getFileFormat() < FORMATS.length) {
            binding.formatReportSpinner.setSelection(report.getFileFormat(), false);
        }

        // Report.REPORT_SAVE_ALL_IN_ONE / REPORT_SAVE_ONE_IN_ONE
        ArrayAdapter<CharSequence> saveAdapter = ArrayAdapter.createFromResource(this,
                R.array.report_save_types, com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        saveAdapter.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        binding.saveReportSpinner.setAdapter(saveAdapter);
        // The range check stops an out-of-range stored save type from reaching setSelection; the
        // spinner then stays on its first item.
        if (report.getSaveReportType() >= 0 && report.getSaveReportType() < saveAdapter.getCount()) {
            binding.saveReportSpinner.setSelection(report.getSaveReportType(), false);
        }

        // period of a one-off report
        binding.datesLayout.setVisibility(formMode ? View.VISIBLE : View.GONE);
        binding.dateStartEdit.setText(Commons.dateToString(reportViewModel.startDate));
        binding.dateEndEdit.setText(Commons.dateToString(reportViewModel.endDate));
        // Picking a start later than the current end moves the end to the same day, so the range
        // stays ordered. For example, a start of the 10th with an end of the 5th gives 10th to
        // 10th.
        binding.dateStartEdit.setOnClickListener(v -> Commons.setCalendar(this, 1, new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendars) {
                if (calendars == null || calendars.size() == 0) {
                    return;
                }
                Calendar c = calendars.get(0);
                reportViewModel.startDate = c;
                if (reportViewModel.endDate.getTimeInMillis() < c.getTimeInMillis()) {
                    reportViewModel.endDate = c;
                }
                binding.dateStartEdit.setText(Commons.dateToString(reportViewModel.startDate));
                binding.dateEndEdit.setText(Commons.dateToString(reportViewModel.endDate));
            }
        }));
        // An end earlier than the start is refused with a toast, and the previous end date stays
        // as it was.
        binding.dateEndEdit.setOnClickListener(v -> Commons.setCalendar(this, 1, new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendars) {
                if (calendars == null || calendars.size() == 0) {
                    return;
                }
                Calendar c = calendars.get(0);
                if (reportViewModel.startDate.getTimeInMillis() > c.getTimeInMillis()) {
                    CustomTools.ShowToast(CreateReportActivity.this, getString(R.string.date_end_error));
                    return;
                }
                reportViewModel.endDate = c;
                binding.dateEndEdit.setText(Commons.dateToString(c));
            }
        }));

        // trackers
        loadDevices();
        trackerAdapter = new TrackerAdapter();
        binding.trackers.freeTrackerRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.trackers.freeTrackerRecycler.setAdapter(trackerAdapter);
        binding.trackers.sortButton.setVisibility(View.GONE);
        binding.trackers.noFreeText.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
        // The tracker panel starts hidden. Opening it rebinds every row so the check marks match
        // the report's current assignments.
        binding.trackers.getRoot().setVisibility(View.GONE);
        // Each tap in the list already writes to the report, so this button only closes the panel
        // and refreshes the label.
        binding.trackers.saveButton.setOnClickListener(v -> hideTrackersPanel());
        binding.trackerLayout.setOnClickListener(v -> {
            trackerAdapter.notifyDataSetChanged();
            binding.trackers.getRoot().setVisibility(View.VISIBLE);
        });

        binding.saveButton.setText(formMode ? R.string.report_form : R.string.save_button);
        binding.saveButton.setOnClickListener(v -> onSaveClick());

        // A change of the hide flag, made from outside this class such as by StatFragment, reshows
        // or hides the tracker row.
        reportViewModel.getHideTrackersButton().observe(this, hide -> updateTrackerState());
        // Only hides the progress that showStatObjectsList shows; the list dialog does not open by
        // itself, and the user taps again once the data is there.
        reportViewModel.getStatObjectsData().observe(this, objects -> binding.progress.setVisibility(View.GONE));
        // A null id means no save result yet. A positive id means the template was stored, and
        // this screen closes with RESULT_OK; any other value shows an error and keeps the edits.
        reportViewModel.getSaveResult().observe(this, id -> {
            if (id == null) {
                return;
            }
            binding.progress.setVisibility(View.GONE);
            if (id > 0) {
                Logger.v(Tag, "Report template saved with id " + id, true);
                setResult(RESULT_OK);
                finish();
            } else {
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
            }
        });
        reportViewModel.getWorkerResult().observe(this, this::onWorkerResult);

        // Shows the first fragment directly instead of waiting for a spinner callback. It also
        // sets currentType, so the spinner's later callback for the same position does nothing.
        showTypeFragment(report.getReportTypeIntValue());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the app locale, and SplitCompat.installActivity makes
        // resources from installed feature modules available to this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(CreateReportActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the tracker panel first; a second back leaves the screen.
        if (binding.trackers.getRoot().getVisibility() == View.VISIBLE) {
            hideTrackersPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing here means a one-off report is running while the activity goes
        // away. The worker handler gets the same state 2 that the dialog's cancel path sets.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            // the report goes on in the background, with its notification
            WorkerHandler workerHandler = App_Application.getInstance() != null
                    ? App_Application.getInstance().getWorkerHandler() : null;
            if (workerHandler != null) {
                workerHandler.setState(2);
            }
        }
        super.onDestroy();
    }

    // Called by StatFragment when the kind of stat report changes
    public void checkTrackerCount(Report.ReportType reportType) {
        updateTrackerState();
    }

    // Lets the user pick the static objects of a stat report
    public void showStatObjectsList() {
        StatObjects objects = reportViewModel.getStatObjectsData().getValue();
        if (objects == null) {
            binding.progress.setVisibility(View.VISIBLE);
            reportViewModel.loadStatObjects();
            return;
        }
        List<StatObject> list = objects.getList();
        // The message depends on the cause: RESULT_OK with an empty list shows objs_no_item, and
        // any other result shows the load error.
        if (objects.getResult() != StatObjects.RESULT_OK || list == null || list.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(objects.getResult() == StatObjects.RESULT_OK ? R.string.objs_no_item : R.string.load_statobjects_error)
                    .setPositiveButton(com.lgt.updater.R.string.close, null)
                    .show();
            return;
        }
        // The selection not yet applied in the view model takes priority. Otherwise the saved JSON
        // set is read from the STATS field map, and readSet gives an empty set when nothing is
        // stored.
        Set<String> current = reportViewModel.getAssingedStatObjectsData().getValue();
        if (current == null) {
            current = readSet(reportViewModel.getFields(Report.getReportIntValue(Report.ReportType.STATS))
                    .get(Report.STAT_OBJECTS_ASSIGNED));
        }
        String[] names = new String[list.size()];
        boolean[] checked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            StatObject object = list.get(i);
            // An object without a name is listed by its id.
            names[i] = object.getName() != null ? object.getName() : String.valueOf(object.getId());
            checked[i] = current.contains(String.valueOf(object.getId()));
        }
        // The listener updates checked in place. Apply builds the id set from it, and cancel drops
        // the changes because nothing reaches the view model.
        new AlertDialog.Builder(this)
                .setTitle(R.string.select)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.apply, (dialog, which) -> {
                    Set<String> selected = new HashSet<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (checked[i]) {
                            selected.add(String.valueOf(list.get(i).getId()));
                        }
                    }
                    reportViewModel.setSelectedStatObjects(selected);
                })
                .setNegativeButton(com.lgt.updater.R.string.cancel, null)
                .show();
    }

    /**
     * Switches the report type and gives the report the field map for that type, so each type
     * keeps its own values when the user moves between types. STATS starts loading its objects.
     * Any other type clears a set hide flag so the tracker row comes back.
     */
    private void showTypeFragment(int type) {
        if (type == currentType) {
            return;
        }
        currentType = type;
        Report report = reportViewModel.getReport();
        report.setReportTypeByIntValue(type);
        report.setFields(reportViewModel.getFields(type));
        if (report.getReportType() == Report.ReportType.STATS) {
            reportViewModel.loadStatObjects();
        } else if (Boolean.TRUE.equals(reportViewModel.getHideTrackersButton().getValue())) {
            reportViewModel.getHideTrackersButton().setValue(false);
        }
        Fragment fragment;
        switch (report.getReportType()) {
            case OIL:
                fragment = new OilReportFragment();
                break;
            case MOTO_HOURS:
                fragment = new MotoFragment();
                break;
            case GEOZONE:
                fragment = new GeozoneFragment();
                break;
            case STATS:
                fragment = new StatFragment();
                break;
            case EVENTS:
                fragment = new EventsReportFragment();
                break;
            case PARAMS:
                fragment = new ParamReportFragment();
                break;
            case MOVEMENT:
            default:
                fragment = new MoveReportFragment();
                break;
        }
        // commitAllowingStateLoss lets a type change that arrives after the state was saved still
        // swap the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.fragmentLayout.getId(), fragment)
                .commitAllowingStateLoss();
        updateTrackerState();
    }

    /**
     * Keeps only the devices whose username equals the mydevice string. A parse error or a null
     * list leaves the list empty, and the panel then shows noFreeText.
     */
    private void loadDevices() {
        devices.clear();
        try {
            ArrayList<Commons.DeviceInfo> list = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
            if (list != null) {
                for (Commons.DeviceInfo d : list) {
                    if (d.GetUsername().equals(getString(R.string.mydevice))) {
                        devices.add(d);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hideTrackersPanel() {
        binding.trackers.getRoot().setVisibility(View.GONE);
        updateTrackerState();
    }

    // Stat report by trackers over all the user's trackers: no tracker has to be chosen
    private boolean isAllTrackersStat(Report report) {
        if (report.getReportType() != Report.ReportType.STATS) {
            return false;
        }
        HashMap<String, Object> fields = reportViewModel.getFields(Report.getReportIntValue(Report.ReportType.STATS));
        return "1".equals(String.valueOf(fields.get(Report.STAT_REPORT_TYPE)))
                && "1".equals(String.valueOf(fields.get(Report.STAT_CALC_TYPE)));
    }

    // Tracker count, tracker choice visibility, RTT events and the stat hint
    private void updateTrackerState() {
        Report report = reportViewModel.getReport();
        // The label shows no_tracker_selected for a count of 0, and otherwise tracker_selected
        // with the count.
        int count = report.getTrackersCount();
        binding.trackerCount.setText(count == 0 ? getString(R.string.no_tracker_selected)
                : getString(R.string.tracker_selected, String.valueOf(count)));
        // The tracker row is hidden only for a STATS report while the view model's hide flag is
        // true.
        boolean hideTrackers = report.getReportType() == Report.ReportType.STATS
                && Boolean.TRUE.equals(reportViewModel.getHideTrackersButton().getValue());
        binding.trackerLayout.setVisibility(hideTrackers ? View.GONE : View.VISIBLE);

        // The RTT flag is true when any assigned device's model contains realtimetracker in any
        // letter case. It is written only when it changes, so observers do not fire again for the
        // same value. With no devices the flag is left as it is.
        if (devices.size() != 0) {
            boolean rtt = false;
            for (Commons.DeviceInfo d : devices) {
                if (report.isTrackerAssigned(d.GetHideCode()) && d.GetModel() != null
                        && d.GetModel().toLowerCase().contains("realtimetracker")) {
                    rtt = true;
                    break;
                }
            }
            if (!Boolean.valueOf(rtt).equals(reportViewModel.getIsRttTracker().getValue())) {
                reportViewModel.getIsRttTracker().setValue(rtt);
            }
        }

        // The hint is shown only for a STATS report whose report type is "1", whose calc type is
        // not "1" and that has no trackers. For example, report type 1, calc type 0 and 0 trackers
        // sets it to true.
        boolean hint = false;
        if (report.getReportType() == Report.ReportType.STATS) {
            HashMap<String, Object> fields = reportViewModel.getFields(Report.getReportIntValue(Report.ReportType.STATS));
            hint = "1".equals(String.valueOf(fields.get(Report.STAT_REPORT_TYPE)))
                    && !"1".equals(String.valueOf(fields.get(Report.STAT_CALC_TYPE)))
                    && count == 0;
        }
        if (!Boolean.valueOf(hint).equals(reportViewModel.getShowCalcSpinnerHintData().getValue())) {
            reportViewModel.getShowCalcSpinnerHintData().setValue(hint);
        }
    }

    // Copies the general settings into the report of the view model
    private Report buildReport() {
        // Reads the views again instead of trusting the report, so what is saved always matches
        // what is on screen. A spinner with no selection returns -1, and the code then falls back
        // to the stored type, PDF, or all-in-one.
        Report report = reportViewModel.getReport();
        String name = binding.nameReportEdit.getText() != null ? binding.nameReportEdit.getText().toString().trim() : "";
        report.setReportName(name);
        int type = binding.typeReportSpinner.getSelectedItemPosition();
        if (type < 0) {
            type = report.getReportTypeIntValue();
        }
        report.setReportTypeByIntValue(type);
        int format = binding.formatReportSpinner.getSelectedItemPosition();
        report.setFileFormat(format >= 0 ? format : Report.REPORT_FORMAT_PDF);
        int saveType = binding.saveReportSpinner.getSelectedItemPosition();
        report.setSaveReportType(saveType >= 0 ? saveType : Report.REPORT_SAVE_ALL_IN_ONE);
        HashMap<String, Object> fields = reportViewModel.getFields(type);
        // For PARAMS, the names from the view model are trimmed and blank ones dropped before they
        // are stored as a JSON array. For example, [" a", "", "b"] is stored as ["a","b"], which
        // isFieldsValid then counts.
        if (report.getReportType() == Report.ReportType.PARAMS) {
            ArrayList<String> names = new ArrayList<>();
            for (String p : reportViewModel.getParamFields()) {
                if (p != null && !p.trim().isEmpty()) {
                    names.add(p.trim());
                }
            }
            fields.put(Report.PARAM_NAME_LIST, new Gson().toJson(names));
        }
        report.setFields(fields);
        return report;
    }

    /**
     * Validation runs on the report built from the views. In template mode the progress stays
     * visible until the save result observer hides it.
     */
    private void onSaveClick() {
        Report report = buildReport();
        if (!checkReport(report)) {
            return;
        }
        if (formMode) {
            startReport(report);
        } else {
            binding.progress.setVisibility(View.VISIBLE);
            reportViewModel.saveReport(report);
        }
    }

    /**
     * Checks in this order and stops at the first failure: a name (template mode only), at least
     * one tracker unless all trackers are implied, the type fields, then in form mode the date
     * range.
     */
    private boolean checkReport(Report report) {
        if (!formMode && report.getReportName().isEmpty()) {
            binding.nameReportLayout.setError(getString(R.string.field_required));
            binding.nameReportLayout.setErrorEnabled(true);
            binding.nameReportEdit.requestFocus();
            return false;
        }
        if (report.getTrackersCount() == 0 && !isAllTrackersStat(report)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.no_tracker_selected)
                    .setPositiveButton(com.lgt.updater.R.string.close, null)
                    .show();
            return false;
        }
        if (!isFieldsValid(report)) {
            // the fragment of the type shows what is missing
            reportViewModel.getCheckParams().setValue(true);
            return false;
        }
        if (formMode) {
            if (reportViewModel.startDate.getTimeInMillis() > reportViewModel.endDate.getTimeInMillis()) {
                CustomTools.ShowToast(this, getString(R.string.date_end_error));
                return false;
            }
            // An EVENTS report may start at most 30 days ago: 30*24*3600000 = 2,592,000,000 ms.
            // That is above Integer.MAX_VALUE, so the long cast on 30 keeps the product from
            // overflowing.
            if (report.getReportType() == Report.ReportType.EVENTS
                    && System.currentTimeMillis() - reportViewModel.startDate.getTimeInMillis() > (long) 30 * 24 * 3600000) {
                CustomTools.ShowToast(this, getString(R.string.date_period_more_error));
                return false;
            }
        }
        return true;
    }

    // The same checks as the fragments make when getCheckParams() is set
    private boolean isFieldsValid(Report report) {
        HashMap<String, Object> fields = report.getFields();
        switch (report.getReportType()) {
            case OIL:
                if ("1".equals(String.valueOf(fields.get(Report.OIL_REPORT_TYPE)))) {
                    return !isEmpty(fields.get(Report.OIL_INPUT_NAME)) && !isEmpty(fields.get(Report.OIL_INPUT_CHANGE_VALUE));
                }
                return !isEmpty(fields.get(Report.OIL_MIN_RATE)) && !isEmpty(fields.get(Report.OIL_MAX_RATE));
            case MOTO_HOURS:
                return !isEmpty(fields.get(Report.MOTO_PARAM_NAME))
                        && (!isEmpty(fields.get(Report.MOTO_MORE_VALUE))
                        || (!isEmpty(fields.get(Report.MOTO_ENGINE_ON)) && !isEmpty(fields.get(Report.MOTO_ENGINE_OFF))));
            case GEOZONE:
                if ("1".equals(String.valueOf(fields.get(Report.GEO_FORM_TYPE)))) {
                    return isTrue(fields.get(Report.GEO_ZONE_1)) || isTrue(fields.get(Report.GEO_ZONE_2))
                            || isTrue(fields.get(Report.GEO_ZONE_3)) || isTrue(fields.get(Report.GEO_ZONE_4));
                }
                return true;
            case STATS:
                if (isEmpty(fields.get(Report.STAT_RADIUS))) {
                    return false;
                }
                String calcType = String.valueOf(fields.get(Report.STAT_CALC_TYPE));
                if (!"1".equals(calcType)) {
                    return readSet(fields.get(Report.STAT_OBJECTS_ASSIGNED)).size() != 0;
                }
                return true;
            case EVENTS:
                return ReportFragment.getEvents(report) != null;
            case PARAMS:
                if ("1".equals(String.valueOf(fields.get(Report.PARAM_REPORT_TYPE)))) {
                    return readList(fields.get(Report.PARAM_NAME_LIST)).size() != 0;
                }
                return !isEmpty(fields.get(Report.PARAM_FIELD_NAME))
                        && (!isEmpty(fields.get(Report.PARAM_MIN_VALUE)) || !isEmpty(fields.get(Report.PARAM_MAX_VALUE))
                        || !isEmpty(fields.get(Report.PARAM_DEVIATION)));
            case MOVEMENT:
            default:
                return true;
        }
    }

    /**
     * Only null, empty or blank text counts as empty; a number such as 0 does not.
     */
    private static boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    /**
     * Only the string "true", in any letter case, counts as true, whether the value is stored as a
     * Boolean or as text.
     */
    private static boolean isTrue(Object value) {
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Never returns null: empty input or bad JSON gives an empty set, and parse errors are only
     * printed.
     */
    private static Set<String> readSet(Object json) {
        Set<String> set = null;
        if (!isEmpty(json)) {
            try {
                set = new Gson().fromJson(String.valueOf(json), new TypeToken<HashSet<String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return set != null ? set : new HashSet<>();
    }

    /**
     * Works like readSet but keeps order and duplicates; it never returns null.
     */
    private static List<String> readList(Object json) {
        List<String> list = null;
        if (!isEmpty(json)) {
            try {
                list = new Gson().fromJson(String.valueOf(json), new TypeToken<ArrayList<String>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<>();
    }

    // ------------------------------------------------------------------ one-off report

    private void startReport(Report report) {
        // Only one run at a time is allowed, and a network connection is needed before any state
        // changes.
        if (reportViewModel.isReportWorkerRunning()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning_title)
                    .setMessage(R.string.report_alredy_running)
                    .setPositiveButton(com.lgt.updater.R.string.i_agree_button, null)
                    .show();
            return;
        }
        if (!CustomTools.haveNetworkConnection(this, Tag)) {
            CustomTools.ShowToast(this, getString(R.string.no_internet));
            return;
        }
        // The dates are cloned, so a later pick in the date fields cannot change the range of the
        // running report.
        Calendar start = (Calendar) reportViewModel.startDate.clone();
        Calendar end = (Calendar) reportViewModel.endDate.clone();
        Logger.v(Tag, "Form report " + report.getReportType() + " for " + Commons.dateToString(start)
                + " - " + Commons.dateToString(end), true);
        // reportStarted is set before the worker starts, so a fast result is not dropped. The
        // preference is written with commit, which writes it to disk synchronously before the
        // worker is created.
        reportStarted = true;
        showProgressDialog();
        preferences.edit().putBoolean("report_create_template_mode", true).commit();
        reportViewModel.createReportToWorker(this, report, start, end);
    }

    /**
     * Builds a new dialog on each call; the stop question's "no" path calls it again. Cancelling
     * with back leaves the report running, sets handler state 2 and closes the screen with
     * RESULT_OK. State 1 is set before the dialog is shown.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.report_load_tracks));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(dialog -> {
            // the report goes on in the background; its result comes as a notification
            CustomTools.ShowToast(this, getString(R.string.report_background_message));
            WorkerHandler workerHandler = App_Application.getInstance() != null
                    ? App_Application.getInstance().getWorkerHandler() : null;
            if (workerHandler != null) {
                workerHandler.setState(2);
            }
            setResult(RESULT_OK);
            finish();
        });
        // Stop hides the dialog and asks to confirm. Yes stops the worker and clears
        // reportStarted, so any result that still arrives is ignored. No shows a new progress
        // dialog.
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.stop), (dialog, which) -> {
            progressDialog.hide();
            stopAlert = new AlertDialog.Builder(this)
                    .setTitle(R.string.warning_title)
                    .setMessage(R.string.stop_report_question)
                    .setPositiveButton(R.string.yes, (dialog1, which1) -> {
                        reportViewModel.stopWorker();
                        reportStarted = false;
                        CustomTools.ShowToast(this, getString(R.string.report_background_stopped));
                    })
                    .setNegativeButton(R.string.no, (dialog1, which1) -> showProgressDialog())
                    .create();
            stopAlert.show();
        });
        WorkerHandler workerHandler = App_Application.getInstance() != null
                ? App_Application.getInstance().getWorkerHandler() : null;
        if (workerHandler != null) {
            workerHandler.setState(1);
        }
        progressDialog.show();
    }

    /**
     * Handles each result once: it clears reportStarted and resets the LiveData to null so the
     * same data is not handled again. It then closes both dialogs and cancels the notification
     * whose id is in "notify", where 0 means none.
     */
    private void onWorkerResult(Data data) {
        if (data == null || !reportStarted) {
            return;
        }
        reportStarted = false;
        reportViewModel.getWorkerResult().setValue(null);
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        if (stopAlert != null && stopAlert.isShowing()) {
            try {
                stopAlert.dismiss();
            } catch (Exception ignored) {
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = data.getInt("notify", 0);
        if (notificationManager != null && notifyId != 0) {
            notificationManager.cancel(notifyId);
        }
        int result = data.getInt("result", 0);
        // A cancelled run ends silently, because the stop path has already shown its own toast.
        if (result == ReportWorker.RESULT_CANCEL) {
            return;
        }
        if (result == ReportWorker.RESULT_OK) {
            // The success dialog cannot be dismissed, so the screen always closes through
            // finishWithResult, with or without the archive request.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.report_form)
                    .setMessage(R.string.create_report_file_complete)
                    .setCancelable(false)
                    .setPositiveButton(R.string.go_to_archive, (dialog, which) -> finishWithResult(true))
                    .setNegativeButton(com.lgt.updater.R.string.close, (dialog, which) -> finishWithResult(false))
                    .show();
        } else {
            // Shows the worker's own message when there is one, and otherwise the generic load
            // error.
            String message = data.getString("message");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning_title)
                    .setMessage(message != null ? message : getString(R.string.report_load_error))
                    .setPositiveButton(com.lgt.updater.R.string.close, null)
                    .show();
        }
    }

    /**
     * Always returns RESULT_OK; the extra only says whether the archive should be opened.
     */
    private void finishWithResult(boolean archive) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SET_ARCHIVE, archive);
        setResult(RESULT_OK, intent);
        finish();
    }

    // ------------------------------------------------------------------ trackers list

    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows one device, and its check mark is read from the report on every bind,
            // so it follows changes made anywhere.
            Commons.DeviceInfo device = devices.get(position);
            holder.text.setText(device.GetDeviceName() + "\nIMEI: " + device.getImei());
            holder.text.setChecked(reportViewModel.getReport().isTrackerAssigned(device.GetHideCode()));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * A tap toggles the device's hide code in the report, redraws only that row and refreshes
         * the tracker label and flags.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final CheckedTextView text;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                text = itemView.findViewById(android.R.id.text1);
                itemView.setOnClickListener(v -> {
                    // A click that lands while the adapter is updating gives NO_POSITION and is
                    // ignored, so the devices list is never read at -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Report report = reportViewModel.getReport();
                    String code = devices.get(pos).GetHideCode();
                    if (report.isTrackerAssigned(code)) {
                        report.removeTracker(code);
                    } else {
                        report.addTracker(code);
                    }
                    notifyItemChanged(pos);
                    updateTrackerState();
                });
            }
        }
    }
}
