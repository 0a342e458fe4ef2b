package com.dortefen.huoyun.utils;

import java.util.regex.Pattern;

/**
 * Strips what a text field must not send: emoji and other symbols outside letters, digits, CJK,
 * punctuation and white space.
 */
public class TextFilter {

    private static final Pattern SPECIAL = Pattern.compile("[^\\p{L}\\p{N}\\p{P}\\p{Zs}\\n+=<>￥$^`|~]");

    public static String filter(String text) {
        return text == null ? "" : SPECIAL.matcher(text).replaceAll("");
    }

    public static String filterText(String text) {
        return filter(text);
    }

    public static boolean needsFilter(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean containsSpecial(String text) {
        return needsFilter(text);
    }
}
