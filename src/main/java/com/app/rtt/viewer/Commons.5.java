package com.app.rtt.viewer;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Commons {
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
    public static String getValidLinks(Context context, String links){
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_codeinfo");
        nameValuePairs.put("codes", links);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

  static public void showAlertDialog(Activity context, String message) {

    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
    builder.setTitle(context.getString(R.string.block_device_title));
    builder.setMessage(message);

    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });
    androidx.appcompat.app.AlertDialog dialog = builder.create();
    dialog.show();
  }

    public static String getCommandStatus(Context context, String imei) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("login", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("action", "4");
            nameValuePairs.put("imei", imei);
            str = HttpTools.get_https_post_response(context, WebApi.getConfigPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String testPort(Context context, String imei) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login","");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "testport");
        nameValuePairs.put("imei", imei);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

    public static ArrayList<ScheduleItem> getScheduleActionsArray(Context context) {
      ArrayList<ScheduleItem> actions = new ArrayList<>();
      String[] stringArray = context.getResources().getStringArray(R.array.action_name);
      int[] intArray = context.getResources().getIntArray(R.array.action_id);
      for (int i = 0; i < stringArray.length; ++i ) {
          ScheduleItem item = new ScheduleItem(stringArray[i], (int)intArray[i]);
          actions.add(item);
      }
      return actions;
    }

  public static class ScheduleItem {
      private String name;
      private int code;

      public ScheduleItem(String name, int code) {
          this.name = name;
          this.code = code;
      }

      public String getName() {
          return this.name;
      }

      public int getCode() {
          return this.code;
      }
  }

  public static String getScheduleAction(Context context, int code) {
    String[] stringArray = context.getResources().getStringArray(R.array.action_name);
    String action = "";
    switch(code) {
       case 3000:
         action = stringArray[0];
         break;
       case 3001:
         action = stringArray[1];
         break;
       case 3002:
         action = stringArray[2];
         break;
       case 3003:
         action = stringArray[3];
         break;
       case 3004:
         action = stringArray[4];
         break;
       case 3006:
         action = stringArray[5];
         break;
    }
    return action;
  }

  public static String addTrackerLink(Context context, String imei, String tracker_link, String land_link, String date_from,
                                      String time_from, String date_to, String time_to, int netlink, int notrack, int chat, int mode, String link) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd",""));
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      if (mode == 0) {
          nameValuePairs.put("act", "tracker_addcode");
      } else  {
          nameValuePairs.put("act", "tracker_changecode");
          nameValuePairs.put("code", link);
      }
      nameValuePairs.put("imei", imei);
      nameValuePairs.put("comment", tracker_link);
      nameValuePairs.put("pass", land_link);
      nameValuePairs.put("datestart", date_from);
      nameValuePairs.put("datestop", date_to);
      nameValuePairs.put("timestart", time_from);
      nameValuePairs.put("timestop", time_to);
      nameValuePairs.put("networklink", String.valueOf(netlink));
      nameValuePairs.put("chat", String.valueOf(chat));
      nameValuePairs.put("notrack", String.valueOf(notrack));
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  public static String deleteTrackerLink(Context context, String imei, String link) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd",""));
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tracker_deletecode");
      nameValuePairs.put("imei", imei);
      nameValuePairs.put("code", link);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

    public static String getDeviceModel(Context context, String lang) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login","");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "param_get_model");
        setLocaleForServer(lang, nameValuePairs);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

    public static String deleteTracker(Context context, String imei) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login","");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd",""));
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_delete");
        nameValuePairs.put("imei", imei);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

  public static String getTrackerLinks(Context context, String imei) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tracker_getcodes");
      nameValuePairs.put("imei", imei);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  public static String updateTrackerVisibilty(Context context, String imei, int hide) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("idw", imei);
      // the visibility value is sent as the action
      nameValuePairs.put("act", String.valueOf(hide));
      return HttpTools.get_https_post_response(context, WebApi.getHideTrackerPhpPath(context), nameValuePairs);
  }

    public static String addTracker(Context context, String deviceCode, int modelId, String name, int type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = prefs.getString("pref_lgt_login","");
        String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", pass);
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_add");
        nameValuePairs.put("imei", deviceCode);
        nameValuePairs.put("model", String.valueOf(modelId));
        nameValuePairs.put("name", name);
        nameValuePairs.put("testdevice", String.valueOf(type));
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

    static public String getToken(Context context, int token) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "settoken");
      nameValuePairs.put("apptoken", String.valueOf(token));
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  static public String getPaymentMethods(Context context, String lang) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "psystems_get");
      setLocaleForServer(lang, nameValuePairs);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  static public String getAvailableTariff(Context context, String lang) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tarif_get_price");
      setLocaleForServer(lang, nameValuePairs);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  static public String getFullTariff(Context context, String lang) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tarif_get_desc");
      setLocaleForServer(lang, nameValuePairs);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  static public String getTariffAmount(Context context, int tariffId, String lang) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tarif_get_amount");
      nameValuePairs.put("tarif", String.valueOf(tariffId));
      setLocaleForServer(lang, nameValuePairs);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

  static public String setTariff(Context context, int tariffId, String lang) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      String login = prefs.getString("pref_lgt_login","");
      String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
      Map<String, String> nameValuePairs = new HashMap<String, String>();
      nameValuePairs.put("username", login);
      nameValuePairs.put("passmd", pass);
      nameValuePairs.put("v", "1");
      nameValuePairs.put("act", "tarif_set");
      nameValuePairs.put("tarif", String.valueOf(tariffId));
      setLocaleForServer(lang, nameValuePairs);
      return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
  }

    public static String notifyToString(Context context, int notify)
    {
        String str = "";
        switch(notify){
            case 7: //user notify by VK
                str = context.getString(R.string.zone_vk);
                break;
            case 6: //user notify by viber
                str = context.getString(R.string.zone_viber);
                break;
            case 5: //user notify by telegram
                str = context.getString(R.string.zone_telegram);
                break;
            case 4: //user notify by log
                str = context.getString(R.string.zone_log);
                break;
            case 3: //user notify by sms
                str = context.getString(R.string.zone_sms);
                break;
            case 2: //user notify by email
                str = context.getString(R.string.zone_email);
                break;
        }
        return str;
    }

    public static String  getFriendByTrack(Context context, String imei, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_tracker_get");
            nameValuePairs.put("imei", imei);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    // the server uses "ee" instead of "et" as the language code
    private static void setLocaleForServer(String lang, Map<String, String> nameValuePairs) {
        nameValuePairs.put("lang", lang.equals("et") ? "ee" : lang);
    }

    public static String  getFriends(Context context, String lang, int status) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            if(status==0)
                nameValuePairs.put("act", "friend_get");
            else
                nameValuePairs.put("act", "friend_not_confirmed");
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String  confirmFriend(Context context, String user, int confirm, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            if(confirm==0)
                nameValuePairs.put("act", "friend_confirm");
            else
                nameValuePairs.put("act", "friend_not_confirm");
            nameValuePairs.put("user", user);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String  inviteCancelFriend(Context context, String user, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_invite_cancel");
            nameValuePairs.put("user", user);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String  inviteSendFriend(Context context, String user, String desc, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_invite");
            nameValuePairs.put("user", user);
            nameValuePairs.put("text", desc);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String  inviteSendQrFriend(Context context, String user, String accessCode, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_accept_invite_code");
            nameValuePairs.put("user", user);
            nameValuePairs.put("code", accessCode);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }

    public static String  searchFriend(Context context, String user, String lang) {
        String str = null;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String login = prefs.getString("pref_lgt_login","");
            String pass = CustomTools.getMD5String(prefs.getString("pref_lgt_passwd","")) ;
            Map<String, String> nameValuePairs = new HashMap<String, String>();
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", pass);
            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_search");
            nameValuePairs.put("user", user);
            setLocaleForServer(lang, nameValuePairs);
            str = HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
        }
        return str;
    }
}
