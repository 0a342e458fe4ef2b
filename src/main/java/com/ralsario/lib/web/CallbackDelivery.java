/*
 * Hands each response string to its request on the given Handler's thread, by posting a
 * CallbackTask that calls deliverResult.
 */
package com.ralsario.lib.web;

import android.os.Handler;

public class CallbackDelivery {

    private final MainExecutor executor;
    
    public CallbackDelivery(final Handler backChangeHandler){
        executor = new MainExecutor() {
            public void post(Runnable r) {
                backChangeHandler.post(r);
            }
        };
    }
    
    public void deliver(HttpRequest request, String response) {
        executor.post(new CallbackTask(request,response));
    }
}
