/*
 * Receives download start, progress, completion and failure events from deliverResult.
 */
package com.ralsario.lib.web;

public interface ProgressListener {

    public void onCompleted();
    
    public void onStart(long totalLength);

    public void onProgress(long length,long totalLength);
    
    public void onFail();
    
    
}
