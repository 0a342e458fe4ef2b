/*
 * Holds the order being composed in memory, and nothing here persists it. Page code writes car
 * type, time, payment, services, labels, attributes and addresses, and reads them back when
 * building the order. Setting the car type also records its code. loadDefaults copies that code as
 * the default car type. flush promotes the start address to the last one used. resetOrder clears
 * per-order options but keeps car type, time, route, labels and price.
 */
package unnamed;

import com.dortefen.huoyun.utils.AppPrefs;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.GoodsFirstLabelBean;
import com.eldabex.app.protocol.user.domain.bean.OrderConfigBean;
import com.eldabex.app.protocol.user.domain.bean.OrderPriceBean;
import com.eldabex.app.protocol.user.domain.bean.RouteBean;
import com.eldabex.app.protocol.user.domain.bean.business.CarTypeDetailBean;
import com.eldabex.app.protocol.user.domain.bean.carry.CarryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory fields of the order being composed. setCarType and setDetail write the same car type;
 * setTimeMode and setOrderTimeType the same time type (0 now, 1 reservation).
 */
public class OrderSession {
    private CarTypeDetailBean carTypeDetail;
    /**
     * Mirrors the current car type's code; setCode can also set it alone.
     */
    private Long code;
    /**
     * Holds whatever code was current at the last loadDefaults call, and is null before that.
     */
    private Long defaultCarTypeId;
    private int useType;
    private String timeText = "";
    private int orderTimeType;
    private String reservationTime = "";
    /**
     * -1 until a payment mode is chosen.
     */
    private int payMode = -1;
    private int payTimeType;
    private int pageMode;
    private String selectedIds = "";
    private String tipMoney = "";
    private String remark = "";
    private long carryServiceId;
    private OrderConfigBean orderConfig;
    private OrderPriceBean estimatePrice;
    /**
     * The label lists start empty and are handed out by reference; callers fill them in place.
     */
    private List<GoodsFirstLabelBean> carSpecLabels = new ArrayList<>();
    private List<GoodsFirstLabelBean> otherLabels = new ArrayList<>();
    private List<GoodsFirstLabelBean> defaultCarSpecLabels = new ArrayList<>();
    private List<GoodsFirstLabelBean> defaultOtherLabels = new ArrayList<>();
    private Map<String, List<String>> selectedAttributes = new HashMap<>();
    private AddressBean startAddress;
    private List<AddressBean> endAddresses = new ArrayList<>();
    private AddressBean lastAddress;
    private RouteBean routeBean;
    private CarryBean carryBean;
    private String userBalance = "";
    private String requirementData = "";

    public CarTypeDetailBean getCarType() {
        return carTypeDetail;
    }

    public CarTypeDetailBean getCarTypeDetail() {
        return carTypeDetail;
    }

    public void setCarType(CarTypeDetailBean carType) {
        this.carTypeDetail = carType;
        // A null car type clears the detail but leaves the previous code.
        if (carType != null) {
            this.code = carType.getCode();
        }
    }

    public void setDetail(CarTypeDetailBean detail) {
        setCarType(detail);
    }

    public void setCode(Long code) {
        this.code = code;
    }

    /**
     * Must run after the car type or code is set, or the default stays null or stale.
     */
    public void loadDefaults() {
        defaultCarTypeId = code;
    }

