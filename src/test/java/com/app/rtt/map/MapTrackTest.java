/*
 * Robolectric tests of tracks on the map: today's track from the bottom menu, and track mode with
 * its tracker list, date and parking parameters, cache, statistics and point deletion. seedPaid
 * raises the account's tariff and logs in, and startPaidApp waits until the app has stored its
 * tariff type. drive writes track points onto the server, and the tests tap buttons, tick rows in
 * the tracker list and apply them. Drawn tracks are found as polylines with id "track_path" titled
 * by tracker code. Counting "/param.php track_get" entries in the request log tells server loads
 * apart from cache loads.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.trackstat.TrackStatFragment;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.applandeo.materialcalendarview.CalendarView;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

// Tracks: today's track of the current tracker, and track mode with its list, parameters, cache and
// statistics.
public class MapTrackTest extends MapScreen {

    /**
     * The same tree URI is either stored before start or returned by the folder picker, and its
     * authority leads to MapObjectsTest.SharedStorage.
     */
    private static final Uri FOLDER = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARTT");

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Local midnight in Unix seconds, the unit the server's timestamps and now() use.
        return c.getTimeInMillis() / 1000;
    }

    // Points of a tracker a minute apart from from on, going north-east; returns their number.
    private int drive(String code, long from, int points, double lat, double lng) {
        // Each point is 60 s and 0.001 degrees on from the one before. For example, three points
        // from 55.80, 37.60 at t give 55.800/37.600 at t, 55.801/37.601 at t+60 and 55.802/37.602
        // at t+120.
        for (int i = 0; i < points; i++)
            server.addTrackPoint(code, lat + i * 0.001, lng + i * 0.001, 30, from + i * 60);
        return points;
    }

    // Today's points (as many as fit since midnight, at most 10) of Car and Van.
    private int todaysDrive() {
        // Starts ten minutes ago, but no earlier than one second after midnight, so every point
        // falls today and none lies in the future. At 00:04:30, from is midnight+1 and n = 269/60
        // + 1 = 5, the last point being at midnight+241. At noon, 600/60 + 1 = 11 is capped to 10.
        long from = Math.max(startOfToday() + 1, now() - 10 * 60);
        int n = (int) Math.min(10, (now() - from) / 60 + 1);
        drive(CAR, from, n, 55.80, 37.60);
        drive(VAN, from, n, 55.60, 37.40);
        return n;
    }

    // Alice on a paid tariff, storage allowed and the app folder chosen earlier; the app started.
    private void startPaid(boolean folderChosen) {
        // Seeding and starting are split so that emptyTrackIsReported can add a tracker and change
        // the ticked list in between.
        seedPaid(folderChosen);
        startPaidApp();
    }

    private void seedPaid(boolean folderChosen) {
        seedAlice();
        server.setTariff("alice", 5);
        usedBefore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without a stored folder, the first track request asks the user to pick one.
        if (folderChosen) prefs.edit().putString("app_folder_tree", FOLDER.toString()).commit();
        login("alice", "secret");
    }

    private void startPaidApp() {
        startMain();
        waitMarkers(2);
        // The test waits until the app has stored tariff type 3, so the track buttons see the
        // account's tariff and not an earlier value.
        Screens.runUntil(() -> prefs.getInt("tarif_type", 0) == 3, 5000);
    }

    private List<Polyline> paths() {
        List<Polyline> out = new ArrayList<>();
        for (Overlay o : overlays())
            if (o instanceof Polyline && "track_path".equals(((Polyline) o).getId())) out.add((Polyline) o);
        return out;
    }

    private Polyline path(String code) {
        for (Polyline p : paths()) if (code.equals(p.getTitle())) return p;
        return null;
    }

    private List<Marker> trackMarkers(String prefix) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : overlays())
            if (o instanceof Marker && ((Marker) o).getId() != null && ((Marker) o).getId().startsWith(prefix)) out.add((Marker) o);
        return out;
    }

    private int trackRequests() {
        int n = 0;
        // Only exact matches count: each track fetched from the server adds one, and a cache load
        // adds none.
        for (String r : server.getRequestLog()) if (r.equals("/param.php track_get")) n++;
        return n;
    }

    private String bottomMenuText() {
        return ((TextView) main.findViewById(R.id.bottom_menu_text)).getText().toString();
    }

    // A button of the latest alert (the app's own and the libraries' alerts are of both AlertDialog kinds).
    static View button(Dialog dialog, int which) {
        // The app's alerts are androidx AlertDialogs, while others are framework ones. Any other
        // dialog type fails the cast.
        if (dialog instanceof AlertDialog) return ((AlertDialog) dialog).getButton(which);
        return ((android.app.AlertDialog) dialog).getButton(which);
    }

    static String message(Dialog dialog) {
        // Both AlertDialog kinds show their message in the standard android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // Robolectric's TabHost shadow looks for the tab widget in the activity's own views only, so a TabHost in a
    // dialog (the track parameters) gets none; this one finds it under the TabHost, as Android does.
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class DialogTabHost extends org.robolectric.shadows.ShadowTabHost {
        @org.robolectric.annotation.RealObject
        private android.widget.TabHost tabHost;

        @org.robolectric.annotation.Implementation
        protected android.widget.TabWidget getTabWidget() {
            return tabHost.findViewById(android.R.id.tabs);
        }
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Same as a real tap, with the row built from the adapter and the position used as id. The
        // 100 ms run lets the handler finish.
        Screens.run(100);
    }

    // Ticks or unticks the row of a tracker in the tracker list of track mode.
    private static void tickRow(RecyclerView rows, String name) {
        // A RecyclerView creates no child rows until it is measured and laid out. The fixed
        // 480x800 size makes rows exist, but only the rows that fit become children that can be
        // searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            Screens.collectTexts(rows.getChildAt(i), texts);
            // Matches any text in the row, and the first row containing the name wins. The click
            // goes to the row's tracker_recycle view.
            if (texts.toString().contains(name)) {
                click(rows.getChildAt(i).findViewById(R.id.tracker_recycle));
                return;
            }
        }
        // Fails the test when no laid-out row shows the name.
        throw new AssertionError("no row " + name);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first: the root itself if it matches, otherwise the first match in child order, or
        // null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    // Track mode on, the tracker list opened from its "show" button.
    private RecyclerView openTrackerList() {
        nav(R.id.nav_tracks);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_track_panel).getVisibility());
        click(R.id.track_show);
        // The list dialog is read from the activity's checked_dlg field, and it must be showing.
        Dialog list = get(main, "checked_dlg");
        assertTrue(list.isShowing());
        return list.findViewById(R.id.list_devices);
    }

    private void apply(RecyclerView rows) {
        // The apply button lies outside the list, so it is looked up from the root view of the
        // dialog window.
        click(((View) rows.getParent()).getRootView().findViewById(R.id.apply_button));
    }

    // ---- today's track ----

    @Test
    public void todaysTrackIsShownAndCleared() {
        // The folder is not chosen, so showing a track first asks for one.
        startPaid(false);
        int n = todaysDrive();

        click(R.id.bottom_menu);
        // first time: the app asks for its folder (Android 11+), the user picks one
        Dialog ask = latestDialog();
        assertTrue(ask.isShowing());
        click(button(ask, AlertDialog.BUTTON_POSITIVE));
        // The picker is answered with the folder URI as if the user chose it, and the app must
        // save it before loading the track.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FOLDER));
        assertEquals(FOLDER.toString(), prefs.getString("app_folder_tree", ""));

        assertTrue("track drawn", Screens.runUntil(() -> path(CAR) != null, 8000));
        // Counts all of Car's server points since midnight. The drawn line must have exactly that
        // many, and none of Van's.
        long today = server.getTracker(CAR).getPoints().stream().filter(p -> p.getUnixtime() >= startOfToday()).count();
        assertTrue(today >= n);
        assertEquals("every point since midnight", today, path(CAR).getActualPoints().size());
        assertNull("only the current tracker", path(VAN));
        // While today's track is shown, the bottom menu offers to clear it and the info button
        // ends in km.
        assertEquals(main.getString(R.string.viewer_trackview_clear), bottomMenuText());
        assertTrue(((TextView) main.findViewById(R.id.track_info_button)).getText().toString().endsWith(" km"));
        // Loading also writes a cache entry for the activity's track parameters and Car's code.
        assertTrue(TrackPath.cacheExist(app, get(main, "trackParams"), CAR));

        // A second tap removes the track and restores the caption.
        click(R.id.bottom_menu);
        assertTrue(paths().isEmpty());
        assertEquals(main.getString(R.string.viewer_trackview_caption), bottomMenuText());
    }

    @Test
    public void unpaidTrackerHasNoTrack() {
        // No setTariff call, so the account keeps its seeded tariff. The app refuses with a toast
        // and makes no track request.
        seedAlice(); // free tariff: test trackers
        usedBefore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.edit().putString("app_folder_tree", FOLDER.toString()).commit();
        login("alice", "secret");
        startMain();
        waitMarkers(2);

        click(R.id.bottom_menu);
        assertEquals(main.getString(R.string.test_tracker_deny), ShadowToast.getTextOfLatestToast());
        assertEquals(0, trackRequests());
        assertTrue(paths().isEmpty());
    }

    @Test
    public void emptyTrackIsReported() {
        seedPaid(true);
        // Bus's only position is an hour before midnight. Listing it first in checked_items makes
        // it the current tracker, which the preference check confirms.
        server.addTracker("alice", "1003", "861234567890003", "Bus", 2); // paid too, last heard of yesterday
        server.addPosition("1003", 55.40, 37.30, 0, startOfToday() - 3600);
        prefs.edit().putString("checked_items", "1003;" + CAR + ";" + VAN).commit();
        startMain();
        waitMarkers(3);
        assertEquals("1003", prefs.getString("pref_current_multiple_device", ""));

        click(R.id.bottom_menu);
        // The empty reply takes one request and ends in the "no track" toast, with no line drawn
        // and the caption unchanged.
        assertTrue(Screens.runUntil(() -> main.getString(R.string.track_not_exist).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(1, trackRequests());
        assertTrue(paths().isEmpty());
        assertEquals(main.getString(R.string.viewer_trackview_caption), bottomMenuText());
    }

    // ---- track mode ----

    @Test
    public void trackModeShowsSeveralTrackersAndTheLoadedList() {
        startPaid(true);
        todaysDrive();
        RecyclerView rows = openTrackerList();
        tickRow(rows, "Van"); // Car, the current tracker, is ticked already
        apply(rows);

        assertTrue(Screens.runUntil(() -> path(CAR) != null && path(VAN) != null, 8000));
        // The activity keeps one JSON entry per loaded track, and each entry gets its own colour.
        List<org.json.JSONObject> loadedTracks = get(main, "track_info");
        assertEquals(2, loadedTracks.size());
        assertNotEquals("each track its colour in the list", loadedTracks.get(0).optInt("color"), loadedTracks.get(1).optInt("color"));

        // the list of loaded tracks: picking one makes it the track of the statistics
        click(R.id.track_load);
        Dialog loaded = latestDialog();
        ListView list = loaded.findViewById(R.id.list_devices);
        // The list has a header at position 0, so position 1 is the first track and sets
        // selectedTrack to 0.
        assertEquals("header and two tracks", 3, list.getAdapter().getCount());
        pick(list, 1);
        assertFalse(loaded.isShowing());
        assertEquals(0, (int) (Integer) get(main, "selectedTrack"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DialogTabHost.class)
    public void trackParametersChooseDatesAndParkings() {
        startPaid(true);
        int n = todaysDrive();
        // Yesterday from midnight plus ten hours: five moving points over four minutes, eight
        // points at one spot from +5 to +12 minutes, then five more from +15 minutes.
        long yesterday = startOfToday() - 24 * 3600 + 10 * 3600;
        drive(CAR, yesterday, 5, 55.90, 37.70);
        for (int i = 0; i < 8; i++) server.addTrackPoint(CAR, 55.905, 37.705, 0, yesterday + 300 + i * 60); // a stop
        drive(CAR, yesterday + 900, 5, 55.906, 37.706);
        nav(R.id.nav_tracks);

        click(R.id.track_calendar);
        Dialog params = get(main, "track_params_dlg");
        assertTrue(params.isShowing());
        click(params.findViewById(R.id.date_text));
        Dialog picker = latestDialog();
        CalendarView calendar = find(picker.getWindow().getDecorView(), CalendarView.class);
        Calendar day1 = Calendar.getInstance();
        day1.setTimeInMillis(yesterday * 1000);
        Calendar day2 = Calendar.getInstance();
        // Yesterday and today (day2 is now) are selected as two separate days.
        calendar.setSelectedDates(Arrays.asList(day1, day2)); // two separate days
        click(picker.findViewById(com.applandeo.materialcalendarview.R.id.positiveButton));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd.MM.yyyy");
        TextView dateText = params.findViewById(R.id.date_text);
        // The dates are shown as dd.MM.yyyy, joined by three dots.
        assertEquals(day.format(day1.getTime()) + "..." + day.format(day2.getTime()), dateText.getText().toString());

        CheckBox parkings = params.findViewById(R.id.parking_checkbox);
        // Clicked only when unchecked, so the box ends up checked whatever its saved state.
        if (!parkings.isChecked()) click(parkings);
        click(params.findViewById(R.id.save_track_button));
        assertFalse(params.isShowing());

        click(R.id.track_show);
        RecyclerView rows = ((Dialog) get(main, "checked_dlg")).findViewById(R.id.list_devices);
        tickRow(rows, "Van");
        // With several days chosen, ticking Van is refused with a toast, so only Car is loaded.
        assertEquals("several days: one tracker", main.getString(R.string.one_tracker_error), ShadowToast.getTextOfLatestToast());
        apply(rows);
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));
        assertNull(path(VAN));
        List<org.osmdroid.util.GeoPoint> points = new ArrayList<>();
        for (Polyline p : paths()) points.addAll(p.getActualPoints());
        // The first point of all lines is yesterday's first, and today's last point, at 55.80 +
        // (n-1)*0.001, is there as well.
        assertEquals("yesterday's points first", 55.90, points.get(0).getLatitude(), 0.0001);
        assertTrue("and today's", points.stream().anyMatch(p -> Math.abs(p.getLatitude() - (55.80 + (n - 1) * 0.001)) < 0.0001));
        // The eight points at one spot give exactly one stop marker.
        assertEquals("the stop", 1, trackMarkers("track_park_").size());
    }

    @Test
    public void secondShowAsksCacheOrServer() {
        startPaid(true);
        todaysDrive();
        RecyclerView rows = openTrackerList();
        // No cache exists yet, so apply loads from the server without asking.
        apply(rows); // no cache yet: straight from the server, no question
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));
        assertEquals(1, trackRequests());

        click(R.id.track_show);
        apply(((Dialog) get(main, "checked_dlg")).findViewById(R.id.list_devices));
        Dialog choice = latestDialog();
        ListView list = choice.findViewById(R.id.list_devices);
        // In the choice list, position 2 holds the second entry of track_load_type and loads from
        // the cache, while position 1 loads from the server.
        assertEquals(main.getResources().getStringArray(R.array.track_load_type)[1], String.valueOf(list.getAdapter().getItem(2)));
        pick(list, 2); // from the cache
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));
        // A cache load adds no request.
        assertEquals("the cache needs no request", 1, trackRequests());

        // The new point exists only on the server. Position 1 must make a second request, and the
        // last drawn point must pass 55.98.
        server.addTrackPoint(CAR, 55.99, 37.99, 30, now());
        click(R.id.track_show);
        apply(((Dialog) get(main, "checked_dlg")).findViewById(R.id.list_devices));
        pick(((Dialog) latestDialog()).findViewById(R.id.list_devices), 1); // from the server
        assertTrue(Screens.runUntil(() -> trackRequests() == 2 && path(CAR) != null
                && path(CAR).getActualPoints().get(path(CAR).getActualPoints().size() - 1).getLatitude() > 55.98, 8000));
    }

    @Test
    public void cacheMenuShowsSizeAndDeletes() {
        startPaid(true);
        todaysDrive();
        apply(openTrackerList());
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));
        // Track cache files live in a "cache" folder under the stored app folder path.
        File cache = new File(prefs.getString("pref_app_folder", "") + "/cache");
        assertTrue(cache.exists());

        click(R.id.track_menu);
        // Menu row 0 shows the cache size, opening with the size label and closing with the KB
        // unit.
        pick(((Dialog) get(main, "menu_dlg")).findViewById(R.id.list_bottom_menu), 0);
        String size = ((TextView) latestDialog().findViewById(R.id.Alert_Message)).getText().toString();
        assertTrue(size, size.startsWith(main.getString(R.string.track_cache_size)) && size.endsWith(main.getString(R.string.track_cache_size_kb)));
        click(latestDialog().findViewById(R.id.Alert_Yes));

        click(R.id.track_menu);
        // Row 1 asks before deleting all cache. Yes removes the folder and confirms with a toast.
        pick(((Dialog) get(main, "menu_dlg")).findViewById(R.id.list_bottom_menu), 1);
        assertEquals(main.getString(R.string.tracks_cache_all_delete),
                ((TextView) latestDialog().findViewById(R.id.Alert_Message)).getText().toString());
        click(latestDialog().findViewById(R.id.Alert_Yes));
        assertFalse(cache.exists());
        assertEquals(main.getString(R.string.tracks_cache_delete_ok), ShadowToast.getTextOfLatestToast());

        click(R.id.track_menu);
        // Row 4 leaves track mode, which hides the panel and removes every track line.
        pick(((Dialog) get(main, "menu_dlg")).findViewById(R.id.list_bottom_menu), 4); // leave track mode
        assertEquals(View.GONE, main.findViewById(R.id.bottom_track_panel).getVisibility());
        assertTrue(paths().isEmpty());
    }

    @Test
    public void statisticsOfTheShownTrack() {
        startPaid(true);
        todaysDrive();
        apply(openTrackerList());
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));

        click(R.id.track_info_button);
        // The extra 300 ms lets the fragment transaction finish. The statistics then cover Car's
        // track and the track panel is hidden.
        Screens.run(300);
        Fragment stats = main.getSupportFragmentManager().findFragmentByTag("trackfragment");
        assertTrue(stats instanceof TrackStatFragment);
        assertTrue(stats.isAdded());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_track_panel).getVisibility());
        assertEquals(CAR, main.getTrackParams().getCode());
    }

    @Test
    public void trackPointsAreDeleted() throws Exception {
        startPaid(true);
        todaysDrive();
        apply(openTrackerList());
        assertTrue(Screens.runUntil(() -> path(CAR) != null, 8000));
        int before = server.getTracker(CAR).getPointCount();
        int shown = path(CAR).getActualPoints().size();

        // The detail button adds a marker for each track point, and the test takes the third.
        click(R.id.track_detail_button); // show the points
        Marker point = trackMarkers("track_point_").get(2);
        assertTrue(point.isEnabled());
        Marker.OnMarkerClickListener tap = get(point, "mOnMarkerClickListener");
        // The click listener is read from the osmdroid Marker's field and called directly, as a
        // tap on the map would call it.
        tap.onMarkerClick(point, map());
        Screens.run(200);
        Dialog info = latestDialog();
        View delete = info.findViewById(R.id.delete_button);
        // Track point dialogs offer deletion, and it asks for confirmation first.
        assertEquals(View.VISIBLE, info.findViewById(R.id.delete_layout).getVisibility());
        click(delete);
        Dialog confirm = latestDialog();
        assertEquals(main.getString(R.string.del_point_warning), message(confirm));
        click(button(confirm, AlertDialog.BUTTON_POSITIVE));

        // One point fewer on the server, then the track is loaded again with one fewer point
        // drawn.
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR).getPointCount() == before - 1, 5000));
        assertTrue("the track is loaded again", Screens.runUntil(() -> path(CAR) != null
                && path(CAR).getActualPoints().size() == shown - 1, 8000));
    }
}
