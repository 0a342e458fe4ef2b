/*
 * Contract the app implements to receive the push SDK's events. PushInitManager keeps the instance
 * passed to init and hands it back from getListener, and every callback also receives a Context.
 */
package unnamed;

import android.content.Context;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The app's listener for what the Getui channel delivers.
 */
public interface PushMessageListener {
    void onServicePid(Context context, int pid);

    void onTransmitMessage(Context context, GTTransmitMessage msg);

    void onClientId(Context context, String clientId);

    void onOnlineState(Context context, boolean online);

    void onCommandResult(Context context, GTCmdMessage cmdMessage);

    void onNotificationArrived(Context context, GTNotificationMessage msg);

    void onNotificationClicked(Context context, GTNotificationMessage msg);
}
