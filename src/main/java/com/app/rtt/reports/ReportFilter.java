/*
 * Keeps the report-list filter in the default SharedPreferences: sort type, start and end date
 * strings, name search text and selected tracker ids. The constructor loads every value, decoding
 * trackers from a JSON array and falling back to an empty set. Setters change only the in-memory
 * copy until commit() writes it back. clearFilters erases the stored dates, name and trackers but
 * leaves the in-memory fields alone, so a later commit() on the same instance writes the old
 * values again.
 */
package com.app.rtt.reports;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

public class ReportFilter {
    private Context context;
    private SharedPreferences preferences;
    private int sortType;
    private String startDate;
    private String endDate;
    private String name;
    private Set<String> trackers;

    public ReportFilter(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // These preference keys are shared with commit and clearFilters and must match in all
        // three places.
        sortType = preferences.getInt("report_sort_type", 0);
        startDate = preferences.getString("report_start_date", "");
        endDate = preferences.getString("report_end_date", "");
        name = preferences.getString("report_name_search", "");
        String prefTracker = preferences.getString("report_trackers", "");
        if (!prefTracker.isEmpty()) {
            Gson gson = new Gson();
            // The TypeToken gives Gson the element type, so the result is a Set<String>. A stored
            // JSON null yields null, which the check below replaces with an empty set.
            trackers = gson.fromJson(prefTracker, new TypeToken<Set<String>>() {
            }.getType());
        }

        if (trackers == null)
            trackers = new HashSet<>();
    }

    /**
     * Each value goes through its own editor and synchronous commit. An empty tracker set is
     * stored as "", which the constructor reads back as an empty set. A null trackers set throws
     * NullPointerException here.
     */
    public void commit() {
        preferences.edit().putInt("report_sort_type", sortType).commit();
        preferences.edit().putString("report_start_date", startDate).commit();
        preferences.edit().putString("report_end_date", endDate).commit();
        preferences.edit().putString("report_name_search", name).commit();
        if (trackers.size() != 0) {
            Gson gson = new Gson();
            String json = gson.toJson(trackers);
            preferences.edit().putString("report_trackers", json).commit();
        } else
            preferences.edit().putString("report_trackers", "").commit();
    }

    /**
     * Sort type is not reset, and neither are the fields of this object.
     */
    public void clearFilters() {
        preferences.edit().putString("report_start_date", "").commit();
        preferences.edit().putString("report_end_date", "").commit();
        preferences.edit().putString("report_name_search", "").commit();
        preferences.edit().putString("report_trackers", "").commit();
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<String> getTrackers() {
        return trackers;
    }

    public void setTrackers(Set<String> trackers) {
        this.trackers = trackers;
    }

    public void addTracker(String id) {
        trackers.add(id);
    }

    public void removeTracker(String id) {
        trackers.remove(id);
    }

    /**
     * Takes a ReportFilter rather than Object, so it overloads Object.equals instead of overriding
     * it; collections and any Object-typed call still compare by identity. Null date or name
     * fields, or a null argument, throw NullPointerException.
     */
    public boolean equals(ReportFilter f) {
        if (sortType != f.sortType)
            return false;

        if (!startDate.equals(f.startDate))
            return false;

        if (!endDate.equals(f.endDate))
            return false;

        if (!name.equals(f.name))
            return false;

        if (trackers.size() != f.trackers.size())
            return false;

        // With sizes equal and no duplicates in a set, finding every own tracker in the other set
        // proves the two sets are equal.
        boolean isContain = false;
        for (String t1 : trackers) {
            isContain = false;
            for (String t2 : f.trackers) {
                if (t1.equals(t2))
                    isContain = true;
            }
            if (!isContain)
                return false;
        }

        return true;
    }

    /**
     * Returns true when the selection differs from the filter's trackers, using the same
     * size-then-containment test as equals.
     */
    public boolean isTrackersChanged(Set<String> selectedTrackers) {
        if (trackers.size() == selectedTrackers.size()) {
            boolean isContain = false;
            for (String t : trackers) {
                isContain = false;
                for (String s : selectedTrackers) {
                    if (t.equals(s))
                        isContain = true;
                }
                if (!isContain)
                    return true;
            }
            return false;
        } else
            return true;
    }

    public int getTrackersCount() {
        return trackers.size();
    }

    public boolean isTrackerAssigned(String id) {
        return trackers.contains(id);
    }
}
