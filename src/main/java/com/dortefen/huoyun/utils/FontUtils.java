/*
 * Walks the view tree depth first and sets the application's typeface on every TextView in it,
 * including subclasses such as Button and EditText; other leaf views are left unchanged.
 */
package com.dortefen.huoyun.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.application.HuoYunApplication;

/**
 * Gives every text under a view the app's typeface.
 */
public class FontUtils {

    public static void typeface(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(HuoYunApplication.getInstance().getTypeface());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                typeface(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
