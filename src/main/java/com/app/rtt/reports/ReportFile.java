/*
 * Holds one generated report file as a row of report_files. The row records the period as two date
 * strings, the display name, the file location, the set of trackers and the creation time. The
 * no-argument constructor fills every text field with an empty string, the tracker set with an
 * empty set and the time with now, so a new object can be saved before every setter has run.
 */
package com.app.rtt.reports;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.HashSet;
import java.util.Set;

// A report file made by ReportWorker (Room table "report_files"), shown in the archive.
// reportId is the id of the template it was made from, 0 for a one-off report.
@Entity(tableName = "report_files")
public class ReportFile {

    /**
     * Zero until Room inserts the row and assigns the next id; an insert carrying an existing id
     * replaces that row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long reportId;

    @ColumnInfo(name = "begin_date")
    private String beginDate;

    @ColumnInfo(name = "end_date")
    private String endDate;

    @ColumnInfo(name = "report_name")
    private String reportName;

    @ColumnInfo(name = "file_path")
    private String filePath;

    // IMEIs of the trackers in the file
    private Set<String> assignedTrackers;

    @ColumnInfo(name = "date_created")
    private long dateCreated;

    public ReportFile() {
        beginDate = "";
        endDate = "";
        reportName = "";
        filePath = "";
        assignedTrackers = new HashSet<>();
        // Milliseconds since the epoch at construction, kept unless setDateCreated overwrites it.
        dateCreated = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Set<String> getAssignedTrackers() {
        return assignedTrackers;
    }

    public void setAssignedTrackers(Set<String> assignedTrackers) {
        // A null argument becomes an empty set, so getAssignedTrackers never returns null and
        // callers can add to the result directly.
        this.assignedTrackers = assignedTrackers != null ? assignedTrackers : new HashSet<>();
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
}
