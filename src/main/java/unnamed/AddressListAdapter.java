/*
 * Keeps three source lists and one displayed list. Setting history or nearby places shows history
 * followed by nearby, setting search results shows those alone, and setAddresses shows any list as
 * given. Every switch of the displayed rows clears the selection. Each row binds a name, detail,
 * type mark and divider, and a row with sub places adds an inline three-column grid whose taps
 * report both the sub place index and the row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.eldabex.app.lib.poi.SYSubPoiItem;
import com.eldabex.app.protocol.user.domain.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the address search: the city's history then the nearby places, or the keyword results.
 * A place with sub places (gates, buildings) shows them under its row; picking one goes to the
 * ItemSelectListener with the row's position.
 */
public class AddressListAdapter extends BaseAdapter {

    public interface ItemSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, int adapterPosition);
    }

    private final Context context;
    /**
     * Sources are kept apart so either one can be replaced while the other stays in the combined
     * history view.
     */
    private List<AddressBean> historyAddresses = new ArrayList<>();
    private List<AddressBean> nearbyAddresses = new ArrayList<>();
    private List<AddressBean> searchResults = new ArrayList<>();
    /**
     * Only setAddresses displays the caller's own list; the other paths display a newly built
     * list.
     */
    private List<AddressBean> items = new ArrayList<>();
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private ItemSelectListener itemSelectListener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setHistoryAddresses(List<AddressBean> addresses) {
        // null becomes an empty list, so the merge in showHistory never meets null.
        historyAddresses = addresses == null ? new ArrayList<AddressBean>() : addresses;
        showHistory();
    }

    public void setNearbyAddresses(List<AddressBean> addresses) {
        nearbyAddresses = addresses == null ? new ArrayList<AddressBean>() : addresses;
        // A new nearby list switches back to the history view, even while search results are on
        // screen.
        showHistory();
    }

    public void setSearchResults(List<AddressBean> addresses) {
        searchResults = addresses == null ? new ArrayList<AddressBean>() : addresses;
        showSearchResults();
    }

    public void showHistory() {
        // With 2 history and 5 nearby places this gives 7 rows, with history at positions 0 and 1.
        List<AddressBean> rows = new ArrayList<>(historyAddresses);
        rows.addAll(nearbyAddresses);
        setRows(rows);
    }

    public void showHistory(List<AddressBean> addresses) {
        setHistoryAddresses(addresses);
    }

    /**
     * The places found for the map centre or an empty keyword, listed under the history.
     */
    public void showSearchResults(List<AddressBean> addresses) {
        setNearbyAddresses(addresses);
    }

    public void showSearchResults() {
        // Copied, so the displayed list and searchResults are separate objects.
        setRows(new ArrayList<>(searchResults));
    }

    public void setAddresses(List<AddressBean> addresses) {
        setRows(addresses == null ? new ArrayList<AddressBean>() : addresses);
    }

    private void setRows(List<AddressBean> rows) {
        items = rows;
        // Reset because positions in the old rows do not refer to the same addresses in the new
        // ones.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * This getter and the two below all return the displayed list itself, not a copy.
     */
    public List<AddressBean> getItems() {
        return items;
    }

    public List<AddressBean> getAddresses() {
        return items;
    }

    public List<AddressBean> getmList() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false);
            holder = new Holder();
            holder.detail = convertView.findViewById(R.id.tvAddressDetail);
            holder.name = convertView.findViewById(R.id.tvAddress);
            holder.icon = convertView.findViewById(R.id.imageView);
            holder.type = convertView.findViewById(R.id.tv_type);
            holder.line = convertView.findViewById(R.id.search_item_line);
            // Built once per inflated row and kept in the holder, so a recycled row reuses its
            // grid. It is appended to the row's root, which therefore must be a LinearLayout.
            holder.subPois = new GridView(context);
            holder.subPois.setNumColumns(3);
            ((LinearLayout) convertView).addView(holder.subPois, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AddressBean address = items.get(position);
        holder.name.setText(address.getAddressName());
        holder.detail.setText(address.getsAddressDetail());
        // The last row hides its divider but keeps its space, because it uses INVISIBLE rather
        // than GONE.
        holder.line.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Type 1 shows a text tag in place of the icon, type 2 shows the history icon, and any
        // other value shows the nearby icon.
        if (address.getType() == 1) {
            holder.icon.setVisibility(View.GONE);
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("[当前位置]");
        } else if (address.getType() == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.icon_history);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.icon_around);
        }
        // The selected look comes from the row's selected state, matched against selectedPosition.
        convertView.setSelected(position == selectedPosition);
        final List<SYSubPoiItem> subs = address.getSubPoiItems();
        if (subs == null || subs.isEmpty()) {
            holder.subPois.setVisibility(View.GONE);
            // The adapter is cleared so a recycled row does not keep another address's sub places.
            holder.subPois.setAdapter(null);
        } else {
            holder.subPois.setVisibility(View.VISIBLE);
            // A new adapter is made on each bind, and each cell shows the sub place's name rather
            // than its toString.
            holder.subPois.setAdapter(new ArrayAdapter<SYSubPoiItem>(context, android.R.layout.simple_list_item_1, subs) {
                @Override
                public View getView(int i, View v, ViewGroup p) {
                    TextView t = (TextView) super.getView(i, v, p);
                    t.setText(subs.get(i).getSubName());
                    return t;
                }
            });
            // The listener is replaced on each bind, so the captured position always belongs to
            // the row currently shown.
            holder.subPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> p, View v, int i, long id) {
                    if (itemSelectListener != null) {
                        // i is the sub place's index within the row, and position is the row's
                        // index in the displayed list. For example, tapping the second gate under
                        // row 3 sends i 1 and adapterPosition 3.
                        itemSelectListener.onItemSelected(p, v, i, id, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The cached child views of one row, stored as the row's tag.
     */
    private static class Holder {
        TextView name;
        TextView detail;
        ImageView icon;
        TextView type;
        TextView line;
        GridView subPois;
    }
}
