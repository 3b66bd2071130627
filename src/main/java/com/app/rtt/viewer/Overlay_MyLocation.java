/*
 * Shows the device position on an osmdroid map with custom still and moving bitmaps, and reacts to
 * each fix according to two flags. When path mode is set through SetPath, each fix is broadcast as
 * an "update_location" intent carrying the stored type and the fix bearing. Otherwise, with
 * rotation and following both on, the map is turned so the heading points up. When following
 * starts before any fix exists, a one-shot FusedLocation request seeds the overlay's position.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class Overlay_MyLocation extends MyLocationNewOverlay{

    private static final String Tag = "RTTViewer_Overlay_MyLocation";

    private Context context;
    private boolean is_path = false;
    private boolean is_rotation = false;
    private int type;
    private MapView mapView;

    public Overlay_MyLocation(final Context context, final MapView mapView, GpsMyLocationProvider imlp) {
        super(imlp, mapView);

        this.context = context;
        this.mapView = mapView;

        // The first bitmap is used while standing still and the second as the moving arrow;
        // getBitmap rasterizes any Drawable, whereas the cast in the first argument only works if
        // the resource is a bitmap.
        this.setDirectionArrow(((BitmapDrawable)mapView.getContext().getResources().getDrawable(R.drawable.person)).getBitmap(), getBitmap(R.drawable.ic_navigation_black_48dp));
    }

    @Override
    public synchronized void onLocationChanged(android.location.Location location, IMyLocationProvider source) {
        super.onLocationChanged(location, source);

        // Path mode takes precedence, so rotation is never applied while it is on.
        if(is_path){
            Intent intent = new Intent("update_location");
            intent.putExtra("type", type);
            intent.putExtra("bearing", location.getBearing());
            context.sendBroadcast(intent);
        }
        else if(is_rotation && isFollowLocationEnabled()) {
            // Map orientation runs opposite to heading: a bearing of 90 (east) gives 270, which
            // turns the map so east faces up.
            float bearing = 360 -  location.getBearing();
            mapView.setMapOrientation(bearing);
        }
    }

    private Bitmap getBitmap(int drawableRes) {
        Canvas canvas = new Canvas();

        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // The bitmap takes the drawable's intrinsic size, and setBounds matches it so the drawing
        // fills the bitmap exactly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        drawable.draw(canvas);

        return bitmap;
    }

    public void enableFollowLocation(){
        super.enableFollowLocation();

        // Only when no fix exists yet; the listener applies the first result if the overlay is
        // still enabled, repaints the map, then stops the request, so it runs once.
        if(this.getLastFix() == null){
            final FusedLocation fusedLocation = new FusedLocation(context);
            fusedLocation.addFusedLocationListener(new FusedLocation.OnFusedLocationListener() {
                @Override
                public void OnChangeLocation(Location location) {
                    if (Overlay_MyLocation.this.isMyLocationEnabled()) {
                        if (location != null) {
                            Overlay_MyLocation.this.setLocation(location);
                        }
                    }

                    if(Overlay_MyLocation.this.mMapView != null) {
                        Overlay_MyLocation.this.mMapView.postInvalidate();
                    }

                    fusedLocation.stop();
                }
            });
            fusedLocation.start();

        }


    }

    public void SetPath(boolean state){is_path = state;}
    public void SetType(int type){this.type = type;}
    public int GetType(){return type;}

    public void setRotation(boolean state){
        is_rotation = state;
    }
}
