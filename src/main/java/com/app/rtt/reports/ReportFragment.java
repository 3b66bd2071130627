/*
 * Shows the stored report templates in a list and handles everything done with them: creating and
 * editing them through CreateReportActivity, multi-selection, deleting, importing and exporting
 * templates as JSON files, and starting background report generation for a chosen date range.
 * Templates arrive through LiveData from an activity-scoped ReportViewModel. They are copied into
 * one list that the adapter shares, so the observers refill it in place and then notify. The
 * ViewModel also holds the selection, the chosen dates and exportPosition, the index that survives
 * a round trip through a permission screen or folder picker and is read back in the matching
 * launcher callback. Static helpers build event code lists, style spreadsheet cells, record
 * generated files and render a chart to an image.
 */
package com.app.rtt.reports;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FileChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.ReportFragmentLayoutBinding;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.json.JSONException;

/**
 * Several handlers cast the host activity to MainReportActivity, so the fragment must be hosted by
 * one; the cast would throw otherwise.
 */
public class ReportFragment extends Fragment {

    /**
     * Log tag, also passed to the network connectivity check.
     */
    private static final String Tag = "ReportFragment";

    private RecyclerView reportRV;
    /**
     * Backing list shared by reference with ReportAdapter. It is only cleared, filled or edited in
     * place and never reassigned, so notifyDataSetChanged after a change is enough to redraw.
     * Positions in selected and in exportPosition index into this list.
     */
    private ArrayList<Report> reportList = new ArrayList<>();
    private ReportAdapter reportAdapter;
    private ReportViewModel reportViewModel;
    private ImageButton addReportButton, exportButton, deleteButton, importButton;
    private ProgressBar progressBar;
    private CardView noDataText;

    /**
     * Devices parsed from the "pref_devices_list" preference when the view is created. It is
     * replaced with an empty list if parsing fails or yields null, so it is not null after
     * onCreateView.
     */
    private ArrayList<Commons.DeviceInfo> info;
    /**
     * Value of the "name" argument, or empty when the bundle exists without it; it stays null when
     * no arguments were passed.
     */
    private String nameFragment;
    private SharedPreferences preferences;
    // для анимации панели выбора даты
    private CardView formCard;
    /**
     * Blurred overlay behind the date form. It becomes visible when the slide-in animation starts,
     * is hidden first thing in hideFormCard, and a tap on it closes the form.
     */
    private BlurView blurView;
    private TextInputEditText dateStartEdit, dateEndEdit;
    private Button formButton;
    /**
     * Dialog shown while a report worker runs; the worker result becomes a finish dialog only
     * while this dialog or stopAlert is on screen.
     */
    private ProgressDialog progressDialog;
    /**
     * Confirmation shown when the user presses Stop on the progress dialog; if the worker finishes
     * meanwhile, it is dismissed and replaced by the finish dialog.
     */
    private androidx.appcompat.app.AlertDialog stopAlert;
    private ReportFragmentLayoutBinding binding;

