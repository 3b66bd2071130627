/*
 * Keeps a journal filter in memory and stores it in the default SharedPreferences under keys that
 * all start with journal_filter_: a list of device ids saved as Gson JSON, a sort type, 17 event
 * flags and 6 channel flags. The constructor reads every key, with true as the default for each
 * flag and an empty list when no devices are stored. Setters and the CheckBox-based accessors
 * change only the in-memory copy, and commit() writes every key back. getEventsList() and
 * getChannelsList() turn the flags into integer codes for loading reports. clearAll() removes the
 * stored keys, while the fields of an existing object keep their values.
 */
package com.app.rtt.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JournalFilter {

    /**
     * The runtime class name, used as the log tag for Logger.v.
     */
    private final String Tag = getClass().getName();

    /**
     * SORT_BY_DATE_UP is also the value the constructor uses when no sort type is stored.
     */
    public static final int SORT_BY_DATE_UP = 0;
    public static final int SORT_BY_DATE_DOWN = 1;

    /**
     * The constructor, commit() and clearAll() must build identical keys from this prefix, for
     * example journal_filter_event_3 or journal_filter_channel_0.
     */
    private final String JOURNAL_FILTER_PREFIX = "journal_filter_";

    private Context context;
    private SharedPreferences preferences;

    /**
     * Never null after construction; the single-id addDevice and removeDevice treat it like a set
     * of ids.
     */
    private List<String> devices;
    /**
     * Kept as a raw int; setSortType accepts any value and does not check it against the two
     * constants.
     */
    private int sortType;

    /**
     * Each index is fixed by the CheckBox id switches below and by getEventsList; channels[i]
     * belongs to checkbox ch(i+1) and is reported as code i+2.
     */
    private boolean mainEvents[], channels[];

    // Создание объекта, загрузка настроек из памяти
    public JournalFilter(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Загружаем список устройств
        String devicesJson = preferences.getString(JOURNAL_FILTER_PREFIX + "devices", "");
        // commit() writes an empty string when the list is empty, so an empty or missing value
        // means no saved devices and is not parsed.
        if (devicesJson != null && !devicesJson.isEmpty()) {
            devices = new Gson().fromJson(devicesJson, new TypeToken<List<String>>(){}.getType());
        }
        // Covers a missing key as well as JSON that Gson parses to null, so every later method can
        // use devices without a null check.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        sortType = preferences.getInt(JOURNAL_FILTER_PREFIX + "sort_type", SORT_BY_DATE_UP);

        // These lengths decide how many event_ and channel_ keys are read, written and removed, so
        // a new checkbox needs a larger array and a matching switch case.
        mainEvents = new boolean[17];
        channels = new boolean[6];

        for (int i = 0; i < mainEvents.length; i++) {
            // Every flag defaults to true, so on first run every event and channel is selected.
            mainEvents[i] = preferences.getBoolean(JOURNAL_FILTER_PREFIX + "event_" +i, true);
        }

        for (int i = 0; i < channels.length; i++) {
            channels[i] = preferences.getBoolean(JOURNAL_FILTER_PREFIX + "channel_" + i, true);
        }
    }

    // Функции работы с настройками фильтра
    public List<String> getDevices() {
        return devices;
    }

    /**
     * Returns true only when the id was not already in the list; a duplicate leaves the list
     * unchanged.
     */
    public boolean addDevice(String imei) {
        if (!devices.contains(imei)) {
            devices.add(imei);
            return true;
        } else {
            return false;
        }
    }

    public boolean containsDevice(String imei) {
        return devices.contains(imei);
    }

    /**
     * Replaces the whole list with a copy of the given ids, without the duplicate check of the
     * single-id overload.
     */
    public void addDevice(ArrayList<String> imeiList) {
        devices.clear();
        devices.addAll(imeiList);
    }

    /**
     * Returns whether the id was present, and removes it only in that case.
     */
    public boolean removeDevice(String imei) {
        if (devices.contains(imei)) {
            devices.remove(imei);
            return true;
        } else {
            return false;
        }
    }

    public int deviceCount() {
        return devices.size();
    }

    // Возвращает список устройств через запятую
    public String devicesToString() {
        // Joins the ids with commas and no spaces: ["a","b"] gives "a,b", and an empty list gives
        // an empty string.
        String result = "";
        for (String s : devices) {
            if (!result.isEmpty()) {
                result += ",";
            }
            result += s;
        }
        return result;
    }

    // Получает из списка устройств строку с imei
    public static String getDevicesImei(List<Commons.DeviceInfo> devices) {
        // The same comma join over getImei() of each device, for a device list that is not this
        // filter's own.
        String result = "";
        for (Commons.DeviceInfo dinfo : devices) {
            if (!result.isEmpty()) {
                result += ",";
            }
            result += dinfo.getImei();
        }
        return result;
    }

    // Формирует список imei устройств
    public static ArrayList<String> getDevicesImeiList(List<Commons.DeviceInfo> devices) {
        // Keeps the order of the input list and any repeated ids.
        ArrayList<String> result = new ArrayList<>();
        for (Commons.DeviceInfo dinfo : devices) {
            result.add(dinfo.getImei());
        }
        return result;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Retrieving value of pressing CheckBox.
     *
     * @param checkBox {@link CheckBox} which pressing need to be known.
     * @return Boolean value.
     */
    public boolean getChannelCheck(CheckBox checkBox) {
        // An id that matches none of the six channel checkboxes gives false.
        boolean result = false;
        switch (checkBox.getId()) {
            case R.id.ch1:
                result = channels[0];
                break;
            case R.id.ch2:
                result = channels[1];
                break;
            case R.id.ch3:
                result = channels[2];
                break;
            case R.id.ch4:
                result = channels[3];
                break;
            case R.id.ch5:
                result = channels[4];
                break;
            case R.id.ch6:
                result = channels[5];
                break;
        }
        return result;
    }

    /**
     * Setting {@link CheckBox} value of pressing.
     *
     * @param checkBox {@link CheckBox}, which value need to be set.
     * @param value Boolean value of pressing.
     */
    public void setChannelCheck(CheckBox checkBox, boolean value) {
        // An id that matches none of the six channel checkboxes leaves the flags unchanged.
        switch (checkBox.getId()) {
            case R.id.ch1:
                channels[0] = value;
                break;
            case R.id.ch2:
                channels[1] = value;
                break;
            case R.id.ch3:
                channels[2] = value;
                break;
            case R.id.ch4:
                channels[3] = value;
                break;
            case R.id.ch5:
                channels[4] = value;
                break;
            case R.id.ch6:
                channels[5] = value;
                break;

        }
    }

    /**
     * Maps each event checkbox id to its fixed index in mainEvents, the same mapping setEventCheck
     * uses; an unknown id gives false.
     */
    public boolean getEventCheck(CheckBox checkBox) {
        boolean value = false;
        switch (checkBox.getId()) {
            case R.id.geozone_check:
                value = mainEvents[0];
                break;
            case R.id.enable_check:
                value = mainEvents[1];
                break;
            case R.id.disable_check:
                value = mainEvents[2];
                break;
            case R.id.other_events_check:
                value = mainEvents[3];
                break;
            case R.id.rtt_check:
                value = mainEvents[4];
                break;
            case R.id.start_check:
                value = mainEvents[5];
                break;
            case R.id.stop_check:
                value = mainEvents[6];
                break;
            case R.id.change_check:
                value = mainEvents[7];
                break;
            case R.id.charge_check:
                value = mainEvents[8];
                break;
            case R.id.accel_check:
                value = mainEvents[9];
                break;
            case R.id.sos_check:
                value = mainEvents[10];
                break;
            case R.id.settings_check:
                value = mainEvents[11];
                break;
            case R.id.screen_check:
                value = mainEvents[12];
                break;
            case R.id.inet_check:
                value = mainEvents[13];
                break;
            case R.id.gps_check:
                value = mainEvents[14];
                break;
            case R.id.gpslost_check:
                value = mainEvents[15];
                break;
            case R.id.custom_check:
                value = mainEvents[16];
                break;
        }
        return value;
    }

    // Опция, указывающая на то, включены ли прочие события
    public boolean isOtherEventEnabled() {
        // Index 3 is the slot that other_events_check reads and writes.
        return mainEvents[3];
    }

    /**
     * Setting value of {@link CheckBox} pressing.
     *
     * @param checkBox {@link CheckBox} Which value need to be set.
     * @param value Boolean value.
     */
    public void setEventCheck(CheckBox checkBox, boolean value) {
        // Must keep the same id-to-index mapping as getEventCheck, or a stored flag would show on
        // the wrong checkbox.
        switch (checkBox.getId()) {
            case R.id.geozone_check:
                mainEvents[0] = value;
                break;
            case R.id.enable_check:
                mainEvents[1] = value;
                break;
            case R.id.disable_check:
                mainEvents[2] = value;
                break;
            case R.id.other_events_check:
                mainEvents[3] = value;
                break;
            case R.id.rtt_check:
                mainEvents[4] = value;
                break;
            case R.id.start_check:
                mainEvents[5] = value;
                break;
            case R.id.stop_check:
                mainEvents[6] = value;
                break;
            case R.id.change_check:
                mainEvents[7] = value;
                break;
            case R.id.charge_check:
                mainEvents[8] = value;
                break;
            case R.id.accel_check:
                mainEvents[9] = value;
                break;
            case R.id.sos_check:
                mainEvents[10] = value;
                break;
            case R.id.settings_check:
                mainEvents[11] = value;
                break;
            case R.id.screen_check:
                mainEvents[12] = value;
                break;
            case R.id.inet_check:
                mainEvents[13] = value;
                break;
            case R.id.gps_check:
                mainEvents[14] = value;
                break;
            case R.id.gpslost_check:
                mainEvents[15] = value;
                break;
            case R.id.custom_check:
                mainEvents[16] = value;
                break;
        }
    }

    /**
     * Get list of event types for loading reports.
     *
     * @return The list of event types as an integers array.
     */
    public Integer[] getEventsList() {
        // Builds the list by walking the flags in index order, so codes come out grouped by index.
        // Indices 0 to 3 add fixed groups of codes. Index 4 adds nothing itself but gates indices
        // 5 to 16. Nothing is deduplicated: with only flags 1 and 2 set the result is [3, 31, 3,
        // 32]. With every flag true it holds 4 + 2 + 2 + 5 + 12 = 25 codes.
        ArrayList<Integer> summaryList = new ArrayList<>();
        boolean rttEvents = mainEvents[4];
        for (int i = 0; i < mainEvents.length; i++) {
            if (mainEvents[i]) {
                if (i == 0) {
                    summaryList.add(2);
                    summaryList.add(21);
                    summaryList.add(22);
                    summaryList.add(23);
                }
                if (i == 1) {
                    summaryList.add(3);
                    summaryList.add(31);
                }
                if (i == 2) {
                    summaryList.add(3);
                    summaryList.add(32);
                }
                if (i == 3) {
                    summaryList.add(4);
                    summaryList.add(5);
                    summaryList.add(6);
                    summaryList.add(7);
                    summaryList.add(8);
                }
                // When the rtt_check flag at index 4 is off, no code is added for indices 5 to 16,
                // whatever their own flags hold.
                if (rttEvents) {
                    if (i == 5) summaryList.add(100);
                    if (i == 6) summaryList.add(101);
                    if (i == 7) summaryList.add(120);
                    if (i == 8) summaryList.add(102);
                    if (i == 9) summaryList.add(104);
                    if (i == 10) summaryList.add(106);
                    if (i == 11) summaryList.add(107);
                    if (i == 12) summaryList.add(110);
                    if (i == 13) summaryList.add(112);
                    if (i == 14) summaryList.add(114);
                    if (i == 15) summaryList.add(116);
                    if (i == 16) summaryList.add(121);
                }
            }
        }
        // The array is sized to the list, so toArray fills it in place and keeps the order.
        Integer[] result = new Integer[summaryList.size()];
        summaryList.toArray(result);
        Logger.v(Tag, "Get events list: " + (result != null ? result.toString() : "null"), false);
        return result;
    }


    // Список выбранных каналов
    public Integer[] getChannelsList() {
        // Only the channel flags shape this result.
        ArrayList<Integer> summaryList = new ArrayList<>();
        boolean rttEvents = mainEvents[4];
        for (int i = 0; i < channels.length; i++) {
            if (channels[i]) {
                // Channel index i is sent as code i + 2: ch1 gives 2 and ch6 gives 7, so with all
                // flags true the result is [2, 3, 4, 5, 6, 7].
                summaryList.add(i + 2);
            }
        }
        Integer[] result = new Integer[summaryList.size()];
        summaryList.toArray(result);
        Logger.v(Tag, "Get channels list: " + (result != null ? result.toString() : "null"), false);
        return result;
    }

    // Проверяет были ли изменены устройства
    public boolean isDevicesChanged(List<String> devicesInfos) {
        // A different size means changed. Otherwise the lists count as equal when every stored id
        // appears in the given list, in any order, so [a, b] against [b, a] gives false.
        if (devices.size() != devicesInfos.size()) {
            return true;
        } else {
            for (String imei1 : devices) {
                boolean contains = false;
                for (String imei2 : devicesInfos) {
                    // The inner loop does not stop at a match, so the cost is the product of the
                    // two list sizes.
                    if (imei1.equals(imei2)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    return true;
                }
            }
            return false;
        }
    }

    // Сохранение настроек фильтра
    public void commit() {
        SharedPreferences.Editor editor = preferences.edit();
        // An empty list is stored as an empty string, the value the constructor skips instead of
        // parsing.
        if (devices.size() != 0) {
            String devParam = new Gson().toJson(devices);
            editor.putString(JOURNAL_FILTER_PREFIX + "devices", devParam);
        } else {
            editor.putString(JOURNAL_FILTER_PREFIX + "devices", "");
        }
        editor.putInt(JOURNAL_FILTER_PREFIX + "sort_type", sortType);
        // Writes all 17 event flags and all 6 channel flags every time, whether they changed or
        // not.
        for (int i = 0; i < mainEvents.length; i++) {
            editor.putBoolean(JOURNAL_FILTER_PREFIX + "event_" + i, mainEvents[i]);
        }
        for (int i = 0; i < channels.length; i++) {
            editor.putBoolean(JOURNAL_FILTER_PREFIX + "channel_" + i, channels[i]);
        }
        // commit() writes to storage synchronously before returning, so a JournalFilter built
        // right afterwards reads the new values.
        editor.commit();
    }

    // Очищает все настройки фильтра, автоматически применяет параметры
    public void clearAll() {
        // After this, a newly built JournalFilter gets the defaults: an empty device list,
        // SORT_BY_DATE_UP, and every flag true.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(JOURNAL_FILTER_PREFIX + "devices");
        editor.remove(JOURNAL_FILTER_PREFIX + "sort_type");
        for (int i = 0; i < mainEvents.length; i++) {
            editor.remove(JOURNAL_FILTER_PREFIX + "event_" + i);
        }
        for (int i = 0; i < channels.length; i++) {
            editor.remove(JOURNAL_FILTER_PREFIX + "channel_" + i);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
