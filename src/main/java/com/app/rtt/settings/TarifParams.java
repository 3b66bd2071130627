/*
 * Keeps a user's tariff, balance, PIN and screen-visibility settings in memory and stores them in
 * the default SharedPreferences. The constructor reads every value back from preferences, using a
 * fallback for any key that is missing. Most setters change one field and commit its key straight
 * away. setParamsFromJson reads a server JSON reply, sets the fields and queues all the keys on
 * one shared editor, then commits them together. Three flags come from character positions in the
 * "rst" string: 0 hides the balance, 1 denies payment and 2 hides finance.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс содержит параметры пользователя, такие как лимит приборов, остаток на счету и так далее
 */

public class TarifParams {
    /**
     * Used only to look up the current locale in setParamsFromJson when no default language is
     * given.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * Only characters 0, 1 and 2 are read, so a non-empty value must hold at least three
     * characters. Index 2 is read whenever the string is not empty.
     */
    private String rst; //Параметры юзера в виде 4 нулей или единиц
    /**
     * Falls back to 4 when the "tarif_type" key is absent.
     */
    private int tarifType;
    private String tarifName;
    private int tarifId;
    /**
     * Stored as a String under "tarcost" and parsed back into a double by the constructor.
     */
    private double tarifCost;
    /**
     * Stored as a String under "balance". setParamsFromJson stores the value after dividing it by
     * 100, so the stored figure is the one the constructor reads back.
     */
    private double balance;
    private String currency;
    private int deviceLimit;
    /**
     * 0 when the "apppass" key is absent or the server sends null.
     */
    private int pinCode;
    /**
     * These three flags come only from rst. Their setters keep the change in memory and never
     * write it to preferences.
     */
    private boolean hideBalance; // [0]
    private boolean denyPay; //[1]
    private boolean hideFinance; // [2]

    /**
     * Each flag below maps to one boolean preference key and reads as false when that key is
     * absent.
     */
    private boolean hideSettings;
    private boolean hideAccount;
    private boolean hideHelp;
    private boolean hideContacts;
    private boolean denyCurrencyChange;
    private boolean hideModels;
    private boolean hideAndroid;
    private boolean hideModelSettings;
    private boolean hideLanguage;
    private boolean denyEnglishLanguage;
    private boolean denyRussianLanguage;
    /**
     * Falls back to "ru" in the constructor when no "deflang" is stored.
     */
    private String defaultLanguage;

    /**
     * One editor is shared by every setter and by setParamsFromJson. A commit writes every change
     * pending on it, including puts queued by another method.
     */
    private SharedPreferences.Editor settings_editor;

