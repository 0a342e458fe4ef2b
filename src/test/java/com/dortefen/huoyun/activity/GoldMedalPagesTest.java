/*
 * Follows links through the gold-medal web pages by handing URLs to each page's WebViewClient and
 * building the activity it starts. follow asserts that a link is intercepted and returns the
 * started intent. open builds a page from that intent and checks the URL its web view loaded. One
 * test walks from the invite page to the promotion, application and cash-out pages and back; the
 * other feeds the application page two camera results, one with a written photo and one without.
 */
package com.dortefen.huoyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreightServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold-medal pages reached from the invite page: the promotion page, the application that
 * returns to the invite page when it succeeds, and the cash-out page likewise; the application's
 * photo goes to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMedalPagesTest {

    @After
    public void tearDown() {
        // Closes ClickGuard and stops the stub server after every test.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), false);
        FreightServer.stop();
    }

    /** The page navigates to the link; returns the activity it started. */
    private static Intent follow(Activity activity, int webId, String link) {
        WebView web = activity.findViewById(webId);
        // shouldOverrideUrlLoading must return true for the link, meaning the page handles it
        // itself, and the link serves as the failure message.
        assertTrue(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent, String loads) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // The last URL the new page's web view loaded must contain the given text, for example
        // "goldmedal/apply" for the application page.
        String url = shadowOf((WebView) activity.findViewById(R.id.content_webView)).getLastLoadedUrl();
        assertTrue(url, url.contains(loads));
        return activity;
    }

    @Test
    public void promotionAndCashOutPagesReturnToTheInvitePage() throws Exception {
        TestUsers.login("13800001911");
        final InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The invite page's web view counts as ready once it has loaded any URL.
        TestBackend.idleUntil(() -> shadowOf((WebView) invite.findViewById(R.id.web_coupons)).getLastLoadedUrl() != null);
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        invite.findViewById(R.id.right_btn).performClick();

        PromoteActivity promote = open(PromoteActivity.class, shadowOf(invite).getNextStartedActivity(), "webapp.example/invite/rules");
        ApplyPromotionActivity apply = open(ApplyPromotionActivity.class,
                follow(promote, R.id.content_webView, "http://promo.example/medalapply"), "goldmedal/apply");
        Intent back = follow(apply, R.id.content_webView, "http://app.example/successjump");
        assertEquals(InviteActivity.class.getName(), back.getComponent().getClassName());
        // The mask keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The cash-out page is reached from a link in the invite page's coupon web view, not from
        // the promotion page.
        ApplyDrawingCashActivity cash = open(ApplyDrawingCashActivity.class,
                follow(invite, R.id.web_coupons, "http://app.example/applymoney"), "goldmedal/applymoney");
        back = follow(cash, R.id.content_webView, "http://app.example/applymoneysuccess");
        assertEquals(InviteActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void theApplicationsPhotoReachesThePageOrAFailedOneIsToldOf() throws Exception {
        // No login is made, and the application page is built directly, without the invite page.
        ApplyPromotionActivity apply = Robolectric.buildActivity(ApplyPromotionActivity.class).setup().get();
        final WebView web = apply.findViewById(R.id.content_webView);

        Intent camera = follow(apply, R.id.content_webView, "http://app.example/agtakephoto");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture is simulated by writing an 800×600 JPEG at quality 90 to the path in the
        // camera intent's EXTRA_OUTPUT; RESULT_OK is then returned with no data.
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        // String.valueOf turns a null URL, before anything has loaded, into "null", so the wait
        // keeps going instead of throwing; it ends once the page has been sent a receiveimg
        // JavaScript call.
        TestBackend.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:receiveimg('"));

        camera = follow(apply, R.id.content_webView, "http://app.example/agtakephoto");
        // This time the test writes no photo before returning RESULT_OK, and the page answers with
        // a failure toast.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.idleUntil(() -> TestUsers.toastShown("打开失败，请重试!"));
    }
}
