/*
 * Carries a service id, a name and a pay type for one skill, and parseJson builds an instance from
 * JSON. service_id starts at -1 and the strings at "", so a bean made without JSON holds no nulls.
 */
package com.dortefen.huoyun.bean;

import org.json.JSONObject;

public class BaseSkillBean extends BaseBean {

    private Long service_id = -1L;

    public Long getService_id() {
        return service_id;
    }

    public void setService_id(Long service_id) {
        this.service_id = service_id;
    }

    public String getName() {
        return sName;
    }

    public void setName(String sName) {
        this.sName = sName;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    private String sName = "";
    private String pay_type = "";

    /**
     * Returns null for null input. A missing service_id gives -1, and a missing name or pay_type
     * gives "" through JSONObject.optString.
     */
    public static BaseSkillBean parseJson(JSONObject json){
        if (json == null) {
            return null;
        }
        BaseSkillBean bean = new BaseSkillBean();
        bean.setService_id(json.optLong("service_id", -1));
        bean.setName(json.optString("name"));
        bean.setPay_type(json.optString("pay_type"));
        return bean;
    }
}
