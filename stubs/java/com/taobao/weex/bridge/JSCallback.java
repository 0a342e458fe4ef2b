// Stand-in for Weex's JSCallback: a page callback a module answers.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
