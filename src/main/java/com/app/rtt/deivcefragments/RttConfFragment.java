/*
 * Edits one tracker's configuration as a form of six collapsible blocks and keeps two RttConfig
 * copies: loadConfig, the baseline as loaded or last saved, and rttConfig, the working copy that
 * field handlers write into. onActivityCreated gets the view model and observes loaded data. After
 * that, setViewsParams fills the form, initViewsListeners wires edits back into rttConfig, and
 * setChangeColors compares both copies to tint changed fields and enable saving. Buttons save,
 * reload, fetch from the device, reset, import and export through the view model, Gson and files.
 * Child activities return schedule and Wi-Fi entries through onActivityResult, and open sections
 * persist in a SparseBooleanArray shared with the view model.
 */
package com.app.rtt.deivcefragments;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.app.rtt.payments.TariffChangeActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import java.util.ArrayList;
import java.util.List;
import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.permissions.PermissionActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lib.logger.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.json.JSONException;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.content.res.Configuration;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import android.app.Activity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.net.URISyntaxException;

public class RttConfFragment extends Fragment {

    private final String Tag =  "RttConfFragment";
    /**
     * Created in onActivityCreated only when the tariff gate and the tracker checks all pass.
     * Otherwise it stays null, and onDetach guards against that. Handlers that call it are
     * reachable through the form and toolbar, which are shown only when the tariff gate passes.
     */
    private RttConfViewModel mViewModel;
    /**
     * Device id used to find the matching tracker and to build the view model factory. In tab mode
     * it comes from the "imei" argument; in dialog mode it comes from the rtt_imei preference,
     * which defaults to an empty string.
     */
    private String imei;
    private View mView;
    /**
     * Default shared preferences. They supply the login and password checks, the tariff id, the
     * device list JSON and the app folder used by export and import.
     */
    private SharedPreferences preferences;
    /**
     * Tariff id read from the tarid preference, defaulting to 4. A value above 4, or a hosting
     * platform, shows the form and toolbar; otherwise the deny layout with the tariff button is
     * shown and the view model is never created.
     */
    private int userTariff = 4;
    /**
     * Set in onCreateView when a monitoring platform is configured and it does not equal the main
     * domain. It opens the form regardless of userTariff, and the tariff button's last branch does
     * nothing for such platforms.
     */
    private boolean isHosting = false;
    /**
     * Request code for CreateScheduleActivity. onActivityResult uses it to add or replace an entry
     * in schedulesArrayList and then copies the list into rttConfig's schedule.
     */
    private int EVENT_REQUEST = 1000;
    /**
     * Request code for CreateWifiActivity, handled like the schedule request but against
     * wifiSchedules and rttConfig's Wi-Fi list.
     */
    private int WIFI_REQUEST = 1001;
    /**
     * Request code for the FileChooser started by the import button. A RESULT_OK answer is read as
     * a file, parsed with Gson and becomes the new working copy.
     */
    private int APP_FOLDER_REQUEST = 1002;
    /**
     * True when the fragment was created without arguments. It selects the dialog layout and
     * switches several colors, such as gray for disabled save buttons and white for hints and for
     * unchanged values in setColor.
     */
    private boolean isDialog = false;
    /**
     * Set when the saved login contains '*' or a nonzero apppass preference exists.
     * onActivityCreated and onPause then skip the view model entirely, so the form is never
     * filled.
     */
    private boolean isLoadDeny = false;

    private AppCompatSpinner accelActionSpinner;
    private AppCompatSpinner accelSleepSpinner;
    private AppCompatSpinner accelSpinner;
    private TextInputEditText accuracyEdit;
    private TextView adTitle1;
    private TextView adTitle2;
    private TextView adTitle3;
    private TextView adTitle4;
    /**
     * Adapter over schedulesArrayList. While binding it reads loadConfig to mark entries that
     * differ from the loaded schedule at the same position.
     */
    private EventAdapter adapter;
    private LinearLayoutCompat adaptiveLayout;
    private AppCompatSpinner adaptiveModeSpinner;
    /**
     * Four rows of five edits, one row per adaptive track. The columns are 0 angle, 1
     * acceleration, 2 speed, 3 time and 4 distance. Row i is filled from and written to
     * getAdaptiveTrack().get(i), so row order must match track order.
     */
    private List<TextInputEditText[]> adaptiveParamViewsList;
    private CheckBox adminCheck;
    private TextInputEditText brightEdit;
    private RelativeLayout btnLayout;
    private CheckBox chargeOffCheck;
    private AppCompatSpinner chargeOffSpinner;
    private CheckBox chargeOnCheck;
    private AppCompatSpinner chargeOnSpinner;
    private Button clearButton;
    private CheckBox coordCheck;
    private CheckBox customCheck;
    private TextInputEditText customEdit;
    private ScrollView dataLayout;
    private CheckBox def1Check;
    private CheckBox def2Check;
    private CheckBox def3Check;
    private CheckBox def4Check;
    private CheckBox def5Check;
    private CheckBox def6Check;
    private ImageButton defaultButton;
    private Button defaultConfigButton;
    private TextInputEditText delayEdit;
    private RelativeLayout denyLayout;
    /**
     * Devices parsed from the pref_devices_list preference. It stays null when parsing throws a
     * JSONException, and then no tracker is matched.
     */
    private ArrayList<Commons.DeviceInfo> devices;
    private TextInputEditText ecosborEdit;
    private AppCompatSpinner ecotypeSpinner;
    private CheckBox emptyCheck;
    private RecyclerView eventRV;
    private ImageButton exportButton;
    private AppCompatSpinner fileSpinner;
    private AppCompatSpinner formatSpinner;
    private CheckBox gpsCheck;
    private CheckBox gpsFindCheck;
    private CheckBox gpsLostCheck;
    private CheckBox gpsOffCheck;
    private CheckBox gpsOnCheck;
    private TextView header1;
    private LinearLayout header1Layout;
    private LinearLayout header2Layout;
    private TextView header2_1;
    private LinearLayout header3Layout;
    private TextView header3_1;
    private LinearLayout header4Layout;
    private TextView header4_1;
    private LinearLayout header5Layout;
    private TextView header5_1;
    private LinearLayout header6Layout;
    private TextView header6_1;
    private TextInputEditText imei1Edit;
    private TextInputEditText imeiEdit;
    private ImageButton importButton;
    private CheckBox inetOffCheck;
    private CheckBox inetOnCheck;
    private CheckBox jobCheck;
    private AppCompatSpinner langSpinner;
    private CheckBox lbsCheck;
    private CheckBox linkCheck;
    /**
     * Baseline copy: the config as loaded from the view model, reset to defaults, or as last
     * saved. setChangeColors compares every field against it, and each field handler writes into
     * rttConfig only while it is non-null.
     */
    private RttConfig loadConfig;
    private CheckBox logCheck;
    private CheckBox mapCheck;
    private AppCompatSpinner mapSpinner;
    private CheckBox modeCheck;
    private AppCompatSpinner modesSpinner;
    private ImageButton newEventButton;
    private ImageButton newWifiButton;
    private TextView noEventText;
    private TextView noEventText1;
    private TextView noItemLabel;
    private TextView noparamsText;
    private CheckBox notifyCheck;
    private TextInputEditText num1Edit;
    private TextInputEditText num2Edit;
    private TextInputEditText num3Edit;
    private CheckBox offlineCheck;
    private CheckBox outcomeCheck;
    private CheckBox panelCheck;
    private CheckBox paramCheck;
    private TextInputEditText passEdit;
    private ImageButton phoneButton;
    private AppCompatSpinner placeSpinner;
    private TextInputEditText port1Edit;
    private TextInputEditText port2Edit;
    private ProgressBar progressBar;
    private AppCompatSpinner protocol1Spinner;
    private AppCompatSpinner protocol2Spinner;
    private AppCompatSpinner protocolver2Spinner;
    private Button refreshButton;
    /**
     * Working copy edited by the form. Save serializes it, export writes it to a file, and onPause
     * hands it to the view model so unsaved edits outlive the view.
     */
    private RttConfig rttConfig;
    private Button saveButton;
    private CheckBox saveOnDeviceCheck;
    private TextInputLayout sborTypeLayout;
    private TextInputEditText sbortimeEdit;
    /**
     * Backing list owned by this fragment and shared with EventAdapter. After every add, edit or
     * delete, a shallow clone goes into rttConfig's schedule, so the config and the adapter do not
     * share one list object.
     */
    private ArrayList<RttConfig.Schedule.Schedules> schedulesArrayList;
    private TextInputEditText screenEdit;
    private CheckBox screenOffCheck;
    private CheckBox screenOnCheck;
    private CheckBox sendCheck;
    private TextInputEditText sendEdit;
    private TextInputEditText senseEdit;
    private AppCompatSpinner serverTimeSpinner;
    private CheckBox sleepCheck;
    private CheckBox smsCheck;
    private CheckBox sosCheck;
    private TextInputEditText sosnum1Edit;
    private TextInputEditText sosnum2Edit;
    private TextInputEditText sosnum3Edit;
    private TextInputEditText soundEdit;
    private AppCompatSpinner srv1Spinner;
    private CheckBox srv2Check;
    private TextInputEditText srv2Edit;
    private CheckBox stableCheck;
    private CheckBox startCheck;
    private AppCompatSpinner startSpinner;
    private CheckBox statCheck;
    /**
     * Open state of the form sections, keyed by the ids assigned in onClickListener (0 to 24),
     * where true means expanded. It is the same object the view model holds, so onPause and the
     * load observer can restore it.
     */
    private SparseBooleanArray statConfig;
    private TextInputEditText stateBeforEdit;
    private CheckBox stateCheck;
    private TextInputEditText stateWaitEdit;
    private CheckBox stopButtonCheck;
    private CheckBox stopCheck;
    private TextView subHeader1;
    private LinearLayout subHeader1Layout;
    private TextView subHeader2;
    private LinearLayout subHeader2Layout;
    private TextView subHeader2_1;
    private TextView subHeader2_2;
    private TextView subHeader3;
    private LinearLayout subHeader3Layout;
    private TextView subHeader3_1;
    private TextView subHeader3_2;
    private TextView subHeader3_3;
    private TextView subHeader3_4;
    private TextView subHeader3_5;
    private TextView subHeader4;
    private LinearLayout subHeader4Layout;
    private TextView subHeader4_1;
    private TextView subHeader4_2;
    private TextView subHeader5_1;
    private TextView subHeader5_2;
    private TextView subHeader5_3;
    private TextView subHeader6_1;
    private TextView subHeader6_2;
    private TextView subHeader6_3;
    private LinearLayout subHeader_2_1_Layout;
    private LinearLayout subHeader_2_2_Layout;
    private LinearLayout subHeader_3_1_Layout;
    private LinearLayout subHeader_3_2_Layout;
    private LinearLayout subHeader_3_3_Layout;
    private LinearLayout subHeader_3_4_Layout;
    private LinearLayout subHeader_3_5_Layout;
    private LinearLayout subHeader_4_1_Layout;
    private LinearLayout subHeader_4_2_Layout;
    private LinearLayout subHeader_5_1_Layout;
    private LinearLayout subHeader_5_2_Layout;
    private LinearLayout subHeader_5_3_Layout;
    private LinearLayout subHeader_6_1_Layout;
    private LinearLayout subHeader_6_2_Layout;
    private LinearLayout subHeader_6_3_Layout;
    private Button tariffButton;
    private LinearLayout topButtonsLayout;
    /**
     * Tracker whose imei matches, found in onCreateView. Its model, user name and test-drive flag
     * decide in onActivityCreated and onPause whether the view model is used at all.
     */
    private Tracker tracker;
    private AppCompatSpinner typeSpinner;
    private CheckBox updNotifyCheck;
    private ImageButton updateButton;
    private CheckBox updateCheck;
    private CheckBox vibroCheck;
    private CheckBox w1Check;
    private CheckBox w2Check;
    private CheckBox w3Check;
    private TextInputEditText waitEdit;
    private CheckBox wakeupCheck;
    /**
     * Adapter over wifiSchedules. It compares each rule with loadConfig's Wi-Fi list to pick the
     * item background.
     */
    private WifiAdapter wifiAdapter;
    private RecyclerView wifiRV;
    /**
     * Backing list shared with WifiAdapter. rttConfig receives a shallow clone of it after each
     * add, edit or delete.
     */
    private ArrayList<RttConfig.WifiSchedule> wifiSchedules;
    private CheckBox writeCheck;

