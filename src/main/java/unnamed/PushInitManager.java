/*
 * Holds the push configuration for the whole process and starts the push channels from it. init
 * stores the bean, listener and flag in this eager singleton and saves the bean through
 * TcpChannelState. It then starts the com.igexin SDK and the TCP service as the bean's two
 * switches allow. The getters only return what the last init stored, so they give null or false
 * before any init.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;
import com.eldabex.app.lib.newpush.pushlib.igexin.IgexinIntentService;
import com.eldabex.app.lib.newpush.pushlib.igexin.IgexinPushService;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService26;

/**
 * Push set-up: keeps the init bean and the app's listener, saves them for restarts, starts the
 * Getui SDK with the library's services when the bean asks for it, and starts the TCP channel
 * service (bound TcpService26 from Android O when asked for).
 */
public class PushInitManager {
    private static final PushInitManager instance = new PushInitManager();
    private PushInitBean initBean;
    private PushMessageListener listener;
    private boolean useService26;

    public static PushInitManager getInstance() {
        return instance;
    }

    public void init(Context context, PushInitBean initBean, PushMessageListener listener, boolean useService26) {
        this.initBean = initBean;
        this.listener = listener;
        this.useService26 = useService26;
        // Saved first, even when both switches are off and nothing is started.
        TcpChannelState.getInstance().savePushInitBean(context, initBean);
        if (initBean.isInitIgexin()) {
            com.igexin.sdk.PushManager.getInstance().initialize(context, IgexinPushService.class);
            com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context, IgexinIntentService.class);
        }
        if (!initBean.isInitTcp()) {
            return;
        }
        // Binding needs both API 26 or later and the flag. On older devices the flag is ignored
        // here, although shouldUseService26 still returns it.
        boolean bind = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useService26;
        Intent intent = new Intent(context, bind ? TcpService26.class : TcpService.class);
        intent.putExtra("TCP_INIT_BEAN", initBean);
        intent.putExtra("ACTION_KEY", "ACTION_INIT_AND_LOGIN_TCP");
        if (bind) {
            // BIND_AUTO_CREATE creates TcpService26 if it is not running, and the
            // ServiceConnection used is the shared static one in TcpChannelState.
            context.bindService(intent, TcpChannelState.connection, Context.BIND_AUTO_CREATE);
        } else {
            context.startService(intent);
        }
    }

    public PushInitBean getInitBean() {
        return initBean;
    }

    public PushMessageListener getListener() {
        return listener;
    }

    public boolean shouldUseService26() {
        return useService26;
    }
}
