/*
 * Exposes methods that page JavaScript can call to drive the native web screen: the title and its
 * right-hand button, back handling on or off, hiding the back button, showing or hiding the close
 * button, reloading, and sending the user id back into the page. The manager and its context are
 * held only through weak references, so this bridge does not keep the screen alive. Most methods
 * post their work onto the web view before touching views or the activity's isCanBack flag; the
 * close-button methods call the manager directly.
 */
package com.dortefen.huoyun.cordovaweb;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.veldetra.webmanager.CDWebViewManager;
import com.veldetra.webmanager.HelloWordBridge;
import com.growingio.android.sdk.agent.VdsAgent;
import com.dortefen.huoyun.helper.UserHelper;

import java.lang.ref.WeakReference;

public class EldaBexJavascriptInterface extends HelloWordBridge {

    private WeakReference<WebManager> webManagerReference;

    private WeakReference<Context> contextReference;

    public Context getContext() {
        return contextReference.get();
    }

    /**
     * Casts the manager to WebManager, so any other CDWebViewManager fails here; several callbacks
     * further cast its context to EldaBexWebActivity.
     */
    public EldaBexJavascriptInterface(CDWebViewManager webView) {
        webManagerReference = new WeakReference<WebManager>((WebManager) webView);
        contextReference = new WeakReference<Context>(((WebManager) webView).getContext());
    }

    private WebManager getWebManager() {
        return webManagerReference.get();
    }

    @JavascriptInterface
    public void js_back_result(boolean isback) {
        // Clears the manager's goback flag first; when the page reports it did not handle back
        // itself (isback false), native back navigation runs instead.
        getWebManager().goback = false;
        if (!isback) {
            getWebManager().webback();
        }
    }

    /**
     * 设置标题右侧按钮的文本并显示该按钮
     */
    @JavascriptInterface
    public void rightButtonTitle(final String title) {
        // Posts to the web view and then again through runOnUiThread, so the button text and
        // visibility change on the UI thread.
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getWebManager().getTitleRightWebBtn().setText(title);
                        getWebManager().getTitleRightWebBtn().setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void onGetTitle(final String titles) {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                // Skips setText when the title already matches, avoiding a redundant view update.
                if (!titles.equals(getWebManager().getTitleTextView().getText().toString())) {
                    getWebManager().getTitleTextView().setText(titles);
                }
            }
        });
    }


    @JavascriptInterface
    public void getUserId() {
        getWebManager().getWebView().post(new Runnable() {

            @Override
            public void run() {
                WebManager manager = getWebManager();
                String uid = UserHelper.newInstance().getUid();
                // Builds a call to the page's getUserId function with the uid quoted as a string,
                // for example javascript:getUserId('42').
                String java_action = "javascript:getUserId('" + uid + "')";
                if (!((Object) manager instanceof View)) {
                    manager.loadUrl(java_action);
                } else {
                    VdsAgent.loadUrl((View) (Object) manager, java_action);
                }

            }
        });
    }

    @JavascriptInterface
    public void onDisableBackPressed() {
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
                getWebManager().setLeftButtonVisibilit(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void showCloseBtn() {
        getWebManager().showCloseButton();

    }

    @JavascriptInterface
    public void hideCloseBtn() {
        getWebManager().hintCloseButton();

    }

    private static final int GOTOFRAGMENTBOTTOMTAB = 0x01;
    private static final int GOTOMYJOINEDTENDER = 0x02;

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
