/*
 * Loads a tracker event journal for a set of devices and a date range, turns the server's JSON
 * array into event rows published through LiveData, and builds a filtered device list. getJournal
 * runs an AsyncTask. On the main thread it captures the context, locale and default preferences.
 * In the background it either reuses a JSON response stored in preferences under the same request
 * key less than two minutes earlier, or fetches a new one when the network is up. Parsed rows and
 * a result code are posted to two LiveData fields; only single-day requests for today are cached,
 * and any other request clears the cache through resetLoadTime.
 */
package com.app.rtt.journal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.app.rtt.reports.ReportViewModel;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AndroidViewModel, whose getApplication() supplies the context used both by the
 * background load and by resetLoadTime.
 */
public class JournalViewModel extends AndroidViewModel {

    /**
     * The log tag is the fully qualified class name, com.app.rtt.journal.JournalViewModel.
     */
    private final String Tag = getClass().getName();

    // Журнал
    private Calendar startDate, stopDate;
    /**
     * Receives the parsed rows from getJournal, or null when the load failed; each load posts it
     * just before journalResultData.
     */
    private MutableLiveData<List<ReportViewModel.EventRow>> eventRows = new MutableLiveData<>();
    /**
     * Receives RESULT_OK or RESULT_FAILURE once per getJournal call.
     */
    private MutableLiveData<Integer> journalResultData = new MutableLiveData<>();
    private List<Calendar> datesRange;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = 1;

