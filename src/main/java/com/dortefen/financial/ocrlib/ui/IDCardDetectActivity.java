/*
 * Runs a camera screen that waits until one side of an ID card sits inside an on-screen guide
 * frame, then returns a cropped image of it. When the preview surface appears, the camera opens
 * and preview frames go into a one-slot queue. A worker thread rotates each frame, checks its
 * quality against the crop rectangle taken from the guide view, and posts the outcome to the UI
 * thread. An accepted frame ends in finishWithResult, which returns a compressed bitmap with
 * RESULT_OK. Rejected frames drive onQualityResult, which limits how often tips appear and, once a
 * failure keeps repeating, blinks hint icons and pauses the preview for a second. Each place that
 * ends the screen calls releaseAndFinish, which stops and joins the worker before releasing the
 * quality assessor.
 */
package com.dortefen.financial.ocrlib.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.dortefen.financial.ocrlib.R;
import com.dortefen.financial.ocrlib.widget.IDCardGuide;
import com.dortefen.financial.ocrlib.widget.IDCardGuideH;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.financial.ocrlib.util.CameraHelper;
import com.dortefen.financial.ocrlib.util.DisplayUtils;
import com.dortefen.financial.ocrlib.util.ImageUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.dortefen.financial.ocrlib.util.ResourceUtils;
import com.dortefen.financial.ocrlib.util.ScreenUtils;
import com.dortefen.financial.ocrlib.util.StatusBarUtils;

/**
 * Acts as its own preview callback, surface listener and click listener. Several fields below are
 * shared between the UI thread and QualityThread: the worker writes croppedFrame, qualityResult
 * and the preview size, and reads cropRect, capturing and cardSide.
 */
