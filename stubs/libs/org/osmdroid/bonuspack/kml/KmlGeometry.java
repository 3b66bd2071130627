// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// Base of the KML geometries: a list of coordinates.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class KmlGeometry {

    public ArrayList<GeoPoint> mCoordinates = new ArrayList<>();

    public BoundingBox getBoundingBox() {
        if (mCoordinates == null || mCoordinates.isEmpty())
            return KmlFeature.emptyBoundingBox();
        double north = -Double.MAX_VALUE, east = -Double.MAX_VALUE;
        double south = Double.MAX_VALUE, west = Double.MAX_VALUE;
        for (GeoPoint p : mCoordinates) {
            north = Math.max(north, p.getLatitude());
            south = Math.min(south, p.getLatitude());
            east = Math.max(east, p.getLongitude());
            west = Math.min(west, p.getLongitude());
        }
        BoundingBox box = new BoundingBox();
        box.setLatNorth(north);
        box.setLonEast(east);
        box.setLatSouth(south);
        box.setLonWest(west);
        return box;
    }

    abstract Overlay buildOverlay(MapView map, Style style, KmlFeature.Styler styler, KmlPlacemark placemark);

    abstract void writeAsKML(Writer writer) throws IOException;

    // KML coordinates text: "lon,lat[,alt]" tuples separated by spaces.
    static String coordinatesText(List<GeoPoint> points) {
        StringBuilder sb = new StringBuilder();
        for (GeoPoint p : points) {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(KmlFeature.number(p.getLongitude())).append(',').append(KmlFeature.number(p.getLatitude()));
            if (p.getAltitude() != 0.0)
                sb.append(',').append(KmlFeature.number(p.getAltitude()));
        }
        return sb.toString();
    }

    // Reads KML coordinates text; tuples that can't be read are skipped.
    static ArrayList<GeoPoint> parseCoordinates(String text) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        if (text == null)
            return points;
        for (String tuple : text.trim().split("\\s+")) {
            if (tuple.isEmpty())
                continue;
            String[] v = tuple.split(",");
            if (v.length < 2)
                continue;
            try {
                double lon = Double.parseDouble(v[0]);
                double lat = Double.parseDouble(v[1]);
                if (v.length >= 3 && !v[2].isEmpty())
                    points.add(new GeoPoint(lat, lon, Double.parseDouble(v[2])));
                else
                    points.add(new GeoPoint(lat, lon));
            } catch (NumberFormatException ignore) {
            }
        }
        return points;
    }
}
