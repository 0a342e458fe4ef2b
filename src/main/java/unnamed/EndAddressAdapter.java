/*
 * Backs a list view of destination rows held in a list this adapter owns. setAddresses,
 * addAddress, updateAddress and removeAt each change that list and then call notifyDataSetChanged
 * so the rows redraw. For each row, getView decides whether it is the last row (end icon, end
 * hint, no connecting line) or a stop. Arrow clicks go to the presenter, which must be set before
 * the first click, and contact clicks go out as a WhiteBoard event. slideState and
 * selectedPosition are display state that survives redraws.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.event.WhiteBoard;
import com.dortefen.huoyun.utils.ToastUtils;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;
import com.eldabex.app.protocol.user.domain.bean.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Destination rows of the home page's address card. The last row is the final destination, the
 * others are stops; with more than one row each row can be deleted. A pool order keeps a single
 * destination, other orders up to ten.
 */
public class EndAddressAdapter extends BaseAdapter {

    /**
     * The upper bound on rows outside pool mode; addAddress rejects an eleventh row.
     */
    private static final int MAX_ADDRESSES = 10;

    private final Activity activity;
    private final WhiteBoard whiteBoard;
    private final List<AddressBean> addresses = new ArrayList<AddressBean>();
    private AddressContract.Presenter presenter;
    /**
     * Holds a View visibility constant, applied as-is to the contact entry of every named row.
     */
    private int slideState = View.VISIBLE;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedPosition = -1;
    private boolean poolMode;

    public EndAddressAdapter(Activity activity, WhiteBoard whiteBoard) {
        this.activity = activity;
        this.whiteBoard = whiteBoard;
    }

    public void setPresenter(AddressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A copy: changing it does not change the rows.
     */
    public List<AddressBean> getAddresses() {
        return new ArrayList<AddressBean>(addresses);
    }

    public void setAddresses(List<AddressBean> list) {
        // The incoming list is copied rather than kept, so later changes to the caller's list do
        // not reach the rows; null leaves the list empty.
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * City ids of the named destinations, in row order.
     */
    public ArrayList<String> getCities() {
        ArrayList<String> cities = new ArrayList<String>();
        for (AddressBean address : addresses) {
            // Rows without a name or without a city are skipped, so the result can be shorter than
            // getCount. For example, three rows with a blank middle row give two ids.
            if (!TextUtils.isEmpty(address.getAddressName()) && !TextUtils.isEmpty(address.getDestination_city())) {
                cities.add(address.getDestination_city());
            }
        }
        return cities;
    }

    /**
     * Visibility of the rows' contact entries.
     */
    public void setSlideState(int state) {
        slideState = state;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPoolMode(boolean poolMode) {
        // Takes effect on the next addAddress only. Rows already in the list stay, and nothing is
        // redrawn.
        this.poolMode = poolMode;
    }

    /**
     * False when the list is full: one destination for a pool order, ten otherwise.
     */
    public boolean addAddress(AddressBean address) {
        if (address == null) {
            return false;
        }
        // The cap is 1 in pool mode and 10 otherwise. With 10 rows, a normal add fails and shows
        // the route-count toast; with one row, a pool add fails silently.
        if (addresses.size() >= (poolMode ? 1 : MAX_ADDRESSES)) {
            if (!poolMode) {
                ToastUtils.show(activity.getString(R.string.route_num_alart));
            }
            return false;
        }
        addresses.add(address);
        notifyDataSetChanged();
        return true;
    }

    public void updateAddress(AddressBean address, int position) {
        // A null address or an out-of-range position is ignored, and nothing is redrawn.
        if (address != null && position >= 0 && position < addresses.size()) {
            addresses.set(position, address);
            notifyDataSetChanged();
        }
    }

    public void removeAt(int position) {
        if (position >= 0 && position < addresses.size()) {
            addresses.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.end_address_item, parent, false);
        }
        final AddressBean address = addresses.get(position);
        ImageView endImage = (ImageView) convertView.findViewById(R.id.img_end);
        TextView addressText = (TextView) convertView.findViewById(R.id.tv_end_address_item);
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.img_rightarrow);
        View person = convertView.findViewById(R.id.ly_view_address_end_person);
        // This is worked out at bind time. After an add, the former last row becomes a stop only
        // because notifyDataSetChanged rebinds every row.
        boolean last = position == addresses.size() - 1;
        endImage.setImageResource(last ? R.drawable.endadd : R.drawable.pathway);
        addressText.setHint(last ? R.string.route_end_hint : R.string.route_way_hint);
        addressText.setText(address.getAddressName());
        convertView.findViewById(R.id.doneline).setVisibility(last ? View.GONE : View.VISIBLE);
        convertView.setSelected(position == selectedPosition);

        // With several rows the arrow deletes its row; the page animates the rows first.
        arrowImage.setImageResource(getCount() > 1 ? R.drawable.delete_address : R.drawable.right_arrow_32_32);
        convertView.findViewById(R.id.ly_rightarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row count is read at click time, while the position is the one captured when
                // the row was bound.
                if (getCount() > 1) {
                    presenter.onRemoveClicked(position);
                } else {
                    // With a single row, the arrow opens destination selection for that row
                    // instead of deleting it.
                    presenter.onEndAddressSelected(position, EndAddressAdapter.this);
                }
            }
        });

        // The contact entry shows once the row has an address.
        person.setVisibility(TextUtils.isEmpty(address.getAddressName()) ? View.GONE : slideState);
        // The background shows whether a phone number has been filled in for this row.
        person.setBackgroundResource(TextUtils.isEmpty(address.getPhone())
                ? R.drawable.view_address_unwrited : R.drawable.view_address_writed);
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressItemBean item = new AddressItemBean();
                item.setPositon(position);
                item.setAddressBean(address);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_to_address_person_info_dialog", item);
                // The position travels in the bundle with the address, so whoever receives the
                // event can tell which row it belongs to.
                whiteBoard.send("intent_to_address_person_info_dialog", (Parcelable) bundle);
            }
        });
        return convertView;
    }
}
