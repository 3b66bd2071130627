/*
 * Declares the reads and writes of both report tables. Inserts replace on an id conflict and
 * return the row id, deletes and updates return the number of rows changed, and getFilesWithReport
 * pairs each template with its files through reportId.
 */
package com.app.rtt.reports.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.app.rtt.reports.Report;
import com.app.rtt.reports.ReportFile;

import java.util.List;

// Room DAO of the report templates (table "reports") and the generated report files
// (table "report_files"). Implemented by ReportDao_Impl (written in Room's generated style).
@Dao
public interface ReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Report report);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ReportFile reportFile);

    @Delete
    int delete(Report report);

    @Delete
    int delete(ReportFile reportFile);

    @Update
    int update(Report report);

    @Update
    int update(ReportFile reportFile);

    @Query("DELETE FROM reports")
    void deleteAll();

    @Query("SELECT * FROM reports")
    List<Report> getAll();

    @Query("SELECT * FROM reports WHERE id = :id")
    Report getById(long id);

    /**
     * The relation loads reports and then their files in two queries; the transaction keeps both
     * reads consistent.
     */
    @Transaction
    @Query("SELECT * FROM reports")
    List<ReportWithFile> getFilesWithReport();

    @Query("SELECT * FROM report_files")
    List<ReportFile> getReportFiles();

    /**
     * Only the one-off files, which no template row in getFilesWithReport collects.
     */
    @Query("SELECT * FROM report_files WHERE reportId = 0")
    List<ReportFile> getReportFilesWithoutTemplates();
}
