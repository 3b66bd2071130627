/*
 * Lets the user pick a line colour and a line width, plus a point-marker colour for tracks, and
 * stores them in the default shared preferences. onCreate picks the mode from the intent and loads
 * start values from the saved instance state or from the preferences. Every picker or bar change
 * then goes to showSample. The preferences change only when Save is pressed.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.ColorParamsLayoutBinding;
import com.google.android.play.core.splitcompat.SplitCompat;

// Colour and width of the lines drawn on the map, opened from the settings with the intent extra "code":
// "view" = tracks (prefs track_color, track_width and point_color, the colour of the track point markers),
// "path" = the route to a tracker (prefs path_color, path_width).
public class Activity_Color extends AppCompatActivity
{
	// Positions of the point colour bar: six colour ramps of 256 steps.
	public static final int POINT_COLOR_MAX = 6 * 256 - 1;
	// Default position of the point colour bar (red).
	public static final int DEFAULT_POINT_COLOR = 1028;

	/**
	 * Used when a preference is missing and by the reset button.
	 */
	private static final int DEFAULT_TRACK_COLOR = Color.BLUE;
	private static final int DEFAULT_TRACK_WIDTH = 10;
	private static final int DEFAULT_PATH_COLOR = Color.rgb(10, 153, 255);
	private static final int DEFAULT_PATH_WIDTH = 4;
	/**
	 * Top of the width bar; the listener and the save step keep the bottom at 1.
	 */
	private static final int MAX_WIDTH = 30;

	private ColorParamsLayoutBinding binding;
	private SharedPreferences settings;
	private boolean pathMode;

	// The colour of a position of the point colour bar (pref point_color): green, cyan, blue, magenta, red (1024),
	// yellow and back to green.
	public static int getPointColor(int value)
	{
		// Folds any int into 0..1535. Example: 1028 gives band 4 with f = 4, rgb(255, 4, 0). -1
		// becomes 1535, band 5 with f = 255, rgb(0, 255, 0). 1536 wraps to 0, also green.
		int v = value % (POINT_COLOR_MAX + 1);
		if (v < 0) v += POINT_COLOR_MAX + 1;
		int f = v % 256;
		switch (v / 256)
		{
			case 0: return Color.rgb(0, 255, f);          // green -> cyan
			case 1: return Color.rgb(0, 255 - f, 255);    // cyan -> blue
			case 2: return Color.rgb(f, 0, 255);          // blue -> magenta
			case 3: return Color.rgb(255, 0, 255 - f);    // magenta -> red
			case 4: return Color.rgb(255, f, 0);          // red -> yellow
			default: return Color.rgb(255 - f, 255, 0);   // yellow -> green
		}
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// The base context is wrapped with the app locale before the activity uses it. SplitCompat
		// then makes content of installed on-demand modules reachable from this activity.
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
		SplitCompat.installActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		setTitle(getString(R.string.app_name));

		binding = ColorParamsLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Without the intent or the extra the mode is view, and any value other than path also
		// gives view mode.
		String code = getIntent() != null && getIntent().getStringExtra("code") != null ? getIntent().getStringExtra("code") : "view";
		pathMode = code.equals("path");

		binding.widthSeekBar.setMax(MAX_WIDTH);
		binding.colorSeekbar.setMax(POINT_COLOR_MAX);
		if (pathMode)
		{
			// Path mode has no point colour, so its bar and label are hidden and showSample skips
			// them.
			binding.colorSeekbar.setVisibility(View.GONE);
			binding.pointText.setVisibility(View.GONE);
		}

		int color;
		int width;
		int point;
		// After a recreation, the unsaved values from onSaveInstanceState win over the
		// preferences.
		if (savedInstanceState != null)
		{
			color = savedInstanceState.getInt("start_color");
			width = savedInstanceState.getInt("start_width");
			point = savedInstanceState.getInt("start_point");
		}
		else if (pathMode)
		{
			color = settings.getInt("path_color", DEFAULT_PATH_COLOR);
			width = settings.getInt("path_width", DEFAULT_PATH_WIDTH);
			// Path mode stores no point colour; the default only fills the hidden bar.
			point = DEFAULT_POINT_COLOR;
		}
		else
		{
			color = settings.getInt("track_color", DEFAULT_TRACK_COLOR);
			width = settings.getInt("track_width", DEFAULT_TRACK_WIDTH);
			point = settings.getInt("point_color", DEFAULT_POINT_COLOR);
		}
		// Start values are set before any listener is attached, so they raise no callbacks;
		// showSample draws the first sample explicitly.
		binding.colorPicker.setInitialColor(color);
		binding.widthSeekBar.setProgress(width);
		binding.colorSeekbar.setProgress(point);
		showSample();

		binding.colorPicker.subscribe((c, fromUser, shouldPropagate) -> showSample());

		SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Width 0 is pushed back to 1. setProgress calls this listener again with 1, which
				// redraws the sample.
				if (seekBar == binding.widthSeekBar && progress < 1) seekBar.setProgress(1);
				showSample();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		};
		binding.widthSeekBar.setOnSeekBarChangeListener(seekListener);
		binding.colorSeekbar.setOnSeekBarChangeListener(seekListener);

		binding.resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the controls return to the defaults; the preferences keep their values
				// until Save.
				binding.colorPicker.setInitialColor(pathMode ? DEFAULT_PATH_COLOR : DEFAULT_TRACK_COLOR);
				binding.widthSeekBar.setProgress(pathMode ? DEFAULT_PATH_WIDTH : DEFAULT_TRACK_WIDTH);
				binding.colorSeekbar.setProgress(DEFAULT_POINT_COLOR);
				showSample();
			}
		});

		binding.saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = settings.edit();
				int w = Math.max(1, binding.widthSeekBar.getProgress());
				if (pathMode)
				{
					editor.putInt("path_color", binding.colorPicker.getColor());
					editor.putInt("path_width", w);
				}
				else
				{
					editor.putInt("track_color", binding.colorPicker.getColor());
					editor.putInt("track_width", w);
					editor.putInt("point_color", binding.colorSeekbar.getProgress());
				}
				// commit writes synchronously, so the values are stored before RESULT_OK is set
				// and the activity closes.
				editor.commit();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// The picked line colour in the sample, the width as text, the point colour in the point label.
	private void showSample()
	{
		int color = binding.colorPicker.getColor();
		binding.pickedColor.setBackgroundColor(color);
		int width = Math.max(1, binding.widthSeekBar.getProgress());
		binding.textView.setText(String.valueOf(width));
		android.view.ViewGroup.LayoutParams lp = binding.pickedColor.getLayoutParams();
		if (lp != null)
		{
			// The sample bar is as tall as the line width in dp: width 10 at density 2.0 is 20
			// pixels.
			lp.height = Math.round(width * getResources().getDisplayMetrics().density);
			binding.pickedColor.setLayoutParams(lp);
		}
		if (!pathMode)
		{
			int pointColor = getPointColor(binding.colorSeekbar.getProgress());
			binding.pointText.setTextColor(pointColor);
			// The label gets a filled circle only while it is empty; later calls just recolour it.
			if (binding.pointText.getText().length() == 0) binding.pointText.setText("\u25CF");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// All three controls are kept, including the hidden point bar in path mode, for the
		// restore branch in onCreate.
		outState.putInt("start_color", binding.colorPicker.getColor());
		outState.putInt("start_width", binding.widthSeekBar.getProgress());
		outState.putInt("start_point", binding.colorSeekbar.getProgress());
	}
}
