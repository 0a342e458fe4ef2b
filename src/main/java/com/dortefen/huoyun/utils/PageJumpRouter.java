package com.dortefen.huoyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldabex.lib.router.SYRouter;
import com.dortefen.huoyun.activity.AccountDetailsActivity;
import com.dortefen.huoyun.activity.BonusPointsActivity;
import com.dortefen.huoyun.activity.CouponsActivity;
import com.dortefen.huoyun.activity.InviteActivity;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderInfoActivity;
import com.dortefen.huoyun.activity.PriceStandardActivity;
import com.dortefen.huoyun.constants.AnalyticsHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.favourable.FavourableActiveActivity;
import com.dortefen.huoyun.modules.orderList.OrderListActivity;
import com.dortefen.huoyun.web.WebActivity;

/**
 * description : 页面跳转工具类 规范要求：
 <ol>
 <li><b>参数说明</b></li>
 </ol>
 <p>content 数据字段以 eldabex://pagejump/ 开头，后面跟页面的标识</p>
 <p>页面的标识是：<b>页面名称</b></p>
 <p>参数：<b>p1</b>=v1&<b>p2</b>=v2 的形式添加，多个时用 & 连接</p>
 <p>参数说明：<b>title</b>代表页面标题，<b>url</b>代表打开的内容地址，<b>activityid</b>如是活动则加次字段，<b>isfinish</b>
 是否消亡页面 参数值为1时消亡当前Activity，<b>islogin</b> 是否需要登陆 参数值为1时需要检查用户登陆状态</p>
 <ol>
 <li><b>页面标识说明</b></li>
 </ol>
 <p><b>webview：</b>打开内嵌的链接页面，参数参考<参数说明 ></p>
 <p><b>orderdetail：</b>打开订单详情页面，拼<b>orderid</b>参数</p>
 <p><b>orderinfopage</b>：打开下单页面，拼<b>orderid</b>参数</p>
 <p><b>orderlist：</b>打开历史订单列表页面</p>
 <p><b>couponlist</b>：打开优惠券列表页面</p>
 <p><b>favourablelist</b>：打开优惠页面</p>
 <p><b>priceinfopage</b>：打开页面运价说明页面</p>
 <p><b>accountbanlacepage</b>：打开账户余额页面</p>
 <p><b>integralpage</b>：打开积分页面</p>
 <p><b>invitefriendspage</b>：打开邀请页面</p>
 */
