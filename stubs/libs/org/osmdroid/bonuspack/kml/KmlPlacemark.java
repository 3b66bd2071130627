// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML Placemark: a feature with one geometry (point, line string, polygon or track).
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import java.io.IOException;
import java.io.Writer;

public class KmlPlacemark extends KmlFeature {

    public KmlGeometry mGeometry;

    public KmlPlacemark() {
    }

    public KmlPlacemark(GeoPoint position) {
        mGeometry = new KmlPoint(position);
    }

    public KmlPlacemark(KmlGeometry geometry) {
        mGeometry = geometry;
    }

    @Override
    public BoundingBox getBoundingBox() {
        return mGeometry != null ? mGeometry.getBoundingBox() : emptyBoundingBox();
    }

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument) {
        if (mGeometry == null)
            return null;
        // The placemark's style is resolved against the default and the document before the
        // geometry builds, and the built overlay is then shown or hidden by mVisibility.
        Overlay overlay = mGeometry.buildOverlay(map, resolveStyle(defaultStyle, kmlDocument), styler, this);
        if (overlay != null)
            overlay.setEnabled(mVisibility);
        return overlay;
    }

    @Override
    void writeAsKML(Writer writer, KmlDocument kmlDocument) throws IOException {
        writer.write("<Placemark" + idAttribute() + ">\n");
        writeCommonProperties(writer);
        if (mGeometry != null)
            mGeometry.writeAsKML(writer);
        writer.write("</Placemark>\n");
    }
}
