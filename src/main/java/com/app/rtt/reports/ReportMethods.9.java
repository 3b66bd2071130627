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
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportMethods {

    public static boolean generateMoveReportFile(Context context, Report report, HashMap<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> movesMap, String dateStr, String startDate, String endDate, String dbTag) {
        String appFolder;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (report == null) {
            return true;
        }

        // Get general settings
        BaseFont bf = ReportMethods.getBaseFont(report);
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
                                mCsvOutputStreamWriter = new OutputStreamWriter(fos, "CP1251");
                            } else {
                                if( mFile == null && mCsvOutputStreamWriter == null){
                                    mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                    FileOutputStream fos = new FileOutputStream(mFile);
                                    mCsvOutputStreamWriter = new OutputStreamWriter(fos, "CP1251");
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
                                mCsvOutputStreamWriter = new OutputStreamWriter(fos, "CP1251");
                            } else {
                                if( mFile == null && mCsvOutputStreamWriter == null){
                                    mFile = createReportFile(report, appFolder, ".csv", deviceInfo, dateStr, dbTag);
                                    FileOutputStream fos = new FileOutputStream(mFile);
                                    mCsvOutputStreamWriter = new OutputStreamWriter(fos, "CP1251");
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

}
