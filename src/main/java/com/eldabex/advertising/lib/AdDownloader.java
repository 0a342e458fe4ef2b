/*
 * A single shared downloader that fetches files one at a time on one background thread into the
 * given folder. A URL already queued or running is ignored until its job ends; this is tracked in
 * a set guarded by its own lock. Each job writes to a .tmp file next to the target and renames it
 * only after the whole body has been read.
 */
package com.eldabex.advertising.lib;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载广告素材，文件名取URL最后一段；下载完成后才出现在目录中
 */
public class AdDownloader {
    private static final String TAG = "AdDownloader";
    private static AdDownloader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> downloading = new HashSet<>();

    private AdDownloader() {
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still get one
     * object.
     */
    public static synchronized AdDownloader getInstance(Application application) {
        if (instance == null) {
            instance = new AdDownloader();
        }
        return instance;
    }

    public void download(final String url, final String dirPath) {
        synchronized (downloading) {
            // add returns false when the URL is already present, so duplicates are dropped here.
            if (!downloading.add(url)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);
                // The name is the text after the last slash: ".../ads/banner.png" gives
                // "banner.png". A URL without a slash uses the whole string.
                File target = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                File temp = new File(dir, target.getName() + ".tmp");
                HttpURLConnection connection = null;
                try {
                    dir.mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Answers other than 200 write nothing and leave no file behind.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        try {
                            OutputStream out = new FileOutputStream(temp);
                            try {
                                byte[] buffer = new byte[8192];
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                        temp.renameTo(target);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download " + url + " failed", e);
                    // Any failure deletes the partial temp file; the target is not touched.
                    temp.delete();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Removed in finally, so the same URL can be requested again after either
                    // success or failure.
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            }
        });
    }
}
