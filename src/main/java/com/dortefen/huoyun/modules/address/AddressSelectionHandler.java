/*
 * Connects the address view to the picker screen and the fill-order cache. On construction it
 * registers itself with the host view and hands the host the whiteboard. Adapter row clicks open
 * AddressSearchMapActivity with request code 2, using layout_state 101 for a destination at a
 * position or 100 for the start. editAddressFromBundle then applies the returned bundle, either
 * replacing the destination row or setting the start. Addresses are stored as one JSON array in
 * AppPrefs per key, with the start first and the destinations after it, and getPoolOrderAddresses
 * splits them back into start and destinations.
 */
package com.dortefen.huoyun.modules.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.AddressSearchMapActivity;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.UserBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.LogReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the address picker on the fill-order page. Owns:
 *
 * <ul>
 *   <li>Activity-result routing</li>
 *   <li>Persistence of addresses to/from AppPrefs (fill-order cache)</li>
 * </ul>
 *
 * Row changes are handed back to the {@link AddressListAdapter}.
 */
public class AddressSelectionHandler implements AddressContract.Presenter {

	/**
	 * The view that row changes, start-address updates and navigation requests are sent to.
	 */
	private final AddressContract.View2 host;
	private final Activity activity;

	public AddressSelectionHandler(AddressContract.View2 host, Activity activity,
			WhiteBoard wb) {
		this.host = host;
		this.activity = activity;
		host.accept2(this);
		host.setWhiteBoard(wb);
	}

	/* ===================== View → Presenter callbacks ===================== */

	@Override
	public void removeAddressAt(int position) {
		// Removal goes through the host view, not straight to the adapter.
		host.removeAddress(position);
	}

	@Override
	public void onAddressItemClick(int position, AddressListAdapter adapter) {
		LogReporter.getInstance().log("点击收货地址");
		AnalyticsHelper.onEvent(activity, "UMENG_CONSUMMATEORDER_ENDADDRESS_CLICK");
		Intent intent = new Intent(activity, AddressSearchMapActivity.class);
		intent.putExtra("layout_state", 101);
		intent.putExtra("position", position);
		// Sends the tapped row's bean along with the cities of all named destinations.
		// editAddressFromBundle later checks the same 101 state and position.
		intent.putExtra("AddressBean", (AddressBean) adapter.getItem(position));
		intent.putExtra("addressCityList", adapter.getDestinationCities());
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
	}

	@Override
	public void editAddress(AddressBean address, AddressListAdapter addressListAdapter) {
		LogReporter.getInstance().log("点击发货地址");
		AnalyticsHelper.onEvent(activity, "UMENG_CONSUMMATEORDER_STARTADDRESS_CLICK");
		Intent intent = new Intent(activity, AddressSearchMapActivity.class);
		intent.putExtra("layout_state", 100);
		// The start address is always sent as position 0 with layout_state 100.
		intent.putExtra("position", 0);
		intent.putExtra("AddressBean", address);
		ArrayList<String> cities = addressListAdapter.getDestinationCities();
		if (cities != null && address != null
				&& !TextUtils.isEmpty(address.getDestination_city())) {
			// The start's city goes in front of the destination cities. For example, destinations
			// A and B with start S give S, A, B. getDestinationCities returns a new list, so this
			// insert leaves the adapter untouched.
			cities.add(0, address.getDestination_city());
		}
		intent.putExtra("addressCityList", cities);
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(R.anim.slide_in_bottom, android.R.anim.fade_out);
	}

	@Override
	public void editAddressFromBundle(Bundle args, AddressListAdapter addressListAdapter) {
		int stateLayout = args.getInt("layout_state");
		AddressBean address = (AddressBean) args.getSerializable("NAME");
		// A missing position reads as -1, so it is ignored, like a null bean or an index past the
		// last row.
		if (stateLayout == 101) {
			if (address != null) {
				int position = args.getInt("position", -1);
				if (position >= 0 && position < addressListAdapter.getCount()) {
					addressListAdapter.replaceAddress(address, position);
				}
			}
		} else {
			// Any state other than 101 sets the start, and this includes a missing state, which
			// reads as 0. A null bean is passed through as is.
			host.setStartAddress(address);
		}
	}

	@Override
	public void savePoolAddresses(String city, List<AddressBean> addressBeans) {
		// Pool-order data is kept under the city with the pool type constant appended, the same
		// key getOrderAddresses reads.
		saveAddresses(city + CarTypeBean.TYPE_POOL, addressBeans);
	}

	@Override
	public List<AddressBean> getOrderAddresses(
			OrderDetailsBean orderDetailsBean, String city) {
		return getPoolOrderAddresses(orderDetailsBean, city + CarTypeBean.TYPE_POOL);
	}

	/* ===================== Persistence ===================== */

