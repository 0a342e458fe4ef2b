// Stand-in for the Megvii ID-card quality SDK (a native model). It judges the guide area of an
// NV21 preview frame from its luminance: a flat area holds no card, a low mean gradient is not
// clear, many saturated or very dark pixels are highlight or shadow (unless told to ignore them).
// A frame that passes is cropped to the guide area. The card side cannot be told apart.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.megvii.idcardquality.IDCardQualityResult.IDCardResultType;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;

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
        if ((double) gradient / n < 2) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR, null);
        }
        if (!ignoreHighlight && bright * 10 > n) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT, null);
        }
        if (!ignoreShadow && dark * 4 > n) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW, null);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(rect, 90, jpeg)) {
            return new IDCardQualityResult(IDCardResultType.IDCARD_QUALITY_FAILED_CONVERT, null);
        }
        byte[] bytes = jpeg.toByteArray();
        Bitmap cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new IDCardQualityResult(cropped == null ? IDCardResultType.IDCARD_QUALITY_FAILED_CONVERT
                : IDCardResultType.IDCARD_QUALITY_FAILED_NONE, cropped);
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