    /**
     * Builds the view, wires every button and date picker, subscribes to the ViewModel's list,
     * delete, import and worker results, and triggers the first loadReports call; the returned
     * root belongs to the view binding kept in binding.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(Tag, "Create views", false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ReportFragmentLayoutBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        Bundle b = getArguments();
        if (b != null) {
            this.nameFragment = b.getString("name", "");
        }
        addReportButton = binding.addButton;
        reportRV = binding.reportRecycle;
        progressBar = binding.progress;
        noDataText = binding.createCard;
        exportButton = binding.exportButton;
        deleteButton = binding.deleteButton;
        importButton = binding.importButton;
        formCard = binding.formCard;
        dateStartEdit = binding.dateStartEdit;
        dateEndEdit = binding.dateEndEdit;
        formButton = binding.saveButton;
        // The empty-state card works as a second add button by forwarding its click.
        noDataText.setOnClickListener(v1 -> addReportButton.callOnClick());
        try {
            // On JSONException the field keeps its previous value, which is null on first
            // creation, and the null check below turns that into an empty list.
            info = Commons.ParseDevices(requireContext(), preferences.getString("pref_devices_list", ""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (info == null) {
            info = new ArrayList<>();
        }
        // The blur samples the activity's content view, and the window background is drawn first
        // on each frame so the blurred result has an opaque base.
        View decorView = requireActivity().getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView = binding.blurView;
        blurView.setOnClickListener(v12 -> hideFormCard());
        // RenderScriptBlur with a radius of 4 is configured only on API 19 and later; below that
        // the view is only bound to the root with the library defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            blurView
                    .setupWith(rootView)
                    .setFrameClearDrawable(windowBackground)
                    .setBlurAlgorithm(new RenderScriptBlur(requireContext()))
                    .setBlurRadius(4f)
                    .setHasFixedTransformationMatrix(true);
        } else {
            blurView.setupWith(rootView);
        }
        reportRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives reportList itself, not a copy, which lets the observers below
        // update it without calling setList.
        reportAdapter = new ReportAdapter(reportList);
        reportRV.setAdapter(reportAdapter);

        addReportButton.setOnClickListener(v13 -> {
            // The intent without a report opens the editor for a new template;
            // createReportActivityLauncher reloads the list when it returns RESULT_OK.
            Intent i = CreateReportActivity.getActivivtyIntent(requireContext());
            createReportActivityLauncher.launch(i);
        });
        // Scoped to the activity, so the selection, dates and exportPosition outlive this view and
        // are shared with anything else in the activity that asks ViewModelProvider for the same
        // class.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        // Hides the spinner on every emission, even null. A non-null result replaces the contents
        // of reportList in place, and an empty one shows the create card instead of an empty list.
        // A null result leaves the list as it was.
        reportViewModel.getReportList().observe(getViewLifecycleOwner(), reports -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (reports != null) {
                reportList.clear();
                reportList.addAll(reports);
                if (reports.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                }
                reportAdapter.notifyDataSetChanged();
            }
        });
        // Save button of the date form. The form is hidden first, whatever happens next; without a
        // network connection only a toast is shown and nothing else changes.
        formButton.setOnClickListener(v14 -> {
            hideFormCard();
            if (CustomTools.haveNetworkConnection(requireActivity(), Tag)) {
                // -1 means no template has been picked for the form, so there is nothing to build.
                if (reportViewModel.exportPosition == -1) {
                    return;
                }
                // Only one report worker may run at a time; a second request gets a warning dialog
                // instead.
                if (!reportViewModel.isReportWorkerRunning()) {
                    showProgressDialog();
                    // exportPosition is an index into reportList, set by startFormReport or by the
                    // row menu before a permission or folder round trip.
                    Report r = reportList.get(reportViewModel.exportPosition);
                    reportViewModel.createReportToWorker(ReportFragment.this, r, reportViewModel.startDate, reportViewModel.endDate);
                    // The activity is cast without a check, so a different host class would throw
                    // here before the null test is reached.
                    MainReportActivity activity = (MainReportActivity) requireActivity();
                    if (activity != null) {
                        activity.setToolbarProgressVisibilty(true);
                    }
                    // Stored with commit, which writes synchronously, so the adapter's click
                    // handler can refuse to open the template at this position while the worker is
                    // still running.
                    preferences.edit().putBoolean("report_create_template_mode", true).commit();
                    preferences.edit().putInt("report_create_template_pos", reportViewModel.exportPosition).commit();
                    // Both dates are reset to the current moment after the worker has received
                    // them, so the next form starts from today.
                    reportViewModel.startDate = Calendar.getInstance();
                    reportViewModel.endDate = Calendar.getInstance();
                } else {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.report_alredy_running)
                            .setPositiveButton(com.lgt.updater.R.string.i_agree_button, null)
                            .show();
                }
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.no_internet));
            }
        });
        // The spinner is hidden by the reportList observer once loadReports delivers.
        progressBar.setVisibility(View.VISIBLE);
        reportViewModel.loadReports();
        // Result of a delete. A positive count reloads the list, while zero, a negative value or
        // null shows the delete error toast. Either way the spinner shown by the delete action is
        // hidden.
        reportViewModel.getDatabaseResult().observe(getViewLifecycleOwner(), value -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (value != null && value > 0) {
                reportViewModel.loadReports();
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.report_delete_error));
            }
        });
        // Result of importReports: only a positive count reloads and confirms. Any other value
        // just hides the spinner, with no message.
        reportViewModel.getImportResult().observe(getViewLifecycleOwner(), value -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (value != null && value > 0) {
                reportViewModel.loadReports();
                CustomTools.ShowToast(getContext(), getString(R.string.import_reports_complete));
            }
        });
        // On the newer storage path no permission is requested. Otherwise, when
        // WRITE_EXTERNAL_STORAGE is missing, PermissionActivity asks for it and
        // exportButtonLauncher resumes; since exportPosition is normally -1 then, that leads back
        // to startExport.
        exportButton.setOnClickListener(v -> {
            if (FileUtils.isNewApiRequired()) {
                startExport();
            } else {
                if (!CustomTools.check_permission(
                        requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent i = PermissionActivity.getIntent(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    exportButtonLauncher.launch(i);
                } else {
                    startExport();
                }
            }
        });
        deleteButton.setOnClickListener(v -> {
            // selected holds positions in reportList; with none selected there is nothing to
            // delete.
            if (reportViewModel.selected.size() == 0) {
                CustomTools.ShowToast(requireContext(), getString(R.string.report_delete_warning));
                return;
            }
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.warning_title)
                    .setMessage(R.string.delete_report_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // The Report objects are collected before selected is cleared, because
                        // after that the positions are gone. Example: selected {0, 2} over three
                        // templates gives the first and the third.
                        List<Report> list = new ArrayList<>();
                        for (int i = 0; i < reportList.size(); i++) {
                            if (reportViewModel.selected.contains(i)) {
                                list.add(reportList.get(i));
                            }
                        }
                        // The adapter is not notified here; the check icons disappear when the
                        // list is next delivered and notifyDataSetChanged runs.
                        reportViewModel.selectMode = false;
                        reportViewModel.selected.clear();
                        reportViewModel.deleteItems(list);
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        });
        // Same permission round trip as export: with the permission missing, importLauncher calls
        // importReports only after it has been granted.
        importButton.setOnClickListener(v -> {
            if (FileUtils.isNewApiRequired()) {
                importReports();
            } else {
                if (!CustomTools.check_permission(
                        requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Intent i = PermissionActivity.getIntent(requireContext(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    importLauncher.launch(i);
                } else {
                    importReports();
                }
            }
        });
        // выбор периода
        dateStartEdit.setOnClickListener(v -> {
            // Picking a start date also sets the end date to the same day, so the range always
            // starts as a single day and the end picker can only widen it.
            Commons.setCalendar(requireActivity(), 1, new OnSelectDateListener() {
                @Override
                public void onSelect(List<Calendar> calendars) {
                    // A dismissed or empty selection changes nothing.
                    if (calendars == null || calendars.size() == 0) {
                        return;
                    }
                    Calendar c = calendars.get(0);
                    // проверка - если выбрана дата отчета где event
                    if (reportViewModel.exportPosition != -1) {
                        Report r = reportList.get(reportViewModel.exportPosition);
                        if (r.getReportType() == Report.ReportType.EVENTS) {
                            // The (long) cast makes the product 2,592,000,000 ms, which is 30
                            // days. As an int it would exceed Integer.MAX_VALUE (2,147,483,647)
                            // and overflow. A date picked 31 days ago is about 2,678,400,000 ms
                            // old, so it is rejected with a toast and the fields keep their
                            // values.
                            if (System.currentTimeMillis() - c.getTimeInMillis() > (long) 30 * 24 * 3600000) {
                                CustomTools.ShowToast(requireContext(), getString(R.string.date_period_more_error));
                                return;
                            }
                        }
                    }
                    reportViewModel.startDate = c;
                    reportViewModel.endDate = c;
                    dateStartEdit.setText(Commons.dateToString(c));
                    dateEndEdit.setText(Commons.dateToString(c));
                }
            });
        });
        // End date picker. It only moves the end, after checking the date against startDate and
        // against the same 30-day bound for EVENTS templates.
        dateEndEdit.setOnClickListener(v -> {
            Commons.setCalendar(requireActivity(), 1, new OnSelectDateListener() {
                @Override
                public void onSelect(List<Calendar> calendars) {
                    if (calendars == null || calendars.size() == 0) {
                        return;
                    }
                    Calendar c = calendars.get(0);
                    // Compared in milliseconds against the stored start; an end earlier than the
                    // start is refused and the previous end is kept.
                    if (reportViewModel.startDate.getTimeInMillis() > c.getTimeInMillis()) {
                        CustomTools.ShowToast(requireContext(), getString(R.string.date_end_error));
                        return;
                    }
                    // проверка - если выбрана дата отчета где event
                    if (reportViewModel.exportPosition != -1) {
                        Report r = reportList.get(reportViewModel.exportPosition);
                        if (r.getReportType() == Report.ReportType.EVENTS) {
                            if (System.currentTimeMillis() - c.getTimeInMillis() > (long) 30 * 24 * 3600000) {
                                CustomTools.ShowToast(requireContext(), getString(R.string.date_period_more_error));
                                return;
                            }
                        }
                    }
                    reportViewModel.endDate = c;
                    dateEndEdit.setText(Commons.dateToString(c));
                }
            });
        });
        // подключаем загрузку отчета из воркера
        reportViewModel.getWorkerResult().observe(requireActivity(), data -> {
            // Observed with the activity as lifecycle owner. A delivered Data produces a finish
            // dialog only while the progress dialog or the stop confirmation is on screen, so
            // after the user has backed out of the progress dialog nothing is shown here. The
            // value is then set back to null so that the same result is not handled again by a
            // later observer.
            if (data != null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        // Any exception from dismiss is swallowed so that the finish dialog still
                        // follows.
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    setFinishDialog(data);
                }
                if (stopAlert != null && stopAlert.isShowing()) {
                    // A result that arrives while the user is deciding whether to stop closes that
                    // question and shows the outcome instead.
                    dismissStopAlert();
                    setFinishDialog(data);
                }
                reportViewModel.getWorkerResult().setValue(null);
            }
        });
        return root;
    }

    /**
     * Reacts to a finished worker. It cancels the worker's notification when "notify" holds a
     * non-zero id. A "result" of 0 then shows the success dialog from reportSaveFinished; any
     * other value shows the worker's "message" text with a close button. A missing "result" key
     * reads as 0 and counts as success.
     */
    private void setFinishDialog(Data data) {
        NotificationManager notificationManager =
                (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int notifyId = data.getInt("notify", 0);
            if (notifyId != 0) {
                notificationManager.cancel(notifyId);
            }
        }
        if (data.getInt("result", 0) == 0) {
            reportSaveFinished();
            return;
        }
        String message = data.getString("message");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                .setTitle(R.string.warning_title)
                .setMessage(message)
                .setNegativeButton(com.lgt.updater.R.string.close, null);
        if (data.getInt("result", 0) == 0) {
            builder.setPositiveButton(R.string.go_to_archive, (dialog, which) -> {
                MainReportActivity activity = (MainReportActivity) requireActivity();
                if (activity != null) {
                    activity.setArchiveTab();
                }
            });
        }
        builder.show();
    }

