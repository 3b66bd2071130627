/*
 * Shows two swipeable help pages, each an icon above a line of text. PagesAdapter builds them in
 * code from the PAGES table and puts them in the inflated pager. The close button only forwards to
 * the listener given by setOnCloseListener; removing the fragment is left to that listener. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.app.rtt.viewer;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.app.rtt.viewer.databinding.PaintHelpLayoutBinding;

// Help shown the first time a geozone is drawn: pages explaining the drawing mode and the map mode (the
// button that switches between them). "Close" calls the OnCloseListener.
public class PaintHelpFragment extends Fragment
{
	public interface OnCloseListener
	{
		void OnClose();
	}

	// Icon and text of each page: the button icon shown in that mode and what the mode does.
	private static final int[][] PAGES = {
			{R.drawable.ic_map, R.string.zone_paint_mode},
			{R.drawable.ic_zone_area, R.string.zone_map_mode},
	};

	private PaintHelpLayoutBinding binding;
	/**
	 * Held only in this field, so it must be set again on a fragment the system recreates.
	 */
	private OnCloseListener onCloseListener;

	public PaintHelpFragment()
	{
	}

	public void setOnCloseListener(OnCloseListener listener)
	{
		this.onCloseListener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Not attached here, because the fragment manager adds the returned root itself.
		binding = PaintHelpLayoutBinding.inflate(inflater, container, false);
		binding.pager.setAdapter(new PagesAdapter());
		binding.closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a listener the button does nothing.
				if (onCloseListener != null) onCloseListener.OnClose();
			}
		});
		return binding.getRoot();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropping the binding keeps the destroyed view tree from being held while the fragment
		// lives on.
		binding = null;
	}

	private class PagesAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
		{
			// The page view itself is the key returned by instantiateItem, so identity is enough.
			return view == object;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position)
		{
			// Sizes are given in dp and converted to pixels: 16 dp at density 2 gives 32 px of
			// padding.
			float density = container.getResources().getDisplayMetrics().density;
			LinearLayout page = new LinearLayout(container.getContext());
			page.setOrientation(LinearLayout.VERTICAL);
			page.setGravity(Gravity.CENTER);
			int pad = Math.round(16 * density);
			page.setPadding(pad, pad, pad, pad);

			ImageView image = new ImageView(container.getContext());
			image.setImageResource(PAGES[position][0]);
			int size = Math.round(64 * density);
			page.addView(image, new LinearLayout.LayoutParams(size, size));

			TextView text = new TextView(container.getContext());
			text.setText(PAGES[position][1]);
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setPadding(0, pad, 0, 0);
			page.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The pager expects the page to be added to the container before it is returned.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
		{
			// Undoes the addView in instantiateItem when the pager drops a page.
			container.removeView((View) object);
		}
	}
}
