package com.dortefen.configcenter.manager;

import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.huoyun.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Config centre: modules fetched for a city from the config host land in the local database
 * copied from the assets and are read back by module and key; a city switch fetches that city's
 * values, and a key the server does not send reads back empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    @Test
    public void moduleContentFollowsCity() throws Exception {
        TestBackend.start();
        ConfigCenterManager manager = ConfigCenterManager.getInstance();
        Waiter waiter = new Waiter();
        manager.addOnDataChangeListener(waiter);
        try {
            manager.init(RuntimeEnvironment.getApplication(), WeexDebugUtil.getHostByName("配置中心地址"),
                    "com.dortefen.huoyun", "android", "5.1.3", "1", "test-device");
            waiter.await();
            assertEquals("10", manager.getModuleContentByKey("orderInfo", "orderInfoLoopInterval"));
            assertEquals("1", manager.getModuleContentByKey("common", "newLogSwitch"));

            waiter.reset();
            manager.setCurrentCity("2");
            waiter.await();
            assertEquals("15", manager.getModuleContentByKey("orderInfo", "orderInfoLoopInterval"));
            assertEquals("", manager.getModuleContentByKey("orderInfo", "noSuchKey"));
        } finally {
            manager.removeOnDataChangeListener(waiter);
        }
    }

    static class Waiter implements ConfigCenterManager.OnDataChangeListener {
        private CountDownLatch latch = new CountDownLatch(1);

        void reset() {
            latch = new CountDownLatch(1);
        }

        void await() throws InterruptedException {
            assertTrue("no config arrived", latch.await(15, TimeUnit.SECONDS));
        }

        @Override
        public void onDataChange() {
        }

        @Override
        public void onDataPartialChange(List<ConfigBean.DataBean.ModulesBean> list) {
        }

        @Override
        public void onDataAllChange() {
            latch.countDown();
        }

        /**
         * The app's own start-up request (city kept in AppPrefs by an earlier test, no device id
         * under Robolectric) may fail while this listener is registered; only this test's request
         * with a device id brings onDataAllChange.
         */
        @Override
        public void onDataError() {
        }
    }
}
