/*
 * Wraps a WebManager that does the page work, built in initViews over the root view with title,
 * back button and progress shown. initArguments passes the argument Bundle to
 * webManager.initialize, so initViews must run first. Calls from the activity go to webManager
 * while it exists; onDestroy destroys and clears it, after which they do nothing.
 */
package com.dortefen.huoyun.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.ralsario.log.Logger;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.fragment.BaseFragment;

public class HuoyunWebFragment extends BaseFragment{

    public WebManager webManager;

    @Override
    protected int getLayoutId() {
        return R.layout.basewebfragment;
    }

    public void onPageShow() {
        if (null != webManager)
            webManager.resumeJs();
    }

    /**
     * Without a webManager, back goes to the activity, whose inGoBack flag sends the nested call
     * to the default back handling.
     */
    public void goBack() {
        if (null != webManager)
            webManager.handleBack();
        else
            getActivity().onBackPressed();
    }

    @Override
    protected void initViews() {
        webManager = new WebManager(context);
        webManager.setView(rootView);
        webManager.setTitleVisible(true);
        webManager.setBackVisible(true);
        webManager.setProgressEnabled(true);
    }

    @Override
    protected void initArguments() {
        Bundle bundle = getArguments();
        webManager.initialize(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webManager != null) {
            webManager.destroy();
            webManager = null;
        }
    }

    /**
     * Before initViews the bundle is kept as arguments for initArguments to read; afterwards the
     * manager is reinitialized at once.
     */
    public void updateArguments(Bundle bundle) {
        if (null == webManager){
            setArguments(bundle);
        }else{
            webManager.initialize(bundle);
        }
    }

    /**
     * Empty or null results, and calls after onDestroy, are dropped.
     */
    public void onPayResult(final String result) {
        if (!TextUtils.isEmpty(result) && null != webManager) {
            Logger.info("tag", "result=" + result);
            webManager.onPayStateChanged( result);
        }
    }

}
