package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commons {

    public static ArrayList<DeviceInfo> ParseDevices(Context context, String devices, boolean pref) throws JSONException {
        ArrayList<DeviceInfo> device_info_list = new ArrayList<DeviceInfo>();
        final SharedPreferences devList = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();
        JSONObject result = null;
        if (devices != null && !devices.equals(""))
        {
            result = new JSONObject(devices);
        }


        if (result != null && result.getString("result").equalsIgnoreCase("ok")) {

            String login = devList.getString("pref_lgt_login", "");
            if (login.contains("*"))
                login = login.split("\\*")[0];
            String items = devList.getString("checked_items", "");
            String[] device = items.split(";");
            ArrayList<String> selected_position = new ArrayList<String>();
            for (int i = 0; i < device.length; i++) {
                selected_position.add(device[i]);
            }

            JSONArray entities = result.getJSONArray("Data");
            for (int i = 0; i < entities.length(); i++) {
                DeviceInfo device_info = new DeviceInfo();

                JSONObject data = entities.getJSONObject(i);


                String user_name = data.getString("username");
                if (user_name.equalsIgnoreCase(login)) {
                    user_name = context.getString(R.string.mydevice);
                }
                device_info.SetUsername(user_name);

                String device_name = data.getString("devname");
                if (device_name.equals(""))
                    device_name = context.getString(R.string.signalling_without_name);
                device_info.SetDeviceName(device_name);
                device_info.SetModel(data.getString("device"));

                if (!data.isNull("gid")) {
                    String group = data.getString("gid");
                    if (group != null && group.length() != 0)
                        try {
                            device_info.setGroupId(Integer.parseInt(group));
                        } catch (NumberFormatException e) {
                            device_info.setGroupId(0);
                        }
                } else {
                    device_info.setGroupId(0);
                }

                if (!data.isNull("icon")) {
                    String ssd = data.getString("icon");
                    if (ssd != null && ssd.length() != 0)
                        try {
                            device_info.setIcon(Integer.parseInt(ssd));
                        } catch (NumberFormatException e) {
                            device_info.setIcon(MarkerFactory.ICON_CIRCLE);
                        }
                } else {
                    device_info.setIcon(MarkerFactory.ICON_CIRCLE);
                }


                if (!data.isNull("gname")) {
                    String group = data.getString("gname");
                    if (group == null) group = "";
                    device_info.setGroupName(group);
                } else {
                    device_info.setGroupName("");
                }

                if (!data.isNull("imei")) {
                    String imei = data.getString("imei");
                    if (imei == null) imei = "";
                    device_info.setImei(imei);
                } else {
                    device_info.setImei("");
                }

                if (!data.isNull("dt")) {
                    String date = data.getString("dt");
                    if (date == null) date = "";
                    device_info.setDate(date);
                } else {
                    device_info.setDate("");
                }



                String hide_code = data.getString("code");

                device_info.SetHideCode(hide_code);

                if (!data.isNull("enable")) {
                    String isenable = data.getString("enable");
                    if (!isenable.equals("")) {
                        try {
                            int enable = Integer.valueOf(isenable);
                            // for this device code the "enable" flag controls visibility instead
                            if (device_info.GetHideCode().equals("86456123453142658763587")) {
                                device_info.setEnable(true);
                                if (enable == 1)
                                    device_info.setVisible(true);
                                else
                                    device_info.setVisible(false);
                            } else {
                                if (enable == 1)
                                    device_info.setEnable(true);
                                else
                                    device_info.setEnable(false);
                            }
                        } catch (NumberFormatException e) {
                            device_info.setEnable(true);
                        }
                    }
                }
                if (!data.isNull("hide")) {
                    String isvisible = data.getString("hide");
                    if (!isvisible.equals("")) {
                        try {
                            int visible = Integer.valueOf(isvisible);
                            if (visible == 1)
                                device_info.setVisible(true);
                            else
                                device_info.setVisible(false);
                        } catch (NumberFormatException e) {
                            device_info.setVisible(true);
                        }
                    }
                }

                if (selected_position.contains(hide_code)) {
                    if (device_info.isVisible()) {
                        device_info.SetChecked(true);
                    } else {
                        device_info.SetChecked(false);
                        selected_position.remove(hide_code);
                        if (selected_position.size() != 0) {
                            String items_value = "";
                            for (String item : selected_position) {
                                if (items_value.length() > 0)
                                    items_value += ";";
                                items_value += item;
                            }
                            devList.edit().putString("checked_items", items_value).commit();
                            devList.edit().putString("pref_current_multiple_device", selected_position.get(0)).commit();
                        } else {
                            devList.edit().putString("checked_items", "").commit();
                            devList.edit().putString("pref_current_multiple_device", "").commit();
                        }
                    }
                } else {
                    device_info.SetChecked(false);
                }

                if (!data.isNull("kspeed")) {
                    String spd = data.getString("kspeed");
                    if (spd != null && spd.length() != 0)
                        try {
                            device_info.setkSpeed(Float.parseFloat(spd));
                        } catch (NumberFormatException e) {
                            device_info.setkSpeed(1);
                        }
                }

                if (!data.isNull("kdist")) {
                    String dist = data.getString("kdist");
                    if (dist != null && dist.length() != 0)
                        try {
                            device_info.setkDist(Integer.parseInt(dist));
                        } catch (NumberFormatException e) {
                            device_info.setkDist(0);
                        }
                }

                if (!data.isNull("ktime")) {
                    String time = data.getString("ktime");
                    if (time != null && time.length() != 0)
                        try {
                            device_info.setkTime(Float.parseFloat(time));
                        } catch (NumberFormatException e) {
                            device_info.setkTime(0);
                        }
                }

                if (!data.isNull("viewtime")) {
                    String viewtime = data.getString("viewtime");
                    if (viewtime != null && viewtime.length() != 0)
                        try {
                            device_info.setViewTime(Integer.parseInt(viewtime));
                        } catch (NumberFormatException e) {
                            device_info.setViewTime(1);
                        }
                }

                if (!data.isNull("sorttrack")) {
                    String sort_track = data.getString("sorttrack");
                    if (sort_track != null && sort_track.length() != 0)
                        try {
                            device_info.setSortTrack(Integer.parseInt(sort_track));
                        } catch (NumberFormatException e) {
                            device_info.setSortTrack(1);
                        }
                }

                if (!data.isNull("testdev")) {
                    String test_dev = data.getString("testdev");
                    if (test_dev != null && test_dev.length() != 0)
                        try {
                            device_info.setTestDevice(Integer.parseInt(test_dev));
                        } catch (NumberFormatException e) {
                            device_info.setTestDevice(0);
                        }
                }

                if (!data.isNull("devPhone")) {
                    String sms_phone = data.getString("devPhone");
                    if(sms_phone.contains(",")) {
                        // first number is the device phone, the rest are friends
                        String[] tmp_phones = sms_phone.split(",");
                        if (tmp_phones != null && tmp_phones.length != 0) {
                            try {
                                if(!tmp_phones[0].contains("+")) {
                                    tmp_phones[0] = "+" + tmp_phones[0];
                                }
                                try {
                                    device_info.setPhone(tmp_phones[0]);
                                } catch (NumberFormatException e) {
                                    device_info.setPhone("");
                                }
                                Set<String> se = new HashSet<String>();
                                for (int j = 1; j < tmp_phones.length; j++) {
                                    String fr = tmp_phones[j];
                                    if (fr != null && fr.length() != 0)
                                        se.add(fr);
                                }
                                device_info.setFriends(se);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        if (sms_phone != null && sms_phone.length() != 0) {
                            if (!sms_phone.contains("+")) {
                                sms_phone = "+" + sms_phone;
                            }
                            try {
                                device_info.setPhone(sms_phone);
                            } catch (NumberFormatException e) {
                                device_info.setPhone("");
                            }
                        }
                    }
                }

                if (!data.isNull("retrhost")) {
                    String r_host = data.getString("retrhost");
                    if (r_host != null && r_host.length() != 0)
                            device_info.setrHost(r_host);
                }
                if (!data.isNull("retrport")) {
                    String r_port = data.getString("retrport");
                    if (r_port != null && r_port.length() != 0)
                        device_info.setrPort(r_port);
                }

                if (!data.isNull("retrimei")) {
                    String r_imei = data.getString("retrimei");
                    if (r_imei != null && r_imei.length() != 0)
                        device_info.setrImei(r_imei);
                }
                device_info_list.add(device_info);
            }

            if (!pref) {
                editor.putInt("select_limit", Integer
                        .valueOf(result.getString("cdev")));
                editor.commit();
            }



        }
        return device_info_list;
    }

    public static String[] FindDeviceObject(String json, String hide_code) throws JSONException {
        JSONObject result = null;
        String username = "";
        String group = "";
        String device_name = "";
        if (json != null && !json.equals(""))
        {
            result = new JSONObject(json);
        }
        if (result != null && result.getString("result").equalsIgnoreCase("ok")) {

            JSONArray entities = result.getJSONArray("Data");
            for (int i = 0; i < entities.length(); i++) {
                JSONObject data = entities.getJSONObject(i);
                if (data.getString("code").equals(hide_code)) {
                    username = data.getString("username");
                    group = data.getString("device");
                    device_name = data.getString("devname");
                    break;
                }
            }
        }
        return new String[]{username, group, device_name};
    }

    public static int checkDeviceStatus(DeviceModel bounds) {
        int result = 0;
        String params = bounds.getId() + bounds.getUnixtime() + "1";
        String pid = CustomTools.getMD5String(params);
        if (bounds.getPid().equals(pid)) result = 1;
        return result;
    }

    public static int CheckDeviceStatus(JSONObject data, String params) {
        int result = 0;
        String get_param = "";
        String unixtime = "";
        String pid = "";
        if (data != null) {
            try {
                get_param = data.getString("id");
                unixtime = data.getString("unixtime");
                pid = data.getString("pid");
            } catch (JSONException e) {
                Logger.e("rttviewer_commons", "", e, false);
            }
            String param = get_param + unixtime + 1;
            String uiid = CustomTools.getMD5String(param);
            if (pid.equals(uiid)) result = 1;
        }
        return result;
    }

    public static void ShowDeviceInfo(Context context, String devices, JSONObject data, String hide_code, DeviceModel bounds) {
        String name = "";
        String lgt = "";
        try {

            String[] dev = FindDeviceObject(devices, hide_code);
            try {
                name = dev[2];
                if (name.equals(""))
                    name = dev[1];
            } catch (IndexOutOfBoundsException e) {
                name = "";
            }
            try {
                lgt = dev[0];
            } catch (IndexOutOfBoundsException e) {

            }

        } catch (JSONException e) {
            Logger.e("show device info", "", e, false);
        }
        if (data != null) {
            View cl = null;
            try {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cl = li.inflate(R.layout.device_info, null, false);
                TextView text = (TextView) cl.findViewById(R.id.device_name_text);
                if (name != null)
                    text.setText(name);
                text = (TextView) cl.findViewById(R.id.text_lat);
                BigDecimal to_lat = new BigDecimal(bounds.getLatitude()).setScale(4, RoundingMode.UP);
                double roundoff_lat = to_lat.doubleValue();
                text.setText(String.valueOf(roundoff_lat));
                text = (TextView) cl.findViewById(R.id.text_lon);
                BigDecimal to_lon = new BigDecimal(bounds.getLongitude()).setScale(4, RoundingMode.UP);
                double roundoff_lon = to_lon.doubleValue();
                text.setText(String.valueOf(roundoff_lon));


                text = (TextView) cl.findViewById(R.id.text_date);
                text.setText(bounds.getDate() + " " + bounds.getTime());
                text = (TextView) cl.findViewById(R.id.text_tracker);
                String turn = "";

                if (String.valueOf(bounds.getAct()).equals("1"))
                    turn = context.getResources().getString(R.string.device_info_turnon);
                else
                    turn = context.getResources().getString(R.string.device_info_turnoff);
                text.setText(turn);
                text = (TextView) cl.findViewById(R.id.text_speed);
                String speed = bounds.getSpeed() + " " + context.getResources().getString(R.string.device_info_spd);
                text.setText(speed);
                text = (TextView) cl.findViewById(R.id.text_azimuth);
                String azimuth = String.valueOf(bounds.getAzimuth());
                text.setText(azimuth);
                text = (TextView) cl.findViewById(R.id.text_altitude);
                String altitude = String.valueOf(bounds.getAltitude());
                text.setText(altitude);

                TextView gps_data = (TextView) cl.findViewById(R.id.valid_title);
                LinearLayout gps_layout = (LinearLayout) cl.findViewById(R.id.gps_layout);
                if (bounds.getGPSData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getGPSData(context)));
                }

                gps_data = (TextView) cl.findViewById(R.id.glonass_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.glonass_layout);
                if (bounds.getGlonassData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getGlonassData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.gsm_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.gsm_layout);
                if (bounds.getGsmData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getGsmData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.app_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.app_layout);
                if (bounds.getAppData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getAppData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.temp_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.temp_layout);
                if (bounds.getTemperature(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getTemperature(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.bat_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.bat_layout);
                if (bounds.getBatteryData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getBatteryData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.motion_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.motion_layout);
                if (bounds.getMotionData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getMotionData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.accel_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.accel_layout);
                if (bounds.getAccelData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getAccelData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.signal_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.signal_layout);
                if (bounds.getSignalData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getSignalData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.sos_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.sos_layout);
                if (bounds.getSosData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getSosData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.event_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.event_layout);
                if (bounds.getEventsData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getEventsData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.big_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.big_layout);
                if (bounds.getBigData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getBigData(context)));
                }
                gps_data = (TextView) cl.findViewById(R.id.in_text);
                gps_layout = (LinearLayout) cl.findViewById(R.id.in_layout);
                if (bounds.getInputData(context).equals(""))
                    gps_layout.setVisibility(View.GONE);
                else {
                    gps_layout.setVisibility(View.VISIBLE);
                    gps_data.setText(Html.fromHtml(bounds.getInputData(context)));
                }

                final Dialog info_dialog = new Dialog(context, android.R.style.Theme_Panel);
                info_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                info_dialog.setContentView(cl);
                info_dialog.setCancelable(true);
                info_dialog.setCanceledOnTouchOutside(false);
                info_dialog.show();
            } catch (NullPointerException e) {
                Logger.e("show device info", "", e, false);
            }
        }
    }

    public static void sendCoordsToMap(Context context, String title,
                                       double latitude, double longitude) {
        String uriBegin = "geo:" + 0 + "," + 0;
        String query = latitude + "," + longitude;
        String uriString = uriBegin + "?q=" + query;
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        String titleIntent = context.getString(R.string.select);
        Intent.createChooser(intent, titleIntent);
        Intent openInChooser = Intent.createChooser(intent, titleIntent);
        try {
            context.startActivity(openInChooser);
        } catch (Exception e) {
            CustomTools.ShowToast(context, context.getString(R.string.sharing_no_app));
        }
    }





}
