/*
 * Response envelope for a car request: a status code, a message and a data payload. The code and
 * message accessors override BaseBean's. The nested CarData declares no fields, so data holds no
 * content.
 */
package com.dortefen.huoyun.modules.cartype;

import com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean;

public class CarBean extends BaseBean {

    private int code;
    private String codeMsg;
    private CarData data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getCodeMsg() {
        return codeMsg;
    }

    @Override
    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public CarData getData() {
        return data;
    }

    public void setData(CarData data) {
        this.data = data;
    }

    public static class CarData {
    }
}
