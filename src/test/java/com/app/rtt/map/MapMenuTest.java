/*
 * Exercises the drawer and map menus of the map activity. It covers the layer chooser with
 * built-in, user-defined and offline sources, a map-file layer read through the documents
 * framework, the language switch and the tariff flags that restrict it, and settings applied on
 * return. It also covers help, About with its PIN-guarded domain switch, the update offer, the
 * policy screen and the support mail. The tests check preferences, started intents, dialogs and
 * activity fields read with get. The map-file test writes its own small mapsforge file, built by
 * roadMap with vbeS and micro, so that the renderer has real vector data to draw.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.reports.ReportsBase.Documents;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.viewer.Activity_Instruction;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.mapsforge.core.util.MercatorProjection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

// The drawer and map menus: layers and offline maps, language, settings, help, about, update, policy, mail.
public class MapMenuTest extends MapScreen {

    private View header() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    // Opens the layer chooser and taps the row that shows name.
    private void pickLayer(String name) {
        click(R.id.layer_button);
        // The chooser dialog is read from the activity's tileDialog field, and it must be showing
        // before its rows can be searched.
        Dialog layers = get(main, "tileDialog");
        assertTrue(layers.isShowing());
        RecyclerView rows = layers.findViewById(R.id.list_devices);
        // The list is measured and laid out by hand at 480 by 4000 pixels, so that the
        // RecyclerView creates child views for its rows; the tall fixed height keeps every layer
        // on screen at once.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            Screens.collectTexts(rows.getChildAt(i), texts);
            View item = rows.getChildAt(i).findViewById(R.id.tracker_recycle);
            // A row matches only when its texts begin with the name followed by a newline, so a
            // name that merely starts the same way is not picked; rows without a tracker_recycle
            // view are skipped.
            if (item != null && texts.toString().startsWith(name + "\n")) {
                click(item);
                Screens.run(300);
                return;
            }
        }
        // If no row matches, the test fails and the message names the layer that was looked for.
        throw new AssertionError("no layer " + name);
    }

    private String tileSource() {
        return map().getTileProvider().getTileSource().name();
    }

    @Test
    public void mapLayersOfflineMapsAndOwnTileServers() {
        // The id 14 given here is what map_param must hold after this layer is picked.
        Tile own = new Tile(14, "My tiles", "");
        own.getServers().add("https://tiles.example.org/");
        prefs.edit().putString("user_tiles", new Gson().toJson(Arrays.asList(own))).commit(); // as the tile list screen keeps them
        startAlice();
        // Before any choice, the map uses the Mapnik source.
        assertEquals("Mapnik", tileSource());

        pickLayer("OpenTopoMap");
        // Each built-in layer stores its own id in map_param; OpenTopoMap is 5.
        assertEquals(5, prefs.getInt("map_param", 0));
        assertEquals("OpenTopoMap", tileSource());
        // Both markers must be back after the switch before the next layer is picked.
        waitMarkers(2);

        pickLayer("My tiles");
        assertEquals(14, prefs.getInt("map_param", 0));
        assertEquals("My tiles", tileSource());

        pickLayer(main.getString(R.string.pref_offline_map)); // the tiles already kept, no network
        assertTrue(prefs.getBoolean("pref_offline_map", false));
        // Offline tiles turn off the map view's data connection, so only tiles already kept are
        // drawn.
        assertFalse(map().useDataConnection());

        pickLayer(main.getString(R.string.pref_offline_map_mapsforge_title)); // map files: first the folder of them
        // map_type 2 is stored as soon as the map-file layer is picked, while the app still asks
        // for the folder.
        assertEquals(2, prefs.getInt("map_type", 0));
        Dialog ask = latestDialog();
        assertTrue(ask.isShowing());
        click(MapTrackTest.button(ask, android.content.DialogInterface.BUTTON_NEGATIVE)); // none given: back to the layer before
        // 13 and 1 are the values left by the layer chosen just before, the offline tiles.
        assertEquals(13, prefs.getInt("map_param", 0));
        assertEquals(1, prefs.getInt("map_type", 0));
    }

    @Test
    public void offlineMapDrawsTheRoadOfItsMapFile() throws IOException {
        Documents.install();
        // mkdirs returns false for a folder that already exists, so this assert also catches a
        // leftover Maps folder.
        File folder = Documents.file("primary:Maps");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "road.map").toPath(), roadMap(55.745, 37.605, 55.755, 37.615)); // through Car
        // The document URI of road.map under the Maps tree is registered with serveStreams, so the
        // app can open the file by that URI.
        Documents.serveStreams(app, DocumentsContract.buildDocumentUriUsingTree(Documents.tree("Maps"), "primary:Maps/road.map"));
        startAlice();

        pickLayer(main.getString(R.string.pref_offline_map_mapsforge_title));
        click(MapTrackTest.button(latestDialog(), android.content.DialogInterface.BUTTON_POSITIVE)); // the folder of the map files
        // The folder picker itself is not run; its intent is answered directly with the tree URI
        // of Maps.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Documents.tree("Maps")));
        assertEquals(2, prefs.getInt("map_type", 0));
        Screens.run(300);

        // The map is drawn into an ARGB bitmap of its own size, which is then scanned pixel by
        // pixel.
        Bitmap shot = Bitmap.createBitmap(map().getWidth(), map().getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue("the road drawn in the theme's red", Screens.runUntil(() -> {
            map().draw(new Canvas(shot));
            int road = 0;
            for (int y = 0; y < shot.getHeight(); y++)
                for (int x = 0; x < shot.getWidth(); x++)
                    if (Color.red(shot.getPixel(x, y)) > 0xd0 && Color.green(shot.getPixel(x, y)) < 0x80) road++;
            return road > 100;
        }, 5000));
    }

    // A mapsforge binary map file (version 5) with one primary road between two points that lie in one tile of
    // its base zoom 10, shown from zoom 0 to 21.
    private static byte[] roadMap(double lat1, double lon1, double lat2, double lon2) throws IOException {
        // Offsets in the way block are measured from the zoom-10 tile that holds the first point.
        byte base = 10;
        // sub gathers the sub-file (tile index, then the one tile); way holds the way block alone,
        // so that its size is known before it is written.
        ByteArrayOutputStream sub = new ByteArrayOutputStream(), way = new ByteArrayOutputStream();
        way.write(new byte[]{-1, -1, 0x51, 0, 0, 1, 2}); // all sub-tiles, layer 0 + tag #0, no name, 1 line of 2 nodes
        // The first node is stored in microdegrees from its tile's north-west corner:
        // latitudeToTileY gives the tile row at zoom 10, and tileYToLatitude turns that row back
        // into its north edge, with the same steps for longitude on the next line.
        vbeS(way, micro(lat1) - micro(MercatorProjection.tileYToLatitude(MercatorProjection.latitudeToTileY(lat1, base), base)));
        vbeS(way, micro(lon1) - micro(MercatorProjection.tileXToLongitude(MercatorProjection.longitudeToTileX(lon1, base), base)));
        // The second node is a delta from the first: 55755000 − 55745000 = 10000 microdegrees, and
        // 37615000 − 37605000 = 10000 for longitude.
        vbeS(way, micro(lat2) - micro(lat1));
        vbeS(way, micro(lon2) - micro(lon1));
        sub.write(new byte[]{0, 0, 0, 0, 5, 0, 1}); // index: its one tile at 5; zoom table: the way from zoom 0 on
        sub.write(new byte[2 * 21 + 1]); // no more up to zoom 21; no POIs before the way
        // write(int) keeps only the low byte, so the way block's size goes in as a single byte;
        // this holds only while the block stays under 128 bytes, as it does for one two-node line.
        sub.write(way.size());
        way.writeTo(sub);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.writeBytes("mapsforge binary OSM");
        // The magic string is 20 bytes and this int 4 more, so the header ends at 24 + 88 = 112.
        // The 88 is 4 version, 8 file size, 8 date, 16 box, 2 tile size, 9 projection, 6 for the
        // flag byte, the tag counts and the tag's length byte, 15 tag text, 4 zoom bytes, and 16
        // for the sub-file's offset and size.
        out.writeInt(88); // the header after this field
        out.writeInt(5);
        // The file size is the 112-byte header plus the sub-file.
        out.writeLong(112 + sub.size());
        // The creation time is fixed, so the file comes out the same on every run.
        out.writeLong(1700000000000L);
        // The bounding box is written south, west, north, east in microdegrees; min and max make
        // the order of the two points irrelevant.
        for (double d : new double[]{Math.min(lat1, lat2), Math.min(lon1, lon2), Math.max(lat1, lat2), Math.max(lon1, lon2)})
            out.writeInt(micro(d));
        // Tiles are 256 pixels; the byte 8 that follows is the length of "Mercator".
        out.writeShort(256);
        out.write(8);
        out.writeBytes("Mercator");
        out.write(new byte[]{0, 0, 0, 0, 1, 15}); // no options, no POI tags, one way tag
        out.writeBytes("highway=primary");
        out.write(new byte[]{1, base, 0, 21}); // one sub-file: its base zoom and zooms, then where it is and its size
        // The sub-file starts right after the 112-byte header.
        out.writeLong(112);
        out.writeLong(sub.size());
        sub.writeTo(out);
        return file.toByteArray();
    }

    /**
     * Rounds to whole microdegrees, so 55.745 becomes 55745000; ±180 degrees is ±180000000, well
     * inside int range.
     */
    private static int micro(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    // A signed variable-length number as mapsforge writes it: 7 bits a byte, the last with 6 and the sign.
    private static void vbeS(ByteArrayOutputStream out, int value) {
        // Magnitude and sign are written separately: each continuation byte carries 7 bits with
        // its high bit set, and the last byte carries 6 bits plus 0x40 for a negative value. For
        // −200: 200 > 63, so 0xC8 (0x80 | 72) goes out and rest becomes 1, then the last byte is
        // 0x41. A zero value writes a single 0x00.
        int rest = Math.abs(value);
        for (; rest > 0x3f; rest >>>= 7) out.write(0x80 | rest & 0x7f);
        out.write(rest | (value < 0 ? 0x40 : 0));
    }

    @Test
    public void languageSwitchRestartsInTheChosenLanguage() {
        startAlice();
        // English is the string "1" at the start, and the language panel stays hidden until the
        // header button is pressed.
        assertEquals("1", prefs.getString("pref_language", ""));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lang_layout).getVisibility());
        click(header().findViewById(R.id.floatingActionButton));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lang_layout).getVisibility());

        click(R.id.ru);
        Screens.run(500);
        assertEquals("2", prefs.getString("pref_language", ""));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lang_layout).getVisibility());
        Activity now = controller.get();
        // The recreated activity's configuration carries the Russian locale first.
        assertEquals("ru", now.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // isStart read from the new activity is true, so it went through a fresh start.
        assertTrue("recreated", get(now, "isStart"));
    }

    @Test
    public void tariffCanDenyOrHideTheLanguages() {
        seedAlice();
        // lngEN set to 1 on the account denies English.
        server.setAccountFlag("alice", "lngEN", 1); // English not allowed
        usedBefore();
        login("alice", "secret");
        startMain();
        // lngen appears in preferences once the account flags have arrived; the extra 300 ms lets
        // the forced language and the header update settle.
        Screens.runUntil(() -> prefs.getBoolean("lngen", false), 5000);
        Screens.run(300);
        assertEquals("Russian forced", "2", prefs.getString("pref_language", ""));
        Activity now = controller.get();
        View button = ((NavigationView) now.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton);
        assertFalse("no switching back", button.isEnabled());

        controller.pause().stop().destroy();
        server.setAccountFlag("alice", "setlang", 1);
        startMain();
        // This start only waits for setlang to be cached; the header button is checked on the
        // start after it.
        Screens.runUntil(() -> prefs.getBoolean("setlang", false), 5000);
        controller.pause().stop().destroy();
        startMain(); // the next start knows the flag from the start
        // With setlang the button is GONE, not merely disabled as with lngEN.
        assertEquals(View.GONE, header().findViewById(R.id.floatingActionButton).getVisibility());
    }

    @Test
    public void settingsAreAppliedOnReturn() {
        startAlice();
        nav(R.id.nav_sttings);
        Intent settings = nextStarted();
        assertEquals(Activity_Settings.class.getName(), settings.getComponent().getClassName());

        // there the user locks the screen upright and makes the tracker names larger
        prefs.edit().putString("pref_block_screen", "1").putInt("tracker_text_size", 40).commit();
        // The settings screen itself is not run; the preferences are written directly, and
        // returning RESULT_OK with the usual lifecycle makes the map apply them.
        controller.pause().stop();
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        controller.restart().resume();
        waitMarkers(2);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // The overlay's textSize must pick up the 40 stored in tracker_text_size.
        assertEquals(40, (int) (Integer) get(get(main, "my_overlay"), "textSize"));
    }

    @Test
    public void helpAboutAndTheHiddenDomainSwitch() {
        startAlice();
        nav(R.id.nav_help);
        assertEquals(Activity_Instruction.class.getName(), nextStarted().getComponent().getClassName());

        // The domain is .com while pref_domain is still empty.
        assertEquals(".com", com.lib.customtools.WebApi.getDomainPreference(app));
        nav(R.id.nav_about);
        Dialog about = latestDialog();
        assertTrue(about.isShowing());
        View icon = about.findViewById(R.id.icon);

        // Ten taps on the About icon open the PIN dialog.
        for (int i = 0; i < 10; i++) icon.performClick();
        Dialog pin = latestDialog();
        ((EditText) pin.findViewById(R.id.edit_password)).setText("1111"); // a wrong PIN changes nothing
        click(pin.findViewById(R.id.passwd_sett_button));
        // A rejected PIN leaves pref_domain empty.
        assertEquals("", prefs.getString("pref_domain", ""));

        // A second round of ten taps brings the PIN dialog back.
        for (int i = 0; i < 10; i++) icon.performClick();
        pin = latestDialog();
        assertEquals(main.getString(R.string.ru_domain_pincode_message),
                ((TextView) pin.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((EditText) pin.findViewById(R.id.edit_password)).setText("8430");
        click(pin.findViewById(R.id.passwd_sett_button));
        // The accepted PIN stores .ru and confirms it with a toast.
        assertEquals(".ru", prefs.getString("pref_domain", ""));
        assertEquals(main.getString(R.string.ru_enable_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsOfferedWhenTheServerHasANewerVersion() {
        // The server offers version 9.0 with code 9000, which the app must see as newer than its
        // own.
        server.setAppVersion("md", "9.0", 9000, null);
        startAlice();
        // The poll allows 9000 ms for the check to set update_available.
        assertTrue("the check 5 s after the start", Screens.runUntil(() -> prefs.getBoolean("update_available", false), 9000));
        // update_params starts with the offered version name, followed by '|'.
        assertTrue(prefs.getString("update_params", "").startsWith("9.0|"));
        Dialog offer = latestDialog();
        assertTrue(offer.isShowing());
        StringBuilder texts = new StringBuilder();
        Screens.collectTexts(offer.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("9.0"));
        // BUTTON_NEUTRAL (−3), BUTTON_NEGATIVE (−2) and BUTTON_POSITIVE (−1) are consecutive, so
        // this loop covers exactly the three buttons.
        for (int button = AlertDialog.BUTTON_NEUTRAL; button <= AlertDialog.BUTTON_POSITIVE; button++) // Later, Cancel, Update
            assertNotEquals("not white on the white dialog", Color.WHITE, ((AlertDialog) offer).getButton(button).getCurrentTextColor());

        // "Update" downloads the app's package file the answer names and hands it to the installer
        Screens.press(offer, Dialog.BUTTON_POSITIVE);
        // Downloading and handing over the package can take time, so up to 10000 ms are allowed
        // for the installer intent.
        Intent install = waitStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The drawer's update item opens the update settings screen instead.
        nav(R.id.nav_update);
        assertEquals(Activity_Settings_UpdatePO.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void policyAndSupportMail() {
        // a mail app on the phone
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.example.mail", "org.example.mail.Compose"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.example.mail", "org.example.mail.Compose"),
                mailFilter());
        startAlice();

        nav(R.id.nav_policy);
        // The policy item opens FirstRunActivity with flag 3, allowing up to 2000 ms.
        Intent policy = waitStarted(2000);
        assertEquals(FirstRunActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(3, policy.getIntExtra("flag", 0));

        nav(R.id.nav_send);
        // The mail goes out wrapped in a chooser, and the SENDTO intent is read back from
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // The support address carries the host the app talks to in this test.
        assertEquals("support@127.0.0.1", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body begins with the signed-in login.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("login - alice"));
    }

    private static IntentFilter mailFilter() {
        // Implicit activity starts need CATEGORY_DEFAULT, so the filter matches SENDTO with a
        // mailto URI in that category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        return filter;
    }
}
