// Stand-in for Apache Cordova's CordovaInterface: what plugins see of their host activity.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {

    Activity getActivity();

    Object onMessage(String id, Object data);
}
