/*
 * Cuts a bitmap into pieces with Bitmap.createBitmap, either as an equal grid or as one given
 * rectangle. It also serves piece bitmaps by index from the static pieceList, which neither split
 * method fills; splitImgByRowCol returns a new list instead.
 */
package com.albelio.slwhnd.client.hall;

import android.graphics.Bitmap;

import com.albelio.util.LogCxx;

import java.util.ArrayList;
import java.util.List;

public class ImageSplitter {
	public static List<ImagePiece> pieceList;

	/**
	 * Splits the bitmap into row x col equally sized pieces.
	 */
	public static List<ImagePiece> splitImgByRowCol(Bitmap bitmap, int row,
			int col) {
		List<ImagePiece> pieces = new ArrayList<ImagePiece>(row * col);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		LogCxx.i("split---width="+width);
		LogCxx.i("split---height="+height);
		
		// Integer division drops the remainder: width 100 with col 3 gives 33, so pixel column 99
		// lands in no piece. A col or row of 0 throws ArithmeticException here.
		int pieceWidth = width / col;
		int pieceHeight = height / row;
		
		LogCxx.i("split---pieceWidth="+pieceWidth);
		LogCxx.i("split---pieceHeight="+pieceHeight);

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				ImagePiece piece = new ImagePiece();
				// Pieces are numbered in row-major order: with col 3, row 1 column 2 gets index 5.
				piece.index = i * col + j;
				LogCxx.i("piece.index="+piece.index);
				int xValue = j * pieceWidth;
				int yValue = i * pieceHeight;
				piece.bitmap = Bitmap.createBitmap(bitmap, xValue, yValue,
						pieceWidth, pieceHeight);
				pieces.add(piece);
			}
		}

		return pieces;
	}
	
	public static ImagePiece splitImgByPos(Bitmap bitmap, int x,int y, int w, int h){
		ImagePiece piece = new ImagePiece();
		piece.bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
		return piece;
	}

	
	public static Bitmap getImgByIndex(int index){
		if(index < 0 || pieceList == null || pieceList.size()<1){
			return null;
		}
		return pieceList.get(index).bitmap;		
	}
}
