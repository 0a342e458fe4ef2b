/*
 * Static logging helper that writes to android.util.Log only once init has enabled it. Each
 * message is prefixed with the calling thread and source position, found by walking the current
 * stack. Messages of 3500 encoded bytes or more are split into several log calls that each repeat
 * the prefix. The first init call alone creates the instance and sets the enabled flag and stored
 * tag; later calls change nothing. info, debug and error use the tag argument as given, and the
 * stored tag only matters through initWithDefaultTag.
 */
package com.dortefen.ralsario.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印工具类
 * </p>
 * <br/>
 * <br/>
 * <strong>使用示例</strong>
 * apk启动的时候请调用本类的init方法初始化
 * <br/>
 * <code>
 * Logger.init(true,"launch");
 * </code>
 * <br/>
 * 后续使用的时候请调用本类的info,debug或者error方法即可
 * <br/>
 * <code>
 * Logger.info(Logger.getClassSimpleName(this.getClass()), "OK");
 * </code>
 * 如果想关闭日志输出，请在初始化时传入false即关闭log打印，但是内存和cpu的占用该类不会有任何优化
 */
public class Logger {

    /**
     * Written only by the constructor; empty until then, after which it holds the init tag or the
     * constructor's fixed fallback.
     */
    private static String tag = "";
    /**
     * False until init runs, so every log call made before init prints nothing.
     */
    private static boolean enabled = false;
    /**
     * Set once by init; getCallerInfo reads its class name, and is only reached when enabled is
     * true, which happens only through this instance's construction.
     */
    private static Logger instance = null;

    /**
     * 该函数是获取类名的工具函数，没有其他含义
     *
     * @param clz 调用该函数必须传入this.getClass()
     * @return 返回传入的this.getClass()的类名
     */
    public static String getClassSimpleName(Class clz) {
        return clz.getSimpleName();
    }

    private Logger(boolean enabled, String tag) {
        this.enabled = enabled;
        this.tag = tag;
        if (TextUtils.isEmpty(this.tag))
            this.tag = "585858";
    }

    /**
     * 使用工程中默认的标签初始化
     */
    public static void initWithDefaultTag(boolean enabled) {
        // Passes the current stored tag: before any init it is empty, so the constructor
        // substitutes its fallback; after init this call does nothing.
        init(enabled, tag);
    }

    /**
     * 初始化的时候调用，必须包含第一次调用用于初始化
     *
     * @param enabled true:表示会将日志打印出来，false:不会打印日志
     * @param tag     默认的tag标识日志标签
     */
    public static void init(boolean enabled, String tag) {
        // Double-checked creation: only the first call's arguments take effect, so a later init
        // cannot re-enable or disable logging.
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger(enabled, tag);
                }
            }
        }
    }

    /**
     * 堆栈层级跟踪
     *
     * @return 调用者的线程及文件行号信息，找不到时为 null
     */
    private static String getCallerInfo() {

        String pos = null;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        if (null != stack) {
            for (StackTraceElement ste : stack) {
                if (ste.isNativeMethod()) {
                    continue;
                }
                if (ste.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                if (ste.getClassName().equals(instance.getClass().getName())) {
                    continue;
                }
                pos = "[ " + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + ")" + ": ("
                        + ste.getFileName() + ":" + ste.getLineNumber() + ")]";
                break;
            }
        }

        // Null when every frame was skipped; prefixWithCaller then leaves the message without a
        // prefix.
        return pos;

    }

    /**
     * 加上堆栈层级的提示
     *
     * @param stack 调用者信息
     * @param str   日志内容
     * @return 带调用者前缀的日志内容
     */
    private static String prefixWithCaller(String stack, String str) {

        if (null != stack) {
            str = stack + " ---> " + str;
        }
        return str;
    }

    /**
     * 工具方法，用于打印日志信息
     *
     * @param tag 标签信息
     * @param msg 将要打印的日志信息
     */
    public static synchronized void info(String tag, final String msg) {
        // An empty or null message, or a logger that is not enabled, prints nothing; the tag
        // parameter shadows the stored tag.
        if (!TextUtils.isEmpty(msg) && enabled) {

            String call = getCallerInfo();

            // The split is by encoded bytes, not characters, at most 3500 bytes per chunk and never
            // inside a character. An 8000-byte ASCII message is printed as 3500, 3500 and 1000
            // bytes, each with the caller prefix.
            byte[] datas = msg.getBytes();

            int length = datas.length;

            // Messages under 3500 bytes are logged whole from the original String; getBytes uses
            // the platform default charset, which is UTF-8 on Android.
            if (length < 3500) {
                Log.i(tag, prefixWithCaller(call, msg));
            } else {
                int offset = 0;

                while (offset < length) {

                    int numToRead = Math.min(length - offset, 3500);
                    // Backs off while the byte after the chunk is a UTF-8 continuation byte
                    // (10xxxxxx); numToRead > 1 keeps each pass moving forward. Example: a 3-byte
                    // character at bytes 3499 to 3501 makes the first chunk 3499 bytes and starts
                    // the next one at the character.
                    while (numToRead > 1 && offset + numToRead < length
                            && (datas[offset + numToRead] & 0xC0) == 0x80) {
                        numToRead--;
                    }
                    Log.i(tag, prefixWithCaller(call, new String(datas, offset, numToRead)));

                    offset += numToRead;

                }
            }
        }
    }

    /**
     * 工具方法，用于打印日志信息
     *
     * @param tag 标签信息
     * @param msg 将要打印的日志信息
     */
    public static synchronized void debug(String tag, final String msg) {
        // Same gate, caller prefix and byte chunking as info, written at debug level.
        if (!TextUtils.isEmpty(msg) && enabled) {

            String call = getCallerInfo();

            byte[] datas = msg.getBytes();

            int length = datas.length;

            if (length < 3500) {
                Log.d(tag, prefixWithCaller(call, msg));
            } else {
                int offset = 0;

                while (offset < length) {

                    int numToRead = Math.min(length - offset, 3500);
                    while (numToRead > 1 && offset + numToRead < length
                            && (datas[offset + numToRead] & 0xC0) == 0x80) {
                        numToRead--;
                    }
                    Log.d(tag, prefixWithCaller(call, new String(datas, offset, numToRead)));

                    offset += numToRead;

                }
            }
        }
    }

    /**
     * 工具方法，用于打印错误信息
     *
     * @param tag 标签信息
     * @param msg 将要打印的日志信息
     */
    public static synchronized void error(String tag, final String msg) {
        // Same gate, caller prefix and byte chunking as info, written at error level.
        if (!TextUtils.isEmpty(msg) && enabled) {

            String call = getCallerInfo();

            byte[] datas = msg.getBytes();

            int length = datas.length;

            if (length < 3500) {
                Log.e(tag, prefixWithCaller(call, msg));
            } else {
                int offset = 0;

                while (offset < length) {

                    int numToRead = Math.min(length - offset, 3500);
                    while (numToRead > 1 && offset + numToRead < length
                            && (datas[offset + numToRead] & 0xC0) == 0x80) {
                        numToRead--;
                    }
                    Log.e(tag, prefixWithCaller(call, new String(datas, offset, numToRead)));

                    offset += numToRead;

                }

            }

        }
    }


}
