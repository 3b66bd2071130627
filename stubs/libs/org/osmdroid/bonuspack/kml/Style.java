// Stand-in for osmbonuspack (org.osmdroid.bonuspack.kml), which no registry here serves.
// How a KML feature looks on the map: line colour and width, polygon fill colour
// (written as a KML <Style> with <LineStyle> and <PolyStyle>).
package org.osmdroid.bonuspack.kml;

import android.graphics.Color;

public class Style {

    public int mLineColor = Color.BLUE;
    public float mLineWidth = 5.0f;
    public int mPolyColor = 0x400000FF;

    public Style() {
    }

    public Style(int lineColor, float lineWidth, int polyColor) {
        mLineColor = lineColor;
        mLineWidth = lineWidth;
        mPolyColor = polyColor;
    }
}
