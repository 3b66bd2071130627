/*
 * Runs report templates through the real screens and ReportWorker, then checks the results: the
 * file on disk, its ReportFile record and the archive tab. It also covers the stop, background,
 * no-track and no-internet paths. runTemplate, pickDay and calendarView drive the template list
 * and its date pickers. run skips the UI by calling ReportViewModel.createReportToWorker and
 * waiting for a new record. Output is read back as CSV decoded from CP1251, as XLSX through Apache
 * POI, and as PDF through iText.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.rtt.Screens;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.Date;
import java.util.Locale;

// Running report templates through ReportWorker.
public class ReportRunTest extends ReportsBase {

    // Presses "form" in the template's menu and "form" on the date card (today).
    private void runTemplate(ReportFragment templates, int position) {
        // Waits until the template at the position is listed before opening its menu.
        RecyclerView list = templates.getView().findViewById(R.id.report_recycle);
        Screens.runUntil(() -> list.getAdapter().getItemCount() > position, 3000);
        item(list, position).findViewById(R.id.menu).performClick();
        // Menu item 0 is "form"; save on the date card then runs with the card's default dates.
        pickMenuItem(0);
        templates.getView().findViewById(R.id.save_button).performClick();
    }

    private void useAppFolder() {
        // Stores only the tree URI of the app folder, which is enough for the worker to write
        // files.
        prefs.edit().putString("app_folder_tree", Documents.tree("RTT").toString()).commit();
    }

    // Picks a day in the calendar the date field opens.
    private static void pickDay(View field, Calendar day) throws Exception {
        // The click opens the picker as a dialog, so the latest dialog is that picker.
        field.performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The calendar is found inside the dialog's view tree, because its id belongs to the
        // calendar library.
        calendarView(picker.getWindow().getDecorView()).setDate(day); // a one-day picker
        picker.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton).performClick();
        Screens.run(50);
    }

    /**
     * Depth-first search of the view tree that returns the first CalendarView found, or null when
     * there is none.
     */
    private static com.applandeo.materialcalendarview.CalendarView calendarView(View view) {
        if (view instanceof com.applandeo.materialcalendarview.CalendarView) return (com.applandeo.materialcalendarview.CalendarView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.applandeo.materialcalendarview.CalendarView found = calendarView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void templateRunForAPeriodWritesAFileRecordedInTheArchive() throws Exception {
        seedPaidAccount();
        long start = todayAt8();
        // start - 86400 is the same time a day earlier, counted in seconds. Yesterday gets a trip
        // at minutes 0 to 9 and a stop at minutes 10, 14 and 18.
        for (int m = 0; m < 10; m++) point(start - 86400, m, 55.75 + m * 0.001, 37.61, 40, null); // yesterday: a trip
        for (int m = 10; m <= 18; m += 4) point(start - 86400, m, 55.759, 37.61, 0, null); // and a stop
        for (int m = 0; m < 10; m++) point(start, m, 55.75 + m * 0.001, 37.61, 40, null);
        loadDevices();
        initWorkManager(true);
        useAppFolder();
        Report report = template("Daily", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>());

        MainReportActivity activity = openReports();
        ReportFragment templates = tab(activity, 1, ReportFragment.class);
        RecyclerView list = templates.getView().findViewById(R.id.report_recycle);
        // Exactly one template is listed, the one created above.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 3000);
        item(list, 0).findViewById(R.id.menu).performClick();
        pickMenuItem(0); // "form": the date card
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The period runs from yesterday to today, so both days' tracks go into one file.
        pickDay(templates.getView().findViewById(R.id.date_start_edit), yesterday);
        pickDay(templates.getView().findViewById(R.id.date_end_edit), Calendar.getInstance());
        templates.getView().findViewById(R.id.save_button).performClick();
        String created = activity.getString(R.string.create_report_file_complete);
        // waitDialog returns the text of the dialog that appears, which must hold the completion
        // message.
        assertTrue(waitDialog(created, 5000).contains(created));

        List<ReportFile> files = dao().getReportFiles();
        assertEquals(1, files.size());
        File file = new File(files.get(0).getFilePath());
        // The file goes into the folder that reportsFolder() gives for the configured app folder.
        assertEquals(reportsFolder(), file.getParentFile());
        // The record is linked to the template that produced it.
        assertEquals(report.getId(), files.get(0).getReportId());
        assertTrue(files.get(0).getAssignedTrackers().contains(IMEI));
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "CP1251");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both days appear in yyyy-MM-dd form, which shows that the whole two-day period was
        // reported.
        assertTrue(text, text.contains(day.format(yesterday.getTime())) && text.contains(day.format(new Date())));

        // YES on the completion dialog switches the pager to tab 2, the archive.
        press(YES); // go to the archive
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.report_viewpager)).getCurrentItem());
        FilesFragment archive = fragment(activity, FilesFragment.class);
        // The archive shows the new file's full path and, on the next line, its template name.
        Screens.runUntil(() -> texts(archive.getView()).contains(file.getAbsolutePath()), 3000);
        assertTrue(texts(archive.getView()).contains("Daily"));
    }

    @Test
    public void aOneOffReportIsFormedIntoTheFolderChosenThroughTheSystemPicker() throws Exception {
        seedPaidAccount();
        long start = todayAt8();
        for (int m = 0; m < 10; m++) point(start, m, 55.75 + m * 0.001, 37.61, 40, null);
        loadDevices();
        initWorkManager(true);
        // The folder exists on storage before it is chosen, and the tree URI below points to it.
        File chosen = new File(android.os.Environment.getExternalStorageDirectory(), "MyReports");
        assertTrue(chosen.mkdirs());

        MainReportActivity activity = openReports();
        MainPagerFragment hub = tab(activity, 0, MainPagerFragment.class);
        // With no app folder set, the title card asks for one first, and YES opens the system
        // folder picker.
        hub.getView().findViewById(R.id.title_card).performClick();
        press(YES); // "choose the app folder"
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The document tree for "MyReports" on primary external storage, with the colon
        // percent-encoded.
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMyReports");
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(tree));
        Screens.run(50);

        // Once a folder is chosen, the hub starts CreateReportActivity in form mode for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(form.intent.getBooleanExtra("form_report_mode", false));
        CreateReportActivity create = org.robolectric.Robolectric.buildActivity(CreateReportActivity.class, form.intent).setup().get();
        Screens.run(50);
        create.findViewById(R.id.tracker_layout).performClick();
        RecyclerView trackers = create.findViewById(R.id.trackers).findViewById(R.id.free_tracker_recycler);
        // Selects the first tracker offered by the create screen.
        item(trackers, 0).performClick();
        ((android.widget.Spinner) create.findViewById(R.id.format_report_spinner)).setSelection(Report.REPORT_FORMAT_PDF);
        // The format spinner was set with Report.REPORT_FORMAT_PDF as its position, so the
        // spinner's entries must follow the order of the format constants.
        create.findViewById(R.id.save_button).performClick();
        String created = activity.getString(R.string.create_report_file_complete);
        assertTrue(waitDialog(created, 5000).contains(created));
        press(YES); // go to the archive
        // YES on the completion dialog finishes the create screen, and its result is then handed
        // to the hub by hand.
        assertTrue(create.isFinishing());
        shadowOf(activity).receiveResult(form.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Screens.run(50);

        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.report_viewpager)).getCurrentItem());
        List<ReportFile> files = dao().getReportFiles();
        assertEquals(1, files.size());
        // A one-off report is not saved as a template, so its record has report id 0.
        assertEquals(0, files.get(0).getReportId());
        File file = new File(files.get(0).getFilePath());
        // The report goes into a "Reports" subfolder of the chosen folder.
        assertEquals(new File(chosen, "Reports"), file.getParentFile());
        com.itextpdf.text.pdf.PdfReader pdf = new com.itextpdf.text.pdf.PdfReader(file.getAbsolutePath());
        // The tracker's IMEI on the first page shows that the selected tracker's data was written.
        assertTrue(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(pdf, 1).contains(IMEI));
        pdf.close();
    }

    @Test
    public void aRunningReportIsStoppedOrLeftToFinishInTheBackground() {
        seedPaidAccount();
        long start = todayAt8();
        for (int m = 0; m < 10; m++) point(start, m, 55.75 + m * 0.001, 37.61, 40, null);
        loadDevices();
        initWorkManager(false);
        useAppFolder();
        template("Daily", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>());
        MainReportActivity activity = openReports();
        ReportFragment templates = tab(activity, 1, ReportFragment.class);

        // Stop: the worker is cancelled, nothing is written
        server.setResponseDelay(1500);
        // A 1500 ms server delay keeps the worker busy long enough to stop it while it is still
        // running.
        runTemplate(templates, 0);
        // Waits until the track request has reached the server, so the stop happens during the
        // run.
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php track_get"), 3000);
        // The first YES presses "Stop" on the progress dialog and the second confirms the question
        // that follows.
        press(YES); // "Stop" on the progress dialog
        press(YES); // "stop the report?" yes
        assertEquals(activity.getString(R.string.report_background_stopped), ShadowToast.getTextOfLatestToast());
        server.setResponseDelay(0);
        ReportViewModel model = new androidx.lifecycle.ViewModelProvider(activity).get(ReportViewModel.class);
        Screens.runUntil(() -> !model.isReportWorkerRunning(), 5000);
        // Extra time after the worker ends, so a file written late would still show up in the
        // count.
        Screens.run(300);
        assertEquals(0, dao().getReportFiles().size());

        // Background: the progress dialog is left, the result comes as a notification
        server.setResponseDelay(500);
        // A shorter delay still leaves the progress dialog open, so it can be cancelled to send
        // the run to the background.
        runTemplate(templates, 0);
        shownDialog().cancel();
        Screens.run(50);
        assertEquals(activity.getString(R.string.report_background_message), ShadowToast.getTextOfLatestToast());
        server.setResponseDelay(0);
        // The run completes on its own and records exactly one file.
        Screens.runUntil(() -> dao().getReportFiles().size() == 1 && !model.isReportWorkerRunning(), 5000);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String created = activity.getString(R.string.create_report_file_complete);
        android.app.Notification done = null;
        // Picks the notification whose text is the completion message.
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if (created.contentEquals(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))) done = n;
        }
        assertTrue("result notification", done != null);
        // Tapping that notification opens the report hub on the archive tab.
        android.content.Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        MainReportActivity opened = org.robolectric.Robolectric.buildActivity(MainReportActivity.class, tap).setup().get();
        assertEquals(2, ((ViewPager2) opened.findViewById(R.id.report_viewpager)).getCurrentItem());
    }

    // Runs a template for today as ReportFragment does and returns the file it recorded.
    private File run(MainReportActivity activity, Report report) {
        // Counts records first, so the wait ends on this run's own record.
        int before = dao().getReportFiles().size();
        Calendar today = Calendar.getInstance();
        new androidx.lifecycle.ViewModelProvider(activity).get(ReportViewModel.class)
                .createReportToWorker(activity, report, today, today);
        Screens.runUntil(() -> dao().getReportFiles().size() > before, 5000);
        List<ReportFile> files = dao().getReportFiles();
        assertEquals(before + 1, files.size());
        // Takes the record at index before, which relies on getReportFiles listing records in
        // insertion order.
        return new File(files.get(before).getFilePath());
    }

    @Test
    public void eachFileFormatReadsBack() throws Exception {
        seedPaidAccount();
        server.addTracker(LOGIN, "1002", "861234567890456", "Van"); // a second tracker for the fuel report
        long start = todayAt8();
        // Worked case: during the stop from minute 2 to 4 the fuel goes from 49 to 81, a refuel of
        // 32. The XLSX check below looks for that 32.
        double[][] track = {{0, 40, 50}, {1, 40, 49}, {2, 0, 49}, {4, 0, 81}, {6, 40, 81}, {7, 40, 80}};
        for (double[] p : track) {
            Map<String, Object> fuel = new HashMap<>();
            fuel.put("in1", p[2]);
            point(start, (int) p[0], 55.75 + p[0] * 0.001, 37.61, p[1], fuel);
            server.addPosition("1002", 55.70, 37.61, p[1], start + (long) p[0] * 60, 0, 150, 90, 9, fuel);
        }
        // One event a minute after start, whose description the PDF events report must show.
        server.addEvent(CODE, start + 60, 31, 1, "Tracker turned on", 55.75, 37.61);
        loadDevices();
        initWorkManager(true);
        MainReportActivity activity = openReports();

        File csv = run(activity, template("Trips", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>()));
        assertTrue(csv.getName().endsWith(".csv"));
        String text = new String(java.nio.file.Files.readAllBytes(csv.toPath()), "CP1251");
        assertTrue(text, text.contains(IMEI) && text.contains("Car"));
        // More than two lines means there are data rows after the header.
        assertTrue(text, text.split("\n").length > 2);

        Map<String, Object> sensor = new HashMap<>();
        sensor.put(Report.OIL_REPORT_TYPE, "1");
        sensor.put(Report.OIL_INPUT_NAME, "in1");
        sensor.put(Report.OIL_INPUT_CHANGE_VALUE, "5");
        Report fuel = template("Fuel", Report.ReportType.OIL, Report.REPORT_FORMAT_XLS, sensor);
        fuel.addTracker("1002");
        File xlsx = run(activity, fuel);
        // REPORT_FORMAT_XLS produces a file ending in .xlsx.
        assertTrue(xlsx.getName().endsWith(".xlsx"));
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook book = new org.apache.poi.xssf.usermodel.XSSFWorkbook(xlsx)) {
            org.apache.poi.xssf.usermodel.XSSFSheet sheet = book.getSheetAt(0);
            StringBuilder cells = new StringBuilder();
            for (org.apache.poi.ss.usermodel.Row row : sheet) {
                // DataFormatter renders each cell as the sheet displays it, and the cells are
                // joined with '|' so a value can be matched at a cell start.
                for (org.apache.poi.ss.usermodel.Cell cell : row) cells.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell)).append('|');
                cells.append('\n');
            }
            assertTrue(cells.toString(), cells.toString().contains(IMEI));
            assertTrue(cells.toString(), cells.toString().contains("|32"));
            // The loop keeps overwriting this value, so it ends at the last row whose first cell
            // is the column header, which is the second tracker's table.
            int secondTable = -1; // the header row of the second tracker's table
            String firstColumn = activity.getResources().getStringArray(R.array.report_oil_sensor_col_header)[0];
            for (org.apache.poi.ss.usermodel.Row row : sheet)
                if (row.getCell(0) != null && firstColumn.equals(row.getCell(0).toString())) secondTable = row.getRowNum();
            String plotted = sheet.getDrawingPatriarch().getCharts().get(1).getCTChart().getPlotArea()
                    .getLineChartArray(0).getSerArray(0).getVal().getNumRef().getF();
            // Row numbers are 0-based and sheet rows are 1-based, so the header at index h is
            // sheet row h + 1 and data starts at row h + 2. For example, a header at index 10
            // means the second chart must plot from $C$12.
            assertTrue(plotted, plotted.contains("!$C$" + (secondTable + 2) + ":"));
        }

        Map<String, Object> events = new HashMap<>();
        events.put(Report.EVENT_ENABLE_TRACKER, true);
        File pdf = run(activity, template("Power", Report.ReportType.EVENTS, Report.REPORT_FORMAT_PDF, events));
        assertTrue(pdf.getName().endsWith(".pdf"));
        com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(pdf.getAbsolutePath());
        String page = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(page, page.contains("Tracker turned on"));
    }

    @Test
    public void engineHoursForTwoTrackersGiveEachTrackerItsOwnFigures() throws Exception {
        seedPaidAccount();
        server.addTracker(LOGIN, "1002", "861234567890456", "Van");
        server.setTariff(LOGIN, 6);
        long start = todayAt8();
        // Worked case: the engine is on at minutes 1 to 4, which is 3 minutes for each tracker.
        double[][] track = {{0, 0, 0}, {1, 0, 1}, {2, 40, 1}, {3, 40, 1}, {4, 0, 1}, {6, 0, 0}}; // minute, speed, engine
        for (double[] p : track) {
            Map<String, Object> engine = new HashMap<>();
            engine.put("in2", p[2]);
            // The car's points are shifted 20 minutes after the van's, so the two runs do not
            // overlap in time.
            point(start, 20 + (int) p[0], 55.75 + p[0] * 0.001, 37.61, p[1], engine); // the car runs after the van
            server.addPosition("1002", 55.70 + p[0] * 0.002, 37.61, p[1], start + (long) p[0] * 60, 0, 150, 90, 9, engine);
        }
        loadDevices();
        initWorkManager(true);
        MainReportActivity activity = openReports();
        Map<String, Object> fields = new HashMap<>();
        fields.put(Report.MOTO_PARAM_NAME, "in2");
        fields.put(Report.MOTO_ENGINE_ON, "1");
        fields.put(Report.MOTO_ENGINE_OFF, "0");
        Report both = template("Both", Report.ReportType.MOTO_HOURS, Report.REPORT_FORMAT_CSV, fields);
        both.addTracker("1002");
        String text = new String(java.nio.file.Files.readAllBytes(run(activity, both).toPath()), "CP1251");
        // Each tracker's single-tracker file must appear word for word inside the combined file,
        // which shows its figures are not mixed with the other tracker's.
        for (String code : new String[]{CODE, "1002"}) { // each as when run alone
            Report alone = template(code, Report.ReportType.MOTO_HOURS, Report.REPORT_FORMAT_CSV, fields);
            alone.removeTracker(CODE);
            alone.addTracker(code);
            String own = new String(java.nio.file.Files.readAllBytes(run(activity, alone).toPath()), "CP1251");
            // Matches the 3-minute engine run seeded for each tracker.
            assertTrue(own, own.contains("Engine hours: 3 min 0 s"));
            assertTrue(text + "\n---\n" + own, text.contains(own));
        }
    }

    @Test
    public void noTrackAndNoInternetAreReported() {
        seedPaidAccount();
        loadDevices();
        initWorkManager(true);
        useAppFolder();
        template("Daily", Report.ReportType.MOVEMENT, Report.REPORT_FORMAT_CSV, new HashMap<>());
        MainReportActivity activity = openReports();
        ReportFragment templates = tab(activity, 1, ReportFragment.class);

        // no track for the day
        runTemplate(templates, 0);
        // No points were seeded, so running the template ends in the no-tracks dialog.
        String noTracks = activity.getString(R.string.report_load_error_no_tracks);
        assertTrue(waitDialog(noTracks, 5000).contains(noTracks));
        press(NO);

        // no internet: nothing is started
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so that connectivity can be restored at the end of the test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        runTemplate(templates, 0);
        // With no active network the template is not run, and only a toast is shown.
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(cm).setDefaultNetworkActive(true);
    }
}
