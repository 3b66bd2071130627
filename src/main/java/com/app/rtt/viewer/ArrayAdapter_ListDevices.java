/*
 * Shows a list of Commons.DeviceInfo in devices_row views, with a radio button checked only on the
 * row at selectedIndex. setSelectedIndex only stores the index, so the caller must refresh the
 * list for the change to show.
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

import java.util.ArrayList;

public class ArrayAdapter_ListDevices extends ArrayAdapter<Commons.DeviceInfo> {
	private ArrayList<Commons.DeviceInfo> items;
	private Context context;
	private int[] colors = new int[] { 
		Color.parseColor("#F0F0F0"), Color.parseColor("#D2E4FC") 
	};

	/**
	 * -1 means no row is selected, so every radio button is unchecked.
	 */
	private int selectedIndex = -1;

	public ArrayAdapter_ListDevices(Context context, int textViewResourceId, ArrayList<Commons.DeviceInfo> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.devices_row, null);
		}
		Commons.DeviceInfo dev = items.get(position);
		if (dev != null) {
			// заполняем его значениями
			TextView username = (TextView) v.findViewById(R.id.textview_username);
			username.setText(dev.GetUsername());
			
			TextView model = (TextView) v.findViewById(R.id.textview_model);
			model.setText(dev.GetModel());
			
			TextView device_name = (TextView) v.findViewById(R.id.textview_device_name);
			device_name.setText(dev.GetDeviceName());
			
			
			TextView hide = (TextView) v.findViewById(R.id.textview_hide_code);
			hide.setText(dev.GetHideCode());
			hide.setVisibility(View.GONE);
		}
		

		RadioButton radio_selected = (RadioButton) v.findViewById(R.id.radio_selected);

		CheckBox chek_selected = (CheckBox) v.findViewById(R.id.chekbox_selected);
		chek_selected.setVisibility(View.GONE);
		
		// The checked state is set on every call, since a recycled view would otherwise keep the
		// previous row's state.
		if(selectedIndex == position) {
			radio_selected.setChecked(true);
		} else {
			radio_selected.setChecked(false);
		}
		
		return v;
	}
	
	/**
	 * Any int is accepted; a value outside the list's range leaves every radio button unchecked.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
