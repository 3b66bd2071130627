/*
 * Draws titled markers on an osmdroid map and turns taps on them into handler messages. Items live
 * in overlayItemList, and each add, remove or clear calls populate() so the base ItemizedOverlay
 * rebuilds its items through size and createItem. onSingleTapUp finds the first item whose
 * projected pixel position lies near the touch and passes its index to onTap. onTap fills a Bundle
 * according to the item type and sends it to the handler. draw paints each title below its marker,
 * and a filled rounded box for type 2 items, then lets the base class draw the marker images.
 */
package com.app.rtt.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

import java.util.ArrayList;

import org.json.JSONObject;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class Overlay_DevicePoint extends ItemizedOverlay<OverlayItem_Marker>{

    private static final String Tag = "Overlay_DevicePoint";

    private Context context;
    private Handler handler;
    /**
     * Indexes in this list are the ones passed to createItem and onTap, so change it only through
     * methods that call populate().
     */
    private ArrayList<OverlayItem_Marker> overlayItemList = new ArrayList<>();
    /**
     * Set through SetTag; onTap uses 0 or 1 to choose where the device code comes from and passes
     * the value to Commons.GetDeviceData.
     */
    private int type = -1;
    /**
     * onTap sends a message only while this is false and then sets it, so nothing more is sent
     * until the next onSingleTapUp clears it.
     */
    private boolean tapped = false;
    private int textSize = 12;
    /**
     * Zero means no color was set; draw then uses translucent black.
     */
    private int textColor = 0;

    public Overlay_DevicePoint(Drawable pDefaultMarker, Context context, Handler handler) {
        super(pDefaultMarker);
        this.context = context;
        this.handler = handler;
    }

    public void addItem(GeoPoint p, String title, String snippet, int item_type, String hide_code){
        OverlayItem_Marker oItem = new OverlayItem_Marker(title, snippet, p, item_type, hide_code);
        overlayItemList.add(oItem);
        // populate() makes the base class re-read the items through size and createItem; without
        // it the base class keeps a stale item count.
        populate();
    }

    public void addOverlayItem(OverlayItem_Marker item){
        overlayItemList.add(item);
        populate();
    }

    public void setTextSize(int textSize){
        this.textSize = textSize;
    }

    public void setTextColor(int color){
        this.textColor = color;
    }

    @Override
    protected OverlayItem_Marker createItem(int pIndex) {
        return overlayItemList.get(pIndex);
    }

    @Override
    public int size() {
        return overlayItemList.size();
    }

    public void Clear(){
        overlayItemList.clear();
        populate();
    }

    public void remove_item(int index){
        // Removes by position and shifts later items down one index; an index outside the list
        // throws.
        overlayItemList.remove(index);
        populate();
    }

    public void SetTag(int type){this.type = type;}

    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView m) {
        // Returning false means the map never snaps to these items.
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event, MapView mapView) {
        Logger.i(Tag, "onSingleTapUp", false);
        // Cleared first so this tap can send a message even if an earlier tap set the flag.
        tapped = false;

        final Projection pj = mapView.getProjection();
        int eventX = (int)event.getX();
        int eventY = (int)event.getY();
        // Width comes from the intrinsic width but height from the minimum height of the default
        // marker.
        final int szX = mDefaultMarker.getIntrinsicWidth();
        final int szY = mDefaultMarker.getMinimumHeight();

        Point itemPoint = new Point();
        /* These objects are created to avoid construct new ones every cycle. */
        Point touchPoint = new Point();

        for (int i = 0; i < this.size(); i++) {
            OverlayItem item = overlayItemList.get(i);
            itemPoint = pj.toPixels(item.getPoint(), itemPoint);

            int xDist = Math.abs(itemPoint.x - eventX);
            int yDist = Math.abs(itemPoint.y - eventY);

            // A touch hits when it is within the marker width plus 15 pixels horizontally and the
            // marker height plus 15 vertically of the item point, e.g. a 40-pixel-wide marker
            // accepts touches up to 55 pixels left or right. The first match in list order wins,
            // even if a later item is closer.
            if (xDist <= (szX+15) && yDist <= (szY+15)) {
                this.onTap(i);
                return true;
            }
        }
        // No item matched, so the base class handles the tap.
        return super.onSingleTapUp(event, mapView);
    }

    @Override
    public boolean onTap(int index) {
        Logger.i(Tag, "tap", false);
        if(!tapped) {
            tapped = true;
            OverlayItem_Marker marker = overlayItemList.get(index);
            JSONObject obj;
            int item_type = marker.GetItemType();
            Bundle bundle = new Bundle();
            // Type 1 items are devices; if GetDeviceData returns null the bundle carries only
            // item_type.
            if(item_type == 1) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                obj = Commons.GetDeviceData(context, type, marker.GetHideCode());
                if(obj != null) {
                    String code = "";
                    String jstring = settings.getString("pref_devices_list", "");
                    // For type 0 the code comes from the pref_current_devices preference, for type
                    // 1 from the marker's hide code, and for any other type it stays empty.
                    if (type == 0) code = settings.getString("pref_current_devices", "");
                    else if (type == 1) code = marker.GetHideCode();

                    bundle.putString("jstring", jstring);
                    bundle.putString("dev", obj.toString());
                    bundle.putString("code", code);
                }
            }
            else if(item_type == 2){
                // Type 2 items send only their hide code, under obj_id.
                bundle.putString("obj_id", marker.GetHideCode());
            }

            Message msg = new Message();
            // item_type is added for every item so the receiver knows which keys to expect.
            bundle.putInt("item_type", item_type);
            msg.setData(bundle);

            handler.sendMessage(msg);
        }

        // Returns true even when the flag blocked the message, so the tap is still consumed.
        return true;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow){
        // Nothing is drawn in the shadow pass.
        if(!shadow) {

            for (int i = 0; i < overlayItemList.size(); i++) {
                OverlayItem_Marker marker = overlayItemList.get(i);
                int item_type = marker.GetItemType();

                GeoPoint pnt = (GeoPoint) marker.getPoint();
                Point ps = new Point();
                mapView.getProjection().toPixels(pnt, ps);
                float axis = mapView.getMapOrientation();

                // These values apply when the screen size is none of the four classes below:
                // textOffset stays 0 and r stays 2.
                float delta = 0f;
                float x1 = 1.5f;
                float x2 = 1.1f;
                float textOffset = 0;
                float r = 2;
                int screenLayoutSize = context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK;

                // In each size class, type 1 labels sit textOffset*x1 lower, type 2 boxes get
                // half-size r = textOffset*x2 with the label pushed to delta + r, and other types
                // get no offset. XLARGE: type 1 gives 22*2 = 44; type 2 gives r = 33 and offset 20
                // + 33 = 53.
                if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    textOffset = 22;
                    x1 = 2f;
                    x2 = 1.5f;
                    delta = 20;
                    r = 2;
                    if (item_type == 1) {
                        textOffset *= x1;
                    } else if (item_type == 2) {
                        r = textOffset * x2;
                        textOffset = delta + r;
                    } else {
                        textOffset = 0;
                    }
                }
                else if ((context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    // SMALL: type 1 gives 12*1.5 = 18; type 2 gives r = 13.2 and offset 15 + 13.2
                    // = 28.2.
                    textOffset = 12;
                    x1 = 1.5f;
                    x2 = 1.1f;
                    delta = 15;
                    r = 2;

                    if (item_type == 1) {
                        textOffset *= x1;
                    } else if (item_type == 2) {
                        r = textOffset * x2;
                        textOffset = delta + r;
                    } else {
                        textOffset = 0;
                    }
                }
                else if ((context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    // LARGE: type 1 gives 40; type 2 gives r = 30 and offset 50.
                    textOffset = 20;
                    x1 = 2f;
                    x2 = 1.5f;
                    delta = 20;
                    r = 2;

                    if (item_type == 1) {
                        textOffset *= x1;
                    } else if (item_type == 2) {
                        r = textOffset * x2;
                        textOffset = delta + r;
                    } else {
                        textOffset = 0;
                    }
                }
                else if ((context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    // NORMAL: type 1 gives 36; type 2 gives r = 27 and offset 47.
                    textOffset = 18;
                    x1 = 2f;
                    x2 = 1.5f;
                    delta = 20;
                    r = 2;
                    if (item_type == 1) {
                        textOffset *= x1;
                    } else if (item_type == 2) {
                        r = textOffset * x2;
                        textOffset = delta + r;
                    } else {
                        textOffset = 0;
                    }
                }

                final Paint textPaint = new Paint();
                //style
                textPaint.setTextAlign(Align.CENTER); //center the text
                textPaint.setTextSize(textSize);
                if (textColor == 0)
                    textPaint.setARGB(200, 0, 0, 0); // alpha-r-g-b
                else
                    textPaint.setColor(textColor);

                // On a rotated map the canvas is turned back by the map angle around the item
                // point so label and box stay upright; this save pairs with the restore below
                // under the same condition.
                if(mapView.getMapOrientation() != 0) {
                    canvas.save();
                    canvas.rotate(-axis, ps.x, ps.y);
                }
                try {
                    // The baseline is half the marker height (integer division) below the point
                    // plus textOffset, using the item's own drawable height if it has one, else
                    // the default marker's.
                    int markerHeight = marker.getDrawable() != null ? marker.getHeight() : mDefaultMarker.getIntrinsicHeight();
                    canvas.drawText(marker.getTitle(), ps.x, ps.y + markerHeight / 2 + textOffset, textPaint); //draw  text
                } catch(NullPointerException e){
                    e.printStackTrace();
                }

                if(item_type == 2) {
                    // A square of side 2r centred on the item point.
                    RectF oval = new RectF(ps.x - r, ps.y - r, ps.x + r, ps.y + r);

                    Paint paint = new Paint();
                    paint.setStyle(Style.FILL);
                    // Translucent fill first, then an opaque outline drawn over it.
                    paint.setARGB(200, 255, 253, 179);

                    canvas.drawRoundRect(oval, 10, 10, paint);

                    paint = new Paint();
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(2f);
                    paint.setARGB(255, 141, 142, 127);

                    canvas.drawRoundRect(oval, 10, 10, paint);
                }

                if(mapView.getMapOrientation() != 0) {
                    canvas.restore();
                }
            }

            // The base class draws the marker images after this loop, so markers appear over the
            // labels and boxes.
            if(canvas != null && mapView != null)
                super.draw(canvas, mapView, shadow);
        }
    }

}
