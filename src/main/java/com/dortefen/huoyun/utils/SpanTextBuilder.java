/*
 * A SpannableStringBuilder whose append methods return the subclass, so calls can be chained.
 * appendSpan, which every other append name calls, marks the newly appended range with each span
 * it is given.
 */
package com.dortefen.huoyun.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each appended piece gets the spans passed with it.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(CharSequence text, Object... spans) {
        super();
        appendSpan(text, spans);
    }

    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpanTextBuilder appendSpan(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) {
            // Exclusive at both ends, so text appended later does not take these spans. Setting a
            // span object that is already in the text moves it, so each call needs new span
            // objects.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanTextBuilder append(CharSequence text, Object... spans) {
        return appendSpan(text, spans);
    }

    public SpanTextBuilder appendColored(CharSequence text, Object... spans) {
        return appendSpan(text, spans);
    }

    public SpanTextBuilder appendText(CharSequence text, Object... spans) {
        return appendSpan(text, spans);
    }

    public SpanTextBuilder appendWithSpan(CharSequence text, Object... spans) {
        return appendSpan(text, spans);
    }

    public SpanTextBuilder appendWithSpans(CharSequence text, Object... spans) {
        return appendSpan(text, spans);
    }

    /**
     * Returns this builder itself, not a copy.
     */
    public SpanTextBuilder build() {
        return this;
    }
}
