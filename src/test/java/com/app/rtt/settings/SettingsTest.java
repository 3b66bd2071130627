/*
 * Opens each settings screen under Robolectric the way its caller does, then checks what it
 * starts, stores or shows. nextStarted() and target() read the intent an activity launched,
 * click() fires a framework preference's click listener, and cell(), sizesOf() and savedTabs()
 * read back the params table, the font spinner and the saved tab flags. Tests that need an account
 * or trackers seed the test server and log in first. Many checks read the SharedPreferences a
 * screen wrote, so they hold even after the screen is closed.
 */
package com.app.rtt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Settings screens, opened as their callers open them: the drawer's settings (Activity_Settings with
// MainSettingsFragment), map settings and the mapsforge download page (Activity_Web), the update check and
// versions list (drawer "update"), fonts, the info table's parameter lists, the info-dialog tabs and the
// tracker manager (DeviceActivity).
public class SettingsTest extends AppTest {

    private static Intent nextStarted(Activity a) {
        // Pops the next intent from the shadow's queue, so each call sees the next launch in
        // order; a click that started nothing fails here with "nothing started".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    private static void click(android.preference.PreferenceActivity a, String key) {
        // Serves the older settings activities built on framework preferences; the listener is
        // called directly, so the key must exist and carry a click listener.
        @SuppressWarnings("deprecation")
        android.preference.Preference p = a.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }

    @Test
    public void mainSettingsOpenTheirScreens() {
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class,
                new Intent(app, Activity_Settings.class)).setup().get();
        PreferenceFragmentCompat main = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertTrue(main instanceof MainSettingsFragment);

        // Each click's launch is popped at once, so the next assertion reads the intent of the
        // next click.
        main.findPreference("pref_maps").performClick();
        assertEquals(Activity_Settings_Map.class.getName(), target(nextStarted(settings)));
        main.findPreference("pref_params_view").performClick();
        assertEquals(Activity_Params.class.getName(), target(nextStarted(settings)));
        main.findPreference("pref_text_view").performClick();
        assertEquals(Activity_Font.class.getName(), target(nextStarted(settings)));
        main.findPreference("pref_color_view").performClick();
        // The view and path colours open the same Activity_Color, told apart only by the code
        // extra.
        Intent color = nextStarted(settings);
        assertEquals(Activity_Color.class.getName(), target(color));
        assertEquals("view", color.getStringExtra("code"));
        main.findPreference("pref_color_path").performClick();
        assertEquals("path", nextStarted(settings).getStringExtra("code"));
        main.findPreference("pref_authorization").performClick();        // the login form
        // Compared by component, the one given by the login form intent that
        // Commons.get_login_form_params builds.
        assertEquals(Commons.get_login_form_params(app).getComponent(), nextStarted(settings).getComponent());

