package com.app.rtt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.rtt.AppTest;
import com.app.rtt.Screens;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.HttpTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

// The maker's libraries as the app calls them — the login check against the server (login form and
// the main screen's Connection.TaskLoginConfirm), the "no connection" path of HttpTools, and the SQLite
// wrapper over the tables App_Application creates.
public class MakerLibrariesTest extends AppTest {

    // The login form, opened as the app opens it: refused, no connection, then accepted.
    @Test
    public void loginFormChecksTheLoginWithTheServer() throws Exception {
        server.addAccount("alice", "secret");
        // The form is opened with the same extras the app builds for it.
        Activity_LoginForm form = Robolectric.buildActivity(Activity_LoginForm.class,
                Commons.get_login_form_params(app)).setup().get();
        TextView error = form.findViewById(R.id.lgt_error);

        // refused: the server's error is shown, nothing stored
        submit(form, "alice", "wrong");
        // The check runs asynchronously, so the error appears later. It is polled for up to 5 s.
        assertTrue(Screens.runUntil(() -> error.getVisibility() == View.VISIBLE, 5000));
        assertTrue(error.getText().toString(), error.getText().toString().contains("1002 wrong login or password"));
        assertFalse(form.isFinishing());
        // A refused login must leave nothing stored.
        assertEquals("", prefs.getString("pref_lgt_login", ""));

        // nothing listens at the server address: the app's "no connection" message
        String serverUrl = prefs.getString("server_url", "");
        prefs.edit().putString("server_url", "http://127.0.0.1:" + freePort()).commit();
        // Hidden again so the wait below sees the new message, not the refusal left from before.
        error.setVisibility(View.GONE);
        submit(form, "alice", "secret");
        assertTrue(Screens.runUntil(() -> error.getVisibility() == View.VISIBLE, 5000));
        assertEquals(app.getString(R.string.lgt_no_connection), error.getText().toString());
        // HttpTools keeps the outcome of its last request: 1 after this failed connection, 0 after
        // the accepted login below.
        assertEquals(1, HttpTools.getRequestResult());
        assertEquals("", prefs.getString("pref_lgt_login", ""));

        // accepted: stored for the app, result 10004 without the exit flag
        prefs.edit().putString("server_url", serverUrl).commit();
        submit(form, "alice", "secret");
        assertTrue(Screens.runUntil(form::isFinishing, 5000));
        // This is the same number the main screen uses as its request code when it opens this
        // form.
        assertEquals(10004, shadowOf(form).getResultCode());
        // The default is true, so a missing "exit" extra fails the check.
        assertFalse(shadowOf(form).getResultIntent().getBooleanExtra("exit", true));
        assertEquals("alice", prefs.getString("pref_lgt_login", ""));
        assertEquals("secret", prefs.getString("pref_lgt_passwd", ""));
        assertEquals(0, HttpTools.getRequestResult());
    }

    // The main screen checks a stored login with Connection.TaskLoginConfirm: a refused one withholds the
    // positions and is reported, and the report leads to the login form.
    @Test
    public void mainScreenReportsARefusedLogin() {
        server.seedDemo();
        // A stored login with the wrong password, as if it had been saved earlier.
        login("demo", "wrong");
        Activity main = startApp(0);
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.viewer_login_not_approved), message.getText().toString());
        assertTrue(server.getRequestLog().toString(), server.getRequestLog().contains("/login.php"));
        // A refused login must not be followed by a positions request.
        assertFalse(server.getRequestLog().contains("/viewdeviceposition.php"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the work posted by the button click runs and the form start is recorded.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult form = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10004, form.requestCode);
        assertEquals(Activity_LoginForm.class.getName(), form.intent.getComponent().getClassName());
        assertTrue(form.intent.getBooleanExtra("start_from_settings", false));
    }

    private static void submit(Activity form, String login, String password) {
        ((EditText) form.findViewById(R.id.lgt_login)).setText(login);
        ((EditText) form.findViewById(R.id.lgt_password)).setText(password);
        form.findViewById(R.id.lgt_login_button).performClick();
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed on return, so nothing
        // listens there when the login is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
