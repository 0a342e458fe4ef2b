/*
 * Keeps what the TCP push channel needs across restarts and teardown. savePushInitBean writes the
 * init bean into preferences as a Base64 string of its Java serialization, along with its uid and
 * TCP flag, and getPushInitBean rebuilds it from there. The static connection fills tcpService26
 * while TcpService26 is bound and clears it on disconnect. isInitialized and logout hand off to
 * MCLogicManager.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;

import com.eldabex.app.lib.newpush.pushlib.core.bean.PushInitBean;
import com.eldabex.app.lib.newpush.pushlib.tcp.TcpService26;
import com.ralsario.imsdk.data.core.view.MCLogicManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * State of the TCP push channel: the saved init bean (for restarts), the bound TcpService26 and
 * logout.
 */
public class TcpChannelState {
    private static final String KEY_INIT_BEAN = "TCP_INIT_BEAN";
    /**
     * Eager singleton; all state lives in preferences or in the static fields below.
     */
    private static final TcpChannelState instance = new TcpChannelState();
    public static TcpService26 tcpService26;
    /**
     * Pass this to bindService; tcpService26 is null until the binder arrives and again after a
     * disconnect.
     */
    public static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            tcpService26 = ((TcpService26.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            tcpService26 = null;
        }
    };

    public static TcpChannelState getInstance() {
        return instance;
    }

    void savePushInitBean(Context context, PushInitBean initBean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // If the bean is not Serializable, writeObject throws before any put, so nothing is
            // stored and the exception is only printed.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(initBean);
            out.close();
            PreferenceUtils.put(context, KEY_INIT_BEAN, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            // The uid and TCP flag are also stored as plain keys so they can be read without
            // deserializing the bean.
            PreferenceUtils.put(context, "UID", initBean.getUid());
            PreferenceUtils.put(context, "IS_INIT_TCP", initBean.isInitTcp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PushInitBean getPushInitBean(Context context) {
        String saved = PreferenceUtils.getString(context, KEY_INIT_BEAN);
        // Nothing saved yet: no bean to restore.
        if (saved == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            return (PushInitBean) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // A string that no longer decodes or deserializes also yields null, so callers treat
            // it like a missing bean.
            return null;
        }
    }

    public boolean isInitialized() {
        return MCLogicManager.getInstance().isConnect();
    }

    public void logout() {
        MCLogicManager.getInstance().logout();
    }
}
