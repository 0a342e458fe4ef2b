/*
 * Drives the photo library's chooser end to end under Robolectric. setUp registers choose and
 * cancel callbacks on the PhotoLogicManager singleton, and each test starts the chooser with
 * PhotoLogicManager.choosePic and clicks one entry of its bottom sheet. The test then feeds a
 * result back to the activity that entry started and checks what reached the callbacks. The two
 * one-slot arrays are the only state shared between callbacks and assertions. resetPhotoLib drops
 * the singleton, its notify-centre registration, the picture limit and the album selection, so
 * each test starts from nothing.
 */
package org.dortefen.photolib.Control;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dortefen.huoyun.TestBackend;

import org.dortefen.photolib.R;
import org.dortefen.photolib.activity.PhotoAlbumActivity;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.AlbumHelper;
import org.dortefen.photolib.util.Constant;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.UriUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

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
 * without a pick reaches the cancel callback instead. A photo taken with the camera entry is
 * re-encoded under the caller's size limit into a JPEG that reaches the choose callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseTest {

    private Application app;
    /**
     * One-slot arrays because the anonymous callbacks can only capture final references; chosen
     * stays null and cancelled false until a callback fires.
     */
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

    /** The manager keeps the first application it was given and observes the notify centre. */
    @After
    public void resetPhotoLib() throws Exception {
        // The singleton field is private, so it is reached by reflection; nulling it makes the
        // next getInstance build a manager with the next test's application.
        Field instance = PhotoLogicManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Removed from the observers before being dropped, otherwise the notify centre would keep
        // the old manager and pass later notifications to its stale callbacks.
        PhotoNotifyCenter.getInstance().deleteObserver((PhotoLogicManager) instance.get(null));
        instance.set(null, null);
        // Both the limit and the album selection are static, so they would outlive the test
        // without this reset.
        Constant.num = 9;
        AlbumHelper.getHelper().clearSelectBitmap();
    }

    private ActivityController<PhotoChooseDialogActivity> openAlbum() {
        return openSheetAndPick(R.id.item_popupwindows_Photo);
    }

    /**
     * Starts the chooser with a 5120 size limit and two null arguments, and checks that it opened
     * PhotoChooseDialogActivity. It then builds that activity from the started intent, finds the
     * "choosePhoto" sheet, clicks the given entry and idles again, so whatever the click starts is
     * already recorded.
     */
    private ActivityController<PhotoChooseDialogActivity> openSheetAndPick(int entry) {
        PhotoLogicManager.choosePic(app, null, null, 5120);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoChooseDialogActivity.class.getName(), chooser.getComponent().getClassName());
        ActivityController<PhotoChooseDialogActivity> controller = Robolectric.buildActivity(PhotoChooseDialogActivity.class, chooser).setup();
        // Runs pending main-looper work so the sheet fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a platform DialogFragment, so it is looked up through getFragmentManager,
        // not a support manager.
        android.app.DialogFragment sheet = (android.app.DialogFragment) controller.get().getFragmentManager().findFragmentByTag("choosePhoto");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void albumPickReachesChooseCallback() throws Exception {
        ActivityController<PhotoChooseDialogActivity> controller = openAlbum();
        // The album was started by the dialog activity, so it is read from that activity's shadow
        // and not the application's.
        Intent album = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());

        // Only the path of this file is compared later, so a few bytes of content are enough.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        // The pick is put into the album helper's selection, because the result below carries no
        // intent data.
        AlbumHelper.getHelper().addImageItem(new ImageItem(picture.getAbsolutePath()));
        // With a null result intent, the choice can only reach the callback through the helper's
        // selection.
        shadowOf(controller.get()).receiveResult(album, RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(chosen[0]);
        assertEquals(ImageLoaderResult.EVENT.REPLACE, chosen[0].event);
        assertEquals(picture.getAbsolutePath(), chosen[0].imageItem.get(0).imagePath);
        // The dialog activity finishes once it has handed the pick over.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingAlbumReachesCancelCallback() {
        ActivityController<PhotoChooseDialogActivity> controller = openAlbum();
        Intent album = shadowOf(controller.get()).getNextStartedActivity();
        // No picture was added, so cancelling must reach only the cancel callback and leave chosen
        // null.
        shadowOf(controller.get()).receiveResult(album, RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cancelled[0]);
        assertNull(chosen[0]);
    }

    @Test
    public void cameraPhotoIsReencodedIntoTheChoice() throws Exception {
        ActivityController<PhotoChooseDialogActivity> controller = openSheetAndPick(R.id.item_popupwindows_camera);
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app writes its photo to the file behind the output the request named.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // UriUtil.getPath turns the output Uri into a file path; that path's folder may not exist
        // yet, hence mkdirs.
        File photo = new File(UriUtil.getPath(app, output));
        photo.getParentFile().mkdirs();
        // A 400×300 RGB image, black because a new BufferedImage holds zero pixels, written by
        // ImageIO gives a real decodable JPEG to re-encode.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(controller.get()).receiveResult(camera, RESULT_OK, null);
        // Re-encoding may take several looper turns, so the test keeps idling until the callback
        // fills the slot.
        TestBackend.idleUntil(() -> chosen[0] != null);

        assertEquals(ImageLoaderResult.EVENT.REPLACE, chosen[0].event);
        File chosenFile = new File(chosen[0].imageItem.get(0).imagePath);
        // The upper-case .JPEG suffix differs from the camera's file, which shows a new file was
        // written; the name is the failure message.
        assertTrue(chosenFile.getName(), chosenFile.getName().endsWith(".JPEG"));
        assertTrue(chosenFile.length() > 0);
    }
}
