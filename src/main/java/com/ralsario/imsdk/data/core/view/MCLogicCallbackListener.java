/*
 * Result callback for manager requests: one method receives a BaseCallbackEntity response, the
 * other an integer error code.
 */
package com.ralsario.imsdk.data.core.view;

import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;

public interface MCLogicCallbackListener {
    public void responseCallback(BaseCallbackEntity baseCallbackEntity);
    public void responseErrorCodeCallback(int errorcode);
}
