/*
 * Hosts the app's settings screens in one activity. It applies the locale while the context is
 * attached and sets up a toolbar with a back arrow. On a fresh start it loads the main settings
 * fragment into the settings container as a back-stack entry. Nested preference screens open
 * through onPreferenceStartFragment, each replacing the container and adding another entry, so the
 * toolbar arrow and the back key both pop one screen before the activity closes.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.logger.Logger;

public class Activity_Settings extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    
    private static final String Tag = "SettingsActivity";
    private SharedPreferences preferences;
    private Toolbar toolbar;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        // Runs after the locale-wrapped base context is attached, so code and resources from
        // installed on-demand modules are reachable from this activity.
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);

        setContentView(R.layout.settings_activity);

        // The toolbar id and arrow drawable come from the com.lgt.updater resource class, not this
        // app's R.
        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main fragment is itself on the back stack, so popping it leaves a count of 0
                // and an empty container. With only the main screen, the pop succeeds, the count
                // drops to 0, and the activity finishes. With one nested screen, the count drops
                // to 1 and the activity stays.
                if(!Activity_Settings.this.getSupportFragmentManager().popBackStackImmediate() || Activity_Settings.this.getSupportFragmentManager().getBackStackEntryCount() == 0)  {
                    Activity_Settings.this.finish();
                }
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // After recreation the fragment manager restores the fragments and back stack, so loading
        // again would stack a second main screen.
        if (savedInstanceState == null) {
            startLoadActivity();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void startLoadActivity() {
        Fragment mSettings = new MainSettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, mSettings).addToBackStack(null).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putCharSequence(Tag, getTitle());
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar arrow, but result code 10001 is set before the default back
        // handling closes the activity.
        if(!getSupportFragmentManager().popBackStackImmediate() || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Activity_Settings.this.setResult(10001, new Intent());
            Logger.v(Tag, "return super.onKeyDown(keyCode, event)", false);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), pref.getFragment());
        fragment.setArguments(args);
        // Lets the opened screen refer back to the screen that launched it.
        fragment.setTargetFragment(caller, 0);
        // Replace the existing Fragment with the new Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, fragment).addToBackStack(null).commit();
        setTitle(pref.getTitle());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume.
        toolbar.setTitle(R.string.nav_params_settings);
    }
}
