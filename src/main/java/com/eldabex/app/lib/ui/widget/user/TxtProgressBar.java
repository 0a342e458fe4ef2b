/*
 * Draws a text string centered on top of a standard progress bar. onDraw lets ProgressBar paint
 * its track first, then measures showContent in a bold 16dp font and draws it over the bar.
 * showContent, textColor and context are read on every draw, so changing them takes effect at the
 * next redraw.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ProgressBar;

public class TxtProgressBar extends ProgressBar {
    protected String showContent;

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    protected int textColor;
    protected Context context;
    private Paint paint = new Paint();
    private Rect textBounds = new Rect();

    protected TxtProgressBar() {
        super(null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(dipToPx(context, 16));

        paint.getTextBounds(showContent, 0, showContent.length(), textBounds);

        // Text bounds are measured from the baseline, so subtracting their center from the view's
        // center centers the glyphs themselves; a 200px-wide view with bounds centerX 30 gives x =
        // 70.
        int x = (getWidth() / 2 - textBounds.centerX());
        int y = (getHeight() / 2 - textBounds.centerY());

        canvas.drawText(showContent, x, y, paint);
    }

    public int dipToPx(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.75 is
        // 17.5, plus 0.5 gives 18. A null context yields 0, which would draw zero-size text.
        return (int) (dipValue * scale + 0.5f);
    }
}
