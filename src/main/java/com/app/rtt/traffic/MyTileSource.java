package com.app.rtt.traffic;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

// Online tile source whose tile URL is a format string with the x, y and zoom of the tile in this order (%s
// placeholders), as the Yandex traffic tiles are addressed.
public class MyTileSource extends OnlineTileSourceBase
{
	private final String urlFormat;

	public MyTileSource(String name, int minZoom, int maxZoom, int tileSizePixels, String imageFilenameEnding, String urlFormat)
	{
		super(name, minZoom, maxZoom, tileSizePixels, imageFilenameEnding, new String[]{urlFormat});
		this.urlFormat = urlFormat;
	}

	@Override
	public String getTileURLString(long mapTileIndex)
	{
		return String.format(urlFormat, MapTileIndex.getX(mapTileIndex), MapTileIndex.getY(mapTileIndex), MapTileIndex.getZoom(mapTileIndex));
	}
}
