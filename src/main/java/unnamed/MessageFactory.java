/*
 * Builds an unsent message from the current user to the given contact, stamped with the current
 * time.
 */
package unnamed;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.view.BaseLogic;

/**
 * A new outgoing message from the logged-in user to the contact.
 */
public class MessageFactory {
    public static DJIMMessage createMessage(DJIMContacts contact) {
        long now = System.currentTimeMillis();
        DJIMMessage message = new DJIMMessage();
        message.setFromUid(IMSessionManager.getUserId());
        // The sender's app code is set only when one is known.
        if (BaseLogic.getAppCodeEnum() != null) {
            message.setFromAppCode(BaseLogic.getAppCodeEnum().getAppcode());
        }
        message.setToUid(contact.getUid());
        message.setToAppCode(contact.getAppCode());
        // The local and server timestamps share one reading of the clock.
        message.setLocalTimestamp(now);
        message.setTimestamp(now);
        return message;
    }
}
