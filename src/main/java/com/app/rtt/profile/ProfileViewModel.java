/*
 * Backs a profile screen by loading account data, the country list, two-factor status, contact
 * channels and friends through server calls in Commons and Connection, and falls back to
 * SharedPreferences caches when there is no connection. Most outcomes reach the UI through
 * MutableLiveData: AsyncTask bodies publish with postValue, while the offline and no-credential
 * branches use setValue, so those entry points must be called on the main thread. The constructor
 * runs reloadAllData, so loading starts as soon as the model exists. The fields friendStatus,
 * tempPhone and paidSmsStatus carry state between calls: a friend load records the status that
 * later invites check, and a staged phone number is only committed by a later confirm request.
 */
package com.app.rtt.profile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.lib.constants.Connection;
import com.lib.constants.Connection.Account;
import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AndroidViewModel so every loader can reach the application context for preferences,
 * connectivity checks and Commons calls without holding a screen's context.
 */
public class ProfileViewModel extends AndroidViewModel {

    public static final int SMS_FREE = 0; // бесплатное подтверждение по СМС с правом следующего подтверждения
    public static final int SMS_FREE_NEXT_PAID = 1; // бесплатное подтверждение без права следующего подтверждения
    public static final int SMS_PAID = 2; // платное подтверждение по звонку

    /**
     * Action strings are sent as-is to Commons.setChannel and also pick the branch in setChannel's
     * switch; ACTION_PHONE only stages the number, and ACTION_PHONE_CONFIRM is what moves it into
     * the Channels object.
     */
    public static final String ACTION_PHONE = "setphone";
    public static final String ACTION_PHONE_CONFIRM = "checkphone";
    public static final String ACTION_EMAIL = "setemail";
    public static final String ACTION_TELEGRAM = "settelegram";
    public static final String ACTION_VIBER = "setviber";
    public static final String ACTION_VK = "setvk";

    /**
     * Used as the log tag and passed to CustomTools.haveNetworkConnection in every connectivity
     * check.
     */
    private final String Tag = "ProfileViewModel";

    /**
     * Pairs the mode number sent to Commons.auth2Generate with the raw answer; getAuth2Status uses
     * action -1 with an empty string to signal no connection or an empty answer, while the other
     * auth2 calls post whatever string came back.
     */
    public static class Auth2Result {
        private final int action;
        private final String result;

        public Auth2Result(int action, String result) {
            this.action = action;
            this.result = result;
        }

