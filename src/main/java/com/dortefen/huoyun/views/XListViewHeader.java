/*
 * A pull-down header whose visible height is set by the caller. Its arrow and hint text change
 * across three states: 0 normal, 1 ready, 2 loading. The container starts at height 0, and bottom
 * gravity keeps its content pinned to the bottom edge as the height grows. setState compares the
 * new state with the stored one to pick the arrow animation, then stores it.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.huoyun.R;

public class XListViewHeader extends LinearLayout {

    private LinearLayout container;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView hintText;
    private int state = 0;

    private Animation rotateUp;
    private Animation rotateDown;
    /**
     * Both rotations run for 180 ms. Fill-after keeps the arrow at its final angle.
     */
    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化header布局信息
     */
    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);
        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    /**
     * 设置header的状态,全部正常加载、准备加载、定位加载中
     */
    public void setState(int s) {
        // Repeating the current state changes nothing, so animations are not restarted.
        if (s == state) return;

        // Loading hides the arrow and shows the progress bar; both other states do the opposite.
        if (s == 2) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (s) {
            case 0:
                // Returning from ready rotates the arrow back down. Returning from loading just
                // clears any leftover rotation.
                if (state == 1) {
                    arrow.startAnimation(rotateDown);
                }
                if (state == 2) {
                    arrow.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                if (state != 1) {
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }

        state = s;
    }

    public void setVisiableHeight(int n) {
        // Negative heights are clamped to 0, e.g. -12 collapses the header rather than failing.
        if (n < 0)
            n = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = n;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // This returns the height from the last layout pass, so it can lag a value just set
        // through setVisiableHeight until layout runs again.
        return container.getHeight();
    }
}
