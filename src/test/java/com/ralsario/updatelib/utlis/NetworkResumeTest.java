/*
 * Starts a version check while the ConnectivityManager shadow reports no active network.
 * UpdateLibActivity must report an error through onError and must not open anything else. The test
 * then installs a connected Wi-Fi network, sends the connectivity-change broadcast and runs the
 * main looper. After that, the application must have started UpdateLibActivity again.
 */
package com.ralsario.updatelib.utlis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dortefen.huoyun.utils.AppUpdateHelper;
import com.ralsario.updatelib.bean.UpdateInfo;
import com.ralsario.updatelib.callback.DownloadCallback;
import com.ralsario.updatelib.view.UpdateLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A version check started without a network reports the error and waits; when the network comes
 * back the update screen opens again by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkResumeTest {

    @Test
    public void updateScreenReopensWhenNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which is the state the check starts
        // in.
        shadowOf(cm).setActiveNetworkInfo(null);
        final String[] error = new String[1];
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateHelper.checkUpdate(host, true, new DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(UpdateInfo updateInfo) {
            }

            @Override
            public void onError(int code, String msg) {
                error[0] = msg;
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(UpdateLibActivity.class, started).setup();
        // The error is checked right after setup, before the looper is idled, so it is reported
        // during the activity's own start.
        assertNotNull(error[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so that any pending start would already have happened; nothing
        // may reopen while the network is still down.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The arguments give a CONNECTED detailed state, the Wi-Fi type, subtype 0, available true
        // and a CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network is set before the broadcast, so it is already connected when the broadcast
        // is handled on the looper at the next idle.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // Only this start, made after the broadcast, proves the screen reopened by itself.
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(UpdateLibActivity.class.getName(), reopened.getComponent().getClassName());
    }
}
