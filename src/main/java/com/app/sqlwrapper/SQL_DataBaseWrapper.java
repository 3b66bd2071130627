package com.app.sqlwrapper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lib.logger.Logger;

// Plain SQL helpers over the database of SQL_DataBaseManager.
public class SQL_DataBaseWrapper {

    private static final String Tag = "SQL_DataBaseWrapper";

    private SQL_DataBaseWrapper() {
    }

    // Runs one statement (DDL or DML) on the application database; errors are logged.
    public static void ExecuteQuery(String query) {
        SQL_DataBaseManager manager = SQL_DataBaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase();
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            Logger.e(Tag, "Query failed: " + query, e, false);
        } finally {
            manager.closeDatabase();
        }
    }

    // SELECT columns FROM table [WHERE where]; an empty or null where selects every row.
    public static Cursor GetValues(SQLiteDatabase db, String[] columns, String where, String table) {
        try {
            return db.query(table, columns, (where == null || where.isEmpty()) ? null : where,
                    null, null, null, null);
        } catch (SQLException e) {
            Logger.e(Tag, "Select from " + table + " failed", e, false);
            return null;
        }
    }

    // Runs a raw SELECT; returns null when the query fails.
    public static Cursor GetRawValues(SQLiteDatabase db, String query) {
        try {
            return db.rawQuery(query, null);
        } catch (SQLException e) {
            Logger.e(Tag, "Query failed: " + query, e, false);
            return null;
        }
    }
}
