/*
 * Shared static helpers for a tracker viewer. They pick the UI language and save it in the
 * pref_language preference, turn the server's device-list JSON into DeviceInfo rows while keeping
 * the checked_items selection in step, build the point-detail dialogs, and wrap dozens of server
 * calls. Most request helpers read pref_lgt_login and pref_lgt_passwd from default shared
 * preferences, send the MD5 of the password as passmd, call HttpTools synchronously and return the
 * raw response text for the caller to parse, so they belong off the main thread.
 * TaskUpdateDevicesList runs two of these calls in the background: it validates stored external
 * links and downloads the device list, then on the UI thread rewrites ext_links and hands the list
 * text to its delegate. The other helpers cover view animations, keyboard and focus handling,
 * storage paths, date formatting and parsing, and the ContextUtils wrapper that applies the saved
 * language to a new context.
 */
package com.app.rtt.viewer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.Activity_LoginForm;
import com.lib.logger.Logger;
import java.util.Locale;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.views.MapView;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lib.customtools.CustomTools;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.cardview.widget.CardView;
import com.app.rtt.deivcefragments.NotifyViewModel;
import com.app.rtt.deivcefragments.OdometrViewModel;
import com.app.rtt.deivcefragments.ParamsViewModel;
import com.app.rtt.deivcefragments.TarrViewModel;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.osmdroid.views.overlay.Overlay;
import java.util.Random;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.lib.customtools.retrofits.Operator;
import com.lib.customtools.retrofits.OperatorTracker;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.LocaleList;
import com.app.rtt.deivcefragments.TrackerLinkFragment;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Commons {

    /**
     * confirmFriend sends friend_confirm when its confirm argument is 0 and friend_not_confirm for
     * any other value, so these two values choose between accepting and rejecting an invitation.
     */
    public static final int INVITE_CONFIRM = 0;
    public static final int INVITE_NOT_CONFIRM = 1;
    /**
     * getFriends asks for friend_get when status is 0 and for friend_not_confirmed for any other
     * status, so both nonzero values below request the same unconfirmed list from the server.
     */
    public static final int FRIEND_CONFIRMED = 0;
    public static final int FRIEND_NOT_CONFIRMED_GET = 1;
    public static final int FRIEND_NOT_CONFIRMED_SEND = 2;
    public static final int AUTH2_ACTION_GET = 1;
    public static final int AUTH2_ACTION_EMPTY = -1;
    public static final int AUTH2_ACTION_OFF = 2;
    public static final int AUTH2_ACTION_ON = 3;
    public static final int AUTH2_ACTION_ONE_PASS = 4;
    public static final int AUTH2_ACTION_STATUS = 5;

    /**
     * saveOperator forwards its action string unchanged as the action parameter of the operators
     * endpoint. It adds the operator code only when the action equals the edit value.
     */
    public static String OPERATOR_ACTION_ADD = "add";
    public static String OPERATOR_ACTION_EDIT = "edit";

    /**
     * Applies the language number saved in pref_language and returns the number now in effect. A
     * missing key, a value of zero or below, or text that is not an integer all go to
     * setDefaultLocale, which derives the language from the system, stores it and returns its
     * number. Example: a saved "3" calls setLocale with 3, switching to Spanish, and returns 3. A
     * saved "abc" lands in the catch and returns whatever setDefaultLocale picked.
     */
    public static int initLocale(Activity context){
        int language = 0;
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
            // Set saved value
            Logger.v("InitLocale", "Set saved value", false);
            try{
                // The fallback passed to getString is the first entry of language_int_values. This
                // read runs only after contains returned true, so in practice the stored text is
                // what gets parsed.
                language = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]));
                if (language > 0){
                    Logger.v("InitLocale", "Saved value = " + language, false);
                    setLocale(context, language);
                }else{
                    Logger.v("InitLocale", "Set default locale", false);
                    language = setDefaultLocale(context);
                }
            }catch (NumberFormatException e){
                Logger.v("InitLocale", "Set default locale", false);
                language = setDefaultLocale(context);
            }

        }else{
            // Set default locale
            Logger.v("InitLocale", "Set default locale", false);
            language = setDefaultLocale(context);
        }

        return language;
    }

    /**
     * Same decision as the Activity overload, without logging. The chosen locale goes into this
     * context's own resources rather than an activity's base context, so callers that hold only an
     * application or service context can use it.
     */
    public static int initLocale(Context context){
        int language = 0;
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
            // Set saved value
            try{
                language = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]));
                if (language > 0){
                    setLocale(context, language);
                }else{
                    language = setDefaultLocale(context);
                }
            }catch (NumberFormatException e){
                language = setDefaultLocale(context);
            }

        }else{
            // Set default locale
            language = setDefaultLocale(context);
        }

        return language;
    }

    /**
     * Set saved locale
     * @param context
     * @param language
     */
    public static void setLocale(Activity context, int language){

        // Numbers 1 to 4 map to en, ru, es and et. Any other number keeps the initial "en", so an
        // out-of-range value such as 7 still shows English instead of failing.
        String strLanguage = "en";
        switch (language){
            case 1:
                strLanguage = "en";
                break;
            case 2:
                strLanguage = "ru";
                break;
            case 3:
                strLanguage = "es";
                break;
            case 4:
                strLanguage = "et";
                break;
        }

        // Switches both the process-wide default locale and the base context's resources. The new
        // Configuration carries only the locale, and updateConfiguration affects resource lookups
        // made afterwards. Text already placed in inflated views stays as it was until those views
        // are rebuilt.
        Locale locale = new Locale(strLanguage);
        Locale.setDefault(locale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Context counterpart of the method above: the same number-to-code mapping, with the
     * configuration update going straight to context.getResources().
     */
    public static void setLocale(Context context, int language){

        String strLanguage = "en";
        switch (language){
            case 1:
                strLanguage = "en";
                break;
            case 2:
                strLanguage = "ru";
                break;
            case 3:
                strLanguage = "es";
                break;
            case 4:
                strLanguage = "et";
                break;
        }

        Locale locale = new Locale(strLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Set default locale
     * @param context
     * @return
     */
    public static int setDefaultLocale(Activity context){

        // Reads the language of the first system locale through Resources.getSystem(), not the
        // app's current configuration, so a locale set earlier by setLocale does not change the
        // choice.
        int language = 0;
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String strLanguage = "";
        String defLanguage = "";
        // getLocales() exists from API 24; earlier releases expose a single locale field, which is
        // read instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            defLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        }

        // Belarusian and Ukrainian system languages are also served in Russian. Every language
        // other than ru, be, uk, es and et becomes English. Example: a system locale of uk_UA
        // gives strLanguage "ru" and returns entry 1 of language_int_values parsed as a number.
        if (defLanguage.equals("ru") || defLanguage.equals("be") || defLanguage.equals("uk")) {
            // Russian language
            strLanguage = "ru";
            Logger.v("SetDefaultLocale", "Value rus", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);

        } else if(defLanguage.equals("es")){
            // Spain language
            strLanguage = "es";
            Logger.v("SetDefaultLocale", "Value spain", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[2]);

        } else if(defLanguage.equals("et")){
            // Estonian language
            strLanguage = "et";
            Logger.v("SetDefaultLocale", "Value estonian", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[3]);

        } else {
            strLanguage = "en";
            Logger.v("SetDefaultLocale", "Value en", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);

        }

        // The preference receives the same array entry whose parsed value is returned, so a later
        // initLocale reads back exactly this number and takes the setLocale path. commit writes
        // synchronously, so the value is on disk before the configuration below changes.
        if (strLanguage.equals("en")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
        } else if (strLanguage.equals("ru")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
        } else if (strLanguage.equals("es")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[2]).commit();
        } else if (strLanguage.equals("et")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[3]).commit();
        }

        // Applied after the preference write so the stored value and the active locale agree. This
        // variant updates the activity's base context resources.
        Locale locale = new Locale(strLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
        return language;

    }

    /**
     * Context counterpart of the method above: the same choice and preference write, with the
     * locale applied to the given context's resources.
     */
    public static int setDefaultLocale(Context context){

        int language = 0;
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String strLanguage = "";
        String defLanguage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            defLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        }

        if (defLanguage.equals("ru") || defLanguage.equals("be") || defLanguage.equals("uk")) {
            // Russian language
            strLanguage = "ru";
            Logger.v("SetDefaultLocale", "Value rus", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);

        } else if(defLanguage.equals("es")){
            // Spain language
            strLanguage = "es";
            Logger.v("SetDefaultLocale", "Value spain", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[2]);

        } else if(defLanguage.equals("et")){
            // Estonian language
            strLanguage = "et";
            Logger.v("SetDefaultLocale", "Value estonian", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[3]);

        } else {
            strLanguage = "en";
            Logger.v("SetDefaultLocale", "Value en", false);
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);

        }

        if (strLanguage.equals("en")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
        } else if (strLanguage.equals("ru")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
        } else if (strLanguage.equals("es")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[2]).commit();
        } else if (strLanguage.equals("et")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[3]).commit();
        }

        Locale locale = new Locale(strLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return language;


    }

    /**
     * Get default locale
     * @param context
     * @return
     */
    public static int getDefaultLocale(Context context){
        // Runs the same system-language mapping and stores the same preference entry as
        // setDefaultLocale. It leaves Locale.getDefault and every resource configuration
        // untouched, so a caller can reset the saved choice to the system language without
        // switching the running UI.
        int language = 0;
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String strLanguage = "";
        String defLanguage = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            defLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        }

        if (defLanguage.equals("ru") || defLanguage.equals("be") || defLanguage.equals("uk")) {
            // Russian language
            strLanguage = "ru";
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);

        } else if(defLanguage.equals("es")){
            // Spain language
            strLanguage = "es";
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[2]);

        } else if(defLanguage.equals("et")){
            // Estonian language
            strLanguage = "et";
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[3]);

        } else {
            strLanguage = "en";
            language = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);

        }

        if (strLanguage.equals("en")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
        } else if (strLanguage.equals("ru")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
        } else if (strLanguage.equals("es")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[2]).commit();
        } else if (strLanguage.equals("et")){
            appPreferences.edit().putString("pref_language",context.getResources().getStringArray(R.array.language_int_values)[3]).commit();
        }

        return language;
    }

    /**
     * Returns the two-letter code for the saved language number, as used by the server request
     * helpers. A missing key reads as "1" and unparsable text keeps the initial 1, both giving
     * "en". A number outside 1..4, such as 0, yields an empty string.
     */
    public static String getCurrentLocale(Context context){
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int language = 1;
        try{
            language = Integer.valueOf(appPreferences.getString("pref_language", "1"));
        }catch (NumberFormatException e){

        }

        String strLanguage = "";
        switch (language){
            case 1:
                strLanguage = "en";
                break;
            case 2:
                strLanguage = "ru";
                break;
            case 3:
                strLanguage = "es";
                break;
            case 4:
                strLanguage = "et";
                break;
        }

        return strLanguage;
    }

    /**
     * Switches the map to Bing aerial imagery with labels. The culture string is the three-letter
     * ISO 639-2 language of the default locale written twice around a hyphen, for example
     * "rus-rus" when the default is Russian. A NullPointerException from the key lookup or the
     * source change is printed and leaves the previous tile source in place; any other exception
     * is logged.
     */
    public static void SetBingTile(Context context, MapView map){
        try {
            String locale = Locale.getDefault().getISO3Language();
            locale += "-" + Locale.getDefault().getISO3Language();
            if (context == null || map == null)
                return;

            if (locale == null || locale.isEmpty())
                locale = "en";

            BingMapTileSource bingTileSource = new BingMapTileSource(locale);
            try {
                // The key is loaded through the context first. The style and setTileSource run
                // only if that step does not throw.
                BingMapTileSource.retrieveBingKey(context);
                bingTileSource.setStyle(BingMapTileSource.IMAGERYSET_AERIALWITHLABELS);
                map.setTileSource(bingTileSource);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            Logger.e("set bing tile", "", e, false);
        }
    }

    /**
     * Builds the intent that opens the login activity, passing its display and registration
     * options as extras. Only the version name can vary between runs; every other extra is a fixed
     * value or a string resource.
     */
    public static Intent get_login_form_params(Context context){

        Intent intent = new Intent(context, Activity_LoginForm.class);
        String application_version;

        // A NameNotFoundException for the app's own package falls back to the literal "na", so the
        // intent is still built.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            application_version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            application_version = "na";
        }

        // Основные параметры, касающиеся формы регистрации устройства
        intent.putExtra("app_version", application_version); // Версия приложения
        intent.putExtra("app_prefix", "md_"); // префикс идентификатора устройства
        intent.putExtra("device_reg", false); // Включить возможность регистрации нового устройства
        intent.putExtra("reg_hosting", true); //  Включить автоматическую регистрацию на хостинге
        intent.putExtra("login_caption", context.getString(R.string.login_form_caption_host)); // Заголовок формы
        intent.putExtra("reg_logo_caption", context.getString(R.string.logo_caption)); // Наименование организации в разделе about
        intent.putExtra("app_theme", 1);

        return intent;
    }

    /**
     * Extracts the short code from a tracker link. Example: ".../dv_ab12.html" takes the last path
     * segment "dv_ab12.html", keeps the text before the first dot, "dv_ab12", and returns the
     * piece between the first underscore and any second one, "ab12". A last segment without an
     * underscore throws inside the try and returns "". Text lacking either "dv_" or ".html" is
     * returned unchanged, so codes that are already short pass through.
     */
    public static String getLinkCode(String link){
        String t = link;
        // The if has no braces, so it guards only the try statement. When the check fails, control
        // falls through to the final return.
        if (t.contains("dv_") && t.contains(".html"))
        try{
            String[] tt = t.split("/");
            String code = tt[tt.length - 1];
            tt = code.split("\\.");
            code = tt[0];
            tt = code.split("_");
            code = tt[1];
            return code;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return t;
    }


    /**
     * Converts the device-list JSON into DeviceInfo rows in server order and keeps the stored
     * selection in step with the server's visibility flags. Null or empty input, or a result other
     * than "ok", returns an empty list without touching preferences. Missing result, Data,
     * username, devname, device or code keys throw JSONException to the caller; the other keys are
     * optional. When pref is false the cdev count is also saved as select_limit, and a non-numeric
     * cdev throws NumberFormatException out of the method after the list is built.
     */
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


        // The result check ignores case, so "OK" is accepted as well as "ok".
        if (result != null && result.getString("result").equalsIgnoreCase("ok")) {

            // Only the text before the first '*' of the stored login is compared with usernames,
            // so a stored login such as "owner*2" matches rows owned by "owner".
            String login = devList.getString("pref_lgt_login", "");
            if (login.contains("*"))
                login = login.split("\\*")[0];
            // checked_items holds hide codes separated by ';'. An empty preference still splits
            // into one empty entry, which can only match a device whose code is empty.
            String items = devList.getString("checked_items", "");
            String[] device = items.split(";");
            ArrayList<String> selected_position = new ArrayList<String>();
            for (int i = 0; i < device.length; i++) {
                selected_position.add(device[i]);
            }

            // Each element of Data becomes exactly one row, added in array order.
            JSONArray entities = result.getJSONArray("Data");
            for (int i = 0; i < entities.length(); i++) {
                DeviceInfo device_info = new DeviceInfo();

                JSONObject data = entities.getJSONObject(i);


                String user_name = data.getString("username");
                // Rows owned by the signed-in account get the localized my-device label in place
                // of the login, compared without regard to case. getMyTrackersCount and
                // ShowUpdateDeviceInfo later test for that label rather than for the login.
                if (user_name.equalsIgnoreCase(login)) {
                    user_name = context.getString(R.string.mydevice);
                }
                device_info.SetUsername(user_name);

                String device_name = data.getString("devname");
                if (device_name.equals(""))
                    device_name = context.getString(R.string.signalling_without_name);
                device_info.SetDeviceName(device_name);
                device_info.SetModel(data.getString("device"));

                // A JSON null gid and unparsable text both set group 0. An empty string skips the
                // setter and leaves the int field at its default, which is also 0.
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

                // JSON null or unparsable text falls back to MarkerFactory.ICON_CIRCLE. An empty
                // string skips the setter and leaves the icon field at 0.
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


                // gname, imei and dt share one rule: JSON null becomes an empty string, so later
                // string comparisons on these fields need no null checks.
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



                // code is required. It is the key for the selection list below, for
                // FindDeviceObject and GetDeviceObject lookups and for searchDevices filters.
                String hide_code = data.getString("code");

                device_info.SetHideCode(hide_code);

                // A missing or empty enable leaves mEnable at its default true, and non-numeric
                // text also sets true. Only a parsed value other than 1 disables the device.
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
                // Read after enable, so when both keys are present hide decides visibility,
                // including for the code handled specially above. Only 1 means visible and any
                // other number hides the row; unparsable text keeps it visible.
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

                // Reconciles the saved selection with visibility. A selected device that is
                // visible stays checked. A selected device that is now hidden is unchecked and
                // removed from checked_items, and pref_current_multiple_device moves to the first
                // remaining code. Example: "a;b;c" with b hidden becomes "a;c" and the current
                // device becomes "a"; if b was the only entry, both preferences become empty.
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
                            // Each write opens its own editor and commits synchronously, so both
                            // keys are saved before the next row is parsed.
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

                // The kspeed, kdist, ktime, viewtime, sorttrack and testdev blocks follow one
                // pattern. Null or empty text keeps the DeviceInfo default, and unparsable text
                // sets a fixed fallback: kSpeed 1, kDist 0, kTime 0, viewTime 1, sortTrack 1,
                // testDevice 0. Each fallback equals that field's default, so bad values behave
                // like absent ones.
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

                // A comma list carries the device number first and friend numbers after it.
                // Example: "123,456,,456,789" gives phone "+123" and friends {"456", "789"}. Empty
                // pieces are skipped, the repeated number collapses in the set, and friend numbers
                // get no '+' prefix.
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
                        // A single number gets '+' prepended unless it already contains a '+'
                        // anywhere. An empty value leaves phone at its empty default.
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

                // Retranslator host, port and IMEI are stored only when non-empty.
                // DeviceInfo.isRetransEnable reports true only when all three end up set.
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

            // The editor obtained at the start writes nothing unless this branch runs, so with
            // pref true the stored select_limit keeps its previous value.
            if (!pref) {
                editor.putInt("select_limit", Integer
                        .valueOf(result.getString("cdev")));
                editor.commit();
            }



        }
        return device_info_list;
    }

    /**
     * Returns {username, device, devname} of the first Data entry whose code equals hide_code. It
     * returns three empty strings when the JSON is empty, not "ok", or has no match. The middle
     * slot holds the device key even though its local is named group; ShowDeviceInfo uses it as
     * the name fallback when devname is empty. An entry missing code throws JSONException to the
     * caller.
     */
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

    /**
     * Returns 1 when the stored pid equals CustomTools.getMD5String of the params string, built
     * from the point's id and unixtime followed by "1"; otherwise it returns 0. CheckDeviceStatus
     * performs the same kind of check on raw JSON fields.
     */
    public static int checkDeviceStatus(DeviceModel bounds) {
        int result = 0;
        String params = bounds.getId() + bounds.getUnixtime() + "1";
        String pid = CustomTools.getMD5String(params);
        if (bounds.getPid().equals(pid)) result = 1;
        return result;
    }

    /**
     * JSON form of checkDeviceStatus. id, unixtime and pid are read as strings, so get_param +
     * unixtime + 1 appends the digit 1. Example: id "7" and unixtime "1700" hash the text
     * "717001", and a pid equal to that hash gives 1. A missing key is logged and leaves the later
     * fields empty, so the hash is compared with an empty pid and 0 is returned. Null data returns
     * 0.
     */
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

    /**
     * Shows a read-only panel for one point. The title comes from the device-list JSON via
     * FindDeviceObject (devname, else device model), while every value comes from bounds. data is
     * only checked for null, and null data shows nothing. A NullPointerException while filling the
     * layout is logged and no dialog appears.
     */
    public static void ShowDeviceInfo(Context context, String devices, JSONObject data, String hide_code, DeviceModel bounds) {
        String name = "";
        String lgt = "";
        try {

            // A JSONException from the search is logged and leaves name empty, so the title view
            // then shows an empty string.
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
                // Rounds to four decimals away from zero: 55.12341 becomes 55.1235 and -37.12341
                // becomes -37.1235. new BigDecimal(double) takes the exact binary value, so an
                // input like 0.1, which is stored slightly above 0.1, shows as 0.1001.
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

                // act is compared through its string form. Only a value that prints as "1" shows
                // the turned-on text; any other value shows turned off.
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

                // Each optional block is hidden when its getter returns an empty string. Otherwise
                // it shows the getter's text parsed as HTML. The same pair of lookups repeats for
                // every sensor block down to the inputs.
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

                // Theme_Panel with a transparent background shows only the inflated layout. The
                // back key closes it, but touches outside do not.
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

    /**
     * Opens the point in a map app the user chooses. The geo URI is centered on 0,0 with the
     * position in q; for example, 55.75 and 37.61 give "geo:0,0?q=55.75,37.61". When starting the
     * chooser throws, the exception is caught and a toast reports that no app can take it.
     */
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

  /**
   * Shows or refreshes the detailed card for one tracker point and wires its delete buttons. With
   * main_dlg on screen, every value is written into that dialog's existing views, so an open card
   * updates in place. With main_dlg present but hidden, it receives the new layout and is shown;
   * with no main_dlg, a new full-screen transparent dialog is created. Returns the dialog in use,
   * or null when a warning alert was shown instead.
   */
  public static Dialog ShowUpdateDeviceInfo(Context context, Dialog main_dlg, DeviceInfo device, String devicename, DeviceModel model, int tracker_image, boolean need_hide_buttons)
  {
    Dialog dialog = null;
    // A disabled tracker gets only the blocked-device warning and no card. That alert cannot be
    // cancelled, and its single button only closes it.
    if (!model.isEnabled())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
      builder.setTitle(context.getString(R.string.block_device_title))
              .setMessage(context.getString(R.string.block_device_text))
              .setIcon(R.drawable.ic_warning_dialog)
              .setCancelable(false)
              .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int id)
                {
                  dialog.cancel();
                }
              });
      AlertDialog alert = builder.create();
      alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
      alert.show();
      return null;
    }
    // gpslbs "s" together with coordinates of exactly 1.1 and 1.1 gets the alert built from
    // block_device_nodata instead of a card. The comparison uses exact double equality.
    if (model.getGpslbs().equalsIgnoreCase("s") && model.getLatitude() == 1.1 && model.getLongitude() == 1.1)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
      builder.setTitle(context.getString(R.string.block_device_title))
              .setMessage(context.getString(R.string.block_device_nodata))
              .setIcon(R.drawable.ic_warning_dialog)
              .setCancelable(false)
              .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener()
              {
                public void onClick(DialogInterface dialog, int id)
                {
                  dialog.cancel();
                }
              });
      AlertDialog alert = builder.create();
      alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
      alert.show();
      return null;
    }
    String name = device.GetDeviceName();
    if (name.equals("")) name = device.GetModel();
    String model_name = device.GetModel();
    String user = device.GetUsername();
    // Rows that came from an external link show "-" as the owner. That never equals the login or
    // the my-device label tested below, so their delete buttons stay hidden.
    if (device.getLink() != null) user = "-";
    if (device != null)
    {
      try
      {
        LinearLayout gps_layout;
        LinearLayout glonass_layout;
        LinearLayout gsm_layout;
        LinearLayout app_layout;
        LinearLayout temp_layout;
        LinearLayout bat_layout;
        LinearLayout motion_layout;
        LinearLayout odo_layout;
        LinearLayout accel_layout;
        LinearLayout signal_layout;
        LinearLayout sos_layout;
        LinearLayout event_layout;
        LinearLayout big_layout;
        LinearLayout in_layout;

        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = linflater.inflate(R.layout.device_info, null, false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Delete buttons appear only in this mode and only for the user's own devices. The scroll
        // view is anchored above the button bar so the bar does not cover the last fields.
        if (need_hide_buttons)
        {
          if (user.equals(preferences.getString("pref_lgt_login", "")) || user.equals(context.getString(R.string.mydevice)))
          {
            ScrollView scroll = view.findViewById(R.id.scroll);
            LinearLayout buttons_layout = view.findViewById(R.id.delete_layout);
            ((RelativeLayout.LayoutParams) scroll.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.delete_layout);
            buttons_layout.setVisibility(View.VISIBLE);
          }
        }

        TextView tv = view.findViewById(R.id.device_name_text);
        // This redirect repeats for nearly every field. When main_dlg is on screen, its view with
        // the same id replaces the one from the new layout, so text lands in the dialog the user
        // is looking at.
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.device_name_text);
        if (name != null) tv.setText(name);
        tv = view.findViewById(R.id.device_model_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.device_model_text);
        tv.setText(model_name);
        tv = view.findViewById(R.id.user_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.user_text);
        tv.setText(user);
        tv = view.findViewById(R.id.text_lat);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_lat);
        tv.setText(String.valueOf(new BigDecimal(model.getLatitude()).setScale(4, RoundingMode.UP).doubleValue()));
        tv = view.findViewById(R.id.text_lon);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_lon);
        tv.setText(String.valueOf(new BigDecimal(model.getLongitude()).setScale(4, RoundingMode.UP).doubleValue()));

        TextView tv_date = view.findViewById(R.id.text_date);
        TextView tv_date1 = view.findViewById(R.id.text_date1);
        if (main_dlg != null)
          if (main_dlg.isShowing())
          {
            tv_date = main_dlg.findViewById(R.id.text_date);
            tv_date1 = main_dlg.findViewById(R.id.text_date1);
          }
        // diff_time is in seconds and is shown in the largest whole unit, truncating at each step.
        // Examples: 45 gives 45 with the seconds text. 7300 gives 121 minutes, then 2 hours, shown
        // with the "more" prefix and the hours text. 90000 gives 1500 minutes, 25 hours, then 1
        // day.
        int time = model.getDiff_time();
        if (time < 60)
          tv_date.setText(String.valueOf(time) + " " + context.getString(R.string.device_app_sec) + " " + context.getString(R.string.device_app_later));
        else
        {
          time = (int) (time / 60);
          if (time < 60)
            tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_min) + " " + context.getString(R.string.device_app_later));
          else
          {
            time = (int) (time / 60);
            if (time < 24)
              tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_hour) + " " + context.getString(R.string.device_app_later));
            else
            {
              time = (int) (time / 24);
              tv_date.setText(context.getString(R.string.device_app_more) + " " + String.valueOf(time) + " " + context.getString(R.string.device_app_day) + " " + context.getString(R.string.device_app_later));
            }
          }
        }
        tv_date1.setText(model.getDate() + " " + model.getTime());
        // In this mode the relative age and its title are hidden, leaving only the absolute date
        // and time in text_date1.
        if (need_hide_buttons)
        {
          tv_date.setVisibility(View.GONE);
          tv = view.findViewById(R.id.text_date_title);
          tv.setVisibility(View.GONE);
        }

        tv = view.findViewById(R.id.text_tracker);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_tracker);
        tv.setText((String.valueOf(model.getAct()).equals("1")) ? context.getResources().getString(R.string.device_info_turnon) :
                context.getResources().getString(R.string.device_info_turnoff));
        if (need_hide_buttons)
        {
          tv.setVisibility(View.GONE);
        } else
        {
          tv.setVisibility(View.VISIBLE);
        }
        CardView send_button = view.findViewById(R.id.send_button_card);
        // The map button needs both coordinates to be nonzero. A point lying exactly on the
        // equator or the prime meridian therefore hides the button, just as an unset position
        // does.
        if (model.getLatitude() != 0.0 && model.getLongitude() != 0.0)
        {
          send_button.setOnClickListener(v -> {
            Commons.sendCoordsToMap(context, device.GetDeviceName(), model.getLatitude(), model.getLongitude());
          });
        } else
        {
          send_button.setVisibility(View.GONE);
        }

        tv = view.findViewById(R.id.text_speed);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_speed);
        tv.setText(String.valueOf(model.getSpeed()) + " " + context.getResources().getString(R.string.device_info_spd));

        tv = view.findViewById(R.id.text_azimuth);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_azimuth);
        tv.setText(String.valueOf(model.getAzimuth()) + "");
        tv = view.findViewById(R.id.text_altitude);
        if (main_dlg != null) if (main_dlg.isShowing())
          tv = main_dlg.findViewById(R.id.text_altitude);
        tv.setText(String.valueOf(model.getAltitude()) + "");

        TextView valid = view.findViewById(R.id.valid_title);
        if (main_dlg != null) if (main_dlg.isShowing())
          valid = main_dlg.findViewById(R.id.valid_title);
        gps_layout = view.findViewById(R.id.gps_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          gps_layout = main_dlg.findViewById(R.id.gps_layout);

        if (model.getGPSData(context).equals(""))
        {
          gps_layout.setVisibility(View.GONE);
        } else
        {
          gps_layout.setVisibility(View.VISIBLE);
          valid.setText(Html.fromHtml(model.getGPSData(context)));
        }

        TextView glonass = view.findViewById(R.id.glonass_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          glonass = main_dlg.findViewById(R.id.glonass_text);
        glonass_layout = view.findViewById(R.id.glonass_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          glonass_layout = main_dlg.findViewById(R.id.glonass_layout);

        if (model.getGlonassData(context).equals(""))
        {
          glonass_layout.setVisibility(View.GONE);
        } else
        {
          glonass_layout.setVisibility(View.VISIBLE);
          glonass.setText(Html.fromHtml(model.getGlonassData(context)));
        }

        TextView gsm = view.findViewById(R.id.gsm_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          gsm = main_dlg.findViewById(R.id.gsm_text);
        gsm_layout = view.findViewById(R.id.gsm_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          gsm_layout = main_dlg.findViewById(R.id.gsm_layout);

        if (model.getGsmData(context).equals(""))
        {
          gsm_layout.setVisibility(View.GONE);
        } else
        {
          gsm_layout.setVisibility(View.VISIBLE);
          gsm.setText(Html.fromHtml(model.getGsmData(context)));
        }

        TextView app = view.findViewById(R.id.app_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          app = main_dlg.findViewById(R.id.app_text);
        app_layout = view.findViewById(R.id.app_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          app_layout = main_dlg.findViewById(R.id.app_layout);

        if (model.getAppData(context).equals(""))
        {
          app_layout.setVisibility(View.GONE);
        } else
        {
          app_layout.setVisibility(View.VISIBLE);
          app.setText(Html.fromHtml(model.getAppData(context)));
        }

        TextView temperature = view.findViewById(R.id.temp_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          temperature = main_dlg.findViewById(R.id.temp_text);
        temp_layout = view.findViewById(R.id.temp_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          temp_layout = main_dlg.findViewById(R.id.temp_layout);

        if (model.getTemperature(context).equals(""))
        {
          temp_layout.setVisibility(View.GONE);
        } else
        {
          temp_layout.setVisibility(View.VISIBLE);
          temperature.setText(Html.fromHtml(model.getTemperature(context)));
        }

        TextView bat = view.findViewById(R.id.bat_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          bat = main_dlg.findViewById(R.id.bat_text);
        bat_layout = view.findViewById(R.id.bat_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          bat_layout = main_dlg.findViewById(R.id.bat_layout);

        if (model.getBatteryData(context).equals(""))
        {
          bat_layout.setVisibility(View.GONE);
        } else
        {
          bat_layout.setVisibility(View.VISIBLE);
          bat.setText(Html.fromHtml(model.getBatteryData(context)));
        }

        TextView motion = view.findViewById(R.id.motion_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          motion = main_dlg.findViewById(R.id.motion_text);
        motion_layout = view.findViewById(R.id.motion_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          motion_layout = main_dlg.findViewById(R.id.motion_layout);

        if (model.getMotionData(context).equals(""))
        {
          motion_layout.setVisibility(View.GONE);
        } else
        {
          motion_layout.setVisibility(View.VISIBLE);
          motion.setText(Html.fromHtml(model.getMotionData(context)));
        }

        TextView odo = view.findViewById(R.id.odo_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          odo = main_dlg.findViewById(R.id.odo_text);
        odo_layout = view.findViewById(R.id.odo_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          odo_layout = main_dlg.findViewById(R.id.odo_layout);

        if (model.getOdometrData(context).equals(""))
        {
          odo_layout.setVisibility(View.GONE);
        } else
        {
          odo_layout.setVisibility(View.VISIBLE);
          odo.setText(Html.fromHtml(model.getOdometrData(context)));
        }

        TextView accel = view.findViewById(R.id.accel_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          accel = main_dlg.findViewById(R.id.accel_text);
        accel_layout = view.findViewById(R.id.accel_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          accel_layout = main_dlg.findViewById(R.id.accel_layout);

        if (model.getAccelData(context).equals(""))
        {
          accel_layout.setVisibility(View.GONE);
        } else
        {
          accel_layout.setVisibility(View.VISIBLE);
          accel.setText(Html.fromHtml(model.getAccelData(context)));
        }

        TextView signal = view.findViewById(R.id.signal_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          signal = main_dlg.findViewById(R.id.signal_text);
        signal_layout = view.findViewById(R.id.signal_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          signal_layout = main_dlg.findViewById(R.id.signal_layout);

        if (model.getSignalData(context).equals(""))
        {
          signal_layout.setVisibility(View.GONE);
        } else
        {
          signal_layout.setVisibility(View.VISIBLE);
          signal.setText(Html.fromHtml(model.getSignalData(context)));
        }

        TextView sos = view.findViewById(R.id.sos_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          sos = main_dlg.findViewById(R.id.sos_text);
        sos_layout = view.findViewById(R.id.sos_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          sos_layout = main_dlg.findViewById(R.id.sos_layout);

        if (model.getSosData(context).equals(""))
        {
          sos_layout.setVisibility(View.GONE);
        } else
        {
          sos_layout.setVisibility(View.VISIBLE);
          sos.setText(Html.fromHtml(model.getSosData(context)));
        }

        TextView event = view.findViewById(R.id.event_text);
        ImageView img = view.findViewById(R.id.event_image);
        if (main_dlg != null) if (main_dlg.isShowing())
        {
          event = main_dlg.findViewById(R.id.event_text);
          img = main_dlg.findViewById(R.id.event_image);
        }
        event_layout = view.findViewById(R.id.event_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          event_layout = main_dlg.findViewById(R.id.event_layout);

        if (model.getEventsData(context).equals(""))
        {
          event_layout.setVisibility(View.GONE);
        } else
        {
          event_layout.setVisibility(View.VISIBLE);
          // Chooses the icon. eventcode "customtext" shows the green marker; otherwise a
          // wieventcode of 1 hides the icon and any other value shows sh_first. When a refresh
          // reaches the sh_first branch, an icon hidden earlier is not made visible again.
          if (model.getEventcode().equals("customtext"))
            img.setImageResource(R.drawable.eventgreen);
          else
          if (model.getWieventcode() == 1)
          {
            img.setVisibility(View.GONE);
          } else
            img.setImageResource(R.drawable.sh_first);

          event.setText(Html.fromHtml(model.getEventsData(context)));
        }

        TextView big = view.findViewById(R.id.big_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          big = main_dlg.findViewById(R.id.big_text);
        big_layout = view.findViewById(R.id.big_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          big_layout = main_dlg.findViewById(R.id.big_layout);

        if (model.getBigData(context).equals(""))
        {
          big_layout.setVisibility(View.GONE);
        } else
        {
          big_layout.setVisibility(View.VISIBLE);
          big.setText(Html.fromHtml(model.getBigData(context)));
        }

        TextView in = view.findViewById(R.id.in_text);
        if (main_dlg != null) if (main_dlg.isShowing())
          in = main_dlg.findViewById(R.id.in_text);
        in_layout = view.findViewById(R.id.in_layout);
        if (main_dlg != null) if (main_dlg.isShowing())
          in_layout = main_dlg.findViewById(R.id.in_layout);

        if (model.getInputData(context).equals(""))
        {
          in_layout.setVisibility(View.GONE);
        } else
        {
          in_layout.setVisibility(View.VISIBLE);
          in.setText(Html.fromHtml(model.getInputData(context)));
        }

        RelativeLayout tablayout = view.findViewById(R.id.tabs_layout);
        tablayout.setVisibility(View.GONE);

        Button delete = view.findViewById(R.id.delete_button);
        Button delete_all = view.findViewById(R.id.deleteall_button);

        // A caller-supplied dialog is reused and returned. It gets the new layout only when it is
        // not already showing, because a showing dialog was filled in place above.
        if (main_dlg != null)
        {
          dialog = main_dlg;
          if (!main_dlg.isShowing())
          {
            main_dlg.setContentView(view);
            main_dlg.show();
          }
        } else
        {
          dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
          dialog.setContentView(view);
          dialog.setCancelable(true);
          dialog.setCanceledOnTouchOutside(true);
          dialog.show();
        }

        Dialog finalDialog = dialog;
        // Reads the delete response by substring search. "1000" reports success and broadcasts
        // need_reload_tracks so listeners can reload tracks, and 1001 to 1003 each show their own
        // hint. A response containing several codes shows several toasts. Any non-empty response
        // closes the card; an empty or null one leaves it open.
        TrackPath.OnDateRequestCompete listener = response ->
        {
          if (response != null && response.length() != 0)
          {
            if (response.contains("1000"))
            {
              CustomTools.ShowToast(context, context.getString(R.string.del_ok_hint));
              Intent intent = new Intent("need_reload_tracks");
              context.sendBroadcast(intent);
            }
            if (response.contains("1001")) CustomTools.ShowToast(context, context.getString(R.string.del_1001_hint));
            if (response.contains("1002")) CustomTools.ShowToast(context, context.getString(R.string.del_1002_hint));
            if (response.contains("1003")) CustomTools.ShowToast(context, context.getString(R.string.del_1003_hint));
            finalDialog.dismiss();
          }
        };

        // Shared by both delete buttons. The card is hidden, not dismissed, while the alert is up,
        // so it can be shown again if the user backs out.
        View.OnClickListener onClickListener = view1 ->
        {
          // Only tarif_type 3 may delete points. An unset preference reads as 4 and gets the
          // tariff error alert instead.
          if (PreferenceManager.getDefaultSharedPreferences(context).getInt("tarif_type", 4) == 3)
          {
            finalDialog.hide();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(context.getString(R.string.block_device_title))
                    .setMessage(context.getString(R.string.del_point_warning))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                      public void onClick(DialogInterface dialog, int id)
                      {
                        // The clicked button's id picks the scope: delete_button removes the
                        // single point and the other button uses ALL. Both pass the point's date
                        // and id.
                        if (view1.getId() == R.id.delete_button)
                          TrackPath.deletePoints(context, devicename, model.getDate(), model.getId(), TrackPath.DeletePointType.SINGLE, listener);
                        else
                          TrackPath.deletePoints(context, devicename, model.getDate(), model.getId(), TrackPath.DeletePointType.ALL, listener);
                        finalDialog.dismiss();
                        dialog.cancel();
                      }
                    }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener()
            {
              // Declining brings back the hidden card without deleting anything.
              public void onClick(DialogInterface dialog, int id)
              {
                dialog.dismiss();
                finalDialog.show();
              }
            });

            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
          } else
          {
            finalDialog.hide();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog);
            builder.setTitle(context.getString(R.string.block_device_title))
                    .setMessage(context.getString(R.string.delete_tarif_error))
                    .setIcon(R.drawable.ic_warning_dialog)
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                    {
                      public void onClick(DialogInterface dialog, int id)
                      {
                        dialog.dismiss();
                        finalDialog.show();
                      }
                    });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
          }
        };

        delete.setOnClickListener(onClickListener);
        delete_all.setOnClickListener(onClickListener);
      } catch (NullPointerException e)
      {
        Logger.e("show device info", "", e, false);
      }
    }
    return dialog;
  }

    // Static helpers that read device data from shared preferences and send tracker
    // parameter, alert, table, odometer and configuration requests over HTTP.
    public static JSONObject GetDeviceData(Context context, int type, String id){
        JSONObject result = null;

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // type 0 reads the single-device cache and returns the first element of its Data array.
        // type 1 searches the multi-device cache array by code, and any other type returns null. A
        // missing preference parses "" and fails, which is logged and yields null.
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

    /**
     * Linear search that returns the first element whose code equals id, or null. A JSONException
     * on any element, such as one without a code key, ends the whole search and returns null even
     * if a later element would match.
     */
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

    /**
     * Removes every overlay whose runtime class is exactly cls. Subclasses of cls are kept,
     * because getClass().equals is used rather than an instanceof test. The map is invalidated
     * after each removal so it redraws without that overlay.
     */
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

    /**
     * Fetches the device list with protocol version 3 and app mda and returns the raw response for
     * ParseDevices. The request is sent before the demo check, so it also runs when the demo list
     * is returned. Its only caller in this class is TaskUpdateDevicesList, on its background
     * thread.
     */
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

    /**
     * Maps tracker-parameter error codes to localized messages. Codes without their own text, such
     * as 1013 to 1015, 1020 to 1032, or anything above 1036, fall back to the load-timeout
     * message.
     */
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

    /**
     * Posts a group_edit for group gid with its new name. imeis is sent as one text field exactly
     * as given, so the caller decides its separator. Like the other helpers, it blocks until the
     * HTTP response arrives and returns the response text.
     */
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

    /**
     * Requests the parameter set of one tracker by IMEI with act tracker_getparam; the response
     * text is returned unparsed.
     */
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

    /**
     * Sends the tracker's custom parameters as one JSON object keyed by parameter id. name, unit,
     * avgwin and denominator are included only when non-empty, while avg and calibration are
     * always present. Example: id "p1" with name "Fuel", empty unit, avg true, avgwin "5",
     * calibration false and empty denominator becomes
     * {"p1":{"name":"Fuel","avg":true,"avgwin":"5","calibration":false}}. A repeated id keeps the
     * last entry, an entry that fails JSON building is skipped, and an empty list sends an empty
     * param rather than "{}".
     */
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

    /**
     * Sends alert thresholds as a JSON array with one object per notification. Each object holds
     * its parameter id, min and max; the three enable switches (pminen, pmaxen, pminmaxen) as 1 or
     * 0; and flapping, percent and notify type. Entries keep list order and repeated ids are not
     * merged. An empty list sends an empty param rather than "[]".
     */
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

    /**
     * Requests the tracker_gettar data for one IMEI and returns the response text unparsed.
     */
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

    /**
     * Sends tables as a JSON array. Each element pairs the table id with its name and holds a
     * tartab object mapping each row's real value to its view value. Example: table "t1" named
     * "Tank" with rows real 0 to view 0 and real 100 to view 50 gives one element with key t1 set
     * to Tank and a tartab object with keys "0" and "100". Rows sharing a real value keep the last
     * view value; an empty list sends an empty param.
     */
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

    /**
     * Requests the odometer list of one tracker with act tracker_getodometr.
     */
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

    /**
     * Sets odometer number odN to val, both sent as decimal text. String.valueOf turns a null
     * Float into the text "null".
     */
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

    /**
     * Deletes odometer event eventId of the tracker; the id travels as decimal text in ido.
     */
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

    /**
     * Sends one odometer event with every field as text. ODMrepeatCh is 1 or 0, and ODMrepeatInp
     * is added only when the event repeats, so a non-repeating event sends no repeat value at all.
     * The event's own id goes in ido and its odometer id in ODMnewOdm.
     */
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

    /**
     * Requests to the config endpoint use login rather than username, and a numeric action in
     * place of v and act. command travels as decimal text, and the response text is returned as
     * is.
     */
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

    /**
     * Same credentials and endpoint as sendCommand, with action 61 and only the IMEI.
     * getConfigFromDevice below differs only in using action 62.
     */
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

    /**
     * Posts action 11 with app set to rtt for the given IMEI to the config endpoint and returns
     * the response text.
     */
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

    /**
     * Passes data unchanged as Jkey with action 22, so the caller supplies it already serialized.
     */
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

    /**
     * Returns a uniform int in [min, max] with both ends included: min 5 and max 10 call
     * nextInt(6) and add 5. max below min makes the bound zero or negative, and nextInt throws
     * IllegalArgumentException. A span wider than Integer.MAX_VALUE overflows the bound in the
     * same way. A new Random is created on every call.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
    /**
     * Checks external link codes without sending account credentials. links is the JSON text built
     * in TaskUpdateDevicesList: an array of one-entry objects, each mapping a short code to the
     * MD5 of its password.
     */
    public static String getValidLinks(Context context, String links){
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_codeinfo");
        nameValuePairs.put("codes", links);
        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

  /**
   * Shows a titled message with one OK button whose listener does nothing extra; the dialog closes
   * itself when the button is pressed.
   */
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

    /**
     * Asks the config endpoint, with action 4, for the command status of one tracker. A null
     * context returns null without a request.
     */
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

    /**
     * Posts a testport request for the IMEI with the usual credentials and returns the response
     * text.
     */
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

    /**
     * Pairs the action_name and action_id resource arrays by index into ScheduleItem objects.
     * action_id must have at least as many entries as action_name, or the loop throws
     * ArrayIndexOutOfBoundsException; extra ids are ignored.
     */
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

  /**
   * Name and code pair for one schedule action, set once in the constructor from the resource
   * arrays.
   */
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

  /**
   * Maps a schedule code to its name by position in action_name. 3000 to 3004 take entries 0 to 4
   * and 3006 takes entry 5, so 3005 and any other code return an empty string. The array needs at
   * least six entries for 3006 to work.
   */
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

  /**
   * mode 0 sends tracker_addcode; any other mode sends tracker_changecode with the existing code
   * from link. tracker_link travels as comment and land_link as pass. Dates and times are passed
   * as given, and the three int flags become decimal text.
   */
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

  /**
   * Sends tracker_deletecode for the given link code of the tracker and returns the response text.
   */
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

    /**
     * Requests the list of tracker models with texts in lang; setLocaleForServer adds the lang
     * field.
     */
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

    /**
     * Sends tracker_delete for the IMEI and returns the response text.
     */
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

  /**
   * Requests the link codes stored for one tracker with act tracker_getcodes.
   */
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

  /**
   * Posts to the hide-tracker endpoint, with the tracker id carried in idw.
   */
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

    /**
     * Sends tracker_add with the device code as imei, the model id, the display name and the type
     * flag as testdevice, all as text.
     */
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

    /**
     * Posts a settoken action with the int as apptoken text and returns the response.
     */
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

  /**
   * Requests payment systems with texts in lang. The tariff calls below follow the same shape and
   * differ only in act and, for amount and set, in the tariff id.
   */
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

  /**
   * Requests the amount for tariffId with tarif_get_amount; the id is sent as decimal text.
   */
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

  /**
   * Sends tarif_set with tariffId as decimal text and returns the response text.
   */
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

    /**
     * Maps a notification channel number to its localized name. Numbers 2 to 7 have texts; 0, 1
     * and any other value give an empty string.
     */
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

    /**
     * Requests the friends attached to one tracker with act friend_tracker_get. A null context
     * gives null without a request.
     */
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

    /**
     * A null context returns null without a request.
     */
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

    /**
     * confirm 0 accepts the user's invitation and any other value declines it. A null context
     * returns null without a request.
     */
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

    /**
     * Sends friend_invite_cancel for user; a null context returns null.
     */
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

    /**
     * Sends friend_invite to user with desc as the text field; a null context returns null.
     */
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

    /**
     * Sends friend_accept_invite_code with user and the access code; a null context returns null.
     */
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

    /**
     * Sends friend_search with the given user text; a null context returns null.
     */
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


    /**
     * Sends friend_delete for friend. A null ctx returns null without reading preferences.
     */
    public static String deleteFriend(Context ctx, String friend, String local) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_delete");
            nameValuePairs.put("user", friend);
            setLocaleForServer(local, nameValuePairs);

            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }
    /**
     * Requests the account's invite code with act friend_get_invite_code; a null ctx returns null.
     */
    public static String getQrLink(Context ctx, String local) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "friend_get_invite_code");
            setLocaleForServer(local, nameValuePairs);

            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }

    /**
     * Requests the events of one tracker between start_period and stop_period, passed unchanged.
     * note_type -1 omits the notetype filter and an empty event_type omits eventtype, so both mean
     * any. A null event_type throws NullPointerException.
     */
    public static String getTrackerEvents(Context ctx, String imei, int note_type, String event_type, String local, String start_period, String stop_period) {
        String result = null;
        if (ctx != null) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            String login = settings.getString("pref_lgt_login", "");
            String password = settings.getString("pref_lgt_passwd", "");

            Map<String, String> nameValuePairs = new HashMap<>();

            password = CustomTools.getMD5String(password);

            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", password);

            nameValuePairs.put("v", "1");
            nameValuePairs.put("act", "events_get");

            nameValuePairs.put("imei", imei);

            if (note_type != -1) {
                nameValuePairs.put("notetype", String.valueOf(note_type));
            }
            if (!event_type.isEmpty()) {
                nameValuePairs.put("eventtype", event_type);
            }
            setLocaleForServer(local, nameValuePairs);

            nameValuePairs.put("date_start", start_period);
            nameValuePairs.put("date_end", stop_period);
            result = HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs);
        }
        return result;
    }

    /**
     * Sends flist unchanged as users for the tracker with act friend_tracker_set. Unlike the other
     * friend calls it has no null-context check.
     */
    public static String setFriendByTrack(Context ctx, String imei, String flist, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "friend_tracker_set");

        nameValuePairs.put("imei", imei);
        nameValuePairs.put("users", flist);
        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    /**
     * Maps tracker event codes to localized descriptions. 30 and any unlisted code give an empty
     * string, so callers can test for empty to skip an event.
     */
    public static String parseTrackerEventCode(Context ctx, int code) {
        String res;
        switch (code) {
            case 30:
                res = "";
                break;
            case 31:
                res = ctx.getString(R.string.event_turn_on);
                break;
            case 32:
                res = ctx.getString(R.string.event_turn_off);
                break;
            case 100:
                res = ctx.getString(R.string.event_rtt_start);
                break;
            case 101:
                res = ctx.getString(R.string.event_rtt_stop);
                break;
            case 102:
                res = ctx.getString(R.string.event_rtt_charge);
                break;
            case 104:
                res = ctx.getString(R.string.event_rtt_accel);
                break;
            case 106:
                res = ctx.getString(R.string.event_rtt_sos);
                break;
            case 107:
                res = ctx.getString(R.string.event_rtt_settings);
                break;
            case 110:
                res = ctx.getString(R.string.event_rtt_screen);
                break;
            case 114:
                res = ctx.getString(R.string.event_rtt_gps_turn);
                break;
            case 116:
                res = ctx.getString(R.string.event_rtt_gps_lost);
                break;
            case 120:
                res = ctx.getString(R.string.event_rtt_restart);
                break;
            case 121:
                res = ctx.getString(R.string.event_rtt_custom);
                break;
            default:
                res = "";
                break;
        }
        return res;
    }

    /**
     * Same act as enableTracker below, plus notfree=1; that field is the only difference between
     * the two requests.
     */
    public static String setPayTracker(Context ctx, String imei, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_enable");
        nameValuePairs.put("imei", imei);
        nameValuePairs.put("notfree", "1");

        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post

    }

    /**
     * tracker_enable for the IMEI without the notfree field.
     */
    public static String enableTracker(Context ctx, String imei, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tracker_enable");
        nameValuePairs.put("imei", imei);

        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    /**
     * Generic setter: param becomes the act name and value the param field, so the caller picks
     * the server action directly.
     */
    public static String updateDeviceParam(Context ctx, String imei, String param, String value, String local) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("imei", imei);
        nameValuePairs.put("act", param);
        nameValuePairs.put("param", value);
        setLocaleForServer(local, nameValuePairs);
        return HttpTools.get_https_post_response(ctx,WebApi.getParamPhpPath(ctx),nameValuePairs); // Do the Http Post
    }

    /**
     * Fills the snackbar text and action button, then slides the bar in from below. It always
     * returns true, as the caller's shown flag; the animation listener does nothing.
     */
    public static boolean showSnackBar(View v, String text, String action, View.OnClickListener listener) {
        boolean show;
        final Button btnHintButton = (Button) v.findViewById(R.id.hint_button);
        final TextView tvHintText = (TextView) v.findViewById(R.id.hint_text);
        final RelativeLayout rlSnackbar = (RelativeLayout) v.findViewById(R.id.snackbar);

        tvHintText.setText(text);
        btnHintButton.setText(action);
        btnHintButton.setOnClickListener(listener);
        show = true;
        animationSlideBottom(rlSnackbar, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return show;
    }

    /**
     * Slides the snackbar out and always returns false, as the caller's new shown flag.
     */
    public static boolean hideSnackBar(View v) {
        boolean hide;
        final RelativeLayout rlSnackbar = (RelativeLayout) v.findViewById(R.id.snackbar);
        hide = false;
        animationSlideTop(rlSnackbar, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return hide;
    }

    /**
     * Starts the view one height below its place and slides it up over 700 ms; fillAfter keeps the
     * final frame. A view that has not been measured has height 0 and appears without visible
     * motion.
     */
    public static void animationSlideBottom(View v, Animation.AnimationListener listener) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, v.getHeight(), 0f);
        anim.setDuration(700);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        v.startAnimation(anim);
    }

    /**
     * Marks the view INVISIBLE first, then slides it one height down over 700 ms. Because
     * visibility is set before the slide starts, the bar stays hidden once the animation ends.
     */
    public static void animationSlideTop(View v, Animation.AnimationListener listener) {
        v.setVisibility(View.INVISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, v.getHeight()); // slide top to bottom
        anim.setDuration(700);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        v.startAnimation(anim);
    }

    /**
     * Makes the menu visible and slides it in from one width to the right over 200 ms.
     */
    public static void animationSlideUp(View menu) {
        menu.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(200);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
    }

    /**
     * Slides the menu out to the right over 200 ms. When it ends, the listener clears the
     * animation, because fillAfter would otherwise keep the shifted frame, and then hides the
     * view.
     */
    public static void animationSlideDown(final View menu) {
        TranslateAnimation anim = new TranslateAnimation(0, menu.getWidth(), 0, 0); // slide left to right
        anim.setDuration(200);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.clearAnimation();
                menu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same slide-in, with the caller's listener attached before start so its callbacks fire.
     */
    public static void animationSlideUp(View menu, Animation.AnimationListener listener) {
        menu.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        menu.startAnimation(anim);
    }

    /**
     * Slide-in with a caller-chosen duration; visibility is set right after the animation starts.
     */
    public static void animationSlideUp(final View menu, int duration) {
        TranslateAnimation anim = new TranslateAnimation(menu.getWidth(), 0, 0, 0); // slide right to left
        anim.setDuration(duration);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        menu.setVisibility(View.VISIBLE);
    }

    /**
     * Slide-out with a caller-chosen duration that clears the animation and hides the view when it
     * ends.
     */
    public static void animationSlideDown(final View menu, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0, menu.getWidth(), 0, 0); // slide left to right
        anim.setDuration(duration);
        anim.setFillAfter(true);
        menu.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.clearAnimation();
                menu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view; with nothing focused, a new View supplies the
     * token argument. With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED, as showKeyboard
     * does, is not hidden by this call.
     */
    public static void hideKeyboard(Activity context) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a one-button message dialog 80 percent as wide as the window's visible frame; for
     * example, a 1080-pixel frame gives an 864-pixel dialog. Back and outside touches cannot close
     * it, so the OK button, which dismisses it, is the only way out. The No button is hidden, and
     * OK is centered with its own weight.
     */
    public static void show_alert(Context context, Window window, String title) {
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View custom_alert_layout = inflater2.inflate(R.layout.custom_alert, null, false);

        final Rect rect = new Rect();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        final Dialog custom_alert = new Dialog(context, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        custom_alert.setContentView(custom_alert_layout);
        custom_alert.getWindow().setLayout((int) (rect.width() * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);
        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) custom_alert_layout.findViewById(R.id.Alert_Message);
        tv.setText(title);

        TextView btn_pos = (TextView) custom_alert_layout.findViewById(R.id.Alert_Yes);
        btn_pos.setText(context.getString(R.string.ok));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.weight = 2.2f;
        lParams.gravity = Gravity.CENTER;
        btn_pos.setLayoutParams(lParams);

        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                custom_alert.dismiss();
            }
        });
        TextView btn_neg = (TextView) custom_alert_layout.findViewById(R.id.Alert_No);
        btn_neg.setVisibility(View.GONE);

        custom_alert.show();
    }
    /**
     * Creates a receiver that, on the cancel-download action, asks for confirmation and then
     * removes every DownloadManager id carried in dm_ids. It is registered only below API 24 but
     * returned in every case, so on newer versions it receives nothing unless the caller registers
     * it. unregisterDownloadReceiver applies the same version test, so the two are meant to be
     * used as a pair.
     */
    public static BroadcastReceiver registerDownloadReceivr(final Activity ctx) {
        BroadcastReceiver res = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.app.rtt.viewer.canceldownload")) {
                    final long[] dmids = intent.getLongArrayExtra("dm_ids");
                    if (dmids != null) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ctx,android.R.style.Theme_Panel));
                        alertDialogBuilder.setTitle(ctx.getString(R.string.map_loaded_title));
                        alertDialogBuilder.setMessage(ctx.getString(R.string.map_cancel_load));
                        alertDialogBuilder.setPositiveButton(ctx.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                                for (long id : dmids) {
                                    dm.remove(id);
                                }
                            }
                        });
                        alertDialogBuilder.setNegativeButton(ctx.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
            }
        };
        // registerReceiver can throw a RuntimeException; it is logged and the receiver is still
        // returned.
        try {
            Logger.v("", "register download receiver", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ctx.registerReceiver(res, new IntentFilter("com.app.rtt.viewer.canceldownload"));
            }
        } catch (RuntimeException ignored) {
            Logger.v("", "register download receiver exception", false);
        }
        return res;
    }

    /**
     * Unregisters only below API 24, mirroring the registration. A RuntimeException, such as the
     * one raised for a receiver that was never registered, is logged and swallowed.
     */
    public static void unregisterDownloadReceiver(Activity ctx, BroadcastReceiver receiver) {
        try {
            Logger.v("", "register download receiver", false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ctx.unregisterReceiver(receiver);
            }
        } catch (RuntimeException ignored) {
            Logger.v("", "register download receiver exception", false);
        }
    }

    /**
     * Reveals myView with a circle that grows from zero to the view's diagonal. The center is the
     * horizontal middle of parent, one parent-height above its top, both in window coordinates.
     * Example: a parent at window (100, 500) sized 200 by 80 gives center (200, 420); a 300 by 400
     * view gets radius 500. Below Lollipop the view simply becomes visible.
     */
    public static void enterReveal(View myView, View parent) {
        // previously invisible view
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int[] relativeCoordinates = new int[2];
            parent.getLocationInWindow(relativeCoordinates);
            // get the center for the clipping circle
            int cx = relativeCoordinates[0] + parent.getWidth() / 2;
            int cy = relativeCoordinates[1] - parent.getHeight();


            Logger.v("Reveal", "Parent coords: x = " + cx + " y = " + cy, false);
            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(myView.getWidth(), myView.getHeight());

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            myView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same reveal around the caller's center point instead of one derived from a parent view.
     */
    public static void enterReveal(View myView, int x, int y) {
        // previously invisible view
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(myView.getWidth(), myView.getHeight());
            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, x, y, 0, finalRadius);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            myView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shrinks the circle from the view's width to zero around the same center as enterReveal and
     * hides the view when the animator ends; below Lollipop it hides at once. The start radius is
     * the width, not the diagonal used on entry.
     */
    public static void exitReveal(final View myView, View parent) {
        // previously visible view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[] relativeCoordinates = new int[2];
            parent.getLocationInWindow(relativeCoordinates);
            int cx = relativeCoordinates[0] + parent.getWidth() / 2;
            int cy = relativeCoordinates[1] - parent.getHeight();
            // get the initial radius for the clipping circle
            int initialRadius = myView.getWidth();

            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        } else {
            myView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same exit animation around the caller's center point.
     */
    public static void exitReveal(final View myView, int x, int y) {
        // previously visible view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the initial radius for the clipping circle
            int initialRadius = myView.getWidth();

            // create the animation (the final radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, x, y, initialRadius, 0);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            // start the animation
            anim.start();
        } else {
            myView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests the account's country with tarif_get_cc. The language comes from getCurrentLocale
     * rather than a parameter.
     */
    public static String getCountry(Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");

        Map<String, String> nameValuePairs = new HashMap<String, String>();

        password = CustomTools.getMD5String(password);

        nameValuePairs.put("username", login);
        nameValuePairs.put("passmd", password);

        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tarif_get_cc");
        setLocaleForServer(Commons.getCurrentLocale(ctx),nameValuePairs);

        return HttpTools.get_https_post_response(ctx, WebApi.getParamPhpPath(ctx), nameValuePairs);
    }

    /**
     * Unlike most helpers, takes the login and plain password as arguments instead of reading
     * preferences, then hashes the password the same way. The operators endpoint is called with
     * action get.
     */
    public static String getOperators(Context ctx, String login_lgt, String password_lgt) {
        String password = CustomTools.getMD5String(password_lgt);
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("username", login_lgt);
        nameValuePairs.put("passmd", password);
        nameValuePairs.put("action", "get");
        return HttpTools.get_https_post_response(ctx, WebApi.getOperatorsPhp(ctx), nameValuePairs);
    }

    /**
     * Maps operator result codes 1001 to 1008 to messages. Any other code, such as 1009, is
     * returned as its own number text.
     */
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

    /**
     * Deletes the operator identified by code through the operators endpoint and returns the
     * response text.
     */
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

    /**
     * Sends an operator record. The IMEIs of its trackers are joined with commas, so trackers 111
     * and 222 give "111,222" and a null or empty list sends "". code is added only for the edit
     * action and clearpass=1 only when a password reset is flagged. A NullPointerException during
     * the request is printed and returns null.
     */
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

    /**
     * Requests the balance for currency vlt. cc is sent only when isHosting is false.
     */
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

    /**
     * Same fields as checkCountryBalance, but with act tarif_set_vlt.
     */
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

    /**
     * The new password goes in both newpass1 and newpass2, so the two fields always agree.
     * Authentication still uses the hash of the stored password.
     */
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

    /**
     * Sends mode as authga text with act authga and returns the response text.
     */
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

    /**
     * channel doubles as the act name and picks the field for value: setphone uses newnumber,
     * checkphone checkcode, setemail newmail, setvk newvk, settelegram newtelegram and setviber
     * newviber. Any other channel is still sent as act, but without a value field.
     */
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

    /**
     * Requests getchannels with the current language and returns the response text.
     */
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

    /**
     * Sends param_set_retr with the host, port and retranslator IMEI for imei. app=rtt is added
     * only when the package name contains realtimetracker.
     */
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

        if (storageVolumes.size() == 0) {
            Toast.makeText(context, "no volumes found", Toast.LENGTH_LONG).show();
            return;
        }

        // The checks run in order and the last match wins, and each also needs enough volumes:
        // "(sdcard)" needs at least two and "(usbdisk" at least three. Example: "Card (sdcard)"
        // with two volumes picks index 1; with a single volume nothing matches and the method
        // returns without opening a picker. Indexes follow the order returned by
        // getStorageVolumes.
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

        if (volumeToSelect < 0) {
            return;
        }
        Intent intent = storageVolumes.get(volumeToSelect).createOpenDocumentTreeIntent();
        context.startActivityForResult(intent, REQUEST_SDCARD_ACCESS);
    }

    /**
     * Fragment version with the same volume choice. It also sets EXTRA_INITIAL_URI to the Android
     * folder of primary external storage as the picker's starting location.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void selectFolder(Fragment context, @NonNull String volumeUid, int REQUEST_SDCARD_ACCESS) {
        StorageManager sm = (StorageManager) context.getContext().getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> storageVolumes = sm.getStorageVolumes();

        if (storageVolumes.size() == 0) {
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

        if (volumeToSelect < 0) {
            return;
        }
        Intent intent = storageVolumes.get(volumeToSelect).createOpenDocumentTreeIntent();

        Uri uriPath = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriPath);

        context.startActivityForResult(intent, REQUEST_SDCARD_ACCESS);
    }

    /**
     * Base folder for app files. Above API 29 the mount point is the first external files path cut
     * before "Android", so "/storage/emulated/0/Android/data/pkg/files" gives
     * "/storage/emulated/0/". If Documents exists there, the result is Documents/mobiledispatcher;
     * otherwise it is the app-specific files directory itself. Up to API 29 it is mobiledispatcher
     * under the external storage root, and an empty getExternalFilesDirs result returns "".
     */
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

    /**
     * Map cache folder, chosen the same way as getAppPath but with osmdroid appended in every
     * branch, including the app-specific fallback.
     */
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

    /**
     * Opens the shared folder-selection dialog with this app's theme, background and warning icon.
     * This overload reports the result through an activity request code.
     */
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

    /**
     * Same dialog, reporting through an ActivityResultLauncher instead of a request code.
     */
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

    /**
     * Formats as zero-padded day-month-year separated by dashes, in the device's default time
     * zone. The Calendar and millisecond overloads give the same text for the same instant.
     */
    public static CharSequence dateToString(Calendar cal) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy", cal.getTimeInMillis());
    }

    public static CharSequence dateToString(long millisec) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy", millisec);
    }

    /**
     * Adds 24-hour time with seconds to the same date pattern.
     */
    public static CharSequence dateTimeToString(long millisec) {
        DateFormat formatter = new DateFormat();
        return formatter.format("dd-MM-yyyy HH:mm:ss", millisec);
    }

    /**
     * Parses "dd-MM-yyyy" text in the default time zone into epoch milliseconds, and unparsable
     * text returns -1. SimpleDateFormat is lenient by default, so a day of 32 rolls into the next
     * month instead of failing.
     */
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

    /**
     * Joins date and time with a space and parses the result as "yyyy-MM-dd HH:mm:ss", year first,
     * unlike dateToLong. A failure returns -1.
     */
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

    /**
     * Single-string version of the same year-first pattern; a failure returns -1.
     */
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

    /**
     * Breaks a non-negative duration into days, hours, minutes and seconds. Zero days, hours and
     * minutes are left out, but seconds are always printed. Example: 90061000 ms gives 1 day, 1
     * hour, 1 minute and 1 second; 0 gives 0 with the seconds text; leftover milliseconds are
     * dropped. Negative input throws IllegalArgumentException.
     */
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

    /**
     * Opens the date picker of the given type, starting at today, with the app's header, button
     * and highlight colours.
     */
    public static void setCalendar(Activity context, int type, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setDate(Calendar.getInstance())
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    /**
     * Same picker, starting at the given date.
     */
    public static void setCalendar(Activity context, int type, Calendar date, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setDate(date)
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    /**
     * Same picker, with the given dates preselected instead of a start date.
     */
    public static void setCalendar(Activity context, int type, List<Calendar> dates, OnSelectDateListener listener) {
        DatePickerBuilder builder = new DatePickerBuilder(context, listener)
                .setPickerType(type)
                .setSelectedDays(dates)
                .setHeaderColor(R.color.colorNavHeader)
                .setDialogButtonsColor(R.color.colorNavHeader)
                .highlightedDaysLabelsColor(R.color.colorSelectedDay);
        builder.build().show();
    }

    /**
     * Keeps the devices whose hide code is in filter, in input order. A null or empty filter
     * returns an empty list rather than every device.
     */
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

    /**
     * toggleSoftInput toggles: it opens the keyboard when hidden, but closes it if it is already
     * showing.
     */
    public static void showKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Acts only when some view holds focus. It hides the keyboard first, while the focused view
     * still provides its window token, then clears the focus.
     */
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
                // Own devices are recognized by the my-device label that ParseDevices writes for
                // the login's rows. Group id 0 means no group, which ParseDevices assigns when gid
                // is null or unparsable.
                if (info.GetUsername().equals(context.getString(R.string.mydevice)) && info.getGroupId() == 0) {
                    count++;
                }
            }
        }
        return count;
    }


	/**
	 * Inserts a header row before each run of devices that share a model, reports membership
	 * through the listener, and returns the new list size, or 0 for null or empty input. Headers
	 * are disabled DeviceInfo rows named after the model, with group ids 1, 2, 3 in order.
	 * Example: A and B of model X followed by C of model Y become [G1 X, A, B, G2 Y, C]; A and B
	 * are assigned to G1, C to G2, and 5 is returned. A model that reappears after another run
	 * gets a second header.
	 */
	public static int addGroups(
			ArrayList<DeviceInfo> deviceInfos,
			OnTrackerAssignedListener trackerAssignedListener) {
		int count = 0;
		DeviceInfo groupTracker = new DeviceInfo();
		if (deviceInfos != null && deviceInfos.size() != 0) {
			int gid = 2;
			groupTracker.setGroupId(1);
			groupTracker.SetDeviceName(deviceInfos.get(0).GetModel());
			groupTracker.SetUsername(deviceInfos.get(0).GetUsername());
			groupTracker.setEnable(false);
			deviceInfos.add(0, groupTracker);
			// The size is re-read on each pass because headers are inserted in place. After an
			// insert at i, the next pass reaches the device that triggered it, which now matches
			// the new header and is assigned.
			for (int i = 1; i < deviceInfos.size(); i++) {
				if (!deviceInfos.get(i).GetModel().equals(groupTracker.GetDeviceName())) {
					groupTracker = new DeviceInfo();
					groupTracker.setGroupId(gid);
					groupTracker.setEnable(false);
					groupTracker.SetDeviceName(deviceInfos.get(i).GetModel());
					groupTracker.SetUsername(deviceInfos.get(i).GetUsername());
					deviceInfos.add(i, groupTracker);
					gid++;
				} else {
					trackerAssignedListener.onAssigned(deviceInfos.get(i), groupTracker);
				}
			}

			count = deviceInfos.size();
		}
		return count;
	}

	/**
	 * Called once for each device, with the header row it was placed under.
	 */
	public interface OnTrackerAssignedListener {
		void onAssigned(DeviceInfo deviceInfo, DeviceInfo groupDevice);
	}

	/**
	 * Background refresh of the device list. The constructor loads the saved external links,
	 * doInBackground validates them and downloads the list, and onPostExecute applies the
	 * validation to ext_links and passes the list text to delegate.
	 */
	public static class TaskUpdateDevicesList extends AsyncTask<String, Void, String> {
		private Context context;
		/**
		 * Read in onPostExecute, so it must be set before the task finishes; processFinish
		 * receives the raw device-list text.
		 */
		public AsyncTaskComplete delegate = null; /**< Call back interface */
		private SharedPreferences preferences;
		private ArrayList<TrackerLinkFragment.Link> links;
		private String linkResult = "";

		/**
		 * Reads ext_links with Gson. An empty preference leaves links null; linkResult then stays
		 * "", so onPostExecute skips link handling.
		 */
		public TaskUpdateDevicesList(Context context) {
			this.context = context;
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String lstring = preferences.getString("ext_links", "");
			if (lstring.length() != 0) {
				links = new Gson().fromJson(lstring, new TypeToken<ArrayList<TrackerLinkFragment.Link>>() {
				}.getType());
			}
		}

		/**
		 * Raises this worker thread's priority, then runs two blocking requests in sequence: link
		 * validation, only when links exist, then the device list.
		 */
		@Override
		protected String doInBackground(String... params) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			Logger.d("TaskUpdateDeviceList", "Update device list task start.", false);
			if (links != null && links.size() != 0) {
				String vlinks = "[";
				for (int i = 0; i < links.size(); i++) {
					if (i > 0)
						vlinks += ",";
					// Builds one object per link that maps its short code to the MD5 of its
					// password. Example: link ".../dv_ab.html" with password "x" adds {"ab":"<MD5
					// of x>"}, and two links give "[{...},{...}]".
					vlinks = vlinks + "{\"" + getLinkCode(links.get(i).getCode()) + "\":\"" + CustomTools.getMD5String(links.get(i).getPass()) + "\"}";
				}
				vlinks += "]";
				linkResult = getValidLinks(context, vlinks);
			}
			Logger.d("TaskUpdateDeviceList", "Update device list task loaded.", false);
			return UpdateDevicesList(context);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the main thread. Links whose short code appears nowhere in the response text are
		 * dropped first. Each result entry then marks its link: 1000 refreshes the period, flags,
		 * device details and icon and sets it valid, while 1021 and 1022 set it invalid. ext_links
		 * is rewritten after every such entry, so a JSONException abandons the rest but keeps what
		 * was already saved.
		 */
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (linkResult != null && linkResult.length() != 0) {
				try {
					JSONArray jsonArray = new JSONArray(linkResult);
					int j;
					// Iterates backwards so that removing index i does not shift entries still to
					// be visited. The test is a substring search on the whole response, so a code
					// contained in another code also survives.
					for (int i = (links.size() - 1); i >= 0; i--) {
						if (!linkResult.contains(getLinkCode(links.get(i).getCode()))) {
							links.remove(i);
						}
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						int result = jsonArray.getJSONObject(i).getInt("result");
						TrackerLinkFragment.Link link = null;
						// On 1000, the matching link is updated from the response fields. If no
						// link has that code, nothing changes, but ext_links is still rewritten.
						if (result == 1000) {
							j = 0;
							for (TrackerLinkFragment.Link l : links) {
								if (getLinkCode(l.getCode()).equals(jsonArray.getJSONObject(i).getString("code"))) {
									link = l;
									break;
								}
								j++;
							}
							if (link != null) {
								link.setStart(jsonArray.getJSONObject(i).getString("start"));
								link.setStop(jsonArray.getJSONObject(i).getString("stop"));
								link.setNotrack(jsonArray.getJSONObject(i).getInt("notrack"));
								link.setChat(jsonArray.getJSONObject(i).getInt("chat"));
								link.setDeviceModel(jsonArray.getJSONObject(i).getString("device"));
								link.setDeviceName(jsonArray.getJSONObject(i).getString("devname"));
								link.setIcon(jsonArray.getJSONObject(i).getInt("icon"));
								link.setValid(true);
								links.set(j, link);
							}
							preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();
						} else if (result == 1022 || result == 1021) {
							j = 0;
							for (TrackerLinkFragment.Link l : links) {
								if (getLinkCode(l.getCode()).equals(jsonArray.getJSONObject(i).getString("code"))) {
									link = l;
									break;
								}
								j++;
							}
							link.setValid(false);
							links.set(j, link);
							preferences.edit().putString("ext_links", new Gson().toJson(links)).commit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The delegate gets the device-list text even when link handling failed. A
			// NullPointerException inside it is logged instead of crashing the task.
			try {
				if (delegate != null)
					delegate.processFinish(s);
			} catch (NullPointerException e) {
				Logger.e("Post Execute", "", e, false);
			}
			Logger.d("TaskUpdateDeviceList", "Update device list task finish.", false);
		}
	}

	/**
	 * One row of the device list: either a tracker parsed by ParseDevices or a disabled group
	 * header inserted by addGroups. The defaults give a visible, enabled, unchecked device with
	 * speed factor 1, view time 1 and sort mode 1.
	 */
	public static class DeviceInfo {
		String username = "";
		String model = "";
		String device_name = "";
		String hide_code = "";
		private boolean is_checked = false;
		private boolean mEnable = true;
		private boolean visible = true;
		private int icon;
		private int groupId;
		private String groupName = "";
		private String imei = "";
		private String date = "";
		private String phone = "";
		private Set<String> friends = new HashSet<>();
		private TrackerLinkFragment.Link link;
		private float kSpeed = 1;
		private int kDist = 0;
		private float kTime = 0;
		private int viewTime = 1;
		private int sortTrack = 1;
		private int testDevice = 0;

		public void SetUsername(String str) {
			username = str;
		}

		public String GetUsername() {
			return username;
		}

		public void SetModel(String str) {
			model = str;
		}

		public String GetModel() {
			return model;
		}

		public void SetDeviceName(String str) {
			device_name = str;
		}

		public String GetDeviceName() {
			return device_name;
		}

		public void SetHideCode(String str) {
			hide_code = str;
		}

		public String GetHideCode() {
			return hide_code;
		}

		public boolean isChecked() {
			return is_checked;
		}

		public void SetChecked(boolean value) {
			is_checked = value;
		}

		public boolean isEnable() {
			return mEnable;
		}

		public void setEnable(boolean mEnable) {
			this.mEnable = mEnable;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		/**
		 * Never returns null: a phone set to null reads back as an empty string.
		 */
		public String getPhone() {
			return phone == null ? "" : phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean mHide) {
			this.visible = mHide;
		}

		public Set<String> getFriends() {
			return friends;
		}

		public void setFriends(Set<String> friends) {
			this.friends = friends;
		}

		public TrackerLinkFragment.Link getLink() {
			return link;
		}

		public void setLink(TrackerLinkFragment.Link link) {
			this.link = link;
		}

		public int getTestDevice() {
			return testDevice;
		}

		public void setTestDevice(int testDevice) {
			this.testDevice = testDevice;
		}

		public float getkSpeed() {
			return kSpeed;
		}

		public void setkSpeed(float kSpeed) {
			this.kSpeed = kSpeed;
		}

		public int getkDist() {
			return kDist;
		}

		public void setkDist(int kDist) {
			this.kDist = kDist;
		}

		public float getkTime() {
			return kTime;
		}

		public void setkTime(float kTime) {
			this.kTime = kTime;
		}

		public int getViewTime() {
			return viewTime;
		}

		public void setViewTime(int viewTime) {
			this.viewTime = viewTime;
		}

		public int getSortTrack() {
			return sortTrack;
		}

		public void setSortTrack(int sortTrack) {
			this.sortTrack = sortTrack;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		private String rHost = "";
		private String rPort = "";
		private String rImei = "";

		public String getrHost() {
			return rHost;
		}

		public String getrPort() {
			return rPort;
		}

		public String getrImei() {
			return rImei;
		}

		public void setrHost(String rHost) {
			this.rHost = rHost;
		}

		public void setrPort(String rPort) {
			this.rPort = rPort;
		}

		public void setrImei(String rImei) {
			this.rImei = rImei;
		}

		/**
		 * True only when host, port and IMEI are all non-empty. The fields start empty, and
		 * ParseDevices sets them only from non-empty values.
		 */
		public boolean isRetransEnable() {
			return !(rHost.length() == 0 || rPort.length() == 0 || rImei.length() == 0);
		}
	}

	/**
	 * Holder for one tariff; vlt defaults to "RUB" and all costs to 0 until set.
	 */
	public static class Tariff {
		private int id = 0;
		private String tarname = "";
		private float tarcost = 0;
		private String vlt = "RUB";
		private float smscost1 = 0;
		private float smscost2 = 0;
		private float smscost3 = 0;
		private String desc = "";
		private String cdesc = "";

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getCdesc() {
			return cdesc;
		}

		public void setCdesc(String cdesc) {
			this.cdesc = cdesc;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTarname() {
			return tarname;
		}

		public void setTarname(String tarname) {
			this.tarname = tarname;
		}

		public float getTarcost() {
			return tarcost;
		}

		public void setTarcost(float tarcost) {
			this.tarcost = tarcost;
		}

		public float getSmscost1() {
			return smscost1;
		}

		public void setSmscost1(float smscost1) {
			this.smscost1 = smscost1;
		}

		public float getSmscost2() {
			return smscost2;
		}

		public void setSmscost2(float smscost2) {
			this.smscost2 = smscost2;
		}

		public float getSmscost3() {
			return smscost3;
		}

		public void setSmscost3(float smscost3) {
			this.smscost3 = smscost3;
		}

		public String getVlt() {
			return vlt;
		}

		public void setVlt(String vlt) {
			this.vlt = vlt;
		}

	}

	/**
	 * Holder for one payment method; every field starts empty or zero.
	 */
	public static class PaymentMethod {
		private int id = 0;
		private String name = "";
		private String pic = "";
		private String desc = "";

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

	}

	/**
	 * Receives the tariff response text on the main thread from AvailableTariffTask.
	 */
	public interface OnTariffLoaded {
		void OnLoaded(String tariff);
	}

	/**
	 * Loads the available tariffs off the main thread with getAvailableTariff and passes the raw
	 * text to the listener; with a null listener the result is dropped.
	 */
	public static class AvailableTariffTask extends AsyncTask<Void, Void, String> {
		private OnTariffLoaded listener;
		private Context context;
		private String lang;

		public AvailableTariffTask(Context context, String lang, OnTariffLoaded listener) {
			this.context = context;
			this.lang = lang;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... voids) {
			return getAvailableTariff(context, lang);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (listener != null)
				listener.OnLoaded(s);
		}
	}

	/**
	 * ContextWrapper whose static setLocale builds a context that carries the saved app language.
	 */
	public static class ContextUtils extends ContextWrapper {

		public ContextUtils(Context base) {
			super(base);
		}

		/**
		 * Returns a wrapped context that uses the language saved in pref_language, or the system
		 * language, which is stored on first use. Example: a saved "2" gives "ru"; with nothing
		 * saved and a Ukrainian system, the Russian number is stored and "ru" is used. It also
		 * asks Play split install for that language's resources before applying the locale to the
		 * configuration.
		 */
		public static ContextWrapper setLocale(Context context) {
			Resources res = context.getResources();
			// Change locale settings in the app.
			Configuration conf = res.getConfiguration();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			int lang = 0;
			String def = "en";
			// An unparsable saved value is printed and treated as 0. That re-derives the language
			// from the system and overwrites the preference.
			if (preferences.contains("pref_language")) {
				try {
					 lang = Integer.valueOf(preferences.getString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]));
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}
			// lang 0 is the unset case. Numbers 1 to 4 map directly, and any other number keeps
			// def "en" without rewriting the preference.
			if (lang == 0) {
				String systemLang;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					systemLang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
				}else {
					systemLang = Resources.getSystem().getConfiguration().locale.getLanguage();
				}
				if (systemLang.equals("ru") || systemLang.equals("be") || systemLang.equals("uk")) {
					Logger.v("SetDefaultLocale", "Value rus", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
					def = "ru";
				} else if (systemLang.equals("es")) {
					Logger.v("SetDefaultLocale", "Value spain", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[2]);
					def = "es";
				}else if (systemLang.equals("et")) {
					Logger.v("SetDefaultLocale", "Value estonian", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[3]);
					def = "et";
				} else {
					Logger.v("SetDefaultLocale", "Value en", false);
					lang = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
					def = "en";
				}
				// The chosen number is stored as decimal text and committed synchronously, so
				// later reads parse a valid value.
				preferences.edit().putString("pref_language", String.valueOf(lang)).commit();
			}
			else if(lang == 1){
				def = "en";
			} else if (lang == 2) {
				def = "ru";
			}else if (lang == 3){
				def = "es";
			}else if(lang == 4){
				def = "et";
			}
			Locale loc = new Locale(def);
			SplitInstallRequest request = null;

			// Locale.forLanguageTag exists from API 21, so older releases pass the Locale built
			// above; both name the same language.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				{
					request = SplitInstallRequest.newBuilder()
							.addLanguage(loc)
							.build();
				}
			} else {
				request = SplitInstallRequest.newBuilder()
						.addLanguage(Locale.forLanguageTag(def))
						.build();
			}
			// startInstall only requests the language split and its task is not awaited, so the
			// configuration below applies whether or not the download has finished.
			SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(context);

			if (request != null) {
				splitInstallManager.startInstall(request);
			}
			// From API 24 the locale goes in as a LocaleList, which also becomes the default list;
			// older releases set the single locale field.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LocaleList localeList = new LocaleList(loc);
				LocaleList.setDefault(localeList);
				conf.setLocales(localeList);
			} else {
				conf.locale = loc;
			}
			// From API 25 a new configuration context is created and wrapped. Before that, the
			// existing resources are updated in place and the original context is wrapped.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				context = context.createConfigurationContext(conf);
			}else {
				res.updateConfiguration(conf, res.getDisplayMetrics());
			}

			return new ContextUtils(context);
		}
	}

}
