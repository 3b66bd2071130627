// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML gx:Track geometry: coordinates with their times; shown as a Polyline.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

import java.io.IOException;
import java.io.Writer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class KmlTrack extends KmlGeometry {

    // Time of each coordinate (same index); null where unknown.
    public ArrayList<Date> mWhen = new ArrayList<>();

    public KmlTrack() {
    }

    public void add(GeoPoint point, Date when) {
        mCoordinates.add(point);
        mWhen.add(when);
    }

    @Override
    Overlay buildOverlay(MapView map, Style style, KmlFeature.Styler styler, KmlPlacemark placemark) {
        Polyline line = map != null ? new Polyline(map) : new Polyline();
        line.setPoints(new ArrayList<>(mCoordinates));
        line.setColor(style.mLineColor);
        line.setWidth(style.mLineWidth);
        line.setTitle(placemark.mName);
        line.setSnippet(placemark.mDescription);
        line.setRelatedObject(placemark);
        if (styler != null)
            styler.onTrack(line, placemark, this);
        return line;
    }

    @Override
    void writeAsKML(Writer writer) throws IOException {
        writer.write("<gx:Track>\n");
        for (int i = 0; i < mCoordinates.size(); i++) {
            // mWhen may be shorter than mCoordinates, and a missing or null time is written as an
            // empty when element, so the output has one when per coord.
            Date when = i < mWhen.size() ? mWhen.get(i) : null;
            writer.write(when != null ? "<when>" + formatWhen(when) + "</when>\n" : "<when/>\n");
        }
        for (GeoPoint p : mCoordinates)
            writer.write("<gx:coord>" + KmlFeature.number(p.getLongitude()) + " " + KmlFeature.number(p.getLatitude())
                    + " " + KmlFeature.number(p.getAltitude()) + "</gx:coord>\n");
        writer.write("</gx:Track>\n");
    }

    static String formatWhen(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    // Reads a KML dateTime (with or without fraction and zone; no zone = UTC); null if it can't.
    static Date parseWhen(String text) {
        if (text == null)
            return null;
        String s = text.trim();
        if (s.isEmpty())
            return null;
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing and the full-length check reject an out-of-range field or trailing
            // text, so a full timestamp is never cut short by the date-only pattern.
            f.setLenient(false);
            try {
                ParsePosition pos = new ParsePosition(0);
                Date d = f.parse(s, pos);
                if (d != null && pos.getIndex() == s.length())
                    return d;
            } catch (IllegalArgumentException ignore) {
            }
        }
        return null;
    }
}
