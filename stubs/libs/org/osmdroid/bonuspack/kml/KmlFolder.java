// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// A KML Folder (or the Document itself, as KmlDocument.mKmlRoot): a list of features.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class KmlFolder extends KmlFeature {

    public ArrayList<KmlFeature> mItems = new ArrayList<>();

    public KmlFolder() {
    }

    public void add(KmlFeature item) {
        if (item != null)
            mItems.add(item);
    }

    @Override
    public BoundingBox getBoundingBox() {
        BoundingBox box = emptyBoundingBox();
        for (KmlFeature item : mItems)
            box = union(box, item.getBoundingBox());
        return box;
    }

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument kmlDocument) {
        FolderOverlay folderOverlay = new FolderOverlay();
        folderOverlay.setName(mName);
        folderOverlay.setDescription(mDescription);
        for (KmlFeature item : mItems) {
            Overlay overlay = item.buildOverlay(map, defaultStyle, styler, kmlDocument);
            if (overlay != null)
                folderOverlay.add(overlay);
        }
        folderOverlay.setEnabled(mVisibility);
        if (styler != null)
            styler.onFeature(folderOverlay, this);
        return folderOverlay;
    }

    @Override
    void writeAsKML(Writer writer, KmlDocument kmlDocument) throws IOException {
        writer.write("<Folder" + idAttribute() + ">\n");
        writeContent(writer, kmlDocument);
        writer.write("</Folder>\n");
    }

    void writeContent(Writer writer, KmlDocument kmlDocument) throws IOException {
        writeCommonProperties(writer);
        if (!mOpen)
            writer.write("<open>0</open>\n");
        for (KmlFeature item : mItems)
            item.writeAsKML(writer, kmlDocument);
    }
}
