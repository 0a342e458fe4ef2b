/*
 * Shrinks a TextView's font so that its current text fits the view's usable width within a line
 * limit. Once setEnabled(true) attaches a text watcher and a layout listener, every text or layout
 * change calls refitText. refitText measures with a scratch TextPaint copied from the view. When
 * the text does not fit at initialTextSize, a recursive binary search runs between 0 and that
 * size. The chosen size is then clamped up to minTextSize and applied in pixels. The setters
 * convert units to pixels and refit only when a value actually changes. Disabling detaches both
 * listeners and restores the recorded original size.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks a TextView's text size so that its text fits the available width and line limit.
 *
 */
public class AutoSizeTextHelper {

    private TextView textView;
    private TextPaint paint;
    private TextWatcher textWatcher;
    private View.OnLayoutChangeListener layoutListener;

    private ArrayList<OnTextSizeChangeListener> listeners;

    private float minTextSize;
    private float maxTextSize;
    /**
     * Both are pixel sizes taken from the view at construction. initialTextSize is the upper bound
     * of every search and the size applied whenever the text already fits. originalTextSize is
     * only restored when the helper is disabled.
     */
    private float initialTextSize;
    private float originalTextSize;
    /**
     * Starts at 0, which makes fitText return at once. Nothing shrinks until setMaxLines is given
     * a positive value below Integer.MAX_VALUE.
     */
    private int maxLines;

