// Stand-in for Umeng's MobclickAgent, under the shrunk member names the app calls (onEvent,
// onEvent with values, onResume, onPause, onPageStart, onPageEnd, onKillProcess). Events are
// accepted and sent nowhere.
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void ʻ(Context context, String eventId) {
    }

    public static void ʻ(Context context, String eventId, Map<String, String> values) {
    }

    public static void ʼ(Activity activity) {
    }

    public static void ʻ(Activity activity) {
    }

    public static void ʻ(String page) {
    }

    public static void ʼ(String page) {
    }

    public static void ʽ(Context context) {
    }
}
