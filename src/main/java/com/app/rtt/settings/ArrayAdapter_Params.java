/*
 * Binds each row of table_header_params, read through a cursor, into an editable list item: a
 * numbered title with an enable checkbox, two more flag checkboxes, and a strip of equal-width
 * cells built from the row's JSON header_table_values array. getView moves the shared cursor to
 * the item position and stores that position in a ViewHolder carried as the tag of the clickable
 * views. Listeners read that tag to move the cursor back to the right row before reading
 * header_row. Edits go straight to the database through SQL_DataBaseWrapper.ExecuteQuery; row
 * inserts and deletes and cell changes then requery the cursor and call notifyDataSetChanged so
 * the list redraws. Cell labels are resolved through table_params_web, and tapping a cell opens
 * Activity_List_Params for a result.
 */
package com.app.rtt.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.app.rtt.viewer.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayAdapter_Params extends SimpleCursorAdapter {

    /**
     * Same cursor handed to the superclass; because every row shares it, each handler repositions
     * it with moveToPosition before reading a column.
     */
    private Cursor cur;
    /**
     * Must be an Activity: the menus read its window and cell taps call startActivityForResult on
     * it.
     */
    private Context context;

    public ArrayAdapter_Params(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.cur = c;
        this.context = context;
    }

    /**
     * Shared by the three option frames and the whole row view, each of which carries the row's
     * ViewHolder as its tag, which is how the menu learns which cursor row was pressed.
     */
    View.OnLongClickListener row_long_click = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            final int pos = holder.pos;

            // The cursor must sit on the pressed row before the dialog opens, because the menu
            // handlers later read header_row from it without moving it again.
            cur.moveToPosition(pos);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.custom_list_params, null, false);
            ListView lv = (ListView) layout.findViewById(android.R.id.list);
            Rect displayRectangle = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            // Back closes the dialog, but a touch outside it does not.
            final Dialog alert_dlg = new Dialog(context, android.R.style.Theme_Panel);
            alert_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            alert_dlg.setCancelable(true);
            alert_dlg.setCanceledOnTouchOutside(false);
            alert_dlg.setContentView(layout);

            // The order of these strings fixes the positions tested in onItemClick: 0 insert
            // before, 1 insert after, 2 remove, 3 close.
            ArrayList<String> list_virtual = new ArrayList<String>();

            list_virtual.add(context.getString(R.string.row_add_before));
            list_virtual.add(context.getString(R.string.row_add_after));
            list_virtual.add(context.getString(R.string.row_remove));
            list_virtual.add(context.getString(com.lgt.updater.R.string.close));

            lv.setAdapter(new ArrayAdapter<String>(layout.getContext(), R.layout.simple_list_text_row_white, list_virtual));
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {

                    if (position == 0) {
                        // добавить строку до
                        int cur_row = cur.getInt(cur.getColumnIndex("header_row"));

                        // Shifting every row with header_row >= cur_row (written as > cur_row - 1)
                        // opens a gap at the pressed row: with rows 1,2,3 and the press on 2, rows
                        // 2 and 3 become 3 and 4 and the new row takes 2.
                        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_row=header_row+1 WHERE header_row>" + (cur_row - 1));
                        // The new row starts enabled, with both other flags off and a data array
                        // holding one empty cell.
                        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_header_params (header_row, header_row_enable, header_row_show_in_hide, header_table_header, header_table_values) VALUES " +
                                "(" + (cur_row) + ", 1, 0, 0, '{\"data\":[{\"col\"=\"\"}]}');");
                        // Requery before notifyDataSetChanged so the list redraws from the updated
                        // table rather than the old result set.
                        cur.requery();
                        alert_dlg.dismiss();
                        notifyDataSetChanged();

                    }
                    else if (position == 1) {
                        // добавить строку после
                        int cur_row = cur.getInt(cur.getColumnIndex("header_row"));

                        // Only rows strictly after the pressed one move: with rows 1,2,3 and the
                        // press on 2, row 3 becomes 4 and the new row is inserted as 3.
                        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_row=header_row+1 WHERE header_row>" + cur_row);
                        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO table_header_params (header_row, header_row_enable, header_row_show_in_hide, header_table_header, header_table_values) VALUES " +
                                "(" + (cur_row + 1) + ", 1, 0, 0, '{\"data\":[{\"col\"=\"\"}]}');");
                        cur.requery();
                        alert_dlg.dismiss();
                        notifyDataSetChanged();
                    }
                    else if (position == 2) {
                        // Captured before the delete, since the requery that follows changes what
                        // the cursor's current row holds.
                        int cur_row = cur.getInt(cur.getColumnIndex("header_row"));

                        // удалить строку
                        SQL_DataBaseWrapper.ExecuteQuery("DELETE FROM table_header_params WHERE header_row=" + cur_row);
                        cur.requery();

                        // Closes the gap left by the delete: with rows 1,2,3,4 and row 2 removed,
                        // rows 3 and 4 become 2 and 3.
                        SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_row=header_row-1 WHERE header_row>" + cur_row);
                        cur.requery();

                        alert_dlg.dismiss();
                        notifyDataSetChanged();
                    } else if (position == 3) {
                        // закрыть
                        alert_dlg.dismiss();
                    }
                }
            });

            alert_dlg.show();

            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }
    };


    /**
     * One per row view. pos is rewritten on every bind, so tag-based listeners on a recycled view
     * act on the row it currently shows. table_params is the container that create_table_row
     * rebuilds.
     */
    static class ViewHolder {
        int pos;
        TableLayout table_params;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // Inflate and attach a holder only for a new view; a recycled view keeps its holder and
        // just gets a new pos below.
        if (vi == null) {
            vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.params_view_row, null);

            holder = new ViewHolder();

            holder.table_params = (TableLayout) vi.findViewById(R.id.layout_table_params_row);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The cursor position set here is also what get_array reads further down.
        cur.moveToPosition(position);
        holder.pos = position;

        // row enable
        LinearLayout row_enable_frame = (LinearLayout)vi.findViewById(R.id.row_enable);
        row_enable_frame.setTag(holder);
        TextView title_1 = (TextView)row_enable_frame.findViewById(android.R.id.title);
        // The title number comes from the list position plus one, not from header_row.
        title_1.setText(context.getString(R.string.param_row) + " " + String.valueOf(position + 1));
        title_1.setTypeface(null, Typeface.BOLD);
        title_1.setBackgroundResource(R.drawable.custom_layout_border3);
        title_1.setPadding(15,15,15,15);

        final CheckBox row_check = (CheckBox) row_enable_frame.findViewById(android.R.id.checkbox);
        if (cur.getInt(cur.getColumnIndex("header_row_enable")) == 1)
            row_check.setChecked(true);
        else row_check.setChecked(false);

        // The click flips the checkbox by hand and stores 1 only when it becomes checked: an
        // unchecked box turns checked and writes header_row_enable=1, a checked one turns off and
        // writes 0.
        row_enable_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int check = 0;
                if (row_check.isChecked()) {
                    row_check.setChecked(false);
                } else {
                    row_check.setChecked(true);
                    check = 1;
                }

                ViewHolder holder = (ViewHolder) view.getTag();
                int position = holder.pos;

                // Other binds may have moved the cursor since this view was bound, so it is moved
                // back to this row before header_row is read.
                cur.moveToPosition(position);
                SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_row_enable=" + check + " " +
                                                 "WHERE header_row=" + cur.getInt(cur.getColumnIndex("header_row")));
                cur.requery();
            }
        });

        // Each option frame also opens the row menu on long press; its tag holds the holder, which
        // row_long_click expects.
        row_enable_frame.setOnLongClickListener(row_long_click);

        // row header
        LinearLayout row_header_frame = (LinearLayout)vi.findViewById(R.id.row_header);
        row_header_frame.setTag(holder);
        TextView title_2 = (TextView)row_header_frame.findViewById(android.R.id.title);
        title_2.setText(context.getString(R.string.param_show_header));

        final CheckBox header_check = (CheckBox) row_header_frame.findViewById(android.R.id.checkbox);
        if (cur.getInt(cur.getColumnIndex("header_table_header")) == 1)
            header_check.setChecked(true);
        else header_check.setChecked(false);

        // Same toggle pattern as the enable box, writing header_table_header for this row.
        row_header_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            int check = 0;
            if (header_check.isChecked()) {
                header_check.setChecked(false);
            } else {
                header_check.setChecked(true);
                check = 1;
            }

            ViewHolder holder = (ViewHolder) view.getTag();
            int position = holder.pos;

            cur.moveToPosition(position);
            SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_table_header=" + check + " " +
                                              "WHERE header_row=" + cur.getInt(cur.getColumnIndex("header_row")));
            }
        });

        row_header_frame.setOnLongClickListener(row_long_click);

        // row show in hide
        LinearLayout row_show_frame = (LinearLayout)vi.findViewById(R.id.row_hide);
        row_show_frame.setTag(holder);
        TextView title_3 = (TextView)row_show_frame.findViewById(android.R.id.title);
        title_3.setText(context.getString(R.string.param_show_in_hide));

        final CheckBox show_hide_check = (CheckBox) row_show_frame.findViewById(android.R.id.checkbox);
        if (cur.getInt(cur.getColumnIndex("header_row_show_in_hide")) == 1)
            show_hide_check.setChecked(true);
        else show_hide_check.setChecked(false);

        // Same toggle pattern again, writing header_row_show_in_hide for this row.
        row_show_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int check = 0;
                if (show_hide_check.isChecked()) {
                    show_hide_check.setChecked(false);
                } else {
                    show_hide_check.setChecked(true);
                    check = 1;
                }

                ViewHolder holder = (ViewHolder) view.getTag();
                int position = holder.pos;

                cur.moveToPosition(position);
                SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_row_show_in_hide=" + check + " " +
                                                  "WHERE header_row=" + cur.getInt(cur.getColumnIndex("header_row")));
            }
        });

        row_show_frame.setOnLongClickListener(row_long_click);

        // The whole row view also opens the row menu; its tag is the same holder set when it was
        // inflated.
        vi.setOnLongClickListener(row_long_click);

        // Parsed from the cursor's current row, which is this position.
        JSONArray jval_arr = get_array();

        TextView count = (TextView) vi.findViewById(R.id.count);
        // Shows how many cells the row's data array holds.
        count.setText(String.valueOf(jval_arr.length()));

        create_table_row(holder, jval_arr);

        TextView btn_plus = (TextView)vi.findViewById(R.id.btn_plus);
        btn_plus.setTag(holder);
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();
                int pos = holder.pos;

                // A column past the end with mode 2 sends add_param into its append branch, so +
                // adds an empty cell at the end: with 3 cells, col is 4 and 4 >= 2 holds.
                add_param(pos, jval_arr.length() + 1, 2);
            }
        });

        TextView btn_minus = (TextView)vi.findViewById(R.id.btn_minus);
        btn_minus.setTag(holder);
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder holder = (ViewHolder) view.getTag();
                int pos = holder.pos;

                // Targets the last cell, index length - 1; delete_param leaves the array unchanged
                // when only one cell is left.
                delete_param(pos, jval_arr.length() - 1);
            }
        });

        return vi;
    }

    /**
     * Rebuilds the holder's table as one TableRow with one TextView per data element. Clearing it
     * first matters for recycled views, which would otherwise keep the previous row's cells.
     */
    private void create_table_row(final ViewHolder holder, JSONArray jval_arr) {
        holder.table_params.removeAllViews();

        TableRow tr = new TableRow(context);
        ViewGroup.LayoutParams params_tr = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tr.setLayoutParams(params_tr);
        // A weight sum equal to the cell count, with each cell at weight 1 and width 0, gives
        // equal widths: 4 cells each take a quarter.
        tr.setWeightSum(jval_arr.length());
        tr.setGravity(Gravity.CENTER);
        tr.setMinimumHeight(70);

        TableRow.LayoutParams params_tv = new TableRow.LayoutParams();
        params_tv.weight = 1.0f;
        params_tv.width = 0;
        params_tv.height = TableRow.LayoutParams.MATCH_PARENT;
        params_tv.rightMargin = 2;
        params_tv.leftMargin = 2;

        // One database handle serves every label lookup in the loop.
        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        for (int i=0; i<jval_arr.length(); i++) {
            JSONObject jval = null;
            try {
                jval = jval_arr.getJSONObject(i);
            } catch (JSONException e) {
                Logger.e("", "", e, false);
            }
            TextView tv = new TextView(context);
            tv.setTextSize(18);
            tv.setBackgroundResource(R.drawable.custom_layout_border3);
            tv.setMinimumHeight(70);
            tv.setClickable(true);
            // The tag holds the column index, which the click and long-click handlers use to
            // address this cell.
            tv.setTag(i);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                TextView tv = (TextView) view;
                cur.moveToPosition(holder.pos);

                // Passes the row's _id and the column index as a string; the result comes back to
                // the activity under request code 10006.
                Intent intent_lang = new Intent(context, Activity_List_Params.class);
                intent_lang.putExtra("id", cur.getInt(cur.getColumnIndex("_id")));
                intent_lang.putExtra("col", String.valueOf(tv.getTag()));
                ((Activity) context).startActivityForResult(intent_lang, 10006);
                }
            });

            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    cur.moveToPosition(holder.pos);
                    // Final so the menu handlers below still know the column after the dialog
                    // opens.
                    final int col = (int)v.getTag();

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.custom_list_params, null, false);
                    ListView lv = (ListView) layout.findViewById(android.R.id.list);
                    Rect displayRectangle = new Rect();
                    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                    final Dialog alert_dlg = new Dialog(context, android.R.style.Theme_Panel);
                    alert_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    alert_dlg.setCancelable(true);
                    alert_dlg.setCanceledOnTouchOutside(false);
                    alert_dlg.setContentView(layout);

                    ArrayList<String> list_virtual = new ArrayList<String>();

                    list_virtual.add(context.getString(R.string.param_add_left));
                    list_virtual.add(context.getString(R.string.param_add_right));
                    list_virtual.add(context.getString(R.string.param_remove));
                    list_virtual.add(context.getString(com.lgt.updater.R.string.close));

                    lv.setAdapter(new ArrayAdapter<String>(layout.getContext(), R.layout.simple_list_text_row_white, list_virtual));
                    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Mode 1 inserts an empty cell before col and mode 2 inserts one after
                            // it, as add_param defines.
                            if (position == 0) {
                                // добавить слева
                                add_param(holder.pos, col, 1);
                                alert_dlg.dismiss();

                            } else if (position == 1) {
                                // добавить справа
                                add_param(holder.pos, col, 2);
                                alert_dlg.dismiss();

                            } else if (position == 2) {
                                // удалить
                                delete_param(holder.pos, col);
                                alert_dlg.dismiss();

                            } else if (position == 3) {
                                alert_dlg.dismiss();
                            }
                        }
                    });

                    alert_dlg.show();

                    // Consumes the long press so the cell's click handler does not also open
                    // Activity_List_Params.
                    return true;
                }
            });

            // value stays empty when the element has no col key, and also when getJSONObject
            // failed and jval is null.
            String value = "";
            try {
                value = jval.getString("col");
            } catch (JSONException e) {
                Logger.e("", "", e, false);
            } catch (NullPointerException e) {
                Logger.e("", "", e, false);
            }

            // Non-empty values are codes looked up in table_params_web. The cell shows the
            // matching web_param_name, or the code itself when nothing matches. Single quotes are
            // doubled so the SQL literal stays valid.
            if (!value.equals("")) {
                String web_code = "SELECT web_param_name FROM table_params_web WHERE web_param_code='" + value.replace("'", "''") + "'";
                Cursor cr_source = SQL_DataBaseWrapper.GetRawValues(db, web_code);
                if (cr_source.moveToFirst())
                    tv.setText(cr_source.getString(cr_source.getColumnIndex("web_param_name")));
                else tv.setText(value);
                cr_source.close();
            }
            else tv.setText("press");

            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params_tv);
            // Cells are added in array order, so view index i matches column i and its tag.
            tr.addView(tv, i);
        }

        holder.table_params.setColumnShrinkable(0, true);
        holder.table_params.addView(tr, 0);
    }

    /**
     * Reads header_table_values from the cursor's current row and returns its data array, so
     * callers must position the cursor first. Returns null if the text does not parse as JSON or
     * has no data array.
     */
    private JSONArray get_array() {
        JSONArray jval_arr = null;

        String vars_code = cur.getString(cur.getColumnIndex("header_table_values"));

        JSONObject jObject = null;
        try {
            jObject = new JSONObject(vars_code);
            jval_arr = jObject.getJSONArray("data");
        } catch (JSONException e) {
            Logger.e("", "", e, false);
        }

        return jval_arr;
    }

    private void delete_param(int row_pos, int col) {
        cur.moveToPosition(row_pos);

        JSONArray jval_arr = get_array();

        // удаление параметра
        if ((jval_arr.length() - 1) >= 1) {
            // Copies every element except index col: [a,b,c] with col 1 gives [a,c].
            JSONArray array = new JSONArray();
            for (int i = 0; i < jval_arr.length(); i++) {
                if (i != col) {
                    try {
                        array.put(jval_arr.get(i));
                    } catch (JSONException ex) {
                    }
                }
            }

            // Wraps the array back in the data object and doubles single quotes for the SQL
            // literal; the row is matched by its header_row.
            String json = "{\"data\":" + array.toString() + "}";
            SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_table_values='" + json.replace("'", "''") + "' " +
                                              "WHERE header_row=" + cur.getInt(cur.getColumnIndex("header_row")));

            cur.requery();
            notifyDataSetChanged();
        }
    }

    /**
     * is_before_after 1 inserts an empty cell before col and 2 inserts one after it. The result is
     * written back to this row's header_table_values, and the list then redraws.
     */
    private void add_param(int row_pos, int col, int is_before_after) {
        cur.moveToPosition(row_pos);

        JSONArray jval_arr = get_array();

        JSONArray array_add = null;
        try {
            array_add = new JSONArray();

            // Append shortcut for mode 2 at or beyond the last index: [a,b,c] with col 2, or with
            // the + button's col 4, gives [a,b,c,new].
            if ((col >= (jval_arr.length() - 1)) && (is_before_after == 2)) {
                jval_arr.put(new JSONObject("{\"col\":\"\"}"));
            } else {
                // Otherwise every element is copied and the empty cell goes next to col: [a,b,c]
                // with col 1 gives [a,new,b,c] in mode 1 and [a,b,new,c] in mode 2.
                for (int i = 0; i < jval_arr.length(); i++) {
                    if (i == col) {
                        if (is_before_after == 1) {
                            array_add.put(new JSONObject("{\"col\":\"\"}"));
                            array_add.put(jval_arr.get(i));
                        } else if (is_before_after == 2) {
                            array_add.put(jval_arr.get(i));
                            array_add.put(new JSONObject("{\"col\":\"\"}"));
                        }
                    } else {
                        try {
                            array_add.put(jval_arr.get(i));
                        } catch (JSONException ex) {
                        }
                    }
                }
                // The rebuilt array replaces the original, so the write below serialises jval_arr
                // in both branches.
                jval_arr = array_add;
            }

            String json = "{\"data\":" + jval_arr.toString() + "}";
            SQL_DataBaseWrapper.ExecuteQuery("UPDATE table_header_params SET header_table_values='" + json.replace("'", "''") + "' " +
                                             "WHERE header_row=" + cur.getInt(cur.getColumnIndex("header_row")));

            cur.requery();
            notifyDataSetChanged();

        } catch (JSONException e) {
            Logger.e("", "", e, false);
        }
    }

}
