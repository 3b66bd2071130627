// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML document: its root folder (the <Document>) and its shared styles. saveAsKML writes real
// KML 2.2 (Folder, Placemark, Point, LineString, Polygon, gx:Track, Style with LineStyle/PolyStyle);
// parseKMLFile reads those elements back (other elements are skipped).
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * parseKMLStream builds the new root folder and style map in locals and swaps them in only after a
 * kml element was read without error, so a failed parse leaves the document as it was. Each reader
 * loops until the END_TAG at the depth it started from, and skip consumes any subtree it does not
 * handle. saveAsKML writes every style first and then lets the root folder write its own content.
 */
public class KmlDocument {

    public KmlFolder mKmlRoot;
    private final LinkedHashMap<String, Style> mStyles = new LinkedHashMap<>();

    public KmlDocument() {
        mKmlRoot = new KmlFolder();
    }

    public Style getStyle(String id) {
        if (id == null)
            return null;
        return mStyles.get(id.startsWith("#") ? id.substring(1) : id);
    }

    // ------------------------------------------------------------------ writing

    // Writes the document as a KML file; false if it could not be written.
    public boolean saveAsKML(File file) {
        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            boolean ok = saveAsKML(writer);
            writer.close();
            writer = null;
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public boolean saveAsKML(Writer writer) {
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\">\n");
            writer.write("<Document" + mKmlRoot.idAttribute() + ">\n");
            for (Map.Entry<String, Style> e : mStyles.entrySet())
                writeStyle(writer, e.getKey(), e.getValue());
            mKmlRoot.writeContent(writer, this);
            writer.write("</Document>\n</kml>\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeStyle(Writer writer, String id, Style style) throws IOException {
        writer.write("<Style id=\"" + KmlFeature.escape(id) + "\">\n");
        writer.write("<LineStyle><color>" + KmlFeature.colorToKml(style.mLineColor) + "</color><width>"
                + KmlFeature.number(style.mLineWidth) + "</width></LineStyle>\n");
        writer.write("<PolyStyle><color>" + KmlFeature.colorToKml(style.mPolyColor) + "</color></PolyStyle>\n");
        writer.write("</Style>\n");
    }

    // ------------------------------------------------------------------ parsing

    // Replaces the content of this document with the KML file's; false if it could not be read.
    public boolean parseKMLFile(File file) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            return parseKMLStream(in);
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public boolean parseKMLStream(InputStream stream) {
        KmlFolder root = new KmlFolder();
        LinkedHashMap<String, Style> styles = new LinkedHashMap<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser p = factory.newPullParser();
            p.setInput(stream, null);
            boolean found = false;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && "kml".equals(p.getName())) {
                    readContainer(p, root, styles, true);
                    found = true;
                    break;
                }
            }
            if (!found)
                return false;
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            return false;
        }
        mKmlRoot = root;
        mStyles.clear();
        mStyles.putAll(styles);
        return true;
    }

    // Reads the children of the element the parser is on (kml, Document or Folder) into folder.
    private void readContainer(XmlPullParser p, KmlFolder folder, LinkedHashMap<String, Style> styles,
                               boolean isKmlElement) throws XmlPullParserException, IOException {
        int depth = p.getDepth();
        boolean documentRead = false;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                return;
            if (ev != XmlPullParser.START_TAG)
                continue;
            String name = p.getName();
            if ("Document".equals(name) && isKmlElement && !documentRead) {
                // the top Document becomes the root folder itself
                folder.mId = p.getAttributeValue(null, "id");
                readContainer(p, folder, styles, false);
                documentRead = true;
            } else if ("Document".equals(name) || "Folder".equals(name)) {
                KmlFolder sub = new KmlFolder();
                sub.mId = p.getAttributeValue(null, "id");
                readContainer(p, sub, styles, false);
                folder.add(sub);
            } else if ("Placemark".equals(name)) {
                folder.add(readPlacemark(p));
            } else if ("Style".equals(name)) {
                String id = p.getAttributeValue(null, "id");
                Style style = readStyle(p);
                if (id != null)
                    styles.put(id, style);
            } else if (!isKmlElement && readCommonProperty(p, folder)) {
                // done
            } else if (!isKmlElement && "open".equals(name)) {
                folder.mOpen = !"0".equals(p.nextText().trim());
            } else {
                skip(p);
            }
        }
    }

    // name, description, visibility, styleUrl; false if the element is none of them.
    private static boolean readCommonProperty(XmlPullParser p, KmlFeature feature)
            throws XmlPullParserException, IOException {
        String name = p.getName();
        if ("name".equals(name)) {
            feature.mName = p.nextText();
        } else if ("description".equals(name)) {
            feature.mDescription = p.nextText();
        } else if ("visibility".equals(name)) {
            feature.mVisibility = !"0".equals(p.nextText().trim());
        } else if ("styleUrl".equals(name)) {
            String url = p.nextText().trim();
            int hash = url.lastIndexOf('#');
            feature.mStyle = hash >= 0 ? url.substring(hash + 1) : url;
        } else {
            return false;
        }
        return true;
    }

    private KmlPlacemark readPlacemark(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlPlacemark placemark = new KmlPlacemark();
        placemark.mId = p.getAttributeValue(null, "id");
        int depth = p.getDepth();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                return placemark;
            if (ev != XmlPullParser.START_TAG)
                continue;
            if (readCommonProperty(p, placemark))
                continue;
            KmlGeometry geometry = readGeometry(p);
            if (geometry != null) {
                // Only the first geometry is kept, so a MultiGeometry's later parts are lost,
                // whereas osmbonuspack builds a KmlMultiGeometry that holds all of them.
                if (placemark.mGeometry == null)
                    placemark.mGeometry = geometry;
            } else if (!"MultiGeometry".equals(p.getName())) {
                skip(p);
            }
            // MultiGeometry: not skipped, so its first geometry is read as the placemark's
        }
    }

    // Reads a geometry element (Point, LineString, LinearRing, Polygon, Track); null for other elements.
    private static KmlGeometry readGeometry(XmlPullParser p) throws XmlPullParserException, IOException {
        String name = p.getName();
        if ("Point".equals(name)) {
            KmlPoint point = new KmlPoint();
            ArrayList<GeoPoint> c = readCoordinatesIn(p);
            if (!c.isEmpty())
                point.mCoordinates.add(c.get(0));
            return point;
        }
        if ("LineString".equals(name) || "LinearRing".equals(name)) {
            KmlLineString line = new KmlLineString();
            line.mCoordinates = readCoordinatesIn(p);
            return line;
        }
        if ("Polygon".equals(name))
            return readPolygon(p);
        if ("Track".equals(name))
            return readTrack(p);
        return null;
    }

    private static KmlPolygon readPolygon(XmlPullParser p) throws XmlPullParserException, IOException {
        KmlPolygon polygon = new KmlPolygon();
        int depth = p.getDepth();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                return polygon;
            if (ev != XmlPullParser.START_TAG)
                continue;
            if ("outerBoundaryIs".equals(p.getName()))
                polygon.mCoordinates = readCoordinatesIn(p);
            else if ("innerBoundaryIs".equals(p.getName()))
                polygon.mHoles.add(readCoordinatesIn(p));
            else
                skip(p);
        }
    }

    private static KmlTrack readTrack(XmlPullParser p) throws XmlPullParserException, IOException {
        ArrayList<Date> when = new ArrayList<>();
        ArrayList<GeoPoint> coords = new ArrayList<>();
        int depth = p.getDepth();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                break;
            if (ev != XmlPullParser.START_TAG)
                continue;
            if ("when".equals(p.getName())) {
                when.add(KmlTrack.parseWhen(p.nextText()));
            } else if ("coord".equals(p.getName())) {
                String[] v = p.nextText().trim().split("\\s+");
                try {
                    if (v.length >= 3)
                        coords.add(new GeoPoint(Double.parseDouble(v[1]), Double.parseDouble(v[0]), Double.parseDouble(v[2])));
                    else if (v.length == 2)
                        coords.add(new GeoPoint(Double.parseDouble(v[1]), Double.parseDouble(v[0])));
                } catch (NumberFormatException ignore) {
                }
            } else {
                skip(p);
            }
        }
        KmlTrack track = new KmlTrack();
        for (int i = 0; i < coords.size(); i++)
            track.add(coords.get(i), i < when.size() ? when.get(i) : null);
        return track;
    }

    // The points of the first <coordinates> inside the current element; consumes the element.
    private static ArrayList<GeoPoint> readCoordinatesIn(XmlPullParser p) throws XmlPullParserException, IOException {
        ArrayList<GeoPoint> result = null;
        int depth = p.getDepth();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                return result != null ? result : new ArrayList<GeoPoint>();
            if (ev == XmlPullParser.START_TAG && "coordinates".equals(p.getName())) {
                ArrayList<GeoPoint> c = KmlGeometry.parseCoordinates(p.nextText());
                if (result == null)
                    result = c;
            }
        }
    }

    private static Style readStyle(XmlPullParser p) throws XmlPullParserException, IOException {
        Style style = new Style();
        int depth = p.getDepth();
        String section = null;
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT || (ev == XmlPullParser.END_TAG && p.getDepth() == depth))
                return style;
            if (ev == XmlPullParser.END_TAG && p.getDepth() == depth + 1) {
                section = null;
                continue;
            }
            if (ev != XmlPullParser.START_TAG)
                continue;
            String name = p.getName();
            if (p.getDepth() == depth + 1) {
                section = name;
                // Only LineStyle and PolyStyle are read in this stub; other sections such as
                // IconStyle and LabelStyle are skipped, although osmbonuspack's Style reads them
                // too.
                if (!"LineStyle".equals(name) && !"PolyStyle".equals(name)) {
                    skip(p);
                    section = null;
                }
            } else if ("color".equals(name)) {
                String text = p.nextText();
                if ("LineStyle".equals(section))
                    style.mLineColor = KmlFeature.colorFromKml(text, style.mLineColor);
                else if ("PolyStyle".equals(section))
                    style.mPolyColor = KmlFeature.colorFromKml(text, style.mPolyColor);
            } else if ("width".equals(name) && "LineStyle".equals(section)) {
                try {
                    style.mLineWidth = Float.parseFloat(p.nextText().trim());
                } catch (NumberFormatException ignore) {
                }
            } else {
                skip(p);
            }
        }
    }

    private static void skip(XmlPullParser p) throws XmlPullParserException, IOException {
        if (p.getEventType() != XmlPullParser.START_TAG)
            return;
        int level = 1;
        while (level > 0) {
            int ev = p.next();
            if (ev == XmlPullParser.END_DOCUMENT)
                return;
            if (ev == XmlPullParser.START_TAG)
                level++;
            else if (ev == XmlPullParser.END_TAG)
                level--;
        }
    }
}
