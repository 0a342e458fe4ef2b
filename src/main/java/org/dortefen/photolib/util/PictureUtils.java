/*
 * Decodes a file in two passes, first for its size only and then at a power-of-two sample, and
 * turns the result upright from its EXIF orientation. A decode failure returns null, and
 * unreadable EXIF counts as no rotation.
 */
package org.dortefen.photolib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 读取图片：长边缩到不超过MAX_SIDE，并按EXIF方向转正
 */
public class PictureUtils {
	private static final int MAX_SIDE = 1920;

	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves until the long side fits. For a 4000 px side, 4000/2 = 2000 is still above 1920
		// and 4000/4 = 1000 is not, so sample is 4. A file whose bounds cannot be read reports a
		// size of -1, which leaves sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int degree = readDegree(path);
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Passing true as the filter argument smooths the rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static int readDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				// Mirrored and transposed orientations also fall here and count as 0.
				default:
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
