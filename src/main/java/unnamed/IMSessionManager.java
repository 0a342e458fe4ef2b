/*
 * Static state shared by the chat screens. init is expected before login, since login reads the
 * app version from the stored init builder (null if init never ran) and the SDK listeners
 * registered in init carry messages and kick-outs. A login outcome updates the loggedIn and
 * kickedOut flags first, then reaches the builder's own callback, the queued login callbacks and
 * the connection listeners, in that order. relogin repeats the last login with its stored builder.
 * Incoming chat info is split: read-status notices go to the controller's onReadMark, while other
 * items become DJIMMessage objects passed to every message listener and then to the controller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsario.imsdk.data.business.session.DJIMContacts;
import com.ralsario.imsdk.data.core.bean.BaseCallbackEntity;
import com.ralsario.imsdk.data.core.bean.c2c.ChatInfo;
import com.ralsario.imsdk.data.core.bean.user.UserLoginRequest;
import com.ralsario.imsdk.data.core.constant.AppCodeEnum;
import com.ralsario.imsdk.data.core.view.BaseLogic;
import com.ralsario.imsdk.data.core.view.ILogicKickOutListener;
import com.ralsario.imsdk.data.core.view.ImLogicListener;
import com.ralsario.imsdk.data.core.view.MCLogicCallbackListener;
import com.ralsario.imsdk.data.core.view.MCLogicManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM session facade over MCLogicManager: init from a TcpInitBuilder (notify callbacks on), login
 * from a TcpLoginBuilder, session state (logged in, kicked out) and the listeners of the chat
 * screens. Received messages go to the chat controller of the open contact.
 */
