package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;

public class Activity_Main extends AppCompatActivity implements
    AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {
        private MapView mMapView;
        private SharedPreferences settings;
        private TextView show_text;
        private TransparentPanelBtns bottom_panel;
        private ArrayList<JSONObject> track_info;
        private Dialog menu_dlg;
        private DeviceRecyclerAdapter adapter;
        private Timer zoom_timer;

        private ArrayList<Double> trackDistances;
        private ArrayList<TrackPath.TrackInfo> trackInfoList;
        private CardView speedCard;
        private boolean is_apply_to_all;
        private TrackPath.TrackParams trackParams;

    private void SetBtnTracksMenu()
    {
        final LinearLayout layout = findViewById(R.id.track_menu);
        final TextView track_menu_text = findViewById(R.id.track_text_menu);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                track_menu_text.setTextColor(Color.GRAY);

                if(settings.getBoolean("pref_hide_bottom_panel", true) && zoom_timer != null) {
                    zoom_timer.cancel();
                    zoom_timer = null;
                }
                final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View alert_layout = alert_inflater.inflate(R.layout.bottom_menu, null, false);
                Rect displayRectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                menu_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                menu_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                menu_dlg.setContentView(alert_layout);
                menu_dlg.setCancelable(true);
                menu_dlg.setCanceledOnTouchOutside(true);

                menu_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface arg0)
                    {
                        ReturnClickColor(track_menu_text);
                        if(settings.getBoolean("pref_hide_bottom_panel", true))
                            SetZoomTime();
                    }
                });
                WindowManager.LayoutParams wmlp = menu_dlg.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                wmlp.y = bottom_panel.getHeight();
                final int orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                String[] _list = getResources().getStringArray(R.array.viewer_track_menu);
                for (int i = 0; i < _list.length; i++)
                {
                    HashMap<String, String> _hash1 = new HashMap<String, String>();
                    _hash1.put("item", _list[i]);
                    list.add(_hash1);
                }
                SimpleAdapter listAdapter = new SimpleAdapter(alert_layout.getContext(),
                        list, R.layout.simple_list_text_row, new String[]{"item"}, new int[]{android.R.id.text1});
                ListView list_bottom = menu_dlg.findViewById(R.id.list_bottom_menu);
                list_bottom.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list_bottom.setAdapter(listAdapter);
                list_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
                    {
                        String alert_msg = "";
                        if (position == 0) {
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache");

                            try {
                                // whole kilobytes
                                double cache_size = CustomTools.getFolderSize(folder) / 1024L;
                                if (cache_size > (1024)) {
                                    cache_size = cache_size / 1024;
                                    BigDecimal bd = new BigDecimal(cache_size);

                                    cache_size = bd.setScale(2, RoundingMode.UP).doubleValue();
                                    alert_msg = getString(R.string.track_cache_size) + " " +
                                            String.valueOf(cache_size) + " " + getString(R.string.track_cache_size_mb);
                                } else {
                                    alert_msg = getString(R.string.track_cache_size) + " " +
                                            String.valueOf(cache_size) + " " + getString(R.string.track_cache_size_kb);
                                }

                            } catch (NumberFormatException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }
                            final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(
                                    LAYOUT_INFLATER_SERVICE);
                            final View alert_layout = alert_inflater.inflate(R.layout.custom_alert, null, false);
                            Rect displayRectangle = new Rect();
                            Window window = getWindow();
                            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                            final Dialog custom_alert = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
                            custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            custom_alert.setContentView(alert_layout);
                            custom_alert.getWindow().setLayout((int) (displayRectangle.width() * .8f),
                                    LayoutParams.WRAP_CONTENT);
                            custom_alert.setCancelable(false);
                            custom_alert.setCanceledOnTouchOutside(false);

                            TextView message = (TextView) alert_layout.findViewById(R.id.Alert_Message);
                            message.setText(alert_msg);

                            final TextView yes_btn = (TextView) alert_layout.findViewById(R.id.Alert_Yes);
                            yes_btn.setText(getString(R.string.ok));
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            param.weight = 2.2f;
                            param.gravity = Gravity.CENTER;

                            yes_btn.setLayoutParams(param);
                            yes_btn.setOnClickListener(new OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    custom_alert.dismiss();
                                }
                            });
                            TextView no_btn = (TextView) alert_layout.findViewById(R.id.Alert_No);
                            no_btn.setVisibility(View.GONE);
                            custom_alert.show();
                            if(settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if(position == 1) {
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache");
                            DeleteCacheFolder(getString(R.string.tracks_cache_all_delete), folder);
                            if(settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if(position == 2)
                        {
                            final String current_multiple_device = settings.getString("pref_current_multiple_device", "");
                            final String apppath = settings.getString("pref_app_folder", "");
                            File folder = new File(apppath + "/cache/" + current_multiple_device);
                            DeleteCacheFolder(getString(R.string.tracks_cache_tracker_delete), folder);
                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if (position == 3)
                        {
                            TrackPath.clearPaths(mMapView);
                            if (track_info != null)
                                track_info.clear();
                            trackDistances.clear();
                            trackInfoList.clear();
                            speedCard.setVisibility(View.GONE);
                            hideInfoFragment();
                            showTrackOptions(false);

                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        else if (position == 4)
                        {
                            TrackModeOff();
                            if (settings.getBoolean("pref_hide_bottom_panel", true))
                                SetZoomTime();
                        }
                        menu_dlg.dismiss();
                        ReturnClickColor(track_menu_text);
                    }
                });
                menu_dlg.show();
            }
        });
    }
    private void ClearMapFromTrack()
    {
        Commons.DeleteOverlay(FolderOverlay.class, mMapView);
        if(track_info != null && track_info.size() > 0) {
            if(track_info != null)
                track_info.clear();
            trackDistances.clear();
            trackInfoList.clear();
            track_info = null;
        }
    }
    private void ReturnClickColor(final TextView view)
    {
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(view != null)
                        {
                            view.setTextColor(Color.WHITE);
                        }
                    }
                });
            }
        }, 500);
    }
    private String GetTrackQuery(String code, String date, String from_time, String to_time,
        String remove_from_track, String bs_filter) {
            String query = "";
            if(code == null || code.equals(""))
                return query;
            if(date == null || date.equals(""))
                date = CustomTools.get_current_date(".", 1);
            if(from_time == null || from_time.equals(""))
                from_time = "00:00";
            if(to_time == null || to_time.equals(""))
                to_time = "23:59";
            if(remove_from_track == null || remove_from_track.equals(""))
                remove_from_track = "0";
            if(bs_filter == null || bs_filter.equals(""))
                bs_filter = "0";
            query = (WebApi.getHttpsDomainPath(this) +
            "/devsave_" + code + "_ppnt_q1414604116_ms" + from_time + "-" + to_time + "_dopbs:" + remove_from_track +
            "%7Cfilter:" + bs_filter + "_t" + date + ".kml");
            return query;
        }

        private void SetLoadType(final JSONObject j_object)
        {
            JSONArray codes = new JSONArray();
            try {
                codes = j_object.getJSONArray("codes");
            } catch (JSONException e) {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
            boolean can_show_menu = true;
            for (int j = 0; j < codes.length(); j++) {
                try {
                    JSONObject code = codes.getJSONObject(j);
                    if (code != null) {
                        String _code = code.getString("code");
                        boolean cache_exist = TrackPath.cacheExist(getApplicationContext(), trackParams, _code);
                        if (!cache_exist) {
                            code.put("no_cache", true);
                            can_show_menu = false;
                        }
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            if(can_show_menu == false) {
                if (CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")) {
                    try {
                        j_object.put("type", "0");
                        j_object.put("apply_to_all", is_apply_to_all);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    } catch (JSONException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                } else
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                return;
            }
            final String[] track_load_type = getResources().getStringArray(R.array.track_load_type);
            final LayoutInflater alert_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View alert_layout = alert_inflater.inflate(R.layout.devices_list, null, false);
            View header = this.getLayoutInflater().inflate(R.layout.alerttype_list_title, null);
            ((TextView) header.findViewById(R.id.simple_title_text)).setText(getString(R.string.track_load_dlg_title));
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            final View view_devider = alert_layout.findViewById(R.id.view_devider);
            Button apply_select = alert_layout.findViewById(R.id.apply_select);
            LinearLayout apply_to_all = alert_layout.findViewById(R.id.apply_to_all);
            view_devider.setVisibility(View.GONE);
            apply_select.setVisibility(View.GONE);
            final ListView list_devices = (ListView) alert_layout.findViewById(R.id.list_devices);
            list_devices.addHeaderView(header);
            list_devices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.3f));
            final Dialog alert_dlg = new Dialog(Activity_Main.this, android.R.style.Theme_Panel);
            alert_dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alert_dlg.setCancelable(true);
            alert_dlg.setCanceledOnTouchOutside(false);
            alert_dlg.setContentView(alert_layout);
            boolean multiple_device = false;
            try {
                multiple_device = j_object.getBoolean("multiple");
            } catch (JSONException e) {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
            if (multiple_device == true) {
                is_apply_to_all = true;
                list_devices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                view_devider.setVisibility(View.VISIBLE);
                apply_to_all.setVisibility(View.VISIBLE);


                final CheckBox apply_to_all_check = (CheckBox) alert_layout.findViewById(R.id.apply_to_all_check);
                apply_to_all_check.setChecked(is_apply_to_all);
                apply_to_all.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apply_to_all_check.setChecked(!apply_to_all_check.isChecked());
                        is_apply_to_all = apply_to_all_check.isChecked();
                    }
                });
                int orientation = getResources().getConfiguration().orientation;
                Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.i("RTTViewer_Activity_Main", "landscape", false);
                    alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .7f), LayoutParams.WRAP_CONTENT);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .9f), LayoutParams.WRAP_CONTENT);
                    Logger.i("RTTViewer_Activity_Main", "portrait", false);
                }
            } else {
                is_apply_to_all = false;
                alert_dlg.getWindow().setLayout((int) (displayRectangle.width() * .9f), LayoutParams.WRAP_CONTENT);
            }
            list_devices.setAdapter(new ArrayAdapter<String>(alert_layout.getContext(), R.layout.simple_list_row, track_load_type));

            list_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                    if (position == 1) {
                        if (CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main")) {
                            alert_dlg.dismiss();
                            try {
                                j_object.put("type", "0");
                                j_object.put("apply_to_all", is_apply_to_all);
                                j_object.put("load_from_inet", true);
                                if(isTrackPermissionsEnabled())
                                    new TaskGetTrack().execute(j_object);
                            } catch (JSONException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                            }
                        } else
                            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
                    } else if (position == 2) {
                        JSONArray codes = new JSONArray();

                        try {
                            codes = j_object.getJSONArray("codes");
                        } catch (JSONException e) {
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }

                        boolean has_no_cache = false;
                        for (int j = 0; j < codes.length(); j++) {
                            JSONObject code = new JSONObject();
                            String _code = "";
                            try {
                                if (codes != null)
                                    code = codes.getJSONObject(j);
                                else
                                    code = null;
                                if (code != null)
                                    _code = code.getString("code");
                            } catch (JSONException e) {
                                Logger.e("RTTViewer_Activity_Main", "", e, false);
                                _code = "";
                            }
                            boolean cache_exist = TrackPath.cacheExist(getApplicationContext(), trackParams, _code);
                            if (!cache_exist) {
                                try {
                                    code.put("no_cache", true);
                                } catch (JSONException e) {
                                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                                }
                                has_no_cache = true;
                            }
                            if (is_apply_to_all == false)
                                break;
                        }
                        try {
                            j_object.put("type", "1");
                            j_object.put("apply_to_all", is_apply_to_all);
                            j_object.put("load_from_inet", false);
                        } catch (JSONException e) {
                            Logger.e("RTTViewer_Activity_Main", "", e, false);
                        }
                        if (has_no_cache == true) {
                            CreateApplyDlg(j_object);
                        } else {
                            if(isTrackPermissionsEnabled())
                                new TaskGetTrack().execute(j_object);
                        }
                        alert_dlg.dismiss();
                    }
                }
            });
            alert_dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ReturnClickColor(show_text);
                }
            });
            alert_dlg.show();
        }

}
