/*
 * Hosts an invite and share page in a WebView and connects the page's fixed app links to native
 * screens. initContentView configures the WebView and calls initShareViews, which creates the
 * loading and retry controller, an index of share targets keyed by their shareTo name, and an
 * empty ShareInfoBean. onViewReady fetches invite data from AccountApi. A successful response
 * fills the header, loads view_url with the user id appended, and replaces shareInfo with share
 * settings from the same response. The WebViewClient intercepts known URLs to open login, cash,
 * rebate or promotion screens, to share through an installed app, or to refetch. Logins started
 * with REQUEST_LOGIN refetch the data when they return RESULT_OK.
 */
package com.dortefen.huoyun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.bean.ShareInfoBean;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.AccountApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.router.UrlHelper;
import com.dortefen.huoyun.share.ShareHandler;
import com.dortefen.huoyun.share.ShareMainActivity;
import com.dortefen.huoyun.utils.DialogManager;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.JsonHelper;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.huoyun.views.RequestLoadingController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("setJavaScriptEnabled")
@Route(path = "/main/invite")
public class InviteActivity extends BaseActivity {

    private WebView webView;

    /**
     * Passed to the login route in gotoLogin; onActivityResult matches it so that a successful
     * login reloads the invite data.
     */
    private static final int REQUEST_LOGIN = 9;

    /**
     * Filled from subtitleurl by applyHeaderData and handed to PromoteActivity; it is null until
     * the first successful fetch.
     */
    private String contentUrl;

    private List<ShareHandler.ShareAppInfo> shareTargets;
    /**
     * Maps each target's shareTo key to its position in shareTargets. If two targets share a key,
     * the later index wins.
     */
    private Map<String, Integer> shareIndexMap;

    /**
     * Starts as an empty bean from initShareViews, so shareTo can read it before any fetch; each
     * successful fetch replaces it.
     */
    private ShareInfoBean shareInfo;

