/*
 * Holds one driver's profile for display, along with helpers that turn the rating, service counts,
 * distance and points into strings and colored spans. The bean can be filled four ways: the
 * Builder, the Builder's JSON constructor, a JSON string, or a JSONObject. Each path reads
 * different keys and fills a different subset of fields, so a field one path skips stays null,
 * zero or false. The Builder path copies values only when the id passes hasValidDriver. getLpnum
 * masks the plate and writes the masked text back into the field.
 */
package com.dortefen.huoyun.bean;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.dortefen.photolib.util.ImageItem;

public class DriverBean extends BaseBean {

	private static final long serialVersionUID = -5922561852184587056L;

	private String picurl;
	private String name;
	private float score;
	private String sid;
	private String carName;
	private String mobile;
	private int serviceme_time;
	private int service_time;
	private double distance;
	private LatLngPoints latlng;
	private String lpnum;
	private String birthplace;
	private boolean shouldCallDriver;
	private String chexing;
	// 司机专业技能
	private List<ProfessionSkillBean> professionSkillBeanList = null;
	/**
	 * Read from "carryType". It is -1 when the JSON constructors find no key, and 0 on the Builder
	 * path unless freightType() is called. isFreeFreight checks it against 12.
	 */
	private int freightType;
	/**
	 * Filled from "mount". A non-empty value marks a fresh driver, and the same value is shown as
	 * points by getFormatedPoints and as the coupon amount by getFormatedCoupons.
	 */
	private String newDriverScore;
	private String sLevelPicUrl = "";
	/**
	 * Only "1" makes isBigDriver true. The JSON constructors default this to "0", and the Builder
	 * path never sets it, so there it stays null.
	 */
	private String isBigCarOrder;
	private String bigCarOrderWarning;
	private String bigCarOrderAlert;
	private ArrayList<String> carPhotos;
	/**
	 * Set only on the Builder path, from "favoriteDriverVisibilityFlag" or the chained setter. The
	 * JSON constructors leave it at 0.
	 */
	private int isFavDrivershouldShow;
	private String driverIconTopImageUrl;
	private String carTypeName;
	private String lwh;
	/**
	 * 司机默认头像
	 */
	public static final int errorimg = R.drawable.bjtx;

	/**
	 * sid is copied first because hasValidDriver reads the field. With an empty, null or "0" id,
	 * no other builder value is copied. Skills, car photos and the big-car-order fields are never
	 * copied on this path.
	 */
	public DriverBean(Builder builder) {
		sid = builder.sid;
		if (hasValidDriver()) {
			latlng = builder.latlng;
			mobile = builder.mobile;
			picurl = builder.photo;
			name = builder.name;
			lpnum = builder.lpnum;
			birthplace = builder.birthplace;
			score = builder.score;
			chexing = builder.chexing;
			newDriverScore = builder.newDriverScore;
			service_time = builder.service_time;
			serviceme_time = builder.serviceme_time;
			carName = builder.carName;
			distance = builder.distance;
			shouldCallDriver = builder.shouldCallDriver;
			freightType = builder.freightType;
			sLevelPicUrl = builder.sLevelPicUrl;
			isFavDrivershouldShow = builder.isFavDrivershouldShow;
			driverIconTopImageUrl = builder.driverIconTopImageUrl;
			carTypeName = builder.carTypeName;
			lwh = builder.lwh;
		}
	}

