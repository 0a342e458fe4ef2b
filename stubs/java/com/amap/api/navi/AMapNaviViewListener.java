// Stand-in for AMap navigation's view listener (the app registers it but overrides nothing).
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
