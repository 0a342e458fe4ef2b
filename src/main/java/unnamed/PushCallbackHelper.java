/*
 * Wraps a push message in an Intent that carries its text, its source and, when the JSON has them,
 * its msgId and uniqueId. On Android O and later, once the static service field has been set, the
 * intent is enqueued on PushMsgIntentService26. Otherwise PushMsgIntentService is started
 * directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eldabex.app.lib.newpush.pushlib.core.service.PushMsgIntentService;
import com.eldabex.app.lib.newpush.pushlib.core.service.PushMsgIntentService26;

import org.json.JSONObject;

/**
 * Hands a push message (source "1" Getui, "2" TCP) to the push message service, which broadcasts
 * it in the app and reports its receipt.
 */
public class PushCallbackHelper {
    public static PushMsgIntentService26 service;

    public static void callback(String msg, String source, Context context) {
        Intent intent = new Intent(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && service != null
                ? PushMsgIntentService26.class : PushMsgIntentService.class);
        intent.putExtra("MSG_DATA_KEY", msg);
        intent.putExtra("MSG_TYPE_KEY", source);
        // A message that is not valid JSON is still delivered, only without the id extras.
        try {
            JSONObject object = new JSONObject(msg);
            if (object.has("msgId")) {
                intent.putExtra("MSG_ID_KEY", object.optString("msgId"));
            }
            if (object.has("uniqueId")) {
                intent.putExtra("UNIQUE_ID_KEY", object.optString("uniqueId"));
            }
        } catch (Exception ignored) {
        }
        // Decides the route from the class chosen above, so enqueue is used only when service was
        // non-null at that check.
        if (intent.getComponent().getClassName().equals(PushMsgIntentService26.class.getName())) {
            service.enqueue(intent);
        } else {
            context.startService(intent);
        }
    }
}
