/*
 * Shows device events for a chosen date range. onCreate wires the toolbar, the date, refresh and
 * filter buttons, then requests events through JournalViewModel and renders them with
 * JournalEventsAdapter. The view model holds the start date, stop date and calendar range, and
 * publishes two LiveData values: the event rows, which go to the adapter for filtering and
 * sorting, and a result flag whose value 1 brings up an error dialog. Returning from
 * JournalFilterActivity rebuilds the JournalFilter and refilters the events already loaded,
 * without a new request. The toolbar title carries the count of shown events each time the list
 * changes or the screen resumes.
 */
package com.app.rtt.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.reports.ReportViewModel;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.JournalActivityLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity for showing of devices events.
 * Sends a request to receive an events from the server.
 */
public class JournalActivity extends AppCompatActivity {
    private final String Tag = this.getClass().getName();
    private JournalActivityLayoutBinding binding;
    private Toolbar toolBar;
    private TextView noDataText;
    private ImageButton updateButton, filterButton;
    private Button dateButton;

    private ArrayList<Commons.DeviceInfo> devices;

    private RecyclerView journalRecycleView;
    private JournalEventsAdapter eventsAdapter;
    private JournalViewModel viewModel;

    /**
     * Set once in onCreate and passed to every getJournal call. It is true when a non-empty
     * monitoring platform differs from the main domain, or when the saved login contains an
     * asterisk.
     */
    private boolean isHosting = false;
    private SharedPreferences preferences;
    private JournalFilter journalFilter;

