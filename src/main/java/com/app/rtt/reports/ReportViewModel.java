/*
 * Keeps the data and background work behind the report screens. Template and archive changes run
 * as tasks on one shared single-thread executor against a Room DAO, and each task posts its
 * outcome (a list, a row count or an id) to its own LiveData for the screens to observe. Making a
 * report is queued as unique WorkManager work under one name, and a lifecycle-bound observer turns
 * each finished work entry into a single output Data. The class also holds the template editor's
 * state, reads template files exported as JSON, and offers static helpers and plain row and result
 * types for the report computation. All instances share the executor, the fallback database and an
 * address cache bounded in size, because these are static.
 */
package com.app.rtt.reports;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;
import androidx.room.Room;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.app.rtt.reports.dao.ReportDao;
import com.app.rtt.reports.dao.ReportDb;
import com.app.rtt.reports.dao.ReportWithFile;
import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.GeoZone;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// View model shared (activity scope) by the report screens: the hub MainReportActivity with its
// tabs, the template editor CreateReportActivity with its parameter fragments, and (through the
// static helpers and EventRow) the journal. Templates and report files live in Room (ReportDb);
// reports are made by ReportWorker, run through WorkManager.
public class ReportViewModel extends AndroidViewModel {

    /**
     * Log tag for every Logger call made by this class, and the tag that the instance
     * saveReportFile passes to the static overload.
     */
    private static final String Tag = "ReportViewModel";

    // Unique WorkManager name of the report worker (one report at a time)
    public static final String REPORT_WORK_NAME = "report_worker";
    /**
     * Added to every request built in createReportToWorker; the code here looks up, observes and
     * cancels the work by its unique name, not by this tag.
     */
    public static final String REPORT_WORK_TAG = "report";

    /**
     * Static, so every view model instance queues onto the same single thread; database tasks
     * therefore run one at a time in the order they were submitted, and a delete queued before
     * loadReports is finished before the reload reads the table.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Fallback database, built at most once and only when the application object has no report
     * database; every read and write of it happens inside the class lock in getReportDao.
     */
    private static ReportDb localDatabase;

