/*
 * Mutable holder pairing an AddressBean with a selected CityBean; it has only the implicit no-arg
 * constructor, so both fields stay null until their setters are called.
 */
package com.eldabex.app.protocol.user.domain.event;

import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.CityBean;

public class ChangeAddressEvent extends BaseEvent {

    private AddressBean addressBean;
    private CityBean selectCity;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public CityBean getSelectCity() {
        return selectCity;
    }

    public void setSelectCity(CityBean selectCity) {
        this.selectCity = selectCity;
    }

}
