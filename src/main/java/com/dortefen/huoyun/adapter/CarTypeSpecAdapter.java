/*
 * Plugs CarTypeSpecBean items into MultiSelectAdapter. It supplies how a row is bound, how an
 * item's name is appended and which id identifies an item, namely its service id.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.huoyun.bean.CarTypeSpecBean;

public class CarTypeSpecAdapter extends MultiSelectAdapter<CarTypeSpecBean> {

    public CarTypeSpecAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionReset() {
        // Rebuilds checkedStates by position: a row is checked when its service id equals any id
        // in ids. With ids [3, 7] and rows with service ids 7 and 5, row 0 becomes true and row 1
        // false.
        int count = getCount();
        int selectionCount = ids == null ? 0 : ids.size();
        for (int i = 0; i < count; i++) {
            CarTypeSpecBean bean = (CarTypeSpecBean) getItem(i);
            boolean isChecked = false;
            for (int j = 0; j < selectionCount; j++) {
                Long id = ids.get(j);
                if (bean.getService_id() == id) {
                    isChecked = true;
                    break;
                }
            }
            checkedStates.put(i, isChecked);
        }
    }

    @Override
    public void bindItem(Object item, SkillViewHolder holder, boolean needScrollAnim) {
        if (item == null || holder == null) {
            return;
        }
        CarTypeSpecBean bean = (CarTypeSpecBean) item;
        holder.nameText.setText(bean.getName());
        // With no pay type the pay line is hidden; otherwise payHint is used as a format string
        // with the pay type as its argument.
        if (TextUtils.isEmpty(bean.getPay_type())) {
            holder.payText.setVisibility(View.GONE);
        } else {
            holder.payText.setVisibility(View.VISIBLE);
            holder.payText.setText(String.format(payHint, bean.getPay_type()));
        }
    }

    @Override
    protected void updateItemView(int position, boolean isCheck, SkillViewHolder holder) {
    }

    @Override
    protected void appendName(StringBuilder builder, Object obj) {
        CarTypeSpecBean bean = (CarTypeSpecBean) obj;
        builder.append(bean.getName());
    }

    @Override
    protected Long toId(Object obj) {
        return ((CarTypeSpecBean) obj).getService_id();
    }
}
