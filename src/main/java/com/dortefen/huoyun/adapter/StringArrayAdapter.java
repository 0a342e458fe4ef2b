/*
 * Shows an array of strings, each passed through HighlightBuilder before display. The array
 * arrives later through setItems, which redraws; until then the list has no rows.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.HighlightBuilder;

public class StringArrayAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public StringArrayAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the array return null, and so does every position before setItems.
        return (position >= 0 && position < getCount()) ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder = null;
        if (convertView == null) {
            holder = new DetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ewyq_detail, parent, false);
            holder.detailText =
                    (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        // HighlightBuilder gets the "<>" delimiter, highlight color ce6454a and text color
        // c666666. The colors are read from resources and the styled text is rebuilt for every row
        // shown, recycled or not.
        CharSequence seq = HighlightBuilder.from((CharSequence) items[position])
                .delimiter("<>")
                .highlightColor(context.getResources().getColor(R.color.ce6454a))
                .textColor(context.getResources().getColor(R.color.c666666))
                .build();
        holder.detailText.setText(seq);
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class DetailViewHolder {
        private TextView detailText;
    }
}
