/*
 * Feeds a ListView with one row per address. Each row is inflated from item_info_aimaddress and
 * its child views are cached in an AddressViewHolder stored as the row's tag. setAddresses swaps
 * in the list and triggers a redraw. getView then inflates a new row or reuses a recycled one and
 * hands it to bindItem. The row label and the divider depend on the row's place in the list, so
 * bindItem reads the shared addresses field as well as the bean.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private List<AddressBean> addresses;
	private Context context;

	public AddressListAdapter(Context context) {
		this.context = context;

		addresses = new ArrayList<AddressBean>();
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later edits to that list show
	 * only after another notifyDataSetChanged.
	 */
	public void setAddresses(List<AddressBean> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (position < 0 || position >= getCount()) ? null : addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		AddressBean bean = addresses.get(position);
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_info_aimaddress, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_infoitem_address);
			holder.destText = (TextView) convertView.findViewById(R.id.dest_infoitem_address);
			holder.detailText = (TextView) convertView.findViewById(R.id.tv_address_detail);

			holder.contactName = (TextView) convertView.findViewById(R.id.txt_info_contactname);
			holder.phoneText = (TextView) convertView.findViewById(R.id.txt_info_phone);
			holder.contactLayout = (LinearLayout) convertView.findViewById(R.id.l_info_contactlayout);
			holder.divider = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		bindItem(holder, bean, position);
		return convertView;
	}

	/**
	 * Every view is set in both branches because a recycled row still carries the previous row's
	 * state. With three addresses, positions 0, 1 and 2 read origin, way-to and destination. With
	 * a single address, position 0 matches the first test and is labelled origin, while its
	 * divider is still hidden because it is also the last row.
	 */
	private void bindItem(AddressViewHolder holder, AddressBean address, int position) {
		// 标题
		if (position == 0) { // 第一个是始发地
			holder.destText.setText(R.string.orderinfo_provenance);
		} else if (position == addresses.size() - 1) {
			holder.destText.setText(R.string.orderinfo_destination);
		} else {
			holder.destText.setText(R.string.orderinfo_wayto);
		}
		// 地址名称
		holder.titleText.setText(address.getAddressNameByAssemly());

		// 地址描述
		if (TextUtils.isEmpty(address.getsAddressDetail())) {
			holder.detailText.setVisibility(View.GONE);
		} else {
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(address.getsAddressDetail());
		}

		// The contact row hides only when both name and phone are empty. With a phone but no name,
		// the label reads just the prefix with no name appended.
		if (TextUtils.isEmpty(address.getPhone()) && TextUtils.isEmpty(address.getName())) {
			holder.contactLayout.setVisibility(View.GONE);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append("联系人");
			if (!TextUtils.isEmpty(address.getName())) {
				builder.append("  ").append(address.getName());
			}
			holder.contactName.setText(builder);
			holder.contactLayout.setVisibility(View.VISIBLE);
		}
		holder.phoneText.setText(address.getPhone());

		// 最后一条不显示分隔线
		if (addresses.size() - 1 == position) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
	}

	static class AddressViewHolder {
		public TextView destText;
		public TextView titleText;
		public TextView detailText;
		public TextView contactName;
		public TextView phoneText;
		public LinearLayout contactLayout;
		public View divider;
	}
}
