/*
 * Starts the test backend and checks that the application under test is HuoYunApplication and that
 * its web host constant equals the host system property. A request through the app's Retrofit
 * instance then has to return a reply that parses to code 0.
 */
package com.dortefen.huoyun.application;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.retrofit.ApiRetrofit;
import com.dortefen.huoyun.retrofit.api.HomeApi;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.eldabex.app.protocol.user.constants.AppUrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The host setting (system property huoyun.host) sends the app's Retrofit requests to the loopback backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingTest {

    @Test
    public void apiRequestReachesTheConfiguredHost() throws Exception {
        TestBackend.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof HuoYunApplication);
        assertEquals(System.getProperty(WeexDebugUtil.KEY_HOST), AppUrlConstants.WEB_HOST);

        // blockingFirst waits for the first emitted item, so the test goes on only once the reply
        // has arrived.
        String reply = ApiRetrofit.getInstance().create(HomeApi.class).getFirstPageIcon().blockingFirst();

        assertEquals(0, RequestHelper.parseResponse(reply).getCode());
    }
}
