/*
 * Lets the user edit a report filter (sort type, start and end dates, name and a set of selected
 * trackers) and save it only when it differs from its starting state. Two ReportFilter objects are
 * built the same way in onCreate: reportFilter takes every edit, and oldFilters stays as the
 * baseline that setSaveVisibility compares against to show or hide the save button. The tracker
 * list is loaded from the "pref_devices_list" preference and kept to the user's own devices. When
 * the model sort is checked, it is grouped under model header rows in a slide-up panel backed by
 * TrackerAdapter. Saving commits reportFilter and finishes with RESULT_OK; any other exit leaves
 * RESULT_CANCELED.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.SmsCommandActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.databinding.ReportFilterActivityLayoutBinding;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lgt.updater.R;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class ReportFilterActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    private Toolbar toolBar;

    private AppCompatSpinner sortSpinner;
    private Button saveTrackerButton;
    private Button saveButton;

    /**
     * Tracker rows, plus model header rows (group id above 0) when grouped; the adapter shares
     * this same list, so indices here match adapter positions.
     */
    private ArrayList<Commons.DeviceInfo> deviceInfo;

    private TrackerAdapter trackerAdapter;
    private PopupMenu popup;
    private RecyclerView freeRV;
    private ImageView sortButton;

    private RelativeLayout freeTrackerLayout;

    private TextInputLayout trackerButton;

    private TextInputEditText trackersEdit;
    private TextInputEditText startDateEdit;
    private TextInputEditText nameEdit;
    private TextInputEditText endDateEdit;
    private TextView nofreeText;
    /**
     * Snapshot of the selected trackers taken each time the tracker panel opens, used to decide
     * whether the panel's save button should show.
     */
    private Set<String> oldTrackers;

    private ReportFilterActivityLayoutBinding binding;

    private ReportFilter reportFilter;
    /**
     * Baseline filter that stays unedited; setSaveVisibility compares reportFilter against it.
     */
    private ReportFilter oldFilters;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before the activity uses it, then lets the
        // activity load code and resources from installed split modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = ReportFilterActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        reportFilter = new ReportFilter(this);
        oldFilters = new ReportFilter(this);
        toolBar = binding.include.toolbar;
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sortSpinner = binding.typeReportSpinner;
        startDateEdit = binding.startReportEdit;
        endDateEdit = binding.endReportEdit;
        nameEdit = binding.nameReportEdit;
        trackersEdit = binding.trackersReportEdit;
        freeRV = binding.trackers.freeTrackerRecycler;
        freeTrackerLayout = binding.trackers.freeTrackerLayout;
        nofreeText = binding.trackers.noFreeText;
        sortButton = binding.trackers.sortButton;
        saveTrackerButton = binding.trackers.saveButton;
        saveButton = binding.saveButton;
        ImageView deleteStart = binding.startDeleteButton;
        ImageView deleteEnd = binding.endDeleteButton;

        deleteStart.setOnClickListener(view -> {
            startDateEdit.setText("");
            reportFilter.setStartDate("");
            setSaveVisibility();
        });

        deleteEnd.setOnClickListener(view -> {
            endDateEdit.setText("");
            reportFilter.setEndDate("");
            setSaveVisibility();
        });

        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this,
                com.app.rtt.viewer.R.array.report_sort_types, R.layout.support_simple_spinner_dropdown_item);

        sortAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // Setting the selection before the listener is attached means the spinner's first
        // selection callback reaches a listener that already sees the same position, so it does
        // not mark the filter as changed.
        sortSpinner.setSelection(reportFilter.getSortType());
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners also report their initial selection; acting only when the position
                // differs from the stored sort type keeps that callback from showing the save
                // button.
                if (position != reportFilter.getSortType()) {
                    reportFilter.setSortType(position);
                    setSaveVisibility();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setTrackersLabel();
        startDateEdit.setText(reportFilter.getStartDate());
        endDateEdit.setText(reportFilter.getEndDate());
        // These fields are filled before the name TextWatcher is added further down, so loading
        // the saved name does not count as a user edit.
        nameEdit.setText(reportFilter.getName());
        // The popup must exist, with its checked item set, before loadDeviceList runs, because
        // that method reads item 0 to decide whether to sort and group.
        popup = new PopupMenu(this, sortButton);
        popup.getMenu().add(0, 0, 0, getString(com.app.rtt.viewer.R.string.model_sort));
        popup.getMenu().getItem(0).setCheckable(true);
        popup.getMenu().add(0, 1, 0, getString(com.app.rtt.viewer.R.string.unssort));
        popup.getMenu().getItem(1).setCheckable(true);


        if (savedInstanceState != null) {
            // Restores the choice saved in onSaveInstanceState: 0 means the model sort item is
            // checked, anything else checks the other item.
            if (savedInstanceState.getInt("popup") == 0) {
                popup.getMenu().getItem(0).setChecked(true);
                popup.getMenu().getItem(1).setChecked(false);
            } else {
                popup.getMenu().getItem(0).setChecked(false);
                popup.getMenu().getItem(1).setChecked(true);
            }
        } else {
            // On a fresh start the checked index comes from the "popup_sms" preference, defaulting
            // to 0 (model sort).
            popup.getMenu().getItem(preferences.getInt("popup_sms", 0)).setChecked(true);
        }

        startDateEdit.setOnClickListener(view -> {
            clearCurrentFocus();
            Commons.setCalendar(ReportFilterActivity.this, 1, new OnSelectDateListener() {
                @Override
                public void onSelect(List<Calendar> list) {
                    // An empty or null selection is ignored, leaving the current start date
                    // unchanged.
                    if (list != null && list.size() != 0) {
                        if (!endDateEdit.getText().toString().isEmpty()) {
                            // Rejects a start later than the chosen end. For example, if the end
                            // is the 10th and the user picks the 12th, the end in milliseconds is
                            // smaller, so a toast is shown and nothing is stored.
                            if (Commons.dateToLong(endDateEdit.getText().toString()) < list.get(0).getTimeInMillis()) {
                                CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.date_start_error));
                                return;
                            }
                        }
                        startDateEdit.setText(Commons.dateToString(list.get(0)));
                        reportFilter.setStartDate(startDateEdit.getText().toString());
                        setSaveVisibility();
                    }
                }
            });

        });

        endDateEdit.setOnClickListener(view -> {
            clearCurrentFocus();
            Commons.setCalendar(ReportFilterActivity.this, 1, new OnSelectDateListener() {
                @Override
                public void onSelect(List<Calendar> list) {
                    if (list != null && list.size() != 0) {
                        if (!startDateEdit.getText().toString().isEmpty()) {
                            // Mirror of the start check: an end earlier than the current start is
                            // refused with a toast, and the field and filter keep their old value.
                            if (Commons.dateToLong(startDateEdit.getText().toString()) > list.get(0).getTimeInMillis()) {
                                CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.date_end_error));
                                return;
                            }
                        }
                        endDateEdit.setText(Commons.dateToString(list.get(0)));
                        reportFilter.setEndDate(endDateEdit.getText().toString());
                        setSaveVisibility();
                    }
                }
            });
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every keystroke updates the filter, so the save button tracks the name as it is
                // typed.
                reportFilter.setName(nameEdit.getText().toString());
                setSaveVisibility();
            }
        });

        trackerButton = binding.trackersLayout;
        oldTrackers = new HashSet<>();

        trackersEdit.setOnClickListener(view -> {
            clearCurrentFocus();
            // Takes a fresh snapshot on each opening, so the panel's save button compares against
            // the selection as it was when the panel opened, not when the activity started.
            oldTrackers.clear();
            oldTrackers.addAll(reportFilter.getTrackers());
            Commons.animationSlideUp(freeTrackerLayout);
        });

        saveTrackerButton.setOnClickListener(view -> {
            // Hides itself and closes the panel; the selection is already stored in reportFilter
            // by the checkbox handler, so this only dismisses the panel.
            saveTrackerButton.setVisibility(View.GONE);
            if (freeTrackerLayout.getVisibility() == View.VISIBLE)
                Commons.animationSlideDown(freeTrackerLayout);
        });


        loadDeviceList();
        // Must run after loadDeviceList, because the adapter keeps a reference to the list that
        // loadDeviceList builds and groups.
        trackerAdapter = new TrackerAdapter(deviceInfo, reportFilter);
        freeRV.setLayoutManager(new LinearLayoutManager(this));
        freeRV.setAdapter(trackerAdapter);
        // Default result, so leaving through the toolbar arrow or back reports a cancel; only the
        // save button replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        saveButton.setOnClickListener(view -> {
            setResult(RESULT_OK);
            reportFilter.commit();
            finish();
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
        toolBar.setTitle(com.app.rtt.viewer.R.string.filter_title);
    }

    private void clearCurrentFocus() {
        // Hides the keyboard and drops focus before a calendar or the tracker panel opens, so the
        // name field does not stay in edit mode behind it.
        View view = getCurrentFocus();
        if (view != null && view.isFocused()) {
            Commons.hideKeyboard(this);
            view.clearFocus();
        }
    }

    private void setSaveVisibility() {
        // Relies on ReportFilter.equals to compare every edited setting with the untouched
        // baseline, so undoing a change hides the button again.
        if (!reportFilter.equals(oldFilters))
            saveButton.setVisibility(View.VISIBLE);
        else
            saveButton.setVisibility(View.GONE);
    }

    private void setTrackersLabel() {

        // A count of zero is shown as "all trackers selected" rather than as zero trackers.
        if (reportFilter.getTrackersCount() == 0) {
            trackersEdit.setText(getString(com.app.rtt.viewer.R.string.all_tracker_selected));
        } else
            trackersEdit.setText(getString(com.app.rtt.viewer.R.string.tracker_selected, String.valueOf(reportFilter.getTrackersCount())));
        // Called after every tracker toggle, so tracker changes also drive the main save button.
        setSaveVisibility();
    }


    // Inserts a model header entry before each run of trackers sharing the same model
    private void addGroups() {
        Commons.DeviceInfo modelHeader = new Commons.DeviceInfo();
        if (deviceInfo == null || deviceInfo.size() == 0) {
            nofreeText.setVisibility(View.VISIBLE);
        } else {
            int group = 2;
            modelHeader.setGroupId(1);
            modelHeader.SetDeviceName(deviceInfo.get(0).GetModel());
            modelHeader.SetUsername(deviceInfo.get(0).GetUsername());
            modelHeader.setEnable(false);
            deviceInfo.add(0, modelHeader);
            for (int i = 1; i < deviceInfo.size(); i++) {
                // After an insert, the loop moves on to the tracker that was just shifted one
                // place, so each tracker is compared with the header of its own run.
                if (!deviceInfo.get(i).GetModel().equals(modelHeader.GetDeviceName())) {
                    modelHeader = new Commons.DeviceInfo();
                    modelHeader.setGroupId(group);
                    modelHeader.setEnable(false);
                    modelHeader.SetDeviceName(deviceInfo.get(i).GetModel());
                    modelHeader.SetUsername(deviceInfo.get(i).GetUsername());
                    deviceInfo.add(i, modelHeader);
                    group++;
                } else {
                    // A header starts disabled and becomes checked as soon as any one tracker
                    // under it is already assigned to the filter.
                    if (reportFilter != null && reportFilter.isTrackerAssigned(deviceInfo.get(i).GetHideCode())) {
                        modelHeader.setEnable(true);
                    }
                }
            }
        }
    }


    private void loadDeviceList() {
        try {
            // A parse failure leaves deviceInfo null, which the next check turns into an empty
            // list.
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (deviceInfo == null)
            deviceInfo = new ArrayList<>();
        if (deviceInfo.size() != 0) {
            // Walks backwards so removing an item does not shift the indices still to be visited.
            for (int i = deviceInfo.size() - 1; i >= 0; i--) {
                // Group id 0 marks a plain tracker row; header rows added by addGroups use ids
                // from 1 upward.
                deviceInfo.get(i).setGroupId(0);
                if (!deviceInfo.get(i).GetUsername().equals(getString(com.app.rtt.viewer.R.string.mydevice))) {
                    deviceInfo.remove(i);
                }
            }
            nofreeText.setVisibility(View.GONE);
            // Rows are sorted and grouped only under the model sort; otherwise they stay ungrouped
            // in parsed order with no header rows.
            if (popup.getMenu().getItem(0).isChecked()) {
                Collections.sort(deviceInfo, new SmsCommandActivity.ModelUpComp());
                addGroups();
            }
        }
    }

    /**
     * Keeps a model header's checkbox in step after one tracker is toggled: the header should be
     * checked exactly when at least one tracker of that model is assigned.
     */
    private void setGroupChecked(Commons.DeviceInfo tracker) {
        boolean group = false;
        Commons.DeviceInfo model = null;
        int groupPos = 0;
        if (tracker != null && deviceInfo != null) {
            int pos = 0;
            // A header is inserted before its trackers, so it is found before the loop can break
            // on the first assigned tracker of the same model.
            for (Commons.DeviceInfo d : deviceInfo) {
                if (d.getGroupId() > 0 && d.GetDeviceName().equals(tracker.GetModel())) {
                    model = d;
                    groupPos = pos;
                }
                if (d.getGroupId() == 0 && d.GetModel().equals(tracker.GetModel())) {
                    if (reportFilter.isTrackerAssigned(d.GetHideCode())) {
                        group = true;
                        break;
                    }
                }
                pos++;
            }
        }
        // Without grouping no header exists and nothing changes; otherwise only a real state
        // change redraws that single header row.
        if (model != null && model.isEnable() != group) {
            model.setEnable(group);
            trackerAdapter.notifyItemChanged(groupPos);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Saved as 0 for the model sort and 1 otherwise, matching how onCreate reads the "popup"
        // key back.
        savedState.putInt("popup", popup.getMenu().getItem(0).isChecked() ? 0 : 1);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tracker panel and only leaves the activity when the panel is
        // already hidden.
        if (freeTrackerLayout.getVisibility() == View.VISIBLE) {
            Commons.animationSlideDown(freeTrackerLayout);
        } else
            super.onBackPressed();
    }

    /**
     * Shows tracker and model header rows with a checkbox each; checking a header adds or removes
     * every tracker of that model, and checking a tracker updates its header through
     * setGroupChecked.
     */
    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {
        private ArrayList<Commons.DeviceInfo> list;
        /**
         * Trackers assigned at construction; consulted when binding rows and to avoid re-adding
         * trackers when a header is checked.
         */
        private Set<String> assigned = new HashSet<>();
        private final MarkerFactory markerFactory;

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView nameText;
            private TextView modelText;
            private TextView imeiText;
            private TextView statusText;
            private ImageView icon;
            private CheckBox showCheck;
            private CardView cardView;


            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(com.app.rtt.viewer.R.id.name_text);
                modelText = view.findViewById(com.app.rtt.viewer.R.id.model_text);
                imeiText = view.findViewById(com.app.rtt.viewer.R.id.imei_text);
                statusText = view.findViewById(com.app.rtt.viewer.R.id.status_text);
                icon = view.findViewById(com.app.rtt.viewer.R.id.icon_image);
                showCheck = view.findViewById(com.app.rtt.viewer.R.id.show_item_checkbox);
                cardView = view.findViewById(com.app.rtt.viewer.R.id.tracker_recycle);
                cardView.setOnClickListener(view1 -> {
                    // Tapping anywhere on the card flips the checkbox and then runs its click
                    // handler, so card taps and checkbox taps share one path.
                    showCheck.setChecked(!showCheck.isChecked());
                    showCheck.callOnClick();
                });

                showCheck.setOnClickListener(v -> {
                    int pos = getAdapterPosition();
                    boolean checked = showCheck.isChecked();
                    if (pos != RecyclerView.NO_POSITION) {
                        // A header row carries the model name in its device name field and acts on
                        // every tracker of that model.
                        if (list.get(pos).getGroupId() > 0) {
                            String model = list.get(pos).GetDeviceName();
                            list.get(pos).setEnable(checked);
                            int currentPos = 0;
                            int modelCheckCounter = 0;
                            // Iterates deviceInfo, which is the adapter's own list as built in
                            // onCreate, so currentPos is a valid adapter position for
                            // notifyItemChanged.
                            for (Commons.DeviceInfo tr : deviceInfo) {
                                if (tr.GetModel() != null && tr.GetModel().equals(model)) {
                                    if (checked) {
                                        if (!assigned.contains(tr.GetHideCode()))
                                            reportFilter.addTracker(tr.GetHideCode());
                                    } else
                                        reportFilter.removeTracker(tr.GetHideCode());
                                    notifyItemChanged(currentPos);
                                    modelCheckCounter++;
                                }
                                currentPos++;
                            }
                            // If no row has that model, the header's checkbox is unchecked again.
                            if (modelCheckCounter == 0) {
                                showCheck.setChecked(false);
                            }
                        } else {
                            if (checked)
                                reportFilter.addTracker(list.get(pos).GetHideCode());
                            else
                                reportFilter.removeTracker(list.get(pos).GetHideCode());
                            setGroupChecked(list.get(pos));
                        }

                        setTrackersLabel();

                        // The panel's save button shows only while the selection differs from the
                        // snapshot taken when the panel was opened.
                        if (ReportFilterActivity.this.oldTrackers != null && reportFilter.isTrackersChanged(ReportFilterActivity.this.oldTrackers)) {
                            saveTrackerButton.setVisibility(View.VISIBLE);
                        } else
                            saveTrackerButton.setVisibility(View.GONE);
                    }
                });
            }
        }

        public TrackerAdapter(ArrayList<Commons.DeviceInfo> tracker, ReportFilter filter) {
            list = tracker;
            this.assigned = filter.getTrackers();
            this.markerFactory = new MarkerFactory(getApplicationContext());
        }

        @NonNull
        @Override
        public TrackerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.app.rtt.viewer.R.layout.device_tracker_item, parent, false);
            return new TrackerAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TrackerAdapter.ViewHolder holder, int position) {
            holder.nameText.setText(list.get(position).GetDeviceName());
            // Views are recycled between header and tracker rows, so each branch sets every
            // visibility and color it depends on instead of relying on the last binding.
            if (list.get(position).getGroupId() > 0) {
                holder.modelText.setVisibility(View.GONE);
                holder.imeiText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.cardView.setCardBackgroundColor(getResources().getColor(com.app.rtt.viewer.R.color.popupColor));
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
                holder.nameText.setTextColor(getResources().getColor(com.app.rtt.viewer.R.color.colorNavHeader));
                holder.modelText.setTextColor(getResources().getColor(com.app.rtt.viewer.R.color.colorNavHeader));
                holder.imeiText.setTextColor(getResources().getColor(com.app.rtt.viewer.R.color.colorNavHeader));
                holder.statusText.setTextColor(getResources().getColor(com.app.rtt.viewer.R.color.colorNavHeader));
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                holder.modelText.setText(list.get(position).GetModel());
                holder.imeiText.setText(list.get(position).getImei());
                holder.statusText.setText(list.get(position).GetDeviceName());
                // Checked state comes from the set captured when the adapter was built.
                if (assigned.contains(list.get(position).GetHideCode())) {
                    holder.showCheck.setChecked(true);
                } else
                    holder.showCheck.setChecked(false);
                holder.statusText.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<Commons.DeviceInfo> trackerList) {
            this.list = trackerList;
        }
    }
}
