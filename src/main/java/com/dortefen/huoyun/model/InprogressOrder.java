package com.dortefen.huoyun.model;

import android.text.TextUtils;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.BannerBean;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * An order in progress as the older in-progress page reads it: the order details under the names
 * of that page (start address, driver with position, free waiting time, advert, pay state).
 */
public class InprogressOrder extends OrderDetailsBean {

    public InprogressOrder() {
        super();
    }

    public InprogressOrder(String orderId) {
        super(orderId);
    }

    /**
     * From the server's order object (api/guest/order/detail).
     */
    public InprogressOrder(JSONObject json) {
        super(json);
    }

    @Override
    public Driver getDriver() {
        DriverBean bean = super.getDriver();
        if (bean == null || bean instanceof Driver) {
            return (Driver) bean;
        }
        Driver driver = new Driver(bean);
        setDriver(driver);
        return driver;
    }

    /**
     * The start address of the order.
     */
    public Contact getAddress() {
        AddressBean start = getStartContact();
        return start == null ? null : (start instanceof Contact ? (Contact) start : new Contact(start));
    }

    /**
     * Start then each destination.
     */
    public List<LocationPoint> getLocations() {
        List<LocationPoint> points = new ArrayList<LocationPoint>();
        for (AddressBean address : getAddressList()) {
            points.add(new LocationPoint(address.getLat(), address.getLng()));
        }
        return points;
    }

    public String getServiceTime() {
        return getExecuteTime();
    }

    public String getOrderTime() {
        return getExecuteTime();
    }

    public String getOrderMode() {
        return getmOrderMode();
    }

    /**
     * The route and mode the car estimate page prices, as JSON: s_lat/s_lng of the start, e_lat/e_lng
     * of the destinations joined by commas, cityid and order_mode_type.
     */
    public String getAssignedData() {
        JSONObject json = new JSONObject();
        List<LocationPoint> points = getLocations();
        StringBuilder lat = new StringBuilder();
        StringBuilder lng = new StringBuilder();
        try {
            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    json.put("s_lat", points.get(i).getLatitude());
                    json.put("s_lng", points.get(i).getLongitude());
                    continue;
                }
                lat.append(i > 1 ? "," : "").append(points.get(i).getLatitude());
                lng.append(i > 1 ? "," : "").append(points.get(i).getLongitude());
            }
            json.put("e_lat", lat.toString());
            json.put("e_lng", lng.toString());
            AddressBean start = getStartContact();
            if (start != null && start.getCityBean() != null && start.getCityBean().getMCityId() != null) {
                json.put("cityid", String.valueOf(start.getCityBean().getMCityId()));
            }
            json.put("order_mode_type", getmOrderMode());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Seconds the order has been sent to drivers.
     */
    public long getSendingTime() {
        return getSendOrderWaitTime();
    }

    public int getPayState() {
        return getOrderPayState();
    }

    public int getExStatus() {
        return getExtraState();
    }

    /**
     * The order waits for the user's payment.
     */
    public boolean canPay() {
        return isWaitPaid();
    }

    public BigDecimal getPrice() {
        return getTotalPrice() == null ? BigDecimal.ZERO : getTotalPrice();
    }

    public BigDecimal getPaidAmount() {
        return getUseBalance() == null ? BigDecimal.ZERO : getUseBalance();
    }

    /**
     * Until the order is finished its price is an estimate.
     */
    public boolean isPriceEstimated() {
        return getOrderState() != OrderEnum.ORDER_STATUS_END.getValue();
    }

    public long getReceivableAmount() {
        return getBackMoney();
    }

    /**
     * When the free waiting time counts: PaymentEnums.PayTimeType ordinal (before start = loading
     * only, else loading and unloading).
     */
    public int getFreeTimeType() {
        return getPayTime();
    }

    /**
     * Free waiting time in minutes.
     */
    public long getFreeTime() {
        return getFreeWaitTime();
    }

    /**
     * Seconds of free waiting time left, never below 0.
     */
    public long getFreeTimeLeft() {
        return Math.max(0, getFreeWaitTime() * 60L - getAlreadyWaitedTime());
    }

    public String getFreeTimeNotice() {
        return getWaitTimeNotice() == null ? "" : getWaitTimeNotice();
    }

    public String getFreeTimeTip() {
        return getFreeTimeNotice();
    }

    public String getOverTimeTip() {
        return getFinishWaitTimeNotice() == null ? "" : getFinishWaitTimeNotice();
    }

    /**
     * The order's guide lines, one a line.
     */
    public String getOrderDoc() {
        List<String> docs = getOrderGuideDoc();
        return docs == null ? "" : TextUtils.join("\n", docs);
    }

    /**
     * The order page's banner; an empty advert when there is none.
     */
    public Advert getAdvert() {
        BannerBean banner = getBanner();
        if (banner == null) {
            return new Advert();
        }
        return new Advert(banner.getAdTitle(), banner.getActiveID(), banner.getImgUrl(), banner.getAdContentUrl(),
                banner.getUrlJump(), banner.checkLogin(), AdvertTarget.DEFAULT);
    }
}
