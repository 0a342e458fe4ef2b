/*
 * Splits a driver-list response into professional and normal drivers, building each entry with the
 * DriverBean JSONObject constructor. It also keeps the response's message, update flag and sidMD5
 * as strings. Both lists are created before parsing, so they are empty rather than null when an
 * array is missing or empty.
 */
package com.dortefen.huoyun.bean;

import com.dortefen.huoyun.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverListBean extends BaseBean {
	
	private List<DriverBean> commonDriverList;
	private List<DriverBean> professionDriverList;
	private String noProfessionDriverMsg = "";
	private String notifyDataChanged = "";
	private String sidMD5 = "";
	
	public DriverListBean(JSONObject jsonObj) {
		setNoProfessionDriverMsg(JsonHelper.optString(jsonObj, "noProfessionalMsg", ""));
		setNotifyDataChanged(JsonHelper.optString(jsonObj, "updateFlag", "0"));
		setSidMD5(JsonHelper.optString(jsonObj, "sidMd5", ""));
		
		professionDriverList = new ArrayList<DriverBean>();
		// optJSONArray returns the null fallback when the key is missing, and the length check
		// also skips an empty array, so the list stays empty in both cases.
		JSONArray jsonArray = JsonHelper.optJSONArray(jsonObj, "professionalDriverList", null);
		if (jsonArray != null && jsonArray.length() > 0) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so list positions can differ from
				// array indices.
				if (object == null) {
					continue;
				}
				
				DriverBean db = new DriverBean(object);
				professionDriverList.add(db);
			}
			setProfessionDriverList(professionDriverList);
		}
		
		commonDriverList = new ArrayList<DriverBean>();
		JSONArray array = JsonHelper.optJSONArray(jsonObj, "normalDriverList", null);
		if (array != null && array.length() > 0) {
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.optJSONObject(i);
				if (json == null) {
					continue;
				}
				
				DriverBean db = new DriverBean(json);
				commonDriverList.add(db);
			}
			setCommonDriverList(commonDriverList);
		}
	}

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

	public void setNotifyDataChanged(String notifyDataChanged) {
		this.notifyDataChanged = notifyDataChanged;
	}

	public String getSidMD5() {
		return sidMD5;
	}

	public void setSidMD5(String sidMD5) {
		this.sidMD5 = sidMD5;
	}
}
