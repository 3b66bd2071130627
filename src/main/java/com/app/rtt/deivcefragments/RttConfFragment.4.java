package com.app.rtt.deivcefragments;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;

public class RttConfFragment extends Fragment {

    private TextView header1, header2_1, header3_1, header4_1, header5_1, header6_1;

    private CheckBox startCheck, stopCheck, paramCheck, screenOnCheck, screenOffCheck,
            inetOnCheck, inetOffCheck, gpsFindCheck, gpsLostCheck, gpsOnCheck, gpsOffCheck, lbsCheck,
            sleepCheck, chargeOnCheck, chargeOffCheck, sosCheck, stateCheck, panelCheck, statCheck;
    private CheckBox w1Check, w2Check, w3Check;
    private CheckBox smsCheck, srv2Check, gpsCheck, modeCheck, writeCheck, emptyCheck,
            coordCheck, linkCheck, customCheck, stableCheck, sendCheck, offlineCheck, wakeupCheck;
    private CheckBox updateCheck, updNotifyCheck;
    private CheckBox notifyCheck, stopButtonCheck, logCheck, adminCheck, jobCheck, saveOnDeviceCheck;
    private CheckBox outcomeCheck, mapCheck;
    private AppCompatSpinner startSpinner, langSpinner, typeSpinner, srv1Spinner, protocol1Spinner,
            protocol2Spinner, protocolver2Spinner, formatSpinner, fileSpinner, chargeOnSpinner,
            chargeOffSpinner, mapSpinner, placeSpinner, ecotypeSpinner, adaptiveModeSpinner,
            accelSpinner, accelActionSpinner, accelSleepSpinner, serverTimeSpinner, modesSpinner;
    private TextInputEditText srv2Edit, port2Edit, imeiEdit, sosnum1Edit, sosnum2Edit, sosnum3Edit,
            num1Edit, num2Edit, num3Edit, stateBeforEdit, stateWaitEdit, waitEdit, sbortimeEdit, brightEdit, screenEdit,
            sendEdit, customEdit, accuracyEdit, senseEdit, delayEdit, ecosborEdit, passEdit, soundEdit;
    private TextView adTitle1, adTitle2, adTitle3, adTitle4;
    private Button saveButton, clearButton;
    private CheckBox vibroCheck;


    private RttConfig loadConfig;
    private RttConfig rttConfig;
    private boolean isDialog;
    private TextView subHeader1, subHeader2, subHeader2_1, subHeader2_2, subHeader3_1, subHeader3_2, subHeader3_3, subHeader3_4, subHeader3_5, subHeader4_1, subHeader4_2, subHeader5_1, subHeader5_2, subHeader5_3, subHeader6_1, subHeader6_2, subHeader6_3, subHeader4, subHeader3;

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

        if (loadConfig.isGpsOffAlert() != null){
            gpsChange = setColor(gpsCheck, loadConfig.isGpsOffAlert().compareTo(rttConfig.isGpsOffAlert()) != 0);

        }



