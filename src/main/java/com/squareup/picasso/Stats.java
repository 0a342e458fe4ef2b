/*
 * Collects image-cache and bitmap statistics on a background HandlerThread. Dispatch methods,
 * called on any thread, post messages to StatsHandler, which runs on statsThread and calls the
 * matching perform method to update counters, totals and running averages. createSnapshot copies
 * those values, two values read from cache and the current time into a double_. The constructor
 * starts statsThread before building the handler on its looper.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

class Stats {
  private static final int CACHE_HIT = 0;
  final HandlerThread statsThread;
  /**
   * Bound to statsThread's looper, so each message it handles runs on that one thread, in posting
   * order.
   */
  final Handler handler;
  final int_ cache;
  private static final int CACHE_MISS = 1;
  private static final int DECODE_FINISHED = 2;
  private static final int TRANSFORM_FINISHED = 3;
  private static final int DOWNLOAD_FINISHED = 4;

  long cacheHits;
  long cacheMisses;
  long totalDownloadSize;
  long totalOriginalBitmapSize;
  long totalTransformedBitmapSize;

  /**
   * Whole-number averages, recomputed from the matching total and count after every update.
   */
  long averageDownloadSize;
  long averageOriginalBitmapSize;
  long averageTransformedBitmapSize;

  int downloadCount;
  int originalBitmapCount;
  int transformedBitmapCount;

  Stats(int_ cache) {
    this.cache = cache;
    //创建一个新的HandlerThread统计线程 statsThread
    this.statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
    // Must run before getLooper, so the thread has a looper to hand to the handler.
    this.statsThread.start();
    //属于后台线程
    public_.ʻ(statsThread.getLooper());
    //handler 在statsThread.getLooper()
    this.handler = new StatsHandler(statsThread.getLooper(), this);

  }

  void dispatchBitmapDecoded(Bitmap bitmap) {
    processBitmap(bitmap, DECODE_FINISHED);
  }

  void dispatchBitmapTransformed(Bitmap bitmap) {
    processBitmap(bitmap, TRANSFORM_FINISHED);
  }

  void dispatchDownloadFinished(long size) {
    // The long size goes into msg.obj as a boxed Long because arg1 holds only an int;
    // performDownloadFinished unboxes it.
    handler.sendMessage(handler.obtainMessage(DOWNLOAD_FINISHED, size));
  }

  void dispatchCacheHit() {
    handler.sendEmptyMessage(CACHE_HIT);
  }

  void dispatchCacheMiss() {
    handler.sendEmptyMessage(CACHE_MISS);
  }

  void performCacheHit() {
    cacheHits++;
  }

  void performCacheMiss() {
    cacheMisses++;
  }

  void performDownloadFinished(Long size) {
    downloadCount++;
    totalDownloadSize += size;
    // Example: sizes 100 and 300 give count 2, total 400 and average 200.
    averageDownloadSize = getAverage(downloadCount, totalDownloadSize);
  }

  void performBitmapDecoded(long size) {
    originalBitmapCount++;
    totalOriginalBitmapSize += size;
    averageOriginalBitmapSize = getAverage(originalBitmapCount, totalOriginalBitmapSize);
  }

  void performBitmapTransformed(long size) {
    transformedBitmapCount++;
    totalTransformedBitmapSize += size;
    averageTransformedBitmapSize = getAverage(transformedBitmapCount, totalTransformedBitmapSize);
  }

  double_ createSnapshot() {
    return new double_(cache.ʼ(), cache.ʻ(), cacheHits, cacheMisses,
        totalDownloadSize, totalOriginalBitmapSize, totalTransformedBitmapSize, averageDownloadSize,
        averageOriginalBitmapSize, averageTransformedBitmapSize, downloadCount, originalBitmapCount,
        transformedBitmapCount, System.currentTimeMillis());
  }

  private void processBitmap(Bitmap bitmap, int what) {
    //估算图片尺寸和格式，得到size
    int bitmapSize = public_.ʻ(bitmap);
    // Bitmap sizes are ints, so they fit in arg1, unlike download sizes.
    handler.sendMessage(handler.obtainMessage(what, bitmapSize, 0));
  }

  /**
   * Integer division truncates: a total of 10 over a count of 3 gives 3. Each caller increments
   * count first, so count is at least 1 here.
   */
  private static long getAverage(int count, long totalSize) {
    return totalSize / count;
  }

  private static class StatsHandler extends Handler {
    private final Stats stats;

    public StatsHandler(Looper looper, Stats stats) {
      super(looper); //looper是stats.statsThread的looper
      this.stats = stats;
    }

    @Override
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case CACHE_HIT:
          stats.performCacheHit();
          break;
        case CACHE_MISS://cache miss就是缓存未命中
          stats.performCacheMiss();
          break;
        case DECODE_FINISHED:
          stats.performBitmapDecoded(msg.arg1);
          break;
        case TRANSFORM_FINISHED:
          stats.performBitmapTransformed(msg.arg1);
          break;
        case DOWNLOAD_FINISHED:
          stats.performDownloadFinished((Long) msg.obj);
          break;
        default:
          // An unknown code is not ignored: the AssertionError is thrown from a Runnable posted to
          // Picasso.ʻ, not on statsThread.
          Picasso.ʻ.post(new Runnable() {
            @Override
            public void run() {
              throw new AssertionError("Unhandled stats message." + msg.what);
            }
          });
      }
    }
  }
}
