package com.app.rtt.reports.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

// Room type converter: a set of tracker codes/IMEIs <-> a JSON array in one TEXT column.
public class SetConverters {

    private static final Type SET_TYPE = new TypeToken<HashSet<String>>() {}.getType();

    @TypeConverter
    public String setToString(Set<String> set) {
        if (set == null) {
            return null;
        }
        return new Gson().toJson(set);
    }

    // Never returns null: callers add trackers to the set they read back
    @TypeConverter
    public Set<String> stringTSet(String value) {
        Set<String> set = null;
        if (value != null && !value.isEmpty()) {
            try {
                set = new Gson().fromJson(value, SET_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return set != null ? set : new HashSet<>();
    }
}
