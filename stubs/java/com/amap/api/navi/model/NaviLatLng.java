// Stand-in for AMap navigation's coordinate (the app only keeps lists of them).
package com.amap.api.navi.model;

public class NaviLatLng {
}
