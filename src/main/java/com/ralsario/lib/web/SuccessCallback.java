/*
 * Receives a request's result: a parsed model, the raw string, or null.
 */
package com.ralsario.lib.web;

public interface SuccessCallback {

    void onSuccess(Object response);

}
