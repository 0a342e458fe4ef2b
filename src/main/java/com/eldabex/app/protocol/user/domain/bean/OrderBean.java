/*
 * Holds one order as a Serializable bean: its ids, execute time, reservation flag, start and
 * destination addresses, prices, driver, car type, location and payment and extra states. Many
 * accessors delegate to the nested OrderPriceBean, DriverBean, AddressBean or CarTypeDetailBean;
 * getters then return 0, "" or a zero BigDecimal when that object is null, and setters do nothing.
 * The no-arg constructor creates empty nested beans so these delegates work at once.
 * checkOrderStatyByExecuteTime both classifies executeTime and rewrites isyuyue, so
 * IsRealTimeOrder and getIsyuyue reflect the last such check or setIsyuyue call, whichever came
 * later.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

import com.eldabex.app.protocol.user.constants.OrderEnum;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.squareup.phrase.Phrase;
import com.dortefen.android.lib.commons.StringUtils;

/**
 * Nested beans are held by reference, so an OrderBean built by the copy constructor and its source
 * see each other's changes to addresses, prices, driver and car type.
 */
public class OrderBean implements Serializable {

    private static final long serialVersionUID = -5306499648289586323L;

    //=====================================
    public static final int PAY_TYPE_ONLINE = 0;//在线支付
    public static final int PAY_TYPE_CASH = 1;//现金支付

    /**
     * isWaitPaid matches only 3, while isUnPaid treats every value other than 1 as unpaid,
     * including the default -1 and 3.
     */
    public static final int PAY_STATE_WAIT = 3;//待付款
    public static final int PAY_STATE_DEFAULT = -1;//未支付
    public static final int PAY_STATE_DONE = 1;//已支付

    //过期订单
    public static final int TIME_GUOQI = 0;
    //实时订单
    public static final int TIME_SHISHI = 1;
    //预约订单
    public static final int TIME_YUYUE = 2;
    /**
     * Null until set on a new bean; setOrderId turns null or empty input into "", which hasData
     * still rejects.
     */
    protected String orderId;//订单号
    protected String userId;//用户id
    /**
     * The time methods below accept the literal "现在" or text in the yyyy-MM-dd HH:mm form; any
     * other text makes checkOrderStatyByExecuteTime return -1.
     */
    protected String executeTime;//执行时间
    /**
     * Starts at -1, a value distinct from anything a setter has stored.
     */
    protected int commentstate = -1;//评论状态
    /**
     * Starts at -1; getStateName returns "" for any value outside its six OrderEnum cases.
     */
    protected int orderState = -1;
    /**
     * 是否是预约单。
     * 0:实时单
     * 1:预约单
     */
    protected int isyuyue = 0;// 0：即时 1:预约
    /**
     * Created empty by the no-arg constructor, but setStartContact accepts null, which the address
     * getters handle by returning "" or 0.
     */
    protected AddressBean startContact;//起始地址和联系人
    protected List<AddressBean> destContacts;//目的地址和联系人

    /**
     * 车辆相关的费用<br/>
     * 具体请参看{@link OrderPriceBean }
     */
    protected OrderPriceBean prices;
    /**
     * Stored on the order itself, separate from the back price string kept in prices.
     */
    protected long backMoney = 0;

