package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.util.ArrayList;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {
    private LinearLayout infoDialog;
    private Dialog editZoneDlg;

    private GeoZone zone;
    private int tarifType;
    private ArrayList<Commons.DeviceInfo> devices;
    private MapView mMapView;

    private void setDeviceButton(){
        LinearLayout deviceModesButton = (LinearLayout) findViewById(R.id.zone_modes);
        deviceModesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoWindow.closeAllInfoWindowsOn(mMapView);
                String deviceName = getCurrentDevice();
                boolean isEnabled = true;
                boolean isTestDevice = false;
                for (Commons.DeviceInfo d:devices
                ) {
                    if (d.GetHideCode().equals(deviceName)){
                        isTestDevice = d.getTestDevice() == 1;
                        isEnabled = d.isEnable();
                    }
                }
                if (!isEnabled){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.block_device_text));
                }else {
                    if (isTestDevice)
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.test_tracker_deny));
                    else
                    editDeviceDialog();
                }
            }
        });
    }

    private void initDeviceStateDialogLayout(View dialogLayout, final Dialog dialog){
        final Switch sw1 = (Switch) dialogLayout.findViewById(R.id.on_switch);
        final Switch sw2 = (Switch) dialogLayout.findViewById(R.id.off_switch);
        final AppCompatSpinner on_spinner = (AppCompatSpinner) dialogLayout.findViewById(R.id.on_spinner);
        final AppCompatSpinner off_spinner = (AppCompatSpinner) dialogLayout.findViewById(R.id.off_spinner);
        final EditText time_text = (EditText) dialogLayout.findViewById(R.id.time_text);
        Button apply_btn = (Button) dialogLayout.findViewById(R.id.apply_btn_dlg);
        String[] socket = { getString(R.string.zone_email), getString(R.string.zone_sms),  getString(R.string.zone_log),  getString(R.string.zone_telegram), getString(R.string.zone_viber), getString(R.string.zone_vk)};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_row, socket);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        on_spinner.setAdapter(spinnerArrayAdapter);
        // notification types are stored starting from 2
        on_spinner.setSelection(zone.getTrackerTypeOn() - 2);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_row, socket);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        off_spinner.setAdapter(spinnerArrayAdapter2);
        off_spinner.setSelection(zone.getTrackerTypeOff() - 2);

        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                on_spinner.setEnabled(isChecked);
            }
        });
        sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                off_spinner.setEnabled(isChecked);
                time_text.setEnabled(isChecked);
            }
        });
        sw1.setChecked(zone.getTrackerTurnOn() == 1);
        sw2.setChecked(zone.getTrackerTurnOff() == 1);

        if (!sw1.isChecked())
            on_spinner.setEnabled(false);
        if (!sw2.isChecked()){
            off_spinner.setEnabled(false);
            time_text.setEnabled(false);
        }

        time_text.setText(String.valueOf(zone.getTrackerTimeOff()));
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
                    return;
                }
                // 1 - on, 2 - off
                int on_state = (sw1.isChecked()) ? 1 : 2;
                int off_state = (!sw2.isChecked()) ? 2 : 1;
                zone.setTrackerTurnOn(on_state);
                zone.setTrackerTurnOff(off_state);

                int onTypeSelected = on_spinner.getSelectedItemPosition();
                int offTypeSelected = off_spinner.getSelectedItemPosition();
                zone.setTrackerTypeOn(onTypeSelected + 2);
                zone.setTrackerTypeOff(offTypeSelected + 2);
                try {
                    zone.setTrackerTimeOff(Integer.valueOf(time_text.getText().toString()));
                }catch (NumberFormatException e){

                }
                zone.saveAllSettings(getCurrentDevice());
                if (dialog != null)
                    dialog.dismiss();
                else {
                    if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }
            }
        });
    }
    private void editDeviceDialog(){
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }
        if (zone != null && zone.getResultCode() == 1){
            LayoutInflater apartmentInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = apartmentInflater.inflate(R.layout.device_state_dlg, null, false);

            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            editZoneDlg = new Dialog(this, android.R.style.Theme_Panel);
            editZoneDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            editZoneDlg.setContentView(dialogLayout);

            int orientation = getResources().getConfiguration().orientation;
            Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Logger.i("RTTViewer_Activity_Main", "landscape", false);
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.7f), (int) (rect.width() * 0.5f));
            }
            else if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.9f), (int) (rect.width() * 0.9f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }
            editZoneDlg.setCancelable(true);
            editZoneDlg.setCanceledOnTouchOutside(true);
            getCurrentDevice();

            initDeviceStateDialogLayout(dialogLayout, editZoneDlg);
            editZoneDlg.show();
        }else if (zone != null && zone.getResultCode() == 3){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
        }else loadGeozone();
    }
    private void initZoneDialogLayout(View dialogLayout, final Dialog dialog){
        RelativeLayout zone1 = (RelativeLayout) dialogLayout.findViewById(R.id.zone1_layout);
        RelativeLayout zone2 = (RelativeLayout) dialogLayout.findViewById(R.id.zone2_layout);
        RelativeLayout zone3 = (RelativeLayout) dialogLayout.findViewById(R.id.zone3_layout);
        RelativeLayout zone4 = (RelativeLayout) dialogLayout.findViewById(R.id.zone4_layout);
        zone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn1() == 1) {


                    if (zone.getZone1() == null)
                        return;
                    // shrink the zone bounds by 10% on each side before zooming
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone1().getLeft() - zone.getZone1().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone1().getTop() - zone.getZone1().getBottom())*lat_cf;

                    final BoundingBox box = new BoundingBox(zone.getZone1().getLeft() + long_dist, zone.getZone1().getBottom() + lat_dist, zone.getZone1().getRight() - long_dist, zone.getZone1().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn2() == 1) {

                    if (zone.getZone2() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone2().getLeft() - zone.getZone2().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone2().getTop() - zone.getZone2().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone2().getLeft() + long_dist, zone.getZone2().getBottom() + lat_dist, zone.getZone2().getRight() - long_dist, zone.getZone2().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn3() == 1) {

                    if (zone.getZone3() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone3().getLeft() - zone.getZone3().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone3().getTop() - zone.getZone3().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone3().getLeft() + long_dist, zone.getZone3().getBottom() + lat_dist, zone.getZone3().getRight() - long_dist, zone.getZone3().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });
        zone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zone.getAlarmZoneOn4() == 1) {

                    if (zone.getZone4() == null)
                        return;
                    double long_cf = 0.1;
                    double lat_cf = 0.1;
                    double long_dist = 0.0;
                    double lat_dist = 0.0;

                    long_dist = Math.abs(zone.getZone4().getLeft() - zone.getZone4().getRight())*long_cf;
                    lat_dist = Math.abs(zone.getZone4().getTop() - zone.getZone4().getBottom())*lat_cf;


                    final BoundingBox box = new BoundingBox(zone.getZone4().getLeft() + long_dist, zone.getZone4().getBottom() + lat_dist, zone.getZone4().getRight() - long_dist, zone.getZone4().getTop() - lat_dist);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            mMapView.zoomToBoundingBox(box, true);
                        }
                    });
                    if (editZoneDlg != null && editZoneDlg.isShowing()){
                        editZoneDlg.dismiss();
                    }else  if (infoDialog.getVisibility() == View.VISIBLE){
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                }else  CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_disable_warning));
            }
        });

        if (tarifType == 4){
            zone1.setVisibility(View.GONE);
            zone2.setVisibility(View.GONE);
            zone3.setVisibility(View.GONE);
        }

        TextView zone1Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text);
        TextView zone2Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text2);
        TextView zone3Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text3);
        TextView zone4Text = (TextView) dialogLayout.findViewById(R.id.zone_name_text4);

        TextView enable_text = (TextView) dialogLayout.findViewById(R.id.zone_enable_text);
        TextView enable_text2 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text2);
        TextView enable_text3 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text3);
        TextView enable_text4 = (TextView) dialogLayout.findViewById(R.id.zone_enable_text4);

        TextView alert_text = (TextView) dialogLayout.findViewById(R.id.zone_alert_text);
        TextView alert_text2 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text2);
        TextView alert_text3 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text3);
        TextView alert_text4 = (TextView) dialogLayout.findViewById(R.id.zone_alert_text4);

        ImageView more_info = (ImageView) dialogLayout.findViewById(R.id.more_button);
        ImageView more_info2 = (ImageView) dialogLayout.findViewById(R.id.more_button2);
        ImageView more_info3 = (ImageView) dialogLayout.findViewById(R.id.more_button3);
        ImageView more_info4 = (ImageView) dialogLayout.findViewById(R.id.more_button4);
        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(1, dialog);
            }
        });
        more_info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(2, dialog);
            }
        });
        more_info3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(3, dialog);
            }
        });
        more_info4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(4, dialog);
            }
        });
        if (zone != null) {
            if (zone.getZone1() != null && zone.getZone1().isAvailabe()) {
                zone1Text.setText(zone.getZoneName1());
                enable_text.setText(zone.getAlarmZoneOn1() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text.setText(getAlarmType(zone.getAlarmZoneType1()));
            } else {
                zone1Text.setText(getString(R.string.zone_not_create));
                enable_text.setText("-");
                alert_text.setText("-");
            }


            if (zone.getZone2() != null && zone.getZone2().isAvailabe()) {
                zone2Text.setText(zone.getZoneName2());
                enable_text2.setText(zone.getAlarmZoneOn2() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text2.setText(getAlarmType(zone.getAlarmZoneType2()));
            } else {
                zone2Text.setText(getString(R.string.zone_not_create));
                enable_text2.setText("-");
                alert_text2.setText("-");
            }

            if (zone.getZone3() != null && zone.getZone3().isAvailabe()) {
                zone3Text.setText(zone.getZoneName3());
                enable_text3.setText(zone.getAlarmZoneOn3() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text3.setText(getAlarmType(zone.getAlarmZoneType3()));
            } else {
                zone3Text.setText(getString(R.string.zone_not_create));
                enable_text3.setText("-");
                alert_text3.setText("-");
            }

            if (zone.getZone4() != null && zone.getZone4().isAvailabe()) {
                zone4Text.setText(zone.getZoneName4());
                enable_text4.setText(zone.getAlarmZoneOn4() == 1 ?  getString(R.string.zone_enabled):getString(R.string.zone_disabled));
                alert_text4.setText(getAlarmType(zone.getAlarmZoneType4()));
            } else {
                zone4Text.setText(getString(R.string.zone_not_create));
                enable_text4.setText("-");
                alert_text4.setText("-");
            }
        }



    }
    private void editZoneDialog(){
        if (!CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_oninet));
            return;
        }
        if (zone != null && zone.getResultCode() == 1){
            LayoutInflater apartmentInflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = apartmentInflater.inflate(R.layout.geozone_dlg_layout, null, false);

            Rect rect = new Rect();
            Window window = this.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);


            editZoneDlg = new Dialog(this, android.R.style.Theme_Panel);
            editZoneDlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            editZoneDlg.setContentView(dialogLayout);
            initZoneDialogLayout(dialogLayout, editZoneDlg);


            int orientation = getResources().getConfiguration().orientation;
            Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                Logger.i("RTTViewer_Activity_Main", "landscape", false);
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.7f), (int) (rect.width() * 0.5f));
            }
            else if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                editZoneDlg.getWindow().setLayout((int) (rect.width() * 0.9f), (int) (rect.width() * 0.9f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }
            editZoneDlg.setCancelable(true);
            editZoneDlg.setCanceledOnTouchOutside(true);
            getCurrentDevice();


            editZoneDlg.show();
        }else if (zone != null && zone.getResultCode() == 3){
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deny_create));
        }else loadGeozone();
    }

}
