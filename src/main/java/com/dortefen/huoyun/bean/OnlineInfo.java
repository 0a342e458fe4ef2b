/*
 * Holds a name and info pair, set directly or built by parse from a JSON object.
 */
package com.dortefen.huoyun.bean;

import org.json.JSONObject;

public class OnlineInfo extends BaseBean {

    private String sName = "";
    private String sInfo = "";

    public OnlineInfo() {
    }

    public OnlineInfo(String name, String info) {
        this.sName = name;
        this.sInfo = info;
    }

    public String getName() {
        return sName;
    }

    public void setName(String sName) {
        this.sName = sName;
    }

    public String getInfo() {
        return sInfo;
    }

    public void setInfo(String sInfo) {
        this.sInfo = sInfo;
    }

    /**
     * Returns null for null input. Otherwise optString turns missing keys into "", so parse never
     * stores null, unlike the two-argument constructor.
     */
    public static OnlineInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        OnlineInfo bean = new OnlineInfo();
        bean.setName(data.optString("name"));
        bean.setInfo(data.optString("info"));

        return bean;
    }
}
