/*
 * Footer row for XListView. setState picks which of the hint text, spinner and loading label are
 * visible. The content view's bottom margin is the pull-up distance that XListView grows, reads
 * and animates back to 0. hideContent and showContent collapse or restore the content height when
 * loading more is turned off or on.
 */
package com.eldabex.app.lib.ui.widget.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.app.lib.ui.R;

public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View contentView;
    private View progressView;
    private TextView hintText;
    private TextView loadingText;
    private LinearLayout loadingLayout;

    public void setState(int state) {
        // Every part is hidden first and only the ones the new state needs are shown again, so
        // nothing from the previous state stays visible.
        hintText.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored rather than clamped, so the margin keeps its previous
        // value.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * XListView reads this margin as the current pull-up distance.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * hide footer when disable pull load more
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    protected XListViewFooter() {
        super(null);
    }
}
