package com.app.rtt.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FolderChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.deivcefragments.TileListActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;
import com.lib.logger.R;

import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.views.MapView;

public class Activity_Settings_Map extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private static final String Tag = "MD_" + Activity_Settings_Map.class.getSimpleName();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static final int APP_FOLDER_REQUEST = 2001;
    private static final int CHOOSE_MAP_FOLDER_REQUEST = 2002;

    Preference map_folder,mapforge_folder;
    private static int TYPE_CHACHE = 1;
    private static int TYPE_MAPSFORGE = 2;
    private final int WRITE_REQUEST = 1;
    private final int WRITE_REQUEST1 = 2;
    private final int WRITE_REQUEST2 = 3;
    CheckBoxPreference online_map, offline_map, mapsforge_map;
    private String PREF_ONLINE_MAP = "pref_online_maps";
    private String PREF_MAPSFORGE_MAP = "pref_offline_map_mapsforge";
    private boolean is_oncreate = false;
    int map_folder_type = 1;

    private AppCompatDelegate mDelegate;

    // switches the checked map type between online (1) and mapsforge (2)
    Preference.OnPreferenceClickListener map_type_listener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            int new_type;
            if (preference.getKey().equals(PREF_ONLINE_MAP) || !preference.getKey().equals(PREF_MAPSFORGE_MAP)) {
                new_type = 1;
            } else {
                new_type = 2;
            }

            int old_type = preferences.getInt("map_type", 1);

            if (old_type != new_type) {
                if (old_type == 1) {
                    online_map.setChecked(false);
                } else if (old_type == 2) {
                    mapsforge_map.setChecked(false);
                }

                if (new_type == 1) {
                    online_map.setChecked(true);
                } else if (new_type == 2) {
                    mapsforge_map.setChecked(true);
                }

                editor.putInt("map_type", new_type);
                editor.commit();
            } else if (new_type == 1) {
                online_map.setChecked(true);
            } else if (new_type == 2) {
                mapsforge_map.setChecked(true);
            }
            return true;
        }
    };

    Preference.OnPreferenceClickListener online_map_type_listener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                preferences.getInt("map_param", 1);
            } catch (NumberFormatException e) {
            }
            return true;
        }
    };

    private void   setSupportActionBar(Toolbar toolbar ){
        getDelegate().setSupportActionBar(toolbar);
    }
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }


    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);


        this.setTitle(getString(R.string.app_name));

        this.addPreferencesFromResource(com.app.rtt.viewer.R.xml.map_settings);

        getLayoutInflater().inflate(com.lgt.updater.R.layout.app_bar, (ViewGroup) findViewById(android.R.id.content));

            Toolbar toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(getString(R.string.app_name));
            toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            int mpadding_toolbar_start = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());

            int mpadding_toolbar_end = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());

            int mtoolbar_height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (int) getResources().getDimension(com.app.rtt.viewer.R.dimen.app_toolbar_dimen),
                    getResources().getDisplayMetrics());

            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                mtoolbar_height = TypedValue.complexToDimensionPixelSize(
                        tv.data, getResources().getDisplayMetrics());
            }

            getListView().setPadding( mpadding_toolbar_start, mtoolbar_height,
                    mpadding_toolbar_end, mpadding_toolbar_end);



        this.is_oncreate = true;

        this.preferences = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());

        this.editor = preferences.edit();



        CheckBoxPreference pref_hdpi_map = (CheckBoxPreference) findPreference("pref_hdpi_map");


        try {
            pref_hdpi_map.setChecked(this.preferences.getBoolean("pref_hdpi_map", false));
            pref_hdpi_map.setOnPreferenceChangeListener(this);

        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


        // map folder
        map_folder = (Preference) findPreference("pref_map_folder");


        try {
            map_folder.setSummary(this.preferences.getString("pref_map_folder", ""));
            map_folder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p1) {

                    map_folder_type = TYPE_CHACHE;

                    if (!CustomTools.check_permission(Activity_Settings_Map.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        PermissionActivity.startForResult(Activity_Settings_Map.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST2);
                        return true;

                    }


                    if (FileUtils.isNewApiRequired() == true) {

                        String storage_dir = FileUtils.getMapStorage(getApplicationContext());

                        if (storage_dir.isEmpty()) {
                            storage_dir = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pref_map_folder", "");
                        }

                        if (storage_dir.isEmpty()) {


                            FileUtils.openStorageFolder(Activity_Settings_Map.this, CHOOSE_MAP_FOLDER_REQUEST);
                        } else {

                            FileUtils.openStorageFolder(Activity_Settings_Map.this, CustomTools.getInitUri(getApplicationContext(), storage_dir), CHOOSE_MAP_FOLDER_REQUEST);

                        }
                        return true;
                    }


                    Intent intent = new Intent(getApplicationContext(), FolderChooser.class);

                    intent.putExtra("SELECTION_MODE",
                            Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                    intent.putExtra("INITIAL_DIRECTORY", preferences
                            .getString("pref_map_folder", ""));
                    intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));

                    Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);


                    startActivityForResult(intent, APP_FOLDER_REQUEST);

                    return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


        mapforge_folder = (Preference) findPreference("pref_mapsforge_folder");
        try {
            mapforge_folder.setSummary(this.preferences.getString("pref_mapsforge_folder", get_map_folder()));
            mapforge_folder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p1) {

                    map_folder_type = TYPE_MAPSFORGE;

                    if (!CustomTools.check_permission(Activity_Settings_Map.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        PermissionActivity.startForResult(Activity_Settings_Map.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST);
                        return true;

                    }

                    if (FileUtils.isNewApiRequired() == true) {

                        String storage_dir = FileUtils.getMapsForgeStorage(getApplicationContext());

                        if (storage_dir.isEmpty()) {
                             storage_dir = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pref_mapsforge_folder", "");
                         }
                         if (!storage_dir.isEmpty()) {
                             FileUtils.openStorageFolder(Activity_Settings_Map.this, CustomTools.getInitUri(getApplicationContext(), storage_dir), CHOOSE_MAP_FOLDER_REQUEST);
                         }else {
                             FileUtils.openStorageFolder(Activity_Settings_Map.this, CHOOSE_MAP_FOLDER_REQUEST);
                         }
                        return true;
                    }


                    Intent intent = new Intent(getApplicationContext(), FolderChooser.class);
                    intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                    intent.putExtra("INITIAL_DIRECTORY", get_map_folder());
                    intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));
                    Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                    startActivityForResult(intent, APP_FOLDER_REQUEST);

                    return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


        Preference mapsforge_download = (Preference) findPreference("pref_mapsforge_download");
        try {
            mapsforge_download.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p1) {

                    if (!CustomTools.check_permission(Activity_Settings_Map.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        PermissionActivity.startForResult(Activity_Settings_Map.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_REQUEST1);
                        return true;

                    }

                     Intent i = new Intent(Activity_Settings_Map.this, Activity_Web.class);
                     i.setData(Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/"));
                     i.putExtra("map_folder", get_map_folder());
                     startActivity(i);


                     return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


        Preference mapsforge_cache_folder = (Preference) findPreference("pref_user_tile");
        mapsforge_cache_folder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p1) {


                    Intent i = new Intent(Activity_Settings_Map.this, TileListActivity.class);
                    startActivity(i);
                    return true;

            }
        });



        Preference import_cache = (Preference) findPreference("pref_import_cache");

        try {
            import_cache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference p1) {


                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Settings_Map.this).setCancelable(false);
                    builder.setTitle(getText(com.app.rtt.viewer.R.string.pref_import_cache));
                    builder.setMessage(getText(com.app.rtt.viewer.R.string.import_cache_alert));
                    builder.setPositiveButton(getText(com.app.rtt.viewer.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    final ProgressDialog pd = new ProgressDialog(Activity_Settings_Map.this);
                                    pd.setMessage(getString(com.app.rtt.viewer.R.string.import_cache_load));
                                    pd.show();

                                    final MapView mapView = new MapView(Activity_Settings_Map.this);


                                    Thread t = new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            IFilesystemCache tileWriter = mapView.getTileProvider().getTileWriter();
                                            if (tileWriter instanceof SqlTileWriter) {
                                                ((SqlTileWriter) tileWriter).importFromFileCache(false);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.hide();
                                                    }
                                                });


                                            }
                                        }
                                    });

                                    t.start();


                                }
                            }
                    );

                    builder.setNegativeButton(getText(com.app.rtt.viewer.R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }
                    );

                    builder.show();

                    return true;

                }
            });
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);



        if (requestCode == WRITE_REQUEST) {

           if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.request_permission_write_map_error));

            }else {
               if (FileUtils.isNewApiRequired() == true) {

                   String storage_dir = FileUtils.getMapsForgeStorage(getApplicationContext());

                   if (storage_dir.isEmpty()) {
                       storage_dir = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pref_mapsforge_folder", "");
                   }

                   if (storage_dir.isEmpty()) {
                       FileUtils.openStorageFolder(this, CHOOSE_MAP_FOLDER_REQUEST);
                   }else {
                       FileUtils.openStorageFolder(this, CustomTools.getInitUri(getApplicationContext(), storage_dir), CHOOSE_MAP_FOLDER_REQUEST);
                   }
               } else {
                   Intent intent = new Intent(getApplicationContext(), FolderChooser.class);
                   intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                   intent.putExtra("INITIAL_DIRECTORY", get_map_folder());
                   intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));
                   Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                   startActivityForResult(intent, APP_FOLDER_REQUEST);
               }

            }
        }

        if (requestCode == WRITE_REQUEST1) {

            if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.request_permission_write_map_error));

            }else {

                Intent i = new Intent(this, Activity_Web.class);
                i.setData(Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/"));
                i.putExtra("map_folder", get_map_folder());
                startActivity(i);

            }
        }

        if (requestCode == WRITE_REQUEST2) {

            if (!CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                CustomTools.ShowToast(getApplicationContext(), getString(com.app.rtt.viewer.R.string.request_permission_write_map_error));

            } else {

                if (FileUtils.isNewApiRequired() == true) {

                    String storage_dir = FileUtils.getMapStorage(getApplicationContext());

                    if (storage_dir.isEmpty()) {
                        storage_dir = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pref_map_folder", "");
                    }

                    if (storage_dir.isEmpty()) {
                        FileUtils.openStorageFolder(this, CHOOSE_MAP_FOLDER_REQUEST);
                    } else {
                        FileUtils.openStorageFolder(this, CustomTools.getInitUri(getApplicationContext(), storage_dir), CHOOSE_MAP_FOLDER_REQUEST);
                    }


                } else {


                    Intent intent = new Intent(getApplicationContext(), FolderChooser.class);

                    intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                    intent.putExtra("INITIAL_DIRECTORY", preferences
                            .getString("pref_map_folder", ""));
                    intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));
                    Operations.getInstance(getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);

                    startActivityForResult(intent, APP_FOLDER_REQUEST);
                }

            }
        }



        if (requestCode == CHOOSE_MAP_FOLDER_REQUEST) {


            if (FileUtils.isNewApiRequired() == true) {


                if (resultCode == Activity.RESULT_OK) {

                    String folder_uri;

                    Uri complete_uri = data.getData();

                    if (map_folder_type == TYPE_CHACHE) {


                        if (FileUtils.writeStorageFolder(this, complete_uri, "map_folder_tree")) {

                            folder_uri = FileUtils.getFullPathFromTreeUri(this, complete_uri);

                            if (folder_uri.length() != 0) {
                                preferences.edit().putString("pref_map_folder", folder_uri).commit();
                                map_folder.setSummary(folder_uri);
                            }
                        } else {
                            CustomTools.ShowToast(this, getString(com.app.rtt.viewer.R.string.param_save_error));
                        }

                    } else if (map_folder_type == TYPE_MAPSFORGE) {

                        if (FileUtils.writeStorageFolder(this, complete_uri, "mapsforge_folder_tree")) {
                            folder_uri = FileUtils.getFullPathFromTreeUri(this, complete_uri);

                            if (folder_uri.length() != 0) {
                                preferences.edit().putString("pref_mapsforge_folder", folder_uri).commit();
                                mapforge_folder.setSummary(folder_uri);
                            }
                        } else {
                            CustomTools.ShowToast(this, getString(com.app.rtt.viewer.R.string.param_save_error));
                        }

                    }


                }

            }


        }



        if (requestCode == APP_FOLDER_REQUEST) {

            if ((data != null) && (resultCode == -1)) {

                try {

                    Uri complete_uri = data.getData();

                    String path = complete_uri.getPath();

                    if (map_folder_type == TYPE_CHACHE) {


                        if (CustomTools.is_write_access(complete_uri.getPath())) {
                            this.editor.putString("pref_map_folder", path);
                            this.editor.commit();
                            this.map_folder.setSummary(path);
                        } else {
                            CustomTools.ShowToast(this, getString(com.app.rtt.viewer.R.string.pref_change_folder_error));
                        }

                    } else if (map_folder_type == TYPE_MAPSFORGE) {

                        this.editor.putString("pref_mapsforge_folder", path);
                        this.editor.commit();
                        this.mapforge_folder.setSummary(path);

                    }
                } catch (NullPointerException e) {
                    Logger.e(Tag, "", e, false);
                }

            }

        }

    }


    private String get_map_folder() {


        String map_folder = preferences.getString("pref_mapsforge_folder", "");
        if ((map_folder == null) || (map_folder.equals(""))) {

            map_folder = preferences.getString("pref_app_folder", Commons.getAppPath(getApplicationContext()));

        }

        return map_folder;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(Tag, "resume", false);

        if (this.is_oncreate == true) {
            this.is_oncreate = false;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(Tag, "pause", false);
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {

        return true;

    }


}
