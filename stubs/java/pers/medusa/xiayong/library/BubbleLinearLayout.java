// Stand-in for the BubbleTip library's bubble layout: a LinearLayout drawn on a
// bubble with its arrow at the bottom middle, padded so the content clears the arrow.
package pers.medusa.xiayong.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import pers.medusa.xiayong.library.drawable.BubbleDrawable;

public class BubbleLinearLayout extends LinearLayout {

    private final BubbleDrawable.ArrowLocation arrowDirection = BubbleDrawable.ArrowLocation.BOTTOM;
    private final float arrowRelativePosition = 0.5f;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int arrow = (int) (8 * density);
        setBackground(new BubbleDrawable(arrowDirection, arrowRelativePosition, arrow, 4 * density,
                Color.argb(0xcc, 0x33, 0x33, 0x33)));
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + arrow);
    }

    public BubbleDrawable.ArrowLocation getArrowDirection() {
        return arrowDirection;
    }

    public float getArrowRelativePosition() {
        return arrowRelativePosition;
    }
}
