package com.app.rtt.start;

import static org.junit.Assert.assertEquals;
import static com.app.rtt.Screens.fetch;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.stubserver.Model;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// A new user registers through the login form, confirms by the mail's link and signs in.
public class RegistrationTest extends AppTest {
    private ActivityController<Activity_Main> controller;
    private Activity_Main main;

    @After
    public void stopScreen() {
        // JUnit makes a fresh instance for each test, so controller is still null after
        // anExistingLoginIsRefused. The isDestroyed check keeps a screen that is already destroyed
        // from being destroyed again.
        if (controller != null && !main.isDestroyed()) controller.pause().stop().destroy();
    }

    private void startMain() {
        prefs.edit().putBoolean("select_country_dialog", false).commit(); // the first-run screen is behind us
        // The package manager's launch intent is the one the launcher would send, so main starts
        // as the manifest declares it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        controller = Robolectric.buildActivity(Activity_Main.class, launch).setup();
        main = controller.get();
        Screens.run(500);
    }

    // The drawer's sign-in item opens the login form.
    private Activity_LoginForm openForm() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_name, 0);
        Screens.run(100);
        // Robolectric records a started activity but does not launch it. getNextStartedActivity
        // takes that intent off the queue, and the form is then built from it by hand.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_LoginForm.class.getName(), form.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_LoginForm.class, form).setup().get();
    }

    private static void register(Activity_LoginForm form, String login, String password, String email) {
        // The register button is pressed before the fields are filled. Submitting goes through the
        // login button, as the second test also does after it corrects the email.
        click(form, R.id.lgt_register_button);
        ((EditText) form.findViewById(R.id.lgt_login)).setText(login);
        ((EditText) form.findViewById(R.id.lgt_password)).setText(password);
        ((EditText) form.findViewById(R.id.lgt_email)).setText(email);
        click(form, R.id.lgt_login_button);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.run(100);
    }

    // The user returns to the map from the form.
    private void deliverResult(Activity form) {
        Intent started = form.getIntent();
        // main is paused and stopped as if the form had covered it. receiveResult then passes the
        // form's result code and data for the request under which main started that intent. main
        // resumes only afterwards, the same order the platform uses.
        controller.pause().stop();
        shadowOf(main).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        controller.restart().resume();
    }

    // Titles of the markers on the map, a line each.
    private String markers() {
        StringBuilder out = new StringBuilder();
        Screens.collectMarkers(main.getWindow().getDecorView(), out);
        return out.toString();
    }

    private String title() {
        // String.valueOf turns a null title into "null", so the contains checks fail instead of
        // throwing.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    @Test
    public void newUserRegistersConfirmsAndSignsIn() {
        startMain();
        // Before any sign-in the map already shows a tracker, and the test waits up to 5 s for its
        // marker.
        assertTrue("the demo tracker", Screens.runUntil(() -> !markers().isEmpty(), 5000));
        Activity_LoginForm form = openForm();
        register(form, "newuser", "pass1", "new@example.com");
        assertTrue(Screens.runUntil(form::isFinishing, 5000));
        assertEquals("newuser", prefs.getString("pref_lgt_login", ""));
        assertEquals("pass1", prefs.getString("pref_lgt_passwd", ""));
        // The defaults "?" and -1 differ from the expected values, so a key that was never written
        // fails the assertion.
        assertEquals("", prefs.getString("m_platform", "?"));
        assertEquals(2, prefs.getInt("reg_state", -1));
        Model.Account account = server.getAccount("newuser");
        assertFalse(account.isConfirmed());
        assertEquals(4, account.getTariffId());
        assertEquals(0, account.getBalance());

        // back on the map, the app reopens the form: the registration is not confirmed yet
        deliverResult(form);
        // A lambda can only capture effectively final locals, so a one-slot array keeps the
        // intent. getNextStartedActivity removes the intent from the queue, so it can be read only
        // once, inside the condition.
        Intent[] started = new Intent[1];
        assertTrue(Screens.runUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        Intent again = started[0];
        assertTrue(again.getBooleanExtra("reg_not_confirm", false));
        Activity_LoginForm notConfirmed = Robolectric.buildActivity(Activity_LoginForm.class, again).setup().get();
        TextView notice = notConfirmed.findViewById(R.id.lgt_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(app.getString(R.string.lgt_reg_not_confirm), notice.getText().toString());

        // the user opens the mail's link in a browser, then signs in
        assertTrue(fetch(server.getConfirmLink("newuser")).contains("newuser is confirmed"));
        ((EditText) notConfirmed.findViewById(R.id.lgt_password)).setText("pass1");
        click(notConfirmed, R.id.lgt_login_button);
        assertTrue(Screens.runUntil(notConfirmed::isFinishing, 5000));
        // With 2 as the default, this passes only if reg_state was written as -1, not removed.
        assertEquals(-1, prefs.getInt("reg_state", 2));
        deliverResult(notConfirmed);

        assertTrue(title(), Screens.runUntil(() -> title().contains("RUB"), 5000));
        assertEquals("Account: newuser Balance: 0.0 RUB", title());
        assertTrue(Screens.runUntil(() -> prefs.getString("pref_devices_list", "").contains("\"Data\":[]"), 5000));
        assertEquals("", prefs.getString("checked_items", "?"));
        assertEquals("no tracker on the map", "", markers());
    }

    @Test
    public void anExistingLoginIsRefused() {
        server.addAccount("alice", "secret");
        Activity_LoginForm form = Robolectric.buildActivity(Activity_LoginForm.class, Commons.get_login_form_params(app)).setup().get();
        TextView error = form.findViewById(R.id.lgt_error);

        register(form, "alice", "other", "not-an-address");
        // The bad address is checked right after the click without waiting, unlike the server's
        // refusal below.
        assertEquals(app.getString(R.string.lgt_bad_email), error.getText().toString());

        ((EditText) form.findViewById(R.id.lgt_email)).setText("alice@example.com");
        click(form, R.id.lgt_login_button);
        assertTrue(Screens.runUntil(() -> error.getText().toString().contains("1001"), 5000));
        assertEquals(app.getString(R.string.lgt_reg_refused, "1001 the login is already taken"), error.getText().toString());
        // A refused sign-up leaves the form open, saves no login and does not change the existing
        // account, which stays confirmed.
        assertFalse(form.isFinishing());
        assertEquals("", prefs.getString("pref_lgt_login", ""));
        assertTrue(server.getAccount("alice").isConfirmed());
    }
}
