/*
 * Hosts a web page in an AgentWeb container and links it to native features: location, face
 * verification, photo upload and back handling. onCreate reads the launch extras and sets up a
 * FaceHelper. initWebCustom adds the JavaScript bridge object "android", adjusts the WebView
 * settings and turns pull-to-refresh off. After the first page finishes loading, location
 * permission is requested and the coordinates are written as cookies. Face verification runs as an
 * asynchronous chain: the page's PPU value, a token request, the face SDK, a local file write and
 * an upload, with failures along the way reporting state "1" to the page. Fields hold the upload
 * token, file name and sign between these steps.
 */
package com.dortefen.financial.borrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.financial.borrow.bean.FaceAuthResultBean;
import com.dortefen.financial.borrow.bean.LocationInfo;
import com.dortefen.financial.borrow.bean.UploadPhotoResultBean;
import com.dortefen.financial.borrow.browser.AgentWeb;
import com.dortefen.financial.borrow.browser.AgentWebConfig;
import com.dortefen.financial.borrow.browser.BaseWebActivity;
import com.dortefen.financial.borrow.browser.IWebLayout;
import com.dortefen.financial.borrow.browser.MiddlewareWebChromeBase;
import com.dortefen.financial.borrow.browser.MiddlewareWebClientBase;
import com.dortefen.financial.borrow.browser.WebChromeClient;
import com.dortefen.financial.borrow.browser.WebViewClient;
import com.dortefen.financial.borrow.face.FaceHelper;
import com.dortefen.financial.borrow.face.IFaceCallBack;
import com.dortefen.financial.borrow.location.ILocationCallBack;
import com.dortefen.financial.borrow.location.LocationUtils;
import com.dortefen.financial.borrow.net.FaceTokenTask;
import com.dortefen.financial.borrow.net.PhotoUploadTask;
import com.dortefen.financial.borrow.net.RequestCallback;
import com.dortefen.financial.borrow.net.WosUploadTask;
import com.dortefen.financial.borrow.permission.PermissionHelper;
import com.dortefen.financial.borrow.reporter.CookieValueReporter;
import com.dortefen.financial.borrow.reporter.JRReporter;
import com.dortefen.financial.borrow.utlis.JsonResolveUtils;
import com.dortefen.financial.borrow.utlis.Utils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.huoyun.aop.ClickGuard;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own refresh listener, so a swipe reloads the current URL. The swipe gesture is
 * turned off during setup, and only setRefreshEnabled can turn it back on.
 */
