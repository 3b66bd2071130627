/*
 * Sets up process-wide state when the app starts: the locale, a Room report database, a
 * WorkerHandler, logger settings, default folder paths stored in shared preferences, and the
 * SQLite tables behind SQL_DataBaseManager. It then runs a chain of one-way preference and table
 * migrations keyed on the stored "old_version" integer. onCreate initializes the SQL tables before
 * UpdateVersions, which the seeding helpers need because they insert through SQL_DataBaseWrapper.
 * Each migration step commits and then rereads "old_version", so several steps can run in order
 * during one start.
 */
package com.app.rtt.viewer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;
import androidx.room.Room;

import com.app.rtt.reports.WorkerHandler;
import com.app.rtt.reports.dao.ReportDb;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.ExceptionHandler;
import com.lib.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class App_Application extends Application {
	protected static final String Tag = "RTTViewer";

	/**
	 * Static singleton assigned in onCreate; it is null until onCreate reaches that assignment.
	 */
	public static App_Application instance;
    private WorkerHandler workerHandler;
    private ReportDb database;
    private SharedPreferences settings;
	/**
	 * One editor shared by onCreate and UpdateVersions; anything put on it is written only at the
	 * next commit on it, together with all other pending puts.
	 */
	private SharedPreferences.Editor settings_editor;

    @Override
	protected void attachBaseContext(Context base)
	{
		Commons.ContextUtils.setLocale(base);
		super.attachBaseContext(base);
		// SplitCompat and MultiDex are installed after super.attachBaseContext, once the base
		// context is attached.
		SplitCompat.install(base);
		MultiDex.install(this);
	}

	// return the instance of this application class object.
	public static App_Application getInstance()
	{
		// Returns null if called before onCreate has run.
		return instance;
	}

	public ReportDb getReportDatabase() {
		return database;
	}
	public WorkerHandler getWorkerHandler() {
		return workerHandler;
	}

	@Override
    public void onCreate()
    {
        Commons.initLocale(this);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		
		settings = PreferenceManager.getDefaultSharedPreferences(this);
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();


		// Read once at start; it turns on file logging and also decides below whether the crash
		// handler is installed.
		boolean log = settings.getBoolean("pref_log_mode", false);
		instance = this;

        // allowMainThreadQueries lets callers run queries on the UI thread without Room throwing.
        database = Room.databaseBuilder(this, ReportDb.class, "reports")
                .allowMainThreadQueries().build();
		workerHandler = new WorkerHandler();

        // Debug logging follows whether the installed build is marked debuggable.
        Logger.setDebugLogging((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		Logger.setFileLogging(log);
		Logger.setFileName("md");
		
		 
		String PackageNameString = null;
		try {
			// versionName is used only as the logger's app version; "n/a" is used when the package
			// lookup fails.
			PackageNameString = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			PackageNameString = "n/a";
			Logger.e("Create string", "", e, false);
		} 
		
		Logger.setAppVersion(PackageNameString);
		Logger.setContext(this.getApplicationContext());

		String app_folder_path = settings.getString("pref_app_folder", "");
		// With no stored app folder, the default path is created and saved; otherwise the stored
		// folder is recreated if missing and, when FileUtils.isNewApiRequired is true and
		// "app_folder_tree" holds a URI, that URI becomes the log folder.
		if ((app_folder_path == null) || app_folder_path.equals("")) {
			Logger.v(Tag, app_folder_path, false);

			app_folder_path = Commons.getAppPath(this.getApplicationContext());
			File folder = new File(app_folder_path);
			// mkdir creates only the final directory of the path.
			if(!folder.exists()) folder.mkdir();
			settings_editor.putString("pref_app_folder", app_folder_path);
			settings_editor.commit();

			Logger.setFilePath(app_folder_path);

			
		} else {
			File folder = new File(app_folder_path);
			if(!folder.exists()) folder.mkdir();
			Logger.setFilePath(app_folder_path);
			if(FileUtils.isNewApiRequired()) {
				if(!settings.getString("app_folder_tree", "").isEmpty()) {
					Logger.setLogFolder(Uri.parse(settings.getString("app_folder_tree", "")));
				}
			}
		}
		
		Logger.v(Tag, "App folder is: " + app_folder_path, false);
		
		// The default uncaught-exception handler is replaced only when file logging is on.
		if(log == true) {
			Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.inContext(this));
		}

		Logger.i("App", "test", true);
		Logger.d(Tag, "Number of threads on start app: " + Thread.activeCount(), false);

		String map_folder_path = settings.getString("pref_map_folder", "");
		if ((map_folder_path == null) || map_folder_path.equals("")) {
			map_folder_path= Commons.getMapPath(this.getApplicationContext());
			File folder = new File(map_folder_path);
			if(!folder.exists()) folder.mkdir();
			settings_editor.putString("pref_map_folder", map_folder_path);
			settings_editor.commit();
		}
		
		Logger.v(Tag, "Map folder is: " + map_folder_path, false);
		
		// mapsforge
		String mapsforge_folder_path = settings.getString("pref_mapsforge_folder", "");
		
		if ((mapsforge_folder_path == null) || mapsforge_folder_path.equals("")) {
			// The mapsforge folder defaults to the app path, not the map path.
			mapsforge_folder_path = Commons.getAppPath(this.getApplicationContext());
			
			File folder = new File(mapsforge_folder_path);
			if(!folder.exists()) folder.mkdir();
			settings_editor.putString("pref_mapsforge_folder", mapsforge_folder_path);
			settings_editor.commit();
		}

		String export_folder_path = settings.getString("pref_export_folder", "");
		if (export_folder_path == null || export_folder_path.isEmpty()) {
			export_folder_path= Commons.getAppPath(this.getApplicationContext());
			File folder = new File(export_folder_path);
			if(!folder.exists()) folder.mkdir();
			settings_editor.putString("pref_export_folder", export_folder_path);
			settings_editor.commit();
		}

		Logger.v(Tag, "Mapsforge folder is: " + mapsforge_folder_path, false);
		
		// Maps each table name to its column definition; SQL_DataBaseManager gets these with
		// database name "md_db" and version 1.
		Map<String, String> tables = new HashMap<>();
		tables.put("table_stat_objects", "( _id integer primary key autoincrement, stat_id text not null, stat_type tinyint not null, stat_code text not null, stat_name text not null, stat_pic text not null, stat_lat text not null, stat_lon text not null);");
		tables.put("table_params_web", "( _id integer primary key autoincrement, web_param_code text not null, web_param_name text not null, web_param_date datetime);");
		tables.put("table_dev_params", "( _id integer primary key autoincrement, param_code text not null, param_dev text not null);");
		tables.put("table_header_params", "( _id integer primary key autoincrement, header_row int not null, header_row_enable tinyint not null, header_row_show_in_hide tinyint not null, header_table_header tinyint not null, header_table_values text not null);");

		SQL_DataBaseManager.initialize(getApplicationContext(), "md_db", tables, 1);

		// Below API 23, "first_request" is stored as false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			settings_editor.putBoolean("first_request", false);
			settings_editor.commit();
		}

		// Migrations run after the SQL tables exist and before super.onCreate.
		UpdateVersions();

		super.onCreate();
    }
	// версионность...
	private void UpdateVersions() {
		// Holds the installed versionCode, or -1 if the package lookup fails.
		int count_version = 0;
		try {
			count_version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			count_version = -1;
			Logger.e(Tag, "", e, false);
		}

        // On first start, defaults are seeded and "old_version" is set to the current versionCode,
        // so later steps are mostly skipped. For example, a stored 40 fails every check below. A
        // stored -1 still passes the <=19, <=25 and <34 checks.
        if (settings.getBoolean("first_start", true)) {
            set_map_defaults();
            set_web_param_table(this);
            set_param_table();
            set_header_param_table();
			settings_editor.putBoolean("pref_auto_check_updates", true);
            settings_editor.putInt("old_version", count_version);
            settings_editor.putBoolean("statobjs_show_hide", false);
            settings_editor.putBoolean("first_start", false);
            settings_editor.commit();
        }

		// A stored 5, or no stored value (the default is 5), copies the login and password to the
		// renamed keys and jumps to 8.
		if (settings.getInt("old_version", 5) == 5) {
			// rename keys
			String login = settings.getString("pref_login", "");
			String pass = settings.getString("pref_password", "");

			settings_editor.putString("pref_lgt_login", login);
			settings_editor.putString("pref_lgt_passwd", pass);
			settings_editor.putInt("old_version", 8);
			settings_editor.commit();

			// The old keys are removed in a second commit, after the renamed keys have been
			// written.
			settings_editor.remove("pref_login");
			settings_editor.remove("pref_password");
			settings_editor.commit();
		}

		// Values 6 and 7 jump straight to 8, so the chain continues at the version-8 step.
		int old_version = settings.getInt("old_version", 5);
		// reset
		if ((old_version > 5) && (old_version < 8)) {
			settings_editor.putInt("old_version", 8);
			settings_editor.commit();
		}

		// Each block rereads "old_version" after the previous commit, so a stored 8 advances
		// through 9, 10, 11 and so on within one call.
		if (settings.getInt("old_version", 5) == 8) {
			settings_editor.putInt("map_type", 1);
			settings_editor.putInt("map_param", 1);
			settings_editor.putBoolean("pref_hdpi_map", false);
			settings_editor.putInt("old_version", 9);
			settings_editor.commit();
		}

		if (settings.getInt("old_version", 5) == 9) {
			settings_editor.putBoolean("statobjs_show_hide", false);
			// reset_update writes through its own editor and commits on its own.
			reset_update(settings, true);
			settings_editor.putInt("old_version", 10);
			settings_editor.commit();
		}

		if (settings.getInt("old_version", 5) == 10) {
			settings_editor.putInt("old_version", 11);
			settings_editor.commit();
		}

		if (settings.getInt("old_version", 5) == 11) {
			set_web_param_table(this);
			set_param_table();
			set_header_param_table();
			settings_editor.putInt("old_version", 12);
			settings_editor.commit();
		}

		if (settings.getInt("old_version", 5) == 12) {
			settings_editor.putInt("old_version", 13);
			settings_editor.commit();
		}

		if (settings.getInt("old_version", 5) == 13) {
			settings_editor.putInt("old_version", 14);
			settings_editor.commit();
		}

		// Drops the last segment of the stored mapsforge path. For example, "/sdcard/app/maps"
		// splits into "", "sdcard", "app", "maps" and is rebuilt as "/sdcard/app". An empty value
		// gets the app path instead. The step ends with 16 stored.
		if (settings.getInt("old_version", 5) == 14) {
			settings_editor.putInt("old_version", 15);

			String mapsforge_folder_path = settings.getString("pref_mapsforge_folder", "");
			String new_mapsforge_folder_path = "";
			if(mapsforge_folder_path.equals("")) {
				new_mapsforge_folder_path = Commons.getAppPath(this.getApplicationContext());
			} else {
				String[] folder_parts = mapsforge_folder_path.split("/");
				if (folder_parts.length != 0) {
					new_mapsforge_folder_path += folder_parts[0];
					for (int i = 1; i < folder_parts.length - 1; i++) {
						new_mapsforge_folder_path += "/" + folder_parts[i];
					}
				}
			}
			settings_editor.putString("pref_mapsforge_folder", new_mapsforge_folder_path);
			settings_editor.commit();

			settings_editor.putInt("old_version", 16);
			settings_editor.commit();
		}


		// Stored display labels for the screen-lock and alert-type settings are rewritten as index
		// strings. Any unrecognized non-empty alert type becomes "5". Each of these puts commits
		// at once. The step leaves 17 stored.
		if ((settings.getInt("old_version", 5) == 15) || (settings.getInt("old_version", 5) == 16)){
			settings_editor.putInt("old_version", 18);



			String block_screen_str = settings.getString("pref_block_screen", "");
			if (!block_screen_str.equals("")) {
				if (block_screen_str.equals("Не блокировать")) settings_editor.putString("pref_block_screen", "0").commit();
				if (block_screen_str.equals("Портрет")) settings_editor.putString("pref_block_screen", "1").commit();
				if (block_screen_str.equals("Ландшафт")) settings_editor.putString("pref_block_screen", "2").commit();
			}

			String alarm_method = settings.getString("pref_signalling_alert_type", "");
			if (!alarm_method.equals("")) {
				if (alarm_method.equals("Email")) settings_editor.putString("pref_signalling_alert_type", "0").commit();
				else if (alarm_method.equals("SMS")) settings_editor.putString("pref_signalling_alert_type", "1").commit();
				else if (alarm_method.equals("Telegram")) settings_editor.putString("pref_signalling_alert_type", "2").commit();
				else if (alarm_method.equals("Viber")) settings_editor.putString("pref_signalling_alert_type", "3").commit();
				else if (alarm_method.equals("ВКонтакте")) settings_editor.putString("pref_signalling_alert_type", "4").commit();
				else if (alarm_method.equals("Спрашивать при установке")) settings_editor.putString("pref_signalling_alert_type", "5").commit();
				else settings_editor.putString("pref_signalling_alert_type", "5").commit();
			}

			settings_editor.putInt("old_version", 17);
			settings_editor.commit();

		}

		// Any value up to 19, including -1, clears and reseeds both parameter tables and moves to
		// 20. "first_alert" becomes false only when both renamed credential keys are non-empty.
		if(settings.getInt("old_version", 5) <= 19) {
			SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM table_params_web;");
			SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM table_dev_params;");
			set_web_param_table(this);
			set_param_table();
			if((settings.getString("pref_lgt_login", "").length() != 0) && (settings.getString("pref_lgt_passwd", "").length() != 0)) {
				settings_editor.putBoolean("first_alert", false);
				settings_editor.commit();
			}
			settings_editor.putInt("old_version", 20);
			settings_editor.commit();
		}

		// Runs only on SDK above 29. Stored folders that are non-empty but fail
		// CustomTools.is_write_access are replaced with defaults and created. A replaced mapsforge
		// folder also sets "change_map". On older SDKs the value stays at 20 until the next step.
		if(settings.getInt("old_version", 5) <= 25 && Build.VERSION.SDK_INT > 29) {
			String app_folder = settings.getString("pref_app_folder", "");
			String map_folder = settings.getString("pref_map_folder", "");
			String mapsforge_folder = settings.getString("pref_mapsforge_folder", "");

			// An empty or writable folder is kept unchanged.
			if(app_folder == null || app_folder.trim().length() == 0 || CustomTools.is_write_access(app_folder)) {

			} else {
				app_folder = Commons.getAppPath(this.getApplicationContext());
				settings_editor.putString("pref_app_folder", app_folder);
				File folder = new File(app_folder);
				if(!folder.exists()) folder.mkdir();
			}

			if(map_folder == null || map_folder.trim().length() == 0 || CustomTools.is_write_access(map_folder)) {

			} else {
				map_folder = Commons.getMapPath(this.getApplicationContext());
				settings_editor.putString("pref_map_folder", map_folder);
				File folder = new File(map_folder);
				if(!folder.exists()) folder.mkdir();
			}

			if(mapsforge_folder == null || mapsforge_folder.trim().length() == 0 || CustomTools.is_write_access(mapsforge_folder)) {

			} else {
				mapsforge_folder = Commons.getAppPath(this.getApplicationContext());
				settings_editor.putString("pref_mapsforge_folder", mapsforge_folder);
				File folder = new File(mapsforge_folder);
				if(!folder.exists()) folder.mkdir();
				settings_editor.putBoolean("change_map", true);
			}

			settings_editor.putInt("old_version", 29);
			settings_editor.commit();
		}

		if(settings.getInt("old_version", 5) < 34) {
			// "pref_country" gets "en" only when it is absent and "first_alert" is false. This
			// write uses a separate editor with its own commit.
			if(!settings.contains("pref_country")
					&& !settings.getBoolean("first_alert", true)) {

				settings.edit().putString("pref_country", "en").commit();
			}

			// Below 34, the export folder is reset to the app path unconditionally.
			settings_editor.putString("pref_export_folder", Commons.getAppPath(this.getApplicationContext()));

			settings_editor.putInt("old_version", 34);
			settings_editor.commit();
		}

		// Final step: whenever the stored value is below the installed versionCode, update state
		// is reset with the change notice enabled and the versionCode is stored. For example, a
		// stored 34 with versionCode 40 ends at 40.
		if(settings.getInt("old_version", 5) < count_version) {
			reset_update(settings, true);

			settings_editor.putInt("old_version", count_version);
			settings_editor.commit();
		}

	}

	/**
	 * Clears cached update data and sets whether changes should be shown, committing through a
	 * fresh editor independent of settings_editor.
	 */
	private void reset_update(SharedPreferences settings, boolean with_notify_changes) {
		SharedPreferences.Editor editor  = settings.edit();
		editor.putBoolean("update_available", false);
		editor.putString("update_params", "");
		editor.putLong("update_timestamp", 0);

		editor.putBoolean("show_update_changes", with_notify_changes);

		editor.commit();
	}

	/**
	 * Writes the default map settings and commits through the shared editor.
	 */
	private void set_map_defaults () {
		settings_editor.putInt("map_type", 1);
		settings_editor.putInt("map_param", 1);
		settings_editor.putBoolean("pref_hdpi_map", false);
		settings_editor.putBoolean("pref_offline_map", false);
		settings_editor.commit();
	}

	/**
	 * Creates the web parameter table if absent, then inserts one row per parameter, pairing a
	 * localized label from resources with a fixed code. Every call inserts the full set again,
	 * because the schema has no uniqueness rule on the code.
	 */
	public static void set_web_param_table(Context context) {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_params_web( _id integer primary key autoincrement, web_param_code text not null, web_param_name text not null, web_param_date datetime);");
        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_params_web (web_param_name, web_param_code) "
                + "VALUES ('"+ context.getString(R.string.param_latitude) +"', 'lat'),('" + context.getString(R.string.param_longitude) + "', 'lng' ),('" + context.getString(R.string.param_device)
                + "', 'device'),('" + context.getString(R.string.param_device_name) + "', 'devname'),('" + context.getString(R.string.param_user) + "', 'username' ),('" + context.getString(R.string.param_last_update_date) + "', 'd' )"
                + ",('" + context.getString(R.string.param_last_update_time) + "', 't' ),('" + context.getString(R.string.device_info_difftime) + "', 'diff_time' ),('" + context.getString(R.string.param_speed) + "', 'speed')"
                + ",('" + context.getString(R.string.param_azimuth) + "', 'azimuth' ),('" + context.getString(R.string.param_high) + "', 'altitude' ),('" + context.getString(R.string.param_battery) + "', 'battery')"
                + ",('" + context.getString(R.string.device_info_perbattery) + "', 'perbattery'),('" + context.getString(R.string.device_info_intbattery) + "', 'intbattery'),('" + context.getString(R.string.device_info_extbattery1) + "', 'extbattery')"
                + ",('" + context.getString(R.string.param_MCC) + "', 'mcc' ),('" + context.getString(R.string.param_MNC) + "', 'mnc' ),('" + context.getString(R.string.param_LAC) + "', 'lac' )"
                + ",('" + context.getString(R.string.param_Cell_ID) + "', 'cellid' )");
    }

	/**
	 * Same pattern as the web table: each parameter code is inserted with param_dev '0', again on
	 * every call.
	 */
	private void set_param_table() {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_dev_params( _id integer primary key autoincrement, param_code text not null, param_dev text not null);");
        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_dev_params (param_code, param_dev) "
                + "VALUES ('lat', '0'),('lng', '0'),('device', '0'),('username', '0'),('d', '0'),('t', '0'),('diff_time', '0'),('speed', '0')"
                + ",('azimuth', '0'),('altitude', '0'),('battery', '0'),('perbattery', '0'),('intbattery', '0'),('extbattery', '0'),('mcc', '0'),('mnc', '0'),('lac', '0')"
                + ",('cellid', '0')");
    }

    /**
     * Seeds two header rows, each holding a text list of column codes. Row 1 lists device, d and t
     * with header_row_show_in_hide 1. Row 2 lists speed, azimuth and altitude with
     * header_table_header 1.
     */
    private void set_header_param_table() {
        SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_header_params( _id integer primary key autoincrement, header_row int not null, header_row_enable tinyint not null, header_row_show_in_hide tinyint not null, header_table_header tinyint not null, header_table_values text not null);");
        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_header_params (header_row, header_row_enable, header_row_show_in_hide, header_table_header, header_table_values) "
                + "VALUES (1, 1, 1, 0, '{\"data\":[{\"col\"=\"device\"},  {\"col\"=\"d\"}, {\"col\"=\"t\"}]}'),(2, 1, 0, 1, '{\"data\":[{\"col\"=\"speed\"},  {\"col\"=\"azimuth\"}, {\"col\"= \"altitude\"}]}');");
    }
}
