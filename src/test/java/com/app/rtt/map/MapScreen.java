package com.app.rtt.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.OverlayItem_Marker;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// The map screen's tests: the app started from its launcher as AppTest#startApp does, logged in to an account
// seeded on the server stand-in, driven through its own buttons and menus.
abstract class MapScreen extends AppTest {
    /**
     * Tracker codes as the server knows them. Markers are matched to them through GetHideCode.
     */
    static final String CAR = "1001";
    static final String VAN = "1002";

    ActivityController<Activity_Main> controller;
    Activity_Main main;

    /**
     * Unix seconds, the unit the positions and track points are seeded with.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // Account alice/secret with Car (a TK102 moving a minute ago) and Van (an FMB920 standing two hours ago).
    void seedAlice() {
        server.addAccount("alice", "secret");
        server.addTracker("alice", CAR, "861234567890001", "Car", 2);
        server.addTracker("alice", VAN, "861234567890002", "Van", 3);
        server.addPosition(CAR, 55.75, 37.61, 40, now() - 60);
        server.addPosition(VAN, 55.50, 37.50, 0, now() - 7200);
    }

    // The state an earlier session leaves: both trackers ticked (so the top table is built at start).
    void usedBefore() {
        // Codes joined with ';'. The first code is the one the tests expect to become current (see
        // emptyTrackIsReported).
        prefs.edit().putString("checked_items", CAR + ";" + VAN).putBoolean("device_nocheck", true).commit();
    }

    // Starts the launcher activity as AppTest.startApp does, keeping its controller.
    Activity_Main startMain() {
        // Run with -Dmap.log=true to print Robolectric's log and the app's debug log to stdout.
        if (Boolean.getBoolean("map.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            com.lib.logger.Logger.setDebugLogging(true);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(Activity_Main.class, launch).setup();
        main = controller.get();
        return main;
    }

    // Seeds alice, logs in as the login form does, starts the app (not the first time) and waits for both
    // markers.
    Activity_Main startAlice() {
        seedAlice();
        usedBefore();
        login("alice", "secret");
        startMain();
        waitMarkers(2);
        return main;
    }

    void waitMarkers(int n) {
        // The result of runUntil is dropped, so a timeout doesn't fail here. Later assertions on
        // the markers do.
        Screens.runUntil(() -> markers().size() >= n, 8000);
    }

    // ---- what the user sees ----

    MapView map() {
        return get(main, "mMapView");
    }

    // The tracker markers on the map (item type 1).
    List<OverlayItem_Marker> markers() {
        List<OverlayItem_Marker> out = new ArrayList<>();
        Overlay_DevicePoint overlay = get(main, "my_overlay");
        // Empty until the overlay exists.
        if (overlay == null) return out;
        for (int i = 0; i < overlay.size(); i++)
            if (overlay.getItem(i).GetItemType() == 1) out.add(overlay.getItem(i));
        return out;
    }

    OverlayItem_Marker marker(String code) {
        // Null when no marker has that code.
        for (OverlayItem_Marker m : markers()) if (m.GetHideCode().equals(code)) return m;
        return null;
    }

    List<Overlay> overlays() {
        // A copy, so callers can iterate while the map changes its overlays.
        return new ArrayList<>(map().getOverlays());
    }

    // ---- driving the screen ----

    // Picks a drawer item as the navigation view does on a tap.
    void nav(int id) {
        NavigationView nv = main.findViewById(R.id.nav_view);
        // Runs the item's action as a tap does, without opening the drawer.
        nv.getMenu().performIdentifierAction(id, 0);
        Screens.run(100);
    }

    void click(int id) {
        click(main.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        Screens.run(100);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // Waits until the activity started another one (timers and tasks start them later) and returns it.
    Intent waitStarted(long ms) {
        Intent[] got = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the returned intent
        // is consumed. Null on timeout.
        Screens.runUntil(() -> (got[0] = nextStarted()) != null, ms);
        return got[0];
    }

    // ---- reading the screen's state ----

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        // Reads a field by name, even a private one. A missing field fails the test as an
        // AssertionError, and a wrong type only fails at the caller's cast.
        try {
            Field f = findField(o.getClass(), name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        // Nearest class first, since getDeclaredField doesn't see a superclass's fields. A
        // subclass field hides a parent field of the same name.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
