package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.GeoZone;
import com.app.rtt.viewer.TrackPath;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMethods {

    public static List<ReportViewModel.TrackData> loadTracks(Context context, List<Commons.DeviceInfo> trackers, Calendar startTime, Calendar endTime, String trackInfo, String logTag, boolean needStop){
        List<ReportViewModel.TrackData> trackDataList = new ArrayList<>();
        Logger.v(logTag, "GetTrackPointsTask execute. Trackers count to load tracks: " + (trackers != null ? trackers.size() : "0"), true);
        Logger.v(logTag, "Start load time: " + System.currentTimeMillis(), false);
        for(int i = 0; i < trackers.size(); i++){
            if (needStop) break;
            ReportViewModel.TrackData trackData = new ReportViewModel.TrackData(startTime, endTime);
            Commons.DeviceInfo deviceInfo = trackers.get(i);
            trackData.setTracker(deviceInfo);
            String imei = deviceInfo.GetHideCode();
            TrackPath.TrackInfo trackInfoItem = new TrackPath.TrackInfo();
            if(!imei.equals("")){
                String trackPointsHttpRequest = null;
                Logger.v(logTag, "Start load request time: " + System.currentTimeMillis(), false);
                if (!needStop) trackPointsHttpRequest = TrackPath.loadTracks(context, imei, trackData.getTrackParams());
                Logger.v(logTag, "Stop load request time: " + System.currentTimeMillis(), false);
                Logger.d(logTag, "Track loaded. Request: " + trackPointsHttpRequest, false);
                if(trackPointsHttpRequest != null && !trackPointsHttpRequest.isEmpty() && !needStop){
                    ArrayList<DeviceModel> trackPointsModel;
                    if (trackInfo != null && !trackInfo.isEmpty()){
                        trackPointsModel = DeviceModel.fromGson(context, trackPointsHttpRequest, trackInfo);
                    } else {
                        trackPointsModel = DeviceModel.fromGson(context, trackPointsHttpRequest);
                    }

                    if(trackPointsModel.size() == 1 && trackPointsModel.get(0).getLatitude() == 0 && trackPointsModel.get(0).getLongitude() == 0){
                        trackPointsModel.clear();
                    }
                    Logger.v(logTag, "Tracker waypoints  for imei " + imei + " was loaded. Points count: " + (trackPointsModel != null ? trackPointsModel.size() : "null"), true);
                    trackData.getTrackInfoList().add(trackInfoItem);
                    if (trackPointsModel != null && trackPointsModel.size() > 1) {
                        trackData.setResult(ReportViewModel.TrackData.RESULT_OK);
                        trackData.getTrackPoints().addAll(trackPointsModel);
                    } else if (trackPointsModel == null) {
                        Logger.v(logTag, "Tracker waypoints  for imei " + imei + " loaded failure. No internet connection", true);
                        trackData.setResult(ReportViewModel.TrackData.RESULT_NO_INTERNET);
                    } else if (trackPointsModel.size() == 0) {
                        Logger.v(logTag, "Tracker waypoints  for imei " + imei + " is empty. ", true);
                        trackData.setResult(ReportViewModel.TrackData.RESULT_NO_TRACK);
                    }
                } else {
                    trackData.setResult(ReportViewModel.TrackData.RESULT_NO_END_DATA);
                    Logger.v(logTag, "Tracker waypoints for imei " + imei + " was loaded. Error of loading.", true);
                }
            }
            trackDataList.add(trackData);
        }
        Logger.v(logTag, "Stop load time: " + System.currentTimeMillis(), false);
        return trackDataList;
    }

    public static List<ReportViewModel.TrackerZones> loadGeoZones(Context context, final List<Commons.DeviceInfo> trackers, String logTag, boolean needStop){
        List<ReportViewModel.TrackerZones> trackerZones = new ArrayList<>();
        for (Commons.DeviceInfo tracker : trackers) {
            int result = 0;
            if (needStop) break;
            String alarm = null;
            if (!needStop) alarm = GeoZone.getAlarm(context, tracker.GetHideCode());
            GeoZone geoZone = new GeoZone(context);
            if(alarm != null && !alarm.equals("") && !needStop){
                try {
                    JSONObject jsonObject;
                    String result1;
                    if (alarm.contains("\"result\":\"002\"") || alarm.contains("\"result\":\"003\"")) {
                        result1 = new JSONArray(alarm).getJSONObject(0).getString("result");
                        Logger.i(logTag, "Get alarm failed: " + alarm, true);
                    } else {
                        jsonObject = new JSONObject(alarm);
                        result1 = jsonObject.getString("result");
                    }

                    GeoZone.ZoneD zone1 = new GeoZone.ZoneD();
                    GeoZone.ZoneD zone2 = new GeoZone.ZoneD();
                    GeoZone.ZoneD zone3 = new GeoZone.ZoneD();
                    GeoZone.ZoneD zone4 = new GeoZone.ZoneD();

                    switch (result1){
                        case "001":
                            jsonObject = new JSONObject(alarm);
                            if(!jsonObject.isNull("zone1")){
                                String zone1_text = jsonObject.getString("zone1");
                                if(!zone1_text.equals("")){
                                    String[] coords = zone1_text.split(";");
                                    try{
                                        if(coords.length == 4){
                                            zone1 = new GeoZone.ZoneD(
                                                    Double.valueOf(coords[0]),
                                                    Double.valueOf(coords[1]),
                                                    Double.valueOf(coords[2]),
                                                    Double.valueOf(coords[3])
                                            );
                                        }
                                    }catch (NumberFormatException e){ zone1 = new GeoZone.ZoneD(); }
                                }
                            }
                            geoZone.setZone1(zone1);
                            if(!jsonObject.isNull("zone2")){
                                String zone2_text = jsonObject.getString("zone2");
                                if(!zone2_text.equals("")){
                                    String[] coords = zone2_text.split(";");
                                    try{
                                        if(coords.length == 4){
                                            zone2 = new GeoZone.ZoneD(
                                                    Double.valueOf(coords[0]),
                                                    Double.valueOf(coords[1]),
                                                    Double.valueOf(coords[2]),
                                                    Double.valueOf(coords[3])
                                            );
                                        }
                                    }catch (NumberFormatException e){ zone2 = new GeoZone.ZoneD(); }
                                }
                            }
                            geoZone.setZone2(zone2);
                            if(!jsonObject.isNull("zone3")){
                                String zone3_text = jsonObject.getString("zone3");
                                if(!zone3_text.equals("")){
                                    String[] coords = zone3_text.split(";");
                                    try{
                                        if(coords.length == 4){
                                            zone3 = new GeoZone.ZoneD(
                                                    Double.valueOf(coords[0]),
                                                    Double.valueOf(coords[1]),
                                                    Double.valueOf(coords[2]),
                                                    Double.valueOf(coords[3])
                                            );
                                        }
                                    }catch (NumberFormatException e){ zone3 = new GeoZone.ZoneD(); }
                                }
                            }
                            geoZone.setZone3(zone3);
                            if(!jsonObject.isNull("zone4")){
                                String zone4_text = jsonObject.getString("zone4");
                                if(!zone4_text.equals("")){
                                    String[] coords = zone4_text.split(";");
                                    try{
                                        if(coords.length == 4){
                                            zone4 = new GeoZone.ZoneD(
                                                    Double.valueOf(coords[0]),
                                                    Double.valueOf(coords[1]),
                                                    Double.valueOf(coords[2]),
                                                    Double.valueOf(coords[3])
                                            );
                                        }
                                    }catch (NumberFormatException e){ zone4 = new GeoZone.ZoneD(); }
                                }
                            }
                            geoZone.setZone4(zone4);
                            if(!jsonObject.isNull("zone1_name")){
                                String zone = jsonObject.getString("zone1_name");
                                geoZone.setZoneName1(zone);
                            }
                            if(!jsonObject.isNull("zone2_name")){
                                String zone = jsonObject.getString("zone2_name");
                                geoZone.setZoneName2(zone);
                            }
                            if(!jsonObject.isNull("zone3_name")){
                                String zone = jsonObject.getString("zone3_name");
                                geoZone.setZoneName3(zone);
                            }
                            if(!jsonObject.isNull("zone4_name")){
                                String zone = jsonObject.getString("zone4_name");
                                geoZone.setZoneName4(zone);
                            }
                            if(!jsonObject.isNull("ListON_onoff")){
                                String str = jsonObject.getString("ListON_onoff");
                                try{
                                    geoZone.setTrackerTurnOn(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerTurnOn(2);
                                }
                            }
                            if(!jsonObject.isNull("ListON")){
                                String str = jsonObject.getString("ListON");
                                try{
                                    geoZone.setTrackerTypeOn(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerTypeOn(2);
                                }
                            }
                            if(!jsonObject.isNull("ListOFF_onoff")){
                                String str = jsonObject.getString("ListOFF_onoff");
                                try{
                                    geoZone.setTrackerTurnOff(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerTurnOff(2);
                                }
                            }
                            if(!jsonObject.isNull("ListOFF")){
                                String str = jsonObject.getString("ListOFF");
                                try{
                                    geoZone.setTrackerTypeOff(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerTypeOff(2);
                                }
                            }
                            if(!jsonObject.isNull("ListSLEEP_onoff")){
                                String str = jsonObject.getString("ListSLEEP_onoff");
                                try{
                                    geoZone.setTrackerSleep(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerSleep(2);
                                }
                            }
                            if(!jsonObject.isNull("ListSLEEP")){
                                String str = jsonObject.getString("ListSLEEP");
                                try{
                                    geoZone.setTrackerSleepType(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerSleepType(2);
                                }
                            }
                            if(!jsonObject.isNull("time_off")){
                                String str = jsonObject.getString("time_off");
                                try{
                                    geoZone.setTrackerTimeOff(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setTrackerTimeOff(0);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_tzone1")){
                                String str = jsonObject.getString("listZONE_tzone1");
                                try{
                                    geoZone.setStateObjectZone1(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setStateObjectZone1(0);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_tzone2")){
                                String str = jsonObject.getString("listZONE_tzone2");
                                try{
                                    geoZone.setStateObjectZone2(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setStateObjectZone2(0);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_tzone3")){
                                String str = jsonObject.getString("listZONE_tzone3");
                                try{
                                    geoZone.setStateObjectZone3(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setStateObjectZone3(0);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_tzone4")){
                                String str = jsonObject.getString("listZONE_tzone4");
                                try{
                                    geoZone.setStateObjectZone4(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setStateObjectZone4(0);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_onoff1")){
                                String str = jsonObject.getString("listZONE_onoff1");
                                try{
                                    geoZone.setAlarmZoneOn1(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneOn1(2);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_onoff2")){
                                String str = jsonObject.getString("listZONE_onoff2");
                                try{
                                    geoZone.setAlarmZoneOn2(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneOn2(2);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_onoff3")){
                                String str = jsonObject.getString("listZONE_onoff3");
                                try{
                                    geoZone.setAlarmZoneOn3(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneOn3(2);
                                }
                            }
                            if(!jsonObject.isNull("listZONE_onoff4")){
                                String str = jsonObject.getString("listZONE_onoff4");
                                try{
                                    geoZone.setAlarmZoneOn4(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneOn4(2);
                                }
                            }
                            if(!jsonObject.isNull("ListNTF1")){
                                String str = jsonObject.getString("ListNTF1");
                                try{
                                    geoZone.setAlarmZoneType1(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneType1(2);
                                }
                            }
                            if(!jsonObject.isNull("ListNTF2")){
                                String str = jsonObject.getString("ListNTF2");
                                try{
                                    geoZone.setAlarmZoneType2(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneType2(2);
                                }
                            }
                            if(!jsonObject.isNull("ListNTF3")){
                                String str = jsonObject.getString("ListNTF3");
                                try{
                                    geoZone.setAlarmZoneType3(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneType3(2);
                                }
                            }
                            if(!jsonObject.isNull("ListNTF4")){
                                String str = jsonObject.getString("ListNTF4");
                                try{
                                    geoZone.setAlarmZoneType4(Integer.valueOf(str));
                                } catch (NumberFormatException e){
                                    geoZone.setAlarmZoneType4(2);
                                }
                            }
                            result = 1;
                            Logger.i(logTag, "Get alarm request succesfully", true);
                            break;
                        case "002":
                            result = 2;
                            break;
                        case "003":
                            if(tracker.GetHideCode().equals(GeoZone.robotCode)){ result = 3; } else {
                                geoZone.setTrackerTurnOn(2);
                                geoZone.setTrackerTypeOn(2);
                                geoZone.setTrackerTurnOff(2);
                                geoZone.setTrackerTypeOff(2);
                                geoZone.setTrackerSleep(2);
                                geoZone.setTrackerSleepType(2);
                                geoZone.setTrackerTimeOff(0);
                                geoZone.setStateObjectZone1(0);
                                geoZone.setStateObjectZone2(0);
                                geoZone.setStateObjectZone3(0);
                                geoZone.setStateObjectZone4(0);
                                geoZone.setAlarmZoneOn1(2);
                                geoZone.setAlarmZoneOn2(2);
                                geoZone.setAlarmZoneOn3(2);
                                geoZone.setAlarmZoneOn4(2);
                                geoZone.setAlarmZoneType1(2);
                                geoZone.setAlarmZoneType2(2);
                                geoZone.setAlarmZoneType3(2);
                                geoZone.setAlarmZoneType4(2);
                                geoZone.setZone1(new GeoZone.ZoneD());
                                geoZone.setZone2(new GeoZone.ZoneD());
                                geoZone.setZone3(new GeoZone.ZoneD());
                                geoZone.setZone4(new GeoZone.ZoneD());
                                result = 1;
                            }
                            break;
                        default:
                            result = 1;
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.i(logTag, "Get alarm json error: " + e.getMessage(), true);
                    result = 1;
                }
            }
            else
                result = 4;
            trackerZones.add(new ReportViewModel.TrackerZones(tracker, geoZone, result));
        }

        return trackerZones;
    }


    public static StatObjects getStatObjects(Context context, String logTag, boolean needStop){
        String statObjectsJson = "";
        String[] stat_objects_table = {  // columns to return
                "_id",
                "stat_id",
                "stat_type",
                "stat_code",
                "stat_name",
                "stat_pic",
                "stat_lat",
                "stat_lon"
        };

        if (!needStop) {
            SQLiteDatabase mDatabase = SQL_DataBaseManager.getInstance().openDatabase();
            Logger.v(logTag, "Get data for stat objects from database", true);
            List<StatObject> statObjects = new ArrayList<>();
            try {
                Cursor cursor = SQL_DataBaseWrapper.GetValues(mDatabase, stat_objects_table, "", "table_stat_objects");
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            if (needStop) break;
                            StatObject statObject = new StatObject();
                            statObject.setId(cursor.getInt(1));
                            statObject.setType(cursor.getInt(2));
                            statObject.setCode(cursor.getString(3));
                            statObject.setName(cursor.getString(4));
                            statObject.setImage(cursor.getString(5));
                            statObject.setLat(Double.parseDouble(cursor.getString(6)));
                            statObject.setLon(Double.parseDouble(cursor.getString(7)));
                            statObjects.add(statObject);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                Logger.v(logTag, "Count of stat objects is " + statObjects.size(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SQL_DataBaseManager.getInstance().closeDatabase();
            if (statObjects.size() != 0) {
                Logger.v(logTag, "Add stat obnjects from local repository " + statObjects.size(), true);
                return new StatObjects(1000, statObjects.size(), statObjects);
            } else {
                Logger.v(logTag, "Local repository is empty. Load data for stat objects from server.", true);
                if (!needStop)
                    statObjectsJson = loadStatObjects(context);
                return new StatObjects(statObjectsJson);
            }
        }
        return null;
    }

    public static String loadStatObjects(Context context)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String login = mPrefs.getString("pref_lgt_login", "");
        String password = mPrefs.getString("pref_lgt_passwd", "");
        password = CustomTools.getMD5String(password);
        Map<String, String> params = new HashMap<>();
        params.put("username", login);
        params.put("passmd", password);
        params.put("action", "get");
        params.put("app", "mda");
        return HttpTools.get_https_post_response(context, WebApi.getStatObjectsPhpPath(context), params);
    }

}
