package unnamed;

import java.util.Observable;

/**
 * Hands the photo picker's result (ChooseResult) to the chat screen.
 */
public class MessageObservable extends Observable {
    private static final MessageObservable instance = new MessageObservable();

    public static MessageObservable getInstance() {
        return instance;
    }

    public void post(Object result) {
        setChanged();
        notifyObservers(result);
    }
}
