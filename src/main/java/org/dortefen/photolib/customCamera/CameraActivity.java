/*
 * Runs a full-screen custom camera for photographing one of several card types, using the code
 * below. onCreate shows the UI only once camera and storage permissions are held; otherwise
 * onRequestPermissionsResult does it after the user grants them. The shutter button asks
 * CameraPreview for a picture. A single worker thread then rotates the JPEG to portrait, crops it
 * to the visible preview area, and writes it to the path given by the caller. The result screen
 * follows on the UI thread. Any failure goes through CameraUtil.setCameraUnusable, which sets an
 * error result and finishes the activity.
 */
package org.dortefen.photolib.customCamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.R;
import org.dortefen.photolib.util.MyLog;

/**
 * 自定义相机
 */
public class CameraActivity extends Activity implements View.OnClickListener {
    /**
     * Request code passed to the permission check in onCreate; onRequestPermissionsResult ignores
     * the code and treats every callback the same.
     */
    public static final int PERMISSION_CODE_FIRST = 19;//第一次请求权限
    /**
     * Limits the "enable permissions manually" toast to one per permission callback; it is cleared
     * inside the loop and set again after it.
     */
    private boolean isToast = true;
    /**
     * Single worker thread, so photo processing runs in order and off the UI thread.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    /**
     * Result code set when the album flow reports it finished, telling the caller the camera was
     * left through the album.
     */
    public static final int CANCEL_CALL_FE = -10;

    /**
     * 外部调用启动此Activity
     */
    public static void start(Activity activity, String cameraType, String urlPath, int requestCode, boolean isShowAlbum) {
        // The caller chooses the card type (which picks prompts and overlays in setPreview), the
        // output file path, and whether the album button shows. The result comes back through
        // startActivityForResult with requestCode.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("url_path", urlPath);
        intent.putExtra("camera_type", cameraType);
        intent.putExtra("key_show_album", isShowAlbum);

        activity.startActivityForResult(intent, requestCode);
    }

    private TextView tv_ok;
    private TextView tv_repeat;
    private ImageView iv_show_pic;
    private ImageView iv_take_photo;
    private TextView tv_album;
    private CameraPreview mCameraPreview;
    private ImageView iv_close, iv_card_demo;
    private ImageView mCropView;
    private TextView tv_name;
    private LinearLayout mCenterContainer;
    private RelativeLayout rl_photo_result;
    private LinearLayout ll_preview;
    private RelativeLayout rl_bottom;

    /**
     * Screen sizes in pixels from display metrics, plus the overlay crop box derived from them in
     * initViews.
     */
    private float screenHeight, screenWidth, cropHeight, cropWidth;

    private String urlPath;
    private String cameraType; //拍照类型
    private boolean isShowAlbum;

