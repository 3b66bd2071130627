package com.app.rtt.reports;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportMethods {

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


}
