// Stand-in for AMap navigation's view options.
package com.amap.api.navi;

public class AMapNaviViewOptions {

    boolean autoLockCar;
    boolean screenAlwaysBright;

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }
}
