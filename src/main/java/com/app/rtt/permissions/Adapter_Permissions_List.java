/*
 * Draws the permission rows of the list it is given, each with its title, summary and a checkbox
 * for the granted state. Row views are inflated when convertView is null and reused otherwise, and
 * the summary height is fixed by the screen size class. UpdateData writes a row back into the
 * shared list, and the caller then notifies the adapter to redraw.
 */
package com.app.rtt.permissions;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.rtt.viewer.R;

import java.util.ArrayList;

// Мой собственный класс для реализации вывода списка
public class Adapter_Permissions_List extends ArrayAdapter<Activity_Permissions_List.permission_info> {

    /**
     * The same list instance passed to ArrayAdapter, so getItem and items.get see the same rows.
     */
    private ArrayList<Activity_Permissions_List.permission_info> items;
    private Context context;

    public Adapter_Permissions_List(Context context, int textViewResourceId,
                                    ArrayList<Activity_Permissions_List.permission_info> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A reused view skips inflation; the fields below are set again so no text or check state
        // from the previous row remains, except when the item is null.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.checked_list_row_hint, null);
        }

        Activity_Permissions_List.permission_info item = items.get(position);

        if (item != null) {

            TextView my_title = v.findViewById(R.id.permission_title);
            my_title.setText(item.get_title());

            TextView my_summary = v.findViewById(R.id.permission_summary);
            my_summary.setText(item.get_summary());

            // Высоту summary задаем вручную в зависимости от размера экрана
            if((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL){

                // Normal, large and xlarge screens get 140 px and small gets 80 px; an undefined
                // size class keeps the height from the layout.
                my_summary.setHeight(140);
                my_summary.setMinimumHeight(140);
            }else if((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL){

                my_summary.setHeight(80);
                my_summary.setMinimumHeight(80);
            }else if((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE){

                my_summary.setHeight(140);
                my_summary.setMinimumHeight(140);
            }else if((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE){

                my_summary.setHeight(140);
                my_summary.setMinimumHeight(140);
            }

            CheckBox my_checked_box = v.findViewById(R.id.permission_checkbox);
            my_checked_box.setChecked(item.get_checked());
        }

        return v;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list and does not notify
     * observers itself.
     */
    public void UpdateData(int old_position, Activity_Permissions_List.permission_info new_data) {
        items.set(old_position, new_data);
    }
}
