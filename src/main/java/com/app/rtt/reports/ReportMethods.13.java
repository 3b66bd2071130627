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
import java.util.List;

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


    public static boolean generateEventsReportFile(Context context, Report report, List<ReportViewModel.EventRow> eventRows, String reportDates, final String startDate,
                                                   final String endDate, String Tag){

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);

        if(report==null)
            return true;

        String sheetName=getSheetName(context,report);

        BaseFont bf=getBaseFont(report);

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
                                outputWriter = new OutputStreamWriter(new FileOutputStream(report_file),"CP1251");
                            } else {
                                if ((report_file == null) && (outputWriter == null)) {
                                    report_file = createReportFile(report, AppFolder, ".csv", imei, reportDates, Tag);
                                    outputWriter = new OutputStreamWriter(new FileOutputStream(report_file),"CP1251");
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
