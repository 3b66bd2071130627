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
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportMethods {

	public static boolean generateParamReportFile(Context context, Report report, HashMap <Commons.DeviceInfo, List<ReportViewModel.ParamRow>> paramRows, String Dates, String beginDate, String endDate, String Tag) {	
		SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(context);
		File		reportFile = null;
		Document	pdfDocument = null;
		OutputStreamWriter csvWriter = null;
		Paragraph	pdfParagraph;
		String		reportName;
		XSSFWorkbook xlsDocument = null;
		XSSFSheet	xlsSheet = null;
		XSSFRow		xlsRow = null;
		XSSFCell	xlsCell = null;
		// shared by all devices: keeps its last value when a device has no rows
		int paramRepType = 0;
		// sheet row index, continues across devices
		int row = 0;

		if(report == null)
			return true;
		
		reportName = getSheetName(context, report);
		BaseFont baseFont = getBaseFont(report);
		String appDir = appSettings.getString("pref_app_folder", "");		

		for (Map.Entry<Commons.DeviceInfo, List<ReportViewModel.ParamRow>> entry : paramRows.entrySet()) {
			if (entry == null)
				continue;
			Commons.DeviceInfo device = entry.getKey();
			List<ReportViewModel.ParamRow> rows = entry.getValue();

			if (device == null || rows == null)
				continue;

			if(report == null)
				continue;

			if (report.getReportType() == Report.ReportType.PARAMS) {
				if (report.getFileFormat() == 1) {
					try {
						if (report.getSaveReportType() == 1) {
							reportFile = createReportFile(report, appDir, ".csv", device, Dates, Tag);
							FileOutputStream out = new FileOutputStream(reportFile);
							csvWriter = new OutputStreamWriter(out, "CP1251");
						} else {
							if ((reportFile == null) && (csvWriter == null)) {
								reportFile = createReportFile(report, appDir, ".csv",  device, Dates, Tag);
								FileOutputStream out = new FileOutputStream(reportFile);
								csvWriter = new OutputStreamWriter(out, "CP1251");
							}
						}
						if(rows.size() > 0)
							paramRepType = rows.get(0).getReportType();
						if(paramRepType == 0) {
							csvWriter.append(context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei()).replace("\n", " ") + "\n\n");
							if(rows.size() > 0)
								csvWriter.append(context.getString(R.string.report_param_title,  rows.get(0).getParamName(), rows.get(0).getUslovie()) + "\n");
							String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
							if (rows.size() != 0) {
								String prevDate = "";
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										csvWriter.append(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n");

										String paramHeader = "";
										for (int j = 0; j < paramColArr.length; j++) {
											if ((paramColArr[j] != null)) {
												if (!paramHeader.isEmpty())		//добавляем разделитель
													paramHeader += ";";
												paramHeader += paramColArr[j];
											}
										}
										csvWriter.append(paramHeader + "\n");
									}
									csvWriter.append(pRow.getTime() + ";" + String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : "") + ";" + pRow.getAddress().replace("\n", "") + ";" + pRow.getLatitude() + " " + pRow.getLongitude() + ";" + pRow.getLink()+"\n");
								}
							}
						}
						else {
							csvWriter.append(context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei()).replace("\n", " ") + "\n\n");
							ArrayList<String> paramList = null;
							String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
							if ((paramListJson != null) && (!paramListJson.isEmpty())) {
								paramList = new Gson().fromJson(paramListJson, ArrayList.class);
								if (paramList == null)
									paramList = new ArrayList<>();
							}
							String paramHeader[] = new String[paramList.size() + 1];
							int paramHeaderPos = 1;
							paramHeader[0] = context.getString(R.string.add_link_time);
							for( int i = 0; i < paramList.size(); i++) {
								paramHeader[paramHeaderPos++] = paramList.get(i);
							}
							if(rows.size() != 0) {
								String prevDate = "";
								int cntParams = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										csvWriter.append(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n");

										String paramHeaderString = "";
										for (int j = 0; j < paramHeader.length; j++) {
											if ((paramHeader[j] != null)) {
												if (!paramHeaderString.isEmpty())		//добавляем разделитель
													paramHeaderString += ";";
												paramHeaderString += paramHeader[j];
											}
										}
										csvWriter.append(paramHeaderString + "\n");
									}
									if(cntParams == 0) {
										csvWriter.append(pRow.getTime() + ";");
										if(pRow.isPresent())
											csvWriter.append(String.format("%.2f", pRow.getParamValue())+";");
										else
											csvWriter.append(";");
									}
									else {
										if(pRow.isPresent())
											csvWriter.append(String.format("%.2f", pRow.getParamValue())+";");
										else
											csvWriter.append(";");
									}
									cntParams++;
									if(cntParams >= paramList.size()) {
										cntParams = 0;
										csvWriter.append("\n");
									}
								}
							}
						}
						if (report.getSaveReportType() == 1) {
							csvWriter.close();
							csvWriter = null;
							saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}

				if (report.getFileFormat() == 2) {
					if (report.getSaveReportType() != 1) {
						if ((reportFile == null) && (xlsDocument == null)) {
							reportFile = createReportFile(report, appDir, ".xlsx", device, Dates, Tag);
							xlsDocument = new XSSFWorkbook();
							xlsSheet = xlsDocument.createSheet(reportName);

							xlsSheet.setDefaultColumnWidth(30);
						}
					} else {
						reportFile = createReportFile(report, appDir, ".xlsx", device, Dates, Tag);
						xlsDocument = new XSSFWorkbook();
						xlsSheet = xlsDocument.createSheet(report.getReportTypeToString(context));

						xlsSheet.setDefaultColumnWidth(30);
					}

					if ((xlsDocument != null) && (xlsSheet != null)) {
						XSSFFont xlsTitleFont = xlsDocument.createFont();
						xlsTitleFont.setFontName("Calibri");
						xlsTitleFont.setFontHeightInPoints((short) 16);
						xlsTitleFont.setColor(IndexedColors.BLACK.getIndex());

						XSSFFont xlsTableFont = xlsDocument.createFont();
						xlsTableFont.setFontName("Calibri");
						xlsTableFont.setFontHeightInPoints((short) 12);
						xlsTableFont.setColor(IndexedColors.BLUE.getIndex());

						XSSFFont xlsTableTitleFont = xlsDocument.createFont();
						xlsTableTitleFont.setFontName("Calibri");
						xlsTableTitleFont.setFontHeightInPoints((short) 12);
						xlsTableTitleFont.setColor(IndexedColors.BLACK.getIndex());

						DataFormat dataFormat = xlsDocument.createDataFormat();

						CellStyle valueCellStyle = xlsDocument.createCellStyle();
						valueCellStyle.setDataFormat(dataFormat.getFormat("0.00"));
						valueCellStyle.setFont(xlsTableTitleFont);

						CellStyle dateCellStyle = xlsDocument.createCellStyle();
						dateCellStyle.setFont(xlsTableFont);
						dateCellStyle.setAlignment(HorizontalAlignment.CENTER);

						CellStyle headerCellStyle = xlsDocument.createCellStyle();
						headerCellStyle.setFont(xlsTitleFont);
						headerCellStyle.setAlignment(HorizontalAlignment.CENTER);

						CellStyle linkCellStyle = xlsDocument.createCellStyle();
						linkCellStyle.setFont(xlsTableFont);
						linkCellStyle.setAlignment(HorizontalAlignment.LEFT);

						if(rows.size() > 0)
							paramRepType = rows.get(0).getReportType();

						if (paramRepType == 0) {
							String headString = context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei());
							String[] paramHeaderTitle = headString.split("\n");
							for(String line : paramHeaderTitle) {
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTitleFont, 4, line, HorizontalAlignment.CENTER);
								xlsCell = xlsRow.getCell(4);
								xlsCell.setCellStyle(headerCellStyle);
							}
							if (rows.size() > 0) {
								String paramTitle = context.getString(R.string.report_param_title, rows.get(0).getParamName(), rows.get(0).getUslovie());
								row++;
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTableFont, 0, paramTitle, HorizontalAlignment.LEFT);
							}

							String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
							if (rows.size() != 0) {
								String prevDate = "";
								int cell = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										row++;
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, context.getString(R.string.geo_zone_date_title, prevDate), HorizontalAlignment.LEFT);
										row++;
										xlsRow = xlsSheet.createRow(row++);
										cell = 0;
										for (int j = 0; j < paramColArr.length; j++) {
											if ((paramColArr[j] != null)) {
												setXlsCellMessage(xlsRow, xlsTableFont, cell, paramColArr[j], HorizontalAlignment.CENTER);
												xlsCell = xlsRow.getCell(cell);
												xlsCell.setCellStyle(dateCellStyle);
												cell++;
											}
										}
									}

									xlsRow = xlsSheet.createRow(row++);
									setXlsCellMessage(xlsRow, xlsTableFont, 0, pRow.getTime(), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 1, String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : ""), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 2, pRow.getAddress(), HorizontalAlignment.CENTER);
									setXlsCellMessage(xlsRow, xlsTableFont, 3, pRow.getLatitude() + ";" + pRow.getLongitude(), HorizontalAlignment.CENTER);

									xlsCell = xlsRow.createCell(4);
									xlsCell.setCellStyle(linkCellStyle);
									XSSFHyperlink xlsLink = xlsDocument.getCreationHelper().createHyperlink(HyperlinkType.URL);
									xlsLink.setAddress(pRow.getLink());
									xlsLink.setLabel(pRow.getLink());
									xlsCell.setHyperlink(xlsLink);
									xlsCell.setCellValue(pRow.getLink());
								}
							}
						}
						else {
							ArrayList<String> paramList = null;
							String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
							if ((paramListJson != null) && (!paramListJson.isEmpty())) {
								paramList = new Gson().fromJson(paramListJson, ArrayList.class);
								if (paramList == null)
									paramList = new ArrayList<>();
							}
							String headString = context.getString(R.string.report_param_header, beginDate +" - "+ endDate, device.GetDeviceName(), device.GetModel(), device.getImei());
							String[] paramHeaderTitle = headString.split("\n");
							for (String line : paramHeaderTitle) {
								xlsRow = xlsSheet.createRow(row++);
								setXlsCellMessage(xlsRow, xlsTitleFont, 4, line, HorizontalAlignment.CENTER);
								xlsCell = xlsRow.getCell(4);
								xlsCell.setCellStyle(headerCellStyle);
							}
							String paramHeader[] = new String[paramList.size()+1];
							int paramHeaderPos = 1;
							paramHeader[0] = context.getString(R.string.add_link_time);
							for( int i = 0; i < paramList.size(); i++) {
								paramHeader[paramHeaderPos++] = paramList.get(i);
							}
							if(rows.size() != 0) {
								String prevDate = "";
								int cell = 0;
								for (int i = 0; i < rows.size(); i++) {
									ReportViewModel.ParamRow pRow = rows.get(i);
									if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
										prevDate = pRow.getDate();

										row++;
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, context.getString(R.string.geo_zone_date_title, prevDate), HorizontalAlignment.LEFT);
										row++;
										xlsRow = xlsSheet.createRow(row++);
										int col = 0;
										for (int j = 0; j < paramHeader.length; j++) {
											if ((paramHeader[j] != null)) {
												setXlsCellMessage(xlsRow, xlsTableFont, col, paramHeader[j], HorizontalAlignment.CENTER);
												xlsCell = xlsRow.getCell(col);
												xlsCell.setCellStyle(dateCellStyle);
												col++;
											}
										}
									}
									if(cell == 0) {
										xlsRow = xlsSheet.createRow(row++);
										setXlsCellMessage(xlsRow, xlsTableFont, 0, pRow.getTime(), HorizontalAlignment.CENTER);
										if(pRow.isPresent())	//значение
											setXlsCellMessage(xlsRow, xlsTableFont, 1, String.format("%.2f", pRow.getParamValue()), HorizontalAlignment.CENTER);
										else
											setXlsCellMessage(xlsRow, xlsTableFont, 1, "", HorizontalAlignment.CENTER);
									}
									else {
										if (pRow.isPresent())
											setXlsCellMessage(xlsRow, xlsTableFont, cell+1, String.format("%.2f", pRow.getParamValue()), HorizontalAlignment.CENTER);
										else
											setXlsCellMessage(xlsRow, xlsTableFont, cell+1, "", HorizontalAlignment.CENTER);
									}
									cell++;
									if(cell >= paramList.size())
										cell = 0;
								}
							}
						}
						if (report.getSaveReportType() == 1) {
							saveXlsReport(reportFile, xlsDocument);
							saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
						}
					}
				}

				if (report.getFileFormat() == 0) {
					if (report.getSaveReportType() == 1) {
						reportFile = createReportFile(report, appDir, ".pdf", device, Dates, Tag);
					} else if (reportFile == null) {
						reportFile = createReportFile(report, appDir, ".pdf", device, Dates, Tag);
					}

					if ((reportFile != null) && (reportFile.exists())) {
						try {
							Font pdfTitleFont = new com.itextpdf.text.Font(baseFont, 20f, com.itextpdf.text.Font.BOLD);
							pdfTitleFont.setColor(BaseColor.BLACK);
							Font pdfTableFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.NORMAL);
							pdfTableFont.setColor(BaseColor.BLUE);
							Font pdfTableGreyFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.BOLDITALIC);
							pdfTableGreyFont.setColor(BaseColor.DARK_GRAY);
							Font pdfTableBlackFont = new com.itextpdf.text.Font(baseFont, 12f, com.itextpdf.text.Font.NORMAL);
							pdfTableBlackFont.setColor(BaseColor.BLACK);

							if (report.getSaveReportType() != 1) {
								if (pdfDocument == null) {
									pdfDocument = new Document(PageSize.A3.rotate());
									PdfWriter.getInstance(pdfDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
									pdfDocument.open();
								}
							} else {
								pdfDocument = new Document(PageSize.A3.rotate());
								PdfWriter.getInstance(pdfDocument, new FileOutputStream(reportFile.getAbsoluteFile()));
								pdfDocument.open();
							}

							if (rows.size() > 0)
								paramRepType = rows.get(0).getReportType();

							if (paramRepType == 0) {
								String pdfHeader = null;
								pdfHeader = context.getString(R.string.report_param_header, beginDate+" - "+endDate, device.GetDeviceName(), device.GetModel(), device.getImei());

								pdfParagraph = new Paragraph(pdfHeader, pdfTitleFont);
								pdfParagraph.setAlignment(Element.ALIGN_CENTER);
								pdfDocument.add(pdfParagraph);

								if(rows.size() > 0) {
									String pdfTitle = context.getString(R.string.report_param_title, rows.get(0).getParamName(), rows.get(0).getUslovie());
									pdfParagraph = new Paragraph(pdfTitle, pdfTitleFont);
									pdfParagraph.setAlignment(Element.ALIGN_LEFT);
									pdfDocument.add(pdfParagraph);
								}

								String[] paramColArr = context.getResources().getStringArray(R.array.report_param_col_header);
								if (rows.size() != 0) {
									String prevDate = "";
									PdfPTable col_table = null;
									for (int i = 0; i < rows.size(); i++) {
										ReportViewModel.ParamRow pRow = rows.get(i);
										if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
											if (col_table != null)
												pdfDocument.add(col_table);
											prevDate = pRow.getDate();
											col_table = new PdfPTable(paramColArr.length);
											col_table.setWidthPercentage(100);
											pdfParagraph = new Paragraph(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n", pdfTableGreyFont);
											pdfParagraph.setAlignment(Element.ALIGN_LEFT);
											pdfParagraph.setPaddingTop(10);
											pdfDocument.add(pdfParagraph);

											for (int j = 0; j < paramColArr.length; j++) {
												if ((paramColArr[j] != null)) {
													setCellMessage(pdfTableFont, col_table, paramColArr[j]);
												}
											}
										}
										if (col_table != null) {
											setCellMessage(pdfTableBlackFont, col_table, pRow.getTime());
											setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()) + ((pRow.prevValue != null) ? "(" + String.format("%.2f", pRow.getPrevValue()) + ")" : ""));
											setCellMessage(pdfTableBlackFont, col_table, pRow.getAddress());
											setCellMessage(pdfTableBlackFont, col_table, pRow.getLatitude() + ";" + pRow.getLongitude());

											String linkText = pRow.getLink();

											Anchor anchor = new Anchor(linkText, pdfTableFont);
											anchor.setReference(pRow.getLink());

											PdfPCell cell = new PdfPCell();
											Paragraph para = new Paragraph();
											para.setAlignment(Element.ALIGN_LEFT);
											para.add(anchor);

											cell.setPaddingBottom(10);
											cell.addElement(para);
											cell.setPaddingBottom(10);
											cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
											col_table.addCell(cell);

										}
									}
									if (col_table != null)
										pdfDocument.add(col_table);
								}
							}
							else {
								ArrayList<String> paramList = null;
								String paramListJson = String.valueOf(report.getFields().get("param_report_name_list"));
								if ((paramListJson != null) && (!paramListJson.isEmpty())) {
									paramList = new Gson().fromJson(paramListJson, ArrayList.class);
									if (paramList == null)
										paramList = new ArrayList<>();
								}

								String pdfHeader = context.getString(R.string.report_param_header, beginDate+" - "+endDate, device.GetDeviceName(), device.GetModel(), device.getImei());

								pdfParagraph = new Paragraph(pdfHeader, pdfTitleFont);
								pdfParagraph.setAlignment(Element.ALIGN_CENTER);
								pdfDocument.add(pdfParagraph);

								String paramHeader[] = new String[paramList.size() + 1];
								int paramHeaderPos = 1;
								paramHeader[0] = context.getString(R.string.add_link_time);
								for (int i = 0; i < paramList.size(); i++) {
									paramHeader[paramHeaderPos++] = paramList.get(i);
								}
								if (rows.size() != 0) {
									String prevDate = "";
									PdfPTable col_table = null;
									int cell = 0;
									for (int i = 0; i < rows.size(); i++) {
										ReportViewModel.ParamRow pRow = rows.get(i);
										if ((prevDate.isEmpty()) || (!prevDate.equals(pRow.getDate()))) {
											if (col_table != null)
												pdfDocument.add(col_table);
											prevDate = pRow.getDate();
											col_table = new PdfPTable(paramHeader.length);
											col_table.setWidthPercentage(100);
											pdfParagraph = new Paragraph(context.getString(R.string.geo_zone_date_title, prevDate) + "\n\n", pdfTableGreyFont);
											pdfParagraph.setAlignment(Element.ALIGN_LEFT);
											pdfParagraph.setPaddingTop(10);
											pdfDocument.add(pdfParagraph);

											for (int j = 0; j < paramHeader.length; j++) {
												if ((paramHeader[j] != null)) {
													setCellMessage(pdfTableFont, col_table, paramHeader[j]);
												}
											}
										}
										if(col_table != null) {
											if(cell == 0) {
												setCellMessage(pdfTableBlackFont, col_table, pRow.getTime());
												if(pRow.isPresent())
													setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()));
												else
													setCellMessage(pdfTableBlackFont, col_table, "");
											}
											else {
												if(pRow.isPresent())
													setCellMessage(pdfTableBlackFont, col_table, String.format("%.2f", pRow.getParamValue()));
												else
													setCellMessage(pdfTableBlackFont, col_table, "");
											}
											cell++;
											if(cell >= paramList.size())
												cell = 0;
										}
									}
									if (col_table != null)
										pdfDocument.add(col_table);
								}
							}
							if (report.getSaveReportType() == 1) {
								pdfDocument.close();
								pdfDocument = null;
								saveReportToDb(report, reportFile, device, beginDate, endDate, Tag);
							}
						} catch (DocumentException | IOException | NullPointerException e) {
							e.printStackTrace();
							Logger.e(Tag, "Error of create pdf document with exception " + e.getMessage(), true);
						}
					}
				}
			}
		}

		if (report.getSaveReportType() != 1) {
			if ((report.getFileFormat() == 0)) {
				if ((pdfDocument != null) && (pdfDocument.isOpen())) {
					pdfDocument.close();
				}
			}

			if ((report.getFileFormat() == 2)) {
				if ((xlsDocument != null) && (reportFile != null)) {
					saveXlsReport(reportFile, xlsDocument);
				}
			}

			if (report.getFileFormat() == 1) {
				if (csvWriter != null)
					try {
						csvWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			if (reportFile != null) {
				ReportFile rFile = new ReportFile();
				rFile.setBeginDate(beginDate);
				rFile.setEndDate(endDate);
				if (!report.getReportName().isEmpty())
					rFile.setReportName(report.getReportName());
				else
					rFile.setReportName(reportFile.getName());
				rFile.setFilePath(reportFile.getAbsolutePath());
				rFile.setAssignedTrackers(getAssignedTrackersImei(context, report.getAssignedTrackers()));
				rFile.setReportId(report.getId());
				ReportViewModel.saveReportFile(rFile, Tag);
			}
		}
		return false;
	}

}
