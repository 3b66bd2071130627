/*
 * Robolectric tests for how the main map screen shows trackers as markers and picks the current
 * one, run against a test server. Each test seeds accounts, trackers, positions, tariffs or links
 * through `server`, logs in and starts the screen. It then works buttons, dialogs, tabs and the
 * marker overlay, and checks the views, the map's centre, zoom and orientation, and shared
 * preferences such as pref_current_multiple_device, checked_items and multiple_device_position.
 * Screens.run and Screens.runUntil are given millisecond budgets before each read, so results are
 * checked only after the screen's queued work has had time to finish.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.OverlayItem_Marker;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Trackers on the map: the list, positions and their refresh, the info panel, moving between trackers.
public class MapTrackersTest extends MapScreen {

    /**
     * Coordinates match to within 0.0005 degrees, so a marker at 55.7503 passes for 55.75 but one
     * at 55.751 fails.
     */
    private static void assertNear(double expected, double actual) {
        assertEquals(expected, actual, 0.0005);
    }

    // Centre of the map, to a pixel or so.
    private void assertCentredOn(double lat, double lng) {
        // The screen is given 100 ms before reading, because recentring after a click need not
        // have happened yet; the 0.002 degree tolerance is looser than assertNear's to allow for
        // rounding to whole pixels.
        Screens.run(100);
        IGeoPoint c = map().getMapCenter();
        assertEquals(lat, c.getLatitude(), 0.002);
        assertEquals(lng, c.getLongitude(), 0.002);
    }

    // Texts of the top table of tracker parameters.
    private String topTable() {
        StringBuilder out = new StringBuilder();
        // Every text under the parameter table is appended into one string, so callers can test
        // for a model name with contains.
        Screens.collectTexts(main.findViewById(R.id.layout_table_params), out);
        return out.toString();
    }

    // Name of the icon the marker of a tracker shows (e.g. sh_green).
    private String icon(String code) {
        OverlayItem_Marker m = marker(code);
        // A tracker with no marker gives null, so a test can tell a missing marker from a wrong
        // icon.
        if (m == null) return null;
        // Only the first drawable of the marker is read; if it was not created from a resource the
        // id is 0, and "?" is returned instead of asking the resources for an entry name that does
        // not exist.
        int res = shadowOf(m.getMarker(0)).getCreatedFromResId();
        return res == 0 ? "?" : main.getResources().getResourceEntryName(res);
    }

    @Test
    public void trackerListPicksTheCurrentTracker() {
        startAlice();
        // The table text is also the failure message, so a wrong tracker shows what the table
        // really holds.
        assertTrue(topTable(), topTable().contains("GPS tracker TK102"));

        click(R.id.select_devices);
        // The tracker list dialog is the one main holds as checked_dlg; the click must have opened
        // it.
        Dialog list = get(main, "checked_dlg");
        assertTrue(list.isShowing());
        RecyclerView rows = list.findViewById(R.id.list_devices);
        // The RecyclerView is measured and laid out by hand at 480 by 800 pixels because it
        // creates its row views only during layout; without this it has no children and no Van row
        // can be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        Screens.collectTexts(rows, texts);
        assertTrue(texts.toString(), texts.toString().contains("Car") && texts.toString().contains("Van"));

        // If no row mentions Van, vanRow stays null and the test fails at the click below.
        View vanRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            Screens.collectTexts(rows.getChildAt(i), row);
            if (row.toString().contains("Van")) vanRow = rows.getChildAt(i);
        }
        // The tap goes to the row's tracker_recycle view, not to the row itself.
        click(vanRow.findViewById(R.id.tracker_recycle));
        Screens.run(200);

        assertFalse(list.isShowing());
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));
        assertTrue(topTable(), topTable().contains("Teltonika FMB920"));
        // Picking Van also recentres the map on its position.
        assertCentredOn(55.50, 37.50);
    }

    @Test
    public void trackerScreenChoiceIsShownOnReturn() {
        startAlice();
        nav(R.id.nav_device);
        Intent screen = nextStarted();
        assertEquals(DeviceActivity.class.getName(), screen.getComponent().getClassName());

        // there the user leaves only Van ticked (the tracker screen keeps the ticks in checked_items)
        prefs.edit().putString("checked_items", VAN).commit();
        // The activity is paused and stopped before the result arrives and restarted after, so the
        // result and the resume run in the same order as on a real return from the tracker screen.
        controller.pause().stop();
        shadowOf(main).receiveResult(screen, 0, null);
        controller.restart().resume();

        // Up to 8000 ms is allowed for the markers to be rebuilt from the new ticks, down to one.
        Screens.runUntil(() -> markers().size() == 1, 8000);
        assertNotNull(marker(VAN));
        assertNull(marker(CAR));
        // Car is no longer ticked, so the current tracker moves to Van.
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));
        assertTrue(topTable(), topTable().contains("Teltonika FMB920"));
    }

    @Test
    public void showAllFitsEveryTrackerOnScreen() {
        startAlice();
        // Zooming in to 18 first makes "show all" zoom out; at a wide zoom the last check would
        // pass without it.
        map().getController().setZoom(18.0);
        nav(R.id.nav_showall);
        Screens.run(1500);

        // The centre is the midpoint of Car and Van: (55.75 + 55.50) / 2 = 55.625 and (37.61 +
        // 37.50) / 2 = 37.555.
        assertCentredOn((55.75 + 55.50) / 2, (37.61 + 37.50) / 2);
        BoundingBox box = map().getBoundingBox();
        assertTrue(box.toString(), box.contains(55.75, 37.61) && box.contains(55.50, 37.50));
        assertTrue("zoomed out", map().getZoomLevelDouble() < 18.0);
    }

    @Test
    public void positionsRefreshByHandAndByTimer() {
        startAlice();
        assertNear(55.75, marker(CAR).getPoint().getLatitude());

        // A newer Car position is put on the server; the refresh button then fetches it by hand.
        server.addPosition(CAR, 55.80, 37.70, 50, now());
        click(R.id.btn_change_map);
        // Any latitude above 55.79 can only come from the new fix, because the old one was 55.75.
        Screens.runUntil(() -> marker(CAR).getPoint().getLatitude() > 55.79, 5000);
        assertNear(55.80, marker(CAR).getPoint().getLatitude());
        assertNear(37.70, marker(CAR).getPoint().getLongitude());

        // the timer of pref_auto_update_position (10 s by default) brings the next one unasked
        server.addPosition(CAR, 55.85, 37.75, 50, now());
        // The 13000 ms budget leaves three seconds over the timer period for the request and
        // redraw.
        assertTrue("auto refresh", Screens.runUntil(() -> marker(CAR).getPoint().getLatitude() > 55.84, 13000));
        // The fetched positions are also stored as text in multiple_device_position.
        assertTrue(prefs.getString("multiple_device_position", "").contains("55.85"));
    }

    @Test
    public void markerTapOpensTheInfoPanelWithItsTabs() {
        seedAlice();
        server.setTariff("alice", 5); // paid trackers: the track, zones and state tabs are open
        login("alice", "secret");
        startMain();
        waitMarkers(2);

        // The tap is sent straight to the overlay with Van's index in markers(), without any touch
        // coordinates.
        Overlay_DevicePoint overlay = get(main, "my_overlay");
        overlay.onTap(markers().indexOf(marker(VAN)));
        Screens.run(200);

        View panel = main.findViewById(R.id.info_dialog_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Van", ((TextView) main.findViewById(R.id.device_name_text)).getText().toString());
        // The latitude is shown as 55.5, without a trailing zero.
        assertEquals("55.5", ((TextView) main.findViewById(R.id.text_lat)).getText().toString());
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));

        TabLayout tabs = main.findViewById(R.id.tabs);
        List<Integer> shown = new ArrayList<>();
        // Tabs are counted by index where their view is visible, so hidden tabs leave gaps in the
        // list.
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (tabs.getTabAt(i).view.getVisibility() == View.VISIBLE) shown.add(i);
        // subList(0, 4) throws if fewer than four tabs are visible, which also fails the test.
        assertEquals("info, track, zones, state", Arrays.asList(0, 1, 2, 3), shown.subList(0, 4));
        // The tabs at indexes 4 and 5 stay hidden for this model.
        assertFalse("no RTT tabs for a TK102", shown.contains(4) || shown.contains(5));

        // The zones tab shows scroll_zone and makes scroll_main INVISIBLE rather than GONE; the
        // info tab brings scroll_main back.
        tabs.getTabAt(2).select();
        Screens.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_zone).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.scroll_main).getVisibility());
        tabs.getTabAt(1).select();
        Screens.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.track_layout).getVisibility());
        tabs.getTabAt(0).select();
        Screens.run(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_main).getVisibility());
    }

    @Test
    public void nextPreviousAndBackToTheTracker() {
        startAlice();
        // After start the first tracker, Car, is current.
        assertEquals(CAR, prefs.getString("pref_current_multiple_device", ""));

        click(R.id.btn_next);
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));
        assertTrue(topTable(), topTable().contains("Teltonika FMB920"));
        assertCentredOn(55.50, 37.50);

        click(R.id.btn_next); // round to the first again
        assertEquals(CAR, prefs.getString("pref_current_multiple_device", ""));
        // Previous from Car wraps round to the last tracker, Van.
        click(R.id.btn_previouse);
        assertEquals(VAN, prefs.getString("pref_current_multiple_device", ""));
        click(R.id.btn_previouse);
        assertEquals(CAR, prefs.getString("pref_current_multiple_device", ""));
        assertCentredOn(55.75, 37.61);

        map().getController().setCenter(new org.osmdroid.util.GeoPoint(50.0, 30.0)); // the user pans away
        // btn_go_to_device recentres on the current tracker wherever the map was panned to.
        click(R.id.btn_go_to_device);
        assertCentredOn(55.75, 37.61);
    }

    @Test
    public void topTableHidesAndShows() {
        startAlice();
        TableLayout table = main.findViewById(R.id.layout_table_params);
        // Row count and texts are taken before hiding, so that showing again can be checked
        // against them.
        int full = table.getChildCount();
        String fullTexts = topTable();

        click(R.id.viewer_btn_hide_top);
        // hide_top_state is 0 when hidden and 1 when shown; the default of -1 makes a key that was
        // never written fail.
        assertEquals(0, prefs.getInt("hide_top_state", -1));
        assertTrue("fewer rows when hidden: " + table.getChildCount() + " of " + full, table.getChildCount() < full);

        click(R.id.viewer_btn_hide_top);
        assertEquals(1, prefs.getInt("hide_top_state", -1));
        assertEquals(full, table.getChildCount());
        assertEquals(fullTexts, topTable());
    }

    @Test
    public void rotateTurnsTheMapToTheTrackersCourse() {
        server.addAccount("alice", "secret");
        server.addTracker("alice", CAR, "861234567890001", "Car");
        server.addPosition(CAR, 55.75, 37.61, 40, now() - 60, 90, 150, 90, 9, null); // heading east
        login("alice", "secret");
        startMain();
        waitMarkers(1);
        // With rotation off the map starts north up.
        assertEquals(0f, map().getMapOrientation(), 0.01);

        click(R.id.btn_rotate_map);
        assertTrue(prefs.getBoolean("rotate_map", false));
        // The orientation is 360 - 90 = 270 for a course of 90, which turns the map so the
        // direction of travel points up the screen.
        assertEquals(270f, map().getMapOrientation(), 0.01); // course up

        click(R.id.btn_rotate_map);
        assertFalse(prefs.getBoolean("rotate_map", true));
        assertEquals(0f, map().getMapOrientation(), 0.01); // north up
    }

    // ---- rules the jobs rest on ----

    @Test
    public void markerColourFollowsTheTrackersState() {
        // Seven trackers each get one state, so each colour is checked on its own marker.
        server.addAccount("alice", "secret");
        String[] codes = {"3001", "3002", "3003", "3004", "3005", "3006", "3007"};
        for (int i = 0; i < codes.length; i++) {
            server.addTracker("alice", codes[i], "86123456789010" + i, "T" + i);
            server.setTrackerIcon(codes[i], 1); // the round marker: one picture per colour
        }
        // No extra fields: a plain fix, the green marker.
        server.addPosition(codes[0], 55.70, 37.50, 10, now() - 60, 0, 150, 90, 9, null);
        // The state comes from the extra field of each position: gpslbs "V" or "P", act 2 or 3,
        // sos 1.
        server.addPosition(codes[1], 55.71, 37.51, 10, now() - 60, 0, 150, 90, 9, extra("gpslbs", "V"));
        server.addPosition(codes[2], 55.72, 37.52, 10, now() - 60, 0, 150, 90, 9, extra("gpslbs", "P"));
        server.addPosition(codes[3], 55.73, 37.53, 0, now() - 60, 0, 150, 90, 9, extra("act", 2));
        server.addPosition(codes[4], 55.74, 37.54, 0, now() - 60, 0, 150, 90, 9, extra("act", 3));
        server.addPosition(codes[5], 55.75, 37.55, 0, now() - 60, 0, 150, 90, 9, extra("sos", 1));
        server.addPosition(codes[6], 55.76, 37.56, 0, now() - 60, 0, 150, 90, 9, null);
        server.setTariff("alice", 5); // room for seven trackers at once
        // The seventh tracker has an ordinary position, so only the disabled flag can make it
        // grey.
        server.setTrackerEnabled(codes[6], false);
        // All seven codes are ticked in advance as one semicolon-joined string,
        // "3001;3002;...;3007".
        prefs.edit().putString("checked_items", String.join(";", codes)).putBoolean("device_nocheck", true).commit();
        login("alice", "secret");
        startMain();
        waitMarkers(7);

        assertEquals("GPS fix", "sh_green", icon(codes[0]));
        assertEquals("no valid fix", "sh_blue", icon(codes[1]));
        assertEquals("ping", "sh_ping", icon(codes[2]));
        assertEquals("sleeping", "sh_yellow", icon(codes[3]));
        assertEquals("turned off", "sh_red", icon(codes[4]));
        assertEquals("SOS", "sh_sos", icon(codes[5]));
        assertEquals("disabled tracker", "sh_grey", icon(codes[6]));
    }

    @Test
    public void paidStatusComesWithThePosition() throws Exception {
        seedAlice();
        server.setTariff("alice", 5);
        server.setTrackerTest(VAN, true); // Van still on trial
        usedBefore();
        login("alice", "secret");
        startMain();
        waitMarkers(2);

        // what the app keeps of the last positions, checked as the track list checks it
        for (DeviceModel m : DeviceModel.fromJson(app, prefs.getString("multiple_device_position", ""))) {
            // Car is paid and should give status 1; Van, still on trial, should give 0.
            int expected = m.getCode().equals(CAR) ? 1 : 0;
            assertEquals(m.getCode(), expected, Commons.checkDeviceStatus(m));
            // The same answer must come from the JSON-based check on the stored device data.
            assertEquals(m.getCode(), expected, Commons.CheckDeviceStatus(Commons.GetDeviceData(app, 1, m.getCode()), m.getCode()));
        }
        org.json.JSONObject forged = Commons.GetDeviceData(app, 1, CAR);
        // Adding one second to unixtime is enough to turn the status to 0, so the check depends on
        // the position data exactly as received.
        forged.put("unixtime", forged.getLong("unixtime") + 1); // a position not as the server signed it
        assertEquals(0, Commons.CheckDeviceStatus(forged, CAR));
    }

    /**
     * One-key map for the extra fields attached to a test position.
     */
    private static Map<String, Object> extra(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    @Test
    public void linksOutOfDateOrRefusedAreGreyAndNotAsked() {
        seedAlice();
        server.addAccount("bob", "bobpass");
        String[] bobs = {"4001", "4002", "4003"};
        for (int i = 0; i < bobs.length; i++) {
            server.addTracker("bob", bobs[i], "86223456789010" + i, "Bob " + i);
            server.setTrackerIcon(bobs[i], 1);
            server.addPosition(bobs[i], 55.60 + i / 100.0, 37.40, 20, now() - 60);
        }
        // addLink returns the link's code; the first link has no password and no time window.
        String ok = server.addLink(bobs[0], "family", "", null, null, 0, 0);
        // This link's time window has ended, and the locked link has a password that the stored
        // "wrong" will not match.
        String expired = server.addLink(bobs[1], "last year", "", "2020-01-01 00:00:00", "2020-01-02 00:00:00", 0, 0);
        String locked = server.addLink(bobs[2], "locked", "right", null, null, 0, 0);

        List<TrackerLinkFragment.Link> links = new ArrayList<>();
        // Each pair is a link code and the password stored for it.
        for (String[] l : new String[][]{{ok, ""}, {expired, ""}, {locked, "wrong"}}) {
            TrackerLinkFragment.Link link = new TrackerLinkFragment.Link(); // as the link screen stores them
            // The link is stored as a full address: the server base, "/dv_", the code and ".html".
            link.setCode(server.getBaseUrl() + "/dv_" + l[0] + ".html");
            link.setPass(l[1]);
            link.setShown(true);
            links.add(link);
        }
        // The links go into ext_links as Gson JSON, and both own trackers and all three links are
        // ticked.
        prefs.edit().putString("ext_links", new Gson().toJson(links))
                .putString("checked_items", String.join(";", CAR, VAN, ok, expired, locked))
                .putBoolean("device_nocheck", true).commit();
        login("alice", "secret");
        startMain();
        waitMarkers(5);

        assertEquals("sh_green", icon(ok));
        assertNear(55.60, marker(ok).getPoint().getLatitude());
        assertEquals("Bob 0", marker(ok).getTitle());
        for (String grey : new String[]{expired, locked}) {
            assertEquals(grey, "sh_grey", icon(grey));
            // A latitude of exactly 0.0 means the marker was placed without any position, so none
            // was fetched for that link.
            assertEquals("no position asked for " + grey, 0.0, marker(grey).getPoint().getLatitude(), 0);
        }
        // The TypeToken gives Gson the generic list type, so the elements come back as Link
        // objects.
        List<TrackerLinkFragment.Link> saved = new Gson().fromJson(prefs.getString("ext_links", ""),
                new com.google.gson.reflect.TypeToken<ArrayList<TrackerLinkFragment.Link>>() {}.getType());
        assertTrue(saved.get(0).isValid());
        // The expired link stays valid and keeps its stop time; only the wrong password clears
        // isValid.
        assertTrue("valid, but out of date", saved.get(1).isValid());
        assertEquals("2020-01-02 00:00:00", saved.get(1).getStop());
        assertFalse("wrong password", saved.get(2).isValid());
    }

    @Test
    public void tariffLimitsTheTrackersShownAtOnce() {
        server.addAccount("alice", "secret");
        // Five trackers, 5001 to 5005, at latitudes 55.71 to 55.75.
        for (int i = 1; i <= 5; i++) {
            server.addTracker("alice", "500" + i, "86323456789010" + i, "T" + i);
            server.addPosition("500" + i, 55.70 + i / 100.0, 37.50, 10, now() - 60);
        }
        login("alice", "secret"); // free tariff: four at once
        startMain();
        waitMarkers(4);
        // An extra 500 ms gives a fifth marker time to appear if the limit failed.
        Screens.run(500);

        assertEquals(4, prefs.getInt("select_limit", 0));
        // The first four codes are kept in order and 5005 is dropped from the ticks.
        assertEquals("5001;5002;5003;5004", prefs.getString("checked_items", ""));
        assertEquals(4, markers().size());
        assertNull(marker("5005"));
    }
}
