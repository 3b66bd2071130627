/*
 * Shows a list of help topics as a preference screen and opens each topic's help as a full-screen
 * dialog. onCreate builds the list from a preference resource, adds a toolbar through a lazily
 * created AppCompatDelegate and pads the list below it. Each list item, and the "where_from" extra
 * when the activity is started with extras, calls CreateHelp, which inflates a layout, fills its
 * text from HTML string resources and shows it. The is_bundle flag set in onCreate decides whether
 * cancelling a dialog closes the whole activity. onResume registers a download receiver and
 * onPause unregisters that same receiver.
 */
package com.app.rtt.viewer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

/**
 * @brief The main instruction list activity
 */
public class Activity_Instruction extends PreferenceActivity {

	/**
	 * Set in onResume and handed back for unregistration in onPause, so each pause releases the
	 * receiver of the matching resume.
	 */
	private BroadcastReceiver downloadReceiver;
	protected static final String Tag = "RTTViewer_Activity_Instruction";
	private SharedPreferences settings;
	/**
	 * True when the activity was started with extras; CreateHelp's cancel listener then finishes
	 * the activity instead of only dismissing the dialog.
	 */
	private boolean is_bundle;
    /**
     * Created on first use by getDelegate and then reused, so toolbar calls always reach the same
     * delegate instance.
     */
    private AppCompatDelegate mDelegate;

    private void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-wrapped context is attached first so resources resolve in the chosen
        // language; SplitCompat then gives this activity access to on-demand module code and
        // resources.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    /**
	 * @brief The overrided onCreate method
	 * @param savedInstanceState - passed when activity creating (<code>Bundle</code>)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		// Every key passed to findPreference below must exist in this resource, because a missing
		// key returns null and the listener call on it would throw.
		addPreferencesFromResource(R.xml.instruction);

