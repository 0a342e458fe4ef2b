/*
 * Draws the bitmap through one Matrix that both onDraw and clip() use, so the clip matches what
 * shows inside the frame. onSizeChanged fits the image, and setImageBitmap also runs it once the
 * view has a size. Pinches post scales and one-finger drags post translations onto that matrix.
 * The fit reads clipHeight, so setClipHeith belongs before the image is set.
 */
package com.ralsario.imsdk.ui.upload.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows an image under a clip frame of full width and the given height, centred vertically; the
 * image is moved by dragging and zoomed by pinching, and clip() returns the part inside the frame.
 */
public class ClipImageLayout extends View {
    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private int clipHeight;
    private float lastX;
    private float lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(160, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setClipHeith(int height) {
        this.clipHeight = height;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap != null) {
            // Cover fit: the larger factor makes the image fill both the width and the frame
            // height. E.g. w 1080, clipHeight 600, bitmap 2000x1000: max(0.54, 0.6) = 0.6 gives
            // 1200x600, shifted x by -60 and y to frameTop, so the image lines up with the frame.
            float scale = Math.max((float) w / bitmap.getWidth(), (float) clipHeight / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    private int frameTop() {
        return (getHeight() - clipHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        canvas.drawRect(0, 0, getWidth(), frameTop(), shade);
        canvas.drawRect(0, frameTop() + clipHeight, getWidth(), getHeight(), shade);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The last position is stored on every single-pointer event, the down included, so a drag
        // moves by the step since the previous event and never jumps. With two pointers only the
        // scale detector acts.
        if (event.getPointerCount() == 1) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the drag restarts from the finger that stays, so the
            // next move does not jump by the gap between them.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        }
        return true;
    }

    public Bitmap clip() {
        // Bitmap.createBitmap rejects a zero size, so both sides are at least 1 before layout or
        // setClipHeith.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(clipHeight, 1);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifting up by frameTop puts the frame's top edge at row 0, so the same matrix draws
        // only the part inside the frame, at view resolution.
        canvas.translate(0, -frameTop());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        return out;
    }
}
