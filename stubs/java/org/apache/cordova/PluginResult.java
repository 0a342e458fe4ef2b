// Stand-in for Apache Cordova's PluginResult (cordova-android 5-9 API as the app calls it): a status and a message for the page.
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {

    /**
     * This stub has only two statuses, so OK is ordinal 0 and ERROR 1; Cordova's enum begins with
     * NO_RESULT, so OK is 1 there.
     */
    public enum Status {
        OK,
        ERROR
    }

    private final Status status;
    private final Object message;
    private boolean keepCallback;

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public String getEncodedMessage() {
        if (message == null) {
            return "null";
        }
        return message instanceof String ? JSONObject.quote((String) message) : message.toString();
    }
}
