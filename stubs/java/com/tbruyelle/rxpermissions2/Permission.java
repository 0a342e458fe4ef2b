// Stand-in for RxPermissions' per-permission result.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    /**
     * Unlike RxPermissions' Permission, this stub has no shouldShowRequestPermissionRationale
     * field.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
