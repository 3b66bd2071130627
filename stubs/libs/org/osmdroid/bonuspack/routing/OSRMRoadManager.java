// STAND-IN for osmbonuspack's OSRMRoadManager (org.osmdroid.bonuspack.routing): no registry here serves
// osmbonuspack and no OSRM routing service can be reached, so this does NOT route along streets.
// It returns a Road running straight from waypoint to waypoint; its length is the sum of the great-circle
// distances between them and its duration that length driven at AVERAGE_SPEED_KMH.
package org.osmdroid.bonuspack.routing;

import android.content.Context;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class OSRMRoadManager extends RoadManager {

    // Assumed average speed used for the duration, km/h.
    public static final double AVERAGE_SPEED_KMH = 50.0;

    protected final Context mContext;
    protected final String mUserAgent;

    public OSRMRoadManager(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    @Override
    public Road getRoad(ArrayList<GeoPoint> waypoints) {
        Road road = new Road();
        if (waypoints == null)
            return road;
        ArrayList<GeoPoint> points = new ArrayList<>();
        for (GeoPoint p : waypoints)
            if (p != null)
                points.add(new GeoPoint(p));
        if (points.size() < 2)
            return road;

        double meters = 0;
        for (int i = 1; i < points.size(); i++)
            meters += points.get(i - 1).distanceToAsDouble(points.get(i));

        road.mRouteHigh = points;
        road.mLength = meters / 1000.0;
        road.mDuration = road.mLength / AVERAGE_SPEED_KMH * 3600.0;
        road.mBoundingBox = boundingBoxOf(points);
        road.mStatus = Road.STATUS_OK;
        return road;
    }

    private static BoundingBox boundingBoxOf(ArrayList<GeoPoint> points) {
        double north = -90, south = 90, east = -180, west = 180;
        for (GeoPoint p : points) {
            north = Math.max(north, p.getLatitude());
            south = Math.min(south, p.getLatitude());
            east = Math.max(east, p.getLongitude());
            west = Math.min(west, p.getLongitude());
        }
        BoundingBox box = new BoundingBox();
        box.setLatNorth(north);
        box.setLatSouth(south);
        box.setLonEast(east);
        box.setLonWest(west);
        return box;
    }
}
