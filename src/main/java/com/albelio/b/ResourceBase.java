/*
 * Holds the folder a sprite's images live in and their file names, and reads such a name list from
 * a UTF-8 stream with one trimmed name per line.
 */
package com.albelio.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A sprite's folder and the file names of its images. */
public class ResourceBase {
	/** folder of the sprite file, with the trailing '/' */
	public String basePath;
	public String[] names;

	/** Reads one image file name per line; blank lines are skipped. Closes the stream. */
	public static String[] readNames(InputStream stream) {
		ArrayList<String> names = new ArrayList<String>();
		// Try-with-resources closes the reader, and with it the given stream, even when reading
		// fails.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() > 0) {
					names.add(line.trim());
				}
			}
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so callers never get a partial list.
			throw new RuntimeException(e);
		}
		return names.toArray(new String[0]);
	}
}
