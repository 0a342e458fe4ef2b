// Stand-in for the Baidu map SDK's gesture settings.
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean overlookingGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
