/*
 * Persists long-lived app settings as key/value pairs in one private SharedPreferences file,
 * through the read and write helpers inherited from PrefsStore. A single lazily built instance
 * assigns the static prefs and editor that getPreferences and getEditor return. The typed getters
 * and setters each wrap one key. Some keys are shared by all users, some are fixed strings, and
 * others are built at call time from the current user's mobile. Several methods near the end are
 * aliases that read the same keys as earlier methods.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.helper.UserHelper;

/**
 * Description of AppPrefs, 记录要长期保存的应用配置信息
 *
 */
public class AppPrefs extends PrefsStore {

    public static String latKey = "lat";
    public static String lonKey = "lon";
    public static String addressKey = "address";
    public static String addressDetailsKey = "addressdetails";
    public static String lastShipperNameKey = "lastshipper_name";
    public static String lastShipperPhoneKey = "lastshipper_phone";
    public static String cityKey = "city";
    public static String cityIdKey = "cityid";
    public static String localCityIdKey = "localCityId";
    public static String cityStateKey = "citystate";
    public static String driverChangedKey = "DRIVERCHANGED";
    public static String balanceInfoKey = "balanceinfo";
    public static String cityMd5Key = "KEY_CITY_MD5";
    public static String cityListMd5Key = "KEY_CITY_LIST_MD5";
    public static String carListMd5Key = "KEY_CAR_LIST_MD5";

    /**
     * Static, yet assigned only by the private constructor, so both stay null until getInstance
     * first builds the instance. Every read and write through PrefsStore goes through them.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
	public static String sendTdLogKey = "KEY_SEND_TD_LOG";

    /**
     * The holder class is initialized on first access, and the JVM runs that initialization once,
     * so all callers share one instance and one editor.
     */
    public static AppPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    protected SharedPreferences.Editor getEditor() {
        return editor;
    }

