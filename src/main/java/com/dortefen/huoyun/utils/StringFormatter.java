/*
 * A chaining wrapper over Square's Phrase. The pattern is parsed once at creation, put stores
 * values under keys, and build substitutes them.
 */
package com.dortefen.huoyun.utils;

import com.squareup.phrase.Phrase;

/**
 * Fills {key} slots of a pattern, e.g. create("获得积分:{points}").put("points", "20").build().
 */
public class StringFormatter {
    private final Phrase phrase;

    private StringFormatter(CharSequence pattern) {
        // Phrase throws here if the pattern is malformed.
        phrase = Phrase.from(pattern);
    }

    public static StringFormatter create(CharSequence pattern) {
        return new StringFormatter(pattern);
    }

    public static StringFormatter of(CharSequence pattern) {
        return new StringFormatter(pattern);
    }

    public static StringFormatter format(CharSequence pattern) {
        return new StringFormatter(pattern);
    }

    public StringFormatter put(String key, CharSequence value) {
        // Phrase throws if the key is not in the pattern, and build throws if any key in the
        // pattern has no value.
        phrase.put(key, value);
        return this;
    }

    public StringFormatter put(String key, int value) {
        phrase.put(key, value);
        return this;
    }

    public StringFormatter arg(String key, CharSequence value) {
        return put(key, value);
    }

    public StringFormatter arg(String key, int value) {
        return put(key, value);
    }

    public CharSequence build() {
        return phrase.format();
    }
}
