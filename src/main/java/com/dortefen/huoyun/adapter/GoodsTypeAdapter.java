/*
 * Multi-select adapter over a string array that remembers chosen rows by their position in a set.
 * toggleSelected adds or removes a position and redraws, and getView paints selected rows with the
 * selected background and red text and all other rows with the unselected look. Selection is keyed
 * by index rather than by text, and setGoodsTypes does not clear it, so after a new array is set,
 * position 2 stays selected even if it now holds a different label.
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
import java.util.Set;

/**
 * 物品类型适配器，多选
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private String[] goodsTypes;
    /**
     * Holds boxed positions. Duplicates cannot occur, so toggling one position twice returns it to
     * unselected.
     */
    private Set<Integer> selectedPositions = new HashSet<Integer>();
    private Context context;

    /**
     * Layout that getView inflates for each new row.
     */
    private int itemLayoutId = R.layout.item_goods_type;
    private int textColorId = R.color.c666666;
    private int dividerColorId = R.color.c666666;

    public GoodsTypeAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsTypes(String[] goodsTypes) {
        this.goodsTypes = goodsTypes;
        notifyDataSetChanged();
    }

    public void toggleSelected(int position) {
        if (selectedPositions.contains(position)) {
            // Set has no remove-by-index, so the int is boxed and removed as a value, not as a
            // slot.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    @Override
    public int getCount() {
        return goodsTypes == null ? 0 : goodsTypes.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the array return null instead of throwing.
        return position < 0 || position >= getCount() ? null : goodsTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Indexes the array directly, relying on the list asking only for positions below
        // getCount.
        String item = goodsTypes[position];
        holder.goodsNameText.setText(item);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // look of the row it showed before.
        if (selectedPositions.contains(position)) {
            convertView.setBackgroundResource(R.drawable.special_requirement_seletced);
            holder.goodsNameText.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else {
            convertView.setBackgroundResource(R.drawable.special_requirement_unseletced);
            holder.goodsNameText.setTextColor(context.getResources().getColor(R.color.c333333));
        }

        return convertView;
    }

    static class GoodsViewHolder {
        TextView goodsNameText;
    }

}
