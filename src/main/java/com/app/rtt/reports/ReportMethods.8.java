package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportMethods {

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
        BaseFont bfTah = getBaseFont(report);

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
                            output = new OutputStreamWriter(outputStream, "CP1251");
                        }
                        else if (csvFile == null && output == null) {
                            csvFile = createReportFile(report, exportPathFile, ".csv", deviceInfo, reportDates,Tag);

                            outputStream = new FileOutputStream(csvFile);
                            output = new OutputStreamWriter(outputStream, "CP1251");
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
                case 2:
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
}
