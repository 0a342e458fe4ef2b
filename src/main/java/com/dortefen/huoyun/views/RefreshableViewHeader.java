/*
 * Wraps inflated header content in a container whose height is set directly, with bottom gravity
 * so the content is revealed from its bottom as the height grows. setState moves among three
 * states (0 normal, 1 ready, 2 loading) by swapping the arrow and progress bar, rotating the arrow
 * and changing the hint text. setVisiableHeight and getVisiableHeight write and read the container
 * height, which RefreshableView uses as its pull distance.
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

public class RefreshableViewHeader extends LinearLayout
{
    private LinearLayout container;
    private ImageView arrow;
    private ProgressBar progressBar;
    private TextView hintText;
    private int state;// 0正常 1准备 2加载
    private Animation rotateUp;
    private Animation rotateDown;

    public RefreshableViewHeader(Context context)
    {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Starts at height 0, so the header is hidden until pulled.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        // Both rotations pivot on the arrow's center; setFillAfter keeps the end angle after the
        // 180ms animation finishes.
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
    }

    /**
     * 更改下拉箭头状态 0正常,1准备,2加载
     * 
     * @param newstate
     * @return void
     */
    public void setState(int newstate)
    {
        // Repeated states are ignored, so animations and text changes run only on transitions.
        if (newstate == state)
        {
            return;
        }
        // Loading swaps the arrow for the progress bar; any other state shows the arrow again.
        if (newstate == 2)
        {// 如果是刷新状态隐藏箭头显示进度条
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {// 不是刷新状态显示箭头隐藏进度条
            arrow.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (newstate)
        {
        case 0:// 正常
            // 如果之前是下拉状态
            if (state == 1)
            {
                arrow.startAnimation(rotateDown);
            }
            // 如果之前是刷新状态
            if (state == 2)
            {
                arrow.clearAnimation();
            }
            hintText.setText(R.string.xlistview_header_hint_normal);
            break;
        case 1:// 准备
            if (state != 1)
            {
                arrow.clearAnimation();
                arrow.startAnimation(rotateUp);
                hintText.setText(R.string.xlistview_header_hint_ready);
            }
            break;
        case 2:// 加载
            hintText.setText(R.string.xlistview_header_hint_loading);
            break;
        default:
            break;
        }
        state = newstate;
    }

    /**
     * 设置header高度
     * 
     * @param height
     * @return void
     */
    public void setVisiableHeight(int height)
    {
        // Negative heights become 0, e.g. an onMove that computes -50.
        if (height < 0)
        {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight()
    {
        // Returns the laid-out height, which lags a value just passed to setVisiableHeight until
        // the next layout pass.
        return container.getHeight();
    }
}
