/*
 * Holds up to four rectangular zones for one tracked device, with their names and a set of integer
 * alarm settings, and moves them to and from a remote server by HTTPS POST. Credentials come from
 * the default shared preferences. Each request sends the login and an MD5 of the password, and is
 * skipped when either is empty. getZoneFromServer runs a background task that calls getAlarm,
 * parses the JSON reply into the fields on the UI thread, sets resultCode and reports it to a
 * listener. saveZone and saveAllSettings post the current values back in their own background
 * tasks, and ZoneD carries a rectangle both ways as a semicolon-separated string.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;

public class GeoZone {
    /**
     * Result codes stored in resultCode by AlarmTask and passed to OnAlarmRequestCompete. The
     * initial value 0 matches none of them.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_NO_PARAMS = 2;
    public static final int RESULT_NO_DEVICE = 3;
    public static final int RESULT_EMPTY = 4;
    public static final int RESULT_CANCELED = 5;

    /**
     * Values sent as the "p" field by saveZone and read into the stateObjectZone fields on load.
     */
    public static final int STATE_OUTSIDE_ZONE = 1;
    public static final int STATE_INNER_ZONE = 2;

    /**
     * On and off values for the tracker and zone switch fields. ALARM_OFF is also the default and
     * the fallback when a server value is not an integer.
     */
    public static final int ALARM_ON = 1;
    public static final int ALARM_OFF = 2;

    /**
     * Notification channel values for the type fields. ALARM_TYPE_EMAIL is the default and the
     * fallback when a server value does not parse.
     */
    public static final int ALARM_TYPE_EMAIL = 2;
    public static final int ALARM_TYPE_SMS = 3;
    public static final int ALARM_TYPE_LOG = 4;
    public static final int ALARM_TYPE_TELEGRAM = 5;
    public static final int ALARM_TYPE_VIBER = 6;
    public static final int ALARM_TYPE_VK = 7;

    private static String TAG = "GeoZone";

    /**
     * Device code that AlarmTask compares against when the server answers "003". For this code the
     * result is RESULT_NO_DEVICE; for any other code the settings are reset to defaults and the
     * result is RESULT_OK.
     */
    public static String robotCode = "86456123453142658763587";

    /**
     * Kept for the lifetime of this object and used by every background task for preferences, the
     * package name and HTTP calls.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * The only task tracked by getZoneFromServer and stopLoad. The tasks started by saveZone and
     * saveAllSettings are not kept, so stopLoad cannot cancel them.
     */
    private AlarmTask alarmTask;

    /**
     * Each zone starts as an all-zero rectangle and is replaced by a successful load. It becomes
     * null if a server value has four parts and one of them is not a number, so callers of the
     * getters must handle null.
     */
    private ZoneD zone1; // Coordinates of the first zone
    private ZoneD zone2; // Coordinates of the second zone
    private ZoneD zone3; // Coordinates of the third zone
    private ZoneD zone4; // Coordinates of the fourth zone

    // names for zones
    private String zoneName1;
    private String zoneName2;
    private String zoneName3;
    private String zoneName4;

    /**
     * Last outcome of a server load. It is 0 until the first AlarmTask finishes or is cancelled.
     * It stays unchanged when the reply is not valid JSON or carries a result other than "001",
     * "002" or "003".
     */
    private int resultCode = 0;

    /**
     * Switch and channel pairs for the tracker. saveAllSettings sends them as value[0] to
     * value[5]. A load fills them from ListON_onoff, ListON, ListOFF_onoff, ListOFF,
     * ListSLEEP_onoff and ListSLEEP.
     */
    private int trackerTurnOn = ALARM_OFF;
    private int trackerTypeOn = ALARM_TYPE_EMAIL;

    private int trackerTurnOff = ALARM_OFF;
    private int trackerTypeOff = ALARM_TYPE_EMAIL;

    private int trackerSleep = ALARM_OFF;
    private int trackerSleepType = ALARM_TYPE_EMAIL;

    /**
     * Sent as the separate time_off field rather than inside the value array, and read back from
     * the same key. 0 is both the default and the parse fallback.
     */
    private int trackerTimeOff = 0;

    /**
     * Filled from listZONE_tzone1 to listZONE_tzone4 on load. saveAllSettings does not send them;
     * they reach the server only as saveZone's stateObject argument.
     */
    private int stateObjectZone1 = 0;
    private int stateObjectZone2 = 0;
    private int stateObjectZone3 = 0;
    private int stateObjectZone4 = 0;

    /**
     * Per-zone switch and channel. saveAllSettings sends them as value[7]/value[8],
     * value[10]/value[11], value[13]/value[14] and value[16]/value[17].
     */
    private int alarmZoneOn1 = ALARM_OFF;
    private int alarmZoneOn2 = ALARM_OFF;
    private int alarmZoneOn3 = ALARM_OFF;
    private int alarmZoneOn4 = ALARM_OFF;

    private int alarmZoneType1 = ALARM_TYPE_EMAIL;
    private int alarmZoneType2 = ALARM_TYPE_EMAIL;
    private int alarmZoneType3 = ALARM_TYPE_EMAIL;
    private int alarmZoneType4 = ALARM_TYPE_EMAIL;

    /**
     * Names start as empty strings and zones as all-zero rectangles, so every getter returns
     * non-null until a load changes them.
     */
    public GeoZone(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        zoneName1 = zoneName2 = zoneName3 = zoneName4 = "";
        zone1 = new ZoneD();
        zone2 = new ZoneD();
        zone3 = new ZoneD();
        zone4 = new ZoneD();
    }

    /**
     * class to work with coordinates
     */
    public static class ZoneD {
        /**
         * Four plain doubles with no ordering checks. A value of exactly 0 counts as unset for
         * isAvailabe and is printed as "0" by toString.
         */
        private double top;
        private double left;
        private double bottom;
        private double right;

        /**
         * Arguments come in the order left, top, right, bottom. This is the order toString writes
         * and the order AlarmTask passes when it reads a zone string from the server.
         */
        public ZoneD(double left, double top, double right, double bottom) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        public ZoneD() {
            this.top = 0;
            this.left = 0;
            this.bottom = 0;
            this.right = 0;
        }

        /**
         * Copies the four values from another instance, so later setters on one do not change the
         * other. A null argument throws NullPointerException.
         */
        public ZoneD(ZoneD info) {
            this.top = info.getTop();
            this.left = info.getLeft();
            this.bottom = info.getBottom();
            this.right = info.getRight();
        }

        /**
         * True only when all four values are non-zero. The default rectangle, or one with any
         * coordinate exactly 0.0, counts as not set.
         */
        public boolean isAvailabe() {
            return (top != 0 && left != 0 && right != 0 && bottom != 0);
        }

        @Override
        public String toString() {
            // Writes left;top;right;bottom and prints a zero as "0" instead of Java's "0.0". For
            // example, left 37.5, top 55.8, right 37.7, bottom 55.6 gives "37.5;55.8;37.7;55.6",
            // and the default rectangle gives "0;0;0;0". saveZone sends this text as the value
            // field.
            return "" + (left == 0 ? "0" : left) + ";" + (top == 0 ? "0" : top) + ";" + (right == 0 ? "0" : right) + ";" + (bottom == 0 ? "0" : bottom);
        }

        /**
         * Uses the same argument order as the four-argument constructor: left, top, right, bottom.
         */
        public void set(double left, double top, double right, double bottom) {
            this.top = top;
            this.left = left;
            this.bottom = bottom;
            this.right = right;
        }

        public double getTop() {
            return top;
        }

        public void setTop(double top) {
            this.top = top;
        }

        public double getLeft() {
            return left;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public double getBottom() {
            return bottom;
        }

        public void setBottom(double bottom) {
            this.bottom = bottom;
        }

        public double getRight() {
            return right;
        }

        public void setRight(double right) {
            this.right = right;
        }
    }

    /**
     * Saving a geozone to the server
     *
     * @param deviceCode Device code
     * @param numZone Zone number (1, 2, 3, 4)
     * @param stateObject State of the object relative to the zone
     * @param coords Coordinates of zone
     * @param name Name of the zone to be saved
     */
    public void saveZone(final String deviceCode, final int numZone, final int stateObject, final ZoneD coords, final String name) {
        // Credentials are read in onPreExecute on the calling thread, and the post runs in
        // doInBackground. With an empty login or password nothing is sent and nothing more is
        // logged. The server's reply is discarded, so the caller gets no success or failure
        // signal.
        new AsyncTask<Void, Void, Void>() {
            String login = "";
            String pass = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                Logger.i(TAG, "Start saving geozone", true);
                if (preferences != null) {
                    login = preferences.getString("pref_lgt_login", "");
                    pass = preferences.getString("pref_lgt_passwd", "");
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (!login.equals("") && !pass.equals("")) {
                    Map<String, String> postData = new HashMap<String, String>();
                    postData.put("login", login);
                    // Only the MD5 string from CustomTools is put in the request; the plain
                    // password is not.
                    postData.put("passmd", CustomTools.getMD5String(pass));
                    postData.put("f", deviceCode);
                    // numZone and stateObject are sent as decimal text without range checks, so
                    // values outside 1 to 4 or the STATE_ constants reach the server as given.
                    postData.put("a", String.valueOf(numZone));
                    postData.put("p", String.valueOf(stateObject));
                    postData.put("value", coords.toString());
                    postData.put("n", name);

                    // Blocks the background thread until the post completes; the URL comes from
                    // WebApi for this context.
                    HttpTools.get_https_post_response(context, WebApi.getTrackerSaveZonePhpPath(context), postData);

                    Logger.i(TAG, "Geozone saved succesfully", true);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Blocking call that performs the HTTPS request on the current thread, so it must run off the
     * Android main thread; AlarmTask calls it from doInBackground. It returns the raw reply text,
     * or "" when preferences or credentials are missing. AlarmTask reports "" as RESULT_EMPTY.
     */
    public static String getAlarm(Context context, String deviceCode) {
        Logger.i(TAG, "Get alarm by device: " + deviceCode, true);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String response = "";

        if (preferences != null) {
            String login = preferences.getString("pref_lgt_login", "");
            String pass = preferences.getString("pref_lgt_passwd", "");

            if (!login.equals("") && !pass.equals("")) {
                Map<String, String> postData = new HashMap<String, String>();
                postData.put("login", login);
                postData.put("passmd", CustomTools.getMD5String(pass));
                postData.put("f", deviceCode);

                // The extra app=mda field is added only when the package name contains
                // "rtt.viewer".
                if (context.getPackageName().contains("rtt.viewer")) {
                    postData.put("app", "mda");
                }

                response = HttpTools.get_https_post_response(context, WebApi.getAlarmPhpPath(context), postData);
            }
        }

        return response;
    }

    private String getValues() {

        return trackerTurnOn + ";" + trackerTypeOn + ";" +
                trackerTurnOff + ";" + trackerTypeOff + ";" +
                trackerSleep + ";" + trackerSleepType + ";" + "0;" +
                alarmZoneOn1 + ";" + alarmZoneType1 + ";" + "0;" +
                alarmZoneOn2 + ";" + alarmZoneType2 + ";" + "0;" +
                alarmZoneOn3 + ";" + alarmZoneType3 + ";" + "0;" +
                alarmZoneOn4 + ";" + alarmZoneType4;
    }

    /**
     * Saving alarm settings to the server
     *
     * @param deviceCode Device code
     */
    public void saveAllSettings(final String deviceCode) {
        // Uses the same credential handling as saveZone. The fields are read in doInBackground, so
        // the values posted are those present when the background thread runs, not when this
        // method was called.
        new AsyncTask<Void, Void, Void>() {
            String login = "";
            String pass = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                Logger.i(TAG, "Start saving settings", true);
                if (preferences != null) {
                    login = preferences.getString("pref_lgt_login", "");
                    pass = preferences.getString("pref_lgt_passwd", "");
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (!login.equals("") && !pass.equals("")) {
                    Map<String, String> postData = new HashMap<String, String>();
                    postData.put("login", login);
                    postData.put("passmd", CustomTools.getMD5String(pass));
                    postData.put("f", deviceCode);

                    // The value array is positional. Indexes 0 to 5 hold the tracker pairs and 7
                    // to 17 the four zone pairs. Indexes 6, 9, 12 and 15 are always sent as 0,
                    // matching the gaps the server reply layout leaves between pairs.
                    postData.put("value[0]", String.valueOf(trackerTurnOn));
                    postData.put("value[1]", String.valueOf(trackerTypeOn));
                    postData.put("value[2]", String.valueOf(trackerTurnOff));
                    postData.put("value[3]", String.valueOf(trackerTypeOff));
                    postData.put("value[4]", String.valueOf(trackerSleep));
                    postData.put("value[5]", String.valueOf(trackerSleepType));
                    postData.put("value[6]", String.valueOf(0));

                    postData.put("value[7]", String.valueOf(alarmZoneOn1));
                    postData.put("value[8]", String.valueOf(alarmZoneType1));
                    postData.put("value[9]", String.valueOf(0));
                    postData.put("value[10]", String.valueOf(alarmZoneOn2));
                    postData.put("value[11]", String.valueOf(alarmZoneType2));
                    postData.put("value[12]", String.valueOf(0));
                    postData.put("value[13]", String.valueOf(alarmZoneOn3));
                    postData.put("value[14]", String.valueOf(alarmZoneType3));
                    postData.put("value[15]", String.valueOf(0));
                    postData.put("value[16]", String.valueOf(alarmZoneOn4));
                    postData.put("value[17]", String.valueOf(alarmZoneType4));

                    postData.put("time_off", String.valueOf(trackerTimeOff));

                    HttpTools.get_https_post_response(context, WebApi.getSaveSettingsPhpPath(context), postData);

                    Logger.i(TAG, "Settings saved succesfully", true);
                } else {
                    // This is the only place an empty credential is logged. saveZone and getAlarm
                    // skip that case silently.
                    Logger.i(TAG, "Settings not saved. Login or password is empty", true);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Converted polygon information into rectangular coordinates
     *
     * @param obj Instance of polygon
     * @return Result
     */
    public ZoneD getZoneFromPolygon(Polygon obj) {
        // Needs at least one point: the first point seeds all four bounds, and an empty list makes
        // get(0) throw IndexOutOfBoundsException. The loop keeps the largest and smallest latitude
        // and longitude. For points (lat 55.7, lon 37.6), (55.8, 37.5) and (55.6, 37.7) it gives
        // top 55.8, bottom 55.6, left 37.5 and right 37.7.
        double top = obj.getPoints().get(0).getLatitude();
        double bottom = obj.getPoints().get(0).getLatitude();
        double left = obj.getPoints().get(0).getLongitude();
        double right = obj.getPoints().get(0).getLongitude();

        for (GeoPoint point : obj.getPoints()) {
            if (point.getLatitude() > top) {
                top = point.getLatitude();
            }
            if (point.getLatitude() < bottom) {
                bottom = point.getLatitude();
            }
            if (point.getLongitude() < left) {
                left = point.getLongitude();
            }
            if (point.getLongitude() > right) {
                right = point.getLongitude();
            }
        }

        return new ZoneD(top, left, bottom, right);
    }

    /**
     * Starts a load only when there is no earlier task or that task is not RUNNING. A call made
     * during a running load is ignored, and its listener is never called.
     */
    public void getZoneFromServer(String deviceCode, OnAlarmRequestCompete listener) {
        if ( alarmTask == null || alarmTask.getStatus() != AsyncTask.Status.RUNNING ) {
            alarmTask = new AlarmTask(listener);
            alarmTask.execute(deviceCode);
        }
    }

    /**
     * cancel(true) may interrupt the request thread. After cancellation AsyncTask calls
     * onCancelled instead of onPostExecute, so resultCode becomes RESULT_CANCELED but the listener
     * is not notified. The isCancelled check makes repeated calls harmless.
     */
    public void stopLoad() {
        if (alarmTask != null && !alarmTask.isCancelled()) {
            alarmTask.cancel(true);
        }
    }

    /**
     * Fetches the reply on a background thread through getAlarm, then applies it to the outer
     * object on the UI thread. The outer fields therefore change only in onPostExecute and
     * onCancelled.
     */
    private class AlarmTask extends AsyncTask<String, Void, String> {
        String deviceCode = "";
        private OnAlarmRequestCompete listener;

        public AlarmTask(OnAlarmRequestCompete listener) {
            this.listener = listener;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            resultCode = RESULT_CANCELED;
        }

        @Override
        protected String doInBackground(String... objects) {
            // The device code is kept so onPostExecute can compare it with robotCode; only the
            // first argument is used.
            deviceCode = objects[0];
            return getAlarm(context, deviceCode);
        }

        @Override
        protected void onPostExecute(String response) {
            // Handles the reply. Null or "" gives RESULT_EMPTY. Result "001" loads values, "002"
            // gives RESULT_NO_PARAMS, and "003" gives RESULT_NO_DEVICE or a reset. The listener
            // receives resultCode at the end in every path, including JSON errors.
            super.onPostExecute(response);

            if (response != null && !response.equals("")) {
                try {
                    String result;

                    // Replies carrying "002" or "003" arrive as a JSON array whose first object
                    // holds result; other replies are a single object, and this substring test
                    // chooses the parser. A reply that holds the substring but is not an array
                    // throws JSONException, which the catch below handles.
                    if (response.contains("\"result\":\"002\"") || response.contains("\"result\":\"003\"")) {
                        JSONArray jsonArray = new JSONArray(response);
                        result = jsonArray.getJSONObject(0).getString("result");
                        Logger.i(TAG, "Get alarm failed: " + response, true);
                    } else {
                        JSONObject json = new JSONObject(response);
                        result = json.getString("result");
                    }

                    if (result.equals("001")) {
                        // The server returned the coordinates for polygon creation
                        JSONObject json = new JSONObject(response);

                        // Keys that are absent or JSON null leave the current field values in
                        // place, so a reply with only some keys keeps earlier values for the rest.
                        resultCode = RESULT_OK;

                        if (!json.isNull("zone1")) {
                            String zone = json.getString("zone1");

                            if (!zone.equals("")) {
                                // The text is split in left;top;right;bottom order, matching
                                // ZoneD.toString. With other than four parts the zone is left
                                // unchanged, and a non-numeric part sets it to null. For
                                // "37.5;55.8;37.7;55.6", left becomes 37.5 and bottom 55.6.
                                String[] arrayZone = zone.split(";");

                                try {
                                    if (arrayZone.length == 4) {
                                        zone1 = new ZoneD(
                                                Double.valueOf(arrayZone[0]),
                                                Double.valueOf(arrayZone[1]),
                                                Double.valueOf(arrayZone[2]),
                                                Double.valueOf(arrayZone[3]));
                                    }
                                } catch (NumberFormatException ex) {
                                    zone1 = null;
                                }
                            }
                        }

                        // The second, third and fourth zones follow the same rules as zone1, each
                        // touching only its own field.
                        if (!json.isNull("zone2")) {
                            String zone = json.getString("zone2");

                            if (!zone.equals("")) {
                                String[] arrayZone = zone.split(";");

                                try {
                                    if (arrayZone.length == 4) {
                                        zone2 = new ZoneD(
                                                Double.valueOf(arrayZone[0]),
                                                Double.valueOf(arrayZone[1]),
                                                Double.valueOf(arrayZone[2]),
                                                Double.valueOf(arrayZone[3]));
                                    }
                                } catch (NumberFormatException ex) {
                                    zone2 = null;
                                }
                            }
                        }

                        if (!json.isNull("zone3")) {
                            String zone = json.getString("zone3");

                            if (!zone.equals("")) {
                                String[] arrayZone = zone.split(";");

                                try {
                                    if (arrayZone.length == 4) {
                                        zone3 = new ZoneD(
                                                Double.valueOf(arrayZone[0]),
                                                Double.valueOf(arrayZone[1]),
                                                Double.valueOf(arrayZone[2]),
                                                Double.valueOf(arrayZone[3]));
                                    }
                                } catch (NumberFormatException ex) {
                                    zone3 = null;
                                }
                            }
                        }

                        if (!json.isNull("zone4")) {
                            String zone = json.getString("zone4");

                            if (!zone.equals("")) {
                                String[] arrayZone = zone.split(";");

                                try {
                                    if (arrayZone.length == 4) {
                                        zone4 = new ZoneD(
                                                Double.valueOf(arrayZone[0]),
                                                Double.valueOf(arrayZone[1]),
                                                Double.valueOf(arrayZone[2]),
                                                Double.valueOf(arrayZone[3]));
                                    }
                                } catch (NumberFormatException ex) {
                                    zone4 = null;
                                }
                            }
                        }

                        // Names are copied as given, including an empty string, and are never
                        // cleared by this method.
                        if (!json.isNull("zone1_name")) {
                            zoneName1 = json.getString("zone1_name");
                        }
                        if (!json.isNull("zone2_name")) {
                            zoneName2 = json.getString("zone2_name");
                        }
                        if (!json.isNull("zone3_name")) {
                            zoneName3 = json.getString("zone3_name");
                        }
                        if (!json.isNull("zone4_name")) {
                            zoneName4 = json.getString("zone4_name");
                        }

                        // Each integer field below follows one pattern. An absent or null key
                        // keeps the old value. A non-integer string falls back to that field's
                        // default. Any integer is accepted without checking it against the ALARM_
                        // constants.
                        if (!json.isNull("ListON_onoff")) {
                            String temp = json.getString("ListON_onoff");

                            try {
                                trackerTurnOn = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerTurnOn = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("ListON")) {
                            String temp = json.getString("ListON");

                            try {
                                trackerTypeOn = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerTypeOn = ALARM_TYPE_EMAIL;
                            }
                        }

                        if (!json.isNull("ListOFF_onoff")) {
                            String temp = json.getString("ListOFF_onoff");

                            try {
                                trackerTurnOff = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerTurnOff = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("ListOFF")) {
                            String temp = json.getString("ListOFF");

                            try {
                                trackerTypeOff = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerTypeOff = ALARM_TYPE_EMAIL;
                            }
                        }

                        if (!json.isNull("ListSLEEP_onoff")) {
                            String temp = json.getString("ListSLEEP_onoff");

                            try {
                                trackerSleep = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerSleep = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("ListSLEEP")) {
                            String temp = json.getString("ListSLEEP");

                            try {
                                trackerSleepType = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerSleepType = ALARM_TYPE_EMAIL;
                            }
                        }

                        // time_off falls back to 0 when the value is not an integer.
                        if (!json.isNull("time_off")) {
                            String temp = json.getString("time_off");

                            try {
                                trackerTimeOff = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                trackerTimeOff = 0;
                            }
                        }

                        // A zone state that does not parse falls back to 0, which is neither
                        // STATE_OUTSIDE_ZONE nor STATE_INNER_ZONE.
                        if (!json.isNull("listZONE_tzone1")) {
                            String temp = json.getString("listZONE_tzone1");

                            try {
                                stateObjectZone1 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                stateObjectZone1 = 0;
                            }
                        }

                        if (!json.isNull("listZONE_tzone2")) {
                            String temp = json.getString("listZONE_tzone2");

                            try {
                                stateObjectZone2 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                stateObjectZone2 = 0;
                            }
                        }

                        if (!json.isNull("listZONE_tzone3")) {
                            String temp = json.getString("listZONE_tzone3");

                            try {
                                stateObjectZone3 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                stateObjectZone3 = 0;
                            }
                        }

                        if (!json.isNull("listZONE_tzone4")) {
                            String temp = json.getString("listZONE_tzone4");

                            try {
                                stateObjectZone4 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                stateObjectZone4 = 0;
                            }
                        }

                        if (!json.isNull("listZONE_onoff1")) {
                            String temp = json.getString("listZONE_onoff1");

                            try {
                                alarmZoneOn1 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneOn1 = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("listZONE_onoff2")) {
                            String temp = json.getString("listZONE_onoff2");

                            try {
                                alarmZoneOn2 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneOn2 = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("listZONE_onoff3")) {
                            String temp = json.getString("listZONE_onoff3");

                            try {
                                alarmZoneOn3 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneOn3 = ALARM_OFF;
                            }
                        }

                        if (!json.isNull("listZONE_onoff4")) {
                            String temp = json.getString("listZONE_onoff4");

                            try {
                                alarmZoneOn4 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneOn4 = ALARM_OFF;
                            }
                        }

                        // The ListNTF keys feed the per-zone channel fields and fall back to
                        // ALARM_TYPE_EMAIL.
                        if (!json.isNull("ListNTF1")) {
                            String temp = json.getString("ListNTF1");

                            try {
                                alarmZoneType1 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneType1 = ALARM_TYPE_EMAIL;
                            }
                        }

                        if (!json.isNull("ListNTF2")) {
                            String temp = json.getString("ListNTF2");

                            try {
                                alarmZoneType2 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneType2 = ALARM_TYPE_EMAIL;
                            }
                        }

                        if (!json.isNull("ListNTF3")) {
                            String temp = json.getString("ListNTF3");

                            try {
                                alarmZoneType3 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneType3 = ALARM_TYPE_EMAIL;
                            }
                        }

                        if (!json.isNull("ListNTF4")) {
                            String temp = json.getString("ListNTF4");

                            try {
                                alarmZoneType4 = Integer.valueOf(temp);
                            } catch (NumberFormatException ex) {
                                alarmZoneType4 = ALARM_TYPE_EMAIL;
                            }
                        }

                        Logger.i(TAG, "Get alarm request succesfully", true);
                    } else if (result.equals("002")) {
                        // No fields are changed for "002"; only the code is set.
                        resultCode = RESULT_NO_PARAMS;
                    } else if (result.equals("003")) {
                        // The device has not been added
                        if (deviceCode.equals(robotCode)) {
                            // For robotCode no fields are touched, so the values from any earlier
                            // load stay as they were.
                            resultCode = RESULT_NO_DEVICE;
                        } else {
                            // For any other device a "003" answer counts as success, with every
                            // setting returned to its constructor default. Zone names are not
                            // cleared and keep earlier values.
                            resultCode = RESULT_OK;

                            trackerTurnOn = ALARM_OFF;
                            trackerTypeOn = ALARM_TYPE_EMAIL;

                            trackerTurnOff = ALARM_OFF;
                            trackerTypeOff = ALARM_TYPE_EMAIL;

                            trackerSleep = ALARM_OFF;
                            trackerSleepType = ALARM_TYPE_EMAIL;

                            trackerTimeOff = 0;

                            stateObjectZone1 = 0;
                            stateObjectZone2 = 0;
                            stateObjectZone3 = 0;
                            stateObjectZone4 = 0;

                            alarmZoneOn1 = ALARM_OFF;
                            alarmZoneOn2 = ALARM_OFF;
                            alarmZoneOn3 = ALARM_OFF;
                            alarmZoneOn4 = ALARM_OFF;

                            alarmZoneType1 = ALARM_TYPE_EMAIL;
                            alarmZoneType2 = ALARM_TYPE_EMAIL;
                            alarmZoneType3 = ALARM_TYPE_EMAIL;
                            alarmZoneType4 = ALARM_TYPE_EMAIL;

                            // Fresh all-zero rectangles, so isAvailabe is false for every zone
                            // after the reset, and a zone that was null becomes non-null again.
                            zone1 = new ZoneD();
                            zone2 = new ZoneD();
                            zone3 = new ZoneD();
                            zone4 = new ZoneD();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error resultCode keeps its previous value (0 on a first load),
                    // and the listener is still called below.
                    e.printStackTrace();
                    Logger.i(TAG, "Get alarm json error: " + e.getMessage(), true);
                }
            } else {
                // The server has returned an empty response
                resultCode = RESULT_EMPTY;
            }

            // Runs on the UI thread; a null listener just skips notification.
            if (listener != null) {
                listener.OnRequestComplete(resultCode);
            }
        }
    }

    /**
     * Getters and setters
     */
    public ZoneD getZone1() {
        // Returns the stored instance itself rather than a copy, so ZoneD setters called on it
        // change this object's zone directly. It may be null after a failed parse.
        return zone1;
    }

    public void setZone1(ZoneD zone1) {
        this.zone1 = zone1;
    }

    public ZoneD getZone2() {
        return zone2;
    }

    public void setZone2(ZoneD zone2) {
        this.zone2 = zone2;
    }

    public ZoneD getZone3() {
        return zone3;
    }

    public void setZone3(ZoneD zone3) {
        this.zone3 = zone3;
    }

    public ZoneD getZone4() {
        return zone4;
    }

    public void setZone4(ZoneD zone4) {
        this.zone4 = zone4;
    }

    public String getZoneName1() {
        return zoneName1;
    }

    public void setZoneName1(String zoneName1) {
        this.zoneName1 = zoneName1;
    }

    public String getZoneName2() {
        return zoneName2;
    }

    public void setZoneName2(String zoneName2) {
        this.zoneName2 = zoneName2;
    }

    public String getZoneName3() {
        return zoneName3;
    }

    public void setZoneName3(String zoneName3) {
        this.zoneName3 = zoneName3;
    }

    public String getZoneName4() {
        return zoneName4;
    }

    public void setZoneName4(String zoneName4) {
        this.zoneName4 = zoneName4;
    }

    /**
     * Returns 0 until a load finishes; after that, the last RESULT_ code set by AlarmTask.
     */
    public int getResultCode() {
        return resultCode;
    }

    public int getTrackerTurnOn() {
        return trackerTurnOn;
    }

    public void setTrackerTurnOn(int trackerTurnOn) {
        this.trackerTurnOn = trackerTurnOn;
    }

    public int getTrackerTypeOn() {
        return trackerTypeOn;
    }

    public void setTrackerTypeOn(int trackerTypeOn) {
        this.trackerTypeOn = trackerTypeOn;
    }

    public int getTrackerTurnOff() {
        return trackerTurnOff;
    }

    public void setTrackerTurnOff(int trackerTurnOff) {
        this.trackerTurnOff = trackerTurnOff;
    }

    public int getTrackerTypeOff() {
        return trackerTypeOff;
    }

    public void setTrackerTypeOff(int trackerTypeOff) {
        this.trackerTypeOff = trackerTypeOff;
    }

    public int getTrackerSleep() {
        return trackerSleep;
    }

    public void setTrackerSleep(int trackerSleep) {
        this.trackerSleep = trackerSleep;
    }

    public int getTrackerSleepType() {
        return trackerSleepType;
    }

    public void setTrackerSleepType(int trackerSleepType) {
        this.trackerSleepType = trackerSleepType;
    }

    public int getTrackerTimeOff() {
        return trackerTimeOff;
    }

    public void setTrackerTimeOff(int trackerTimeOff) {
        this.trackerTimeOff = trackerTimeOff;
    }

    public int getStateObjectZone1() {
        return stateObjectZone1;
    }

    public void setStateObjectZone1(int state) {
        this.stateObjectZone1 = state;
    }

    public int getStateObjectZone2() {
        return stateObjectZone2;
    }

    public void setStateObjectZone2(int state) {
        this.stateObjectZone2 = state;
    }

    public int getStateObjectZone3() {
        return stateObjectZone3;
    }

    public void setStateObjectZone3(int state) {
        this.stateObjectZone3 = state;
    }

    public int getStateObjectZone4() {
        return stateObjectZone4;
    }

    public void setStateObjectZone4(int state) {
        this.stateObjectZone4 = state;
    }

    public int getAlarmZoneOn1() {
        return alarmZoneOn1;
    }

    public void setAlarmZoneOn1(int alarmZoneOn1) {
        this.alarmZoneOn1 = alarmZoneOn1;
    }

    public int getAlarmZoneOn2() {
        return alarmZoneOn2;
    }

    public void setAlarmZoneOn2(int alarmZoneOn2) {
        this.alarmZoneOn2 = alarmZoneOn2;
    }

    public int getAlarmZoneOn3() {
        return alarmZoneOn3;
    }

    public void setAlarmZoneOn3(int alarmZoneOn3) {
        this.alarmZoneOn3 = alarmZoneOn3;
    }

    public int getAlarmZoneOn4() {
        return alarmZoneOn4;
    }

    public void setAlarmZoneOn4(int alarmZoneOn4) {
        this.alarmZoneOn4 = alarmZoneOn4;
    }

    public int getAlarmZoneType1() {
        return alarmZoneType1;
    }

    public void setAlarmZoneType1(int alarmZoneType1) {
        this.alarmZoneType1 = alarmZoneType1;
    }

    public int getAlarmZoneType2() {
        return alarmZoneType2;
    }

    public void setAlarmZoneType2(int alarmZoneType2) {
        this.alarmZoneType2 = alarmZoneType2;
    }

    public int getAlarmZoneType3() {
        return alarmZoneType3;
    }

    public void setAlarmZoneType3(int alarmZoneType3) {
        this.alarmZoneType3 = alarmZoneType3;
    }

    public int getAlarmZoneType4() {
        return alarmZoneType4;
    }

    public void setAlarmZoneType4(int alarmZoneType4) {
        this.alarmZoneType4 = alarmZoneType4;
    }

    /**
     * Implemented by callers of getZoneFromServer. The result is one of the RESULT_ codes except
     * RESULT_CANCELED, or 0 if no code was set yet.
     */
    public interface OnAlarmRequestCompete {
        void OnRequestComplete(int result);
    }
}
