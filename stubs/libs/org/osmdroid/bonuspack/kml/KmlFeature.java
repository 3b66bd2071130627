// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// Base of the KML features (folders and placemarks): common properties, bounding box, overlay building
// and the Styler an app uses to restyle the overlays built from a document.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class KmlFeature {

    // Called for each overlay built from a document, after the KML style has been applied.
    public interface Styler {

        void onFeature(Overlay overlay, KmlFeature kmlFeature);

        void onPoint(Marker marker, KmlPlacemark kmlPlacemark, KmlPoint kmlPoint);

        void onLineString(Polyline polyline, KmlPlacemark kmlPlacemark, KmlLineString kmlLineString);

        void onPolygon(Polygon polygon, KmlPlacemark kmlPlacemark, KmlPolygon kmlPolygon);

        void onTrack(Polyline polyline, KmlPlacemark kmlPlacemark, KmlTrack kmlTrack);
    }

    public String mId;
    public String mName;
    public String mDescription;
    public boolean mVisibility = true;
    public boolean mOpen = true;
    // Id of the document style used (KML styleUrl without '#'), or null.
    public String mStyle;

    // Box around all coordinates; an empty feature gives the inverted box (north/east = Integer.MIN_VALUE,
    // south/west = Integer.MAX_VALUE).
    public abstract BoundingBox getBoundingBox();

    public abstract Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument);

    abstract void writeAsKML(Writer writer, KmlDocument kmlDocument) throws IOException;

    // The document style this feature names, else the default style, else built-in defaults.
    protected Style resolveStyle(Style defaultStyle, KmlDocument kmlDocument) {
        if (mStyle != null && kmlDocument != null) {
            Style s = kmlDocument.getStyle(mStyle);
            if (s != null)
                return s;
        }
        return defaultStyle != null ? defaultStyle : new Style();
    }

    protected void writeCommonProperties(Writer writer) throws IOException {
        if (mName != null)
            writer.write("<name>" + escape(mName) + "</name>\n");
        if (mDescription != null)
            writer.write("<description>" + escape(mDescription) + "</description>\n");
        if (!mVisibility)
            writer.write("<visibility>0</visibility>\n");
        if (mStyle != null)
            writer.write("<styleUrl>#" + escape(mStyle) + "</styleUrl>\n");
    }

    protected String idAttribute() {
        return mId != null ? " id=\"" + escape(mId) + "\"" : "";
    }

    // ---- helpers shared by the package

    static BoundingBox emptyBoundingBox() {
        BoundingBox box = new BoundingBox();
        box.setLatNorth(Integer.MIN_VALUE);
        box.setLonEast(Integer.MIN_VALUE);
        box.setLatSouth(Integer.MAX_VALUE);
        box.setLonWest(Integer.MAX_VALUE);
        return box;
    }

    static boolean isEmpty(BoundingBox box) {
        return box == null || box.getLatNorth() < box.getLatSouth();
    }

    // Union of two boxes (setters only: an inverted box must not go through BoundingBox's checks).
    static BoundingBox union(BoundingBox a, BoundingBox b) {
        if (isEmpty(a))
            return isEmpty(b) ? emptyBoundingBox() : b.clone();
        if (isEmpty(b))
            return a.clone();
        BoundingBox box = new BoundingBox();
        box.setLatNorth(Math.max(a.getLatNorth(), b.getLatNorth()));
        box.setLonEast(Math.max(a.getLonEast(), b.getLonEast()));
        box.setLatSouth(Math.min(a.getLatSouth(), b.getLatSouth()));
        box.setLonWest(Math.min(a.getLonWest(), b.getLonWest()));
        return box;
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String number(double d) {
        DecimalFormat f = new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));
        return f.format(d);
    }

    static String colorToKml(int color) {
        return String.format(Locale.US, "%02x%02x%02x%02x",
                (color >>> 24) & 0xFF, color & 0xFF, (color >>> 8) & 0xFF, (color >>> 16) & 0xFF);
    }

    // KML aabbggrr (optionally with '#') as Android ARGB; the fallback if it can't be read.
    static int colorFromKml(String kml, int fallback) {
        if (kml == null)
            return fallback;
        String s = kml.trim();
        if (s.startsWith("#"))
            s = s.substring(1);
        if (s.length() != 8)
            return fallback;
        try {
            long v = Long.parseLong(s, 16);
            int a = (int) ((v >>> 24) & 0xFF);
            int b = (int) ((v >>> 16) & 0xFF);
            int g = (int) ((v >>> 8) & 0xFF);
            int r = (int) (v & 0xFF);
            return (a << 24) | (r << 16) | (g << 8) | b;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
