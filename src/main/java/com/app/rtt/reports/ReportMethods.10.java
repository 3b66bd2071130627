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
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportMethods {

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
        BaseFont baseFont = getBaseFont(report);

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
                            csvFile = new OutputStreamWriter(fos, "CP1251");
                        } else {
                            if (file == null && csvFile == null) {
                                file = createReportFile(report, appFolder, ".csv", deviceInfo, allReportsDateRange, LOG_TAG);
                                fos = new FileOutputStream(file);
                                csvFile = new OutputStreamWriter(fos, "CP1251");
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

}
