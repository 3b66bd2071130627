/*
 * Map marker item that adds, to osmdroid's title, snippet and position, an integer item type and a
 * hide code string, both fixed at construction and exposed through getters.
 */
package com.app.rtt.viewer;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class OverlayItem_Marker extends OverlayItem {

    private String hide_code;
    private int item_type;

    public OverlayItem_Marker(String title, String snippet, GeoPoint pnt, int item_type, String hide_code){
        super(title, snippet, pnt);

        this.hide_code = hide_code;
        this.item_type = item_type;
    }

    public String GetHideCode(){
        return hide_code;
    }

    public int GetItemType(){
        return item_type;
    }

}
