package com.app.rtt.deivcefragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import com.app.rtt.viewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RttConfFragment extends Fragment {

    private CheckBox gpsCheck, sleepCheck, notifyCheck, updNotifyCheck, logCheck, adminCheck, jobCheck, stopButtonCheck;
    private CheckBox w1Check, w2Check, w3Check;
    private TextInputEditText brightEdit, screenEdit, senseEdit, delayEdit, soundEdit, stateWaitEdit, stateBeforEdit;
    private AppCompatSpinner modesSpinner, serverTimeSpinner, startSpinner, langSpinner, typeSpinner, ecotypeSpinner, adaptiveModeSpinner, accelSpinner, accelActionSpinner;
    private CheckBox wakeupCheck, sendCheck, stableCheck, writeCheck, lbsCheck, offlineCheck,vibroCheck,outcomeCheck,coordCheck,linkCheck,customCheck;
    private AppCompatSpinner formatSpinner, fileSpinner, accelSleepSpinner, mapSpinner, placeSpinner;
    private TextInputEditText sendEdit, accuracyEdit, waitEdit, ecosborEdit, sbortimeEdit, customEdit;
    private TextInputEditText srv2Edit, imeiEdit, port1Edit, port2Edit, num1Edit, passEdit, num2Edit, num3Edit, sosnum1Edit, sosnum2Edit, sosnum3Edit;
    private AppCompatSpinner srv1Spinner, protocol1Spinner, protocol2Spinner, protocolver2Spinner, chargeOnSpinner, chargeOffSpinner;
    private RttConfig loadConfig;
    private RttConfig rttConfig;
    private TextInputLayout sborTypeLayout;
    private LinearLayoutCompat adaptiveLayout;

    private CheckBox startCheck, stopCheck, chargeOnCheck, chargeOffCheck, modeCheck, paramCheck, screenOnCheck, screenOffCheck, inetOnCheck, inetOffCheck, gpsOnCheck, gpsOffCheck, gpsLostCheck, gpsFindCheck, smsCheck, sosCheck, mapCheck, statCheck, stateCheck, panelCheck, emptyCheck, srv2Check;
    private CheckBox def1Check, def2Check, def3Check, def4Check, def5Check, def6Check;
    private CheckBox updateCheck;

    // Подключает обработчики, которые переносят изменения полей в конфигурацию и обновляют цвета
    private void initViewsListeners() {
        // Обработка чекбокса оповещения об отключении GPS
        gpsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                    if (rttConfig.getWriteMode() == null)
                        rttConfig.setWriteMode(new RttConfig.WriteMode());
                    rttConfig.getWriteMode().setState(isChecked);
                }
                setChangeColors();
            }
        });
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
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
                        if (screen.getName().equalsIgnoreCase("sos")) {
                            screen.setAvailable(isChecked ? 1 : 0);
                        }
                    }
                    setChangeColors();
                }
            }
        });
        mapCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (loadConfig != null && rttConfig != null) {
                    for (RttConfig.Screens.Screen screen : rttConfig.getScreens().getScreens()) {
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
                Integer enabled = 1;
                Integer disabled = 0;
                switch (v.getId()) {
                    case R.id.total_b1_default_chek: {
                        def1Check.setChecked(true);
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
}
