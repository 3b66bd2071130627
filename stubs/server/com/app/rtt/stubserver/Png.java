/*
 * Stand-in for the maker's monitoring server (the RTT Viewer's tracking platform), used by tests and the
 * start command. Not the real server. This file: generates the small PNG images the server hands out
 * (point-of-interest icons, payment-system logos), JDK only.
 */
package com.app.rtt.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

// Encodes a filled round marker of a colour derived from a name as an RGBA PNG.
final class Png {

    private Png() {
    }

    static byte[] marker(String name, int size) {
        int h = name.hashCode();
        int r = 64 + ((h >>> 16) & 0x7f), g = 64 + ((h >>> 8) & 0x7f), b = 64 + (h & 0x7f);
        byte[] raw = new byte[size * (1 + size * 4)];
        double c = (size - 1) / 2.0, rad = size / 2.0 - 0.5;
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                double d = Math.hypot(x - c, y - c);
                boolean inside = d <= rad;
                boolean border = inside && d > rad - 1.5;
                raw[p++] = (byte) (border ? 255 : r);
                raw[p++] = (byte) (border ? 255 : g);
                raw[p++] = (byte) (border ? 255 : b);
                raw[p++] = (byte) (inside ? 255 : 0);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(size);
            d.writeInt(size);
            d.writeByte(8);  // bit depth
            d.writeByte(6);  // colour type RGBA
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            deflater.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
