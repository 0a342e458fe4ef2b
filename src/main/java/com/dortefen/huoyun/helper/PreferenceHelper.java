/*
 * Wraps preference storage for location, city, last shipper, driver-change count, balance and city
 * checksum, each getter and setter pair reading and writing one fixed key through PrefUtils. One
 * shared instance holds the Context used by all of these accessors, so setContext must be called
 * before any get or set. setConfigs separately flattens a server config JSON object into string
 * entries and saves them in one batch under its own preference name, using the context passed in
 * rather than the stored one.
 */
package com.dortefen.huoyun.helper;

import android.content.Context;

import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceHelper extends BaseHelper {

	private Context mContext;

	/**
	 * Each key names one stored entry, and the accessors below refer to these fields, so a setter
	 * and its matching getter use the same key.
	 */
	public static String KEY_LAT = "lat";
	public static String KEY_LON = "lon";
	public static String KEY_ADDRESS = "address";
	public static String KEY_ADDRESSDETAILS = "addressdetails";
	public static String KEY_LASTSHIPPER_NAME = "lastshipper_name";
	public static String KEY_LASTSHIPPER_PHONE = "lastshipper_phone";
	public static String KEY_CITY = "city";
	public static String KEY_CITYID = "cityid";
	public static String KEY_LOCALCITYID = "localCityId";
	public static String KEY_CITYSTATE = "citystate";
	public static String KEY_DRIVERCHANGED = "DRIVERCHANGED";
	public static String KEY_BALANCD = "balanceinfo";
	public static String KEY_CITY_MD5 = "KEY_CITY_MD5";

	private static PreferenceHelper instance;

	private PreferenceHelper() {
	}

	public static PreferenceHelper getInstance() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		return instance;
	}

	/**
	 * Returns this so calls can chain, e.g. getInstance().setContext(ctx).getCity(); the context
	 * is kept until replaced.
	 */
	public PreferenceHelper setContext(Context context) {
		this.mContext = context;
		return this;
	}

	public void setAddress(String address) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_ADDRESS, address);
	}

	public void setAddressDetails(String addressDetail) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_ADDRESSDETAILS, addressDetail);
	}

	public String getAddress() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_ADDRESS);
	}

	public String getAddressDetails() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_ADDRESSDETAILS);
	}

	public void setLat(String lat) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_LAT, lat);
	}

	public void setLon(String lon) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_LON, lon);
	}

	public String getLat() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_LAT);
	}

	public String getLon() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_LON);
	}

	public String getShipperName() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_LASTSHIPPER_NAME);
	}

	public void setShipperName(String shipperName) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_LASTSHIPPER_NAME, shipperName);
	}

	public String getShipperPhone() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_LASTSHIPPER_PHONE);
	}

	public void setShipperPhone(String shipperPhone) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_LASTSHIPPER_PHONE, shipperPhone);
	}

	public void setCity(String city) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_CITY, city);
	}

	public String getCity() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_CITY);
	}

	public void setCityId(String cityId) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_CITYID, cityId);
	}

	public String getCityId() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_CITYID);
	}

	public void setCityState(String cityState) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_CITYSTATE, cityState);
	}

	public String getCityState() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_CITYSTATE);
	}

	public void setDRIVERCHANGED(Long changeTimes) {
		PrefUtils.putLong(mContext, PreferenceHelper.KEY_DRIVERCHANGED, changeTimes);
	}

	public Long getDRIVERCHANGED() {
		return PrefUtils.getLong(mContext, PreferenceHelper.KEY_DRIVERCHANGED);
	}

	/**
	 * The double is narrowed to float before storing, so digits beyond about seven significant
	 * ones are lost, e.g. 1234.56789 reads back as roughly 1234.5679.
	 */
	public void setBalanceInfo(double balanceinfo) {
		PrefUtils.putFloat(mContext, PreferenceHelper.KEY_BALANCD, (float) balanceinfo);
	}

	public float getBalanceInfo() {
		return PrefUtils.getFloat(mContext, PreferenceHelper.KEY_BALANCD);
	}

	/**
	 * The argument is stored as given under KEY_CITY_MD5; nothing is hashed here.
	 */
	public void setCityMD5(String cityId) {
		PrefUtils.putString(mContext, PreferenceHelper.KEY_CITY_MD5, cityId);
	}

	public String getCityMD5() {
		return PrefUtils.getString(mContext, PreferenceHelper.KEY_CITY_MD5);
	}

	/**
	 * The signed-in user's phone number.
	 */
	public String getUserPhone() {
		// Read from UserHelper rather than from these preferences, so it does not depend on
		// mContext.
		return UserHelper.newInstance().getMobile();
	}

	public void setConfigs(Context context, JSONObject config) {
		// Absent fields fall back to the defaults given here, e.g. a config without
		// chooseDriverCountDown stores countdowntime as "120"; every value is collected as a
		// string and written together at the end.
		int countdowntime = JsonHelper.optInt(config, "chooseDriverCountDown", 120);
		String shareCouponStr = JsonHelper.optString(config, "shareCouponText", "");
		String shareFriendCouponText = JsonHelper.optString(config, "shareFriendCouponText", "好友也可得到20元优惠券");
		String orderDriverWaitText = JsonHelper.optString(config, "orderDriverWaitText", "我们正在努力派单，请耐心等待");
		int orderDriveWaitTimer = JsonHelper.optInt(config, "orderDriveWaitTimer", 120);
		String addTipPointOutText = JsonHelper.optString(config, "addTipPointOutText", "添加小费会让司机选择更多>>");
		// These two use org.json's optString directly, so an absent key gets the library's
		// fallback rather than a chosen default.
		String maxChoiceServiceCount = config.optString("maxChoiceServiceCount");
		String defaultChiocePushMode = config.optString("defaultChiocePushMode");

		JSONArray commentConfigs = config.optJSONArray("comment_configs");

		Map<String, String> values = new HashMap<String, String>();
		values.put("countdowntime", Integer.toString(countdowntime));
		values.put("shareCouponStr", shareCouponStr);
		values.put("shareFriendCouponText", shareFriendCouponText);
		values.put("orderDriverWaitText", orderDriverWaitText);
		values.put("orderDriveWaitTimer", Integer.toString(orderDriveWaitTimer));
		values.put("addTipPointOutText", addTipPointOutText);
		values.put("maxChoiceServiceCount", maxChoiceServiceCount);
		values.put("defaultChiocePushMode", defaultChiocePushMode);
		
		// The comment configuration array is kept as its JSON text and stored only when present.
		if (commentConfigs != null) {
			values.put("commentConfig", commentConfigs.toString());
		}
		
		// Each cancel_configs entry becomes its own preference, keyed by the entry's "key" and
		// holding its "list" array as JSON text; entries that are not objects or whose list is
		// absent or empty are skipped, and a repeated key keeps the last list seen.
		JSONArray cancelConfigs = config.optJSONArray("cancel_configs");
		if (cancelConfigs != null && cancelConfigs.length() > 0) {
			int size = cancelConfigs.length();
			for (int i = 0; i < size; i++) {
				JSONObject item = cancelConfigs.optJSONObject(i);
				if (item == null) {
					continue;
				}
				String key = item.optString("key");
				JSONArray list = item.optJSONArray("list");
				if (list == null || list.length() == 0) {
					continue;
				}
				values.put(key, list.toString());
			}
		}
		
		JSONArray goodsTypes = config.optJSONArray("order_goods_type");
		// goods_type is stored only when the array is present and non-empty.
		if (goodsTypes != null && goodsTypes.length() > 0) {
			values.put("goods_type", goodsTypes.toString());
		}
		// Written under the "share_config_name" preference name with the caller's context, not
		// mContext.
		PrefUtils.putValues("share_config_name", context, values);
	}
}
