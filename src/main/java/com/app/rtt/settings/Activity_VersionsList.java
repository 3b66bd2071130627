/*
 * Lists version strings from Constants.versions beneath the same overlaid toolbar used on the
 * update settings screen. Tapping a row builds a resource name from that version, loads its text
 * and shows it in a ChangesDlg. The app locale is applied when the base context is attached, again
 * in onCreate, and again on configuration changes so that titles and loaded texts follow it.
 */
package com.app.rtt.settings;

import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.Constants;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lgt.updater.ChangesDlg;
import com.lib.customtools.CustomTools;
import com.lib.logger.R;

import java.util.ArrayList;

public class Activity_VersionsList extends ListActivity
{
    private static final String Tag = "MD_Vesions_List";

    private void setSupportActionBar (Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    private AppCompatDelegate mDelegate;
    /**
     * Created lazily, once per activity; ListActivity has no AppCompat support of its own, so this
     * delegate only hosts the Toolbar.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Same order as the update screen: the locale-wrapped context is attached first, then
        // SplitCompat makes split-module code and resources reachable.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    @Override
    public void onConfigurationChanged  (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Commons.initLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);

        setTitle(getString(R.string.app_name));
        // The list layout must be set before the bar is inflated into android.R.id.content, so the
        // bar is added on top of the list.
        setContentView (com.app.rtt.viewer.R.layout.custom_list_params);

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
        int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int)getResources().getDimension(com.app.rtt.viewer.R.dimen.app_toolbar_dimen),
                getResources().getDisplayMetrics());

        int actionBarHeight = dimen;
        TypedValue tv = new TypedValue();

        // Top padding comes from the theme's actionBarSize when it exists, otherwise from the
        // dimen fallback, so rows clear the toolbar.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        ListView list = getListView();
        list.setPadding(padding, actionBarHeight, padding, padding_2);

        ArrayList<String> versions = new ArrayList<String>();
        for (String ver : Constants.versions)
            versions.add(ver);

        // The adapter reads Constants.versions directly, one row per entry in array order, each
        // drawn with the simple_list_text_row_white layout.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<> (this,
                com.app.rtt.viewer.R.layout.simple_list_text_row_white, Constants.versions);

        list = getListView();

        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A near-white cache colour hint is used by ListView when it draws rows during scrolling.
        list.setCacheColorHint(Color.rgb(250, 250, 250));

        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter holds Strings, so the item at the tapped position is that row's
                // version text.
                String version = (String) parent.getItemAtPosition(position);

                // Dots become underscores to form a resource-style name; for example "2.5.1"
                // becomes "2_5_1" and the lookup name becomes "ver_2_5_1".
                String version_key = version.replace(".", "_");

                String changes = CustomTools.get_string(Activity_VersionsList.this, "ver_" + version_key);

                // The dialog shows the tapped version as its heading and the looked-up text as its
                // body, using the white changes layout.
                ChangesDlg.create_changes_dlg(Activity_VersionsList.this,
                        Activity_VersionsList.this,
                        com.lgt.updater.R.layout.changes_dlg_white,
                        1,
                        version,
                        changes);
            }
        });
    }

    /**
     * Both state callbacks only delegate to the framework; this screen keeps no state of its own
     * to save.
     */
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
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
