/*
 * Callback that runs when fence creation finishes, receiving a fence list, an int and a string.
 */
package com.eldabex.app.lib.location.fence;

import java.util.List;

public interface SYGeoFenceListener {

    void onGeoFenceCreateFinished(List<SYGeoFence> geoFenceList, int i, String s);
}
