/*
 * Sets up the process once at launch. onCreate keeps the instance and a main-thread Handler, then
 * tracks the current activity through lifecycle callbacks. initLibraries then starts location,
 * routing, images, the config center, logging, Weex with its modules, borrowing and finally push.
 * initPush builds the push channels from the stored user and runs again when PushJoin sees a
 * login. Getui transmit messages and TCP pushes both end in dispatchPush, which rebroadcasts the
 * payload. Static fields hold pay progress and a popup flag that release clears, and static
 * helpers read the device id and manifest meta-data through the saved instance.
 */
package com.dortefen.huoyun.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.identity.ImeiProvider;

import com.dortefen.configcenter.manager.ConfigCenterManager;
import com.dortefen.financial.borrow.BorrowManager;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.LoginStateEvent;
import com.dortefen.huoyun.helper.CityHelper;
import com.dortefen.huoyun.helper.UserHelper;
import com.dortefen.huoyun.receiver.XiaoMiMessageReceiver;
import com.dortefen.huoyun.router.AutoLinkInterceptorImpl;
import com.dortefen.huoyun.router.PathParseInterceptorImpl;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.utils.EventBusHelper;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.weex.adapter.WeexImageAdapter;
import com.dortefen.huoyun.weex.adapter.WeexStorageAdapter;
import com.dortefen.huoyun.weex.module.AppInfoModule;
import com.dortefen.huoyun.weex.module.ChangeCityModule;
import com.dortefen.huoyun.weex.module.DialPhoneModule;
import com.dortefen.huoyun.weex.module.InteractiveModule;
import com.dortefen.huoyun.weex.module.LogModule;
import com.dortefen.huoyun.weex.module.MapModule;
import com.dortefen.huoyun.weex.module.ModalModule;
import com.dortefen.huoyun.weex.module.OrderModule;
import com.dortefen.huoyun.weex.module.ShareModule;
import com.dortefen.huoyun.weex.setter.UserWeexNavSetterUtil;
import com.eldabex.app.lib.location.SYLocationInitializer;
import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;
import com.eldabex.lib.router.SYRouter;
import com.eldabex.weex.sdk.SyWeexSDKEngine;
import com.eldabex.weex.sdk.SyWxBaseActivity;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.taobao.weex.InitConfig;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.xiaomi.mipush.sdk.MiPushClient;

import unnamed.PushInitManager;
import unnamed.PushMessageListener;
import unnamed.WeexDebugUtil;

public class HuoYunApplication extends Application {

    /**
     * Set first in onCreate. Every static getter and helper here reads it, so they return null or
     * fail before the application is created.
     */
    private static HuoYunApplication instance;
    /**
     * The last activity created or resumed. It is null after that page is destroyed until another
     * is created or resumed.
     */
    private static Activity currentActivity;
    private static Handler handler;

    /**
     * Pay progress shared across pages. release resets these three to empty but leaves orderId as
     * it is.
     */
    public static String memberPayID = "";
    public static String payStatus = "";
    public static String wxPayProgress = "";
    public static String orderId = "";
    public static final PopWindowState activityPopWindow = new PopWindowState();
    public static JSCallback weexDiaLogJsCallBack;

