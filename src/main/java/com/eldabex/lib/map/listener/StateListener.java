/*
 * Pair of no-argument callbacks signalling a start and a stop.
 */
package com.eldabex.lib.map.listener;

public interface StateListener {

    void onStart();
    void onStop();
}
