/*
 * Hosts one HuoyunWebFragment in R.id.fragmentcontent and passes it the page setup and the
 * screen's events. initContentView adds the fragment, or reuses the one found under tag "base".
 * onViewReady then copies the WebBundleBean from the intent's "webkey" extra into a fresh Bundle
 * and hands it over. Back presses, resumes and payment results go to the fragment, and finish
 * reports RESULT_OK when the caller asked for a result.
 */
package com.dortefen.huoyun.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.activity.BaseActivity;
import com.dortefen.huoyun.utils.ToastUtils;

public class HuoyunWebActivity extends BaseActivity{

    /**
     * Set by openOrderList; stays null until then, so every later use checks it or relies on that
     * call having run.
     */
    HuoyunWebFragment fragment;
    Bundle bundle;
    /**
     * Guards against re-entry: the fragment's goBack can call this activity's onBackPressed again.
     */
    private boolean inGoBack;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_bwfragment);
        openOrderList();
    }

    /**
     * Adds the fragment under tag "base", or takes the one a restored screen already holds.
     */
    private void openOrderList(){
        fragment = (HuoyunWebFragment) getSupportFragmentManager().findFragmentByTag("base");
        if (fragment != null) {
            return;
        }
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragment = new HuoyunWebFragment();
        fragmentManager.add(R.id.fragmentcontent, fragment, "base");
        fragmentManager.commitAllowingStateLoss();
    }


    @Override
    protected void onViewReady() {
        bundle = new Bundle();
        WebBundleBean webBundleBean = (WebBundleBean) getIntent().getSerializableExtra(WebBundleBean.WEB_SERIALIZABLE_KEY);
        bundle.putSerializable(WebBundleBean.WEB_SERIALIZABLE_KEY, webBundleBean);

        // If initContentView already ran, fragment is set and the bundle goes through
        // updateArguments; otherwise the fragment is created here with the bundle as its
        // arguments.
        if (fragment == null) {
            createFragmentWithArgs();
        } else {
            fragment.updateArguments(bundle);
        }
    }

    private void createFragmentWithArgs() {
        openOrderList();
        // Runs after openOrderList, so fragment is non-null here.
        fragment.setArguments(bundle);
    }

    @Override
    public void onBackPressed() {
        // Trace: fragment.goBack with no webManager calls getActivity().onBackPressed(); inGoBack
        // is then true, so that nested call takes super.onBackPressed and the screen closes
        // instead of looping.
        if (null != fragment && !inGoBack) {
            inGoBack = true;
            try {
                fragment.goBack();
            } finally {
                // The reset sits in finally so an exception from goBack cannot leave later back
                // presses routed to super.
                inGoBack = false;
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null)
            fragment.onPageShow();
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when "forresult" is present and true; otherwise the result is left
        // as it was.
        if (getIntent() != null && getIntent().hasExtra("forresult")) {
            if (getIntent().getBooleanExtra("forresult", false)) {
                setResult(RESULT_OK);
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 200 is handled; the "pay_result" string goes to
        // onPayResult, which ignores an empty value.
        if (requestCode == 100 && resultCode == 200){
            ToastUtils.cancel();
            Bundle bundle = data.getExtras();
            String pay_result = bundle.getString("pay_result");
            fragment.onPayResult(pay_result);
        }
    }

}
