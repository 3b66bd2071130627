/*
 * Shows the app's update settings screen and runs its two actions. onCreate loads the update_po
 * preferences, lays a toolbar over the content view and pads the list so rows start below it. It
 * then wires one click to start a CheckVersionTask and another to open Activity_VersionsList. The
 * shared-preference flag "update_activity" stays true while the screen is resumed and becomes
 * false on pause. onCreate writes the flag first, and is_oncreate stops the first onResume from
 * writing it again.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lgt.updater.CheckVersionTask;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import com.lib.logger.R;

public class Activity_Settings_UpdatePO extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
    private static final String Tag = "MD_Activity_Settings_Update";
    /**
     * Set true at the end of onCreate's flag write and cleared by the next onResume, so that
     * onResume skips a second identical write right after creation.
     */
    private boolean is_oncreate = false;

    private SharedPreferences settings;
    /**
     * Created in onCreate; onResume and onPause reuse it, so both depend on onCreate having run
     * first.
     */
    private SharedPreferences.Editor settings_editor;

    private void setSupportActionBar (Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    private AppCompatDelegate mDelegate;
    /**
     * PreferenceActivity is not an AppCompatActivity, so a delegate is created lazily, once per
     * activity, only to host the Toolbar as the action bar.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the app locale before super stores it; SplitCompat is
        // installed afterwards so this activity can reach code and resources from downloaded split
        // modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);

        setTitle(getString(R.string.app_name));

        addPreferencesFromResource(com.app.rtt.viewer.R.xml.update_po);

        // Inflating into android.R.id.content adds the bar as an extra child over the preference
        // list, not in place of it, which is why the list gets top padding below.
        getLayoutInflater().inflate(com.lgt.updater.R.layout.app_bar, (ViewGroup) findViewById(android.R.id.content));

        Toolbar toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon (com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        int padding_2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        // Fallback top padding, used only if the theme defines no actionBarSize.
        int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int)getResources().getDimension(com.app.rtt.viewer.R.dimen.app_toolbar_dimen),
                getResources().getDisplayMetrics());

        int actionBarHeight = dimen;
        TypedValue tv = new TypedValue();

        // When the theme resolves actionBarSize, its complex value becomes pixels; for example
        // 56dp at density 2.0 gives 112 px.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        ListView list = getListView();
        // Top padding equals the bar height so the first preference is not hidden under the
        // overlaid toolbar.
        list.setPadding(padding, actionBarHeight, padding, padding_2);

        is_oncreate = true;

        settings = PreferenceManager.getDefaultSharedPreferences(this);

        // commit writes synchronously, so the flag is stored before onCreate returns.
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        settings_editor.putBoolean("update_activity", true);
        settings_editor.commit();

        Preference pref_check_update = findPreference("pref_check_update");
        // If the XML lacks this key, findPreference returns null and the call throws; the
        // exception is logged and the rest of onCreate still runs.
        try {
            pref_check_update.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick (Preference pref)
                {
                    String app_type = "";
                    boolean beta_updates;
                    // An empty platform gives "md" without beta updates. A non-empty platform that
                    // does not equal the main domain gives "hmd" with beta updates. A platform
                    // equal to the main domain gives "md" without beta.
                    if (!WebApi.getMonitoringPlatform(Activity_Settings_UpdatePO.this, "").equals(""))
                    {
                        if (!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Settings_UpdatePO.this, "")))
                        {
                            app_type = "hmd";
                            beta_updates = true;
                        }
                        else
                        {
                            app_type = "md";
                            beta_updates = false;
                        }
                    } else {
                        app_type = "md";
                        beta_updates = false;
                    }
                    int version_code = CustomTools.get_version_code(Activity_Settings_UpdatePO.this);
                    String app_name = settings.getString("pref_app_folder", "");
                    boolean is_start_app = settings.getBoolean("pref_update_notification", false);

                    // The task receives the installed version code, the beta flag, the folder name
                    // from "pref_app_folder" and the "pref_update_notification" flag; app_type is
                    // passed to execute. Returning true marks the click as handled.
                    CheckVersionTask task = new CheckVersionTask (getApplicationContext(), version_code,
                            0, beta_updates, app_name, is_start_app, 1);
                    task.execute(app_type);

                    return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e (Tag, "", e, false);
        }

        Preference pref_changes_list = findPreference("pref_changes_list");
        try {
            pref_changes_list.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick (Preference pref)
                {
                    Intent activity_version_list = new Intent(Activity_Settings_UpdatePO.this, Activity_VersionsList.class);
                    Activity_Settings_UpdatePO.this.startActivity(activity_version_list);

                    return true;
                }
            });
        } catch (NullPointerException e) {
            Logger.e (Tag, "", e, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Logger.i(Tag, "resume", false);

        // Skipped only for the resume that directly follows onCreate; every later resume sets the
        // flag back to true.
        if (!is_oncreate)
        {
            settings_editor.putBoolean("update_activity", true);
            settings_editor.commit();
        }
        else
            is_oncreate = false;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Logger.i(Tag, "pause", false);

        // Cleared on every pause, so the flag is true only while this screen is resumed.
        settings_editor.putBoolean("update_activity", false);
        settings_editor.commit();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        return true;
    }
}
