/*
 * Each test starts the backend, logs any user out and grants SMS permissions; the after-hook
 * resets the coupon flag. requestCode opens the phone page, types a number, taps next and waits
 * for the server's code, the code field and the sent toast; logIn then types the server's code and
 * waits until the user is logged in and the page is finishing. The push and chat tests point the
 * IM host property at a local ImServer, start TcpService from the intent the app issued, and undo
 * the property, the IM session and the server in finally blocks. started drains the application's
 * queue of started components, so each call sees only what was started since the previous call.
 */
package com.dortefen.huoyun.modules.login;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.activity.OrderDetailActivity;
import com.dortefen.huoyun.activity.OrderTestOrders;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.application.HuoYunApplication;
import com.dortefen.huoyun.dialogfragment.AgreementDialog;
import com.dortefen.huoyun.dialogfragment.ImageCodeDialogFragment;
import com.dortefen.huoyun.fragment.AgreementFragment;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.LoginHelper;
import com.dortefen.huoyun.views.FrameCodeView;
import com.eldabex.app.lib.newpush.pushlib.core.service.PushMsgIntentService;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.eldabex.app.protocol.user.constants.ConfigCenterConstants;
import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.ControlConfigFactory;
import com.ralsario.imsdk.data.core.view.MCLogicManager;
import com.ralsario.imsdk.ui.activities.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.im.ImServer;
import stub.server.FreightServer;
import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login against the backend stand-in: the SMS code, the voice code, a wrong code, the image code the server
 * asks for after repeated checks, WeChat (not installed here), the one-tap switch and the agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginFlowTest.DeviceApplication.class)
public class LoginFlowTest {

