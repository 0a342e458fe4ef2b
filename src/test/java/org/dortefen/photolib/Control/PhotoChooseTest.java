package org.dortefen.photolib.Control;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.dortefen.photolib.R;
import org.dortefen.photolib.activity.PhotoAlbumActivity;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.ImageItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo chooser as the web file pickers use it: the bottom sheet's album entry opens the album,
 * and the picture picked there comes back to the caller's choose callback; leaving the album
 * without a pick reaches the cancel callback instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseTest {

    private Application app;
    private final ImageLoaderResult[] chosen = new ImageLoaderResult[1];
    private final boolean[] cancelled = new boolean[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PhotoLogicManager.getInstance(app).setOnPicChooseCallback(new PhotoLogicManager.OnPicChooseCallback() {
            @Override
            public void onPicChooseCallback(ImageLoaderResult result) {
                chosen[0] = result;
            }
        }).setOnPicCancelcallback(new PhotoLogicManager.OnPicCancelCallback() {
            @Override
            public void onPicCancelCallback() {
                cancelled[0] = true;
            }
        }).clearCache().setPicMaxNum(1);
    }

    private ActivityController<PhotoChooseDialogActivity> openAlbum() {
        PhotoLogicManager.choosePic(app, null, null, 5120);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoChooseDialogActivity.class.getName(), chooser.getComponent().getClassName());
        ActivityController<PhotoChooseDialogActivity> controller = Robolectric.buildActivity(PhotoChooseDialogActivity.class, chooser).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment sheet = (android.app.DialogFragment) controller.get().getFragmentManager().findFragmentByTag("choosePhoto");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void albumPickReachesChooseCallback() throws Exception {
        ActivityController<PhotoChooseDialogActivity> controller = openAlbum();
        Intent album = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());

        File picture = new File(app.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        AlbumHelper.getHelper().addImageItem(new ImageItem(picture.getAbsolutePath()));
        shadowOf(controller.get()).receiveResult(album, RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(chosen[0]);
        assertEquals(ImageLoaderResult.EVENT.REPLACE, chosen[0].event);
        assertEquals(picture.getAbsolutePath(), chosen[0].imageItem.get(0).imagePath);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingAlbumReachesCancelCallback() {
        ActivityController<PhotoChooseDialogActivity> controller = openAlbum();
        Intent album = shadowOf(controller.get()).getNextStartedActivity();
        shadowOf(controller.get()).receiveResult(album, RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cancelled[0]);
        assertNull(chosen[0]);
    }
}