    /**
     * Receives the file chosen by importReports from either picker. After a confirmation it reads
     * the templates, merges them into reportList by id, removes assigned trackers that are no
     * longer in the device list, and saves the whole list through importReports. A cancelled pick
     * or a missing URI does nothing.
     */
    ActivityResultLauncher<Intent> openImportLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent resultIntent = result.getData();
                            if (resultIntent != null) {
                                Uri uri = resultIntent.getData();
                                if (uri != null) {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle(R.string.import_reports)
                                            .setMessage(R.string.report_import)
                                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                                ArrayList<Report> list = null;
                                                Logger.v(Tag, "Import reports from file started", true);
                                                // On the newer storage path the content is read
                                                // through the document URI; otherwise the URI's path
                                                // is used as a plain file path.
                                                if (FileUtils.isNewApiRequired()) {
                                                    list = ReportViewModel.importReportFromDocumentFile(requireActivity(), uri);
                                                } else {
                                                    String fileName = uri.getPath();
                                                    list = ReportViewModel.importReportFromFile(fileName);
                                                }
                                                // A null list means the file could not be read or
                                                // parsed, which ends in the file load error dialog.
                                                if (list != null) {
                                                    // добавляем на сохранение
                                                    if (reportList.size() != 0) {
                                                        // Merge by id: an imported template replaces the
                                                        // existing one with the same getId() at its
                                                        // position, and any other template is appended.
                                                        // Example: existing ids 1, 2 and imported ids 2, 5
                                                        // give 1, the imported 2, then 5. The change is made
                                                        // directly in reportList before it is saved.
                                                        for (Report r : list) {
                                                            boolean added = false;
                                                            for (int i = 0; i < reportList.size(); i++) {
                                                                if (r.getId() == reportList.get(i).getId()) {
                                                                    // заменяем значение
                                                                    reportList.set(i, r);
                                                                    added = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!added) {
                                                                reportList.add(r);
                                                            }
                                                        }
                                                    } else {
                                                        // With no templates loaded, the imported ones are
                                                        // taken as they are.
                                                        reportList.addAll(list);
                                                    }
                                                    Logger.v(Tag, (list != null ? list.size() : 0) + " elements loaded from file", true);
                                                    // проверка траккеров по имени в настройках приложения
                                                    try {
                                                        // The device list is read again from preferences.
                                                        // Every assigned tracker code of every template in
                                                        // reportList, old and imported alike, must match
                                                        // some device's GetHideCode(). Codes without a match
                                                        // are removed, and when no devices are configured
                                                        // all assigned codes are removed. A JSONException
                                                        // skips this pruning entirely.
                                                        ArrayList<Commons.DeviceInfo> info =
                                                                Commons.ParseDevices(requireContext(), preferences.getString("pref_devices_list", ""), true);
                                                        if (reportList != null && reportList.size() != 0) {
                                                            for (int i = 0; i < reportList.size(); i++) {
                                                                Set<String> str = reportList.get(i).getAssignedTrackers();
                                                                // Codes to drop are collected first and removed
                                                                // after the loop, since removing from the set while
                                                                // iterating over it would break the iteration.
                                                                ArrayList<String> removed_list = new ArrayList<>();
                                                                if (str.size() != 0) {
                                                                    for (String name : str) {
                                                                        boolean isRemoved = true;
                                                                        if (info != null && info.size() != 0) {
                                                                            for (Commons.DeviceInfo i2 : info) {
                                                                                if (name.equals(i2.GetHideCode())) {
                                                                                    isRemoved = false;
                                                                                }
                                                                            }
                                                                        }
                                                                        if (isRemoved) {
                                                                            removed_list.add(name);
                                                                        }
                                                                    }
                                                                    if (removed_list.size() != 0) {
                                                                        for (String id : removed_list) {
                                                                            Logger.v(Tag, "Remove device with id: " + id +
                                                                                    " from " + reportList.get(i).getReportName() + ". Tracker not found.", true);
                                                                            reportList.get(i).getAssignedTrackers().remove(id);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // сохранение all
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    // The whole merged list is saved, not only the
                                                    // imported part; the importResult observer hides the
                                                    // spinner and reloads when it reports success.
                                                    reportViewModel.importReports(reportList);
                                                    Logger.v(Tag, "Import reports completed", true);
                                                } else {
                                                    new AlertDialog.Builder(requireActivity())
                                                            .setTitle(R.string.warning_title)
                                                            .setMessage(R.string.file_load_error2)
                                                            .setPositiveButton(com.lgt.updater.R.string.close, null)
                                                            .show();
                                                }
                                            })
                                            .setNegativeButton(R.string.no, (dialog, which) -> {
                                            })
                                            .show();
                                }
                            }
                        }
                    });


    /**
     * Return from PermissionActivity for import. The result code is ignored and the permission is
     * checked again, so importReports runs only when it has actually been granted.
     */
    ActivityResultLauncher<Intent> importLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            importReports();
                        }
                    });


    /**
     * Return from the folder picker used by a single export on the newer storage path. The tree
     * URI is persisted under "app_folder_tree" and its readable path under "pref_app_folder", then
     * the template at exportPosition is exported on its own. If no folder was chosen, an error
     * toast is shown.
     */
    private ActivityResultLauncher<Intent> exportLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri treeUri = data.getData();
                    if (treeUri != null) {
                        if (!FileUtils.writeStorageFolder(requireContext(), treeUri, "app_folder_tree")) {
                            CustomTools.ShowToast(requireContext(), getString(R.string.param_save_error));
                        } else {
                            String rootPath = FileUtils.getFullPathFromTreeUri(requireContext(), treeUri);
                            // An empty resolved path is not stored, so any previous
                            // "pref_app_folder" value stays in place.
                            if (rootPath.length() != 0) preferences.edit().putString("pref_app_folder", rootPath).commit();
                            if (reportViewModel.exportPosition != -1) {
                                List<Report> list = new ArrayList<>();
                                list.add(reportList.get(reportViewModel.exportPosition));
                                exportReport(list, true);
                            }
                        }
                    }
                } else {
                    // выводим сообщение что папка не выбрана
                    showAppFolderError();
                }
            });

    /**
     * Return from PermissionActivity for both the export button and a single export from the row
     * menu, told apart by exportPosition. A value of -1 exports all or the selected templates; any
     * other value exports that one template, with exportPosition reset before the export. Nothing
     * happens if the permission is still missing.
     */
    private ActivityResultLauncher<Intent> exportButtonLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (reportViewModel.exportPosition == -1) {
                        startExport();
                    } else {
                        List<Report> list = new ArrayList<>();
                        list.add(reportList.get(reportViewModel.exportPosition));
                        reportViewModel.exportPosition = -1;
                        exportReport(list, true);
                    }
                }
            });
    /**
     * Same folder choice as exportLauncher, but afterwards it opens the date form for the template
     * at exportPosition.
     */
    private ActivityResultLauncher<Intent> formLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri treeUri = data.getData();
                    if (treeUri != null) {
                        if (!FileUtils.writeStorageFolder(requireContext(), treeUri, "app_folder_tree")) {
                            CustomTools.ShowToast(requireContext(), getString(R.string.param_save_error));
                        } else {
                            String rootPath = FileUtils.getFullPathFromTreeUri(requireContext(), treeUri);
                            if (rootPath.length() != 0) preferences.edit().putString("pref_app_folder", rootPath).commit();
                            if (reportViewModel.exportPosition != -1) {
                                startFormReport(reportViewModel.exportPosition);
                            }
                        }
                    }
                } else {
                    // выводим сообщение что папка не выбрана и выходим из создания отчета
                    showAppFolderError();
                }
            });
    /**
     * Return from PermissionActivity before opening the date form; it opens the form for
     * exportPosition only when the permission was granted and a position is pending.
     */
    private ActivityResultLauncher<Intent> formButtonLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (reportViewModel.exportPosition != -1) {
                        startFormReport(reportViewModel.exportPosition);
                    }
                }
            });
    /**
     * Return from the template editor; only RESULT_OK reloads, so backing out leaves the list
     * unchanged.
     */
    private ActivityResultLauncher<Intent> createReportActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    reportViewModel.loadReports();
                    Logger.v(Tag, "On create report result.", false);
                }
            });

    /**
     * Adapter over the fragment's reportList. Selection state is read from and written to
     * reportViewModel, and the click, long-click and menu handlers in ViewHolder call fragment
     * methods, so it only works as an inner class of an attached fragment.
     */
    private class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

        /**
         * Localised type labels, indexed by each report's getReportTypeIntValue(); that value must
         * lie within the array bounds.
         */
        private String[] reportType = null;
        private ArrayList<Report> list;

        public ReportAdapter(ArrayList<Report> list) {
            this.list = list;
            // getResources() needs an attached fragment; the adapter is built in onCreateView,
            // where that holds.
            this.reportType = getResources().getStringArray(R.array.report_types);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Selected rows show the check icon in place of the format icon. Otherwise the file format
         * values 0, 2 and 1 each get their own template icon, and any other value gets a generic
         * one.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.nameText.setText(list.get(position).getReportName());
            holder.descText.setText(this.reportType != null ?
                    this.reportType[list.get(position).getReportTypeIntValue()] : "");
            if (reportViewModel.selected.contains(position)) {
                holder.icon.setImageResource(R.drawable.ic_checked);
            } else {
                if (list.get(position).getFileFormat() == 0) {
                    holder.icon.setImageResource(R.drawable.ic_template_pdf);
                } else if (list.get(position).getFileFormat() == 2) {
                    holder.icon.setImageResource(R.drawable.ic_template_xls);
                } else if (list.get(position).getFileFormat() == 1) {
                    holder.icon.setImageResource(R.drawable.ic_template_csv);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_report_item);
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the adapter's list reference without notifying, so the caller must also call
         * notifyDataSetChanged.
         */
        public void setList(ArrayList<Report> list) {
            this.list = list;
        }

        /**
         * Holds one row's views and installs its listeners once per holder. Each handler asks
         * getAdapterPosition() at click time, so it sees the row's current position and ignores
         * rows being removed (NO_POSITION).
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView descText, nameText;
            private CardView cv;
            private ImageView menuButton, icon;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                descText = itemView.findViewById(R.id.description);
                nameText = itemView.findViewById(androidx.media.R.id.title);
                menuButton = itemView.findViewById(R.id.menu);
                cv = itemView.findViewById(R.id.params_card);
                icon = itemView.findViewById(androidx.media.R.id.icon);
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // обработка нажатия на объект
                            if (reportViewModel.selectMode) {
                                // In select mode a tap toggles the row. Removing the last selected
                                // row also leaves select mode, so the next tap opens the editor
                                // again.
                                if (!reportViewModel.selected.contains(pos)) {
                                    reportViewModel.selected.add(pos);
                                } else {
                                    // The Integer cast calls remove(Object) and removes the value
                                    // pos; an int argument on a List would select remove(int) and
                                    // drop whatever sits at index pos.
                                    reportViewModel.selected.remove((Integer) pos);
                                    if (reportViewModel.selected.size() == 0) {
                                        reportViewModel.selectMode = false;
                                    }
                                }
                                notifyItemChanged(pos);
                            } else {
                                // The template being built by the running worker cannot be edited;
                                // its position was stored in "report_create_template_pos" when the
                                // worker started. Only positions are compared, so the check
                                // depends on the list order being unchanged since then.
                                if (reportViewModel.isReportWorkerRunning() &&
                                        preferences.getInt("report_create_template_pos", -1) == pos) {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle(R.string.warning_title)
                                            .setMessage(R.string.edit_report_locked)
                                            .setPositiveButton(com.lgt.updater.R.string.i_agree_button, null)
                                            .show();
                                } else {
                                    // Opens the editor with this report; on RESULT_OK the list
                                    // reloads.
                                    Intent i = CreateReportActivity.getActivivtyIntent(requireContext(), list.get(pos));
                                    createReportActivityLauncher.launch(i);
                                }
                            }
                        }
                    }
                });
                // A long press enters select mode and toggles the row, the same as a tap in select
                // mode. Returning true consumes the event so the click listener does not also
                // fire.
                cv.setOnLongClickListener(view -> {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (!reportViewModel.selectMode) {
                            reportViewModel.selectMode = true;
                        }
                        if (!reportViewModel.selected.contains(pos)) {
                            reportViewModel.selected.add(pos);
                        } else {
                            reportViewModel.selected.remove((Integer) pos);
                            if (reportViewModel.selected.size() == 0) {
                                reportViewModel.selectMode = false;
                            }
                        }
                        notifyItemChanged(pos);
                    }
                    return true;
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built from a string array with item ids equal to the array
                        // indices. Ids 0, 1 and 2 are handled below as open the date form, export
                        // this template and delete it. Every click returns true.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // создаем меню
                            String[] menu_items = getResources().getStringArray(R.array.report_popup_menu);
                            PopupMenu popupMenu = new PopupMenu(requireContext(), menuButton);
                            for (int i = 0; i < menu_items.length; i++) {
                                popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, menu_items[i]);
                            }
                            popupMenu.setOnMenuItemClickListener(item -> {
                                if (item.getItemId() == 0) {
                                    // показ формы
                                    if (FileUtils.isNewApiRequired()) {
                                        // Without a stored folder tree the position is parked in
                                        // exportPosition and a folder dialog is shown.
                                        // formLauncher opens the form once a folder is chosen,
                                        // while refusing or cancelling the dialog only shows an
                                        // error.
                                        if (preferences.getString("app_folder_tree", "").isEmpty()) {
                                            reportViewModel.exportPosition = pos;
                                            Commons.showAppFolderDialog(requireActivity(), "app_folder_tree",
                                                    getString(R.string.api31_app_folder_message), formLauncher, new CustomTools.OnFolderSelectListener() {
                                                        @Override
                                                        public void onPositivButtonClick() {
                                                        }

                                                        @Override
                                                        public void onNegativeButtonClick() {
                                                            showAppFolderError();
                                                        }

                                                        @Override
                                                        public void onCancelDialog() {
                                                            showAppFolderError();
                                                        }
                                                    });
                                        } else {
                                            startFormReport(pos);
                                        }
                                    } else {
                                        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            startFormReport(pos);
                                        } else {
                                            // Permission missing on the older path: the position
                                            // is parked and formButtonLauncher opens the form
                                            // after the permission screen.
                                            reportViewModel.exportPosition = pos;
                                            Intent i = PermissionActivity.getIntent(requireContext(),
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                            formButtonLauncher.launch(i);
                                        }
                                    }
                                }
                                if (item.getItemId() == 1) {
                                    // экспорт по отдельности
                                    if (FileUtils.isNewApiRequired()) {
                                        // Same folder check as for the form, with exportLauncher
                                        // finishing the export once a folder is chosen.
                                        if (preferences.getString("app_folder_tree", "").isEmpty()) {
                                            reportViewModel.exportPosition = pos;
                                            Commons.showAppFolderDialog(requireActivity(), "app_folder_tree",
                                                    getString(R.string.api31_app_folder_message), exportLauncher, new CustomTools.OnFolderSelectListener() {
                                                        @Override
                                                        public void onPositivButtonClick() {
                                                        }

                                                        @Override
                                                        public void onNegativeButtonClick() {
                                                            showAppFolderError();
                                                        }

                                                        @Override
                                                        public void onCancelDialog() {
                                                            showAppFolderError();
                                                        }
                                                    });
                                        } else {
                                            // A one-element list exported with addName true, which
                                            // selects the per-template wording in the first dialog
                                            // of exportReport.
                                            List<Report> list = new ArrayList<>();
                                            list.add(reportList.get(pos));
                                            exportReport(list, true);
                                        }
                                    } else {
                                        if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            List<Report> list = new ArrayList<>();
                                            list.add(reportList.get(pos));
                                            exportReport(list, true);
                                        } else {
                                            // With exportPosition set, exportButtonLauncher
                                            // exports this one template rather than the whole
                                            // list.
                                            reportViewModel.exportPosition = pos;
                                            Intent i = PermissionActivity.getIntent(requireContext(),
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                            exportButtonLauncher.launch(i);
                                        }
                                    }
                                }
                                if (item.getItemId() == 2) {
                                    // удаление
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle(R.string.warning_title)
                                            .setMessage(R.string.report_delete_message)
                                            .setPositiveButton(R.string.yes, (dialog, which) -> {
                                                // The spinner stays until the delete result observer
                                                // hides it.
                                                progressBar.setVisibility(View.VISIBLE);
                                                reportViewModel.deleteItem(reportList.get(pos));
                                            })
                                            .setNegativeButton(R.string.no, null)
                                            .show();
                                }
                                return true;
                            });
                            popupMenu.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a fresh progress dialog for the running worker, stores it in progressDialog and sets
     * the worker handler's state to 1 before it appears. Back cancels it without stopping the
     * worker, shows a toast and sets the state to 2. The Stop button hides the dialog and asks for
     * confirmation. Yes stops the worker and clears the toolbar progress; no calls this method
     * again, which builds a new dialog and sets the state to 1 again.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage(getString(R.string.report_load_tracks));
        progressDialog.setCancelable(true);
        // Back cancels the dialog, but a tap outside it does not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CustomTools.ShowToast(requireContext(), getString(R.string.report_background_message));
                WorkerHandler workerHandler = App_Application.getInstance().getWorkerHandler();
                if (workerHandler != null) {
                    workerHandler.setState(2);
                }
            }
        });
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,
                getString(R.string.stop), (dialog, which) -> {
                    progressDialog.hide();
                    stopAlert = new androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.stop_report_question)
                            .setPositiveButton(R.string.yes, (dialog1, which1) -> {
                                reportViewModel.stopWorker();
                                CustomTools.ShowToast(requireContext(), getString(R.string.report_background_stopped));
                                MainReportActivity activity = (MainReportActivity) requireActivity();
                                if (activity != null) {
                                    activity.setToolbarProgressVisibilty(false);
                                }
                            })
                            .setNegativeButton(R.string.no, (dialog1, which1) -> {
                                showProgressDialog();
                            })
                            .create();
                    stopAlert.show();
                });
        WorkerHandler workerHandler = App_Application.getInstance().getWorkerHandler();
        if (workerHandler != null) {
            workerHandler.setState(1);
        }
        progressDialog.show();
    }

    /**
     * Turns a template's event flags into an array of numeric codes written as strings. Each key
     * maps to a fixed code, and the "event_rtt_*" keys count only when "event_rtt_check" is true.
     * A missing key counts as false. The method returns null, not an empty array, when no flag is
     * set. Example: event_enable_tracker true, event_rtt_check false and event_rtt_start true give
     * {"31"}.
     */
    public static String[] getEvents(Report report) {
        List<String> list = new ArrayList<>();
        if (report != null) {
            HashMap<String, Object> map = report.getFields();
            if (map != null) {
                if (map.get("event_enable_tracker") != null && ((Boolean) map.get("event_enable_tracker"))) {
                    list.add(String.valueOf(31));
                }
                if (map.get("event_disable_tracker") != null && ((Boolean) map.get("event_disable_tracker"))) {
                    list.add(String.valueOf(32));
                }
                boolean event_rtt_check = false;
                if (map.get("event_rtt_check") != null && ((Boolean) map.get("event_rtt_check"))) {
                    event_rtt_check = true;
                }
                if (event_rtt_check) {
                    if (map.get("event_rtt_start") != null && ((Boolean) map.get("event_rtt_start"))) {
                        list.add(String.valueOf(100));
                    }
                    if (map.get("event_rtt_stop") != null && ((Boolean) map.get("event_rtt_stop"))) {
                        list.add(String.valueOf(101));
                    }
                    if (map.get("event_rtt_work_change") != null && ((Boolean) map.get("event_rtt_work_change"))) {
                        list.add(String.valueOf(120));
                    }
                    if (map.get("event_rtt_charge") != null && ((Boolean) map.get("event_rtt_charge"))) {
                        list.add(String.valueOf(102));
                    }
                    if (map.get("event_rtt_accel") != null && ((Boolean) map.get("event_rtt_accel"))) {
                        list.add(String.valueOf(104));
                    }
                    if (map.get("event_rtt_sos") != null && ((Boolean) map.get("event_rtt_sos"))) {
                        list.add(String.valueOf(106));
                    }
                    if (map.get("event_rtt_settings") != null && ((Boolean) map.get("event_rtt_settings"))) {
                        list.add(String.valueOf(107));
                    }
                    if (map.get("event_rtt_screen") != null && ((Boolean) map.get("event_rtt_screen"))) {
                        list.add(String.valueOf(110));
                    }
                    if (map.get("event_rtt_inet") != null && ((Boolean) map.get("event_rtt_inet"))) {
                        list.add(String.valueOf(112));
                    }
                    if (map.get("event_rtt_gps_turn") != null && ((Boolean) map.get("event_rtt_gps_turn"))) {
                        list.add(String.valueOf(114));
                    }
                    if (map.get("event_rtt_gps_lost") != null && ((Boolean) map.get("event_rtt_gps_lost"))) {
                        list.add(String.valueOf(116));
                    }
                    if (map.get("event_rtt_custom") != null && ((Boolean) map.get("event_rtt_custom"))) {
                        list.add(String.valueOf(121));
                    }
                }
            }
        }
        if (list.size() != 0) {
            String[] events = new String[list.size()];
            list.toArray(events);
            return events;
        } else {
            return null;
        }
    }

    /**
     * Closes the progress dialog, if there is one, and reports in an error dialog that loading
     * failed; an exception from dismiss is only printed.
     */
    private void statLoadError() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.load_statobjects_error)
                .setPositiveButton(com.lgt.updater.R.string.close, null)
                .show();
    }

    /**
     * Sheet name for a template: its type label, or the generic report title when the label is
     * empty. Labels over 30 characters become their first 26 plus "...", 29 characters in all,
     * which keeps them under the 31-character spreadsheet sheet-name limit. Example: a
     * 40-character label becomes 29 characters.
     */
    private static String getSheetName(Context context, Report r) {
        String type = r.getReportTypeToString(context);
        if (type.isEmpty()) {
            type = context.getString(R.string.nav_report);
        } else {
            if (type.length() > 30) {
                type = type.substring(0, 26) + "...";
            }
        }
        return type;
    }

    /**
     * Applies a style to an existing cell and marks it numeric. The cell must already exist, since
     * XSSFRow.getCell returns null for an absent one.
     */
    private static void setCellNumericFormat(XSSFRow row, int cellIndex, CellStyle cellStyle) {
        XSSFCell cell = row.getCell(cellIndex);
        cell.setCellStyle(cellStyle);
        cell.setCellType(CellType.NUMERIC);
    }

    /**
     * Same as setCellNumericFormat, but marks the cell as a string cell.
     */
    private static void setCellStyle(XSSFRow row, int cellIndex, CellStyle cellStyle) {
        XSSFCell cell = row.getCell(cellIndex);
        cell.setCellStyle(cellStyle);
        cell.setCellType(CellType.STRING);
    }

    /**
     * Records a generated file in the database through the ViewModel. The record holds the date
     * range, the template's name (or the file name when the template has none), the absolute path,
     * the single device's IMEI as its tracker, and the template id. Nothing is saved when file is
     * null, and device must not be null.
     */
    private static void saveReportToDb(Report r, File file, Commons.DeviceInfo device,
                                       String start, String end, ReportViewModel reportViewModel) {
        if (file != null) {
            ReportFile reportFile = new ReportFile();
            reportFile.setBeginDate(start);
            reportFile.setEndDate(end);
            if (!r.getReportName().isEmpty()) {
                reportFile.setReportName(r.getReportName());
            } else {
                reportFile.setReportName(file.getName());
            }
            reportFile.setFilePath(file.getAbsolutePath());
            reportFile.getAssignedTrackers().add(device.getImei());
            reportFile.setReportId(r.getId());
            reportViewModel.saveReportFile(reportFile);
        }
    }

    /**
     * Exports the selected templates in list order while select mode is on, and every template
     * otherwise; addName false picks the general wording for the first dialog.
     */
    private void startExport() {
        List<Report> list = new ArrayList<>();
        if (reportViewModel.selectMode) {
            for (int i = 0; i < reportList.size(); i++) {
                if (reportViewModel.selected.contains(i)) {
                    list.add(reportList.get(i));
                }
            }
        } else {
            list.addAll(reportList);
        }
        exportReport(list, false);
    }

    /**
     * Leaves select mode and clears the checks. It returns whether select mode was on, so the
     * caller can tell whether the call did anything.
     */
    public boolean clearSelectMode() {
        if (reportViewModel.selectMode) {
            reportViewModel.selectMode = false;
            reportViewModel.selected.clear();
            reportAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Opens a file picker whose result goes to openImportLauncher. On the newer storage path this
     * is the system document picker for any type, starting in the saved app folder on API 30 and
     * later. Otherwise it is the FileChooser activity in single selection mode, starting in the
     * app folder with the current locale, after its filter has been set to all files.
     */
    private void importReports() {
        if (FileUtils.isNewApiRequired()) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String initFolder = preferences.getString("pref_app_folder", "");
            if (!initFolder.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, CustomTools.getInitUri(requireContext(),
                            initFolder));
                }
            }
            openImportLauncher.launch(intent);
        } else {
            Intent i = new Intent(getContext(), FileChooser.class);
            i.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
            i.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_app_folder", ""));
            i.putExtra("lang", Commons.getCurrentLocale(getContext()));
            Operations.getInstance(getContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
            openImportLauncher.launch(i);
        }
    }

    /**
     * Writes the given templates as one JSON array after two dialogs: a confirmation, then a
     * file-name field prefilled with a default. The target folder is the stored tree URI on the
     * newer storage path and "pref_app_folder" otherwise. If the folder is empty nothing happens
     * at all, and an empty list only gives a toast. After Save, a dialog shows the path on success
     * or the failure message otherwise.
     */
    private void exportReport(List<Report> list, boolean addName) {
        String oldFolder = "";
        if (FileUtils.isNewApiRequired()) {
            oldFolder = preferences.getString("app_folder_tree", "");
        } else {
            oldFolder = preferences.getString("pref_app_folder", "");
        }
        final String appFolder = oldFolder;
        // Held in an array so the nested lambdas can update it; it starts as the failure text and
        // is overwritten only after a successful write.
        final String[] resMessage = {getString(R.string.export_report_failure)};
        if (!appFolder.isEmpty()) {
            if (list.size() == 0) {
                CustomTools.ShowToast(requireContext(), getString(R.string.export_list_empty));
                return;
            }
            Logger.v(Tag, "Export reports to file", true);
            int[] messages = {R.string.config_exportfile_message};
            // Select mode or a single-template export (addName) picks the wording meant for
            // selected templates.
            if (reportViewModel.selectMode || addName) {
                messages[0] = R.string.config_exportselectfile_message;
            }
            String defaultFileName = "";
            // Default name: "reports.conf" for several templates, otherwise "report_<id>_<type in
            // lower case>.conf". For example, id 7 of type EVENTS gives "report_7_events.conf".
            if (list.size() > 1) {
                defaultFileName = "reports.conf";
            } else {
                if (list.size() != 0) {
                    defaultFileName = "report_" + list.get(0).getId()
                            + "_" + list.get(0).getReportType().toString().toLowerCase() + ".conf";
                }
            }
            final String initFileName = defaultFileName;
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.export_title)
                    .setMessage(messages[0])
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        TextInputLayout textInputLayout = new TextInputLayout(requireContext());
                        // The padding of 60 on each side is in raw pixels and indents the field
                        // inside the dialog.
                        textInputLayout.setPadding(60, 0, 60, 0);
                        EditText fileName_ed = new EditText(requireContext());
                        String newFileName = initFileName;
                        fileName_ed.setText(newFileName);
                        // The cursor is placed after the default name so typing extends it.
                        fileName_ed.setSelection(fileName_ed.getText().length());
                        textInputLayout.setHint(getString(R.string.file_name));
                        textInputLayout.addView(fileName_ed);
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.export_title)
                                .setView(textInputLayout)
                                .setMessage(R.string.enter_sms_file)
                                .setPositiveButton(R.string.save_button, (dialog1, which1) -> {
                                    if (reportList != null) {
                                        String fileName = fileName_ed.getText().toString();
                                        Logger.v(Tag, "Export single report to file " + fileName, true);
                                        if (FileUtils.isNewApiRequired()) {
                                            // The tree URI string stored in preferences is parsed
                                            // back; a null parent skips the write and keeps the
                                            // failure message.
                                            DocumentFile parent = DocumentFile.fromTreeUri(requireContext(),
                                                    Uri.parse(appFolder));
                                            if (parent != null) {
                                                // An existing file with that name is deleted first
                                                // so the new file is created under that name rather
                                                // than alongside the old one.
                                                DocumentFile file = parent.findFile(fileName);
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                file = parent.createFile("*/*", fileName);
                                                if (file != null) {
                                                    try {
                                                        ContentResolver resolver = requireContext().getContentResolver();
                                                        OutputStream os = resolver.openOutputStream(file.getUri());
                                                        Gson gson = new Gson();
                                                        // Gson writes the full Report objects as one JSON
                                                        // array; getBytes uses the platform default charset,
                                                        // which is UTF-8 on Android.
                                                        String newConfig = gson.toJson(list);
                                                        os.write(newConfig.getBytes());
                                                        os.flush();
                                                        os.close();
                                                        Logger.v(Tag, "Export complete successfully.", true);
                                                        resMessage[0] = getString(R.string.export_report_complete,
                                                                FileUtils.getAbsoluteFileFromTreeUri(requireActivity(), file.getUri()));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Logger.v(Tag, "Export complete error " + e.getMessage(), true);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Older path: a plain file in the app folder, replaced
                                            // if it is already there.
                                            File file = new File(appFolder, fileName);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            try {
                                                FileOutputStream output = new FileOutputStream(file);
                                                Gson gson = new Gson();
                                                String newConfig = gson.toJson(list);
                                                output.write(newConfig.getBytes());
                                                output.flush();
                                                output.close();
                                                Logger.v(Tag, "Export complete successfully.", true);
                                                resMessage[0] = getString(R.string.export_report_complete,
                                                        file.getAbsolutePath());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Logger.v(Tag, "Export complete error " + e.getMessage(), true);
                                            }
                                        }
                                        // Reset after every save attempt, successful or not, so a
                                        // later permission or folder callback does not reuse this
                                        // position; select mode is left here as well.
                                        reportViewModel.exportPosition = -1;
                                        if (reportViewModel.selectMode) {
                                            reportViewModel.selectMode = false;
                                            reportViewModel.selected.clear();
                                            reportAdapter.notifyDataSetChanged();
                                        }
                                        new AlertDialog.Builder(requireActivity())
                                                .setTitle(R.string.export_report_title)
                                                .setMessage(resMessage[0])
                                                .setPositiveButton(com.lgt.updater.R.string.close, null)
                                                .show();
                                    }
                                })
                                .setNegativeButton(com.lgt.updater.R.string.cancel, (dialog1, which1) -> {
                                    Logger.v(Tag, "Export of reports to file canceled", true);
                                })
                                .show();
                        // Focus is requested after show() so the name field is ready for typing.
                        fileName_ed.requestFocus();
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        Logger.v(Tag, "Export of reports to file canceled", true);
                        if (reportViewModel.selectMode) {
                            reportViewModel.selectMode = false;
                            reportViewModel.selected.clear();
                            reportAdapter.notifyDataSetChanged();
                        }
                    })
                    .show();
        }
    }

    /**
     * Opens the date form for the template at pos. The fields show the ViewModel's current dates,
     * pos is stored in exportPosition for the save button and for the pickers' EVENTS check, and
     * the card slides in from the bottom with the blur appearing as the animation starts.
     */
    private void startFormReport(int pos) {
        dateStartEdit.setText(Commons.dateToString(reportViewModel.startDate));
        dateEndEdit.setText(Commons.dateToString(reportViewModel.endDate));
        reportViewModel.exportPosition = pos;
        Commons.animationSlideBottom(formCard,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        blurView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        formCard.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
    }

    private void showAppFolderError() {
        CustomTools.ShowToast(requireContext(), getString(R.string.export_report_error));
    }

    /**
     * Closes the date form if it is visible and returns true; it returns false when there was
     * nothing to close, so the caller can tell whether the action was consumed. The blur is hidden
     * at once, before the card slides up.
     */
    public boolean hideFormCard() {
        if (formCard.getVisibility() == View.VISIBLE) {
            blurView.setVisibility(View.INVISIBLE);
            Commons.animationSlideTop(formCard,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            formCard.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Pausing closes the date form and ends select mode, so neither is still active when the user
     * returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (formCard.getVisibility() == View.VISIBLE) {
            hideFormCard();
        }
        clearSelectMode();
    }


    /**
     * Success dialog after a report file has been created. It cannot be dismissed by back or by a
     * tap outside, and its positive button switches MainReportActivity to the archive tab.
     */
    private void reportSaveFinished() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity())
                .setTitle(R.string.import_reports)
                .setMessage(R.string.create_report_file_complete)
                .setCancelable(false)
                .setNegativeButton(com.lgt.updater.R.string.close, null)
                .setPositiveButton(R.string.go_to_archive, (dialog, which) -> {
                    MainReportActivity activity = (MainReportActivity) requireActivity();
                    if (activity != null) {
                        activity.setArchiveTab();
                    }
                });
        builder.show();
    }

    /**
     * Dismisses the stop confirmation if it is showing; an exception from dismiss is only printed.
     */
    private void dismissStopAlert() {
        if (stopAlert != null && stopAlert.isShowing()) {
            try {
                stopAlert.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plots the rows as one blue line without circles, with the row index as x and its volume as
     * y. The data set is labelled with the first row's metric, so list must not be empty. The
     * chart is made visible, drawn, captured as a bitmap, written as JPEG at quality 100 to
     * "test.jpg" in the "pref_app_folder" directory, then made invisible again. Returns that
     * file's absolute path, or an empty string when histogram is null or opening the file throws.
     */
    public static String drawChart(Context context, List<ReportViewModel.OilSensorRow> list, LineChart histogram) {
        List<String> labels = new ArrayList<>();
        String filePath = "";
            if (histogram != null) {
                histogram.setVisibility(View.VISIBLE);
                XAxis xAxis = histogram.getXAxis();
                xAxis.setGranularity(1f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String val = "";
                        try {
                            // Only every third index gets a label: value 6 shows row 6's time,
                            // while value 4 gives an empty string. An index outside the list is
                            // caught and also gives an empty string.
                            if (((int) value) % 3 == 0) {
                                val = list.get((int) value).getTime();
                            }
                        } catch (Exception ignore) {
                        }
                        return val;
                    }
                });
                YAxis rightAxis = histogram.getAxisRight();
                YAxis leftAxis = histogram.getAxisLeft();
                // Only the left axis shows values.
                rightAxis.setEnabled(false);
                leftAxis.setEnabled(true);

                // removing the description of the graph
                histogram.getDescription().setText("");
                for (int i = 0; i < list.size(); i++) {
                    labels.add(list.get(i).getTime());
                }
                List<Entry> values = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    values.add(new Entry(i, (float) list.get(i).getVol()));
                }
                LineDataSet dataSet = new LineDataSet(values, list.get(0).getMetric());
                dataSet.setColor(Color.BLUE);
                dataSet.setDrawCircles(false);
                LineData chartData = new LineData(dataSet);
                chartData.setDrawValues(false);
                List<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);
                histogram.setData(new LineData(dataSets));
                histogram.invalidate();
                Bitmap bitmap = histogram.getChartBitmap();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                File file = new File(preferences.getString("pref_app_folder", ""), "test.jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                    }
                    filePath = file.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // INVISIBLE rather than GONE keeps the chart laid out while it is hidden.
                histogram.setVisibility(View.INVISIBLE);
            }

        return filePath;
    }
}
