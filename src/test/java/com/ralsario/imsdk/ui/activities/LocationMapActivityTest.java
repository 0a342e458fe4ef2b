/*
 * Robolectric tests drive ChatActivity and LocationMapActivity against an ImServer that each test
 * starts for itself. setUp points the IM host system property at that server, initialises
 * IMSessionManager and blocks until login reports success. tearDown destroys the activities a test
 * built, logs out, recycles ImageloadManager, closes the server and clears the property, so every
 * test starts with a fresh connection. A test opens the picker with the intent the chat's location
 * button recorded and uses waitFor to let the places load before pressing send. It then checks
 * what the server stored, and that a location received from DRIVER opens the map in view mode.
 */
package com.ralsario.imsdk.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.TestUsers;
import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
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

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.im.ImServer;
import stub.server.FreightServer;
import unnamed.ChatAdapter;
import unnamed.ChatItem;
import unnamed.DJIMMessage;
import unnamed.IMSessionManager;
import unnamed.ImListeners;
import unnamed.LocationContent;
import unnamed.MessageContent;
import unnamed.TcpInitBuilder;
import unnamed.TcpLoginBuilder;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the chat's location button the user picks a nearby place, sends it with the uploaded map
 * snapshot, and a location the driver sends opens the map at its point.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {
    /**
     * Uid of the logged-in account, read in setUp from the TestUsers session. It is the sender
     * when looking for our own location row and the recipient of the driver's message.
     */
    private long user;
    /**
     * Uid of the chat partner. It is passed in DJIMContacts, expected as the stored message's
     * toUid, and used as the sender for server.sendAs.
     */
    private static final long DRIVER = 7002;
    /**
     * System property key built by joining the two constants with a dot. setUp sets it to the
     * server's address so the IM client connects to the server this test started. tearDown clears
     * it so the value does not carry over into other tests.
     */
    private static final String IM_HOST = WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST;

    private ImServer server;
    /**
     * Both controllers stay null until a test builds them, and tearDown destroys only the non-null
     * ones. The picker-closing test keeps its own controller and leaves these fields null.
     */
    private ActivityController<ChatActivity> chat;
    private ActivityController<LocationMapActivity> map;

    @Before
    public void setUp() throws Exception {
        JSONObject account = TestUsers.session("13700007001");
        user = account.getLongValue("uid");
        server = new ImServer();
        System.setProperty(IM_HOST, server.address());
        IMSessionManager.init(new TcpInitBuilder().setApplication(RuntimeEnvironment.getApplication())
                .setAppCode(AppCodeEnum.SY_YHD.getAppcode()).setEnvironment(1));
        // Carries the login outcome from the callback thread: 0 on success, the status code on
        // error. If nothing arrives within 10 seconds, poll returns null and the assertEquals
        // fails.
        final BlockingQueue<Integer> login = new ArrayBlockingQueue<>(1);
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
        if (map != null) {
            // The picker is torn down before the chat that launched it.
            map.pause().stop().destroy();
        }
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        MCLogicManager.getInstance().logout();
        ImageloadManager.getInstance(RuntimeEnvironment.getApplication()).recycle();
        server.close();
        System.clearProperty(IM_HOST);
        FreightServer.stop();
    }

    /**
     * Runs up to 300 rounds. Each round advances the main looper by 100 ms of fake time and sleeps
     * 20 ms of real time for background threads, so the wait is at most about 6 s real and 30 s of
     * looper time. The condition is checked once more after the loop, and the test fails if it is
     * still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the adapter position of the first ChatItem whose data is a DJIMMessage with
     * LocationContent from the given sender, or -1 if there is none. The position is passed
     * straight to bindViewHolder.
     */
    private int locationRow(long sender) {
        ChatAdapter adapter = (ChatAdapter) ((XRecyclerView) chat.get().findViewById(R.id.chatListView)).getAdapter();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ChatItem item = adapter.getItems().get(i);
            if (item.getData() instanceof DJIMMessage && ((DJIMMessage) item.getData()).getContent() instanceof LocationContent
                    && ((DJIMMessage) item.getData()).getFromUid() == sender) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pickerClosesOnceThePlaceIsSent() throws Exception {
        // Granted up front so the activities see the location permission as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        open.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        chat.get().findViewById(R.id.ll_location).performClick();
        // The intent the chat started on the location click is taken from the shadow and used to
        // build the picker, the way the system would launch it.
        map = Robolectric.buildActivity(LocationMapActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup();
        final RecyclerView places = (RecyclerView) map.get().findViewById(R.id.rv_address);
        // Send is pressed only after the places list has an adapter with at least one entry.
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        map.get().findViewById(R.id.tv_send).performClick();

        // The picker must finish after sending, and exactly one message must have reached the
        // server.
        waitFor(() -> map.get().isFinishing());
        assertEquals(1, server.messages().size());
    }

    @Test
    public void pickerClosedBeforeAFixStopsLocating() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocationMapActivity.class);
        // Taken only through create, start and resume, then destroyed straight away, before any
        // location fix arrives. The locationManager must report that it is no longer started.
        ActivityController<LocationMapActivity> closed = Robolectric.buildActivity(LocationMapActivity.class, pick).create().start().resume();
        closed.pause().stop().destroy();
        assertFalse(closed.get().locationManager.isStarted());
    }

    @Test
    public void pickedPlaceIsSentWithSnapshotAndReceivedOneOpensMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        open.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), DRIVER, "王师傅", "王师傅", ""));
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        chat.get().findViewById(R.id.ll_location).performClick();
        Intent pick = shadowOf(chat.get()).getNextStartedActivity();
        // The location button must launch LocationMapActivity.
        assertEquals(LocationMapActivity.class.getName(), pick.getComponent().getClassName());

        map = Robolectric.buildActivity(LocationMapActivity.class, pick).setup();
        final RecyclerView places = (RecyclerView) map.get().findViewById(R.id.rv_address);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        map.get().findViewById(R.id.tv_send).performClick();

        waitFor(() -> server.messages().size() == 1);
        ImServer.StoredMessage stored = server.messages().get(0);
        assertEquals(DRIVER, stored.toUid);
        // The stored content is parsed back with MessageContent.fromJson and cast to
        // LocationContent to read the picked place's name.
        LocationContent sent = (LocationContent) MessageContent.fromJson(stored.content);
        assertEquals("天安门", sent.getName());
        // the snapshot is served back at its URL
        assertTrue(new java.net.URL(sent.getUrl()).openStream().readAllBytes().length > 0);
        // Our own location message must also show up as a row in the chat list.
        waitFor(() -> locationRow(user) >= 0);

        // The coordinates set here are the ones the view intent is expected to carry further down.
        LocationContent driverAt = new LocationContent();
        driverAt.setName("天安门");
        driverAt.setAddress("东长安街");
        driverAt.setLatitude(39.9087);
        driverAt.setLongitude(116.3975);
        // The server pushes the location as DRIVER, with the SY_SJD app code, to the logged-in
        // user.
        server.sendAs(DRIVER, AppCodeEnum.SY_SJD.getAppcode(), user, driverAt.toJson());
        waitFor(() -> locationRow(DRIVER) >= 0);
        XRecyclerView list = (XRecyclerView) chat.get().findViewById(R.id.chatListView);
        // A row is created with view type 20 and bound to the driver's row position. Clicking the
        // first child of its LinearLayout root is what starts the map.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 20);
        list.getAdapter().bindViewHolder(row, locationRow(DRIVER));
        ((LinearLayout) row.itemView).getChildAt(0).performClick();
        Intent view = shadowOf(chat.get()).getNextStartedActivity();
        assertNotNull(view);
        // The view intent must carry type 2 and the driver's coordinates, compared within 1e-9.
        assertEquals(2, view.getIntExtra("type", 0));
        assertEquals(39.9087, view.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.3975, view.getDoubleExtra("lng", 0), 1e-9);
        // The picker built earlier is destroyed before the map field is reused, so tearDown only
        // destroys the view-mode activity.
        map.pause().stop().destroy();
        map = Robolectric.buildActivity(LocationMapActivity.class, view).setup();
        // Opened with the view intent, the map hides the address list.
        assertEquals(View.GONE, map.get().findViewById(R.id.rv_address).getVisibility());
    }
}