    /**
     * Builds the tab form. A non-null arguments bundle is what onCreateView tests to pick the full
     * layout and read the imei from arguments, so instances made without this factory run in
     * dialog mode.
     */
    public static RttConfFragment newInstance (String imei) {
        Bundle bundle = new Bundle();
        bundle.putString("imei", imei);
        RttConfFragment fragment = new RttConfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    // Expands or collapses the section of a clicked header; statId is the section's key in statConfig
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            LinearLayout layout = null;
            int statId = 0;
            // statId is the key under which this section's open state is stored and later restored
            // in onActivityCreated. Keys are not in layout order: subtitle_3_5 uses 24 while the
            // rest of block 3 uses 8 to 12. A new section needs a fresh key here and a matching
            // case in the restore switch.
            switch (id) {
                case R.id.title1:
                    layout = header1Layout;
                    statId = 0;
                    break;
                case R.id.title2:
                    layout = header2Layout;
                    statId = 5;
                    break;
                case R.id.title3:
                    layout = header3Layout;
                    statId = 8;
                    break;
                case R.id.title4:
                    layout = header4Layout;
                    statId = 13;
                    break;
                case R.id.title5:
                    layout = header5Layout;
                    statId = 16;
                    break;
                case R.id.title6:
                    layout = header6Layout;
                    statId = 20;
                    break;
                case R.id.subtitle1:
                    layout = subHeader1Layout;
                    statId = 1;
                    break;
                case R.id.subtitle2:
                    layout = subHeader2Layout;
                    statId = 2;
                    break;
                case R.id.subtitle_2_1:
                    layout = subHeader_2_1_Layout;
                    statId = 6;
                    break;
                case R.id.subtitle_2_2:
                    layout = subHeader_2_2_Layout;
                    statId = 7;
                    break;
                case R.id.subtitle_3_1:
                    layout = subHeader_3_1_Layout;
                    statId = 9;
                    break;
                case R.id.subtitle_3_2:
                    layout = subHeader_3_2_Layout;
                    statId = 10;
                    break;
                case R.id.subtitle_3_3:
                    layout = subHeader_3_3_Layout;
                    statId = 11;
                    break;
                case R.id.subtitle_3_4:
                    layout = subHeader_3_4_Layout;
                    statId = 12;
                    break;
                case R.id.subtitle_3_5:
                    layout = subHeader_3_5_Layout;
                    statId = 24;
                    break;
                case R.id.subtitle3:
                    layout = subHeader3Layout;
                    statId = 3;
                    break;
                case R.id.subtitle4:
                    layout = subHeader4Layout;
                    statId = 4;
                    break;
                case R.id.subtitle_4_1:
                    layout = subHeader_4_1_Layout;
                    statId = 14;
                    break;
                case R.id.subtitle_4_2:
                    layout = subHeader_4_2_Layout;
                    statId = 15;
                    break;
                case R.id.subtitle_5_1:
                    layout = subHeader_5_1_Layout;
                    statId = 17;
                    break;
                case R.id.subtitle_5_2:
                    layout = subHeader_5_2_Layout;
                    statId = 18;
                    break;
                case R.id.subtitle_5_3:
                    layout = subHeader_5_3_Layout;
                    statId = 19;
                    break;
                case R.id.subtitle_6_1:
                    layout = subHeader_6_1_Layout;
                    statId = 21;
                    break;
                case R.id.subtitle_6_2:
                    layout = subHeader_6_2_Layout;
                    statId = 22;
                    break;
                case R.id.subtitle_6_3:
                    layout = subHeader_6_3_Layout;
                    statId = 23;
                    break;
            }
            // statConfig is null when no load callback has delivered one yet. A new array is
            // created and handed to the view model so this click and later ones are kept and can
            // be restored after re-creation.
            if (statConfig == null) {
                statConfig = new SparseBooleanArray();
                mViewModel.getStateConfig().setValue(statConfig);
            }
            // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as collapsed, so the
            // click opens the section; a visible section is hidden with GONE.
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
                // The click source is the header TextView itself. Its end drawable shows an up
                // arrow while the section is open and a down arrow while it is closed, and the new
                // state is recorded under statId.
                TextView header = (TextView) v;
                header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up, 0);
                if (statConfig != null)
                    statConfig.put(statId, true);
            } else {
                layout.setVisibility(View.GONE);
                TextView header = (TextView) v;
                header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down, 0);
                if (statConfig != null)
                    statConfig.put(statId, false);
            }
        }
    };

    /**
     * Decides what the tariff button on the deny layout does. The checks run in order and stop at
     * the first match, and when none matches the click has no effect.
     */
    private View.OnClickListener tarrifButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With neither a saved login nor a saved password, only a toast is shown and no screen
            // opens.
            if (preferences.getString("pref_lgt_login", "").equals("")
                    && preferences.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(getContext(), getString(R.string.adddevice_answ_1003));
            } else if (!preferences.getString("pref_lgt_login", "").equals("")
                    && preferences.getString("pref_lgt_login", "").contains("*")) {
                // A login containing '*' gets the not-available dialog. The same rule sets
                // isLoadDeny in onCreateView.
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
            } else if (preferences.getInt("apppass", 0) != 0) {
                // A nonzero apppass preference gets the second not-available message, again the
                // same rule that sets isLoadDeny.
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
            } else if (WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                    || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                // The tariff change screen opens only when no monitoring platform is set or the
                // platform equals the main domain. Hosting platforms fall through with no action.
                Intent intent = new Intent(getContext(), TariffChangeActivity.class);
                startActivity(intent);
            }
        }
    };

        /**
         * Inflates the tab or dialog layout, resolves the imei and tracker, binds every form view,
         * wires the toolbar and list buttons, and chooses between the form and the tariff offer.
         * Loading waits for onActivityCreated, so rttConfig and loadConfig are still null when
         * this returns and the field handlers are not attached yet.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                // Read before inflation because the dialog branch needs the rtt_imei preference
                // and the tariff and login checks below need it too.
                preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

                // Arguments exist only for instances made through newInstance. Without them the
                // dialog layout is inflated, and the same test later sets isDialog.
                if (getArguments() != null) {
                        mView = inflater.inflate(R.layout.rtt_conf_fragment, container, false);
                } else {
                        mView = inflater.inflate(R.layout.rtt_conf_fragment_dlg, container, false);
                }

                denyLayout = (RelativeLayout) mView.findViewById(R.id.root_layout);
                tariffButton = (Button) mView.findViewById(R.id.tarif_button);
                noparamsText = (TextView) mView.findViewById(R.id.no_params_text);
                refreshButton = (Button) mView.findViewById(R.id.refresh_button);
                defaultConfigButton = (Button) mView.findViewById(R.id.default_button);
                progressBar = (ProgressBar) mView.findViewById(com.lgt.updater.R.id.progress);
                dataLayout = (ScrollView) mView.findViewById(R.id.data_layout);
                btnLayout = (RelativeLayout) mView.findViewById(R.id.btn_layout);
                noItemLabel = (TextView) mView.findViewById(R.id.label);
                topButtonsLayout = (LinearLayout) mView.findViewById(R.id.btns);

                // Tab mode takes the imei from the bundle. Dialog mode reads rtt_imei, which
                // defaults to an empty string, and turns the empty-state texts white.
                if (getArguments() != null) {
                        imei = getArguments().getString("imei");
                } else {
                        imei = preferences.getString("rtt_imei", "");
                        isDialog = true;
                        noItemLabel.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                        noparamsText.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                }

                // Read again each time the view is built, so a changed tariff takes effect the
                // next time the fragment creates its view.
                userTariff = preferences.getInt("tarid", 4);

                // Same '*' login and apppass rules the tariff button applies. isLoadDeny later
                // blocks view model creation, leaving the form without data.
                if (!preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_login", "").contains("*")) {
                        isLoadDeny = true;
                } else if (preferences.getInt("apppass", 0) != 0) {
                        isLoadDeny = true;
                }

                // A JSONException is only printed. devices then stays null and the tracker lookup
                // below is skipped.
                try {
                        devices = Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true);
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                // The loop does not break, so when two devices share the imei the last one wins.
                // With no match, tracker stays null.
                if (devices != null && devices.size() != 0) {
                        for (Commons.DeviceInfo device : devices) {
                                if (device.getImei().equals(imei)) {
                                        tracker = TrackerEditActivity.getTracker(device);
                                }
                        }
                }

                /* **************************************************************************************************************
                 *  Блок 1
                 * **************************************************************************************************************
                 */
                header1 = (TextView) mView.findViewById(R.id.title1);
                subHeader1 = (TextView) mView.findViewById(R.id.subtitle1);
                subHeader2 = (TextView) mView.findViewById(R.id.subtitle2);
                subHeader3 = (TextView) mView.findViewById(R.id.subtitle3);
                subHeader4 = (TextView) mView.findViewById(R.id.subtitle4);

                header1Layout = (LinearLayout) mView.findViewById(R.id.block1_layout);
                subHeader1Layout = (LinearLayout) mView.findViewById(R.id.subheader1);
                subHeader2Layout = (LinearLayout) mView.findViewById(R.id.subheader2);
                subHeader3Layout = (LinearLayout) mView.findViewById(R.id.subheader3);
                subHeader4Layout = (LinearLayout) mView.findViewById(R.id.subheader4);

                // Block 1 checkboxes. Their handlers write to the root gpsOffAlert, the A-6
                // settings, the full-time mode and the write-mode blocks of rttConfig.
                gpsCheck = (CheckBox) mView.findViewById(R.id.gps_turn_chek);
                sleepCheck = (CheckBox) mView.findViewById(R.id.sleep_chek);
                sendCheck = (CheckBox) mView.findViewById(R.id.sbor_send_chek);
                stableCheck = (CheckBox) mView.findViewById(R.id.stable_chek);
                writeCheck = (CheckBox) mView.findViewById(R.id.write_chek);
                lbsCheck = (CheckBox) mView.findViewById(R.id.write_lbs_chek);
                offlineCheck = (CheckBox) mView.findViewById(R.id.nosend_chek);

                // Brightness and screen-on time hold floats for the A-6 settings. The two interval
                // edits hold integers for the full-time mode.
                brightEdit = (TextInputEditText) mView.findViewById(R.id.bright_edit);
                screenEdit = (TextInputEditText) mView.findViewById(R.id.screen_edit);
                sbortimeEdit = (TextInputEditText) mView.findViewById(R.id.sbor_time_edit);
                sendEdit = (TextInputEditText) mView.findViewById(R.id.send_time_edit);

                // Eco-mode edits. Their handlers create rttConfig's Ecomode block on first use and
                // store 0 when the field is blank.
                ecosborEdit = (TextInputEditText) mView.findViewById(R.id.sbor_time_eco_edit);
                waitEdit = (TextInputEditText) mView.findViewById(R.id.wait_time_eco_edit);
                accuracyEdit = (TextInputEditText) mView.findViewById(R.id.accuracy_eco_edit);

                // Every spinner in the form stores its selected position as a number, except where
                // a handler converts it, as for the server 1 address, the update period and the
                // language.
                modesSpinner = (AppCompatSpinner) mView.findViewById(R.id.modes_spinner);
                typeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_type_spinner);
                ecotypeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_type_eco_spinner);
                fileSpinner = (AppCompatSpinner) mView.findViewById(R.id.create_spinner);
                formatSpinner = (AppCompatSpinner) mView.findViewById(R.id.format_spinner);
                // Selects the full-time collection mode. Position 0 shows the adaptive track table
                // and hides the fixed interval field; any other position does the reverse.
                adaptiveModeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_mode_spinner);

                // The two layouts swapped by adaptiveModeSpinner's handler: the interval field for
                // fixed modes and the four-row adaptive table for mode 0.
                sborTypeLayout = (TextInputLayout) mView.findViewById(R.id.sbor_time_layout);
                adaptiveLayout = (LinearLayoutCompat) mView.findViewById(R.id.adaptive_modes_layout);
                // Rows are added in order 1 to 4, so a list index equals the adaptive track index
                // that the watchers and setViewsParams use.
                adaptiveParamViewsList = new ArrayList<>();

                // Row 0 for adaptive track 0. Each watcher below reads its own edit back through
                // adaptiveParamViewsList.get(0).
                TextInputEditText adaptiveParam1[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam1[0] = (TextInputEditText) mView.findViewById(R.id.angle1);
                // Adaptive watchers are attached here, before any config exists, so they test only
                // rttConfig and not loadConfig. They therefore also fire while setViewsParams
                // fills the table, writing the same values back and refreshing colors.
                adaptiveParam1[0].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Nothing is stored until a working config with a full-time block
                                // and a track list is present. Before that the keystroke is
                                // ignored, including the color refresh.
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        // The text is read back from the view list, not from s, so
                                        // the list row and column must keep pointing at this edit.
                                        // For example, typing 30 here ends in
                                        // getAdaptiveTrack().get(0).setAngle(30).
                                        String angle = adaptiveParamViewsList.get(0)[0].getText().toString().trim();
                                        // Blank text leaves the stored angle unchanged. The A-6
                                        // and full-time fields behave differently and store 0 for
                                        // blank input.
                                        if (!angle.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0).setAngle(Integer.parseInt(angle));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        // Colors refresh even when nothing was stored, so the row
                                        // title tint always follows the track's current values.
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam1[1] = (TextInputEditText) mView.findViewById(R.id.acceleration1);
                // Column 1 of row 0 holds track 0's acceleration. The text is trimmed before
                // parsing, so " 5 " stores 5, and blank or non-integer text keeps the old value.
                adaptiveParam1[1].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String acceleration = adaptiveParamViewsList.get(0)[1].getText().toString().trim();
                                        if (!acceleration.isEmpty()) {
                                                try {
                                                        // Only the acceleration of track 0 changes. The
                                                        // other four values of the track object stay as
                                                        // loaded.
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0).setAcceleration(Integer.parseInt(acceleration));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam1[2] = (TextInputEditText) mView.findViewById(R.id.speed1);
                // Column 2 of row 0 holds track 0's speed. Clearing the field does not zero the
                // stored speed; it keeps the last parsed value.
                adaptiveParam1[2].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String speed = adaptiveParamViewsList.get(0)[2].getText().toString().trim();
                                        if (!speed.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0).setSpeed(Integer.parseInt(speed));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam1[3] = (TextInputEditText) mView.findViewById(R.id.time1);
                // Column 3 of row 0 holds track 0's time value, parsed as an integer with the same
                // blank and error rules as the angle.
                adaptiveParam1[3].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String time = adaptiveParamViewsList.get(0)[3].getText().toString().trim();
                                        if (!time.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0).setTime(Integer.parseInt(time));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam1[4] = (TextInputEditText) mView.findViewById(R.id.distance1);
                // Column 4 of row 0 holds track 0's distance, the last column of the row.
                adaptiveParam1[4].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String distance = adaptiveParamViewsList.get(0)[4].getText().toString().trim();
                                        if (!distance.isEmpty()) {
                                                try {
                                                        // The whole track object is what setChangeColors
                                                        // compares, so a change in any one of the five
                                                        // columns tints adTitle1.
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0)
                                                                .setDistance(Integer.parseInt(distance));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });
                // Row 0 must be added before row 1 so that get(0) in the watchers above reaches
                // these edits.
                adaptiveParamViewsList.add(adaptiveParam1);

                // Row 1 for adaptive track 1. Its watchers read adaptiveParamViewsList.get(1) and
                // write getAdaptiveTrack().get(1).
                TextInputEditText adaptiveParam2[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam2[0] = (TextInputEditText) mView.findViewById(R.id.angle2);
                // For example, entering 90 in angle2 calls getAdaptiveTrack().get(1).setAngle(90)
                // and then recolors, tinting adTitle2 if track 1 now differs from the loaded one.
                adaptiveParam2[0].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String angle = adaptiveParamViewsList.get(1)[0].getText().toString().trim();
                                        if (!angle.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(1).setAngle(Integer.parseInt(angle));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam2[1] = (TextInputEditText) mView.findViewById(R.id.acceleration2);
                // Track 1 acceleration. Non-integer text is printed and skipped, and blank text
                // keeps the previous value.
                adaptiveParam2[1].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String acceleration = adaptiveParamViewsList.get(1)[1].getText().toString().trim();
                                        if (!acceleration.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(1).setAcceleration(Integer.parseInt(
                                                                acceleration));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam2[2] = (TextInputEditText) mView.findViewById(R.id.speed2);
                // Track 1 speed. An empty field keeps the old speed in rttConfig even though the
                // edit shows nothing.
                adaptiveParam2[2].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String speed = adaptiveParamViewsList.get(1)[2].getText().toString().trim();
                                        if (!speed.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(1).setSpeed(Integer.parseInt(speed));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam2[3] = (TextInputEditText) mView.findViewById(R.id.time2);
                // Track 1 time. setChangeColors compares the whole track object, so this column
                // alone is enough to mark row 2 changed.
                adaptiveParam2[3].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String time = adaptiveParamViewsList.get(1)[3].getText().toString().trim();
                                        if (!time.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(1).setTime(Integer.parseInt(time));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam2[4] = (TextInputEditText) mView.findViewById(R.id.distance2);
                // Track 1 distance, the last column of row 1.
                adaptiveParam2[4].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String distance = adaptiveParamViewsList.get(1)[4].getText().toString().trim();
                                        if (!distance.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(1)
                                                                .setDistance(Integer.parseInt(distance));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });
                // Row 1 becomes list index 1, matching track index 1.
                adaptiveParamViewsList.add(adaptiveParam2);

                // Row 2 for adaptive track 2, whose title adTitle3 is tinted when the track
                // differs from the loaded one.
                TextInputEditText adaptiveParam3[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam3[0] = (TextInputEditText) mView.findViewById(R.id.angle3);
                // Track 2 angle. The guard against a missing config or track list is the same as
                // in row 0.
                adaptiveParam3[0].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String angle = adaptiveParamViewsList.get(2)[0].getText().toString().trim();
                                        if (!angle.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(2).setAngle(Integer.parseInt(angle));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam3[1] = (TextInputEditText) mView.findViewById(R.id.acceleration3);
                // Track 2 acceleration, stored as an integer parsed from the trimmed text.
                adaptiveParam3[1].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String acceleration = adaptiveParamViewsList.get(2)[1].getText().toString().trim();
                                        if (!acceleration.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(2).setAcceleration(Integer.parseInt(
                                                                acceleration));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam3[2] = (TextInputEditText) mView.findViewById(R.id.speed3);
                // Track 2 speed. Blank input leaves the stored speed unchanged.
                adaptiveParam3[2].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String speed = adaptiveParamViewsList.get(2)[2].getText().toString().trim();
                                        if (!speed.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(2).setSpeed(Integer.parseInt(speed));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam3[3] = (TextInputEditText) mView.findViewById(R.id.time3);
                // Track 2 time. Parse failures are printed and the old value kept.
                adaptiveParam3[3].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String time = adaptiveParamViewsList.get(2)[3].getText().toString().trim();
                                        if (!time.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(2).setTime(Integer.parseInt(time));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam3[4] = (TextInputEditText) mView.findViewById(R.id.distance3);
                // Track 2 distance, the last column of row 2.
                adaptiveParam3[4].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String distance = adaptiveParamViewsList.get(2)[4].getText().toString().trim();
                                        if (!distance.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(2)
                                                                .setDistance(Integer.parseInt(distance));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });
                // Row 2 becomes list index 2.
                adaptiveParamViewsList.add(adaptiveParam3);

                // Row 3 for adaptive track 3, the last row. Its changes tint adTitle4.
                TextInputEditText adaptiveParam4[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam4[0] = (TextInputEditText) mView.findViewById(R.id.angle4);
                // Track 3 angle, read back through adaptiveParamViewsList.get(3)[0].
                adaptiveParam4[0].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String angle = adaptiveParamViewsList.get(3)[0].getText().toString().trim();
                                        if (!angle.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(3).setAngle(Integer.parseInt(angle));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam4[1] = (TextInputEditText) mView.findViewById(R.id.acceleration4);
                // Track 3 acceleration, with the same trimming and error handling as the other
                // rows.
                adaptiveParam4[1].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String acceleration = adaptiveParamViewsList.get(3)[1].getText().toString().trim();
                                        if (!acceleration.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(3).setAcceleration(Integer.parseInt(
                                                                acceleration));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam4[2] = (TextInputEditText) mView.findViewById(R.id.speed4);
                // Track 3 speed. Blank text keeps the previous value.
                adaptiveParam4[2].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String speed = adaptiveParamViewsList.get(3)[2].getText().toString().trim();
                                        if (!speed.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(3).setSpeed(Integer.parseInt(speed));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam4[3] = (TextInputEditText) mView.findViewById(R.id.time4);
                // Track 3 time, stored through getAdaptiveTrack().get(3).setTime.
                adaptiveParam4[3].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String time = adaptiveParamViewsList.get(3)[3].getText().toString().trim();
                                        if (!time.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(3).setTime(Integer.parseInt(time));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });

                adaptiveParam4[4] = (TextInputEditText) mView.findViewById(R.id.distance4);
                // Track 3 distance, the last of the twenty adaptive watchers.
                adaptiveParam4[4].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String distance = adaptiveParamViewsList.get(3)[4].getText().toString().trim();
                                        if (!distance.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(3)
                                                                .setDistance(Integer.parseInt(distance));
                                                } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                        setChangeColors();
                                }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                });
                // The list now holds exactly four rows. setViewsParams indexes it with the track
                // index, so the config's track list may hold at most four tracks.
                adaptiveParamViewsList.add(adaptiveParam4);

                // Titles of the four adaptive rows. setChangeColors passes each to setColor, which
                // uses colorChanged when its track differs and white otherwise.
                adTitle1 = (TextView) mView.findViewById(R.id.adaptive_title1);
                adTitle2 = (TextView) mView.findViewById(R.id.adaptive_title2);
                adTitle3 = (TextView) mView.findViewById(R.id.adaptive_title3);
                adTitle4 = (TextView) mView.findViewById(R.id.adaptive_title4);

                /* **************************************************************************************************************
                 *  Блок 2
                 * **************************************************************************************************************
                 */
                header2_1 = (TextView) mView.findViewById(R.id.title2);

                subHeader2_1 = (TextView) mView.findViewById(R.id.subtitle_2_1);
                subHeader2_2 = (TextView) mView.findViewById(R.id.subtitle_2_2);

                header2Layout = (LinearLayout) mView.findViewById(R.id.block2_layout);

                subHeader_2_1_Layout = (LinearLayout) mView.findViewById(R.id.subheader_2_1);
                subHeader_2_2_Layout = (LinearLayout) mView.findViewById(R.id.subheader_2_2);

                // Server 1 is chosen from a list. Its position is stored as the address string and
                // parsed back when the form is filled.
                srv1Spinner = (AppCompatSpinner) mView.findViewById(R.id.srv1_spinner);
                protocol1Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol1_spinner);
                protocol2Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol2_spinner);
                protocolver2Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol2_ver_spinner);

                port1Edit = (TextInputEditText) mView.findViewById(R.id.port1_edit);
                // Echo of the device imei, filled from the imei field in setViewsParams. No
                // handler writes it back to the config.
                imei1Edit = (TextInputEditText) mView.findViewById(R.id.imei_edit);
                port2Edit = (TextInputEditText) mView.findViewById(R.id.port2_edit);
                srv2Edit = (TextInputEditText) mView.findViewById(R.id.srv2_edit);
                // Second imei edit. Its handler writes to the root imei2 field rather than into
                // the Server2 block, and setChangeColors counts it under the server 2 subheader.
                imeiEdit = (TextInputEditText) mView.findViewById(R.id.imei2_edit);
                passEdit = (TextInputEditText) mView.findViewById(R.id.pass_edit);

                // Enables the second server. The flag is stored in the Server2 block, which is
                // created on first edit.
                srv2Check = (CheckBox) mView.findViewById(R.id.srv2_chek);

                /* **************************************************************************************************************
                 *  Блок 3
                 * **************************************************************************************************************
                 */
                header3_1 = (TextView) mView.findViewById(R.id.title3);

                subHeader3_1 = (TextView) mView.findViewById(R.id.subtitle_3_1);
                subHeader3_2 = (TextView) mView.findViewById(R.id.subtitle_3_2);
                subHeader3_3 = (TextView) mView.findViewById(R.id.subtitle_3_3);
                subHeader3_4 = (TextView) mView.findViewById(R.id.subtitle_3_4);
                subHeader3_5 = (TextView) mView.findViewById(R.id.subtitle_3_5);

                header3Layout = (LinearLayout) mView.findViewById(R.id.block3_layout);

                subHeader_3_1_Layout = (LinearLayout) mView.findViewById(R.id.subheader_3_1);
                subHeader_3_2_Layout = (LinearLayout) mView.findViewById(R.id.subheader_3_2);
                subHeader_3_3_Layout = (LinearLayout) mView.findViewById(R.id.subheader_3_3);
                subHeader_3_4_Layout = (LinearLayout) mView.findViewById(R.id.subheader_3_4);
                subHeader_3_5_Layout = (LinearLayout) mView.findViewById(R.id.subheader_3_5);

                // Charge spinners store their selected positions as chargeon and chargeoff in the
                // Charge block.
                chargeOnSpinner = (AppCompatSpinner) mView.findViewById(R.id.chargeon_spinner);
                chargeOffSpinner = (AppCompatSpinner) mView.findViewById(R.id.chargeoff_spinner);
                // Accelerometer spinners store mode, shake action and sleep action positions in
                // the Accelerometer block.
                accelSpinner = (AppCompatSpinner) mView.findViewById(R.id.accel_spinner);
                accelActionSpinner = (AppCompatSpinner) mView.findViewById(R.id.accel_action_spinner);
                accelSleepSpinner = (AppCompatSpinner) mView.findViewById(R.id.sleep_action_spinner);

                // Accelerometer sensitivity (a float) and delay (an integer). Unlike most numeric
                // fields, invalid text stores 0 instead of keeping the old value.
                senseEdit = (TextInputEditText) mView.findViewById(R.id.sense_edit);
                delayEdit = (TextInputEditText) mView.findViewById(R.id.delay_edit);

                // Screen wakeup on movement, stored as screenOnState in the Accelerometer block.
                wakeupCheck = (CheckBox) mView.findViewById(R.id.wakeup_chek);
                // Event checkboxes map one-to-one onto the Events flags, and setChangeColors
                // gathers them under subtitle_3_4 with keys 0 to 13.
                startCheck = (CheckBox) mView.findViewById(R.id.start_chek);
                stopCheck = (CheckBox) mView.findViewById(R.id.stop_chek);
                modeCheck = (CheckBox) mView.findViewById(R.id.mode_chek);
                chargeOnCheck = (CheckBox) mView.findViewById(R.id.dev_charge_on_chek);
                chargeOffCheck = (CheckBox) mView.findViewById(R.id.dev_charge_off_chek);
                paramCheck = (CheckBox) mView.findViewById(R.id.change_params_chek);
                screenOnCheck = (CheckBox) mView.findViewById(R.id.screen_on_chek);
                screenOffCheck = (CheckBox) mView.findViewById(R.id.screen_off_chek);
                inetOnCheck = (CheckBox) mView.findViewById(R.id.inet_on_chek);
                inetOffCheck = (CheckBox) mView.findViewById(R.id.inet_off_chek);
                gpsOnCheck = (CheckBox) mView.findViewById(R.id.gps_on_chek);
                gpsOffCheck = (CheckBox) mView.findViewById(R.id.gps_off_chek);
                gpsLostCheck = (CheckBox) mView.findViewById(R.id.gps_lost_chek);
                gpsFindCheck = (CheckBox) mView.findViewById(R.id.gps_find_chek);

                /* **************************************************************************************************************
                 *  Блок 4
                 * **************************************************************************************************************
                 */
                header4_1 = (TextView) mView.findViewById(R.id.title4);

                subHeader4_1 = (TextView) mView.findViewById(R.id.subtitle_4_1);
                subHeader4_2 = (TextView) mView.findViewById(R.id.subtitle_4_2);

                header4Layout = (LinearLayout) mView.findViewById(R.id.block4_layout);

                subHeader_4_1_Layout = (LinearLayout) mView.findViewById(R.id.subheader_4_1);
                subHeader_4_2_Layout = (LinearLayout) mView.findViewById(R.id.subheader_4_2);

                // SMS control state and three phone numbers, stored as raw text in the SmsControl
                // block.
                smsCheck = (CheckBox) mView.findViewById(R.id.sms_enable_chek);

                num1Edit = (TextInputEditText) mView.findViewById(R.id.num1_edit);
                num2Edit = (TextInputEditText) mView.findViewById(R.id.num2_edit);
                num3Edit = (TextInputEditText) mView.findViewById(R.id.num3_edit);

                // Picks the remote update period. Positions 0 to 4 map to 900, 1800, 3600, 43200
                // and 86400 seconds.
                serverTimeSpinner = (AppCompatSpinner) mView.findViewById(R.id.server_time_spinner);

                /* **************************************************************************************************************
                 *  Блок 5
                 * **************************************************************************************************************
                 */
                header5_1 = (TextView) mView.findViewById(R.id.title5);

                subHeader5_1 = (TextView) mView.findViewById(R.id.subtitle_5_1);
                subHeader5_2 = (TextView) mView.findViewById(R.id.subtitle_5_2);
                subHeader5_3 = (TextView) mView.findViewById(R.id.subtitle_5_3);

                header5Layout = (LinearLayout) mView.findViewById(R.id.block5_layout);

                subHeader_5_1_Layout = (LinearLayout) mView.findViewById(R.id.subheader_5_1);
                subHeader_5_2_Layout = (LinearLayout) mView.findViewById(R.id.subheader_5_2);
                subHeader_5_3_Layout = (LinearLayout) mView.findViewById(R.id.subheader_5_3);

                // SOS phone numbers and the custom SMS text. The text goes into the nested SosSMS
                // block.
                sosnum1Edit = (TextInputEditText) mView.findViewById(R.id.num1_sos_edit);
                sosnum2Edit = (TextInputEditText) mView.findViewById(R.id.num2_sos_edit);
                sosnum3Edit = (TextInputEditText) mView.findViewById(R.id.num3_sos_edit);
                customEdit = (TextInputEditText) mView.findViewById(R.id.sos_text_edit);

                // State-check wait and before times are integers; the sound setting is stored as
                // free text in the CheckState block.
                stateWaitEdit = (TextInputEditText) mView.findViewById(R.id.state_wait_edit);
                stateBeforEdit = (TextInputEditText) mView.findViewById(R.id.state_before_edit);
                soundEdit = (TextInputEditText) mView.findViewById(R.id.state_sound_edit);

                outcomeCheck = (CheckBox) mView.findViewById(R.id.sos_save_chek);
                coordCheck = (CheckBox) mView.findViewById(R.id.sos_coord_chek);
                linkCheck = (CheckBox) mView.findViewById(R.id.sos_link_chek);
                customCheck = (CheckBox) mView.findViewById(R.id.sos_text_chek);
                vibroCheck = (CheckBox) mView.findViewById(R.id.vibro_chek);

                // SOS message map choice and custom text position, stored as spinner positions in
                // SosSMS.
                mapSpinner = (AppCompatSpinner) mView.findViewById(R.id.map_spinner);
                placeSpinner = (AppCompatSpinner) mView.findViewById(R.id.place_spinner);

                /* **************************************************************************************************************
                 *  Блок 6
                 * **************************************************************************************************************
                 */
                header6_1 = (TextView) mView.findViewById(R.id.title6);

                subHeader6_1 = (TextView) mView.findViewById(R.id.subtitle_6_1);
                subHeader6_2 = (TextView) mView.findViewById(R.id.subtitle_6_2);
                subHeader6_3 = (TextView) mView.findViewById(R.id.subtitle_6_3);

                header6Layout = (LinearLayout) mView.findViewById(R.id.block6_layout);

                subHeader_6_1_Layout = (LinearLayout) mView.findViewById(R.id.subheader_6_1);
                subHeader_6_2_Layout = (LinearLayout) mView.findViewById(R.id.subheader_6_2);
                subHeader_6_3_Layout = (LinearLayout) mView.findViewById(R.id.subheader_6_3);

                // Start-after-reboot choice stored as its position, and the language spinner
                // stored as position plus one.
                startSpinner = (AppCompatSpinner) mView.findViewById(R.id.total_start_spinner);
                langSpinner = (AppCompatSpinner) mView.findViewById(R.id.total_lang_spinner);

                notifyCheck = (CheckBox) mView.findViewById(R.id.total_notify_chek);
                stopButtonCheck = (CheckBox) mView.findViewById(R.id.total_stop_button_chek);
                logCheck = (CheckBox) mView.findViewById(R.id.total_log_chek);
                adminCheck = (CheckBox) mView.findViewById(R.id.total_admin_chek);
                jobCheck = (CheckBox) mView.findViewById(R.id.total_job_chek);
                // Three widget switches folded into a three-character string of '0' and '1'.
                w1Check = (CheckBox) mView.findViewById(R.id.total_w1_chek);
                w2Check = (CheckBox) mView.findViewById(R.id.total_w2_chek);
                w3Check = (CheckBox) mView.findViewById(R.id.total_w3_chek);
                // Default-screen boxes: b1 is sos, b2 check_state, b3 odometr, b4 empty, b5
                // parameters and b6 map. The click handler keeps exactly one of them checked.
                def1Check = (CheckBox) mView.findViewById(R.id.total_b1_default_chek);
                def2Check = (CheckBox) mView.findViewById(R.id.total_b2_default_chek);
                def3Check = (CheckBox) mView.findViewById(R.id.total_b3_default_chek);
                def4Check = (CheckBox) mView.findViewById(R.id.total_b4_default_chek);
                def5Check = (CheckBox) mView.findViewById(R.id.total_b5_default_chek);
                def6Check = (CheckBox) mView.findViewById(R.id.total_b6_default_chek);
                // Screen availability boxes using the same screen names, so b5 maps to parameters
                // and b6 to map.
                sosCheck = (CheckBox) mView.findViewById(R.id.total_b1_chek);
                stateCheck = (CheckBox) mView.findViewById(R.id.total_b2_chek);
                panelCheck = (CheckBox) mView.findViewById(R.id.total_b3_chek);
                emptyCheck = (CheckBox) mView.findViewById(R.id.total_b4_chek);
                updateCheck = (CheckBox) mView.findViewById(R.id.total_update_chek);
                updNotifyCheck = (CheckBox) mView.findViewById(R.id.total_update_notify_chek);
                mapCheck = (CheckBox) mView.findViewById(R.id.total_b6_chek);
                statCheck = (CheckBox) mView.findViewById(R.id.total_b5_chek);

                /* **************************************************************************************************************
                 *  События
                 * **************************************************************************************************************
                 */
                newEventButton = (ImageButton) mView.findViewById(R.id.add_button);
                newWifiButton = (ImageButton) mView.findViewById(R.id.add1_button);
                // Empty-list hints for schedules and Wi-Fi rules. They are shown and hidden as the
                // lists change.
                noEventText = (TextView) mView.findViewById(R.id.no_items_text);
                noEventText1 = (TextView) mView.findViewById(R.id.no_items_text1);
                eventRV = (RecyclerView) mView.findViewById(R.id.rv_events);
                wifiRV = (RecyclerView) mView.findViewById(R.id.rv_wifi);

                // Save, clear and the save-to-device box are enabled by setChangeColors only while
                // some block differs from loadConfig.
                saveButton = (Button) mView.findViewById(R.id.save_config_button);
                clearButton = (Button) mView.findViewById(R.id.cancel_config_button);
                // When checked, save also asks for the config to be written to the device. Success
                // then requires the second send-state value to be 1009.
                saveOnDeviceCheck = (CheckBox) mView.findViewById(R.id.send_config_chek);

                // Toolbar buttons: reset to defaults, export, import, reload from server and fetch
                // from device.
                defaultButton = (ImageButton) mView.findViewById(R.id.reset);
                exportButton = (ImageButton) mView.findViewById(R.id.exportfile);
                importButton = (ImageButton) mView.findViewById(R.id.importfile);
                updateButton = (ImageButton) mView.findViewById(R.id.reload);
                phoneButton = (ImageButton) mView.findViewById(R.id.phone);

                // Asks for confirmation and then requests the config from the device through the
                // view model. The result arrives on the string state LiveData as comma-separated
                // codes.
                phoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(getString(R.string.block_device_title));
                                alertDialog.setMessage(getString(R.string.config_phone_message));
                                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                Logger.e("RttConfFragment", "Update settings from server: ", false);
                                                // A network connection is required. Without one only
                                                // a toast is shown and no request is made.
                                                if (CustomTools.haveNetworkConnection(getContext(), "RttConfFragment")) {
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        // Removing earlier observers first keeps a single
                                                        // observer, even when the button is used several
                                                        // times.
                                                        mViewModel.getState().removeObservers(RttConfFragment.this);
                                                        // LiveData calls a new observer at once with the
                                                        // current value. Resetting it to an empty string
                                                        // means that first call sees a zero-length state and
                                                        // does nothing until the view model posts a real
                                                        // answer.
                                                        mViewModel.getState().setValue("");
                                                        mViewModel.getState().observe(RttConfFragment.this, new Observer<String>() {
                                                                @Override
                                                                public void onChanged(String state) {
                                                                        if (isFragmentShown()) {
                                                                                // The state has the form "first,second". Both parts
                                                                                // are parsed as integers only after the length check
                                                                                // and a zero view model result.
                                                                                String[] values = state.split(",");
                                                                                if (state.length() != 0) {
                                                                                        if (mViewModel.getResult() == 0) {
                                                                                                // Success needs a first code of 1000 and a second of
                                                                                                // 1009. For example, "1000,1009" reloads the form,
                                                                                                // while "1000,5" shows the first error and hides the
                                                                                                // progress bar.
                                                                                                if (Integer.valueOf(values[0]) == 1000) {
                                                                                                        if (Integer.valueOf(values[1]) == 1009) {
                                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_get_complete));
                                                                                                                // After a successful fetch the form is about to be
                                                                                                                // reloaded with no pending changes, so save, clear
                                                                                                                // and the device box start disabled.
                                                                                                                saveOnDeviceCheck.setEnabled(false);
                                                                                                                saveButton.setEnabled(false);
                                                                                                                clearButton.setEnabled(false);
                                                                                                                if (isDialog) {
                                                                                                                        saveButton.setTextColor(Color.GRAY);
                                                                                                                        clearButton.setTextColor(Color.GRAY);
                                                                                                                        saveOnDeviceCheck.setTextColor(Color.GRAY);
                                                                                                                }
                                                                                                                // reload fetches from the server again. The
                                                                                                                // rttConfigData observer from onActivityCreated
                                                                                                                // refills the form and hides the progress bar.
                                                                                                                mViewModel.reload();
                                                                                                        } else {
                                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_get_error1));
                                                                                                                if (progressBar != null) {
                                                                                                                        progressBar.setVisibility(View.INVISIBLE);
                                                                                                                }
                                                                                                        }
                                                                                                } else {
                                                                                                        // Any other first code is shown inside the error
                                                                                                        // text.
                                                                                                        CustomTools.ShowToast(getContext(), getString(R.string.config_get_error, String.valueOf(values[0])));
                                                                                                        if (progressBar != null) {
                                                                                                                progressBar.setVisibility(View.INVISIBLE);
                                                                                                        }
                                                                                                }
                                                                                        } else {
                                                                                                // A nonzero view model result shows the generic send
                                                                                                // error. The progress bar is not hidden on this
                                                                                                // branch.
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_error1));
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        });
                                                        // Sends the request only after the observer is in
                                                        // place, so the answer cannot arrive unobserved.
                                                        mViewModel.getConfigFromDevice();
                                                } else {
                                                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                                }
                                        }
                                });
                                alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                        }
                                });
                                alertDialog.create().show();
                        }
                });

                // Reloads the config from the server after confirmation. No state observer is
                // needed, because the loaded-data observer handles the answer.
                updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(getString(R.string.block_device_title));
                                alertDialog.setMessage(getString(R.string.config_server_message));
                                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                Logger.e("RttConfFragment", "Update settings from server: ", false);
                                                if (CustomTools.haveNetworkConnection(getContext(), "RttConfFragment")) {
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        // The reloaded data arrives through the
                                                        // rttConfigData observer set in onActivityCreated,
                                                        // which hides the progress bar and refills the form.
                                                        mViewModel.reload();
                                                } else {
                                                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                                }
                                        }
                                });
                                alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                        }
                                });
                                alertDialog.create().show();
                        }
                });

                // Exports the working copy as JSON to a file named after the tracker. Without
                // storage permission it only starts the permission screen, and the user has to
                // press export again afterwards.
                exportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (!CustomTools.check_permission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        PermissionActivity.startForResult(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle(getString(R.string.block_device_title));
                                        alertDialog.setMessage(getString(R.string.config_exportfile_message));
                                        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                        // pref_app_folder is used when set; otherwise the
                                                        // public Downloads directory is used. For example, a
                                                        // tracker named Car gives .../Download/car.conf.
                                                        String folder = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_app_folder",
                                                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                                        String fileName = folder + "/" + tracker.getTrackName().toLowerCase() + ".conf";
                                                        Logger.e("RttConfFragment", "Export settings to file: " + fileName, true);
                                                        try {
                                                                File file = new File(fileName);
                                                                // FileOutputStream replaces any existing file of the
                                                                // same name.
                                                                FileOutputStream fos = new FileOutputStream(file);
                                                                try {
                                                                        // The whole working copy is serialized, including
                                                                        // unsaved edits, not the loaded baseline.
                                                                        String config = new Gson().toJson(rttConfig);
                                                                        fos.write(config.getBytes());
                                                                } finally {
                                                                        // The finally block closes the stream whether or not
                                                                        // the write succeeded.
                                                                        fos.close();
                                                                }
                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_exportfile_complete, fileName));
                                                        } catch (IOException e) {
                                                                Logger.e("RttConfFragment", "File write failed: " + e.toString(), true);
                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_exportfile_error));
                                                        }
                                                }
                                        });
                                        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, int which) {
                                                }
                                        });
                                        alertDialog.create().show();
                                }
                        }
                });

                // Imports a config file. With permission it opens the file chooser for one file,
                // and the chosen file is handled under APP_FOLDER_REQUEST.
                importButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (!CustomTools.check_permission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        PermissionActivity.startForResult(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                        // Unlike export, the fallback start folder here is an
                                        // empty string rather than Downloads.
                                        String folder = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_app_folder", "");
                                        Intent intent = new Intent(getContext(), FileChooser.class);
                                        // Single selection, so the result carries one URI in
                                        // getData(), which onActivityResult reads.
                                        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                                        intent.putExtra("INITIAL_DIRECTORY", folder);
                                        intent.putExtra("lang", Commons.getCurrentLocale(getContext()));
                                        // The filter is set to ALL on the shared Operations
                                        // instance so every file type is listed, including .conf
                                        // files.
                                        Operations.getInstance(getContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                                        startActivityForResult(intent, APP_FOLDER_REQUEST);
                                }
                        }
                });

                // Resets the form to default values after confirmation while keeping the loaded
                // baseline.
                defaultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(getString(R.string.block_device_title));
                                alertDialog.setMessage(getString(R.string.config_default_message));
                                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                // Only the working copy becomes defaults. loadConfig
                                                // stays as loaded, so every field that differs from
                                                // the defaults turns changed and save becomes
                                                // available.
                                                rttConfig = rttConfig.gettDefaultValues();
                                                // Handed to the view model so onPause and a
                                                // re-created view keep the defaults.
                                                mViewModel.getRttConfig().setValue(rttConfig);
                                                // Filling the views can fire the attached handlers,
                                                // which write the same values back into rttConfig
                                                // before the colors are computed.
                                                setViewsParams(rttConfig);
                                                setChangeColors();
                                        }
                                });
                                alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                        }
                                });
                                alertDialog.create().show();
                        }
                });

                // Drops all unsaved edits. It does nothing until both copies exist.
                clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (loadConfig != null && rttConfig != null) {
                                        // The Gson round trip makes an independent deep copy, so
                                        // later edits to rttConfig leave loadConfig intact.
                                        rttConfig = new Gson().fromJson(new Gson().toJson(loadConfig), RttConfig.class);
                                        mViewModel.getRttConfig().setValue(rttConfig);
                                        setViewsParams(rttConfig);
                                        setChangeColors();
                                        CustomTools.ShowToast(getContext(), getString(R.string.clear_hint));
                                }
                        }
                });

                // Sends the working copy to the server and reads the result from the int[] send
                // state. It needs a network connection; without one only a toast is shown.
                saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (CustomTools.haveNetworkConnection(getContext(), "RttConfFragment")) {
                                        mViewModel.getSendState().removeObservers(RttConfFragment.this);
                                        // {-1,-1} means no result yet. The observer fires at once
                                        // with it, hides the progress bar and does nothing else,
                                        // which is why the bar is made visible only after observe.
                                        mViewModel.getSendState().setValue(new int[]{-1, -1});
                                        mViewModel.getSendState().observe(RttConfFragment.this, new Observer<int[]>() {
                                                @Override
                                                public void onChanged(int[] state) {
                                                        if (isFragmentShown()) {
                                                                if (progressBar != null) {
                                                                        progressBar.setVisibility(View.INVISIBLE);
                                                                }
                                                                // Only a real result, with both values set, reaches
                                                                // the checks below.
                                                                if (state[0] != -1 && state[1] != -1) {
                                                                        if (mViewModel.getResult() == 0) {
                                                                                if (state[0] == 1000) {
                                                                                        // Success needs a first value of 1000, plus a second
                                                                                        // value of 1009 when the device box is checked. For
                                                                                        // example, {1000, 0} succeeds unchecked but shows
                                                                                        // the device error when checked.
                                                                                        if (!saveOnDeviceCheck.isChecked() || state[1] == 1009) {
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_complete));
                                                                                                // With nothing left to save, the buttons are
                                                                                                // disabled until the next edit re-enables them.
                                                                                                saveOnDeviceCheck.setEnabled(false);
                                                                                                saveButton.setEnabled(false);
                                                                                                clearButton.setEnabled(false);
                                                                                                if (isDialog) {
                                                                                                        saveButton.setTextColor(Color.GRAY);
                                                                                                        clearButton.setTextColor(Color.GRAY);
                                                                                                        saveOnDeviceCheck.setTextColor(Color.GRAY);
                                                                                                }
                                                                                                // A deep copy of the working config is published as
                                                                                                // loaded data. The observer from onActivityCreated
                                                                                                // then adopts it as loadConfig and refills the form,
                                                                                                // returning every field to the unchanged color.
                                                                                                mViewModel.getRttConfigData().setValue(new Gson().fromJson(new Gson().toJson(rttConfig), RttConfig.class));
                                                                                        } else {
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_device_error));
                                                                                        }
                                                                                } else {
                                                                                        // Any other first value is shown inside the error
                                                                                        // text.
                                                                                        CustomTools.ShowToast(getContext(), getString(R.string.config_send_error, String.valueOf(state[0])));
                                                                                }
                                                                        } else {
                                                                                // A nonzero view model result shows the generic send
                                                                                // error.
                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_error1));
                                                                        }
                                                                }
                                                        }
                                                }
                                        });
                                        progressBar.setVisibility(View.VISIBLE);
                                        // Called on the full-time block just before serialization,
                                        // so its effect is part of the JSON sent.
                                        if (rttConfig.getFullTimeMode() != null) {
                                                rttConfig.getFullTimeMode().adaptiveModesToString();
                                        }
                                        // The JSON and the device flag go to the view model. The
                                        // outcome comes back through the send-state observer
                                        // above.
                                        mViewModel.sendConfigToServer(new Gson().toJson(rttConfig), saveOnDeviceCheck.isChecked());
                                } else {
                                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                }
                        }
                });

                // Both lists are created empty and handed to their adapters. Later code clears and
                // refills these same objects, so the adapters see the changes after a notify call.
                schedulesArrayList = new ArrayList<>();

                eventRV.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new EventAdapter(schedulesArrayList);
                eventRV.setAdapter(adapter);

                wifiSchedules = new ArrayList<>();

                wifiRV.setLayoutManager(new LinearLayoutManager(getContext()));
                wifiAdapter = new WifiAdapter(wifiSchedules);
                wifiRV.setAdapter(wifiAdapter);

                // Hosting means a monitoring platform is set and it is not the main domain.
                if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                        && (!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))) {
                        isHosting = true;
                }

                // The form, bottom buttons and toolbar are visible only for a tariff above 4 or a
                // hosting platform; otherwise only the deny layout is shown.
                if (userTariff > 4 || isHosting) {
                        denyLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.VISIBLE);
                        topButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                        denyLayout.setVisibility(View.VISIBLE);
                        // The tariff handler is attached only when the offer is shown.
                        tariffButton.setOnClickListener(tarrifButtonClickListener);
                        dataLayout.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.GONE);
                        topButtonsLayout.setVisibility(View.GONE);
                }

                // All 25 headers share one toggle handler, which tells them apart by view id.
                header1.setOnClickListener(onClickListener);
                subHeader1.setOnClickListener(onClickListener);
                subHeader2.setOnClickListener(onClickListener);
                subHeader3.setOnClickListener(onClickListener);
                subHeader4.setOnClickListener(onClickListener);
                header2_1.setOnClickListener(onClickListener);
                subHeader2_1.setOnClickListener(onClickListener);
                subHeader2_2.setOnClickListener(onClickListener);
                header3_1.setOnClickListener(onClickListener);
                subHeader3_1.setOnClickListener(onClickListener);
                subHeader3_2.setOnClickListener(onClickListener);
                subHeader3_3.setOnClickListener(onClickListener);
                subHeader3_4.setOnClickListener(onClickListener);
                subHeader3_5.setOnClickListener(onClickListener);
                header4_1.setOnClickListener(onClickListener);
                subHeader4_1.setOnClickListener(onClickListener);
                subHeader4_2.setOnClickListener(onClickListener);
                header5_1.setOnClickListener(onClickListener);
                subHeader5_1.setOnClickListener(onClickListener);
                subHeader5_2.setOnClickListener(onClickListener);
                subHeader5_3.setOnClickListener(onClickListener);
                header6_1.setOnClickListener(onClickListener);
                subHeader6_1.setOnClickListener(onClickListener);
                subHeader6_2.setOnClickListener(onClickListener);
                subHeader6_3.setOnClickListener(onClickListener);

                // Opens the schedule editor for a new entry. The editor's result with position -1
                // is appended to the list.
                newEventButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(getContext(), CreateScheduleActivity.class);
                                startActivityForResult(intent, EVENT_REQUEST);
                        }
                });

                // Opens the Wi-Fi rule editor for a new rule, handled under WIFI_REQUEST.
                newWifiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(getContext(), CreateWifiActivity.class);
                                startActivityForResult(intent, WIFI_REQUEST);
                        }
                });

                // The same button serves two load errors, and its label decides the action.
                refreshButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Results 1 and 3 label it with the refresh text, and a click
                                // reloads from the server. Result 4 labels it with the request
                                // text, and a click opens the fetch-from-device dialog.
                                if (refreshButton.getText().toString().equals(getString(R.string.refresh))) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        mViewModel.reload();
                                } else {
                                        phoneButton.callOnClick();
                                }
                        }
                });

                // Shown for load result 4. After confirmation it starts the form from defaults
                // with no pending changes.
                defaultConfigButton.setOnClickListener((view) -> {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(getString(R.string.block_device_title));
                        alertDialog.setMessage(getString(R.string.config_default_message));
                        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        rttConfig = rttConfig.gettDefaultValues();
                                        // A second defaults object, so the baseline and the
                                        // working copy do not share instances and the form starts
                                        // with nothing marked changed.
                                        loadConfig = rttConfig.gettDefaultValues();
                                        mViewModel.getRttConfig().setValue(rttConfig);
                                        // Hides the error text and buttons that result 4 showed,
                                        // then shows the form and enables the toolbar.
                                        noparamsText.setVisibility(View.GONE);
                                        refreshButton.setVisibility(View.GONE);
                                        dataLayout.setVisibility(View.VISIBLE);
                                        btnLayout.setVisibility(View.VISIBLE);
                                        defaultConfigButton.setVisibility(View.GONE);
                                        exportButton.setEnabled(true);
                                        importButton.setEnabled(true);
                                        defaultButton.setEnabled(true);
                                        setViewsParams(rttConfig);
                                        // Wires the field handlers, which the load observer
                                        // skipped because result 4 showed no form.
                                        initViewsListeners();
                                        setChangeColors();
                                }
                        });
                        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                }
                        });
                        alertDialog.create().show();
                });


                // Dialog mode recolors the hints and add buttons white and starts save, clear and
                // the device box gray, matching their disabled state.
                if (isDialog) {
                        noEventText.setTextColor(Color.WHITE);
                        noEventText1.setTextColor(Color.WHITE);
                        newEventButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        newEventButton.setColorFilter(ContextCompat.getColor(getContext(), com.lgt.updater.R.color.colorWhite),
                                PorterDuff.Mode.SRC_IN);
                        newWifiButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        newWifiButton.setColorFilter(ContextCompat.getColor(getContext(), com.lgt.updater.R.color.colorWhite),
                                PorterDuff.Mode.SRC_IN);
                        saveButton.setTextColor(Color.GRAY);
                        clearButton.setTextColor(Color.GRAY);
                        saveOnDeviceCheck.setTextColor(Color.GRAY);
                }

                return mView;
        }

        /**
         * Load and send callbacks use this to drop results that arrive after the fragment is
         * detached. It checks only isDetached().
         */
        private boolean isFragmentShown() {
                return !isDetached();
        }

    // Подключает обработчики, которые переносят изменения полей в конфигурацию и обновляют цвета
    private void initViewsListeners() {
        // Обработка чекбокса оповещения об отключении GPS
        gpsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like every handler here, it writes only once both copies exist and then
                // refreshes colors. This boolean goes straight to the root gpsOffAlert field.
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setGpsOffAlert(isChecked);
                }
                setChangeColors();
            }
        });
        // Обработка чекбокса пробуждения в настройках A-6
        sleepCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    // Blocks missing from the loaded JSON are created on first edit, so the
                    // handler works for configs without A-6 settings.
                    if (rttConfig.getA6settings() == null)
                        rttConfig.setA6settings(new RttConfig.A6Settings());
                    rttConfig.getA6settings().setWakeup(isChecked);
                }
                setChangeColors();
            }
        });
        // Обработка поля яркости в настройках A-6
        brightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getA6settings() == null)
                        rttConfig.setA6settings(new RttConfig.A6Settings());
                    try {
                        // Blank text stores 0f, and "0.5" stores 0.5. A lone '-' fails to parse,
                        // is printed and keeps the previous brightness.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getA6settings().setBrightness(Float.parseFloat(s.toString()));
                        else rttConfig.getA6settings().setBrightness(0f);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colors refresh in afterTextChanged, after onTextChanged has stored the value, so
                // the comparison sees the new brightness.
                setChangeColors();
            }
        });
        // Обработка поля времени включения экрана в настройках A-6
        screenEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getA6settings() == null)
                        rttConfig.setA6settings(new RttConfig.A6Settings());
                    try {
                        // Same float handling as brightness: blank stores 0f and unparsable text
                        // keeps the old value.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getA6settings().setScreenOnTime(Float.parseFloat(s.toString()));
                        else rttConfig.getA6settings().setScreenOnTime(0f);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка списка режимов в настройках A-6
        modesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getA6settings() == null)
                        rttConfig.setA6settings(new RttConfig.A6Settings());
                    // The spinner position is stored as the mode number. setViewsParams selects it
                    // back by the same number.
                    rttConfig.getA6settings().setModes(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Обработка списка режима сбора данных; в режиме с позицией 0 показываются адаптивные настройки
        adaptiveModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    // The mode is stored first and then the layouts swap. A loaded mode of 0
                    // therefore shows the adaptive table as soon as the spinner reports its
                    // selection.
                    rttConfig.getFullTimeMode().setSborMode(position);
                    if (position == 0) {
                        sborTypeLayout.setVisibility(View.GONE);
                        adaptiveLayout.setVisibility(View.VISIBLE);
                    } else {
                        sborTypeLayout.setVisibility(View.VISIBLE);
                        adaptiveLayout.setVisibility(View.GONE);
                    }
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Обработка поля времени сбора данных
        sbortimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    try {
                        // Integer only, so "1.5" fails to parse and keeps the old interval, while
                        // blank stores 0.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getFullTimeMode().setSborTime(Integer.parseInt(s.toString()));
                        else rttConfig.getFullTimeMode().setSborTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка списка типа сбора данных
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    // Collection type stored as the spinner position in the full-time block.
                    rttConfig.getFullTimeMode().setSborType(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Обработка чекбокса выбора режима сбор + отправка
        sendCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    // Turns collect-and-send on or off. The send interval beside it is stored
                    // separately.
                    rttConfig.getFullTimeMode().setSborAndSend(isChecked);
                }
                setChangeColors();
            }
        });
        // Обработка поля времени отправки в режиме сбор + отправка
        sendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    try {
                        // Send interval in the full-time block, parsed as an integer with blank
                        // stored as 0.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getFullTimeMode().setSborSendTime(Integer.parseInt(s.toString()));
                        else rttConfig.getFullTimeMode().setSborSendTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка чекбокса режима переднего плана
        stableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getFullTimeMode() == null)
                        rttConfig.setFullTimeMode(new RttConfig.FullTimeMode());
                    // The foreground-mode flag, stored under its setter name setForgroundMode.
                    rttConfig.getFullTimeMode().setForgroundMode(isChecked);
                }
                setChangeColors();
            }
        });
        // Обработка поля времени сбора данных в экономном режиме
        ecosborEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    // The Ecomode block is created on demand, so eco fields work even when the
                    // loaded config has none.
                    if (rttConfig.getEcomode() == null) rttConfig.setEcomode(new RttConfig.Ecomode());
                    try {
                        if (s.toString().trim().length() != 0)
                            rttConfig.getEcomode().setSborTime(Integer.parseInt(s.toString()));
                        else rttConfig.getEcomode().setSborTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка списка типа сбора данных в экономном режиме
        ecotypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEcomode() == null) rttConfig.setEcomode(new RttConfig.Ecomode());
                    // Eco collection type stored as the spinner position.
                    rttConfig.getEcomode().setSborType(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Обработка поля времени ожидания в экономном режиме
        waitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEcomode() == null) rttConfig.setEcomode(new RttConfig.Ecomode());
                    try {
                        // Eco wait time. Blank stores 0 and non-integer text is printed and
                        // ignored.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getEcomode().setWaitTime(Integer.parseInt(s.toString()));
                        else rttConfig.getEcomode().setWaitTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка поля точности в экономном режиме
        accuracyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEcomode() == null) rttConfig.setEcomode(new RttConfig.Ecomode());
                    try {
                        // Eco accuracy, stored as an integer with the same blank and error rules.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getEcomode().setAccuracy(Integer.parseInt(s.toString()));
                        else rttConfig.getEcomode().setAccuracy(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Обработка чекбокса режима записи данных в файл
        writeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    // Write-to-file flag. The WriteMode block is created when missing.
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setState(isChecked);
                }
                setChangeColors();
            }
        });
        // File creation mode, stored as the spinner position.
        fileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setCreateFile(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // File format, stored as the spinner position in WriteMode.
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setFileFormat(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Includes LBS data in the written file, per the lbsData flag.
        lbsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setLbsData(isChecked);
                }
                setChangeColors();
            }
        });
        // Offline mode flag in WriteMode.
        offlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setOfflineMode(isChecked);
                }
                setChangeColors();
            }
        });
        srv1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer1() == null)
                        rttConfig.setServer1(new RttConfig.Server1());
                    // The address is stored as the position text; for example, position 2 becomes
                    // "2". setViewsParams parses it back and falls back to position 0 when it is
                    // not a number.
                    rttConfig.getServer1().setAddress(String.valueOf(position));
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        protocol1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer1() == null)
                        rttConfig.setServer1(new RttConfig.Server1());
                    // Server 1 protocol stored as the spinner position.
                    rttConfig.getServer1().setProtocol(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        protocol2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    // Server 2 protocol stored as a position; the protocol version spinner below
                    // stores its own position separately.
                    rttConfig.getServer2().setProtocol(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        protocolver2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    rttConfig.getServer2().setVersion(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Ports are kept as raw text without a number check, so setChangeColors compares them as
        // strings.
        port1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer1() == null)
                        rttConfig.setServer1(new RttConfig.Server1());
                    rttConfig.getServer1().setPort(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        port2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    rttConfig.getServer2().setPort(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        srv2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    // Server 2 address is free text, unlike server 1, which is chosen from a list.
                    rttConfig.getServer2().setAddress(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        imeiEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    // The second imei is stored on the root config, not in the Server2 block,
                    // although its edit sits in the server 2 section.
                    rttConfig.setImei2(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    // Server 2 password, stored as typed and compared as a string in
                    // setChangeColors.
                    rttConfig.getServer2().setPassword(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        srv2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getServer2() == null)
                        rttConfig.setServer2(new RttConfig.Server2());
                    // Enable flag for the second server, created in a new Server2 block when
                    // missing.
                    rttConfig.getServer2().setEnable(isChecked);
                }
                setChangeColors();
            }
        });
        chargeOnSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCharge() == null)
                        rttConfig.setCharge(new RttConfig.Charge());
                    // Charge-on action stored as the spinner position.
                    rttConfig.getCharge().setChargeon(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        chargeOffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCharge() == null)
                        rttConfig.setCharge(new RttConfig.Charge());
                    // Charge-off action stored as the spinner position.
                    rttConfig.getCharge().setChargeoff(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        accelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    // Accelerometer mode, shake action and sleep action each store their spinner
                    // position in the Accelerometer block.
                    rttConfig.getAccelerometer().setAccMode(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        accelActionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    rttConfig.getAccelerometer().setAccShake(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        accelSleepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    rttConfig.getAccelerometer().setAccSleep(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        senseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    try {
                        if (s.toString().trim().length() != 0)
                            rttConfig.getAccelerometer().setSense(Float.valueOf(s.toString()));
                        else rttConfig.getAccelerometer().setSense(0f);
                    } catch (NumberFormatException e) {
                        rttConfig.getAccelerometer().setSense(0f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        delayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    try {
                        // Delay as an integer. Non-integer text such as "2.5" stores 0.
                        if (s.toString().trim().length() != 0)
                            rttConfig.getAccelerometer().setTime(Integer.valueOf(s.toString()));
                        else rttConfig.getAccelerometer().setTime(0);
                    } catch (NumberFormatException e) {
                        rttConfig.getAccelerometer().setTime(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        wakeupCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getAccelerometer() == null)
                        rttConfig.setAccelerometer(new RttConfig.Accelerometer());
                    // Wakeup on movement, stored as screenOnState.
                    rttConfig.getAccelerometer().setScreenOnState(isChecked);
                }
                setChangeColors();
            }
        });
        startCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    // Each event box writes one Events flag, creating the block on first use.
                    rttConfig.getEvents().setStart(isChecked);
                }
                setChangeColors();
            }
        });
        stopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setStop(isChecked);
                }
                setChangeColors();
            }
        });
        modeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setChangeMode(isChecked);
                }
                setChangeColors();
            }
        });
        chargeOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setChargeOn(isChecked);
                }
                setChangeColors();
            }
        });
        chargeOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setChargeOff(isChecked);
                }
                setChangeColors();
            }
        });
        paramCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setSettingsChange(isChecked);
                }
                setChangeColors();
            }
        });
        screenOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setScreenOn(isChecked);
                }
                setChangeColors();
            }
        });
        screenOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setScreenOff(isChecked);
                }
                setChangeColors();
            }
        });
        inetOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setInternetOn(isChecked);
                }
                setChangeColors();
            }
        });
        inetOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setInternetOff(isChecked);
                }
                setChangeColors();
            }
        });
        gpsOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setGpsOn(isChecked);
                }
                setChangeColors();
            }
        });
        gpsOffCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setGpsOff(isChecked);
                }
                setChangeColors();
            }
        });
        gpsLostCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    rttConfig.getEvents().setGpsLost(isChecked);
                }
                setChangeColors();
            }
        });
        gpsFindCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getEvents() == null)
                        rttConfig.setEvents(new RttConfig.Events());
                    // The GPS-found box writes the gpsAccuire flag.
                    rttConfig.getEvents().setGpsAccuire(isChecked);
                }
                setChangeColors();
            }
        });
        smsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSmsControl() == null)
                        rttConfig.setSmsControl(new RttConfig.SmsControl());
                    // SMS control on or off. The three numbers below are stored as raw strings.
                    rttConfig.getSmsControl().setState(isChecked);
                }
                setChangeColors();
            }
        });
        num1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSmsControl() == null)
                        rttConfig.setSmsControl(new RttConfig.SmsControl());
                    // Phone numbers are not validated; any text is kept and compared as a string.
                    rttConfig.getSmsControl().setNumber1(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        num2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSmsControl() == null)
                        rttConfig.setSmsControl(new RttConfig.SmsControl());
                    rttConfig.getSmsControl().setNumber2(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        num3Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSmsControl() == null)
                        rttConfig.setSmsControl(new RttConfig.SmsControl());
                    rttConfig.getSmsControl().setNumber3(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        // Период обновления настроек с сервера в секундах
        serverTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Seconds per position: 0 gives 900, 1 gives 1800, 2 gives 3600, 3 gives 43200 and
                // 4 gives 86400. Any other position keeps the 900 default, and setViewsParams maps
                // these values back to positions.
                int updateTime = 15 * 60;
                switch (position) {
                    case 0: {
                        updateTime = 15 * 60;
                        break;
                    }
                    case 1: {
                        updateTime = 30 * 60;
                        break;
                    }
                    case 2: {
                        updateTime = 60 * 60;
                        break;
                    }

                    case 3: {
                        updateTime = 720 * 60;
                        break;
                    }
                    case 4: {
                        updateTime = 1440 * 60;
                        break;
                    }
                }
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getRemoteControl() == null)
                        rttConfig.setRemoteControl(new RttConfig.RemoteControl());
                    // The RemoteControl block is created when missing, then receives the period in
                    // seconds.
                    rttConfig.getRemoteControl().setUpdateTime(updateTime);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sosnum1Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    // SOS numbers live in the Sos block, which is created on first edit.
                    rttConfig.getSosMode().setNumber1(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        sosnum2Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    rttConfig.getSosMode().setNumber2(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        sosnum3Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    rttConfig.getSosMode().setNumber3(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        customEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    // SosSMS is nested inside the Sos block, so both levels are created on demand
                    // before the text is stored.
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    rttConfig.getSosMode().getSosSMS().setCustomText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        stateWaitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCheckState() == null)
                        rttConfig.setCheckState(new RttConfig.CheckState());
                    try {
                        if (s.toString().trim().length() != 0)
                            rttConfig.getCheckState().setWaitTime(Integer.valueOf(s.toString()));
                        else rttConfig.getCheckState().setWaitTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        rttConfig.getCheckState().setWaitTime(0);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        stateBeforEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCheckState() == null)
                        rttConfig.setCheckState(new RttConfig.CheckState());
                    try {
                        if (s.toString().trim().length() != 0)
                            rttConfig.getCheckState().setBeforeTime(Integer.valueOf(s.toString()));
                        else rttConfig.getCheckState().setBeforeTime(0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // Like the wait time, a bad before-time value stores 0 rather than keeping
                        // the previous one.
                        rttConfig.getCheckState().setBeforeTime(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        soundEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCheckState() == null)
                        rttConfig.setCheckState(new RttConfig.CheckState());
                    // The sound setting is kept as free text.
                    rttConfig.getCheckState().setSound(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                setChangeColors();
            }
        });
        outcomeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    // Saving outgoing SOS messages is a SosSMS flag; the nested block is created
                    // when missing.
                    rttConfig.getSosMode().getSosSMS().setSaveOutcome(isChecked);
                }
                setChangeColors();
            }
        });
        coordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    rttConfig.getSosMode().getSosSMS().setCoordinate(isChecked);
                }
                setChangeColors();
            }
        });
        linkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    rttConfig.getSosMode().getSosSMS().setMapLink(isChecked);
                }
                setChangeColors();
            }
        });
        customCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    rttConfig.getSosMode().getSosSMS().setCustomTextState(isChecked);
                }
                setChangeColors();
            }
        });
        vibroCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getCheckState() == null)
                        rttConfig.setCheckState(new RttConfig.CheckState());
                    // Vibration is stored in CheckState, beside the wait, before and sound fields.
                    rttConfig.getCheckState().setVibro(isChecked);
                }
                setChangeColors();
            }
        });
        mapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    // Map choice for the SOS message, stored as the spinner position.
                    rttConfig.getSosMode().getSosSMS().setMap(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        placeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getSosMode() == null)
                        rttConfig.setSosMode(new RttConfig.Sos());
                    if (rttConfig.getSosMode().getSosSMS() == null)
                        rttConfig.getSosMode().setSosSMS(new RttConfig.Sos.SosSMS());
                    // Placement of the custom text, stored as the spinner position.
                    rttConfig.getSosMode().getSosSMS().setCustomTextPosition(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        startSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    // Start-after-reboot choice stored as the position, with no offset.
                    rttConfig.setStartAfterReboot(position);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Языки в конфигурации нумеруются с 1
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (loadConfig != null && rttConfig != null) {
                    // For example, spinner position 0 stores language 1 and position 2 stores 3;
                    // setViewsParams subtracts 1 when selecting.
                    rttConfig.setLanguage(position + 1);
                }
                setChangeColors();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        notifyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    // The remaining root flags (indicator, stop button, log, admin mode, job
                    // schedule) are plain booleans on rttConfig.
                    rttConfig.setIndicator(isChecked);
                }
                setChangeColors();
            }
        });
        stopButtonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setStopButton(isChecked);
                }
                setChangeColors();
            }
        });
        logCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setLog(isChecked);
                }
                setChangeColors();
            }
        });
        adminCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setAdminMode(isChecked);
                }
                setChangeColors();
            }
        });
        jobCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setJobSchedule(isChecked);
                }
                setChangeColors();
            }
        });
        // Виджеты хранятся строкой из трех символов "0"/"1", по одному на чекбокс
        CompoundButton.OnCheckedChangeListener widgetListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Built from all three boxes on every change, so one handler serves all of them.
                // For example, w1 and w3 checked with w2 clear gives "101".
                String widgets = (w1Check.isChecked() ? "1" : "0") + (w2Check.isChecked() ? "1" : "0") + (w3Check.isChecked() ? "1" : "0");
                if (loadConfig != null && rttConfig != null) {
                    rttConfig.setWidgets(widgets);
                }
                setChangeColors();
            }
        };
        w1Check.setOnCheckedChangeListener(widgetListener);
        w2Check.setOnCheckedChangeListener(widgetListener);
        w3Check.setOnCheckedChangeListener(widgetListener);
        sosCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    // Screens are matched by name, ignoring case, and each screen named sos gets
                    // available 1 or 0. rttConfig.getScreens() must be non-null here.
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        if (screen.getName().equalsIgnoreCase("sos")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                    // For this box and the map and parameters boxes, colors refresh only when a
                    // config is loaded.
                    setChangeColors();
                }
            }
        });
        mapCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        // Same pattern for the map screen, which the b6 boxes control.
                        if (screen.getName().equalsIgnoreCase("map")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                    setChangeColors();
                }
            }
        });
        statCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        // The statCheck box controls the screen named parameters.
                        if (screen.getName().equalsIgnoreCase("parameters")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                    setChangeColors();
                }
            }
        });
        stateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        // The b2 availability box controls check_state.
                        if (screen.getName().equalsIgnoreCase("check_state")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                }
                setChangeColors();
            }
        });
        panelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        // The b3 availability box controls odometr.
                        if (screen.getName().equalsIgnoreCase("odometr")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                }
                setChangeColors();
            }
        });
        emptyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        // The b4 availability box controls the screen named empty.
                        if (screen.getName().equalsIgnoreCase("empty")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                }
                setChangeColors();
            }
        });
        // Выбор экрана по умолчанию: отмечается только один чекбокс, а выбранный экран включается
        View.OnClickListener defaultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boxed values handed to Screen.setFirst.
                Integer enabled = 1;
                Integer disabled = 0;
                // By the time this runs the click has already toggled the box. Setting the clicked
                // box true again keeps it selected even when it was clicked while checked, and the
                // others are cleared.
                switch (v.getId()) {
                    case R.id.total_b1_default_chek: {
                        def1Check.setChecked(true);
                        // Choosing a default also makes that screen available. The setChecked call
                        // fires sosCheck's own handler, which updates the config.
                        if (!sosCheck.isChecked()) sosCheck.setChecked(true);
                        def2Check.setChecked(false);
                        def3Check.setChecked(false);
                        def4Check.setChecked(false);
                        def5Check.setChecked(false);
                        def6Check.setChecked(false);
                        break;
                    }
                    case R.id.total_b2_default_chek: {
                        def1Check.setChecked(false);
                        def2Check.setChecked(true);
                        if (!stateCheck.isChecked()) stateCheck.setChecked(true);
                        def3Check.setChecked(false);
                        def4Check.setChecked(false);
                        def5Check.setChecked(false);
                        def6Check.setChecked(false);
                        break;
                    }
                    case R.id.total_b3_default_chek: {
                        def1Check.setChecked(false);
                        def2Check.setChecked(false);
                        def3Check.setChecked(true);
                        if (!panelCheck.isChecked()) panelCheck.setChecked(true);
                        def4Check.setChecked(false);
                        def5Check.setChecked(false);
                        def6Check.setChecked(false);
                        break;
                    }
                    case R.id.total_b4_default_chek: {
                        def1Check.setChecked(false);
                        def2Check.setChecked(false);
                        def3Check.setChecked(false);
                        def4Check.setChecked(true);
                        if (!emptyCheck.isChecked()) emptyCheck.setChecked(true);
                        def5Check.setChecked(false);
                        def6Check.setChecked(false);
                        break;
                    }
                    case R.id.total_b5_default_chek: {
                        def1Check.setChecked(false);
                        def2Check.setChecked(false);
                        def3Check.setChecked(false);
                        def4Check.setChecked(false);
                        def5Check.setChecked(true);
                        if (!statCheck.isChecked()) statCheck.setChecked(true);
                        def6Check.setChecked(false);
                        break;
                    }
                    case R.id.total_b6_default_chek: {
                        def1Check.setChecked(false);
                        def2Check.setChecked(false);
                        def3Check.setChecked(false);
                        def4Check.setChecked(false);
                        def5Check.setChecked(false);
                        def6Check.setChecked(true);
                        if (!mapCheck.isChecked()) mapCheck.setChecked(true);
                        break;
                    }
                }
                // Only one default box is checked at this point, so one of the six blocks decides
                // each screen. For example, with def3 checked, odometr gets first 1 and every
                // other screen gets 0.
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        if (def1Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("sos")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                        if (def2Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("check_state")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                        if (def3Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("odometr")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                        if (def4Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("empty")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                        if (def5Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("parameters")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                        if (def6Check.isChecked()) {
                            if (screen.getName().equalsIgnoreCase("map")) {
                                screen.setFirst(enabled);
                            } else {
                                screen.setFirst(disabled);
                            }
                        }
                    }
                }
                setChangeColors();
            }
        };
        // Bound as click handlers rather than check handlers, so the setChecked calls in
        // setViewsParams and in this handler do not re-enter it.
        def1Check.setOnClickListener(defaultListener);
        def2Check.setOnClickListener(defaultListener);
        def3Check.setOnClickListener(defaultListener);
        def4Check.setOnClickListener(defaultListener);
        def5Check.setOnClickListener(defaultListener);
        def6Check.setOnClickListener(defaultListener);
        updateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getUpdatePO() == null)
                        rttConfig.setUpdatePO(new RttConfig.UpdatePO());
                    // Update-check flag in the UpdatePO block. The indicator flag below shares
                    // that block.
                    rttConfig.getUpdatePO().setCheckUpdate(isChecked);
                }
                setChangeColors();
            }
        });
        updNotifyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    if (rttConfig.getUpdatePO() == null)
                        rttConfig.setUpdatePO(new RttConfig.UpdatePO());
                    rttConfig.getUpdatePO().setIndicator(isChecked);
                }
                setChangeColors();
            }
        });
    }

    /**
     * Compares rttConfig with loadConfig field by field and tints each changed view, its subheader
     * and its block header. It then enables save, clear and the device box when any block changed
     * and reports that to the activity in tab mode. A block missing from loadConfig skips its
     * fields, which keep their previous color. Both copies must be non-null when it runs.
     */
    private void setChangeColors(){
        //  если фрагмент был удалён, то изменения не проверяем
        if (!isAdded() || isDetached()) return;
        //  массив хранящий наличие изменений по заголовкам
        SparseBooleanArray updateHeaders = new SparseBooleanArray();
        //  массивы для хранения изменений по подзаголовкам
        SparseBooleanArray timesArray = new SparseBooleanArray();
        SparseBooleanArray ecoArray = new SparseBooleanArray();
        SparseBooleanArray writeArray = new SparseBooleanArray();
        SparseBooleanArray sborArray = new SparseBooleanArray();

        boolean isChange = false;
        boolean gpsChange = false;

        // gpsOffAlert has no subheader, so its result goes straight into the block 1 header
        // decision.
        if (loadConfig.isGpsOffAlert() != null){
            // Boolean.compareTo returns 0 for equal values. A nonzero result is the changed flag
            // passed to setColor, which returns it unchanged.
            gpsChange = setColor(gpsCheck, loadConfig.isGpsOffAlert().compareTo(rttConfig.isGpsOffAlert()) != 0);

        }



        if (loadConfig.getA6settings() != null && loadConfig.getA6settings().isWakeup() != null){
            isChange = setColor(sleepCheck, loadConfig.getA6settings().isWakeup().compareTo(rttConfig.getA6settings().isWakeup()) != 0);
            // timesArray keys: 0 wakeup, 1 brightness, 2 screen time and 3 modes, all shown
            // through subHeader1.
            timesArray.put(0, isChange);
        }

        if (loadConfig.getA6settings() != null && loadConfig.getA6settings().getBrightness() != null){
            isChange = setColor(brightEdit, loadConfig.getA6settings().getBrightness().compareTo(rttConfig.getA6settings().getBrightness()) != 0);
            timesArray.put(1, isChange);
        }

        if (loadConfig.getA6settings() != null && loadConfig.getA6settings().getScreenOnTime() != null){
            isChange = setColor(screenEdit, loadConfig.getA6settings().getScreenOnTime().compareTo(rttConfig.getA6settings().getScreenOnTime()) != 0);
            timesArray.put(2, isChange);
        }

        if (loadConfig.getA6settings() != null && loadConfig.getA6settings().getModes()!= null){
            isChange = setColor(modesSpinner, loadConfig.getA6settings().getModes().compareTo(rttConfig.getA6settings().getModes()) != 0);
            timesArray.put(3, isChange);
        }




        // The eco and write-mode checks are nested inside this block, so they run only when the
        // loaded config has a full-time block.
        if (loadConfig.getFullTimeMode() != null){
            if (loadConfig.getFullTimeMode().getSborTime() != null){
                isChange = setColor(sbortimeEdit, loadConfig.getFullTimeMode().getSborTime().compareTo(rttConfig.getFullTimeMode().getSborTime()) != 0);
                // sborArray keys 0 to 9: interval, send time, type, foreground, collect-and-send,
                // mode, then the four adaptive tracks.
                sborArray.put(0, isChange);
            }
            if (loadConfig.getFullTimeMode().getSborSendTime() != null){
                isChange = setColor(sendEdit, loadConfig.getFullTimeMode().getSborSendTime().compareTo(rttConfig.getFullTimeMode().getSborSendTime()) != 0);
                sborArray.put(1, isChange);
            }
            if (loadConfig.getFullTimeMode().getSborType() != null){
                isChange = setColor(typeSpinner, loadConfig.getFullTimeMode().getSborType().compareTo(rttConfig.getFullTimeMode().getSborType()) != 0);
                sborArray.put(2, isChange);
            }
            if (loadConfig.getFullTimeMode().isForgroundMode() != null){
                isChange = setColor(stableCheck, loadConfig.getFullTimeMode().isForgroundMode().compareTo(rttConfig.getFullTimeMode().isForgroundMode()) != 0);
                sborArray.put(3, isChange);
            }
            if (loadConfig.getFullTimeMode().isSborAndSend() != null){
                isChange = setColor(sendCheck, loadConfig.getFullTimeMode().isSborAndSend().compareTo(rttConfig.getFullTimeMode().isSborAndSend()) != 0);
                sborArray.put(4, isChange);
            }
            // The collection mode is compared only when the loaded config has an adaptive track
            // list.
            if (loadConfig.getFullTimeMode().getAdaptiveTrack() != null){
                if (loadConfig.getFullTimeMode().getSborMode() != null){
                    isChange = setColor(adaptiveModeSpinner, loadConfig.getFullTimeMode().getSborMode().compareTo(rttConfig.getFullTimeMode().getSborMode()) != 0);
                    sborArray.put(5, isChange);
                }
                if (loadConfig.getFullTimeMode().getAdaptiveTrack() != null && loadConfig.getFullTimeMode().getAdaptiveTrack().size() == 4){
                    // AdaptiveTrack.compareTo returns true for equal tracks, hence the negation.
                    // The four titles are compared only when the loaded list holds exactly four
                    // tracks.
                    isChange = setColor(adTitle1, !loadConfig.getFullTimeMode().getAdaptiveTrack().get(0).compareTo(rttConfig.getFullTimeMode().getAdaptiveTrack().get(0)));
                    sborArray.put(6, isChange);
                    isChange = setColor(adTitle2, !loadConfig.getFullTimeMode().getAdaptiveTrack().get(1).compareTo(rttConfig.getFullTimeMode().getAdaptiveTrack().get(1)));
                    sborArray.put(7, isChange);
                    isChange = setColor(adTitle3, !loadConfig.getFullTimeMode().getAdaptiveTrack().get(2).compareTo(rttConfig.getFullTimeMode().getAdaptiveTrack().get(2)));
                    sborArray.put(8, isChange);
                    isChange = setColor(adTitle4, !loadConfig.getFullTimeMode().getAdaptiveTrack().get(3).compareTo(rttConfig.getFullTimeMode().getAdaptiveTrack().get(3)));
                    sborArray.put(9, isChange);
                }
            }
            if (loadConfig.getEcomode()!= null){
                if (loadConfig.getEcomode().getSborTime() != null){
                    isChange = setColor(ecosborEdit, loadConfig.getEcomode().getSborTime().compareTo(rttConfig.getEcomode().getSborTime()) != 0);
                    // ecoArray keys: 0 interval, 1 type, 2 wait time, 3 accuracy, all under
                    // subHeader3.
                    ecoArray.put(0, isChange);
                }
                if (loadConfig.getEcomode().getSborType() != null){
                    isChange = setColor(ecotypeSpinner, loadConfig.getEcomode().getSborType().compareTo(rttConfig.getEcomode().getSborType()) != 0);
                    ecoArray.put(1, isChange);
                }
                if (loadConfig.getEcomode().getWaitTime() != null){
                    isChange = setColor(waitEdit, loadConfig.getEcomode().getWaitTime().compareTo(rttConfig.getEcomode().getWaitTime()) != 0);
                    ecoArray.put(2, isChange);
                }
                if (loadConfig.getEcomode().getAccuracy() != null){
                    isChange = setColor(accuracyEdit, loadConfig.getEcomode().getAccuracy().compareTo(rttConfig.getEcomode().getAccuracy()) != 0);
                    ecoArray.put(3, isChange);
                }
            }
            if (loadConfig.getWriteMode() != null){
                if (loadConfig.getWriteMode().isState() != null){
                    isChange = setColor(writeCheck, loadConfig.getWriteMode().isState().compareTo(rttConfig.getWriteMode().isState()) != 0);
                    // writeArray keys: 0 state, 1 file creation, 2 format, 3 LBS, 4 offline, under
                    // subHeader4.
                    writeArray.put(0, isChange);
                }
                if (loadConfig.getWriteMode().getCreateFile() != null){
                    isChange = setColor(fileSpinner, loadConfig.getWriteMode().getCreateFile().compareTo(rttConfig.getWriteMode().getCreateFile()) != 0);
                    writeArray.put(1, isChange);
                }
                if (loadConfig.getWriteMode().getFileFormat() != null){
                    isChange = setColor(formatSpinner, loadConfig.getWriteMode().getFileFormat().compareTo(rttConfig.getWriteMode().getFileFormat()) != 0);
                    writeArray.put(2, isChange);
                }
                if (loadConfig.getWriteMode().isLbsData() != null){
                    isChange = setColor(lbsCheck, loadConfig.getWriteMode().isLbsData().compareTo(rttConfig.getWriteMode().isLbsData()) != 0);
                    writeArray.put(3, isChange);
                }
                if (loadConfig.getWriteMode().isOfflineMode() != null){
                    isChange = setColor(offlineCheck, loadConfig.getWriteMode().isOfflineMode().compareTo(rttConfig.getWriteMode().isOfflineMode()) != 0);
                    writeArray.put(4, isChange);
                }
            }
        }

        //  цвет каждого подзаголовка обновляется всегда, поэтому без сокращённого вычисления
        boolean subHeaderChange = setSubHeaderColor(subHeader1, timesArray);
        subHeaderChange = subHeaderChange | setSubHeaderColor(subHeader2, sborArray);
        subHeaderChange = subHeaderChange | setSubHeaderColor(subHeader3, ecoArray);
        subHeaderChange = subHeaderChange | setSubHeaderColor(subHeader4, writeArray);
        // Block 1 counts as changed when the GPS flag or any of its four subheaders changed. The
        // result goes to updateHeaders key 0.
        if (gpsChange || subHeaderChange){
            // colorChanged marks a changed block. The unchanged color is white from the updater
            // resources in both layouts.
            header1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(0, true);
        }else{
            header1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(0, false);
        }

        //  массивы для хранения изменений по подзаголовкам
        SparseBooleanArray serverArray1 = new SparseBooleanArray();
        SparseBooleanArray serverArray2 = new SparseBooleanArray();

        if (loadConfig.getServer1() != null) {
            // Server 1's address is compared as the stored position string. For example, "0"
            // against "1" marks the spinner changed.
            isChange = setColor(srv1Spinner, (loadConfig.getServer1().getAddress().compareTo(rttConfig.getServer1().getAddress()) != 0));
            serverArray1.put(0, isChange);
            isChange = setColor(protocol1Spinner, (loadConfig.getServer1().getProtocol().compareTo(rttConfig.getServer1().getProtocol()) != 0));
            serverArray1.put(1, isChange);
        }
        if (loadConfig.getServer2() != null) {
            // serverArray2 keys 0 to 5 cover enable, address, port, protocol, version and
            // password; key 6 holds the root imei2.
            isChange = setColor(srv2Check, loadConfig.getServer2().isEnable().compareTo(rttConfig.getServer2().isEnable()) != 0);
            serverArray2.put(0, isChange);
            isChange = setColor(srv2Edit, loadConfig.getServer2().getAddress().compareTo(rttConfig.getServer2().getAddress()) != 0);
            serverArray2.put(1, isChange);
            isChange = setColor(port2Edit, loadConfig.getServer2().getPort().compareTo(rttConfig.getServer2().getPort()) != 0);
            serverArray2.put(2, isChange);
            isChange = setColor(protocol2Spinner, loadConfig.getServer2().getProtocol().compareTo(rttConfig.getServer2().getProtocol()) != 0);
            serverArray2.put(3, isChange);
            isChange = setColor(protocolver2Spinner, loadConfig.getServer2().getVersion().compareTo(rttConfig.getServer2().getVersion()) != 0);
            serverArray2.put(4, isChange);
            isChange = setColor(passEdit, loadConfig.getServer2().getPassword().compareTo(rttConfig.getServer2().getPassword()) != 0);
            serverArray2.put(5, isChange);
        }
        if (loadConfig.getImei2() != null){
            // String.compareTo gives 0 only for identical text, so "123" against "123 " counts as
            // changed.
            isChange = setColor(imeiEdit, loadConfig.getImei2().compareTo(rttConfig.getImei2()) != 0);
            serverArray2.put(6, isChange);
        }
        isChange = setSubHeaderColor(subHeader2_1, serverArray1);
        isChange = isChange | setSubHeaderColor(subHeader2_2, serverArray2);
        // Block 2 is changed when either server subheader reports a change, and the result goes to
        // updateHeaders key 1.
        if (isChange){
            header2_1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(1, true);
        }else{
            header2_1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(1, false);
        }

        SparseBooleanArray scheduleArray = new SparseBooleanArray();
        SparseBooleanArray chargeArray = new SparseBooleanArray();
        SparseBooleanArray sensorArray = new SparseBooleanArray();
        SparseBooleanArray eventsArray = new SparseBooleanArray();
        SparseBooleanArray wifiArray = new SparseBooleanArray();

        // Wi-Fi rules: when the counts differ, only key 0 is set true. Otherwise key i is true
        // when rule i differs; loaded [A,B] against current [A,C] gives {0:false, 1:true}.
        if (loadConfig.getWifiList() != null){
            if (loadConfig.getWifiList().size() != rttConfig.getWifiList().size()){
                wifiArray.put(0, true);
            }else{
                for (int i = 0; i < loadConfig.getWifiList().size(); i++){
                    if (!loadConfig.getWifiList().get(i).equals(rttConfig.getWifiList().get(i))){
                        wifiArray.put(i, true);
                    }else{
                        wifiArray.put(i, false);
                    }
                }
            }
        }

        // Schedules are compared the same way, and getSchedules() must be non-null on both copies.
        if (loadConfig.getSchedule() != null){
            if (loadConfig.getSchedule().getSchedules().size() != rttConfig.getSchedule().getSchedules().size()){
                scheduleArray.put(0, true);
            }else{
                for (int i = 0; i < loadConfig.getSchedule().getSchedules().size(); i++){
                    if (!loadConfig.getSchedule().getSchedules().get(i).equals(rttConfig.getSchedule().getSchedules().get(i))){
                        scheduleArray.put(i, true);
                    }else{
                        scheduleArray.put(i, false);
                    }
                }
            }
        }
        if (loadConfig.getCharge() != null){
            // chargeArray keys: 0 charge-on action, 1 charge-off action.
            isChange = setColor(chargeOnSpinner, loadConfig.getCharge().getChargeon().compareTo(rttConfig.getCharge().getChargeon()) != 0);
            chargeArray.put(0, isChange);
            isChange = setColor(chargeOffSpinner, loadConfig.getCharge().getChargeoff().compareTo(rttConfig.getCharge().getChargeoff()) != 0);
            chargeArray.put(1, isChange);
        }
        if (loadConfig.getAccelerometer() != null) {
            // sensorArray keys: 0 sense, 1 delay, 2 mode, 3 shake action, 4 sleep action, 5 screen
            // wakeup.
            isChange = setColor(senseEdit, loadConfig.getAccelerometer().getSense().compareTo(rttConfig.getAccelerometer().getSense()) != 0);
            sensorArray.put(0, isChange);
            isChange = setColor(delayEdit, loadConfig.getAccelerometer().getTime().compareTo(rttConfig.getAccelerometer().getTime()) != 0);
            sensorArray.put(1, isChange);
            isChange = setColor(accelSpinner, loadConfig.getAccelerometer().getAccMode().compareTo(rttConfig.getAccelerometer().getAccMode()) != 0);
            sensorArray.put(2, isChange);
            isChange = setColor(accelActionSpinner, loadConfig.getAccelerometer().getAccShake().compareTo(rttConfig.getAccelerometer().getAccShake()) != 0);
            sensorArray.put(3, isChange);
            isChange = setColor(accelSleepSpinner, loadConfig.getAccelerometer().getAccSleep().compareTo(rttConfig.getAccelerometer().getAccSleep()) != 0);
            sensorArray.put(4, isChange);
            isChange = setColor(wakeupCheck, loadConfig.getAccelerometer().isScreenOnState().compareTo(rttConfig.getAccelerometer().isScreenOnState()) != 0);
            sensorArray.put(5, isChange);
        }
        //  массив хранения изменений в разделе обработки событий
        if (loadConfig.getEvents() != null) {
            // eventsArray keys 0 to 13 follow the checkbox order of the events section, from start
            // through GPS found.
            isChange = setColor(startCheck, loadConfig.getEvents().isStart().compareTo(rttConfig.getEvents().isStart()) != 0);
            eventsArray.put(0, isChange);
            isChange = setColor(stopCheck, loadConfig.getEvents().isStop().compareTo(rttConfig.getEvents().isStop()) != 0);
            eventsArray.put(1, isChange);
            isChange = setColor(modeCheck, loadConfig.getEvents().isChangeMode().compareTo(rttConfig.getEvents().isChangeMode()) != 0);
            eventsArray.put(2, isChange);
            isChange = setColor(chargeOnCheck, loadConfig.getEvents().isChargeOn().compareTo(rttConfig.getEvents().isChargeOn()) != 0);
            eventsArray.put(3, isChange);
            isChange = setColor(chargeOffCheck, loadConfig.getEvents().isChargeOff().compareTo(rttConfig.getEvents().isChargeOff()) != 0);
            eventsArray.put(4, isChange);
            isChange = setColor(paramCheck, loadConfig.getEvents().isSettingsChange().compareTo(rttConfig.getEvents().isSettingsChange()) != 0);
            eventsArray.put(5, isChange);
            isChange = setColor(screenOnCheck, loadConfig.getEvents().isScreenOn().compareTo(rttConfig.getEvents().isScreenOn()) != 0);
            eventsArray.put(6, isChange);
            isChange = setColor(screenOffCheck, loadConfig.getEvents().isScreenOff().compareTo(rttConfig.getEvents().isScreenOff()) != 0);
            eventsArray.put(7, isChange);
            isChange = setColor(inetOnCheck, loadConfig.getEvents().isInternetOn().compareTo(rttConfig.getEvents().isInternetOn()) != 0);
            eventsArray.put(8, isChange);
            isChange = setColor(inetOffCheck, loadConfig.getEvents().isInternetOff().compareTo(rttConfig.getEvents().isInternetOff()) != 0);
            eventsArray.put(9, isChange);
            isChange = setColor(gpsOnCheck, loadConfig.getEvents().isGpsOn().compareTo(rttConfig.getEvents().isGpsOn()) != 0);
            eventsArray.put(10, isChange);
            isChange = setColor(gpsOffCheck, loadConfig.getEvents().isGpsOff().compareTo(rttConfig.getEvents().isGpsOff()) != 0);
            eventsArray.put(11, isChange);
            isChange = setColor(gpsLostCheck, loadConfig.getEvents().isGpsLost().compareTo(rttConfig.getEvents().isGpsLost()) != 0);
            eventsArray.put(12, isChange);
            isChange = setColor(gpsFindCheck, loadConfig.getEvents().isGpsAccuire().compareTo(rttConfig.getEvents().isGpsAccuire()) != 0);
            eventsArray.put(13, isChange);
        }




        // Block 3 combines schedules, charge, sensor, events and Wi-Fi, and its result goes to
        // updateHeaders key 2.
        isChange = setSubHeaderColor(subHeader3_1, scheduleArray);
        isChange = isChange | setSubHeaderColor(subHeader3_2, chargeArray);
        isChange = isChange | setSubHeaderColor(subHeader3_3, sensorArray);
        isChange = isChange | setSubHeaderColor(subHeader3_4, eventsArray);
        isChange = isChange | setSubHeaderColor(subHeader3_5, wifiArray);
        if (isChange){
            header3_1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(2, true);
        } else{
            header3_1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(2, false);
        }

        SparseBooleanArray smsArray = new SparseBooleanArray();
        SparseBooleanArray remoteArray = new SparseBooleanArray();

        if (loadConfig.getSmsControl() != null) {
            // smsArray keys: 0 state, then 1 to 3 for the three numbers compared as strings.
            isChange = setColor(smsCheck, loadConfig.getSmsControl().isState().compareTo(rttConfig.getSmsControl().isState()) != 0);
            smsArray.put(0, isChange);
            isChange = setColor(num1Edit, loadConfig.getSmsControl().getNumber1().compareTo(rttConfig.getSmsControl().getNumber1()) != 0);
            smsArray.put(1, isChange);
            isChange = setColor(num2Edit, loadConfig.getSmsControl().getNumber2().compareTo(rttConfig.getSmsControl().getNumber2()) != 0);
            smsArray.put(2, isChange);
            isChange = setColor(num3Edit, loadConfig.getSmsControl().getNumber3().compareTo(rttConfig.getSmsControl().getNumber3()) != 0);
            smsArray.put(3, isChange);
        }
        if (loadConfig.getRemoteControl() != null && loadConfig.getRemoteControl().getUpdateTime() != null){
            // The period is compared in seconds, so moving the spinner from position 0 (900) to 1
            // (1800) marks it changed.
            isChange = setColor(serverTimeSpinner, loadConfig.getRemoteControl().getUpdateTime().compareTo(rttConfig.getRemoteControl().getUpdateTime()) != 0);
            remoteArray.put(0, isChange);
        }

        // Block 4 combines SMS control and remote update, and its result goes to updateHeaders key
        // 3.
        isChange = setSubHeaderColor(subHeader4_1, smsArray);
        isChange = isChange | setSubHeaderColor(subHeader4_2, remoteArray);
        if (isChange){
            header4_1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(3, true);
        } else{
            header4_1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(3, false);
        }

        SparseBooleanArray sosNumberArray = new SparseBooleanArray();
        SparseBooleanArray sosSmsArray = new SparseBooleanArray();
        SparseBooleanArray checkArray = new SparseBooleanArray();

        if (loadConfig.getSosMode() != null){
            // sosNumberArray keys 0 to 2 follow the three SOS numbers.
            isChange = setColor(sosnum1Edit, loadConfig.getSosMode().getNumber1().compareTo(rttConfig.getSosMode().getNumber1()) != 0);
            sosNumberArray.put(0, isChange);
            isChange = setColor(sosnum2Edit, loadConfig.getSosMode().getNumber2().compareTo(rttConfig.getSosMode().getNumber2()) != 0);
            sosNumberArray.put(1, isChange);
            isChange = setColor(sosnum3Edit, loadConfig.getSosMode().getNumber3().compareTo(rttConfig.getSosMode().getNumber3()) != 0);
            sosNumberArray.put(2, isChange);
        }
        if (loadConfig.getSosMode() != null && loadConfig.getSosMode().getSosSMS() != null){
            // sosSmsArray keys 0 to 6: save outcome, coordinates, map link, map, custom text
            // state, custom text and its position.
            isChange = setColor(outcomeCheck, loadConfig.getSosMode().getSosSMS().isSaveOutcome().compareTo(rttConfig.getSosMode().getSosSMS().isSaveOutcome()) != 0);
            sosSmsArray.put(0, isChange);
            isChange = setColor(coordCheck, loadConfig.getSosMode().getSosSMS().isCoordinate().compareTo(rttConfig.getSosMode().getSosSMS().isCoordinate()) != 0);
            sosSmsArray.put(1, isChange);
            isChange = setColor(linkCheck, loadConfig.getSosMode().getSosSMS().isMapLink().compareTo(rttConfig.getSosMode().getSosSMS().isMapLink()) != 0);
            sosSmsArray.put(2, isChange);
            isChange = setColor(mapSpinner, loadConfig.getSosMode().getSosSMS().getMap().compareTo(rttConfig.getSosMode().getSosSMS().getMap()) != 0);
            sosSmsArray.put(3, isChange);
            isChange = setColor(customCheck, loadConfig.getSosMode().getSosSMS().isCustomTextState().compareTo(rttConfig.getSosMode().getSosSMS().isCustomTextState()) != 0);
            sosSmsArray.put(4, isChange);
            isChange = setColor(customEdit, loadConfig.getSosMode().getSosSMS().getCustomText().compareTo(rttConfig.getSosMode().getSosSMS().getCustomText()) != 0);
            sosSmsArray.put(5, isChange);
            isChange = setColor(placeSpinner, loadConfig.getSosMode().getSosSMS().getCustomTextPosition().compareTo(rttConfig.getSosMode().getSosSMS().getCustomTextPosition()) != 0);
            sosSmsArray.put(6, isChange);
        }
        if (loadConfig.getCheckState() != null){
            // checkArray keys: 0 wait time, 1 before time, 2 sound, 3 vibration.
            isChange = setColor(stateWaitEdit, loadConfig.getCheckState().getWaitTime().compareTo(rttConfig.getCheckState().getWaitTime()) != 0);
            checkArray.put(0, isChange);
            isChange = setColor(stateBeforEdit, loadConfig.getCheckState().getBeforeTime().compareTo(rttConfig.getCheckState().getBeforeTime()) != 0);
            checkArray.put(1, isChange);
            isChange = setColor(soundEdit, loadConfig.getCheckState().getSound().compareTo(rttConfig.getCheckState().getSound()) != 0);
            checkArray.put(2, isChange);
            isChange = setColor(vibroCheck, loadConfig.getCheckState().isVibro().compareTo(rttConfig.getCheckState().isVibro()) != 0);
            checkArray.put(3, isChange);
        }

        // Block 5 combines SOS numbers, SOS SMS and state check, and its result goes to
        // updateHeaders key 4.
        isChange = setSubHeaderColor(subHeader5_1, sosNumberArray);
        isChange = isChange | setSubHeaderColor(subHeader5_2, sosSmsArray);
        isChange = isChange | setSubHeaderColor(subHeader5_3, checkArray);
        if (isChange){
            header5_1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(4, true);
        } else{
            header5_1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(4, false);
        }

        SparseBooleanArray generalArray = new SparseBooleanArray();
        SparseBooleanArray widgetArray = new SparseBooleanArray();
        SparseBooleanArray screenArray = new SparseBooleanArray();
        SparseBooleanArray updateArray = new SparseBooleanArray();

        if (loadConfig.getStartAfterReboot() != null){
            // generalArray keys 0 to 6: start after reboot, language, indicator, stop button, log,
            // admin mode and job schedule.
            isChange = setColor(startSpinner, loadConfig.getStartAfterReboot().compareTo(rttConfig.getStartAfterReboot()) != 0);
            generalArray.put(0, isChange);
        }
        if (loadConfig.getLanguage() != null){
            isChange = setColor(langSpinner, loadConfig.getLanguage().compareTo(rttConfig.getLanguage()) != 0);
            generalArray.put(1, isChange);
        }
        if (loadConfig.isIndicator() != null){
            isChange = setColor(notifyCheck, loadConfig.isIndicator().compareTo(rttConfig.isIndicator()) != 0);
            generalArray.put(2, isChange);
        }
        if (loadConfig.isStopButton() != null){
            isChange = setColor(stopButtonCheck, loadConfig.isStopButton().compareTo(rttConfig.isStopButton()) != 0);
            generalArray.put(3, isChange);
        }
        if (loadConfig.isLog() != null){
            isChange = setColor(logCheck, loadConfig.isLog().compareTo(rttConfig.isLog()) != 0);
            generalArray.put(4, isChange);
        }
        if (loadConfig.isAdminMode() != null){
            isChange = setColor(adminCheck, loadConfig.isAdminMode().compareTo(rttConfig.isAdminMode()) != 0);
            generalArray.put(5, isChange);
        }
        if (loadConfig.isJobSchedule() != null){
            isChange = setColor(jobCheck, loadConfig.isJobSchedule().compareTo(rttConfig.isJobSchedule()) != 0);
            generalArray.put(6, isChange);
        }
        if (loadConfig.getWidgets() != null){
            // Widgets are compared character by character. "101" against "111" marks only w2
            // changed.
            char[] widget = loadConfig.getWidgets().toCharArray();
            char[] rttWidget = rttConfig.getWidgets().toCharArray();
            // Each position is compared only when both strings are long enough, so a shorter
            // string leaves the missing boxes uncolored.
            if (widget.length > 0 && rttWidget.length > 0){
                isChange = setColor(w1Check, widget[0] != rttWidget[0]);
                widgetArray.put(0, isChange);
            }
            if (widget.length > 1 && rttWidget.length > 1){
                isChange = setColor(w2Check, widget[1] != rttWidget[1]);
                widgetArray.put(1, isChange);
            }
            if (widget.length > 2 && rttWidget.length > 2){
                isChange = setColor(w3Check, widget[2] != rttWidget[2]);
                widgetArray.put(2, isChange);
            }
        }
        // screenArray keys: 0 sos, 1 check_state, 2 odometr, 3 empty, 4 map, 5 parameters.
        if (loadConfig.getScreens() != null) {
            int i = 0;
            for (RttConfig.Screens.Screen screen : loadConfig.getScreens().getScreens()) {
                if (screen.getName().equalsIgnoreCase("sos")) {
                    // Screens are paired by list position i, so the loaded and current screen
                    // lists must keep the same order and length. Screen.equals decides whether the
                    // pair counts as changed.
                    isChange = setColor(sosCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(0, isChange);
                }
                if (screen.getName().equalsIgnoreCase("check_state")) {
                    isChange = setColor(stateCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(1, isChange);
                }
                if (screen.getName().equalsIgnoreCase("odometr")) {
                    isChange = setColor(panelCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(2, isChange);
                }
                if (screen.getName().equalsIgnoreCase("empty")) {
                    isChange = setColor(emptyCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(3, isChange);
                }
                if (screen.getName().equalsIgnoreCase("map")) {
                    isChange = setColor(mapCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(4, isChange);
                }
                if (screen.getName().equalsIgnoreCase("parameters")) {
                    isChange = setColor(statCheck, !screen.equals(rttConfig.getScreens().getScreens().get(i)));
                    screenArray.put(5, isChange);
                }
                i++;
            }
        }
        if (loadConfig.getUpdatePO() != null){
            isChange = setColor(updateCheck, loadConfig.getUpdatePO().isCheckUpdate().compareTo(rttConfig.getUpdatePO().isCheckUpdate()) != 0);
            updateArray.put(0, isChange);
            isChange = setColor(updNotifyCheck, loadConfig.getUpdatePO().isIndicator().compareTo(rttConfig.getUpdatePO().isIndicator()) != 0);
            updateArray.put(1, isChange);
        }

        // General fields have no subheader, so their result tints the block 6 header itself. The
        // block decision that follows then sets the header's final color from all four arrays.
        isChange = setSubHeaderColor(header6_1, generalArray);
        isChange = isChange | setSubHeaderColor(subHeader6_1, widgetArray);
        isChange = isChange | setSubHeaderColor(subHeader6_2, screenArray);
        isChange = isChange | setSubHeaderColor(subHeader6_3, updateArray);
        if (isChange){
            header6_1.setTextColor(getResources().getColor(R.color.colorChanged));
            updateHeaders.put(5, true);
        } else{
            header6_1.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
            updateHeaders.put(5, false);
        }


        // updateHeaders holds keys 0 to 5 at this point, so reading by index is the same as
        // reading by key.
        isChange = false;
        for (int i = 0; i < updateHeaders.size(); i++){
            if (updateHeaders.get(i)){
                isChange = true;
            }
        }

        // Save, clear and the device box are usable only while at least one block differs from the
        // baseline.
        if (isChange){
            saveButton.setEnabled(true);
            clearButton.setEnabled(true);
            saveOnDeviceCheck.setEnabled(true);
        } else{
            saveButton.setEnabled(false);
            clearButton.setEnabled(false);
            saveOnDeviceCheck.setEnabled(false);
        }

        // In dialog mode disabled controls also turn gray, because the dialog colors do not show
        // the disabled state on their own.
        if (isDialog){
            if (isChange){
                saveButton.setTextColor(Color.WHITE);
                clearButton.setTextColor(Color.WHITE);
                saveOnDeviceCheck.setTextColor(Color.WHITE);
            } else{
                saveButton.setTextColor(Color.GRAY);
                clearButton.setTextColor(Color.GRAY);
                saveOnDeviceCheck.setTextColor(Color.GRAY);
            }
        }

        // Tab mode reports the change state to TrackerEditActivity under tab index 3; dialog mode
        // skips this call.
        if (!isDialog && getActivity() != null) ((TrackerEditActivity)getActivity()).setUpdated(3, isChange);


    }

    /**
     * Counts the true entries of a subheader's array, tints the subheader with colorChanged when
     * any exist and white otherwise, and returns whether any changed.
     */
    private boolean setSubHeaderColor(View v, SparseBooleanArray subHeaderLayout) {
        int sum = 0;
        // Reads keys 0 to size-1 with get(i), which yields false for a missing key. For example,
        // {0:false, 1:true} gives sum 1.
        for( int i=0; i < subHeaderLayout.size(); i++){
            if(subHeaderLayout.get(i))
                sum++;
        }

        // Tinting needs resources from an attached fragment. The count is returned either way.
        if(isAdded() && !isDetached()) {
            if (sum != 0) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.colorChanged));

            } else {

                ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));

            }
        }

        return sum != 0;
    }
     /**
      * Tints v by its changed flag, which callers pass as true when the value differs from the
      * loaded one. True gives colorChanged; false gives colorPrimary in tab mode or white in
      * dialog mode. The flag is returned unchanged so the caller can record it.
      */
     private boolean setColor(View v, boolean isEquals){
        if (isAdded() && !isDetached())
            if(v instanceof  AppCompatSpinner){
                if(!isEquals){

                    if(!isDialog) {
                        // getSelectedView() is null before the spinner has laid out an item, and
                        // then no tint is applied.
                        if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {
                        if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else {


                    // A changed spinner shows its selected item in colorChanged.
                    if(((AppCompatSpinner)v).getSelectedView() != null)((TextView)((AppCompatSpinner)v).getSelectedView()).setTextColor(getResources().getColor(R.color.colorChanged));
                }
            } else if(v instanceof  TextInputEditText){
                if(!isEquals){

                    if(!isDialog) {

                        ((TextInputEditText) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {

                        ((TextInputEditText) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else {

                    ((TextInputEditText) v).setTextColor(getResources().getColor(R.color.colorChanged));
                }
            }else if(v instanceof CheckBox){
                if(!isEquals){
                    if(!isDialog) {
                        ((CheckBox) v).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else {
                        ((CheckBox) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else
                    ((CheckBox) v).setTextColor(getResources().getColor(R.color.colorChanged));
            }else if(v instanceof TextView){
                if(!isEquals){
                    if(!isDialog) {
                        ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }else {
                        ((TextView) v).setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    }
                } else{
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorChanged));}
            }


        // Returning the input lets the caller write setColor(view, flag) straight into an array
        // entry.
        return isEquals;
    }

    /**
     * Hands the working copy and the open sections to the view model so a re-created view resumes
     * with unsaved edits. It runs under the same tariff and tracker checks as onActivityCreated,
     * the only case in which mViewModel exists.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(userTariff > 4 || isHosting){
            // The tracker model must contain both realtimetracker and android, ignoring case. Its
            // user name must equal the mydevice string, testDrive must not be 1, and loading must
            // not be denied.
            if(tracker.getModel().toLowerCase().contains("realtimetracker") && tracker.getModel().toLowerCase().contains("android") && tracker.getUsername().equals(getString(R.string.mydevice)) && tracker.getTestDrive() != 1 && !isLoadDeny){
                mViewModel.getRttConfig().setValue(rttConfig);
                mViewModel.getStateConfig().setValue(statConfig);
            }
        }
    }

    /**
     * Creates or reuses the view model and observes loaded data when the tariff and tracker checks
     * pass. Each callback sets up the form, an error panel or the default-config prompt, depending
     * on the view model's result code.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(userTariff > 4 || isHosting) {
            if(tracker.getModel().toLowerCase().contains("realtimetracker") && tracker.getModel().toLowerCase().contains("android") && tracker.getUsername().equals(getString(R.string.mydevice)) && tracker.getTestDrive() != 1 && !isLoadDeny) {
                // In dialog mode an existing shared instance is reused, so the dialog shows the
                // same data and edits as the tab. Otherwise the factory builds one for this imei,
                // scoped to the fragment.
                if (RttConfViewModel.getInstance() != null && isDialog)
                    mViewModel = RttConfViewModel.getInstance();
                else
                    mViewModel = ViewModelProviders.of(this, new RttConfViewModel.RttConfViewModelFactory(getActivity().getApplication(), imei)).get(RttConfViewModel.class);

                if((userTariff > 4 || isHosting)) {
                    // The progress bar stays visible until the first load callback hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    // observe load event
                    mViewModel.getRttConfigData().observe(this, new Observer<RttConfig>() {
                        @Override
                        public void onChanged(RttConfig rttLoadConfig) {
                            if (isFragmentShown()) {
                                // A null delivery skips the form setup, but the progress bar is
                                // still hidden.
                                if(rttLoadConfig != null) {

                                    // The delivered object becomes the new baseline directly,
                                    // without a copy.
                                    loadConfig = rttLoadConfig;

                                    // The working copy is read from the view model's own LiveData
                                    // rather than cloned from the loaded data. statConfig is taken
                                    // from the view model the same way.
                                    rttConfig = mViewModel.getRttConfig().getValue();
                                    statConfig = mViewModel.getStateConfig().getValue();

                                    // Result 0 fills the form. Results 1 and 3 show the load error
                                    // with refresh, and 4 shows the second error with the request
                                    // and default-config buttons. Any other value changes no
                                    // panels.
                                    switch (mViewModel.getResult()) {
                                        case 0:
                                            // Запускаем стандартное заполнение данных
                                            // Активируем лейаут с данными
                                            // Активируем кнопки STD, IMPORT, EXPORT
                                            // Скрываем надписи и кнопки реквет и ошибко
                                            noparamsText.setVisibility(View.GONE);
                                            refreshButton.setVisibility(View.GONE);
                                            defaultConfigButton.setVisibility(View.GONE);
                                            dataLayout.setVisibility(View.VISIBLE);
                                            btnLayout.setVisibility(View.VISIBLE);
                                            exportButton.setEnabled(true);
                                            importButton.setEnabled(true);
                                            defaultButton.setEnabled(true);

                                            // A loaded result other than 1000 replaces both copies
                                            // with separate default objects marked 1000. Both are
                                            // published to the view model, and the defaults are
                                            // sent to the server without saving to the device.
                                            if (rttConfig.getResult() != 1000) {
                                                loadConfig = rttLoadConfig.gettDefaultValues();
                                                rttConfig = rttLoadConfig.gettDefaultValues();
                                                loadConfig.setResult(1000);
                                                rttConfig.setResult(1000);
                                                mViewModel.getRttConfig().setValue(rttConfig);
                                                mViewModel.getRttConfigData().setValue(loadConfig);
                                                // Publishing loadConfig again triggers this
                                                // observer. Once it sees result 1000, the branch
                                                // below fills the form.
                                                mViewModel.sendConfigToServer(new Gson().toJson(rttConfig), false);

                                            } else {

                                                // The order matters: the fill runs before the
                                                // handlers are attached, so it cannot fire them, and
                                                // then the colors are computed from the two copies.
                                                setViewsParams(rttConfig);
                                                initViewsListeners();
                                                setChangeColors();
                                            }
                                            break;
                                        case 3:
                                        case 1:
                                            noparamsText.setVisibility(View.VISIBLE);
                                            refreshButton.setVisibility(View.VISIBLE);
                                            dataLayout.setVisibility(View.GONE);
                                            btnLayout.setVisibility(View.GONE);
                                            exportButton.setEnabled(false);
                                            importButton.setEnabled(false);
                                            defaultButton.setEnabled(false);
                                            // Up to eight lines are allowed so the longer error
                                            // text fits.
                                            noparamsText.setMaxLines(8);
                                            noparamsText.setText(getString(R.string.set_load_error1));
                                            refreshButton.setText(getString(R.string.refresh));
                                            defaultConfigButton.setVisibility(View.GONE);
                                            break;
                                        case 4:
                                            noparamsText.setVisibility(View.VISIBLE);
                                            refreshButton.setVisibility(View.VISIBLE);
                                            dataLayout.setVisibility(View.GONE);
                                            btnLayout.setVisibility(View.GONE);
                                            exportButton.setEnabled(false);
                                            importButton.setEnabled(false);
                                            defaultButton.setEnabled(false);
                                            // Portrait allows eight lines; other orientations
                                            // allow three, leaving room for the extra
                                            // default-config button.
                                            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                                noparamsText.setMaxLines(8);
                                                else
                                                noparamsText.setMaxLines(3);
                                            noparamsText.setText(getString(R.string.set_load_error2));
                                            // The request label makes the refresh button start the
                                            // fetch-from-device dialog instead of a reload.
                                            refreshButton.setText(getString(R.string.request_button));
                                            // This button lets the user start from defaults when
                                            // the device has no config to offer.
                                            defaultConfigButton.setVisibility(View.VISIBLE);
                                            break;
                                    }

                                    // Reopens the sections saved as expanded. Keys follow
                                    // onClickListener, and false entries keep the layout's default
                                    // visibility.
                                    for (int i = 0; i < statConfig.size(); i++)
                                        switch (statConfig.keyAt(i)) {
                                            case 0:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header1Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader1Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader2Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 3:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader3Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 4:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader4Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 5:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header2Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 6:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_2_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 7:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_2_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 8:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header3Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 9:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 10:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 11:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_3_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 12:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_4_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 13:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header4Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 14:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_4_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 15:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_4_2_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 16:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header5Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 17:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 18:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_2_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 19:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_5_3_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 20:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    header6Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 21:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_1_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 22:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_2_Layout.setVisibility(View.VISIBLE);
                                                break;
                                            case 23:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_6_3_Layout.setVisibility(View.VISIBLE);
                                                break;

                                            case 24:
                                                if (statConfig.get(statConfig.keyAt(i)))
                                                    subHeader_3_5_Layout.setVisibility(View.VISIBLE);
                                                break;
                                        }


                                }

                                // Hidden for every delivery while attached, including the null
                                // case.
                                if (progressBar != null)
                                    progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Detaches this fragment's observers from all three LiveData streams, so a shared view model,
     * as used in dialog mode, stops calling into a detached fragment.
     */
    @Override
    public void onDetach() {
        Logger.v("RttConfFragment", "Remove observers on Detach fragment", false);
        if (mViewModel != null) {
            mViewModel.getState().removeObservers(this);
            mViewModel.getRttConfigData().removeObservers(this);
            mViewModel.getSendState().removeObservers(this);
        }

        super.onDetach();
    }

    /**
     * Copies each non-null value of the given config into its view; a null block or value leaves
     * the view as it was. Server 1 address, language and update period are converted to positions,
     * and schedules and Wi-Fi rules are copied into the adapters' lists. With handlers attached,
     * filling can fire them, and they write the same values back.
     */
    private void setViewsParams(RttConfig rttConfig) {

        if (rttConfig.isGpsOffAlert()!=null){
            gpsCheck.setChecked(rttConfig.isGpsOffAlert());
        }
        if (rttConfig.getA6settings()!=null)
            if (rttConfig.getA6settings().isWakeup()!=null){
               sleepCheck.setChecked(rttConfig.getA6settings().isWakeup());
        }
        if (rttConfig.getA6settings()!=null)
        if (rttConfig.getA6settings().getBrightness()!=null){
            // String.valueOf(Float) gives text like 1.0, which the brightness handler parses back
            // to the same float.
            brightEdit.setText(String.valueOf(rttConfig.getA6settings().getBrightness()));
        }
        if (rttConfig.getA6settings()!=null)
        if (rttConfig.getA6settings().getScreenOnTime()!=null){
            screenEdit.setText(String.valueOf(rttConfig.getA6settings().getScreenOnTime()));
        }
        if (rttConfig.getA6settings()!=null)
        if (rttConfig.getA6settings().getModes()!=null){
            // Spinner selections use the stored numbers directly as positions, so a stored value
            // must be a valid index of that spinner's list.
            modesSpinner.setSelection(rttConfig.getA6settings().getModes());
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().getSborTime()!=null){
            sbortimeEdit.setText(String.valueOf(rttConfig.getFullTimeMode().getSborTime()));
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().getSborType()!=null){
            typeSpinner.setSelection(rttConfig.getFullTimeMode().getSborType());
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().isSborAndSend()!=null){
            sendCheck.setChecked(rttConfig.getFullTimeMode().isSborAndSend());
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().getSborSendTime()!=null){
            sendEdit.setText(String.valueOf(rttConfig.getFullTimeMode().getSborSendTime()));
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().isForgroundMode()!=null){
            stableCheck.setChecked(rttConfig.getFullTimeMode().isForgroundMode());
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().getSborMode()!=null){
            adaptiveModeSpinner.setSelection(rttConfig.getFullTimeMode().getSborMode());
        }
        if (rttConfig.getEcomode()!=null)
        if (rttConfig.getEcomode().getSborTime()!=null){
            ecosborEdit.setText(String.valueOf(rttConfig.getEcomode().getSborTime()));
        }
        if (rttConfig.getEcomode()!=null)
        if (rttConfig.getEcomode().getWaitTime()!=null){
            waitEdit.setText(String.valueOf(rttConfig.getEcomode().getWaitTime()));
        }
        if (rttConfig.getEcomode()!=null)
        if (rttConfig.getEcomode().getAccuracy()!=null){
            accuracyEdit.setText(String.valueOf(rttConfig.getEcomode().getAccuracy()));
        }
        if (rttConfig.getEcomode()!=null)
        if (rttConfig.getEcomode().getSborType()!=null){
            ecotypeSpinner.setSelection(rttConfig.getEcomode().getSborType());
        }
        if (rttConfig.getWriteMode()!=null)
        if (rttConfig.getWriteMode().isState()!=null){
            writeCheck.setChecked(rttConfig.getWriteMode().isState());
        }
        if (rttConfig.getWriteMode()!=null)
        if (rttConfig.getWriteMode().isLbsData()!=null){
            lbsCheck.setChecked(rttConfig.getWriteMode().isLbsData());
        }
        if (rttConfig.getWriteMode()!=null)
        if (rttConfig.getWriteMode().isOfflineMode()!=null){
            offlineCheck.setChecked(rttConfig.getWriteMode().isOfflineMode());
        }
        if (rttConfig.getWriteMode()!=null)
        if (rttConfig.getWriteMode().getCreateFile()!=null){
            fileSpinner.setSelection(rttConfig.getWriteMode().getCreateFile());
        }
        if (rttConfig.getWriteMode()!=null)
        if (rttConfig.getWriteMode().getFileFormat()!=null){
            formatSpinner.setSelection(rttConfig.getWriteMode().getFileFormat());
        }
        if (rttConfig.getFullTimeMode()!=null)
        if (rttConfig.getFullTimeMode().getAdaptiveTrack()!=null) {
            // Row i of the adaptive table shows track i. All five columns are written as plain
            // integers, which fires the adaptive watchers.
            for (int i = 0; i < rttConfig.getFullTimeMode().getAdaptiveTrack().size(); i++) {
                RttConfig.FullTimeMode.AdaptiveTrack track = rttConfig.getFullTimeMode().getAdaptiveTrack().get(i);
                adaptiveParamViewsList.get(i)[0].setText(String.valueOf(track.getAngle()));
                adaptiveParamViewsList.get(i)[1].setText(String.valueOf(track.getAcceleration()));
                adaptiveParamViewsList.get(i)[2].setText(String.valueOf(track.getSpeed()));
                adaptiveParamViewsList.get(i)[3].setText(String.valueOf(track.getTime()));
                adaptiveParamViewsList.get(i)[4].setText(String.valueOf(track.getDistance()));
            }
        }
        if (rttConfig.getServer1()!=null)
        if (rttConfig.getServer1().getAddress()!=null){
            // A non-numeric address is printed and falls back to position 0.
            int pos = 0;
            try {
                pos = Integer.valueOf(rttConfig.getServer1().getAddress());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            srv1Spinner.setSelection(pos);
        }
        // Always refreshed from the imei field, whatever the config holds.
        imei1Edit.setText(imei);
        if (rttConfig.getServer1()!=null)
        if (rttConfig.getServer1().getPort()!=null){
            port1Edit.setText(rttConfig.getServer1().getPort());
        }
        if (rttConfig.getServer1()!=null)
        if (rttConfig.getServer1().getProtocol()!=null){
            protocol1Spinner.setSelection(rttConfig.getServer1().getProtocol());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().isEnable()!=null){
            srv2Check.setChecked(rttConfig.getServer2().isEnable());
        }
        if (rttConfig.getImei2()!=null) {
            imeiEdit.setText(rttConfig.getImei2());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().getAddress()!=null){
            srv2Edit.setText(rttConfig.getServer2().getAddress());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().getPort()!=null){
            port2Edit.setText(rttConfig.getServer2().getPort());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().getPassword()!=null){
            passEdit.setText(rttConfig.getServer2().getPassword());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().getProtocol()!=null){
            protocol2Spinner.setSelection(rttConfig.getServer2().getProtocol());
        }
        if (rttConfig.getServer2()!=null)
        if (rttConfig.getServer2().getVersion()!=null){
            protocolver2Spinner.setSelection(rttConfig.getServer2().getVersion());
        }
        if (rttConfig.getSchedule()!=null)
        if (rttConfig.getSchedule().getSchedules()!= null) {
            // Cleared and refilled in place because EventAdapter holds this same list object. The
            // empty hint follows the new size.
            schedulesArrayList.clear();
            schedulesArrayList.addAll(rttConfig.getSchedule().getSchedules());
            if (schedulesArrayList.size()!=0){
                noEventText.setVisibility(View.GONE);
            }else {
                noEventText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

        if (rttConfig.getWifiList()!=null) {
            // Same in-place refill for the Wi-Fi list shared with WifiAdapter.
            wifiSchedules.clear();
            wifiSchedules.addAll(rttConfig.getWifiList());
            if (wifiSchedules.size()!=0){
                noEventText1.setVisibility(View.GONE);
            }else {
                noEventText1.setVisibility(View.VISIBLE);
            }
            wifiAdapter.notifyDataSetChanged();
        }
        if (rttConfig.getCharge()!=null)
        if (rttConfig.getCharge().getChargeon()!=null){
            chargeOnSpinner.setSelection(rttConfig.getCharge().getChargeon());
        }
        if (rttConfig.getCharge()!=null)
        if (rttConfig.getCharge().getChargeoff()!=null){
            chargeOffSpinner.setSelection(rttConfig.getCharge().getChargeoff());
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().getSense()!=null){
            senseEdit.setText(String.valueOf(rttConfig.getAccelerometer().getSense()));
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().getTime()!=null){
            delayEdit.setText(String.valueOf(rttConfig.getAccelerometer().getTime()));
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().isScreenOnState()!=null){
            wakeupCheck.setChecked(rttConfig.getAccelerometer().isScreenOnState());
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().getAccMode()!=null){
            accelSpinner.setSelection(rttConfig.getAccelerometer().getAccMode());
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().getAccShake()!=null){
            accelActionSpinner.setSelection(rttConfig.getAccelerometer().getAccShake());
        }
        if (rttConfig.getAccelerometer()!=null)
        if (rttConfig.getAccelerometer().getAccSleep()!=null){
            accelSleepSpinner.setSelection(rttConfig.getAccelerometer().getAccSleep());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isStart()!=null){
            startCheck.setChecked(rttConfig.getEvents().isStart());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isStop()!=null){
            stopCheck.setChecked(rttConfig.getEvents().isStop());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isChangeMode() !=null){
            modeCheck.setChecked(rttConfig.getEvents().isChangeMode() );
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isChargeOn()!=null){
            chargeOnCheck.setChecked(rttConfig.getEvents().isChargeOn());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isChargeOff()!=null){
            chargeOffCheck.setChecked(rttConfig.getEvents().isChargeOff());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isSettingsChange()!=null){
            paramCheck.setChecked(rttConfig.getEvents().isSettingsChange());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isScreenOn()!=null){
            screenOnCheck.setChecked(rttConfig.getEvents().isScreenOn());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isScreenOff()!=null){
            screenOffCheck.setChecked(rttConfig.getEvents().isScreenOff());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isInternetOn()!=null){
            inetOnCheck.setChecked(rttConfig.getEvents().isInternetOn());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isInternetOff()!=null){
            inetOffCheck.setChecked(rttConfig.getEvents().isInternetOff());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isGpsOn()!=null){
            gpsOnCheck.setChecked(rttConfig.getEvents().isGpsOn());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isGpsOff()!=null){
            gpsOffCheck.setChecked(rttConfig.getEvents().isGpsOff());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isGpsLost()!=null){
            gpsLostCheck.setChecked(rttConfig.getEvents().isGpsLost());
        }
        if (rttConfig.getEvents()!=null)
        if (rttConfig.getEvents().isGpsAccuire()!=null){
            gpsFindCheck.setChecked(rttConfig.getEvents().isGpsAccuire());
        }
        if (rttConfig.getSmsControl()!=null)
        if (rttConfig.getSmsControl().isState()!=null){
            smsCheck.setChecked(rttConfig.getSmsControl().isState());
        }
        if (rttConfig.getSmsControl()!=null)
        if (rttConfig.getSmsControl().getNumber1()!=null){
            num1Edit.setText(rttConfig.getSmsControl().getNumber1());
        }
        if (rttConfig.getSmsControl()!=null)
        if (rttConfig.getSmsControl().getNumber2()!=null){
            num2Edit.setText(rttConfig.getSmsControl().getNumber2());
        }
        if (rttConfig.getSmsControl()!=null)
        if (rttConfig.getSmsControl().getNumber3()!=null){
            num3Edit.setText(rttConfig.getSmsControl().getNumber3());
        }
        if (rttConfig.getRemoteControl()!=null)
        if (rttConfig.getRemoteControl().getUpdateTime()!=null){
            // Maps seconds back to spinner positions; for example, 3600 becomes 2. A value outside
            // the five known ones selects position 0.
            int x = rttConfig.getRemoteControl().getUpdateTime();
            int p = 0;
            switch (x){
                case 900:
                    p=0;
                    break;
                case 1800:
                    p=1;
                    break;
                case 3600:
                    p=2;
                    break;
                case 43200:
                    p=3;
                    break;
                case 86400:
                    p=4;
                    break;
            }
            serverTimeSpinner.setSelection(p);
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getNumber1()!=null){
            sosnum1Edit.setText(rttConfig.getSosMode().getNumber1());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getNumber2()!=null){
            sosnum2Edit.setText(rttConfig.getSosMode().getNumber2());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getNumber3()!=null){
            sosnum3Edit.setText(rttConfig.getSosMode().getNumber3());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().isSaveOutcome()!=null){
            outcomeCheck.setChecked(rttConfig.getSosMode().getSosSMS().isSaveOutcome());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().isCoordinate()!=null){
            coordCheck.setChecked(rttConfig.getSosMode().getSosSMS().isCoordinate());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().isMapLink()!=null){
            linkCheck.setChecked(rttConfig.getSosMode().getSosSMS().isMapLink());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().isCustomTextState()!=null){
            customCheck.setChecked(rttConfig.getSosMode().getSosSMS().isCustomTextState());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().getCustomText()!=null){
            customEdit.setText(rttConfig.getSosMode().getSosSMS().getCustomText());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().getMap()!=null){
            mapSpinner.setSelection(rttConfig.getSosMode().getSosSMS().getMap());
        }
        if (rttConfig.getSosMode()!=null)
        if (rttConfig.getSosMode().getSosSMS()!= null)
        if (rttConfig.getSosMode().getSosSMS().getCustomTextPosition()!=null){
            placeSpinner.setSelection(rttConfig.getSosMode().getSosSMS().getCustomTextPosition());
        }
        if (rttConfig.getCheckState()!= null)
        if (rttConfig.getCheckState().getWaitTime()!=null){
            stateWaitEdit.setText(String.valueOf(rttConfig.getCheckState().getWaitTime()));
        }
        if (rttConfig.getCheckState()!= null)
        if (rttConfig.getCheckState().getBeforeTime()!=null){
            stateBeforEdit.setText(String.valueOf(rttConfig.getCheckState().getBeforeTime()));
        }
        if (rttConfig.getCheckState()!= null)
        if (rttConfig.getCheckState().getSound()!=null){
            soundEdit.setText(rttConfig.getCheckState().getSound());
        }
        if (rttConfig.getCheckState()!= null)
        if (rttConfig.getCheckState().isVibro()!=null){
            vibroCheck.setChecked(rttConfig.getCheckState().isVibro());
        }
        if (rttConfig.getStartAfterReboot() !=null){
            startSpinner.setSelection(rttConfig.getStartAfterReboot());
        }

        if (rttConfig.getLanguage() !=null){
            // Stored languages start at 1, so language 1 selects position 0.
            langSpinner.setSelection(rttConfig.getLanguage() - 1);
        }

        if (rttConfig.isIndicator() !=null){
            notifyCheck.setChecked(rttConfig.isIndicator());
        }

        if (rttConfig.isStopButton() !=null){
            stopButtonCheck.setChecked(rttConfig.isStopButton());
        }

        if (rttConfig.isLog() !=null){
            logCheck.setChecked(rttConfig.isLog());
        }

        if (rttConfig.isAdminMode() !=null){
            adminCheck.setChecked(rttConfig.isAdminMode());
        }

        if (rttConfig.isJobSchedule() !=null){
            jobCheck.setChecked(rttConfig.isJobSchedule());
        }

        if (rttConfig.getWidgets()!=null){
            char[] s = rttConfig.getWidgets().toCharArray();
            // The widget boxes are set only when the string has exactly three characters. For
            // example, "110" checks w1 and w2 and clears w3.
            if (s!= null && s.length == 3){
                w1Check.setChecked(s[0] == '1');
                w2Check.setChecked(s[1] == '1');
                w3Check.setChecked(s[2] == '1');
            }
        }


        if (rttConfig.getScreens()!= null)
        if (rttConfig.getScreens().getScreens() != null){
            for (RttConfig.Screens.Screen h :
                    rttConfig.getScreens().getScreens()) {
                // Null entries and entries without a name are skipped.
                if (h == null) continue;

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("sos")) {
                    // A missing first flag counts as not default. getAvailable is compared with 1
                    // after unboxing.
                    def1Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    sosCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("check_state")) {
                    def2Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    stateCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("odometr")) {
                    def3Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    panelCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("empty")) {
                    def4Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    emptyCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("map")) {
                    // map sets def6 and mapCheck, and parameters sets def5 and statCheck, the same
                    // pairing the default click handler uses.
                    def6Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    mapCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("parameters")) {
                    def5Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    statCheck.setChecked(h.getAvailable() == 1);
                }
            }
        }
        if (rttConfig.getUpdatePO() != null)
        if (rttConfig.getUpdatePO().isCheckUpdate()!=null){
            // Update-check and update-indicator flags come from the UpdatePO block when it is
            // present.
            updateCheck.setChecked(rttConfig.getUpdatePO().isCheckUpdate());
        }
        if (rttConfig.getUpdatePO() != null)
        if (rttConfig.getUpdatePO().isIndicator()!=null){
            updNotifyCheck.setChecked(rttConfig.getUpdatePO().isIndicator()                 );
        }

    }

    // Builds the week day list, marking the days set to '1' in the mask as bold
    private String getDays(String days) {
        String res = "";
        char[] arr = days.toCharArray();
        String[] daysNames = new String[]{
                getString(R.string.material_calendar_monday),
                getString(R.string.material_calendar_tuesday),
                getString(R.string.material_calendar_wednesday),
                getString(R.string.material_calendar_thursday),
                getString(R.string.material_calendar_friday),
                getString(R.string.material_calendar_saturday),
                getString(R.string.material_calendar_sunday),
        };
        // Index i picks the day name, so the mask may be at most seven characters long. For
        // example, "1100000" gives Monday and Tuesday in bold, followed by the other five days in
        // plain text.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == '1') {
                // Names are separated by single spaces. The bold tags are HTML that EventAdapter
                // renders with Html.fromHtml.
                if (res.length() > 0)
                    res += (" ");
                res += ("<b>" + daysNames[i] + "</b>");
            } else {
                if (res.length() > 0)
                    res += (" ");
                res += (daysNames[i]);
            }
        }
        return res;
    }


    /**
     * Lists Wi-Fi rules from the shared wifiSchedules list and colors each one by comparing it
     * with the loaded rule at the same position. Each item opens the Wi-Fi editor on click or a
     * delete menu from its button.
     */
    private class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHolder> {

        private ArrayList<RttConfig.WifiSchedule> list;
        /**
         * Label arrays indexed by each rule's state and action numbers.
         */
        private String[] state;
        private String[] action;

        public WifiAdapter(ArrayList<RttConfig.WifiSchedule> list) {
            this.list = list;
            state = getResources().getStringArray(R.array.wifi_name);
            action = getResources().getStringArray(R.array.wifi_action);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The rule name goes on the first text and the state and action labels on the second.
            holder.idText.setText(list.get(position).getName());
            getDays(String.valueOf(list.get(position).getAction()));
            // For example, a rule with state 1 and action 0 shows state[1] on one line and
            // action[0] on the next.
            holder.nameText.setText(state[list.get(position).getState()] + "\n" + action[list.get(position).getAction()]);
            holder.icon.setImageResource(R.drawable.ic_event);
            // Backgrounds are set only when the loaded config has a Wi-Fi list; otherwise the item
            // keeps whatever background it had.
            if (loadConfig.getWifiList() != null) {
                if (position < loadConfig.getWifiList().size()) {
                    // A rule equal to the loaded rule at the same index keeps the normal
                    // background. A differing rule, or one beyond the loaded count, gets
                    // colorChangedBck.
                    if (loadConfig.getWifiList().get(position).equals(list.get(position))) {
                        if (isDialog)
                            holder.cv.setBackgroundColor(Color.parseColor("#99FFFFFF"));
                        else
                            holder.cv.setBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    } else {
                        holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                    }
                } else {
                    holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                }
            }
            // In dialog mode the card always takes the dialog background color.
            if (isDialog) {
                holder.card.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<RttConfig.WifiSchedule> events) {
            this.list = events;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private RelativeLayout cv;
            private CardView card;
            private ImageView icon;

            public ViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id);
                nameText = view.findViewById(R.id.name);
                menuButton = view.findViewById(R.id.menu_button);
                cv = view.findViewById(R.id.item_layout);
                card = view.findViewById(R.id.param_card);
                // The icon view is looked up with the id from the androidx.media R class, which
                // must exist in params_item_layout.
                icon = view.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION appears while the item is being removed or laid out again,
                        // and such clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(getContext(), CreateWifiActivity.class);
                            // The editor receives the current rule as JSON in "event" and a
                            // baseline in "oldevent". The baseline is the loaded rule at this
                            // position when one exists, otherwise a copy of the current rule or an
                            // empty WifiSchedule.
                            intent.putExtra("event", new Gson().toJson(list.get(position)));
                            if (loadConfig.getWifiList() != null && position < loadConfig.getWifiList().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(loadConfig.getWifiList().get(position)));
                            } else if (position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(list.get(position)));
                            } else {
                                intent.putExtra("oldevent", new Gson().toJson(new RttConfig.WifiSchedule()));
                            }
                            // The position comes back in the result so onActivityResult replaces
                            // this rule instead of appending.
                            intent.putExtra("position", position);
                            startActivityForResult(intent, WIFI_REQUEST);
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // One Delete item with id 0, matched by the switch below.
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case 0:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.param_del_message));
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // position was captured when the menu opened. The
                                                    // list, adapter and empty hint are updated, and then
                                                    // rttConfig receives a clone so the config and the
                                                    // adapter keep separate lists.
                                                    wifiSchedules.remove(position);
                                                    wifiAdapter.notifyItemRemoved(position);
                                                    if (wifiSchedules.size() == 0)
                                                        noEventText1.setVisibility(View.VISIBLE);
                                                    rttConfig.setWifiList((ArrayList<RttConfig.WifiSchedule>) wifiSchedules.clone());
                                                    setChangeColors();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            break;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });

            }
        }
    }


    /**
     * Lists schedule entries from the shared schedulesArrayList, showing week days and times.
     * Entries that differ from the loaded schedule at the same index are highlighted, and the item
     * opens the editor or a delete menu.
     */
    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

        private ArrayList<RttConfig.Schedule.Schedules> list;

        public EventAdapter(ArrayList<RttConfig.Schedule.Schedules> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.params_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.idText.setText(list.get(position).getName());
            // getDays turns the mask into HTML day names. Each time entry then follows on its own
            // line as its time and the action text from Commons.getScheduleAction.
            String days = list.get(position).getDays();
            days = getDays(days);
            for (int i = 0; i < list.get(position).getTimes().size(); i++) {
                if (days.length() > 0) {
                    days += ("<br>");
                }
                days += (list.get(position).getTimes().get(i).getTime() + " " + Commons.getScheduleAction(getContext(), list.get(position).getTimes().get(i).getEvent()));
            }
            // Html.fromHtml renders the bold day tags and the <br> line breaks.
            holder.nameText.setText(Html.fromHtml(days));
            holder.icon.setImageResource(R.drawable.ic_event);
            // Coloring runs only when the loaded config has a schedule list. An entry beyond the
            // loaded count is marked changed, as in the Wi-Fi adapter.
            if (loadConfig.getSchedule() != null && loadConfig.getSchedule().getSchedules() != null) {
                if (position < loadConfig.getSchedule().getSchedules().size()) {
                    if (loadConfig.getSchedule().getSchedules().get(position).equals(list.get(position))) {
                        if (isDialog)
                            holder.cv.setBackgroundColor(Color.parseColor("#99FFFFFF"));
                        else
                            holder.cv.setBackgroundColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                    } else {
                        holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                    }
                } else {
                    holder.cv.setBackgroundColor(getResources().getColor(R.color.colorChangedBck));
                }
                // The dialog card color is applied only inside this check, so it depends on a
                // loaded schedule list.
                if (isDialog)
                    holder.card.setBackgroundColor(Color.parseColor("#99FFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(ArrayList<RttConfig.Schedule.Schedules> events) {
            this.list = events;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView idText;
            private TextView nameText;
            private ImageView menuButton;
            private RelativeLayout cv;
            private CardView card;
            private ImageView icon;

            public ViewHolder(View view) {
                super(view);
                idText = view.findViewById(R.id.id);
                nameText = view.findViewById(R.id.name);
                menuButton = view.findViewById(R.id.menu_button);
                cv = view.findViewById(R.id.item_layout);
                card = view.findViewById(R.id.param_card);
                icon = view.findViewById(androidx.media.R.id.icon);

                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(getContext(), CreateScheduleActivity.class);
                            intent.putExtra("event", new Gson().toJson(list.get(position)));
                            // When the loaded schedule has an entry at this position, it is sent
                            // as "oldevent" so the editor can show what changed.
                            if (loadConfig.getSchedule() != null && loadConfig.getSchedule().getSchedules() != null && position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(loadConfig.getSchedule().getSchedules().get(position)));
                            } else if (position < loadConfig.getSchedule().getSchedules().size()) {
                                intent.putExtra("oldevent", new Gson().toJson(list.get(position)));
                            } else {
                                intent.putExtra("oldevent", new Gson().toJson(new RttConfig.Schedule.Schedules()));
                            }
                            // Passing the position makes onActivityResult replace this entry
                            // rather than append a new one.
                            intent.putExtra("position", position);
                            startActivityForResult(intent, EVENT_REQUEST);
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), v);
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            menu.getMenu().add(0, 0, 0, getString(R.string.delete));
                            menu.show();
                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case 0:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(getString(R.string.block_device_title));
                                            builder.setMessage(getString(R.string.param_del_message));
                                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // position was captured when the menu opened. After
                                                    // removal, rttConfig's schedule gets a shallow
                                                    // clone, so getSchedule() must be non-null on the
                                                    // working copy.
                                                    schedulesArrayList.remove(position);
                                                    adapter.notifyItemRemoved(position);
                                                    if (schedulesArrayList.size() == 0)
                                                        noEventText.setVisibility(View.VISIBLE);
                                                    rttConfig.getSchedule().setSchedules((ArrayList<RttConfig.Schedule.Schedules>) schedulesArrayList.clone());
                                                    setChangeColors();
                                                }
                                            });
                                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            break;
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                });

            }
        }
    }

    /**
     * Handles results from the schedule editor, the Wi-Fi editor and the import file chooser.
     * Edited entries go into the shared lists and then into rttConfig; an imported file replaces
     * rttConfig entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVENT_REQUEST) {
            // Only an OK result with data carries an entry, parsed from the "data" extra as JSON.
            if (resultCode == Activity.RESULT_OK && data != null) {
                RttConfig.Schedule.Schedules event = (new Gson()).fromJson(data.getExtras().getString("data"), RttConfig.Schedule.Schedules.class);
                int position = data.getExtras().getInt("position");
                if (event != null) {
                    // The editor returns -1 for a new entry, which is appended. Any other value
                    // replaces the entry at that index.
                    if (position == -1) {
                        schedulesArrayList.add(event);
                    } else {
                        // Only logs whether the edit actually changed the entry; the replacement
                        // happens either way.
                        Logger.v("RttConfFragment", "Result of compare objects schedule = " + (schedulesArrayList.get(position).equals(event)), false);
                        schedulesArrayList.set(position, event);
                    }
                    adapter.notifyDataSetChanged();
                    if (schedulesArrayList.size() != 0)
                        noEventText.setVisibility(View.GONE);
                }
            }
            // Runs for every result of this request, even a cancel, so rttConfig's schedule and
            // the colors are refreshed anyway.
            rttConfig.getSchedule().setSchedules((ArrayList<RttConfig.Schedule.Schedules>) schedulesArrayList.clone());
            setChangeColors();
        }

        if (requestCode == WIFI_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                RttConfig.WifiSchedule event = (new Gson()).fromJson(data.getExtras().getString("data"), RttConfig.WifiSchedule.class);
                int position = data.getExtras().getInt("position");
                if (event != null) {
                    // Wi-Fi results follow the same rule: -1 appends and any other index replaces.
                    if (position == -1) {
                        wifiSchedules.add(event);
                    } else {
                        Logger.v("RttConfFragment", "Result of compare objects schedule = " + (wifiSchedules.get(position).equals(event)), false);
                        wifiSchedules.set(position, event);
                    }
                    wifiAdapter.notifyDataSetChanged();
                    if (wifiSchedules.size() != 0)
                        noEventText1.setVisibility(View.GONE);
                }
            }
            // The Wi-Fi list is copied into rttConfig and the colors are recomputed after every
            // Wi-Fi editor result.
            rttConfig.setWifiList((ArrayList<RttConfig.WifiSchedule>) wifiSchedules.clone());
            setChangeColors();
        }

        if (requestCode == APP_FOLDER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            Logger.v("RttConfFragment", "Import file " + data.getData().toString(), false);
            File file = null;
            try {
                // File(URI) accepts only absolute file: URIs. A malformed URI string leaves file
                // null and leads to the error toast below.
                file = new File(new URI(data.getData().toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (file != null && file.exists()) {
                StringBuilder out = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String line;
                    // Lines are appended without their line breaks, and the joined text is parsed
                    // as JSON.
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    // A read error is printed. Whatever was read before it is still parsed, and an
                    // empty result shows the empty-file error.
                    e.printStackTrace();
                }
                if (out.length() != 0) {
                    try {
                        // Only rttConfig is replaced. loadConfig stays, so everything the file
                        // changes shows as changed and save becomes available.
                        rttConfig = (new Gson()).fromJson(out.toString(), RttConfig.class);
                    } catch (JsonParseException e) {
                        CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_error));
                        Logger.v("RttConfFragment", "Import file error. File corrupted", false);
                        // A parse error shows a toast and stops here, leaving rttConfig as it was.
                        return;
                    }
                    // The imported copy is handed to the view model, the form is refilled and the
                    // colors recomputed before the success toast.
                    mViewModel.getRttConfig().setValue(rttConfig);
                    setViewsParams(rttConfig);
                    setChangeColors();
                    CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_complete));
                    Logger.v("RttConfFragment", "Import file complete.", false);
                } else {
                    CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_error));
                    Logger.v("RttConfFragment", "Import file error. File empty", false);
                }
            } else {
                CustomTools.ShowToast(getContext(), getString(R.string.config_importfile_error));
                Logger.v("RttConfFragment", "Import file error. File corrupted", false);
            }
        }
    }

}
