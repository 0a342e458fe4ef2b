/*
 * Tests the about page's update row. The first test sets the hasUpdate and updateClicked flags in
 * AppPrefs, finds the badge by walking the view tree, and clicks the check row. The second serves
 * a version check from a local HttpServer whose address goes into the update library's host
 * property, builds the library's activity from the intent the click recorded, then steps through
 * its dialogs by polling the confirm button's text. It ends by checking the ACTION_VIEW intent
 * that carries the download URL.
 */
package com.dortefen.huoyun.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.utils.AppPrefs;
import com.dortefen.huoyun.views.BadgeView;
import com.ralsario.updatelib.view.UpdateLibActivity;
import com.sun.net.httpserver.HttpServer;
import com.ralsario.updatelib.UpdateOptions;
import com.ralsario.updatelib.utlis.ReleaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A known new version is marked on the update row until the user checks for updates; a newer
 * version is downloaded through the system's viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {
    /**
     * The update library's server address property: the host key with a suffix added, set to the
     * local server's base URL in the second test.
     */
    private static final String UPDATE_HOST = WeexDebugUtil.KEY_HOST + ".升级地址";

    /**
     * Depth-first search that returns the first BadgeView in the tree, or null when there is none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void checkingForUpdatesRemovesTheNewVersionMark() {
        // hasUpdate true with updateClicked false is the state in which the row shows the mark.
        AppPrefs.getInstance().putBoolean2("hasUpdate", true);
        AppPrefs.getInstance().putBoolean2("updateClicked", false);
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BadgeView mark = badge(activity.getWindow().getDecorView());
        assertNotNull(mark);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // The click hides the mark and stores the flag at once; no looper idle is needed before
        // the assertions.
        activity.findViewById(R.id.checkupdate).performClick();

        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(AppPrefs.getInstance().getBoolean2("updateClicked"));
    }

    /** The text of the latest update dialog's confirm button, after the main looper has run. */
    private static String confirmText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is no longer showing, so idleUntil
        // keeps waiting instead of reading the button of a closed dialog.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.btn_sure)).getText().toString();
    }

    /**
     * 检查更新 with a newer version on offer; 现在升级, then 确定 off Wi-Fi, hands the download URL to the
     * system's viewer.
     */
    @Test
    public void upgradeNowOpensTheDownloadUrl() throws Exception {
        final String apk = "https://update.example/download/huoyun-5.2.0.apk";
        // Port 0 lets the system pick a free port, read back with getAddress when the property is
        // set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/guest/versioncheck", exchange -> {
            // type 1 with a download url is the answer this test expects to be offered as an
            // upgrade.
            byte[] body = ("{\"code\":0,\"data\":{\"type\":1,\"url\":\"" + apk + "\",\"content\":\"新版本\",\"newVer\":\"\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(UPDATE_HOST, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ReleaseHelper.release(UpdateOptions.getInstance()); // the update check an earlier test left open keeps its address
        try {
            AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
            activity.findViewById(R.id.checkupdate).performClick();
            // The click only records a start of UpdateLibActivity; building it from that intent is
            // what runs the library's check against the local server.
            Robolectric.buildActivity(UpdateLibActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

            // The first dialog offers to upgrade now; pressing it brings a second dialog whose
            // confirm button reads 确定, which is pressed in turn.
            TestBackend.idleUntil(() -> "现在升级".equals(confirmText()));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            TestBackend.idleUntil(() -> "确定".equals(confirmText()));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

            // Read from the application's shadow rather than from the about page's.
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(apk), view.getData());
        } finally {
            // Runs even when an assertion fails, so no later test finds the property pointing at a
            // stopped server.
            System.clearProperty(UPDATE_HOST);
            server.stop(0);
        }
    }
}