public class IMSessionManager {
    /**
     * Kept so login can read the app version from it.
     */
    private static TcpInitBuilder initBuilder;
    /**
     * Kept, even if the login fails, so relogin can repeat the same login later.
     */
    private static TcpLoginBuilder loginBuilder;
    /**
     * These flags are written from SDK callbacks and read from other threads, hence volatile.
     */
    private static volatile boolean loggedIn;
    private static volatile boolean kickedOut;
    private static volatile long userId;
    private static DJIMContacts currentContact;
    /**
     * Waiters for the next login success; a copy-on-write list lets a callback remove itself while
     * the list is being iterated.
     */
    private static final List<ImListeners.LoginCallback> loginCallbacks = new CopyOnWriteArrayList<>();
    private static final List<ImListeners.MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private static final List<ImListeners.SessionListener> sessionListeners = new CopyOnWriteArrayList<>();
    private static final List<ImListeners.ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static void init(TcpInitBuilder builder) throws Exception {
        initBuilder = builder;
        // A non-zero environment passes true to the SDK, and zero passes false.
        MCLogicManager.getInstance().init(AppCodeEnum.getAppByCode(builder.appCode), builder.application, builder.environment != 0);
        MCLogicManager.getInstance().openReceiveNotifyCallback();
        MCLogicManager.getInstance().registerImNotify(new ImLogicListener() {
            @Override
            public void notifyCallBack(ChatInfo chatInfo) {
                onChatInfo(chatInfo);
            }
        });
        MCLogicManager.getInstance().registerKickOutNotify(new ILogicKickOutListener() {
            @Override
            public void notifyCallBack(String kickOutReason) {
                // The flags change before any listener runs, so isLoggedIn is already false when
                // they are told.
                loggedIn = false;
                kickedOut = true;
                // The chat's session listeners show their dialog, so they are told on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (ImListeners.SessionListener listener : sessionListeners) {
                            listener.onKickout();
                        }
                    }
                });
                // Unlike the session listeners, connection listeners are told on the SDK's
                // callback thread.
                notifyConnectionChanged();
            }
        });
    }

    public static void login(final TcpLoginBuilder builder) throws Exception {
        loginBuilder = builder;
        JSONObject token = new JSONObject()
                .put("token", builder.token)
                .put("headUrl", builder.headUrl)
                .put("nickName", builder.nickName)
                .put("userName", builder.userName);
        // Without an earlier init, the login request carries a null version.
        String version = initBuilder == null ? null : initBuilder.appVersion;
        MCLogicManager.getInstance().login(new UserLoginRequest(builder.uid, version, token.toString()), 0, new MCLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity baseCallbackEntity) {
                // State is set before any callback, so the callbacks see the new login.
                userId = builder.uid;
                loggedIn = true;
                kickedOut = false;
                if (builder.loginCallback != null) {
                    builder.loginCallback.onSuccess();
                }
                // A snapshot is taken and removed from the queue, so each waiter fires once, and a
                // callback added during this loop waits for the next success.
                List<ImListeners.LoginCallback> waiting = new ArrayList<>(loginCallbacks);
                loginCallbacks.removeAll(waiting);
                for (ImListeners.LoginCallback callback : waiting) {
                    callback.onSuccess();
                }
                notifyConnectionChanged();
            }

            @Override
            public void responseErrorCodeCallback(int errorcode) {
                // The queued callbacks stay queued after a failure (relogin's wrappers remove
                // themselves), so addLoginCallback waiters keep waiting for a success; kickedOut
                // is left as it was.
                loggedIn = false;
                if (builder.loginCallback != null) {
                    builder.loginCallback.onError(errorcode);
                }
                for (ImListeners.LoginCallback callback : loginCallbacks) {
                    callback.onError(errorcode);
                }
                notifyConnectionChanged();
            }
        });
    }

    /**
     * Logs in again with the last login's parameters (after a kick-out), telling the given
     * callback, if any, the outcome.
     */
    public static void relogin(ImListeners.LoginCallback callback) {
        // With no earlier login to repeat, the callback gets 101001 at once and no request is
        // sent.
        if (loginBuilder == null) {
            if (callback != null) {
                callback.onError(101001);
            }
            return;
        }
        if (callback != null) {
            // The relogin's callback hears one outcome: a failure takes it off the queue, while
            // the callbacks of addLoginCallback wait on for a success.
            final ImListeners.LoginCallback once = callback;
            loginCallbacks.add(new ImListeners.LoginCallback() {
                @Override
                public void onSuccess() {
                    once.onSuccess();
                }

                @Override
                public void onError(int statusCode) {
                    loginCallbacks.remove(this);
                    once.onError(statusCode);
                }
            });
        }
        try {
            // If login throws, for example while building the token JSON, the error is only
            // logged; a queued wrapper then stays until a later login outcome.
            login(loginBuilder);
        } catch (Exception e) {
            ChatLog.error("IMSessionManager", "relogin", e);
        }
    }

    /**
     * Sends a message built for the contact through the open conversation.
     */
    public static void sendMessage(DJIMContacts contact, DJIMMessage message, final ImListeners.SendCallback callback) {
        // The message goes through whichever controller ChatControllerHolder holds; callback is
        // used without a null check, so it must not be null.
        ChatControllerHolder.getInstance().getChatController().send(message, new ChatController.SendCallback() {
            @Override
            public void onSendSuccess(DJIMMessage sent) {
                callback.onSendSuccess(sent);
            }

            @Override
            public void onSendFailed(int code, DJIMMessage failed) {
                callback.onSendFailed(code, failed);
            }
        });
    }

    private static void onChatInfo(ChatInfo chatInfo) {
        ChatController controller = ChatControllerHolder.getInstance().getChatController();
        // Read-status notices update read marks only and never reach the message listeners.
        if (chatInfo.getType() == ChatInfo.TYPE_MSG_READ_STATUS) {
            controller.onReadMark(chatInfo);
            return;
        }
        DJIMMessage message = ChatController.toMessage(chatInfo);
        for (ImListeners.MessageListener listener : messageListeners) {
            listener.onMessage(message);
        }
        controller.onReceive(message);
    }

    private static void notifyConnectionChanged() {
        for (ImListeners.ConnectionListener listener : connectionListeners) {
            listener.onStateChanged();
        }
    }

    public static boolean isLoggedIn() {
        // Both the local flag and the login request stored by the SDK must be present.
        return loggedIn && BaseLogic.getUserLoginRequest() != null;
    }

    public static boolean isConnected() {
        // Logged in is not enough: the SDK must also report a live connection.
        return isLoggedIn() && MCLogicManager.getInstance().isConnect();
    }

    public static boolean isKickedOut() {
        return kickedOut;
    }

    public static long getUserId() {
        return userId;
    }

    public static Context getContext() {
        return BaseLogic.getContext();
    }

    public static DJIMContacts getCurrentContact() {
        return currentContact;
    }

    public static void setCurrentContact(DJIMContacts contact) {
        currentContact = contact;
    }

    public static void addLoginCallback(ImListeners.LoginCallback callback) {
        loginCallbacks.add(callback);
    }

    public static void addMessageListener(ImListeners.MessageListener listener) {
        messageListeners.add(listener);
    }

    public static void removeMessageListener(ImListeners.MessageListener listener) {
        messageListeners.remove(listener);
    }

    public static void addSessionListener(ImListeners.SessionListener listener) {
        sessionListeners.add(listener);
    }

    public static void removeSessionListener(ImListeners.SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public static void addConnectionListener(ImListeners.ConnectionListener listener) {
        // Only connection listeners skip duplicates; the other add methods accept the same
        // listener twice and then call it twice.
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public static void removeConnectionListener(ImListeners.ConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
