/*
 * Holds one car-type specification: ids, a name, detail text, a pay type and a display color as an
 * ARGB int. It is built either with the full constructor or from a JSONObject by parseJson.
 * parseJson fills service_id, name, detail, pay_type and color, and leaves id and carid null.
 */
package com.dortefen.huoyun.bean;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONObject;

public class CarTypeSpecBean extends BaseSkillBean {
    private Long id;
    /**
     * Defaults to -1 when nothing sets it, and parseJson uses the same -1 when the "service_id"
     * key is absent.
     */
    private Long service_id = -1l;
    private String name;
    private String pay_type = "";
    private String sDetail = "";
    /**
     * Stays 0 when the JSON has no usable color; as an ARGB int, 0 is fully transparent black.
     */
    private int iColor = 0;
    private Long carid;

    public CarTypeSpecBean() {
    }

    /**
     * getDetail/setDetail and getSDetail/setSDetail read and write the same sDetail field.
     */
    public String getDetail() {
        return sDetail;
    }

    public void setDetail(String sDetail) {
        this.sDetail = sDetail;
    }

    /**
     * getColor/setColor and getIColor/setIColor share the same iColor field.
     */
    public int getColor() {
        return iColor;
    }

    public void setColor(int iColor) {
        this.iColor = iColor;
    }

    public CarTypeSpecBean(Long id, Long service_id, String name, String detail, String pay_type, int color, Long carid) {
        this.id = id;
        this.service_id = service_id;
        this.name = name;
        this.sDetail = detail;
        this.pay_type = pay_type;
        this.iColor = color;
        this.carid = carid;
    }

    /**
     * Returns null for null input. optString gives "" for missing keys, so a parsed bean never
     * holds a null name, detail or pay_type.
     */
    public static CarTypeSpecBean parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        CarTypeSpecBean carTypeSpecBean = new CarTypeSpecBean();
        carTypeSpecBean.setService_id(object.optLong("service_id", -1l));
        carTypeSpecBean.setName(object.optString("name"));
        carTypeSpecBean.setDetail(object.optString("detail"));
        carTypeSpecBean.setPay_type(object.optString("pay_type"));
        // Color.parseColor throws on text it cannot read, such as an unknown name; the catch logs
        // it and leaves the color at 0.
        try {
            if (!TextUtils.isEmpty(object.optString("color"))) {
                carTypeSpecBean.setColor(Color.parseColor(object.optString("color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carTypeSpecBean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public Long getService_id() {
        return service_id;
    }

    public void setService_id(Long service_id) {
        this.service_id = service_id;
    }
}
