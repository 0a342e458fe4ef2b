/*
 * Hosts an AgentWeb browser under a toolbar, set up from the fragment's arguments Bundle and an
 * optional CustomBean. onViewCreated runs a fixed sequence: initData reads the arguments,
 * initCustomView lets the CustomBean override them, initView inflates the toolbar, initAgentWeb
 * builds the web view and starts loading, and initWebCustom adjusts settings and may load the page
 * again with headers or as inline HTML. The public m-fields, read through the WebConnector
 * getters, supply layouts, colors and middleware to that sequence. A hosting activity that
 * implements WebConnector is called back for settings and custom toolbars. Pause, resume and view
 * destruction are forwarded to the web view.
 */
package com.dortefen.financial.borrow.browser;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.financial.borrow.BorrowManager;
import com.dortefen.financial.borrow.R;

import java.util.Map;

@Instrumented
public class BaseWebFragment extends Fragment implements WebConnector {

    /**
     * Null until initAgentWeb runs in onViewCreated; the lifecycle callbacks check it through
     * hasAgentWeb before forwarding.
     */
    protected AgentWeb             mAgentWeb;

    /**
     * 设置web全局属性
     */
    public WebSettings             mWebSettings;
    /**
     * Read from the "web_custom_bean" argument; when present, its non-empty values replace the
     * ones taken directly from the Bundle.
     */
    private CustomBean             mCustomBean;

    /**
     * Read only when initAgentWeb builds the AgentWeb, together with mClickViewId, so changing
     * either after onViewCreated has no effect on the error view.
     */
    public int                     mErrorLayout      = R.layout.agentweb_error_page;

    /**
     * These two middlewares and mWebLayout stay null unless set before onViewCreated; initAgentWeb
     * hands them to the builder as they are.
     */
    public MiddlewareWebChromeBase mMiddlewareWebChrome;
    public MiddlewareWebClientBase mMiddlewareWebClient;

    public int                     mClickViewId      = -1;

    public int                     mIndicatorColor   = -1;

    /**
     * initView wires up back, finish, title and colors only when this equals
     * R.layout.toorbar_main; any other layout goes to initToolBarLayout for the activity to set
     * up.
     */
    public int                     mToolBarLayout    = R.layout.toorbar_main;
    public IWebLayout              mWebLayout;

    /**
     * Optional extra request headers from CustomBean; when set, initWebCustom loads getUrl() again
     * with them.
     */
    private Map<String, String>    mHeaderMap;

    /**
     * Appended to the WebView's default user-agent string rather than replacing it.
     */
    private String                 mUserAgen;

    /**
     * web填充的布局
     */
    public FrameLayout             mWebTitleParent;
    public FrameLayout             mBrowserContent;
    public View                    mToolBarlayout;
    public Bundle                  mBundle;
    /**
     * web title,更新ui
     */
    public ImageView               mBackImageView;
    public ImageView               mFinishImageView;
    public TextView                mTitleTextView;
    public ImageView               mMoreImageView;
    public View                    mLineView;

    /**
     * web 载入的数据源
     */
    public int                     mWebLoadType;
    /**
     * When empty, the page's own title is shown instead, through onReceivedTitle.
     */
    public String                  mWebTitle;
    /**
     * With load type 1 this holds HTML markup, not an address, and initWebCustom loads it as data.
     */
    public String                  mWebUrl;

    /**
     * Zero means not set: initView applies each of these three values only when it is non-zero.
     */
    private int                    mTitleTextColor;
    private int                    mTitleBackgroundColor;
    private int                    mTitleBackRes;

    /**
     * 页面加载完成后填充手机号输入框的脚本, with the user's own phone
     */
    final String                   js                = "javascript:document.getElementById('mobile').value = '" + BorrowManager.getInstance().getPhone() + "';";

    /**
     * One listener instance serves both the back and the finish buttons and tells them apart by
     * view id.
     */
    private View.OnClickListener   mOnClickListener  = new ToolbarClickListener(this);

    public WebChromeClient         mWebChromeClient  = new WebChromeClient() {

                                                         @Override
                                                         public void onReceivedTitle(WebView webView,
                                                                 String title) {
                                                             super.onReceivedTitle(webView, title);

                                                             // An explicit title from the arguments or CustomBean
                                                             // takes priority, so page titles are ignored
                                                             // whenever one is set.
                                                             if (TextUtils.isEmpty(mWebTitle)) {
                                                                 // 未指定标题时使用网页标题，超过10个字符截断
                                                                 if (mTitleTextView != null
                                                                         && !TextUtils
                                                                                 .isEmpty(title)) {
                                                                     String titleString = title;
                                                                     // Example: a 14-character title becomes its first 10
                                                                     // characters plus "...", 13 characters in all; a
                                                                     // title of exactly 10 characters is kept whole.
                                                                     if (title.length() > 10) {
                                                                         titleString = title
                                                                                 .substring(0, 10)
                                                                                 .concat("...");
                                                                     }
                                                                     mTitleTextView
                                                                             .setText(titleString);
                                                                 }
                                                             }

                                                         }

                                                     };

