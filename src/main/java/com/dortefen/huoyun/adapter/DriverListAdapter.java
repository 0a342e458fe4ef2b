package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;
import com.dortefen.huoyun.model.Driver;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of the drivers who took an order, drawn with the choose-driver rows of DriverAdapter.
 * "He serves me" chooses the driver; a big-car driver first shows his warning with confirm and
 * cancel. Each row carries the id item_driver_info so a tap on it opens the driver's details.
 */
public class DriverListAdapter extends DriverAdapter implements DriverAdapter.DriverActionListener {

	public interface OnDriverChosenListener {
		void onDriverChosen(Driver driver, int position);
	}

	private final List<DriverBean> drivers = new ArrayList<DriverBean>();
	private OnDriverChosenListener onDriverChosenListener;
	private int selectedPosition = -1;

	public DriverListAdapter(Context context) {
		super(context);
		setDrivers(drivers);
		setListener(this);
	}

	public void addDriver(Driver driver) {
		drivers.add(driver);
	}

	public void setOnDriverChosenListener(OnDriverChosenListener listener) {
		this.onDriverChosenListener = listener;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Null when no row is selected.
	 */
	public Driver getSelectedDriver() {
		return selectedPosition >= 0 && selectedPosition < drivers.size() ? (Driver) drivers.get(selectedPosition) : null;
	}

	public void clearSelection() {
		selectedPosition = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setId(R.id.item_driver_info);
		return view;
	}

	@Override
	public void onChooseDriver(DriverBean driver, int position) {
		selectedPosition = position;
		if (onDriverChosenListener != null) {
			onDriverChosenListener.onDriverChosen((Driver) driver, position);
		}
	}

	@Override
	public void onSelectBigDriver(int position, String sid) {
		ChooseDriverFragment.currentDriverId = sid;
		notifyDataSetChanged();
	}

	@Override
	public void onCancelDriver(int position, String sid) {
		ChooseDriverFragment.currentDriverId = "";
		notifyDataSetChanged();
	}
}
