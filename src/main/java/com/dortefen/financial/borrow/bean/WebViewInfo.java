/*
 * Holds the arguments for a native call, with getters only. methodName names the call, and the
 * other fields carry its inputs, such as an order id, a URL, an image type or a title. A field
 * that is never assigned keeps its default: null, false or 0.
 */
package com.dortefen.financial.borrow.bean;

/**
 * 页面调用原生方法时传入的JSON参数
 */
public class WebViewInfo {
    private String methodName;
    private String orderId;
    private String businessId;
    private String flowFlag;
    private String url;
    private boolean isHide;
    private int imageType;
    private String name;
    private String idCard;
    private String title;
    private boolean state;

    public String getMethodName() {
        return methodName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getFlowFlag() {
        return flowFlag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHide() {
        return isHide;
    }

    public int getImageType() {
        return imageType;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getTitle() {
        return title;
    }

    public boolean isState() {
        return state;
    }
}
