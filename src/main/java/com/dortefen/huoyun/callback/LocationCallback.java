package com.dortefen.huoyun.callback;

import com.dortefen.huoyun.map.bean.LocationBean;

/**
 * Answer of LocationService.startLocation: the fix, or the error code of a failed one.
 */
public interface LocationCallback {

    void onLocated(LocationBean location);

    void onLocationError(int errorCode);
}
