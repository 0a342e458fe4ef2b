package com.ralsario.lib.web;

/**
 * Runs a task elsewhere; CallbackDelivery's implementation forwards it to a Handler.
 */
public interface MainExecutor {
    /**
     * Schedules the given runnable for execution.
     */
    void post(Runnable r);
}
