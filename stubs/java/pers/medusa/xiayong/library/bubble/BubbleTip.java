// Stand-in for the BubbleTip library's tip: a popup with an inflated bubble layout, placed next to
// its anchor on the side opposite the bubble's arrow (above the anchor when the layout root is not
// a bubble layout), moved by the given offsets.
package pers.medusa.xiayong.library.bubble;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import pers.medusa.xiayong.library.BubbleLinearLayout;
import pers.medusa.xiayong.library.drawable.BubbleDrawable;

public class BubbleTip {

    private final Context context;
    private View anchor;
    private View content;
    private PopupWindow popup;

    public BubbleTip(Context context) {
        this.context = context;
    }

    public void init(View anchor, int layoutId) {
        this.anchor = anchor;
        content = LayoutInflater.from(context).inflate(layoutId, null, false);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(int xOff, int yOff) {
        if (popup == null || popup.isShowing()) {
            return;
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        BubbleDrawable.ArrowLocation arrow = content instanceof BubbleLinearLayout
                ? ((BubbleLinearLayout) content).getArrowDirection() : BubbleDrawable.ArrowLocation.BOTTOM;
        int x = at[0] + (anchor.getWidth() - w) / 2;
        int y = at[1] + (anchor.getHeight() - h) / 2;
        switch (arrow) {
            case TOP:
                y = at[1] + anchor.getHeight();
                break;
            case LEFT:
                x = at[0] + anchor.getWidth();
                break;
            case RIGHT:
                x = at[0] - w;
                break;
            default:
                y = at[1] - h;
                break;
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x + xOff, y + yOff);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
