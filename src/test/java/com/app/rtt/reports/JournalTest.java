/*
 * Robolectric tests of the event journal screen, run against the fake server that the base class
 * provides. events() seeds two trackers and five events. openJournal() builds a JournalActivity
 * and waits until its progress view is no longer visible. shown() reads the visible descriptions
 * back from the list. requests() counts "events_get" calls in the server's request log, which is
 * how a load from the cache is told apart from a load from the server. filter() drives
 * JournalFilterActivity and hands its result back to the journal. The last test checks the
 * adapter's date sort directly, with no screen.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.journal.JournalActivity;
import com.app.rtt.journal.JournalEventsAdapter;
import com.app.rtt.journal.JournalFilter;
import com.app.rtt.journal.JournalFilterActivity;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.Arrays;
import java.util.function.Consumer;

// The event journal: a day or a range, the filter and sort, the 2-minute cache, errors.
public class JournalTest extends ReportsBase {
    /**
     * Code of the second tracker; its IMEI is the text toggleVan() looks for in a filter row.
     */
    private static final String VAN = "1002";
    private static final String VAN_IMEI = "861234567890456";

    // Today: Car on (channel 2), Van off (2), Car SOS (3), Car off (4); yesterday: Car on.
    private void events() {
        seedPaidAccount();
        server.addTracker(LOGIN, VAN, VAN_IMEI, "Van");
        server.setTariff(LOGIN, 6);
        // Times are in seconds from today's 8:00, so start + 600 is 8:10; that ascending order is
        // the order the journal shows by default.
        long start = todayAt8();
        server.addEvent(CODE, start + 600, 31, 2, "Car on", 55.75, 37.61);
        server.addEvent(VAN, start + 900, 32, 2, "Van off", 55.70, 37.61);
        server.addEvent(CODE, start + 1200, 106, 3, "Car SOS", 55.76, 37.61);
        server.addEvent(CODE, start + 1500, 32, 4, "Car off", 55.77, 37.61);
        // 86400 s is exactly one day earlier, so this event is outside the default day and only
        // appears once a range including yesterday is picked.
        server.addEvent(CODE, start - 86400, 31, 2, "Car on yesterday", 55.75, 37.61);
        // Devices are loaded only after every tracker, the tariff and the events are in place.
        loadDevices();
    }

    private JournalActivity openJournal() {
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class).setup().get();
        // Waits up to 5000 ms for loading to finish; the extra 50 ms lets the list lay out its
        // rows so item() can reach them.
        Screens.runUntil(() -> journal.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE, 5000);
        Screens.run(50);
        return journal;
    }

    private static List<String> shown(JournalActivity journal) {
        RecyclerView list = journal.findViewById(R.id.journal_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String desc = ((TextView) item(list, i).findViewById(R.id.desc_text)).getText().toString();
            // Drops everything up to and including the first ": ", e.g. "X: Car on" becomes "Car
            // on", so the assertions compare only the event text.
            out.add(desc.substring(desc.indexOf(": ") + 2));
        }
        return out;
    }

    private int requests() {
        // Counts log entries exactly equal to this string, so each call to the events endpoint
        // adds one whatever its parameters.
        return Collections.frequency(server.getRequestLog(), "/param.php events_get");
    }

    @Test
    public void theEventsOfTodayOrOfARangeWithATwoMinuteCache() throws Exception {
        events();
        JournalActivity journal = openJournal();
        // Default order is oldest first, and yesterday's event is excluded.
        assertEquals(Arrays.asList("Car on", "Van off", "Car SOS", "Car off"), shown(journal));
        // The toolbar title carries the row count in brackets.
        assertEquals(journal.getString(R.string.nav_journal) + " (4)", ((Toolbar) journal.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(1, requests());

        // opened again within 2 minutes: from the cache; the update button asks the server
        JournalActivity again = openJournal();
        assertEquals(4, shown(again).size());
        // Still one request: the second screen opened within the cache window loaded nothing from
        // the server.
        assertEquals(1, requests());
        again.findViewById(R.id.update_button).performClick();
        // Waits for both the new request and the refilled list, so the count is not read
        // mid-reload.
        Screens.runUntil(() -> requests() == 2 && shown(again).size() == 4, 5000);
        assertEquals(2, requests());

        // a range picked in the calendar: yesterday .. today
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        List<Calendar> range = new ArrayList<>();
        range.add(yesterday);
        range.add(Calendar.getInstance()); // picked in the journal's calendar
        again.findViewById(R.id.date_button).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker's calendar is found by searching the dialog's view tree, since it is reached
        // from the dialog window rather than the activity.
        calendarView(picker.getWindow().getDecorView()).setSelectedDates(range);
        picker.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton).performClick(); // and the journal updates
        // Five rows means yesterday's event joined today's four.
        Screens.runUntil(() -> shown(again).size() == 5, 5000);
        // It comes first because it is the oldest and the order is still ascending.
        assertEquals("Car on yesterday", shown(again).get(0));
        // A range is written on the date button with "..." between its ends.
        assertTrue(((TextView) again.findViewById(R.id.date_button)).getText().toString().contains("..."));
    }

    /**
     * Depth-first search that returns the first CalendarView found, or null when the tree has
     * none.
     */
    private static com.applandeo.materialcalendarview.CalendarView calendarView(android.view.View view) {
        if (view instanceof com.applandeo.materialcalendarview.CalendarView) return (com.applandeo.materialcalendarview.CalendarView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.applandeo.materialcalendarview.CalendarView found = calendarView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // Opens the filter, lets change edit it, saves, and returns to the journal.
    private void filter(JournalActivity journal, Consumer<JournalFilterActivity> change) {
        journal.findViewById(R.id.filter_button).performClick();
        // Captures the intent the journal started, so the filter screen is built with exactly what
        // the journal passed it.
        ShadowActivity.IntentForResult started = shadowOf(journal).getNextStartedActivityForResult();
        JournalFilterActivity screen = Robolectric.buildActivity(JournalFilterActivity.class, started.intent).setup().get();
        Screens.run(50);
        change.accept(screen);
        screen.findViewById(R.id.save_button).performClick();
        // Saving must finish the filter screen; otherwise there would be no result to deliver.
        assertTrue(screen.isFinishing());
        // Hands the filter screen's result code and intent back to the journal, as the system
        // would when it closes.
        shadowOf(journal).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The journal reloads after the result, so this waits for that load before returning.
        Screens.runUntil(() -> journal.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE, 5000);
        Screens.run(50);
    }

    @Test
    public void theFilterKeepsTheChosenTrackersEventsAndChannelsInTheChosenOrder() {
        events();
        JournalActivity journal = openJournal();
        assertEquals(4, shown(journal).size());

        filter(journal, screen -> {
            toggleVan(screen); // all are ticked: untick the Van
            ((Spinner) screen.findViewById(R.id.type_journal_spinner)).setSelection(1); // newest first
            Screens.run(50);
        });
        // Van off is gone, and the descending order puts Car off first.
        assertEquals(Arrays.asList("Car off", "Car SOS", "Car on"), shown(journal));

        filter(journal, screen -> {
            ((CheckBox) screen.findViewById(R.id.events).findViewById(R.id.sos_check)).setChecked(false);
            ((CheckBox) screen.findViewById(R.id.events).findViewById(R.id.other_events_check)).setChecked(false);
            ((CheckBox) screen.findViewById(R.id.ch3)).setChecked(false); // channel of notetype 4
        });
        // The expected single row shows that these unticked boxes, together with the choices saved
        // before, remove every other event.
        assertEquals(Collections.singletonList("Car on"), shown(journal));
    }

    // Ticks or unticks the Van in the filter's list of trackers.
    private static void toggleVan(JournalFilterActivity screen) {
        // Opens the list of trackers; the rows exist only after this click.
        screen.findViewById(R.id.tracker_layout).performClick();
        RecyclerView trackers = screen.findViewById(R.id.trackers).findViewById(R.id.free_tracker_recycler);
        for (int i = 0; i < trackers.getAdapter().getItemCount(); i++) {
            // Every row whose texts contain the Van's IMEI is clicked, and each click flips its
            // tick.
            if (texts(item(trackers, i)).contains(VAN_IMEI)) item(trackers, i).findViewById(R.id.tracker_recycle).performClick();
        }
    }

    @Test
    public void theCacheServesOnlyTheSameTrackers() {
        events();
        JournalActivity journal = openJournal();
        // With the Van unticked, the journal holds only the Car's events.
        filter(journal, JournalTest::toggleVan);
        journal.findViewById(R.id.update_button).performClick(); // the Car's journal alone is asked for
        // The second request is for the Car alone, giving its three events.
        Screens.runUntil(() -> requests() == 2 && shown(journal).size() == 3, 5000);
        // Ticking the Van again restores both trackers in the filter.
        filter(journal, JournalTest::toggleVan);

        JournalActivity again = openJournal(); // within 2 minutes, for both trackers
        assertEquals(Arrays.asList("Car on", "Van off", "Car SOS", "Car off"), shown(again));
        // A third request: the cache was filled for the Car alone and does not serve a request for
        // both trackers.
        assertEquals(3, requests());
    }

    @Test
    public void noInternetShowsAnErrorAndARefusedLoginAnEmptyJournal() {
        events();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored later in this test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        JournalActivity journal = openJournal();
        assertTrue(dialogText().contains(journal.getString(R.string.load_journal_error)));
        // With no network, the journal shows its error without calling the server at all.
        assertEquals(0, requests());
        // Dismisses the error dialog so the following steps start from the journal.
        press(NO);

        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(cm).setDefaultNetworkActive(true);
        // The server now refuses the stored password, yet the request still reaches it and is
        // counted.
        server.setPassword(LOGIN, "changed");
        journal.findViewById(R.id.update_button).performClick();
        Screens.runUntil(() -> requests() == 1 && journal.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE, 5000);
        assertEquals(0, shown(journal).size());
        // A refused login ends in an empty list with the no-data text, not in the error dialog.
        assertEquals(android.view.View.VISIBLE, journal.findViewById(R.id.nodata_text).getVisibility());

        server.stop();                                  // no answer at all is an error too
        journal.findViewById(R.id.update_button).performClick();
        // runUntil reports whether the condition came true within 5000 ms, so the assertion fails
        // if the dialog never appears.
        assertTrue(Screens.runUntil(() -> dialogText().contains(journal.getString(R.string.load_journal_error)), 5000));
    }

    @Test
    public void eventsWithATwoDigitYearSortByTheirDate() {
        ArrayList<ReportViewModel.EventRow> rows = new ArrayList<>();
        // One date has a two-digit year and the other a four-digit year, and they are given in the
        // reverse of their real order.
        for (String date : new String[]{"01.01.24", "31.12.2023"}) {
            ReportViewModel.EventRow row = new ReportViewModel.EventRow();
            row.setImei(IMEI);
            row.setDate(date);
            row.setTime("10:00:00");
            row.setEvent(31);
            row.setNoteType(2);
            rows.add(row);
        }
        JournalFilter filter = new JournalFilter(app);
        JournalEventsAdapter adapter = new JournalEventsAdapter(app, rows, filter);
        adapter.setItems(rows, filter);
        // 31.12.2023 must come first, so "24" is read as 2024 rather than being compared as text.
        assertEquals("31.12.2023", adapter.getItem(0).getDate());
    }
}
