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

public class RttConfFragment extends Fragment {

    private final String Tag =  "RttConfFragment";
    private RttConfViewModel mViewModel;
    private String imei;
    private View mView;
    private SharedPreferences preferences;
    private int userTariff = 4;
    private boolean isHosting = false;
    private int EVENT_REQUEST = 1000;
    private int WIFI_REQUEST = 1001;
    private int APP_FOLDER_REQUEST = 1002;
    private boolean isDialog = false;
    private boolean isLoadDeny = false;

    private AppCompatSpinner accelActionSpinner;
    private AppCompatSpinner accelSleepSpinner;
    private AppCompatSpinner accelSpinner;
    private TextInputEditText accuracyEdit;
    private TextView adTitle1;
    private TextView adTitle2;
    private TextView adTitle3;
    private TextView adTitle4;
    private EventAdapter adapter;
    private LinearLayoutCompat adaptiveLayout;
    private AppCompatSpinner adaptiveModeSpinner;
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
    private RttConfig rttConfig;
    private Button saveButton;
    private CheckBox saveOnDeviceCheck;
    private TextInputLayout sborTypeLayout;
    private TextInputEditText sbortimeEdit;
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
    private WifiAdapter wifiAdapter;
    private RecyclerView wifiRV;
    private ArrayList<RttConfig.WifiSchedule> wifiSchedules;
    private CheckBox writeCheck;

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
            if (statConfig == null) {
                statConfig = new SparseBooleanArray();
                mViewModel.getStateConfig().setValue(statConfig);
            }
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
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

    private View.OnClickListener tarrifButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preferences.getString("pref_lgt_login", "").equals("")
                    && preferences.getString("pref_lgt_passwd", "").equals("")) {
                CustomTools.ShowToast(getContext(), getString(R.string.adddevice_answ_1003));
            } else if (!preferences.getString("pref_lgt_login", "").equals("")
                    && preferences.getString("pref_lgt_login", "").contains("*")) {
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available));
            } else if (preferences.getInt("apppass", 0) != 0) {
                Commons.showAlertDialog(getActivity(), getString(R.string.option_not_available1));
            } else if (WebApi.getMonitoringPlatform(requireContext(), "").equals("")
                    || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) {
                Intent intent = new Intent(getContext(), TariffChangeActivity.class);
                startActivity(intent);
            }
        }
    };

}
