/*
 * Holds one bitmap piece with its index; index defaults to 0.
 */
package com.albelio.slwhnd.client.hall;

import android.graphics.Bitmap;

public class ImagePiece {

	public int index = 0;
	public Bitmap bitmap = null;
}
