/*
 * Starts the test backend, empties the activity stack, loads the guest config from the server into
 * ConfigPrefs, shows the express fragment in a bare host, and taps each of its two buttons. The
 * helper taps one button, waits until the application records a started activity, and returns the
 * url query parameter of that activity's /web/newPage link.
 */
package com.dortefen.huoyun.modules.cainiao;

import android.app.Application;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.TestUsers;
import com.dortefen.huoyun.aop.ClickGuard;
import com.dortefen.huoyun.modules.main.MainTabs;
import com.dortefen.huoyun.utils.ActivityStack;
import com.dortefen.huoyun.utils.ConfigPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The express tab's buttons open the send-express and express-records pages that the app
 * config names.
 */
@RunWith(RobolectricTestRunner.class)
public class CaiNiaoFragmentTest {

    @Test
    public void buttonsOpenTheConfiguredExpressPages() throws Exception {
        TestBackend.start();
        // Pops the top activity until none remain, so activities left by earlier tests in the
        // shared stack cannot change how the tap opens its page.
        while (!ActivityStack.getInstance().isEmpty()) {
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().topActivity());
        }
        // The config's data object is saved before the fragment is shown, so the buttons have the
        // configured addresses to read.
        ConfigPrefs.getInstance().saveConfig(new JSONObject(TestUsers.post("api/guest/config/list", "imei=1")).getJSONObject("data"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainTabs.show(host, new CaiNiaoFragment());

        assertEquals("https://webapp.example/express/send", opened(host, R.id.cainiao_next));
        assertEquals("https://webapp.example/express/records", opened(host, R.id.cainiao_history));
    }

    /** The web page a tap opens; without the home page it is started by its link. */
    private static String opened(FragmentActivity host, int button) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Re-enabled before every tap, so the second button's tap is not held back by the first
        // one made a moment earlier.
        ClickGuard.setClickAllowed(ClickGuard.aspectOf(), true);
        host.findViewById(button).performClick();
        // The peek leaves the intent in the queue; getNextStartedActivity then removes it, so the
        // second call only sees the start from its own tap.
        TestBackend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Uri link = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("/web/newPage", link.getPath());
        return link.getQueryParameter("url");
    }
}
