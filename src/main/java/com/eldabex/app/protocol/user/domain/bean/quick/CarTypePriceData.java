/*
 * Wraps one CarTypePricesBean payload on top of BaseBean; getData returns null until setData
 * stores one.
 */
package com.eldabex.app.protocol.user.domain.bean.quick;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

public class CarTypePriceData extends BaseBean {

    private CarTypePricesBean data;

    public CarTypePricesBean getData() {
        return data;
    }

    public void setData(CarTypePricesBean data) {
        this.data = data;
    }
}
