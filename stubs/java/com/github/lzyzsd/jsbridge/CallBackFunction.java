// Stand-in for the forked JsBridge (lzyzsd) CallBackFunction: answer sent back to the caller on the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
