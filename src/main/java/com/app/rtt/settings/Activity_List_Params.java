/*
 * Shows the rows of table_params_web as a single-choice list. The tapped row's web_param_code and
 * web_param_name go back to the caller with result code 10006. The id and col extras from the
 * launching intent are echoed back unchanged, so the caller can tell which record and column the
 * choice belongs to. ListActivity is not an AppCompat activity, so a lazily created
 * AppCompatDelegate hosts the toolbar. The list is padded at the top by the action bar height so
 * rows start below the app bar.
 */
package com.app.rtt.settings;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.app.rtt.viewer.Commons;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.logger.Logger;
import com.lib.logger.R;

public class Activity_List_Params extends ListActivity {


    private final static String Tag = "MD_Activity_List_Params";

    private int id;

    /**
     * Stays empty if the intent carries no extras.
     */
    private String col = "";

    private AppCompatDelegate mDelegate;

    private boolean is_oncreate = false;

    private void setSupportActionBar(Toolbar t) {
        getDelegate().setSupportActionBar(t);
    }
    /**
     * Created on first use and then reused, so the toolbar stays attached to a single delegate.
     */
    private AppCompatDelegate getDelegate() {
        if(mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changing Language on Fly
        Commons.initLocale(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Commons.initLocale(this);
        
        setTitle(getString(R.string.app_name));
        setContentView(com.app.rtt.viewer.R.layout.custom_list_params);
        // The app bar is inflated on top of the content root, so it overlays the list instead of
        // pushing it down; the padding set below makes up for that.
        getLayoutInflater().inflate(com.lgt.updater.R.layout.app_bar, (ViewGroup) findViewById(android.R.id.content), true);
        Toolbar toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View v) -> Activity_List_Params.this.finish());


        final int dipF_2dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        final int dipF_2dp_b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        // Fallback height taken from the app dimension, replaced below whenever the theme defines
        // actionBarSize.
        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) getResources().getDimension(com.app.rtt.viewer.R.dimen.app_toolbar_dimen), getResources().getDisplayMetrics());

        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        getListView().setPadding(dipF_2dp, actionBarHeight, dipF_2dp, dipF_2dp_b);


        is_oncreate = true;

        // With no extras, b stays null and each read below throws NullPointerException. The
        // exception is logged, leaving id at 0 and col at its empty default.
        Bundle b = null;
        try {
            b = getIntent().getExtras();
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }
        try {
            id = b.getInt("id");
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        try {
            col = b.getString("col");
        } catch (NullPointerException e) {
            Logger.e(Tag, "", e, false);
        }

        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        String[] cols = {"_id", "web_param_name", "web_param_code"};
        int[] layouts = {android.R.id.text1, android.R.id.text1};
        String sel = "";

        Cursor cur = SQL_DataBaseWrapper.GetValues(db,  cols, sel, "table_params_web");
        // The activity takes over the cursor's lifecycle, so it is deactivated, requeried and
        // finally closed along with the activity.
        startManagingCursor(cur);


        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                com.app.rtt.viewer.R.layout.simple_list_text_row_white,
                cur,
                cols,
                layouts,
                0
        );
        ListView list = getListView();
        list.setAdapter(adapter);

        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a cursor adapter, the item is the adapter's cursor moved to the clicked
                // row, so both columns are read from it straight away.
                Cursor row = (Cursor) parent.getItemAtPosition(position);

                Intent i = new Intent();
                // The qualified field is needed because the listener's id parameter, the row id,
                // shadows it.
                i.putExtra("id", Activity_List_Params.this.id);
                i.putExtra("col", Activity_List_Params.this.col);
                i.putExtra("code", row.getString(row.getColumnIndex("web_param_code")));
                i.putExtra("name", row.getString(row.getColumnIndex("web_param_name")));
                // 10006 is the code Activity_Params checks in onActivityResult before reading
                // these extras.
                setResult(10006, i);
                finish();
            }
        });
    }
    @Override
    protected void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
 
    }
    @Override
    protected void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);
        
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.i(Tag, "resume", false);

        // is_oncreate is true only between onCreate and the first onResume.
        if(is_oncreate) {
            is_oncreate = false;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Logger.i(Tag, "pause", false);
    }
}
