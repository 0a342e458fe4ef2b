/*
 * A badge text view that hides itself as GONE when given null, empty or the literal "null", and
 * otherwise becomes VISIBLE, before setting the text as usual. Visibility is decided on every
 * call, so giving a hidden badge a value again shows it.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TipNumTextView extends TextView {
    public TipNumTextView(Context context) {
        super(context);
    }

    public TipNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            if (text != null && !text.toString().equals("") && !text.toString().equals("null")) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        super.setText(text, type);
    }
}
