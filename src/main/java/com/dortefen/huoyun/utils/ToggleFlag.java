/*
 * On/off flag shared between threads; it starts disabled by default, and each read or write locks
 * the instance on a volatile field.
 */
package com.dortefen.huoyun.utils;

public class ToggleFlag {
    private volatile boolean enabled = false;

    public ToggleFlag() {
    }

    /**
     * The argument sets the enabled state directly: passing true starts the flag enabled.
     */
    public ToggleFlag(boolean initiallyDisinabled) {
        this.enabled = initiallyDisinabled;
    }

    public void disable() {
        synchronized (this) {
            this.enabled = false;
        }
    }

    public void enable() {
        synchronized (this) {
            this.enabled = true;
        }
    }

    public boolean isDisabled() {
        synchronized (this) {
            return !enabled;
        }
    }
}
