/*
 * Keeps one socket and a table of requests awaiting answers, keyed by header seq. Callers call
 * init with the config and listener first, then connServer. Sends are queued onto the single
 * worker thread, which writes the packet, registers it in the pending table and schedules its
 * timeout on that same thread. Answers come in through onReceive, which removes the matching entry
 * and calls its listener; a packet with no matching request goes to the notify handler instead. A
 * socket error after connecting, or closeSocket, empties the table and fails each waiting request
 * with a code.
 */
package com.ralsario.imsdk.data.core.control;

import android.util.Log;

import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.packet.RequestPacket;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.ProtocolLogin;
import com.ralsario.imsdk.data.core.view.ConnectStatusListener;
import com.ralsario.platform.msgchannel.control.IControlCallbackListener;
import com.ralsario.platform.msgchannel.control.IControlNotify;
import com.ralsario.platform.msgchannel.socket.Header;
import com.ralsario.platform.msgchannel.socket.ISocketCallbackListener;
import com.ralsario.platform.msgchannel.socket.MCSocket;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Control layer of the channel: owns the socket, sends packets on one worker thread, matches each
 * answer to its request by seq (with a timeout), and hands packets the server sends on its own to
 * the notify handler. Socket loss is reported to the connect status listener.
 */
public class MCControlManager implements ISocketCallbackListener {
    private static final String TAG = "MCControlManager";
    public static final int CODE_CONNECTED = 100000;
    public static final int CODE_CONNECT_FAIL = 100001;
    public static final int CODE_TIMEOUT = 100005;
    /**
     * Used only when neither the caller nor the config gives a positive timeout.
     */
    private static final long DEFAULT_TIMEOUT = 10000;

    /**
     * Address ("host:port") used instead of the configured one in the test environment.
     */
    public static String testUrl;

    private static MCControlManager instance;

    /**
     * The one thread that connects, writes, runs timeouts and closes, so these steps run one at a
     * time in the order they were queued.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Requests written but not yet answered, keyed by seq. The worker and onReceive both change
     * it, hence the concurrent map. A second request with the same seq replaces the first, whose
     * timer then finds a different entry and returns without calling its listener.
     */
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<Integer, Pending>();
    /**
     * Volatile so that isConnect, which any thread may call, sees the socket most recently set or
     * cleared on the worker.
     */
    private volatile MCSocket socket;
    private ControlConfig config;
    private ConnectStatusListener connectStatusListener;
    private IControlNotify controlNotify;
    private boolean isTest;

    /**
     * One outgoing packet plus what a resend needs: repeatCount is lowered on each resend, and
     * timer is set in write.
     */
    private class Pending {
        final Header header;
        final byte[] body;
        final IControlCallbackListener listener;
        final long timeout;
        int repeatCount;
        ScheduledFuture<?> timer;

        Pending(Header header, byte[] body, long timeout, int repeatCount, IControlCallbackListener listener) {
            this.header = header;
            this.body = body;
            this.timeout = timeout;
            this.repeatCount = repeatCount;
            this.listener = listener;
        }
    }

    protected MCControlManager() {
    }

    /**
     * Lazily creates the shared manager; synchronized so two first callers get the same instance.
     */
    public static synchronized MCControlManager getInstance() {
        if (instance == null) {
            instance = new MCControlManager();
        }
        return instance;
    }

    public void init(ControlConfig config, ConnectStatusListener connectStatusListener, boolean isTest) {
        this.config = config;
        this.connectStatusListener = connectStatusListener;
        this.isTest = isTest;
    }

    public void setControlNotify(IControlNotify controlNotify) {
        this.controlNotify = controlNotify;
    }

    public boolean isTest() {
        return isTest;
    }

    public boolean isConnect() {
        MCSocket current = socket;
        return current != null && current.isConnect();
    }

