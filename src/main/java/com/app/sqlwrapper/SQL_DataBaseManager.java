package com.app.sqlwrapper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lib.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

// The application's SQLite database (one per process). #initialize(Context, String, Map, int) is called once
// from the Application with the table names and their column definitions ("( _id integer primary key
// autoincrement, ... );"); every table is created when missing. #openDatabase() / #closeDatabase() are
// reference counted: the database is closed when the last user gives it back.
public class SQL_DataBaseManager {

    private static final String Tag = "SQL_DataBaseManager";

    private static SQL_DataBaseManager instance;

    private final DataBaseHelper helper;
    private SQLiteDatabase database;
    private int openCounter = 0;

    private SQL_DataBaseManager(DataBaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initialize(Context context, String dbName, Map<String, String> tables, int version) {
        if (instance != null) {
            // the same process asked again (e.g. a second Application instance in tests): start over
            instance.closeAll();
        }
        instance = new SQL_DataBaseManager(new DataBaseHelper(context.getApplicationContext(), dbName, tables, version));
    }

    public static synchronized SQL_DataBaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(SQL_DataBaseManager.class.getSimpleName()
                    + " is not initialized, call initialize(..) first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter > 0) openCounter--;
        if (openCounter == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    private synchronized void closeAll() {
        openCounter = 0;
        if (database != null) {
            database.close();
            database = null;
        }
        helper.close();
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        private final Map<String, String> tables;

        DataBaseHelper(Context context, String name, Map<String, String> tables, int version) {
            super(context, name, null, version);
            this.tables = new LinkedHashMap<>(tables);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.i(Tag, "Upgrade database " + oldVersion + " -> " + newVersion, false);
            createTables(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            if (!db.isReadOnly()) createTables(db);
        }

        private void createTables(SQLiteDatabase db) {
            for (Map.Entry<String, String> table : tables.entrySet()) {
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getKey() + table.getValue());
                } catch (SQLException e) {
                    Logger.e(Tag, "Create table " + table.getKey(), e, false);
                }
            }
        }
    }
}
