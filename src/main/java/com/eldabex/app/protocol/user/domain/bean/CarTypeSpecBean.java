/*
 * Skill spec mapped from JSON by fastjson, where @JSONField binds the keys "name", "service_id",
 * "detail", "pay_type" and "color". Its name, service_id and pay_type fields shadow
 * BaseSkillBean's private fields of the same names. The overridden accessors read and write only
 * these subclass copies, so the superclass copies keep their defaults.
 */
package com.eldabex.app.protocol.user.domain.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CarTypeSpecBean extends BaseSkillBean{
	private Long id;
	@JSONField(name = "name")
	private String name;
	@JSONField(name = "service_id")
	private Long service_id=-1L;
	@JSONField(name = "detail")
	private String sDetail = "";
	@JSONField(name = "pay_type")
	private String pay_type = "";
	@JSONField(name = "color")
	private int iColor = 0;
	private Long carid;
	
	/**
	 * getDetail/setDetail and getSDetail/setSDetail both use sDetail, so either pair sees the
	 * other's writes.
	 */
	public String getDetail() {
		return sDetail;
	}

	public void setDetail(String sDetail) {
		this.sDetail = sDetail;
	}

	public int getColor() {
		return iColor;
	}

	public void setColor(int iColor) {
		this.iColor = iColor;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getSDetail() {
		return sDetail;
	}

	public void setSDetail(String sDetail) {
		this.sDetail = sDetail;
	}

	/**
	 * Like getColor, this reads iColor, which defaults to 0.
	 */
	public int getIColor() {
		return iColor;
	}

	public void setIColor(int iColor) {
		this.iColor = iColor;
	}

	public Long getCarid() {
		return carid;
	}

	public void setCarid(Long carid) {
		this.carid = carid;
	}

	@Override
	public String getPay_type() {
		return pay_type;
	}

	@Override
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	@Override
	public Long getService_id() {
		return service_id;
	}

	@Override
	public void setService_id(Long service_id) {
		this.service_id = service_id;
	}
}
