/*
 * Text view that puts a random number of one to four digits, drawn in a fully transparent color,
 * in front of every text it displays. It then shifts the content left by the prefix's measured
 * width using negative left padding, so only the given text is visible. If any exception occurs,
 * it falls back to the plain text with zero padding. A null text is shown as empty.
 */
package com.eldabex.app.lib.ui.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Random;

public class SYSafeTextView extends SYTextView {

  @Override
  public void setText(CharSequence text, BufferType type) {
    SpannableStringBuilder emptySpan = new SpannableStringBuilder();
    if (text == null) {
      text = "";
    }

    String alpha = null;
    try {
      int int_num = new Random().nextInt(10000);
      alpha = String.valueOf(Math.abs(int_num));
      if (!TextUtils.isEmpty(alpha)) {
        // Prepend a transparent random number and shift it out of view with negative padding
        emptySpan.append(alpha);
        emptySpan.append(text);
        ForegroundColorSpan foreSpan2 = new ForegroundColorSpan(Color.parseColor("#00000000"));
        emptySpan.setSpan(foreSpan2, 0, alpha.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The widths are measured on the plain strings. For example, if the text is 100 px wide
        // and 130 px with the prefix, the left padding becomes -30.
        int nativeWidth = (int) getPaint().measureText(text.toString());
        int parseWith = (int) getPaint().measureText(emptySpan.toString());
        int delta = parseWith - nativeWidth;
        if (delta > 0) {
          setPadding(-delta, 0, 0, 0);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      emptySpan.clear();
      emptySpan.append(text);
      setPadding(0, 0, 0, 0);
    }

    super.setText(emptySpan, type);
  }


}
