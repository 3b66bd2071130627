/*
 * Builds the SQLite open helper for the reports database. A RoomOpenHelper delegate creates both
 * tables on first open, checks on every open that their columns match what the entities expect,
 * and drops them when Room rebuilds the schema. The invalidation tracker watches the same two
 * table names, clearAllTables empties them, and reportDao hands out one lazily made DAO. Table
 * definitions appear twice, in createAllTables and in onValidateSchema, and the two must stay in
 * step or opening fails.
 */
package com.app.rtt.reports.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Written by hand in the shape of Room 2.6's generated code (the build runs javac with
// -proc:none, so room-compiler does not make it). Room.databaseBuilder(ctx, ReportDb.class, ...)
// loads this class by name. Tables and columns are those of ReportDao_Impl.
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDb_Impl extends ReportDb {
  // Volatile so that a DAO published under the lock in reportDao is seen fully built by threads
  // that read it without the lock.
  private volatile ReportDao _reportDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 must equal the version on ReportDb. RoomOpenHelper compares the first hash
    // below with the one stored in room_master_table and refuses to open a database whose stored
    // hash differs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Primitive fields map to NOT NULL INTEGER columns and references to nullable TEXT;
        // onValidateSchema expects exactly these types.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `reporttype` TEXT, `assignedTrackers` TEXT, `fileFormat` INTEGER NOT NULL, `saveReportType` INTEGER NOT NULL, `fields` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `report_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reportId` INTEGER NOT NULL, `begin_date` TEXT, `end_date` TEXT, `report_name` TEXT, `file_path` TEXT, `assignedTrackers` TEXT, `date_created` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper, or the next
        // open fails the integrity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea5ae0a1e8f1023b6d2b6e0adcb0d799')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Room calls this when it rebuilds the schema without a migration; listeners then learn of
        // it through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `reports`");
        db.execSQL("DROP TABLE IF EXISTS `report_files`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // mCallbacks is null when no callback was added to the builder, hence the same check here,
        // in onCreate and in onOpen.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned first because later queries through this RoomDatabase use it. The
        // tracker is then set up on this connection, so that writes to the watched tables reach
        // observers.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS synchronisation triggers before migrations run; no FTS table is declared
        // here.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected columns of reports. Each entry gives the SQL type, whether the column is NOT
        // NULL and its primary-key position, 1 for id and 0 for the rest. Example: adding a column
        // to the CREATE statement without adding it here makes the comparison fail.
        final HashMap<String, TableInfo.Column> _columnsReports = new HashMap<String, TableInfo.Column>(7);
        _columnsReports.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("reporttype", new TableInfo.Column("reporttype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("assignedTrackers", new TableInfo.Column("assignedTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("fileFormat", new TableInfo.Column("fileFormat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("saveReportType", new TableInfo.Column("saveReportType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReports.put("fields", new TableInfo.Column("fields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected; adding either to the table requires listing it
        // here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReports = new TableInfo("reports", _columnsReports, _foreignKeysReports, _indicesReports);
        // TableInfo.read takes the actual definition from SQLite so that equals can compare it
        // with the expected one.
        final TableInfo _existingReports = TableInfo.read(db, "reports");
        if (!_infoReports.equals(_existingReports)) {
          // An invalid result carries the expected and found definitions, and Room raises it as an
          // exception when the database opens.
          return new RoomOpenHelper.ValidationResult(false, "reports(com.app.rtt.reports.Report).\n"
                  + " Expected:\n" + _infoReports + "\n"
                  + " Found:\n" + _existingReports);
        }
        // The same check for report_files, whose NOT NULL columns besides id are reportId and
        // date_created.
        final HashMap<String, TableInfo.Column> _columnsReportFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsReportFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("reportId", new TableInfo.Column("reportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("begin_date", new TableInfo.Column("begin_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("report_name", new TableInfo.Column("report_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("assignedTrackers", new TableInfo.Column("assignedTrackers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportFiles.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportFiles = new TableInfo("report_files", _columnsReportFiles, _foreignKeysReportFiles, _indicesReportFiles);
        final TableInfo _existingReportFiles = TableInfo.read(db, "report_files");
        if (!_infoReportFiles.equals(_existingReportFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "report_files(com.app.rtt.reports.ReportFile).\n"
                  + " Expected:\n" + _infoReportFiles + "\n"
                  + " Found:\n" + _existingReportFiles);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea5ae0a1e8f1023b6d2b6e0adcb0d799", "17fa804a5c1efdd19eb5013be6a751b2");
    // The file name comes from the builder configuration, and that configuration's helper factory
    // creates the SQLite helper with the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views; the tracker watches exactly the two table names
    // the DAO queries use.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reports","report_files");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the two tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reports`");
      _db.execSQL("DELETE FROM `report_files`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so that VACUUM can shrink the file.
      // VACUUM is skipped while an enclosing transaction is still open, because SQLite refuses to
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room matches these converter classes against instances given to the builder with
    // addTypeConverter and reports any that is missing.
    _typeConvertersMap.put(ReportDao.class, ReportDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ReportDao reportDao() {
    // Fast path without the lock; the second null check inside synchronized makes racing threads
    // share one ReportDao_Impl.
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }
}
