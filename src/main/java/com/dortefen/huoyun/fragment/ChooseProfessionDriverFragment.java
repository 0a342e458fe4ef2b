/*
 * Shows drivers in an expandable list whose group headers come from groupList and whose rows come
 * from childList, with the groups expanded. The order arrives in the argument Bundle via
 * newInstance. setData either stores the lists in that Bundle until the views exist or hands them
 * to the adapter at once. Choosing a driver sends it with the user's id and token through
 * ChooseDriverHelper and logs its position within its group, and the helper's reply goes to
 * DriverChoiceDispatcher with the group and child positions.
 */
package com.dortefen.huoyun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.ChooseDriverActivity;
import com.dortefen.huoyun.adapter.ProfessionDriverAdapter;
import com.dortefen.huoyun.dao.User;
import com.dortefen.huoyun.helper.BaseChooseDriverHelper;
import com.dortefen.huoyun.helper.ChooseDriverHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.model.Driver;
import com.dortefen.huoyun.model.Order;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ChooseProfessionDriverFragment<T> extends
		BaseChooseDriverFragment implements
		ProfessionDriverAdapter.OnDriverChosenListener,
		BaseChooseDriverHelper.IServiceChooseDriverReceived {

	/**
	 * setData, when called before the views exist, and initData both read these arguments, so a
	 * fragment created any other way has none for them to use.
	 */
	public static ChooseProfessionDriverFragment newInstance(Order order) {
		Bundle bundle = new Bundle();
		ChooseProfessionDriverFragment fragment = new ChooseProfessionDriverFragment();
		bundle.putSerializable("orderbean", order);
		fragment.setArguments(bundle);
		return fragment;
	}

	public ExpandableListView expandableListView;
	Order order;
	ProfessionDriverAdapter adapter;
	private UserHelper userHelper;
	private List<String> groupList;
	private List<List<T>> childList;
	private String filter;

	public void setData(Order order,
			List<String> groupList, List<List<T>> childList) {
		// A null list view means the views are not built yet, so the lists are parked in the
		// arguments for initData. They must be Serializable at run time, or the cast throws.
		if (expandableListView == null) {
			getArguments().putSerializable("groupList",
					(Serializable) groupList);
			getArguments().putSerializable("childList",
					(Serializable) childList);
		} else {
			this.childList = childList;
			this.groupList = groupList;
			refreshList();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_choose_professiondriver;
	}

	@Override
	protected void initViews() {
		expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.profession_driver_list);
		adapter = new ProfessionDriverAdapter(context);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);
		// Expands each index up to the list's current item count, and refreshList repeats this
		// once the lists are set.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
		driverHelper = new ChooseDriverHelper();
		userHelper = UserHelper.newInstance();
	}

	@Override
	protected void initData() {
		order = (Order) getArguments().getSerializable(
				"orderbean");
		// Reads back the lists stored by setData, or null when setData did not run before the
		// views were built.
		groupList = (List<String>) getArguments().getSerializable(
				"groupList");
		childList = (List<List<T>>) getArguments().getSerializable(
				"childList");
		refreshList();
	}

	@Override
	protected void initListeners() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent,
					View view, int groupPosition, long id) {
				// Only the two header views toggle their group. Returning true always consumes the
				// click, so other group clicks do nothing and the default toggle never runs.
				if ((view.getId() == R.id.hicar_title)
						|| (view.getId() == R.id.other_title)) {
					if (!parent
							.isGroupExpanded(groupPosition)) {
						parent
								.expandGroup(groupPosition);
					} else {
						parent
								.collapseGroup(groupPosition);
					}
				}
				return true;
			}
		});

		adapter.setOnDriverChosenListener(this);
		driverHelper.setmIServiceDataReceived(this);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView expandableListView, View view,
							int groupPosition, int childPosition, long id) {
						if (view.getId() == R.id.item_driver_info) {
							Driver driver = (Driver) expandableListView
									.getExpandableListAdapter().getChild(
											groupPosition, childPosition);
							openDriverDetails(driver, order.getOrderId(),
									groupPosition, childPosition);
						}
						// Returning false reports the click as not handled.
						return false;
					}
				});
	}

	@Override
	protected void openDriverDetails(Driver driver, String mOrderId,
			int groupPosition, int childPosition) {
		super.openDriverDetails(driver, mOrderId, groupPosition, childPosition);
	}

	@Override
	public void onDriverChosen(Driver driver, int groupPosition,
			int childPosition) {
		// Nothing is sent or logged without both a driver and an order.
		if (driver == null || order == null) {
			return;
		}
		User user = userHelper.selectUser();
		driverHelper.chooseDriver((Activity) context, user.getUserId(), driver.getDriverId(),
				order.getOrderId(), user.getToken(), groupPosition, childPosition);

		String tag = "";
		if (adapter != null) {
			int size = adapter.getChildrenCount(groupPosition);
			// Groups 0 and 1 get their own labels, and any other group is logged under an empty
			// key.
			switch (groupPosition) {
			case 0:
				tag = "技能司机所在位置";
				break;
			case 1:
				tag = "普通司机所在位置";
				break;
			}

			HashMap<String, String> map = new HashMap<String, String>();
			// Child positions are logged one-based; for example, child 2 in a group of 5 logs
			// "index 3 size 5".
			map.put(tag,
					"index " + String.valueOf(childPosition + 1) + " size "
							+ size);
			AnalyticsHelper.onEventWithMap(context, "choosedriver_num", map);
		}
	}

	public void selectChild(int groupPosition, int childPosition) {
		if (adapter != null) {
			adapter.setSelectedPosition(groupPosition, childPosition);
		}
	}

	public Driver getSelectedDriver() {
		return adapter == null ? null : adapter.getSelectedDriver();
	}

	private void refreshList() {
		if (adapter != null) {
			adapter.setGroupList(this.groupList);
			adapter.setChildList(this.childList);
			// The filter is passed on unless it is exactly the empty string, so a filter that was
			// never set is passed as null.
			if (!"".equals(filter)) {
				adapter.setFilter(filter);
			}
		}

		// Runs after the adapter has the new lists; the item count includes every group header, so
		// each group opens expanded.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public void onServiceChooseDriverReceived(CommonBean response,
			int groupPosition, int position) {
		DriverChoiceDispatcher.dispatch(host,
				response, groupPosition, position);
	}

}
