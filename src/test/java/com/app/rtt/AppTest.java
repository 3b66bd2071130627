package com.app.rtt;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.stubserver.StandInServer;
import com.app.rtt.viewer.Activity_Main;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Base of the app's tests: the app under Robolectric, with the server stand-in on this machine and the app's
// server setting pointed at it. #login stores an account as the login form does.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        server.setAppPackage(Screens.appPackage());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Written with commit rather than apply, so the setting is stored before the app starts in
        // this test.
        prefs.edit().putString("server_url", server.getBaseUrl()).commit();
        // The view-model factory is a static singleton: drop the one that holds an earlier test's Application.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The field is private, so it must be made accessible before it is set.
        factory.setAccessible(true);
        // With the field null, the next request builds a fresh factory that holds this test's
        // Application.
        factory.set(null, null);
    }

    @After
    public void stopServer() {
        // Each test starts its own server in startServer, so each one is stopped here.
        server.stop();
    }

    // Stores the login and password as the login form does after the server accepts them.
    protected void login(String login, String password) {
        // All four keys go in one commit, so the app never reads a login without its password.
        prefs.edit().putString("pref_lgt_login", login).putString("pref_lgt_passwd", password)
                .putString("m_platform", "").putInt("reg_state", -1).commit();
    }

    // Starts the app from its launcher activity and lets the start-up run for ms.
    protected Activity startApp(long ms) {
        // The launcher intent gives the activity the same intent a device launch would. setup runs
        // it through create, start and resume.
        Activity main = Robolectric.buildActivity(Activity_Main.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Screens.run(ms);
        return main;
    }
}
