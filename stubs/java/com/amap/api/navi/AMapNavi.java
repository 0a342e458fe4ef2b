// Stand-in for AMap's navigation engine (native, with voice guidance): one instance per process
// that keeps its listeners and settings until destroyed; there is no route guidance to run.
package com.amap.api.navi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private boolean useInnerVoice;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            listeners.clear();
            navigating = false;
            instance = null;
        }
    }
}
