/*
 * Models one order as a Serializable bean that groups a start address, a list of destinations, an
 * OrderPriceBean, a DriverBean, and car-type and city beans with order-level state, payment and
 * timing fields. An instance comes from one of three constructors: an empty order with fresh
 * nested beans, a copy of another order that shares its nested objects, or a parse of a JSON
 * object with coordinates converted on the way in. Most price and driver accessors forward to the
 * nested beans, falling back to zero, empty text or a no-op when that bean is null. Other methods
 * derive display text, address-type codes, a JSON string of the destinations and a timing class
 * computed from executeTime.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.enumtype.PayUnit;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.utils.CoordinateConverter;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.StringFormatter;
import com.dortefen.huoyun.utils.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean implements Serializable {

    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = -5306499648289586323L;

    protected String orderId; // 订单ID

    protected String userId; // 用户ID

    /**
     * Starts at -1 here, but the JSON constructor stores 0 when "commentstate" is absent.
     */
    protected int commentstate = -1; // 评论状态

    /**
     * Stays -1 until set; every write through setOrderState rewrites the value 2 to the initial
     * status value.
     */
    protected int orderState = -1; // 订单状态

    protected AddressBean startContact; // 出发地地址

    /**
     * Can be null after the JSON constructor when "addressend" is empty, because that constructor
     * does not run the no-arg constructor and this field has no initializer; getAddressList later
     * replaces a null with an empty list.
     */
    protected List<AddressBean> destContacts; // 目的地地址(>=1)

    protected OrderPriceBean prices; // 订单价格

    /**
     * Read by IsRealTimeOrder, where 0 means real time; checkOrderStatyByExecuteTime overwrites it
     * for parsable future times.
     */
    protected int isyuyue = 0; // 是否预约(0：现在)

    protected DriverBean driver; // 司机信息

    protected long backMoney = 0; // 返现金额

    /**
     * May also hold the literal "现在", which getFormatedExecuteTime and
     * checkOrderStatyByExecuteTime both treat as an immediate order.
     */
    protected String executeTime; // 保存时间，格式为yyyy-MM-dd HH:mm

    /**
     * No constructor except the copy constructor sets this, so getLocal_lat and getLocal_lng
     * return 0 until setLocalLatLng is called.
     */
    protected LatLngPoints localLatLng; // 创建订单时手机定位

    /**
     * No constructor sets this; it changes only through setZoneId.
     */
    protected int zoneId; // 区域id

    /**
     * Compared against OrderEnum EX_ values by the isWait methods and raised by 10 in
     * changeExtraStateToConfirm.
     */
    protected int extraState; // 确认状态

    /**
     * isRentedOrder and getFormatOrderType test only whether this is empty.
     */
    private String orderBookTimeType; // 是否是包时订单，为空则不是包时订单

    protected CarTypeBean carTypeBean; // 车类型
    protected CityBean cityBean; // 所在城市

    private int iOrderPayType = 0; // 支付方式 0 在线支付， 1 现金支付

    /**
     * Default -1 equals PAY_STATE_DEFAULT; isUnPaid treats it as unpaid because only 1 counts as
     * paid.
     */
    private int iOrderPayState = -1;// 支付状态值：1已支付, 3未支付

    protected String policyNo = "";
    protected String reportNo = "";

    private int orderType;
    private int shareOrder;
    private int showReOrder;

    public static final int ORDER_TYPE_NORMAL = 1;
    public static final int ORDER_TYPE_MOVEHOUSE = 2;

    /**
     * Declares no members, so it marks getOrderType's return without any check that the value is
     * one of the ORDER_TYPE_ constants.
     */
    public @interface ORDER_TYPE {
    }

    public static final int PAY_STATE_DONE = 1;
    public static final int PAY_STATE_WAIT = 3;
    public static final int PAY_STATE_DEFAULT = -1;

    public static final int PAY_TYPE_ONLINE = 0;
    public static final int PAY_TYPE_CASH = 1;

    /**
     * checkOrderStatyByExecuteTime returns the literals 0, 1 and 2 rather than these names, so
     * these values must stay in step with that method.
     */
    public static final int TIME_GUOQI = 0;
    public static final int TIME_SHISHI = 1;
    public static final int TIME_YUYUE = 2;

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

    public LatLngPoints getLocalLatLng() {
        return localLatLng;
    }

    /**
     * Returns 0 instead of failing when no location is stored; the copy constructor relies on this
     * when it builds its point.
     */
    public double getLocal_lng() {
        if (localLatLng == null)
            return 0;
        return localLatLng.longitude;
    }

    public void setLocalLatLng(LatLngPoints localLatLng) {
        this.localLatLng = localLatLng;
    }

    public double getLocal_lat() {
        if (localLatLng == null)
            return 0;
        return localLatLng.latitude;
    }

    /**
     * 初始化OrderBean类
     */
    public OrderBean() {
        // Nested beans are created up front so the forwarding accessors find non-null objects;
        // cityBean, localLatLng and the remaining fields keep their defaults.
        startContact = new AddressBean(); // 初始化出发地地址类
        destContacts = new ArrayList<AddressBean>(); // 初始化目的地列表
        prices = new OrderPriceBean(); // 初始化订单价格类
        driver = new DriverBean(); // 初始化司机信息
        carTypeBean = new CarTypeBean(); // 车辆类型
    }

    /**
     * 复制：可用于恢复之前的任务
     *
     * @param other 源对象
     */
    public OrderBean(OrderBean other) {
        // Reference copy: the start address, destination list, price, driver and car-type beans
        // are the same objects as in other, so changing them through either order changes both.
        // zoneId, cityBean, orderBookTimeType, the pay fields, policyNo, reportNo, orderType,
        // shareOrder and showReOrder are not copied and keep their defaults.
        this.orderId = other.getOrderId();
        this.userId = other.getUserId();
        this.executeTime = other.getExecuteTime();
        this.commentstate = other.getCommentstate();
        this.orderState = other.getOrderState();
        this.isyuyue = other.getIsyuyue();
        this.startContact = other.getStartContact();
        this.destContacts = other.getDestContacts();
        this.prices = other.getPriceBean();
        this.driver = other.getDriver();
        this.carTypeBean = other.getCarTypeBean();
        // A null location in other becomes a new point at (0, 0), not null, because the getters
        // return 0.
        this.localLatLng = new LatLngPoints(other.getLocal_lat(), other.getLocal_lng());
        this.backMoney = other.getBackMoney();
        this.extraState = other.getExtraState();
    }

    /**
     * 根据JSONObject解析OrderBean类
     *
     * @param object json数据
     */
    public OrderBean(JSONObject object) {
        setOrderId(JsonHelper.optString(object, "orderid", ""));
        // A missing "orderstate" defaults to the ordinal of ORDER_STATUS_INIT; setOrderState then
        // applies its mapping of 2.
        setOrderState(JsonHelper.optInt(object, "orderstate", OrderEnum.ORDER_STATUS_INIT.ordinal()));
        setExecuteTime(JsonHelper.optString(object, "executeTime", ""));

        // The start name comes from "addrName", falling back to "address"; if both are empty the
        // start stays an empty AddressBean with no coordinates or contact.
        String addrName = object.optString("addrName");
        if (TextUtils.isEmpty(addrName)) {
            addrName = object.optString("address");
        }
        AddressBean startContact = new AddressBean();
        if (!TextUtils.isEmpty(addrName)) {
            startContact.setAddressName(addrName);
            startContact.setsAddressDetail(object.optString("addrDetail"));
            startContact.setmAddressDetaillias(object.optString("address_detail"));
            // Incoming s_lat and s_lng pass through convertCoordinateReverse; index 0 of the
            // result is latitude and index 1 is longitude.
            double[] latlngs =
                    CoordinateConverter.convertCoordinateReverse(JsonHelper.optDouble(object, "s_lat", 0),
                            JsonHelper.optDouble(object, "s_lng", 0));
            startContact.setLat(latlngs[0]);
            startContact.setLng(latlngs[1]);
            startContact.setName(JsonHelper.optString(object, "username", ""));
            startContact.setPhone(JsonHelper.optString(object, "userphone", ""));
            // The city id falls back to "1" when "cityid" is missing.
            startContact.setDestination_city(JsonHelper.optString(object, "cityid", "1"));
        }
        setStartContact(startContact);

        // A missing or unparsable "addressend" yields an empty array, which leaves destContacts
        // null because this constructor does not call the no-arg one.
        JSONArray addressend = JsonHelper.parseJsonArray(object.optString("addressend"), new JSONArray());
        if (addressend != null && addressend.length() > 0) {
            setDestContacts(jsonArrayToDestContacts(addressend));
        }

        // The driver position comes from a nested "drivergps" object and is converted the same way
        // as the start before it is handed to the driver builder.
        JSONObject drivergps = JsonHelper.optJSONObject(object, "drivergps", null);
        double[] latlng =
                CoordinateConverter.convertCoordinateReverse(JsonHelper.optDouble(drivergps, "lat", 0),
                        JsonHelper.optDouble(drivergps, "lng", 0));
        LatLngPoints latLng = new LatLngPoints(latlng[0], latlng[1]);
        // The driver, price, car-type and city beans each parse their own fields from the same
        // top-level object.
        driver = new DriverBean.Builder(object).latlng(latLng).build();
        prices = new OrderPriceBean(object);

        setOrderBookTimeType(JsonHelper.optString(object, "periodInfo", ""));

        setCommentstate(JsonHelper.optInt(object, "commentstate", 0));

        setIsyuyue(JsonHelper.optInt(object, "isyuyue", 0));
        setExtraState(JsonHelper.optInt(object, "extstate", 0));
        setBackMoney(JsonHelper.optLong(object, "backmoney", 0));

        carTypeBean = new CarTypeBean(object);
        cityBean = new CityBean(object);

        // These two read the object directly; their defaults of -1 and 0 match PAY_STATE_DEFAULT
        // and PAY_TYPE_ONLINE.
        iOrderPayState = object.optInt("order_pay_state", -1);
        iOrderPayType = object.optInt("order_pay_type", 0);

        setPolicyNo(JsonHelper.optString(object, "policyNo", ""));
        setReportNo(JsonHelper.optString(object, "reportNo", ""));
        setOrderType(JsonHelper.optInt(object, "orderType", ORDER_TYPE_NORMAL));
        shareOrder = JsonHelper.optInt(object, "shareOrder", 0);
        showReOrder = JsonHelper.optInt(object, "showReOrder", 0);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setOrderId(String orderId) {
        // Null or empty ids are stored as "", so hasData and callers see an empty string rather
        // than null.
        if (StringUtils.isEmptyOrNull(orderId)) {
            this.orderId = "";
        } else {
            this.orderId = orderId;
        }
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
        // 状态2按已下单(初始状态)处理
        if (this.orderState == 2) {
            this.orderState = OrderEnum.ORDER_STATUS_INIT.getValue();
        }
    }

    /**
     * 获取状态名称
     *
     * @return 状态名称
     */
    public String getStateName() {
        // Returns "" for any state outside the six OrderEnum entries checked here, including the
        // -1 default.
        String result = "";
        if (orderState == OrderEnum.ORDER_STATUS_INIT.getValue()) {
            result = OrderEnum.ORDER_STATUS_INIT.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_YJD.getValue()) {
            result = OrderEnum.ORDER_STATUS_YJD.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_CANCEL.getValue()) {
            result = OrderEnum.ORDER_STATUS_CANCEL.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_END.getValue()) {
            result = OrderEnum.ORDER_STATUS_END.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
            result = OrderEnum.ORDER_STATUS_JIUWEI.getName();
        } else if (orderState == OrderEnum.ORDER_STATUS_YUNSHU.getValue()) {
            result = OrderEnum.ORDER_STATUS_YUNSHU.getName();
        }
        return result;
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

    public String getFormatedExecuteTime() {
        String result = "";
        // An immediate order gets the current clock time with seconds. Any other value has ":00"
        // appended, so the "yyyy-MM-dd HH:mm" form becomes "yyyy-MM-dd HH:mm:ss".
        if ("现在".equals(executeTime)) {
            result = ToastUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        } else {
            result = executeTime + ":00";
        }
        return result;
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
     * Only 0 counts as real time; any other isyuyue value, not just 1, makes this false.
     */
    public boolean IsRealTimeOrder() {
        // 0为现在
        return isyuyue == 0;
    }

    /**
     * Builds a new list with the start first and then the destinations in order; the start is
     * added even when null. As a side effect, a null destContacts on this order is replaced by an
     * empty list.
     */
    public List<AddressBean> getAddressList() {
        List<AddressBean> result = new ArrayList<AddressBean>();
        result.add(startContact);
        if (destContacts == null) {
            destContacts = new ArrayList<AddressBean>();
        }
        result.addAll(destContacts);
        return result;
    }

    public void setDestContacts(List<AddressBean> destContacts) {
        this.destContacts = destContacts;
    }

    /**
     * Falls back to zero when prices is null; the matching setters below do nothing in that case.
     */
    public BigDecimal getTotalPrice() {
        return prices == null ? new BigDecimal("0") : prices.getTotalPrice();
    }

    public BigDecimal getRealPayPrice() {
        return prices == null ? BigDecimal.ZERO : prices.getRealPayPrice();
    }

    public void setTotalPrice(BigDecimal price) {
        if (prices != null) {
            prices.setTotalPrice(price);
        }
    }

    /**
     * Adds 10 on every call, so repeated calls accumulate: an extraState of 3 becomes 13 after one
     * call and 23 after two.
     */
    public void changeExtraStateToConfirm() {
        extraState += 10;
    }

    /**
     * 返回一行文字的地址
     *
     * @return 出发地
     */
    public String getStartAddress() {
        // Uses formatAddress, while getStartAddressDetail below uses only the address name; both
        // give "" when the value is empty or the start is null.
        if (startContact == null)
            return "";

        String startAddress = "";
        if (!StringUtils.isEmptyOrNull(startContact.formatAddress())) {
            startAddress += startContact.formatAddress();
        }
        return startAddress;
    }

    /**
     * 返回一行文字的地址
     *
     * @return 出发地
     */
    public String getStartAddressDetail() {
        if (startContact == null)
            return "";

        String startAddress = "";
        if (!StringUtils.isEmptyOrNull(startContact.getAddressName())) {
            startAddress += startContact.getAddressName();
        }
        return startAddress;
    }

    /**
     * 获取最后一个目的地地址信息(一行)
     */
    public String getLastAddressDetail() {
        // Only the final destination is used and intermediate stops are ignored; an empty list or
        // a null final entry gives "".
        String addrString = "";
        if (destContacts == null || destContacts.size() == 0) {
            return addrString;
        }
        AddressBean lastEnd = destContacts.get(destContacts.size() - 1);
        if (lastEnd == null)
            return addrString;

        if (!StringUtils.isEmptyOrNull(lastEnd.getAddressName())) {
            addrString += lastEnd.getAddressName();
        }
        return addrString;
    }

    /**
     * 获取最后一个目的地地址信息(一行)
     */
    public String getLastDestination() {
        // Works like getLastAddressDetail but uses formatAddress instead of the bare address name.
        String addrString = "";
        if (destContacts == null || destContacts.size() == 0) {
            return addrString;
        }
        AddressBean lastEnd = destContacts.get(destContacts.size() - 1);
        if (lastEnd == null)
            return addrString;

        if (!StringUtils.isEmptyOrNull(lastEnd.formatAddress())) {
            addrString += lastEnd.formatAddress();
        }
        return addrString;
    }

    /**
     * 获取订单的地址类型：起点类型与目的地类型，中间用英文逗号分隔
     */
    public String getAddressType() {
        // Joins the start's raw type with the summary code from getendAddressType; for example, a
        // start of type 1 with an airport destination gives "1,3".
        return getStartAddressType() + "," + getendAddressType();
    }

    /**
     * 获取起点类型
     */
    public int getStartAddressType() {
        // Falls back to 0 when no start exists.
        return startContact != null ? startContact.getType() : 0;
    }

    /**
     * 获取所有目的地汇总后的类型
     *
     * @return 类型
     */
    public String getendAddressType() {
        String result = "0";
        // A null start returns "0" even when destinations exist.
        if (startContact == null || destContacts == null)
            return result;

        // 0 普通 3 机场 4 火车 5 机场和火车站都有
        result = "0";
        String lastResult = "0";
        // An airport (type 2) gives "3", a station (type 3) gives "4", and both together give
        // "5". Null entries are ignored; with no match the result is "0".
        for (AddressBean addressBean : destContacts) {
            if (addressBean != null) {
                if (addressBean.getType() == 2 && !result.equals("3")) {// 机场
                    result = "3";
                } else if (addressBean.getType() == 3 && !lastResult.equals("4")) {// 火车站
                    lastResult = "4";
                }
            }
        }
        // Trace: destinations of types 2 and 3 leave result "3" and lastResult "4", giving "5"; a
        // type 3 destination alone leaves result "0" and lastResult "4", giving "4".
        if (result.equals("3") && lastResult.equals("4")) {
            result = "5";
        } else if (!result.equals("3")) {
            if (lastResult.equals("4")) {
                result = lastResult;
            } else {
                result = "0";
            }
        }
        return result;
    }

    /**
     * Returns "[]" for a null or empty list; otherwise each destination becomes one JSON object,
     * and the array is returned as a string.
     */
    public String destContactsToJson() {
        String resultString = "[]";
        if (destContacts != null && destContacts.size() > 0) {
            JSONArray result = new JSONArray();
            try {
                for (AddressBean dest : destContacts) {
                    JSONObject on = new JSONObject();
                    on.put("adress", dest.formatAddress());
                    on.put("addrName", dest.getAddressName());
                    on.put("addrDetail", dest.getsAddressDetail());
                    on.put("linkname", dest.getName());
                    on.put("phone", dest.getPhone());
                    // Coordinates are converted with convertCoordinateForward before output, and
                    // latitude and longitude are written as strings rather than numbers.
                    double[] latlngs = CoordinateConverter.convertCoordinateForward(dest.getLat(), dest.getLng());
                    on.put("lat", String.valueOf(latlngs[0]));
                    on.put("lng", String.valueOf(latlngs[1]));
                    on.put("destination_city", dest.getDestination_city());
                    on.put("destination_name", dest.getDestinationName());
                    on.put("address_detail", dest.getmAddressDetaillias());
                    result.put(on);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultString = result.toString();
        }
        return resultString;
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the input;
     * null or empty input gives an empty list, never null.
     */
    public List<AddressBean> jsonArrayToDestContacts(JSONArray address) {
        List<AddressBean> result = new ArrayList<AddressBean>();
        if (address != null && address.length() > 0) {
            for (int i = 0; i < address.length(); i++) {
                JSONObject item = address.optJSONObject(i);
                if (item != null) {
                    AddressBean addr = new AddressBean(item, true);
                    if (addr != null) {
                        result.add(addr);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据时间检查预约时间,时间有问题为负数
     */
    public int checkOrderStatyByExecuteTime() {
        // Returns 1 (TIME_SHISHI) for "现在" or a time within 29 minutes, 2 (TIME_YUYUE) beyond
        // that, 0 (TIME_GUOQI) if already passed, -1 if unset or unparsable. Also rewrites isyuyue for
        // future times.
        int orderStaty = 1;
        if (this.executeTime == null) {
            orderStaty = -1;
        } else if (!"现在".equals(this.executeTime)) {
            try {
                // 当前时间判断
                Calendar curCal = Calendar.getInstance();
                // overCal is now plus 29 minutes. The parsed time is compared first with now,
                // where a past time gives 0, and then with this bound. For example, a time 20
                // minutes ahead is not after overCal, so isyuyue becomes 0 and the result stays 1.
                // A time 40 minutes ahead sets isyuyue to 1 and returns 2.
                Calendar overCal = Calendar.getInstance();
                // 预约的分钟数加上差额
                overCal.add(Calendar.MINUTE, 29);

                // Parsing keeps only minute precision, so a time equal to the current minute
                // counts as passed once any seconds of that minute have elapsed. isyuyue is left
                // unchanged for past or unparsable times.
                SimpleDateFormat xf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                Date d = xf.parse(this.executeTime);
                Calendar scCal = Calendar.getInstance();
                scCal.setTime(d);
                // 预约时间转成Calendar，比较当前时间
                if (curCal.compareTo(scCal) > 0) {
                    orderStaty = 0;
                } else {
                    // 预约的时间大于差值
                    if (overCal.compareTo(scCal) < 0) {
                        // 预约状态
                        isyuyue = 1;
                        orderStaty = 2;
                    } else {
                        // 29分钟以内，按照实时处理
                        isyuyue = 0;
                    }
                }
            } catch (ParseException e) {
                orderStaty = -1;
            }
        } else {
            orderStaty = 1;
        }
        return orderStaty;
    }

    /**
     * 获取车类型ID
     */
    public Long getCarTypeId() {
        // Falls back to 0 when there is no car type bean.
        return carTypeBean == null ? 0L : carTypeBean.getmCarId();
    }

    /**
     * 获取优惠费用
     */
    public String getCouponFee() {
        String result = "";
        result = prices == null ? "" : prices.getCouponFee();
        return result;
    }

    /**
     * 设置优惠费用
     */
    public void setCouponFee(String fee) {
        if (prices != null)
            prices.setCouponFee(fee);
    }

    /**
     * 获取车型名称
     */
    public String getCarNameInString() {
        String result = "";
        result = carTypeBean == null ? "" : carTypeBean.getmCarName();
        return result;
    }

    /**
     * 更新车类型
     */
    public void setCarTypeId(Long carTypeId) {
        if (carTypeBean != null) {
            carTypeBean.setmCarId(carTypeId);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsyuyue() {
        return isyuyue;
    }

    public void setIsyuyue(int isyuyue) {
        this.isyuyue = isyuyue;
    }

    /**
     * 获取基础价格
     */
    public BigDecimal getBasepirce() {
        return prices == null ? new BigDecimal("0") : prices.getBaseprice();
    }

    /**
     * 设置基础价格
     */
    public void setBasepirce(BigDecimal basepirce) {
        if (prices != null) {
            prices.setBaseprice(basepirce);
        }
    }

    /**
     * 获取里程价格
     */
    public BigDecimal getDistanceprice() {
        return prices == null ? new BigDecimal("0") : prices.getDistanceprice();
    }

    /**
     * 设置里程价格
     */
    public void setDistanceprice(BigDecimal distanceprice) {
        if (prices != null) {
            prices.setDistanceprice(distanceprice);
        }
    }

    /**
     * 获取等待价格
     */
    public BigDecimal getWaittimepirce() {
        return prices == null ? new BigDecimal("0") : prices.getWaitprice();
    }

    /**
     * 设置等待价格
     */
    public void setWaittimepirce(BigDecimal waittimepirce) {
        if (prices != null) {
            prices.setWaitprice(waittimepirce);
        }
    }

    /**
     * 获取里程
     */
    public double getDistance() {
        return prices == null ? 0 : prices.getDistance();
    }

    /**
     * 设置里程
     */
    public void setDistance(double distance) {
        if (prices != null) {
            prices.setDistance(distance);
        }
    }

    public double getYugujuli() {
        return prices == null ? 0 : prices.getPredistance();
    }

    /**
     * 设置预估里程
     */
    public void setYugujuli(double distance) {
        if (prices != null) {
            prices.setPredistance(distance);
        }
    }

    /**
     * 获取支付方式
     */
    public int getPayType() {
        // Reads the pay type held by the price bean, which is separate from iOrderPayType parsed
        // from "order_pay_type".
        return prices == null ? 0 : prices.getPayType();
    }

    /**
     * 设置支付方式
     */
    public void setPayType(int paytype) {
        if (prices != null) {
            prices.setPayType(paytype);
        }
    }

    /**
     * 是否允许给司机打电话
     */
    public boolean allowCallDriver() {
        // hasDriver is checked first, so driver is non-null before isShouldCallDriver is called.
        return hasDriver() && driver.isShouldCallDriver();
    }

    /**
     * 设置超出距离
     */
    public void setOverDistance(String overdistance) {
        if (prices != null)
            prices.setOverdistance(overdistance);
    }

    /**
     * 获得支付时间
     */
    public int getPayTime() {
        return prices == null ? 0 : prices.getPayTime();
    }

    /**
     * 获得返现费用字符串
     */
    public String getBackPrice() {
        return prices == null ? "" : prices.getBackprice();
    }

    /**
     * 设置返现费用字符串
     */
    public void setBackPrice(String backprice) {
        if (prices != null)
            prices.setBackprice(backprice);
    }

    /**
     * 设置支付时间
     */
    public void setPayTime(@PayUnit.PaymentTime int unit) {
        if (prices != null) {
            prices.setPayTime(unit);
        }
    }

    public OrderPriceBean getPriceBean() {
        return prices;
    }

    public void setPriceBean(OrderPriceBean priceBean) {
        this.prices = priceBean;
    }

    public String getDirverMobile() {
        // A missing driver and a null mobile both give "".
        return driver == null ? "" : driver.getMobile() == null ? "" : driver.getMobile();
    }

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }

    /**
     * 获取司机姓名
     */
    public String getDriverName() {
        return driver == null ? "" : driver.getName() == null ? "" : driver.getName();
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

    public boolean hasDriver() {
        // Needs both a driver object and DriverBean's own validity check; an empty DriverBean from
        // the no-arg constructor still decides through hasValidDriver.
        return driver != null && driver.hasValidDriver();
    }


    /**
     * 设置司机的新评分
     */
    public void setNewDriverScore(String newDriverScore) {
        if (driver != null) {
            driver.setNewDriverScore(newDriverScore);
        }
    }


    public CityBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(CityBean cityBean) {
        this.cityBean = cityBean;
    }

    public CarTypeBean getCarTypeBean() {
        return carTypeBean;
    }

    public void setCarTypeBean(CarTypeBean carTypeBean) {
        this.carTypeBean = carTypeBean;
    }

    public void setOrderBookTimeType(String orderBookTimeType) {
        this.orderBookTimeType = orderBookTimeType;
    }

    public String getOrderBookTimeType() {
        return orderBookTimeType;
    }

    public String getFormatOrderType() {
        String ordertype = !TextUtils.isEmpty(orderBookTimeType) ?
                StringFormatter.of("包时订单({baoshi})").put("baoshi", orderBookTimeType).build().toString() : "";
        return ordertype;
    }

    /**
     * 是否是包时订单
     */
    public boolean isRentedOrder() {
        return !TextUtils.isEmpty(orderBookTimeType);
    }

    public boolean hasData() {
        // True only when the id, the formatted start address and executeTime are non-empty and at
        // least one destination exists; an order from the no-arg constructor therefore returns
        // false.
        return !TextUtils.isEmpty(orderId)
                && startContact != null && TextUtils.isEmpty(startContact.formatAddress()) == false
                && destContacts != null && destContacts.size() >= 1
                && !TextUtils.isEmpty(executeTime);
    }

    /**
     * 判断费用是否有浮动
     */
    public boolean hasFloatingPrice() {
        // compareTo ignores scale, so a ratio of 1.00 counts as no float; the floating price
        // itself only has to be non-null.
        return prices != null && prices.getFloatingPrice() != null && prices.getFloatingRatio() != null
                && prices.getFloatingRatio().compareTo(BigDecimal.ONE) != 0;
    }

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
        // Any state other than 1 counts as unpaid, including the default -1 and the waiting value
        // 3.
        return getOrderPayState() != PAY_STATE_DONE;
    }

    public boolean isWaitHuidan() {
        return extraState == OrderEnum.EX_WHD.getValue();
    }

    public boolean isWaitHuikuan() {
        return extraState == OrderEnum.EX_WHK.getValue();
    }

    public boolean isWaitHuidanAndHuikuan() {
        return extraState == OrderEnum.EX_WHD_WHK.getValue();
    }

    /**
     * 是否待回单或待回款
     */
    public boolean isWaitHuidanOrHuikuan() {
        // True when extraState equals EX_WHD, EX_WHK or EX_WHD_WHK.
        return isWaitHuidan() || isWaitHuikuan() || isWaitHuidanAndHuikuan();
    }

    public
    @ORDER_TYPE
    int getOrderType() {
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
}
