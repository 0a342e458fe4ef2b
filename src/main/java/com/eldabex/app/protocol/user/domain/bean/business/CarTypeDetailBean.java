/*
 * Describes one car type as a serializable bean. It holds the code and name, size and capacity
 * text, pictures, city, switches and tips, and two nested BasePriceDetailDtoBean price sets, one
 * for real-time orders and one for appointment orders. Each accessor reads or writes a single
 * field with no checks, and the list getters return the stored lists rather than copies. Boxed
 * fields such as code, driverRadio and carryType are null until set, while packetCarFlag is a
 * primitive that starts at 0.
 */
package com.eldabex.app.protocol.user.domain.bean.business;

import com.eldabex.app.protocol.user.domain.bean.CarTypeSpecBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also writes its nested price beans, the announce object and the elements
 * of every list, so each of these must be serializable at run time. No serialVersionUID is
 * declared, so the runtime derives one from the field layout.
 */
public class CarTypeDetailBean implements Serializable {
    /**
     * Boxed Long, so a missing code reads as null; comparing two codes with == compares
     * references, not values.
     */
    private Long code;
    private String name;
    /**
     * Boxed Float; assigning a null value to a float variable throws NullPointerException.
     */
    private Float driverRadio;
    private String lwh;
    private String capacity;
    private String volume;
    private String cityName;
    private String cityId;
    private String assignSwitch;
    private String pic;
    private String smallPicUrl;
    private Integer carryType;
    /**
     * agreement and tips are lists of strings stored as given, and they are null until set.
     */
    private ArrayList<String> agreement;
    private ArrayList<CarTypeSpecBean> carTypeSpecList;
    private ArrayList<String> tips;
    private String carryReference;
    /**
     * realTimePrice and appointmentPrice are independent fields and either can be null. Passing
     * the same object to both setters makes the two fields share it.
     */
    private BasePriceDetailDtoBean realTimePrice;
    private BasePriceDetailDtoBean appointmentPrice;
    private String parcelDescText;
    private String smallMoney;
    private String shareOrderSwitch;
    private String shareOrderTip;
    /**
     * A primitive int, so it cannot be null and reads 0 until set, which makes an unset flag look
     * the same as an explicit 0.
     */
    private int packetCarFlag;
    //车辆公告
    private AnnounceBean announce;

    /**
     * Held as text rather than a boolean; any interpretation of its value happens outside this
     * class.
     */
    private String isTransport;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getDriverRadio() {
        return driverRadio;
    }

    public void setDriverRadio(Float driverRadio) {
        this.driverRadio = driverRadio;
    }

    public String getLwh() {
        return lwh;
    }

    public void setLwh(String lwh) {
        this.lwh = lwh;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAssignSwitch() {
        return assignSwitch;
    }

    public void setAssignSwitch(String assignSwitch) {
        this.assignSwitch = assignSwitch;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public Integer getCarryType() {
        return carryType;
    }

    public void setCarryType(Integer carryType) {
        this.carryType = carryType;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this object.
     */
    public ArrayList<String> getAgreement() {
        return agreement;
    }

    public void setAgreement(ArrayList<String> agreement) {
        this.agreement = agreement;
    }

    public ArrayList<CarTypeSpecBean> getCarTypeSpecList() {
        return carTypeSpecList;
    }

    public void setCarTypeSpecList(ArrayList<CarTypeSpecBean> carTypeSpecList) {
        this.carTypeSpecList = carTypeSpecList;
    }

    public ArrayList<String> getTips() {
        return tips;
    }

    public void setTips(ArrayList<String> tips) {
        this.tips = tips;
    }

    public String getCarryReference() {
        return carryReference;
    }

    public void setCarryReference(String carryReference) {
        this.carryReference = carryReference;
    }

    public BasePriceDetailDtoBean getRealTimePrice() {
        return realTimePrice;
    }

    public void setRealTimePrice(BasePriceDetailDtoBean realTimePrice) {
        this.realTimePrice = realTimePrice;
    }

    public BasePriceDetailDtoBean getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(BasePriceDetailDtoBean appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }

    public void setPacketCarFlag(int packetCarFlag) {
        this.packetCarFlag = packetCarFlag;
    }

    public int getPacketCarFlag() {
        return packetCarFlag;
    }

    public AnnounceBean getAnnounce() {
        return announce;
    }

    public void setAnnounce(AnnounceBean announce) {
        this.announce = announce;
    }

    public String getParcelDescText() {
        return parcelDescText;
    }

    public void setParcelDescText(String parcelDescText) {
        this.parcelDescText = parcelDescText;
    }

    public String getSmallMoney() {
        return smallMoney;
    }

    public void setSmallMoney(String smallMoney) {
        this.smallMoney = smallMoney;
    }

    public String getShareOrderSwitch() {
        return shareOrderSwitch;
    }

    public void setShareOrderSwitch(String shareOrderSwitch) {
        this.shareOrderSwitch = shareOrderSwitch;
    }

    public String getShareOrderTip() {
        return shareOrderTip;
    }

    public void setShareOrderTip(String shareOrderTip) {
        this.shareOrderTip = shareOrderTip;
    }

    public String getIsTransport() {
        return isTransport;
    }

    public void setIsTransport(String isTransport) {
        this.isTransport = isTransport;
    }
}
