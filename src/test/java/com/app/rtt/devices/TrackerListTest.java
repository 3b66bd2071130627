/*
 * Drives the Devices screen's two tracker lists end to end against the stub server. Each test
 * seeds accounts, trackers and balances through server, opens the screen with openDevices and acts
 * through clicks, dialogs and real touch events. It then checks three places that must agree: the
 * server's tracker records, the rows the RecyclerView shows and shared preferences such as
 * checked_items. Child screens started for result (the add wizard, the port test, the group
 * editor) are opened from the captured intent and handed back with deliver, so a test must open,
 * finish and deliver in that order.
 */
package com.app.rtt.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.AddTrackerActivity;
import com.app.rtt.deivcefragments.GroupEditActivity;
import com.app.rtt.deivcefragments.MyTrackersFragment;
import com.app.rtt.deivcefragments.TestTrackerActivity;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.deivcefragments.TrackerEditActivity;
import com.app.rtt.payments.PaymentActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;

// The "my trackers" and "friends' trackers" pages of the Devices screen.
public class TrackerListTest extends DevicesBase {

    /**
     * Returns the tracker RecyclerView of one ViewPager page; the tests use page 0 as the own list
     * and page 1 as the friends' list.
     */
    private static RecyclerView trackers(DeviceActivity devices, int page) {
        return list(page(devices, page).requireView(), R.id.device_recycleview);
    }

    /**
     * Clicks the tracker_recycle view inside the row whose text contains name; in the tests below
     * this is what opens the per-tracker dialogs.
     */
    private static void tapItem(RecyclerView l, String name) {
        click(rowWith(l, name).itemView.findViewById(R.id.tracker_recycle));
    }

    /**
     * The show-on-map checkbox of a row; the tests expect its checked state to match whether the
     * tracker's id is in the checked_items preference.
     */
    private static CheckBox showCheck(RecyclerView l, String name) {
        return rowWith(l, name).itemView.findViewById(R.id.show_item_checkbox);
    }

    // The group "⋮" menu item of a group row.
    private void groupMenu(RecyclerView l, String group, int item) {
        // Opens the row's settings button first and then picks the popup entry by its resolved
        // text, so item is a string resource id, not a menu id.
        click(rowWith(l, group).itemView.findViewById(R.id.settings_button));
        popupPick(app.getString(item));
    }

