/*
 * Holds a navigation code string; it extends BaseBean, not BaseEvent, and the no-arg constructor
 * starts the code as an empty string rather than null.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.domain.bean.BaseBean;

public class OrderFailEvent extends BaseBean {

  private String navigationCode;

  public OrderFailEvent() {
    this.navigationCode = "";
  }

  public OrderFailEvent(String navigationCode) {
    this.navigationCode = navigationCode;
  }

  public String getNavigationCode() {
    return navigationCode;
  }

  public void setNavigationCode(String navigationCode) {
    this.navigationCode = navigationCode;
  }
}
