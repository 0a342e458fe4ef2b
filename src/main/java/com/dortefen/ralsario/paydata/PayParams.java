/*
 * Collects a payment's user, phone, client type, method and amounts through setters, several of
 * which are paired aliases writing the same field. The values come out two ways. The four key-part
 * getters turn null into an empty string and print payType in decimal, while getParameterContent
 * serialises every field into one JSON object.
 */
package com.dortefen.ralsario.paydata;

import org.json.JSONObject;

/**
 * 支付请求的业务参数。getParameterContent()是要加密发送的内容；
 * 加密密钥由四段拼成（第一段用户id，第二段手机号，第三段支付方式，第四段客户端类型），按pay_for选取
 */
public class PayParams {
    private String uid;
    private String mobile;
    private String clientType;
    private int payType;
    private float price;
    private float payAmount;
    private float totalFee;

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Alias of setUid; whichever of the two is called last wins. setUserPhone, setPlatform, setFee
     * and setAmount pair with their neighbours the same way.
     */
    public void setUserId(String userId) {
        this.uid = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserPhone(String userPhone) {
        this.mobile = userPhone;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setPlatform(String platform) {
        this.clientType = platform;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setFee(float fee) {
        this.price = fee;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setAmount(float amount) {
        this.payAmount = amount;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public String getFirstKeyPart() {
        return uid == null ? "" : uid;
    }

    public String getSecondKeyPart() {
        return mobile == null ? "" : mobile;
    }

    public String getThirdKeyPart() {
        // An unset payType gives "0".
        return String.valueOf(payType);
    }

    public String getFourthKeyPart() {
        return clientType == null ? "" : clientType;
    }

    public String getParameterContent() throws Exception {
        JSONObject content = new JSONObject();
        // JSONObject.put with a null value removes the key, so unset string fields are left out of
        // the JSON instead of appearing as null.
        content.put("uid", uid);
        content.put("mobile", mobile);
        content.put("clientType", clientType);
        content.put("payType", payType);
        // The float is widened to double, which keeps its binary value: 0.1f is written as
        // 0.10000000149011612.
        content.put("price", (double) price);
        content.put("payAmount", (double) payAmount);
        content.put("totalFee", (double) totalFee);
        return content.toString();
    }
}
