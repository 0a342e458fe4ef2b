/*
 * Single no-argument callback; implementers supply the action run on a click.
 */
package com.eldabex.lib.map.listener;

public interface ClickListener {
    void onClick();
}