    public JournalViewModel(Application application) {
        super(application);
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getStopDate() {
        return stopDate;
    }

    public void setStopDate(Calendar stopDate) {
        this.stopDate = stopDate;
    }

    public List<Calendar> getDatesRange() {
        return datesRange;
    }

    public void setDatesRange(List<Calendar> datesRange) {
        this.datesRange = datesRange;
    }

    // Получение LiveData со списком событий журнала
    public MutableLiveData<List<ReportViewModel.EventRow>> getEventRows() {
        return eventRows;
    }

    // [INFO] Получение кода ошибки при загрузке журнала
    public MutableLiveData<Integer> getJournalResultData() {
        return journalResultData;
    }

    // Загрузка данных журнала (из кэша или с сервера)
    public void getJournal(String imeis, int type, String[] filter, String d1, String d2, boolean trusted) {
        // Each call starts its own task; overlapping calls post to the same two LiveData fields,
        // so the values left are those of whichever task finishes last.
        new AsyncTask<Void, Void, Void>() {

            private Context context;
            private String lang;
            private SharedPreferences preferences;

            List<ReportViewModel.EventRow> rows;

            private boolean needCancel = false;
            // Starts at RESULT_OK and becomes RESULT_FAILURE on a missing connection, a null or
            // empty response, or a JSONException.
            private int result = RESULT_OK;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so context, locale
                // and preferences are set before the background work reads them.
                context = getApplication().getApplicationContext();
                lang = Commons.getCurrentLocale(context);
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
            }

            @Override
            protected void onCancelled(Void aVoid) {
                super.onCancelled(aVoid);
                needCancel = true;
            }

            @Override
            protected void onCancelled() {
                needCancel = true;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.v(Tag, "Get tracker journal for period: " + d1 + "..." + d2, false);

                String json = "";

                // Проверяем время последней загрузки журнала
                long journalLoadTime = preferences.getLong("journal_load_time", 0);
                String jsonCache = preferences.getString("journal_data_request", "");
                // The cache key joins the request parameters, e.g. imeis "A", type 2, d1 "X", d2
                // "Y" give "A|2|X|Y"; filter and trusted are not part of it.
                String requestKey = imeis + "|" + type + "|" + d1 + "|" + d2;
                boolean fromCache = false;
                // A cache hit needs all three conditions: a stored load time within 120000 ms
                // (1000*60*2) of now, a non-empty stored response, and a stored key equal to
                // requestKey. With no stored time, the default 0 makes the difference far larger,
                // so the server is used.
                if (System.currentTimeMillis() - journalLoadTime < 1000 * 60 * 2
                && !jsonCache.isEmpty()
                && requestKey.equals(preferences.getString("journal_data_key", ""))) {
                    Logger.v(Tag, "Time less than 120 sec, load from cache.", false);
                    json = jsonCache;
                    fromCache = true;
                } else {
                    Logger.v(Tag, "Load from server.", false);
                    // Проверка интернет соединения
                    boolean networkConnection = CustomTools.haveNetworkConnection(context, Tag);
                    if (networkConnection) {
                        json = Commons.getTrackerEvents(context, imeis, type, "", lang, d1, d2);
                    } else {
                        Logger.e(Tag, "Load from server failure. No internet connection.", false);
                        result = RESULT_FAILURE;
                    }
                }

                rows = new ArrayList<>();

                if (json != null && !json.isEmpty()) {
                    try {
                        // Element 0 must be a header object and events follow from index 1. An
                        // empty array makes getJSONObject(0) throw JSONException, and the load
                        // then fails.
                        JSONArray jsonArr = new JSONArray(json);
                        JSONObject request = jsonArr.getJSONObject(0);
                        // Any other result value skips the loop, leaving rows empty while result
                        // stays RESULT_OK.
                        if (request != null
                                && !request.isNull("result")
                                && request.getInt("result") == 1000) {
                            // The loop starts at 1 to skip the header; each field is copied only
                            // when present and non-null, so missing fields keep the EventRow
                            // defaults.
                            for (int i = 1; i < jsonArr.length(); i++) {
                                JSONObject curObject = jsonArr.getJSONObject(i);
                                if (curObject != null) {
                                    ReportViewModel.EventRow curRow = new ReportViewModel.EventRow();
                                    if (!curObject.isNull("imei")) {
                                        curRow.setImei(curObject.getString("imei"));
                                    }
                                    if (!curObject.isNull("device")) {
                                        curRow.setDeviceName(curObject.getString("device"));
                                    }
                                    if (!curObject.isNull("d")) {
                                        curRow.setDate(curObject.getString("d"));
                                    }
                                    if (!curObject.isNull("t")) {
                                        curRow.setTime(curObject.getString("t"));
                                    }
                                    if (!curObject.isNull("dEvent")) {
                                        curRow.setEventDate(curObject.getString("dEvent"));
                                    }
                                    if (!curObject.isNull("tEvent")) {
                                        curRow.setEventTime(curObject.getString("tEvent"));
                                    }
                                    if (!curObject.isNull("text")) {
                                        curRow.setDescription(curObject.getString("text"));
                                    }
                                    if (!curObject.isNull("notetype")) {
                                        // notetype and eventtype arrive as strings. An empty
                                        // string is skipped, and a non-numeric one is printed as a
                                        // stack trace and left unset, but the row is still added.
                                        String noteTypeStr = curObject.getString("notetype");
                                        if (!noteTypeStr.isEmpty()) {
                                            try {
                                                int noteType = Integer.parseInt(noteTypeStr);
                                                curRow.setNoteType(noteType);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (!curObject.isNull("eventtype")) {
                                        String eventTypeStr = curObject.getString("eventtype");
                                        if (!eventTypeStr.isEmpty()) {
                                            try {
                                                int eventType = Integer.parseInt(eventTypeStr);
                                                curRow.setEvent(eventType);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (!curObject.isNull("position")) {
                                        String latlon = curObject.getString("position");
                                        if (!latlon.isEmpty()) {
                                            // The position text is "lat,lon"; e.g. "55.75,37.61"
                                            // splits into two parts, while any other number of
                                            // parts skips the coordinates.
                                            String[] latlonArr = latlon.split(",");
                                            if (latlonArr != null && latlonArr.length == 2) {
                                                // Both values start at 0, so a parse failure leaves
                                                // at least one of them at 0 and the check below
                                                // drops the location.
                                                double geoLat = 0;
                                                double geoLon = 0;
                                                try {
                                                    geoLat = Double.parseDouble(latlonArr[0]);
                                                    geoLon = Double.parseDouble(latlonArr[1]);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    Logger.e(Tag, "Error of converting coords of event.", true);
                                                }
                                                // Both values must be non-zero. "55.75,37.61" gets
                                                // an address lookup and a map link, while "0,37.61"
                                                // or a failed parse sets no location fields; trusted
                                                // is passed only to getMapLink.
                                                if (geoLat != 0 && geoLon != 0) {
                                                    String address = ReportViewModel.getAddress(context, geoLat, geoLon);
                                                    String link = ReportViewModel.getMapLink(context, geoLat, geoLon, trusted);
                                                    curRow.setLatitude(geoLat);
                                                    curRow.setLongitude(geoLon);
                                                    curRow.setAddress(address);
                                                    curRow.setLink(link);
                                                }
                                            }
                                        }
                                    }
                                    // Добавляем новое событие в список
                                    rows.add(curRow);
                                }
                            }
                        }

                        // The cache is written only when both dates equal Commons.dateToString of
                        // the current time, i.e. a one-day request for today; any other period
                        // clears the cache through resetLoadTime.
                        if (d1.equals(d2) && d1.equals(Commons.dateToString(System.currentTimeMillis()))) {
                            // Сохраняем время последней загрузки журнала
                            SharedPreferences.Editor editor = preferences.edit();
                            // On a cache hit the stored time is not refreshed, so cached data
                            // expires 120 seconds after the server load that stored it, however
                            // often it is reused.
                            if (!fromCache) {
                                editor.putLong("journal_load_time", System.currentTimeMillis());
                                editor.putString("journal_data_request", json);
                                editor.putString("journal_data_key", requestKey);
                            }
                            editor.apply();
                        } else {
                            resetLoadTime();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = RESULT_FAILURE;
                    }
                } else {
                    // A null or empty json, from no connection or an empty server reply, ends as
                    // failure.
                    result = RESULT_FAILURE;
                }

                // postValue is used because this runs on the background thread.
                if (result == RESULT_OK) {
                    eventRows.postValue(rows);
                    journalResultData.postValue(result);
                } else {
                    // Failure posts null rows, so observers must handle null as well as an empty
                    // list.
                    eventRows.postValue(null);
                    journalResultData.postValue(result);
                }

                return null;
            }
        }.execute();
    }

    // Сброс времени загрузки журнала
    public void resetLoadTime() {
        // All three cache keys are cleared together, so a later getJournal cannot match a key
        // without its stored response. commit writes synchronously and runs on whichever thread
        // calls this, including doInBackground.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplication().getApplicationContext())
                .edit();
        editor.remove("journal_load_time");
        editor.remove("journal_data_request");
        editor.remove("journal_data_key");
        editor.commit();
    }

    // Получение списка устройств
    public static ArrayList<Commons.DeviceInfo> getDevices(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        ArrayList<Commons.DeviceInfo> devices = null;
        try {
            String settings = preferences.getString("pref_devices_list", "");
            // A JSONException leaves devices null, and a null from ParseDevices is handled the
            // same way, so the method returns an empty list instead of null.
            devices = Commons.ParseDevices(context, settings, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (devices == null) devices = new ArrayList<>();
        if (devices.size() != 0) {
            // Iterates from the end so that removing index i does not shift entries still to be
            // checked.
            for (int i = devices.size() - 1; i >= 0; i--) {
                // Every entry gets group id 0 before the filter, including entries then removed.
                devices.get(i).setGroupId(0);
                // Keeps only devices whose username equals the localized R.string.mydevice text;
                // e.g. three parsed devices with one match give a one-element list.
                if (!devices.get(i).GetUsername().equals(context.getString(R.string.mydevice))) {
                    devices.remove(i);
                }
            }
        }
        if (devices == null) devices = new ArrayList<>();
        return devices;
    }
}
