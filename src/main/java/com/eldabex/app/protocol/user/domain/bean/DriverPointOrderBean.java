/*
 * Wraps a driver-point order response in the retrofit BaseBean, not the BaseBean the other beans
 * here extend. The nested DataBean holds the order's payment, extension and state codes and an
 * AddressBean. AddressBean reuses the start and end address types nested in DriverPointBean, so
 * both responses share one address shape.
 */
package com.eldabex.app.protocol.user.domain.bean;

import com.dortefen.huoyun.bean.DriverPointBean;

import java.util.List;

public class DriverPointOrderBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All states are plain int codes. The meaning of each value is given in the field comments.
     */
    public static class DataBean {

        private AddressBean address;
        /**
         * Starts at 0 when the response leaves the field out.
         */
        private int order_pay_type = 0 ;// 0 1 不展示不选择 2 3红色选择
        /**
         * Defaults to -1, so a missing value reads as "online payment not needed" rather than as
         * unpaid.
         */
        private int order_pay_state = -1;// 0 未支付订金 1 已支付 -1 补计价在线支付不需要
        private int extstate;//-1 等车阶段、1 未确认，2 已协商，3 计时计价，4 自由计价

        private int orderstate;// 订单状态 ：1、待补单 2 补单完成 3 等待司机确认（包含补计价反馈） 7服务情况
        private int waytocount;//是否支持中途站计价 1 收费 2 免费 3 不支持 4 补计价反馈 5 服务情况未提交
        private String change_order_id;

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

        /**
         * Has one start address but a list of end addresses, which allows several drop-off points.
         * Either may be null if absent.
         */
        public static class AddressBean {

            private DriverPointBean.DataBean.AddressBean.StartAddrBean startAddr;
            private List<DriverPointBean.DataBean.AddressBean.EndAddrBean> endAddr;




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
