/*
 * Builds the editor from the device list cached in preferences. Only entries whose user name
 * equals R.string.mydevice are used: those in group 0 fill the free list, and in edit mode those
 * with the given id fill the group list. Trackers move between the lists by tapping: a tap on a
 * group row moves it out at once, while free rows are ticked and then moved with the add button.
 * The lists, ticks and typed name survive recreation through onSaveInstanceState. Save checks the
 * name, a non-empty group and network access, then runs GroupSaveTask off the main thread. That
 * task is retained across configuration changes and rebound to the new activity through its owner
 * field, and only a server result of 1000 closes the activity with RESULT_OK.
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.EditGroupTrackerLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;

// Creates a tracker group from the trackers that have none (mode 0), or renames a group and changes its
// trackers (mode 1, extras "name" and "id"). Saved with param.php act=group_edit
// (Commons.updateGroupDevices). Returns to MyTrackersFragment "oldid", "newid", "imei" (the comma list of the
// group's IMEIs) and "name".
public class GroupEditActivity extends AppCompatActivity {

    private final String Tag = "GroupEditActivity";
    private static final int MODE_CREATE = 0;
    private static final int MODE_EDIT = 1;

    private EditGroupTrackerLayoutBinding binding;
    private Toolbar toolbar;
    private SharedPreferences preferences;

    /**
     * Any mode value from the intent other than MODE_EDIT is treated as create.
     */
    private int mode = MODE_CREATE;
    /**
     * In create mode this becomes one more than the highest group id among the own trackers, e.g.
     * groups 1 and 4 in use give 5.
     */
    private int groupId = 0;
    private String groupName = "";

    // trackers of the group and trackers without a group (group 0)
    private final ArrayList<Commons.DeviceInfo> groupTrackers = new ArrayList<>();
    private final ArrayList<Commons.DeviceInfo> freeTrackers = new ArrayList<>();
    /**
     * IMEIs of free trackers ticked for adding; keyed by IMEI so the ticks stay valid when list
     * positions shift.
     */
    private final HashSet<String> freeChecked = new HashSet<>();
    private TrackerAdapter groupAdapter;
    private TrackerAdapter freeAdapter;
    /**
     * Handed to the next instance through onRetainCustomNonConfigurationInstance; save refuses to
     * start a second one while it is unfinished.
     */
    private GroupSaveTask saveTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = EditGroupTrackerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setResult(Activity.RESULT_CANCELED);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("mode", MODE_CREATE);
            groupId = bundle.getInt("id", 0);
            // The name is taken only when present, so otherwise the empty default stands.
            if (bundle.getString("name") != null)
                groupName = bundle.getString("name");
        }
        // Create mode discards any passed name; the passed id is replaced further down as well.
        if (mode != MODE_EDIT) {
            mode = MODE_CREATE;
            groupName = "";
        }

        // A parse error or a missing list leaves an empty device list, so both lists start empty
        // and save is refused for lack of trackers.
        ArrayList<Commons.DeviceInfo> devices = null;
        try {
            devices = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            Logger.e(Tag, "Error of parsing devices list: " + e.getMessage(), false);
        }
        if (devices == null) devices = new ArrayList<>();

        // One pass collects both lists and the highest id, e.g. own trackers in groups 0, 2 and 3
        // put the group-0 ones in the free list and give maxGroupId 3.
        int maxGroupId = 0;
        for (Commons.DeviceInfo info : devices) {
            // Entries whose user name is not the R.string.mydevice label are skipped entirely:
            // they never appear in either list and do not affect the new id.
            if (!info.GetUsername().equals(getString(R.string.mydevice)))
                continue;
            if (info.getGroupId() > maxGroupId)
                maxGroupId = info.getGroupId();
            if (info.getGroupId() == 0)
                freeTrackers.add(info);
            else if (mode == MODE_EDIT && info.getGroupId() == groupId)
                groupTrackers.add(info);
        }
        // a new group takes the next free id of the account's groups
        if (mode == MODE_CREATE)
            groupId = maxGroupId + 1;

        // After recreation the saved IMEIs replace the lists built above, and a saved name
        // overrides the intent's name.
        if (savedInstanceState != null) {
            restoreLists(savedInstanceState, devices);
            groupName = savedInstanceState.getString("name", groupName);
        }

        binding.groupNameEdit.setText(groupName);
        groupAdapter = new TrackerAdapter(groupTrackers, true);
        binding.groupRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.groupRecycler.setAdapter(groupAdapter);
        freeAdapter = new TrackerAdapter(freeTrackers, false);
        binding.freeTrackerRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.freeTrackerRecycler.setAdapter(freeAdapter);
        // In create mode the free list starts open because it is the only source of members; in
        // edit mode it stays hidden until the add control toggles it.
        binding.freeTrackerLayout.setVisibility(mode == MODE_CREATE ? View.VISIBLE : View.GONE);
        binding.progress.setVisibility(View.GONE);
        // A save still running from before recreation is re-attached: owner now points here so the
        // result reaches this activity, and the busy state is restored because the new views start
        // idle.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof GroupSaveTask) {
            saveTask = (GroupSaveTask) retained;
            saveTask.owner = this;
            if (saveTask.getStatus() != AsyncTask.Status.FINISHED) {
                binding.progress.setVisibility(View.VISIBLE);
                binding.saveButton.setEnabled(false);
            }
        }
        updateViews();

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFreeList();
            }
        });
        binding.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFreeList();
            }
        });

        binding.addTrackerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeChecked.isEmpty()) {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.group_edit_no_trackers));
                    return;
                }
                // Iterates backwards so each removal does not shift the entries still to be
                // visited; the ticked trackers are therefore appended to the group in reverse list
                // order.
                for (int i = freeTrackers.size() - 1; i >= 0; i--) {
                    if (freeChecked.contains(freeTrackers.get(i).getImei()))
                        groupTrackers.add(freeTrackers.remove(i));
                }
                // Cleared so a moved tracker is not still ticked if it later returns to the free
                // list.
                freeChecked.clear();
                groupAdapter.notifyDataSetChanged();
                freeAdapter.notifyDataSetChanged();
                updateViews();
            }
        });

        binding.groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.groupLayout.setError("");
                binding.groupLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        String title = getString(mode == MODE_EDIT ? R.string.device_popup_edit : R.string.device_popup_create);
        if (toolbar != null)
            toolbar.setTitle(title);
        else
            setTitle(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending save only when the activity is really closing, so onPostExecute is not
        // called; during a configuration change the task keeps running for the next instance.
        if (isFinishing() && saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED)
            saveTask.cancel(true);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Only an unfinished task is handed over, because a finished one has nothing left to
        // deliver.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED)
            return saveTask;
        return null;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lists are saved as IMEIs, not objects; restoreLists rebuilds the device objects from the
        // freshly parsed preference list.
        ArrayList<String> group = new ArrayList<>();
        for (Commons.DeviceInfo info : groupTrackers)
            group.add(info.getImei());
        outState.putStringArrayList("group", group);
        outState.putStringArrayList("checked", new ArrayList<>(freeChecked));
        outState.putString("name", binding.groupNameEdit.getText() != null ? binding.groupNameEdit.getText().toString() : "");
    }

    /**
     * Rebuilds the lists from saved IMEIs on top of those built from preferences: each saved IMEI
     * is removed from the free list and its device appended to the group in saved order, and an
     * IMEI no longer in the device list is dropped.
     */
    private void restoreLists(Bundle state, ArrayList<Commons.DeviceInfo> devices) {
        ArrayList<String> group = state.getStringArrayList("group");
        // Without a saved group the lists built from the intent stand, and the ticks are not
        // restored either.
        if (group == null) return;
        groupTrackers.clear();
        for (String imei : group) {
            for (int i = freeTrackers.size() - 1; i >= 0; i--) {
                if (freeTrackers.get(i).getImei().equals(imei))
                    freeTrackers.remove(i);
            }
            for (Commons.DeviceInfo info : devices) {
                if (info.getImei().equals(imei)) {
                    groupTrackers.add(info);
                    break;
                }
            }
        }
        // trackers taken out of the group go back to the free list
        if (mode == MODE_EDIT) {
            // The contains check stops a tracker that is already free from being added a second
            // time.
            for (Commons.DeviceInfo info : devices) {
                if (info.GetUsername().equals(getString(R.string.mydevice)) && info.getGroupId() == groupId
                        && !group.contains(info.getImei()) && !freeTrackers.contains(info))
                    freeTrackers.add(info);
            }
        }
        // Saved ticks are added to the set, which is still empty on a new instance.
        ArrayList<String> checked = state.getStringArrayList("checked");
        if (checked != null)
            freeChecked.addAll(checked);
    }

    private void toggleFreeList() {
        if (binding.freeTrackerLayout.getVisibility() == View.VISIBLE)
            binding.freeTrackerLayout.setVisibility(View.GONE);
        else
            binding.freeTrackerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every list change: shows the empty text in place of the free list, disables
     * adding when nothing is free, and shows the hint only while the group is empty.
     */
    private void updateViews() {
        binding.noFreeText.setVisibility(freeTrackers.isEmpty() ? View.VISIBLE : View.GONE);
        binding.freeTrackerRecycler.setVisibility(freeTrackers.isEmpty() ? View.GONE : View.VISIBLE);
        binding.addTrackerButton.setEnabled(!freeTrackers.isEmpty());
        binding.hintText.setText(getString(R.string.device_group_empty_hint));
        binding.hintText.setVisibility(groupTrackers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins the group IMEIs with commas in list order, e.g. A then B gives "A,B"; an empty group
     * gives an empty string, but save checks for that before calling this.
     */
    private String getImeiList() {
        StringBuilder builder = new StringBuilder();
        for (Commons.DeviceInfo info : groupTrackers) {
            if (builder.length() != 0)
                builder.append(",");
            builder.append(info.getImei());
        }
        return builder.toString();
    }

    /**
     * Checks run in a fixed order (name, members, network, running task), and each one stops the
     * save with its own message, except the last, which returns silently.
     */
    private void save() {
        String name = binding.groupNameEdit.getText() != null ? binding.groupNameEdit.getText().toString().trim() : "";
        if (name.length() == 0) {
            binding.groupLayout.setErrorEnabled(true);
            binding.groupLayout.setError(getString(R.string.group_edit_name_empty));
            return;
        }
        if (groupTrackers.isEmpty()) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.group_edit_no_trackers));
            return;
        }
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_group_no_internet));
            return;
        }
        // A tap while a save is still running is ignored, so only one request is in flight at a
        // time.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        // Id, name and IMEI list are captured now, so edits made after this tap do not change the
        // request.
        saveTask = new GroupSaveTask(getApplicationContext(), groupId, name, getImeiList());
        saveTask.execute();
    }

    /**
     * Sends the group in the background, then on the main thread reads the reply as a JSON array
     * whose first object holds an integer "result".
     */
    private class GroupSaveTask extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final int id;
        private final String name;
        private final String imeiList;
        /**
         * Activity that receives the result; replaced when a recreated activity picks up this
         * task.
         */
        private GroupEditActivity owner = GroupEditActivity.this;

        GroupSaveTask(Context context, int id, String name, String imeiList) {
            this.context = context;
            this.id = id;
            this.name = name;
            this.imeiList = imeiList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progress.setVisibility(View.VISIBLE);
            binding.saveButton.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Save group " + id + " (" + name + "): " + imeiList, false);
            return Commons.updateGroupDevices(context, id, name, imeiList);
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            Logger.i(Tag, "Save group result: " + value, false);
            owner.binding.progress.setVisibility(View.GONE);
            owner.binding.saveButton.setEnabled(true);
            // An empty or missing reply is reported as a timeout and the activity stays open for
            // another try.
            if (value == null || value.length() == 0) {
                CustomTools.ShowToast(context, getString(R.string.device_load_timeout_error));
                return;
            }
            // Stays 0 when the reply is not the expected JSON, which leads to the generic error
            // message.
            int result = 0;
            try {
                result = new JSONArray(value).getJSONObject(0).getInt("result");
            } catch (JSONException e) {
                Logger.e(Tag, "Json error parsing: " + e.getMessage(), false);
            }
            // Only a result of 1000 is handled as success; any other non-zero code is shown with
            // the text that Commons.getTparamError returns for it.
            if (result == 1000) {
                Intent intent = new Intent();
                // oldid is 0 for a newly created group; newid is the id that was sent to the
                // server.
                intent.putExtra("oldid", mode == MODE_EDIT ? id : 0);
                intent.putExtra("newid", id);
                intent.putExtra("imei", imeiList);
                intent.putExtra("name", name);
                owner.setResult(Activity.RESULT_OK, intent);
                owner.finish();
            } else if (result != 0) {
                CustomTools.ShowToast(context, getString(R.string.device_group_server_error) + " " + Commons.getTparamError(context, result));
            } else {
                CustomTools.ShowToast(context, getString(R.string.device_group_server_error));
            }
        }
    }

    /**
     * Serves both lists: inGroup decides whether rows always show ticked and whether a tap moves
     * the tracker out or toggles its tick. It holds the activity's own list, so the activity's
     * changes appear after a notify call.
     */
    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {
        private final ArrayList<Commons.DeviceInfo> list;
        private final boolean inGroup;

        TrackerAdapter(ArrayList<Commons.DeviceInfo> list, boolean inGroup) {
            this.list = list;
            this.inGroup = inGroup;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final CheckedTextView text;

            ViewHolder(View view) {
                super(view);
                text = view.findViewById(android.R.id.text1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row can be tapped while an update is pending, when the adapter reports
                        // no position; such taps are ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        if (inGroup) {
                            // unchecking a tracker of the group returns it to the trackers without a group
                            freeTrackers.add(groupTrackers.remove(position));
                            // Opens the free list so the tracker just moved out of the group is
                            // visible there.
                            binding.freeTrackerLayout.setVisibility(View.VISIBLE);
                            groupAdapter.notifyDataSetChanged();
                            freeAdapter.notifyDataSetChanged();
                            updateViews();
                        } else {
                            String imei = freeTrackers.get(position).getImei();
                            // remove returns false when the IMEI was not ticked, and only then is
                            // it added, so each tap flips the tick.
                            if (!freeChecked.remove(imei))
                                freeChecked.add(imei);
                            notifyItemChanged(position);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Commons.DeviceInfo info = list.get(position);
            holder.text.setText(info.GetDeviceName() + "\n" + info.getImei());
            // Group rows always show ticked; free rows follow the IMEI set, so ticks survive
            // rebinding and scrolling.
            holder.text.setChecked(inGroup || freeChecked.contains(info.getImei()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
