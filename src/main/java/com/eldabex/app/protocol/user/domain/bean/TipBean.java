/*
 * Holds a tip standard as text and a tip ratio as BigDecimal; both getters return null until set.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.math.BigDecimal;

public class TipBean extends BaseBean
{

	private String sTip;// 小费标准
	private BigDecimal fPro;// 小费比例

	public String getTip()
	{
		return sTip;
	}

	public void setTip(String tip)
	{
		this.sTip = tip;
	}

	public BigDecimal getPro()
	{
		return fPro;
	}

	public void setPro(BigDecimal pro)
	{
		this.fPro = pro;
	}

}
