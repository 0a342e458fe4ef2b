package com.dortefen.huoyun;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.huoyun.dialogfragment.CustomDialogFragment;
import com.dortefen.huoyun.helper.UserHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.FreightServer;
import unnamed.WeexDebugUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * An account on the backend stand-in, logged in on the app, and small helpers for its dialogs and
 * toasts.
 */
public final class TestUsers {

    private TestUsers() {
    }

    /** Form POST to the stand-in; returns the answer's body. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(WeexDebugUtil.KEY_HOST) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Logs the phone in on the stand-in only; returns the answer's data (uid, and the token it issued). */
    public static JSONObject session(String phone) throws Exception {
        TestBackend.start();
        post("api/guest/sendvoicecodev2", "mobile=" + phone);
        String answer = post("api/ps/login", "mobile=" + phone + "&mobilecode=" + FreightServer.sentCode(phone));
        return JSON.parseObject(answer).getJSONObject("data");
    }

    /**
     * Logs the phone in on the stand-in and stores the user as the app's login does, from the
     * logged-out state its login page starts in (no earlier user's token stays); returns the uid.
     */
    public static String login(String phone) throws Exception {
        String uid = session(phone).getString("uid");
        UserHelper.newInstance().logOut(RuntimeEnvironment.getApplication());
        UserHelper.newInstance().login(RuntimeEnvironment.getApplication(), uid, phone);
        return uid;
    }

    /**
     * WeChat on the device, signed as the SDK checks; metaData, when given, is what the installed
     * app declares to the SDK (its pay entry, its SDK level).
     */
    public static void installWeChat(Bundle metaData) throws Exception {
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        if (metaData != null) {
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.packageName = weChat.packageName;
            weChat.applicationInfo.metaData = metaData;
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Waits for a page the app starts with the extra (as the WeChat SDK hands its request on); returns its intent. */
    public static Intent startedWith(final String extra) throws Exception {
        final AtomicReference<Intent> found = new AtomicReference<>();
        TestBackend.idleUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.hasExtra(extra)) {
                found.set(started);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Presses the positive button of the app dialog shown under the tag. */
    public static void confirm(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or with an icon. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    /** Whether a toast, plain or with an icon, showed the text; pages left open by earlier tests may toast after it. */
    public static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && text.equals(text(toast.getView()))) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }
}
