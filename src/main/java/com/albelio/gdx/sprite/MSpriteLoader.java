/*
 * Turns a sprite file into MSpriteData. The file is found on the class path or in libgdx's
 * internal files, its header and tables are read in a fixed order, and the images then come from
 * the caller's MSpriteImageLoader. Any read failure becomes a RuntimeException naming the path.
 */
package com.albelio.gdx.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Reads a sprite file (.anu). */
public final class MSpriteLoader {

	/**
	 * Big-endian: "ANU1", short image count, then each table as an int length and its elements in
	 * MSpriteData's order: six tables of shorts, then the line, rectangle and rounded rectangle
	 * pools as ints, each colour RGBA8888. Calls imageLoader once per image.
	 */
	public static MSpriteData loadMSprite(String filePath, MSpriteImageLoader imageLoader) {
		InputStream stream = openFile(filePath);
		if (stream == null) {
			throw new RuntimeException("sprite not found: " + filePath);
		}
		MSpriteData data = new MSpriteData();
		int imageCount;
		// Try-with-resources closes the stream on success and on failure. The images are loaded
		// only after it is closed.
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(stream))) {
			// The leading int must equal the format's magic value, or the file is rejected.
			if (in.readInt() != 0x414e5531) {
				throw new IOException("not an ANU1 file");
			}
			imageCount = in.readShort();
			// Each table follows the one before it with no offsets, so reading one out of order
			// misaligns every later table.
			data.animationTable = readShorts(in);
			data.frameTable = readShorts(in);
			data.frameTableIndex = readShorts(in);
			data.framePoolTable = readShorts(in);
			data.imageClipPool = readShorts(in);
			data.positionerRectangleClipPool = readShorts(in);
			data.lineClipPool = readPool(in, 3);
			data.rectangleClipPool = readPool(in, 3);
			data.roundedRectangleClipPool = readPool(in, 5);
		} catch (IOException e) {
			throw new RuntimeException("can't read sprite " + filePath, e);
		}
		data.imageVector = new Vector(imageCount);
		for (int i = 0; i < imageCount; i++) {
			data.imageVector.addElement(imageLoader.loadImage(i));
		}
		return data;
	}

	/**
	 * Opens a file named "/assets/...": from the class path (Android), else from libgdx's internal
	 * files without the "/assets/" (desktop). Null when neither has it.
	 */
	public static InputStream openFile(String filePath) {
		InputStream stream = MSpriteLoader.class.getResourceAsStream(filePath);
		// Gdx.files is null before libgdx starts, so at that point only the class path is tried.
		if (stream == null && Gdx.files != null) {
			// The pattern strips a leading "/" and, when present, "assets/", so "/assets/a.anu"
			// and "/a.anu" both become "a.anu".
			FileHandle file = Gdx.files.internal(filePath.replaceFirst("^/(assets/)?", ""));
			if (file.exists()) {
				stream = file.read();
			}
		}
		return stream;
	}

	private static short[] readShorts(DataInputStream in) throws IOException {
		// The length prefix counts elements, not bytes.
		short[] table = new short[in.readInt()];
		for (int i = 0; i < table.length; i++) {
			table[i] = in.readShort();
		}
		return table;
	}

	/** The last value of each stride is an RGBA8888 colour, kept as a packed colour. */
	private static float[] readPool(DataInputStream in, int stride) throws IOException {
		float[] pool = new float[in.readInt()];
		for (int i = 0; i < pool.length; i++) {
			int value = in.readInt();
			// Only the last slot of each stride is a colour. With stride 3, indices 2, 5 and 8
			// become packed floats through Color's RGBA8888 constructor, and the other values are
			// kept as plain floats.
			pool[i] = i % stride == stride - 1 ? new Color(value).toFloatBits() : value;
		}
		return pool;
	}
}
