/*
 * Stores report templates and the report files produced from them in an SQLite database through
 * Room, and reads them back. Each write method runs one prepared adapter (insert, delete or
 * update) inside its own transaction. The adapters' bind methods turn a Report or ReportFile into
 * positional statement arguments, using the set and map converters for collection fields and a
 * pair of switch methods for the report type. Read methods walk a cursor and copy each column onto
 * a new object. getFilesWithReport is the one read that spans both tables: it gathers report ids
 * in a first cursor pass, loads the matching report_files rows in batches of at most 999 ids, then
 * pairs each report with its file list in a second pass, all inside one transaction.
 */
package com.app.rtt.reports.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.rtt.reports.Report;
import com.app.rtt.reports.ReportFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ReportDao over a single RoomDatabase; every public instance method runs on the
 * calling thread and returns its result directly, and each one first asserts that the caller is
 * not inside a suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  // Database that every adapter and query runs against; it also owns the transactions, so each
  // write here begins and ends its own transaction on it.
  private final RoomDatabase __db;

  // Binds and runs the INSERT OR REPLACE for the reports table; it is created once in the
  // constructor and reused by every insert(Report) call.
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  // Same role as the report insert adapter, but for report_files rows.
  private final EntityInsertionAdapter<ReportFile> __insertionAdapterOfReportFile;

  // Deletes match on id alone, so the other fields of the Report passed in play no part in which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter<Report> __deletionAdapterOfReport;

  // Removes report_files rows by id only, in the same way as the report delete adapter.
  private final EntityDeletionOrUpdateAdapter<ReportFile> __deletionAdapterOfReportFile;

  // Rewrites every column of the report row whose id matches; the id is bound twice, once in SET
  // and once in WHERE.
  private final EntityDeletionOrUpdateAdapter<Report> __updateAdapterOfReport;

  // Same full-row update as the report adapter, for report_files; nine arguments, with the id last
  // for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ReportFile> __updateAdapterOfReportFile;

  // Shared statement for deleteAll; callers must acquire it and release it again after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Turns an assignedTrackers set into one text column and back; both tables use it for their
  // assignedTrackers column.
  private final SetConverters __setConverters = new SetConverters();

  // Turns the fields map of a Report into one text column and back; only the reports table uses
  // it.
  private final MapConverters __mapConverters = new MapConverters();

  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The seven placeholders are bound in the column order of the INSERT text, so any change to
    // that column list must be matched by the bind indices below.
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which for an integer primary key lets SQLite
        // choose the next row id; a nonzero id that already exists makes OR REPLACE delete that
        // row and insert this one in its place.
        return "INSERT OR REPLACE INTO `reports` (`id`,`name`,`reporttype`,`assignedTrackers`,`fileFormat`,`saveReportType`,`fields`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // An unsaved Report with id 0 reaches the database as NULL through the nullif above, not
        // as the number 0.
        stmt.bindLong(1, value.getId());
        if (value.getReportName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReportName());
        }
        if (value.getReportType() == null) {
          stmt.bindNull(3);
        } else {
          // The enum is stored as its constant name, for example OIL becomes the text "OIL"; reads
          // turn that text back through the matching switch.
          stmt.bindString(3, __Report_ReportType_enumToString(value.getReportType()));
        }
        final String _tmp;
        // Whatever text the converter returns is stored; when it returns null the column is set to
        // SQL NULL.
        _tmp = __setConverters.setToString(value.getAssignedTrackers());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // fileFormat and saveReportType are ints widened to long for binding, so they are stored
        // as integers.
        stmt.bindLong(5, value.getFileFormat());
        stmt.bindLong(6, value.getSaveReportType());
        final String _tmp_1;
        _tmp_1 = __mapConverters.mapToString(value.getFields());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfReportFile = new EntityInsertionAdapter<ReportFile>(__db) {
      @Override
      public String createQuery() {
        // Only the first placeholder goes through nullif, so reportId 0 is stored as the number 0,
        // which is what getReportFilesWithoutTemplates later selects on.
        return "INSERT OR REPLACE INTO `report_files` (`id`,`reportId`,`begin_date`,`end_date`,`report_name`,`file_path`,`assignedTrackers`,`date_created`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportFile value) {
        stmt.bindLong(1, value.getId());
        // reportId is bound as a plain long; no check is made here that a report with that id
        // exists.
        stmt.bindLong(2, value.getReportId());
        if (value.getBeginDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBeginDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        if (value.getReportName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReportName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        final String _tmp;
        _tmp = __setConverters.setToString(value.getAssignedTrackers());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // date_created is stored as an integer; begin_date and end_date above are stored as text
        // or NULL.
        stmt.bindLong(8, value.getDateCreated());
      }
    };
    this.__deletionAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // Only the id of the object passed in is bound; nothing else about it affects the delete.
        return "DELETE FROM `reports` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfReportFile = new EntityDeletionOrUpdateAdapter<ReportFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `report_files` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportFile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict throws and undoes this statement's changes, unlike
        // the insert, which replaces the clashing row.
        return "UPDATE OR ABORT `reports` SET `id` = ?,`name` = ?,`reporttype` = ?,`assignedTrackers` = ?,`fileFormat` = ?,`saveReportType` = ?,`fields` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // SET id = ? is bound with the same value as the WHERE id = ? argument, so an update can
        // never move a row to a different id.
        stmt.bindLong(1, value.getId());
        if (value.getReportName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReportName());
        }
        if (value.getReportType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, __Report_ReportType_enumToString(value.getReportType()));
        }
        final String _tmp;
        _tmp = __setConverters.setToString(value.getAssignedTrackers());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getFileFormat());
        stmt.bindLong(6, value.getSaveReportType());
        final String _tmp_1;
        _tmp_1 = __mapConverters.mapToString(value.getFields());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Eighth argument feeds the WHERE clause; if no row has this id, the update changes
        // nothing and no row is created.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__updateAdapterOfReportFile = new EntityDeletionOrUpdateAdapter<ReportFile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `report_files` SET `id` = ?,`reportId` = ?,`begin_date` = ?,`end_date` = ?,`report_name` = ?,`file_path` = ?,`assignedTrackers` = ?,`date_created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportFile value) {
        // As with reports, the id set here equals the id in the WHERE clause bound as argument 9.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getReportId());
        if (value.getBeginDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBeginDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        if (value.getReportName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReportName());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        final String _tmp;
        _tmp = __setConverters.setToString(value.getAssignedTrackers());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getDateCreated());
        stmt.bindLong(9, value.getId());
      }
    };
    // Prepared once and handed out through acquire and release, so repeated deleteAll calls can
    // reuse the same compiled statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement names only the reports table and has no WHERE clause, so it empties that
        // table in one step.
        final String _query = "DELETE FROM reports";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Report report) {
    // The assertion comes before the transaction starts, so a misplaced call fails without
    // touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the written row; for a Report with id 0 this is the newly
      // chosen id, for id 7 it is 7.
      long _result = __insertionAdapterOfReport.insertAndReturnId(report);
      // Marking success before returning lets the finally block commit; if the insert throws, this
      // line is skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final ReportFile reportFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same flow as the report insert; a ReportFile with id 0 gets a fresh id, which is returned.
      long _result = __insertionAdapterOfReportFile.insertAndReturnId(reportFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Report report) {
    // The total starts at 0 and gains the number of rows the delete adapter reports, so a Report
    // whose id has no row yields 0.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE, returning how many rows it removed: 1 for a
      // matching id, 0 otherwise.
      _total +=__deletionAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final ReportFile reportFile) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same counting as the report delete: 1 when a report_files row with that id existed, 0
      // otherwise.
      _total +=__deletionAdapterOfReportFile.handle(reportFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Report report) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Result is the number of rows rewritten; 0 tells the caller no report with that id existed,
      // since update never inserts.
      _total +=__updateAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ReportFile reportFile) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same count for report_files: 1 when a row with that id existed, 0 otherwise.
      _total +=__updateAdapterOfReportFile.handle(reportFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, so no
    // other caller can take it while it is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded here because this method returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so the shared statement is handed back even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Report> getAll() {
    final String _sql = "SELECT * FROM reports";
    // The 0 passed to acquire is the number of bound arguments, since this query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as it is, with no in-memory copy, which is enough for one
    // forward pass.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop, and a missing column throws at once
      // rather than on a later row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reporttype");
      final int _cursorIndexOfAssignedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTrackers");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfSaveReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveReportType");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
      // The list is sized from the row count, so building it causes no growth copies.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        _item = new Report();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpReportName;
        if (_cursor.isNull(_cursorIndexOfReportName)) {
          _tmpReportName = null;
        } else {
          _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
        }
        _item.setReportName(_tmpReportName);
        final Report.ReportType _tmpReportType;
        final String _tmp;
        // No isNull check is made here: a NULL reporttype comes back as a null string, which the
        // switch method turns into a null enum.
        _tmp = _cursor.getString(_cursorIndexOfReportType);
        // Text that matches no constant name throws, which aborts the whole list; the finally
        // block still closes the cursor.
        _tmpReportType = __Report_ReportType_stringToEnum(_tmp);
        _item.setReportType(_tmpReportType);
        final Set<String> _tmpAssignedTrackers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAssignedTrackers);
        }
        // A NULL column reaches the converter as null, and the converter decides what set that
        // becomes.
        _tmpAssignedTrackers = __setConverters.stringTSet(_tmp_1);
        _item.setAssignedTrackers(_tmpAssignedTrackers);
        final int _tmpFileFormat;
        _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
        _item.setFileFormat(_tmpFileFormat);
        final int _tmpSaveReportType;
        _tmpSaveReportType = _cursor.getInt(_cursorIndexOfSaveReportType);
        _item.setSaveReportType(_tmpSaveReportType);
        final Map<String, String> _tmpFields;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFields);
        }
        // Same handling for fields: NULL is passed through as null and the map converter decides
        // the result.
        _tmpFields = __mapConverters.stringToMap(_tmp_2);
        _item.setFields(_tmpFields);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when a row fails to convert, so the
      // pooled query object is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Report getById(final long id) {
    final String _sql = "SELECT * FROM reports WHERE id = ?";
    // One argument slot is reserved for the id bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reporttype");
      final int _cursorIndexOfAssignedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTrackers");
      final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
      final int _cursorIndexOfSaveReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveReportType");
      final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
      final Report _result;
      // Only the first row is read; with no matching row the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Report();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpReportName;
        if (_cursor.isNull(_cursorIndexOfReportName)) {
          _tmpReportName = null;
        } else {
          _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
        }
        _result.setReportName(_tmpReportName);
        final Report.ReportType _tmpReportType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReportType);
        _tmpReportType = __Report_ReportType_stringToEnum(_tmp);
        _result.setReportType(_tmpReportType);
        final Set<String> _tmpAssignedTrackers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAssignedTrackers);
        }
        _tmpAssignedTrackers = __setConverters.stringTSet(_tmp_1);
        _result.setAssignedTrackers(_tmpAssignedTrackers);
        final int _tmpFileFormat;
        _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
        _result.setFileFormat(_tmpFileFormat);
        final int _tmpSaveReportType;
        _tmpSaveReportType = _cursor.getInt(_cursorIndexOfSaveReportType);
        _result.setSaveReportType(_tmpSaveReportType);
        final Map<String, String> _tmpFields;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFields)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFields);
        }
        _tmpFields = __mapConverters.stringToMap(_tmp_2);
        _result.setFields(_tmpFields);
      } else {
        // A missing id is reported as null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportWithFile> getFilesWithReport() {
    final String _sql = "SELECT * FROM reports";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The report read and the report_files reads below run in one transaction, so both see the
    // same state of the data.
    __db.beginTransaction();
    try {
      // The true flag differs from the single-pass reads above; this cursor is walked twice, once
      // to gather ids and once to build results.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reporttype");
        final int _cursorIndexOfAssignedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTrackers");
        final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "fileFormat");
        final int _cursorIndexOfSaveReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveReportType");
        final int _cursorIndexOfFields = CursorUtil.getColumnIndexOrThrow(_cursor, "fields");
        // Keyed by report id, each value is the list that will hold that report's files; every
        // list starts empty.
        final LongSparseArray<ArrayList<ReportFile>> _collectionReportFiles = new LongSparseArray<ArrayList<ReportFile>>();
        while (_cursor.moveToNext()) {
          // Rows with a NULL id get no list, and no files are looked up for them.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ReportFile> _tmpRelation = _collectionReportFiles.get(_tmpKey);
            // A report id seen twice reuses its existing list, so both rows later share the same
            // ReportFile list.
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<ReportFile>();
              _collectionReportFiles.put(_tmpKey, _tmpRelation);
            }
          }
        }
        // Rewinding to -1 makes the next moveToNext land on the first row again for the second
        // pass.
        _cursor.moveToPosition(-1);
        // Fills the lists in place; it must run before the second pass, which only reads the lists
        // back.
        __fetchRelationshipReportFilesByReportId(_collectionReportFiles);
        final List<ReportWithFile> _result = new ArrayList<ReportWithFile>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ReportWithFile _item;
          final Report _tmpReport;
          // A row whose columns are all NULL yields a null report rather than a Report full of
          // defaults.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfReportName) && _cursor.isNull(_cursorIndexOfReportType) && _cursor.isNull(_cursorIndexOfAssignedTrackers) && _cursor.isNull(_cursorIndexOfFileFormat) && _cursor.isNull(_cursorIndexOfSaveReportType) && _cursor.isNull(_cursorIndexOfFields)) {
            _tmpReport = null;
          } else {
            _tmpReport = new Report();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpReport.setId(_tmpId);
            final String _tmpReportName;
            if (_cursor.isNull(_cursorIndexOfReportName)) {
              _tmpReportName = null;
            } else {
              _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
            }
            _tmpReport.setReportName(_tmpReportName);
            final Report.ReportType _tmpReportType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfReportType);
            _tmpReportType = __Report_ReportType_stringToEnum(_tmp);
            _tmpReport.setReportType(_tmpReportType);
            final Set<String> _tmpAssignedTrackers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAssignedTrackers);
            }
            _tmpAssignedTrackers = __setConverters.stringTSet(_tmp_1);
            _tmpReport.setAssignedTrackers(_tmpAssignedTrackers);
            final int _tmpFileFormat;
            _tmpFileFormat = _cursor.getInt(_cursorIndexOfFileFormat);
            _tmpReport.setFileFormat(_tmpFileFormat);
            final int _tmpSaveReportType;
            _tmpSaveReportType = _cursor.getInt(_cursorIndexOfSaveReportType);
            _tmpReport.setSaveReportType(_tmpSaveReportType);
            final Map<String, String> _tmpFields;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFields)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFields);
            }
            _tmpFields = __mapConverters.stringToMap(_tmp_2);
            _tmpReport.setFields(_tmpFields);
          }
          final ArrayList<ReportFile> _tmpReportFilesCollection;
          // The lookup uses the same id key as the first pass, so each report gets the list filled
          // for its id.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpReportFilesCollection = _collectionReportFiles.get(_tmpKey_1);
          } else {
            _tmpReportFilesCollection = null;
          }
          ArrayList<ReportFile> _tmpReportFiles = _tmpReportFilesCollection;
          // A report with no id, or no files, still gets an empty list, so getReportFiles on the
          // result is never null.
          if (_tmpReportFiles == null) {
            _tmpReportFiles = new ArrayList<ReportFile>();
          }
          final List<ReportFile> _tmpReportFiles_1 = _tmpReportFiles;
          _item = new ReportWithFile();
          _item.setReport(_tmpReport);
          _item.setReportFiles(_tmpReportFiles_1);
          _result.add(_item);
        }
        // Success is marked only after every row has been built, so a conversion failure rolls
        // back rather than commits the read.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the inner finally has closed the cursor and released the query.
      __db.endTransaction();
    }
  }

  @Override
  public List<ReportFile> getReportFiles() {
    // Returns every report_files row, whatever its reportId, each mapped in full including
    // date_created.
    final String _sql = "SELECT * FROM report_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfAssignedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTrackers");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final List<ReportFile> _result = new ArrayList<ReportFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportFile _item;
        _item = new ReportFile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpReportId;
        // reportId is read as a long with no null check, so the value is whatever the cursor gives
        // for that column.
        _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
        _item.setReportId(_tmpReportId);
        final String _tmpBeginDate;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBeginDate = null;
        } else {
          _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
        }
        _item.setBeginDate(_tmpBeginDate);
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(_tmpEndDate);
        final String _tmpReportName;
        if (_cursor.isNull(_cursorIndexOfReportName)) {
          _tmpReportName = null;
        } else {
          _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
        }
        _item.setReportName(_tmpReportName);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final Set<String> _tmpAssignedTrackers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAssignedTrackers);
        }
        // A NULL assignedTrackers column is passed to the converter as null.
        _tmpAssignedTrackers = __setConverters.stringTSet(_tmp);
        _item.setAssignedTrackers(_tmpAssignedTrackers);
        final long _tmpDateCreated;
        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.setDateCreated(_tmpDateCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportFile> getReportFilesWithoutTemplates() {
    // Selects only files stored with reportId 0, the value insert(ReportFile) writes as is when a
    // file is linked to no report id.
    final String _sql = "SELECT * FROM report_files WHERE reportId = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfBeginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "begin_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final int _cursorIndexOfReportName = CursorUtil.getColumnIndexOrThrow(_cursor, "report_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfAssignedTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTrackers");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
      final List<ReportFile> _result = new ArrayList<ReportFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportFile _item;
        _item = new ReportFile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpReportId;
        // Every row here has reportId 0 because of the WHERE clause, so this field is always 0 in
        // the returned list.
        _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
        _item.setReportId(_tmpReportId);
        final String _tmpBeginDate;
        if (_cursor.isNull(_cursorIndexOfBeginDate)) {
          _tmpBeginDate = null;
        } else {
          _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
        }
        _item.setBeginDate(_tmpBeginDate);
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(_tmpEndDate);
        final String _tmpReportName;
        if (_cursor.isNull(_cursorIndexOfReportName)) {
          _tmpReportName = null;
        } else {
          _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
        }
        _item.setReportName(_tmpReportName);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        _item.setFilePath(_tmpFilePath);
        final Set<String> _tmpAssignedTrackers;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAssignedTrackers);
        }
        _tmpAssignedTrackers = __setConverters.stringTSet(_tmp);
        _item.setAssignedTrackers(_tmpAssignedTrackers);
        final long _tmpDateCreated;
        _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.setDateCreated(_tmpDateCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because both converters are created directly as fields of this class, so
  // none has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each constant to its own name; a constant added to the enum without a case here throws
  // IllegalArgumentException when written.
  private String __Report_ReportType_enumToString(final Report.ReportType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case MOVEMENT: return "MOVEMENT";
      case OIL: return "OIL";
      case MOTO_HOURS: return "MOTO_HOURS";
      case GEOZONE: return "GEOZONE";
      case STATS: return "STATS";
      case EVENTS: return "EVENTS";
      case PARAMS: return "PARAMS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive: "OIL" gives OIL, but "oil" or any other text throws
  // IllegalArgumentException.
  private Report.ReportType __Report_ReportType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "MOVEMENT": return Report.ReportType.MOVEMENT;
      case "OIL": return Report.ReportType.OIL;
      case "MOTO_HOURS": return Report.ReportType.MOTO_HOURS;
      case "GEOZONE": return Report.ReportType.GEOZONE;
      case "STATS": return Report.ReportType.STATS;
      case "EVENTS": return Report.ReportType.EVENTS;
      case "PARAMS": return Report.ReportType.PARAMS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Fills, in place, the lists already stored in the map with the report_files rows whose reportId
  // equals each key; it returns nothing, and callers read the lists afterwards.
  private void __fetchRelationshipReportFilesByReportId(
      final LongSparseArray<ArrayList<ReportFile>> _map) {
    // With no keys there is nothing to match, so no query is run and an empty IN () is never
    // built.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bound variables, so large key sets are fetched in chunks of 999
    if (_map.size() > 999) {
      // For 2500 keys the loop below calls this method with batches of 999, 999 and then 502 keys.
      LongSparseArray<ArrayList<ReportFile>> _tmpInnerMap = new LongSparseArray<ArrayList<ReportFile>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as the outer one, so rows added during a batch
        // land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // A batch of exactly 999 keys is not larger than 999, so the recursive call takes the
          // query path below rather than splitting again.
          __fetchRelationshipReportFilesByReportId(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ReportFile>>(999);
          // A fresh inner map is started so the next batch does not resend keys already queried.
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; when the key count is an exact multiple of 999, this count
      // is 0 and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipReportFilesByReportId(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`reportId`,`begin_date`,`end_date`,`report_name`,`file_path`,`assignedTrackers`,`date_created` FROM `report_files` WHERE `reportId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, matching the placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the sparse array's ascending key order, one per placeholder from index 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the cursor has no reportId column, the method returns early and leaves every list as it
      // was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "reportId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT text above; reordering that
      // column list means renumbering these.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfReportId = 1;
      final int _cursorIndexOfBeginDate = 2;
      final int _cursorIndexOfEndDate = 3;
      final int _cursorIndexOfReportName = 4;
      final int _cursorIndexOfFilePath = 5;
      final int _cursorIndexOfAssignedTrackers = 6;
      final int _cursorIndexOfDateCreated = 7;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // A row whose reportId is NULL cannot be matched to any key and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose reportId is not a key in this map are skipped; the IN clause means every
        // returned row should match one.
        final ArrayList<ReportFile> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ReportFile _item_1;
          _item_1 = new ReportFile();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final long _tmpReportId;
          _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
          _item_1.setReportId(_tmpReportId);
          final String _tmpBeginDate;
          if (_cursor.isNull(_cursorIndexOfBeginDate)) {
            _tmpBeginDate = null;
          } else {
            _tmpBeginDate = _cursor.getString(_cursorIndexOfBeginDate);
          }
          _item_1.setBeginDate(_tmpBeginDate);
          final String _tmpEndDate;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmpEndDate = null;
          } else {
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
          }
          _item_1.setEndDate(_tmpEndDate);
          final String _tmpReportName;
          if (_cursor.isNull(_cursorIndexOfReportName)) {
            _tmpReportName = null;
          } else {
            _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
          }
          _item_1.setReportName(_tmpReportName);
          final String _tmpFilePath;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          }
          _item_1.setFilePath(_tmpFilePath);
          final Set<String> _tmpAssignedTrackers;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfAssignedTrackers)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfAssignedTrackers);
          }
          _tmpAssignedTrackers = __setConverters.stringTSet(_tmp);
          _item_1.setAssignedTrackers(_tmpAssignedTrackers);
          final long _tmpDateCreated;
          _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
          _item_1.setDateCreated(_tmpDateCreated);
          // Files are appended in the order SQLite returns the rows, since the query has no ORDER
          // BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if converting a row throws, before the exception reaches the
      // caller.
      _cursor.close();
    }
  }
}
