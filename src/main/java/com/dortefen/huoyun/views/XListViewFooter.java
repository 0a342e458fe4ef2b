/*
 * A footer for a list that swaps between a text hint and a progress indicator by state number. It
 * also collapses or shows its content by changing layout params. initView, called from the
 * constructor, inflates the layout and keeps references to the child views. Every other method
 * depends on those references, so the layout must contain all the looked-up ids.
 */
package com.dortefen.huoyun.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.huoyun.R;

public class XListViewFooter extends LinearLayout {
    private Context context;



    private View content;

    private View progressBar;

    private TextView hintText;

    private TextView progressText;

    private LinearLayout progressLayout;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 设置Footer状态,全部正常加载、准备加载、加载
     */
    public void setState(int state) {
        // Every indicator is hidden first, so each state makes only its own views visible.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);
        // State 1 shows the ready hint, and state 2 shows the progress bar with its text. Any
        // other value, 0 included, falls back to the normal hint.
        if (state == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);

        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);

        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * 设置Footer的底边距
     */
    public void setBottomMargin(int bottomMargin) {
        // Negative margins are ignored, so the previous margin is kept, e.g. -5 leaves it
        // unchanged.
        if (bottomMargin < 0) return;
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        content.setLayoutParams(lp);
    }

    /**
     * 获取Footer底边距
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置Footer布局的高度为0
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // A height of 0 keeps the footer in the list but takes up no space; show restores
        // WRAP_CONTENT.
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    /**
     * 设置Footer布局全部显示
     */
    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }

    /**
     * 初始化Footer布局
     */
    private void initView(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // The inflated view fills the width and wraps its height, because it was inflated without
        // a parent to supply layout params.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        content = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        progressLayout = (LinearLayout) moreView.findViewById(R.id.progresslayout);
        progressText = (TextView) moreView.findViewById(R.id.txt_progresstext);
    }
}
