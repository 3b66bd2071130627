/*
 * Lets the user enter a tracker identifier, sends it to Commons.testPort on a background thread
 * and shows the outcome in a dialog. onCreate reads the server and port extras for the help text
 * and wires the test button, which checks the input and the network before starting TestPortTask.
 * onPause cancels an unfinished task. The task parses the JSON answer on the main thread. Code
 * 1000 builds a summary of the returned ports and hands it back with RESULT_OK once the user
 * confirms, and code 1020 shows an error dialog. Back navigation returns RESULT_CANCELED.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestTrackerActivity extends AppCompatActivity {

    /**
     * Holds the most recently started task so that onPause can cancel it. Each tap of the button
     * replaces this reference.
     */
    private TestPortTask testPortTask;

    private SharedPreferences preferences;

    private final String Tag = "TestPort";

    private Toolbar toolbar;

    private TextView helpText;

    private TextInputEditText imeiText;

    private String server;

    private String port;

    private Button testButton;

    private ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-wrapped context must be attached first so resources resolve in the chosen
        // language. SplitCompat then makes split-module code and resources reachable from this
        // activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.test_tracker_layout);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The toolbar and progress ids come from the com.lgt.updater R class rather than this
        // module's R, so the layout must contain views with those ids.
        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        helpText = (TextView) findViewById(R.id.help_text);
        imeiText = (TextInputEditText) findViewById(R.id.imei_edit);
        testButton = (Button) findViewById(R.id.test_button);

        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);

        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Without extras, server and port stay null, and the help text below formats them as the
        // text "null".
        if (getIntent() != null && getIntent().getExtras() != null) {
            server = getIntent().getExtras().getString("server");
            port = getIntent().getExtras().getString("port");
        }

        helpText.setText(getString(R.string.tracker_test_message, server, port));

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected. Whitespace-only input passes and is
                // sent as is.
                if (!imeiText.getText().toString().equals("")) {
                    Commons.hideKeyboard(TestTrackerActivity.this);
                    // With no connection the task is never created, so the progress bar is not
                    // shown and only a toast appears.
                    if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        testPortTask = new TestPortTask(getApplicationContext(), imeiText.getText().toString());
                        testPortTask.execute();
                    } else {
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                    }
                } else {
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_tracker_imei_empty));
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask skips onPostExecute, so no dialog is built for an activity that
        // has left the foreground.
        if (testPortTask != null && testPortTask.getStatus() != AsyncTask.Status.FINISHED) {
            testPortTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.test_tracker_title));
    }

    /**
     * A non-static inner class, so it can reach progressBar, preferences, Tag and the activity's
     * dialog and result methods.
     */
    private class TestPortTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private String imei;

        public TestPortTask(Context context, String imei) {
            this.context = context;
            this.imei = imei;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Test port task started. imei: " + imei, true);
            // Returns the raw server answer. A null or empty string only hides the progress bar in
            // onPostExecute.
            return Commons.testPort(context, imei);
        }

        @Override
        protected void onPostExecute(String answer) {
            super.onPostExecute(answer);
            Logger.i(Tag, "Test port task result: " + answer, true);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            JSONObject jsonObject;
            // Any result code other than 1000 or 1020 falls through silently after the progress
            // bar is hidden.
            if (answer != null && answer.length() != 0) {
                try {
                    // Only the first object of the top-level array is examined.
                    jsonObject = new JSONArray(answer).getJSONObject(0);
                    int resultCode = jsonObject.getInt("result");
                    if (resultCode == 1000) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A one-element array so the anonymous OK listener can read the built text
                        // through a final reference. It starts with a newline. For example, data
                        // [{imei:"A", port:["5000","5001"], dt:"X"}] yields "\n  5000, 5001 X".
                        final String[] ports = {"\n"};
                        for (int i = 0; i < data.length(); i++) {
                            // The imei field is overwritten on every entry. After the loop it
                            // holds the last entry's value, and the dialog and returned result use
                            // that value.
                            imei = jsonObject.getJSONArray("data").getJSONObject(i).getString("imei");
                            JSONArray rawPorts = jsonObject.getJSONArray("data").getJSONObject(i).getJSONArray("port");
                            String portString = jsonObject.getJSONArray("data").getJSONObject(i).getString("dt");
                            // Each entry after the first starts on a new line, so two entries give
                            // "\n  p1 d1\n  p2 d2".
                            if (i > 0) {
                                ports[0] += "\n";
                            }

                            // Within one entry, the first port is indented by two spaces and later
                            // ports are joined with ", ". The entry's dt string is appended after
                            // a space.
                            for (int j = 0; j < rawPorts.length(); j++) {
                                if (j > 0) {
                                    ports[0] += ", ";
                                }
                                if (j == 0) {
                                    ports[0] += "  ";
                                }
                                ports[0] += rawPorts.getString(j);
                            }
                            ports[0] += " " + portString;

                        }

                        // Building a dialog on a finishing activity would attach it to a window
                        // that is going away, so the result is dropped instead.
                        if (TestTrackerActivity.this.isFinishing()) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(TestTrackerActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(getString(R.string.test_tracker_ok_message, imei, ports[0]));
                        // Confirming returns both the identifier and the formatted port text to
                        // the caller, then closes the screen.
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent data = new Intent();
                                data.putExtra("imei", imei);
                                data.putExtra("port", ports[0]);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (resultCode == 1020) {

                        if (TestTrackerActivity.this.isFinishing()) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(TestTrackerActivity.this);
                        builder.setTitle(getString(R.string.block_device_title));
                        builder.setMessage(getString(R.string.test_tracker_error_message));

                        // The platform lookup defaults to "". An empty value or the main domain
                        // leads to the branch offering a support mail.
                        if (!WebApi.getMonitoringPlatform(TestTrackerActivity.this, "").equals("")
                                && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(TestTrackerActivity.this, ""))) {
                            // Third-party monitoring platform: no support e-mail
                            builder.setPositiveButton(com.lgt.updater.R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else {
                            // Main platform: offer to write to support
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.setNegativeButton(R.string.support_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // If the package lookup fails, versionName stays "" and the
                                    // mail is still composed.
                                    String versionName = "";
                                    try {
                                        versionName = context.getPackageManager()
                                                .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // ACTION_SENDTO with a mailto URI limits handlers to mail
                                    // apps, and the chooser lets the user pick one.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", WebApi.getSupportMail(TestTrackerActivity.this), null));
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
                                    // The body is filled with the app version, the last identifier
                                    // tested and the stored login, which defaults to "".
                                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.support_message, versionName,
                                            imei,
                                            preferences.getString("pref_lgt_login", "")));
                                    startActivity(Intent.createChooser(intent, getString(R.string.support_subject)));
                                }
                            });
                        }


                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    Logger.i(Tag, "Json error " + e.getMessage(), true);
                    e.printStackTrace();
                }
            }
        }
    }
}
