package com.app.rtt.reports;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.GeoZone;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ReportMethods {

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
                            if (trackerZones != null) {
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

}
