/*
 * Draws traffic tiles with their own tile numbering instead of the map's standard grid. The view's
 * corner coordinates go through YandexUtils from geographic to Mercator to tile numbers at the
 * current zoom. The provider is sized for that tile range, and the screen position of the top-left
 * tile is found. Tiles are then painted in rows, map_size pixels apart.
 */
package com.app.rtt.traffic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.TilesOverlay;

public class YandexTilesOverlay extends TilesOverlay {
	private final Rect mTileRect = new Rect();
	private final Point mTilePos = new Point();
	/**
	 * Edge length in pixels of one drawn tile, used both as the step between tiles and as each
	 * tile's size.
	 */
	private int map_size ;
	
	public YandexTilesOverlay(MapTileProviderBase aTileProvider, Context aContext, int _map_size) {
		super(aTileProvider, aContext);
		map_size = _map_size;
	}
	
	@Override
	public void draw(final Canvas c, final MapView osmv, final boolean shadow) {
		
		final int zoomLevel = osmv.getZoomLevel();
		final Projection pj = osmv.getProjection();
		
		final BoundingBox viewPort = osmv.getBoundingBox();
		// Corner arrays are built as {longitude, latitude}: west/north for the top-left,
		// east/south for the bottom-right.
		double[] lt_mer = YandexUtils.geoToMercator(new double[] {viewPort.getLonWest(), viewPort.getLatNorth()});
		double[] rb_mer = YandexUtils.geoToMercator(new double[] {viewPort.getLonEast() , viewPort.getLatSouth()});
		long[] lt_100m = YandexUtils.mercatorToTiles(lt_mer);
		long[] rb_100m = YandexUtils.mercatorToTiles(rb_mer);
		long[] left_top = YandexUtils.getTile(lt_100m, zoomLevel);
		long[] right_bottom = YandexUtils.getTile(rb_100m , zoomLevel);
		
		// Tile count is the inclusive range product, e.g. x 10..12 and y 5..6 give 3*2 = 6.
		mTileProvider.ensureCapacity((int)((right_bottom[1]-left_top[1]+1)* (right_bottom[0]-left_top[0]+1)));
		
		// Screen position of the top-left tile's corner, used as the drawing origin
		double[] correct_left_top = YandexUtils.ReGetTile(new long[]{left_top[0], left_top[1]}, zoomLevel);
		double[] korrelp = YandexUtils.mercatorToGeo(YandexUtils.tileToMercator(new long[]{(long) correct_left_top[0], (long) correct_left_top[1]}));
		// The GeoPoint takes the two elements in the opposite order from the one used when
		// building the corner arrays.
		pj.toPixels(new GeoPoint(korrelp[1],korrelp[0]), mTilePos);
		
		// i counts the columns stepped in the current row and is reset to 0 when each row ends.
		for (int i = 0, y = (int) left_top[1]; y <= right_bottom[1]; y++, i = 0) {
			for (int x = (int) left_top[0]; x <= right_bottom[0]; x++, i++) {
				final Drawable currentMapTile = mTileProvider.getMapTile(MapTileIndex.getTileIndex(zoomLevel, x, y));
				if (currentMapTile != null) {
					mTileRect.set(mTilePos.x, mTilePos.y, mTilePos.x+map_size, mTilePos.y+map_size);
					currentMapTile.setBounds(mTileRect);
					currentMapTile.draw(c);
				}
				// The position advances even when a tile is missing, so later tiles keep their
				// places.
				mTilePos.x += map_size;
			}
			// Returns x to the row start, e.g. 3 columns at 256 pixels moves back 768.
			mTilePos.x -= (i* map_size);
			mTilePos.y += map_size;
		}
	}
}
