/*
 * Gives callers one shared entry point for an order's driver location, its order state and the
 * other order requests. Every public method passes its arguments straight to DriverPointRemote and
 * returns that Observable unchanged, so the request building and threading live there. The
 * instance is created lazily through a holder class, and the constructor fetches both source
 * singletons.
 */
package com.dortefen.huoyun.modules.transit.driverpoint;

import com.dortefen.huoyun.bean.DriverPointBean;
import com.dortefen.huoyun.bean.DriverPointOrderBean;
import com.dortefen.huoyun.modules.transit.driverpoint.local.DriverPointLocal;
import com.dortefen.huoyun.modules.transit.driverpoint.remote.DriverPointRemote;

import io.reactivex.Observable;

public class DriverPointService {

  private DriverPointLocal localSource;
  private DriverPointRemote remoteSource;

  private DriverPointService() {
    localSource = DriverPointLocal.getInstance();
    remoteSource = DriverPointRemote.getInstance();
  }

  public static DriverPointService getInstance() {
    return SingletonHolder.instance;
  }

  public Observable<DriverPointBean> fetchDriverPoint(String orderId) {
    return remoteSource.fetchDriverPoint(orderId);
  }

  public Observable<DriverPointOrderBean> fetchDriverPointOrder(String orderId) {
    return remoteSource.fetchDriverPointOrder(orderId);
  }

  public Observable<String> cancelOrder(String orderId) {
    return remoteSource.cancelOrder(orderId);
  }

  public Observable<String> finishOrder(String orderId) {
    return remoteSource.finishOrder(orderId);
  }

  public Observable reportOrderInfo(String orderId) {
    return remoteSource.reportOrderInfo(orderId);
  }

  public Observable queryOrderByMobile(String orderid, String mobile) {
    return remoteSource.queryOrderByMobile(orderid, mobile);
  }

  /**
   * The JVM initializes this nested class only on the first getInstance call, so the service is
   * built lazily and only once.
   */
  private static class SingletonHolder {

    private static DriverPointService instance = new DriverPointService();
  }

}
