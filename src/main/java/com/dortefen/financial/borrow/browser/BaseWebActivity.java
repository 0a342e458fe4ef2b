/*
 * Hosts one BaseWebFragment in a FrameLayout built in code, and hands it this host's WebConnector
 * choices before it is added. Subclasses customize the page by overriding the connector methods.
 * initWebCustom stores the AgentWeb it is given, and onBackPressed then uses it to step back
 * through page history.
 */
package com.dortefen.financial.borrow.browser;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.dortefen.financial.borrow.R;

/**
 * 承载BaseWebFragment的页面；子类覆盖WebConnector的方法来定制标题栏、错误页和回调
 */
public class BaseWebActivity extends FragmentActivity implements WebConnector {

    protected AgentWeb mAgentWeb;
    protected BaseWebFragment mWebFragment;

    private static final String KEY_CONTAINER_ID = "web_container_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is kept across recreation so the restored fragment, which sits in the old
        // container id, can be found again below. A fresh start generates a new unique id.
        container.setId(savedInstanceState == null ? View.generateViewId()
                : savedInstanceState.getInt(KEY_CONTAINER_ID, View.generateViewId()));
        setContentView(container);
        mWebFragment = savedInstanceState == null ? null
                : (BaseWebFragment) getSupportFragmentManager().findFragmentById(container.getId());
        boolean restored = mWebFragment != null;
        if (!restored) {
            mWebFragment = BaseWebFragment.newInstance(getIntent().getExtras());
        }
        // Assigned on both paths, so a restored fragment as well as a new one gets this host's
        // layouts and middleware clients. These are plain fields, not fragment arguments.
        mWebFragment.mToolBarLayout = getToolBarLayout();
        mWebFragment.mErrorLayout = getErrorLayout();
        mWebFragment.mClickViewId = getClickViewId();
        mWebFragment.mIndicatorColor = getIndicatorColor();
        mWebFragment.mWebLayout = getWebLayout();
        mWebFragment.mMiddlewareWebChrome = getMiddlewareWebChrome();
        mWebFragment.mMiddlewareWebClient = getMiddlewareWebClient();
        // Only a new fragment is added, because a restored one is already in the manager and
        // adding it again would fail.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), mWebFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebFragment != null) {
            // The fragment was added to the container, so its id equals the container id that
            // onCreate reads back.
            outState.putInt(KEY_CONTAINER_ID, mWebFragment.getId());
        }
    }

    @Override
    public void initWebCustom(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    @Override
    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return null;
    }

    @Override
    public MiddlewareWebClientBase getMiddlewareWebClient() {
        return null;
    }

    @Override
    public void initToolBarLayout(View toolBarLayout) {
    }

    @Override
    public int getErrorLayout() {
        return R.layout.agentweb_error_page;
    }

    @Override
    public int getClickViewId() {
        return -1;
    }

    @Override
    public int getIndicatorColor() {
        return -1;
    }

    @Override
    public int getToolBarLayout() {
        return R.layout.toorbar_main;
    }

    @Override
    public IWebLayout getWebLayout() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the web view first. The activity's default back runs only when no
        // AgentWeb has been set yet or back() returns false.
        if (mAgentWeb == null || !mAgentWeb.back()) {
            super.onBackPressed();
        }
    }
}
