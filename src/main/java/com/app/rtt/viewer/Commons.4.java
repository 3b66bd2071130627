package com.app.rtt.viewer;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.app.rtt.deivcefragments.NotifyViewModel;
import com.app.rtt.deivcefragments.OdometrViewModel;
import com.app.rtt.deivcefragments.ParamsViewModel;
import com.app.rtt.deivcefragments.TarrViewModel;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

// Static helpers that read device data from shared preferences and send tracker
// parameter, alert, table, odometer and configuration requests over HTTP.
public class Commons {

    public static JSONObject GetDeviceData(Context context, int type, String id){
        JSONObject result = null;

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (type == 0)
        {
            JSONObject arr = null;
            try {
                arr = new JSONObject(sPrefs.getString("pref_device_position", ""));
            } catch (JSONException e) {
                Logger.e("Get device data", "", e, false);
            }
            if (arr!=null)
                try {
                    result = arr.getJSONArray("Data").getJSONObject(0);
                } catch (JSONException e) {
                    Logger.e("Get device data", "", e, false);
                }
        }
        else if (type == 1)
        {
            JSONArray arr = null;
            try {
                arr = new JSONArray(sPrefs.getString("multiple_device_position", ""));
                result = GetDeviceObject(arr, id);
            } catch (JSONException e) {
                Logger.e("Get device data", "", e, false);
            }
        }

        return result;
    }

    public static JSONObject GetDeviceObject(JSONArray jsa, String id)
    {
        JSONObject retObject;

        try {
            for (int i=0;i<jsa.length();i++)
            {
                retObject = jsa.getJSONObject(i);
                String str = retObject.getString("code");
                if(str.equals(id))
                    return retObject;
            }
        } catch (JSONException e) {
            Logger.e("Get device object", "", e, false);
        }
        return null;
    }

    public static void DeleteOverlay(Class cls, MapView mMapView)
    {
        List<Overlay> overlayList = mMapView.getOverlays();
        int size = overlayList.size();
        int i = 0;
        while (i < size)
        {
            try {
                final Overlay overlay = overlayList.get(i);
                if (overlay.getClass().equals(cls) )
                {
                    // The next overlay moves into index i, so i stays
                    overlayList.remove(i);
                    size = overlayList.size();
                    mMapView.invalidate();
                    continue;
                }
                i++;
            } catch (ClassCastException e) {
                Logger.e("Delete overlay", "", e, false);
            }
        }
    }

    private static String UpdateDevicesList(Context context)
    {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = sPrefs.getString("pref_lgt_login", "");
        String password = sPrefs.getString("pref_lgt_passwd", "");
        String passwordMd5 = CustomTools.getMD5String(password);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("username", login);
        param_list.put("passmd", passwordMd5);
        param_list.put("v", "3");
        param_list.put("app", "mda");
        String response = HttpTools.get_https_post_response(context, WebApi.getViewDevicePhpPath(context), param_list);
        String device_list;
        // Without credentials and selected devices a demo tracker is returned
        if (login.equals("") &&
                password.equals("") &&
                sPrefs.getString("checked_items", "").equals(""))
            device_list = "{\"result\":\"ok\",\"cdev\":\"1\",\"Data\": [{\"username\"=\"robot\",\"code\"=\"86456123453142658763587\",\"device\"=\"GPS Robot\",\"devname\"=\"Demo tracker\",\"icon\"=\"2\"}]}";
        else
            device_list = response;

        return device_list;
    }

