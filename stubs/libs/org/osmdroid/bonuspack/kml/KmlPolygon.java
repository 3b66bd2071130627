// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML Polygon geometry (outer boundary in mCoordinates, inner boundaries in mHoles); shown as a Polygon.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class KmlPolygon extends KmlGeometry {

    public ArrayList<ArrayList<GeoPoint>> mHoles = new ArrayList<>();

    public KmlPolygon() {
    }

    public KmlPolygon(List<GeoPoint> outline) {
        if (outline != null)
            mCoordinates = new ArrayList<>(outline);
    }

    @Override
    Overlay buildOverlay(MapView map, Style style, KmlFeature.Styler styler, KmlPlacemark placemark) {
        Polygon polygon = map != null ? new Polygon(map) : new Polygon();
        polygon.setPoints(new ArrayList<>(mCoordinates));
        // Holes are set only when there are any, and writeAsKML writes one innerBoundaryIs per
        // hole after the outer boundary.
        if (!mHoles.isEmpty())
            polygon.setHoles(mHoles);
        polygon.setFillColor(style.mPolyColor);
        polygon.setStrokeColor(style.mLineColor);
        polygon.setStrokeWidth(style.mLineWidth);
        polygon.setTitle(placemark.mName);
        polygon.setSnippet(placemark.mDescription);
        polygon.setRelatedObject(placemark);
        if (styler != null)
            styler.onPolygon(polygon, placemark, this);
        return polygon;
    }

    @Override
    void writeAsKML(Writer writer) throws IOException {
        writer.write("<Polygon>\n<outerBoundaryIs><LinearRing><coordinates>" + coordinatesText(mCoordinates)
                + "</coordinates></LinearRing></outerBoundaryIs>\n");
        for (ArrayList<GeoPoint> hole : mHoles)
            writer.write("<innerBoundaryIs><LinearRing><coordinates>" + coordinatesText(hole)
                    + "</coordinates></LinearRing></innerBoundaryIs>\n");
        writer.write("</Polygon>\n");
    }
}
