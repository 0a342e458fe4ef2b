/*
 * Declares the seven Getui channel events the app handles: client id, online state, command
 * results, notification arrival and click, the service process id, and pass-through message data.
 * Each method receives the Context and that event's payload.
 */
package unnamed;

import android.content.Context;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The app's callback for the Getui channel of the older push library.
 */
public interface IgexinPushCallback {
    void onReceiveClientId(Context context, String clientId);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    void onReceiveServicePid(Context context, int pid);

    void onReceiveMessageData(Context context, GTTransmitMessage message);
}
