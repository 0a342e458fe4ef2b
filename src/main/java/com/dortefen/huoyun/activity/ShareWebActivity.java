package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.exception.ErrorHandler;
import com.dortefen.huoyun.share.ShareMainActivity;
import com.dortefen.huoyun.net.ApiRequest;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;
import com.dortefen.huoyun.web.WebBundleBean;
import com.eldabex.app.lib.ui.dialog.RequestLoadingDialog;

/**
 * Shows a web page described by the "webkey" WebBundleBean and lets it trigger sharing. initViews
 * sets up the WebView, the loading controller and the dialog, then calls applyWebKey. applyWebKey
 * must run after loadingHelper and the WebView exist, and it loads the URL straight into the
 * WebView. Page JavaScript reaches shareUrl through the "nagetive" interface, and ShareWebClient
 * is attached in bindListeners.
 */
public class ShareWebActivity extends BaseActivity {
	
	private WebView webView;

	RequestLoadingController loadingHelper;
	RequestLoadingDialog loadingDialog;
	
	ApiRequest requestTask;	
		

	
	/**
	 * Loading is shown before the extra is read. Exceptions go to ErrorHandler.
	 */
	final void applyWebKey() {
		loadingHelper.showLoading();
		Intent i = this.getIntent();
		try{
			WebBundleBean webKey = (WebBundleBean)i.getSerializableExtra("webkey");
			if (webKey != null) {
				webView.loadUrl(webKey.getWeb_url());
				// In the wrap-content branch only the size is changed; no title text is set and
				// visibility is left as it is.
				if (webKey.isTitleWrapContent()) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
					lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					titleText.setLayoutParams(lp);
				} else {
					titleText.setText(webKey.getTitle());
					titleText.setVisibility(View.VISIBLE);
				}
			} 
		}catch(Exception e){
			ErrorHandler.handleException(this, e);
		}
	}



	@Override
	protected void initViews() {		
		this.setContentView(R.layout.activity_web);
		
		
		this.webView = (WebView) this.findViewById(R.id.web_openurl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(this, "nagetive"); 
		
		loadingHelper = new RequestLoadingController(this.getWindow());
		loadingHelper.setRetryListener(new ShareLoadingCallback(this));
		loadingDialog = new RequestLoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new ShareDialogCancelListener(this));

		this.applyWebKey();
	}

    /**
     * Called from page JavaScript as nagetive.shareUrl(url). It opens the share screen with the
     * given URL and an empty second argument.
     */
    @JavascriptInterface
    public void shareUrl(String shareUrl) {
		ShareMainActivity.start(this, shareUrl, "");
	}

	@Override
	protected void initData() {

	}



	@Override
	protected void loadData() {
	}



	@Override
	protected void bindListeners() {
		webView.setWebViewClient(new ShareWebClient(this));
	}



	@Override
	protected void onClickListener(View v) {
	}

    //返回键的监听
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back finishes with a fade transition and still passes the key to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){ 
            this.finish(); 
            ToastUtils.overrideTransition(this, R.anim.view_fade_in, R.anim.view_fade_out);
        } 
        return super.onKeyDown(keyCode, event); 
    }
    
    
}
