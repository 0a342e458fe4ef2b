/*
 * Carries a recharge plan: the amount charged, a coupon amount, a plan id and a list of coupon
 * description lines, serializable through java.io. getCouponsListInMap regroups those lines into
 * pairs for display.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeBean implements Serializable
{

	private static final long serialVersionUID = 3569700149393066161L;
	private BigDecimal chargeAmount;

	private String planid ;

	public BigDecimal getChargeAmount()
	{
		return chargeAmount;
	}

	public BigDecimal getCouponAmount()
	{
		return couponAmount;
	}

	public List<String> getCouponsDetails()
	{
		return couponsDetails;
	}

	public void setChargeAmount(BigDecimal chargeAmount)
	{
		this.chargeAmount = chargeAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount)
	{
		this.couponAmount = couponAmount;
	}

	public void setCouponsDetails(List<String> couponsDetails)
	{
		this.couponsDetails = couponsDetails;
	}

	private BigDecimal couponAmount;
	private List<String> couponsDetails;

	public String getPlanid() {
		return planid;
	}

	public void setPlanid(String planid) {
		this.planid = planid;
	}


	// 将优惠券明细两两组合为 first_text / second_text
	public List<HashMap<String, String>> getCouponsListInMap()
	{
		List<HashMap<String, String>> couponsListInMap = new ArrayList<>();
		// Steps by two and reads couponsDetails directly, so the list must be set first. Five
		// entries give three maps, the last with second_text empty; an empty list gives an empty
		// result.
		for (int i = 0; i < couponsDetails.size(); i += 2)
		{
			HashMap<String, String> couponItemDetail = new HashMap<>();
			// first_text and second_text are the only keys each map holds.
			couponItemDetail.put("first_text", couponsDetails.get(i));
			if (i + 1 < couponsDetails.size())
			{
				couponItemDetail.put("second_text", couponsDetails.get(i + 1));
			} else
			{
				couponItemDetail.put("second_text", "");
			}
			couponsListInMap.add(couponItemDetail);
		}

		return couponsListInMap;
	}
}
