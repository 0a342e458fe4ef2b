/*
 * Models one route address: a short name, a detail string, a remark, a contact name and phone,
 * coordinates and a destination city. Instances come from JSON, from a copy constructor, or from
 * hint placeholders. parseAddress splits a combined "name(detail)" string, while formatAddress and
 * getAddressNameByAssemly join the parts back for display. Equality and hashing use only the
 * address name. Coordinates pass LatLngPoints validity checks and formatting before they are
 * stored.
 */
package com.dortefen.huoyun.bean;

import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.enumtype.AddressType;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.map.bean.LatLngPoints;
import com.dortefen.huoyun.utils.CoordinateConverter;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AddressBean extends BaseBean implements Cloneable {

	private static final long serialVersionUID = 123355685445L;

	/**
	 * The three hint strings also serve as placeholder address names; isEmptyAddress treats any of
	 * them as no address.
	 */
	public static final String START_ROUTE_HINT = "请输入始发地";

	public static final String PATH_ROUTE_HINT = "请输入途经地";

	public static final String END_ROUTE_HINT = "请输入目的地";

	private String sAddressDetail = "";
	private String addressName = "";
	private String phone = "";
	private String name = "";
	private String destination_city = "";
	/**
	 * Keeps the raw server city value and stays "" when the JSON lacks destination_city.
	 * destination_city, by contrast, falls back to the chosen city id.
	 */
	private String destinationCityInServer = "";
	/**
	 * Address role, limited to AddressType.IAddressType values. It starts at 0 and is not carried
	 * over by the copy constructor.
	 */
	private @AddressType.IAddressType
	int type = 0;
	private String mAddressDetaillias = "";
	private boolean isCurrent;
	private CityBean cityBean;
	private Long id;
	private double lat;
	private double lng;
	private String destinationName;

	public AddressBean() {

		addressName = "";
		phone = "";
		name = "";
		sAddressDetail = "";
		lat = 0;
		lng = 0;
	}

	/**
	 * Copies the text fields, coordinates, destination city, remark and destination name. It does
	 * not copy id, type, isCurrent, cityBean or destinationCityInServer. A null bean leaves the
	 * field initializers in place.
	 */
	public AddressBean(AddressBean bean) {

		if (null != bean) {
			name = bean.getName();
			phone = bean.getPhone();
			addressName = bean.getAddressName();
			sAddressDetail = bean.getsAddressDetail();
			lat = bean.getLat();
			lng = bean.getLng();
			destination_city = bean.getDestination_city();
			mAddressDetaillias = bean.getmAddressDetaillias();
			destinationName = bean.getDestinationName();
		}
	}

	
	/**
	 * city_id is stored only as the server-side city. lat and lng are kept as given, without the
	 * validity check and rounding that setLat and setLng apply.
	 */
	public AddressBean(Long id,String sAddressDetail, String addressName, String city_id, double lat, double lng) {
		super();
		this.id = id;
		this.sAddressDetail = sAddressDetail;
		this.addressName = addressName;
		this.destinationCityInServer = city_id;
		this.lat = lat;
		this.lng = lng;
	}

	public AddressBean(String addressName, String phone, String name) {
		super();
		this.addressName = addressName;
		this.phone = phone;
		this.name = name;
	}

	public AddressBean(JSONObject addressJsonBean) {
		this(addressJsonBean, false);
	}

	/**
	 * addressJsonBean must be non-null for the direct optString calls. Coordinates are set first,
	 * then the name and detail from addrName and addrDetail. Only when both come out empty is the
	 * "adress" field split by parseAddress(String). When destination_city is absent, it falls back
	 * to the id of the city CityHelper reports as chosen, or 0 if there is none.
	 */
	public AddressBean(JSONObject addressJsonBean, boolean fromBDCoordinate) {
		name = JsonHelper.optString(addressJsonBean, "linkname", "");
		phone = JsonHelper.optString(addressJsonBean, "phone", "");

		setLatLng(addressJsonBean, fromBDCoordinate);
		addressName = addressJsonBean.optString("addrName");
		setsAddressDetail(addressJsonBean.optString("addrDetail"));


		if (sAddressDetail.equals("") && addressName.equals("")) {
			parseAddress(addressJsonBean.optString("adress"));
		}

		// 城市id默认取当前选择城市
		Long cityId = 0L;
		// cityBean is always replaced by the currently chosen city, even when the JSON names a
		// different destination_city.
		cityBean = CityHelper.newInstance().getChoosedCityBean();
		if (null != cityBean) {
			cityId = cityBean.getMCityId();
		}

		destination_city = JsonHelper.optString(addressJsonBean, "destination_city", cityId.toString());
		destinationCityInServer = JsonHelper.optString(addressJsonBean, "destination_city", "");
		setmAddressDetaillias(addressJsonBean.optString("address_detail"));
		destinationName = addressJsonBean.optString("destination_name");

	}

	/**
	 * Builds a placeholder whose name is the start or end hint, so isEmptyAddress stays true until
	 * a real name is set.
	 */
	public AddressBean(boolean isStart) {
		super();
		addressName = isStart ? START_ROUTE_HINT : END_ROUTE_HINT;
		phone = "";
		name = "";
		sAddressDetail = "";
		lat = 0;
		lng = 0;
	}

	/**
	 * Reads lat and lng with 0.0 defaults and runs them through
	 * CoordinateConverter.convertCoordinateReverse when fromBDCoordinate is set. Each component is
	 * stored after LatLngPoints.formatDouble, but only if LatLngPoints.isValidity accepts it;
	 * otherwise the field keeps its prior value, which is 0 for a new bean.
	 */
	private void setLatLng(JSONObject addressJsonBean, boolean fromBDCoordinate) {
		double rawlat = JsonHelper.optDouble(addressJsonBean, "lat", 0.0);
		double rawlng = JsonHelper.optDouble(addressJsonBean, "lng", 0.0);
		double d[] = {rawlat, rawlng};
		if (fromBDCoordinate) {
			d = CoordinateConverter.convertCoordinateReverse(rawlat, rawlng);
		}

		if (LatLngPoints.isValidity(d[0])) {
			lat = LatLngPoints.formatDouble(BigDecimal.valueOf(d[0]));
		}
		if (LatLngPoints.isValidity(d[1])) {
			lng = LatLngPoints.formatDouble(BigDecimal.valueOf(d[1]));
		}
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	/**
	 * Writes "" back into the field when it is null or empty, so this getter never hands out null.
	 */
	public String getsAddressDetail() {
		if (StringUtils.isEmptyOrNull(sAddressDetail)) {
			sAddressDetail = "";
		}
		return sAddressDetail;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public String getDestinationCityInServer() {
		return destinationCityInServer;
	}

	public void setDestinationCityInServer(String destinationCityInServer) {
		this.destinationCityInServer = destinationCityInServer;
	}

	public void setsAddressDetail(String sAddressDetail) {
		if (StringUtils.isEmptyOrNull(sAddressDetail)) {
			sAddressDetail = "";
		}
		this.sAddressDetail = sAddressDetail;
	}

	public void setPhone(String phone) {
		if (phone == null) {
			phone = "";
		}
		this.phone = phone;
	}

	/**
	 * Returns "" when StringUtils.isEmptyOrNull flags the field; unlike getsAddressDetail, it
	 * leaves the field itself unchanged.
	 */
	public String getDestination_city() {

		if (StringUtils.isEmptyOrNull(destination_city)) {
			return "";
		}

		return destination_city;
	}

	public void setDestination_city(String destination_city) {
		this.destination_city = destination_city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressName() {
		if (addressName == null) {
			return "";
		}
		return addressName;
	}

	public void setAddressName(String addressName) {
		if (addressName == null) {
			addressName = "";
		}
		this.addressName = addressName;
	}

	public
	@AddressType.IAddressType
	int getType() {
		return type;
	}

	public void setType(@AddressType.IAddressType int type) {
		this.type = type;
	}

	/**
	 * Two addresses are equal when their names match, whatever their detail, coordinates or city.
	 * getAddressName turns null into "", so two unnamed addresses compare equal. hashCode uses the
	 * same name, so equal beans hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (null != o && o instanceof AddressBean && ((AddressBean) o).getAddressName().equals(getAddressName())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 31;
		result += getAddressName().hashCode();
		return result;
	}

	/**
	 * True for a null or empty name and for each of the three hint texts.
	 */
	public boolean isEmptyAddress() {
		if (START_ROUTE_HINT.equals(addressName) || PATH_ROUTE_HINT.equals(addressName)
				|| END_ROUTE_HINT.equals(addressName) || TextUtils.isEmpty(addressName)) {
			return true;
		}
		return false;
	}

	/*
	 * 按分隔符拆分地址字符串
	 *
	 * @param address 地址字符串
	 *
	 * @param separate 分隔符
	 */
	public void parseAddress(String address, String separate) {
		// split treats separate as a regular expression. The first piece becomes the detail; the
		// second piece, when present, becomes the name, otherwise the name repeats the first
		// piece. A null address throws inside the try, and the catch clears both fields. Example:
		// "Street 5|Depot" with separator "\\|" gives detail "Street 5" and name "Depot".
		try {
		    String[] s = address.split(separate);
			// s[1]取地址简称
		    setsAddressDetail(s[0]);
			addressName = s.length >= 2 ? s[1] : s[0];
		} catch (Exception e) {
			addressName = "";
			sAddressDetail = "";
		}
	}

	/**
	 * 格式化 "简称(详细地址)"
	 *
	 * @return
	 */
	public String formatAddress() {
		// The parentheses appear only when both name and detail are non-empty; otherwise whichever
		// part exists is returned alone, or "" when neither does. Example: name "Depot" and detail
		// "Street 5" give "Depot(Street 5)". A null detail is first normalised to "" in the field
		// itself.
		StringBuilder sb = new StringBuilder();

		boolean flag = false;
		if (StringUtils.isEmptyOrNull(sAddressDetail)) {
			sAddressDetail = "";
		}

		if (!TextUtils.isEmpty(addressName)) {
			sb.append(addressName);
			flag = true;
		}

		if (!TextUtils.isEmpty(sAddressDetail)) {
			if (flag) {
				sb.append("(");
			}
			sb.append(sAddressDetail);
			if (flag) {
				sb.append(")");
			}
		}
		return sb.toString();
	}


	/**
	 * 格式化 "简称(地址备注)"
	 *
	 * @return
	 */
	public String getAddressNameByAssemly() {
		// Uses the same layout with the remark in place of the detail, but the remark is always
		// wrapped in parentheses, even with an empty name. Example: an empty name and remark "Gate
		// 2" give "(Gate 2)".
		StringBuilder sb = new StringBuilder();

		if (!TextUtils.isEmpty(addressName)) {
			sb.append(addressName);
		}
		if (!TextUtils.isEmpty(mAddressDetaillias)) {
			sb.append("(").append(mAddressDetaillias).append(")");
		}

		return sb.toString();
	}


	/**
	 * 正则表达式解析地址
	 *
	 * @param address
	 */
	public void parseAddressByXiayong(String address) {
		if (TextUtils.isEmpty(address)) {
			addressName = "";
			sAddressDetail = "";
		} else {
			// Matches from the start: text without brackets, an optional bracketed group, then an
			// opening bracket, where half-width and full-width brackets both count. The name is
			// the match minus that last bracket. The detail is the rest of the string, minus one
			// closing bracket at the end if present. Example: "Depot(Street 5)" gives name "Depot"
			// and detail "Street 5". With no opening bracket, the whole string becomes the name.
			Pattern p = Pattern.compile("^[^(（)）]*([\\(（].*[\\)）])?[\\(（]");
			Matcher matcher = p.matcher(address);

			boolean flag = matcher.find();
			if (flag) {
				String name = matcher.group();
				addressName = name.substring(0, name.length() - 1);
				if (address.endsWith(")") || address.endsWith("）")) {
					setsAddressDetail(address.substring(name.length(), address.length() - 1));
				} else {
					setsAddressDetail(address.substring(name.length()));
				}
			} else {
				addressName = address;
				sAddressDetail = "";
			}
		}
	}

	/**
	 * 正则表达式解析地址信息
	 *
	 * @param address
	 */
	public void parseAddress(String address) {
		if (TextUtils.isEmpty(address)) {
			addressName = "";
			sAddressDetail = "";
		} else {
			// Splits at the first half-width "(...)" pair and tries the full-width pair only when
			// no half-width pair exists. Text before the bracket becomes the name. The bracket
			// contents plus anything after the closing bracket become the detail, and each part
			// goes through ToastUtils.truncate with 256. Example: "Depot(Street 5)Gate" gives name
			// "Depot" and detail "Street 5Gate".
			Pattern p = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = p.matcher(address);// 半角

			boolean flag = matcher.find();
			if (flag) {
				addressName = ToastUtils.truncate(address.substring(0, matcher.start()), 256);
				setsAddressDetail(ToastUtils.truncate(matcher.group(1) + address.substring(matcher.end(), address.length()), 256));
			} else {
				Pattern p1 = Pattern.compile("（(.*?)）");
				Matcher matcher1 = p1.matcher(address);// 全角
				boolean flag_1 = matcher1.find();
				if (flag_1) {
					addressName = ToastUtils.truncate(address.substring(0, matcher1.start()), 256);
					setsAddressDetail(ToastUtils.truncate(matcher1.group(1) + address.substring(matcher1.end(), address.length()), 256));
				} else {
					addressName = address;
					sAddressDetail = "";
				}
			}
		}
	}

	public String getmAddressDetaillias() {
		return mAddressDetaillias;
	}


	/**
	 * 地址备注
	 *
	 * @param mAddressDetaillias
	 */
	public void setmAddressDetaillias(String mAddressDetaillias) {
		if (StringUtils.isEmptyOrNull(mAddressDetaillias)) {
			mAddressDetaillias = "";
		}
		this.mAddressDetaillias = mAddressDetaillias;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public CityBean getCityBean() {
		return cityBean;
	}

	public void setCityBean(CityBean cityBean) {
		this.cityBean = cityBean;
	}

	/**
	 * With ^ and $ the match covers the whole string, so only a non-empty run of ASCII digits
	 * passes; length and prefix are not checked, so "1" is accepted.
	 */
	public boolean isValidPhone() {
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		Pattern p = Pattern.compile("^\\d+$");
		Matcher matcher = p.matcher(phone);
		return matcher.find();
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Unlike getsAddressDetail and setsAddressDetail, this pair does no null-to-"" conversion, so
	 * the getter can return null after setSAddressDetail(null).
	 */
	public String getSAddressDetail() {
		return sAddressDetail;
	}

	public void setSAddressDetail(String sAddressDetail) {
		this.sAddressDetail = sAddressDetail;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * A latitude rejected by LatLngPoints.isValidity is dropped without notice and the previous
	 * value stays; an accepted one is stored after LatLngPoints.formatDouble.
	 */
	public void setLat(double lat) {
		if (LatLngPoints.isValidity(lat)) {
			this.lat = LatLngPoints.formatDouble(BigDecimal.valueOf(lat));
		}
	}

	public double getLng() {
		return lng;
	}

	/**
	 * Same rule as setLat, applied to longitude.
	 */
	public void setLng(double lng) {
		if (LatLngPoints.isValidity(lng)) {
			this.lng = LatLngPoints.formatDouble(BigDecimal.valueOf(lng));
		}
	}

	/**
	 * Shallow copy through Object.clone, except that cityBean is cloned, so changing the copy's
	 * city object leaves the original's untouched.
	 */
	@Override
	public Object clone() {
		AddressBean o = null;
		try {
			o = (AddressBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if (this.cityBean != null) {
			o.cityBean = (CityBean) this.cityBean.clone();
		}
		return o;
	}

}
