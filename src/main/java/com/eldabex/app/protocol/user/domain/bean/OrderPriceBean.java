/*
 * Holds one order's fare breakdown and payment settings as a serializable bean, with a getter and
 * setter per item. Amounts come in two forms. BigDecimal fields have getters that return zero when
 * the field is null, so callers can do arithmetic without null checks. String fields default to
 * empty and are paired with isX checks that decide whether a line item is shown as present.
 * getPayTimeName turns the numeric payTime into a display label.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

import com.eldabex.app.protocol.user.constants.PayUnit;

import java.math.BigDecimal;

public class OrderPriceBean extends BaseBean
{
	
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 467037118744850293L;
	private int payType;
	/**
	 * 支付时间：1 为发车前付款，其他为送达后付款
	 */
	private int payTime;

	private BigDecimal price = null;// 预估大物费用

	public BigDecimal getTotalPrice()
	{
		// Returns a new BigDecimal(0) on each call when unset, so compare results with compareTo
		// or signum rather than by reference.
		return totalPrice == null ? new BigDecimal(0) : totalPrice;
	}

	private BigDecimal totalPrice = null;
	private BigDecimal realPayPrice = null;
	// 预估距离
	private double distance = 0;
	/**
	 * Primitive, so unlike the BigDecimal amounts it reads as 0 until set, with no way to tell
	 * unset from a real zero.
	 */
	private double predistance = 0;

	public BigDecimal getPrice()
	{
		return price == null ? new BigDecimal(0) : price;
	}

	public double getDistance()
	{
		return distance;
	}

	public BigDecimal getBaseprice()
	{
		return baseprice == null ? new BigDecimal(0) : baseprice;
	}

	public BigDecimal getDistanceprice()
	{
		return distanceprice == null ? new BigDecimal(0) : distanceprice;
	}

	public String getBackprice()
	{
		return backprice;
	}

	public String getBasedistance()
	{
		return basedistance;
	}

	public void setBasedistance(String basedistance)
	{
		this.basedistance = basedistance;
	}

	public String getCouponFee()
	{
		return couponfee;
	}

	public void setTotalPrice(BigDecimal totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public void setPrice(BigDecimal price)
	{
		this.price = price;
	}

	public void setDistance(double distance)
	{
		this.distance = distance;
	}

	public void setBaseprice(BigDecimal baseprice)
	{
		this.baseprice = baseprice;
	}

	public void setDistanceprice(BigDecimal distanceprice)
	{
		this.distanceprice = distanceprice;
	}

	public void setBackprice(String backprice)
	{
		this.backprice = backprice;
	}

	public BigDecimal getWaitprice()
	{
		return waitprice == null ? new BigDecimal(0) : waitprice;
	}

	public void setWaitprice(BigDecimal waitprice)
	{
		this.waitprice = waitprice;
	}


	// 预估已行驶距离
	public double getPredistance()
	{
		return predistance;
	}

	public void setPredistance(double predistance)
	{
		this.predistance = predistance;
	}

	public int getPayType()
	{
		return payType;
	}

	/**
	 * The annotation is only on the getter; setPayTime takes a plain int.
	 */
	@PayUnit.PaymentTime
	public int getPayTime()
	{
		return payTime;
	}

	public void setPayType(int payType)
	{
		this.payType = payType;
	}

	public void setPayTime(int payTime)
	{
		this.payTime = payTime;
	}

	public String getPayTimeName()
	{
		// Only exactly 1 gives the pay-before-departure label; 0 (the default), 2 or any other
		// value falls through to pay-after-delivery.
		return payTime == 1 ? "发车前付款" : "送达后付款";
	}

	// 预算超出距离
	public String getOverdistance()
	{
		return overdistance;
	}

	// 预算等待时间
	public String getWaittime()
	{
		return waittime;
	}

	public void setOverdistance(String overdistance)
	{
		this.overdistance = overdistance;
	}

	public void setWaittime(String waittime)
	{
		this.waittime = waittime;
	}

	public boolean isBackPrice()
	{
		// TextUtils.isEmpty treats both null and "" as empty. A back price therefore counts as
		// present only when a non-empty string was set, and its default is "".
		return !TextUtils.isEmpty(backprice);
	}

	public boolean isCouponFeeExist()
	{
		return !TextUtils.isEmpty(couponfee);
	}

	public String getTipMoney()
	{
		return tipMoney;
	}

	public void setTipMoney(String tipMoney)
	{
		this.tipMoney = tipMoney;
	}

	public boolean isTipMoney()
	{
		// Besides null and empty, only the exact string "0" means no tip. "0.00" or " 0" still
		// counts as a tip, because the check is a string comparison, not a numeric one.
		return !TextUtils.isEmpty(tipMoney) && !"0".equals(tipMoney);
	}

	public String getDriverChangePrice()
	{
		return driverChangePrice;
	}

	public void setDriverChangePrice(String driverChangePrice)
	{
		this.driverChangePrice = driverChangePrice;
	}

	public boolean isDriverChangePrice()
	{
		// Same rule as isTipMoney: a driver price change counts only when non-empty and not
		// exactly "0".
		return !TextUtils.isEmpty(driverChangePrice) && !"0".equals(driverChangePrice);
	}

	public BigDecimal getRealPayPrice()
	{
		return realPayPrice == null ? new BigDecimal(0) : realPayPrice;
	}

	public void setRealPayPrice(BigDecimal realPayPrice)
	{
		this.realPayPrice = realPayPrice;
	}

	public BigDecimal getFloatingPrice()
	{
		return floatingPrice == null ? new BigDecimal(0) : floatingPrice;
	}

	public void setFloatingPrice(BigDecimal floatingPrice)
	{
		this.floatingPrice = floatingPrice;
	}

	public BigDecimal getFloatingRatio()
	{
		return floatingRatio == null ? new BigDecimal(0) : floatingRatio;
	}

	public void setFloatingRatio(BigDecimal floatingRatio)
	{
		this.floatingRatio = floatingRatio;
	}
	public void setCouponFee(String couponfee)
	{
		this.couponfee = couponfee;
	}

	public int getFactor_type()
	{
		return factor_type;
	}

	public void setFactor_type(int factor_type)
	{
		this.factor_type = factor_type;
	}

	public double getOnlinePayMade()
	{
		return onlinePayMade;
	}

	public void setOnlinePayMade(double onlinePayMade)
	{
		this.onlinePayMade = onlinePayMade;
	}

	public String getDiscountInfo()
	{
		return discountInfo;
	}

	public void setDiscountInfo(String discountInfo)
	{
		this.discountInfo = discountInfo;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows. The BigDecimal
	 * ones start null and the String ones start empty, which the getters and isX checks rely on.
	 */
	private BigDecimal baseprice = null;// 起步价(在线支付时是基础费)
	private String basedistance = "";// 标准距离
	private BigDecimal distanceprice = null;// 距离计价
	private BigDecimal floatingPrice = null;// 浮动费价格
	private BigDecimal floatingRatio = null;// 浮动费比例
	private String couponfee = "";//优惠券金额
	private String backprice = "";// 返程费
	private String overdistance = "";// 预估超出距离
	private BigDecimal waitprice = null;// 等待费用
	private String waittime = "";// 等待时间
	private String tipMoney = "";// 小费
	private int factor_type = 0;//是否显示浮动费
	private String discountInfo = "";//促销
	//货车
	private String transportPrice;//运费
	private String weightPrice;//重量费
	public String getTransportPrice()
	{
		return transportPrice;
	}

	public void setTransportPrice(String transportPrice)
	{
		this.transportPrice = transportPrice;
	}

	public String getWeightPrice()
	{
		return weightPrice;
	}

	public void setWeightPrice(String weightPrice)
	{
		this.weightPrice = weightPrice;
	}

	private String driverChangePrice = "";// 司机差价
	/**
	 * Primitive double like distance, so 0 is both its default and a possible real amount.
	 */
	private double onlinePayMade = 0;//优惠活动金额
}
