/*
 * A text view that shortens long titles by their GBK byte length, in which a Chinese character
 * counts as two bytes and an ASCII character as one.
 */
package com.dortefen.huoyun.views;

import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * 标题文本视图，支持字节数截断。
 */
public class TitleTextView extends TextView {
    final static int MAX_SHOW_LENGTH = 6;
    final static String ELLIPSES = "...";
    final static String CHARSET = "GBK";
    
    /**
     * Appends characters while the running byte total stays within maxChars times 2, and stops at
     * the first character that would exceed it.
     */
    private String truncateToBytes(String text, int maxChars) throws UnsupportedEncodingException {
        StringBuffer result = new StringBuffer();
        int byteCount = 0;
        for (int i = 0; i < text.length(); i++) {
            String char_s = String.valueOf(text.charAt(i));
            byteCount += char_s.getBytes(CHARSET).length;
            if (byteCount > maxChars * 2) {
                break;
            } else {
                result.append(char_s);
            }
        }
        return result.toString();
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text is shown as an empty string.
        if (text == null || "".equals(text)) {
            super.setText("", type);
            return;
        }
        
        String title = text.toString();
        try {
            // Titles over 14 bytes are cut to at most 12 bytes plus "...". For example, seven
            // Chinese characters (14 bytes) stay, while eight become the first six plus "...". An
            // encoding error leaves the title unchanged.
            if (title.getBytes(CHARSET).length > MAX_SHOW_LENGTH * 2 + 2) {
                title = truncateToBytes(title, MAX_SHOW_LENGTH) + ELLIPSES;
            }
        } catch (UnsupportedEncodingException e) {
        }
        super.setText(title, type);
    }
    
    protected TitleTextView() {
        super(null);
    }
}
