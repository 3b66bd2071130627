/*
 * Shows the report page's entry card and starts the report-form screen once storage access is
 * settled. On newer storage APIs it first makes sure a folder tree has been picked and saved in
 * preferences. Otherwise it makes sure the write-external-storage permission is granted, asking
 * through PermissionActivity if needed. Each of those paths ends in start(). If a background
 * report run is flagged in preferences, start() first offers to stop it. When the form screen
 * returns OK, the shared view model reloads files and reports, and the activity can be switched to
 * its archive tab.
 */
package com.app.rtt.reports;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.App_Application;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.MainPagerFragmentLayoutBinding;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;

public class MainPagerFragment extends Fragment {

    private MainPagerFragmentLayoutBinding binding;
    private SharedPreferences preferences;
    private ReportViewModel reportViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The locale is applied before inflating, so the strings read below come from the selected
        // language.
        Commons.initLocale(requireContext());
        binding = MainPagerFragmentLayoutBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        reportViewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);

        CardView formCard = binding.titleCard;
        // Every space in the label becomes a line break, so a multi-word label is stacked one word
        // per line on the card.
        binding.btnText.setText(getString(R.string.report_form).replace(" ", "\n"));

        formCard.setOnClickListener(view -> {
            // Two storage paths: with the newer API, access depends on a saved folder tree.
            // Otherwise it depends on the runtime permission.
            if (FileUtils.isNewApiRequired()){
                // An empty stored value means no folder has been chosen yet, so the folder dialog
                // is shown and its picker result comes back through exportLauncher.
                if (preferences.getString("app_folder_tree", "").isEmpty()){
                    Commons.showAppFolderDialog(requireActivity(), "app_folder_tree",
                            getString(R.string.api31_app_folder_message),
                            exportLauncher,
                            new CustomTools.OnFolderSelectListener() {
                                @Override
                                public void onPositivButtonClick() {}

                                @Override
                                public void onNegativeButtonClick() {showAppFolderError();}

                                @Override
                                public void onCancelDialog() {
                                    showAppFolderError();
                                }
                            });
                }else {
                    start();
                }
            }else {
                if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    start();
                }else {
                    // The permission screen's outcome comes back through exportButtonLauncher,
                    // which checks the permission again instead of trusting the result code.
                    Intent intent = PermissionActivity.getIntent(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}); //External storage
                    exportButtonLauncher.launch(intent);
                }
            }
        });

        return root;
    }

    /**
     * Launchers are created in field initialisers because registerForActivityResult must be called
     * before the fragment reaches the CREATED state.
     */
    ActivityResultLauncher<Intent> exportLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri sdDir = data.getData();
                    if (sdDir != null){
                        // Only when the folder is stored under "app_folder_tree" does the form
                        // open. A failed save shows a toast and stops there.
                        if (FileUtils.writeStorageFolder(requireContext(), sdDir, "app_folder_tree")){
                            String rootPath = FileUtils.getFullPathFromTreeUri(requireContext(), sdDir);
                            // An empty resolved path leaves "pref_app_folder" as it was, but the
                            // form still opens.
                            if (rootPath.length() != 0) preferences.edit().putString("pref_app_folder", rootPath).commit();
                            start();
                        }else {
                            CustomTools.ShowToast(requireContext(), getString(R.string.param_save_error));
                        }
                    }
                }
            });

    ActivityResultLauncher<Intent> exportButtonLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The result code is ignored here. Only an actually granted permission continues
                // to the form, so a denial ends silently.
                if (CustomTools.check_permission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    start();
                }
            });

    /**
     * Opens the report form unless preferences say a background report run is active.
     */
    private void start(){
        if (!preferences.getBoolean("report_create_template_mode", false)){
            Intent intent = CreateReportActivity.getActivivtyIntent(requireContext());
            // The form_report_mode extra asks CreateReportActivity for form mode.
            intent.putExtra("form_report_mode", true);
            reportFormLauncher.launch(intent);
        }else {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.warning_title)
                    .setMessage(R.string.report_alredy_running)
                    .setPositiveButton(R.string.wait_button, null)
                    .setNegativeButton(R.string.stop, (dialogInterface, i) -> {
                        // Stop path: the worker is stopped, the toolbar progress is hidden, both
                        // run flags are cleared, and the worker handler's observer is detached
                        // before start() is retried.
                        reportViewModel.stopWorker();
                        CustomTools.ShowToast(requireContext(), getString(R.string.report_background_stopped));
                        MainReportActivity activity = (MainReportActivity) requireActivity();
                        if (activity != null){
                            activity.setToolbarProgressVisibilty(false);
                        }
                        // commit() writes synchronously, so the recursive start() below already
                        // reads the flag as false and opens the form instead of showing this
                        // dialog again.
                        preferences.edit().remove("report_create_template_mode").commit();
                        preferences.edit().remove("report_create_template_pos").commit();
                        App_Application application = App_Application.getInstance();
                        WorkerHandler handler = application.getWorkerHandler();
                        if (handler != null){
                            handler.removeObserver();
                        }
                        start();
                    })
                    .show();
        }
    }

    private  void showAppFolderError(){
        CustomTools.ShowToast(requireContext(), getString(R.string.export_report_error));
    }

    ActivityResultLauncher<Intent> reportFormLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK){
                    // After a successful form, the worker observer is attached again and both
                    // lists are reloaded, so new output appears on the other pages.
                    reportViewModel.setWorkerObserver(requireActivity());
                    reportViewModel.loadFiles();
                    reportViewModel.loadReports();

                    Intent intent = result.getData();
                    if (intent != null){
                        Bundle bundle = intent.getExtras();
                        if (bundle != null){
                            // getBoolean returns false when "set_archive" is missing, so the tab
                            // only changes when the form asks for it.
                            boolean set_archive_tab = bundle.getBoolean("set_archive");
                            if (set_archive_tab){
                                MainReportActivity activity = (MainReportActivity) requireActivity();
                                if (activity != null){
                                    activity.setArchiveTab();
                                }
                            }
                        }
                    }
                }
            });
}
