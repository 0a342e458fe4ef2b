/*
 * Receives a failure message string from a request or HttpUtil.
 */
package com.ralsario.lib.web;

public interface ErrorCallback {

    void onError(String message);

}
