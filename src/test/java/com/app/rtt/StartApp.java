package com.app.rtt;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.rtt.stubserver.StandInServer;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

// The start command (see README): the host's part of starting the app, with Robolectric as the host. Starts
// the server stand-in with its demo account, points the app's server setting at it, launches the launcher
// activity and lets its start-up run; with a login on the command line (-Dlogin, -Dpassword) the user then
// signs in through the login form. Prints the texts on the screen (and the trackers on the map) and writes
// target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started and seeded before the app exists, so the app's first requests
        // already find the demo account.
        StandInServer server = new StandInServer();
        server.start();
        server.seedDemo();
        server.setAppPackage(Screens.appPackage());
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so server_url is stored before the launcher activity
            // is built and its start-up reads it.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.getBaseUrl()).commit();

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher is resolved from the manifest rather than named here. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
            Activity main = controller.get();
            Activity shown = main;
            String login = System.getProperty("login", "");
            if (login.isEmpty()) {
                // With no -Dlogin the app runs for up to 8000 ms. Whatever activity is on top then
                // is the one printed and pictured.
                shown = Screens.runUntilIdle(main, 8000);
            } else {
                // the user signs in at once: the drawer's account row opens the login form, which stores the login
                // and hands it back to the map; the picture is taken once the account's trackers show and the
                // bottom bar has hidden itself (5 s after start)
                ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_name, 0);
                // Robolectric only records the start, so the form is built below from that
                // recorded intent, extras included.
                Intent started = Shadows.shadowOf(main).getNextStartedActivity();
                Activity form = Robolectric.buildActivity(Activity_LoginForm.class, started).setup().get();
                ((EditText) form.findViewById(R.id.lgt_login)).setText(login);
                ((EditText) form.findViewById(R.id.lgt_password)).setText(System.getProperty("password", ""));
                form.findViewById(R.id.lgt_login_button).performClick();
                // The form finishes only when the login is accepted. If it is still open after
                // 5000 ms, the refusal is what gets shown.
                if (!Screens.runUntil(form::isFinishing, 5000)) {
                    shown = form; // the login was refused: the form shows why
                } else {
                    // The map goes through stop, result and restart in the order Android uses when
                    // a screen returns a result, so its onActivityResult and onResume see the
                    // stored login.
                    controller.pause().stop();
                    Shadows.shadowOf(main).receiveResult(started, Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());
                    controller.restart().resume();
                    StringBuilder markers = new StringBuilder();
                    // Markers are collected into the same builder on every poll. Only whether it
                    // is empty matters, together with the bottom panel having hidden itself.
                    Screens.runUntil(() -> {
                        Screens.collectMarkers(main.getWindow().getDecorView(), markers);
                        return markers.length() > 0 && !main.findViewById(R.id.bottom_panel).isShown();
                    }, 5000);
                }
            }
            System.out.println("Screen: " + shown.getClass().getName());
            StringBuilder texts = new StringBuilder();
            Screens.collectTexts(shown.getWindow().getDecorView(), texts);
            Screens.collectMarkers(shown.getWindow().getDecorView(), texts);
            System.out.println(texts);
            File png = new File(System.getProperty("build.dir", "target"), "screen.png");
            Screens.writePng(shown, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // The server is stopped on every path, including a failed launch or a failed lookup.
            server.stop();
        }
    }
}
