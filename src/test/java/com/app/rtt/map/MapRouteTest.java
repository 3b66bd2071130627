/*
 * Robolectric tests of the my-location overlay and of the three ways to route from it to the
 * current tracker. startWithLocation grants location permissions, starts the seeded account and
 * enables the shadow location manager's providers. gpsFix then pushes a fix and runs the looper.
 * route taps the path button and picks row 0 (road), 1 (straight line) or 2 (another app). Results
 * are read from the activity's private fields by reflection, or by finding the road polyline by id
 * among the map overlays.
 */
package com.app.rtt.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.rtt.Screens;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Overlay_MyLocation;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.shadows.ShadowLocationManager;

// My location, and the way from it to the current tracker: by road, as a line, or in another app.
public class MapRouteTest extends MapScreen {

    /**
     * Lies south-west of Car's last position, 55.75, 37.61, so every route has two distinct ends.
     */
    private static final double MY_LAT = 55.70, MY_LNG = 37.55;

    // Location allowed and the GPS on; the app started (Car current, at 55.75, 37.61).
    private void startWithLocation() {
        // Granted before the app starts, so find-me enables location instead of opening the
        // permission screen that myLocationAsksForThePermissionFirst expects.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startAlice();
        ShadowLocationManager gps = shadowOf(locationManager());
        // The providers are enabled on the same service the map's location provider uses, taken
        // through the screen's base context.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void gpsFix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy, wall time and elapsed realtime are all set, giving a complete fix that the
        // location service passes on to its listeners.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        // The 200 ms run lets the overlay store the fix and the map follow it before any
        // assertion.
        Screens.run(200);
    }

    // The location service as the map's location provider sees it (through the screen's base context).
    private LocationManager locationManager() {
        return (LocationManager) main.getBaseContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private Overlay_MyLocation me() {
        return get(main, "myLocationoverlay");
    }

    private Polyline line() {
        return get(main, "mPathOverlay");
    }

    private Polyline road() {
        for (Overlay o : overlays())
            if (o instanceof Polyline && "road_path".equals(((Polyline) o).getId())) return (Polyline) o;
        return null;
    }

    // Taps "path" and picks one of the ways the route dialog offers.
    private void route(int way) {
        click(R.id.path);
        AlertDialog dialog = (AlertDialog) latestDialog();
        ListView items = dialog.getListView();
        // The dialog has to offer exactly three ways, and the index chosen by the caller picks one
        // of them.
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(way, null, items), way, way);
        Screens.run(300);
    }

    private String distanceText() {
        return ((TextView) main.findViewById(R.id.text_distance)).getText().toString();
    }

    @Test
    public void myLocationIsShownAndFollowed() {
        startWithLocation();
        click(R.id.btn_find_me);
        // The first tap turns on both showing and following my location.
        assertTrue(me().isMyLocationEnabled());
        assertTrue(me().isFollowLocationEnabled());

        gpsFix(MY_LAT, MY_LNG);
        assertEquals(MY_LAT, me().getMyLocation().getLatitude(), 1e-6);
        IGeoPoint centre = map().getMapCenter();
        // Following means the map centre moves to the fix, within 0.002 degrees.
        assertEquals("the map follows me", MY_LAT, centre.getLatitude(), 0.002);
        assertEquals(MY_LNG, centre.getLongitude(), 0.002);

        // Tapping again while location is on shows the button that turns it off.
        click(R.id.btn_find_me); // again: back to me, with the button that hides me
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_del_find_me).getVisibility());
        click(R.id.btn_del_find_me);
        assertFalse(me().isMyLocationEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.btn_del_find_me).getVisibility());
    }

    @Test
    public void myLocationAsksForThePermissionFirst() {
        startAlice();
        click(R.id.btn_find_me);
        Intent ask = nextStarted();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Without the permission, the app opens PermissionActivity and my location stays off.
        assertFalse(me().isMyLocationEnabled());
    }

    @Test
    public void routeAlongTheRoad() {
        startWithLocation();
        click(R.id.btn_find_me);
        gpsFix(MY_LAT, MY_LNG);

        route(0);
        // The road is built asynchronously, so the test waits up to 5 s for the overlay.
        assertTrue(Screens.runUntil(() -> road() != null, 5000));
        // The road starts at the GPS fix and ends at Car's last position.
        assertEquals(new GeoPoint(MY_LAT, MY_LNG), road().getActualPoints().get(0));
        GeoPoint end = road().getActualPoints().get(road().getActualPoints().size() - 1);
        assertEquals(55.75, end.getLatitude(), 1e-6);
        assertEquals(37.61, end.getLongitude(), 1e-6);
        // The distance label is the title, a number of digits and dots, then the km unit, with
        // single spaces between.
        assertTrue(distanceText(), distanceText().matches(main.getString(R.string.viewer_distance_title) + " [0-9.]+ "
                + main.getString(R.string.viewer_km)));
        // While a route is shown, the second label offers to stop it.
        assertEquals(main.getString(R.string.viewer_distance_stop), ((TextView) main.findViewById(R.id.distance_text)).getText().toString());

        click(R.id.path); // once more: the way is taken away
        // Tapping path while a road is shown removes it instead of opening the dialog again.
        assertTrue(Screens.runUntil(() -> road() == null, 2000));
    }

    @Test
    public void routeAsAStraightLine() {
        startWithLocation();
        click(R.id.btn_find_me);
        gpsFix(MY_LAT, MY_LNG);

        route(1);
        assertTrue(line().isVisible());
        // A straight line has exactly two points: me, then the tracker.
        assertEquals(2, line().getActualPoints().size());
        assertEquals(new GeoPoint(MY_LAT, MY_LNG), line().getActualPoints().get(0));
        assertEquals(new GeoPoint(55.75, 37.61), line().getActualPoints().get(1));
        float[] km = new float[1];
        Location.distanceBetween(MY_LAT, MY_LNG, 55.75, 37.61, km);
        // distanceBetween writes metres into km[0]. ceil(m / 100) / 10 rounds up to a tenth of a
        // kilometre: for example, 6712 m gives ceil(67.12) = 68, then 6.8.
        assertTrue(distanceText(), distanceText().contains(String.valueOf(Math.ceil(km[0] / 100) / 10)));
    }

    @Test
    public void routeInAnotherApp() {
        startWithLocation();
        // No fix is needed, because the chooser only needs the destination, which is Car's
        // position.
        route(2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI queries Car's last coordinates.
        assertEquals("geo:0,0?q=55.75,37.61", map.getData().toString());
    }
}
