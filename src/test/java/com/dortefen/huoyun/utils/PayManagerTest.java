package com.dortefen.huoyun.utils;

import android.app.Activity;

import com.dortefen.huoyun.TestBackend;
import com.dortefen.huoyun.pay.PayAction;
import com.dortefen.huoyun.payresult.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * ralsario://paysdk links from pages start the native payment; nothing is paid here.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anAlipayLinkCallsBackUnpaid() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // orderinfo is percent-encoded; decoded it reads out_trade_no=R42&total_amount=1, and R42
        // is what the result reports as its order id.
        int code = PayManager.getInstance().payByUrl(activity, "ralsario://paysdk?type=alipay&orderinfo=out_trade_no%3DR42%26total_amount%3D1",
                new PayAction.Callback() {
                    @Override
                    public void onResult(Object r) {
                        result.set(r);
                    }
                });

        // A return of 1 means the payment was started; the outcome comes later through the
        // callback.
        assertEquals(1, code);
        TestBackend.idleUntil(() -> result.get() != null);
        PayResult payResult = (PayResult) result.get();
        // The status only has to differ from 9000 for the result to count as unpaid here.
        assertNotEquals(9000, payResult.getResultStatus());
        assertEquals("R42", payResult.getPayOrderId());
    }

    @Test
    public void aWeChatLinkWithoutWeChatIsRefused() {
        int code = PayManager.getInstance().payByUrl(activity,
                "ralsario://paysdk?type=wx&orderinfo=" + android.net.Uri.encode("[{\"name\":\"prepayid\",\"value\":\"p1\"}]"), null);

        // -10 is the code for the wx type when its app is absent; getErrorMessage maps it to the
        // text checked next.
        assertEquals(-10, code);
        assertEquals("未安装微信", PayManager.getInstance().getErrorMessage(code));
    }

    @Test
    public void pageDataWithoutParamentsIsRefused() {
        // Page data without a paraments object is refused with -1.
        assertEquals(-1, PayManager.getInstance().payByType(activity, "wx", "{}", null));
    }

    @Test
    public void anUnknownPayTypeIsRefused() {
        // A type value the manager doesn't support gives -2.
        assertEquals(-2, PayManager.getInstance().payByUrl(activity, "ralsario://paysdk?type=card&orderinfo=x", null));
    }
}
