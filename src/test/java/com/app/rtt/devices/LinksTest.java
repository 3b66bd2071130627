/*
 * Drives the link screens end to end against the stub server. It covers links to another account's
 * tracker, which are kept on the phone in the ext_links and checked_items preferences, and links
 * to the user's own tracker, which are kept in the server's model. Each test seeds the server,
 * opens a screen, and follows each started-for-result intent in the same way: it opens the target
 * activity, acts on it, and delivers that activity's result back to the starter. The QR test
 * closes the loop by taking the picture the QR screen shows and feeding it to the scanner as a
 * camera frame.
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
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.EditExtLinkActivity;
import com.app.rtt.deivcefragments.EditLinkActivity;
import com.app.rtt.deivcefragments.QrActivity;
import com.app.rtt.deivcefragments.QrCodeScannerActivity;
import com.app.rtt.deivcefragments.TrackerEditActivity;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import java.util.Arrays;

// Links: links to other people's trackers, links to my tracker, the QR screen and scanner.
public class LinksTest extends DevicesBase {

    // bob's Bike with a public link; returns the link code.
    private String bobsLink(String password) {
        // The calls depend on their order: the tracker belongs to bob's account, and the position
        // and the link both refer to tracker id 3001. The password goes to addLink, where an empty
        // one is used for open links and "pw1" makes the editor ask for it.
        server.addAccount("bob", "secret");
        server.addTracker("bob", "3001", "861234500000031", "Bike");
        server.addPosition("3001", 55.7, 37.6, 10, System.currentTimeMillis() / 1000 - 30);
        return server.addLink("3001", "for friends", password, null, null, 0, 0);
    }

    /**
     * Serves both the external links page of the devices screen and the links page of the tracker
     * editor, since both use the same recycler id.
     */
    private static RecyclerView links(View page) {
        return list(page, R.id.link_recycleview);
    }

    /**
     * The row is chosen by text it shows, such as a link name, not by its position, so tests keep
     * working when rows move.
     */
    private static void linkMenu(RecyclerView l, String part, String item) {
        click(rowWith(l, part).itemView.findViewById(R.id.popup_menu));
        popupPick(item);
    }

    // The external links page: "+" opens the link editor; returns it.
    private ShadowActivity.IntentForResult addExternal(DeviceActivity devices) {
        // Page 2 of the devices screen holds the external links. The assert fails early if "+"
        // started anything other than the external link editor.
        click(page(devices, 2).requireView(), R.id.add_button);
        ShadowActivity.IntentForResult started = startedForResult(devices);
        assertEquals(EditExtLinkActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void keepAnExternalLinkPastedEditedShownAndDeleted() {
        seedAlice(6);
        String code = bobsLink("");
        DeviceActivity devices = openDevices();
        View linksPage = page(devices, 2).requireView();

        ShadowActivity.IntentForResult started = addExternal(devices);
        // The started intent is opened as a real activity, so the editor's own code handles the
        // paste and the save.
        Activity edit = open(started.intent).get();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", linkUrl(code)));
        // The clipboard is filled before the paste button is pressed because that button reads
        // from it. The field must then hold the URL exactly, apart from surrounding spaces.
        click(edit, R.id.clip_button);
        assertEquals(linkUrl(code), text(edit.findViewById(R.id.link_edit)).trim());
        click(edit, R.id.save_button);
        // Saving goes through the stub server, so the test waits up to 5 seconds for the editor to
        // finish instead of checking at once.
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        assertEquals(app.getString(R.string.link_added), ShadowToast.getTextOfLatestToast());
        // The list row is checked only after the editor's result has reached the devices screen.
        deliver(devices, started, edit);

        RecyclerView l = links(linksPage);
        assertEquals(1, l.getAdapter().getItemCount());
        assertTrue(text(row(l, 0).itemView).contains(linkUrl(code)));
        // Passes if the stored JSON has either the devname key or the tracker's name.
        assertTrue(prefs.getString("ext_links", "").contains("\"devname\"") || prefs.getString("ext_links", "").contains("Bike"));
        // A newly added link is also put in checked_items, the set that the message calls shown on
        // the map.
        assertTrue("shown on the map", prefs.getString("checked_items", "").contains(code));

        // edit: a name for it, the address unchanged
        click(row(l, 0).itemView.findViewById(R.id.link_card));
        ShadowActivity.IntentForResult edited = startedForResult(devices);
        // Tapping a card starts the editor with mode 1. The default of -1 makes a missing extra
        // fail.
        assertEquals(1, edited.intent.getIntExtra("mode", -1));
        Activity edit2 = open(edited.intent).get();
        ((EditText) edit2.findViewById(R.id.name_edit)).setText("Bob's bike");
        click(edit2, R.id.save_button);
        assertTrue(Screens.runUntil(edit2::isFinishing, 5000));
        deliver(devices, edited, edit2);
        assertTrue(text(row(l, 0).itemView).contains("Bob's bike"));
        // The count stays 1, so the edit replaced the row instead of adding a second one.
        assertEquals(1, l.getAdapter().getItemCount());

        // hide it from the map, then delete it
        click(row(l, 0).itemView.findViewById(com.lgt.updater.R.id.checkbox));
        assertFalse(prefs.getString("checked_items", "").contains(code));
        linkMenu(l, "Bob's bike", app.getString(R.string.popup_link_delete));
        // Delete asks for confirmation first, and only the positive button removes the link.
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, l.getAdapter().getItemCount());
        // The "?" default would come back if the key were removed, so this shows the key is kept
        // and holds an empty string.
        assertEquals("", prefs.getString("ext_links", "?"));
    }

    // The QR that QrActivity shows is read by the scanner, through the camera's preview frames.
    @Test
    public void addAnExternalLinkFromAQrCode() {
        seedAlice(6);
        String code = bobsLink("");
        // bob shows his link as a QR code (the QR screen as the link list opens it)
        Activity qr = open(new Intent(app, QrActivity.class).putExtra("link", linkUrl(code))).get();
        // The picture is taken straight from the ImageView's bitmap; the first assert pins its
        // width at 512 px.
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        assertEquals(512, shown.getWidth());
        click(qr, R.id.close_button);
        assertTrue(qr.isFinishing());

        DeviceActivity devices = openDevices();
        ShadowActivity.IntentForResult started = addExternal(devices);
        Activity edit = open(started.intent).get();
        click(edit, R.id.qr_button);
        ShadowActivity.IntentForResult scan = startedForResult(edit);
        assertEquals(QrCodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Both the camera permission and a back-facing camera registered at index 0 are set up
        // before the scanner opens. The assert then checks that the scanner's camera field holds a
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity scanner = open(scan.intent).get();
        Camera camera = get(scanner, "camera");
        assertNotNull("the camera is open", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The 512 px code is scaled to 300×300 with filtering off, so each pixel copies its
        // nearest source pixel and module edges stay sharp. It is then centred in a frame of the
        // camera's preview size and handed to the preview callback as if the camera had captured
        // it.
        shadowOf(camera).invokePreviewCallback(nv21Frame(Bitmap.createScaledBitmap(shown, 300, 300, false), size.width, size.height));
        assertTrue(Screens.runUntil(scanner::isFinishing, 5000));
        // The scanner finishes on its own once it reads the frame, with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Delivering the scan result to the editor is what fills link_edit with the decoded URL.
        deliver(edit, scan, scanner);
        assertEquals(linkUrl(code), text(edit.findViewById(R.id.link_edit)).trim());

        click(edit, R.id.save_button);
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        deliver(devices, started, edit);
        RecyclerView l = links(page(devices, 2).requireView());
        assertTrue(text(row(l, 0).itemView).contains(linkUrl(code)));
    }

    // A camera preview frame (NV21) with the picture in the middle of it on a white background.
    private static byte[] nv21Frame(Bitmap picture, int width, int height) {
        // NV21 puts width*height luma bytes first, then interleaved chroma for each 2×2 block,
        // which adds another width*height/2 bytes. For example, 640×480 gives 307200 + 153600 =
        // 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Everything is filled with 255 first, so the luma around the picture reads as a white
        // background.
        Arrays.fill(frame, (byte) 255);
        // Centring example: in a 640×480 frame, a 300×300 picture gets left = 170 and top = 90.
        // The picture must be no larger than the frame, because the offsets would otherwise go
        // negative.
        int left = (width - picture.getWidth()) / 2, top = (height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++)
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Luma uses the 0.299/0.587/0.114 weights in integer thousandths, truncated. White
                // (255,255,255) gives 255000/1000 = 255, and black gives 0.
                int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                // Row-major index into the luma plane, shifted by the centring offsets.
                frame[(top + y) * width + left + x] = (byte) lum;
            }
        // The chroma bytes are set to 128, the zero point of U and V, so the frame carries no
        // colour. The 255 left by the first fill would tint it.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void externalLinkValidity() {
        // Every refused address keeps the editor open, so the same activity is given each next
        // address in turn.
        seedAlice(6);
        String code = bobsLink("pw1");
        DeviceActivity devices = openDevices();
        ShadowActivity.IntentForResult started = addExternal(devices);
        Activity edit = open(started.intent).get();
        EditText address = edit.findViewById(R.id.link_edit);

        // The address has the right code but not the link page's form, and it is refused at once
        // with add_link_error.
        address.setText("https://example.org/tracker/" + code);            // not a tracker link
        click(edit, R.id.save_button);
        assertTrue(dialogText(nextDialog(null)).contains(app.getString(R.string.add_link_error)));
        // The newest dialog is kept so that nextDialog(last) returns a dialog newer than the one
        // already checked. The test chains ask and again the same way.
        Dialog last = latestDialog();
        address.setText("https://example.org/dv_abc123456789012.html");    // code too short
        click(edit, R.id.save_button);
        assertTrue(dialogText(last = nextDialog(last)).contains(app.getString(R.string.add_link_error)));
        address.setText(linkUrl("zzzzzzzzzzzzzzzzzzzzzzz"));                 // no such link: []
        click(edit, R.id.save_button);
        // This answer comes back from the server and is shown as a toast rather than a dialog, so
        // the test waits for the toast.
        assertEquals(app.getString(R.string.save_no_link), waitToast(5000));

        address.setText(linkUrl(code));                                      // needs a password: 1022
        click(edit, R.id.save_button);
        Dialog ask = nextDialog(last);
        assertTrue(dialogText(ask).contains(app.getString(R.string.need_password_message)));
        // Accepting the password prompt shows the password fields. A wrong password then leads to
        // the same prompt again.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.password_layout).getVisibility());
        ((EditText) edit.findViewById(R.id.password_edit)).setText("wrong");   // 1021
        click(edit, R.id.save_button);
        Dialog again = nextDialog(ask);
        assertTrue(dialogText(again).contains(app.getString(R.string.need_password_message)));
        press(again, DialogInterface.BUTTON_POSITIVE);
        ((EditText) edit.findViewById(R.id.password_edit)).setText("pw1");
        click(edit, R.id.save_button);
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        // The stored JSON marks the link as valid once the correct password has been accepted.
        assertTrue(prefs.getString("ext_links", "").contains("\"valid\":true"));
        deliver(devices, started, edit);

        // the same link a second time
        ShadowActivity.IntentForResult second = addExternal(devices);
        Activity edit2 = open(second.intent).get();
        ((EditText) edit2.findViewById(R.id.link_edit)).setText(linkUrl(code));
        click(edit2, R.id.save_button);
        // Adding the same code a second time is refused with add_link_error2, which is a different
        // message from the one for bad addresses.
        assertTrue(dialogText(nextDialog(again)).contains(app.getString(R.string.add_link_error2)));

        // a QR code that is no tracker link
        click(edit2, R.id.qr_button);
        ShadowActivity.IntentForResult scan = startedForResult(edit2);
        // The scanner's result is injected directly under the "result" extra, without opening the
        // scanner. Text that is not a tracker link gives a toast.
        shadowOf(edit2).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "WIFI:S:home;;"));
        assertEquals(app.getString(R.string.add_link_qr_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manageTheLinksOfMyTracker() {
        seedAlice(6);
        DeviceActivity devices = openDevices();
        // Own links live on the server under the Car, so this test checks the server's model as
        // well as the list.
        TrackerEditActivity editor = openEditor(devices, "Car");
        View linksPage = page(editor, 3).requireView();
        RecyclerView l = links(linksPage);
        // The test waits until the request for the codes appears in the server log, then runs 200
        // ms more so the answer can reach the list before the empty count is checked.
        Screens.runUntil(() -> server.getRequestLog().contains("/param.php tracker_getcodes"), 5000);
        Screens.run(200);
        assertEquals(0, l.getAdapter().getItemCount());

        // add a link with a password
        click(linksPage, R.id.add_button);
        ShadowActivity.IntentForResult add = startedForResult(editor);
        assertEquals(EditLinkActivity.class.getName(), add.intent.getComponent().getClassName());
        Activity edit = open(add.intent).get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("Family");
        ((EditText) edit.findViewById(R.id.password_edit)).setText("pw");
        ((CheckBox) edit.findViewById(R.id.deny_track_check)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.chat_check)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.chat_quest_check)).setChecked(true); // guests may chat too
        click(edit, R.id.save_button);
        assertTrue(Screens.runUntil(edit::isFinishing, 5000));
        deliver(editor, add, edit);
        // The link is read back from the server, and its code builds the URL the row must show.
        Model.Link link = server.getTracker(CAR).getLinks().get(0);
        assertEquals("Family", link.getComment());
        // The list reloads from the server after the result is delivered, so the test waits for
        // the row.
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 1, 5000));
        String url = linkUrl(link.getCode());
        assertTrue(text(row(l, 0).itemView).contains(url));

        // rename it
        click(row(l, 0).itemView.findViewById(R.id.link_card));
        ShadowActivity.IntentForResult change = startedForResult(editor);
        Activity edit2 = open(change.intent).get();
        assertEquals("Family", text(edit2.findViewById(R.id.name_edit)).trim());
        // The reopened editor is filled from the stored link, and guest chat is still on.
        assertTrue(((CheckBox) edit2.findViewById(R.id.chat_quest_check)).isChecked());
        ((EditText) edit2.findViewById(R.id.name_edit)).setText("Parents");
        ((CheckBox) edit2.findViewById(R.id.chat_check)).setChecked(false); // no chat: for guests neither
        click(edit2, R.id.save_button);
        assertTrue(Screens.runUntil(edit2::isFinishing, 5000));
        deliver(editor, change, edit2);
        assertEquals("Parents", server.getTracker(CAR).getLinks().get(0).getComment());
        assertTrue(Screens.runUntil(() -> text(row(l, 0).itemView).contains("Parents"), 5000));
        click(row(l, 0).itemView.findViewById(R.id.link_card));
        Activity edit3 = open(startedForResult(editor).intent).get();
        assertFalse(((CheckBox) edit3.findViewById(R.id.chat_check)).isChecked());
        // Unchecking chat also cleared guest chat, as seen from a fresh editor.
        assertFalse(((CheckBox) edit3.findViewById(R.id.chat_quest_check)).isChecked());

        // share: the text with the link and its password, and the QR picture
        linkMenu(l, "Parents", app.getString(R.string.popup_link_share));
        // The share goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. peek
        // leaves the start in the queue.
        Intent chooser = shadowOf(editor).peekNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pw"));
        // The share text names the stub server's host and port.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Server: 127.0.0.1:" + server.getPort()));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShadowActivity.IntentForResult shared = shadowOf(editor).getNextStartedActivityForResult();
        // Returning from the share sheet with no data must leave the list as it was.
        shadowOf(editor).receiveResult(shared.intent, Activity.RESULT_OK, null);   // back from the share sheet
        Screens.run(100);
        assertEquals(1, l.getAdapter().getItemCount());

        // the QR screen
        linkMenu(l, "Parents", app.getString(R.string.popup_link_qr));
        Intent qr = shadowOf(editor).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen is started plainly, not for a result, with the same URL as the row.
        assertEquals(url, qr.getStringExtra("link"));
        Activity qrScreen = open(qr).get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qrScreen.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        // Decoding the shown bitmap with the scanner's static decode must give back the exact URL.
        assertEquals(url, QrCodeScannerActivity.decode(code));

        // delete it: it stays deleted after a reload
        linkMenu(l, "Parents", app.getString(R.string.popup_link_delete));
        press(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.runUntil(() -> server.getTracker(CAR).getLinks().isEmpty(), 5000));
        assertTrue(Screens.runUntil(() -> l.getAdapter().getItemCount() == 0, 5000));
        // The update button reloads the list from the server. An empty list after 500 ms shows the
        // delete reached the server and not only the list.
        click(linksPage, com.lgt.updater.R.id.update_button);
        Screens.run(500);
        assertEquals(0, l.getAdapter().getItemCount());
    }
}
