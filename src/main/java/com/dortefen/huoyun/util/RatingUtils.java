package com.dortefen.huoyun.util;

import com.dortefen.huoyun.views.XRatingBar;

/**
 * A score is shown on a rating bar only when the bar is there and the score lies within its
 * stars.
 */
public class RatingUtils {

    public static boolean isValidRating(XRatingBar ratingBar, float rating) {
        return ratingBar != null && rating >= 0 && rating <= ratingBar.getNumStars();
    }
}