        // an info hide time under 3 s is shown as the default 5
        EditTextPreference hide = main.findPreference("pref_hide_time");
        // callChangeListener passes "1" to the preference's change listener, which is what sets
        // the summary checked below.
        hide.callChangeListener("1");
        assertEquals("5", hide.getSummary().toString());
    }

    @Test
    public void aNewLoginForgetsTheOldAccountsTrackers() {
        server.addAccount("alice", "secret");
        login("alice", "secret");
        // State of the logged-in account: a cached devices list, two checked trackers and a
        // selection limit of 20.
        prefs.edit().putString("pref_devices_list", "{\"result\":\"ok\"}").putString("checked_items", "123;456")
                .putInt("select_limit", 20).commit();
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class,
                new Intent(app, Activity_Settings.class)).setup().get();
        MainSettingsFragment main = (MainSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);

        main.findPreference("pref_authorization").performClick();
        // The login form is started for a result; the test answers it itself with code 10004 and
        // no data instead of running the form.
        ShadowActivity.IntentForResult form = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(form.intent, 10004, null);        // same login: nothing is dropped
        assertEquals("123;456", prefs.getString("checked_items", ""));

        main.findPreference("pref_authorization").performClick();
        form = shadowOf(settings).getNextStartedActivityForResult();
        login("bob", "other");                                              // the form stored another account
        shadowOf(settings).receiveResult(form.intent, 10004, null);
        // Once the stored account differs, the cached list and the checked trackers are emptied
        // (the "x" defaults prove the keys hold empty strings) and the limit drops from 20 to 4.
        assertEquals("", prefs.getString("checked_items", "x"));
        assertEquals("", prefs.getString("pref_devices_list", "x"));
        assertEquals(4, prefs.getInt("select_limit", 0));
    }

    @Test
    public void mapSettingsDownloadAMapsforgeMap() {
        // The map folder is stored before the screen starts so its summary can show it.
        String mapFolder = new File(app.getFilesDir(), "maps").getAbsolutePath();
        prefs.edit().putString("pref_mapsforge_folder", mapFolder).commit();
        Activity_Settings_Map map = Robolectric.buildActivity(Activity_Settings_Map.class,
                new Intent(app, Activity_Settings_Map.class)).setup().get();
        assertEquals(mapFolder, map.findPreference("pref_mapsforge_folder").getSummary().toString());

        // The download preference must open Activity_Web carrying the folder in map_folder; the
        // web activity is built from that intent and must first load the maps index.
        click(map, "pref_mapsforge_download");
        Intent page = nextStarted(map);
        assertEquals(Activity_Web.class.getName(), target(page));
        assertEquals(mapFolder, page.getStringExtra("map_folder"));
        Activity_Web web = Robolectric.buildActivity(Activity_Web.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/", shadowOf(view).getLastLoadedUrl());

        // a folder link opens in the page, a map link is downloaded
        String folder = "https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/v5/europe/";
        // Calls the client's override hook as a tapped link would; a folder URL is loaded into the
        // same view.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, folder);
        assertEquals(folder, shadowOf(view).getLastLoadedUrl());
        // A URL ending in .map is handed to DownloadManager and its request id stored in
        // download_ids; Long.parseLong here needs that key to hold exactly one id.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, folder + "estonia.map");
        String ids = prefs.getString("download_ids", "");
        assertFalse(ids.isEmpty());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(Long.parseLong(ids)));
        assertEquals(Uri.parse(folder + "estonia.map"), request.getUri());
        // The request must target the map's file name, and a map_begin_load toast confirms the
        // start.
        assertTrue(request.getDestination().toString().endsWith("/estonia.map"));
        assertEquals(app.getString(R.string.map_begin_load), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheck() {
        Activity_Settings_UpdatePO update = Robolectric.buildActivity(Activity_Settings_UpdatePO.class,
                new Intent(app, Activity_Settings_UpdatePO.class)).setup().get();

        click(update, "pref_check_update");                                // the server has this version (41)
        // runUntil's result is asserted, so a toast that never comes within 5 s fails the test.
        assertTrue(Screens.runUntil(() -> app.getString(com.lgt.updater.R.string.upd_latest_version)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The default true means only a stored false passes.
        assertFalse(prefs.getBoolean("update_available", true));

        // The server now offers 2.9.0 with version code 42, above the 41 it had.
        server.setAppVersion("md", "2.9.0", 42, null);
        click(update, "pref_check_update");
        assertTrue(Screens.runUntil(() -> prefs.getBoolean("update_available", false), 5000));
        // update_params holds the version name first and the code last, separated by '|', e.g.
        // "2.9.0|...|42".
        assertTrue(prefs.getString("update_params", "").startsWith("2.9.0|"));
        assertTrue(prefs.getString("update_params", "").endsWith("|42"));
        assertEquals(app.getString(com.lgt.updater.R.string.upd_available, "2.9.0"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionsListShowsTheChanges() {
        Activity_Settings_UpdatePO update = Robolectric.buildActivity(Activity_Settings_UpdatePO.class,
                new Intent(app, Activity_Settings_UpdatePO.class)).setup().get();
        click(update, "pref_changes_list");
        Intent list = nextStarted(update);
        assertEquals(Activity_VersionsList.class.getName(), target(list));
        Activity_VersionsList versions = Robolectric.buildActivity(Activity_VersionsList.class, list).setup().get();

        ListView rows = versions.getListView();
        // populateItems creates the adapter's rows so items can be read and clicked; the first row
        // is version 2.8.0.
        shadowOf(rows).populateItems();
        assertEquals("2.8.0", rows.getItemAtPosition(0));
        // The click opens a dialog; its texts, collected from the decor view, must hold the title
        // with 2.8.0 and the ver_2_8_0 change notes.
        shadowOf(rows).performItemClick(0);
        Dialog changes = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        Screens.collectTexts(changes.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains(app.getString(com.lgt.updater.R.string.upd_changes_title, "2.8.0")));
        assertTrue(text.toString().contains(app.getString(R.string.ver_2_8_0)));
    }

    @Test
    public void fontOfTheTrackerLabels() {
        Activity_Font font = Robolectric.buildActivity(Activity_Font.class, new Intent(app, Activity_Font.class)).setup().get();
        Spinner sizes = font.findViewById(R.id.fontSpinner);
        assertEquals("28", sizes.getSelectedItem());                        // the default size
        // The size is chosen by the position of "40" among the spinner's items rather than by a
        // fixed index.
        sizes.setSelection(Arrays.asList(sizesOf(sizes)).indexOf("40"));
        // Save must store size 40 and some label colour, and close the screen.
        font.findViewById(R.id.saveButton).performClick();
        assertEquals(40, prefs.getInt("tracker_text_size", 0));
        assertTrue(prefs.contains("tracker_text_color"));
        assertTrue(font.isFinishing());

        // A fresh instance must read 40 back; its reset button returns the spinner to 28.
        Activity_Font again = Robolectric.buildActivity(Activity_Font.class, new Intent(app, Activity_Font.class)).setup().get();
        assertEquals("40", ((Spinner) again.findViewById(R.id.fontSpinner)).getSelectedItem());
        again.findViewById(R.id.resetButton).performClick();
        assertEquals("28", ((Spinner) again.findViewById(R.id.fontSpinner)).getSelectedItem());
    }

    private static String[] sizesOf(Spinner s) {
        // Items are cast to String, so the spinner's adapter must hold strings.
        String[] out = new String[s.getCount()];
        for (int i = 0; i < out.length; i++) out[i] = (String) s.getItemAtPosition(i);
        return out;
    }

    // The cell (row, column) of the info table editor.
    private static TextView cell(Activity_Params params, int row, int col) {
        ListView rows = params.getListView();
        // Rows exist only after populateItems; row is an index among the created rows, each
        // holding one TableRow whose children are the columns.
        shadowOf(rows).populateItems();
        TableLayout table = rows.getChildAt(row).findViewById(R.id.layout_table_params_row);
        return (TextView) ((TableRow) table.getChildAt(0)).getChildAt(col);
    }

    @Test
    public void infoTableParameterFromTheParamsList() {
        Activity_Params params = Robolectric.buildActivity(Activity_Params.class,
                new Intent(app, Activity_Params.class)).setup().get();
        // Before any change, column 0 of row 0 is the device parameter.
        TextView first = cell(params, 0, 0);
        assertEquals(app.getString(R.string.param_device), first.getText().toString());

        first.performClick();
        // Clicking the cell must start the parameter list for a result, passing its column as the
        // string "0".
        ShadowActivity.IntentForResult pick = shadowOf(params).getNextStartedActivityForResult();
        assertEquals(Activity_List_Params.class.getName(), target(pick.intent));
        assertEquals("0", pick.intent.getStringExtra("col"));
        Activity_List_Params list = Robolectric.buildActivity(Activity_List_Params.class, pick.intent).setup().get();
        ListView choices = list.getListView();
        shadowOf(choices).populateItems();
        // Finds the list row whose cursor has web_param_code "speed"; speed stays -1 when no row
        // matches.
        int speed = -1;
        for (int i = 0; i < choices.getCount(); i++) {
            android.database.Cursor c = (android.database.Cursor) choices.getItemAtPosition(i);
            if (c.getString(c.getColumnIndex("web_param_code")).equals("speed")) speed = i;
        }
        shadowOf(choices).performItemClick(speed);
        assertTrue(list.isFinishing());
        // Picking the row finishes the list with result code 10006; that result and its intent are
        // handed back to the params screen by hand.
        assertEquals(10006, shadowOf(list).getResultCode());
        shadowOf(params).receiveResult(pick.intent, 10006, shadowOf(list).getResultIntent());

        // A fresh Activity_Params shows the choice was stored, not just displayed: column 0 now
        // reads speed, and column 1 still holds the last update date.
        Activity_Params reopened = Robolectric.buildActivity(Activity_Params.class,
                new Intent(app, Activity_Params.class)).setup().get();
        assertEquals(app.getString(R.string.param_speed), cell(reopened, 0, 0).getText().toString());
        assertEquals(app.getString(R.string.param_last_update_date), cell(reopened, 0, 1).getText().toString());
    }

    private List<Boolean> savedTabs() {
        // Reads the flags saved as a JSON array of booleans under info_dlg_tabs; Gson returns null
        // for an empty string, so this is called only after a pause has saved them.
        return new Gson().fromJson(prefs.getString("info_dlg_tabs", ""), new TypeToken<ArrayList<Boolean>>() {}.getType());
    }

    @Test
    public void infoDialogTabsFollowTheTariff() {
        // free tariff: the RTT tabs are refused
        ActivityController<InfoDialogSettingsActivity> free = Robolectric.buildActivity(InfoDialogSettingsActivity.class,
                new Intent(app, InfoDialogSettingsActivity.class)).setup();
        InfoDialogSettingsActivity tabs = free.get();
        CheckBox rttConf = tabs.findViewById(R.id.tab_rttconf);
        assertFalse(rttConf.isChecked());
        // The click on the conf tab is undone, and a dialog carrying option_not_available is
        // shown.
        rttConf.performClick();
        assertFalse(rttConf.isChecked());
        StringBuilder text = new StringBuilder();
        Screens.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue(text.toString().contains(app.getString(R.string.option_not_available)));
        ((CheckBox) tabs.findViewById(R.id.tab_zone)).performClick();       // hide the zones tab
        free.pause();                                                      // saved when the screen is left
        // Only the first three flags are compared: true, false, true after the zones tab was
        // unticked.
        assertEquals(Arrays.asList(true, false, true), savedTabs().subList(0, 3));

        // a paid tariff may hide them; a PIN user never gets the SMS tab
        new TarifParams(app).setTarifId(6);
        new TarifParams(app).setPinCode(1234);
        ActivityController<InfoDialogSettingsActivity> paidScreen = Robolectric.buildActivity(InfoDialogSettingsActivity.class,
                new Intent(app, InfoDialogSettingsActivity.class)).setup();
        InfoDialogSettingsActivity paid = paidScreen.get();
        CheckBox rttCom = paid.findViewById(R.id.tab_rttcom);
        // Here the com tab starts ticked and can be unticked.
        assertTrue(rttCom.isChecked());
        rttCom.performClick();
        assertFalse(rttCom.isChecked());
        CheckBox sms = paid.findViewById(R.id.tab_sms);
        assertFalse(sms.isChecked());
        // The SMS tab starts unticked and a click leaves it so.
        sms.performClick();
        assertFalse(sms.isChecked());
        paidScreen.pause();
        // The whole list of six flags is compared, not just the first three.
        assertEquals(Arrays.asList(true, false, true, true, false, false), savedTabs());
    }

    @Test
    public void trackerManagerShowsTheTrackersWithinTheLimit() {
        server.addAccount("alice", "secret");
        // Five trackers with codes 200001 to 200005; the last code turning up in the stored list
        // shows the whole list arrived.
        for (int i = 1; i <= 5; i++) server.addTracker("alice", "20000" + i, "86200000000000" + i, "T" + i);
        login("alice", "secret");
        prefs.edit().putInt("select_limit", 4).commit();                  // cdev of the free tariff
        // The devices list is fetched by Commons.TaskUpdateDevicesList, whose delegate stores the
        // result under pref_devices_list.
        Commons.TaskUpdateDevicesList load = new Commons.TaskUpdateDevicesList(app);
        load.delegate = list -> prefs.edit().putString("pref_devices_list", list).commit();
        load.execute();
        assertTrue(Screens.runUntil(() -> prefs.getString("pref_devices_list", "").contains("200005"), 5000));

        // as the device list dialog of the main screen opens it
        DeviceActivity manager = Robolectric.buildActivity(DeviceActivity.class,
                new Intent(app, DeviceActivity.class)).setup().get();
        Screens.run(200);
        // Of five trackers only four end up checked, matching select_limit 4, and
        // getSelectedTracker() returns 4.
        assertEquals(4, prefs.getString("checked_items", "").split(";").length);
        assertEquals(4, manager.getSelectedTracker());
        TabLayout tabs = manager.findViewById(R.id.tab_layout);
        // Five tabs, with friends at index 1 and SMS at index 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals(app.getString(R.string.device_friends), tabs.getTabAt(1).getText().toString());
        assertEquals(app.getString(R.string.device_sms), tabs.getTabAt(4).getText().toString());
    }
}
