/*
 * Splits the drivers under each title into one DriverAdapter per group, keeping only those that
 * pass the skill filter, and shows them as an expandable list whose child rows those adapters
 * draw. Any change to titles, children or filter rebuilds every group adapter and refreshes. A
 * choose action records the group and child as the selection and reports them to the listener,
 * while the big-driver confirm and cancel write a shared static driver id and redraw.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;
import com.dortefen.huoyun.model.Driver;

import java.util.ArrayList;
import java.util.List;

/**
 * Drivers who took an order in groups under a title (group 0 the drivers with skills, group 1
 * the others). Each group's rows are those of DriverAdapter; a filter keeps only the drivers with
 * a skill of that name. Rows carry the id item_driver_info, the titles hicar_title and
 * other_title.
 */
public class ProfessionDriverAdapter extends BaseExpandableListAdapter {

	public interface OnDriverChosenListener {
		void onDriverChosen(Driver driver, int groupPosition, int childPosition);
	}

	private final Context context;
	private List<String> groupList = new ArrayList<String>();
	/**
	 * Matched to groupList by index. A title with no list at the same index gets no drivers, and
	 * lists beyond groupList's size are ignored.
	 */
	private List<? extends List<?>> childList = new ArrayList<List<?>>();
	private final List<DriverAdapter> groupAdapters = new ArrayList<DriverAdapter>();
	private String filter;
	private OnDriverChosenListener onDriverChosenListener;
	/**
	 * Together with selectedChild, -1 means nothing is chosen. These indices survive rebuild, so
	 * after a filter change they point into the new filtered group.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public ProfessionDriverAdapter(Context context) {
		this.context = context;
	}

	public void setOnDriverChosenListener(OnDriverChosenListener listener) {
		this.onDriverChosenListener = listener;
	}

	public void setGroupList(List<String> groupList) {
		this.groupList = groupList == null ? new ArrayList<String>() : groupList;
		rebuild();
	}

	public void setChildList(List<? extends List<?>> childList) {
		this.childList = childList == null ? new ArrayList<List<?>>() : childList;
		rebuild();
	}

	public void setFilter(String filter) {
		this.filter = filter;
		rebuild();
	}

	/**
	 * Neither range-checked nor redrawn. getSelectedDriver treats out-of-range values as no
	 * selection.
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
	}

	/**
	 * Null when no row is selected.
	 */
	public Driver getSelectedDriver() {
		// With one group of 3 drivers and selection (0,3), the child index equals the count, so
		// this returns null.
		if (selectedGroup < 0 || selectedGroup >= getGroupCount() || selectedChild < 0
				|| selectedChild >= getChildrenCount(selectedGroup)) {
			return null;
		}
		return getChild(selectedGroup, selectedChild);
	}

	private boolean matches(Driver driver) {
		// A null or empty filter keeps every driver. Otherwise a driver passes only if one of its
		// skills has exactly that name, compared case-sensitively.
		if (filter == null || filter.length() == 0) {
			return true;
		}
		List<ProfessionSkillBean> skills = driver.getProfessionSkillBeanList();
		if (skills != null) {
			for (ProfessionSkillBean skill : skills) {
				if (filter.equals(skill.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private void rebuild() {
		groupAdapters.clear();
		for (int i = 0; i < groupList.size(); i++) {
			List<DriverBean> drivers = new ArrayList<DriverBean>();
			// Each child must be a Driver, or the cast below throws ClassCastException.
			List<?> children = i < childList.size() ? childList.get(i) : null;
			if (children != null) {
				for (Object child : children) {
					if (matches((Driver) child)) {
						drivers.add((Driver) child);
					}
				}
			}
			// A fresh adapter per group replaces the old ones and their listeners, and each gets a
			// GroupListener bound to its own index.
			DriverAdapter adapter = new DriverAdapter(context);
			adapter.setDrivers(drivers);
			adapter.setListener(new GroupListener(i));
			groupAdapters.add(adapter);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupAdapters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupAdapters.get(groupPosition).getCount();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Driver getChild(int groupPosition, int childPosition) {
		return (Driver) groupAdapters.get(groupPosition).getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is a TextView. The padding is 12dp converted to pixels,
		// so at density 2.0 it is 24px on every side.
		TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding, padding, padding);
		// Group 0 gets hicar_title and every later group gets other_title, so groups past index 1
		// share an id.
		title.setId(groupPosition == 0 ? R.id.hicar_title : R.id.other_title);
		title.setText(getGroup(groupPosition));
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = groupAdapters.get(groupPosition).getView(childPosition, convertView, parent);
		view.setId(R.id.item_driver_info);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The row actions of one group, with the group's index.
	 */
	private class GroupListener implements DriverAdapter.DriverActionListener {

		private final int groupPosition;

		GroupListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		public void onChooseDriver(DriverBean driver, int position) {
			setSelectedPosition(groupPosition, position);
			if (onDriverChosenListener != null) {
				onDriverChosenListener.onDriverChosen((Driver) driver, groupPosition, position);
			}
		}

		@Override
		public void onSelectBigDriver(int position, String sid) {
			// The chosen id lives in a static field of ChooseDriverFragment that DriverListAdapter
			// also writes. Redrawing all groups lets every row reflect it.
			ChooseDriverFragment.currentDriverId = sid;
			notifyDataSetChanged();
		}

		@Override
		public void onCancelDriver(int position, String sid) {
			ChooseDriverFragment.currentDriverId = "";
			notifyDataSetChanged();
		}
	}
}
