/*
 * Landscape frame: the height is 0.75 of the view divided by scale, and the width follows from the
 * card ratio.
 */
package com.dortefen.financial.ocrlib.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 横屏扫描框：框高占视图的0.75，宽按身份证比例
 */
public class IDCardGuideH extends IDCardGuide {

    public IDCardGuideH(Context context) {
        super(context);
    }

    public IDCardGuideH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RectF getCropRect(int scale) {
        float s = Math.max(1, scale);
        float h = 0.75f / s;
        // A 2000x1000 view gives w = 0.75*1000*1.585/2000 ≈ 0.594.
        float w = h * getHeight() * CARD_RATIO / Math.max(1, getWidth());
        float left = (1 - w) / 2;
        float top = (1 - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }
}
