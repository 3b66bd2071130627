/*
 * Lists the rows of table_header_params, ordered by header_row, through ArrayAdapter_Params; each
 * row keeps its column entries as JSON in header_table_values. When the table is empty, tapping
 * the empty-view text inserts a default row and refreshes the list. Results returned with code
 * 10006, as Activity_List_Params sends them, carry a row id, a column index and a parameter code.
 * onActivityResult writes that code into the matching element of the row's data array and saves
 * the rebuilt JSON.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.rtt.viewer.Commons;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.logger.Logger;
import com.lib.logger.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Params extends ListActivity {
    

    private final static String Tag = "MD_Activity_Params";

    private AppCompatDelegate mDelegate;

    private boolean is_oncreate = false;

    private void setSupportActionBar(Toolbar t) {
        getDelegate().setSupportActionBar(t);
    }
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
        getLayoutInflater().inflate(com.lgt.updater.R.layout.app_bar, (ViewGroup) findViewById(android.R.id.content), true);
        Toolbar toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View v) -> Activity_Params.this.finish());

        final int dipF_2dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        final int dipF_2dp_b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) getResources().getDimension(com.app.rtt.viewer.R.dimen.app_toolbar_dimen), getResources().getDisplayMetrics());

        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }
        // Top padding equal to the action bar height keeps the first row from sitting under the
        // app bar inflated over the content root.
        getListView().setPadding(dipF_2dp, actionBarHeight, dipF_2dp, dipF_2dp_b);

        is_oncreate = true;
       
        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        String[] cols = {"_id", "header_row", "header_row_enable", "header_table_header", "header_table_values"};
        int[] layouts = {};

        Cursor cur = SQL_DataBaseWrapper.GetRawValues(db, "SELECT * FROM table_header_params ORDER BY header_row");
        // The activity manages this cursor; the empty-view handler below requeries this same
        // instance.
        startManagingCursor(cur);


        ArrayAdapter_Params adapter = new ArrayAdapter_Params(
                this,
                com.app.rtt.viewer.R.layout.params_view_row,  
                cur,
                cols,
                layouts
        );
        // ListActivity shows the android.R.id.empty view while the adapter has no rows, so this
        // text only appears for an empty table.
        TextView emptyText = (TextView) findViewById(android.R.id.empty);
        emptyText.setText(getString(com.app.rtt.viewer.R.string.row_add_new));
        emptyText.setTextSize(22);
        emptyText.setClickable(true);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row starts at header_row 1, enabled and shown, with a data array holding
                // one element whose col is empty.
                SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_header_params (header_row, header_row_enable, header_row_show_in_hide, header_table_header, header_table_values) VALUES (1, 1, 1, 0, '{\"data\":[{\"col\"=\"\"}]}');");
                // requery reloads the cursor in place, so the adapter sees the inserted row
                // without being rebuilt.
                cur.requery();
                adapter.notifyDataSetChanged();
            }
        });

        ListView list = getListView();
        list.setAdapter(adapter);

        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        Logger.i(Tag, "onActivityResult", false);

        // Only results with code 10006 are handled; they bring the row id, a column index as a
        // string, and the picked code and name.
        if( resultCode == 10006 ){
            int id = d.getIntExtra("id", 0);
            String col = d.getStringExtra("col");
            String code = d.getStringExtra("code");
            d.getStringExtra("name");


            SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
            // Loads the stored JSON of the row the picker was opened for, selected by the id
            // returned in the result.
            Cursor cursor = SQL_DataBaseWrapper.GetRawValues(db, "SELECT header_table_values FROM table_header_params WHERE _id="+id);
            cursor.moveToFirst();
            String value = cursor.getString(cursor.getColumnIndex("header_table_values"));


            JSONObject obj = null;
            JSONArray arr = null;
            // A value that is not a JSON object holding a data array leaves obj or arr null, and
            // the update is skipped.
            try {
                obj = new JSONObject(value);
                arr = obj.getJSONArray("data");
            } catch (JSONException e) {
                Logger.e("", "", e, false);
            }

            if(obj != null && arr != null) {
                try {
                    // col is a zero-based index; for example, col "1" edits the second element,
                    // overwriting its col key with the picked code and keeping its other keys. A
                    // non-numeric col throws NumberFormatException and an index past the end
                    // throws JSONException. Both are logged and nothing is written.
                    JSONObject ard = arr.getJSONObject(Integer.valueOf(col));
                    ard.put("col", code);
                    arr.put(Integer.valueOf(col), ard);
                    // Only the data array is written back; any other top-level keys of the stored
                    // object are not carried over.
                    value = "{\"data\":"+arr.toString()+"}";
                    
                    // escape quotes for the SQL string literal
                    SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_table_values='"+value.replace("'", "''")+"' WHERE _id="+id);
                } catch (NumberFormatException e) {
                    Logger.e("", "", e, false);
                } catch (JSONException e) {
                    Logger.e("", "", e, false);
                }
            }
            // Releases the database opened at the start of this handler.
            SQL_DataBaseManager.getInstance().closeDatabase();
        }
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
