/*
 * Passes five title-bar and utility actions (setTitle, setBackButtonIntercept,
 * setSecondLeftButton, setRightButtons and utilCall) to the host interface. It answers "nosupport"
 * when the interface is absent or returns false. Unknown actions go to the base execute, and
 * exceptions are printed and then fall through to it as well.
 */
package com.veldetra.plugins;

import android.util.Log;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CD58UtilsPlugin extends CD58BasePlugin {

    private static final String LOG_TAG = "CD58UtilsPlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            boolean bReturn = false;
            // Fetched on every call; the base class caches the reference once a non-null one is
            // found.
            WeakReference<CD58BasePluginInterface> pluginsinterface = this.getBasepluginsInterface();
            if ("setTitle".equals(action)) {
                // bReturn starts as false without an interface, so the check below sends
                // "nosupport".
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58UtilsPlugin_setTitle(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            } else if ("setBackButtonIntercept".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58UtilsPlugin_setBackButtonIntercept(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            } else if ("setSecondLeftButton".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58UtilsPlugin_setSecondLeftButton(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            } else if ("setRightButtons".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58UtilsPlugin_setRightButtons(this, args, callbackContext);
                    // Logs only when the interface accepted setRightButtons.
                    if (bReturn) {
                        Log.d(LOG_TAG, "dev is here now hahahaha");
                    }
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                // true tells Cordova the action was handled, since the callback was answered here
                // or handed to the interface.
                return true;
            } else if ("utilCall".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58UtilsPlugin_utilCall(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions, including one from a collected weak reference, are printed before
            // falling through.
            e.printStackTrace();
        }
        // The base CordovaPlugin returns false for actions it does not know.
        return super.execute(action, args, callbackContext);
    }
}