    private static final class SingletonHolder {
        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    private AppPrefs() {
        // Needs the application context to exist already. Every key in this class lives in this
        // one MODE_PRIVATE file.
        Context appContext = HuoYunApplication.getHuoYunApplicationContext();
        prefs = appContext.getSharedPreferences("AndroidEldaBexUtil", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Address, address details, lat and lon have no dedicated setter in this class. They are read
     * here by their public keys, and put(latKey, value) is one way to write them.
     */
    public String getAddress() {
        return getString4(addressKey);
    }
    
    public String getAddressDetails() {
		return getString4(addressDetailsKey);
	}

    public String getLat() {
        return getString4(latKey);
    }

    public String getLon() {
        return getString4(lonKey);
    }

    public String getLastShipperName() {
        return getString4(lastShipperNameKey);
    }

    public void setLastShipperName(String str) {
        putString2(lastShipperNameKey, str);
    }

    public String getLastShipperPhone() {
        return getString4(lastShipperPhoneKey);
    }

    public void setLastShipperPhone(String str) {
        putString2(lastShipperPhoneKey, str);
    }

    public String getCity() {
        return getString4(cityKey);
    }
    
    public String getCityId() {
        return getString4(cityIdKey);
    }
    
    public String getCityState() {
        return getString4(cityStateKey);
    }

    /**
     * The md5 keys append the literal "5.1.3", so cityListMd5Key alone and cityListMd5Key +
     * "5.1.3" are different entries. A getter only sees values written with the same suffixed
     * form.
     */
    public void setCityMd5(String strMd5) {
        putString2(cityMd5Key + "5.1.3", strMd5);
    }

    public void setCityListMd5(String strMd5) {
        putString2(cityListMd5Key + "5.1.3", strMd5);
    }

    public String getCityListMd5() {
        return getString4(cityListMd5Key + "5.1.3");
    }

    public String getCarListMd5() {
        return getString4(carListMd5Key + "5.1.3");
    }

    public void setCarListMd5(String strMd5) {
        putString2(carListMd5Key + "5.1.3", strMd5);
    }

    /**
     * Two separate flags. isFirstRun uses the key "isFirst5.1.3" and isFirstLaunch uses "isFirst";
     * each reads with true as the second argument, and its mark method writes false under the same
     * key. Clearing one leaves the other untouched.
     */
    public boolean isFirstRun() {
        return getBoolean3("isFirst5.1.3", true);
    }
    

    public void markFirstRunDone() {
            putBoolean2("isFirst5.1.3", false);
    }

    public boolean isFirstLaunch() {
        return getBoolean3("isFirst", true);
    }

    public void markFirstLaunchDone() {
    	putBoolean2("isFirst", false);
    }
    
   

	/**
	 * Reads with true as the second argument until markTdLogSent writes false under sendTdLogKey.
	 */
	public boolean isSendTdLog(){
        return getBoolean3(sendTdLogKey,true);
    }

	public void markTdLogSent(){
        putBoolean2(sendTdLogKey, false);
    }

    /**
     * Scoped per account by prefixing the mobile: mobile "abc" gives the key "abcfillOrderAddrs".
     * The same mobile must be passed to getFillOrderAddrs to read the value back.
     */
    public void saveFillOrderAddrs(String userMobile, String addrs) {
        putString2(TextUtils.concat(userMobile, "fillOrderAddrs").toString(), addrs);
    }

    public String getFillOrderAddrs(String userMobile) {
        return getString4(TextUtils.concat(userMobile, "fillOrderAddrs").toString());
    }

    /**
     * The key is built from the mobile of the current UserHelper user at call time. A value
     * written under one account is not visible after another account's mobile is in place.
     * getDriverMode and getDriverCode below read these same per-user keys.
     */
    public void setFavDriverFromServer(int flag) {
        putInt2(TextUtils.concat(UserHelper.newInstance().getMobile(), "favDriverFromServer").toString(), flag);
    }

    public int getFavDriverFromServer() {
        return getInt3(TextUtils.concat(UserHelper.newInstance().getMobile(), "favDriverFromServer").toString(), 0);
    }

    public void setNoDriverHintStr(String str) {
        putString2(TextUtils.concat(UserHelper.newInstance().getMobile(), "noDriverHintStr").toString(), str);
    }

    public String getNoDriverHintStr() {
        return getString3(TextUtils.concat(UserHelper.newInstance().getMobile(), "noDriverHintStr").toString(), "");
    }
    
    public void setConvertedToGd(int flag){
    		putInt2("convertedToGd", flag);
    	}
    
    public int getConvertedToGd(){
    		return getInt3("convertedToGd", 0);
    }

	/**
	 * Unlike the other keys, this is an instance field. It is still effectively shared, because
	 * only one instance exists.
	 */
	public String guideCarPhotoKey = "guide_car_photo";
	public boolean isGuideCarPhoto() {
		return getBoolean2(guideCarPhotoKey);
	}

	public void setGuideCarPhoto(boolean guide) {
		putBoolean2(guideCarPhotoKey, guide);
	}

    /**
     * These aliases copy the key strings when the class is initialized, which happens after the
     * fields above are set. They name the same entries as cityIdKey, latKey and lonKey, but
     * reassigning one of those non-final fields later would not change its alias.
     */
    public static String CITY_ID_KEY = cityIdKey;
    public static String CITY_NAME_KEY = "choose_city";
    public static String LAT_KEY = latKey;
    public static String LNG_KEY = lonKey;
    public static String KEY_LATITUDE = latKey;
    public static String KEY_LONGITUDE = lonKey;

    /**
     * Stores by the value's type: int and boolean as such, anything else as its text.
     */
    public void put(String key, Object value) {
        if (value instanceof Integer) {
            putInt2(key, (Integer) value);
        } else if (value instanceof Boolean) {
            putBoolean2(key, (Boolean) value);
        } else {
            // Any other type is stored as text, so a Long 5L becomes "5" and has to be read back
            // with getStringValue, not with an int getter.
            putString2(key, value == null ? null : String.valueOf(value));
        }
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public String getStringValue(String key) {
        return getString4(key);
    }

    public String getLatitude() {
        return getLat();
    }

    public String getLongitude() {
        return getLon();
    }

    public String getLng() {
        return getLon();
    }

    public String getSelectCityId() {
        return getCityId();
    }

    public String getSelectCityName() {
        return getString4(CITY_NAME_KEY);
    }

    public String getCurrentCityName() {
        return getSelectCityName();
    }

    public String getLocationCityId() {
        return getString4(localCityIdKey);
    }

    public String getLocationCityName() {
        return getString4("local_city");
    }

    /**
     * Writes the same "collect_money" key that getCollectMoney reads, so the two form a pair
     * despite their different names.
     */
    public void saveSelectedValue(int collectMoney) {
        putInt2("collect_money", collectMoney);
    }

    public int getCollectMoney() {
        return getInt3("collect_money", 0);
    }

    public boolean isShareOrderChecked() {
        return getBoolean2("share_order_checked");
    }

    public void setShareOrderChecked(boolean checked) {
        putBoolean2("share_order_checked", checked);
    }

    public String getQuestionnaireUrl() {
        return getString4("questionnaire_url");
    }

    public int getDriverMode() {
        return getFavDriverFromServer();
    }

    public String getDriverCode() {
        return getNoDriverHintStr();
    }

    public void setOrderStatus(int status) {
        putInt2("order_status", status);
    }

    public void setHistoryFlag(int flag) {
        putInt2("history_flag", flag);
    }

    public void setVersion(int version) {
        putInt2("history_version", version);
    }

}
