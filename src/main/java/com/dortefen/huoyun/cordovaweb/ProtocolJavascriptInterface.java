/*
 * Exposes page-callable methods for a web page shown in the web activity: title updates, switching
 * the activity's back handling, hiding the back button, reloading, and closing the screen from
 * agreeMakeOrderAgreement. Like the other bridge, it keeps the manager and context only through
 * weak references and posts UI work onto the web view.
 */
package com.dortefen.huoyun.cordovaweb;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.veldetra.webmanager.CDWebViewManager;
import com.veldetra.webmanager.HelloWordBridge;
import com.dortefen.huoyun.R;

import java.lang.ref.WeakReference;

public class ProtocolJavascriptInterface extends HelloWordBridge {
    private WeakReference<WebManager> webManagerReference;

    private WeakReference<Context> contextReference;


    public Context getContext() {
        return contextReference.get();
    }

    public ProtocolJavascriptInterface(CDWebViewManager webView) {
        webManagerReference = new WeakReference<WebManager>((WebManager) webView);
        contextReference = new WeakReference<Context>(((WebManager) webView).getContext());
    }

    private WebManager getWebManager() {
        return webManagerReference.get();
    }

    /**
     * Unlike EldaBexJavascriptInterface, this leaves the manager's goback flag alone and only runs
     * native back when the page reports isback false.
     */
    @JavascriptInterface
    public void js_back_result(boolean isback) {
        if (!isback) {
            getWebManager().webback();
        }
    }

    @JavascriptInterface
    public void onGetTitle(final String titles) {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                if (!titles.equals(getWebManager().getTitleTextView().getText().toString())) {
                    getWebManager().getTitleTextView().setText(titles);
                }
            }
        });

    }

    @JavascriptInterface
    public void onDisableBackPressed() {
        // The context must be an EldaBexWebActivity, otherwise the posted cast throws on the UI
        // thread.
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                ((EldaBexWebActivity) getContext()).isCanBack = false;
            }
        });

    }

    @JavascriptInterface
    public void onAbleBackPressed() {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                ((EldaBexWebActivity) getContext()).isCanBack = true;
            }
        });
    }

    @JavascriptInterface
    public void onHideBackButton() {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                ((EldaBexWebActivity) getContext()).isCanBack = false;
                // Hiding the button also disables hardware back, so the page must call
                // onAbleBackPressed to restore it.
                getWebManager().setLeftButtonVisibilit(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void agreeMakeOrderAgreement() {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                EldaBexWebActivity webActivity = (EldaBexWebActivity) getContext();
                // finish runs before overridePendingTransition so the fade animations apply to
                // this close; if the launcher set forresult, the activity reports RESULT_OK.
                webActivity.finish();
                webActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @JavascriptInterface
    public void toReload() {
        getWebManager().getWebView().post(new Runnable() {
            @Override
            public void run() {
                getWebManager().reload();
            }
        });
    }
}
