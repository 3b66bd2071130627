/*
 * Edits one named set of SMS commands and the trackers it applies to, then stores all sets for the
 * current login as a JSON list in shared preferences. onCreate loads that list and takes the set
 * to edit from the intent's "collection" extra, or starts an empty one. It keeps a clone to detect
 * unsaved changes and wires two lists: SmsAdapter shows the set's commands, which are edited
 * through a sliding card, and TrackerAdapter shows the devices that can be assigned, optionally
 * grouped by model. The activity and both adapters read and change the same smsCollection,
 * deviceInfo and editPosition. Saving writes the set back at its original index or appends it, and
 * back navigation closes open panels before asking whether to discard changes.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.MarkerFactory;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class SmsCommandActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private SmsAdapter adapter;
    private TrackerAdapter trackerAdapter;
    private SharedPreferences preferences;
    private MarkerFactory markerFactory;
    private Button saveButton, cancelButton;
    private TextInputEditText nameText, descText;
    private TextInputLayout nameLayout;
    private RelativeLayout trackerButton;
    private ImageButton addButton;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private ArrayList<SmsCollection> smsCollections;
    private CardView addCard;
    private TextView smsApplyButton, smsCancelButton;
    private TextInputEditText smsNameText, smsCmdText;
    private TextInputLayout smsCmdLayout;
    /**
     * smsCollection is the working copy that every listener changes. oldCollection is the snapshot
     * that onBackPressed compares against with equals to decide whether to warn about unsaved
     * changes.
     */
    private SmsCollection smsCollection, oldCollection;
    /**
     * These select both the message and the positive action in showNoSaveDialog: discard the whole
     * set, or only close the command card.
     */
    private final int
            SMS_COMMAND = 1,
            SMS_SET = 2;
    /**
     * -1 means the apply button appends a new command. Any other value is the index in the set's
     * command list that apply replaces. A tap on a command card sets it, and both apply and cancel
     * reset it.
     */
    private int editPosition = -1;
    private TextView trackerCountText;
    private RelativeLayout freeTrackerLayout;
    private RecyclerView freeRV;
    /**
     * The same list object is handed to TrackerAdapter, so refreshes clear and refill it in place
     * rather than replacing it. Rows with a group id above 0 are model group headers, and rows
     * with 0 are devices.
     */
    private ArrayList<Commons.DeviceInfo> deviceInfo;
    private TextView nofreeText;
    private ImageView sortButton;
    private PopupMenu popup;
    /**
     * editMode and parentPosition are set only when a set arrives in the intent. parentPosition is
     * that set's index in smsCollections, and -1 makes save append instead.
     */
    private boolean editMode = false;
    private int parentPosition = -1;
    /**
     * When true, the device panel opens at start and back navigation runs save instead of closing.
     */
    private boolean deviceSelect = false;
    /**
     * These hold the command card's text as it was when the card was last opened. onBackPressed
     * compares the current fields against them to tell whether the command was edited, and they
     * are kept across recreation.
     */
    private String tempSmsName = "", tempSmsCmd = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.sms_command_activity_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        markerFactory = new MarkerFactory(getApplicationContext());

        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(com.lgt.updater.R.id.cancel_button);
        nameLayout = findViewById(R.id.name_layout);
        nameText = findViewById(R.id.name_edit);
        descText = findViewById(R.id.desc_edit);
        trackerButton = findViewById(R.id.tracker_layout);
        addButton = findViewById(R.id.add_button);
        recyclerView = findViewById(R.id.command_recylce);
        noDataText = findViewById(R.id.nodata_text);
        addCard = findViewById(R.id.add_card);
        smsApplyButton = findViewById(R.id.sms_save);
        smsCancelButton = findViewById(R.id.sms_cancel);
        smsNameText = findViewById(R.id.sms_name_edit);
        smsCmdText = findViewById(R.id.sms_cmd_edit);
        smsCmdLayout = findViewById(R.id.sms_cmd_layout);
        trackerCountText = findViewById(R.id.tracker_count);
        freeTrackerLayout = findViewById(R.id.free_tracker_layout);
        freeRV = findViewById(R.id.free_tracker_recycler);
        nofreeText = findViewById(R.id.no_free_text);
        sortButton = findViewById(R.id.sort_button);

        String sColl;
        // The key ends with the stored login, so each login keeps its own list of sets. Save
        // writes back under the same key.
        sColl = preferences.getString("sms_collection_" + preferences.getString("pref_lgt_login", ""),
                "");

        // Gson needs the TypeToken because the generic element type of the list is erased at
        // runtime. The null check after this covers both a missing preference and a parse that
        // yields nothing.
        if (sColl != null && sColl.length() != 0) {
            Type listType = new TypeToken<ArrayList<SmsCollection>>() {
            }.getType();
            smsCollections = new Gson().fromJson(sColl, listType);
        }
        if (smsCollections == null) {
            smsCollections = new ArrayList<SmsCollection>();
        }

        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.hideKeyboard(SmsCommandActivity.this);
                onBackPressed();
            }
        });

        // The "collection" extra is a JSON SmsCollection. When it parses, its name and description
        // fill the form and "position" gives its index in the stored list; Bundle.getInt returns 0
        // when that key is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("collection")) {
                smsCollection = new Gson().fromJson(getIntent().getExtras().getString("collection"),
                        SmsCollection.class);
                if (smsCollection != null) {
                    nameText.setText(smsCollection.getName());
                    descText.setText(smsCollection.getDescription());

                    editMode = true;
                    parentPosition = getIntent().getExtras().getInt("position");
                }
            }
            if (getIntent().getExtras().containsKey("device_select")) {
                deviceSelect = getIntent().getExtras().getBoolean("device_select");
            }
        }

        if (smsCollection == null) {
            smsCollection = new SmsCollection();
        }

        // The clone is taken after the intent has been read, so opening a set and leaving it
        // unchanged compares equal in onBackPressed. A new empty set compares against an empty
        // clone.
        oldCollection = smsCollection.clone();

        // On recreation the working and original copies both come from the bundle and replace the
        // ones just built, so unsaved edits and the dirty check survive rotation. Panel
        // visibilities are restored from the raw View constants that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            smsCollection = new Gson().fromJson(savedInstanceState.getString("collection"),
                    SmsCollection.class);
            oldCollection = new Gson().fromJson(savedInstanceState.getString("oldcollection"),
                    SmsCollection.class);

            addCard.setVisibility(savedInstanceState.getInt("sms_card"));
            freeTrackerLayout.setVisibility(savedInstanceState.getInt("tracker_card"));

            tempSmsName = savedInstanceState.getString("smsname");
            tempSmsCmd = savedInstanceState.getString("smscmd");
        }

        // The result stays canceled unless save succeeds, so cancel, back or the discard dialog
        // report no change to the caller.
        setResult(RESULT_CANCELED);

        // Item ids and indexes match: 0 groups and sorts by model, and 1 leaves the list unsorted.
        // That lets the stored "popup_sms" int select the item directly.
        popup = new PopupMenu(this, sortButton);

        popup.getMenu().add(0, 0, 0, getString(R.string.model_sort));
        popup.getMenu().getItem(0).setCheckable(true);
        popup.getMenu().add(0, 1, 0, getString(R.string.unssort));
        popup.getMenu().getItem(1).setCheckable(true);


        // A saved instance state takes precedence over the preference, so a rotation keeps the
        // choice shown before it.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("popup") == 0) {
                popup.getMenu().getItem(0).setChecked(true);
                popup.getMenu().getItem(1).setChecked(false);
            } else {
                popup.getMenu().getItem(0).setChecked(false);
                popup.getMenu().getItem(1).setChecked(true);
            }
        } else {
            popup.getMenu().getItem(preferences.getInt("popup_sms", 0)).setChecked(true);
        }

        // Shows the empty-state text when the set has no commands yet.
        if (smsCollection.getSmsCount() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

        // A JSON error leaves deviceInfo null, and it is then replaced by an empty list so both
        // the counter and TrackerAdapter still have a list to work with.
        try {
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceInfo == null) {
            deviceInfo = new ArrayList<>();
        }

        if (deviceInfo.size() != 0) {
            // The loop runs backwards so that removing index i does not shift entries not yet
            // visited. Each entry is reset to a device row (group id 0). An entry is dropped when
            // it has no phone number, unless its username equals the mydevice string. Example: [A
            // with phone "", B with phone "123"] and A is not mydevice, so only B remains.
            for (int i = deviceInfo.size() - 1; i >= 0; i--) {
                deviceInfo.get(i).setGroupId(0);

                if (!deviceInfo.get(i).GetUsername().equals(getString(R.string.mydevice)) && deviceInfo.get(i).getPhone().length() == 0) {
                    deviceInfo.remove(i);
                }
            }

            nofreeText.setVisibility(View.GONE);

            // Grouping happens only in model mode. Sorting first puts devices of the same model
            // next to each other, then addGroups inserts group rows, and its callback enables a
            // group row when the current set already holds one of its devices. A result of 0 shows
            // the no-free text.
            if (popup.getMenu().getItem(0).isChecked()) {
                Collections.sort(deviceInfo, new ModelUpComp());

                if (Commons.addGroups(deviceInfo, (childItem, groupItem) -> {
                    if (smsCollection.isTrackerAssigned(childItem.GetHideCode())) {
                        groupItem.setEnable(true);
                    }
                }) == 0) {
                    nofreeText.setVisibility(View.VISIBLE);
                }
            }
        }

        // Shows "assigned/total", for example "3/10". It is recomputed after every checkbox change
        // in TrackerAdapter.
        trackerCountText.setText(smsCollection.getTrackersCount()
                + "/" + Commons.getMyTrackersCount(getApplicationContext(), deviceInfo));

        adapter = new SmsAdapter(smsCollection.getSmsList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The adapter keeps a reference to deviceInfo itself. Its constructor reads smsCollections
        // and smsCollection, so both must already be loaded at this point.
        trackerAdapter = new TrackerAdapter(deviceInfo);
        freeRV.setLayoutManager(new LinearLayoutManager(this));
        freeRV.setAdapter(trackerAdapter);

        // A name that is empty or whitespace only shows an error and keeps the screen open.
        // Otherwise the set is written into the list and the whole list is stored with commit,
        // which writes synchronously, before finish, so a caller that sees RESULT_OK can read the
        // new data.
        saveButton.setOnClickListener(view -> {
            if (nameText.getText().toString().trim().length() == 0) {
                nameLayout.setError(getString(R.string.sms_name_empty));
            } else {
                smsCollection.setName(nameText.getText().toString());
                smsCollection.setDescription(descText.getText().toString());

                setResult(RESULT_OK);
                Commons.hideKeyboard(SmsCommandActivity.this);

                // Editing replaces the set at its original index. A new set is appended to the
                // end.
                if (parentPosition != -1) {
                    smsCollections.set(parentPosition, smsCollection);
                } else {
                    smsCollections.add(smsCollection);
                }

                preferences.edit().putString("sms_collection_" +
                                preferences.getString("pref_lgt_login", ""),
                        new Gson().toJson(smsCollections)).commit();

                finish();
            }
        });

        cancelButton.setOnClickListener(view -> {
            Commons.hideKeyboard(SmsCommandActivity.this);
            finish();
        });

        // These watchers keep the set's name and description in step with the fields on every
        // keystroke, which is what lets onBackPressed's equals check notice typed changes. Typing
        // also clears the name error.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nameLayout.setError("");
                smsCollection.setName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        descText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                smsCollection.setDescription(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The keyboard is hidden only when the card is not yet visible. Once the slide animation
        // ends, the card's current text becomes the baseline that onBackPressed compares against.
        addButton.setOnClickListener(view -> {
            if (addCard.getVisibility() != View.VISIBLE) {
                Commons.hideKeyboard(this);
            }

            Commons.animationSlideBottom(addCard, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tempSmsName = smsNameText.getText().toString();
                    tempSmsCmd = smsCmdText.getText().toString();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        // The menu listener is set again each time the popup opens, and each call replaces the
        // previous one. Both branches parse the stored device list again and refill deviceInfo in
        // place so TrackerAdapter sees the new rows, and they store the choice in "popup_sms".
        sortButton.setOnClickListener(view -> {
            popup.show();

            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == 0) {
                    popup.getMenu().getItem(0).setChecked(true);
                    popup.getMenu().getItem(1).setChecked(false);
                    preferences.edit().putInt("popup_sms", 0).commit();

                    // Model mode applies the same filter as onCreate, then sorts by model and
                    // inserts group rows.
                    try {
                        ArrayList<Commons.DeviceInfo> tempDeviceInfo = Commons.ParseDevices(SmsCommandActivity.this,
                                preferences.getString("pref_devices_list", ""), true);

                        if (tempDeviceInfo != null) {
                            deviceInfo.clear();
                            deviceInfo.addAll(tempDeviceInfo);

                            if (deviceInfo.size() != 0) {
                                for (int i = deviceInfo.size() - 1; i >= 0; i--) {
                                    deviceInfo.get(i).setGroupId(0);

                                    if (!deviceInfo.get(i).GetUsername().equals(getString(R.string.mydevice)) &&
                                            deviceInfo.get(i).getPhone().length() == 0) {
                                        deviceInfo.remove(i);
                                    }
                                }

                                Collections.sort(deviceInfo, new ModelUpComp());

                                if (Commons.addGroups(deviceInfo, (childItem, groupItem) -> {
                                    if (smsCollection.isTrackerAssigned(childItem.GetHideCode())) {
                                        groupItem.setEnable(true);
                                    }
                                }) == 0) {
                                    nofreeText.setVisibility(View.VISIBLE);
                                }

                            }

                            trackerAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unsorted mode applies only the filter, so every row is a device row and no group
                // header is shown.
                if (item.getItemId() == 1) {
                    preferences.edit().putInt("popup_sms", 1).commit();
                    popup.getMenu().getItem(0).setChecked(false);
                    popup.getMenu().getItem(1).setChecked(true);

                    try {
                        ArrayList<Commons.DeviceInfo> tempDeviceInfo = Commons.ParseDevices(SmsCommandActivity.this,
                                preferences.getString("pref_devices_list", ""), true);

                        if (tempDeviceInfo != null) {
                            deviceInfo.clear();
                            deviceInfo.addAll(tempDeviceInfo);

                            if (deviceInfo.size() != 0) {

                                for (int i = deviceInfo.size() - 1; i >= 0; i--) {
                                    deviceInfo.get(i).setGroupId(0);

                                    if (!deviceInfo.get(i).GetUsername().equals(getString(R.string.mydevice))
                                            && deviceInfo.get(i).getPhone().length() == 0) {
                                        deviceInfo.remove(i);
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

        // Resetting editPosition makes the next apply add a new command. The card is hidden and
        // its fields are cleared only after the slide animation ends.
        smsCancelButton.setOnClickListener(view -> {
            editPosition = -1;
            Commons.animationSlideTop(addCard, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addCard.clearAnimation();
                    addCard.setVisibility(View.INVISIBLE);
                    smsCmdText.setText("");
                    smsNameText.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        // The command text must not be blank, but the name may be empty; the list row then shows a
        // placeholder. With editPosition at -1 the command is appended, otherwise the command at
        // that index is replaced and editPosition is reset.
        smsApplyButton.setOnClickListener(view -> {
            if (smsCmdText.getText().toString().trim().length() == 0) {
                smsCmdLayout.setError(getString(R.string.sms_name_empty));
            } else {
                if (editPosition == -1) {
                    smsCollection.addSms(new SmsSet(smsNameText.getText().toString(),
                            smsCmdText.getText().toString()));
                } else {
                    smsCollection.setSms(editPosition, new SmsSet(smsNameText.getText().toString(),
                            smsCmdText.getText().toString()));
                    editPosition = -1;
                }
                smsCmdText.setText("");
                smsNameText.setText("");
                adapter.notifyDataSetChanged();

                // This only hides the empty text. An empty list cannot occur here because a
                // command was just added or replaced.
                if (smsCollection.getSmsCount() != 0) {
                    noDataText.setVisibility(View.GONE);
                }

                Commons.animationSlideTop(addCard, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addCard.clearAnimation();
                        addCard.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        });

        smsCmdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                smsCmdLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Slides the device panel into view. Back navigation slides it down again.
        trackerButton.setOnClickListener(view -> {
            Commons.animationSlideUp(freeTrackerLayout);
        });

        // When the screen is opened for device selection, the device panel is shown straight away
        // without the slide animation.
        if (deviceSelect) {
            freeTrackerLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("sms_card", addCard.getVisibility());
        outState.putInt("tracker_card", freeTrackerLayout.getVisibility());
        outState.putString("collection", new Gson().toJson(smsCollection));
        outState.putString("oldcollection", new Gson().toJson(oldCollection));
        outState.putInt("popup", popup.getMenu().getItem(0).isChecked() ? 0 : 1);

        outState.putString("smsname",tempSmsName);
        outState.putString("smscmd",tempSmsCmd);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar title is set each time the activity resumes.
        toolbar.setTitle(R.string.sms_command_title);

    }

    /**
     * Lists the set's commands. Tapping a card loads the command into the editing card for
     * replacement, and the more button deletes it.
     */
    private class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> {
        private ArrayList<SmsSet> list;

        public SmsAdapter(ArrayList<SmsSet> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.sms_cmd_item_layout, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // An empty name is shown with a placeholder string. The command text is always shown
            // as the second line.
            if (list.get(i).getName().length() == 0) {
                viewHolder.nameText.setText(R.string.signalling_without_name);
            } else {
                viewHolder.nameText.setText(list.get(i).getName());
            }

            viewHolder.descText.setText(list.get(i).getCommand());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Only replaces the reference. The caller must notify the adapter for the list to redraw.
         */
        public void setList(ArrayList<SmsSet> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView descText, nameText;
            private ImageView menuButton;
            private CardView cv;
            private ImageView icon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                descText = itemView.findViewById(R.id.desc_text);
                nameText = itemView.findViewById(R.id.name_text);
                menuButton = itemView.findViewById(R.id.more_button);
                cv = itemView.findViewById(R.id.sms_card);
                icon = itemView.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or laid out, and such taps are ignored.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            // The tapped command fills the card, and its values become the
                            // baseline. editPosition makes the next apply replace this entry
                            // instead of appending.
                            smsNameText.setText(list.get(position).getName());
                            smsCmdText.setText(list.get(position).getCommand());

                            tempSmsName = smsNameText.getText().toString();
                            tempSmsCmd = smsCmdText.getText().toString();
                            editPosition = position;

                            Commons.animationSlideBottom(addCard, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            // Deletion happens at once, without confirmation. Removing the last
                            // item shows the empty-state text again.
                            list.remove(position);

                            notifyDataSetChanged();

                            if (list.size() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows device rows and model group rows, each with a checkbox. Checking a row assigns its
     * tracker, or all trackers of that model, to the set being edited.
     */
    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {
        private ArrayList<Commons.DeviceInfo> list;
        // Trackers already bound to another SMS set
        private Set<String> assigned = new HashSet<>();

        public TrackerAdapter(ArrayList<Commons.DeviceInfo> data) {

            this.list = data;

            // For each device, the loop looks for any stored set that holds its code while the set
            // being edited does not, and records it on the first match. Example: device X is in
            // set 0 and set 1 is being edited without X, so X is added and drawn greyed out.
            for (Commons.DeviceInfo device : list) {
                for (SmsCollection smsCollection : smsCollections) {
                    if (smsCollection.getAssignedTrackers().contains(device.GetHideCode()) &&
                            !SmsCommandActivity.this.smsCollection.isTrackerAssigned(device.GetHideCode())) {
                        assigned.add(device.GetHideCode());

                        break;
                    }
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.device_tracker_item, viewGroup, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Group rows show only their name on the popup background, and their checkbox mirrors
            // isEnable.
            viewHolder.nameText.setText(list.get(i).GetDeviceName());

            if (list.get(i).getGroupId() > 0) {
                viewHolder.modelText.setVisibility(View.GONE);
                viewHolder.imeiText.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.cardView.setCardBackgroundColor(
                        SmsCommandActivity.this.getResources().getColor(R.color.popupColor));

                if (list.get(i).isEnable()) {
                    viewHolder.showCheck.setChecked(true);
                } else {
                    viewHolder.showCheck.setChecked(false);
                }
            } else {
                viewHolder.modelText.setVisibility(View.VISIBLE);
                viewHolder.imeiText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.showCheck.setVisibility(View.VISIBLE);

                // Device rows are greyed out, with a grey icon and subtitle colour, when another
                // set owns the tracker and this set does not. Otherwise they get a green icon and
                // the header colour. The checkbox mirrors whether this set holds the tracker, and
                // the status line is filled but then hidden.
                if (assigned.contains(list.get(i).GetHideCode()) &&
                        !smsCollection.isTrackerAssigned(list.get(i).GetHideCode())) {
                    viewHolder.icon.setImageResource(markerFactory.getIcon(list.get(i).GetHideCode(),
                            MarkerFactory.TYPE_ICON_GREY));


                    viewHolder.nameText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorSubtitle));
                    viewHolder.modelText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorSubtitle));
                    viewHolder.imeiText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorSubtitle));
                    viewHolder.statusText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorSubtitle));
                } else {
                    viewHolder.icon.setImageResource(markerFactory.getIcon(list.get(i).GetHideCode(),
                            MarkerFactory.TYPE_ICON_GREEN));

                    viewHolder.nameText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorNavHeader));
                    viewHolder.modelText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorNavHeader));
                    viewHolder.imeiText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorNavHeader));
                    viewHolder.statusText.setTextColor(SmsCommandActivity.this.getResources()
                            .getColor(R.color.colorNavHeader));
                }

                viewHolder.cardView.setCardBackgroundColor(
                        SmsCommandActivity.this.getResources().getColor(com.lgt.updater.R.color.colorWhite));

                viewHolder.modelText.setText(list.get(i).GetModel());
                viewHolder.imeiText.setText(list.get(i).getImei());
                viewHolder.statusText.setText(list.get(i).GetDeviceName());

                if (smsCollection.getAssignedTrackers().contains(list.get(i).GetHideCode())) {
                    viewHolder.showCheck.setChecked(true);
                } else {
                    viewHolder.showCheck.setChecked(false);
                }

                viewHolder.statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Like SmsAdapter.setList, this only swaps the reference, so the caller must notify the
         * adapter.
         */
        public void setList(ArrayList<Commons.DeviceInfo> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, modelText, imeiText, statusText;
            private ImageView icon;
            private CheckBox showCheck;
            private CardView cardView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.name_text);
                modelText = itemView.findViewById(R.id.model_text);
                imeiText = itemView.findViewById(R.id.imei_text);
                statusText = itemView.findViewById(R.id.status_text);

                icon = itemView.findViewById(R.id.icon_image);
                showCheck = itemView.findViewById(R.id.show_item_checkbox);

                cardView = itemView.findViewById(R.id.tracker_recycle);

                // setChecked alone does not fire the checkbox's click listener. callOnClick runs
                // it, so tapping the card behaves the same as tapping the checkbox.
                cardView.setOnClickListener(view -> {
                    showCheck.setChecked(!showCheck.isChecked());
                    showCheck.callOnClick();
                });

                // isChecked is read after the toggle, so it holds the new state the user asked
                // for.
                showCheck.setOnClickListener(view -> {
                    int position = getAdapterPosition();
                    boolean isChecked = showCheck.isChecked();

                    if (position != RecyclerView.NO_POSITION) {
                        // On a group row the new state is applied to every device of the model
                        // named by the group row's device name.
                        if (list.get(position).getGroupId() > 0) {
                            String model = list.get(position).GetDeviceName();
                            list.get(position).setEnable(isChecked);

                            int coutner = 0;
                            for (int j = 0; j < deviceInfo.size(); j++) {
                                // Because && binds tighter than ||, a device matches when it is
                                // not in assigned, or is in assigned but also held by this set,
                                // and its model equals the group's model. Example: a group with
                                // three devices, one of them owned only by another set: checking
                                // adds the other two, and each changed row is redrawn.
                                if (
                                        ((!assigned.contains(deviceInfo.get(j).GetHideCode())) ||
                                                (assigned.contains(deviceInfo.get(j).GetHideCode())) &&
                                                        (smsCollection.isTrackerAssigned(deviceInfo.get(j).GetHideCode())))
                                                && deviceInfo.get(j).GetModel() != null
                                                && deviceInfo.get(j).GetModel().equals(model)) {
                                    if (isChecked)
                                        smsCollection.addTracker(
                                                deviceInfo.get(j).GetHideCode());
                                    else
                                        smsCollection.removeTracker(
                                                deviceInfo.get(j).GetHideCode());

                                    notifyItemChanged(j);

                                    coutner++;
                                }
                            }

                            // If no device matched, the group checkbox is unchecked again, so a
                            // group whose devices all belong to other sets cannot stay checked.
                            if (coutner == 0)
                                showCheck.setChecked(false);

                            trackerCountText.setText(smsCollection.getTrackersCount()
                                    + "/" + Commons.getMyTrackersCount(getApplicationContext(), deviceInfo));
                        } else {
                            // Before adding a single tracker, every stored set except the one
                            // being edited (index parentPosition) is checked for it. On a conflict
                            // the checkbox is reverted and a dialog offers to move the tracker,
                            // and the return skips the add below.
                            if (isChecked) {
                                if (smsCollections != null) {
                                    if (smsCollections.size() != 0) {
                                        int s = 0;

                                        for (SmsCollection smsCollection : smsCollections) {
                                            int index = s++;
                                            boolean currentSms = parentPosition != -1 && parentPosition == index;

                                            if (!currentSms && smsCollection.isTrackerAssigned(list.get(position).GetHideCode())) {
                                                showCheck.setChecked(false);

                                                final int assignedIndex = s - 1;
                                                new AlertDialog.Builder(SmsCommandActivity.this)
                                                        .setTitle(R.string.warning_title)
                                                        .setMessage(getString(R.string.tracker_alredy_added, smsCollection.getName()))
                                                        .setPositiveButton(R.string.unset_button, (dialog, which) -> {
                                                            // The "unset" button moves the tracker. It is
                                                            // removed from the other set in memory only, and
                                                            // that change is stored only when save writes the
                                                            // whole list. It is also removed from assigned so
                                                            // the row stops drawing grey, then added to this
                                                            // set.
                                                            smsCollections.get(assignedIndex).getAssignedTrackers().remove(list.get(position).GetHideCode());
                                                            assigned.remove(list.get(position).GetHideCode());
                                                            SmsCommandActivity.this.smsCollection.addTracker(list.get(position).GetHideCode());
                                                            showCheck.setChecked(true);
                                                            notifyItemChanged(position);
                                                        })
                                                        .setNegativeButton(com.lgt.updater.R.string.cancel, null)
                                                        .show();
                                                return;
                                            }
                                        }
                                    }
                                }

                                // No other set holds the tracker, so it is added. Unchecking
                                // removes it.
                                smsCollection.addTracker(list.get(position).GetHideCode());

                            } else {
                                smsCollection.removeTracker(list.get(position).GetHideCode());
                            }

                            // Keeps the model's group row in line with the device that just
                            // changed.
                            setGroupChecked(list.get(position));

                            trackerCountText.setText(smsCollection.getTrackersCount()
                                    + "/" + Commons.getMyTrackersCount(getApplicationContext(), deviceInfo));
                        }
                    }
                });

                showCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    }
                });
            }
        }
    }

    /**
     * Looks for the group row whose name equals info's model and decides whether any device of
     * that model is in the current set. The group row is updated and redrawn only when its enable
     * state differs. Because the loop stops at the first assigned device, the group row is found
     * only if it comes before that device in deviceInfo. In unsorted mode there are no group rows,
     * so nothing changes.
     */
    private void setGroupChecked(Commons.DeviceInfo info) {
        boolean value = false;
        Commons.DeviceInfo itemGroup = null;
        int pos = 0;

        if (info != null && deviceInfo != null) {
            int i = 0;
            for (Commons.DeviceInfo item : deviceInfo) {
                // A group row is recognised by a group id above 0 and a device name equal to the
                // model. When several rows match, the last one seen before the loop stops is used.
                if (item.getGroupId() > 0 && item.GetDeviceName().equals(info.GetModel())) {
                    itemGroup = item;
                    pos = i;
                }

                if (item.getGroupId() == 0 && item.GetModel().equals(info.GetModel())) {
                    if (smsCollection.isTrackerAssigned(item.GetHideCode())) {
                        value = true;
                        break;
                    }
                }

                i++;
            }
        }

        // Example: the last assigned device of model M is unchecked. value stays false while the
        // group row is enabled, so the row is disabled and redrawn.
        if (itemGroup != null && itemGroup.isEnable() != value) {
            itemGroup.setEnable(value);
            trackerAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Order of checks: in device-select mode back runs save, which still requires a name. An open
     * device panel slides down, and an open command card closes directly if its text matches the
     * baseline, otherwise a dialog asks first. Only then is the screen left, directly if the set
     * equals its snapshot, otherwise after a warning.
     */
    @Override
    public void onBackPressed() {
        if (deviceSelect) {
            saveButton.callOnClick();
        } else if (freeTrackerLayout.getVisibility() == View.VISIBLE) {
            Commons.animationSlideDown(freeTrackerLayout);
        } else if (addCard.getVisibility() == View.VISIBLE) {
            if (tempSmsName.equals(smsNameText.getText().toString()) &&
                    tempSmsCmd.equals(smsCmdText.getText().toString())) {
                smsCancelButton.callOnClick();
            } else {
                showNoSaveDialog(SMS_COMMAND);
            }
        }else if (smsCollection.equals(oldCollection)) {
            super.onBackPressed();
        } else {
            showNoSaveDialog(SMS_SET);
        }
    }

    /**
     * "Yes" discards: for SMS_SET the activity finishes with the canceled result, and for
     * SMS_COMMAND the cancel button's handler closes and clears the card. "No" just dismisses the
     * dialog.
     */
    private void showNoSaveDialog(final int type) {
        String message = "";

        switch (type) {
            case SMS_COMMAND:
                message = getString(R.string.sms_command_not_saved);
                break;
            case SMS_SET:
                message = getString(R.string.sms_set_not_saved);
                break;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.warning_title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (type == SMS_SET) {
                        finish();
                    } else {
                        smsCancelButton.callOnClick();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Orders devices by model using String.compareTo, which compares character codes, so capital
     * letters sort before lowercase ones. This puts devices of the same model next to each other
     * before group rows are inserted.
     */
    public static class ModelUpComp implements Comparator<Commons.DeviceInfo> {
        @Override
        public int compare(Commons.DeviceInfo studentA, Commons.DeviceInfo studentB) {
            return studentA.GetModel().compareTo(studentB.GetModel());
        }
    }
}
