/*
 * Single-choice tip list. A SparseBooleanArray holds one flag per position, and toggleChecked
 * clears every other flag while flipping the tapped one, so at most one tip is checked; the
 * listener hears only the tapped position's new state. setTips and clearIfTipAbsent reset all
 * flags, the latter when the given tip text is empty or matches no item. getView formats each tip
 * through the tip_format string and colours it from its flag.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.TipBean;

import java.util.List;

/**
 * 标签适配器
 */
public class TipAdapter extends BaseAdapter {
    private List<TipBean> tips;
    /**
     * Stays null until a non-empty tip list is set. clearChecked does nothing for a null or empty
     * list, so setting an empty list keeps the previous flags and triggers no redraw.
     */
    private SparseBooleanArray checkedStates;
    private Context context;
    private OnTipCheckedListener listener;
    private String tipFormat;

    public static interface OnTipCheckedListener {
        void onTipChecked(int position, boolean checked);
    }

    public TipAdapter(Context context, List<TipBean> tips) {
        this.context = context;
        // Read once and applied to every tip in getView.
        this.tipFormat = context.getString(R.string.tip_format);
        setTips(tips);
    }

    public void setTips(List<TipBean> tips) {
        this.tips = tips;
        clearChecked();
    }

    public void clearChecked() {
        if (tips != null && tips.size() > 0) {
            checkedStates = new SparseBooleanArray();
            int len = tips.size();
            for (int i = 0; i < len; i++) {
                // Explicit false entries are needed because toggleChecked loops over
                // checkedStates.size(). Without them the size would be 0 and no tip could ever
                // become checked.
                checkedStates.put(i, false);
            }
            notifyDataSetChanged();
        }
    }

    public void toggleChecked(int position) {
        // For example, with flags [false, true, false], tapping 0 gives [true, false, false] and
        // reports (0, true), and tapping 0 again gives all false and reports (0, false). A
        // position outside the flags only clears the others and reports nothing.
        if (checkedStates != null) { // 单选：其余项取消选中
            int len = checkedStates.size();
            for (int i = 0; i < len; i++) {
                if (position != i) {
                    checkedStates.put(i, false);
                } else {
                    checkedStates.put(i, !checkedStates.get(i));
                    if (listener != null) {
                        listener.onTipChecked(i, checkedStates.get(i));
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the current check only if the text matches an item. For example, with tips "5" and
     * "10", "10" leaves the flags alone, while "20" or an empty string clears them all.
     */
    public void clearIfTipAbsent(String tip) {
        if (TextUtils.isEmpty(tip)) {
            clearChecked();
        } else if (getCount() > 0) {
            int index, len = tips.size();
            for (index = 0; index < len; index++) {
                TipBean item = tips.get(index);
                if (TextUtils.equals(tip, item.getTip())) {
                    break;
                }
            }
            // An index equal to len means the loop ended without a match.
            if (index >= len) {
                clearChecked();
            }
        } else {
            clearChecked();
        }
    }

    @Override
    public int getCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= getCount() ? null : tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder holder;
        if (convertView == null) {
            holder = new TipViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tip, parent, false);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_rootview);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv_tip_grid);
            convertView.setTag(holder);
        } else {
            holder = (TipViewHolder) convertView.getTag();
        }

        // getItem returns null outside the list, so this depends on the list asking only for
        // positions below getCount.
        TipBean item = (TipBean) getItem(position);
        String content = String.format(tipFormat, item.getTip());
        holder.tipText.setText(content);

        // While no flags exist, neither colour branch runs, so a recycled view keeps the look of
        // its previous row.
        if (checkedStates != null) {
            boolean checked = checkedStates.get(position);
            if (checked) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_tip_checked);
                holder.tipText.setTextColor(context.getResources().getColor(R.color.ce6454a));
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_tip_normal_shape);
                holder.tipText.setTextColor(context.getResources().getColor(R.color.c666666));
            }
        }

        return convertView;
    }

    public void setListener(OnTipCheckedListener listener) {
        this.listener = listener;
    }

    static class TipViewHolder {
        LinearLayout rootLayout;
        TextView tipText;
    }

}
