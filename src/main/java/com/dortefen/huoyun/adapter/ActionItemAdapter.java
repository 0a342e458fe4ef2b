/*
 * Supplies rows for a list of action entries, each shown as an icon and a text taken from one
 * ActionItem. The list widget asks getCount for the size and calls getView for each visible
 * position. An inflated row keeps its child views in a holder stored as the view tag, so a
 * recycled row skips the lookups and only gets a new icon and text.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ActionItem;

import java.util.List;

/**
 * 操作项列表适配器
 */
public class ActionItemAdapter extends BaseAdapter {

    private Context context;
    private List<ActionItem> items;

    public ActionItemAdapter(Context context, List<ActionItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the widget shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionItemViewHolder holder;
        if (convertView == null) {
            holder = new ActionItemViewHolder();
            // The parent is passed only for layout parameters; attaching is left to the list,
            // which adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_action_item, parent,
                    false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (ActionItemViewHolder) convertView.getTag();
        }

        final ActionItem ai = items.get(position);
        holder.iconView.setImageResource(ai.getResId());
        holder.contentText.setText(ai.getContent());
        
        return convertView;
    }

    static class ActionItemViewHolder {
        ImageView iconView;
        TextView contentText;
    }
}
