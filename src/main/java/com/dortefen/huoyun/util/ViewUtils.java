package com.dortefen.huoyun.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.views.HYRatingBar;

/**
 * View helpers of the older order pages.
 */
public class ViewUtils {

    /** Every text under the view gets the typeface; a null typeface leaves them as they are. */
    public static void applyTypeface(View view, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTypeface(((ViewGroup) view).getChildAt(i), typeface);
            }
        }
    }

    /** The five-star bar takes scores from 0 to 5. */
    public static boolean isValidRating(HYRatingBar ratingBar, float rating) {
        return ratingBar != null && rating >= 0 && rating <= 5;
    }
}
