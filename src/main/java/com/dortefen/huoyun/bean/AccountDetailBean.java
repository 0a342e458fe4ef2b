/*
 * Holds one account ledger entry read from JSON, and turns the numeric type code into a display
 * label through setTypeFromCode. Entries come from the JSONObject constructor or from parseJson.
 * Both read the same keys, with money feeding incoming and createtime feeding time, but they use
 * different JsonHelper fallbacks for type and logtype. The six-argument constructor and the
 * setters build entries directly, without any code conversion.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.huoyun.utils.JsonHelper;

import org.json.JSONObject;

public class AccountDetailBean {
	//1 -收入
	//2-出账
	public  static  final  int INCOMES = 1;
	/**
	 * INCOMES and ACCOUNTS are the two logtype values named in the comments above; nothing in this
	 * class compares logtype against them.
	 */
	public static final  int ACCOUNTS = 2;

	//1=充值
	//2=订单消费
	//3=提现
	//4=优惠券
	//5=退款
	private String type;
	private String balance;
	private String incoming;
	private String time;
	private String orderid;
	private int logtype;
	public AccountDetailBean() {
	
	}

	/**
	 * A null object leaves the strings null and logtype 0. Otherwise each missing key takes the
	 * default passed to JsonHelper: "" for strings and 0 for type and logtype. A type of 0 becomes
	 * the empty label.
	 */
	public AccountDetailBean(JSONObject object){
		if (null != object) {
			type = setTypeFromCode(JsonHelper.optInt(object,"type",0));
			balance = JsonHelper.optString(object,"balance","");
			incoming = JsonHelper.optString(object,"money","");
			time = JsonHelper.optString(object,"createtime","");
			orderid = JsonHelper.optString(object,"orderid", "");
			logtype = JsonHelper.optInt(object,"logtype",0);
		}
	}
	
	public AccountDetailBean(String type, String balance, String incoming,
			String time,int logtype,String orderid) {
		super();
		this.type = type;
		this.balance = balance;
		this.incoming = incoming;
		this.time = time;
		this.logtype = logtype;
		this.orderid = orderid;
	}

	
	public String getType() {
		return type;
	}


	public String getBalance() {
		return balance;
	}


	public String getIncoming() {
		return incoming;
	}

	
	public String getTime() {
		if(!TextUtils.isEmpty(time)){
			return time;
		}
		return this.time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setIncoming(String incoming) {
		this.incoming = incoming;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLogtype() {
		return logtype;
	}

	public void setLogtype(int logtype) {
		this.logtype = logtype;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	/**
	 * Maps codes 1 to 5 to the Chinese labels listed in the field comments (recharge, order
	 * payment, withdrawal, coupon, refund). Any other code, including 0, gives "". Example: 3
	 * yields the withdrawal label.
	 */
	private static  String setTypeFromCode(int code){
		String result = "";
		switch (code){
			case 1:
				result = "充值";
				break;
			case 2:
				result = "订单消费";
				break;
			case 3:
				result = "提现";
				break;
			case 4:
				result = "优惠券";
				break;
			case 5:
				result = "退款";
				break;
		}
		return  result;
	}


	/**
	 * Returns null for null json. Otherwise it fills a fresh bean through the setters from the
	 * same keys as the JSONObject constructor. It takes type and logtype from
	 * JsonHelper.optIntOrOne and the strings from the two-argument optString, so a missing key can
	 * end up with a different value than the constructor would give it.
	 */
	public static AccountDetailBean parseJson(JSONObject json){
		if(null ==json){
			return  null;
		}
		AccountDetailBean bean = new AccountDetailBean();
		int rawType = JsonHelper.optIntOrOne(json,"type");
		bean.setType(setTypeFromCode(rawType));
		bean.setBalance(JsonHelper.optString(json,"balance"));
		bean.setIncoming(JsonHelper.optString(json,"money"));
		bean.setTime(JsonHelper.optString(json, "createtime"));
		bean.setOrderid(JsonHelper.optString(json,"orderid"));
		int logtype = JsonHelper.optIntOrOne(json,"logtype");
		bean.setLogtype(logtype);
		return  bean;
	}
}
