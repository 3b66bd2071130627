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

public class Commons {

    public static final int INVITE_CONFIRM = 0;
    public static final int INVITE_NOT_CONFIRM = 1;
    public static final int FRIEND_CONFIRMED = 0;
    public static final int FRIEND_NOT_CONFIRMED_GET = 1;
    public static final int FRIEND_NOT_CONFIRMED_SEND = 2;
    public static final int AUTH2_ACTION_GET = 1;
    public static final int AUTH2_ACTION_EMPTY = -1;
    public static final int AUTH2_ACTION_OFF = 2;
    public static final int AUTH2_ACTION_ON = 3;
    public static final int AUTH2_ACTION_ONE_PASS = 4;
    public static final int AUTH2_ACTION_STATUS = 5;

    public static String OPERATOR_ACTION_ADD = "add";
    public static String OPERATOR_ACTION_EDIT = "edit";

    public static int initLocale(Activity context){
        int language = 0;
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
            // Set saved value
            Logger.v("InitLocale", "Set saved value", false);
            try{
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
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = locale;
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
    }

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
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
        return language;

    }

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

    public static Intent get_login_form_params(Context context){

        Intent intent = new Intent(context, Activity_LoginForm.class);
        String application_version;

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

    public static String getLinkCode(String link){
        String t = link;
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

}
