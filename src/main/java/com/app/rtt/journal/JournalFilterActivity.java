/*
 * Lets the user edit a journal filter: event-type checkboxes, note-channel checkboxes, the journal
 * sort type, and a slide-up list of trackers to include. Every control writes straight into one
 * JournalFilter instance, and only the main save button calls commit() before finishing. The
 * tracker list is the `devices` list, which the adapter shares by reference. In model-sort mode
 * the list is sorted by model and header entries (groupId > 0) are placed before each model's run.
 * Ticking a header adds or removes all of that model's trackers, and ticking a tracker re-syncs
 * its header through setGroupChecked.
 */
package com.app.rtt.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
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
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.JournalFilterActivityLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Экран фильтра журнала
public class JournalFilterActivity extends AppCompatActivity {

    private JournalFilterActivityLayoutBinding binding;
    private TrackerAdapter trackerAdapter;

    private Toolbar toolBar;
    private AppCompatCheckBox geoCheck;
    private AppCompatCheckBox onCheck;
    private AppCompatCheckBox offCheck;
    private AppCompatCheckBox rttCheck;
    private AppCompatCheckBox otherCheck;
    private AppCompatCheckBox startCheck;
    private AppCompatCheckBox stopCheck;
    private AppCompatCheckBox changeCheck;
    private AppCompatCheckBox chargeCheck;
    private AppCompatCheckBox accelCheck;
    private AppCompatCheckBox sosCheck;
    private AppCompatCheckBox settingsCheck;
    private AppCompatCheckBox screenCheck;
    private AppCompatCheckBox inetCheck;
    private AppCompatCheckBox gpsCheck;
    private AppCompatCheckBox gpsLostCheck;
    private AppCompatCheckBox customCheck;
    /**
     * The six note-channel checkboxes, matched by index to the entries of journal_events_notetype;
     * that array must not hold more than six strings or the loop in onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private AppCompatCheckBox[] channels;

    private AppCompatSpinner sortSpinner;
    private ImageView selectButton;
    private RelativeLayout trackerButton;
    private TextView trackerCountText;
    private CardView rttLayout;

    // Кнопка "Сохранить" списка трекеров
    private Button saveTrackerButton;
    // Меню сортировки списка трекеров
    private PopupMenu popup;

    // Список трекеров
    private RelativeLayout freeTrackerLayout;
    /**
     * Shared by reference with trackerAdapter, so it is always changed in place (clear/addAll/add)
     * and never reassigned. After addGroups it mixes tracker entries (groupId 0) with header
     * entries whose device-name field holds the model.
     */
    private ArrayList<Commons.DeviceInfo> devices;

    // Трекеры фильтра на момент открытия списка, для проверки изменений
    private List<String> oldTrackers;

    /**
     * Holds "popup_journal", the tracker-list sort choice (0 = by model with groups, 1 =
     * unsorted), kept across launches.
     */
    private SharedPreferences preferences;

    /**
     * Every checkbox and list click edits this object directly; the edits are kept only if the
     * save button calls commit().
     */
    private JournalFilter journalFilter;

    /**
     * Shared by all event checkboxes. Unticking the RTT box hides the RTT sub-layout and clears
     * its twelve sub-checks through selectAllChecks(false); each of those setChecked calls
     * re-enters this listener and writes false into the filter. The select-all icon is refreshed
     * after every change.
     */
    private CompoundButton.OnCheckedChangeListener listener = (button, b) -> {
        journalFilter.setEventCheck((CheckBox) button, b);
        if (button.getId() == R.id.rtt_check) {
            if (b) {
                rttLayout.setVisibility(View.VISIBLE);
            } else {
                rttLayout.setVisibility(View.GONE);
                selectAllChecks(false);
            }
        }
        setSelectButtonIcon(isAllSelected());
    };

