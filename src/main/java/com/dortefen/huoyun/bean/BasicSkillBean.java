/*
 * Subclass whose static parseJson hides the parent's and reads the same three keys, but returns a
 * BasicSkillBean so callers get the subtype.
 */
package com.dortefen.huoyun.bean;

import org.json.JSONObject;

public class BasicSkillBean extends BaseSkillBean {
    public static BasicSkillBean parseJson(JSONObject json){
        if (json == null) {
            return null;
        }
        BasicSkillBean bean = new BasicSkillBean();
        bean.setService_id(json.optLong("service_id", -1));
        bean.setName(json.optString("name"));
        bean.setPay_type(json.optString("pay_type"));
        return bean;
    }
}
