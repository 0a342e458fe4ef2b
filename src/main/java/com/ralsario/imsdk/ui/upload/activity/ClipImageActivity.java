/*
 * Shows an image from a file URI, lets the user pick a crop area whose height matches the
 * requested output aspect ratio, and writes the crop as a PNG of the requested size to an output
 * URI. onCreate reads the source, output and size extras, decodes a downsampled bitmap, and turns
 * it upright using its EXIF orientation; it finishes at once if decoding fails. Tapping use clips
 * on the UI thread, then scales and saves on a background executor. ResultHandler reports the
 * outcome by setting the activity result or, if the activity is already gone, by posting the saved
 * path to a shared observable.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.upload.model.UploadItem;
import com.ralsario.imsdk.ui.upload.entity.ChooseResult;
import com.ralsario.imsdk.ui.upload.view.ClipImageLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.MessageObservable;
import unnamed.TaskExecutor;

public class ClipImageActivity extends Activity {

    private ClipImageLayout clipLayout = null;
    private Uri sourceUri = null;
    private Uri outputUri = null;
    private TextView cancelView;
    private TextView useView;
    private ResultHandler handler;
    /**
     * Target size in pixels of the saved image, taken from the outputX and outputY extras;
     * together they also set the crop frame's aspect ratio.
     */
    private int outputX, outputY;

    /**
     * 图片旋转
     */
    private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Builds a new bitmap turned clockwise by degree, so for 90 or 270 the width and height
        // swap. The input bitmap is not recycled here.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, false);
    }

    /**
     * 缩小图片,防止OOM
     */
    private Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Only the width drives the sample size, and integer division truncates. For example,
            // 4000 px wide gives 4000 / 1080 = 3, while 2000 px gives 1, so images up to 2159 px
            // wide decode at full size; the height is never considered.
            int maxPixel = options.outWidth;
            if (maxPixel > 1080)
                options.inSampleSize = maxPixel / 1080;
            else
                options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inDither = false;
            options.inPurgeable = true;
            FileInputStream is = null;
            try {
                is = new FileInputStream(path);
                // Returns null when the file cannot be opened or decoded, and onCreate then
                // finishes the activity.
                bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
                        options);

            } catch (IOException e) {
                e.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    bitmap = null;
                }

            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 保存Bitmap到本地
     */
    private void saveBitmap(Bitmap bitmap, String filePath) {
        // Replaces any existing file. Failures are printed and the file is removed, so the caller
        // can tell from its absence that it was not written.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取图片的旋转角度
     */
    private int readExifRotation(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Normal, missing, unreadable and
            // mirrored orientations all give 0, so the image is shown as stored.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_photolib_activity_clip_image);
        sourceUri = getIntent().getExtras().getParcelable("uri");
        outputUri = getIntent().getExtras().getParcelable("output");
        // The handler copies outputUri in its constructor, so it must be created after the output
        // extra is read above. Because it is built on the main thread, it delivers results there.
        handler = new ResultHandler(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        useView = (TextView) findViewById(R.id.tv_use);
        useView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        outputX = getIntent().getExtras().getInt("outputX");
        outputY = getIntent().getExtras().getInt("outputY");
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Crop height keeps the output aspect ratio at full screen width. For example, width 1080
        // with outputX 400 and outputY 300 gives 300 * 1080 / 400 = 810. Multiplying before
        // dividing keeps integer precision, and outputX must be nonzero.
        int height = outputY * width / outputX;
        clipLayout.setClipHeith(height);
        String sourcePath = sourceUri.getPath();
        int degree = this.readExifRotation(sourcePath);
        Bitmap bitmap = this.decodeSampledBitmap(sourcePath);
        if (bitmap != null) {
            if (degree == 0) {
                clipLayout.setImageBitmap(bitmap);
            } else {
                clipLayout.setImageBitmap(this.rotateBitmap(degree, bitmap));
            }
        } else {
            this.finish();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            if (viewId == R.id.tv_use) {
                final Bitmap sourceBitmap = clipLayout.clip();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread. The clipped and scaled bitmaps are recycled here
                        // and not used again.
                        Bitmap outputBitmap = BitmapUtils.scale(sourceBitmap, outputX, outputY);
                        saveBitmap(outputBitmap, outputUri.getPath());
                        outputBitmap.recycle();
                        sourceBitmap.recycle();
                        // Success is judged by whether the output file exists, since saveBitmap
                        // deletes it when writing fails; 0 means saved and 1 means failed.
                        handler.sendEmptyMessage(new File(outputUri.getPath()).exists() ? 0 : 1);
                    }
                });

            } else if (viewId == R.id.tv_cancel) {
                finish();
            }
        }
    };

    /**
     * Holds the activity only weakly, so a message arriving after the activity has been collected
     * falls through to the observable branch.
     */
    static class ResultHandler extends Handler {
        private final WeakReference<ClipImageActivity> activityRef;
        private final Uri outputUri;

        public ResultHandler(ClipImageActivity activity) {
            activityRef = new WeakReference<>(activity);
            outputUri = activity.outputUri;
        }

        @Override
        public void handleMessage(Message msg) {
            ClipImageActivity activity = activityRef.get();
            if (activity != null) {
                // On success the caller gets RESULT_OK without data and reads the image from the
                // output URI it supplied.
                activity.setResult(msg.what == 0 ? RESULT_OK : RESULT_CANCELED);
                activity.finish();
            } else if (msg.what == 0) {
                ChooseResult result = new ChooseResult();
                UploadItem item = new UploadItem();
                item.setPath(outputUri.getPath());
                List<UploadItem> list = new ArrayList<>();
                list.add(item);
                result.photos = list;
                MessageObservable.getInstance().post(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
