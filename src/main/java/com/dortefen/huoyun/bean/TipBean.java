/*
 * Carries a tip text and a BigDecimal named pro, filled from a JSON object by parseJSON.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.utils.JsonHelper;

import java.math.BigDecimal;

import org.json.JSONObject;

public class TipBean extends BaseBean {

    public  String getTip() {
        return sTip;
    }

    public  void setTip(String sTip) {
        this.sTip = sTip;
    }

    public BigDecimal getPro() {
        return fPro;
    }

    public void setPro(BigDecimal d) {
        this.fPro = d;
    }

    private String sTip;
    private BigDecimal fPro;

    /**
     * Returns null for a null object; a missing "tip" key becomes "" because optString falls back
     * to an empty string.
     */
    public static TipBean parseJSON(JSONObject json){
        if(json == null){
            return null;
        }
        TipBean ob = new TipBean();
        ob.setTip(json.optString("tip"));
        ob.setPro(JsonHelper.optBigDecimal(json, "pro"));

        return ob;
    }
}
