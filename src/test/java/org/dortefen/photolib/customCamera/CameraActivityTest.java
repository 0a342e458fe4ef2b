/*
 * Starts CameraActivity for the idCard type from a bare caller activity, then checks its title,
 * its crop frame and the hidden album entry. The test then brings the preview up by hand, takes a
 * picture through the PictureCamera shadow, accepts it and checks the size of the saved file.
 * PictureCamera replaces Robolectric's takePicture so the JPEG callback gets real pixels at the
 * picture size the parameters hold. The final size check reads those same parameters. tearDown
 * clears static camera info, the camera cached in the CameraUtil singleton and SensorController's
 * static instance, so a later test opens them afresh.
 */
package org.dortefen.photolib.customCamera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.huoyun.TestBackend;

import org.dortefen.photolib.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The document camera opens with the frame of the document type asked for; a picture taken is
 * turned upright, cropped to what the preview showed, written to the path the caller gave, and
 * "OK" closes the camera with RESULT_OK. The camera is Robolectric's; the host has no sensor, so
 * its picture is a plain grey stand-in JPEG of the picture size the preview chose.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class CameraActivityTest {

    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Shutter and raw callbacks are ignored; only the JPEG callback is called,
            // synchronously, inside takePicture.
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Under the native graphics mode this is a real JPEG encode, so the activity decodes,
            // rotates and crops actual pixels.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @After
    public void tearDown() throws Exception {
        // ShadowCamera keeps camera info statically, so without this the back camera would carry
        // into later tests.
        ShadowCamera.clearCameraInfo();
        // The CameraUtil singleton keeps the opened camera; nulling it keeps a camera tied to this
        // destroyed activity out of the next test.
        Field camera = CameraUtil.class.getDeclaredField("camera");
        camera.setAccessible(true);
        camera.set(CameraUtil.getInstance(), null);
        // SensorController keeps its instance in the static mController field, which is reset the
        // same way.
        Field sensors = SensorController.class.getDeclaredField("mController");
        sensors.setAccessible(true);
        sensors.set(null, null);
    }

    @Test
    public void idCardFrameAndPictureReachTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A sensor at 90 degrees means the picture needs a quarter turn. The final check therefore
        // expects the shorter side of the picture size as the saved width.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        // A bare Activity is enough as caller; the request it starts is read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(app.getCacheDir(), "id_card.jpg");
        // Request code 3 is checked on the started request, and the intent in that request is used
        // to build the camera activity.
        CameraActivity.start(caller, "idCard", photo.getAbsolutePath(), 3, false);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();

        // The pixel comparison with sameAs proves the photo_id_card_pos drawable was chosen, not
        // merely that some frame is shown.
        assertEquals("上传身份证", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        Bitmap frame = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_camera_crop)).getDrawable()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.photo_id_card_pos)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_album).getVisibility());

        // The preview shows after 500 ms; the window then creates its surface, which the host
        // has not got, so the preview is told here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CameraPreview preview = (CameraPreview) activity.findViewById(R.id.camera_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.surfaceCreated(preview.getHolder());

        activity.findViewById(R.id.iv_take_photo).performClick();
        // The picture is processed over several looper turns, so the test idles until the result
        // panel becomes visible.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.rl_photo_result).getVisibility() == View.VISIBLE);
        // If the activity has already finished, the assertion message is its err_mess_key extra,
        // so a failed save shows its reason.
        assertFalse(String.valueOf(activity.getIntent().getStringExtra("err_mess_key")), activity.isFinishing());
        activity.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // These are the same parameters the shadow used to size the picture.
        Camera.Size size = CameraUtil.getInstance().getCamera().getParameters().getPictureSize();
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the dimensions, without building a bitmap.
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, saved);
        // For example, a 1920×1080 picture turned upright is 1080 wide, so the saved width must be
        // 1080. Its height is the crop and may be anything from 1 up to 1920.
        assertEquals(Math.min(size.width, size.height), saved.outWidth);
        assertTrue(saved.outHeight > 0 && saved.outHeight <= Math.max(size.width, size.height));
    }
}
