// Stand-in for osmbonuspack (org.osmdroid.bonuspack.routing), which no registry here serves.
// A route: its points, length (km), duration (s), bounding box and status.
package org.osmdroid.bonuspack.routing;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

public class Road {

    public static final int STATUS_OK = 0;
    // No route could be computed (e.g. fewer than two waypoints).
    public static final int STATUS_INVALID = -1;

    public int mStatus;
    public double mLength;
    public double mDuration;
    // The points of the route, from the first waypoint to the last.
    public ArrayList<GeoPoint> mRouteHigh;
    public BoundingBox mBoundingBox;

    public Road() {
        mStatus = STATUS_INVALID;
        mLength = 0;
        mDuration = 0;
        mRouteHigh = new ArrayList<>();
        mBoundingBox = null;
    }
}