    @Test
    public void chooseSortAndRefreshTheTrackersOnTheMap() {
        seedAlice(6);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        // checked_items holds the shown tracker ids joined with ";", here both seeded ids in
        // CAR;VAN order.
        assertEquals("both shown at first", CAR + ";" + VAN, prefs.getString("checked_items", ""));

        click(showCheck(l, "Van"));
        assertEquals(CAR, prefs.getString("checked_items", ""));
        assertFalse(showCheck(l, "Van").isChecked());
        click(showCheck(l, "Car"));                                    // the last one stays
        assertEquals(app.getString(R.string.no_tracker_selected1), ShadowToast.getTextOfLatestToast());
        assertEquals(CAR, prefs.getString("checked_items", ""));

        View sort = page(devices, 0).requireView();
        // The sort panel sits on the page root: choosing name order, ticking descending and saving
        // stores device_sort 1.
        click(sort, R.id.sort_button);
        click(sort, R.id.name_radio);
        click(sort, R.id.sort_down_check);
        click(sort, R.id.save_button);
        assertEquals(1, prefs.getInt("device_sort", 0));
        // With descending name order Van must come before Car; this assertion does not check index
        // 0.
        List<String> shown = rows(l);
        assertTrue(shown.toString(), shown.get(1).contains("Van") && shown.get(2).contains("Car"));

        // A tracker added only on the server appears after the update button, both in the rows and
        // in the cached pref_devices_list.
        server.addTracker("alice", "2003", "861234500000003", "Boat");
        click(sort, com.lgt.updater.R.id.update_button);
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("Boat"), 5000));
        assertTrue(prefs.getString("pref_devices_list", "").contains("Boat"));
    }

    // Test trackers come first and are sorted among themselves too
    @Test
    public void testTrackersAreSortedAmongThemselves() {
        // Van and Car get testDrive 1 and Boat gets 0, so Boat ends last in both orders while the
        // other two swap: descending gives Van, Car, Boat and ascending gives Car, Van, Boat.
        List<Tracker> list = new ArrayList<>();
        for (String name : new String[]{"Van", "Car", "Boat"}) {
            Tracker t = new Tracker();
            t.setItemType(Tracker.ItemType.ITEM);
            t.setTrackName(name);
            t.setTestDrive(name.equals("Boat") ? 0 : 1);
            list.add(t);
        }
        Collections.sort(list, new MyTrackersFragment.NameDownComp());
        assertEquals("Van", list.get(0).getTrackName());
        Collections.sort(list, new MyTrackersFragment.NameUpComp());
        assertEquals("Car", list.get(0).getTrackName());
        assertEquals("Boat", list.get(2).getTrackName());
    }

    // With the port test's result: it fills in the IMEI
    @Test
    public void addATrackerThroughTheWizard() {
        seedAlice(6);
        // The balance is kept in hundredths, so 100000 is 1000 RUB; the wizard's 300.00 RUB cost
        // takes 30000 of it, which is checked at the end.
        server.setBalance("alice", 100000);
        // Makes the stub server report data already received from this IMEI on port 5004, which
        // the port test later shows.
        server.addReceivedData("861234500000009", "5004");
        DeviceActivity devices = openDevices();
        click(page(devices, 0).requireView(), R.id.add_button);
        // The wizard is started for result, so its intent is captured here and opened separately;
        // the same record is handed back to deliver at the end.
        ShadowActivity.IntentForResult wizardStart = startedForResult(devices);
        assertEquals(AddTrackerActivity.class.getName(), wizardStart.intent.getComponent().getClassName());
        Activity add = open(wizardStart.intent).get();

        // step 1: the account check; step 2: cost and consent
        assertTrue(Screens.runUntil(() -> text(add.findViewById(R.id.status_text)).contains(app.getString(R.string.tracker_add_test_complete)), 5000));
        advance(400);
        assertEquals("300.00 RUB", ((TextView) add.findViewById(R.id.cost_text)).getText().toString());
        TextView next = add.findViewById(com.lgt.updater.R.id.next_button);
        ((CheckBox) add.findViewById(R.id.apply_law_check)).setChecked(false);
        // The next button stays disabled while the consent box is unchecked, so the test unchecks
        // it first to prove the gate before enabling it.
        assertFalse("consent first", next.isEnabled());
        ((CheckBox) add.findViewById(R.id.apply_law_check)).setChecked(true);
        click(next);
        advance(400);

        // step 3: model from the server's list, IMEI from the port test, name
        click(add, R.id.model_edit);
        RecyclerView models = list(add.findViewById(R.id.search), R.id.recycler_view);
        // The model search list fills asynchronously from the server; the wait ends once all 5
        // models are bound.
        assertTrue(Screens.runUntil(() -> models.getAdapter() != null && models.getAdapter().getItemCount() == 5, 5000));
        click(rowWith(models, "Queclink GV300").itemView.findViewById(R.id.tracker_recycle));
        assertEquals("Queclink GV300", text(add.findViewById(R.id.model_edit)).trim());
        click(add, R.id.testport_button);
        // The port test is started for result by the wizard, not by the Devices screen, so its
        // record is taken from add.
        ShadowActivity.IntentForResult testStart = startedForResult(add);
        assertEquals(TestTrackerActivity.class.getName(), testStart.intent.getComponent().getClassName());
        Activity test = open(testStart.intent).get();
        ((EditText) test.findViewById(R.id.imei_edit)).setText("861234500000009");
        click(test, R.id.test_button);
        Dialog ok = nextDialog(null);
        // The result dialog names port 5004 from addReceivedData, showing the server was asked
        // about this IMEI.
        assertTrue(dialogText(ok), dialogText(ok).contains("5004"));
        press(ok, DialogInterface.BUTTON_POSITIVE);
        // Delivering the port test's result fills the wizard's IMEI field, so the IMEI reaches the
        // form without being typed there.
        deliver(add, testStart, test);
        assertEquals("861234500000009", text(add.findViewById(R.id.imei_edit)).trim());

        ((EditText) add.findViewById(R.id.name_edit)).setText("Truck");
        click(add, R.id.save_button);
        // Saving finishes the wizard asynchronously; only once it is finishing is its result
        // delivered to the Devices screen.
        assertTrue(Screens.runUntil(add::isFinishing, 5000));
        assertEquals(app.getString(R.string.add_tracker_complete), ShadowToast.getTextOfLatestToast());
        deliver(devices, wizardStart, add);

        assertEquals(100000 - 30000, server.getBalance("alice"));
        RecyclerView l = trackers(devices, 0);
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("Truck"), 5000));
        assertTrue("the new tracker is shown on the map", showCheck(l, "Truck").isChecked());
        // A newly added tracker is checked for the map, so checked_items grows from 2 ids to 3.
        assertEquals(3, prefs.getString("checked_items", "").split(";").length);
    }

    @Test
    public void portTestReportsATrackerNotSeenYet() {
        seedAlice(6);
        prefs.edit().putString("pref_lgt_login", "alice").putString("pref_lgt_passwd", "secret").commit();
        // Opened directly, TestTrackerActivity takes its server and port from these extras; the
        // help text shows the port passed here.
        Intent intent = new Intent(app, TestTrackerActivity.class).putExtra("server", "127.0.0.1").putExtra("port", "3347");
        Activity test = open(intent).get();
        assertTrue(text(test.findViewById(R.id.help_text)).contains("3347"));
        ((EditText) test.findViewById(R.id.imei_edit)).setText("861234500000077");
        click(test, R.id.test_button);
        Dialog notSeen = nextDialog(null);                           // 1020: nothing from this IMEI yet
        assertTrue(dialogText(notSeen).contains(app.getString(R.string.test_tracker_error_message)));
        press(notSeen, DialogInterface.BUTTON_NEGATIVE);              // write to support
        Intent mail = shadowOf(test).getNextStartedActivity();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; the inner
        // one must be a mailto with the IMEI in its body.
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", inner.getData().getScheme());
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("861234500000077"));
        // Choosing support does not finish the port test.
        assertFalse(test.isFinishing());
    }

    @Test
    public void activateADisabledTracker() {
        seedAlice(6);
        server.setBalance("alice", 100000);
        // Van starts disabled, so its row shows the disabled status and its show checkbox is
        // disabled.
        server.setTrackerEnabled(VAN, false);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        assertTrue(text(rowWith(l, "Van").itemView).contains(app.getString(R.string.device_disable)));
        assertFalse(showCheck(l, "Van").isEnabled());

        // Tapping a disabled tracker asks to enable it; confirming makes the server enable it and
        // charge 30000, which is 300 RUB.
        tapItem(l, "Van");
        Dialog ask = nextDialog(null);
        assertTrue(dialogText(ask).contains(app.getString(R.string.enable_tracker)));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getTracker(VAN).isEnabled(), 5000));
        assertEquals(100000 - 30000, server.getBalance("alice"));         // the Professional tariff's tracker cost
        assertTrue(Screens.runUntil(() -> text(rowWith(l, "Van").itemView).contains(app.getString(R.string.device_enable)), 5000));
        assertTrue(showCheck(l, "Van").isChecked());
        // After activation Van is put back on the map, restoring both ids in their original order.
        assertEquals(CAR + ";" + VAN, prefs.getString("checked_items", ""));
    }

    @Test
    public void payForATestTrackerOrDeleteIt() {
        seedAlice(6);
        server.setBalance("alice", 100000);
        // Both trackers are marked as test trackers; their row text carries test_tracker_info
        // formatted with "7".
        server.setTrackerTest(VAN, true);
        server.setTrackerTest(CAR, true);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        assertTrue(text(rowWith(l, "Van").itemView).contains(app.getString(R.string.test_tracker_info, "7")));

        tapItem(l, "Van");
        Dialog offer = nextDialog(null);
        assertTrue(dialogText(offer).contains(app.getString(R.string.test_tracker_message, "7", "\"Professional\"")));
        // Accepting the offer opens an appcompat AlertDialog whose pay button stays disabled until
        // the terms box is ticked.
        press(offer, DialogInterface.BUTTON_POSITIVE);
        androidx.appcompat.app.AlertDialog pay = (androidx.appcompat.app.AlertDialog) nextDialog(offer);
        assertTrue(dialogText(pay).contains("300.00 RUB"));
        assertFalse("terms first", pay.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((CheckBox) pay.findViewById(R.id.check_item)).setChecked(true);
        press(pay, DialogInterface.BUTTON_POSITIVE);
        Dialog paid = nextDialog(pay);
        assertTrue(dialogText(paid), dialogText(paid).contains(app.getString(R.string.pay_tracker_complete, "300 RUB")));
        assertFalse(server.getTracker(VAN).isTestDevice());
        // 100000 minus 30000: paying turns Van into a regular tracker at 300 RUB.
        assertEquals(70000, server.getBalance("alice"));
        press(paid, DialogInterface.BUTTON_POSITIVE);

        // nextDialog(paid) waits for a dialog other than the one just closed, so the old dialog is
        // not mistaken for the new offer.
        tapItem(l, "Car");
        Dialog offer2 = nextDialog(paid);
        press(offer2, DialogInterface.BUTTON_NEGATIVE);                  // delete
        Dialog sure = nextDialog(offer2);
        assertTrue(dialogText(sure).contains(app.getString(R.string.delete_test_message)));
        press(sure, DialogInterface.BUTTON_POSITIVE);
        // The server deletes Car only after the second confirmation; the success toast and the
        // removal of the row follow.
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR) == null, 5000));
        assertEquals(app.getString(R.string.del_tacker_success), waitToast(3000));
        assertFalse(rows(l).toString().contains("Car"));
    }

    // A group saved and returned to MyTrackersFragment
    @Test
    public void createAndEditAGroup() {
        seedAlice(6);
        // Boat gets id 2003 on the server, so its group is checked later through
        // getTracker("2003").
        server.addTracker("alice", "2003", "861234500000003", "Boat");
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        Fragment mine = page(devices, 0);

        // The create entry of the default group's menu starts GroupEditActivity for result with
        // mode 0; the edit entry later uses mode 1 and passes the group name.
        groupMenu(l, app.getString(R.string.device_default_group), R.string.device_popup_create);
        ShadowActivity.IntentForResult started = startedForResult(devices);
        assertEquals(GroupEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.intent.getIntExtra("mode", -1));
        Activity edit = open(started.intent).get();
        // Trackers outside any group are listed in free_tracker_recycler; clicking rows selects
        // them and add_tracker_button moves the selection into the group.
        RecyclerView free = list(edit.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(free, "Car").itemView);
        click(rowWith(free, "Boat").itemView);
        click(edit, R.id.add_tracker_button);
        ((EditText) edit.findViewById(R.id.group_name_edit)).setText("Fleet");
        click(edit, R.id.save_button);
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        deliver(devices, started, edit);

        // The new group gets id 1 on the server; Car and Boat carry it while Van stays in group 0.
        assertEquals(1, server.getTracker(CAR).getGroupId());
        assertEquals(1, server.getTracker("2003").getGroupId());
        assertEquals(0, server.getTracker(VAN).getGroupId());
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("Fleet"), 5000));
        List<String> shown = rows(l);
        // The rows form a flat list with the group name as its own row, so the group's trackers
        // come after its index.
        int fleet = shown.indexOf("Fleet");
        assertTrue(shown.toString(), fleet > 0 && shown.get(fleet + 1).contains("Car") || shown.get(fleet + 2).contains("Car"));

        // rename it, take Boat out and put Van in
        groupMenu(l, "Fleet", R.string.device_popup_edit);
        ShadowActivity.IntentForResult again = startedForResult(devices);
        assertEquals(1, again.intent.getIntExtra("mode", -1));
        assertEquals("Fleet", again.intent.getStringExtra("name"));
        Activity edit2 = open(again.intent).get();
        assertEquals("Fleet", text(edit2.findViewById(R.id.group_name_edit)).trim());
        RecyclerView members = list(edit2.getWindow().getDecorView(), R.id.group_recycler);
        assertEquals(2, members.getAdapter().getItemCount());
        // Clicking Boat in the member list takes it out, and Van is moved in from the free list,
        // so the group still has 2 members after the save.
        click(rowWith(members, "Boat").itemView);
        RecyclerView free2 = list(edit2.getWindow().getDecorView(), R.id.free_tracker_recycler);
        click(rowWith(free2, "Van").itemView);
        click(edit2, R.id.add_tracker_button);
        ((EditText) edit2.findViewById(R.id.group_name_edit)).setText("Fleet 2");
        click(edit2, R.id.save_button);
        assertTrue(Screens.runUntil(edit2::isFinishing, 5000));
        deliver(devices, again, edit2);

        assertEquals(1, server.getTracker(VAN).getGroupId());
        assertEquals(1, server.getTracker(CAR).getGroupId());
        assertEquals(0, server.getTracker("2003").getGroupId());
        assertTrue(Screens.runUntil(() -> rows(l).toString().contains("Fleet 2"), 5000));
        // The own-trackers fragment must still be attached after two child screens returned their
        // results to the Devices screen.
        assertTrue(mine.isAdded());
    }

    @Test
    public void clearAGroup() {
        seedAlice(6);
        // The group is made directly through the server's group_edit call with id 3, so the app
        // first sees it when the list loads.
        post("/param.php", "alice", "secret", "act", "group_edit", "group_id", "3", "group_name", "Fleet",
                "group_imei", CAR_IMEI + "," + VAN_IMEI);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        assertTrue(rows(l).contains("Fleet"));

        // Clearing asks for confirmation, then the server sets both trackers' group ids to 0; the
        // group row disappears while its trackers stay listed.
        groupMenu(l, "Fleet", R.string.device_popup_clear);
        Dialog sure = nextDialog(null);
        assertTrue(dialogText(sure).contains(app.getString(R.string.device_group_no_trackers2)));
        press(sure, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR).getGroupId() == 0 && server.getTracker(VAN).getGroupId() == 0, 5000));
        assertTrue(Screens.runUntil(() -> !rows(l).contains("Fleet"), 5000));
        assertTrue(rows(l).toString().contains("Car") && rows(l).toString().contains("Van"));
    }

    // A finger's tap at the middle of v where it is on screen, through the activity's window.
    private static void tap(Activity activity, View v) {
        // getLocationInWindow gives the view's top-left in window coordinates, which
        // Activity.dispatchTouchEvent expects, so hit-testing routes the event as for a finger;
        // for example, a 100×50 view at (40, 200) is tapped at (90, 225).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A view with zero size was not laid out and cannot be hit, so the check fails early
        // instead of tapping empty space.
        assertTrue("has a size", v.getWidth() > 0 && v.getHeight() > 0);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share the down time and the point; the 60 ms gap keeps the gesture a short
        // tap rather than a long press.
        MotionEvent lift = MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(press);
        activity.dispatchTouchEvent(lift);
        // MotionEvent.obtain takes events from a pool, so they are recycled once dispatched.
        press.recycle();
        lift.recycle();
        // A view posts its click while handling the up event, so the helper lets 100 ms of queued
        // work run before the caller checks the result.
        Screens.run(100);
    }

    // A row, the "+" button and a tab answer a real touch
    @Test
    public void realTouchesReachARowTheAddButtonAndATab() {
        seedAlice(6);
        DeviceActivity devices = openDevices();
        View mine = page(devices, 0).requireView();
        // Lets the screen lay out before any tap, since tap needs views that have a size.
        Screens.run(300);

        tap(devices, mine.findViewById(R.id.add_button));
        assertEquals(AddTrackerActivity.class.getName(), startedForResult(devices).intent.getComponent().getClassName());

        RecyclerView l = mine.findViewById(R.id.device_recycleview);
        // Only rows attached as children are searched, because a tap needs a view on screen; the
        // Car row must be among them.
        View car = null;
        for (int i = 0; i < l.getChildCount(); i++)
            if (text(l.getChildAt(i)).contains("Car")) car = l.getChildAt(i).findViewById(R.id.tracker_recycle);
        assertNotNull("the Car row is on screen", car);
        tap(devices, car);
        assertEquals(TrackerEditActivity.class.getName(), startedForResult(devices).intent.getComponent().getClassName());

        ViewPager pager = devices.findViewById(R.id.view_pager);
        // The TabLayout's first child is the strip holding one view per tab, so index 1 is the
        // friends' tab.
        ViewGroup strip = (ViewGroup) ((TabLayout) devices.findViewById(R.id.tab_layout)).getChildAt(0);
        View friendsTab = strip.getChildAt(1);
        assertEquals(app.getString(R.string.device_friends), text(friendsTab).trim());
        tap(devices, friendsTab);
        assertEquals(1, pager.getCurrentItem());
    }

    // bob, a friend of alice, shares his Bike (phone +79001112233) with her.
    private void friendBob() {
        server.addAccount("bob", "secret");
        server.addFriends("alice", "bob");
        server.addTracker("bob", "3001", "861234500000031", "Bike");
        server.setTrackerPhone("3001", "+79001112233");
        server.shareTracker("3001", "alice", true);
        // The position is stamped 30 seconds before now, in Unix seconds.
        server.addPosition("3001", 55.7, 37.6, 10, System.currentTimeMillis() / 1000 - 30);
    }

    @Test
    public void hideAndShowAFriendsTracker() {
        seedAlice(6);
        friendBob();
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 1);
        assertTrue(rows(l).toString(), rows(l).contains("bob"));
        assertTrue(showCheck(l, "Bike").isChecked());

        // Tapping a friend's tracker offers to hide it; the server stores the hide for alice only,
        // and 3001 leaves checked_items.
        tapItem(l, "Bike");
        Dialog hide = nextDialog(null);
        assertTrue(dialogText(hide).contains(app.getString(R.string.hide_tracker_message)));
        press(hide, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getTracker("3001").isHiddenFor("alice"), 5000));
        assertTrue(Screens.runUntil(() -> text(rowWith(l, "Bike").itemView).contains(app.getString(R.string.device_disable)), 5000));
        assertFalse(showCheck(l, "Bike").isChecked());
        assertFalse(prefs.getString("checked_items", "").contains("3001"));

        tapItem(l, "Bike");
        Dialog show = nextDialog(hide);
        assertTrue(dialogText(show).contains(app.getString(R.string.show_tracker_message)));
        press(show, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> !server.getTracker("3001").isHiddenFor("alice"), 5000));
        assertTrue(Screens.runUntil(() -> showCheck(l, "Bike").isChecked(), 5000));
        assertTrue(prefs.getString("checked_items", "").contains("3001"));
        assertTrue(server.getTracker("3001").isVisible());              // bob's own list is untouched
    }

    @Test
    public void assignAnSmsSetToAFriendsTracker() {
        seedAlice(6);
        friendBob();
        com.app.rtt.deivcefragments.SmsCollection set = new com.app.rtt.deivcefragments.SmsCollection();
        set.setName("Bike commands");
        set.addSms(new com.app.rtt.deivcefragments.SmsSet("Where", "WHERE#"));
        // The SMS sets are kept in the sms_collection_alice preference as a Gson JSON list;
        // assigning a tracker writes its id 3001 into that JSON.
        prefs.edit().putString("sms_collection_alice", new com.google.gson.Gson().toJson(Collections.singletonList(set))).commit();
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 1);
        // A "-" in the status text means no set is assigned yet.
        assertTrue(text(rowWith(l, "Bike").itemView).contains(app.getString(R.string.sms_tracker_friends_status_text, "-")));

        // The assign button shows assign_card on the friends page root, not inside the row.
        click(rowWith(l, "Bike").itemView.findViewById(R.id.assign_button));
        View root = page(devices, 1).requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.assign_card).getVisibility());
        RecyclerView sets = list(root, R.id.sms_recycle);
        assertEquals(2, sets.getAdapter().getItemCount());              // "not assigned" + the set
        click(rowWith(sets, "Bike commands").itemView.findViewById(R.id.sms_card));
        assertTrue(prefs.getString("sms_collection_alice", "").contains("3001"));
        assertTrue(text(rowWith(l, "Bike").itemView).contains(app.getString(R.string.sms_tracker_friends_status_text, "Bike commands")));

        // Picking sms_unselect_commands removes the id from the stored JSON again.
        click(rowWith(l, "Bike").itemView.findViewById(R.id.assign_button));
        click(rowWith(sets, app.getString(R.string.sms_unselect_commands)).itemView.findViewById(R.id.sms_card));
        assertFalse(prefs.getString("sms_collection_alice", "").contains("3001"));
    }

    // Opens the add-tracker wizard from the list and waits for its account check.
    private Activity openWizard(DeviceActivity devices) {
        click(page(devices, 0).requireView(), R.id.add_button);
        Activity add = open(startedForResult(devices).intent).get();
        // The wait's result is not asserted, so the helper returns even if the status text stays
        // empty; callers check that text themselves.
        Screens.runUntil(() -> text(add.findViewById(R.id.status_text)).length() > 0, 5000);
        advance(400);
        return add;
    }

    @Test
    public void freeTariffLimitsTrackersAndGroups() {
        seedAlice(4);
        server.addTracker("alice", "2003", "861234500000003", "Boat");
        server.addTracker("alice", "2004", "861234500000004", "Bus");
        friendBob();
        DeviceActivity devices = openDevices();
        // select_limit caps the trackers shown on the map; the 4 slots are already full, so Bike
        // starts unchecked and checking it is refused.
        assertEquals(4, prefs.getInt("select_limit", 0));
        assertEquals(4, prefs.getString("checked_items", "").split(";").length);

        // the map shows 4 trackers at most
        RecyclerView friends = trackers(devices, 1);
        CheckBox bike = showCheck(friends, "Bike");
        assertFalse(bike.isChecked());
        click(bike);
        assertEquals(app.getString(R.string.viewer_no_more_devices), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getString("checked_items", "").contains("3001"));

        // groups are not for the free tariff
        RecyclerView l = trackers(devices, 0);
        // On this tariff the group settings button shows a tariff error dialog instead of the
        // popup menu.
        click(rowWith(l, app.getString(R.string.device_default_group)).itemView.findViewById(R.id.settings_button));
        assertTrue(dialogText(nextDialog(null)).contains(app.getString(R.string.delete_tarif_error)));

        // a fifth own tracker can't be added
        Activity add = openWizard(devices);
        // With the limit reached the wizard stops at its account check: it shows the limit error
        // and the limit 4, and keeps next disabled.
        assertEquals(app.getString(R.string.tracker_add_error_limit), text(add.findViewById(R.id.status_text)).trim());
        assertEquals("4", text(add.findViewById(R.id.limit_text)).trim());
        assertFalse(add.findViewById(com.lgt.updater.R.id.next_button).isEnabled());
    }

    @Test
    public void paidTariffWizardChecksTheBalanceNotTheFreeLimit() {
        seedAlice(5);                                                  // Simple: no tracker limit, 150 RUB a tracker
        server.addTracker("alice", "2003", "861234500000003", "Boat");
        server.addTracker("alice", "2004", "861234500000004", "Bus");
        // 10000 is 100 RUB, below the 150 RUB tracker cost, so the wizard reports a balance error;
        // 20000, which is 200 RUB, passes.
        server.setBalance("alice", 10000);
        DeviceActivity devices = openDevices();
        Activity poor = openWizard(devices);
        assertEquals(app.getString(R.string.add_tracker_balance_unlim), text(poor.findViewById(R.id.limit_text)).trim());
        assertEquals(app.getString(R.string.tracker_add_error_balance), text(poor.findViewById(R.id.status_text)).trim());

        server.setBalance("alice", 20000);
        // A second wizard is opened from the same Devices screen after the balance change, and its
        // account check reads the new balance.
        Activity rich = openWizard(devices);
        assertEquals(app.getString(R.string.tracker_add_test_complete), text(rich.findViewById(R.id.status_text)).trim());
        assertEquals("150.00 RUB", text(rich.findViewById(R.id.cost_text)).trim());
    }

    @Test
    public void activationAndPaymentRefusals() {
        // activation needs money on the balance: the user is sent to the payment screen
        seedAlice(6);
        server.setBalance("alice", -100);                              // short even on a month's last day
        server.setTrackerEnabled(VAN, false);
        server.setTrackerTest(CAR, true);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        tapItem(l, "Van");
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        // Its positive button opens PaymentActivity and finishes the Devices screen.
        Dialog noMoney = nextDialog(null);
        assertTrue(dialogText(noMoney).contains(app.getString(R.string.balance_no_activate)));
        press(noMoney, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PaymentActivity.class.getName(), shadowOf(devices).getNextStartedActivity().getComponent().getClassName());
        assertTrue(devices.isFinishing());

        // paying a test tracker without the money: the server answers 1016
        DeviceActivity again = openDevices();
        RecyclerView l2 = trackers(again, 0);
        tapItem(l2, "Car");
        Dialog offer = nextDialog(null);
        press(offer, DialogInterface.BUTTON_POSITIVE);
        androidx.appcompat.app.AlertDialog pay = (androidx.appcompat.app.AlertDialog) nextDialog(offer);
        ((CheckBox) pay.findViewById(R.id.check_item)).setChecked(true);
        press(pay, DialogInterface.BUTTON_POSITIVE);
        // The refusal arrives as a toast, not as activation's dialog, and Car stays a test
        // tracker.
        assertEquals(app.getString(R.string.tracker_error_1016), waitToast(5000));
        assertTrue(server.getTracker(CAR).isTestDevice());
    }

    @Test
    public void activationShortOfTheTrackerCostIsRefused() {
        seedAlice(6);
        server.setBalance("alice", 29500);      // 295 RUB: more than the app's month-rest estimate, less than 300
        server.setTrackerEnabled(VAN, false);
        RecyclerView l = trackers(openDevices(), 0);
        tapItem(l, "Van");
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        Dialog refused = nextDialog(null);                              // the server answers 1016
        assertTrue(dialogText(refused), dialogText(refused).contains(
                app.getString(R.string.enable_tracker_error) + " " + app.getString(R.string.tracker_error_1016)));
        assertFalse(server.getTracker(VAN).isEnabled());
        // The refused activation leaves both the tracker and the balance unchanged.
        assertEquals(29500, server.getBalance("alice"));
    }

    @Test
    public void activationOverTheFreeLimitIsRefused() {
        seedAlice(4);
        server.addTracker("alice", "2003", "861234500000003", "Boat");
        server.addTracker("alice", "2004", "861234500000004", "Bus");
        server.addTracker("alice", "2005", "861234500000005", "Tram");   // over the limit: kept disabled
        // Tram is seeded disabled, so the tap offers activation and the server refuses it.
        server.setTrackerEnabled("2005", false);
        DeviceActivity devices = openDevices();
        RecyclerView l = trackers(devices, 0);
        tapItem(l, "Tram");
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        Dialog refused = nextDialog(null);                              // the server answers 1003
        assertTrue(dialogText(refused), dialogText(refused).contains(
                app.getString(R.string.enable_tracker_error) + " " + app.getString(R.string.tracker_error_1003)));
        assertFalse(server.getTracker("2005").isEnabled());
    }
}
