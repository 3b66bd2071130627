/*
 * Hosts the report screens in a tabbed ViewPager2 under a back-navigation toolbar. It creates the
 * ReportViewModel that its fragments share through the same activity scope. Launch extras can pick
 * the starting page ("result") or open the report form at once ("action"). Worker output makes the
 * view model reload files and reports and updates a toolbar progress indicator. Back presses first
 * let page 1 or page 2 close their own card or selection mode, then fall back to page 0, and only
 * then leave the activity.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.databinding.MainReportActivityLayoutBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.util.ArrayList;

public class MainReportActivity extends AppCompatActivity {

    private MainReportActivityLayoutBinding binding;
    private ViewPager2 viewPager;
    private Toolbar toolBar;
    private ReportViewModel reportViewModel;
    private ProgressBar toolbarProgress;
    private TabLayout tabLayout;
    private ReportViewPagerAdapter reportViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        binding = MainReportActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewPager = binding.reportViewpager;

        toolBar = binding.include.toolbar;
        toolBar.setTitle(getString(R.string.nav_report));
        toolBar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reportViewPagerAdapter = new ReportViewPagerAdapter(MainReportActivity.this);
        viewPager.setAdapter(reportViewPagerAdapter);

        toolbarProgress = binding.include.toolbarProgress;
        tabLayout = binding.tabLayout;

        // Tab titles are read from the adapter per position, so the tabs and pages always match in
        // count and order.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(reportViewPagerAdapter.getName(position)))
                .attach();

        // Fragments that call ViewModelProvider with requireActivity() receive this same instance.
        reportViewModel = new ViewModelProvider(MainReportActivity.this).get(ReportViewModel.class);

        if (getIntent() != null && getIntent().getExtras() != null){
            if (getIntent().getExtras().containsKey("result")){
                int result = getIntent().getExtras().getInt("result");
                // Page 2 opens for any result other than -1, 2, 3 or 4. For example, result 0 or 1
                // selects page 2, while result 3 leaves the first page.
                if (result != -1){
                    if (result != 3 && result != 4 && result != 2){
                        viewPager.setCurrentItem(2);
                    }
                }
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null){
            if (getIntent().getExtras().containsKey("action")){
                int action = getIntent().getExtras().getInt("action");
                // Only action 1 opens the form. It uses startActivity, so no result comes back
                // here, unlike the fragment's launcher.
                if (action == 1){
                    Intent intent = CreateReportActivity.getActivivtyIntent(MainReportActivity.this);
                    intent.putExtra("form_report_mode", true);
                    startActivity(intent);
                }
            }
        }

        reportViewModel.getWorkerResult().observe(MainReportActivity.this, outputData -> {
            if (outputData != null){
                // A missing "result" key reads as 0 and is treated like a success. Any other value
                // skips the reload, but the progress indicator is still refreshed.
                int result = outputData.getInt("result", 0);
                if (result == 0){
                    reportViewModel.loadFiles();
                    reportViewModel.loadReports();
                }
                setToolbarProgressVisibilty();
            }
        });

    }

    public void setArchiveTab(){
        if (viewPager != null && reportViewPagerAdapter != null){
            // The archive is taken to be the last page: with three pages this selects index 2.
            viewPager.setCurrentItem(reportViewPagerAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale-wrapped context is installed before anything else, and SplitCompat then makes
        // split-module resources and code reachable from this activity.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(MainReportActivity.this);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, MainReportActivity.class);
        // Setting the package keeps the intent inside this app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>(fragmentManager.getFragments());
        // On page 1 a back press first tries to close the report fragment's form card, then to
        // clear its selection mode. Only when both return false does the pager move to page 0.
        if (viewPager.getCurrentItem() == 1){
            ReportFragment fragment = null;
            // The loop keeps the last ReportFragment found among the manager's fragments.
            for (Fragment f : fragmentArrayList){
                if (f instanceof ReportFragment){
                    fragment = (ReportFragment)f;
                }
            }
            try {
                if (!fragment.hideFormCard()){
                    if (!fragment.clearSelectMode()){
                        if (viewPager.getCurrentItem() != 0){
                            viewPager.setCurrentItem(0);
                        }else {
                            super.onBackPressed();
                        }
                    }
                }
            }catch (NullPointerException e){
                super.onBackPressed();
            }
        }else if (viewPager.getCurrentItem() == 2){
            FilesFragment filesFragment = null;
            for (Fragment f : fragmentArrayList){
                if (f instanceof FilesFragment){
                    filesFragment = (FilesFragment) f;
                }
            }
            try {
                if (filesFragment != null){
                    if (!filesFragment.clearSelectMode()){
                        if (viewPager.getCurrentItem() != 0){
                            viewPager.setCurrentItem(0);
                        }else {
                            super.onBackPressed();
                        }
                    }
                }else {
                    super.onBackPressed();
                }
            }catch (NullPointerException e){
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the worker on return, since it may have finished while the activity was
        // paused.
        setToolbarProgressVisibilty();
    }

    /**
     * Shows the toolbar progress exactly while the view model reports the report worker as
     * running.
     */
    public void setToolbarProgressVisibilty(){
        if (reportViewModel.isReportWorkerRunning()){
            toolbarProgress.setVisibility(View.VISIBLE);
        }else {
            toolbarProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Forces the indicator without asking the worker. This is used when a run is stopped, before
     * the worker state has caught up.
     */
    public void setToolbarProgressVisibilty(boolean visibilty){
        if (visibilty){
            toolbarProgress.setVisibility(View.VISIBLE);
        }else {
            toolbarProgress.setVisibility(View.GONE);
        }
    }
}
