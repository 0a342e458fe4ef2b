/*
 * Fixed pairing of an int origin marker and a CityBean, set only at construction; it extends
 * BaseBean directly rather than BaseEvent, so it is not a BaseEvent.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.domain.bean.BaseBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;

public class CityChangeEvent extends BaseBean {

  private int from;
  private CityBean mBean;

  public CityChangeEvent(int from, CityBean mBean) {
    this.from = from;
    this.mBean = mBean;
  }

  public int getFrom() {
    return from;
  }

  public CityBean getCityBean() {
    return mBean;
  }
}