    public static String getTparamError(Context context, int errorCode){
        switch (errorCode){
            case 1001: return context.getString(R.string.tracker_error_1001);
            case 1002: return context.getString(R.string.tracker_error_1002);
            case 1003: return context.getString(R.string.tracker_error_1003);
            case 1004: return context.getString(R.string.tracker_error_1004);
            case 1005: return context.getString(R.string.tracker_error_1005);
            case 1006: return context.getString(R.string.tracker_error_1006);
            case 1007: return context.getString(R.string.tracker_error_1007);
            case 1008: return context.getString(R.string.tracker_error_1008);
            case 1009: return context.getString(R.string.tracker_error_1009);
            case 1010: return context.getString(R.string.tracker_error_1010);
            case 1011: return context.getString(R.string.tracker_error_1011);
            case 1012: return context.getString(R.string.tracker_error_1012);
            case 1016: return context.getString(R.string.tracker_error_1016);
            case 1017: return context.getString(R.string.tracker_error_1017);
            case 1018: return context.getString(R.string.tracker_error_1018);
            case 1019: return context.getString(R.string.tracker_error_1019);
            case 1033: return context.getString(R.string.tracker_error_1033);
            case 1034: return context.getString(R.string.tracker_error_1034);
            case 1035: return context.getString(R.string.tracker_error_1035);
            case 1036: return context.getString(R.string.tracker_error_1036);
        }
        return context.getString(R.string.device_load_timeout_error);
    }

