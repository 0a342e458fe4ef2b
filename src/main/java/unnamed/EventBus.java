/*
 * Keeps a list of registrations, each holding a host, a tag, an optional callback and its own
 * PublishSubject. post finds the registrations whose tag equals the posted one, calls each one's
 * callback, then emits the value on its subject. unregister drops a host's registrations and
 * completes their streams. getInstance and getDefault return the same shared instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Tag bus: a host registers for a tag and gets the values posted under it, until it unregisters.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        Object host;
        String tag;
        BusCallback callback;
        /**
         * One subject per registration, so completing one host's stream leaves other hosts on the
         * same tag untouched; being a PublishSubject, it passes on only values posted after
         * subscription.
         */
        PublishSubject<Object> subject = PublishSubject.create();
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public <T> Observable<T> register(Object host, String tag) {
        return register(host, tag, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object host, String tag, BusCallback callback) {
        Registration r = new Registration();
        r.host = host;
        r.tag = tag;
        r.callback = callback;
        registrations.add(r);
        return (Observable<T>) r.subject;
    }

    public void post(String tag) {
        // The tag doubles as the value, so subscribers receive the tag string itself.
        post(tag, tag);
    }

    public void post(String tag, Object value) {
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration r : registrations) {
                if (r.tag != null && r.tag.equals(tag)) {
                    targets.add(r);
                }
            }
        }
        // Delivery runs outside the lock on a snapshot, so a callback may register or unregister
        // without disturbing this loop.
        for (Registration r : targets) {
            if (r.callback != null) {
                r.callback.onEvent(tag, value);
            }
            r.subject.onNext(value);
        }
    }

    public synchronized void unregister(Object host) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            // Hosts match by identity, not equals.
            if (r.host == host) {
                it.remove();
                r.subject.onComplete();
            }
        }
    }
}
