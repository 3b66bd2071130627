/*
 * Drives the map activity through its account jobs against the local test server. It checks the
 * outcome in preferences, the drawer menu, the toolbar title, the map markers and the error card.
 * Several tests set server state first (tariff, balance, restrictions, password), so that the
 * first sync after the start already sees it. Screens started for a result are built by hand with
 * Robolectric, and their result is handed back while the map is paused and stopped, as on a real
 * return.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static com.app.rtt.Screens.fetch;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.rtt.Screens;
import com.app.rtt.profile.ProfileActivity;
import com.app.rtt.stubserver.StandInServer;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Account jobs of the map screen: sign in and out, balance and tariff, the web site; login errors.
public class MapAccountTest extends MapScreen {

    // The user returns to the map from a screen it started for a result.
    private void deliverResult(Intent started, Activity from) {
        // The map is stopped before the result arrives and resumed after it, the order Android
        // uses when a screen returns, so onActivityResult runs before onResume as it would on a
        // device.
        controller.pause().stop();
        // The result code and data are whatever the finished screen passed to setResult, read back
        // from its shadow.
        shadowOf(main).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        controller.restart().resume();
    }

    private Menu drawer() {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private String title() {
        return String.valueOf(((AppCompatActivity) main).getSupportActionBar().getTitle());
    }

    @Test
    public void signInFromTheDrawerShowsTheAccountsTrackers() {
        seedAlice();
        prefs.edit().putBoolean("select_country_dialog", false).commit(); // the first-run screen is behind us
        startMain();
        Screens.run(500);
        // Before sign-in, checked_items holds only the demo tracker's code followed by the ';'
        // separator.
        assertEquals(StandInServer.ROBOT_CODE + ";", prefs.getString("checked_items", "")); // the demo tracker
        assertEquals("Sign in", drawer().findItem(R.id.nav_name).getTitle().toString());

        nav(R.id.nav_name);
        Intent form = nextStarted();
        assertEquals(Activity_LoginForm.class.getName(), form.getComponent().getClassName());
        // The form is built from the very intent the map started, so it gets the same extras it
        // would get in the app.
        Activity_LoginForm login = Robolectric.buildActivity(Activity_LoginForm.class, form).setup().get();
        ((EditText) login.findViewById(R.id.lgt_login)).setText("alice");
        ((EditText) login.findViewById(R.id.lgt_password)).setText("secret");
        click(login.findViewById(R.id.lgt_login_button));
        // The result is read only once the form has finished itself after the server accepted the
        // credentials.
        Screens.runUntil(login::isFinishing, 5000);
        deliverResult(form, login);

        // Markers arrive asynchronously after the result, so the test polls for up to 8000 ms
        // until both of alice's trackers are on the map.
        Screens.runUntil(() -> marker(CAR) != null && marker(VAN) != null, 8000);
        assertEquals("Car", marker(CAR).getTitle());
        assertNull("the demo tracker is gone", marker(StandInServer.ROBOT_CODE));
        Screens.runUntil(() -> title().contains("alice"), 5000);
        assertTrue(title(), title().startsWith("Account: alice"));
    }

    @Test
    public void signOutReturnsToTheDemoTracker() {
        startAlice();
        nav(R.id.nav_name);
        // With an account signed in, the same drawer item opens the profile and not the login
        // form.
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        // in the profile the user opens the account form and signs out there
        Intent formIntent = com.app.rtt.viewer.Commons.get_login_form_params(app).putExtra("start_from_settings", true);
        Activity_LoginForm form = Robolectric.buildActivity(Activity_LoginForm.class, formIntent).setup().get();
        View logout = form.findViewById(R.id.lgt_logout_button);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        // The default "?" tells a stored empty login apart from a missing key, so the assert
        // proves that logout wrote an empty login.
        assertEquals("", prefs.getString("pref_lgt_login", "?"));

        controller.pause().stop();
        shadowOf(main).receiveResult(profile, 10004, null); // the profile passes 10004 back
        controller.restart().resume();

        Screens.runUntil(() -> Screens.texts(main).contains("GPS Robot"), 5000);
        assertTrue("the demo tracker in the top table", Screens.texts(main).contains("GPS Robot"));
        assertEquals(StandInServer.ROBOT_CODE + ";", prefs.getString("checked_items", ""));
        // The two spaces before demo are matched exactly as the title shows them for the demo
        // account.
        assertTrue(title(), title().startsWith("Account:  demo"));
        assertEquals("Sign in", drawer().findItem(R.id.nav_name).getTitle().toString());
    }

    @Test
    public void drawerShowsBalanceAndTariff() {
        seedAlice();
        server.setTariff("alice", 5);
        // The balance is stored as 12345 and expected as "123.45 RUB", so the drawer shows it
        // divided by 100 with two decimals.
        server.setBalance("alice", 12345);
        login("alice", "secret");
        startMain();
        Screens.runUntil(() -> drawer().findItem(R.id.nav_tarif).getTitle().toString().contains("Simple"), 5000);

        assertEquals("Tariff: Simple", drawer().findItem(R.id.nav_tarif).getTitle().toString());
        assertEquals("Balance: 123.45 RUB", drawer().findItem(R.id.nav_balance).getTitle().toString());
        assertEquals("Account: alice Balance: 123.45 RUB", title());
        // The tariff id from the server is also cached in preferences under tarid.
        assertEquals(5, prefs.getInt("tarid", 0));
    }

    @Test
    public void restrictionsHideTheBalanceAndDenyPayment() {
        seedAlice();
        server.setTariff("alice", 5);
        server.setRestrictions("alice", "1100");   // hide the balance, deny payment
        login("alice", "secret");
        startMain();
        Screens.runUntil(() -> drawer().findItem(R.id.nav_tarif).getTitle().toString().contains("Simple"), 5000);

        // Both flags are asserted: the restriction must hide the balance item and also switch it
        // off.
        assertFalse(drawer().findItem(R.id.nav_balance).isVisible());
        assertFalse(drawer().findItem(R.id.nav_balance).isEnabled());
    }

    @Test
    public void webSiteOpensSignedIn() throws Exception {
        startAlice();
        nav(R.id.nav_site);
        Intent browser = waitStarted(5000);
        assertNotNull("browser started", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("alice", page.getQueryParameter("username"));
        // The request log shows that the app registered a token with param.php before it opened
        // the browser.
        assertTrue(server.getRequestLog().contains("/param.php settoken"));

        // the token the app set lets that page in, once
        String answer = fetch(page.toString());
        assertTrue(answer, answer.contains("Signed in as alice"));
    }

    @Test
    public void changedPasswordAsksToSignInAgain() {
        startAlice();
        // The first activity is destroyed, so the next startMain is a fresh session that still
        // uses the stored old password.
        controller.pause().stop().destroy();
        // Only the server's password changes; the credentials kept by the app stay as they were.
        server.setPassword("alice", "changed-on-the-web");

        startMain(); // next start, with the old password stored
        Screens.runUntil(() -> latestDialog() != null && latestDialog().isShowing(), 8000);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("Your login or password was not accepted.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Declining the re-login offer leaves the map screen, which must then show the error card
        // with the wrong-password text.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.run(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_card).getVisibility());
        assertEquals("Wrong login or password.", ((TextView) main.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void serverNotAnsweringShowsTheTimeoutCard() {
        startAlice();
        server.stop(); // nothing listening any more
        // After this tap the test allows up to 8000 ms for the timeout card to appear, since
        // nothing answers any more.
        click(R.id.btn_change_map);
        Screens.runUntil(() -> main.findViewById(R.id.error_card).getVisibility() == View.VISIBLE, 8000);
        assertEquals("The server did not answer in time.",
                ((TextView) main.findViewById(R.id.error_message)).getText().toString());
        assertEquals("the last positions stay on the map", 2, markers().size());
    }
}
