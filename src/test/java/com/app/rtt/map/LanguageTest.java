package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.widget.Toolbar;

import com.app.rtt.Screens;
import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

// Choosing Russian in the drawer header: the recreated map screen and the parameter captions are Russian.
public class LanguageTest extends MapScreen {

    @Test
    public void russianFromTheDrawerHeader() {
        startAlice();
        assertEquals("Latitude", webParamNames().get("lat"));
        click(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton));
        click(R.id.ru);
        Screens.run(500);
        assertEquals("2", prefs.getString("pref_language", ""));

        Activity_Main now = controller.get();
        assertNotSame("recreated", main, now);
        Toolbar toolbar = now.findViewById(R.id.toolbar);
        assertTrue(String.valueOf(toolbar.getTitle()),
                Screens.runUntil(() -> String.valueOf(toolbar.getTitle()).startsWith("Аккаунт: alice"), 5000));

        Map<String, String> captions = webParamNames();
        assertEquals("Широта", captions.get("lat"));
        assertEquals("Долгота", captions.get("lng"));
        assertEquals("Скорость", captions.get("speed"));
        assertEquals("Имя трекера", captions.get("devname"));
        assertEquals("Батарея, %", captions.get("perbattery"));
    }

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
