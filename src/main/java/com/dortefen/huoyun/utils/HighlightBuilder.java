/*
 * Turns a text with delimited parts into styled text. build walks the source once and copies each
 * part without its delimiters. Each part gets a ForegroundColorSpan: highlightColor for the
 * delimited parts and textColor for the rest. The first character of keyword opens a part and the
 * last character closes it. The setters only store values, so they can come in any order before
 * build.
 */
package com.dortefen.huoyun.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the parts of a text that a two-character delimiter wraps, e.g. "{}" in "收到{200元}货款",
 * and drops the delimiters.
 */
public class HighlightBuilder {
    private final CharSequence source;
    /**
     * Only the first and last characters count, and the keyword must not be empty because build
     * reads charAt(0). A one-character keyword such as "*" both opens and closes, alternating
     * between the two.
     */
    private String keyword = "{}";
    private int highlightColor = 0xFFE6454A;
    private int textColor = 0xFF333333;

    private HighlightBuilder(CharSequence source) {
        this.source = source == null ? "" : source;
    }

    public static HighlightBuilder create(CharSequence source) {
        return new HighlightBuilder(source);
    }

    public static HighlightBuilder from(CharSequence source) {
        return new HighlightBuilder(source);
    }

    public static HighlightBuilder text(CharSequence source) {
        return new HighlightBuilder(source);
    }

    public HighlightBuilder keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public HighlightBuilder highlight(String keyword) {
        return keyword(keyword);
    }

    public HighlightBuilder delimiter(String keyword) {
        return keyword(keyword);
    }

    public HighlightBuilder setKeyword(String keyword) {
        return keyword(keyword);
    }

    public HighlightBuilder highlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    public HighlightBuilder color(int color) {
        return highlightColor(color);
    }

    public HighlightBuilder setHighlightColor(int color) {
        return highlightColor(color);
    }

    public HighlightBuilder textColor(int color) {
        this.textColor = color;
        return this;
    }

    public HighlightBuilder normalColor(int color) {
        return textColor(color);
    }

    public HighlightBuilder setColor(int color) {
        return textColor(color);
    }

    public CharSequence build() {
        char open = keyword.charAt(0);
        char close = keyword.charAt(keyword.length() - 1);
        SpannableStringBuilder out = new SpannableStringBuilder();
        // start is the index just after an open delimiter, or -1 when outside a part; plainStart
        // is where the current plain run began.
        int start = -1;
        int plainStart = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // An open delimiter inside a part is not treated as special and stays in the
            // highlighted text. A close delimiter outside a part stays in the plain text.
            if (c == open && start < 0) {
                span(out, source.subSequence(plainStart, i), textColor);
                start = i + 1;
            } else if (c == close && start >= 0) {
                span(out, source.subSequence(start, i), highlightColor);
                start = -1;
                plainStart = i + 1;
            }
        }
        // Trace for "收到{200元}货款": "收到" is written in textColor at the "{", "200元" is highlighted
        // at the "}", and this call writes "货款". If a part is never closed, the tail is written
        // plain from the open delimiter on, so that delimiter stays visible.
        span(out, source.subSequence(start >= 0 ? start - 1 : plainStart, source.length()), textColor);
        return out;
    }

    private static void span(SpannableStringBuilder out, CharSequence part, int color) {
        int from = out.length();
        // Each piece gets its own span over exactly the range just appended.
        out.append(part);
        out.setSpan(new ForegroundColorSpan(color), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
