/*
 * Holds the settings of one report: its kind, name, assigned tracker ids, output file format, save
 * mode, a numeric id and a map of kind-specific options keyed by the string constants below. The
 * kind is kept as an enum but is turned into an int code from 0 to 6 and back by three parallel
 * switches, and that code also indexes the report_types string array for display. The comparison
 * helpers tell whether a new tracker selection or a new stat object-group selection differs from
 * what the report holds. Stat object groups live in the options map as a JSON string under
 * STAT_OBJECTS_ASSIGNED.
 */
package com.app.rtt.reports;

import android.content.Context;

import com.app.rtt.viewer.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Report {

    /**
     * Event identifiers. Nothing in this class reads them.
     */
    public static final String EVENT_RTT_START = "event_rtt_start";
    public static final String EVENT_RTT_ACCELEROMETER = "event_rtt_accel";
    public static final String EVENT_RTT_CHECK = "event_rtt_check";
    public static final String EVENT_RTT_CHARGE = "event_rtt_charge";
    public static final String EVENT_RTT_INTERNET = "event_rtt_inet";
    public static final String EVENT_RTT_SCREEN = "event_rtt_screen";
    public static final String EVENT_RTT_GPS_TURN = "event_rtt_gps_turn";
    public static final String EVENT_RTT_GPS_LOST = "event_rtt_gps_lost";
    public static final String EVENT_RTT_STOP = "event_rtt_stop";
    public static final String EVENT_RTT_WORK_CHANGE = "event_rtt_work_change";
    public static final String EVENT_RTT_CUSTOM = "event_rtt_custom";
    public static final String EVENT_RTT_SETTINGS_CHANGE = "event_rtt_settings";
    public static final String EVENT_RTT_SOS = "event_rtt_sos";
    public static final String EVENT_ENABLE_TRACKER = "event_enable_tracker";
    public static final String EVENT_DISABLE_TRACKER = "event_disable_tracker";

    /**
     * Keys into the fields map. Inside this class only STAT_OBJECTS_ASSIGNED is read by name, plus
     * the two keys containing "ignore_lbs", which isIgnoreLbs finds by substring.
     */
    public static final String GEO_TIME_CALC = "geo_time_calc";
    public static final String GEO_ZONE_TYPE = "geo_zone_type";
    public static final String GEO_ZONE_1 = "geo_zone_1";
    public static final String GEO_ZONE_2 = "geo_zone_2";
    public static final String GEO_ZONE_3 = "geo_zone_3";
    public static final String GEO_ZONE_4 = "geo_zone_4";
    public static final String GEO_EVENT_TYPE = "geo_event_type";
    public static final String GEO_FORMAT_TYPE = "geo_format_type";
    public static final String GEO_FORM_TYPE = "geo_form_type";
    public static final String GEO_SORT_TYPE = "geo_sort_type";
    public static final String MOVEMENT_MIN_SPEED = "move_min_speed";
    public static final String MOVEMENT_IGNORE_LBS = "move_ignore_lbs";
    public static final String OIL_MIN_SPEED = "oil_min_speed";
    public static final String OIL_MIN_RATE = "oil_min_rate";
    public static final String OIL_MAX_RATE = "oil_max_rate";
    public static final String OIL_INPUT_CHANGE_VALUE = "oil_input_change_value";
    public static final String OIL_IGNORE_LBS = "oil_ignore_lbs";
    public static final String OIL_REPORT_TYPE = "oil_report_type";
    public static final String OIL_INPUT_NAME = "oil_input_num";
    public static final String MOTO_MORE_VALUE = "moto_more_value";
    public static final String MOTO_ENGINE_ON = "moto_engine_on";
    public static final String MOTO_ENGINE_OFF = "moto_engine_off";
    public static final String MOTO_PARAM_NAME = "moto_param_name";
    public static final String STAT_REPORT_TYPE = "stat_report_type";
    public static final String STAT_CALC_TYPE = "stat_calc_type";
    public static final String STAT_RADIUS = "stat_radius";
    public static final String STAT_OBJECTS_ASSIGNED = "stat_obj_assinged";

    public static final String PARAM_REPORT_TYPE = "param_report_type";
    public static final String PARAM_GROUP_TYPE = "param_report_group_type";
    public static final String PARAM_INCLUDE_RANGE = "param_include_range";
    public static final String PARAM_DEVIATION = "param_deviation";
    public static final String PARAM_FLAPPING = "param_flapping";
    public static final String PARAM_MAX_VALUE = "param_max_value";
    public static final String PARAM_MIN_VALUE = "param_min_value";
    public static final String PARAM_AVG_CHECK = "param_report_avg_check";
    public static final String PARAM_NAME_LIST = "param_report_name_list";
    public static final String PARAM_FIELD_NAME = "param_field_name";

    /**
     * Codes held in fileFormat; the constructor starts every report at PDF (0).
     */
    public static final int REPORT_FORMAT_PDF = 0;
    public static final int REPORT_FORMAT_CSV = 1;
    public static final int REPORT_FORMAT_XLS = 2;

    public static final int REPORT_GEO_TYPE_STANDART = 0;
    public static final int REPORT_GEO_TYPE_NEAR = 1;
    public static final int REPORT_GEO_EVENT_INPUT = 0;
    public static final int REPORT_GEO_EVENT_OUTPUT = 1;
    public static final int REPORT_GEO_EVENT_INPUT_OUTPUT = 2;
    public static final int REPORT_GEO_FORM_ALL_OR_TRACKER = 0;
    public static final int REPORT_GEO_FORM_SELECT_OR_ZONE = 1;
    public static final int REPORT_GEO_FULL_FORMAT = 0;
    public static final int REPORT_GEO_COMPACT_FORMAT = 1;
    public static final int REPORT_GEO_SORT_DATE = 0;
    public static final int REPORT_GEO_SORT_ZONE = 1;

    public static final int REPORT_OIL_TYPE_DISTANCE = 0;
    public static final int REPORT_OIL_TYPE_SENSOR = 1;

    /**
     * Codes held in saveReportType; the constructor defaults to ALL_IN_ONE (0).
     */
    public static final int REPORT_SAVE_ALL_IN_ONE = 0;
    public static final int REPORT_SAVE_ONE_IN_ONE = 1;

    public static final int REPORT_STAT_FORM_TRACKER = 0;
    public static final int REPORT_STAT_FORM_OBJECT = 1;

    /**
     * These values run against declaration order: ALL is 1 and SELECTED is 0.
     */
    public static final int REPORT_STAT_CALC_ALL = 1;
    public static final int REPORT_STAT_CALC_SELECTED = 0;

    public static final int REPORT_PARAM_CALC_MIN = 0;
    public static final int REPORT_PARAM_CALC_MAX = 1;
    public static final int REPORT_PARAM_CALC_MINMAX = 2;
    public static final int REPORT_PARAM_CALC_DEVIATION = 3;

    public static final int REPORT_PARAM_TYPE_FILTER = 0;
    public static final int REPORT_PARAM_TYPE_VALUES = 1;
    public static final int REPORT_PARAM_GROUP_5M = 0;
    public static final int REPORT_PARAM_GROUP_10M = 1;
    public static final int REPORT_PARAM_GROUP_15M = 2;
    public static final int REPORT_PARAM_GROUP_30M = 3;
    public static final int REPORT_PARAM_GROUP_1H = 4;
    public static final int REPORT_PARAM_GROUP_3H = 5;
    public static final int REPORT_PARAM_GROUP_5H = 6;


    /**
     * The int codes for these kinds come from explicit switches, not from ordinal(). A new
     * constant therefore needs a case in getReportTypeIntValue, getReportIntValue and
     * setReportTypeByIntValue. Without those cases it maps to 0 and cannot be set from an int.
     */
    public static enum ReportType {
        MOVEMENT, OIL, MOTO_HOURS, GEOZONE, STATS, EVENTS, PARAMS;
    }

    private ReportType reportType;
    private String reportName;
    private Set<String> assignedTrackers;
    private int fileFormat;
    /**
     * Values are untyped Objects, but isIgnoreLbs casts to Boolean and isStatObjectsChanged casts
     * to String. Whatever is stored under those keys must have those types, or those methods throw
     * ClassCastException.
     */
    private HashMap<String, Object> fields;
    private int saveReportType;
    /**
     * Not set by the constructor, so a new report has id 0 until setId is called.
     */
    private long id;

    /**
     * Starts as an unnamed MOVEMENT report, with an empty tracker set, PDF output, ALL_IN_ONE
     * saving and an empty options map, so none of these fields is null at first.
     */
    public Report() {
        reportName = "";
        reportType = ReportType.MOVEMENT;
        assignedTrackers = new HashSet<>();
        fileFormat = REPORT_FORMAT_PDF;
        saveReportType = REPORT_SAVE_ALL_IN_ONE;
        fields = new HashMap<>();
    }

    public ReportType getReportType() {
        return reportType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Maps the kind to a code from MOVEMENT 0 to PARAMS 6; for example GEOZONE gives 3.
     * setReportTypeByIntValue takes the same codes. If setReportType has stored null, the switch
     * throws NullPointerException.
     */
    public int getReportTypeIntValue() {
        int value = 0;
        switch (reportType) {
            case MOVEMENT:
                value = 0;
                break;
            case OIL:
                value = 1;
                break;
            case MOTO_HOURS:
                value = 2;
                break;
            case GEOZONE:
                value = 3;
                break;
            case STATS:
                value = 4;
                break;
            case EVENTS:
                value = 5;
                break;
            case PARAMS:
                value = 6;
                break;
        }

        return value;
    }

    /**
     * The kind's code is used directly as the array index, so report_types must list at least
     * seven names in the enum's order. For example, STATS reads entry 4, and a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getReportTypeToString(Context context) {
        String reportTypeString = "";
        String[] reportTypes = context.getResources().getStringArray(R.array.report_types);

        if (reportTypes != null)
            reportTypeString = reportTypes[getReportTypeIntValue()];
        return reportTypeString;
    }

    /**
     * Static copy of getReportTypeIntValue's mapping for any kind; both switches must stay in
     * step.
     */
    public static int getReportIntValue(ReportType reportType) {
        int value = 0;
        switch (reportType) {
            case MOVEMENT:
                value = 0;
                break;
            case OIL:
                value = 1;
                break;
            case MOTO_HOURS:
                value = 2;
                break;
            case GEOZONE:
                value = 3;
                break;
            case STATS:
                value = 4;
                break;
            case EVENTS:
                value = 5;
                break;
            case PARAMS:
                value = 6;
                break;
        }

        return value;
    }

    /**
     * Inverse of the int mapping. A value outside 0–6 matches no case and leaves the current kind
     * unchanged; for example, 9 on a new report keeps MOVEMENT.
     */
    public void setReportTypeByIntValue(int value) {
        switch (value) {
            case 0:
                setReportType(ReportType.MOVEMENT);
                break;
            case 1:
                setReportType(ReportType.OIL);
                break;
            case 2:
                setReportType(ReportType.MOTO_HOURS);
                break;
            case 3:
                setReportType(ReportType.GEOZONE);
                break;
            case 4:
                setReportType(ReportType.STATS);
                break;
            case 5:
                setReportType(ReportType.EVENTS);
                break;
            case 6:
                setReportType(ReportType.PARAMS);
                break;
        }
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Set<String> getAssignedTrackers() {
        return assignedTrackers;
    }

    /**
     * Stores the given set by reference. If it is null, addTracker, removeTracker,
     * getTrackersCount and isTrackersChanged throw NullPointerException, while isTrackerAssigned
     * returns false.
     */
    public void setAssignedTrackers(Set<String> assignedTrackers) {
        this.assignedTrackers = assignedTrackers;
    }

    public boolean isTrackerAssigned(String id) {
        if (assignedTrackers != null && !assignedTrackers.isEmpty())
            return assignedTrackers.contains(id);
        else
            return false;
    }

    /**
     * Null ids are refused here, but a set passed to setAssignedTrackers can still hold null,
     * which getTrackersCount then purges.
     */
    public void addTracker(String id) {
        if (id != null) {
            assignedTrackers.add(id);
        }
    }

    public void removeTracker(String id) {
        assignedTrackers.remove(id);
    }

    /**
     * Counting changes the set in place, and that set is the same one getAssignedTrackers returns.
     * For example, {"a", null} gives 1 and is left as {"a"}.
     */
    public int getTrackersCount() {
        // Drop null entries before counting
        Iterator<String> iterator = assignedTrackers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null)
                iterator.remove();
        }

        return assignedTrackers.size();
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getSaveReportType() {
        return saveReportType;
    }

    public void setSaveReportType(int saveReportType) {
        this.saveReportType = saveReportType;
    }

    /**
     * Returns the live map, so changes made through it change this report's options.
     */
    public HashMap<String, Object> getFields() {
        return fields;
    }

    /**
     * A HashMap argument is kept by reference through an unchecked cast, and any other Map is
     * copied into a new HashMap. A null argument fails the instanceof test and makes the HashMap
     * copy constructor throw NullPointerException.
     */
    public void setFields(Map<String, ?> fields) {
        this.fields = fields instanceof HashMap ? (HashMap<String, Object>) fields : new HashMap<>(fields);
    }

    /**
     * The first key containing "ignore_lbs" decides, and HashMap iteration order is unspecified,
     * so if both the movement and oil keys are present either may win. With no such key the result
     * is false. A null value under the key throws NullPointerException on unboxing.
     */
    public boolean isIgnoreLbs() {
        boolean isIgnore = false;
        for (String s : fields.keySet()) {
            if (s.contains("ignore_lbs")) {
                isIgnore = (Boolean) fields.get(s);
                break;
            }
        }
        return isIgnore;
    }

    /**
     * Two sets of equal size are the same when every assigned id is found among the selected ones,
     * because sets hold no duplicates. For example, {a,b} against {a,c} fails on b and returns
     * true, while a size mismatch returns true at once. A null id in the assigned set throws
     * NullPointerException at equals.
     */
    public boolean isTrackersChanged(Set<String> selectedTrackers) {
        if (assignedTrackers.size() == selectedTrackers.size()) {
            boolean isContain = false;
            for (String t : assignedTrackers) {
                isContain = false;
                for (String s : selectedTrackers) {
                    if (t.equals(s))
                        isContain = true;
                }
                if (!isContain)
                    return true;
            }
            return false;
        } else
            return true;
    }

    /**
     * A missing or empty JSON string counts as changed (true). The JSON literal null parses to
     * null and counts as unchanged (false). Otherwise the check matches isTrackersChanged; for
     * example, saved ["g1","g2"] against {"g1"} returns true on size alone.
     */
    public boolean isStatObjectsChanged(Set<String> selectedGroups) {
        String objectsJson = (String) getFields().get(Report.STAT_OBJECTS_ASSIGNED);
        if (objectsJson != null && !objectsJson.isEmpty()) {
            Gson gson = new Gson();
            // Parsed into a raw Set, and the loop below reads each element as a String, so the
            // stored JSON must be an array of strings.
            Set<String> savedGroups = gson.fromJson(objectsJson, Set.class);
            if (savedGroups != null) {
                if (savedGroups.size() == selectedGroups.size()) {
                    boolean isContain = false;
                    for (String t : savedGroups) {
                        isContain = false;
                        for (String s : selectedGroups) {
                            if (t.equals(s))
                                isContain = true;
                        }
                        if (!isContain)
                            return true;
                    }
                    return false;
                } else
                    return true;
            } else
                return false;

        } else
            return true;
    }
}
