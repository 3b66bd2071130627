package com.app.rtt.reports;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;

public class ReportMethods {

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

            String reportTypeRaw = String.valueOf(report.getFields().get("param_report_type"));
            int reportType = 0;
            if (reportTypeRaw != null && !reportTypeRaw.isEmpty()) {
                reportType = Integer.parseInt(reportTypeRaw);
            }
            if (reportType == 1) {
                //Группировка
                String intervalTypeRaw = String.valueOf(report.getFields().get("param_report_group_type"));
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
                String minValueRaw = String.valueOf(report.getFields().get("param_min_value"));
                if (minValueRaw != null && !minValueRaw.isEmpty()) {
                    minValue = Integer.parseInt(minValueRaw);
                    if (!inRange && uslovieType == -1) uslovieType = 0;
                }
                String maxValueRaw = String.valueOf(report.getFields().get("param_max_value"));
                if (maxValueRaw != null && !maxValueRaw.isEmpty()) {
                    maxValue = Integer.parseInt(maxValueRaw);
                    if (!inRange && uslovieType == -1) uslovieType = 1;
                }
                String deviationRaw = String.valueOf(report.getFields().get("param_deviation"));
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

    public static BaseFont getBaseFont(Report report) {
        BaseFont baseFont = null;
        try {
            if (report.getFileFormat() == 0) {
                baseFont = BaseFont.createFont("/assets/fonts/arial.ttf",
                        "CP1251", true);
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
}
