package com.app.rtt.reports;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportMethods {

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
            double distance = 0;
            double lat_stop = 0;
            double lon_stop = 0;
            boolean addRow = false;
            double lat = 0, lon = 0;
            ReportViewModel.OilSensorRow lastRow = null;
            int invalidNum = 0;
            // Index of the last point with a fuel value; kept from the previous track if none is found
            int last = 0;
            double oilVol = 0, oilRate;
            for (ReportViewModel.TrackData track : tracks) {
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

}
