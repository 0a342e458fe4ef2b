/*
 * Broadcasts chat-screen events through one shared Observable. A caller passes one of the token
 * constants to notifyEvent, which marks the notifier changed and pushes the token to every
 * registered observer. Observers tell events apart by comparing references.
 */
package unnamed;

import java.util.Observable;

/**
 * Events of the chat screens, told to every observer. The event tokens are compared by identity.
 */
public class ChatEventNotifier extends Observable {
    public static final Object CLOSE_ACTIVITY = new Token("CLOSE_ACTIVITY");
    public static final Object MES_URI = new Token("MES_URI");
    public static final Object MESSAGE_STATE_CHANGE_URI = new Token("MESSAGE_STATE_CHANGE_URI");
    public static final Object NEW_MES_URI = new Token("NEW_MES_URI");
    public static final Object USER_NAME_CHANGE = new Token("USER_NAME_CHANGE");
    public static final Object IGNORED_EVENT_FIRST = new Token("IGNORED_EVENT_FIRST");
    public static final Object IGNORED_EVENT_SECOND = new Token("IGNORED_EVENT_SECOND");
    public static final Object LOAD_HISTORY_MESSAGE_FINISHED = new Token("LOAD_HISTORY_MESSAGE_FINISHED");

    private static final ChatEventNotifier instance = new ChatEventNotifier();

    /**
     * Private, so no object outside this class can pose as an event; the name only serves
     * toString, for logs.
     */
    private static final class Token {
        private final String name;

        Token(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static ChatEventNotifier getInstance() {
        return instance;
    }

    public void notifyEvent(Object event) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so this must
        // come first.
        setChanged();
        notifyObservers(event);
    }
}
