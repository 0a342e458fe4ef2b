/*
 * Holds a debug flag and a debug page address in one lazily created shared instance, read and
 * written through getInstance with no checks on either value.
 */
package com.eldabex.weex.sdk.debug;

public class SyWxDebugSetting {

    private static SyWxDebugSetting INSTANCE = null;

    private boolean isDebug = false;
    private String debugWeexUrl = "";

    public static SyWxDebugSetting getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SyWxDebugSetting.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SyWxDebugSetting();
                }
            }
        }
        return INSTANCE;
    }


    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getDebugWeexUrl() {
        return debugWeexUrl;
    }

    public void setDebugWeexUrl(String debugWeexUrl) {
        this.debugWeexUrl = debugWeexUrl;
    }
}
