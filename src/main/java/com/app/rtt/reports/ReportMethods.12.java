package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.github.mikephil.charting.charts.LineChart;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.charts.AxisCrosses;
import org.apache.poi.ss.usermodel.charts.AxisPosition;
import org.apache.poi.ss.usermodel.charts.ChartDataSource;
import org.apache.poi.ss.usermodel.charts.DataSources;
import org.apache.poi.ss.usermodel.charts.LegendPosition;
import org.apache.poi.ss.usermodel.charts.LineChartData;
import org.apache.poi.ss.usermodel.charts.ValueAxis;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.charts.XSSFCategoryAxis;

public class ReportMethods {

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
        BaseFont font = getBaseFont(report);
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
                        fileWriter = new OutputStreamWriter(new FileOutputStream(file), "CP1251");
                    } else {
                        if (reportFile != null || writer != null) {
                            file = reportFile;
                            fileWriter = writer;
                        }
                        else {
                            file = createReportFile(report, destinationFolder, ".csv", device, reportDates, TAG);
                            reportFile = file;
                            fileWriter = new OutputStreamWriter(new FileOutputStream(file), "CP1251");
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

                    String[] reportTableHeader = mContext.getResources().getStringArray(R.array.report_oil_col_header);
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
                        if (chartFirstRow == -1) chartFirstRow = excelRowNum;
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

}
