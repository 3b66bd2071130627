package com.app.rtt.viewer;
import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.lib.customtools.CustomTools;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.osmdroid.tileprovider.IRegisterReceiver;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private TrackPath.TrackParams trackParams;

    private int size;
    private int tarifType;

    private ProgressBar progress;

    private void initParamsDialogLayout(View modal, final View.OnClickListener listener) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        final RadioGroup periodGroup = (RadioGroup) modal.findViewById(R.id.period_group);
        final RadioButton periodBtn = (RadioButton) modal.findViewById(R.id.period_btn);
        final RadioButton multiBtn = (RadioButton) modal.findViewById(R.id.multipe_btn);
        if (trackParams.getPeriod() == 1)
            periodBtn.setChecked(true);
        else
            multiBtn.setChecked(true);
        final TextView dateText = (TextView) modal.findViewById(R.id.date_text);
        String str;
        if (trackParams.getPeriod() == 1) {
            str = trackParams.getDateToInterval();
        } else {
            str = trackParams.getDateToString();
        }
        dateText.setText(str);
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == R.id.period_btn) {
                    trackParams.setPeriod(1);
                    String str = dateText.getText().toString();
                    str = str.replace("...", "-");
                    dateText.setText(str);
                } else {
                    trackParams.setPeriod(2);
                    String str = dateText.getText().toString();
                    str = str.replace("-", "...");
                    dateText.setText(str);
                }
            }
        });
        final Button btnAccept = (Button) modal.findViewById(R.id.save_track_button);
        btnAccept.setOnClickListener(listener);
        final TextView fromTime = (TextView) modal.findViewById(R.id.track_time_from);
        final TextView toTime = (TextView) modal.findViewById(R.id.track_time_to);
        fromTime.setText(getString(R.string.track_time_from_hint) + " " + trackParams.getTimeFrom());
        toTime.setText(getString(R.string.track_time_to_hint) + " " + trackParams.getTimeTo());
        View.OnClickListener timeListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int hour;
                int minut;
                hour = 0;
                minut = 0;
                Calendar mcurrentTime = Calendar.getInstance();

                if (trackParams.getDate().size() > 1)
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.time_picker_warning));
                else {
                    TimePickerDialog.OnTimeSetListener listener1 = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (v.getId() == R.id.track_time_from) {
                                fromTime.setText(getString(R.string.track_time_from_hint) + " " + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                                trackParams.setTimeFrom(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            }
                            if (v.getId() == R.id.track_time_to) {
                                toTime.setText(getString(R.string.track_time_to_hint) + " " + String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                                trackParams.setTimeTo(String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
                            }
                            if (isDateInvalid(false)) {
                                btnAccept.setEnabled(false);
                                btnAccept.setTextColor(Color.parseColor("#858585"));
                            } else {
                                btnAccept.setEnabled(true);
                                btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    };

                    if (v.getId() == R.id.track_time_from) {
                        String timeSet = fromTime.getText().toString();
                        if (!timeSet.equals("")) {
                            String timeAll = timeSet.split(" ")[1];
                            String[] arrayTime = timeAll.split(":");
                            try {
                                hour = Integer.valueOf(arrayTime[0]);
                                minut = Integer.valueOf(arrayTime[1]);

                            } catch (NumberFormatException e) {
                                hour = 0;
                                minut = 0;
                            }
                        }
                    }
                    if (v.getId() == R.id.track_time_to) {
                        String timeSet1 = toTime.getText().toString();
                        if (!timeSet1.equals("")) {
                            String timeAll1 = timeSet1.split(" ")[1];
                            String[] arrayTime1 = timeAll1.split(":");
                            try {
                                hour = Integer.valueOf(arrayTime1[0]);
                                minut = Integer.valueOf(arrayTime1[1]);

                            } catch (NumberFormatException e) {
                                hour = 23;
                                minut = 59;
                            }
                        }
                    }

                    TimePickerDialog mTimePicker = new TimePickerDialog(Activity_Main.this, R.style.TimePickerTheme, listener1, hour, minut, true);
                    mTimePicker.show();
                }
            }
        };
        fromTime.setOnClickListener(timeListener);
        toTime.setOnClickListener(timeListener);
        final SeekBar zoomTrackSeek = (SeekBar) modal.findViewById(R.id.zoom_seekbar);
        zoomTrackSeek.setProgress(trackParams.getZoomTrack());
        final TextView zoomText = (TextView) modal.findViewById(R.id.zoom_text);
        final TextView zoomLabel = (TextView) modal.findViewById(R.id.zoom_label);
        zoomText.setText(String.valueOf(zoomTrackSeek.getProgress()));
        zoomTrackSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                zoomText.setText(String.valueOf(progress));
                trackParams.setZoomTrack(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        final CheckBox paintTrack = (CheckBox) modal.findViewById(R.id.color_checkbox);
        final CheckBox moveTrack = (CheckBox) modal.findViewById(R.id.move_checkbox);

        paintTrack.setChecked(trackParams.isColorTrack());
        if (trackParams.getDate().size() > 1) {
            paintTrack.setEnabled(false);
            paintTrack.setTextColor(Color.parseColor("#868686"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
            }
        }
        paintTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setColorTrack(isChecked);
            }
        });
        moveTrack.setChecked(trackParams.isMoveTrack());
        if (moveTrack.isChecked()) {
            zoomTrackSeek.setEnabled(true);
            zoomText.setTextColor(Color.parseColor("#FFFFFF"));
            zoomLabel.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            zoomTrackSeek.setEnabled(false);
            zoomText.setTextColor(Color.parseColor("#868686"));
            zoomLabel.setTextColor(Color.parseColor("#868686"));
        }
        OnSelectDateListener dateListener = new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> calendars) {
                trackParams.setDate(calendars);
                if (isDateInvalid(false)) {
                    btnAccept.setEnabled(false);
                    btnAccept.setTextColor(Color.parseColor("#858585"));
                } else {
                    btnAccept.setEnabled(true);
                    btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                }
                String str;
                if (trackParams.getPeriod() == 1)
                    str = trackParams.getDateToInterval();
                else
                    str = trackParams.getDateToString();
                dateText.setText(str);
                if (calendars.size() == 1) {
                    paintTrack.setEnabled(true);
                    paintTrack.setTextColor(Color.parseColor("#FFFFFF"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    }

                } else {
                    paintTrack.setEnabled(false);
                    paintTrack.setTextColor(Color.parseColor("#868686"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        paintTrack.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                    }
                }
            }
        };
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tarifType == 3) {
                    if (periodBtn.isChecked()) {
                        setCalendar(3, dateText, dateListener);
                    }
                    if (multiBtn.isChecked()) {
                        setCalendar(2, dateText, dateListener);
                    }
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.material_calendar_tarif));
                }
            }
        });
        moveTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    zoomTrackSeek.setEnabled(true);
                    zoomText.setTextColor(Color.parseColor("#FFFFFF"));
                    zoomLabel.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    zoomTrackSeek.setEnabled(false);
                    zoomText.setTextColor(Color.parseColor("#868686"));
                    zoomLabel.setTextColor(Color.parseColor("#868686"));
                }
                trackParams.setMoveTrack(isChecked);
            }
        });
        final CheckBox stopTrack = (CheckBox) modal.findViewById(R.id.parking_checkbox);
        final TextView parkingText = (TextView) modal.findViewById(R.id.park_time_text);
        final SeekBar parkingSeek = (SeekBar) modal.findViewById(R.id.park_seekbar);
        final TextView timeShutdown = (TextView) modal.findViewById(R.id.park_timeoff_text);
        final SeekBar shutdown = (SeekBar) modal.findViewById(R.id.turnoff_seekbar);
        final RadioGroup typeMoveGroup = (RadioGroup) modal.findViewById(R.id.type_group);
        final RadioButton manBtn = (RadioButton) modal.findViewById(R.id.man_btn);
        final RadioButton carBtn = (RadioButton) modal.findViewById(R.id.car_btn);
        final TextView typeLabel = (TextView) modal.findViewById(R.id.type_label);

        parkingSeek.setProgress(trackParams.getTimePark());
        shutdown.setProgress(trackParams.getTimeShutdown());

        parkingText.setText(getString(R.string.track_params_stop_time, String.valueOf(parkingSeek.getProgress())));
        timeShutdown.setText(getString(R.string.track_params_turn_time, String.valueOf(shutdown.getProgress())));

        parkingSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1)
                    parkingSeek.setProgress(1);
                parkingText.setText(getString(R.string.track_params_stop_time, String.valueOf(parkingSeek.getProgress())));
                trackParams.setTimePark(parkingSeek.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shutdown.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 5)
                    shutdown.setProgress(5);
                timeShutdown.setText(getString(R.string.track_params_turn_time, String.valueOf(shutdown.getProgress())));
                trackParams.setTimeShutdown(shutdown.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        stopTrack.setChecked(trackParams.isParkTrack());
        if (stopTrack.isChecked()) {
            timeShutdown.setTextColor(Color.parseColor("#FFFFFF"));
            parkingText.setTextColor(Color.parseColor("#FFFFFF"));
            shutdown.setEnabled(true);
            parkingSeek.setEnabled(true);
            manBtn.setEnabled(true);
            carBtn.setEnabled(true);
            typeLabel.setTextColor(Color.parseColor("#FFFFFF"));
            carBtn.setTextColor(Color.parseColor("#FFFFFF"));
            manBtn.setTextColor(Color.parseColor("#FFFFFF"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }
        } else {
            timeShutdown.setTextColor(Color.parseColor("#868686"));
            parkingText.setTextColor(Color.parseColor("#868686"));
            shutdown.setEnabled(false);
            parkingSeek.setEnabled(false);
            manBtn.setEnabled(false);
            carBtn.setEnabled(false);
            typeLabel.setTextColor(Color.parseColor("#868686"));
            carBtn.setTextColor(Color.parseColor("#868686"));
            manBtn.setTextColor(Color.parseColor("#868686"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
            }
        }
        CompoundButton.OnCheckedChangeListener listener1 = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    timeShutdown.setTextColor(Color.parseColor("#FFFFFF"));
                    parkingText.setTextColor(Color.parseColor("#FFFFFF"));
                    shutdown.setEnabled(true);
                    parkingSeek.setEnabled(true);
                    manBtn.setEnabled(true);
                    carBtn.setEnabled(true);
                    typeLabel.setTextColor(Color.parseColor("#FFFFFF"));
                    carBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    manBtn.setTextColor(Color.parseColor("#FFFFFF"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                        carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                    }

                } else {
                    timeShutdown.setTextColor(Color.parseColor("#868686"));
                    parkingText.setTextColor(Color.parseColor("#868686"));
                    shutdown.setEnabled(false);
                    parkingSeek.setEnabled(false);
                    manBtn.setEnabled(false);
                    carBtn.setEnabled(false);
                    typeLabel.setTextColor(Color.parseColor("#868686"));
                    carBtn.setTextColor(Color.parseColor("#868686"));
                    manBtn.setTextColor(Color.parseColor("#868686"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        manBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                        carBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#868686")));
                    }
                }
                trackParams.setParkTrack(isChecked);
            }
        };
        stopTrack.setOnCheckedChangeListener(listener1);
        if (trackParams.getTypeMove() == 1)
            manBtn.setChecked(true);
        else
            carBtn.setChecked(true);
        typeMoveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                if (selectedId == R.id.man_btn) {
                    trackParams.setTypeMove(1);
                }
                if (selectedId == R.id.car_btn) {
                    trackParams.setTypeMove(2);
                }
            }
        });
        CheckBox ignoreCoordinates = (CheckBox) modal.findViewById(R.id.ignore_checkbox);
        CheckBox filterTrack = (CheckBox) modal.findViewById(R.id.filter_checkbox);
        final CheckBox smoothTrack = (CheckBox) modal.findViewById(R.id.scale_checkbox);
        final SeekBar scaleSeekBar = (SeekBar) modal.findViewById(R.id.scale_seekbar);

        ignoreCoordinates.setChecked(trackParams.isIgnoreCoords());
        ignoreCoordinates.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setIgnoreCoords(isChecked);
            }
        });

        filterTrack.setChecked(trackParams.isFilterTrack());
        filterTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trackParams.setFilterTrack(isChecked);
            }
        });
        smoothTrack.setChecked(trackParams.isSmoothTrack());
        if (smoothTrack.isChecked())
            scaleSeekBar.setEnabled(true);
        else scaleSeekBar.setEnabled(false);
        smoothTrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    scaleSeekBar.setEnabled(true);
                else
                    scaleSeekBar.setEnabled(false);
                trackParams.setSmoothTrack(isChecked);
            }
        });
        scaleSeekBar.setProgress(trackParams.getSmoothValue());
        smoothTrack.setText(getString(R.string.track_params_type_scale, String.valueOf(scaleSeekBar.getProgress())));
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                smoothTrack.setText(getString(R.string.track_params_type_scale, String.valueOf(progress)));
                trackParams.setSmoothValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
