package com.eldabex.app.lib.common.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dortefen.huoyun.TestBackend;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-house capture page: preview frames go to the decode thread until one holds a code, whose
 * text is handed back as "result". A frame without a code makes it ask the camera for another.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A preview frame (Y plane then a grey chroma plane) showing the text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = code != null && x < height && code.get(x, y);
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    /** Hands a frame to the pending request, which a camera then forgets (it is one-shot). */
    private static void deliver(Camera camera, byte[] frame) {
        shadowOf(camera).invokePreviewCallback(frame);
        camera.setOneShotPreviewCallback(null);
    }

    @Test
    public void scansUntilAFrameHoldsACode() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        final CaptureActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        final Camera camera = (Camera) field(field(activity, "cameraController"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        deliver(camera, frame(null, size.width, size.height));
        final byte[] withCode = frame("COUPON-7731", size.width, size.height);
        TestBackend.idleUntil(() -> {
            deliver(camera, withCode);
            return activity.isFinishing();
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("COUPON-7731", shadowOf(activity).getResultIntent().getStringExtra("result"));
        controller.pause();
        assertEquals(null, field(activity, "handler"));
    }
}
