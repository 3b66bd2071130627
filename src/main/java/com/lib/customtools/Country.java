package com.lib.customtools;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// A country of the platform's country/currency list (param.php act=tarif_get_cc), and the parser of the
// platform's usual [{"result":N,…]} answers. The list answer is
// [{"result":1000,"cc":"ru","data":[{"cc":"ru","name":"Россия","vlt":"RUB","vlts":["RUB","USD","EUR"]},…]}]
// cc in element 0 is the user's current country (an item may also carry "current":1); vlt is the country's
// default currency, vlts the currencies that can be chosen there (an array, or a comma-separated string). The
// list may also be sent as element 1 of the answer ([{"result":1000,[…]]}), and data may be a JSON string
// holding the array.
public class Country {

    private final String code;
    private final String country;
    private final String defaultCurrency;
    private final ArrayList<String> currencies;
    private boolean current;

    public Country(String code, String country, String defaultCurrency, ArrayList<String> currencies) {
        this.code = code != null ? code : "";
        this.country = country != null ? country : "";
        this.defaultCurrency = defaultCurrency != null ? defaultCurrency : "";
        this.currencies = currencies != null ? new ArrayList<>(currencies) : new ArrayList<>();
        if (this.defaultCurrency.length() != 0 && !this.currencies.contains(this.defaultCurrency)) {
            this.currencies.add(0, this.defaultCurrency);
        }
    }

    // ISO code, lower case ("ru", "ee", …).
    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    // Currency set when the user picks this country.
    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    // Currencies the user may choose in this country (the default first).
    public ArrayList<String> getCurrencies() {
        return currencies;
    }

    // True for the user's current country, as the server marks it.
    public boolean isCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return country;
    }

    // The result of an answer [{"result":N,…,…]} (or {"result":N}); 0 when there is none.
    public static int getRequestResult(String response) {
        if (response == null) return 0;
        String text = response.trim();
        if (text.length() == 0) return 0;
        try {
            JSONObject head;
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                if (array.length() == 0) return 0;
                head = array.optJSONObject(0);
            } else if (text.startsWith("{")) {
                head = new JSONObject(text);
            } else {
                return 0;
            }
            if (head == null || head.isNull("result")) return 0;
            return head.getInt("result");
        } catch (JSONException e) {
            return 0;
        }
    }

    // Countries of a tarif_get_cc answer; null when the answer holds no list.
    public static ArrayList<Country> getAllCountryFromJson(String response) {
        if (response == null || response.trim().length() == 0) return null;
        try {
            JSONArray answer = new JSONArray(response.trim());
            if (answer.length() == 0) return null;
            JSONObject head = answer.optJSONObject(0);
            String currentCode = head != null ? head.optString("cc", "") : "";

            JSONArray items = null;
            if (head != null) {
                for (String key : new String[]{"data", "countries", "list"}) {
                    if (head.isNull(key)) continue;
                    Object value = head.get(key);
                    if (value instanceof JSONArray) items = (JSONArray) value;
                    else if (value instanceof String && ((String) value).trim().startsWith("[")) items = new JSONArray((String) value);
                    if (items != null) break;
                }
            }
            if (items == null && answer.length() > 1) {
                items = answer.optJSONArray(1);
            }
            if (items == null) return null;

            ArrayList<Country> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) continue;
                String code = firstString(item, "cc", "code");
                if (code.length() == 0) continue;
                String name = firstString(item, "name", "country");
                String vlt = firstString(item, "vlt", "currency");
                Country country = new Country(code.toLowerCase(), name.length() != 0 ? name : code, vlt,
                        readCurrencies(item));
                country.current = item.optInt("current", 0) == 1
                        || item.optBoolean("current", false)
                        || (currentCode.length() != 0 && currentCode.equalsIgnoreCase(code));
                list.add(country);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String firstString(JSONObject item, String... keys) {
        for (String key : keys) {
            if (!item.isNull(key)) {
                String value = item.optString(key, "").trim();
                if (value.length() != 0) return value;
            }
        }
        return "";
    }

    private static ArrayList<String> readCurrencies(JSONObject item) {
        ArrayList<String> list = new ArrayList<>();
        for (String key : new String[]{"vlts", "currencies"}) {
            if (item.isNull(key)) continue;
            JSONArray array = item.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String value = array.optString(i, "").trim();
                    if (value.length() != 0 && !list.contains(value)) list.add(value);
                }
            } else {
                for (String value : item.optString(key, "").split(",")) {
                    value = value.trim();
                    if (value.length() != 0 && !list.contains(value)) list.add(value);
                }
            }
            if (!list.isEmpty()) break;
        }
        return list;
    }

    // Message for an error code of tarif_get_vlt_balance / tarif_set_vlt.
    public static String getChangeVltError(Context context, int code) {
        switch (code) {
            case 0:
                // no answer (or one that could not be read)
                return context.getString(com.app.rtt.viewer.R.string.device_load_timeout_error);
            case 1002:
                return context.getString(com.app.rtt.viewer.R.string.error_code_1002);
            default:
                return context.getString(com.app.rtt.viewer.R.string.error) + " " + code;
        }
    }
}
