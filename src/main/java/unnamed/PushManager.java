package unnamed;

import com.ralsario.eldabex.pushlib.core.bean.PushInitBean;

/**
 * Set-up of the older push library: its init bean and the app's Getui callback.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private PushInitBean initBean;
    private IgexinPushCallback pushCallback;

    public static PushManager getInstance() {
        return instance;
    }

    public void init(PushInitBean initBean, IgexinPushCallback pushCallback) {
        this.initBean = initBean;
        this.pushCallback = pushCallback;
    }

    public PushInitBean getInitBean() {
        return initBean;
    }

    public IgexinPushCallback getPushCallback() {
        return pushCallback;
    }
}
