package com.app.rtt.viewer;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.documentfile.provider.DocumentFile;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.settings.Activity_Settings_Map;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.reader.MapFile;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.mapsforge.MapsForgeTileProvider;
import org.osmdroid.mapsforge.MapsForgeTileSource;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public class Activity_Main extends AppCompatActivity implements AsyncTaskComplete, IRegisterReceiver, CheckLoginTaskComplete{

    private MapView mMapView;
	private MapController mMapController;
    private CustomPaintingSurface paint;
    private SharedPreferences settings;
    private SharedPreferences.Editor settings_editor;
     private boolean center_on_device; //нужно ли центрировать карту на устройстве в данный момент?
    private Overlay_MyLocation myLocationoverlay;
    private boolean track_mode;
    private boolean zone_mode;
    private boolean stat_objects_mode;
    private boolean isMyLocation;
    private TransparentPanelBtns bottom_panel;
    private TransparentPanelBtns bottom_track_panel;
    private TransparentPanelBtns bottom_zone_panel;
    private TransparentPanelBtns bottom_objects_panel;
    private ImageButton btn_hide_top;
    private ZoomControls zoomControls;
    private TextView bottom_menu_text;

    private Timer zoom_timer;
    private Timer return_tracker_timer;
    private ImageView layerButton;
    private LinearLayout zoom_layout;

    private CardView errorCard;
    private Dialog mapFolderDialog;
    private CardView trackOptionsCV;
    private TrackPath.TrackParams trackParams;
    private long interval;
    private long move_counter;
    private boolean isResizeZone;
    private int oldMapLayer;
    private int oldMapType;
    private int size;

    private void init_map (){

        int map_type = settings.getInt("map_type", 1);
        FrameLayout map_layout = findViewById(R.id.viewer_mapview);

        boolean isApp30 = !CustomTools.check_permission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean hdpi_map = settings.getBoolean("pref_hdpi_map", false);

        if (map_type == 1){

            mMapView = new MapView(this);

            String osm_folder = settings.getString("pref_map_folder", Commons.getMapPath(getApplicationContext()));

            if (!CustomTools.is_write_access(osm_folder)){
                osm_folder = getExternalFilesDir(null).getAbsolutePath() + "/osmdroid";
            }
            if (CustomTools.is_write_access(osm_folder)) {

                org.osmdroid.config.Configuration.getInstance().setOsmdroidBasePath(new File(osm_folder));
                org.osmdroid.config.Configuration.getInstance().setOsmdroidTileCache(new File(osm_folder + "/tiles"));
                org.osmdroid.config.Configuration.getInstance().setUserAgentValue("lgtmd");
            }else{
                if(!isApp30){
                    Commons.show_alert(this, getWindow(), getString(R.string.map_folder_error));
                }
            }

            mMapView.setTileProvider(new MapTileProviderBasic(getApplicationContext()));

            int tile = settings.getInt("map_param", 1);
            if (tile != 11) {
                mMapView.setMaxZoomLevel(19.9);
                setTile(tile);
            }


            if (tile == 11) {
                Commons.SetBingTile(this, mMapView);
            }

            if (tile == 11 ){
                mMapView.setTilesScaledToDpi(false);
            } else {
                mMapView.setTilesScaledToDpi(hdpi_map);
            }

            //==============================  Берем из настроек наличие интернета ========================
            boolean isOflineMap = settings.getBoolean("pref_offline_map", false);
            mMapView.setUseDataConnection(!isOflineMap);

        } else if (map_type == 2){

        String map_path = settings.getString("pref_mapsforge_folder",Commons.getAppPath(getApplicationContext()));
        AssetsRenderTheme renderTheme = null;
        AndroidGraphicFactory.createInstance(getApplication());

			//=============== создаем экземпляр класса AssetsRenderTheme
			try {
				renderTheme = new AssetsRenderTheme(getAssets(), "mapsforge/", "osmarender.xml");

			} catch (Exception e) {

				Logger.e("RTTViewer_Activity_Main", e.getMessage(), false);
			}

			mMapView = new MapView(this);
            if (FileUtils.isNewApiRequired()){
                String scop = FileUtils.getMapsForgeStorage(this);
                if (scop.length()==0){
                    showAppFolderDialog("mapsforge_folder_tree", getString(R.string.api31_mapsforge_folder_message), 20008, new CustomTools.OnFolderSelectListener() {
                        @Override
                        public void onPositivButtonClick() {

                        }

                        @Override
                        public void onNegativeButtonClick() {
                            mapLayerUndo();
                        }

                        @Override
                        public void onCancelDialog() {

                            mapLayerUndo();
                        }
                    });
                } else {
                    final Uri uri = Uri.parse(scop);
                    DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                    String path = FileUtils.getFullPathFromTreeUri(this, uri);

                    Logger.v("RTTViewer_Activity_Main", "Found file " + uri.getPath() + " path: " + path, true);
                    MapFile map = null;

                    if (documentFile!=null && documentFile.exists() && documentFile.canRead()) {

                        Logger.v("RTTViewer_Activity_Main", "Mapsforge folder access granted", true);
                        DocumentFile[] documentList = documentFile.listFiles();
                        Logger.v("RTTViewer_Activity_Main", "Mapsforge folder access granted.", true);
                        int search_index = 0;
                        if (documentList != null) {
                            List<MapFile> mapFilesList = new ArrayList<>();
                            for (DocumentFile currentDocument : documentList) {
                                if (currentDocument.canRead() && currentDocument.getName().toLowerCase().endsWith(".map")) {
                                    try {
                                        map = new MapFile((FileInputStream) getContentResolver().openInputStream(currentDocument.getUri()));
                                        mapFilesList.add(map);
                                        search_index++;
                                        Logger.v("RTTViewer_Activity_Main", "Found file " + currentDocument.getName() + " with size " + currentDocument.length() + " URI " + currentDocument.getUri().getLastPathSegment() + ". File loaded", true);
                                    } catch (Exception e) {
                                        //ошибка обработки файла
                                        e.printStackTrace();
                                        Logger.v("RTTViewer_Activity_Main", "Found file " + currentDocument.getName() + " with size " + currentDocument.length() + " URI " + currentDocument.getUri().getLastPathSegment() + ". File corrupted", true);

                                    }
                                }
                            }
                            Logger.v("RTTViewer_Activity_Main", "Loaded " + search_index + " map files.", true);
                            if (search_index!=0){
                                MapsForgeTileSource tileSource = MapsForgeTileSource.createFromFiles(mapFilesList.toArray(new MapFile[mapFilesList.size()]), renderTheme, "osmarender.xml");
                                MapsForgeTileProvider tileProvider = new MapsForgeTileProvider(new SimpleRegisterReceiver(this), tileSource, null);
                                tileProvider.clearTileCache();
                                mMapView.setTileProvider(tileProvider);
                            } else {
                                downloadMapDialog(R.string.map_nofiles_message);

                            }
                        }
                        if (search_index==0)downloadMapDialog(R.string.map_nofiles_message);
                    } else {
                        downloadMapDialog(R.string.mapsforge_scoped_empty_message);
                    }
                }


            }else {
                Set<File> mapFilesList = findMapFiles(map_path);
                if (mapFilesList.size()==0)downloadMapDialog(R.string.map_nofiles_message);
                File[] mapFiles = mapFilesList.toArray(new File[mapFilesList.size()]);

                try {
                    if (!FileUtils.isNewApiRequired()){
                        MapsForgeTileSource tileSource = MapsForgeTileSource.createFromFiles(mapFiles, renderTheme, "osmarender.xml");
                        MapsForgeTileProvider tileProvider = new MapsForgeTileProvider(new SimpleRegisterReceiver(this), tileSource, null);
                        tileProvider.clearTileCache();
                        mMapView.setTileProvider(tileProvider);
                    }

                    checkMapsForgeFile(mapFiles);

                } catch (RuntimeException e) {
                    e.printStackTrace();
                    checkMapsForgeFile(mapFiles);
                }
            }
		}

		MapView.LayoutParams p = new MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT, null, 0, 0, 0);
        mMapView.setBuiltInZoomControls(false);
		mMapView.setMultiTouchControls(true);
		mMapView.setMapOrientation(0);

		mMapController = (MapController) mMapView.getController();
		mMapController.setZoom(16);

        //============ создаем элементы управления масштабированием карты; при нажатии кнопки
		// zoomIN/zoomOUT масштаб карты увеличивается/уменьшается на один пункт
		// =================================================================

		zoomControls = (ZoomControls) findViewById(R.id.zoomcontrols);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMapController.zoomIn();
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mMapController.zoomOut();
			}
		});

        //===================================  Определяем что карта сдвинулась по часам =========================
        //====================================================================================================
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Get the MotionEvent object and store the x y coordinates.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the x y coordinates when the finger is placed on the screen.

                        Logger.i("RTTViewer_Activity_Main", "ACTION_DOWN", false);
                        move_counter = 0;
                        interval = System.currentTimeMillis();

                        xPos = event.getRawX();
                        yPos = event.getRawY();
                        if (zoom_timer!=null){
                            zoom_timer.cancel();
                            zoom_timer = null;
                        }

                        if (!isResizeZone) {

                            ((ImageView) findViewById(R.id.rotate_map_img)).setVisibility(View.VISIBLE);
                            zoom_layout.setVisibility(View.VISIBLE);
                            if (layerButton != null) layerButton.setVisibility(View.VISIBLE);
                            if (settings.getBoolean("pref_hide_bottom_panel", true)) {
                                if (getSupportFragmentManager().findFragmentByTag("trackfragment") == null) {
                                    if (track_mode) {
                                        bottom_track_panel.setVisibility(View.VISIBLE);

                                    } else if (stat_objects_mode) {
                                        bottom_objects_panel.setVisibility(View.VISIBLE);
                                    } else if (zone_mode) {
                                        bottom_zone_panel.setVisibility(View.VISIBLE);
                                    } else {
                                        bottom_panel.setVisibility(View.VISIBLE);
                                    }
                                    if (trackOptionsCV.getVisibility() != View.VISIBLE)
                                        btn_hide_top.setVisibility(View.VISIBLE);
                                }
                            }

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorCard.getLayoutParams();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            } else {
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                        } else {
                            bottom_zone_panel.setVisibility(View.INVISIBLE);
                            zoom_layout.setVisibility(View.VISIBLE);
                            if (layerButton != null) layerButton.setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.rotate_map_img)).setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        Logger.i("RTTViewer_Activity_Main", "ACTION_UP", false);
                        SetZoomTime();

                        dx = mMapView.getMapScrollX();
                        dy = mMapView.getMapScrollY();

                        if (Math.abs(dx) > 30 || Math.abs(dy) > 30) {

                            if (myLocationoverlay != null) {
                                myLocationoverlay.disableFollowLocation();
                                myLocationoverlay.setRotation(false);
                            }
                            center_on_device = false;
                        }
                        if (!center_on_device || isMyLocation) {
                            //Возврат к трекеру по таймеру
                            if (return_tracker_timer!=null) {
                                return_tracker_timer.cancel();
                                return_tracker_timer = null;
                            }
                            if (settings.getBoolean("pref_return_track", false) && !zone_mode) {

                                int st;
                                try{
                                    st = Integer.valueOf(settings.getString("pref_return_time", "20"));
                                }catch (NumberFormatException ne){
                                    st = 20;
                                }
                                if (return_tracker_timer==null) {
                                    return_tracker_timer = new Timer();
                                    if (st<=0) st = 20;
                                    return_tracker_timer.schedule(new ReturnToObject(), st * 1000);
                                }
                            }
                        }
                        move_counter = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Logger.i("RTTViewer_Activity_Main", "ACTION_MOVE", false);

                        move_counter++;
                        // Calculate the distance moved

                        dx = event.getRawX()- xPos;
                        dy = event.getRawY() - yPos;
                }
                return false;

            }
        });

        initGeozone();
        init_traffic();
        init_path();
        init_mylocation();
        init_point();

        mMapView.addMapListener(new DelayedMapListener(new MapListener() {

            @Override
            public boolean onZoom(final ZoomEvent zoomEvent) {

                 //Убираем маркеры при изменении зума
                boolean trackview_clear_flag = bottom_menu_text != null && bottom_menu_text.getText().equals(getString(R.string.viewer_trackview_clear));

                if (track_mode || trackview_clear_flag) {
                     TrackPath.clearMarkers(mMapView, trackParams.getZoomTrack());

                }

                return true;
            }

            @Override
            public boolean onScroll(final ScrollEvent event) {
                return false;
            }
        }));

		map_layout.addView(mMapView, p);

        paint = findViewById(R.id.paintingSurface);
        paint.init(mMapView);
        paint.setMode(CustomPaintingSurface.Mode.Polygon);
    }
    float xPos, dx;
    float yPos, dy;

    private void mapLayerUndo() {
        if (oldMapLayer!=-1 && oldMapType!=-1){
            settings.edit().putInt("map_param", oldMapLayer).commit();
            settings_editor.putInt("map_type", oldMapType).commit();
        }else{
            settings_editor.putInt("map_param", 1).commit();
            settings_editor.putInt("map_type", 1).commit();
            settings_editor.putBoolean("pref_offline_map",false).commit();
        }
        reloadMapData();
    }


    private void downloadMapDialog(int text_id){
        if (mapFolderDialog!=null){
            if (mapFolderDialog.isShowing())return;
        }
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  inflater.inflate(R.layout.dlg_two_buttons, null, false);
        mapFolderDialog = new Dialog(this, android.R.style.Theme_Panel);
        Rect displayRectangle = new Rect();
        Window window = mapFolderDialog.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        mapFolderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mapFolderDialog.setContentView(view);
        mapFolderDialog.setCancelable(true);

        mapFolderDialog.setCanceledOnTouchOutside(false);
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation){

            case Configuration.ORIENTATION_PORTRAIT:
                mapFolderDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.5f));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mapFolderDialog.getWindow().setLayout((int)(displayRectangle.width() * 0.7f), (int) (displayRectangle.height() * 0.8f));
                break;
        }

        Button cancel_btn = mapFolderDialog.findViewById(R.id.cancel_btn_dlg);
        cancel_btn.setVisibility(View.GONE);
        Button ok_btn = mapFolderDialog.findViewById(R.id.apply_btn_dlg);
        ok_btn.setText(getString(R.string.map_settings_go_text));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Main.this, Activity_Settings_Map.class);

                startActivityForResult(intent, 20003);
                mapFolderDialog.dismiss();
            }
        });

        mapFolderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                settings.edit().putInt("map_param", oldMapLayer).commit();
                settings_editor.putInt("map_type", oldMapType).commit();
                Logger.d("RTTViewer_Activity_Main", "Map layer = "+oldMapLayer + ". Map type = "+oldMapType,false);
                reloadMapData();
            }
        });

        TextView textView = mapFolderDialog.findViewById(R.id.caption_text);
        textView.setText(getString(text_id));

        mapFolderDialog.show();
    }

    private void checkMapsForgeFile(File[] mapFiles){
        if (mapFiles.length == 0){
            if (errorCard!=null) {showErrorMessage(getString(R.string.mapsforge_no_data));}
            return;
        }

        if(((TextView) findViewById(R.id.error_message)).getText().equals(getString(R.string.mapsforge_no_data))){
            errorCard.setVisibility(View.GONE);
        }

        RuntimeException ex = null;
        int i = 0;
        try{
            for (i=0;i<mapFiles.length;i++) {
                MapFile mp = new MapFile(mapFiles[i]);
            }
        }catch (RuntimeException e){
            ex = e;
        }

        if (ex!=null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Panel));
            ad.setTitle(getString(R.string.error));  // заголовок

            String[] mp = ex.getMessage().split(":");
            long size = 0;
            try{
                size = Long.valueOf(mp[1].trim())/1048576;
            }catch (RuntimeException runtimeException){

            }
            String question;
            if (size!=0){
                question = mapFiles[i].getName()+"\n"+getString(R.string.map_load_error)+" "+String.valueOf(size)+" Mb\n"+getString(R.string.map_question_error);
            }else{
                question  = mapFiles[i].getName()+"\n"+getString(R.string.map_load1_error)+" "+getString(R.string.map_question_error);
            }
            ad.setMessage(question);  // сообщение

            final File finalMaps = mapFiles[i];
            ad.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finalMaps.delete();
                    finish();
                }
            });
            ad.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                }
            });
            ad.show();  // показываем Alert


        }


    }

}
