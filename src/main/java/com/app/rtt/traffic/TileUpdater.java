/*
 * Fetches a remote stats script, extracts a traffic timestamp from it, and builds a tile source
 * whose tile URL embeds that timestamp. Callers check is_time_for_update with the last stamp and
 * when it was fetched, call update_time_stamp when it returns true, and pass the new stamp to
 * get_new_tile_source.
 */
package com.app.rtt.traffic;

import com.lib.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import org.osmdroid.tileprovider.tilesource.ITileSource;

public class TileUpdater {
	private static final long DELTA = 5 * 60 * 1000;
	public static final String Tag = "TileUpdater";

	/**
	 * Returns an empty string when reading the stream throws IOException or the closing quote is
	 * not found.
	 */
	public static String update_time_stamp() {
		String tm = "";
		try {
			 BufferedInputStream bis = new BufferedInputStream(new URL("http://jgo.maps.yandex.net/trf/stat.js").openStream(), 1024);
			 ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			 BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(localByteArrayOutputStream, 1024);
			 Algorithms.streamCopy(bis, localBufferedOutputStream);
		     localBufferedOutputStream.flush();
		     String time_stamp = localByteArrayOutputStream.toString();
		     // Takes the text between the first double quote after "timestamp:" and the next
		     // quote, so timestamp:"123" yields 123.
		     int s = time_stamp.indexOf((int)'\"' , time_stamp.indexOf("timestamp:"))+1;
		     int e = time_stamp.indexOf((int)'\"', s);
		     if (s < 0 || e < 0) {
		    	 Logger.i(Tag, "Timestamp wasn't updated " + time_stamp, false);
		     } else {
		    	 tm = time_stamp.substring(s, e);
		     }
		     Algorithms.closeStream(bis);
		     Algorithms.closeStream(localBufferedOutputStream);
		   } catch (IOException e) {
			   Logger.e(Tag, "", e, false);
		   }
		return tm;
	}
	
	
	public static ITileSource get_new_tile_source(String last_time_stamp, int map_size) {
		int TILE_SIZE= map_size;
		// The three %s placeholders are left for x, y and z, while the timestamp is fixed in, so a
		// new stamp gives new URLs.
		String URL = "http://jgo.maps.yandex.net/1.1/tiles?l=trf,trfe&x=%s&y=%s&z=%s&tm="+last_time_stamp;
		MyTileSource my_tile_source = new MyTileSource("TrafficMD/", 0, 23, TILE_SIZE, ".png", URL);
		Logger.i(Tag, URL, false);
		return my_tile_source;
	}
	
	/**
	 * True for a null or empty stamp, or when more than DELTA (300000 ms, five minutes) has
	 * passed, e.g. 301000 ms since the last fetch.
	 */
	public static boolean is_time_for_update(String last_time_stamp, long last_time_stamp_updated) {
		return last_time_stamp == null || last_time_stamp.equals("")
				|| System.currentTimeMillis() - last_time_stamp_updated > DELTA;
	}
	
}
