package com.ralsario.imsdk.data.core.thread;

import android.os.HandlerThread;

/**
 * Background thread with a looper, for work posted through a Handler.
 */
public class WorkerThread extends HandlerThread {

    public WorkerThread(String name) {
        super(name);
    }
}
