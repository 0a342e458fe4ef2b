/*
 * Concrete navigation screen. After the base class prepares the navigator, it inflates the layout,
 * binds naviView, passes the saved state to it and registers itself as the view listener. It then
 * applies options that auto-lock the vehicle position and keep the screen bright.
 */
package com.eldabex.app.lib.navigation.amap;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.eldabex.app.lib.map.R;

public class BasicNaviAmapActivity extends BaseAmapActivity implements AMapNaviListener, AMapNaviViewListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        // naviView must receive onCreate with the saved state before the base onResume forwards to
        // it.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener((AMapNaviViewListener) this);
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setAutoLockCar(true);
        options.setScreenAlwaysBright(true);
        naviView.setViewOptions(options);
    }
}
