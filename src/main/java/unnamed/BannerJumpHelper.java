/*
 * Helpers shared by both jump methods: context() picks what pages are started from, and toLogin
 * returns true once it has opened the login route, which ends the jump.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.cordovaweb.WebUtil;
import com.dortefen.huoyun.helper.UserHelper;
import com.eldabex.app.protocol.user.domain.bean.BannerBean;
import com.eldabex.app.protocol.user.domain.bean.NavigateEnum;
import com.eldabex.lib.router.SYRouter;

/**
 * 广告/入口点击跳转：需要登录而未登录时先去登录页；有跳转链接走路由，有原生页面打开原生页面，否则打开网页
 */
public class BannerJumpHelper {

    private static Context context() {
        Activity activity = HuoYunApplication.getCurrentActivity();
        // With no current activity the application context is used, which is why the native-page
        // branch adds FLAG_ACTIVITY_NEW_TASK.
        return activity != null ? activity : HuoYunApplication.getContext();
    }

    private static boolean toLogin(Context context, boolean needLogin) {
        if (needLogin && !UserHelper.newInstance().isLogin()) {
            SYRouter.getInstance().autoLink(context, "/login/loginPage");
            return true;
        }
        return false;
    }

    public static void jump(BannerBean banner) {
        if (banner == null) {
            return;
        }
        Context context = context();
        // Login is required if either the navigate type demands it or the banner itself asks for a
        // check.
        if (toLogin(context, banner.getNavigateType().needLogin || banner.checkLogin())) {
            return;
        }
        // A non-empty jump link takes precedence. A banner that has both a link and a content URL
        // opens only the link; the native page comes next and the web page last.
        if (!TextUtils.isEmpty(banner.getUrlJump())) {
            SYRouter.getInstance().autoLink(context, banner.getUrlJump());
        } else if (banner.getNavigateType() != NavigateEnum.DEFAULT) {
            Intent intent = new Intent();
            intent.setClassName(context, banner.getNavigateType().pageName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getAdContentUrl())) {
            WebUtil.startWeb(context, banner.getAdContentUrl(), banner.getAdTitle(), banner.getActiveID());
        }
    }

    public static void jump(String url, boolean needLogin) {
        // An empty URL returns before the login check, so it never opens the login page.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = context();
        if (!toLogin(context, needLogin)) {
            SYRouter.getInstance().autoLink(context, url);
        }
    }
}
