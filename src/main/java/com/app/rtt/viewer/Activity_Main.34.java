package com.app.rtt.viewer;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.location.TrackerPathViewModel;
import com.app.rtt.settings.Activity_Color;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{

    private MapView mMapView;
    private MapController mMapController;
    private Overlay_MyLocation myLocationoverlay;

    private TextView show_text;
    private TextView bottom_menu_text;
    private CardView speedCard;
    private Button trackButton;
    private Button detailButton;

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private TrackPath.TrackParams trackParams;
    private TrackerPathViewModel trackerPathViewModel;
    private int lastColor;

    private ImageButton del_find_me;

    private int size;
    private int track_color;
    private boolean isMyLocation;
    private boolean zone_mode;
    private boolean stat_objects_mode;
    private boolean center_on_device;
    private boolean one_track_clicked;
    private boolean isStart;
    private GeoPoint current_device;


    private ArrayList<Double> trackDistances;




    private class ReturnToObject extends TimerTask
    {

        public void run()
        {

            runOnUiThread(new Runnable()
            {
                public void run()
                {

                    if (isMyLocation)
                    {
                        if (myLocationoverlay != null)
                        {

                            if (!myLocationoverlay.isMyLocationEnabled())
                            {
                                try
                                {
                                    myLocationoverlay.enableMyLocation();
                                    myLocationoverlay.enableFollowLocation();
                                    myLocationoverlay.setDrawAccuracyEnabled(true);
                                    myLocationoverlay.setRotation(settings
                                            .getBoolean("rotate_map", false));
                                    mMapView.getOverlays()
                                            .add(myLocationoverlay);
                                }
                                catch (RuntimeException e)
                                {
                                    Logger.i("RTTViewer_Activity_Main",
                                            "Return object: " + e.getMessage(),
                                            false);
                                }

                            }
                            else
                            {
                                try
                                {
                                    mMapController.animateTo(myLocationoverlay.getMyLocation());
                                    mMapController.setCenter(myLocationoverlay.getMyLocation());
                                }
                                catch (NullPointerException e)
                                {
                                    Logger.e("RTTViewer_Activity_Main",
                                            "",
                                            e,
                                            false);

                                }
                                myLocationoverlay.enableFollowLocation();
                                myLocationoverlay.setRotation(settings
                                        .getBoolean("rotate_map", false));
                            }

                            center_on_device = false;
                        }
                    }
                    else
                    {
                        if (current_device != null && !zone_mode
                                && !stat_objects_mode)
                        {

                            center_on_device = true;

                            mMapController.animateTo(current_device);
                            mMapController.setCenter(current_device);
                            mMapView.setMapOrientation(0.0f);

                            ShowTrackersPosition(true);

                            DrawPathToDevice(current_device, 1,
                                    trackerPathViewModel
                                            .getPathMode());

                        }
                    }
                }
            });
        }
    }

    private class HideDelFindMeBtn extends TimerTask
    {

        public void run()
        {

            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    del_find_me.setVisibility(View.GONE);
                }
            });
        }
    }



    class TaskGetTrack extends
            AsyncTask<JSONObject, String, ArrayList<ArrayList<TrackPath.TrackPoint>>>
    {
        private TextView custom_message;
        private ProgressBar custom_progress;
        private ProgressDialog progressDialog;
        private JSONObject j_object = new JSONObject();
        private int load_fail_reason = -1;
        private HashMap<String, String> trackCacheList;
        private int first_tracks_index;
        private ArrayList<ArrayList<TrackPath.ParkPoint>> parkPoints = new ArrayList<>();

        @Override
        protected void onProgressUpdate(String... values)
        {

            if (isStart)
            {
                Logger.i("TaskGetTrack", "Task progress update", false);
                custom_progress.setProgress(Integer.valueOf(values[0]));
                custom_message.setText(values[1]);
                Logger.i("TaskGetTrack", "Task progress update completed", false);
            }
        }

        private String getDeviceCache(String device)
        {
            String cache = "";
            if (trackCacheList != null)
            {
                cache = trackCacheList.get(device);
            }
            return cache != null ? cache : "";
        }

        @Override
        protected void onPostExecute(final ArrayList<ArrayList<TrackPath.TrackPoint>> cache)
        {
            super.onPostExecute(cache);
            if (isStart)
            {
                Logger.i("TaskGetTrack", "Task finished",true);
                try
                {

                    int colorIndex = settings != null ? Activity_Color.getPointColor(settings
                            .getInt("point_color",
                                    1028)) : Color.RED;
                    JSONArray codes;
                    try
                    {
                        codes = j_object.getJSONArray("codes");
                    }
                    catch (JSONException e1)
                    {
                        codes = new JSONArray();
                        Logger.e("RTTViewer_Activity_Main", "", e1,
                                false);
                    }

                    int color_index;
                    try
                    {
                        color_index = j_object.getInt("color_index");
                    }
                    catch (JSONException e1)
                    {
                        color_index = 0;
                        Logger.e("RTTViewer_Activity_Main", "", e1,
                                false);
                    }

                    if (cache.size() > 0)
                    {
                        final String[] colors = getResources().getStringArray(
                                R.array.colors);

                        for (ArrayList<TrackPath.TrackPoint> tp : cache)
                        {
                            double total_dist = 0;
                            if (trackParams != null
                                    && trackParams.isColorTrack()
                                    && trackParams.getDate().size() == 1)
                            {

                                if (!trackParams.isMoveTrack())
                                {
                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp,
                                            settings.getInt("track_width", 10),
                                            mMapView, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }
                                else
                                {

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            Color.RED,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp,
                                            settings.getInt("track_width", 10),
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp1 = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp1, getDeviceCache(tp.get(0).getDevice()));
                                }

                            }
                            else
                            {
                                if (color_index >= colors.length) color_index = 0;

                                int color = color_index == 0 ? track_color
                                        : Color.parseColor(colors[color_index]);

                                color_index++;

                                if (!trackParams.isMoveTrack())
                                {
                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp, color,
                                            settings.getInt("track_width", 10),
                                            mMapView, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }
                                else
                                {


                                    TrackPath.MarkerDrawable d = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            color,
                                            10,
                                            TrackPath.MarkerDrawable.Type.MOVE);

                                    total_dist = TrackPath.drawPath(
                                            Activity_Main.this, tp, color,
                                            settings.getInt("track_width", 10),
                                            mMapView, d, getDeviceCache(tp.get(0).getDevice()));

                                    TrackPath.MarkerDrawable dp = new TrackPath.MarkerDrawable(
                                            getApplicationContext(),
                                            getResources(),
                                            colorIndex,
                                            10,
                                            TrackPath.MarkerDrawable.Type.POINT);

                                    TrackPath.drawPoints(Activity_Main.this, tp,
                                            mMapView, dp, getDeviceCache(tp.get(0).getDevice()));
                                }

                            }

                            total_dist = total_dist / 1000;

                            trackDistances.add(total_dist);

                        }


                        if (trackButton != null)
                        {
                            trackButton.setText(String.format("%.2f", trackDistances.get(trackDistances.size() - 1)) + " km");

                            Drawable arrow = getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down);
                            arrow.setBounds(0, 0, 60, 60);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                arrow.setTint(Color.BLACK);
                            }
                            else
                            {
                                arrow.setColorFilter(
                                        new LightingColorFilter(Color.BLACK, Color.BLACK));
                            }

                            Drawable d;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            {
                                d = VectorDrawableCompat.create(
                                        getResources(), R.drawable.ic_track,
                                        getTheme());
                            }
                            else
                            {
                                 d = getApplicationContext().getResources().getDrawable(R.drawable.ic_track);
                            }
                            if (d != null)
                            {
                                d.setBounds(0, 0, 60, 60);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                {
                                    d.setTint(lastColor);
                                }
                                else
                                {
                                    d.setColorFilter(
                                            new LightingColorFilter(lastColor, lastColor));
                                }

                                trackButton.setCompoundDrawables(arrow, null,
                                        d, null);
                            }
                        }
                        center_on_device = false;

                        mMapView.invalidate();
                        if (j_object.isNull("no_resize"))
                        {
                            mMapView.post(new Runnable()
                            {
                                @Override public void run()
                                {
                                    ArrayList<TrackPath.TrackPoint> points = new ArrayList<>();

                                    for (ArrayList<TrackPath.TrackPoint> i : cache)
                                    {
                                        for (TrackPath.TrackPoint j : i)
                                        {
                                            points.add(j);
                                        }
                                    }

                                    mMapView.zoomToBoundingBox(
                                            TrackPath.computeArea(points), true);

                                    if (trackParams.isMoveTrack())
                                    {
                                        TrackPath.clearMarkers(mMapView, trackParams.getZoomTrack());
                                    }
                                }
                            });
                        }
                        else
                        {
                            if (detailButton != null && detailButton.getText().toString().equals(getString(R.string.track_button_clear)))
                            {
                                TrackPath.showPoints(mMapView, true);
                            }
                        }

                        if (trackParams.getDate().size() == 1 && trackParams.isColorTrack())
                        {
                            speedCard.setVisibility(View.VISIBLE);
                        }
                        showTrackOptions(true);
                        initLayoutParams();

                        try
                        {

                            if (first_tracks_index >= 0)
                            {

                                JSONObject fcode = codes
                                        .getJSONObject(first_tracks_index);
                                settings_editor.putString(
                                        "pref_current_multiple_device",
                                        fcode.getString("code"));
                                settings_editor.commit();

                                Commons.FindDeviceObject(
                                        settings.getString(
                                                "pref_devices_list", ""),
                                        fcode.getString("code"));
                            }

                        }
                        catch (JSONException e)
                        {
                            Logger.e("RTTViewer_Activity_Main",
                                    "", e, false);
                        }

                        if (one_track_clicked)
                        {
                            one_track_clicked = false;
                            bottom_menu_text
                                    .setText(getString(R.string.viewer_trackview_clear));
                        }
                    }

                    else
                    {
                        if (load_fail_reason == 1)
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_not_inet));
                        }
                        else if (load_fail_reason == 2)
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_not_exist));
                        }
                        else
                        {
                            CustomTools.ShowToast(Activity_Main.this,
                                    getString(R.string.track_load_fail_error));
                        }
                        ReturnClickColor(show_text);
                    }

                    if (!is_apply())
                    {
                        JSONArray n_codes = new JSONArray();
                        n_codes = remove_JSONArray(codes, 0);
                        try
                        {
                            j_object.put("color_index",
                                    String.valueOf(color_index));
                        }
                        catch (JSONException e)
                        {
                            Logger.e("RTTViewer_Activity_Main",
                                    "", e, false);
                        }
                        if (n_codes.length() > 0)
                        {
                            try
                            {
                                j_object.put("codes", n_codes);
                                SetLoadType(j_object);

                            }
                            catch (JSONException e)
                            {
                                Logger.e("RTTViewer_Activity_Main",
                                        "", e, false);
                            }

                        }
                        else
                        {
                            ReturnClickColor(show_text);
                        }

                    }
                    else
                    {
                        ReturnClickColor(show_text);
                    }

                }
                catch (NullPointerException npe)
                {
                    Logger.e("RTTViewer_Activity_Main",
                            "", npe,
                            false);
                }
                if(trackParams.isParkTrack())
                {
                    for(ArrayList<TrackPath.ParkPoint> part : parkPoints)
                    {
                        Drawable p = getResources().getDrawable(R.drawable.parking);
                        Drawable e = getResources().getDrawable(R.drawable.engine_off);
                        TrackPath.drawPark(getApplicationContext(), part, mMapView, p,
                                e);
                    }
                }

                progressDialog.dismiss();

            }
        }

        private boolean is_apply()
        {
            try
            {
                return j_object.getBoolean("apply_to_all");
            }
            catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            return false;
        }

        private int get_type()
        {
            try
            {
                return j_object.getInt("type");
            }
            catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            catch (NumberFormatException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e,
                        false);
            }
            return 1;
        }

        // An empty document keeps its initial (inverted) bounding box
        private boolean is_track_empty(KmlDocument kmlDocument)
        {
            boolean result = true;
            try
            {
                if (!(kmlDocument.mKmlRoot.getBoundingBox().getLatNorth() == Integer.MIN_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLonEast() == Integer.MIN_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLatSouth() == Integer.MAX_VALUE
                        && kmlDocument.mKmlRoot.getBoundingBox().getLonWest() == Integer.MAX_VALUE))
                {
                    result = false;
                }
            }
            catch (NullPointerException npe)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        npe, false);
            }
            catch (IllegalArgumentException npe)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        npe, false);
            }

            return result;
        }

        private File save_kml(KmlDocument kmlDocument, String date, String code)
        {

            String path = settings.getString("pref_app_folder", "") + "/cache/"
                    + code;
            File dir = new File(path);
            if (!dir.exists())
            {
                dir.mkdirs();
            }

            String key = CustomTools.getMD5String(date);
            File f = new File(path + "/" + key);

            kmlDocument.saveAsKML(f);

            return f;
        }

        private KmlDocument parse_kml(String code, String date)
        {
            KmlDocument kml = new KmlDocument();
            String path = settings.getString("pref_app_folder", "") + "/cache/"
                    + code;

            String key = CustomTools.getMD5String(date);
            File f = new File(path + "/" + key);

            if (f.exists())
            {
                kml.parseKMLFile(f);
            }

            return kml;
        }

        private JSONArray remove_JSONArray(JSONArray array, int index)
        {
            JSONArray new_array = new JSONArray();

            try
            {
                for (int i = 0; i < array.length(); i++)
                {
                    if (i != index)
                    {
                        new_array.put(array.get(i));
                    }
                }
            }
            catch (Exception err)
            {
                Logger.e("RTTViewer_Activity_Main", "",
                        err, false);
            }

            return new_array;

        }
    }
}
