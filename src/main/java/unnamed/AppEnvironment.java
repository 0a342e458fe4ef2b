/*
 * Single shared instance through which code reads the Application Context kept by the Weex SDK
 * environment.
 */
package unnamed;

import android.content.Context;

import com.taobao.weex.WXEnvironment;

/**
 * weex sdk 的运行环境：初始化时传入的 Application
 */
public class AppEnvironment {

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return WXEnvironment.getApplication();
    }
}