public class IDCardDetectActivity extends AppCompatActivity implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * AspectJ join point descriptions, built once in the static initializer and used to create
     * join points on every onCreate and onClick call.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private boolean isPortrait;
    private int previewWidth, previewHeight;

    private TextureView textureView;
    private RelativeLayout rootView;
    private ImageView breathView, oneView;
    private RelativeLayout goBackLayout, goBackLayoutH;
    private ImageView peopleLightIcon, chinaLightIcon;
    private RectF guideRect;

    private IDCardGuide guideView;
    private IDCardGuideH guideViewH;

    private RelativeLayout titleBar, titleBarH;

    private TextView tipsLabel;
    private TextView tipsText, tipsTextH;
    private TextView tipText;
    /**
     * Rotation value read from ScreenUtils in initTheme. setupLayout treats 1 as the front side of
     * the card and any other value as the back side.
     */
    private int side = 0;

    /**
     * Set only after the camera opens and cleared when the surface is destroyed; startPreview does
     * nothing while it is false.
     */
    private boolean surfaceReady = false;

    /**
     * Created in initCamera with capacity 1. While the last frame has not been taken,
     * onPreviewFrame's offer drops the new one, and the worker blocks in take until a frame
     * arrives.
     */
    private BlockingQueue<byte[]> frameQueue;
    private QualityThread processThread = null;
    /**
     * Time the camera started; onQualityResult stays silent for the first 5000 ms after it.
     */
    private long startTimeMillis;

    private IDCardQualityAssessment qualityAssessment = null;
    private CameraHelper cameraHelper;

    /**
     * Gates both the queueing of frames and the worker's processing of them; it becomes true once
     * the camera is open.
     */
    private boolean capturing = false;
    private boolean paused = false;

    private TextView toastText;
    private RelativeLayout toastLayout;
    private ImageView authToastIcon;
    ObjectAnimator authToastAnimator;
    /**
     * Result type from the previous onQualityResult call, compared to tell whether a failure is
     * repeating. It is reset to FAILED_UNKNOWN each time the camera opens.
     */
    private IDCardQualityResult.IDCardResultType lastResultType;


    private ObjectAnimator tipAnimator;
    private ObjectAnimator breathAnimator;
    private ObjectAnimator chinaLightAnimator;
    private ObjectAnimator peopleLightAnimator;


    /**
     * Both values are passed to the guide views' getCropRect and getGuideRect; currentScale is
     * assigned only here, so it stays 1.
     */
    private int guideScale = 1;
    private int currentScale = guideScale;


    /**
     * Latest frame after rotation, written by the worker just before assessment.
     */
    private byte[] croppedFrame = null;
    /**
     * Guide frame in the pixel coordinates of the rotated frame, built by updateGuideLayout and
     * passed to getQuality with every frame.
     */
    private Rect cropRect;

    private Bitmap croppedBitmap = null;
    private Bitmap cachedBitmap = null;

    private IDCardAttr.IDCardSide cardSide;
    private IDCardQualityResult qualityResult;
    private ImageView tickIcon;
    /**
     * Time of the last tip shown or toast hidden; onQualityResult waits at least 500 ms after it
     * before updating again.
     */
    private long lastShowTimeMillis = 0L;
    /**
     * Last time the same failure type was seen again; its distance from firstFailMillis is how
     * long that failure has lasted.
     */
    private long stableStartMillis = 0L;
    /**
     * Time the current failure type first appeared; reset whenever the type changes.
     */
    private long firstFailMillis = 0L;
    private boolean firstFrame = true;
    /**
     * Allows the hint animation and preview pause only once for each run of a lasting failure; it
     * is re-armed when the failure stops lasting over 2000 ms.
     */
    private boolean showHintOnce = true;
    /**
     * True when the current type repeats the previous one; onQualityResult then shows a toast that
     * stays, and otherwise one that hides itself.
     */
    private boolean tipAutoHide = true;

    static {
        initStaticParts();
    }

    // join point descriptions for the woven onCreate and onClick advice
    private static void initStaticParts() {
        Factory factory = new Factory("IDCardDetectActivity.java", IDCardDetectActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.dortefen.financial.ocrlib.ui.IDCardDetectActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 108);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dortefen.financial.ocrlib.ui.IDCardDetectActivity", "android.view.View",
                        "view", "", "void"), 129);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is built and the aspect advice runs before super.onCreate, so the aspect
        // sees the call ahead of any setup.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ClickAspect.aspectOf().onActivityMethodExcute(joinPoint);
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up views. initHelpers runs afterwards, so
        // cameraHelper, frameQueue and qualityAssessment are still null during bindViews'
        // permission check.
        setContentView(R.layout.faceocr_idcard_activity_detect);
        initTheme();
        bindViews();
        initHelpers();
    }

    private void initTheme() {
        // isPortrait and side are read once here; every later branch on orientation uses these
        // stored values.
        isPortrait = ScreenUtils.isPortrait(this);
        side = ScreenUtils.getRotation(this);

        // support full screen in horizontal mode
        if (!isPortrait) {
            // Landscape gets the full-screen theme and a hidden status bar, while portrait keeps
            // the bar and gives it a color.
            setTheme(R.style.idcard_cn_FullScreenTheme);
            DisplayUtils.hideStatusBar(this);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.faceocr_idcard_color_FAFAFA));

        }
    }

    /**
     * Back-button ids release and finish. Guide and preview ids stop the camera preview, which
     * stops frames until startPreview runs again. Any other id, such as the root view's, is
     * ignored.
     */
    public static final void onClickBody(IDCardDetectActivity activity, View view, JoinPoint joinPoint) {

        int vId = view.getId();
        if (vId == R.id.rl_megvii_idcard_cn_goback || vId == R.id.rl_megvii_idcard_cn_goback_h) {
            activity.releaseAndFinish();
        } else if (vId == R.id.idcardscan_cn_layout_guide || vId == R.id.idcardscan_cn_layout_guide_h || vId == R.id.idcardscan_cn_layout_surface) {

            if (activity.cameraHelper != null)
                activity.cameraHelper.stopPreview();
        }

    }

    /**
     * Packs the activity, view and join point into a closure and hands it to the guard aspect's
     * around advice; any throwable raised there is rethrown unchanged.
     */
    public static final void onClickGuarded(IDCardDetectActivity activity, View view, JoinPoint joinPoint) {
        try {
            ClickGuard guard = ClickGuard.aspectOf();
            Object[] args = {activity, view, joinPoint};
            guard.aroundClick(new AroundClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // the click is routed through the click aspects, which end in onClickBody
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            // The analytics agent is notified first; then the join point is built and handed, with
            // the same arguments, to the click aspect.
            VdsAgent.onClick(this, view);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.OnClickListener(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arrive on the camera callback. Null data, or any frame while capture is off, is
        // dropped, and offer never blocks, so a full queue just loses this frame.
        if (capturing && frameQueue != null && data != null) {
            frameQueue.offer(data);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The camera opens only once the surface exists, because the preview needs its
        // SurfaceTexture.
        Camera camera = cameraHelper.openCamera(this);

        if (camera != null) {

            // Layout params come from cameraHelper after the camera opens, so the preview view
            // matches the camera's preview size.
            applyPreviewLayout();
            // Must be set before startPreview, which checks it.
            surfaceReady = true;
            startPreview();
            cameraHelper.setPreviewCallback((Camera.PreviewCallback) this);
            // Reset so the first result counts as a new type and starts a fresh failure timer in
            // onQualityResult.
            lastResultType = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN;
            startTimeMillis = System.currentTimeMillis();
            capturing = true;

            // Posted so that updateGuideLayout runs after the params from applyPreviewLayout have
            // been laid out, when the guide view can report its rectangles.
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    updateGuideLayout();
                }
            });

            // The thread is created once and started only if it is not alive, so a second surface
            // callback does not start it again.
            if (processThread == null) {
                processThread = new QualityThread();
            }
            if (processThread != null && !processThread.isAlive()) {
                processThread.start();
            }

            blinkView(breathView);
            blinkView(tipText);

        } else {
            // Opening failed: a short toast is shown and the screen leaves through
            // releaseAndFinish.
            Toast toast = Toast.makeText(this, "打开摄像头失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            releaseAndFinish();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that it should not release the SurfaceTexture itself.
        cameraHelper.closeCamera();
        surfaceReady = false;

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground ends the screen unless paused is set.
        if (!paused) {
            releaseAndFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key releases and finishes, and returning true consumes it; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseAndFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void bindViews() {


        rootView = (RelativeLayout) findViewById(R.id.rl_idcard_cn_root_view);
        goBackLayout = (RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_goback);

        goBackLayoutH = (RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_goback_h);
        textureView = (TextureView) findViewById(R.id.idcardscan_cn_layout_surface);

        tipsLabel = ((TextView) findViewById(R.id.tv_megvii_idcard_cn_tips));
        titleBar = ((RelativeLayout) findViewById(R.id.in_idcard_cn_title_bar));
        titleBarH = ((RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_title_bar_h));
        tipsText = (TextView) findViewById(R.id.tv_megvii_idcard_cn_tips);
        tipsTextH = (TextView) findViewById(R.id.tv_megvii_idcard_cn_tips_h);

        peopleLightIcon = (ImageView) findViewById(R.id.iv_people_light_icon);
        chinaLightIcon = (ImageView) findViewById(R.id.iv_china_light_icon);
        breathView = (ImageView) findViewById(R.id.ib_animal_breath_view);
        oneView = (ImageView) findViewById(R.id.ib_animal_one_view);
        toastText = (TextView) findViewById(R.id.toast_tv);

        authToastIcon = ((ImageView) findViewById(R.id.iv_auth_toast_tip));
        toastLayout = ((RelativeLayout) findViewById(R.id.layout_toast));

        tipText = (TextView) findViewById(R.id.tv_tip_text);
        tickIcon = (ImageView) findViewById(R.id.iv_icon_tick_all);
        guideView = (IDCardGuide) findViewById(R.id.idcardscan_cn_layout_guide);
        guideViewH = (IDCardGuideH) findViewById(R.id.idcardscan_cn_layout_guide_h);
        // setupLayout and the permission check need every view bound. The check can finish the
        // activity before initHelpers runs; releaseAndFinish null-checks each helper it touches.
        setListeners();
        setupLayout();

        checkCameraPermission();

    }

    private void initHelpers() {
        initCamera();

    }

    private void initCamera() {
        cameraHelper = new CameraHelper(isPortrait);
        frameQueue = new LinkedBlockingDeque<>(1);
        // Both ignore flags are off, so the assessor can report HAVESHADOW and HAVEHIGHLIGHT
        // failures.
        qualityAssessment = new IDCardQualityAssessment.Builder()
                .setIsIgnoreShadow(false)
                .setIsIgnoreHighlight(false)
                .build();
        // Model bytes are read from a raw resource. If init returns false, a toast is shown and
        // the screen finishes.
        boolean result = qualityAssessment.init(this, ResourceUtils.readRawBytes(IDCardDetectActivity.this, R.raw.meg_idcard));

        if (!result) {
            Toast toast = Toast.makeText(this, "检测器初始化失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            releaseAndFinish();
        }
    }


    private void setListeners() {
        // The guide views, preview and back buttons all feed onClick. textureView also reports
        // surface events, and those events start the camera.
        guideView.setOnClickListener(this);
        guideViewH.setOnClickListener(this);
        goBackLayout.setOnClickListener(this);
        goBackLayoutH.setOnClickListener(this);
        textureView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
    }


    private void setupLayout() {
        // Starts with the general tip text. The side branch below picks the front or back icon and
        // tip, and stores cardSide for the assessor.
        breathView.setBackgroundResource(R.mipmap.faceocr_idcard_bg_sfz_light);
        oneView.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.tip_rect_first_tip));//边框提示
        if (side == 1) {
            cardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
            oneView.setBackgroundResource(R.mipmap.faceocr_idcard_bg_people_icon);
            if (isPortrait) {
                tipsText.setText(getResources().getString(R.string.idcard_cn_tips_face));
            } else {
                tipsTextH.setText(getResources().getString(R.string.idcard_cn_tips_face));
            }
        } else {
            cardSide = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
            oneView.setBackgroundResource(R.mipmap.faceocr_idcard_bg_china_icon);
            if (isPortrait) {
                tipsText.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
            } else {
                tipsTextH.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
            }
        }
        // Only one guide view, title bar and tip label is visible in each orientation;
        // updateGuideLayout and stopDrawLine make the same isPortrait choice.
        if (isPortrait) {
            rootView.setBackgroundColor(0xffffffff);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            guideView.setVisibility(View.VISIBLE);
            guideViewH.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBarH.setVisibility(View.GONE);
            tipsLabel.setVisibility(View.VISIBLE);
            guideView.startDrawLine();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rootView.setBackgroundColor(0xff000000);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            guideView.setVisibility(View.GONE);
            guideViewH.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            titleBarH.setVisibility(View.VISIBLE);
            tipsLabel.setVisibility(View.GONE);
            guideViewH.startDrawLine();
        }
    }

    private void checkCameraPermission() {
        // Checked at run time only from API 23 on. No permission request is made; the screen shows
        // a toast and finishes when camera access is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                Toast toast = Toast.makeText(IDCardDetectActivity.this, "没有摄像机权限", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                releaseAndFinish();
            }
        }
    }

    private void startPreview() {
        // Requires surfaceReady, so the delayed restart posted by onQualityResult does nothing
        // once the surface is gone.
        if (surfaceReady)
            cameraHelper.setPreview(textureView.getSurfaceTexture());
    }


    private void updateGuideLayout() {
        // In portrait the camera width and height are swapped, matching the swap the worker makes
        // after rotating each frame, so cropRect uses the same coordinates as the assessed frame.
        int cropWidth = cameraHelper.width, cropHeight = cameraHelper.height;
        if (isPortrait) {
            cropWidth = cameraHelper.height;
            cropHeight = cameraHelper.width;
        }
        RectF cropRectF;

        if (isPortrait) {
            // The returned values are scaled by the frame size. In portrait with a 1280x720 camera
            // size, cropWidth is 720 and cropHeight is 1280, so a left value of 0.1 gives 72.
            cropRectF = guideView.getCropRect(currentScale);
        } else {
            cropRectF = guideViewH.getCropRect(currentScale);
        }

        cropRect = new Rect();
        cropRect.left = (int) (cropRectF.left * cropWidth);
        cropRect.top = (int) (cropRectF.top * cropHeight);
        cropRect.right = (int) (cropRectF.right * cropWidth);
        cropRect.bottom = (int) (cropRectF.bottom * cropHeight);

        // Odd edges move inward to even values, so the rectangle only shrinks: left 73 becomes 74
        // and right 649 becomes 648. Even edges line up with the 2x2 chroma blocks of NV21 frames.
        if (!isEven(cropRect.left)) {
            cropRect.left = cropRect.left + 1;
        }
        if (!isEven(cropRect.top)) {
            cropRect.top = cropRect.top + 1;
        }
        if (!isEven(cropRect.right)) {
            cropRect.right = cropRect.right - 1;
        }
        if (!isEven(cropRect.bottom)) {
            cropRect.bottom = cropRect.bottom - 1;
        }


        // guideRect is in view pixels, unlike cropRect, and is used to place the overlays.
        if (isPortrait) {
            guideRect = guideView.getGuideRect(currentScale);
        } else {
            guideRect = guideViewH.getGuideRect(currentScale);
        }
        int width = (int) (guideRect.right - guideRect.left);
        int height = (int) (guideRect.bottom - guideRect.top);


        RelativeLayout.LayoutParams breathViewParams = new RelativeLayout.LayoutParams(oneView.getLayoutParams());
        // The frame views are big larger than the guide and centered on it: a 600x380 guide at top
        // 200 with big 40 gives a 640x420 frame at topMargin 180. One params object goes to four
        // views, so they share one size and position.
        int big = (int) this.getResources().getDimension(R.dimen.idcard_checktrue_rect_big_offset);
        breathViewParams.width = width + big;
        breathViewParams.height = height + big;

        breathViewParams.topMargin = (int) guideRect.top - big / 2;
        breathViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        breathView.setLayoutParams(breathViewParams);
        oneView.setLayoutParams(breathViewParams);
        chinaLightIcon.setLayoutParams(breathViewParams);
        peopleLightIcon.setLayoutParams(breathViewParams);


        RelativeLayout.LayoutParams toastParams = new RelativeLayout.LayoutParams(tipText.getLayoutParams());
        toastParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        toastParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The tip text sits 2*big below the guide's bottom edge; with bottom 580 and big 40, its
        // top margin is 660.
        toastParams.topMargin = (int) guideRect.bottom + big * 2;
        toastParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipText.setLayoutParams(toastParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(toastLayout.getLayoutParams());
        final int offsetY = (int) this.getResources().getDimension(R.dimen.checktrue_toast_text_padding_height);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The toast is centered on the frame's middle, less offsetY: with the numbers above, 180 +
        // 210 - offsetY.
        layoutParams.topMargin = breathViewParams.topMargin + breathViewParams.height / 2 - offsetY;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toastLayout.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams tickParams = new RelativeLayout.LayoutParams(tickIcon.getLayoutParams());
        final int tickOffsetY = (int) this.getResources().getDimension(R.dimen.checktrue_bg_tick_bg_height);
        tickParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tickParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The tick uses the same centering as the toast, with its own offset taken from the tick
        // dimension.
        tickParams.topMargin = breathViewParams.topMargin + breathViewParams.height / 2 - tickOffsetY;
        tickParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tickIcon.setLayoutParams(tickParams);
    }


    private void applyPreviewLayout() {
        // The same params object goes to the guide view and textureView; in landscape the title
        // bar gets a copy of it.
        RelativeLayout.LayoutParams params = cameraHelper.getPreviewLayoutParams();
        if (isPortrait) {
            guideView.setLayoutParams(params);
        } else {
            // addRule changes the shared params object, so textureView is centered as well.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            guideViewH.setLayoutParams(params);
        }
        textureView.setLayoutParams(params);

        //　titlebar的高度适配cameraHelper
        if (!isPortrait) {
            // A copy, so that setting a WRAP_CONTENT height does not change the preview's params.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(params);
            titleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleBarH.setLayoutParams(titleParams);
        }
    }

    private void finishWithResult() {
        // The toast, guide line and breath frame are cleared and the tick shown before the result
        // is built.
        hideToast();
        stopDrawLine();
        breathView.setVisibility(View.GONE);
        tickIcon.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        // The worker stops after a valid result, before assessing any further frame, so
        // qualityResult still holds the accepted one.
        croppedBitmap = qualityResult.croppedImageOfIDCard();
        // Callers read the compressed bitmap from the "idcardimg_bitmap" extra when the result is
        // RESULT_OK.
        intent.putExtra("idcardimg_bitmap", DisplayUtils.compressBitmap(croppedBitmap));
        setResult(Activity.RESULT_OK, intent);
        releaseAndFinish();
    }


    /**
     * Takes frames from frameQueue until stopped or interrupted. take blocks; the interrupt sent
     * by releaseAndFinish makes it throw, the catch absorbs the throw, and the thread ends.
     */
    class QualityThread extends Thread {
        /**
         * Set from both threads, by releaseAndFinish and by the worker itself after a valid
         * result, and checked after each take.
         */
        boolean stopped = false;

        private QualityThread() {
        }

        public void setStopped(boolean isStopped) {
            stopped = isStopped;
        }

        @Override
        public void run() {
            try {
                if (frameQueue != null) {
                    while (true) {
                        byte[] frame = frameQueue.take();
                        if (frame == null) {
                            break;
                        }
                        // Checked after take, so a stop request takes effect at the next frame or
                        // at the interrupt.
                        if (stopped) {
                            break;
                        }
                        // Frames taken while capturing is false are skipped without assessment.
                        if (!capturing) {
                            continue;
                        }
                        previewWidth = cameraHelper.width;
                        previewHeight = cameraHelper.height;
                        //将原始数据转换成正常预览上去的数据。
                        croppedFrame = ImageUtils.rotateNv21(frame, previewWidth, previewHeight, cameraHelper.getDisplayRotation(IDCardDetectActivity.this));

                        if (isPortrait) {
                            previewWidth = cameraHelper.height;
                            previewHeight = cameraHelper.width;
                        }


                        // cropRect and cardSide are set on the UI thread and read here for every
                        // frame.
                        qualityResult = qualityAssessment.getQuality(croppedFrame, previewWidth, previewHeight, cardSide, cropRect);
                        final boolean valid = qualityResult.isValid();
                        // A valid result stops the loop, so no frame is assessed after an accepted
                        // one.
                        processThread.setStopped(valid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (valid) {
                                    finishWithResult();
                                } else {
                                    IDCardQualityResult.IDCardResultType err = qualityResult.idCardResultType;
                                    // These types hide the side icon; any other type, such as
                                    // NOTIDCARD, NEEDFRONT or NEEDBACK, shows it.
                                    if (err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NONE
                                            || err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTINBOUND
                                            || err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR
                                            || err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT
                                            || err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW
                                            || err == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_CONVERT) {
                                        hideOneView();
                                    } else {
                                        showOneView();
                                    }

                                    onQualityResult(err);
                                }

                            }
                        });
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the UI thread for each rejected frame. Example: the same type first seen at 6000 ms
     * and repeated every 500 ms reaches a gap of 2500 ms at 8500 ms, which triggers the hint and
     * preview pause once.
     */
    private void onQualityResult(IDCardQualityResult.IDCardResultType errType) {
        try {
            long now = System.currentTimeMillis() - startTimeMillis;
            // now is the time since the camera started. Nothing is shown in the first 5000 ms, and
            // afterwards at most one update happens every 500 ms.
            if (now > 5000 && System.currentTimeMillis() - lastShowTimeMillis >= 500) {
                if (errType == lastResultType) {
                    tipAutoHide = true;
                    if (firstFrame) {
                        firstFailMillis = System.currentTimeMillis();
                        stableStartMillis = firstFailMillis;
                        firstFrame = false;
                    }

                    // This sets stableStartMillis to the current time, so its distance from
                    // firstFailMillis is how long the same type has repeated.
                    stableStartMillis += System.currentTimeMillis() - stableStartMillis;
                } else {
                    // A new type restarts the timer. If a toast is visible, it is hidden and the
                    // call returns, so the new tip can appear no sooner than 500 ms later.
                    tipAutoHide = false;
                    firstFailMillis = System.currentTimeMillis();
                    stableStartMillis = firstFailMillis;
                    if (isToastShowing()) {
                        lastResultType = errType;
                        hideToast();
                        lastShowTimeMillis = System.currentTimeMillis();
                        return;
                    }
                }
                // A type that has just changed gives a gap of 0, so the else branch re-arms
                // showHintOnce and stops any hint animations.
                boolean b = stableStartMillis - firstFailMillis > 2000;
                if (b) {
                    if (showHintOnce) {
                        showHintOnce = false;
                        startAuthToastAnim();
                        if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDFRONT) {
                            startPeopleAnim();
                        } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDBACK) {
                            startChinaAnim();
                        }
                        // Stopping the preview ends the frame flow, so no further results arrive
                        // here while it is stopped; it starts again 1000 ms later, so the card the
                        // user turns over is checked.
                        stopCameraHelper();
                        textureView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startPreview();
                            }
                        }, 1000L);
                    }
                } else {
                    showHintOnce = true;
                    stopAuthToastAnim();
                    stopPeopleAnim();
                    stopChinaAnim();
                }
                lastResultType = errType;
                // Types without a case here, such as NONE or UNKNOWN, leave showTip empty and show
                // no toast.
                String showTip = "";
                if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTIDCARD) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_1);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTINBOUND) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_2);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_3);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_4);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_5);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDFRONT) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_6);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDBACK) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_7);

                } else if (errType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_CONVERT) {
                    showTip = getResources().getString(R.string.remind_idcard_quality_failed_8);

                }
                if (!"".equals(showTip)) {

                    // A repeated type shows a toast that stays; a new type shows one that hides
                    // itself after 1000 ms. showToast does nothing while a toast is already
                    // visible.
                    if (tipAutoHide) {
                        showToast(showTip, false);
                    } else {
                        showToast(showTip, true);
                    }
                    lastShowTimeMillis = System.currentTimeMillis();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void showOneView() {
        oneView.setVisibility(View.VISIBLE);
    }

    private void hideOneView() {
        oneView.setVisibility(View.GONE);
    }

    private void stopCameraHelper() {
        try {
            if (cameraHelper != null) {
                cameraHelper.stopPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startAuthToastAnim() {
        authToastIcon.setVisibility(View.VISIBLE);
        // Alpha runs between 0.3 and 0.8 in 500 ms passes, repeated 300 times in reverse mode,
        // about 150 s unless stopped.
        authToastAnimator = ObjectAnimator.ofFloat(authToastIcon, "alpha", 0.3f, 0.8f, 0.3f);
        authToastAnimator.setDuration(500);
        authToastAnimator.setRepeatCount(300);
        authToastAnimator.setInterpolator(new LinearInterpolator());
        authToastAnimator.setRepeatMode(ValueAnimator.REVERSE);
        authToastAnimator.start();
    }

    private void showToast(String info, boolean auto) {
        // The text is not replaced while a toast is visible. With auto set, a Timer thread waits
        // 1000 ms and then posts hideToast to the UI thread.
        if (!isToastShowing()) {
            toastLayout.setVisibility(View.VISIBLE);
            toastText.setText(info);
            if (auto) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        IDCardDetectActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideToast();
                            }
                        });
                    }
                }, 1000L);
            }
        }
    }

    private void hideToast() {
        toastLayout.setVisibility(View.GONE);
        stopAuthToastAnim();
    }

    /**
     * Whether a toast is showing is read from the layout's visibility, not kept in a separate
     * flag.
     */
    private boolean isToastShowing() {
        return toastLayout.getVisibility() == View.VISIBLE;
    }


    private void stopAuthToastAnim() {
        if (authToastAnimator != null) {
            // Cancelled and ended, listeners removed and the field cleared, so the next start
            // builds a fresh animator; the icon is hidden even when no animator exists.
            authToastAnimator.cancel();
            authToastAnimator.end();
            authToastAnimator.removeAllListeners();
            authToastAnimator.removeAllUpdateListeners();
            authToastAnimator = null;
        }
        authToastIcon.setVisibility(View.GONE);
    }

    private void stopPeopleAnim() {
        if (peopleLightAnimator != null) {
            peopleLightAnimator.cancel();
            peopleLightAnimator.end();
            peopleLightAnimator = null;
        }
        peopleLightIcon.setVisibility(View.GONE);
    }

    private void stopChinaAnim() {
        if (chinaLightAnimator != null) {
            chinaLightAnimator.cancel();
            chinaLightAnimator.end();
            chinaLightAnimator = null;
        }
        chinaLightIcon.setVisibility(View.GONE);
    }

    private void startChinaAnim() {
        chinaLightIcon.setVisibility(View.VISIBLE);
        // Alpha between 0.2 and 0.8 in 500 ms passes, 100 repeats, about 50 s.
        chinaLightAnimator = ObjectAnimator.ofFloat(chinaLightIcon, "alpha", 0.2f, 0.8f, 0.2f);
        chinaLightAnimator.setDuration(500);
        chinaLightAnimator.setRepeatCount(100);
        chinaLightAnimator.setInterpolator(new LinearInterpolator());
        chinaLightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        chinaLightAnimator.start();
    }

    private void startPeopleAnim() {
        peopleLightIcon.setVisibility(View.VISIBLE);
        peopleLightAnimator = ObjectAnimator.ofFloat(peopleLightIcon, "alpha", 0.2f, 0.8f, 0.2f);
        peopleLightAnimator.setDuration(500);
        peopleLightAnimator.setRepeatCount(100);
        peopleLightAnimator.setInterpolator(new LinearInterpolator());
        peopleLightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        peopleLightAnimator.start();
    }

    /**
     * Also stops the tip and breath blinks. The calls at the end hide the two light icons, whose
     * animators are already cleared by then.
     */
    private void stopAllAnims() {
        if (chinaLightAnimator != null) {
            chinaLightAnimator.cancel();
            chinaLightAnimator.end();
            chinaLightAnimator.removeAllListeners();
            chinaLightAnimator.removeAllUpdateListeners();
            chinaLightAnimator = null;
        }
        if (peopleLightAnimator != null) {
            peopleLightAnimator.cancel();
            peopleLightAnimator.end();
            peopleLightAnimator.removeAllListeners();
            peopleLightAnimator.removeAllUpdateListeners();
            peopleLightAnimator = null;
        }
        if (tipAnimator != null) {
            tipAnimator.cancel();
            tipAnimator.end();
            tipAnimator.removeAllListeners();
            tipAnimator.removeAllUpdateListeners();
            tipAnimator = null;
        }
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator.end();
            breathAnimator.removeAllListeners();
            breathAnimator.removeAllUpdateListeners();
            breathAnimator = null;
        }

        stopChinaAnim();
        stopPeopleAnim();
    }

    private void stopDrawLine() {
        if (isPortrait) {
            // Turns off line drawing on whichever guide view this orientation shows.
            guideView.setDrawLine(false);
        } else {
            guideViewH.setDrawLine(false);
        }
    }

    private void blinkView(View view) {
        view.setVisibility(View.VISIBLE);
        // Each call replaces tipAnimator; the breath view's animation is also kept in
        // breathAnimator, so that it can be stopped after tipText has taken tipAnimator.
        if (view == tipText) {
            tipAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f, 1.0f);
        } else {
            tipAnimator = breathAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f, 1.0f);
        }
        // 1500 ms passes, repeated without end in reverse mode; only stopAllAnims stops them.
        tipAnimator.setDuration(1500);
        tipAnimator.setRepeatCount(ValueAnimator.INFINITE);
        tipAnimator.setRepeatMode(ValueAnimator.REVERSE);
        tipAnimator.start();
    }


    private boolean isEven(int num) {
        return num % 2 == 0;
    }

    /**
     * Can run before initHelpers, which is why each helper is null-checked. The interrupt unblocks
     * take, and join waits for the worker, so the assessor is not released while the thread is
     * still using it.
     */
    private void releaseAndFinish() {

        try {
            if (processThread != null) {
                processThread.setStopped(true);
                processThread.interrupt();
                processThread.join();
                processThread = null;
            }
            // 清除队列中的图片
            if (frameQueue != null) {
                // Cleared after the worker has ended, so no frame is left in the queue.
                frameQueue.clear();
            }
            if (qualityAssessment != null) {
                qualityAssessment.release();
            }
            stopAllAnims();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // finish runs even when cleanup threw.
        finish();
        try {
            // Portrait is requested only from API 27 on, and any exception from the request is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {

        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable, checked or not, leaves
        // unchanged. The RuntimeException return type lets a catch block end with throw
        // rethrow(thrown).
        throw (T) thrown;
    }

}
