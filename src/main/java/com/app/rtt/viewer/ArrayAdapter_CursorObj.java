/*
 * Turns cursor rows into devices_row views by overriding getView, which reads columns stat_type,
 * stat_code and stat_name. bindView and newView are overridden empty, so getView does all the
 * binding. For type-2 rows it builds the model label from the device list JSON stored under
 * "pref_devices_list".
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

import org.json.JSONException;

public class ArrayAdapter_CursorObj extends SimpleCursorAdapter {
	private Cursor cur;
	private Context context;
	protected static final String Tag = "RTTViewer_CursorObj";

	public ArrayAdapter_CursorObj(Context context, int layout, Cursor c, String[] from, int[] to,int flags)
	{
		super(context, layout, c, from, to, flags);
		// Kept so getView can position the cursor given at construction before reading from it.
		cur = c;
		this.context = context;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.devices_row, null);
		}
		
		// обязательно!!!
		cur.moveToPosition(position);

		TextView username = v.findViewById(R.id.textview_username);
		username.setVisibility(View.GONE);


		String model_label = "";

		TextView model = v.findViewById(R.id.textview_model);

		// Type 1 gets a fixed label, and type 2 joins FindDeviceObject fields in the order 2, 1,
		// 0. Other types leave the label empty. A JSON error or a too-short result is logged and
		// also leaves it empty.
		int device_type = cur.getInt(cur.getColumnIndex("stat_type"));
		if(device_type == 1) {
			model_label = context.getString(R.string.objs_alldev_type);
		} else if(device_type == 2) {
			String stat_code = cur.getString(cur.getColumnIndex("stat_code"));
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			String dev_list_str = settings.getString("pref_devices_list", "");
			try {
				String[] dev_obj = Commons.FindDeviceObject(dev_list_str, stat_code);
				model_label = context.getString(R.string.objs_type_tracker) + " " + dev_obj[2] +", " + dev_obj[1] +"; " + dev_obj[0];
			} catch (JSONException e) {
				Logger.e(Tag, "", e, false);
			} catch (ArrayIndexOutOfBoundsException e) {
				Logger.e(Tag, "", e, false);
			}

		}
		model.setText(model_label);

		TextView device_name = v.findViewById(R.id.textview_device_name);
		device_name.setText(cur.getString(cur.getColumnIndex("stat_name")));

		TextView hide = v.findViewById(R.id.textview_hide_code);
		// Column 1 is read by position, not by name, so the cursor's column order matters here.
		hide.setText(cur.getString(1));
		hide.setVisibility(View.GONE);

		RadioButton radio_selected = v.findViewById(R.id.radio_selected);

		
		CheckBox chek_selected = v.findViewById(R.id.chekbox_selected);
		chek_selected.setVisibility(View.GONE);
		
		
		return v;
	}

	/**
	 * getView handles every row itself; this override does nothing.
	 */
	@Override
	public void bindView(View v, Context context, Cursor c) {
		
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		
		return null;
	}

}
