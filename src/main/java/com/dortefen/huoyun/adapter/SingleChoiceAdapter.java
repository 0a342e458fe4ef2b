/*
 * Shows a fixed array of strings as a choice list in which one entry is highlighted as selected.
 * selectPosition replaces the selection and redraws, getSelectedItem reads it back, and getView
 * colors each row by whether its position is in the selection set.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 单选
 */
public class SingleChoiceAdapter extends BaseAdapter {
    private String[] items;
    private Context context;
    /**
     * Starts empty and holds at most one position once selectPosition has run, because
     * selectPosition clears the set before adding.
     */
    private Set<Integer> selectedPositions;

    public SingleChoiceAdapter(Context context, String[] items) {
        selectedPositions = new HashSet<Integer>();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.length ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The caller must pass a valid index into items, because getSelectedItem reads items at that
     * position.
     */
    public void selectPosition(int position) {
        selectedPositions.clear();
        selectedPositions.add(position);
        notifyDataSetChanged();
    }

    public String getSelectedItem() {
        // Returns the first (and only) selected item on the first loop pass, or an empty string
        // when nothing has been selected.
        Iterator<Integer> it = selectedPositions.iterator();
        while (it.hasNext()) {
            return items[it.next()];
        }
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses GoodsTypeAdapter's view holder, of which only goodsNameText is used here.
        GoodsTypeAdapter.GoodsViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsTypeAdapter.GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_id, parent, false);
            holder.goodsNameText =
                    (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (GoodsTypeAdapter.GoodsViewHolder) convertView.getTag();
        }
        holder.goodsNameText.setText(items[position]);
        // Both branches set the color and the background, so a recycled row loses any earlier
        // selected look.
        if (selectedPositions.contains(position)) {
            holder.goodsNameText.setTextColor(context.getResources().getColor(R.color.ce6454a));
            holder.goodsNameText.setBackgroundResource(R.drawable.yaoqiou_checked);
        } else {
            holder.goodsNameText.setTextColor(context.getResources().getColor(R.color.c666666));
            holder.goodsNameText.setBackgroundResource(R.drawable.yaoqiou);
        }
        return convertView;
    }
}
