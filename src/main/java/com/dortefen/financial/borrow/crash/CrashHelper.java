/*
 * Installs a process-wide uncaught exception handler that reports the throwable to a listener. It
 * then passes the throwable on to whichever default handler was installed before.
 */
package com.dortefen.financial.borrow.crash;

/**
 * 捕获未处理的异常交给监听者，再交回原来的处理器
 */
public class CrashHelper {

    public interface OnCrashListener {
        void onCrash(Throwable throwable);
    }

    public static void init(final OnCrashListener listener) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Anything the listener throws, including the failure from a null listener, is
                // swallowed so the earlier handler still runs. Calling init again chains onto this
                // handler.
                try {
                    listener.onCrash(throwable);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
