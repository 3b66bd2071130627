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
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.Screens;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.viewer.Activity_Instruction;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// The drawer and map menus: layers and offline maps, language, settings, help, about, update, policy, mail.
public class MapMenuTest extends MapScreen {

    private View header() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    // Opens the layer chooser and taps the row that shows name.
    private void pickLayer(String name) {
        click(R.id.layer_button);
        Dialog layers = get(main, "tileDialog");
        assertTrue(layers.isShowing());
        RecyclerView rows = layers.findViewById(R.id.list_devices);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            Screens.collectTexts(rows.getChildAt(i), texts);
            View item = rows.getChildAt(i).findViewById(R.id.tracker_recycle);
            if (item != null && texts.toString().startsWith(name + "\n")) {
                click(item);
                Screens.run(300);
                return;
            }
        }
        throw new AssertionError("no layer " + name);
    }

    private String tileSource() {
        return map().getTileProvider().getTileSource().name();
    }

    @Test
    public void mapLayersOfflineMapsAndOwnTileServers() {
        Tile own = new Tile(14, "My tiles", "");
        own.getServers().add("https://tiles.example.org/");
        prefs.edit().putString("user_tiles", new Gson().toJson(Arrays.asList(own))).commit(); // as the tile list screen keeps them
        startAlice();
        assertEquals("Mapnik", tileSource());

        pickLayer("OpenTopoMap");
        assertEquals(5, prefs.getInt("map_param", 0));
        assertEquals("OpenTopoMap", tileSource());
        waitMarkers(2);

        pickLayer("My tiles");
        assertEquals(14, prefs.getInt("map_param", 0));
        assertEquals("My tiles", tileSource());

        pickLayer(main.getString(R.string.pref_offline_map)); // the tiles already kept, no network
        assertTrue(prefs.getBoolean("pref_offline_map", false));
        assertFalse(map().useDataConnection());

        pickLayer(main.getString(R.string.pref_offline_map_mapsforge_title)); // map files: first the folder of them
        assertEquals(2, prefs.getInt("map_type", 0));
        Dialog ask = latestDialog();
        assertTrue(ask.isShowing());
        click(MapTrackTest.button(ask, android.content.DialogInterface.BUTTON_NEGATIVE)); // none given: back to the layer before
        assertEquals(13, prefs.getInt("map_param", 0));
        assertEquals(1, prefs.getInt("map_type", 0));
    }

    @Test
    public void languageSwitchRestartsInTheChosenLanguage() {
        startAlice();
        assertEquals("1", prefs.getString("pref_language", ""));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lang_layout).getVisibility());
        click(header().findViewById(R.id.floatingActionButton));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lang_layout).getVisibility());

        click(R.id.ru);
        Screens.run(500);
        assertEquals("2", prefs.getString("pref_language", ""));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lang_layout).getVisibility());
        Activity now = controller.get();
        assertEquals("ru", now.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue("recreated", get(now, "isStart"));
    }

    @Test
    public void tariffCanDenyOrHideTheLanguages() {
        seedAlice();
        server.setAccountFlag("alice", "lngEN", 1); // English not allowed
        usedBefore();
        login("alice", "secret");
        startMain();
        Screens.runUntil(() -> prefs.getBoolean("lngen", false), 5000);
        Screens.run(300);
        assertEquals("Russian forced", "2", prefs.getString("pref_language", ""));
        Activity now = controller.get();
        View button = ((NavigationView) now.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton);
        assertFalse("no switching back", button.isEnabled());

        controller.pause().stop().destroy();
        server.setAccountFlag("alice", "setlang", 1);
        startMain();
        Screens.runUntil(() -> prefs.getBoolean("setlang", false), 5000);
        controller.pause().stop().destroy();
        startMain(); // the next start knows the flag from the start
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
        controller.pause().stop();
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        controller.restart().resume();
        waitMarkers(2);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(40, (int) (Integer) get(get(main, "my_overlay"), "textSize"));
    }

    @Test
    public void helpAboutAndTheHiddenDomainSwitch() {
        startAlice();
        nav(R.id.nav_help);
        assertEquals(Activity_Instruction.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals(".com", com.lib.customtools.WebApi.getDomainPreference(app));
        nav(R.id.nav_about);
        Dialog about = latestDialog();
        assertTrue(about.isShowing());
        View icon = about.findViewById(R.id.icon);

        for (int i = 0; i < 10; i++) icon.performClick();
        Dialog pin = latestDialog();
        ((EditText) pin.findViewById(R.id.edit_password)).setText("1111"); // a wrong PIN changes nothing
        click(pin.findViewById(R.id.passwd_sett_button));
        assertEquals("", prefs.getString("pref_domain", ""));

        for (int i = 0; i < 10; i++) icon.performClick();
        pin = latestDialog();
        assertEquals(main.getString(R.string.ru_domain_pincode_message),
                ((TextView) pin.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((EditText) pin.findViewById(R.id.edit_password)).setText("8430");
        click(pin.findViewById(R.id.passwd_sett_button));
        assertEquals(".ru", prefs.getString("pref_domain", ""));
        assertEquals(main.getString(R.string.ru_enable_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsOfferedWhenTheServerHasANewerVersion() {
        server.setAppVersion("md", "9.0", 9000, null);
        startAlice();
        assertTrue("the check 5 s after the start", Screens.runUntil(() -> prefs.getBoolean("update_available", false), 9000));
        assertTrue(prefs.getString("update_params", "").startsWith("9.0|"));
        Dialog offer = latestDialog();
        assertTrue(offer.isShowing());
        StringBuilder texts = new StringBuilder();
        Screens.collectTexts(offer.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("9.0"));
        for (int button = AlertDialog.BUTTON_NEUTRAL; button <= AlertDialog.BUTTON_POSITIVE; button++) // Later, Cancel, Update
            assertNotEquals("not white on the white dialog", Color.WHITE, ((AlertDialog) offer).getButton(button).getCurrentTextColor());

        // "Update" downloads the app's package file the answer names and hands it to the installer
        Screens.press(offer, Dialog.BUTTON_POSITIVE);
        Intent install = waitStarted(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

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
        Intent policy = waitStarted(2000);
        assertEquals(FirstRunActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(3, policy.getIntExtra("flag", 0));

        nav(R.id.nav_send);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("support@127.0.0.1", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("login - alice"));
    }

    private static IntentFilter mailFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        return filter;
    }
}
