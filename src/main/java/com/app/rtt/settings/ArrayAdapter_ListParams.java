/*
 * Shows cursor rows in a list, inflating each row from a fixed layout and filling its views
 * through SimpleCursorAdapter's column-to-view binding.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.app.rtt.viewer.R;

public class ArrayAdapter_ListParams extends SimpleCursorAdapter
{
	private Context context;
	private Cursor cur;
	
	public ArrayAdapter_ListParams(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		
		cur = c;
		this.context = context;
	}
	
	/**
	 * A recycled row keeps its inflated layout and tag, while a new row is inflated without a
	 * parent and tagged with a fresh holder.
	 */
	public View getView(final int pos, View inView, ViewGroup parent)
	{
		ArrayAdapter_Params.ViewHolder holder;
		if(inView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inView = inflater.inflate(R.layout.simple_list_text_row_white, null);
			holder = new ArrayAdapter_Params.ViewHolder();
			inView.setTag(holder);
		}
		else
			holder = (ArrayAdapter_Params.ViewHolder) inView.getTag();
		// Moving the stored cursor to pos first makes bindView read this row's columns into the
		// views listed in the constructor's to ids.
		cur.moveToPosition(pos);
		bindView(inView, context, cur);
		return inView;
	}
}
