/*
 * Robolectric tests of the statistics panel for the track shown on the main map, and of its export
 * screen. track() stores ten points and sets the preferences for the app folder and the checked
 * tracker. startMap() launches the main activity and waits until tariff data arrives.
 * showStatistics() loads today's track and opens the panel, which is found by its fragment tag.
 * page() switches the panel's pager and returns that page's view. The first test compares a free
 * tariff with tariff 6. The second exports the track in five formats and parses each file.
 */
package com.app.rtt.reports;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.rtt.Screens;
import com.app.rtt.trackstat.ExportActivity;
import com.app.rtt.trackstat.TrackStatFragment;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Statistics of a track shown on the map (T1) and its export (T2).
public class TrackStatTest extends ReportsBase {
    /**
     * Track start in seconds since the epoch; the tests reuse it to build the expected event time
     * and the expected export times.
     */
    private long start;

    // A 10-point track today (40..49 km/h, 0.001 deg apart) with an SOS event at the 6th point.
    private void track() {
        start = todayAt8();
        for (int m = 0; m < 10; m++) {
            Map<String, Object> extra = null;
            if (m == 5) {
                extra = new HashMap<>();
                extra.put("eventtext", "SOS");
                // start + 300 is five minutes after the start; the value is multiplied by 1000
                // because Date takes milliseconds.
                extra.put("eventtime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date((start + 300) * 1000)));
            }
            // Point m has latitude 55.75 + m·0.001 and speed 40 + m, giving speeds 40..49 and
            // latitudes up to 55.759.
            point(start, m, 55.75 + m * 0.001, 37.61, 40 + m, extra);
        }
        // The folder tree and "CODE;" as the checked items are stored before the map starts, so
        // the map shows this tracker.
        prefs.edit().putString("app_folder_tree", Documents.tree("RTT").toString()).putString("checked_items", CODE + ";").commit();
    }

    private ActivityController<Activity_Main> startMap() {
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // A non-zero "tarid" means the account's tariff has been loaded, so the map can be used;
        // the wait allows up to 8000 ms.
        Screens.runUntil(() -> prefs.getInt("tarid", 0) != 0, 8000);
        Screens.run(300);
        return controller;
    }

    // "Track" in the bottom panel (today's track), then the distance button: the statistics panel.
    private TrackStatFragment showStatistics(Activity_Main main) {
        main.findViewById(R.id.bottom_menu).performClick();
        // Waits for the track request and for the distance button, which becomes visible only once
        // a track is shown.
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php track_get")
                && main.findViewById(R.id.track_info_button).getVisibility() == View.VISIBLE, 5000);
        Screens.run(200);
        return openStatistics(main);
    }

    private TrackStatFragment openStatistics(Activity_Main main) {
        main.findViewById(R.id.track_info_button).performClick();
        // "10 of 10" in the panel means all ten points were counted.
        Screens.runUntil(() -> stat(main) != null && texts(stat(main).getView()).toString().contains("10 of 10"), 5000);
        TrackStatFragment stat = stat(main);
        assertNotNull(stat);
        return stat;
    }

    private static TrackStatFragment stat(Activity_Main main) {
        // Returns null until the panel has been added under this tag.
        return (TrackStatFragment) main.getSupportFragmentManager().findFragmentByTag("trackfragment");
    }

    private static View page(TrackStatFragment stat, int position) {
        ViewPager pager = stat.getView().findViewById(R.id.view_pager);
        // Switches pages without animation; the child fragment at the same index is taken as that
        // page.
        pager.setCurrentItem(position, false);
        Screens.run(100);
        return stat.getChildFragmentManager().getFragments().get(position).getView();
    }

