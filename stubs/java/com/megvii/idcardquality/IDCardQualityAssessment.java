// Stand-in for the Megvii ID-card quality SDK (a native model). It judges the guide area of an
// NV21 preview frame from its luminance: a flat area holds no card, a low mean gradient is not
// clear, many saturated or very dark pixels are highlight or shadow (unless told to ignore them).
// A frame that passes is cropped to the guide area and turned into RGB. The card side can't be
// seen in luminance: a run gives the side of the card it holds up as the system property
// megvii.idcard.side (front or back). Asked for the other side it answers FAILED_NEEDFRONT or
// FAILED_NEEDBACK; with no side given, a frame that passes the other checks is FAILED_UNKNOWN.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.idcardquality.IDCardQualityResult.IDCardResultType;
import com.megvii.idcardquality.bean.IDCardAttr;

public class IDCardQualityAssessment {

    private final boolean ignoreShadow;
    private final boolean ignoreHighlight;
    private boolean ready;

    private IDCardQualityAssessment(Builder builder) {
        ignoreShadow = builder.ignoreShadow;
        ignoreHighlight = builder.ignoreHighlight;
    }

    public boolean init(Context context, byte[] model) {
        ready = model != null && model.length > 0;
        return ready;
    }

    public void release() {
        ready = false;
    }

    public IDCardQualityResult getQuality(byte[] nv21, int width, int height, IDCardAttr.IDCardSide side, Rect rect) {
        if (!ready || nv21 == null || nv21.length < width * height * 3 / 2) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN, null);
        }
        if (rect == null || rect.width() < 4 || rect.height() < 4 || rect.left < 0 || rect.top < 0
                || rect.right > width || rect.bottom > height) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_NOTINBOUND, null);
        }
        long sum = 0, sumSq = 0, gradient = 0;
        int n = 0, bright = 0, dark = 0;
        for (int y = rect.top; y < rect.bottom; y += 2) {
            for (int x = rect.left; x + 2 < rect.right; x += 2) {
                int v = nv21[y * width + x] & 0xff;
                sum += v;
                sumSq += v * v;
                gradient += Math.abs(v - (nv21[y * width + x + 2] & 0xff));
                if (v > 245) bright++;
                if (v < 30) dark++;
                n++;
            }
        }
        double mean = (double) sum / n;
        if ((double) sumSq / n - mean * mean < 100) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_NOTIDCARD, null);
        }
        IDCardAttr.IDCardSide shown = shownSide();
        if (shown != null && side != null && shown != side) {
            return new IDCardQualityResult(side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT
                    ? IDCardResultType.IDCARD_QUALITY_FAILED_NEEDFRONT : IDCardResultType.IDCARD_QUALITY_FAILED_NEEDBACK, null);
        }
        if ((double) gradient / n < 2) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR, null);
        }
        if (!ignoreHighlight && bright * 10 > n) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT, null);
        }
        if (!ignoreShadow && dark * 4 > n) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW, null);
        }
        if (shown == null) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN, null);
        }
        return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_NONE, crop(nv21, width, height, rect));
    }

    /** The guide area of an NV21 frame as an RGB bitmap (BT.601 conversion). */
    private static Bitmap crop(byte[] nv21, int width, int height, Rect rect) {
        int w = rect.width(), h = rect.height();
        int[] argb = new int[w * h];
        int frameSize = width * height;
        for (int j = 0; j < h; j++) {
            int y0 = rect.top + j;
            for (int i = 0; i < w; i++) {
                int x0 = rect.left + i;
                int y = Math.max(0, (nv21[y0 * width + x0] & 0xff) - 16);
                int uv = frameSize + (y0 >> 1) * width + (x0 & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp((1192 * y + 1634 * v) >> 10);
                int g = clamp((1192 * y - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * y + 2066 * u) >> 10);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /** The side of the card the run holds up, from megvii.idcard.side; null when none is given. */
    private static IDCardAttr.IDCardSide shownSide() {
        String shown = System.getProperty("megvii.idcard.side");
        if ("front".equalsIgnoreCase(shown)) {
            return IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
        }
        if ("back".equalsIgnoreCase(shown)) {
            return IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        }
        return null;
    }

    public static class Builder {
        private boolean ignoreShadow;
        private boolean ignoreHighlight;

        public Builder setIsIgnoreShadow(boolean ignore) {
            ignoreShadow = ignore;
            return this;
        }

        public Builder setIsIgnoreHighlight(boolean ignore) {
            ignoreHighlight = ignore;
            return this;
        }

        public IDCardQualityAssessment build() {
            return new IDCardQualityAssessment(this);
        }
    }
}
