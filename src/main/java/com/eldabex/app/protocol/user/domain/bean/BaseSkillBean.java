/*
 * Skill base bean with a service id, a name and a pay type, defaulting to -1L, "" and "".
 * Subclasses can override all three accessor pairs; CarTypeSpecBean does so with its own fields.
 */
package com.eldabex.app.protocol.user.domain.bean;

public class BaseSkillBean extends BaseBean {
	private Long service_id=-1L;
	private String sName="";
	private String pay_type="";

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
}