    private boolean enabled;
    /**
     * True only while fitText runs, so setOriginalTextSize can ignore sizes that the fit itself
     * applies.
     */
    private boolean refitting;

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    public AutoSizeTextHelper(TextView textView) {
        this.textView = textView;
        paint = new TextPaint();
        originalTextSize = textView.getTextSize();
        initialTextSize = originalTextSize;
        // Created here but attached only by setEnabled(true), so edits made before enabling cause
        // no refit.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refitText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refitText();
            }
        };
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public AutoSizeTextHelper setMaxTextSize(float maxTextSize) {
        if (this.maxTextSize != maxTextSize) {
            this.maxTextSize = maxTextSize;
            refitText();
        }
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public AutoSizeTextHelper setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources r;

        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        // applyDimension turns the value into pixels using the display metrics; for example, 12 sp
        // at a scaled density of 2 gives 24 px. When the view has no context, the system resources
        // are used instead.
        float rawMinSizePx = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        setMinTextSizePx(rawMinSizePx);
        return this;
    }

    private AutoSizeTextHelper setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refitText();
        }
        return this;
    }

    public float getInitialTextSize() {
        return initialTextSize;
    }

    public AutoSizeTextHelper setInitialTextSize(float inititalTextSize) {
        return setInitialTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, inititalTextSize);
    }

    public AutoSizeTextHelper setInitialTextSizeUnit(int unit, float inititalTextSize) {
        Context context = this.textView.getContext();
        Resources r;

        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        float rawMinSizePx = TypedValue.applyDimension(unit, inititalTextSize, r.getDisplayMetrics());

        setInitialTextSizePx(rawMinSizePx);

        return this;
    }

    private void setInitialTextSizePx(float initialTextSize) {
        if (initialTextSize != this.initialTextSize) {
            this.initialTextSize = initialTextSize;
            refitText();
        }
    }

    public AutoSizeTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refitText();
        }
        return this;
    }

    /**
     * Acts only on a real change, so calling it twice with true does not register the listeners
     * twice. Enabling refits immediately. Disabling puts back originalTextSize in px, dropping any
     * shrink that was applied.
     */
    public AutoSizeTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                refitText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Returns early during a refit, so a size applied by the fit is never recorded as the size to
     * restore on disable.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (refitting) {
            return;
        }

        Context context = this.textView.getContext();
        Resources r;

        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        float textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        setOriginalTextSizePx(textSize);
    }

    private void setOriginalTextSizePx(float originalTextSize) {
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    private void refitText() {

        // The sizes are read before and after the fit, and listeners hear only about a real
        // change.
        float oldTextSize = textView.getTextSize();

        refitting = true;

        fitText(textView, paint, minTextSize, initialTextSize, maxLines, 0.5f);

        refitting = false;

        float newTextSize = textView.getTextSize();

        if (newTextSize != oldTextSize) {
            notifyListeners(newTextSize, oldTextSize);
        }
    }

    private void notifyListeners(float newTextSize, float oldTextSize) {
        if (listeners != null) {
            for (OnTextSizeChangeListener listener : listeners) {
                listener.onTextSizeChanged(newTextSize, oldTextSize);
            }
        }

    }

    private static void fitText(TextView textView,
            TextPaint paint,
            float minTextSize,
            float initialTextSize,
            int maxLines,
            float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        // Before the view is laid out, its width is 0, the result is 0 or negative, and no size is
        // applied. The layout listener triggers a new attempt later.
        final int targetWidth = getAvailableWidth(textView);
        if (targetWidth > 0) {
            CharSequence text = textView.getText();
            // Measures the text as it will be displayed, for example with a password or caps
            // transformation applied, not the raw characters.
            TransformationMethod method = textView.getTransformationMethod();
            if (method != null) {
                text = method.getTransformation(text, textView);
            }
            Context context = textView.getContext();
            Resources r;

            if (context == null) {
                r = Resources.getSystem();
            } else {
                r = context.getResources();
            }
            DisplayMetrics displayMetrics = r.getDisplayMetrics();
            // Copying the view's paint gives the measurements the same typeface and flags as the
            // view. The view's own paint is left unchanged.
            paint.set(textView.getPaint());
            paint.setTextSize(initialTextSize);
            // For one line, only the measured width matters. The line count is also checked
            // whenever the first test is false, because || only skips it when the width already
            // overflows.
            if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, paint, initialTextSize, targetWidth, displayMetrics) > maxLines) {
                // The result, or initialTextSize when the text already fits, is raised to
                // minTextSize if below it, so text may overflow at the minimum. Resetting to
                // initialTextSize on each fit lets the text grow back after it gets shorter.
                initialTextSize = binarySearchSize(text, paint, targetWidth, maxLines, 0.0f, initialTextSize, precision, displayMetrics);
            }
            // Set the final size back in the text view.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextSize < minTextSize ? minTextSize : initialTextSize);
        }
    }

    /**
     * Subtracts the left and right padding and the left (index 0) and right (index 2) compound
     * drawables with their padding. For example, width 300, padding 16 on each side and a 24 px
     * left icon with 8 px drawable padding gives 300 - 32 - 32 = 236.
     */
    private static int getAvailableWidth(TextView textView) {
        int availableWidth = 0;
        if (textView != null) {
            availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

            Drawable[] ds = textView.getCompoundDrawables();
            if (ds[0] != null) {
                availableWidth -= (ds[0].getMinimumWidth() + textView.getCompoundDrawablePadding());
            }
            if (ds[2] != null) {
                availableWidth -= (ds[2].getMinimumWidth() + textView.getCompoundDrawablePadding());
            }
        }
        return availableWidth;
    }

    private static int countLines(CharSequence text, TextPaint paint, float initialTextSize, float targetWidth, DisplayMetrics displayMetrics) {
        // COMPLEX_UNIT_PX passes the value through unchanged, so the size stays in pixels. The
        // layout uses the target width, spacing multiplier 1, no extra spacing and font padding
        // included.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, initialTextSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return layout.getLineCount();
    }

    /**
     * lowerLimit only moves up to sizes that fit, so when the range becomes narrower than
     * precision the largest fitting size tried is returned, or 0. Example with initial 40 px and
     * precision 0.5: test 20 fits in fewer lines, giving [20, 40]; test 30 needs too many lines,
     * giving [20, 30]. The range halves each call, so there are about log2(40 / 0.5) ≈ 7 levels.
     */
    private static float binarySearchSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float lowerLimit, float upperLimit, float precision,
            DisplayMetrics displayMetrics) {
        if ((upperLimit - lowerLimit) < precision) {
            return lowerLimit;
        }
        // Make sure we're not at what we want to test.
        float testSize = (upperLimit + lowerLimit) / 2;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, testSize, displayMetrics));
        StaticLayout layout = null;
        // For a single line, the count is taken as 1 without building a layout. Only the measured
        // width decides the direction of the search there.
        int count = 1;
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
            count = layout.getLineCount();
        }

        if (count > maxLines) {
            return binarySearchSize(text, paint, targetWidth, maxLines, lowerLimit, testSize, precision, displayMetrics);
        } else if (count < maxLines) {
            return binarySearchSize(text, paint, targetWidth, maxLines, testSize, upperLimit, precision, displayMetrics);
        } // Try to find a better match possible.
        else {
            // When the line count matches exactly, the widest line is compared with the target. If
            // it is wider, the search goes smaller; if narrower, it goes larger to fill the space.
            float width = 0f;
            if (maxLines == 1) {
                width = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < count; i++) {
                    if (layout.getLineWidth(i) > width) {
                        width = layout.getLineWidth(i);
                    }
                }
            }
            if ((upperLimit - lowerLimit) < precision) {
                return lowerLimit;
            } else if (width > targetWidth) {
                return binarySearchSize(text, paint, targetWidth, maxLines, lowerLimit, testSize, precision, displayMetrics);
            } else if (width < targetWidth) {
                return binarySearchSize(text, paint, targetWidth, maxLines, testSize, upperLimit, precision, displayMetrics);
            } else {
                // An exact width match ends the search at the tested size, even if the range is
                // still wide.
                return testSize;
            }
        }
    }
}
