package com.dortefen.huoyun.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text with at most the given number of decimals (rounded half up, no trailing
 * zeros); text that is not a number is returned as given.
 */
public class DecimalFormatter {

    public static String formatTwoDecimals(BigDecimal value) {
        if (value == null) {
            return "";
        }
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatTwoDecimals(String value) {
        return formatDecimal(value, 2);
    }

    public static String formatDecimal(String value, int decimals) {
        try {
            return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return value;
        }
    }
}
