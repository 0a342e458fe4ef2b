package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Draft-order state shared by the home page cards. The default session holds the order being
 * composed; forType keeps a separate session per business type.
 */
public class AddressCache {
    private static final OrderSession session = new OrderSession();
    private static final Map<String, OrderSession> sessions = new HashMap<>();

    public static OrderSession getInstance() {
        return session;
    }

    public static OrderSession instance() {
        return session;
    }

    public static OrderSession getSession() {
        return session;
    }

    public static synchronized OrderSession forType(String type) {
        OrderSession typed = sessions.get(type);
        if (typed == null) {
            typed = new OrderSession();
            sessions.put(type, typed);
        }
        return typed;
    }
}
