package com.dortefen.huoyun.utils;

import com.dortefen.configcenter.manager.ConfigCenterManager;

/**
 * A/B switches read from the config centre's "abtest" module: an experiment is on when its key
 * holds "1".
 */
public class FeatureFlags {

    public static boolean isEnabled(String experimentKey) {
        return "1".equals(ConfigCenterManager.getInstance().getModuleContentByKey("abtest", experimentKey));
    }
}