    //============扩展状态===============
    protected int extraState;

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }


    //司机
    protected DriverBean driver;//司机
    /**
     * 车型信息
     */
    protected CarTypeDetailBean carTypeDetailBean;
    /**
     * May stay null (the no-arg constructor leaves it unset); getLocal_lat and getLocal_lng then
     * report 0.
     */
    protected LatLngPoints localLatLng;
    protected int zoneId;
    //城市
    protected CityBean cityBean;

    /**
     * Default to "" rather than null, so callers reading them get an empty string until set.
     */
    protected String policyNo = "";
    protected String reportNo = "";

    /**
     * An annotation with no elements that marks getOrderType; the ORDER_TYPE_ constants below name
     * the values it is meant to carry, but setOrderType accepts any int.
     */
    public @interface ORDER_TYPE {
    }

    public static final int ORDER_TYPE_NORMAL = 1;//普通
    public static final int ORDER_TYPE_MOVEHOUSE_EXPRESS = 2;//搬家快递单
    public static final int ORDER_TYPE_MOVEHOUSE_PLATFORM = 3;//搬家平台单
    private int orderType;

    private String orderBookTimeType;//订单的包时标记
    private int shareOrder;
    private int showReOrder;
    private String clueId;
    // 搬家父订单id
    private String moveHouseOrderId;
    // 是否显示红包
    private int showRedBag;

    /**
     * Pre-creates the nested beans so the delegating getters and setters act on real objects;
     * localLatLng and cityBean stay null.
     */
    public OrderBean() {
        this.startContact = new AddressBean();
        this.destContacts = new ArrayList<>();
        this.prices = new OrderPriceBean();
        this.driver = new DriverBean();
        this.carTypeDetailBean = new CarTypeDetailBean();
    }

    /**
     * Shares the source's nested objects and destination list instead of cloning them; fields not
     * assigned here, such as zoneId, cityBean, orderType and the pay type and state, keep their
     * initial values.
     */
    public OrderBean(OrderBean order) {
        this.orderId = order.getOrderId();
        this.userId = order.getUserId();
        this.executeTime = order.getExecuteTime();
        this.commentstate = order.getCommentstate();
        this.orderState = order.getOrderState();
        this.isyuyue = order.getIsyuyue();
        this.startContact = order.getStartContact();
        this.destContacts = order.getDestContacts();
        this.prices = order.getPriceBean();
        this.driver = order.getDriver();
        this.carTypeDetailBean = order.getCarTypeDetailBean();
        // A null point on the source becomes a point at latitude 0 and longitude 0, so the copy
        // never has a null localLatLng.
        this.localLatLng = new LatLngPoints(order.getLocal_lat(), order.getLocal_lng());
        this.backMoney = order.getBackMoney();
        this.extraState = order.getExtraState();
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }


    /**
     * @Description 经纬度点
     */
    public LatLngPoints getLocalLatLng() {
        return localLatLng;
    }


    public double getLocal_lng() {
        return (localLatLng == null) ? 0 : localLatLng.longitude;
    }

    public void setLocalLatLng(LatLngPoints localLatLng) {
        this.localLatLng = localLatLng;
    }

    public double getLocal_lat() {
        return (localLatLng == null) ? 0 : localLatLng.latitude;
    }


    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }




    public void setOrderId(String orderId) {
        // When StringUtils.isEmptyOrNull holds for the argument, the id is stored as "", which
        // hasData still treats as missing.
        if (StringUtils.isEmptyOrNull(orderId)) {
            this.orderId = "";
        } else
            this.orderId = orderId;
    }

    /**
     * The stored value is checked after assignment, so an incoming 2 is read back as the
     * ORDER_STATUS_INIT value.
     */
    public void setOrderState(int orderState) {
        this.orderState = orderState;
        // 状态2按进行中处理
        if (this.orderState == 2) {
            this.orderState = OrderEnum.ORDER_STATUS_INIT.getValue();
        }
    }

    /**
     * 返回订单状态的名称，未知状态返回空串
     */
    public String getStateName() {
        String orderStateDescription = "";

        // The six comparisons run in order and the first match decides the name.
        if (orderState == OrderEnum.ORDER_STATUS_INIT.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_INIT.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_YJD.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_YJD.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_CANCEL.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_CANCEL.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_END.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_END.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_JIUWEI.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_YUNSHU.getValue()) {
            orderStateDescription = OrderEnum.ORDER_STATUS_YUNSHU.getName();
        }

        return orderStateDescription;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }



    public String getExecuteTime() {
        return executeTime;
    }


    /**
     * An empty value or "现在" yields the current time as yyyy-MM-dd HH:mm:ss; any other value gets
     * ":00" appended, so text ending in 14:30 ends in 14:30:00, with no check that it matched the
     * expected form.
     */
    public String getFormatedExecuteTime(){
        if (TextUtils.isEmpty(executeTime)){
            // 返回当前时间
            return getFormatedNowTime("yyyy-MM-dd HH:mm:ss");
        }
        if("现在".equals(executeTime)){
            return getFormatedNowTime("yyyy-MM-dd HH:mm:ss");
        }
        return executeTime+":00";
    }
    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public int getCommentstate() {
        return commentstate;
    }

    public void setCommentstate(int commentstate) {
        this.commentstate = commentstate;
    }

    public AddressBean getStartContact() {
        return startContact;
    }

    public void setStartContact(AddressBean startContact) {
        this.startContact = startContact;
    }

    public List<AddressBean> getDestContacts() {
        return destContacts;
    }

    public int getDestContactsCount() {
        return destContacts == null ? 0 : destContacts.size();
    }

    /**
     * Only 0 counts as real-time; 1 or any other value is treated as a reservation.
     */
    public boolean IsRealTimeOrder() {
        return isyuyue == 0;
    }

    /**
     * Builds a new list with the start contact first, even when it is null, followed by every
     * destination; a null destContacts is replaced by an empty list in the field as a side effect.
     */
    public List<AddressBean> getAddressList() {
        List<AddressBean> addressBeen = new ArrayList<AddressBean>();
        addressBeen.add(startContact);
        if (destContacts == null) {
            destContacts = new ArrayList<>();
        }
        addressBeen.addAll(destContacts);
        return addressBeen;
    }

    public void setDestContacts(List<AddressBean> destContacts) {
        this.destContacts = destContacts;
    }

    /**
     * With no prices this returns a fresh zero BigDecimal, equal in value to the BigDecimal.ZERO
     * used by getPrice.
     */
    public BigDecimal getTotalPrice() {
        if (prices == null) {
            return new BigDecimal("0");
        }
        return prices.getTotalPrice();
    }

    public BigDecimal getPrice() {
        return prices == null ? BigDecimal.ZERO : prices.getPrice();
    }

    public BigDecimal getRealPayPrice() {
        return prices == null ? BigDecimal.ZERO : prices.getRealPayPrice();
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        if (prices == null) {
            return;
        }
        prices.setTotalPrice(totalPrice);
    }

    /**
     * Adds 10 on each call, so it is not idempotent: an extraState of 1 becomes 11 after one call
     * and 21 after two.
     */
    public void changeExtraStateToConfirm() {
        extraState += 10;
    }

    /**
     * Returns "" when there is no start contact or its formatted address is null or empty.
     */
    public String getStartAddress() {
        if (startContact == null) {
            return "";
        }
        if (StringUtils.isEmptyOrNull(startContact.formatAddress())) {
            return "";
        }
        return startContact.formatAddress();
    }

    public String getStartAddressDetail() {
        if (startContact == null) {
            return "";
        }
        if (StringUtils.isEmptyOrNull(startContact.getAddressName())) {
            return "";
        }
        return startContact.getAddressName();
    }

    /**
     * 取最后一个收货地址的名字
     */
    public String getLastAddressDetail() {
        // Uses the final list entry, so with three destinations the third one's name is returned.
        if (destContacts == null || destContacts.size() == 0) {
            return "";
        }
        AddressBean addressBean = destContacts.get(destContacts.size() - 1);
        if (addressBean == null) {
            return "";
        }
        if (StringUtils.isEmptyOrNull(addressBean.getAddressName())) {
            return "";
        }
        return addressBean.getAddressName();
    }

    /**
     * 取最后一个收货地址
     */
    public String getLastDestination() {
        if (destContacts == null || destContacts.size() == 0) {
            return "";
        }
        AddressBean addressBean = destContacts.get(destContacts.size() - 1);
        if (addressBean == null) {
            return "";
        }
        if (StringUtils.isEmptyOrNull(addressBean.formatAddress())) {
            return "";
        }
        return addressBean.formatAddress();
    }

    /**
     * Joins the start type and the destination code with a comma; a start of type 1 with
     * destinations of types 2 and 3 gives "1,5".
     */
    public String getAddressType() {
        return getStartAddressType() + "," + getendAddressType();
    }

    public int getStartAddressType() {
        return startContact != null ? startContact.getType() : 0;
    }

    /**
     * Scans destinations, skipping nulls: any type 2 yields "3", any type 3 yields "4", both yield
     * "5" and neither yields "0". Types [1, 3, 3] give "4". A null start contact returns "0"
     * without reading destinations.
     */
    public String getendAddressType() {
        String doubleSend = "0";
        String twice = "0";
        if (startContact == null) {
            return "0";
        } else {
            for (AddressBean d : destContacts) {
                // Once both codes have been found the remaining entries cannot change the result,
                // so they are skipped.
                if (d == null || (doubleSend.equals("3") && twice.equals("4"))) {
                    continue;
                } else {
                    if (d.getType() == 2 && !doubleSend.equals("3")) {
                        doubleSend = "3";
                    } else if (d.getType() == 3 && !twice.equals("4")) {
                        twice = "4";
                    }
                }
            }
            if (doubleSend.equals("3") && twice.equals("4")) {
                return "5";
            } else if (doubleSend.equals("3")) {
                return doubleSend;
            } else if (twice.equals("4")) {
                return twice;
            }
            return "0";
        }
    }

    /**
     * 预约单时间检查，默认做立即单，如果是预约单更改为预约单
     * 返回-1发生错误；返回0过期；返回1立即单；返回2预约单
     */
    public int checkOrderStatyByExecuteTime() {
        // The literal "现在" returns TIME_SHISHI at once and leaves isyuyue untouched; any other
        // text is parsed with yyyy-MM-dd HH:mm in the default locale.
        if (!("现在".equals(executeTime))) {
            if (executeTime == null) {
                return -1;
            }
            try {
                Calendar now = Calendar.getInstance();
                Calendar sth = Calendar.getInstance();
                // Times up to 29 minutes ahead still count as real-time: 20 minutes ahead sets
                // isyuyue to 0 and returns 1, while 40 minutes ahead sets it to 1 and returns 2.
                sth.add(Calendar.MINUTE, 29);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                Date date = simpleDateFormat.parse(executeTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The parsed time has zero seconds while now carries the current seconds, so an
                // execute time equal to the current minute already counts as past; the expired
                // branch leaves isyuyue unchanged.
                if (now.compareTo(calendar) > 0) {
                    return TIME_GUOQI;
                } else if (sth.compareTo(calendar) < 0) {
                    isyuyue = 1;
                    return TIME_YUYUE;
                } else {
                    isyuyue = 0;
                }
            } catch (ParseException e) {
                // A null executeTime or a ParseException maps to -1, so executeTime must match the
                // full date and minute pattern.
                return -1;
            }
        }
        return TIME_SHISHI;
    }

    public Long getCarTypeId() {
        // A missing car type or code yields 0 rather than null.
        return (carTypeDetailBean == null || carTypeDetailBean.getCode() == null) ? 0 : carTypeDetailBean.getCode();
    }

    public String getCouponFee() {
        String couponFee = "";
        if (prices == null) {
            return couponFee;
        } else {
            return prices.getCouponFee();
        }
    }

    public void setCouponFee(String couponFee) {
        if (prices == null) {
            return;
        } else {
            prices.setCouponFee(couponFee);
        }
    }

    public String getCarNameInString() {
        return carTypeDetailBean == null ? "" : carTypeDetailBean.getName();
    }

    public void setCarTypeId(Long carTypeId) {
        if (carTypeDetailBean != null) {
            carTypeDetailBean.setCode(carTypeId);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 0：即时 1:预约
     */
    public int getIsyuyue() {
        return isyuyue;
    }

    /**
     * 0：即时 1:预约
     */
    public void setIsyuyue(int isyuyue) {
        this.isyuyue = isyuyue;
    }

    public BigDecimal getBasepirce() {
        if (prices == null) {
            return new BigDecimal("0");
        }
        return prices.getBaseprice();
    }

    public void setBasepirce(BigDecimal basepirce) {
        if (prices == null) {
            return;
        }
        prices.setBaseprice(basepirce);
    }

    public BigDecimal getDistanceprice() {
        if (prices == null) {
            return new BigDecimal("0");
        }
        return prices.getDistanceprice();
    }

    public void setDistanceprice(BigDecimal distanceprice) {
        if (prices == null) {
            return;
        }
        prices.setDistanceprice(distanceprice);
    }

    public BigDecimal getWaittimepirce() {
        if (prices == null) {
            return new BigDecimal("0");
        }
        return prices.getWaitprice();
    }

    public void setWaittimepirce(BigDecimal waittimepirce) {
        if (prices == null) {
            return;
        }
        prices.setWaitprice(waittimepirce);
    }

    public double getDistance() {
        if (prices == null) {
            return 0;
        }
        return prices.getDistance();
    }

    public void setDistance(double distance) {
        if (prices == null) {
            return;
        }
        prices.setDistance(distance);
    }

    /**
     * Reads and writes the predistance value held in prices.
     */
    public double getYugujuli() {
        if (prices == null) {
            return 0;
        }
        return prices.getPredistance();
    }

    public void setYugujuli(double yugujuli) {
        if (prices == null) {
            return;
        }
        prices.setPredistance(yugujuli);
    }

    public int getPayType() {
        if (prices == null) {
            return 0;
        }
        return prices.getPayType();
    }

    public void setPayType(int paytype) {
        if (prices == null) {
            return;
        }
        prices.setPayType(paytype);
    }

    /**
     * hasDriver runs first, so driver is known to be non-null before isShouldCallDriver is called.
     */
    public boolean allowCallDriver() {
        return hasDriver() && driver.isShouldCallDriver();
    }

    public void setOverDistance(String overdistance) {
        if (prices == null) {
            return;
        }
        prices.setOverdistance(overdistance);
    }

    public int getPayTime() {
        if (prices == null) {
            return 0;
        }
        return prices.getPayTime();
    }

    public String getBackPrice() {
        if (prices == null) {
            return "";
        }
        return prices.getBackprice();
    }

    public void setBackPrice(String backprice) {
        if (prices == null) {
            return;
        }
        prices.setBackprice(backprice);
    }

    public void setPayTime(int payTime) {
        if (prices == null) {
            return;
        }
        prices.setPayTime(payTime);
    }

    public OrderPriceBean getPriceBean() {
        return prices;
    }

    public void setPriceBean(OrderPriceBean prices) {
        this.prices = prices;
    }

    /**
     * Returns "" when there is no driver or the driver has no mobile number, so callers need no
     * null checks.
     */
    public String getDirverMobile() {
        if (driver == null) {
            return "";
        }
        if (driver.getMobile() == null) {
            return "";
        }
        return driver.getMobile();
    }

    public String getDriverName() {
        if (driver == null) {
            return "";
        }
        if (driver.getName() == null) {
            return "";
        }
        return driver.getName();
    }

    public long getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(long backMoney) {
        this.backMoney = backMoney;
    }

    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    /**
     * A non-null driver alone is not enough; the empty DriverBean made by the no-arg constructor
     * only counts if hasValidDriver accepts it.
     */
    public boolean hasDriver() {
        return driver != null && driver.hasValidDriver();
    }

    public void setNewDriverScore(String newDriverScore) {
        if (driver == null) {
            return;
        }
        driver.setNewDriverScore(newDriverScore);
    }

    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CarTypeDetailBean getCarTypeBean() {
        return carTypeDetailBean;
    }

    public void setCarTypeBean(CarTypeDetailBean carTypeDetailBean) {
        this.carTypeDetailBean = carTypeDetailBean;
    }


    public void setOrderBookTimeType(String orderBookTimeType) {
        this.orderBookTimeType = orderBookTimeType;
    }

    public String getOrderBookTimeType() {
        return orderBookTimeType;
    }

    /**
     * Substitutes orderBookTimeType into the {baoshi} slot of the template, so "4h" gives
     * "包时订单(4h)"; an empty or null value gives "".
     */
    public String getFormatOrderType() {
        return !TextUtils.isEmpty(orderBookTimeType)?
                Phrase.from("包时订单({baoshi})")
                        .put("baoshi", orderBookTimeType)
                        .format()
                        .toString()
                :"";
    }

    /**
     * Uses the same emptiness test as getFormatOrderType, so a rented order always has a non-empty
     * label.
     */
    public boolean isRentedOrder() {
        return !TextUtils.isEmpty(orderBookTimeType);
    }

    /**
     * Requires a non-empty id, a start contact with a non-empty formatted address, at least one
     * destination (a null entry still counts) and a non-empty execute time.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(orderId)
                && startContact != null
                && !TextUtils.isEmpty(startContact.formatAddress())
                && destContacts != null
                && destContacts.size() >= 1
                && !TextUtils.isEmpty(executeTime);
    }

    // 存在浮动价格
    public boolean hasFloatingPrice() {
        // compareTo is used instead of equals so that a ratio of 1.00 counts as no float; a ratio
        // of 1.2 with a non-null floating price returns true.
        return prices != null && prices.getFloatingPrice() != null && prices.getFloatingRatio() != null &&
                prices.getFloatingRatio().compareTo(BigDecimal.ONE) != 0;
    }

    /**
     * These pay type and state fields are separate from the pay type kept in prices, so getPayType
     * and getOrderPayType can differ.
     */
    private int iOrderPayType = PAY_TYPE_ONLINE;
    private int iOrderPayState = PAY_STATE_DEFAULT;

    public int getOrderPayType() {
        return iOrderPayType;
    }

    public void setOrderPayType(int iOrderPayType) {
        this.iOrderPayType = iOrderPayType;
    }


    public int getOrderPayState() {
        return iOrderPayState;
    }

    public void setOrderPayState(int iOrderPayState) {
        this.iOrderPayState = iOrderPayState;
    }

    public boolean isWaitPaid() {
        return getOrderPayState() == PAY_STATE_WAIT;
    }

    public boolean isUnPaid() {
        return !(getOrderPayState() == PAY_STATE_DONE);
    }


    /**
     * 判断是否 - 等待回单
     */
    public boolean isWaitHuidan() {
        return extraState == OrderEnum.EX_WHD.getValue();
    }


    /**
     * 判断是否 - 等待回款
     */
    public boolean isWaitHuikuan() {
        return extraState == OrderEnum.EX_WHK.getValue();
    }


    /**
     * 判断是否 - 等待回单和等待回款
     */
    public boolean isWaitHuidanAndHuikuan() {
        return extraState == OrderEnum.EX_WHD_WHK.getValue();
    }


    /**
     * 判断是否 - 等待回单或等待回款
     */
    public boolean isWaitHuidanOrHuikuan() {
        // extraState is compared for equality against three separate OrderEnum values, and a match
        // on any one returns true.
        return isWaitHuidan() || isWaitHuikuan() || isWaitHuidanAndHuikuan();
    }


    @ORDER_TYPE
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getShareOrder() {
        return shareOrder;
    }

    public void setShareOrder(int shareOrder) {
        this.shareOrder = shareOrder;
    }

    public int getShowReOrder() {
        return showReOrder;
    }

    public void setShowReOrder(int showReOrder) {
        this.showReOrder = showReOrder;
    }


    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getMoveHouseOrderId() {
        return moveHouseOrderId;
    }

    public void setMoveHouseOrderId(String moveHouseOrderId) {
        this.moveHouseOrderId = moveHouseOrderId;
    }

    public CarTypeDetailBean getCarTypeDetailBean() {
        return carTypeDetailBean;
    }

    public void setCarTypeDetailBean(CarTypeDetailBean carTypeDetailBean) {
        this.carTypeDetailBean = carTypeDetailBean;
    }

    /**
     * 获取当前时间，并format成传入的格式。
     *
     * @return String 当前时间
     */
    public String getFormatedNowTime(String format) {
        // A new formatter is created on each call and formats the current time in the default
        // locale and time zone; a pattern the SimpleDateFormat constructor rejects makes it throw,
        // and the catch turns that into "".
        String time = "";
        SimpleDateFormat _iso8601Format;
        try {
            _iso8601Format = new SimpleDateFormat(format, Locale.getDefault());
        } catch (Exception e) {
            return time;
        }
        time = _iso8601Format.format(new Date());
        return time;
    }

    public int getShowRedBag() {
        return showRedBag;
    }

    public void setShowRedBag(int showRedBag) {
        this.showRedBag = showRedBag;
    }
}
