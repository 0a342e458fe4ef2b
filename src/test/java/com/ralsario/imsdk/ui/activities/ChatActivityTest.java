/*
 * Drives ChatActivity through Robolectric against a local ImServer, with the IM host property
 * pointed at it and the user logged in through IMSessionManager before each test. Tests open the
 * chat with the driver through a DJIMContacts extra, act on views by id, and check both the
 * server's stored messages and the chat list's adapter items. waitFor advances the paused main
 * looper in 100 ms steps between checks, so timers and posted UI work run. tearDown destroys the
 * activity, logs out, stops the servers, recycles the image loader and clears the VoiceRecorder
 * singleton, so no state reaches the next test.
 */
package com.ralsario.imsdk.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.ralsario.imsdk.data.core.upload.ImageloadManager;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.views.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.im.ImServer;
import stub.server.FreightServer;
import unnamed.ChatAdapter;
import unnamed.ChatControllerHolder;
import unnamed.ChatItem;
import unnamed.DJIMMessage;
import unnamed.EmojiContent;
import unnamed.IMSessionManager;
import unnamed.ImListeners;
import unnamed.MessageContent;
import unnamed.StickerGridAdapter;
import unnamed.TcpInitBuilder;
import unnamed.TcpLoginBuilder;
import unnamed.TextContent;
import unnamed.VoiceContent;
import unnamed.VoiceRecorder;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat with a driver against the stand-in IM server: history with read marks both ways,
 * sending and receiving, and a kick-out by a second login of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private long user;
    /**
     * Peer uid, used both in the contact extra and as the sender in server.sendAs.
     */
    private static final long DRIVER = 5002;
    /**
     * Property key naming the IM host; set to the local server's address for each test and cleared
     * afterwards.
     */
    private static final String IM_HOST = WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST;

    private ImServer server;
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        System.setProperty(IM_HOST, server.address());
        JSONObject account = TestUsers.session("13700005001");
        user = account.getLongValue("uid");
        // Initialized before login, with the SY_YHD app code and environment 1.
        IMSessionManager.init(new TcpInitBuilder().setApplication(RuntimeEnvironment.getApplication())
                .setAppCode(AppCodeEnum.SY_YHD.getAppcode()).setEnvironment(1));
        final BlockingQueue<Integer> login = new ArrayBlockingQueue<>(1);
        // Success queues 0 and an error its status code, so the assertion tells a failure apart
        // from a timeout's null.
        IMSessionManager.login(new TcpLoginBuilder().setUid(user).setToken(account.getString("token")).setLoginCallback(new ImListeners.LoginCallback() {
            @Override
            public void onSuccess() {
                login.add(0);
            }

            @Override
            public void onError(int statusCode) {
                login.add(statusCode);
            }
        }));
        assertEquals(Integer.valueOf(0), login.poll(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Only when the test built an activity; runs it through pause, stop and destroy.
            controller.pause().stop().destroy();
        }
        MCLogicManager.getInstance().logout();
        server.close();
        System.clearProperty(IM_HOST);
        ImageloadManager.getInstance(RuntimeEnvironment.getApplication()).recycle();
        // Cleared so the next test's recording() reads a fresh recorder instance.
        ReflectionHelpers.setStaticField(VoiceRecorder.class, "instance", null);
        FreightServer.stop();
    }

    /**
     * Scans the chat list's adapter for a DJIMMessage with TextContent whose decoded text equals
     * text; items of any other kind are skipped.
     */
    private boolean listShows(String text) {
        XRecyclerView list = (XRecyclerView) controller.get().findViewById(R.id.chatListView);
        for (ChatItem item : ((ChatAdapter) list.getAdapter()).getItems()) {
            if (item.getData() instanceof DJIMMessage) {
                MessageContent content = ((DJIMMessage) item.getData()).getContent();
                if (content instanceof TextContent && text.equals(decode(((TextContent) content).getText()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Text content is held encoded; ByteCodec.decode returns bytes, which become a String in the
     * platform default charset.
     */
    private static String decode(String encoded) {
        return new String(unnamed.ByteCodec.decode(encoded));
    }

    /**
     * Up to 200 rounds, each advancing looper time 100 ms and then sleeping 20 ms of real time, so
     * both posted UI work and background threads make progress. Returns false rather than failing,
     * so the caller's assertion message names the step.
     */
    private boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void historyShowsSentTextReachesServerAndReplyShows() throws Exception {
        // Seeded before the activity opens, so this message reaches the list through the history
        // pull rather than a push.
        server.sendAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), user, new TextContent("您好，我是王师傅").toJson());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();

        assertTrue("history", waitFor(() -> listShows("您好，我是王师傅")));
        // Opening the chat must change the server's isRead field of the seeded message to 0.
        assertTrue("read mark", waitFor(() -> server.messages().get(0).isRead == 0));

        ((EditText) controller.get().findViewById(R.id.inputEt)).setText("师傅您好");
        controller.get().findViewById(R.id.sendBtn).performClick();
        // The send is the server's second stored message, after the seeded one.
        assertTrue("sent", waitFor(() -> server.messages().size() == 2));
        ImServer.StoredMessage sent = server.messages().get(1);
        assertEquals(DRIVER, sent.toUid);
        // The stored content is TextContent JSON whose text, once decoded, is what was typed.
        assertEquals("师傅您好", decode(((TextContent) MessageContent.fromJson(sent.content)).getText()));
        assertTrue(listShows("师傅您好"));
        // Index 0 of the controller's messages is taken as the own message; its msgId changes once
        // the server's ack arrives.
        final DJIMMessage own = ChatControllerHolder.getInstance().getChatController().getMessages().get(0);
        assertTrue("acked", waitFor(() -> own.getMsgId() == sent.msgId));
        // The driver reads the sent message, and the read mark must reach the own message in the
        // open chat.
        server.readAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), sent.msgId);
        assertTrue("read by driver", waitFor(() -> own.getIsRead()));

        server.sendAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), user, new TextContent("马上到").toJson());
        assertTrue("reply", waitFor(() -> listShows("马上到")));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        controller.get().findViewById(R.id.sendBtn).performClick();
        // Ten rounds of 100 ms looper time, about 1 s, give a send the chance to happen before the
        // test asserts that none did.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(server.messages().isEmpty());
        XRecyclerView list = (XRecyclerView) controller.get().findViewById(R.id.chatListView);
        assertEquals(0, ((ChatAdapter) list.getAdapter()).getItems().size());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals text; returns
     * null if none matches.
     */
    private static android.widget.Button button(View view, String text) {
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) {
            return (android.widget.Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.Button found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void secondLoginShowsKickoutOnOpenChatAndConfirmReconnects() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        final View hint = controller.get().findViewById(R.id.rl_kickout_hint);
        // Waits for a connected session with the kick-out hint hidden, the state from which the
        // kick-out starts.
        assertTrue("connected", waitFor(() -> IMSessionManager.isConnected() && hint.getVisibility() == View.GONE));

        server.loginFromOtherDevice(user);
        assertTrue("hint", waitFor(() -> hint.getVisibility() == View.VISIBLE));
        assertTrue("dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming must reconnect; afterwards the hint hides, the dialog closes and the
        // kicked-out flag clears.
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue("reconnected", waitFor(() -> IMSessionManager.isConnected() && hint.getVisibility() == View.GONE));
        assertTrue(!dialog.isShowing() && !IMSessionManager.isKickedOut());
    }

    /**
     * Collects every GridView under view, depth first, without searching inside a GridView.
     */
    private static void grids(android.view.View view, java.util.List<GridView> out) {
        if (view instanceof GridView) {
            out.add((GridView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                grids(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void emojiIsTypedIntoInputAndStickerIsSentAsSticker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        controller.get().findViewById(R.id.emotionBtn).performClick();
        final java.util.List<GridView> grids = new java.util.ArrayList<>();
        // The search restarts from a cleared list on each poll until at least two grids exist.
        assertTrue("emotion pages", waitFor(() -> {
            grids.clear();
            grids(controller.get().getWindow().getDecorView(), grids);
            return grids.size() >= 2;
        }));
        // The grid backed by StickerGridAdapter is the sticker page and the other one is the emoji
        // page, whatever order the tree lists them in.
        GridView emoji = grids.get(0).getAdapter() instanceof StickerGridAdapter ? grids.get(1) : grids.get(0);
        GridView sticker = emoji == grids.get(0) ? grids.get(1) : grids.get(0);
        // Position 0 with a null view: an emoji goes into the input as its text token, while a
        // sticker is sent at once as EmojiContent.
        emoji.performItemClick(null, 0, 0);
        assertEquals("[微笑]", ((EditText) controller.get().findViewById(R.id.inputEt)).getText().toString());
        sticker.performItemClick(null, 0, 0);
        assertTrue("sticker sent", waitFor(() -> server.messages().size() == 1));
        assertEquals("[谢谢]", ((EmojiContent) MessageContent.fromJson(server.messages().get(0).content)).getName());
    }

    private static void touch(View view, int action) {
        // Synthetic event at (10, 10) with down and event times of 0, recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The file the recorder was told to write (MediaRecorder writes none under Robolectric). */
    private static java.io.File recording() {
        // Reads the recorder singleton's filePath field through reflection; a null path yields
        // null.
        String path = ReflectionHelpers.<VoiceRecorder>getStaticField(VoiceRecorder.class, "instance").filePath;
        return path == null ? null : new java.io.File(path);
    }

    @Test
    public void heldRecordButtonSendsUploadedVoiceAndShortPressIsRefused() throws Exception {
        // Started so the voice file can be uploaded; the uploads are checked below through
        // FreightServer.
        TestBackend.start();
        // Both permissions are granted up front, so recording starts without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Switches input to voice mode, which shows the hold-to-record button.
        controller.get().findViewById(R.id.voice_btn).performClick();
        View record = controller.get().findViewById(R.id.inputBtn);
        assertTrue(record.isShown());

        touch(record, MotionEvent.ACTION_DOWN);
        final java.io.File shortFile = recording();
        assertTrue(shortFile != null);
        // Released at once: the short recording is refused, its file deleted and the recorder's
        // path cleared.
        touch(record, MotionEvent.ACTION_UP);
        assertTrue("too short: recording dropped", recording() == null && !shortFile.exists());
        // Passes 1100 ms of looper time before the second press.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);

        touch(record, MotionEvent.ACTION_DOWN);
        // Writes nine bytes beginning with the AMR header into the recorder's file, giving the
        // upload content to compare against below.
        java.nio.file.Files.write(recording().toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Held for about 2.6 s of real time, with the looper advanced 100 ms each round, so the
        // measured duration reaches the 2000 ms asserted below.
        long until = System.currentTimeMillis() + 2600;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        touch(record, MotionEvent.ACTION_UP);
        assertTrue("sent", waitFor(() -> server.messages().size() == 1));
        assertEquals(DRIVER, server.messages().get(0).toUid);
        VoiceContent voice = (VoiceContent) MessageContent.fromJson(server.messages().get(0).content);
        // the uploaded voice note is served back at its URL
        assertTrue(java.util.Arrays.equals(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3},
                new java.net.URL(voice.getUrl()).openStream().readAllBytes()));
        assertTrue(voice.getDuration() >= 2000);
        // The last recorded upload must be of a kind ending in file-upload.
        assertTrue(FreightServer.uploads().get(FreightServer.uploads().size() - 1).getString("kind").endsWith("file-upload"));
        XRecyclerView list = (XRecyclerView) controller.get().findViewById(R.id.chatListView);
        boolean shown = false;
        // Any voice message in the list is enough for the check.
        for (ChatItem item : ((ChatAdapter) list.getAdapter()).getItems()) {
            shown |= item.getData() instanceof DJIMMessage && ((DJIMMessage) item.getData()).getContent() instanceof VoiceContent;
        }
        assertTrue("shown", shown);
    }
}
