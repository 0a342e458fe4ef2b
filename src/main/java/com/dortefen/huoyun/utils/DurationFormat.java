/*
 * Turns a count of seconds into day, hour and minute text, leaving out zero parts and leftover
 * seconds. For example, 3725 gives "1小时2分钟".
 */
package com.dortefen.huoyun.utils;

/**
 * 时长格式化工具
 */
public class DurationFormat {

    /**
     * 秒数转 "X天X小时X分钟" 格式
     */
    public static String formatDuration(long duration) {
        // Values below 60, including 0 and negative numbers, count as 60, so the result is never
        // empty: 0 gives "1分钟".
        long sum = duration < 60 ? 60 : duration;
        long day = sum / (24 * 3600);
        long left = sum % (24 * 3600);
        long hour = left / 3600;
        left = left % 3600;
        long minute = left / 60;
        left = left % 60;
        long second = left;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分钟");
        }
        return sb.toString();
    }

}
