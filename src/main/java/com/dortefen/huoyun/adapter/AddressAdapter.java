/*
 * Shows a route of addresses as a list: the first row is the start, the last is the end and the
 * rows between are stops. An empty address uses a different layout from a filled one. The route
 * changes through addAddress, removeAddress, replaceAddress and setAddresses, and each of them
 * reports empty and non-empty counts to an optional AddressChangeListener and asks the list to
 * redraw. getItemViewType picks one of two layouts per row, and getView binds it through the
 * matching view holder. Delete icons remove nothing themselves; their clicks pass the row index to
 * the listener's onAddressRemoved.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    /**
     * Matches the two values getItemViewType returns: 0 for an empty address and 1 for a filled
     * one.
     */
    private final int viewTypeCount =2;
    private Context context;
    /**
     * May be null; each change method checks it before reporting counts.
     */
    private AddressChangeListener listener;
    /**
     * Built once from the listener given at construction, so with no listener, delete clicks do
     * nothing.
     */
    private DeleteClickListener deleteListener;
    /**
     * 路线的起点，途经点，终点
     */
    private List<AddressBean> addresses;

    /**
     * A list that only shows the route (no listener).
     */
    public AddressAdapter(Context context) {
        this(context, null);
    }

    /**
     * Starts with an empty LinkedList; setAddresses and setData later replace it with another
     * list.
     */
    public AddressAdapter(Context context, AddressChangeListener listener) {
        this.context = context;
        this.listener = listener;
        deleteListener = new DeleteClickListener(this.listener);
        addresses = new LinkedList<AddressBean>();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? addresses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * A null address is ignored. The change type sent to the listener follows the added address, 0
     * if it is empty and 1 if it is filled, and the counts are taken after the add.
     */
    public void addAddress(AddressBean address) {
        if (address != null) {
            this.addresses.add(address);
            if (listener != null) {
                int changeType = address.isEmptyAddress() ? 0 : 1;
                listener.onAddressCountChanged(countEmptyAddresses(), countNonEmptyAddresses(), changeType);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Throws for a position outside the list; the list view only asks for positions below
        // getCount.
        AddressBean address = addresses.get(position);
        return address.isEmptyAddress() ? 0 : 1;
    }

    /**
     * Any failure, such as an index out of range, is caught and printed, and the list and listener
     * are left untouched. On success the listener gets the counts after removal and a change type
     * taken from the removed address.
     */
    public void removeAddress(int index) {
        try {
            AddressBean address = addresses.remove(index);
            if (listener != null) {
                int changeType = address.isEmptyAddress() ? 0 : 1;
                listener.onAddressCountChanged(countEmptyAddresses(), countNonEmptyAddresses(), changeType);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the address at index and redraws first. The listener hears of it only when the
     * latitude or longitude differs from the old entry's, so a replacement at the same coordinates
     * sends no count change. A null address is ignored, and an out-of-range index is caught and
     * printed.
     */
    public void replaceAddress(AddressBean address, int index) {
        if (address != null) {
            try {
                AddressBean oldAddress = addresses.get(index);
                addresses.set(index, address);
                notifyDataSetChanged();
                if (listener != null) {
                    //判断点的坐标是否有变动,没变动，不做地址变动的操作
                    if (oldAddress != null) {
                        double oldLat = oldAddress.getLat();
                        double oldLng = oldAddress.getLng();
                        double newLat = address.getLat();
                        double newLng = address.getLng();
                        if (oldLat == newLat && oldLng == newLng) {
                            return;
                        }
                    }
                    int changeType = address.isEmptyAddress() ? 0 : 1;
                    listener.onAddressCountChanged(countEmptyAddresses(), countNonEmptyAddresses(), changeType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a copy of the given route points.
     */
    public void setData(List<? extends AddressBean> addresses) {
        // Copies into a new ArrayList and widens the element type to AddressBean. Later add and
        // remove calls change the copy, not the caller's list.
        setAddresses(new java.util.ArrayList<AddressBean>(addresses));
    }

    /**
     * 设置路线点的列表
     */
    public void setAddresses(List<AddressBean> addresses) {
        // Keeps the caller's list itself, not a copy; a null list is ignored. The empty and
        // non-empty sublists are captured before the swap so they can be compared with the new
        // ones.
        if (addresses != null) {
            //记录替换前的空白点和非空白点
            List<AddressBean> emptys = getEmptyAddresses();
            List<AddressBean> nonEmptys = getNonEmptyAddresses();
            this.addresses = addresses;
            if (listener != null) {
                List<AddressBean> newEmptys = getEmptyAddresses();
                List<AddressBean> newNonEmptys = getNonEmptyAddresses();
                // The non-empty check runs last, so it decides: the type is 1 when the filled
                // addresses changed and 0 otherwise, including when nothing changed. The listener
                // is called in either case.
                int changeType = 0;
                if (!newEmptys.equals(emptys)) {
                    changeType = 0;
                }
                if (!newNonEmptys.equals(nonEmptys)) {
                    changeType = 1;
                }
                listener.onAddressCountChanged(newEmptys.size(), newNonEmptys.size(), changeType);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmptyAddressViewHolder emptyHolder = null;
        DestinationViewHolder destinationHolder = null;
        // The view type is read before the reuse check. The list view hands back only a recycled
        // row of the same type, so the tag cast in the else branch matches the holder class.
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    emptyHolder = new EmptyAddressViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_emptyaddress, parent, false);
                    emptyHolder.icon = (ImageView) convertView.findViewById(R.id.img_add);
                    emptyHolder.addText = (TextView) convertView.findViewById(R.id.text_add);
                    emptyHolder.divider = convertView.findViewById(R.id.v_doneline);
                    emptyHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_rightarrow);
                    convertView.setTag(emptyHolder);
                    break;
                case 1:
                    destinationHolder = new DestinationViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.destination_item, parent, false);
                    destinationHolder.addressText = (TextView) convertView.findViewById(R.id.txt_destination_destAddress);
                    destinationHolder.contactText = (TextView) convertView.findViewById(R.id.txt_destination_destContacts);
                    // TextView applies input filters when setText runs, so a contact name is cut
                    // to its first five characters before display.
                    destinationHolder.contactText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    destinationHolder.contactText.setEllipsize(TextUtils.TruncateAt.END);
                    destinationHolder.phoneText = (TextView) convertView.findViewById(R.id.txt_destination_destPhone);
                    destinationHolder.icon = (ImageView) convertView.findViewById(R.id.img_destination_dest_address);
                    destinationHolder.divider = convertView.findViewById(R.id.v_destination_doneline);
                    destinationHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_destination_rightarrow);
                    convertView.setTag(destinationHolder);
                    break;
            }
        } else {
            switch (itemViewType) {
                case 0:
                    emptyHolder = (EmptyAddressViewHolder) convertView.getTag();
                    break;
                case 1:
                    destinationHolder = (DestinationViewHolder) convertView.getTag();
                    break;
            }
        }
        AddressBean address = addresses.get(position);
        switch (itemViewType) {
            case 0:
                bindEmptyAddressHolder(emptyHolder, address, position);
                break;
            case 1:
                bindDestinationHolder(destinationHolder, address, position);
                break;
        }
        return convertView;
    }

    private void updateDeleteButton(BaseViewHolder holder, int position) {
        // Delete is offered only when the route has more than two points and the row is not the
        // start. With four points, rows 1 to 3 show the delete icon and row 0 shows an arrow. The
        // position goes into the icon's tag for DeleteClickListener to read.
        if (getCount() > 2 && position > 0) {
            holder.deleteIcon.setImageResource(R.drawable.delete_address);
            holder.deleteIcon.setTag(position);
            holder.deleteIcon.setOnClickListener(deleteListener);
        } else {
            holder.deleteIcon.setImageResource(R.drawable.rightarrow);
            // Clearing the click listener and clickability matters on recycled rows that earlier
            // showed a delete icon.
            holder.deleteIcon.setOnClickListener(null);
            holder.deleteIcon.setClickable(false);
        }
    }

    /**
     * Returns the live list, so changes the caller makes to it skip the listener and the redraw.
     */
    public List<AddressBean> getAddresses() {
        return addresses;
    }

    public List<AddressBean> getNonEmptyAddresses() {
        List<AddressBean> list = new ArrayList<AddressBean>();
        for (AddressBean address : addresses) {
            if (!address.isEmptyAddress()) {
                list.add(address);
            }
        }
        return list;
    }

    /**
     * Collects the city of each filled address that has one, in route order, and keeps duplicates.
     */
    public ArrayList<String> getDestinationCities() {
        ArrayList<String> cities = new ArrayList<String>();
        for (AddressBean address : addresses) {
            if (!address.isEmptyAddress() && !TextUtils.isEmpty(address.getDestination_city())) {
                cities.add(address.getDestination_city());
            }
        }
        return cities;
    }

    public List<AddressBean> getEmptyAddresses() {
        List<AddressBean> list = new ArrayList<AddressBean>();
        for (AddressBean address : addresses) {
            if (address.isEmptyAddress()) {
                list.add(address);
            }
        }
        return list;
    }

    private void bindEmptyAddressHolder(EmptyAddressViewHolder holder, AddressBean address, int position) {
        setIconImage(holder.icon, position);
        setHintText(holder.addText, position);
        // The last row hides its divider, and every other row shows one, which resets recycled
        // rows.
        if (position == addresses.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        updateDeleteButton(holder, position);
    }

    private void bindDestinationHolder(DestinationViewHolder holder, AddressBean address, int position) {
        setIconImage(holder.icon, position);
        if (StringUtils.isEmptyOrNull(address.getPhone())) {
            holder.phoneText.setVisibility(View.GONE);
        } else {
            holder.phoneText.setText(address.getPhone());
            holder.phoneText.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmptyOrNull(address.getName())) {
            holder.contactText.setVisibility(View.GONE);
        } else {
            holder.contactText.setText(address.getName());
            holder.contactText.setVisibility(View.VISIBLE);
        }
        // Prefers the assembled address name and falls back to the detail address when that name
        // is empty or null.
        if (!StringUtils.isEmptyOrNull(address.getAddressNameByAssemly())) {
            holder.addressText.setText(address.getAddressNameByAssemly());
        } else {
            holder.addressText.setText(address.getsAddressDetail());
        }
        // Appends the current-location string to whichever address text was set above.
        if (address.isCurrent())
            holder.addressText.setText(holder.addressText.getText() + context.getString(R.string.current_location));
        if (position == addresses.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        updateDeleteButton(holder, position);
    }

    private void setIconImage(ImageView imageView, int position) {
        // The check for position 0 comes first, so a one-item list shows the start icon.
        if (position == 0) {
            imageView.setImageResource(R.drawable.startadd);
        } else if (position == addresses.size() - 1) {
            imageView.setImageResource(R.drawable.endadd);
        } else {
            imageView.setImageResource(R.drawable.pathway);
        }
    }

    /**
     * Uses the same position rule as setIconImage to give an empty row the start, end or stop
     * hint.
     */
    private void setHintText(TextView textView, int position) {
        if (position == 0) {
            textView.setText(R.string.route_start_hint);
        } else if (position == addresses.size() - 1) {
            textView.setText(R.string.route_end_hint);
        } else {
            textView.setText(R.string.route_way_hint);
        }
    }

    /***
     * 空⽩点的数量
     */
    public int countEmptyAddresses() {
        int result = 0;
        for (AddressBean address : addresses) {
            if (address.isEmptyAddress()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Subtracts the empty count from the total; with five addresses of which two are empty, it
     * returns 3.
     */
    public int countNonEmptyAddresses() {
        if (addresses == null || addresses.size() == 0) {
            return 0;
        }
        return addresses.size() - countEmptyAddresses();
    }

    /**
     * Implemented by whoever owns the route. onAddressRemoved receives the row index, or -1 when
     * the clicked icon had no tag; the adapter itself removes nothing on a delete click.
     */
    public interface AddressChangeListener {
        /**
         * changeType为0表示空白点变动，为1表示非空白点变动
         */
        void onAddressCountChanged(int emptyCount, int nonEmptyCount, int changeType);

        void onAddressRemoved(int index);
    }

    /**
     * A shared base, so updateDeleteButton can serve both row layouts.
     */
    static class BaseViewHolder {
        public ImageView deleteIcon;
    }

    static class EmptyAddressViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView addText;
        public View divider;
    }

    static class DestinationViewHolder extends BaseViewHolder {
        public TextView addressText;
        public TextView contactText;
        public TextView phoneText;
        public ImageView icon;
        public View divider;
    }

    static class DeleteClickListener implements View.OnClickListener {
        private AddressChangeListener owner;

        public DeleteClickListener(AddressChangeListener owner) {
            this.owner = owner;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Stays -1 when the view has no tag; updateDeleteButton sets the tag to the row
            // position before attaching this listener.
            int index = -1;
            if (v.getTag() != null) {
                index = (Integer) v.getTag();
            }
            if (owner != null) {
                owner.onAddressRemoved(index);
            }
        }
    }
}
