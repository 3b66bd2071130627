/*
 * Loads a device's tables of value/label rows from the server through Commons, keyed by imei, and
 * publishes them as LiveData for the UI to observe. After each load, the raw answer is saved in
 * the default SharedPreferences under imei + "_tables", or, when the fetch or parse fails, read
 * back from there. Table edits and deletions build a modified copy of the current list and send
 * the whole list. The list is republished only when the server answers with code 1000. A status
 * code is kept in the shared result field and read through getResult, and a file import turns
 * "value;text" lines into rows delivered through a separate LiveData.
 */
package com.app.rtt.deivcefragments;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created through TarrViewModelFactory so that the device imei reaches the constructor, since the
 * plain AndroidViewModel factory passes only the Application.
 */
public class TarrViewModel extends AndroidViewModel {

    /**
     * Log tag passed to Logger and to the network check.
     */
    private final String Tag = "TarrViewModel";
    public final static int RESULT_OK = 0;
    public final static int RESULT_ERROR = 1;
    public final static int RESULT_EMPTY = 2;
    public final static int RESULT_NO_CONNECTION = 3;
    public final static int RESULT_BUFFER_READ = 4;

    /**
     * Static handle set at the end of each constructor, so it holds the most recently built model
     * and stays null until one is created.
     */
    private static TarrViewModel instance;

    private MutableLiveData<ArrayList<Table>> listLiveData;

    /**
     * Status shared by the load, send and delete tasks and written from their background threads.
     * loadData relies on it being RESULT_OK on entry, which the initial value and reload provide.
     */
    private int result = RESULT_OK;

    private String imei;

    private MutableLiveData<String> sendData;

    /**
     * Rows from the last file import, posted as an empty list when the import fails.
     */
    private MutableLiveData<ArrayList<Row>> importData;

    /**
     * Import status, which is reset to RESULT_OK by getImportResult each time it is read.
     */
    private int importResult = RESULT_OK;

