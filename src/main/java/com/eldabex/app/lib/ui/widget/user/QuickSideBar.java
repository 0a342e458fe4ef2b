/*
 * Draws a vertical column of letters and reports which one the finger is over while it is pressed
 * or dragged. Layout sizes set in onSizeChanged and the list given to setLetters both feed
 * calculateMetrics, which splits the view height into equal rows; onDraw and dispatchTouchEvent
 * then use the same row height and offset, so drawing and hit-testing agree. The touched row is
 * kept in currentIndex, drawn with the selected paint, and cleared when the touch ends.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class QuickSideBar extends View {

    private List<String> letters;
    private Paint normalPaint, selectedPaint;
    private float normalTextHeight, selectedTextHeight;
    private OnLetterChangeListener listener;
    /**
     * Row height in pixels; 0 means not yet computed, and onDraw then draws nothing.
     */
    private float letterHeight;
    /**
     * Top of the first row: half a row down, giving half a row of margin at the top.
     */
    private float startY;
    /**
     * Set once calculateMetrics has run with letters, so later size changes recompute the rows.
     */
    private boolean ready;
    private int centerX;
    /**
     * Row drawn as selected; set to -1 when the touch ends so no row is highlighted.
     */
    private int currentIndex;
    private int viewWidth, viewHeight;

    public QuickSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        // dpToPx scales by scaledDensity, so both sizes follow the user's font scale.
        normalPaint.setTextSize(dpToPx(context,12));
        normalPaint.setColor(Color.parseColor("#040000"));

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextSize(dpToPx(context,12));
        selectedPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letterHeight <= 0 || letters == null || letters.size() <= 0) {
            return;
        }

        drawLetters(canvas);
    }

    private void drawLetters(Canvas canvas) {
        int size = letters.size();
        for (int index = 0; index < size; index++) {
            float x;
            float y;
            if (index == currentIndex) {
                // Row centre is startY plus (index + 0.5) rows; adding half the text height moves
                // the baseline down so the glyph sits centred on it. With startY 5 and rows of 10,
                // index 0 has its centre at 10.
                y = startY + (float) (letterHeight * (index + 0.5) + selectedTextHeight / 2);
                x = (float) (centerX);
                canvas.drawText(letters.get(index), x, y, selectedPaint);
            } else {

                y = startY + (float) (letterHeight * (index + 0.5) + normalTextHeight / 2);
                x = (float) (centerX);
                canvas.drawText(letters.get(index), x, y, normalPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 15 dp on each side, settled against the parent's specs by measureSize.
        setMeasuredDimension(
                measureSize(dpToPx(getContext(),15), widthMeasureSpec),
                measureSize(dpToPx(getContext(),15), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        centerX = viewWidth / 2;
        // Only after letters were set; letterHeight is reset so it is recomputed from the new
        // height, not kept from the old one.
        if (ready) {
            letterHeight = 0;
            calculateMetrics();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false with no letters lets the touch pass to views underneath.
        if (letters == null || letters.size() <= 0) {
            return false;
        }

        // Without a listener there is nothing to report, so default dispatch handles the event.
        if (listener == null) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // The cast truncates toward zero. With startY 5 and rows of 10, y = 27 gives 2.2,
                // so row 2; a y just above startY still gives 0.
                int index = (int) ((event.getY() - startY) / letterHeight);
                if (currentIndex != index) {
                    // Out-of-range rows leave the selection as it was, but the view is still
                    // redrawn.
                    if (index >= 0 && index < letters.size()) {
                        currentIndex = index;

                        if (listener != null) {
                            listener.onLetterChanged(letters.get(index));

                            // onTouchDown fires only when the down lands on a row different from
                            // the current one; after a release currentIndex is -1, so any in-range
                            // row qualifies.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                listener.onTouchDown();
                            }
                        }
                    }
                    invalidate();
                }

                // onTouchMove fires on every move event, whether or not the row changed.
                if (listener != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                    listener.onTouchMove();
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                currentIndex = -1;

                invalidate();
            }
            break;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public OnLetterChangeListener getListener() {
        return listener;
    }

    public void setListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> contents) {
        letters = contents;
        // Clearing the height makes calculateMetrics derive it again from the new letter count.
        letterHeight = 0;
        calculateMetrics();
        invalidate();
    }

    private void calculateMetrics() {
        if (letters == null || letters.size() <= 0) {
            return;
        }

        if (letterHeight <= 0) {
            // Integer division over count + 1 rows leaves half a row free above and below. With a
            // height of 270 and 26 letters, each row is 270 / 27 = 10.
            letterHeight = viewHeight / (letters.size() + 1);
        }

        startY = letterHeight / 2;

        Rect bounds = new Rect();
        // Text height is measured on the first letter only and is used for every row.
        normalPaint.getTextBounds(letters.get(0), 0, letters.get(0).length(), bounds);
        normalTextHeight = bounds.bottom - bounds.top;
        selectedPaint.getTextBounds(letters.get(0), 0, letters.get(0).length(), bounds);
        selectedTextHeight = bounds.bottom - bounds.top;

        ready = true;
    }

    // Resolves the preferred size against the given measure spec
    public int measureSize(int size, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = size;

        // UNSPECIFIED keeps the preferred size, AT_MOST caps it at the spec, EXACTLY takes the
        // spec.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                result = size;
            }
            break;

            case MeasureSpec.AT_MOST: {
                result = Math.min(size, specSize);
            }
            break;

            case MeasureSpec.EXACTLY: {
                result = specSize;
            }
            break;
        }

        return result;
    }
    public int dpToPx(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 at scale 1.5 gives 22.5 +
        // 0.5, so 23.
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Receives the touch start, each letter change and each move while the bar is touched.
     */
    public interface OnLetterChangeListener {
        void onTouchDown();

        void onLetterChanged(String letter);

        void onTouchMove();
    }
}
