/*
 * Map item for a rectangular zone: its osmdroid position is the given point, and the two corner
 * points are kept for Overlay_ZoneArea, which reads them to outline the rectangle.
 */
package com.app.rtt.viewer;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class OverlayItem_Zone extends OverlayItem {

    private GeoPoint top_left;
    private GeoPoint center_point;
    private GeoPoint rigth_bottom;

    public OverlayItem_Zone(GeoPoint pnt, GeoPoint top_left, GeoPoint rigth_bottom){
        // Title and snippet are empty; only the point and corners matter here.
        super("", "", pnt);
        this.top_left = top_left;
        this.rigth_bottom = rigth_bottom;
    }

    public GeoPoint GetTopLeft(){
        return top_left;
    }

    public GeoPoint GetRightBottom(){
        return rigth_bottom;
    }

}
