/*
 * Runs a picture-picking flow that, depending on a launch-mode extra, shows a bottom choose
 * dialog, opens the camera, or opens the library's album screen, asking for runtime permissions
 * first on Android M and later. Results return through onActivityResult: camera shots are
 * optionally compressed or re-saved as JPEG under a target folder, album picks are optionally
 * copied there, and when a PictureAttribute was passed either kind goes through ClipImageActivity
 * first. Each outcome is posted as an ImageLoaderResult (REPLACE with the selection list, or
 * CANCEL) on the shared PhotoNotifyCenter, and the shared AlbumHelper selection list is updated
 * along the way. The activity also observes PhotoNotifyCenter for a close command. It finishes
 * after each result, except when it hands off to cropping or reopens the source after a cancelled
 * crop.
 */
package org.dortefen.photolib.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.Control.PhotoNotifyCenter;
import org.dortefen.photolib.Control.PictureAttribute;
import org.dortefen.photolib.R;
import org.dortefen.photolib.compression.PicCompressionUtil;
import org.dortefen.photolib.fileprovider.PhotoFileProvider;
import org.dortefen.photolib.fragment.ChooseDialogFragment;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.FileUtils;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.ImageTemp;
import org.dortefen.photolib.util.LogUtil;
import org.dortefen.photolib.util.PictureUtils;
import com.dortefen.android.lib.commons.StringUtils;

/**
 * Observer receives the close command from PhotoNotifyCenter; ChoosePicOnclick receives camera and
 * album taps from the bottom dialog fragment.
 */
public class PhotoChooseDialogActivity extends FragmentActivity implements Observer, ChooseDialogFragment.ChoosePicOnclick {

    /**
     * Request code for the system camera intent started by camera().
     */
    private final static int TAKE_PICTURE = 1;
    /**
     * Request code for ClipImageActivity, started by toClip() after either a camera shot or an
     * album pick.
     */
    private final static int TAKE_CLIP_PICTURE = 2;
    /**
     * Request code for PhotoAlbumActivity; onActivityResult reads the picked images from
     * AlbumHelper's selection, not from the returned intent.
     */
    public final int REQUEST_PHOTO = 254;
    /**
     * Both permission request codes are only matched in onRequestPermissionsResult to decide
     * whether to open the camera or the album once granted.
     */
    private final static int REQUEST_CAMERA = 12;
    private final static int REQUEST_PHOTO_PERMISSION = 13;
    private Uri imageUri;
    private String imagefilepath;
    /**
     * Target directory from the "path" extra; when null or empty, getPath() falls back to the
     * public DCIM folder.
     */
    private String path;
    /**
     * Desired output name from the "fileName" extra; getFileName() replaces its extension and uses
     * a timestamp when it is empty.
     */
    private String fileName;
    /**
     * When above zero, the camera shot is compressed by PicCompressionUtil with this value as the
     * limit; -1 means no compression.
     */
    private int maxBit = -1;
    /**
     * When above zero, it is passed as the save quality for the re-encoded JPEG; otherwise the
     * default save overload is used.
     */
    private int quality = -1;
    /**
     * Snapshot of the shared selection taken in onCreate, restored when the album screen is
     * cancelled so a cancel leaves the selection as it was.
     */
    private List<ImageItem> imageListCache = new ArrayList<ImageItem>();
    /**
     * Non-null means every result is cropped to its width and height. onCreate overwrites it from
     * the intent, so a missing extra turns cropping off.
     */
    private PictureAttribute mPictureAttribute = new PictureAttribute(-1, -1);
    ChooseDialogFragment mChooseDialogFragment;
    /**
     * Used on pre-M devices to delay opening the camera by 100 ms.
     */
    Handler handler = new Handler();

    /** 是否已经resume */
    private boolean isResume = false;
    /** 调用相册对象还是摄像头 **/
    public static final byte LUNCHMODE_CHOOSE = 1;
    public static final byte LUNCHMODE_CAMERA = 2;
    public static final byte LUNCHMODE_PHOTO = 3;

