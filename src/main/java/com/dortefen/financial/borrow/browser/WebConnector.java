/*
 * Customization a web host implements. BaseWebActivity supplies defaults and passes most of them
 * to its BaseWebFragment in onCreate.
 */
package com.dortefen.financial.borrow.browser;

import android.view.View;

/**
 * 网页宿主提供的定制：设置、标题栏、错误页、进度条颜色、容器和叠加的回调
 */
public interface WebConnector {
    void initWebCustom(AgentWeb agentWeb);

    MiddlewareWebChromeBase getMiddlewareWebChrome();

    MiddlewareWebClientBase getMiddlewareWebClient();

    void initToolBarLayout(View toolBarLayout);

    int getErrorLayout();

    int getClickViewId();

    int getIndicatorColor();

    int getToolBarLayout();

    IWebLayout getWebLayout();
}