    public static String updateGroupDevices(Context context, int gid, String gName, String imeis){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<String, String>();
        param_list.put("username", lgt);
        param_list.put("passmd", pmd);
        param_list.put("v", "1");
        param_list.put("act", "group_edit");
        param_list.put("group_id", String.valueOf(gid));
        param_list.put("group_name", gName);
        param_list.put("group_imei", imeis);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), param_list);
    }

    public static String loadTrackerParams(Context context, String id){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<String, String>();
        param_list.put("username", lgt);
        param_list.put("passmd", pmd);
        param_list.put("v", "1");
        param_list.put("act", "tracker_getparam");
        param_list.put("imei", id);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), param_list);
    }

    public static String sendTrackerParams(Context context, String id, ArrayList<ParamsViewModel.SelfParameter> self){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_setparam");
        params.put("imei", id);
        String strJson = "";
        JSONObject jsonObject = new JSONObject();
        for (ParamsViewModel.SelfParameter s : self){
            try {
                JSONObject eachSelf = new JSONObject();
                if (s.getName().length() != 0)
                    eachSelf.put("name", s.getName());
                if (s.getUnit().length() != 0)
                    eachSelf.put("unit", s.getUnit());
                eachSelf.put("avg", s.isAvg());
                if (s.getAvgwin().length() != 0)
                    eachSelf.put("avgwin", s.getAvgwin());
                eachSelf.put("calibration", s.isCalibration());
                if (s.getDenominator().length() != 0)
                    eachSelf.put("denominator", s.getDenominator());

                jsonObject.put(s.getId(), eachSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (self.size() != 0)
            strJson = jsonObject.toString();
        params.put("param", strJson);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String loadTrackerNotify(Context context, String id){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<String, String>();
        param_list.put("username", lgt);
        param_list.put("passmd", pmd);
        param_list.put("v", "1");
        param_list.put("act", "tracker_getalert");
        param_list.put("imei", id);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), param_list);
    }

    public static String sendTrackerNotify(Context context, String id, ArrayList<NotifyViewModel.Notify> notifies){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_setalert");
        params.put("imei", id);
        String jsonStr = "";
        JSONArray jsonArray = new JSONArray();
        for (NotifyViewModel.Notify s : notifies){
            try {
                JSONObject eachSelf = new JSONObject();
                eachSelf.put("param", s.getId());
                eachSelf.put("pmin", s.getMin());
                eachSelf.put("pmax", s.getMax());
                eachSelf.put("pminen", s.isUseMin() ? 1 : 0);
                eachSelf.put("pmaxen", s.isUseMax() ? 1 : 0);
                eachSelf.put("pminmaxen", s.isInterval() ? 1 : 0);
                eachSelf.put("flapping", s.getFlapping());
                eachSelf.put("perc", s.getPercent());
                eachSelf.put("typenotify", s.getNotifyType());

                jsonArray.put(eachSelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (notifies.size() != 0)
            jsonStr = jsonArray.toString();
        params.put("param", jsonStr);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String loadTrackerTarTable(Context context, String id){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<String, String>();
        param_list.put("username", lgt);
        param_list.put("passmd", pmd);
        param_list.put("v", "1");
        param_list.put("act", "tracker_gettar");
        param_list.put("imei", id);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), param_list);
    }

    public static String sendTrackerTarTable(Context context, String id, ArrayList<TarrViewModel.Table> tables){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_settar");
        params.put("imei", id);
        String jsonStr = "";
        JSONArray jsonArray = new JSONArray();
        for (TarrViewModel.Table t : tables){
            try {
                JSONObject eachTar = new JSONObject();
                JSONObject rows = new JSONObject();
                for (TarrViewModel.Row r : t.getRows())
                    rows.put(r.getRealValue(), r.getViewValue());
                eachTar.put(t.getId(), t.getName());
                eachTar.put("tartab", rows);

                jsonArray.put(eachTar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tables.size() != 0)
            jsonStr = jsonArray.toString();
        params.put("param", jsonStr);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String loadTrackerOdometers(Context context, String id){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<String, String>();
        param_list.put("username", lgt);
        param_list.put("passmd", pmd);
        param_list.put("v", "1");
        param_list.put("act", "tracker_getodometr");
        param_list.put("imei", id);

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), param_list);
    }

    public static String sendOdometerValue(Context context, String id, int odN, Float val){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_setodometr");
        params.put("imei", id);
        params.put("numOdometr", String.valueOf(odN));
        params.put("valOdometr", String.valueOf(val));

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String deleteOdometerEvent(Context context, String id, int eventId){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_deleteodometr");
        params.put("imei", id);
        params.put("ido", String.valueOf(eventId));

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String sendOdometerEvent(Context context, String id, OdometrViewModel.EventOdm eventOdm){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> params = new HashMap<>();
        params.put("username", lgt);
        params.put("passmd", pmd);
        params.put("v", "1");
        params.put("act", "tracker_set1odometr");
        params.put("imei", id);
        params.put("ido", String.valueOf(eventOdm.getId()));
        params.put("ODMval", String.valueOf(eventOdm.getEventValue()));
        params.put("ODMdsc", String.valueOf(eventOdm.getDescrition()));
        params.put("ODMtpe", String.valueOf(eventOdm.getEventType()));
        params.put("ODMtpn", String.valueOf(eventOdm.getLogType()));
        params.put("ODMd", eventOdm.getDate());
        params.put("ODMrepeatCh", String.valueOf(eventOdm.isRepeat() ? 1 : 0));
        if (eventOdm.isRepeat())
            params.put("ODMrepeatInp", String.valueOf(eventOdm.getRepeatValue()));
        params.put("ODMnewOdm", String.valueOf(eventOdm.getOdometerId()));


        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), params);
    }

    public static String sendCommand(Context context, String imei, int command){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("login", lgt);
        param_list.put("passmd", pmd);
        param_list.put("action", "7");
        param_list.put("imei", imei);
        param_list.put("command", String.valueOf(command));

        return HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), param_list);
    }

    public static String sendConfigToDevice(Context context, String imei){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("login", lgt);
        param_list.put("passmd", pmd);
        param_list.put("action", "61");
        param_list.put("imei", imei);

        return HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), param_list);
    }

    public static String getConfigFromDevice(Context context, String imei){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("login", lgt);
        param_list.put("passmd", pmd);
        param_list.put("action", "62");
        param_list.put("imei", imei);

        return HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), param_list);
    }

    public static String getRttConfig(Context context, String imei){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("login", lgt);
        param_list.put("passmd", pmd);
        param_list.put("imei", imei);
        param_list.put("app", "rtt");
        param_list.put("action", "11");

        return HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), param_list);
    }

    public static String setRttConfig(Context context, String imei, String data){
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        String lgt = spref.getString("pref_lgt_login", "");
        String pas = spref.getString("pref_lgt_passwd", "");
        String pmd = CustomTools.getMD5String(pas);
        Map<String, String> param_list = new HashMap<>();
        param_list.put("login", lgt);
        param_list.put("passmd", pmd);
        param_list.put("imei", imei);
        param_list.put("action", "22");
        param_list.put("Jkey", data);

        return HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), param_list);
    }
}
