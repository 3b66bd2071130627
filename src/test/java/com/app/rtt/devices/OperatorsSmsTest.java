/*
 * Tests the operators page (index 3) and the SMS command sets page (index 4) of the devices
 * screen. Operators are kept per account on the stub server, so checks read the server's model.
 * Command sets stay on the phone as a JSON list under sms_collection_alice and are read back by
 * storedSets. The tariff passed to seedAlice decides what each page allows: with 6 the operator
 * tariff panel is hidden, with 5 it is shown, and with 4 a second SMS set is refused. Editors
 * follow the same pattern as the other tests: open the started intent, act, deliver the result.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.EditOperatorActivity;
import com.app.rtt.deivcefragments.QrActivity;
import com.app.rtt.deivcefragments.SmsCollection;
import com.app.rtt.deivcefragments.SmsCommandActivity;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

// Operators and SMS command sets on the Devices screen.
public class OperatorsSmsTest extends DevicesBase {
    /**
     * Each test gets a new folder that JUnit deletes afterwards. The export test uses it as the
     * app folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The list is read from the server on every call, so checks after a save see the server's
     * current state.
     */
    private List<Model.Operator> operators() {
        return server.getAccount("alice").getOperators();
    }

    private static RecyclerView operatorList(DeviceActivity devices) {
        return list(page(devices, 3).requireView(), R.id.operators_recycleview);
    }

    /**
     * The operator row is found by its name, and the item is picked by the menu text.
     */
    private static void operatorMenu(RecyclerView l, String name, String item) {
        click(rowWith(l, name).itemView.findViewById(R.id.more_button));
        popupPick(item);
    }

    @Test
    public void manageOperators() {
        seedAlice(6);
        DeviceActivity devices = openDevices();
        View page = page(devices, 3).requireView();
        RecyclerView l = operatorList(devices);
        // With tariff 6 the panel offering a tariff change stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tarif_layout).getVisibility());

        // a new operator who sees the Car
        click(page, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(devices);
        assertEquals(EditOperatorActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity edit = open(add.intent).get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Dispatcher");
        ((EditText) edit.findViewById(R.id.password_edit)).setText("op-pass");
        // tracker_layout opens the list of free trackers inside the editor, where a row is found
        // by the tracker's IMEI.
        click(edit, R.id.tracker_layout);
        RecyclerView trackers = list(edit.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(trackers, CAR_IMEI).itemView.findViewById(R.id.tracker_recycle));
        // The counter starts with 1/2 once one tracker is chosen.
        assertTrue(text(edit.findViewById(R.id.tracker_count)).startsWith("1/2"));
        click(edit, R.id.save_oper_button);
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        deliver(devices, add, edit);
        assertEquals(1, operators().size());
        Model.Operator op = operators().get(0);
        assertEquals("Dispatcher", op.getName());
        // The server holds the Car's IMEI for this operator and records that a password was set.
        assertEquals(List.of(CAR_IMEI), op.getImeis());
        assertTrue(op.hasPassword());
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 1, 5000));
        assertTrue(text(row(l, 0).itemView).contains("Dispatcher"));

        // edit: rename, add the Van
        click(row(l, 0).itemView.findViewById(R.id.oper_card));
        ShadowActivity.IntentForResult change = startedForResult(devices);
        Activity edit2 = open(change.intent).get();
        assertEquals("Dispatcher", text(edit2.findViewById(R.id.name_edit)).trim());
        ((EditText) edit2.findViewById(R.id.name_edit)).setText("Night shift");
        click(edit2, R.id.tracker_layout);
        RecyclerView trackers2 = list(edit2.getWindow().getDecorView(), R.id.free_tracker_recycler);
        // The Car stays chosen from the first save and the Van is added to it, which gives the two
        // IMEIs checked below.
        click(rowWith(trackers2, VAN_IMEI).itemView.findViewById(R.id.tracker_recycle));
        click(edit2, R.id.save_oper_button);
        assertTrue(Screens.runUntil(edit2::isFinishing, 5000));
        deliver(devices, change, edit2);
        op = operators().get(0);
        assertEquals("Night shift", op.getName());
        assertEquals(2, op.getImeis().size());
        assertTrue(Screens.runUntil(() -> text(row(l, 0).itemView).contains("Night shift"), 5000));

        // share its link, show its QR code
        String link = "/op_" + op.getCode() + ".html";
        operatorMenu(l, "Night shift", app.getString(R.string.popup_link_share));
        Intent send = shadowOf(devices).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Night shift"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Monitoring platform: 127.0.0.1:" + server.getPort()));
        operatorMenu(l, "Night shift", app.getString(R.string.popup_link_qr));
        Intent qr = shadowOf(devices).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        // The QR link carries more before the path, so only its end is compared.
        assertTrue(qr.getStringExtra("link").endsWith(link));

        // delete
        operatorMenu(l, "Night shift", app.getString(R.string.popup_link_delete));
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> operators().isEmpty(), 5000));
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void operatorRefusals() {
        seedAlice(6);
        // Dispatcher sees the Car and has a password, while Old has neither. gone keeps Old's code
        // for the direct delete below.
        server.addOperator("alice", "Dispatcher", "x", CAR_IMEI);
        String gone = server.addOperator("alice", "Old", "");
        DeviceActivity devices = openDevices();
        RecyclerView l = operatorList(devices);
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 2, 5000));

        // a second operator of the same name: 1004
        click(page(devices, 3).requireView(), R.id.add_button);
        Activity edit = open(startedForResult(devices).intent).get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("dispatcher");
        // The name differs only in case and is still refused with 1004. The editor stays open so
        // the name can be changed.
        click(edit, R.id.save_oper_button);
        Dialog refused = nextDialog(null);
        assertTrue(dialogText(refused).contains(app.getString(R.string.operator_code_1004)));
        assertFalse(edit.isFinishing());

        // deleted on the web meanwhile: the server answers 1006
        post("/operators.php", "alice", "secret", "action", "delete", "code", gone);
        // Old was deleted on the server behind the app, so the app still lists it. The app's own
        // delete then fails, and the dialog names the operator.
        operatorMenu(l, "Old", app.getString(R.string.popup_link_delete));
        Dialog sure = nextDialog(refused);
        press(sure, DialogInterface.BUTTON_POSITIVE);
        Dialog failed = nextDialog(sure);
        assertTrue(dialogText(failed).contains("Old: " + app.getString(R.string.operator_code_1006)));
    }

    // A "denied" panel: operators need the professional tariff
    @Test
    public void operatorsPanelOffersTheTariffChange() {
        // With tariff 5 the panel is shown, and its button starts the tariff change screen.
        seedAlice(5);
        DeviceActivity devices = openDevices();
        View page = page(devices, 3).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tarif_layout).getVisibility());
        click(page, R.id.change_button);
        assertEquals(TariffChangeActivity.class.getName(), startedForResult(devices).intent.getComponent().getClassName());
    }

    private List<SmsCollection> storedSets() {
        // A missing key means no stored sets. The TypeToken gives Gson the element type of the
        // list.
        String json = prefs.getString("sms_collection_alice", "");
        if (json.isEmpty()) return List.of();
        return new Gson().fromJson(json, new TypeToken<List<SmsCollection>>() {}.getType());
    }

    // Adds a command in the open set editor through its card.
    private static void addCommand(Activity edit, String name, String command) {
        // advance(800) moves time on between steps, so the command card is showing before its
        // fields are filled and closed before the next step.
        click(edit, R.id.add_button);
        advance(800);
        ((EditText) edit.findViewById(R.id.sms_name_edit)).setText(name);
        ((EditText) edit.findViewById(R.id.sms_cmd_edit)).setText(command);
        click(edit, R.id.sms_save);
        advance(800);
    }

    @Test
    public void smsCommandSetsCreateEditBindAndDelete() {
        seedAlice(6);
        DeviceActivity devices = openDevices();
        View page = page(devices, 4).requireView();
        RecyclerView sets = list(page, R.id.sms_recycle);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata_text).getVisibility());

        click(page, R.id.add_button);
        ShadowActivity.IntentForResult create = startedForResult(devices);
        assertEquals(SmsCommandActivity.class.getName(), create.intent.getComponent().getClassName());
        Activity edit = open(create.intent).get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Car set");
        ((EditText) edit.findViewById(R.id.desc_edit)).setText("TK102 commands");
        // Commands are stored in the order they are added, so WHERE# becomes index 0 and STOP#
        // index 1.
        addCommand(edit, "Locate", "WHERE#");
        addCommand(edit, "Stop", "STOP#");
        RecyclerView commands = list(edit.getWindow().getDecorView(), R.id.command_recylce);
        assertEquals(2, commands.getAdapter().getItemCount());
        click(edit, R.id.tracker_layout);
        RecyclerView trackers = list(edit.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(trackers, CAR_IMEI).itemView.findViewById(R.id.tracker_recycle));
        assertTrue(text(edit.findViewById(R.id.tracker_count)).startsWith("1/2"));
        click(edit, R.id.save_button);
        // Saving a set involves no server, so the editor finishes at once and no wait is needed.
        assertTrue(edit.isFinishing());
        deliver(devices, create, edit);

        assertEquals(1, sets.getAdapter().getItemCount());
        assertTrue(text(row(sets, 0).itemView).contains("Car set"));
        SmsCollection set = storedSets().get(0);
        assertEquals(2, set.getSmsCount());
        assertEquals("WHERE#", set.getSmsList().get(0).getCommand());
        // The set refers to the tracker by its id, CAR, while the chooser row was found by
        // CAR_IMEI.
        assertTrue(set.isTrackerAssigned(CAR));

        // edit a command of it
        click(row(sets, 0).itemView.findViewById(R.id.sms_card));
        ShadowActivity.IntentForResult change = startedForResult(devices);
        Activity edit2 = open(change.intent).get();
        RecyclerView commands2 = list(edit2.getWindow().getDecorView(), R.id.command_recylce);
        click(rowWith(commands2, "STOP#").itemView.findViewById(R.id.sms_card));
        advance(800);
        ((EditText) edit2.findViewById(R.id.sms_cmd_edit)).setText("STOP,1#");
        click(edit2, R.id.sms_save);
        advance(800);
        // Opening WHERE# and cancelling leaves it unchanged, and RESET# is appended after it. The
        // stored order becomes WHERE#, STOP,1# and RESET#.
        click(rowWith(commands2, "WHERE#").itemView.findViewById(R.id.sms_card)); // opened and cancelled: a new one is added
        advance(800);
        click(edit2, R.id.sms_cancel);
        advance(800);
        addCommand(edit2, "Reset", "RESET#");
        click(edit2, R.id.save_button);
        deliver(devices, change, edit2);
        assertEquals("WHERE#", storedSets().get(0).getSmsList().get(0).getCommand());
        assertEquals("STOP,1#", storedSets().get(0).getSmsList().get(1).getCommand());
        assertEquals("RESET#", storedSets().get(0).getSmsList().get(2).getCommand());
        // Editing replaced the set rather than adding a second one.
        assertEquals(1, storedSets().size());

        // bind the Van too, from the set's menu (the list of devices; back saves)
        click(row(sets, 0).itemView.findViewById(R.id.more_button));
        popupPick(app.getString(R.string.list_of_devices));
        ShadowActivity.IntentForResult bind = startedForResult(devices);
        // The menu's list of devices starts the set editor with device_select set to true.
        // Pressing back there saves the binding.
        assertTrue(bind.intent.getBooleanExtra("device_select", false));
        Activity edit3 = open(bind.intent).get();
        RecyclerView trackers3 = list(edit3.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(trackers3, VAN_IMEI).itemView.findViewById(R.id.tracker_recycle));
        edit3.onBackPressed();
        deliver(devices, bind, edit3);
        assertTrue(storedSets().get(0).isTrackerAssigned(VAN));

        // delete it
        click(row(sets, 0).itemView.findViewById(R.id.more_button));
        popupPick(app.getString(R.string.delete));
        // Deleting from the menu asks first. After the positive button both the list and the
        // stored JSON are empty.
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, sets.getAdapter().getItemCount());
        assertTrue(storedSets().isEmpty());
    }

    // Export to a file and import it back
    @Test
    public void smsCommandSetsExportAndImport() throws Exception {
        seedAlice(6);
        File dir = folder.newFolder("rtt");
        // Pointing the app folder at the temporary folder makes the export write there and the
        // import chooser start there.
        prefs.edit().putString("pref_app_folder", dir.getPath()).commit();
        SmsCollection set = new SmsCollection();
        set.setName("Car set");
        set.addSms(new com.app.rtt.deivcefragments.SmsSet("Locate", "WHERE#"));
        set.addTracker(CAR);
        // gone-tracker is not one of the account's trackers, so the import is expected to drop it.
        set.addTracker("gone-tracker");
        prefs.edit().putString("sms_collection_alice", new Gson().toJson(List.of(set))).commit();
        DeviceActivity devices = openDevices();
        View page = page(devices, 4).requireView();

        // Export goes through three dialogs: a confirm, the file name, where the default is
        // accepted, and a last one that shows the path.
        click(page, R.id.export_button);
        Dialog ask = nextDialog(null);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        Dialog name = nextDialog(ask);
        press(name, DialogInterface.BUTTON_POSITIVE);
        Dialog done = nextDialog(name);
        File file = new File(dir, "smscommands.conf");
        assertTrue(dialogText(done).contains(file.getPath()));
        String exported = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.contains("WHERE#"));

        // gone from the phone, then imported from the file
        prefs.edit().remove("sms_collection_alice").commit();
        DeviceActivity again = openDevices();
        View page2 = page(again, 4).requireView();
        RecyclerView sets = list(page2, R.id.sms_recycle);
        assertEquals(0, sets.getAdapter().getItemCount());
        click(page2, R.id.import_button);
        ShadowActivity.IntentForResult chooser = startedForResult(again);
        assertEquals(dir.getPath(), chooser.intent.getStringExtra("INITIAL_DIRECTORY"));
        // The chooser's answer is a file Uri. The import then asks once more before it stores the
        // set.
        shadowOf(again).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        press(nextDialog(done), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, sets.getAdapter().getItemCount());
        SmsCollection imported = storedSets().get(0);
        assertEquals("Car set", imported.getName());
        assertTrue(imported.isTrackerAssigned(CAR));
        assertFalse("a tracker the account does not have is dropped", imported.isTrackerAssigned("gone-tracker"));
    }

    @Test
    public void freeTariffKeepsOneSmsSet() {
        // With tariff 4 a single stored set is enough to refuse "+". Accepting the limit dialog
        // starts the tariff change.
        seedAlice(4);
        SmsCollection set = new SmsCollection();
        set.setName("Car set");
        prefs.edit().putString("sms_collection_alice", new Gson().toJson(List.of(set))).commit();
        DeviceActivity devices = openDevices();
        click(page(devices, 4).requireView(), R.id.add_button);
        Dialog limit = nextDialog(null);
        assertTrue(dialogText(limit).contains(app.getString(R.string.sms_command_limit)));
        press(limit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(TariffChangeActivity.class.getName(), startedForResult(devices).intent.getComponent().getClassName());
    }

    // A tracker belongs to one command set at most; leaving a changed set asks first.
    @Test
    public void smsSetRules() {
        seedAlice(6);
        // A owns the Car and B holds one command. They are stored in the order A, B, and the
        // checks below rely on that index order.
        SmsCollection a = new SmsCollection();
        a.setName("A");
        a.addTracker(CAR);
        SmsCollection b = new SmsCollection();
        b.setName("B");
        b.addSms(new com.app.rtt.deivcefragments.SmsSet("Locate", "WHERE#"));
        prefs.edit().putString("sms_collection_alice", new Gson().toJson(List.of(a, b))).commit();
        DeviceActivity devices = openDevices();
        RecyclerView sets = list(page(devices, 4).requireView(), R.id.sms_recycle);

        click(rowWith(sets, "B").itemView.findViewById(R.id.sms_card));
        ShadowActivity.IntentForResult open = startedForResult(devices);
        Activity edit = open(open.intent).get();
        click(edit, R.id.tracker_layout);
        RecyclerView trackers = list(edit.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(trackers, CAR_IMEI).itemView.findViewById(R.id.tracker_recycle));
        // Picking the Car in B is not silent: the dialog names A as the set that already holds it.
        Dialog taken = nextDialog(null);
        assertTrue(dialogText(taken).contains(app.getString(R.string.tracker_alredy_added, "A")));
        press(taken, DialogInterface.BUTTON_POSITIVE);                     // take it from A
        click(edit, R.id.save_button);
        deliver(devices, open, edit);
        List<SmsCollection> stored = storedSets();
        assertFalse(stored.get(0).isTrackerAssigned(CAR));
        // Accepting the dialog moved the Car, so A lost it and B has it. A tracker ends up in one
        // set at most.
        assertTrue(stored.get(1).isTrackerAssigned(CAR));

        // unchanged: back closes it; changed: back asks
        click(rowWith(sets, "B").itemView.findViewById(R.id.sms_card));
        Activity again = open(startedForResult(devices).intent).get();
        again.onBackPressed();
        // An editor with no changes finishes on back without asking.
        assertTrue(again.isFinishing());
        click(rowWith(sets, "B").itemView.findViewById(R.id.sms_card));
        Activity changed = open(startedForResult(devices).intent).get();
        ((EditText) changed.findViewById(R.id.desc_edit)).setText("new description");
        changed.onBackPressed();
        Dialog ask = nextDialog(taken);
        assertTrue(dialogText(ask).contains(app.getString(R.string.sms_set_not_saved)));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(changed.isFinishing());
        // Leaving through the prompt dropped the edit, so B's stored description is still the
        // empty value it had.
        assertEquals("", storedSets().get(1).getDescription());
    }
}
