/*
 * Holds the odometer readings and odometer events of one tracker, identified by imei, for the UI,
 * and keeps them in step with the server. loadData fetches the odometers on a background
 * AsyncTask, parses them into three Odometer objects with their EventOdm lists, and posts the list
 * to odmLiveData; it saves the raw response in SharedPreferences and reads it back when there is
 * no network. setOdometerValue, setEvent and deleteEvent each send one change on their own task,
 * then signal completion through setOdmData or setEvent. All of these tasks write the single
 * shared result field, which callers read with getResult once a LiveData fires.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through OdometrViewModelFactory so that the imei reaches the constructor, which starts the
 * first load right away.
 */
public class OdometrViewModel extends AndroidViewModel {
    private final String Tag = "OdometerViewModel";
    /**
     * Status codes stored in result; getResult hands them to observers, which check them after a
     * LiveData change.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_ERROR = 1;
    public final static int RESULT_EMPTY = 2;
    public final static int RESULT_NO_CONNECTION = 3;
    public final static int RESULT_BUFFER_READ = 4;

    private MutableLiveData<ArrayList<Odometer>> odmLiveData;
    private MutableLiveData<String> setOdmData;
    private MutableLiveData<String> setEvent;
    private String imei;
    /**
     * Shared by every background task in this class, so it reflects whichever task wrote last; the
     * tasks in setEvent and deleteEvent also keep a local result that shadows this field.
     */
    private int result = RESULT_OK;
    /**
     * Points to the most recently constructed view model; each new construction replaces it.
     */
    private static OdometrViewModel instance;

    /**
     * The load starts before instance is assigned, so the fetch is already running when
     * getInstance can first return this object.
     */
    public OdometrViewModel(@NonNull Application application, String imei) {
        super(application);
        odmLiveData = new MutableLiveData<>();
        setOdmData = new MutableLiveData<>();
        setEvent = new MutableLiveData<>();

        this.imei = imei;
        loadData();

        instance = this;

    }

    /**
     * Returns null until a view model has been constructed.
     */
    public static OdometrViewModel getInstance() {
        return instance;
    }

    /**
     * Gets a String after setEvent or deleteEvent finishes: the raw server result code from the
     * response, not one of the RESULT_ constants.
     */
    public MutableLiveData<String> getEvent() {
        return setEvent;
    }

    /**
     * Supplies the imei, which the no-argument default factory cannot pass.
     */
    public static class OdometrViewModelFactory implements ViewModelProvider.Factory {

        private Application mApplication;
        private String imei;

        public OdometrViewModelFactory(Application application, String imei) {
            mApplication = application;
            this.imei = imei;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds an OdometrViewModel, so the cast only holds
            // when that class is requested.
            return (T) new OdometrViewModel(mApplication, imei);
        }
    }

    public MutableLiveData<ArrayList<Odometer>> getData() {
        return odmLiveData;
    }

    /**
     * Runs fetch, parse and cache in doInBackground and publishes with postValue, because a
     * LiveData value may not be set directly off the main thread.
     */
    private void loadData() {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            String response = "";

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.v(Tag, "Start data loading", false);

                // Starts as EMPTY; parseOdometers raises it to OK only when it builds at least one
                // odometer, and lowers it to ERROR on an empty or malformed response.
                result = RESULT_EMPTY;
                ArrayList<Odometer> odometers = new ArrayList<>();

                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {

                    response = Commons.loadTrackerOdometers(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + response, false);
                    odometers = parseOdometers(response);

                } else {
                    // Если нет сети - значит можно из буфера загрузить.
                    result = RESULT_NO_CONNECTION;
                }

                // The cache is the default SharedPreferences, keyed per tracker.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());

                // An OK or EMPTY result means the response was valid and is worth caching. ERROR
                // or NO_CONNECTION falls through to the cached copy instead. For example, with no
                // network the cached string is parsed and result becomes BUFFER_READ.
                if (result == RESULT_OK || result == RESULT_EMPTY) {
                    //Если все ок - записываем ответ в буфер
                    SharedPreferences.Editor ed = pref.edit();
                    // The key is imei plus "_odm", so each tracker has its own cached response;
                    // commit writes synchronously, which is acceptable on this background thread.
                    ed.putString(imei + "_odm", response).commit();

                } else {
                    //Если результат с ошибкой или нет коннекта - пробуем загрузить из буфера.
                    String buf = pref.getString(imei + "_odm", "");

                    // An empty cache leaves result as ERROR or NO_CONNECTION and posts an empty
                    // list.
                    if (buf.length() != 0) {
                        odometers = parseOdometers(buf);
                        result = RESULT_BUFFER_READ;
                    }
                }

                Logger.v(Tag, "Data load complete", false);
                // Posted in every case, even as an empty list, so observers always hear that the
                // load finished.
                odmLiveData.postValue(odometers);
                return null;
            }