	/**
	 * Reads raw JSON text using the keys "id", "photo", "name", "cxname" and "mobile". Unlike the
	 * JSONObject constructor, it reads "chexing" but not "carTypeName", "lwh" or
	 * "driverIconTopImageUrl". If the text does not parse, the exception is only printed and the
	 * fields keep their defaults.
	 */
	public DriverBean(String jsonString) {
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			setSid(JsonHelper.optString(jsonObj, "id", ""));
			picurl = JsonHelper.optString(jsonObj, "photo", "");
			setName(JsonHelper.optString(jsonObj, "name", ""));
			score = (float) JsonHelper.optDouble(jsonObj, "score", 0);
			service_time = JsonHelper.optInt(jsonObj, "recentSerCount", 0);
			serviceme_time = JsonHelper.optInt(jsonObj, "currentSerCount", 0);
			distance = JsonHelper.optDouble(jsonObj, "distance", 0);
			carName = JsonHelper.optString(jsonObj, "cxname", "");
			newDriverScore = JsonHelper.optString(jsonObj, "mount", "");
			freightType = JsonHelper.optInt(jsonObj, "carryType", -1);
			latlng = new LatLngPoints(JsonHelper.optDouble(jsonObj, "lat", 0),
					JsonHelper.optDouble(jsonObj, "lng", 0));
			mobile = JsonHelper.optString(jsonObj, "mobile", "");
			lpnum = JsonHelper.optString(jsonObj, "lpnum", "");
			birthplace = JsonHelper.optString(jsonObj, "birthplace", "");
			shouldCallDriver = JsonHelper.optBoolean(jsonObj, "showdriverphone", false);
			chexing = JsonHelper.optString(jsonObj, "chexing", "");
			
			// The list stays null when the key is absent. It becomes an empty list when the array
			// exists but has no usable entries, and entries for which
			// ProfessionSkillBean.parseJson returns null are dropped.
			JSONArray skillList = jsonObj.optJSONArray("professionalSkills");
			if (skillList != null) {
				professionSkillBeanList = new ArrayList<ProfessionSkillBean>();
				for (int j = 0, len = skillList.length(); j < len; j++) {
					ProfessionSkillBean bean = ProfessionSkillBean.parseJson(skillList.optJSONObject(j));
					if (bean != null) {
						professionSkillBeanList.add(bean);
					}
				}
			}
			
			// URLs are added in array order. carPhotos stays null when the key is absent, which
			// getImageItemList handles.
			JSONArray photoList = jsonObj.optJSONArray("carPhotos");
			if (photoList != null) {
				carPhotos = new ArrayList<String>();
				for (int j = 0, len = photoList.length(); j < len; j++) {
					String sTmp = photoList.optString(j);
					if (sTmp != null) {
						carPhotos.add(sTmp);
					}
				}
			}
			// optString without a fallback yields an empty string when the key is missing, so this
			// URL is not left null by a missing key.
			sLevelPicUrl = jsonObj.optString("driverQualityUrl");
			isBigCarOrder = jsonObj.optString("isBigCarOrder", "0");
			bigCarOrderWarning = jsonObj.optString("bigCarOrderWarning", "");
			bigCarOrderAlert = jsonObj.optString("bigCarOrderAlert", "");
		} catch (JSONException jSONException) {
			jSONException.printStackTrace();
		}
	}

	/**
	 * Used by DriverListBean for each list entry. Id, photo, name, car model and phone come from
	 * "driverId", "photoAddr", "driverName", "carTypeModel" and "driverphone". It fills
	 * carTypeName, lwh and driverIconTopImageUrl, but leaves chexing null and
	 * isFavDrivershouldShow at 0.
	 */
	public DriverBean(JSONObject jsonObj) {
		super();
		
		sid = JsonHelper.optString(jsonObj, "driverId", "");
		picurl = JsonHelper.optString(jsonObj, "photoAddr", "");
		name = JsonHelper.optString(jsonObj, "driverName", "");
		score = (float) JsonHelper.optDouble(jsonObj, "score", 0);
		service_time = JsonHelper.optInt(jsonObj, "recentSerCount", 0);
		serviceme_time = JsonHelper.optInt(jsonObj, "currentSerCount", 0);
		distance = JsonHelper.optDouble(jsonObj, "distance", 0);
		carName = JsonHelper.optString(jsonObj, "carTypeModel", "");
		newDriverScore = JsonHelper.optString(jsonObj, "mount", "");
		freightType = JsonHelper.optInt(jsonObj, "carryType", -1);
		latlng = new LatLngPoints(JsonHelper.optDouble(jsonObj, "lat", 0),
				JsonHelper.optDouble(jsonObj, "lng", 0));
		mobile = JsonHelper.optString(jsonObj, "driverphone", "");
		lpnum = JsonHelper.optString(jsonObj, "lpnum", "");  
		birthplace = JsonHelper.optString(jsonObj, "birthplace", "");
		shouldCallDriver = JsonHelper.optBoolean(jsonObj, "showdriverphone", false);
		carTypeName = JsonHelper.optString(jsonObj, "carTypeName", "");
		lwh = JsonHelper.optString(jsonObj, "lwh", "");
		driverIconTopImageUrl = JsonHelper.optString(jsonObj, "driverIconTopImageUrl", "");
		
		JSONArray skillList = jsonObj.optJSONArray("professionalSkills");
		if (skillList != null) {
			professionSkillBeanList = new ArrayList<ProfessionSkillBean>();
			for (int j = 0, len = skillList.length(); j < len; j++) {
				ProfessionSkillBean bean = ProfessionSkillBean.parseJson(skillList.optJSONObject(j));
				if (bean != null) {
					professionSkillBeanList.add(bean);
				}
			}
		}
		
		JSONArray photoList = jsonObj.optJSONArray("carPhotos");
		if (photoList != null) {
			carPhotos = new ArrayList<String>();
			for (int j = 0, len = photoList.length(); j < len; j++) {
				String sTmp = photoList.optString(j);
				if (sTmp != null) {
					carPhotos.add(sTmp);
				}
			}
		}
		sLevelPicUrl = jsonObj.optString("driverQualityUrl");
		isBigCarOrder = jsonObj.optString("isBigCarOrder", "0");
		bigCarOrderWarning = jsonObj.optString("bigCarOrderWarning", "");
		bigCarOrderAlert = jsonObj.optString("bigCarOrderAlert", "");
	}

	public String getChexing() {
		return chexing;
	}

	public void setChexing(String chexing) {
		this.chexing = chexing;
	}
	
	public ArrayList<String> getCarPhotos() {
		return carPhotos;
	}
	
	public void setCarPhotos(ArrayList<String> carPhotos) {
		this.carPhotos = carPhotos;
	}

	public String getNewDriverScore() {
		return newDriverScore;
	}

	public void setNewDriverScore(String newDriverScore) {
		this.newDriverScore = newDriverScore;
	}

	public boolean isShouldCallDriver() {
		return shouldCallDriver;
	}

	public void setShouldCallDriver(boolean shouldCallDriver) {
		this.shouldCallDriver = shouldCallDriver;
	}

	public List<ProfessionSkillBean> getProfessionSkillBeanList() {
		return professionSkillBeanList;
	}

	public void setProfessionSkillBeanList(List<ProfessionSkillBean> professionSkillBeanList) {
		this.professionSkillBeanList = professionSkillBeanList;
	}

	/**
	 * The constructor takes the identity and contact fields. Each chained method sets one optional
	 * field and returns this, so calls can be chained before build().
	 */
	public static class Builder {
		private String sid;
		private LatLngPoints latlng;
		private float score;
		private int service_time;
		private int serviceme_time;
		private double distance;
		private String mobile;
		private String photo;
		private String carName;
		private String name;
		private String lpnum;
		private String birthplace;
		private boolean shouldCallDriver;
		private String chexing;
		private String newDriverScore;
		private int freightType;
		private String sLevelPicUrl = "";
		private int isFavDrivershouldShow;
		private String driverIconTopImageUrl;
		private String carTypeName;
		private String lwh;
		
		public String getNewDriverScore() {
			return newDriverScore;
		}

		public void setNewDriverScore(String newDriverScore) {
			this.newDriverScore = newDriverScore;
		}

		public Builder(String id, String mobile, boolean shouldCallDriver, String name, String lpnum, String birthplace, String chexing) {
			this.sid = id;
			this.mobile = mobile;
			this.shouldCallDriver = shouldCallDriver;
			this.name = name;
			this.lpnum = lpnum;
			this.birthplace = birthplace;
			this.chexing = chexing;
		}
		
		public Builder latlng(LatLngPoints latlng) {
			this.latlng = latlng;
			return this;
		}

		public Builder photo(String photo) {
			this.photo = photo;
			return this;
		}

		public Builder carname(String carname) {
			this.carName = carname;
			return this;
		}
		
		public Builder score(float score) {
			this.score = score;
			return this;
		}

		public Builder service_time(int service_time) {
			this.service_time = service_time;
			return this;
		}

		public Builder serviceme_time(int serviceme_time) {
			this.serviceme_time = serviceme_time;
			return this;
		}
		
		public Builder newDriverScore(String newDriverScore) {
			this.newDriverScore = newDriverScore;
			return this;
		}
		
		public Builder freightType(int freightType) {
			this.freightType = freightType;
			return this;
		}

		public Builder distance(double distance) {
			this.distance = distance;
			return this;
		}
		
		public Builder isFavDrivershouldShow(int isFavDrivershouldShow) {
			this.isFavDrivershouldShow = isFavDrivershouldShow;
			return this;
		}

		/**
		 * Values are copied into the new bean's fields, so reassigning builder fields afterwards
		 * does not change a bean already built.
		 */
		public DriverBean build() {
			return new DriverBean(this);
		}
		
		/**
		 * Reads yet another key set ("sid", "drivername", "driverpic", "driverphone"). Location,
		 * distance, car name, current service count, freight type and points are not read here.
		 * They stay at zero or null unless the chained methods set them before build().
		 */
		public Builder(JSONObject jsonObj) {
			sid = JsonHelper.optString(jsonObj, "sid", "");
			mobile = JsonHelper.optString(jsonObj, "driverphone", "");
			shouldCallDriver = JsonHelper.optBoolean(jsonObj, "showdriverphone", false);
			name = JsonHelper.optString(jsonObj, "drivername", "");
			lpnum = JsonHelper.optString(jsonObj, "lpnum", "");
			birthplace = JsonHelper.optString(jsonObj, "birthplace", "");
			chexing = JsonHelper.optString(jsonObj, "chexing", "");		
			photo = JsonHelper.optString(jsonObj, "driverpic", "");
			score = (float) JsonHelper.optDouble(jsonObj, "score", 0);
			service_time = JsonHelper.optInt(jsonObj, "recentSerCount", 0);
			isFavDrivershouldShow = JsonHelper.optInt(jsonObj, "favoriteDriverVisibilityFlag", 0);
			carTypeName = JsonHelper.optString(jsonObj, "carTypeName", "");
			lwh = JsonHelper.optString(jsonObj, "lwh", "");
			driverIconTopImageUrl = JsonHelper.optString(jsonObj, "driverIconTopImageUrl", "");
		}
	}

	public DriverBean() {

	}

	public LatLngPoints getLatLng() {
		return latlng;
	}

	public void setLatLng(LatLngPoints latlng) {
		this.latlng = latlng;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return picurl;
	}

	public void setPhoto(String picurl) {
		this.picurl = picurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * Keeps the first character and everything from index 3 on, with "**" in place of indices 1
	 * and 2, so "ABCDEFG" becomes "A**DEFG". Plates of 5 characters or fewer become just "**", and
	 * null becomes "". The result overwrites lpnum, so the unmasked plate is gone after the first
	 * call; calling again on "A**DEFG" returns the same text.
	 */
	public String getLpnum() {
		// 车牌号中间部分用**遮挡
		if (lpnum != null) {
			String str = "", str1 = "";

			if (lpnum.length() > 5) {
				str = lpnum.substring(0, 1);
				str1 = lpnum.substring(3, lpnum.length());
			}

			lpnum = str + "**" + str1;
		} else {
			lpnum = "";
		}
		return lpnum;
	}

	public void setLpnum(String lpnum) {
		this.lpnum = lpnum;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public float getScore() {
		return score;
	}

	public int getServiceme_time() {
		return this.serviceme_time;
	}

	public int getService_time() {
		return this.service_time;
	}

	public double getDistance() {
		return distance;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setServiceme_time(int serviceme_time) {
		this.serviceme_time = serviceme_time;
	}

	public void setService_time(int service_time) {
		this.service_time = service_time;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * True unless ToastUtils.isEqual reports the score as 0. Every parsing path defaults a missing
	 * score to 0, so a missing score counts as no score.
	 */
	public Boolean hasScore() {
		return !ToastUtils.isEqual(score, 0.0F);
	}

	public String getNoScore() {
		return "暂无评分";
	}

	public static int getErrorimg() {
		return errorimg;
	}

	/**
	 * Divides by 1000 and appends "km", so 1500 gives "1.5km". String.format uses the default
	 * locale, so the decimal separator follows it.
	 */
	public String getFormatedDistance() {
		String distKM = String.format("%.1f", distance / 1000);
		return distKM + "km";
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getFormatedServiceTime() {
		return "近期服务" + service_time + "次";
	}

	public String getFormatedServiceMeTime() {
		return "为我服务过" + serviceme_time + "次";
	}

	/**
	 * These alias getters are marked serialize=false so fastjson does not write them as extra
	 * properties. getPlateNumber goes through getLpnum, so it also overwrites the stored plate
	 * with the masked text.
	 */
	@JSONField(serialize = false)
	public String getPhotoUrl() {
		return getPhoto();
	}

	@JSONField(serialize = false)
	public String getServiceTime() {
		return getFormatedServiceTime();
	}

	@JSONField(serialize = false)
	public String getProvince() {
		return getBirthplace();
	}

	@JSONField(serialize = false)
	public String getPlateNumber() {
		return getLpnum();
	}

	/*
	 * 校验司机有效性 1.sid
	 */
	public boolean hasValidDriver() {
		// A null or empty sid fails the TextUtils.isEmpty check, and "0" fails the equals check,
		// so both count as no driver.
		return !"0".equals(sid) && !TextUtils.isEmpty(sid);
	}

	// 看司机是否是新手司机
	public boolean isFreshDriver() {
		return !TextUtils.isEmpty(newDriverScore);
	}

	// 近期服务%d次
	public SpannableStringBuilder getFormatedServiceTimeInSpan() {
		// The offsets rely on a fixed 4-character prefix and a 1-character suffix. For 12 services
		// the text "近期服务12次" has length 7, so the prefix spans 0–4, the digits 4–6 and the suffix
		// 6–7.
		String sTime = getFormatedServiceTime();
		SpannableStringBuilder ssb = new SpannableStringBuilder(sTime);
		ssb.setSpan(new ForegroundColorSpan(0xFF525D66), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 次数为0时数字用灰色，否则用红色
		int color;
		if (service_time == 0) {
			color = 0xFF666666;
		} else {
			color = 0xFFE6454A;
		}
		ssb.setSpan(new ForegroundColorSpan(color), 4, sTime.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(0xFF525D66), sTime.length() - 1, sTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	/*
	 * 为我服务过%d次
	 */
	public SpannableStringBuilder getFormatedServiceMeTimeInSpan() {
		// Uses the same layout with a 5-character prefix: 3 services gives "为我服务过3次", with the
		// digit at 5–6. Here a zero count is colored 0xFFE6454A and any other count uses
		// 0xFF666666, the same color as the surrounding text.
		String sTime = getFormatedServiceMeTime();
		SpannableStringBuilder ssb = new SpannableStringBuilder(sTime);
		ssb.setSpan(new ForegroundColorSpan(0xFF666666), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int color;
		if (serviceme_time == 0) {
			color = 0xFFE6454A;
		} else {
			color = 0xFF666666;
		}
		
		ssb.setSpan(new ForegroundColorSpan(color), 5, sTime.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(0xFF666666), sTime.length() - 1,
				sTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	@Deprecated
	public SpannableStringBuilder getFormatedDistanceInSpan() {
		// The offsets count from both ends of the text. For "1.5km", the first two characters "1."
		// are 0xFF666666, "5" is 0xFFE6554A, and the last two, "km", are 0xFF666666.
		String sDist = getFormatedDistance();
		SpannableStringBuilder ssb = new SpannableStringBuilder(sDist);
		ssb.setSpan(new ForegroundColorSpan(0xFF666666), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(0xFFE6554A), 2, sDist.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(0xFF666666), sDist.length() - 2, sDist.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	// “+分值”部分用等宽粗体显示
	public SpannableStringBuilder getFormatedPoints() {
		// For newDriverScore "20" the text is "+20积分", and both spans cover "+20", offsets 0–3. A
		// null score is appended as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append("+" + newDriverScore);
		int start = 0;
		int nTxtLen = sb.length();
		sb.append("积分");
		SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
		ssb.setSpan(new TypefaceSpan("monospace"), start, start + nTxtLen,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start
				+ nTxtLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}

	// 获取优惠券金额
	public CharSequence getFormatedCoupons() {

		// Returns "" when no points value is set. For "5" it returns "返5元优惠券" as a StringBuilder,
		// hence the CharSequence return type.
		return TextUtils.isEmpty(newDriverScore) ? "" : new StringBuilder(
				"返" + newDriverScore).append("元优惠券");
	}

	// 判断司机是否是免费拉货
	public boolean isFreeFreight() {
		return freightType == 12;
	}

	// 司机等级图片地址
	public String getLevelPicUrl() {
		return sLevelPicUrl;
	}

	public String getIsBigCarOrder() {
		return isBigCarOrder;
	}

	public void setIsBigCarOrder(String isBigCarOrder) {
		this.isBigCarOrder = isBigCarOrder;
	}
	
	public String getBigCarOrderWarning() {
		return bigCarOrderWarning;
	}

	public void setBigCarOrderWarning(String bigCarOrderWarning) {
		this.bigCarOrderWarning = bigCarOrderWarning;
	}

	public String getBigCarOrderAlert() {
		return bigCarOrderAlert;
	}

	public void setBigCarOrderAlert(String bigCarOrderAlert) {
		this.bigCarOrderAlert = bigCarOrderAlert;
	}

	public boolean isBigDriver() {
		// TextUtils.equals treats the null flag left by the Builder path as unequal to "1".
		return TextUtils.equals("1", getIsBigCarOrder());
	}
	
	public int getIsFavDrivershouldShow() {
		return isFavDrivershouldShow;
	}

	public void setIsFavDrivershouldShow(int isFavDrivershouldShow) {
		this.isFavDrivershouldShow = isFavDrivershouldShow;
	}
	
	public ArrayList<ImageItem> getImageItemList() {
		// Builds a new list on every call, with one ImageItem per photo URL in order. It returns
		// an empty list, not null, when there are no photos.
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		if (carPhotos != null && carPhotos.size() > 0) {
			ImageItem imageItem;
			for (int i = 0; i < carPhotos.size(); i++) {
				imageItem = new ImageItem();
				imageItem.setUrl(carPhotos.get(i));
				imageItems.add(imageItem);
			}
		}
		return imageItems;
	}

	public String getDriverIconTopImageUrl() {
		return driverIconTopImageUrl;
	}

	public void setDriverIconTopImageUrl(String driverIconTopImageUrl) {
		this.driverIconTopImageUrl = driverIconTopImageUrl;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getLwh() {
		return lwh;
	}

	public void setLwh(String lwh) {
		this.lwh = lwh;
	}
	
}
