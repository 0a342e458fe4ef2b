/*
 * Shows the live preview of the camera opened through CameraUtil on this view's surface. It opens
 * and configures the camera in surfaceCreated and releases it in surfaceDestroyed. During setup it
 * picks a picture/preview size from the view's measured long and short sides, taken in onMeasure,
 * and sets the display rotation. A sensor controller calls focus when it detects that the device
 * settled; the activity starts and stops it through onStart and onStop. Focus and capture failures
 * are sent to CameraUtil.setCameraUnusable, which ends the activity.
 */
package org.dortefen.photolib.customCamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import org.dortefen.photolib.util.MyLog;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;

    private Camera camera;
    /**
     * Counts autofocus exceptions; a single failure is tolerated, and the sixth one is reported.
     */
    int errTime = 0; //focus出现异常的次数
    private Context context;
    /**
     * Measured view sides, set in onMeasure and used as the target when surfaceCreated picks a
     * size.
     */
    private int longSize, shortSize;//预览区域的长边和短边


    private SensorController mSensorController;


    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init(context);
    }

    private void init(final Context context) {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // SensorController is obtained through getInstance(context); its focus listener calls this
        // view's focus method.
        mSensorController = SensorController.getInstance(context);
        mSensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                focus();
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sceenH = getMeasuredHeight();
        int sceenW = getMeasuredWidth();

        // Stored in orientation-independent form, so the size match works whether the view is
        // portrait or landscape.
        longSize = Math.max(sceenH, sceenW);
        shortSize = Math.min(sceenH, sceenW);
    }


    public void onStart() {
        if (null != mSensorController) {
            mSensorController.onStart();
        }
    }

    public void onStop() {
        if (null != mSensorController) {
            mSensorController.onStop();
        }
    }

    /**
     * 预览功能
     *
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Does nothing before surfaceCreated opens the camera or after surfaceDestroyed releases it.
     */
    public void focus() {
        if (null != camera) {
            try {
                // A null callback starts autofocus without waiting to hear when it finishes.
                camera.autoFocus(null);
            } catch (Exception e) {
                errTime++;
                if (errTime > 5)
                    CameraUtil.setCameraUnusable((Activity) context, "focus: " + e.toString());
            }


        }
    }

    /**
     * 拍照功能
     *
     * @param pictureCallback
     */
    public void takePhoto(Camera.PictureCallback pictureCallback) {
        // The callback runs only if a camera is open; a failure finishes the activity, given that
        // context is an Activity.
        if (null != camera) {
            try {
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                CameraUtil.setCameraUnusable((Activity) context, "takePhoto: " + e.toString());
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The opened camera is also stored in the CameraUtil singleton, which the activity reads
        // for the picture size after capture.
        camera = CameraUtil.getInstance().openCamera();

        if (camera != null) {

            try {
                try {
                    camera.setPreviewDisplay(holder);

                    // Display orientation is set on the camera directly, not through these
                    // parameters.
                    Parameters cameraParameters = camera.getParameters();
                    //设置相机的预览方向
                    setOrientationParam();

                    // Candidates come from the supported picture sizes, and the chosen size is
                    // used for both preview and picture so their framing matches.
                    List<Camera.Size> picSizeList = cameraParameters.getSupportedPictureSizes();
                    //设置预览的分辨率
                    Size properSize = getOptimalPreviewSize(picSizeList, longSize, shortSize);
                    if (properSize != null) {
                        cameraParameters.setPreviewSize(properSize.width, properSize.height);
                        cameraParameters.setPictureSize(properSize.width, properSize.height);
                    } else {
                        // Falls back to 1920×1080 when no picture sizes are reported.
                        cameraParameters.setPreviewSize(1920, 1080);
                        cameraParameters.setPictureSize(1920, 1080);
                    }

                    camera.setParameters(cameraParameters);
                    camera.startPreview();

                    focus(); //触发聚焦
                } catch (Exception e) {
                    //设置分辨率失败时只设置预览朝向
                    camera.setPreviewDisplay(holder);
                    // Fallback when size setup throws: repeats the display and orientation steps
                    // with the current parameters and no size changes.
                    Parameters cameraParameters = camera.getParameters();
                    //设置相机的预览方向
                    setOrientationParam();

                    camera.setParameters(cameraParameters);
                    camera.startPreview();

                    focus(); //触发聚焦
                }

            } catch (Exception e) {
                // Reached if the fallback also throws; the camera is released and cleared so later
                // focus and takePhoto calls do nothing.
                camera.release();
                camera = null;

                CameraUtil.setCameraUnusable((Activity) context, "surfaceCreated: " + e.toString());
            }

        } else {
            CameraUtil.setCameraUnusable((Activity) context, "surfaceCreated: " + "Camera init failed");

        }

    }

    /**
     * 设置相机预览朝向
     *
     */
    private void setOrientationParam() {
        // If no back-facing camera is found, the id is -1 and getCameraInfo is given that id.
        setCameraDisplayOrientation((Activity) context, findBackFacingCameraID(), camera);
    }

    /**
     * 设置相机预览旋转的角度
     *
     * @param activity
     * @param cameraId
     * @param camera
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        int degrees = 0;

        // Converts the screen rotation constant into degrees.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        // For example, a front camera with orientation 270 at rotation 0 gives 270, mirrored to
        // (360 − 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value from going negative: a back camera with orientation 90 at
            // rotation 270 gives (90 − 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 获取默认后置摄像头ID
     */
    private int findBackFacingCameraID() {
        // Returns the first back-facing camera's index, or -1 if there is none.
        int cameraId = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clears any preview callback and stops the preview before releasing, so the hardware
            // is free when the surface goes away.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 检测合适的相机预览尺寸
     *
     * @param sizes 支持的尺寸
     * @param w     长边
     * @param h     短边
     * @return
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
        Size optimalSize = null;
        Size sameShortSideSize = null;
        double targetRatio = (double) w / h;
        MyLog.e("targetRatio: " + targetRatio);
        if (sizes == null) {
            return null;
        } else {
            double minRatioDiff = Double.MAX_VALUE;
            double minHeightDiff = Double.MAX_VALUE;//短边相同的尺寸中与长边的最小差值
            double minWidthDiff = Double.MAX_VALUE;

            /**
             * 筛选策略---》1、短边与预览相同且长边最接近
             *           2、宽高比接近且长边最接近
             *           3、短边最接近
             */
            for (Size size : sizes) {
                double ratio = (double) size.width / size.height;
                MyLog.e("width: " + size.width + ",height: " + size.height + ", ratio: " + ratio);

                // Sizes whose short side equals the view's short side are tracked apart, keeping
                // the one whose long side is closest.
                if (size.height == h && Math.abs(size.width - w) < minHeightDiff) {
                    sameShortSideSize = size;
                    minHeightDiff = Math.abs(size.width - w);
                }

                // Otherwise a size must be within 0.1 of the target ratio. For w=1920 and h=1080
                // the target is about 1.778, so 1280×720 (1.778) qualifies and 1600×1200 (1.333)
                // does not.
                if (Math.abs(ratio - targetRatio) > 0.1) continue;
                if (Math.abs(size.width - w) < minWidthDiff) {
                    optimalSize = size;
                    minWidthDiff = Math.abs(size.width - w);
                }

            }

            // If no size is near the ratio, picks the one whose short side is closest to h,
            // ignoring shape.
            if (optimalSize == null) {

                for (Size size : sizes) {
                    if (Math.abs(size.height - h) < minRatioDiff) {
                        optimalSize = size;
                        minRatioDiff = Math.abs(size.height - h);
                    }
                }
            }


            if (null != sameShortSideSize) {
                MyLog.e("sameShortSideSize: " + "width is " + sameShortSideSize.width + ", height is " + sameShortSideSize.height);
            }

            if (null != optimalSize) {
                MyLog.e("optimalSize: " + "width is " + optimalSize.width + ",height: " + optimalSize.height);
            }
            // An exact short-side match wins over the ratio-based choice; null only if the list is
            // empty.
            return null != sameShortSideSize ? sameShortSideSize : optimalSize;
        }
    }
}
