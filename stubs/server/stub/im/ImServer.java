// Stand-in for the IM / message channel server: a loopback TCP server speaking the channel's
// framing (52-byte header + protobuf body). It logs users in with the token the backend stand-in
// issued at their login, answers heartbeats, relays C2C messages and read marks, serves pulls,
// pushes S2C messages and kicks out a second login.
package stub.im;

import com.google.protobuf.ByteString;
import com.ralsario.imsdk.data.core.constant.CmdEnum;
import com.ralsario.imsdk.data.core.protobuf.BaseMessage;
import com.ralsario.imsdk.data.core.protobuf.C2C;
import com.ralsario.imsdk.data.core.protobuf.KickOut;
import com.ralsario.imsdk.data.core.protobuf.ProtocolLogin;
import com.ralsario.imsdk.data.core.protobuf.Pull;
import com.ralsario.imsdk.data.core.protobuf.S2C;
import com.ralsario.platform.msgchannel.socket.Header;

import stub.server.FreightServer;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ImServer {
    public static final int CODE_OK = 0;
    public static final int CODE_LOGIN_OK = 301000;
    public static final int CODE_LOGIN_REFUSED = 301100;
    public static final int CODE_KEEP_ALIVE_OK = 201020;

    public static class StoredMessage {
        public final long msgId;
        public final long fromUid;
        public final int fromAppCode;
        public final long toUid;
        public final int toAppCode;
        public final String content;
        public final long timestamp;
        public volatile int isRead = 1;
        volatile boolean delivered;

        StoredMessage(long msgId, long fromUid, int fromAppCode, long toUid, int toAppCode, String content, long timestamp) {
            this.msgId = msgId;
            this.fromUid = fromUid;
            this.fromAppCode = fromAppCode;
            this.toUid = toUid;
            this.toAppCode = toAppCode;
            this.content = content;
            this.timestamp = timestamp;
        }
    }

    private final ServerSocket serverSocket;
    private final Map<Long, Connection> online = new ConcurrentHashMap<Long, Connection>();
    private final List<StoredMessage> messages = new CopyOnWriteArrayList<StoredMessage>();
    private final AtomicLong nextMsgId = new AtomicLong(1000);
    private final AtomicInteger heartbeats = new AtomicInteger();
    private volatile boolean running = true;

    public ImServer() throws IOException {
        this(0);
    }

    /** On the given loopback port (0 = any), e.g. to come back on the port of a closed one. */
    public ImServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        new Connection(serverSocket.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Address in the host-setting form, e.g. tcp://127.0.0.1:40001 */
    public String address() {
        return "tcp://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public int heartbeats() {
        return heartbeats.get();
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    public List<StoredMessage> messages() {
        return new ArrayList<StoredMessage>(messages);
    }

    /** A message from another user (e.g. the driver) to uid, relayed like a client's C2C. */
    public long sendAs(long fromUid, int fromAppCode, long toUid, String content) {
        return relay(fromUid, fromAppCode, toUid, 0, 1, content);
    }

    /** The reader's read mark of message msgId, relayed to the message's sender like a client's mark. */
    public void readAs(long readerUid, int readerAppCode, long msgId) {
        for (StoredMessage message : messages) {
            if (message.msgId == msgId && message.toUid == readerUid) {
                relay(readerUid, readerAppCode, message.fromUid, message.fromAppCode, 11,
                        "{\"type\":1,\"msgId\":" + msgId + ",\"isRead\":0,\"isClick\":1}");
            }
        }
    }

    /** Server push (S2C) to a logged-in user; false when the user is not online. */
    public boolean push(long uid, String content) {
        Connection connection = online.get(uid);
        if (connection == null) {
            return false;
        }
        connection.write(CmdEnum.S2C.getCmd(), 0, 0, CODE_OK, S2C.S2CMsg.newBuilder().setContent(content).build().toByteString());
        return true;
    }

    /** Closes the user's connection, as a network loss would. */
    public void drop(long uid) {
        Connection connection = online.remove(uid);
        if (connection != null) {
            connection.close();
        }
    }

    /** Logs uid in from another device (a raw connection), as a second login would. */
    public void loginFromOtherDevice(long uid) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort());
        byte[] body = ProtocolLogin.PBLoginReq.newBuilder().setToken("{\"token\":\"" + FreightServer.tokenOf(String.valueOf(uid)) + "\"}").setVid("1").build().toByteArray();
        Header header = new Header(CmdEnum.LOGIN.getCmd(), 401, 0, uid, 1, body.length);
        OutputStream out = socket.getOutputStream();
        out.write(header.getBytes());
        out.write(body);
        out.flush();
        byte[] answer = new byte[Header.LENGTH];
        new DataInputStream(socket.getInputStream()).readFully(answer);
    }

    public void close() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : online.values()) {
            connection.close();
        }
    }

    private long relay(long fromUid, int fromAppCode, long toUid, int toAppCode, int type, String content) {
        long msgId = nextMsgId.incrementAndGet();
        StoredMessage stored = null;
        if (type == 11) {
            try {
                long readId = new JSONObject(content).optLong("msgId");
                for (StoredMessage message : messages) {
                    if (message.msgId == readId) {
                        message.isRead = 0;
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            stored = new StoredMessage(msgId, fromUid, fromAppCode, toUid, toAppCode, content, System.currentTimeMillis());
            messages.add(stored);
        }
        Connection target = online.get(toUid);
        if (target != null) {
            C2C.C2CNotify notify = C2C.C2CNotify.newBuilder().setFromUid(fromUid).setFromAppCode(fromAppCode)
                    .setContent(content).setMsgId(msgId).setType(type).build();
            target.write(CmdEnum.C2C.getCmd(), 0, fromUid, CODE_OK, notify.toByteString());
            if (stored != null) {
                stored.delivered = true;
            }
        }
        return msgId;
    }

    private ByteString pull(long uid, Pull.PullReq request) {
        Pull.PullResp.Builder resp = Pull.PullResp.newBuilder().setPullMsgType(request.getPullMsgType())
                .setServerTimestamp(System.currentTimeMillis()).setLogId("stub");
        long last = request.getOffset();
        for (StoredMessage message : messages) {
            if (resp.getMsgListCount() >= request.getLimit() || message.msgId <= request.getOffset()) {
                continue;
            }
            boolean match = request.getPullMsgType() == 1
                    ? (message.fromUid == uid && message.toUid == request.getToUid()) || (message.fromUid == request.getToUid() && message.toUid == uid)
                    : message.toUid == uid && !message.delivered;
            if (match) {
                message.delivered |= message.toUid == uid;
                resp.addMsgList(Pull.Msg.newBuilder().setMsgId(message.msgId).setFromUid(message.fromUid)
                        .setFromAppCode(message.fromAppCode).setToUid(message.toUid).setToAppCode(message.toAppCode)
                        .setContent(message.content).setTimestamp(message.timestamp).setIsRead(message.isRead));
                last = message.msgId;
            }
        }
        return resp.setNextOffset(last).build().toByteString();
    }

    private class Connection extends Thread {
        private final Socket socket;
        private long uid;

        Connection(Socket socket) {
            super("im-connection");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    byte[] headBytes = new byte[Header.LENGTH];
                    in.readFully(headBytes);
                    Header header = Header.streamToHeader(headBytes);
                    if (header.getMagicNum() != Header.MAGIC_NUM) {
                        break;
                    }
                    byte[] body = new byte[Math.max(header.getBodyLength(), 0)];
                    in.readFully(body);
                    handle(header, ByteString.copyFrom(body));
                }
            } catch (Exception ignored) {
            } finally {
                if (uid != 0) {
                    online.remove(uid, this);
                }
                close();
            }
        }

        private void handle(Header header, ByteString body) throws Exception {
            CmdEnum cmd = CmdEnum.getCmdByCmdId(header.getCmd());
            if (cmd == null) {
                return;
            }
            switch (cmd) {
                case LOGIN:
                    String token = new JSONObject(ProtocolLogin.PBLoginReq.parseFrom(body).getToken()).optString("token");
                    if (token.length() == 0 || !token.equals(FreightServer.tokenOf(String.valueOf(header.getUid())))) {
                        answer(header, CODE_LOGIN_REFUSED, ByteString.EMPTY);
                        return;
                    }
                    uid = header.getUid();
                    Connection previous = online.put(uid, this);
                    if (previous != null && previous != this) {
                        previous.write(CmdEnum.KICK_OUT.getCmd(), 0, uid, CODE_OK,
                                KickOut.KickOutMsg.newBuilder().setContent("您的账号已在其他设备登录").build().toByteString());
                        previous.uid = 0;
                        previous.close();
                    }
                    answer(header, CODE_LOGIN_OK, ByteString.EMPTY);
                    break;
                case LOGOUT:
                    online.remove(uid, this);
                    uid = 0;
                    answer(header, CODE_OK, ByteString.EMPTY);
                    break;
                case KEEP_ALIVE:
                    heartbeats.incrementAndGet();
                    answer(header, CODE_KEEP_ALIVE_OK, ByteString.EMPTY);
                    break;
                case C2C:
                    C2C.C2CReq req = C2C.C2CReq.parseFrom(body);
                    long msgId = relay(uid, header.getAppCode(), req.getToUid(), req.getToAppCode(), req.getType(), req.getContent());
                    answer(header, CODE_OK, C2C.C2CResp.newBuilder().setMsgId(msgId).setUserStatus(online.containsKey(req.getToUid()) ? 1 : 0).build().toByteString());
                    break;
                case PULL:
                    answer(header, CODE_OK, pull(uid, Pull.PullReq.parseFrom(body)));
                    break;
                default:
                    answer(header, CODE_OK, ByteString.EMPTY);
                    break;
            }
        }

        private void answer(Header request, int code, ByteString content) {
            write(request.getCmd(), request.getSeq(), request.getUid(), code, content);
        }

        synchronized void write(int cmd, int seq, long toUid, int code, ByteString content) {
            byte[] body = BaseMessage.ServerMessage.newBuilder().setCode(code).setTimestamp(System.currentTimeMillis())
                    .setPbContent(content).build().toByteArray();
            try {
                OutputStream out = socket.getOutputStream();
                out.write(new Header(cmd, 0, 0, toUid, seq, body.length).getBytes());
                out.write(body);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
