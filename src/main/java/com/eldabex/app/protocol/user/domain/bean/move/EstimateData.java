/*
 * Wraps one EstimateDataBean from the business package on top of BaseBean; getData returns null
 * until setData stores a value.
 */
package com.eldabex.app.protocol.user.domain.bean.move;

import com.eldabex.app.protocol.user.domain.bean.business.EstimateDataBean;
import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

public class EstimateData extends BaseBean{

    private EstimateDataBean data;

    public EstimateDataBean getData() {
        return data;
    }

    public void setData(EstimateDataBean data) {
        this.data = data;
    }

}
