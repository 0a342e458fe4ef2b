/*
 * Counts log entries made today and persists the count as "millis#count" in preferences under
 * SP_MAX_LOG_COUNT_AOP. getMaxLogCount loads the count lazily on its first call and resets it to 0
 * when the stored timestamp falls on another calendar day. increaseCount bumps the count and saves
 * it with a fresh timestamp, and callers such as TimedDns compare the result against a cap.
 */
package com.dortefen.aoplog;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogLimiter {

    /**
     * -1 means the count has not yet been loaded from preferences; volatile makes a loaded value
     * visible to other threads.
     */
    private static volatile int maxLogCount = -1;
    public static boolean enabled = false;

    private LogLimiter() {
    }

    public static LogLimiter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final LogLimiter INSTANCE = new LogLimiter();
    }

    public int getMaxLogCount() {
        if (maxLogCount != -1) {
            return maxLogCount;
        }
        String config = AppPrefs.getInstance().getString3("SP_MAX_LOG_COUNT_AOP","");
        // An empty value, or one containing a dot, is treated as unreadable, and the reset writes
        // a new record with count 0.
        if (TextUtils.isEmpty(config) || config.contains(".")) {
            // auto save
            resetCount();
            return maxLogCount;
        }

        String[] valueArray = config.split("#");
        // The stored timestamp must have at least 13 characters, the length of a current
        // System.currentTimeMillis value; a shorter one is reset.
        if (valueArray == null || TextUtils.isEmpty(valueArray[0]) || valueArray[0].length() < 13) {
            resetCount();
            return maxLogCount;
        }

        if (isNewDay(valueArray[0])) {
            // 新的一天，重置次数
            resetCount();
        } else {
            maxLogCount = Integer.valueOf(valueArray[1]);
        }
        return maxLogCount;
    }

    public void saveCount() {
        // A count that is still -1 is saved as 0.
        AppPrefs.getInstance().putString2("SP_MAX_LOG_COUNT_AOP",System.currentTimeMillis() + "#" + (maxLogCount == -1 ? 0 : maxLogCount));
    }

    /**
     * synchronized so that concurrent callers such as DNS lookups do not lose increments.
     */
    public synchronized void increaseCount() {
        maxLogCount++;
        saveCount();
    }

    private void resetCount() {
        maxLogCount = 0;
        saveCount();
    }

    private String today(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    private String formatDate(String time){
        if(TextUtils.isEmpty(time)){
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(Long.valueOf(time));
        return dateFormat.format(date);
    }

    /**
     * Compares the yyyyMMdd forms of now and of the stored millis; an empty timestamp or an empty
     * formatted result counts as a new day.
     */
    private boolean isNewDay(String lastTime) {
        if (!TextUtils.isEmpty(lastTime)) {
            String today= today();
            String lastTimeForamt = formatDate(lastTime);
            if(!TextUtils.isEmpty(today) && !TextUtils.isEmpty(lastTimeForamt) ){
                if(today.equals(lastTimeForamt)){
                    return false;
                }
                return true;
            }
        }
        return true;
    }
}