    /**
     * Reads all options from the intent before the mode switch, because camera() and jump2Photo()
     * may run right away and depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the current selection so a cancelled album pick can restore it later.
        imageListCache.addAll(AlbumHelper.getHelper().getSelectBitmap());
        // Registered here and removed in onDestroy, so close commands reach this activity for its
        // whole lifetime.
        PhotoNotifyCenter.getInstance().addObserver(this);
        // A missing or unknown "lanchmode" extra falls back to the choose dialog.
        byte type = getIntent().getByteExtra("lanchmode", LUNCHMODE_CHOOSE);
        path = getIntent().getStringExtra("path");
        fileName = getIntent().getStringExtra("fileName");
        maxBit = getIntent().getIntExtra("maxBit", -1);
        quality = getIntent().getIntExtra("quality", -1);
        // getSerializableExtra returns null when the extra is absent, which disables cropping for
        // this session.
        mPictureAttribute = (PictureAttribute) getIntent().getSerializableExtra(mPictureAttribute.TAG);


        switch (type) {
            case LUNCHMODE_CHOOSE:
                setContentView(R.layout.photo_layout_choose);
                showDialogFragmentBottom();
                break;
            case LUNCHMODE_CAMERA:
                // Camera mode shows only a plain white background behind the camera app.
                FrameLayout view = new FrameLayout(this);
                view.setBackgroundResource(R.drawable.white_bg);
                setContentView(view);
                // On M and later the camera opens either at once, when permissions are already
                // held, or from onRequestPermissionsResult after they are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCameraPermission();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            camera();
                        }
                    }, 100);
                }
                break;
            // Album mode sets no content view; the album screen is started directly or after the
            // storage permission is granted.
            case LUNCHMODE_PHOTO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPhotoPermission();
                } else {
                    jump2Photo();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Requests whichever of CAMERA and WRITE_EXTERNAL_STORAGE is missing, always under
     * REQUEST_CAMERA so one result branch handles every combination. Only when both are already
     * held does it open the camera directly.
     */
    private void checkCameraPermission() {
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(PhotoChooseDialogActivity.this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(PhotoChooseDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission || !hasWriteStoragePermission) {
            //检查是否有赋予相机权限
            if (!hasCameraPermission && !hasWriteStoragePermission) {
                ActivityCompat.requestPermissions(PhotoChooseDialogActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA);
            } else if (!hasCameraPermission) {
                //没有赋予相机权限，去申请该权限
                ActivityCompat.requestPermissions(PhotoChooseDialogActivity.this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            } else if (!hasWriteStoragePermission) {
                //没有赋予存储权限，去申请该权限
                ActivityCompat.requestPermissions(PhotoChooseDialogActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA);
            }
        } else {
            //拥有相机权限，调取相机拍照
            camera();
        }
    }

    /**
     * Same pattern as checkCameraPermission but only for storage, using REQUEST_PHOTO_PERMISSION,
     * and it opens the album when the permission is held.
     */
    private void checkPhotoPermission() {
        boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(PhotoChooseDialogActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWriteStoragePermission) {
            if (!hasWriteStoragePermission) {
                ActivityCompat.requestPermissions(PhotoChooseDialogActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PHOTO_PERMISSION);
            }
        } else {
            //拥有存储权限，打开相册
            jump2Photo();
        }
    }

    /**
     * Any denied entry finishes the activity. If the system would still show a rationale, it
     * finishes silently; otherwise the PhotoLogicManager callback runs if one is set, or a toast
     * asks the user to enable the permission. When every entry is granted, the camera or album is
     * opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            //校验相机权限的申请结果
            if (grantResults.length != 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        // For the camera request the rationale check looks only at CAMERA, even
                        // when storage was the permission denied.
                        boolean photo_read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                        if (photo_read) {
                            finish();
                        } else {
                            if (PhotoLogicManager.getInstance(PhotoChooseDialogActivity.this).getOnPermissionProhibitCallback() != null) {
                                PhotoLogicManager.getInstance(PhotoChooseDialogActivity.this).getOnPermissionProhibitCallback().onPermissionProhibitCallback();
                                finish();
                            } else {
                                Toast toast = Toast.makeText(PhotoChooseDialogActivity.this, "请打开相应权限", Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                                finish();
                            }
                        }
                        return;
                    }
                }
                // Reached only when the loop found no denied entry.
                camera();
            } else {
                return;
            }
        }else  if (requestCode == REQUEST_PHOTO_PERMISSION) {
            //校验存储权限的申请结果
            if (grantResults.length != 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        boolean photo_read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (photo_read) {
                            finish();
                        } else {
                            if (PhotoLogicManager.getInstance(PhotoChooseDialogActivity.this).getOnPermissionProhibitCallback() != null) {
                                PhotoLogicManager.getInstance(PhotoChooseDialogActivity.this).getOnPermissionProhibitCallback().onPermissionProhibitCallback();
                                finish();
                            } else {
                                Toast toast = Toast.makeText(PhotoChooseDialogActivity.this, "请打开相应权限", Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                                finish();
                            }
                        }
                        return;
                    }
                }
                jump2Photo();
            } else {
                return;
            }
        }
    }

    /**
     * If a result was already accepted (hasContent), it only finishes; otherwise it first posts
     * CANCEL so observers are not left waiting.
     */
    public void onClick_Cancel(View v) {
        if (hasContent) {
            finish();
        } else {
            ImageLoaderResult result = new ImageLoaderResult();
            result.event = ImageLoaderResult.EVENT.CANCEL;
            PhotoNotifyCenter.getInstance().postEvent(result);
            finish();
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Same launch path as the camera launch mode, used when the bottom dialog's camera option is
     * tapped.
     */
    @Override
    public void onClickCamera(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    camera();
                }
            }, 100);
        }
    }

