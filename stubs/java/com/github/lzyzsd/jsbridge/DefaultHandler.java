// Stand-in for the forked JsBridge (lzyzsd) DefaultHandler: takes page messages that name no handler and answers with no data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
