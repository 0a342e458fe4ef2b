// Stand-in for the forked JsBridge (lzyzsd) BridgeHandler: native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
