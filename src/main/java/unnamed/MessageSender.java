package unnamed;

import android.text.TextUtils;

import com.ralsario.imsdk.ui.upload.model.UploadItem;

/**
 * Sends what the chat screen's input produced: a text (empty text is not sent), a sticker or a picked
 * image.
 */
public class MessageSender {
    public static void sendText(ChatController controller, String text) {
        if (TextUtils.isEmpty(text) || controller.getContacts() == null) {
            return;
        }
        DJIMMessage message = MessageFactory.createMessage(controller.getContacts());
        // A sticker picked in the sticker grid arrives here by its name and goes out as a sticker.
        message.setContent(InputDeleteHelper.getEmotionMap(1).containsKey(text) ? new EmojiContent(text) : new TextContent(text));
        controller.send(message, null);
    }

    public static void sendImage(ChatController controller, UploadItem item) {
        controller.sendImage(item, null);
    }
}