    /**
     * Registered as a field initializer so it exists before the activity is started, as the result
     * API requires. The callback ignores the result code, so leaving the filter screen by any path
     * reapplies the filter.
     */
    private ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                //Коллбэк после возврата из окна фильтра событий: обновить список по-новой
                journalFilter = new JournalFilter(this);
                // Only refilters events the adapter already holds, and no server request is made
                // here. Devices newly selected in the filter therefore appear only after the next
                // load.
                eventsAdapter.setFilter(journalFilter);
                eventsAdapter.notifyDataSetChanged();
                if (eventsAdapter.getItemCount()!=0) {
                    noDataText.setVisibility(View.GONE);
                    toolBar.setTitle(getString(R.string.nav_journal)+" ("+eventsAdapter.getItemCount()+")");
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    toolBar.setTitle(R.string.nav_journal);
                }
            });

    //Method for overridden locale
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale from Commons before anything uses it. SplitCompat
        // then makes code and resources from installed dynamic feature modules reachable from this
        // activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = JournalActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        toolBar = binding.include.toolbar;
        toolBar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noDataText = binding.nodataText;
        updateButton = binding.updateButton;
        dateButton = binding.dateButton;

        journalRecycleView = binding.journalRv;
        filterButton = binding.filterButton;

        viewModel = new ViewModelProvider(this).get(JournalViewModel.class);
        journalFilter = new JournalFilter(this);

        eventsAdapter = new JournalEventsAdapter(this, new ArrayList<>(), journalFilter);
        journalRecycleView.setLayoutManager(new LinearLayoutManager(this));
        journalRecycleView.setAdapter(eventsAdapter);

        // Java precedence groups this as (platform set and not the main domain) or (login contains
        // an asterisk), so either side alone turns on hosting mode.
        if (!WebApi.getMonitoringPlatform(getApplication().getApplicationContext(), "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(getApplication().getApplicationContext(), ""))  ||
                preferences.getString("pref_lgt_login", "").contains("*")) {
            isHosting = true;
        }

        // Saved devices serve as the fallback in getJournalDevices when the filter selects none.
        devices = JournalViewModel.getDevices(this);

        dateButton.setOnClickListener(view -> {
            //Обработчик нажатия на кнопку выбора даты
            if (viewModel.getStartDate() != null && viewModel.getStopDate()!=null && viewModel.getDatesRange() != null) {
                // When an earlier range was chosen, the calendar opens on that whole range;
                // otherwise it opens on the start date alone. Either way the chosen days are
                // stored and the refresh handler runs, so a new date also resets the load time and
                // reloads.
                Commons.setCalendar(this, 3, viewModel.getDatesRange(), calendars -> {
                    setDateFromCalendar(calendars);
                    updateButton.callOnClick();
                });
            } else {
                Commons.setCalendar(this, 3, viewModel.getStartDate(), calendars -> {
                    Logger.v(Tag, "Calendar list size: "+(calendars!=null ? calendars.size() : 0), false);
                    setDateFromCalendar(calendars);
                    updateButton.callOnClick();
                });
            }

        });
        // Must run before the first loadItems below. When no dates are stored it sets start and
        // stop to today; without that, loadItems would skip the request.
        setDatesRange();

        viewModel.getJournalResultData().observe(this, flag -> {
            //Наблюдатель за результатом загрузки событий через API, при ошибке показывает сообщение
            if (flag != null) {
                if (flag == 1) {
                    binding.progress.setVisibility(View.GONE);
                    Logger.v(Tag, "Error of loading journal.", false);
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.load_journal_error)
                            .setPositiveButton(com.lgt.updater.R.string.close, null)
                            .show();
                    // Clears the flag after the dialog is shown. LiveData redelivers its last
                    // value to a new observer, so leaving 1 in place would show the dialog again
                    // after the activity is recreated.
                    viewModel.getJournalResultData().setValue(null);
                }
            }
        });

        viewModel.getEventRows().observe(this, list -> {
            if (list!=null) {
                Logger.v(Tag, "Update interface on journal loaded. Journal events count: "+list.size(), false);
                // The adapter copies the rows into its full list and derives the shown list from
                // journalFilter. The count in the title is therefore the number of filtered
                // events, not of all rows received.
                eventsAdapter.setItems((ArrayList<ReportViewModel.EventRow>) list, journalFilter);
                eventsAdapter.notifyDataSetChanged();

                if (eventsAdapter.getItemCount()!=0) {
                    noDataText.setVisibility(View.GONE);
                    toolBar.setTitle(getString(R.string.nav_journal)+" ("+eventsAdapter.getItemCount()+")");
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    toolBar.setTitle(R.string.nav_journal);
                }
            }
            // Hides the progress bar even when a null list arrives.
            binding.progress.setVisibility(View.GONE);
        });

        // Initial load for the filtered or saved devices over the dates set just above.
        loadItems(getJournalDevices());

        updateButton.setOnClickListener(view -> {
            //Обработчик нажатия на кнопку обновления списка событий
            viewModel.resetLoadTime();
            loadItems(getJournalDevices());
        });

        filterButton.setOnClickListener(view -> {
            //Обработчик нажатия на кнопку фильтра
            Intent intent = new Intent(this, JournalFilterActivity.class);
            filterLauncher.launch(intent);
        });
    }

    //Выборка устройств, которые нужно отобразить на экране журнала.
    //Сначала смотрим, есть ли что в фильтре по IMEI. Если устройств в фильтре нет, значит берем все сохраненные устройства.
    private String getJournalDevices() {
        // Devices chosen in the filter take priority. Only when that string is empty are the IMEIs
        // of all saved devices used, and an empty result makes loadItems return without a request.
        String devs = journalFilter.devicesToString();

        if (devs.isEmpty()) {
            if (devices != null && devices.size() != 0)
                devs = JournalFilter.getDevicesImei(devices);
        }
        return devs;
    }

    //Запустить загрузку событий
    private void loadItems(String devs) {
        if (devs.isEmpty()) {   //Устройств нет, значит и грузить ничего нет смысла.
            return;
        }

        // Clears the shown list before the request so stale events are not visible while waiting.
        // The result arrives later through the getEventRows observer.
        if (viewModel.getStartDate()!=null && viewModel.getStopDate()!=null) {
            //Обновить список
            noDataText.setVisibility(View.INVISIBLE);
            binding.progress.setVisibility(View.VISIBLE);
            eventsAdapter.clearAll();
            eventsAdapter.notifyDataSetChanged();

            viewModel.getJournal(devs, -1, null,
                    (String) Commons.dateToString(viewModel.getStartDate()), (String) Commons.dateToString(viewModel.getStopDate()), isHosting);
        }
    }

    //Обработка даты, выбранной в календаре
    private void setDateFromCalendar(List<Calendar> calendars) {
        // Start and stop are taken as the first and last calendars, so a single-element list makes
        // both the same day.
        if (calendars == null || calendars.size() == 0)
            return;

        viewModel.setStartDate(calendars.get(0));
        viewModel.setStopDate(calendars.get(calendars.size() - 1));
        viewModel.setDatesRange(calendars);
        setDatesRange();
    }

    //Установить диапазон дат
    private void setDatesRange() {
        if (viewModel.getStartDate() != null && viewModel.getStopDate() != null) {
            Logger.v(Tag, "Set date range for journal loading.", false);
            //Был выбран промежуток дат
            String sD = (String) Commons.dateToString(viewModel.getStartDate());
            String eD = (String) Commons.dateToString(viewModel.getStopDate());
            // Start and stop are compared as formatted strings. A single day shows once; otherwise
            // the button shows start...stop.
            if (eD.equals(sD)) {
                Logger.v(Tag, "Start and stop dates is equals.", false);
                binding.dateButton.setText(sD);
            } else {
                binding.dateButton.setText(sD + "..." + eD);
            }
        } else {
            //Сегодня
            Logger.v(Tag, "Set single date for journal.", false);
            // Start and stop get the same Calendar instance set to now, so the first load covers a
            // single day.
            java.util.Calendar date = java.util.Calendar.getInstance();
            viewModel.setStartDate(date);
            viewModel.setStopDate(date);
            binding.dateButton.setText(Commons.dateToString(date));
        }
    }

    //При каждом возврате к текущей активности надо обновлять счетчик количества событий
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the count in the title on every return to this screen. With no events, the
        // title shows no number.
        if (eventsAdapter!=null && eventsAdapter.getItemCount()!=0) {
            toolBar.setTitle(getString(R.string.nav_journal) + " (" + eventsAdapter.getItemCount() + ")");
        } else {
            toolBar.setTitle(R.string.nav_journal);
        }
    }

}
