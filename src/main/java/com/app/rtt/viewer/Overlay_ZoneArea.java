/*
 * Itemized osmdroid overlay that holds zone items and outlines the first one as a solid red
 * rectangle in screen pixels, then lets the base class draw the default marker. Items are added
 * through addOverlay, which calls populate so the base class rebuilds its item list through
 * createItem and size.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedOverlay;

public class Overlay_ZoneArea extends ItemizedOverlay<OverlayItem_Zone> {
    protected static final String Tag = "Overlay_ZoneArea";

    private ArrayList<OverlayItem_Zone> mOverlays = new ArrayList<OverlayItem_Zone>();
    private Context context;

    public Overlay_ZoneArea(Drawable defaultMarker, Context context) {
        super(defaultMarker);
        this.context = context;
    }

    public void addOverlay(OverlayItem_Zone overlay) {
        mOverlays.add(overlay);
        this.populate();
    }

    @Override
    protected OverlayItem_Zone createItem(int i) {
        return mOverlays.get(i);
    }

    @Override
    public int size() {
        return mOverlays.size();
    }

    @Override
    public void draw(Canvas canvas, MapView mapview, boolean shadow){
        // The shadow pass draws nothing.
        if(!shadow) {
            // Only the first zone added is outlined, so addOverlay must have been called before
            // the map draws.
            OverlayItem_Zone o = mOverlays.get(0);
            DrawRectangle(mapview, canvas, Color.RED, false, o.GetTopLeft(), o.GetRightBottom());
            super.draw(canvas, mapview, shadow);
        }
    }

    private void DrawRectangle( MapView mapView, Canvas canvas, int color, boolean is_dashed, GeoPoint left_top, GeoPoint left_bottom)
    {
        Point left_top_pnt = new Point();
        // Corner geo points are projected to screen pixels on every draw, so the rectangle follows
        // panning and zoom.
        mapView.getProjection().toPixels(left_top, left_top_pnt);

        Point left_bottom_pnt = new Point();
        mapView.getProjection().toPixels(left_bottom, left_bottom_pnt);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        if(is_dashed) {
            // Dash pattern: 10 px drawn, then a 15 px gap.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 15}, 0));
        }
        paint.setStrokeWidth(2);
        canvas.drawRect(left_top_pnt.x, left_top_pnt.y, left_bottom_pnt.x, left_bottom_pnt.y, paint);
    }

    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView m) {
        // Returning false means the map never snaps to these items.
        return false;
    }

}
