/*
 * Declares int codes 0 to 10 for navigation entries and a default JSON configuration whose single
 * entry uses code 0, matching LahuoCode.
 */
package com.eldabex.app.protocol.user.constants;

public class NavigationConf {

    public static final int LahuoCode = 0;
    public static final int QuickCode = 1;
    public static final int MoveCode = 2;
    public static final int BusinessCode = 3;
    public static final int ShipperServiceCode = 4;
    public static final int NearbyCode = 5;
    public static final int GarageCode = 6;
    public static final int CaiNiaoCode = 7;
    public static final int H5MoveCode = 8;
    public static final int H5Code = 9;
    public static final int WeexCode = 10;


    /**
     * Not final, so any code may reassign it; its entry holds isDefault 0, a null jumpUrl and
     * orderKey 10.
     */
    public static String DEFAULT_TAB = "{\"navigationConf\":[{\"navigationCode\":0,\"navigationName\":\"拉货\",\"isDefault\":0,\"jumpUrl\":null,\"orderKey\":10}]}";
}
