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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.DeviceRecyclerAdapter;
import com.app.rtt.deivcefragments.RttConfViewModel;
import com.app.rtt.deivcefragments.Tracker;
import com.app.rtt.settings.DeviceActivity;
import com.app.rtt.settings.TarifParams;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete {

    private CardView trackOptionsCV;
    private TarifParams tarifParams;
    private SharedPreferences settings;
    private ImageButton btn_hide_top;
    private ArrayList<Commons.DeviceInfo> devices;
    private MarkerFactory markerInfo;
    private GeoPoint current_device;
    private MapController mMapController;
    private Polygon geoZone1,geoZone2,geoZone3,geoZone4;
    private Dialog checked_dlg, createDlg;
    private Dialog devices_alert;
    private LinearLayout infoDialog, zoom_layout;
    private DrawerLayout drawer;
    private RelativeLayout langLayout;
    private CardView errorCard;
    private Button detailButton;
    private Toolbar toolbar;
    private Timer zoom_timer;
    private boolean track_mode;

    // Track recording needs write access to storage and, on newer APIs, a chosen app folder
    private boolean isTrackPermissionsEnabled(){
        if(!CustomTools.check_permission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")){
            showMemoryDialogError();
            return false;
        }
        if(FileUtils.isNewApiRequired() && settings.getString("app_folder_tree", "").isEmpty()){
            showAppFolderError();
            return false;
        }
        return true;
    }

    private void showMemoryDialogError(){
        Dialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog).setTitle(R.string.warning_title)
                .setMessage(R.string.track_write_error_message)
                .setPositiveButton(R.string.i_agree_button, (dlg, which) -> {}).create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dlg_background));
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
        SplitCompat.installActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(zoom_timer != null){
            zoom_timer.cancel();
            zoom_timer = null;
        }
        SetZoomTime();
        return super.dispatchTouchEvent(ev);
    }
    private boolean stat_objects_mode;

    private boolean zone_mode;
    private MapView mMapView;
    private void CreateDevicesList1(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View list_view = inflater.inflate(R.layout.new_devices_list,null,false);
        getLayoutInflater().inflate(R.layout.devices_list_title,null);
        getLayoutInflater().inflate(R.layout.devices_row,null);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        devices_alert  = new Dialog(this, android.R.style.Theme_Panel);
        devices_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        devices_alert.setContentView(list_view);

        final int orientation = getResources().getConfiguration().orientation;
        Logger.i("RTTViewer_Activity_Main",String.valueOf(orientation),false);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.i("RTTViewer_Activity_Main","landscape",false);
            devices_alert.getWindow().setLayout((int) (displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.8f));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            devices_alert.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.7f));
            Logger.i("RTTViewer_Activity_Main","portrait",false);
        }
        devices_alert.setCancelable(true);
        devices_alert.setCanceledOnTouchOutside(true);
        devices_alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showTopPanel();
                adapter = null;
            }
        });
        hideTopPanel();
        ArrayList<Tracker> trackers = createTrakersList();

        TextView no_devices = list_view.findViewById(R.id.no_devices);
        if(trackers.size() ==0){
            no_devices.setVisibility(View.VISIBLE);
            if(!tarifParams.isHideSettings()) {
                no_devices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checked_dlg != null) checked_dlg.dismiss();
                        selected_text.setTextColor(Color.WHITE);
                        Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                        intent.putExtra("nocheck", settings.getBoolean("device_nocheck", false));
                        startActivityForResult(intent, 500);
                    }
                });
            }else{
                no_devices.setText(getString(R.string.no_device_title1));
            }
        }
        Button set_button = list_view.findViewById(R.id.set_button);
        if(!tarifParams.isHideSettings()) {
            set_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devices_alert.dismiss();
                    Intent intent = new Intent(Activity_Main.this, DeviceActivity.class);
                    startActivityForResult(intent, 500);
                }
            });
        } else {
            set_button.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = devices_alert.findViewById(R.id.list_devices);
        adapter = new DeviceRecyclerAdapter(list_view.getContext(),trackers,markerInfo,recyclerView,deviceModels);

        adapter.setOnItemClickListener(new DeviceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnClick(Tracker tracker, int position) {
                Logger.i("RTTViewer_Activity_Main","Select device click",false);
                Commons.DeviceInfo selDevice = null;
                for(Commons.DeviceInfo device: devices){
                    if(tracker.getLink() != null){
                        if(device.GetHideCode().equals(Commons.getLinkCode(tracker.getLink().getCode()))){
                            selDevice = device;
                        }
                    }else{
                        if(device.GetHideCode().equals(tracker.getCode())){
                            selDevice = device;
                        }
                    }
                }
                if(selDevice != null){
                    SetCurrentDevice(selDevice);
                    if(selDevice.isEnable() == false)
                        CustomTools.ShowToast(getApplicationContext(),getString(R.string.device_deactivate_message));
                }
                geoZone1.getPoints().clear();
                geoZone2.getPoints().clear();
                geoZone3.getPoints().clear();
                geoZone4.getPoints().clear();
                mMapView.invalidate();
                loadGeozone();
                current_device = GetCurrentDevicePosition();
                try{
                    mMapController.setCenter(current_device);
                    mMapController.animateTo(current_device);
                }catch (NullPointerException ex){
                    Logger.e("RTTViewer_Activity_Main","",ex,false);
                }
                devices_alert.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        devices_alert.show();
    }

    private ArrayList<DeviceModel> deviceModels;

    private TextView selected_text;
    private TransparentPanelBtns bottom_objects_panel, bottom_panel, bottom_zone_panel;
    private DeviceRecyclerAdapter adapter;

    private boolean isResizeZone;
    private int size;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(infoDialog.getVisibility() == View.VISIBLE){
            infoDialog.setVisibility(View.GONE);
            tempShowDeviceCode = "";
            ShowTrackersPosition(true);
            showTopPanel();
            dismissInfoDialog();
        }else if(isResizeZone){
            TransparentPanelBtns paint_panel = findViewById(R.id.bottom_create_panel);
            CustomPaintingSurface paintingSurface = findViewById(R.id.paintingSurface);
            FloatingActionButton fab = findViewById(R.id.fab);
            FrameLayout helpLayout = findViewById(R.id.help_fragment);
            if(helpLayout.getVisibility() == View.VISIBLE){
                FragmentManager Fmanager = getSupportFragmentManager();
                FragmentTransaction transaction = Fmanager.beginTransaction();
                PaintHelpFragment helpFragment = (PaintHelpFragment) Fmanager.findFragmentByTag("helpfragment");
                if (helpFragment != null) {
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.remove(helpFragment);
                    transaction.commit();
                    helpLayout.setVisibility(View.GONE);
                    paint_panel.setVisibility(View.VISIBLE);
                    paintingSurface.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                }
            }else {
                TransparentPanelBtns edit_panel = findViewById(R.id.bottom_edit_panel);
                if (edit_panel.getVisibility() == View.VISIBLE) {
                    edit_panel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down));
                    edit_panel.setVisibility(View.GONE);
                } else {
                    paint_panel.setVisibility(View.GONE);
                    paintingSurface.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                    ImageView settings_zone_btn = findViewById(R.id.settings_zone_button);
                    settings_zone_btn.setVisibility(View.GONE);
                    if(createDlg != null) {
                        createDlg.show();
                        StartTimer();
                    }
                    isResizeZone = false;
                }
            }
        } else if(drawer.isDrawerOpen(Gravity.START)){
            if(langLayout.getVisibility() == View.VISIBLE){
                exitReveal(false);
            }else {
                drawer.closeDrawer(Gravity.START);
            }
        }else if(zone_mode || stat_objects_mode || track_mode){
            if(track_mode){
                TrackModeOff();
            }else if(stat_objects_mode){
                bottom_objects_panel.setVisibility(View.GONE);
                stat_objects_mode = false;
            }else if(zone_mode){
                bottom_zone_panel.setVisibility(View.GONE);
                zone_mode = false;
                if(settings.getBoolean("pref_hide_gezone",true)) {
                    if(geoZone1 != null)
                        geoZone1.getPoints().clear();
                    if(geoZone2 != null)
                        geoZone2.getPoints().clear();
                    if(geoZone3 != null)
                        geoZone3.getPoints().clear();
                    if(geoZone4 != null)
                        geoZone4.getPoints().clear();
                    InfoWindow.closeAllInfoWindowsOn(mMapView);
                    mMapView.invalidate();
                }
            }
            bottom_panel.setVisibility(View.VISIBLE);
            if(settings.getBoolean("pref_hide_bottom_panel",true)) SetZoomTime();
            ((RelativeLayout.LayoutParams)zoom_layout.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.bottom_panel);
            ((RelativeLayout.LayoutParams)errorCard.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.bottom_panel);

        }else{
            if(!twoClickExit())  super.onBackPressed();
        }
    }

    private void dismissInfoDialog() {
        RttConfViewModel.setInstance(null);
        if (getSupportFragmentManager().findFragmentByTag("rtt_com") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rtt_com")).commit();
        }
        if (getSupportFragmentManager().findFragmentByTag("rtt_conf") != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("rtt_conf")).commit();
        }
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.getTabAt(0).select();

        ScrollView scrollView = findViewById(R.id.scroll_main);
        ScrollView scrollView1 = findViewById(R.id.scroll_zone);
        RelativeLayout rLayoutTrack = findViewById(R.id.track_layout);
        ScrollView scrollView3 = findViewById(R.id.scroll_track);
        ScrollView scrollView4 = findViewById(R.id.scroll_filter);
        scrollView.scrollTo(0, 0);
        scrollView1.scrollTo(0, 0);
        rLayoutTrack.scrollTo(0, 0);
        scrollView3.scrollTo(0, 0);
        scrollView4.scrollTo(0, 0);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


    }

    private String tempShowDeviceCode;

    private void showTrackOptions(boolean show){
        FrameLayout mapView = findViewById(R.id.viewer_mapview);
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        if(show) {
            trackOptionsCV.setVisibility(View.VISIBLE);
            if(btn_hide_top != null) {
                btn_hide_top.setVisibility(View.INVISIBLE);
                hideTopPanel();
            }
            toolbar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW,R.id.track_card);
            mapView.setLayoutParams(params);

        }else{
            trackOptionsCV.setVisibility(View.GONE);
            detailButton.setText(getString(R.string.track_button_show));
            if(btn_hide_top != null) {
                btn_hide_top.setVisibility(View.VISIBLE);
                showTopPanel();
            }
            toolbar.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW,R.id.devider);
            mapView.setLayoutParams(params);
        }
    }


}
