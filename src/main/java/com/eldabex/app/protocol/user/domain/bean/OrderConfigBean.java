/*
 * Wraps a response whose data lists the pay-time mode options and a flag for showing payment. The
 * outer methods forward to DataBean and give null when data is absent, except isShowPayment, which
 * then gives true. DataBean picks a default mode (the first marked "1", else the first entry) and
 * falls back to that default when a code lookup finds nothing.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.Iterator;
import java.util.List;

public class OrderConfigBean extends com.eldabex.app.protocol.user.domain.bean.retrofit.BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public OrderPayMode getDefaultPayMode(){
        return data == null ? null : data.getDefaultPayMode();
    }

    public OrderPayMode getOrderPayModeByCode(String code){
        return data == null ? null : data.getOrderPayModeByCode(code);
    }

    public List<OrderPayMode> getPayTimeTypeConf(){
        return data == null ? null : data.getPayTimeTypeConf();
    }

    /**
     * True when data is missing or its flag is 1; the flag defaults to 1, so a response without it
     * still shows payment.
     */
    public boolean isShowPayment(){
        return data == null || data.getIsShowPayTime() == 1;
    }

    public static class DataBean extends BaseBean{
        /**
         * isShowPayTime默认为1
         */
        private int isShowPayTime = 1;
        private final static String DEFAULT_PAY_MODE = "1";

        private List<OrderPayMode> payTimeTypeConf;

        public List<OrderPayMode> getPayTimeTypeConf() {
            return payTimeTypeConf;
        }

        public int getIsShowPayTime() {
            return isShowPayTime;
        }

        public void setIsShowPayTime(int isShowPayTime) {
            this.isShowPayTime = isShowPayTime;
        }

        public void setPayTimeTypeConf(List<OrderPayMode> payTimeTypeConf) {
            this.payTimeTypeConf = payTimeTypeConf;
        }

        /**
         * Modes marked ["0", "1", "1"] give the second entry, ["0", "0"] gives the first, and an
         * empty or null list gives null.
         */
        public OrderPayMode getDefaultPayMode(){
            if (payTimeTypeConf != null){
                OrderPayMode result = null;
                for (OrderPayMode mode : payTimeTypeConf){
                    if (DEFAULT_PAY_MODE.equals(mode.getIsDefault())){
                        result = mode;
                        break;
                    }
                }
                // Guards the get(0) fallback below, which would throw on an empty list.
                if (result == null && payTimeTypeConf.isEmpty()) {
                    return null;
                }
                return result == null ? payTimeTypeConf.get(0) : result;
            }
            return null;
        }


        /**
         * Returns the first mode whose code equals the argument; an unknown code yields the
         * default mode, and a null list yields null.
         */
        public OrderPayMode getOrderPayModeByCode(String code){
            if (payTimeTypeConf != null){
                OrderPayMode result = null;
                Iterator<OrderPayMode> iterator = payTimeTypeConf.iterator();
                while (iterator.hasNext()){
                    OrderPayMode mode = iterator.next();
                    if (mode.getCode().equals(code)){
                        result = mode;
                        break;
                    }
                }
                return result == null ? getDefaultPayMode() : result;
            }
            return null;
        }

    }

}
