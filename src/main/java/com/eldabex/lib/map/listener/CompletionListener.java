/*
 * Single no-argument callback that implementers use to react when work finishes.
 */
package com.eldabex.lib.map.listener;

public interface CompletionListener {
    void onComplete();
}
