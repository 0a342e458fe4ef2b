/*
 * Binds a list of title/value maps to item_price_detail rows. setItems swaps the whole list, and
 * the list is never null, so getCount works before any data arrives.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the old price detail page: each a map with a "title" and a "value".
 */
public class PriceDetailAdapter extends BaseAdapter {
    private final Context context;
    private List<Map<String, CharSequence>> items = new ArrayList<Map<String, CharSequence>>();

    public PriceDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than copying it, and null becomes an empty list. It
     * does not call notifyDataSetChanged.
     */
    public void setItems(List<Map<String, CharSequence>> items) {
        this.items = items == null ? new ArrayList<Map<String, CharSequence>>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check, so positions outside 0..getCount()-1 throw.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflation is skipped for a recycled view. Both TextViews are looked up on every
        // bind, and a map without "title" or "value" sets that text to null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price_detail, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_price_title)).setText(items.get(position).get("title"));
        ((TextView) convertView.findViewById(R.id.txt_price_value)).setText(items.get(position).get("value"));
        return convertView;
    }
}
