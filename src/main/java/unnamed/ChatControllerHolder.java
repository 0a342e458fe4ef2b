package unnamed;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.view.ReConnectLogic;

/**
 * Chat controller of the IM screens: owns the conversation of the open contact and resumes the
 * channel when the network returns.
 */
public class ChatControllerHolder {
    private static final ChatControllerHolder instance = new ChatControllerHolder();
    private final ChatController chatController = new ChatController();

    public static ChatControllerHolder getInstance() {
        return instance;
    }

    public ChatController getChatController() {
        return chatController;
    }

    /**
     * The conversation, or null while no contact is open.
     */
    public ChatController getController() {
        return chatController.getContacts() == null ? null : chatController;
    }

    public void setContact(DJIMContacts contact) {
        chatController.setContact(contact);
    }

    public void loadHistory(long offset, int limit, int appCode, long uid) {
        chatController.loadHistory(offset, limit, uid);
    }

    public void release() {
        chatController.release();
    }

    public void reconnect() {
        if (IMSessionManager.isKickedOut()) {
            IMSessionManager.relogin(null);
        } else {
            ReConnectLogic.getInstance().reConnect();
        }
    }

    public void onNetworkConnected() {
        ReConnectLogic.getInstance().reConnect();
    }
}
