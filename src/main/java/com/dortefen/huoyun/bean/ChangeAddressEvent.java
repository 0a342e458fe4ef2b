/*
 * Event that carries a selected CityBean and an AddressBean; both start null and are filled only
 * through the setters.
 */
package com.dortefen.huoyun.bean;

/**
 * 描述:更改地址事件
 */

public class ChangeAddressEvent extends BaseEvent{
    private CityBean selectCity;
    private AddressBean addressBean;
    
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
