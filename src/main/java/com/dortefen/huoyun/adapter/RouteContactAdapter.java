/*
 * Shows a route read-only, one row per address, with its contact name, phone, assembled address
 * and a start, stop or end icon. The list passed to the constructor is kept as it is, so later
 * changes the caller makes to it appear after a notifyDataSetChanged. bindRouteContactHolder binds
 * each row and picks the icon and field visibility from the row's position and from which fields
 * are empty.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;

import java.util.List;

public class RouteContactAdapter extends BaseAdapter {
    private final int viewTypeCount =2;
    private Context context;
    private List<AddressBean> addresses;

    public RouteContactAdapter(Context context, List<AddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor; unlike getItem, this method has no null
        // check.
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses == null ? null : addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteContactViewHolder holder = null;
        // The address is fetched before any inflation or reuse, so a bad position fails before any
        // view work.
        AddressBean address = addresses.get(position);
        if (convertView == null) {
            holder = new RouteContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.route_contact_item, parent, false);
            holder.addressText = (TextView) convertView.findViewById(R.id.txt_destAddress);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_destContacts);
            holder.phoneText = (TextView) convertView.findViewById(R.id.txt_destPhone);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_dest_address);
            holder.container = (LinearLayout) convertView.findViewById(R.id.line_route_destination);
            convertView.setTag(holder);
        } else {
            holder = (RouteContactViewHolder) convertView.getTag();
        }
        bindRouteContactHolder(holder, address, position);
        return convertView;
    }

    private void bindRouteContactHolder(RouteContactViewHolder holder, AddressBean address, int position) {
        // The container is hidden on the last row and shown on every other one, which also resets
        // recycled rows.
        if (position == addresses.size() - 1) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
        // Text is set before visibility is decided, so a hidden field still holds the current
        // row's value.
        holder.nameText.setText(address.getName());
        holder.phoneText.setText(address.getPhone());
        if (StringUtils.isEmptyOrNull(address.getName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmptyOrNull(address.getPhone())) {
            holder.phoneText.setVisibility(View.GONE);
        } else {
            holder.phoneText.setVisibility(View.VISIBLE);
        }
        // The address text shows the assembled name, and is cleared when none exists.
        if (!TextUtils.isEmpty(address.getAddressNameByAssemly())) {
            holder.addressText.setText(address.getAddressNameByAssemly());
        } else {
            holder.addressText.setText("");
        }
        setIconImage(holder, position);
    }

    private void setIconImage(RouteContactViewHolder holder, int position) {
        // Position 0 takes the start icon even in a one-address route. Otherwise the last row gets
        // the end icon and the rest get the stop icon, so three addresses show start, stop, end.
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.startadd);
        } else if (position == addresses.size() - 1) {
            holder.icon.setImageResource(R.drawable.endadd);
        } else {
            holder.icon.setImageResource(R.drawable.pathway);
        }
    }

    static class RouteContactViewHolder {
        public TextView addressText;
        public TextView nameText;
        public TextView phoneText;
        public ImageView icon;
        public LinearLayout container;
    }
}
