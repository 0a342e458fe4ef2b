/*
 * Toggle-selection adapter for remark strings. It shows at most the first three entries of an
 * array and tracks each entry's checked state by position in a SparseBooleanArray. setItems
 * replaces the array and clears every check. toggleItem flips a row by index or by matching text
 * and refreshes the list. getView draws checked rows with a visible tick, the selected background
 * and the highlight text color. prependItem builds a new array with a string in front, which a
 * caller can pass back to setItems; containsItem checks only the visible entries.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

public class RemarkAdapter extends BaseAdapter {
    private String[] items;
    private Context context;
    /**
     * Keyed by row position; entries beyond the three shown still get false slots from
     * resetChecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public RemarkAdapter(Context context, String[] items) {
        this.context = context;
        this.setItems(items);
    }

    public RemarkAdapter(Context context) {
        this(context, null);
    }

    public void setItems(String[] items) {
        // A null array is ignored, so the previous items and checks stay.
        if (items != null) {
            this.items = items;
            resetChecked();
        }
    }

    private void resetChecked() {
        if (checkedStates != null) {
            checkedStates.clear();
            // Puts one false per array entry, including entries beyond the three shown.
            for (int i = 0, count = items.length; i < count; ++i) {
                checkedStates.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {

        int count = 0;

        if (items != null) {
            // Caps the visible rows at three. For example, 5 items give a count of 3.
            if (items.length <= 3) {
                count = items.length;
            } else {
                count = 3;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {

        // Positions out of range return an empty string rather than null.
        return (position >= 0 && position < getCount() ? items[position] : "");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 切换选择状态
     */
    public void toggleItem(int index) {
        // Indices at or beyond the visible count are ignored, and the list is not refreshed.
        if (index >= 0 && index < getCount()) {
            checkedStates.put(index, !checkedStates.get(index));
            notifyDataSetChanged();
        }
    }

    public void toggleItem(String string) {

        // Only the first visible entry equal to the string is flipped; a null or empty string does
        // nothing.
        if (!TextUtils.isEmpty(string)) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(string, items[i])) {
                    checkedStates.put(i, (!checkedStates.get(i) ? true : false));
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 是否被选中
     */
    public boolean isChecked(int index) {
        // Indices out of range report unchecked.
        return (index >= 0 && index < getCount() ? checkedStates.get(index)
                : false);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_remark, parent, false);
            holder.textView = (TextView) contentView
                    .findViewById(R.id.tv_item_remark);
            holder.checkImage = (ImageView) contentView
                    .findViewById(R.id.iv_select_remark);
            holder.container = (LinearLayout) contentView
                    .findViewById(R.id.ll_remark);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        String info = items[position];
        holder.textView.setText(info);
        // SparseBooleanArray.get returns false for a missing key, so rows without an entry are
        // drawn unchecked.
        if (checkedStates.get(position)) {
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.special_requirement_seletced));
            holder.textView.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else {
            holder.checkImage.setVisibility(View.GONE);
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.special_requirement_unseletced));
            holder.textView.setTextColor(context.getResources().getColor(R.color.c333333));
        }
        return contentView;
    }

    /**
     * Keeps at most two old entries, so the result has at most three. For example, items {a,b,c,d}
     * and "x" give {x,a,b}, and a null array gives {x}. The adapter's own items are not changed.
     */
    public String[] prependItem(String string) {
        int len = 0;

        if (items == null) {
            len = 0;
        } else if (items.length >= 3) {
            len = 2;
        } else {
            len = items.length;
        }

        String[] strings = new String[len + 1];
        strings[0] = string;
        if (items != null) {
            System.arraycopy(items, 0, strings, 1, len);
        }

        return strings;
    }

    public boolean containsItem(String string) {

        // Compares only the rows getCount exposes, so a match at index 3 or later is not found.
        if (getCount() > 0) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(string, (String) getItem(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    private static class ViewHolder {
        public TextView textView;
        public ImageView checkImage;
        public LinearLayout container;
    }
}
