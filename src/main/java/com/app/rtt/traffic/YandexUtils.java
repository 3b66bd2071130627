package com.app.rtt.traffic;

// Coordinates of the Yandex tiles, which use the Mercator projection of the WGS84 ellipsoid (not the
// spherical one of OSM). Tile pixel coordinates are counted at zoom 23, where the world is 2^31 pixels wide.
// Points are {longitude, latitude} in degrees or {x, y} in metres / pixels.
public class YandexUtils
{
	private static final double RADIUS = 6378137;
	private static final double ECCENTRICITY = 0.0818191908426;
	private static final double EQUATOR_HALF = 20037508.342789;
	// Pixels per metre at zoom 23: 2^31 / (2 * EQUATOR_HALF).
	private static final double PIXELS_PER_METRE = 53.5865938;
	private static final int MAX_ZOOM = 23;
	private static final int TILE_BITS = 8;

	// {lon, lat} in degrees to {x, y} Mercator metres on the ellipsoid.
	public static double[] geoToMercator(double[] geo)
	{
		double lon = Math.toRadians(geo[0]);
		double lat = Math.toRadians(boundaryRestrict(geo[1], -89.9, 89.9));
		double esin = ECCENTRICITY * Math.sin(lat);
		double tan = Math.tan(Math.PI / 4 + lat / 2);
		double pow = Math.pow(Math.tan(Math.PI / 4 + Math.asin(esin) / 2), ECCENTRICITY);
		return new double[]{Math.round(RADIUS * lon), Math.round(RADIUS * Math.log(tan / pow))};
	}

	// {x, y} Mercator metres on the ellipsoid to {lon, lat} in degrees.
	public static double[] mercatorToGeo(double[] mercator)
	{
		double g = Math.PI / 2 - 2 * Math.atan(1 / Math.exp(mercator[1] / RADIUS));
		double lat = g + 0.003356551468879694 * Math.sin(2 * g) + 0.00000657187271079536 * Math.sin(4 * g)
				+ 1.764564338702e-8 * Math.sin(6 * g) + 5.328478445e-11 * Math.sin(8 * g);
		double lon = mercator[0] / RADIUS;
		return new double[]{Math.toDegrees(lon), Math.toDegrees(lat)};
	}

	// Mercator metres to pixel coordinates at zoom 23 (0 at the top left of the world).
	public static long[] mercatorToTiles(double[] mercator)
	{
		double x = Math.round((EQUATOR_HALF + mercator[0]) * PIXELS_PER_METRE);
		double y = Math.round((EQUATOR_HALF - mercator[1]) * PIXELS_PER_METRE);
		x = boundaryRestrict(x, 0, Integer.MAX_VALUE);
		y = boundaryRestrict(y, 0, Integer.MAX_VALUE);
		return new long[]{(long) x, (long) y};
	}

	// Pixel coordinates at zoom 23 to Mercator metres.
	public static double[] tileToMercator(long[] pixels)
	{
		return new double[]{Math.round(pixels[0] / PIXELS_PER_METRE - EQUATOR_HALF),
				Math.round(EQUATOR_HALF - pixels[1] / PIXELS_PER_METRE)};
	}

	// Tile numbers {x, y} at the zoom of the tile holding the zoom-23 pixel.
	public static long[] getTile(long[] pixels, int zoom)
	{
		int shift = toScale(zoom) + TILE_BITS;
		return new long[]{pixels[0] >> shift, pixels[1] >> shift};
	}

	// Zoom-23 pixel coordinates of the top left corner of the tile {x, y} at the zoom.
	public static double[] ReGetTile(long[] tile, int zoom)
	{
		int shift = toScale(zoom) + TILE_BITS;
		return new double[]{(double) (tile[0] << shift), (double) (tile[1] << shift)};
	}

	private static int toScale(int zoom)
	{
		return MAX_ZOOM - Math.max(0, Math.min(MAX_ZOOM, zoom));
	}

	private static double boundaryRestrict(double value, double min, double max)
	{
		return Math.max(Math.min(value, max), min);
	}
}
