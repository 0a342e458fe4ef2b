// Stand-in for the Baidu map SDK's overlay description, turned into an overlay when added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create();
}
