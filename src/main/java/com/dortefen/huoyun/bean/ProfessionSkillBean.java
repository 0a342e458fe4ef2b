/*
 * Describes a skill entry with a name, detail text, colour and payment type. It is built either
 * directly through the full constructor or from JSON by parseJson. parseJson sends the service id
 * and pay type to the inherited setters and keeps the detail and colour in this class's own
 * fields.
 */
package com.dortefen.huoyun.bean;

import android.graphics.Color;

import org.json.JSONObject;

public class ProfessionSkillBean extends BaseSkillBean {

    private Long id;

    private Long serviceid;

    private String name;

    private String paytype;

    private String sDetail = "";

    private int iColor = 0;

    private Long carid;

    public ProfessionSkillBean() {

    }

    public ProfessionSkillBean(Long id, Long serviceid, String name, String paytype, String detail,
            int color, Long carid) {
        this.id = id;
        this.serviceid = serviceid;
        this.name = name;
        this.paytype = paytype;
        this.sDetail = detail;
        this.iColor = color;
        this.carid = carid;
    }

    /**
     * getDetail and getSDetail read the same field, and so do getColor and getIColor.
     */
    public String getDetail() {
        return sDetail;
    }

    public void setDetail(String detail) {
        this.sDetail = detail;
    }

    public int getColor() {
        return iColor;
    }

    public void setColor(int color) {
        this.iColor = color;
    }

    /**
     * Returns null for a null object. Otherwise every key is optional: the service id falls back
     * to -1, and optString gives an empty string for any missing text key.
     */
    public static ProfessionSkillBean parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        ProfessionSkillBean profession = new ProfessionSkillBean();
        profession.setService_id(json.optLong("service_id", -1));
        profession.setName(json.optString("name"));
        profession.setDetail(json.optString("detail"));
        profession.setPay_type(json.optString("pay_type"));
        // Color.parseColor throws on text it cannot parse, such as the empty string from a missing
        // key. The exception is printed and the colour stays 0.
        try {
            profession.setColor(Color.parseColor(json.optString("color")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServiceid() {
        return serviceid;
    }

    public void setServiceid(Long serviceid) {
        this.serviceid = serviceid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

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

}
