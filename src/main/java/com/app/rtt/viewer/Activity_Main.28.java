package com.app.rtt.viewer;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import org.osmdroid.tileprovider.IRegisterReceiver;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver,
        CheckLoginTaskComplete {

    private String oldUsername;
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;

    public TrackPath.TrackParams getLoadTraksParams() {
        return trackParams;
    }
    private void showDemoAlert() {
        int theme_id = R.style.MaterialDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, theme_id);
        builder.setTitle(getString(R.string.block_device_title))
                .setMessage(getString(R.string.demo_alert_message))
                .setIcon(R.drawable.ic_warning_dialog)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.sign_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int reg_state = settings.getInt("reg_state", -1);
                                Intent lIntent = Commons.get_login_form_params(getApplicationContext());
                                if (reg_state == 2) {
                                    lIntent.putExtra("reg_not_confirm", true);
                                } else {
                                    lIntent.putExtra("reg_not_confirm", false);
                                }
                                lIntent.putExtra("start_from_settings", true);
                                String login_caption = getString(R.string.login_form_caption_lgt);
                                boolean reg_host = false;
                                if (!WebApi.getMonitoringPlatform(Activity_Main.this, "").equals("")
                                        && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(Activity_Main.this, ""))) {
                                    login_caption = getString(R.string.login_form_caption_host);
                                    reg_host = true;
                                }
                                lIntent.putExtra("reg_hosting", reg_host);
                                lIntent.putExtra("login_caption", login_caption);
                                oldUsername = settings.getString("pref_lgt_login", "");
                                startActivityForResult(lIntent, 10004);
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
        alert.show();
    }

    private TarifParams tarifParams;
    private TrackPath.TrackParams trackParams;
    private ArrayList<Commons.DeviceInfo> devices;
    private int size;

    private ArrayList<Tracker> createTrakersList() {
        ArrayList<Tracker> items = new ArrayList<Tracker>();
        settings.getInt("tarid", 4);
            if (devices != null && devices.size() != 0) {
                List<Tracker> groups = getDeviceGroup();
                for( Tracker group : groups) {
                    items.add(group);
                    if(!group.getTrackName().equals(getString(R.string.device_link))) {
                        if (addGroupItems(group.getId(), items) == 0) {
                            items.remove(group);
                        }
                    } else {//Получаем devicelinks
                        addGroupLinks(group.getId(), items);
                    }
                }
            }
            return items;
    }
    private List<Tracker> getDeviceGroup() {
        LinkedHashMap<Integer, String> group = new LinkedHashMap<Integer, String>();
        List<Tracker> groups = new ArrayList<Tracker>();
        int tarId = settings.getInt("tarid", 4);
        Tracker groupItem = new Tracker();
        if( settings.getString("checked_items", "").length() != 0){
            groupItem.setItemType(Tracker.ItemType.GROUP);
            groupItem.setTrackName(getString(R.string.device_default_group));
            groupItem.setId(0);
            groups.add(groupItem);
        }
        int groupId;
        // if tarid 4 5 то сохраняем как простая группа независимо от привязки
        if( tarId == 4 || tarId == 5){
            groupId = 1;
        } else {
            //Cоздаем список привязки
            for (Commons.DeviceInfo work : devices) {
                if (work.GetUsername().equals(getString(R.string.mydevice))
                        && work.getGroupId() != 0) {
                    if (work.isChecked()
                            && work.getLink() == null) {
                        group.put(work.getGroupId(), work.getGroupName()
                                .length() != 0 ? work.getGroupName() : String
                                .valueOf(work.getGroupId()));
                    }
                }
            }
            //Получение следующего свободного номера
            groupId = 1;
            for( int key : group.keySet()){
                if(key > groupId){
                    groupId = key;
                }
            }
            ++groupId;
        }

        //Прикрепляем все устройства к группам
        for (Commons.DeviceInfo work : devices) {
            if (!work.GetUsername().equals(
                    getString(R.string.mydevice))) {
                if (work.isChecked()
                        && work.getLink() == null) {//Если устройство привязано проверяем группы

                    boolean flag = false;
                    for (int key : group.keySet()) {
                        if (group.get(key).equals(work.GetUsername())) {
                            flag = true;
                            work.setGroupId(key);
                        }
                    }
                    if (!flag && !work.GetUsername().equals(
                            "robot")) {
                        group.put(
                                groupId,
                                (work.GetUsername()
                                        .length() != 0) ? work
                                        .GetUsername()
                                        : String.valueOf(groupId));
                        work.setGroupId(groupId);
                        groupId++;
                    }
                }

            }
        }
        //Записываем все группы
        for (int key : group.keySet()) {
            Tracker groupDevice = new Tracker();
            groupDevice.setId(key);
            groupDevice.setTrackName(group.get(key));
            groupDevice.setItemType(Tracker.ItemType.GROUP);
            groups.add(groupDevice);
        }
        String ext_links = settings.getString("ext_links", "");
        if (ext_links.length() != 0) {
            ArrayList<TrackerLinkFragment.Link> extLinks = new Gson().fromJson(ext_links,
                    new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
                    }.getType());
            if(extLinks != null && extLinks.size() != 0 ){
                boolean isEmpty = true;
                for( TrackerLinkFragment.Link link : extLinks){
                    if(link.isShown()){
                        isEmpty = false;
                    }
                }
                if(!isEmpty){
                    groupItem = new Tracker();
                    //Добавляем меню со ссылками
                    groupItem.setId(groupId + 1);
                    groupItem.setTrackName(getString(R.string.device_link));
                    groupItem.setItemType(Tracker.ItemType.GROUP);
                    groups.add(groupItem);
                }
            }
        }
        for(Tracker groupTracker : groups){
            groupTracker.getParentId();
        }
        return groups;
    }
    private int addGroupItems(int groupId, ArrayList<Tracker> items) {
        settings.getInt("tarid", 4);
        int size = 0;
        for (Commons.DeviceInfo work : devices) {
            //Записываем устройство если в группе и не привязано
            if (work.getGroupId() == groupId && work.isChecked()
                    && work.getLink() == null) {
                items.add(setItem(groupId, work));
                size++;
            }
        }
        return size;
    }
    private boolean addGroupLinks(int groupId, ArrayList<Tracker> items) {
        settings.getInt("tarid", 4);
        boolean noLinks = false;
        for (Commons.DeviceInfo work : devices) {
            if (work.getGroupName().equals(getString(R.string.device_link))
                    && work.isChecked()
                    && work.getLink() != null) {
                items.add(setItem(groupId, work));
                if( work.isChecked()){
                    noLinks = true;
                }
            }
        }
        return noLinks;
    }
    private Tracker setItem(int groupId, Commons.DeviceInfo work){
        Tracker list_layout = new Tracker();
        list_layout.setId(0);
        list_layout.setTrackName(work
                .GetDeviceName());
        list_layout.setModel(work.GetModel());
        list_layout.setImei(work.getImei());
        list_layout.setCode(work.GetHideCode());
        list_layout.setItemType(Tracker.ItemType.ITEM);
        list_layout.setParentId(groupId);
        list_layout.setIconId(work.getIcon());
        list_layout.setShown(work.isChecked());
        list_layout.setEnable(work.isEnable());
        list_layout.setDate(work.getDate());
        list_layout.setTestDrive(work
                .getTestDevice());
        list_layout.setUsername(work
                .GetUsername());
        list_layout.setVisible(work
                .isVisible());
        list_layout.setPhone(work
                .getPhone());
        list_layout.setFriends(work.getFriends());
        if( work.getLink() != null) {
            list_layout.setLink(work.getLink());
        }
        return list_layout;
    }

    private void showLinkDialog(){
        if( settings.getString("ext_links","").length() != 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.block_device_title));
            builder.setMessage(getString(R.string.delete_link_login_message));
            //Back button
            builder.setPositiveButton(R.string.stay_button, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    reloadMapData();
                }
            });
            //Delete links
            builder.setNegativeButton(R.string.delete,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            settings_editor.putString("ext_links", "").commit();
                            reloadMapData();
                        }
                    });

            builder.create().show();
        } else {
            reloadMapData();
        }
    }

    private void showDeviceAlert(boolean isChanged) {

        if (isChanged){
            CardView card = (CardView) findViewById(R.id.nodevice_card);
            Button button = (Button) findViewById(R.id.tracker_button);
            TextView title = (TextView) findViewById(R.id.title_text);
            TextView warning = (TextView) findViewById(R.id.warning_text);
            boolean available = true;
            if( devices.size() != 0 ){
                available = false;
            }
            Logger.i("RTTViewer_Activity_Main", "No devices added or activated: Device count: " + devices.size(), false);
            if( !available ){
                    title.setText(getString(R.string.device_noactive_title1));
                    warning.setText(getString(R.string.device_noactive_warning1));
            }

            if( !tarifParams.isHideSettings()) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_Main.this,
                                DeviceActivity.class);
                        settings_editor.putBoolean("device_nocheck", false).commit();
                        startActivityForResult(intent, 500);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }
            int height = getWindowManager().getDefaultDisplay().getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();

            params.height = (int) (height * 3.0f / 4.0f);
            card.setLayoutParams(params);
            card.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up));
            card.setVisibility(View.VISIBLE);
        }
    }
}
