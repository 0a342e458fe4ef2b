package unnamed;

import android.text.TextUtils;

/**
 * Environment switch. The system property huoyun.host (a base address such as
 * http://127.0.0.1:8080/) turns the offline environment on and is the host of every group;
 * huoyun.host.&lt;group&gt; overrides one group. huoyun.debug=true turns debug mode on.
 */
public class WeexDebugUtil {
    public static final String KEY_HOST = "huoyun.host";
    public static final String KEY_DEBUG = "huoyun.debug";

    public static boolean isOfflineEnv() {
        return !TextUtils.isEmpty(System.getProperty(KEY_HOST));
    }

    public static String getHostByName(String group) {
        String host = System.getProperty(KEY_HOST + "." + group, System.getProperty(KEY_HOST));
        if (host != null && !host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(System.getProperty(KEY_DEBUG));
    }

    public static boolean isDebug() {
        return isDebugMode();
    }
}
