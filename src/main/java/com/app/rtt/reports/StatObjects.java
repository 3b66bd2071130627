/*
 * Parses a server response JSON array into a result code, an object count and a list of
 * StatObject. Element 0 holds "result", element 1 holds "n", and element 2 is a JSON string that
 * Gson decodes into the list. Null or empty input sets REQUEST_IS_NULL_OR_EMPTY, and JSON or Gson
 * errors set REQUEST_PARSING_ERROR.
 */
package com.app.rtt.reports;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatObjects {

    /**
     * RESULT_OK comes from the server; the negative codes are set locally in this class.
     */
    public static final int RESULT_OK = 1000;

    public static final int REQUEST_IS_NULL_OR_EMPTY = -1;
    public static final int REQUEST_PARSING_ERROR = -2;

    private int result;

    private int n;

    private List<StatObject> list;

    public StatObjects(@Nullable String request) {

        if(request != null && !request.isEmpty()) {

            try {

                JSONArray response = new JSONArray(request);

                if (response.length() != 0) {

                    JSONObject first = response.getJSONObject(0);

                    // For an empty array, result stays 0.
                    result = first.getInt("result");
                }

                // The count and the list are read only when the result is RESULT_OK and the array
                // has exactly three elements; otherwise n stays 0 and the list ends up empty.
                if (result == RESULT_OK && response.length() == 3) {

                    JSONObject n = response.getJSONObject(1);

                    this.n = n.getInt("n");

                    String listStr = response.getString(2);

                    if(!listStr.isEmpty()) {
                        list = new Gson().fromJson(listStr, new TypeToken<List<StatObject>>(){}.getType());
                    }
                }

            }catch (JSONException | JsonParseException e) {
                e.printStackTrace();
                result = REQUEST_PARSING_ERROR;
                n = 0;
            }
        } else {
            result = REQUEST_IS_NULL_OR_EMPTY;
            n = 0;
        }

        // After this constructor, getList returns an empty list rather than null.
        if(list == null) {
            list = new ArrayList<>();
        }

    }

    public StatObjects(int result, int n, List<StatObject> list) {
        this.result = result;
        this.n = n;
        this.list = list;
    }

    public int getResult() {
        return result;
    }

    public int getObjectsCount() {
        return n;
    }

    public StatObject getStatObject(int position) {
        // Positions at or past the end of the list return null.
        if(list != null && Integer.compare(position, list.size()) < 0) {
            return list.get(position);
        }

        return null;
    }

    public List<StatObject> getList() {
        return list;
    }
}
