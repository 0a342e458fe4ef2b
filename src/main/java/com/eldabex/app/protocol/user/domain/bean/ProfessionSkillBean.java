/*
 * Stores a profession skill as a Room entity in the PROFESSION_SKILL_BEAN table, with each field
 * mapped to a named column and _id as the primary key. Room builds instances through the
 * no-argument constructor and setters, while the @Ignore constructor lets code fill every column
 * in one call. Several fields have two accessor pairs that read and write the same field: one
 * overrides BaseSkillBean and one follows the field name.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "PROFESSION_SKILL_BEAN")
public class ProfessionSkillBean extends BaseSkillBean
{

	@ColumnInfo(name = "SERVICEDETAIL")
	private String sDetail = "";// 服务描述

	@ColumnInfo(name = "SERVICECOLOR")
	private int iColor = 0;// 背景色

	@ColumnInfo(name = "_id") // 必须以下划线_id 表示
	@PrimaryKey
	private Long id;

	@ColumnInfo(name = "SERVICEID")
	private Long serviceid;

	@ColumnInfo(name = "NAME")
	private String name;

	@ColumnInfo(name = "PAYTYPE")
	private String paytype;

	@ColumnInfo(name = "CARID")
	private Long carid;

	public ProfessionSkillBean()
	{

	}

	@Ignore
	public ProfessionSkillBean(Long id,Long serviceid,String name, String paytype, String sDetail, int iColor, Long carid) {

		this.id = id;
		this.serviceid = serviceid;
		this.name = name;
		this.paytype = paytype;
		this.sDetail = sDetail;
		this.iColor = iColor;
		this.carid = carid;
	}

	public String getDetail()
	{
		return sDetail;
	}

	public void setDetail(String detail)
	{
		this.sDetail = detail;
	}

	public int getColor()
	{
		return iColor;
	}

	public void setColor(int color)
	{
		this.iColor = color;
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

	/**
	 * Same field as getDetail and setDetail; writing through either pair changes what the other
	 * returns.
	 */
	public String getSDetail() {
		return sDetail;
	}

	public void setSDetail(String sDetail) {
		this.sDetail = sDetail;
	}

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

	/**
	 * Overrides the BaseSkillBean accessor but uses the SERVICEID field that getServiceid and
	 * setServiceid also reach.
	 */
	@Override
	public Long getService_id() {
		return serviceid;
	}

	@Override
	public void setService_id(Long serviceID) {
		this.serviceid = serviceID;
	}

	@Override
	public String getPay_type() {
		return paytype;
	}

	@Override
	public void setPay_type(String pay_type) {
		this.paytype = pay_type;
	}

	public Long getServiceid() {
		return serviceid;
	}

	public void setServiceid(Long serviceid) {
		this.serviceid = serviceid;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
