/*
 * Wraps the Google Play fused location client for callers that want the latest position. start
 * marks the object started and returns early if neither fine nor coarse location permission is
 * granted. Otherwise it asks for the last known location and requests high-accuracy updates every
 * two seconds, at most once a second. Each location, from either source, is kept in loc for
 * getLocation and passed to the one registered listener. stop removes the update callback, and
 * checkPlayServices is a standalone check for whether Play services are available.
 */
package com.app.rtt.viewer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lib.logger.Logger;

public class FusedLocation {

	/**
	 * Both values are in milliseconds: the requested update period, and the fastest rate at which
	 * updates may arrive when other requests produce them.
	 */
	private static final long UPDATE_INTERVAL = 2000;
    private static final long FASTEST_INTERVAL = 1000;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;

    /**
     * Only one listener is held; addFusedLocationListener replaces any earlier one.
     */
    private OnFusedLocationListener fusedListener;

    // Start variables
    private Context context;
    
    private boolean isLBSEnabled;
    private boolean isGPSEnabled;
    private boolean isStarted = false;
    private SharedPreferences.Editor settings_editor;
    
    public interface OnFusedLocationListener
    {
    	void OnChangeLocation(Location location);
    }

    /**
     * The most recent location seen; it stays null until the first result arrives.
     */
    private Location loc;

    public FusedLocation(Context context) {
        this.context = context;

        // The same callback object is passed to requestLocationUpdates and removeLocationUpdates,
        // so it must stay unchanged between start and stop.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A result may batch several locations; each is forwarded in order, so loc ends as
                // the last one.
                for (Location location : locationResult.getLocations()) {
		            loc = location;
		            if(fusedListener != null)
		                fusedListener.OnChangeLocation(loc);
                }
            }
        };
    }
    
    @SuppressLint("MissingPermission")
    public void start(){

    	// isStarted is set before the permission check, so it reads true even when start returns
    	// early without creating a client.
    	this.isStarted=true;
    	Logger.i("LocationService", "Start location", true);
    	if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
    		return;
        }

        // The client is created only here, so startLocationUpdates and stop depend on start having
        // reached this line.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.context);
        // The last known fix arrives asynchronously through the same listener as the live updates.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() 
        {
            @Override
            public void onSuccess(Location location) 
            {
                // Got last known location. In some rare situations this can be null.
                if (location != null) 
                {
		            // Logic to handle location object
                	loc = location;
                	
                	if(fusedListener != null)
                		fusedListener.OnChangeLocation(loc);
                }
            }
        });

        startLocationUpdates();
    }

    public Location getLocation(){
        return loc;
    }

    public void stop()
    {
    	// Calling stop twice, or without a prior start, does nothing.
    	if(this.isStarted){
        	this.isStarted = false;
            // The client is still null if start returned at the permission check.
            if(fusedLocationProviderClient!=null) {
            	fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            }
    	}
    }

    public boolean isStarted(){
        return this.isStarted;
    }

    public static boolean checkPlayServices(Context context) 
    {
    	GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
	    int result = googleAPI.isGooglePlayServicesAvailable(context);
	    // Any status other than SUCCESS counts as unavailable, including statuses the user could
	    // resolve.
	    if(result != ConnectionResult.SUCCESS) 
	    {
	        return false;
	    }
	    return true;
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates()
    {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

        // Repeats start's check, so this method also returns quietly when neither permission is
        // granted.
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
    		return;
        }
        // A null Looper makes the callbacks run on the calling thread's Looper, so start must be
        // called on a thread that has one, such as the main thread.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null /* Looper */);
    }
    
    public void addFusedLocationListener(OnFusedLocationListener listener)
    {
    	this.fusedListener = listener;
    }
}
