/*
 * Exercises FirstRunActivity's welcome, language-and-country and privacy policy modes, opened with
 * the app's own for-result starter. Each test builds a plain host activity and calls
 * startForResult on it. It then idles the main looper past the starter's delay, takes the queued
 * for-result intent and builds the screen from it. Assertions read the views, the shared
 * preferences and whether the screen finishes or sets a result.
 */
package com.app.rtt.permissions;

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
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;


import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.R;
import com.lib.customtools.Country;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

// The first-run screens (FirstRunActivity), started with the app's own starter
// FirstRunActivity.startForResult(activity, flag, requestCode) as Activity_Main starts them: the welcome
// (flag 1, request 20001), language and country (flag 0, request 20004), privacy policy (flag 3, request
// 10004).
public class FirstRunTest extends AppTest {

    /**
     * Both fields are set again by each call to start, so they always refer to the most recent
     * launch.
     */
    private Activity caller;
    private ShadowActivity.IntentForResult started;

    private FirstRunActivity start(int flag, int requestCode) {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        FirstRunActivity.startForResult(caller, flag, requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));     // the starter waits 100 ms
        started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        // Confirms that the starter forwards the caller's request code unchanged.
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(FirstRunActivity.class, started.intent).setup().get();
    }

    private static void selectCountry(FirstRunActivity screen, String name) {
        Spinner countries = screen.findViewById(R.id.country_spinner);
        for (int i = 0; i < countries.getCount(); i++) {
            // Entries are Country objects and are compared by exact country name; a missing name
            // fails the test.
            if (((Country) countries.getItemAtPosition(i)).getCountry().equals(name)) {
                countries.setSelection(i);
                Screens.run(20);
                return;
            }
        }
        throw new AssertionError("no country " + name);
    }

    @Test
    public void welcomeNamesThePlatform() {
        FirstRunActivity welcome = start(FirstRunActivity.FLAG_FIRST_SCREEN, 20001);
        String text = ((TextView) welcome.findViewById(R.id.description)).getText().toString();
        // The welcome message is formatted with the test server's host and port.
        assertTrue(text, text.contains(app.getString(R.string.first_run_alert_message, "127.0.0.1:" + server.getPort())));
        Spinner languages = welcome.findViewById(R.id.lang1_spinner);
        assertEquals("English", languages.getSelectedItem());

        welcome.findViewById(R.id.agree_button).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void languageAndCountryFromThePlatformsList() {
        FirstRunActivity screen = start(FirstRunActivity.FLAG_COUNTRY_SCREEN, 20004);
        Spinner countries = screen.findViewById(R.id.country_spinner);
        assertTrue(Screens.runUntil(() -> countries.getCount() == 7, 5000));     // tarif_get_cc
        // With English as the language, the preselected country is United Kingdom.
        assertEquals("United Kingdom", ((Country) countries.getSelectedItem()).getCountry());   // by the language

        selectCountry(screen, "Estonia");
        screen.findViewById(R.id.agree_button).performClick();
        // Agree saves the chosen country's code and the language value, and then closes the
        // screen.
        assertEquals("ee", prefs.getString("pref_country", ""));
        assertEquals("1", prefs.getString("pref_language", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheCountryScreenAsksFirst() {
        FirstRunActivity screen = start(FirstRunActivity.FLAG_COUNTRY_SCREEN, 20004);
        Spinner countries = screen.findViewById(R.id.country_spinner);
        assertTrue(Screens.runUntil(() -> countries.getCount() == 7, 5000));
        selectCountry(screen, "Spain");

        screen.onBackPressed();                                   // "edit": stays
        Dialog ask = nextDialog(null);
        assertTrue(dialogText(ask).contains("Spain"));
        // The negative answer keeps the screen open and writes no country.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertFalse(prefs.contains("pref_country"));

        screen.onBackPressed();                                   // "apply": saved
        // nextDialog(ask) waits for the second confirmation, not the one just dismissed.
        press(nextDialog(ask), DialogInterface.BUTTON_POSITIVE);
        assertEquals("es", prefs.getString("pref_country", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyPolicyForTheLanguageAndCountry() {
        FirstRunActivity policy = start(FirstRunActivity.FLAG_POLICY, 10004);
        WebView page = policy.findViewById(com.lgt.updater.R.id.webview);
        // With English and no saved country, the policy is loaded from the English asset.
        assertEquals("file:///android_asset/en_policy.html", shadowOf(page).getLastLoadedUrl());
        CheckBox accept = policy.findViewById(R.id.check_policy);
        assertFalse(accept.isChecked());

        accept.setChecked(true);
        policy.findViewById(R.id.agree_button).performClick();
        assertTrue(prefs.getBoolean("privacy_policy", false));
        assertTrue(policy.isFinishing());

        // A saved country changes which policy asset is loaded. The box starts checked because the
        // earlier acceptance was stored.
        prefs.edit().putString("pref_country", "ee").commit();
        FirstRunActivity again = start(FirstRunActivity.FLAG_POLICY, 10004);
        assertEquals("file:///android_asset/en_est_policy.html",
                shadowOf((WebView) again.findViewById(com.lgt.updater.R.id.webview)).getLastLoadedUrl());
        assertTrue(((CheckBox) again.findViewById(R.id.check_policy)).isChecked());
    }

    @Test
    public void decliningThePolicySignsOut() {
        server.addAccount("alice", "secret");
        login("alice", "secret");
        prefs.edit().putBoolean("privacy_policy", true).commit();
        FirstRunActivity policy = start(FirstRunActivity.FLAG_POLICY, 10004);

        ((CheckBox) policy.findViewById(R.id.check_policy)).setChecked(false);
        policy.findViewById(R.id.agree_button).performClick();
        Dialog warning = nextDialog(null);
        assertTrue(dialogText(warning).contains(app.getString(R.string.policy_dialog_message)));
        press(warning, DialogInterface.BUTTON_POSITIVE);

        // The default "x" can only be returned when a key is absent, so reading "" proves the
        // login and password were written as empty.
        assertEquals("", prefs.getString("pref_lgt_login", "x"));
        assertEquals("", prefs.getString("pref_lgt_passwd", "x"));
        assertFalse(prefs.getBoolean("privacy_policy", true));
        assertTrue(policy.isFinishing());
        // The screen sets its result code to 10004, the same number as the request.
        assertEquals(10004, shadowOf(policy).getResultCode());
        // With a default of true, reading false proves the exit extra is present and set to false.
        assertFalse(shadowOf(policy).getResultIntent().getBooleanExtra("exit", true));
    }
}
