package com.app.rtt.viewer;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.deivcefragments.Tile;
import com.app.rtt.settings.TarifParams;
import com.app.rtt.traffic.TileUpdater;
import com.app.rtt.traffic.YandexTilesOverlay;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;

public class Activity_Main extends AppCompatActivity implements
        AsyncTaskComplete,
        IRegisterReceiver,
        CheckLoginTaskComplete {

	private TaskGetMultipleDevicesPosition devicesPosition;
	private GeoZone zone;
	private Polygon geoZone1;
	private Polygon geoZone2;
	private Polygon geoZone3;
	private Polygon geoZone4;

	private Timer update_position_timer;
	private Timer return_tracker_timer;
	private MapView mMapView;
	private Polyline mPathOverlay;
	private Toolbar toolbar;
	private NavigationView navigationView;

	private MapTileProviderBasic tile_provider_traffic;
	private YandexTilesOverlay tiles_overlay_traffic;

	private MapController mMapController;
	private Overlay_MyLocation myLocationoverlay;
	private Overlay_DevicePoint my_overlay;

	private boolean oncreate ;
	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;

	private ProgressBar progress;

	private int lang_pref;

	private boolean is_location_enable; 
	
	private IntentFilter intent_filter;
	BroadcastReceiver bcreceiver;
	
	private BroadcastReceiver downloadReceiver;
	
	Handler onDevTap;
	private TarifParams tarifParams;

	private String oldUsername;
	private boolean isStart;
	private boolean needClearCache;
	private AsyncTaskComplete taskListener;

	private void setTile(int param) {
		switch (param) {
		case 1:// Mapnik
			mMapView.setTileSource(TileSourceFactory.MAPNIK);
			break;
		case 2:// OpenStreetMapDE
			XYTileSource OpenStreetMapDE = new XYTileSource("OpenStreetMap.DE",
					1, 20, 256, ".png",
					new String[] {
							"https://a.tile.openstreetmap.de/tiles/osmde/",
							"https://b.tile.openstreetmap.de/tiles/osmde/",
							"https://c.tile.openstreetmap.de/tiles/osmde/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapDE);
			break;
		case 3: // OpenStreetMapHOT
			XYTileSource OpenStreetMapHOT = new XYTileSource("OpenStreetMap.HOT",
					1, 20, 256, ".png",
					new String[] {
							"https://a.tile.openstreetmap.fr/hot/",
							"https://b.tile.openstreetmap.fr/hot/",
							"https://c.tile.openstreetmap.fr/hot/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapHOT);
			break;			
		case 4:// OpenStreetMapFR
			XYTileSource OpenStreetMapFR = new XYTileSource(
					"OpenStreetMap.France", 1, 20, 256, ".png", new String[] {
							"https://a.tile.openstreetmap.fr/osmfr/",
							"https://b.tile.openstreetmap.fr/osmfr/",
							"https://c.tile.openstreetmap.fr/osmfr/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenStreetMapFR);
			break;
		case 5: // Topo
			XYTileSource OpenTopoMap = new XYTileSource("OpenTopoMap",
					1, 20, 256, ".png",
					new String[] { "https://a.tile.opentopomap.org/",
							"https://b.tile.opentopomap.org/",
							"https://c.tile.opentopomap.org/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenTopoMap);
			break;
		case 6:// CyclOSM
			XYTileSource OpenCycleMap = new XYTileSource("CyclOSM",
					1, 20, 256, ".png",
					new String[] {
							"https://dev.a.tile.openstreetmap.fr/cyclosm/",
							"https://dev.b.tile.openstreetmap.fr/cyclosm/",
							"https://dev.c.tile.openstreetmap.fr/cyclosm/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(OpenCycleMap);
			break;
		case 7: // Hydda
			XYTileSource Hydda = new XYTileSource("Hydda.Full",
					1, 20, 256, ".png",
					new String[] {  "https://a.tile.openstreetmap.se/hydda/full/",
							"https://b.tile.openstreetmap.se/hydda/full/",
							"https://c.tile.openstreetmap.se/hydda/full/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(Hydda);
			break;
		case 8: // Stamen Terrain
			XYTileSource StamenTerrain = new XYTileSource("Stamen.Terrain",
					1, 20, 256, ".png",
					new String[] { "https://stamen-tiles-a.a.ssl.fastly.net/terrain/",
							"https://stamen-tiles-b.a.ssl.fastly.net/terrain/",
							"https://stamen-tiles-c.a.ssl.fastly.net/terrain/", },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(StamenTerrain);
			break;
		case 9: // CartoDB Voyager
			XYTileSource CartoVoyager = new XYTileSource("CartoDB.Voyager",
					1, 20, 256, ".png",
					new String[] { "https://a.basemaps.cartocdn.com/rastertiles/voyager/",
							"https://b.basemaps.cartocdn.com/rastertiles/voyager/",
							"https://c.basemaps.cartocdn.com/rastertiles/voyager/" },
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
			mMapView.setTileSource(CartoVoyager);
			break;			
		case 11: // Bing
			Commons.SetBingTile(this ,mMapView);
			break;
		default:
			break;
		}
		// user-defined tile sources are stored with ids starting from 14
		if (param>=14) {

			Tile tile = null;
			String deviceTiles = settings.getString("user_tiles","");
			if (deviceTiles.length()!=0) {
				ArrayList<Tile> userTiles = (new Gson()).fromJson(deviceTiles,new TypeToken<ArrayList<Tile>>(){}.getType());
				if (userTiles!=null && userTiles.size()!=0)
					for (Tile t : userTiles) {
						 if (t.getId()==param) tile = t;
					}
			}
			if (tile!=null) {
				XYTileSource UserTile = new XYTileSource(tile.getName(),
					1, 20, 256, ".png", tile.getServers().toArray(new String[tile.getServers().size()]),
					"© OpenStreetMap contributors", new TileSourcePolicy(2, 15));
					mMapView.setTileSource(UserTile);
			}
			else {
				mMapView.setTileSource(TileSourceFactory.MAPNIK);
				settings_editor.putInt("map_param", 1).commit();
				settings_editor.putInt("map_type", 1).commit();
				settings_editor.putBoolean("pref_offline_map", false).commit();
			}
		}

		if (needClearCache) {
			needClearCache = false;
		}
		
	}		
	
	private void initGeozone() {
		geoZone1 = new Polygon(mMapView);
		geoZone2 = new Polygon(mMapView);
		geoZone3 = new Polygon(mMapView);
		geoZone4 = new Polygon(mMapView);
		geoZone1.setFillColor(Color.argb(70, 0, 255, 0));
		geoZone1.setStrokeColor(Color.GREEN);
		geoZone1.setStrokeWidth(2);
		geoZone2.setFillColor(Color.argb(70, 255, 0, 0));
		geoZone2.setStrokeColor(Color.RED);
		geoZone2.setStrokeWidth(2);
		geoZone3.setFillColor(Color.argb(70, 0, 0, 255));
		geoZone3.setStrokeColor(Color.BLUE);
		geoZone3.setStrokeWidth(2);
		geoZone4.setFillColor(Color.argb(70, 255, 255, 0));
		geoZone4.setStrokeColor(Color.YELLOW);
		geoZone4.setStrokeWidth(2);
		mMapView.getOverlays().add(geoZone1);
		mMapView.getOverlays().add(geoZone2);
		mMapView.getOverlays().add(geoZone3);
		mMapView.getOverlays().add(geoZone4);
	}

	private void init_traffic() {
		int res = 256;
		if (settings.getBoolean("pref_hdpi_map", false)) {
    		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	res = (int)(256 * metrics.density);			
		}
		tile_provider_traffic = new MapTileProviderBasic(getApplicationContext());
        tile_provider_traffic.setTileRequestCompleteHandler(mMapView.getTileRequestCompleteHandler());
		tiles_overlay_traffic = new YandexTilesOverlay(tile_provider_traffic, getBaseContext(), res);
		tiles_overlay_traffic.setEnabled(false);
		tiles_overlay_traffic.setUseDataConnection(false);
		String timestamp_prev = settings.getString("traffic_timestamp","");
		if (timestamp_prev!=null && !timestamp_prev.equals("")) {
			tile_provider_traffic.setTileSource(
					TileUpdater.get_new_tile_source(timestamp_prev, res));
		}
		mMapView.getOverlayManager().add(tiles_overlay_traffic);
	}	

	private void init_path() {
		mPathOverlay = new Polyline(mMapView);
		Paint mPaint;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(10, 153, 255));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(GetStrokeWidth());
		mPathOverlay.getPaint().set(mPaint);
		mPathOverlay.setOnClickListener((Polyline polyline, MapView mapView, GeoPoint eventPos) -> {
		    if (mMapView != null)
		    	InfoWindow.closeAllInfoWindowsOn(mMapView);
		    return true;
		});
		mMapView.getOverlays().add(mPathOverlay);
	}	

	private void init_mylocation(){
		GpsMyLocationProvider prov = new GpsMyLocationProvider(getBaseContext());
		myLocationoverlay = new Overlay_MyLocation(
				Activity_Main.this, mMapView, prov);
		myLocationoverlay.setDrawAccuracyEnabled(true);
		myLocationoverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (myLocationoverlay.getMyLocation() != null) {
							mMapController.animateTo(myLocationoverlay.getMyLocation());
							mMapController.setCenter(myLocationoverlay.getMyLocation());
						}							
					}
				});
			}
		});
		mMapView.getOverlays().add(myLocationoverlay);
	}
	
	private void init_point() {
		Drawable newMarker = this.getResources().getDrawable(R.drawable.sh_red);
		int markerWidth = newMarker.getIntrinsicWidth();
		int markerHeight = newMarker.getIntrinsicHeight();
		newMarker.setBounds(0, markerHeight, markerWidth, 0);
		my_overlay = new Overlay_DevicePoint(newMarker, this, onDevTap);
		my_overlay.SetTag(1);
		mMapView.getOverlays().add(my_overlay);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("clear_cache",needClearCache);
		outState.putString("user",oldUsername);
	}	

	@Override
	public void onResume() {
		Commons.initLocale(this);
		Logger.i("RTTViewer_Activity_Main", "onResume", false);
		isStart = true;
		String login_name = settings.getString("pref_lgt_login", "");
		toolbar.setTitle(getString(R.string.nav_account_name) + " "
				+ (login_name.equals("") ? " " + getString(R.string.demo_mode_message)
						: tarifParams.isHideAccount() ? " -" : login_name)
				+" "
				+ getString(R.string.nav_account_balance)
				+ " -"
				);

		if (!login_name.equals("")) {
			getBalance();
		}
		else {
			Menu menu = navigationView.getMenu();
			MenuItem mi = menu.findItem(R.id.nav_name);
			mi.setTitle(getString(R.string.nav_account_log));
			mi = menu.findItem(R.id.nav_tarif);
			mi.setTitle(getString(R.string.nav_account_tarif) + " -");
			mi.setVisible(false);
			mi = menu.findItem(R.id.nav_balance);
			mi.setTitle(getString(R.string.nav_account_balance) + " -");
			mi.setVisible(false);
		}

		downloadReceiver = Commons.registerDownloadReceivr(this);

		if (!settings.getString("pref_language", "1").equals(
				String.valueOf(lang_pref))) {
			recreate();
		}
		
		if (!oncreate) {
			Logger.i("RTTViewer_Activity_Main", "onResume", false);

			try {
				Logger.v("RTTViewer_Activity_Main","register receiver", true);
				registerReceiver(bcreceiver,intent_filter);
			}
			catch (RuntimeException e) {
				Logger.v("RTTViewer_Activity_Main","register receiver exception", false);
			}
				if (IsAutoUpdate() && !settings.getString("checked_items", "").equals("")) {
					if (update_position_timer == null)
						update_position_timer = new Timer();
					else {
						update_position_timer.cancel();
						update_position_timer = new Timer();
					}
					int time = GetUpdateTime(settings.getString(
							"pref_auto_update_position", ""));
					if (time <= 0)
						time = 10 * 1000;
					try {
						update_position_timer.schedule(new UpdatePosition(), 0, time);
					} catch (NullPointerException e) {
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}
				}			

			if (settings.getBoolean("pref_screen_on", false))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			boolean offline_map = settings.getBoolean("pref_offline_map", false);
			if (mMapView != null) {
				mMapView.setUseDataConnection(!offline_map);
			}

			if (is_location_enable) {
				if (myLocationoverlay != null) {
					myLocationoverlay.enableMyLocation();
					myLocationoverlay.enableFollowLocation();
					is_location_enable = false;
				}
			}
			
			CardView cardView = (CardView) findViewById(R.id.nodevice_card);

			if (cardView.getVisibility() == View.VISIBLE) {
				cardView.setVisibility(View.INVISIBLE);
				progress.setVisibility(ProgressBar.VISIBLE);
				Commons.TaskUpdateDevicesList updateDevicesList = 
								new Commons.TaskUpdateDevicesList(this);
				updateDevicesList.delegate = this.taskListener;
				updateDevicesList.execute();				
			} 
		}
		
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.i("RTTViewer_Activity_Main", "onPause", true);
		super.onPause();

		if (zone != null)
			zone.stopLoad();


		if (myLocationoverlay != null)
			if (myLocationoverlay.isMyLocationEnabled()) {
				is_location_enable = true;
				myLocationoverlay.disableMyLocation();
				myLocationoverlay.disableFollowLocation();
			}

		if (update_position_timer != null) {
			update_position_timer.cancel();
			update_position_timer = null;
		}

	    if (return_tracker_timer != null)
	    	if (settings.getBoolean("pref_return_track", false)) {
	    		return_tracker_timer.cancel();
	    		return_tracker_timer = null;
	    	}
	    
		if (devicesPosition != null && !devicesPosition.isCancelled())
			devicesPosition.cancel(false);
		
	    try {
	    	Logger.v("RTTViewer_Activity_Main", "unregister receiver", false);			
	    	unregisterReceiver(bcreceiver);
		}
		catch (RuntimeException e) {
			Logger.v("RTTViewer_Activity_Main", "register receiver exception", false);
		}
	    
	    if (settings.getBoolean("pref_screen_on", false))
	    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   
	    oncreate = false;
	    
	    Commons.unregisterDownloadReceiver(this ,downloadReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStart = false;
	}

	@Override
	protected void onDestroy() {
		AndroidGraphicFactory.clearResourceMemoryCache();
		super.onDestroy();
	}
	
	private class UpdatePosition extends TimerTask {

		@Override
		public void run() {
			if (devicesPosition != null) {
				if (devicesPosition.getStatus() != AsyncTask.Status.FINISHED) {
					Logger.v("RTTViewer_Activity_Main", "Get device position task not completed. Stop force", true);
					devicesPosition.cancel(true);
				}
			}
			
			Activity_Main.this.startDevicePositionTask();
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Logger.v("RTTViewer_Activity_Main", "Timer Update Position", true);
						
					} catch (NullPointerException e) {
						Logger.e("RTTViewer_Activity_Main", "", e, false);
					}
				}
			});
		}
	}

}
