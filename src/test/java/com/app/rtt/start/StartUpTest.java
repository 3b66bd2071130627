package com.app.rtt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;

import org.junit.After;
import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The app started as Android starts it (launcher activity of the manifest, App_Application created
// first) against the server stand-in: a new user, a seeded user, a wrong password, and the start-up steps in
// order.
public class StartUpTest extends AppTest {
    private static final String CAR = "1001";
    private static final String VAN = "1002";

    /**
     * Each test gets a fresh instance, so the list holds only that test's screens, including the
     * second start in the last test.
     */
    private final List<ActivityController<Activity_Main>> started = new ArrayList<>();

    // Launches the launcher activity as AppTest.startApp does, keeping its controller to stop it later.
    private Activity_Main start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class, launch).setup();
        started.add(controller);
        return controller.get();
    }

    // Stops the screens (their refresh timers) before the stand-in goes away.
    @After
    public void stopScreens() {
        for (ActivityController<Activity_Main> c : started) {
            // The last test has already destroyed its first screen, so that screen is skipped
            // here.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    // Lets the app's delayed posts (Handler.postDelayed) come due: the looper's clock only moves when told.
    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Screens.run(50);
    }

    private static long now() {
        // Epoch seconds. seedAlice's positions come out 60 s and 7200 s (two hours) old.
        return System.currentTimeMillis() / 1000;
    }

    private void seedAlice() {
        server.addAccount("alice", "secret");
        server.addTracker("alice", CAR, "861234567890001", "Car");
        server.addTracker("alice", VAN, "861234567890002", "Van");
        server.addPosition(CAR, 55.75, 37.61, 40, now() - 60);
        server.addPosition(VAN, 55.70, 37.50, 0, now() - 7200);
    }

    // Names of the trackers the map shows (the marker items of the tracker overlay), sorted.
    private static List<String> trackersOnMap(Activity_Main main) {
        List<String> names = new ArrayList<>();
        MapView map = find(main.getWindow().getDecorView(), MapView.class);
        // With no MapView yet the list is empty, so polling loops keep waiting instead of
        // throwing.
        if (map == null) return names;
        // The loop runs over a copy of the overlay list, so it is not affected if the app changes
        // the map's overlays in the meantime.
        for (Overlay overlay : new ArrayList<>(map.getOverlays())) {
            if (!(overlay instanceof Overlay_DevicePoint)) continue;
            Overlay_DevicePoint points = (Overlay_DevicePoint) overlay;
            for (int i = 0; i < points.size(); i++)
                if (points.getItem(i).GetItemType() == 1) names.add(points.getItem(i).getTitle());
        }
        // Sorting makes the comparison with List.of("Car", "Van") independent of overlay order.
        Collections.sort(names);
        return names;
    }

    /**
     * A depth-first search in child order that returns the first view of the type, checking the
     * view itself first. It returns null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String title(Activity_Main main) {
        // String.valueOf keeps a null title from throwing in contains and startsWith.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    @Test
    public void newUserReachesTheFirstRunScreen() {
        Activity_Main main = start();
        advance(200); // FirstRunActivity.startForResult posts the start 100 ms later
        // Returns null if nothing was started for a result, which the assertNotNull message then
        // reports.
        ShadowActivity.IntentForResult result = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the first-run screen is started", result);
        Intent next = result.intent;
        assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("flag", -1));
        assertEquals(20004, result.requestCode);
        // Building the screen from the app's own intent shows that FirstRunActivity accepts it and
        // does not finish itself straight away.
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class, next).setup().get();
        assertFalse(firstRun.isFinishing());
        // No login was set up, so the title falls back to the demo-mode text.
        assertTrue("no account: the title says demo mode", title(main).contains(app.getString(R.string.demo_mode_message)));
    }

    @Test
    public void seededUserLogsInAndSeesTheirTrackers() {
        seedAlice();
        login("alice", "secret");
        Activity_Main main = start();
        // The wait accepts two or more trackers. The exact equals on the next line then fails if
        // any extra tracker is shown.
        assertTrue("markers of alice's trackers", Screens.runUntil(() -> trackersOnMap(main).size() >= 2, 8000));
        assertEquals(List.of("Car", "Van"), trackersOnMap(main));
        // The wait's result is not asserted here; the next line asserts and puts the title in its
        // message.
        Screens.runUntil(() -> title(main).contains("alice"), 5000);
        assertTrue(title(main), title(main).startsWith(app.getString(R.string.nav_account_name) + " alice"));
        // Moving past the 100 ms delay before the first-run screen starts means the null check
        // cannot pass just because that post has not run yet.
        advance(200);
        assertNull("a signed-in user gets no first-run screen", Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysLoggedOut() {
        seedAlice();
        login("alice", "not-the-password");
        Activity_Main main = start();
        String notApproved = app.getString(R.string.viewer_login_not_approved);
        assertTrue("the login-not-approved dialog", Screens.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            // contentEquals compares the String with the CharSequence the TextView returns. The
            // dialog must be showing and carry exactly the not-approved text.
            return d != null && d.isShowing() && message != null && notApproved.contentEquals(message.getText());
        }, 8000));
        View errorCard = main.findViewById(R.id.error_card);
        // The error card stays hidden while the dialog is open. It shows error_code_1002 only
        // after the negative button closes the dialog.
        assertEquals(View.GONE, errorCard.getVisibility());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.run(100);
        assertEquals(View.VISIBLE, errorCard.getVisibility());
        assertEquals(app.getString(R.string.error_code_1002),
                ((TextView) main.findViewById(R.id.error_message)).getText().toString());

        assertTrue("no tracker of the account on the map", trackersOnMap(main).isEmpty());
        String devices = prefs.getString("pref_devices_list", "");
        assertFalse(devices, devices.contains(CAR) || devices.contains(VAN));
        // Without a valid login the balance is shown as "-".
        assertTrue("no balance: " + title(main), title(main).endsWith(app.getString(R.string.nav_account_balance) + " -"));
        // The positions endpoint is never requested, which also explains why the map has no
        // markers.
        assertFalse(server.getRequestLog().contains("/viewdeviceposition.php"));
    }

    // Locale, Room database, SQL tables, pref migrations, login check, account info and tariff,
    // device list and positions, refresh timer and update check all run at start, without a throw (the app logs
    // every caught exception as an error).
    @Test
    public void startUpStepsRunInOrderWithoutAThrow() {
        seedAlice();
        server.setTariff("alice", 5);
        server.setAppVersion("md", "2.9.0", 42, null);
        // The locale assertion below ties pref_language "2" to Russian.
        prefs.edit().putString("pref_language", "2").commit();
        login("alice", "secret");

        Activity_Main main = start();
        assertEquals("saved language applied", "ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(Screens.runUntil(() -> trackersOnMap(main).size() >= 2, 8000));
        List<String> log = server.getRequestLog();
        // If positions were never requested, indexOf returns -1, so the "<" check fails. The ">=
        // 0" guard stops a missing device-list request from passing.
        assertTrue(log.toString(), log.indexOf("/viewdevice.php") >= 0
                && log.indexOf("/viewdevice.php") < log.indexOf("/viewdeviceposition.php"));

        // account info and tariff
        assertTrue(log.toString(), Screens.runUntil(() -> new TarifParams(app).getTarifId() == 5, 5000));
        assertEquals("Simple", new TarifParams(app).getTarifName());

        // Room database and the SQL wrapper's tables
        assertTrue(App_Application.getInstance().getReportDatabase().getOpenHelper().getWritableDatabase().isOpen());
        Cursor rows = SQL_DataBaseWrapper.GetRawValues(SQL_DataBaseManager.getInstance().openDatabase(),
                "SELECT header_row FROM table_header_params");
        // The wrapper's header table must hold exactly two rows. The cursor is closed before the
        // test goes on.
        assertEquals(2, rows.getCount());
        rows.close();

        // pref migrations of the first start
        assertEquals(41, prefs.getInt("old_version", 0));

        // the update check runs 5 s after start and finds the stand-in's newer version
        advance(5100);
        assertTrue(Screens.runUntil(() -> prefs.getBoolean("update_available", false), 5000));
        assertTrue(server.getRequestLog().contains("/version.php"));
        assertTrue(prefs.getString("update_params", ""), prefs.getString("update_params", "").startsWith("2.9.0|"));

        // the next start checks the stored login and shows the current tracker's top table
        started.get(0).pause().stop().destroy();
        Activity_Main again = start();
        assertTrue(Screens.runUntil(() -> server.getRequestLog().contains("/login.php"), 5000));
        assertTrue(Screens.runUntil(() -> trackersOnMap(again).size() >= 2, 8000));
        String texts = Screens.texts(again);
        // The collected screen texts must include the current tracker's model and the speed label.
        // On failure the assertion message shows all of them.
        assertTrue(texts, texts.contains("GPS tracker TK102") && texts.contains(app.getString(R.string.param_speed)));

        // Every captured log line is checked. Any at ERROR or above fails the test and reports its
        // tag and message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
    }
}
