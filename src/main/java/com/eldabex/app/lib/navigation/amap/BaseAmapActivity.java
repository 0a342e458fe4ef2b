/*
 * Base activity that connects to the shared AMapNavi instance and forwards lifecycle calls to the
 * navigation view. onCreate gets the navigator, registers this activity as its listener and turns
 * on built-in voice. Subclasses must assign naviView in their own onCreate, after calling super,
 * because onResume, onPause and onDestroy call it without a null check.
 */
package com.eldabex.app.lib.navigation.amap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class BaseAmapActivity extends Activity {
    protected AMapNaviView naviView;
    protected AMapNavi navi;

    protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        navi = AMapNavi.getInstance(getApplicationContext());
        // The cast throws ClassCastException unless the concrete subclass implements
        // AMapNaviListener.
        navi.addAMapNaviListener((AMapNaviListener) this);
        navi.setUseInnerVoice(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        navi.stopNavi();
        navi.destroy();
    }

}
