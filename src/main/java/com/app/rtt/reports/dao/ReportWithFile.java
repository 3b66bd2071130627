package com.app.rtt.reports.dao;

import androidx.room.Embedded;
import androidx.room.Relation;

import com.app.rtt.reports.Report;
import com.app.rtt.reports.ReportFile;

import java.util.ArrayList;
import java.util.List;

// A report template with the files made from it (ReportDao.getFilesWithReport).
// The archive also uses it with report == null for the files made without a template.
public class ReportWithFile {

    @Embedded
    private Report report;

    @Relation(parentColumn = "id", entityColumn = "reportId")
    private List<ReportFile> reportFiles;

    public ReportWithFile() {
        reportFiles = new ArrayList<>();
    }

    public Report getReport() {
        return report;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public List<ReportFile> getReportFiles() {
        return reportFiles;
    }

    public void setReportFiles(List<ReportFile> reportFiles) {
        this.reportFiles = reportFiles;
    }
}
