/*
 * Turns an image path into a decoded Bitmap, raising IOException rather than returning null.
 */
package com.ralsario.imsdk.data.core.upload.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes an image file.
 */
public class BitmapLoader {

	public static Bitmap load(String path) throws IOException {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		// Both a null path and a file that BitmapFactory cannot decode end here.
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}
