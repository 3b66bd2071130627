/*
 * Supplies the report pager with fragments and tab names; the one-argument constructor fixes three
 * names, and the other takes the caller's list. Position 0 gives a MainPagerFragment, 1 a
 * ReportFragment, and any other position a FilesFragment, each given its tab name under the "name"
 * argument.
 */
package com.app.rtt.reports;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.app.rtt.viewer.R;

import java.util.ArrayList;
import java.util.List;

public class ReportViewPagerAdapter extends FragmentStateAdapter {

    private List<String> reportList;

    public ReportViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        reportList = new ArrayList<>();
        reportList.add(fragmentActivity.getString(R.string.nav_report));
        reportList.add(fragmentActivity.getString(R.string.nav_template));
        reportList.add(fragmentActivity.getString(R.string.arc_report));
    }

    /**
     * Looks up a tab title by position; an index outside the list throws.
     */
    public String getName(int pos){
        return reportList.get(pos);
    }

    public ReportViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<String> reportList) {
        super(fragmentActivity);
        // Keeps the caller's list, so its size sets the page count; every position past 1 still
        // yields a FilesFragment.
        this.reportList = reportList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        // Each fragment receives its tab title under the key "name".
        args.putString("name",reportList.get(position));
        if(position == 0) {
            MainPagerFragment mainPagerFragment = new MainPagerFragment();
            mainPagerFragment.setArguments(args);
            return mainPagerFragment;
        }
        else if(position == 1){
            ReportFragment reportFragment = new ReportFragment();
            reportFragment.setArguments(args);
            return reportFragment;
        }
        FilesFragment filesFragment = new FilesFragment();
        filesFragment.setArguments(args);
        return filesFragment;


    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }
}