        public int getAction() {
            return action;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Result of an invite QR request: result is the "result" value of the answer, or -1 when
     * offline, when the answer is empty or when its JSON cannot be parsed; code stays "" if the
     * answer has no "code" key.
     */
    public static class QrCode {
        private final String code;
        private final int result;

        public QrCode(int result, String code) {
            this.result = result;
            this.code = code;
        }

        public int getResult() {
            return result;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Snapshot of the account's contact channels built by loadChannels and edited in place by
     * setChannel. String fields default to "" so channels the server did not send show as empty
     * text rather than null.
     */
    public static class Channels {

        public static final int CHANNEL_ACTIVE = 1;
        public static final int CHANNEL_INACTIVE = 0;
        /**
         * Stays -1 until loadChannels parses a result; loadChannels writes it directly (outer
         * classes can reach private fields of nested ones), and sets 1000 itself when no login is
         * stored.
         */
        private int result = -1;

        private String email = "";
        private String phone = "";
        private String telegram = "";
        private String viber = "";
        private String vk = "";

        /**
         * All three statuses start inactive, and setChannel sets them back to inactive after a
         * successful change of the matching handle.
         */
        private int viberStatus = CHANNEL_INACTIVE;
        private int telegramStatus = CHANNEL_INACTIVE;
        private int vkStatus = CHANNEL_INACTIVE;

        public int getResult() {
            return result;
        }

        public int getVkStatus() {
            return vkStatus;
        }

        public void setVkStatus(int vkStatus) {
            this.vkStatus = vkStatus;
        }

        public int getTelegramStatus() {
            return telegramStatus;
        }

        public void setTelegramStatus(int telegramStatus) {
            this.telegramStatus = telegramStatus;
        }

        public int getViberStatus() {
            return viberStatus;
        }

        public void setViberStatus(int viberStatus) {
            this.viberStatus = viberStatus;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTelegram() {
            return telegram;
        }

        public void setTelegram(String telegram) {
            this.telegram = telegram;
        }

        public String getViber() {
            return viber;
        }

        public void setViber(String viber) {
            this.viber = viber;
        }

        public String getVk() {
            return vk;
        }

        public void setVk(String vk) {
            this.vk = vk;
        }
    }

    /**
     * Outcome of one setChannel call: the action string it was made with and the server result
     * code, 0 when there was no answer or its JSON could not be read.
     */
    public static class ChannelResult {
        private final String action;
        private final int result;

        public ChannelResult(String action, int result) {
            this.action = action;
            this.result = result;
        }

        public String getAction() {
            return action;
        }

        public int getResult() {
            return result;
        }
    }

    /**
     * Filled by Gson from the first element of the checkCountryBalance or updateCountry answer,
     * with Gson matching JSON keys to the field names result, vlt, balance and cc. The field
     * initializers give the values kept for missing keys and the values of the fallback instance
     * posted when a request fails.
     */
    public static class BalanceResult {
        private int result = 0;
        private String vlt = "";
        private float balance = 0.0f;
        private String cc = "";

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getVlt() {
            return vlt;
        }

        public void setVlt(String vlt) {
            this.vlt = vlt;
        }

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        /**
         * Exposes cc, so the JSON key that fills it is "cc", not "country".
         */
        public String getCountry() {
            return cc;
        }

        public void setCountry(String cc) {
            this.cc = cc;
        }
    }

    private MutableLiveData<QrCode> qrCode;
    private MutableLiveData<Integer> qrInviteResult;

    private MutableLiveData<ArrayList<Country>> countryList;
    private MutableLiveData<Integer> countryRequestResult;
    private MutableLiveData<Connection.Account> accountInfo;
    private MutableLiveData<Connection.Account> accountDefault;
    private MutableLiveData<Integer> accountRequestResult;

    private MutableLiveData<BalanceResult> checkBalanceResult;
    private MutableLiveData<BalanceResult> updateCountryResult;
    private MutableLiveData<Boolean> hosting;

    private MutableLiveData<String> passwordResult;

    private MutableLiveData<Auth2Result> auth2Result;

    private MutableLiveData<Boolean> progress;

    /**
     * Created empty in the constructor; this class never changes it afterwards.
     */
    private MutableLiveData<SparseBooleanArray> selectedFriends;
    private MutableLiveData<ArrayList<String>> friendsList;
    /**
     * Status of the friend list last requested while online; getFriends() reloads with it and
     * sendQrInvite only appends to the local list when it is 0.
     */
    private int friendStatus;
    /**
     * Plain int, not LiveData, so callers read it through getFriendRequestResult; it is -1 until a
     * friend answer parses, 0 when there is no login or no connection, and on the online path it
     * is written before friendsList is posted.
     */
    private int friendRequestResult = -1;
    /**
     * Written only when a setChannel answer contains a "paid" key, and never reset here, so it
     * keeps the last such value across later calls.
     */
    private int paidSmsStatus = 0; // получен ли статус платной СМС при добавлении канала
    private MutableLiveData<ChannelResult> channelResult;
    private MutableLiveData<Channels> channels;
    /**
     * Set from data, not the "+"-stripped newData, so it holds the number as the user typed it; a
     * confirm request made before any successful ACTION_PHONE stores "".
     */
    private String tempPhone = ""; // буффер для запоминания телефона при подтверждении платной СМС

    /**
     * Every LiveData is created before reloadAllData runs, because the loaders' synchronous
     * branches call setValue on them straight away.
     */
    public ProfileViewModel(Application application) {
        super(application);
        countryList = new MutableLiveData<>();
        countryRequestResult = new MutableLiveData<>();
        accountRequestResult = new MutableLiveData<>();
        accountInfo = new MutableLiveData<>();
        accountDefault = new MutableLiveData<>();
        checkBalanceResult = new MutableLiveData<>();
        updateCountryResult = new MutableLiveData<>();
        hosting = new MutableLiveData<>();
        passwordResult = new MutableLiveData<>();
        auth2Result = new MutableLiveData<>();
        progress = new MutableLiveData<>();
        selectedFriends = new MutableLiveData<>();
        channelResult = new MutableLiveData<>();
        channels = new MutableLiveData<>();
        friendsList = new MutableLiveData<>();
        friendStatus  = 0;
        qrCode = new MutableLiveData<>();
        qrInviteResult = new MutableLiveData<>();

        Logger.v(Tag, "Create view model", false);

        progress.setValue(false);
        // An empty selection is published up front so observers never receive null from
        // selectedFriends.
        selectedFriends.setValue(new SparseBooleanArray());
        reloadAllData();
    }

    public MutableLiveData<Integer> getQrInviteResult() {
        return qrInviteResult;
    }

    public MutableLiveData<SparseBooleanArray> getSelectedFriends() {
        return selectedFriends;
    }

    public MutableLiveData<ArrayList<String>> getFriendsList() {
        return friendsList;
    }

    public int getFriendRequestResult() {
        return friendRequestResult;
    }

    public MutableLiveData<Boolean> getProgress() {
        return progress;
    }

    public MutableLiveData<Auth2Result> getAuth2Result() {
        return auth2Result;
    }

    public MutableLiveData<ArrayList<Country>> getCountryList() {
        return countryList;
    }
    public MutableLiveData<Integer> getCountryRequestResult() {
        return countryRequestResult;
    }
    public MutableLiveData<Account> getAccountInfo() {
        return accountInfo;
    }
    public MutableLiveData<Account> getAccountDefault(){return accountDefault;}

    public MutableLiveData<Integer> getAccountRequestResult() {
        return accountRequestResult;
    }

    public MutableLiveData<BalanceResult> getCheckBalanceResult() {
        return checkBalanceResult;
    }

    public MutableLiveData<BalanceResult> getUpdateCountryResult() {
        return updateCountryResult;
    }

    public MutableLiveData<Boolean> getHostingType() {
        return hosting;
    }

    public MutableLiveData<ChannelResult> getChannelResult() {
        return channelResult;
    }

    public MutableLiveData<Channels> getChannels() {
        return channels;
    }

    public MutableLiveData<String> getPasswordResult() {
        return passwordResult;
    }

    /**
     * Reads the last raw country answer stored by GetCountryTask and replays it: result 1000
     * parses it into the country list, and the result code is published either way. An empty cache
     * publishes a null list and leaves countryRequestResult as it was.
     */
    private void loadCurrencyCache() {
        Logger.v(Tag, "Load currency from cache", false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        String request = sharedPreferences.getString("country_request_list", "");

        if(request != null && request.length() != 0) {
            int result = Country.getRequestResult(request);
            // Any other cached code keeps the previously published list while still reporting that
            // code below.
            if (result == 1000) {
                ArrayList<Country> result_list = Country.getAllCountryFromJson(request);
                countryList.setValue(result_list);
            }
            Logger.v(Tag, "Load currency from cache completed. Result: " + result + " count: " + countryList.getValue().size(), false);
            countryRequestResult.setValue(result);
        } else {
            Logger.v(Tag, "Load currency from cache completed. Result: cache is empty", false);
            countryList.setValue(null);
        }
    }

    /**
     * Chooses between a server fetch and the cached answer. With no stored login or password it
     * publishes an empty list with result 1000, so the UI sees a completed load with nothing in
     * it.
     */
    public void getCountry() {
        Logger.v(Tag, "Load currency", false);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        // Both the login and the password must be non-empty; otherwise no request or cache read is
        // made.
        if(sharedPreferences.getString("pref_lgt_login", "").length() != 0 && sharedPreferences.getString("pref_lgt_passwd", "").length() != 0) {

            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
                // Age of the cache in milliseconds; a missing key reads as 0, so the age equals
                // the current epoch time and forces a fetch. The limit is 1000*60*60*24 =
                // 86,400,000 ms, so an age of 90,000,000 ms reloads while 3,600,000 ms uses the
                // cache.
                long cache_time = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).getLong("country_cache_time", 0);

                // если кэш пустой или прошло больше суток с последнего обновления
                if (sharedPreferences.getString("country_request_list", "").isEmpty() || cache_time > 1000 * 60 * 60 * 24) {
                    Logger.v(Tag, "Cache time is expired or empty. Load from server", false);

                    // The task posts the list and result itself and rewrites the cache, so this
                    // method returns before any data arrives.
                    GetCountryTask getCountryTask = new GetCountryTask();
                    getCountryTask.execute();
                } else {
                    loadCurrencyCache();
                }
            } else {
                // Offline the cache is used whatever its age.
                loadCurrencyCache();
            }
        } else {
            countryList.setValue(new ArrayList<>());
            countryRequestResult.setValue(1000);
        }
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    /**
     * Three paths: online it runs Connection.TaskAccountInfo and handles the answer in the
     * delegate; offline it replays the JSON cached under "account_info"; with no credentials it
     * publishes blank Account objects and leaves accountRequestResult unchanged.
     */
    public void getAccount() {
        Logger.v(Tag, "Load account data", false);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        if(sharedPreferences.getString("pref_lgt_login", "").length() != 0 && sharedPreferences.getString("pref_lgt_passwd", "").length() != 0) {

            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
                Logger.v(Tag, "Load from server", false);

                Connection.TaskAccountInfo taskAccountInfo = new Connection.TaskAccountInfo(getApplication().getApplicationContext());
                // The callback receives the raw answer string and publishes with setValue, not
                // postValue.
                taskAccountInfo.delegate = new CheckLoginTaskComplete() {
                    @Override
                    public void checkLoginProcessFinish(String request) {
                        Account accountInfo = null;
                        Account accountDefault = null;

                        if (request != null && request.length() != 0) {
                            try {
                                // Parsed twice so accountInfo and accountDefault are separate
                                // instances; changing one through its LiveData does not alter the
                                // other.
                                accountInfo = new Gson().fromJson(request, Connection.Account.class);
                                accountDefault = new Gson().fromJson(request, Connection.Account.class);
                            } catch (Exception e) {
                                Logger.w(Tag, "Error of parsing account json script with message: " + e.getMessage(), true);
                                e.printStackTrace();
                            }
                            // Runs outside the try, so tariff parameters are read from the answer
                            // even when Gson failed to build an Account.
                            new TarifParams(getApplication().getApplicationContext()).setParamsFromJson(request);

                            // After a parse failure both values are null and the result code below
                            // is 0.
                            ProfileViewModel.this.accountDefault.setValue(accountDefault);
                            ProfileViewModel.this.accountInfo.setValue(accountInfo);

                            if(accountInfo != null) {
                                accountRequestResult.setValue(1000);
                            } else {
                                accountRequestResult.setValue(0);
                            }

                            Logger.v(Tag, "Load account from server completed.", false);
                            if (accountInfo != null) {
                                // Only an answer that parsed into an Account is cached, so the
                                // offline branch replays the last parseable answer.
                                PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).edit().putString("account_info", request).commit();
                            }
                        } else {
                            ProfileViewModel.this.accountInfo.setValue(null);
                            ProfileViewModel.this.accountDefault.setValue(null);
                            accountRequestResult.setValue(0);
                            Logger.v(Tag, "Load account from server failed. Request is empty.", false);
                        }
                    }
                };
                // Login, password and current locale are passed to the task in that order.
                taskAccountInfo.execute(sharedPreferences.getString("pref_lgt_login", ""), sharedPreferences.getString("pref_lgt_passwd", ""), Commons.getCurrentLocale(getApplication().getApplicationContext()));

            } else {
                Logger.v(Tag, "Load from cache", false);
                String json = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).getString("account_info", "");
                if (json != null && json.length() != 0) {
                    Account accountInfo = new Gson().fromJson(json, Connection.Account.class);
                    Account accountDefault = new Gson().fromJson(json, Connection.Account.class);
                    // A null parse result is replaced by a blank Account so observers get an
                    // object, not null.
                    if (accountInfo == null) {
                        accountInfo = new Account();
                    }
                    if (accountDefault == null) {
                        accountDefault = new Account();
                    }
                    this.accountInfo.setValue(accountInfo);
                    this.accountDefault.setValue(accountDefault);
                    // After the replacement above accountInfo is non-null, so a cache hit reports
                    // 1000.
                    if (accountInfo != null) {
                        accountRequestResult.setValue(1000);
                    }
                    Logger.v(Tag, "Load account from cache completed.", false);
                } else {
                    Logger.v(Tag, "Cache is empty", false);
                    accountInfo.setValue(null);
                    accountDefault.setValue(null);
                    accountRequestResult.setValue(0);
                }
            }
        } else {
            // Two separate blank Account objects, matching the two-instance rule used on the other
            // paths.
            Account accountInfo = new Connection.Account();
            Account account = new Connection.Account();
            this.accountInfo.setValue(accountInfo);
            accountDefault.setValue(account);
        }
    }

    /**
     * friendStatus only changes when the online path is taken, so an offline call leaves the
     * previous status in place.
     */
    public void getFriends(int status) {
        loadFriendData(status);
    }

    public void getFriends() {
        loadFriendData(this.friendStatus);
    }


    /**
     * The answer is a JSON array whose first object holds "result" and "data". For status 0,
     * "data" is an array of names; otherwise it is an object keyed by name, each entry with an
     * optional "status". For example, with status 1 and data
     * {"a":{"status":1},"b":{"status":2},"c":{}} the list becomes [a, c], since entries without a
     * status are kept.
     */
    private void loadFriendData(final int status) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        if(preferences.getString("pref_lgt_login", "").length() != 0 && preferences.getString("pref_lgt_passwd", "").length() != 0) {

            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
                // Recorded before the task starts, so getFriends() and sendQrInvite already see
                // the new status while the request is running.
                friendStatus = status;
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        String response = Commons.getFriends(getApplication().getApplicationContext(), Commons.getCurrentLocale(getApplication().getApplicationContext()), status);
                        Logger.v(Tag, "Get friends list. Status = " + status + ". Request answer: " + response, false);
                        ArrayList<String> list = new ArrayList<>();

                        try {
                            JSONObject jo = new JSONArray(response).getJSONObject(0);
                            ProfileViewModel.this.friendRequestResult = jo.getInt("result");

                            boolean add;
                            // When "data" is null nothing is posted here and friendsList keeps its
                            // previous value.
                            if(!jo.isNull("data")) {
                                if(status == 0) {
                                    JSONArray ja = jo.getJSONArray("data");
                                    for(int i = 0; i < ja.length(); ++i) {
                                        list.add(ja.getString(i));
                                    }
                                } else {
                                    Iterator<String> iter = jo.getJSONObject("data").keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        JSONObject friend = jo.getJSONObject("data").getJSONObject(key);
                                        if(!friend.isNull("status")) { // проверяем, подходит ли статус друга
                                            add = friend.getInt("status") == status;
                                        } else {
                                            add = true;
                                        }
                                        if(add) {
                                            list.add(key);
                                        }
                                    }
                                }
                                friendsList.postValue(list);
                            }
                        } catch (JSONException e) {
                            // Second attempt reads "data" as a plain array whatever the status;
                            // with a non-zero status and an array in "data", getJSONObject("data")
                            // throws and this fallback fills the list. If it also fails,
                            // friendRequestResult becomes -1 and whatever list was built is
                            // posted.
                            e.printStackTrace();

                            try {
                                JSONArray data = new JSONArray(response).getJSONObject(0).getJSONArray("data");
                                for (int i = 0; i < data.length(); ++i) {
                                    String friend = data.getString(i);
                                    list.add(friend);
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                friendRequestResult = -1;
                            }

                            friendsList.postValue(list);
                        }
                        return null;
                    }
                }.execute();
            } else {
                // No connection: an empty list is published synchronously and friendStatus is not
                // updated.
                friendsList.setValue(new ArrayList<>());
                friendRequestResult = 0;
            }
        } else {
            friendsList.setValue(new ArrayList<>());
            friendRequestResult = 0;
        }
    }

    /**
     * Sends the country, vlt and hosting flag to Commons.checkCountryBalance with no connectivity
     * check of its own. When the answer is empty or its JSON array cannot be read, a default
     * BalanceResult (result 0) is posted, so observers get an object rather than null.
     */
    public void checkBalance(String country, String vlt, boolean hosting) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String request = Commons.checkCountryBalance(getApplication().getApplicationContext(), country, vlt, hosting);
                Logger.v(Tag, "Check new balance on change country. Result: " + request, false);

                BalanceResult result = null;
                if(request != null && request.length() != 0) {
                    try {
                        JSONArray ja = new JSONArray(request);
                        // getString(0) returns the first element as JSON text, which Gson then
                        // maps onto BalanceResult.
                        result = new Gson().fromJson(ja.getString(0), BalanceResult.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(result == null) {
                    result = new BalanceResult();
                }

                checkBalanceResult.postValue(result);
                return null;
            }
        }.execute();
    }

    /**
     * Same answer handling as checkBalance, but it calls Commons.updateCountry with the update
     * flag and posts to updateCountryResult.
     */
    public void updateCountry(String country, String vlt, boolean update) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String request = Commons.updateCountry(getApplication().getApplicationContext(), country, vlt, update);
                Logger.v(Tag, "Update country request. Result: " + request, false);
                BalanceResult result = null;
                if (request != null && request.length() != 0) {
                    try {
                        JSONArray ja = new JSONArray(request);
                        result = new Gson().fromJson(ja.getString(0), BalanceResult.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(result == null) {
                    result = new BalanceResult();
                }
                updateCountryResult.postValue(result);
                return null;
            }
        }.execute();
    }

    /**
     * Online it parses the channels answer and fills the fields only when the result is 1000, then
     * posts the object whatever happened, with result -1 if the answer was empty or "result" could
     * not be read. Offline it publishes a fresh Channels (result -1); without credentials it
     * publishes empty channels with result 1000.
     */
    public void loadChannels() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
        if(preferences.getString("pref_lgt_login", "").length() != 0 && preferences.getString("pref_lgt_passwd", "").length() != 0) {

            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        String response = Commons.getChannels(getApplication().getApplicationContext());
                        Channels channels = new Channels();
                        if (response != null && response.length() != 0) {
                            Logger.v(Tag, "Load channels data. Request answer: " + response, false);
                            try {
                                JSONObject data = new JSONArray(response).getJSONObject(0);
                                int res = data.getInt("result");
                                // Set before the fields are read, so a JSON error in a later field
                                // still leaves the server code with only the fields read so far.
                                channels.result = res;
                                if (res == 1000) {
                                    if (!data.isNull("phone_number")) {
                                        String phone = data.getString("phone_number");
                                        if (phone.length() != 0) {
                                            channels.setPhone(phone);
                                        }
                                    }

                                    if (!data.isNull("email")) {
                                        String email = data.getString("email");
                                        if (email.length() != 0) {
                                            channels.setEmail(email);
                                        }
                                    }

                                    if (!data.isNull("telegram")) {
                                        String telegram = data.getString("telegram");
                                        // For telegram, viber and vk the string "0" counts as
                                        // unset like an empty string, while phone and email only
                                        // skip empty strings.
                                        if (telegram.length() != 0 && !telegram.equals("0")) {
                                            channels.setTelegram(telegram);
                                        }
                                    }

                                    // Statuses are read whether or not the matching handle was
                                    // present.
                                    if (!data.isNull("telegram_status")) {
                                        channels.setTelegramStatus(data.getInt("telegram_status"));
                                    }

                                    if (!data.isNull("viber")) {
                                        String viber = data.getString("viber");
                                        if (viber.length() != 0 && !viber.equals("0")) {
                                            channels.setViber(viber);
                                        }
                                    }

                                    if (!data.isNull("viber_status")) {
                                        channels.setViberStatus(data.getInt("viber_status"));
                                    }

                                    if (!data.isNull("vk")) {
                                        String vk = data.getString("vk");
                                        if (vk.length() != 0 && !vk.equals("0")) {
                                            channels.setVk(vk);
                                        }
                                    }

                                    if (!data.isNull("vk_status")) {
                                        channels.setVkStatus(data.getInt("vk_status"));
                                    }
                                } else {
                                    Logger.v(Tag, "Load channels data. Request answer: Result error: " + res, false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.v(Tag, "Load channels data. Request answer: null or empty", false);
                        }

                        // Posted on every online path so observers get an answer even when the
                        // request failed.
                        ProfileViewModel.this.channels.postValue(channels);
                        return null;
                    }
                }.execute();
            } else {
                Logger.v(Tag, "Load channels data. No connection.", false);
                channels.setValue(new ProfileViewModel.Channels());
            }

        } else {
            ProfileViewModel.Channels channels = new ProfileViewModel.Channels();
            channels.result = 1000;
            this.channels.setValue(channels);
        }
    }

    public int getPaidSmsStatus() {
        return paidSmsStatus;
    }

    /**
     * Sends the action and value to Commons.setChannel; on result 1000 it edits the Channels
     * already published by loadChannels and reposts it, so the screen updates without a reload. A
     * ChannelResult is posted for each call, successful or not. For phones the "+" is removed
     * before sending: "+12345" is sent as "12345".
     */
    public void setChannel(final String data, final String action) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                String newData = data;
                if(action.equals(ACTION_PHONE) == true) {
                    newData = data.replace("+", "");
                }
                String request = Commons.setChannel(getApplication().getApplicationContext(), action, newData);
                int result = 0;
                if (request != null && request.trim().length() != 0) {
                    try {
                        // This local data shadows the String parameter inside the try; after the
                        // block, data is again the value passed in, which is what the switch below
                        // stores.
                        JSONObject data = new JSONArray(request).getJSONObject(0);
                        result = data.getInt("result");
                        if (!data.isNull("paid")) {
                            ProfileViewModel.this.paidSmsStatus = data.getInt("paid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Logger.v(Tag, "Set new channel with action " + action + " New value: " + data + ". Channel request answer: " + request, false);
                // Expects loadChannels to have published a Channels value first; the object is
                // edited in place and reposted.
                Channels channels = ProfileViewModel.this.channels.getValue();

                if(result == 1000) {
                    switch (action) {
                        // A new phone is only staged in tempPhone and does not show in Channels
                        // until a successful ACTION_PHONE_CONFIRM.
                        case ACTION_PHONE:
                            tempPhone = data;
                            break;
                        case ACTION_EMAIL:
                            channels.setEmail(data);
                            break;
                        case ACTION_PHONE_CONFIRM: // если это телефон, то после успешного подтверждения сохраняем его
                            channels.setPhone(tempPhone);
                            break;
                        // A changed handle is marked inactive again, whatever its status was
                        // before.
                        case ACTION_TELEGRAM:
                            channels.setTelegram(data);
                            channels.setTelegramStatus(Channels.CHANNEL_INACTIVE);
                            break;
                        case ACTION_VIBER:
                            channels.setViber(data);
                            channels.setViberStatus(Channels.CHANNEL_INACTIVE);
                            break;
                        case ACTION_VK:
                            channels.setVk(data);
                            channels.setVkStatus(Channels.CHANNEL_INACTIVE);
                            break;
                    }
                    // Channels is reposted only on success; the ChannelResult below carries the
                    // code in every case.
                    ProfileViewModel.this.channels.postValue(channels);
                }

                ChannelResult channelResult = new ChannelResult(action, result);
                ProfileViewModel.this.channelResult.postValue(channelResult);
                return null;
            }
        }.execute();
    }

    /**
     * Posts the raw server answer unparsed; offline it posts "" synchronously, the same value an
     * empty server answer would give.
     */
    public void setNewPassword(String oldPass, String newPass) {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.changePassword(getApplication().getApplicationContext(), oldPass, newPass);
                    passwordResult.postValue(request);
                    return null;
                }
            }.execute();

        } else {
            passwordResult.setValue("");
        }
    }

    /**
     * Requests auth2Generate with mode 5 and tags a non-empty answer with action 5; an empty
     * answer or no connection gives action -1 with "", so observers can tell the failure by the
     * action number.
     */
    public void getAuth2Status() {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.auth2Generate(getApplication().getApplicationContext(), 5);
                    if(request != null && request.length() != 0) {
                        auth2Result.postValue(new ProfileViewModel.Auth2Result(5, request));
                    } else {
                        auth2Result.postValue(new ProfileViewModel.Auth2Result(-1, ""));
                    }
                    return null;
                }
            }.execute();
        } else {
            auth2Result.setValue(new ProfileViewModel.Auth2Result(-1, ""));
        }
    }

    /**
     * Mode 1; the answer is posted without an emptiness check, so an empty or null answer still
     * arrives with action 1, and offline nothing is posted.
     */
    public void enableAuth2() { // включение двухфакторной аутентификации
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.auth2Generate(getApplication().getApplicationContext(), 1);
                    auth2Result.postValue(new ProfileViewModel.Auth2Result(1, request));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Mode 2, handled like enableAuth2: no emptiness check and no post when offline.
     */
    public void disableAuth2() { // отключение двухфакторной аутенетификации
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.auth2Generate(getApplication().getApplicationContext(), 2);
                    auth2Result.postValue(new ProfileViewModel.Auth2Result(2, request));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Mode 3 with the answer tagged as action 3; offline nothing is posted.
     */
    public void setAuth2KeyMode() {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.auth2Generate(getApplication().getApplicationContext(), 3);
                    auth2Result.postValue(new ProfileViewModel.Auth2Result(3, request));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Mode 4 with the answer tagged as action 4; offline nothing is posted.
     */
    public void setAuth2PassMode() {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.auth2Generate(getApplication().getApplicationContext(), 4);
                    auth2Result.postValue(new ProfileViewModel.Auth2Result(4, request));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * On result 1000 the user is removed from the current friend list and the list is reposted;
     * other codes repost it unchanged, and an empty answer or no connection posts nothing.
     */
    public void cancelFriendInvite(final String user) {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                int result = 0;
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.inviteCancelFriend(getApplication().getApplicationContext(), user, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                    if(request != null && request.length() != 0) {
                        Logger.v(Tag, "Cancel invite for friend " + user + ". Request answer: " + request, false);
                        result = Country.getRequestResult(request);

                        // The same ArrayList held by friendsList is edited from the background
                        // thread and then reposted; remove(Object) drops only the first equal
                        // name.
                        ArrayList<String> newList = ProfileViewModel.this.friendsList.getValue();
                        if(newList != null && newList.size() != 0) {
                            if(result == 1000) {
                                newList.remove(user);
                            }
                        }
                        ProfileViewModel.this.friendsList.postValue(newList);
                    }

                    return null;
                }
            }.execute();
        }
    }

    /**
     * Sends the user, the requested status and the locale; on result 1000 the user leaves the
     * current list, since it no longer matches the status being shown.
     */
    public void confirmFriend(final String user, final int status) {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                int result = 0;
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.confirmFriend(getApplication().getApplicationContext(), user, status, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                    if(request != null && request.length() != 0) {

                        Logger.v(Tag, "Confirm friend " + user + ". Request answer: " + request, false);
                        result = Country.getRequestResult(request);

                        ArrayList<String> newList = ProfileViewModel.this.friendsList.getValue();
                        if(newList != null && newList.size() != 0) {
                            if(result == 1000) {
                                newList.remove(user);
                            }
                        }
                        ProfileViewModel.this.friendsList.postValue(newList);
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Same list handling as cancelFriendInvite, through Commons.deleteFriend.
     */
    public void deleteFriend(final String user) {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                int result = 0;
                @Override
                protected Void doInBackground(Void... voids) {
                    String request = Commons.deleteFriend(getApplication().getApplicationContext(), user, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                    if(request != null && request.length() != 0) {

                        Logger.v(Tag, "Confirm friend " + user + ". Request answer: " + request, false);
                        result = Country.getRequestResult(request);

                        ArrayList<String> newList = ProfileViewModel.this.friendsList.getValue();
                        if(newList != null && newList.size() != 0) {
                            if(result == 1000) {
                                newList.remove(user);
                            }
                        }
                        ProfileViewModel.this.friendsList.postValue(newList);
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Sends one delete request per user in order and removes each user whose request returns 1000,
     * then posts the list once at the end. For [a, b] where a returns 1000 and b another code, the
     * posted list loses a and keeps b.
     */
    public void deleteFriends(final ArrayList<String> list) {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                int result = 0;
                @Override
                protected Void doInBackground(Void... voids) {
                    ArrayList<String> newList = ProfileViewModel.this.friendsList.getValue();
                    for(String user : list) {
                        String request = Commons.deleteFriend(getApplication().getApplicationContext(), user, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                        if (request != null && request.length() != 0) {
                            Logger.v(Tag, "Confirm friend " + user + ". Request answer: " + request, false);
                            result = Country.getRequestResult(request);

                            // The result field is overwritten by each request, so after the loop
                            // it holds only the last user's code.
                            if (newList != null && newList.size() != 0) {
                                if (result == 1000) {
                                    newList.remove(user);
                                }
                            }
                        }
                    }

                    ProfileViewModel.this.friendsList.postValue(newList);

                    return null;
                }
            }.execute();
        }
    }

    public MutableLiveData<QrCode> getQrCode() {
        return qrCode;
    }

    /**
     * Keeps the last QR answer for 60000 ms: a call 30 s after a fetch reuses the cached string,
     * and one 61 s after fetches again. An empty fetch does not update the timestamp, so the next
     * call tries the server again; the cache is only consulted when a connection is present.
     */
    public void getInviteQr() {
        if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    String request;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
                    long cache_time = sharedPreferences.getLong("qr_valid_time", 0);
                    if(System.currentTimeMillis() - cache_time > 60000) {
                        request = Commons.getQrLink(getApplication().getApplicationContext(), Commons.getCurrentLocale(getApplication().getApplicationContext()));
                        if (request != null && request.length() != 0) {
                            Logger.v(Tag, "Get invite QR code. Reqest answer: " + request, false);
                            // Code and timestamp go in two separate commits, the code first, so
                            // the timestamp is only written after the code is stored.
                            sharedPreferences.edit().putString("qr_valid_code", request).commit();
                            sharedPreferences.edit().putLong("qr_valid_time", System.currentTimeMillis()).commit();
                        }
                    } else {
                        request = sharedPreferences.getString("qr_valid_code", "");
                        Logger.v(Tag, "Get invite QR code from cache. Reqest answer: " + request, false);
                    }

                    if (request != null && request.length() != 0) {
                        try {
                            JSONObject jo = new JSONArray(request).getJSONObject(0);
                            int result = jo.getInt("result");
                            String code = "";
                            if (!jo.isNull("code")) {
                                code = jo.getString("code");
                            }

                            // The server's result is passed through unchanged, so a non-1000 code
                            // with an empty code string is possible.
                            qrCode.postValue(new QrCode(result, code));
                            return null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            qrCode.postValue(new QrCode(-1, ""));
                        }
                    } else {
                        qrCode.postValue(new QrCode(-1, ""));
                    }

                    return null;
                }
            }.execute();
        } else {
            // No connection: result -1 is published synchronously.
            qrCode.setValue(new QrCode(-1, ""));
        }
    }

    /**
     * Requires a non-empty user and code and a connection; otherwise nothing is sent or posted.
     * qrInviteResult gets the server code, or 0 when the answer was empty.
     */
    public void sendQrInvite(final String user, final String code) {
        if(user.length() != 0 && code.length() != 0) {
            if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag) == true) {
                new AsyncTask<Void, Void, Void>() {
                    private int result = 0;

                    @Override
                    protected Void doInBackground(Void... voids) {
                        String request = Commons.inviteSendQrFriend(getApplication().getApplicationContext(), user, code, Commons.getCurrentLocale(getApplication().getApplicationContext()));
                        if (request != null && request.length() != 0) {
                            Logger.v(Tag, "Send invite QR code. Request answer: " + request, false);
                            result = Country.getRequestResult(request);

                            ArrayList<String> newList = ProfileViewModel.this.friendsList.getValue();
                            // A new name is appended only while the loaded list is for status 0
                            // and a list exists, so lists for other statuses are never changed
                            // here.
                            if (ProfileViewModel.this.friendStatus == 0 && newList != null) {
                                if (result == 1000) {
                                    newList.add(user);
                                }
                            }
                            ProfileViewModel.this.friendsList.postValue(newList);
                        }
                        qrInviteResult.postValue(result);

                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Maps a setChannel result code to a localized message; codes 1027 to 1032 pass the code as
     * the format argument, for example 1029 gives change_error_1029 formatted with "1029". Code 0
     * uses its string without an argument, and any other code, 1000 included, returns "".
     */
    public static String getChannelError(Context context, int result) {
        String error;
        switch (result) {
            case 0: error = context.getString(R.string.change_error_0); break;
            case 1027: error = context.getString(R.string.change_error_1027, String.valueOf(result)); break;
            case 1028: error = context.getString(R.string.change_error_1028, String.valueOf(result)); break;
            case 1029: error = context.getString(R.string.change_error_1029, String.valueOf(result)); break;
            case 1030: error = context.getString(R.string.change_error_1030, String.valueOf(result)); break;
            case 1031: error = context.getString(R.string.change_error_1031, String.valueOf(result)); break;
            case 1032: error = context.getString(R.string.change_error_1032, String.valueOf(result)); break;
            default: error = ""; break;
        }
        return error;
    }

    /**
     * Fetches the country list on a background thread; on result 1000 it caches the raw answer,
     * and it stores the fetch time only when the list parsed. If the list comes back null, the
     * answer is cached but the time is not, so the next getCountry still sees an old or missing
     * time and fetches again.
     */
    private class GetCountryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            String request = Commons.getCountry(getApplication().getApplicationContext());
            int result = Country.getRequestResult(request);

            if (result == 1000) {
                ArrayList<Country> result_list = Country.getAllCountryFromJson(request);
                if (result_list != null) {
                    countryList.postValue(result_list);
                    PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).edit().putLong("country_cache_time", System.currentTimeMillis()).commit();
                    Logger.v(Tag, "Load currency from server completed. Result: " + result + " size: " + result_list.size(), false);
                } else {
                    Logger.v(Tag, "Load currency from server completed. Result: " + result + " List is null", false);
                }
                PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext()).edit().putString("country_request_list", request).commit();
            } else {
                Logger.v(Tag, "Load currency from server completed. Result: " + result, false);
            }
            // The result code is posted for every answer, after the list, so observers of the code
            // can read the new list.
            countryRequestResult.postValue(result);
            return null;
        }
    }

    /**
     * Starts every loader in sequence: account, countries, two-factor status, channels, then
     * friends with the last status; the asynchronous ones may finish in any order. The invite QR
     * code is not part of this refresh.
     */
    public void reloadAllData() {
        getAccount();
        getCountry();
        getAuth2Status();
        loadChannels();
        getFriends(this.friendStatus);
    }
}
