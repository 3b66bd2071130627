/*
 * Runs a background WorkManager job that builds one report file from a Gson-serialized Report
 * template and a start/stop time range taken from the input Data, then returns a result code, a
 * message and a notification id as output Data. doWork parses the tracker list from shared
 * preferences and keeps the trackers assigned to the report. By report type it then loads
 * geozones, events, stat objects or tracks through ReportMethods. Track lists flow through
 * observeTrackDataList into startGenerateReports, which fills per-tracker row maps and hands them
 * to the matching observe method that writes the file. The fields result and resultMessage are
 * shared by all these steps, and file-writing failures keep any message already set. Cancellation
 * works through the isStop flag, which onStopped sets and each step checks; a WorkerHandler
 * observer decides through onChange whether notifications are shown.
 */
package com.app.rtt.reports;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.preference.PreferenceManager;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Commons;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import com.lib.logger.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public class ReportWorker extends Worker implements WorkerHandler.LifecycleObserver
{
    /**
     * Logger tag, equal to the runtime class name. It is also passed to the ReportMethods loaders
     * and generators.
     */
    private final String Tag = getClass().getName();

    /**
     * Outcome code returned in the output Data under "result" and in the completion intent. It
     * starts as RESULT_OK, is overwritten by whichever step fails last, and is forced to
     * RESULT_CANCEL at the end when isStop is set.
     */
    private int result = RESULT_OK;
    private Report report;
    /**
     * Per-tracker track data from the last loadTracks call, fed to observeTrackDataList.
     */
    private List<ReportViewModel.TrackData> tracks;
    private Calendar startDate;
    private Calendar stopDate;
    /**
     * Zones per tracker from loadGeoZones. startGenerateReports refuses a GEOZONE report while
     * this is null.
     */
    private List<ReportViewModel.TrackerZones> geozoneList;
    /**
     * Row maps keyed by tracker, one per report type. startGenerateReports creates a fresh map and
     * ReportMethods fills it; the observe method writes the map to a file only when it has at
     * least one entry.
     */
    private HashMap<Commons.DeviceInfo,List<ReportViewModel.GeoRow>> geozoneMap;
    HashMap<Commons.DeviceInfo,List<ReportViewModel.MotoRow>> motoMap;
    private HashMap<Commons.DeviceInfo,List<ReportViewModel.MovementRow>> moveReportMap;
    private HashMap<Commons.DeviceInfo,List<ReportViewModel.OilSensorRow>> oilSensorMap;
    HashMap<Commons.DeviceInfo,List<ReportViewModel.ParamRow>> paramMap;
    HashMap<Commons.DeviceInfo,List<ReportViewModel.StatRow>> statMap;
    private final CountDownLatch syncLatch = new CountDownLatch(1);
    /**
     * Reference list for STATS reports, from getStatObjects. A STATS report is built only when
     * this is non-null.
     */
    private StatObjects statObjects;

    private boolean generateStatMode = false;

    /**
     * User-facing text for the final notification and the output "message". Several checks treat a
     * zero-length value as "no message yet", so it must never be null.
     */
    private String resultMessage = "";

    private Context context;

    /**
     * Cancellation flag raised by onStopped while doWork may still be running. Each stage checks
     * it before loading or writing, and at the end it turns the result into RESULT_CANCEL and
     * removes the notification.
     */
    private boolean isStop = false;
    /**
     * Set just before a report file is written. Once it is set, onStopped no longer raises isStop,
     * so a stop request during file writing lets the run finish normally.
     */
    private boolean isFileCreated = false;

    private WorkerHandler workerHandler;
    private SharedPreferences preferences;

    /**
     * Whether notifications are posted. setShowState recomputes it from the WorkerHandler state,
     * and it stays true when no handler exists.
     */
    private boolean showNotify = true;

    /**
     * Both open MainReportActivity: the process intent carries action OPEN_FORM and the result
     * intent carries the result code.
     */
    private PendingIntent resultPendingIntent;
    private PendingIntent processPendingIntent;
    private int reportNotifyId;
    /**
     * Stage selector for onChange, compared with the NOTIFY_REPORT_* constants below. It starts at
     * NOTIFY_REPORT_IN_PROCESS.
     */
    private int notifyStep = 0;
    public static final int NOTIFY_REPORT_IN_PROCESS = 0;
    public static final int NOTIFY_REPORT_COMPLETE = 1;
    public static final int NOTIFY_REPORT_CANCELED = 2;


    /**
     * True only for a STATS report whose stat_report_type and stat_calc_type fields both parse to
     * 1. It enables the fallback to the user's own device and suppresses the partial-result code.
     */
    private boolean isAllTrackers = false;


    /**
     * Value of the "action" extra on the in-progress notification intent.
     */
    public static final int OPEN_FORM = 1;




    /**
     * Result codes written to the output Data and to the "result" extra of the completion intent.
     * RESULT_CANCEL suppresses the completion notification and cancels the progress one.
     */
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_NO_TRACKERS = 2;
    public static final int RESULT_NO_INTERNET = 3;
    public static final int RESULT_NO_TRACKS = 4;

    public static final int RESULT_GEOZONE_LOAD_FAILED = 5;

    public static final int RESULT_REPORT_TEMPLATE_CORRUPTED = 6;

    /**
     * Set when only some trackers lacked tracks or network. The report is then still generated
     * from the whole track list.
     */
    public static final int RESULT_PARTIALLY_CREATED = 7;

    public static final int RESULT_EVENT_EMPTY = 8;



    /**
     * WorkManager calls this when the work is cancelled. A stop is honoured only before a report
     * file has started. Once isFileCreated is set, isStop stays false and doWork completes as
     * usual, although the first log line always claims no report was created.
     */
    @Override
    public void onStopped()
    {
        super.onStopped();
        Logger.v(Tag,"Report worker stopped. The report hasn't been created.",false);

        if(!isFileCreated)
        {
            Logger.v(Tag,"Report worker stopped. File not created. Stop true.",false);
            isStop = true;
        }
        else
        {
            Logger.v(Tag,"Report worker stopped. File was created. Stop false.",false);
        }
    }

    /**
     * The Worker base class stores the context and parameters; all setup happens in doWork.
     */
    public ReportWorker(Context context, WorkerParameters params)
    {
        super(context,params);
    }

    /**
     * Always returns success. The real outcome is carried in the "result", "message" and "notify"
     * output values, so callers must read those instead of the Result type.
     */
    @Override
    public Result doWork()
    {
        Commons.initLocale(getApplicationContext());

        Logger.v(Tag,"Start report create worker",true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        context  = getApplicationContext();
        // The handler is app-wide. Registering as its observer lets onChange react to later state
        // changes, and setShowState reads the current state at once so the first notification
        // already respects it.
        workerHandler = App_Application.getInstance().getWorkerHandler();

        if(workerHandler != null)
        {
            workerHandler.observe(this);
            setShowState();
        }

        // Both dates start as now and are replaced when input Data is present.
        startDate = Calendar.getInstance();
        stopDate = Calendar.getInstance();

        // Notification id taken from the low 32 bits of the millisecond clock, so it can be
        // negative. The same id is reused for the progress, completion and cancel calls, and it is
        // returned under "notify" so the UI can address the notification.
        reportNotifyId = (int)System.currentTimeMillis();


        // Output list for event rows. getTrackerEvents appends to it and observeEventReport reads
        // it.
        ArrayList<ReportViewModel.EventRow> rows = new ArrayList<>();


        if(showNotify)
        {
            Intent notificationIntent = new Intent(getApplicationContext(),MainReportActivity.class);
            notificationIntent.putExtra("action",OPEN_FORM);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addNextIntentWithParentStack(notificationIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT means every PendingIntent built here for
            // MainReportActivity resolves to the same one. A later build replaces the extras of an
            // earlier one.
            processPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);



            showNotification(reportNotifyId,context.getString(R.string.app_name),context.getString(com.app.rtt.viewer.R.string.report_create_message), true,processPendingIntent);
        }



        Data data =  this.getInputData();

        if(data != null)
        {
            // The template arrives as JSON. A missing or empty string leaves report null, and
            // generation is then skipped entirely.
            String jsonReport = data.getString("report");

            if(jsonReport != null && !jsonReport.isEmpty())
            {
                report = (new Gson()).fromJson(jsonReport,Report.class);
            }

            // Missing dates fall back to the current time, so input without them yields a
            // zero-length range.
            long lStartDate = data.getLong("startdate",System.currentTimeMillis());
            long lStopDate = data.getLong("stopdate",System.currentTimeMillis());

            startDate.setTimeInMillis(lStartDate);
            stopDate.setTimeInMillis(lStopDate);
        }

        // Generation runs only with a parsed template and no pending stop; otherwise control skips
        // straight to the result handling below.
        if(report != null && startDate != null && stopDate != null && !isStop)
        {
            Logger.v(Tag,"Report name: " + report.getReportName() + "\n Report type :" +report.getReportType() ,true);

            Logger.v(Tag,"Start date: " + startDate +" End date: " + stopDate,true);



            Logger.v(Tag,"Report not null. Start generating...",false);
            ArrayList<Commons.DeviceInfo> devices = null;

            try
            {
                // The device list is JSON stored under pref_devices_list. A parse error leaves
                // devices null, and the run ends with RESULT_NO_TRACKERS.
                devices = Commons.ParseDevices(getApplicationContext(),preferences.getString("pref_devices_list",""),true);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            if(devices != null && !isStop)
            {
                Logger.v(Tag,"Devices list not null. Start next step generating...",false);

                // Only the devices assigned to the template are processed.
                List<Commons.DeviceInfo> searchList = Commons.searchDevices(devices,report.getAssignedTrackers());


                Map fields = report.getFields();

                isAllTrackers = false;

                // For STATS, isAllTrackers needs two nested numeric fields. For example,
                // stat_report_type "1" with stat_calc_type "1" gives true. "1" with "0" gives
                // false, and so does a non-numeric value, which falls back to 0.
                if(report.getReportType() == Report.ReportType.STATS)
                {
                    String stat_report_type = (String) fields.get("stat_report_type");

                    int type = 0;

                    if(stat_report_type != null && !stat_report_type.isEmpty() )
                    {
                        try
                        {
                            type = Integer.parseInt(stat_report_type);
                        }
                        catch (NumberFormatException e)
                        {
                            type = 0;
                            e.printStackTrace();
                        }
                    }


                    if(type == 1)
                    {
                        stat_report_type = (String) fields.get("stat_calc_type");

                        type = 0;

                        if(stat_report_type != null && !stat_report_type.isEmpty() )
                        {
                            try
                            {
                                type = Integer.parseInt(stat_report_type);
                            }
                            catch (NumberFormatException e)
                            {
                                type = 0;
                                e.printStackTrace();
                            }
                        }

                        if(type == 1)
                        {
                            isAllTrackers = true;
                        }
                    }
                }




                // A null search result becomes an empty list, so the size checks below need no
                // null test.
                if(searchList == null)
                {
                    searchList = new ArrayList<>();
                }


                // With isAllTrackers and no assigned trackers, the list falls back to devices
                // whose user name equals the localized mydevice string; every matching device is
                // added.
                if(isAllTrackers && searchList != null && searchList.size() == 0)
                {
                    for(Commons.DeviceInfo device : devices)
                    {
                        if(device.GetUsername().equals(getApplicationContext().getString(com.app.rtt.viewer.R.string.mydevice)))
                        {
                            searchList.add(device);
                        }
                    }
                }

                // An empty selection ends with RESULT_NO_TRACKERS; otherwise the report type
                // chooses what to load.
                if(searchList != null && searchList.size() != 0)
                {
                    // Zones are loaded first. observeGeozone then validates them and loads tracks
                    // only for the trackers that have zone results.
                    if(report.getReportType() == Report.ReportType.GEOZONE )// loading zones
                    {
                        if(!isStop)
                        {
                            geozoneList= ReportMethods.loadGeoZones(getApplicationContext(),searchList,Tag,isStop);
                        }

                        if(!isStop)
                        {
                            observeGeozone(geozoneList);
                        }
                    }
                    else if(report.getReportType() == Report.ReportType.STATS)
                    {
                        // Stat reference objects are fetched before tracks, because
                        // startGenerateReports builds a STATS report only when statObjects is
                        // non-null.
                        generateStatMode = true;
                        statObjects = ReportMethods.getStatObjects(getApplicationContext(),Tag,isStop);


                        if(searchList != null)
                        {
                            if(!isStop)
                            {
                                tracks = ReportMethods.loadTracks(context, searchList, startDate, stopDate, null,Tag,isStop);
                            }

                            if(!isStop)
                            {
                                observeTrackDataList(tracks);
                            }
                        }
                        else
                        {
                            result = RESULT_REPORT_TEMPLATE_CORRUPTED;
                            resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                        }
                    }
                    else if(report.getReportType() == Report.ReportType.EVENTS) // loading events reports
                    {
                        // Events bypass tracks. The selected trackers are copied until a stop is
                        // seen, then getTrackerEvents fills rows for the formatted date range and
                        // observeEventReport writes the file. When getEvents returns null, nothing
                        // is loaded and the result is left as it was.
                        List<Commons.DeviceInfo> searchedList = new ArrayList<>();
                        for(Commons.DeviceInfo dev : searchList)
                        {
                            if(isStop)
                            {
                                break;
                            }

                            searchedList.add(dev);
                        }


                        if(searchedList.size() != 0 && !isStop)
                        {
                            String[] eventTypes = ReportFragment.getEvents(report);

                            if(eventTypes != null)
                            {
                                if(!isStop)
                                {
                                    ReportMethods.getTrackerEvents(getApplicationContext(),report,searchedList,-1,eventTypes, Commons.getCurrentLocale(getApplicationContext()),Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),rows,Tag,isStop);
                                }


                                if(!isStop)
                                {
                                    observeEventReport(rows);
                                }
                            }
                        }

                    }
                    else if(report.getReportType() == Report.ReportType.OIL && ReportMethods.getOilType(report) == 1) // oil report
                    {
                        if(!isStop)
                        {
                            tracks = ReportMethods.loadTracks(context, searchList, startDate, stopDate,(String) report.getFields().get("oil_input_num"),Tag,isStop);
                        }

                        if(!isStop)
                        {
                            observeTrackDataList(tracks);
                        }
                    }
                    else if(report.getReportType() == Report.ReportType.MOTO_HOURS)
                    {
                        // Tracks are requested with the template's moto_param_name value as the
                        // parameter name.
                        if(!isStop)
                        {
                            tracks = ReportMethods.loadTracks(context, searchList, startDate, stopDate, (String) report.getFields().get("moto_param_name"),Tag,isStop);
                        }

                        if(!isStop)
                        {
                            observeTrackDataList(tracks);
                        }
                    }
                    else if(report.getReportType() == Report.ReportType.PARAMS)
                    {
                        // A param_report_type of 0, or a missing or non-numeric one, uses the
                        // single param_field_name value. Any other number joins the JSON list
                        // param_report_name_list with semicolons; for example, ["speed","fuel"]
                        // becomes "speed;fuel".
                        String param_report_type = (String) report.getFields().get("param_report_type");

                        int type = 0;

                        if(param_report_type != null && !param_report_type.isEmpty() )
                        {
                            try
                            {
                                type = Integer.parseInt(param_report_type);
                            }
                            catch (NumberFormatException e)
                            {
                                type = 0;
                            }
                        }

                        ArrayList<String> param_names = null;

                        String paramFields = "";

                        if(type == 0)
                        {
                            paramFields = (String) report.getFields().get("param_field_name");
                        }
                        else
                        {
                            String json = (String) report.getFields().get("param_report_name_list");
                            param_names = new ArrayList<>();

                            if(json != null && !json.isEmpty())
                            {
                                // With the raw ArrayList.class, Gson maps JSON strings to String
                                // elements. The loop below casts each element to String, so the
                                // list must hold JSON strings.
                                param_names = (new Gson()).fromJson(json,ArrayList.class);
                            }

                            if(param_names != null)
                            {
                                for (String par : param_names)
                                {
                                    if(!paramFields.isEmpty())
                                    {
                                        paramFields +=";";
                                    }

                                    paramFields+=par;
                                }
                            }
                        }

                        if(!isStop)
                        {
                            tracks = ReportMethods.loadTracks(context,searchList,startDate,stopDate,paramFields,Tag,isStop);
                        }

                        if(!isStop)
                        {
                            observeTrackDataList(tracks);
                        }

                    }
                    else // loading tracks for other reports
                    {
                        // Remaining types, MOVEMENT and non-type-1 OIL among them, load plain
                        // tracks with no parameter filter.
                        if(!isStop)
                        {
                            tracks = ReportMethods.loadTracks(context,searchList,startDate,stopDate,null,Tag,isStop);
                        }

                        if(!isStop)
                        {
                            observeTrackDataList(tracks);
                        }
                    }
                }
                else
                {
                    result = RESULT_NO_TRACKERS;
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                }
            }
            else
            {
                result = RESULT_NO_TRACKERS;
                resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
            }
        }



        // A stop request at any stage overrides whatever code earlier steps set.
        if(isStop)
        {
            result = RESULT_CANCEL;
        }


        Logger.v(Tag,"Stop task. Result code = " + result,false);

        // When no step set a message, the completion text is used, whatever the result code.
        if(resultMessage.isEmpty())
        {
            resultMessage = context.getString(com.app.rtt.viewer.R.string.create_report_file_complete);
        }

        // A run that was not cancelled replaces the progress notification with one carrying the
        // final message and a tap intent with the result code. A cancelled run removes the
        // notification instead.
        if(result != RESULT_CANCEL)
        {
            Intent notificationIntent = new Intent(getApplicationContext(),MainReportActivity.class);

            notificationIntent.putExtra("result",result);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addNextIntentWithParentStack(notificationIntent);
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            if(showNotify)
            {
                showNotification(reportNotifyId,context.getString(R.string.app_name),resultMessage,false,resultPendingIntent);
            }
        }
        else
        {

            NotificationManagerCompat compat = NotificationManagerCompat.from(getApplicationContext());

            if(compat != null)
            {
                compat.cancel(reportNotifyId);
            }

        }

        // Output for observers of the work: result code, message and notification id.
        Data res = new Data.Builder().putInt("result",result).putString("message",resultMessage).putInt("notify",reportNotifyId).build();

        // Unregister before returning, so the app-wide handler stops calling onChange on a
        // finished worker.
        if(workerHandler != null)
        {
            workerHandler.removeObserver();
        }


        // Clears template-creation state kept in preferences, so the next run starts without it.
        // commit writes synchronously on this background thread.
        preferences.edit().remove("report_create_template_mode").commit();
        preferences.edit().remove("report_create_template_pos").commit();

        return Result.success(res);
    }

    /**
     * Handler state 1 hides notifications; any other state shows them.
     */
    private void setShowState()
    {
        if(workerHandler.getState() == 1)
        {
            showNotify = false;
        }
        else
        {
            showNotify = true;
        }
    }

    /**
     * Writes the events file when rows exist. An empty list gives RESULT_EVENT_EMPTY with its own
     * message, while a null list leaves result untouched.
     */
    private void observeEventReport(List<ReportViewModel.EventRow> eventRows)
    {
        if(eventRows != null)
        {
            if(eventRows != null && eventRows.size() != 0)
            {
                if(!isStop)
                {
                    // Marked before writing, so a stop request arriving during the write is
                    // ignored by onStopped.
                    isFileCreated = true;

                    String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
                    boolean status = ReportMethods.generateEventsReportFile(context,report,eventRows,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag);


                    // A true status from the generator is handled as failure; any more specific
                    // message already set is kept.
                    if(status)
                    {
                        result = RESULT_FAILURE;
                        if(resultMessage.isEmpty())
                        {
                            resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                        }
                    }
                }
            }
            else
            {
                result = RESULT_EVENT_EMPTY;
                resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_empty_error);
            }
        }
    }

    /**
     * Translates a failure object returned by a create*Report call into a localized message. It
     * changes only resultMessage, never result. Because the message is then non-empty, the file
     * writers and doWork's completion default leave it in place. Codes are per failure type:
     * OilReportFailure 1 and MotoReportFailure 0 both name the missing parameter field.
     */
    private void observeReportResult(ReportViewModel.ReportResult reportResult)
    {
        if(reportResult != null)
        {
            if(reportResult instanceof ReportViewModel.ParamReportFailure)
            {
                if(((ReportViewModel.ParamReportFailure)reportResult).result == 1)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.event_report_error);
                }
            }


            if(reportResult instanceof ReportViewModel.EventReportFailure)
            {
                if(((ReportViewModel.EventReportFailure)reportResult).result == 1)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.event_report_error);
                }

                if(((ReportViewModel.EventReportFailure)reportResult).result == 2)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.event_report_json_error);
                }
            }


            if(reportResult instanceof ReportViewModel.OilReportFailure)
            {
                if(((ReportViewModel.OilReportFailure) reportResult).result == 0)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_param_is_empty);
                }

                if(((ReportViewModel.OilReportFailure) reportResult).result == 1)
                {
                    // The parameter name is read from the template carried by the failure object
                    // and inserted into the message.
                    String param_name = String.valueOf(((ReportViewModel.OilReportFailure) reportResult).report.getFields().get("oil_input_num"));

                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_param_is_epsent,param_name);
                }

                if(((ReportViewModel.OilReportFailure) reportResult).result == 3)
                {
                    String param_name = String.valueOf(((ReportViewModel.OilReportFailure) reportResult).report.getFields().get("oil_input_num"));

                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_param_format_error,param_name);
                }

                if(((ReportViewModel.OilReportFailure) reportResult).result == 2)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_report_failure);
                }
            }

            // Moto codes differ from oil codes: 2 selects the empty-parameter text, 0 the
            // missing-parameter text with moto_param_name, and 1 the general failure.
            if(reportResult instanceof ReportViewModel.MotoReportFailure)
            {
                if(((ReportViewModel.MotoReportFailure) reportResult).result == 2)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_param_is_empty);
                }

                if(((ReportViewModel.MotoReportFailure) reportResult).result == 0)
                {
                    String param_name = String.valueOf(((ReportViewModel.MotoReportFailure) reportResult).report.getFields().get("moto_param_name"));

                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_param_is_epsent,param_name);
                }

                if(((ReportViewModel.MotoReportFailure) reportResult).result == 1)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_report_failure);
                }
            }


            // GeoReportFailure 0 means no zones; 1 reuses the general failure text.
            if(reportResult instanceof ReportViewModel.GeoReportFailure)
            {
                if(((ReportViewModel.GeoReportFailure) reportResult).result == 0)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.no_zones_report_error);
                }

                if(((ReportViewModel.GeoReportFailure) reportResult).result == 1)
                {
                    resultMessage = context.getString(com.app.rtt.viewer.R.string.oil_report_failure);
                }
            }
        }
    }


    /**
     * Writes the stats file from statMap and the stat object list when statMap has entries; the
     * caller ensures statObjects is non-null. A null template sets
     * RESULT_REPORT_TEMPLATE_CORRUPTED without touching the message.
     */
    private void observeStatReport(StatObjects statObjects)
    {
        Logger.v(Tag,"Observe stat report",false);
        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(report != null)
        {
            if(statMap != null && statMap.size() != 0)
            {
                if (!isStop)
                {
                    isFileCreated = !isStop;
                    status = ReportMethods.generateStatReportFile(context, report, statMap, statObjects.getList(), datesText, Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(), Tag);

                    if (status)
                    {
                        result = RESULT_FAILURE;

                        if(resultMessage.isEmpty())
                        {
                            resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                        }
                    }
                }
            }
        }
        else
        {
            result = RESULT_REPORT_TEMPLATE_CORRUPTED;
        }
    }



    /**
     * Posts or replaces the notification with the given id. On Android 8 and newer the channel is
     * created on every call; creating an existing channel id does not duplicate it.
     */
    private void showNotification(int id,
                                 String title,
                                 String message,
                                 boolean isOngoing,
                                  PendingIntent pendingIntent)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            CharSequence name = context.getString(com.app.rtt.viewer.R.string.channel_name);
            String channelId = "MobileDispatcher";
            NotificationChannel channel = new NotificationChannel(channelId,name , NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);

            mNotificationManager.createNotificationChannel(channel);
        }


        NotificationManagerCompat compat = NotificationManagerCompat.from(getApplicationContext());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"MobileDispatcher");

        // Low priority, auto-cancel on tap, and BigTextStyle so long messages are not cut to one
        // line. isOngoing keeps the progress notification from being swiped away.
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(com.app.rtt.viewer.R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(isOngoing)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_LOW);


        // A null intent, as for the background-stopped message, gives a notification with no tap
        // action.
        if(pendingIntent != null)
        {
            builder.setContentIntent(pendingIntent);
        }

        compat.notify(id,builder.build());
    }

    /**
     * Builds rows from the loaded tracks and writes the file for the template's type. It returns
     * false without doing anything for a null template, for a GEOZONE report with no zones, or for
     * a type not handled here; EVENTS is written by observeEventReport instead. Each branch
     * allocates a fresh map and lets ReportMethods fill it. Any failure object goes through
     * observeReportResult before the matching file writer is called.
     */
    private boolean startGenerateReports(List<ReportViewModel.TrackData> tracks)
    {
        if(report == null)
        {
            return false;
        }


        // MOVEMENT and OIL take the second path. OIL of type 1 uses oil sensor rows, while
        // MOVEMENT and every other OIL type build movement rows.
        if(report.getReportType() != Report.ReportType.MOVEMENT && report.getReportType() != Report.ReportType.OIL)
        {
            if(report.getReportType() == Report.ReportType.MOTO_HOURS)
            {
                motoMap =new HashMap<>();
                ReportViewModel.ReportResult reportResult = ReportMethods.createMotoReport(context,report,tracks,motoMap,Tag,isStop);

                observeReportResult(reportResult);
                observeMotoReport(motoMap);
            }
            else if(report.getReportType() == Report.ReportType.GEOZONE )
            {
                if(geozoneList == null)
                {
                    return false;
                }

                geozoneMap = new HashMap<>();
                ReportViewModel.ReportResult reportResult = ReportMethods.createGeozoneReport(context,report,tracks,geozoneList,geozoneMap,Tag,isStop);

                observeReportResult(reportResult);
                observeGeoZoneReprot(geozoneMap);
            }
            else if(report.getReportType() == Report.ReportType.STATS)
            {
                // Without stat objects no STATS file is written, yet the method still returns
                // true.
                if(statObjects != null)
                {
                    statMap = new HashMap<>();
                    ReportViewModel.ReportResult reportResult = ReportMethods.createStatReport(context,report,tracks,statObjects,statMap,Tag,isStop);

                    observeReportResult(reportResult);
                    observeStatReport(statObjects);
                }
            }
            else if(report.getReportType() == Report.ReportType.PARAMS)
            {
                paramMap = new HashMap<>();

                ReportViewModel.ReportResult reportResult = ReportMethods.createParamReport(context,report,tracks,paramMap,Tag,isStop);
                observeReportResult(reportResult);
                observeParamReport(paramMap);
            }
            else
            {
                return false;
            }
        }
        else
        {
            if(report.getReportType() == Report.ReportType.OIL)
            {
                if(ReportMethods.getOilType(report) == 1)
                {
                    oilSensorMap = new HashMap<>();

                    ReportViewModel.ReportResult reportResult = ReportMethods.createOilSensorReport(context,report,tracks,oilSensorMap,Tag,isStop);
                    observeReportResult(reportResult);
                    observeOilSensorReport(oilSensorMap);
                }
                else
                {
                    moveReportMap = new HashMap<>();
                    // createMoveReport returns no failure object, so movement reports never set a
                    // specific message here.
                    ReportMethods.createMoveReport(context,report,tracks,moveReportMap,Tag,isStop);
                    observeMoveReport(moveReportMap);
                }
            }
            else
            {
                moveReportMap = new HashMap<>();
                ReportMethods.createMoveReport(context,report,tracks,moveReportMap,Tag,isStop);
                observeMoveReport(moveReportMap);
            }
        }

        return true;
    }

    /**
     * Writes the parameter report when the map holds at least one tracker. A null or empty map
     * writes nothing and leaves result and message as they were.
     */
    private void observeParamReport(HashMap<Commons.DeviceInfo, List<ReportViewModel.ParamRow>> map)
    {
        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(map != null && map.size() != 0)
        {
            if(!isStop)
            {
                isFileCreated = true;
                status = ReportMethods.generateParamReportFile(context,report,map,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag);

                if(status)
                {
                    result = RESULT_FAILURE;

                    if(resultMessage.isEmpty())
                    {
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                    }
                }
            }
        }
    }

    /**
     * Same pattern for MotoRow data: isFileCreated is set before writing, and a true status maps
     * to RESULT_FAILURE with the generic load error unless a message already exists.
     */
    private void observeMotoReport(HashMap<Commons.DeviceInfo, List<ReportViewModel.MotoRow>> map)
    {
        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(map != null && map.size() != 0)
        {
            if(!isStop)
            {
                isFileCreated = true;

                status = ReportMethods.generateMotoReportFile(context,report,map,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag);

                if(status)
                {
                    result = RESULT_FAILURE;
                    if(resultMessage.isEmpty())
                    {
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                    }
                }
            }
        }
    }

    /**
     * Writes movement rows, used both for MOVEMENT and for OIL reports that are not of type 1.
     */
    private void observeMoveReport(HashMap<Commons.DeviceInfo, List<ReportViewModel.MovementRow>> map)
    {

        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(map != null && map.size() != 0)
        {
            if(!isStop)
            {
                isFileCreated = true;
                status = ReportMethods.generateMoveReportFile(context,report,map,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag);

                if(status)
                {
                    result = RESULT_FAILURE;
                    if(resultMessage.isEmpty())
                    {
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                    }
                }
            }
        }
    }

    private void observeOilSensorReport(HashMap<Commons.DeviceInfo, List<ReportViewModel.OilSensorRow>> map)
    {
        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(map != null && map.size() != 0)
        {
            if(!isStop)
            {
                isFileCreated = true;

                // The oil sensor writer takes one extra trailing argument, passed as null here.
                status = ReportMethods.generateOilSensorReportFile(context,report,map,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag,null);

                if(status)
                {
                    result = RESULT_FAILURE;
                    if(resultMessage.isEmpty())
                    {
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                    }
                }
            }
        }
    }

    /**
     * Writes geozone rows built by createGeozoneReport, with the same empty-map and failure rules
     * as the other writers.
     */
    private void observeGeoZoneReprot(HashMap<Commons.DeviceInfo, List<ReportViewModel.GeoRow>> map)
    {
        String datesText = ReportViewModel.getDatesForReportFile(Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString());
        boolean status;

        if(map != null && map.size() != 0)
        {
            if(!isStop)
            {
                isFileCreated = true;

                status = ReportMethods.generateGeozoneReportFile(context,report,map,datesText,Commons.dateToString(startDate).toString(), Commons.dateToString(stopDate).toString(),Tag);

                if(status)
                {
                    result = RESULT_FAILURE;
                    if(resultMessage.isEmpty())
                    {
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
                    }
                }
            }
        }
    }

    /**
     * Validates the loaded zones and loads tracks for the trackers they cover. A stop before entry
     * is reported as a zone load failure, which doWork then replaces with RESULT_CANCEL. A single
     * tracker whose zone result is not 1 fails the whole report, and a null zone list gives
     * RESULT_FAILURE. Without network the run ends with RESULT_NO_INTERNET before any track
     * request.
     */
    private void observeGeozone(List<ReportViewModel.TrackerZones> zones)
    {
        if(isStop)
        {
            result = RESULT_GEOZONE_LOAD_FAILED;
            resultMessage = context.getString(com.app.rtt.viewer.R.string.zones_load_error);
            return;
        }

        if(zones != null && startDate != null && stopDate != null)
        {
            boolean failed = false;
            List<Commons.DeviceInfo> devs = new ArrayList<>();
            for(ReportViewModel.TrackerZones trackerZones : zones)
            {
                if(trackerZones.getResult() != 1)
                {
                    failed = true;
                }

                // Trackers are collected from the zone results, so tracks load in the zone list's
                // order and only for trackers present there.
                devs.add(trackerZones.getTracker());
            }

            if(failed)
            {
                result = RESULT_GEOZONE_LOAD_FAILED;
                resultMessage = context.getString(com.app.rtt.viewer.R.string.zones_load_error);
                return;
            }

            if(CustomTools.haveNetworkConnection(getApplicationContext(),Tag))
            {
                if(!isStop)
                {
                    tracks = ReportMethods.loadTracks(context, devs, startDate, stopDate, null,Tag,isStop);
                }

                if(!isStop)
                {
                    observeTrackDataList(tracks);
                }
            }
            else
            {
                result = RESULT_NO_INTERNET;
                resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error_no_internet);
                return;
            }
        }
        else
        {
            result = RESULT_FAILURE;
            resultMessage = context.getString(com.app.rtt.viewer.R.string.event_report_error);
        }
    }

    /**
     * Classifies per-tracker load results and decides whether to generate. When every tracker
     * failed, the result is RESULT_NO_INTERNET if any failed for network, else RESULT_NO_TRACKS if
     * any had no track, and nothing is generated. Example: with three trackers, one
     * RESULT_NO_TRACK and two OK, failedCount is 1 and partial is true. The code becomes
     * RESULT_PARTIALLY_CREATED unless isAllTrackers is set, and the report is built from all three
     * entries. Returns the generator's result, or false when nothing was generated.
     */
    private boolean observeTrackDataList(List<ReportViewModel.TrackData> list)
    {
        if(list != null)
        {
            // set when only part of the trackers have no track or no internet
            boolean partial = false;
            // failedCount counts every non-OK result, including codes other than no track or no
            // internet.
            int failedCount = 0;

            int noTrackCount = 0;
            int noInternetCount = 0;


            for(ReportViewModel.TrackData track : list)
            {
                if(track.getResult() != ReportViewModel.TrackData.RESULT_OK)
                {
                    if(track.getResult() == ReportViewModel.TrackData.RESULT_NO_TRACK)
                    {
                        noTrackCount++;
                    }

                    if(track.getResult() == ReportViewModel.TrackData.RESULT_NO_INTERNET)
                    {
                        noInternetCount++;
                    }

                    failedCount++;
                }
            }



            // If every tracker failed only with other codes, neither branch sets a message, so
            // generation still runs when no earlier message exists.
            if (failedCount != 0)
            {
                if (failedCount == list.size()) // если все трекеры с ошибкой
                {
                    if(noInternetCount != 0)
                    {
                        result = RESULT_NO_INTERNET;
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error_no_internet);
                    }
                    else if(noTrackCount != 0)
                    {
                        result = RESULT_NO_TRACKS;
                        resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error_no_tracks);
                    }
                }
                else // если не все трекеры с ошибкой
                {
                    if(noTrackCount != 0 || noInternetCount != 0)
                    {
                        partial = true;

                        if(!isAllTrackers)
                        {
                            result = RESULT_PARTIALLY_CREATED;
                            resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error_no_track);
                        }
                    }
                }
            }

            // Generation happens when no message is set, or when the message comes from a partial
            // failure. Any other message stops here and returns false: all trackers failed, or a
            // message was set before this call.
            if(!resultMessage.isEmpty())
            {
                if(partial)
                {
                    return startGenerateReports(list);
                }
            }
            else
            {
                return startGenerateReports(list);
            }
        }
        else
        {
            // A null list gives RESULT_FAILURE with the generic load error.
            result = RESULT_FAILURE;
            resultMessage = context.getString(com.app.rtt.viewer.R.string.report_load_error);
        }

        return false;
    }



    /**
     * WorkerHandler calls this when its state changes. It re-reads the state and either re-posts
     * the notification for the current notifyStep or, when notifications are hidden, cancels the
     * one with reportNotifyId.
     */
    @Override
    public void onChange(int state)
    {
        if(workerHandler != null)
        {
            setShowState();

            if(showNotify)
            {
                if(notifyStep == NOTIFY_REPORT_IN_PROCESS)
                {
                    // The progress intent is rebuilt so the re-posted notification opens the form
                    // again when tapped.
                    Intent notificationIntent = new Intent(getApplicationContext(),MainReportActivity.class);
                    notificationIntent.putExtra("action",OPEN_FORM);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                    stackBuilder.addNextIntentWithParentStack(notificationIntent);
                    processPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);




                    showNotification(reportNotifyId,context.getString(R.string.app_name),context.getString(com.app.rtt.viewer.R.string.report_create_message), true,processPendingIntent);
                }
                else if(notifyStep == NOTIFY_REPORT_CANCELED)
                {
                    // The stopped-in-background text is posted as ongoing and without a tap
                    // intent.
                    showNotification(reportNotifyId,context.getString(R.string.app_name),context.getString(com.app.rtt.viewer.R.string.report_background_stopped), true,null);
                }
                else if(notifyStep == NOTIFY_REPORT_COMPLETE)
                {
                    // The completion notification is re-posted only for a run that was not
                    // cancelled and whose result intent and message both exist, which holds only
                    // after doWork reached its final stage.
                    if(result != RESULT_CANCEL )
                    {
                        if(resultPendingIntent != null)
                        {
                            if(resultMessage != null && !resultMessage.isEmpty())
                            {
                                showNotification(reportNotifyId,context.getString(R.string.app_name), resultMessage,false,resultPendingIntent);
                            }
                        }
                    }
                }
            }
            else
            {
                NotificationManagerCompat compat = NotificationManagerCompat.from(getApplicationContext());

                if(compat != null)
                {
                    compat.cancel(reportNotifyId);
                }
            }
        }
    }
}
