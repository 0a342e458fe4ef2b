/*
 * Decodes an image, re-encodes it as JPEG at falling quality until it fits the size limit, and
 * writes the bytes to a destination file. Both the public thirdCompress and the package-level
 * compress end up in the same static routine.
 */
package org.dortefen.photolib.compression;

import android.app.Application;
import android.graphics.Bitmap;

import org.dortefen.photolib.util.PictureUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：先按长边缩小，再逐步降低JPEG质量直到不超过上限（KB）
 */
public class PicCompressionUtil {
	private static final PicCompressionUtil instance = new PicCompressionUtil();

	/**
	 * The application argument is ignored, and every call returns the same instance.
	 */
	public static PicCompressionUtil get(Application application) {
		return instance;
	}

	public File thirdCompress(File file, String destPath, int maxKb) {
		return compress(file, destPath, maxKb);
	}

	/**
	 * @return 压缩后的文件；原图无法解码时为null
	 */
	static File compress(File file, String destPath, int maxKb) {
		Bitmap bitmap = PictureUtils.getBitmap(file.getAbsolutePath());
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down 90, 80 and so on to 10, and at 10 the loop stops even if the output
		// is still too large. For example, maxKb 200 allows at most 204800 bytes.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File dest = new File(destPath);
		// Creates missing parent directories; if that fails, opening the stream throws and the
		// method returns null.
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(dest);
			try {
				out.writeTo(fos);
			} finally {
				// The stream is closed even when the write throws, and any exception leads to a
				// null return.
				fos.close();
			}
			return dest;
		} catch (Exception e) {
			return null;
		}
	}
}
