/*
 * Gives activities a shared title bar. findTitleViews looks up the left and right buttons, title
 * text, icon and check box in the current layout, and makes this activity their click and
 * checked-change listener. onClick and onCheckedChanged first report each event to VdsAgent, then
 * route it to hook methods that subclasses override. By default both side buttons finish the
 * activity, and the title and check box hooks do nothing. findTitleViews must run before the
 * setters, which use the fields directly.
 */
package org.dortefen.photolib.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.dortefen.photolib.R;

/**
 * 头部 固定layout 传入标题即可  点击左侧默认关闭
 */

public class BaseActivity extends Activity implements View.OnClickListener
     ,CompoundButton.OnCheckedChangeListener{
    /**
     * 标题左侧按钮
     */
    protected Button btnTitleLeft;
    /**
     * 标题右侧按钮
     */
    protected Button btnTitleRight;
    /**
     * 标题文字
     */
    protected TextView titleText;

    /**
     * 标题图标
     */
    protected ImageView titleIcon;
    /**
     * 右侧选择框
     */
    protected CheckBox cbSelect;

    protected void setTitle(String name) {
        titleText.setText(name);
    }

    /**
     * 根据需求选择是否显示icon
     * @param isShowIcon
     */
    protected void findTitleViews(boolean isShowIcon) {
        // findViewById searches the layout already set on the activity, so this must come after
        // setContentView; any of these views comes back null if the layout lacks it.
        btnTitleLeft = (Button) findViewById(R.id.btn_title_left);
        titleText = (TextView) findViewById(R.id.title_text);
        titleIcon = (ImageView) findViewById(R.id.title_icon);
        cbSelect = (CheckBox) findViewById(R.id.cb_select);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);

        // Only titleText is used without a null check, so every layout passed through here needs a
        // title_text view.
        titleText.setOnClickListener(this);
        if (titleIcon != null) {
            titleIcon.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
            titleIcon.setOnClickListener(this);
        }

        if (btnTitleLeft != null) {
            btnTitleLeft.setOnClickListener(this);
        }

        if (btnTitleRight != null) {
            btnTitleRight.setOnClickListener(this);
        }

        if (cbSelect != null) {
            cbSelect.setOnCheckedChangeListener(this);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Views are matched by reference. The icon and the text both lead to onClickTitle, and
        // clicks from any other view are reported but not routed.
        if (view == btnTitleLeft) {
            this.onClickTitleLeft();
        } else if (view == btnTitleRight) {
            this.onClickTitleRight();
        } else if (view == titleIcon || view == titleText) {
            this.onClickTitle();
        }
    }

    public void setBtnTitleRightText(String str) {
        btnTitleRight.setText(str);
    }

    /**
     * 左侧按钮点击事件  finish 退回
     */
    protected void onClickTitleLeft() {
        this.finish();
    }

    /**
     * 中间事件点击事件
     */
    protected void onClickTitle() {
    }

    /**
     * 右侧按钮点击事件 finish 退回
     */
    protected void onClickTitleRight() {
        this.finish();
    }

    /**
     * 点选状态的点击事件
     */
    protected void onSelectRight(boolean isChecked) {
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Reports to VdsAgent, then passes cbSelect changes to onSelectRight.
        VdsAgent.onCheckedChanged(this, compoundButton, checked);
        if (compoundButton == cbSelect) {
            this.onSelectRight(checked);
        }
    }

    /**
     * When the state changes, setChecked also fires onCheckedChanged, so onSelectRight runs as if
     * the user had toggled the box.
     */
    public void setTitleRightChecked(boolean checked) {
        cbSelect.setChecked(checked);
    }

}
