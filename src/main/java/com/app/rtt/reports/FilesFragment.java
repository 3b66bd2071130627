/*
 * Shows saved report files in a selectable list, lets the user open, share or delete them, and
 * filters and sorts them from a separate filter screen. The activity-scoped ReportViewModel holds
 * the file data as LiveData and owns the selection state. That state is a select-mode flag plus a
 * collection of adapter positions, so the fragment, the adapter and its view holders all read and
 * change the same selection. Loaded data goes through the adapter's setItems, which flattens,
 * sorts and filters it into the visible list. Bulk actions collect the selected positions in list
 * order and then leave select mode.
 */
package com.app.rtt.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.reports.dao.ReportWithFile;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.FilesFragmentLayoutBinding;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FilesFragment extends Fragment {

    private final String Tag = this.getClass().getName();
    private FilesFragmentLayoutBinding binding;
    private ReportViewModel reportViewModel;
    private ReportFileAdapter fileAdapter;
    /**
     * Last non-empty grouped list received from the ViewModel; it is kept so a changed filter can
     * be reapplied without reloading.
     */
    private ArrayList<ReportWithFile> reportsList;
    private RecyclerView filesRV;
    private ProgressBar progressBar;
    private TextView noFilesText;
    private ImageButton shareButton, deleteButton, filterButton, selectButton;
    private final int SORT_REPORT_BY_NAME = 0;
    private final int SORT_REPORT_BY_DATE = 1;
    private final int SORT_REPORT_BY_TRACKER = 2;
    private int sortMode = SORT_REPORT_BY_NAME;
    private ReportFilter reportFilter;
    private ActivityResultLauncher<Intent> filterLauncher;

    public FilesFragment() {
        // The launcher is registered in the constructor because result callers must be registered
        // before the fragment is created. On RESULT_OK a fresh ReportFilter is built from the
        // context and reapplied to the cached list. Any other result leaves the list unchanged.
        filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        reportFilter = new ReportFilter(requireContext());
                        fileAdapter.setItems(reportsList, reportFilter);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is set before inflating so that the inflated views pick up the intended
        // language.
        Commons.initLocale(requireContext());
        binding = FilesFragmentLayoutBinding.inflate(inflater, container, false);
        RelativeLayout layout = binding.getRoot();
        filesRV = binding.filesRecycleView;
        progressBar = binding.porgress;
        noFilesText = binding.noFilesText;
        shareButton = binding.shareButton;
        deleteButton = binding.deleteButton;
        filterButton = binding.sortButton;
        selectButton = binding.selectButton;

        // Scoping the ViewModel to the activity lets the selection and loaded data outlive this
        // view and be shared with other fragments of the same activity.
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);
        reportFilter = new ReportFilter(requireContext());
        reportsList = new ArrayList<>();

        // The adapter starts on an empty list. Real data arrives through the LiveData observer
        // below after loadFiles runs.
        fileAdapter = new ReportFileAdapter(reportsList, reportFilter);
        filesRV.setLayoutManager(new LinearLayoutManager(requireContext()));
        filesRV.setAdapter(fileAdapter);

        filterButton.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), ReportFilterActivity.class);
            intent.setPackage(requireActivity().getPackageName());
            filterLauncher.launch(intent);
        });

        // Files are counted across every grouped report, so a list of reports that carry no files
        // is treated the same as no data. For example, three reports with 0, 2 and 0 files give a
        // count of 2 and are shown. Three reports with no files clear the adapter instead. The
        // progress bar is hidden in every case, including a null list.
        reportViewModel.getReportFiles().observe(getViewLifecycleOwner(), reportsList -> {
            if (reportsList != null) {
                int filesCount = 0;
                for (ReportWithFile report : reportsList)
                    filesCount += report.getReportFiles().size();
                if (filesCount != 0) {
                    this.reportsList = reportsList;
                    fileAdapter.setItems(reportsList, reportFilter);
                    fileAdapter.notifyDataSetChanged();

                } else
                    fileAdapter.clear();
            }
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

        });

        // A positive result reloads the list. A null, zero or negative result hides the spinner
        // and shows the insert-error toast without reloading.
        reportViewModel.getReportFileResult().observe(getViewLifecycleOwner(), (result) -> {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (result != null && result > 0)
                reportViewModel.loadFiles();
            else {
                CustomTools.ShowToast(requireContext(), getString(R.string.report_file_insert_error));
            }
        });

        // The spinner is shown before the load starts and is hidden again by whichever observer
        // fires first.
        progressBar.setVisibility(View.VISIBLE);
        reportViewModel.loadFiles();

        // Toggles between selecting every visible position and selecting none. Any partial
        // selection counts as "not all", so the first press selects everything: with 5 items and 2
        // selected, the set is rebuilt as 0 to 4. The whole list is redrawn afterwards so every
        // check icon updates.
        selectButton.setOnClickListener(view -> {
            if (reportViewModel.fileSelected.size() != fileAdapter.getItemCount()) {
                reportViewModel.fileSelected.clear();
                for (int i = 0; i < fileAdapter.getItemCount(); i++)
                    reportViewModel.fileSelected.add(i);
                selectButton.setImageResource(R.drawable.ic_unselect_all);
            } else {
                reportViewModel.fileSelected.clear();
                selectButton.setImageResource(R.drawable.ic_select_all);
            }
            fileAdapter.notifyDataSetChanged();
        });

        deleteButton.setOnClickListener(view -> {
            // Deleting needs select mode and at least one selected position. Otherwise only a
            // warning toast appears.
            if (reportViewModel.fileSelectMode && reportViewModel.fileSelected.size() != 0) {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.warning_title)
                        .setMessage(R.string.delete_report_message)
                        .setPositiveButton(R.string.yes, (di, i) -> {
                            // Positions are walked in list order, so the files to delete keep the
                            // on-screen order. Select mode and the selection are cleared before
                            // deleteFileItems is called, so positions that are about to become
                            // stale are not kept.
                            List<ReportFile> deleteList = new ArrayList<>();
                            for (int flag = 0; flag < fileAdapter.getItemCount(); flag++) {
                                if (reportViewModel.fileSelected.contains(flag))
                                    deleteList.add(fileAdapter.getItem(flag));
                            }
                            reportViewModel.fileSelectMode = false;
                            selectButton.setVisibility(View.INVISIBLE);
                            reportViewModel.fileSelected.clear();
                            reportViewModel.deleteFileItems(deleteList);
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            } else
                CustomTools.ShowToast(requireContext(), getString(R.string.report_delete_warning));
        });

        shareButton.setOnClickListener(view -> {
            // Sharing follows the same rule as deleting: it needs select mode and a non-empty
            // selection.
            if (reportViewModel.fileSelectMode && reportViewModel.fileSelected.size() != 0) {
                List<ReportFile> shareList = new ArrayList<>();
                for (int flag = 0; flag < fileAdapter.getItemCount(); flag++) {
                    if (reportViewModel.fileSelected.contains(flag))
                        shareList.add(fileAdapter.getItem(flag));
                }
                reportViewModel.fileSelectMode = false;
                selectButton.setVisibility(View.INVISIBLE);
                reportViewModel.fileSelected.clear();
                shareReport(shareList);
                // The redraw removes the check icons now that the selection is empty.
                fileAdapter.notifyDataSetChanged();
            } else
                CustomTools.ShowToast(requireContext(), getString(R.string.report_share_warning));
        });
        return layout;
    }

    /**
     * Keeps two lists. fullList is every file from the grouped reports, sorted. list is the
     * filtered subset that is shown and indexed by adapter position.
     */
    private class ReportFileAdapter extends RecyclerView.Adapter<ReportFileAdapter.ViewHolder> {

        private String[] reportType = null;
        /**
         * The grouped source data, kept so search can find the report template that a file belongs
         * to.
         */
        private ArrayList<ReportWithFile> reports;
        private ArrayList<ReportFile> list = new ArrayList<>();
        private ArrayList<ReportFile> fullList = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView typeText;
            private TextView dateText;
            private TextView nameText;
            private TextView pathText;
            private TextView createdText;
            private ImageView icon;
            private ImageView menuButton;
            private CardView cv;
            private TextView imeiText;


            public ViewHolder(View itemView) {
                super(itemView);
                typeText = itemView.findViewById(R.id.type);
                imeiText = itemView.findViewById(R.id.imei);
                nameText = itemView.findViewById(R.id.title);
                dateText = itemView.findViewById(R.id.date);
                pathText = itemView.findViewById(R.id.path);
                createdText = itemView.findViewById(R.id.created);
                menuButton = itemView.findViewById(R.id.menu);
                cv = itemView.findViewById(R.id.params_card);
                icon = itemView.findViewById(R.id.icon);

                // A tap in select mode toggles the tapped position. Removing the last selected
                // item leaves select mode and hides the select-all button. Outside select mode a
                // tap opens the file. A position of -1 means the holder is not bound to an item,
                // so the tap is ignored.
                cv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int flag = getAdapterPosition();
                        if (flag != -1) {
                            if (reportViewModel.fileSelectMode) {
                                if (!reportViewModel.fileSelected.contains(flag)) {
                                    reportViewModel.fileSelected.add(flag);
                                    setSelectIcon();
                                } else {
                                    // The cast boxes the position so the value itself is removed
                                    // from the selection, not the element at that index.
                                    reportViewModel.fileSelected.remove((Integer) flag);
                                    if (reportViewModel.fileSelected.size() == 0) {
                                        reportViewModel.fileSelectMode = false;
                                        selectButton.setVisibility(View.INVISIBLE);
                                    } else {
                                        setSelectIcon();
                                    }

                                }
                                notifyItemChanged(flag);
                            } else {
                                openFileForView(flag);
                            }
                        }
                    }
                });
                // A long press enters select mode if needed, then toggles the position like a tap
                // does. Returning true consumes the event, so no ordinary click follows.
                cv.setOnLongClickListener(view -> {
                    int flag = getAdapterPosition();
                    if (flag != -1) {
                        if (!reportViewModel.fileSelectMode) {
                            reportViewModel.fileSelectMode = true;
                            selectButton.setVisibility(View.VISIBLE);
                        }
                        if (!reportViewModel.fileSelected.contains(flag)) {
                            reportViewModel.fileSelected.add(flag);
                            setSelectIcon();
                        } else {
                            reportViewModel.fileSelected.remove((Integer) flag);
                            if (reportViewModel.fileSelected.size() == 0) {
                                reportViewModel.fileSelectMode = false;
                                selectButton.setVisibility(View.INVISIBLE);
                            } else {
                                setSelectIcon();
                            }
                        }
                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                });

                // Builds the popup from a string array whose indices become the menu item ids. Id
                // 0 opens the file, 1 shares it alone and 2 deletes it after a confirmation. The
                // position is captured when the menu opens, and the chosen action uses that
                // position.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int flag = getAdapterPosition();
                        if (flag != -1) {
                            String[] popup_list = getResources().getStringArray(R.array.report_file_popup_menu);
                            PopupMenu menu = new PopupMenu(requireContext(), menuButton);
                            for (int i = 0; i < popup_list.length; i++) {
                                menu.getMenu().add(0, i, 0, popup_list[i]);
                            }
                            menu.setOnMenuItemClickListener(item -> {
                                if (item.getItemId() == 0)
                                    openFileForView(flag);
                                if (item.getItemId() == 1) {
                                    List<ReportFile> shareList = new ArrayList<>();
                                    shareList.add(getItem(flag));
                                    shareReport(shareList);
                                }
                                if (item.getItemId() == 2) {
                                    new AlertDialog.Builder(requireActivity())
                                            .setTitle(R.string.warning_title)
                                            .setMessage(R.string.report_delete_message)
                                            .setPositiveButton(R.string.yes, (di, i) -> reportViewModel.deleteFileItem(list.get(flag)))
                                            .setNegativeButton(R.string.no, null)
                                            .show();
                                }
                                return true;
                            });
                            menu.show();
                        }
                    }
                });
            }
        }

        /**
         * setItems runs before the report type names are loaded. It also touches noFilesText, so
         * the fragment's views must already be bound when the adapter is built.
         */
        public ReportFileAdapter(ArrayList<ReportWithFile> list, ReportFilter filter) {
            setItems(list, filter);
            reportType = getResources().getStringArray(R.array.report_types);
        }

        /**
         * Empties both the shown list and the stored grouped list, then shows the no-files text.
         */
        private void clear() {
            list.clear();
            reports.clear();
            notifyDataSetChanged();
            noFilesText.setVisibility(View.VISIBLE);
        }

        /**
         * Rebuilds the visible list in three steps. First it flattens all non-empty file lists
         * into fullList. Then it sorts by the filter's sort type: 0 is name A to Z, 1 is name Z to
         * A, 2 is oldest first and 3 is newest first, all ignoring case for names. Any other value
         * keeps the collected order. Finally it keeps only the files that pass every active
         * criterion.
         */
        private void setItems(ArrayList<ReportWithFile> reports, ReportFilter filter) {
            this.reports = reports;
            boolean allReports = true;
            fullList.clear();
            for (ReportWithFile r : reports)
                if (r.getReportFiles() != null && r.getReportFiles().size() != 0)
                    fullList.addAll(r.getReportFiles());
            if (filter != null) {
                int sort_mode = reportFilter.getSortType();
                if (sort_mode == 0)
                    Collections.sort(fullList, new ReportNameUpComp());
                if (sort_mode == 1)
                    Collections.sort(fullList, new ReportNameDownComp());
                if (sort_mode == 2)
                    Collections.sort(fullList, new ReportDateUpComp());
                if (sort_mode == 3)
                    Collections.sort(fullList, new ReportDateDownComp());
            }
            this.list.clear();
            // With no filter criteria set, every file is shown
            if (filter.getName().isEmpty() && filter.getStartDate().isEmpty() && filter.getEndDate().isEmpty() && filter.getTrackers().size() == 0)
                allReports = false;
            else {
                // The filter's trackers are resolved to a set of IMEIs once, before the loop, and
                // not once per file.
                Set<String> filterImeis = ReportMethods.getAssignedTrackersImei(requireContext(), filter.getTrackers());
                for (ReportFile r : fullList) {
                    // The name test is a case-sensitive substring match. A file is dropped by
                    // setting r to null, so each later check and the final add skip it.
                    if (r != null && !filter.getName().isEmpty() && !r.getReportName().contains(filter.getName())) {
                        r = null;
                    }
                    // A file passes the tracker test if at least one of its assigned trackers
                    // appears in the resolved IMEI set.
                    if (r != null && filter.getTrackersCount() != 0) {
                        boolean findTracker = false;
                        for (String imei : filterImeis) {
                            if (r.getAssignedTrackers().contains(imei)) {
                                findTracker = true;
                                break;
                            }
                        }
                        if (!findTracker)
                            r = null;
                    }

                    if (r != null) {
                        // The end bound is the parsed end value plus 86,400,000 ms (24 × 60 × 60 ×
                        // 1000), and the comparison is strictly less than that. So a file created
                        // within one day after the parsed end value still passes. The start bound
                        // is inclusive. A parse result of -1 turns off the bound it came from.
                        if (!filter.getStartDate().isEmpty() && !filter.getEndDate().isEmpty()) {
                            long startFilter = Commons.dateToLong(filter.getStartDate());
                            long endFilter = Commons.dateToLong(filter.getEndDate());
                            if (startFilter != -1 && endFilter != -1) {
                                if (r.getDateCreated() < startFilter || r.getDateCreated() >= endFilter + 24 * 60 * 60 * 1000L) {
                                    r = null;
                                }
                            }
                        } else if (!filter.getStartDate().isEmpty() && filter.getEndDate().isEmpty()) {
                            long startFilter = Commons.dateToLong(filter.getStartDate());
                            if (startFilter != -1) {
                                if (r.getDateCreated() < startFilter) {
                                    r = null;
                                }
                            }
                        } else if (filter.getStartDate().isEmpty() && !filter.getEndDate().isEmpty()) {
                            long endFilter = Commons.dateToLong(filter.getEndDate());
                            if (endFilter != -1) {
                                if (r.getDateCreated() >= endFilter + 24 * 60 * 60 * 1000L) {
                                    r = null;
                                }
                            }
                        }
                    }
                    if (r != null)
                        this.list.add(r);
                }
            }

            // allReports is false only when no criterion is set. In that case the loop above is
            // skipped and the whole sorted list is used.
            if (!allReports)
                this.list.addAll(fullList);

            // The empty-state text follows the final visible list, so a filter that matches
            // nothing also shows it.
            if (this.list.size() == 0)
                noFilesText.setVisibility(View.VISIBLE);
            else
                noFilesText.setVisibility(View.GONE);
        }

        public ReportFile getItem(int flag) {
            return this.list.get(flag);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.report_file_item_layout, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int flag) {
            // Every field comes from the filtered list at this position. The type text comes from
            // the matching report template. If none is found, the no-template string is used.
            viewHolder.nameText.setText(list.get(flag).getReportName());
            Report r = search(list.get(flag).getReportId());
            String typeText = (r != null) ? r.getReportTypeToString(requireContext()) : getString(R.string.report_wthout_temlate);
            viewHolder.typeText.setText(typeText);
            viewHolder.dateText.setText(list.get(flag).getBeginDate() + " - " + list.get(flag).getEndDate());
            viewHolder.pathText.setText(list.get(flag).getFilePath());
            viewHolder.createdText.setText(getString(R.string.created_text, Commons.dateTimeToString(list.get(flag).getDateCreated())));

            // Assigned trackers are joined with "; ". For example, two trackers A and B display as
            // "IMEI: A; B", and none displays as "IMEI: ".
            String trackers = "";
            for (String t : list.get(flag).getAssignedTrackers()) {
                if (!trackers.isEmpty())
                    trackers += "; ";
                trackers += t;
            }
            viewHolder.imeiText.setText("IMEI: " + trackers);
            // A selected position shows the check icon. Otherwise the icon is chosen by substring
            // tests on the path, in the order pdf, xls, csv, so a later match overrides an earlier
            // one.
            if (reportViewModel.fileSelected.contains(flag))
                viewHolder.icon.setImageResource(R.drawable.ic_checked);
            else {
                if (list.get(flag).getFilePath().contains(".pdf"))
                    viewHolder.icon.setImageResource(R.drawable.ic_pdf);
                if (list.get(flag).getFilePath().contains(".xls"))
                    viewHolder.icon.setImageResource(R.drawable.ic_xls);
                if (list.get(flag).getFilePath().contains(".csv"))
                    viewHolder.icon.setImageResource(R.drawable.ic_csv);
            }
        }

        /**
         * Returns null right away for id 0. Otherwise it scans the grouped reports in order and
         * returns the first template whose id matches.
         */
        private Report search(long reportId) {
            if (reportId != 0)
                for (ReportWithFile r : reports)
                    if (r.getReport() != null && r.getReport().getId() == reportId)
                        return r.getReport();
            return null;
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        /**
         * Keeps the select-all button in step with the selection: the "unselect all" icon appears
         * only when every visible position is selected.
         */
        private void setSelectIcon() {
            if (reportViewModel.fileSelected.size() != fileAdapter.getItemCount())
                selectButton.setImageResource(R.drawable.ic_select_all);
            else
                selectButton.setImageResource(R.drawable.ic_unselect_all);
        }

        /**
         * Opens the file with any app that handles ACTION_VIEW. Missing or unreadable files get a
         * not-found toast instead.
         */
        private void openFileForView(int flag) {
            File file = new File(list.get(flag).getFilePath());
            if (file.exists() && file.canRead()) {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android N onward a FileProvider content URI is used, because plain file
                // URIs cannot be passed to other apps there. Older versions still use the file
                // URI.
                Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(requireContext(), "com.app.rtt.fileprovider", file) : Uri.fromFile(file);
                target.setDataAndType(uri, "*/*");
                target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no app can handle the intent, startActivity throws, and that case is turned
                // into a toast.
                try {
                    startActivity(target);
                } catch (Exception e) {
                    CustomTools.ShowToast(requireContext(), getString(R.string.no_app_to_handle));
                }
            } else {
                CustomTools.ShowToast(requireContext(), getString(R.string.file_not_found));
            }
        }
    }

    /**
     * Builds one multi-attachment send intent for all the given files and hands it to the system
     * chooser.
     */
    private void shareReport(List<ReportFile> shareList) {
        Logger.i(Tag, "Share link", false);
        Intent mail = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        mail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mail.setType("*/*");
        mail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        mail.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_report_subject));
        ArrayList<Uri> uris = new ArrayList<>();
        String rndms = "";
        // The assigned trackers of every file are joined with ", " into one string for the message
        // body, repeats included. A file that does not exist or cannot be read still adds its
        // trackers but gets no attachment, so the chooser can open with zero attachments.
        for (ReportFile r : shareList) {
            for (String rndm : r.getAssignedTrackers()) {
                if (rndms.length() > 0)
                    rndms += ", ";
                rndms += rndm;
            }
            File downloadFile = new File(r.getFilePath());
            if (downloadFile.exists() && downloadFile.canRead()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                    uris.add(Uri.fromFile(downloadFile));
                else
                    uris.add(FileProvider.getUriForFile(requireContext(), "com.app.rtt.fileprovider", downloadFile));
            }
        }
        mail.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_report_message, rndms));
        mail.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(mail, getString(R.string.share_report_title)));
    }

    /**
     * Returns true only if select mode was on and has now been cleared. In that case the selection
     * is emptied, the select-all button is hidden and the list is redrawn.
     */
    public boolean clearSelectMode() {
        if (reportViewModel.fileSelectMode) {
            selectButton.setVisibility(View.INVISIBLE);
            reportViewModel.fileSelected.clear();
            reportViewModel.fileSelectMode = false;
            fileAdapter.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always drops the selection, so the saved positions cannot point at a
        // list that changed meanwhile.
        clearSelectMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifications are cancelled only while the fragment is visible.
        if (this.isVisible()) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(requireContext());
            if (notificationManager != null)
                notificationManager.cancelAll();
        }
    }

    /**
     * Orders files newest first. Explicit comparisons returning -1, 1 or 0 are used, so a long
     * difference is never narrowed to an int.
     */
    public static class ReportDateDownComp implements Comparator<ReportFile> {
        @Override
        public int compare(ReportFile lhs, ReportFile rhs) {
            if (lhs.getDateCreated() > rhs.getDateCreated())
                return -1;
            if (lhs.getDateCreated() < rhs.getDateCreated())
                return 1;
            return 0;
        }
    }

    /**
     * Orders files oldest first by creation time, using the same explicit comparisons.
     */
    public static class ReportDateUpComp implements Comparator<ReportFile> {
        @Override
        public int compare(ReportFile lhs, ReportFile rhs) {
            if (lhs.getDateCreated() > rhs.getDateCreated())
                return 1;
            if (lhs.getDateCreated() < rhs.getDateCreated())
                return -1;
            return 0;
        }
    }

    /**
     * Name order A to Z, ignoring case.
     */
    public static class ReportNameUpComp implements Comparator<ReportFile> {
        @Override
        public int compare(final ReportFile o1, final ReportFile o2) {
            return o1.getReportName().compareToIgnoreCase(o2.getReportName());
        }
    }

    /**
     * Name order Z to A, ignoring case, by swapping the operands of the ascending comparison.
     */
    public static class ReportNameDownComp implements Comparator<ReportFile> {
        @Override
        public int compare(final ReportFile o1, final ReportFile o2) {
            return o2.getReportName().compareToIgnoreCase(o1.getReportName());
        }
    }
}