    public WebViewClient           mWebViewClient    = new WebViewClient() {

                                                         @Override
                                                         public void onPageFinished(WebView view,
                                                                 String url) {
                                                             super.onPageFinished(view, url);

                                                             // The fill script runs after every page finish in
                                                             // this WebView, once the user's phone is known.
                                                             // evaluateJavascript exists from API 19; older
                                                             // versions run the same script as a javascript: URL.
                                                             if (TextUtils.isEmpty(BorrowManager.getInstance().getPhone())) {
                                                                 return;
                                                             }
                                                             if (Build.VERSION.SDK_INT >= 19) {
                                                                 // The empty callback discards whatever the script
                                                                 // returns; it runs only for its effect on the page.
                                                                 view.evaluateJavascript(js,
                                                                         new ValueCallback<String>() {

                                                                             @Override
                                                                             public void onReceiveValue(
                                                                                     String value) {

                                                                             }

                                                                         });
                                                             } else {
                                                                 view.loadUrl(js);
                                                                 // Reports the same javascript: load to VdsAgent
                                                                 // after the WebView has been given it.
                                                                 VdsAgent.loadUrl(view, js);
                                                             }
                                                         }

                                                         @Override
                                                         public WebResourceResponse shouldInterceptRequest(
                                                                 WebView view,
                                                                 WebResourceRequest request) {
                                                             // Defers to the default behavior, so no request is
                                                             // intercepted here.
                                                             return super.shouldInterceptRequest(
                                                                     view, request);
                                                         }

                                                     };

    /**
     * A null Bundle leaves the arguments unset, so initData finds nothing and every field keeps
     * its declared default.
     */
    public static BaseWebFragment newInstance(Bundle args) {
        BaseWebFragment fragment = new BaseWebFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView later finds the title container and the web content container inside this
        // layout by id.
        View rootView = inflater.inflate(R.layout.activity_browser, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initCustomView overrides what initData read, initView needs the title
        // and colors from both, and initWebCustom needs the mAgentWeb that initAgentWeb creates.
        initData();
        initCustomView();
        initView(view);
        initAgentWeb();
        initWebCustom(mAgentWeb);

    }

    /**
     * Only non-empty strings, a non-zero load type and a non-null header map override; the three
     * title styling values are copied as they are, so a zero from the bean leaves that style
     * unset.
     */
    private void initCustomView() {

        if (mCustomBean != null) {

            if (!TextUtils.isEmpty(mCustomBean.getTitleName())) {
                mWebTitle = mCustomBean.getTitleName();
            }

            if (mCustomBean.getLoadType() != 0) {
                mWebLoadType = mCustomBean.getLoadType();
            }

            if (!TextUtils.isEmpty(mCustomBean.getUrl())) {
                mWebUrl = mCustomBean.getUrl();
            }

            if (mCustomBean.getHeader() != null) {
                mHeaderMap = mCustomBean.getHeader();
            }

            if (!TextUtils.isEmpty(mCustomBean.getUserAgent())) {
                mUserAgen = mCustomBean.getUserAgent();
            }

            mTitleBackgroundColor = mCustomBean.getTitleBackgroundColor();
            mTitleTextColor = mCustomBean.getTitleTextColor();
            mTitleBackRes = mCustomBean.getTitleBackRes();

        }

    }

    /**
     * With arguments present, a missing "url" gives null, which getUrl turns into "", and a
     * missing "load_type" gives 0, the plain URL load.
     */
    public void initData() {

        mBundle = getArguments();

        if (mBundle != null) {
            mWebUrl = mBundle.getString("url");
            mWebLoadType = mBundle.getInt("load_type");
            mWebTitle = mBundle.getString("title", "");
            mCustomBean = (CustomBean) mBundle.getSerializable("web_custom_bean");
        }
    }

    public void initView(View view) {

        mWebTitleParent = (FrameLayout) view.findViewById(R.id.ll_browser_title);
        mBrowserContent = (FrameLayout) view.findViewById(R.id.fl_browser_content);

        // Inflating with a parent attaches the toolbar to mWebTitleParent and returns that parent,
        // so the lookups below search inside the title container.
        mToolBarlayout = LayoutInflater.from(this.getActivity()).inflate(getToolBarLayout(),
                mWebTitleParent);

        if (getToolBarLayout() == R.layout.toorbar_main) {

            Toolbar toolbar = (Toolbar) mToolBarlayout.findViewById(R.id.toolbar);

            mBackImageView = (ImageView) mToolBarlayout.findViewById(R.id.iv_back);
            mFinishImageView = (ImageView) mToolBarlayout.findViewById(R.id.iv_finish);
            mLineView = mToolBarlayout.findViewById(R.id.view_line);
            mMoreImageView = (ImageView) mToolBarlayout.findViewById(R.id.iv_more);
            mTitleTextView = (TextView) mToolBarlayout.findViewById(R.id.toolbar_title);

            mBackImageView.setOnClickListener(mOnClickListener);
            mFinishImageView.setOnClickListener(mOnClickListener);

            // Shows the title from the arguments first; onReceivedTitle replaces it later only
            // when this title is empty.
            mTitleTextView.setText(mWebTitle);
            if (mTitleTextColor != 0) {
                mTitleTextView.setTextColor(mTitleTextColor);
            }

            if (mTitleBackRes != 0) {
                //返回按钮
                mBackImageView.setImageResource(mTitleBackRes);
                // Removing the view's background drawable leaves only the custom back image
                // visible.
                mBackImageView.setBackgroundResource(0);

            }

            if (mTitleBackgroundColor != 0) {
                toolbar.setBackgroundColor(mTitleBackgroundColor);
            }

            // The more button, divider line and finish button start hidden; a caller can show them
            // with pageNavigator(View.VISIBLE).
            pageNavigator(View.GONE);

        } else {
            initToolBarLayout(mToolBarlayout);
        }

    }

    /**
     * Takes a View visibility constant; the three views are found only when initView used the
     * default toolbar layout, so they are null with any other layout.
     */
    public void pageNavigator(int tag) {
        mMoreImageView.setVisibility(tag);
        mLineView.setVisibility(tag);
        mFinishImageView.setVisibility(tag);
    }

    /**
     * Builds the AgentWeb inside mBrowserContent with this fragment's clients and the values from
     * the getters, then starts the first load.
     */
    public void initAgentWeb() {

        // The builder loads getUrl() immediately, so a missing URL is loaded as "". Type 1 markup is
        // loaded only by initWebCustom, so the builder loads "" instead.
        mAgentWeb = AgentWeb.with(this.getActivity())
                .setAgentWebParent(mBrowserContent,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), 2)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(getErrorLayout(), getClickViewId())

                .setWebLayout(getWebLayout())
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go(mWebLoadType == 1 ? "" : getUrl());

    }

