/*
 * Walks the user through adding a tracking device to their account in three stages, each shown as
 * cards. getAccountData asks the server for account data and fills the tariff card. It sets
 * isLoaded only when the tracker-count and balance checks pass, and only then does the end of the
 * slide-up animation call showConnectInfo for the cost card. The cost card's next button hides
 * both cards and calls showMainParams, which wires the model picker fragment and the save button.
 * Saving runs CreateTrackerTask off the main thread; it adds the device, may add it to the chosen
 * group, and on success finishes with RESULT_OK and the IMEI.
 */
package com.app.rtt.deivcefragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTrackerActivity extends AppCompatActivity {

    /**
     * Log tag passed to every Logger call and to the network checks.
     */
    private final String Tag = "AddTracker";


    private Toolbar toolbar;
    private ProgressBar progressBar;
    private SharedPreferences preferences;
    private String login = "";
    private String password = "";
    /**
     * Count of stored devices whose username equals the mydevice string, recomputed from zero on
     * each account response.
     */
    private int countTracker = 0;
    /**
     * Per-tracker cost taken from the server's tarcost field divided by 100; it stays at its
     * previous value if parsing fails.
     */
    private double priceTracker = 0d;
    /**
     * Tracker count limit, applied only when tarifType is 4; read from the select_limit preference
     * in onCreate with 4 as the default.
     */
    private int trackerLimit = 4;
    /**
     * Tariff code driving most branches. Code 4 selects the zero-amount display, the count limit
     * and the hidden test option. getDeviceGroup reads it from the tarid preference, and the
     * account response assigns it from tarfree.
     */
    private int tarifType = 4;
    /**
     * Balance from the last successful account response, already divided by 100.
     */
    private double balanceLimit = 0d;
    private String currencyName = "";
    /**
     * Devices parsed from the pref_devices_list preference; onCreate replaces null with an empty
     * list, so later loops always have a list.
     */
    private ArrayList<Commons.DeviceInfo> deviceInfo;

    /**
     * Set only when every account check passes; the tariff card's animation end reads it to decide
     * whether to continue to the cost card.
     */
    boolean isLoaded = false;

    //tarif info
    private TextView tarifText;
    private TextView limitText;
    private TextView balanceText;
    private CardView tarifCard;
    private ImageView statusImage;
    private TextView statusText;

    private TextView costText;
    private TextView payText;
    private TextView abonText;
    private TextView abonDateText;
    private CardView costCard;

    private TextView lawButton;
    private CheckBox lawCheckBox;
    private TextView nextButton;

    //tracker data
    private CardView paramCard;
    private TextInputEditText modelText;
    private TextInputEditText imeiText;
    private FrameLayout frameLayout;
    /**
     * Spinner adapter over groupList. groupList is refilled in place, so notifyDataSetChanged is
     * enough to refresh the spinner.
     */
    TrackerMainFragment.CustomAdapter adapter;
    private TextView hintText;
    private TextView hintLabel;
    private TextView testportButton;
    private RelativeLayout testportLayout;
    private CheckBox testCheck;
    /**
     * Server id of the chosen model, sent to the add call; 0 until a model is picked.
     */
    private int modelId = 0;
    /**
     * Model chosen in the search fragment; it supplies the server hints and the test-port request
     * and is null until a choice is made.
     */
    private SearchModelFragment.TrackerModel trackerModel;

    //last card
    private CardView extCard;
    private TextInputEditText nameText;
    private AppCompatSpinner groupSpinner;
    private Button saveButton;
    /**
     * Entries backing the group spinner; position 0 is always the default group with id 0.
     */
    private ArrayList<TrackerMainFragment.Group> groupList;

    /**
     * True when any stored device has test-device flag 1; checking the test box is then refused
     * with a dialog.
     */
    boolean hasTestDevice = false;
    /**
     * Last save task started; while it is running, onBackPressed does nothing unless the model
     * search is open.
     */
    private CreateTrackerTask createTrackerTask;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app locale before the activity uses it. SplitCompat then
        // gives this activity access to code and resources from installed feature modules.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.add_tracker_layout);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        // Asks for confirmation only once both the parameter and extended cards are visible,
        // meaning the user reached data entry; earlier stages close directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(paramCard != null && extCard != null) {
                    if (paramCard.getVisibility() == View.VISIBLE && extCard.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTrackerActivity.this);
                        alertDialog.setTitle(getString(R.string.block_device_title));
                        alertDialog.setMessage(getString(R.string.add_tracker_quit));
                        alertDialog.setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                });
                        alertDialog.setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        alertDialog.create().show();
                    } else {
                        finish();
                    }
                }else{
                    finish();
                }
            }
        });


        // A parse failure leaves deviceInfo null, and the check after the catch turns that into an
        // empty list.
        try {
            deviceInfo = Commons.ParseDevices(this, preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(deviceInfo == null) deviceInfo = new ArrayList<>();

        // Only the presence of a test device matters; the flag is set and never cleared.
        for(Commons.DeviceInfo di : deviceInfo){
            if(di.getTestDevice() == 1){
                hasTestDevice = true;
            }
        }

        progressBar = (ProgressBar) findViewById(com.lgt.updater.R.id.progress);
        //tarif
        tarifText = (TextView) findViewById(R.id.tarif_text);
        limitText = (TextView) findViewById(R.id.limit_text);
        balanceText = (TextView) findViewById(R.id.balance_text);
        tarifCard = (CardView) findViewById(R.id.tarif_card);
        statusImage = (ImageView) findViewById(R.id.status_icon);
        statusText = (TextView) findViewById(R.id.status_text);
        //pay
        costText = (TextView) findViewById(R.id.cost_text);
        payText = (TextView) findViewById(R.id.pay_text);
        abonText = (TextView) findViewById(R.id.abon_text);
        abonDateText = (TextView) findViewById(R.id.abon_date_text);
        costCard = (CardView) findViewById(R.id.cost_card);
        lawButton = (TextView) findViewById(R.id.pravila_text);
        lawCheckBox = (CheckBox) findViewById(R.id.apply_law_check);
        nextButton = (TextView) findViewById(com.lgt.updater.R.id.next_button);

        //params
        paramCard = (CardView) findViewById(R.id.tracker_card);
        modelText = (TextInputEditText) findViewById(R.id.model_edit);
        imeiText = (TextInputEditText) findViewById(R.id.imei_edit);
        frameLayout = (FrameLayout) findViewById(R.id.search);
        hintText = (TextView) findViewById(R.id.hint_text);
        hintLabel = (TextView) findViewById(R.id.hint_label);
        testportButton = (TextView) findViewById(R.id.testport_button);
        testportLayout = (RelativeLayout) findViewById(R.id.testport_layout);
        testCheck = (CheckBox) findViewById(R.id.test_check);

        //ext params
        extCard = (CardView) findViewById(R.id.extended_card);
        nameText = (TextInputEditText) findViewById(R.id.name_edit);
        groupSpinner = (AppCompatSpinner) findViewById(R.id.group_spinner);
        saveButton = (Button) findViewById(R.id.save_button);

        //spinner
        groupList = new ArrayList<>();
        groupList.addAll(getDeviceGroup());
        adapter = new TrackerMainFragment.CustomAdapter(getApplicationContext(), com.lgt.updater.R.layout.support_simple_spinner_dropdown_item, groupList);
        groupSpinner.setAdapter(adapter);
        groupSpinner.setSelection(0);

        //tarif
        tarifCard.setVisibility(View.INVISIBLE);
        trackerLimit = preferences.getInt("select_limit", 4);

        //testport
        testportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trackerModel != null) {
                    Intent intent = new Intent(AddTrackerActivity.this, TestTrackerActivity.class);
                    if (WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") ||
                            WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, ""))) {
                        intent.putExtra("server", trackerModel.getServerName() + " " + getString(R.string.add_tracker_server_or) + " " + trackerModel.getServerIp());
                    } else {
                        intent.putExtra("server", trackerModel.getServerIp());
                    }
                    // The port extra is the same fixed value for every model.
                    intent.putExtra("port", "3347");
                    startActivityForResult(intent, TEST_PORT_REQUEST);
                }
            }
        });

        // Starts the async account check that drives all later stages.
        getAccountData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.add_tracker_title));
    }

    /**
     * Builds the spinner entries, always starting with the default group, id 0. Other groups are
     * added only when tarifType is not 4 or 5, or when a non-main monitoring platform is set.
     * Those groups are the distinct non-zero groups of the user's own devices, in first-seen
     * order, because the map is keyed by id. For example, own devices in groups 7, 3, 7 and 0 give
     * [default, 7, 3]. The method also overwrites tarifType from the tarid preference.
     */
    private ArrayList<TrackerMainFragment.Group> getDeviceGroup(){
        LinkedHashMap<Integer, String> groupMap = new LinkedHashMap<>();

        ArrayList<TrackerMainFragment.Group> adapterList = new ArrayList<>();
        adapterList.add(new TrackerMainFragment.Group(0, getString(R.string.device_default_group)));

        tarifType = preferences.getInt("tarid", 4);
        // && binds tighter than ||, so this reads: tariff not 4 and not 5, or a platform is set
        // and it is not the main domain.
        if(tarifType != 4 && tarifType != 5 ||
                !WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") &&
                        !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, ""))) {

            for (Commons.DeviceInfo di : deviceInfo) {
                if (di.GetUsername().equals(getString(R.string.mydevice))) {
                    if (di.getGroupId() != 0) {
                        // An empty group name falls back to the id as text; group 12 with no name
                        // is listed as "12".
                        groupMap.put(di.getGroupId(), di.getGroupName().length() != 0 ? di.getGroupName() : String.valueOf(di.getGroupId()));
                    }
                }
            }

            for (int i : groupMap.keySet()) {
                adapterList.add(new TrackerMainFragment.Group(i, groupMap.get(i)));
            }
        }
        return adapterList;
    }

    //get account params

    private void  getAccountData(){
        Logger.i(Tag, "Get account data", true);
        login = preferences.getString("pref_lgt_login", "");
        password = preferences.getString("pref_lgt_passwd", "");

        if(!login.equals("") && !password.equals("") && preferences.getInt("reg_state", -1) <= 0) {

            progressBar.setVisibility(View.VISIBLE);

            Connection.TaskAccountInfo taskAccountInfo = new Connection.TaskAccountInfo(getApplicationContext());
            // Receives the raw response on completion, fills the tariff and status views, and then
            // always slides the tariff card in. Only a fully passed check goes on to the cost
            // card.
            taskAccountInfo.delegate = new CheckLoginTaskComplete() {
                @Override
                public void checkLoginProcessFinish(String result) {
                    Logger.i(Tag, "Get account result: " + result, true);
                    if(result != null && !result.equals("")){
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            // "1000" is the only result code that leads to the checks; any other
                            // code shows the generic test error.
                            if (jsonResult.getString("result").equals("1000")){
                                double balance = 0;
                                try {
                                    // The server sends hundredths, so "12345" becomes 123.45. A
                                    // non-numeric value is logged and leaves the balance at 0.
                                    balance = Double.valueOf(jsonResult.getString("balance")) / 100;
                                }catch (NumberFormatException ne){
                                    Logger.i(Tag, "balance format not number", true);
                                }
                                balanceLimit = balance;
                                tarifText.setText(jsonResult.getString("tarname"));
                                currencyName = jsonResult.getString("vlt");
                                balanceText.setText(balance + " " + currencyName);

                                //check tarif
                                tarifType = 4;
                                try {
                                    tarifType = jsonResult.getInt("tarfree");
                                }catch (NumberFormatException e){
                                    tarifType = 4;
                                }
                                // The label shows the literal "4" for tariff 4 and the unlimited
                                // text for every other code.
                                limitText.setText(tarifType == 4 ? "4" : getString(R.string.add_tracker_balance_unlim));

                                // getDeviceGroup reassigns tarifType from the tarid preference, so
                                // the limit check and showConnectInfo below see the stored value,
                                // while the label above used tarfree.
                                groupList.clear();
                                groupList.addAll(getDeviceGroup());
                                adapter.notifyDataSetChanged();


                                //get cost tracker
                                try {
                                    // Same hundredths scaling as the balance: "150" becomes 1.5.
                                    priceTracker = Double.parseDouble(jsonResult.getString("tarcost")) / 100;
                                } catch (NumberFormatException e) {
                                    Logger.i(Tag, "tracost not number", true);
                                    e.printStackTrace();
                                }

                                //check tariff limit
                                countTracker = 0;
                                for(Commons.DeviceInfo di : deviceInfo){
                                    if(di.GetUsername().equals(getString(R.string.mydevice))) {
                                        countTracker ++;
                                    }
                                }

                                Logger.i(Tag, "Count of my trackers in account " + countTracker + " limit + " + trackerLimit, true);
                                // The count limit is checked first and only for tariff 4; the
                                // balance check covers all tariffs. For example, limit 4 with 4
                                // own devices fails even with enough funds, and balance 0.5
                                // against price 1.0 fails on any tariff.
                                if(tarifType == 4 && countTracker >= trackerLimit){ //tariff max limit
                                    Logger.i(Tag, "Error: tracker limit", true);

                                    statusText.setText(getString(R.string.tracker_add_error_limit));
                                    statusText.setTextColor(Color.parseColor("#FF0000"));
                                    statusImage.setImageResource(R.drawable.ic_close);
                                    statusImage.setColorFilter(Color.parseColor("#FF0000"));
                                }else if(balance < priceTracker) { //balance error
                                    Logger.i(Tag, "Error: No funds", true);

                                    statusText.setText(getString(R.string.tracker_add_error_balance));
                                    statusText.setTextColor(Color.parseColor("#FF0000"));
                                    statusImage.setImageResource(R.drawable.ic_close);
                                    statusImage.setColorFilter(Color.parseColor("#FF0000"));
                                }else{
                                    Logger.i(Tag, "Test of account completed", true);

                                    statusText.setText(getString(R.string.tracker_add_test_complete));
                                    statusText.setTextColor(Color.parseColor("#02F22C"));

                                    // This is the only place isLoaded becomes true, which lets
                                    // showConnectInfo run after the animation.
                                    isLoaded = true;
                                }
                            }else {
                                Logger.i(Tag, "Error of loading account data", true);
                                statusText.setText(getString(R.string.tracker_add_test_error));
                                statusText.setTextColor(Color.parseColor("#FF0000"));
                                statusImage.setImageResource(R.drawable.ic_close);
                                statusImage.setColorFilter(Color.parseColor("#FF0000"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.i(Tag, "Error json parse: " + e.getMessage(), true);

                        }

                    }else{
                        statusText.setText(getString(R.string.tracker_add_test_error));
                        statusText.setTextColor(Color.parseColor("#FF0000"));
                        statusImage.setImageResource(R.drawable.ic_close);
                        statusImage.setColorFilter(Color.parseColor("#FF0000"));
                    }

                    // Hidden on every path, including failed or unparsable responses.
                    if(progressBar != null) progressBar.setVisibility(View.GONE);

                    //show next part
                    Commons.animationSlideUp(tarifCard, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(isLoaded)
                            showConnectInfo();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }
            };
            // Credentials and the current locale are passed as the task's parameters.
            taskAccountInfo.execute(login, password, Commons.getCurrentLocale(getApplicationContext()));
        }
    }


    /**
     * Request code used by the test-port launch in onCreate; as an instance field it is set before
     * onCreate runs.
     */
    private int TEST_PORT_REQUEST = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == TEST_PORT_REQUEST){
            // The test activity returns the detected IMEI and port. The IMEI fills the IMEI field,
            // and the hint is rebuilt with the server and the returned port.
            if(resultCode == RESULT_OK && data != null){
                String imei = data.getExtras().getString("imei");
                String port = data.getExtras().getString("port");
                Logger.i(Tag, "Test port activity result OK. imei: " + imei + " ports: " + port, true);
                String hintStr = "";
                // Same server wording as in showMainParams, but with a line break and indent. The
                // port line uses the tested port instead of the model's.
                if (trackerModel.getServerName() != null && trackerModel.getServerName().length() != 0) {
                    if (WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") ||
                            WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, ""))) {
                        hintStr = getString(R.string.add_tracker_server) + "\n   " + trackerModel.getServerName();
                        if (trackerModel.getServerIp() != null && trackerModel.getServerIp().length() != 0) {
                            hintStr += " " + getString(R.string.add_tracker_server_or) + " " + trackerModel.getServerIp();
                        }
                    } else {
                        if (trackerModel.getServerIp() != null && trackerModel.getServerIp().length() != 0) {
                            hintStr = getString(R.string.add_tracker_server) + "\n   " + trackerModel.getServerIp();
                        }
                    }
                }
                hintStr += "\n" + getString(R.string.add_tracker_port) + " " + port;
                if (hintStr.length() != 0) {
                    hintText.setText(String.valueOf(hintStr));
                }
                imeiText.setText(imei);
            }
        }
    }


    //cost info
    private void showConnectInfo(){
        // Tariff 4 shows zero amounts, hides the subscription lines and the rules checkbox, and
        // enables next at once. Other tariffs show priceTracker amounts, and next follows the
        // rules checkbox.
        if(tarifType == 4){
            //free tariff
            abonText.setVisibility(View.GONE);
            abonDateText.setVisibility(View.GONE);
            costText.setText("0 RUB");
            payText.setText("0 RUB");
            abonText.setText("0 RUB");
            abonDateText.setText("-");
            lawCheckBox.setVisibility(View.GONE);
            lawButton.setVisibility(View.GONE);
            nextButton.setTextColor(getResources().getColor(R.color.color_45));
            nextButton.setEnabled(true);
        }else {
            // Formats with two decimals in the default locale, so price 1.5 and currency "X" give
            // "1.50 X", or "1,50 X" where the comma is the decimal separator.
            costText.setText(String.format("%.2f", priceTracker) + " " + currencyName);
            payText.setText(String.format("%.2f", priceTracker) + " " + currencyName);
            abonText.setText(String.format("%.2f", priceTracker) + " " + currencyName + getString(R.string.add_tracker_abon_suffix));
            // Next charge date comes from getStrDate.
            abonDateText.setText(getStrDate());
            lawCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Next is enabled and coloured only while the rules box is checked; unchecking
                    // it disables next again.
                    if (b) {
                        nextButton.setTextColor(getResources().getColor(R.color.color_45));
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setTextColor(getResources().getColor(R.color.daysLabelColor));
                        nextButton.setEnabled(false);
                    }
                }
            });
        }

        //hide if free tariff and domain = main
        if (tarifType == 4 && (WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, "")))) {
            testCheck.setVisibility(View.GONE);
        }else{
            testCheck.setVisibility(View.VISIBLE);
        }
        // Checked with no existing test device: shows zero amounts and the trial end date from
        // getExpPeriod. Unchecked: restores the priceTracker amounts and next charge date and
        // hides the trial line.
        testCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TextView testPeriod = (TextView) findViewById(R.id.test_text);
                if (b && hasTestDevice) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTrackerActivity.this);
                    alertDialog.setTitle(getString(R.string.block_device_title));
                    alertDialog.setMessage(getString(R.string.add_tracker_test_exist));
                    alertDialog.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    alertDialog.create().show();
                    // setChecked(false) fires this listener again with b false, which runs the
                    // else branch and restores the paid amounts.
                    testCheck.setChecked(false);
                } else {
                    if (b) {
                        costText.setText("0 RUB");
                        payText.setText("0 RUB");
                        abonText.setText("0 RUB");
                        abonDateText.setText("-");
                        testPeriod.setText(getString(R.string.test_tracker_exp) + " " + getExpPeriod());
                        testPeriod.setVisibility(View.VISIBLE);
                    } else {
                        costText.setText(String.format("%.2f", priceTracker) + " " + currencyName);
                        payText.setText(String.format("%.2f", priceTracker) + " " + currencyName);
                        abonText.setText(String.format("%.2f", priceTracker) + " " + currencyName + getString(R.string.add_tracker_abon_suffix));
                        abonDateText.setText(getStrDate());
                        testPeriod.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The rules text is an HTML string resource rendered as styled text.
        lawButton.setText(Html.fromHtml(getString(R.string.add_tracker_law_apply)));
        lawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the main platform this opens the rules page in a browser, with the address
                // built from the platform's HTTPS domain. On other platforms it shows a message
                // dialog instead.
                if(WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, ""))) {
                    String lawUrl = WebApi.getHttpsDomainPath(AddTrackerActivity.this) + "/forum/viewtopic.php?f=30&t=601";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(lawUrl));
                    startActivity(i);
                }else{
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddTrackerActivity.this);
                    alertDialog.setTitle(getString(R.string.block_device_title));
                    alertDialog.setMessage(getString(R.string.add_tracker_law_message));
                    alertDialog.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    alertDialog.create().show();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animations are cleared before hiding so that no running slide animation keeps
                // drawing the cards.
                tarifCard.clearAnimation();
                tarifCard.setVisibility(View.GONE);
                costCard.clearAnimation();
                costCard.setVisibility(View.GONE);
                showMainParams();
            }
        });

        Commons.animationSlideUp(costCard);

    }

    /**
     * Third stage. The model field opens the search fragment, the parameter and extended cards
     * slide in, and save checks the inputs before starting CreateTrackerTask.
     */
    private void showMainParams(){
        modelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.hideKeyboard(AddTrackerActivity.this);
                Logger.i(Tag, "Show main params", true);
                // The model search needs a network connection; without one a toast is shown and
                // the fragment is not opened.
                if (CustomTools.haveNetworkConnection(AddTrackerActivity.this, Tag)) {
                    frameLayout.setVisibility(View.VISIBLE);
                    final FragmentManager fm = AddTrackerActivity.this.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    final SearchModelFragment searchModelFragment = new SearchModelFragment();
                    // Any selection removes the fragment and hides its container. A null model
                    // only closes the picker and keeps the earlier choice and hint.
                    searchModelFragment.addOnSelectItemListener(new SearchModelFragment.OnSelectItem() {
                        @Override
                        public void onSelect(SearchModelFragment.TrackerModel trackerModel) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(searchModelFragment);
                            ft.commit();
                            frameLayout.setVisibility(View.INVISIBLE);
                            if (trackerModel != null) {
                                AddTrackerActivity.this.trackerModel = trackerModel;
                                // The model is stored before this check, but the views are not
                                // updated once the activity is finishing.
                                if (isFinishing()) return;
                                modelText.setText(trackerModel.getName());
                                String hintStr = "";
                                // The server line needs a server name even when only the IP is
                                // shown. On the main platform it reads "name or IP"; elsewhere it
                                // shows only the IP. A model port is appended after a comma. An
                                // empty hint hides both hint views.
                                if (trackerModel.getServerName() != null && trackerModel.getServerName().length() != 0) {
                                    if (WebApi.getMonitoringPlatform(AddTrackerActivity.this, "").equals("") ||
                                            WebApi.equalMainDomain(WebApi.getMonitoringPlatform(AddTrackerActivity.this, ""))) {
                                        hintStr = getString(R.string.add_tracker_server) + " " + trackerModel.getServerName();
                                        if (trackerModel.getServerIp() != null && trackerModel.getServerIp().length() != 0) {
                                            hintStr += " " + getString(R.string.add_tracker_server_or) + " " + trackerModel.getServerIp();
                                        }
                                    } else {
                                        if (trackerModel.getServerIp() != null && trackerModel.getServerIp().length() != 0) {
                                            hintStr = getString(R.string.add_tracker_server) + " " + trackerModel.getServerIp();
                                        }
                                    }
                                }
                                if(trackerModel.getPort() != null && trackerModel.getPort().length() != 0){
                                    hintStr += ", " + getString(R.string.add_tracker_port) + " " + trackerModel.getPort();
                                }
                                if (hintStr.length() != 0) {
                                    hintText.setText(String.valueOf(hintStr));
                                } else {
                                    hintText.setVisibility(View.GONE);
                                    hintLabel.setVisibility(View.GONE);
                                }
                                // The test-port row appears only for models whose testport value
                                // is 1.
                                if (trackerModel.getTestport() == 1) {
                                    testportLayout.setVisibility(View.VISIBLE);
                                } else {
                                    testportLayout.setVisibility(View.GONE);
                                }
                                modelId = trackerModel.getId();
                            }
                        }
                    });
                    // Tagged "search" so that onBackPressed can find the fragment and close it.
                    ft.replace(R.id.search, searchModelFragment, "search");
                    ft.commit();
                } else {
                    CustomTools.ShowToast(AddTrackerActivity.this, getString(R.string.no_internet));
                }
            }
        });

        Commons.animationSlideUp(paramCard);
        Commons.animationSlideUp(extCard);

        // Save needs non-empty model and IMEI texts. It disables itself while a task runs, and
        // onPostExecute re-enables it, so repeated taps cannot start parallel saves.
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(Tag, "Save tracker button click", true);
                if(modelText.getText().toString().equals("")){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_tracker_model_empty));
                    return;
                }
                if(imeiText.getText().toString().equals("")){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.add_tracker_imei_empty));
                    return;
                }

                if(CustomTools.haveNetworkConnection(getApplicationContext(), Tag)){
                    saveButton.setEnabled(false);
                    // The IMEI is sent as typed. The test flag is 1 only when the box is checked,
                    // and modelId is whatever the last selection set.
                    createTrackerTask = new CreateTrackerTask(getApplicationContext(), imeiText.getText().toString(),
                            modelId, nameText.getText().toString(),
                            testCheck.isChecked() ? 1 : 0);
                    createTrackerTask.execute();
                }else{
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                }

            }
        });

    }

    @Override
    public void onBackPressed(){
        // Back first closes an open model search. Otherwise it does nothing while a save task
        // runs. When idle, it asks for confirmation once the data cards are visible, and cancels
        // directly before that.
        if(frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
            FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final SearchModelFragment searchModelFragment = (SearchModelFragment) fm.findFragmentByTag("search");
            if(searchModelFragment != null) {
                ft.remove(searchModelFragment);
                ft.commit();
            }
            frameLayout.setVisibility(View.INVISIBLE);
        }else {
            if (createTrackerTask == null || createTrackerTask.getStatus() == AsyncTask.Status.FINISHED) {
                Logger.i(Tag, "Add tracker canceled", true);
                if (paramCard != null && extCard != null) {
                    if (paramCard.getVisibility() == View.VISIBLE && extCard.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle(getString(R.string.block_device_title));
                        alertDialog.setMessage(getString(R.string.add_tracker_quit));
                        alertDialog.setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                });
                        alertDialog.setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        alertDialog.create().show();
                    } else {
                        setResult(RESULT_CANCELED);
                        super.onBackPressed();
                    }
                } else {
                    setResult(RESULT_CANCELED);
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Next charge date in dd.MM.yyyy, local time: today plus 31 days. On a non-main platform it
     * moves to the first day of the resulting month, so 10 March becomes 10 April and then 01.04.
     */
    public String getStrDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 31);
        if(!WebApi.getMonitoringPlatform(this, "").equals("") &&
                    !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(this, ""))) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return dateFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Trial end date: today plus 7 days in the same format; 28 February in a non-leap year gives
     * 07.03.
     */
    public String getExpPeriod(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return dateFormat.format(calendar.getTimeInMillis());
    }

    /**
     * Background save. It captures the inputs at tap time but reads groupSpinner, groupList and
     * deviceInfo from the worker thread. onPostExecute, on the main thread, acts only on the add
     * response.
     */
    private class CreateTrackerTask extends AsyncTask<Void, Void, String>{

        private Context context;
        private int model;
        private String name;
        private int testdevice;
        private String addResult = "";
        private String imei;
        private String groupResult = "";

        public CreateTrackerTask(Context context, String imei, int model, String name, int testdevice){
            this.context = context;
            this.model = model;
            this.name = name;
            this.testdevice = testdevice;
            this.imei = imei;
        }

        @Override
        protected String doInBackground(Void... voids) {
            Logger.i(Tag, "Save tracker task started", true);
            //add tracker
            addResult = Commons.addTracker(context, imei, model, name, testdevice);
            // The group update runs only when a non-default group is selected and the add
            // response's first element reports 1000. A JSON error here is only printed, and the
            // add result is still returned.
            if(groupSpinner.getSelectedItemPosition() != 0
                    && addResult != null && addResult.length() != 0){
                try {
                    JSONArray result = new JSONArray(addResult);
                    if(result.getJSONObject(0).getInt("result") == 1000){
                        int id = groupList.get(groupSpinner.getSelectedItemPosition()).getId();
                        String name = groupList.get(groupSpinner.getSelectedItemPosition()).getName();
                        // Entries with id 0 are skipped, so the default group never triggers a
                        // group update.
                        if(id != 0) {
                            groupResult = Commons.updateGroupDevices(context, id, name, getNewImeiList(id));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return addResult;
        }

        /**
         * Joins the IMEIs of every stored device with the given group id, with commas, and appends
         * the new IMEI last. A group holding A and B gives "A,B,NEW"; an empty group gives "NEW".
         * The whole list is sent to updateGroupDevices.
         */
        private String getNewImeiList(int deviceCompare){
            String imeiList = "";
            if(deviceInfo != null)
                for (Commons.DeviceInfo di: deviceInfo) {
                    if(di.getGroupId() == deviceCompare){
                        if(imeiList.length() > 0) imeiList += ",";
                        imeiList += di.getImei();
                    }
                }
            if(imeiList.length() != 0) imeiList += ",";
            imeiList += imei;
            return imeiList;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            Logger.i(Tag, "Save tracker task result: " + result, true);
            // An empty response shows the timeout message, and JSON errors are only logged. Result
            // 1000 finishes with RESULT_OK; any other code is turned into a message by
            // getTparamError.
            if (result != null && result.length() != 0) {
                try {
                    JSONArray jsonResult = new JSONArray(result);
                    int resultVal = jsonResult.getJSONObject(0).getInt("result");
                    if(resultVal == 1000){
                        CustomTools.ShowToast(context, getString(R.string.add_tracker_complete));
                        Intent returnIntent = new Intent();
                        // The IMEI extra has spaces removed and is added only while the activity
                        // is not finishing; RESULT_OK is set either way.
                        if(!isFinishing()) {
                            returnIntent.putExtra("imei", imeiText.getText().toString().replace(" ", ""));
                        }
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }else{
                        CustomTools.ShowToast(context, Commons.getTparamError(context, resultVal));
                    }

                } catch (JSONException e) {
                    Logger.e(Tag, "Json error parsing: " + e.getMessage(), true);
                    e.printStackTrace();
                }
            } else {
                CustomTools.ShowToast(context, getString(R.string.device_load_timeout_error));
            }

            // Re-enabled after every outcome so the user can retry after an error.
            if(saveButton != null) saveButton.setEnabled(true);
        }

    }


}
