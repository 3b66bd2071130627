// Stand-in for osmbonuspack (org.osmdroid.bonuspack.routing), which no registry here serves.
// Computes a Road through waypoints; builds the map overlay that shows it.
package org.osmdroid.bonuspack.routing;

import android.graphics.Color;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;

public abstract class RoadManager {

    public abstract Road getRoad(ArrayList<GeoPoint> waypoints);

    // A polyline along the road's points (blue, 5 px; the caller may restyle it).
    public static Polyline buildRoadOverlay(Road road) {
        Polyline roadOverlay = new Polyline();
        roadOverlay.setColor(Color.BLUE);
        roadOverlay.setWidth(5.0f);
        if (road != null && road.mRouteHigh != null)
            roadOverlay.setPoints(new ArrayList<>(road.mRouteHigh));
        return roadOverlay;
    }
}
