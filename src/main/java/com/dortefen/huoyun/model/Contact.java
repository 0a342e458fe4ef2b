package com.dortefen.huoyun.model;

import com.dortefen.huoyun.bean.AddressBean;

import org.json.JSONObject;

/**
 * An address of an order with its contact (name and phone), as the older order pages name it.
 */
public class Contact extends AddressBean {

    public Contact() {
        super();
    }

    public Contact(AddressBean bean) {
        super(bean);
    }

    public Contact(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return getAddressName();
    }

    public double getLatitude() {
        return getLat();
    }

    public double getLongitude() {
        return getLng();
    }

    public GeoPoint getLocation() {
        return new GeoPoint(getLat(), getLng());
    }

    /**
     * The address text, as the older pages send it in request parameters.
     */
    @Override
    public String toString() {
        return getAddress();
    }
}
