package unnamed;

import android.os.Handler;

/**
 * What the chat list's rows ask of the chat screen: voice playback and its queue, read marks.
 */
public interface ChatViewCallback {
    void addMatchedMessage(int pos, DJIMMessage bean, String url);

    void playVoice(String path);

    void markMessageRead(DJIMMessage bean);

    void onClearHistory();

    void onClearMatched();

    String getShopUrl();

    Handler getHandler();

    boolean isListLoaded();
}
