// Stand-in for AMap's navigation view (its renderer is native): a plain frame that applies the
// view options it can (keeping the screen on) and follows the host's lifecycle.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        setKeepScreenOn(options.screenAlwaysBright);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
        setKeepScreenOn(options.screenAlwaysBright);
    }
}