    // Reverse geocoding answers, shared by all reports (a report asks for many equal points)
    private static final Map<String, String> addressCache = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(64, 0.75f, true) {
                // The third constructor argument makes the map access-ordered, so every get moves
                // its entry to the tail and the eldest entry is the least recently used one;
                // because a get changes the order, each call has to go through the synchronized
                // wrapper.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                    // Checked after every put: the put that brings the map to 501 entries drops
                    // the least recently used one, so at most 500 addresses are kept.
                    return size() > 500;
                }
            });

    // State of the template list (ReportFragment) and of the archive (FilesFragment)
    public Calendar startDate = Calendar.getInstance();
    /**
     * Both period ends start at the moment the view model is created; they are public fields that
     * the fragments read and write directly, and they outlive a recreated fragment together with
     * the view model.
     */
    public Calendar endDate = Calendar.getInstance();
    public int exportPosition = -1;
    /**
     * Selection state of the template list and of the archive, kept here so that it survives
     * recreation of the fragments; being sets, adding the same integer twice leaves a single
     * entry.
     */
    public boolean selectMode = false;
    public Set<Integer> selected = new HashSet<>();
    public boolean fileSelectMode = false;
    public Set<Integer> fileSelected = new HashSet<>();

    /**
     * Every result below is written with postValue from a background thread, so observers get it
     * on the main thread; when several posts arrive before the main thread runs, only the last one
     * is delivered.
     */
    private final MutableLiveData<List<Report>> reportList = new MutableLiveData<>();
    /**
     * Number of rows removed by the last deleteItems task; it is 0 when there is no DAO or the
     * list is null.
     */
    private final MutableLiveData<Integer> databaseResult = new MutableLiveData<>();
    /**
     * Number of templates whose insert returned a positive row id in the last importReports task.
     */
    private final MutableLiveData<Integer> importResult = new MutableLiveData<>();
    /**
     * Archive groups built by loadFiles, ending with the group whose report is null when such
     * files exist.
     */
    private final MutableLiveData<ArrayList<ReportWithFile>> reportFiles = new MutableLiveData<>();
    /**
     * Number of rows removed by the last deleteFileItems task.
     */
    private final MutableLiveData<Integer> reportFileResult = new MutableLiveData<>();
    /**
     * Written only with setValue from the WorkInfo observer, which runs on the main thread; it
     * receives one value for each finished work entry.
     */
    private final MutableLiveData<Data> workerResult = new MutableLiveData<>();
    /**
     * Id of the last saved template, or -1 when there was no DAO or the insert threw.
     */
    private final MutableLiveData<Long> saveResult = new MutableLiveData<>();

    // State of the template editor (CreateReportActivity and its fragments)
    private Report report;
    /**
     * Maps a type index to its field map; getFields creates the maps lazily, so switching to
     * another type and back returns the same map with the values entered earlier, until setReport
     * clears them all.
     */
    private final HashMap<Integer, HashMap<String, Object>> fieldsByType = new HashMap<>();
    /**
     * Null until getParamFields or setParamFields first runs; setReport resets it to null.
     */
    private ArrayList<String> paramFields;
    /**
     * These editor flags are only created and handed out here; the fragments of the editor set and
     * observe them.
     */
    private final MutableLiveData<Boolean> checkParams = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hideTrackersButton = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRttTracker = new MutableLiveData<>();
    private final MutableLiveData<StatObjects> statObjectsData = new MutableLiveData<>();
    private final MutableLiveData<Set<String>> assignedStatObjectsData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showCalcSpinnerHintData = new MutableLiveData<>();
    /**
     * Stops loadStatObjects from starting a second thread; it is set true before the thread starts
     * and back to false by that thread just before it posts.
     */
    private boolean statObjectsLoading = false;

    // Worker results already handed to workerResult
    private final Set<UUID> handledWorks = new HashSet<>();
    /**
     * Activity whose lifecycle the WorkInfo observer is bound to; setWorkerObserver compares
     * against it so that a live activity does not get a second observer.
     */
    private LifecycleOwner workerObserverOwner;

    public ReportViewModel(@NonNull Application application) {
        super(application);
    }

    // ------------------------------------------------------------------ database

    @Nullable
    static ReportDao getReportDao(@Nullable Context context) {
        // The application's database wins; only without it is a local Room database called
        // "reports" built, with main-thread queries allowed. A null context, as the static
        // saveReportFile passes, can only reuse a local database built earlier, so the result is
        // null when neither database exists.
        App_Application app = App_Application.getInstance();
        if (app != null && app.getReportDatabase() != null) {
            return app.getReportDatabase().reportDao();
        }
        // Locking on the class keeps two threads from both seeing a null localDatabase and
        // building two databases.
        synchronized (ReportViewModel.class) {
            if (localDatabase == null && context != null) {
                // The application context is used so that the database does not keep an activity
                // alive.
                localDatabase = Room.databaseBuilder(context.getApplicationContext(), ReportDb.class, "reports")
                        .allowMainThreadQueries().build();
            }
            return localDatabase != null ? localDatabase.reportDao() : null;
        }
    }

    private ReportDao dao() {
        // Passes the Application, so unlike the static callers this path can always build the
        // local database when the application has none.
        return getReportDao(getApplication());
    }

    public LiveData<List<Report>> getReportList() {
        return reportList;
    }

    public LiveData<Integer> getDatabaseResult() {
        return databaseResult;
    }

    public LiveData<Integer> getImportResult() {
        return importResult;
    }

    public LiveData<ArrayList<ReportWithFile>> getReportFiles() {
        return reportFiles;
    }

    public LiveData<Integer> getReportFileResult() {
        return reportFileResult;
    }

    /**
     * Unlike the other results this one is handed out as MutableLiveData, so callers can also set
     * its value.
     */
    public MutableLiveData<Data> getWorkerResult() {
        return workerResult;
    }

    public LiveData<Long> getSaveResult() {
        return saveResult;
    }

    public void loadReports() {
        // The list starts empty and is posted even when there is no DAO or the query throws, so
        // observers always get a value and never a null list.
        dbExecutor.execute(() -> {
            List<Report> list = new ArrayList<>();
            try {
                ReportDao reportDao = dao();
                if (reportDao != null) {
                    list.addAll(reportDao.getAll());
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of loading report templates: " + e.getMessage(), true);
            }
            reportList.postValue(list);
        });
    }

    // The archive: the files of every template, then one group (report == null) with the files
    // made without a template or whose template is deleted
    public void loadFiles() {
        // The result holds one group for each template that has files. Ids of those templates are
        // collected; the extra group then takes the files stored without a template plus every
        // file whose non-zero report id is not among them. For example, with groups for templates
        // 1 and 2, a file pointing at template 5 lands in the extra group; a file with report id 0
        // is skipped in that second pass.
        dbExecutor.execute(() -> {
            ArrayList<ReportWithFile> list = new ArrayList<>();
            try {
                ReportDao reportDao = dao();
                if (reportDao != null) {
                    list.addAll(reportDao.getFilesWithReport());
                    Set<Long> templates = new HashSet<>();
                    for (ReportWithFile r : list) {
                        if (r.getReport() != null) {
                            templates.add(r.getReport().getId());
                        }
                    }
                    List<ReportFile> other = new ArrayList<>(reportDao.getReportFilesWithoutTemplates());
                    for (ReportFile f : reportDao.getReportFiles()) {
                        if (f.getReportId() != 0 && !templates.contains(f.getReportId())) {
                            other.add(f);
                        }
                    }
                    // The group with a null report is appended last, and only when it has at least
                    // one file.
                    if (other.size() != 0) {
                        ReportWithFile withoutTemplate = new ReportWithFile();
                        withoutTemplate.setReport(null);
                        withoutTemplate.setReportFiles(other);
                        list.add(withoutTemplate);
                    }
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of loading report files: " + e.getMessage(), true);
            }
            // Posted even after an exception, holding whatever had been collected before it.
            reportFiles.postValue(list);
        });
    }

    public void deleteItem(Report report) {
        // One-element form of deleteItems; the count still arrives through getDatabaseResult.
        List<Report> list = new ArrayList<>();
        list.add(report);
        deleteItems(list);
    }

    public void deleteItems(List<Report> list) {
        dbExecutor.execute(() -> {
            // The count adds up the values returned by the DAO's delete; if a delete throws, the
            // count reached so far is posted and the remaining templates are left in place.
            int count = 0;
            try {
                ReportDao reportDao = dao();
                if (reportDao != null && list != null) {
                    for (Report r : list) {
                        count += reportDao.delete(r);
                    }
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of deleting report templates: " + e.getMessage(), true);
            }
            databaseResult.postValue(count);
        });
    }

    // Removes the archive rows and their files on disk
    public void deleteFileItem(ReportFile reportFile) {
        // One-element form of deleteFileItems; the count arrives through getReportFileResult.
        List<ReportFile> list = new ArrayList<>();
        list.add(reportFile);
        deleteFileItems(list);
    }

    public void deleteFileItems(List<ReportFile> list) {
        dbExecutor.execute(() -> {
            int count = 0;
            try {
                ReportDao reportDao = dao();
                if (reportDao != null && list != null) {
                    for (ReportFile f : list) {
                        // Null entries are skipped instead of failing the whole batch.
                        if (f == null) {
                            continue;
                        }
                        // The row is deleted before the file; if the file cannot be removed this
                        // is only logged, and the row stays deleted.
                        count += reportDao.delete(f);
                        if (f.getFilePath() != null && !f.getFilePath().isEmpty()) {
                            File file = new File(f.getFilePath());
                            // A path that no longer exists on disk is not treated as an error;
                            // only a failed delete of an existing file is logged.
                            if (file.exists() && !file.delete()) {
                                Logger.v(Tag, "Report file not deleted: " + f.getFilePath(), true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of deleting report files: " + e.getMessage(), true);
            }
            reportFileResult.postValue(count);
        });
    }

    public void importReports(ArrayList<Report> list) {
        // The list is copied on the calling thread before the task is queued, so later changes by
        // the caller do not affect the import; a null list becomes empty and posts 0.
        final ArrayList<Report> reports = list != null ? new ArrayList<>(list) : new ArrayList<>();
        dbExecutor.execute(() -> {
            int count = 0;
            try {
                ReportDao reportDao = dao();
                if (reportDao != null) {
                    for (Report r : reports) {
                        // Only inserts returning a positive row id are counted; null entries are
                        // skipped, and what the insert does on a conflict is up to the DAO.
                        if (r != null && reportDao.insert(r) > 0) {
                            count++;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of importing report templates: " + e.getMessage(), true);
            }
            importResult.postValue(count);
        });
    }

    // Saves a template (new or edited) and posts its id to getSaveResult()
    public void saveReport(Report template) {
        dbExecutor.execute(() -> {
            // Starts at -1 and stays so when there is no DAO or the insert throws; that value is
            // then posted to getSaveResult.
            long id = -1;
            try {
                ReportDao reportDao = dao();
                if (reportDao != null) {
                    // The row id returned by insert is written back into the same object on the
                    // executor thread, so the caller's template carries its id once the result is
                    // posted.
                    id = reportDao.insert(template);
                    template.setId(id);
                }
            } catch (Exception e) {
                Logger.e(Tag, "Error of saving report template: " + e.getMessage(), true);
            }
            saveResult.postValue(id);
        });
    }

    public void saveReportFile(ReportFile reportFile) {
        dbExecutor.execute(() -> {
            // The static save runs inside this task, and loadFiles queues a further task on the
            // same executor, so the archive reload starts only after this save has finished.
            saveReportFile(reportFile, Tag);
            loadFiles();
        });
    }

    // Records a file made by ReportWorker; runs on the worker thread, so it is synchronous
    public static void saveReportFile(ReportFile reportFile, String tag) {
        // Runs on the caller's thread and waits for the insert; with a null file it does nothing
        // and logs nothing.
        if (reportFile == null) {
            return;
        }
        try {
            // With a null context no database can be built here, so this works only when the
            // application database or an earlier local one exists; otherwise it logs and returns.
            ReportDao reportDao = getReportDao(null);
            if (reportDao != null) {
                long id = reportDao.insert(reportFile);
                reportFile.setId(id);
                Logger.v(tag, "Report file " + reportFile.getFilePath() + " saved to database with id " + id, true);
            } else {
                Logger.e(tag, "Report file not saved to database: no database", true);
            }
        } catch (Exception e) {
            Logger.e(tag, "Error of saving report file to database: " + e.getMessage(), true);
        }
    }

    // ------------------------------------------------------------------ worker

    public void createReportToWorker(Fragment fragment, Report report, Calendar startDate, Calendar endDate) {
        // requireActivity throws when the fragment is not attached, so this form is for attached
        // fragments only.
        createReportToWorker(fragment.requireActivity(), report, startDate, endDate);
    }

    public void createReportToWorker(FragmentActivity activity, Report report, Calendar startDate, Calendar endDate) {
        // Data takes only simple values, so the template is passed as Gson JSON and the period as
        // two epoch milliseconds; these keys and the JSON form have to match what the worker
        // receiving this input reads.
        Data data = new Data.Builder()
                .putString("report", new Gson().toJson(report))
                .putLong("startdate", startDate.getTimeInMillis())
                .putLong("stopdate", endDate.getTimeInMillis())
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReportWorker.class)
                .setInputData(data)
                .addTag(REPORT_WORK_TAG)
                .build();
        Logger.v(Tag, "Enqueue report worker for report " + report.getReportName() + " (" + report.getReportType() + ")", true);
        // The observer is attached before the work is queued, so it is in place when the states of
        // the new work start to arrive.
        setWorkerObserver(activity);
        // REPLACE cancels any unfinished work under the same unique name before the new request
        // runs, so only one report is made at a time.
        WorkManager.getInstance(activity.getApplicationContext())
                .enqueueUniqueWork(REPORT_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    // Hands the output Data of each finished report worker to getWorkerResult()
    public void setWorkerObserver(FragmentActivity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        // A second call from the same activity that is still alive returns here; after the
        // activity is destroyed LiveData drops its observer by itself, so a new or recreated
        // activity attaches a fresh one.
        if (workerObserverOwner == activity
                && activity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            return;
        }
        LiveData<List<WorkInfo>> infos;
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialised; the observer is then not attached and workerObserverOwner stays unchanged.
        try {
            infos = WorkManager.getInstance(activity.getApplicationContext())
                    .getWorkInfosForUniqueWorkLiveData(REPORT_WORK_NAME);
        } catch (IllegalStateException e) {
            Logger.e(Tag, "WorkManager is not initialized: " + e.getMessage(), false);
            return;
        }
        workerObserverOwner = activity;
        Context context = activity.getApplicationContext();
        // Bound to the activity's lifecycle, so changes reach the observer only while the activity
        // is at least started; a change made in the background is delivered, as the latest list,
        // when the activity comes back.
        infos.observe(activity, workInfos -> {
            if (workInfos == null) {
                return;
            }
            for (WorkInfo info : workInfos) {
                // The LiveData emits the whole list of entries under the name on every change and
                // again to a newly attached observer, finished ones included; handledWorks lives
                // in the view model, so each finished id is forwarded once, even across a
                // recreated activity.
                if (info == null || !info.getState().isFinished() || handledWorks.contains(info.getId())) {
                    continue;
                }
                handledWorks.add(info.getId());
                Data output;
                // A finished state is SUCCEEDED, CANCELLED or FAILED: success passes on the
                // worker's own output, cancellation becomes RESULT_CANCEL with a stopped message,
                // and the remaining case, FAILED, becomes RESULT_FAILURE with a load error
                // message.
                if (info.getState() == WorkInfo.State.SUCCEEDED) {
                    output = info.getOutputData();
                } else if (info.getState() == WorkInfo.State.CANCELLED) {
                    output = new Data.Builder()
                            .putInt("result", ReportWorker.RESULT_CANCEL)
                            .putString("message", context.getString(R.string.report_background_stopped))
                            .build();
                } else {
                    output = new Data.Builder()
                            .putInt("result", ReportWorker.RESULT_FAILURE)
                            .putString("message", context.getString(R.string.report_load_error))
                            .build();
                }
                // When the worker's output has no "result" key the log shows the default 0.
                Logger.v(Tag, "Report worker finished with state " + info.getState()
                        + ", result " + output.getInt("result", 0), false);
                // setValue delivers to active observers at once, so several entries finishing in
                // one list each reach the observers in turn.
                workerResult.setValue(output);
            }
        });
    }

    /**
     * Waits on the calling thread for up to three seconds. It returns true when any entry under
     * the name is not finished (enqueued, running or blocked), and false for an empty or fully
     * finished list.
     */
    public boolean isReportWorkerRunning() {
        Context context = getApplication();
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context)
                    .getWorkInfosForUniqueWork(REPORT_WORK_NAME).get(3, TimeUnit.SECONDS);
            if (infos != null) {
                for (WorkInfo info : infos) {
                    if (info != null && !info.getState().isFinished()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.e(Tag, "Error of reading report worker state: " + e.getMessage(), false);
        }
        // Reached only when the lookup threw, whether through timeout, interruption or a missing
        // WorkManager; the saved "report_create_template_mode" flag then answers, defaulting to
        // false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("report_create_template_mode", false);
    }

    public void stopWorker() {
        Logger.v(Tag, "Stop report worker", true);
        try {
            // Cancelling moves unfinished work to CANCELLED, which an attached observer turns into
            // a RESULT_CANCEL value.
            WorkManager.getInstance(getApplication()).cancelUniqueWork(REPORT_WORK_NAME);
        } catch (IllegalStateException e) {
            Logger.e(Tag, "WorkManager is not initialized: " + e.getMessage(), false);
        }
    }

    // ------------------------------------------------------------------ template editor

    public boolean hasReport() {
        // Unlike getReport, this never creates a template.
        return report != null;
    }

    // The template being made or edited; its own fields serve the fragment of its type
    public void setReport(Report report) {
        // All per-type field maps and parameter names are dropped, then the template's own field
        // map is stored under its type index. getFields for that type then returns that very map,
        // so edits go straight into the template, while the other types start empty.
        this.report = report;
        fieldsByType.clear();
        paramFields = null;
        if (report != null && report.getFields() != null) {
            fieldsByType.put(Report.getReportIntValue(report.getReportType()), report.getFields());
        }
    }

    public Report getReport() {
        // Creates a blank template on the first call; its fields are the per-type map for its
        // default type, so later edits through getFields of that type show up in the template.
        if (report == null) {
            report = new Report();
            report.setFields(getFields(Report.getReportIntValue(report.getReportType())));
        }
        return report;
    }

    // Fields of the report type with the given index (Report.getReportIntValue), kept per type
    // while the user switches types
    public HashMap<String, Object> getFields(int type) {
        // Returns the stored map itself, not a copy; repeated calls for the same type give the
        // same instance until setReport clears the maps.
        HashMap<String, Object> fields = fieldsByType.get(type);
        if (fields == null) {
            fields = new HashMap<>();
            fieldsByType.put(type, fields);
        }
        return fields;
    }

    // Names of the parameters of a grouped parameter report (one edit field each)
    public ArrayList<String> getParamFields() {
        // Returns the stored list itself, so callers edit it in place.
        if (paramFields == null) {
            paramFields = new ArrayList<>();
        }
        // An empty list gets one empty name, so the editor always has at least one field; a fresh
        // call yields a list with one empty string.
        if (paramFields.size() == 0) {
            paramFields.add("");
        }
        return paramFields;
    }

    public void setParamFields(ArrayList<String> paramFields) {
        // The list is copied so later changes by the caller do not reach the stored one; null
        // resets it, and the next getParamFields then starts again with one empty name.
        this.paramFields = paramFields != null ? new ArrayList<>(paramFields) : null;
    }

    public MutableLiveData<Boolean> getCheckParams() {
        return checkParams;
    }

    public MutableLiveData<Boolean> getHideTrackersButton() {
        return hideTrackersButton;
    }

    public MutableLiveData<Boolean> getIsRttTracker() {
        return isRttTracker;
    }

    public LiveData<StatObjects> getStatObjectsData() {
        return statObjectsData;
    }

    public LiveData<Set<String>> getAssingedStatObjectsData() {
        return assignedStatObjectsData;
    }

    public void setSelectedStatObjects(Set<String> objects) {
        // A copy is stored so the caller's set can change afterwards; null becomes an empty set.
        // setValue means this has to be called on the main thread.
        assignedStatObjectsData.setValue(objects != null ? new HashSet<>(objects) : new HashSet<>());
    }

    public MutableLiveData<Boolean> getShowCalcSpinnerHintData() {
        return showCalcSpinnerHintData;
    }

    // Static objects of the account (local table, else the server), for the stat report
    public void loadStatObjects() {
        // Returns while a load is running or after a result with RESULT_OK; any other stored
        // result lets the next call try again.
        if (statObjectsLoading || (statObjectsData.getValue() != null
                && statObjectsData.getValue().getResult() == StatObjects.RESULT_OK)) {
            return;
        }
        statObjectsLoading = true;
        Context context = getApplication();
        // Runs on a thread of its own rather than on dbExecutor, so it neither waits behind nor
        // holds up the queued database tasks.
        new Thread(() -> {
            StatObjects objects = null;
            try {
                objects = ReportMethods.getStatObjects(context, Tag, false);
            } catch (Exception e) {
                Logger.e(Tag, "Error of loading stat objects: " + e.getMessage(), true);
            }
            // An exception or a null answer still posts an object built with null, so observers
            // always get a value and the loading flag is cleared.
            if (objects == null) {
                objects = new StatObjects(null);
            }
            // Cleared before the post, so a call made while handling the new value can start
            // another load.
            statObjectsLoading = false;
            statObjectsData.postValue(objects);
        }).start();
    }

    // ------------------------------------------------------------------ import

    @Nullable
    public static ArrayList<Report> importReportFromFile(String fileName) {
        // Returns null for an empty name, an unreadable file, or content with no usable template;
        // the stream is closed by the try-with-resources block.
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        try (InputStream is = new FileInputStream(new File(fileName))) {
            return parseReports(readText(is));
        } catch (Exception e) {
            Logger.e(Tag, "Error of reading reports file " + fileName + ": " + e.getMessage(), true);
            return null;
        }
    }

    @Nullable
    public static ArrayList<Report> importReportFromDocumentFile(FragmentActivity activity, Uri uri) {
        // Null when the activity or the uri is missing, when the resolver gives no stream, or when
        // reading or parsing fails.
        if (activity == null || uri == null) {
            return null;
        }
        try (InputStream is = activity.getContentResolver().openInputStream(uri)) {
            if (is == null) {
                return null;
            }
            return parseReports(readText(is));
        } catch (Exception e) {
            Logger.e(Tag, "Error of reading reports file " + uri + ": " + e.getMessage(), true);
            return null;
        }
    }

    private static String readText(InputStream is) throws IOException {
        // Reads the whole stream into memory in 8 KB chunks and decodes it as UTF-8; closing the
        // stream is left to the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // A .conf file is the Gson list of templates written by ReportFragment's export
    @Nullable
    private static ArrayList<Report> parseReports(String json) {
        // Blank text gives null without involving the parser.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The text is trimmed before parsing; malformed JSON throws and ends in the catch
            // below, which returns null.
            JsonElement element = JsonParser.parseString(json.trim());
            ArrayList<Report> list = new ArrayList<>();
            if (element.isJsonArray()) {
                // A TypeToken carries the generic list type through erasure, so Gson builds Report
                // objects rather than maps.
                List<Report> reports = gson.fromJson(element, new TypeToken<List<Report>>() {}.getType());
                if (reports != null) {
                    list.addAll(reports);
                }
            } else if (element.isJsonObject()) {
                // A single object is accepted too and treated as a list of one template.
                list.add(gson.fromJson(element, Report.class));
            } else {
                // A JSON primitive or null is not a template, so null is returned.
                return null;
            }
            ArrayList<Report> valid = new ArrayList<>();
            for (Report r : list) {
                // Entries without a report type are dropped; for example, an array of three where
                // one entry is null and one has no type yields two templates.
                if (r == null || r.getReportType() == null) {
                    continue;
                }
                // Missing name, trackers and fields are filled with empty values, so code using an
                // imported template needs no null checks for them.
                if (r.getReportName() == null) {
                    r.setReportName("");
                }
                if (r.getAssignedTrackers() == null) {
                    r.setAssignedTrackers(new HashSet<>());
                }
                if (r.getFields() == null) {
                    r.setFields(new HashMap<String, Object>());
                }
                valid.add(r);
            }
            // Null rather than an empty list when nothing survives, matching the other failure
            // cases.
            return valid.size() != 0 ? valid : null;
        } catch (Exception e) {
            Logger.e(Tag, "Error of parsing reports file: " + e.getMessage(), true);
            return null;
        }
    }

    // ------------------------------------------------------------------ report helpers

    // Reverse geocoding of a point with Android's Geocoder; the coordinates when there is no answer
    public static String getAddress(Context context, double latitude, double longitude) {
        // Locale.US keeps the decimal separator a dot whatever the device locale; 55.7558, 37.6173
        // becomes "55.755800, 37.617300". That string is both the cache key and the fallback
        // answer, so points that differ only beyond six decimals share an entry.
        String coordinates = String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        // A point at exactly (0, 0) is treated as having no position and is not geocoded.
        if (context == null || (latitude == 0 && longitude == 0)) {
            return coordinates;
        }
        String cached = addressCache.get(coordinates);
        if (cached != null) {
            return cached;
        }
        String address = null;
        try {
            // Without a geocoder backend the address stays null and the coordinates are returned.
            if (Geocoder.isPresent()) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // getFromLocation waits for its answer, so this method belongs on a background
                // thread; only the first match is used.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() != 0) {
                    Address a = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        String line = a.getAddressLine(i);
                        if (line == null || line.isEmpty()) {
                            continue;
                        }
                        if (sb.length() != 0) {
                            sb.append(", ");
                        }
                        sb.append(line);
                    }
                    address = sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.e(Tag, "Geocoder error: " + e.getMessage(), false);
        }
        // Failures and empty answers are not cached, so the next call for the same point asks the
        // geocoder again.
        if (address == null || address.isEmpty()) {
            return coordinates;
        }
        addressCache.put(coordinates, address);
        return address;
    }

    // Link to the point on the map page of the maker's site, or of the user's monitoring platform
    // (third-party platform or a '*' login)
    public static String getMapLink(Context context, double latitude, double longitude, boolean platform) {
        // The base address comes from WebApi, chosen by the flag; the coordinates are appended
        // with Java's plain double text (55.75 gives "55.75"), and the zoom and map type are
        // fixed.
        String base = platform ? WebApi.getHttpMonitoringPlatform(context) : WebApi.getHttpsDomainPath(context);
        return base + "/default.php?ch=maps&coo=" + latitude + "," + longitude + "&z=13&t=osm";
    }

    // Sets the map link of a movement row from its coordinates
    public static String getMapLink(Context context, MovementRow row, boolean platform) {
        // A null row gives an empty link; otherwise the link is also stored in the row's private
        // mapLink, which this outer class can write directly because MovementRow is nested in it.
        if (row == null) {
            return "";
        }
        row.mapLink = getMapLink(context, row.getLatitide(), row.getLongitude(), platform);
        return row.mapLink;
    }

    // Distance in meters from the track point to the coordinates
    public static double distanceBetween(DeviceModel point, double latitude, double longitude) {
        // Location.distanceBetween writes the distance in meters into the first array element; it
        // can also fill bearings, but a one-element array asks for the distance only.
        float[] results = new float[1];
        Location.distanceBetween(point.getLatitude(), point.getLongitude(), latitude, longitude, results);
        return results[0];
    }

    // Grouping interval of the parameter report (Report.REPORT_PARAM_GROUP_*), in ms
    public static long getInterval(int type) {
        // The minute is a long, so every product is computed as a long; REPORT_PARAM_GROUP_3H
        // gives 3 * 60 * 60000 = 10,800,000 ms.
        long minute = 60 * 1000;
        switch (type) {
            case Report.REPORT_PARAM_GROUP_10M:
                return 10 * minute;
            case Report.REPORT_PARAM_GROUP_15M:
                return 15 * minute;
            case Report.REPORT_PARAM_GROUP_30M:
                return 30 * minute;
            case Report.REPORT_PARAM_GROUP_1H:
                return 60 * minute;
            case Report.REPORT_PARAM_GROUP_3H:
                return 3 * 60 * minute;
            case Report.REPORT_PARAM_GROUP_5H:
                return 5 * 60 * minute;
            case Report.REPORT_PARAM_GROUP_5M:
            // Both the five-minute code and any unknown code give 300,000 ms.
            default:
                return 5 * minute;
        }
    }

    // Engine state from the input value: above "more" when that is set (-1 = not set),
    // otherwise equal to the "engine on" value
    public static boolean isEngineStart(int engineOn, int engineOff, int moreValue, double value) {
        // With a threshold set the test is strictly greater: with moreValue 12, a value of 12.0 is
        // off and 12.5 is on.
        if (moreValue != -1) {
            return value > moreValue;
        }
        // Exact comparison: with engineOn 1 a value of 1.0 is on and 0.999 is off. When engineOn
        // and engineOff are equal, this check wins.
        if (Double.compare(value, engineOn) == 0) {
            return true;
        }
        // Equal to the off value or to anything else, the engine counts as off.
        if (Double.compare(value, engineOff) == 0) {
            return false;
        }
        return false;
    }

    // Period part of a report file name
    public static String getDatesForReportFile(String startDate, String endDate) {
        // Null parts count as empty and both are trimmed; "A" and "B" give "A_B", "A" and "A" or
        // "A" and "" give "A", and "" and "B" give "B".
        String start = startDate != null ? startDate.trim() : "";
        String end = endDate != null ? endDate.trim() : "";
        if (end.isEmpty() || end.equals(start)) {
            return start;
        }
        if (start.isEmpty()) {
            return end;
        }
        return start + "_" + end;
    }

    // ------------------------------------------------------------------ rows and results

    // Track of one tracker for the report period
    public static class TrackData {

        /**
         * Result codes; a new TrackData holds RESULT_NO_END_DATA until setResult changes it.
         */
        public static final int RESULT_OK = 0;
        public static final int RESULT_NO_INTERNET = 1;
        public static final int RESULT_NO_TRACK = 2;
        public static final int RESULT_NO_END_DATA = 3;

        private final TrackPath.TrackParams trackParams;
        /**
         * Both lists are final and the getters hand them out, so callers fill them in place.
         */
        private final List<TrackPath.TrackInfo> trackInfoList = new ArrayList<>();
        private final List<DeviceModel> trackPoints = new ArrayList<>();
        private Commons.DeviceInfo tracker;
        private int result = RESULT_NO_END_DATA;

        public TrackData(Calendar startDate, Calendar endDate) {
            // Clones keep clearTime from changing the caller's calendars; a null start means now,
            // and a null end means the start day.
            Calendar start = (Calendar) (startDate != null ? startDate : Calendar.getInstance()).clone();
            Calendar end = (Calendar) (endDate != null ? endDate : start).clone();
            // Both ends are set to midnight so the loop counts whole days: a start at 15:00 and an
            // end two days later at 09:00 give three dates.
            clearTime(start);
            clearTime(end);
            List<Calendar> dates = new ArrayList<>();
            Calendar day = (Calendar) start.clone();
            // The end day is included because the test is !after; an end before the start adds no
            // dates at all.
            while (!day.after(end)) {
                dates.add((Calendar) day.clone());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // An empty list then gets the start day alone, so the track request always has at
            // least one date.
            if (dates.size() == 0) {
                dates.add(start);
            }
            trackParams = new TrackPath.TrackParams();
            // Each listed day is requested from 00:00 to 23:59.
            trackParams.setPeriod(1);
            trackParams.setDate(dates);
            trackParams.setTimeFrom("00:00");
            trackParams.setTimeTo("23:59");
        }

        private static void clearTime(Calendar c) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }

        public TrackPath.TrackParams getTrackParams() {
            return trackParams;
        }

        public List<TrackPath.TrackInfo> getTrackInfoList() {
            return trackInfoList;
        }

        public List<DeviceModel> getTrackPoints() {
            return trackPoints;
        }

        public Commons.DeviceInfo getTracker() {
            return tracker;
        }

        public void setTracker(Commons.DeviceInfo tracker) {
            this.tracker = tracker;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    // Geozones of one tracker; result 1 = loaded
    public static class TrackerZones {
        /**
         * All three values are set once in the constructor and never change.
         */
        private final Commons.DeviceInfo tracker;
        private final GeoZone zones;
        private final int result;

        public TrackerZones(Commons.DeviceInfo tracker, GeoZone zones, int result) {
            this.tracker = tracker;
            this.zones = zones;
            this.result = result;
        }

        public Commons.DeviceInfo getTracker() {
            return tracker;
        }

        public GeoZone getZones() {
            return zones;
        }

        public int getResult() {
            return result;
        }
    }

    // An event of the journal or of the events report (events_get)
    public static class EventRow {
        /**
         * The string setters turn null into an empty string, so these getters never return null;
         * the numbers start at 0.
         */
        private String imei = "";
        private String deviceName = "";
        private String date = "";
        private String time = "";
        private String eventDate = "";
        private String eventTime = "";
        private String description = "";
        private String address = "";
        private String link = "";
        private int event;
        private int noteType;
        private double latitude;
        private double longitude;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei != null ? imei : "";
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName != null ? deviceName : "";
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date != null ? date : "";
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time != null ? time : "";
        }

        public String getEventDate() {
            return eventDate;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate != null ? eventDate : "";
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime != null ? eventTime : "";
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description != null ? description : "";
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address != null ? address : "";
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link != null ? link : "";
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public int getNoteType() {
            return noteType;
        }

        public void setNoteType(int noteType) {
            this.noteType = noteType;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        // Time of the event (the object's own date/time when given, else the server's), 0 if unknown
        public long getTimeInMillis() {
            // The event's own date and time win; the date and time fields are tried only when the
            // first pair gives 0, so an event missing both returns 0.
            long millis = parseDateTime(eventDate, eventTime);
            if (millis == 0) {
                millis = parseDateTime(date, time);
            }
            return millis;
        }

        // "yy" reads a four-digit year as written, so "dd.MM.yy" serves both dotted forms
        private static final String[] DATE_FORMATS = {
                "yyyy-MM-dd HH:mm:ss", "dd.MM.yy HH:mm:ss", "dd-MM-yyyy HH:mm:ss",
                "yyyy-MM-dd HH:mm", "dd.MM.yy HH:mm", "dd-MM-yyyy HH:mm"};

        /**
         * An empty date gives 0 without parsing.
         */
        private static long parseDateTime(String date, String time) {
            if (date == null || date.isEmpty()) {
                return 0;
            }
            // A missing time becomes "00:00:00", so a date given alone can match only the formats
            // with seconds.
            String value = (date.trim() + " " + (time != null && !time.isEmpty() ? time.trim() : "00:00:00")).trim();
            // SimpleDateFormat.parse accepts trailing text, so the formats with seconds come
            // first; a minute-only format tried first would match a value with seconds and drop
            // them.
            for (String format : DATE_FORMATS) {
                // A new formatter for each attempt, because SimpleDateFormat is not thread-safe;
                // with leniency off an out-of-range field such as month 13 fails instead of
                // rolling over. The device's default time zone is used.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                sdf.setLenient(false);
                try {
                    return sdf.parse(value).getTime();
                } catch (ParseException ignored) {
                }
            }
            // No format matched, so the time is unknown.
            return 0;
        }
    }

    // The begin and end date and time that the report rows share
    public static class PeriodRow {
        /**
         * The fields start as empty strings, and the setters store whatever they are given, null
         * included.
         */
        private String beginDate = "";
        private String beginTime = "";
        private String endDate = "";
        private String endTime = "";

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    // A row of the movement (and oil by distance) report; eventType 0 = movement, 1 = stop
    public static class MovementRow extends PeriodRow {
        private String address = "";
        /**
         * No setter: the link is written by ReportViewModel.getMapLink(context, row, platform).
         */
        private String mapLink = "";
        private double latitide;
        private double longitude;
        private double distance;
        private double maxSpeed;
        private double avgSpeed;
        private double oilRate;
        /**
         * Kept as a plain long; how it is computed is up to the code that fills the row.
         */
        private long eventTime;
        private int eventType;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMapLink() {
            return mapLink;
        }

        public double getLatitide() {
            return latitide;
        }

        public void setLatitide(double latitide) {
            this.latitide = latitide;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public double getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public double getOilRate() {
            return oilRate;
        }

        public void setOilRate(double oilRate) {
            this.oilRate = oilRate;
        }

        public long getEventTime() {
            return eventTime;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }
    }

    // A row of the oil-by-sensor report: a fuel level point, or a fill (event 2) / drain (event 1)
    public static class OilSensorRow {
        /**
         * The strings start empty and, unlike EventRow, the setters store null as given.
         */
        private String date = "";
        private String time = "";
        private String address = "";
        private String metric = "";
        private double latitude;
        private double longitude;
        private double vol;
        private double eventVol;
        private double beforeVol;
        private double afterVol;
        private double disatance;
        private int event;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getVol() {
            return vol;
        }

        public void setVol(double vol) {
            this.vol = vol;
        }

        public double getEventVol() {
            return eventVol;
        }

        public void setEventVol(double eventVol) {
            this.eventVol = eventVol;
        }

        public double getBeforeVol() {
            return beforeVol;
        }

        public void setBeforeVol(double beforeVol) {
            this.beforeVol = beforeVol;
        }

        public double getAfterVol() {
            return afterVol;
        }

        public void setAfterVol(double afterVol) {
            this.afterVol = afterVol;
        }

        public double getDisatance() {
            return disatance;
        }

        public void setDisatance(double disatance) {
            this.disatance = disatance;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }
    }

    // A row of the engine-hours report; times in ms, distance in meters
    public static class MotoRow extends PeriodRow {
        /**
         * Begin and end points each carry their own address, link and coordinates, filled in
         * separately by the report code.
         */
        private String beginAddress = "";
        private String endAddress = "";
        private String beginLink = "";
        private String endLink = "";
        private double beginLatitude;
        private double beginLongitude;
        private double endLatitude;
        private double endLongitude;
        private double avgSpeed;
        private double maxSpeed;
        private double distance;
        /**
         * No setter, so outside this class it stays 0 unless code in this class writes it.
         */
        private double produce;
        private long motoTime;
        private long moveTime;
        private long stopTime;
        private long startMotoTime;
        private long stopMotoTime;
        private long timeBetween;

        public String getBeginAddress() {
            return beginAddress;
        }

        public void setBeginAddress(String beginAddress) {
            this.beginAddress = beginAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public String getBeginLink() {
            return beginLink;
        }

        public void setBeginLink(String beginLink) {
            this.beginLink = beginLink;
        }

        public String getEndLink() {
            return endLink;
        }

        public void setEndLink(String endLink) {
            this.endLink = endLink;
        }

        public double getBeginLatitude() {
            return beginLatitude;
        }

        public void setBeginLatitude(double beginLatitude) {
            this.beginLatitude = beginLatitude;
        }

        public double getBeginLongitude() {
            return beginLongitude;
        }

        public void setBeginLongitude(double beginLongitude) {
            this.beginLongitude = beginLongitude;
        }

        public double getEndLatitude() {
            return endLatitude;
        }

        public void setEndLatitude(double endLatitude) {
            this.endLatitude = endLatitude;
        }

        public double getEndLongitude() {
            return endLongitude;
        }

        public void setEndLongitude(double endLongitude) {
            this.endLongitude = endLongitude;
        }

        public double getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(double avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public double getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getProduce() {
            return produce;
        }

        public long getMotoTime() {
            return motoTime;
        }

        public void setMotoTime(long motoTime) {
            this.motoTime = motoTime;
        }

        public long getMoveTime() {
            return moveTime;
        }

        public void setMoveTime(long moveTime) {
            this.moveTime = moveTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }

        public long getStartMotoTime() {
            return startMotoTime;
        }

        public void setStartMotoTime(long startMotoTime) {
            this.startMotoTime = startMotoTime;
        }

        public long getStopMotoTime() {
            return stopMotoTime;
        }

        public void setStopMotoTime(long stopMotoTime) {
            this.stopMotoTime = stopMotoTime;
        }

        public long getTimeBetween() {
            return timeBetween;
        }

        public void setTimeBetween(long timeBetween) {
            this.timeBetween = timeBetween;
        }
    }

    // An entry (eventType 1) or exit (eventType 2) of a geozone
    public static class GeoRow {
        private String date = "";
        private String time = "";
        private String zoneName = "";
        private String address = "";
        private String link = "";
        /**
         * Stays null until setZone is called.
         */
        private GeoZone.ZoneD zone;
        private int zoneNum;
        private int eventType;
        private int eventComment;
        private int reportEventMode;
        private double latitude;
        private double longitude;
        private long timeInside;
        /**
         * Both flags start false.
         */
        private boolean calcTime;
        private boolean shown;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public GeoZone.ZoneD getZone() {
            return zone;
        }

        public void setZone(GeoZone.ZoneD zone) {
            this.zone = zone;
        }

        public int getZoneNum() {
            return zoneNum;
        }

        public void setZoneNum(int zoneNum) {
            this.zoneNum = zoneNum;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public int getEventComment() {
            return eventComment;
        }

        public void setEventComment(int eventComment) {
            this.eventComment = eventComment;
        }

        public int getReportEventMode() {
            return reportEventMode;
        }

        public void setReportEventMode(int reportEventMode) {
            this.reportEventMode = reportEventMode;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public long getTimeInside() {
            return timeInside;
        }

        public void setTimeInside(long timeInside) {
            this.timeInside = timeInside;
        }

        public boolean isCalcTime() {
            return calcTime;
        }

        public void setCalcTime(boolean calcTime) {
            this.calcTime = calcTime;
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }
    }

    // A stat object (or a tracker, in the by-tracker report) with its visits
    public static class StatRow {
        private String name = "";
        private String imei = "";
        private String address = "";
        private String link = "";
        private double latitude;
        private double longitude;
        private double radius;
        /**
         * Final and in creation order: the last visit created is the one getLastEvent returns.
         */
        private final List<StatEvent> eventList = new ArrayList<>();

        /**
         * The new visit is appended first and then returned, so the caller fills it in place and
         * it already counts in getEventsCount.
         */
        public StatEvent createEvent() {
            StatEvent event = new StatEvent();
            eventList.add(event);
            return event;
        }

        @Nullable
        public StatEvent getLastEvent() {
            // Null when no visit has been created yet.
            return eventList.size() != 0 ? eventList.get(eventList.size() - 1) : null;
        }

        public List<StatEvent> getEventList() {
            return eventList;
        }

        public int getEventsCount() {
            return eventList.size();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        // Radius in km
        public double getRadius() {
            return radius;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }
    }

    // A visit to a stat object: entry point, exit point and the time inside
    public static class StatEvent {
        /**
         * The strings start empty; a visit is filled by the caller after StatRow.createEvent
         * returns it.
         */
        private String startDate = "";
        private String startTime = "";
        private String stopDate = "";
        private String stopTime = "";
        private String inputAddress = "";
        private String inputLink = "";
        private String outputAddress = "";
        private String outputLink = "";
        private double inputLat;
        private double inputLon;
        private double outputLat;
        private double outputLon;
        private long timeInside;
        /**
         * Starts false; it has a setter but no getter here.
         */
        private boolean startInRadius;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopDate() {
            return stopDate;
        }

        public void setStopDate(String stopDate) {
            this.stopDate = stopDate;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public String getInputAddress() {
            return inputAddress;
        }

        public void setInputAddress(String inputAddress) {
            this.inputAddress = inputAddress;
        }

        public String getInputLink() {
            return inputLink;
        }

        public void setInputLink(String inputLink) {
            this.inputLink = inputLink;
        }

        public String getOutputAddress() {
            return outputAddress;
        }

        public void setOutputAddress(String outputAddress) {
            this.outputAddress = outputAddress;
        }

        public String getOutputLink() {
            return outputLink;
        }

        public void setOutputLink(String outputLink) {
            this.outputLink = outputLink;
        }

        public double getInputLat() {
            return inputLat;
        }

        public void setInputLat(double inputLat) {
            this.inputLat = inputLat;
        }

        public double getInputLon() {
            return inputLon;
        }

        public void setInputLon(double inputLon) {
            this.inputLon = inputLon;
        }

        public double getOutputLat() {
            return outputLat;
        }

        public void setOutputLat(double outputLat) {
            this.outputLat = outputLat;
        }

        public double getOutputLon() {
            return outputLon;
        }

        public void setOutputLon(double outputLon) {
            this.outputLon = outputLon;
        }

        public long getTimeInside() {
            return timeInside;
        }

        public void setTimeInside(long timeInside) {
            this.timeInside = timeInside;
        }

        public void setStartInRadius(boolean startInRadius) {
            this.startInRadius = startInRadius;
        }
    }

    // A row of the parameter report; present == false when the parameter is absent at that point
    public static class ParamRow {
        /**
         * Package-private and boxed, so code in this package can set it directly and null can mean
         * no previous value; it starts null.
         */
        Double prevValue;
        private String date = "";
        private String time = "";
        private String address = "";
        private String link = "";
        private String paramName = "";
        private String uslovie = "";
        private double latitude;
        private double longitude;
        private double paramValue;
        private int reportType;
        private int calcMethod;
        /**
         * Starts true, so a row counts as present unless setPresent(false) is called.
         */
        private boolean present = true;

        public Double getPrevValue() {
            return prevValue;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public String getUslovie() {
            return uslovie;
        }

        public void setUslovie(String uslovie) {
            this.uslovie = uslovie;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getParamValue() {
            return paramValue;
        }

        public void setParamValue(double paramValue) {
            this.paramValue = paramValue;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public void setCalcMethod(int calcMethod) {
            this.calcMethod = calcMethod;
        }

        public boolean isPresent() {
            return present;
        }

        public void setPresent(boolean present) {
            this.present = present;
        }
    }

    // Result of a report computation: result -1 = success, else the failure code read by
    // ReportWorker; data = the tracks it concerns
    public static class ReportResult {
        /**
         * The fields are final and public; data is never null, since a null list is replaced with
         * an empty one.
         */
        public final int result;
        public final Report report;
        public final List<TrackData> data;

        public ReportResult(int result, Report report, List<TrackData> data) {
            this.result = result;
            this.report = report;
            this.data = data != null ? data : new ArrayList<>();
        }
    }

    /**
     * The subclasses add nothing to ReportResult; the class itself marks which report produced the
     * result and whether it worked, so a receiver can branch on the type.
     */
    public static class EventReportSuccess extends ReportResult {
        public EventReportSuccess(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    // 1 = no answer, 2 = bad JSON, else the server's result code
    public static class EventReportFailure extends ReportResult {
        public EventReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    public static class OilReportSuccess extends ReportResult {
        public OilReportSuccess(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    // 0 = no sensor set, 1 = sensor absent in the track, 2 = not an oil template, 3 = bad values
    public static class OilReportFailure extends ReportResult {
        public OilReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    public static class MotoReportSuccess extends ReportResult {
        public MotoReportSuccess(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    // 0 = engine input absent in a track, 1 = not a moto template, 2 = no input set
    public static class MotoReportFailure extends ReportResult {
        public MotoReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    public static class GeoReportSuccess extends ReportResult {
        public GeoReportSuccess(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    // 0 = trackers without zones, 1 = not a geozone template
    public static class GeoReportFailure extends ReportResult {
        public GeoReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    /**
     * Carries its failure code in result like the other failure classes.
     */
    public static class StatReportFailure extends ReportResult {
        public StatReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    public static class ParamReportSuccess extends ReportResult {
        public ParamReportSuccess(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }

    // 1 = not a parameter template or tracks without the parameter
    public static class ParamReportFailure extends ReportResult {
        public ParamReportFailure(int result, Report report, List<TrackData> data) {
            super(result, report, data);
        }
    }
}
