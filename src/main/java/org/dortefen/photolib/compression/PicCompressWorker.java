/*
 * Compresses the file given through setFile on a new thread and delivers the outcome to the
 * listener on the main thread. onStart runs on the calling thread before the worker thread starts.
 * After it, exactly one of onSuccess or onError follows.
 */
package org.dortefen.photolib.compression;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 在后台把一张图片压缩到DEFAULT_MAX_KB以内，结果回到主线程
 */
public class PicCompressWorker {
	private static final int DEFAULT_MAX_KB = 200;

	private File file;
	private OnCompressListener listener;

	public PicCompressWorker setFile(File file) {
		this.file = file;
		return this;
	}

	public PicCompressWorker setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void work() {
		final Handler main = new Handler(Looper.getMainLooper());
		if (listener != null) {
			listener.onStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File source = file;
				File result = null;
				Throwable error = null;
				try {
					// Writes the output next to the source, using a millisecond timestamp in its
					// name.
					File dest = new File(source.getParentFile(), "compress_" + System.currentTimeMillis() + ".jpg");
					result = PicCompressionUtil.compress(source, dest.getAbsolutePath(), DEFAULT_MAX_KB);
				} catch (Throwable t) {
					error = t;
				}
				final File out = result;
				// A null result with no exception, such as an image that cannot be decoded,
				// becomes an IllegalStateException, so onError always gets a non-null error.
				final Throwable err = error != null ? error : (result == null ? new IllegalStateException("compress failed: " + source) : null);
				main.post(new Runnable() {
					@Override
					public void run() {
						// The listener field is read only when this runs, so a listener replaced
						// in the meantime receives the result.
						if (listener == null) {
							return;
						}
						if (out != null) {
							listener.onSuccess(out);
						} else {
							listener.onError(err);
						}
					}
				});
			}
		}).start();
	}
}
