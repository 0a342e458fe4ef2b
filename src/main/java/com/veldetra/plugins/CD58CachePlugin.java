/*
 * Routes the "saveData" and "getData" actions to the matching host interface methods. When no
 * interface is found or the method returns false, JavaScript gets a "nosupport" error. Other
 * actions go to the base execute.
 */
package com.veldetra.plugins;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class CD58CachePlugin extends CD58BasePlugin {

    private static final String LOG_TAG = "CD58CachePlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            boolean bReturn = false;
            WeakReference<CD58BasePluginInterface> pluginsinterface = this.getBasepluginsInterface();
            if ("saveData".equals(action)) {
                // A missing interface leaves bReturn false, which selects the "nosupport" reply.
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58CachePlugin_saveData(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                // true tells Cordova the action was handled, since the callback was either
                // answered here or passed to the interface.
                return true;
            } else if ("getData".equals(action)) {
                bReturn = pluginsinterface != null;
                if (pluginsinterface != null) {
                    bReturn = pluginsinterface.get().CD58CachePlugin_getData(this, args, callbackContext);
                }
                if (!bReturn) {
                    this.errorNotSupport(callbackContext);
                }
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one from a collected weak reference, is printed and the
            // action falls through to the base execute.
            e.printStackTrace();
        }
        // The base CordovaPlugin returns false for actions it does not know.
        return super.execute(action, args, callbackContext);
    }
}