    /**
     * Written by the worker thread in takePhoto, then saved to urlPath and shown on the UI thread.
     */
    private Bitmap mCropBitmap;//截好图传回的图片
    /**
     * Height divided by width, compared with the picture's long/short ratio to choose how the
     * result is scaled.
     */
    private float screenRatio; //屏幕宽高比

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // init, which sets the layout and reads the extras, runs here only when the check returns
        // true; otherwise it waits for the permission callback.
        if (PermissionUtils.checkPermissionFirst(this, PERMISSION_CODE_FIRST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            init();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        setContentView(R.layout.activity_camera);

        cameraType = getIntent().getStringExtra("camera_type");
        urlPath = getIntent().getStringExtra("url_path");
        // The album button shows by default when the caller passed no flag.
        isShowAlbum = getIntent().getBooleanExtra("key_show_album", true);

        initViews();
        initEvents();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        tv_album = findViewById(R.id.tv_album);

        tv_album.setVisibility(isShowAlbum ? View.VISIBLE : View.GONE);
        iv_take_photo = findViewById(R.id.iv_take_photo);
        tv_repeat = findViewById(R.id.tv_repeat);
        tv_ok = findViewById(R.id.tv_ok);
        rl_photo_result = findViewById(R.id.rl_photo_result);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_name = findViewById(R.id.tv_name);
        iv_card_demo = findViewById(R.id.iv_card_demo);
        iv_close = findViewById(R.id.iv_close);
        mCameraPreview = findViewById(R.id.camera_preview);
        mCropView = findViewById(R.id.iv_camera_crop);
        mCenterContainer = findViewById(R.id.ll_center_container);
        ll_preview = findViewById(R.id.ll_preview);
        iv_show_pic = findViewById(R.id.iv_show_pic);

        setPreview(cameraType);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // For example, 1080×1920 gives 1920/1080 ≈ 1.778.
        screenRatio = screenHeight / screenWidth;
        // The crop box is 90% of the shorter screen side, so it fits in either orientation; 1080
        // wide gives 972.
        cropWidth = Math.min(screenWidth, screenHeight) * 0.9f;
        // The height keeps a 75:47 card shape: 972 × 47 / 75 ≈ 609.12, cast to 609 pixels.
        cropHeight = cropWidth * 47f / 75f;

        LinearLayout.LayoutParams cropParams = new LinearLayout.LayoutParams((int) cropWidth, (int) cropHeight);
        mCropView.setLayoutParams(cropParams);

        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams((int) cropWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mCenterContainer.setLayoutParams(centerParams);

        // The preview is made visible 500 ms after initViews runs, on the main thread's handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCameraPreview.setVisibility(View.VISIBLE);
            }
        }, 500);

    }

    /**
     * 加载不同提示语和文案
     *
     * @param cameraType
     */
    private void setPreview(String cameraType) {
        // Chooses the overlay image, title and sample image for the card type; unknown types keep
        // the layout defaults. A null type throws, because switching on a String calls hashCode.
        switch (cameraType) {
            case "idCard":
                mCropView.setImageResource(R.drawable.photo_id_card_pos);
                tv_name.setText("上传身份证");
                iv_card_demo.setImageResource(R.drawable.img_id_card_demo);
                break;
            case "drivingLicense":
                mCropView.setImageResource(R.drawable.photo_driving_licence_pos);
                tv_name.setText("上传行驶证");
                iv_card_demo.setImageResource(R.drawable.img_driving_card_demo);
                break;
            case "drivingLicenseCopy":
                mCropView.setImageResource(R.drawable.photo_driving_licence_neg);
                tv_name.setText("上传行驶证副本");
                iv_card_demo.setImageResource(R.drawable.img_driving_card_neg_demo);
                break;
            case "driverLicense":
                mCropView.setImageResource(R.drawable.photo_driver_card_pos);
                tv_name.setText("上传驾驶证");
                iv_card_demo.setImageResource(R.drawable.img_driver_card_demo);
            default:
                break;
        }
    }

    private void initEvents() {
        mCameraPreview.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_repeat.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_album.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.camera_preview) {
            // Tapping the preview starts an autofocus.
            mCameraPreview.focus();
        } else if (id == R.id.iv_close) {
            // Closing tells the registered front-end callback, if any, before finishing with no
            // result set; onBackPressed does the same.
            PhotoLogicManager.OnFinishToFECallBack callBack2 = PhotoLogicManager.getInstance(this).getFinishToFECallBack();
            if (callBack2 != null) {
                callBack2.onFinishActivity();
            }
            this.finish();
        } else if (id == R.id.tv_repeat) {
            // Retake hides the result, shows the live preview again and re-enables the shutter.
            showCropResultView(false);
        } else if (id == R.id.tv_ok) {
            // The cropped JPEG is already written to urlPath by saveTempPic, so OK only reports
            // success.
            setResult(Activity.RESULT_OK);
            this.finish();
        } else if (id == R.id.iv_take_photo) {
            // Disabled until retake re-enables it, so a second tap cannot start another capture
            // while one is running.
            iv_take_photo.setEnabled(false);
            takePhoto();
        } else if (id == R.id.tv_album) {
            //打开相册
            PhotoLogicManager.loadPhoto(this);

            // When the album flow reports isFinish, this activity closes with CANCEL_CALL_FE
            // instead of a photo result.
            PhotoLogicManager.getInstance(this).setOnFinishCallBack(new PhotoLogicManager.OnFinishCallBack() {
                @Override
                public void onFinishActivity(boolean isFinish) {
                    if (isFinish) {
                        setResult(CANCEL_CALL_FE);
                        CameraActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        PhotoLogicManager.OnFinishToFECallBack callBack2 = PhotoLogicManager.getInstance(this).getFinishToFECallBack();
        if (callBack2 != null) {
            callBack2.onFinishActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview may be null when init has not run yet because permissions are still pending;
        // the same guard is in onStop.
        if (null != mCameraPreview) {
            mCameraPreview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mCameraPreview) {
            mCameraPreview.onStop();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        try {
            // Blocks preview taps, and so focus requests, while the picture is being taken.
            mCameraPreview.setEnabled(false);

            /** 相机拍照 */
            mCameraPreview.takePhoto(new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {

                    // Freezes the preview on the captured frame while the worker thread processes
                    // it.
                    camera.stopPreview();

                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {

                            // Returns null unless the decoded JPEG is wider than tall, and that
                            // case is reported as a failure.
                            Bitmap mBitmap = adjustPhotoRotationToPortrait(data);
                            if (mBitmap == null) {
                                CameraUtil.setCameraUnusable(CameraActivity.this, "bitmap is null");
                                return;
                            }

                            // The visible preview area is the screen minus the bottom control bar.
                            int previewWidth = (int) screenWidth;
                            int previewHeight = (int) (screenHeight - rl_bottom.getHeight());


                            /**预览分辨率和最终拍照分辨率是不一致的，一定需要这几步转换，取出真实大小*/
                            int ww = CameraUtil.getInstance().getCamera().getParameters().getPictureSize().width;
                            int hh = CameraUtil.getInstance().getCamera().getParameters().getPictureSize().height;

                            // Orders the configured picture size as long × short side, because the
                            // bitmap was rotated to portrait.
                            int picWidth = Math.max(ww, hh); //真实图片宽
                            int picHeight = Math.min(ww, hh); //真实图片高

                            final float picRatio = (float) picWidth / (float) picHeight;

                            // Scales the visible area to picture pixels. For a 1080×1920 screen, a
                            // 300 px bar and a 1920×1080 picture: realHeight = 1620 × 1920 / 1920
                            // = 1620 and realWidth = 1080 × 1080 / 1080 = 1080.
                            int realHeight = (int) (previewHeight * picWidth / screenHeight); //实际剪裁高度
                            int realWidth = (int) (previewWidth * picHeight / screenWidth); //实际剪裁宽度

                            // Clamps to the bitmap so createBitmap never reads past its edges.
                            realHeight = realHeight > mBitmap.getHeight() ? mBitmap.getHeight() : realHeight;
                            realWidth = realWidth > mBitmap.getWidth() ? mBitmap.getWidth() : realWidth;

                            // Keeps the top-left part, matching the preview area that sits above
                            // the bottom bar.
                            mCropBitmap = Bitmap.createBitmap(mBitmap, 0, 0, realWidth, realHeight);

                            if (mCropBitmap == null) {
                                CameraUtil.setCameraUnusable(CameraActivity.this, "mCropBitmap is null");
                                return;
                            }

                            // Runs on the worker thread before the UI is updated, so the file
                            // exists by the time OK can be pressed.
                            saveTempPic(); //保存截好的图片
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCropResultView(true);
                                    MyLog.e("picRatio: " + picRatio + ",screenRatio:" + screenRatio);
                                    // Stretches to fill only when the picture and screen ratios
                                    // are exactly equal as floats; otherwise the layout's scale
                                    // type applies.
                                    if (Float.compare(picRatio, screenRatio) == 0) {
                                        iv_show_pic.setScaleType(ImageView.ScaleType.FIT_XY);
                                    }
                                    iv_show_pic.setImageBitmap(mCropBitmap);
                                }
                            });

                        }
                    });
                }
            });
        } catch (Exception e) {
            CameraUtil.setCameraUnusable(this, "takePhoto:" + e.toString());
        }
    }

    /**
     * 调整顺时针旋转90度
     */
    private Bitmap adjustPhotoRotationToPortrait(byte[] bitmapData) {
        // First pass reads only the dimensions, without allocating pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, opts);

        Bitmap mBitmap = null;
        // Only a landscape JPEG is rotated. Rotating 90° turns w×h into an h×w portrait bitmap;
        // portrait input gives null.
        if (opts.outHeight < opts.outWidth) {
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            mBitmap = Bitmap.createBitmap(BitmapFactory.decodeByteArray(
                    bitmapData, 0, bitmapData.length), 0, 0, srcWidth,
                    srcHeight, matrix, true);
        }
        return mBitmap;
    }

    /**
     * 保存临时图片作为上传使用
     */
    private void saveTempPic() {
        try {
            // Overwrites the caller's file; any I/O error finishes the activity through
            // setCameraUnusable.
            File file = new File(urlPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Compresses to JPEG at quality 100 in memory, then writes the bytes in one call.
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);

                out.write(outstream.toByteArray());
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            CameraUtil.setCameraUnusable(this, "saveTempPic:" + e.toString());
        }
    }

    /**
     * 显示或关闭拍照结果预览页面
     */
    private void showCropResultView(boolean show) {

        // Shows either the result panel or the live camera panel, never both, and enables the
        // preview only in the live state.
        if (show) {
            rl_photo_result.setVisibility(View.VISIBLE);
            ll_preview.setVisibility(View.GONE);
            mCameraPreview.setEnabled(false);
            mCameraPreview.setVisibility(View.GONE);
        } else {
            ll_preview.setVisibility(View.VISIBLE);
            mCameraPreview.setVisibility(View.VISIBLE);
            mCameraPreview.setEnabled(true);
            // Refocuses at once, because the camera may have moved while the result was shown.
            mCameraPreview.focus();
            rl_photo_result.setVisibility(View.GONE);
            iv_take_photo.setEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGet = true;
        // Any denied permission fails the whole request. A toast appears only when the system will
        // no longer show a rationale, which usually means "don't ask again" was chosen.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isGet = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    if (isToast) {
                        Toast toast = Toast.makeText(this, "请手动打开该应用需要的权限", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        isToast = false;
                    }
                }
            }
        }
        // Resets the flag so a later callback can show the toast again.
        isToast = true;
        // init runs only now when onCreate skipped it; if any permission is missing, the activity
        // finishes without setting a result.
        if (isGet) {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 允许所有权限");
            init();
        } else {
            Log.d("onRequestPermission", "onRequestPermissionsResult: 有权限不允许");
            CameraActivity.this.finish();
        }
    }

}
