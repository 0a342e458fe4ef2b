/*
 * Shows a millisecond timestamp passed as text as year, month, day, hour and minute in the default
 * locale and time zone. Null, empty and "null" pass through unchanged. Text that does not parse as
 * a long after trimming, such as "12.5", is replaced by an empty string.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTextView extends TextView {
    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && !text.equals("") && !text.equals("null")) {
            try {
                long i = Long.valueOf(text.toString().trim());
                // Example: "0" is the epoch and shows as 1970-01-01 00:00 when the default time
                // zone is UTC.
                Date date = new Date(i);
                Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                String s = format.format(date);
                text = s;
            } catch (Exception e) {
                e.printStackTrace();
                text = "";
            }
        }
        super.setText(text, type);
    }
}
