/*
 * Thin wrappers over android.util.Log at debug, verbose, info, warn and error level; each passes
 * the message through String.valueOf, so a null message is logged as the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * Log of the IM SDK, under the tag "ChatLog" unless a tag is given.
 */
public class ChatLog {
    private static final String TAG = "ChatLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same as log(tag, msg): a debug-level entry under the given tag.
     */
    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The throwable goes to Log.e so its stack trace follows the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
