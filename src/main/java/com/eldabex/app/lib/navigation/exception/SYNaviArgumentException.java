/*
 * IllegalArgumentException subtype that only passes its message to the parent constructor.
 */
package com.eldabex.app.lib.navigation.exception;

public class SYNaviArgumentException extends IllegalArgumentException {
    public SYNaviArgumentException(String msg) {
        super(msg);
    }
}
