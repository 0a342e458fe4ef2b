/*
 * Writes two cookies for DOMAIN through AgentWebConfig.syncCookie: the given appKey and this
 * device's ANDROID_ID, each written as an empty value when null.
 */
package com.dortefen.financial.borrow.reporter;

import android.app.Activity;
import android.provider.Settings;

import com.dortefen.financial.borrow.browser.AgentWebConfig;

/**
 * 把风控需要的appKey和设备标识写进借款页域名的cookie
 */
public class CookieValueReporter {
    /**
     * The leading dot lets the cookies reach subdomains of this host as well.
     */
    private static final String DOMAIN = ".portal.example";

    public void syncRiskCookie(Activity activity, String appKey) {
        AgentWebConfig.syncCookie(DOMAIN, "appKey=" + (appKey == null ? "" : appKey));
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        AgentWebConfig.syncCookie(DOMAIN, "deviceId=" + (deviceId == null ? "" : deviceId));
    }
}
