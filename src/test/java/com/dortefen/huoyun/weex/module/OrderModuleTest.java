/*
 * Tests two "order" module methods on a page bound to a FragmentActivity. The weight test passes a
 * list of labels, finds the picker dialog by its "weight" tag, moves the wheel and presses OK,
 * expecting the chosen index back. The button test switches the telephony feature on the package
 * manager shadow between two calls and reads the flag each reply carries.
 */
package com.dortefen.huoyun.weex.module;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dortefen.huoyun.R;
import com.dortefen.huoyun.dialogfragment.WeightListDialogFragment;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "order" module lets a Weex page pick a weight in the app's picker and tells it whether the
 * order list shows its right button (only on a phone).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderModuleTest {

    /**
     * Takes key out of the data map of the i-th reply, and fails if that reply carries no data
     * map.
     */
    private static Object data(InteractiveModuleTest.Recorder callback, int i, String key) {
        return ((Map<?, ?>) ((Map<?, ?>) callback.results.get(i)).get("data")).get(key);
    }

    @Test
    public void theWeightPickedGoesBackAsItsPosition() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        // The labels go under "data". Picking the third one, "3吨", with setCurrentItem(2) must
        // come back as selectIndex 2, not as the label.
        Map<String, List<String>> params = Collections.<String, List<String>>singletonMap("data", new ArrayList<>(Arrays.asList("1吨", "2吨", "3吨")));

        page.callModuleMethod("order", "selectCarTypeWithParam", params, callback);
        shadowOf(Looper.getMainLooper()).idle();
        WeightListDialogFragment picker = (WeightListDialogFragment) host.getSupportFragmentManager().findFragmentByTag("weight");
        ((com.dortefen.wheel.widget.WuBaNumberPicker) picker.getDialog().findViewById(R.id.np_weight)).setCurrentItem(2);
        picker.getDialog().findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, data(callback, 0, "selectIndex"));
    }

    @Test
    public void theOrderListButtonShowsOnlyOnAPhone() {
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        InteractiveModuleTest.Recorder callback = new InteractiveModuleTest.Recorder();
        // The feature is set before each call, because the reply follows its state at call time:
        // with telephony on the flag is 0, and with it off the flag is 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        page.callModuleMethod("order", "getShowOrderListRightBtn", callback);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        page.callModuleMethod("order", "getShowOrderListRightBtn", callback);

        assertEquals(0, data(callback, 0, "isShowRightBtn"));
        assertEquals(1, data(callback, 1, "isShowRightBtn"));
    }
}
