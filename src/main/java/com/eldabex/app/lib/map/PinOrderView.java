/*
 * Map pin view whose look is driven by a BubbleOption. The constructor inflates the layout and
 * caches its child views. setBubbleOption stores the option and calls refresh, which shows or
 * hides the rec label, sets the top hint text, picks the pin icon from the bubble type and applies
 * the selected or unselected colours through applyBubbleStyle. The two height getters read
 * measured sizes, so they give real values only after the view has been measured.
 */
package com.eldabex.app.lib.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BubbleOption;

public class PinOrderView extends LinearLayout {

    private Context context;
    private LinearLayout rootView;
    private ImageView bubbleImg;
    private TextView topHintView;
    private LinearLayout bubbleLayout;
    private TextView recView;
    private BubbleOption bubbleOption;

    public PinOrderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot set to true, inflate returns this view itself, so rootView is this and
        // the layout's children are added directly to it.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lib_map_pin_order_view, this, true);
        bubbleImg = (ImageView) rootView.findViewById(R.id.bubbleImg);
        topHintView = (TextView) rootView.findViewById(R.id.topHintTv);
        recView = (TextView) rootView.findViewById(R.id.tv_rec);
        bubbleLayout = (LinearLayout) rootView.findViewById(R.id.ll_bubble);
    }

    public void setBubbleOption(BubbleOption bubbleOption) {
        this.bubbleOption = bubbleOption;
        refresh();
    }

    /**
     * Reads the stored option again on each call, so changes made to that same BubbleOption object
     * appear after refresh is called; with no option set, nothing changes.
     */
    public void refresh() {
        if (bubbleOption != null) {
            int bubbleType = bubbleOption.getBubbleType();
            boolean isShowRec = bubbleOption.isShowRec();
            boolean isSelected = bubbleOption.isSelected();
            recView.setVisibility(isShowRec ? VISIBLE : GONE);
            String topHint = bubbleOption.getTopHint();
            // A null or empty hint leaves the text that was shown before, because the view is not
            // cleared.
            if (!TextUtils.isEmpty(topHint)) {
                topHintView.setText(topHint);
            }
            // 1: 起点, 2: 终点, 3: 小起点, 4: 小终点
            switch (bubbleType) {
                // Types 1 and 2 use the full-size style and types 3 and 4 the small one; any other
                // value leaves the icon and backgrounds as they were, while the rec visibility and
                // hint above still update.
                case 1:
                    bubbleImg.setImageResource(R.drawable.lib_map_icon_start);
                    applyBubbleStyle(isSelected, false);
                    break;
                case 2:
                    bubbleImg.setImageResource(R.drawable.lib_map_icon_end);
                    applyBubbleStyle(isSelected, false);
                    break;
                case 3:
                    bubbleImg.setImageResource(R.drawable.lib_map_icon_small_start);
                    applyBubbleStyle(isSelected, true);
                    break;
                case 4:
                    bubbleImg.setImageResource(R.drawable.lib_map_icon_end);
                    applyBubbleStyle(isSelected, true);
                    break;

            }
        }
    }

    /**
     * 应用气泡样式
     */
    private void applyBubbleStyle(boolean isSelected, boolean isSmallBubble) {
        // When selected, the bubble gets the small or full selected background, the rec label gets
        // the hint background with yellow text for small or red for full, and the top hint turns
        // white. When unselected, both sizes share one bubble background, the rec label shows
        // white text on a yellow or red background, and the hint uses the c000000 colour.
        if (isSelected) {
            if (isSmallBubble) {
                bubbleLayout.setBackgroundResource(R.drawable.img_pin_small_select);
                recView.setBackgroundResource(R.drawable.lib_map_bg_top_hint);
                recView.setTextColor(context.getResources().getColor(R.color.bg_yellow));
            } else {
                bubbleLayout.setBackgroundResource(R.drawable.img_pin_selected);
                recView.setBackgroundResource(R.drawable.lib_map_bg_top_hint);
                recView.setTextColor(context.getResources().getColor(R.color.bg_red));
            }
            topHintView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            if (isSmallBubble) {
                recView.setBackgroundResource(R.drawable.lib_map_bg_top_yellow);
                recView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                recView.setBackgroundResource(R.drawable.lib_map_bg_top_red);
                recView.setTextColor(context.getResources().getColor(R.color.white));
            }
            bubbleLayout.setBackgroundResource(R.drawable.img_pin_un_select);
            topHintView.setTextColor(context.getResources().getColor(R.color.c000000));
        }
    }

    /**
     * Returns 0 until a measure pass has run, because it reads the measured height.
     */
    public int getBubbleImgHeight() {
        return bubbleImg.getMeasuredHeight();
    }

    /**
     * rootView is this view, so this is the measured height of the whole pin, hint and rec label
     * included; it is also 0 before measuring.
     */
    public int getBubbleHeight() {
        return rootView.getMeasuredHeight();
    }

}
