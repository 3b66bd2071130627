/*
 * Provides the screen for creating or editing a tracker link. It reads `mode`, `imei` and a
 * JSON-serialized link from the intent extras and pre-fills the form from that link. It then wires
 * the date and time pickers, the chat checkboxes and the link-type spinner. On save it copies the
 * form into an `AddLinkTask`, which calls `Commons.addTrackerLink` off the main thread and parses
 * the JSON reply. The activity finishes with `RESULT_OK` only when the reply's `result` is 1000.
 * Otherwise it shows an error dialog or toast and stays open. The task shares `mode`,
 * `progressBar` and `saveButton` with the activity.
 */
package com.app.rtt.deivcefragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class EditLinkActivity extends AppCompatActivity {

	private final String Tag = "Add/Edit Link";
	private Toolbar toolbar;
	private TextInputEditText nameEdit, passEdit;
	private TextInputEditText dFromEdit, tFromEdit, dToEdit, tToEdit;
	private AppCompatSpinner spinner;
	private CheckBox denyCheck, chatCheck, guestCheck;
	private TextView clearFromButton, clearToButton;
	private Button saveButton, cancelButton;
	private ProgressBar progressBar;

	/**
	 * Set only in edit mode when a "link" extra is present. Null means the form starts empty. Its
	 * code is sent with the save request; null is sent when there is no link.
	 */
	private TrackerLinkFragment.Link link;

	/**
	 * Defaults to add mode. It is also passed to `addTrackerLink`, and edit mode locks the
	 * spinner.
	 */
	private int mode = ADD_MODE;
	public static final int ADD_MODE = 0;
	public static final int EDIT_MODE = 1;

	private String imei;
	/**
	 * Holds the most recently started save task. A new one is created on each save click that
	 * finds a network connection.
	 */
	private AddLinkTask addLinkTask;

	@Override
	protected void attachBaseContext(Context newBase) {
		// The locale is applied by wrapping the base context before `super` attaches it.
		// `SplitCompat` then makes split-install modules available to this activity.
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
		SplitCompat.installActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		setContentView(R.layout.edit_link_layout);

		Logger.e(Tag, "Activity started", true);

		toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// Extras are read only when "mode" is present. Without it, `imei` and `link` stay null and
		// `mode` stays add, even if those extras exist.
		if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("mode")){
			mode = getIntent().getExtras().getInt("mode");
			if(getIntent().getExtras().containsKey("imei"))
				imei = getIntent().getExtras().getString("imei");
			if(mode == EDIT_MODE && getIntent().getExtras().containsKey("link"))
				link = new Gson().fromJson(getIntent().getExtras().getString("link"),
						TrackerLinkFragment.Link.class);
		}

		progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);

		nameEdit = (TextInputEditText) findViewById(R.id.name_edit);
		passEdit = (TextInputEditText) findViewById(R.id.password_edit);
		dFromEdit = (TextInputEditText) findViewById(R.id.datefrom_edit);
		tFromEdit = (TextInputEditText) findViewById(R.id.timefrom_edit);
		dToEdit = (TextInputEditText) findViewById(R.id.dateto_edit);
		tToEdit = (TextInputEditText) findViewById(R.id.timeto_edit);
		spinner = (AppCompatSpinner) findViewById(R.id.group_spinner);
		denyCheck = (CheckBox) findViewById(R.id.deny_track_check);
		chatCheck = (CheckBox) findViewById(R.id.chat_check);
		guestCheck = (CheckBox) findViewById(R.id.chat_quest_check);
		saveButton = (Button) findViewById(R.id.save_button);
		cancelButton = (Button) findViewById(com.lgt.updater.R.id.cancel_button);
		clearFromButton = (TextView) findViewById(R.id.clear_from_button);
		clearToButton = (TextView) findViewById(R.id.clear_to_button);

		// Start and stop are split on a space into a date token and a time token. A date of
		// "0000-00-00" counts as unset and leaves both fields empty. The time token is shown only
		// when the date is shown.
		if(link != null) {
			nameEdit.setText(link.getComment());
			passEdit.setText(link.getPass());
			dFromEdit.setText(link.getStart().split(" ")[0].equals("0000-00-00") ? "" :
					link.getStart().split(" ")[0]);
			dToEdit.setText(link.getStop().split(" ")[0].equals("0000-00-00") ? "" :
					link.getStop().split(" ")[0]);
			if(!dFromEdit.getText().toString().equals(""))
				tFromEdit.setText(link.getStart().split(" ")[1]);
			if(!dToEdit.getText().toString().equals(""))
				tToEdit.setText(link.getStop().split(" ")[1]);
			// Chat is encoded as 0 for off, 1 for chat and 2 for chat with guests. So the guest
			// box is checked only for 2 and enabled only when chat is non-zero.
			denyCheck.setChecked(link.getNotrack() == 1);
			chatCheck.setChecked(link.getChat() > 0);
			guestCheck.setChecked(link.getChat() == 2);
			if(link.getChat() == 0)
				guestCheck.setEnabled(false);
		} else {
			guestCheck.setEnabled(false);
		}

		// Keeps guests from being checked without chat. Unchecking chat also clears guest, so save
		// sends 1 or 0 rather than 2.
		chatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					guestCheck.setEnabled(true);
				else {
					guestCheck.setChecked(false);
					guestCheck.setEnabled(false);
				}
			}
		});

		dFromEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(dFromEdit, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// `monthOfYear` is zero-based, hence the +1. Month 0 and day 5 become
						// "-01-05" after the year.
						dFromEdit.setText(year + "-" +
								String.format("%02d", (monthOfYear + 1)) + "-" +
								String.format("%02d", dayOfMonth));
						// A start time is filled only if none is set yet. This default has no
						// seconds, unlike picker-set times, which end in ":00".
						if(tFromEdit.getText().toString().equals(""))
							tFromEdit.setText("00:01");
					}
				});
			}
		});

		dToEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDate(dToEdit, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						dToEdit.setText(year + "-" +
								String.format("%02d", (monthOfYear + 1)) + "-" +
								String.format("%02d", dayOfMonth));
						// The end time defaults to "23:59" only when empty, so a picked date keeps
						// any time already chosen.
						if(tToEdit.getText().toString().equals(""))
							tToEdit.setText("23:59");
					}
				});
			}
		});

		tFromEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTime(tFromEdit, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Pickers use 24-hour values. Hour 9 and minute 5 become "09:05:00".
						tFromEdit.setText(String.format("%02d", hourOfDay) + ":" +
								String.format("%02d", minute) + ":00");
					}
				});
			}
		});

		tToEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTime(tToEdit, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						tToEdit.setText(String.format("%02d", hourOfDay) + ":" +
								String.format("%02d", minute) + ":00");
					}
				});
			}
		});

		clearFromButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing empties both date and time. An empty date is also what the pre-fill
				// uses to mean unset.
				dFromEdit.setText("");
				tFromEdit.setText("");
			}
		});

		clearToButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dToEdit.setText("");
				tToEdit.setText("");
			}
		});
		// Item order matters: the selected position (0 or 1) is sent as the network link type, and
		// 1 disables the password.
		ArrayList<String> spin = new ArrayList<>();
		spin.add(getString(R.string.add_link_type_1));
		spin.add(getString(R.string.add_link_type_2));

		ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(),
				android.R.layout.simple_spinner_dropdown_item, spin);
		spinner.setAdapter(arrayAdapter);

		// In edit mode the link type cannot be changed.
		if(mode == EDIT_MODE)
			spinner.setEnabled(false);

		if(link != null) {
			// The selection is set from the stored link type before the listener below is
			// attached.
			spinner.setSelection(link.getNetworklink());
			if(link.getNetworklink() == 1)
				passEdit.setEnabled(false);

		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 re-enables the password field but does not restore text cleared
				// earlier.
				if(position == 0)
					passEdit.setEnabled(true);
				if(position == 1) {
					// For position 1 the password is cleared, so an empty password is sent.
					passEdit.setText("");
					passEdit.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is logged as an MD5 hash, not as typed. The chat value is computed
				// the same way as the one sent to the task.
				Logger.i(Tag, "Save link button. imei = " + imei + " params: " +
						"name: " + nameEdit.getText().toString() +
						" pwd: " + CustomTools.getMD5String(passEdit.getText().toString()) +
						" datefrom: " + dFromEdit.getText().toString() +
						" timefrom: " + tFromEdit.getText().toString() +
						" dateto: " + dToEdit.getText().toString() +
						" timeto: " + tToEdit.getText().toString() +
						" linktype: " + spinner.getSelectedItemPosition() +
						" notrack: " + (denyCheck.isChecked() ? "1" : "0") +
						" chat: " + (guestCheck.isChecked() ? 2 :
							(chatCheck.isChecked() ? 1 : 0)), true);
				// Without a connection the task is not created and only a toast is shown.
				if(CustomTools.haveNetworkConnection(getApplicationContext(), Tag)){
					if(progressBar != null)
						progressBar.setVisibility(View.VISIBLE);
					// Save stays disabled until `onPostExecute` re-enables it, so a second task
					// cannot start while one is running.
					saveButton.setEnabled(false);
					addLinkTask = new AddLinkTask(getApplicationContext(),
							imei, nameEdit.getText().toString(), passEdit.getText().toString(),
							dFromEdit.getText().toString(), tFromEdit.getText().toString(),
							dToEdit.getText().toString(), tToEdit.getText().toString(),
							spinner.getSelectedItemPosition(), (denyCheck.isChecked() ? 1 : 0),
							(guestCheck.isChecked() ? 2 : (chatCheck.isChecked() ? 1 : 0)),
							link != null ? link.getCode() : null);
					addLinkTask.execute();
				} else {
					Logger.e(Tag, "Save link error. No internet", true);
					CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		Logger.e(Tag, "Save link canceled", true);
		// Back press reports cancellation, the same as the toolbar arrow and the cancel button.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is set on every resume and is the add title in both modes.
		toolbar.setTitle(getString(R.string.add_link_title));
	}

	/**
	 * Opens a date picker at today's date. The chosen date goes only to the given listener, which
	 * formats it into its field.
	 */
	public void setDate(View v, DatePickerDialog.OnDateSetListener d){
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(this,
				d,
				year, month, day);
		dpd.show();

	}

	/**
	 * Opens a 24-hour time picker at the current time. The chosen value goes to the given
	 * listener.
	 */
	private void setTime(View v, TimePickerDialog.OnTimeSetListener t) {
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		TimePickerDialog tpd = new TimePickerDialog(this,
				t, hour, minute, true);
		tpd.show();
	}

	/**
	 * Inner class, so it uses the activity's `mode`, `progressBar`, `saveButton` and `setResult`.
	 * Form values are copied into fields at construction, so edits made while it runs do not
	 * change the request.
	 */
	private class AddLinkTask extends AsyncTask<Void, Void, String>{
		private Context context;
		private String imei;
		private String name;
		private String pass;
		private String dstart;
		private String tstart;
		private String dstop;
		private String tstop;
		private int network;
		private int notrack;
		private int chat;
		private String code;

		public AddLinkTask(Context c, String imei, String name, String pass,
						   String dstart, String tstart, String dstop, String tstop,
						   int network, int notrack, int chat, String code){
			context = c;
			this.imei = imei;
			this.name = name;
			this.pass = pass;
			this.dstart = dstart;
			this.dstop = dstop;
			this.tstart = tstart;
			this.tstop = tstop;
			this.network = network;
			this.notrack = notrack;
			this.chat = chat;
			this.code = code;
		}

		@Override
		protected String doInBackground(Void... params) {
			Logger.i(Tag, "Add link task started", true);
			return Commons.addTrackerLink(context, imei, name, pass,
					dstart, tstart, dstop, tstop,
					network, notrack, chat, mode, code);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Logger.i(Tag, "Add link task result: " + s, true);
			// A null or empty response is treated as a timeout and shown as a toast.
			if(s != null && s.length() != 0) {
				try {
					JSONArray jsonArray = new JSONArray(s);
					// The reply is a JSON array whose first object carries the integer status.
					// 1000 means success; any other value is looked up by `getTparamError` for the
					// dialog text.
					int res = jsonArray.getJSONObject(0).getInt("result");
					if(res == 1000) {
						if(progressBar != null)
							progressBar.setVisibility(View.GONE);
						saveButton.setEnabled(true);
						setResult(RESULT_OK);
						finish();
					} else {
						// The dialog is skipped when the activity is already finishing, because it
						// needs a live window to attach to.
						if(!isFinishing()) {
							AlertDialog.Builder ErrorDialog = new AlertDialog.Builder(EditLinkActivity.this);
							ErrorDialog.setTitle(getString(R.string.block_device_title));
							ErrorDialog.setMessage(Commons.getTparamError(context, res));
							ErrorDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							AlertDialog errorDialog = ErrorDialog.create();
							errorDialog.show();
						}
					}
				} catch (JSONException e) {
					// A parse failure is only logged. The user sees no message, but the steps
					// below still reset the screen.
					e.printStackTrace();
					Logger.e(Tag, "Add link task error: " + e.getMessage(), true);
				}
			} else {
				CustomTools.ShowToast(context, getString(R.string.device_load_timeout_error));
			}
			// Every outcome ends here, hiding the progress bar and re-enabling save so the user
			// can retry after an error.
			if(progressBar != null)
				progressBar.setVisibility(View.GONE);
			saveButton.setEnabled(true);
		}
	}
}
