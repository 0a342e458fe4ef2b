/*
 * Holds the full detail of one freight order for display and editing, extending OrderBean with
 * wait-time, payment, coupon, extra-requirement and dispatch fields. Wait-time and payment values
 * live in two nested holders that are created lazily. Getters fall back to "", 0 or 10000 while a
 * holder is absent, and the first setter call creates it. setCoupons and clearCoupons keep the
 * inherited prices coupon fee in step with the coupon. Extra requirements are kept as a
 * comma-separated list of indices into EWYQ.values() and decoded only when asked for.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

import com.eldabex.lib.map.bean.SYMapLatLng;
import com.dortefen.huoyun.bean.EWYQ;
import com.eldabex.app.protocol.user.constants.OrderEnum;
import com.eldabex.app.protocol.user.domain.bean.carry.CarryBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import com.squareup.phrase.Phrase;

public class OrderDetailsBean extends OrderBean{
	private static final long serialVersionUID = 1325878546876355L;
	/**
	 * Defaults to "", but setRemark stores null when given the literal text "null".
	 */
	private String remark = "";

	/**
	 * Comma-separated integers, each an index into EWYQ.values(), e.g. "0,2"; setEwaiyaoqiu turns
	 * null into "" so split() can be called on it.
	 */
	private String ewaiyaoqiu = "";
	private int showToast = 0;
	private String mOrderMode = "";
	private String mProfessionServId = "";
	private String mCarTagId = "";
	private String goodsAttributes = "";
	private String sExtraServe = "";
	private BigDecimal bUseBalance = null;
	private String sCancelHint = "";
	/**
	 * Stays null until setCash, setBalance or setDiscount first runs; until then getCash,
	 * getBalance and getDiscount return "".
	 */
	private PaymentStruct paymentStruct;
	/**
	 * The no-argument constructor seeds an empty coupon, but the order-id constructor leaves this
	 * null, so every coupon accessor checks for null first.
	 */
	private CouponsBean coupons;
	private String points;
	private String createTime;
	private List<DriverStateBean> DriverStateLine;
	/**
	 * Only the value 1 makes isCheating return true; any other value counts as not cheating.
	 */
	private int cheatFlag;
	/**
	 * Null until one of the wait-time setters runs; the getters below return fallback values while
	 * it is null.
	 */
	private WaitTimeNotice mWaitTimeNotice;
	private String profSkillPromote;
	/**
	 * The value 1 is what arrivedAtTermination treats as having reached the destination.
	 */
	private int mTransportingFlag;
	private boolean isComplaintAble = false;
	private String cscenter;
	private String driverTitle;
	private OrderConfigBean mOrderConfigBean;
	private String changeOrderConfirmMsg = "";//是否需要确认改单
	protected String changeOrderMsg = "";//提交改单或者修改备注后的提示
	private String bigCarOrderWarning = "";
	private String electronicTicketsUrl = "";
	private String weight = "";//重量
	private String orderInfo;
	private BannerBean mBanner;
	private String transportPrice;
	private String sCutMinusMoney;

	private String assignSwitch;
	private String countDownNum;
	private String orderSendingTypeStr;
	private String orderSendingStr;
	private String orderSendingStrAfterCountDown;
	private String orderSendingStrInCenter;
	private List<String> orderDoc;
	private List<String> goodsPicUrls;
	private List<SYMapLatLng> driverPoints;
	private String smallMoney;
	private String carRequire;
	private String extService;
	private long sendOrderWaitTime;
	//配载标签
	private CarryBean carryBean;
	//货运服务
	private String transportService;
	private String orderWarnText;
	private int viewFreeWaitTime;
	private List<ModuleOrder> moduleOrders;
	private List<BaseInfoTagOrder> baseInfoTagOrders;
	private ModuleCancelReasonBean moduleCancelReasonBean;
	private List<ModuleAdBean> moduleAdBeanList;
	private int isGD;
	public boolean showCancelInDriverInfo = false;
	public Runnable cancelOrderRunnable = null;

	public int getViewFreeWaitTime() {
		return viewFreeWaitTime;
	}

	public void setViewFreeWaitTime(int viewFreeWaitTime) {
		this.viewFreeWaitTime = viewFreeWaitTime;
	}

	public String getTransportPrice() {
		return transportPrice;
	}

	public void setTransportPrice(String transportPrice) {
		this.transportPrice = transportPrice;
	}

	public List<ModuleOrder> getModuleOrders() {
		return moduleOrders;
	}

	public void setModuleOrders(List<ModuleOrder> moduleOrders) {
		this.moduleOrders = moduleOrders;
	}

	public List<BaseInfoTagOrder> getBaseInfoTagOrders() {
		return baseInfoTagOrders;
	}

	public void setBaseInfoTagOrders(List<BaseInfoTagOrder> baseInfoTagOrders) {
		this.baseInfoTagOrders = baseInfoTagOrders;
	}

	public ModuleCancelReasonBean getModuleCancelReasonBean(){
		return moduleCancelReasonBean;
	}

	public void setModuleCancelReasonBean(ModuleCancelReasonBean moduleCancelReasonBean){
		this.moduleCancelReasonBean = moduleCancelReasonBean;
	}

	public List<ModuleAdBean> getModuleAdBeanList() {
		return moduleAdBeanList;
	}

	public void setModuleAdBeanList(List<ModuleAdBean> moduleAdBeanList) {
		this.moduleAdBeanList = moduleAdBeanList;
	}

	public String getAssignSwitch() {
		return assignSwitch;
	}

	public void setAssignSwitch(String assignSwitch) {
		this.assignSwitch = assignSwitch;
	}

	public int getIsGD() {
		return isGD;
	}

	public List<SYMapLatLng> getDriverPoints() {
		return driverPoints;
	}

	public String getChangeOrderMsg() {
		return changeOrderMsg;
	}

	public void setChangeOrderMsg(String changeOrderMsg) {
		this.changeOrderMsg = changeOrderMsg;
	}

	public boolean isComplaintAble() {
		return isComplaintAble;
	}

	public void setComplaintAble(boolean isComplaintAble) {
		this.isComplaintAble = isComplaintAble;
	}

	public String getChangeOrderConfirmMsg() {
		return changeOrderConfirmMsg;
	}

	public void setChangeOrderConfirmMsg(String changeOrderConfirmMsg) {
		this.changeOrderConfirmMsg = changeOrderConfirmMsg;
	}

	public String getBigCarOrderWarning() {
		return bigCarOrderWarning;
	}

	public void setBigCarOrderWarning(String bigCarOrderWarning) {
		this.bigCarOrderWarning = bigCarOrderWarning;
	}

	public String getElectronicTicketsUrl() {
		return electronicTicketsUrl;
	}

	public void setElectronicTicketsUrl(String electronicTicketsUrl) {
		this.electronicTicketsUrl = electronicTicketsUrl;
	}

	public OrderConfigBean getOrderConfigBean() {
		return mOrderConfigBean;
	}

	public void setOrderConfigBean(OrderConfigBean mOrderConfigBean) {
		this.mOrderConfigBean = mOrderConfigBean;
	}

	public String getCscenter() {
		return cscenter;
	}

	public void setCscenter(String cscenter) {
		this.cscenter = cscenter;
	}

	public String getDriverTitle() {
		return driverTitle;
	}

	public void setDriverTitle(String driverTitle) {
		this.driverTitle = driverTitle;
	}

	public int getTransportingFlag() {
		return mTransportingFlag;
	}

	public void setTransportingFlag(int mTransportingFlag) {
		this.mTransportingFlag = mTransportingFlag;
	}
	public BannerBean getBanner() {
		return mBanner;
	}

	public void setBanner(BannerBean mBanner) {
		this.mBanner = mBanner;
	}

	public CouponsBean getCoupons() {
		return coupons;
	}

	/**
	 * The wait-time getters check for the holder on each call. Without that check, reading a
	 * detail that never received wait-time data would throw NullPointerException.
	 */
	public String getWaitTimeNotice() {
		return mWaitTimeNotice == null? "":mWaitTimeNotice.waitTimeNotice;
	}
	
	public long getFreeWaitTime() {
		return mWaitTimeNotice == null? 0:mWaitTimeNotice.freeWaitTime;
	}
	
	public String getFinishWaitTimeNotice() {
		return mWaitTimeNotice == null? "":mWaitTimeNotice.finishWaitTimeNotice;
	}

	public void setFinishWaitTimeNotice(String finishWaitTimeNotice) {
		// Once any single wait-time setter creates the holder, the other getters return Java field
		// defaults instead of their fallbacks. For example, after setFreeWaitTime(5) alone,
		// getWaitTimeNotice returns null, not "", and getUnitTime returns 0, not 10000.
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.finishWaitTimeNotice = finishWaitTimeNotice;
	}

	public void setFreeWaitTime(long freeWaitTime) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.freeWaitTime = freeWaitTime;
	}
	
	public long getAlreadyWaitTime() {
		return mWaitTimeNotice == null? 0:mWaitTimeNotice.alreadyWaitTime;
	}

	public long getAlreadyWaitedTime() {
		return mWaitTimeNotice == null? 0:mWaitTimeNotice.alreadyWaitedTime;
	}
	
	public void setWaitTimeNotice(String waitTimeNotice) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.waitTimeNotice = waitTimeNotice;
	}
	
	public void setAlreadyWaitTime(long alreadyWaitTime) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.alreadyWaitTime = alreadyWaitTime;
	}
	
	public void setAlreadyWaitedTime(long alreadyWaitedTime) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.alreadyWaitedTime = alreadyWaitedTime;
	}
	
	public long getUnitTime() {
		// 10000 is the fallback only while no holder exists; every other numeric wait-time getter
		// falls back to 0.
		return mWaitTimeNotice == null? 10000:mWaitTimeNotice.unitTime;
	}
	
	public void setUnitTime(long unitTime) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.unitTime = unitTime;
	}
	
	public double getUnitWaitPrice() {
		return mWaitTimeNotice == null? 0:mWaitTimeNotice.unitWaitPrice;
	}
	
	public void setUnitWaitPrice(double unitWaitPrice) {
		if(mWaitTimeNotice == null) {
			mWaitTimeNotice = new WaitTimeNotice();
		}
		mWaitTimeNotice.unitWaitPrice = unitWaitPrice;
	}
	
	public String getCash() {
		return paymentStruct == null? "":paymentStruct.cash;
	}
	
	public String getBalance() {
		return paymentStruct == null? "":paymentStruct.balance;
	}
	
	public void setCheatFlag(int flag) {
		cheatFlag = flag;
	}
	
	public boolean isCheating() {
		return cheatFlag == 1;
	}
	
	/**
	 * The inherited prices coupon fee is set to the coupon's amount string only when a coupon is
	 * present and canUseCouponsMoney() holds. Otherwise the fee is set to "", so a coupon that
	 * cannot be used never leaves a fee behind.
	 */
	public void setCoupons(CouponsBean coupons) {
		this.coupons = coupons;
		if(coupons != null && coupons.canUseCouponsMoney()) {
			prices.setCouponFee(coupons.getAmountString());
		}else prices.setCouponFee("");
	}

	/**
	 * Blanks the coupon's id, amount and name but keeps the object itself. When coupons is null
	 * this does nothing, and the prices coupon fee is left as it was.
	 */
	public void clearCoupons() {
		if(coupons != null) {
			coupons.setCouponsId("");
			coupons.setAmount("");
			coupons.setName("");
			prices.setCouponFee("");
		}
	}
	
	public void setCash(String cash) {
		if(paymentStruct == null) {
			paymentStruct = new PaymentStruct();
		}
		paymentStruct.cash = cash;
	}
	
	public void setBalance(String balance) {
		if(paymentStruct == null) {
			paymentStruct = new PaymentStruct();
		}
		paymentStruct.balance = balance;
	}
	
	public List<String> getOrderGuideDoc() {
		return orderDoc;
	}
	
	public void setRemark(String remark) {
		// The literal "null" is stored as a real null here, whereas setExtraServe maps the same
		// text to "".
		if(remark != null &&remark.equals("null")) {
			this.remark = null;
		} else {
			this.remark = remark;
		}
		
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	public String getEwaiyaoqiu() {
		return ewaiyaoqiu;
	}
	
	/**
	 * Does not create a coupon, so coupons stays null for details built this way.
	 */
	public OrderDetailsBean(String orderID) {
		super();
		setOrderId(orderID);
	}
	
	public OrderDetailsBean() {
		super();
		coupons = new CouponsBean("", "", "");
	}
	
	public long getSendOrderWaitTime() {
		return sendOrderWaitTime;
	}
	
	public void setSendOrderWaitTime(long length) {
		sendOrderWaitTime = length;
	}
	
	public String getExtraServe() {
		return sExtraServe;
	}
	
	public void setExtraServe(String extraServe) {
		// TextUtils.equals is null-safe; the text "null" becomes "", while a real null is stored
		// unchanged.
		this.sExtraServe = TextUtils.equals(extraServe, "null")? "":extraServe;
	}
	
	public String getEwaiyaoqiuStr() {
		// Builds a display string of EWYQ names joined by "、". For "0,2" the result is the name of
		// EWYQ.values()[0], then "、", then the name of values()[2]. Any non-numeric token or
		// out-of-range index throws inside the try. Because result is assigned only after the loop
		// finishes, such input yields "" rather than a partial list. An empty field splits to
		// [""], so it also yields "".
		StringBuilder builder = new StringBuilder();
		String [] ctent = ewaiyaoqiu.split(",");
		String result = "";
		    EWYQ[] ewaiyaoqiuEnum = EWYQ.values();

		try {
			for(int i = 0 ; i < ctent.length; i ++) {
				builder.append(ewaiyaoqiuEnum[Integer.parseInt(ctent[i])].getName());
				if(i != ctent.length -1) {
					builder.append("、");
				}
			}
			result = builder.toString();
		} catch (Exception e) {
			 
		}
		return result;
	}
	
	public void setEwaiyaoqiu(String ewaiyaoqiu) {
		this.ewaiyaoqiu = ewaiyaoqiu == null? "":ewaiyaoqiu;
	}
	
	/**
	 * 判断额外要求中是否包含某一额外要求
	 * @param type {@link EWYQ}
	 */
	public boolean checkExtraService(int type) {
		if(ewaiyaoqiu != null) {
			String [] ctent = ewaiyaoqiu.split(",");
			// The try wraps the whole loop, so a malformed token ends the scan. With "3,x,5" and
			// type 5, parsing "x" throws before 5 is reached, and false is returned.
			try {
				for(int i = 0 ; i < ctent.length; i ++) {
					if(Integer.parseInt(ctent[i]) == type) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	} 
	
	public String getCouponsId() {
		return coupons == null? "":coupons.getCouponsId();
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	public String getValidCouponsId() {
		// Unlike getCouponsId, this returns "" when the coupon exists but canUseCouponsMoney() is
		// false.
		return coupons != null && coupons.canUseCouponsMoney()? coupons.getCouponsId():"";
	}
	
	/**
	 * Only the coupon id changes; the prices coupon fee is left as it was. When coupons is null
	 * the call has no effect.
	 */
	public void setCouponsId(String couponsId) {
		if(couponsId == null) {
			couponsId = "";
		}
		
		if(coupons != null) {
			coupons.setCouponsId(couponsId);
		}
	}
	
	public String getDiscount() {
		return paymentStruct == null? "":paymentStruct.discount;
	}
	
	public void setDiscount(String discount) {
		if(paymentStruct == null) {
			paymentStruct = new PaymentStruct();
		}
		paymentStruct.discount = discount;
	}
	
	public String getPoints() {
		return points;
	}
	
	public void setPoints(String poInts) {
		points = poInts;
	}
	
	public String getFormatedPoints() {
		// Substitutes the raw points string into the {points} placeholder of the template.
		return Phrase.from("获得积分:{points}").put("points", points).format().toString();
	}
	
	public List<DriverStateBean> getDriverStateLine() {
		return DriverStateLine;
	}

	public void setDriverStateLine(List<DriverStateBean> DriverStateLine) {
		this.DriverStateLine = DriverStateLine;
	}
	
	/**
	 * 判断订单是否有积分
	 */
	public boolean hasPoints() {
		// Only an empty value or exactly "0" counts as no points; by this check, text such as
		// "0.0" counts as having points.
		return	!TextUtils.isEmpty(points) && !"0".equals(points);
	}
	
	public CharSequence getFormattedCoupons() {
		// BigDecimal.compareTo returns -1, 0 or 1, so this tests for an amount above zero. For an
		// amount string "5" the result is "使用5元优惠券"; a zero or null coupon gives "".
		return coupons != null && coupons.getAmount().compareTo(BigDecimal.ZERO) == 1? 
				 new StringBuilder("使用").append(coupons.getAmountString()).append("元优惠券"):"";
	}
	
	/**
	 * 是否有司机等待费用
	 */
	public boolean hasDriverWaitted() {
		try {
			// All four checks must pass: a driver is assigned, wait-time data exists, freeWaitTime
			// is not negative (0 qualifies) and the order state equals ORDER_STATUS_JIUWEI. Any
			// exception thrown while evaluating them is reported as false.
			return hasDriver() && mWaitTimeNotice != null && mWaitTimeNotice.freeWaitTime >= 0 && orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue();
		} catch (Exception e) {
			return false;
		}
		
	}
	
	/**
	 * 是否已到达目的地
	 */
	public boolean arrivedAtTermination() {
		return mTransportingFlag == 1;
	}

	public String getProfskillpromote() {
		return profSkillPromote;
	}

	public void setProfskillpromote(String profained) {
		this.profSkillPromote = profained;
	}

	public int getShowToast() {
		return showToast;
	}

	public void setShowToast(int showToast) {
		this.showToast = showToast;
	}
	
	public String getmOrderMode() {
		return mOrderMode;
	}

	public void setmOrderMode(String mOrderMode) {
		this.mOrderMode = mOrderMode;
	}

	public String getmProfessionServId() {
		return mProfessionServId;
	}

	public void setmProfessionServId(String mProfessionServId) {
		this.mProfessionServId = mProfessionServId;
	}

	public String getmCarTagId() {
		return mCarTagId;
	}

	public void setmCarTagId(String mCarTagId) {
		this.mCarTagId = mCarTagId;
	}
	
	public String getGoodsAttributes() {
		return goodsAttributes;
	}

	public void setGoodsAttributes(String goodsAttributes) {
		this.goodsAttributes = goodsAttributes;
	}
	
	public BigDecimal getUseBalance() {
		return bUseBalance;
	}
	
	public void setUseBalance(BigDecimal bUseBalance) {
		this.bUseBalance = bUseBalance;
	}
	
	public String getCancelHint() {
		return sCancelHint;
	}
	
	public void setCancelHint(String sCancelHint) {
		this.sCancelHint = sCancelHint;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Created only by this class's setters, because its constructor is private. Being a non-static
	 * inner class, each instance refers to its enclosing OrderDetailsBean.
	 */
	class WaitTimeNotice implements Serializable {
		private static final long serialVersionUID = -3868475471739855012L;
		public String waitTimeNotice;
		public long freeWaitTime;
		public String finishWaitTimeNotice;
		public long alreadyWaitTime;
		public long alreadyWaitedTime;
		public long unitTime;//单位时间
		public double unitWaitPrice;//单位等待价格。

		private WaitTimeNotice() {}
	}
	
	/**
	 * Keeps cash, balance and discount as strings, so callers get unparsed amounts back; created
	 * only by setCash, setBalance or setDiscount.
	 */
	class PaymentStruct implements Serializable {
		private static final long serialVersionUID = -6069414985912953840L;
		public String cash;
		public String balance;
		public String discount;

		private PaymentStruct() {}
	}



	public String getCutMinusMoney() {
		return sCutMinusMoney;
	}

	public void setCutMinusMoney(String sCutMinusMoney) {
		this.sCutMinusMoney = sCutMinusMoney;
	}

	public boolean hasCutMinusMoney(){
		// An empty or null amount returns false. A non-numeric string makes new BigDecimal throw
		// NumberFormatException, which is not caught here. Because compareTo ignores scale, "0.00"
		// gives false and "1.50" gives true.
		if (!TextUtils.isEmpty(sCutMinusMoney)){
			return new BigDecimal(sCutMinusMoney).compareTo(BigDecimal.ZERO) == 1;
		}else {
			return false;
		}
	}

	public String getCountDownNum() {
		return countDownNum;
	}

	public void setCountDownNum(String countDownNum) {
		this.countDownNum = countDownNum;
	}

	public String getOrderSendingTypeStr() {
		return orderSendingTypeStr;
	}

	public void setOrderSendingTypeStr(String orderSendingTypeStr) {
		this.orderSendingTypeStr = orderSendingTypeStr;
	}

	public String getOrderSendingStr() {
		return orderSendingStr;
	}

	public void setOrderSendingStr(String orderSendingStr) {
		this.orderSendingStr = orderSendingStr;
	}

	public String getOrderSendingStrAfterCountDown() {
		return orderSendingStrAfterCountDown;
	}

	public void setOrderSendingStrAfterCountDown(String orderSendingStrAfterCountDown) {
		this.orderSendingStrAfterCountDown = orderSendingStrAfterCountDown;
	}

	public String getOrderSendingStrInCenter() {
		return orderSendingStrInCenter;
	}

	/**
	 * Returns this so calls can be chained; the other setters in this class return void.
	 */
	public OrderDetailsBean setOrderSendingStrInCenter(String orderSendingStrInCenter) {
		this.orderSendingStrInCenter = orderSendingStrInCenter;
		return this;
	}

	public void setOrderDoc(List<String> orderDoc) {
		this.orderDoc = orderDoc;
	}

	public void setGoodsPicUrls(List<String> goodPicUrls){this.goodsPicUrls = goodPicUrls;}

	public List<String> getGoodsPicUrls(){return this.goodsPicUrls;}

	public void setDriverPoints(List<SYMapLatLng> driverPoints) {
		this.driverPoints = driverPoints;
	}

	public void setIsGD(int isGD) {
		this.isGD = isGD;
	}

	public String getSmallMoney() {
		return smallMoney;
	}

	public void setSmallMoney(String smallMoney) {
		this.smallMoney = smallMoney;
	}

	public String getCarRequire() {
		return carRequire;
	}

	public void setCarRequire(String carRequire) {
		this.carRequire = carRequire;
	}

	public String getExtService() {
		return extService;
	}

	public void setExtService(String extService) {
		this.extService = extService;
	}

	public CarryBean getCarryBean() {
		return carryBean;
	}

	public void setCarryBean(CarryBean carryBean) {
		this.carryBean = carryBean;
	}

	public String getTransportService() {
		return transportService;
	}

	public void setTransportService(String transportService) {
		this.transportService = transportService;
	}

	public String getOrderWarnText() {
		return orderWarnText;
	}

	public void setOrderWarnText(String orderWarnText) {
		this.orderWarnText = orderWarnText;
	}

	/**
	 * 已接单且有提示文字时，显示线下支付提示
	 */
	public boolean isShowYJDOfflinePayWarn() {
		// Both conditions must hold: the order state equals ORDER_STATUS_YJD, and the warning text
		// is neither null nor empty.
		return OrderEnum.ORDER_STATUS_YJD.getValue() == getOrderState()
				&& !TextUtils.isEmpty(getOrderWarnText());
	}

	/**
	 * 是否显示面对面等待支付提示
	 * @return 是：显示 否：不显示
     */
	public boolean isShowWaitPayOfflineWarn() {
		// Delegates entirely to the inherited isWaitPaid, so the condition for showing the warning
		// is defined there.
		return isWaitPaid();
	}
}
