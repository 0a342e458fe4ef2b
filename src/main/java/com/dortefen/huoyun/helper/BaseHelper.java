/*
 * Gives subclasses one shared listener field, set from outside, through which they hand a parsed
 * server response back to their caller.
 */
package com.dortefen.huoyun.helper;

import com.dortefen.huoyun.bean.CommonBean;

public abstract class BaseHelper {
    protected IServiceDataReceived mIServiceDataReceived;

    public void setServiceDataListener(IServiceDataReceived serviceDataReceived) {
        this.mIServiceDataReceived = serviceDataReceived;
    }

    public interface IServiceDataReceived {
        void onServiceDataReceived(CommonBean data);
    }
}
