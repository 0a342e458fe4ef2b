/*
 * Drives the ID-card scan activity under Robolectric with native graphics. Tests either reach it
 * through the loan page's JavaScript bridge or build it straight from an intent, make the preview
 * texture available by hand, then feed a patterned NV21 frame again and again until the screen
 * reacts. A system property tells the scan's quality check which card side each frame shows, and
 * tearDown clears it together with the shadow camera list. A result travels from the scan back to
 * the page and ends as evaluated JavaScript, whose Base64 image the first test decodes and checks.
 */
package com.dortefen.financial.ocrlib.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.financial.borrow.BorrowActivity;
import com.dortefen.financial.borrow.BorrowPageTest;
import com.dortefen.financial.borrow.FaceAuthenticateTest;
import com.dortefen.financial.borrow.JavascriptMutual;
import com.dortefen.financial.ocrlib.R;
import com.dortefen.huoyun.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loan page's startOcrAuthenticate opens the ID-card scan for the side it asks (imageType
 * 1, the portrait side). The quality stand-in is told by megvii.idcard.side which side the run
 * holds up: the emblem side is refused with the turn-over tip and no result; the portrait side
 * then passes and its cropped card reaches the page as JPEG Base64 with state "0". Without the
 * camera permission the page hears state "2" and no scan opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IDCardDetectActivityTest {
    /**
     * The property the quality check reads on each frame; the tests set it to "back" or "front"
     * between feeding rounds, so the same pixels count as either side.
     */
    private static final String SIDE = "megvii.idcard.side";

    /**
     * System properties and ShadowCamera's static camera list outlive a test in the same JVM, so
     * both are reset here; otherwise a later test would start with a leftover side or a second
     * camera under id 0.
     */
    @After
    public void tearDown() {
        System.clearProperty(SIDE);
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Calls the object registered under the name "android" as page JavaScript would, asking for
     * the portrait side (imageType 1) with ocrResult as the callback. Idling the main looper then
     * runs whatever the call posted, such as the permission check or the scan's start, before the
     * caller inspects it.
     */
    private static void askForOcr(WebView web) {
        ((JavascriptMutual) shadowOf(web).getJavascriptInterface("android"))
                .startOcrAuthenticate("{\"methodName\":\"ocrResult\",\"imageType\":1}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera-sized NV21 frame of a printed pattern: 8-pixel squares of two greys. */
    private static byte[] cardFrame(int width, int height) {
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640x480 needs 640*480*3/2 = 460800 bytes; filling everything with 128 leaves the chroma
        // neutral grey.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the luma plane is written. Pixel (0,0) gives (0+0)%2 = 0, so 60; pixel
                // (8,0) gives (1+0)%2 = 1, so 180. Neighbouring 8-pixel blocks therefore alternate
                // between the two greys.
                nv21[y * width + x] = (byte) (((x / 8 + y / 8) % 2 == 0) ? 60 : 180);
            }
        }
        return nv21;
    }

    /** The app may use the camera, and the device has a back camera turned by the degrees given. */
    private static void backCamera(int orientation) {
        // With CAMERA granted the page skips its permission request and starts the scan directly,
        // whereas refusedCameraTellsThePage grants nothing and sees the request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = orientation;
        // Registered under id 0; clearCameraInfo in tearDown removes it again.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void wrongSideIsRefusedAndRightSideReachesThePage() throws Exception {
        backCamera(90);

        BorrowActivity page = FaceAuthenticateTest.openLoanPage();
        WebView web = BorrowPageTest.find(page.getWindow().getDecorView());
        askForOcr(web);
        // The page starts the scan for a result, so the shadow keeps the intent together with its
        // request code; the same intent is handed back in receiveResult further down.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(IDCardDetectActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the scan through create, start, resume and visible, so its views and
        // initial tip exist before any frame is fed.
        final IDCardDetectActivity scan = Robolectric.buildActivity(IDCardDetectActivity.class, started.intent).setup().get();
        // The first tip asks for the portrait side, which shows that the side the page requested
        // reached the scan.
        assertEquals("请将身份证人像面放入框内", ((TextView) scan.findViewById(R.id.tv_megvii_idcard_cn_tips)).getText().toString());

        // The host has no surface compositor: the preview's texture is made available here.
        TextureView surface = (TextureView) scan.findViewById(R.id.idcardscan_cn_layout_surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        // Runs whatever the surface listener posted to the main looper before the first frame is
        // fed.
        shadowOf(Looper.getMainLooper()).idle();
        final byte[] frame = cardFrame(640, 480);

        // Each pass of idleUntil feeds one frame and advances the looper by 50 ms, because the
        // toast may need several frames or work posted back to the main thread before it shows.
        System.setProperty(SIDE, "back");
        final View toast = scan.findViewById(R.id.layout_toast);
        final TextView tip = (TextView) scan.findViewById(R.id.toast_tv);
        TestBackend.idleUntil(() -> {
            scan.onPreviewFrame(frame, null);
            return toast.getVisibility() == View.VISIBLE;
        });
        // While the side is refused, the turn-over text and the hint view are both shown and the
        // scan stays open, so nothing has been returned to the page yet.
        assertEquals("请翻到身份证人像面", tip.getText().toString());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ib_animal_one_view).getVisibility());
        assertFalse(scan.isFinishing());

        // The same frame with the side switched to front passes the check; isFinishing turning
        // true means the scan has set its result.
        System.setProperty(SIDE, "front");
        TestBackend.idleUntil(() -> {
            scan.onPreviewFrame(frame, null);
            return scan.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The shadow does not deliver results by itself; receiveResult passes the scan's result
        // intent to the page under the request it started the scan with.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The expected call is ocrResult('0','<Base64>').
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:ocrResult('0','";
        assertTrue(js, js.startsWith(prefix));
        // The prefix is 26 characters; dropping the last two, "')", leaves just the Base64 text,
        // which is decoded back into JPEG bytes.
        byte[] card = Base64.decode(js.substring(prefix.length(), js.length() - 2), Base64.DEFAULT);
        Bitmap cropped = BitmapFactory.decodeByteArray(card, 0, card.length);
        // A card is wider than it is tall, so a decoded width greater than the height shows the
        // returned image keeps the card's landscape shape.
        assertTrue(cropped.getWidth() > cropped.getHeight());
    }

    /**
     * The emblem side held up long enough brings the turn-over hint, for which the preview pauses;
     * the camera here hands over frames only while it previews. The portrait side turned up
     * afterwards still passes.
     */
    @Test
    public void turnedCardPassesAfterTheTurnOverHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backCamera(90);
        // Built straight from an intent with side 1, without the loan page, so only the scan
        // itself is under test.
        Intent intent = new Intent(app, IDCardDetectActivity.class).putExtra("side", 1);
        final IDCardDetectActivity scan = Robolectric.buildActivity(IDCardDetectActivity.class, intent).setup().get();
        TextureView surface = (TextureView) scan.findViewById(R.id.idcardscan_cn_layout_surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // The Camera object sits in the scan's private cameraHelper field; reaching it by
        // reflection gives its shadow, which reports whether preview runs and can deliver frames
        // through the registered preview callback.
        Object helper = ReflectionHelpers.getField(scan, "cameraHelper");
        final ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(helper, "camera"));
        final byte[] frame = cardFrame(640, 480);

        System.setProperty(SIDE, "back");
        final View hint = scan.findViewById(R.id.iv_auth_toast_tip);
        TestBackend.idleUntil(() -> {
            // Frames are pushed only while preview runs, so while the hint has paused the preview
            // no frames arrive; the loop keeps idling until preview resumes.
            if (camera.isPreviewing()) {
                camera.invokePreviewCallback(frame);
            }
            return hint.getVisibility() == View.VISIBLE;
        });

        // Once preview resumes after the hint, the front side must still be accepted and end with
        // RESULT_OK.
        System.setProperty(SIDE, "front");
        TestBackend.idleUntil(() -> {
            if (camera.isPreviewing()) {
                camera.invokePreviewCallback(frame);
            }
            return scan.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    @Test
    public void landscapeScanKeepsThePreviewSize() {
        Application app = RuntimeEnvironment.getApplication();
        // isvertical false together with a camera at 0 degrees gives the horizontal layout; its
        // surface and its horizontal guide are expected to take the full display height.
        backCamera(0);
        Intent intent = new Intent(app, IDCardDetectActivity.class).putExtra("side", 1).putExtra("isvertical", false);
        ActivityController<IDCardDetectActivity> controller = Robolectric.buildActivity(IDCardDetectActivity.class, intent).setup();
        IDCardDetectActivity scan = controller.get();

        TextureView surface = (TextureView) scan.findViewById(R.id.idcardscan_cn_layout_surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // Height of the host's display in pixels, the value that both views' layout params should
        // hold.
        int height = scan.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, surface.getLayoutParams().height);
        assertEquals(height, scan.findViewById(R.id.idcardscan_cn_layout_guide_h).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, scan.findViewById(R.id.rl_megvii_idcard_cn_title_bar_h).getLayoutParams().height);
        // Takes the scan through pause, stop and destroy so it ends within this test.
        controller.pause().stop().destroy();
    }

    /** Leaving the scan stops the breathing frame around the guide as well as the tip. */
    @Test
    public void leavingTheScanStopsTheBreathingFrame() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A default CameraInfo is enough here, since only the animators are checked.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(app, IDCardDetectActivity.class).putExtra("side", 1);
        ActivityController<IDCardDetectActivity> controller = Robolectric.buildActivity(IDCardDetectActivity.class, intent).setup();
        TextureView surface = (TextureView) controller.get().findViewById(R.id.idcardscan_cn_layout_surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), surface.getWidth(), surface.getHeight());

        // Read before any frame runs: the host ends an endlessly repeating animator by itself.
        controller.pause();
        // getCurrentAnimationsCount is a hidden static method of ValueAnimator reached by
        // reflection; zero after pause means no animator from the scan is still running.
        assertEquals(0, (int) ReflectionHelpers.callStaticMethod(ValueAnimator.class, "getCurrentAnimationsCount"));
    }

    @Test
    public void refusedCameraTellsThePage() {
        // No CAMERA grant in this test, so asking for OCR makes the page request the permission
        // instead of starting the scan.
        BorrowActivity page = FaceAuthenticateTest.openLoanPage();
        WebView web = BorrowPageTest.find(page.getWindow().getDecorView());
        askForOcr(web);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // Answering the page's own request code with a denial makes it call back with state '2'
        // and its refusal text.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ocrResult('2','拒绝了相机的授权')", shadowOf(web).getLastEvaluatedJavascript());
        // Drains every recorded start; an explicit intent, such as one for the scan, would carry a
        // component and fail the check.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
    }
}
