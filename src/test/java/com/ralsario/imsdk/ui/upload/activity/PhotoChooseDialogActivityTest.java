/*
 * A Robolectric test launches PhotoChooseDialogActivity in album mode and then sends the chosen
 * image. setUp starts FreightServer on the port named by the huoyun.host property, initialises
 * IMSessionManager, subscribes an observer to MessageObservable and clears the PhotoStore
 * selection. tearDown undoes each of these and also releases the chat controller and closes the
 * TCP channel. The test fakes the album's choice by adding an UploadItem to PhotoStore before
 * delivering RESULT_OK. It then takes the ChooseResult the observer captured, sends it with
 * MessageSender and polls FreightServer's upload records.
 */
package com.ralsario.imsdk.ui.upload.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.ralsario.imsdk.ui.upload.entity.ChooseResult;
import com.ralsario.imsdk.ui.upload.model.UploadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import stub.server.FreightServer;
import unnamed.ChatController;
import unnamed.ChatControllerHolder;
import unnamed.IMSessionManager;
import unnamed.MessageObservable;
import unnamed.MessageSender;
import unnamed.PhotoStore;
import unnamed.TcpInitBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo picked in the album comes back to the chat as a ChooseResult, and sending it uploads
 * the file to the file-upload host.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooseDialogActivityTest {
    /**
     * Collects, in order, every argument MessageObservable passes to its observers. The test
     * expects exactly one.
     */
    private final List<Object> posted = new ArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            posted.add(arg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Only the port is taken from the huoyun.host URI; the server listens there for the
        // upload.
        FreightServer.start(URI.create(System.getProperty("huoyun.host")).getPort());
        IMSessionManager.init(new TcpInitBuilder().setApplication(RuntimeEnvironment.getApplication())
                .setAppCode(AppCodeEnum.SY_YHD.getAppcode()).setEnvironment(1));
        MessageObservable.getInstance().addObserver(observer);
        // Cleared so a selection left over from another test does not end up in the result.
        PhotoStore.getInstance().clearSelected();
    }

    @After
    public void tearDown() {
        MessageObservable.getInstance().deleteObserver(observer);
        ChatControllerHolder.getInstance().release();
        MCLogicManager.getInstance().closeTcpChannel();
        FreightServer.stop();
    }

    @Test
    public void albumPickIsPostedAndSendingUploadsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooseDialogActivity.class);
        // With this lanchmode value the dialog starts PhotoAlbumActivity for a result during
        // setup, as checked just below.
        intent.putExtra("lanchmode", (byte) 0x03);
        ActivityController<PhotoChooseDialogActivity> controller = Robolectric.buildActivity(PhotoChooseDialogActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoAlbumActivity.class.getName(), album.intent.getComponent().getClassName());

        // A real 8x8 JPEG is written to the files dir so the upload has actual file content to
        // send.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        UploadItem picked = new UploadItem();
        picked.setPath(photo.getAbsolutePath());
        // The result intent carries no data, so the pick is placed in PhotoStore, where the dialog
        // reads it.
        PhotoStore.getInstance().addSelected(picked);
        // Delivering RESULT_OK must make the dialog post one REPLACE ChooseResult holding this
        // path and then finish.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, null);

        assertEquals(1, posted.size());
        ChooseResult result = (ChooseResult) posted.get(0);
        assertEquals(ChooseResult.ResultAction.REPLACE, result.action);
        assertEquals(photo.getAbsolutePath(), result.photos.get(0).getPath());
        assertTrue(controller.get().isFinishing());

        // The controller comes from the holder that tearDown releases. Its contact is set to uid
        // 6002 before the image is sent.
        ChatController chat = ChatControllerHolder.getInstance().getChatController();
        chat.setContact(new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), 6002, "李师傅", "李师傅", ""));
        MessageSender.sendImage(chat, result.photos.get(0));
        JSONObject upload = null;
        // Up to 200 rounds, each advancing the main looper 50 ms and sleeping 20 ms. Each round
        // keeps the last record whose kind ends with file-upload.
        for (int i = 0; i < 200 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (JSONObject record : FreightServer.uploads()) {
                if (record.getString("kind").endsWith("file-upload")) {
                    upload = record;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("upload", upload);
        assertTrue(upload.getLongValue("bytes") > photo.length());
        // Sending adds exactly one message to the controller.
        assertEquals(1, chat.getMessages().size());
        // Gives the send up to 200 more rounds to leave SEND_STATUS_SENDING before tearDown
        // releases the controller and closes the channel.
        for (int i = 0; i < 200 && chat.getMessages().get(0).getSendStatus() == ChatController.SEND_STATUS_SENDING; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
