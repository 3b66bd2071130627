package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.gson.Gson;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;

public class ReportMethods {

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

        BaseFont bf = getBaseFont(mReport);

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
                            csvWriter = new OutputStreamWriter(new FileOutputStream(reportFile), "CP1251");
                        } else if (reportFile == null && csvWriter == null) {
                            reportFile = createReportFile(mReport, APP_FOLDER, ".csv", deviceInfo, reportDates, Tag);
                            csvWriter = new OutputStreamWriter(new FileOutputStream(reportFile), "CP1251");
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

}
