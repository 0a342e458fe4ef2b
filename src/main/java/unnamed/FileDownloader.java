/*
 * Streams a URL into dir/fileName on a new thread per call. It writes first to a sibling file with
 * a .part suffix and renames that into place only after the whole body is read, so the target name
 * never holds a partial file. Progress, completion and failure reach the listener through a
 * Handler on the main looper. Any exception along the way, including a failed rename, is logged;
 * the streams and connection are closed, the .part file is deleted and onDownloadFailed is posted.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (voice note) into a folder off the main thread and reports on the main thread.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener2 {
        void onDownloadFailed();

        void onProgress(int progress);

        void onDownloadComplete(File file);
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(Context context, final String url, final String dir, final String fileName, final DownloadListener2 listener) {
        new Thread("im-download") {
            @Override
            public void run() {
                final File target = new File(dir, fileName);
                File part = new File(dir, fileName + ".part");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length, and then no
                    // progress is reported at all.
                    int total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int read;
                    long done = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // done is a long, so done * 100 cannot overflow; for example, 4096 of
                            // 8192 bytes gives 50.
                            final int progress = (int) (done * 100 / total);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    // The streams are closed before the rename, so every byte is already in the
                    // .part file when it becomes the target.
                    out.close();
                    in.close();
                    connection.disconnect();
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("rename " + part);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete(target);
                        }
                    });
                } catch (Exception e) {
                    ChatLog.error("FileDownloader", url, e);
                    // Either stream may still be null, or already closed, at this point;
                    // closeQuietly copes with both.
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    part.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Swallows close errors, so cleanup after a failure cannot throw a second exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
