/*
 * Opens the photo viewer through PhotoLogicManager.showPic with two network photos at position 1,
 * and builds ImageReviewActivity from the intent that call started. The test then long-presses a
 * page, clicks save in the dialog that appears, and checks the pictures folder and the toast.
 * Last, a tap on the page must finish the activity. The manager singleton is cleared before and
 * after each test, and tearDown also takes the viewer through pause, stop and destroy.
 */
package org.dortefen.photolib.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.huoyun.TestBackend;

import org.dortefen.photolib.Control.PhotoLogicManager;
import org.dortefen.photolib.Control.PhotoNotifyCenter;
import org.dortefen.photolib.R;
import org.dortefen.photolib.util.ImageItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A driver's photos open full screen; a long press offers saving, and the saved picture
 * lands in the pictures folder with a toast; a tap closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageReviewActivityTest {
    private ActivityController<ImageReviewActivity> controller;

    @After
    public void tearDown() throws Exception {
        // Null when the test failed before the activity was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after the test too, so a manager built here does not reach the next test class.
        forgetManager();
    }

    /** The manager keeps the first application it was given (an earlier test's too) and observes the notify centre. */
    @Before
    public void forgetManager() throws Exception {
        // Reflection clears the private singleton after removing it from the notify centre's
        // observers, so a later getInstance binds to the current application.
        Field instance = PhotoLogicManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        PhotoNotifyCenter.getInstance().deleteObserver((PhotoLogicManager) instance.get(null));
        instance.set(null, null);
    }

    /**
     * The toast uses a custom view, so its text is read from R.id.txt_msg. The result is null
     * until any toast has been shown.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void longPressSavesPictureAndTapCloses() throws Exception {
        // Started before the photos are built; their URLs begin with the host held in the
        // WeexDebugUtil.KEY_HOST system property.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        List<ImageItem> photos = new ArrayList<ImageItem>();
        for (int i = 0; i < 2; i++) {
            ImageItem photo = new ImageItem();
            photo.setUrl(System.getProperty(WeexDebugUtil.KEY_HOST) + "img/coupon-head.png");
            photos.add(photo);
        }
        // Position 1 selects the second of the two photos, so the counter reads "2/2": a one-based
        // index over the total.
        PhotoLogicManager.getInstance(app).showPic(photos, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ImageReviewActivity.class, intent).setup();
        ImageReviewActivity activity = controller.get();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.text_num)).getText().toString());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Saving needs mounted external storage with room. The state is set to mounted, and StatFs
        // for the pictures folder reports 100000 blocks with 50000 free and available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(pictures, 100000, 50000, 50000);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.gallery01);
        View page = pager.getChildAt(pager.getChildCount() - 1);
        assertTrue(page.performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_save).performClick();
        // The save finishes over several looper turns, so the test idles until the success toast
        // shows and only then lists the folder.
        TestBackend.idleUntil(() -> "图片保存成功".equals(toastText()));
        File[] saved = pictures.listFiles();
        // One save must leave exactly one file, and that file must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // A plain tap on the same page closes the viewer.
        page.performClick();
        assertTrue(activity.isFinishing());
    }
}
