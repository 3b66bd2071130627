package com.app.rtt;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.app.rtt.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

// The start command (see README): the host's part of starting the app, with Robolectric as the host. Starts
// the server stand-in with its demo account, points the app's server setting at it, stores the login given on
// the command line (-Dlogin, -Dpassword) as the login form does, launches the launcher activity, lets its
// start-up run, then prints the texts on the screen (and the trackers on the map) and writes
// target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        server.seedDemo();
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
            prefs.putString("server_url", server.getBaseUrl());
            String login = System.getProperty("login", "");
            if (!login.isEmpty()) {
                prefs.putString("pref_lgt_login", login);
                prefs.putString("pref_lgt_passwd", System.getProperty("password", ""));
            }
            prefs.commit();

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
            Activity shown = Screens.runUntilIdle(main, 8000);
            System.out.println("Screen: " + shown.getClass().getName());
            StringBuilder texts = new StringBuilder();
            Screens.collectTexts(shown.getWindow().getDecorView(), texts);
            Screens.collectMarkers(shown.getWindow().getDecorView(), texts);
            System.out.println(texts);
            File png = new File(System.getProperty("build.dir", "target"), "screen.png");
            Screens.writePng(shown, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
