package unnamed;

import android.content.Context;

import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;
import com.ralsario.platform.msgchannel.view.MCLogicManager;

/**
 * TCP channel of the older push library: its init bean and logout from the message channel.
 */
public class TcpManager {
    private static final TcpManager instance = new TcpManager();

    public static TcpManager getInstance() {
        return instance;
    }

    public PushInitBean getInitBean(Context context) {
        return PushManager.getInstance().getInitBean();
    }

    public void logout() {
        MCLogicManager.getInstance().logout();
    }
}