    /**
     * Connects (if not yet connected) on the worker thread and reports the result code:
     * 100000 connected, 100001 / 100006 failed.
     */
    public void connServer(final long uid, final ConnectStatusListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as connected, so an already open socket skips connect and reports
                // CODE_CONNECTED.
                int status = CODE_CONNECTED;
                if (!isConnect()) {
                    status = connect();
                }
                Log.d(TAG, "connServer uid=" + uid + " status=" + status);
                if (listener != null) {
                    listener.connectStatus(status);
                }
            }
        });
    }

    private int connect() {
        // One-element array so the socket callback below can write the result. It stays
        // CODE_CONNECT_FAIL unless an error arrives while still connecting, in which case that
        // error's code replaces it.
        final int[] result = {CODE_CONNECT_FAIL};
        // Drops any old socket first, so only the new one is ever held in the field.
        closeCurrentSocket();
        String host = config == null ? null : config.getHost();
        int port = config == null ? 0 : config.getPort();
        if (isTest && testUrl != null && testUrl.contains(":")) {
            String address = testUrl.replaceFirst("^[a-z]+://", "").replaceAll("/.*$", "");
            host = address.substring(0, address.lastIndexOf(':'));
            port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        }
        try {
            MCSocket newSocket = new MCSocket(new ISocketCallbackListener() {
                // The first error is taken as the connect result; later errors mean an established
                // socket failed, and they go to the manager's onError.
                boolean connecting = true;

                @Override
                public void onReceive(Header header, byte[] body) {
                    MCControlManager.this.onReceive(header, body);
                }

                @Override
                public void onError(int errorCode, int err) {
                    if (connecting) {
                        connecting = false;
                        result[0] = errorCode;
                    } else {
                        MCControlManager.this.onError(errorCode, err);
                    }
                }
            });
            socket = newSocket;
            newSocket.init(host, port);
        } catch (Exception e) {
            Log.e(TAG, "connect failed", e);
        }
        return result[0];
    }

    public void sendMessage(Header header, byte[] body, int timeout, IControlCallbackListener listener) {
        // Negative timeouts become 0, which send treats as "use the default".
        send(header, body, timeout > 0 ? timeout : 0, 0, listener);
    }

    public void sendKeepAlive(Header header, IControlCallbackListener listener) {
        send(header, null, 0, 0, listener);
    }

    public void sendKeepAlive(final RequestPacket packet, final ResponseCallback callback) {
        // Wraps the callback so it receives the request packet along with the answer.
        send(packet, null, 0, 0, new IControlCallbackListener() {
            @Override
            public void responseCallback(int errorCode, Header header, BaseMessage.ServerMessage message) {
                if (callback != null) {
                    callback.onKeepAliveResult(errorCode, packet, message);
                }
            }
        });
    }

    /**
     * The login is sent again on timeout, repeatCount times at most.
     */
    public void sendUserLogin(Header header, ProtocolLogin.PBLoginReq loginReq, int repeatCount, IControlCallbackListener listener) {
        // A null request sends no body.
        send(header, loginReq == null ? null : loginReq.toByteArray(), 0, repeatCount, listener);
    }

    public void sendUserLogOut(Header header, IControlCallbackListener listener) {
        send(header, null, 0, 0, listener);
    }

    private void send(final Header header, final byte[] body, long timeout, int repeatCount, IControlCallbackListener listener) {
        // The caller's timeout wins if positive, then the config's if positive, else 10000 ms. For
        // example, sendMessage with 0 and a config of 5000 waits 5000 ms.
        long wait = timeout > 0 ? timeout : (config != null && config.getTimeoutMillis() > 0 ? config.getTimeoutMillis() : DEFAULT_TIMEOUT);
        final Pending request = new Pending(header, body, wait, repeatCount, listener);
        // Writing is queued on the worker so it happens after any connect or close queued earlier.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                write(request);
            }
        });
    }

    private void write(final Pending request) {
        MCSocket current = socket;
        // With no open socket, the listener gets 1000002 at once and nothing is registered or
        // timed.
        if (current == null || !current.isConnect()) {
            deliver(request, 1000002, null, null);
            return;
        }
        // Registered before sending, so an answer that comes back quickly still finds its request.
        pending.put(request.header.getSeq(), request);
        request.timer = worker.schedule(new Runnable() {
            @Override
            public void run() {
                // Goes on only if this request is still the one stored for its seq; if an answer
                // or a failure already removed it, the timeout does nothing.
                if (pending.remove(request.header.getSeq()) != request) {
                    return;
                }
                // Each resend re-registers, resends and restarts the timer. So repeatCount 2 means
                // up to three sends and three full waits before CODE_TIMEOUT.
                if (request.repeatCount > 0) {
                    request.repeatCount--;
                    write(request);
                } else {
                    deliver(request, CODE_TIMEOUT, null, null);
                }
            }
        }, request.timeout, TimeUnit.MILLISECONDS);
        current.send(request.header, request.body);
    }

    private void deliver(Pending request, int code, Header header, BaseMessage.ServerMessage message) {
        // Stops the pending timeout without interrupting it; a request that was never written has
        // no timer.
        if (request.timer != null) {
            request.timer.cancel(false);
        }
        if (request.listener != null) {
            // A throwing listener is only logged, so the caller, often the worker, keeps running.
            try {
                request.listener.responseCallback(code, header, message);
            } catch (Exception e) {
                Log.e(TAG, "response callback failed", e);
            }
        }
    }

    @Override
    public void onReceive(Header header, byte[] body) {
        BaseMessage.ServerMessage message = null;
        try {
            // A null body parses as empty, giving a message with code 0; a parse failure leaves
            // message null.
            message = BaseMessage.ServerMessage.parseFrom(body == null ? new byte[0] : body);
        } catch (Exception e) {
            Log.e(TAG, "desc=parse_server_message_error head=" + header);
        }
        // A request counts as answered only when both seq and cmd match. Its listener then gets
        // the server's code, or 100004 if the body did not parse.
        Pending request = pending.remove(header.getSeq());
        if (request != null && request.header.getCmd() == header.getCmd()) {
            deliver(request, message == null ? 100004 : message.getCode(), header, message);
            return;
        }
        // Same seq but a different cmd: the request is put back to keep waiting, and the packet is
        // handled as a server push.
        if (request != null) {
            pending.put(header.getSeq(), request);
        }
        CmdEnum cmdEnum = CmdEnum.getCmdByCmdId(header.getCmd());
        // Pushes reach the notify handler only for a cmd that CmdEnum knows and a body that
        // parsed.
        if (controlNotify != null && cmdEnum != null && message != null) {
            controlNotify.notifyCallback(message, cmdEnum);
        }
    }

    /**
     * Socket lost after connecting: every waiting request fails with the code and the
     * connect status listener hears it.
     */
    @Override
    public void onError(int errorCode, int err) {
        Log.e(TAG, "socket error " + errorCode);
        failPending(errorCode);
        if (connectStatusListener != null) {
            connectStatusListener.connectStatus(errorCode);
        }
    }

    private void failPending(int code) {
        // Each entry is removed before its listener runs, so its timer, when it fires, finds
        // nothing and stays silent.
        Iterator<Pending> iterator = pending.values().iterator();
        while (iterator.hasNext()) {
            Pending request = iterator.next();
            iterator.remove();
            deliver(request, code, null, null);
        }
    }

    private void closeCurrentSocket() {
        MCSocket current = socket;
        // Cleared before close, so isConnect reports false from this point on.
        socket = null;
        if (current != null) {
            current.close();
        }
    }

    public void closeSocket() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                closeCurrentSocket();
                // Runs after closing, so each request still waiting hears 100003.
                failPending(100003);
            }
        });
    }
}
