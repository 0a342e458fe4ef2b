/*
 * Keeps the caret of an EditText at the end of its text and swallows a press that follows the
 * previous one within 500 ms.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
    /**
     * Time of the previous ACTION_DOWN, updated on every press including swallowed ones.
     */
    private long lastClickTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any selection the user or code makes is moved to the end of the text, so editing can
        // only happen at the end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long time = System.currentTimeMillis();
                // 距离上次按下不到500毫秒时直接消费此事件,不交给父类处理
                if (time - lastClickTime < 500) {
                    // Updated on swallowed presses too, so a steady run of fast taps stays
                    // swallowed, e.g. downs at 0, 300 and 700 ms: the last two are each under 500
                    // ms after the one before.
                    lastClickTime = time;
                    return true;
                }
                lastClickTime = time;
                return super.onTouchEvent(motionEvent);
            default:
                return super.onTouchEvent(motionEvent);
        }
    }
}
