/*
 * Lets the user choose which of six tabs the info dialog shows, storing the choices as a JSON list
 * of booleans under 'info_dlg_tabs'. onCreate loads that list or sets every entry to true, turns
 * the SMS entry off for a pin code or '*' login, and mirrors the list onto the checkboxes before
 * attaching the shared listener. The listener keeps the list in step with each box and refuses
 * restricted boxes with an alert. onPause writes the list back.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class InfoDialogSettingsActivity extends AppCompatActivity{
    private Toolbar toolbar;
    private SharedPreferences preferences;
    private CheckBox rttConf;
    private CheckBox rttCom;
    private CheckBox smsCom;
    private CheckBox track;
    private CheckBox zone;
    private CheckBox notify;

    private TarifParams tarifParams;

    /**
     * Tariff from the 'tarid' preference, 4 when missing; only values above 4 allow the two RTT
     * boxes.
     */
    private int userTariff;

    /**
     * One flag per box in a fixed order: track, zone, notify, RTT config, RTT commands, SMS;
     * onCreate and the listener use indices 0 to 5.
     */
    private ArrayList<Boolean> checked;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Commons.initLocale(this);

        setContentView(R.layout.info_dialog_settings_layout);

        toolbar = findViewById(com.lgt.updater.R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userTariff = preferences.getInt("tarid", 4);

        track = (CheckBox)findViewById(R.id.tab_track);
        zone = (CheckBox)findViewById(R.id.tab_zone);
        notify = (CheckBox)findViewById(R.id.tab_notify);
        rttConf = (CheckBox)findViewById(R.id.tab_rttconf);
        rttCom = (CheckBox)findViewById(R.id.tab_rttcom);
        smsCom = (CheckBox)findViewById(R.id.tab_sms);

        if(preferences.contains("info_dlg_tabs")) {
            String chk = preferences.getString("info_dlg_tabs", "");

            // A stored value that contains '{}' is treated as unusable and replaced by six true
            // entries, the same as a missing key.
            if(!chk.contains("{}"))
                checked = new Gson().fromJson(chk,
                    new TypeToken<ArrayList<Boolean>>(){}.getType());
            else {
                checked = new ArrayList<Boolean>();
                checked.add(0, true);
                checked.add(1, true);
                checked.add(2, true);
                checked.add(3, true);
                checked.add(4, true);
                checked.add(5, true);
            }
        }
        else {
            checked = new ArrayList<Boolean>();
            checked.add(0, true);
            checked.add(1, true);
            checked.add(2, true);
            checked.add(3, true);
            checked.add(4, true);
            checked.add(5, true);
        }

        // A list saved with five entries gets the SMS flag appended as true, so index 5 exists
        // before it is read.
        if(checked.size()==5)
            checked.add(5, true);

        tarifParams = new TarifParams(this);

        // A nonzero pin code or a '*' login turns the SMS flag off whatever was stored.
        if(tarifParams.getPinCode()!=0 || preferences.getString("pref_lgt_login", "").contains("*"))
            checked.set(5, false);

        track.setChecked(checked.get(0));
        zone.setChecked(checked.get(1));
        notify.setChecked(checked.get(2));
        rttConf.setChecked(checked.get(3));
        rttCom.setChecked(checked.get(4));
        smsCom.setChecked(checked.get(5));

        // For tariff 4 both RTT boxes are shown unchecked; the listener is attached only
        // afterwards, so these calls leave the stored list unchanged.
        if (userTariff == 4){
            track.setEnabled(true);
            zone.setEnabled(true);
            notify.setEnabled(true);

            rttCom.setEnabled(true);
            rttCom.setChecked(false);

            rttConf.setEnabled(true);
            rttConf.setChecked(false);
        }

        track.setOnCheckedChangeListener(listener);
        zone.setOnCheckedChangeListener(listener);
        notify.setOnCheckedChangeListener(listener);
        rttConf.setOnCheckedChangeListener(listener);
        rttCom.setOnCheckedChangeListener(listener);
        smsCom.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        toolbar.setTitle(getString(R.string.info_tab_title));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saved on every pause, so leaving the screen or sending it to the background keeps the
        // current flags.
        preferences.edit().putString("info_dlg_tabs", new Gson().toJson(checked)).commit();
    }

    /**
     * Maps each box id to its index in checked; restricted boxes are reset to unchecked with an
     * alert instead of storing the new value.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()) {
                case R.id.tab_track: {
                    checked.set(0, b);
                    break;
                }
                case R.id.tab_zone: {
                    checked.set(1, b);
                    break;
                }
                case R.id.tab_notify: {
                    checked.set(2, b);
                    break;
                }
                case R.id.tab_rttconf: {
                    // RTT options need a tariff above 4; otherwise the box is unchecked and index
                    // 3 keeps its value.
                    if (userTariff > 4)
                        checked.set(3, b);
                    else {
                        Commons.showAlertDialog(InfoDialogSettingsActivity.this,
                                getString(R.string.option_not_available));
                        rttConf.setChecked(false);
                    };
                    break;
                }
                case R.id.tab_rttcom: {
                    if (userTariff > 4)
                        checked.set(4, b);
                    else {
                        Commons.showAlertDialog(InfoDialogSettingsActivity.this,
                                getString(R.string.option_not_available));
                        rttCom.setChecked(false);
                    };
                    break;
                }
                case R.id.tab_sms: {
                    // Same pin code/'*' login test as onCreate; when it holds, the SMS flag is
                    // stored as false whatever was clicked.
                    if(tarifParams!=null && (tarifParams.getPinCode()!=0 ||
                            preferences.getString("pref_lgt_login", "").contains("*"))) {
                        Commons.showAlertDialog(InfoDialogSettingsActivity.this,
                                getString(R.string.option_not_available));
                        smsCom.setChecked(false);
                        checked.set(5, false);
                    }
                    else
                        checked.set(5, b);

                    break;
                }
            }
        }
    };
}
