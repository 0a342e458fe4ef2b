/*
 * Activity routed at /weex/open that shows a Weex page; the generated injector fills its fields
 * from intent extras, and start builds such an intent. Page handling comes from SyWxBaseActivity;
 * here only the error view is replaced.
 */
package com.eldabex.weex.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eldabex.weex.sdk.SyWxBaseActivity;
import com.taobao.weex.WXSDKInstance;

@Route(path = "/weex/open")
public class SyWxIndexActivity extends SyWxBaseActivity {

    /**
     * Open types carried in SyWxSetterBean.type and the type extra; the devtools screen picks
     * NETWORK or WEBVIEW.
     */
    public static final int SY_WEEX_OPEN_NETWORK = 1;
    public static final int SY_WEEX_OPEN_FILE = 2;
    public static final int SY_WEEX_OPEN_WEBVIEW = 3;
    public static final int SY_WEEX_OPEN_NATIVE = 4;

    @Autowired
    String url;

    @Autowired
    int type;

    @Autowired
    String key;

    @Autowired
    String host;

    @Autowired
    boolean isNavigationBar;

    @Autowired
    boolean openNavigationBarTranslucent;

    /**
     * A null or empty url launches nothing. config[0] sets openNavigationBarTranslucent and
     * config[1] sets isNavigationBar, missing entries default to false, so start(ctx, u, 1, k, h,
     * true) turns on only the translucent flag.
     */
    public static void start(Context context, String url, int type, String key, String host, boolean... config) {

        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, SyWxIndexActivity.class);

            intent.putExtra("url", url);
            intent.putExtra("type", type);
            intent.putExtra("key", key);
            intent.putExtra("host", host);

            //值一 是否支持透明导航栏
            intent.putExtra("openNavigationBarTranslucent", (config.length > 0 ? config[0] : false));

            //值二 是否支持导航扩展
            intent.putExtra("isNavigationBar", (config.length > 1 ? config[1] : false));
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //自定义错误页面,默认为此TextView
    @Override
    public View setErrorLayoutView(WXSDKInstance instance, String errCode, String msg) {
        // The error view is just the error message as plain text; errCode is not shown.
        TextView textView = new TextView(this);
        textView.setText(msg);
        return textView;
    }
}
