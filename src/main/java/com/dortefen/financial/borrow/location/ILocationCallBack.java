/*
 * Receives LocationUtils' result: a position on success, or a bare failure.
 */
package com.dortefen.financial.borrow.location;

import com.dortefen.financial.borrow.bean.LocationInfo;

public interface ILocationCallBack {
    void onSuccess(LocationInfo locationInfo);

    void onFailure();
}
