/*
 * Drives the RealTimeTracker pages of the tracker editor (configuration and remote commands)
 * against the stub server inherited from DevicesBase, with Robolectric running the activities.
 * Each test seeds alice's account and her phone through seedPhone, opens the Devices list and the
 * editor, works the widgets, and then checks both the screen and what the server stored. Child
 * screens launched for a result follow one order: startedForResult takes the launched intent, open
 * builds that activity, a save click finishes it, and deliver hands its result back to the parent.
 * Two tests start from the map, and one covers a user with an app PIN.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.CreateWifiActivity;
import com.app.rtt.deivcefragments.RttConfig;
import com.app.rtt.deivcefragments.SmsManagerFragment;
import com.app.rtt.deivcefragments.TrackerEditActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

// The pages of an own RealTimeTracker (Android) in the tracker editor: configuration and commands.
public class RttTest extends DevicesBase {
    /**
     * PHONE is the code the stub server's lookups take (config, queued and executed commands).
     * PHONE_IMEI goes into the config's imei field and is the editor's "tracker" extra.
     */
    static final String PHONE = "2009";
    static final String PHONE_IMEI = "861234500000009";

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards. defaultsExportAndImport
     * points the app folder at it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // alice's phone runs RealTimeTracker; its stored configuration is the default with a few changes.
    private void seedPhone(int tariff, String configChanges) throws Exception {
        // The tariff number only reaches seedAlice. The tests pass 6 for full access and 4 for the
        // free-tariff panel.
        seedAlice(tariff);
        server.addTracker("alice", PHONE, PHONE_IMEI, "Phone", 1);
        // Adds a fix from ten seconds ago, so the phone has a recent position when the lists open.
        server.addPosition(PHONE, 55.76, 37.62, 0, System.currentTimeMillis() / 1000 - 10);
        // String.replace acts only on the exact text "imei": "" with that single space. The stored
        // config carries PHONE_IMEI only if the defaults are written that way, and
        // editAndSaveTheConfiguration checks that the imei survives a save.
        JSONObject config = new JSONObject(RttConfig.DEFAULT_VALUES.replace("\"imei\": \"\"", "\"imei\": \"" + PHONE_IMEI + "\""));
        JSONObject changes = new JSONObject(configChanges);
        // This is a shallow merge: each top-level key of the changes replaces the default's value
        // whole. For example, "server1" with port 3350 swaps out the entire default server1 object
        // and does not merge field by field.
        for (Iterator<String> k = changes.keys(); k.hasNext(); ) {
            String key = k.next();
            config.put(key, changes.get(key));
        }
        // Uploads the merged config as alice through config.php. The assertion on "1000" in the
        // reply makes a failed seed stop the test here, not at a later confusing step.
        assertTrue(post("/config.php", "alice", "secret", "action", "22", "imei", PHONE_IMEI, "Jkey", config.toString()).contains("1000"));
    }

    /**
     * Reads what the stub server holds at call time, so after a save it shows what the app
     * uploaded.
     */
    private JSONObject storedConfig() throws Exception {
        return new JSONObject(server.getRttConfig(PHONE));
    }

    /**
     * Page 9 is the configuration page. The call waits up to 6000 ms until the data layout is
     * visible and the updater's progress view is hidden. Both conditions are checked so that a
     * half-loaded page is not read.
     */
    private static View configPage(TrackerEditActivity editor) {
        View page = page(editor, 9).requireView();
        assertTrue("the configuration is loaded", Screens.runUntil(
                () -> page.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE
                        && page.findViewById(com.lgt.updater.R.id.progress).getVisibility() != View.VISIBLE, 6000));
        // Lets the work posted while the values were filled in run, before the caller reads the
        // spinners.
        Screens.run(100);
        return page;
    }

    // Load, edit, the Wi-Fi rules of CreateWifiActivity, save
    @Test
    public void editAndSaveTheConfiguration() throws Exception {
        // Each change here is checked later. The 3600 s update_time shows as "1 hour". The
        // schedule time with event 3000 shows as "Start tracking". The check_state screen is
        // available and first, which ticks both check-state boxes. The "home" Wi-Fi rule with
        // action 1 and state 0 fills the rule screen's type and status spinners.
        seedPhone(6, "{\"gps_off_alert\":true,\"server1\":{\"address\":\"0\",\"port\":\"3350\",\"protocol\":\"0\"},"
                + "\"wifi_schedule\":[{\"action\":1,\"name\":\"home\",\"bssid\":\"\",\"state\":0}],"
                + "\"screens\":{\"screens_array\":[{\"name\":\"odometr\",\"available\":1,\"first\":0},{\"name\":\"parameters\",\"available\":1,\"first\":0},"
                + "{\"name\":\"map\",\"available\":1,\"first\":0},{\"name\":\"sos\",\"available\":1,\"first\":0},"
                + "{\"name\":\"check_state\",\"available\":1,\"first\":1},{\"name\":\"empty\",\"available\":0,\"first\":0}]},"
                + "\"remote\":{\"remote_control\":false,\"update_time\":\"3600\"},\"schedule\":{\"schedules\":[{\"days\":\"1111100\","
                + "\"times\":[{\"status\":0,\"event\":3000,\"time\":\"08:00\"}],\"status\":0,\"name\":\"work\"}]}}");
        DeviceActivity devices = openDevices();
        TrackerEditActivity editor = openEditor(devices, "Phone");
        View page = configPage(editor);
        // each list has items and shows the stored value
        int[] lists = {R.id.modes_spinner, R.id.sbor_mode_spinner, R.id.sbor_type_spinner, R.id.sbor_type_eco_spinner,
                R.id.create_spinner, R.id.format_spinner, R.id.srv1_spinner, R.id.protocol1_spinner, R.id.protocol2_spinner,
                R.id.protocol2_ver_spinner, R.id.chargeon_spinner, R.id.chargeoff_spinner, R.id.accel_spinner,
                R.id.accel_action_spinner, R.id.sleep_action_spinner, R.id.server_time_spinner, R.id.map_spinner,
                R.id.place_spinner, R.id.total_start_spinner, R.id.total_lang_spinner};
        // Each entry pairs with lists at the same index. They are compared with
        // String.valueOf(getSelectedItem()), so some spinners give labels and others give raw
        // numbers, depending on their adapter.
        String[] shown = {"0", "Adaptive", "1", "1", "1", "0", "0", "Wialon IPS", "Wialon IPS", "1", "0", "0", "0", "0", "0",
                "1 hour", "2", "0", "1", "Русский"};
        for (int i = 0; i < lists.length; i++) {
            Spinner l = page.findViewById(lists[i]);
            // More than one item is required, so an empty adapter or a single-entry adapter fails
            // before the value is compared.
            assertTrue(l.getCount() > 1);
            assertEquals(shown[i], String.valueOf(l.getSelectedItem()));
        }
        assertTrue("the check-state screen is on", ((CheckBox) page.findViewById(R.id.total_b2_chek)).isChecked());
        assertTrue("and shown first", ((CheckBox) page.findViewById(R.id.total_b2_default_chek)).isChecked());
        assertEquals("3350", text(page.findViewById(R.id.port1_edit)).trim());
        CheckBox gps = page.findViewById(R.id.gps_turn_chek);
        assertTrue(gps.isChecked());
        RecyclerView wifi = list(page, R.id.rv_wifi);
        assertEquals(1, wifi.getAdapter().getItemCount());
        assertTrue(text(row(wifi, 0).itemView).contains("home"));
        assertFalse(page.findViewById(R.id.save_config_button).isEnabled());

        gps.setChecked(false);
        // Clicks title4 and then subtitle_4_2 before the server update spinner is touched.
        click(page, R.id.title4);
        click(page, R.id.subtitle_4_2);
        ((Spinner) page.findViewById(R.id.server_time_spinner)).setSelection(3);       // server update 1 h -> 12 h
        Screens.run(100);
        // a schedule's time set to "Stop tracking"
        click(row(list(page, R.id.rv_events), 0).itemView.findViewById(R.id.item_layout));
        // Takes the schedule editor that the click launched for a result. open builds it, and
        // deliver passes its result back only after its save button has run.
        ShadowActivity.IntentForResult edit = startedForResult(editor);
        Activity schedule = open(edit.intent).get();
        Spinner action = row(list(schedule.getWindow().getDecorView(), R.id.rv_times), 0).itemView.findViewById(R.id.event_spinner);
        assertEquals("Start tracking", action.getSelectedItem());
        // Position 1 is "Stop tracking". The save turns the seeded event 3000 into 3001, which the
        // last assertion checks.
        action.setSelection(1);
        Screens.run(100);
        click(schedule, R.id.save_button);
        deliver(editor, edit, schedule);
        // a new Wi-Fi rule
        click(page, R.id.add1_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        assertEquals(CreateWifiActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity rule = open(add.intent).get();
        click(rule, R.id.save_button);                                     // a name first
        // With an empty name the save click leaves the rule screen open, so nothing is returned to
        // the editor.
        assertFalse(rule.isFinishing());
        ((EditText) rule.findViewById(R.id.name_edit)).setText("office");
        ((Spinner) rule.findViewById(R.id.status_spinner)).setSelection(1);
        ((Spinner) rule.findViewById(R.id.type_spinner)).setSelection(2);
        click(rule, R.id.save_button);
        deliver(editor, add, rule);
        // the loaded one renamed
        click(row(wifi, 0).itemView.findViewById(R.id.item_layout));
        ShadowActivity.IntentForResult change = startedForResult(editor);
        assertEquals(0, change.intent.getIntExtra("position", -1));
        Activity rule2 = open(change.intent).get();
        assertEquals("home", text(rule2.findViewById(R.id.name_edit)).trim());
        assertEquals(0, ((Spinner) rule2.findViewById(R.id.status_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) rule2.findViewById(R.id.type_spinner)).getSelectedItemPosition());
        ((EditText) rule2.findViewById(R.id.name_edit)).setText("home 2");
        click(rule2, R.id.save_button);
        deliver(editor, change, rule2);
        assertEquals(2, wifi.getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.save_config_button).isEnabled());

        click(page, R.id.save_config_button);
        // waitToast waits up to 6000 ms for the toast. The config_send_complete text shows the
        // upload succeeded before the stored JSON is read.
        assertEquals(app.getString(R.string.config_send_complete), waitToast(6000));
        JSONObject saved = storedConfig();
        assertFalse(saved.getBoolean("gps_off_alert"));
        assertEquals("3350", saved.getJSONObject("server1").getString("port"));
        // Parsing from toString works whether the server keeps wifi_schedule as a JSON array or as
        // its text.
        JSONArray rules = new JSONArray(saved.get("wifi_schedule").toString());
        assertEquals(2, rules.length());
        assertEquals("home 2", rules.getJSONObject(0).getString("name"));
        assertEquals("office", rules.getJSONObject(1).getString("name"));
        assertEquals(1, rules.getJSONObject(1).getInt("state"));
        assertEquals(2, rules.getJSONObject(1).getInt("action"));
        assertEquals(PHONE_IMEI, saved.getString("imei"));
        // Spinner position 3 is "12 hours". It is stored in seconds: 12 × 3600 = 43200, which
        // matches the seeded 3600 shown as "1 hour".
        assertEquals(43200, saved.getJSONObject("remote").getInt("update_time"));
        assertEquals(3001, saved.getJSONObject("schedule").getJSONArray("schedules").getJSONObject(0)
                .getJSONArray("times").getJSONObject(0).getInt("event"));
    }

    // On the free tariff: the panel names the tariff and offers the tariffs
    @Test
    public void freeTariffPanel() throws Exception {
        // Tariff 4 is the free tariff. An empty change set keeps the defaults.
        seedPhone(4, "{}");
        startMap();                        // the editor as the list opens it (a free tariff's test devices get a dialog there)
        // Builds the editor directly with the tracker extra, instead of through the Devices list.
        TrackerEditActivity editor = Robolectric.buildActivity(TrackerEditActivity.class,
                new Intent(app, TrackerEditActivity.class).putExtra("tracker", PHONE_IMEI)).setup().get();
        View page = page(editor, 9).requireView();
        // On this tariff page 9 shows root_layout with the delete_tarif_error label, not the
        // configuration.
        assertEquals(View.VISIBLE, page.findViewById(R.id.root_layout).getVisibility());
        assertEquals(app.getString(R.string.delete_tarif_error), text(page.findViewById(R.id.label)).trim());
        click(page, R.id.tarif_button);
        // The tariff screen is started with a plain startActivity, so it is read from the
        // started-activity queue, not from the for-result one.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TariffChangeActivity.class.getName(), started.getComponent().getClassName());
    }

    // Defaults, export to a .conf file and import it back
    @Test
    public void defaultsExportAndImport() throws Exception {
        seedPhone(6, "{\"gps_off_alert\":true,\"server1\":{\"address\":\"0\",\"port\":\"3350\",\"protocol\":\"0\"}}");
        File dir = folder.newFolder("rtt");
        prefs.edit().putString("pref_app_folder", dir.getPath()).commit();
        // Grants storage permission so that export and import go ahead without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceActivity devices = openDevices();
        TrackerEditActivity editor = openEditor(devices, "Phone");
        View page = configPage(editor);

        // export the loaded configuration
        click(page, R.id.exportfile);
        // Confirms the export dialog. The file is then expected at phone.conf in the app folder,
        // and its path appears in the toast.
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        File exported = new File(dir, "phone.conf");
        assertEquals(app.getString(R.string.config_exportfile_complete, exported.getPath()), ShadowToast.getTextOfLatestToast());
        String json = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        assertEquals("3350", new JSONObject(json).getJSONObject("server1").getString("port"));

        // the defaults, saved to the server
        click(page, R.id.reset);
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        // After reset the fields show the defaults: port 3349 and the GPS alert off. Both differ
        // from the seeded values, so the change is visible.
        assertEquals("3349", text(page.findViewById(R.id.port1_edit)).trim());
        assertFalse(((CheckBox) page.findViewById(R.id.gps_turn_chek)).isChecked());
        click(page, R.id.save_config_button);
        assertEquals(app.getString(R.string.config_send_complete), waitToast(6000));
        JSONObject saved = storedConfig();
        assertEquals("3349", saved.getJSONObject("server1").getString("port"));
        assertFalse(saved.getBoolean("gps_off_alert"));
        // A reset config may lack wifi_schedule. A missing key is read as an empty array, so both
        // cases must give zero rules.
        assertEquals(0, new JSONArray(saved.opt("wifi_schedule") == null ? "[]" : saved.get("wifi_schedule").toString()).length());

        // the exported file read back in
        click(page, R.id.importfile);
        ShadowActivity.IntentForResult chooser = startedForResult(editor);
        assertEquals(dir.getPath(), chooser.intent.getStringExtra("INITIAL_DIRECTORY"));
        // Simulates the user picking the exported file. receiveResult feeds a RESULT_OK intent
        // with the file Uri into the editor's result handler.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        assertEquals(app.getString(R.string.config_importfile_complete), ShadowToast.getTextOfLatestToast());
        // The import restores the seeded values (3350 and the GPS alert on) over the reset
        // defaults shown on screen.
        assertEquals("3350", text(page.findViewById(R.id.port1_edit)).trim());
        assertTrue(((CheckBox) page.findViewById(R.id.gps_turn_chek)).isChecked());
    }

    @Test
    public void remoteCommands() throws Exception {
        seedPhone(6, "{}");
        // A delay of -1 keeps commands queued as if the phone were offline. The first command then
        // stays waiting and the snackbar reports it.
        server.setCommandDelay(-1);                                           // the phone is offline
        DeviceActivity devices = openDevices();
        TrackerEditActivity editor = openEditor(devices, "Phone");
        View page = page(editor, 10).requireView();
        RecyclerView commands = list(page, R.id.rv_command);
        // The command page lists ten commands in this setup.
        assertEquals(10, commands.getAdapter().getItemCount());

        click(rowWith(commands, "Start tracking").itemView.findViewById(R.id.command));
        assertTrue(Screens.runUntil(() -> server.getQueuedCommandCount(PHONE) == 1, 5000));
        View snack = page.findViewById(R.id.snackbar);
        assertTrue(Screens.runUntil(() -> snack.getVisibility() == View.VISIBLE, 5000));
        assertTrue(text(snack), text(snack).contains("Command Start tracking sent at"));

        // a second command while one waits: the user may drop the waiting one
        click(rowWith(commands, "Screen").itemView.findViewById(R.id.command2));
        // Confirming the dialog drops the waiting command. The server's queue for the phone then
        // falls to zero.
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getQueuedCommandCount(PHONE) == 0, 5000));

        // The snackbar hides only after a later status check finds the queue empty, hence the
        // longer 8000 ms wait.
        assertTrue("the next status check finds nothing waiting",
                Screens.runUntil(() -> snack.getVisibility() != View.VISIBLE, 8000));
        server.setCommandDelay(0);                                            // back online
        click(rowWith(commands, "Screen").itemView.findViewById(R.id.command2));
        // With delay 0 the stub executes commands at once. The Screen row's second button is
        // recorded as "Screen: Unblock".
        assertTrue(Screens.runUntil(() -> "Screen: Unblock".equals(server.getLastExecutedCommand(PHONE)), 5000));
    }

    // A user with an app PIN has no SMS page and no configuration access, yet reaches the editor from the map's
    // SMS tab ("assign a command set"); saving there and closing the editor must not break the Devices screen.
    @Test
    public void pinUserFromTheMapsSmsTab() throws Exception {
        seedPhone(6, "{}");
        server.setAppPass("alice", 1234);
        startMap();
        assertTrue(Screens.runUntil(() -> prefs.getInt("apppass", 0) == 1234, 5000));
        // Builds the intent the map's SMS tab would send: action "assigncommand", the tracker code
        // PHONE, and the nocheck flag copied from prefs.
        Intent intent = new Intent(main, DeviceActivity.class).putExtra("nocheck", prefs.getBoolean("device_nocheck", false))
                .setAction("assigncommand").putExtra("code", PHONE);
        ActivityController<DeviceActivity> c = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        DeviceActivity devices = c.get();
        Screens.run(300);
        ViewPager pager = devices.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // With a PIN the Devices pager has four pages and none is the SMS manager. Checking each
        // index rules out a hidden SMS page.
        for (int i = 0; i < 4; i++) assertFalse(page(devices, i) instanceof SmsManagerFragment);

        ShadowActivity.IntentForResult started = startedForResult(devices);
        assertEquals(TrackerEditActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<TrackerEditActivity> ec = Robolectric.buildActivity(TrackerEditActivity.class, started.intent).setup();
        TrackerEditActivity editor = ec.get();
        // Page 9 is created so its fragment exists, but for a PIN user it loads nothing.
        page(editor, 9);                                                      // shown, but not loaded for a PIN user
        View main = page(editor, 0).requireView();
        ((EditText) main.findViewById(R.id.name_edit)).setText("My phone");
        click(main, R.id.save_button);
        assertEquals(app.getString(R.string.save_data_ok), waitToast(5000));
        // The editor is finished and taken through pause, stop and destroy before its result is
        // delivered. Devices therefore handles the result after the editor is gone, which is the
        // case this test guards.
        editor.finish();
        ec.pause().stop().destroy();
        deliver(devices, started, editor);
        RecyclerView l = list(page(devices, 0).requireView(), R.id.device_recycleview);
        // The Devices list reloads and shows the new name, so the result was handled without
        // breaking the screen.
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("My phone"), 5000));
    }

    // the info panel's SMS tab, "create a command set": the Devices screen opens on its SMS page
    @Test
    public void createCommandOpensTheSmsPage() throws Exception {
        seedAlice(6);
        // Gives CAR a phone number before the map starts.
        server.setTrackerPhone(CAR, "79001234567");
        startMap();
        // A one-element array, because the lambda cannot assign a local variable. It stays -1
        // until the car's point is found.
        int[] car = {-1};
        assertTrue(Screens.runUntil(() -> {
            Overlay_DevicePoint overlay = get(main, "my_overlay");
            for (int i = 0; overlay != null && i < overlay.size(); i++)
                if (overlay.getItem(i).GetItemType() == 1 && CAR.equals(overlay.getItem(i).GetHideCode())) car[0] = i;
            return car[0] >= 0;
        }, 5000));
        DevicesBase.<Overlay_DevicePoint>get(main, "my_overlay").onTap(car[0]);
        Screens.run(200);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab 6 is the info panel's SMS tab, and it must be visible for this tracker before it is
        // selected.
        assertEquals(View.VISIBLE, tabs.getTabAt(6).view.getVisibility());
        tabs.getTabAt(6).select();
        click(main, R.id.sms_create_button);
        DeviceActivity devices = DevicesBase.<DeviceActivity>open(startedForResult(main).intent).get();
        Screens.run(200);
        ViewPager pager = devices.findViewById(R.id.view_pager);
        // The Devices screen opened from the SMS tab starts on page 4, and that page is the SMS
        // manager fragment.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(page(devices, 4) instanceof SmsManagerFragment);
    }
}
