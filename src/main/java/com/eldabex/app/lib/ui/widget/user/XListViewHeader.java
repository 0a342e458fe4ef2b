/*
 * Pull-down header for XListView. XListView sets the container's height to the pulled distance and
 * calls setState as the pull crosses its threshold or a refresh starts. The state picks between
 * the arrow, with its rotation animations, and the spinner, and sets the hint text. The last state
 * is remembered, so repeated calls are ignored and the arrow animation depends on which state it
 * came from.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldabex.app.lib.ui.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView hintText;
    /**
     * Starts at 0, the value of STATE_NORMAL.
     */
    private int state;

    private Animation rotateUp;
    private Animation rotateDown;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    protected XListViewHeader() {
        super(null);
    }

    public void setState(int newState) {
        // XListView calls this on every move event, so the early return keeps animations from
        // restarting each time.
        if (newState == state)
            return;

        if (newState == STATE_REFRESHING) { // showing progress
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else { // showing arrow image
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (newState) {
            case STATE_NORMAL:
                // Leaving READY rotates the arrow back down; leaving REFRESHING only clears any
                // animation.
                if (state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }

        state = newState;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, which reflects a new setVisiableHeight only after the next
        // layout pass.
        return container.getHeight();
    }
}