    /**
     * Copies each channel checkbox state into the filter; unlike event boxes, channels take no
     * part in the select-all logic.
     */
    private CompoundButton.OnCheckedChangeListener channelListener = (buttonView, isChecked) ->  {
        journalFilter.setChannelCheck((CheckBox) buttonView, isChecked);
    };



    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped with the app locale before the activity uses it, and SplitCompat
        // then makes split-installed code and resources reachable from this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = JournalFilterActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Фильтр журнала
        journalFilter = new JournalFilter(this);
        sortSpinner = binding.typeJournalSpinner;
        // Получаем список доступных трекеров
        devices = JournalViewModel.getDevices(this);
        // Если в фильтре нет трекеров, добавим в фильтр все трекеры
        if (journalFilter.deviceCount() == 0 && devices.size() != 0) {
            journalFilter.addDevice(JournalFilter.getDevicesImeiList(devices));
        }

        // Тулбар
        toolBar = binding.include.toolbar;
        toolBar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        // Back from the toolbar finishes without commit(), unlike the save button below.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Геозоны
        geoCheck = binding.geozoneCheck;
        // Событие «Включение»
        onCheck = binding.events.enableCheck;
        // Событие «Выключение»
        offCheck = binding.events.disableCheck;
        // События RTT
        rttCheck = binding.events.rttCheck;
        // Прочие события
        otherCheck = binding.events.otherEventsCheck;
        // Запуск
        startCheck = binding.events.startCheck;
        // Остановка
        stopCheck = binding.events.stopCheck;
        changeCheck = binding.events.changeCheck;
        chargeCheck = binding.events.chargeCheck;
        // Акселерометр
        accelCheck = binding.events.accelCheck;
        // SOS
        sosCheck = binding.events.sosCheck;
        // Настройки
        settingsCheck = binding.events.settingsCheck;
        // Экран
        screenCheck = binding.events.screenCheck;
        // Интернет
        inetCheck = binding.events.inetCheck;
        // GPS
        gpsCheck = binding.events.gpsCheck;
        gpsLostCheck = binding.events.gpslostCheck;
        customCheck = binding.events.customCheck;
        selectButton = binding.events.selectButton;
        // Каналы заметок
        channels = new AppCompatCheckBox[]{
                binding.ch1,
                binding.ch2,
                binding.ch3,
                binding.ch4,
                binding.ch5,
                binding.ch6
        };

        trackerButton = binding.trackerLayout;
        saveTrackerButton = binding.trackers.saveButton;
        freeTrackerLayout = binding.trackers.freeTrackerLayout;
        trackerCountText = binding.trackerCount;
        rttLayout = binding.events.rttEventsLayout;

        // Hidden at first; addGroups shows it only when model sorting runs on an empty list.
        binding.trackers.noFreeText.setVisibility(View.GONE);

        // Кнопка сохранения фильтра журнала
        binding.saveButton.setOnClickListener(view -> {
            journalFilter.commit();
            finish();
        });

