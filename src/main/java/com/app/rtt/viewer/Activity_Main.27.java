package com.app.rtt.viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.lib.customtools.CustomTools;
import java.util.ArrayList;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Polygon;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private Polygon geoZone1, geoZone2, geoZone3, geoZone4;
    private LinearLayout infoDialog;
    private MapView mMapView;
    private GeoZone zone;
    private ArrayList<DeviceModel> deviceModels;
    private void showItemMenu(final int position, Dialog editZoneDlg) {
        //Opcje menu kontekstowego
        final ArrayList<String> list_items = new ArrayList<>();

        GeoZone.ZoneD zoneSel = null;
        int zoneTurn = 0;

        //Który obszar został wybrany?
        if( position==1 ) {
            zoneSel = zone.getZone1();
            zoneTurn = zone.getAlarmZoneOn1();
            zone.getZoneName1();
        }
        if( position==2 ) {
            zoneSel = zone.getZone2();
            zoneTurn = zone.getAlarmZoneOn2();
            zone.getZoneName2();
        }
        if( position==3 ) {
            zoneSel = zone.getZone3();
            zoneTurn = zone.getAlarmZoneOn3();
            zone.getZoneName3();
        }
        if( position==4 ) {
            zoneSel = zone.getZone4();
            zoneTurn = zone.getAlarmZoneOn4();
            zone.getZoneName4();
        }
        final GeoZone.ZoneD selZone = zoneSel;
        final int turn = zoneTurn;

        if (selZone!=null && selZone.isAvailabe()) {
            list_items.add(getString(R.string.zone_view));
            list_items.add(getString(R.string.zone_edit));
            list_items.add(getString(R.string.zone_delete));
            if( turn==1 )
                list_items.add(getString(R.string.zone_turnoff));
            else
                list_items.add(getString(R.string.zone_turnon));
        } else {
            list_items.add(getString(R.string.zone_create));
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate dialog with custom view
        View editLocalDialog = inflater.inflate(R.layout.dlg_list_with_apply,null,false);

        final Dialog dlg = new Dialog(this, android.R.style.Theme_Panel);
        Rect displayRectangle = new Rect();
        dlg.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dlg.setContentView(editLocalDialog);

        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(false);
        int orient = getResources().getConfiguration().orientation;
        if( orient == Configuration.ORIENTATION_LANDSCAPE )
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int)(displayRectangle.width() * 0.5f));
        else if( orient == Configuration.ORIENTATION_PORTRAIT )
            dlg.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int)(displayRectangle.width() * 0.9f));

        DialogListAdapter mArrayAdapter = new DialogListAdapter(getApplicationContext(), R.layout.list_row, list_items, position);

        //Polacz liste z adapterem
        ListView listView = dlg.findViewById(R.id.list_dlg);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mArrayAdapter);

        //Obsluz listę elementów
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int rPos, long id) {
                if( rPos == 0 ) {
                    if( list_items.get(0).equals(getString(R.string.zone_view)) ) {
                        if( turn==1 ) {
                            //Zoom to zone
                            double v1 = Math.abs(selZone.getLeft() - selZone.getRight()) * 0.1;
                            double v2 = Math.abs(selZone.getTop() - selZone.getBottom()) * 0.1;
                            final BoundingBox box = new BoundingBox(selZone.getLeft() + v1, selZone.getBottom() + v2, selZone.getRight() - v1, selZone.getTop() - v2);
                            mMapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMapView.zoomToBoundingBox(box, true);
                                }
                            });
                            //Close all dialogs
                            if( editZoneDlg!=null && editZoneDlg.isShowing() )
                                editZoneDlg.dismiss();
                            else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                infoDialog.setVisibility(View.GONE);
                                dismissInfoDialog();
                            }
                        } else //If area is disarmed then you cannot see
                            CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_disable_warning));
                    } else if( list_items.get(0).equals(getString(R.string.zone_create)) ) {
                        //Close all dialogs
                        if( editZoneDlg!=null && editZoneDlg.isShowing() )
                            editZoneDlg.dismiss();
                        else if( infoDialog.getVisibility()==View.VISIBLE ) {
                            infoDialog.setVisibility(View.GONE);
                            dismissInfoDialog();
                        }
                        createZoneDialog(position);
                    }
                }
                //MODIFY AREA
                if( rPos == 1 ) {
                    //Close all dialogs
                    if( editZoneDlg!=null && editZoneDlg.isShowing() )
                        editZoneDlg.dismiss();
                    else if( infoDialog.getVisibility()==View.VISIBLE ) {
                        infoDialog.setVisibility(View.GONE);
                        dismissInfoDialog();
                    }
                    //Zoom to range of area
                    double v1 = Math.abs(selZone.getLeft()-selZone.getRight())*0.1;
                    double v2 = Math.abs(selZone.getTop()-selZone.getBottom())*0.1;
                    final BoundingBox box = new BoundingBox(selZone.getLeft()+v1, selZone.getBottom()+v2, selZone.getRight()-v1, selZone.getTop()-v2);
                    Projection mapProj = mMapView.getProjection();
                    Rect screenRect = mapProj.getScreenRect();
                    IGeoPoint topRight = mapProj.fromPixels(screenRect.left, screenRect.top);
                    IGeoPoint topLeft = mapProj.fromPixels(screenRect.right, screenRect.bottom);
                    if( !(selZone.getLeft()<topRight.getLatitude() && selZone.getRight()>topLeft.getLatitude() && selZone.getBottom()<topLeft.getLongitude() && selZone.getTop()>topRight.getLongitude()) ) {
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                mMapView.zoomToBoundingBox(box, true);
                            }
                        });
                    }
                    //Modify area
                    createZoneDialog(position);
                }
                //DELETE AREA
                if( rPos == 2 ) {
                    //Is internet ok
                    if( CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main") ) {

                        //Is destination device in selected area?
                        boolean found = false;
                        for( DeviceModel model : deviceModels )
                            if( model.getCode().equals(getCurrentDevice()) && (model.getLatitude() > selZone.getRight() && model.getLatitude() < selZone.getLeft()) && (model.getLongitude() < selZone.getBottom() && model.getLongitude() > selZone.getTop()) )
                                found = true;
                        selZone.set(0,0,0,0);
                        String opt_str = "";
                        if( position==1 ) {
                            opt_str = getString(R.string.zone_green);
                            zone.setZoneName1(opt_str);
                            zone.setAlarmZoneOn1(2);
                        }
                        if( position==2 ) {
                            opt_str = getString(R.string.zone_red);
                            zone.setZoneName2(opt_str);
                            zone.setAlarmZoneOn2(2);
                        }
                        if( position==3 ) {
                            opt_str = getString(R.string.zone_blue);
                            zone.setZoneName3(opt_str);
                            zone.setAlarmZoneOn3(2);
                        }
                        if( position==4 ) {
                            opt_str = getString(R.string.zone_yellow);
                            zone.setZoneName4(opt_str);
                            zone.setAlarmZoneOn4(2);
                        }
                        zone.saveZone(getCurrentDevice(), position, (found ? 2 : 1), selZone, opt_str);
                        zone.saveAllSettings(getCurrentDevice());

                        //Usun z mapy
                        if( position==1 ) {
                            geoZone1.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text)).setText("-");
                            }
                        }
                        if( position==2 ){
                            geoZone2.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text2)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text2)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text2)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text2)).setText("-");
                            }
                        }
                        if( position==3 ) {
                            geoZone3.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text3)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text3)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text3)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text3)).setText("-");
                            }
                        }
                        if( position==4 ) {
                            geoZone4.getPoints().clear();
                            if( editZoneDlg!=null && editZoneDlg.isShowing() ) {
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_name_text4)).setText(getString(R.string.zone_not_create));
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText("-");
                                ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_alert_text4)).setText("-");
                            } else if( infoDialog.getVisibility()==View.VISIBLE ) {
                                ((TextView) getWindow().findViewById(R.id.zone_name_text4)).setText(getString(R.string.zone_not_create));
                                ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText("-");
                                ((TextView) getWindow().findViewById(R.id.zone_alert_text4)).setText("-");
                            }
                        }

                        mMapView.invalidate();
                        CustomTools.ShowToast(getApplicationContext(), getString(R.string.zone_deleted));
                    } else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
                }
                //ON/OFF
                if( rPos == 3 ) {
                    //Is internet ok
                    if( CustomTools.haveNetworkConnection(getApplicationContext(),"RTTViewer_Activity_Main") ) {
                        if( list_items.get(3).equals(getString(R.string.zone_turnoff)) ) {
                            if (position == 1) {
                                zone.setAlarmZoneOn1(2);
                                geoZone1.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 2) {
                                zone.setAlarmZoneOn2(2);
                                geoZone2.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 3) {
                                zone.setAlarmZoneOn3(2);
                                geoZone3.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_disabled));
                            }
                            if (position == 4) {
                                zone.setAlarmZoneOn4(2);
                                geoZone4.getPoints().clear();
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_disabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_disabled));
                            }
                        } else {
                            if (position == 1) {
                                zone.setAlarmZoneOn1(1);
                                if (zone.getZone1() != null && zone.getZone1().isAvailabe()) {

                                    ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                    geoPoints.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getTop()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getTop()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getRight(), zone.getZone1().getBottom()));
                                    geoPoints.add(new GeoPoint(zone.getZone1().getLeft(), zone.getZone1().getBottom()));

                                    geoZone1.setPoints(geoPoints);
                                    geoZone1.setTitle(zone.getZoneName1());
                                }
                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 2) {
                                zone.setAlarmZoneOn2(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getRight(), zone.getZone2().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone2().getLeft(), zone.getZone2().getBottom()));

                                geoZone2.setPoints(geoPoints);
                                geoZone2.setTitle(zone.getZoneName2());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text2)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 3) {
                                zone.setAlarmZoneOn3(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getRight(), zone.getZone3().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone3().getLeft(), zone.getZone3().getBottom()));

                                geoZone3.setPoints(geoPoints);
                                geoZone3.setTitle(zone.getZoneName3());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text3)).setText(getString(R.string.zone_enabled));
                            }

                            if (position == 4) {
                                zone.setAlarmZoneOn4(1);
                                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                                geoPoints.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getTop()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getRight(), zone.getZone4().getBottom()));
                                geoPoints.add(new GeoPoint(zone.getZone4().getLeft(), zone.getZone4().getBottom()));

                                geoZone4.setPoints(geoPoints);
                                geoZone4.setTitle(zone.getZoneName4());

                                if( editZoneDlg!=null )
                                    ((TextView) editZoneDlg.getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_enabled));
                                else
                                    ((TextView) getWindow().findViewById(R.id.zone_enable_text4)).setText(getString(R.string.zone_enabled));
                            }
                        }
                        zone.saveAllSettings(getCurrentDevice());
                        mMapView.invalidate();
                    } else
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.zone_oninet));
                }
                dlg.dismiss();
            }
        });
        //Bottom button closes the menu
        Button apply_btn = (Button) dlg.findViewById(R.id.apply_btn_dlg);
        apply_btn.setText(getString(R.string.cancel));
        apply_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    dlg.dismiss();
            }
        });
        dlg.show();
    }

}
