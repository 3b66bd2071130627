/*
 * Drives the report archive end to end under Robolectric. The test seeds two trackers with a short
 * track each, forms three movement reports one after another through ReportViewModel, and
 * backdates one file record. It then checks the archive's order, the view and share intents, two
 * passes through ReportFilterActivity, and a long-press delete. The filter helper depends on a
 * fixed order: the archive starts the filter screen for a result from its hosting activity, the
 * result is handed back to that activity, and only then does the list refresh.
 */
package com.app.rtt.reports;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

// The archive of report files: view, share, delete, and the filter (trackers, dates, sort).
public class ReportArchiveTest extends ReportsBase {
    /**
     * Tracker code of the second tracker, which the seeded server knows as "Van".
     */
    private static final String VAN = "1002";
    /**
     * IMEI of the van, used to find its row in tracker pickers and to check the share text.
     */
    private static final String VAN_IMEI = "861234567890456";

    /**
     * Collects the displayed titles in adapter order, so assertions compare exactly what the list
     * shows and in which order.
     */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(((android.widget.TextView) item(list, i).findViewById(R.id.title)).getText().toString());
        return names;
    }

    // Opens the filter from the archive, lets change edit it, saves and returns to the archive.
    private void filter(MainReportActivity hub, FilesFragment archive, Consumer<ReportFilterActivity> change) {
        // The sort button does not change the list itself; it starts the filter screen for a
        // result from the hub activity.
        archive.getView().findViewById(R.id.sort_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        // The filter screen is built from the intent the hub tried to start, so it opens with
        // whatever the archive put on that intent.
        ReportFilterActivity screen = Robolectric.buildActivity(ReportFilterActivity.class, started.intent).setup().get();
        Screens.run(50);
        change.accept(screen);
        screen.findViewById(R.id.save_button).performClick();
        // Save must finish the screen; a screen that is still open has set no result to hand back.
        assertTrue(screen.isFinishing());
        // Robolectric does not route results between separately built activities, so the filter's
        // result is delivered to the hub by hand.
        shadowOf(hub).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Gives the archive time to apply the new filter and reload its list.
        Screens.run(50);
    }

    // Picks today in the calendar that the date field opens.
    private static void pickToday(ReportFilterActivity screen, int field) {
        screen.findViewById(field).performClick();
        Screens.run(50);
        // The latest dialog is the calendar that the click on the date field just opened.
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Confirming without touching the calendar keeps the day it opened on, which the helper
        // relies on being today.
        calendar.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton).performClick();
        Screens.run(50);
    }

    /**
     * Three reports are formed for today, and "Old trips" is then moved three days back. The
     * archive's sorting and its tracker and date filters can then each be seen to include or drop
     * specific files.
     */
    @Test
    public void archivedFilesAreViewedSharedFilteredAndDeleted() throws Exception {
        seedPaidAccount();
        server.addTracker(LOGIN, VAN, VAN_IMEI, "Van");
        server.setTariff(LOGIN, 6);
        long start = todayAt8();
        for (int m = 0; m < 5; m++) {
            point(start, m, 55.75 + m * 0.001, 37.61, 40, null);
            // Van positions are stamped at start + m * 60, giving the same one-minute spacing as
            // the car's points.
            server.addPosition(VAN, 55.70 + m * 0.001, 37.61, 40, start + m * 60L);
        }
        loadDevices();
        initWorkManager(true);
        // the app folder chosen on external storage, which the file provider shares
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "RTT");
        // mkdirs returns false if the folder already exists or cannot be made, so this also checks
        // that the folder starts fresh.
        assertTrue(folder.mkdirs());
        prefs.edit().putString("app_folder_tree", Documents.tree("RTT").toString())
                .putString("pref_app_folder", folder.getAbsolutePath()).commit();
        MainReportActivity hub = openReports();
        ReportViewModel model = new androidx.lifecycle.ViewModelProvider(hub).get(ReportViewModel.class);
        Calendar today = Calendar.getInstance();
        Report car = template("Car trips", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>());
        Report van = template("Van trips", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_PDF, new HashMap<>());
        // The template is created for CODE; swapping to VAN and saving through the dao makes the
        // worker read the van's track for this report.
        van.removeTracker(CODE);
        van.addTracker(VAN);
        dao().update(van);
        Report old = template("Old trips", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>());
        for (Report r : new Report[]{car, van, old}) { // one report at a time, as the screens allow
            int before = dao().getReportFiles().size();
            model.createReportToWorker(hub, r, today, today);
            // Waiting for the record count to grow before forming the next report keeps the three
            // runs apart, so each one gives its own file.
            Screens.runUntil(() -> dao().getReportFiles().size() > before, 5000);
        }
        assertEquals(3, dao().getReportFiles().size());
        for (ReportFile f : dao().getReportFiles()) {
            if (f.getReportName().equals("Old trips")) {
                // 3 * 24 * 3600_000 ms is three days, so this file falls outside a today-to-today
                // date filter.
                f.setDateCreated(System.currentTimeMillis() - 3 * 24 * 3600_000L);
                dao().update(f);
            }
        }

        FilesFragment archive = tab(hub, 2, FilesFragment.class);
        RecyclerView list = archive.getView().findViewById(R.id.files_recycle_view);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 3, 3000);
        // Before any filter is applied the list is in ascending name order, so position 0 is the
        // CSV car file and position 2 is the PDF van file.
        assertEquals(Arrays.asList("Car trips", "Old trips", "Van trips"), names(list)); // by name

        // view: the file goes to a viewer through the file provider
        item(list, 0).findViewById(R.id.params_card).performClick();
        // The click on the first item must start a view intent whose data is a content URI from
        // the app's file provider.
        Intent view = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.app.rtt.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(".csv"));

        // share from the item's menu
        item(list, 2).findViewById(R.id.menu).performClick();
        // Menu item 1 is share; the app starts a chooser that wraps the actual send intent.
        pickMenuItem(1);
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertTrue(streams.get(0).getPath().endsWith(".pdf"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(VAN_IMEI));

        // filter: the Van only, files of today only (the end day included), names descending
        filter(hub, archive, screen -> {
            // Clicking the van's row in the tracker list toggles it; in this first pass it becomes
            // the only tracker selected.
            screen.findViewById(R.id.trackers_report_edit).performClick();
            RecyclerView trackers = screen.findViewById(R.id.trackers).findViewById(R.id.free_tracker_recycler);
            for (int i = 0; i < trackers.getAdapter().getItemCount(); i++) {
                if (texts(item(trackers, i)).contains(VAN_IMEI)) item(trackers, i).findViewById(R.id.tracker_recycle).performClick();
            }
        });
        assertEquals(Collections.singletonList("Van trips"), names(list));
        filter(hub, archive, screen -> {
            screen.findViewById(R.id.trackers_report_edit).performClick();
            RecyclerView trackers = screen.findViewById(R.id.trackers).findViewById(R.id.free_tracker_recycler);
            // The screen reopens with the van still selected, so clicking its row again clears
            // that choice and both trackers' files show again.
            for (int i = 0; i < trackers.getAdapter().getItemCount(); i++) {
                if (texts(item(trackers, i)).contains(VAN_IMEI)) item(trackers, i).findViewById(R.id.tracker_recycle).performClick();
            }
            pickToday(screen, R.id.start_report_edit);
            pickToday(screen, R.id.end_report_edit);
            ((Spinner) screen.findViewById(R.id.type_report_spinner)).setSelection(1);
            // Spinner position 1 switches the sort to descending names, so the van's file comes
            // before the car's.
            Screens.run(50);
        });
        // "Old trips" drops out because its date is three days back, and the remaining two files
        // are in descending order.
        assertEquals(Arrays.asList("Van trips", "Car trips"), names(list));

        // delete the Car's file, chosen with a long press
        File carFile = null;
        // The car's file path comes from its record, so the test can check later that the file
        // itself is deleted from disk.
        for (ReportFile f : dao().getReportFiles()) if (f.getReportName().equals("Car trips")) carFile = new File(f.getFilePath());
        assertTrue(carFile.exists());
        // In the descending order the car's file is at position 1; a long press selects it for the
        // delete button.
        item(list, 1).findViewById(R.id.params_card).performLongClick();
        archive.getView().findViewById(R.id.delete_button).performClick();
        press(YES);
        // The list shrinks to one item only after the delete is confirmed and the archive reloads.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 3000);
        assertEquals(Collections.singletonList("Van trips"), names(list));
        assertFalse(carFile.exists());
        // Only the car's record is removed; the van's record and the backdated one remain, though
        // the filter hides the latter.
        assertEquals(2, dao().getReportFiles().size());
    }
}
