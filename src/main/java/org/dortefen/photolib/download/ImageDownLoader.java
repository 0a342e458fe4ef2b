/*
 * Saves one image into the shared Pictures folder on a background thread. It copies the local file
 * when one exists and otherwise fetches the item's URL over HTTP. The result code and saved path
 * are posted to the main looper, where the callback set through setOnImageLoadCallBack receives
 * them; recycle drops that callback, so a later result is discarded. A saved file is announced to
 * the media scanner so gallery apps list it.
 */
package org.dortefen.photolib.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import org.dortefen.photolib.util.FileUtils;
import org.dortefen.photolib.util.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把图片保存到系统相册目录；结果码 0 成功，-1 失败，-2 空间不足，-3 存储不可用
 */
public class ImageDownLoader {

	public interface OnImageLoadCallBack {
		void OnImageLoadCallBack(String imagePath, int msgid);
	}

	/**
	 * 5 MiB, which is 5,242,880 bytes; less free space than this at the Pictures folder gives -2
	 * before anything is written.
	 */
	private static final long MIN_FREE_BYTES = 5 * 1024 * 1024;

	private OnImageLoadCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setOnImageLoadCallBack(OnImageLoadCallBack callBack) {
		this.callBack = callBack;
	}

	public void recycle() {
		callBack = null;
	}

	public void download(final Context context, final ImageItem item) {
		// Inside the worker, only the application context is used, for the media scanner
		// broadcast.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = null;
				int code;
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// The checks run in this order: storage mounted and folder known, then folder
				// present or creatable (both fail as -3), then free space (-2).
				if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || dir == null) {
					code = -3;
				} else if (!dir.exists() && !dir.mkdirs()) {
					code = -3;
				} else if (new StatFs(dir.getPath()).getAvailableBytes() < MIN_FREE_BYTES) {
					code = -2;
				} else {
					// The file is named after the current time in milliseconds plus .jpg.
					File target = new File(dir, System.currentTimeMillis() + ".jpg");
					boolean saved;
					// An existing local path is preferred; otherwise the URL is fetched, and an
					// empty URL fails as -1.
					if (!TextUtils.isEmpty(item.imagePath) && new File(item.imagePath).exists()) {
						saved = FileUtils.copyFile(item.imagePath, target.getAbsolutePath());
					} else {
						saved = fetch(item.getUrl(), target);
					}
					code = saved ? 0 : -1;
					if (saved) {
						path = target.getAbsolutePath();
						appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
					}
				}
				final String result = path;
				final int msgid = code;
				// The callback field is read on the main thread at delivery time, so calling
				// recycle() before delivery suppresses the result.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.OnImageLoadCallBack(result, msgid);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Streams the HTTP body into target in 8 KiB chunks and returns true only after a 200 response
	 * has been copied in full.
	 */
	private static boolean fetch(String url, File target) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			// A failed transfer deletes the partly written file.
			target.delete();
			return false;
		} finally {
			if (out != null) {
				try { out.close(); } catch (Exception ignored) { }
			}
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
