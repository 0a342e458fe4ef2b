/*
 * Shows a promotion page in the shared web view screen, taking the page URL from the launching
 * intent's "contentUrl" extra. Any load whose URL begins with the apply address is intercepted: it
 * is logged as an analytics event and starts ApplyPromotionActivity instead. The right title
 * button opens a confirm dialog whose positive action places a phone call.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;

public class PromoteActivity extends BaseWebViewActivity {
    /**
     * Matched as a prefix, so the same address followed by a query string, such as "?id=1", is
     * intercepted too.
     */
    private final String medalApplyUrl = "http://promo.example/medalapply";


    @Override
    protected void initContentView() {
        super.initContentView();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        // Returns true only for the apply prefix, which tells the web view that this code handled
        // the load. Every other URL returns false and is left to the normal load path.
        webView.setWebViewClientDelegate(new BridgeWebView.WebViewClientDelegate() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                if (url.startsWith(medalApplyUrl)) {
                    AnalyticsHelper.onEvent(PromoteActivity.this, "UMENG_GOLDMEDAL_PICKMONEYCLICK");
                    Intent intent = new Intent(PromoteActivity.this, ApplyPromotionActivity.class);
                    startActivity(intent);
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public WebBundleBean openOrderList() {
        // Null if the extra is absent; the bundle is built with that value regardless.
        String url = getIntent().getStringExtra("contentUrl");
        WebBundleBean bundleBean = new WebBundleBean("金牌推广", url);
        bundleBean.setShowSubTitle(true);
        bundleBean.setSubTitle("联系客服");
        return bundleBean;
    }

    @Override
    protected void onClickListener(View view) {
        // Super runs first so the base class still handles its own buttons before the right button
        // is checked here.
        super.onClickListener(view);
        switch (view.getId()) {
            case R.id.right_btn:
                DialogManager.getInstance().showCommonDialog(PromoteActivity.this, "", getString(R.string.kefu_txt), getString(R.string.user_lincs), new DialogManager.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClicked(String flag3) {
                        ToastUtils.callPhone(PromoteActivity.this, "4000000000");
                    }
                }, getString(R.string.cancel), null, 3);
                break;
        }
    }
}