    /** The app on a device with an id, which the config centre and the login check send. */
    public static class DeviceApplication extends HuoYunApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate so that anything reading the device id during
            // application start-up already finds it.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Begins every test from a signed-out user, whatever an earlier test left behind.
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        // The SMS permissions are granted before any page is built, so the login pages find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
    }

    @After
    public void tearDown() {
        // the login's coupon flag is kept in the app's prefs, which outlive the test
        AppPrefs.getInstance().putInt2("couponActivityFlag", 0);
    }

    /** A tap the click guard lets through, whenever an earlier test tapped last. */
    private static void tap(View view) {
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        view.performClick();
    }

    private LogIn_PhoneActivity requestCode(final String phone) throws Exception {
        final LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        // Runs work posted during the activity's start-up before the fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        tap(activity.findViewById(R.id.tv_next));
        // the server keeps the code before its answer reaches the app, whose "sent" toast comes later
        TestBackend.idleUntil(() -> FreightServer.sentCode(phone) != null && activity.findViewById(R.id.tv_verifyKey) != null
                && TestUsers.toastShown(activity.getString(R.string.msgcodesuccess)));
        return activity;
    }

    private void logIn(String phone) throws Exception {
        final LogIn_PhoneActivity activity = requestCode(phone);
        ((FrameCodeView) activity.findViewById(R.id.tv_verifyKey)).getEditText().setText(FreightServer.sentCode(phone));
        TestBackend.idleUntil(() -> UserHelper.newInstance().isLogin() && activity.isFinishing());
    }

    /** The last service or activity of this type that the app started since the last look (null: none). */
    private static Intent started(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent last = null;
        // Uses the service queue for Service subclasses and the activity queue otherwise; each get
        // removes an entry, so the loop empties the queue. With starts [A, B, A2] and type A it
        // returns A2 and drops B as well.
        for (Intent intent; (intent = Service.class.isAssignableFrom(type) ? app.getNextStartedService() : app.getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void nextButtonShowsItsWord() {
        LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.next_step), ((android.widget.TextView) activity.findViewById(R.id.tv_next)).getText().toString());
    }

    @Test
    public void loginWithTheSentCodeStoresTheUser() throws Exception {
        String phone = "13900000001";
        logIn(phone);
        assertEquals(phone, UserHelper.newInstance().getMobile());
        assertEquals(FreightServer.tokenOf(UserHelper.newInstance().getUid()), UserHelper.newInstance().getUser().getToken());
    }

    @Test
    public void loginStartsThePushChannelWhoseOrderPushOpensTheOrder() throws Exception {
        ImServer imServer = new ImServer();
        // The IM host is read from a property named by the debug host key plus the IM host group,
        // so setting it sends the app's IM connection to the local server.
        String imHost = WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST;
        System.setProperty(imHost, imServer.address());
        try {
            logIn("13900000004");
            final long uid = Long.parseLong(UserHelper.newInstance().getUid());
            Intent channel = started(TcpService.class);
            assertNotNull(channel);
            // Robolectric does not run started services by itself, so the test creates the service
            // from the app's own intent and delivers one start command.
            Robolectric.buildService(TcpService.class, channel).create().startCommand(0, 1);
            TestBackend.idleUntil(() -> imServer.isOnline(uid));
            // The user's stored token is still the server's one after the channel has connected.
            assertEquals(FreightServer.tokenOf(String.valueOf(uid)), UserHelper.newInstance().getUser().getToken());

            String orderId = OrderTestOrders.createIn(String.valueOf(uid), 1);
            assertTrue(imServer.push(uid, "{\"msgtype\":1,\"orderid\":\"" + orderId + "\",\"msgId\":\"m-1\"}"));
            // One-element arrays hold the intents because the lambdas below can only capture
            // effectively final locals.
            final Intent[] pushed = new Intent[1];
            // The push is handed on to PushMsgIntentService, which the test then runs itself the
            // same way as the channel.
            TestBackend.idleUntil(() -> (pushed[0] = started(PushMsgIntentService.class)) != null);
            Robolectric.buildService(PushMsgIntentService.class, pushed[0]).create().startCommand(0, 1);
            final Intent[] opened = new Intent[1];
            TestBackend.idleUntil(() -> (opened[0] = started(OrderDetailActivity.class)) != null);
            // The opened order page carries the id of the order that was pushed.
            assertEquals(orderId, opened[0].getStringExtra("orderid"));
        } finally {
            // Clearing the IM session, the server and the property keeps later tests from
            // connecting to an address that is now closed.
            MCLogicManager.getInstance().logout();
            imServer.close();
            System.clearProperty(imHost);
        }
    }

    /** README's IM chat example: once the login has started the message channel, a caller opens the chat with a driver. */
    @Test
    public void chatOpenedAfterLoginAsTheReadmeShowsSendsToTheDriver() throws Exception {
        ImServer imServer = new ImServer();
        String imHost = WeexDebugUtil.KEY_HOST + "." + ControlConfigFactory.URL_GROUP_IM_HOST;
        System.setProperty(imHost, imServer.address());
        ActivityController<ChatActivity> chat = null;
        try {
            logIn("13900000005");
            final long uid = Long.parseLong(UserHelper.newInstance().getUid());
            // started consumes the queue, so this finds the channel intent issued during this
            // test's login.
            Robolectric.buildService(TcpService.class, started(TcpService.class)).create().startCommand(0, 1);
            TestBackend.idleUntil(() -> imServer.isOnline(uid));
            // A plain host activity only records the chat intent; the chat page is then built from
            // that recorded intent.
            Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            long driverUid = 5002;

            Intent intent = new Intent(activity, ChatActivity.class);
            // The contact carries the chat app code and the driver's uid, which is what the
            // recorded message's target is compared with.
            intent.putExtra("DJIMContacts", new DJIMContacts(null, AppCodeEnum.SY_SJD.getAppcode(), driverUid, "王师傅", "王师傅", ""));
            activity.startActivity(intent);

            chat = Robolectric.buildActivity(ChatActivity.class, started(ChatActivity.class)).setup();
            ((EditText) chat.get().findViewById(com.ralsario.imsdk.ui.R.id.inputEt)).setText("师傅您好");
            chat.get().findViewById(com.ralsario.imsdk.ui.R.id.sendBtn).performClick();
            // Waits for exactly one message on the server, then checks it went to the driver's
            // uid.
            TestBackend.idleUntil(() -> imServer.messages().size() == 1);
            assertEquals(driverUid, imServer.messages().get(0).toUid);
        } finally {
            // chat stays null if the test failed before the page was built.
            if (chat != null) {
                // Winds the chat page down in lifecycle order before the IM session is logged out.
                chat.pause().stop().destroy();
            }
            MCLogicManager.getInstance().logout();
            imServer.close();
            System.clearProperty(imHost);
        }
    }

    @Test
    public void voiceCodeAskedForDuringTheWaitLogsIn() throws Exception {
        final String phone = "13900000005";
        final LogIn_PhoneActivity activity = requestCode(phone);
        // Kept so that the arrival of the voice code can be recognised as a change of code.
        final String sms = FreightServer.sentCode(phone);
        // 15 seconds into the wait for another SMS the page offers a voice code
        final View voice = activity.findViewById(R.id.tv_phone_code);
        TestBackend.idleUntil(() -> voice.getVisibility() == View.VISIBLE);
        tap(voice);
        // The wait ends when a new code replaces the SMS one or the failure toast appears; the
        // assertion after it tells the two apart and fails if the code did not change.
        TestBackend.idleUntil(() -> !sms.equals(FreightServer.sentCode(phone)) || TestUsers.toastShown("语音验证码发送失败，请重新获取"));
        assertNotEquals(sms, FreightServer.sentCode(phone));

        ((FrameCodeView) activity.findViewById(R.id.tv_verifyKey)).getEditText().setText(FreightServer.sentCode(phone));
        TestBackend.idleUntil(() -> UserHelper.newInstance().isLogin() && activity.isFinishing());
        assertEquals(phone, UserHelper.newInstance().getMobile());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndClearsTheCode() throws Exception {
        String phone = "13900000002";
        LogIn_PhoneActivity activity = requestCode(phone);
        // Chooses a four-digit code that differs from the real one: "4321" when the server sent
        // "1234", "1234" otherwise.
        String wrong = "1234".equals(FreightServer.sentCode(phone)) ? "4321" : "1234";
        final FrameCodeView code = activity.findViewById(R.id.tv_verifyKey);

        code.getEditText().setText(wrong);

        TestBackend.idleUntil(() -> TestUsers.toastShown("登录失败\n验证码错误，请重新输入"));
        // After the failure the field is emptied rather than left holding the rejected code.
        assertEquals("", code.getEditContent());
        assertFalse(UserHelper.newInstance().isLogin());
    }

    @Test
    public void serverAsksForTheImageCodeAfterRepeatedChecks() throws Exception {
        String phone = "13900000003";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginHelper helper = new LoginHelper();
        final List<Boolean> results = new ArrayList<Boolean>();
        // Six checks for the same phone. Each round waits for its own result or for the image-code
        // dialog, so checks 1 to 5 add one result each and the sixth raises the dialog instead,
        // leaving 5 results.
        for (int i = 1; i <= 6; i++) {
            helper.checkLoginState(activity, phone, (success, number, extra) -> results.add(success));
            // Copy of the loop counter, because the lambda needs an effectively final value.
            final int sent = i;
            TestBackend.idleUntil(() -> results.size() == sent
                    || activity.getSupportFragmentManager().findFragmentByTag("imagecode") != null);
        }
        assertEquals(5, results.size());

        final ImageCodeDialogFragment dialog = (ImageCodeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("imagecode");
        final TextView hint = dialog.getAlertDialog().findViewById(R.id.tv_hint);
        final View progress = dialog.getAlertDialog().findViewById(R.id.pb_progressbar);
        // Waits until the server has issued an image code for this phone and the dialog's progress
        // bar is gone.
        TestBackend.idleUntil(() -> FreightServer.imageCode(phone) != null && progress.getVisibility() == View.GONE);
        // No hint is shown before the first attempt.
        assertNotEquals(View.VISIBLE, hint.getVisibility());
        ((EditText) dialog.getAlertDialog().findViewById(R.id.et_image_code)).setText("abcd");
        // "abcd" is not the server's image code, so the dialog must show the retry hint and hide
        // its progress bar again.
        dialog.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> hint.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.image_code_error_again), hint.getText().toString());

        ((EditText) dialog.getAlertDialog().findViewById(R.id.et_image_code)).setText(FreightServer.imageCode(phone));
        // With the server's own image code the held-back sixth check completes, so a sixth result
        // appears and is true.
        dialog.getAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.idleUntil(() -> results.size() == 6);
        assertTrue(results.get(5));
    }

    @Test
    public void weChatLoginWithoutTheAppStaysOnThePhonePage() throws Exception {
        LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // WeChat is not installed in the test environment, so this tap ends in the toast rather
        // than a hand-off to another app.
        tap(activity.findViewById(R.id.img_wechat));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isWeChatFlow());
        // The phone page neither switches to the WeChat flow nor closes.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneTapLoginIsHiddenWhenTheConfigCentreSwitchesItOff() throws Exception {
        // The SIM is reported ready, which leaves the config switch as the condition the test
        // varies.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // Selecting city 1 makes the config centre load that city's settings; the wait lasts until
        // the auto-login key reads "0".
        ConfigCenterManager.getInstance().setCurrentCity("1");
        TestBackend.idleUntil(() -> "0".equals(ConfigCenterManager.getInstance().getModuleContentByKey(
                ConfigCenterConstants.MODULE_COMMON_CONFIG, ConfigCenterConstants.KEY_AUTO_LOGIN)));

        LogIn_PhoneActivity activity = Robolectric.buildActivity(LogIn_PhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.img_mobile_auto).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_mobile_auto).getVisibility());
    }

    @Test
    public void agreementDialogConfirmsToItsCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array serves as a flag that the anonymous callback can set.
        final boolean[] agreed = {false};
        AgreementDialog dialog = AgreementDialog.newInstance();
        dialog.setCallback(new AgreementFragment.AgreementCallback() {
            @Override
            public void onClick() {
                agreed[0] = true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "agreement");
        shadowOf(Looper.getMainLooper()).idle();

        // The OK button both runs the caller's callback and removes the dialog, as the two
        // assertions check.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(agreed[0]);
        assertFalse(dialog.isAdded());
    }
}
