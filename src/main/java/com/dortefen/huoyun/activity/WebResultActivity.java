/*
 * Shows a web page whose URL and title arrive in the launching Intent as a WebBundleBean under the
 * key "webkey". initView builds the WebView and the loading controller. initListeners attaches the
 * retry listener and the WebViewClient to those objects, so it depends on initView having run
 * first. loadWebResult shows the loading indicator, loads the URL and configures the title. The
 * back key closes the screen with a fade transition.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.exception.ErrorHandler;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.huoyun.web.WebBundleBean;

/**
 * web展示
 */
public class WebResultActivity extends BaseActivity {

    RequestLoadingController progress;
    String currentUrl;
    WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_openurl);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        // Page scripts can call into this activity through the JavaScript name "nagetive".
        webView.addJavascriptInterface(this, "nagetive");

        progress = new RequestLoadingController(getWindow());

    }

    @Override
    protected void initData() {
        loadWebResult();
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initListeners() {

        progress.setRetryListener(new ProgressListener(this));

        webView.setWebViewClient(new WebResultClient(this));

    }

    /**
     * 加载处理结果
     */
    private void loadWebResult() {
        // The indicator is shown here but never hidden in this method.
        progress.showLoading();

        Intent intent = getIntent();
        try {
            WebBundleBean webParams = (WebBundleBean) intent
                    .getSerializableExtra("webkey");
            // When no bean was passed, nothing is loaded and the loading indicator stays up.
            if (webParams != null) {
                webView.loadUrl(webParams.getWeb_url());
                currentUrl = webParams.getWeb_url();
                // In wrap-content mode the title view is only resized and keeps its existing text;
                // otherwise it gets the bean's title and is made visible.
                if (webParams.isTitleWrapContent()) {
                    // The cast needs the title view's parent to be a RelativeLayout; a
                    // ClassCastException falls into the catch below like any other failure.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView
                            .getLayoutParams();
                    lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    titleView.setLayoutParams(lp);
                } else {
                    titleView.setText(webParams.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ErrorHandler.handleException(this, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onClickListener(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and applies the fade animation, and the event is still passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ToastUtils.overrideTransition(this, R.anim.view_fade_in,
                    R.anim.view_fade_out);

        }
        return super.onKeyDown(keyCode, event);
    }

}
