/*
 * Event wrapping a CommonBean. The bean is held by reference, so changes made to it after posting
 * are visible to every receiver.
 */
package com.dortefen.huoyun.event;

import com.dortefen.huoyun.bean.BaseEvent;
import com.dortefen.huoyun.bean.CommonBean;

/**
 * class describe：下单获取价格参数变化的通知
 */
public class PriceChangeEvent extends BaseEvent {

    public PriceChangeEvent(CommonBean bean) {
        this.mBean = bean;
    }

    private CommonBean mBean;

    public CommonBean getCommonBean() {
        return mBean;
    }
    public void setCommonBean(CommonBean commonBean) {
        this.mBean = commonBean;
    }
}
