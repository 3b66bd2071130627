package com.app.rtt.reports.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.app.rtt.reports.Report;
import com.app.rtt.reports.ReportFile;

// The reports database ("reports"), opened in App_Application with Room.databaseBuilder.
// Room's annotation processor is not run by this build: ReportDb_Impl and ReportDao_Impl are
// written by hand in the shape Room generates, and Room finds ReportDb_Impl by its name.
@Database(entities = {Report.class, ReportFile.class}, version = 1, exportSchema = false)
@TypeConverters({SetConverters.class, MapConverters.class})
public abstract class ReportDb extends RoomDatabase {

    public abstract ReportDao reportDao();
}
