/*
 * Provides one shared, lazily created instance through a holder class, and carries no other data
 * or behavior.
 */
package com.dortefen.huoyun.modules.transit.driverpoint.local;

public class DriverPointLocal {


  private DriverPointLocal() {
  }

  public static DriverPointLocal getInstance() {
    return SingletonHolder.instance;
  }

  private static class SingletonHolder {

    private static DriverPointLocal instance = new DriverPointLocal();
  }

}
