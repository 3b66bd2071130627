/*
 * Drives the tracker editor opened from the Devices list through its pages with Robolectric and
 * checks what the stub server and shared preferences hold afterwards. Each test seeds alice's
 * account, opens the Devices activity, opens the editor on "Car", edits views on one page fetched
 * by index, and then asserts on server.getTracker(CAR). Child screens started for a result are
 * opened with open(), and their result is handed back to the editor with deliver(), or the
 * editor's own result to the Devices list the same way. Screens.run and Screens.runUntil advance
 * the main looper so posted work and server replies are handled, with runUntil polling a condition
 * for up to 5000 ms.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.CreateNotifyActivity;
import com.app.rtt.deivcefragments.CreateOdmEventActivity;
import com.app.rtt.deivcefragments.CreateParamActivity;
import com.app.rtt.deivcefragments.CreateTableActivity;
import com.app.rtt.deivcefragments.SmsCollection;
import com.app.rtt.deivcefragments.TrackerEditActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

// The tracker editor (TrackerEditActivity) opened from the Devices list.
public class TrackerEditTest extends DevicesBase {
    /**
     * Gives calibrationTables a real file on disk whose Uri can be returned to the import chooser;
     * JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by editCar or by a test, and kept so the editor's result can be delivered back to this
     * list with deliver(devices, editorStart, editor).
     */
    private DeviceActivity devices;

    // alice on the professional tariff; her Car reports a temperature and an input.
    private TrackerEditActivity editCar(String... friends) {
        // Seeds alice with argument 6. deniedPanelsOfferTheTariffChange uses 5 instead, and there
        // pages 4 to 8 and the retranslation block are replaced by tariff-change offers.
        seedAlice(6);
        // Each extra login becomes an account with password "secret" and alice's friend, so the
        // friends page lists exactly these names.
        for (String f : friends) {
            server.addAccount(f, "secret");
            server.addFriends("alice", f);
        }
        // The two sensor values feed the sensor-values page, where
        // sensorValuesLeadToANotificationRule expects a "temper" row showing 21.5 and an "in1"
        // row.
        Map<String, Object> sensors = new HashMap<>();
        sensors.put("temper", 21.5);
        sensors.put("in1", 1);
        // The position is stamped 20 seconds before now, in seconds since the epoch, so Car has a
        // recent report.
        server.addPosition(CAR, 55.751, 37.611, 30, System.currentTimeMillis() / 1000 - 20, 90, 150, 80, 9, sensors);
        devices = openDevices();
        return openEditor(devices, "Car");
    }

    private static View pageView(TrackerEditActivity editor, int index) {
        // requireView throws IllegalStateException if the page's view is not created yet, so a
        // test fails at once rather than searching a null view.
        return page(editor, index).requireView();
    }

    private static void set(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
        // Running the looper for 20 ms lets the text watchers' posted work, such as enabling a
        // save button or clearing an error, finish before the next step.
        Screens.run(20);
    }

    private static void select(View root, int id, int position) {
        Spinner s = root.findViewById(id);
        // Work queued by the selection change gets 50 ms of looper time, so code reacting to the
        // new item has run before the test continues.
        s.setSelection(position);
        Screens.run(50);
    }

    @Test
    public void editNameModelIconPhoneGroupAndSmsSet() {
        // One saved SMS set in alice's preferences gives the sms spinner an entry to pick. After
        // saving, the stored JSON must contain CAR, so the set then records the tracker.
        SmsCollection set = new SmsCollection();
        set.setName("Car set");
        prefs.edit().putString("sms_collection_alice", new Gson().toJson(List.of(set))).commit();
        seedAlice(6);
        server.addAccount("bob", "secret");
        server.addFriends("alice", "bob");
        // Creates group 2 named "Fleet" holding the van through the stub server, so the group
        // spinner has an entry and the list later shows a Fleet header above the tracker.
        post("/param.php", "alice", "secret", "act", "group_edit", "group_id", "2", "group_name", "Fleet", "group_imei", VAN_IMEI);
        devices = openDevices();
        TrackerEditActivity editor = openEditor(devices, "Car");
        View main = pageView(editor, 0);
        // Save stays disabled until a field differs from the loaded tracker.
        assertFalse(main.findViewById(R.id.save_button).isEnabled());

        set(main, R.id.name_edit, "Car 2");
        click(main, R.id.model_edit);
        RecyclerView models = list(main.findViewById(R.id.search), R.id.recycler_view);
        // The model search list is filled asynchronously, so the test waits for a non-empty
        // adapter before picking. The row "Teltonika FMB920" is saved as model id 3.
        assertTrue(Screens.runUntil(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0, 5000));
        click(rowWith(models, "Teltonika FMB920").itemView.findViewById(R.id.tracker_recycle));
        click(main, R.id.icon_image);
        RecyclerView icons = (RecyclerView) findAll(main.findViewById(R.id.search), RecyclerView.class).get(0);
        // Icons are matched by content description, so picking "27" is stored as icon 27. The loop
        // stops at the first match and clicks nothing if none matches.
        for (int i = 0; i < icons.getAdapter().getItemCount(); i++) {
            View icon = row(icons, i).itemView;
            if ("27".contentEquals(icon.getContentDescription())) {
                click(icon);
                break;
            }
        }
        set(main, R.id.phone_edit, "+79990001122");
        // Waits until the editor has added page 2 and the server has logged its friend_tracker_get
        // request, then allows 200 ms more so the reply is handled before the friend picker on
        // page 0 is opened.
        assertTrue(Screens.runUntil(() -> page(editor, 2).isAdded() && server.getRequestLog().contains("/param.php friend_tracker_get"), 5000));
        Screens.run(200);
        click(main, R.id.friend_button);
        RecyclerView friends = list(main, R.id.friend_recycle);
        // Picking bob adds his login to the phone field. The saved value is "79990001122,bob": the
        // "+" is gone and the friend follows after a comma.
        click(rowWith(friends, "bob").itemView.findViewById(R.id.tracker_recycle));
        select(main, R.id.group_spinner, 1);
        select(main, R.id.sms_spinner, 1);
        assertTrue(main.findViewById(R.id.save_button).isEnabled());
        // While changes are unsaved, the first tab's title is prefixed with "* ".
        assertTrue(((com.google.android.material.tabs.TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString().startsWith("* "));

        click(main, R.id.save_button);
        assertEquals(app.getString(R.string.save_data_ok), waitToast(5000));
        Model.Tracker car = server.getTracker(CAR);
        assertEquals("Car 2", car.getName());
        assertEquals(3, car.getModelId());
        assertEquals(27, car.getIcon());
        assertEquals("79990001122,bob", car.getPhone());
        assertEquals(2, car.getGroupId());
        assertTrue(prefs.getString("sms_collection_alice", "").contains(CAR));

        // back in the list: the tracker under its new name in the group
        editor.onBackPressed();
        deliver(devices, editorStart, editor);
        RecyclerView l = list(page(devices, 0).requireView(), R.id.device_recycleview);
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("Car 2"), 5000));
        List<String> shown = rows(l);
        // The list's rows are plain strings, so "Fleet" must appear at a smaller index than the
        // first row containing "Car 2".
        assertTrue(shown.toString(), shown.indexOf("Fleet") >= 0 && shown.indexOf("Fleet") < indexOf(shown, "Car 2"));
    }

    /**
     * Returns the index of the first row containing part, or -1 if there is none. For example,
     * ["Fleet", "Car 2 online"] with "Car 2" gives 1, because a row carries more text than the
     * name alone.
     */
    private static int indexOf(List<String> rows, String part) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(part)) return i;
        return -1;
    }

    @Test
    public void deleteTheTracker() {
        TrackerEditActivity editor = editCar();
        click(pageView(editor, 0), R.id.delete_button);
        android.app.AlertDialog sure = (android.app.AlertDialog) nextDialog(null);
        // The delete confirmation keeps its positive button disabled until every check box in the
        // dialog is ticked, so all of them are checked before pressing.
        assertFalse("consent first", sure.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        findAll(sure.getWindow().getDecorView(), CheckBox.class).forEach(c -> ((CheckBox) c).setChecked(true));
        press(sure, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(editor::isFinishing, 5000));
        assertNull(server.getTracker(CAR));
        // A confirmed delete finishes the editor with RESULT_OK and the tracker is gone on the
        // server. Delivering that result makes the list drop every row containing "Car".
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        deliver(devices, editorStart, editor);
        RecyclerView l = list(page(devices, 0).requireView(), R.id.device_recycleview);
        assertTrue(Screens.runUntil(() -> !rows(l).toString().contains("Car"), 5000));
    }

    @Test
    public void processingSettingsAndRetranslation() {
        TrackerEditActivity editor = editCar();
        View settings = pageView(editor, 1);
        set(settings, R.id.time_edit, "3.0");
        set(settings, R.id.odometr_edit, "5");
        // The trailing comments give the value each position stores. Speed position 2 is saved as
        // 0.539, timedata position 2 as 4, and sort position 1 as 2.
        select(settings, R.id.speed_spinner, 2);          // 0.539
        select(settings, R.id.timedata_spinner, 2);       // 4
        select(settings, R.id.sort_spinner, 1);           // 2
        set(settings, R.id.rserver_edit, "gps.example.org");
        set(settings, R.id.rport_edit, "500");
        set(settings, R.id.rimei_edit, "359000000000001");
        // Port 500 is rejected with port_value_error on its layout and nothing is saved. Only
        // 20332 passes, and its save shows save_data_ok.
        click(settings, R.id.save_button);
        TextInputLayout port = settings.findViewById(R.id.rport_layout);
        assertEquals(app.getString(R.string.port_value_error), String.valueOf(port.getError()));
        set(settings, R.id.rport_edit, "20332");
        click(settings, R.id.save_button);
        assertEquals(app.getString(R.string.save_data_ok), waitToast(5000));
        Model.Tracker car = server.getTracker(CAR);
        // The processing array holds, in order, the time 3.0, the speed factor 0.539, the odometer
        // value 5, the timedata code 4 and the sort code 2. Retranslation is stored as server,
        // port and IMEI.
        double[] p = car.getProcessing();
        assertEquals(3.0, p[0], 1e-6);
        assertEquals(0.539, p[1], 1e-6);
        assertEquals(5, p[2], 0);
        assertEquals(4, p[3], 0);
        assertEquals(2, p[4], 0);
        assertEquals(List.of("gps.example.org", "20332", "359000000000001"), List.of(car.getRetranslation()));
    }

    @Test
    public void chooseTheFriendsWhoSeeTheTracker() {
        TrackerEditActivity editor = editCar("bob", "carol");
        View friendsPage = pageView(editor, 2);
        RecyclerView l = list(friendsPage, R.id.recycler_view);
        // Both friends added by editCar are listed and unchecked. Ticking only bob shares Car with
        // bob and not with carol.
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 2, 5000));
        CheckBox bob = rowWith(l, "bob").itemView.findViewById(R.id.check_item);
        assertFalse(bob.isChecked());
        bob.setChecked(true);
        click(friendsPage, R.id.save_button);
        assertEquals(app.getString(R.string.save_data_ok), waitToast(5000));
        assertTrue(server.getTracker(CAR).isSharedWith("bob"));
        assertFalse(server.getTracker(CAR).isSharedWith("carol"));
    }

    // The row of the sensor-values page whose field is labelled name.
    private static RecyclerView.ViewHolder sensor(RecyclerView l, String name) {
        for (int i = 0; i < l.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(l, i);
            TextInputLayout layout = h.itemView.findViewById(R.id.text_layout);
            if (name.contentEquals(layout.getHint())) return h;
        }
        throw new AssertionError("no sensor " + name);
    }

    // A notification rule saved to the server
    @Test
    public void sensorValuesLeadToANotificationRule() {
        // The temper row's menu starts CreateNotifyActivity with "temper" filled in as the
        // parameter id. The rule is saved by that screen directly, so no result is delivered back
        // here.
        TrackerEditActivity editor = editCar();
        RecyclerView values = list(pageView(editor, 4), R.id.rv_params);
        assertTrue(Screens.runUntil(() -> values.getAdapter().getItemCount() > 0, 5000));
        RecyclerView.ViewHolder temper = sensor(values, "temper");
        assertEquals("21.5", text(temper.itemView).trim());
        sensor(values, "in1");

        click(temper.itemView.findViewById(R.id.menu_button));
        popupPick(app.getString(R.string.popup_add_notify));
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(CreateNotifyActivity.class.getName(), started.getComponent().getClassName());
        Activity rule = open(started).get();
        assertEquals("temper", text(rule.findViewById(R.id.id_edit)).trim());
        assertTrue(Screens.runUntil(() -> rule.findViewById(R.id.save_button).isEnabled(), 5000));
        ((CheckBox) rule.findViewById(R.id.max_check)).setChecked(true);
        set(rule.getWindow().getDecorView(), R.id.max_edit, "30");
        // Type spinner position 2 is stored as typenotify 4. Ticking max_check stores pmaxen 1
        // next to pmax 30.0.
        select(rule.getWindow().getDecorView(), R.id.type_spinner, 2);   // the journal
        click(rule, R.id.save_button);
        assertTrue(Screens.runUntil(rule::isFinishing, 5000));
        List<Object> alerts = server.getTracker(CAR).getAlerts();
        assertEquals(1, alerts.size());
        Map<?, ?> a = (Map<?, ?>) alerts.get(0);
        assertEquals("temper", a.get("param"));
        assertEquals(30.0, ((Number) a.get("pmax")).doubleValue(), 1e-6);
        assertEquals(1, ((Number) a.get("pmaxen")).intValue());
        assertEquals(4, ((Number) a.get("typenotify")).intValue());
    }

    @Test
    public void notificationRulesListEditAndDelete() {
        TrackerEditActivity editor = editCar();
        View page = pageView(editor, 6);
        RecyclerView rules = list(page, R.id.rv_params);
        // The page starts empty, so the test waits for its tracker_getalert request and a further
        // 200 ms for the reply before asserting there are no rules.
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php tracker_getalert"), 5000);
        Screens.run(200);
        assertEquals(0, rules.getAdapter().getItemCount());

        click(page, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        Activity rule = open(add.intent).get();
        assertTrue(Screens.runUntil(() -> rule.findViewById(R.id.save_button).isEnabled(), 5000));
        // Checks run in order: an empty id sets add_param_id_error on id_layout, then a rule with
        // no condition shows the add_notify_error1 toast, then min 10 over max 5 keeps the screen
        // open.
        click(rule, R.id.save_button);                                  // no id
        assertEquals(app.getString(R.string.add_param_id_error),
                String.valueOf(((TextInputLayout) rule.findViewById(R.id.id_layout)).getError()));
        set(rule.getWindow().getDecorView(), R.id.id_edit, "in1");
        click(rule, R.id.save_button);                                  // no condition
        assertEquals(app.getString(R.string.add_notify_error1), ShadowToast.getTextOfLatestToast());
        ((CheckBox) rule.findViewById(R.id.interval_check)).setChecked(true);
        set(rule.getWindow().getDecorView(), R.id.min_edit, "10");
        set(rule.getWindow().getDecorView(), R.id.max_edit, "5");
        click(rule, R.id.save_button);                                  // min over max
        assertFalse(rule.isFinishing());
        set(rule.getWindow().getDecorView(), R.id.max_edit, "20");
        click(rule, R.id.save_button);
        assertTrue(Screens.runUntil(rule::isFinishing, 5000));
        // Only after the result is delivered does the editor reload its rule list, which then has
        // one row for in1.
        deliver(editor, add, rule);
        assertTrue(Screens.runUntil(() -> rules.getAdapter().getItemCount() == 1, 5000));
        assertTrue(text(row(rules, 0).itemView).contains("in1"));

        // edit it: the rule is replaced, not added
        click(row(rules, 0).itemView.findViewById(R.id.param_card));
        ShadowActivity.IntentForResult change = startedForResult(editor);
        Activity rule2 = open(change.intent).get();
        assertTrue(((CheckBox) rule2.findViewById(R.id.interval_check)).isChecked());
        assertTrue(Screens.runUntil(() -> rule2.findViewById(R.id.save_button).isEnabled(), 5000));
        set(rule2.getWindow().getDecorView(), R.id.max_edit, "25");
        click(rule2, R.id.save_button);
        assertTrue(Screens.runUntil(rule2::isFinishing, 5000));
        deliver(editor, change, rule2);
        assertEquals(1, server.getTracker(CAR).getAlerts().size());
        assertEquals(25.0, ((Number) ((Map<?, ?>) server.getTracker(CAR).getAlerts().get(0)).get("pmax")).doubleValue(), 1e-6);

        // Delete goes through the row's popup menu and a confirmation dialog. The server's alert
        // list and the page's adapter must both end empty.
        click(row(rules, 0).itemView.findViewById(R.id.menu_button));
        popupPick(app.getString(R.string.delete));
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR).getAlerts().isEmpty(), 5000));
        assertTrue(Screens.runUntil(() -> rules.getAdapter().getItemCount() == 0, 5000));

        // Delivering the first result again schedules its snackbar. Destroying the editor and then
        // running the looper 400 ms makes that 300 ms callback fire after destroy, and the test
        // passes only if nothing throws.
        deliver(editor, add, rule);                     // a saved rule: its snackbar is due in 300 ms
        editorController.pause().stop().destroy();     // the user leaves before that
        Screens.run(400);
    }

    // A calibration table saved to the server, rows imported from a file
    @Test
    public void calibrationTables() throws Exception {
        TrackerEditActivity editor = editCar();
        View page = pageView(editor, 7);
        RecyclerView tables = list(page, R.id.rv_params);
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php tracker_gettar"), 5000);

        click(page, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        assertEquals(CreateTableActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity table = open(add.intent).get();
        assertTrue(Screens.runUntil(() -> table.findViewById(R.id.save_button).isEnabled(), 5000));
        set(table.getWindow().getDecorView(), R.id.id_edit, "in1");
        set(table.getWindow().getDecorView(), R.id.name_edit, "Fuel");
        // The table screen opens with one row. add_row_button appends a second row, and the saved
        // rows map each real value to its shown text, "0" to "empty" and "1" to "full".
        RecyclerView rows = list(table.getWindow().getDecorView(), R.id.rv_table);
        set(row(rows, 0).itemView, R.id.real_edit, "0");
        set(row(rows, 0).itemView, R.id.visible_edit, "empty");
        click(table, R.id.add_row_button);
        set(row(rows, 1).itemView, R.id.real_edit, "1");
        set(row(rows, 1).itemView, R.id.visible_edit, "full");
        click(table, R.id.save_button);
        assertTrue(Screens.runUntil(table::isFinishing, 5000));
        deliver(editor, add, table);
        Map<String, Object> saved = server.getTracker(CAR).getTable("in1");
        assertEquals("Fuel", saved.get("name"));
        assertEquals(Map.of("0", "empty", "1", "full"), saved.get("rows"));
        assertTrue(Screens.runUntil(() -> tables.getAdapter().getItemCount() == 1, 5000));

        // the rows of a table from a file of "value;text" lines
        File csv = folder.newFile("fuel.txt");
        // Each "value;text" line becomes one row, so these three lines give rows 0, 50 and 100.
        Files.write(csv.toPath(), "0;0 l\n50;25 l\n100;50 l\n".getBytes(StandardCharsets.UTF_8));
        click(row(tables, 0).itemView.findViewById(R.id.param_card));
        ShadowActivity.IntentForResult change = startedForResult(editor);
        Activity table2 = open(change.intent).get();
        assertTrue(Screens.runUntil(() -> table2.findViewById(R.id.save_button).isEnabled(), 5000));
        // The storage permission is granted before import_button is clicked. The chooser is then
        // answered with the temp file's Uri as if the user had picked it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(table2, R.id.import_button);
        ShadowActivity.IntentForResult chooser = startedForResult(table2);
        shadowOf(table2).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        RecyclerView rows2 = list(table2.getWindow().getDecorView(), R.id.rv_table);
        assertTrue(Screens.runUntil(() -> rows2.getAdapter().getItemCount() == 3, 5000));
        click(table2, R.id.save_button);
        assertTrue(Screens.runUntil(table2::isFinishing, 5000));
        // Saving the imported rows edits the same in1 table, so there is still one table and its
        // rows are exactly the three imported ones; the earlier "1" to "full" row is gone.
        assertEquals(1, server.getTracker(CAR).getTableCount());
        assertEquals(Map.of("0", "0 l", "50", "25 l", "100", "50 l"), server.getTracker(CAR).getTable("in1").get("rows"));
    }

    @Test
    public void ownParameters() {
        TrackerEditActivity editor = editCar();
        View page = pageView(editor, 5);
        RecyclerView params = list(page, R.id.rv_params);
        click(page, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        assertEquals(CreateParamActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity param = open(add.intent).get();
        set(param.getWindow().getDecorView(), R.id.id_edit, "temper");
        set(param.getWindow().getDecorView(), R.id.name_edit, "Cabin temperature");
        set(param.getWindow().getDecorView(), R.id.unit_edit, "C");
        // Waits for the parameters page's tracker_getparam request before saving the new
        // parameter.
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php tracker_getparam"), 5000);
        click(param, R.id.save_button);
        assertTrue(Screens.runUntil(param::isFinishing, 5000));
        deliver(editor, add, param);
        // The self parameter is keyed by its id "temper" and keeps its name and unit. Once the
        // result is delivered, the page lists it by name.
        Map<?, ?> saved = (Map<?, ?>) server.getTracker(CAR).getSelfParams().get("temper");
        assertNotNull(saved);
        assertEquals("Cabin temperature", saved.get("name"));
        assertEquals("C", saved.get("unit"));
        assertTrue(Screens.runUntil(() -> params.getAdapter().getItemCount() == 1, 5000));
        assertTrue(text(row(params, 0).itemView).contains("Cabin temperature"));
    }

    @Test
    public void odometersAndMaintenanceEvents() {
        TrackerEditActivity editor = editCar();
        View page = pageView(editor, 8);
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php tracker_getodometr"), 5000);
        Screens.run(200);
        EditText odm2 = page.findViewById(R.id.current2_edit);
        // Focusing the second odometer's field and typing into it shows its save buttons. Saving
        // stores 1500 in slot 1 of the odometer array while slot 0 stays 0.
        odm2.requestFocus();
        odm2.setText("1500");
        assertEquals(View.VISIBLE, page.findViewById(R.id.odo2_curernt_buttons_layout).getVisibility());
        click(page, R.id.save2_current_button);
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR).getOdometers()[1] == 1500, 5000));
        Screens.run(200);
        // The field may show the reloaded value as "1500.0", so a trailing ".0" is removed before
        // comparing.
        assertEquals("1500", odm2.getText().toString().replaceAll("\\.0$", ""));
        assertEquals(0, server.getTracker(CAR).getOdometers()[0], 0);

        click(page, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        assertEquals(CreateOdmEventActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity event = open(add.intent).get();
        set(event.getWindow().getDecorView(), R.id.km_edit, "10000");
        set(event.getWindow().getDecorView(), R.id.desc_edit, "Oil change");
        click(event, R.id.save_button);
        assertTrue(Screens.runUntil(event::isFinishing, 5000));
        deliver(editor, add, event);
        // Each odometer event is an array holding the mileage 10000 at index 2 and the description
        // at index 3. The event then appears in the first odometer's list.
        List<Object[]> events = server.getTracker(CAR).getOdometerEvents();
        assertEquals(1, events.size());
        assertEquals(10000, events.get(0)[2]);
        assertEquals("Oil change", events.get(0)[3]);
        RecyclerView first = list(page, R.id.rv_odometr1);
        assertTrue(Screens.runUntil(() -> first.getAdapter().getItemCount() == 1, 5000));
        assertTrue(text(row(first, 0).itemView).contains("Oil change"));
    }

    @Test
    public void deniedPanelsOfferTheTariffChange() {
        seedAlice(5);
        devices = openDevices();
        TrackerEditActivity editor = openEditor(devices, "Car");
        // With argument 5, pages 4 to 8 each show root_layout. Its tarif_button starts
        // TariffChangeActivity as a plain start, and each page's assertion message names the page
        // index.
        for (int index : new int[]{4, 5, 6, 7, 8}) {
            View page = pageView(editor, index);
            assertEquals("page " + index, View.VISIBLE, page.findViewById(R.id.root_layout).getVisibility());
            click(page, R.id.tarif_button);
            Intent started = shadowOf(editor).getNextStartedActivity();
            assertNotNull("page " + index, started);
            assertEquals(TariffChangeActivity.class.getName(), started.getComponent().getClassName());
        }
        View settings = pageView(editor, 1);
        // The settings page shows no_retrans_layout instead of the retranslation fields. Its
        // button starts TariffChangeActivity for a result rather than a plain start.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.no_retrans_layout).getVisibility());
        click(settings, R.id.change_tarif_button);
        assertEquals(TariffChangeActivity.class.getName(), startedForResult(editor).intent.getComponent().getClassName());
    }
}
