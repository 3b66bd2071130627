/*
 * Loads the country list once per ViewModel and publishes it, with a result code, through two
 * LiveData objects. loadCountries either republishes a list it already holds or starts a
 * GetCountryTask. The task builds the POST parameters in requestCountries on a background thread,
 * then parses the answer with Country on the UI thread and sets both values. The loading flag
 * limits it to one request at a time.
 */
package com.app.lgtlogin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.lib.customtools.Country;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Country list of the first-run screen: POST param.php act=tarif_get_cc (no account needed).
// #getCountryList() gets the parsed list, #getCountryLoadResult() the request's result code (1000 = ok, -1 =
// no answer).
public class DeviceViewModel extends AndroidViewModel {

    private static final String Tag = "LGT_DeviceViewModel";

    private final MutableLiveData<ArrayList<Country>> countryList = new MutableLiveData<>();
    private final MutableLiveData<Integer> countryLoadResult = new MutableLiveData<>();
    /**
     * Set when a task starts and cleared in onPostExecute; both happen on the main thread.
     */
    private boolean loading = false;

    public DeviceViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<Country>> getCountryList() {
        return countryList;
    }

    public MutableLiveData<Integer> getCountryLoadResult() {
        return countryLoadResult;
    }

    // Loads the country list from the server.
    public void loadCountries(boolean force) {
        // A call made while a load runs is dropped; observers hear from the running load instead.
        if (loading) return;

        ArrayList<Country> current = countryList.getValue();
        // A list already held is published again with result 1000, so observers still get a
        // callback. setValue means this must be called on the main thread.
        if (!force && current != null && current.size() != 0) {
            countryList.setValue(current);
            countryLoadResult.setValue(1000);
            return;
        }

        loading = true;
        new GetCountryTask().execute();
    }

    private String requestCountries() {
        Context context = getApplication().getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        Map<String, String> nameValuePairs = new HashMap<String, String>();
        String login = settings.getString("pref_lgt_login", "");
        String password = settings.getString("pref_lgt_passwd", "");
        // Credentials are sent only when both are stored, with the password hashed; otherwise the
        // request goes without them.
        if (login.length() != 0 && password.length() != 0) {
            nameValuePairs.put("username", login);
            nameValuePairs.put("passmd", CustomTools.getMD5String(password));
        }
        nameValuePairs.put("v", "1");
        nameValuePairs.put("act", "tarif_get_cc");
        nameValuePairs.put("lang", getServerLang(settings));

        return HttpTools.get_https_post_response(context, WebApi.getParamPhpPath(context), nameValuePairs);
    }

    // The app's language setting (pref_language 1..4) as the server names it.
    private static String getServerLang(SharedPreferences settings) {
        int language = 1;
        try {
            // The setting is stored as a string. A non-number, or any value other than 2 to 4,
            // gives "en"; for example "3" gives "es".
            language = Integer.parseInt(settings.getString("pref_language", "1"));
        } catch (NumberFormatException e) {
            language = 1;
        }
        switch (language) {
            case 2: return "ru";
            case 3: return "es";
            case 4: return "ee";
            default: return "en";
        }
    }

    private class GetCountryTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            return requestCountries();
        }

        @Override
        protected void onPostExecute(String answer) {
            // Cleared before publishing, so an observer that calls loadCountries from its callback
            // is not dropped.
            loading = false;

            int result = -1;
            ArrayList<Country> list = null;
            if (answer != null && answer.length() != 0) {
                // The list is parsed only when the answer's result code is 1000; any other code
                // keeps list null.
                result = Country.getRequestResult(answer);
                if (result == 1000) list = Country.getAllCountryFromJson(answer);
            }
            Logger.v(Tag, "Country list loaded. Result: " + result + " count: " + (list == null ? 0 : list.size()), false);

            // observers always hear back (the screen hides its progress); on failure the list already
            // shown stays, or null lets the screen fall back to its own short list
            countryList.setValue(list != null ? list : countryList.getValue());
            // Set after the list, so an observer of the result that reads countryList already sees
            // the new value.
            countryLoadResult.setValue(result);
        }
    }
}
