// Stand-in for Apache Cordova's CordovaInterfaceImpl: the host activity seen by plugins; hosts answer messages by overriding onMessage.
package org.apache.cordova;

import android.app.Activity;

public class CordovaInterfaceImpl implements CordovaInterface {

    protected Activity activity;
    protected PluginManager pluginManager;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }
}