    private RequestLoadingController loadingView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_invite);
        webView = (WebView) findViewById(R.id.web_coupons);
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setDefaultTextEncodingName("UTF-8");
        wSet.setBlockNetworkImage(false);
        wSet.setDomStorageEnabled(true);

        wSet.setDatabaseEnabled(true);
        // The same private directory serves as both the geolocation and the database path.
        final String dir = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        wSet.setGeolocationEnabled(true);
        wSet.setGeolocationDatabasePath(dir);
        wSet.setDatabasePath(dir);
        wSet.setAllowFileAccess(true);
        wSet.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
        wSet.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        wSet.setAppCachePath(appCachePath);
        // LOAD_NO_CACHE makes every page load go to the network, even though an app cache path is
        // configured.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false);

        // The setter exists from API 16, so the guard keeps older devices from calling it.
        if (Build.VERSION.SDK_INT >= 16) {
            wSet.setAllowUniversalAccessFromFileURLs(false);
        }

        // API 19 and up render with a hardware layer, 15 to 18 with a software layer, and older
        // versions keep the default.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 15) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 解决 http 和 https 共存的问题。
        if (Build.VERSION.SDK_INT >= 21) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // This creates loadingView and the share lookup, which the show methods and
        // findShareTarget depend on.
        initShareViews();
    }

    @Override
    protected void registerHandlers() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ShareHandler.ShareAppInfo target = null;
                if ("http://app.example/login".equals(url)) {
                    // 登录
                    gotoLogin();
                    return true;
                } else if ("http://app.example/applymoney".equals(url)) {
                    // 申请返现
                    openDrawingCash();
                    return true;
                } else if ("http://app.example/medalapply".equals(url)) {
                    // 加入申请
                    Intent intent = new Intent(InviteActivity.this, ApplyPromotionActivity.class);
                    startActivity(intent);
                    return true;
                } else if ("http://app.example/backmoneydetail".equals(url)) {
                    // 返现明细
                    openRebateDetails();
                    return true;
                } else if ("http://app.example/qq".equals(url)) {
                    // QQ
                    target = findShareTarget("QQ");
                } else if ("http://app.example/friendq".equals(url)) {
                    // 朋友圈
                    target = findShareTarget("FRIENDS");
                } else if ("http://app.example/friendwx".equals(url)) {
                    // 微信
                    target = findShareTarget("WEIXIN");
                }

                // A share URL whose key is not in shareIndexMap leaves target null, fails the
                // inviteview check and returns false.
                if (target != null) {
                    // Installation is checked again on each click, so an app installed after the
                    // page opened is detected.
                    target.installed = isAppInstalled(InviteActivity.this, target.packageName);
                    shareTo(target);
                    return true;
                } else if ("http://app.example/inviteview".equals(url)) {
                    // The inviteview link reloads the invite data and page.
                    onViewReady();
                    return true;
                }

                // Returning false lets the WebView load any other URL itself.
                return false;
            }
        });
    }

    @Override
    protected void onViewReady() {
        fetchInviteData();
    }

    @Override
    protected void onClickListener(View view) {
        // Only the title bar's right button is handled; other views are ignored.
        switch (view.getId()) {
            case R.id.right_btn:
                openOrderList();
                break;
        }
    }

    /**
     * 载入url对应页面
     */
    private void openOrderDetail(String url) {
        // The loading view is hidden before the URL is checked, so an empty view_url leaves
        // neither the page nor the failure view visible.
        showContent();
        // 如果URL为空 隐藏WEBVIEW元素
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            return;
        }

        if (UserHelper.newInstance().isLogin()) {
            // For a logged-in user, user_id=<uid> is added to the URL through
            // UrlHelper.appendParam.
            url = UrlHelper.appendParam(url, "user_id=" + UserHelper.newInstance().getUid());
        }

        // 加载H5页面
        WebView view = webView;
        // webView is a WebView and therefore always a View, so the page is loaded through
        // VdsAgent.loadUrl.
        if (!(view instanceof View)) {
            view.loadUrl(url);
        } else {
            VdsAgent.loadUrl((View) view, url);
        }
    }

    private void openDrawingCash() {
        AnalyticsHelper.onEvent(this, "UMENG_GOLDMEDAL_PICKMONEYAPPLYAPPROVEINCLICK");

        Intent intent = new Intent(this, ApplyDrawingCashActivity.class);
        startActivity(intent);
    }

    private void fetchInviteData() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // Anonymous users send an empty parameter map.
        if (UserHelper.newInstance().isLogin()) {
            params.put("user_id", UserHelper.newInstance().getUid());
            params.put("mobile", UserHelper.newInstance().getMobile());
        }
        // The request runs on the io scheduler and both consumers run on the main thread, so they
        // can touch views directly.
        ApiRetrofit.getInstance().create(AccountApi.class)
                .getInviteText(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        CommonBean cm = RequestHelper.parseResponse(result);
                        try {
                            // A code of 0 means success. Any other code, or a null bean, shows the
                            // failure view with retry.
                            if (!cm.isNull() && cm.getCode() == 0) {
                                // A value that is not a JSON object fails this cast; the catch
                                // below turns that into the failure view.
                                JSONObject jo = (JSONObject) cm.getData().nextValue();
                                applyHeaderData(jo);
                                // getString throws when view_url is absent, which shows the error
                                // even though the header has already been applied.
                                String url = jo.getString("view_url");
                                openOrderDetail(url);
                                shareInfo = new ShareInfoBean();
                                // The whole raw response is kept as the share JSON that
                                // ShareMainActivity later receives.
                                shareInfo.setJson(cm.getsHttpResult());
                                // Absent keys fall back to fixed text for shareuid and
                                // sharebuttontitle. mustlogin and sharecoupnid are left unchanged
                                // on the new bean.
                                if (jo.has("58_activity_id")) {
                                    shareInfo.setShareuid(jo.getString("58_activity_id"));
                                } else {
                                    shareInfo.setShareuid("Acme分享");
                                }
                                if (jo.has("check_login")) {
                                    shareInfo.setMustlogin(jo.getBoolean("check_login"));
                                }
                                if (jo.has("title")) {
                                    shareInfo.setSharebuttontitle(jo.getString("title"));
                                } else {
                                    shareInfo.setSharebuttontitle("分享APP下载地址");
                                }
                                if (jo.has("codeid")) {
                                    shareInfo.setSharecoupnid(jo.getString("codeid"));
                                }
                            } else {
                                showError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures from the Rx chain show the failure view,
                        // whose retry calls fetchInviteData again.
                        showError();
                    }
                });
    }

    /**
     * 应用头title subtitle
     */
    private void applyHeaderData(JSONObject mJO) {
        String headertitle = JsonHelper.optString(mJO, "headertitle", "");
        String subtitle = JsonHelper.optString(mJO, "subtitle", "");
        contentUrl = JsonHelper.optString(mJO, "subtitleurl", "");
        // An empty headertitle shows the default title and get-cash text, but the subtitle check
        // below decides visibility. For example, with both values empty the button ends up hidden.
        if (TextUtils.isEmpty(headertitle)) {
            titleText.setText(getString(R.string.user_share));
            rightButton.setText(getString(R.string.str_get_cash));
            rightButton.setVisibility(View.VISIBLE);
        } else
            titleText.setText(headertitle);

        if (TextUtils.isEmpty(subtitle)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(subtitle);
            rightButton.setVisibility(View.VISIBLE);
            // Only non-customer-service labels get the get-cash icon; openOrderList compares the
            // button text with the same label to choose its action.
            if(!"联系客服".equals(subtitle)){
                ToastUtils.setDrawable(rightButton, getResources().getDrawable(R.drawable.getcash), 0);
            }

        }
    }

    private void initShareViews() {
        loadingView = new RequestLoadingController(getWindow());
        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 2: the last request failed
                if (loadingView.getState() == 2) {
                    fetchInviteData();
                }
            }
        });

        shareTargets = ShareHandler.getShareAppList();
        shareIndexMap = new HashMap<>();
        // Each target's shareTo key is stored with its list position, so findShareTarget can
        // return the entry in constant time.
        for (int i = 0; i < shareTargets.size(); ++i) {
            ShareHandler.ShareAppInfo info = shareTargets.get(i);
            shareIndexMap.put(info.shareTo, i);
        }

        shareInfo = new ShareInfoBean();

    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
    }

    private void showError() {
        webView.setVisibility(View.GONE);
        loadingView.showLoadFailed();
    }

    private void showLoading() {
        webView.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    private void shareTo(ShareHandler.ShareAppInfo info) {
        // A missing app only produces a toast naming info.subtitle; nothing is shared.
        if (!info.installed) {
            showNotInstalled(info.subtitle);
            return;
        }

        // When shareInfo requires login and the user is logged out, the login page opens and no
        // share happens.
        if (shareInfo.getMustlogin() && !UserHelper.newInstance().isLogin()) {
            gotoLogin();
        } else {
            // QQ, DUANXIN, WEIXIN and FRIENDS set shareto to "2", "1", "3" and "4". Any other key
            // keeps the previous shareto value and still launches the share.
            if (info.shareTo.equals("QQ")) {
                // QQ
                AnalyticsHelper.onEvent(this, "My_shareqq");
                shareInfo.setShareto("2");
            } else if (info.shareTo.equals("DUANXIN")) {
                // 短信
                AnalyticsHelper.onEvent(this, "My_sharemsg");
                shareInfo.setShareto("1");
            } else if (info.shareTo.equals("WEIXIN")) {
                // 微信
                AnalyticsHelper.onEvent(this, "My_sharewechat");
                shareInfo.setShareto("3");
            } else if (info.shareTo.equals("FRIENDS")) {
                // 朋友圈
                AnalyticsHelper.onEvent(this, "My_sharemsgcircel");

                // FRIENDS also requires login, even when mustlogin is false. It reports the share
                // event before ShareMainActivity starts.
                if (UserHelper.newInstance().isLogin()) {
                    shareInfo.setShareto("4");
                    reportShareEvent();
                } else {
                    gotoLogin();
                    return;
                }
            }
            ShareMainActivity.start(this, shareInfo.getJson(), info.shareTo);
        }
    }

    private void gotoLogin() {
        Bundle extras = new Bundle();
        extras.putSerializable("webkey", new WebBundleBean(getString(R.string.login_text), getString(R
                .string.morefragment_login_text)));
        // The REQUEST_LOGIN code is how onActivityResult knows to refetch after login.
        SYRouter.getInstance().autoLink(this, "/login/loginPage", extras, REQUEST_LOGIN);
    }

    private void openRebateDetails() {
        AnalyticsHelper.onEvent(this, "UMENG_GOLDMEDAL_BACKDETAILCLICK");

        Intent intent = new Intent(this, RebateDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed login returns another result code and does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN: {
                    fetchInviteData();
                    break;
                }
            }
        }
    }

    /**
     * Only the uid and mobile are sent. The result is ignored, and the error consumer keeps
     * failures from reaching RxJava's global error handler.
     */
    private void reportShareEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserHelper.newInstance().getUid());
        params.put("mobile", UserHelper.newInstance().getMobile());

        ApiRetrofit.getInstance().create(AccountApi.class)
                .createShareCoupon(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    private void showNotInstalled(String appName) {
        ToastUtils.showToast("您尚未安装" + appName + "!");
    }

    private ShareHandler.ShareAppInfo findShareTarget(String target) {
        Integer index = shareIndexMap.get(target);
        // Keys that ShareHandler did not list give null, and the caller treats that as no share
        // target.
        if (index == null) {
            return null;
        }
        return shareTargets.get(index);
    }

    private boolean isAppInstalled(Context ctx, String appPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return false;
        }

        ApplicationInfo appInfo = null;
        // SMS sharing needs no installed app
        if ("com.android.duanxin".equals(appPkg)) {
            return true;
        }
        try {
            // A missing package throws NameNotFoundException, which is reported; appInfo stays
            // null, so the method returns false.
            appInfo = ctx.getPackageManager().getApplicationInfo(appPkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsHelper.reportError(this, e);
        }

        return appInfo != null;
    }

    public void openOrderList() {
        // Both branches require login; a logged-out user is sent to login first.
        if (!UserHelper.newInstance().isLogin()) {
            gotoLogin();
        } else {
            if("联系客服".equals(rightButton.getText())){
                // A customer-service label opens a confirm dialog whose positive button places a
                // call through ToastUtils.makeCall; cancel has no listener.
                DialogManager.getInstance().showCommonDialog(this, "", getString(R.string.kefu_txt),getString(R.string.user_lincs),new DialogManager.PositiveButtonListener(){
                    @Override
                    public void onPositiveButtonClicked(String tag) {
                        ToastUtils.makeCall(InviteActivity.this,"4000000000");
                    }
                },getString(R.string.cancel),null, Gravity.START);
            }else{
                AnalyticsHelper.onEvent(this, "UMENG_GOLDMEDAL_JOINAPPLYAPPROVEINCLICK");

                Intent intent = new Intent(this, PromoteActivity.class);
                // contentUrl is empty when the response had no subtitleurl, and null before the
                // first successful fetch.
                intent.putExtra("contentUrl", contentUrl);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Image requests tied to this activity are cancelled before it is torn down, so they do
        // not finish against a destroyed activity.
        GlideImageLoader.with(this).cancelRequests(this);
        super.onDestroy();
    }

    public static Intent newIntent(Context context) {
        // A null context gives a null Intent, so callers must check the result before starting it.
        if (context == null)
            return null;

        return new Intent(context, InviteActivity.class);
    }
}
