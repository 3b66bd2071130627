// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML LineString geometry; shown as a Polyline.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class KmlLineString extends KmlGeometry {

    public KmlLineString() {
    }

    public KmlLineString(List<GeoPoint> points) {
        if (points != null)
            mCoordinates = new ArrayList<>(points);
    }

    @Override
    Overlay buildOverlay(MapView map, Style style, KmlFeature.Styler styler, KmlPlacemark placemark) {
        // With no map the polyline is built without one, and the points go in as a copy, so adding
        // or removing coordinates later does not change the drawn line.
        Polyline line = map != null ? new Polyline(map) : new Polyline();
        line.setPoints(new ArrayList<>(mCoordinates));
        line.setColor(style.mLineColor);
        line.setWidth(style.mLineWidth);
        line.setTitle(placemark.mName);
        line.setSnippet(placemark.mDescription);
        line.setRelatedObject(placemark);
        if (styler != null)
            styler.onLineString(line, placemark, this);
        return line;
    }

    @Override
    void writeAsKML(Writer writer) throws IOException {
        writer.write("<LineString>\n<coordinates>" + coordinatesText(mCoordinates) + "</coordinates>\n</LineString>\n");
    }
}
