/*
 * Shows all candidate drivers in a flat ListView backed by DriverListAdapter, fed by setData or
 * initData. A chosen driver is sent to ChooseDriverHelper together with the current user's id and
 * token. The helper's reply comes back through onServiceChooseDriverReceived and is passed to
 * DriverChoiceDispatcher, and each choice is logged with its position and the list size.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ChooseDriverActivity;
import com.dortefen.huoyun.adapter.DriverListAdapter;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.helper.BaseChooseDriverHelper;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.model.Driver;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAllDriverFragment<T> extends BaseChooseDriverFragment
		implements DriverListAdapter.OnDriverChosenListener,
		BaseChooseDriverHelper.IServiceChooseDriverReceived {

	public ListView driverListView;
	DriverListAdapter adapter;
	static int mode = 2;
	private ArrayList<Driver> drivers;
	protected Order order;
	protected UserHelper userHelper;

	public void setData(Order order, ArrayList<Driver> infos) {
		this.order = order;
		drivers = infos;
		// Once views exist, a fresh adapter replaces the old one, so new drivers are not appended
		// to the previous list. Before initViews the adapter is null and the drivers are not
		// added.
		if (adapter != null) {
			adapter = new DriverListAdapter(context);
			adapter.setOnDriverChosenListener(this);
			driverListView.setAdapter(adapter);
		}
		clearSelection();
		// The unchecked cast only relabels the list; addDrivers casts each element back to Driver.
		addDrivers((List<T>) infos);
		refresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_choose_alldriver;
	}

	@Override
	protected void initViews() {
		driverListView = (ListView) rootView.findViewById(R.id.all_driver_list);
		adapter = new DriverListAdapter(context);
		driverListView.setAdapter(adapter);
		// The helper and the user lookup are created here, so initListeners and onDriverChosen
		// depend on initViews having run first.
		driverHelper = new ChooseDriverHelper();
		userHelper = UserHelper.newInstance();
	}

	@Override
	protected void initData() {
		addDrivers((List<T>) drivers);
	}

	@Override
	protected void initListeners() {
		adapter.setOnDriverChosenListener(this);
		driverHelper.setmIServiceDataReceived(this);
		driverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows whose view id is item_driver_info open details; group 0 is passed
				// because this list has no groups.
				if (view.getId() == R.id.item_driver_info) {
					Driver driver = (Driver) parent
							.getItemAtPosition(position);
					openDriverDetails(driver, order.getOrderId(), 0, position);
				}
			}
		});
	}

	@Override
	protected void openDriverDetails(Driver driver, String mOrderId,
			int groupPosition, int childPosition) {
		super.openDriverDetails(driver, mOrderId, groupPosition, childPosition);
	}

	@Override
	public void onDriverChosen(Driver driver, int position) {

		// Nothing is sent or logged for a null driver.
		if (driver == null) {
			return;
		}

		User user = userHelper.selectUser();
		// Group 0 and the list position are sent, and the helper hands both back in its callback.
		driverHelper.chooseDriver((Activity) context, user.getUserId(), driver.getDriverId(),
				order.getOrderId(), user.getToken(), 0,
				position);

		int size = drivers.size();
		HashMap<String, String> map = new HashMap<String, String>();
		// The position is logged one-based; for example, position 0 of 4 drivers gives "index 1
		// size 4".
		map.put("全部司机所在位置", "index " + String.valueOf(position + 1) + " size "
				+ size);
		AnalyticsHelper.onEventWithMap(context, "choosedriver_num", map);
	}

	public void selectChild(int i, int j) {
		if (adapter != null)
			adapter.setSelectedPosition(j);
	}

	public Driver getSelectedDriver() {
		return adapter == null ? null : adapter.getSelectedDriver();
	}

	public void clearSelection() {
		if (adapter != null)
			adapter.clearSelection();
	}

	public void refresh() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void addDrivers(List<T> list) {
		if (adapter != null) {
			// A null list counts as empty, and every element must be a Driver or the cast throws.
			int size = list == null ? 0 : list.size();
			for (int i = 0; i < size; i++) {
				adapter.addDriver((Driver) list.get(i));
			}
		}
	}

	@Override
	public void onServiceChooseDriverReceived(CommonBean response,
			int groupPosition, int position) {
		// The group argument is fixed at 2 here, and the received groupPosition is not used.
		DriverChoiceDispatcher.dispatch(host,
				response, 2, position);
	}
}
