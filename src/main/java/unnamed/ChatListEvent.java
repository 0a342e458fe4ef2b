package unnamed;

/**
 * Change of the chat list: 1 replace, 2 rebuild, 3 older page, 4 new messages; data is the list.
 */
public class ChatListEvent {
    public int eventType;
    public Object data;

    @Override
    public String toString() {
        return "ChatListEvent{eventType=" + eventType + "}";
    }
}
