package unnamed;

import com.ralsario.imsdk.data.core.view.ReConnectLogic;

/**
 * Chat controller of the IM screens; resumes the channel when the network returns.
 */
public class ChatController2 {
    private static final ChatController2 instance = new ChatController2();

    public static ChatController2 getInstance() {
        return instance;
    }

    public void onNetworkConnected() {
        ReConnectLogic.getInstance().reConnect();
    }
}
