/*
 * Robolectric tests of the map's point-of-interest mode, driven through the screen's own buttons,
 * lists and dialogs. startInObjectMode installs SharedStorage as the shared-storage document
 * provider, seeds two objects on the server, stores the app folder preference, logs in and
 * switches the drawer to object mode. The tests then tap the panel buttons and poll the activity's
 * private overlay, read by reflection, until items of type 2 appear. The server request log tells
 * a fresh download apart from a redisplay of data already kept.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.rtt.Screens;
import com.app.rtt.viewer.OverlayItem_Marker;
import com.app.rtt.viewer.Overlay_DevicePoint;
import com.app.rtt.viewer.R;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import org.osmdroid.api.IGeoPoint;

import java.util.ArrayList;
import java.util.List;

// Points of interest: loaded from the server, shown and hidden, listed, their info and the way to them.
public class MapObjectsTest extends MapScreen {

    /**
     * Tracker markers are type 1 in the same overlay, so filtering on type 2 keeps only points of
     * interest. The overlay field is read again on every call, so the result follows each hide and
     * show.
     */
    private List<OverlayItem_Marker> objects() {
        List<OverlayItem_Marker> out = new ArrayList<>();
        Overlay_DevicePoint overlay = get(main, "my_overlay");
        for (int i = 0; i < overlay.size(); i++)
            if (overlay.getItem(i).GetItemType() == 2) out.add(overlay.getItem(i));
        return out;
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id, as
        // a real tap does. The 200 ms run lets the click handler dismiss dialogs and move the map
        // before the test asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.run(200);
    }

    // The device's shared storage as its documents provider shows it (Robolectric has none): the app folder the
    // user picked, content://com.android.externalstorage.documents/tree/primary:RTT, is external storage/RTT.
    public static class SharedStorage extends ContentProvider {
        /**
         * Matches the authority in the folder URI the tests store in the preferences, so the app's
         * reads and writes through that tree URI reach this provider.
         */
        static final String AUTHORITY = "com.android.externalstorage.documents";

        static void install() {
            ProviderInfo info = new ProviderInfo();
            info.authority = AUTHORITY;
            // Creates the provider with this authority and registers it with Robolectric's
            // resolver. It has to happen before the app first touches its folder.
            ShadowContentResolver.registerProviderInternal(AUTHORITY,
                    Robolectric.buildContentProvider(SharedStorage.class).create(info).get());
        }

        private static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri); // primary:RTT/...
            // Keeps the part of the document id after the first colon and resolves it against
            // external storage. For example, "primary:RTT/icons/objects/fuel.png" becomes
            // <external>/RTT/icons/objects/fuel.png. An id with no colon gives indexOf -1, so
            // substring(0) keeps the whole id.
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection
                    : new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE};
            MatrixCursor cursor = new MatrixCursor(cols);
            File f = file(uri);
            // A missing file gives a cursor that has the columns but no row, so the caller sees no
            // document rather than an error.
            if (!f.exists()) return cursor;
            // Only the recognised columns are filled, and any other requested column stays null. A
            // directory reports the directory MIME type, every file reports image/png, and every
            // document reports write support.
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                if (cols[i].equals(Document.COLUMN_DOCUMENT_ID)) row[i] = DocumentsContract.getDocumentId(uri);
                else if (cols[i].equals(Document.COLUMN_MIME_TYPE)) row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "image/png";
                else if (cols[i].equals(Document.COLUMN_DISPLAY_NAME)) row[i] = f.getName();
                else if (cols[i].equals(Document.COLUMN_FLAGS)) row[i] = Document.FLAG_SUPPORTS_WRITE;
                else if (cols[i].equals(Document.COLUMN_SIZE)) row[i] = f.length();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string ("r", "w" and so on) is turned into open flags by parseMode. Opening
            // a missing file for reading throws FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining operations do nothing: no type, no insert, nothing deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // Alice with two points of interest; storage allowed and the app folder chosen; point-of-interest mode on.
    private void startInObjectMode() {
        // Installed first, so that storage is in place before the app reads its folder.
        SharedStorage.install();
        seedAlice();
        // Objects are seeded in this order, and the first test expects them in the overlay in the
        // same order. The list test later centres the map on the Parking coordinates.
        server.addStatObject("alice", 1, "Fuel station", 55.7558, 37.6173, "icons/objects/fuel.png");
        server.addStatObject("alice", 1, "Parking", 55.7400, 37.6100, "icons/objects/parking.png");
        usedBefore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tree URI's authority is SharedStorage's, so the app's file work under this folder
        // goes through the provider above.
        prefs.edit().putString("app_folder_tree", "content://com.android.externalstorage.documents/tree/primary%3ARTT").commit();
        login("alice", "secret");
        startMain();
        // The two tracker markers show that the map has loaded before the mode is switched.
        waitMarkers(2);
        nav(R.id.nav_statobj);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_statobj_panel).getVisibility());
    }

    @Test
    public void objectsAreLoadedShownAndHidden() {
        startInObjectMode();
        click(R.id.objs_update);
        // Objects arrive asynchronously after the download, so the test polls for up to 8 s
        // instead of asserting right away.
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 8000));
        assertTrue(server.getRequestLog().contains("/statobjects.php get"));
        assertEquals("Fuel station", objects().get(0).getTitle());
        assertEquals(55.7558, objects().get(0).getPoint().getLatitude(), 1e-6);
        // The icon path given to the server resolves, through the provider, to a real file under
        // external storage/RTT.
        assertTrue("its icon kept in the app folder", new File(Environment.getExternalStorageDirectory(), "RTT/icons/objects/fuel.png").exists());
        TextView show = main.findViewById(R.id.textview_objs_show);
        // While the objects are shown, the toggle label offers to hide them.
        assertEquals(main.getString(R.string.objs_hide_text), show.getText().toString());

        click(R.id.objs_show); // hide
        assertTrue(objects().isEmpty());
        assertEquals(main.getString(R.string.objs_show_text), show.getText().toString());
        // The hidden state is saved in the preferences, with true as the fallback, so false here
        // proves a write happened.
        assertFalse(prefs.getBoolean("statobjs_show_hide", true));

        click(R.id.objs_show); // show again, from what was kept
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 5000));
        // Still exactly one download request: showing again uses the data already kept instead of
        // asking the server.
        assertEquals(1, server.getRequestLog().stream().filter("/statobjects.php get"::equals).count());

        click(R.id.objs_menu);
        // The first row of the panel menu leaves object mode, and the panel then disappears.
        pick(latestDialog().findViewById(R.id.list_bottom_menu), 0); // leave the mode
        assertEquals(View.GONE, main.findViewById(R.id.bottom_statobj_panel).getVisibility());
    }

    @Test
    public void objectListInfoAndTheWayThere() {
        startInObjectMode();
        click(R.id.objs_update);
        assertTrue(Screens.runUntil(() -> objects().size() == 2, 8000));

        click(R.id.objs_list);
        Dialog list = latestDialog();
        ListView items = list.findViewById(R.id.list_devices);
        // The adapter includes a header row, so objects start at position 1 and position 2 is
        // Parking.
        assertEquals("header and two objects", 3, items.getAdapter().getCount());
        pick(items, 2);
        assertFalse(list.isShowing());
        IGeoPoint centre = map().getMapCenter();
        // Picking Parking centres the map on 55.74, 37.61, within 0.002 degrees.
        assertEquals(55.74, centre.getLatitude(), 0.002);
        assertEquals(37.61, centre.getLongitude(), 0.002);

        Overlay_DevicePoint overlay = get(main, "my_overlay");
        int fuel = -1;
        // Searches the whole overlay by title. The last match wins, and fuel stays -1 if there is
        // none.
        for (int i = 0; i < overlay.size(); i++) if ("Fuel station".equals(overlay.getItem(i).getTitle())) fuel = i;
        // A tap at the overlay index opens the object's info dialog.
        overlay.onTap(fuel);
        Screens.run(200);
        Dialog info = latestDialog();
        assertEquals("Fuel station", ((TextView) info.findViewById(R.id.statobj_name_text)).getText().toString());
        // The latitude is shown exactly as seeded.
        assertEquals("55.7558", ((TextView) info.findViewById(R.id.statobj_text_lat)).getText().toString());
        assertEquals(main.getString(R.string.objs_alldev_type), ((TextView) info.findViewById(R.id.statobj_type_text)).getText().toString());

        click(info.findViewById(R.id.send_button_card)); // the way there: in another app
        AlertDialog ways = (AlertDialog) latestDialog();
        ListView options = ways.getListView();
        // Option 2 hands the route to another app through a chooser. The wrapped intent carries a
        // geo URI querying the object's coordinates.
        pick(options, 2);
        Intent chooser = nextStarted();
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("geo:0,0?q=55.7558,37.6173", map.getData().toString());
    }
}
