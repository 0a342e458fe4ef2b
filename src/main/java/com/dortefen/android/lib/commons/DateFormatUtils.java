/*
 * Formats the current time as a date-time string, with seconds added only when asked.
 */
package com.dortefen.android.lib.commons;

import android.os.Build;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 * 
 */
public class DateFormatUtils {

    public static String formatDateTime(boolean s) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        StringBuffer sb = new StringBuffer();
        sb.append("yyyy-MM-dd HH:mm");
        if(s) {
            sb.append(":ss");
        }
        // On API 17 and below the hour field uses kk instead of HH. With seconds, the pattern
        // there is yyyy-MM-dd kk:mm:ss, and yyyy-MM-dd HH:mm:ss elsewhere.
        if(Build.VERSION.SDK_INT <= 17) {
            sb.setLength(0);
            sb.append("yyyy-MM-dd kk:mm");
            if(s) {
                sb.append(":ss");
            }
        }
        return (String) DateFormat.format(sb.toString(), date);
    }

    public static String formatDateTimeWithSeconds() {
        return formatDateTime(true);
    }
}
