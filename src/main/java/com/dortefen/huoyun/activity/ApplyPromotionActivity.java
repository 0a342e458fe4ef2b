/*
 * Promotion-application web page whose script triggers native actions by navigating to three fixed
 * URL prefixes: take a photo, pick a photo to upload, and jump to InviteActivity on success. The
 * two photo actions create an ImageChooserManager whose request code is stored in chooserType, and
 * keep the path that choose() returns. onActivityResult passes results for those two codes back to
 * the manager, rebuilding it from the stored fields if it is null. A chosen image is compressed,
 * encoded and handed to the page through script calls on the UI thread. The right title button
 * opens a rules page with city parameters.
 */
package com.dortefen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.dortefen.android.lib.commons.ImageCompressor;
import com.dortefen.ralsario.pay.ImageEncoder;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.web.WebBundleBean;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ApplyPromotionActivity extends BaseWebViewActivity implements ImageChooserListener {
    private ImageChooserManager imageChooserManager;
    /**
     * Holds the request code of the last chooser so that createChooser can rebuild one that
     * matches it.
     */
    private int chooserType;
    /**
     * The path returned by choose(), needed by reinitialize when the manager has to be rebuilt.
     */
    private String chosenImagePath;
    private final String takePhotoUrl = "http://app.example/agtakephoto";
    private final String photoUploadUrl = "http://app.example/agphotoupload";
    private final String successJumpUrl = "http://app.example/successjump";

    @Override
    protected void initContentView() {
        super.initContentView();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void registerHandlers() {
        webView.setWebViewClientDelegate(new BridgeWebView.WebViewClientDelegate() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean intercept = false;
                // Prefix matching lets query strings follow each address; returning true stops the
                // WebView from loading these internal URLs.
                if (url.startsWith(takePhotoUrl)) {
                    takePhoto();
                    intercept = true;
                } else if (url.startsWith(photoUploadUrl)) {
                    uploadPhoto();
                    intercept = true;
                } else if (url.startsWith(successJumpUrl)) {// 申请成功
                    // Despite its name, this opens InviteActivity with CLEAR_TOP rather than
                    // reloading the page.
                    loadInitialUrl();
                    intercept = true;
                }
                return intercept;
            }
        });
    }

    private void loadInitialUrl() {
        AnalyticsHelper.onEvent(this, "UMENG_GOLDMEDAL_JOINAPPLYCLICK");
        Intent intent = new Intent(this, InviteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public WebBundleBean openOrderList() {
        WebBundleBean webBundleBean = new WebBundleBean("申请金牌推广", "https://portal.example//api/guest/goldmedal/apply");
        // Turns on the title-bar subtitle for this page with the rules label.
        webBundleBean.setShowSubTitle(true);
        webBundleBean.setSubTitle("返利规则");
        return webBundleBean;
    }

    private void takePhoto() {
        chooserType = 291;
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        // Only the take-photo path clears old files; the upload path below keeps them.
        imageChooserManager.clearOldFiles();
        try {
            // choose() can throw, and every exception ends in the same retry toast.
            chosenImagePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtils.showToast("打开失败，请重试!");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("打开失败，请重试!");
        }
    }

    private void uploadPhoto() {
        chooserType = 294;
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            chosenImagePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtils.showToast("打开失败，请重试!");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("打开失败，请重试!");
        }
    }

    /**
     * Rebuilds a manager from the stored chooserType and path when the field is null at result
     * time.
     */
    private void createChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(chosenImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and any other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 291
                    || requestCode == 294) {
                if (imageChooserManager == null) {
                    createChooser();
                }
                // submit hands the result to the manager, which reports back through onImageChosen
                // or onError.
                imageChooserManager.submit(requestCode, data);
            }
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // WebView script calls are posted to the UI thread because the chooser callbacks may
        // arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    // The page's uping function runs first, and receiveimg then gets the encoded
                    // image as a single-quoted string argument.
                    webView.loadUrl("javascript:uping()");
                    // Compressed from the original file path before encoding, so the page receives
                    // the reduced data rather than the full file.
                    byte[] data = ImageCompressor.compress(image.getFilePathOriginal(), 640f, 640f, 200);
                    webView.loadUrl("javascript:receiveimg('" + ImageEncoder.encode(data) + "')");
                } else {
                    ToastUtils.showToast("打开失败，请重试!");
                }
            }
        });
    }


    @Override
    public void onError(String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("打开失败，请重试!");
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        // super runs first so that the base class still handles its own buttons.
        super.onClickListener(v);
        switch (v.getId()) {
            case R.id.right_btn:// 返利规则
                Bundle aboutusBundles = new Bundle();
                List<BasicNameValuePair> paraLists = new ArrayList<BasicNameValuePair>();
                // realcityid comes from getCityId and cityid from the stored local city id;
                // buildUrl appends both to the rules address.
                BasicNameValuePair paraCityId = new BasicNameValuePair("realcityid",
                        AppPrefs.getInstance().getCityId());
                BasicNameValuePair paraLocalCityId = new BasicNameValuePair("cityid",
                        AppPrefs.getInstance().getString4(AppPrefs.localCityIdKey));
                paraLists.add(paraCityId);
                paraLists.add(paraLocalCityId);
                String jobUrl = ToastUtils.buildUrl("https://portal.example//api/guest/goldmedal/medalrule", paraLists);
                WebBundleBean rulesWebBundle = new WebBundleBean("返利规则", jobUrl);
                // The bean is passed to WebActivity as a Serializable under the "webkey" extra.
                aboutusBundles.putSerializable("webkey", rulesWebBundle);
                Intent arbitrationIntent = new Intent(this, WebActivity.class);
                arbitrationIntent.putExtras(aboutusBundles);
                startActivity(arbitrationIntent);
                break;
            default:
                break;
        }
    }

}
