package com.app.rtt.reports.dao;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

// Room type converter of the template fields: a map <-> a JSON object in one TEXT column.
// The values keep their JSON types (Boolean, String, Double), as in the Gson copy of a Report
// that ReportWorker reads, because the screens cast the check-box values back to Boolean.
public class MapConverters {

    private static final Type MAP_TYPE = new TypeToken<HashMap<String, Object>>() {}.getType();

    @TypeConverter
    public String mapToString(Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        return new Gson().toJson(map);
    }

    @SuppressWarnings("unchecked")
    @TypeConverter
    public Map<String, String> stringToMap(String value) {
        HashMap<String, Object> map = null;
        if (value != null && !value.isEmpty()) {
            try {
                map = new Gson().fromJson(value, MAP_TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }
        return (Map<String, String>) (Map<String, ?>) map;
    }
}
