/*
 * Exports one device's cached track to a file in a format picked by spinner position (0 to 4).
 * onCreate reads the device code and the JSON track parameters from the intent extras, loads the
 * cached points through TrackPath.readCache and DeviceModel.fromGson, and fills in a default file
 * name and folder. The export button shows the shared progress dialog and runs ExportTask, which
 * picks one writer by spinner position; each writer first removes any old file of that name and
 * returns 0 on success or 1 on failure. onPostExecute turns that code into a result dialog. Folder
 * choice goes through a storage-access tree picker on newer API levels or a folder-chooser
 * activity otherwise; onActivityResult stores the choice in shared preferences.
 */
package com.app.rtt.trackstat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FolderChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExportActivity extends Activity {
    /**
     * Request code for the folder row: onActivityResult only stores the picked tree and updates
     * the folder text, without exporting.
     */
    private final static int CHOOSE_FOLDER_REQUEST = 5000;
    /**
     * Request code for the folder prompt raised by the export button; onActivityResult starts the
     * export right after the tree is stored.
     */
    private final static int EXPORT_BUTTON_REQUEST = 5001;
    /**
     * Loaded once in onCreate and stays null when the params are null or the cache is empty; the
     * export button refuses to run in that case.
     */
    private ArrayList<DeviceModel> points;
    private String deviceCode="";
    private TrackPath.TrackParams params;
    private SharedPreferences preferences;
    /**
     * Saved as JSON in onSaveInstanceState and read back in onCreate, so a selection survives
     * recreation.
     */
    private SparseBooleanArray selected_devices=new SparseBooleanArray();
    private SparseBooleanArray tempselected=new SparseBooleanArray();
    /**
     * Shared by the export button, onActivityResult and ExportTask; cancelling it cancels the
     * running task.
     */
    private ProgressDialog pd;
    private Spinner typeSpinner;
    private TextView fileText;
    private TextView dirText;
    private Button exportBtn;
    private LinearLayout fLayout;
    private LinearLayout dLayout;
    /**
     * Replaced on every export, because an AsyncTask instance can execute only once.
     */
    private ExportTask exportTask;
    /**
     * Request code for the folder-chooser activity used when the new storage API is not required.
     */
    private int APP_FOLDER_REQUEST = 1;

    @Override
    protected void attachBaseContext(Context base) {
        // The locale-wrapped context must be attached before SplitCompat installs, so that
        // split-module resources load into this activity with the chosen language.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
        SplitCompat.installActivity(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.export_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(com.lgt.updater.R.id.toolbar);
        toolbar.setTitle(getString(com.lib.logger.R.string.app_name));
        toolbar.setNavigationIcon(com.lgt.updater.R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.exp_message));
        // cancel(true) means onPostExecute is not called for that task, so a cancelled export
        // shows no result dialog.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(exportTask!=null && !exportTask.isCancelled()) exportTask.cancel(true);
            }
        });


        typeSpinner=(Spinner) findViewById(R.id.type_spinner);
        fileText=(TextView) findViewById(R.id.filename_text);
        dirText=(TextView) findViewById(R.id.dir_text);
        fLayout=(LinearLayout) findViewById(R.id.file_layout);
        dLayout=(LinearLayout) findViewById(R.id.dir_layout);
        exportBtn=(Button) findViewById(R.id.export_button);

        fLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFileText();
            }
        });
        dLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dirDlg(CHOOSE_FOLDER_REQUEST);
            }
        });

        // The format names are copied into a list for the adapter; their order must match the
        // positions 0 to 4 tested in ExportTask.doInBackground.
        String [] s = getResources().getStringArray(R.array.exprot_format);
        List<String> spinnerArray =  new ArrayList<String>();
        for (int i=0;i<s.length;i++)
            spinnerArray.add(s[i]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.export_spinner_row, spinnerArray);
        // getExtras() must be non-null. The code is used both as the file-name prefix and as the
        // track name written into GPX, PLT and KML output.
        deviceCode=getIntent().getExtras().getString("code");

        String json=getIntent().getExtras().getString("params");
        params = new Gson().fromJson(json, TrackPath.TrackParams.class);

        String mks="";
        // The cache is read only when the params decoded; mks keeps its empty default otherwise.
        if(params!=null) mks = TrackPath.readCache(getApplicationContext(), params,deviceCode);

        // A null or empty cache string leaves points null, which the export button checks before
        // doing anything.
        if(mks!=null && mks.length()!=0)
            points=DeviceModel.fromGson(getApplicationContext(),mks);

        typeSpinner.setAdapter(adapter);

        // On recreation the name, folder, format position and selection come from the saved state
        // instead of the defaults below.
        if(savedInstanceState!=null){
            fileText.setText(savedInstanceState.getString("name"));
            dirText.setText(savedInstanceState.getString("dir"));

            Gson gson = new Gson();
            String json2 = savedInstanceState.getString("selected");

            Type type = new TypeToken<SparseBooleanArray>(){}.getType();
            selected_devices=gson.fromJson(json2, type);

            // The key is written only when the dialog existed at save time, so it is checked
            // before being read.
            if(savedInstanceState.containsKey("pd"))
                if(savedInstanceState.getBoolean("pd")) pd.show();
            typeSpinner.setSelection(savedInstanceState.getInt("spin"));
        }
        else {
            String name="";
            // The default name uses the last calendar in params.getDate(). yyyyMMdd packs year,
            // month and day into eight digits, so device "ABC" gives "ABC_" followed by those
            // digits.
            if(params!=null && params.getDate()!=null && params.getDate().size()!=0){
                SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
                name = parser.format(((Calendar) params.getDate().get(params.getDate().size()-1)).getTime());
            }
            // With no dates in params, the current date string from CustomTools is used instead.
            if(name.equals("")) name=CustomTools.get_current_date("",0);
            fileText.setText(deviceCode+"_"+name);
            // Falls back to the app path when no export folder has been stored.
            dirText.setText(preferences.getString("pref_export_folder", Commons.getAppPath(getApplicationContext())));
        }
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(points==null || points.size()==0)
                {
                    new AlertDialog.Builder(ExportActivity.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.track_export_error)
                            .setPositiveButton(com.lgt.updater.R.string.close, null)
                            .show();
                } else {
                    // An empty "export_folder_tree" means no storage-access tree has been granted
                    // yet.
                    boolean uri_absent = preferences.getString("export_folder_tree", "").length() == 0;
                    if (FileUtils.isNewApiRequired() && uri_absent) {
                        // On new API levels without a granted tree, the user is sent to pick one
                        // with EXPORT_BUTTON_REQUEST. The return stops the export here;
                        // onActivityResult resumes it once a folder is stored. The listener
                        // callbacks do nothing.
                        CustomTools.setAppFoldersDialog(ExportActivity.this, "export_folder_tree", getString(R.string.api31_exp_folder_message),
                                com.lgt.updater.R.style.Theme_AppCompat_Dialog, R.drawable.dlg_background, R.drawable.ic_warning_dialog, EXPORT_BUTTON_REQUEST, new CustomTools.OnFolderSelectListener() {
                            @Override
                            public void onPositivButtonClick() {
                            }

                            @Override
                            public void onNegativeButtonClick() {
                            }

                            @Override
                            public void onCancelDialog() {
                            }
                        });
                        return;
                    }
                    // A failure to show the dialog is only printed, and the export still starts.
                    try {
                        pd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    exportTask=new ExportTask();
                    exportTask.execute();
                }
            }
        });
    }

    /**
     * hide() keeps the dialog object, so the same instance can be shown again for the next export.
     */
    private synchronized void hideProgress(){
        if(pd!=null) pd.hide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back: selected, name, dir, spin and pd.
        super.onSaveInstanceState(outState);

        Gson gson = new Gson();
        String json = gson.toJson(selected_devices);
        outState.putString("selected",json);
        outState.putString("name",fileText.getText().toString());
        outState.putString("dir",dirText.getText().toString());
        outState.putInt("spin",typeSpinner.getSelectedItemPosition());

        if(pd!=null) outState.putBoolean("pd",pd.isShowing());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the dialog is hidden; the export task keeps running in the background.
        if(pd!=null && pd.isShowing()) pd.hide();
    }

    /**
     * On new API levels only the file's name is used: it is looked up in the stored tree and
     * deleted through DocumentFile. Nothing happens if no tree is stored or it is not a writable
     * directory. Otherwise the plain file is deleted if it exists.
     */
    private void deleteOldExportFile(File targetFile) {
        if (FileUtils.isNewApiRequired()) {
            String uri_str = preferences.getString("export_folder_tree", "");
            if (uri_str.length() != 0) {
                DocumentFile directory = DocumentFile.fromTreeUri(this, Uri.parse(uri_str));
                if (directory != null && directory.isDirectory() && directory.canWrite()) {
                    DocumentFile oldFile = directory.findFile(targetFile.getName());
                    if (oldFile != null && oldFile.exists()) oldFile.delete();
                }
            }
        } else if (targetFile.exists())
            targetFile.delete();
    }

    /**
     * Builds the whole GPX 1.1 document in memory and writes it in one pass. Points start a new
     * trkseg whenever getDate() changes. For example, dates A, A, B give one segment with two
     * points, then a second with one. points must be non-empty because the first date is read from
     * index 0. Returns 0, or 1 after an IOException.
     */
    public int generateGfx(File gpxfile, String name, ArrayList<DeviceModel> points){
        deleteOldExportFile(gpxfile);
        String metrk="<name>"+name+"</name>\n";
        // Times are written in UTC with a literal Z suffix. getUtc() is passed to Date, so it is
        // read as epoch milliseconds.
        SimpleDateFormat sso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Seeding with the first point's date keeps that point in the segment opened on the next
        // line, so no empty segment is written.
        String date=points.get(0).getDate();
        String trk="<trkseg>\n";
        for(DeviceModel point: points){
            // Each trkpt carries azimuth as magvar and getGpsaccuracy() as pdop, alongside
            // satellites, elevation and hdop.
            if(date.equals(point.getDate()))
                trk+="<trkpt lat=\""+point.getLatitude()+"\" lon=\""+point.getLongitude()+"\">\n<time>"+sso.format(new Date(point.getUtc()))+"</time>\n"+"<sat>"+point.getSatCount()+"</sat>\n"+"<ele>"+point.getAltitude()+"</ele>\n"+"<magvar>"+point.getAzimuth()+"</magvar>\n"+"<hdop>"+point.getGpshdop()+"</hdop>\n"+"<pdop>"+point.getGpsaccuracy()+"</pdop>\n</trkpt>\n";
            else {
                date = point.getDate();
                // The current segment is closed and a new one opened before the point is written.
                trk+="</trkseg>\n<trkseg>\n";
                trk+="<trkpt lat=\""+point.getLatitude()+"\" lon=\""+point.getLongitude()+"\">\n<time>"+sso.format(new Date(point.getUtc()))+"</time>\n"+"<sat>"+point.getSatCount()+"</sat>\n"+"<ele>"+point.getAltitude()+"</ele>\n"+"<magvar>"+point.getAzimuth()+"</magvar>\n"+"<hdop>"+point.getGpshdop()+"</hdop>\n"+"<pdop>"+point.getGpsaccuracy()+"</pdop>\n</trkpt>\n";
            }
        }
        FileWriter fd;
        try {
            fd = new FileWriter(gpxfile,false);
            String head="";
            head+="<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
                    "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"LiveGPSTracker\" version=\"1.1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">\n" +
                    "<metadata>\n" +
                    "    <link href=\"http://www.garmin.com\">\n" +
                    "      <text>Garmin International</text>\n" +
                    "    </link>\n" +
                    "  </metadata>\n";
            head+="<trk>\n";
            fd.append(head);
            fd.append(metrk);
            fd.append(trk);
            // Closes the last segment, which the loop leaves open.
            fd.append("</trkseg>\n");
            fd.append("</trk>\n");
            fd.append("</gpx>");
            fd.flush();
            fd.close();
        }catch (IOException er){
            // The error is logged, and the return value of 1 makes the result dialog report
            // failure.
            Logger.e("generateGfx", "Error Writting Path", true);
            return 1;
        }
        return 0;
    }
    /**
     * Reads the spinner position and the folder and name text, then builds the path as folder +
     * "/" + name + extension. At most one branch matches a position.
     */
    private class ExportTask extends AsyncTask<Void,Void,Void> {
        /**
         * 0 means success. It stays 0 when no branch writes a file, and the dialog then reports
         * success.
         */
        private int result = 0;

        @Override
        protected Void doInBackground(Void... params) {
            if (typeSpinner != null && typeSpinner.getSelectedItemPosition() == 0) {
                // points is non-null here because both paths that start the task run only after
                // the export button has checked it.
                if (points.size() != 0) {
                    File file = new File(dirText.getText().toString() + "/" + fileText.getText().toString() + ".gpx");
                    result = generateGfx(file, deviceCode, points);
                }
            }

            // Position 1 builds a DOM document with a single LineString placemark. The file is
            // written even when points is empty, giving a document with no placemark.
            if (typeSpinner != null && typeSpinner.getSelectedItemPosition() == 1) {
                KML kml = new KML();
                if (points != null && points.size() != 0)
                    kml.addPath(points, deviceCode);
                File file = new File(dirText.getText().toString() + "/" + fileText.getText().toString() + ".kml");
                result = kml.writeFile(file);
            }

            // Position 2 writes a track-style KML with one placemark per date, using the same .kml
            // extension as position 1.
            if (typeSpinner != null && typeSpinner.getSelectedItemPosition() == 2) {
                if (points != null && points.size() != 0) {
                    File file = new File(dirText.getText().toString() + "/" + fileText.getText().toString() + ".kml");
                    result = generateeKml(file, deviceCode, points);
                }
            }

            // Position 3 writes a PLT track with altitudes in feet.
            if (typeSpinner != null && typeSpinner.getSelectedItemPosition() == 3) {
                if (points != null && points.size() != 0) {
                    File file = new File(dirText.getText().toString() + "/" + fileText.getText().toString() + ".plt");
                    result = generatePlt(file, deviceCode, points);
                }
            }
            // Position 4 writes a numbered CSV of coordinates and altitude only.
            if (typeSpinner != null && typeSpinner.getSelectedItemPosition() == 4) {
                if (points != null && points.size() != 0) {
                    File file = new File(dirText.getText().toString() + "/" + fileText.getText().toString() + ".csv");
                    result = generateCsv(file, points);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is hidden before the liveness check, so it also goes away when
            // no result dialog can be shown.
            hideProgress();
            // A dialog cannot be shown on a finishing or destroyed activity, so the result is
            // dropped.
            if (isFinishing() || isDestroyed()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(ExportActivity.this, com.lgt.updater.R.style.Theme_AppCompat_Dialog);
            builder.setTitle(getString(R.string.export_title))
                    .setMessage(getString(result == 0 ? R.string.export_ok : R.string.export_no))
                    .setCancelable(false)
                    .setNegativeButton("ОК",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            // The window exists once create() has run, which lets its background be replaced
            // before show().
            alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
            alert.show();
        }
    }

    /**
     * Writes a header row, then one row per point numbered from 1: two points give "1,lat,lon,alt"
     * and "2,lat,lon,alt". Dates are ignored. Returns 0, or 1 after an IOException.
     */
    public int generateCsv(File gpxfile, ArrayList<DeviceModel> points){
        deleteOldExportFile(gpxfile);
        int N=1;
        String trk="";
        for(DeviceModel point: points){
            trk+=N+","+point.getLatitude()+","+point.getLongitude()+","+point.getAltitude()+"\n";
            N++;
        }
        FileWriter fd;
        try {
            fd = new FileWriter(gpxfile,false);
            fd.append("No,Latitude,Longitude,Altitude\n");
            fd.append(trk);
            fd.flush();
            fd.close();
        }catch (IOException er){
            Logger.e("generateCsv", "Error Writting Path", true);
            return 1;
        }
        return 0;
    }

    /**
     * Writes a six-line header ending with the point count, then one line per point. Commas in the
     * name become underscores so the name does not split the comma-separated header field. Returns
     * 0, or 1 after an IOException.
     */
    public int generatePlt(File gpxfile, String name, ArrayList<DeviceModel> points){
        deleteOldExportFile(gpxfile);
        String header="OziExplorer Track Point File Version 2.1\n"+
                "WGS 84\n"+
                "Altitude is in Feet\n"+
                "Reserved 3\n"+
                "0,2,255,"+name.replace(",","_")+", 1, 0, 0, 255\n"+
                points.size()+"\n";

        SimpleDateFormat ddMMyy = new SimpleDateFormat("ddMMyy");
        SimpleDateFormat HHmmss = new SimpleDateFormat("HHmmss.SSS");
        String trk="";
        // Starting empty makes the first point always take the else branch.
        String date="";
        for(DeviceModel point: points){
            // The third field is 0 for points that share the previous date and 1 for the first
            // point of each new date. Altitude is converted from meters to feet, so 100 becomes
            // about 328.08.
            if(date.equals(point.getDate()))
                trk+=point.getLatitude()+", "+point.getLongitude()+", 0, "+point.getAltitude() * 3.28084f+",, "
                        +point.getDate().replace("-","")+", "+point.getTime().replace(":","")+"\n";
            else {
                date = point.getDate();
                trk+=point.getLatitude()+", "+point.getLongitude()+", 1, "+point.getAltitude() * 3.28084f+",, "
                        +point.getDate().replace("-","")+", "+point.getTime().replace(":","")+"\n";
            }
        }
        FileWriter fd;
        try {
            fd = new FileWriter(gpxfile,false);
            fd.append(header);
            fd.append(trk);
            fd.flush();
            fd.close();
        }catch (IOException er){
            Logger.e("generatePlt", "Error Writting Path", true);
            return 1;
        }
        return 0;
    }

    /**
     * Builds a KML document that uses the gx track extension, with one Placemark holding a
     * gx:Track per date. Each point adds a when/gx:coord pair, with coordinates in longitude,
     * latitude, altitude order and separated by spaces. points must be non-empty. Returns 0, or 1
     * after an IOException.
     */
    public int generateeKml(File gpxfile, String name, ArrayList<DeviceModel> points){
        deleteOldExportFile(gpxfile);
        String metrk="<name>"+name+"</name>\n\n";
        SimpleDateFormat sso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Seeding with the first date keeps the first points in the Placemark opened on the next
        // line.
        String date=points.get(0).getDate();
        String trk="<Placemark>\n<gx:Track>\n";
        for(DeviceModel point: points){
            if(date.equals(point.getDate())){
                trk+="<when>"+sso.format(new Date(point.getUtc()))+"</when>\n<gx:coord>"+
                        point.getLongitude()+" "+point.getLatitude()+" "+point.getAltitude()+
                        "</gx:coord>\n";
            } else {
                date = point.getDate();
                // On a date change the current track and placemark are closed and a fresh pair is
                // opened.
                trk+="</gx:Track>\n</Placemark>\n<Placemark>\n<gx:Track>\n";
                trk+="<when>"+sso.format(new Date(point.getUtc()))+"</when>\n<gx:coord>"+
                        point.getLongitude()+" "+point.getLatitude()+" "+point.getAltitude()+
                        "</gx:coord>\n";
            }
        }
        FileWriter fd;
        try {
            fd = new FileWriter(gpxfile,false);
            String head="";
            head+="<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">";
            head+="<Document>";
            fd.append(head);
            // The name element is placed directly in Document, before the first Placemark.
            fd.append(metrk);
            fd.append(trk);
            // Closes the last track and placemark left open by the loop, then the document and the
            // root.
            fd.append("</gx:Track>\n" +
                    "</Placemark>\n" +
                    "</Document>\n" +
                    "</kml>");
            fd.flush();
            fd.close();
        }catch (IOException er){
            Logger.e("generateExtKml", "Error Writting Path", true);
            return 1;
        }
        return 0;
    }

    /**
     * On new API levels the picker starts from the export storage, else the stored folder or the
     * app path. If both are empty, the picker opens with no start location. With a non-empty path
     * it opens only on Q and above, at a URI built by CustomTools.getInitUri. Otherwise a
     * single-selection folder chooser starts at the current folder text.
     */
    public void dirDlg(int buttonId_){
        if (FileUtils.isNewApiRequired()) {
            String storage = FileUtils.getExportStorage(this);
            if (storage.isEmpty())
                storage = preferences.getString("pref_export_folder", Commons.getAppPath(this));
            if (storage.isEmpty())
                FileUtils.openStorageFolder(this, buttonId_);
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = CustomTools.getInitUri(this, storage);
                FileUtils.openStorageFolder(this, uri, buttonId_);
            }
        } else {
            Intent intent = new Intent(this.getApplicationContext(), FolderChooser.class);
            intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
            intent.putExtra("INITIAL_DIRECTORY", dirText.getText().toString());
            intent.putExtra("lang", Commons.getCurrentLocale(getApplicationContext()));
            // Sets the shared Operations instance to show all entries before the chooser opens.
            Operations.getInstance(this.getApplicationContext()).setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
            startActivityForResult(intent, APP_FOLDER_REQUEST);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the folder picked for the export button. The tree is persisted, its full path is
        // resolved, and if that path is non-empty both preference keys and the folder text are
        // updated and the export starts at once. An empty path leaves everything unchanged.
        if (requestCode == EXPORT_BUTTON_REQUEST && FileUtils.isNewApiRequired() && data != null && resultCode ==
                Activity.RESULT_OK) {
            Uri uri = data.getData();
            // If writeStorageFolder reports failure, a toast is shown and nothing is stored.
            if (!FileUtils.writeStorageFolder(this, uri, "export_folder_tree"))
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
            else {
                String path = FileUtils.getFullPathFromTreeUri(this, uri);
                if (path.length() != 0) {
                    preferences.edit().putString("export_folder_tree", uri.toString()).commit();
                    String nextInputFilePath = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);
                    preferences.edit().putString("pref_export_folder", nextInputFilePath).commit();
                    dirText.setText(path);
                    pd.show();
                    exportTask=new ExportTask();
                    exportTask.execute();
                }
            }
        }
        // Same storing steps as the export-button branch, but the export is not started.
        if (requestCode == CHOOSE_FOLDER_REQUEST && FileUtils.isNewApiRequired() && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (!FileUtils.writeStorageFolder(this, uri, "export_folder_tree"))
                CustomTools.ShowToast(this, getString(R.string.param_save_error));
            else {
                String path = FileUtils.getFullPathFromTreeUri(this, uri);
                if (path.length() != 0) {
                    preferences.edit().putString("export_folder_tree", uri.toString()).commit();
                    String nextInputFilePath = FileUtils.getFullPathFromTreeUri(getApplicationContext(), uri);
                    preferences.edit().putString("pref_export_folder", nextInputFilePath).commit();
                    dirText.setText(path);
                }
            }
        }
        // The folder chooser returns a URI whose path is used directly as the export folder and
        // stored as pref_export_folder.
        if (requestCode == APP_FOLDER_REQUEST && data != null && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            dirText.setText(uri.getPath());
            preferences.edit().putString("pref_export_folder", uri.getPath()).commit();
        }
    }

    /**
     * Opens a text dialog filled with the current name, with the cursor at the end. OK with empty
     * text keeps the old name. The name is entered without an extension; ExportTask adds the
     * extension per format.
     */
    private void setFileText(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this, com.lgt.updater.R.style.Theme_AppCompat_Dialog);
        alert.setMessage(getString(R.string.export_filename));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(getResources().getColor(com.lgt.updater.R.color.colorWhite));
        // mutate() gives this field its own background drawable, so the accent tint does not
        // spread to other views that share it.
        input.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        input.setText(fileText.getText());
        input.setSelection(input.getText().length());
        alert.setView(input);


        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(input.getText().toString().equals("")) return;
                fileText.setText(input.getText().toString());
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(getString(com.lgt.updater.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dlg = alert.create();
        dlg.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
        dlg.show();
    }

    /**
     * Wraps a DOM document whose root is kml in the KML 2.2 namespace, with a single Document
     * element. addMark and addPath append Placemarks to Document, and writeFile serializes the
     * tree. Exceptions during construction are printed and leave doc and root unset.
     */
    public class KML {
        private Document doc;
        private Element root;

        public KML() {
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                doc = docBuilder.newDocument();
                Element rootElement = doc.createElementNS("http://www.opengis.net/kml/2.2", "kml");
                doc.appendChild(rootElement);
                root = doc.createElement("Document");
                rootElement.appendChild(root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends a point placemark named by the mark's id. The description holds latitude,
         * longitude, altitude in meters and the time, formatted in the device's default zone with
         * the zone name.
         */
        public void addMark(DeviceModel mark) {

            Element placemark = doc.createElement("Placemark");
            root.appendChild(placemark);

            Element nameElement = doc.createElement("name");
            nameElement.appendChild(doc.createTextNode(String.valueOf(mark.getId())));
            placemark.appendChild(nameElement);
            SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            Element descriptionElement = doc.createElement("description");
            descriptionElement.appendChild(doc.createTextNode(mark.getLatitude() + ", " +
                    mark.getLongitude() + "\n" + "Altitude: " + mark.getAltitude() + " meters" +
                    "\nTime: " + dd.format(new Date(mark.getUtc()))));
            placemark.appendChild(descriptionElement);

            Element point = doc.createElement("Point");
            placemark.appendChild(point);

            // Only positive altitudes get altitudeMode absolute; otherwise the element is left out
            // and the point takes the default mode of the format.
            if (mark.getAltitude() > 0.) {
                Element altitudeModeElement = doc.createElement("altitudeMode");
                altitudeModeElement.appendChild(doc.createTextNode("absolute"));
                point.appendChild(altitudeModeElement);
            }

            Element coordinatesElement = doc.createElement("coordinates");
            coordinatesElement.appendChild(doc.createTextNode(mark.getLongitude() + ", " +
                    mark.getLatitude() + ", " + mark.getAltitude()));
            point.appendChild(coordinatesElement);
        }

        /**
         * Appends one LineString placemark that joins all points in list order. The name is left
         * out when pathName is null. Each point adds one line of longitude,latitude,altitude; two
         * points give two such lines.
         */
        public void addPath(List<DeviceModel> path, String pathName) {

            Element placemark = doc.createElement("Placemark");
            root.appendChild(placemark);

            if (pathName != null) {
                Element name = doc.createElement("name");
                name.appendChild(doc.createTextNode(pathName));
                placemark.appendChild(name);
            }

            Element lineString = doc.createElement("LineString");
            placemark.appendChild(lineString);

            Element extrudeElement = doc.createElement("extrude");
            extrudeElement.appendChild(doc.createTextNode("1"));
            lineString.appendChild(extrudeElement);

            Element tesselateElement = doc.createElement("tesselate");
            tesselateElement.appendChild(doc.createTextNode("1"));
            lineString.appendChild(tesselateElement);

            Element altitudeModeElement = doc.createElement("altitudeMode");
            altitudeModeElement.appendChild(doc.createTextNode("absolute"));
            lineString.appendChild(altitudeModeElement);

            Element coordinatesElement = doc.createElement("coordinates");
            ListIterator<DeviceModel> it = path.listIterator();
            String coordinates = "";
            while (it.hasNext()) {
                DeviceModel mark = it.next();
                coordinates += mark.getLongitude() + "," + mark.getLatitude() + "," +
                        mark.getAltitude() + "\n";
            }
            coordinatesElement.appendChild(doc.createTextNode(coordinates));
            lineString.appendChild(coordinatesElement);
        }

        /**
         * Removes any old file, then writes the DOM through an identity Transformer with
         * indentation turned on. Returns 0, or 1 if any exception is thrown while transforming.
         */
        public int writeFile(File file) {
            deleteOldExportFile(file);
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");

                // This namespace-qualified property sets each indentation level to two spaces.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(file);

                transformer.transform(source, result);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            return 0;
        }
    }
}
