package com.dortefen.huoyun.listener;

/**
 * Activity hosting step fragments: a fragment reports each finished step (e.g. KEY_CLICKNEXTSTEP with
 * its values) to its host.
 */
public interface FragmentHost {
    void onStepEvent(String action, Object... values);
}
