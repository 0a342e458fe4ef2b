package com.dortefen.configcenter.manager;

import com.dortefen.configcenter.bean.ConfigBean;
import com.dortefen.huoyun.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.WeexDebugUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Config centre: modules fetched for a city from the config host land in the local database
 * copied from the assets and are read back by module and key, and the change listeners are told;
 * a city switch fetches that city's values, and a key the server does not send reads back empty
 * (callers then use their own default).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    @Test
    public void moduleContentFollowsCity() throws Exception {
        TestBackend.start();
        final ConfigCenterManager manager = ConfigCenterManager.getInstance();
        final CountDownLatch told = new CountDownLatch(2);
        ConfigCenterManager.OnDataChangeListener listener = new ConfigCenterManager.OnDataChangeListener() {
            @Override
            public void onDataChange() {
            }

            @Override
            public void onDataPartialChange(List<ConfigBean.DataBean.ModulesBean> list) {
            }

            @Override
            public void onDataAllChange() {
                told.countDown();
            }

            @Override
            public void onDataError() {
            }
        };
        manager.addOnDataChangeListener(listener);
        try {
            // as the application's start-up does, with a device id (Robolectric gives none)
            manager.init(RuntimeEnvironment.getApplication(), WeexDebugUtil.getHostByName("配置中心地址"),
                    "com.dortefen.huoyun", "android", "5.1.3", "1", "test-device");
            // answers to earlier requests (other cities) may still come in: wait for this city's
            TestBackend.idleUntil(() -> "10".equals(manager.getModuleContentByKey("orderInfo", "orderInfoLoopInterval")));
            assertEquals("1", manager.getModuleContentByKey("common", "newLogSwitch"));

            // as MainActivity does on a city change
            manager.setCurrentCity("2");
            TestBackend.idleUntil(() -> "15".equals(manager.getModuleContentByKey("orderInfo", "orderInfoLoopInterval")));
            assertEquals("1", manager.getModuleContentByKey("common", "newLogSwitch"));
            assertEquals("", manager.getModuleContentByKey("orderInfo", "noSuchKey"));
            assertTrue("listeners not told", told.await(15, TimeUnit.SECONDS));
        } finally {
            manager.removeOnDataChangeListener(listener);
        }
    }
}
