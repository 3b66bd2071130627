package com.app.rtt.viewer;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.Calendar;
import org.osmdroid.tileprovider.IRegisterReceiver;

public class Activity_Main
	extends     AppCompatActivity
	implements	AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private TrackPath.TrackParams trackParams;
    private TrackPath.TrackParams oldParams;
    private TextView track_date;
    private Dialog track_params_dlg;
    View.OnClickListener calendar_listener;
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    private class Picker_Listener implements View.OnClickListener {

		private TextView text_view;
		private String hint;
		private String setting;

		public Picker_Listener(TextView text_view, String hint, String setting) {
			this.text_view = text_view;
			this.hint = hint;
			this.setting = setting;
		}

		@Override
		public void onClick(View v) {
            if (track_params_dlg != null && track_params_dlg.isShowing()) {
                track_params_dlg.hide();
            }
            text_view.setTextColor(Color.GRAY);
            CreateTimePickerDlg(text_view, hint, setting);
		}
	}

    private void setCalendar(int pickerType, final TextView text_calendar, OnSelectDateListener calendar_listener) {
        DatePickerBuilder builder = new DatePickerBuilder(this, calendar_listener)
            .setPickerType(pickerType)
            .setDate(Calendar.getInstance())
            .setHeaderColor(R.color.colorNavHeader)
            .setDialogButtonsColor(R.color.colorNavHeader)
            .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        if (trackParams.getDataDate().size() != 0)
            builder.highlightedDays(trackParams.getDataDate());
        builder.build().show();
    }

    private void setButtonTrackCalendar() {
        LinearLayout calendar = (LinearLayout)findViewById(R.id.track_calendar);
        final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);
        calendar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showParamDialog();
            }
        });
    }

	private void SetBtnTrackCalendar() {
        LinearLayout track_calendar = (LinearLayout)findViewById(R.id.track_calendar);
		final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);

		// задание слушателя нажатий на кнопку
		track_calendar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                text_calendar.setTextColor(Color.GRAY);
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflate the layout
                final View layout = inflater.inflate(R.layout.track_params, null, false);

                // Get visible display frame
                Rect displayRectangle = new Rect();
                Activity a = Activity_Main.this;
                Window window = a.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                // Create the parameters dialog
                track_params_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                track_params_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                track_params_dlg.setContentView(layout);
                ////////////
                final String old_date = settings.getString("track_date",                     	// date
                        CustomTools.get_current_date(".", 1));
                final String old_time_from = settings.getString("track_time_from", "00:00"); 	// time from
                final String old_time_to = settings.getString("track_time_to", "23:59"); 		// time to
                final boolean old_hide_lbs = settings.getBoolean("track_lbs", false); 			    // hide lbs
                final boolean old_filtr = settings.getBoolean("track_filtr", false);			// filtr
                ////////////
                // On cancel restore old parameters
                track_params_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ReturnClickColor(text_calendar);
                        settings_editor.putString("track_date", old_date);
                        settings_editor.putString("track_time_from", old_time_from);
                        settings_editor.putString("track_time_to", old_time_to);
                        settings_editor.putBoolean("track_lbs", old_hide_lbs);
                        settings_editor.putBoolean("track_filtr", old_filtr);
                        settings_editor.commit();
                    }
                });
                // Get current display orientation
                int display_orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(display_orientation), false);
                if (display_orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                    // If landscape window is 7/10 of screen width and 9/10 of screen height
                    track_params_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.9f));
                } else if (display_orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // If portrait window width is 9/10 of screen
                    track_params_dlg.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.width() * 0.9f));
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }

                // Date button listener
                track_date = (TextView) layout.findViewById(R.id.track_date);
                track_date.setText(Html.fromHtml("<big>" + getString(R.string.track_date_hint) + "</big>" + "   " +
                        "<big>" + "<big>" + settings.getString("track_date", CustomTools.get_current_date(".", 1)) + "</big>" + "</big>"));
                track_date.setOnClickListener(calendar_listener);
                ////////////
                // Time from button listener
                TextView track_time_from = (TextView) layout.findViewById(R.id.track_time_from);
                track_time_from.setText(Html.fromHtml("<small>" + getString(R.string.track_time_from_hint) + "</small>" + "   " +
                        "<big>" + settings.getString("track_time_from", "00:00") + "</big>"));
                track_time_from.setOnClickListener(new Picker_Listener(track_time_from, getString(R.string.track_time_from_hint), "track_time_from"));
                ////////////
                // Time to button listener
                TextView track_time_to = (TextView) layout.findViewById(R.id.track_time_to);
                track_time_to.setText(Html.fromHtml("<small>" + getString(R.string.track_time_to_hint) + "</small>" + "   " +
                        "<big>" + settings.getString("track_time_to", "23:59") + "</big>"));
                track_time_to.setOnClickListener(new Picker_Listener(track_time_to, getString(R.string.track_time_to_hint), "track_time_to"));
                ///////////
				// Hide lbs button listener
				LinearLayout layout_lbs = (LinearLayout) layout.findViewById(R.id.layout_lbs);
				final CheckBox hide_lbs_check = (CheckBox) layout.findViewById(R.id.chekbox_lbs);
				hide_lbs_check.setChecked(settings.getBoolean("track_lbs", false)); // set selected
				layout_lbs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (settings.getBoolean("track_lbs", false)) {
							settings_editor.putBoolean("track_lbs", false);
							settings_editor.commit();
							hide_lbs_check.setChecked(false);
						} else {
							settings_editor.putBoolean("track_lbs", true);
							settings_editor.commit();
							hide_lbs_check.setChecked(true);
						}
					}
				});
                ///////////
                // Filtr button listener
                LinearLayout layout_filtr = (LinearLayout) layout.findViewById(R.id.layout_filtr);
                final CheckBox filtr_check = (CheckBox) layout.findViewById(R.id.chekbox_filtr);
                filtr_check.setChecked(settings.getBoolean("track_filtr", false)); // set selected
                layout_filtr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settings.getBoolean("track_filtr", false)) {
                            settings_editor.putBoolean("track_filtr", false);
                            settings_editor.commit();
                            filtr_check.setChecked(false);
                        } else {
                            settings_editor.putBoolean("track_filtr", true);
                            settings_editor.commit();
                            filtr_check.setChecked(true);
                        }
                    }
                });
                ////////////
                // Save button listener
                final TextView track_save_params = (TextView)layout.findViewById(R.id.track_save_params);
                track_save_params.setOnClickListener(new View.OnClickListener(){
					@Override
                    public void onClick(View v){
						track_save_params.setTextColor(Color.GRAY);
						try {
							int t_f = (Integer.valueOf(settings.getString("track_time_from", "00:00")
									.replace(":", "")));
							int t_t = (Integer.valueOf(settings.getString("track_time_to", "23:59")
									.replace(":", "")));
							if (t_f > t_t) {
								settings_editor.putString("track_time_to", "23:59");
								settings_editor.commit();
								CustomTools.ShowToast(Activity_Main.this,
										getString(R.string.tracks_time_error));
							}
						} catch (NumberFormatException e) {
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						} catch (NullPointerException e) {
							Logger.e("RTTViewer_Activity_Main", "", e, false);
						}
                        ReturnClickColor(text_calendar);
                        track_params_dlg.dismiss();

                    }
                });
                track_params_dlg.show();
            }
        });
	}

    private void showParamDialog() {
        LinearLayout track_calendar = (LinearLayout)findViewById(R.id.track_calendar);
        final TextView text_calendar = (TextView)findViewById(R.id.track_text_calendar);
        text_calendar.setTextColor(Color.GRAY);
        setTrackParams();
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the layout
        final View layout = inflater.inflate(R.layout.show_track_dlg_layout, null, false);
        // Get visible display frame
        Rect displayRectangle = new Rect();
        Activity a = Activity_Main.this;
        Window window = a.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Create the parameters dialog
        track_params_dlg = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        track_params_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        track_params_dlg.setContentView(layout);
        // Margins
        TransparentPanelDlgs dialog = (TransparentPanelDlgs) layout.findViewById(R.id.dialog_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.getLayoutParams();
        float portr_top = 0.f;
        float portr_left = 20.f;
        float portr_right = 30.f;
        float portr_bottom = 0.f;
        float land_top = 0.f;
        float land_left = 0.f;
        float land_right = 0.f;
        float land_bottom = 0.f;
        // Get current display orientation
        int display_orientation = getResources().getConfiguration().orientation;
        if (display_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            land_top = 15.f;
            land_left = 30.f;
            land_right = 30.f;
            land_bottom = 5.f;
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_left,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_top,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_right,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, land_bottom,
                                    getApplicationContext().getResources().getDisplayMetrics()));
        } else if (display_orientation == Configuration.ORIENTATION_PORTRAIT) {
            portr_top = 112.f;
            portr_bottom = 60.f;
            portr_right = 20.f;
            params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_left,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_top,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_right,
                                    getApplicationContext().getResources().getDisplayMetrics()),
                    			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portr_bottom,
                                    getApplicationContext().getResources().getDisplayMetrics()));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        dialog.setLayoutParams(params);
        // Tabs
        final ScrollView scroll_show = (ScrollView)layout.findViewById(R.id.scroll);
        final ScrollView scroll_filter = (ScrollView)layout.findViewById(R.id.scroll_fiter);
        final TabHost tab_host = (TabHost) layout.findViewById(R.id.tab_host);
        tab_host.setup();
        // Tab Show
        TabHost.TabSpec tab_spec = tab_host.newTabSpec("tag1");
        tab_spec.setContent(R.id.tab_show);
        tab_spec.setIndicator(getString(R.string.tab_page_show));
        tab_host.addTab(tab_spec);
        // Tab Filter
        tab_spec = tab_host.newTabSpec("tag2");
        tab_spec.setContent(R.id.tab_filter);
        tab_spec.setIndicator(getString(R.string.tab_page_filter));
        tab_host.addTab(tab_spec);
        // Tab listener
        tab_host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (tab_host.getCurrentTab() == 0) {
                    scroll_show.setVisibility(View.VISIBLE);
                    scroll_filter.setVisibility(View.GONE);
                }
                else {
                    scroll_show.setVisibility(View.GONE);
                    scroll_filter.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set tab text color to white
        for (int i = 0; i < tab_host.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tab_host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        initParamsDialogLayout(layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDateInvalid(false)) {
                    Button add_point_button = (Button) view;
                    add_point_button.setEnabled(false);
                    add_point_button.setTextColor(Color.parseColor("#858585"));
                }
                else {
                    ReturnClickColor(text_calendar);
                    track_params_dlg.dismiss();
                }
            }
        });
        track_params_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ReturnClickColor(text_calendar);
                trackParams = oldParams;
            }
        });
        track_params_dlg.show();
   }
}