    /**
     * The first load starts here, so observers of getData receive tables without any further call.
     */
    public TarrViewModel(Application application, String deviceImei) {
        super(application);
        listLiveData = new MutableLiveData<>();
        sendData = new MutableLiveData<>();
        importData = new MutableLiveData<>();
        importResult = RESULT_OK;
        Logger.v(Tag, "Create model", false);
        imei = deviceImei;
        loadData();
        instance = this;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public static TarrViewModel getInstance() {
        return instance;
    }

    public LiveData<ArrayList<Table>> getData() {
        return listLiveData;
    }

    public MutableLiveData<String> getSendData() {
        return sendData;
    }

    /**
     * Network fetch and parsing run in doInBackground, and the list is delivered on the main
     * thread in onPostExecute.
     */
    private void loadData() {
        AsyncTask<Void, Void, ArrayList<Table>> task = new AsyncTask<Void, Void, ArrayList<Table>>() {
            @Override
            protected ArrayList<Table> doInBackground(Void... data) {
                Logger.v(Tag, "Loading tar tables. Start data loading", false);
                // Stays empty when offline, so no network text is ever cached on that path.
                String answer = "";
                ArrayList<Table> tables = new ArrayList<>();
                if (CustomTools.haveNetworkConnection(getApplication().getApplicationContext(), Tag)) {
                    answer = Commons.loadTrackerTarTable(getApplication().getApplicationContext(), imei);
                    Logger.v(Tag, "Load result: " + answer, false);
                    tables = parseTable(answer);
                } else {
                    result = RESULT_NO_CONNECTION;
                }

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());

                // The check sees the status left by parseTable. When the status is OK or EMPTY,
                // the fresh answer replaces the cache. Otherwise, for example offline with a
                // non-empty cache, the cached text is parsed and the status becomes
                // RESULT_BUFFER_READ. With an empty cache, the status stays as it was and the
                // empty list is delivered.
                if (result == RESULT_OK || result == RESULT_EMPTY) {
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the background thread.
                    preferences.edit().putString(imei + "_tables", answer).commit();
                } else {
                    String buffer = preferences.getString(imei + "_tables", "");
                    if (buffer.length() != 0) {
                        tables = parseTable(buffer);
                        result = RESULT_BUFFER_READ;
                    }
                }

                return tables;
            }

            // Expects a JSON array whose first object holds "result" and "data". For example,
            // [{"result":1000,"data":{"5":{"n":"A","t":{"1":"x"}}}}] yields table id "5", named
            // "A", with one row ("1","x"). Codes other than 1000 return an empty list.
            private ArrayList<Table> parseTable(String buffer) {
                ArrayList<Table> tables = new ArrayList<>();
                JSONObject jsonObject;
                try {
                    if (buffer == null || buffer.length() == 0) {
                        result = RESULT_ERROR;
                    } else {
                        jsonObject = new JSONArray(buffer).getJSONObject(0);
                        int resultCode = 0;
                        // A missing or null "result" leaves the code at 0, which falls through to
                        // RESULT_ERROR.
                        if (!jsonObject.isNull("result")) {
                            resultCode = jsonObject.getInt("result");
                        }
                        if (resultCode == 1000) {
                            // Each key of "data" is a table id, and its object supplies the name
                            // "n" and the row map "t".
                            JSONArray dataKeys = jsonObject.getJSONObject("data").names();
                            for (int i = 0; i < dataKeys.length(); i++) {
                                // Throws if the table has no "t" object
                                jsonObject.getJSONObject("data").getJSONObject(dataKeys.get(i).toString()).getJSONObject("t");
                                String tname = jsonObject.getJSONObject("data").getJSONObject(dataKeys.get(i).toString()).getString("n");
                                Table table = new Table(dataKeys.get(i).toString(), tname);
                                JSONArray rows = jsonObject.getJSONObject("data").getJSONObject(dataKeys.getString(i)).getJSONObject("t").names();
                                ArrayList<Row> tableRows = new ArrayList<>();
                                for (int r = 0; r < rows.length(); r++) {
                                    tableRows.add(new Row(rows.getString(r), jsonObject.getJSONObject("data").getJSONObject(dataKeys.getString(i)).getJSONObject("t").getString(rows.getString(r))));
                                }
                                table.setRows(tableRows);
                                tables.add(table);
                            }
                        } else if (resultCode == 10061) {
                            result = RESULT_EMPTY;
                        } else {
                            result = RESULT_ERROR;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = RESULT_ERROR;
                }
                return tables;
            }

            @Override
            protected void onPostExecute(ArrayList<Table> tables) {
                Logger.v(Tag, "Data load complete", false);
                // setValue is allowed here because onPostExecute runs on the main thread.
                listLiveData.setValue(tables);
            }
        };
        task.execute();
    }

    public int getResult() {
        return result;
    }

    /**
     * The status must be cleared before loading, because loadData takes any other value as a
     * failed fetch and falls back to the cache.
     */
    public void reload() {
        result = TarrViewModel.RESULT_OK;
        loadData();
    }

    /**
     * When oldTableId is empty, a table with the same id is replaced, or the table is appended if
     * none exists. Otherwise the table replaces the entry with oldTableId, and nothing changes if
     * no entry has that id. The server code is posted to sendData as a string.
     */
    public void sendTableToServer(String imei, Table table, String oldTableId) {
        Logger.v(Tag, "Send table to server", false);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... data) {
                String answer = "";
                int resultCode = 0;
                // Copying the current list requires a completed load, because new
                // ArrayList<>(null) throws NullPointerException.
                ArrayList<Table> newTables = new ArrayList<>(getData().getValue());
                if (oldTableId.length() == 0) {
                    int idx = 0;
                    boolean needAdd = false;
                    for (int i = 0; i < newTables.size(); i++) {
                        if (newTables.get(i).getId().equals(table.getId())) {
                            idx = i;
                            needAdd = true;
                            break;
                        }
                    }
                    if (needAdd) {
                        newTables.set(idx, table);
                    } else {
                        newTables.add(table);
                    }
                } else {
                    for (int i = 0; i < newTables.size(); i++) {
                        if (newTables.get(i).getId().equals(oldTableId)) {
                            newTables.set(i, table);
                            break;
                        }
                    }
                }
                // The whole edited list is sent, not just the changed table.
                answer = Commons.sendTrackerTarTable(getApplication().getApplicationContext(), imei, newTables);
                Logger.v(Tag, "Send result: " + answer, false);
                if (answer == null || answer.length() == 0) {
                    // -1 marks an empty or null answer. A JSON failure leaves the code at 0.
                    resultCode = -1;
                } else {
                    try {
                        resultCode = new JSONArray(answer).getJSONObject(0).getInt("result");
                        // Only a 1000 reply publishes the edited list, so after a rejected send
                        // the UI keeps showing the previous tables.
                        if (resultCode == 1000) {
                            result = RESULT_OK;
                            listLiveData.postValue(newTables);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendData.postValue(String.valueOf(resultCode));
                return null;
            }
        };
        task.execute();
    }

    /**
     * Removes the first table with a matching id from a copy of the list and sends the remaining
     * tables. As in sendTableToServer, a completed load is required.
     */
    public void deleteTable(String imei, Table table) {
        Logger.v(Tag, "Deleting notify. Send parameter to server", false);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... data) {
                String answer = "";
                int resultCode = 0;
                ArrayList<Table> newTables = new ArrayList<>(getData().getValue());

                for (int i = 0; i < newTables.size(); i++) {
                    if (newTables.get(i).getId().equals(table.getId())) {
                        newTables.remove(i);
                        break;
                    }
                }
                answer = Commons.sendTrackerTarTable(getApplication().getApplicationContext(), imei, newTables);
                Logger.v(Tag, "Send result: " + answer, false);
                if (answer == null || answer.length() == 0) {
                    resultCode = -1;
                } else {
                    try {
                        resultCode = new JSONArray(answer).getJSONObject(0).getInt("result");
                        if (resultCode == 1000) {
                            // Deleting the last table turns the status into RESULT_EMPTY, matching
                            // what a fresh load reports for a device without tables.
                            if (newTables.size() != 0) {
                                result = RESULT_OK;
                            } else {
                                result = RESULT_EMPTY;
                            }
                            listLiveData.postValue(newTables);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendData.postValue(String.valueOf(resultCode));
                return null;
            }
        };
        task.execute();
    }

    /**
     * pathToFile must be a URI string, because it is parsed with new URI before new File. A
     * malformed URI leaves the file null and takes the error branch.
     */
    public void importRowsFromFile(String pathToFile) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... data) {
                importResult = RESULT_OK;
                File file = null;
                try {
                    file = new File(new URI(pathToFile));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (file != null && file.exists()) {
                    ArrayList<String> sourceRows = new ArrayList<>();
                    try {
                        String line;
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        while ((line = br.readLine()) != null) {
                            sourceRows.add(line);
                        }
                        br.close();
                    } catch (IOException e) {
                        importResult = RESULT_ERROR;
                    }
                    // An empty file posts nothing, so observers receive no update.
                    if (sourceRows.size() != 0) {
                        ArrayList<Row> rows = new ArrayList<>();
                        boolean isError = false;
                        for (String raw : sourceRows) {
                            // Each line must split into exactly two parts. "1;On" gives
                            // Row("1","On"). "1;On;x" gives three parts, and "1;" gives one part
                            // because split drops the trailing empty string. The first bad line
                            // rejects the whole file.
                            String[] values = raw.split(";");
                            if (values.length == 2) {
                                rows.add(new Row(values[0], values[1]));
                            } else {
                                isError = true;
                                break;
                            }
                        }
                        if (isError) {
                            // Line is not in "value;text" format
                            importResult = 2;
                            importData.postValue(new ArrayList<>());
                        } else {
                            importData.postValue(rows);
                        }

                    }
                } else {
                    importResult = RESULT_ERROR;
                    importData.postValue(new ArrayList<>());
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * Read-and-reset, so an error is reported once and a second call returns RESULT_OK.
     */
    public int getImportResult() {
        int buf = importResult;
        importResult = RESULT_OK;
        return buf;
    }

    public MutableLiveData<ArrayList<Row>> getImportData() {
        return importData;
    }

    public static class TarrViewModelFactory implements ViewModelProvider.Factory {
        private String imei;

        private Application mApplication;

        public TarrViewModelFactory(Application application, String deviceImei) {
            mApplication = application;
            imei = deviceImei;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is ignored. Each call builds a new model, which also replaces the static
            // instance and starts its own load.
            return (T) new TarrViewModel(mApplication, imei);
        }
    }

    /**
     * id is the key under "data" and is used to match tables in edits and deletions. rows holds
     * that table's "t" entries.
     */
    public static class Table {
        private String id;
        private String name;
        private ArrayList<Row> rows;

        public Table(String id, String name) {
            this.id = id;
            this.name = name;
            this.rows = new ArrayList<>();
        }

        /**
         * The given list is stored by reference, so later changes by the caller show up in this
         * table.
         */
        public Table(String id, String name, ArrayList<Row> rows) {
            this.id = id;
            this.name = name;
            this.rows = rows;
        }

        public Table() {
            id = "";
            name = "";
            rows = new ArrayList<>();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list itself, so callers that modify it change this table directly.
         */
        public ArrayList<Row> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Row> rows) {
            this.rows = rows;
        }
    }

    /**
     * realValue is the key in "t", or the first field of an imported line. viewValue is the
     * matching string, or the second field.
     */
    public static class Row {
        private String realValue;
        private String viewValue;

        public Row(String realValue, String viewValue) {
            this.realValue = realValue;
            this.viewValue = viewValue;
        }

        public void setRealValue(String realValue) {
            this.realValue = realValue;
        }

        public void setViewValue(String viewValue) {
            this.viewValue = viewValue;
        }

        public String getRealValue() {
            return realValue;
        }

        public String getViewValue() {
            return viewValue;
        }
    }
}