            // Expects a JSON array whose first object carries "result" and "data". Element 0 of
            // data holds the three odometer values and "cntval"; any later elements are events.
            // The method sets the shared result as a side effect.
            private ArrayList<Odometer> parseOdometers(String response) {
                ArrayList<Odometer> updatedOdometers = new ArrayList<>();

                try {
                    if (response == null || response.length() == 0) {
                        result = RESULT_ERROR;
                    } else {
                        JSONArray infoArray = new JSONArray(response);
                        // Only the first array element is read; any others are ignored.
                        JSONObject info = infoArray.getJSONObject(0);
                        int resultCode = 0;

                        // A missing or null "result" leaves resultCode at 0, which is treated like
                        // a non-1000 code: no odometers, and result stays as it was.
                        if (!info.isNull("result")) {
                            resultCode = info.getInt("result");
                        }

                        if (resultCode == 1000) {
                            //Сервер вернул одометры
                            JSONArray odms = info.getJSONArray("data");

                            int odmPos = -1;
                            for (int i = 0; i < odms.length(); i++) {

                                // Element 0 always produces exactly three odometers with ids 1, 2
                                // and 3, so the list index of odometer n is n - 1.
                                if (i == 0) {
                                    JSONObject odmArray = info.getJSONArray("data").getJSONObject(i);

                                    //Читаем одометры.
                                    Odometer item1 = new Odometer(1, (float) odmArray.getDouble("odometr1"));
                                    Odometer item2 = new Odometer(2, (float) odmArray.getDouble("odometr2"));
                                    Odometer item3 = new Odometer(3, (float) odmArray.getDouble("odometr3"));

                                    updatedOdometers.add(item1);
                                    updatedOdometers.add(item2);
                                    updatedOdometers.add(item3);

                                    // cntval gates event parsing. If it is absent, zero or
                                    // negative, odmPos stays at or below 0 and every later element
                                    // is skipped.
                                    if (!odmArray.isNull("cntval")) {
                                        odmPos = odmArray.getInt("cntval");
                                    }
                                } else if (i > 0 && odmPos > 0) {
                                    // События читаем, только если сервер сообщил об их наличии
                                    String json = info.getJSONArray("data").get(i).toString();
                                    // Gson maps the event through the @SerializedName keys on
                                    // EventOdm, for example "odometr" to odometerId.
                                    Gson gson = new Gson();
                                    EventOdm eventOdm = gson.fromJson(json, EventOdm.class);
                                    if (eventOdm != null) {
                                        // An event with odometerId 2 goes to index 1, the second
                                        // odometer; an odometerId outside 1..3 would fall outside
                                        // the three-element list.
                                        updatedOdometers.get(eventOdm.odometerId - 1).addEvent(eventOdm);
                                    }
                                }
                            }
                            // A 1000 response whose data array is empty adds nothing, so result
                            // keeps its value from before the call.
                            if (updatedOdometers.size() != 0) {
                                result = RESULT_OK;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error discards the whole parse outcome as ERROR, but the odometers
                    // built before the failure are still returned.
                    e.printStackTrace();
                    result = RESULT_ERROR;
                }
                return updatedOdometers;
            }
        };
        // Each call starts a new task, so overlapping reloads may post their results in either
        // order.
        asyncTask.execute();
    }

    /**
     * Starts a fresh fetch; the result appears through getData, not as a return value.
     */
    public void reload() {
        loadData();
    }

    public int getResult() {
        return result;
    }

    public MutableLiveData<String> getSetOdmData() {
        return setOdmData;
    }

    /**
     * Sends one odometer's new value. When the task finishes, setOdmData receives that odometer's
     * id as a String, and getResult tells whether the server accepted it.
     */
    public void setOdometerValue(int odometerId, float odometerValue) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            String response = "";

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.v(Tag, "Set new odometer value to server", false);

                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {

                    response = Commons.sendOdometerValue(getApplication().getApplicationContext(), imei, odometerId, odometerValue);

                    Logger.v(Tag, "Request result: " + response, false);

                    // A null or empty response counts as an error here, while in loadData it leads
                    // to the cached copy.
                    if (response == null || response.length() == 0) {
                        result = RESULT_ERROR;
                    } else {
                        try {
                            JSONArray infoArray = new JSONArray(response);
                            JSONObject info = infoArray.getJSONObject(0);
                            int resultCode = 0;

                            if (!info.isNull("result")) {
                                resultCode = info.getInt("result");
                            }

                            // 1000 is the server's success code, the same value the other
                            // responses are checked against.
                            if (resultCode == 1000) {
                                result = RESULT_OK;
                            } else {
                                result = RESULT_ERROR;
                            }

                        } catch (JSONException e) {
                            // On a JSON error result keeps its earlier value.
                            e.printStackTrace();
                        }
                    }
                } else {
                    result = RESULT_NO_CONNECTION;
                }

                Logger.v(Tag, "Set new odometer value to server finished", false);
                // Posted whatever the outcome, so the observer can clear a waiting state and then
                // read getResult.
                setOdmData.postValue(String.valueOf(odometerId));
                return null;
            }
        };
        asyncTask.execute();
    }

    /**
     * Adds a new event or updates an existing one on the server. On success the change is applied
     * to the list held by odmLiveData, and the raw server code is posted to setEvent.
     */
    public void setEvent(EventOdm event) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            String response = "";
            // Holds the raw server code. It is -1 when there is no connection or the response is
            // empty, and 0 when the response has no "result" key.
            int result = -1;
            int newId = 0;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.v(Tag, "Set new odometer event to server", false);

                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {

                    response = Commons.sendOdometerEvent(getApplication().getApplicationContext(), imei, event);

                    Logger.v(Tag, "Request result: " + response, false);

                    if (response == null || response.length() == 0) {
                        OdometrViewModel.this.result = RESULT_ERROR;
                    } else {
                        result = 0;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject info = jsonArray.getJSONObject(0);

                            if (!info.isNull("result")) {
                                result = info.getInt("result");
                            }

                            // "ido" is read as the id the server assigned; it is used only when a
                            // new event is being added.
                            if (!info.isNull("ido")) {
                                newId = info.getInt("ido");
                            }

                            if (result == 1000) {
                                OdometrViewModel.this.result = RESULT_OK;
                            } else {
                                OdometrViewModel.this.result = RESULT_ERROR;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    OdometrViewModel.this.result = RESULT_NO_CONNECTION;
                }

                Logger.v(Tag, "Set new odometer value to server finished", false);

                //Если событие успешно было установлено - добавляем его в массив и тправляем в лонг дату
                if (OdometrViewModel.this.result == RESULT_OK) {
                    // Edits the list and Odometer objects that odmLiveData already holds, then
                    // posts that same list again so observers are notified.
                    ArrayList<Odometer> onlyOdm = odmLiveData.getValue();
                    // Uses the same odometerId - 1 indexing that parseOdometers set up.
                    Odometer odmOnly = onlyOdm.get(event.getOdometerId() - 1);
                    ArrayList<EventOdm> eventsOdmOnly = odmOnly.getEvents();

					// Добавлем новое или изменяем существующее событие.
                    if (event.getId() != -1) {
                        // An id other than -1 marks an existing event, which is replaced by id. If
                        // no event has that id, the list is left unchanged.
                        for (int i = 0; i < eventsOdmOnly.size(); i++) {
                            if (event.getId() == eventsOdmOnly.get(i).getId()) {
                                eventsOdmOnly.set(i, event);
                                break;
                            }
                        }
                    } else {
                        // An id of -1 marks a new event: it takes the server id and is appended to
                        // its odometer's list.
                        event.setId(newId);
                        eventsOdmOnly.add(event);
                    }
                    //Закидываем лонг дату

                    odmLiveData.postValue(onlyOdm);
                }
                // Posts the local server code rather than the shared RESULT_ status, so the
                // observer gets 1000 on success.
                setEvent.postValue(String.valueOf(result));
                return null;
            }
        };
        asyncTask.execute();
    }

    /**
     * Removes an event, using the imei parameter rather than the field. The local list is changed
     * first and the server is asked afterwards.
     */
    public void deleteEvent(final String imei, final EventOdm event) {

        Logger.v(Tag, "Deleting odometer event. Send parameter to server", false);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            String response = "";
            int result = 0;

            @Override
            protected Void doInBackground(Void... voids) {

                //Сначала удаляем событие из списка
                ArrayList<Odometer> odms = getData().getValue();
                // The removal changes the list object already held by odmLiveData, before the
                // request is sent and whatever its outcome.
                ArrayList<EventOdm> eventsOdm = odms.get(event.getOdometerId() - 1).getEvents();
                for (int i = 0; i < eventsOdm.size(); i++) {
                    if (event.getId() == (eventsOdm.get(i).getId())) {
                        eventsOdm.remove(i);
                        break;
                    }
                }
                //Отправляем запрос серверу
                response = Commons.deleteOdometerEvent(getApplication().getApplicationContext(), imei, event.id);
                Logger.v(Tag, "Send result: " + response, false);
                //Парсим результат ответа сервера
                if (response != null && response.length() != 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject info = jsonArray.getJSONObject(0);
                        // getInt throws if "result" is missing, which skips the rest and leaves
                        // the local code at 0.
                        result = info.getInt("result");
                        if (result == 1000) {

                            // odms is the three-odometer list, so on a 1000 response this checks
                            // the odometers, not the events left.
                            if (odms.size() != 0) {
                                OdometrViewModel.this.result = RESULT_OK;
                            } else {
                                OdometrViewModel.this.result = RESULT_EMPTY;
                            }
                            // Posted only on server success; otherwise the removal is not
                            // announced, even though the held list has already changed.
                            odmLiveData.postValue(odms);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // -1 marks an empty or null response, unlike 0 for a response that could not
                    // be parsed.
                    result = -1;
                }
                // Always posted, so the caller learns the request finished and gets the raw code.
                setEvent.postValue(String.valueOf(result));
                return null;
            }
        };
        task.execute();
    }

    public static class EventOdm {

        @SerializedName("odi")
        private int id;

        @SerializedName("odometr")
        private int odometerId;

        @SerializedName("tpe")
        private int eventType;

        @SerializedName("tpn")
        private int logType;

        @SerializedName("val")
        private int eventValue;

        @SerializedName("dsc")
        private String descrition;

        @SerializedName("d")
        private String date;

        @SerializedName("rInp")
        private int repeatValue;

        @SerializedName("rCh")
        private int repeat;

        /**
         * Takes repeat as a boolean but stores it as 1 or 0, because the server field rCh is an
         * integer.
         */
        public EventOdm(int id, int odometerId, int eventType, int logType, int eventValue, String descrition, String date, boolean repeat, int repeatValue) {
            this.id = id;
            this.odometerId = odometerId;
            this.eventType = eventType;
            this.logType = logType;
            this.eventValue = eventValue;
            this.descrition = descrition;
            this.date = date;
            this.repeatValue = repeatValue;

            int rep = 0;
            if (repeat) {
                rep = 1;
            }
            this.repeat = rep;
        }

        /**
         * Defaults for a new event: id 0, eventType 1, logType 2, repeat off.
         */
        public EventOdm() {
            this.id = 0;
            this.odometerId = 0;
            this.eventType = 1;
            this.logType = 2;
            this.eventValue = 0;
            this.descrition = "";
            this.date = "";
            this.repeatValue = 0;
            this.repeat = 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOdometerId() {
            return odometerId;
        }

        public void setOdometerId(int odometerId) {
            this.odometerId = odometerId;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public int getLogType() {
            return logType;
        }

        public void setLogType(int logType) {
            this.logType = logType;
        }

        public int getEventValue() {
            return eventValue;
        }

        public void setEventValue(int eventValue) {
            this.eventValue = eventValue;
        }

        public String getDescrition() {
            return descrition;
        }

        public void setDescrition(String descrition) {
            this.descrition = descrition;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getRepeatValue() {
            return repeatValue;
        }

        public void setRepeatValue(int repeatValue) {
            this.repeatValue = repeatValue;
        }

        /**
         * Only the stored value 1 counts as repeating; any other integer from the server reads as
         * false.
         */
        public boolean isRepeat() {
            return repeat == 1;
        }

        public void setRepeat(boolean repeat) {
            int r = 0;
            if (repeat) {
                r = 1;
            }
            this.repeat = r;
        }
    }

    /**
     * One of the three odometers, numbered 1 to 3 by parseOdometers, with its events in a list
     * that can be changed in place.
     */
    public static class Odometer {

        private int id;
        private float value;
        private ArrayList<EventOdm> events;

        public Odometer(int id, float value, ArrayList<EventOdm> events) {
            this.id = id;
            this.value = value;
            this.events = events;
        }

        public Odometer(int id, float value) {
            this.id = id;
            this.value = value;
            this.events = new ArrayList<>();
        }

        public Odometer() {
            this.id = 0;
            this.value = 0;
            this.events = new ArrayList<>();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * Returns the stored list itself, so setEvent and deleteEvent edit an odometer's events
         * through it.
         */
        public ArrayList<EventOdm> getEvents() {
            return events;
        }

        public void setEvents(ArrayList<EventOdm> events) {
            this.events = events;
        }

        /**
         * Appends without checking for an existing id; parseOdometers relies on it to attach each
         * parsed event.
         */
        public void addEvent(EventOdm event) {
            this.events.add(event);
        }
    }

}