    public Long getDefaultCarTypeId() {
        return defaultCarTypeId;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTimeMode(int timeMode) {
        this.orderTimeType = timeMode;
    }

    public void setOrderTimeType(int orderTimeType) {
        this.orderTimeType = orderTimeType;
    }

    public int getOrderTimeType() {
        return orderTimeType;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getDateTime() {
        return reservationTime;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayTimeType(int payTimeType) {
        this.payTimeType = payTimeType;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setSelectedIds(String selectedIds) {
        this.selectedIds = selectedIds;
    }

    public String getSelectedServices() {
        return selectedIds;
    }

    public String getTipMoney() {
        return tipMoney;
    }

    public void setTipMoney(String tipMoney) {
        this.tipMoney = tipMoney;
    }

    public String getRemark() {
        return remark;
    }

    public long getCarryServiceId() {
        return carryServiceId;
    }

    /**
     * Clears only the id; the last carry bean stays, and resetOrder clears both.
     */
    public void clearCarry() {
        carryServiceId = 0L;
    }

    public OrderConfigBean getOrderConfig() {
        return orderConfig;
    }

    public OrderPriceBean getEstimatePrice() {
        return estimatePrice;
    }

    public List<GoodsFirstLabelBean> getCarSpecLabels() {
        return carSpecLabels;
    }

    public List<GoodsFirstLabelBean> getOtherLabels() {
        return otherLabels;
    }

    public List<GoodsFirstLabelBean> getDefaultCarSpecLabels() {
        return defaultCarSpecLabels;
    }

    public List<GoodsFirstLabelBean> getDefaultOtherLabels() {
        return defaultOtherLabels;
    }

    public Map<String, List<String>> getSelectedAttributes() {
        return selectedAttributes;
    }

    /**
     * Stores the caller's map itself, so later changes to it show here.
     */
    public void saveSelectedAttributes(Map<String, List<String>> selectedAttributes) {
        this.selectedAttributes = selectedAttributes;
    }

    public int getCurrentCityId() {
        // The city id comes from preferences on each call, not from this session.
        return AddressBeanConverter.parseInt(AppPrefs.getInstance().getCityId());
    }

    public void saveStartAddress(AddressBean startAddress) {
        this.startAddress = startAddress;
    }

    public void saveEndAddresses(List<AddressBean> endAddresses) {
        // The list is kept as given and may replace the initial empty list with null.
        this.endAddresses = endAddresses;
    }

    /** Commits the draft addresses: the start address becomes the last one used. */
    public void flush() {
        // A null start address leaves the last address unchanged.
        if (startAddress != null) {
            lastAddress = startAddress;
        }
    }

    public AddressBean getLastAddress() {
        return lastAddress;
    }

    public void saveRouteBean(RouteBean routeBean) {
        this.routeBean = routeBean;
    }

    /**
     * Goods type chosen for the order's special requirements.
     */
    public String getRequirementData() {
        return requirementData;
    }

    public void setRequirementData(String requirementData) {
        this.requirementData = requirementData;
    }

    public int getPageMode() {
        return pageMode;
    }

    public AddressBean getStartAddress() {
        return startAddress;
    }

    public List<AddressBean> getEndAddresses() {
        return endAddresses;
    }

    public void setOrderConfig(OrderConfigBean orderConfig) {
        this.orderConfig = orderConfig;
    }

    public void setEstimatePrice(OrderPriceBean estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    /**
     * The estimate the fixed-price flag of the order is read from.
     */
    public OrderPriceBean getFixedPriceInfo() {
        return estimatePrice;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * "1" when choosing the driver is on for the chosen car type (its assign switch).
     */
    public String getServiceExtra() {
        // Gives "" when no car type is set.
        return carTypeDetail == null ? "" : carTypeDetail.getAssignSwitch();
    }

    public void setCarryServiceId(long carryServiceId) {
        this.carryServiceId = carryServiceId;
    }

    public void setCarryBean(CarryBean carryBean) {
        this.carryBean = carryBean;
    }

    /**
     * The standard carry option last chosen, offered again in the carry dialog.
     */
    public CarryBean getCarryOptions() {
        return carryBean;
    }

    /**
     * Starts a new order's options (services, tip, remark, carry, pay time). The car type, the
     * use-car time and the route stay: the home page still shows them.
     */
    public void resetOrder() {
        // payMode, pageMode, the label lists, the addresses and the estimate are left as they are.
        payTimeType = 0;
        selectedIds = "";
        tipMoney = "";
        remark = "";
        carryServiceId = 0L;
        carryBean = null;
        // A new map replaces the old one instead of clearing it, so a map handed out earlier keeps
        // its entries.
        selectedAttributes = new HashMap<>();
    }
}
