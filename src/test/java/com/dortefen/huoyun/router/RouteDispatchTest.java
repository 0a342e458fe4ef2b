/*
 * Drives four routing paths under Robolectric and checks where each one ends: the login
 * interceptor on a path while logged out, the page-jump router on a scheme link, an ARouter
 * navigation to the dialog route, and the degrade service given a lost toast route. Each test
 * reads its outcome from Robolectric's record of started activities or from its latest toast, so
 * nothing is shown on a screen.
 */
package com.dortefen.huoyun.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.activity.GeneralDialogActivity;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.modules.orderList.OrderListActivity;
import com.dortefen.huoyun.utils.PageJumpRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route dispatch: login-only routes, eldabex://pagejump pages and the server's dialog and toast
 * routes.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatchTest {

    /** Records whether an interceptor stopped the route. */
    private static class Decision implements InterceptorCallback {
        /**
         * Set only by onInterrupt, so it stays false if the interceptor lets the route continue.
         */
        boolean interrupted;

        @Override
        public void onContinue(Postcard postcard) {
        }

        @Override
        public void onInterrupt(Throwable exception) {
            interrupted = true;
        }
    }

    @Test
    public void loginOnlyRouteOpensTheLoginPageWhenLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity stack is a singleton that outlives each test, so it is emptied first and no
        // activity left by an earlier test is on top when the interceptor runs.
        while (!ActivityStack.getInstance().isEmpty()) {
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().topActivity());
        }
        // Logging out first makes the login check fail, which is the case this test covers.
        UserHelper.newInstance().logOut(app);
        LoginInterceptor interceptor = new LoginInterceptor();
        interceptor.init(app);
        Decision decision = new Decision();

        // The interceptor is called directly with a Postcard of path and group, not through
        // ARouter's navigation.
        interceptor.process(new Postcard("/order/detail", "order"), decision);

        assertTrue(decision.interrupted);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The login page is started with its route path as the intent's data, not by component.
        assertEquals(Uri.parse("/login/loginPage"), next.getData());
    }

    @Test
    public void pageJumpLinkOpensItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PageJumpRouter.startPage(activity, "eldabex://pagejump/orderlist", -1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag isolates that one bit, so other flags on the intent don't affect
        // the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void serverDialogRouteOpensTheDialogPageWithItsDefaultButton() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Navigation goes through ARouter by URI, so the route resolves and interceptors run
        // asynchronously and the test waits below instead of reading the started activity at once.
        ARouter.getInstance().build(Uri.parse("syuser://router/show/dialog?title=%E6%8F%90%E7%A4%BA")).navigation(host);

        // Peek leaves the intent queued, so the get on the next line still receives it.
        TestBackend.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GeneralDialogActivity.class.getName(), next.getComponent().getClassName());
        // The URI carries no okBtn parameter, so this extra is the default button text the route
        // fills in.
        assertEquals("确定", next.getStringExtra("okBtn"));
        GeneralDialogActivity page = Robolectric.buildActivity(GeneralDialogActivity.class, next).setup().get();
        // The dialog fragment is added in a posted step, so the main looper is drained before
        // looking it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("generalDialog"));
    }

    @Test
    public void toastRouteShowsItsContent() {
        DegradeServiceImpl degrade = new DegradeServiceImpl();
        degrade.init(RuntimeEnvironment.getApplication());

        // onLost is called directly with a Postcard carrying the full URI; the percent-encoded
        // content parameter must be decoded to the text the toast shows.
        degrade.onLost(RuntimeEnvironment.getApplication(), new Postcard("/show/toast", "show",
                Uri.parse("syuser://router/show/toast?content=%E5%B7%B2%E9%A2%86%E5%8F%96&during=1"), null));

        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
    }
}