        if (loadConfig.getA6settings() != null && loadConfig.getA6settings().isWakeup() != null){
            isChange = setColor(sleepCheck, loadConfig.getA6settings().isWakeup().compareTo(rttConfig.getA6settings().isWakeup()) != 0);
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




        if (loadConfig.getFullTimeMode() != null){
            if (loadConfig.getFullTimeMode().getSborTime() != null){
                isChange = setColor(sbortimeEdit, loadConfig.getFullTimeMode().getSborTime().compareTo(rttConfig.getFullTimeMode().getSborTime()) != 0);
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
            if (loadConfig.getFullTimeMode().getAdaptiveTrack() != null){
                if (loadConfig.getFullTimeMode().getSborMode() != null){
                    isChange = setColor(adaptiveModeSpinner, loadConfig.getFullTimeMode().getSborMode().compareTo(rttConfig.getFullTimeMode().getSborMode()) != 0);
                    sborArray.put(5, isChange);
                }
                if (loadConfig.getFullTimeMode().getAdaptiveTrack() != null && loadConfig.getFullTimeMode().getAdaptiveTrack().size() == 4){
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
        if (gpsChange || subHeaderChange){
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
            isChange = setColor(srv1Spinner, (loadConfig.getServer1().getAddress().compareTo(rttConfig.getServer1().getAddress()) != 0));
            serverArray1.put(0, isChange);
            isChange = setColor(protocol1Spinner, (loadConfig.getServer1().getProtocol().compareTo(rttConfig.getServer1().getProtocol()) != 0));
            serverArray1.put(1, isChange);
        }
        if (loadConfig.getServer2() != null) {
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
            isChange = setColor(imeiEdit, loadConfig.getImei2().compareTo(rttConfig.getImei2()) != 0);
            serverArray2.put(6, isChange);
        }
        isChange = setSubHeaderColor(subHeader2_1, serverArray1);
        isChange = isChange | setSubHeaderColor(subHeader2_2, serverArray2);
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

        if (loadConfig.getSchedule() != null){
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
            isChange = setColor(chargeOnSpinner, loadConfig.getCharge().getChargeon().compareTo(rttConfig.getCharge().getChargeon()) != 0);
            chargeArray.put(0, isChange);
            isChange = setColor(chargeOffSpinner, loadConfig.getCharge().getChargeoff().compareTo(rttConfig.getCharge().getChargeoff()) != 0);
            chargeArray.put(1, isChange);
        }
        if (loadConfig.getAccelerometer() != null) {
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
            isChange = setColor(smsCheck, loadConfig.getSmsControl().isState().compareTo(rttConfig.getSmsControl().isState()) != 0);
            smsArray.put(0, isChange);
            isChange = setColor(num1Edit, loadConfig.getSmsControl().getNumber1().compareTo(rttConfig.getSmsControl().getNumber1()) != 0);
            smsArray.put(1, isChange);
            isChange = setColor(num2Edit, loadConfig.getSmsControl().getNumber2().compareTo(rttConfig.getSmsControl().getNumber2()) != 0);
            smsArray.put(2, isChange);
            isChange = setColor(num3Edit, loadConfig.getSmsControl().getNumber3().compareTo(rttConfig.getSmsControl().getNumber3()) != 0);
            smsArray.put(3, isChange);
        }
        if (rttConfig.getRemoteControl() != null && rttConfig.getRemoteControl().getUpdateTime() != null){
            isChange = setColor(serverTimeSpinner, loadConfig.getRemoteControl().getUpdateTime().compareTo(rttConfig.getRemoteControl().getUpdateTime()) != 0);
            remoteArray.put(0, isChange);
        }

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
            isChange = setColor(sosnum1Edit, loadConfig.getSosMode().getNumber1().compareTo(rttConfig.getSosMode().getNumber1()) != 0);
            sosNumberArray.put(0, isChange);
            isChange = setColor(sosnum2Edit, loadConfig.getSosMode().getNumber2().compareTo(rttConfig.getSosMode().getNumber2()) != 0);
            sosNumberArray.put(1, isChange);
            isChange = setColor(sosnum3Edit, loadConfig.getSosMode().getNumber3().compareTo(rttConfig.getSosMode().getNumber3()) != 0);
            sosNumberArray.put(2, isChange);
        }
        if (loadConfig.getSosMode() != null && loadConfig.getSosMode().getSosSMS() != null){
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
            isChange = setColor(stateWaitEdit, loadConfig.getCheckState().getWaitTime().compareTo(rttConfig.getCheckState().getWaitTime()) != 0);
            checkArray.put(0, isChange);
            isChange = setColor(stateBeforEdit, loadConfig.getCheckState().getBeforeTime().compareTo(rttConfig.getCheckState().getBeforeTime()) != 0);
            checkArray.put(1, isChange);
            isChange = setColor(soundEdit, loadConfig.getCheckState().getSound().compareTo(rttConfig.getCheckState().getSound()) != 0);
            checkArray.put(2, isChange);
            isChange = setColor(vibroCheck, loadConfig.getCheckState().isVibro().compareTo(rttConfig.getCheckState().isVibro()) != 0);
            checkArray.put(3, isChange);
        }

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
            char[] widget = loadConfig.getWidgets().toCharArray();
            char[] rttWidget = rttConfig.getWidgets().toCharArray();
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
        if (loadConfig.getScreens() != null) {
            int i = 0;
            for (RttConfig.Screens.Screen screen : loadConfig.getScreens().getScreens()) {
                if (screen.getName().equalsIgnoreCase("sos")) {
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


        isChange = false;
        for (int i = 0; i < updateHeaders.size(); i++){
            if (updateHeaders.get(i)){
                isChange = true;
            }
        }

        if (isChange){
            saveButton.setEnabled(true);
            clearButton.setEnabled(true);
            saveOnDeviceCheck.setEnabled(true);
        } else{
            saveButton.setEnabled(false);
            clearButton.setEnabled(false);
            saveOnDeviceCheck.setEnabled(false);
        }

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

        if (!isDialog && getActivity() != null) ((TrackerEditActivity)getActivity()).setUpdated(3, isChange);


    }

}
