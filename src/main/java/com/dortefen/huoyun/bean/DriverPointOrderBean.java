/*
 * Wraps an order response under data. DataBean holds order_pay_type, order_pay_state, orderstate,
 * extstate, waytocount, change_order_id and an AddressBean. AddressBean reuses the address types
 * nested in DriverPointBean: one start address and a list of end addresses. Every member is a
 * plain field with a getter and setter, and nothing here parses or checks values.
 */
package com.dortefen.huoyun.bean;

import java.util.List;

/**
 * Extends the BaseBean from the retrofit protocol package rather than the BaseBean in this
 * package. It is written fully qualified because both classes share the simple name.
 */
public class DriverPointOrderBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private AddressBean address;

        /**
         * order_pay_type starts at 0 and order_pay_state at -1, so an unset value reads as those
         * defaults; the other ints start at 0.
         */
        private int order_pay_type = 0;
        private int extstate;
        private int order_pay_state = -1;
        private int orderstate;
        private int waytocount;
        private String change_order_id;

        public int getWaytocount() {
            return waytocount;
        }

        public void setWaytocount(int waytocount) {
            this.waytocount = waytocount;
        }

        public String getChange_order_id() {
            return change_order_id;
        }

        public void setChange_order_id(String change_order_id) {
            this.change_order_id = change_order_id;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public int getOrder_pay_type() {
            return order_pay_type;
        }

        public void setOrder_pay_type(int order_pay_type) {
            this.order_pay_type = order_pay_type;
        }

        public int getExtstate() {
            return extstate;
        }

        public void setExtstate(int extstate) {
            this.extstate = extstate;
        }

        public int getOrder_pay_state() {
            return order_pay_state;
        }

        public void setOrder_pay_state(int order_pay_state) {
            this.order_pay_state = order_pay_state;
        }

        public int getOrderstate() {
            return orderstate;
        }

        public void setOrderstate(int orderstate) {
            this.orderstate = orderstate;
        }

        public static class AddressBean {
            /**
             * End addresses are a list kept in the order they were set, while startAddr is a
             * single value. Both are null until set.
             */
            private List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddr;
            private DriverPointBean.DataBean.AddressBean.StartAddrBean startAddr;

            public DriverPointBean.DataBean.AddressBean.StartAddrBean getStartAddr() {
                return startAddr;
            }

            public void setStartAddr(DriverPointBean.DataBean.AddressBean.StartAddrBean startAddr) {
                this.startAddr = startAddr;
            }

            public List<DriverPointBean.DataBean.AddressBean.EndAddrBean> getEndAddr() {
                return endAddr;
            }

            public void setEndAddr(List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddr) {
                this.endAddr = endAddr;
            }
        }
    }
}
