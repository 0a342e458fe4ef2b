/*
 * Calls release on any object that implements Releasable; null and other objects are ignored,
 * because instanceof is false for them.
 */
package com.ralsario.updatelib.utlis;

/**
 * 释放
 */
public class ReleaseHelper {

    public interface Releasable {

        void release();
    }

    public static void release(Object target) {
        Releasable releasable = target instanceof Releasable ? (Releasable) target : null;
        if (releasable != null) {
            releasable.release();
        }
    }
}
