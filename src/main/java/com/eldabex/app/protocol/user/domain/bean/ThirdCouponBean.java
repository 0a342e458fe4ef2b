package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

/**
 * 第三方平台优惠券：放入的账户手机号与券列表
 */
public class ThirdCouponBean extends BaseBean {
    private String mobile;
    private List<CouponInfoBean> couponList;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<CouponInfoBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfoBean> couponList) {
        this.couponList = couponList;
    }

    public static class CouponInfoBean extends BaseBean {
        private String name;
        private String condition;
        private String discount;
        /**
         * "2" 折扣券，其余为金额券
         */
        private String couponstype;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getCouponstype() {
            return couponstype;
        }

        public void setCouponstype(String couponstype) {
            this.couponstype = couponstype;
        }

        public boolean isDiscountCoupon() {
            return "2".equals(couponstype);
        }
    }
}
