/*
 * Shows a row of page dots, with the selected dot larger and given a different background.
 * setCount must run before updateSelection, because it builds the indicators list that
 * updateSelection indexes, and it discards any earlier children. Sizes are converted from dp to
 * pixels once in the constructor: 5 dp for a normal dot, 7 dp for the selected one, and a 10 dp
 * left margin on every dot after the first.
 */
package com.ralsario.imsdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsario.imsdk.ui.R;

import java.util.ArrayList;

import unnamed.ScreenUtil;

public class EmojiIndicatorView extends LinearLayout {

    private Context context;
    private ArrayList<View> indicators;
    private int normalSize;
    private int selectedSize;
    private int margin;

    /**
     * Read only in the constructor, so changing it afterwards does not change margin.
     */
    private int marginDp = 10;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        normalSize = ScreenUtil.dp2px(context, 5.0);
        selectedSize = ScreenUtil.dp2px(this.context, 7.0);
        margin = ScreenUtil.dp2px(context, marginDp);
    }

    /**
     * A count of 0 or less leaves no children and an empty list. The first dot starts selected and
     * without margin, which is the state updateSelection expects when it moves the selection away
     * from position 0.
     */
    public void setCount(int count) {
        // 0. 重置indicators
        indicators = new ArrayList<>();
        // 1. 移除所有子View
        removeAllViews();
        // 2. 创建count个指示点View
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            // 第一个点为选中状态，其余为未选中状态
            if (i == 0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(selectedSize, selectedSize));
                view.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(normalSize, normalSize);
                layoutParams.leftMargin = margin;
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
            }
            indicators.add(view);
            addView(view);
        }
    }

    /**
     * Negative positions are clamped to 0, while positions at or beyond the count throw from
     * ArrayList.get. The new dot is restyled before the equality check, so equal positions still
     * mark that dot selected. Margins follow the index as setCount set them, e.g. position 0 gets
     * none and position 2 gets margin.
     */
    public void updateSelection(int oldPosition, int newPosition) {
        if (oldPosition < 0) {
            oldPosition = 0;
        }
        if (newPosition < 0) {
            newPosition = 0;
        }
        // 1. 查找到对应的View
        View oldSelectedView = indicators.get(oldPosition);
        View newSelectedView = indicators.get(newPosition);

        // 2. 设置选中的原点selected
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(selectedSize, selectedSize);
        if (newPosition != 0) {
            layoutParams.leftMargin = margin;
        }
        newSelectedView.setLayoutParams(layoutParams);
        newSelectedView.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        if (oldPosition == newPosition) {
            return;
        }

        // 3. 取消原有的选中点
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(normalSize, normalSize);
        if (oldPosition != 0) {
            layoutParams1.leftMargin = margin;
        }
        oldSelectedView.setLayoutParams(layoutParams1);
        oldSelectedView.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
    }

}
