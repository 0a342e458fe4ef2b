/*
 * Shows a list of key/value pairs from AddressTimeBean items in a ListView, with one card row per
 * item: the key goes in a flag label and the value in a description label. Rows are recycled
 * through a view holder stored in each row's tag, and the data comes only from setAddressTimes.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.AddressTimeBean;

import java.util.List;

public class AddressTimeAdapter extends BaseAdapter {
    
    private Context context;
    private List<AddressTimeBean> addressTimes;
    
    public AddressTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the ListView asks for no rows until
        // setAddressTimes supplies data.
        return null==addressTimes ? 0 : addressTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return addressTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Replaces the reference only and does not notify observers, so the list redraws with the new
     * items only after notifyDataSetChanged is called on this adapter.
     */
    public void setAddressTimes(List<AddressTimeBean> addressTimes) {
        this.addressTimes = addressTimes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A row is inflated and its holder cached in the tag only when no recycled view is
        // offered; otherwise the holder from getTag already points at that row's labels.
        if (convertView == null) {
            
            convertView = LayoutInflater.from(context).inflate(R.layout.cardview_address_item, parent, false);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // When the position falls outside the list, binding is skipped and the row keeps whatever
        // text it already had.
        if (null!=addressTimes && addressTimes.size()>position) {
            holder.bind(addressTimes.get(position));
        }
        return convertView;
    }

    /**
     * Holds the two label references so findViewById runs once per inflated row rather than on
     * every getView call.
     */
    private class AddressViewHolder {
        TextView flagText;
        TextView descText;
        
        public AddressViewHolder(View itemView) {
            flagText = (TextView) itemView.findViewById(R.id.txtFlag);
            descText = (TextView) itemView.findViewById(R.id.txtDesc);
        }
        
        public void bind(AddressTimeBean addressTime) {
            flagText.setText(addressTime.getKey());
            descText.setText(addressTime.getValue());
        }
    }
}
