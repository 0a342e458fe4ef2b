// Stand-in for the ColorPhrase single-file library: in a text with separator pairs such as "<>",
// the parts inside a pair take the inner colour, the rest the outer colour, and the separators
// are dropped.
package com.medusa.lib;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorPhrase {

    private final CharSequence pattern;
    private String separator = "{}";
    private int innerColor = 0xFFE6454A;
    private int outerColor = 0xFF666666;

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    public ColorPhrase withSeparator(String separator) {
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be two characters");
        }
        this.separator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        char open = separator.charAt(0);
        char close = separator.charAt(1);
        StringBuilder part = new StringBuilder();
        boolean inside = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == (inside ? close : open)) {
                append(out, part, inside);
                inside = !inside;
            } else {
                part.append(c);
            }
        }
        append(out, part, inside);
        return out;
    }

    private void append(SpannableStringBuilder out, StringBuilder part, boolean inside) {
        if (part.length() == 0) {
            return;
        }
        int start = out.length();
        out.append(part);
        out.setSpan(new ForegroundColorSpan(inside ? innerColor : outerColor), start, out.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        part.setLength(0);
    }
}
