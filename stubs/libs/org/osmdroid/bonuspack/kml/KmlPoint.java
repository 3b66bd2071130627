// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML Point geometry; shown as a Marker.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.io.IOException;
import java.io.Writer;

public class KmlPoint extends KmlGeometry {

    public KmlPoint() {
    }

    public KmlPoint(GeoPoint position) {
        if (position != null)
            mCoordinates.add(position);
    }

    public GeoPoint getPosition() {
        // Only the first coordinate counts, and an empty list gives null, which makes buildOverlay
        // return null.
        return mCoordinates.isEmpty() ? null : mCoordinates.get(0);
    }

    @Override
    Overlay buildOverlay(MapView map, Style style, KmlFeature.Styler styler, KmlPlacemark placemark) {
        GeoPoint position = getPosition();
        if (map == null || position == null)
            return null; // a Marker needs the map's context
        Marker marker = new Marker(map);
        marker.setPosition(position);
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(placemark.mName);
        marker.setSnippet(placemark.mDescription);
        marker.setRelatedObject(placemark);
        if (styler != null)
            styler.onPoint(marker, placemark, this);
        return marker;
    }

    @Override
    void writeAsKML(Writer writer) throws IOException {
        writer.write("<Point>\n<coordinates>" + coordinatesText(mCoordinates) + "</coordinates>\n</Point>\n");
    }
}
