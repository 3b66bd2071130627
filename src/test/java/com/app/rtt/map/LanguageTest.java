/*
 * Switches the running map screen to Russian with the drawer header's language button, then checks
 * that the switch reached the activity, the database and other activities. The caption table is
 * read straight from the database before and after the switch, so the test shows that the stored
 * parameter names are rewritten and not only the layout strings. The login form is built from the
 * recreated activity's parameters. main is then pointed at the recreated activity before the
 * drawer is used again, so later steps act on the live screen and not on the one that was
 * replaced.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.rtt.Screens;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

// Choosing Russian in the drawer header: the recreated map screen, the parameter captions, the login form and
// About are Russian.
public class LanguageTest extends MapScreen {

    @Test
    public void russianFromTheDrawerHeader() {
        startAlice();
        // The English caption is checked first, so the later Russian values prove a change and not
        // a table that was Russian from the start.
        assertEquals("Latitude", webParamNames().get("lat"));
        click(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton));
        click(R.id.ru);
        Screens.run(500);
        assertEquals("2", prefs.getString("pref_language", ""));

        // After a recreate, the controller holds a new activity instance, which assertNotSame
        // tells apart from main.
        Activity_Main now = controller.get();
        assertNotSame("recreated", main, now);
        Toolbar toolbar = now.findViewById(R.id.toolbar);
        // The title is filled in later, so the test polls for up to 5000 ms and reports the last
        // title seen if the poll fails.
        assertTrue(String.valueOf(toolbar.getTitle()),
                Screens.runUntil(() -> String.valueOf(toolbar.getTitle()).startsWith("Аккаунт: alice"), 5000));

        Map<String, String> captions = webParamNames();
        assertEquals("Широта", captions.get("lat"));
        assertEquals("Долгота", captions.get("lng"));
        assertEquals("Скорость", captions.get("speed"));
        assertEquals("Имя трекера", captions.get("devname"));
        assertEquals("Батарея, %", captions.get("perbattery"));

        // the login form and About follow the language too
        Activity_LoginForm form = Robolectric.buildActivity(Activity_LoginForm.class, Commons.get_login_form_params(now)).setup().get();
        assertEquals("Пароль", String.valueOf(((EditText) form.findViewById(R.id.lgt_password)).getHint()));
        assertEquals("Отмена", String.valueOf(((Button) form.findViewById(R.id.lgt_cancel_button)).getText()));
        ((EditText) form.findViewById(R.id.lgt_password)).setText("");
        click(form.findViewById(R.id.lgt_login_button));
        assertEquals("Введите логин и пароль", String.valueOf(((TextView) form.findViewById(R.id.lgt_error)).getText()));
        main = now;
        nav(R.id.nav_about);
        assertEquals("О программе", String.valueOf(shadowOf(latestDialog()).getTitle()));
    }

    /**
     * Collects every code and name pair of table_params_web into a map keyed by code; a duplicate
     * code keeps the last row read. The cursor close and closeDatabase sit in finally, so the open
     * is always balanced, even if reading throws.
     */
    private static Map<String, String> webParamNames() {
        Map<String, String> names = new HashMap<>();
        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        Cursor cur = SQL_DataBaseWrapper.GetRawValues(db, "SELECT web_param_code, web_param_name FROM table_params_web");
        try {
            while (cur.moveToNext()) names.put(cur.getString(0), cur.getString(1));
        } finally {
            cur.close();
            SQL_DataBaseManager.getInstance().closeDatabase();
        }
        return names;
    }
}
