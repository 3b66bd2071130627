package com.app.rtt.viewer;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.deivcefragments.TileRecycleAdapter;
import com.app.rtt.settings.Activity_Settings_Map;
import com.app.rtt.settings.DeviceActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity
        implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete
{
    private MapView mMapView;
    private View.OnClickListener view_dev_info;
    private Overlay_MyLocation myLocationoverlay;
    private boolean center_on_device;
    private Dialog tileDialog;
    private MapController mMapController;
    private int oldMapLayer, oldMapType;
    private ArrayList<DeviceModel> deviceModels;
    private ProgressBar progress;
    private boolean needClearCache;
    private String oldUsername;
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private int size;

    private void CreateTileDialog()
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.tile_list, null, false);
        View v = getLayoutInflater().inflate(R.layout.simple_list_title, null);
        TextView tv = (TextView)v.findViewById(R.id.simple_title_text);

        tv.setText(getString(R.string.signalling_set_tracker));

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        tileDialog = new Dialog(this, android.R.style.Theme_Panel);
        tileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tileDialog.setContentView(view);
        tileDialog.setCancelable(true);
        tileDialog.setCanceledOnTouchOutside(true);
        tileDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                showTopPanel();
            }
        });

        final int orientation = getResources().getConfiguration().orientation;

        Logger.i("RTTViewer_Activity_Main", String.valueOf(orientation), false);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger.i("RTTViewer_Activity_Main", "landscape", false);
            tileDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.height() * 0.8f));
        }
        else
            if(orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                tileDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.height() * 0.7f));
                Logger.i("RTTViewer_Activity_Main", "portrait", false);
            }

        hideTopPanel();

        ArrayList<Tile> tiles = new ArrayList<>();
        String[] values = getResources().getStringArray(R.array.map_type);
        int id = 1;
        Tile tile = new Tile(100, getString(R.string.tile_online_group), "");
        tile.setType(Tile.ItemType.GROUP);
        tiles.add(tile);
        for(String m : values)
        {
            tile = new Tile(id, m, getString(R.string.tile_hint) + " " + m);
            tile.setParentId(100);
            tiles.add(tile);
            id ++;
        }
        tile = new Tile(11, getString(R.string.tile_bing), getString(R.string.tile_hint) + " BING");
        tile.setParentId(100);
        tiles.add(tile);

        tile = new Tile(101, getString(R.string.tile_offline_group), "");
        tile.setType(Tile.ItemType.GROUP);
        tiles.add(tile);
        tile = new Tile(12, getString(R.string.pref_offline_map_mapsforge_title), getString(R.string.tile_hint1) + " MapsForge");
        tile.setParentId(101);
        tiles.add(tile);
        tile = new Tile(13, getString(R.string.pref_offline_map), getString(R.string.tile_hint2));
        tile.setParentId(101);
        tiles.add(tile);

        String SContent = settings.getString("user_tiles", "");
        if(SContent.length() != 0)
        {
            ArrayList<Tile> user_tiles;
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Tile>>(){}.getType();
            user_tiles = gson.fromJson(SContent, listType);
            if(user_tiles != null && user_tiles.size() != 0)
            {
                tile = new Tile(102, getString(R.string.tile_user_group), "");
                tile.setType(Tile.ItemType.GROUP);
                tiles.add(tile);

                for (Tile ut : user_tiles)
                {
                    ut.setParentId(102);
                    tiles.add(ut);
                }

            }
        }

        Button btn = (Button) view.findViewById(R.id.set_button);

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tileDialog.dismiss();

                oldUsername = settings.getString("pref_lgt_login", "");

                Intent SetMapIntent = new Intent(Activity_Main.this, Activity_Settings_Map.class);
                startActivityForResult(SetMapIntent, 10001);
            }
        });

        RecyclerView mRecyclerView = tileDialog.findViewById(R.id.list_devices);

        TileRecycleAdapter adapter = new TileRecycleAdapter(view.getContext(), tiles, mRecyclerView , true);
        oldMapLayer = settings.getInt("map_param", 1);
        oldMapType = settings.getInt("map_type", 1);

        Logger.d("RTTViewer_Activity_Main", "Map layer = " + oldMapLayer + ". Map type = " + oldMapType, false);

        adapter.setOnItemClickListener(new TileRecycleAdapter.OnItemClickListener()
        {
            @Override
            public void OnClick(Tile tile, int pos)
            {
                tileDialog.dismiss();

                int olayer = settings.getInt("map_param", 1);

                if(tile.getId() != 12 && tile.getId() != 13 && olayer != tile.getId())
                    needClearCache = true;

                if(olayer == tile.getId())
                    return;

                if(tile.getId() < 12)
                {
                    settings_editor.putInt("map_param", tile.getId()).commit();
                    settings_editor.putInt("map_type", 1).commit();
                    settings_editor.putBoolean("pref_offline_map", false).commit();
                }
                else
                    if(tile.getId() == 13)
                    {
                        settings_editor.putInt("map_param", tile.getId()).commit();
                        settings_editor.putInt("map_type", 1).commit();
                        settings_editor.putBoolean("pref_offline_map", true).commit();
                    }
                    else
                        if(tile.getId() == 12)
                        {
                            settings_editor.putInt("map_param", tile.getId()).commit();
                            settings_editor.putInt("map_type", 2).commit();
                            settings_editor.putBoolean("pref_offline_map", false).commit();
                        }
                        else
                            if(tile.getId() >= 14)
                            {
                                settings_editor.putInt("map_param", tile.getId()).commit();
                                settings_editor.putInt("map_type", 1).commit();
                                settings_editor.putBoolean("pref_offline_map", false).commit();
                            }

                reloadMapData();
            }
        });

        adapter.setOnClearClickListener(new TileRecycleAdapter.OnClearClickListener()
        {
            @Override
            public void OnClick(Tile tile, int pos)
            {
                tileDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this, R.style.Theme_AppCompat_Dialog);

                builder.setTitle(getString(R.string.block_device_title))
                        .setMessage(getString(R.string.map_clear_cache))
                        .setIcon(R.drawable.ic_warning_dialog)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.no),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {}
                                })
                        .setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        if(progress != null)
                                            progress.setVisibility(View.VISIBLE);

                                        new AsyncTask<Void, Void, Void>()
                                        {
                                            @Override
                                            protected Void doInBackground(Void... voids)
                                            {
                                                mMapView.getTileProvider().clearTileCache();
                                                SqlTileWriter sqlTileWriter = new SqlTileWriter();
                                                sqlTileWriter.purgeCache(mMapView.getTileProvider().getTileSource().name());
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void aVoid)
                                            {
                                                super.onPostExecute(aVoid);
                                                if(isFinishing())
                                                    return;
                                                if(progress != null)
                                                    progress.setVisibility(View.GONE);
                                            }

                                        }.execute();
                                    }
                                }
                        );
                AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
                alert.show();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);

        tileDialog.show();
    }

    private void CreateApplyDlg(final JSONObject j_object)
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.custom_alert, null, false);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog custom_alert = new Dialog(this, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_alert.setContentView(view);
        custom_alert.getWindow().setLayout((int)(displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);

        TextView alert_msg = (TextView)view.findViewById(R.id.Alert_Message);
        alert_msg.setText(R.string.track_no_cache_error);
        TextView yes = (TextView)view.findViewById(R.id.Alert_Yes);
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CustomTools.haveNetworkConnection(getApplicationContext(), "RTTViewer_Activity_Main"))
                {
                    custom_alert.dismiss();
                    try
                    {
                        j_object.put("load_from_inet", true);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }
                else
                    CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
            }
        });
        TextView no = (TextView)view.findViewById(R.id.Alert_No);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    custom_alert.dismiss();
                    try
                    {
                        j_object.put("load_from_inet", false);
                        if(isTrackPermissionsEnabled())
                            new TaskGetTrack().execute(j_object);
                    }
                    catch (JSONException e)
                    {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
            }
        });

        custom_alert.show();
    }

    private void DeleteCacheFolder(String message, final File folder)
    {
        final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.custom_alert, null, false);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog custom_alert = new Dialog(this, android.R.style.Theme_Panel);
        custom_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_alert.setContentView(view);
        custom_alert.getWindow().setLayout((int)(displayRectangle.width() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

        custom_alert.setCancelable(false);
        custom_alert.setCanceledOnTouchOutside(false);

        TextView alert_msg = (TextView)view.findViewById(R.id.Alert_Message);
        alert_msg.setText(message);
        TextView yes = (TextView)view.findViewById(R.id.Alert_Yes);
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if(CustomTools.deleteDir(folder))
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.tracks_cache_delete_ok));
                    else
                        CustomTools.ShowToast(Activity_Main.this, getString(R.string.tracks_cache_delete_fail));
                }catch (NullPointerException e)
                {
                    Logger.e("RTTViewer_Activity_Main", "", e, false);
                }

                custom_alert.dismiss();
            }
        });
        TextView no = (TextView)view.findViewById(R.id.Alert_No);
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                custom_alert.dismiss();
            }
        });

        custom_alert.show();
    }

    private JSONObject CreateJObject(String type, String is_multiple, String is_apply_to_all, JSONArray codes_array, String color_index)
    {
        JSONObject j_object = null;
        try
        {
            j_object = new JSONObject();
            j_object.put("type", type);
            j_object.put("multiple", is_multiple);
            j_object.put("apply_to_all", is_apply_to_all);
            j_object.put("color_index", color_index);
            j_object.put("load_from_inet", false);
            j_object.put("codes", codes_array);
        }
        catch (JSONException e)
        {
            Logger.e("RTTViewer_Activity_Main", "", e, false);
        }
        return j_object;
    }

    private void SetDeviceLayoutClicable()
    {
        LinearLayout btn_panel = (LinearLayout)findViewById(R.id.layout_table_params);
        btn_panel.setOnClickListener(view_dev_info);
    }

    private void SetButtonRotateMap()
    {
        LinearLayout btn_rotate_map = (LinearLayout)findViewById(R.id.btn_rotate_map);
        btn_rotate_map.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ImageView icon_rotate_map = (ImageView)findViewById(R.id.rotate_map_img);
                if(settings.getBoolean("rotate_map", false))
                {
                    icon_rotate_map.setImageResource(R.drawable.kompas);
                    settings_editor.putBoolean("rotate_map", false);
                    settings_editor.commit();
                    mMapView.setMapOrientation(0);
                    if(myLocationoverlay != null)
                    {
                        if (myLocationoverlay.isMyLocationEnabled())
                        {
                            Logger.i("RTTViewer_Activity_Main", "my location enabled", false);
                            myLocationoverlay.setRotation(settings.getBoolean("rotate_map", false));
                        }
                    }
                }
                else
                {
                    icon_rotate_map.setImageResource(R.drawable.kompas2);
                    settings_editor.putBoolean("rotate_map", true);
                    settings_editor.commit();

                    if(center_on_device)
                    {
                        Logger.i("RTTViewer_Activity_Main", "center on device enabled", false);

                        JSONObject device_data = Commons.GetDeviceData(Activity_Main.this, 1, settings.getString("pref_current_multiple_device", ""));
                        if(device_data != null)
                        {
                            float azimuth = 0;
                            try
                            {
                                azimuth = 360 - Float.valueOf(device_data.getString("azimuth"));
                                mMapView.setMapOrientation(azimuth);
                            }
                            catch (NumberFormatException | JSONException ignore)
                            {}
                        }
                    }
                    else
                        if(myLocationoverlay != null)
                        {
                            if (myLocationoverlay.isMyLocationEnabled())
                            {
                                Logger.i("RTTViewer_Activity_Main", "my location enabled", false);
                                myLocationoverlay.setRotation(settings.getBoolean("rotate_map", false));
                            }
                        }
                }
                ShowTrackersPosition(true);
            }
        });
    }

    private void CreateDevicesList()
    {
        Intent intent = new Intent(this, DeviceActivity.class);
        intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
        startActivityForResult(intent, 500);
    }

    private void SpanToOverlay()
    {
        if(deviceModels != null && deviceModels.size() != 0)
        {
            double max_lat, max_lon, min_lat, min_lon;
            max_lat = max_lon = Integer.MIN_VALUE;
            min_lat = min_lon = Integer.MAX_VALUE;

            for(DeviceModel m : deviceModels)
            {
                Double tLat = m.getLatitude();
                Double tLon = m.getLongitude();

                max_lat = Math.max(tLat, max_lat);
                min_lat = Math.min(tLat, min_lat);

                max_lon = Math.max(tLon, max_lon);
                min_lon = Math.min(tLon, min_lon);
            }

            double dLat = Math.abs(max_lat - min_lat);
            double dLon = Math.abs(max_lon - min_lon);
            mMapController.zoomToSpan(dLat, dLon);
            mMapController.animateTo(new GeoPoint((max_lat + min_lat) / 2 , (max_lon + min_lon) / 2));
        }
        else
            CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_tracker_selected));
    }

    private void SpanToBoundingBox(JSONArray b_box)
    {
        float latMax, latMin, lonMax, lonMin;
        latMax = -Float.MAX_VALUE;
        latMin = Float.MAX_VALUE;
        lonMax = -Float.MAX_VALUE;
        lonMin = Float.MAX_VALUE;

        for(int i = 0; i < b_box.length(); i++)
        {
            float lat = 0, lon = 0;
            try
            {
                JSONObject coord = b_box.getJSONObject(i);
                lat = (float)coord.getDouble("lat");
                lon = (float)coord.getDouble("lon");

                latMax = Math.max(lat, latMax);
                latMin = Math.min(lat, latMin);

                lonMax = Math.max(lon, lonMax);
                lonMin = Math.min(lon, lonMin);
            }catch (JSONException e)
            {
                Logger.e("RTTViewer_Activity_Main", "", e, false);
            }
        }
        ArrayList<GeoPoint> geo_array = new ArrayList<>();

        GeoPoint pn1, pn2, pn3, pn4;
        pn1 = new GeoPoint(latMax, lonMax);
        pn2 = new GeoPoint(latMax, lonMin);
        pn3 = new GeoPoint(latMin, lonMax);
        pn4 = new GeoPoint(latMin, lonMin);

        geo_array.add(pn1);
        geo_array.add(pn2);
        geo_array.add(pn3);
        geo_array.add(pn4);

        BoundingBox bb = BoundingBox.fromGeoPoints(geo_array);
        mMapView.zoomToBoundingBox(bb, true);
        mMapView.invalidate();
    }

    private String getCurrentDevice()
    {
        return settings.getString("pref_current_multiple_device", "");
    }

    private void SetCurrentDevice(Commons.DeviceInfo device)
    {
        if(settings_editor != null && device != null)
        {
            settings_editor.putString("pref_current_multiple_device", device.GetHideCode());
            settings_editor.commit();

            update_top_params(device.GetHideCode());
        }
    }

    private String FindDeviceByCode(String current, int nextorprevius)
    {
        String new_kname = "";
        String[] devices_keys = settings.getString("checked_items", "").split(";");

        for (int i = 0; i < devices_keys.length; i++)
        {
            if(devices_keys[i].equals(current))
            {
                if(nextorprevius == 0)
                {
                    if ((i + 1) > (devices_keys.length - 1))
                        new_kname = devices_keys[0];
                    else
                        new_kname = devices_keys[(i + 1)];
                }
                else
                    if(nextorprevius == 1)
                    {
                        if((i - 1) < 0)
                            new_kname = devices_keys[(devices_keys.length - 1)];
                        else
                            new_kname = devices_keys[(i - 1)];
                    }
            }
        }
        if(new_kname.equals("") && devices_keys != null && devices_keys.length > 0)
            new_kname = devices_keys[0];

        return new_kname;
    }
}