public class BorrowActivity extends BaseWebActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in getWebLayout. initWebCustom casts its layout to a SwipeRefreshLayout, so refresh
     * wiring happens only if getWebLayout has run before initWebCustom.
     */
    private SmartRefreshWebLayout mSmartRefreshWebLayout;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private FaceHelper mFaceHelper;

    /**
     * The wos token, file name and sign are set by onFaceTokenSuccess from the token response.
     * They are read later by FaceCallBack.faceFinish and by the upload callback, carrying state
     * across the asynchronous face steps.
     */
    private String mWosToken;

    private String mWosFileName;

    private String mFaceSign;

    /**
     * Local copy of the face data written before upload. deleteWosFile removes it once the upload
     * succeeds or fails.
     */
    private File mWosFile;

    private TextView mTitleName;

    /**
     * Comes from the "title_hide" extra. When true, the toolbar view is set to GONE.
     */
    private boolean mHideTitle;

    /**
     * Comes from the "app_key" extra and is null when the intent has no extras. It is passed to
     * the risk-cookie sync and returned by getAppKey.
     */
    private String mAppKey;

    /**
     * Built on the first showRetainDialog call and reused after that.
     */
    private AlertDialog mRetainDialog;

    /**
     * Ensures the location lookup starts only after the first page finishes, not after every
     * navigation.
     */
    private boolean isFirstLoad = true;

    /**
     * Posts the delayed location request. onDestroy clears it.
     */
    private final Handler mLocationHandler = new Handler();

    /**
     * String forms of the last coordinates. They stay empty until a location outcome arrives and
     * become "0.0" when permission is denied or the lookup fails.
     */
    private String lat = "";
    private String lon = "";

    /**
     * Name of a page function stored by registerNativeBack. The back icon passes it to
     * goBackIntercept.
     */
    public String methodName;
    /**
     * AspectJ join-point descriptor for onCreate. It is built in the static block and used to
     * notify the click aspect each time onCreate executes.
     */
    private static final JoinPoint.StaticPart staticPart;

    /**
     * The final user-agent string after initWebCustom appends its suffix; null until then.
     */
    private String userAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the onCreate execution to the aspect before any setup runs.
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, savedInstanceState);
        ClickAspect.aspectOf().onActivityMethodExcute(joinPoint);
        super.onCreate(savedInstanceState);
        // An exception here is caught and not rethrown. If it occurs before the FaceHelper is
        // created, hasFaceHelper later returns false and face verification reports state "1".
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.mHideTitle = extras.getBoolean("title_hide");
                this.mAppKey = extras.getString("app_key");
            }
            this.mFaceHelper = new FaceHelper();
            // The face SDK reports back through FaceCallBack, which continues the chain with the
            // upload step.
            this.mFaceHelper.setFaceCallBack(new FaceCallBack());
            syncRiskCookie();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    private void syncRiskCookie() {
        new CookieValueReporter().syncRiskCookie(this, this.mAppKey);
    }

    private void initLocationUtils() {
        try {
            // Requests the location permission group. The callback either starts a lookup or falls
            // back to zero coordinates. If this throws, neither happens and lat and lon stay
            // empty.
            new PermissionHelper(this).permission("android.permission-group.LOCATION", false).request(false, new LocationPermissionCallback());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Every outcome except a null location result ends in syncLocationCookie. Denial and lookup
     * failure both write 0.0 for each coordinate.
     */
    class LocationPermissionCallback implements PermissionHelper.Callback {
        LocationPermissionCallback() {
        }

        public boolean onDenied(PermissionHelper permissionHelper, Set<String> permissions, boolean neverAskAgain) {
            BorrowActivity.this.syncLocationCookie(0.0, 0.0);
            return true;
        }

        public void onGranted() {
            new LocationUtils(BorrowActivity.this).beginLocatioon(new ILocationCallBack() {
                public void onFailure() {
                    BorrowActivity.this.syncLocationCookie(0.0, 0.0);
                }

                public void onSuccess(LocationInfo locationInfo) {
                    // A null result writes no cookie and leaves lat and lon unchanged.
                    if (locationInfo != null) {
                        BorrowActivity.this.syncLocationCookie(locationInfo.getLatitude(), locationInfo.getLongitude());
                    }
                }
            });
        }
    }

    /**
     * Keeps the coordinates for the getters and also sets lat and lon cookies on the web domain,
     * so page requests carry them. For example, 31.2 and 121.5 give the cookies "lat=31.2" and
     * "lon=121.5".
     */
    private void syncLocationCookie(double latitude, double longitude) {
        this.lat = String.valueOf(latitude);
        this.lon = String.valueOf(longitude);
        AgentWebConfig.syncCookie(".portal.example", String.format("lat=%s", new Object[]{Double.valueOf(latitude)}));
        AgentWebConfig.syncCookie(".portal.example", String.format("lon=%s", new Object[]{Double.valueOf(longitude)}));
    }

    /**
     * Registers the native bridge under the JavaScript name "android" and then tunes the settings.
     * The settings block is skipped if either settings layer is null, which leaves userAgent
     * unset.
     */
    public void initWebCustom(AgentWeb agentWeb) {
        super.initWebCustom(agentWeb);
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new JavascriptMutual(this));
        if (!(agentWeb.getAgentWebSettings() == null || agentWeb.getAgentWebSettings().getWebSettings() == null)) {
            WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // Appends the marker and release tag straight onto the default agent with no space
            // before the marker. For example, "...Safari/537.36" becomes "...Safari/537.36JRXJSDK
            // Release_2.0.0".
            webSettings.setUserAgentString(webSettings.getUserAgentString().concat("JRXJSDK").concat(" Release_2.0.0"));
            webSettings.setAllowFileAccess(false);
            // Stores the final string so getUserAgent returns the same value the WebView now
            // sends.
            setUserAgent(webSettings.getUserAgentString());
        }
        if (this.mSmartRefreshWebLayout != null) {
            // The cast requires SmartRefreshWebLayout to wrap a SwipeRefreshLayout.
            // Pull-to-refresh starts disabled.
            this.mSwipeRefreshLayout = (SwipeRefreshLayout) this.mSmartRefreshWebLayout.getLayout();
            this.mSwipeRefreshLayout.setOnRefreshListener(this);
            setRefreshEnabled(false);
        }
    }

    /**
     * Has no effect until initWebCustom has bound the refresh layout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (this.mSwipeRefreshLayout != null) {
            this.mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Creates a new layout on each call and keeps the latest one for initWebCustom.
     */
    public IWebLayout getWebLayout() {
        this.mSmartRefreshWebLayout = new SmartRefreshWebLayout(this);
        return this.mSmartRefreshWebLayout;
    }

    public int getIndicatorColor() {
        return ContextCompat.getColor(this, R.color.borrow_color_4A90E2);
    }

    public int getErrorLayout() {
        return R.layout.borrow_layout_error_page;
    }

    public int getClickViewId() {
        return R.id.text_net_error_again;
    }

    public int getToolBarLayout() {
        return R.layout.borrow_toorbar_main;
    }

    /**
     * Binds the back and close icons to listeners of one type that branch by view id. The title
     * view is kept for setTitleName.
     */
    public void initToolBarLayout(View view) {
        super.initToolBarLayout(view);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.borrow_iv_back);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.borrow_iv_finish);
            this.mTitleName = (TextView) view.findViewById(R.id.borrow_toolbar_title);
            // 8 and 0 are View.GONE and View.VISIBLE.
            view.setVisibility(this.mHideTitle ? 8 : 0);
            imageView.setOnClickListener(new OnTitleClickListener(this));
            imageView2.setOnClickListener(new OnTitleClickListener(this));
        }
    }

    /**
     * Adds page-event hooks on top of the base client. Each override calls super first, so the
     * container's own handling still runs.
     */
    public MiddlewareWebClientBase getMiddlewareWebClient() {
        return new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs only on the first finished page. Location is requested 2000 ms later, and
                // the flag is cleared so later pages don't request it again.
                if (BorrowActivity.this.isFirstLoad) {
                    BorrowActivity.this.mLocationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BorrowActivity.this.initLocationUtils();
                        }
                    }, 2000);
                    BorrowActivity.this.isFirstLoad = false;
                }
            }

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // A new page load stops any spinner left over from a pull-to-refresh reload.
                BorrowActivity.this.setSwipeRefreshFinish();
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Reports only main-frame errors on API 23 and above, which the WebResourceError
                // getters require. Errors for sub-resources are not reported.
                if (Build.VERSION.SDK_INT >= 23 && webResourceRequest.isForMainFrame()) {
                    JRReporter.reportCustom("jrhjweb", MessageFormat.format("requestUrl={0},errorCode={1},Description={2}", new Object[]{webResourceRequest.getUrl().toString(), Integer.valueOf(webResourceError.getErrorCode()), webResourceError.getDescription().toString()}));
                }
            }
        };
    }

    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new WebChromeClient() {
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title is passed to the toolbar, where setTitleName shortens it.
                BorrowActivity.this.setTitleName(title);
            }
        };
    }

    private void setSwipeRefreshFinish() {
        if (this.mSwipeRefreshLayout != null && this.mSwipeRefreshLayout.isRefreshing()) {
            this.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private boolean hasAgentWeb() {
        return this.mAgentWeb != null;
    }

    private boolean hasFaceHelper() {
        return this.mFaceHelper != null;
    }

    /**
     * Titles longer than 10 characters are cut to 10 plus "...", so "Personal loan center" becomes
     * "Personal l...". A null or empty title leaves the current text unchanged.
     */
    public void setTitleName(String title) {
        if (this.mTitleName != null && !TextUtils.isEmpty(title)) {
            if (title.length() > 10) {
                title = title.substring(0, 10).concat("...");
            }
            this.mTitleName.setText(title);
        }
    }

    /**
     * Reloads the current URL. onPageStarted stops the refresh spinner once the new load begins.
     */
    public void onRefresh() {
        if (hasAgentWeb()) {
            this.mAgentWeb.getUrlLoader().reload();
        }
    }

    /**
     * Asks the page's getPPU function for its value. Below API 19, or when there is no container,
     * the callback receives an empty string right away.
     */
    public void getJsPpu(final ValueCallback<String> valueCallback) {
        if (Build.VERSION.SDK_INT < 19 || !hasAgentWeb()) {
            if (valueCallback != null) {
                valueCallback.onReceiveValue("");
            }
        } else {
            this.mAgentWeb.getJsAccessEntrace().quickCallJs("getPPU", valueCallback);
        }
    }

    /**
     * Starts face verification. It gets the PPU from the page, requests a face token with the
     * order id, name, ID card and PPU, and then onFaceTokenSuccess launches the face SDK. Without
     * a container nothing happens and the page is not told; below API 19 the page gets state "1"
     * at once.
     */
    public void getFaceToken(final String orderId, final String name, final String idCard) {
        if (hasAgentWeb()) {
            if (Build.VERSION.SDK_INT >= 19) {
                this.mAgentWeb.getJsAccessEntrace().quickCallJs("getPPU", new ValueCallback<String>() {
                    public void onReceiveValue(String ppu) {
                        // A missing value can come back from script evaluation as an empty string
                        // or as the literal "null". Either one stops the chain with state "1".
                        if (TextUtils.isEmpty(ppu) || "null".equals(ppu)) {
                            JRReporter.reportCustom("authenticate", "failure--msg:" + ppu);
                            BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                            return;
                        }
                        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
                            public void onSuccess(JSONObject jSONObject) {
                                JRReporter.reportCustom("JRFaceToken", "success");
                                BorrowActivity.this.onFaceTokenSuccess(jSONObject);
                            }

                            public void onFailure(String msg) {
                                JRReporter.reportCustom("JRFaceToken", "failure--msg:" + msg);
                                BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                            }
                        };
                        // Passed as positional strings: the endpoint, then order id, name, ID card
                        // and PPU.
                        new FaceTokenTask(callback).execute(new String[]{"https://finance.portal.example/hj/sdk/customer/faceverify/token", orderId, name, idCard, ppu});
                    }
                });
            } else {
                quickCallJsFaceResult(JsonResolveUtils.Bean2Json(createFaceLoserResult("1")));
            }
        }
    }

    /**
     * Any of the four keys that is missing throws a JSONException, which reports state "1". The
     * wos fields are stored before the SDK starts because faceFinish reads them later.
     */
    private void onFaceTokenSuccess(JSONObject jSONObject) {
        try {
            String faceToken = jSONObject.getString("token");
            this.mWosToken = jSONObject.getString("wosToken");
            this.mWosFileName = jSONObject.getString("filename");
            this.mFaceSign = jSONObject.getString("sign");
            // Without a FaceHelper the chain stops here with state "1".
            if (!hasFaceHelper() || faceToken == null) {
                quickCallJsFaceResult(JsonResolveUtils.Bean2Json(createFaceLoserResult("1")));
            } else {
                this.mFaceHelper.startFace(this, faceToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            quickCallJsFaceResult(JsonResolveUtils.Bean2Json(createFaceLoserResult("1")));
        }
    }

    /**
     * Uploads the face data under fileName using the wos token. On success the page receives state
     * "0" with the face token, the stored sign and the returned access_url; otherwise it receives
     * state "1". The local copy is deleted first in both cases.
     */
    private void wosUpload(final String fileName, final String faceToken, String wosToken, String fileData) {
        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                BorrowActivity.this.deleteWosFile();
                if (jSONObject == null) {
                    BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                    return;
                }
                try {
                    FaceAuthResultBean faceAuthResultBean = new FaceAuthResultBean();
                    faceAuthResultBean.setToken(faceToken);
                    faceAuthResultBean.setSign(BorrowActivity.this.mFaceSign);
                    faceAuthResultBean.setWosUrl(jSONObject.getString("access_url"));
                    faceAuthResultBean.setState("0");
                    BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(faceAuthResultBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                    BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                }
            }

            public void onFailure(String msg) {
                BorrowActivity.this.deleteWosFile();
                BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                JRReporter.reportCustom("WosUploadFairly ", msg);
            }
        };
        // The file name is also added to the end of the upload path.
        new WosUploadTask(callback).execute(new String[]{"https://wos.portal.example/YOUR_WOS_APP_ID/media/" + fileName, wosToken, fileData, fileName});
    }

    /**
     * If delete() fails, the file is handed to Utils.clearForFile instead. A null file is skipped.
     */
    private void deleteWosFile() {
        if (this.mWosFile != null && !this.mWosFile.delete()) {
            Utils.clearForFile(this.mWosFile);
        }
    }

    /**
     * Each face-verification result reaches the page through its faceAuthResult function as a
     * FaceAuthResultBean serialized to JSON.
     */
    public void quickCallJsFaceResult(String result) {
        if (hasAgentWeb()) {
            this.mAgentWeb.getJsAccessEntrace().quickCallJs("faceAuthResult", result);
        }
    }

    /**
     * Lets the caller choose the page function and report a state with a data id, using the same
     * bean shape.
     */
    public void quickCallJsFaceSdkResult(String jsMethod, String state, String dataId) {
        if (hasAgentWeb()) {
            FaceAuthResultBean faceAuthResultBean = new FaceAuthResultBean();
            faceAuthResultBean.setState(state);
            faceAuthResultBean.setDataId(dataId);
            this.mAgentWeb.getJsAccessEntrace().quickCallJs(jsMethod, JsonResolveUtils.Bean2Json(faceAuthResultBean));
        }
    }

    /**
     * Passes state and result to the page as two separate arguments, not as JSON.
     */
    public void quickCallJsOcrSdkResult(String jsMethod, String state, String result) {
        if (hasAgentWeb()) {
            this.mAgentWeb.getJsAccessEntrace().quickCallJs(jsMethod, state, result);
        }
    }

    /**
     * Uploads image data and reports to the page function named by methodName. Success sends state
     * "0" with the CDN path plus the returned file name; failure sends state "1" with an empty
     * URL.
     */
    public void uploadPhoto(final String methodName, String imageData) {
        RequestCallback<String> callback = new RequestCallback<String>() {
            public void onSuccess(String fileName) {
                BorrowActivity.this.quickCallJsUploadPhoto(methodName, "0", "https://pic1.portal-cdn.example/nowater/haojie/card/" + fileName);
            }

            public void onFailure(String msg) {
                BorrowActivity.this.quickCallJsUploadPhoto(methodName, "1", "");
            }
        };
        new PhotoUploadTask(callback).execute(new String[]{"https://upload.portal-cdn.example/json?rand=0.1298", imageData});
    }

    /**
     * The "LocalImageuploadHaveDone" function receives the bean as JSON. Any other function
     * receives a one-element JSON array holding only the URL, so a failed upload sends [""] with
     * no state.
     */
    public void quickCallJsUploadPhoto(String jsMethod, String state, String url) {
        if (hasAgentWeb()) {
            UploadPhotoResultBean uploadPhotoResultBean = new UploadPhotoResultBean();
            uploadPhotoResultBean.setState(state);
            uploadPhotoResultBean.setUrl(url);
            if ("LocalImageuploadHaveDone".equals(jsMethod)) {
                this.mAgentWeb.getJsAccessEntrace().quickCallJs(jsMethod, JsonResolveUtils.Bean2Json(uploadPhotoResultBean));
                return;
            }
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(url);
            this.mAgentWeb.getJsAccessEntrace().quickCallJs(jsMethod, jSONArray.toString());
        }
    }

    /**
     * Confirms before leaving. The positive button finishes the activity and the negative button
     * only closes the dialog. Exceptions are caught so a dialog error can't crash the screen.
     */
    private void showRetainDialog() {
        try {
            if (this.mRetainDialog == null) {
                this.mRetainDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.borrow_retain_dialog_title)).setMessage(getString(R.string.borrow_retain_dialog_mes)).setPositiveButton(getString(R.string.borrow_retain_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        dialogInterface.dismiss();
                        BorrowActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.borrow_retain_dialog_negative), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        VdsAgent.onClick(this, dialogInterface, which);
                        dialogInterface.dismiss();
                    }
                }).create();
            }
            this.mRetainDialog.show();
            VdsAgent.showDialog((Dialog) this.mRetainDialog);
            // The button exists only after show(), so this must follow it.
            this.mRetainDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Builds a bean that holds only a state. Every caller here passes "1" to mean failure.
     */
    public FaceAuthResultBean createFaceLoserResult(String state) {
        FaceAuthResultBean faceAuthResultBean = new FaceAuthResultBean();
        faceAuthResultBean.setState(state);
        return faceAuthResultBean;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The web view is paused here and resumed in onResume along with the activity, with the
     * container handled before super.
     */
    public void onPause() {
        if (hasAgentWeb()) {
            this.mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    public void onResume() {
        if (hasAgentWeb()) {
            this.mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    protected void onDestroy() {
        // Removes a pending location request so it can't run after the activity is destroyed.
        this.mLocationHandler.removeCallbacksAndMessages(null);
        if (hasAgentWeb()) {
            // Tells the page it is about to go away before the web lifecycle destroys the WebView,
            // since scripts can't be called after that.
            this.mAgentWeb.getJsAccessEntrace().quickCallJs("webViewWillGoBack");
            this.mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Stores the page function the back icon should call instead of navigating.
     */
    public void registerNativeBack(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Handles back in three cases. With no container it finishes the activity. With no registered
     * function (empty or "null") it goes back in WebView history, or finishes if there is no
     * history. Otherwise it calls the named page function and leaves the rest to the page.
     */
    public void goBackIntercept(String jsMethod) {
        if (this.mAgentWeb == null) {
            finish();
        } else if (TextUtils.isEmpty(jsMethod) || "null".equals(jsMethod)) {
            if (this.mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                this.mAgentWeb.getWebCreator().getWebView().goBack();
            } else {
                finish();
            }
        } else {
            this.mAgentWeb.getJsAccessEntrace().quickCallJs(jsMethod);
        }
    }

    static {
        // Builds the onCreate descriptor once, when the class loads.
        Factory joinPointFactory = new Factory("BorrowActivity.java", BorrowActivity.class);
        staticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("4", "onCreate", "com.dortefen.financial.borrow.BorrowActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 91);
    }

    /**
     * Returns an empty string until a location outcome sets the value.
     */
    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Static, so it holds the activity through an explicit field. A click passes through two
     * AspectJ around-advices. onClick wraps a TitleGuardClickClosure for the click aspect; that
     * closure runs guardClick, which gives a TitleHandleClickClosure to ClickGuard. handleClick
     * runs only when that second closure is run.
     */
    static class OnTitleClickListener implements View.OnClickListener {

        private static final JoinPoint.StaticPart staticPart;

        static {
            Factory joinPointFactory = new Factory("BorrowActivity.java", OnTitleClickListener.class);
            staticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.dortefen.financial.borrow.BorrowActivity$OnTitleClickListener", "android.view.View", "v", "", "void"), 523);
        }

        private final BorrowActivity activity;

        private OnTitleClickListener(BorrowActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            try {
                VdsAgent.onClick(this, view);
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
                // If the aspect never runs the closure, the click has no further effect.
                ClickAspect.aspectOf().OnClickListener(new TitleGuardClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        static final void guardClick(OnTitleClickListener onTitleClickListener, View view, JoinPoint joinPoint) throws Throwable {
            ClickGuard.aspectOf().aroundClick(new TitleHandleClickClosure(new Object[]{onTitleClickListener, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * The back icon calls goBackIntercept with any function the page registered. The close
         * icon asks for confirmation first. Any other id does nothing.
         */
        static final void handleClick(OnTitleClickListener onTitleClickListener, View view, JoinPoint joinPoint) {
            int id = view.getId();
            if (id == R.id.borrow_iv_back) {
                onTitleClickListener.outerActivity().goBackIntercept(onTitleClickListener.outerActivity().methodName);
            } else if (id == R.id.borrow_iv_finish) {
                onTitleClickListener.outerActivity().showRetainDialog();
            }
        }

        // Rethrows a checked throwable from the click advice without wrapping it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private BorrowActivity outerActivity() {
            return activity;
        }
    }

    /**
     * Receives face SDK results. It depends on the wos token and file name stored earlier by
     * onFaceTokenSuccess.
     */
    class FaceCallBack implements IFaceCallBack {

        private FaceCallBack() {
        }

        public void faceStart() {
        }

        public void faceFinish(String faceToken, String faceData) {
            // Without the upload token or file name the data can't be uploaded, so the page gets
            // state "1".
            if (TextUtils.isEmpty(BorrowActivity.this.mWosToken) || TextUtils.isEmpty(BorrowActivity.this.mWosFileName)) {
                BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
                return;
            }
            try {
                // Writes the data to app-private storage under the name the server gave, then
                // uploads it. wosUpload deletes the file afterwards. If the write throws, the
                // upload is skipped and state "1" is reported.
                BorrowActivity.this.mWosFile = new File(BorrowActivity.this.getFilesDir().getAbsolutePath(), BorrowActivity.this.mWosFileName);
                Utils.writeFile(BorrowActivity.this.mWosFile, faceData);
                BorrowActivity.this.wosUpload(BorrowActivity.this.mWosFileName, faceToken, BorrowActivity.this.mWosToken, faceData);
            } catch (Exception e) {
                e.fillInStackTrace();
                BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(BorrowActivity.this.createFaceLoserResult("1")));
            }
        }

        /**
         * When the SDK is interrupted, the page gets state "1" and the message is reported.
         */
        public void faceInterceptor(String msg) {
            FaceAuthResultBean faceAuthResultBean = new FaceAuthResultBean();
            faceAuthResultBean.setState("1");
            BorrowActivity.this.quickCallJsFaceResult(JsonResolveUtils.Bean2Json(faceAuthResultBean));
            JRReporter.reportCustom("FaceFairly ", msg);
        }
    }
}
