/*
 * Static file helpers: delete by plain path or file URI, write a bitmap as JPEG, and copy one file
 * to another after creating its parent folders. Each helper reports failure through its return
 * value instead of throwing.
 */
package org.dortefen.photolib.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 删除文件；也接受file://形式的路径
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		if (path.startsWith("file://")) {
			path = Uri.parse(path).getPath();
		}
		File file = new File(path);
		// Returns false both when the file is absent and when the delete fails.
		return file.exists() && file.delete();
	}

	public static String saveBitmapFullPath(String dir, Bitmap bitmap, String fileName) {
		return saveBitmapFullPath(dir, bitmap, fileName, 100);
	}

	/**
	 * 以JPEG保存到dir/fileName，返回完整路径；失败时返回空串
	 */
	public static String saveBitmapFullPath(String dir, Bitmap bitmap, String fileName, int quality) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// quality runs from 0 to 100 for JPEG; the three-argument overload passes 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(to);
			// A target with no parent path skips folder creation.
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at the end of input, and each write copies only the bytes just read.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
