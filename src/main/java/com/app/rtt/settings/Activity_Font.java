/*
 * Lets the user pick the text color and size for tracker labels, and saves them to the default
 * shared preferences under tracker_text_color and tracker_text_size. onCreate fills a spinner with
 * candidate sizes and seeds the color picker and spinner, either from saved instance state or from
 * stored preferences. A preview TextView follows both widgets. Reset returns the controls to
 * opaque black and size 28 without writing anything. Save writes both values and closes the
 * screen. Sizes are stored as the raw spinner numbers and converted only when they are applied to
 * the preview.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.logger.R;

import java.util.Locale;

import top.defaults.colorpicker.ColorPickerView;

public class Activity_Font extends AppCompatActivity {
    
    private Spinner mSpinner;
    private ColorPickerView mColorPickView;
    private TextView mPickSelected;
    private Button mSaveButton;
    private Button mResetButton;
    /**
     * Opaque black in ARGB, used both as the preference default and as the reset color.
     */
    private static final int INITIAL_COLOR = 0xff000000;
    /**
     * Spinner labels shared by the adapter, the position lookup and the save handler, so index i
     * always maps to size 12 + 2*i.
     */
    private String[] font_size;

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    private final int MIN_TRACK_WIDTH = 28;
    private final int MAX_TRACK_WIDTH = 48;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-adjusted context goes to super before any resources are read. SplitCompat is
        // installed afterward so split resources are reachable from this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);

        setTitle(getString(R.string.app_name));
        setContentView(com.app.rtt.viewer.R.layout.font_params_layout);
        Toolbar toolbar = this.findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        // font sizes from 12 upwards in steps of 2
        font_size = new String[145];
        // 145 steps give 12, 14, ... up to 300 (12 + 2*144).
        int ff = 12;
        for(int i = 0; i < font_size.length; i++) {
            font_size[i] = String.valueOf(ff);
            ff = ff + 2;
        }

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View v) -> Activity_Font.this.finish());

        mColorPickView = findViewById(com.app.rtt.viewer.R.id.colorPicker);
        mPickSelected = findViewById(com.app.rtt.viewer.R.id.pickedColor);
        mResetButton = findViewById(com.app.rtt.viewer.R.id.resetButton);
        mSaveButton = findViewById(com.app.rtt.viewer.R.id.saveButton);
        mSpinner = findViewById(com.app.rtt.viewer.R.id.fontSpinner);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, font_size );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerAdapter);

        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // After a recreation, the unsaved picker color and spinner position take priority over
        // stored preferences, so edits survive rotation.
        if (savedInstanceState != null) {
            mColorPickView.setInitialColor(savedInstanceState.getInt("start_color"));
            // start_progress holds a spinner position, not a size.
            mSpinner.setSelection(savedInstanceState.getInt("start_progress"));
        } else {
            mColorPickView.setInitialColor(settings.getInt("tracker_text_color", INITIAL_COLOR));
            // The stored size is mapped back to its spinner index; the default 28 lands at index
            // 8.
            mSpinner.setSelection(getSpinnerPosition(settings.getInt("tracker_text_size", 28)));
        }
        mPickSelected.setTextColor(mColorPickView.getColor());
        // The first preview is set directly because the spinner listener is attached only further
        // down.
        mPickSelected.setTextSize(convertToSp(Integer.valueOf(font_size[mSpinner.getSelectedItemPosition()])));

        // Color changes only reach the preview here; nothing is written until Save.
        mColorPickView.subscribe((color, fromUser, shouldPropagate) -> {
            mPickSelected.setTextColor(color);
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPickSelected.setTextSize(convertToSp(Integer.valueOf(spinnerAdapter.getItem(position))));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mColorPickView.setInitialColor(INITIAL_COLOR); // Color.BLACK
                // Both widgets are reset, but the stored preferences stay unchanged until Save is
                // pressed.
                mSpinner.setSelection(getSpinnerPosition(28));
                mPickSelected.setTextSize(convertToSp(Integer.valueOf(font_size[mSpinner.getSelectedItemPosition()])));
                mPickSelected.setTextColor(mColorPickView.getColor());
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_editor.putInt("tracker_text_color", mColorPickView.getColor());
                settings_editor.putInt("tracker_text_size", Integer.valueOf(font_size[mSpinner.getSelectedItemPosition()]));
                // commit writes synchronously, so both values are stored before the activity
                // finishes.
                settings_editor.commit();
                finish();
            }
        });
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("start_color", mColorPickView.getColor());
        outState.putInt("start_progress", mSpinner.getSelectedItemPosition());
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Linear search of font_size for an exact match. Any size not in the list, such as an odd
     * number or one above 300, falls back to position 0, which is size 12.
     */
    private int getSpinnerPosition(int val) {
        int pos = 0;
        for(int i = 0; i < font_size.length; i++) {
            if( Integer.valueOf(font_size[i]) == val) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    /**
     * Divides by scaledDensity because setTextSize(float) takes sp, so the stored number is shown
     * as that many pixels. For example, 28 at scaledDensity 2.0 becomes 14 sp, which renders at 28
     * px.
     */
    private float convertToSp(int px) {
        return px / getResources().getDisplayMetrics().scaledDensity;
    }
    private String colorHex(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return String.format(Locale.getDefault(), "0x%02X%02X%02X%02X", a, r, g, b); //ARGB
    }
}
