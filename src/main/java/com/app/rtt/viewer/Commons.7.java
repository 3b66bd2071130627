package com.app.rtt.viewer;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.customtools.retrofits.Operator;
import com.lib.customtools.retrofits.OperatorTracker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Commons {

    public static String OPERATOR_ACTION_EDIT = "edit";

    public static String getOperatorAnswer(Context context, int code) {
        String answer;
        switch (code) {
            case 1001:
                answer = context.getString(R.string.operator_code_1001);
                break;
            case 1002:
                answer = context.getString(R.string.operator_code_1002);
                break;
            case 1003:
                answer = context.getString(R.string.operator_code_1003);
                break;
            case 1004:
                answer = context.getString(R.string.operator_code_1004);
                break;
            case 1005:
                answer = context.getString(R.string.operator_code_1005);
                break;
            case 1006:
                answer = context.getString(R.string.operator_code_1006);
                break;
            case 1007:
                answer = context.getString(R.string.operator_code_1007);
                break;
            case 1008:
                answer = context.getString(R.string.operator_code_1008);
                break;
            default:
                answer = String.valueOf(code);
                break;
        }
        return answer;
    }

    public static String deleteOperator(Context context, String code) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        String answer;
        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("action", "delete");
        nameValuePairs.put("code", code);
        answer = HttpTools.get_https_post_response(context, WebApi.getOperatorsPhp(context), nameValuePairs);
        return answer;
    }

    public static String saveOperator(Context context, Operator operatorsInfo, String action) {

        String answer;

        List<OperatorTracker> trackersList = operatorsInfo.getList();
        String imeList = "";
        if (trackersList != null && !(trackersList.size() == 0)) {
            for (OperatorTracker operatorTracker : trackersList) {
                if (!imeList.isEmpty()) {
                    imeList += ",";
                }
                imeList += operatorTracker.getImei();
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("action", action);
        if (action.equals(OPERATOR_ACTION_EDIT)) {
            nameValuePairs.put("code", operatorsInfo.getCode());
        }
        nameValuePairs.put("name", operatorsInfo.getName());
        nameValuePairs.put("start", operatorsInfo.getStart());
        nameValuePairs.put("stop", operatorsInfo.getStop());
        nameValuePairs.put("notrack", String.valueOf(operatorsInfo.getNotrack()));
        nameValuePairs.put("chat", String.valueOf(operatorsInfo.getChat()));
        if (operatorsInfo.isResetPassword()) {
            nameValuePairs.put("clearpass", "1");
        }
        nameValuePairs.put("pass", operatorsInfo.getPassword());
        nameValuePairs.put("list", imeList);

        answer = null;
        try {
            answer = HttpTools.get_https_post_response(context, WebApi.getOperatorsPhp(context), nameValuePairs);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return answer;
    }

    public static String checkCountryBalance(Context context, String cc, String vlt, boolean isHosting) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tarif_get_vlt_balance");

        if (!isHosting) {
            nameValuePairs.put("cc", cc);
        }
        nameValuePairs.put("vlt", vlt);

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String updateCountry(Context context, String cc, String vlt, boolean isHosting) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tarif_set_vlt");

        if (!isHosting) {
            nameValuePairs.put("cc", cc);
        }
        nameValuePairs.put("vlt", vlt);

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String changePassword(Context context, String old, String newPass) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "setpass");
        nameValuePairs.put("oldpass", old);
        nameValuePairs.put("newpass1", newPass);
        nameValuePairs.put("newpass2", newPass);

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String auth2Generate(Context context, int mode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "authga");
        nameValuePairs.put("authga", String.valueOf(mode));

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String setChannel(Context context, String channel, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", channel);
        switch (channel){
            case "setphone":
                nameValuePairs.put("newnumber", value);
                break;
            case "checkphone":
                nameValuePairs.put("checkcode", value);
                break;
            case "setemail":
                nameValuePairs.put("newmail", value);
                break;
            case "setvk":
                nameValuePairs.put("newvk", value);
                break;
            case "settelegram":
                nameValuePairs.put("newtelegram", value);
                break;
            case "setviber":
                nameValuePairs.put("newviber", value);
                break;
        }

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String getChannels(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "getchannels");

        String locale = getCurrentLocale(context);
        setLocaleForServer(locale, nameValuePairs);

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    public static String setRetranslator(Context context, String host, String port, String imei, String retrIMEI) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login", "");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd", ""));

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "param_set_retr");

        nameValuePairs.put("imei", imei);
        nameValuePairs.put("retrhost", host);
        nameValuePairs.put("retrport", port);
        nameValuePairs.put("retrimei", retrIMEI);

        if (context.getPackageName().contains("realtimetracker")) {
            nameValuePairs.put("app", "rtt");
        }

        String answer = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        return answer;
    }

    // Picks the storage volume by the marker in the choice text: primary, sdcard or usb disk
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void selectFolder(Activity context, @NonNull String volumeUid, int REQUEST_SDCARD_ACCESS) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = sm.getStorageVolumes();

        if (storageVolumes.size() < 0) {
            Toast.makeText(context, "no volumes found", Toast.LENGTH_LONG).show();
            return;
        }

        int volumeToSelect = -1;
        if ((storageVolumes.size() > 0) && (volumeUid.contains("(primary)"))) {
            volumeToSelect = 0;
        }

        if ((storageVolumes.size() > 1) && (volumeUid.contains("(sdcard)"))) {
            volumeToSelect = 1;
        }

        if ((storageVolumes.size() > 2) && (volumeUid.contains("(usbdisk"))) {
            volumeToSelect = 2;
        }

        Intent intent = storageVolumes.get(volumeToSelect).createOpenDocumentTreeIntent();
        context.startActivityForResult(intent, REQUEST_SDCARD_ACCESS);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void selectFolder(Fragment context, @NonNull String volumeUid, int REQUEST_SDCARD_ACCESS) {
        StorageManager sm = (StorageManager) context.getContext().getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = sm.getStorageVolumes();

        if (storageVolumes.size() < 0) {
            Toast.makeText(context.getContext(), "no volumes found", Toast.LENGTH_LONG).show();
            return;
        }

        int volumeToSelect = -1;
        if ((storageVolumes.size() > 0) && (volumeUid.contains("(primary)"))) {
            volumeToSelect = 0;
        }

        if ((storageVolumes.size() > 1) && (volumeUid.contains("(sdcard)"))) {
            volumeToSelect = 1;
        }

        if ((storageVolumes.size() > 2) && (volumeUid.contains("(usbdisk"))) {
            volumeToSelect = 2;
        }

        Intent intent = storageVolumes.get(volumeToSelect).createOpenDocumentTreeIntent();

        Uri uriPath = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriPath);

        context.startActivityForResult(intent, REQUEST_SDCARD_ACCESS);
    }

    @NonNull
    @SuppressLint("SDCardPath")
    public static String getAppPath(Context context) {
        String path = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File[] appFiles = context.getExternalFilesDirs(null);
            if (appFiles != null && appFiles.length != 0) {
                String appPath = appFiles[0].getAbsolutePath();
                String mountPoint = appPath.substring(0, appPath.indexOf("Android"));
                File documentsFolder = new File(mountPoint + "Documents");
                if (documentsFolder.exists()) {
                    path = documentsFolder.getAbsolutePath() + "/mobiledispatcher";
                } else {
                    path = context.getExternalFilesDir(null).getAbsolutePath();
                }
            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobiledispatcher";
        }
        return path;
    }

    @NonNull
    @SuppressLint("SDCardPath")
    public static String getMapPath(Context context) {
        String path = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File[] appFiles = context.getExternalFilesDirs(null);
            if (appFiles != null && appFiles.length != 0) {
                String appPath = appFiles[0].getAbsolutePath();
                String mountPoint = appPath.substring(0, appPath.indexOf("Android"));
                File documentsFolder = new File(mountPoint + "Documents");
                if (documentsFolder.exists()) {
                    path = documentsFolder.getAbsolutePath() + "/osmdroid";
                } else {
                    path = context.getExternalFilesDir(null).getAbsolutePath() + "/osmdroid";
                }
            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/osmdroid";
        }
        return path;
    }

    public static boolean showAppFolderDialog(Activity context, String preference, String folder, int request, CustomTools.OnFolderSelectListener listener) {
        return CustomTools.setAppFoldersDialog(
                context,
                preference,
                folder,
                R.style.Theme_AppCompat_Dialog,
                R.drawable.dlg_background,
                R.drawable.ic_warning_dialog,
                request,
                listener);
    }

    public static boolean showAppFolderDialog(Activity context, String preference, String folder, ActivityResultLauncher<Intent> request, CustomTools.OnFolderSelectListener listener) {
        return CustomTools.setAppFoldersDialog(
                context,
                preference,
                folder,
                R.style.Theme_AppCompat_Dialog,
                R.drawable.dlg_background,
                R.drawable.ic_warning_dialog,
                request,
                listener);
    }

    public static CharSequence dateToString(Calendar cal) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy", cal.getTimeInMillis());
    }

    public static CharSequence dateToString(long millisec) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy", millisec);
    }

    public static CharSequence dateTimeToString(long millisec) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy HH:mm:ss", millisec);
    }

    public static long dateToLong(String date) {
        long result = -1;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            result = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long dateTimeToLong(String date, String time) {
        long result = -1;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.parse(date + " " + time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long dateTimeToLong(String date) {
        long result = -1;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDurationBreakdown(Context context, long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long millis1 = millis - TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(millis1);
        long millis2 = millis1 - TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis2);
        long millis3 = millis2 - TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis3);

        StringBuilder sb = new StringBuilder(64);
        if (days != 0) {
            sb.append(days);
            sb.append(" " + context.getString(R.string.days) + " ");
        }
        if (hours != 0) {
            sb.append(hours);
            sb.append(" " + context.getString(R.string.hours) + " ");
        }
        if (minutes != 0) {
            sb.append(minutes);
            sb.append(" " + context.getString(R.string.minutes) + " ");
        }
        sb.append(seconds);
        sb.append(" " + context.getString(R.string.device_app_sec));

        return (sb.toString());
    }

    public static void setCalendar(Activity context, int type, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setDate(Calendar.getInstance())
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    public static void setCalendar(Activity context, int type, Calendar date, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setDate(date)
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    public static void setCalendar(Activity context, int type, List<Calendar> dates, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setSelectedDays(dates)
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    public static List<DeviceInfo> searchDevices(List<DeviceInfo> devicesInfo, Set<String> filter) {
        List<DeviceInfo> out = new ArrayList<>();
        if ((filter == null) || (filter.size() == 0)) return out;
        if ((devicesInfo == null) || (devicesInfo.size() == 0)) return out;

        for (DeviceInfo deviceInfo : devicesInfo) {
            if (filter.contains(deviceInfo.GetHideCode())) {
                out.add(deviceInfo);
            }
        }
        return out;
    }

    public static void showKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void clearCurrentFocus(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null && view.isFocused()) {
            hideKeyboard(context);
            view.clearFocus();
        }
    }

    // Counts the user's own trackers that are not in a group
    public static int getMyTrackersCount(Context context, List<DeviceInfo> deviceInfo) {
        int count = 0;
        if (deviceInfo != null) {
            for (DeviceInfo info : deviceInfo) {
                if (info.GetUsername().equals(context.getString(R.string.mydevice)) && info.getGroupId() == 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
