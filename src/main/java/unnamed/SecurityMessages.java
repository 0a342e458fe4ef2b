/*
 * Only logs the relay's result; nothing else is done with it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Results of the storage-permission relay (CheckPermissionActivity): what 0 = granted, 1 = denied.
 */
public class SecurityMessages {

    public static class ResultHandler extends Handler {

        public ResultHandler() {
            // Uses the main looper, so messages are handled on the main thread wherever the
            // handler is built. Any what other than 0 is logged as denied.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("SECUTITY_PERMISSION", msg.what == 0 ? "storage permission granted" : "storage permission denied");
        }
    }
}
