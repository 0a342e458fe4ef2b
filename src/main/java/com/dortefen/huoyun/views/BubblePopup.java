/*
 * Shows a bubble-shaped popup next to an anchor view and closes it when the bubble is tapped.
 * initPopup must run first: it inflates the layout, wires the tap handler and builds the
 * PopupWindow. showWithOffset then shows the popup twice. The first show lets the bubble get its
 * real size. About 5 ms later the popup is dismissed and shown again, placed from that size and
 * the arrow direction. The showing flag is shared by both steps and by dismiss, and it blocks a
 * second show while one is active.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import pers.medusa.xiayong.library.drawable.BubbleDrawable;

public class BubblePopup {

    private Context context = null;
    private int contentWidth;
    private int contentHeight;

    private View contentView = null;
    private PopupWindow popupWindow = null;
    private View anchorView = null;
    private boolean outsideTouchable = false;
    /**
     * Tracks this class's own idea of visibility. It is set before the window appears and cleared
     * by dismiss, so a repeated showWithOffset call is ignored during the measure-and-reposition
     * cycle.
     */
    private boolean showing = false;
    private ClickListener clickListener;



    public BubblePopup(Context context) {
        this.context = context;
    }

    /**
     * 初始化操作
     *
     * @param anchorView 目标View
     * @param layoutId   气泡布局
     */
    public void initPopup(View anchorView, int layoutId) {
        // With no context, the anchor's context is used; if both are missing the popup is never
        // built, and showWithOffset then returns without doing anything.
        if (null == this.context) {
            if (null == anchorView || null == anchorView.getContext()) {
                return;
            }
            this.context = anchorView.getContext();
        }
        // The layout's root must be a BubbleLinearLayout, because the delayed repositioning casts
        // contentView to that type to read the arrow settings.
        this.contentView = LayoutInflater.from(this.context).inflate(layoutId, (ViewGroup) null, false);
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The bubble closes before the listener runs, so the listener sees isShowing() as
                // false.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick4();
                }
            }
        });
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(this.contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(this.outsideTouchable);
        popupWindow.setTouchable(true);
        // This overrides the focusable flag passed to the constructor, so the popup does not take
        // focus from the screen behind it.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        if (this.outsideTouchable) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showing = false;
                }
            });
        }

    }

    /**
     * 显示操作
     *
     * @param xOff X轴偏移量
     * @param yOff Y轴偏移量
     */
    public void showWithOffset(final int xOff, final int yOff) {
        // Returns when initPopup never built the popup or a show is already in progress.
        if (null == popupWindow || null == contentView || this.showing) {
            return;
        }
        this.showing = true;
        PopupWindow popup = this.popupWindow;
        View anchor = this.anchorView;

        if (popup instanceof PopupWindow) {
            VdsAgent.showAtLocation(popup, anchor, 0, xOff, yOff);
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        }

                // 首次显示后才能得到气泡尺寸，随后按箭头方向重新定位
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips repositioning if the bubble was dismissed during the 5 ms delay.
                        if (!showing || !popupWindow.isShowing()) {
                            return;
                        }
                        // The measured popup is closed here so it can be shown again at the
                        // corrected spot; dismiss also clears showing, so it is set again below.
                        dismiss();

                        contentWidth = contentView.getWidth();
                        contentHeight = contentView.getHeight();
                        int[] location = new int[2];
                        anchorView.getLocationInWindow(location);
                        BubbleDrawable.ArrowLocation arrowDirection = ((pers.medusa.xiayong.library.BubbleLinearLayout) contentView).getArrowDirection();
                        int surgeX = anchorView.getWidth();
                        int surgeY = anchorView.getHeight();

                        // The arrow's ordinal picks the side. Ordinal 1 keeps surgeX at the anchor
                        // width, placing the bubble to the right. Ordinal 2 keeps surgeY at the
                        // anchor height, placing it below. Ordinal 3 uses -contentHeight, placing
                        // it above. Every other ordinal places it 10 px to the left.
                        switch (arrowDirection.ordinal()) {
                            case 1:
                                // Aligns the arrow with the anchor's vertical center, e.g.
                                // contentHeight 100, anchor height 40, arrow position 0.5: 50 - 50
                                // - 30 = -30, so the bubble's center (-30 + 50 = 20) meets the
                                // anchor's center.
                                surgeY = contentHeight / 2 - (int) (contentHeight * ((pers.medusa.xiayong.library.BubbleLinearLayout) contentView).getArrowRelativePosition()) - (contentHeight - surgeY) / 2;
                                break;
                            case 2:
                                // Centers the bubble horizontally on the anchor, e.g. content 200
                                // wide, anchor 100 wide: -(200 - 100) / 2 = -50.
                                surgeX = -(contentWidth - surgeX) / 2;
                                break;
                            case 3:
                                surgeY = -contentHeight;
                                surgeX = -(contentWidth - surgeX) / 2;
                                break;
                            default:
                                surgeX = -contentWidth - 10;
                                surgeY = contentHeight / 2 - (int) (contentHeight * ((pers.medusa.xiayong.library.BubbleLinearLayout) contentView).getArrowRelativePosition()) - (contentHeight - surgeY) / 2;
                                break;
                        }

                        showing = true;
                        PopupWindow window = popupWindow;
                        View anchor = anchorView;
                        // The final position is the side offset plus the anchor's position in its
                        // window plus the caller's offsets.
                        int offsetX = surgeX + location[0] + xOff;
                        int offsetY = surgeY + location[1] + yOff;

                        if (window instanceof PopupWindow) {
                            VdsAgent.showAtLocation(window, anchor, 0, offsetX, offsetY);
                        } else {
                            window.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
                        }

                    }
                },5);


    }

    public void dismiss() {
        if (null != popupWindow) {
            this.showing = false;
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        public void onClick4();
    }
}
