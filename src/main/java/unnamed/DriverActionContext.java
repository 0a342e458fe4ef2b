package unnamed;

import com.eldabex.app.protocol.user.domain.bean.ActionItem;

/**
 * State of one driver card's action bar, handed to DriverActionHelper with each action: the action
 * the card handled last.
 */
public class DriverActionContext {
    ActionItem lastAction;
}