    public TarifParams(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        settings_editor = preferences.edit();
        // "0000" makes all three rst-derived flags false.
        rst = preferences.getString("rst", "0000");
        tarifType = preferences.getInt("tarif_type", 4);
        tarifName = preferences.getString("tarname", "");
        tarifId = preferences.getInt("tarid", 4);
        // A malformed stored value, such as "abc", gives 0 and does not stop construction.
        try{
            tarifCost = Double.parseDouble(preferences.getString("tarcost", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tarifCost = 0;
        }
        currency = preferences.getString("currency", "");

        try{
            balance = Double.parseDouble(preferences.getString("balance", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            balance = 0;
        }
        // Falls back to 4 devices when the "select_limit" key is absent.
        deviceLimit = preferences.getInt("select_limit", 4);
        pinCode = preferences.getInt("apppass", 0);
        // An empty rst leaves all three flags false. A non-empty rst shorter than three characters
        // would fail at index 2.
        if (rst.length() != 0) {
            if (rst.toCharArray()[0] == '1'){
                hideBalance = true;
            } else {
                hideBalance = false;
            }
            // The checks run in the order index 2, then 1. Each flag reads its own position, so
            // the order does not change the result.
            if (rst.toCharArray()[2] == '1') {
                hideFinance = true;
            } else {
                hideFinance = false;
            }
            if (rst.toCharArray()[1] == '1') {
                denyPay = true;
            } else {
                denyPay = false;
            }
        } else {
            denyPay = false;
            hideBalance = false;
            hideFinance = false;
        }
        // A missing key reads as false, so each section stays shown and each action stays allowed.
        hideSettings = preferences.getBoolean("settings", false);
        hideAccount = preferences.getBoolean("me", false);
        hideHelp = preferences.getBoolean("help", false);
        hideContacts = preferences.getBoolean("contacts", false);
        denyCurrencyChange = preferences.getBoolean("chcurrency", false);
        hideModels = preferences.getBoolean("models", false);
        hideAndroid = preferences.getBoolean("amodels", false);
        hideModelSettings = preferences.getBoolean("setmodels", false);
        hideLanguage = preferences.getBoolean("setlang", false);
        denyEnglishLanguage =  preferences.getBoolean("lngen", false);
        denyRussianLanguage = preferences.getBoolean("lngru", false);
        defaultLanguage = preferences.getString("deflang", "ru");

    }

    /**
     * Queues removal of 20 keys and writes them in one commit. The fields of this object keep
     * their values, and "rst" is not among the removed keys. A later constructor therefore reads
     * the defaults for the removed keys and the old rst.
     */
    public void remove(){
        settings_editor.remove("lngen");
        settings_editor.remove("lngru");
        settings_editor.remove("deflang");
        settings_editor.remove("settings");
        settings_editor.remove("me");
        settings_editor.remove("help");
        settings_editor.remove("contacts");
        settings_editor.remove("chcurrency");
        settings_editor.remove("models");
        settings_editor.remove("amodels");
        settings_editor.remove("setmodels");
        settings_editor.remove("setlang");
        settings_editor.remove("tarif_type");
        settings_editor.remove("tarid");
        settings_editor.remove("tarcost");
        settings_editor.remove("tarname");
        settings_editor.remove("balance");
        settings_editor.remove("currency");
        settings_editor.remove("select_limit");
        settings_editor.remove("apppass");
        // commit() writes synchronously on the calling thread.
        settings_editor.commit();
    }

    public boolean isDenyEnglishLanguage() {
        return denyEnglishLanguage;
    }

    /**
     * Like the other persisting setters, this updates the field and then commits at once. Any
     * other edits pending on the shared editor are flushed along with it.
     */
    public void setDenyEnglishLanguage(boolean denyEnglishLanguage) {
        this.denyEnglishLanguage = denyEnglishLanguage;
        settings_editor.putBoolean("lngen", denyEnglishLanguage).commit();
    }

    public boolean isDenyRussianLanguage() {
        return denyRussianLanguage;
    }

    public void setDenyRussianLanguage(boolean denyRussianLanguage) {
        this.denyRussianLanguage = denyRussianLanguage;
        settings_editor.putBoolean("lngru", denyRussianLanguage).commit();
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Passing null makes SharedPreferences drop the key, so the next constructor would read "ru".
     */
    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
        settings_editor.putString("deflang", defaultLanguage).commit();
    }

    public boolean isHideSettings() {
        return hideSettings;
    }

    public void setHideSettings(boolean hideSettings) {
        this.hideSettings = hideSettings;
        settings_editor.putBoolean("settings", hideSettings).commit();
    }

    public boolean isHideAccount() {
        return hideAccount;
    }

    public void setHideAccount(boolean hideAccount) {
        this.hideAccount = hideAccount;
        settings_editor.putBoolean("me", hideAccount).commit();
    }

    public boolean isHideHelp() {
        return hideHelp;
    }

    public void setHideHelp(boolean hideHelp) {
        this.hideHelp = hideHelp;
        settings_editor.putBoolean("help", hideHelp).commit();
    }

    public boolean isHideContacts() {
        return hideContacts;
    }

    public void setHideContacts(boolean hideContacts) {
        this.hideContacts = hideContacts;
        settings_editor.putBoolean("contacts", hideContacts).commit();
    }

    public boolean isDenyCurrencyChange() {
        return denyCurrencyChange;
    }

    public void setDenyCurrencyChange(boolean denyCurrencyChange) {
        this.denyCurrencyChange = denyCurrencyChange;
        settings_editor.putBoolean("chcurrency", denyCurrencyChange).commit();
    }

    public boolean isHideModels() {
        return hideModels;
    }

    public void setHideModels(boolean hideModels) {
        this.hideModels = hideModels;
        settings_editor.putBoolean("models", hideModels).commit();
    }

    public boolean isHideAndroid() {
        return hideAndroid;
    }

    public void setHideAndroid(boolean hideAndroid) {
        this.hideAndroid = hideAndroid;
        settings_editor.putBoolean("amodels", hideAndroid).commit();
    }

    public boolean isHideModelSettings() {
        return hideModelSettings;
    }

    public void setHideModelSettings(boolean hideModelSettings) {
        this.hideModelSettings = hideModelSettings;
        settings_editor.putBoolean("setmodels", hideModelSettings).commit();
    }

    public boolean isHideLanguage() {
        return hideLanguage;
    }

    public void setHideLanguage(boolean hideLanguage) {
        this.hideLanguage = hideLanguage;
        settings_editor.putBoolean("setlang", hideLanguage).commit();
    }

    public boolean isHideBalance() {
        return hideBalance;
    }

    /**
     * Memory only: the next constructor derives the value again from the stored rst.
     */
    public void setHideBalance(boolean hideBalance) {
        this.hideBalance = hideBalance;
    }

    public boolean isHideFinance() {
        return hideFinance;
    }

    public void setHideFinance(boolean hideFinance) {
        this.hideFinance = hideFinance;
    }

    public boolean isDenyPay() {
        return denyPay;
    }

    public void setDenyPay(boolean denyPay) {
        this.denyPay = denyPay;
    }

    /**
     * Reads rst directly, not hideBalance. Character 0 is parsed as a digit: '0' gives true and
     * any other digit gives false. A non-digit throws NumberFormatException, and an empty rst
     * throws from charAt(0).
     */
    public boolean isBalanceVisible(){
        int a = Integer.parseInt(String.valueOf(rst.charAt(0)));
        if (a == 0){
            return true;
        } else {
            return false;
        }
    }

    public String getRst() {
        return rst;
    }

    public int getTarifType() {
        return tarifType;
    }

    public int getTarifId() {
        return tarifId;
    }

    public double getTarifCost() {
        return tarifCost;
    }

    public String getTarifName() {
        return tarifName;
    }

    public double getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDeviceLimit() {
        return deviceLimit;
    }

    public int getPinCode() {
        return pinCode;
    }

    /**
     * Stores the new string but does not recompute hideBalance, denyPay or hideFinance. Those
     * change only on the next construction or in setParamsFromJson.
     */
    public void setRst(String rst) {
        this.rst = rst;
        settings_editor.putString("rst", rst).commit();
    }

    public void setTarifType(int tarifType) {
        this.tarifType = tarifType;
        settings_editor.putInt("tarif_type", tarifType).commit();
    }

    public void setTarifId(int tarifId) {
        this.tarifId = tarifId;
        settings_editor.putInt("tarid", tarifId).commit();
    }

    /**
     * String.valueOf writes a value such as 150.0 as "150.0", which the constructor's
     * Double.parseDouble reads back.
     */
    public void setTarifCost(double tarifCost) {
        this.tarifCost = tarifCost;
        settings_editor.putString("tarcost", String.valueOf(tarifCost)).commit();
    }

    public void setTarifName(String tarifName) {
        this.tarifName = tarifName;
        settings_editor.putString("tarname", tarifName).commit();
    }

    /**
     * Stores the value as given. Only setParamsFromJson divides by 100.
     */
    public void setBalance(double balance) {
        this.balance = balance;
        settings_editor.putString("balance", String.valueOf(balance)).commit();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        settings_editor.putString("currency", currency).commit();
    }

    public void setDeviceLimit(int deviceLimit) {
        this.deviceLimit = deviceLimit;
        settings_editor.putInt("select_limit", deviceLimit).commit();
    }

    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
        settings_editor.putInt("apppass", pinCode).commit();
    }

    /**
     * Returns false for null or empty input and for any JSONException. Returns true for a reply
     * whose result code is not "1000", and also after a full successful update.
     */
    public  boolean setParamsFromJson(String output) {
        if ((output == null) || (output.equals("")))
            return false;
        try {
            JSONObject jObj = new JSONObject(output);
            // A missing "result" key throws JSONException, which ends in the catch and returns
            // false.
            if (jObj.getString("result").equals("1000")) {
                // When "rst" is null or absent, "0000" is stored in preferences. The rst field
                // keeps its earlier value, so the three flags below are derived from that earlier
                // value.
                if (!jObj.isNull("rst")) {
                    rst = jObj.getString("rst");
                    settings_editor.putString("rst", rst);
                } else {
                    settings_editor.putString("rst", "0000");
                }
                if (rst.length() != 0) {
                    if (rst.toCharArray()[0] == '1') //скрыть баланс
                        hideBalance = true;
                    else
                        hideBalance = false;
                    if (rst.toCharArray()[2] == '1') //закрыть платежные функции
                        hideFinance = true;
                    else
                        hideFinance = false;
                    if (rst.toCharArray()[1] == '1') //запрет оплаты
                        denyPay = true;
                    else
                        denyPay = false;
                } else {
                    denyPay = false;
                    hideBalance = false;
                    hideFinance = false;
                }
                // Reset first so that a balance that is not a number leaves 0 instead of an old
                // value.
                balance = 0;
                try{
                    // The server sends the amount in hundredths. For example, "12345" becomes
                    // 12345.0 / 100 = 123.45.
                    balance = Double.valueOf(jObj.getString("balance")) / 100; //баланс
                } catch (NumberFormatException e){
                    Logger.i("TarifParams", "balance format not number", true);
                }
                try {
                    tarifType = jObj.getInt("tarfree"); //тип тарифа
                } catch (NumberFormatException e) {
                    tarifType = 4;
                }
                // All puts up to the commit at the end stay pending on the shared editor.
                settings_editor.putInt("tarif_type", tarifType);
                // "tarname", "tarid", "vlt" and "cdev" are required. If one is missing, the catch
                // returns false, but the fields already assigned keep their new values and the
                // queued edits stay pending.
                tarifName= jObj.getString("tarname"); //имя тарифа
                settings_editor.putString("tarname", tarifName);
                tarifId = jObj.getInt("tarid"); // id тарифа
                settings_editor.putInt("tarid", tarifId);
                try {
                    // Unlike the balance, the cost is kept as sent, with no division. Text that is
                    // not a number becomes 0.
                    tarifCost = Double.parseDouble(jObj.getString("tarcost"));//стоимость тарифа
                } catch (NumberFormatException e){
                    tarifCost = 0;
                }
                settings_editor.putString("tarcost", String.valueOf(tarifCost));
                currency = jObj.getString("vlt"); //валюта счета
                settings_editor.putString("currency", currency);
                // The divided balance is the value persisted, so the stored figure is already in
                // whole units.
                settings_editor.putString("balance", String.valueOf(balance));
                deviceLimit = jObj.getInt("cdev");//лимит приборов
                settings_editor.putInt("select_limit", deviceLimit);
                // A null or absent "apppass" becomes 0 in both the field and preferences.
                if (jObj.isNull("apppass")){
                    pinCode = 0;
                    settings_editor.putInt("apppass",0);
                } else {
                    pinCode = jObj.getInt("apppass");
                    settings_editor.putInt("apppass",  pinCode);
                }
                // "vis" is read as a string and parsed again as an object. For each known key, the
                // value 1 gives true, any other integer gives false, and null or absent gives
                // false. For example, {"settings":1,"me":0} sets hideSettings true and hideAccount
                // false.
                if (!jObj.isNull("vis")) {
                    JSONObject jVis = new JSONObject(jObj.getString("vis"));
                    if (!jVis.isNull("settings")) {
                        hideSettings = jVis.getInt("settings") == 1;
                        settings_editor.putBoolean("settings", hideSettings);
                    } else {
                        hideSettings = false;
                        settings_editor.putBoolean("settings", false);
                    }
                    if (!jVis.isNull("me")) {
                        hideAccount = jVis.getInt("me") == 1;
                        settings_editor.putBoolean("me", hideAccount);
                    } else {
                        hideAccount = false;
                        settings_editor.putBoolean("me", false);
                    }
                    if (!jVis.isNull("help")) {
                        hideHelp = jVis.getInt("help") == 1;
                        settings_editor.putBoolean("help", hideHelp);
                    } else {
                        hideHelp = false;
                        settings_editor.putBoolean("help", false);
                    }
                    if (!jVis.isNull("contacts")) {
                        hideContacts = jVis.getInt("contacts") == 1;
                        settings_editor.putBoolean("contacts", hideContacts);
                    } else {
                        hideContacts = false;
                        settings_editor.putBoolean("contacts", false);
                    }
                    if (!jVis.isNull("chcurrency")) {
                        denyCurrencyChange = jVis.getInt("chcurrency") == 1;
                        settings_editor.putBoolean("chcurrency", denyCurrencyChange);
                    } else {
                        denyCurrencyChange = false;
                        settings_editor.putBoolean("chcurrency", false);
                    }
                    if (!jVis.isNull("models")) {
                        hideModels = jVis.getInt("models") == 1;
                        settings_editor.putBoolean("models", hideModels);
                    } else {
                        hideModels = false;
                        settings_editor.putBoolean("models", false);
                    }
                    if (!jVis.isNull("amodels")) {
                        hideAndroid = jVis.getInt("amodels") == 1;
                        settings_editor.putBoolean("amodels", hideAndroid);
                    } else {
                        hideAndroid = false;
                        settings_editor.putBoolean("amodels", false);
                    }
                    if (!jVis.isNull("setmodels")) {
                        hideModelSettings = jVis.getInt("setmodels") == 1;
                        settings_editor.putBoolean("setmodels", hideModelSettings);
                    } else {
                        hideModelSettings = false;
                        settings_editor.putBoolean("setmodels", false);
                    }
                    if (!jVis.isNull("setlang")) {
                        hideLanguage = jVis.getInt("setlang") == 1;
                        settings_editor.putBoolean("setlang", hideLanguage);
                    } else {
                        hideLanguage = false;
                        settings_editor.putBoolean("setlang", false);
                    }
                    // The server uses "lngEN" and "lngRU", while preferences store them under the
                    // lower-case keys "lngen" and "lngru".
                    if (!jVis.isNull("lngEN")) {
                        denyEnglishLanguage = jVis.getInt("lngEN") == 1;
                        settings_editor.putBoolean("lngen", denyEnglishLanguage);
                    } else {
                        denyEnglishLanguage = false;
                        settings_editor.putBoolean("lngen", false);
                    }
                    if (!jVis.isNull("lngRU")) {
                        denyRussianLanguage = jVis.getInt("lngRU") == 1;
                        settings_editor.putBoolean("lngru", denyRussianLanguage);
                    } else {
                        denyRussianLanguage = false;
                        settings_editor.putBoolean("lngru", false);
                    }
                    if (!jVis.isNull("deflang")) {
                        defaultLanguage = jVis.getString("deflang");
                        settings_editor.putString("deflang", defaultLanguage);
                    } else {
                        // With no server default, the device's current locale from Commons becomes
                        // the stored default language.
                        defaultLanguage = Commons.getCurrentLocale(context);
                        settings_editor.putString("deflang", defaultLanguage);
                    }
                } else {
                    // With no "vis" object, every visibility flag is reset to false and persisted.
                    denyRussianLanguage = false;
                    denyEnglishLanguage = false;
                    hideLanguage = false;
                    hideModelSettings = false;
                    hideAndroid = false;
                    hideModels = false;
                    denyCurrencyChange = false;
                    hideContacts = false;
                    hideHelp = false;
                    hideAccount = false;
                    hideSettings = false;
                    // The stored default language is kept if present. The current locale is used
                    // only when none was stored before.
                    defaultLanguage = preferences.getString("deflang", Commons.getCurrentLocale(context));
                    settings_editor.putBoolean("settings", this.hideSettings);
                    settings_editor.putBoolean("me", this.hideAccount);
                    settings_editor.putBoolean("help", this.hideHelp);
                    settings_editor.putBoolean("contacts", this.hideContacts);
                    settings_editor.putBoolean("chcurrency", this.denyCurrencyChange);
                    settings_editor.putBoolean("models", this.hideModels);
                    settings_editor.putBoolean("amodels", this.hideAndroid);
                    settings_editor.putBoolean("setmodels", this.hideModelSettings);
                    settings_editor.putBoolean("setlang", this.hideLanguage);
                    settings_editor.putBoolean("lngen", this.denyEnglishLanguage);
                    settings_editor.putBoolean("lngru",  this.denyRussianLanguage);
                    settings_editor.putString("deflang", this.defaultLanguage);
                }
                // A single commit writes every value queued above in one synchronous write.
                settings_editor.commit();
            } else {
              // A result other than "1000" changes neither the fields nor preferences, yet is
              // still reported as true.
              return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
