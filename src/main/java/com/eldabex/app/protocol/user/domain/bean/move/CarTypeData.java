/*
 * Wraps one CarTypeDataBean payload on top of BaseBean; getData returns null until setData stores
 * one.
 */
package com.eldabex.app.protocol.user.domain.bean.move;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

public class CarTypeData extends BaseBean {

    private CarTypeDataBean data;

    public CarTypeDataBean getData() {
        return data;
    }

    public void setData(CarTypeDataBean data) {
        this.data = data;
    }

}
