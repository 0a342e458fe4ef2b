/*
 * Carries a driver list response: two separate DriverBean lists, common and profession, plus a
 * message, a change marker and the driver identity string.
 */
package com.eldabex.app.protocol.user.domain.bean;

import java.util.List;

public class DriverListBean extends BaseBean {

	private String noProfessionDriverMsg = "";


	private String notifyDataChanged = "";
	/**
	 * 司机身份标识
	 */
	private String sidMD5 = "";

	/**
	 * Both lists stay null until set, so callers must handle null as well as empty.
	 */
	private List<DriverBean> commonDriverList ;
	private List<DriverBean> professionDriverList;

	public String getNoProfessionDriverMsg() {
		return noProfessionDriverMsg;
	}

	public void setNoProfessionDriverMsg(String noProfessionDriverMsg) {
		this.noProfessionDriverMsg = noProfessionDriverMsg;
	}

	public List<DriverBean> getCommonDriverList() {
		return commonDriverList;
	}
	public void setCommonDriverList(List<DriverBean> commonDriverList) {
		this.commonDriverList = commonDriverList;
	}
	public List<DriverBean> getProfessionDriverList() {
		return professionDriverList;
	}
	public void setProfessionDriverList(List<DriverBean> professionDriverList) {
		this.professionDriverList = professionDriverList;
	}


	public String getNotifyDataChanged() {
		return notifyDataChanged;
	}

	public void setNotifyDataChanged(String _notifyDataChanged) {
		notifyDataChanged = _notifyDataChanged;
	}

	public String getSidMD5() {
		return sidMD5;
	}

	public void setSidMD5(String sidMD5) {
		this.sidMD5 = sidMD5;
	}
}
