/*
 * Holds the ids of unpaid orders, a pay time limit and an intercept flag. The boolean follows
 * is/set naming, so its accessors are isIntercept and setIntercept.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

public class UnPayOrderBean extends BaseBean
{
	private List<Long> unpaidOrderIds;
	private int limitPayTime;
	private boolean isIntercept;

	public List<Long> getUnpaidOrderIds()
	{
		return unpaidOrderIds;
	}

	public void setUnpaidOrderIds(List<Long> unpaidOrderIds)
	{
		this.unpaidOrderIds = unpaidOrderIds;
	}

	public int getLimitPayTime()
	{
		return limitPayTime;
	}

	public void setLimitPayTime(int limitPayTime)
	{
		this.limitPayTime = limitPayTime;
	}

	public boolean isIntercept()
	{
		return isIntercept;
	}

	public void setIntercept(boolean intercept)
	{
		isIntercept = intercept;
	}
}
