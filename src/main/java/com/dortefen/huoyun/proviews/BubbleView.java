/*
 * Builds a white rounded text bubble in code. The same 8dp value sets both the padding and the
 * corner radius, the text is 13sp dark grey, and showText replaces the text.
 */
package com.dortefen.huoyun.proviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

@Deprecated
public class BubbleView extends FrameLayout {

  private TextView textView;

  protected BubbleView() {
    super(null);
  }

  /**
   * The text bubble the older in-progress page puts over a map point.
   */
  public BubbleView(Context context) {
    super(context);
    // Converts 8dp to pixels with the device's display metrics, for example 24 px at density 3.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    GradientDrawable background = new GradientDrawable();
    background.setColor(Color.WHITE);
    background.setCornerRadius(padding);
    setBackgroundDrawable(background);
    textView = new TextView(context);
    textView.setTextColor(0xFF333333);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    textView.setPadding(padding, padding, padding, padding);
    addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void showText(CharSequence text) {
    textView.setText(text);
  }
}
