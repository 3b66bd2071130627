/*
 * Adds or edits an external tracking link, a URL that must contain "/dv_" and ".html", typed in by
 * hand, pasted from the clipboard, read from a QR scan or taken from the data of an incoming
 * intent. onCreate loads the saved link list from the "ext_links" JSON in default shared
 * preferences and fills the form from the link extras. The save handler checks the address, then
 * either runs ValidLinkTask to validate the code and hashed password over the network or, when
 * offline, opens a dialog offering to retry or to save without validation. Every save path puts
 * the link at the head of the list (add mode) or at the given position (edit mode), rewrites the
 * whole list, returns RESULT_OK with a "code" extra, and may append the link's code to
 * "checked_items".
 */
package com.app.rtt.deivcefragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EditExtLinkActivity extends AppCompatActivity {

    /**
     * Used as the log tag and passed to the network check.
     */
    private final String Tag = "AddLink";

    /**
     * Values of the "mode" extra; ADD_MODE inserts the saved link at index 0 of linkList,
     * EDIT_MODE replaces the entry at position.
     */
    public final static int ADD_MODE = 0;
    public final static int EDIT_MODE = 1;


    /**
     * The link being edited or built. In edit mode it is deserialized from the "link" extra;
     * otherwise onCreate creates an empty one. The save handler and ValidLinkTask both change it.
     */
    private TrackerLinkFragment.Link link;
    /**
     * The full stored list, loaded once in onCreate; each save path serializes all of it back to
     * "ext_links".
     */
    private ArrayList<TrackerLinkFragment.Link> linkList;
    private int mode = ADD_MODE;
    /**
     * Request code that onActivityResult matches to pick out results from the QR scanner.
     */
    private int QR_SCANNER_REQUEST = 100;
    /**
     * Index in linkList that is replaced in edit mode; stays 0 when no "position" extra is given.
     */
    private int position = 0;
    /**
     * Decides whether a newly added link is marked shown. It is computed from the selection count
     * when the activity is started with an action, and the "limit" extra overrides it.
     */
    private boolean limit = true;
    /**
     * When true, saveCheckedItem skips adding the code to "checked_items".
     */
    private boolean internal = false;

    private TextInputEditText nameEdit;
    private TextInputEditText passEdit;
    private TextInputEditText addressEdit;
    private TextInputEditText dFromEdit;
    private TextInputEditText tFromEdit;
    private TextInputEditText dToEdit;
    private TextInputEditText tToEdit;

    private Button saveButton;
    private Button cancelButton;
    private Button qrButton;
    private Button clipButton;
    private CardView dateCard;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextInputLayout passLayout;
    private SharedPreferences preferences;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app locale to the base context before attaching it;
        // SplitCompat.installActivity then gives this activity access to installed split modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.link_external_edit_layout);

        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);
        nameEdit = (TextInputEditText) findViewById(R.id.name_edit);
        passEdit = (TextInputEditText) findViewById(R.id.password_edit);
        addressEdit = (TextInputEditText) findViewById(R.id.link_edit);

        saveButton = (Button) findViewById(R.id.save_button);
        cancelButton = (Button) findViewById(com.lgt.updater.R.id.cancel_button);
        qrButton = (Button) findViewById(R.id.qr_button);
        clipButton = (Button) findViewById(R.id.clip_button);
        dFromEdit = (TextInputEditText) findViewById(R.id.datefrom_edit);
        tFromEdit = (TextInputEditText) findViewById(R.id.timefrom_edit);
        dToEdit = (TextInputEditText) findViewById(R.id.dateto_edit);
        tToEdit = (TextInputEditText) findViewById(R.id.timeto_edit);
        dateCard = (CardView) findViewById(R.id.date_card);
        passLayout = (TextInputLayout) findViewById(R.id.password_layout);


        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        // The toolbar back arrow cancels just like the cancel button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditExtLinkActivity.this.setResult(Activity.RESULT_CANCELED);
                EditExtLinkActivity.this.finish();
            }
        });


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty string means no list has been saved yet, so an empty list is used instead of
        // parsing.
        String json = preferences.getString("ext_links", "");
        if (json.length() != 0) {
            Gson gson = new Gson();
            linkList = gson.fromJson(json, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
            }.getType());
        } else {
            linkList = new ArrayList<TrackerLinkFragment.Link>();
        }


        // mode and internal are read only when a "mode" extra is present; otherwise the activity
        // stays in add mode with internal false.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("mode")) {
            mode = getIntent().getExtras().getInt("mode");
            internal = getIntent().getBooleanExtra("internal", false);

            if (mode == EDIT_MODE) {
                if (getIntent().getExtras().containsKey("link")) {
                    Gson gson = new Gson();
                    link = gson.fromJson(getIntent().getExtras().getString("link"), TrackerLinkFragment.Link.class);
                    nameEdit.setText(link.getComment());
                    addressEdit.setText(link.getCode());
                    passEdit.setText(link.getPass());
                    // Start and stop are stored as "date time" separated by a space. A
                    // "0000-00-00" date leaves the date field empty, and the time field is filled
                    // only when its date field is not empty.
                    dFromEdit.setText(link.getStart().split(" ")[0].equals("0000-00-00") ? "" : link.getStart().split(" ")[0]);
                    dToEdit.setText(link.getStop().split(" ")[0].equals("0000-00-00") ? "" : link.getStop().split(" ")[0]);
                    if (!dFromEdit.getText().toString().equals("")) tFromEdit.setText(link.getStart().split(" ")[1]);
                    if (!dToEdit.getText().toString().equals("")) tToEdit.setText(link.getStop().split(" ")[1]);
                }
                if(getIntent().getExtras().containsKey("position")) {
                    position = getIntent().getExtras().getInt("position");
                }
            }
        }


        // A launch that carries an action (for example opening a link) fills the address from the
        // intent data and works out limit. The saved "checked_items" are split on ';' with
        // duplicates dropped, then counted against "select_limit" (default 4): three distinct
        // codes give true, four give false, and "a;a" counts as one.
        Intent intent = getIntent();
        if(intent != null) {
            if(intent.getAction() != null) {
                // This local variable shadows the field, which is why the assignments below use
                // this.limit.
                int limit = preferences.getInt("select_limit", 4);
                ArrayList<String> checked = new ArrayList<String>();
                String checkedSave = preferences.getString("checked_items", "");
                if (!checkedSave.equals("")) {
                    for (String item : checkedSave.split(";")) {
                        if (!checked.contains(item)) {
                            checked.add(item);
                        }
                    }
                }
                Uri data = intent.getData();
                addressEdit.setText(data.toString());
                if (checked.size() < limit) {
                    this.limit = true;
                } else {
                    this.limit = false;
                }
            }
        }

        // An explicit "limit" extra wins over the value computed from the selection count.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("limit")) {
            limit = getIntent().getExtras().getBoolean("limit");
        }


        // Makes sure link is not null, so the code below and the save handler can call its
        // getters. The address field is not touched here, so an address taken from the intent data
        // stays in place.
        if(link == null) {
            link = new TrackerLinkFragment.Link();
        }
        if(link != null) {
            nameEdit.setText(link.getComment());
            passEdit.setText(link.getPass());
            dFromEdit.setText(link.getStart().split(" ")[0].equals("0000-00-00") ? "" : link.getStart().split(" ")[0]);
            dToEdit.setText(link.getStop().split(" ")[0].equals("0000-00-00") ? "" : link.getStop().split(" ")[0]);
            if (!dFromEdit.getText().toString().equals("")) tFromEdit.setText(link.getStart().split(" ")[1]);
            if (!dToEdit.getText().toString().equals("")) tToEdit.setText(link.getStop().split(" ")[1]);
        }





        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditExtLinkActivity.this.setResult(Activity.RESULT_CANCELED);
                EditExtLinkActivity.this.finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps: format check, code length, platform host, duplicate check, copy form into
                // link, then validate online or ask the user.
                final String addressLink = addressEdit.getText().toString();

                // Both markers must be present; otherwise the generic add error is shown.
                if(addressLink.contains("/dv_") && addressLink.contains(".html")) {


                    // The code taken out by Commons.getLinkCode must be at least 20 characters
                    // long.
                    if(Commons.getLinkCode(addressLink).length() < 20) {
                        Commons.showAlertDialog(EditExtLinkActivity.this, EditExtLinkActivity.this.getString(R.string.add_link_error));
                        return;
                    }

                    // When a monitoring platform is set and it is not the main domain, the part of
                    // the address before "/dv_" must contain that platform string.
                    if(!WebApi.getMonitoringPlatform(EditExtLinkActivity.this, "").equals("")) {
                        if(!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(EditExtLinkActivity.this, "")) && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(EditExtLinkActivity.this, ""))) {
                            if(!addressLink.split("/dv_")[0].contains(WebApi.getMonitoringPlatform(EditExtLinkActivity.this, ""))) {
                                Commons.showAlertDialog(EditExtLinkActivity.this, EditExtLinkActivity.this.getString(R.string.add_link_error1));
                                return;
                            }
                        }
                    }

                    // Re-reads the stored list from preferences. An address that matches another
                    // entry's code is rejected, unless it equals the edited link's own code, so
                    // saving an unchanged edit passes.
                    boolean equal = false;
                    String json = preferences.getString("ext_links", "");
                    if (json.length() != 0) {
                        Gson gson = new Gson();
                        ArrayList<TrackerLinkFragment.Link> links = gson.fromJson(json, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
                        }.getType());
                        for (TrackerLinkFragment.Link item : links) {
                            if (item.getCode().equals(addressLink) && !addressLink.equals(link.getCode())) {
                                equal = true;
                            }
                        }
                    }

                    if(equal) {
                        Commons.showAlertDialog(EditExtLinkActivity.this, EditExtLinkActivity.this.getString(R.string.add_link_error2));
                        return;
                    }


                    // A changed address marks the link invalid until ValidLinkTask sets it valid
                    // again.
                    if(!link.getCode().equals(addressEdit.getText().toString())) link.setValid(false);
                    link.setCode(addressEdit.getText().toString());
                    link.setComment(nameEdit.getText().toString());
                    link.setPass(passEdit.getText().toString());

                    // The shown flag is decided only for new links; edits keep the flag they
                    // already have.
                    if(mode == ADD_MODE) {
                        if(limit) {
                            link.setShown(true);
                        } else {
                            link.setShown(false);
                        }
                    }

                    // Online: show progress and validate in the background. Offline: alertDialog
                    // lets the user retry or save without validation.
                    if(CustomTools.haveNetworkConnection(EditExtLinkActivity.this.getApplicationContext(), Tag)) {
                        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
                        String codes = getCodes(link);
                        new ValidLinkTask(EditExtLinkActivity.this.getApplicationContext(), codes, link).execute();
                    } else {
                        alertDialog(link);
                    }
                }else {
                    Commons.showAlertDialog(EditExtLinkActivity.this, EditExtLinkActivity.this.getString(R.string.add_link_error));
                }
            }
        });


        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditExtLinkActivity.this, QrCodeScannerActivity.class);
                // The scanned URL comes back through onActivityResult.
                startActivityForResult(intent, QR_SCANNER_REQUEST);
            }
        });

        // New links hide the date card and password field. The password field is also hidden
        // whenever the link's stored password is empty; alertPasswordDialog shows it again.
        if(mode == ADD_MODE) {
            dateCard.setVisibility(View.GONE);
            passLayout.setVisibility(View.GONE);
        }

        // Save starts disabled when the address is shorter than 20 characters; the watcher below
        // enables it only above 20, so an address of exactly 20 is disabled after its next change.
        if(addressEdit.getText().toString().length() < 20) saveButton.setEnabled(false);
        if(link.getPass().equals("")) passLayout.setVisibility(View.GONE);

        // An empty or zeroed start or stop shows the "unlimited" text with "-" as the time,
        // replacing what was filled in above.
        if(link.getStart().equals("") || link.getStart().contains("0000-00-00")) {
            dFromEdit.setText(getString(R.string.link_unlim));
            tFromEdit.setText("-");
        }
        if(link.getStop().equals("") || link.getStop().contains("0000-00-00")) {
            dToEdit.setText(getString(R.string.link_unlim));
            tToEdit.setText("-");
        }

        clipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a plain-text primary clip is used. Otherwise a toast is shown and the
                // address field is set to the empty clipText, which clears it.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String clipText = "";
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData item = clipboard.getPrimaryClip();
                    clipText = item.getItemAt(0).getText().toString();
                } else {
                    CustomTools.ShowToast(EditExtLinkActivity.this.getApplicationContext(), EditExtLinkActivity.this.getString(R.string.add_link_clip_empty));
                }
                addressEdit.setText(clipText);
            }
        });


        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 21 characters enable save and 20 disable it.
                if(s.length() > 20) {
                    saveButton.setEnabled(true);
                }else {
                    saveButton.setEnabled(false);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Reports cancellation before the default back handling finishes the activity.
        EditExtLinkActivity.this.setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, with the same title in add and edit mode.
        toolbar.setTitle(EditExtLinkActivity.this.getString(R.string.add_link_title));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful scans are handled. The "result" URL is accepted when it has both markers
        // and a code longer than 20 characters; otherwise a toast is shown and the field is left
        // unchanged.
        if (requestCode == QR_SCANNER_REQUEST && resultCode == RESULT_OK) {
            String url = data.getStringExtra("result");

            if(url.length() > 0) {
                if(url.contains("/dv_") && url.contains(".html") && Commons.getLinkCode(url).length() > 20) {
                    addressEdit.setText(url);
                }else {
                    CustomTools.ShowToast(EditExtLinkActivity.this.getApplicationContext(), getString(R.string.add_link_qr_error));
                }
            } else {
                CustomTools.ShowToast(EditExtLinkActivity.this.getApplicationContext(), getString(R.string.add_link_qr_error));
            }
        }

    }


    /**
     * Runs only for new, shown links when internal is false. It appends the text between "dv_" and
     * ".html" to the ';'-separated list, so ".../dv_ABC.html" turns "X" into "X;ABC". commit
     * writes synchronously before the activity finishes.
     */
    private void saveCheckedItem(TrackerLinkFragment.Link link) {
        if(mode != ADD_MODE || !link.isShown() || internal) return;
        String checkedItems = preferences.getString("checked_items", "");
        if (!checkedItems.isEmpty()) checkedItems += ";";
        checkedItems += link.getCode()
                .substring(link.getCode().indexOf("dv_"), link.getCode().indexOf(".html"))
                .replace("dv_", "");
        preferences.edit().putString("checked_items", checkedItems).commit();
    }

    /**
     * Builds a one-element JSON array that maps the link code to the MD5 of its password, such as
     * [{"<code>":"<md5>"}], for Commons.getValidLinks.
     */
    private String getCodes(TrackerLinkFragment.Link link) {
        String codes;
        codes = "[{\"" + Commons.getLinkCode(link.getCode()) + "\":\"" + CustomTools.getMD5String(link.getPass()) + "\"}]";
        return codes;
    }


    /**
     * Shown when there is no network at save time or when ValidLinkTask gets a null or empty
     * answer. Retry clicks save again if the network is back, otherwise it reopens this dialog;
     * the other button stores the link unvalidated.
     */
    private void alertDialog(final TrackerLinkFragment.Link link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.block_device_title));
        builder.setMessage(getString(R.string.add_link_test_error));

        builder.setPositiveButton(R.string.retry_link_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(CustomTools.haveNetworkConnection(EditExtLinkActivity.this.getApplicationContext(), Tag)) {
                    saveButton.callOnClick();
                } else {
                    alertDialog(link);
                }
            }
        });

        builder.setNegativeButton(R.string.save_link_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Same storing steps as the validated path: insert or replace, rewrite the whole
                // list, and return the code, or an empty string when the link is not shown.
                if(mode == ADD_MODE) linkList.add(0, link);
                if(mode == EDIT_MODE) linkList.set(position, link);
                preferences.edit().putString("ext_links", new Gson().toJson(linkList)).commit();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("code", link.isShown() ?  Commons.getLinkCode(link.getCode()) : "");
                saveCheckedItem(link);
                EditExtLinkActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                EditExtLinkActivity.this.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Shown for results 1021 and 1022. The positive button marks the link invalid, shows the
     * password field and focuses it so the user can enter a password and save again. The negative
     * button stores the link without validation.
     */
    private void alertPasswordDialog(final TrackerLinkFragment.Link link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.block_device_title));
        builder.setMessage(getString(R.string.need_password_message));

        builder.setPositiveButton(R.string.set_pass_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                link.setValid(false);
                if(EditExtLinkActivity.this.passLayout != null) EditExtLinkActivity.this.passLayout.setVisibility(View.VISIBLE);
                EditExtLinkActivity.this.passEdit.requestFocus();
            }
        });

        builder.setNegativeButton(R.string.save_pass_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(mode == ADD_MODE) linkList.add(0, link);
                if(mode == EDIT_MODE) linkList.set(position, link);
                preferences.edit().putString("ext_links", new Gson().toJson(linkList)).commit();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("code", link.isShown() ? Commons.getLinkCode(link.getCode()) : "");
                saveCheckedItem(link);
                EditExtLinkActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                EditExtLinkActivity.this.finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    /**
     * Inner, non-static class, so onPostExecute can use the activity's mode, position, linkList
     * and preferences on the main thread once the background request finishes.
     */
    private class ValidLinkTask extends AsyncTask<Void, Void, String>{

        private Context context;
        private String codes;
        private TrackerLinkFragment.Link link;

        public ValidLinkTask(Context context, String codes, TrackerLinkFragment.Link link) {
            this.context = context;
            this.codes = codes;
            this.link = link;
        }

        @Override
        protected String doInBackground(Void... params) {
            Logger.i(Tag, "Get validation of link task", true);
            // Runs off the main thread; the returned answer is passed to onPostExecute.
            String answer = Commons.getValidLinks(context, codes);
            return answer;
        }

        @Override
        protected void onPostExecute(String answer) {
            super.onPostExecute(answer);

            Logger.i(Tag, "Get validation of link task result: " + answer, true);

            // A null or empty answer leads to the retry or save dialog, "[]" shows a no-link
            // toast, and anything else is parsed for the "result" of its first object.
            if(answer != null && answer.length() != 0) {
                if(!answer.equals("[]")) {
                    try {

                        JSONArray jRes = new JSONArray(answer);
                        int result = jRes.getJSONObject(0).getInt("result");

                        // On 1000 the server's start, stop, notrack, chat, device, devname and
                        // icon fields are copied into the link, which is marked valid, stored,
                        // returned with RESULT_OK, and the activity finishes.
                        if(result == 1000) {
                            link.setStart(jRes.getJSONObject(0).getString("start"));
                            link.setStop(jRes.getJSONObject(0).getString("stop"));
                            link.setNotrack(jRes.getJSONObject(0).getInt("notrack"));
                            link.setChat(jRes.getJSONObject(0).getInt("chat"));
                            link.setDeviceModel(jRes.getJSONObject(0).getString("device"));
                            link.setDeviceName(jRes.getJSONObject(0).getString("devname"));
                            link.setIcon(jRes.getJSONObject(0).getInt("icon"));
                            link.setValid(true);


                            if(mode == ADD_MODE) linkList.add(0, link);
                            if(mode == EDIT_MODE) linkList.set(position, link);
                            preferences.edit().putString("ext_links", new Gson().toJson(linkList)).commit();

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("code", link.isShown() ? Commons.getLinkCode(link.getCode()) : "");
                            setResult(Activity.RESULT_OK, returnIntent);
                            saveCheckedItem(link);
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.link_added));
                            EditExtLinkActivity.this.finish();
                        }else if(result == 1022 || result == 1021) {
                            alertPasswordDialog(link);
                        }else if(result == 1023) {
                            CustomTools.ShowToast(context, getString(R.string.save_link_json_error));
                        }else {
                            Commons.getTparamError(context, result);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged; the activity stays open with the form
                        // unchanged.
                        Logger.e(Tag, "Json error: " + e.getMessage(), true);
                        e.printStackTrace();
                    }
                }else {
                    CustomTools.ShowToast(context, getString(R.string.save_no_link));
                }
            }else {
                alertDialog(link);
            }

            // Runs after every branch, including those that have already called finish.
            if(progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }




}
