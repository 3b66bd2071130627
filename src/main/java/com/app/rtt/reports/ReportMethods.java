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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.Comparator;
import com.google.gson.Gson;
import java.util.HashSet;
import java.util.Set;
import com.app.rtt.viewer.R;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import java.io.File;
import java.io.IOException;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.itextpdf.text.Rectangle;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import android.graphics.Bitmap;
import com.github.mikephil.charting.charts.LineChart;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import java.io.FileNotFoundException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.charts.AxisCrosses;
import org.apache.poi.ss.usermodel.charts.AxisPosition;
import org.apache.poi.ss.usermodel.charts.ChartDataSource;
import org.apache.poi.ss.usermodel.charts.DataSources;
import org.apache.poi.ss.usermodel.charts.LegendPosition;
import org.apache.poi.ss.usermodel.charts.LineChartData;
import org.apache.poi.ss.usermodel.charts.ValueAxis;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.charts.XSSFCategoryAxis;
import java.util.Objects;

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


    public static ReportViewModel.ReportResult getTrackerEvents(
            @NonNull final Context context,
            @NonNull final Report report,
            @Nullable final List<Commons.DeviceInfo> tracker,
            final int period,
            @Nullable final String[] eventType,
            @NonNull final String lang,
            @NonNull String start,
            @NonNull String end,
            @NonNull List<ReportViewModel.EventRow> rows,
            @NonNull String Tag,
            boolean cancel
    ) {
        Logger.v(Tag, "Get tracker events from server.", true);
        ReportViewModel.ReportResult result = null;
        String imei = "";
        if (tracker != null && tracker.size() != 0) {
            for (Commons.DeviceInfo device : tracker) {
                if (cancel){
                    break;
                }
                if (!imei.isEmpty()) {
                    imei = imei + ",";
                }
                imei = imei + device.getImei();
            }
            Logger.v(Tag, "Load data for trackers imei: "+imei, true);
            boolean https = !WebApi.getMonitoringPlatform(context, "").equals("")
                    && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, ""));
            String login = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "");
            if (login.contains("*")) {
                https = true;
            }
            String response = Commons.getTrackerEvents(context, imei, period, "", lang, start, end);
            if (response != null && !response.isEmpty()) {
                try {
                    JSONArray arr = new JSONArray(response);
                    JSONObject status = arr.getJSONObject(0);
                    if (status != null) {
                        if (!status.isNull("result")) {
                            int code = status.getInt("result");
                            if (code != 1000) {
                                result = new ReportViewModel.EventReportFailure(code, report, null);
                            }
                            else {
                                for (int i = 1; i < arr.length(); i++) {
                                    JSONObject el = arr.getJSONObject(i);
                                    if (el != null) {
                                        ReportViewModel.EventRow row = new ReportViewModel.EventRow();
                                        if (!el.isNull("imei")) {
                                            row.setImei(el.getString("imei"));
                                        }
                                        if (!el.isNull("device")) {
                                            row.setDeviceName(el.getString("device"));
                                        }
                                        if (!el.isNull("d")) {
                                            row.setDate(el.getString("d"));
                                        }
                                        if (!el.isNull("t")) {
                                            row.setTime(el.getString("t"));
                                        }
                                        if (!el.isNull("dEvent")) {
                                            row.setEventDate(el.getString("dEvent"));
                                        }
                                        if (!el.isNull("tEvent")) {
                                            row.setEventTime(el.getString("tEvent"));
                                        }
                                        if (!el.isNull("text")) {
                                            row.setDescription(el.getString("text"));
                                        }
                                        if (!el.isNull("eventtype")) {
                                            String event = el.getString("eventtype");
                                            if (!event.isEmpty()) {
                                                try {
                                                    row.setEvent(Integer.parseInt(event));
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!el.isNull("position")) {
                                            String pos = el.getString("position");
                                            if (!pos.isEmpty()) {
                                                String[] coords = pos.split(",");
                                                if (coords != null && coords.length == 2) {
                                                    double lat = 0;
                                                    double lon = 0;
                                                    try {
                                                        lat = Double.parseDouble(coords[0]);
                                                        lon = Double.parseDouble(coords[1]);
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                        Logger.e(Tag, "Error of converting coords of event.", true);
                                                    }
                                                    if (lat != 0 && lon != 0){
                                                        row.setLatitude(lat);
                                                        row.setLongitude(lon);
                                                        row.setAddress(ReportViewModel.getAddress(context, lat, lon));
                                                        row.setLink(ReportViewModel.getMapLink(
                                                                context,
                                                                lat,
                                                                lon,
                                                                https
                                                        ));
                                                    }

                                                }
                                            }
                                        }
                                        if (eventType != null && eventType.length != 0) {
                                            for (String e : eventType) {
                                                if (cancel){
                                                    break;
                                                }
                                                // An empty filter entry matches event id 0
                                                int eventId = 0;
                                                if (!e.isEmpty()) {
                                                    try {
                                                        eventId = Integer.parseInt(e);
                                                    } catch (NumberFormatException err) {
                                                        err.printStackTrace();
                                                    }
                                                }
                                                if (row.getEvent() == eventId) {
                                                    rows.add(row);
                                                    break;
                                                }
                                            }
                                        }
                                        else {
                                            rows.add(row);
                                        }
                                    }
                                }
                                result = new ReportViewModel.EventReportSuccess(-1, report, null);
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    result = new ReportViewModel.EventReportFailure(2, report, null);
                }
            }else {
                result = new ReportViewModel.EventReportFailure(1, report, null);
            }
        }
        if (rows.size() != 0) {
            Collections.sort(rows, new Comparator<ReportViewModel.EventRow>() {
                @Override
                public int compare(ReportViewModel.EventRow o1, ReportViewModel.EventRow o2) {
                    int compareImei = o1.getImei().compareTo(o2.getImei());
                    if (compareImei != 0){
                        return compareImei;
                    }
                    int compareDate = o1.getDate().compareTo(o2.getDate());
                    if (compareDate != 0){
                        return compareDate;
                    }
                    return o1.getTime().compareTo(o2.getTime());
                }
            });
        }
        return result != null
                ? result
                : new ReportViewModel.EventReportSuccess(-1, report, null);
    }

    public static int getOilType(Report report){
        int oil_type;
        try {
            oil_type =
                    report.getFields().size() != 0 && report.getFields().containsKey("oil_report_type")
                            ? Integer.parseInt(String.valueOf(report.getFields().get("oil_report_type")))
                            : Integer.parseInt(String.valueOf(report.getFields().get("oil_report_type")));
        }catch (NumberFormatException e){
            e.printStackTrace();
            oil_type = 0;
        }
        return oil_type;
    }

    public static ReportViewModel.ReportResult createOilSensorReport(
            @NonNull Context context,
            @NonNull Report report,
            @NonNull List<ReportViewModel.TrackData> tracks,
            @NonNull HashMap<Commons.DeviceInfo, List<ReportViewModel.OilSensorRow>> sensorData,
            @NonNull String Tag,
            boolean cancel
    ){
        Logger.v(Tag, "Generate oil sensor report.", true);
        List<ReportViewModel.TrackData> invalidTracks = new ArrayList<>();
        ReportViewModel.ReportResult result;
        if (report.getReportType() == Report.ReportType.OIL) {
            int oil_type = getOilType(report);
            String value = "";
            String metric = "";
            double minValueChange = 10;
            if (oil_type == 1) {
                value = String.valueOf(report.getFields().get("oil_input_num"));
                if (value.isEmpty()) {
                    return new ReportViewModel.OilReportFailure(0, report, tracks);
                }
                String valueChange = (String) report.getFields().get("oil_input_change_value");
                try {
                    if (!valueChange.isEmpty()) {
                        minValueChange = Double.parseDouble(valueChange);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Logger.e(Tag, "Error of parsing oil change value. "+e.getMessage()+". Set default value is 10", true);
                }
            }
            ReportViewModel.OilSensorRow lastRow = null;
            int invalidNum = 0;
            // Index of the last point with a fuel value; kept from the previous track if none is found
            int last = 0;
            for (ReportViewModel.TrackData track : tracks) {
                double distance = 0;
                double lat_stop = 0;
                double lon_stop = 0;
                boolean addRow = false;
                double lat = 0, lon = 0;
                double oilVol = 0, oilRate;
                if (cancel){
                    break;
                }
                if (track == null){
                    continue;
                }
                List<DeviceModel> points = track.getTrackPoints();
                Commons.DeviceInfo tr = track.getTracker();
                List<ReportViewModel.OilSensorRow> rows = new ArrayList<>();
                if (points == null || points.size() == 0) {
                    continue;
                }
                if ((invalidNum = isFieldPresent(value, points.get(0))) != 0){
                    invalidTracks.add(track);
                    break;
                }
                for (int i = points.size() - 1; i >= 0; i--){
                    if (cancel){
                        break;
                    }
                    oilRate = getValueFromInputPort(points.get(i), value, Tag);
                    if (oilRate != 0){
                        last = i;
                        lastRow = createOilSensorRow(points.get(i), oilRate);
                        metric = getOilMetric(points.get(i), value);
                        lastRow.setMetric(metric);
                        break;
                    }
                }
                ReportViewModel.OilSensorRow lastOilRow = null;
                for (int i = 0; i <= last; i++) {
                    if (cancel){
                        break;
                    }
                    DeviceModel p = points.get(i);
                    if (!value.isEmpty()) {
                        oilRate = getValueFromInputPort(p, value, Tag);
                        if ((p.getSpeed() == 0 || p.getSpeed() <= 3) && !addRow) {
                            lat_stop = p.getLatitude();
                            lon_stop = p.getLongitude();
                            oilVol = getValueFromInputPort(p, value, Tag);
                            addRow = true;
                        }
                        Logger.d(Tag, "Check stop event. Value = " + addRow + ". Oil vol = " + oilVol, false);
                        if (lastOilRow != null && lat != 0 && lon != 0) {
                            distance += !addRow ? ReportViewModel.distanceBetween(p, lat, lon) : 0;
                        }
                        if (oilRate != 0) {
                            if (lastOilRow == null) {
                                Logger.d(Tag, "Create first row for oil rate.", false);
                                lastOilRow = createOilSensorRow(p, oilRate);
                                lastOilRow.setMetric(metric);
                                saveOilRow(rows, 0, lastOilRow);
                            } else {
                                Logger.d(Tag, "Check point on charge/discharge.", false);
                                if (p.getSpeed() != 0 || p.getSpeed() > 3) {
                                    if (addRow) {
                                        oilRate = getValueFromInputPort(p, value, Tag);
                                        Logger.d(Tag, "Stop event changed on move. Oil vol = " + oilRate, false);
                                        int eventType = 0;
                                        double diff = oilVol - oilRate;
                                        if (Math.abs(diff) > minValueChange) {
                                            eventType = diff < 0 ? 2 : 1;
                                            lastOilRow = createOilSensorRow(p, oilRate);
                                            lastOilRow.setLatitude(lat_stop);
                                            lastOilRow.setLongitude(lon_stop);
                                            lastOilRow.setAddress(ReportViewModel.getAddress(context, lat_stop, lon_stop));
                                            lastOilRow.setEvent(eventType);
                                            lastOilRow.setEventVol(Math.abs(diff));
                                            lastOilRow.setBeforeVol(oilVol);
                                            lastOilRow.setAfterVol(oilRate);
                                            Logger.d(Tag,
                                                    "Set new event charge/discharge.\nEvent type = "
                                                            + (eventType == 2 ? "Charge" : "Discharge")
                                                            + "\nFuel difference = " + lastOilRow.getEventVol()
                                                            + "\nAddress: " + lastOilRow.getAddress(),
                                                    false
                                            );
                                            lastOilRow.setMetric(metric);
                                            saveOilRow(rows, distance, lastOilRow);
                                        }
                                        addRow = false;
                                    }
                                }
                            }
                        }
                        lat = p.getLatitude();
                        lon = p.getLongitude();
                        Logger.d(Tag, "Rows size = " + rows.size(), false);
                    }
                    if (last != 0 && i == last){
                        if (lastRow == null) {
                            lastRow = createOilSensorRow(p, getValueFromInputPort(p, value, Tag));
                        }
                        lastOilRow.setMetric(metric);
                        saveOilRow(rows, distance, lastRow);
                    }
                }
                if (tr != null) {
                    sensorData.put(tr, rows);
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (invalidTracks.size() != 0){
                if (invalidNum == 1){
                    result = new ReportViewModel.OilReportFailure(1, report, invalidTracks);
                }else if (invalidNum == -1){
                    result = new ReportViewModel.OilReportFailure(3, report, invalidTracks);
                }else {
                    result = new ReportViewModel.OilReportSuccess(-1, report, tracks);
                }
            }else {
                result = new ReportViewModel.OilReportSuccess(-1, report, tracks);
            }
        } else {
            result = new ReportViewModel.OilReportFailure(2, report, tracks);
        }
        return result;
    }

    public static int isFieldPresent(String field, DeviceModel point){
        if (!field.isEmpty() && point.getDiffFields() != null && point.getDiffFields().size() != 0) {
            if (point.getDiffFields().get(field) instanceof DeviceModel.BigData) {
                return 0;
            } else if (point.getDiffFields().get(field) instanceof Double
                    || point.getDiffFields().get(field) instanceof Integer) {
                return Double.parseDouble(String.valueOf(point.getDiffFields().get(field))) != -1
                        ? 0 : -1;
            }
        }
        return 1;
    }


    public static double getValueFromInputPort(DeviceModel deviceData, String inputPort, String TAG) {
        double value = 0;
        if (deviceData.getDiffFields().get(inputPort) instanceof DeviceModel.BigData) {
            String strValue = ((DeviceModel.BigData) deviceData.getDiffFields().get(inputPort)).getValue();
            Logger.v(TAG, "Convert oil rate from input #" + inputPort + ". Result value in port: " + strValue, false);
            if (!strValue.isEmpty()) {
                try {
                    value = Double.parseDouble(strValue);
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "Error of converting. " + e.getMessage(), true);
                }
            }
        }
        if (deviceData.getDiffFields().get(inputPort) instanceof Double
                || deviceData.getDiffFields().get(inputPort) instanceof Integer) {
            value = Double.parseDouble(String.valueOf(deviceData.getDiffFields().get(inputPort)));
        }
        return value;
    }

    public static ReportViewModel.OilSensorRow createOilSensorRow(DeviceModel deviceData, double value) {
        ReportViewModel.OilSensorRow row = new ReportViewModel.OilSensorRow();
        row.setVol(value);
        row.setDate(deviceData.getDate());
        row.setTime(deviceData.getTime());
        row.setLatitude(deviceData.getLatitude());
        row.setLongitude(deviceData.getLongitude());
        return row;
    }

    public static String getOilMetric(DeviceModel data, String cmd) {
        for (DeviceModel.BigData pack : data.getBigData()) {
            if (pack.getName().equalsIgnoreCase(cmd) || pack.getId().equalsIgnoreCase(cmd)) {
                return pack.getPrefix();
            }
        }
        return "";
    }

    public static void saveOilRow(List<ReportViewModel.OilSensorRow> table, double disatance, ReportViewModel.OilSensorRow row) {
        row.setDisatance(disatance);
        table.add(row);
    }

    // Event types of a movement row: 0 = movement, 1 = stop.
    public static void createMoveReport(Context context, Report report, List<ReportViewModel.TrackData> responseTracks, final HashMap<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> foundMovement, String TAG, boolean needCancel) {
        Logger.v(TAG, "Generate movement/oil report.", true);
        double minOilRateVariable = 0;
        double maxOilRateVariable = 0;
        if (report.getReportType() == Report.ReportType.OIL && getOilType(report) != 1) {
            try {
                minOilRateVariable = Double.parseDouble(String.valueOf(report.getFields().get("oil_min_rate")));
                maxOilRateVariable = Double.parseDouble(String.valueOf(report.getFields().get("oil_max_rate")));
            } catch (NumberFormatException e) {
                Logger.e(TAG, "Error of converting oil rates. " + e.getMessage(), true);
            }

        }


        boolean isMoving = true;

        for (ReportViewModel.TrackData page : responseTracks) {
            if(needCancel){
                break;
            }
            if (page != null) {

                List<DeviceModel> data = page.getTrackPoints();
                Commons.DeviceInfo deviceInfo = page.getTracker();
                List<ReportViewModel.MovementRow> localeTable = new ArrayList<>();
                double minSpeed = 3.0;
                String move_min_speed = String.valueOf(report.getFields().get("move_min_speed"));
                if (!move_min_speed.isEmpty()) {
                    try {
                        minSpeed = Double.parseDouble(move_min_speed);
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "Error of converting min speed value. Error: " + e.getMessage(), true);
                    }
                }
                ReportViewModel.MovementRow row = null;
                if (data != null && data.size() != 0) {
                    int i = 0;
                    double summSpeed = 0;
                    int countSpeedPoints = 0;
                    double prevLatitude = 0;
                    double prevLongitude = 0;
                    for (DeviceModel bigData : data) {
                        if(needCancel){
                            break;
                        }
                        if (report.isIgnoreLbs() && !bigData.getGpslbs().equalsIgnoreCase("A")) {
                            Logger.d(TAG, "Point from LBS. Skip ignored.", false);
                            continue;
                        }

                        if (bigData.getLatitude() == 0 && bigData.getLongitude() == 0) {
                            Logger.d(TAG, "Null coords. Point skipped", false);
                            continue;
                        }
                        summSpeed += bigData.getSpeed();
                        if (bigData.getSpeed() != 0) {
                            countSpeedPoints++;
                        }
                        if (row == null) {
                            Logger.d(TAG, "Create first row point.", false);
                            row = createRow(bigData);
                            prevLatitude = bigData.getLatitude();
                            prevLongitude = bigData.getLongitude();
                            if (bigData.getSpeed() == 0 || bigData.getSpeed() < minSpeed) {
                                row.setEventType(getRealStopState(data, minSpeed, i, bigData, TAG));
                            } else {
                                row.setEventType(0);
                                Logger.d(TAG, "Set movement event", false);

                            }

                            Logger.d(TAG, "Rows size = " + localeTable.size(), false);
                            i++;
                            continue;
                        }

                        Logger.d(TAG, "Check next row point.", false);
                        int eventType;
                        if (bigData.getSpeed() != 0 && bigData.getSpeed() > minSpeed) {
                            if (row.getEventType() == 1) {
                                if (ReportViewModel.distanceBetween(bigData, row.getLatitide(), row.getLongitude()) <= 100) {
                                    eventType = 1;
                                    Logger.d(TAG, "Set stop event. Distance < 100 meters", false);
                                } else {
                                    Logger.d(TAG, "Set movement event because distance > 100 m.", false);
                                    eventType = 0;
                                    isMoving = true;
                                }


                                // A stop shorter than 5 minutes counts as movement
                                long timeDiff = Commons.dateTimeToLong(bigData.getDate(), bigData.getTime()) - Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime());
                                if (timeDiff < 300000 && eventType == 0) {
                                    Logger.d(TAG, "Change event in row from stop to move. Time less than 5 minutes (" + Commons.getDurationBreakdown(context, timeDiff) + ")", false);
                                    row.setEventType(0);
                                }

                            } else {
                                Logger.d(TAG, "Current type is movement.", false);
                                eventType = 0;
                                isMoving = true;
                            }
                        } else {
                            if (isMoving) {
                                eventType = getRealStopState(data, minSpeed, i, bigData, TAG);
                                isMoving = false;
                            } else {
                                eventType = 1;
                            }
                        }
                        if (!bigData.getDate().equalsIgnoreCase(row.getBeginDate())) {
                            Logger.d(TAG, "Set a new event. Change date need.", false);
                            setOilRate(report, row, 0.0, 0);
                            saveRow(context, localeTable, row, summSpeed, countSpeedPoints, minOilRateVariable, maxOilRateVariable, TAG);
                            summSpeed = 0;
                            countSpeedPoints = 0;
                            row = createRow(bigData);
                            row.setEventType(eventType);

                        } else {
                            if (row.getEventType() == eventType) {
                                Logger.d(TAG, "Event is old. Change not need.", false);
                                if (prevLatitude != 0 && prevLongitude != 0) {
                                    double um = ReportViewModel.distanceBetween(bigData, prevLatitude, prevLongitude);
                                    row.setDistance(row.getDistance() + um);
                                }
                                row.setEndDate(bigData.getDate());
                                row.setEndTime(bigData.getTime());
                                row.setMaxSpeed(Math.max(row.getMaxSpeed(), bigData.getSpeed()));

                                prevLatitude = bigData.getLatitude();
                                prevLongitude = bigData.getLongitude();
                            } else {

                                Logger.d(TAG, "Set a new event. Change need.", false);
                                setOilRate(report, row, 0.0, 0);
                                saveRow(context, localeTable, row, summSpeed, countSpeedPoints, minOilRateVariable, maxOilRateVariable, TAG);
                                summSpeed = 0;
                                countSpeedPoints = 0;
                                row = createRow(bigData);
                                row.setEventType(eventType);
                            }
                        }
                        Logger.d(TAG, "Rows size = " + localeTable.size(), false);
                        i++;
                    }
                    if (row != null) {
                        setOilRate(report, row, 0.0, 0);
                        saveRow(context, localeTable, row, summSpeed, countSpeedPoints, minOilRateVariable, maxOilRateVariable, TAG);
                    }
                }
                if (deviceInfo != null) {
                    foundMovement.put(deviceInfo, localeTable);
                }

            }
        }
        Logger.v(TAG, "Generate report finished", true);
    }

    public static void saveRow(Context context,
                               List<ReportViewModel.MovementRow> reportRows,
                               ReportViewModel.MovementRow row,
                               double summSpeed,
                               int countSpeedPoints,
                               double minOilRateVariable,
                               double maxOilRateVariable,
                               String TAG) {
        Logger.d(TAG, "Save row to list." + row.getAddress(), false);
        if (row.getEventType() == 0 && countSpeedPoints != 0 && summSpeed != 0) {
            row.setAvgSpeed(summSpeed / countSpeedPoints);
            Logger.d(TAG, "Set avg speed to: " + row.getAvgSpeed(), false);
        }
        row.setAddress(ReportViewModel.getAddress(context, row.getLatitide(), row.getLongitude()));
        Logger.d(TAG, "Set address to: " + row.getAddress(), false);
        long beginDate = Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime());
        long endDate = Commons.dateTimeToLong(row.getEndDate(), row.getEndTime());
        if (beginDate != -1 && endDate != -1) {
            row.setEventTime(endDate - beginDate);
        }
        if (row.getEventType() == 1) {
            row.setDistance(0);
        }
        calcOilRate(row, minOilRateVariable, maxOilRateVariable);

        boolean mearurement = false;

        if (!WebApi.getMonitoringPlatform(context, "").equals("")
                && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, ""))
                || PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*")) {
            mearurement = true;
        }

        if(reportRows.size() != 0){
            ReportViewModel.MovementRow prevRow = reportRows.get(reportRows.size() - 1);
            if (prevRow.getEventType() == row.getEventType()) {
                Logger.d(TAG, "Previous row has equals type. Union two rows.", false);
                prevRow.setEndDate(row.getEndDate());
                prevRow.setEndTime(row.getEndTime());
                prevRow.setDistance(prevRow.getDistance() + row.getDistance());
                prevRow.setEventTime(prevRow.getEventTime() + row.getEventTime());
                prevRow.setAvgSpeed((prevRow.getAvgSpeed() + row.getAvgSpeed()) / 2);
                prevRow.setOilRate((prevRow.getOilRate() + row.getOilRate()) / 2);
                prevRow.setMaxSpeed(Math.max(prevRow.getMaxSpeed(), row.getMaxSpeed()));


                ReportViewModel.getMapLink(context, prevRow.getLatitide(), prevRow.getLongitude(), mearurement);
                reportRows.set(reportRows.size() - 1, prevRow);

            } else {
                Logger.d(TAG, "Add new row", false);
                if (prevRow.getEndDate().equalsIgnoreCase(row.getBeginDate())) {
                    prevRow.setEndDate(row.getBeginDate());
                    prevRow.setEndTime(row.getBeginTime());
                    long beginDatePrev = Commons.dateTimeToLong(prevRow.getBeginDate(), prevRow.getBeginTime());
                    long endDatePrev = Commons.dateTimeToLong(prevRow.getEndDate(), prevRow.getEndTime());
                    if (beginDatePrev != -1 && endDatePrev != -1) {
                        prevRow.setEventTime(endDatePrev - beginDatePrev);
                    }
                    ReportViewModel.getMapLink(context, prevRow, mearurement);
                    reportRows.set(reportRows.size() - 1, prevRow);
                }
                ReportViewModel.getMapLink(context, row, mearurement);
                reportRows.add(row);
            }
        }else {
            reportRows.add(row);
        }

    }

    public static void setOilRate(final Report report, ReportViewModel.MovementRow row, double oilInputRate, int oilCount) {
        int oilType = getOilType(report);
        if (report.getReportType() == Report.ReportType.OIL && oilType == 1) {
            if (oilCount != 0) {
                row.setOilRate(oilInputRate / oilCount);
            }
        }
    }

    public static void calcOilRate(ReportViewModel.MovementRow row, double minOilRateVariable, double maxOilRateVariable) {
        if (minOilRateVariable != 0 && maxOilRateVariable != 0 && row.getDistance() != 0 && row.getOilRate() == 0) {
            if (row.getAvgSpeed() != 0 && row.getAvgSpeed() <= 20) {
                row.setOilRate((row.getDistance() / 1000 * maxOilRateVariable) / 100);
            }
            if (row.getAvgSpeed() != 0 && row.getAvgSpeed() > 20) {
                row.setOilRate((row.getDistance() / 1000 * minOilRateVariable) / 100);
            }
        }
    }

    public static ReportViewModel.MovementRow createRow(DeviceModel aSample) {
        ReportViewModel.MovementRow row = new ReportViewModel.MovementRow();
        row.setBeginDate(aSample.getDate());
        row.setEndDate(aSample.getDate());
        row.setBeginTime(aSample.getTime());
        row.setEndTime(aSample.getTime());
        row.setLatitide(aSample.getLatitude());
        row.setLongitude(aSample.getLongitude());
        row.setMaxSpeed(aSample.getSpeed());
        return row;
    }

    // Returns 1 (stop) unless a point within 5 minutes after the given one exceeds the minimum speed
    public static int getRealStopState(List<DeviceModel> data, double minSpeed, int i, DeviceModel bigData, String TAG) {
        int eventType;
        boolean isStop = true;
        Logger.d(TAG, "Check event type real state for stop.", false);
        for (int j = i; j < data.size(); j++) {
            if (Commons.dateTimeToLong(data.get(j).getDate(), data.get(j).getTime()
            ) - Commons.dateTimeToLong(bigData.getDate(), bigData.getTime()
            ) > 300000) {
                break;
            } else {
                if (data.get(j).getSpeed() != 0 && data.get(j).getSpeed() > minSpeed) {
                    isStop = false;
                    break;
                }
            }
        }

        if (isStop) {
            Logger.d(TAG, "Stop event more then 300 seconds. Set stop event.", false);
            eventType = 1;
        } else {
            Logger.d(TAG, "Stop event less then 300 seconds. Set movement event.", false);
            eventType = 0;
        }
        return eventType;
    }


    public static ReportViewModel.ReportResult createGeozoneReport(Context context, Report report, List<ReportViewModel.TrackData> trackDataList, List<ReportViewModel.TrackerZones> zones, HashMap<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> results, String Tag, boolean isCancelled) {
        Logger.v(Tag, "Generate geozone report.", true);
        List<ReportViewModel.TrackData> badTrackDataList = new ArrayList<>();
        boolean zone1Checked;
        boolean zone2Checked;
        boolean zone3Checked;
        boolean zone4Checked;
        if (report.getReportType() == Report.ReportType.GEOZONE) {
            String gf = String.valueOf(report.getFields().get("geo_form_type"));
            int geoForm = !gf.isEmpty() ? Integer.parseInt(gf) : 0;
            String gs = String.valueOf(report.getFields().get("geo_sort_type"));
            int geoSort = gs != null && !gs.isEmpty() ? Integer.parseInt(gs) : 0;
            String ge = String.valueOf(report.getFields().get("geo_event_type"));
            int geoEvent = !ge.isEmpty() ? Integer.parseInt(ge) : 2;
            if (geoForm == 1) {
                try {
                    boolean checkZone1 = Boolean.valueOf(String.valueOf(report.getFields().get("geo_zone_1")));
                    zone1Checked = checkZone1;
                } catch (Exception e) {
                    Logger.e(Tag, "Error of parsing zone1 checked state. Set value off", true);
                    e.printStackTrace();
                    zone1Checked = true;
                }
                try {
                    boolean checkZone2 = Boolean.valueOf(String.valueOf(report.getFields().get("geo_zone_2")));
                    zone2Checked = checkZone2;
                } catch (Exception e) {
                    Logger.e(Tag, "Error of parsing zone2 checked state. Set value off", true);
                    e.printStackTrace();
                    zone2Checked = true;
                }
                try {
                    boolean checkZone3 = Boolean.valueOf(String.valueOf(report.getFields().get("geo_zone_3")));
                    zone3Checked = checkZone3;
                } catch (Exception e) {
                    Logger.e(Tag, "Error of parsing zone3 checked state. Set value off", true);
                    e.printStackTrace();
                    zone3Checked = true;
                }
                try {
                    boolean checkZone4 = Boolean.valueOf(String.valueOf(report.getFields().get("geo_zone_4")));
                    zone4Checked = checkZone4;
                } catch (Exception e) {
                    Logger.e(Tag, "Error of parsing zone4 checked state. Set value off", true);
                    e.printStackTrace();
                    zone4Checked = true;
                }
            } else {
                zone4Checked = true;
                zone1Checked = true;
                zone2Checked = true;
                zone3Checked = true;
            }
            boolean showTime = Boolean.valueOf(String.valueOf(report.getFields().get("geo_time_calc")));
            DeviceModel prevPoint = null;
            ReportViewModel.GeoRow prevRow = null;
            for (ReportViewModel.TrackData trackData : trackDataList) {
                if (isCancelled) {
                    break;
                }
                if (trackData != null) {
                    // Zone state is tracked per tracker
                    prevPoint = null;
                    prevRow = null;
                    List<DeviceModel> points = trackData.getTrackPoints();
                    Commons.DeviceInfo deviceInfo = trackData.getTracker();
                    List<ReportViewModel.GeoRow> rows = new ArrayList<>();
                    boolean hasZones = false;
                    GeoZone zone = null;
                    if (zones != null && zones.size() != 0) {
                        for (ReportViewModel.TrackerZones trackerZones : zones) {
                            if (trackerZones != null && trackerZones.getTracker() != null && deviceInfo != null
                                    && trackerZones.getTracker().GetHideCode().equals(deviceInfo.GetHideCode())) { // the zones of this tracker
                                if (trackerZones.getZones() != null) {
                                    if (trackerZones.getZones().getZone1().isAvailabe() || trackerZones.getZones().getZone2().isAvailabe() || trackerZones.getZones().getZone3().isAvailabe() || trackerZones.getZones().getZone4().isAvailabe()) {
                                        zone = trackerZones.getZones();
                                        hasZones = true;
                                    }
                                }
                            }
                        }
                        if (!hasZones) {
                            Logger.v(Tag, "Tracker not contain available zones. Skipped", true);
                            badTrackDataList.add(trackData);
                        } else if (points != null && points.size() != 0) {
                            int pointsIndex = 0;
                            String trackerTimeStart = "";
                            String trackerDateStart = "";
                            for (DeviceModel point : points) {
                                if (isCancelled) {
                                    break;
                                }
                                if (point.getLatitude() != 0.0 || point.getLongitude() != 0.0) {
                                    int zoneInside = getZonePointInside(zone, point);
                                    if (zoneInside != 0) {
                                        Logger.d(Tag, "Point inside zone #" + zoneInside + ". Point num = " + pointsIndex, false);
                                        if (pointsIndex == 0) {
                                            Logger.d(Tag, "Tracker turn on inside. Row create skipped.", false);
                                            trackerTimeStart = point.getTime();
                                            trackerDateStart = point.getDate();
                                        } else {
                                            Logger.d(Tag, "Tracker inside zone. Event INPUT.", false);
                                            if (prevPoint != null) {
                                                int prevZone = getZonePointInside(zone, prevPoint);
                                                if (prevZone != zoneInside) {
                                                    Logger.d(Tag, "Changed prev zone inside state on new value.", false);
                                                    if (prevZone != 0) {
                                                        Logger.d(Tag, "Prev zone state was zone #" + prevZone + ". Set event OUTPUT, and add row", false);
                                                        ReportViewModel.GeoRow outputRow = createGeoRow(context, zone1Checked, zone2Checked, zone3Checked, zone4Checked, showTime, zone, point, prevZone, 2, prevRow != null && prevRow.getEventType() == 1 ? 0 : 1);
                                                        outputRow.setReportEventMode(geoEvent);
                                                        if (prevRow != null && prevRow.getEventType() == 1) {
                                                            long timeStart = Commons.dateTimeToLong(prevRow.getDate(), prevRow.getTime());
                                                            long timeEnd = Commons.dateTimeToLong(outputRow.getDate(), outputRow.getTime());
                                                            outputRow.setTimeInside(timeEnd - timeStart);
                                                        } else if (!trackerTimeStart.isEmpty() && !trackerDateStart.isEmpty()) {
                                                            long timeStart = Commons.dateTimeToLong(trackerDateStart, trackerTimeStart);
                                                            long timeEnd = Commons.dateTimeToLong(outputRow.getDate(), outputRow.getTime());
                                                            outputRow.setTimeInside(timeEnd - timeStart);
                                                            trackerTimeStart = "";
                                                            trackerDateStart = "";
                                                        }
                                                        rows.add(outputRow);
                                                    }
                                                    Logger.d(Tag, "Prev zone state was zone #" + prevZone + ". Set event INPUT to new zone, and add row", false);
                                                    prevRow = createGeoRow(context, zone1Checked, zone2Checked, zone3Checked, zone4Checked, showTime, zone, point, zoneInside, 1, 0);
                                                    prevRow.setReportEventMode(geoEvent);
                                                    rows.add(prevRow);
                                                }
                                            }
                                        }
                                    } else {
                                        Logger.d(Tag, "Tracker out of range", false);
                                        if (prevPoint != null) {
                                            int prevZone = getZonePointInside(zone, prevPoint);
                                            if (prevZone != 0) {
                                                Logger.d(Tag, "Prev zone state was zone #" + prevZone + ". Set event OUTPUT, and add row", false);
                                                ReportViewModel.GeoRow outputRow = createGeoRow(context, zone1Checked, zone2Checked, zone3Checked, zone4Checked, showTime, zone, point, prevZone, 2, prevRow != null && prevRow.getEventType() == 1 ? 0 : 1);
                                                outputRow.setReportEventMode(geoEvent);
                                                if (prevRow != null && prevRow.getEventType() == 1) {
                                                    long timeStart = Commons.dateTimeToLong(prevRow.getDate(), prevRow.getTime());
                                                    long timeEnd = Commons.dateTimeToLong(outputRow.getDate(), outputRow.getTime());
                                                    outputRow.setTimeInside(timeEnd - timeStart);
                                                } else if (!trackerTimeStart.isEmpty() && !trackerDateStart.isEmpty()) {
                                                    long timeStart = Commons.dateTimeToLong(trackerDateStart, trackerTimeStart);
                                                    long timeEnd = Commons.dateTimeToLong(outputRow.getDate(), outputRow.getTime());
                                                    outputRow.setTimeInside(timeEnd - timeStart);
                                                    trackerTimeStart = "";
                                                    trackerDateStart = "";
                                                }
                                                long timeStart2 = Commons.dateTimeToLong(prevPoint.getDate(), prevPoint.getTime());
                                                long timeEnd2 = Commons.dateTimeToLong(point.getDate(), point.getTime());
                                                if (timeEnd2 - timeStart2 > 300000 && ReportViewModel.distanceBetween(point, prevPoint.getLatitude(), prevPoint.getLongitude()) > 100.0f) {
                                                    // Out of range for more than 5 minutes and moved further than 100 meters: the time inside ends at the previous point.
                                                    if (prevRow != null) {
                                                        prevRow.setEventComment(2);
                                                        rows.set(rows.size() - 1, prevRow);
                                                        outputRow.setEventComment(3);
                                                        long timeStartCalc = Commons.dateTimeToLong(prevRow.getDate(), prevRow.getTime());
                                                        long timeEndCalc = Commons.dateTimeToLong(prevPoint.getDate(), prevPoint.getTime());
                                                        outputRow.setTimeInside(timeEndCalc - timeStartCalc);
                                                    }
                                                }
                                                rows.add(outputRow);
                                            }
                                        }
                                    }
                                    pointsIndex++;
                                    prevPoint = point;
                                } else {
                                    Logger.d(Tag, "Null coords. Point skipped", false);
                                }
                            }
                            if (deviceInfo != null) {
                                if (geoSort == 1) {
                                    Collections.sort(rows, new Comparator<ReportViewModel.GeoRow>() {
                                        @Override
                                        public int compare(ReportViewModel.GeoRow item, ReportViewModel.GeoRow t1) {
                                            int result = Integer.compare(item.getZoneNum(), t1.getZoneNum());
                                            if (result != 0) return result;
                                            result = item.getDate().compareTo(t1.getDate());
                                            if (result != 0) return result;
                                            return item.getTime().compareTo(t1.getTime());
                                        }
                                    });
                                }
                                results.put(deviceInfo, rows);
                            }
                        } else {
                            if (deviceInfo != null) {
                                if (geoSort == 1) {
                                    Collections.sort(rows, new Comparator<ReportViewModel.GeoRow>() {
                                        @Override
                                        public int compare(ReportViewModel.GeoRow item, ReportViewModel.GeoRow t1) {
                                            int result = Integer.compare(item.getZoneNum(), t1.getZoneNum());
                                            if (result != 0) return result;
                                            result = item.getDate().compareTo(t1.getDate());
                                            if (result != 0) return result;
                                            return item.getTime().compareTo(t1.getTime());
                                        }
                                    });
                                }
                                results.put(deviceInfo, rows);
                            }
                        }
                    } else {
                        Logger.v(Tag, "Tracker not contain available zones. Skipped", true);
                        badTrackDataList.add(trackData);
                    }
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (badTrackDataList.size() != 0) {
                return new ReportViewModel.GeoReportFailure(0, report, badTrackDataList);
            } else {
                return new ReportViewModel.GeoReportSuccess(-1, report, trackDataList);
            }
        } else {
            Logger.v(Tag, "Stop generating geozone report. Report type in template is not geozone", true);
            return new ReportViewModel.GeoReportFailure(1, report, trackDataList);
        }
    }

    // Returns the number (1-4) of the last available zone that contains the point, or 0.
    public static int getZonePointInside(GeoZone zones, DeviceModel point) {
        int zone = 0;
        if (zones != null) {
            if (point != null) {
                if (zones.getZone1() != null && zones.getZone1().isAvailabe() && (point.getLatitude() < zones.getZone1().getLeft() && point.getLatitude() > zones.getZone1().getRight() && point.getLongitude() > zones.getZone1().getTop() && point.getLongitude() < zones.getZone1().getBottom()))
                    zone = 1;
                if (zones.getZone2() != null && zones.getZone2().isAvailabe() && (point.getLatitude() < zones.getZone2().getLeft() && point.getLatitude() > zones.getZone2().getRight() && point.getLongitude() > zones.getZone2().getTop() && point.getLongitude() < zones.getZone2().getBottom()))
                    zone = 2;
                if (zones.getZone3() != null && zones.getZone3().isAvailabe() && (point.getLatitude() < zones.getZone3().getLeft() && point.getLatitude() > zones.getZone3().getRight() && point.getLongitude() > zones.getZone3().getTop() && point.getLongitude() < zones.getZone3().getBottom()))
                    zone = 3;
                if (zones.getZone4() != null && zones.getZone4().isAvailabe() && (point.getLatitude() < zones.getZone4().getLeft() && point.getLatitude() > zones.getZone4().getRight() && point.getLongitude() > zones.getZone4().getTop() && point.getLongitude() < zones.getZone4().getBottom()))
                    zone = 4;
            }
        }
        return zone;
    }

    public static ReportViewModel.GeoRow createGeoRow(Context context, boolean zone1, boolean zone2, boolean zone3, boolean zone4, boolean showTime, GeoZone zones, DeviceModel point, int zoneNum, int eventType, int eventComment) {
        boolean linksDomain;
        if (!WebApi.getMonitoringPlatform(context, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, ""))) {
            linksDomain = true;
        } else {
            linksDomain = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*");
        }
        ReportViewModel.GeoRow georow = new ReportViewModel.GeoRow();
        switch (zoneNum) {
            case 1:
                georow.setZone(zones.getZone1());
                georow.setZoneName(zones.getZoneName1());
                georow.setShown(zone1);
                break;
            case 2:
                georow.setZone(zones.getZone2());
                georow.setZoneName(zones.getZoneName2());
                georow.setShown(zone2);
                break;
            case 3:
                georow.setZone(zones.getZone3());
                georow.setZoneName(zones.getZoneName3());
                georow.setShown(zone3);
                break;
            case 4:
                georow.setZone(zones.getZone4());
                georow.setZoneName(zones.getZoneName4());
                georow.setShown(zone4);
                break;
        }
        georow.setZoneNum(zoneNum);
        georow.setDate(point.getDate());
        georow.setTime(point.getTime());
        georow.setEventType(eventType);
        georow.setEventComment(eventComment);
        georow.setLatitude(point.getLatitude());
        georow.setLongitude(point.getLongitude());
        georow.setAddress(ReportViewModel.getAddress(context, point.getLatitude(), point.getLongitude()));
        georow.setLink(ReportViewModel.getMapLink(context, point.getLatitude(), point.getLongitude(), linksDomain));
        georow.setCalcTime(showTime);
        return georow;
    }


    public static ReportViewModel.ReportResult createMotoReport(Context context, Report report
            , List<ReportViewModel.TrackData> dataList
            , HashMap<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> devicesRows
            , String Tag
            , boolean needCancel) {
        Logger.v(Tag, "Generate moto-hours report.", true);
        boolean llvv = false;
        List<ReportViewModel.TrackData> failDevices = new ArrayList<>();
        //Получаем необходимые данные
        boolean isHosting = !WebApi.getMonitoringPlatform(context, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, ""))
                || PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*");
        if (report.getReportType() == Report.ReportType.MOTO_HOURS) {
            String moto_param_name = String.valueOf(report.getFields().get("moto_param_name"));
            if (moto_param_name.isEmpty()) {
                return new ReportViewModel.MotoReportFailure(2, report, dataList);
            }
            String moto_engine_on = String.valueOf(report.getFields().get("moto_engine_on"));
            int engine_on = 1;
            if (!moto_engine_on.isEmpty()) {
                try {
                    engine_on = Integer.parseInt(moto_engine_on);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine ON value. " + e.getMessage(), true);
                }
            }
            String moto_engine_off = String.valueOf(report.getFields().get("moto_engine_off"));
            int engine_off = 0;
            if (!moto_engine_off.isEmpty()) {
                try {
                    engine_off = Integer.parseInt(moto_engine_off);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine OFF value. " + e.getMessage(), true);
                }
            }

            String moto_more_value = String.valueOf(report.getFields().get("moto_more_value"));
            int engine_more_value = -1;
            if (!moto_more_value.isEmpty()) {
                try {
                    engine_more_value = Integer.parseInt(moto_more_value);
                } catch (NumberFormatException e) {
                    Logger.e(Tag, "Error of parsing Engine more field value. " + e.getMessage(), true);
                }
            }
            double minSpeed = 3;
            //Генерируем отчет для каждого отслеживаемого устройства
            for (ReportViewModel.TrackData data : dataList) {
                ReportViewModel.MotoRow prevRow = null;
                long movingBegin = 0;
                long movingEnd = 0;
                double lat0 = 0, lon0 = 0;
                double movingDistance = 0;
                if (needCancel) {
                    break;
                }
                if (data != null) {
                    List<DeviceModel> track = data.getTrackPoints();
                    Commons.DeviceInfo tracker = data.getTracker();
                    List<ReportViewModel.MotoRow> rows = new ArrayList<>();
                    //Задаем минимальную скорость для учета движения
                    String moto_min_speed = String.valueOf(report.getFields().get("move_min_speed"));
                    if (!moto_min_speed.isEmpty()) {
                        try {
                            minSpeed = Double.parseDouble(moto_min_speed);
                        } catch (NumberFormatException e) {
                            Logger.e(Tag, "Error of converting min speed value. Error: " + e.getMessage(), true);
                        }
                    }
                    //Проверяем наличие отслеживаемых данных в трек
                    if (track != null && track.size() != 0) {
                        //Проверяем, есть ли в треке необходимый порт
                        if (track.size() > 1) {
                            boolean hasNeedPort = false;
                            for (DeviceModel point : track) {
                                if (ReportMethods.isFieldPresent(moto_param_name, point) == 0) {
                                    hasNeedPort = true;
                                    break;
                                }
                            }
                            if (!hasNeedPort) {
                                Logger.v(Tag, "Skip generating report for device " + data.getTracker().getImei() + ". No engine port in request.", true);
                                failDevices.add(data);
                                break;
                            }
                        }
                        ReportViewModel.MotoRow row = null;
                        int movingCounter = 0;
                        double avgSpeed = 0;
                        //Проходим по всем точкам трека, заполняем поля строки отчета
                        for (DeviceModel point : track) {
                            if (needCancel) {
                                break;
                            }
                            if ((point.getLatitude() == 0) && (point.getLongitude() == 0)) {
                                Logger.d(Tag, "Null coords. Point skipped", llvv);
                                continue;
                            }
                            //Читаем данные из поля Input, смотрим, включен ли двигатель
                            double value = getValueFromInputPort(point, moto_param_name, Tag);
                            if (ReportViewModel.isEngineStart(engine_on, engine_off, engine_more_value, value)) {
                                Logger.d(Tag, "Engine ON. Write values to row.", llvv);
                                if (row == null) {
                                    //Это точка начала нового участка работы двигателя
                                    Logger.d(Tag, "Create first row point.", llvv);
                                    row = createMotoRow(context, point, isHosting);
                                } else {
                                    //Продолжение участка работы двигателя
                                    Logger.d(Tag, "Set end values on row point.", llvv);
                                    setMotoRowEndValues(row, point);
                                    row.setMaxSpeed(Math.max(row.getMaxSpeed(), point.getSpeed()));
                                }
                                if ((point.getSpeed() == 0) || (point.getSpeed() <= minSpeed)) {
                                    if (movingBegin != 0) {
                                        row.setMoveTime(row.getMoveTime() + (movingEnd - movingBegin));
                                        //Прерываем подсчет движения
                                        movingBegin = 0;
                                        movingEnd = 0;
                                    }
                                } else {
                                    avgSpeed += point.getSpeed();
                                    movingCounter++;
                                    if (lat0 != 0 && lon0 != 0) {
                                        double distance = ReportViewModel.distanceBetween(point, lat0, lon0);
                                        movingDistance += distance;
                                    }
                                    if (movingBegin == 0) {
                                        movingBegin = Commons.dateTimeToLong(point.getDate(), point.getTime());
                                    }
                                    movingEnd = Commons.dateTimeToLong(point.getDate(), point.getTime());
                                }
                                lat0 = point.getLatitude();
                                lon0 = point.getLongitude();
                            } else {
                                Logger.d(Tag, "Engine OFF. Write row to report", llvv);
                                if (row != null) {
                                    if (movingBegin != 0) {
                                        row.setMoveTime(row.getMoveTime() + (movingEnd - movingBegin));
                                        movingBegin = 0;
                                        movingEnd = 0;
                                    }
                                    //Двигатель выключен. Заполняем последние поля заполнения текущей строки
                                    long begin = Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime());
                                    long end = Commons.dateTimeToLong(row.getEndDate(), row.getEndTime());
                                    row.setMotoTime(end - begin);
                                    if (prevRow != null) {
                                        row.setStartMotoTime(prevRow.getStopMotoTime());
                                        end = Commons.dateTimeToLong(prevRow.getEndDate(), prevRow.getEndTime());
                                        row.setTimeBetween(Commons.dateTimeToLong(row.getBeginDate(), row.getBeginTime()) - end);
                                    } else {
                                        row.setStartMotoTime(0);
                                        row.setTimeBetween(0);
                                    }
                                    row.setStopMotoTime(row.getStartMotoTime() + row.getMotoTime());
                                    row.setStopTime(row.getMotoTime() - row.getMoveTime());
                                    if (movingCounter != 0) {
                                        row.setAvgSpeed(avgSpeed / movingCounter);
                                    } else {
                                        row.setAvgSpeed(0);
                                    }
                                    row.setDistance(movingDistance);

                                    row.setEndAddress(ReportViewModel.getAddress(context, point.getLatitude(), point.getLongitude()));
                                    row.setEndLink(ReportViewModel.getMapLink(context, point.getLatitude(), point.getLongitude(), isHosting));
                                    //Если строка содержит время работы двигателя, то добавляем ее в список
                                    if (row.getMotoTime() != 0) {
                                        if (row.getTimeBetween() > 10000) {
                                            rows.add(row);
                                            prevRow = row;
                                        } else {
                                            //если ок, объединяем с предыдущей
                                            if (rows.size() != 0) {
                                                ReportViewModel.MotoRow prev = rows.get(rows.size() - 1);
                                                joinRows(row, prev);
                                                rows.set(rows.size() - 1, prev);
                                            } else {
                                                rows.add(row);
                                                prevRow = row;
                                            }
                                        }
                                    }
                                    //Готовимся к созданию новой строки
                                    row = null;
                                    movingDistance = 0;
                                    avgSpeed = 0;
                                    movingCounter = 0;
                                }
                            }
                        }
                    }
                    if (tracker != null) {
                        devicesRows.put(tracker, rows);
                    }
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (failDevices.size() != 0) {
                return new ReportViewModel.MotoReportFailure(0, report, failDevices);
            } else {
                return new ReportViewModel.MotoReportSuccess(-1, report, dataList);
            }
        } else {
            Logger.v(Tag, "Stop generating moto-hours report. Report type in template is not moto-hours", true);
            return new ReportViewModel.MotoReportFailure(1, report, dataList);
        }
    }

    public static ReportViewModel.MotoRow createMotoRow(Context context, DeviceModel point, boolean isHosting) {
        ReportViewModel.MotoRow row = new ReportViewModel.MotoRow();
        row.setBeginDate(point.getDate());
        row.setBeginTime(point.getTime());
        row.setBeginLatitude(point.getLatitude());
        row.setBeginLongitude(point.getLongitude());
        row.setBeginAddress(ReportViewModel.getAddress(context, row.getBeginLatitude(), row.getBeginLongitude()));
        row.setBeginLink(ReportViewModel.getMapLink(context, row.getBeginLatitude(), row.getBeginLongitude(), isHosting));
        setMotoRowEndValues(row, point);
        row.setMaxSpeed(point.getSpeed());
        return row;
    }

    public static void setMotoRowEndValues(ReportViewModel.MotoRow row, DeviceModel point) {
        row.setEndDate(point.getDate());
        row.setEndTime(point.getTime());
        row.setEndLatitude(point.getLatitude());
        row.setEndLongitude(point.getLongitude());
    }

    public static void joinRows(ReportViewModel.MotoRow row, ReportViewModel.MotoRow prev) {
        prev.setEndDate(row.getEndDate());
        prev.setEndTime(row.getEndTime());
        prev.setEndLatitude(row.getEndLatitude());
        prev.setEndLongitude(row.getEndLongitude());
        prev.setEndAddress(row.getEndAddress());
        prev.setEndLink(row.getEndLink());

        prev.setMotoTime(prev.getMotoTime() + row.getMotoTime());
        prev.setMoveTime(prev.getMoveTime() + row.getMoveTime());
        prev.setStopTime(prev.getStopTime() + row.getStopTime());

        prev.setStopMotoTime(prev.getStartMotoTime() + prev.getMotoTime());

        prev.setDistance(prev.getDistance() + row.getDistance());

        prev.setMaxSpeed(Math.max(prev.getMaxSpeed(), row.getMaxSpeed()));
        prev.setAvgSpeed((prev.getAvgSpeed() + row.getAvgSpeed()) / 2);
    }

    public static ReportViewModel.ReportResult createStatReport(Context context, Report report, List<ReportViewModel.TrackData> dataList
            , StatObjects statObjects
            , HashMap<Commons.DeviceInfo, List<ReportViewModel.StatRow>> devicesRows
            , String Tag
            , boolean needCancel) {
        Logger.v(Tag, "Generate stat report.", true);
        List<ReportViewModel.TrackData> failDevices = new ArrayList<>();
        Set<String> selectedObjects = new HashSet<>();
        //Получаем необходимые данные для генерации отчета
        boolean isHosting = !WebApi.getMonitoringPlatform(context, "").equals("") && !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")) || PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*");
        List<StatObject> allObjects = new ArrayList<>();
        if (report.getReportType() == Report.ReportType.STATS) {
            //Получаем статические данные заполнения шаблона отчета
            String stat_report_type = Objects.toString(report.getFields().get("stat_report_type"), "");
            int reportType = 0;
            if (stat_report_type != null && !stat_report_type.isEmpty())
                reportType = Integer.parseInt(stat_report_type);
            String stat_calc_type = Objects.toString(report.getFields().get("stat_calc_type"), "");
            int calcType = 0;
            if (stat_calc_type != null && !stat_calc_type.isEmpty())
                calcType = Integer.parseInt(stat_calc_type);
            String stat_radius = Objects.toString(report.getFields().get("stat_radius"), "");
            double radius = 1.0;
            if (stat_radius != null && !stat_radius.isEmpty())
                radius = Double.parseDouble(stat_radius);
            String selected = (String) report.getFields().get("stat_obj_assinged");
            if (selected != null && !selected.isEmpty()) {
                try {
                    selectedObjects = new Gson().fromJson(selected, Set.class);
                } catch (Exception e) {
                    Logger.e(Tag, "Error of load selected stat objects from json. Set all objects state mode.", true);
                    e.printStackTrace();
                    calcType = 1;
                }
            }
            //Собираем все статические объекты
            if (statObjects != null && statObjects.getList() != null) {
                allObjects.addAll(statObjects.getList());
            }
            DeviceModel prevPoint = null;
            //Проходимся по всем трекам устройств, генерируем отчет по каждому
            for (ReportViewModel.TrackData data : dataList) {
                if (needCancel) {
                    break;
                }
                //Читаем трек, получаем информацию о текущем устройстве данного трека
                if (data != null) {
                    List<DeviceModel> track = data.getTrackPoints();
                    Commons.DeviceInfo tracker = data.getTracker();

                    List<ReportViewModel.StatRow> rows = new ArrayList<>();
                    if (track != null && track.size() != 0) {
                        //Если отчет по точке, генерируем список строк = списку всех используемых объектов
                        if (reportType == 0) {
                            for (StatObject obj : allObjects) {
                                //Если способ попадания - попапения в один геообъект, производим фильтрацию списка геообъететов
                                if (calcType == 0) {
                                    for (String id : selectedObjects) {
                                        if (id.equals(String.valueOf(obj.getId()))) {
                                            ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                                            row.setName(obj.getName());
                                            row.setLatitude(obj.getLat());
                                            row.setLongitude(obj.getLon());
                                            row.setAddress(ReportViewModel.getAddress(context, row.getLatitude(), row.getLongitude()));
                                            row.setLink(ReportViewModel.getMapLink(context, row.getLatitude(), row.getLongitude(), isHosting));
                                            row.setRadius(radius);
                                            rows.add(row);
                                            break;
                                        }
                                    }
                                } else {
                                    ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                                    row.setName(obj.getName());
                                    row.setLatitude(obj.getLat());
                                    row.setLongitude(obj.getLon());
                                    row.setAddress(ReportViewModel.getAddress(context, row.getLatitude(), row.getLongitude()));
                                    row.setLink(ReportViewModel.getMapLink(context, row.getLatitude(), row.getLongitude(), isHosting));
                                    row.setRadius(radius);
                                    rows.add(row);
                                }
                            }
                            for (DeviceModel pointData : track) {
                                if (needCancel) {
                                    break;
                                }
                                if ((pointData.getLatitude() == 0) && (pointData.getLongitude() == 0)) {
                                    Logger.d(Tag, "Null coords. Point skipped", false);
                                    continue;
                                }
                                for (ReportViewModel.StatRow row : rows) {
                                    //Проверяем, попадает ли данная точка в  данный геообъект
                                    if (isInRadius(row, pointData)) {
                                        //Если текущее событие попадания в радиус - самое первое определение, то просто создаем событие
                                        if (prevPoint == null) {
                                            ReportViewModel.StatEvent event = row.createEvent();

                                            event.setStartDate(pointData.getDate());
                                            event.setStartTime(pointData.getTime());
                                            event.setInputLat(pointData.getLatitude());
                                            event.setInputLon(pointData.getLongitude());
                                            event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                            event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));

                                            event.setStartInRadius(true);
                                        } else {
                                            if (!isInRadius(row, prevPoint)) {//Проверяем, попадала ли предыдущая точка в данный геообъект
                                                //Если предыдущая точка не попадала в геообъект, а текущая поппала - начали отсчет времени внутри геообъекта
                                                ReportViewModel.StatEvent event = row.createEvent();

                                                event.setStartDate(pointData.getDate());
                                                event.setStartTime(pointData.getTime());
                                                event.setInputLat(pointData.getLatitude());
                                                event.setInputLon(pointData.getLongitude());
                                                event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                                event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));
                                            }
                                        }
                                    } else {
                                        if (prevPoint != null) {
                                            ReportViewModel.StatEvent lastEvent = row.getLastEvent();
                                            if (lastEvent != null) {
                                                if (isInRadius(row, prevPoint)) {//Проверяем, попала ли предыдущая точка в данный геообъект, но не попала текущая
                                                    lastEvent.setStopDate(pointData.getDate());
                                                    lastEvent.setStopTime(pointData.getTime());
                                                    lastEvent.setOutputLat(pointData.getLatitude());
                                                    lastEvent.setOutputLon(pointData.getLongitude());
                                                    lastEvent.setOutputAddress(ReportViewModel.getAddress(context, lastEvent.getOutputLat(), lastEvent.getOutputLon()));
                                                    lastEvent.setOutputLink(ReportViewModel.getMapLink(context, lastEvent.getOutputLat(), lastEvent.getOutputLon(), isHosting));

                                                    long begin = Commons.dateTimeToLong(lastEvent.getStartDate(), lastEvent.getStartTime());
                                                    long end = Commons.dateTimeToLong(lastEvent.getStopDate(), lastEvent.getStopTime());
                                                    lastEvent.setTimeInside(end - begin);
                                                }
                                            }
                                        }
                                    }
                                }
                                prevPoint = pointData;
                            }
                        } else {
                            if (track.size() == 0) {
                                continue;
                            }
                            ReportViewModel.StatRow row = new ReportViewModel.StatRow();
                            row.setName(tracker.GetDeviceName());
                            row.setImei(tracker.getImei());
                            ReportViewModel.StatRow statRow = new ReportViewModel.StatRow();
                            for (StatObject obj : allObjects) {
                                for (String id : selectedObjects) {
                                    if (id.equals(String.valueOf(obj.getId()))) {
                                        statRow.setName(obj.getName());
                                        statRow.setLatitude(obj.getLat());
                                        statRow.setLongitude(obj.getLon());
                                        statRow.setAddress(ReportViewModel.getAddress(context, statRow.getLatitude(), statRow.getLongitude()));
                                        statRow.setLink(ReportViewModel.getMapLink(context, statRow.getLatitude(), statRow.getLongitude(), isHosting));
                                        statRow.setRadius(radius);
                                        break;
                                    }
                                }
                            }
                            for (DeviceModel point : track) {
                                if ((point.getLatitude() == 0) && (point.getLongitude() == 0)) {
                                    Logger.d(Tag, "Null coords. Point skipped", false);
                                    continue;
                                }
                                if (isInRadius(statRow, point)) {
                                    //Если текущее событие попадания в радиус - самое первое определение, то просто создаем событие
                                    if (prevPoint == null) {
                                        ReportViewModel.StatEvent event = row.createEvent();

                                        event.setStartDate(point.getDate());
                                        event.setStartTime(point.getTime());
                                        event.setInputLat(point.getLatitude());
                                        event.setInputLon(point.getLongitude());
                                        event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                        event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));

                                        event.setStartInRadius(true);
                                    } else {
                                        if (!isInRadius(statRow, prevPoint)) {//Проверяем, попадала ли предыдущая точка в данный геообъект
                                            //Если предыдущая точка не попадала в геообъект, а текущая поппала - начали отсчет времени внутри геообъекта
                                            ReportViewModel.StatEvent event = row.createEvent();

                                            event.setStartDate(point.getDate());
                                            event.setStartTime(point.getTime());
                                            event.setInputLat(point.getLatitude());
                                            event.setInputLon(point.getLongitude());
                                            event.setInputAddress(ReportViewModel.getAddress(context, event.getInputLat(), event.getInputLon()));
                                            event.setInputLink(ReportViewModel.getMapLink(context, event.getInputLat(), event.getInputLon(), isHosting));
                                        }
                                    }
                                } else {
                                    if (prevPoint != null) {
                                        ReportViewModel.StatEvent lastEvent = row.getLastEvent();
                                        if (lastEvent != null) {
                                            if (isInRadius(statRow, prevPoint)) {//Проверяем, попала ли предыдущая точка в данный геообъект, но не попала текущая
                                                lastEvent.setStopDate(point.getDate());
                                                lastEvent.setStopTime(point.getTime());
                                                lastEvent.setOutputLat(point.getLatitude());
                                                lastEvent.setOutputLon(point.getLongitude());
                                                lastEvent.setOutputAddress(ReportViewModel.getAddress(context, lastEvent.getOutputLat(), lastEvent.getOutputLon()));
                                                lastEvent.setOutputLink(ReportViewModel.getMapLink(context, lastEvent.getOutputLat(), lastEvent.getOutputLon(), isHosting));

                                                long begin = Commons.dateTimeToLong(lastEvent.getStartDate(), lastEvent.getStartTime());
                                                long end = Commons.dateTimeToLong(lastEvent.getStopDate(), lastEvent.getStopTime());
                                                lastEvent.setTimeInside(end - begin);
                                            }
                                        }
                                    }
                                }
                                prevPoint = point;
                            }
                            rows.add(row);
                        }
                        if (tracker != null) {
                            devicesRows.put(tracker, rows);
                        }
                    }
                }
            }
            Logger.v(Tag, "Generate report finished", true);
            if (failDevices.size() != 0) {
                return new ReportViewModel.StatReportFailure(1, report, failDevices);
            } else {
                return new ReportViewModel.GeoReportSuccess(-1, report, dataList);
            }
        } else {
            Logger.v(Tag, "Stop generating stat report.", true);
            return new ReportViewModel.GeoReportFailure(1, report, dataList);
        }
    }

    public static boolean isInRadius(ReportViewModel.StatRow row, DeviceModel point) {
        float radiusMeters = (float) row.getRadius() * 1000f;
        return row != null && point != null && ReportViewModel.distanceBetween(point, row.getLatitude(), row.getLongitude()) <= radiusMeters;
    }


    public static ReportViewModel.ReportResult createParamReport(Context context, Report report,
                                                                 List<ReportViewModel.TrackData> tracks, HashMap<Commons.DeviceInfo, List<ReportViewModel.ParamRow>> map,
                                                                 String Tag, boolean needCancel) {
        Logger.v(Tag, "Generate param report.", true);
        List<ReportViewModel.TrackData> badResults = new ArrayList<>();
        ArrayList<String> paramNames = new ArrayList<>();
        int uslovieType = -1;
        double minValue = 0, maxValue = 0, deviation = 0;
        long interval = 5 * 60 * 1000;
        boolean avgCheck = false;
        String paramName = "";
        boolean htpps = false;
        if (!WebApi.getMonitoringPlatform(context, "").equals("") &&
                !WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")) ||
                PreferenceManager.getDefaultSharedPreferences(context).getString("pref_lgt_login", "").contains("*"))
            htpps = true;

        if (report.getReportType() == Report.ReportType.PARAMS) {

            String reportTypeRaw = Objects.toString(report.getFields().get("param_report_type"), "");
            int reportType = 0;
            if (reportTypeRaw != null && !reportTypeRaw.isEmpty()) {
                reportType = Integer.parseInt(reportTypeRaw);
            }
            if (reportType == 1) {
                //Группировка
                String intervalTypeRaw = Objects.toString(report.getFields().get("param_report_group_type"), "");
                if (intervalTypeRaw != null && !intervalTypeRaw.isEmpty()) {
                    interval = ReportViewModel.getInterval(Integer.parseInt(intervalTypeRaw));
                }
                String paramNamesString = String.valueOf(report.getFields().get("param_report_name_list"));
                if (paramNamesString != null && !paramNamesString.isEmpty()) {

                    Gson g = new Gson();

                    ArrayList<String> paramNamesList = g.fromJson(paramNamesString, ArrayList.class);

                    if (paramNamesList != null) {
                        paramNames.addAll(paramNamesList);
                    }
                }
                if (report.getFields().get("param_report_avg_check") != null)
                    avgCheck = ((Boolean) report.getFields().get("param_report_avg_check")).booleanValue();

            } else {
                //Один параметр
                String paramNameRaw = String.valueOf(report.getFields().get("param_field_name"));
                if (paramNameRaw != null && !paramNameRaw.isEmpty()) {
                    paramName = paramNameRaw;
                }
                boolean inRange = false;
                if (report.getFields().get("param_include_range") != null) {
                    inRange = ((Boolean) report.getFields().get("param_include_range")).booleanValue();
                    if (inRange) uslovieType = 2;
                }
                String minValueRaw = Objects.toString(report.getFields().get("param_min_value"), "");
                if (minValueRaw != null && !minValueRaw.isEmpty()) {
                    minValue = Integer.parseInt(minValueRaw);
                    if (!inRange && uslovieType == -1) uslovieType = 0;
                }
                String maxValueRaw = Objects.toString(report.getFields().get("param_max_value"), "");
                if (maxValueRaw != null && !maxValueRaw.isEmpty()) {
                    maxValue = Integer.parseInt(maxValueRaw);
                    if (!inRange && uslovieType == -1) uslovieType = 1;
                }
                String deviationRaw = Objects.toString(report.getFields().get("param_deviation"), "");
                if (deviationRaw != null && !deviationRaw.isEmpty()) {
                    deviation = Integer.parseInt(deviationRaw);
                    if (!inRange && uslovieType == -1) uslovieType = 3;
                }
            }

            DeviceModel dPrev = null;
            for (ReportViewModel.TrackData track : tracks) {
                if (needCancel) break;
                if (track == null) continue;
                List<DeviceModel> points = track.getTrackPoints();
                Commons.DeviceInfo deviceInfo = track.getTracker();
                List<ReportViewModel.ParamRow> rows = new ArrayList<>();
                if (points == null || points.size() == 0) continue;
                if (reportType == 0) {
                    //Один параметр
                    for (DeviceModel d : points) {
                        if (needCancel) break;
                        if (d.getLatitude() == 0 && d.getLongitude() == 0) {
                            Logger.d(Tag, "Null coords. Point skipped", false);
                            continue;
                        }
                        double value;
                        if (uslovieType == 0) {
                            try {
                                value = (double) d.getDiffFields().get(paramName);
                            } catch (NumberFormatException e) {
                                value = 0;
                                Logger.e(Tag, "Error of converting param value.", true);
                            } catch (NullPointerException e) {
                                value = 0;
                                Logger.e(Tag, "Error of converting param value. Null pointer", true);
                            }
                            if (value < minValue) {
                                ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                row.setReportType(reportType);
                                row.setCalcMethod(uslovieType);
                                row.setUslovie("Min < " + String.format("%.2f", minValue));
                                row.setParamName(paramName);
                                row.setParamValue(value);
                                row.setDate(d.getDate());
                                row.setTime(d.getTime());
                                row.setLatitude(d.getLatitude());
                                row.setLongitude(d.getLongitude());
                                row.setAddress(ReportViewModel.getAddress(context, d.getLatitude(), d.getLongitude()));
                                row.setLink(ReportViewModel.getMapLink(context, d.getLatitude(), d.getLongitude(), htpps));
                                rows.add(row);

                            }
                        }
                        if (uslovieType == 1) {
                            try {
                                value = (double) d.getDiffFields().get(paramName);
                            } catch (NumberFormatException e) {
                                value = 0;
                                Logger.e(Tag, "Error of converting param value.", true);
                            }
                            if (value > maxValue) {
                                ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                row.setReportType(reportType);
                                row.setCalcMethod(uslovieType);
                                row.setUslovie("Max > " + String.format("%.2f", maxValue));
                                row.setParamName(paramName);
                                row.setParamValue(value);
                                row.setDate(d.getDate());
                                row.setTime(d.getTime());
                                row.setLatitude(d.getLatitude());
                                row.setLongitude(d.getLongitude());
                                row.setAddress(ReportViewModel.getAddress(context, d.getLatitude(), d.getLongitude()));
                                row.setLink(ReportViewModel.getMapLink(context, d.getLatitude(), d.getLongitude(), htpps));
                                rows.add(row);

                            }
                        }
                        if (uslovieType == 2) {
                            try {
                                value = (double) d.getDiffFields().get(paramName);
                            } catch (NumberFormatException e) {
                                value = 0;
                                Logger.e(Tag, "Error of converting param value.", true);
                            }
                            if (value >= minValue && value <= maxValue) {
                                ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                row.setReportType(reportType);
                                row.setCalcMethod(uslovieType);
                                row.setUslovie(
                                        String.format("%.2f", minValue) + " < V < " + String.format("%.2f", maxValue));
                                row.setParamName(paramName);
                                row.setParamValue(value);
                                row.setDate(d.getDate());
                                row.setTime(d.getTime());
                                row.setLatitude(d.getLatitude());
                                row.setLongitude(d.getLongitude());
                                row.setAddress(ReportViewModel.getAddress(context, d.getLatitude(), d.getLongitude()));
                                row.setLink(ReportViewModel.getMapLink(context, d.getLatitude(), d.getLongitude(), htpps));
                                rows.add(row);
                            }
                        }
                        if (uslovieType == 3) {
                            double v1 = 0;
                            double v2 = 0;
                            try {
                                v1 = (double) d.getDiffFields().get(paramName);
                                if (dPrev != null) v2 = (double) dPrev.getDiffFields().get(paramName);
                            } catch (NumberFormatException e) {
                                Logger.e(Tag, "Error of converting param value.", true);
                            }
                            if (dPrev != null) {
                                double diffvalue = Math.abs((v1 - v2) / v2 * 100);
                                if (diffvalue > deviation) {
                                    ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                    row.setReportType(reportType);
                                    row.setCalcMethod(uslovieType);
                                    row.setUslovie("+/-" + String.format("%.2f", deviation) + "%");
                                    row.setParamName(paramName);
                                    row.setParamValue(v1);
                                    row.setDate(d.getDate());
                                    row.setTime(d.getTime());
                                    row.setLatitude(d.getLatitude());
                                    row.setLongitude(d.getLongitude());
                                    row.setAddress(ReportViewModel.getAddress(context, d.getLatitude(), d.getLongitude()));
                                    row.setLink(ReportViewModel.getMapLink(context, d.getLatitude(), d.getLongitude(), htpps));
                                    rows.add(row);
                                }
                            }
                        }
                        dPrev = d;
                    }
                } else {
                    //Группировка
                    int groupedParamCounts = paramNames.size();
                    double[] paramTemps1 = new double[groupedParamCounts];
                    long intervalBegin = 0;
                    int counter = 0;
                    // counts processed points, a point re-read after a day change is counted again
                    int pointNum = 0;
                    if (paramNames.size() != 0) {
                        for (int i = 0; i < points.size(); i++) {
                            DeviceModel dd = points.get(i);
                            if (dd.getLatitude() == 0 && dd.getLongitude() == 0) {
                                Logger.d(Tag, "Null coords. Point skipped", false);
                                continue;
                            }
                            int paramNum = 0;
                            for (String name : paramNames) {
                                double value1 = 0;
                                if (dd.getDiffFields().containsKey(name.trim())) {
                                    try {
                                        value1 = (double) dd.getDiffFields().get(name);
                                        if (avgCheck) {
                                            paramTemps1[paramNum] += value1;
                                        }
                                    } catch (NumberFormatException e) {
                                        Logger.e(Tag, "Error of converting param value.", true);
                                    }
                                    if (intervalBegin == 0 || (Commons.dateTimeToLong(dd.getDate(), dd.getTime()) - intervalBegin) >= interval ||
                                            (dPrev != null && !dPrev.getDate().equals(dd.getDate()))
                                            || pointNum == (points.size() - 1)) {
                                        if (dPrev != null && !dPrev.getDate().equals(dd.getDate())) {
                                            ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                            row.setReportType(reportType);
                                            row.setCalcMethod(uslovieType);
                                            row.setParamName(name);
                                            if (!avgCheck || intervalBegin == 0) {
                                                row.setParamValue(value1);
                                            } else {
                                                if (counter != 0)
                                                    row.setParamValue(paramTemps1[paramNum] / counter);
                                            }
                                            row.setDate(dPrev.getDate());
                                            row.setTime(dPrev.getTime());
                                            row.setLatitude(dPrev.getLatitude());
                                            row.setLongitude(dPrev.getLongitude());
                                            row.setAddress(ReportViewModel.getAddress(context, dPrev.getLatitude(), dPrev.getLongitude()));
                                            row.setLink(ReportViewModel.getMapLink(context, dPrev.getLatitude(), dPrev.getLongitude(), htpps));
                                            rows.add(row);
                                        } else {
                                            ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                            row.setReportType(reportType);
                                            row.setCalcMethod(uslovieType);
                                            row.setParamName(name);
                                            if (!avgCheck || intervalBegin == 0) {
                                                row.setParamValue(value1);
                                            } else {
                                                if (counter != 0)
                                                    row.setParamValue(paramTemps1[paramNum] / counter);
                                            }
                                            row.setDate(dd.getDate());
                                            row.setTime(dd.getTime());
                                            row.setLatitude(dd.getLatitude());
                                            row.setLongitude(dd.getLongitude());
                                            row.setAddress(ReportViewModel.getAddress(context, dd.getLatitude(), dd.getLongitude()));
                                            row.setLink(ReportViewModel.getMapLink(context, dd.getLatitude(), dd.getLongitude(), htpps));
                                            rows.add(row);
                                        }

                                    }
                                } else {
                                    if (intervalBegin == 0 || (Commons.dateTimeToLong(dd.getDate(), dd.getTime()) - intervalBegin) >= interval ||
                                            (dPrev != null && !dPrev.getDate().equals(dd.getDate())) ||
                                            pointNum == (points.size() - 1)) {
                                        if (dPrev != null && !dPrev.getDate().equals(dd.getDate())) {
                                            ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                            row.setReportType(reportType);
                                            row.setCalcMethod(uslovieType);
                                            row.setParamName(name);
                                            row.setDate(dPrev.getDate());
                                            row.setTime(dPrev.getTime());
                                            row.setPresent(false);
                                            rows.add(row);
                                        } else {
                                            ReportViewModel.ParamRow row = new ReportViewModel.ParamRow();
                                            row.setReportType(reportType);
                                            row.setCalcMethod(uslovieType);
                                            row.setParamName(name);
                                            row.setDate(dd.getDate());
                                            row.setTime(dd.getTime());
                                            row.setPresent(false);
                                            rows.add(row);
                                        }
                                    }
                                }
                                paramNum++;
                            }
                            if (intervalBegin == 0 || (Commons.dateTimeToLong(dd.getDate(), dd.getTime()) - intervalBegin) >= interval ||
                                    (dPrev != null && !dPrev.getDate().equals(dd.getDate())) ||
                                    pointNum == (points.size() - 1)) {
                                if (dPrev != null && !dPrev.getDate().equals(dd.getDate())) {
                                    i--;
                                    for (int k = 0; k < groupedParamCounts; k++) {
                                        paramTemps1[k] = 0;
                                    }
                                    intervalBegin = 0;
                                } else {
                                    intervalBegin = Commons.dateTimeToLong(dd.getDate(), dd.getTime());
                                    for (int k = 0; k < groupedParamCounts; k++) {
                                        paramTemps1[k] = 0;
                                    }
                                }
                                counter = 0;
                            } else {
                                counter++;
                            }
                            pointNum++;
                            dPrev = dd;
                        }
                    }
                }
                if (deviceInfo != null) map.put(deviceInfo, rows);
            }

        } else {
            Logger.v(Tag, "Stop generating param report.", true);
            return new ReportViewModel.ParamReportFailure(1, report, tracks);
        }
        Logger.v(Tag, "Generate report finished", true);
        if (badResults.size() != 0)
            return new ReportViewModel.ParamReportFailure(1, report, badResults);
        else
            return new ReportViewModel.ParamReportSuccess(-1, report, tracks);
    }

    public static String getSheetName(Context context, Report report) {
        String sheetName = report.getReportTypeToString(context).replace("/", "_");
        if (sheetName.isEmpty())
            sheetName = context.getString(R.string.nav_report);
        else if (sheetName.length() > 30) {
            sheetName = sheetName.substring(0, 26) + "...";
        }
        return sheetName;
    }

    public static BaseFont getBaseFont(Context context, Report report) {
        BaseFont baseFont = null;
        try {
            if (report.getFileFormat() == 0) {
                baseFont = BaseFont.createFont("/assets/fonts/arial.ttf",
                        csvCharset(context).equals("UTF-8") ? BaseFont.IDENTITY_H : "CP1251", true);
            }
        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseFont;
    }

    public static File createReportFile(Report report, String externalFolder, String ext, Commons.DeviceInfo deviceInfo,
                                        String dateFormat, String Tag) {
        File f = null, folder;
        String path = externalFolder + "/Reports";
        folder = new File(path);
        if (!folder.exists()) folder.mkdir();
        try {
            String fileName;
            if (report.getSaveReportType() == 1) {
                fileName = report.getReportType().toString().toLowerCase();
                if (fileName.equalsIgnoreCase("oil"))
                    fileName = "fuel";
                fileName = "report_" + fileName + "_" + deviceInfo.getImei() + "_" + dateFormat + "_" +
                        System.currentTimeMillis() + "_" + ext;
                f = new File(folder, fileName);
                if (!f.exists()) f.createNewFile();
                else {
                    f.delete();
                    f.createNewFile();
                }
                Logger.v(Tag, "Report mode one tracker in one file. Create " + ext + " file " + f.getAbsolutePath(), true);

            } else {
                fileName = report.getReportType().toString().toLowerCase();
                if (fileName.equalsIgnoreCase("oil"))
                    fileName = "fuel";
                f = new File(folder, "report_" + fileName +
                        "_" + dateFormat + "_" + System.currentTimeMillis() + "_" + ext);
                if (!f.exists()) f.createNewFile();
                else {
                    f.delete();
                    f.createNewFile();
                }
                Logger.v(Tag, "Report mode all trackers in one file. Create " + ext + " file " + f.getAbsolutePath(), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static File createReportFile(Report report, String externalFolder, String ext, String imei, String dateFormat,
                                        String Tag) {
        File f = null, folder;
        String path = externalFolder + "/Reports";
        folder = new File(path);
        if (!folder.exists()) folder.mkdir();
        try {
            String fileName;
            if (report.getSaveReportType() == 1) {
                fileName = report.getReportType().toString().toLowerCase();
                if (fileName.equalsIgnoreCase("oil"))
                    fileName = "fuel";
                fileName = "report_" + fileName + "_" + imei + "_" + dateFormat + "_" +
                        System.currentTimeMillis() + "_" + ext;
                f = new File(folder, fileName);
                if (!f.exists()) f.createNewFile();
                else {
                    f.delete();
                    f.createNewFile();
                }
                Logger.v(Tag, "Report mode one tracker in one file. Create " + ext + " file " + f.getAbsolutePath(), true);
            } else {
                fileName = report.getReportType().toString().toLowerCase();
                if (fileName.equalsIgnoreCase("oil"))
                    fileName = "fuel";
                f = new File(folder, "report_" + fileName +
                        "_" + dateFormat + "_" + System.currentTimeMillis() + "_" + ext);
                if (!f.exists()) f.createNewFile();
                else {
                    f.delete();
                    f.createNewFile();
                }
                Logger.v(Tag, "Report mode all trackers in one file. Create " + ext + " file " + f.getAbsolutePath(), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static void saveReportToDb(Report report, File f, Commons.DeviceInfo deviceInfo, String date1String,
                                      String date2String, String Tag) {

        if (f != null) {
            ReportFile reportFile = new ReportFile();
            reportFile.setBeginDate(date1String);
            reportFile.setEndDate(date2String);
            if (!report.getReportName().isEmpty())
                reportFile.setReportName(report.getReportName());
            else
                reportFile.setReportName(f.getName());
            reportFile.setFilePath(f.getAbsolutePath());
            reportFile.getAssignedTrackers().add(deviceInfo.getImei());
            reportFile.setReportId(report.getId());
            ReportViewModel.saveReportFile(reportFile, Tag);
        }
    }

    public static void setXlsCellMessage(XSSFRow row, XSSFFont tableTitleFont, int cellNum, String message, HorizontalAlignment alignment) {
        XSSFCell cell;
        cell = row.createCell(cellNum);
        XSSFCellStyle style = cell.getCellStyle();
        style.setFont(tableTitleFont);
        style.setAlignment(alignment);
        cell.setCellStyle(style);
        cell.setCellValue(message);
    }

    public static void setXlsCellMessage(XSSFRow row, XSSFFont tableTitleFont, int cellNum, double message, HorizontalAlignment alignment) {
        XSSFCell cell;
        cell = row.createCell(cellNum);
        XSSFCellStyle style = cell.getCellStyle();
        style.setFont(tableTitleFont);
        style.setAlignment(alignment);
        cell.setCellStyle(style);
        cell.setCellValue(message);
    }


    public static boolean generateStatReportFile(Context context, Report mReport, HashMap<Commons.DeviceInfo, List<ReportViewModel.StatRow>> motoRows,
                                                 List<StatObject> statObjects, String reportDates, String startDate, String endDate, String Tag) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (mReport == null)
            return true;

        File reportFile = null;
        Document iDocument = null;
        XSSFWorkbook xlsReportWorkBook = null;
        OutputStreamWriter csvWriter = null;
        XSSFSheet sheet = null;

        int cellIndex = 0;
        int xlsRow = 0;
        boolean iPdfDocAddHeader = false;

        int statReportType = 0;
        int reportCalculationType = 0;

        Font iPdfDocTitle;

        String reportSheetName = getSheetName(context, mReport);

        BaseFont bf = getBaseFont(context, mReport);

        String APP_FOLDER = mPrefs.getString("pref_app_folder", "");

        for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.StatRow>> entry : motoRows.entrySet()) {
            if (entry == null)
                continue;
            Commons.DeviceInfo deviceInfo = entry.getKey();
            List<ReportViewModel.StatRow> personalRow = entry.getValue();
            if ((deviceInfo == null) || (personalRow == null)) {
                continue;
            }

            if (mReport != null)
                if (mReport.getFields().get("stat_report_type") == null) statReportType = 0;
                else {
                    String type = String.valueOf(mReport.getFields().get("stat_report_type"));
                    if (type != null && !type.isEmpty()) {
                        try {
                            statReportType = Integer.parseInt(type);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            statReportType = 0;
                        }
                    } else statReportType = 0;
                }

            if (mReport != null)
                if (mReport.getFields().get("stat_calc_type") == null) reportCalculationType = 0;
                else {
                    String type = String.valueOf(mReport.getFields().get("stat_calc_type"));
                    if (type != null && !type.isEmpty()) {
                        try {
                            reportCalculationType = Integer.parseInt(type);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            if (mReport.getReportType() == Report.ReportType.STATS) { //is it STAT report
                if (mReport.getFileFormat() == 1) { //check CSV file format


                    try {
                        if (mReport.getSaveReportType() == 1) {
                            reportFile = createReportFile(mReport, APP_FOLDER, ".csv", deviceInfo, reportDates, Tag);
                            csvWriter = new OutputStreamWriter(new FileOutputStream(reportFile), csvCharset(context));
                        } else if (reportFile == null && csvWriter == null) {
                            reportFile = createReportFile(mReport, APP_FOLDER, ".csv", deviceInfo, reportDates, Tag);
                            csvWriter = new OutputStreamWriter(new FileOutputStream(reportFile), csvCharset(context));
                        }

                        if (statReportType == 0) {
                            for (String title : context.getString(R.string.report_stat_header, startDate + " - " + endDate,
                                    deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).replace("\n", " ").split("\n")) {
                                if (title != null) {
                                    csvWriter.append(title + "\n\n");
                                }
                            }
                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {
                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_object_title_report, Row.getName(), Row.getLatitude() + ";" + Row.getLongitude(), Row.getLink());
                                    for (String title : mHeader.replace("\n", " ").split("\n")) {
                                        if (title != null) {
                                            csvWriter.append(title + "\n\n");
                                        }
                                    }
                                    String mCSVHeader = "";
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            if (!mCSVHeader.isEmpty()) {
                                                mCSVHeader += ";";
                                            }
                                            mCSVHeader += STAT_TRACKER_COL_HEADER[iCol];
                                        }
                                    }
                                    csvWriter.append(mCSVHeader + "\n\n");
                                    if (Row.getEventsCount() != 0) {
                                        long totalEvtTime = 0;
                                        Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                        while (mEvents.hasNext()) {
                                            ReportViewModel.StatEvent mEvt = mEvents.next();
                                            String mInputCoordinates;
                                            if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {
                                                mInputCoordinates = mEvt.getStartDate() + " " + mEvt.getStartTime() + ";";
                                                mInputCoordinates += mEvt.getInputLat() + " " + mEvt.getInputLon() + ";" + mEvt.getInputAddress().replace("\n", " ");
                                            } else {
                                                mInputCoordinates = context.getString(R.string.turn_on_inside) + ";;";
                                            }
                                            String mOutputCoordinates;
                                            if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                                mOutputCoordinates = mEvt.getStopDate() + " " + mEvt.getStopTime() + ";";
                                                mOutputCoordinates += mEvt.getOutputLat() + " " + mEvt.getOutputLon() + ";" + mEvt.getOutputAddress().replace("\n", " ");
                                            } else {
                                                mOutputCoordinates = context.getString(R.string.turn_off_inside) + ";;";
                                            }
                                            csvWriter.append(mInputCoordinates + ";" + mEvt.getInputLink() + ";" +
                                                    mOutputCoordinates + ";" + mEvt.getOutputLink() + ";" + Commons.getDurationBreakdown(context, mEvt.getTimeInside()) + "\n");
                                            totalEvtTime += mEvt.getTimeInside();
                                        }
                                        for (String evtFooter : context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime)).replace("\n", " ").split("\n")) {
                                            if (evtFooter != null) {
                                                csvWriter.append(evtFooter + "\n\n");
                                            }
                                        }
                                    } else
                                        csvWriter.append(context.getString(R.string.stat_object_no_events) + "\n\n");
                                }
                            }
                        } else {
                            String objs = (String) mReport.getFields().get("stat_obj_assinged");

                            Set<String> list = null;

                            if (objs != null) {
                                if (!objs.isEmpty()) {
                                    list = new Gson().fromJson(objs, Set.class);
                                }
                            }

                            String refName = "";
                            String objCoordinates = "";
                            String objLink = "";

                            if (statObjects != null) {
                                if ((statObjects.size() != 0) && (list != null) && (list.size() != 0)) {
                                    for (StatObject object : statObjects) {
                                        if ((list.contains(String.valueOf(object.getId())))) {
                                            refName = object.getName();
                                            objCoordinates = object.getLat() + "-" + object.getLon();

                                            // link to the monitoring platform for other domains or logins with '*'
                                            boolean isLocalCredentials = !(WebApi.getMonitoringPlatform(context, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")));
                                            if (!isLocalCredentials) {
                                                isLocalCredentials = mPrefs.getString("pref_lgt_login", "").contains("*");
                                            }
                                            if (!isLocalCredentials) {
                                                objLink = WebApi.getHttpsDomainPath(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            } else {
                                                objLink = WebApi.getHttpMonitoringPlatform(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            for (String title : context.getString(R.string.report_stat_object_header, startDate + " - " + endDate,
                                    refName, objCoordinates, objLink).replace("\n", " ").split("\n")) {
                                if (title != null)
                                    csvWriter.append(title + "\n\n");
                            }
                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {
                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_tracker_title_report, Row.getName(), Row.getImei());
                                    for (String title : mHeader.replace("\n", " ").split("\n")) {
                                        if (title != null) {
                                            csvWriter.append(title + "\n\n");
                                        }
                                    }
                                    String mCSVHeader = "";
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            if (!mCSVHeader.isEmpty()) {
                                                mCSVHeader += ";";
                                            }
                                            mCSVHeader += STAT_TRACKER_COL_HEADER[iCol];
                                        }
                                    }
                                    csvWriter.append(mCSVHeader + "\n\n");
                                    if (Row.getEventsCount() == 0) {
                                        csvWriter.append(context.getString(R.string.stat_object_no_events) + "\n\n");
                                        continue;
                                    }
                                    long totalEvtTime = 0;
                                    Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                    while (mEvents.hasNext()) {
                                        ReportViewModel.StatEvent mEvt = mEvents.next();
                                        String mInputCoordinates;
                                        if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {
                                            mInputCoordinates = mEvt.getStartDate() + " " + mEvt.getStartTime() + ";";
                                            mInputCoordinates += mEvt.getInputLat() + " " + mEvt.getInputLon() + ";" + mEvt.getInputAddress().replace("\n", " ");
                                        } else {
                                            mInputCoordinates = context.getString(R.string.turn_on_inside) + ";;";
                                        }
                                        String mOutputCoordinates;
                                        if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                            mOutputCoordinates = mEvt.getStopDate() + " " + mEvt.getStopTime() + ";";
                                            mOutputCoordinates += mEvt.getOutputLat() + " " + mEvt.getOutputLon() + ";" + mEvt.getOutputAddress().replace("\n", " ");
                                        } else {
                                            mOutputCoordinates = context.getString(R.string.turn_off_inside) + ";;";
                                        }
                                        csvWriter.append(mInputCoordinates + ";" + mEvt.getInputLink() + ";" +
                                                mOutputCoordinates + ";" + mEvt.getOutputLink() + ";" + Commons.getDurationBreakdown(context, mEvt.getTimeInside()) + "\n");
                                        totalEvtTime += mEvt.getTimeInside();
                                    }
                                    for (String evtFooter : context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime)).replace("\n", " ").split("\n")) {
                                        if (evtFooter != null) {
                                            csvWriter.append(evtFooter + "\n\n");
                                        }
                                    }
                                }
                            } else {
                                for (String title : context.getString(R.string.stat_object_no_trackers).replace("\n", " ").split("\n")) {
                                    if (title != null) {
                                        csvWriter.append(title + "\n\n");
                                    }
                                }
                            }
                        }
                        if (mReport.getSaveReportType() == 1) {
                            csvWriter.close();
                            csvWriter = null;
                            saveReportToDb(mReport, reportFile, deviceInfo, startDate, endDate, Tag);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mReport.getReportType() == Report.ReportType.STATS) {
                //It is XLS reports, create XLS document
                if (mReport.getFileFormat() == 2) {
                    if (mReport.getSaveReportType() == 1) {
                        reportFile = createReportFile(mReport, APP_FOLDER, ".xlsx", deviceInfo, reportDates, Tag);
                        xlsReportWorkBook = new XSSFWorkbook();
                        sheet = xlsReportWorkBook.createSheet(mReport.getReportTypeToString(context));
                        sheet.setDefaultColumnWidth(30);
                    } else if (reportFile == null && xlsReportWorkBook == null) {
                        reportFile = createReportFile(mReport, APP_FOLDER, ".xlsx", deviceInfo, reportDates, Tag);
                        xlsReportWorkBook = new XSSFWorkbook();
                        sheet = xlsReportWorkBook.createSheet(reportSheetName);
                        sheet.setDefaultColumnWidth(30);
                    }
                    if (xlsReportWorkBook != null && sheet != null) {
                        XSSFFont headerCellFont = xlsReportWorkBook.createFont();
                        headerCellFont.setFontName("Calibri");
                        headerCellFont.setFontHeightInPoints((short) 16);
                        headerCellFont.setColor(IndexedColors.BLACK.getIndex());

                        XSSFFont linkCellFont = xlsReportWorkBook.createFont();
                        linkCellFont.setFontName("Calibri");
                        linkCellFont.setFontHeightInPoints((short) 12);
                        linkCellFont.setColor(IndexedColors.BLUE.getIndex());

                        XSSFFont bodyCellFont = xlsReportWorkBook.createFont();
                        bodyCellFont.setFontName("Calibri");
                        bodyCellFont.setFontHeightInPoints((short) 12);
                        bodyCellFont.setColor(IndexedColors.BLACK.getIndex());

                        DataFormat doubleDataFormat = xlsReportWorkBook.createDataFormat();
                        CellStyle doubleStyle = xlsReportWorkBook.createCellStyle();
                        doubleStyle.setDataFormat(doubleDataFormat.getFormat("0.00"));
                        doubleStyle.setFont(bodyCellFont);
                        //alignment
                        CellStyle linkTextStyle = xlsReportWorkBook.createCellStyle();
                        linkTextStyle.setFont(linkCellFont);
                        linkTextStyle.setAlignment(HorizontalAlignment.CENTER);
                        //alignment title
                        CellStyle headerTextStyle_center = xlsReportWorkBook.createCellStyle();
                        headerTextStyle_center.setFont(headerCellFont);
                        headerTextStyle_center.setAlignment(HorizontalAlignment.CENTER);
                        //hyperlink style
                        CellStyle linkHyperLinkStyle = xlsReportWorkBook.createCellStyle();
                        linkHyperLinkStyle.setFont(linkCellFont);
                        linkHyperLinkStyle.setAlignment(HorizontalAlignment.LEFT);
                        if (statReportType == 0) {
                            for (String title : context.getString(R.string.report_stat_header, startDate + " - " + endDate,
                                    deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).split("\n")) {
                                XSSFRow row = sheet.createRow(xlsRow);
                                setXlsCellMessage(row, headerCellFont, 4, title, HorizontalAlignment.CENTER);
                                row.getCell(4).setCellStyle(headerTextStyle_center);
                                ++xlsRow;
                            }

                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {

                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_object_title_report, Row.getName(), Row.getLatitude() + ";" + Row.getLongitude(), Row.getLink());
                                    ++xlsRow;
                                    for (String title : mHeader.split("\n")) {
                                        if (title != null) {
                                            XSSFRow row = sheet.createRow(xlsRow++);
                                            setXlsCellMessage(row, linkCellFont, 0, title, HorizontalAlignment.CENTER);
                                            sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        }
                                    }
                                    ++xlsRow;
                                    XSSFRow row = sheet.createRow(xlsRow++);
                                    cellIndex = 0;
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            setXlsCellMessage(row, linkCellFont, cellIndex, STAT_TRACKER_COL_HEADER[iCol], HorizontalAlignment.CENTER);
                                            row.getCell(cellIndex).setCellStyle(linkTextStyle);
                                            cellIndex++;
                                        }
                                    }
                                    if (Row.getEventsCount() == 0) {
                                        String message = context.getString(R.string.stat_object_no_events);
                                        ++xlsRow;
                                        row = sheet.createRow(xlsRow++);
                                        setXlsCellMessage(row, linkCellFont, 0, message, HorizontalAlignment.CENTER);
                                        sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        continue;
                                    }
                                    long totalEvtTime = 0;
                                    Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                    while (mEvents.hasNext()) {
                                        ReportViewModel.StatEvent mEvt = mEvents.next();
                                        row = sheet.createRow(xlsRow++);
                                        cellIndex = 0;
                                        if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getStartDate() + " " + mEvt.getStartTime(), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getInputLat() + ";" + mEvt.getInputLon(), HorizontalAlignment.CENTER);

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getInputAddress(), HorizontalAlignment.CENTER);
                                        } else {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, context.getString(R.string.turn_on_inside), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                        }

                                        XSSFCell link = row.createCell(cellIndex++);
                                        link.setCellStyle(linkHyperLinkStyle);
                                        Hyperlink mLink = xlsReportWorkBook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                        mLink.setAddress(mEvt.getInputLink());
                                        mLink.setLabel(mEvt.getInputLink());
                                        link.setHyperlink(mLink);
                                        link.setCellValue(mEvt.getInputLink());

                                        if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getStopDate() + " " + mEvt.getStopTime(), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getOutputLat() + ";" + mEvt.getOutputLon(), HorizontalAlignment.CENTER);

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getOutputAddress(), HorizontalAlignment.CENTER);
                                        } else {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, context.getString(R.string.turn_off_inside), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                        }

                                        link = row.createCell(cellIndex++);
                                        link.setCellStyle(linkHyperLinkStyle);
                                        mLink = xlsReportWorkBook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                        mLink.setAddress(mEvt.getOutputLink());
                                        mLink.setLabel(mEvt.getOutputLink());
                                        link.setHyperlink(mLink);
                                        link.setCellValue(mEvt.getOutputLink());

                                        setXlsCellMessage(row, linkCellFont, cellIndex++, Commons.getDurationBreakdown(context, mEvt.getTimeInside()), HorizontalAlignment.CENTER);
                                        totalEvtTime += mEvt.getTimeInside();
                                    }
                                    String message = context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime));
                                    for (String evtFooter : message.split("\n")) {
                                        if (evtFooter != null) {
                                            row = sheet.createRow(xlsRow++);
                                            setXlsCellMessage(row, linkCellFont, 0, evtFooter, HorizontalAlignment.CENTER);
                                            sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        }
                                    }
                                }
                            }
                        } else {
                            String objs = (String) mReport.getFields().get("stat_obj_assinged");

                            Set<String> list = null;

                            if (objs != null) {
                                if (!objs.isEmpty()) {
                                    list = new Gson().fromJson(objs, Set.class);
                                }
                            }

                            String refName = "";
                            String objCoordinates = "";
                            String objLink = "";

                            if (statObjects != null) {
                                if ((statObjects.size() != 0) && (list != null) && (list.size() != 0)) {
                                    for (StatObject object : statObjects) {
                                        if ((list.contains(String.valueOf(object.getId())))) {
                                            refName = object.getName();
                                            objCoordinates = object.getLat() + ";" + object.getLon();

                                            // link to the monitoring platform for other domains or logins with '*'
                                            boolean isLocalCredentials = !(WebApi.getMonitoringPlatform(context, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")));
                                            if (!isLocalCredentials) {
                                                isLocalCredentials = mPrefs.getString("pref_lgt_login", "").contains("*");
                                            }
                                            if (!isLocalCredentials) {
                                                objLink = WebApi.getHttpsDomainPath(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            } else {
                                                objLink = WebApi.getHttpMonitoringPlatform(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            for (String title : context.getString(R.string.report_stat_object_header, startDate + " - " + endDate, refName, objCoordinates, objLink).split("\n")) {
                                XSSFRow row = sheet.createRow(xlsRow);
                                setXlsCellMessage(row, headerCellFont, 4, title, HorizontalAlignment.CENTER);
                                row.getCell(4).setCellStyle(headerTextStyle_center);
                                ++xlsRow;
                            }

                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {

                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_tracker_title_report, Row.getName(), Row.getImei());
                                    ++xlsRow;
                                    for (String title : mHeader.split("\n")) {
                                        if (title != null) {
                                            XSSFRow row = sheet.createRow(xlsRow++);
                                            setXlsCellMessage(row, linkCellFont, 0, title, HorizontalAlignment.CENTER);
                                            sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        }
                                    }
                                    ++xlsRow;
                                    XSSFRow row = sheet.createRow(xlsRow++);
                                    cellIndex = 0;
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            setXlsCellMessage(row, linkCellFont, cellIndex, STAT_TRACKER_COL_HEADER[iCol], HorizontalAlignment.CENTER);
                                            row.getCell(cellIndex).setCellStyle(linkTextStyle);
                                            cellIndex++;
                                        }
                                    }
                                    if (Row.getEventsCount() == 0) {
                                        String message = context.getString(R.string.stat_object_no_events);
                                        ++xlsRow;
                                        row = sheet.createRow(xlsRow++);
                                        setXlsCellMessage(row, linkCellFont, 0, message, HorizontalAlignment.CENTER);
                                        sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        continue;
                                    }
                                    long totalEvtTime = 0;
                                    Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                    while (mEvents.hasNext()) {
                                        ReportViewModel.StatEvent mEvt = mEvents.next();
                                        row = sheet.createRow(xlsRow++);
                                        cellIndex = 0;
                                        if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getStartDate() + " " + mEvt.getStartTime(), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getInputLat() + ";" + mEvt.getInputLon(), HorizontalAlignment.CENTER);

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getInputAddress(), HorizontalAlignment.CENTER);
                                        } else {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, context.getString(R.string.turn_on_inside), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                        }

                                        XSSFCell link = row.createCell(cellIndex++);
                                        link.setCellStyle(linkHyperLinkStyle);
                                        Hyperlink mLink = xlsReportWorkBook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                        mLink.setAddress(mEvt.getInputLink());
                                        mLink.setLabel(mEvt.getInputLink());
                                        link.setHyperlink(mLink);
                                        link.setCellValue(mEvt.getInputLink());

                                        if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getStopDate() + " " + mEvt.getStopTime(), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getOutputLat() + ";" + mEvt.getOutputLon(), HorizontalAlignment.CENTER);

                                            setXlsCellMessage(row, linkCellFont, cellIndex++, mEvt.getOutputAddress(), HorizontalAlignment.CENTER);
                                        } else {
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, context.getString(R.string.turn_off_inside), HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                            setXlsCellMessage(row, linkCellFont, cellIndex++, "", HorizontalAlignment.CENTER);
                                        }

                                        link = row.createCell(cellIndex++);
                                        link.setCellStyle(linkHyperLinkStyle);
                                        mLink = xlsReportWorkBook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                        mLink.setAddress(mEvt.getOutputLink());
                                        mLink.setLabel(mEvt.getOutputLink());
                                        link.setHyperlink(mLink);
                                        link.setCellValue(mEvt.getOutputLink());

                                        setXlsCellMessage(row, linkCellFont, cellIndex++, Commons.getDurationBreakdown(context, mEvt.getTimeInside()), HorizontalAlignment.CENTER);
                                        totalEvtTime += mEvt.getTimeInside();
                                    }
                                    String message = context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime));
                                    for (String evtFooter : message.split("\n")) {
                                        if (evtFooter != null) {
                                            row = sheet.createRow(xlsRow++);
                                            setXlsCellMessage(row, linkCellFont, 0, evtFooter, HorizontalAlignment.CENTER);
                                            sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                                        }
                                    }
                                }
                            } else {
                                String message = context.getString(R.string.stat_object_no_trackers);
                                ++xlsRow;
                                XSSFRow row = sheet.createRow(xlsRow++);
                                setXlsCellMessage(row, linkCellFont, 0, message, HorizontalAlignment.CENTER);
                                sheet.addMergedRegion(new CellRangeAddress(xlsRow - 1, xlsRow - 1, 0, STAT_TRACKER_COL_HEADER.length));
                            }
                        }
                        if (mReport.getSaveReportType() == 1) {
                            saveXlsReport(reportFile, xlsReportWorkBook);
                            saveReportToDb(mReport, reportFile, deviceInfo, startDate, endDate, Tag);
                        }
                    }
                }
            }

            if (mReport.getReportType() == Report.ReportType.STATS)
                if (mReport.getFileFormat() == 0) { //PDF document need create

                    if (mReport.getSaveReportType() == 1) {
                        reportFile = createReportFile(mReport, APP_FOLDER, ".pdf", deviceInfo, reportDates, Tag);
                    } else if (reportFile == null) {
                        reportFile = createReportFile(mReport, APP_FOLDER, ".pdf", deviceInfo, reportDates, Tag);
                    }
                    if (reportFile == null) continue;
                    if (!reportFile.exists()) continue;
                    try {
                        iPdfDocTitle = new Font(bf, 20, Font.BOLD);
                        iPdfDocTitle.setColor(BaseColor.BLACK);

                        Font iPdfLinkFont = new Font(bf, 12, Font.NORMAL);
                        iPdfLinkFont.setColor(BaseColor.BLUE);

                        Font iPdfDocBody = new Font(bf, 12, Font.BOLDITALIC);
                        iPdfDocBody.setColor(BaseColor.DARK_GRAY);

                        Font iPdfCellText = new Font(bf, 12, Font.NORMAL);
                        iPdfCellText.setColor(BaseColor.BLACK);

                        if (mReport.getSaveReportType() == 1) {
                            iDocument = new Document(PageSize.A3.rotate());

                            PdfWriter.getInstance(iDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
                            iDocument.open();
                        } else if (iDocument == null) {
                            iDocument = new Document(PageSize.A3.rotate());

                            PdfWriter.getInstance(iDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
                            iDocument.open();
                        }

                        if (statReportType == 0) {
                            String pdfReportText = context.getString(R.string.report_stat_header, startDate + " - " + endDate,
                                    deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei());
                            Paragraph pdfMainHeader = new Paragraph(pdfReportText, iPdfDocTitle);

                            pdfMainHeader.setAlignment(Element.ALIGN_CENTER);
                            //Add main header to pdf document
                            iDocument.add(pdfMainHeader);

                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {

                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_object_title_report, Row.getName(), Row.getLatitude() + ";" + Row.getLongitude(), Row.getLink() + "\n\n");
                                    Paragraph TrackerHeader = new Paragraph(mHeader, iPdfDocBody);
                                    TrackerHeader.setAlignment(Element.ALIGN_LEFT); //default left
                                    TrackerHeader.setPaddingTop(10); //top padding

                                    iDocument.add(TrackerHeader);

                                    PdfPTable eventTable = new PdfPTable(STAT_TRACKER_COL_HEADER.length);
                                    eventTable.setWidthPercentage(100); //width 100% of the iDocument
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            setCellMessage(iPdfLinkFont, eventTable, STAT_TRACKER_COL_HEADER[iCol]);
                                        }
                                    }
                                    if (Row.getEventsCount() == 0) {
                                        String message = context.getString(R.string.stat_object_no_events);
                                        PdfPCell mEvtSummary = new PdfPCell();
                                        Paragraph mCellBody = new Paragraph(message, iPdfCellText);
                                        mCellBody.setAlignment(Element.ALIGN_LEFT);
                                        mEvtSummary.setPaddingBottom(10);
                                        mEvtSummary.addElement(mCellBody); //add message
                                        mEvtSummary.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        mEvtSummary.setColspan(STAT_TRACKER_COL_HEADER.length);
                                        eventTable.addCell(mEvtSummary);
                                    } else {
                                        long totalEvtTime = 0;
                                        Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                        while (mEvents.hasNext()) {
                                            ReportViewModel.StatEvent mEvt = mEvents.next();
                                            if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getStartDate() + " " + mEvt.getStartTime())); //add date and time
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getInputLat() + ";" + mEvt.getInputLon())); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, mEvt.getInputAddress()); //add address

                                            } else {
                                                setCellMessage(iPdfCellText, eventTable, context.getString(R.string.turn_on_inside)); //turn on inside
                                                setCellMessage(iPdfCellText, eventTable, ""); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, ""); //add address
                                            }

                                            Anchor anchor = new Anchor(mEvt.getInputLink(), iPdfLinkFont);
                                            anchor.setReference(mEvt.getInputLink()); //add href link
                                            {
                                                PdfPCell iCell = new PdfPCell();
                                                Paragraph linkEvt = new Paragraph();
                                                linkEvt.setAlignment(Element.ALIGN_LEFT);
                                                linkEvt.add(anchor);
                                                iCell.setPaddingBottom(10);
                                                iCell.addElement(linkEvt); //add link
                                                iCell.setPaddingBottom(10);
                                                iCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                                eventTable.addCell(iCell);
                                            }

                                            if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getStopDate() + " " + mEvt.getStopTime())); //add date and time
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getOutputLat() + ";" + mEvt.getOutputLon())); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, mEvt.getOutputAddress()); //add address

                                            } else {
                                                setCellMessage(iPdfCellText, eventTable, context.getString(R.string.turn_off_inside)); //turn off inside
                                                setCellMessage(iPdfCellText, eventTable, ""); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, ""); //add address
                                            }

                                            anchor = new Anchor(mEvt.getOutputLink(), iPdfLinkFont);
                                            anchor.setReference(mEvt.getOutputLink()); //add href link
                                            {
                                                PdfPCell iCell = new PdfPCell();
                                                Paragraph linkEvt = new Paragraph();
                                                linkEvt.setAlignment(Element.ALIGN_LEFT);
                                                linkEvt.add(anchor);
                                                iCell.setPaddingBottom(10);
                                                iCell.addElement(linkEvt); //add link
                                                iCell.setPaddingBottom(10);
                                                iCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                                eventTable.addCell(iCell);
                                            }
                                            setCellMessage(iPdfCellText, eventTable, Commons.getDurationBreakdown(context, mEvt.getTimeInside()));
                                            totalEvtTime += mEvt.getTimeInside();
                                        }
                                        String message = context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime));
                                        PdfPCell mEvtSummary = new PdfPCell();
                                        Paragraph mCellBody = new Paragraph(message, iPdfCellText);
                                        mCellBody.setAlignment(Element.ALIGN_LEFT);
                                        mEvtSummary.setPaddingBottom(10);
                                        mEvtSummary.addElement(mCellBody); //add time
                                        mEvtSummary.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        mEvtSummary.setColspan(STAT_TRACKER_COL_HEADER.length);
                                        eventTable.addCell(mEvtSummary);
                                    }
                                    iDocument.add(eventTable);
                                }
                            }
                        } else {
                            String objs = (String) mReport.getFields().get("stat_obj_assinged");

                            Set<String> list = null;

                            if (objs != null) {
                                if (!objs.isEmpty()) {
                                    list = new Gson().fromJson(objs, Set.class);
                                }
                            }

                            String refName = "";
                            String objCoordinates = "";
                            String objLink = "";

                            if (statObjects != null) {
                                if ((statObjects.size() != 0) && (list != null) && (list.size() != 0)) {
                                    for (StatObject object : statObjects) {
                                        if ((list.contains(String.valueOf(object.getId())))) {
                                            refName = object.getName();
                                            objCoordinates = object.getLat() + ";" + object.getLon();

                                            // link to the monitoring platform for other domains or logins with '*'
                                            boolean isLocalCredentials = !(WebApi.getMonitoringPlatform(context, "").equals("") || WebApi.equalMainDomain(WebApi.getMonitoringPlatform(context, "")));
                                            if (!isLocalCredentials) {
                                                isLocalCredentials = mPrefs.getString("pref_lgt_login", "").contains("*");
                                            }
                                            if (!isLocalCredentials) {
                                                objLink = WebApi.getHttpsDomainPath(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            } else {
                                                objLink = WebApi.getHttpMonitoringPlatform(context) + "/default.php?ch=maps&coo=" + object.getLat() + "," +
                                                        object.getLon() + "&z=13&t=osm";
                                            }
                                            break;
                                        }
                                    }
                                }
                            }


                            String pdfReportText = context.getString(R.string.report_stat_object_header, startDate + " - " + endDate,
                                    refName, objCoordinates, objLink);
                            Paragraph pdfMainHeader = new Paragraph(pdfReportText, iPdfDocTitle);

                            pdfMainHeader.setAlignment(Element.ALIGN_CENTER);
                            //Add main header to pdf document
                            if ((mReport.getSaveReportType() == 0) && (!iPdfDocAddHeader)) {
                                iDocument.add(pdfMainHeader);
                                iPdfDocAddHeader = true;
                            } else if (mReport.getSaveReportType() == 1) {
                                iDocument.add(pdfMainHeader);
                            }

                            String STAT_TRACKER_COL_HEADER[] = context.getResources().getStringArray(R.array.report_stat_tracker_col_header);
                            if (personalRow.size() != 0) {
                                for (int i = 0; i < personalRow.size(); i++) {

                                    ReportViewModel.StatRow Row = personalRow.get(i);
                                    String mHeader = context.getString(R.string.stat_tracker_title_report, Row.getName(), Row.getImei() + "\n\n");
                                    Paragraph TrackerHeader = new Paragraph(mHeader, iPdfDocBody);
                                    TrackerHeader.setAlignment(Element.ALIGN_LEFT); //default left
                                    TrackerHeader.setPaddingTop(10); //top padding

                                    iDocument.add(TrackerHeader);

                                    PdfPTable eventTable = new PdfPTable(STAT_TRACKER_COL_HEADER.length);
                                    eventTable.setWidthPercentage(100); //width 100% of the iDocument
                                    for (int iCol = 0; iCol < STAT_TRACKER_COL_HEADER.length; iCol++) {
                                        if (STAT_TRACKER_COL_HEADER[iCol] != null) {
                                            setCellMessage(iPdfLinkFont, eventTable, STAT_TRACKER_COL_HEADER[iCol]);
                                        }
                                    }
                                    if (Row.getEventsCount() == 0) {
                                        String message = context.getString(R.string.stat_object_no_events);
                                        PdfPCell mEvtSummary = new PdfPCell();
                                        Paragraph mCellBody = new Paragraph(message, iPdfCellText);
                                        mCellBody.setAlignment(Element.ALIGN_LEFT);
                                        mEvtSummary.setPaddingBottom(10);
                                        mEvtSummary.addElement(mCellBody); //add message
                                        mEvtSummary.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        mEvtSummary.setColspan(STAT_TRACKER_COL_HEADER.length);
                                        eventTable.addCell(mEvtSummary);
                                    } else {
                                        long totalEvtTime = 0;
                                        Iterator<ReportViewModel.StatEvent> mEvents = Row.getEventList().iterator();
                                        while (mEvents.hasNext()) {
                                            ReportViewModel.StatEvent mEvt = mEvents.next();
                                            if ((mEvt.getInputLat() != 0) && (mEvt.getInputLon() != 0)) {
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getStartDate() + " " + mEvt.getStartTime())); //add date and time
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getInputLat() + ";" + mEvt.getInputLon())); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, mEvt.getInputAddress()); //add address
                                            } else {
                                                setCellMessage(iPdfCellText, eventTable, context.getString(R.string.turn_on_inside)); //turn on inside
                                                setCellMessage(iPdfCellText, eventTable, ""); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, ""); //add address

                                            }

                                            Anchor anchor = new Anchor(mEvt.getInputLink(), iPdfLinkFont);
                                            anchor.setReference(mEvt.getInputLink()); //add href link
                                            {
                                                PdfPCell iCell = new PdfPCell();
                                                Paragraph linkEvt = new Paragraph();
                                                linkEvt.setAlignment(Element.ALIGN_LEFT);
                                                linkEvt.add(anchor);
                                                iCell.setPaddingBottom(10);
                                                iCell.addElement(linkEvt); //add link
                                                iCell.setPaddingBottom(10);
                                                iCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                                eventTable.addCell(iCell);
                                            }

                                            if ((mEvt.getOutputLat() != 0) && (mEvt.getOutputLon() != 0)) {
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getStopDate() + " " + mEvt.getStopTime())); //add date and time
                                                setCellMessage(iPdfCellText, eventTable, (mEvt.getOutputLat() + ";" + mEvt.getOutputLon())); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, mEvt.getOutputAddress()); //add address
                                            } else {
                                                setCellMessage(iPdfCellText, eventTable, context.getString(R.string.turn_off_inside)); //turn off inside
                                                setCellMessage(iPdfCellText, eventTable, ""); //add coordinates
                                                setCellMessage(iPdfCellText, eventTable, ""); //add address
                                            }

                                            anchor = new Anchor(mEvt.getOutputLink(), iPdfLinkFont);
                                            anchor.setReference(mEvt.getOutputLink()); //add href link
                                            {
                                                PdfPCell iCell = new PdfPCell();
                                                Paragraph linkEvt = new Paragraph();
                                                linkEvt.setAlignment(Element.ALIGN_LEFT);
                                                linkEvt.add(anchor);
                                                iCell.setPaddingBottom(10);
                                                iCell.addElement(linkEvt); //add link
                                                iCell.setPaddingBottom(10);
                                                iCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                                eventTable.addCell(iCell);
                                            }
                                            setCellMessage(iPdfCellText, eventTable, Commons.getDurationBreakdown(context, mEvt.getTimeInside()));
                                            totalEvtTime += mEvt.getTimeInside();
                                        }
                                        String message = context.getString(R.string.stat_object_event_footer, String.valueOf(Row.getEventsCount()), Commons.getDurationBreakdown(context, totalEvtTime));
                                        PdfPCell mEvtSummary = new PdfPCell();
                                        Paragraph mCellBody = new Paragraph(message, iPdfCellText);
                                        mCellBody.setAlignment(Element.ALIGN_LEFT);
                                        mEvtSummary.setPaddingBottom(10);
                                        mEvtSummary.addElement(mCellBody); //add time
                                        mEvtSummary.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        mEvtSummary.setColspan(STAT_TRACKER_COL_HEADER.length);
                                        eventTable.addCell(mEvtSummary);
                                    }
                                    iDocument.add(eventTable);
                                }
                            } else {
                                String pdfEvtFooter = context.getString(R.string.stat_object_no_trackers);
                                Paragraph TrackerHeader = new Paragraph(pdfEvtFooter, iPdfCellText);
                                TrackerHeader.setAlignment(Element.ALIGN_LEFT); //default left
                                TrackerHeader.setPaddingTop(10); //top padding

                                iDocument.add(TrackerHeader);
                            }
                        }
                        if (mReport.getSaveReportType() == 1) {
                            iDocument.close();
                            iDocument = null; //set to null

                            saveReportToDb(mReport, reportFile, deviceInfo, startDate, endDate, Tag);
                        }
                    } catch (DocumentException | IOException | NullPointerException e) {
                        e.printStackTrace();
                        Logger.e(Tag, "Error of create pdf document with exception " + e.getMessage(), true);
                    }
                }
        }


        if (mReport.getSaveReportType() != 1) {
            if (mReport.getFileFormat() == 0) { //manager if PDF report format
                if ((iDocument != null) && iDocument.isOpen()) {
                    iDocument.close();
                }
            }

            if (mReport.getFileFormat() == 2) { //manager if XLS report format
                if (xlsReportWorkBook != null) {
                    if (reportFile != null) {
                        saveXlsReport(reportFile, xlsReportWorkBook);
                    }
                }
            }

            if (mReport.getFileFormat() == 1) { //manager if CSV report format
                if (csvWriter != null) {
                    try {
                        csvWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (reportFile != null) {
                ReportFile newFile = new ReportFile();
                newFile.setBeginDate(startDate);
                newFile.setEndDate(endDate);
                if (!mReport.getReportName().isEmpty()) {
                    newFile.setReportName(mReport.getReportName());
                } else {
                    newFile.setReportName(reportFile.getName());
                }

                newFile.setFilePath(reportFile.getAbsolutePath());
                newFile.setAssignedTrackers(getAssignedTrackersImei(context, mReport.getAssignedTrackers()));
                newFile.setReportId(mReport.getId());
                ReportViewModel.saveReportFile(newFile, Tag);
            }
        }
        return false;
    }

    // CSV files are in CP1251 as Excel reads them in Russian; Spanish and Estonian letters need UTF-8
    static String csvCharset(Context context) {
        String lang = Commons.getCurrentLocale(context);
        return lang.equals("es") || lang.equals("et") ? "UTF-8" : "CP1251";
    }

    public static Set<String> getAssignedTrackersImei(Context context, Set<String> assignedTrackers) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        List<Commons.DeviceInfo> mData = null;
        try {
            mData = Commons.ParseDevices(context, mPrefs.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Set<String> mTrackers = new HashSet<>();
        if (mData != null) {
            for (Commons.DeviceInfo info : mData) {
                if (assignedTrackers.contains(info.GetHideCode())) {
                    mTrackers.add(info.getImei());
                }
            }
        }
        if (mTrackers.size() != 0) return mTrackers;
        return assignedTrackers;
    }

    public static void saveXlsReport(File mFile, Workbook iStatReport) {
        if (mFile != null) {
            FileOutputStream out;
            try {
                out = new FileOutputStream(mFile);
                iStatReport.write(out);
                out.close();
            } catch (Exception e) {

            }
        }
    }


    public static PdfPCell setCellMessage(Font iPdfCellText, PdfPTable mTargetTable, String message) {
        PdfPCell iCell = new PdfPCell();

        Paragraph mCellBody = new Paragraph(message, iPdfCellText);
        mCellBody.setAlignment(Element.ALIGN_CENTER);
        iCell.setPaddingBottom(10);
        iCell.addElement(mCellBody);
        iCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        mTargetTable.addCell(iCell);
        return iCell;
    }


    /**
     * Метод генерации файла-отчета по геозоне (csv, xlsx или pdf)
     * @param context   - контекст
     * @param report    - объект с отчетом
     * @param motoRows  - MAP где ключ - объект транспорта, а значение - список объектов построчных значений для отчета
     * @param reportDates - даты начала и конца отчета для имени файла
     * @param begin - дата начала отчета
     * @param end - дата конца отчета
     * @param Tag - тег для лога
     */
    public static boolean generateGeozoneReportFile (Context context, Report report, HashMap<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> motoRows,
                                             String reportDates, String begin, String end, String Tag) {
        FileOutputStream outputStream;

        OutputStreamWriter output = null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (report == null) return true;

        String sheetName = getSheetName(context, report);
        BaseFont bfTah = getBaseFont(context, report);

        int colCount = 0, hrIndex, colum;

        String exportPathFile = prefs.getString("pref_app_folder","");

        File csvFile = null;
        Document document = null;

        XSSFWorkbook workbook = null;
        XSSFSheet sheet = null;

        int rowCount = 0;

        int groupMode = 0;
        int sortMode = 0;

        String[] reportRow = new String[2];
        String[] tableHeader;
        String textRow;
        String groupTitle;

        for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> geoZoneEntry: motoRows.entrySet()){
            if (geoZoneEntry == null) continue;

            Commons.DeviceInfo deviceInfo = geoZoneEntry.getKey();
            List<ReportViewModel.GeoRow> geoRows = geoZoneEntry.getValue();

            if (deviceInfo == null || geoRows == null) continue;

            if (report == null || report.getReportType() != Report.ReportType.GEOZONE) continue;

            if (report.getFields().get("geo_format_type") != null) {
                String groupValue = String.valueOf(report.getFields().get("geo_format_type"));

                if (groupValue != null) {
                    if (!groupValue.isEmpty()) {
                        try {
                            groupMode = Integer.parseInt(groupValue);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            if (report.getFields().get("geo_sort_type") != null) {
                String sortValue = String.valueOf(report.getFields().get("geo_sort_type"));

                if (sortValue != null) {
                    if (!sortValue.isEmpty()) {
                        try {
                            sortMode = Integer.parseInt(sortValue);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            switch (report.getFileFormat()) {
                case 1:
                    try {
                        if (report.getSaveReportType() == 1) {
                            csvFile = ReportMethods.createReportFile(report, exportPathFile, ".csv", deviceInfo, reportDates, Tag);

                            outputStream = new FileOutputStream(csvFile);
                            output = new OutputStreamWriter(outputStream, csvCharset(context));
                        }
                        else if (csvFile == null && output == null) {
                            csvFile = createReportFile(report, exportPathFile, ".csv", deviceInfo, reportDates,Tag);

                            outputStream = new FileOutputStream(csvFile);
                            output = new OutputStreamWriter(outputStream, csvCharset(context));
                        }

                        textRow = context.getString(R.string.report_geo_header, begin + " - " + end, deviceInfo.GetDeviceName(), deviceInfo.GetModel(),deviceInfo.getImei());

                        textRow = textRow.replace("\n", " ");

                        output.append(textRow + "\n\n");

                        if (groupMode == 0) {
                            tableHeader = context.getResources().getStringArray(R.array.report_geo_full_col_header);

                            for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                                if(tableHeader[hrIndex] != null)
                                output.append(tableHeader[hrIndex] + (hrIndex != tableHeader.length - 1 ? ";" : ""));
                            }
                            output.append("\n");

                            groupTitle = "";

                            for (int i = 0; i < geoRows.size(); i++) {
                                ReportViewModel.GeoRow geoRow = geoRows.get(i);

                                if (!geoRow.isShown()) continue;

                                if (sortMode == 0) { //группировка по дате
                                    if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                        groupTitle = geoRow.getDate();
                                        output.append( context.getString(R.string.geo_zone_date_title, groupTitle) + "\n");
                                    }
                                } else { //группировка по геозоне
                                    groupTitle = geoRow.getZoneName();

                                    textRow = geoRow.getZone().getLeft() + " " + geoRow.getZone().getTop() + " " +
                                            geoRow.getZone().getRight() + " " + geoRow.getZone().getBottom();

                                    output.append(context.getString(R.string.geo_zone_title, groupTitle, textRow) + "\n");
                                }

                                if (((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2)) || ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1)))
                                    continue;

                                textRow = (sortMode == 0) ? (geoRow.getZoneName() + ";") : (geoRow.getDate() + ";");
                                textRow += (geoRow.getEventType() == 1) ? (context.getString(R.string.report_input) + ";") : (context.getString(R.string.report_output) + ";");
                                textRow += geoRow.getTime() + ";";

                                if(geoRow.isCalcTime())
                                    textRow += (geoRow.getTimeInside() != 0 ?
                                            ((geoRow.getEventComment() != 0 ? "~" : "") + Commons.getDurationBreakdown(context, geoRow.getTimeInside())) +
                                                    ";" : ";");
                                else
                                    textRow += "-;";

                                if (geoRows.get(i).getEventComment() != 0) {
                                    String textComment = "";

                                    switch (geoRows.get(i).getEventComment()) {
                                        case 1:
                                            textComment = context.getString(R.string.turn_on_inside);
                                            break;
                                        case 2:
                                            textComment = context.getString(R.string.turn_off_inside);
                                            break;
                                        case 3:
                                            textComment = context.getString(R.string.turn_on_outside);
                                            break;
                                        default:
                                            break;
                                    }

                                    textRow += (textComment + ";");
                                }
                                else
                                    textRow += ";";

                                textRow += geoRow.getAddress().replace("\n"," ") + ";";
                                textRow += geoRow.getLatitude() + " " + geoRow.getLongitude() + ";";
                                textRow += geoRow.getLink() + "\n";

                                output.append(textRow);
                            }

                            if (geoRows.size() != 0)
                                output.append("\n");
                        }
                        else {
                            tableHeader = context.getResources().getStringArray(R.array.report_geo_short_col_header);

                            for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                                if(tableHeader[hrIndex] != null)
                                output.append(tableHeader[hrIndex] + (hrIndex != tableHeader.length - 1 ? ";" : ""));
                            }
                            output.append("\n");

                            reportRow[0] = "";
                            reportRow[1] = "";

                            groupTitle = "";
                            int geoZoneciy = 0;

                            for (int i = 0; i < geoRows.size(); i++) {
                                ReportViewModel.GeoRow geoRow = geoRows.get(i);

                                if (sortMode == 0) { //группировка по дате
                                    if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                        groupTitle = geoRow.getDate();
                                        output.append( context.getString(R.string.geo_zone_date_title, groupTitle) + "\n"  );
                                    }
                                }
                                else if (geoRow.isShown()) {   //группировка по геозоне
                                    groupTitle = geoRow.getZoneName();

                                    textRow = geoRow.getZone().getLeft() + " " + geoRow.getZone().getTop() + " " +
                                            geoRow.getZone().getRight() + " " + geoRow.getZone().getBottom();

                                    output.append(context.getString(R.string.geo_zone_title, groupTitle, textRow) + "\n");
                                }

                                if (!geoRow.isShown()) continue;

                                if (geoRow.getEventType() == 1)
                                    reportRow[0] = geoRow.getTime();

                                if (geoRow.getEventType() == 2)
                                    reportRow[1] = geoRow.getTime();

                                //время входа или выхода неизвестно
                                if (sortMode == 1) {
                                    if ((geoZoneciy == 0) && (geoRow.getEventType() == 2))
                                        reportRow[0] = "xx:xx:xx";
                                }
                                else {
                                    if ((i == 0) && (geoRow.getEventType() == 2))
                                        reportRow[0] = "xx:xx:xx";
                                }

                                if ((i == geoRows.size() - 1) && (geoRow.getEventType() == 1))
                                    reportRow[1] = "xx:xx:xx";

                                if ((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2))
                                    continue;

                                if ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1))
                                    continue;

                                if (!reportRow[0].isEmpty() && !reportRow[1].isEmpty()) {
                                    textRow = (sortMode == 0) ? (geoRow.getZoneName() + ";") : (geoRow.getDate() + ";");
                                    textRow += reportRow[0] + "-" + reportRow[1] + ";";

                                    //time inside outside
                                    if(geoRow.isCalcTime())
                                        textRow += geoRow.getTimeInside() != 0 ?
                                                ((geoRow.getEventComment() != 0 ? "~" : "") + Commons.getDurationBreakdown(context, geoRow.getTimeInside())) +
                                                        ";" : ";";
                                    else
                                        textRow += "-;";

                                    output.append(textRow + "\n");

                                    reportRow[0] = "";
                                    reportRow[1] = "";
                                }

                                geoZoneciy++;
                            }

                            if (geoRows.size() != 0)
                                output.append("\n");
                        }

                        if (report.getSaveReportType() == 1) {
                            output.close();
                            output = null;

                            saveReportToDb(report, csvFile, deviceInfo, begin, end, Tag);
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: {
                    if (report.getSaveReportType() == 1){
                        csvFile = ReportMethods.createReportFile(report, exportPathFile, ".xlsx", deviceInfo, reportDates, Tag);

                        workbook = new XSSFWorkbook();

                        sheet = workbook.createSheet(report.getReportTypeToString(context));
                        sheet.setDefaultColumnWidth(30);
                    }
                    else if (csvFile == null && workbook == null){
                        csvFile = ReportMethods.createReportFile(report, exportPathFile, ".xlsx", deviceInfo, reportDates, Tag);

                        workbook = new XSSFWorkbook();

                        sheet = workbook.createSheet(sheetName);
                        sheet.setDefaultColumnWidth(30);
                    }

                    if (workbook == null || sheet == null) continue;

                    XSSFFont headerGeoFont = workbook.createFont();
                    headerGeoFont.setFontName("Calibri");
                    headerGeoFont.setFontHeightInPoints((short) 16);
                    headerGeoFont.setColor(IndexedColors.BLACK.getIndex());

                    XSSFFont bodyGeoBoldFont = workbook.createFont();
                    bodyGeoBoldFont.setFontName("Calibri");
                    bodyGeoBoldFont.setFontHeightInPoints((short) 12);
                    bodyGeoBoldFont.setColor(IndexedColors.BLUE.getIndex());

                    XSSFFont bodyGeoFont = workbook.createFont();
                    bodyGeoFont.setFontName("Calibri");
                    bodyGeoFont.setFontHeightInPoints((short) 12);
                    bodyGeoFont.setColor(IndexedColors.BLACK.getIndex());

                    final DataFormat excelFormat = workbook.createDataFormat();

                    CellStyle numberCellStyle = workbook.createCellStyle();
                    numberCellStyle.setDataFormat(excelFormat.getFormat("0.00"));
                    numberCellStyle.setFont(bodyGeoFont);

                    CellStyle cellCenterStyle = workbook.createCellStyle();
                    cellCenterStyle.setFont(bodyGeoBoldFont);
                    cellCenterStyle.setAlignment(HorizontalAlignment.CENTER);

                    CellStyle cellTitleStyle = workbook.createCellStyle();
                    cellTitleStyle.setFont(headerGeoFont);
                    cellTitleStyle.setAlignment(HorizontalAlignment.CENTER);

                    CellStyle cellLeftStyle = workbook.createCellStyle();
                    cellLeftStyle.setFont(bodyGeoBoldFont);
                    cellLeftStyle.setAlignment(HorizontalAlignment.LEFT);

                    textRow = context.getString(R.string.report_geo_header, begin + " - " + end, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei());

                    String[] textRows = textRow.split("\n");

                    for (String str : textRows) {
                        XSSFRow rowH = sheet.createRow(rowCount);
                        setXlsCellMessage(rowH, headerGeoFont, 4, str, HorizontalAlignment.CENTER);

                        rowH.getCell(4).setCellStyle(cellTitleStyle);
                        rowCount++;
                    }

                    if (groupMode == 0) {
                        tableHeader = context.getResources().getStringArray(R.array.report_geo_full_col_header);

                        rowCount++;
                        colum = rowCount + 1 ;

                        XSSFRow row = sheet.createRow(rowCount);

                        colCount = 0;

                        for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                            if(tableHeader[hrIndex] != null) {
                                setXlsCellMessage(row, bodyGeoBoldFont, colCount, tableHeader[hrIndex], HorizontalAlignment.CENTER);
                                row.getCell(colCount).setCellStyle(cellCenterStyle);
                                colCount++;
                            }
                        }

                        groupTitle = "";

                        for (int i = 0; i < geoRows.size(); i++) {
                            ReportViewModel.GeoRow geoRow = geoRows.get(i);

                            if (sortMode == 0) { //группировка по дате
                                if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                    groupTitle = geoRow.getDate();

                                    XSSFRow row1 = sheet.createRow(colum);
                                    XSSFCell cell = row1.createCell(0);

                                    XSSFCellStyle cellStyle = cell.getCellStyle();
                                    cellStyle.setFont(bodyGeoFont);
                                    cellStyle.setAlignment(HorizontalAlignment.CENTER);
                                    cell.setCellStyle(cellStyle );

                                    cell.setCellValue(context.getString(R.string.geo_zone_date_title, geoRow.getDate()));

                                    sheet.addMergedRegion(new CellRangeAddress(colum, colum, 0, colCount - 1));

                                    colum++;
                                }
                            }
                            else if (geoRow.isShown()) {   //группировка по геозоне
                                groupTitle = geoRow.getZoneName();

                                textRow = geoRow.getZone().getLeft() + ";" + geoRow.getZone().getTop() + ";" +
                                        geoRow.getZone().getRight() + ";" + geoRow.getZone().getBottom();

                                XSSFRow row1 = sheet.createRow(colum);
                                XSSFCell cell = row1.createCell(0);

                                XSSFCellStyle cellStyle = cell.getCellStyle();
                                cellStyle.setFont(bodyGeoFont);
                                cellStyle.setAlignment(HorizontalAlignment.CENTER);

                                cell.setCellStyle(cellStyle);

                                cell.setCellValue(context.getString(R.string.geo_zone_title, groupTitle, textRow));

                                sheet.addMergedRegion(new CellRangeAddress(colum, colum, 0, colCount - 1));

                                colum++;
                            }

                            if (!geoRow.isShown()) continue;

                            if (((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2)) || ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1)))
                                continue;

                            XSSFRow row2 = sheet.createRow(colum);
                            colum++;

                            XSSFCell cell;

                            if (sortMode == 0)
                                setXlsCellMessage(row2, bodyGeoFont, 0, geoRow.getZoneName(), HorizontalAlignment.LEFT);
                            else
                                setXlsCellMessage(row2, bodyGeoFont, 0, geoRow.getDate(), HorizontalAlignment.LEFT);

                            setXlsCellMessage(row2, bodyGeoFont, 1, (geoRow.getEventType() == 1) ? context.getString(R.string.report_input) : context.getString(R.string.report_output), HorizontalAlignment.LEFT);
                            setXlsCellMessage(row2, bodyGeoFont, 2, geoRow.getTime(), HorizontalAlignment.LEFT);

                            //for time inside outside
                            if(geoRow.isCalcTime()) {
                                textRow = geoRow.getTimeInside() != 0 ?
                                                ((geoRow.getEventComment() != 0 ? "~" : "") + Commons.getDurationBreakdown(context, geoRow.getTimeInside())) :
                                            "";

                                setXlsCellMessage(row2, bodyGeoFont, 3, textRow, HorizontalAlignment.LEFT);
                            }
                            else
                                setXlsCellMessage(row2, bodyGeoFont, 3, "-", HorizontalAlignment.LEFT);

                            String textComment = "";

                            if (geoRow.getEventComment() != 0) {
                                switch (geoRow.getEventComment()){
                                    case 1:
                                        textComment = context.getString(R.string.turn_on_inside);
                                        break;
                                    case 2:
                                        textComment = context.getString(R.string.turn_off_inside);
                                        break;
                                    case 3:
                                        textComment = context.getString(R.string.turn_on_outside);
                                        break;
                                    default:
                                        break;
                                }

                                setXlsCellMessage(row2, bodyGeoFont, 4, textComment, HorizontalAlignment.LEFT);
                            }
                            else{
                                setXlsCellMessage(row2, bodyGeoFont, 4, "", HorizontalAlignment.LEFT);
                            }

                            setXlsCellMessage(row2, bodyGeoFont, 5, geoRow.getAddress(), HorizontalAlignment.LEFT);
                            setXlsCellMessage(row2, bodyGeoFont, 6, geoRow.getLatitude() + ";" + geoRow.getLongitude(), HorizontalAlignment.LEFT);

                            cell = row2.createCell(7);
                            cell.setCellStyle(cellLeftStyle);

                            Hyperlink link = workbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                            link.setAddress(geoRow.getLink());
                            link.setLabel(geoRow.getLink());
                            cell.setHyperlink(link);
                            cell.setCellValue(geoRow.getLink());
                        }

                        rowCount = colum + 2;
                    }
                    else {
                        tableHeader = context.getResources().getStringArray(R.array.report_geo_short_col_header);

                        rowCount++;

                        XSSFRow row = sheet.createRow(rowCount);

                        colum = rowCount + 1 ;
                        colCount = 0;

                        for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                            if(tableHeader[hrIndex] != null) {
                                setXlsCellMessage(row, bodyGeoBoldFont, colCount, tableHeader[hrIndex], HorizontalAlignment.CENTER);
                                row.getCell(colCount).setCellStyle(cellCenterStyle);
                                colCount++;
                            }
                        }

                        reportRow[0] = "";
                        reportRow[1] = "";

                        groupTitle = "";
                        int geoZoneciy = 0;

                        for (int i = 0; i < geoRows.size(); i++) {
                            ReportViewModel.GeoRow geoRow = geoRows.get(i);

                            if (sortMode == 0) { //группировка по дате
                                if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                    groupTitle = geoRow.getDate();

                                    XSSFRow row1 = sheet.createRow(colum);
                                    XSSFCell cell = row1.createCell(0);

                                    XSSFCellStyle cellStyle = cell.getCellStyle();
                                    cellStyle.setFont(bodyGeoFont);
                                    cellStyle.setAlignment(HorizontalAlignment.CENTER);
                                    cell.setCellStyle(cellStyle);

                                    cell.setCellValue(context.getString(R.string.geo_zone_date_title, geoRow.getDate()));

                                    sheet.addMergedRegion(new CellRangeAddress(colum, colum, 0, colCount - 1));

                                    colum++;
                                }
                            }
                            else if (geoRow.isShown()) {   //группировка по геозоне
                                groupTitle = geoRow.getZoneName();

                                textRow = geoRow.getZone().getLeft() + ";" + geoRow.getZone().getTop() + ";" +
                                        geoRow.getZone().getRight() + ";" + geoRow.getZone().getBottom();

                                XSSFRow row1 = sheet.createRow(colum);
                                XSSFCell cell = row1.createCell(0);

                                XSSFCellStyle cellStyle = cell.getCellStyle();
                                cellStyle.setFont(bodyGeoFont);
                                cellStyle.setAlignment(HorizontalAlignment.CENTER);

                                cell.setCellStyle(cellStyle);

                                cell.setCellValue(context.getString(R.string.geo_zone_title, groupTitle, textRow));

                                sheet.addMergedRegion(new CellRangeAddress(colum, colum, 0, colCount - 1));

                                colum++;
                            }

                            if (!geoRow.isShown()) continue;

                            if (geoRow.getEventType() == 1)
                                reportRow[0] = geoRow.getTime();

                            if (geoRow.getEventType() == 2)
                                reportRow[1] = geoRow.getTime();

                            //время входа или выхода неизвестно
                            if (sortMode == 1) {
                                if ((geoZoneciy == 0) && (geoRow.getEventType() == 2))
                                    reportRow[0] = "xx:xx:xx";
                            } else {
                                if ((i == 0) && (geoRow.getEventType() == 2))
                                    reportRow[0] = "xx:xx:xx";
                            }

                            if ((i == geoRows.size() - 1) && (geoRow.getEventType() == 1))
                                reportRow[1] = "xx:xx:xx";

                            if ((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2))
                                continue;

                            if ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1))
                                continue;

                            XSSFRow row2 = sheet.createRow(colum);

                            if (!reportRow[0].isEmpty() && !reportRow[1].isEmpty()) {
                                if (sortMode == 0)
                                    setXlsCellMessage(row2, bodyGeoFont, 0, geoRow.getZoneName(), HorizontalAlignment.LEFT);
                                else
                                    setXlsCellMessage(row2, bodyGeoFont, 0, geoRow.getDate(), HorizontalAlignment.LEFT);

                                setXlsCellMessage(row2, bodyGeoFont, 1, reportRow[0] + "-" + reportRow[1], HorizontalAlignment.LEFT);

                                if (geoRow.isCalcTime()) {
                                    textRow = geoRow.getTimeInside() != 0 ?
                                            ((geoRow.getEventComment() != 0 ? "~" : "") + Commons.getDurationBreakdown(context, geoRow.getTimeInside())) :
                                    "";

                                    setXlsCellMessage(row2, bodyGeoFont, 2, textRow, HorizontalAlignment.LEFT);
                                }
                                else
                                    setXlsCellMessage(row2, bodyGeoFont, 2, "-", HorizontalAlignment.LEFT);

                                reportRow[0] = "";
                                reportRow[1] = "";
                            }

                            geoZoneciy++;
                            colum++;
                        }

                        rowCount = colum + 2;
                    }

                    if (report.getSaveReportType() == 1) {
                        saveXlsReport(csvFile, workbook);
                        saveReportToDb(report, csvFile, deviceInfo, begin, end,Tag);
                    }
                    break;
                }
                case 0:
                    if (report.getSaveReportType() == 1) {
                        csvFile = ReportMethods.createReportFile(report, exportPathFile, ".pdf", deviceInfo, reportDates,Tag);
                    }
                    else if (csvFile == null){
                        csvFile = ReportMethods.createReportFile(report, exportPathFile, ".pdf", deviceInfo, reportDates,Tag);
                    }

                    if (csvFile == null || !csvFile.exists()) continue;

                    try {
                        Font headerGeoFont = new Font(bfTah, 20, Font.BOLD);
                        headerGeoFont.setColor(BaseColor.BLACK);

                        Font bodyGeoBoldFont = new Font(bfTah, 12, Font.NORMAL);
                        bodyGeoBoldFont.setColor(BaseColor.BLUE);

                        Font bodyGeoFont = new Font(bfTah, 12, Font.BOLDITALIC);
                        bodyGeoFont.setColor(BaseColor.DARK_GRAY);

                        Font tableFont = new Font(bfTah, 12, Font.NORMAL);
                        tableFont.setColor(BaseColor.BLACK);

                        if (report.getSaveReportType() == 1) {
                            Rectangle rect = PageSize.A3.rotate();

                            document = new Document(rect);
                            PdfWriter.getInstance(document, new FileOutputStream(csvFile.getAbsoluteFile()));
                            document.open();
                        }
                        else {
                            if (document == null) {
                                Rectangle rect = PageSize.A3.rotate();

                                document = new Document(rect);
                                PdfWriter.getInstance(document, new FileOutputStream(csvFile.getAbsoluteFile()));
                                document.open();
                            }
                        }

                        Paragraph paragraphSubHeader = new Paragraph(context.getString(R.string.report_geo_header, begin + " - " + end, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()), headerGeoFont);
                        paragraphSubHeader.setAlignment(Element.ALIGN_CENTER);
                        document.add(paragraphSubHeader);

                        if (groupMode == 0) {
                            tableHeader = context.getResources().getStringArray(R.array.report_geo_full_col_header);

                            PdfPTable table = new PdfPTable(tableHeader.length);
                            table.setWidthPercentage(100f);

                            if (sortMode == 1)
                                tableHeader[0] = context.getString(R.string.odo_date_label);

                            for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                                if (tableHeader[hrIndex] != null)
                                setCellMessage(bodyGeoBoldFont, table, tableHeader[hrIndex]);
                            }

                            groupTitle = "";

                            for (int i = 0; i < geoRows.size(); i++) {
                                ReportViewModel.GeoRow geoRow = geoRows.get(i);

                                if (sortMode == 0) { //группировка по дате
                                    if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                        groupTitle = geoRow.getDate();

                                        PdfPCell cell = new PdfPCell();

                                        Paragraph paragraphZone = new Paragraph(context.getString(R.string.geo_zone_date_title, geoRow.getDate()), bodyGeoFont);
                                        paragraphZone.setAlignment(Element.ALIGN_LEFT);
                                        cell.setPaddingBottom(10f);
                                        cell.addElement(paragraphZone);
                                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        cell.setColspan(tableHeader.length);
                                        table.addCell(cell);
                                    }
                                } else if (geoRow.isShown() && (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getZoneName()))) {   //группировка по геозоне
                                    groupTitle = geoRow.getZoneName();
                                    String coord = geoRow.getZone().getLeft() + ";" + geoRow.getZone().getTop() + ";" +
                                            geoRow.getZone().getRight() + ";" + geoRow.getZone().getBottom();

                                    PdfPCell cell = new PdfPCell();

                                    Paragraph paragraphZone = new Paragraph(context.getString(R.string.geo_zone_title, groupTitle, coord), bodyGeoFont);
                                    paragraphZone.setAlignment(Element.ALIGN_LEFT);
                                    cell.setPaddingBottom(10f);
                                    cell.addElement(paragraphZone);
                                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    cell.setColspan(tableHeader.length);
                                    table.addCell(cell);
                                }

                                if (!geoRow.isShown()) continue;

                                if (((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2)) || ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1)))
                                    continue;

                                if (sortMode == 0)
                                    setCellMessage(tableFont, table, geoRow.getZoneName());
                                else
                                    setCellMessage(tableFont, table, geoRow.getDate());

                                setCellMessage(tableFont, table, (geoRow.getEventType() == 1) ? context.getString(R.string.report_input) : context.getString(R.string.report_output));

                                setCellMessage(tableFont, table, geoRow.getTime());

                                //for time inside outside
                                if(geoRow.isCalcTime()) {
                                    textRow = geoRow.getTimeInside() != 0 ?
                                            ((geoRow.getEventComment() != 0 ? "~" : "") + Commons.getDurationBreakdown(context, geoRow.getTimeInside())) : "";

                                    setCellMessage(tableFont, table, textRow);
                                }
                                else {
                                    setCellMessage(tableFont, table, "-");
                                }

                                if (geoRows.get(i).getEventComment() != 0) {
                                    String textComment = "";

                                    switch (geoRows.get(i).getEventComment()){
                                        case 1:
                                            textComment = context.getString(R.string.turn_on_inside);
                                            break;
                                        case 2:
                                            textComment = context.getString(R.string.turn_off_inside);
                                            break;
                                        case 3:
                                            textComment = context.getString(R.string.turn_on_outside);
                                            break;
                                        default:
                                            break;
                                    }

                                    setCellMessage(tableFont, table, textComment);
                                }
                                else{
                                    setCellMessage(tableFont, table, "");
                                }

                                setCellMessage(tableFont, table, geoRows.get(i).getAddress());

                                setCellMessage(tableFont, table, geoRow.getLatitude() + ";" + geoRow.getLongitude());

                                String chunkValue = geoRow.getLink();
                                Anchor achorValue = new Anchor(chunkValue, bodyGeoBoldFont);
                                achorValue.setReference(geoRow.getLink());

                                PdfPCell cellValue = new PdfPCell();

                                Paragraph paragraphValue = new Paragraph();
                                paragraphValue.setAlignment(Element.ALIGN_LEFT);
                                paragraphValue.add(achorValue);

                                cellValue.setPaddingBottom(10f);
                                cellValue.addElement(paragraphValue);
                                cellValue.setPaddingBottom(10f);
                                cellValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                                table.addCell(cellValue);
                            }
                            document.add(table);
                        }
                        else {
                            tableHeader = context.getResources().getStringArray(R.array.report_geo_short_col_header);

                            PdfPTable table = new PdfPTable(tableHeader.length);
                            table.setWidthPercentage(100f);

                            if (sortMode == 1)
                                tableHeader[0] = context.getString(R.string.odo_date_label);

                            for (hrIndex = 0; hrIndex < tableHeader.length; hrIndex++){
                                if (tableHeader[hrIndex] != null)
                                    setCellMessage(bodyGeoBoldFont, table, tableHeader[hrIndex]);
                            }

                            reportRow[0] = "";
                            reportRow[1] = "";

                            groupTitle = "";
                            int geoZoneciy = 0;

                            for (int i = 0; i < geoRows.size(); i++) {
                                ReportViewModel.GeoRow geoRow = geoRows.get(i);

                                if (sortMode == 0) { //группировка по дате
                                    if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getDate())) {
                                        groupTitle = geoRow.getDate();

                                        PdfPCell cell = new PdfPCell();

                                        Paragraph paragraphZone = new Paragraph(context.getString(R.string.geo_zone_date_title, geoRow.getDate()), bodyGeoFont);
                                        paragraphZone.setAlignment(Element.ALIGN_LEFT);
                                        cell.setPaddingBottom(10f);
                                        cell.addElement(paragraphZone);
                                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        cell.setColspan(tableHeader.length);
                                        table.addCell(cell);
                                    }
                                }
                                else if (geoRow.isShown()) {   //группировка по геозоне
                                    if (groupTitle.isEmpty() || !groupTitle.equals(geoRow.getZoneName())) {
                                        groupTitle = geoRow.getZoneName();
                                        String coord = geoRow.getZone().getLeft() + ";" + geoRow.getZone().getTop() + ";" +
                                                geoRow.getZone().getRight() + ";" + geoRow.getZone().getBottom();

                                        PdfPCell cell = new PdfPCell();

                                        Paragraph paragraphZone = new Paragraph(context.getString(R.string.geo_zone_title, groupTitle, coord), bodyGeoFont);
                                        paragraphZone.setAlignment(Element.ALIGN_LEFT);
                                        cell.setPaddingBottom(10f);
                                        cell.addElement(paragraphZone);
                                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                        cell.setColspan(tableHeader.length);
                                        table.addCell(cell);

                                        geoZoneciy = 0;
                                    }
                                }

                                if (!geoRow.isShown()) continue;

                                if (geoRow.getEventType() == 1)
                                    reportRow[0] = geoRow.getTime();

                                if (geoRow.getEventType() == 2)
                                    reportRow[1] = geoRow.getTime();

                                //время входа или выхода неизвестно
                                if (sortMode == 1) {
                                    if ((geoZoneciy == 0) && (geoRow.getEventType() == 2))
                                        reportRow[0] = "xx:xx:xx";
                                } else {
                                    if ((i == 0) && (geoRow.getEventType() == 2))
                                        reportRow[0] = "xx:xx:xx";
                                }

                                if ((i == geoRows.size() - 1) && (geoRow.getEventType() == 1))
                                    reportRow[1] = "xx:xx:xx";

                                if ((geoRow.getReportEventMode() == 0) && (geoRow.getEventType() == 2))
                                    continue;

                                if ((geoRow.getReportEventMode() == 1) && (geoRow.getEventType() == 1))
                                    continue;

                                if (!reportRow[0].isEmpty() && !reportRow[1].isEmpty()) {
                                    if (sortMode == 0)
                                        setCellMessage(tableFont, table, geoRow.getZoneName());
                                    else
                                        setCellMessage(tableFont, table, geoRow.getDate());
                                    setCellMessage(tableFont, table, reportRow[0] + "-" + reportRow[1]);

                                    //for time inside outside
                                    if(geoRow.isCalcTime()) {
                                        textRow = geoRow.getTimeInside() != 0 ?
                                                ((geoRow.getEventComment() != 0 ? "~" : "")+Commons.getDurationBreakdown(context, geoRow.getTimeInside())) : "";
                                        setCellMessage(tableFont, table, textRow);
                                    }
                                    else {
                                        setCellMessage(tableFont, table, "-");
                                    }

                                    reportRow[0] = "";
                                    reportRow[1] = "";
                                }

                                geoZoneciy++;
                            }
                            document.add(table);
                        }

                        if (report.getSaveReportType() == 1) {
                            document.close();
                            document = null;
                            saveReportToDb(report, csvFile, deviceInfo, begin, end, Tag);
                        }
                    }
                    catch (DocumentException | IOException | NullPointerException e) {
                        e.printStackTrace();
                        Logger.e(Tag,"Error of create pdf document with exception " + e.getMessage(), true);
                    }
                    break;
            }
        }

        if (report.getSaveReportType() != 1) {
            if (report.getFileFormat() == 0) {
                if (document != null){
                    if(document.isOpen()){
                        document.close();
                    }
                }
            }

            if (report.getFileFormat() == 2) {
                if (workbook != null && csvFile != null){
                    saveXlsReport(csvFile, workbook);
                }
            }

            if (report.getFileFormat() == 1) {
                if (output != null){
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (csvFile != null) {
                ReportFile rf = new ReportFile();
                rf.setBeginDate(begin);
                rf.setEndDate(end);

                if(!report.getReportName().isEmpty())
                    rf.setReportName(report.getReportName());
                else
                    rf.setReportName(csvFile.getName());

                rf.setFilePath(csvFile.getAbsolutePath());
                rf.setAssignedTrackers(getAssignedTrackersImei(context, report.getAssignedTrackers()));
                rf.setReportId(report.getId());

                ReportViewModel.saveReportFile(rf, Tag);
            }
        }

        return false;
    }


    public static boolean generateMoveReportFile(Context context, Report report, HashMap<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> movesMap, String dateStr, String startDate, String endDate, String dbTag) {
        String appFolder;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (report == null) {
            return true;
        }

        // Get general settings
        BaseFont bf = ReportMethods.getBaseFont(context, report);
        File mFile = null;
        appFolder = sharedPreferences.getString("pref_app_folder", "");

        XSSFWorkbook mXlsWorkBook = null;
        Document mPdfDoc = null;
        OutputStreamWriter mCsvOutputStreamWriter = null;
        XSSFSheet mXlsSheet = null;

        int xlsRowCounter = 0;
        String sheetName = getSheetName(context, report);

        //Loop for tracker and his movements
        for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> entry : movesMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            Commons.DeviceInfo deviceInfo = entry.getKey();
            List<ReportViewModel.MovementRow> historyList = entry.getValue();

            // Totals are counted per tracker
            double totalMovingDistance = 0;
            long totalMovingTime = 0;
            long totalStopTime = 0;

            double dayDistance = 0;
            double dayMaxSpeed = 0;
            double totalMaxSpeed = 0;

            double avgSpeedTotal = 0;
            int avgSpeedCount = 0;
            String maxSpeedDate = "";

            if (deviceInfo != null && historyList != null && report != null) {
                if (report.getReportType() == Report.ReportType.MOVEMENT) {
                    if (report.getFileFormat() == 1) {
                        try {
                            if (report.getSaveReportType() == 1) {
                                mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                FileOutputStream fos = new FileOutputStream(mFile);
                                mCsvOutputStreamWriter = new OutputStreamWriter(fos, csvCharset(context));
                            } else {
                                if( mFile == null && mCsvOutputStreamWriter == null){
                                    mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                    FileOutputStream fos = new FileOutputStream(mFile);
                                    mCsvOutputStreamWriter = new OutputStreamWriter(fos, csvCharset(context));
                                }
                            }

                            //header
                            mCsvOutputStreamWriter.append(context.getString(R.string.report_movement_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).replace("\n"," ")+"\n");

                            String[] movHeaders = context.getResources().getStringArray(R.array.report_move_col_header);
                            for (int i = 0; i < movHeaders.length; i++) {
                                mCsvOutputStreamWriter.append(movHeaders[i]+((i != movHeaders.length - 1) ? ";" : ""));
                            }
                            mCsvOutputStreamWriter.append("\n");

                            if (historyList.size() != 0) {
                                for (int i = 0; i < historyList.size(); i++) {


                                    if (i == 0) {
                                        mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getBeginDate()).append("\n").toString());
                                    } else {
                                        if (i != 0) {
                                            if (!historyList.get(i).getBeginDate().equalsIgnoreCase(historyList.get(i - 1).getBeginDate())) {
                                                mCsvOutputStreamWriter.append(new StringBuilder().append(context.getString(R.string.day_distance)).append(";").append(String.format("%.2f", dayDistance / 1000)).append("\n").toString());
                                                mCsvOutputStreamWriter.append(context.getString(R.string.day_max_speed)+";" + String.format("%.2f", dayMaxSpeed)+"\n");
                                                mCsvOutputStreamWriter.append(historyList.get(i).getBeginDate() + "\n");
                                                dayDistance = 0.0d;
                                                dayMaxSpeed = 0.0d;
                                            }
                                        }
                                    }
                                    dayDistance += historyList.get(i).getDistance();
                                    totalMovingDistance += historyList.get(i).getDistance();
                                    if (historyList.get(i).getMaxSpeed() > dayMaxSpeed) {
                                        dayMaxSpeed = historyList.get(i).getMaxSpeed();
                                    }
                                    if (historyList.get(i).getMaxSpeed() > totalMaxSpeed) {
                                        maxSpeedDate = historyList.get(i).getBeginDate();
                                        totalMaxSpeed = historyList.get(i).getMaxSpeed();
                                    }
                                    if (historyList.get(i).getEventType() == 0) {
                                        totalMovingTime += historyList.get(i).getEventTime();
                                    } else {
                                        totalStopTime += historyList.get(i).getEventTime();
                                    }

                                    if (historyList.get(i).getAvgSpeed() != 0) {
                                        avgSpeedTotal += historyList.get(i).getAvgSpeed();
                                        avgSpeedCount++;
                                    }


                                    mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getBeginTime()).append(";").toString());
                                    mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getEndTime()).append(";").toString());

                                    mCsvOutputStreamWriter.append(new StringBuilder().append(Commons.getDurationBreakdown(context, historyList.get(i).getEventTime())).append(";").toString());
                                    mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getEventType() == 0 ? context.getString(R.string.device_motion_total_1) : context.getString(R.string.device_motion_total_0)).append(";").toString());

                                    //coordinates
                                    if (historyList.get(i).getEventType() == 1) {
                                        mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getLatitide()).append(",").append(historyList.get(i).getLongitude()).append(";").toString());
                                    } else {
                                        mCsvOutputStreamWriter.append(";");
                                    }

                                    mCsvOutputStreamWriter.append(new StringBuilder().append(String.format("%.2f", historyList.get(i).getAvgSpeed())).append(";").toString());
                                    mCsvOutputStreamWriter.append(new StringBuilder().append(String.format("%.2f", historyList.get(i).getDistance() / 1000)).append(";").toString());

                                    if (historyList.get(i).getEventType() == 1) {
                                        mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getMapLink()).append(";").toString());
                                        mCsvOutputStreamWriter.append(new StringBuilder().append(historyList.get(i).getAddress()).append(";").toString());
                                    } else {
                                        mCsvOutputStreamWriter.append(";");
                                        mCsvOutputStreamWriter.append("");
                                    }

                                    mCsvOutputStreamWriter.append("\n");
                                }

                                mCsvOutputStreamWriter.append(new StringBuilder().append(context.getString(R.string.day_distance)).append(";").append(String.format("%.2f", dayDistance / 1000)).append("\n").toString());
                                mCsvOutputStreamWriter.append(context.getString(R.string.day_max_speed)+";" + String.format("%.2f", dayMaxSpeed)+"\n");
                            }
                            mCsvOutputStreamWriter.append(
                                    context.getString(R.string.total_time,
                                            Commons.getDurationBreakdown(context, totalMovingTime),
                                            Commons.getDurationBreakdown(context, totalStopTime),
                                            String.format("%.2f", (avgSpeedCount!=0)? avgSpeedTotal / avgSpeedCount : 0),
                                            String.format("%.2f", totalMovingDistance / 1000),
                                            String.format("%.2f", totalMaxSpeed),
                                            maxSpeedDate
                                    ).replace("\n", " ")+"\n"
                            );

                            if (report.getSaveReportType() == 1) {
                                mCsvOutputStreamWriter.close();
                                mCsvOutputStreamWriter = null;
                                saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (report.getFileFormat() == 2) {
                        if (report.getSaveReportType() == 1) {
                            mFile = createReportFile(report, appFolder, ".xlsx", deviceInfo, dateStr, dbTag);
                            mXlsWorkBook = new XSSFWorkbook();
                            mXlsSheet = mXlsWorkBook.createSheet(sheetName);
                            mXlsSheet.setDefaultColumnWidth(30);
                        } else {
                            if( mFile == null && mXlsWorkBook == null){
                                mFile = createReportFile(report, appFolder, ".xlsx", deviceInfo, dateStr, dbTag);
                                mXlsWorkBook = new XSSFWorkbook();
                                mXlsSheet = mXlsWorkBook.createSheet(sheetName);
                                mXlsSheet.setDefaultColumnWidth(30);
                            }

                        }

                        if( mXlsWorkBook != null && mXlsSheet != null) {

                            XSSFFont headerFont = mXlsWorkBook.createFont();
                            headerFont.setFontName("Calibri");
                            headerFont.setFontHeightInPoints((short) 16);
                            headerFont.setColor(IndexedColors.BLACK.getIndex());

                            XSSFFont tableTitleFont = mXlsWorkBook.createFont();
                            tableTitleFont.setFontName("Calibri");
                            tableTitleFont.setFontHeightInPoints((short) 12);
                            tableTitleFont.setColor(IndexedColors.BLUE.getIndex());

                            XSSFFont itemsTextFont = mXlsWorkBook.createFont();
                            itemsTextFont.setFontName("Calibri");
                            itemsTextFont.setFontHeightInPoints((short) 12);
                            itemsTextFont.setColor(IndexedColors.BLACK.getIndex());

                            //Apply styles to font
                            CellStyle style = mXlsWorkBook.createCellStyle();
                            style.setFont(tableTitleFont);
                            style.setAlignment(HorizontalAlignment.CENTER);

                            CellStyle colStyle = mXlsWorkBook.createCellStyle();
                            colStyle.setFont(tableTitleFont);
                            colStyle.setAlignment(HorizontalAlignment.LEFT);

                            CellStyle headerStyle = mXlsWorkBook.createCellStyle();
                            headerStyle.setFont(headerFont);
                            headerStyle.setAlignment(HorizontalAlignment.CENTER);
                            String[] headers = context.getString( R.string.report_movement_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).split("\n");
                            for (String header : headers) {
                                XSSFRow headerRow = mXlsSheet.createRow(xlsRowCounter);
                                setXlsCellMessage(headerRow, headerFont, 4, header, HorizontalAlignment.CENTER);
                                headerRow.getCell(4).setCellStyle(headerStyle);
                                xlsRowCounter++;
                            }

                            //Set table columns
                            String[] movHeaders = context.getResources().getStringArray(R.array.report_move_col_header);
                            xlsRowCounter++;

                            XSSFRow heading = mXlsSheet.createRow(xlsRowCounter++);
                            for (int i = 0; i < movHeaders.length; i++) {
                                setXlsCellMessage(heading, tableTitleFont, i, movHeaders[i], HorizontalAlignment.CENTER);
                                heading.getCell(i).setCellStyle(style);
                            }

                            if (historyList.size() != 0) {
                                for (int i = 0; i < historyList.size(); i++) {

                                    if (i == 0) {
                                        setXlsCellMessage(mXlsSheet.createRow(xlsRowCounter++), itemsTextFont, 0, historyList.get(i).getBeginDate(), HorizontalAlignment.LEFT);
                                    } else {
                                        if (i != 0) {
                                            if (!historyList.get(i).getBeginDate().equalsIgnoreCase(historyList.get(i - 1).getBeginDate())) {

                                                XSSFRow row = mXlsSheet.createRow(xlsRowCounter++);
                                                setXlsCellMessage(row, itemsTextFont, 0, context.getString(R.string.day_distance), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row, itemsTextFont, 1, String.format("%.2f", dayDistance / 1000), HorizontalAlignment.LEFT);

                                                row = mXlsSheet.createRow(xlsRowCounter++);
                                                setXlsCellMessage(row, itemsTextFont, 0, context.getString(R.string.day_max_speed), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row, itemsTextFont, 1, String.format("%.2f", dayMaxSpeed), HorizontalAlignment.LEFT);

                                                setXlsCellMessage(mXlsSheet.createRow(xlsRowCounter++), itemsTextFont, 0, historyList.get(i).getBeginDate(), HorizontalAlignment.LEFT);
                                                dayDistance = 0.0d;
                                                dayMaxSpeed = 0.0d;
                                            }
                                        }
                                    }

                                    dayDistance += historyList.get(i).getDistance();
                                    totalMovingDistance += historyList.get(i).getDistance();
                                    if (historyList.get(i).getMaxSpeed() > dayMaxSpeed) {
                                        dayMaxSpeed = historyList.get(i).getMaxSpeed();
                                    }
                                    if (historyList.get(i).getMaxSpeed() > totalMaxSpeed) {
                                        maxSpeedDate = historyList.get(i).getBeginDate();
                                        totalMaxSpeed = historyList.get(i).getMaxSpeed();
                                    }
                                    if (historyList.get(i).getEventType() == 0) {
                                        totalMovingTime += historyList.get(i).getEventTime();
                                    } else {
                                        totalStopTime += historyList.get(i).getEventTime();
                                    }

                                    if (historyList.get(i).getAvgSpeed() != 0) {
                                        avgSpeedTotal += historyList.get(i).getAvgSpeed();
                                        avgSpeedCount++;
                                    }

                                    XSSFRow row = mXlsSheet.createRow(xlsRowCounter++);

                                    setXlsCellMessage(row, itemsTextFont, 0, historyList.get(i).getBeginTime(), HorizontalAlignment.LEFT);
                                    setXlsCellMessage(row, itemsTextFont, 1, historyList.get(i).getEndTime(), HorizontalAlignment.LEFT);

                                    setXlsCellMessage(row, itemsTextFont, 2, Commons.getDurationBreakdown(context, historyList.get(i).getEventTime()), HorizontalAlignment.LEFT);

                                    setXlsCellMessage(row, itemsTextFont, 3, historyList.get(i).getEventType() == 0 ? context.getString(R.string.device_motion_total_1) : context.getString(R.string.device_motion_total_0), HorizontalAlignment.LEFT);

                                    //coordinates
                                    if (historyList.get(i).getEventType() == 1) {
                                        setXlsCellMessage(row, itemsTextFont, 4, historyList.get(i).getLatitide() + ";" + historyList.get(i).getLongitude(), HorizontalAlignment.LEFT);
                                    } else {
                                        setXlsCellMessage(row, itemsTextFont, 4, "", HorizontalAlignment.LEFT);
                                    }

                                    setXlsCellMessage(row, itemsTextFont, 5, String.format("%.2f", historyList.get(i).getAvgSpeed()), HorizontalAlignment.LEFT);
                                    setXlsCellMessage(row, itemsTextFont, 6, String.format("%.2f", historyList.get(i).getDistance() / 1000), HorizontalAlignment.LEFT);

                                    if (historyList.get(i).getEventType() == 1) {
                                        if (!historyList.get(i).getMapLink().isEmpty()) {
                                            XSSFCell mapLinkCell = row.createCell(7);
                                            mapLinkCell.setCellStyle(colStyle);
                                            Hyperlink hyperLink = mXlsWorkBook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                            hyperLink.setAddress(historyList.get(i).getMapLink());
                                            hyperLink.setLabel(historyList.get(i).getMapLink());
                                            mapLinkCell.setHyperlink(hyperLink);
                                            mapLinkCell.setCellValue(historyList.get(i).getMapLink());
                                        } else {
                                            setXlsCellMessage(row, itemsTextFont, 7, historyList.get(i).getMapLink(), HorizontalAlignment.LEFT);
                                        }
                                        setXlsCellMessage(row, itemsTextFont, 8, historyList.get(i).getAddress(), HorizontalAlignment.LEFT);
                                    } else {
                                        setXlsCellMessage(row, itemsTextFont, 7, "", HorizontalAlignment.LEFT);
                                        setXlsCellMessage(row, itemsTextFont, 8, "", HorizontalAlignment.LEFT);
                                    }
                                }

                                XSSFRow row = mXlsSheet.createRow(xlsRowCounter++);
                                setXlsCellMessage(row, itemsTextFont, 0, context.getString(R.string.day_distance), HorizontalAlignment.LEFT);
                                setXlsCellMessage(row, itemsTextFont, 1, String.format("%.2f", dayDistance / 1000), HorizontalAlignment.LEFT);

                                row = mXlsSheet.createRow(xlsRowCounter++);
                                setXlsCellMessage(row, itemsTextFont, 0, context.getString(R.string.day_max_speed), HorizontalAlignment.LEFT);
                                setXlsCellMessage(row, itemsTextFont, 1, String.format("%.2f", dayMaxSpeed), HorizontalAlignment.LEFT);
                            }

                            xlsRowCounter++;

                            String[] footers = context.getString(R.string.total_time,
                                    Commons.getDurationBreakdown(context, totalMovingTime),
                                    Commons.getDurationBreakdown(context, totalStopTime),
                                    String.format("%.2f", (avgSpeedCount!=0)? avgSpeedTotal / avgSpeedCount : 0),
                                    String.format("%.2f", totalMovingDistance / 1000),
                                    String.format("%.2f", totalMaxSpeed),
                                    maxSpeedDate
                            ).split("\n");
                            XSSFCell valCell;
                            XSSFCellStyle cellStyle;
                            for (String footer : footers) {
                                valCell = mXlsSheet.createRow(xlsRowCounter++).createCell(0);
                                cellStyle = valCell.getCellStyle();
                                cellStyle.setAlignment(HorizontalAlignment.CENTER);
                                cellStyle.setFont(itemsTextFont);
                                valCell.setCellStyle(cellStyle);
                                valCell.setCellValue(footer);
                            }

                            xlsRowCounter+=2;

                            if (report.getSaveReportType() == 1) {
                                saveXlsReport(mFile, mXlsWorkBook);
                                saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                            }
                        }
                    }

                    if (report.getFileFormat() == 0) {
                        if (report.getSaveReportType() == 1) {
                            mFile = createReportFile(report, appFolder, ".pdf", deviceInfo, dateStr, dbTag);
                        } else {
                            if( mFile == null) {
                               mFile = createReportFile(report, appFolder, ".pdf", deviceInfo, dateStr, dbTag);
                            }
                        }

                        PdfPTable t;
                        if (mFile != null && mFile.exists()) {
                            try {
                                Font groupFont = new Font(bf, 20, Font.BOLD);
                                groupFont.setColor(BaseColor.BLACK);

                                Font tableTitleFont = new Font(bf, 12, Font.NORMAL);
                                tableTitleFont.setColor(BaseColor.BLUE);

                                Font itemsTextFont = new Font(bf, 12, Font.NORMAL);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                Font footerFont = new Font(bf, 16, Font.NORMAL);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                Font dayTotalFont = new Font(bf, 12, Font.BOLD);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                if (report.getSaveReportType() == 1) {
                                    mPdfDoc = new Document(PageSize.A3.rotate());
                                    PdfWriter.getInstance(mPdfDoc, new FileOutputStream(mFile.getAbsoluteFile()));
                                    mPdfDoc.open();
                                } else {
                                    if( mPdfDoc == null) {
                                        mPdfDoc = new Document(PageSize.A3.rotate());
                                        PdfWriter.getInstance(mPdfDoc, new FileOutputStream(mFile.getAbsoluteFile()));
                                        mPdfDoc.open();
                                    }
                                }

                                Paragraph groupPr = new Paragraph(context.getString(R.string.report_movement_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()), groupFont);
                                groupPr.setAlignment(Element.ALIGN_CENTER);
                                mPdfDoc.add(groupPr);

                                float[] columnWidths = new float[]{8.0f, 8.0f, 8.0f, 6.0f, 12.0f, 10.0f, 8.0f, 20.0f, 20.0f};
                                // Creating table
                                t = new PdfPTable(columnWidths);
                                t.setWidthPercentage(100);

                                String[] movHeaders = context.getResources().getStringArray(R.array.report_move_col_header);
                                for (int i = 0; i < movHeaders.length; i++) {
                                    setCellMessage(tableTitleFont, t, movHeaders[i]);
                                }

                                if (historyList.size() != 0) {
                                    for (int i = 0; i < historyList.size(); i++) {
                                        if (i == 0) {
                                            //Set next day date
                                            setStartDate(historyList, itemsTextFont, t, i);

                                        } else {
                                            if (i != 0) {
                                                if (!historyList.get(i).getBeginDate().equalsIgnoreCase(historyList.get(i - 1).getBeginDate())) {
                                                    setDayTotal(context, dayDistance / 1000, dayMaxSpeed, dayTotalFont, t);
                                                    //Set next day date
                                                    setStartDate(historyList, itemsTextFont, t, i);
                                                    dayDistance = 0.0d;
                                                    dayMaxSpeed = 0.0d;
                                                }
                                            }
                                        }

                                        dayDistance += historyList.get(i).getDistance();
                                        totalMovingDistance += historyList.get(i).getDistance();
                                        if (historyList.get(i).getMaxSpeed() > dayMaxSpeed) {
                                            dayMaxSpeed = historyList.get(i).getMaxSpeed();
                                        }
                                        if (historyList.get(i).getMaxSpeed() > totalMaxSpeed) {
                                            maxSpeedDate = historyList.get(i).getBeginDate();
                                            totalMaxSpeed = historyList.get(i).getMaxSpeed();
                                        }
                                        if (historyList.get(i).getEventType() == 0) {
                                            totalMovingTime += historyList.get(i).getEventTime();
                                        } else {
                                            totalStopTime += historyList.get(i).getEventTime();
                                        }

                                        if (historyList.get(i).getAvgSpeed() != 0) {
                                            avgSpeedTotal += historyList.get(i).getAvgSpeed();
                                            avgSpeedCount++;
                                        }

                                        setCellMessage(itemsTextFont, t, historyList.get(i).getBeginTime());
                                        setCellMessage(itemsTextFont, t, historyList.get(i).getEndTime());

                                        setCellMessage(itemsTextFont, t, Commons.getDurationBreakdown(context, historyList.get(i).getEventTime()));

                                        setCellMessage(itemsTextFont, t, historyList.get(i).getEventType() == 0 ? context.getString(R.string.device_motion_total_1) : context.getString(R.string.device_motion_total_0));
                                        //coordinates
                                        if (historyList.get(i).getEventType() == 1) {
                                            setCellMessage(itemsTextFont, t, historyList.get(i).getLatitide() + ";" + historyList.get(i).getLongitude());
                                        } else {
                                            setCellMessage(itemsTextFont, t, "");
                                        }

                                        setCellMessage(itemsTextFont, t, String.format("%.2f", historyList.get(i).getAvgSpeed()));
                                        setCellMessage(itemsTextFont, t, String.format("%.2f", historyList.get(i).getDistance() / 1000));

                                        if (historyList.get(i).getEventType() == 1) {
                                            // hyperlink to the map
                                            if (!historyList.get(i).getMapLink().isEmpty()) {
                                                String mapLink = historyList.get(i).getMapLink();
                                                Anchor anchor = new Anchor(mapLink, tableTitleFont);
                                                anchor.setReference(historyList.get(i).getMapLink());

                                                PdfPCell cell = new PdfPCell();
                                                Paragraph paragraph = new Paragraph();
                                                paragraph.setAlignment(Element.ALIGN_CENTER);
                                                paragraph.add(anchor);
                                                cell.setPaddingBottom(10f);
                                                cell.addElement(paragraph);
                                                cell.setPaddingBottom(10f);
                                                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                                t.addCell(cell);
                                            } else {
                                                setCellMessage(itemsTextFont, t, "");
                                            }

                                            setCellMessage(itemsTextFont, t, historyList.get(i).getAddress());

                                        } else {
                                            setCellMessage(itemsTextFont, t, "");
                                            setCellMessage(itemsTextFont, t, "");
                                        }
                                    }

                                    setDayTotal(context, dayDistance / 1000, dayMaxSpeed, dayTotalFont, t);
                                }

                                mPdfDoc.add(t);

                                String footerStr = context.getString(R.string.total_time,
                                        Commons.getDurationBreakdown(context, totalMovingTime),
                                        Commons.getDurationBreakdown(context, totalStopTime),
                                        String.format("%.2f", (avgSpeedCount!=0)? avgSpeedTotal / avgSpeedCount : 0),
                                        String.format("%.2f", totalMovingDistance / 1000),
                                        String.format("%.2f", totalMaxSpeed),
                                        maxSpeedDate
                                );

                                mPdfDoc.add(new Paragraph(footerStr, footerFont));

                                if (report.getSaveReportType() == 1) {
                                    mPdfDoc.close();
                                    mPdfDoc = null;

                                    saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                                }
                            } catch (DocumentException | IOException | NullPointerException e) {
                                e.printStackTrace();
                                Logger.e( dbTag, "Error of create pdf document with exception "+e.getMessage(), true);
                            }
                        }
                    }


                }

                if (report.getReportType() == Report.ReportType.OIL) {

                    double minRate = 7.;
                    double maxRate = 12.;

                    try{
                        String minRateValStr = String.valueOf(report.getFields().get("oil_min_rate"));
                        if( !minRateValStr.isEmpty() ){
                            minRate = Double.parseDouble(minRateValStr);
                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }

                    try{
                        String maxRateValStr = String.valueOf(report.getFields().get("oil_max_rate"));
                        if( !maxRateValStr.isEmpty() ){
                            maxRate = Double.parseDouble(maxRateValStr);
                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }

                    //Oil report limits
                    double oilMaxSpeedLimit = 20f;

                    //Oil report data
                    double oilEffectiveDistance = 0;
                    long oilEffectiveTime = 0;
                    double oilEffectiveDecaDistance = 0;
                    double oilDayMaxValue = 0;


                    if (report.getFileFormat() == 1) {
                        try {
                            if (report.getSaveReportType() == 1) {
                                mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                FileOutputStream fos = new FileOutputStream(mFile);
                                mCsvOutputStreamWriter = new OutputStreamWriter(fos, csvCharset(context));
                            } else {
                                if( mFile == null && mCsvOutputStreamWriter == null){
                                    mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                    FileOutputStream fos = new FileOutputStream(mFile);
                                    mCsvOutputStreamWriter = new OutputStreamWriter(fos, csvCharset(context));
                                }
                            }

                            //header
                            mCsvOutputStreamWriter.append(context.getString(R.string.report_oil_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).replace("\n"," ")+"\n\n");

                            //Min rate oil
                            mCsvOutputStreamWriter.append(context.getString(R.string.oil_min_title, report.getFields().get("oil_min_rate"))+"\n");

                            //Max rate oil
                            mCsvOutputStreamWriter.append(context.getString(R.string.oil_max_title, report.getFields().get("oil_max_rate"))+"\n\n");

                            String[] oilHeaders = context.getResources().getStringArray(R.array.report_oil_col_header);
                            for (int i = 0; i < oilHeaders.length; i++) {
                                mCsvOutputStreamWriter.append(oilHeaders[i] + ((i != oilHeaders.length - 1) ? ";" : ""));
                            }
                            mCsvOutputStreamWriter.append("\n");

                            if (historyList.size() != 0) {
                                String dateGroupStr = "";
                                if (historyList.size() != 0) {
                                    for (int i = 0; i < historyList.size(); i++) {
                                        if (i == 0) {
                                            //Set next day date
                                            dateGroupStr = historyList.get(i).getBeginDate();
                                        }

                                        //Oil report selection
                                        if (dateGroupStr.equalsIgnoreCase(historyList.get(i).getBeginDate())) {
                                            if (historyList.get(i).getEventType() == 0) {

                                                oilEffectiveDistance += historyList.get(i).getDistance();
                                                if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                    oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                }
                                                oilEffectiveTime += historyList.get(i).getEventTime();
                                            }

                                            if (i == historyList.size() - 1) {

                                                double oilMinSel = (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000;
                                                double oilMaxSel = oilEffectiveDecaDistance / 1000;

                                                oilDayMaxValue = ((oilMinSel * minRate / 100) + (oilMaxSel * maxRate / 100));

                                                mCsvOutputStreamWriter.append(
                                                        new StringBuilder().append(historyList.get(i).getBeginDate()).append(";").append(Commons.getDurationBreakdown(context, oilEffectiveTime)).append(";").append(String.format("%.2f", oilEffectiveDistance / 1000)).append(";").append(String.format("%.2f", oilMinSel)).append(";").append(String.format("%.2f", oilMaxSel)).append(";").append(String.format("%.2f", oilDayMaxValue)).append("\n").toString());

                                                totalMovingDistance += oilEffectiveDistance;
                                                totalMovingTime += oilEffectiveTime;
                                                totalMaxSpeed += oilDayMaxValue;
                                            }
                                        } else {
                                            // Oil of the finished day
                                            oilDayMaxValue = ((oilEffectiveDistance - oilEffectiveDecaDistance) / 1000 * minRate / 100) + (oilEffectiveDecaDistance / 1000 * maxRate / 100);

                                            mCsvOutputStreamWriter.append(
                                                    new StringBuilder().append(dateGroupStr).append(";").append(Commons.getDurationBreakdown(context, oilEffectiveTime)).append(";").append(String.format("%.2f", oilEffectiveDistance / 1000)).append(";").append(String.format("%.2f", (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000)).append(";").append(String.format("%.2f", oilEffectiveDecaDistance / 1000)).append(";").append(String.format("%.2f", oilDayMaxValue)).append("\n").toString());

                                            totalMovingDistance += oilEffectiveDistance;
                                            totalMovingTime += oilEffectiveTime;
                                            totalMaxSpeed += oilDayMaxValue;

                                            dateGroupStr = historyList.get(i).getBeginDate();

                                            oilEffectiveDecaDistance = 0f;
                                            oilEffectiveDistance = 0f;
                                            oilEffectiveTime = 0L;
                                            oilDayMaxValue = 0f;

                                            if (historyList.get(i).getEventType() == 0) {
                                                oilEffectiveDistance += historyList.get(i).getDistance();
                                                if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                    oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                }
                                                oilEffectiveTime += historyList.get(i).getEventTime();
                                            }
                                        }
                                    }
                                }

                                mCsvOutputStreamWriter.append(
                                        "\n" + context.getString(
                                                R.string.oil_total_time,
                                                Commons.getDurationBreakdown(context, totalMovingTime),
                                                String.format("%.2f", totalMovingDistance / 1000),
                                                String.format("%.2f", totalMaxSpeed)
                                        )
                                                .replace("\n", " ")+"\n");
                            }

                            if (report.getSaveReportType() == 1) {
                                mCsvOutputStreamWriter.close();
                                mCsvOutputStreamWriter = null;
                                saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (report.getFileFormat() == 2) {

                        if (report.getSaveReportType() == 1) {
                            mFile = createReportFile(report, appFolder, ".xlsx", deviceInfo, dateStr, dbTag);
                            mXlsWorkBook = new XSSFWorkbook();
                            mXlsSheet = mXlsWorkBook.createSheet(sheetName);
                            mXlsSheet.setDefaultColumnWidth(30);
                        } else {
                            if( mFile == null && mXlsWorkBook == null){
                                mFile = createReportFile(report, appFolder, ".xlsx", deviceInfo, dateStr, dbTag);
                                mXlsWorkBook = new XSSFWorkbook();
                                mXlsSheet = mXlsWorkBook.createSheet(sheetName);
                                mXlsSheet.setDefaultColumnWidth(30);
                            }
                        }

                        if( mXlsWorkBook != null && mXlsSheet != null) {

                            XSSFFont headerFont = mXlsWorkBook.createFont();
                            headerFont.setFontName("Calibri");
                            headerFont.setFontHeightInPoints((short) 16);
                            headerFont.setColor(IndexedColors.BLACK.getIndex());

                            XSSFFont tableTitleFont = mXlsWorkBook.createFont();
                            tableTitleFont.setFontName("Calibri");
                            tableTitleFont.setFontHeightInPoints((short) 12);
                            tableTitleFont.setColor(IndexedColors.BLUE.getIndex());

                            XSSFFont itemsTextFont = mXlsWorkBook.createFont();
                            itemsTextFont.setFontName("Calibri");
                            itemsTextFont.setFontHeightInPoints((short) 12);
                            itemsTextFont.setColor(IndexedColors.BLACK.getIndex());

                            //Apply styles to font
                            CellStyle style = mXlsWorkBook.createCellStyle();
                            style.setFont(tableTitleFont);
                            style.setAlignment(HorizontalAlignment.CENTER);

                            CellStyle headerStyle = mXlsWorkBook.createCellStyle();
                            headerStyle.setFont(headerFont);
                            headerStyle.setAlignment(HorizontalAlignment.CENTER);

                            String[] headers = context.getString(R.string.report_oil_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()).split("\n");
                            for (String header : headers) {
                                XSSFRow headerRow = mXlsSheet.createRow(xlsRowCounter);
                                setXlsCellMessage(headerRow, headerFont, 2, header, HorizontalAlignment.CENTER);
                                headerRow.getCell(2).setCellStyle(headerStyle);
                                xlsRowCounter++;
                            }

                            xlsRowCounter++;

                            //Min rate oil
                            XSSFRow row = mXlsSheet.createRow(xlsRowCounter++);
                            setXlsCellMessage(row, headerFont, 0, context.getString(R.string.oil_min_title, report.getFields().get("oil_min_rate")), HorizontalAlignment.CENTER);

                            //Max rate oil
                            row = mXlsSheet.createRow(xlsRowCounter++);
                            setXlsCellMessage(row, headerFont, 0, context.getString(R.string.oil_max_title, report.getFields().get("oil_max_rate")), HorizontalAlignment.CENTER);

                            //Set table columns
                            String[] oilHeaders = context.getResources().getStringArray(R.array.report_oil_col_header);
                            xlsRowCounter++;

                            XSSFRow heading = mXlsSheet.createRow(xlsRowCounter++);

                            for (int i = 0; i < oilHeaders.length; i++) {
                                setXlsCellMessage(heading, tableTitleFont, i, oilHeaders[i], HorizontalAlignment.CENTER);
                                heading.getCell(i).setCellStyle(style);
                            }

                            if (historyList.size() != 0) {
                                String dateGroupStr = "";
                                if (historyList.size() != 0) {

                                    for (int i = 0; i < historyList.size(); i++) {
                                        if (i == 0) {
                                            //Set next day date
                                            dateGroupStr = historyList.get(i).getBeginDate();
                                        }

                                        if (dateGroupStr.equalsIgnoreCase(historyList.get(i).getBeginDate())) {
                                            if (historyList.get(i).getEventType() == 0) {

                                                oilEffectiveDistance += historyList.get(i).getDistance();
                                                if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                    oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                }
                                                oilEffectiveTime += historyList.get(i).getEventTime();
                                            }

                                            if (i == historyList.size() - 1) {

                                                XSSFRow row2 = mXlsSheet.createRow(xlsRowCounter++);

                                                double oilMinSel = (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000;
                                                double oilMaxSel = oilEffectiveDecaDistance / 1000;

                                                oilDayMaxValue = ((oilMinSel * minRate / 100) + (oilMaxSel * maxRate / 100));

                                                setXlsCellMessage(row2, itemsTextFont, 0, historyList.get(i).getBeginDate(), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row2, itemsTextFont, 1, Commons.getDurationBreakdown(context, oilEffectiveTime), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row2, itemsTextFont, 2, String.format("%.2f", oilEffectiveDistance / 1000), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row2, itemsTextFont, 3, String.format("%.2f", oilMinSel), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row2, itemsTextFont, 4, String.format("%.2f", oilMaxSel), HorizontalAlignment.LEFT);
                                                setXlsCellMessage(row2, itemsTextFont, 5, String.format("%.2f", oilDayMaxValue), HorizontalAlignment.LEFT);

                                                totalMovingDistance += oilEffectiveDistance;
                                                totalMovingTime += oilEffectiveTime;
                                                totalMaxSpeed += oilDayMaxValue;

                                            }

                                        } else {
                                            // Oil of the finished day
                                            oilDayMaxValue = ((oilEffectiveDistance - oilEffectiveDecaDistance) / 1000 * minRate / 100) + (oilEffectiveDecaDistance / 1000 * maxRate / 100);

                                            XSSFRow row2 = mXlsSheet.createRow(xlsRowCounter++);
                                            setXlsCellMessage(row2, itemsTextFont, 0, dateGroupStr, HorizontalAlignment.LEFT);
                                            setXlsCellMessage(row2, itemsTextFont, 1, Commons.getDurationBreakdown(context, oilEffectiveTime), HorizontalAlignment.LEFT);
                                            setXlsCellMessage(row2, itemsTextFont, 2, String.format("%.2f", oilEffectiveDistance / 1000), HorizontalAlignment.LEFT);
                                            setXlsCellMessage(row2, itemsTextFont, 3, String.format("%.2f", (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000), HorizontalAlignment.LEFT);
                                            setXlsCellMessage(row2, itemsTextFont, 4, String.format("%.2f", oilEffectiveDecaDistance / 1000), HorizontalAlignment.LEFT);
                                            setXlsCellMessage(row2, itemsTextFont, 5, String.format("%.2f", oilDayMaxValue), HorizontalAlignment.LEFT);

                                            totalMovingDistance += oilEffectiveDistance;
                                            totalMovingTime += oilEffectiveTime;
                                            totalMaxSpeed += oilDayMaxValue;

                                            dateGroupStr = historyList.get(i).getBeginDate();

                                            oilEffectiveDecaDistance = 0f;
                                            oilEffectiveDistance = 0f;
                                            oilEffectiveTime = 0L;
                                            oilDayMaxValue = 0f;

                                            if (historyList.get(i).getEventType() == 0) {
                                                oilEffectiveDistance += historyList.get(i).getDistance();
                                                if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                    oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                }
                                                oilEffectiveTime += historyList.get(i).getEventTime();
                                            }


                                        }
                                    }
                                }
                            }

                            xlsRowCounter++;

                            String[] footers = context.getString(R.string.oil_total_time,
                                    Commons.getDurationBreakdown(context, totalMovingTime),
                                    String.format("%.2f", totalMovingDistance / 1000),
                                    String.format("%.2f", totalMaxSpeed)
                            ).split("\n");
                            XSSFCell valCell;
                            XSSFCellStyle cellStyle;
                            for (String footer : footers) {
                                valCell = mXlsSheet.createRow(xlsRowCounter++).createCell(0);
                                cellStyle = valCell.getCellStyle();
                                cellStyle.setAlignment(HorizontalAlignment.CENTER);
                                cellStyle.setFont(itemsTextFont);
                                valCell.setCellStyle(cellStyle);
                                valCell.setCellValue(footer);
                            }

                            xlsRowCounter+=2;

                            if (report.getSaveReportType() == 1) {
                                saveXlsReport(mFile, mXlsWorkBook);
                                saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                            }

                        }
                    }
                    if (report.getFileFormat() == 0) {
                        if (report.getSaveReportType() == 1) {
                            mFile = createReportFile(report, appFolder, ".pdf", deviceInfo, dateStr, dbTag);
                        } else {
                            if( mFile == null) {
                                mFile = createReportFile(report, appFolder, ".pdf", deviceInfo, dateStr, dbTag);
                            }
                        }

                        PdfPTable t;
                        if (mFile != null && mFile.exists()) {
                            try {

                                Font groupFont = new Font(bf, 20, Font.BOLD);
                                groupFont.setColor(BaseColor.BLACK);

                                Font tableTitleFont = new Font(bf, 12, Font.NORMAL);
                                tableTitleFont.setColor(BaseColor.BLUE);

                                Font itemsTextFont = new Font(bf, 12, Font.NORMAL);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                Font footerFont = new Font(bf, 16, Font.NORMAL);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                Font footerFont2 = new Font(bf, 12, Font.BOLD);
                                itemsTextFont.setColor(BaseColor.BLACK);

                                if (report.getSaveReportType() == 1) {
                                    mPdfDoc = new Document(PageSize.A3.rotate());
                                    PdfWriter.getInstance(mPdfDoc, new FileOutputStream(mFile.getAbsoluteFile()));
                                    mPdfDoc.open();
                                } else {
                                    if( mPdfDoc == null) {
                                        mPdfDoc = new Document(PageSize.A3.rotate());
                                        PdfWriter.getInstance(mPdfDoc, new FileOutputStream(mFile.getAbsoluteFile()));
                                        mPdfDoc.open();
                                    }
                                }

                                Paragraph groupPr = new Paragraph(context.getString(R.string.report_oil_header, startDate + " - " + endDate, deviceInfo.GetDeviceName(), deviceInfo.GetModel(), deviceInfo.getImei()), groupFont);
                                groupPr.setAlignment(Element.ALIGN_CENTER);
                                mPdfDoc.add(groupPr);

                                String oilMinTitle = context.getString(R.string.oil_min_title, report.getFields().get("oil_min_rate")) + "\n";
                                String oilMaxTitle = context.getString(R.string.oil_max_title, report.getFields().get("oil_max_rate")) + "\n";

                                Paragraph groupPrLimits = new Paragraph(oilMinTitle + oilMaxTitle +"\n", itemsTextFont);
                                groupPrLimits.setAlignment(Element.ALIGN_LEFT);
                                mPdfDoc.add(groupPrLimits);

                                // Creating table
                                t = new PdfPTable(6);
                                t.setWidthPercentage(100);

                                String[] oilHeaders = context.getResources().getStringArray(R.array.report_oil_col_header);
                                for (int i = 0; i < oilHeaders.length; i++) {
                                    setCellMessage(tableTitleFont, t, oilHeaders[i]);
                                }

                                if (historyList.size() != 0) {
                                    String dateGroupStr = "";
                                    if (historyList.size() != 0) {
                                        for (int i = 0; i < historyList.size(); i++) {
                                            if (i == 0) {
                                                //Set next day date
                                                dateGroupStr = historyList.get(i).getBeginDate();
                                            }

                                            if (dateGroupStr.equalsIgnoreCase(historyList.get(i).getBeginDate())) {

                                                if (historyList.get(i).getEventType() == 0) {

                                                    oilEffectiveDistance += historyList.get(i).getDistance();
                                                    if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                        oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                    }
                                                    oilEffectiveTime += historyList.get(i).getEventTime();

                                                    double oilMinSel = (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000;
                                                    double oilMaxSel = oilEffectiveDecaDistance / 1000;

                                                    oilDayMaxValue = ((oilMinSel * minRate / 100) + (oilMaxSel * maxRate / 100));
                                                }

                                                if (i == historyList.size() - 1) {

                                                    setCellMessage(itemsTextFont, t, historyList.get(i).getBeginDate());
                                                    setCellMessage(itemsTextFont, t, Commons.getDurationBreakdown(context,oilEffectiveTime));
                                                    setCellMessage(itemsTextFont, t, String.format("%.2f", oilEffectiveDistance / 1000));
                                                    setCellMessage(itemsTextFont, t, String.format("%.2f", (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000));
                                                    setCellMessage(itemsTextFont, t, String.format("%.2f", oilEffectiveDecaDistance / 1000));
                                                    setCellMessage(itemsTextFont, t, String.format("%.2f", oilDayMaxValue));

                                                    totalMovingDistance += oilEffectiveDistance;
                                                    totalMovingTime += oilEffectiveTime;
                                                    totalMaxSpeed += oilDayMaxValue;
                                                }
                                            } else {
                                                setCellMessage(itemsTextFont, t, dateGroupStr);
                                                setCellMessage(itemsTextFont, t, Commons.getDurationBreakdown(context,oilEffectiveTime));
                                                setCellMessage(itemsTextFont, t, String.format("%.2f", oilEffectiveDistance / 1000));
                                                setCellMessage(itemsTextFont, t, String.format("%.2f", (oilEffectiveDistance - oilEffectiveDecaDistance) / 1000));
                                                setCellMessage(itemsTextFont, t, String.format("%.2f", oilEffectiveDecaDistance / 1000));
                                                setCellMessage(itemsTextFont, t, String.format("%.2f", oilDayMaxValue));

                                                totalMovingDistance += oilEffectiveDistance;
                                                totalMovingTime += oilEffectiveTime;
                                                totalMaxSpeed += oilDayMaxValue;

                                                dateGroupStr = historyList.get(i).getBeginDate();

                                                oilEffectiveDecaDistance = 0f;
                                                oilEffectiveDistance = 0f;
                                                oilEffectiveTime = 0L;
                                                oilDayMaxValue = 0f;

                                                if (historyList.get(i).getEventType() == 0) {
                                                    oilEffectiveDistance += historyList.get(i).getDistance();
                                                    if (historyList.get(i).getAvgSpeed() <= oilMaxSpeedLimit) {
                                                        oilEffectiveDecaDistance += historyList.get(i).getDistance();
                                                    }
                                                    oilEffectiveTime += historyList.get(i).getEventTime();
                                                }
                                            }
                                        }
                                    }
                                }

                                mPdfDoc.add(t);

                                String footerStr = context.getString(
                                        R.string.oil_total_time,
                                        Commons.getDurationBreakdown(context, totalMovingTime),
                                        String.format("%.2f", totalMovingDistance / 1000),
                                        String.format("%.2f", totalMaxSpeed)
                                );

                                mPdfDoc.add(new Paragraph(footerStr, footerFont));


                                if (report.getSaveReportType() == 1) {
                                    mPdfDoc.close();
                                    mPdfDoc = null;

                                    saveReportToDb(report, mFile, deviceInfo, startDate, endDate, dbTag);
                                }

                            } catch (DocumentException | IOException | NullPointerException e) {
                                e.printStackTrace();
                                Logger.e( dbTag, "Error of create pdf document with exception "+e.getMessage(), true);
                            }
                        }
                    }


                }

            }
        }



        if (report.getSaveReportType() != 1) {

            if (report.getFileFormat() == 0) {
                if( mPdfDoc != null && mPdfDoc.isOpen()) {
                    mPdfDoc.close();
                }
            }

            if (report.getFileFormat() == 2) {
                if (mXlsWorkBook != null && mFile != null) {
                    saveXlsReport(mFile, mXlsWorkBook);
                }
            }

            if (report.getFileFormat() == 1) {
                if (mCsvOutputStreamWriter != null) {
                    try {
                        mCsvOutputStreamWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (mFile != null) {
                ReportFile reportFile = new ReportFile();

                reportFile.setBeginDate(startDate);
                reportFile.setEndDate(endDate);
                if( !report.getReportName().isEmpty()) {
                    reportFile.setReportName(report.getReportName());
                }else{
                    reportFile.setReportName(mFile.getName());
                }
                reportFile.setFilePath(mFile.getAbsolutePath());
                reportFile.setAssignedTrackers(ReportMethods.getAssignedTrackersImei(context,report.getAssignedTrackers()));
                reportFile.setReportId(report.getId());

                ReportViewModel.saveReportFile(reportFile, dbTag);
            }

        }

        return false;
    }

    public static void setStartDate(List<ReportViewModel.MovementRow> history, Font itemsTextFont, PdfPTable t, int i) {
        setCellMessage(itemsTextFont, t, history.get(i).getBeginDate()); // date start
        setCellMessage(itemsTextFont, t, ""); // end time
        setCellMessage(itemsTextFont, t, ""); // time diff
        setCellMessage(itemsTextFont, t, ""); // action
        setCellMessage(itemsTextFont, t, ""); // coordinates
        setCellMessage(itemsTextFont, t, ""); // avg speed
        setCellMessage(itemsTextFont, t, ""); // way distance
        setCellMessage(itemsTextFont, t, ""); // map link
        setCellMessage(itemsTextFont, t, ""); // address
    }

    public static void setDayTotal(Context context, double totalDistance, double dayMaxSpeed, Font itemsTextFont, PdfPTable t) {
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, context.getString(R.string.day_distance));
        setCellMessage(itemsTextFont, t, String.format("%.2f", totalDistance));
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, context.getString(R.string.day_max_speed));
        setCellMessage(itemsTextFont, t, String.format("%.2f", dayMaxSpeed));
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
        setCellMessage(itemsTextFont, t, "");
    }


    public static boolean generateMotoReportFile(Context context, Report report,
                                                 HashMap<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> motoData,
                                                 String allReportsDateRange,
                                                 String beginDate, String endDate,
                                                 String LOG_TAG) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int sheetRowNum = 0;

        if (report == null) {
            return true;
        }

        String sheetName = getSheetName(context, report);
        BaseFont baseFont = getBaseFont(context, report);

        String appFolder = sharedPref.getString("pref_app_folder", "");

        XSSFWorkbook xlsFile = null;
        File file = null;
        Document pdfFile = null;
        OutputStreamWriter csvFile = null;
        XSSFSheet sheet = null;

        iter:
        for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> deviceData : motoData.entrySet()) {
            if (deviceData != null) {
                Commons.DeviceInfo deviceInfo = deviceData.getKey();
                List<ReportViewModel.MotoRow> motoRows = deviceData.getValue();

                if (deviceInfo == null || motoRows == null || report == null ||
                        report.getReportType() != Report.ReportType.MOTO_HOURS)
                    continue iter;

                // CSV
                if (report.getFileFormat() == 1) {
                    FileOutputStream fos = null;

                    try {
                        fAndPC:
                        if (report.getSaveReportType() == 1) {
                            file = createReportFile(report, appFolder, ".csv", deviceInfo, allReportsDateRange, LOG_TAG);
                            fos = new FileOutputStream(file);
                            csvFile = new OutputStreamWriter(fos, csvCharset(context));
                        } else {
                            if (file == null && csvFile == null) {
                                file = createReportFile(report, appFolder, ".csv", deviceInfo, allReportsDateRange, LOG_TAG);
                                fos = new FileOutputStream(file);
                                csvFile = new OutputStreamWriter(fos, csvCharset(context));
                            } else {
                                break fAndPC;
                            }
                        }

                        // title
                        csvFile.append(context.getString(
                                R.string.report_moto_header,
                                beginDate + " - " + endDate,
                                deviceInfo.GetDeviceName(),
                                deviceInfo.GetModel(),
                                deviceInfo.getImei()).replace("\n", " ") + "\n\n");

                        String[] reportHeader1 = context.getResources().getStringArray(R.array.report_moto_col_header_1);
                        String[] reportHeader2 = context.getResources().getStringArray(R.array.report_moto_col_header_2);

                        // column headers
                        for (int i = 0; i < reportHeader1.length; ++i) {
                            csvFile.append(reportHeader1[i] + (i != reportHeader1.length - 1 ? ";" : ""));
                            if (i == 1 || i == 3)
                                csvFile.append(";");
                            if (i == 2 || i == 4)
                                csvFile.append(";;");
                        }
                        csvFile.append("\n");

                        csvFile.append(";");
                        for (int i = 0; i < 2; i++) {
                            for (int j = 0; j < reportHeader2.length; j++) {
                                csvFile.append(reportHeader2[j] + (j != reportHeader2.length - 1 ? ";" : ""));
                            }
                            if (i == 0)
                                csvFile.append(";");
                        }

                        csvFile.append(";;;;;;;;;;\n");

                        // data
                        if (!motoRows.isEmpty()) {

                            long mototimeTotal = 0;
                            long movetimeTotal = 0;
                            long stopTimeTotal = 0;
                            double speedMaxTotal = 0;
                            double speedAvTotal = 0;
                            int countlevelMaxTotal = 0;
                            double levelMaxTotal = 0;
                            double distanceTotal = 0;

                            for (int i = 0; i < motoRows.size(); i++) {
                                ReportViewModel.MotoRow motoRow = motoRows.get(i);

                                csvFile.append((String.valueOf(i + 1)
                                        + ";" + motoRow.getBeginDate()
                                        + ";" + motoRow.getBeginTime()
                                        + ";" + motoRow.getBeginAddress()
                                        + ";" + motoRow.getBeginLatitude() + " " + motoRow.getBeginLongitude()
                                        + ";" + motoRow.getBeginLink()
                                        + ";" + motoRow.getEndDate()
                                        + ";" + motoRow.getEndTime()
                                        + ";" + motoRow.getEndAddress()
                                        + ";" + motoRow.getEndLatitude() + " " + motoRow.getEndLongitude()
                                        + ";" + motoRow.getEndLink()
                                        + ";" + Commons.getDurationBreakdown(context, motoRow.getMotoTime())
                                        + ";" + (motoRow.getStartMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStartMotoTime()))
                                        + ";" + (motoRow.getStopMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopMotoTime()))
                                        + ";" + (motoRow.getTimeBetween() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getTimeBetween()))
                                        + ";" + (motoRow.getMoveTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getMoveTime()))
                                        + ";" + (motoRow.getStopTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopTime()))
                                        + ";" + (motoRow.getDistance() == 0 ? "0" : String.format("%.2f", (motoRow.getDistance() / 1000)))
                                        + ";" + (motoRow.getAvgSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getAvgSpeed())))
                                        + ";" + (motoRow.getMaxSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getMaxSpeed())))
                                        + ";" + (motoRow.getProduce() == 0 ? "0" : String.format("%.2f", (motoRow.getProduce())))
                                        + " %").replace("\n", " ") + "\n");

                                mototimeTotal += motoRow.getMotoTime();
                                movetimeTotal += motoRow.getMoveTime();
                                stopTimeTotal += motoRow.getStopTime();
                                distanceTotal += motoRow.getDistance() / 1000;
                                speedMaxTotal = Math.max(speedMaxTotal, motoRow.getMaxSpeed());
                                speedAvTotal += motoRow.getAvgSpeed();
                                levelMaxTotal += (motoRow.getProduce());
                                if (motoRow.getProduce() != 0)
                                    countlevelMaxTotal += 1;
                            }

                            sheetRowNum++;

                            if (motoRows.size() != 0) {
                                speedAvTotal /= motoRows.size();
                                if (countlevelMaxTotal != 0)
                                    levelMaxTotal /= countlevelMaxTotal;
                            }

                            csvFile.append("\n" + context.getString(
                                    R.string.moto_footer,
                                    Commons.getDurationBreakdown(context, mototimeTotal),
                                    Commons.getDurationBreakdown(context, movetimeTotal),
                                    Commons.getDurationBreakdown(context, stopTimeTotal),
                                    String.format("%.2f", distanceTotal),
                                    String.format("%.2f", speedMaxTotal),
                                    String.format("%.2f", speedAvTotal),
                                    String.format("%.2f", levelMaxTotal) + " %").replace("\n", " ") + "\n");

                        }

                        if (report.getSaveReportType() == 1) {
                            csvFile.close();
                            csvFile = null;
                            saveReportToDb(report, file, deviceInfo, beginDate, endDate, LOG_TAG);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // XLSX
                if (report.getFileFormat() == 2) {

                    if (report.getSaveReportType() == 1) {
                        file = createReportFile(report, appFolder, ".xlsx", deviceInfo, allReportsDateRange, LOG_TAG);
                        xlsFile = new XSSFWorkbook();
                        sheet = xlsFile.createSheet(report.getReportTypeToString(context));
                        sheet.setDefaultColumnWidth(30);
                    } else {

                        if (file == null && xlsFile == null) {
                            file = createReportFile(report, appFolder, ".xlsx", deviceInfo, allReportsDateRange, LOG_TAG);
                            xlsFile = new XSSFWorkbook();
                            sheet = xlsFile.createSheet(sheetName);
                            sheet.setDefaultColumnWidth(30);

                        }
                    }

                    if (xlsFile != null && sheet != null) {
                        XSSFFont headerFont = xlsFile.createFont();
                        headerFont.setFontName("Calibri");
                        headerFont.setFontHeightInPoints((short) 16);
                        headerFont.setColor(IndexedColors.BLACK.getIndex());

                        XSSFFont linkFont = xlsFile.createFont();
                        linkFont.setFontName("Calibri");
                        linkFont.setFontHeightInPoints((short) 12);
                        linkFont.setColor(IndexedColors.BLUE.getIndex());

                        XSSFFont cellFont = xlsFile.createFont();
                        cellFont.setFontName("Calibri");
                        cellFont.setFontHeightInPoints((short) 12);
                        cellFont.setColor(IndexedColors.BLACK.getIndex());

                        DataFormat format = xlsFile.createDataFormat();
                        CellStyle decimalFormatCellStyle = xlsFile.createCellStyle();
                        decimalFormatCellStyle.setDataFormat(format.getFormat("0.00"));
                        decimalFormatCellStyle.setFont(cellFont);

                        CellStyle linkCellStyle = xlsFile.createCellStyle();
                        linkCellStyle.setFont(linkFont);
                        linkCellStyle.setAlignment(HorizontalAlignment.CENTER);

                        CellStyle headerCellStyle = xlsFile.createCellStyle();
                        headerCellStyle.setFont(headerFont);
                        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);

                        CellStyle cellStyle = xlsFile.createCellStyle();
                        cellStyle.setFont(linkFont);
                        cellStyle.setAlignment(HorizontalAlignment.LEFT);
                        // title rows
                        for (String headerStr : context.getString(
                                R.string.report_moto_header,
                                beginDate + " - " + endDate,
                                deviceInfo.GetDeviceName(),
                                deviceInfo.GetModel(),
                                deviceInfo.getImei()).split("\n")) {

                            XSSFRow row = sheet.createRow(sheetRowNum);

                            setXlsCellMessage(row, headerFont, 4, headerStr, HorizontalAlignment.CENTER);
                            row.getCell(4).setCellStyle(headerCellStyle);

                            sheetRowNum++;
                        }

                        String[] reportHeader1 = context.getResources().getStringArray(R.array.report_moto_col_header_1);
                        String[] reportHeader2 = context.getResources().getStringArray(R.array.report_moto_col_header_2);

                        // row for headerfont
                        sheetRowNum++; // skip empty row

                        int sheetColNum = 0;
                        XSSFRow row = sheet.createRow(sheetRowNum);

                        for (int j = 0; j < reportHeader1.length; j++) {

                            XSSFCell cell = row.createCell(sheetColNum);
                            cell.getCellStyle();

                            linkCellStyle.setFont(linkFont);
                            linkCellStyle.setAlignment(HorizontalAlignment.CENTER);

                            cell.setCellStyle(linkCellStyle);
                            cell.setCellValue(reportHeader1[j]);

                            if (j == 1 || j == 3) {
                                sheet.addMergedRegion(
                                        new CellRangeAddress(
                                                sheetRowNum, //first row (0-based)
                                                sheetRowNum, //last row  (0-based)
                                                sheetColNum, //first column (0-based)
                                                sheetColNum + 1  //last column  (0-based)
                                        )
                                );
                                sheetColNum++;
                            }

                            if (j == 2 || j == 4) {
                                sheet.addMergedRegion(
                                        new CellRangeAddress(
                                                sheetRowNum, //first row (0-based)
                                                sheetRowNum, //last row  (0-based)
                                                sheetColNum, //first column (0-based)
                                                sheetColNum + 2  //last column  (0-based)
                                        )
                                );
                                sheetColNum += 2;
                            }
                            sheetColNum++;

                        }

                        // row for secondlevelheaderfont
                        sheetRowNum++;

                        row = sheet.createRow(sheetRowNum);
                        sheetColNum = 1;

                        setXlsCellMessage(row, linkFont, sheetColNum, "", HorizontalAlignment.CENTER);

                        for (int i = 0; i < 2; i++) {
                            for (int j = 0; j < reportHeader2.length; j++, sheetColNum++) {
                                setXlsCellMessage(row, linkFont, sheetColNum, reportHeader2[j], HorizontalAlignment.CENTER);
                                row.getCell(sheetColNum).setCellStyle(linkCellStyle);
                            }
                        }

                        sheetRowNum++;
                        // data

                        long mototimeTotal = 0;
                        long movetimeTotal = 0;
                        long stopTimeTotal = 0;
                        double speedMaxTotal = 0;
                        double speedAvTotal = 0;
                        int countlevelMaxTotal = 0;
                        double levelMaxTotal = 0;
                        double distanceTotal = 0;

                        if (!motoRows.isEmpty()) {

                            for (int i = 0; i < motoRows.size(); i++) {
                                ReportViewModel.MotoRow motoRow = motoRows.get(i);

                                sheetColNum = 0;
                                row = sheet.createRow(sheetRowNum);
                                setXlsCellMessage(row, cellFont, sheetColNum, String.valueOf(i), HorizontalAlignment.LEFT);
                                sheetColNum += 1;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getBeginDate(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getBeginTime(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getBeginAddress(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getBeginLatitude() + ";" + motoRow.getBeginLongitude(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                if (!motoRow.getBeginLink().isEmpty()) {
                                    XSSFCell cell = row.createCell(sheetColNum);
                                    cell.setCellStyle(cellStyle);
                                    Hyperlink link = xlsFile.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                    link.setAddress(motoRow.getBeginLink());
                                    link.setLabel(motoRow.getBeginLink());
                                    cell.setHyperlink(link);
                                    cell.setCellValue(motoRow.getBeginLink());
                                } else
                                    setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getBeginLink(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getEndDate(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getEndTime(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getEndAddress(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getEndLatitude() + ";" + motoRow.getEndLongitude(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                if (!motoRow.getEndLink().isEmpty()) {
                                    XSSFCell cell = row.createCell(sheetColNum);
                                    cell.setCellStyle(cellStyle);
                                    Hyperlink link = xlsFile.getCreationHelper().createHyperlink(HyperlinkType.URL);
                                    link.setAddress(motoRow.getEndLink());
                                    link.setLabel(motoRow.getEndLink());
                                    cell.setHyperlink(link);
                                    cell.setCellValue(motoRow.getEndLink());
                                } else
                                    setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getEndLink(), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, Commons.getDurationBreakdown(context, motoRow.getMotoTime()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getStartMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStartMotoTime()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getStopMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopMotoTime()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getTimeBetween() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getTimeBetween()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getMoveTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getMoveTime()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getStopTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopTime()), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getDistance() == 0 ? "0" : String.format("%.2f", (motoRow.getDistance() / 1000)), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getAvgSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getAvgSpeed())), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, motoRow.getMaxSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getMaxSpeed())), HorizontalAlignment.LEFT);
                                sheetColNum++;
                                setXlsCellMessage(row, cellFont, sheetColNum, (motoRow.getProduce() == 0 ? "0" : String.format("%.2f", (motoRow.getProduce()))) + " %", HorizontalAlignment.LEFT);
                                sheetColNum++;

                                mototimeTotal += motoRow.getMotoTime();
                                movetimeTotal += motoRow.getMoveTime();
                                stopTimeTotal += motoRow.getStopTime();
                                distanceTotal += motoRow.getDistance() / 1000;
                                speedMaxTotal = Math.max(speedMaxTotal, motoRow.getMaxSpeed());
                                speedAvTotal += motoRow.getAvgSpeed();
                                levelMaxTotal += (motoRow.getProduce());
                                if (motoRow.getProduce() != 0)
                                    countlevelMaxTotal += 1;

                                sheetRowNum++;
                            }

                            if (motoRows.size() != 0) {
                                speedAvTotal /= motoRows.size();
                                if (countlevelMaxTotal != 0)
                                    levelMaxTotal /= countlevelMaxTotal;
                            }
                        }

                        sheetRowNum++;

                        for (String footerStr : context.getString(
                                R.string.moto_footer,
                                Commons.getDurationBreakdown(context, mototimeTotal),
                                Commons.getDurationBreakdown(context, movetimeTotal),
                                Commons.getDurationBreakdown(context, stopTimeTotal),
                                String.format("%.2f", distanceTotal),
                                String.format("%.2f", speedMaxTotal),
                                String.format("%.2f", speedAvTotal),
                                String.format("%.2f", levelMaxTotal) + " %").split("\n")) {

                            row = sheet.createRow(sheetRowNum);
                            XSSFCell cell = row.createCell(0);

                            CellStyle cellStyle_1 = cell.getCellStyle();
                            cellStyle_1.setAlignment(HorizontalAlignment.CENTER);
                            cellStyle_1.setFont(cellFont);
                            cell.setCellStyle(cellStyle_1);
                            cell.setCellValue(footerStr);
                            sheetRowNum++;
                        }

                        sheetRowNum += 2; // skip empty rows

                        if (report.getSaveReportType() == 1) {
                            saveXlsReport(file, xlsFile);
                            saveReportToDb(report, file, deviceInfo, beginDate, endDate, LOG_TAG);
                        }
                    }
                }

                // PDF
                if (report.getFileFormat() == 0) {

                    if (report.getSaveReportType() == 1) {
                        file = createReportFile(report, appFolder, ".pdf", deviceInfo, allReportsDateRange, LOG_TAG);
                    } else {
                        if (file == null) {
                            file = createReportFile(report, appFolder, ".pdf", deviceInfo, allReportsDateRange, LOG_TAG);
                        }
                    }

                    if (file != null && file.exists()) {

                        try {

                            Font titleFont = new Font(baseFont, 20.0F, Font.BOLD);
                            titleFont.setColor(BaseColor.BLACK);

                            Font linkFont = new Font(baseFont, 12.0F, Font.NORMAL);
                            linkFont.setColor(BaseColor.BLUE);

                            Font cellFont = new Font(baseFont, 12.0F, Font.NORMAL);
                            cellFont.setColor(BaseColor.BLACK);

                            Font cellFontTmp = new Font(baseFont, 16.0F, Font.NORMAL);
                            cellFont.setColor(BaseColor.BLACK);

                            Font headerFont = new Font(baseFont, 12.0F, Font.BOLD);
                            cellFont.setColor(BaseColor.BLACK);

                            if (report.getSaveReportType() == 1) {
                                pdfFile = new Document(PageSize.A1.rotate());
                                PdfWriter.getInstance(pdfFile, new FileOutputStream(file.getAbsoluteFile()));
                                pdfFile.open();
                            } else {
                                if (pdfFile == null) {
                                    pdfFile = new Document(PageSize.A1.rotate());
                                    PdfWriter.getInstance(pdfFile, new FileOutputStream(file.getAbsoluteFile()));
                                    pdfFile.open();
                                }
                            }

                            String title = context.getString(
                                    R.string.report_moto_header,
                                    beginDate + " - " + endDate,
                                    deviceInfo.GetDeviceName(),
                                    deviceInfo.GetModel(),
                                    deviceInfo.getImei());

                            Paragraph GzMessageParagraph = new Paragraph(title, titleFont);
                            GzMessageParagraph.setAlignment(Paragraph.ALIGN_CENTER);
                            pdfFile.add(GzMessageParagraph);


                            String[] reportHeader1 = context.getResources().getStringArray(R.array.report_moto_col_header_1);
                            String[] reportHeader2 = context.getResources().getStringArray(R.array.report_moto_col_header_2);

                            PdfPTable pdfTable = new PdfPTable(21);
                            pdfTable.setWidthPercentage(100.0F);


                            for (int i = 0; i < reportHeader1.length; i++) {
                                PdfPCell cell = new PdfPCell();
                                Paragraph paragraph = new Paragraph(reportHeader1[i], linkFont);
                                paragraph.setAlignment(1);
                                cell.setPaddingBottom(10);
                                cell.addElement(paragraph);
                                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                if (i == 1 || i == 3)
                                    cell.setColspan(2);
                                else if (i == 2 || i == 4)
                                    cell.setColspan(3);
                                else
                                    cell.setRowspan(2);
                                pdfTable.addCell(cell);
                            }

                            for (int i = 0; i < 2; i++) {
                                for (int j = 0; j < reportHeader2.length; j++) {
                                    setCellMessage(linkFont, pdfTable, reportHeader2[j]);
                                }
                            }

                            long mototimeTotal = 0;
                            long movetimeTotal = 0;
                            long stopTimeTotal = 0;
                            double speedMaxTotal = 0;
                            double speedAvTotal = 0;
                            int countlevelMaxTotal = 0;
                            double levelMaxTotal = 0;
                            double distanceTotal = 0;

                            if (!motoRows.isEmpty()) {

                                for (int i = 0; i < motoRows.size(); i++) {
                                    ReportViewModel.MotoRow motoRow = motoRows.get(i);

                                    setCellMessage(cellFont, pdfTable, String.valueOf(i));
                                    setCellMessage(cellFont, pdfTable, motoRow.getBeginDate());
                                    setCellMessage(cellFont, pdfTable, motoRow.getBeginTime());
                                    setCellMessage(cellFont, pdfTable, motoRow.getBeginAddress());
                                    setCellMessage(cellFont, pdfTable, motoRow.getBeginLatitude() + ";" + motoRow.getBeginLongitude());


                                    Anchor anchor = new Anchor(motoRow.getBeginLink(), linkFont);
                                    anchor.setReference(motoRow.getBeginLink());

                                    PdfPCell cell = new PdfPCell();
                                    Paragraph paragraph = new Paragraph();
                                    paragraph.setAlignment(Element.ALIGN_LEFT);
                                    paragraph.add(anchor);
                                    cell.setPaddingBottom(10.0F);
                                    cell.addElement(paragraph);
                                    cell.setPaddingBottom(10.0F);
                                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    pdfTable.addCell(cell);

                                    setCellMessage(cellFont, pdfTable, motoRow.getEndDate());
                                    setCellMessage(cellFont, pdfTable, motoRow.getEndTime());
                                    setCellMessage(cellFont, pdfTable, motoRow.getEndAddress());
                                    setCellMessage(cellFont, pdfTable, motoRow.getEndLatitude() + ";" + motoRow.getEndLongitude());

                                    Anchor anchor2 = new Anchor(motoRow.getEndLink(), linkFont);
                                    anchor2.setReference(motoRow.getEndLink());

                                    PdfPCell cell2 = new PdfPCell();
                                    Paragraph paragraph2 = new Paragraph();
                                    paragraph2.setAlignment(Element.ALIGN_LEFT);
                                    paragraph2.add(anchor2);
                                    cell2.setPaddingBottom(10.0F);
                                    cell2.addElement(paragraph2);
                                    cell2.setPaddingBottom(10.0F);
                                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                    pdfTable.addCell(cell2);

                                    setCellMessage(cellFont, pdfTable, Commons.getDurationBreakdown(context, motoRow.getMotoTime()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getStartMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStartMotoTime()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getStopMotoTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopMotoTime()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getTimeBetween() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getTimeBetween()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getMoveTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getMoveTime()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getStopTime() == 0 ? "0" : Commons.getDurationBreakdown(context, motoRow.getStopTime()));
                                    setCellMessage(cellFont, pdfTable, motoRow.getDistance() == 0 ? "0" : String.format("%.2f", (motoRow.getDistance() / 1000)));
                                    setCellMessage(cellFont, pdfTable, motoRow.getAvgSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getAvgSpeed())));
                                    setCellMessage(cellFont, pdfTable, motoRow.getMaxSpeed() == 0 ? "0" : String.format("%.2f", (motoRow.getMaxSpeed())));
                                    setCellMessage(cellFont, pdfTable, (motoRow.getProduce() == 0 ? "0" : String.format("%.2f", (motoRow.getProduce()))) + " %");

                                    mototimeTotal += motoRow.getMotoTime();
                                    movetimeTotal += motoRow.getMoveTime();
                                    stopTimeTotal += motoRow.getStopTime();
                                    distanceTotal += motoRow.getDistance() / 1000;
                                    speedMaxTotal = Math.max(speedMaxTotal, motoRow.getMaxSpeed());
                                    speedAvTotal += motoRow.getAvgSpeed();
                                    levelMaxTotal += (motoRow.getProduce());
                                    if (motoRow.getProduce() != 0)
                                        countlevelMaxTotal += 1;
                                }

                                if (motoRows.size() != 0) {
                                    speedAvTotal /= motoRows.size();
                                    if (countlevelMaxTotal != 0)
                                        levelMaxTotal /= countlevelMaxTotal;
                                }
                            }

                            pdfFile.add(pdfTable);

                            String footerStr =  context.getString(
                                    R.string.moto_footer,
                                    Commons.getDurationBreakdown(context, mototimeTotal),
                                    Commons.getDurationBreakdown(context, movetimeTotal),
                                    Commons.getDurationBreakdown(context, stopTimeTotal),
                                    String.format("%.2f", distanceTotal),
                                    String.format("%.2f", speedMaxTotal),
                                    String.format("%.2f", speedAvTotal),
                                    String.format("%.2f", levelMaxTotal) + " %");

                            pdfFile.add(new Paragraph(footerStr, cellFontTmp));

                            if (report.getSaveReportType() == 1) {
                                pdfFile.close();
                                pdfFile = null;
                                saveReportToDb(report, file, deviceInfo, beginDate, endDate, LOG_TAG);
                            }

                        } catch (DocumentException | IOException | NullPointerException e) {
                            e.printStackTrace();

                            String message = "Error of create pdf document with exception " + e.getMessage();
                            Logger.e(LOG_TAG, message, true);
                        }
                    }
                }
            }

        }

        if (report.getSaveReportType() != 1) {
            if (report.getFileFormat() == 0 && pdfFile != null) {
                if (pdfFile.isOpen())
                    pdfFile.close();
            }
            if (report.getFileFormat() == 2 && xlsFile != null) {
                if (file != null)
                    saveXlsReport(file, xlsFile);
            }
            if (report.getFileFormat() == 1 && csvFile != null) {
                try {
                    csvFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (file != null) {
                ReportFile reportFile = new ReportFile();
                reportFile.setBeginDate(beginDate);
                reportFile.setEndDate(endDate);
                if (!report.getReportName().isEmpty())
                    reportFile.setReportName(report.getReportName());
                else
                    reportFile.setReportName(file.getName());
                reportFile.setFilePath(file.getAbsolutePath());
                reportFile.setAssignedTrackers(getAssignedTrackersImei(context, report.getAssignedTrackers()));
                reportFile.setReportId(report.getId());

                ReportViewModel.saveReportFile(reportFile,LOG_TAG);
            }

        }
        return false;
    }


	public static boolean generateParamReportFile(Context context, Report report, HashMap <Commons.DeviceInfo, List<ReportViewModel.ParamRow>> paramRows, String Dates, String beginDate, String endDate, String Tag) {	
		SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(context);
		File		reportFile = null;
		Document	pdfDocument = null;
		OutputStreamWriter csvWriter = null;
		Paragraph	pdfParagraph;
		String		reportName;
		XSSFWorkbook xlsDocument = null;
		XSSFSheet	xlsSheet = null;
		XSSFRow		xlsRow = null;
		XSSFCell	xlsCell = null;
		// shared by all devices: keeps its last value when a device has no rows
		int paramRepType = 0;
		// sheet row index, continues across devices
		int row = 0;

		if(report == null)
			return true;
		
		reportName = getSheetName(context, report);
		BaseFont baseFont = getBaseFont(context, report);
		String appDir = appSettings.getString("pref_app_folder", "");		

		for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.ParamRow>> entry : paramRows.entrySet()) {
			if (entry == null)
				continue;
			Commons.DeviceInfo device = entry.getKey();
			List<ReportViewModel.ParamRow> rows = entry.getValue();

			if (device == null || rows == null)
				continue;

			if(report == null)
				continue;

			if (report.getReportType() == Report.ReportType.PARAMS) {
				if (report.getFileFormat() == 1) {
					try {
						if (report.getSaveReportType() == 1) {
							reportFile = createReportFile(report, appDir, ".csv", device, Dates, Tag);
							FileOutputStream out = new FileOutputStream(reportFile);
							csvWriter = new OutputStreamWriter(out, csvCharset(context));
						} else {
							if ((reportFile == null) && (csvWriter == null)) {
								reportFile = createReportFile(report, appDir, ".csv",  device, Dates, Tag);
								FileOutputStream out = new FileOutputStream(reportFile);
								csvWriter = new OutputStreamWriter(out, csvCharset(context));
							}
						}
						if(rows.size() > 0)
							paramRepType = rows.get(0).getReportType();
						if(paramRepType == 0) {
							csvWriter.append(context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei()).replace("\n", " ") + "\n\n");
							if(rows.size() > 0)
								csvWriter.append(context.getString(R.string.report_param_title,  rows.get(0).getParamName(), rows.get(0).getUslovie()) + "\n");
							String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
							if (rows.size() != 0) {
								String prevDate = "";
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										csvWriter.append(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n");

										String paramHeader = "";
										for (int j = 0; j < paramColArr.length; j++) {
											if ((paramColArr[j] != null)) {
												if (!paramHeader.isEmpty())		//добавляем разделитель
													paramHeader += ";";
												paramHeader += paramColArr[j];
											}
										}
										csvWriter.append(paramHeader + "\n");
									}
									csvWriter.append(pRow.getTime() + ";" + String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : "") + ";" + pRow.getAddress().replace("\n", "") + ";" + pRow.getLatitude() + " " + pRow.getLongitude() + ";" + pRow.getLink()+"\n");
								}
							}
						}
						else {
							csvWriter.append(context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei()).replace("\n", " ") + "\n\n");
							ArrayList<String> paramList = null;
							String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
							if ((paramListJson != null) && (!paramListJson.isEmpty())) {
								paramList = new Gson().fromJson(paramListJson, ArrayList.class);
								if (paramList == null)
									paramList = new ArrayList<>();
							}
							String paramHeader[] = new String[paramList.size() + 1];
							int paramHeaderPos = 1;
							paramHeader[0] = context.getString(R.string.add_link_time);
							for( int i = 0; i < paramList.size(); i++) {
								paramHeader[paramHeaderPos++] = paramList.get(i);
							}
							if(rows.size() != 0) {
								String prevDate = "";
								int cntParams = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										csvWriter.append(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n");

										String paramHeaderString = "";
										for (int j = 0; j < paramHeader.length; j++) {
											if ((paramHeader[j] != null)) {
												if (!paramHeaderString.isEmpty())		//добавляем разделитель
													paramHeaderString += ";";
												paramHeaderString += paramHeader[j];
											}
										}
										csvWriter.append(paramHeaderString + "\n");
									}
									if(cntParams == 0) {
										csvWriter.append(pRow.getTime() + ";");
										if(pRow.isPresent())
											csvWriter.append(String.format("%.2f", pRow.getParamValue())+";");
										else
											csvWriter.append(";");
									}
									else {
										if(pRow.isPresent())
											csvWriter.append(String.format("%.2f", pRow.getParamValue())+";");
										else
											csvWriter.append(";");
									}
									cntParams++;
									if(cntParams >= paramList.size()) {
										cntParams = 0;
										csvWriter.append("\n");
									}
								}
							}
						}
						if (report.getSaveReportType() == 1) {
							csvWriter.close();
							csvWriter = null;
							saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (report.getFileFormat() == 2) {
					if (report.getSaveReportType() != 1) {
						if ((reportFile == null) && (xlsDocument == null)) {
							reportFile = createReportFile(report, appDir, ".xlsx", device, Dates, Tag);
							xlsDocument = new XSSFWorkbook();
							xlsSheet = xlsDocument.createSheet(reportName);

							xlsSheet.setDefaultColumnWidth(30);
						}
					} else {
						reportFile = createReportFile(report, appDir, ".xlsx", device, Dates, Tag);
						xlsDocument = new XSSFWorkbook();
						xlsSheet = xlsDocument.createSheet(report.getReportTypeToString(context));

						xlsSheet.setDefaultColumnWidth(30);
					}

					if ((xlsDocument != null) && (xlsSheet != null)) {
						XSSFFont xlsTitleFont = xlsDocument.createFont();
						xlsTitleFont.setFontName("Calibri");
						xlsTitleFont.setFontHeightInPoints((short) 16);
						xlsTitleFont.setColor(IndexedColors.BLACK.getIndex());

						XSSFFont xlsTableFont = xlsDocument.createFont();
						xlsTableFont.setFontName("Calibri");
						xlsTableFont.setFontHeightInPoints((short) 12);
						xlsTableFont.setColor(IndexedColors.BLUE.getIndex());

						XSSFFont xlsTableTitleFont = xlsDocument.createFont();
						xlsTableTitleFont.setFontName("Calibri");
						xlsTableTitleFont.setFontHeightInPoints((short) 12);
						xlsTableTitleFont.setColor(IndexedColors.BLACK.getIndex());

						DataFormat dataFormat = xlsDocument.createDataFormat();

						CellStyle valueCellStyle = xlsDocument.createCellStyle();
						valueCellStyle.setDataFormat(dataFormat.getFormat("0.00"));
						valueCellStyle.setFont(xlsTableTitleFont);

						CellStyle dateCellStyle = xlsDocument.createCellStyle();
						dateCellStyle.setFont(xlsTableFont);
						dateCellStyle.setAlignment(HorizontalAlignment.CENTER);

						CellStyle headerCellStyle = xlsDocument.createCellStyle();
						headerCellStyle.setFont(xlsTitleFont);
						headerCellStyle.setAlignment(HorizontalAlignment.CENTER);

						CellStyle linkCellStyle = xlsDocument.createCellStyle();
						linkCellStyle.setFont(xlsTableFont);
						linkCellStyle.setAlignment(HorizontalAlignment.LEFT);

						if(rows.size() > 0)
							paramRepType = rows.get(0).getReportType();

						if (paramRepType == 0) {
							String headString = context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei());
							String[] paramHeaderTitle = headString.split("\n");
							for(String line : paramHeaderTitle) {
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTitleFont, 4, line, HorizontalAlignment.CENTER);
								xlsCell = xlsRow.getCell(4);
								xlsCell.setCellStyle(headerCellStyle);
							}
							if (rows.size() > 0) {
								String paramTitle = context.getString(R.string.report_param_title, rows.get(0).getParamName(), rows.get(0).getUslovie());
								row++;
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTableFont, 0, paramTitle, HorizontalAlignment.LEFT);
							}

							String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
							if (rows.size() != 0) {
								String prevDate = "";
								int cell = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										row++;
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, context.getString(R.string.geo_zone_date_title, prevDate), HorizontalAlignment.LEFT);
										row++;
										xlsRow = xlsSheet.createRow(row++);
										cell = 0;
										for (int j = 0; j < paramColArr.length; j++) {
											if ((paramColArr[j] != null)) {
												setXlsCellMessage(xlsRow, xlsTableFont, cell, paramColArr[j], HorizontalAlignment.CENTER);
												xlsCell = xlsRow.getCell(cell);
												xlsCell.setCellStyle(dateCellStyle);
												cell++;
											}
										}
									}

									xlsRow = xlsSheet.createRow(row++);
									setXlsCellMessage(xlsRow, xlsTableFont, 0, pRow.getTime(), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 1, String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : ""), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 2, pRow.getAddress(), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 3, pRow.getLatitude() + ";" + pRow.getLongitude(), HorizontalAlignment.CENTER);

									xlsCell = xlsRow.createCell(4);
									xlsCell.setCellStyle(linkCellStyle);
									XSSFHyperlink xlsLink = xlsDocument.getCreationHelper().createHyperlink(HyperlinkType.URL);
									xlsLink.setAddress(pRow.getLink());
									xlsLink.setLabel(pRow.getLink());
									xlsCell.setHyperlink(xlsLink);
									xlsCell.setCellValue(pRow.getLink());
								}
							}
						}
						else {
							ArrayList<String> paramList = null;
							String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
							if ((paramListJson != null) && (!paramListJson.isEmpty())) {
								paramList = new Gson().fromJson(paramListJson, ArrayList.class);
								if (paramList == null)
									paramList = new ArrayList<>();
							}
							String headString = context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei());
							String[] paramHeaderTitle = headString.split("\n");
							for (String line : paramHeaderTitle) {
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTitleFont, 4, line, HorizontalAlignment.CENTER);
								xlsCell = xlsRow.getCell(4);
								xlsCell.setCellStyle(headerCellStyle);
							}
							String paramHeader[] = new String[paramList.size()+1];
							int paramHeaderPos = 1;
							paramHeader[0] = context.getString(R.string.add_link_time);
							for( int i = 0; i < paramList.size(); i++) {
								paramHeader[paramHeaderPos++] = paramList.get(i);
							}
							if(rows.size() != 0) {
								String prevDate = "";
								int cell = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										row++;
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, context.getString(R.string.geo_zone_date_title, prevDate), HorizontalAlignment.LEFT);
										row++;
										xlsRow = xlsSheet.createRow(row++);
										int col = 0;
										for (int j = 0; j < paramHeader.length; j++) {
											if ((paramHeader[j] != null)) {
												setXlsCellMessage(xlsRow, xlsTableFont, col, paramHeader[j], HorizontalAlignment.CENTER);
												xlsCell = xlsRow.getCell(col);
												xlsCell.setCellStyle(dateCellStyle);
												col++;
											}
										}
									}
									if(cell == 0) {
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, pRow.getTime(), HorizontalAlignment.CENTER);
										if(pRow.isPresent())	//значение
											setXlsCellMessage(xlsRow, xlsTableFont, 1, String.format("%.2f", pRow.getParamValue()), HorizontalAlignment.CENTER);
										else
											setXlsCellMessage(xlsRow, xlsTableFont, 1, "", HorizontalAlignment.CENTER);
									}
									else {
										if (pRow.isPresent())
											setXlsCellMessage(xlsRow, xlsTableFont, cell+1, String.format("%.2f", pRow.getParamValue()), HorizontalAlignment.CENTER);
										else
											setXlsCellMessage(xlsRow, xlsTableFont, cell+1, "", HorizontalAlignment.CENTER);
									}
									cell++;
									if(cell >= paramList.size())
										cell = 0;
								}
							}
						}
						if (report.getSaveReportType() == 1) {
							saveXlsReport(reportFile, xlsDocument);
							saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
						}
					}
				}

				if (report.getFileFormat() == 0) {
					if (report.getSaveReportType() == 1) {
						reportFile = createReportFile(report, appDir, ".pdf", device, Dates, Tag);
					} else if (reportFile == null) {
						reportFile = createReportFile(report, appDir, ".pdf", device, Dates, Tag);
					}

					if ((reportFile != null) && (reportFile.exists())) {
						try {
							Font pdfTitleFont = new com.itextpdf.text.Font(baseFont, 20f, com.itextpdf.text.Font.BOLD);
							pdfTitleFont.setColor(BaseColor.BLACK);
							Font pdfTableFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.NORMAL);
							pdfTableFont.setColor(BaseColor.BLUE);
							Font pdfTableGreyFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.BOLDITALIC);
							pdfTableGreyFont.setColor(BaseColor.DARK_GRAY);
							Font pdfTableBlackFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.NORMAL);
							pdfTableBlackFont.setColor(BaseColor.BLACK);

							if (report.getSaveReportType() != 1) {
								if (pdfDocument == null) {
									pdfDocument = new Document(PageSize.A3.rotate());
									PdfWriter.getInstance(pdfDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
									pdfDocument.open();
								}
							} else {
								pdfDocument = new Document(PageSize.A3.rotate());
								PdfWriter.getInstance(pdfDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
								pdfDocument.open();
							}

							if (rows.size() > 0)
								paramRepType = rows.get(0).getReportType();

							if (paramRepType == 0) {
								String pdfHeader = null;
								pdfHeader = context.getString(R.string.report_param_header, beginDate+" - "+endDate, device.GetDeviceName(), device.GetModel(), device.getImei());

								pdfParagraph = new Paragraph(pdfHeader, pdfTitleFont);
								pdfParagraph.setAlignment(Element.ALIGN_CENTER);
								pdfDocument.add(pdfParagraph);

								if(rows.size() > 0) {
									String pdfTitle = context.getString(R.string.report_param_title, rows.get(0).getParamName(), rows.get(0).getUslovie());
									pdfParagraph = new Paragraph(pdfTitle, pdfTitleFont);
									pdfParagraph.setAlignment(Element.ALIGN_LEFT);
									pdfDocument.add(pdfParagraph);
								}

								String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
								if (rows.size() != 0) {
									String prevDate = "";
									PdfPTable col_table = null;
									for (int i = 0; i < rows.size(); i++) {
										ReportViewModel.ParamRow pRow = rows.get(i);
										if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
											if (col_table != null)
												pdfDocument.add(col_table);
											prevDate = pRow.getDate();
											col_table = new PdfPTable(paramColArr.length);
											col_table.setWidthPercentage(100);
											pdfParagraph = new Paragraph(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n", pdfTableGreyFont);
											pdfParagraph.setAlignment(Element.ALIGN_LEFT);
											pdfParagraph.setPaddingTop(10);
											pdfDocument.add(pdfParagraph);

											for (int j = 0; j < paramColArr.length; j++) {
												if ((paramColArr[j] != null)) {
													setCellMessage(pdfTableFont, col_table, paramColArr[j]);
												}
											}
										}
										if (col_table != null) {
											setCellMessage(pdfTableBlackFont, col_table, pRow.getTime());
											setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : ""));
											setCellMessage(pdfTableBlackFont, col_table, pRow.getAddress());
											setCellMessage(pdfTableBlackFont, col_table, pRow.getLatitude() + ";" + pRow.getLongitude());

											String linkText = pRow.getLink();

											Anchor anchor = new Anchor(linkText, pdfTableFont);
											anchor.setReference(pRow.getLink());

											PdfPCell cell = new PdfPCell();
											Paragraph para = new Paragraph();
											para.setAlignment(Element.ALIGN_LEFT);
											para.add(anchor);

											cell.setPaddingBottom(10);
											cell.addElement(para);
											cell.setPaddingBottom(10);
											cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
											col_table.addCell(cell);

										}
									}
									if (col_table != null)
										pdfDocument.add(col_table);
								}
							}
							else {
								ArrayList<String> paramList = null;
								String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
								if ((paramListJson != null) && (!paramListJson.isEmpty())) {
									paramList = new Gson().fromJson(paramListJson, ArrayList.class);
									if (paramList == null)
										paramList = new ArrayList<>();
								}

								String pdfHeader = context.getString(R.string.report_param_header, beginDate+" - "+endDate, device.GetDeviceName(), device.GetModel(), device.getImei());

								pdfParagraph = new Paragraph(pdfHeader, pdfTitleFont);
								pdfParagraph.setAlignment(Element.ALIGN_CENTER);
								pdfDocument.add(pdfParagraph);

								String paramHeader[] = new String[paramList.size() + 1];
								int paramHeaderPos = 1;
								paramHeader[0] = context.getString(R.string.add_link_time);
								for (int i = 0; i < paramList.size(); i++) {
									paramHeader[paramHeaderPos++] = paramList.get(i);
								}
								if (rows.size() != 0) {
									String prevDate = "";
									PdfPTable col_table = null;
									int cell = 0;
									for (int i = 0; i < rows.size(); i++) {
										ReportViewModel.ParamRow pRow = rows.get(i);
										if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
											if (col_table != null)
												pdfDocument.add(col_table);
											prevDate = pRow.getDate();
											col_table = new PdfPTable(paramHeader.length);
											col_table.setWidthPercentage(100);
											pdfParagraph = new Paragraph(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n", pdfTableGreyFont);
											pdfParagraph.setAlignment(Element.ALIGN_LEFT);
											pdfParagraph.setPaddingTop(10);
											pdfDocument.add(pdfParagraph);

											for (int j = 0; j < paramHeader.length; j++) {
												if ((paramHeader[j] != null)) {
													setCellMessage(pdfTableFont, col_table, paramHeader[j]);
												}
											}
										}
										if(col_table != null) {
											if(cell == 0) {
												setCellMessage(pdfTableBlackFont, col_table, pRow.getTime());
												if(pRow.isPresent())
													setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()));
												else
													setCellMessage(pdfTableBlackFont, col_table, "");
											}
											else {
												if(pRow.isPresent())
													setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()));
												else
													setCellMessage(pdfTableBlackFont, col_table, "");
											}
											cell++;
											if(cell >= paramList.size())
												cell = 0;
										}
									}
									if (col_table != null)
										pdfDocument.add(col_table);
								}
							}
							if (report.getSaveReportType() == 1) {
								pdfDocument.close();
								pdfDocument = null;
								saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
							}
						} catch (DocumentException | IOException | NullPointerException e) {
							e.printStackTrace();
							Logger.e(Tag, "Error of create pdf document with exception " + e.getMessage(), true);
						}
					}
				}
			}
		}

		if (report.getSaveReportType() != 1) {
			if ((report.getFileFormat() == 0)) {
				if ((pdfDocument != null) && (pdfDocument.isOpen())) {
					pdfDocument.close();
				}
			}

			if ((report.getFileFormat() == 2)) {
				if ((xlsDocument != null) && (reportFile != null)) {
					saveXlsReport(reportFile, xlsDocument);
				}
			}

			if (report.getFileFormat() == 1) {
				if (csvWriter != null)
					try {
						csvWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			if (reportFile != null) {
				ReportFile rFile = new ReportFile();
				rFile.setBeginDate(beginDate);
				rFile.setEndDate(endDate);
				if (!report.getReportName().isEmpty())
					rFile.setReportName(report.getReportName());
				else
					rFile.setReportName(reportFile.getName());
				rFile.setFilePath(reportFile.getAbsolutePath());
				rFile.setAssignedTrackers(getAssignedTrackersImei(context, report.getAssignedTrackers()));
				rFile.setReportId(report.getId());
				ReportViewModel.saveReportFile(rFile, Tag);
			}
		}
		return false;
	}


    public static boolean generateOilSensorReportFile(Context mContext, Report report,
                                                      HashMap<Commons.DeviceInfo, List<ReportViewModel.OilSensorRow>> mData,
                                                      String reportDates,
                                                      String startDate, String endDate,
                                                      String TAG, LineChart mChart) {
        SharedPreferences sharedPreferences = androidx.preference.PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (report == null) return true;

        String sheetName;
        File reportFile = null;
        String header;

        PdfPTable table;
        Font mainFont = null;
        Font defaultFont = null;
        Font headerFont = null;
        Font tableCellFont = null;
        Font tableHeaderFont = null;

        OutputStreamWriter writer = null;
        XSSFWorkbook workbook = null;
        XSSFSheet sheet = null;
        Document document = null;

        int excelRowNum = 0;

        Cell currentCell;

        int chartFirstRow = -1;

        sheetName = getSheetName(mContext, report);
        BaseFont font = getBaseFont(mContext, report);
        String destinationFolder = sharedPreferences.getString("pref_app_folder", "");

        for(Map.Entry<Commons.DeviceInfo, List<ReportViewModel.OilSensorRow>> entry : mData.entrySet()) {
            if(entry == null) continue;

            Commons.DeviceInfo device = entry.getKey();
            List<ReportViewModel.OilSensorRow> events = entry.getValue();
            if (device == null || events == null || report == null) {
                continue;
            }

            if (report.getReportType() != Report.ReportType.OIL) {
                continue;
            }
            if (getOilType(report) != 1) continue;

            // CSV
            if(report.getFileFormat() == 1) {
                OutputStreamWriter fileWriter;
                File file;

                try {
                    // save type 1: a separate file for every device
                    if(report.getSaveReportType() == 1) {
                        file = createReportFile(report, destinationFolder, ".csv", device, reportDates, TAG);
                        reportFile = file;
                        fileWriter = new OutputStreamWriter(new FileOutputStream(file), csvCharset(mContext));
                    } else {
                        if (reportFile != null || writer != null) {
                            file = reportFile;
                            fileWriter = writer;
                        }
                        else {
                            file = createReportFile(report, destinationFolder, ".csv", device, reportDates, TAG);
                            reportFile = file;
                            fileWriter = new OutputStreamWriter(new FileOutputStream(file), csvCharset(mContext));
                        }
                    }
                    writer = fileWriter;

                    String[] templateDelimiter = new String[]{startDate + " - " + endDate,
                            device.GetDeviceName(), device.GetModel(), device.getImei()};
                    header = mContext.getString(R.string.report_oil_header, templateDelimiter)
                            .replace("\n", " ") + "\n\n";
                    fileWriter.append(header);

                    String headerHint;

                    headerHint = mContext.getString(R.string.oil_sensor_hint, String.valueOf(report.getFields().get("oil_input_num"))) + "\n";
                    fileWriter.append(headerHint);

                    String[] reportTableHeader = mContext.getResources().getStringArray(R.array.report_oil_sensor_col_header);
                    for (int i = 0; i < reportTableHeader.length; i++) {
                        String headerString;
                        //last element doesn't need ';'
                        if (i == reportTableHeader.length - 1)
                            headerString = reportTableHeader[i];
                        else
                            headerString = reportTableHeader[i] + ";";
                        fileWriter.append(headerString);
                    }

                    fileWriter.append("\n");
                    double previous_vol = 0;
                    if(events.size() != 0) {
                        for (int i = 0; i < events.size(); i++) {
                            ReportViewModel.OilSensorRow data = events.get(i);
                            if (i == 0) previous_vol = data.getVol();
                            // event 2 is a refuel
                            if (data.getEvent() == 2)
                                previous_vol += data.getEventVol();
                            if (i == events.size() - 1) previous_vol -= data.getVol();
                            fileWriter.append(data.getDate() + ";"
                                    + data.getTime() + ";"
                                    + String.format("%.2f", data.getVol()) + ";");
                            if (data.getEvent() != 0) {
                                fileWriter.append((data.getEvent() == 2 ?
                                        mContext.getString(R.string.fuel_hint) :
                                        mContext.getString(R.string.drop_hint)).concat(";")
                                        + String.format("%.2f", data.getEventVol()) + ";"
                                        + String.format("%.2f", data.getBeforeVol()) + ";"
                                        + String.format("%.2f", data.getAfterVol()) + ";"
                                        + String.format("%.2f", data.getDisatance() / 1000.0) + ";"
                                        + data.getAddress() + "\n");
                            } else {
                                fileWriter.append(";;;;"
                                        + String.format("%.2f", data.getDisatance() / 1000.0)
                                        + ";\n");
                            }
                        }
                        fileWriter.append("\n" + mContext.getString(R.string.oil_sensor_footer,
                                String.format("%.2f",events.get(0).getVol()),
                                String.format("%.2f",events.get(events.size() - 1).getVol()),
                                events.get(0).getMetric(),
                                String.format("%.2f",previous_vol),
                                String.format("%.2f", events.get(events.size() - 1).getDisatance() / 1000.0))
                                .replace("\n", " ") + "\n");
                    }
                    if(report.getSaveReportType() == 1) {
                        fileWriter.close();
                        saveReportToDb(report, file, device, startDate, endDate, TAG);
                        writer = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // XLSX
            if(report.getFileFormat() == 2) {
                if(report.getSaveReportType() == 1) {
                    reportFile = createReportFile(report, destinationFolder, ".xlsx", device, reportDates, TAG);
                    workbook = new XSSFWorkbook();
                    sheet = workbook.createSheet(report.getReportTypeToString(mContext));
                    sheet.setDefaultColumnWidth(30);
                } else {
                    if(reportFile == null) {
                        if(workbook == null) {
                            reportFile = createReportFile(report, destinationFolder, ".xlsx", device, reportDates, TAG);
                            workbook = new XSSFWorkbook();
                            sheet = workbook.createSheet(sheetName);
                            sheet.setDefaultColumnWidth(30);
                        }
                    }
                }

                if (workbook != null && sheet != null) {
                    XSSFFont headerXLSFont = workbook.createFont();
                    headerXLSFont.setFontName("Calibri");
                    headerXLSFont.setFontHeightInPoints((short) 16);
                    headerXLSFont.setColor(IndexedColors.BLACK.getIndex());

                    XSSFFont tableHeaderXLSFont = workbook.createFont();
                    tableHeaderXLSFont.setFontName("Calibri");
                    tableHeaderXLSFont.setFontHeightInPoints((short) 12);
                    tableHeaderXLSFont.setColor(IndexedColors.BLUE.getIndex());

                    XSSFFont tableCellXLSFont = workbook.createFont();
                    tableCellXLSFont.setFontName("Calibri");
                    tableCellXLSFont.setFontHeightInPoints((short) 12);
                    tableCellXLSFont.setColor(IndexedColors.BLACK.getIndex());

                    DataFormat format = workbook.createDataFormat();
                    CellStyle formatDate = workbook.createCellStyle();
                    formatDate.setDataFormat(format.getFormat("0.00"));
                    formatDate.setFont(tableCellXLSFont);

                    CellStyle formatHeader = workbook.createCellStyle();
                    formatHeader.setFont(tableHeaderXLSFont);
                    formatHeader.setAlignment(HorizontalAlignment.CENTER);

                    CellStyle formatRowLogo = workbook.createCellStyle();
                    formatRowLogo.setFont(headerXLSFont);
                    formatRowLogo.setAlignment(HorizontalAlignment.CENTER);

                    String[] startHeaderLines = new String[0];
                    String[] templateDelimiter = new String[]{startDate + " - " + endDate,
                            device.GetDeviceName(), device.GetModel(),
                            device.getImei()
                    };
                    header = mContext.getString(R.string.report_oil_header, templateDelimiter);
                    startHeaderLines = header.split("\n");
                    XSSFRow currentRow = null;

                    for (String headerLine : startHeaderLines) {
                        currentRow = sheet.createRow(excelRowNum);
                        setXlsCellMessage(currentRow, headerXLSFont, 4, headerLine, HorizontalAlignment.CENTER);
                        currentRow.getCell(4).setCellStyle(formatRowLogo);
                        excelRowNum++;
                    }
                    excelRowNum++;
                    String hint = mContext.getString(R.string.oil_sensor_hint,
                            String.valueOf(report.getFields().get("oil_input_num")));
                    currentRow = sheet.createRow(excelRowNum);
                    setXlsCellMessage(currentRow, headerXLSFont, 0, hint,
                            HorizontalAlignment.CENTER);
                    excelRowNum++;
                    excelRowNum++;

                    String[] columnHeaders = mContext.getResources().getStringArray(R.array.report_oil_sensor_col_header);
                    currentRow = sheet.createRow(excelRowNum);
                    excelRowNum++;

                    for (int cell = 0; cell < columnHeaders.length; cell++) {
                        setXlsCellMessage(currentRow, tableHeaderXLSFont, cell, columnHeaders[cell], HorizontalAlignment.CENTER);
                        currentRow.getCell(cell).setCellStyle(formatHeader);
                    }

                    double oil_value = 0;
                    // Oil sensor events table
                    if(events.size() != 0) {
                        chartFirstRow = excelRowNum;
                        for (int row = 0; row < events.size(); row++) {
                            currentRow = sheet.createRow(excelRowNum);

                            ReportViewModel.OilSensorRow data = events.get(row);
                            if (row == 0) oil_value = data.getVol();
                            if (data.getEvent() == 2)
                                oil_value += data.getEventVol();
                            if (row == events.size() - 1) oil_value -= data.getVol();

                            setXlsCellMessage(currentRow, tableCellXLSFont, 0, data.getDate(), HorizontalAlignment.LEFT);
                            setXlsCellMessage(currentRow, tableCellXLSFont, 1, data.getTime(), HorizontalAlignment.LEFT);
                            setXlsCellMessage(currentRow, tableCellXLSFont, 2, data.getVol(), HorizontalAlignment.LEFT);
                            setCellNumericFormat(currentRow, 2, formatDate);

                            if (data.getEvent() != 0) {
                                setXlsCellMessage(currentRow, tableCellXLSFont, 3, (data.getEvent() == 2) ?
                                        mContext.getString(R.string.fuel_hint) : mContext.getString(R.string.drop_hint), HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 4, data.getEventVol(), HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 5, data.getBeforeVol(), HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 6, data.getAfterVol(), HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 7, data.getDisatance() / 1000.0, HorizontalAlignment.LEFT);
                                setCellNumericFormat(currentRow, 7, formatDate);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 8, data.getAddress(), HorizontalAlignment.LEFT);
                            } else {
                                setXlsCellMessage(currentRow, tableCellXLSFont, 4, "", HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 5, "", HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 6, "", HorizontalAlignment.LEFT);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 7, data.getDisatance() / 1000.0, HorizontalAlignment.LEFT);
                                setCellNumericFormat(currentRow, 7, formatDate);
                                setXlsCellMessage(currentRow, tableCellXLSFont, 8, "", HorizontalAlignment.LEFT);
                            }
                            excelRowNum++;
                        }
                    }

                    // one empty row before the footer
                    excelRowNum++;
                    String footer = mContext.getString(R.string.oil_sensor_footer,
                            String.format("%.2f",events.get(0).getVol()),
                            String.format("%.2f",events.get(events.size() - 1).getVol()),
                            events.get(0).getMetric(),
                            String.format("%.2f",oil_value),
                            String.format("%.2f", events.get(events.size() - 1).getDisatance() / 1000.0));
                    String[] footerLines = footer.split("\n");

                    int currentIndex = 0;
                    for (int i = 0; i < footerLines.length; i++) {
                        currentRow = sheet.createRow(excelRowNum + currentIndex);
                        currentCell = currentRow.createCell(0);
                        CellStyle footerStyle = currentCell.getCellStyle();
                        footerStyle.setAlignment(HorizontalAlignment.CENTER);
                        footerStyle.setFont(tableCellXLSFont);
                        currentCell.setCellStyle(footerStyle);

                        currentCell.setCellValue(footerLines[i]);
                        currentIndex++;
                    }
                    excelRowNum = excelRowNum + currentIndex + 2;

                    XSSFDrawing drawing = sheet.createDrawingPatriarch();
                    XSSFClientAnchor anchor = drawing.createAnchor(0, 0, 0, 0, 0, excelRowNum, 8, excelRowNum + 20);
                    excelRowNum = excelRowNum + 20 + 12;

                    XSSFChart chart = drawing.createChart(anchor);

                    chart.getOrCreateLegend().setPosition(LegendPosition.TOP_RIGHT);

                    LineChartData data = chart.getChartDataFactory().createLineChartData();

                    XSSFCategoryAxis bottomAxis = chart.getChartAxisFactory().
                            createCategoryAxis(AxisPosition.BOTTOM);

                    ValueAxis leftAxis = chart.getChartAxisFactory().
                            createValueAxis(AxisPosition.LEFT);
                    leftAxis.setCrosses(AxisCrosses.AUTO_ZERO);

                    ChartDataSource<Number> xs = DataSources.fromNumericCellRange(sheet, new CellRangeAddress(
                            chartFirstRow, chartFirstRow + events.size() - 1, 0, 0));
                    ChartDataSource<Number> ys = DataSources.fromNumericCellRange(sheet, new CellRangeAddress(
                            chartFirstRow, chartFirstRow + events.size() - 1, 2, 2));

                    data.addSeries(xs, ys);

                    chart.plot(data, bottomAxis, leftAxis);
                    if(report.getSaveReportType() == 1) {
                        saveXlsReport(reportFile, workbook);
                        saveReportToDb(report, reportFile, device, startDate, endDate, TAG);
                    }
                }
            }
            // PDF
            if(report.getFileFormat() == 0) {
                if(report.getSaveReportType() == 1) {
                    reportFile = createReportFile(report, destinationFolder, ".pdf", device, reportDates, TAG);
                } else {
                    if(reportFile == null) reportFile = createReportFile(report, destinationFolder, ".pdf", device, reportDates, TAG);
                }

                if (reportFile != null && reportFile.exists()) {
                    try {
                        mainFont = new Font(font, 20, Font.BOLD);
                        mainFont.setColor(BaseColor.BLACK);
                        tableCellFont = new Font(font, 12, Font.NORMAL);
                        tableCellFont.setColor(BaseColor.BLUE);
                        defaultFont = new Font(font, 12, Font.NORMAL);
                        defaultFont.setColor(BaseColor.BLACK);
                        headerFont = new Font(font, 16, Font.NORMAL);
                        defaultFont.setColor(BaseColor.BLACK);
                        tableHeaderFont = new Font(font, 12, Font.BOLD);
                        defaultFont.setColor(BaseColor.BLACK);

                        if(report.getSaveReportType() == 1) {
                            document = new Document(PageSize.A3.rotate());
                            PdfWriter.getInstance(document, new FileOutputStream(reportFile.getAbsoluteFile())); //Тут его подключение со всеми характеристиками
                            document.open();
                        } else {
                            if(document == null) {
                                document = new Document(PageSize.A3.rotate());
                                PdfWriter.getInstance(document, new FileOutputStream(reportFile.getAbsoluteFile())); //Тут его подключение со всеми характеристиками
                                document.open();
                            }
                        }
                        String[] templateDelimiter = new String[]{startDate + " - " + endDate,
                        device.GetDeviceName(), device.GetModel(),
                        device.getImei()
                        };
                        header = mContext.getString(R.string.report_oil_header, templateDelimiter);
                        Paragraph companyName = new Paragraph(header, mainFont);
                        //Выравнивание
                        companyName.setAlignment(Element.ALIGN_CENTER);
                        //Добавляем абзац в документ
                        document.add(companyName);
                        header = mContext.getString(R.string.oil_sensor_hint,
                                String.valueOf(report.getFields().get("oil_input_num"))) + "\n\n";
                        Paragraph paragraph = new Paragraph(header, defaultFont);
                        //Выравнивание
                        paragraph.setAlignment(Element.ALIGN_LEFT);
                        //Добавляем в документ
                        document.add(paragraph);
                        String[] columnHeaders = mContext.getResources().getStringArray(R.array.report_oil_sensor_col_header);
                        table = new PdfPTable(columnHeaders.length);
                        table.setWidthPercentage(100);

                        for (int i = 0; i < columnHeaders.length; i++) {
                            setCellMessage(tableCellFont, table, columnHeaders[i]);
                        }
                        double oil_value = 0;
                        if (events.size() != 0) {
                            for (int i = 0; i < events.size(); i++) {
                                ReportViewModel.OilSensorRow data = events.get(i);

                                if (i == 0) oil_value = data.getVol();
                                if (data.getEvent() == 2)
                                    oil_value += data.getEventVol();
                                if (i == events.size() - 1) oil_value -= data.getVol();

                                setCellMessage(defaultFont, table, data.getDate());
                                setCellMessage(defaultFont, table, data.getTime());
                                setCellMessage(defaultFont, table, String.format("%.2f", data.getVol()));
                                if (data.getEvent() != 0) {
                                    setCellMessage(defaultFont, table,
                                            (data.getEvent() == 2 ?
                                                    mContext.getString(R.string.fuel_hint) :
                                                    mContext.getString(R.string.drop_hint)));
                                    setCellMessage(defaultFont, table, String.format("%.2f", data.getEventVol()));
                                    setCellMessage(defaultFont, table, String.format("%.2f", data.getBeforeVol()));
                                    setCellMessage(defaultFont, table, String.format("%.2f", data.getAfterVol()));
                                    setCellMessage(defaultFont, table, String.format("%.2f", data.getDisatance() / 1000.0));
                                    setCellMessage(defaultFont, table, data.getAddress());
                                } else {
                                    setCellMessage(defaultFont, table, "");
                                    setCellMessage(defaultFont, table, "");
                                    setCellMessage(defaultFont, table, "");
                                    setCellMessage(defaultFont, table, "");
                                    setCellMessage(defaultFont, table, String.format("%.2f", data.getDisatance() / 1000.0));
                                    setCellMessage(defaultFont, table, "");
                                }
                            }
                        }

                        document.add(table);
                        String[] templateFooter = new String[]{
                                String.format("%.2f",events.get(0).getVol()),
                                String.format("%.2f",events.get(events.size() - 1).getVol()),
                                events.get(0).getMetric(),
                                String.format("%.2f",oil_value),
                                String.format("%.2f", events.get(events.size() - 1).getDisatance() / 1000.0)
                        };
                        String footer = mContext.getString(R.string.oil_sensor_footer, templateFooter);
                        paragraph = new Paragraph(footer, headerFont);
                        document.add(paragraph);

                        ChartDrawable chartDrawable = new ChartDrawable(mContext, events);
                        Bitmap imageBitmap = chartDrawable.getBitmap();
                        String mFolder = PreferenceManager.getDefaultSharedPreferences(mContext)
                                .getString("pref_app_folder", "");
                        File file = new File(mFolder, "test" + ".jpg");
                        String filename = "";
                        FileOutputStream fOut = null;
                        try {
                            fOut = new FileOutputStream(file);
                            if (imageBitmap != null) {
                                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();
                            }
                            filename = file.getAbsolutePath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (!filename.isEmpty()) {
                            com.itextpdf.text.Image image = null;
                            try {
                                image = com.itextpdf.text.Image.getInstance(filename);
                                image.setAlignment(Image.ALIGN_CENTER);
                                document.add(image);
                            } catch (BadElementException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(report.getSaveReportType() == 1) {
                            document.close();
                            saveReportToDb(report, reportFile, device, startDate, endDate, TAG);
                            document = null;
                        }
                    } catch (DocumentException | IOException | NullPointerException e) {
                        e.printStackTrace();
                        Logger.e(TAG, "Error of create pdf document with exception " + e.getMessage(), true);
                    }
                }
            }
        }
        // one common file for all devices: finish and register it here
        if(report.getSaveReportType() != 1) {
            if(report.getFileFormat() == 0 && document != null && document.isOpen()) document.close();

            if(report.getFileFormat() == 2 && workbook != null && reportFile != null) {
                saveXlsReport(reportFile, workbook);
            }

            if(report.getFileFormat() == 1 && writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(reportFile != null) {
                ReportFile reportFileEntry = new ReportFile();
                reportFileEntry.setBeginDate(startDate);
                reportFileEntry.setEndDate(endDate);
                if(!report.getReportName().isEmpty()) reportFileEntry.setReportName(report.getReportName());
                else reportFileEntry.setReportName(reportFile.getName());
                reportFileEntry.setFilePath(reportFile.getAbsolutePath());
                reportFileEntry.setAssignedTrackers(getAssignedTrackersImei(mContext, report.getAssignedTrackers()));
                reportFileEntry.setReportId(report.getId());
                ReportViewModel.saveReportFile(reportFileEntry, TAG);
            }
        }

        return false;
    }

    public static void setCellNumericFormat(XSSFRow row, int cellNum, CellStyle formatDate) {
        XSSFCell cell = row.getCell(cellNum);
        cell.setCellStyle(formatDate);
        cell.setCellType(CellType.NUMERIC);
    }



    public static boolean generateEventsReportFile(Context context, Report report, List<ReportViewModel.EventRow> eventRows, String reportDates, final String startDate,
                                                   final String endDate, String Tag){

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);

        if(report==null)
            return true;

        String sheetName=getSheetName(context,report);

        BaseFont bf=getBaseFont(context, report);

        String AppFolder=sharedPreferences.getString("pref_app_folder","");


        OutputStreamWriter outputWriter = null;
        XSSFWorkbook xssfWorkbook = null;
        Document document = null;

        File report_file = null;
        String imei = "";
        String deviceName="";
        // a new tracker started, its headers still have to be written
        boolean isNewDevice=false;
        // the tracker changed, the current file has to be saved
        boolean isDeviceChanged=false;
        XSSFSheet reportSheet = null;

        String curr_date="";
        int xRow=0;


        int processed_count=0;


        for(ReportViewModel.EventRow eventRow: eventRows) {

            if ((eventRow != null) && (report != null) && (report.getReportType() == Report.ReportType.EVENTS)) {

                if (report.getFileFormat() == 1) {

                    try {

                        if(processed_count==0) {
                            //формируем новый csv файл
                            deviceName = eventRow.getDeviceName();
                            imei = eventRow.getImei();
                            isNewDevice=true;

                        }else if((!deviceName.equals(eventRow.getDeviceName()))&&(!imei.equals(eventRow.getImei()))){
                            deviceName = eventRow.getDeviceName();
                            imei = eventRow.getImei();
                            isNewDevice=true;
                            isDeviceChanged=true;
                        }


                        if (isNewDevice) {

                            if (report.getSaveReportType() == 1) {
                                report_file = createReportFile(report, AppFolder, ".csv", imei, reportDates, Tag);
                                outputWriter = new OutputStreamWriter(new FileOutputStream(report_file),csvCharset(context));
                            } else {
                                if ((report_file == null) && (outputWriter == null)) {
                                    report_file = createReportFile(report, AppFolder, ".csv", imei, reportDates, Tag);
                                    outputWriter = new OutputStreamWriter(new FileOutputStream(report_file),csvCharset(context));
                                }
                            }
                        }

                        if (isNewDevice) {
                            String[] deviceArray=deviceName.split(",");
                            if((deviceArray==null) || (deviceArray.length!=2)) {
                                outputWriter.append(context.getString(R.string.report_event_header,
                                        startDate + " - " + endDate,deviceName, "", imei).replace("\n", " ") + "\n" + "\n");
                            }else{
                                outputWriter.append(context.getString(R.string.report_event_header,
                                        startDate + " - " + endDate, deviceArray[0], deviceArray[1], imei).replace("\n", " ") + "\n" + "\n");

                            }
                        }

                        //описание колонок
                        String[] columnNames=context.getResources().getStringArray(R.array.report_events_col_header);
                        if (isNewDevice) {
                            for (int col = 0; col < columnNames.length; col++) {
                                if (columnNames[col] != null)
                                    outputWriter.append(columnNames[col] + (col != columnNames.length - 1 ? ";" : ""));
                            }
                            isNewDevice=false;
                            outputWriter.append("\n");
                        }

                        //добавим заголовок для даты если она изменилась
                        if ((processed_count == 0) || (!curr_date.equals(eventRow.getDate()))) {
                            curr_date = eventRow.getDate();
                            outputWriter.append(context.getString(R.string.geo_zone_date_title, curr_date) + "\n");
                        }

                        //добавим строку с данными отчета
                        String line = Commons.parseTrackerEventCode(context, eventRow.getEvent()) + ";"
                                + eventRow.getDescription() + ";" + eventRow.getTime() + ";";
                        if (eventRow.getAddress().isEmpty())
                            line = line + ";";
                        else
                            line = line + eventRow.getAddress().replace("\n", "") + ";";

                        if ((eventRow.getLatitude() != 0) && (eventRow.getLongitude() != 0))
                            line = line + eventRow.getLatitude() + " " + eventRow.getLongitude() + ";";
                        else
                            line = line + ";";

                        if (!eventRow.getLink().isEmpty())
                            line = line + eventRow.getLink();

                        outputWriter.append(line + "\n");

                        //пора закрывать документ
                        if ((report.getSaveReportType() == 1) && isDeviceChanged) {
                            outputWriter.close();
                            saveReportToDb(report, report_file, imei, startDate, endDate, Tag);
                            outputWriter = null;
                            isDeviceChanged = false;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(report.getFileFormat()==2){

                    //формируем создание книги

                    if(processed_count==0) {
                        deviceName = eventRow.getDeviceName();
                        imei = eventRow.getImei();
                        isNewDevice = true;
                    }else if((!deviceName.equals(eventRow.getDeviceName()))&&(!imei.equals(eventRow.getImei()))){
                        deviceName = eventRow.getDeviceName();
                        imei = eventRow.getImei();
                        isNewDevice = true;
                        isDeviceChanged = true;
                    }

                        if(isNewDevice){
                            if(report.getSaveReportType()==1){

                                report_file = createReportFile(report,AppFolder,".xlsx", imei, reportDates,Tag);
                                xssfWorkbook = new XSSFWorkbook();
                                reportSheet=xssfWorkbook.createSheet(report.getReportTypeToString(context));
                                reportSheet.setDefaultColumnWidth(30);


                            }else {

                                if ((report_file == null) && (xssfWorkbook == null)) {
                                    report_file = createReportFile(report, AppFolder, ".xlsx", imei, reportDates, Tag);
                                    xssfWorkbook = new XSSFWorkbook();
                                    reportSheet = xssfWorkbook.createSheet(sheetName);
                                    reportSheet.setDefaultColumnWidth(30);
                                }
                            }
                        }


                    if((xssfWorkbook!=null)&&(reportSheet!=null)) {
                        XSSFFont headerFont = xssfWorkbook.createFont();
                        headerFont.setFontName("Calibri");
                        headerFont.setFontHeightInPoints((short) 16);
                        headerFont.setColor(IndexedColors.BLACK.getIndex());


                        XSSFFont tableTitleFont = xssfWorkbook.createFont();
                        tableTitleFont.setFontName("Calibri");
                        tableTitleFont.setFontHeightInPoints((short) 12);
                        tableTitleFont.setColor(IndexedColors.BLUE.getIndex());

                        XSSFFont tableCellFont = xssfWorkbook.createFont();
                        tableCellFont.setFontName("Calibri");
                        tableCellFont.setFontHeightInPoints((short) 12);
                        tableCellFont.setColor(IndexedColors.BLACK.getIndex());

                        DataFormat format = xssfWorkbook.createDataFormat();
                        CellStyle doubleCellStyle = xssfWorkbook.createCellStyle();
                        doubleCellStyle.setDataFormat(
                                format.getFormat("0.00"));
                        doubleCellStyle.setFont(tableCellFont);

                        CellStyle headerCellStyle = xssfWorkbook.createCellStyle();
                        headerCellStyle.setFont(tableTitleFont);
                        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);

                        CellStyle mainHeaderCellStyle = xssfWorkbook.createCellStyle();
                        mainHeaderCellStyle.setFont(headerFont);
                        mainHeaderCellStyle.setAlignment(HorizontalAlignment.CENTER);

                        CellStyle linkCellStyle = xssfWorkbook.createCellStyle();
                        linkCellStyle.setFont(tableTitleFont);
                        linkCellStyle.setAlignment(HorizontalAlignment.LEFT);

                        if (isNewDevice) {

                            //добавляем pre header
                            String[] deviceArray=deviceName.split(",");
                            if((deviceArray==null) || (deviceArray.length!=2)) {

                                String[] headerRows=context.getString(R.string.report_event_header,
                                        startDate + " - " + endDate, deviceName, "", imei).split("\n");
                                for (String row: headerRows) {
                                    XSSFRow headerRow = reportSheet.createRow(xRow);
                                    setXlsCellMessage(headerRow, headerFont, 4, row,HorizontalAlignment.CENTER);
                                    headerRow.getCell(4).setCellStyle(mainHeaderCellStyle);
                                    xRow++;
                                }
                            }else{
                                String[] headerRows=context.getString(R.string.report_event_header,
                                        startDate + " - " + endDate, deviceArray[0], deviceArray[1], imei).split("\n");
                                for (String row: headerRows) {
                                    XSSFRow headerRow = reportSheet.createRow(xRow);
                                    setXlsCellMessage(headerRow, headerFont, 4, row,HorizontalAlignment.CENTER);
                                    headerRow.getCell(4).setCellStyle(mainHeaderCellStyle);
                                    xRow++;
                                }

                            }
                        }

                    //описание колонок
                        String[] columnNames=context.getResources().getStringArray(R.array.report_events_col_header);
                        if(isNewDevice) {
                            xRow++;
                            int next_col = 0;

                            XSSFRow tableTitle = reportSheet.createRow(xRow++);
                            for (int col = 0; col < columnNames.length; col++) {

                                String columnName = columnNames[col];
                                if (columnName == null)
                                    continue;

                                setXlsCellMessage(tableTitle, tableTitleFont, next_col, columnName, HorizontalAlignment.CENTER);
                                tableTitle.getCell(next_col).setCellStyle(headerCellStyle);
                                next_col++;
                            }
                            isNewDevice = false;
                        }

                        //добавим заголовок для даты если она изменилась
                        if ((processed_count == 0) || ((!curr_date.equals(eventRow.getDate())))){
                            curr_date = eventRow.getDate();
                            XSSFRow dateRow = reportSheet.createRow(xRow++);
                            XSSFCell dateCell = dateRow.createCell(0);

                            XSSFCellStyle titleCellStyle = dateCell.getCellStyle();
                            titleCellStyle.setFont(tableCellFont);

                            titleCellStyle.setAlignment(HorizontalAlignment.CENTER);
                            dateCell.setCellStyle(titleCellStyle);
                            dateCell.setCellValue(context.getString(R.string.geo_zone_date_title, curr_date));
                            reportSheet.addMergedRegion(new CellRangeAddress(
                                    xRow - 1, //first row (0-based)
                                    xRow - 1, //last row  (0-based)
                                    0, //first column (0-based)
                                    columnNames.length //last column  (0-based)
                            ));


                        }



                    //добавим строку с данными отчета
                    XSSFRow rowWithData = reportSheet.createRow(xRow++);
                    setXlsCellMessage(rowWithData, tableCellFont, 0, Commons.parseTrackerEventCode(context, eventRow.getEvent()), HorizontalAlignment.LEFT);
                    setXlsCellMessage(rowWithData, tableCellFont, 1, eventRow.getDescription(), HorizontalAlignment.LEFT);
                    setXlsCellMessage(rowWithData, tableCellFont, 2, eventRow.getTime(), HorizontalAlignment.LEFT);
                        if (!eventRow.getAddress().isEmpty())
                        setXlsCellMessage(rowWithData, tableCellFont, 3, eventRow.getAddress(), HorizontalAlignment.LEFT);
                    else
                        setXlsCellMessage(rowWithData,tableCellFont,3,"",HorizontalAlignment.LEFT);

                    if((eventRow.getLatitude()!=0)&&(eventRow.getLongitude()!=0)) {
                            setXlsCellMessage(rowWithData,tableCellFont,4,eventRow.getLatitude()+";"+eventRow.getLongitude(),HorizontalAlignment.LEFT);
                    }else
                        setXlsCellMessage(rowWithData,tableCellFont,4,"",HorizontalAlignment.LEFT);

                        if (!eventRow.getLink().isEmpty()) {

                            XSSFCell cell = rowWithData.createCell(5);

                            cell.setCellStyle(linkCellStyle);
                            Hyperlink hl = xssfWorkbook.getCreationHelper().createHyperlink(HyperlinkType.URL);
                            hl.setAddress(eventRow.getLink());
                            hl.setLabel(eventRow.getLink());
                            cell.setHyperlink(hl);
                            cell.setCellValue(eventRow.getLink());

                        } else
                        setXlsCellMessage(rowWithData,tableCellFont,5,"",HorizontalAlignment.LEFT);


                    //пора закрывать документ
                        if((report.getSaveReportType() == 1) && isDeviceChanged) {
                            saveXlsReport(report_file, xssfWorkbook);
                            saveReportToDb(report, report_file, imei, startDate, endDate, Tag);
                            isDeviceChanged = false;
                        }
                    }

                }

                if(report.getFileFormat()==0){

                //формируем новый pdf файл
                if(processed_count==0) {
                    deviceName = eventRow.getDeviceName();
                    imei = eventRow.getImei();
                    isNewDevice = true;
                }else if((!deviceName.equals(eventRow.getDeviceName()))&&(!imei.equals(eventRow.getImei()))){
                    deviceName = eventRow.getDeviceName();
                    imei = eventRow.getImei();
                    isNewDevice = true;
                    isDeviceChanged = true;
                }
                    if(isNewDevice){

                            if(report.getSaveReportType()==1){

                                report_file = createReportFile(report, AppFolder, ".pdf", eventRow.getImei(), reportDates, Tag);

                            }else if(report_file==null){

                                report_file = createReportFile(report, AppFolder, ".pdf", eventRow.getImei(), reportDates, Tag);
                            }
                    }

                        if((report_file!=null)&&(report_file.exists())) {

                            try {

                            Font font_bold = new Font(bf, 20f, Font.BOLD);
                            font_bold.setColor(BaseColor.BLACK);
                            Font font_title = new Font(bf, 12f, Font.NORMAL);
                            font_title.setColor(BaseColor.BLUE);
                            Font font_date = new Font(bf, 12f, Font.BOLDITALIC);
                            font_date.setColor(BaseColor.DARK_GRAY);
                            Font font_data = new Font(bf, 12f, Font.NORMAL);
                            font_data.setColor(BaseColor.BLACK);

                            if(report.getSaveReportType()==1){
                                document = new Document(PageSize.A3.rotate());
                                PdfWriter.getInstance(document, new FileOutputStream(report_file.getAbsoluteFile()));
                                document.open();
                            }else if(document==null){
                                document = new Document(PageSize.A3.rotate());
                                PdfWriter.getInstance(document, new FileOutputStream(report_file.getAbsoluteFile()));
                                document.open();
                            }

                            String[] columnNames=context.getResources().getStringArray(R.array.report_events_col_header);
                            if (isNewDevice) {

                                String[] deviceArray=deviceName.split(",");
                                if((deviceArray==null) || (deviceArray.length!=2)) {
                                    Paragraph paragraph = new Paragraph(context.getString(R.string.report_event_header,
                                            startDate + " - " + endDate, deviceName, "", imei), font_bold);
                                    paragraph.setAlignment(Element.ALIGN_CENTER);
                                    document.add(paragraph);
                                }else{
                                    Paragraph paragraph = new Paragraph(context.getString(R.string.report_event_header,
                                            startDate + " - " + endDate, deviceArray[0], deviceArray[1], imei), font_bold);
                                    paragraph.setAlignment(Element.ALIGN_CENTER);
                                    document.add(paragraph);

                                }

                            }

                            PdfPTable table = new PdfPTable(columnNames.length);
                            table.setWidthPercentage(100);

                            if(isNewDevice) {
                                for (int col = 0; col < columnNames.length; col++) {
                                    String columnName = columnNames[col];
                                    if (columnName == null)
                                        continue;

                                    setCellMessage(font_title, table, columnName);

                                }
                                isNewDevice = false;
                            }

                            if ((processed_count == 0) || ((!curr_date.equals(eventRow.getDate())))){

                                curr_date = eventRow.getDate();
                                PdfPCell dateCell = new PdfPCell();
                                Paragraph paragraph = new Paragraph(context.getString(R.string.geo_zone_date_title, curr_date), font_date);
                                paragraph.setAlignment(Element.ALIGN_LEFT);
                                dateCell.setPaddingBottom(10f);
                                dateCell.addElement(paragraph);
                                dateCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                dateCell.setColspan(columnNames.length);
                                table.addCell(dateCell);

                            }

                            setCellMessage(font_data, table, Commons.parseTrackerEventCode(context, eventRow.getEvent()));
                            setCellMessage(font_data, table, eventRow.getDescription());
                            setCellMessage(font_data, table, eventRow.getTime());

                            if (!eventRow.getAddress().isEmpty()) {
                                setCellMessage(font_data, table, eventRow.getAddress().replace("\n", ""));
                            } else
                                setCellMessage(font_data, table, "");

                            if ((eventRow.getLatitude() != 0) && (eventRow.getLongitude() != 0)) {
                                setCellMessage(font_data, table, eventRow.getLatitude() + ";" + eventRow.getLongitude());
                            } else
                                setCellMessage(font_data, table, "");

                            if (eventRow.getLink().isEmpty()) {

                                setCellMessage(font_data, table, "");

                            }else{

                                Anchor anchor = new Anchor(eventRow.getLink(), font_title);
                                anchor.setReference(eventRow.getLink());

                                PdfPCell anchor_cell = new PdfPCell();
                                Paragraph paragraph = new Paragraph();
                                paragraph.setAlignment(Element.ALIGN_LEFT);
                                paragraph.add(anchor);
                                anchor_cell.setPaddingBottom(10f);
                                anchor_cell.addElement(paragraph);
                                anchor_cell.setPaddingBottom(10f);
                                anchor_cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                                table.addCell(anchor_cell);


                            }

                            document.add(table);

                            //пора закрывать документ
                            if((report.getSaveReportType() == 1) && isDeviceChanged) {
                                document.close();
                                document=null;
                                saveReportToDb(report, report_file, imei, startDate, endDate, Tag);
                                isDeviceChanged=false;
                            }

                            } catch(DocumentException | IOException | NullPointerException e ){
                                e.printStackTrace();
                                Logger.e(Tag, "Error of create pdf document with exception " + e.getMessage(), true);
                            }
                        }

                }

            }//конец формирования отчетов
            processed_count++;
    }//конец цикла

        //saving report
        if(report.getSaveReportType()!=1) {
            if (report.getFileFormat() == 0) {
                if ((document != null) && (document.isOpen()))
                    document.close();
            }
            if ((report.getFileFormat() == 2) && (xssfWorkbook != null) && (report_file != null)) {
                saveXlsReport(report_file, xssfWorkbook);
            }
            if ((report.getFileFormat() == 1) && (outputWriter != null)) {
                try {
                    outputWriter.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            if(report_file!=null) {
                ReportFile rp_file = new ReportFile();
                rp_file.setBeginDate(startDate);
                rp_file.setEndDate(endDate);
                if (!report.getReportName().isEmpty())
                    rp_file.setReportName(report.getReportName());
                else
                    rp_file.setReportName(report_file.getName());
                rp_file.setFilePath(report_file.getAbsolutePath());
                rp_file.setAssignedTrackers(getAssignedTrackersImei(context, report.getAssignedTrackers()));
                rp_file.setReportId(report.getId());
                ReportViewModel.saveReportFile(rp_file, Tag);
            }

        }
        return false;

    }

    public static void saveReportToDb(Report report,File reportFile,String imei, String startDate, String endDate, String Tag){

        if(reportFile!=null) {
            ReportFile rp_file = new ReportFile();
            rp_file.setBeginDate(startDate);
            rp_file.setEndDate(endDate);
            if (!report.getReportName().isEmpty())
                rp_file.setReportName(report.getReportName());
            else
                rp_file.setReportName(reportFile.getName());
            rp_file.setFilePath(reportFile.getAbsolutePath());
            rp_file.getAssignedTrackers().add(imei);
            rp_file.setReportId(report.getId());
            ReportViewModel.saveReportFile(rp_file, Tag);
        }

    }

}
