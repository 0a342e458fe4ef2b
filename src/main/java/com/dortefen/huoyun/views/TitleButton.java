/*
 * A button that shortens its text to a few characters followed by "...", with a shorter limit in
 * compact mode.
 */
package com.dortefen.huoyun.views;

import android.widget.Button;
import android.widget.TextView;

/**
 * 标题按钮，支持紧凑模式。
 */
public class TitleButton extends Button {
    final static int NORMAL_SHOW_LENGTH = 3;
    final static int COMPACT_SHOW_LENGTH = 2;
    final static String ELLIPSES = "...";
    
    private boolean compactMode = false;
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text passes through unchanged.
        if (text == null || "".equals(text)) {
            super.setText(text, type);
            return;
        }
        // Text is cut only when it exceeds the limit by two or more. In normal mode "ABCD" stays
        // and "ABCDE" becomes "ABC..."; in compact mode "ABC" stays and "ABCD" becomes "AB...".
        int limit = compactMode ? COMPACT_SHOW_LENGTH : NORMAL_SHOW_LENGTH;
        if (text.length() > limit + 1) {
            text = text.subSequence(0, limit) + ELLIPSES;
        }
        super.setText(text, type);
    }
    
    protected TitleButton() {
        super(null);
    }
}
