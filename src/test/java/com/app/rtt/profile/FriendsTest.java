/*
 * Drives the friends page of ProfileActivity under Robolectric against the stub server set up by
 * AppTest. Each test seeds accounts, friendships and invitations on the server, logs one user in
 * and opens the profile on that page. It then acts through list rows, popup menus, dialogs and
 * activity results. After each action the test checks both the RecyclerView and what the server
 * now stores, so screen and server must agree. The ask helper posts straight to param.php as any
 * user, which lets a test read invite codes or pending invitations without going through the app.
 */
package com.app.rtt.profile;

import static org.junit.Assert.assertEquals;
import static com.app.rtt.Screens.dialogText;
import static com.app.rtt.Screens.nextDialog;
import static com.app.rtt.Screens.press;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.QrActivity;
import com.app.rtt.deivcefragments.QrCodeScannerActivity;
import com.app.rtt.viewer.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

// Friends on the profile's friends page (FriendManageFragment in ProfileActivity) and the user search.
public class FriendsTest extends AppTest {

    /**
     * Logs in with the password every account in this class is created with, then builds the
     * profile and runs it through create, start and resume. Switching the pager to item 3 brings
     * up the friends page that the other helpers read views from.
     */
    private ProfileActivity openFriends(String login) {
        login(login, "secret");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class)).setup().get();
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(3);
        return profile;
    }

    /**
     * Creates each login on the stub server with the same password that openFriends and ask send,
     * so a test can log in as, or post for, any of them.
     */
    private void accounts(String... logins) {
        for (String l : logins) server.addAccount(l, "secret");
    }

    // Names in the friends list once it holds count rows.
    private static List<String> rows(Activity a, int recyclerId, int count) {
        RecyclerView list = a.findViewById(recyclerId);
        // Waits up to five seconds for the adapter to hold exactly count rows. A count of 0
        // therefore also serves as a wait until the list has emptied, which the tests use after a
        // delete, cancel or decline.
        assertTrue("rows: " + count, Screens.runUntil(() -> list.getAdapter().getItemCount() == count, 5000));
        // A short extra run lets the rows bind before their views are read.
        Screens.run(50);
        List<String> names = new ArrayList<>();
        // Each position goes through row, so rows off screen are read too; names come back in
        // adapter order, which the list-equality assertions depend on.
        for (int i = 0; i < count; i++) names.add(nameOf(row(list, i)));
        return names;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // Scrolling and then running the loop briefly makes RecyclerView create a holder for
        // position i. Without it, findViewHolderForAdapterPosition can return null for an unbound
        // row, and the assertion below fails.
        list.scrollToPosition(i);
        Screens.run(20);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull(h);
        return h;
    }

    private static String nameOf(RecyclerView.ViewHolder h) {
        // Handles two row shapes. If the item view is itself a TextView, its own text is returned.
        // Otherwise the item view must be a ViewGroup whose child at index 1 is a TextView, or a
        // ClassCastException fails the test.
        if (h.itemView instanceof TextView) return ((TextView) h.itemView).getText().toString();
        return ((TextView) ((ViewGroup) h.itemView).getChildAt(1)).getText().toString();
    }

    /**
     * Linear search by displayed name over the whole adapter. With duplicate names the first in
     * adapter order wins, and a missing name fails the test instead of returning null.
     */
    private static RecyclerView.ViewHolder rowNamed(Activity a, int recyclerId, String name) {
        RecyclerView list = a.findViewById(recyclerId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(list, i);
            if (nameOf(h).equals(name)) return h;
        }
        throw new AssertionError("no row " + name);
    }

    // Chooses a list from the group menu: 0 friends, 1 invitations sent, 2 invitations received.
    private static void showGroup(Activity a, int item) {
        // Clicking the group layout opens the popup, and Robolectric's shadow registry returns the
        // most recently created popup menu.
        a.findViewById(R.id.group_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item listener is called directly instead of clicking, because a shadow popup is
        // never really shown. findItem(item) only works if the menu items carry the ids 0, 1 and 2
        // listed above.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    // A param.php request of another user; returns element 0 of the answer.
    private JSONObject ask(String login, String act) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        // Builds the lower-case hex MD5 of the shared password for the passmd field, with two
        // digits per byte from %02x.
        for (byte b : md.digest("secret".getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/param.php").openConnection();
        // setDoOutput turns the request into a POST whose body is the form written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Only the login is URL-encoded and act goes in as given, so callers pass plain action
            // names such as friend_not_confirmed or friend_get_invite_code.
            out.write(("username=" + URLEncoder.encode(login, "UTF-8") + "&passmd=" + hex + "&v=1&act=" + act)
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole body at once. The body must be a
            // JSON array with at least one object, or a JSONException fails the test.
            return new JSONArray(s.useDelimiter("\\A").next()).getJSONObject(0);
        }
    }

    // The logins that have a pending invitation to or from login.
    private String pending(String login) throws Exception {
        // The data object is returned as a string. Tests compare it with "{}" to mean nothing
        // pending, or search it for a login.
        return ask(login, "friend_not_confirmed").getJSONObject("data").toString();
    }

    @Test
    public void friendsAndInvitationLists() {
        // Alice gets one friend, one invitation received from carol and one sent to dave, so each
        // of the three groups should show a different single login.
        accounts("alice", "bob", "carol", "dave");
        server.addFriends("alice", "bob");
        server.addInvite("carol", "alice", "hi");
        server.addInvite("alice", "dave", "");

        ProfileActivity profile = openFriends("alice");
        // The friends group is the one shown before any group is chosen.
        assertEquals(List.of("bob"), rows(profile, R.id.friend_recycle, 1));

        showGroup(profile, 2);
        assertEquals(List.of("carol"), rows(profile, R.id.friend_recycle, 1));
        // Besides the list, the group header text changes to the received-invitations label, and
        // to the sent label in the next step.
        assertEquals(app.getString(R.string.get_friend_popup), ((TextView) profile.findViewById(R.id.my_friend)).getText().toString());

        showGroup(profile, 1);
        assertEquals(List.of("dave"), rows(profile, R.id.friend_recycle, 1));
        assertEquals(app.getString(R.string.send_friend_popup), ((TextView) profile.findViewById(R.id.my_friend)).getText().toString());
    }

    @Test
    public void confirmAndDeclineReceivedInvitations() throws Exception {
        accounts("alice", "carol", "erin");
        server.addInvite("carol", "alice", "hi");
        server.addInvite("erin", "alice", "hello");
        ProfileActivity profile = openFriends("alice");
        showGroup(profile, 2);
        // Waiting for both rows ensures the received list has loaded before rowNamed searches it.
        rows(profile, R.id.friend_recycle, 2);

        rowNamed(profile, R.id.friend_recycle, "carol").itemView.performClick();
        Dialog ask = nextDialog(null);
        press(ask, DialogInterface.BUTTON_POSITIVE);                // yes: friends
        // Accepting removes carol from the received list, and the server now records the
        // friendship.
        assertEquals(List.of("erin"), rows(profile, R.id.friend_recycle, 1));
        assertEquals(List.of("carol"), server.getFriends("alice"));

        rowNamed(profile, R.id.friend_recycle, "erin").itemView.performClick();
        // Passing the earlier dialog makes nextDialog wait for a new one instead of returning the
        // one already answered.
        press(nextDialog(ask), DialogInterface.BUTTON_NEGATIVE);    // no: declined
        rows(profile, R.id.friend_recycle, 0);
        assertEquals(List.of("carol"), server.getFriends("alice"));
        // Declining adds no friend and leaves no invitation pending for alice in either direction.
        assertEquals("{}", pending("alice"));
    }

    @Test
    public void cancelASentInvitation() throws Exception {
        accounts("alice", "dave");
        server.addInvite("alice", "dave", "");
        ProfileActivity profile = openFriends("alice");
        showGroup(profile, 1);
        rows(profile, R.id.friend_recycle, 1);

        rowNamed(profile, R.id.friend_recycle, "dave").itemView.performClick();
        // Clicking a sent invitation asks whether to cancel it, and the positive button withdraws
        // it.
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        rows(profile, R.id.friend_recycle, 0);
        // Checked from dave's side through ask: the invitation is gone on the server, and no
        // friendship was made in its place.
        assertEquals("{}", pending("dave"));
        assertTrue(server.getFriends("dave").isEmpty());
    }

    @Test
    public void deleteOneFriendAndSeveral() {
        accounts("alice", "bob", "carol", "dave");
        server.addFriends("alice", "bob");
        server.addFriends("alice", "carol");
        server.addFriends("alice", "dave");
        ProfileActivity profile = openFriends("alice");
        rows(profile, R.id.friend_recycle, 3);

        // one, from its menu
        ((ViewGroup) rowNamed(profile, R.id.friend_recycle, "bob").itemView).getChildAt(2).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(0));
        Dialog ask = nextDialog(null);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        // Deleting removes the link on both sides: bob leaves alice's list, and bob's own list is
        // empty.
        assertEquals(List.of("carol", "dave"), rows(profile, R.id.friend_recycle, 2));
        assertEquals(List.of("carol", "dave"), server.getFriends("alice"));
        assertTrue(server.getFriends("bob").isEmpty());

        // several, selected with a long press
        rowNamed(profile, R.id.friend_recycle, "carol").itemView.performLongClick();
        rowNamed(profile, R.id.friend_recycle, "dave").itemView.performClick();   // adds to the selection
        profile.findViewById(R.id.del_button).performClick();
        press(nextDialog(ask), DialogInterface.BUTTON_POSITIVE);
        rows(profile, R.id.friend_recycle, 0);
        assertTrue(server.getFriends("alice").isEmpty());
    }

    @Test
    public void myInvitationQr() throws Exception {
        accounts("alice");
        ProfileActivity profile = openFriends("alice");
        // Lets the page finish loading before the QR button is used.
        Screens.run(300);
        profile.findViewById(R.id.qr_button).performClick();
        // The QR activity is started asynchronously, so the test waits until a start is queued
        // before taking it.
        assertTrue(Screens.runUntil(() -> shadowOf(profile).peekNextStartedActivity() != null, 5000));
        Intent qr = shadowOf(profile).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        String code = ask("alice", "friend_get_invite_code").getString("code");
        // The expected link is the fixed prefix, then the login, then the invite code that the
        // server gives alice, read independently through ask.
        assertEquals("invite_md_alice_" + code, qr.getStringExtra("link"));
        // Building QrActivity from the same intent shows that it can start from the link extra.
        Robolectric.buildActivity(QrActivity.class, qr).setup();    // shows the code
    }

    private void scan(ProfileActivity profile, String text) {
        // Stands in for the scanner. It checks that the scan button asked for
        // QrCodeScannerActivity for a result, then hands RESULT_OK with the text in the result
        // extra back to the profile.
        profile.findViewById(R.id.scan_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(QrCodeScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        Screens.run(50);
    }

    @Test
    public void scanAFriendsQr() throws Exception {
        accounts("alice", "bob");
        // The code is fetched as bob before alice logs in, so the scanned text is a valid invite
        // from bob.
        String code = ask("bob", "friend_get_invite_code").getString("code");
        ProfileActivity profile = openFriends("alice");
        rows(profile, R.id.friend_recycle, 0);

        scan(profile, "invite_md_bob_" + code);
        Dialog ask = nextDialog(null);
        // The confirmation names bob, the login that follows the prefix in the scanned text.
        assertTrue(dialogText(ask).contains(app.getString(R.string.add_qr_friend_message, "bob")));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("bob"), rows(profile, R.id.friend_recycle, 1));
        assertEquals(List.of("bob"), server.getFriends("alice"));
    }

    @Test
    public void scannedQrRefusals() throws Exception {
        accounts("alice", "bob");
        ProfileActivity profile = openFriends("alice");
        rows(profile, R.id.friend_recycle, 0);

        scan(profile, "invite_md_bob_12345678");                      // not bob's code: the server refuses
        Dialog ask = nextDialog(null);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        // After the confirmation, the server's refusal arrives as a second dialog carrying the
        // qr_invite_error text.
        Dialog error = nextDialog(ask);
        assertTrue(dialogText(error).contains(app.getString(R.string.qr_invite_error)));
        press(error, DialogInterface.BUTTON_POSITIVE);

        scan(profile, "invite_md_alice_" + ask("alice", "friend_get_invite_code").getString("code"));
        // Scanning one's own valid code goes straight to an equal_friend_error dialog, with no
        // confirmation answered first.
        assertTrue(dialogText(nextDialog(error)).contains(app.getString(R.string.equal_friend_error)));

        scan(profile, "https://example.org/");
        // Text that is not an invite link only produces a toast, and none of the three scans
        // created a friendship.
        assertEquals(app.getString(R.string.add_link_qr_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getFriends("alice").isEmpty());
    }

    @Test
    public void searchUsersAndInvite() throws Exception {
        // bobcat is already a friend and bobby is not, so the two searches land in the two
        // different result groups.
        accounts("alice", "bobby", "bobcat", "zed");
        server.addFriends("alice", "bobcat");
        ProfileActivity profile = openFriends("alice");
        rows(profile, R.id.friend_recycle, 1);

        profile.findViewById(R.id.search_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SearchFriendsActivity.class.getName(), started.intent.getComponent().getClassName());
        SearchFriendsActivity search = Robolectric.buildActivity(SearchFriendsActivity.class, started.intent).setup().get();
        Screens.run(300);
        TextView field = search.findViewById(R.id.address_edit);
        field.setText("bobc");
        // The search is triggered through the keyboard's search action on the field, not through a
        // button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results start with a group title row. A match who is already a friend comes under
        // my_friends, and clicking that match only shows the already-a-friend toast.
        assertEquals(List.of(app.getString(R.string.my_friends), "bobcat"), rows(search, R.id.search_recycle, 2));
        rowNamed(search, R.id.search_recycle, "bobcat").itemView.performClick();
        assertEquals(app.getString(R.string.user_alredy_friend, "bobcat"), ShadowToast.getTextOfLatestToast());

        field.setText("bobb");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A match who is not a friend comes under new_friends. Clicking it asks whether to invite,
        // and confirming sends the invitation.
        assertEquals(List.of(app.getString(R.string.new_friends), "bobby"), rows(search, R.id.search_recycle, 2));
        rowNamed(search, R.id.search_recycle, "bobby").itemView.performClick();
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> app.getString(R.string.invite_sended).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The invitation is now pending for bobby, and the search screen has set RESULT_OK for the
        // profile.
        assertTrue(pending("bobby").contains("alice"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // back on the friends page the sent invitation is listed
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
        showGroup(profile, 1);
        assertEquals(List.of("bobby"), rows(profile, R.id.friend_recycle, 1));
        // An invitation alone does not make a friendship.
        assertFalse(server.getFriends("alice").contains("bobby"));
    }
}