public class PageJumpRouter {
    /**
     * 启动一个关联页面
     * @param context Context
     * @param content 内容页的url
     * @param requestCode >= 0 将可接受回执，Activity 将用 startActivityForResult 方式启动
     */
    public static void startPage(Context context, String content, int requestCode) {
        // Always passes from = 0, so the push-origin analytics events in buildIntent never fire
        // from here.
        openPage(context, content, 0,requestCode);
    }
    /**
     * 启动一个关联页面 可从页面回执
     * @param context Context
     * @param content 内容页的url
     * @param requestCode >= 0 将可接受回执，Activity 将用 startActivityForResult 方式启动
     * @param from 1 代表 UMeng推送来源
     */
    public static void openPage(Context context, String content,int from, int requestCode){
        // Null context, empty content and strings without the pagejump prefix are ignored
        // silently.
        if (context == null || TextUtils.isEmpty(content) || !isPageJumpUrl(content)) {
            return;
        }
        // 检测用户是否需要登录
        if (needsLogin(WebViewUrlUtils.getQueryParam(content, "islogin"))) {
            // 跳转到登录/注册页面
            loginThenJump(context, content);
        } else {
            Intent intent = buildIntent(context, content, from);
            if (intent != null) {
                // A request code of 0 or more casts context to Activity, so it must be one. The
                // "forresult" extra tells the target that a result is expected. isfinish is not
                // applied on this path.
                if (requestCode >= 0) {
                    intent.putExtra("forresult", true);
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } else {
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
                    // Finishing afterwards happens only when isfinish is exactly "1" and the
                    // context is an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // 是否消亡当前页面
                    if (isFlagSet(WebViewUrlUtils.getQueryParam(content, "isfinish"))) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                }
            }
        }
    }
    /**
     * Returns null for an empty page name, an unknown page or an orderdetail without an orderid,
     * and openPage then starts nothing.
     */
    private static Intent buildIntent(Context context, String content,int from) {
        Intent intent = null;
        // 页面内容体
        if (!TextUtils.isEmpty(content)) {
            // replace removes every occurrence of the prefix. Matching uses startsWith, so the
            // first branch whose name prefixes the page wins; "orderlist?x=1" reaches
            // OrderListActivity.
            String pageName = content.replace("eldabex://pagejump/", "");
            // 页面名称
            if (!TextUtils.isEmpty(pageName)) {
                // 打开内嵌的链接页面
                if (pageName.startsWith("webview")) {
                    // 跳转URL
                    int urlIndex = content.indexOf("url=");
                    // Everything after the first "url=" becomes the loaded address, trailing
                    // parameters included. Without "url=", the whole content string is used.
                    String url = content;
                    if (urlIndex >= 0) {
                        url = content.substring(urlIndex + 4);
                    }
                    // title and activityid are read from that url substring, not from the whole
                    // content, so they only count when placed after url=.
                    String title = WebViewUrlUtils.getQueryParam(url, "title");
                    String activityId = WebViewUrlUtils.getQueryParam(url, "activityid");
                    if (!TextUtils.isEmpty(url)) {
                        intent = WebActivity.createIntent(context, url, title, activityId);

                        // from == 1 marks a push origin and records a separate analytics event for
                        // web pages and for the coupon list.
                        if(from == 1){
                            AnalyticsHelper.onEvent(context, "UMENG_PUSH_ACTIVITY");
                        }
                    }
                }
                // 打开订单详情页面， 固定参数
                else if (pageName.startsWith("orderdetail")) {
                    String orderId = WebViewUrlUtils.getQueryParam(content, "orderid");
                    // An empty orderid yields no intent, so nothing opens.
                    if(!TextUtils.isEmpty(orderId)){
                        intent = OrderDetailActivity.createIntent(context, orderId);
                    }
                }
                // 打开下单页面， 固定参数
                else if (pageName.startsWith("orderinfopage")) {
                    String orderId = WebViewUrlUtils.getQueryParam(content, "orderid");
                    // Unlike orderdetail, the orderid is passed on even when empty.
                    intent = OrderInfoActivity.createIntentByOrderId(context, orderId);

                }
                // 打开历史订单页面
                else if (pageName.startsWith("orderlist")) {
                    intent = new Intent(context, OrderListActivity.class);
                }
                // 打开优惠券页面
                else if (pageName.startsWith("couponlist")) {
                    if(from == 1){
                        AnalyticsHelper.onEvent(context, "UMENG_PUSH_COUPON");
                    }
                    intent = CouponsActivity.newIntent(context);
                }
                // 打开优惠列表页面
                else if (pageName.startsWith("favourablelist")) {
                    intent = new Intent(context, FavourableActiveActivity.class);
                }
                // 打开运价页面
                else if (pageName.startsWith("priceinfopage")) {
                    intent = PriceStandardActivity.createIntent(context);
                }
                // 打开账户余额页面
                else if (pageName.startsWith("accountbanlacepage")) {
                    intent = AccountDetailsActivity.newIntent(context, "");
                }
                // 打开积分页面
                else if (pageName.startsWith("integralpage")) {
                    intent = BonusPointsActivity.newIntent(context);
                }
                // 打开邀请页面
                else if (pageName.startsWith("invitefriendspage")) {
                    intent = InviteActivity.newIntent(context);
                }
            }
        }
        return intent;
    }

    private static boolean isFlagSet(String des) {
        // Only the exact string "1" counts; values such as "true" or "yes" do not.
        return !TextUtils.isEmpty(des) && TextUtils.equals("1", des);
    }

    /**
     * Passes the full original string under "pagejump" to the login page through the router.
     */
    private static void loginThenJump(Context context, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("pagejump", content);
        SYRouter.getInstance().autoLink(context, "/login/loginPage", bundle);
    }
    // 检测用户是否需要登录
    public static boolean needsLogin(String des) {
        // True only when islogin is exactly "1" and UserHelper reports no logged-in user. A
        // logged-in user goes straight to the page.
        return !TextUtils.isEmpty(des) && TextUtils.equals("1", des) && !UserHelper.newInstance().isLogin();
    }

    /**
     * @param action url
     * @return true if the url starts with the eldabex://pagejump/ protocol.
     */
    public static boolean isPageJumpUrl(String action) {
        return !TextUtils.isEmpty(action) && action.startsWith("eldabex://pagejump/");
    }

}