    /**
     * The slide transition is applied only on the pre-M branch, where the album starts
     * synchronously.
     */
    @Override
    public void onClickPhoto(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPhotoPermission();
        } else {
            jump2Photo();
            overridePendingTransition(R.anim.dialog_slide_in_bottom, R.anim.dialog_slide_out_bottom);
        }
    }

    /**
     * Looks up an existing fragment by the "choosePhoto" tag so a second dialog is not added. The
     * click listener is set only on a newly created fragment.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showDialogFragmentBottom() {
        mChooseDialogFragment = (ChooseDialogFragment) getFragmentManager().findFragmentByTag("choosePhoto");
        if (mChooseDialogFragment == null) {
            mChooseDialogFragment = new ChooseDialogFragment();
            mChooseDialogFragment.setmChoosePicOnclick(this);
        }
        // Passes whether the activity is currently resumed, as tracked by onResume and onPause.
        mChooseDialogFragment.show(getFragmentManager(), "choosePhoto", isResume);
    }

    /**
     * The album screen fills AlbumHelper's selection, which the REQUEST_PHOTO branch of
     * onActivityResult reads.
     */
    private void jump2Photo() {
        Intent src = new Intent(this, PhotoAlbumActivity.class);
        startActivityForResult(src, REQUEST_PHOTO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared in onPause, so it is true only between onResume and onPause.
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {

        // Removes the observer registered in onCreate so the notify center holds no reference to a
        // destroyed activity.
        PhotoNotifyCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private String getPhotoRealUri() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("file://");
        buffer.append(getPath());
        buffer.append(getFileName(".JPEG"));
        return buffer.toString();
    }

    /**
     * The suffix check is case sensitive: "a.jpeg" with suffix ".JPEG" becomes "a.JPEG", a name
     * with no dot just gets the suffix, and "x.JPEG" is kept as is. With no fileName the current
     * time in milliseconds is used, so separate calls can return different names.
     */
    private String getFileName(String suffix) {
        StringBuffer buffer = new StringBuffer();
        String fileName = null;
        if (!StringUtils.isEmpty(this.fileName)) {
            if (this.fileName.endsWith(suffix)) {
                buffer.append(this.fileName);
            } else {
                if (this.fileName.contains(".")) {
                    // 去掉原有扩展名后再拼接后缀
                    fileName = this.fileName.substring(0, this.fileName.lastIndexOf("."));
                    buffer.append(fileName);
                    buffer.append(suffix);
                } else {
                    buffer.append(this.fileName);
                    buffer.append(suffix);
                }
            }
        } else {
            buffer.append(System.currentTimeMillis());
            buffer.append(suffix);
        }
        return buffer.toString();
    }

    /**
     * The result always ends with a separator. mkdirs creates any missing parent levels, and an
     * empty path falls back to the public DCIM folder.
     */
    private String getPath() {
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                // The return value of mkdirs is not checked, so a directory that cannot be created
                // only shows up when a file is written there.
                file.mkdirs();
            }
            buffer.append(path);
            if (!path.endsWith(File.separator)) {
                buffer.append(File.separator);
            }

        } else {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            buffer.append(file.getAbsolutePath());
            buffer.append(File.separator);
        }
        return buffer.toString();
    }

    /**
     * Same directory and base name as getPhotoRealUri but with a ".temp" suffix, so a camera shot
     * that will be compressed or cropped does not occupy the final JPEG name.
     */
    private String getCacheUri() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("file://");
        buffer.append(getPath());
        buffer.append(getFileName(".temp"));
        return buffer.toString();
    }

    /**
     * Writes directly to the final JPEG only when neither cropping nor compression is requested;
     * otherwise it captures into the temp file that onActivityResult later replaces.
     */
    public void camera() {
        if (mPictureAttribute == null && maxBit <= 0) {
            imagefilepath = getPhotoRealUri();
        } else {
            imagefilepath = getCacheUri();
        }
        // Persisting the path lets onActivityResult rebuild imageUri when the field is null on
        // return from the camera.
        ImageTemp.setCarmerUriTemp(getApplication(), imagefilepath);
        imageUri = Uri.parse(imagefilepath);
        // 调用android自带的照相机
        Intent intent = new Intent();
        // Pins the intent to a specific camera app only when getPackage() finds one; otherwise the
        // system resolves the capture intent.
        String packageName = getPackage();

        if (packageName != null) {
            intent.setPackage(packageName);
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoFileProvider.getUriForFile(this, getPackageName() + ".photolib.fileprovider", new File(imageUri.getPath())));
        // Lets the camera app write to the granted content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 获取安全相机的包名
     * 当拍照请求被解析到系统选择器（包名为"android"）时，改用安全相机的拍照请求，返回其包名
     *
     * @return 安全相机的包名，无法确定时为null
     */
    private String getPackage() {
        String packageName = null;
        try {
            Intent imgCaputure = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager pm = getPackageManager();
            ResolveInfo info = pm.resolveActivity(imgCaputure, 0);

            if (info != null) {
                if (info.activityInfo.packageName.equals("android")) {
                    imgCaputure = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
                    info = pm.resolveActivity(imgCaputure, 0);
                    if (info != null) {
                        packageName = info.activityInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Each branch posts a REPLACE or CANCEL event and then finishes. The exceptions are the crop
     * hand-offs and the cancelled-crop retry, which return before finish() so the activity stays
     * to receive the next result.
     */
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A camera result is used only when it is OK and the shared selection holds fewer
                // than Constant.num items; anything else posts CANCEL.
                if (AlbumHelper.getHelper().getSelectBitmap().size() < Constant.num && resultCode == RESULT_OK) {
                    hasContent = true;
                    if (imageUri == null) {
                        imageUri = Uri.parse(ImageTemp.getCarmerUriTemp(getApplication()));
                    }
                    // Cropping path: isPhoto false makes a cancelled crop reopen the camera and a
                    // finished crop delete the uncropped capture.
                    if (mPictureAttribute != null) {
                        isPhoto = false;
                        toClip(imageUri);
                        return;
                    } else {
                        // Decoding, compressing and writing run off the main thread. Events go
                        // through postEvent so observers are notified on the UI thread, while
                        // finish() below runs without waiting for the thread.
                        new Thread() {
                            @Override
                            public void run() {
                                String path = imageUri.getPath();
                                if (StringUtils.isEmpty(path)) {
                                    hasContent = false;
                                    ImageLoaderResult result = new ImageLoaderResult();
                                    result.event = ImageLoaderResult.EVENT.CANCEL;
                                    postEvent(result);
                                } else {
                                    final File imageCache = new File(path);
                                    if (!imageCache.exists()) {
                                        hasContent = false;
                                        ImageLoaderResult result = new ImageLoaderResult();
                                        result.event = ImageLoaderResult.EVENT.CANCEL;
                                        postEvent(result);
                                    } else {
                                        ImageItem item = new ImageItem();
                                        File file = null;
                                        // With a byte limit, the capture is compressed into the
                                        // final JPEG path.
                                        if (maxBit > 0) {
                                            LogUtil.d("photolib", "zoom=>" + maxBit + "B");
                                            file = PicCompressionUtil.get(getApplication()).thirdCompress(imageCache, getPath() + getFileName(".JPEG"), maxBit);
                                        } else {
                                            // Without a limit the capture is decoded and re-saved
                                            // as JPEG, using the given quality only when it is
                                            // above zero. A failed decode leaves file null.
                                            Bitmap pictureBitmap = PictureUtils.getBitmap(path);
                                            if (pictureBitmap != null) {
                                                if (quality > 0) {
                                                    file = new File(FileUtils.saveBitmapFullPath(getPath(), pictureBitmap, getFileName(".JPEG"), quality));
                                                } else {
                                                    file = new File(FileUtils.saveBitmapFullPath(getPath(), pictureBitmap, getFileName(".JPEG")));
                                                }
                                            }
                                        }
                                        // If processing produced no file, the raw capture itself
                                        // is reported; otherwise the capture is deleted and only
                                        // the processed file is kept.
                                        if (file == null || !file.exists()) {
                                            file = imageCache;
                                        } else {
                                            if (imageCache != null) {
                                                FileUtils.deleteFile(imageCache.getPath());
                                            }
                                        }
                                        item.setImagePath(file.getAbsolutePath());
                                        // Appends to the shared selection, and the REPLACE event
                                        // carries the whole list, including images chosen earlier.
                                        AlbumHelper.getHelper().addImageItem(item);
                                        ImageLoaderResult result = new ImageLoaderResult();
                                        result.imageItem = AlbumHelper.getHelper().getSelectBitmap();
                                        result.event = ImageLoaderResult.EVENT.REPLACE;
                                        postEvent(result);
                                    }
                                }
                            }
                        }.start();
                    }
                } else {
                    hasContent = false;
                    ImageLoaderResult result = new ImageLoaderResult();
                    result.event = ImageLoaderResult.EVENT.CANCEL;
                    PhotoNotifyCenter.getInstance().postEvent(result);
                }
                break;
            // The cropped image was written to the URI that toClip stored in ImageTemp, so it is
            // read from there, not from the intent.
            case TAKE_CLIP_PICTURE:
                if (resultCode == RESULT_OK) {
                    hasContent = true;
                    final Uri imageUri = Uri.parse(ImageTemp.getCarmerUriTemp(getApplication()));
                    new Thread() {
                        public void run() {
                            String path = imageUri.getPath();
                            if (StringUtils.isEmpty(path)) {
                                ImageLoaderResult result = new ImageLoaderResult();
                                result.event = ImageLoaderResult.EVENT.CANCEL;
                                postEvent(result);
                            } else {
                                ImageItem item = new ImageItem();
                                item.setImagePath(path);
                                // A crop result replaces the whole selection with the single
                                // cropped image.
                                AlbumHelper.getHelper().clearSelectBitmap();
                                AlbumHelper.getHelper().addImageItem(item);
                                ImageLoaderResult result = new ImageLoaderResult();
                                result.imageItem = AlbumHelper.getHelper().getSelectBitmap();
                                result.event = ImageLoaderResult.EVENT.REPLACE;
                                postEvent(result);
                                // The field, not the local of the same name, holds the camera
                                // capture. It is deleted only for camera-origin crops, so album
                                // originals are kept.
                                Uri cacheUri = PhotoChooseDialogActivity.this.imageUri;
                                if (!isPhoto && cacheUri != null) {
                                    FileUtils.deleteFile(cacheUri.getPath());
                                }
                            }
                        }
                    }.start();
                } else {
                    // A cancelled crop reopens the source it came from, and the return skips
                    // finish() so the activity can receive that result.
                    if (isPhoto) {
                        jump2Photo();
                    } else {
                        camera();
                    }
                    return;
                }
                break;
            case REQUEST_PHOTO:
                // An OK result means the album screen has already updated AlbumHelper's selection,
                // which is reported as the REPLACE list.
                if (resultCode == RESULT_OK) {
                    hasContent = true;
                    ImageLoaderResult result = new ImageLoaderResult();
                    result.imageItem = AlbumHelper.getHelper().getSelectBitmap();
                    result.event = ImageLoaderResult.EVENT.REPLACE;
                    if (mPictureAttribute != null) {
                        AlbumHelper.getHelper().getSelectBitmap().remove(result.imageItem);
                        isPhoto = true;
                        toClip(Uri.fromFile(new File(result.imageItem.get(0).getImagePath())));
                        return;
                    } else {
                        // When a target directory was given, each picked image is copied there
                        // under a timestamp name and the item is pointed at the copy. The stamp
                        // increases per item, so three items starting at stamp 1000 become
                        // 1000.JPEG, 1001.JPEG and 1002.JPEG.
                        if (path != null) {
                            long stamp = System.currentTimeMillis();
                            for (ImageItem item : result.imageItem) {
                                String oldItemPath = item.imagePath;
                                String path2 = this.path;
                                String newPath = path2 + "/" + stamp++ + ".JPEG";
                                FileUtils.copyFile(oldItemPath, newPath);
                                item.imagePath = newPath;
                            }
                        }
                        // Posted directly because this branch already runs on the UI thread.
                        PhotoNotifyCenter.getInstance().postEvent(result);
                    }
                } else {
                    // Cancel restores the selection snapshot taken in onCreate before posting
                    // CANCEL.
                    hasContent = false;
                    ImageLoaderResult result = new ImageLoaderResult();
                    result.event = ImageLoaderResult.EVENT.CANCEL;
                    AlbumHelper.getHelper().getSelectBitmap().clear();
                    AlbumHelper.getHelper().getSelectBitmap().addAll(imageListCache);
                    PhotoNotifyCenter.getInstance().postEvent(result);
                }
                break;
        }
        finish();
    }

    /**
     * Clears the selection and makes the final JPEG path the crop output, stored in ImageTemp for
     * the TAKE_CLIP_PICTURE branch. Output width and height come from mPictureAttribute. A null
     * uri starts nothing, and since the caller has already returned, the activity stays open.
     */
    private void toClip(Uri uri) {
        if (uri != null) {
            AlbumHelper.getHelper().getSelectBitmap().clear();
            String photoRealUri = getPhotoRealUri();
            ImageTemp.setCarmerUriTemp(getApplication(), photoRealUri);
            Uri uri2 = Uri.parse(photoRealUri);
            Intent intent = new Intent();
            intent.setClass(PhotoChooseDialogActivity.this, ClipImageActivity.class);
            intent.putExtra("outputX", mPictureAttribute.getWidth());
            intent.putExtra("outputY", mPictureAttribute.getHeight());
            intent.putExtra("uri", uri);
            intent.putExtra("output", uri2);
            startActivityForResult(intent, TAKE_CLIP_PICTURE);
        }
    }

    /**
     * Set once a non-cancelled result is accepted, and reset on failure, including from the
     * background threads. The cancel and close paths check it to decide whether to post CANCEL.
     */
    boolean hasContent = false;
    /**
     * Records whether the current crop came from the album (true) or the camera (false). It
     * decides the retry target and whether the source file is deleted.
     */
    boolean isPhoto = false;
    Uri imageCache = null;

    /**
     * Only a String argument equal to the close command is handled; it finishes like
     * onClick_Cancel, posting CANCEL first when no result was accepted.
     */
    @Override
    public void update(Observable observable, Object o) {

        if (o != null && o instanceof String) {
            String cmd = (String) o;

            if ("lib.wuba.photolib.CLOSEIMAGEDIALOG".equals(cmd)) {
                if (hasContent) {
                    finish();
                } else {
                    ImageLoaderResult result = new ImageLoaderResult();
                    result.event = ImageLoaderResult.EVENT.CANCEL;
                    PhotoNotifyCenter.getInstance().postEvent(result);
                    finish();
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

    }

    /**
     * Lets the background threads in onActivityResult notify observers on the UI thread.
     */
    private void postEvent(final ImageLoaderResult result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoNotifyCenter.getInstance().postEvent(result);
            }
        });

    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
