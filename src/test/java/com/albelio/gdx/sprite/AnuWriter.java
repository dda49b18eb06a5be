/*
 * Serializes an MSpriteData into one binary stream: the four bytes ANU1, the image count as a
 * short, six short tables and three float pools, each array preceded by its length as an int. The
 * order of the writes is the file layout, so reordering the tables changes the format.
 */
package com.albelio.gdx.sprite;

import com.badlogic.gdx.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes an MSpriteData as the .anu file MSpriteLoader reads; null tables are written empty. */
public final class AnuWriter {

	public static void write(MSpriteData data, int imageCount, File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeBytes("ANU1");
			out.writeShort(imageCount);
			for (short[] table : new short[][] {data.animationTable, data.frameTable, data.frameTableIndex,
					data.framePoolTable, data.imageClipPool, data.positionerRectangleClipPool}) {
				// A null table still writes its length, as 0, so the tables that follow keep their
				// place.
				out.writeInt(table == null ? 0 : table.length);
				for (int i = 0; table != null && i < table.length; i++) {
					out.writeShort(table[i]);
				}
			}
			writePool(out, data.lineClipPool, 3);
			writePool(out, data.rectangleClipPool, 3);
			writePool(out, data.roundedRectangleClipPool, 5);
		}
	}

	/** The last value of each stride is a packed colour, written as RGBA8888. */
	private static void writePool(DataOutputStream out, float[] pool, int stride) throws IOException {
		// Every value becomes an int: with stride 3, values 2, 5, 8 and so on are unpacked from
		// the ABGR float and rewritten as RGBA8888. All other values are truncated by the cast.
		out.writeInt(pool == null ? 0 : pool.length);
		Color colour = new Color();
		for (int i = 0; pool != null && i < pool.length; i++) {
			if (i % stride == stride - 1) {
				Color.abgr8888ToColor(colour, pool[i]);
				out.writeInt(Color.rgba8888(colour));
			} else {
				out.writeInt((int) pool[i]);
			}
		}
	}
}
