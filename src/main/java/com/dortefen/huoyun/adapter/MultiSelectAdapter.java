/*
 * Base adapter for picking several items, with per-position checked states in a SparseBooleanArray
 * and an optional cap in maxCount. setItems stores the data, clears the states and calls the
 * subclass's onSelectionReset to rebuild them before a redraw. Taps go through toggleItem, which
 * only asks the listener; a state changes only when setChecked is called, and applyChecked
 * enforces the range and the cap. getView draws the checked or unchecked look around subclass
 * hooks. getCheckedNames and getCheckedIds read the result back.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectAdapter<T> extends BaseAdapter {

    public interface OnCheckChangeListener {
        void onCheckChanged(int position, boolean isChecked);
    }

    protected Context context;
    private List<T> items;
    protected List<Long> ids;
    /**
     * Keyed by position. applyChecked only changes keys below the array's size, so entries must
     * already exist before they can be toggled.
     */
    protected SparseBooleanArray checkedStates = new SparseBooleanArray();
    private OnCheckChangeListener listener;

    protected String payHint = "";
    private String maxHint = "";
    /**
     * Zero or less means no cap.
     */
    protected int maxCount = 0;

    public MultiSelectAdapter(Context context) {
        this.context = context;
        payHint = context.getString(R.string.skill_pay);
        maxHint = context.getString(R.string.skill_maximum);
    }

    public void setItems(List<T> items, List<Long> ids) {
        this.items = items;
        this.ids = ids;
        if (items != null) {
            // With a null list the old states stay as they are and no redraw happens.
            refreshSelection();
        }
    }

    private void refreshSelection() {
        if (checkedStates.size() > 0) checkedStates.clear();
        // The states were just cleared, so the count is zero here and this check passes for any
        // maxCount.
        if (!exceedsLimit()) {
            onSelectionReset();
            notifyDataSetChanged();
        }
    }

    private boolean exceedsLimit() {
        // The cap counts as reached at equality. With maxCount 3 and three items checked, a fourth
        // check shows the formatted hint and is refused.
        if (maxCount > 0 && getCheckedCount() >= maxCount) {
            ToastUtils.show(String.format(maxHint, maxCount));
            return true;
        }
        return false;
    }

    /**
     * 选中状态清空后由子类重新初始化
     */
    protected abstract void onSelectionReset();

    protected int getCheckedCount() {
        int count = 0;
        int size = checkedStates.size();
        // Looks up keys 0 to size()-1 by key and counts those that are true.
        for (int i = 0; i < size; i++) if (checkedStates.get(i)) count++;
        return count;
    }

    public void toggleItem(int position) {
        if (position < 0 || position >= getCount() || listener == null) return;
        // Passes the inverted current state to the listener; without a listener the tap does
        // nothing.
        listener.onCheckChanged(position, !checkedStates.get(position));
    }

    public void setChecked(int position, boolean isChecked) {
        applyChecked(position, isChecked);
        // Redraws even when applyChecked refused the change.
        notifyDataSetChanged();
    }

    private void applyChecked(int position, boolean isChecked) {
        if (position < 0 || position >= checkedStates.size()) return;
        if (checkedStates.get(position) == isChecked) return;
        // Only checking is capped; unchecking always goes through.
        if (isChecked && exceedsLimit()) return;
        checkedStates.put(position, isChecked);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= getCount()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SkillViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill, parent, false);
            viewHolder.root = (ConstraintLayout) convertView.findViewById(R.id.rootLayout);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.skillNameTv);
            viewHolder.payText = (TextView) convertView.findViewById(R.id.skillPayTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SkillViewHolder) convertView.getTag();
        }

        T bean = (T) getItem(position);
        bindItem(bean, viewHolder, checkedStates.get(position));
        // Runs after bindItem, so this background and name color override any that the subclass
        // set there. updateItemView then gets the last word.
        if (checkedStates.get(position)) {
            viewHolder.root.setBackgroundResource(R.drawable.special_requirement_seletced);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.ce6454a));
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.special_requirement_unseletced);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.c333333));
        }
        updateItemView(position, checkedStates.get(position), viewHolder);
        return convertView;
    }

    public String getCheckedNames() {
        StringBuilder builder = new StringBuilder();
        if (getCount() > 0 && checkedStates.size() > 0) {
            int size = getCount();
            for (int i = 0; i < size; i++) {
                if (checkedStates.get(i)) {
                    // Checked names are joined with "、"; for example, positions 0 and 2 checked
                    // give the first and third names as "A、C".
                    if (builder.length() > 0) {
                        builder.append("、");
                    }
                    appendName(builder, getItem(i));
                }
            }
        }
        return builder.toString();
    }

    protected abstract void appendName(StringBuilder builder, Object item);

    public ArrayList<Long> getCheckedIds() {
        // Returns null when there are no items or no state entries, but an empty list when entries
        // exist and none are checked.
        ArrayList<Long> checkedIds = null;
        if (getCount() > 0 && checkedStates.size() > 0) {
            checkedIds = new ArrayList<Long>();
            int size = getCount();
            for (int i = 0; i < size; i++) {
                if (checkedStates.get(i)) checkedIds.add(toId(getItem(i)));
            }
        }
        return checkedIds;
    }

    protected abstract Long toId(Object item);

    protected abstract void updateItemView(int position, boolean isChecked, SkillViewHolder holder);

    public abstract void bindItem(Object value, SkillViewHolder holder, boolean isChecked);

    public void setOnItemCheckListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    static class SkillViewHolder {
        ConstraintLayout root;
        TextView nameText;
        TextView payText;
    }
}
