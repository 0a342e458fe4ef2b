/*
 * Pairs an AddressBean with a start-address flag and a list position (field positon); the position
 * stays -1 until setPositon is called, and the flag defaults to false.
 */
package com.eldabex.app.protocol.user.domain.bean;


public class AddressItemBean extends BaseBean {

    private AddressBean addressBean;
    private boolean isStartAddress = false;
    private int positon = -1;

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public boolean isStartAddress() {
        return isStartAddress;
    }

    public void setStartAddress(boolean startAddress) {
        isStartAddress = startAddress;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

}