		// The app bar is added on top of the list's content root, so it overlaps the list; the
		// padding below pushes the list down.
		getLayoutInflater().inflate(R.layout.app_bar, (ViewGroup) findViewById(android.R.id.content));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Padding and side bar fixes
		int padding_left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		int padding_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Fallback top padding, used only when the theme has no actionBarSize; otherwise the
        // theme's action bar height replaces it. The 2 dp sides become 4 px at a density of 2.
        int padding_top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int) getResources().getDimension(R.dimen.app_toolbar_dimen), getResources().getDisplayMetrics());
        TypedValue tv1 = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv1, true))
			padding_top = TypedValue.complexToDimensionPixelSize(tv1.data, getResources().getDisplayMetrics());
		// The bottom edge takes padding_right, which holds the same 2 dp value as the sides.
		getListView().setPadding(padding_left, padding_top, padding_left, padding_right);

		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Start help dialog from external application
		try {
			// Set before the extras are read: if getExtras returns null, getInt throws
			// NullPointerException and the catch resets the flag to false.
			is_bundle = true;
		    Bundle bundle = this.getIntent().getExtras();
		    // getInt yields 0 when the key is absent, so extras without "where_from" open the
		    // signalling help; values other than 0 or 1 open nothing but leave is_bundle true.
		    int where_from = bundle.getInt("where_from");
		    if(where_from == 0) // It is signalling where help called
		        CreateHelp(R.layout.signalling_help, getString(R.string.signalling_help_dlg_title));
		    else if(where_from == 1) // It is viewer where help called
		        CreateHelp(R.layout.viewer_help, getString(R.string.viewer_help_dlg_title));
		}
		catch (NullPointerException e){	is_bundle = false; Logger.e(Tag, "", e, false); }

		// Show the help when the item is clicked
		findPreference("instr_app_goal")
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Returning true marks the click as handled; every item listener below follows the
				// same pattern with its own layout and title.
				Activity_Instruction.this.CreateHelp(R.layout.app_goal_help,
						getString(R.string.instr_app_goal_title));
				return true;
			}
		});

		// Show the help when the item is clicked
		findPreference("instr_getting_started")
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Activity_Instruction.this.CreateHelp(R.layout.getting_started_help,
						getString(R.string.instr_getting_started_text));
				return true;
			}
		});

		// Show the help when the item is clicked
		findPreference("instr_viewer")
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Activity_Instruction.this.CreateHelp(R.layout.viewer_help,
						getString(R.string.viewer_help_dlg_title));
				return true;
			}
		});

		// Show the help when the item is clicked
		findPreference("instr_tracks")
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Activity_Instruction.this.CreateHelp(R.layout.tracks_help,
						getString(R.string.instr_tracks_mode));
				return true;
			}
		});

		// Show the help when the item is clicked
		findPreference("instr_offline_map")
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Activity_Instruction.this.CreateHelp(R.layout.offline_map_help,
						getString(R.string.offlinemap_help_dlg_title));
				return true;
			}
		});
	}

	/**
	 * @brief Fill and show inform messages
     * @param category code of new inform text
     * @param title Title
	 */
	public void CreateHelp(int category, String title)
    {
    	// Inflated without a parent because the dialog becomes its container through
    	// setContentView.
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	View view = inflater.inflate(category, null, false);

    	// The platform host read here is substituted into the app goal, getting started and
    	// signalling texts.
    	String MonitoringPlatform = WebApi.getMonitoringPlatform(Activity_Instruction.this);

    	// Each block below matches one layout id and fills that layout's TextViews; a layout id
    	// with no block is shown exactly as inflated.
    	if(category == R.layout.viewer_help) {
    		// Fill viewer help information
    		String s = getString(R.string.viewer_help_bottom_text);
    		TextView desc = view.findViewById(R.id.viewer_help_bottom_text);
    		desc.setText(Html.fromHtml(s));
    		desc = view.findViewById(R.id.viewer_help_trackmode);
    		s = getString(R.string.viewer_help_trackmode_text);
    		desc.setText(Html.fromHtml(s));
    		// Tapping the track mode text opens the tracks help as a second dialog over this one.
    		desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CreateHelp(R.layout.tracks_help, getString(R.string.instr_tracks_mode));
				}
    		});
    	}
    	if(category == R.layout.tracks_help) {
    		// Fill tracks mode information
    		String s = getString(R.string.help_tracks_mode_text);
    		TextView desc = view.findViewById(R.id.help_tracks_mode);
    		desc.setText(Html.fromHtml(s));
		}
    	if(category == R.layout.app_goal_help) {
    		// Fill app goal information
    		String s = getString(R.string.instr_app_goal_message_top, MonitoringPlatform);
    		TextView desc = view.findViewById(R.id.goal_text);
    		desc.setText(Html.fromHtml(s));
    		s = getString(R.string.instr_app_goal_message_funcs);
    		desc = view.findViewById(R.id.app_func_text);
    		desc.setText(Html.fromHtml(s));
    	}
    	if(category == R.layout.getting_started_help) {
			// Fill getting started information
			String MonitoringHttpPlatform, s; TextView desc;

			desc = view.findViewById(R.id.getting_started);

			// For the main domain the link uses WebApi's HTTPS path with default.php; any other
			// host gets a plain http link to index.php on that host.
			if(WebApi.equalMainDomain(MonitoringPlatform)) {
				MonitoringHttpPlatform = WebApi.getHttpsDomainPath(Activity_Instruction.this)+
				"/default.php?ch=soft&pid=rttandr";
			}
			else MonitoringHttpPlatform = "http://"+MonitoringPlatform+"/index.php?mod=soft&pid=rttandr";

			// Needed so the anchors produced by Html.fromHtml respond to taps and open the
			// download page.
			desc.setMovementMethod(LinkMovementMethod.getInstance());
			s = getString(R.string.insrt_getting_started_message, MonitoringPlatform, MonitoringHttpPlatform);
			desc.setText(Html.fromHtml(s));
		}
    	
    	if(category == R.layout.offline_map_help) {
    		// Fill offline map information
    		String s = getString(R.string.offlinemap_help_text);
    		TextView desc = view.findViewById(R.id.map_description);
    		desc.setText(Html.fromHtml(s));
    	}

    	if(category == R.layout.signalling_help) {
    		// Fill signalling information
    		String s = getString(R.string.signalling_help_create, MonitoringPlatform);
    		TextView desc = view.findViewById(R.id.signalling_help_create);
    		desc.setText(Html.fromHtml(s));
    	}

		// A plain Dialog with a device-default light theme, which is a full-screen style.
		final Dialog text_dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_Light);
		text_dialog.setTitle(title);
		text_dialog.setContentView(view);
		text_dialog.setCancelable(true);
		// Only the back key cancels the dialog; touches outside it are ignored.
		text_dialog.setCanceledOnTouchOutside(false);
		text_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// When opened from another app's request, cancelling closes the activity and
				// returns to the caller instead of leaving the topic list on screen.
				if(is_bundle) finish();
				else text_dialog.dismiss();
			}
		});
		text_dialog.show();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Adds no state of its own; only the superclass state is saved, and no field is stored.
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		Logger.i(Tag, "onResume", false);
		super.onResume();
		// A new receiver is registered on every resume and kept for the matching onPause.
		downloadReceiver = Commons.registerDownloadReceivr(this);
	}

	@Override
	public void onPause() {
		Logger.i(Tag, "onPause", false);
		super.onPause();
		// Releases the receiver stored in onResume so registrations do not pile up across pause
		// and resume cycles.
		Commons.unregisterDownloadReceiver(this, downloadReceiver);
	}
}
