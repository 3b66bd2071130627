package com.app.rtt.viewer;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.location.TrackerPathViewModel;
import com.lib.logger.Logger;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
    private ArrayList<DeviceModel> deviceModels;
    private MapView mMapView;
    private MapController mMapController;
    private GeoPoint current_device;
    private ArrayList<Commons.DeviceInfo> devices;
    private boolean center_on_device;
    private boolean zone_mode;
    private boolean stat_objects_mode;
    private Overlay_MyLocation myLocationoverlay;
    private Overlay_DevicePoint my_overlay;
    private TrackerPathViewModel trackerPathViewModel;
    private DeviceRecyclerAdapter adapter;
    private boolean isResizeZone = false;
    private String tempShowDeviceCode = "";
    private MarkerFactory markerInfo;
    private int tracker_size;
    private int tracker_color;

    /* Places the tracker markers on the map and centres or rotates the map on the current device. */
    private void ShowTrackersPosition(boolean move_pos) {
        if(deviceModels != null) {
            if (deviceModels.size() != 0) {
                if(mMapView != null) {
                    int slCount = deviceModels.get(0).getCdev();
                    settings_editor.putInt("select_limit", slCount);
                    settings_editor.commit();
                    try {
                        if (settings.getBoolean("statobjs_show_hide", false) == false) {
                            if (my_overlay != null) {
                                my_overlay.Clear();
                            }
                        } else {
                            clear_old_devices_position();
                        }
                        settings.getString("pref_devices_list", "");
                        for(int i = 0; i < deviceModels.size(); i++){
                            if (isResizeZone && !deviceModels.get(i).getCode().equals(getCurrentDevice()))
                                continue;

                            if ((!tempShowDeviceCode.equals("") && !tempShowDeviceCode.equals(deviceModels.get(i).getCode())))
                                continue;

                            Double latitude = deviceModels.get(i).getLatitude();
                            Double longitude = deviceModels.get(i).getLongitude();
                            String devid = deviceModels.get(i).getCode();
                            float devAzimuth =  deviceModels.get(i).getAzimuth();
                            String GpsLbs = null;
                            int DeviceColor = MarkerFactory.TYPE_ICON_RED;
                            if (settings.getBoolean("rotate_map", false)) {
                                if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                    if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                        if (center_on_device) {
                                            markerInfo.getDrawable(devid, DeviceColor);
                                        } else {
                                            float mapOrientation = mMapView.getRotation();
                                            markerInfo.getDrawable(devid, DeviceColor, devAzimuth - mapOrientation);
                                        }
                                    } else {
                                        JSONObject deviceData = Commons.GetDeviceData(Activity_Main.this, 1, settings.getString("pref_current_multiple_device", ""));
                                        float azimuth = Float.valueOf(deviceData.getString("azimuth"));
                                        if (!center_on_device) {
                                            float mapOrientation = mMapView.getRotation();
                                            azimuth = mapOrientation;
                                        }
                                        markerInfo.getDrawable(devid, DeviceColor, devAzimuth - azimuth);
                                    }
                                } else {
                                    markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                                }
                            } else {
                                markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                            }

                            if (move_pos && deviceModels.get(i).isEnabled()) {
                                int act = 3;
                                try {
                                    act = deviceModels.get(i).getAct();
                                    devid = deviceModels.get(i).getCode();
                                }catch (NumberFormatException nfe) {
                                    Logger.e("RTTViewer_Activity_Main", "", nfe, true);
                                }
                                GpsLbs = deviceModels.get(i).getGpslbs();
                                switch (act) {
                                    case 1:
                                        if (GpsLbs.equalsIgnoreCase("a"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_GREEN;
                                        else if (GpsLbs.equalsIgnoreCase("V"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_BLUE;
                                        else if (GpsLbs.equalsIgnoreCase("p"))
                                            DeviceColor = MarkerFactory.TYPE_ICON_PING;
                                        else if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_GREEN;
                                        }
                                        break;

                                    case 2:
                                        if (GpsLbs.equalsIgnoreCase("a")) {
                                            DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        } else if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        } else {
                                            DeviceColor = MarkerFactory.TYPE_ICON_YELLOW;
                                        }
                                        break;

                                    case 3:
                                        if (GpsLbs.equalsIgnoreCase("s")) {
                                            if (deviceModels.get(i).getWieventcode() != 1)
                                                DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                            else
                                                DeviceColor = MarkerFactory.TYPE_ICON_RED;
                                        } else {
                                            DeviceColor = MarkerFactory.TYPE_ICON_RED;
                                        }
                                        break;
                                }
                            } else
                                DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                            String hideCode;
                            for (Commons.DeviceInfo device : devices) {
                                hideCode = device.GetHideCode();
                                if (devid.equals(hideCode)) {
                                    /* Grey out disabled devices */
                                    if (device.isEnable() == false) {
                                        DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                                    }

                                    if (device.getLink() != null) {

                                        boolean isInDate = true;

                                        long start_l = parseStringDate(device.getLink().getStart());
                                        long stop_l = parseStringDate(device.getLink().getStop());

                                        long current = System.currentTimeMillis();

                                        if (start_l != 0 && current < start_l) {
                                            isInDate = false;
                                        }

                                        if (stop_l != 0 && current > stop_l) {
                                            isInDate = false;
                                        }

                                        /* Grey out devices whose link is invalid or outside its time range */
                                        if (!device.getLink().isValid() || !isInDate) {
                                            DeviceColor = MarkerFactory.TYPE_ICON_GREY;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!deviceModels.get(i).getEventsData(getApplicationContext()).equals("")) {
                                if (deviceModels.get(i).getWieventcode() != 1) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_EVENT;
                                }
                            }

                            if (!deviceModels.get(i).getEventsData(getApplicationContext()).equals("")) {

                                if (deviceModels.get(i).getEventcode().equals("customtext")) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_TEXT;
                                }
                            }


                            if (deviceModels.get(i).hasSos()) {
                                if (deviceModels.get(i).getSos() == 1) {
                                    DeviceColor = MarkerFactory.TYPE_ICON_SOS;
                                }
                            }

                            if (adapter != null) {
                                adapter.setDeviceModel(this.deviceModels);
                                adapter.notifyDataSetChanged();
                            }

                            Drawable dr = null;

                            if (settings.getBoolean("rotate_map", false)) {
                                if (devid.equals(settings.getString("pref_current_multiple_device", ""))) {
                                    if (center_on_device) {
                                        dr = markerInfo.getDrawable(devid, DeviceColor);
                                    } else {
                                        float mapOrientation = mMapView.getMapOrientation();
                                        dr = markerInfo.getDrawable(devid, DeviceColor, mapOrientation + devAzimuth);
                                    }
                                } else {
                                    DeviceModel deviceModel = new DeviceModel();
                                    for (int a = 0; a < deviceModels.size(); a++) {
                                        if (deviceModels.get(a).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                            deviceModel = deviceModels.get(a);
                                        }
                                    }
                                    float azimuth = Float.valueOf(deviceModel.getAzimuth());
                                    azimuth = 360 - azimuth;
                                    if (!center_on_device) {
                                        float mapOrientation = mMapView.getMapOrientation();
                                        azimuth = mapOrientation;
                                    }
                                    dr = markerInfo.getDrawable(devid, DeviceColor, devAzimuth + azimuth);
                                }
                            } else {
                                dr = markerInfo.getDrawable(devid, DeviceColor, devAzimuth);
                            }

                            GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
                            String devname = "";

                            for (Commons.DeviceInfo device : devices) {
                                hideCode = device.GetHideCode();
                                if (hideCode.equals(deviceModels.get(i).getCode())) {
                                    if (device.GetDeviceName().length() != 0)
                                        devname = device.GetDeviceName();
                                    else
                                        devname = device.GetModel();
                                }
                            }

                            /* Create the item */
                            OverlayItem_Marker loc1 = new OverlayItem_Marker(devname, "", point, 1, deviceModels.get(i).getCode());
                            loc1.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
                            loc1.setMarker(dr);

                            /* Add the overlay */
                            if (my_overlay != null) {
                                my_overlay.addOverlayItem(loc1);
                                my_overlay.setTextSize(tracker_size);
                                my_overlay.setTextColor(tracker_color);
                            }
                        }

                        /* Show last position of the current device */
                        GeoPoint temp = GetCurrentDevicePosition();

                        if (temp != null) {
                            current_device = temp;
                            if (myLocationoverlay != null) {
                                if (!myLocationoverlay.isFollowLocationEnabled() && center_on_device) {
                                    try {
                                        if (zone_mode == false && stat_objects_mode == false) {
                                            mMapController.setCenter(temp);
                                            mMapController.animateTo(temp);
                                        }
                                        if (settings.getBoolean("rotate_map", false)) {
                                            DeviceModel deviceModel = new DeviceModel();
                                            for (int i = 0; i < deviceModels.size(); i++) {
                                                if (deviceModels.get(i).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                                    deviceModel = deviceModels.get(i);
                                                }
                                            }
                                            float azimuth = 0;
                                            try {
                                                azimuth = Float.valueOf(deviceModel.getAzimuth());
                                            } catch (NumberFormatException nfe) {
                                                Logger.e("RTTViewer_Activity_Main", "", nfe, false);
                                            }
                                            mMapView.setMapOrientation(360 - azimuth);
                                        }
                                    } catch (NullPointerException nullpe) {
                                        Logger.e("RTTViewer_Activity_Main", "", nullpe, false);
                                    }
                                } else if ((myLocationoverlay.isFollowLocationEnabled() || (trackerPathViewModel.getStartLocation() != null
                                        && trackerPathViewModel.getStopLocation() != null))
                                        && myLocationoverlay.GetType() == 1) {
                                    try {
                                        DrawPathToDevice(current_device, 1, trackerPathViewModel.getPathMode());
                                    } catch (NullPointerException e) {
                                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                                    }
                                }
                            } else if (center_on_device){
                                try {
                                    if (zone_mode == false && stat_objects_mode == false) {
                                        mMapController.setCenter(temp);
                                        mMapController.animateTo(temp);
                                    }
                                    if (settings.getBoolean("rotate_map", false)) {
                                        DeviceModel deviceModel = new DeviceModel();
                                        for (int i = 0; i < deviceModels.size(); i++) {
                                            if (deviceModels.get(i).getCode().equals(settings.getString("pref_current_multiple_device", ""))) {
                                                deviceModel = deviceModels.get(i);
                                            }
                                        }
                                        float azimuth = 360 - Float.valueOf(deviceModel.getAzimuth());
                                        mMapView.setMapOrientation(azimuth);
                                    }
                                } catch (NullPointerException nullpe) {
                                    Logger.e("RTTViewer_Activity_Main", "", nullpe, false);
                                }
                            }

                            if (mMapView != null) {
                                mMapView.invalidate();
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e("RTTViewer_Activity_Main", "", e, false);
                    }
                }
            }
        }
    }

	/* Clear old devices positions. */

    private void clear_old_devices_position() {
        for (int i = 0; i < my_overlay.size(); i++) {
            if (my_overlay.getItem(i).GetItemType() == 1) {
                my_overlay.remove_item(i);
                i--;
            }
        }
    }

    /* Remove device markers except the one of the current device */
    private void hideDevices() {
        for (int i = 0; i < my_overlay.size(); i++) {
            OverlayItem_Marker item = my_overlay.getItem(i);
             if (item.GetItemType() == 1 && !item.GetHideCode().equals(getCurrentDevice())) {
                my_overlay.remove_item(i);
                i--;
            }
        }
    }
}
