/*
 * Checks, under Robolectric, that the Weex engine's singleton manager holds the app's storage and
 * image adapters, then round-trips one value through that storage adapter. One listener takes both
 * replies, so the list of answers holds them in call order: the reply to the set first, the reply
 * to the get second.
 */
package com.dortefen.huoyun.weex.adapter;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The adapters the application hands the Weex engine: pages keep values in the app's storage (and
 * load images through the app's image adapter).
 */
@RunWith(RobolectricTestRunner.class)
public class WeexAdaptersTest {

    @Test
    public void aPageKeepsAValueInTheAppStorage() {
        IWXStorageAdapter storage = WXSDKManager.getInstance().getIWXStorageAdapter();
        assertTrue(storage instanceof WeexStorageAdapter);
        assertTrue(WXSDKManager.getInstance().getIWXImgLoaderAdapter() instanceof WeexImageAdapter);
        final List<Map<String, Object>> answers = new ArrayList<>();
        // The listener only appends each reply map. The assertions index into the list right after
        // the two calls, with no looper idle, so both replies must arrive before the calls return.
        IWXStorageAdapter.OnResultReceivedListener listener = new IWXStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                answers.add(data);
            }
        };

        storage.setItem("weex_last_route", "order/list", listener);
        storage.getItem("weex_last_route", listener);

        assertEquals("success", answers.get(0).get("result"));
        assertEquals("order/list", answers.get(1).get("data"));
    }
}
