/*
 * Holds one listener that subclasses call back with a parsed server response plus the group and
 * child positions the request was made for.
 */
package com.dortefen.huoyun.helper;

import com.dortefen.huoyun.bean.CommonBean;

public abstract class BaseChooseDriverHelper {
    protected IServiceChooseDriverReceived mIServiceDataReceived;

    public void setmIServiceDataReceived(IServiceChooseDriverReceived serviceDataReceived) {
        this.mIServiceDataReceived = serviceDataReceived;
    }

    public interface IServiceChooseDriverReceived {
        void onServiceChooseDriverReceived(CommonBean data, int groupPosition, int childPosition);
    }
}