    /**
     * web 初始化设置
     *
     * @param agentWeb
     */
    @Override
    public void initWebCustom(AgentWeb agentWeb) {

        mWebSettings = agentWeb.getAgentWebSettings().getWebSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        //禁止访问文件
        mWebSettings.setAllowFileAccess(false);
        // The suffix is concatenated directly, so any separating space must already be part of
        // mUserAgen.
        if (!TextUtils.isEmpty(mUserAgen))
            mWebSettings.setUserAgentString(mWebSettings.getUserAgentString().concat(mUserAgen));

        // The activity's own initWebCustom runs after the fragment's settings, so it can override
        // them.
        if (getActivity() instanceof WebConnector) {
            ((WebConnector) getActivity()).initWebCustom(agentWeb);
        }
        // Loads getUrl() a second time, now with the extra headers attached.
        if (mHeaderMap != null) {
            WebView webView = agentWeb.getWebCreator().getWebView();
            String url = getUrl();
            Map<String, String> headerMap = mHeaderMap;
            webView.loadUrl(url, headerMap);
            VdsAgent.loadUrl(webView, url, headerMap);
        }
        // Type 1 treats mWebUrl as an HTML document and loads that text as UTF-8 markup.
        if (mWebLoadType == 1) {
            agentWeb.getWebCreator().getWebView().loadDataWithBaseURL(null, getUrl(), "text/html",
                    "UTF-8", null);
        }

    }

    /**
     * Never returns null, so the result can go straight to the load methods.
     */
    public String getUrl() {
        return TextUtils.isEmpty(mWebUrl) ? "" : mWebUrl;
    }

    @Override
    public void onPause() {
        // Each lifecycle hook reports to VdsAgent first, then forwards to the AgentWeb when one
        // exists.
        VdsAgent.onFragmentPause(this);
        if (hasAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        if (hasAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Tied to the view's teardown, since the web view lives in mBrowserContent inside this
        // fragment's view.
        if (hasAgentWeb()) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        super.onDestroyView();

    }

    public boolean hasAgentWeb() {

        return mAgentWeb != null;
    }

    /**
     * Returns the AgentWeb wrapper, not the WebView itself; null before onViewCreated.
     */
    public AgentWeb getWebView() {
        return mAgentWeb;
    }

    public FrameLayout getWebTitlePraent() {
        return mWebTitleParent;
    }

    /**
     * web 回调接口
     */
    @Override
    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return mMiddlewareWebChrome;
    }

    /**
     * web 回调接口
     */
    @Override
    public MiddlewareWebClientBase getMiddlewareWebClient() {

        return mMiddlewareWebClient;
    }

    /**
     * Called by initView only for a non-default toolbar layout; without a WebConnector activity
     * the inflated toolbar is left as it is.
     */
    @Override
    public void initToolBarLayout(View mToolBarlayout) {
        if (getActivity() instanceof WebConnector) {
            ((WebConnector) getActivity()).initToolBarLayout(mToolBarlayout);
        }
    }

    @Override
    public int getErrorLayout() {

        return mErrorLayout;
    }

    @Override
    public int getClickViewId() {

        return mClickViewId;
    }

    @Override
    public int getIndicatorColor() {

        return mIndicatorColor;
    }

    @Override
    public int getToolBarLayout() {

        return mToolBarLayout;
    }

    @Override
    public IWebLayout getWebLayout() {

        return mWebLayout;
    }

    /**
     * Both visibility callbacks keep the default behavior and only add a VdsAgent report.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
