package com.dortefen.huoyun.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.huoyun.cordovaweb.EldaBexWebActivity;
import com.dortefen.huoyun.cordovaweb.EldaBexWebBundleBean;
import com.dortefen.huoyun.utils.ConfigPrefs;

/**
 * Builds the intent for either this page or EldaBexWebActivity.
 */
public class WebActivity extends HuoyunWebActivity {

    public static Intent createIntent(Context context, String url) {
        return createIntent(context, url, "", "");
    }

    public static Intent createIntent(Context context, String url, String title) {
        return createIntent(context, url, title, "");
    }

    /**
     * Returns null when context is null or url is empty. Only a "webFrameFlag" value of exactly
     * "0" selects this activity; any other value, missing included, opens EldaBexWebActivity. Both
     * beans travel under "webkey".
     */
    public static Intent createIntent(Context context,final String url, String title, String activityId) {
        Intent intent = null;
        if(context != null && !TextUtils.isEmpty(url)){
            if("0".equals(ConfigPrefs.getInstance().getString("webFrameFlag"))){
                intent = new Intent(context, WebActivity.class);
                WebBundleBean bean = new WebBundleBean();
                bean.setTitle(title);
                bean.setWeb_url(url);
                bean.setActivityID(activityId);
                intent.putExtra(WebBundleBean.WEB_SERIALIZABLE_KEY, bean);
            }else{
                intent = new Intent(context, EldaBexWebActivity.class);
                EldaBexWebBundleBean bean = new EldaBexWebBundleBean();
                bean.setActivity_title(title);
                bean.setWeb_url(url);
                bean.setKey(activityId);
                intent.putExtra("webkey", bean);
            }
        }
        return intent;
    }

}