        // Меню сортировки списка трекеров
        popup = new PopupMenu(this, binding.trackers.sortButton);
        popup.getMenu().add(0, 0, 0, getString(R.string.model_sort));
        popup.getMenu().getItem(0).setCheckable(true);
        popup.getMenu().add(0, 1, 0, getString(R.string.unssort));
        popup.getMenu().getItem(1).setCheckable(true);
        // A rotation restores the choice from the saved bundle; a fresh start reads it from
        // preferences, which default to model sort.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("popup") == 0) {
                popup.getMenu().getItem(0).setChecked(true);
                popup.getMenu().getItem(1).setChecked(false);
            } else {
                popup.getMenu().getItem(0).setChecked(false);
                popup.getMenu().getItem(1).setChecked(true);
            }
        } else {
            popup.getMenu().getItem(preferences.getInt("popup_journal", 0)).setChecked(true);
        }

        // Обработчик нажатия на кнопку меню
        binding.trackers.sortButton.setOnClickListener(view -> {
            // The menu listener is set again on each tap, replacing the previous one; both
            // branches handle the same two item ids.
            popup.show();
            popup.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == 0) {
                    popup.getMenu().getItem(0).setChecked(true);
                    popup.getMenu().getItem(1).setChecked(false);
                    preferences.edit().putInt("popup_journal", 0).commit();
                    // The list is fetched again rather than re-sorted, because the current list
                    // may already hold group headers from addGroups, and sorting and grouping it
                    // again would add a second set of headers.
                    ArrayList<Commons.DeviceInfo> tempDevices = JournalViewModel.getDevices(this);
                    if (tempDevices != null) {
                        devices.clear();
                        devices.addAll(tempDevices);
                        if (devices.size() != 0) {
                            Collections.sort(devices, new SmsCommandActivity.ModelUpComp());
                            addGroups();
                        }
                        trackerAdapter.notifyDataSetChanged();
                    }
                }
                if (menuItem.getItemId() == 1) {
                    preferences.edit().putInt("popup_journal", 1).commit();
                    popup.getMenu().getItem(0).setChecked(false);
                    popup.getMenu().getItem(1).setChecked(true);
                    // Unsorted mode reloads the plain list with no headers; it does not call
                    // addGroups, so noFreeText is not updated here.
                    ArrayList<Commons.DeviceInfo> tempDevices = JournalViewModel.getDevices(this);
                    if (tempDevices != null) {
                        devices.clear();
                        devices.addAll(tempDevices);
                        trackerAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            });
        });

        // Адаптер для сортировки
        ArrayAdapter<CharSequence> adapterNew = ArrayAdapter.createFromResource(this,
                R.array.journal_sort_types,
                com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        adapterNew.setDropDownViewResource(com.lgt.updater.R.layout.support_simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapterNew);
        // Загрузить тип сортировки
        sortSpinner.setSelection(journalFilter.getSortType());
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                journalFilter.setSortType(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        otherCheck.setVisibility(View.VISIBLE);
        // Установка обработчиков для чекбоксов
        geoCheck.setOnCheckedChangeListener(listener);
        geoCheck.setChecked(journalFilter.getEventCheck(geoCheck));

        onCheck.setOnCheckedChangeListener(listener);
        onCheck.setChecked(journalFilter.getEventCheck(onCheck));

        offCheck.setOnCheckedChangeListener(listener);
        offCheck.setChecked(journalFilter.getEventCheck(offCheck));

        rttCheck.setOnCheckedChangeListener(listener);
        rttCheck.setChecked(journalFilter.getEventCheck(rttCheck));
        // The RTT sub-layout is synced explicitly because setChecked fires the listener only when
        // the state actually changes.
        if (rttCheck.isChecked()) {
            rttLayout.setVisibility(View.VISIBLE);
        } else {
            rttLayout.setVisibility(View.GONE);
        }

        otherCheck.setOnCheckedChangeListener(listener);
        otherCheck.setChecked(journalFilter.getEventCheck(otherCheck));

        startCheck.setOnCheckedChangeListener(listener);
        startCheck.setChecked(journalFilter.getEventCheck(startCheck));

        stopCheck.setOnCheckedChangeListener(listener);
        stopCheck.setChecked(journalFilter.getEventCheck(stopCheck));

        changeCheck.setOnCheckedChangeListener(listener);
        changeCheck.setChecked(journalFilter.getEventCheck(changeCheck));

        chargeCheck.setOnCheckedChangeListener(listener);
        chargeCheck.setChecked(journalFilter.getEventCheck(chargeCheck));

        accelCheck.setOnCheckedChangeListener(listener);
        accelCheck.setChecked(journalFilter.getEventCheck(accelCheck));

        sosCheck.setOnCheckedChangeListener(listener);
        sosCheck.setChecked(journalFilter.getEventCheck(sosCheck));

        settingsCheck.setOnCheckedChangeListener(listener);
        settingsCheck.setChecked(journalFilter.getEventCheck(settingsCheck));

        screenCheck.setOnCheckedChangeListener(listener);
        screenCheck.setChecked(journalFilter.getEventCheck(screenCheck));

        inetCheck.setOnCheckedChangeListener(listener);
        inetCheck.setChecked(journalFilter.getEventCheck(inetCheck));

        gpsCheck.setOnCheckedChangeListener(listener);
        gpsCheck.setChecked(journalFilter.getEventCheck(gpsCheck));

        gpsLostCheck.setOnCheckedChangeListener(listener);
        gpsLostCheck.setChecked(journalFilter.getEventCheck(gpsLostCheck));

        customCheck.setOnCheckedChangeListener(listener);
        customCheck.setChecked(journalFilter.getEventCheck(customCheck));

        String[] ch = getResources().getStringArray(R.array.journal_events_notetype);
        for (int i = 0; i < ch.length; i++) {
            channels[i].setText(ch[i]);
            channels[i].setOnCheckedChangeListener( channelListener );
            channels[i].setChecked(this.journalFilter.getChannelCheck(channels[i]));
        }


        // Кнопка выбора всех чекбоксов
        selectButton.setOnClickListener(view -> {
            if (isAllSelected()) {
                selectAllChecks(false);
                selectButton.setImageResource(R.drawable.ic_unselect_all);
            } else {
                selectAllChecks(true);
                selectButton.setImageResource(R.drawable.ic_select_all);
            }
        });
        setSelectButtonIcon(isAllSelected());

        // Кнопка сохранения списка трекеров - скрыть список
        saveTrackerButton.setOnClickListener(view -> {
            if (freeTrackerLayout.getVisibility() == View.VISIBLE) {
                Commons.animationSlideDown(freeTrackerLayout);
                saveTrackerButton.setVisibility(View.GONE);
            }
        });


        // Snapshot of the filter's IMEIs taken each time the list opens; the save button is shown
        // only while the current selection differs from it.
        oldTrackers = new ArrayList<>();
        // Обработчик для кнопки трекеры
        trackerButton.setOnClickListener(view -> {
            oldTrackers.clear();
            if (journalFilter.deviceCount() != 0) {
                oldTrackers.addAll(journalFilter.getDevices());
            } else {
                // An empty filter counts as "all trackers", the same rule as at startup, so the
                // snapshot compares against every IMEI.
                oldTrackers.addAll(JournalFilter.getDevicesImeiList(devices));
            }
            Commons.animationSlideUp(freeTrackerLayout);
        });

        // Список всех доступных устройств для журнала
        trackerAdapter = new TrackerAdapter(devices, journalFilter);
        RecyclerView trackerList = binding.trackers.freeTrackerRecycler;
        trackerList.setLayoutManager(new LinearLayoutManager(this));
        trackerList.setAdapter(trackerAdapter);

        // Количество выбранных трекеров и количество моих трекеров
        trackerCountText.setText(journalFilter.deviceCount() + "/" + getMyTrackersCount());

        // The same choice is applied again, and item 0's check state then decides whether the list
        // opens sorted and grouped.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("popup") == 0) {
                popup.getMenu().getItem(0).setChecked(true);
                popup.getMenu().getItem(1).setChecked(false);
            } else {
                popup.getMenu().getItem(0).setChecked(false);
                popup.getMenu().getItem(1).setChecked(true);
            }
        } else {
            popup.getMenu().getItem(preferences.getInt("popup_journal", 0)).setChecked(true);
        }
        if (popup.getMenu().getItem(0).isChecked()) {
            Collections.sort(devices, new SmsCommandActivity.ModelUpComp());
            addGroups();
        }
    }

    /**
     * Only the twelve RTT sub-checks count; geozone, on, off, RTT and other boxes are ignored.
     */
    private boolean isAllSelected() {
        return startCheck.isChecked() && stopCheck.isChecked() && changeCheck.isChecked()
                && chargeCheck.isChecked() && accelCheck.isChecked() && sosCheck.isChecked()
                && settingsCheck.isChecked() && screenCheck.isChecked() && inetCheck.isChecked()
                && gpsCheck.isChecked() && gpsLostCheck.isChecked() && customCheck.isChecked();
    }

    private void selectAllChecks(boolean b) {
        startCheck.setChecked(b);
        stopCheck.setChecked(b);
        changeCheck.setChecked(b);
        chargeCheck.setChecked(b);
        accelCheck.setChecked(b);
        sosCheck.setChecked(b);
        settingsCheck.setChecked(b);
        screenCheck.setChecked(b);
        inetCheck.setChecked(b);
        gpsCheck.setChecked(b);
        gpsLostCheck.setChecked(b);
        customCheck.setChecked(b);
    }

    /**
     * true shows the "all selected" icon, false the "unselect" one.
     */
    private void setSelectButtonIcon(boolean b) {
        if (b) {
            selectButton.setImageResource(R.drawable.ic_select_all);
        } else {
            selectButton.setImageResource(R.drawable.ic_unselect_all);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on each resume rather than once in onCreate.
        toolBar.setTitle(R.string.filter_title);
    }

    // Отмечает группу модели, если в фильтре есть хотя бы один трекер этой модели
    private void setGroupChecked(Commons.DeviceInfo dev) {
        Commons.DeviceInfo anotherDev = null;
        int i = 0;
        boolean anyChecked = false;
        int loc = 0;
        if (dev != null && devices != null) {
            for (Commons.DeviceInfo d: devices) {
                if (d.getGroupId() > 0 && d.GetDeviceName().equals(dev.GetModel())) {
                    loc = i;
                    anotherDev = d;
                }
                if (d.getGroupId() == 0 && d.GetModel().equals(dev.GetModel())
                        && journalFilter.containsDevice(d.getImei())) {
                    anyChecked = true;
                    break;
                }
                i++;
            }
        }
        // The header row is redrawn only when its state really changes.
        if (anotherDev != null && anotherDev.isEnable() != anyChecked) {
            anotherDev.setEnable(anyChecked);
            trackerAdapter.notifyItemChanged(loc);
        }
    }

    // Возвращает количество моих трекеров
    private int getMyTrackersCount() {
        if (devices != null) {
            int count = 0;
            for (Commons.DeviceInfo dev: devices) {
                // The groupId check matters because addGroups copies a device's username onto each
                // header, which would otherwise be counted as an extra own tracker.
                if (dev.GetUsername().equals(getString(R.string.mydevice)) && dev.getGroupId() == 0) {
                    count++;
                }
            }
            return count;
        }
        return 0;
    }

    // Разбивает список на группы по моделям и отмечает группы с выбранными трекерами
    private void addGroups() {
        Commons.DeviceInfo lastDevice = new Commons.DeviceInfo();
        if (devices != null && devices.size()!= 0) {
            lastDevice.setGroupId(1);
            lastDevice.SetDeviceName(devices.get(0).GetModel());
            lastDevice.SetUsername(devices.get(0).GetUsername());
            lastDevice.setEnable(false);
            // The first header goes in at index 0, so the loop starts at 1, which is the first
            // real device.
            devices.add(0,lastDevice);
            int groupId = 2;

            for (int i = 1; i < devices.size(); i++) {
                // When a new model starts, its header is inserted at i. That device moves to i+1
                // and is checked against the filter on the next pass, because the branch that
                // inserts does not check it.
                if (!devices.get(i).GetModel().equals(lastDevice.GetDeviceName())) {
                    lastDevice = new Commons.DeviceInfo();
                    lastDevice.setGroupId(groupId);
                    lastDevice.setEnable(false);
                    lastDevice.SetDeviceName(devices.get(i).GetModel());
                    lastDevice.SetUsername(devices.get(i).GetUsername());
                    devices.add(i, lastDevice);
                    groupId++;
                } else {
                    // A header ends up ticked if any member of its run is in the filter.
                    if (journalFilter.containsDevice(devices.get(i).getImei())) {
                        lastDevice.setEnable(true);
                    }
                }
            }
            binding.trackers.noFreeText.setVisibility(View.GONE);
        } else {
            binding.trackers.noFreeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves which sort item is checked so a rotation restores it instead of the preference
        // value.
        outState.putInt("popup", popup.getMenu().getItem(0).isChecked() ? 0 : 1);
    }

    @Override
    public void onBackPressed() {
        // Back closes the open tracker list first; only a second back leaves the activity, without
        // committing.
        if (freeTrackerLayout.getVisibility() == View.VISIBLE) {
            saveTrackerButton.setVisibility(View.GONE);
            Commons.animationSlideDown(freeTrackerLayout);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Inner class so row clicks can reach the outer `devices`, trackerCountText, oldTrackers and
     * saveTrackerButton. `list` is the same object as `devices`, so adapter positions and indexes
     * in `devices` match.
     */
    private class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {

        private ArrayList<Commons.DeviceInfo> list;
        private JournalFilter journalFilter;
        private final MarkerFactory markerFactory;

        public TrackerAdapter(ArrayList<Commons.DeviceInfo> list, JournalFilter journalFilter) {
            this.list = list;
            this.journalFilter = journalFilter;
            this.markerFactory = new MarkerFactory(getApplicationContext());
        }

        @NonNull
        @Override
        public TrackerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.device_tracker_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull TrackerAdapter.ViewHolder viewHolder, int position) {

            viewHolder.nameText.setText(list.get(position).GetDeviceName());
            // Header rows hide four views and device rows show them again. Both branches must set
            // visibility because recycled views keep the state from their last bind.
            if (list.get(position).getGroupId() > 0) {
                viewHolder.modelText.setVisibility(View.GONE);
                viewHolder.imeiText.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.popupColor));
                // Header ticks come from the header entry's enable flag, not from the filter.
                if (list.get(position).isEnable()) {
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
                viewHolder.cardView.setCardBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));

                viewHolder.modelText.setText(list.get(position).GetModel());
                viewHolder.imeiText.setText(list.get(position).getImei());
                viewHolder.statusText.setText(list.get(position).GetDeviceName());
                viewHolder.icon.setImageResource(markerFactory.getIcon(list.get(position).GetHideCode(),
                        MarkerFactory.TYPE_ICON_GREEN));

                // Device ticks come straight from the filter's IMEI list, so rebinding always
                // shows the filter's current state.
                if (this.journalFilter.getDevices().contains(list.get(position).getImei())) {
                    viewHolder.showCheck.setChecked(true);
                } else {
                    viewHolder.showCheck.setChecked(false);
                }
                // The status text is filled in and then hidden, so device rows never show it.
                viewHolder.statusText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the list reference without notifying; the caller must call a notify method
         * after this.
         */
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

            public ViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.name_text);
                modelText = v.findViewById(R.id.model_text);
                imeiText = v.findViewById(R.id.imei_text);
                statusText = v.findViewById(R.id.status_text);
                icon = v.findViewById(R.id.icon_image);
                showCheck = v.findViewById(R.id.show_item_checkbox);
                cardView = v.findViewById(R.id.tracker_recycle);

                // Отметка или снятие трекера (группы) в фильтре из списка устройств
                cardView.setOnClickListener( v1 -> {
                    showCheck.setChecked(!showCheck.isChecked());
                    showCheck.callOnClick();
                });
                showCheck.setOnClickListener(v2 -> {
                    // NO_POSITION happens while the row is being removed or rebound; the click is
                    // then ignored.
                    int position = getAdapterPosition();
                    boolean isCheck = showCheck.isChecked();
                    if (position != RecyclerView.NO_POSITION) {
                        // A header tick adds or removes every tracker of that model. The loop
                        // walks `devices`, whose indexes are adapter positions, so each member row
                        // can be notified by index.
                        if (list.get(position).getGroupId() > 0) {
                            String model = list.get(position).GetDeviceName();
                            list.get(position).setEnable(isCheck);
                            int i = 0;
                            int count = 0;
                            for (Commons.DeviceInfo device: devices) {
                                if (device.getGroupId() == 0) {
                                    if (device.GetModel() != null && device.GetModel().equals(model)) {
                                        if (isCheck) {
                                            journalFilter.addDevice(device.getImei());
                                        } else {
                                            journalFilter.removeDevice(device.getImei());
                                        }
                                        notifyItemChanged(i);
                                        count++;
                                    }
                                }
                                i++;
                            }
                            // A header with no members cannot stay ticked on screen, so the box is
                            // cleared again.
                            if (count == 0) {
                                showCheck.setChecked(false);
                            }
                            trackerCountText.setText(journalFilter.deviceCount() + "/" + getMyTrackersCount());
                        } else {
                            if (isCheck) {
                                    journalFilter.addDevice(list.get(position).getImei());
                            } else {
                                journalFilter.removeDevice(list.get(position).getImei());
                            }
                            // After a single tracker changes, its model header is recomputed so it
                            // stays ticked while any member remains selected.
                            setGroupChecked(list.get(position));
                            trackerCountText.setText(journalFilter.deviceCount() + "/" + getMyTrackersCount());
                        }
                        // Если нет изменений для списка трекеров не показываем кнопку "сохранить"
                        if (oldTrackers != null && journalFilter.isDevicesChanged(oldTrackers)) {
                            saveTrackerButton.setVisibility(View.VISIBLE);
                        } else {
                            saveTrackerButton.setVisibility(View.GONE);
                        }
                    }
                });
                // The listener is empty, so setChecked calls made during binding never touch the
                // filter; the filter changes only through the click handler above.
                showCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    }
                });
            }
        }
    }
}
