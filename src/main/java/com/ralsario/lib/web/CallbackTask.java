/*
 * Runnable that passes one stored message to its target request's deliverResult when run.
 */
package com.ralsario.lib.web;

public class CallbackTask implements Runnable{
    private final HttpRequest target;
    private final String message;
    
    public CallbackTask(HttpRequest target,String message){
        this.target =target;
        this.message = message;
    }

    public void run() {
        target.deliverResult(message);
    }

}
