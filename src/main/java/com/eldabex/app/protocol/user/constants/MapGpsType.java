/*
 * Two int map location codes, GPS_TYPE_BD 0 and GPS_TYPE_GD 1.
 */
package com.eldabex.app.protocol.user.constants;

public class MapGpsType {
    /**
     * 地图定位类型
     * */
    public static final int GPS_TYPE_BD = 0;
    public static final int GPS_TYPE_GD = 1;
}