	@Override
	public void saveAddresses(String sCity, List<AddressBean> addressBeans) {
		try {
			// A null or empty list writes nothing, so the earlier cached value stays.
			if (addressBeans != null && addressBeans.size() > 0) {
				JSONArray array = new JSONArray();
				for (AddressBean bean : addressBeans) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("adress", bean.formatAddress());
					jsonObject.put("addrName", bean.getAddressName());
					jsonObject.put("addrDetail", bean.getsAddressDetail());
					jsonObject.put("linkname", bean.getName());
					jsonObject.put("phone", bean.getPhone());
					// Coordinates are stored as strings.
					jsonObject.put("lat", String.valueOf(bean.getLat()));
					jsonObject.put("lng", String.valueOf(bean.getLng()));
					jsonObject.put("destination_city", bean.getDestination_city());
					jsonObject.put("destination_name", bean.getDestinationName());
					jsonObject.put("address_detail", bean.getmAddressDetaillias());
					array.put(jsonObject);
				}
				String s = array.toString();

				// Runs only after every entry has been built, so a failure part way through the
				// loop saves nothing.
				AppPrefs.getInstance().saveFillOrderAddrs(sCity, s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<AddressBean> getPoolOrderAddresses(
			OrderDetailsBean orderDetailsBean, String sCity) {
		List<AddressBean> items = null;
		try {
			String s = AppPrefs.getInstance().getFillOrderAddrs(sCity);
			// An empty list is returned when nothing is stored, and null only when the stored JSON
			// fails to parse.
			items = new ArrayList<AddressBean>();
			if (!TextUtils.isEmpty(s)) {
				JSONArray array = new JSONArray(s);
				for (int i = 0; i < array.length(); i++) {
					AddressBean addressBean = new AddressBean(array.getJSONObject(i));
					// Only the first entry, the start, gets the logged-in user's mobile number,
					// and only when it has no phone of its own.
					if (i == 0 && TextUtils.isEmpty(addressBean.getPhone())
							&& UserHelper.newInstance().isLogin()) {
						UserBean userBean = UserHelper.newInstance().getUser();
						if (userBean != null) {
							addressBean.setPhone(userBean.getMobile());
						}
					}
					items.add(addressBean);
				}

				if (items.size() > 0) {
					// For example, stored S, D1, D2 makes S the start contact. The same list, now
					// holding D1 and D2, becomes the destination contacts and is also returned.
					orderDetailsBean.setStartContact(items.get(0));
					items.remove(0);
					orderDetailsBean.setDestContacts(items);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			items = null;
		}
		return items;
	}

	/* ===================== Validation ===================== */

	@Override
	public boolean isAddressListValid(List<AddressBean> addresses) {
		// A valid list needs at least a start and one destination.
		if (addresses == null || addresses.size() < 2) {
			return false;
		}
		int count = addresses.size();
		for (int i = 0; i < count; i++) {
			AddressBean addressBean = addresses.get(i);
			// A coordinate of exactly 0 counts as unset, just like NaN.
			if (addressBean.getLng() == 0
					|| Double.isNaN(addressBean.getLng())
					|| addressBean.getLat() == 0
					|| Double.isNaN(addressBean.getLat())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isWeightValid(CarTypeBean carTypeBean, String cargoWeight) {
		// Only pool orders need a cargo weight. Every other car type passes.
		return carTypeBean.getTypeFlag() != CarTypeBean.TYPE_POOL
				|| !TextUtils.isEmpty(cargoWeight);
	}

	/* ===================== Navigation ===================== */

	@Override
	public void showCommonRoutes() {
		// Unless the user is logged in, login is shown instead of the route chooser.
		if (!UserHelper.newInstance().isLogin()) {
			host.navigateToLogin(13);
			return;
		}
		host.navigateToRouteChoose(3);
	}

	/* ===================== Default start address ===================== */

	@Override
	public AddressBean getDefaultStartAddress() {
		AddressBean start = new AddressBean(true);
		// When the local city differs from the location city, the bean comes back as built by
		// AddressBean(true), with nothing more set.
		if (CityHelper.newInstance().LocalCityEqualsLocationCity()) {
			start.setCityBean(CityHelper.newInstance().getLocationCityBean());
			String sAddressDetail = AppPrefs.getInstance().getAddress();
			String addressName = AppPrefs.getInstance().getAddressDetails();
			String lat = AppPrefs.getInstance().getLat();
			String lon = AppPrefs.getInstance().getLon();
			// Name and coordinates are copied only when all three are stored. Otherwise the bean
			// carries just the location city.
			if (!StringUtils.isEmptyOrNull(addressName) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
				start.setAddressName(addressName);
				start.setsAddressDetail(sAddressDetail);
				start.setLat(Double.parseDouble(lat));
				start.setLng(Double.parseDouble(lon));
				String locationCityId = AppPrefs.getInstance().getString(AppPrefs.localCityIdKey);
				// The stored local city id fills both the destination city and its server field.
				start.setDestination_city(locationCityId);
				start.setDestinationCityInServer(locationCityId);
				start.setCurrent(true);

				if (UserHelper.newInstance().isLogin()) {
					UserBean userBean = UserHelper.newInstance().getUser();
					start.setPhone(userBean.getMobile());
				}
			}
		}
		return start;
	}

}
