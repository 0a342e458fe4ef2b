/*
 * Shrinks an image file: decodes it with a power-of-two sample size set by the given bounds, then
 * lowers JPEG quality in steps of 10 until the bytes fit the size limit.
 */
package com.dortefen.android.lib.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

	/**
	 * 按最大宽高缩小图片，再降低JPEG质量直到不超过maxSizeKb
	 */
	public static byte[] compress(String path, float maxWidth, float maxHeight, int maxSizeKb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving once more would still reach either bound; 4000x3000
		// with 1000x1000 gives 2000 → 2, 1000 → 4, then 500 stops, decoding near 1000x750.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded gives an empty array, not null.
		if (bitmap == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Integer division lets up to 1023 bytes over the limit pass, and quality stops at 10 even
		// if the size is still too large.
		while (out.size() / 1024 > maxSizeKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		return out.toByteArray();
	}
}
