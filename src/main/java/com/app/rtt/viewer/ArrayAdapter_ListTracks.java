/*
 * Turns a list of JSON objects into rows built from the shared devices_row layout. Each row shows
 * the object's dev_user, dev_model and dev_name strings, holds its code in a hidden text view, and
 * paints a colour swatch from its int color field. The checkbox and radio button in that layout
 * are hidden. Rows handed back by the list are reused, so any field this code does not set keeps
 * what the row last showed.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrayAdapter_ListTracks extends ArrayAdapter<JSONObject> {
        /**
         * This is the list given to the constructor, and getView reads from it by position.
         */
        private ArrayList<JSONObject> items;
        private Context context;
        private int[] colors = new int[] { Color.parseColor("#F0F0F0"),
                Color.parseColor("#D2E4FC")};

        public ArrayAdapter_ListTracks(Context context, int textViewResourceId, ArrayList<JSONObject> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.context = context;
        }


        /**
         * When convertView is null the row is inflated with no parent; otherwise the recycled row
         * is refilled. Text is only written when the object has at least one key, so an empty
         * object leaves a reused row showing the previous item's text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(R.layout.devices_row, null);
            }
            JSONObject o = new JSONObject();
            o = items.get(position);
            if (o != null && o.length()>0) {
                    TextView tvUsername = (TextView) v.findViewById(R.id.textview_username);
                    TextView tvModel = (TextView)v.findViewById(R.id.textview_model);
                    TextView tvDeviceName = (TextView)v.findViewById(R.id.textview_device_name);
                    TextView tvHideCode = (TextView)v.findViewById(R.id.textview_hide_code);
                // The getString calls run in order, so a missing key stops the sequence there:
                // fields set earlier show new values, later ones keep old text, and the error is
                // logged.
                try {
                    tvUsername.setText(o.getString("dev_user"));
                    tvModel.setText(o.getString("dev_model"));
                    tvDeviceName.setText(o.getString("dev_name"));
                    // The code is stored in the row but set to GONE, so it travels with the row
                    // without being displayed.
                    tvHideCode.setText(o.getString("code"));
                    tvHideCode.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Logger.e("", "", e, false);
                }

            }
            // The layout is shared with the multi-select adapter, so both selection controls are
            // hidden for this list.
            RadioButton radio = v.findViewById(R.id.radio_selected);
            CheckBox checkbox = v.findViewById(R.id.chekbox_selected);
            View v_color = v.findViewById(R.id.view_color);
            checkbox.setVisibility(View.GONE);
            radio.setVisibility(View.GONE);

            v_color.setVisibility(View.VISIBLE);
            // getInt accepts a number or a numeric string and uses it directly as the background
            // colour. If the key is missing, the error is logged and a reused row keeps its old
            // swatch.
            try {
                int color = o.getInt("color");
                v_color.setBackgroundColor(color);
            } catch (JSONException e) {
                Logger.e("", "", e, false);
            }

            return v;
        }

    }
