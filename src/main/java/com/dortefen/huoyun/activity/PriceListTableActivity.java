/*
 * Shows an order's price sheet as a server page in a WebView. It reads the OrderDetailsBean from
 * "orderbeans", sets the fraud notice and map area from the order state, then loads a signed URL
 * picked by pay state: 1 loads the price detail, 3 the paid detail, and any other value the
 * estimate. WebViewClient callbacks set loadError, which decides whether the loading controller
 * shows success or failure when the page finishes. Retry clears the flag and loads again. Back
 * returns the order state to the caller with RESULT_OK.
 */
package com.dortefen.huoyun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.OrderDetailsBean;
import com.dortefen.huoyun.bean.OrderEnum;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;

import java.util.Map;
import java.util.TreeMap;

@SuppressLint("setJavaScriptEnabled")
public class PriceListTableActivity extends BaseActivity {
    private LinearLayout mapWrapLayout;
    private WebView webView;
    private TextView cheatNoticeText;
    private OrderDetailsBean orderDetails;
    /**
     * Copied from the bean in onViewReady and compared with OrderEnum values in openOrderList.
     */
    private int orderState;
    /**
     * Starts as true, and openOrderList may clear it. It is never set back to true.
     */
    private Boolean showCheatNotice = true;
    private RequestLoadingController statusView;
    /**
     * Set by onReceivedError, read in onPageFinished and reset only by the retry button.
     */
    private boolean loadError = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_pricelist_table);
        cheatNoticeText = (TextView) findViewById(R.id.txt_cheat_notice);
        mapWrapLayout = (LinearLayout) findViewById(R.id.baiduplanmap_pricelist_wrap);
        webView = (WebView) findViewById(R.id.wv_pricelist);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default decision is passed on, and shouldInterceptUrl replaces it for any
                // non-empty URL.
                boolean overridUrl = super.shouldOverrideUrlLoading(view, url);
                overridUrl = shouldInterceptUrl(url, overridUrl);
                return overridUrl;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every error callback whose code is not 200 marks the load as failed, and the
                // flag stays set for the rest of the page load.
                if (errorCode != 200) {
                    loadError = true;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // One finished page ends the loading state, as success or as failure depending on
                // the flag.
                if (!loadError) {
                    statusView.showLoadSuccess();
                } else {
                    statusView.showLoadFailed();
                }
            }
        });
        statusView = new RequestLoadingController(getWindow());
    }

    // The customer service link in the page opens the call dialog; every other non-empty URL loads in the WebView
    private boolean shouldInterceptUrl(String url, boolean overridUrl) {
        // A null or empty URL keeps the WebViewClient's default decision.
        if (!StringUtils.isEmptyOrNull(url)) {
            if (url.startsWith("eldabex://dialog/400")) {
                showServiceDialog();
                overridUrl = true;
            } else {
                overridUrl = false;
            }
        }
        return overridUrl;
    }

    @Override
    protected void onViewReady() {
        orderDetails = (OrderDetailsBean) getIntent().getSerializableExtra("orderbeans");
        if (orderDetails != null) {
            orderState = orderDetails.getOrderState();
            openOrderList();
            loadPriceByPayState();
        }
    }

    private void openOrderList() {
        // With a price bean and pay time 1, the notice is hidden in the INIT, YJD, ZHWB and JIUWEI
        // states. With another pay time it is hidden unless the state is END. Example: pay time 2,
        // state END and a cheating order shows the notice. Without a price bean the flag stays
        // true.
        if (orderDetails.getPriceBean() != null) {
            if (orderDetails.getPayTime() == 1) {
                if (orderState == OrderEnum.ORDER_STATUS_INIT.getValue() || orderState == OrderEnum.ORDER_STATUS_YJD.getValue()
                        || orderState == OrderEnum.ORDER_STATUS_ZHWB.getValue() || orderState == OrderEnum.ORDER_STATUS_JIUWEI.getValue()) {
                    showCheatNotice = false;
                }
            } else {
                if (orderState != OrderEnum.ORDER_STATUS_END.getValue()) {
                    showCheatNotice = false;
                }
            }
        }
        int visibility = (showCheatNotice && orderDetails.isCheating()) ? View.VISIBLE : View.GONE;
        cheatNoticeText.setVisibility(visibility);
        updateMapWrap();
    }

    private void updateMapWrap() {
        // Uses the same pay-state split as loadPriceByPayState: the map area is hidden for 1 and 3
        // and shown for any other value.
        if (orderDetails.getOrderPayState() == 1 || orderDetails.getOrderPayState() == 3) {
            mapWrapLayout.setVisibility(View.GONE);
        } else {
            mapWrapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerHandlers() {
        rightButton.setOnClickListener(this);
        statusView.setRetryListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag must be cleared before reloading, or an earlier error would mark the
                // new page as failed.
                loadError = false;
                statusView.showLoading();
                loadPriceByPayState();
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.right_btn) {
            startActivity(new Intent(PriceListTableActivity.this, PriceStandardActivity.class));
        }
    }

    private void showServiceDialog() {
        DialogManager.getInstance().showCommonDialog(this, "", getString(R.string.kefu_txt), getString(R.string.user_lincs), new DialogManager.PositiveButtonListener() {

            @Override
            public void onPositiveButtonClicked(String buttonText) {
                // The positive button dials the service number through the helper.
                ToastUtils.callPhone(PriceListTableActivity.this, "4000000000");
            }
        },getString(R.string.cancel),null,3);
    }

    @Override
    protected void updateTitle() {
        // The title follows the same pay-state split as the loaded page: 1, 3 and everything else.
        switch (orderDetails.getOrderPayState()) {
            case 1:
                titleText.setText(R.string.price_detail_title_tv);
                break;
            case 3:
                titleText.setText(R.string.pricelist_title_tv);
                break;
            default:
                titleText.setText(R.string.estimatedprice);
                break;
        }
        rightButton.setText(getString(R.string.user_price));
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK and returns the bean's order state, so the caller can see the
        // current status. super.onBackPressed is not called.
        Intent mIntent = new Intent();
        mIntent.putExtra("orderState", orderDetails.getOrderState());
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void loadPriceByPayState() {
        // 1 loads the price detail, 3 the paid price detail and any other value the estimated
        // price.
        switch (orderDetails.getOrderPayState()) {
            case 1:
                loadPriceDetail();
                break;
            case 3:
                loadPaidPriceDetail();
                break;
            default:
                loadEstimatedPrice();
                break;
        }
    }

    private void loadPaidPriceDetail() {
        AnalyticsHelper.onEvent(this, "UMENG_ORDER_PRICELIST");
        // A TreeMap keeps the parameters sorted by key, so buildUrl and signParams both see them
        // in the same order. Here only "orderid" is present.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("orderid", orderDetails.getOrderId());
        String urlStr = ToastUtils.buildUrl("api/guest/order/uppaidpricedetail", map);
        Map<String, String> headMap = ToastUtils.signParams(map);
        // A WebView is always a View, so the load goes through VdsAgent.loadUrl with the signed
        // header map.
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, urlStr, headMap);
        } else {
            webView.loadUrl(urlStr, headMap);
        }
    }

    private void loadEstimatedPrice() {
        AnalyticsHelper.onEvent(this, "UMENG_ORDER_PRICEESTIMATESHOW");
        Map<String, String> map = new TreeMap<String, String>();
        // The estimate request sends the user's mobile next to the order id, which the TreeMap
        // orders as "mobile" then "orderid".
        map.put("orderid", orderDetails.getOrderId());
        map.put("mobile", UserHelper.newInstance().getMobile());
        String urlStr = ToastUtils.buildUrl("api/guest/order/getWaitingOrderDetail", map);
        Map<String, String> headMap = ToastUtils.signParams(map);
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, urlStr, headMap);
        } else {
            webView.loadUrl(urlStr, headMap);
        }
    }

    private void loadPriceDetail() {
        AnalyticsHelper.onEvent(this, "UMENG_ORDER_PRICEDETAILSHOW");
        Map<String, String> map = new TreeMap<String, String>();
        // Same parameters as the estimate, sent to the detail endpoint for pay state 1.
        map.put("orderid", orderDetails.getOrderId());
        map.put("mobile", UserHelper.newInstance().getMobile());
        String urlStr = ToastUtils.buildUrl("api/guest/order/getH5Detail", map);
        Map<String, String> headMap = ToastUtils.signParams(map);
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, urlStr, headMap);
        } else {
            webView.loadUrl(urlStr, headMap);
        }
    }

}
