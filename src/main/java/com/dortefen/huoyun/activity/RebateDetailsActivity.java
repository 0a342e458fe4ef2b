/*
 * Shows a fixed detail page in the shared web view screen, with a subtitle button in the title
 * bar. Pressing that right button opens a confirm dialog whose positive action places a phone call
 * to a fixed number.
 */
package com.dortefen.huoyun.activity;

import android.view.View;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

public class RebateDetailsActivity extends BaseWebViewActivity {


    @Override
    protected void initContentView() {
        super.initContentView();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public WebBundleBean openOrderList() {
        // The URL is a constant here, so unlike the promotion screen no intent extra is read.
        WebBundleBean bundleBean = new WebBundleBean("收支明细", "https://service.example//api/guest/goldmedal/backmoneydetail");
        bundleBean.setShowSubTitle(true);
        bundleBean.setSubTitle("联系客服");
        return bundleBean;
    }

    @Override
    protected void onClickListener(View view) {
        // Super is called first so the base class keeps its own button handling.
        super.onClickListener(view);
        switch (view.getId()) {
            case R.id.right_btn:
                DialogManager.getInstance().showCommonDialog(RebateDetailsActivity.this, "", getString(R.string.kefu_txt), getString(R.string.user_lincs), new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String flag3) {
                        ToastUtils.callPhone(RebateDetailsActivity.this, "4000000000");
                    }
                }, getString(R.string.cancel), null, 3);
                break;
        }
    }
}
