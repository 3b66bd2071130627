/*
 * Robolectric tests for geozones on the map screen: the quick zone put round the current tracker,
 * and geozone mode with its zone list, zone menu and tracker on/off notices. Tests drive the
 * dialogs main keeps as createDlg and editZoneDlg and the bottom panels. Results are checked on
 * screen (polygons geoZone1 and geoZone4, toasts, texts) and again on the server, by reading zones
 * back through a fresh GeoZone in saved. startPaid sets up a paid account and waits for tarif_type
 * to reach 3 before any zone work, since the free tariff refuses quick zones.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.app.rtt.Screens;
import com.app.rtt.viewer.GeoZone;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.shadows.ShadowToast;


// Geozones: the quick zone round the current tracker, and geozone mode with its zones, alarms and settings.
public class MapZonesTest extends MapScreen {

    /**
     * Seeds Alice with tariff 5, logs in, starts the screen and waits for both markers.
     */
    private void startPaid() {
        seedAlice();
        server.setTariff("alice", 5);
        usedBefore();
        login("alice", "secret");
        startMain();
        waitMarkers(2);
        Screens.runUntil(() -> prefs.getInt("tarif_type", 0) == 3, 5000);
    }

    // The zones and alarms of a tracker as the app reads them back from the server (at its next start).
    private GeoZone saved(String code) {
        // A new GeoZone is used, so the values come from the server and not from what the screen
        // holds in memory.
        GeoZone zones = new GeoZone(app);
        // A one-element array lets the callback write the status; -1 means no answer yet.
        int[] status = {-1};
        zones.getZoneFromServer(code, s -> status[0] = s); // queued after the app's own saving tasks
        // Up to 8000 ms is allowed for the answer, and anything but RESULT_OK fails.
        assertTrue(Screens.runUntil(() -> status[0] != -1, 8000));
        assertEquals(GeoZone.RESULT_OK, status[0]);
        return zones;
    }

    private static boolean inside(GeoZone.ZoneD z, double lat, double lng) {
        // ZoneD keeps north;west;south;east in its left;top;right;bottom
        return lat < z.getLeft() && lat > z.getRight() && lng > z.getTop() && lng < z.getBottom();
    }

    private static void pick(ListView list, int position) {
        // The click is made with a freshly built row view and the position used as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.run(200);
    }

    @Test
    public void quickGeozoneIsPutRoundTheTrackerAndTakenAway() {
        startPaid();
        click(R.id.update_data);
        Dialog create = get(main, "createDlg");
        assertTrue(create.isShowing());
        click(create.findViewById(R.id.create_button));
        assertFalse(create.isShowing());

        Polygon shown = get(main, "geoZone4");
        // The quick zone is drawn as a four-point polygon whose bounding box holds Car at 55.75,
        // 37.61.
        assertEquals(4, shown.getActualPoints().size());
        assertTrue(BoundingBox.fromGeoPoints(shown.getActualPoints()).contains(new GeoPoint(55.75, 37.61)));
        GeoZone zones = saved(CAR);
        assertTrue(zones.getZone4().isAvailabe());
        assertTrue("round the tracker", inside(zones.getZone4(), 55.75, 37.61));
        // The quick zone is saved as zone 4 with these defaults: this name, alarm on, alerts by
        // email.
        assertEquals("Yellow zone", zones.getZoneName4());
        assertEquals(GeoZone.ALARM_ON, zones.getAlarmZoneOn4());
        assertEquals(GeoZone.ALARM_TYPE_EMAIL, zones.getAlarmZoneType4());

        click(R.id.update_data); // again: the zone can be deleted
        create = get(main, "createDlg");
        click(create.findViewById(R.id.delete_button));
        assertEquals(main.getString(R.string.zone_deleted), ShadowToast.getTextOfLatestToast());
        // The same Polygon object is emptied in place, so the reference taken before deleting sees
        // the change.
        assertTrue(shown.getActualPoints().isEmpty());
        zones = saved(CAR);
        assertFalse(zones.getZone4().isAvailabe());
        assertEquals(GeoZone.ALARM_OFF, zones.getAlarmZoneOn4());
    }

    @Test
    public void quickGeozoneIsNotForTestTrackers() {
        startAlice(); // free tariff: test trackers
        click(R.id.update_data);
        assertEquals(main.getString(R.string.test_tracker_deny), ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request, so the save endpoint never appears in the log.
        assertFalse(server.getRequestLog().contains("/trackersavezone.php"));
    }

    @Test
    public void geozoneModeShowsZonesAndSavesAlarms() {
        seedAlice();
        // Zone 1, "Home", exists on the server before the app starts.
        server.addZone(CAR, 1, "Home", 55.76, 37.60, 55.74, 37.62);
        server.setTariff("alice", 5);
        usedBefore();
        prefs.edit().putString("pref_current_multiple_device", CAR).commit(); // the car was the current tracker
        login("alice", "secret");
        startMain();
        waitMarkers(2);
        Screens.runUntil(() -> prefs.getInt("tarif_type", 0) == 3, 5000);

        nav(R.id.nav_signal);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_zone_panel).getVisibility());
        Polygon home = get(main, "geoZone1");
        // Up to 15000 ms is allowed for the zones to load and be drawn after entering geozone
        // mode.
        assertTrue("the zone is drawn", Screens.runUntil(() -> home.getActualPoints().size() == 4, 15000));
        assertEquals("Home", home.getTitle());

        // the list of zones, and one turned off from its menu
        click(R.id.zone_obects);
        Dialog list = get(main, "editZoneDlg");
        assertEquals("Home", ((TextView) list.findViewById(R.id.zone_name_text)).getText().toString());
        assertEquals(main.getString(R.string.zone_enabled), ((TextView) list.findViewById(R.id.zone_enable_text)).getText().toString());
        // Zone slot 2 shows as not created.
        assertEquals(main.getString(R.string.zone_not_create), ((TextView) list.findViewById(R.id.zone_name_text2)).getText().toString());
        click(list.findViewById(R.id.more_button));
        ListView menu = latestDialog().findViewById(R.id.list_dlg);
        // The menu text is checked before picking item 3, so a reordered menu fails here with a
        // clear message.
        assertEquals(main.getString(R.string.zone_turnoff), String.valueOf(menu.getAdapter().getItem(3)));
        pick(menu, 3);
        assertEquals(main.getString(R.string.zone_disabled), ((TextView) list.findViewById(R.id.zone_enable_text)).getText().toString());
        // Turning the zone off is saved to the server as ALARM_OFF for zone 1.
        assertEquals(GeoZone.ALARM_OFF, saved(CAR).getAlarmZoneOn1());

        // notices when the tracker is turned on and off
        click(R.id.zone_modes);
        Dialog states = get(main, "editZoneDlg");
        ((Switch) states.findViewById(R.id.on_switch)).setChecked(true);
        ((AppCompatSpinner) states.findViewById(R.id.on_spinner)).setSelection(1); // SMS
        ((Switch) states.findViewById(R.id.off_switch)).setChecked(true);
        ((EditText) states.findViewById(R.id.time_text)).setText("15");
        click(states.findViewById(R.id.apply_btn_dlg));
        assertFalse(states.isShowing());
        GeoZone zones = saved(CAR);
        assertEquals(GeoZone.ALARM_ON, zones.getTrackerTurnOn());
        assertEquals(GeoZone.ALARM_TYPE_SMS, zones.getTrackerTypeOn());
        assertEquals(GeoZone.ALARM_ON, zones.getTrackerTurnOff());
        assertEquals(15, zones.getTrackerTimeOff());
        // Saving the notices leaves zone 1's name unchanged.
        assertEquals("Home", zones.getZoneName1());

        click(R.id.zone_menu);
        // Item 0 of the bottom menu leaves geozone mode and brings the normal bottom panel back.
        pick(latestDialog().findViewById(R.id.list_bottom_menu), 0); // leave geozone mode
        assertEquals(View.GONE, main.findViewById(R.id.bottom_zone_panel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_panel).getVisibility());
    }

    // A finger drawn across a view from (x, y) to (x1, y1).
    private static void drag(View v, float x, float y, float x1, float y1) {
        // The three events share the down time t and are 50 ms apart, with no meta keys held.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        Screens.run(100);
    }

    @Test
    public void aTrackerWithNothingStoredGetsItsFirstZoneFromTheList() throws Exception {
        // Car is made current before the start, so the zones are created for Car.
        prefs.edit().putString("pref_current_multiple_device", CAR).commit();
        startPaid(); // the car has no zone settings on the server
        nav(R.id.nav_signal);
        click(R.id.zone_obects);
        Dialog list = get(main, "editZoneDlg");
        assertTrue("the zone list opens", list != null && list.isShowing());
        // All four zone slots read as not created.
        for (int id : new int[]{R.id.zone_name_text, R.id.zone_name_text2, R.id.zone_name_text3, R.id.zone_name_text4})
            assertEquals(main.getString(R.string.zone_not_create), ((TextView) list.findViewById(id)).getText().toString());

        // zone 1: "Create" from its menu, a rectangle drawn on the map after the drawing help, saved
        click(list.findViewById(R.id.more_button));
        // Item 0 of the zone menu is "Create".
        pick(latestDialog().findViewById(R.id.list_dlg), 0);
        Dialog create = get(main, "createDlg");
        // The size button starts drawing; close_button dismisses the drawing help so the surface
        // is reachable.
        click(create.findViewById(R.id.zone_size_btn));
        click(R.id.close_button);
        View surface = main.findViewById(R.id.paintingSurface);
        assertEquals(View.VISIBLE, surface.getVisibility());
        Screens.writePng(main, new java.io.File("target/screens/zone-drawing.png")); // drawn before the finger touches it
        // The finger goes from (20, 90) to (300, 380) pixels of the surface, which marks out the
        // rectangle.
        drag(surface, 20, 90, 300, 380);
        click(R.id.save);
        click(create.findViewById(R.id.apply_btn_dlg));
        assertFalse(create.isShowing());
        GeoZone zones = saved(CAR);
        assertTrue(zones.getZone1().isAvailabe());
        // A new zone 1 gets the green zone name by default.
        assertEquals(main.getString(R.string.zone_green), zones.getZoneName1());

        click(R.id.zone_obects); // reopened, the list names it
        list = get(main, "editZoneDlg");
        assertEquals(main.getString(R.string.zone_green), ((TextView) list.findViewById(R.id.zone_name_text)).getText().toString());
        list.dismiss();

        click(R.id.zone_modes); // the alerts button opens its settings
        Dialog states = get(main, "editZoneDlg");
        assertTrue(states.isShowing());
        // For a tracker with nothing stored, the on notice starts switched off.
        assertFalse(((Switch) states.findViewById(R.id.on_switch)).isChecked());
    }
}