    @Test
    public void figuresEventsChartAndPlayerOfTheShownTrackBeyondTheFreeTariff() {
        server.addAccount(LOGIN, PASS);
        server.addTracker(LOGIN, CODE, IMEI, "Car");
        server.setTrackerTest(CODE, false); // a tracker whose track may be shown on the free tariff
        login(LOGIN, PASS);
        track();
        ActivityController<Activity_Main> controller = startMap();
        Activity_Main main = controller.get();
        String locked = main.getString(R.string.delete_tarif_error);

        // free tariff: the figures, but no events, chart or player
        TrackStatFragment stat = showStatistics(main);
        List<String> figures = texts(page(stat, 0));
        // Nine steps of 0.001° of latitude at about 111 m each come to about 1.00 km.
        assertTrue(figures.toString(), figures.contains(main.getString(R.string.track_info_dist, "1.00")));
        assertTrue(figures.toString(), figures.contains("49 " + main.getString(R.string.device_info_spd)));
        assertTrue(figures.toString(), figures.contains("40 " + main.getString(R.string.device_info_spd)));
        // On the free tariff, the events and chart pages show the tariff error text instead of
        // content.
        assertTrue(texts(page(stat, 1)).contains(locked));
        assertTrue(texts(page(stat, 2)).contains(locked));
        assertEquals(View.GONE, page(stat, 3).findViewById(R.id.play_layout).getVisibility());
        stat.getView().findViewById(R.id.close_button).performClick();
        Screens.run(100);

        // the professional tariff (tariff type 3)
        server.setTariff(LOGIN, 6);
        // Pausing and resuming makes the map fetch the account again; getInt's default of 4 keeps
        // the wait false until type 3 arrives.
        controller.pause().resume();
        Screens.runUntil(() -> prefs.getInt("tarif_type", 4) == 3, 5000);
        stat = openStatistics(main);
        List<String> events = texts(page(stat, 1));
        assertTrue(events.toString(), events.contains("SOS"));
        // The event time is shown in local time as yyyy-MM-dd HH:mm:ss.
        assertTrue(events.toString(), events.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date((start + 300) * 1000))));

        View chartPage = page(stat, 2);
        stat.getView().findViewById(R.id.settings_button).performClick(); // the chart's parameters
        // Applying the chart settings draws the chart on the page fetched above.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_button).performClick();
        Screens.run(50);
        LineChart chart = chartPage.findViewById(R.id.chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        com.github.mikephil.charting.interfaces.datasets.ILineDataSet speeds = chart.getData().getDataSets().get(0);
        assertEquals(10, speeds.getEntryCount());
        // Ten entries with a maximum of 49, one per point at speed 40 + m.
        assertEquals(49f, speeds.getYMax(), 0);

        View player = page(stat, 3);
        player.findViewById(R.id.play_btn).performClick();
        TextView speed = player.findViewById(R.id.speed_text);
        android.widget.SeekBar position = player.findViewById(R.id.position_seek);
        // Ten points give positions 0..9.
        assertEquals(9, position.getMax());
        Screens.runUntil(() -> position.getProgress() >= 2, 5000);
        player.findViewById(R.id.play_btn).performClick(); // pause
        Screens.run(300);
        assertTrue(position.getProgress() >= 2);
        // At position p the player shows point p, whose speed is 40 + p.
        assertEquals(40 + position.getProgress(), Integer.parseInt(speed.getText().toString())); // the point played
        player.findViewById(R.id.stop_btn).performClick();
    }

    @Test
    public void theShownTrackIsExportedToGpxKmlPltAndCsv() throws Exception {
        seedPaidAccount();
        track();
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Export");
        // mkdirs returns false if the folder already exists, so this also checks that the folder
        // starts new.
        assertTrue(folder.mkdirs());
        prefs.edit().putString("export_folder_tree", Documents.tree("Export").toString())
                .putString("pref_export_folder", folder.getAbsolutePath()).commit();
        Activity_Main main = startMap().get();
        TrackStatFragment stat = showStatistics(main);
        page(stat, 0).findViewById(R.id.export_button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CODE, started.getStringExtra("code"));
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, started).setup().get();
        // Expected name: tracker code, an underscore and today's date as yyyyMMdd.
        String name = CODE + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(name, ((TextView) export.findViewById(R.id.filename_text)).getText().toString());

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Time of the first point in UTC ISO form, as the XML formats write it.
        String first = iso.format(new Date(start * 1000));
        // The index is the spinner position. Positions 1 and 2 both write .kml: the first as a
        // coordinates list, the second as gx:coord entries with when times.
        String[] extensions = {"gpx", "kml", "kml", "plt", "csv"};
        for (int type = 0; type < extensions.length; type++) {
            File file = new File(folder, name + "." + extensions[type]);
            // Deleted first, so the file read below must have been written by this export.
            file.delete();
            ((Spinner) export.findViewById(R.id.type_spinner)).setSelection(type);
            export.findViewById(R.id.export_button).performClick();
            String done = export.getString(R.string.export_ok);
            // Waits up to 5000 ms for a dialog containing the success text and returns that text.
            assertTrue(extensions[type], waitDialog(done, 5000).contains(done));
            press(NO);
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            switch (type) {
                case 0:
                    org.w3c.dom.Document gpx = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                    assertEquals(10, gpx.getElementsByTagName("trkpt").getLength());
                    assertEquals("55.75", ((org.w3c.dom.Element) gpx.getElementsByTagName("trkpt").item(0)).getAttribute("lat"));
                    assertEquals(first, gpx.getElementsByTagName("time").item(0).getTextContent());
                    break;
                case 1:
                    org.w3c.dom.Document kml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                    String line = kml.getElementsByTagName("coordinates").item(0).getTextContent().trim();
                    assertEquals(line, 10, line.split("\\s+").length);
                    // KML writes longitude before latitude.
                    assertTrue(line, line.startsWith("37.61,55.75,"));
                    break;
                case 2:
                    // The limit -1 keeps trailing empty parts, so the number of parts minus one is
                    // the number of gx:coord tags.
                    assertEquals(text, 10, text.split("<gx:coord>", -1).length - 1);
                    assertTrue(text, text.contains("<when>" + first + "</when>"));
                    break;
                case 3:
                    assertTrue(text, text.startsWith("OziExplorer Track Point File"));
                    // Six header lines, then one line per point.
                    assertEquals(text, 6 + 10, text.trim().split("\n").length);
                    // Field 3 of the first point line is the altitude: 150 m × 3.2808 ≈ 492.1 ft.
                    assertEquals(492.1, Double.parseDouble(text.split("\n")[6].split(",")[3]), 0.1);   // 150 m in feet
                    break;
                default:
                    String[] lines = text.trim().split("\n");
                    assertEquals("No,Latitude,Longitude,Altitude", lines[0]);
                    assertEquals(11, lines.length);
                    // Header plus ten lines; the last is point number 10, counted from 1, at
                    // latitude 55.75 + 0.009.
                    assertTrue(lines[10], lines[10].startsWith("10,55.759,37.61,"));
            }
        }
    }
}
