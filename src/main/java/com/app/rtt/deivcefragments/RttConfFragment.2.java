package com.app.rtt.deivcefragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RttConfFragment extends Fragment {

        private ProgressBar progressBar;
        private RelativeLayout btnLayout;

        private RelativeLayout denyLayout;
        private TextView noItemLabel;
        private TextView noparamsText;
        private Button tariffButton;
        private Button defaultConfigButton;
        private Button refreshButton;

        private String imei;

        private RecyclerView eventRV;
        private ArrayList<RttConfig.Schedule.Schedules> schedulesArrayList;
        private SharedPreferences preferences;

        private RttConfig rttConfig, loadConfig;

        private TextView noEventText, noEventText1;

        private EventAdapter adapter;
        private ArrayList<Commons.DeviceInfo> devices;

        private View mView;
        private RttConfViewModel mViewModel;

        private AppCompatSpinner accelActionSpinner;
        private AppCompatSpinner accelSleepSpinner;
        private AppCompatSpinner accelSpinner;
        private TextInputEditText accuracyEdit;
        private TextView adTitle1;
        private TextView adTitle2;
        private TextView adTitle3;
        private TextView adTitle4;
        private LinearLayoutCompat adaptiveLayout;
        private AppCompatSpinner adaptiveModeSpinner;
        private List<TextInputEditText[]> adaptiveParamViewsList;
        private CheckBox adminCheck;
        private TextInputEditText brightEdit;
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
        private TextInputEditText delayEdit;
        private TextInputEditText ecosborEdit;
        private AppCompatSpinner ecotypeSpinner;
        private CheckBox emptyCheck;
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
        private CheckBox logCheck;
        private CheckBox mapCheck;
        private AppCompatSpinner mapSpinner;
        private CheckBox modeCheck;
        private AppCompatSpinner modesSpinner;
        private ImageButton newEventButton;
        private ImageButton newWifiButton;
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
        private AppCompatSpinner protocol1Spinner;
        private AppCompatSpinner protocol2Spinner;
        private AppCompatSpinner protocolver2Spinner;
        private Button saveButton;
        private CheckBox saveOnDeviceCheck;
        private TextInputLayout sborTypeLayout;
        private TextInputEditText sbortimeEdit;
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

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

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

                if (getArguments() != null) {
                        imei = getArguments().getString("imei");
                } else {
                        imei = preferences.getString("rtt_imei", "");
                        isDialog = true;
                        noItemLabel.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                        noparamsText.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
                }

                userTariff = preferences.getInt("tarid", 4);

                if (!preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_login", "").contains("*")) {
                        isLoadDeny = true;
                } else if (preferences.getInt("apppass", 0) != 0) {
                        isLoadDeny = true;
                }

                try {
                        devices = Commons.ParseDevices(getContext(), preferences.getString("pref_devices_list", ""), true);
                } catch (JSONException e) {
                        e.printStackTrace();
                }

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

                gpsCheck = (CheckBox) mView.findViewById(R.id.gps_turn_chek);
                sleepCheck = (CheckBox) mView.findViewById(R.id.sleep_chek);
                sendCheck = (CheckBox) mView.findViewById(R.id.sbor_send_chek);
                stableCheck = (CheckBox) mView.findViewById(R.id.stable_chek);
                writeCheck = (CheckBox) mView.findViewById(R.id.write_chek);
                lbsCheck = (CheckBox) mView.findViewById(R.id.write_lbs_chek);
                offlineCheck = (CheckBox) mView.findViewById(R.id.nosend_chek);

                brightEdit = (TextInputEditText) mView.findViewById(R.id.bright_edit);
                screenEdit = (TextInputEditText) mView.findViewById(R.id.screen_edit);
                sbortimeEdit = (TextInputEditText) mView.findViewById(R.id.sbor_time_edit);
                sendEdit = (TextInputEditText) mView.findViewById(R.id.send_time_edit);

                ecosborEdit = (TextInputEditText) mView.findViewById(R.id.sbor_time_eco_edit);
                waitEdit = (TextInputEditText) mView.findViewById(R.id.wait_time_eco_edit);
                accuracyEdit = (TextInputEditText) mView.findViewById(R.id.accuracy_eco_edit);

                modesSpinner = (AppCompatSpinner) mView.findViewById(R.id.modes_spinner);
                typeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_type_spinner);
                ecotypeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_type_eco_spinner);
                fileSpinner = (AppCompatSpinner) mView.findViewById(R.id.create_spinner);
                formatSpinner = (AppCompatSpinner) mView.findViewById(R.id.format_spinner);
                adaptiveModeSpinner = (AppCompatSpinner) mView.findViewById(R.id.sbor_mode_spinner);

                sborTypeLayout = (TextInputLayout) mView.findViewById(R.id.sbor_time_layout);
                adaptiveLayout = (LinearLayoutCompat) mView.findViewById(R.id.adaptive_modes_layout);
                adaptiveParamViewsList = new ArrayList<>();

                TextInputEditText adaptiveParam1[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam1[0] = (TextInputEditText) mView.findViewById(R.id.angle1);
                adaptiveParam1[0].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String angle = adaptiveParamViewsList.get(0)[0].getText().toString().trim();
                                        if (!angle.isEmpty()) {
                                                try {
                                                        rttConfig.getFullTimeMode().getAdaptiveTrack().get(0).setAngle(Integer.parseInt(angle));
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

                adaptiveParam1[1] = (TextInputEditText) mView.findViewById(R.id.acceleration1);
                adaptiveParam1[1].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String acceleration = adaptiveParamViewsList.get(0)[1].getText().toString().trim();
                                        if (!acceleration.isEmpty()) {
                                                try {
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
                adaptiveParam1[4].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (rttConfig != null && rttConfig.getFullTimeMode() != null && rttConfig.getFullTimeMode().getAdaptiveTrack() !=
                                        null) {
                                        String distance = adaptiveParamViewsList.get(0)[4].getText().toString().trim();
                                        if (!distance.isEmpty()) {
                                                try {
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
                adaptiveParamViewsList.add(adaptiveParam1);

                TextInputEditText adaptiveParam2[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam2[0] = (TextInputEditText) mView.findViewById(R.id.angle2);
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
                adaptiveParamViewsList.add(adaptiveParam2);

                TextInputEditText adaptiveParam3[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam3[0] = (TextInputEditText) mView.findViewById(R.id.angle3);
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
                adaptiveParamViewsList.add(adaptiveParam3);

                TextInputEditText adaptiveParam4[] = new TextInputEditText[5]; // создаём массив
                adaptiveParam4[0] = (TextInputEditText) mView.findViewById(R.id.angle4);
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
                adaptiveParamViewsList.add(adaptiveParam4);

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

                srv1Spinner = (AppCompatSpinner) mView.findViewById(R.id.srv1_spinner);
                protocol1Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol1_spinner);
                protocol2Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol2_spinner);
                protocolver2Spinner = (AppCompatSpinner) mView.findViewById(R.id.protocol2_ver_spinner);

                port1Edit = (TextInputEditText) mView.findViewById(R.id.port1_edit);
                imei1Edit = (TextInputEditText) mView.findViewById(R.id.imei_edit);
                port2Edit = (TextInputEditText) mView.findViewById(R.id.port2_edit);
                srv2Edit = (TextInputEditText) mView.findViewById(R.id.srv2_edit);
                imeiEdit = (TextInputEditText) mView.findViewById(R.id.imei2_edit);
                passEdit = (TextInputEditText) mView.findViewById(R.id.pass_edit);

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

                chargeOnSpinner = (AppCompatSpinner) mView.findViewById(R.id.chargeon_spinner);
                chargeOffSpinner = (AppCompatSpinner) mView.findViewById(R.id.chargeoff_spinner);
                accelSpinner = (AppCompatSpinner) mView.findViewById(R.id.accel_spinner);
                accelActionSpinner = (AppCompatSpinner) mView.findViewById(R.id.accel_action_spinner);
                accelSleepSpinner = (AppCompatSpinner) mView.findViewById(R.id.sleep_action_spinner);

                senseEdit = (TextInputEditText) mView.findViewById(R.id.sense_edit);
                delayEdit = (TextInputEditText) mView.findViewById(R.id.delay_edit);

                wakeupCheck = (CheckBox) mView.findViewById(R.id.wakeup_chek);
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

                smsCheck = (CheckBox) mView.findViewById(R.id.sms_enable_chek);

                num1Edit = (TextInputEditText) mView.findViewById(R.id.num1_edit);
                num2Edit = (TextInputEditText) mView.findViewById(R.id.num2_edit);
                num3Edit = (TextInputEditText) mView.findViewById(R.id.num3_edit);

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

                sosnum1Edit = (TextInputEditText) mView.findViewById(R.id.num1_sos_edit);
                sosnum2Edit = (TextInputEditText) mView.findViewById(R.id.num2_sos_edit);
                sosnum3Edit = (TextInputEditText) mView.findViewById(R.id.num3_sos_edit);
                customEdit = (TextInputEditText) mView.findViewById(R.id.sos_text_edit);

                stateWaitEdit = (TextInputEditText) mView.findViewById(R.id.state_wait_edit);
                stateBeforEdit = (TextInputEditText) mView.findViewById(R.id.state_before_edit);
                soundEdit = (TextInputEditText) mView.findViewById(R.id.state_sound_edit);

                outcomeCheck = (CheckBox) mView.findViewById(R.id.sos_save_chek);
                coordCheck = (CheckBox) mView.findViewById(R.id.sos_coord_chek);
                linkCheck = (CheckBox) mView.findViewById(R.id.sos_link_chek);
                customCheck = (CheckBox) mView.findViewById(R.id.sos_text_chek);
                vibroCheck = (CheckBox) mView.findViewById(R.id.vibro_chek);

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

                startSpinner = (AppCompatSpinner) mView.findViewById(R.id.total_start_spinner);
                langSpinner = (AppCompatSpinner) mView.findViewById(R.id.total_lang_spinner);

                notifyCheck = (CheckBox) mView.findViewById(R.id.total_notify_chek);
                stopButtonCheck = (CheckBox) mView.findViewById(R.id.total_stop_button_chek);
                logCheck = (CheckBox) mView.findViewById(R.id.total_log_chek);
                adminCheck = (CheckBox) mView.findViewById(R.id.total_admin_chek);
                jobCheck = (CheckBox) mView.findViewById(R.id.total_job_chek);
                w1Check = (CheckBox) mView.findViewById(R.id.total_w1_chek);
                w2Check = (CheckBox) mView.findViewById(R.id.total_w2_chek);
                w3Check = (CheckBox) mView.findViewById(R.id.total_w3_chek);
                def1Check = (CheckBox) mView.findViewById(R.id.total_b1_default_chek);
                def2Check = (CheckBox) mView.findViewById(R.id.total_b2_default_chek);
                def3Check = (CheckBox) mView.findViewById(R.id.total_b3_default_chek);
                def4Check = (CheckBox) mView.findViewById(R.id.total_b4_default_chek);
                def5Check = (CheckBox) mView.findViewById(R.id.total_b5_default_chek);
                def6Check = (CheckBox) mView.findViewById(R.id.total_b6_default_chek);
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
                noEventText = (TextView) mView.findViewById(R.id.no_items_text);
                noEventText1 = (TextView) mView.findViewById(R.id.no_items_text1);
                eventRV = (RecyclerView) mView.findViewById(R.id.rv_events);
                wifiRV = (RecyclerView) mView.findViewById(R.id.rv_wifi);

                saveButton = (Button) mView.findViewById(R.id.save_config_button);
                clearButton = (Button) mView.findViewById(R.id.cancel_config_button);
                saveOnDeviceCheck = (CheckBox) mView.findViewById(R.id.send_config_chek);

                defaultButton = (ImageButton) mView.findViewById(R.id.reset);
                exportButton = (ImageButton) mView.findViewById(R.id.exportfile);
                importButton = (ImageButton) mView.findViewById(R.id.importfile);
                updateButton = (ImageButton) mView.findViewById(R.id.reload);
                phoneButton = (ImageButton) mView.findViewById(R.id.phone);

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
                                                if (CustomTools.haveNetworkConnection(getContext(), "RttConfFragment")) {
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        mViewModel.getState().removeObservers(RttConfFragment.this);
                                                        mViewModel.getState().setValue("");
                                                        mViewModel.getState().observe(requireActivity(), new Observer<String>() {
                                                                @Override
                                                                public void onChanged(String state) {
                                                                        if (isFragmentShown()) {
                                                                                String[] values = state.split(",");
                                                                                if (state.length() != 0) {
                                                                                        if (mViewModel.getResult() == 0) {
                                                                                                if (Integer.valueOf(values[0]) == 1000) {
                                                                                                        if (Integer.valueOf(values[1]) == 1009) {
                                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_get_complete));
                                                                                                                saveOnDeviceCheck.setEnabled(false);
                                                                                                                saveButton.setEnabled(false);
                                                                                                                clearButton.setEnabled(false);
                                                                                                                if (isDialog) {
                                                                                                                        saveButton.setTextColor(Color.GRAY);
                                                                                                                        clearButton.setTextColor(Color.GRAY);
                                                                                                                        saveOnDeviceCheck.setTextColor(Color.GRAY);
                                                                                                                }
                                                                                                                mViewModel.reload();
                                                                                                        } else {
                                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_get_error1));
                                                                                                                if (progressBar != null) {
                                                                                                                        progressBar.setVisibility(View.INVISIBLE);
                                                                                                                }
                                                                                                        }
                                                                                                } else {
                                                                                                        CustomTools.ShowToast(getContext(), getString(R.string.config_get_error, String.valueOf(values[0])));
                                                                                                        if (progressBar != null) {
                                                                                                                progressBar.setVisibility(View.INVISIBLE);
                                                                                                        }
                                                                                                }
                                                                                        } else {
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_error1));
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        });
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
                                                        String folder = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_app_folder",
                                                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                                                        String fileName = folder + "/" + tracker.getTrackName().toLowerCase() + ".conf";
                                                        Logger.e("RttConfFragment", "Export settings to file: " + fileName, true);
                                                        try {
                                                                File file = new File(fileName);
                                                                FileOutputStream fos = new FileOutputStream(file);
                                                                try {
                                                                        String config = new Gson().toJson(rttConfig);
                                                                        fos.write(config.getBytes());
                                                                } finally {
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

                importButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (!CustomTools.check_permission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        PermissionActivity.startForResult(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                } else {
                                        String folder = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_app_folder", "");
                                        Intent intent = new Intent(getContext(), FileChooser.class);
                                        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                                        intent.putExtra("INITIAL_DIRECTORY", folder);
                                        intent.putExtra("lang", Commons.getCurrentLocale(getContext()));
                                        Operations.getInstance(getContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                                        startActivityForResult(intent, APP_FOLDER_REQUEST);
                                }
                        }
                });

                defaultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle(getString(R.string.block_device_title));
                                alertDialog.setMessage(getString(R.string.config_default_message));
                                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                rttConfig = rttConfig.gettDefaultValues();
                                                mViewModel.getRttConfig().setValue(rttConfig);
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

                clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (loadConfig != null && rttConfig != null) {
                                        rttConfig = new Gson().fromJson(new Gson().toJson(loadConfig), RttConfig.class);
                                        mViewModel.getRttConfig().setValue(rttConfig);
                                        setViewsParams(rttConfig);
                                        setChangeColors();
                                        CustomTools.ShowToast(getContext(), getString(R.string.clear_hint));
                                }
                        }
                });

                saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (CustomTools.haveNetworkConnection(getContext(), "RttConfFragment")) {
                                        mViewModel.getSendState().removeObservers(RttConfFragment.this);
                                        mViewModel.getSendState().setValue(new int[]{-1, -1});
                                        mViewModel.getSendState().observe(requireActivity(), new Observer<int[]>() {
                                                @Override
                                                public void onChanged(int[] state) {
                                                        if (isFragmentShown()) {
                                                                if (progressBar != null) {
                                                                        progressBar.setVisibility(View.INVISIBLE);
                                                                }
                                                                if (state[0] != -1 && state[1] != -1) {
                                                                        if (mViewModel.getResult() == 0) {
                                                                                if (state[0] == 1000) {
                                                                                        if (!saveOnDeviceCheck.isChecked() || state[1] == 1009) {
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_complete));
                                                                                                saveOnDeviceCheck.setEnabled(false);
                                                                                                saveButton.setEnabled(false);
                                                                                                clearButton.setEnabled(false);
                                                                                                if (isDialog) {
                                                                                                        saveButton.setTextColor(Color.GRAY);
                                                                                                        clearButton.setTextColor(Color.GRAY);
                                                                                                        saveOnDeviceCheck.setTextColor(Color.GRAY);
                                                                                                }
                                                                                                mViewModel.getRttConfigData().setValue(new Gson().fromJson(new Gson().toJson(rttConfig), RttConfig.class));
                                                                                        } else {
                                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_device_error));
                                                                                        }
                                                                                } else {
                                                                                        CustomTools.ShowToast(getContext(), getString(R.string.config_send_error, String.valueOf(state[0])));
                                                                                }
                                                                        } else {
                                                                                CustomTools.ShowToast(getContext(), getString(R.string.config_send_error1));
                                                                        }
                                                                }
                                                        }
                                                }
                                        });
                                        progressBar.setVisibility(View.VISIBLE);
                                        if (rttConfig.getFullTimeMode() != null) {
                                                rttConfig.getFullTimeMode().adaptiveModesToString();
                                        }
                                        mViewModel.sendConfigToServer(new Gson().toJson(rttConfig), saveOnDeviceCheck.isChecked());
                                } else {
                                        CustomTools.ShowToast(getContext(), getString(R.string.no_internet));
                                }
                        }
                });

                schedulesArrayList = new ArrayList<>();

                eventRV.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter = new EventAdapter(schedulesArrayList);
                eventRV.setAdapter(adapter);

                wifiSchedules = new ArrayList<>();

                wifiRV.setLayoutManager(new LinearLayoutManager(getContext()));
                wifiAdapter = new WifiAdapter(wifiSchedules);
                wifiRV.setAdapter(wifiAdapter);

                if (!WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                        && (!WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), "")))) {
                        isHosting = true;
                }

                if (userTariff > 4 || isHosting) {
                        denyLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.VISIBLE);
                        topButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                        denyLayout.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.GONE);
                        topButtonsLayout.setVisibility(View.GONE);
                }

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

                newEventButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(getContext(), CreateScheduleActivity.class);
                                startActivityForResult(intent, EVENT_REQUEST);
                        }
                });

                newWifiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(getContext(), CreateWifiActivity.class);
                                startActivityForResult(intent, WIFI_REQUEST);
                        }
                });

                refreshButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (refreshButton.getText().toString().equals(getString(R.string.refresh))) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        mViewModel.reload();
                                } else {
                                        phoneButton.callOnClick();
                                }
                        }
                });

                defaultConfigButton.setOnClickListener((view) -> {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(getString(R.string.block_device_title));
                        alertDialog.setMessage(getString(R.string.config_default_message));
                        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        rttConfig = rttConfig.gettDefaultValues();
                                        loadConfig = rttConfig.gettDefaultValues();
                                        mViewModel.getRttConfig().setValue(rttConfig);
                                        noparamsText.setVisibility(View.GONE);
                                        refreshButton.setVisibility(View.GONE);
                                        dataLayout.setVisibility(View.VISIBLE);
                                        btnLayout.setVisibility(View.VISIBLE);
                                        defaultConfigButton.setVisibility(View.GONE);
                                        exportButton.setEnabled(true);
                                        importButton.setEnabled(true);
                                        defaultButton.setEnabled(true);
                                        setViewsParams(rttConfig);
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

        private boolean isFragmentShown() {
                return !isDetached();
        }
}
