package com.dortefen.huoyun;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the application anew for each test, but the JVM's default uncaught exception
 * handler outlives the test: the loan module's crash helper (set up by the application) wraps the
 * handler it finds, so each test would wrap the handlers of all earlier tests and a crash would be
 * reported once per earlier test, the reports still going out during later tests. Each test's
 * application finds the JVM's own default (none), as an app finds the system's on a device.
 */
public class FreshCrashHandler implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
