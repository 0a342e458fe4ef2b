/*
 * Backs a list view of route stops with a list of AddressBean rows and binds each row by its
 * position, with the last row styled as the end point. getView inflates a row or reuses one,
 * caches its child views in a ViewHolder, and passes it to bindItem. The right-side control of a
 * row either removes that row or opens the picker through the presenter set in setListener, so
 * setListener must be called before any row is tapped. The mutators change the list and rebind,
 * and the getters build new filtered lists or counts from the current rows.
 */
package com.dortefen.huoyun.modules.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter showing one row per destination of a route. The last row is the
 * final destination; every earlier row is a waypoint.
 *
 * <p>The backing list is changed through {@link #setAddresses} / {@link #addAddress}
 * / {@link #clearAddresses} / {@link #removeAddress} / {@link #replaceAddress},
 * each of which calls {@link #notifyDataSetChanged()}.
 */
public class AddressListAdapter extends BaseAdapter {

	/**
	 * Stored on the row with setTag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {

		public LinearLayout rightArrowLayout;
		public ImageView rightArrowImage;
		public ImageView endImage;
		public TextView addressText;
		public View doneLine;
	}

	/**
	 * Receives the row-control clicks. It is null until setListener is called.
	 */
	private AddressContract.Presenter listener;

	private List<AddressBean> addresses;
	private Context context;
	/**
	 * Lets the anonymous click listener in bindItem reach this adapter, because inside that
	 * listener this is the listener. The count is read through it at click time, and it is passed
	 * on to the presenter.
	 */
	protected AddressListAdapter self;

	public AddressListAdapter(Context context) {
		this.context = context;
		self = this;
		addresses = new LinkedList<AddressBean>();
	}

	public void setListener(AddressContract.Presenter mAddListener) {
		listener = mAddListener;
	}

	@Override
	public int getCount() {
		// setAddresses stores whatever list it is given, so a null list is reported as zero rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing. The presenter puts this result
		// straight into an intent extra.
		return position >= 0 && position < getCount() ? addresses.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when an earlier row is removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses one layout, so any recycled convertView can be rebound without checking
		// its type.
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.end_address_item, parent,
					false);
			holder.endImage = (ImageView) convertView.findViewById(R.id.img_end);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_end_address_item);
			holder.rightArrowLayout = (LinearLayout) convertView
					.findViewById(R.id.ly_rightarrow);
			holder.rightArrowImage = (ImageView) convertView
					.findViewById(R.id.img_rightarrow);
			holder.doneLine = convertView.findViewById(R.id.doneline);
			convertView.setTag(holder); // 通过tag代替
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		AddressBean bean = addresses.get(position);

		bindItem(holder, bean, position);
		return convertView;
	}

	private void bindItem(ViewHolder holder, AddressBean bean,
			final int position) {
		// For example, with three rows, positions 0 and 1 get the waypoint icon and hint, and
		// position 2 gets the end icon. A lone row is therefore always shown as the end.
		if (position == addresses.size() - 1) {
			// 终点
			holder.endImage.setImageResource(R.drawable.endadd);
			holder.addressText.setHint(R.string.route_end_hint);
		} else {
			holder.endImage.setImageResource(R.drawable.pathway);
			holder.addressText.setHint(R.string.route_way_hint);
		}

		// With two or more rows every row shows the delete icon. A lone row shows an arrow,
		// because tapping it opens the picker and never removes it.
		if (getCount() > 1) {
			holder.rightArrowImage.setImageResource(R.drawable.delete_address);
		} else {
			holder.rightArrowImage.setImageResource(R.drawable.right_arrow_32_32);
		}

		if (!TextUtils.isEmpty(bean.getAddressName())) {
			holder.addressText.setText(bean.getAddressName());
		} else {
			// Set explicitly because a recycled row may still show the previous bean's text.
			holder.addressText.setText("");
		}

		if (position == addresses.size() - 1) {
			// The connector line under a row is hidden only on the last row.
			holder.doneLine.setVisibility(View.GONE);
		} else {
			holder.doneLine.setVisibility(View.VISIBLE);
		}

		// The listener captures position at bind time. Each mutator calls notifyDataSetChanged,
		// which rebinds the rows, so the captured index stays in step with the list.
		holder.rightArrowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Checks the count at click time, matching the icon chosen at bind: several rows
				// means delete, and one row means open the picker.
				if (self.getCount() > 1) {
					listener.removeAddressAt(position);
				} else {
					listener.onAddressItemClick(position, self);
				}
			}
		});
	}

	/**
	 * Replaces the backing list and refreshes the view.
	 */
	public void setAddresses(List<AddressBean> aBeans) {
		// Keeps the caller's list itself, not a copy, so later add, remove and replace calls
		// change that list as well.
		addresses = aBeans;
		notifyDataSetChanged();
	}

	/**
	 * Returns a fresh, filtered copy of the model containing only rows that
	 * have an address name.
	 */
	public List<AddressBean> getNamedAddresses() {
		List<AddressBean> named = new ArrayList<AddressBean>();
		for (AddressBean bean : addresses) {
			if (!TextUtils.isEmpty(bean.getAddressName())) {
				named.add(bean);
			}
		}
		return named;
	}

	/**
	 * Counts the rows whose bean reports itself as empty, whatever their names.
	 */
	public int getEmptyAddressCount() {
		int empty = 0;
		for (AddressBean bean : addresses) {
			if (bean.isEmptyAddress()) {
				empty++;
			}
		}
		return empty;
	}

	/**
	 * Keeps list order and takes only rows that have both a name and a destination city. The
	 * result is a new list, so callers may change it.
	 */
	public ArrayList<String> getDestinationCities() {
		ArrayList<String> destiantionCities = new ArrayList<String>();
		for (AddressBean addressBean : addresses) {
			if (!TextUtils.isEmpty(addressBean.getAddressName())
					&& !TextUtils.isEmpty(addressBean.getDestination_city())) {
				destiantionCities.add(addressBean.getDestination_city());
			}
		}
		return destiantionCities;
	}

	/**
	 * Appends a destination, or shows a toast once the list holds ten rows.
	 */
	public void addAddress(AddressBean aBean) {
		// The cap is checked before the null check, so at ten rows even a null bean shows the
		// toast and the list stays unchanged.
		if (getCount() >= 10) {
			ToastUtils.show(context.getResources().getString(
					R.string.route_num_alart));
			return;
		}

		if (aBean != null) {
			addresses.add(aBean);
			notifyDataSetChanged();
		}
	}

	/**
	 * Deletes the row at the given index.
	 */
	public void removeAddress(int index) {
		// Any exception, such as one from an out-of-range index, is printed and swallowed, and the
		// list and view stay as they were.
		try {
			AddressBean bean = addresses.remove(index);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the list to a single blank row.
	 */
	public void clearAddresses() {
		try {
			addresses.clear();
			// The list is empty at this point, so the ten-row cap cannot block this blank row.
			addAddress(new AddressBean());
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void replaceAddress(AddressBean aBean, int position) {
		if (aBean != null) {
			try {
				// An out-of-range position throws here, before set runs, so nothing is replaced
				// and the failure is only printed.
				String name = addresses.get(position)
						.getAddressName();
				addresses.set(position, aBean);
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
