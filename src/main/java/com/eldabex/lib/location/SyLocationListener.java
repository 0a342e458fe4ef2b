/*
 * Callback that receives every location fix or error as an SYLocation.
 */
package com.eldabex.lib.location;

import com.eldabex.app.lib.location.SYLocation;

public interface SyLocationListener {
    /**
     * 位置发生改变
     * @param syLocation
     */
    void onLocationChanged(SYLocation syLocation);
}