    private Typeface typeface;
    /**
     * Static, so the same receiver object is seen each time initPush runs and isRegistered2 can
     * tell it is already registered.
     */
    private static final PushJoin pushJoin = new PushJoin();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initLibraries, because getImei and the PushJoin callbacks read
        // instance.
        instance = this;
        // Bound to the main looper, so any thread can send a message and the toast shows on the UI
        // thread. Only what == -1 with a non-empty errorMsg string in its data shows anything, and
        // other messages are ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    String errorMsg = msg.getData().getString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(instance, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Created and resumed both overwrite currentActivity, so it follows the page in front. A
        // destroyed page clears it only if it is still the one stored, so an older page finishing
        // later does not wipe a newer one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                // The Weex pages have no base that puts them on the page stack as the app's own pages do
                if (activity instanceof SyWxBaseActivity) {
                    ActivityStack.getInstance().addActivity(activity);
                }
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof SyWxBaseActivity) {
                    ActivityStack.getInstance().removeActivity(activity);
                }
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        initLibraries();
    }

    /**
     * Weex is initialized before its modules are registered, and push starts last. The user's
     * mobile and uid come from UserHelper for logging, borrowing and push.
     */
    private void initLibraries() {
        SYLocationInitializer.init(this);
        SYRouter.getInstance().init(this, WeexDebugUtil.isDebugMode()).setPathParse(new PathParseInterceptorImpl())
                .setAutoLinkInterceptor(new AutoLinkInterceptorImpl());
        org.dortefen.photolib.util.ImageLoader.getInstance().config(this);
        // Reports a fixed app version "5.1.3", the stored city id and the device id from getImei.
        ConfigCenterManager.getInstance().init(this, AppUrlConstants.CONFIG_CENTER_HOST, getPackageName(), "android",
                "5.1.3", AppPrefs.getInstance().getCityId(), getImei());
        CityBean locationCity = CityHelper.newInstance().getLocationCityBean();
        CityBean choosedCity = CityHelper.newInstance().getChoosedCityBean();
        // A missing location or chosen city is logged as an empty name rather than null.
        LogReporter.getInstance().logEldaBexEvent(this, UserHelper.newInstance().getMobile(), UserHelper.newInstance().getUid(),
                locationCity == null ? "" : locationCity.getMCityName(), choosedCity == null ? "" : choosedCity.getMCityName());
        SyWeexSDKEngine.initializeWeex(this, new InitConfig.Builder().setImgAdapter(new WeexImageAdapter()).setStorageAdapter(new WeexStorageAdapter()).build(),
                new IActivityNavBarSetter() {
                    @Override
                    public boolean push(String param) {
                        // Weex navigation pushes go to syweexjump, whose boolean result is handed
                        // back to Weex.
                        return UserWeexNavSetterUtil.syweexjump(HuoYunApplication.this, param);
                    }
                });
        SyWeexSDKEngine.setDebug(WeexDebugUtil.isDebugMode());
        // One try covers all registrations, so a WXException stops the rest. If map fails, then
        // modal, share, appInfo and order are not registered either.
        try {
            SyWeexSDKEngine.registerModule("changeCity", ChangeCityModule.class);
            SyWeexSDKEngine.registerModule("dialPhone", DialPhoneModule.class);
            SyWeexSDKEngine.registerModule("interactive", InteractiveModule.class);
            SyWeexSDKEngine.registerModule("log", LogModule.class);
            SyWeexSDKEngine.registerModule("map", MapModule.class);
            SyWeexSDKEngine.registerModule("modal", ModalModule.class);
            SyWeexSDKEngine.registerModule("share", ShareModule.class);
            SyWeexSDKEngine.registerModule("appInfo", AppInfoModule.class);
            SyWeexSDKEngine.registerModule("order", OrderModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        // The built manager is not kept here. initBorrow goes through BorrowManager.getInstance
        // with the mobile and uid read at launch.
        new BorrowManager.Builder().setContext(this).setPhone(UserHelper.newInstance().getMobile())
                .setUid(UserHelper.newInstance().getUid()).build();
        BorrowManager.getInstance().initBorrow();
        initPush();
    }

    /**
     * Starts the push channels for the stored user: the TCP channel needs a logged-in user with
     * the token its login stored. MiPush registers beside Getui; its "register" result reaches
     * XiaoMiMessageReceiver, which sets the alias. Runs at launch and again after each login.
     */
    private void initPush() {
        // Keeps repeated runs from adding pushJoin to the event bus and to the local broadcast a
        // second time.
        if (!EventBusHelper.isRegistered2(pushJoin)) {
            EventBusHelper.register2(pushJoin);
            LocalBroadcastManager.getInstance(this).registerReceiver(pushJoin, new IntentFilter("com.ralsario.eldabex.pushmessage"));
        }
        UserHelper user = UserHelper.newInstance();
        try {
            // When logged out, TCP is off and uid is 0. When logged in, the uid must parse as a
            // long. A NumberFormatException here, or any other exception while building or
            // initializing, is caught below and skips PushInitManager.init, but MiPush still
            // registers.
            PushInitBean bean = new PushInitBean.PushInitBeanBuilder().setInitTcp(user.isLogin()).setInitIgexin(true).setAppVersion("5.1.3")
                    .setAppCode(AppCodeEnum.SY_YHD).setOnline(!WeexDebugUtil.isOfflineEnv())
                    .setUid3(user.isLogin() ? Long.parseLong(user.getUid()) : 0).setToken3(user.getUser().getToken())
                    .setImei(getImei()).build();
            // Of these callbacks only onTransmitMessage acts. The rest are empty.
            PushInitManager.getInstance().init(this, bean, new PushMessageListener() {
                public void onServicePid(Context context, int pid) {
                }

                public void onTransmitMessage(Context context, GTTransmitMessage msg) {
                    // The payload bytes are decoded with the platform default charset, which is
                    // UTF-8 on Android.
                    dispatchPush(context, new String(msg.getPayload()));
                }

                public void onClientId(Context context, String clientId) {
                }

                public void onOnlineState(Context context, boolean online) {
                }

                public void onCommandResult(Context context, GTCmdMessage cmdMessage) {
                }

                public void onNotificationArrived(Context context, GTNotificationMessage msg) {
                }

                public void onNotificationClicked(Context context, GTNotificationMessage msg) {
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so MiPush registers even when Getui and TCP setup failed.
        MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    /** Hands a push payload to PushMessageReceiver, which opens the page it names. */
    private static void dispatchPush(Context context, String payload) {
        // Setting the package keeps this implicit broadcast inside the app. The payload travels
        // under XiaoMiMessageReceiver.MESSAGEKEY.
        Intent intent = new Intent("com.dortefen.huoyun.receiver.PushMessageReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra(XiaoMiMessageReceiver.MESSAGEKEY, payload);
        context.sendBroadcast(intent);
    }

    /**
     * Joins the push library to the app, once for the process: a login (LoginStateEvent) starts
     * the channels again with the new user, and a push that came over the TCP channel (push type
     * "2"; Getui's come through onTransmitMessage) goes to PushMessageReceiver.
     */
    public static class PushJoin extends BroadcastReceiver {
        /**
         * Receives LoginStateEvent through EventBusHelper. Only TYPE_LOGIN restarts push, and
         * other types are ignored.
         */
        public void onEventMainThread(LoginStateEvent event) {
            if (event.getType() == LoginStateEvent.TYPE_LOGIN) {
                instance.initPush();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Putting the constant first makes a missing pushType simply fail the check. The
            // payload is sent with the application as context, not the receiver's context.
            if ("2".equals(intent.getStringExtra("pushType"))) {
                dispatchPush(instance, intent.getStringExtra("msgData"));
            }
        }
    }

    public static HuoYunApplication getInstance() {
        return instance;
    }

    public static Context getHuoYunApplicationContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * The device's IMEI (app.identity's ImeiProvider: needs READ_PHONE_STATE), else its ANDROID_ID.
     */
    public static String getImei() {
        // Builds a new ImeiProvider on each call. A null or empty IMEI falls back to
        // Settings.Secure.ANDROID_ID.
        String imei = new ImeiProvider(instance).getImei();
        return TextUtils.isEmpty(imei) ? Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID) : imei;
    }

    public static String getChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public static String getChannelName() {
        return getMetaData("CHANNEL_NAME");
    }

    /**
     * Reads the application meta-data from the manifest. String.valueOf turns non-string values
     * into text, so an integer 100 becomes "100". A missing key, or a package lookup failure,
     * yields an empty string.
     */
    private static String getMetaData(String key) {
        try {
            ApplicationInfo info = instance.getPackageManager().getApplicationInfo(instance.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public Typeface getTypeface() {
        // Lazily falls back to Typeface.DEFAULT, and nothing here sets another face.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    /**
     * Resets the three pay strings and the popup flag. orderId and weexDiaLogJsCallBack keep their
     * values.
     */
    public void release() {
        memberPayID = "";
        payStatus = "";
        wxPayProgress = "";
        activityPopWindow.onDialogDismissed();
    }

    /**
     * A single shown/dismissed flag that changes only through these two calls and release. Nothing
     * here watches the dialog itself.
     */
    public static class PopWindowState {
        private boolean showing;

        public boolean isShowing() {
            return showing;
        }

        public void onDialogShown() {
            showing = true;
        }

        public void onDialogDismissed() {
            showing = false;
        }
    }
}
