/*
 * Wraps one CommonBean supplied at construction; the setter can replace it later, and the getter
 * returns the stored reference.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.domain.bean.CommonBean;

public class PriceChangeEvent extends BaseEvent {

  private CommonBean mBean;

  public PriceChangeEvent(CommonBean mBean) {
    this.mBean = mBean;
  }

  public CommonBean getCommonBean() {
    return mBean;
  }

  public void setCommonBean(CommonBean mBean) {
    this.mBean = mBean;
  }


}
