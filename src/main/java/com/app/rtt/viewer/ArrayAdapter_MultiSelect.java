/*
 * Binds a list of Commons.DeviceInfo items to devices_row rows with a checkbox for each row.
 * getView writes the item's user, model and device name into the row, stores the hidden code and
 * sets the checkbox from isChecked. It also records that checked state under the row's position in
 * selected_devices and hides the radio button.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lib.logger.Logger;

import java.util.ArrayList;

public class ArrayAdapter_MultiSelect extends ArrayAdapter<Commons.DeviceInfo>{
        private ArrayList<Commons.DeviceInfo> items;
        private Context context;
        private int[] colors = new int[] { Color.parseColor("#F0F0F0"),
                Color.parseColor("#D2E4FC")};
        /**
         * Maps a row position to the checked state it had when that row was last drawn. Only
         * getView writes it, so positions that have never been displayed have no entry.
         */
        private SparseBooleanArray selected_devices = new SparseBooleanArray();

        public ArrayAdapter_MultiSelect(Context context, int textViewResourceId, ArrayList<Commons.DeviceInfo> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.context = context;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(R.layout.devices_row, null);
            }
            // A null item skips all filling, so a reused row keeps the previous item's text and
            // checkbox state.
            Commons.DeviceInfo o = items.get(position);
            if (o != null) {
                Logger.i("ArrayAdapter_MultiSelect", o.GetDeviceName() + " state - " + o.isChecked(), false);
                    TextView tvUsername = (TextView) v.findViewById(R.id.textview_username);
                    TextView tvModel = (TextView)v.findViewById(R.id.textview_model);
                    TextView tvDeviceName = (TextView)v.findViewById(R.id.textview_device_name);
                    TextView tvHideCode = (TextView)v.findViewById(R.id.textview_hide_code);
                    CheckBox chBox = (CheckBox)v.findViewById(R.id.chekbox_selected);
                        tvUsername.setText(o.GetUsername());
                        tvModel.setText(o.GetModel());
                        tvDeviceName.setText(o.GetDeviceName());
                        tvHideCode.setText(o.GetHideCode());
                    tvHideCode.setVisibility(View.GONE);
                    // The checkbox is reset from the model on every bind, so a reused row does not
                    // carry over another item's tick.
                    chBox.setChecked(o.isChecked());
                    // append is fastest for increasing keys but also handles any key order, so
                    // scrolling back overwrites the entry for an earlier position.
                    selected_devices.append(position, o.isChecked());

            }
            // The radio button is hidden here; the checkbox is left in whatever visibility the
            // layout gives it.
            RadioButton radio_selected = (RadioButton) v.findViewById(R.id.radio_selected);
            radio_selected.setVisibility(View.GONE);

            return v;
        }
    }
