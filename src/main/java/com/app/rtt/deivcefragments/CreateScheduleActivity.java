/*
 * Lets the user create or edit one schedule: a name, seven day check boxes, an enable flag and a
 * list of time events. For editing, the caller passes the edited schedule as "event" and the
 * baseline as "oldevent" (both JSON), plus a "position". Without these extras a blank schedule is
 * used. Name, check box and event fields that differ from the baseline are drawn in the changed
 * color. Rows with no baseline entry get the changed background. Save turns the screen state back
 * into the schedule and returns it as JSON under "data" with the same position. Cancel returns
 * RESULT_CANCELED with no data.
 */
package com.app.rtt.deivcefragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateScheduleActivity extends AppCompatActivity {

    private ImageButton addButton;
    private CheckBox day1, day2, day3,day4, day5, day6, day7;
    private TextInputEditText nameEdit;

    private EventAdapter adapter;
    /**
     * Holds the schedule being edited. Its times are replaced by eventsList on save, so eventsList
     * is the list that counts.
     */
    private RttConfig.Schedule.Schedules schedule;
    /**
     * Stays -1 for a new schedule. It is returned unchanged in the result so the caller can tell
     * which entry was edited.
     */
    private int position = -1;

    /**
     * Backs the adapter directly (the adapter keeps this same reference). Adding, deleting and
     * editing rows change it in place, and onSaveInstanceState serialises it.
     */
    private ArrayList<RttConfig.Schedule.Schedules.Times> eventsList;
    // original times, used to mark changed items
    private ArrayList<RttConfig.Schedule.Schedules.Times> oldlist;
    /**
     * Baseline that every changed-color comparison in this screen is made against.
     */
    private RttConfig.Schedule.Schedules loadSchedule;
    private CheckBox enableCheck;
    private TextView noItem;
    private Button saveButton, cancelButton;
    private TextInputLayout nameLayout;
    private RecyclerView eventRV;
    private Toolbar toolbar;

    /**
     * Shared by the enable box and all seven day boxes, so each toggle recolors just the box that
     * changed.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setCheckedColor(buttonView,isChecked);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);
        setContentView(R.layout.create_schedule_layout);
        noItem = findViewById(R.id.no_items_text);
        eventRV = findViewById(R.id.rv_times);
        day1 = findViewById(R.id.check1);
        day2 = findViewById(R.id.check2);
        day3 = findViewById(R.id.check3);
        day4 = findViewById(R.id.check4);
        day5 = findViewById(R.id.check5);
        day6 = findViewById(R.id.check6);
        day7 = findViewById(R.id.check7);
        enableCheck = findViewById(R.id.enable_check);
        nameEdit = findViewById(R.id.name_edit);
        addButton = findViewById(R.id.add_button);
        saveButton = findViewById(R.id.save_button);
        cancelButton = findViewById(com.lgt.updater.R.id.cancel_button);
        nameLayout =  findViewById(R.id.name_layout);
        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // if incoming intent has data then is for editing ...
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        // Editing mode needs both extras. With only one of them present, the screen falls back to
        // a blank schedule.
        if (bundle != null && bundle.containsKey("event") && bundle.containsKey("oldevent")) {
            schedule = new Gson().fromJson(bundle.getString("event"),
                    RttConfig.Schedule.Schedules.class);
            loadSchedule = new Gson().fromJson(bundle.getString("oldevent"),
                    RttConfig.Schedule.Schedules.class);
            // The days string holds one '0' or '1' per day, and index 0 maps to check1. For
            // example, "1100000" checks day1 and day2 only.
            if (schedule.getDays() != null){
                char[] chars = schedule.getDays().toCharArray();
                day1.setChecked(chars[0] == '1');
                day2.setChecked(chars[1] == '1');
                day3.setChecked(chars[2] == '1');
                day4.setChecked(chars[3] == '1');
                day5.setChecked(chars[4] == '1');
                day6.setChecked(chars[5] == '1');
                day7.setChecked(chars[6] == '1');
            }
            if(schedule.getName() != null)
                nameEdit.setText(schedule.getName());

            // Status 0 means enabled, so the box is checked only for 0. Save writes the reverse
            // mapping: checked gives 0 and unchecked gives 1.
            if(schedule.getStatus() != null)
                enableCheck.setChecked(schedule.getStatus() == 0);
            position = bundle.getInt("position");
        } else {
            schedule = new RttConfig.Schedule.Schedules();
            loadSchedule = new RttConfig.Schedule.Schedules();
        }

        // On a fresh start the rows come from the schedule's times. After recreation both lists
        // are restored from the JSON saved in onSaveInstanceState. The schedule objects themselves
        // are always re-read from the intent.
        if (savedInstanceState == null) {
            eventsList =  new ArrayList<>();
            if(schedule.getTimes() != null)
                eventsList.addAll(schedule.getTimes());
            oldlist = new ArrayList<>();
            if(loadSchedule != null)
                oldlist.addAll(loadSchedule.getTimes());
            else {
                for (RttConfig.Schedule.Schedules.Times item : eventsList) {
                    oldlist.add((RttConfig.Schedule.Schedules.Times) item.clone());
                }
            }
        } else {
            // The TypeToken keeps the element type, so Gson rebuilds Times objects rather than
            // generic maps.
            eventsList = new Gson().fromJson(savedInstanceState.getString("list"),
                    new TypeToken<ArrayList<RttConfig.Schedule.Schedules.Times>>() {
                    }.getType());
            oldlist = new Gson().fromJson(savedInstanceState.getString("oldlist"),
                    new TypeToken<ArrayList<RttConfig.Schedule.Schedules.Times>>() {
                    }.getType());
        }

        // The empty-list text is only ever hidden here. Adding a row hides it, and deleting the
        // last row shows it again.
        if(eventsList.size() != 0)
            noItem.setVisibility(View.GONE);
        eventRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new EventAdapter(eventsList);
        eventRV.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows start with event code 3000, status 0 (enabled) and an empty time. Save
                // drops any row whose time is still empty.
                RttConfig.Schedule.Schedules.Times event = new RttConfig.Schedule.Schedules.Times();
                event.setEvent(3000);
                event.setStatus(0);
                event.setTime("");
                // The new row is added to the schedule's times and to eventsList as separate
                // lists. The save click then replaces the schedule's times with eventsList anyway.
                if (schedule.getTimes() == null)
                    schedule.setTimes(new ArrayList<RttConfig.Schedule.Schedules.Times>());
                schedule.getTimes().add(event);
                eventsList.add(event);

                adapter.notifyItemInserted(eventsList.size() - 1);
                eventRV.scrollToPosition(eventsList.size() - 1);
                noItem.setVisibility(View.GONE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name stops the save and shows an error. The text
                // watcher clears that error on the next edit.
                if(nameEdit.getText().toString().trim().length() == 0) {
                    nameLayout.setErrorEnabled(true);
                    nameLayout.setError(getString(R.string.add_param_id_error));
                    return;
                }

                // Walks backwards so that removing index i does not shift any index still to be
                // visited. For example, with times ["", "08:00", ""] it removes index 2 and then
                // index 0, leaving ["08:00"].
                for(int i = eventsList.size() - 1; i >= 0; i--) {
                    if (eventsList.get(i).getTime().equals(""))
                        eventsList.remove(i);
                }
                schedule.setTimes(eventsList);
                schedule.setName(nameEdit.getText().toString());
                // Rebuilds the seven-character days string in the same order it is read in
                // onCreate: day1 first, day7 last.
                StringBuilder builder = new StringBuilder();
                builder.append(day1.isChecked() ? "1" : "0");
                builder.append(day2.isChecked() ? "1" : "0");
                builder.append(day3.isChecked() ? "1" : "0");
                builder.append(day4.isChecked() ? "1" : "0");
                builder.append(day5.isChecked() ? "1" : "0");
                builder.append(day6.isChecked() ? "1" : "0");
                builder.append(day7.isChecked() ? "1" : "0");

                schedule.setDays(builder.toString());
                schedule.setStatus(enableCheck.isChecked() ? 0 : 1);

                Intent intent = new Intent();
                // The caller receives the whole schedule as JSON. The row position travels back
                // with it so the caller can put it in place.
                intent.putExtra("data", new Gson().toJson(schedule));
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke recolors the name against the baseline and clears any "empty
                // name" error left by a failed save.
                setTextColor(s.toString());
                nameLayout.setError("");
                nameLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nameEdit.clearFocus();
                }
                // Returning false lets the default Done handling still run after focus is cleared.
                return false;
            }
        });

        // Listeners are attached after the boxes are filled from the intent, so the setChecked
        // calls in onCreate do not trigger recoloring.
        enableCheck.setOnCheckedChangeListener(checkListener);
        day1.setOnCheckedChangeListener(checkListener);
        day2.setOnCheckedChangeListener(checkListener);
        day3.setOnCheckedChangeListener(checkListener);
        day4.setOnCheckedChangeListener(checkListener);
        day5.setOnCheckedChangeListener(checkListener);
        day6.setOnCheckedChangeListener(checkListener);
        day7.setOnCheckedChangeListener(checkListener);

        // Gives the initial colors once, since the listeners attached above only react to later
        // changes.
        setTextColor(nameEdit.getText().toString());
        setCheckButtonsColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.set_event_title));
    }

    private void setTextColor(String value) {
        // Compares case-insensitively, so changing only letter case does not count as a change. If
        // the baseline has no name, equalsIgnoreCase(null) is false and any text shows the changed
        // color.
        if (!(value.equalsIgnoreCase((loadSchedule.getName()))))
            nameEdit.setTextColor(getResources().getColor(R.color.colorChanged));
        else
            nameEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setCheckButtonsColor() {
        setCheckedColor(enableCheck,enableCheck.isChecked());
        setCheckedColor(day1,day1.isChecked());
        setCheckedColor(day2,day2.isChecked());
        setCheckedColor(day3,day3.isChecked());
        setCheckedColor(day4,day4.isChecked());
        setCheckedColor(day5,day5.isChecked());
        setCheckedColor(day6,day6.isChecked());
        setCheckedColor(day7,day7.isChecked());
    }
    /**
     * Works out the baseline value for the given box and colors it as changed when the current
     * state differs. The enable box's baseline is status 0. For check1 to check7 it is the
     * matching character of the baseline days string. Any other id leaves the baseline at false.
     */
    private void setCheckedColor(CompoundButton compoundButton, boolean isChecked) {
        char[] chars = loadSchedule.getDays().toCharArray();
        boolean result = (compoundButton.getId() == R.id.enable_check && loadSchedule.getStatus() == 0);
        result = (compoundButton.getId() == R.id.check1 ? chars[0] == '1' : result);
        result = (compoundButton.getId() == R.id.check2 ? chars[1] == '1' : result);
        result = (compoundButton.getId() == R.id.check3 ? chars[2] == '1' : result);
        result = (compoundButton.getId() == R.id.check4 ? chars[3] == '1' : result);
        result = (compoundButton.getId() == R.id.check5 ? chars[4] == '1' : result);
        result = (compoundButton.getId() == R.id.check6 ? chars[5] == '1' : result);
        result = (compoundButton.getId() == R.id.check7 ? chars[6] == '1' : result);

        // For example, with baseline days "1000000", unchecking day1 compares true with false and
        // turns it the changed color. Checking it again restores the primary color.
        if (  result != isChecked)
            compoundButton.setTextColor(getResources().getColor(R.color.colorChanged));
        else
            compoundButton.setTextColor(getResources().getColor(R.color.colorPrimary));

    }
    /**
     * Only the two lists are kept here. Name, check boxes and schedule objects are rebuilt from
     * the intent and the views on recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("oldlist",new Gson().toJson(oldlist));
        outState.putString("list",new Gson().toJson(eventsList));
    }

    /**
     * Draws one row per Times entry. It writes spinner, check box and time-picker edits straight
     * back into the shared list, comparing each row by index against oldlist.
     */
    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
        private ArrayList<RttConfig.Schedule.Schedules.Times> list;
        private ArrayList<Commons.ScheduleItem> actions;

        /**
         * Maps an event code to its index in the spinner's actions list. An unknown code falls
         * back to index 0. For example, with codes [5, 7], code 7 gives 1 and code 9 gives 0.
         */
        private int getActionPosition(int action) {
            int position = 0;
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i).getCode() == action) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        /**
         * One calendar is shared by every row. The time picker therefore opens at the last time
         * picked in any row, or at the current time before any pick.
         */
        private Calendar dateAndTime = Calendar.getInstance();

        public EventAdapter(ArrayList<RttConfig.Schedule.Schedules.Times> parameters) {
            this.list = parameters;
            this.actions = Commons.getScheduleActionsArray(getApplicationContext());
        }

        /**
         * Reverse of getActionPosition: turns a spinner index back into the stored event code.
         */
        private int getAction(int position) {
            return actions.get(position).getCode();
        }

        @Override
        public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_item_layout, parent, false);
            EventAdapter.ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(EventAdapter.ViewHolder viewHolder, int position) {
            // Rows are filled from the model. setChecked and setSelection here can fire the row
            // listeners below, which write the same values back into the list.
            viewHolder.timeEdit.setText(list.get(position).getTime());
            viewHolder.eventSpinner.
                    setSelection(getActionPosition(list.get(position).getEvent()));
            viewHolder.enableCheck.setChecked(list.get(position).getStatus() == 0);

            // The baseline is matched by index, not by identity. After a deletion, later rows are
            // compared with the baseline entry now at their index. Rows at or past oldlist.size()
            // have no baseline and get the changed background instead.
            if (position < oldlist.size()) {
                if ( ( (!(oldlist.get(position).getTime().
                        equals(viewHolder.timeEdit.getText().toString())))  )) {
                    viewHolder.timeEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                } else {
                    viewHolder.timeEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                viewHolder.cv.setBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));

                // Integer compareTo is used because status and event are boxed values. A result
                // other than 0 means the row differs from its baseline.
                if (oldlist.get(position).getStatus().compareTo(list.get(position).getStatus()) != 0)
                    viewHolder.enableCheck.setTextColor(getResources().getColor(R.color.colorChanged));
                else
                    viewHolder.enableCheck.setTextColor(getResources().getColor(R.color.colorPrimary));

                // The spinner's selected view may not be laid out yet during binding. In that case
                // the color is left for onItemSelected to set.
                if (oldlist.get(position).getEvent().compareTo(list.get(position).getEvent()) != 0) {
                    if(viewHolder.eventSpinner.getSelectedView() != null)
                        ((TextView)viewHolder.eventSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorChanged));
                } else {
                    if(viewHolder.eventSpinner.getSelectedView() != null)
                        ((TextView)viewHolder.eventSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimary));
                }


            } else {
                viewHolder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<RttConfig.Schedule.Schedules.Times> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextInputEditText timeEdit;
            private ImageView delButton;
            private AppCompatSpinner eventSpinner;
            private CheckBox enableCheck;
            private RelativeLayout cv;
            /**
             * Opens a 24-hour picker seeded from the shared calendar. The chosen time is stored
             * into the row at the position captured when the dialog opened.
             */
            public void setTime(View view, final int position) {
                new TimePickerDialog(CreateScheduleActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {
                                // Only hour and minute are set, so the date part of the shared
                                // calendar stays as it was.
                                dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                dateAndTime.set(Calendar.MINUTE, minute);
                                setInitialDateTime(position);
                            }
                        },
                        dateAndTime.get(Calendar.HOUR_OF_DAY),
                        dateAndTime.get(Calendar.MINUTE), true)
                        .show();
            }

            private void setInitialDateTime(int position) {
                timeEdit.setText(
                        DateUtils.formatDateTime(getApplicationContext(),
                                dateAndTime.getTimeInMillis(),
                                DateUtils.FORMAT_SHOW_TIME));
                // The stored time is the text as formatted by DateUtils with FORMAT_SHOW_TIME, so
                // its exact form depends on the device's locale and clock settings.
                list.get(position).setTime(timeEdit.getText().toString());

                // Rows without a baseline entry keep their default text color. Their changed state
                // is already shown by the background.
                if (position < oldlist.size()) {
                    if ((!(oldlist.get(position).getTime().
                            equals(timeEdit.getText().toString()))))
                        timeEdit.setTextColor(getResources().getColor(R.color.colorChanged));
                    else
                        timeEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            public ViewHolder(View itemView) {
                super(itemView);
                timeEdit = itemView.findViewById(R.id.time_edit);
                delButton = itemView.findViewById(R.id.del_button);
                eventSpinner = itemView.findViewById(R.id.event_spinner);
                enableCheck = itemView.findViewById(R.id.enable_check);
                cv = itemView.findViewById(R.id.item_layout);

                delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can be NO_POSITION while a removal or layout is
                        // pending. The check skips clicks that arrive in that state.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            list.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Once the last row is removed, the empty-list text is shown after a
                            // 200 ms delay rather than at once.
                            if(list.size() == 0)
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        noItem.setVisibility(View.VISIBLE);
                                    }
                                }, 200);
                        }
                    }
                });

                enableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            // Keeps the model in step with the box, using status 0 for checked and
                            // 1 for unchecked, then recolors only this box.
                            list.get(position).setStatus(isChecked ? 0 : 1);

                            if (position < oldlist.size()) {
                                if (oldlist.get(position).getStatus().compareTo(list.get(position).getStatus()) != 0)
                                    enableCheck.setTextColor(getResources().getColor(R.color.colorChanged));
                                else
                                    enableCheck.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        }
                    }
                });

                eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION) {
                            // Stores the action code for the chosen index, not the index itself.
                            // Child 0 of the spinner is the view showing the current selection,
                            // and it is recolored only when it already exists.
                            list.get(position).setEvent(getAction(pos));

                            if (position < oldlist.size() && parent.getChildAt(0) != null) {
                                if (oldlist.get(position).getEvent().compareTo(list.get(position).getEvent()) != 0) {
                                    ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorChanged));
                                } else {
                                    ((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                timeEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The time field opens the picker on click and is not typed into. The
                        // position is read at click time so the picker writes to the row currently
                        // shown.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION)
                            setTime(v, position);
                    }
                });
            }
        }
    }
}
