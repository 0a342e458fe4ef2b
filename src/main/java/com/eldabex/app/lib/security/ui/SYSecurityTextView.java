/*
 * TextView that puts a run of digits from System.nanoTime in front of each text, colours them
 * transparent, and shifts the view left by their width with negative padding.
 */
package com.eldabex.app.lib.security.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SYSecurityTextView extends TextView {

    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            String nano = String.valueOf(System.nanoTime());
            int length = nano.length();
            // The last digit of the nanosecond count sets how many trailing digits to keep: for a
            // count ending in 7 the last seven digits are kept, and a 0 is treated as 1.
            int num = Integer.parseInt(nano.substring(length - 1, length));
            nano = nano.substring(length - (num == 0 ? 1 : num), length);

            builder.append(nano);
            builder.append(text);
            ForegroundColorSpan style = new ForegroundColorSpan(Color.parseColor("#00000000"));
            // The span covers only the prefix, and the colour has zero alpha, so the digits take
            // up width but are not drawn.
            builder.setSpan(style, 0, nano.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int textWidth = (int) getPaint().measureText(text.toString());
            int forthWidth = (int) getPaint().measureText(builder.toString());
            if (forthWidth - textWidth > 0) {
                // The left padding is negative by the width of the prefix, which moves the prefix
                // past the left edge. The top, right and bottom padding become 0.
                setPadding(textWidth - forthWidth, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the plain text is shown with all padding reset, so a shift left by an
            // earlier call does not remain.
            builder.clear();
            builder.append(text);
            setPadding(0, 0, 0, 0);
        }

        super.setText(builder, type);
    }

    protected SYSecurityTextView() {
        super(null);
    }
}
