/*
 * Holds one coupon as the client sees it: its id, money amount or discount rate, state, validity
 * flag, dates and display texts. It also builds display strings from them. The id and amount
 * decide the usable-coupon checks: isNullCoupon, isUnused, isYouXiao and isValidate combine in
 * canUseCouponsMoney, which getCouponFullName then uses to pick its label. The amount/discount
 * comparisons in isDiscount, isForAmmount and isForFree sort a coupon into cash, discount or free
 * kinds. Catching exceptions in those three checks turns a missing amount or discount into false
 * instead of a crash.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class CouponsBean implements Serializable {

	private static final long serialVersionUID = 453903463246811375L;

	/**
	 * Values for state; only STATE_YOUXIAO is checked in this class, by isYouXiao.
	 */
	public static final int STATE_GUOQI = 1;//过期
	public static final int STATE_YISHIYONG = 2;//已使用
	public static final int STATE_YOUXIAO = 3;//有效

	public static final int COUPON_COUNT_DEFAULT = 1;//默认券数量


	public static final int COUPON_TYPE_DEFAULT = 0;// 默认类型
	public static final int COUPON_TYPE_ONLINE = 1;// 线上红包

	/** 优惠券Id */
	protected String discountid = "";
	protected String couponSubName;
	/** 优惠码 */
	protected String codeid = "";
	/** 优惠券状态*/
	protected int state = 0 ;
	/**金额*/
	protected BigDecimal amount = null ;
	/** 到期日期 */
	protected String endtime = "" ;
	/** 名称 */
	protected String name = "" ;
	/**类型*/
	protected String type = "" ;
	/**激活时间*/
	protected String bindtime = "" ;
	/**开始时间*/
	protected String starttime = "" ;
	//有效标识 0:有效
	private int valid = 1;


	/**
	 * Any value above 0 makes isSpecialCity return true.
	 */
	protected int cityid = 0 ;//如果值非0 当前用户当前城市以外
	protected BigDecimal discount = null;//价格折扣券折扣率
	protected BigDecimal sumlimit = null;//最高使用限制
	protected String rules;//使用条件

	protected int iCouponType = COUPON_TYPE_DEFAULT;// 优惠券类型

	//优惠券使用模式
	private String useCouponMode;
	//优惠券使用提示
	private String useCouponTip = "";
	//优惠券的block位置
	private int frame;
	//无效文字
	private String invalidateReason;

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public String getUseCouponMode() {
		return useCouponMode;
	}

	public void setUseCouponMode(String useCouponMode) {
		this.useCouponMode = useCouponMode;
	}

	public String getUseCouponTip() {
		return useCouponTip;
	}

	public void setUseCouponTip(String useCouponTip) {
		this.useCouponTip = useCouponTip;
	}

	public CouponsBean() {

	}

	/**
	 * A null or empty amount is stored as zero; any other text must parse as a BigDecimal, or the
	 * constructor throws NumberFormatException.
	 */
	public CouponsBean(String discountid, String amount, String couponName) {

		this.discountid = discountid;

		if(TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		this.amount = new BigDecimal(amount);
		this.name = couponName;
	}


	public String getCodeid() {
		return codeid;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Needs amount set first, through the constructor or a setAmount overload, since the
	 * no-argument constructor leaves it null.
	 */
	public String getAmountString() {
		return amount.toString();
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	/**
	 * Needs discount set. Multiplying by ten turns a rate into the usual tenths form, and the
	 * fraction part is cut to one digit, not rounded. For example, 0.85 becomes 8.50, which splits
	 * into "8" and "50" and then becomes "8" and "5". A whole value such as 1 becomes 10 and gives
	 * the single element "10".
	 */
	public String[] getDiscountArray() {
		BigDecimal test = discount.multiply(BigDecimal.TEN);//折扣率乘以10，小数部分只保留1位
		String[] array = test.toString().split("\\.");
		if(array != null) {
			if(array.length >= 2 && !TextUtils.isEmpty(array[1])) {
				if(array[1].length() >= 2) {
					array[1] = array[1].substring(0, 1);
				}
			}
		}
		return array;
	}

	/** 返回解析后的折扣字符串 **/
	public String getDiscountString(){
		// Joins the parts from getDiscountArray again. Rate 0.85 gives "8.5", rate 0.9 gives
		// "9.0", and rate 1 gives "10".
		String[] array = getDiscountArray();
		StringBuilder sb = new StringBuilder(array[0]);
		if(array.length > 1 && !TextUtils.isEmpty(array[1])) {
			sb.append(".").append(array[1]);
		}
		return sb.toString();
	}


	public BigDecimal getSumlimit() {
		return sumlimit;
	}

	public int getCityid() {
		return cityid;
	}

	public String getName() {
		return name;
	}

	public String getBindtime() {
		return bindtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAmount(String amount) {
		if(TextUtils.isEmpty(amount)) {
			amount = "0";
		}
		this.amount = new BigDecimal(amount);
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public void setSumlimit(BigDecimal sumlimit) {
		this.sumlimit = sumlimit;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setBindtime(String bindtime) {
		this.bindtime = bindtime;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}


	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCouponsId() {
		return discountid;
	}

	public void setCouponsId(String couponsId) {
		this.discountid = couponsId;
	}

	public String getCouponSubName() {
		return couponSubName;
	}

	public String getCouponFullName() {
		// A usable coupon shows amount plus unit plus name, so amount 10 with name "X" gives
		// "10元X". Id "0" shows just the name, and every other unusable coupon shows the no-coupon
		// text.
		if(canUseCouponsMoney()) {
			return amount+"元" + name;
		}else {
			return isUnused() ? name : "无可用优惠券";
		}
	}

	public boolean canUseCouponsMoney() {//是否可用
		// All four checks must pass: a numeric id other than 0 or 2, state STATE_YOUXIAO, valid
		// equal to 0, and an id other than "0".
		return !isNullCoupon() && isYouXiao()&&isValidate()&&(!isUnused());
	}

	public String getFullEndTime(){
		return TextUtils.isEmpty(endtime) ? "" : "有效期至:"+endtime;
	}


	public boolean isYouXiao() {
		return STATE_YOUXIAO == state;
	}



	/**
	 * 是否不用优惠券 或 不存在可用优惠券（优惠券ID为空、0、2或非数字）
	 *
	 * @return
	 */
	public boolean isNullCoupon() {
		// The isEmpty test runs first, so matches is never called on a null id. For example, "15"
		// counts as a real coupon, while "A12", "0" and "2" do not.
		return TextUtils.isEmpty(discountid) || "0".equals(discountid) || "2".equals(discountid) || !discountid.matches("\\d+");
	}

	/**
	 * True only for the exact id "0", which getCouponFullName uses to show the name instead of the
	 * no-coupon text.
	 */
	public boolean isUnused() {
		return "0".equals(discountid);
	}

	public boolean isSpecialCity() {
		return getCityid() > 0;
	}

	/**
	 * 是否为折扣券
	 * @return
	 */
	public boolean isDiscount() {
		boolean result = false;
		try {
			// True only when amount is exactly zero and discount is above zero. A null amount or
			// discount throws inside the try, gets logged, and gives false.
			if (0 == getAmount().compareTo(BigDecimal.ZERO) && 1 == getDiscount().compareTo(BigDecimal.ZERO)) {
				result = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否为常规抵现券
	 * @return
	 */
	public boolean isForAmmount() {
		boolean result = false;
		try {
			//gt result = 1,lt result = -1, equal result = 0
			if(1 == getAmount().compareTo(BigDecimal.ZERO)) {
				result = true;
			}else if(0 == getDiscount().compareTo(BigDecimal.ZERO)) {
				result = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否免费
	 * @return
	 */
	public boolean isForFree() {
		try {
			//gt result = 1,lt result = -1, equal result = 0
			if (0 == getAmount().compareTo(BigDecimal.ZERO) && 0 == getDiscount().compareTo(BigDecimal.ZERO)) {
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	public String getInvalidateReason() {
		return invalidateReason;
	}

	public void setInvalidateReason(String _invalidateReason) {
		invalidateReason = _invalidateReason;
	}

	public String getFormatedSubTitle() {
		// Valid coupons show "有效期:" followed by start and end joined by a dash. Invalid ones show
		// invalidateReason, which stays null unless it has been set.
		return isValidate() ? "有效期:"+getStarttime() +"-"+ getEndtime() : getInvalidateReason();
	}

	public boolean isValidate() {
		// Zero means valid. Because valid starts at 1, a new coupon is invalid until setValid(0)
		// is called.
		return valid == 0;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int _valid) {
		valid = _valid;
	}

	public int getCouponType() {
		return iCouponType;
	}

	public void setCouponType(int couponType) {
		this.iCouponType = couponType;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public void setCouponSubName(String couponSubName) {
		this.couponSubName = couponSubName;
	}
}
