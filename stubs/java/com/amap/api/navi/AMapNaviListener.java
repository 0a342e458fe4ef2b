// Stand-in for AMap navigation's guidance listener (the app registers it but overrides nothing).
package com.amap.api.navi;

public interface AMapNaviListener {
}
