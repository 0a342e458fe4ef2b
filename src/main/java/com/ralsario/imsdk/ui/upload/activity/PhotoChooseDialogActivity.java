/*
 * Lets the user pick a photo from an album screen or take one with the camera, optionally crops
 * and compresses it, and publishes the outcome as a ChooseResult on MessageObservable. The launch
 * mode extra decides whether a bottom choice dialog is shown or the camera or album opens
 * directly, after runtime permission requests where needed. Results come back through
 * onActivityResult by request code: 254 from the album, 1 from the camera and 2 from the crop
 * screen. Cropping is entered from either source whenever a CropSize extra was supplied. The
 * shared PhotoStore selection holds the chosen items, and ImageTemp stores the pending capture or
 * crop output URI, which the result handlers read back.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ralsario.imsdk.data.core.upload.util.CommonStringUtils;
import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.upload.model.UploadItem;
import com.ralsario.imsdk.ui.upload.entity.ChooseResult;
import com.ralsario.imsdk.ui.upload.entity.CropSize;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.compression.PicCompressionUtil;
import org.dortefen.photolib.util.FileUtils;
import org.dortefen.photolib.util.ImageTemp;
import org.dortefen.photolib.util.LogUtil;
import org.dortefen.photolib.util.PictureUtils;
import unnamed.MessageObservable;
import unnamed.PermissionHelper;
import unnamed.PhotoStore;
import unnamed.PickerConfig;

public class PhotoChooseDialogActivity
  extends BaseActivity
{
  /**
   * Same value as the literal album request code used in openAlbum and onActivityResult.
   */
  public final int albumRequestCode = 254;
  private String savePath;
  private String fileName;
  private String cameraOutputPath;
  private Uri photoUri;
  /**
   * Size limit in bytes for compressing a camera photo; -1, or any value not above zero, skips
   * compression. It is divided by 1024 before being passed on, so 204800 becomes 200.
   */
  private int maxBit = -1;
  /**
   * JPEG quality for saving an uncompressed camera photo; values not above zero use the save
   * overload without a quality argument.
   */
  private int quality = -1;
  /**
   * Snapshot of the PhotoStore selection taken in onCreate, restored when the album is cancelled.
   */
  private List<UploadItem> selectedPhotos = new ArrayList<>();
  /**
   * This default instance is only read in onCreate for its extraKey. The field is then replaced by
   * the intent extra, which leaves it null when none was sent, and null disables cropping.
   */
  private CropSize cropSize = new CropSize(-1, -1);
  /**
   * Set once a result has been produced; when it is true the dialog's cancel listener skips
   * posting CANCEL.
   */
  boolean hasResult = false;
  Handler handler = new Handler();
  /**
   * True when the crop came from the album, false when it came from the camera. It decides where a
   * cancelled crop returns and whether the original capture is deleted.
   */
  boolean cropPending = false;
  /**
   * Set to the capture URI when compression runs, so that temporary capture is deleted after a
   * successful compressed copy.
   */
  Uri cropOutputUri = null;

  /**
   * Clears the shared selection, then launches ClipImageActivity with the crop output dimensions,
   * the source URI and a fresh JPEG target in the save directory. The target is stored in
   * ImageTemp because the crop result handler reads it from there, not from the returned intent. A
   * null URI does nothing.
   */
  private void startCrop(Uri uri) {
    if (uri != null) {
      PhotoStore.getInstance().getSelected().clear();
      String uriStr = buildCameraUri();
      ImageTemp.setCarmerUriTemp(getApplication(), uriStr);
      Uri _outUri = Uri.parse(uriStr);
      Intent intent = new Intent();
      intent.setClass(this, ClipImageActivity.class);
      intent.putExtra("outputX", this.cropSize.getOutputX());
      intent.putExtra("outputY", this.cropSize.getOutputY());
      intent.putExtra("uri", uri);
      intent.putExtra("output", _outUri);
      startActivityForResult(intent, 2);
    }
  }

  /**
   * Switches to the UI thread so the background processing threads can publish results.
   */
  private void postResult(final ChooseResult result) {
    runOnUiThread(new Runnable()
    {
      public void run() {
        MessageObservable.getInstance().post(result);
      }
    });
  }

  /**
   * Returns false if the check throws a RuntimeException.
   */
  private static boolean hasPermission(Context context, String permission) {
    boolean flag = false;

    // On Xiaomi and Meizu the runtime permission check alone is not reliable, so app ops are consulted too
    if ((Build.VERSION.SDK_INT >= 23) && (("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) || ("Meizu".equalsIgnoreCase(Build.MANUFACTURER))))
    {
      flag = hasPermissionAppOps(context, permission);
    }
    else {
      try
      {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(context, permission) == 0)
          flag = true;
      }
      catch (RuntimeException e)
      {
      }

    }

    return flag;
  }

  /**
   * Treats a permission with no matching app op as granted. Otherwise the noted op must be allowed
   * (0) and the runtime permission must also be granted.
   */
  private static boolean hasPermissionAppOps(Context context, String permission) {
    boolean flag = true;
    String op = AppOpsManagerCompat.permissionToOp(permission);
    if (op != null) {
      int ret = AppOpsManagerCompat.noteOp(context, op, 
        android.os.Process.myUid(), context.getPackageName());
      boolean granted = ContextCompat.checkSelfPermission(context, permission) == 
        0;
      flag = (ret == 0) && (granted);
    }
    return flag;
  }

  /**
   * Builds a name from the fileName extra with the given suffix, or from the current millisecond
   * count when none was given. For suffix .JPEG, avatar.JPEG stays as is, and both avatar.png and
   * avatar become avatar.JPEG. The endsWith test is case-sensitive, so avatar.jpeg also becomes
   * avatar.JPEG.
   */
  private String buildFileName(String suffix) {
    StringBuffer buffer = new StringBuffer();
    if (!CommonStringUtils.isEmpty(this.fileName)) {
      if (this.fileName.endsWith(suffix)) {
        buffer.append(this.fileName);
      } else if (this.fileName.contains(".")) {
        buffer.append(this.fileName.substring(0, this.fileName.lastIndexOf(".")));
        buffer.append(suffix);
      } else {
        buffer.append(this.fileName);
        buffer.append(suffix);
      }
    } else {
      buffer.append(System.currentTimeMillis());
      buffer.append(suffix);
    }

    return buffer.toString();
  }

  /**
   * Opens the camera at once when both camera and storage permissions are held. Otherwise it
   * requests only the missing ones under code 12, which onRequestPermissionsResult handles.
   */
  private void requestCameraPermissions() {
    boolean result1 = hasPermission(this, "android.permission.CAMERA");
    boolean result2 = hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    if ((result1) && (result2))
      openCamera();
    else if (result1)
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 12);
    else if (result2)
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" }, 12);
    else
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }, 12);
  }

  /**
   * Same pattern for the album, requested under code 13.
   */
  private void requestStoragePermission()
  {
    if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      openAlbum();
    else
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 13);
  }

  private void openAlbum()
  {
    Intent intent = new Intent(this, PhotoAlbumActivity.class);
    startActivityForResult(intent, 254);
  }

  private String buildCameraUri()
  {
    return "file://" + getSaveDirectory() + buildFileName(".JPEG");
  }

  /**
   * The result always ends with a separator. File.mkdirs creates any missing parent levels and
   * its result is not checked. Without savePath the public DCIM directory is used.
   */
  private String getSaveDirectory()
  {
    StringBuffer path = new StringBuffer();
    if (!CommonStringUtils.isEmpty(this.savePath)) {
      File dir = new File(this.savePath);

      if (!dir.exists()) {
        dir.mkdirs();
      }
      path.append(this.savePath).toString();
      if (!this.savePath.endsWith(File.separator))
        path.append(File.separator).toString();
    }
    else {
      path.append(Environment.getExternalStoragePublicDirectory(
        "DCIM").getAbsolutePath());
      path.append(File.separator);
    }
    return path.toString();
  }

  /**
   * Temporary capture target, used when crop or compression will produce the final file.
   */
  private String buildTempUri() {
    return "file://" + getSaveDirectory() + buildFileName(".temp");
  }

  // When the capture intent resolves to the system chooser, prefer a secure camera app if one exists
  private String findSecureCameraPackage()
  {
    String secureCameraPackage = null;
    try
    {
      Intent i = new Intent("android.media.action.IMAGE_CAPTURE");

      // A resolved package of android means the intent would go to the system resolver rather than
      // a single camera app. The method returns null when that is not the case, when no secure
      // camera resolves, or when anything throws, and the capture intent then carries no package.
      ResolveInfo candidate = getPackageManager().resolveActivity(i, 0);
      if ((candidate != null) && 
        (candidate.activityInfo.packageName.equals("android"))) {
        i = new Intent("android.media.action.IMAGE_CAPTURE_SECURE");
        candidate = getPackageManager().resolveActivity(i, 0);
        if (candidate != null)
          secureCameraPackage = candidate.activityInfo.packageName;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return secureCameraPackage;
  }
  /**
   * Dispatches on request code. Unless a branch returns early, it finishes the activity at the
   * end, even while a background thread is still building the result that it later posts through
   * postResult. Branches that start a crop or reopen a source return early so the activity stays
   * open for the next result.
   */
  @Override
  @SuppressLint("NewApi")
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    ChooseResult chooseResult;
    switch (requestCode)
    {
    case 254:
      if (resultCode == RESULT_OK) {
        this.hasResult = true;
        ChooseResult result = new ChooseResult();
        // The album screen leaves its choices in the shared PhotoStore selection.
        result.photos = PhotoStore.getInstance().getSelected();
        result.action = ChooseResult.ResultAction.REPLACE;
        if ((result.photos == null) || (result.photos.isEmpty())) {
          result.action = ChooseResult.ResultAction.CANCEL;

          MessageObservable.getInstance().post(result);
          return;
        }
        // Only the first selected photo is cropped. It is removed from the selection, and
        // cropPending is set so a cancelled crop reopens the album; returning skips finish so the
        // crop result can arrive here.
        if (this.cropSize != null) {
          String selectedPath = result.photos.get(0).getPath();
          PhotoStore.getInstance().getSelected().removeAll(result.photos);
          this.cropPending = true;
          Uri cropUri = Uri.fromFile(new File(selectedPath));
          startCrop(cropUri);
          return;
        }
        else
        {
          // Without a crop, the photos are copied into savePath when it was given.
          if (this.savePath != null) {
            int index = 0;
            for (UploadItem item : result.photos) {
              // Copies are named by the current millisecond and their position in the list, and
              // each item's path is rewritten in place to the copy.
              String targetPath = this.savePath + "/" + System.currentTimeMillis() + "_" + (index++) + ".JPEG";
              FileUtils.copyFile(item.path, targetPath);
              item.path = targetPath;
            }

          }

          MessageObservable.getInstance().post(result);
        }
      }
      else
      {
        // Album cancelled: the selection is restored to the onCreate snapshot before CANCEL is
        // posted.
        this.hasResult = false;
        chooseResult = new ChooseResult();
        chooseResult.action = ChooseResult.ResultAction.CANCEL;

        PhotoStore.getInstance().getSelected().clear();
        PhotoStore.getInstance().getSelected().addAll(this.selectedPhotos);
        MessageObservable.getInstance().post(chooseResult);
      }
      break;
    case 1:
      // Treated as a cancel when the shared selection already holds PickerConfig.maxCount items or
      // the capture did not succeed.
      if ((PhotoStore.getInstance().getSelected().size() >= PickerConfig.maxCount) || (resultCode != RESULT_OK))
      {
        this.hasResult = false;

        chooseResult = new ChooseResult();
        chooseResult.action = ChooseResult.ResultAction.CANCEL;
        MessageObservable.getInstance().post(chooseResult);
      }
      else
      {
        this.hasResult = true;
        // Falls back to the capture URI that openCamera stored in ImageTemp when the field is not
        // set in this instance.
        if (this.photoUri == null)
          this.photoUri = Uri.parse(ImageTemp.getCarmerUriTemp(getApplication()));
        // cropPending false marks the crop as coming from the camera, so a cancelled crop reopens
        // the camera and a successful one deletes this capture.
        if (this.cropSize != null) {
          this.cropPending = false;
          startCrop(this.photoUri);
          return;
        }
        // Decoding, compressing and copying run off the UI thread, and each outcome is posted
        // through postResult.
        new Thread() {
          public void run() {
            String photoPath = PhotoChooseDialogActivity.this.photoUri.getPath();
            // An empty path or a missing file is reported as CANCEL.
            if (CommonStringUtils.isEmpty(photoPath)) {
              PhotoChooseDialogActivity.this.hasResult = false;
              ChooseResult chooseResult = new ChooseResult();
              chooseResult.action = ChooseResult.ResultAction.CANCEL;
              PhotoChooseDialogActivity.this.postResult(chooseResult);
            } else {
              File srcPath = new File(photoPath);
              if (!srcPath.exists()) {
                PhotoChooseDialogActivity.this.hasResult = false;
                ChooseResult chooseResult = new ChooseResult();
                chooseResult.action = ChooseResult.ResultAction.CANCEL;
                PhotoChooseDialogActivity.this.postResult(chooseResult);
              } else {
                File file = null;
                boolean success = false;
                // With maxBit set, the photo is compressed to a limit of maxBit / 1024 into a new
                // JPEG in the save directory; for example, 512000 gives 500.
                if (PhotoChooseDialogActivity.this.maxBit > 0) {
                  LogUtil.d("photolib", "zoom=>" + PhotoChooseDialogActivity.this.maxBit + "B");
                  PhotoChooseDialogActivity.this.cropOutputUri = PhotoChooseDialogActivity.this.photoUri;
                  file = PicCompressionUtil.get(
                    PhotoChooseDialogActivity.this.getApplication()).thirdCompress(srcPath, PhotoChooseDialogActivity.this.getSaveDirectory() + PhotoChooseDialogActivity.this
                    .buildFileName(".JPEG"), PhotoChooseDialogActivity.this.maxBit / 1024);
                  if (file != null)
                    success = file.exists();
                }
                else {
                  // Otherwise the bitmap is decoded and saved again as JPEG, passing the quality
                  // extra only when it is above zero.
                  Bitmap bmp = PictureUtils.getBitmap(photoPath);
                  if (bmp != null) {
                    if (PhotoChooseDialogActivity.this.quality > 0) {
                      String path = FileUtils.saveBitmapFullPath(PhotoChooseDialogActivity.this
                        .getSaveDirectory(), bmp, PhotoChooseDialogActivity.this
                        .buildFileName(".JPEG"), PhotoChooseDialogActivity.this.quality);
                      if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                      }
                    }
                    else {
                      String path = FileUtils.saveBitmapFullPath(PhotoChooseDialogActivity.this
                        .getSaveDirectory(), bmp, PhotoChooseDialogActivity.this
                        .buildFileName(".JPEG"));
                      if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                      }
                    }
                  }
                  if (file != null)
                    success = file.exists();
                }
                // On success the temporary capture is deleted when compression ran. On failure the
                // original capture is used as it is.
                if (success) {
                  if (PhotoChooseDialogActivity.this.cropOutputUri != null)
                    FileUtils.deleteFile(PhotoChooseDialogActivity.this.cropOutputUri
                      .getPath());
                } else {
                  file = srcPath;
                }

                // The new item is appended, so the posted REPLACE list carries the earlier
                // selection plus this photo.
                UploadItem item = new UploadItem();
                item.setPath(file.getAbsolutePath());
                PhotoStore.getInstance().addSelected(item);

                ChooseResult chooseResult = new ChooseResult();
                chooseResult.photos = PhotoStore.getInstance().getSelected();
                chooseResult.action = ChooseResult.ResultAction.REPLACE;

                PhotoChooseDialogActivity.this.postResult(chooseResult);
              }
            }
          }
        }
        .start();
      }
      break;
    case 2:
      if (resultCode == RESULT_OK) {
        this.hasResult = true;
        // Reads the target that startCrop stored.
        final Uri uri = Uri.parse(ImageTemp.getCarmerUriTemp(getApplication()));
        new Thread() {
          public void run() {
            String photoPath = uri.getPath();
            if (CommonStringUtils.isEmpty(photoPath)) {
              ChooseResult chooseResult = new ChooseResult();
              chooseResult.action = ChooseResult.ResultAction.CANCEL;
              PhotoChooseDialogActivity.this.postResult(chooseResult);
            } else {
              UploadItem item = new UploadItem();
              item.setPath(photoPath);
              // The cropped image replaces the whole selection.
              PhotoStore.getInstance().clearSelected();
              PhotoStore.getInstance().addSelected(item);

              ChooseResult chooseResult = new ChooseResult();
              chooseResult.photos = PhotoStore.getInstance().getSelected();
              chooseResult.action = ChooseResult.ResultAction.REPLACE;

              PhotoChooseDialogActivity.this.postResult(chooseResult);

              // After a camera crop the original capture is deleted; album originals are kept.
              if ((!PhotoChooseDialogActivity.this.cropPending) && (PhotoChooseDialogActivity.this.photoUri != null))
                FileUtils.deleteFile(PhotoChooseDialogActivity.this.photoUri.getPath());
            }
          }
        }
        .start();
      }
      else if (this.cropPending) {
        // A cancelled crop goes back to its source, album or camera, and the activity stays open.
        openAlbum();
        return;
      }
      else {
        openCamera();
        return;
      }break;
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Replace the VM policy so file:// URIs can be handed to the camera and crop activities
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    if (Build.VERSION.SDK_INT >= 18)
    {
      builder.detectFileUriExposure();
    }
    super.onCreate(savedInstanceState);

    // The snapshot is taken before any flow changes the shared selection.
    this.selectedPhotos.addAll(PhotoStore.getInstance().getSelected());

    // lanchmode 2 opens the camera directly, 3 opens the album, and 1, the default, shows the
    // choice dialog; other values show nothing.
    byte selectMode = getIntent().getByteExtra("lanchmode", (byte)1);

    this.savePath = getIntent().getStringExtra("path");
    this.fileName = getIntent().getStringExtra("fileName");
    this.maxBit = getIntent().getIntExtra("maxBit", -1);
    this.quality = getIntent().getIntExtra("quality", -1);
    // getSerializableExtra returns null when the extra is absent, which turns cropping off.
    this.cropSize = ((CropSize)getIntent().getSerializableExtra(this.cropSize.extraKey));
    switch (selectMode)
    {
    case 2:
      // In camera mode only a plain white background sits behind the camera screen.
      FrameLayout frameLayout = new FrameLayout(this);
      frameLayout.setBackgroundResource(R.drawable.white_bg);
      setContentView(frameLayout);

      if (Build.VERSION.SDK_INT >= 23)
        requestCameraPermissions();
      else
        this.handler.postDelayed(new Runnable() {
          public void run() {
            PhotoChooseDialogActivity.this.openCamera();
          }
        }
        , 100L);
      break;
    case 3:
      if (Build.VERSION.SDK_INT >= 23)
        requestStoragePermission();
      else
        openAlbum();
      break;
    case 1:
      setContentView(R.layout.im_photo_layout_choose);

      showChooseDialog();
    }
  }
  /**
   * For codes 12 and 13, an empty result array returns without doing anything. A denied entry
   * finishes the activity: silently when a rationale can be shown, otherwise after the helper's
   * settings dialog if one exists, or after a toast. Only when every entry is granted does the
   * camera or album open.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 12)
    {
      if (grantResults.length == 0)
        return;

      for (int permission : grantResults) {
        // Non-zero means not PERMISSION_GRANTED.
        if (permission != 0) {
          if ((Build.VERSION.SDK_INT >= 23) && (shouldShowRequestPermissionRationale("android.permission.CAMERA"))) {
            finish();
          } else if (PermissionHelper.get(this).getSettingsDialog() != null) {
            PermissionHelper.get(this).getSettingsDialog().show();
            finish(); } else {
            Toast toast = Toast.makeText(this, "请打开相应权限", 0);
            toast.show();
            VdsAgent.showToast(toast);
            finish();
          }return;
        }

      }

      openCamera();
    }
    else if (requestCode == 13) {
      if (grantResults.length == 0)
        return;

      for (int permission : grantResults) {
        if (permission != 0) {
          if ((Build.VERSION.SDK_INT >= 23) && (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE"))) {
            finish();
          } else if (PermissionHelper.get(this).getSettingsDialog() != null) {
            PermissionHelper.get(this).getSettingsDialog().show();
            finish(); } else {
            Toast toast = Toast.makeText(this, "请打开相应权限", 0);
            toast.show();
            VdsAgent.showToast(toast);
            finish();
          }return;
        }

      }

      openAlbum();
    } } 
  /**
   * Shows a bottom dialog with camera and album entries and returns it. Cancelling it, including
   * by touching outside, posts CANCEL unless a result was already produced, then finishes with a
   * fade.
   */
  public Dialog showChooseDialog() {
    Dialog dialog = new Dialog(this, R.style.photolib_bottom_dialog);

    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      public void onCancel(DialogInterface dialog) {
        if (PhotoChooseDialogActivity.this.hasResult) {
          PhotoChooseDialogActivity.this.finish();
        } else {
          ChooseResult chooseResult = new ChooseResult();
          chooseResult.action = ChooseResult.ResultAction.CANCEL;
          MessageObservable.getInstance().post(chooseResult);

          PhotoChooseDialogActivity.this.finish();
        }
        PhotoChooseDialogActivity.this.overridePendingTransition(android.R.anim.fade_in, 
          android.R.anim.fade_out);
      }
    });
    View inflate = LayoutInflater.from(this).inflate(R.layout.im_photo_dialog_choose, null);

    View camera = inflate.findViewById(R.id.item_popupwindows_camera);
    View photo = inflate.findViewById(R.id.item_popupwindows_Photo);
    camera.setOnClickListener(new View.OnClickListener()
    {
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The camera entry follows the same permission path as launch mode 2.
        if (Build.VERSION.SDK_INT >= 23)
          PhotoChooseDialogActivity.this.requestCameraPermissions();
        else
          PhotoChooseDialogActivity.this.handler.postDelayed(new Runnable()
          {
            public void run() {
              PhotoChooseDialogActivity.this.openCamera();
            }
          }
          , 100L);
      }
    });
    photo.setOnClickListener(new View.OnClickListener()
    {
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (Build.VERSION.SDK_INT >= 23)
          PhotoChooseDialogActivity.this.requestStoragePermission();
        else {
          PhotoChooseDialogActivity.this.openAlbum();
          PhotoChooseDialogActivity.this.overridePendingTransition(R.anim.dialog_slide_in_bottom, 
            R.anim.dialog_slide_out_bottom);
        }
      }
    });
    dialog.show();
    VdsAgent.showDialog(dialog);
    // Applied after show(): full width, wrapped height, at the bottom.
    WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    attributes.copyFrom(window.getAttributes());
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
    window.setGravity(Gravity.BOTTOM);
    dialog.setContentView(inflate);
    return dialog;
  }

  /**
   * Captures to a temporary file when a crop or compression will follow, otherwise straight to the
   * final JPEG name. The target is kept in photoUri and in ImageTemp, where the camera result
   * handler falls back to it, and is passed as the output extra. Launch failures are only logged.
   */
  public void openCamera()
  {
    if ((this.cropSize != null) || (this.maxBit > 0))
      this.cameraOutputPath = buildTempUri();
    else {
      this.cameraOutputPath = buildCameraUri();
    }

    ImageTemp.setCarmerUriTemp(getApplication(), this.cameraOutputPath);
    this.photoUri = Uri.parse(this.cameraOutputPath);

    Intent intent = new Intent();

    String secureCameraPackage = findSecureCameraPackage();
    if (secureCameraPackage != null) {
      intent.setPackage(secureCameraPackage);
    }
    intent.setAction("android.media.action.IMAGE_CAPTURE");
    intent.putExtra("return-data", false);
    intent.putExtra("output", this.photoUri);
    intent.putExtra("android.intent.extra.videoQuality", 1);
    try
    {
      startActivityForResult(intent, 1);
    } catch (Exception e) {
      Log.e(PhotoChooseDialogActivity.class.getSimpleName(), e.getMessage(), e);
    }
  }
}
