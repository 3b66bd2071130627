package com.app.rtt.deivcefragments;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import com.google.android.material.textfield.TextInputEditText;
import java.util.ArrayList;
import java.util.List;

public class RttConfFragment extends Fragment {

    private AppCompatSpinner modesSpinner;
    private TextInputEditText brightEdit;
    private TextInputEditText screenEdit;
    private AppCompatSpinner typeSpinner;
    private TextInputEditText sbortimeEdit;
    private CheckBox sendCheck;
    private TextInputEditText sendEdit;
    private CheckBox stableCheck;
    private AppCompatSpinner adaptiveModeSpinner;
    private TextInputEditText ecosborEdit;
    private TextInputEditText waitEdit;
    private TextInputEditText accuracyEdit;
    private AppCompatSpinner ecotypeSpinner;
    private CheckBox writeCheck;
    private CheckBox lbsCheck;
    private CheckBox offlineCheck;
    private AppCompatSpinner fileSpinner;
    private AppCompatSpinner formatSpinner;
    private AppCompatSpinner srv1Spinner;
    private TextInputEditText imei1Edit;
    private TextInputEditText port1Edit;
    private AppCompatSpinner protocol1Spinner;
    private CheckBox srv2Check;
    private TextInputEditText imeiEdit;
    private TextInputEditText srv2Edit;
    private TextInputEditText port2Edit;
    private TextInputEditText passEdit;
    private AppCompatSpinner protocol2Spinner;
    private AppCompatSpinner protocolver2Spinner;
    private AppCompatSpinner chargeOnSpinner;
    private AppCompatSpinner chargeOffSpinner;
    private TextInputEditText senseEdit;
    private TextInputEditText delayEdit;
    private CheckBox wakeupCheck;
    private AppCompatSpinner accelSpinner;
    private AppCompatSpinner accelActionSpinner;
    private AppCompatSpinner accelSleepSpinner;
    private CheckBox startCheck;
    private CheckBox stopCheck;
    private CheckBox modeCheck;
    private CheckBox chargeOnCheck;
    private CheckBox chargeOffCheck;
    private CheckBox paramCheck;
    private CheckBox screenOnCheck;
    private CheckBox screenOffCheck;
    private CheckBox inetOnCheck;
    private CheckBox inetOffCheck;
    private CheckBox gpsOnCheck;
    private CheckBox gpsOffCheck;
    private CheckBox gpsLostCheck;
    private CheckBox gpsFindCheck;
    private CheckBox smsCheck;
    private TextInputEditText num1Edit;
    private TextInputEditText num2Edit;
    private TextInputEditText num3Edit;
    private CheckBox customCheck;
    private AppCompatSpinner mapSpinner;
    private AppCompatSpinner placeSpinner;
    private CheckBox gpsCheck;
    private CheckBox sleepCheck;
    private TextView noEventText;
    private ArrayList<RttConfig.Schedule.Schedules> schedulesArrayList;
    private EventAdapter adapter;
    private String imei;
    private List<TextInputEditText[]>adaptiveParamViewsList;
    private CheckBox statCheck;
    private TextInputEditText stateWaitEdit;
    private TextInputEditText stateBeforEdit;
    private TextInputEditText soundEdit;
    private CheckBox vibroCheck;
    private AppCompatSpinner startSpinner;
    private AppCompatSpinner langSpinner;
    private CheckBox notifyCheck;
    private CheckBox stopButtonCheck;
    private TextInputEditText customEdit;
    private CheckBox adminCheck;
    private CheckBox jobCheck;
    private CheckBox w1Check;
    private CheckBox w2Check;
    private CheckBox w3Check;
    private CheckBox def1Check;
    private CheckBox sosCheck;
    private CheckBox def2Check;
    private CheckBox stateCheck;
    private CheckBox def3Check;
    private CheckBox panelCheck;
    private CheckBox def4Check;
    private CheckBox emptyCheck;
    private CheckBox def6Check;
    private CheckBox mapCheck;
    private CheckBox def5Check;
    private CheckBox logCheck;
    private AppCompatSpinner serverTimeSpinner;
    private CheckBox updateCheck;
    private CheckBox updNotifyCheck;
    private TextInputEditText sosnum1Edit;
    private TextInputEditText sosnum2Edit;
    private TextInputEditText sosnum3Edit;
    private CheckBox outcomeCheck;
    private CheckBox coordCheck;
    private CheckBox linkCheck;
    private ArrayList<RttConfig.WifiSchedule> wifiSchedules;
    private TextView noEventText1;
    private WifiAdapter wifiAdapter;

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
            brightEdit.setText(String.valueOf(rttConfig.getA6settings().getBrightness()));
        }
        if (rttConfig.getA6settings()!=null)
        if (rttConfig.getA6settings().getScreenOnTime()!=null){
            screenEdit.setText(String.valueOf(rttConfig.getA6settings().getScreenOnTime()));
        }
        if (rttConfig.getA6settings()!=null)
        if (rttConfig.getA6settings().getModes()!=null){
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
            int pos = 0;
            try {
                pos = Integer.valueOf(rttConfig.getServer1().getAddress());

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            srv1Spinner.setSelection(pos);
        }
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
                if (h == null) continue;

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("sos")) {
                    def1Check.setChecked(h.getFirst() != null && h.getFirst() == 1);
                    sosCheck.setChecked(h.getAvailable() == 1);
                }

                if (h.getName() != null)
                if (h.getName().equalsIgnoreCase("chec_state")) {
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
            updateCheck.setChecked(rttConfig.getUpdatePO().isCheckUpdate());
        }
        if (rttConfig.getUpdatePO() != null)
        if (rttConfig.getUpdatePO().isIndicator()!=null){
            updNotifyCheck.setChecked(rttConfig.getUpdatePO().isIndicator()                 );
        }

    }

}
