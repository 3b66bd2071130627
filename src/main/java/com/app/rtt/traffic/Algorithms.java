package com.app.rtt.traffic;

import com.lib.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Stream and file helpers of the traffic layer.
public class Algorithms
{
	private static final String Tag = "Algorithms";
	private static final int BUFFER_SIZE = 1024;

	// Copies everything from in to out (neither is closed).
	public static void streamCopy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}

	// Closes a stream, ignoring a null stream and close errors.
	public static void closeStream(Closeable stream)
	{
		if (stream == null) return;
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			Logger.e(Tag, "", e, false);
		}
	}

	// Deletes the file, or the folder with everything in it.
	public static void removeAllFiles(File file)
	{
		if (file == null || !file.exists()) return;
		if (file.isDirectory())
		{
			File[] children = file.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					removeAllFiles(child);
				}
			}
		}
		if (!file.delete())
		{
			Logger.i(Tag, "Not deleted: " + file.getAbsolutePath(), false);
		}
	}
}
