/*
 * Web fragment that, once initialised, styles the title bar, sets the back button's visibility
 * from the showback argument, and attaches the reload listener and optional web client listener to
 * its manager. On each resume it reloads the page when the refresh argument is true, and it
 * forwards payment results into the page. Listeners must be set before init runs, since initTitle
 * reads them only then.
 */
package com.dortefen.huoyun.cordovaweb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldetra.WebChromeClients.CDWebClientListener;
import com.veldetra.fragment.CDBaseWebFragment;
import com.dortefen.huoyun.R;

public class EldaBexWebFragment extends CDBaseWebFragment {
    private WebManager.ReloadBtnClickedListener mListener;
    protected CDWebClientListener myInterface = null;

    @Override
    public void init() {
        super.init();
        initTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public CDWebClientListener getMyInterface() {
        return myInterface;
    }

    public void setMyInterface(CDWebClientListener myInterface) {
        if (this.myInterface != myInterface) {
            this.myInterface = myInterface;
        }
    }

    public void initTitle() {
        if (getArguments() != null) {
            boolean canBack = getArguments().getBoolean(EldaBexWebBundleBean.SHOWBACK, true);
            // Manager calls here are guarded by an instanceof check, so a manager of another type
            // is left unstyled.
            if (webManager != null && webManager instanceof WebManager) {
                ((WebManager) webManager).setLeftButtonVisibilit(canBack ? View.VISIBLE : View.GONE);
                if (myInterface != null) {
                    ((WebManager) webManager).setMyInterface(myInterface);
                }
            }
        }
        if (webManager != null && webManager instanceof WebManager) {
            ((WebManager) webManager).setTitleBg(0, R.color.backgroud_title, R.drawable.jz_title_back_btn, R.color.public_title_color, R.color.red_text_bg);
            ((WebManager) webManager).setReloadClickedListener(mListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
        Bundle bundle = getArguments();
        // The reload happens on every resume, not just the first, whenever the refresh argument is
        // true.
        if (bundle != null && bundle.getBoolean(EldaBexWebBundleBean.ISREFRESH, false)) {
            if (webManager != null && webManager instanceof WebManager) {
                ((WebManager)webManager).reload();
            }
        }
    }

    public void payResult(String payResult) {
        // Empty or null results are dropped, and the manager is assumed to be a WebManager.
        if (!TextUtils.isEmpty(payResult) && webManager != null) {
            ((WebManager) webManager).cilResponse(payResult);
        }
    }

    public void setReloadListener(WebManager.ReloadBtnClickedListener mListener){
        this.mListener = mListener;
    }

}
