/*
 * Robolectric UI tests of the devices screens build on this class. Each test seeds an account with
 * two trackers and their positions on the test server, logs in, starts the map, and opens the
 * devices screen from the intent the map's menu records. Helpers drive the shown UI: they pick
 * pager pages by fragment tag, bind list rows by laying lists out at a fixed size, click views and
 * popup items, wait for dialogs, toasts and activities started for a result, and hand results
 * back. The field main links startMap to openDevices. The editor fields keep what openEditor
 * launched so a test can later pass its result back with deliver.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.TrackerEditActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

// The tracker manager's tests: an account seeded on the server stand-in, the map started logged in, and the
// Devices screen opened from the map's menu (nav_device) with the intent the map builds.
abstract class DevicesBase extends AppTest {
    /**
     * Tracker ids on the server. startMap waits until CAR_IMEI appears in the saved device list.
     */
    static final String CAR = "2001";
    static final String VAN = "2002";
    static final String CAR_IMEI = "861234500000001";
    static final String VAN_IMEI = "861234500000002";

    /**
     * Set by startMap. openDevices calls startMap first only when this is still null.
     */
    Activity_Main main;

    // The first-run questions are behind the user; the device's picture store is there.
    @Before
    public void pastTheFirstRun() {
        // commit, not apply, so the flag is already written when the map activity reads the
        // preferences.
        prefs.edit().putBoolean("select_country_dialog", false).commit();
        Robolectric.setupContentProvider(MediaImages.class, "media");
        for (int i = 1; i <= 3; i++)   // the files of the first pictures stored (no file descriptors here)
            shadowOf(app.getContentResolver()).registerOutputStream(android.net.Uri.parse(
                    "content://media/external/images/media/" + i), new java.io.ByteArrayOutputStream());
    }

    // The device's MediaStore, as far as sharing a picture needs it: insert, write (registered streams),
    // delete.
    public static class MediaImages extends android.content.ContentProvider {
        /**
         * URI strings of inserted items. Its size sets the next id.
         */
        final Set<String> files = new HashSet<>();

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return "image/png"; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 1; }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The new id is the set size plus one. With two items stored, an insert into .../media
            // returns .../media/3.
            android.net.Uri item = uri.buildUpon().appendPath(String.valueOf(files.size() + 1)).build();
            files.add(item.toString());
            return item;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            // Reports one deleted row when the URI came from insert, otherwise zero.
            return files.remove(uri.toString()) ? 1 : 0;
        }

    }

    // alice/secret with Car and Van on the given tariff (4 free: test devices; >4 paid).
    void seedAlice(int tariff) {
        server.addAccount("alice", "secret");
        // Tariff 4 is left unset, so the account keeps the tariff the server gives it on creation.
        if (tariff != 4) server.setTariff("alice", tariff);
        server.addTracker("alice", CAR, CAR_IMEI, "Car");
        server.addTracker("alice", VAN, VAN_IMEI, "Van");
        // Timestamps are in seconds. Car's position is 60 s old and Van's is 7200 s (two hours)
        // old.
        long now = System.currentTimeMillis() / 1000;
        server.addPosition(CAR, 55.75, 37.61, 40, now - 60);
        server.addPosition(VAN, 55.70, 37.50, 0, now - 7200);
    }

    // Logs alice in as the login form does and starts the map from the launcher; waits for her trackers.
    Activity_Main startMap() {
        login("alice", "secret");
        // Uses the launcher intent, so the map gets the same action and category as a launch from
        // the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = Robolectric.buildActivity(Activity_Main.class, launch).setup().get();
        // Waits up to 8000 ms until the saved list holds Car's IMEI and a tariff id is stored. The
        // default of 0 does not count as stored.
        assertTrue("device list loaded", Screens.runUntil(
                () -> prefs.getString("pref_devices_list", "").contains(CAR_IMEI) && prefs.getInt("tarid", 0) != 0, 8000));
        Screens.run(200);
        return main;
    }

    // The map's menu → "Devices": the screen the map starts, opened as Android would.
    DeviceActivity openDevices() {
        if (main == null) startMap();
        NavigationView nv = main.findViewById(R.id.nav_view);
        // Runs the menu item's handler as a tap does. Robolectric records the activity it starts
        // instead of launching it.
        nv.getMenu().performIdentifierAction(R.id.nav_device, 0);
        Screens.run(50);
        // Takes the oldest recorded start, which should be the devices screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the map opened the devices screen", started);
        assertEquals(DeviceActivity.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the recorded intent, so any extras the map put on it reach
        // DeviceActivity.
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, started).setup().get();
        Screens.run(300);
        return devices;
    }

    // Lets ms of the app's (fake) clock pass: delayed posts and animations run.
    static void advance(long ms) {
        // Time moves in 50 ms steps, so it is rounded up: advance(120) runs steps at t = 0, 50 and
        // 100, which is 150 ms in all.
        for (long t = 0; t < ms; t += 50) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Screens.run(5);
        }
    }

    /**
     * Selecting the page makes the pager create its fragment. Pager fragments carry tags ending in
     * ":" plus the position, so ":1" matches page 1 and not page 11.
     */
    static Fragment page(FragmentActivity devices, int index) {
        ViewPager pager = devices.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        Screens.run(100);
        for (Fragment f : devices.getSupportFragmentManager().getFragments())
            if (f.getTag() != null && f.getTag().endsWith(":" + index)) return f;
        throw new AssertionError("no page " + index);
    }

    // ---- lists ----

    static RecyclerView list(View root, int id) {
        RecyclerView r = root.findViewById(id);
        assertNotNull(r);
        return r;
    }

    /**
     * The list is measured and laid out by hand at 1080 by 10000 pixels. A tall, exact size binds
     * the scrolled-to row, so findViewHolderForAdapterPosition can return it.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        Screens.run(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, h);
        return h;
    }

    static String text(View v) {
        StringBuilder out = new StringBuilder();
        Screens.collectTexts(v, out);
        return out.toString();
    }

    // The shown texts of each row, one string a row.
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every row call scrolls and lays the list out again, so this costs one layout per item.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i).itemView).trim());
        return out;
    }

    // The first row whose texts contain part.
    static RecyclerView.ViewHolder rowWith(RecyclerView list, String part) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (text(h.itemView).contains(part)) return h;
        }
        // When nothing matches, the failure message lists all row texts.
        throw new AssertionError("no row with " + part + " in " + rows(list));
    }

    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        Screens.run(50);
    }

    static void click(View root, int id) {
        click(root.findViewById(id));
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    // ---- popup menus (androidx PopupMenu shows a list in its own window) ----

    // Picks the item titled title in the popup menu on screen, as a tap on it does.
    @SuppressWarnings("unchecked")
    static void popupPick(String title) {
        Screens.run(50);
        List<View> roots;
        try {
            // The popup has its own window, outside the activity's views. WindowManagerGlobal's
            // private mViews holds the root view of each added window.
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field views = g.getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied so that reversing it leaves the window manager's own list untouched.
            roots = new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Newest window first, so the popup that is on top is searched before older windows.
        Collections.reverse(roots);
        for (View root : roots) {
            for (View v : findAll(root, android.widget.ListView.class)) {
                android.widget.ListView lv = (android.widget.ListView) v;
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    // An item matches when its String.valueOf equals title. For menu adapters this
                    // is the item's toString.
                    if (String.valueOf(lv.getAdapter().getItem(i)).equals(title)) {
                        // Clicks with a freshly built row view and the item's id, which is what
                        // the list's item click listener receives.
                        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
                        Screens.run(50);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    // ---- dialogs, toasts ----

    static Dialog nextDialog(Dialog before) {
        // Waits up to 6000 ms for a showing dialog other than before. Passing null accepts any
        // dialog that is showing.
        assertTrue("no dialog", Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 6000));
        return ShadowDialog.getLatestDialog();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog d) {
        return text(d.getWindow().getDecorView());
    }

    static void press(Dialog d, int which) {
        // The androidx and framework AlertDialog classes are unrelated, so each needs its own
        // cast. which is a DialogInterface.BUTTON_* constant.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        Screens.run(50);
    }

    static String waitToast(long ms) {
        // Returns the latest toast's text even when the wait ran out.
        Screens.runUntil(() -> ShadowToast.getLatestToast() != null, ms);
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- screens started for a result ----

    // The next activity from started for a result (waits for it).
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // A one-element array, because the lambda can't assign to a local variable.
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        // Each poll removes a recorded start. The first one found ends the wait and is returned.
        Screens.runUntil(() -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 6000);
        assertNotNull("nothing started", got[0]);
        return got[0];
    }

    // Opens a started screen as Android would.
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            // The activity class comes from the intent's component name, so the intent must name a
            // class explicitly.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            Screens.run(100);
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // Hands the result of a finished screen back to the one that started it.
    static void deliver(Activity to, ShadowActivity.IntentForResult started, Activity finished) {
        // The result code and intent are read from the finished screen's shadow, which keeps what
        // it set before finishing.
        assertTrue("screen finished", finished.isFinishing());
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.run(100);
    }

    /**
     * Kept by openEditor so a test can later deliver the editor's result to the devices screen.
     */
    ShadowActivity.IntentForResult editorStart;
    ActivityController<Activity> editorController;

    // The tracker editor for a tracker, opened by a tap on it in the list (MyTrackersFragment).
    TrackerEditActivity openEditor(DeviceActivity devices, String name) {
        RecyclerView l = list(page(devices, 0).requireView(), R.id.device_recycleview);
        // The click goes to the view with id tracker_recycle inside the matching row, not to the
        // whole row.
        click(rowWith(l, name).itemView.findViewById(R.id.tracker_recycle));
        editorStart = startedForResult(devices);
        assertEquals(TrackerEditActivity.class.getName(), editorStart.intent.getComponent().getClassName());
        editorController = open(editorStart.intent);
        return (TrackerEditActivity) editorController.get();
    }

    // The link of a tracker link code as the app shares it.
    String linkUrl(String code) {
        return "https://" + server.getBaseUrl().replace("http://", "") + "/dv_" + code + ".html";
    }

    // A request another client of the account (the web site) makes: POST to the server, answer text.
    String post(String path, String login, String password, String... keyValues) {
        try {
            // The login is sent as both username and login, and the password as an MD5 hex string.
            // keyValues must come in key, value pairs. Values are URL-encoded, keys are not.
            StringBuilder body = new StringBuilder("username=" + login + "&login=" + login + "&passmd=" + md5(password) + "&v=1");
            for (int i = 0; i < keyValues.length; i += 2)
                body.append('&').append(keyValues[i]).append('=')
                        .append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + path).openConnection();
            // setDoOutput makes HttpURLConnection send the request as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // An error status makes getInputStream throw an IOException, which fails the test with
            // an AssertionError.
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            // %02x turns each of the 16 digest bytes into two lowercase hex digits, giving 32
            // characters. A byte of -1 prints as ff.
            for (byte b : d) out.append(String.format("%02x", b));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        // Walks up the superclass chain, so private fields of parent classes are found. The field
        // declared nearest to the object's own class wins.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static List<View> findAll(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        // Only visible matches are collected. The children of an invisible group are still
        // searched.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return out;
    }
}
