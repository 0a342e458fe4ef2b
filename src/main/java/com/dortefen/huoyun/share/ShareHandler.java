/*
 * Base type for one share channel, plus its static catalogue. create maps a channel key to a
 * concrete handler, and getShareAppList returns four entries whose shareTo keys are exactly the
 * ones create recognizes. Subclasses implement share() and may override the empty hooks for
 * response, activity result, bitmap and prepare. handleNewIntent only reports the intent to the
 * analytics agent.
 */
package com.dortefen.huoyun.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.ShareInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享操作的事件处理
 */
public abstract class ShareHandler {

    public abstract void share();

    @Instrumented
    public void handleNewIntent(Intent newIntent) {
        VdsAgent.onNewIntent(this, newIntent);
    }

    public void onResponse(Object o, ShareInfoBean shareInfo) {
    }

    /**
     * Composes source_page as pagetype and title joined by a comma, using "publish" when pagetype
     * is empty or null. For example, pagetype "order" with title "T" gives "order,T".
     */
    public void buildContent(Context context, String title,
                             ShareInfoBean shareInfo) {
        String source_page = "";
        String pagetype = shareInfo.getPagetype();
        if (!TextUtils.isEmpty(pagetype)) {
            source_page = pagetype + "," + title;
        } else {
            source_page = "publish" + "," + title;
        }
    }

    public void prepare(ShareInfoBean shareInfo) {
    }

    /**
     * Describes one share target. installed is not set by the constructor and so starts false,
     * which makes the adapter show the uninstalled icon until a caller sets it.
     */
    public static class ShareAppInfo {

        public ShareAppInfo(String title, String subtitle, String shareTo,
                            String key, String packageName, int installIconRes,
                            int uninstallIconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.shareTo = shareTo;

            this.key = key;

            this.packageName = packageName;
            this.installIconRes = installIconRes;
            this.uninstallIconRes = uninstallIconRes;
        }

        public String title;
        public String subtitle;
        public String shareTo;
        public String key;

        public String packageName;
        public boolean installed;
        public int installIconRes;
        public int uninstallIconRes;
    }

    /**
     * Keys are compared case-sensitively, and any other key, including null and "ALL", returns
     * null. Only the "SINA" handler is built without shareInfo; it receives the data through
     * prepare right after construction. "FRIENDS" and "WEIXIN" both build WeChatShare, the former
     * with the extra true argument.
     */
    public static ShareHandler create(String shareTo, Activity context,
                                      ShareInfoBean shareInfo) {
        ShareHandler shareHandler = null;
        if ("QQ".equals(shareTo)) {
            shareHandler = new QqShareHandler(context, shareInfo);
        }
        if ("SINA".equals(shareTo)) {
            shareHandler = new WeiboShareHandler(context);
            shareHandler.prepare(shareInfo);
        }
        if ("FRIENDS".equals(shareTo)) {
            shareHandler = new WeChatShare(context, shareInfo, true);
        }
        if ("WEIXIN".equals(shareTo)) {
            shareHandler = new WeChatShare(context, shareInfo);
        }
        return shareHandler;
    }

    /**
     * A fresh list is built on every call, so setting installed on its items does not carry over
     * to later calls.
     */
    public static List<ShareHandler.ShareAppInfo> getShareAppList() {
        List<ShareHandler.ShareAppInfo> appList = new ArrayList<>();
        appList.add(new ShareHandler.ShareAppInfo("新浪微博", "微博",
                "SINA", "sina", "com.sina.weibo",
                R.drawable.install_sina, R.drawable.uninstall_sina));
        appList.add(new ShareHandler.ShareAppInfo("QQ好友", "手机QQ",
                "QQ", "qq", "com.tencent.mobileqq",
                R.drawable.install_qq, R.drawable.uninstall_qq));
        appList.add(new ShareHandler.ShareAppInfo("朋友圈", "微信",
                "FRIENDS", "ring", "com.tencent.mm",
                R.drawable.install_pengyouquan, R.drawable.uninstall_pengyouquan));
        appList.add(new ShareHandler.ShareAppInfo("微信好友", "微信",
                "WEIXIN", "weixin", "com.tencent.mm",
                R.drawable.install_weixin, R.drawable.uninstall_weixin));
        return appList;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void shareBitmap(Bitmap map) {

    }
}
