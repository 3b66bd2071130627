/*
 * Builds the app's main settings screen from an XML preference resource and wires each entry to a
 * listener. A listener either keeps the entry's summary in step with its value, opens a
 * sub-screen, or starts a permission or folder-picking flow. Those flows report back through
 * onActivityResult, which branches on the request codes kept as fields. Both paths read and write
 * the default SharedPreferences held in preferences and editor. On the newer storage API a folder
 * is chosen as a tree URI through FileUtils; otherwise a file-browser activity returns a plain
 * path. onResume and onPause register and unregister a download receiver as a pair, and a static
 * helper rewrites localized parameter names in a database table.
 */
package com.app.rtt.settings;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FolderChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;

/**
 * The fragment is itself the change listener for the auto-update, screen-on and hide-time entries,
 * so those share one onPreferenceChange that tells them apart by key.
 */
public class MainSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private static final String Tag = "RttManager_Activity_Settings";

    /**
     * Request code for the tree-URI folder picker opened from setAppFolder on the newer storage
     * API.
     */
    private static final int CHOOSE_FOLDER_REQUEST = 2003;
    /**
     * Shared by the log permission request and the log folder dialog, so one onActivityResult
     * branch handles the return from either.
     */
    private static final int LOG_REQUEST = 2002;
    /**
     * Request code for the FolderChooser activity used when the newer storage API is not required.
     */
    private static final int APP_FOLDER_REQUEST = 2001;
    private static int TYPE_APP = 0;
    private Preference supportPref;
    private Preference mapSetting;
    /**
     * Matches the request code 1 passed to PermissionActivity from the app-folder click, so that
     * return leads back into setAppFolder.
     */
    private final int WRITE_REQUEST = 1;
    /**
     * Lower bound for the hide time in onPreferenceChange: any smaller number is shown as "5".
     */
    private static final int HIDE_LIMIT_TIME = 3;
    private SharedPreferences preferences;
    /**
     * Created once in onCreatePreferences and reused later by onActivityResult, so
     * onCreatePreferences must run first.
     */
    private SharedPreferences.Editor editor;
    private Preference app_folder;
    private CheckBoxPreference logPreference;
    /**
     * Login captured when the screen is built; onActivityResult compares it with the stored login
     * to detect an account change.
     */
    private String old_username;
    /**
     * Set in onResume and handed back in onPause, so it only holds a receiver while the fragment
     * is resumed.
     */
    private BroadcastReceiver downloadReceiver;
    private TarifParams tarifParams;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // Must be assigned before any listener below runs, because every listener reads
        // preferences.
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        editor = preferences.edit();
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // Snapshot taken before the login form can change "pref_lgt_login"; it is empty when no
        // login was ever stored.
        old_username = preferences.getString("pref_lgt_login", "");
        tarifParams = new TarifParams(getContext());

        Preference authorizationPreference = findPreference("pref_authorization");
        // When the tariff hides the account, the authorization entry is removed from the screen
        // rather than disabled, so it has no click handler.
        if (tarifParams.isHideAccount()) {
            getPreferenceScreen().removePreference(authorizationPreference);
        } else {
            authorizationPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Defaults to -1 when no state is stored; only the value 2 marks the
                    // registration as unconfirmed for the login form.
                    int reg_state = preferences.getInt("reg_state", -1);

                    Intent intent = Commons.get_login_form_params(getActivity());

                    if (reg_state == 2) {
                        intent.putExtra("reg_not_confirm", true);
                    } else
                        intent.putExtra("reg_not_confirm", false);
                    intent.putExtra("start_from_settings", true);

                    String caption = getString(R.string.login_form_caption_lgt);

                    // reg_hosting becomes true only when a monitoring platform is set (non-empty)
                    // and is not the main domain. For example, an empty platform keeps false and
                    // the default caption, while another domain switches to the hosting caption.
                    boolean reg_hosting = false;
                    if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                        && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                            reg_hosting = true;
                            caption = getString(R.string.login_form_caption_host);
                    }

                    intent.putExtra("reg_hosting", reg_hosting);
                    intent.putExtra("login_caption", caption);

                    // Started for a result so that onActivityResult can compare the stored login
                    // with old_username afterwards.
                    startActivityForResult(intent, 10004);
                    return true;
                }
            });

        }

        ListPreference autoUpdatesPreference = (ListPreference) findPreference("pref_auto_update_position");
        // Each lookup is wrapped in a NullPointerException catch, so an entry missing from the XML
        // is only logged and the rest of the setup still runs.
        try {
            // The summary starts from the currently selected entry; later changes go through this
            // fragment's onPreferenceChange.
            autoUpdatesPreference.setSummary(autoUpdatesPreference.getEntry());
            autoUpdatesPreference.setOnPreferenceChangeListener(this);
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


        CheckBoxPreference pref_screen_on = (CheckBoxPreference) findPreference("pref_screen_on");
        try {
            pref_screen_on.setOnPreferenceChangeListener(this);
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        ListPreference block_screen_type = (ListPreference) findPreference("pref_block_screen");
        try {
            block_screen_type.setSummary(block_screen_type.getEntry());
            block_screen_type.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String[] block_screen_variants = getResources().getStringArray(R.array.block_screen_variants);
                    // newValue is the stored index as a string, so "1" shows
                    // block_screen_variants[1]. This relies on the array's order matching the
                    // entry values.
                    block_screen_type.setSummary(block_screen_variants[Integer
                            .valueOf(newValue.toString())]);
                    return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        EditTextPreference hideTimePreference = (EditTextPreference) findPreference("pref_hide_time");
        try {
            hideTimePreference.setOnPreferenceChangeListener(this);
            String hide_time = preferences.getString("pref_hide_time", "");
            // An empty hide time is written as "5" at once with commit, so the summary and the
            // click handler below both see a value.
            if(hide_time.equals(""))
            {
                preferences.edit().putString("pref_hide_time","5").commit();
                hide_time="5";
            }
            if (hide_time.equals(""))
                hideTimePreference.setSummary(getString(R.string.pref_hide_time_summary));
            else
                hideTimePreference.setSummary(hide_time);

            // Runs when the entry is tapped, before its edit dialog opens, and adjusts the text
            // the dialog will show.
            hideTimePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    EditTextPreference editHideTimePreference = (EditTextPreference) preference.getPreferenceManager().findPreference("pref_hide_time");
                    String hide_time = preferences.getString("pref_hide_time", "");
                    // A stored value below 3 replaces the dialog text with "5" (for example, "2"
                    // opens as "5"). Non-numeric text is only logged, and an empty value is stored
                    // as "5".
                    if(!hide_time.equals(""))
                    {
                        try {
                            if (Integer.valueOf(hide_time) < 3)
                                editHideTimePreference.setText("5");
                        }
                        catch (NumberFormatException e)
                        {
                            Logger.e(Tag, "", e, false);
                        }
                    }
                    else
                        preferences.edit().putString("pref_hide_time","5").commit();

                    return true;
                }
            });

        } catch (NullPointerException e) {

        }


        // The summary shows the stored folder path, or stays empty when none was ever saved.
        app_folder = (Preference) findPreference("pref_app_folder");
        try {
            app_folder.setSummary(preferences.getString("pref_app_folder",
                    ""));
            app_folder
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            // Without write permission the permission screen is started with
                            // request code 1. Its return reaches the WRITE_REQUEST branch, which
                            // calls setAppFolder.
                            if (!CustomTools.check_permission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PermissionActivity.startForResult(MainSettingsFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                return true;
                            }
                            setAppFolder();
                            return true;
                        }
                    });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        Preference params_preference = (Preference) findPreference("pref_params_view");
        try {
            // Each of the next entries opens its own activity; Activity_Color is shared and told
            // by the "code" extra whether to edit the view colour or the path colour.
            params_preference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(),
                                    Activity_Params.class);
                            startActivity(intent);
                            return true;
                        }
                    });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        Preference color_preference = (Preference) findPreference("pref_color_view");
        try {
            color_preference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(),
                                    Activity_Color.class);
                            intent.putExtra("code", "view");
                            startActivity(intent);
                            return true;
                        }
                    });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        Preference color_path_preference = (Preference) findPreference("pref_color_path");
        try {

            color_path_preference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(),
                                    Activity_Color.class);
                            intent.putExtra("code", "path");
                            startActivity(intent);
                            return true;
                        }
                    });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        Preference text_preference = (Preference) findPreference("pref_text_view");
        try {
            text_preference
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent(getActivity(),
                                    Activity_Font.class);
                            startActivity(intent);
                            return true;
                        }
                    });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        // The summary falls back to the hint text while no return time is stored.
        final EditTextPreference pref_return_time = (EditTextPreference) findPreference("pref_return_time");
        String pref_return_summary = preferences.getString("pref_return_time",
                "");
        if (pref_return_summary.toString().equals(""))
            pref_return_time.setSummary(getString(R.string.pref_return_time_summary));
        else
            pref_return_time.setSummary(pref_return_summary);
        // The time field is enabled only while "pref_return_track" is checked, which defaults to
        // false.
        pref_return_time.setEnabled(preferences.getBoolean("pref_return_track",
                false));
        CheckBoxPreference pref_return_track = (CheckBoxPreference) findPreference("pref_return_track");
        pref_return_time
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (newValue.toString().equals(""))
                            preference.setSummary(getString(R.string.pref_return_time_summary));
                        else
                            preference.setSummary(newValue.toString());
                        return true;
                    }
                });
        pref_return_track
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference,
                                                      Object newValue) {
                        // The new checkbox value arrives as a Boolean and is parsed from its
                        // string form, so the time field's enabled state follows the checkbox.
                        if (Boolean.valueOf(newValue.toString())) {
                            pref_return_time.setEnabled(true);
                        } else
                            pref_return_time.setEnabled(false);
                        return true;
                    }
                });

        logPreference = (CheckBoxPreference) findPreference("pref_log_mode");
        if (logPreference != null) {
            // Without write permission the box is shown unchecked, so the screen never displays
            // logging as on when files cannot be written.
            if (!CustomTools.check_permission(requireContext(), WRITE_EXTERNAL_STORAGE))
                logPreference.setChecked(false);
            logPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, Object newValue) {
                    // Returning true lets the new value be stored. The delayed uncheck runs after
                    // that and clears it, and the permission request returns through LOG_REQUEST.
                    if (!CustomTools.check_permission(requireContext(), WRITE_EXTERNAL_STORAGE)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                logPreference.setChecked(false);
                                PermissionActivity.startForResult(MainSettingsFragment.this, new String[]{WRITE_EXTERNAL_STORAGE}, 2002);
                            }
                        }, 300);
                    } else {
                        // A false return means logging can switch at once to the new value. A true
                        // return means a folder dialog was shown, so the box is cleared after 300
                        // ms and is checked again only by the LOG_REQUEST branch on success.
                        if (!CustomTools.setAppFoldersDialog(MainSettingsFragment.this, "app_folder_tree", getString(R.string.api31_app_folder_message), com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background, R.drawable.ic_warning_dialog, LOG_REQUEST, null)) {
                            Logger.setFileLogging((Boolean) newValue);
                        } else {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    logPreference.setChecked(false);
                                }
                            }, 300);
                        }
                    }
                    return true;
                }
            });

        }

        mapSetting = findPreference("pref_maps");
        // Opens the map settings activity when the maps entry is tapped.
        mapSetting.setOnPreferenceClickListener(mapPref -> {
            startActivity(new Intent(requireContext(), Activity_Settings_Map.class));
            return true;
        });
    }

    /**
     * Issues one UPDATE per parameter code, 15 in total, writing the string from the given
     * activity's current resources into web_param_name. Because of that, calling it after a locale
     * change relabels the parameters in the new language.
     */
    public static void set_web_param_table(Activity context) {
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_latitude) + "' WHERE  web_param_code='lat'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_longitude) + "' WHERE  web_param_code='lng'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_device) + "' WHERE  web_param_code='device'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_device_name) + "' WHERE  web_param_code='devname'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_user) + "' WHERE  web_param_code='username'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_last_update_date) + "' WHERE  web_param_code='d'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_last_update_time) + "' WHERE  web_param_code='t'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_speed) + "' WHERE  web_param_code='speed'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_azimuth) + "' WHERE  web_param_code='azimuth'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_high) + "' WHERE  web_param_code='altitude'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.param_battery) + "' WHERE  web_param_code='battery'");


        // These codes take their names from the device-info strings rather than the param strings.
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.device_info_difftime) + "' WHERE  web_param_code='diff_time'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.device_info_perbattery) + "' WHERE  web_param_code='perbattery'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.device_info_intbattery) + "' WHERE  web_param_code='intbattery'");
        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_params_web SET web_param_name = '" + context.getString(R.string.device_info_extbattery1) + "' WHERE  web_param_code='extbattery'");



    }

    /**
     * Sets up the language entry. Tariff flags can remove it, or force one language and lock it.
     */
    private void init_lang() {
        final ListPreference listLanguagePreference = (ListPreference) findPreference("pref_language");
        listLanguagePreference.setSummary(listLanguagePreference.getEntry());
        if (tarifParams.isHideLanguage()) {
            getPreferenceScreen().removePreference(listLanguagePreference);
        } else {

            // Denying English forces the stored value "2" and the summary lang_array[1]. If
            // Russian is also denied, the next block runs later and its "1" wins.
            if (tarifParams.isDenyEnglishLanguage()) {
                String[] lang_array = getContext().getResources().getStringArray(R.array.language_values);
                preferences.edit().putString("pref_language", "2").commit();
                listLanguagePreference.setSummary(lang_array[1]);
                // The activity is recreated only when the configured locale differs from the one
                // Commons reports, so it does not restart on every visit.
                if (!getResources().getConfiguration().locale.getLanguage().equals(Commons.getCurrentLocale(getContext()))) {
                    getActivity().recreate();
                }
                listLanguagePreference.setEnabled(false);
            }

            if (tarifParams.isDenyRussianLanguage()) {
                String[] lang_array = getContext().getResources().getStringArray(R.array.language_values);
                preferences.edit().putString("pref_language", "1").commit();
                listLanguagePreference.setSummary(lang_array[0]);
                if (!getResources().getConfiguration().locale.getLanguage().equals(Commons.getCurrentLocale(getContext()))) {
                    getActivity().recreate();
                }
                listLanguagePreference.setEnabled(false);
            }

            listLanguagePreference.setOnPreferenceChangeListener((preference, newValue) -> {

                // The stored auto-update text is translated, so its index in update_time is found
                // under the old locale first. If no element matches, stored_pos stays 0.
                int lang = Integer.valueOf(String.valueOf(newValue));
                final String[] array = getResources().getStringArray(R.array.update_time);
                int stored_pos = 0;
                for (int i = 0; i < array.length; i++) {
                    if (array[i].equals(preferences.getString("pref_auto_update_position", "")))
                        stored_pos = i;
                }
                // The locale is applied to both the activity and the fragment's context, so
                // resources read below come from the new language.
                Commons.setLocale(getActivity(), lang);
                Commons.setLocale(getContext(), lang);

                String[] lang_array = getResources().
                        getStringArray(R.array.language_values);
                // Language values are 1-based: "2" shows lang_array[1].
                preference.setSummary(lang_array[Integer
                        .valueOf(newValue.toString()) - 1]);

                set_web_param_table(getActivity());

                // The same index is written back from the array in the new language. For example,
                // a match at position 2 stores element 2 of the translated array, so the selection
                // survives the language switch.
                preferences.edit().putString("pref_auto_update_position", getResources().getStringArray(R.array.update_time)[stored_pos]).commit();
                // Recreated so every screen is redrawn with the new locale.
                getActivity().recreate();
                return true;
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(Tag, "onActivityResult", false);
        // When the login differs from the snapshot, the device selections are cleared,
        // select_limit is reset to 4, the stat objects table is emptied and their display is
        // turned off. A failure in this block is only logged.
        if (resultCode == 10004) {
            try {
                if (!old_username.equals(preferences.getString("pref_lgt_login", ""))) {
                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("pref_current_devices", "");
                    editor.putString("pref_current_multiple_device", "");
                    editor.putString("pref_devices_list", "");
                    editor.putString("pref_device_position", "");
                    editor.putString("multiple_device_position", "");
                    editor.putString("checked_items", "");
                    editor.putInt("select_limit", 4);
                    editor.commit();
                    // Dropping and then creating the table leaves it empty with the same columns.
                    SQL_DataBaseWrapper.ExecuteQuery("DROP TABLE IF EXISTS table_stat_objects");
                    SQL_DataBaseWrapper.ExecuteQuery("CREATE TABLE IF NOT EXISTS table_stat_objects"
                            + "( _id integer primary key autoincrement, stat_id text not null, stat_type tinyint not null, stat_code text not null, stat_name text not null, stat_pic text not null, stat_lat text not null, stat_lon text not null);");
                    this.editor.putBoolean("statobjs_show_hide", false);
                    this.editor.commit();
                }
            } catch (NullPointerException e) {
                Logger.e(Tag, "", e, false);
            }
        }
        // Reached both after the log permission request and after the log folder picker. Nothing
        // happens unless write permission is now granted.
        if (requestCode == LOG_REQUEST) {
            if (CustomTools.check_permission(requireContext(), WRITE_EXTERNAL_STORAGE)) {
                if (FileUtils.isNewApiRequired()) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri rootUri = data.getData();
                        if (rootUri != null) {
                            // The picked tree is stored under "app_folder_tree"; only when that
                            // succeeds are the box checked, the log folder set and file logging
                            // turned on.
                            if (!FileUtils.writeStorageFolder(requireContext(), rootUri, "app_folder_tree")) {
                                CustomTools.ShowToast(requireContext(), getString(R.string.param_save_error));
                            } else {
                                logPreference.setChecked(true);
                                Logger.setLogFolder(rootUri);
                                Logger.setFileLogging(true);
                            }
                        }
                    } else {
                        // Any result other than RESULT_OK shows the folder dialog again, so
                        // logging stays off until a folder is chosen.
                        CustomTools.setAppFoldersDialog(this, "app_folder_tree", getString(R.string.api31_app_folder_message), com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background, R.drawable.ic_warning_dialog, LOG_REQUEST, null);
                    }
                } else {
                    // When the newer storage API is not required, permission alone is enough to
                    // enable file logging.
                    logPreference.setChecked(true);
                    Logger.setFileLogging(true);
                }
            }
        }
        // Return from the write permission request made by the app-folder click; it reopens the
        // folder flow.
        if (requestCode == WRITE_REQUEST) {
            setAppFolder();
        }
        if (requestCode == CHOOSE_FOLDER_REQUEST) {
            // Only the newer storage API uses this code. The tree URI is saved first and then
            // turned into a full path, which is stored only when it is non-empty.
            if (FileUtils.isNewApiRequired()) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri rootUri = data.getData();
                    if (!FileUtils.writeStorageFolder(requireContext(), rootUri, "app_folder_tree")) {
                        CustomTools.ShowToast(requireActivity(), getString(R.string.param_save_error));
                    } else {
                        String rootPath = FileUtils.getFullPathFromTreeUri(requireContext(), rootUri);
                        if (rootPath.length() != 0) {
                            preferences.edit().putString("pref_app_folder", rootPath).commit();
                            app_folder.setSummary(rootPath);
                        }
                    }
                }
            }
        }

        if (requestCode == APP_FOLDER_REQUEST) {
            // A null intent means the chooser returned nothing, and the method ends here.
            if (data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = data.getData();
                try {
                    // The chosen path is kept only when it is writable; otherwise a toast reports
                    // the error and the old path stays.
                    if (CustomTools.is_write_access(uri.getPath())) {
                        editor.putString("pref_app_folder", uri.getPath());
                        editor.commit();
                        app_folder.setSummary(uri.getPath());
                    } else {
                        CustomTools.ShowToast(getActivity(),
                                getString(R.string.pref_change_folder_error));
                    }
                } catch (NullPointerException ignored) {

                }
            }
        }
    }

    /**
     * Picks the app folder: on the newer storage API through the system tree picker, otherwise
     * through the FolderChooser activity.
     */
    private void setAppFolder() {

        if (FileUtils.isNewApiRequired()) {
            // When setAppFolderDialog returns false, this fragment shows its own warning, and
            // agreeing opens the tree picker under CHOOSE_FOLDER_REQUEST.
            if (!CustomTools.setAppFolderDialog(this, "app_folder_tree",
                    Html.fromHtml(getString(R.string.api31_folder_settings_message)),
                    com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background,
                    R.drawable.ic_warning_dialog, CHOOSE_FOLDER_REQUEST, null)) {
                // Falls back to Commons.getAppPath when no folder is stored, and that default is
                // what the picker starts from.
                String app_folder = preferences.getString("pref_app_folder", Commons.getAppPath(requireContext()));
                Dialog warningDialog = new AlertDialog.Builder(requireActivity(), com.lgt.updater.R.style.Theme_AppCompat_Dialog)
                        .setTitle(R.string.warning_title)
                        .setIcon(R.drawable.ic_warning_dialog)
                        .setMessage(Html.fromHtml(getString(R.string.api31_folder_settings_warning_message)))
                        .setPositiveButton(com.lgt.updater.R.string.i_agree_button, (dialog, which) -> {
                            // With an empty path the picker opens at its default location;
                            // otherwise it starts from the stored folder, which is created first
                            // if missing.
                            if (app_folder.isEmpty()){
                                FileUtils.openStorageFolder(this,CHOOSE_FOLDER_REQUEST);
                            } else {
                                File dir = new File(app_folder);
                                // mkdir creates only the last directory level, so a missing parent
                                // leaves the directory uncreated.
                                if (!dir.exists())
                                    dir.mkdir();
                                FileUtils.openStorageFolder(this, CustomTools.getInitUri(requireContext(), app_folder), CHOOSE_FOLDER_REQUEST);
                            }
                        }).create();
                // The window exists once create() has run, so the background is set between create
                // and show.
                warningDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                warningDialog.show();
            }
        } else {
            Intent intent = new Intent(getContext(),
                    FolderChooser.class);
            // Single selection and an unfiltered list are set before the chooser starts, together
            // with the stored folder as the start directory and the current language.
            intent.putExtra("SELECTION_MODE",
                    Constants.SELECTION_MODES.SINGLE_SELECTION
                            .ordinal());
            intent.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_app_folder", ""));
            intent.putExtra("lang", Commons.getCurrentLocale(getContext()));
            Operations.getInstance(getContext())
                    .setmCurrentFilterOption(
                            Constants.FILTER_OPTIONS.ALL);
            startActivityForResult(intent, APP_FOLDER_REQUEST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // screen is resumed.
        downloadReceiver = Commons.registerDownloadReceivr(getActivity());
        // Reapplies the stored locale each time the screen comes back into view.
        Commons.initLocale(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Commons.unregisterDownloadReceiver(getActivity(), downloadReceiver);
    }


    /**
     * The screen-on checkbox sends a Boolean, so it is the only key that skips the plain summary
     * update.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!preference.getKey().equals("pref_screen_on"))
            preference.setSummary((CharSequence) newValue);
        // Hide time: an empty value shows the hint. Numbers below HIDE_LIMIT_TIME and non-numeric
        // text both show "5", so "2" displays "5" while "10" displays "10".
        if (preference.getKey().equals("pref_hide_time")) {
            String hide_time;
            if (newValue.toString().equals(""))
                preference.setSummary(getString(R.string.pref_hide_time_summary));
            else {
                try {
                    hide_time = Integer.valueOf(newValue.toString()) < HIDE_LIMIT_TIME ? "5" : newValue.toString();
                }
                catch (NumberFormatException e)
                {
                    hide_time="5";
                    Logger.e(Tag, "", e, false);
                }

                preference.setSummary(hide_time);
            }
        }

        // Every change is accepted, so the value is stored as entered; only the summary reflects
        // the "5" adjustment.
        return true;

    }
}
